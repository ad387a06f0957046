/*
 * Render functions for one UI look, each painting a styled component onto a UI.Graph. They are
 * grouped by the element they draw: desktop icon, header strip, buttons and selectors.
 */
package app.design

import ui._
import app.design.DesignsCub.{BGRender, FrameRender}
import app.Images
import assist.StraddleSelector

object DesignCubWhite {

  /**
   * Paints the component first so the icon lands on top, then centres it: a client width of 100
   * and an icon width of 40 put it at x = 30.
   */
  val desktopRender: BGRender = (a, g) => {
    a.paint(g)
    g.draw(a.getIconImage, (a.client.w-a.icon.getIconWidth)/2, (a.client.h-a.icon.getIconHeight)/2, a.icon.getIconWidth, a.icon.getIconHeight, Style.CENTER, Style.CENTER)
  }

  val headerRender: FrameRender = (a,g) => {
    val icon = Images('header_bg)
    for( i <- 0 to a.client.w/icon.getIconWidth) g.draw(icon, i * icon.getIconWidth, 0, icon.getIconWidth, icon.getIconHeight, Style.LEFT, Style.TOP)
  }

  /**
   * Fill comes before the outline so the border stays visible, and a null colour skips that step.
   */
  val buttonRender: BGRender = (a,g) => {
    if(a.getBgColor != null){
      g.color = a.getBgColor
      g.fillRoundRect(0, 0, a.client.w, a.client.h)
    }
    if(a.getBorderColor != null){
      g.color = a.getBorderColor
      g.drawRoundRect(0,0, a.client.w, a.client.h)
    }
  }

  /**
   * Only RadioSButton components get a fill, and any other component is left unpainted.
   */
  val radioSButtonRender: FrameRender = (a,g) => {
    a match {
      case radio: RadioSButton =>
        g.color = radio.getStyle.bgColor(radio)
        g.fillRoundRect(0, 0, a.client.w, a.client.h)
      case _ =>
    }
  }

  /**
   * The x offset of -8 pushes the left corner past the edge while the right edge still meets
   * client.w.
   */
  val filterButtonRender: BGRender = (a,g) => {
    if(a.getBgColor != null) {
      g.color = a.getBgColor
      g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
    if(a.getBorderColor != null){
      g.color = a.getBorderColor
      g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
    }
  }

  val straddleRender: BGRender = (a,g) => {
    g.color = a match {
      case sel: StraddleSelector if sel.isRollover && sel.isPress && sel.isCheck => a.style.asColor('press_on)
      case sel: StraddleSelector if sel.isRollover && sel.isPress && a.style.contains('press_off) => a.style.asColor('press_off)
      case sel: StraddleSelector if sel.isRollover && sel.isEnabled && sel.isCheck => a.style.asColor('rollover_on)
      case _ if a.isRollover && a.isEnabled  =>a.style.asColor('rollover_off, a.strong)
      case sel: StraddleSelector if sel.isCheck => a.style.asColor('on)
      case _ => a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color = a.getBorderColor
    g.drawRoundRect(0, 0, a.client.w, a.client.h)
  }
}
