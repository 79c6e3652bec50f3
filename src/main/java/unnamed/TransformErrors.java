/*
 * Throws Ktor's CannotTransformContentToTypeException for a given KType, passing it through a
 * generic rethrow helper so it leaves the method without a throws clause.
 */
package unnamed;

import io.ktor.server.plugins.CannotTransformContentToTypeException;

import kotlin.reflect.KType;

public final class TransformErrors {
    /**
     * throwTransformError throws a [CannotTransformContentToTypeException] with [expectedType]
     */
    public static void throwTransformError(KType expectedType) {
        try {
            throw new CannotTransformContentToTypeException(expectedType);
        } catch (Throwable undeclared) {
            // rethrowUnchecked always throws, so this throw statement only ends the path for
            // Java's flow rules and no RuntimeException is ever returned.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
        // unchanged, whatever its type.
        throw (T) thrown;
    }
}
