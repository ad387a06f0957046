/*
 * Draws recorded mouse clicks as small red dots above other components. Maps of click data become
 * click parameters holding a position and a side. The base plotter paints each dot at its raw
 * coordinates. The subclass shifts buy clicks by the ask cell's x offset and sell clicks by the
 * bid cell's, and paints nothing until a panel is set.
 */
package orderform

import ui.{Compo, Paintable, Unclickable}
import java.awt.Color
import raptor.RSide
import MousePosPlotter._
import ui.UI.Graph

object MousePosPlotter {
  val plotWidth = 5
  /**
   * Integer division makes this 2, used to center the 5-pixel dot horizontally.
   */
  val plotR = plotWidth/2
}

class MousePosPlotter extends Compo with Paintable with Unclickable {
  protected var clickParamList:Seq[ClickParam] = Seq.empty
  def setClickParamList(list:Seq[Map[String,Any]]) {
    clickParamList = list.map(p => {
      val clickParam = new ClickParam()
      // Missing keys default to 0, and a value that is not an Int fails at the cast.
      clickParam.mousePos = (p.getOrElse("mousePosX", 0).asInstanceOf[Int], p.getOrElse("mousePosY", 0).asInstanceOf[Int])
      clickParam.side = RSide.getByCode(p.getOrElse("side", 0).asInstanceOf[Int])
      clickParam
    })
  }
  z = 1000 //very top

  onMeasure = () => (10,10)
  override def paint(g:Graph) {
    g.antiOn
    g.color = Color.RED
    clickParamList.foreach(p => g.sg.fillOval(p.mousePos._1, p.mousePos._2, plotWidth, plotWidth))
    g.antiOff
  }
}

class RatePanelPlotter extends MousePosPlotter {
  private var ratePanel:Option[RatePanel] = None
  def setRatePanel(p:Option[RatePanel]) {ratePanel = p}

  // buy clicks are drawn relative to the ask cell, sell clicks relative to the bid cell
  override def paint(g:Graph) {ratePanel.foreach(rp => {
    g.antiOn
    g.color = Color.RED
    clickParamList.foreach(p => {
    p.side match {
      case RSide.BUY => g.sg.fillOval(-plotR + rp.ask.offset.x + p.mousePos._1, p.mousePos._2, plotWidth, plotWidth)
      case RSide.SELL => g.sg.fillOval(-plotR + rp.bid.offset.x + p.mousePos._1, p.mousePos._2, plotWidth, plotWidth)
      // Clicks with any other side draw nothing.
      case _ =>
    }
    })
    g.antiOff
  })}
}
