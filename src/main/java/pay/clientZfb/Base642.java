package pay.clientZfb;

/** Base64 of the RSA keys and signatures (RsaSigner): decoding skips line breaks. */
public class Base642 {
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
