/*
 * Encrypts a string with an RSA public key supplied as Base64 X.509 bytes and returns the
 * ciphertext as a single line of Base64.
 */
package unnamed;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class RsaUtil {
    public static String encrypt(String sourceContent, String base64PublicKey) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. With PKCS#1 padding the plaintext may be at most the
            // key size in bytes minus 11, for example 245 bytes for a 2048-bit key, or doFinal
            // throws.
            instance.init(1, publicKey);
            // Base64.DEFAULT inserts line breaks, so the regex strips whitespace to produce one
            // line.
            return Base64.encodeToString(instance.doFinal(sourceContent.getBytes()), Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows the checked exception without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
