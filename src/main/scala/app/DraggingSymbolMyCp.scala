/*
 * Marker drawn while a My-currency item is dragged: a half-transparent black fill over the whole
 * component, outlined by a one-pixel green border.
 */
package app

import ui.{Compo, Paintable}

import java.awt.Color

/** My通貨用のドラッグ中シンボル
 */
class DraggingSymbolMyCp extends Compo with Paintable {
  override def paint(g: ui.UI.Graph): Unit = {
    super.paint(g)

    // 半透明の黒色
    g.color=(new Color(0, 0, 0, 128))
    g.sg.fillRect(0,0,client.w,client.h)

    // 緑枠
    g.color=(Color.green)
    g.sg.drawRect(0,0,client.w-1,client.h-1)
  }
}
