/*
 * A singleton Compose lambda body that treats its Box scope as a Coil SubcomposeAsyncImage scope
 * and draws that image's default content, skipping when Compose reports its inputs unchanged.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import androidx.compose.foundation.layout.BoxScope;
import coil.compose.SubcomposeAsyncImageKt;
import coil.compose.SubcomposeAsyncImageScope;

public final class ComposableContent implements Function3 {
    public static final ComposableContent INSTANCE = new ComposableContent();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        render((BoxScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void render(BoxScope BoxScopeInstance, Composer composer, int i) {
        // The low change bits for the scope are unset, so the composer is asked and 4 (changed) or
        // 2 (unchanged) is recorded.
        if ((i & 14) == 0) {
            i |= composer.changed(BoxScopeInstance) ? 4 : 2;
        }
        // Masking with 91 and finding 18 is the Compose test that the tracked parameters are known
        // unchanged, so the existing group can be reused.
        if ((i & 91) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Only the scope's change bits are passed on; 255 flags all eight following parameters
            // as defaulted.
            SubcomposeAsyncImageKt.SubcomposeAsyncImageContent((SubcomposeAsyncImageScope) BoxScopeInstance, null, null, null, null, null, 0.0f, null, false, composer, i & 14, 255);
        }
    }
}
