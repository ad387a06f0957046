/*
 * A component whose only behavior is reporting a size, 110 by 34 by default, with an empty layout
 * step.
 */
package assist

import ui._

final class GridItemEmptyButton(_id: Symbol) extends Compo {
  id = _id

  onMeasure = () => (110, 34)

  onLayout = () => {}
}

object GridItemEmptyButton {
  def apply(_id: Symbol, btnSize: Size): GridItemEmptyButton = {
    val btn = new GridItemEmptyButton(_id)
    // Overrides the constructor's fixed 110 by 34 measurement with the requested size.
    btn.onMeasure = () => (btnSize.w, btnSize.h)
    btn
  }
}
