/*
 * Encrypts and decrypts byte arrays with the RC2 cipher, keyed by raw bytes taken from a string.
 * Encryption errors throw, while decryption errors are returned as a Failure.
 */
package util.packing

import scala.util.Try

object Encrypt {
  import javax.crypto.Cipher
  import javax.crypto.spec.SecretKeySpec

  val algorithm = "RC2"

  type EncKey = Array[Byte]
  /**
   * The bytes use the platform default charset, and a length outside the range throws
   * AssertionError.
   */
  object EncKey {
    // key length must lie within 5 to 128 bytes
    def apply(key: String): EncKey = key.getBytes.ensuring(x => (5 to 128) contains x.length)
  }

  def encryptBy(key: EncKey)(data: Array[Byte]): Array[Byte] = {
    val cipher = Cipher.getInstance(algorithm)
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm))
    cipher.doFinal(data)
  }

  def decryptBy(key: EncKey)(data: Array[Byte]): Try[Array[Byte]] = {
    Try {
      val cipher = Cipher.getInstance(algorithm)
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm))
      cipher.doFinal(data)
    }
  }

}
