/*
 * Holds the light design's renderers as function values over a component and a Graph, with the
 * same shapes and state-to-color rules as the dark design but a different fixed header color. It
 * has no gradient setup factories.
 */
package app.design

import ui._
import util.ColorUtil

import app.design.DesignsBeginnerFX._
import assist.StraddleSelector

object DesignBeginnerFXWhite {

  val desktopRender:BGRender = (a, g) => a.paint(g)

  val headerRender:FrameRender = (a, g) => {
    // Fixed header color, filled with square corners across the whole client area.
    g.color = ColorUtil.parse("#008799")
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }

  val buttonRender: BGRender = (a, g) => {
    val bgColor = a.getBgColor
    // Each step is skipped when its color is null, so a component with neither color draws
    // nothing.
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

  val radioSButtonRender:FrameRender = (a, g) => {
    a match {
      case a:RadioSButton => {
        g.color = a.getStyle.bgColor(a)
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      }
      case _ =>
    }
  }

  val filterButtonRender: BGRender = (a, g) => {
    val bgColor = a.getBgColor
    // The fill and the outline both start 8 pixels left of the origin and are widened by 8, so
    // only the right edge lines up with client.w.
    if (bgColor != null) {
      g.color = bgColor
      g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
    val borderColor = a.getBorderColor
    if (borderColor != null) {
      g.color = borderColor
      g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
  }

  val straddleRender:BGRender = (a, g) => {
    // The first matching case wins. A pressed, checked rollover gives 'press_on, and only an
    // unchecked one reaches 'press_off or 'rollover_off.
    g.color = a match {
      case a:StraddleSelector if(a.isRollover && a.isPress && a.isCheck) => a.style.asColor('press_on)
      case a:StraddleSelector if(a.isRollover && a.isPress && a.style.contains('press_off)) => a.style.asColor('press_off)
      case a:StraddleSelector if(a.isRollover && a.isEnabled && a.isCheck) => a.style.asColor('rollover_on)
      case a if(a.isRollover && a.isEnabled) => a.style.asColor('rollover_off, a.strong)
      case a:StraddleSelector if a.isCheck => a.style.asColor('on)
      case _ => a.style.asColor('off)
    }

    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }

}
