/*
 * Paints the dark theme's components onto a `UI.Graph`: the desktop background, the header, plain
 * buttons, gradient buttons, radio buttons, filter buttons and straddle selectors, plus two
 * factories that only set a paint. Each render is a function of a component `a` and graphics `g`.
 * Most of the gradient renders choose one of four stop and color array pairs from the component's
 * enabled, pressed, rollover or checked state. They then build a vertical `LinearGradientPaint`
 * over the client height and fill a rounded rectangle. All renders read the same private arrays
 * and never modify them.
 */
package app.design

import java.awt.Color
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint.CycleMethod
import java.awt.RadialGradientPaint

import app.Images
import assist.StraddleSelector
import ui.FullStyle
import ui.RadioSButton
import ui.Style.BOTTOM
import ui.Style.LEFT
import ui.UI
import util.ColorUtil

object DesignBlack_Daikou {

  import Designs._

  /********************************
  *  for Desktop                 *
  ********************************/

  private val distDeskTop = Array[Float](0.0f, 0.3f, 0.55f, 0.8f, 1.0f)
  /**
   * Stops and colors pair by index. `LinearGradientPaint` throws `IllegalArgumentException` if the
   * two arrays differ in length or the fractions do not increase.
   */
  private val colorsDeskTop = Array[Color](new Color(0xDAC476), new Color(0xF7F3C1), new Color(0xF7F3C1), new Color(0xDAC476), new Color(0xAC833A))

  /********************************
   *  Gradients for buttons       *
   ********************************/

  private val distNormal = Array[Float](0.0f, 0.6f, 1.0f)
  /**
   * With a client height of 30, the first color is at y=0, the second at y=18 and the third at
   * y=30.
   */
  private val colorsNormal = Array[Color](new Color(0xFFFCCC), new Color(0xAD9140), new Color(0xA68835))

  private val distHover = Array[Float](0.0f, 0.6f, 1.0f)
  private val colorsHover = Array[Color](new Color(0xFFFDAF), new Color(0xC7A71E), new Color(0xC29F18))

  private val distClick = Array[Float](0.0f, 0.6f, 1.0f)
  private val colorsClick = Array[Color](new Color(0xC2B477), new Color(0x7F621F), new Color(0x7E611F))

  private val distDisable = Array[Float](0.0f, 0.6f, 1.0f)
  private val colorsDisable = Array[Color](new Color(0xB5A770), new Color(0x70551C), new Color(0x70551C))

