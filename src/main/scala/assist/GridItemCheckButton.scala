/*
 * Builds a fixed-size check-button component that stretches its first child across its client
 * area.
 */
package assist

import ui._

object GridItemCheckButton {
  def apply(_id: Symbol, btnSize: Size) = {
    val btn = new GridItemCheckButton(_id)
    // Children are measured, but btnSize is reported regardless of their sizes.
    btn.onMeasure = () => {
      btn.children.foreach(_.doMeasure())
      (btnSize.w, btnSize.h)
    }
    btn
  }
}

final class GridItemCheckButton(_id: Symbol) extends Compo {
  id = _id
  onMeasure = () =>
    (110, 34)
  onLayout = () => {
    val ch = children.next()
    ch.doLayoutWith(client.w, client.h)
    ch.offset(0, 0)
  }
}
