/*
 * A popup panel for editing one color. It puts an RGB view and an HSV view side by side, with a
 * hex row and an optional alpha row below them. setColor pushes a color into every view, and
 * getColor rebuilds the color from the RGB view plus the alpha input. Edits to the hex or alpha
 * input fire 'onColorSettingChanged events that carry the current color.
 */
package assist

import java.awt.Color

import ui.Compo
import ui.Event
import ui.FocusRoot
import ui.FullStyle
import ui.Label
import ui.StyleCompo
import ui.TextInput
import ui.UI
import ui.{Style => S}
import util.ColorUtil

/**
 * 颜色设定
 */
class ColorSettings(initialColor: Color, alphaOpt: Option[Int]) extends Compo with FullStyle with ColorAccessor with FocusRoot {

  styleId ='popupwindow
  padding(5, 5, 5, 5)
  val vGap = 3
  val labelW = 55
  val itemH: Int = 20

  val rgbInfo = ColorInfoView.RGBInfo
  append(rgbInfo)
  val hsvInfo = ColorInfoView.HSVInfo
  append(hsvInfo)

  val hexInfo = new Compo with StyleCompo with ColorAccessor {
    padding(0, 0, 5, 0)
    val hGap = 3
    val hexlabel = Label("HEX #", 'black_label, S.LEFT)
    append(hexlabel)
    val hexinput = TextInput.forHEX('hexinput, "", 6)
    hexinput.on('change) { e =>
      val hexStr = hexinput.valueOpt.getOrElse("000000")
      // The event fires only when all six hex digits are present, so partial input such as "ff0"
      // raises no event.
      if (hexStr.size == 6) {
        fireEvent(new Event('onColorSettingChanged, hexinput, this.getColor))
      }
      e.consume
    }
    append(hexinput)

    def setColor(color: Color): Unit = {
      hexinput.text = ColorUtil.toString(color).tail //去掉 #
    }

    def getColor: Color = {
      // Empty input falls back to "000000", which gives black.
      ColorUtil.parse("#" + hexinput.valueOpt.getOrElse("000000"))
    }

    onMeasure = () => {
      children.foreach(_.doMeasure)
      val w = hexlabel.scroll.w + hGap + hexinput.scroll.w
      val h = itemH
      (w, h)
    }

    onLayout = () => {
      val x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right
      hexlabel.doLayoutWith(labelW, itemH)
      hexlabel.offset(x, y)
      hexinput.doLayoutWith(w - labelW - hGap, itemH)
      hexinput.offset(labelW + hGap, y)
    }

  }
  append(hexInfo)

  val alphaInfo = new Compo {
    padding(0, 0, 5, 0)
    val hGap = 3
    val alphaLabel = Label("透明度", 'black_label, S.LEFT)
    append(alphaLabel)
    val alphaValue = alphaOpt.getOrElse(255)
    val alphaInput = TextInput.forColorValue('alphainput, alphaValue.toString, 5, 0, 255)
    alphaInput.on('change) { e =>
      // This getColor is the outer panel's method, so the event carries the RGB view's color
      // combined with the typed alpha.
      fireEvent(new Event('onColorSettingChanged, this, getColor))
      e.consume
    }
    append(alphaInput)
    onMeasure = () => {
      children.foreach(_.doMeasure)
      val w = alphaLabel.scroll.w + hGap + alphaInput.scroll.w
      val h = itemH
      (w, h)
    }

    onLayout = () => {
      val x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right
      alphaLabel.doLayoutWith(labelW, itemH)
      alphaLabel.offset(x, y)
      // The input takes the RGB view's input width and is pinned to the right edge.
      alphaInput.doLayoutWith(rgbInfo.inputW, itemH)
      alphaInput.offset(w - rgbInfo.inputW, y)
    }

  }
  // Hiding the row does not stop getColor from reading its input.
  alphaInfo.isVisible = alphaOpt.isDefined

  append(alphaInfo)

  // This runs after every child is appended because it writes into each of them. The alpha text
  // taken from alphaOpt is then replaced by initialColor's alpha.
  setColor(initialColor)

  onMeasure = () => {
    children.foreach(_.doMeasure)
    val w = rgbInfo.scroll.w + hsvInfo.scroll.w
    val rgbhsvH = rgbInfo.scroll.h max hsvInfo.scroll.h
    // Two rows are reserved, one for hex and one for alpha, even when the alpha row is hidden.
    val labelH = itemH * 2 + vGap
    val h = rgbhsvH + vGap + labelH
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = () => {
    var x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    children.foreach(_.doMeasure)
    children.collect { case ch: ColorInfoView => ch }.foreach { ch =>
      ch.doLayout
      ch.offset(x, y)
      x += ch.scroll.w
    }

    x = padding.left
    y = (rgbInfo.scroll.h max hsvInfo.scroll.h) + vGap
    val hGap = 3
    hexInfo.doLayoutWith(w, itemH)
    hexInfo.offset(x, y)
    y += hexInfo.scroll.h + vGap

    alphaInfo.doLayoutWith(w, itemH)
    alphaInfo.offset(x, y)

  }

  def setColor(selectingColor: Color): Unit = {
    this.rgbInfo.setColor(selectingColor)
    this.hsvInfo.setColor(selectingColor)
    this.hexInfo.setColor(selectingColor)
    alphaInfo.alphaInput.text = selectingColor.getAlpha.toString
  }

  def getColor(): Color = {
    val c = this.rgbInfo.getColor
    // Empty or non-numeric text, such as "abc", falls back to the alpha of the RGB view's color.
    val a = scala.util.Try(alphaInfo.alphaInput.text.trim.toInt).getOrElse(c.getAlpha)
    new Color(c.getRed, c.getGreen, c.getBlue, a)
  }

  override def paint(g: UI.Graph): Unit = {

  }

}
