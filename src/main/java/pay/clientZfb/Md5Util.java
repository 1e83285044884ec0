package pay.clientZfb;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Lower-case hex MD5 of a string's UTF-8 bytes (the pay detail signature check). */
public class Md5Util {
    public static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
