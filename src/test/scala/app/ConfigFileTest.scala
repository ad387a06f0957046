package app

import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

import util.Config

class ConfigFileTest {
  @Test def settingFileRoundTrip(): Unit = {
    Config.add(Map("loginSettingKey" -> "HiR$liCub16Login"))
    SettingFiles.appHome = Files.createTempDirectory("home")
    SettingFiles.outputRawFileEnabled = false

    val data = Map("id" -> "user1", "idCheck" -> true, "bounds" -> List(10, 20, 800, 600))
    val f = SettingFiles.getLoginSettingHandle()
    assertFalse(f.isExists())
    f.writeAll(data)
    assertTrue(f.isExists())
    assertEquals(data, SettingFiles.getLoginSettingHandle().readAll())
  }
}
