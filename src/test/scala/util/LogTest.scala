/*
 * Checks file logging end to end, starting with seven empty dated logs under home/log. Starting
 * and disposing the log moves its status from Start to Stop, and the titled error and its
 * exception reach the current file.
 */
package util

import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

class LogTest {
  @Test def writesToFileAndKeepsFive(): Unit = {
    val home = Files.createTempDirectory("log")
    val dir = Files.createDirectories(home.resolve("log"))
    for (d <- 1 to 7) Files.write(dir.resolve(f"202001$d%02d.log"), Array[Byte]())

    Log.startLoggingToFile(home)
    assertEquals(LogStatus.Start, Log.status())
    val boom = new RuntimeException("boom")
    boom.setStackTrace(Array())
    new Log { logTitle = "Test" }.err("ファイルに書く", boom)
    Log.dispose()
    assertEquals(LogStatus.Stop, Log.status())

    val text = new String(Files.readAllBytes(dir.resolve(Log.currentLogFileName + ".log")), "UTF-8")
    assertTrue(text.contains("[Test] ファイルに書く"))
    assertTrue(text.contains("RuntimeException: boom"))

    // Keeping five files must drop the oldest seeded names, including 20200101.log, while the
    // current log sorts last.
    Log.cleanLogFile(home, 5)
    val left = dir.toFile.list().sorted.toList
    assertEquals(5, left.size)
    assertEquals(Log.currentLogFileName + ".log", left.last)
    assertFalse(left.contains("20200101.log"))
  }
}
