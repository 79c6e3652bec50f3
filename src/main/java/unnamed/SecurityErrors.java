/*
 * Always throws a GeneralSecurityException with the given message; the checked exception is
 * declared, so callers must handle it.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class SecurityErrors {
    public static void throwSecurity(String str) throws GeneralSecurityException {
        throw new GeneralSecurityException(str);
    }
}
