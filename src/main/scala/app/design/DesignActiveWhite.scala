/*
 * Holds the paint routines for this theme, each a function over a style or component and a Graph.
 * The desktop renderer hands painting back to the style itself, and the header renderer draws a
 * solid band with a one-pixel line. The button, radio and straddle renderers draw rounded
 * rectangles from style colors, sized by the client width and height.
 */
package app.design

import ui.RadioSButton
import ui.FullStyle
import ui.StyleCompo

/**
 * ColorfulWhite Designs
 */
object DesignActiveWhite {

  import Designs._
  import ui.UI._
  import util.ColorUtil._

  //-----------------------------------------------------------------
  // desktop 
  //-----------------------------------------------------------------
  val desktopRender: BGRender = (a: FullStyle, g: Graph) => {
    // Painting is delegated entirely to the style's own paint, so no theme gradient is applied
    // here.
    a.paint(g)
  }

  //-----------------------------------------------------------------
  // header 
  //-----------------------------------------------------------------
  val headerRender: FrameRender = (a: StyleCompo, g: Graph) => {
	  g.color = parse("#D7273B")
    // The band stops one pixel short of the client height.
    g.sg.fillRect(0, 0, a.client.w, a.client.h - 1)
	  g.color = parse("#D9D5D6")
    // The line is drawn after the band at a fixed y of 46, whatever the height; with a client
    // height of 48 the band fills rows 0 to 46, and the line repaints row 46.
    g.sg.fillRect(0, 46, a.client.w, 1)
  }

  //-----------------------------------------------------------------
  // button
  //-----------------------------------------------------------------
  val buttonRender: BGRender = (a: FullStyle, g: Graph) => {
    // The fill goes first and the border over it, and a null color skips only that layer.
    a.getBgColor match {
      case null =>
      case c => g.color = c ; g.fillRoundRect(0, 0, a.client.w, a.client.h)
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
    // Only a RadioSButton is painted, using the background color its style reports for it; other
    // components draw nothing.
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
    // The shape spans x from -8 to w, so its left rounded corners fall left of x 0.
    a.getBgColor match {
      case null =>
      case c => g.color = c ; g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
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
    // The guards are checked top-down, so a checked selector under an enabled rollover gets
    // 'rollover_on before the press case is reached.
    g.color = a match {
      case a : assist.StraddleSelector if (a.isRollover && a.isEnabled && a.isCheck) => a.style.asColor('rollover_on)
      case a : assist.StraddleSelector if (a.isCheck && a.isPress) => a.style.asColor('press_on)
      case a : assist.StraddleSelector if (a.isCheck) => a.style.asColor('on)
      case a if (a.isRollover && a.isEnabled) => a.strong
      case a => a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)

    // The border is drawn even if its color is null, unlike the button renderers.
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }
}