  val desktopRender: BGRender = { (a, g) =>
    // The gradient runs from y=0 to the client height, so colors change only vertically. `REFLECT`
    // matters only outside that span, and the fill stays inside it.
    g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distDeskTop, colorsDeskTop, CycleMethod.REFLECT))
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }

  /********************************
  *  for Header                  *
  ********************************/

  val headerRender: FrameRender = { (a, g) =>
    // The bottom 6 pixels are left unfilled. The border tiles drawn next are aligned to the bottom
    // of the full height.
    g.color = ColorUtil.parse("#202020")
    g.sg.fillRect(0, 0, a.client.w, a.client.h - 6)

    // tile the border image across the full width
    val icon = Images('header_border)
    var tmpX = 0
    val tmpW = a.client.w
    // With a width of 100 and an icon 32 wide, tiles start at x=0, 32, 64 and 96, and the last
    // tile runs past the right edge.
    while (tmpW > tmpX) {
      g.draw(icon, tmpX, 0, icon.img.getIconWidth, a.client.h, LEFT, BOTTOM)
      tmpX += icon.img.getIconWidth
    }
  }

  /********************************
   *  for Button                  *
   ********************************/

  val buttonRender: BGRender = { (a, g) =>
    // A null color skips that step. The border is drawn after the fill so that it lies on top.
    a.getBgColor match {
      case null =>
      case c =>
        g.color = c
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
    }
    a.getBorderColor match {
      case null =>
      case c =>
        g.color = c
        g.drawRoundRect(0, 0, a.client.w, a.client.h)
    }
  }

  /********************************
   *  for Gradation Button        *
   ********************************/

  def gradationButtonRender(forLockBtn: Boolean = false): Designs.BGRender = { (a, g) =>
    // Pressed takes precedence over rollover. A disabled button made with `forLockBtn` uses the
    // hover gradient instead of the disabled one.
    if ( a.isEnabled ){
      if (a.isPress) {
        g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distClick, colorsClick, CycleMethod.REFLECT))
      } else {
        if (a.isRollover) {
          g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distHover, colorsHover, CycleMethod.REFLECT))
        } else {
          g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distNormal, colorsNormal, CycleMethod.REFLECT))
        }
      }
    } else {
      if (forLockBtn){
        g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distHover, colorsHover, CycleMethod.REFLECT))
      } else {
        g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distDisable, colorsDisable, CycleMethod.REFLECT))
      }
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)

    // Only the border is optional here, because the gradient fill always happens.
    a.getBorderColor match {
      case null =>
      case c =>
        g.color = c
        g.drawRoundRect(0, 0, a.client.w, a.client.h)
    }
  }

  /********************************
   *  for RadioSButton            *
   ********************************/

  val radioSButtonRender: FrameRender = { (a, g) =>
    // A checked `RadioSButton` gets the normal gradient, and any other component in rollover gets
    // the hover gradient. Everything else gets the disabled colors, whether or not it is enabled.
    a match {
      case a:RadioSButton if a.isCheck =>
        g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distNormal, colorsNormal, CycleMethod.REFLECT))
      case a if a.isRollover =>
        g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distHover, colorsHover, CycleMethod.REFLECT))
      case _ =>
        g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distDisable, colorsDisable, CycleMethod.REFLECT))
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
  }

  /********************************
   *  for Filter Button           *
   ********************************/

  val filterButtonRender: BGRender = { (a, g) =>
    if ( a.isEnabled ){
      if (a.isPress) {
        g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distClick, colorsClick, CycleMethod.REFLECT))
      } else {
        if (a.isRollover) {
          g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distHover, colorsHover, CycleMethod.REFLECT))
        } else {
          g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distNormal, colorsNormal, CycleMethod.REFLECT))
        }
      }
    } else {
      g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distDisable, colorsDisable, CycleMethod.REFLECT))
    }
    // The shape starts 8 pixels left of the client area and is 8 pixels wider, so its right edge
    // stays at `w` and its left rounded corners sit at negative x.
    g.fillRoundRect( -8, 0, a.client.w + 8, a.client.h)
  }

  /********************************
   *  for StraddleSelector        *
   ********************************/

  val straddleRender: BGRender = { (a, g) =>
    // Only a checked and pressed selector gets the click gradient. Every other state falls to the
    // inner match, which either sets a gradient or a flat color before the shared fill and border.
    a match {
      case a: StraddleSelector if a.isCheck && a.isPress =>
        g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distClick, colorsClick, CycleMethod.REFLECT))
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
        g.color = a.getBorderColor
        g.drawRoundRect(0, 0, a.client.w, a.client.h)

      case _ =>
        a match {
          case a: StraddleSelector if a.isCheck =>
            g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, a.client.h.toFloat, distNormal, colorsNormal, CycleMethod.REFLECT))
          // This case is reached only when the component is not a checked `StraddleSelector`, so
          // an unchecked selector in rollover uses `strong`.
          case a:FullStyle if a.isRollover && a.isEnabled => 
            g.color = a.strong
          case a:FullStyle => 
            g.color = a.style asColor 'off
        }
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
        g.color = a.getBorderColor
        g.drawRoundRect(0, 0, a.client.w, a.client.h)
    }
  }


  /**
   * Paint setup with a gold linear gradient over height h.
   */
  def goldSetup(h: Int): UI.Graph => Unit = {
    // These hold the same stops and colors as the desktop arrays, built once per call and captured
    // by the returned function.
    val distDeskTop = Array[Float](0.0f, 0.3f, 0.55f, 0.8f, 1.0f)
    val colorsDeskTop = Array[Color](new Color(0xDAC476), new Color(0xF7F3C1), new Color(0xF7F3C1), new Color(0xDAC476), new Color(0xAC833A))

    (g: UI.Graph) => {
      // This only sets the paint, so the caller must fill a shape afterwards. The gradient spans
      // from y=0 to the given `h`.
      g.g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, h.toFloat, distDeskTop, colorsDeskTop, CycleMethod.REFLECT))
    }
  }

  /**
   * Paint setup with a dark radial gradient centered at (x, y) with radius r.
   */
  def spaceBlackSetup(x: Int, y: Int, r: Int): UI.Graph => Unit = {
    // The first color sits at (x, y) and the second at radius r. `NO_CYCLE` keeps the outer color
    // beyond r, and `RadialGradientPaint` throws if r is not positive.
    val distDeskTop = Array[Float](0.0f, 1.0f)
    val colorsDeskTop = Array[Color](new Color(0x303030), new Color(0x0D0D0D))

    (g: UI.Graph) => {
      g.g2.setPaint(new RadialGradientPaint(x, y, r, distDeskTop, colorsDeskTop, CycleMethod.NO_CYCLE))
    }
  }

}
