/*
 * bytesToHex writes the high nibble first, then the low one. hexToBytes reverses it and accepts
 * lower-case digits too, so a round trip gives back the bytes but always as upper-case text.
 */
package app.helper;

/**
 * Hex text to bytes and back, upper-case digits, two per byte.
 */
public class HexCodec {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask keeps only four bits. For
            // example, byte 0xAB (-85) maps to DIGITS[10] and DIGITS[11], which gives "AB".
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    /** An odd-length or non-hex text throws IllegalArgumentException. */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit returns -1 for any character that is not a base-16 digit.
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (2 * i));
            }
            // A high digit of 0xA and a low digit of 0xB give 0xAB, which the cast stores as -85.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
