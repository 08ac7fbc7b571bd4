/*
 * Reverses Commons.encrypt: it Base64-decodes the text, then AES-decrypts it with the key that
 * Commons.secretKey derives, so decryption only succeeds with the same key text.
 */
package com.pellario.myphi.config;

import com.pellario.myphi.Commons;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

/** The way back of Commons.encrypt. */
public class crypto {

    public static String decrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, Commons.secretKey(key));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
