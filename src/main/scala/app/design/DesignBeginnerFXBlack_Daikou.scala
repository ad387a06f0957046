/*
 * Render functions here paint a component's background or frame inside its client area, using the
 * function types from DesignsBeginnerFX_Daikou, and keep no state. goldSetup and spaceBlackSetup
 * draw nothing themselves: each returns a closure that installs a gradient paint on a graph's
 * Graphics2D for later fills.
 */
package app.design

import java.awt.{Color => JColor}
import ui.FullStyle
import ui.RadioSButton
import ui.UI
import assist.StraddleSelector

object DesignBeginnerFXBlack_Daikou{
  import DesignsBeginnerFX_Daikou._
  
  val desktopRender:BGRender = (a, g)=>{
    a.paint(g)
  }
  
  val headerRender:FrameRender = (a, g)=>{
    g.color = util.ColorUtil.parse("#CDFF00")
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }
  
  /**
   * A null background or border colour skips that step; the fill comes first so the border is
   * drawn over it.
   */
  val buttonRender:BGRender = (a, g)=>{
    a.getBgColor() match {
      case null =>
      case c =>
        g.color = c
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
    }
    a.getBorderColor() match {
      case null =>
      case c =>
        g.color = c
        g.drawRoundRect(0, 0, a.client.w, a.client.h)
    }
  }
  
  val radioSButtonRender:DesignsCub.FrameRender = (a, g)=>{
    a match {
      case a:RadioSButton =>
        g.color = a.getStyle.bgColor(a)
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      case _ =>
    }
  }
  
  /**
   * The shape starts 8 pixels left of the client area and is 8 wider, so its right edge still ends
   * at client.w while its left rounded corners lie outside the area.
   */
  val filterButtonRender:DesignsCub.BGRender = (a, g)=>{
    a.getBgColor() match {
      case null =>
      case c =>
        g.color = c
        g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
    a.getBorderColor() match {
      case null =>
      case c =>
        g.color = c
        g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
  }
  
  // Fill colour is taken from the style according to the selector's state
  val straddleRender:BGRender = (a, g)=>{
    g.color = a match {
      // Cases are tried in order, and 'press_off is used only if the style defines it: an enabled
      // selector that is rolled over and pressed but unchecked, with no 'press_off, falls through
      // to 'rollover_off.
      case a:StraddleSelector if a.isRollover && a.isPress && a.isCheck  => a.style.asColor('press_on)
      case a:StraddleSelector if a.isRollover && a.isPress && a.style.contains('press_off) =>
        a.style.asColor('press_off)
      case a:StraddleSelector if a.isRollover && a.isEnabled && a.isCheck  => a.style.asColor('rollover_on)
      // This case matches any FullStyle, so components that are not selectors also get the
      // rollover colour.
      case a:FullStyle if a.isRollover && a.isEnabled                      => a.style.asColor('rollover_off, a.strong)
      case a:StraddleSelector if a.isCheck                                 => a.style.asColor('on)
      case _                                                                         => a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color = a.getBorderColor()
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }

  def goldSetup(h:Int): UI.Graph => Unit = {
    import java.awt.LinearGradientPaint
    import java.awt.MultipleGradientPaint.CycleMethod
    // The five stops pair with the five colours in a vertical gradient from y 0 to h, mirrored
    // beyond h by REFLECT; when h is 0, the returned closure throws because the start and end
    // points are the same.
    val distDeskTop = Array(0f, 0.3f, 0.55f, 0.8f, 1f)
    val colorsDeskTop = Array(new JColor(0xDAC476), new JColor(0xF7F3C1), new JColor(0xF7F3C1), new JColor(0xDAC476), new JColor(0xAC833A)  )                                     
    (g:UI.Graph) => g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, h, distDeskTop, colorsDeskTop, CycleMethod.REFLECT))  
  }

  def spaceBlackSetup(x:Int, y:Int, r:Int): UI.Graph => Unit = {
    import java.awt.MultipleGradientPaint.CycleMethod
    import java.awt.RadialGradientPaint
    val distDeskTop = Array(0f, 1f)
    val colorsDeskTop = Array(new JColor(0x303030), new JColor(0x0D0D0D) )                                     
    (g:UI.Graph) => g.g2.setPaint(new RadialGradientPaint(x, y, r, distDeskTop, colorsDeskTop, CycleMethod.NO_CYCLE))  
  }
}
