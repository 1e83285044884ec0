/*
 * Provides DES encryption and decryption with a string key. encryptBasedDes returns URL-encoded
 * Base64 text, while decrypt takes and returns raw bytes, so a value from encryptBasedDes has to
 * be URL-decoded and Base64-decoded before decrypt can use it.
 */
package pay.freelogin;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Encrypt {
  /** 加密规则 */
  public static String encryptBasedDes(String dataSource, String key) {
    try {
      SecureRandom random = new SecureRandom();
      // DESKeySpec reads only the first 8 bytes of the UTF-8 key and rejects a shorter key, so the
      // key must encode to at least 8 bytes.
      DESKeySpec desKey = new DESKeySpec(key.getBytes("UTF-8"));
      // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey securekey = keyFactory.generateSecret(desKey);
      // Cipher对象实际完成加密操作
      Cipher cipher = Cipher.getInstance("DES");
      // 用密匙初始化Cipher对象
      cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
      // 正式执行加密操作
      byte[] res = cipher.doFinal(dataSource.getBytes());
      // Base64.DEFAULT wraps lines and ends with a newline, so the text can contain '\n', '+', '/'
      // and '='. URL encoding turns each of these into a percent escape.
      String base = Base64.encodeToString(res, Base64.DEFAULT);
      return URLEncoder.encode(base, "UTF-8");
    } catch (Exception e) {
      // Every failure, including a short key, is rethrown unchecked with the original cause
      // attached.
      throw new RuntimeException("加密错误，错误信息：", e);
    }
  }



  /**
   * The key is read with the platform default charset. Each checked crypto failure caught below is
   * printed and the method returns null instead of throwing, so callers must check the result.
   */
  public static byte[] decrypt(byte[] src, String key) {
    // DES算法要求有一个可信任的随机数源
    SecureRandom sr = new SecureRandom();
    // 从原始密匙数据创建一个DESKeySpec对象
    try {
      DESKeySpec dks = new DESKeySpec(key.getBytes());
      // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成
      // 一个SecretKey对象
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey securekey = keyFactory.generateSecret(dks);
      // Cipher对象实际完成解密操作
      Cipher cipher = Cipher.getInstance("DES");
      // 用密匙初始化Cipher对象
      cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
      return cipher.doFinal(src);
    } catch (InvalidKeyException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NoSuchPaddingException e) {
      e.printStackTrace();
    } catch (BadPaddingException e) {
      e.printStackTrace();
    } catch (InvalidKeySpecException e) {
      e.printStackTrace();
    } catch (IllegalBlockSizeException e) {
      e.printStackTrace();
    }
    return null;

  }
}
