/*
 * Runs the Bouncy Castle SM4 engine behind a PKCS#7 padded buffered cipher. Both public methods
 * decode hex, call crypt in the chosen direction and hex-encode the bytes. The key fields are read
 * on every call, so set them first.
 */
package com.app.ffcs.utils;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;

/**
 * 国密 SM4，ECB 模式，PKCS#7 填充；明文和密文都是 hex
 */
public class SM4Utils {
    public String secretKey = "";
    /** true：密钥是 hex；false：密钥是 16 个字符的字节 */
    public boolean hexString = false;

    public String EncryptData_ECB(String plainHex) {
        return Util.toHex(crypt(true, Util.fromHex(plainHex)));
    }

    public String DecryptData_ECB(String cipherHex) {
        return Util.toHex(crypt(false, Util.fromHex(cipherHex)));
    }

    private byte[] crypt(boolean encrypt, byte[] in) {
        byte[] key = hexString ? Util.fromHex(secretKey) : secretKey.getBytes(StandardCharsets.UTF_8);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key));
        // getOutputSize is only an upper bound, so the buffer is cut to len below. For example, 16
        // plaintext bytes encrypt to 32, and those 32 decrypt back to 16 once the padding is
        // stripped.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int len = cipher.processBytes(in, 0, in.length, out, 0);
        try {
            // Bad padding or a wrong length on decrypt fails here and is rethrown unchecked.
            len += cipher.doFinal(out, len);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
