/*
 * Builds ConfigFile handles for the application's setting files. Apart from getTemplateHandle,
 * each getter names an encrypted file <name>.mzd under appHome and, when outputRawFileEnabled is
 * true, a sibling plain copy <name>.txt. Each handle is an anonymous ConfigFile that fixes format
 * version 1.0 and takes its key from a Config entry. Both vars are read only when a getter runs,
 * so they must be set before handles are created.
 */
package app

import java.nio.file.Path

import util.Config
import util.packing.{SecureConfig, Encrypt}

object SettingFiles {
  /**
   * Must be set before calling any getter except getTemplateHandle, since resolve on the null
   * default throws NullPointerException.
   */
  var appHome: Path = null
  /**
   * Read on each getter call, so changing it affects only handles created afterwards.
   */
  var outputRawFileEnabled = true

  def getLoginSettingHandle(): ConfigFile = {
    val name = "login"
    val path = appHome.resolve(s"$name.mzd")
    // Example: appHome /h gives /h/login.mzd and /h/login.txt; with the flag off pathRaw is null
    // and no plain copy is read or written.
    val pathRaw = if (outputRawFileEnabled) path.getParent.resolve(s"$name.txt") else null
    new ConfigFile(path, pathRaw) {
      override val version = SecureConfig.Version(1, 0)
      // The login file uses its own key entry, while version, systeminfo, setting and baseSetting
      // share appSettingKey.
      override val key = Encrypt.EncKey(Config.asString('loginSettingKey, null))
    }
  }

  def getVersionCheckHistoryHandle(): ConfigFile = {
    val name = "version"
    val path = appHome.resolve(s"$name.mzd")
    val pathRaw = if (outputRawFileEnabled) path.getParent.resolve(s"$name.txt") else null
    new ConfigFile(path, pathRaw) {
      override val version = SecureConfig.Version(1, 0)
      override val key = Encrypt.EncKey(Config.asString('appSettingKey, null))
    }
  }

  def getSystemInfoHandle(): ConfigFile = {
    val name = "systeminfo"
    val path = appHome.resolve(s"$name.mzd")
    val pathRaw = if (outputRawFileEnabled) path.getParent.resolve(s"$name.txt") else null
    new ConfigFile(path, pathRaw) {
      override val version = SecureConfig.Version(1, 0)
      override val key = Encrypt.EncKey(Config.asString('appSettingKey, null))
    }
  }

  def getAppSettingHandle(): ConfigFile = {
    val name = "setting"
    val path = appHome.resolve(s"$name.mzd")
    val pathRaw = if (outputRawFileEnabled) path.getParent.resolve(s"$name.txt") else null
    new ConfigFile(path, pathRaw) {
      override val version = SecureConfig.Version(1, 0)
      override val key = Encrypt.EncKey(Config.asString('appSettingKey, null))
    }
  }

  def getDefaultLayoutSettingHandle(): ConfigFile = {
    val name = "layout"
    val path = appHome.resolve(s"$name.mzd")
    val pathRaw = if (outputRawFileEnabled) path.getParent.resolve(s"$name.txt") else null
    new ConfigFile(path, pathRaw) {
      override val version = SecureConfig.Version(1, 0)
      override val key = Encrypt.EncKey(Config.asString('layoutSettingKey, null))
    }
  }

  def getSecureSettingHandle(): ConfigFile = {
    val name = "secure"
    val path = appHome.resolve(s"$name.mzd")
    val pathRaw = if (outputRawFileEnabled) path.getParent.resolve(s"$name.txt") else null
    new ConfigFile(path, pathRaw) {
      override val version = SecureConfig.Version(1, 0)
      override val key = Encrypt.EncKey(Config.asString('secureSettingKey, null))
    }
  }

  /**
   * Template files live at the caller's path and never get a plain copy, whatever
   * outputRawFileEnabled says.
   */
  def getTemplateHandle(path: Path): ConfigFile = {
    new ConfigFile(path, null) {
      override val version = SecureConfig.Version(1, 0)
      override val key = Encrypt.EncKey(Config.asString('templateSettingKey, null))
    }
  }

  def getBaseSettingHandle(): ConfigFile = {
    val name = "baseSetting"
    val path = appHome.resolve(s"$name.mzd")
    val pathRaw = if (outputRawFileEnabled) path.getParent.resolve(s"$name.txt") else null
    new ConfigFile(path, pathRaw) {
      override val version = SecureConfig.Version(1, 0)
      override val key = Encrypt.EncKey(Config.asString('appSettingKey, null))
    }
  }
}
