/*
 * These renders draw components of the white design, and each one takes a styled component and a
 * graph. They fill or outline the component's client rectangle in colours from its style and keep
 * no state between calls.
 */
package app.design

import ui.FullStyle
import ui.RadioSButton
import assist.StraddleSelector

object DesignBeginnerFXWhite_Daikou{
  import DesignsBeginnerFX_Daikou._
  
  val desktopRender:BGRender = (a, g)=>{
    a.paint(g)
  }
  
  val headerRender:FrameRender = (a, g)=>{
    g.color = util.ColorUtil.parse("#CDFF00")
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }
  
  /**
   * Either colour may be null, and then that step is skipped, so a component can have only a fill,
   * only a border, or neither.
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
  
  /**
   * Components that are not RadioSButton are left unpainted.
   */
  val radioSButtonRender:FrameRender = (a, g)=>{
    a match {
      case a:RadioSButton =>
        g.color = a.getStyle.bgColor(a)
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      case _ =>
    }
  }
  
  /**
   * The fill and border start at x = -8 and are 8 wider, which pushes the left rounded corners
   * outside the client area.
   */
  val filterButtonRender:BGRender = (a, g)=>{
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
      case a:StraddleSelector if a.isRollover && a.isPress && a.isCheck  => a.style.asColor('press_on)
      case a:StraddleSelector if a.isRollover && a.isPress && a.style.contains('press_off) =>
        a.style.asColor('press_off)
      case a:StraddleSelector if a.isRollover && a.isEnabled && a.isCheck  => a.style.asColor('rollover_on)
      // This case also catches FullStyle components that are not selectors, and passes their
      // strong flag to asColor.
      case a:FullStyle if a.isRollover && a.isEnabled                      => a.style.asColor('rollover_off, a.strong)
      case a:StraddleSelector if a.isCheck                                 => a.style.asColor('on)
      case _                                                                         => a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color = a.getBorderColor()
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }

}
