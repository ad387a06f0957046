/*
 * Draws a button with rounded corners that sizes itself from the width of its fixed label plus
 * padding. It fills with a vertical two-colour red gradient whose colours depend on press and
 * rollover state. If a border colour is set it outlines the button, then draws the label twice so
 * it looks embossed.
 */
package app

import java.awt.Color

import ui.UI.Graph
import ui._
import util.ColorUtil._
import util._

/**
  * 新規口座開設ボタン。
  */
class KozaKaisetsuButton(_id:Symbol) extends FullStyle{
  id = _id

  border = parse("#CCC")
  color = parse("#FFF")
  font = Fonts('M17)

  padding.set(24,4,24,4)

  val text = "新規口座開設"

  var stringWidth:Int = 0
  onMeasure = {()=>
    // The width is kept in a field so that paint can use it. The height is the font height plus
    // the vertical padding.
    stringWidth = (tool.stringWidth(fm, text) * 1.0).toInt
    (stringWidth + padding.left_right,
      fm.height + padding.top_bottom)
  }
  private val dist = Array(0f, 1f)
  private val colorsNormal = Array(new Color(255,45,45), new Color(255,151,151))
  private val colorsHover = Array(new Color(255,30,30), new Color(255,135,135))
  /**
   * Pressing uses the same gradient as the normal state, so only rollover changes the look.
   */
  private val colorsClick = colorsNormal
  override def paint(g:Graph): Unit = {
    import g._

    // ボタン背景
    g.g2.setPaint(new java.awt.LinearGradientPaint(
      0f, 0f, // 開始点
      0f, client.h.toFloat, // 終了点
      dist, // グラデーションの開始・終了点
      if(isPress) colorsClick else if(isRollover) colorsHover else colorsNormal, // 開始点・終了点の色
      java.awt.MultipleGradientPaint.CycleMethod.REFLECT)) // グラデーションの繰り返し
    // The gradient runs from the top edge (first colour) to the client height (second colour).
    // Both fill and outline use a corner size of 15.
    g.fillRoundRect(0, 0, client.w, client.h, 15)

    getBorderColor() match{
      case c:Color =>
        g.color = c
        drawRoundRect(0, 0, client.w, client.h, 15)
      case _ => // none
    }

    // まず横軸だけ中央合わせ
    val tx:Int = (client.w - stringWidth)/2

    val x:Int = padding.left
    val y:Int = padding.top
    val w:Int = client.w - padding.left_right
    val h:Int = client.h - padding.top_bottom

    g.font = this.font
    val color = getTextColor()
    // This is a shadow pass: the text at half brightness, one pixel down and right, then overdrawn
    // by the real colour.
    g.color = brightness(color, 0.5f)
    draw(text, x+1, y+1, w, h, Style.CENTER, Style.CENTER)
    g.color = color
    draw(text, x, y, w, h, Style.CENTER, Style.CENTER)
  }

}
