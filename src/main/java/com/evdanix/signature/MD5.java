/*
 * Turns a string into its MD5 fingerprint in hex.
 */
package com.evdanix.signature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** The MD5 digest of the string's UTF-8 bytes as 32 lower-case hex digits. */
    public static String GetMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // & 0xff reads each byte as 0–255, so -1 prints "ff"; %02x pads 10 to "0a", keeping 32
            // digits.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
