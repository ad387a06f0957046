/*
 * Arranges children round-robin into xMax columns of equal width, stacking each column downward.
 * Measuring sums each column's child heights and reports the tallest column plus row gaps.
 */
package app

import app.MenuAccountPopupEdit._
import app.UpOneItem._padding
import ui._

class UpGridView() extends Compo {
  val max_view_column = MenuAccountPopupEdit.xMax

  val gapH = 4
  val gapW = 4

  padding(6, 6, 6, 6)

  // Children are placed round-robin into xMax columns, each column stacking downwards
  onLayout = () => {
    val y = padding.top
    // Holds the next free y for each column, starting at the top padding.
    val ys = List.fill(MenuAccountPopupEdit.xMax)(y).toArray
    children.zipWithIndex.foreach { case (c, i) =>
      c.doMeasure()
      val col = i % xMax
      val x = col * (editPartsWidth(tool) + _padding.left_right + gapW) + padding.left
      c.doLayoutWith(c.scroll.w, c.scroll.h)
      c.offset(x, ys(col))
      ys(col) += c.scroll.h + gapH
    }
  }
  onMeasure = () => {
    // Ceiling division, so 5 children in 2 columns give 3 rows.
    val rowNum = (children.size + xMax - 1) / xMax
    val hs = List.fill(MenuAccountPopupEdit.xMax)(0).toArray
    children.zipWithIndex.foreach { case (c, i) =>
      c.doMeasure()
      // Child i joins column i mod xMax, matching the layout pass.
      val sel = i % xMax
      hs(sel) += c.scroll.h
    }
    ((editPartsWidth(tool) + _padding.left_right) * max_view_column + (max_view_column - 1) * gapW + padding.left_right,
      hs.max + padding.top_bottom + gapH * (rowNum - 1))
  }
}
