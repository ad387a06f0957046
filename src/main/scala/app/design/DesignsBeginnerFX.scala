/*
 * Names the renderer function signatures that the design objects implement.
 */
package app.design

import ui._
import ui.UI._

object DesignsBeginnerFX {
  type BGRender = (FullStyle, Graph) => Unit
  type BGRenderEx = (FullStyle, Graph, Any) => Unit
  type FrameRender = (StyleCompo, Graph) => Unit
}
