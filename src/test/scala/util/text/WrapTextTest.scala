/*
 * Checks wrapWidth: lines break after spaces, blank lines stay, and an overlong word is left
 * whole.
 */
package util.text

import org.junit.Assert._
import org.junit.Test

class WrapTextTest {
  @Test def wrapsAtWordBreaksAndKeepsBlankLines(): Unit = {
    val lines = WrapText.wrapWidth("aaaa bbbb cc\n\nlongerthanwidth x", 10, _.length).toList
    assertEquals(List("aaaa ", "bbbb cc", "", "longerthanwidth ", "x"), lines)
  }
}
