/*
 * Draws the two flag images of a currency pair side by side at a fixed 36 by 12 size. Assigning cp
 * loads both icons from the pair's nationalFlag entries, so it must happen before painting. Both
 * paint and paintWithPos place the right icon just after the left icon's width.
 */
package app

import raptor.CP
import ui._

/** 国旗のコンポーネント
 *
 */
class NationalFlag extends Compo with Paintable {
  padding(0, 0, 0, 0)

  protected var _cp: CP = _

  def cp:CP=_cp
  def cp_=(value:CP): Unit ={
    _cp = value

    iconL = Images(cp.nationalFlag._1)
    iconR = Images(cp.nationalFlag._2)
  }

  var iconL: Icon = _
  var iconR: Icon = _

  onMeasure = () => {
    (NationalFlag.imagesSize.w,
      NationalFlag.imagesSize.h)
  }

  override def paint(g: UI.Graph): Unit = {
    val y = padding.top
    val x = padding.left
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    g.draw(iconL, x, y, w, h, Style.LEFT, Style.CENTER)
    g.draw(iconR, x + iconL.getIconWidth(), y, w, h, Style.LEFT, Style.CENTER)
  }

  def paintWithPos(g: UI.Graph, x: Int, y: Int, w: Int, h: Int): Unit = {
    g.draw(iconL, x, y, w, h, Style.LEFT, Style.CENTER)
    g.draw(iconR, x + iconL.getIconWidth(), y, w, h, Style.LEFT, Style.CENTER)
  }
}

object NationalFlag {
  val imagesSize = Size(36, 12)
}
