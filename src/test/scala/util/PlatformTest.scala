/*
 * Checks Platform's detection of the OS and JVM bitness against the JVM's own system properties.
 * On a machine that is not Windows, the OS version and system info must stay unknown.
 */
package util

import org.junit.Assert._
import org.junit.Assume.assumeTrue
import org.junit.Test

/** JOBS 13.1〜13.4 (Windows 以外で動かすときの結果) */
class PlatformTest {
  /**
   * The name is lower-cased first, so any capitalisation of Windows in os.name counts.
   */
  private val onWindows = System.getProperty("os.name").toLowerCase.contains("windows")

  @Test def detectsOsAndJvmBits(): Unit = {
    assertEquals(onWindows, Platform.isWindows())
    assertFalse(Platform.isWindows() && Platform.isMac())
    assertEquals(onWindows && System.getProperty("sun.arch.data.model") == "32", Platform.isWindows32())
    assertTrue(Platform.getInfo().contains(System.getProperty("os.name")))
  }

  @Test def osVersionStaysUnknownOutsideWindows(): Unit = {
    assumeTrue(!onWindows)
    Platform.initOSVersion()
    assertEquals("unknown", Platform.osVersion)
  }

  @Test def systemInfoIsUnknownOutsideWindows(): Unit = {
    assumeTrue(!onWindows)
    Platform.initSystemInfo()
    assertEquals("unknown_unknown", Platform.systemInfo)
  }

  @Test def trustedDeviceNameWithoutComputerName(): Unit = {
    // Runs only when COMPUTERNAME is unset; the trusted device name must then fall back to
    // Windows.
    assumeTrue(System.getenv("COMPUTERNAME") == null)
    assertEquals("Windows", Platform.getTrustedDeviceInfo)
  }
}
