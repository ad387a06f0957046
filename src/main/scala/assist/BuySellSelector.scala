package assist

import ui._
import raptor.RSide
import UI._
import ui.Style._
import java.awt.Component
import javax.swing.Icon
import java.awt.Graphics2D
import java.awt.Color
import util.ColorUtil
import java.awt.BasicStroke

/**
 * The toggle's check state is the only storage for the side: checked means SELL, unchecked means
 * BUY.
 */
class BuySellSelector extends Compo
    with FullStyle
    with Toggler {

  def side: RSide = if (isCheck) RSide.SELL else RSide.BUY

  /**
   * The match covers only SELL and BUY; any other RSide value throws a MatchError.
   */
  def side_=(s: RSide) {
    s match {
      case RSide.SELL => isCheck = true
      case RSide.BUY  => isCheck = false
    }
  }

  this.styleId = 'side_selector
  padding(6, 0, 6, 0)

  // fixed preferred size
  onMeasure = () => (231, 21)

  /**
   * The side flips before super.onMouseClick runs; a disabled selector skips the flip but still
   * forwards the click.
   */
  override def onMouseClick(e: MouseEvent) {
    if (isEnabled) {
      toggle
    }

    super.onMouseClick(e)
  }

  private val downIcon = new DropDownIcon

  override def paint(g: Graph) {
    val x = padding.left
    val y = padding.top
    // Padding is excluded, so a 21-pixel-high client with 6-pixel top and bottom padding leaves 9
    // pixels for the label and arrow.
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    val text = if (isCheck) "売" else "買"

    val cl = tool.appSetting.getSideColor(side)
    // Press darkens the side color to 70% brightness and hover to 80%; press wins over hover, and
    // a disabled selector keeps the base color.
    val color = (isEnabled, isPress, isRollover) match {
      case (true, true, _)  => ColorUtil.brightness(cl, 0.7f)
      case (true, false, true) => ColorUtil.brightness(cl, 0.8f)
      case _                => cl
    }

    g.color = color
    g.fillRoundRect(0, 0, client.w, client.h)

    // The border always uses the 70% shade, whatever the press or hover state.
    g.color = ColorUtil.brightness(cl, 0.7f)
    g.drawRoundRect(0, 0, client.w, client.h)

    g.color = getTextColor
    g.font = font
    g.draw(text, x, y, w, h, CENTER, CENTER)

    if (isEnabled) {
      downIcon.color = getTextColor
      g.draw(downIcon, x, y, w, h, RIGHT, CENTER)
    }
  }

  /**
   * f receives side as read when onToggle fires.
   */
  def onChange(f: RSide => Unit) =
    this.on('onToggle) { e => f(side) }
}

class DropDownIcon() extends Icon {
  var color: Color = null
  private val stroke = new BasicStroke(1.3f)

  def paintIcon(c: Component, g: java.awt.Graphics, x: Int, y: Int) {
    g.setColor(color)
    val g2 = g.asInstanceOf[Graphics2D]
    g2.setStroke(stroke)
    // The two strokes meet at (3,4), drawing a downward chevron inside the 7 by 5 icon bounds.
    g.drawLine(x + 0, y + 0, x + 3, y + 4)
    g.drawLine(x + 6, y + 0, x + 3, y + 4)
  }
  def getIconWidth(): Int = 7
  def getIconHeight(): Int = 5

}
