/*
 * Shows a popup row of radio buttons, one for each entry in orderTypeMap, with the button equal to
 * initialOrderType checked at the start. Each button draws its own label, which depends on the
 * side. onSelect delays its callback so that it reads the final checked type. Measuring adds up
 * the child widths, and layout places the children from left to right.
 */
package assist

import javax.swing.Timer
import raptor.{ROrderType, RSide}
import ui.ListenerHandler
import ui.PopupLocater
import ui.RadioGroup
import ui.RadioSButton
import ui._
import ui.Style.CENTER

final class OrderTypeSelect(val initialOrderType: ROrderType, val orderTypeMap: Seq[ROrderType], val side: RSide) extends Compo with StyleCompo with RadioGroup with PopupLocater.PopupOffsetter {
  def popupOffset = (84, 24)

  class OrderRadio(val orderType: ROrderType) extends RadioSButton(Symbol(orderType.code.toString), orderType.text)
  
  private var ketteiTimer:Timer = null
  
  def onSelect(f: ROrderType => Unit): ListenerHandler = {
    on('onToggle) { e: Event =>
      // Every toggle inside the 80 ms window shares one pending timer, so a burst of toggles, such
      // as one button unchecking and another checking, gives a single call to f with the final
      // selection.
      if (ketteiTimer == null) {
        ketteiTimer = UI.delay(80) {
          ketteiTimer = null
          f(selected)
        }
      }
    }
  }

  def getValue() = selected

  /**
   * Returns the first checked button's type, or null when no button is checked.
   */
  def selected = {
    val v = children.collect { case c: OrderRadio => c }.find(_.isCheck).map(_.orderType)
    v match {
      case None    => null
      case Some(v) => v
    }
  }

  id = 'orderTypeSelect
  styleId = 'popupwindow

  for (t <- orderTypeMap) {
    val btn = new OrderRadio(t) {
      override def paint(g: UI.Graph): Unit = {
        val style = getStyle
        style.style.asFrameRender('bgrender).foreach(_(this, g))
        val (x, y) = (padding.left, padding.top)
        val (w, h) = (client.w - padding.left_right, client.h - padding.top_bottom)

        g.color = style.color
        g.font = style.font
        // The drawn label comes from getOrderTypeText2 with the side, not from the text given to
        // the constructor.
        val s = ROrderType.getOrderTypeText2(t, side)
        g.draw(s, x, y, w, h, CENTER, CENTER)
      }
    }
    btn.onMeasure = () => (90, 22)
    btn.isEnabled = true
    btn.isCheck = initialOrderType == t
    append(btn)
  }

  padding(12, 12, 12, 12)

  private val hgap = 6

  onMeasure = { () =>
    children.foreach(_.doMeasure())
    // This needs at least one child, because reduce throws on an empty list. Three 90-wide buttons
    // give ((90+90+6)+90+6) = 282, and the padding raises it to 306.
    val w = children.map(_.scroll.w).reduce(_ + _ + hgap)
    val h = children.map(_.scroll.h).max
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = { () =>
    var (x, y) = (padding.left, padding.top)
    val (w, h) = (client.w - padding.left_right, client.h - padding.top_bottom)

    for (c <- children) {
      c.doLayout()
      // Centres each child vertically inside the padded height.
      c.offset(x, y + (h - c.client.h) / 2)
      x += c.client.w
      x += hgap
    }
  }

  /**
   * Fills, then outlines, a rounded rectangle over the whole client area.
   */
  override def paint(g: UI.Graph): Unit = {
    var (x, y) = (padding.left, padding.top)
    val (w, h) = (client.w - padding.left_right, client.h - padding.top_bottom)
    g.color = background
    g.fillRoundRect(0, 0, client.w, client.h)
    g.color = border
    g.drawRoundRect(0, 0, client.w, client.h)
  }
}
