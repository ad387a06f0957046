/*
 * Arranges child components in rows of max_view_column each. Measuring sums the heights of full
 * rows and computes a fixed width, while layout measures each child again before offsetting it.
 */
package app

import ui._

class BottomGridView extends Compo {
  val max_view_column = MenuAccountPopupEdit.xMax
  val gapH = 9
  val gapW = 4

  padding(6, 6, 6, 6)

  // Lays children out left to right, wrapping after max_view_column items
  onLayout = () => {
    var x = padding.left
    var y = padding.top
    var cur_width = 0
    children foreach { ch =>
      ch.doMeasure()
      ch.doLayoutWith(ch.scroll.w,ch.scroll.h)
      ch.offset(x, y)
      cur_width += 1
      x += ch.client.w + gapW
      if (cur_width >= max_view_column) {
        // Row height comes from the child that closes the row, not the tallest child in it.
        x = padding.left; y += ch.client.h + gapH; cur_width = 0
      }
    }
  }
  onMeasure = () => {
    var h = 0
    var cur_width = 0
    children foreach { c =>
      c.doMeasure()
      cur_width += 1
      // Only full rows add height: with 4 columns, 5 children add just one row's height.
      if (cur_width >= max_view_column) {
        h += c.scroll.h + gapH
        cur_width = 0
      }
    }
    (((MenuAccountPopupEdit.editPartsWidth(tool) * max_view_column) + padding.left_right +
        (max_view_column - 1) * gapW),
      h + padding.top_bottom + 24)
  }
}
