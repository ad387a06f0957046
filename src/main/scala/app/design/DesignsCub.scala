/*
 * Renderer function types, each taking a styled component and a UI.Graph.
 */
package app.design

import ui._

object DesignsCub {
  type BGRender = (FullStyle, UI.Graph) => Unit
  type BGRenderEx = (FullStyle, UI.Graph, Any) => Unit
  type FrameRender = (StyleCompo, UI.Graph) => Unit
}
