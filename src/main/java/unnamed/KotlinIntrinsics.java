/*
 * Runtime helpers for equality, three-way comparison and throwing errors.
 * throwUninitializedProperty trims the stack trace through sanitizeStackTrace, so frames from this
 * class are not left at the top of the trace. Every reified-type helper ends in
 * throwUnsupportedOperation, so calling any of them fails.
 */
package unnamed;

import java.util.Arrays;
import kotlin.UninitializedPropertyAccessException;

public abstract class KotlinIntrinsics {
    public static void throwUninitializedProperty(String message) {
        // The cast holds because sanitizeStackTrace returns the same object it was given.
        throw (UninitializedPropertyAccessException) sanitizeStackTrace(new UninitializedPropertyAccessException(message));
    }

    public static Throwable sanitizeStackTrace(Throwable throwable) {
        return sanitizeStackTrace(throwable, KotlinIntrinsics.class.getName());
    }

    /**
     * Null-safe equality: two nulls are equal, null and non-null are not, and otherwise the first
     * argument's equals method decides.
     */
    public static boolean areEqual(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    public static void throwUndefinedForReified() {
        throwUnsupportedOperation("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    public static void needClassReification() {
        throwUndefinedForReified();
    }

    /**
     * Compares boxed floats by primitive value with ==, so NaN never equals NaN and 0.0f equals
     * -0.0f, unlike Float.equals.
     */
    public static boolean areEqualBoxedFloats(Float f, Float f2) {
        if (f == null) {
            return f2 == null;
        }
        return f2 != null && f.floatValue() == f2.floatValue();
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throwUninitializedProperty("lateinit property " + propertyName + " has not been initialized");
    }

    /**
     * Returns -1, 0 or 1 by direct comparison rather than subtraction, so extreme inputs such as
     * Integer.MIN_VALUE against 1 cannot overflow into the wrong sign.
     */
    public static int compareInts(int first, int second) {
        if (first < second) {
            return -1;
        }
        if (first == second) {
            return 0;
        }
        return 1;
    }

    /**
     * Both parameters are ignored; every call fails the same way.
     */
    public static void reifiedOperationMarker(int id, String typeParameterIdentifier) {
        throwUndefinedForReified();
    }

    public static String stringPlus(String self, Object other) {
        return self + other;
    }

    /**
     * A null box never equals a primitive float.
     */
    public static boolean compareFloats(float f, Float f2) {
        return f2 != null && f == f2.floatValue();
    }

    public static int compareLongs(long first, long second) {
        if (first < second) {
            return -1;
        }
        if (first == second) {
            return 0;
        }
        return 1;
    }

    public static void throwUnsupportedOperation(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static boolean areEqualBoxedAndFloat(Float f, float f2) {
        return f != null && f.floatValue() == f2;
    }

    // Drops every frame up to and including the last one that belongs to the given class.
    public static Throwable sanitizeStackTrace(Throwable throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;
        for (int index = 0; index < length; index++) {
            if (classNameToDrop.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }
        // With frames [K, K, A, B], where K is classNameToDrop, lastIndex ends at 1 and becomes 2,
        // so [A, B] is kept; if no frame matches, -1 becomes 0 and the whole trace is kept.
        lastIndex++;
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex, length));
        return throwable;
    }

    /**
     * Applies the same primitive == rule as the float helpers, so NaN is never equal here.
     */
    public static boolean compareDoubles(double d, Double d2) {
        return d2 != null && d == d2.doubleValue();
    }

    public abstract static class Marker {
    }
}
