/*
 * Builds comparators from key-selector functions: comparing wraps compareWithFunctions, which
 * delegates to compareWith, and compareWith applies each selector to both objects in order and
 * compares the keys through compareNullable.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public abstract class ComparatorUtils {
    /**
     * Nulls sort before any non-null value and two nulls are equal, so (null, 5) gives -1 and (5,
     * null) gives 1; otherwise the first argument's compareTo decides.
     */
    public static int compareNullable(Comparable comparable, Comparable comparable2) {
        if (comparable == null) {
            if (comparable2 == null) {
                return 0;
            }
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }

    public static Comparator naturalOrder() {
        return ComparisonsKt.naturalOrder();
    }

    public static Comparator reverseOrder() {
        return ComparisonsKt.reverseOrder();
    }

    public static final int compareWithFunctions(Function1[] function1Arr, Object obj, Object obj2) {
        return compareWith(obj, obj2, function1Arr);
    }

    /**
     * An empty selector array is passed to ArgumentErrors with "Failed requirement." instead of
     * producing a comparator.
     */
    public static Comparator comparing(Function1... function1Arr) {
        if (function1Arr.length > 0) {
            return (obj, obj2) -> compareWithFunctions(function1Arr, obj, obj2);
        }
        ArgumentErrors.throwIllegalArgument("Failed requirement.");
        return null;
    }

    /**
     * The first non-zero key comparison wins: with selectors length then first char, "ab" vs "cd"
     * tie on length 2, so 'a' vs 'c' gives a negative result. Every selector must return a
     * Comparable or null, or the cast fails.
     */
    public static final int compareWith(Object obj, Object obj2, Function1[] function1Arr) {
        for (Function1 function1 : function1Arr) {
            int compareNullable = compareNullable((Comparable) function1.invoke(obj), (Comparable) function1.invoke(obj2));
            if (compareNullable != 0) {
                return compareNullable;
            }
        }
        return 0;
    }
}
