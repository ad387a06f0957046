/*
 * A two-option segmented toggle whose flag isPasskey picks between the two labelled halves. A
 * click on the left half sets the flag and a click on the right half clears it, then a
 * 'segmentChanged event carries the new value. Each change of the flag triggers a repaint.
 * Painting reads every colour and the font from the 'login_segment theme style.
 */
package app

import ui._
import ui.UI._

class LoginSegment extends Compo with Paintable {
  val thisCompo = this
  padding(0, 0, 0, 0)
  onMeasure = () => (254, 32)
  // The left half sets isPasskey. With a width of 254, a click at x 100 sets it and a click at x
  // 200 clears it. The event is consumed even when its detail is not a MouseEvent.
  onClick { event =>
    Option(event.detail) match {
      case Some(me: MouseEvent) => {
        val pos = me.posOnLocal(thisCompo)
        if (pos._1 < client.w / 2) {
          isPasskey = true
        } else {
          isPasskey = false
        }
        // This fires on every mouse click, even when the value did not change.
        fireEvent(new Event('segmentChanged, thisCompo, isPasskey))
      }
      case _ =>
    }
    event.consume
  }

  private var _isPasskey = false
  def isPasskey = _isPasskey
  def isPasskey_=(value: Boolean): Unit = {
    _isPasskey = value
    repaint()
  }

  override def paint(g: Graph): Unit = {
    // The call to get throws if the theme has no 'login_segment style.
    val style = ColorTheme.style('login_segment).get
    val ARC = 32

    val f: FontInfo = style.asFont('font)
    g.font = f
    val selectBgColor: java.awt.Color = style.asColor('selectBgColor)
    val bgColor: java.awt.Color = style.asColor('bgColor)
    val border: java.awt.Color = style.asColor('border)
    val selectBorder: java.awt.Color = style.asColor('selectBorder)
    val textColor: java.awt.Color = style.asColor('textColor)
    val selectTextColor: java.awt.Color = style.asColor('selectTextColor)

    val overlap = 4 // 少し重ねる
    // With client.w 254, btnWidth is 252 / 2 + 4 = 130. The passkey segment spans 4 to 134 and the
    // password segment spans 120 to 250, so they overlap by 14.
    val btnWidth = (client.w - 2) / 2 + overlap
    val btnHeight = 26
    val sideMargin = 4

    def drawBG(x: Int, y: Int, width: Int, height: Int): Unit = {
      g.color = bgColor
      g.g2.fillRoundRect(x, y, width, height, ARC, ARC)
      g.color = border
      g.g2.drawRoundRect(x, y, width, height, ARC, ARC)
    }
    def drawSeg(title: String, isSelected: Boolean, x: Int, y: Int, width: Int, height: Int): Unit = {
      if (isSelected) {
        val fill_y = y + 3
        val fill_arc = ARC - 6
        // draw select area
        g.color = selectBgColor
        g.g2.fillRoundRect(x, fill_y, width, height, fill_arc, fill_arc)
        g.color = selectBorder
        g.g2.drawRoundRect(x, fill_y, width, height, fill_arc, fill_arc)
        // draw title
        g.color = selectTextColor
        val fm: java.awt.FontMetrics = g.g2.getFontMetrics()
        // The text is centred vertically on the full client height, not on btnHeight.
        g.g2.drawString(title, x + width / 2 - fm.stringWidth(title) / 2, y + (client.h - fm.getHeight()) / 2 + fm.getAscent())
      } else {
        // draw title
        g.color = textColor
        val fm: java.awt.FontMetrics = g.g2.getFontMetrics()
        g.g2.drawString(title, x + width / 2 - fm.stringWidth(title) / 2, y + (client.h - fm.getHeight()) / 2 + fm.getAscent())
      }
    }

    def drawPasskey(isSelected: Boolean): Unit = {
      drawSeg("パスキー", isSelected, sideMargin, 0, btnWidth, btnHeight)
    }
    def drawPassword(isSelected: Boolean): Unit = {
      drawSeg("パスワード", isSelected, client.w - btnWidth - sideMargin, 0, btnWidth, btnHeight)
    }

    drawBG(1, 1, client.w - 2, client.h - 2)
    // The selected segment is drawn last, so its fill covers the shared overlap.
    if (_isPasskey) {
      drawPassword(false)
      drawPasskey(true)
    } else {
      drawPasskey(false)
      drawPassword(true)
    }
  }
}
