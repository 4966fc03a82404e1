package com.dorrolor.zgsc.https;

/**
 * Shared helpers of the request parameters.
 */
public class ApiConstants {

    /**
     * The sign of a request: MD5 of "field$...$times$secret", see {@link Md5Util#md5(String)}.
     */
    public static String md5(String content) {
        // Gives the same result as Md5Util: 32 lowercase hex digits, with null hashed as the empty
        // string.
        return Md5Util.md5(content);
    }
}
