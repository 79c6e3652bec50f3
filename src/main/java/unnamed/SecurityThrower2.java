/*
 * Always throws SecurityException whose message joins both arguments' string forms, printing null
 * as "null".
 */
package unnamed;

public final class SecurityThrower2 {

    public static void throwSecurityException(Object currentProfile, Object targetHash) {
        throw new SecurityException("" + currentProfile + targetHash);
    }
}
