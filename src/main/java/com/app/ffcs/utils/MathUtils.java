/*
 * Three separate helpers: an MD5 hex digest built on Util.toHex, a pixel-to-sp conversion using
 * the display's font scaling, and a hex code point turned into a one-character string.
 */
package com.app.ffcs.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MathUtils {

    /**
     * MD5，32 位小写 hex
     */
    public static String MD5(String text) {
        try {
            return Util.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * px 转 sp
     */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 31 px at
        // scaledDensity 2.0 gives 15.5 + 0.5 = 16.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * hex 码位（如 "e61d"）转成对应的字符
     */
    public static String decodeUnicode(String hex) {
        return new String(Character.toChars(Integer.parseInt(hex, 16)));
    }
}
