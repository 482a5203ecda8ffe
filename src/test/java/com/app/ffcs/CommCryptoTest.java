/*
 * Drives CommModule's crypto and conversion methods through their React callbacks. Each answer
 * must round-trip or match an independent computation: SM4 and hex both ways, one SM4 block
 * against a known vector, MD5, Base64, and two 3DES variants read back by DESUtil or a JDK cipher.
 * The callback, promise and constant entry points are checked too. The answer helper turns each
 * callback into a blocking value.
 */
package com.app.ffcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.ffcs.pkg.communication.CommModule;
import com.app.ffcs.utils.DESUtil;
import com.app.ffcs.utils.SM4Utils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CommCryptoTest {
    private static final String TEXT = "扫码 abc 123";
    /**
     * Built on Robolectric's application, so the module runs without a device.
     */
    private final CommModule module = new CommModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

    private interface ModuleCall {
        void call(String arg, Callback callback) throws Exception;
    }

    /** The first value a module method calls back, waiting for those that answer on an io thread. */
    private static Object answer(ModuleCall method, String arg) throws Exception {
        CompletableFuture<Object> future = new CompletableFuture<>();
        // Only the first argument of the first invocation is kept; later callbacks leave the
        // completed future unchanged.
        method.call(arg, args -> future.complete(args[0]));
        // A method that never calls back fails the test with a TimeoutException after five seconds
        // instead of hanging.
        return future.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void sm4EncryptsAndDecryptsThroughTheModule() throws Exception {
        Object cipher = answer(module::SM4Encryp, TEXT);
        assertEquals(TEXT, answer(module::SM4Decrypt, (String) cipher));
    }

    @Test
    public void sm4MatchesTheStandardsExample() {
        SM4Utils sm4 = new SM4Utils();
        sm4.secretKey = "0123456789abcdeffedcba9876543210";
        sm4.hexString = true;
        // A 16-byte block under PKCS#7 gains a whole padding block, so the 32-byte result only has
        // to begin with the expected first block.
        assertTrue(sm4.EncryptData_ECB(sm4.secretKey).startsWith("68460b2f14e00048ba88d250fcfc3985"));
    }

    @Test
    public void digestsAndTextConversions() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", answer(module::MD5Encryp, "abc"));
        assertEquals(TEXT, answer(module::hexToString, (String) answer(module::stringToHex, TEXT)));
        assertEquals(Base64.getEncoder().encodeToString(TEXT.getBytes(StandardCharsets.UTF_8)),
                answer(module::stringToBase64, TEXT));
    }

    @Test
    public void tripleDesIsReadBackByDecode() throws Exception {
        String key = "313233343536373839303132333435363738393031323334";
        // The plain 3DES output must decrypt through DESUtil.decode alone, which takes no key
        // argument.
        Object cipher = answer((text, cb) -> module.stringTo3DES(text, key, cb), TEXT);
        assertEquals(TEXT, DESUtil.decode((String) cipher));

        Object sha1Cipher = answer((text, cb) -> module.stringTo3DESSha1(text, key, cb), TEXT);
        // The SHA-1 variant is checked with a separate JDK cipher using a fixed key and IV. The
        // bytes it recovers must be the SHA-1 digest of the UTF-8 text, not the text itself. The
        // MIME decoder tolerates line breaks in the Base64.
        Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("123456789012345678901234".getBytes(), "DESede"),
                new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(TEXT.getBytes(StandardCharsets.UTF_8)),
                des.doFinal(Base64.getMimeDecoder().decode((String) sha1Cipher)));
    }

    @Test
    public void answersReactCallsAndConstants() throws Exception {
        assertEquals("处理结果：x", answer(module::rnCallNativeFromCallback, "x"));
        CompletableFuture<Object> promised = new CompletableFuture<>();
        module.rnCallNativeFromPromise("y", new PromiseImpl(args -> promised.complete(args[0]), null));
        assertEquals("处理结果：y", promised.get());
        assertEquals("我是常量，传递给RN", module.getConstants().get("Constant"));
    }
}
