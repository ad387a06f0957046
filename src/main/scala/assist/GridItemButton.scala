/*
 * A button for a grid that takes its label and a code from attributes, pads its content, and
 * paints an optional background with centered text. The companion apply builds one and sets the
 * size it measures to the given size.
 */
package assist

import ui._

object GridItemButton {
  def apply(_id: Symbol, attr: Attr = Attr(), _styleID: Symbol, btnSize: Size) = {
    val btn = new GridItemButton(_id, attr, _styleID)
    btn.onMeasure = () => {
      (btnSize.w, btnSize.h)
    }

    btn
  }
}

final class GridItemButton(_id: Symbol, attr: Attr = Attr(), _styleID: Symbol) extends Compo with FullStyle {
  id = _id
  styleId = _styleID
  val _text = attr.asString('text, "")
  def text = _text
  val _code = attr.asString('code, "")
  def code = _code
  padding.set(12, 6, 12, 6)
  var stringWidth = 0
  // fixed default size; the companion's apply replaces it with the given size
  onMeasure = () => {
    (76, 34)
  }

  override def paint(g: UI.Graph): Unit = {

    // A null background colour skips the fill and leaves the area unpainted.
    Option(getBgColor).foreach{ bg =>
      g.color = bg
      g.sg.fillRect(0, 0, client.w, client.h)
    }

    //text
    g.color = getTextColor
    g.font = font
    // Centers the text both ways inside the client area minus padding, which is 24 by 12 with the
    // default padding.
    g.draw(_text,
      padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom,
      Style.CENTER, Style.CENTER)
  }
}
