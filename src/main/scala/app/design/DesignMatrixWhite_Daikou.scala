/*
 * Builds the paint routines for the light theme as closures over a style and a graphics wrapper.
 * The desktop routine fills the whole client area with a three-stop green radial gradient. The
 * header routine paints a light grey background, then a green notched strip along the top edge,
 * then a one-pixel grey rule at y = 51. Each routine sets its paint or colour immediately before
 * the fill that uses it.
 */
package app.design

import java.awt.Color
import java.awt.MultipleGradientPaint
import java.awt.RadialGradientPaint

import ui.FullStyle
import ui.StyleCompo
import ui.UI
import util.ColorUtil

object DesignMatrixWhite_Daikou {

  private val distDeskTop = Array[Float](0f, 0.4f, 1f)
  private val colorsDeskTop = Array[Color](
    new Color(0xCEEECE),
    new Color(0x3AC273),
    new Color(0x00451D))

  val desktopRender = {

    val impl = (a: FullStyle, g: UI.Graph) => {
      val paddingLeft = a.padding.left
      val paddingTop = a.padding.top

      val w = a.client.w - a.padding.left_right
      val h = a.client.h - a.padding.top_bottom

      // The radius is half the longer inner side, so 800x600 gives 400. Outside that circle,
      // NO_CYCLE keeps the last, darkest colour.
      val r = if (w > h) w / 2 else h / 2

      // The centre is taken from the origin, at (w/2, h/2).
      val radialGradientPaint = new RadialGradientPaint(
        w / 2,
        h / 2,
        r,
        distDeskTop,
        colorsDeskTop,
        MultipleGradientPaint.CycleMethod.NO_CYCLE)
      g.g2.setPaint(radialGradientPaint)
      g.sg.fillRect(0, 0, a.client.w, a.client.h)
    }
    impl

  }

  val headerRender = {
    val impl = (a: StyleCompo, g: UI.Graph) => {
      g.color = ColorUtil.parse("#F2F2F2")
      g.sg.fillRect(0, 0, a.client.w, a.client.h - 1)

      // With w = 100, the points are (0,0) (100,0) (100,5) (52,5) (48,2) (0,2). That gives a strip
      // 2 px deep on the left and 5 px deep on the right, with a slanted step across x 48..52.
      val xPoints = Array[Int](
        0, a.client.w, a.client.w,
        (a.client.w / 2) + 2, (a.client.w / 2) - 2, 0)

      val yPoints = Array[Int](
        0, 0, 5, 5, 2, 2)
      g.color = ColorUtil.parse("#00B443")
      g.antiOn()
      g.sg.fillPolygon(xPoints, yPoints, 6)
      g.antiOff()

      g.color = ColorUtil.parse("#D9D9D9")
      g.sg.fillRect(0, 51, a.client.w, 1)

    }
    impl

  }
}
