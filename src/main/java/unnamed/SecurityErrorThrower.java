package unnamed;

import java.security.GeneralSecurityException;

// Throws a GeneralSecurityException whose message is prefix followed by detail.
public final class SecurityErrorThrower {
    public static void throwSecurityError(String prefix, Object detail) throws GeneralSecurityException {
        // Always throws; a null detail appears as the text "null".
        throw new GeneralSecurityException(prefix + detail);
    }
}
