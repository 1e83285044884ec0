/*
 * Signs text with SHA1withRSA: the key string goes through Base642.decode and is read as a PKCS#8
 * RSA private key, and the signature bytes over the text's UTF-8 form go through Base642.encode.
 */
package pay.clientZfb;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    public static String sign(final String content, final String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base642.decode(privateKey));

            KeyFactory keyf = KeyFactory.getInstance("RSA");

            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            // sha1withrsa

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update( content.getBytes("UTF-8"));

            return Base642.encode(signature.sign() );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a key that does not parse, is only printed, and the caller gets
        // null.
        return null;
    }



}
