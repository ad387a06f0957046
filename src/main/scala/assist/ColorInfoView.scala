/*
 * Builds small popup panels that edit a color as three numbers, either R/G/B or H/S/V, each shown
 * as a label beside a text input. Each panel's getColor reads its inputs and returns a
 * java.awt.Color, and setColor fills the inputs from a Color. ColorInfoView sizes the panel from
 * how many labels it holds and lays labels and inputs out in two columns.
 */
package assist

import java.awt.Color

import ui._
import util.ColorUtil
import util.ColorUtil._

object ColorInfoView {

  /**
    * RGB信息
    */
  def RGBInfo = new ColorInfoView('rgbinfo) with ColorSetter {
    val label1 = Label("R", 'black_label, Style.CENTER)
    append(label1)

    val input1 = TextInput.forColorValue('input1, "", 5, 0, 255)
    append(input1)

    val label2 = Label("G", 'black_label, Style.CENTER)
    append(label2)

    val input2 = TextInput.forColorValue('input2, "", 5, 0, 255)
    append(input2)

    val label3 = Label("B", 'black_label, Style.CENTER)
    append(label3)

    val input3 = TextInput.forColorValue('input3, "", 5, 0, 255)
    append(input3)

    // An input with no value counts as 0, and each channel is clamped to 0..255 before the Color
    // is built.
    def getColor = new Color(
      Integer.parseInt(input1.valueOpt.getOrElse("0")).max(0).min(255),
      Integer.parseInt(input2.valueOpt.getOrElse("0")).max(0).min(255),
      Integer.parseInt(input3.valueOpt.getOrElse("0")).max(0).min(255)
    )

    def setColor(color: Color) {
      // Expects ColorUtil.toString to give uppercase "#RRGGBB". For example, "#FF8000" fills the
      // inputs with 255, 128 and 0. Any other form leaves the inputs unchanged.
      val pattern = "^#([0-9A-F]{2})([0-9A-F]{2})([0-9A-F]{2})$".r
      ColorUtil.toString(color) match {
        case pattern(strR, strG, strB) =>
          input1.text = Integer.parseInt(strR, 16).toString
          input2.text = Integer.parseInt(strG, 16).toString
          input3.text = Integer.parseInt(strB, 16).toString
        case _ => None
      }
    }

  }

  /**
    * HSV信息
    */
  def HSVInfo = new ColorInfoView('hsvinfo) with ColorSetter {

    val label1 = Label("H", 'black_label, Style.CENTER)
    append(label1)

    private val input1 = TextInput.forColorValue('input1, "", 5, 0, 360)
    append(input1)

    val label2 = Label("S", 'black_label, Style.CENTER)
    append(label2)

    private val input2 = TextInput.forColorValue('input2, "", 5, 0, 100)
    append(input2)

    val label3 = Label("V", 'black_label, Style.CENTER)
    append(label3)

    private val input3 = TextInput.forColorValue('input3, "", 5, 0, 100)
    append(input3)

    // Changes only hue and saturation, so the current V input is kept.
    def setHS(hValue: Int, sValue: Int) {
      input1.text = hValue.toString
      input2.text = sValue.toString
    }

    def setV(vValue: Int) {
      input3.text = vValue.toString
    }

    // H is clamped to 0..360, and S and V to 0..100, before hsv2rgb turns them into RGB channels.
    def getColor = {
      val (valueR, valueG, valueB) = hsv2rgb(
        Integer.parseInt(input1.valueOpt.getOrElse("0")).max(0).min(360),
        Integer.parseInt(input2.valueOpt.getOrElse("0")).max(0).min(100),
        Integer.parseInt(input3.valueOpt.getOrElse("0")).max(0).min(100)
      )
      new Color(valueR, valueG, valueB)
    }

    def setColor(color: Color) {
      val pattern = "^#([0-9A-F]{2})([0-9A-F]{2})([0-9A-F]{2})$".r
      ColorUtil.toString(color) match {
        case pattern(strR, strG, strB) =>
          val valueR = Integer.parseInt(strR, 16).max(0).min(255)
          val valueG = Integer.parseInt(strG, 16).max(0).min(255)
          val valueB = Integer.parseInt(strB, 16).max(0).min(255)
          // The rgb2hsv results go straight into the three inputs.
          val (h, s, v) = rgb2hsv(valueR, valueG, valueB)
          input1.text = h.toString
          input2.text = s.toString
          input3.text = v.toString
        case _ => None
      }
    }

  }

}

class ColorInfoView(_id:Symbol) extends Compo with FullStyle {

  id = _id
  styleId = 'popupwindow

  padding(5, 5, 5, 5)

  val vGap = 3 // 各个元素的垂直间距
  val labelW = 15 // 颜色描述标签的宽度
  val inputW = 36 // 颜色数值输入框的长度
  val itemH = 20 // 单个颜色配置项的高度（包括标签和输入）

  // With three labels, the height is 20*3 + 3*2 = 66 and the width is 15 + 36 = 51, each plus the
  // padding.
  onMeasure = () => {
    children.foreach(_.doMeasure())
    val w = labelW + inputW
    // 统计label的数量
    val itemLength = children.collect{
      case c : Label => c
    }.size
    val h = itemH * itemLength + vGap * (itemLength - 1)
    (w + padding.left_right, h + padding.top_bottom)
  }

  // Labels are stacked at padding.left, and inputs are stacked labelW to the right of them. So the
  // nth label and the nth input share a row, matched by their order among the children.
  onLayout = () => {
    var x = padding.left
    var y = padding.top
    children.foreach(_.doMeasure())

    children.collect{
      case ch:Label => ch
    }.foreach { ch =>
      ch.doLayoutWith(labelW, itemH)
      ch.offset(x, y)
      y = y + itemH + vGap
    }

    x += labelW
    // The y position restarts at the top, so the inputs line up with the label rows.
    y = padding.top
    children.collect{
      case ch:TextInput => ch
    }.foreach { ch =>
      ch.doLayoutWith(inputW, itemH)
      ch.offset(x, y)
      y = y + itemH + vGap
    }
  }

  override def paint(g: UI.Graph) {

  }

}
