package hc.mhis.paic.com.essclibrary.util;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具：RSA for the request key, AES for the request body, a hex digest for the signature.
 * Cipher text is returned Base64-encoded (no line breaks), so it can travel in headers and JSON.
 */
public class CryptoUtil {

    /**
     * Decodes a Base64 key text (line breaks allowed) to its key bytes.
     */
    public static byte[] decodeKey(byte[] keyText) {
        // DEFAULT accepts line breaks, as in the body of a PEM key.
        return Base64.decode(keyText, Base64.DEFAULT);
    }

    /**
     * RSA-encrypts data with a public key (isPublicKey true, X.509 bytes) or a private key
     * (PKCS#8 bytes).
     */
    public static byte[] rsaEncrypt(byte[] data, byte[] key, boolean isPublicKey, String transformation) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // A public key must be X.509 bytes and a private key PKCS#8; the wrong flag makes key
        // parsing throw.
        Key rsaKey = isPublicKey
                ? keyFactory.generatePublic(new X509EncodedKeySpec(key))
                : keyFactory.generatePrivate(new PKCS8EncodedKeySpec(key));
        // The transformation, e.g. "RSA/ECB/PKCS1Padding", must match what the receiving side
        // decrypts with.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /**
     * AES-encrypts data with the given key and IV.
     */
    public static byte[] encryptAes(byte[] data, byte[] key, String transformation, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // The key length picks AES-128, AES-192 or AES-256 (16, 24 or 32 bytes); CBC modes need a
        // 16-byte IV.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /**
     * SHA-256 digest of the UTF-8 text, as upper-case hex.
     */
    public static String digestHex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02X keeps leading zeros, giving 64 uppercase characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null text, returns "" instead of throwing.
            return "";
        }
    }
}
