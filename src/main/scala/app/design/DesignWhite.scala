/*
 * Paint routines for a light theme that fill the same renderer slots as the dark theme but draw
 * flat colours taken from the component or its style instead of gradients.
 */
package app.design

import assist.StraddleSelector
import ui._
import util._

import Designs._

object DesignWhite {
  val desktopRender: BGRender = (a, g) => a.paint(g)
  val headerRender: FrameRender = (a, g) => {
    g.color = ColorUtil.parse("#F2F2F2")
    g.sg.fillRect(0, 0, a.client.w, a.client.h - 6)
    // The stripes sit at fixed offsets, a 2 px band at y=46 and a 4 px band at y=48, whatever the
    // header height.
    g.color = ColorUtil.parse("#C9161D")
    g.sg.fillRect(0, 46, a.client.w, 2)
    g.color = ColorUtil.parse("#04233A")
    g.sg.fillRect(0, 48, a.client.w, 4)
  }
  val buttonRender: BGRender = (a, g) => {
    val bgColor = a.getBgColor
    // A null colour skips that layer.
    if (bgColor != null) {
      g.color = bgColor
      g.fillRoundRect(0, 0, a.client.w, a.client.h)
    }
    val borderColor = a.getBorderColor
    if (borderColor != null) {
      g.color = borderColor
      g.drawRoundRect(0, 0, a.client.w, a.client.h)
    }
  }

  val radioSButtonRender: FrameRender = (a, g) => {
    a match {
      // Components that are not a RadioSButton are left unpainted.
      case b: RadioSButton =>
        g.color = b.getStyle.bgColor(b)
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      case _ =>
    }
  }

  // Drawn 8px further left so the left rounded corner is clipped off
  val filterButtonRender:BGRender=(a,g)=>{
    val bgColor = a.getBgColor
    if(bgColor!=null){
      g.color = bgColor
      g.fillRoundRect(-8, 0, a.client.w+8, a.client.h)
    }
    val borderColor = a.getBorderColor
    if(borderColor!=null){
      g.color = borderColor
      g.drawRoundRect(-8, 0, a.client.w+8, a.client.h)
    }
  }

  val straddleRender: BGRender = (a, g) => {
    g.color =a match{
      // Rollover is tested before press, so a checked button that is both hovered and pressed gets
      // 'rollover_on', not 'press_on'.
      case a:StraddleSelector if a.isRollover && a.isEnabled && a.isCheck => a.style.asColor('rollover_on)
      case a:StraddleSelector if a.isCheck && a.isPress => a.style.asColor('press_on)
      case a:StraddleSelector if a.isCheck =>a.style.asColor('on)
      case _ if a.isRollover && a.isEnabled => a.strong
      case _ => a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color=a.getBorderColor
    g.drawRoundRect(0,0, a.client.w, a.client.h)
  }
}
