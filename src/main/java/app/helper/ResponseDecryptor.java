package app.helper;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the bodies of the /government/* responses before they are parsed as JSON. The server
 * sends the UTF-8 JSON encrypted with AES (ECB, PKCS5 padding) under the 128-bit key made of the
 * UTF-8 bytes of "zgsc.gov.resp.k1", as standard Base64 text.
 */
public class ResponseDecryptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The 16 UTF-8 bytes form an AES-128 key that must match the server's; it differs from the key
     * in EncryptUtils.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "zgsc.gov.resp.k1".getBytes(UTF_8), "AES");

    /** The plain JSON; null for a null body or one that is not such cipher text. */
    public static String decrypt(String body) {
        if (body == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // trim drops whitespace around the body before the Base64 decoding.
            return new String(cipher.doFinal(Base64.decode(body.trim(), Base64.DEFAULT)), UTF_8);
        } catch (Exception e) {
            // Any failure gives null, so callers must check for null before parsing the JSON.
            return null;
        }
    }
}
