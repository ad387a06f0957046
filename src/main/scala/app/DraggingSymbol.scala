/*
 * Paints a half-transparent black box outlined in green over whatever the inherited paint draws.
 */
package app

import ui.UI._
import java.awt.Color

class DraggingSymbol extends ui.Compo with ui.Paintable {
  override def paint(g:Graph) {
    super.paint(g)
    g.color = new Color(0,0,0,128)
    g.sg.fillRect(0,0,client.w,client.h)
    g.color = Color.green
    // Subtracting one keeps the outline's right and bottom edges inside the client area.
    g.sg.drawRect(0,0,client.w-1,client.h-1)
  }
}
