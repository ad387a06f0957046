/*
 * Draws a pill-shaped label: a round rectangle filled and outlined in the style colors inside the
 * padding, with textProp's text centred, skipped when null or empty.
 */
package orderform

import ui._
import ui.UI.Graph

// 角丸の枠の中央にテキストを描画するラベル
class RoundedCompo(textProp: () => String) extends FullStyle {

  this.styleId = 'chartOrderSpread

  override def paint(g: Graph): Unit = {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    // A corner radius equal to the height makes the ends fully round.
    val rounded = h
    g.color = getBgColor
    g.fillRoundRect(x, y, w, h, rounded)
    g.color = getBorderColor
    g.drawRoundRect(x, y, w, h, rounded)

    val s = textProp()
    if (s != null && s.length > 0) {
      g.color = getTextColor
      g.font = font
      g.draw(textProp(), padding.left, padding.top + 1, client.w - padding.left_right, client.h - padding.top_bottom, Style.CENTER, Style.CENTER)
    }
  }

}
