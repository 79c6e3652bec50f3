/*
 * Defines platform helpers whose shared code reads and adds suppressed exceptions on a Throwable
 * by reflection, while subclasses supply a suppression strategy and regex group resolution. The
 * nested holder looks up Throwable's public addSuppressed and getSuppressed methods once, in its
 * static initializer. If a lookup finds no method, the instance methods do nothing or return an
 * empty list. Anything thrown during the reflective calls, including the InvocationTargetException
 * from Method.invoke, is rethrown as is through a generic helper.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.MatchResult;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Platform helpers, including reflective access to {@link Throwable} suppression.
 */
public abstract class AbstractSuppressionHelper {
    public abstract SuppressionStrategy getSuppressionStrategy();

    /**
     * Wraps the array from getSuppressed() as a list, and falls back to an empty list when the
     * method was not found or returned null.
     */
    public List getSuppressedExceptions(Throwable throwable) {
        try {
            Method getSuppressed = ThrowableMethods.getSuppressedMethod;
            if (getSuppressed != null) {
                // A null argument array is accepted by Method.invoke for a method that takes no
                // parameters.
                Object suppressed = getSuppressed.invoke(throwable, (Object[]) null);
                if (suppressed != null) {
                    List list = ArraysKt.asList((Throwable[]) suppressed);
                    if (list != null) {
                        return list;
                    }
                }
            }
            return EmptyCollections.emptyList();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Does nothing when addSuppressed was not found; otherwise calls
     * throwable.addSuppressed(exception).
     */
    public void addSuppressedException(Throwable throwable, Throwable exception) {
        try {
            Method addSuppressed = ThrowableMethods.addSuppressedMethod;
            if (addSuppressed != null) {
                addSuppressed.invoke(throwable, exception);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public RandomSource createFallbackStrategy() {
        return new FallbackRandomSource();
    }

    public abstract ResolvedGroup resolveGroup(MatchResult matchResult, String str);

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no cast check runs and the original throwable propagates;
        // the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    public static final class ThrowableMethods {
        public static final ThrowableMethods instance = new ThrowableMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // getMethods returns only public methods, inherited ones included.
            Method[] methods = Throwable.class.getMethods();
            Method found = null;
            for (Method method : methods) {
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    // Only an addSuppressed overload whose single parameter type is Throwable is
                    // accepted.
                    if (Intrinsics.areEqual(ArrayElements.singleOrNull(parameterTypes), Throwable.class)) {
                        found = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = found;
            Method it = null;
            // getSuppressed is matched by name alone, and the first match found is kept.
            for (Method method2 : methods) {
                if (Intrinsics.areEqual(method2.getName(), "getSuppressed")) {
                    it = method2;
                    break;
                }
            }
            getSuppressedMethod = it;
        }
    }
}
