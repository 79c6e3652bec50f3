/*
 * The receiver given to the constructor must be a LyricsFormats, because each call casts it before
 * forwarding a single String line.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Bound function reference to LyricsFormats.sanitizeLyricsLineForStorage.
public final class SanitizeLyricsLineReference extends FunctionReferenceImpl implements Function1 {
    @Override
    public Object invoke(Object line) {
        return invoke((String) line);
    }

    public SanitizeLyricsLineReference(Object receiver) {
        // Arity 1, owner class, name and JVM signature describe the referenced method to the
        // Kotlin runtime.
        super(1, receiver, LyricsFormats.class, "sanitizeLyricsLineForStorage", "sanitizeLyricsLineForStorage(Ljava/lang/String;)Ljava/lang/String;", 0);
    }

    public final String invoke(String line) {
        return ((LyricsFormats) this.receiver).sanitizeLyricsLineForStorage(line);
    }
}
