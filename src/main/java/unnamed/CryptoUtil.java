package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the backend requests: a fresh 16-character key per request (its bytes are the AES-128
 * key, and RsaUtil wraps the same string), bodies travel as Base64 strings.
 */
public abstract class CryptoUtil {

    public static String generateKey() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static String encrypt(String plainText, String key) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, plainText.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    /** Throws when the text is not Base64 of a body encrypted with this key. */
    public static String decrypt(String base64Text, String key) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(base64Text, Base64.DEFAULT), key), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
