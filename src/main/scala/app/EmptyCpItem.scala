/*
 * Placeholder for an unused slot: it takes the right-list item size and paints only a rectangle
 * inside its padding, in the style's border color.
 */
package app

import ui._

/** 空き枠を表示するコンポーネント。
 *
 */
class EmptyCpItem() extends Compo with StyleCompo {
  styleId = 'empty_cp_item

  padding(16, 8, 16, 8)

  onMeasure = () => {

    (MyCpRowValue.itemSizeR(tool).w,
      MyCpRowValue.itemSizeR(tool).h)

  }

  override def paint(g: UI.Graph): Unit = {
    val y = padding.top
    val x = padding.left
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    g.color=border
    g.sg.drawRect(x,y,w,h)
  }
}
