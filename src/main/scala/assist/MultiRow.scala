/*
 * Stacks horizontal rows of items vertically, six apart.
 */
package assist

import ui._

trait MultiRow extends Compo {
  Layout.setVerticalLayoutTo(this, 6)
  /**
   * Copied into each new row's layout, so later changes affect only rows created afterwards.
   */
  var itemGap = 24
  def newLine(): Compo = {
    val a = new Compo {}
    Layout.setHorizontalLayoutTo(a, itemGap)
    append(a)
    a
  }
  def appendRow(items : Traversable[Compo]): Unit = {
    val r = newLine()
    items.foreach {r.append(_)}
  }
}
