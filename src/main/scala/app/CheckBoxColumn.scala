/*
 * Column that draws the style's 'icon_on image, left-aligned and vertically centred, in cells
 * holding true and leaves all other cells blank.
 */
package app

import ui._

class CheckBoxColumn(_id:Symbol, _attr:Attr) extends Column(_id,_attr){
  styleId = 'checkbox

  private var iconOn:Icon = _
  override def onChangeStyle(): Unit = {
    super.onChangeStyle
    // Cached here so paint need not look the icon up on each call.
    iconOn = style.asImage('icon_on)
  }
  override def paint(table: Table, rowRender: RowRender, data:Any, g: UI.Graph, w: Int, h: Int): Unit =
    data match {
      case true => g.draw(iconOn, 0, 0, iconOn.getIconWidth(), h, Style.LEFT, Style.CENTER)
      case _ =>
    }
}
