/*
 * Paints the light theme's components. It mostly fills with the component's own or style-derived
 * flat colors rather than gradients. The header is built from fixed-position bands, and the
 * desktop defers to the component's own painting.
 */
package app.design

import assist.StraddleSelector
import ui.{FullStyle, RadioSButton}
import util.ColorUtil

object DesignWhite_Daikou {

  import Designs._

  /********************************
   *  for Desktop                 *
   ********************************/

  val desktopRender: BGRender = { (a, g) =>
    // No background is drawn here. The component's own `paint` decides what appears.
    a.paint(g)
  }

  /********************************
   *  for Header                  *
   ********************************/

  val headerRender: FrameRender = { (a, g) =>
    // These band positions are fixed and do not follow the height. With a client height of 52, the
    // first fill covers rows 0–45 and the two dark bands cover rows 46–51.
    g.color = ColorUtil.parse("#F1220B")
    g.sg.fillRect(0, 0, a.client.w, a.client.h - 6)

    g.color = ColorUtil.parse("#1A1A1A")
    g.sg.fillRect(0, 46, a.client.w, 2)

    g.color = ColorUtil.parse("#1A1A1A")
    g.sg.fillRect(0, 48, a.client.w, 4)
  }

  /********************************
   *  for Button/SToggleButton    *
   ********************************/

  val buttonRender: BGRender = { (a, g) =>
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
  *  for RadioSButton            *
  ********************************/

  val radioSButtonRender: FrameRender = { (a, g) =>
    // Only a `RadioSButton` is painted, with the background color its style gives for that
    // button's state. Any other component is left untouched.
    a match {
      case a: RadioSButton =>
        g.color = a.getStyle.bgColor(a)
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      case _ =>
    }
  }

  /********************************
   *  for Filter Button           *
   ********************************/

  val filterButtonRender: BGRender = { (a, g) =>
    // This uses the same 8-pixel left offset as the dark theme, for both the fill and the border.
    a.getBgColor match {
      case null =>
      case c =>
        g.color = c
        g.fillRoundRect( -8, 0, a.client.w + 8, a.client.h)
    }
    a.getBorderColor match {
      case null =>
      case c =>
        g.color = c
        g.drawRoundRect( -8, 0, a.client.w + 8, a.client.h)
    }
  }

  /********************************
   *  for StraddleSelector        *
   ********************************/

  val straddleRender: BGRender = { (a, g) =>
    // Case order decides ties. A checked, enabled selector that is both pressed and in rollover
    // gets `'rollover_on`. `'press_on` applies only when the selector is not in enabled rollover.
    val color = a match {
      case a: StraddleSelector if a.isRollover && a.isEnabled && a.isCheck => a.style asColor 'rollover_on
      case a: StraddleSelector if a.isCheck && a.isPress => a.style asColor 'press_on
      case a: StraddleSelector if a.isCheck => a.style asColor 'on
      case a: FullStyle if a.isRollover && a.isEnabled => a.strong
      case a: FullStyle => a.style asColor 'off
    }
    g.color = color
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }
}
