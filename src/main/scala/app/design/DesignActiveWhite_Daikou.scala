/*
 * Holds the light theme's painters, which match the dark theme's button, filter button, radio and
 * selector painters. They differ in using a red and light grey header and in letting the desktop
 * component paint itself.
 */
package app.design

import app.design.Designs._
import assist.StraddleSelector
import ui.{FullStyle, RadioSButton, StyleCompo}
import util.ColorUtil

object DesignActiveWhite_Daikou {

  /**
   * Delegates to the component's own paint, so no theme gradient is drawn here.
   */
  val desktopRender : BGRender = (a : FullStyle, g) => {
    a.paint(g)
  }

  /**
   * As in the dark theme, the separator at row 46 is fixed and does not follow the client height.
   */
  val headerRender : FrameRender = (a : StyleCompo, g) => {
    g.color = ColorUtil.parse("#D7273B")
    g.sg.fillRect(0, 0, a.client.w, a.client.h - 1)
    g.color = ColorUtil.parse("#D9D5D6")
    g.sg.fillRect(0, 46, a.client.w, 1)
  }

  val buttonRender : BGRender = (a : FullStyle, g) => {
    val bgColor = a.getBgColor
    if(bgColor != null){
      g.color = bgColor
      g.fillRoundRect(0, 0, a.client.w, a.client.h)
    }
    val borderColor = a.getBorderColor
    if(borderColor != null) {
      g.color = borderColor
      g.drawRoundRect(0, 0, a.client.w, a.client.h)
    }
  }

  val radioSButtonRender: FrameRender = (a : StyleCompo, g) => a match {
    case b: RadioSButton =>
      g.color = b.getStyle.bgColor(b)
      g.fillRoundRect(0, 0, a.client.w, a.client.h)
    case _ =>
  }

  /**
   * The 8 pixel leftward shift pushes the left rounded corners to negative x while the right edge
   * stays at the client width.
   */
  val filterButtonRender : BGRender = (a : FullStyle, g) => {
    val bgColor = a.getBgColor
    if(bgColor != null){
      g.color = bgColor
      g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
    val borderColor = a.getBorderColor
    if(borderColor != null) {
      g.color = borderColor
      g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
  }

  val straddleRender : BGRender = (a : FullStyle, g) => {
    // 背景
    g.color = (a match {
      // The first match wins, so a checked selector under the pointer shows 'rollover_on even when
      // pressed.
      case a : StraddleSelector if a.isRollover && a.isEnabled && a.isCheck => a.style.asColor('rollover_on)
      case a : StraddleSelector if a.isCheck && a.isPress => a.style.asColor('press_on)
      case a : StraddleSelector if a.isCheck => a.style.asColor('on)
      case a if a.isRollover && a.isEnabled => a.strong
      case a => a.style.asColor('off)
    })
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    // 枠線
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }

}
