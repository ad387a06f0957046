/*
 * Aliases for the renderer function shapes that the theme objects assign.
 */
package app.design

import ui.UI._
import ui._

object Designs {
  type BGRender=(FullStyle,Graph)=>Unit
  type BGRenderEx=(FullStyle,Graph,Any)=>Unit
  type FrameRender=(StyleCompo,Graph)=>Unit
}
