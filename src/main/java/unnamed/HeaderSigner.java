/*
 * Computes the X-Sign value from the UTF-8 bytes of the content, with a keyed or an unkeyed
 * SHA-256.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.security.MessageDigest;

/**
 * The X-Sign header: lower-case hex of HMAC-SHA256(content, key), or of plain SHA-256 when there
 * is no key.
 */
public abstract class HeaderSigner {

    public static String sign(String content, String key) {
        try {
            byte[] input = content.getBytes(StandardCharsets.UTF_8);
            byte[] digest;
            // A null key selects the plain digest; any non-null key is used as the HMAC secret.
            if (key == null) {
                digest = MessageDigest.getInstance("SHA-256").digest(input);
            } else {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                digest = mac.doFinal(input);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte as two digits even when it is negative (-1 gives "ff"), so
                // the 32-byte digest always becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a rejected key arrives as an unchecked exception, so callers
            // need no checked handling.
            throw new IllegalStateException(e);
        }
    }
}
