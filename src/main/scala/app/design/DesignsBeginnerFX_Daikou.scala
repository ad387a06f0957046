/*
 * Names render function types: FullStyle or StyleCompo with a graph, optionally an extra argument.
 */
package app.design

import ui.{FullStyle, StyleCompo, UI}

object DesignsBeginnerFX_Daikou {
  type BGRender      = (FullStyle, UI.Graph) => Unit 
  type BGRenderEx    = (FullStyle, UI.Graph, Any) => Unit
  type FrameRender   = (StyleCompo, UI.Graph) => Unit  
  
}
