/*
 * Cancellation callback type that is also a coroutine NotCompleted marker; UserSupplied adapts a
 * Kotlin one-argument function by passing the cancel cause straight to it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.NotCompleted;

public interface CancelHandler extends NotCompleted {
    void onCancel(Throwable th);

    final class UserSupplied implements CancelHandler {
        public final Function1 handler;

        public UserSupplied(Function1 function1) {
            this.handler = function1;
        }

        @Override
        public void onCancel(Throwable th) {
            handler.invoke(th);
        }

        public String toString() {
            // Debug text shows the wrapped function's simple class name and this wrapper's hex
            // identity address.
            return "CancelHandler.UserSupplied[" + DebugStringsKt.getClassSimpleName(handler) + '@' + DebugStringsKt.getHexAddress(this) + ']';
        }
    }
}
