/*
 * Pairs an AWT font with an antialiasing flag that every derived size and style keeps.
 */
package app

import java.awt.{ Font => AwtFont }

class FontInfo(val font: AwtFont, val anti: Boolean) {

  def deriveFont(style: Int, size: Float): FontInfo = new FontInfo(font.deriveFont(style, size), anti)

  override def toString() = s"FontInfo(font=$font,anti=$anti)"
}
