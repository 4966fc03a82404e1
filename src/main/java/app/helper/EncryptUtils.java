package app.helper;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the app's stored preference keys and values and the parameters it hands to web
 * pages: AES (ECB, PKCS5 padding) under this class's own 128-bit key, as Base64 text without line
 * breaks. The same text always gives the same cipher text, so encrypted preference keys stay
 * stable.
 */
public class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * The text's 16 UTF-8 bytes form an AES-128 key; changing it makes every value already stored
     * unreadable.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "zgsc.prefs.key.1".getBytes(UTF_8), "AES");

    /** Cipher text of plain; null for null. */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // A new Cipher on each call, because Cipher instances are not thread-safe.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP keeps the result on one line; decrypt decodes with the same flag.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException("AES unavailable", e);
        }
    }

    /** Plain text of a value made by {@link #encrypt}; null for null or for text it did not make. */
    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            // Bad Base64, a wrong block size and bad padding all give null rather than throwing.
            return null;
        }
    }
}
