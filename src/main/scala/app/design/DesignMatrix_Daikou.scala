/*
 * Builds the same desktop and header routines in a darker scheme: a deeper green gradient and a
 * red header with a near-black strip and rule. It adds a factory for cell painters that draw a
 * trapezoid title tab. The tab's width comes from the TradeAccountInfo passed as the untyped extra
 * argument.
 */
package app.design

import java.awt.Color
import java.awt.MultipleGradientPaint
import java.awt.Polygon
import java.awt.RadialGradientPaint

import app.TradeAccountInfo
import ui.FullStyle
import ui.StyleCompo
import ui.UI
import util.ColorUtil

object DesignMatrix_Daikou {

  private val distDeskTop = Array[Float](0f, 0.4f, 1f)
  private val colorsDeskTop = Array[Color](
    new Color(0xA7FF9C),
    new Color(0x5D9959),
    new Color(0x133315))

  val desktopRender = {

    val impl = (a: FullStyle, g: UI.Graph) => {
      val paddingLeft = a.padding.left
      val paddingTop = a.padding.top

      val w = a.client.w - a.padding.left_right
      val h = a.client.h - a.padding.top_bottom

      val r = if (w > h) w / 2 else h / 2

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
      g.color = ColorUtil.parse("#F1220B")
      g.sg.fillRect(0, 0, a.client.w, a.client.h - 1)

      val xPoints = Array[Int](
        0, a.client.w, a.client.w,
        (a.client.w / 2) + 2, (a.client.w / 2) - 2, 0)

      val yPoints = Array[Int](
        0, 0, 5, 5, 2, 2)
      g.color = ColorUtil.parse("#1A1A1A")
      g.antiOn()
      g.sg.fillPolygon(xPoints, yPoints, 6)
      g.antiOff()

      g.color = ColorUtil.parse("#1A1A1A")
      g.sg.fillRect(0, 51, a.client.w, 1)

    }
    impl

  }

  /**
   * The colour string is parsed once, when the painter is created, not on every paint.
   */
  def tradeAccoutnCellRender(bgCl: String) = {
    val bgColor = ColorUtil.parse(bgCl)

    val impl = (a: FullStyle, g: UI.Graph, ex: Any) => {
      // ex must be a TradeAccountInfo, or this cast throws a ClassCastException.
      val maxTitleWidth = ex.asInstanceOf[TradeAccountInfo].maxTitleWidth

      val triW = 11
      val recH = 20
      // With client.w = 200 and maxTitleWidth = 50, the width is max(72, 178*5/9 = 98) = 98, which
      // is centred at recX = 51.
      var recW: Double = math.max(maxTitleWidth + triW * 2, (a.client.w - triW * 2) * 5 / 9)

      // center the title box if it fits, otherwise stretch it over the whole width
      val recX =
        if (a.client.w - a.padding.left_right >= recW) {
          ((a.client.w - recW) / 2).toInt
        } else {
          // The fallback makes the top edge span the full width, from recX - triW = 0 to w.
          recW = a.client.w - triW * 2
          triW
        }

      val recY = 0

      g.color = bgColor

      // trapezoid: wider at the top by triW on each side
      g.antiOn()
      // With recX = 51 and recW = 98, the top edge runs from 40 to 160 and the bottom edge from 51
      // to 149 at y = 20.
      g.sg.fillPolygon(new Polygon(Array(recX - triW, recX + recW.toInt + triW, recX + recW.toInt, recX), Array(0, 0, recH, recH), 4))
      g.antiOff()
    }
    impl
  }
}
