/*
 * Wraps an EmbeddingCompat instance as an extensions Function, kept in a final field set at
 * construction.
 */
package unnamed;

import androidx.window.embedding.EmbeddingCompat;
import androidx.window.extensions.core.util.function.Function;

public final class CompatCallbackAdapter implements Function {
    public final EmbeddingCompat compat;

    public CompatCallbackAdapter(EmbeddingCompat embeddingCompat) {
        this.compat = embeddingCompat;
    }
}
