/*
 * Encrypts a string with DES through the Java crypto API, using the key string's UTF-8 bytes. The
 * ciphertext is then Base64-encoded and URL-encoded so it can be sent as a query or form value.
 * Any failure, including a key shorter than eight bytes, is rethrown wrapped in a
 * RuntimeException.
 */
package com.evdanix.library.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {


    public static String encrypt(String message, String key) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec reads only the first eight bytes of the key.
            DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            byte[] data = message.getBytes();
            byte[] encryptedData = cipher.doFinal(data);
            // Base64.DEFAULT inserts line breaks and a trailing newline, which URLEncoder then
            // encodes as %0A.
            String encryptedString = Base64.encodeToString(encryptedData, Base64.DEFAULT);
            return URLEncoder.encode(encryptedString, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("加密错误，错误信息：", e);
        }
    }
}
