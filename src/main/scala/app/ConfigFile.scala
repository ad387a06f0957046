/*
 * Stores one settings document encrypted at path through SecureConfig, optionally mirrored as
 * plain UTF-8 text at pathRaw. Reads prefer the encrypted file and fall back to the plain copy;
 * writes encrypt to path first, then overwrite the plain copy. Subclasses supply key and version,
 * and readAll and writeAll convert through Json.
 */
package app

import java.io.FileNotFoundException
import java.nio.file.{Files, Path}

import util.packing.{Encrypt, SecureConfig}
import util.{Log, Json}

import scala.util.{Failure, Success}

abstract class ConfigFile(val path: Path, pathRaw: Path) extends Log {

  val version: SecureConfig.Version
  val key: Encrypt.EncKey

  def isExists(): Boolean = {
    if (Files.exists(path)) return true
    if (pathRaw != null && Files.exists(pathRaw)) return true
    false
  }

  def readString(): String = {
    if (Files.exists(path)) {
      return readStringFrom(path)
    }
    // Fall back to the unencrypted copy when the encrypted file is missing
    if (pathRaw != null && Files.exists(pathRaw)) {
      info(s"ファイルが見つからないため生データから読み込みます: ${pathRaw}")
      return new String(Files.readAllBytes(pathRaw), "UTF8")
    }
    throw new FileNotFoundException()
  }

  def readStringFrom(path: Path): String = {
    SecureConfig.readFrom(path, key, version) match {
      case Success(data) => new String(data, "UTF8")
      // Decryption failures become IOException with the cause kept, so callers see one exception
      // family for unreadable files.
      case Failure(e) => throw new java.io.IOException("設定ファイルの復号化に失敗しました", e)
    }
  }

  def readAll(): Any = {
    Json.unmarshal(readString())
  }

  def writeString(str: String) = {
    val byteData = str.getBytes("UTF8")
    SecureConfig.writeTo(path, key, version, byteData)
    if (pathRaw != null) {
      Files.write(pathRaw, byteData)
    }
  }

  /**
   * Writes only encrypted data to the given path, leaving pathRaw untouched.
   */
  def writeStringTo(path: Path, str: String) = {
    SecureConfig.writeTo(path, key, version, str.getBytes("UTF8"))
  }

  def writeAll(data: Any) = {
    writeString(Json.marshal(data))
  }
}
