/*
 * encrypt turns UTF-8 text into DES ciphertext and then into Base64 without line breaks, and
 * decrypt reverses each step, so decrypt(encrypt(s, k), k) returns s. Each call builds its own
 * Cipher, so the object keeps no state between calls.
 */
package pay.common

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/** DES (ECB, PKCS5 padding) over UTF-8 text with a Base64 form: the order request's parameter. */
object DesCrypto {

    fun encrypt(content: String, key: String): String {
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key))
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decrypt(content: String, key: String): String {
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key))
        return String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    /**
     * DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws InvalidKeyException if
     * there are fewer.
     */
    private fun secretKey(key: String) =
        SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray(Charsets.UTF_8)))
}
