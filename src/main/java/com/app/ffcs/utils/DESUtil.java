/*
 * Triple-DES CBC helpers that produce or consume Base64 text. encode encrypts UTF-8 text, and
 * encodeSha1 encrypts the SHA-1 digest of the text. Both use a hex-decoded caller key, the class's
 * hex IV and the BC provider, and both log and return null on any failure instead of throwing.
 * decode builds its key differently, from the bytes of the class's own key string through
 * DESedeKeySpec, and it lets exceptions propagate.
 */
package com.app.ffcs.utils;

import android.util.Base64;
import android.util.Log;

import com.facebook.common.util.Hex;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {

    private static String algorithm_DESede = "DESede";
    private static final String encoding = "utf-8";

    private static final String secretKey = "123456789012345678901234";
    private static final String iv = "0102030405060708";

    /**
     * **********************
     * 3DES加密 CBC PKCS7Padding
     ***********************
     */
    public static String encode(String text, String secretKey) throws Exception {
        String base64Text = null;
        try {
            // The key argument is hex text, so 48 hex characters yield the 24 bytes of a full
            // triple-DES key.
            byte[] secKey = Hex.decodeHex(secretKey);
            //算法向量8位
            Cipher cp = Cipher.getInstance("DESede/CBC/PKCS7Padding", "BC");
            SecretKeySpec keySpec = new SecretKeySpec(secKey, algorithm_DESede);
            // 16 hex characters decode to the 8-byte IV that CBC needs for DESede's 64-bit block.
            IvParameterSpec ips = new IvParameterSpec(Hex.decodeHex(iv));
            cp.init(Cipher.ENCRYPT_MODE, keySpec, ips);
            byte[] ciphertext = cp.doFinal(text.getBytes(encoding));
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline.
            base64Text = Base64.encodeToString(ciphertext,Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("加密失败",""+e);
        }
        return base64Text;
    }

    public static String encodeSha1(String text, String secretKey) throws Exception {
        String base64Text = null;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(text.getBytes(encoding));
            byte[] digest = sha.digest();

            byte[] secKey = Hex.decodeHex(secretKey);
            Cipher cp = Cipher.getInstance("DESede/CBC/PKCS7Padding", "BC");
            SecretKeySpec keySpec = new SecretKeySpec(secKey, algorithm_DESede);
            IvParameterSpec ips = new IvParameterSpec(Hex.decodeHex(iv));
            cp.init(Cipher.ENCRYPT_MODE, keySpec, ips);
            // The 20-byte digest is PKCS7-padded to 24 bytes, three blocks, so the Base64 text
            // holds 32 characters plus line breaks.
            byte[] ciphertext = cp.doFinal(digest);
            base64Text = Base64.encodeToString(ciphertext, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("加密失败", "" + e);
        }
        return base64Text;
    }

    // 解密
    public static String decode(String message) throws Exception {

        // For 8-byte blocks, PKCS5Padding strips the same padding the encoders' PKCS7Padding adds.
        // No provider is named, so the platform default is used.
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // getBytes() uses the platform default charset, and DESedeKeySpec takes the first 24 bytes
        // as the key.
        DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        Key deskey = keyFactory.generateSecret(dks);


        IvParameterSpec iv = new IvParameterSpec(Hex.decodeHex(DESUtil.iv));

        cipher.init(Cipher.DECRYPT_MODE, deskey, iv);

        // A wrong key or corrupt input makes doFinal throw, and the exception reaches the caller.
        byte[] retByte = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
        return new String(retByte,encoding);
    }

}
