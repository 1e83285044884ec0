/*
 * Returns the lowercase hexadecimal MD5 digest of a string, hashing its bytes in the platform
 * default charset.
 */
package duia.duiaapp.login.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 摘要（十六进制小写）
 */
public class Md5Utils {

    public static String md5(String str) {
        // 生成一个MD5加密计算摘要
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            byte b[] = md.digest();
            StringBuffer buf = new StringBuffer();
            for (byte element : b) {
                // Masking gives 0 to 255, so byte -1 becomes ff; a single hex digit such as a is
                // padded to 0a so each byte takes two characters.
                int i = element & 0xff;
                String s = Integer.toHexString(i);
                if (s.length() < 2) {
                    s = "0" + s;
                }
                buf.append(s);
            }
            System.out.println(buf.toString());
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
