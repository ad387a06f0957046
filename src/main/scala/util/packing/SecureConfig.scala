/*
 * Stores one byte blob under a version label: writeTo zips it as an entry named by the version
 * string, encrypts the archive with the key and writes it; readFrom decrypts, unzips and picks
 * that entry back out.
 */
package util.packing

import java.io.IOException
import java.nio.file._

import scala.util.Try

object SecureConfig {

  import Encrypt.EncKey

  def writeTo(path: Path, key: EncKey, version: Version, data: Array[Byte]): Unit = {
    val arcData = Encrypt.encryptBy(key)(
      data = Zip.compress(
        Map(version.toString -> data)
      )
    )

    Files.createDirectories(path.getParent)
    Files.write(path, arcData)
  }

  def readFrom(path: Path, key: EncKey, version: Version): Try[Array[Byte]] = {
    val data = Files.readAllBytes(path)

    for {
      bytes <- Encrypt.decryptBy(key)(data)
      map   <- Zip.decompress(bytes)
    } yield {
      // Thrown inside yield, so Try's map turns a missing version into a Failure carrying every
      // stored entry.
      map.applyOrElse(version.toString, (otherVersion: String) => {
        throw new NotFoundVersionError(otherVersion, map)
      })
    }
  }

  case class Version(major: Int, minor: Int) extends Ordered[Version] {
    override final def compare(that: Version): Int = Version.ordering.compare(this, that)

    override def toString: String = s"$major.$minor"
  }
  object Version {
    val pattern = """^(\d*)\.(\d*)$""".r

    def get(str: String): Option[Version] = str match {
      // \d* also matches empty parts, so "." reaches toInt, fails and yields None; "1.2" gives
      // Version(1, 2).
      case pattern(major, minor) => Try(Version(major.toInt, minor.toInt)).toOption
      case _ => None
    }

    /**
     * Compares major first, then minor: Version(1, 10) sorts above Version(1, 9).
     */
    private val ordering: Ordering[Version] = Ordering.by(Version.unapply)
  }

  class NotFoundVersionError(version: String, val allData: Map[String, Array[Byte]]) extends IOException(s"not found config version: $version")
}
