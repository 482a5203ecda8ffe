/*
 * Hex and UTF-8 conversions shared by the crypto helpers. toHex and fromHex do the byte work, and
 * the public pair wraps them around a string's UTF-8 bytes.
 */
package com.app.ffcs.utils;

import java.nio.charset.StandardCharsets;

public class Util {

    /**
     * 字符串（UTF-8 字节）转 hex
     */
    public static String str2HexStr(String str) {
        return toHex(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * hex 转回字符串
     */
    public static String hexStr2Str(String hexStr) {
        return new String(fromHex(hexStr), StandardCharsets.UTF_8);
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The masks keep sign extension out, so byte -1 gives "ff" and 10 gives "0a", always
            // in lower case.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    static byte[] fromHex(String hex) {
        // Integer division drops an odd trailing character: "0a1" yields one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
