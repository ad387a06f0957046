/*
 * A color swatch button that paints its stored color as its background and draws a red border when
 * selected. A click fires onColorSelect carrying its id, and a double click fires onDoubleClicked
 * carrying its color unless its id is 'selectingColor.
 */
package assist

import java.awt.Color

import ui.{Compo, StyleCompo, Event}
import ui.UI._

class ColorSelectButton(_id: Symbol) extends Compo with StyleCompo with ColorAccessor {
  self =>

  id = _id
  styleId = 'menu_des_btn
  onMeasure = () => (21, 17)

  onClick { e =>
    fireEvent(new Event('onColorSelect, self, id))
    e.consume()
  }

  onClickD { (_, me) =>
    if (me.clickCount == 2 && id != 'selectingColor) fireEvent(new Event('onDoubleClicked, self, getColor))
  }

  private var _color = Color.WHITE
  def getColor(): Color = _color
  def setColor(c: Color) = { _color = c }

  private var _selected = false
  def selected = _selected
  def selected_=(value: Boolean) = { _selected = value }

  override def paint(g: Graph) = {
    this.background = _color
    super[StyleCompo].paint(g)
    val (x, y, w, h) = (0, 0, client.w, client.h)
    if (selected) {
      g.color = Color.RED
      // Width and height minus one keep the border inside the client area.
      g.sg.drawRect(x, y, w - 1, h - 1)
    }
  }

}
