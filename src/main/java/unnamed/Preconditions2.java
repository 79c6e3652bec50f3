/*
 * Static null guards that return their argument when it is non-null and otherwise fail.
 */
package unnamed;

public abstract class Preconditions2 {
    public static Object requireNonNull(Object obj) {
        // Throws NullPointerException when obj is null.
        obj.getClass();
        return obj;
    }

    public static Object checkProvided(Object instance) {
        if (instance != null) {
            return instance;
        }
        // Reports the null through Failures.fail; the null return is reached only if that call
        // returns.
        Failures.fail("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    public static void checkFieldSet(Object instance, Class cls) {
        if (instance == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }
}
