/*
 * Checks four things about settings and startup. The login setting file must survive a write and a
 * read through its handle. An unreadable app setting file must be copied aside while the defaults
 * load. Launch flags must take effect even when parsing ends in an exception. proxy.setting must
 * set the proxy properties and only those server URLs that no flag has set.
 */
package app

import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

import raptor.Raptor
import util.Config

class ConfigFileTest {
  @Test def settingFileRoundTrip(): Unit = {
    Config.add(Map("loginSettingKey" -> "HiR$liCub16Login"))
    SettingFiles.appHome = Files.createTempDirectory("home")
    // false keeps plain-text output off, the state that --develop would turn on.
    SettingFiles.outputRawFileEnabled = false

    val data = Map("id" -> "user1", "idCheck" -> true, "bounds" -> List(10, 20, 800, 600))
    val f = SettingFiles.getLoginSettingHandle()
    assertFalse(f.isExists())
    f.writeAll(data)
    assertTrue(f.isExists())
    // A fresh handle reads the file back, so equality shows that the boolean and the list survive
    // writing and reading.
    assertEquals(data, SettingFiles.getLoginSettingHandle().readAll())
  }

  /** 読めない setting.mzd は日時付きの _error_settings.mzd に写して残し、初期レイアウトで始める */
  @Test def anUnreadableSettingFileIsKeptAsAnErrorCopyAndTheDefaultsAreUsed(): Unit = {
    Config.add(app.data.AppConfig.config)
    val home = Files.createTempDirectory("home")
    SettingFiles.appHome = home
    SettingFiles.outputRawFileEnabled = false
    Files.write(home.resolve("setting.mzd"), "壊れた設定".getBytes("UTF-8"))

    val handle = new AppSettingDataFileHandle(SettingFiles.getAppSettingHandle())
    handle.loadFile(new DefaultLayoutSetting, home)
    assertTrue(handle.get("desktop").isDefined)
    // The copy's name is fourteen digits followed by _error_settings.mzd, and exactly one such
    // file must exist.
    val copies = home.toFile.listFiles().filter(_.getName.matches("\\d{14}_error_settings\\.mzd"))
    assertEquals(1, copies.length)
    assertArrayEquals(Files.readAllBytes(home.resolve("setting.mzd")), Files.readAllBytes(copies.head.toPath))
  }

  /**
   * 開発版の起動オプション: 値は次の引数 ("--pullurl=x" の形は無視)、最後に置いた URL のオプションは値が無く例外。
   * --develop は開発用の出力と平文の設定ファイルを有効にする。
   */
  @Test def urlFlagsTakeTheNextArgumentAndATrailingOneThrows(): Unit = {
    System.setProperty("raptor.isDEV", "true")
    System.setProperty("user.home", Files.createTempDirectory("home").toString)
    Raptor.overWriteURL.pullServer = null
    try {
      // The flag written as --pullurl=... is not recognised and is skipped, and --wsockurl takes
      // the next argument. --idpurl comes last, so it has no value and throws.
      AppLauncher.main(Array("--develop", "--pullurl=http://ignored", "--wsockurl", "ws://localhost:1", "--idpurl"))
      fail("値の無い --idpurl")
    } catch {
      case _: ArrayIndexOutOfBoundsException =>
    }
    // Options handled before the exception keep their effect, so --develop has already turned on
    // dev output and plain-text setting files.
    assertTrue(util.Log.allowDevOut)
    assertTrue(SettingFiles.outputRawFileEnabled)
    assertFalse(Raptor.overWriteURL.isOverwritePull)
    assertEquals("ws://localhost:1", Raptor.overWriteURL.wsockServer)
  }

  /**
   * proxy.setting: 文字列の proxyHost/proxyPort を http(s) のプロキシにする。開発版では接続先も書き換えるが、
   * 起動オプションで決めたものはそのまま。壊れた JSON やオブジェクトでない中身は記録するだけで起動を止めない。
   */
  @Test def proxySettingSetsTheProxyAndTheUrlsNotGivenByFlags(): Unit = {
    System.setProperty("raptor.isDEV", "true")
    val home = Files.createTempDirectory("home")
    val file = home.resolve("proxy.setting")
    Raptor.overWriteURL.pullServer = null
    // A push URL that is already set, as a flag would set it, must survive the pushurl in the
    // file.
    Raptor.overWriteURL.pushServer = "http://flag"
    Files.write(file, """{"proxyHost":"proxy.example","proxyPort":"8080","pullurl":"http://pull","pushurl":"http://push"}""".getBytes("UTF-8"))
    AppProxySelector.applyProxySetting(home)
    assertEquals(Seq("proxy.example", "proxy.example", "8080", "8080"),
      Seq("http.proxyHost", "https.proxyHost", "http.proxyPort", "https.proxyPort").map(System.getProperty))
    assertEquals("http://pull", Raptor.overWriteURL.pullServer)
    assertEquals("http://flag", Raptor.overWriteURL.pushServer)

    // 数値のポートは文字列でないので使わない
    Files.write(file, """{"proxyPort":3128}""".getBytes("UTF-8"))
    AppProxySelector.applyProxySetting(home)
    assertEquals("8080", System.getProperty("http.proxyPort"))
    // Truncated JSON and a JSON array are both rejected, leaving the earlier proxy host in place.
    for (bad <- Seq("{\"proxyHost\":", "[\"proxy.other\"]")) {
      Files.write(file, bad.getBytes("UTF-8"))
      AppProxySelector.applyProxySetting(home)
      assertEquals("proxy.example", System.getProperty("http.proxyHost"))
    }
    // Clears the proxy properties so they do not leak into later tests in the same JVM.
    Seq("http.proxyHost", "https.proxyHost", "http.proxyPort", "https.proxyPort").foreach(System.clearProperty)
  }
}
