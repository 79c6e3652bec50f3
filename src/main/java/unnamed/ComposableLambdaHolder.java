/*
 * Holds one shared composable lambda wrapping ComposableContent, created once under a fixed key so
 * Compose can identify it across recompositions.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

public final class ComposableLambdaHolder {
    public static final ComposableLambdaHolder INSTANCE = new ComposableLambdaHolder();
    public static Function3 composableLambda = ComposableLambdaKt.composableLambdaInstance(-1783408023, false, ComposableContent.INSTANCE);

    public final Function3 getComposableLambda() {
        return composableLambda;
    }
}
