/*
 * Function shapes for style renderers; BGRenderEx adds one extra untyped argument.
 */
package app.design

import ui._
import ui.UI._

/** デザインを提供するオブジェクト */
object DesignCub_Daikou {
	type BGRender = (FullStyle, Graph) => Unit
	type BGRenderEx = (FullStyle, Graph, Any) => Unit
	type FrameRender = (StyleCompo, Graph) => Unit
}
