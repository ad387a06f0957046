/*
 * Paints the dark theme: each render is a function taking a component and a Graph that sets a
 * colour or a gradient paint and then fills or outlines the component's client area. Buttons,
 * filter buttons and straddle selectors take their colours from the component or its style. The
 * radio button render only paints RadioSButton instances. goldSetup and gradationSetup return
 * closures that only install a paint on g.g2, so the caller must invoke them before its own fill.
 */
package app.design
import ui._
import ui.UI._
import java.awt.{MultipleGradientPaint, LinearGradientPaint, RadialGradientPaint, Color => JColor}
import assist.StraddleSelector

object DesignCentradeDark {
  import Designs._

  /**
   * Offsets pair index by index with the colour array below; LinearGradientPaint rejects arrays of
   * unequal length or offsets that do not increase within 0 to 1.
   */
  private val distDeskTop = Array(0f, 0.25f, 0.42f, 0.8f, 1f)
  private val colorsDeskTop = Array(new JColor(0x333333), new JColor(0xcacaca), new JColor(0xcacaca), new JColor(0x666666), new JColor(0x333333))
  private val distNormal = Array(0f, 0.6f, 1f)
  private val colorsNormal = Array(new JColor(0xfffccc), new JColor(0xad9140), new JColor(0xa68835))
  private val distHover = Array(0f, 0.6f, 1f)
  private val colorsHover = Array(new JColor(0xfffdaf), new JColor(0xc7a71e), new JColor(0xc29f18))
  private val distClick = Array(0f, 0.6f, 1f)
  private val colorsClick = Array(new JColor(0xc2b477), new JColor(0x7f621f), new JColor(0x7e611f))
  private val distDisable = Array(0f, 0.6f, 1f)
  private val colorsDisable = Array(new JColor(0xb5a770), new JColor(0x70551c), new JColor(0x70551c))

  //
  // Desktop
  //

  val desktopRender:BGRender =  (a, g) => {
    // The gradient runs vertically from y 0 to the client height, and REFLECT mirrors it past
    // those points; the paint is set before the fill that uses it.
    g.g2.setPaint(new LinearGradientPaint(0, 0, 0, a.client.h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT))
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }

  //
  // Button
  //

  val buttonRender:BGRender = (a, g) => {
    // A null colour skips only its own step, so a button with a border colour but no background
    // still gets an outline; the fill comes first so the border lands on top.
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

  //
  // RadioSButton
  //

  val radioSButtonRender:FrameRender = (a, g) => {
    a match {
      case b:RadioSButton =>
        // The colour is asked of the button's style for this button, and any other component type
        // is left unpainted.
        g.color = b.getStyle bgColor b
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      case _ =>
    }
  }

  //
  // FilterButton
  //

  val filterButtonRender:BGRender = (a, g) => {
    a.getBgColor match {
      case null =>
      case c =>
        g.color = c
        // The shape starts 8 pixels left of the origin and widens by 8, so the right edge stays at
        // client.w; with w 100 it spans x -8 to 100.
        g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
    a.getBorderColor match {
      case null =>
      case c =>
        g.color = c
        g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
  }

  //
  // Straddle
  //

  val straddleRender:BGRender = (a, g) => {
    // Cases are tried in order: a checked, enabled, hovered selector that is also pressed gets
    // 'rollover_on, not 'press_on. A checked selector that is pressed but disabled gets 'press_on.
    val c = a match{
      case a:StraddleSelector if a.isRollover && a.isEnabled && a.isCheck => a.style.asColor('rollover_on)
      case a:StraddleSelector if a.isCheck && a.isPress => a.style.asColor('press_on)
      case a:StraddleSelector if a.isCheck => a.style.asColor('on)
      case a if a.isRollover && a.isEnabled => a.strong
      case a => a.style.asColor('off)
    }
    g.color = c
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }

  /// 縦方向のグラデーションで金色を表現
  def goldSetup(h: Int): Graph => Unit = {
    val distDeskTop = Array(0f, 0.3f, 0.55f, 0.8f, 1f)
    val colorsDeskTop = Array(new JColor(0xdac476), new JColor(0xf7f3c1), new JColor(0xf7f3c1), new JColor(0xdac476), new JColor(0xac833a))
    (g: Graph) => {
      g.g2.setPaint(new LinearGradientPaint(0, 0, 0, h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT))
    }
  }

  /// 楕円形で光を表現
  def gradationSetup(x: Int, y: Int, r: Int): Graph => Unit = {
    val distDeskTop = Array(0f, 1f)
    val colorsDeskTop = Array(new JColor(0x404040), new JColor(0x1f1f1f))
    (g: Graph) => {
      g.g2.setPaint(new RadialGradientPaint(x, y, r, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.NO_CYCLE))
    }
  }

}
