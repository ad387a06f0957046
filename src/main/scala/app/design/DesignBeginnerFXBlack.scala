/*
 * Provides the dark design's drawing routines as function values that paint a component through a
 * Graph. Button-style renderers fill a rounded rectangle in the component's background color and
 * then outline it in its border color, skipping either step when that color is null. The straddle
 * renderer chooses its fill from the selector's press, rollover and check state. Two factory
 * methods return setters that install a gradient paint on a Graph before any fill.
 */
package app.design

import java.awt._

import ui._
import ui.UI._
import util.ColorUtil

import app.design.DesignsBeginnerFX._
import assist.StraddleSelector

object DesignBeginnerFXBlack {

  /**
   * Adds nothing of its own and leaves all drawing to the component's paint method.
   */
  val desktopRender:BGRender = (a, g) => a.paint(g)

  val headerRender:FrameRender = (a, g) => {
    // The header uses a fixed color rather than the style's color and fills a square-cornered
    // rectangle over the whole client area.
    g.color = ColorUtil.parse("#0C373D")
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }

  val buttonRender: BGRender = (a, g) => {
    val bgColor = a.getBgColor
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

  val radioSButtonRender:DesignsCub.FrameRender = (a, g) => {
    a match {
      // Any component that is not a RadioSButton falls through to the empty case and draws
      // nothing.
      case a:RadioSButton => {
        g.color = a.getStyle.bgColor(a)
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      }
      case _ =>
    }
  }

  val filterButtonRender: DesignsCub.BGRender = (a, g) => {
    val bgColor = a.getBgColor
    if (bgColor != null) {
      g.color = bgColor
      // The shape is shifted 8 pixels left and widened by 8, so its right edge still ends at
      // client.w while its left edge starts before the client origin.
      g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
    val borderColor = a.getBorderColor
    if (borderColor != null) {
      g.color = borderColor
      g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
  }

  val straddleRender:BGRender = (a, g) => {
    // Cases are tried in order, so press beats rollover, which beats check. For example, a
    // pressed, rolled-over, unchecked selector with no 'press_off entry falls through to
    // 'rollover_off.
    g.color = a match {
      case a:StraddleSelector if a.isRollover && a.isPress && a.isCheck => a.style.asColor('press_on)
      case a:StraddleSelector if a.isRollover && a.isPress && a.style.contains('press_off) => a.style.asColor('press_off)
      case a:StraddleSelector if a.isRollover && a.isEnabled && a.isCheck => a.style.asColor('rollover_on)
      // This guard has no type test, so it matches any component and passes its strong value
      // along.
      case a if a.isRollover && a.isEnabled => a.style.asColor('rollover_off, a.strong)
      case a:StraddleSelector if a.isCheck => a.style.asColor('on)
      case _ => a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }

  def goldSetup(h:Int):Graph => Unit = {
    val distDeskTop = Array[Float](0.0f, 0.3f, 0.55f, 0.8f, 1.0f)
    val colorsDeskTop = Array[Color](new Color(0xDAC476), new Color(0xF7F3C1), new Color(0xF7F3C1), new Color(0xDAC476), new Color(0xAC833A))
    (g:Graph) => g.g2.setPaint(new LinearGradientPaint(0, 0, 0, h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT));
  }

  def spaceBlackSetup(x:Int, y:Int, r:Int):Graph => Unit = {
    val distDeskTop = Array[Float](0.0f, 1.0f)
    val colorsDeskTop = Array[Color](new Color(0x303030), new Color(0x0D0D0D))
    (g:Graph) => g.g2.setPaint(new RadialGradientPaint(x, y, r, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.NO_CYCLE));
  }

}
