/*
 * Encrypts and decrypts cache strings with AES-128 in CBC mode, under a key derived again on every
 * call. encode and decode share the key derivation and the IV-then-cipher-text layout, so any
 * change to either must be made on both sides.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values CacheUtils keeps in the local cache. encode returns Base64 of a
 * random IV followed by the AES/CBC cipher text; decode reverses it.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * The key is the first 16 bytes of the SHA-256 of a constant string, so it is identical on
     * every call and AES runs with a 128-bit key.
     */
    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("cn.com.torromex.sccaauthsdk.cache".getBytes(StandardCharsets.UTF_8));
        byte[] k = new byte[16];
        System.arraycopy(digest, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on each call means the same text encrypts differently every time,
            // so cipher texts cannot be compared to test whether two values are equal.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Example: "abc" is 3 bytes, padded to one 16-byte block, giving 16 IV bytes plus 16
            // cipher bytes, which Base64 turns into 44 characters.
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.warn("加密失败", e);
            throw new RuntimeException("加密失败", e);
        }
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.warn("解密失败", e);
            // Unlike encode, a failure returns the empty string instead of throwing; input shorter
            // than 16 bytes or with bad padding ends here, and then looks like an encrypted empty
            // value.
            return "";
        }
    }
}
