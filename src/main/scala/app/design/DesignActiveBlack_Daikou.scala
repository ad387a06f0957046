/*
 * Holds the dark theme's painters as function values that draw a styled component within its
 * client width and height. The button painters read fill and border colours from the component at
 * draw time and skip any that is null. The desktop painter and the setup closures use fixed
 * gradient tables instead. The setup methods only install a paint, so a caller must draw its own
 * shape afterwards.
 */
package app.design

import java.awt.{Color, LinearGradientPaint, MultipleGradientPaint, RadialGradientPaint}

import app.design.Designs._
import assist.StraddleSelector
import ui.{FullStyle, RadioSButton, StyleCompo, UI}
import util.ColorUtil

object DesignActiveBlack_Daikou {

  /**
   * Paints a vertical gradient from the top to the client height using the private desktop tables,
   * and REFLECT mirrors it beyond that height. A zero height makes the start and end points equal,
   * which LinearGradientPaint rejects.
   */
  val desktopRender : BGRender = (a : FullStyle, g) => {
    g.g2.setPaint(new LinearGradientPaint(0, 0, 0, a.client.h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT))
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }

  /**
   * With a height of 48, the red fill covers rows 0 to 46, the dark line then repaints row 46, and
   * row 47 stays unpainted. The line sits at row 46 whatever the height.
   */
  val headerRender : FrameRender = (a : StyleCompo, g) => {
    g.color = ColorUtil.parse("#F1220B")
    g.sg.fillRect(0, 0, a.client.w, a.client.h - 1)
    g.color = ColorUtil.parse("#1A1A1A")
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
   * Shifting the shape 8 pixels left and widening it by 8 keeps the right edge at the client width
   * while the left rounded corners fall at negative x.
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
      // Cases are tried in order, so a checked, enabled selector under the pointer gets
      // 'rollover_on even while pressed. An unchecked component under the pointer gets its strong
      // colour.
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

  def goldSetup(h : Int) : UI.Graph => Unit = {
    val distDeskTop: Array[Float] = Array(0.0f, 0.3f, 0.55f, 0.8f, 1.0f)
    val colorsDeskTop: Array[Color] = Array(
      new Color(0xDAC476), new Color(0xF7F3C1), new Color(0xF7F3C1),
      new Color(0xDAC476), new Color(0xAC833A))
    (g) => g.g2.setPaint(new LinearGradientPaint(0, 0, 0, h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT))
  }

  /**
   * Paints from the lighter colour at (x, y) to the darker one at radius r, and NO_CYCLE keeps the
   * darker colour beyond r. RadialGradientPaint needs a positive r.
   */
  def gradationSetup(x : Int, y : Int, r : Int) : UI.Graph => Unit = {
    val distDeskTop: Array[Float] = Array(0.0f, 1.0f)
    val colorsDeskTop: Array[Color] = Array(
      new Color(0x404040), new Color(0x1F1F1F)
    )
    (g) => g.g2.setPaint(new RadialGradientPaint(x, y, r, distDeskTop, colorsDeskTop,  MultipleGradientPaint.CycleMethod.NO_CYCLE))
  }

  private val distDeskTop: Array[Float] = Array(0.0f, 0.25f, 0.42f, 0.8f, 1.0f)
  private val colorsDeskTop: Array[Color] = Array(
    new Color(0x333333), new Color(0xCACACA), new Color(0xCACACA),
    new Color(0x666666), new Color(0x333333))

  /**
   * Each state pairs a fraction array with a colour array of the same length, as the gradient
   * paints require.
   */
  private val distNormal = Array(0.0f, 0.6f, 1.0f)
  private val colorsNormal = Array(new Color(0xFFFCCC), new Color(0xAD9140), new Color(0xA68835))
  private val distHover = Array(0.0f, 0.6f, 1.0f)
  private val colorsHover = Array(new Color(0xFFFDAF), new Color(0xC7A71E), new Color(0xC29F18))
  private val distClick = Array(0.0f, 0.6f, 1.0f)
  private val colorsClick = Array(new Color(0xC2B477), new Color(0x7F621F), new Color(0x7E611F))
  private val distDisable = Array(0.0f, 0.6f, 1.0f)
  private val colorsDisable = Array(new Color(0xB5A770), new Color(0x70551C), new Color(0x70551C))
}
