/*
 * Shows one centered link label, sized to its tallest child's height plus vertical padding.
 */
package assist

import ui._

class LinkedTextNoValueRow(_id: String, title: String) extends Compo {

  val label = LinkLabel(title)
  label.halign = Style.CENTER
  label.valign = Style.CENTER
  append(label)

  onMeasure = () => {

    children.foreach{ c =>
      c.doMeasure()
    }

    val w = children.map(c => c.scroll.w).reduce(_ + _ + 5)
    val h = children.map(c => c.scroll.h).max

    (-1, h + padding.top_bottom)

  }

  onLayout = () => {
    val y = padding.top
    var x = padding.left
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    children.foreach{ c =>
      c.doMeasure()
      c.doLayout()
      // Centers each child in the padded width; with w=100 and a 40-wide child the offset is
      // padding.left plus 30.
      c.offset(x = x + (w / 2 - c.scroll.w / 2), y = y)
      x += c.scroll.w + 5
    }
  }

}
