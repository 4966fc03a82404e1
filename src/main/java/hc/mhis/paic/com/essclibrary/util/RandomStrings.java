/*
 * Builds random strings of the requested length by drawing each character uniformly from one of
 * two fixed alphabets, 62 letters and digits or the 10 digits, using a new Random for each call.
 */
package hc.mhis.paic.com.essclibrary.util;

import java.util.Random;

public class RandomStrings {

    // char
    public static final String ALPHANUMERIC = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // digits
    public static final String DIGITS = "0123456789";

    public static String randomAlphanumeric(final int count) {
        final StringBuffer buffer = new StringBuffer();
        final Random random = new Random();

        // A count of zero or less skips the loop and returns an empty string.
        for (int i = 0; i < count; i++) {
            buffer.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }

        return buffer.toString();
    }

    public static String randomDigits(final int count) {
        final StringBuffer buffer = new StringBuffer();
        final Random random = new Random();

        for (int i = 0; i < count; i++) {
            // Leading zeros are possible, so the result must be kept as text, not parsed as a
            // number.
            buffer.append(DIGITS.charAt(random.nextInt(DIGITS.length())));
        }

        return buffer.toString();
    }
}
