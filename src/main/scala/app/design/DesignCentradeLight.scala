/*
 * Paints the light theme with the same function shape as the dark theme: each render takes a
 * component and a Graph, sets a colour, and fills or outlines the client area. The desktop is left
 * to the component's own paint, and the header gets a flat fill plus a one-pixel line.
 */
package app.design
import ui._
import util.ColorUtil._
import assist.StraddleSelector

object DesignCentradeLight {
  import app.design.Designs.{BGRender, FrameRender}

  val desktopRender:BGRender =  (a, g) => {
    // Unlike the dark theme, no gradient is drawn; the component paints itself.
    a paint g
  }

  val headerRender:FrameRender = (a, g) => {
    // The fill stops one row short of the bottom. The separator sits at fixed y 46 whatever the
    // height: with height 47 it covers exactly the row the fill left empty.
    g.color = parse("#3583C1")
    g.sg.fillRect(0, 0, a.client.w, a.client.h - 1)
    g.color = parse("#CEE2F2")
    g.sg.fillRect(0, 46, a.client.w, 1)
  }

  //
  // Button
  //

  val buttonRender:BGRender = (a, g) => {
    // A null colour skips that step alone, and the border is drawn after the fill so it stays
    // visible.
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
        // Only RadioSButton instances are painted, using the colour their style returns for that
        // button.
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
        // Shifting x by -8 while widening by 8 keeps the right edge at client.w; width 60 spans -8
        // to 60.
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
    // Order decides ties: a checked, enabled, hovered, pressed selector resolves to 'rollover_on
    // before 'press_on is tried.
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

}
