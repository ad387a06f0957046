/*
 * Drawing routines for one UI look. Each val is a function that takes a styled component and a
 * UI.Graph and paints a background, header, button or selector state. The two setup methods
 * instead return functions that install a gradient paint on the graph's Graphics2D.
 */
package app.design

import java.awt.{Color, LinearGradientPaint, MultipleGradientPaint, RadialGradientPaint}

import ui._
import app.design.DesignsCub.{BGRender, FrameRender}
import app.Images
import assist.StraddleSelector

object DesignCubBlack {

  val desktopRender: BGRender = (a, g) => {
    a.paint(g)
    g.draw(a.getIconImage, (a.client.w-a.icon.getIconWidth)/2, (a.client.h-a.icon.getIconHeight)/2, a.icon.getIconWidth, a.icon.getIconHeight, Style.CENTER, Style.CENTER)
  }

  /**
   * Tiles the header image from x = 0 in client.w / width + 1 copies, so a width of 250 with
   * 100-pixel tiles draws at 0, 100 and 200.
   */
  val headerRender: FrameRender = (a,g) => {
    val icon = Images('header_bg)
    for( i <- 0 to a.client.w/icon.getIconWidth) g.draw(icon, i * icon.getIconWidth, 0, icon.getIconWidth, icon.getIconHeight, Style.LEFT, Style.TOP)
  }

  val buttonRender: BGRender = (a,g) => {
    if(a.getBgColor != null){
      g.color = a.getBgColor
      g.fillRoundRect(0, 0, a.client.w, a.client.h)
    }
    if(a.getBorderColor != null){
      g.color = a.getBorderColor
      g.drawRoundRect(0,0, a.client.w, a.client.h)
    }
  }

  val radioSButtonRender: FrameRender = (a,g) => {
    a match {
      case radio: RadioSButton =>
        g.color = radio.getStyle.bgColor(radio)
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      case _ =>
    }
  }

  /**
   * Starts 8 pixels left of the origin and widens by 8, so the right edge still ends at client.w
   * while the left rounded corner lies past the component's edge. A null colour skips its step.
   */
  val filterButtonRender: BGRender = (a,g) => {
    if(a.getBgColor != null) {
      g.color = a.getBgColor
      g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
    if(a.getBorderColor != null){
      g.color = a.getBorderColor
      g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
  }

  /**
   * Cases are tried in order, so pressed states win over rollover. press_off is used only when the
   * style defines it, and rollover_off applies to any component, not only StraddleSelector.
   */
  val straddleRender: BGRender = (a,g) => {
    g.color = a match {
      case sel: StraddleSelector if sel.isRollover && sel.isPress && sel.isCheck => a.style.asColor('press_on)
      case sel: StraddleSelector if sel.isRollover && sel.isPress && a.style.contains('press_off) => a.style.asColor('press_off)
      case sel: StraddleSelector if sel.isRollover && sel.isEnabled && sel.isCheck => a.style.asColor('rollover_on)
      case _ if a.isRollover && a.isEnabled  =>a.style.asColor('rollover_off, a.strong)
      case sel: StraddleSelector if sel.isCheck => a.style.asColor('on)
      case _ => a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }

  /**
   * The returned function sets a vertical gradient from y = 0 to y = h with five stops, and
   * REFLECT mirrors it beyond h.
   */
  def goldSetup(h: Int):UI.Graph => Unit = {
    val distDeskTop: Array[Float] = Array(0.0f, 0.3f, 0.55f, .8f, 1.0f)
    val colorsDeskTop: Array[Color] = Array(new Color(14337142), new Color(16249793), new Color(16249793), new Color(14337142), new Color(11305786))
    (g: UI.Graph) => g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT))
  }

  /**
   * Radial gradient centred at (x, y) with radius r, and NO_CYCLE keeps the outer colour past r.
   */
  def spaceBlackSetup(x:Int,y: Int, r:Int): UI.Graph => Unit = {
    val distDeskTop: Array[Float] = Array(0.0f, 1.0f)
    val colorsDeskTop: Array[Color] = Array(new Color(0x303030), new Color(0x0d0d0d))
    (g: UI.Graph) => g.g2.setPaint(new RadialGradientPaint(x, y, r, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.NO_CYCLE))

  }
}
