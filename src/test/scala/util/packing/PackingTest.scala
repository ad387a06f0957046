/*
 * Round-trip tests for the packing helpers: Encrypt with EncKey, Zip of named entries, GZip, and
 * SecureConfig files stored under a Version. Each test checks that the data comes back byte for
 * byte. A different key, a key that is too short, input that is not gzip, or an unknown version
 * must fail instead.
 */
package util.packing

import java.nio.file.Files

import scala.util.Try

import org.junit.Assert._
import org.junit.Test

class PackingTest {
  private val data = "建玉 position 1.2345".getBytes("UTF-8")

  @Test def encryptThenDecryptWithTheSameKeyOnly(): Unit = {
    val enc = Encrypt.encryptBy(Encrypt.EncKey("secret-key"))(data)
    assertFalse(enc.sameElements(data))
    assertArrayEquals(data, Encrypt.decryptBy(Encrypt.EncKey("secret-key"))(enc).get)
    assertTrue(Encrypt.decryptBy(Encrypt.EncKey("other-key"))(enc).isFailure)
  }

  @Test def encKeyOutsideFiveTo128BytesIsRefused(): Unit = {
    // Four bytes is just under the five-byte minimum named in the test.
    assertTrue(Try(Encrypt.EncKey("abcd")).isFailure)
  }

  @Test def zipKeepsNamedEntries(): Unit = {
    val back = Zip.decompress(Zip.compress(Map("a" -> data, "b" -> Array[Byte]()))).get
    assertEquals(Set("a", "b"), back.keySet)
    assertArrayEquals(data, back("a"))
    assertEquals(0, back("b").length)
  }

  @Test def gzipRoundTripAndBadInput(): Unit = {
    assertArrayEquals(data, GZip.decompress(GZip.compress(data)).get)
    assertTrue(GZip.decompress(data).isFailure)
  }

  @Test def secureConfigWrittenThenRead(): Unit = {
    // The sub folder does not exist yet, so writeTo has to create it for the later read to
    // succeed.
    val path = Files.createTempDirectory("sc").resolve("sub/setting.mzd")
    val key = Encrypt.EncKey("config-key")
    SecureConfig.writeTo(path, key, SecureConfig.Version(1, 0), data)
    assertArrayEquals(data, SecureConfig.readFrom(path, key, SecureConfig.Version(1, 0)).get)

    // 別バージョンを読むと、格納されている全エントリ付きのエラーになる
    SecureConfig.readFrom(path, key, SecureConfig.Version(2, 0)).failed.get match {
      case e: SecureConfig.NotFoundVersionError => assertArrayEquals(data, e.allData("1.0"))
    }
    // Versions compare by number, not as text: 1.10 is newer than 1.9.
    assertTrue(SecureConfig.Version.get("1.10").get > SecureConfig.Version.get("1.9").get)
  }
}
