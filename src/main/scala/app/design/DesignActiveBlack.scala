/*
 * Supplies paint routines for styled components, as functions that take a style or component and a
 * Graph and draw through its g2 or sg surface. The goldSetup and gradationSetup builders return
 * closures that only install a gradient paint, so the caller must invoke them before filling a
 * shape. The renderers size every shape from the client width and height and take colors from the
 * style. The button renderers skip a layer whose color is null, and the straddle renderer chooses
 * its fill from selection, press and rollover state before drawing the border.
 */
package app.design

import java.awt.Color
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint
import java.awt.RadialGradientPaint

import assist.StraddleSelector
import ui.RadioSButton
import ui.FullStyle
import ui.StyleCompo

/**
 * Practical Brack Designs 
 */
object DesignActiveBlack {

  import Designs._
  import ui.UI._

  // DeskTop用描画
  private val distDeskTop   = Array(.0f, .25f, .42f, .8f, 1f)
  /**
   * Stops and colors pair by index, so both arrays must have the same length and the fractions
   * must rise strictly from 0 to 1, as LinearGradientPaint requires.
   */
  private val colorsDeskTop = Array(new Color(0x333333), new Color(0xCACACA), new Color(0xCACACA), new Color(0x666666), new Color(0x333333))

  private val distNormal    = Array(.0f, .6f, 1f)
  private val colorsNormal  = Array(new Color(0xFFFCCC), new Color(0xAD9140), new Color(0xA68835))
  private val distHover     = Array(.0f, .6f, 1f)
  private val colorsHover   = Array(new Color(0xFFFDAF), new Color(0xC7A71E), new Color(0xC29F18))
  private val distClick     = Array(.0f, .6f, 1f)
  private val colorsClick   = Array(new Color(0xC2B477), new Color(0x7F621F), new Color(0x7E611F))
  private val distDisable   = Array(.0f, .6f, 1f)
  private val colorsDisable = Array(new Color(0xB5A770), new Color(0x70551C), new Color(0x70551C))

  //-----------------------------------------------------------------
  // gradationSetup
  //-----------------------------------------------------------------
  def goldSetup(h:Int) = {
		/**
		 * These locals shadow the object-level desktop arrays, so this gradient uses its own five
		 * stops.
		 */
		val distDeskTop   = Array(.0f, .3f, .55f, .8f, 1f)
		val colorsDeskTop = Array(new Color(0xDAC476), new Color(0xF7F3C1), new Color(0xF7F3C1), new Color(0xDAC476), new Color(0xAC833A))

    (g: Graph) => {
      // The gradient runs vertically from y 0 to h, and REFLECT mirrors it past h, so a shape
      // taller than h sees the ramp run back the other way.
      g.g2.setPaint(new LinearGradientPaint(0, 0, 0, h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT))
    }
  }
  def gradationSetup(x:Int,y:Int,r:Int) = {
		val distDeskTop   = Array(.0f, 1f)
		val colorsDeskTop = Array(new Color(0x404040), new Color(0x1F1F1F))

    (g: Graph) => {
      // The gradient is centred at x, y with radius r, and NO_CYCLE holds the last color for every
      // point beyond r.
      g.g2.setPaint(new RadialGradientPaint(x, y, r, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.NO_CYCLE))
    }
  }

  //-----------------------------------------------------------------
  // desktop 
  //-----------------------------------------------------------------
  val desktopRender: BGRender = (a: FullStyle, g: Graph) => {
    // The gradient's end point is the client height, so the stops stretch with the component, and
    // the fill below covers exactly that span.
    g.g2.setPaint(new LinearGradientPaint(0, 0, 0, a.client.h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT))
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }

  //-----------------------------------------------------------------
  // button
  //-----------------------------------------------------------------
  val buttonRender: BGRender = (a: FullStyle, g: Graph) => {
    // The fill is drawn before the border so the outline stays on top, and a null color skips only
    // its own layer.
    a.getBgColor match {
      case null =>
      case c => g.color = c; g.fillRoundRect(0, 0, a.client.w, a.client.h)
    }
    a.getBorderColor match {
      case null =>
      case c => g.color = c; g.drawRoundRect(0, 0, a.client.w, a.client.h)
    }
  }

  //-----------------------------------------------------------------
  // RadioSButton
  //-----------------------------------------------------------------
  val radioSButtonRender: FrameRender = (a: StyleCompo, g: Graph) => a match {
    // Only a RadioSButton is painted, and any other component draws nothing; the fill color is
    // asked of the button's style for this particular button.
    case sSelector : RadioSButton => {
				g.color = sSelector.getStyle.bgColor(sSelector)
				g.fillRoundRect(0, 0, a.client.w, a.client.h)
    } 
    case _ =>
  }

  //-----------------------------------------------------------------
  // button
  //-----------------------------------------------------------------
  val filterButtonRender: BGRender = (a: FullStyle, g: Graph) => {
    // The shape starts 8 pixels left of the origin and is 8 wider, so it spans x from -8 to w;
    // with w 100 it runs from -8 to 100, leaving its left rounded corners left of x 0.
    a.getBgColor match {
      case null =>
      case c => g.color = c; g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
    a.getBorderColor match {
      case null =>
      case c => g.color = c; g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
  }

  //-----------------------------------------------------------------
  // straddle
  //-----------------------------------------------------------------
  val straddleRender: BGRender = (a: FullStyle, g: Graph) => {
    // Cases are tried in order. A checked selector under an enabled rollover gets 'rollover_on
    // even while pressed, a checked and pressed one gets 'press_on, and any other checked one gets
    // 'on. Any other enabled style under rollover uses strong, and everything else uses 'off.
    g.color = a match {
      case a: StraddleSelector if (a.isRollover && a.isEnabled && a.isCheck) => a.style.asColor('rollover_on)
      case a: StraddleSelector if (a.isCheck && a.isPress) => a.style.asColor('press_on)
      case a: StraddleSelector if (a.isCheck) => a.style.asColor('on)
      case a if (a.isRollover && a.isEnabled) => a.strong
      case a => a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)

    // This border is drawn without a null check, unlike the button renderers.
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }
}
