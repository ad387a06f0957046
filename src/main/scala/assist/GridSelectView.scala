/*
 * Places children left to right in rows of max_view_column cells, each laid out at itemSize, and
 * measures the grid from child count and padding.
 */
package assist

import ui._

// 按固定列数排列等尺寸子项的网格
class GridSelectView(
  _id:               Symbol,
  itemSize:          Size,
  val max_view_column: Int = 3          // 每行列数
) extends Compo {
  this.id = _id
  onLayout = { () =>
    var x = this.padding.left
    var y = this.padding.top
    var cur_width = 0
    children.foreach { ch =>
      ch.doMeasure()
      ch.doLayoutWith(itemSize.w, itemSize.h)
      ch.offset(x, y)
      cur_width += 1
      // The next column starts after this child's client width, not after itemSize.w.
      x += ch.client.w
      // 一行排满后换到下一行
      if (cur_width >= max_view_column) {
        x = padding.left
        y += ch.client.h
        cur_width = 0
      }
    }
  }
  onMeasure = { () =>
    // Rows round up, so 7 children in 3 columns give 3 rows.
    val rowNum = 
      if (children.size % max_view_column == 0) children.size / max_view_column else children.size / max_view_column + 1
    (
      max_view_column * itemSize.w + padding.left_right,
      rowNum * itemSize.h          + padding.top_bottom
    )
  }
}
