/*
 * A settings row that puts a check box and a colon separator between the title label and the
 * value, laid out left to right. Clicking the box repaints the row and passes an 'onTitleCheck
 * Event holding the check state to fireEvent. When a fixed title width is set, it covers both
 * label and check box.
 */
package assist

import ui._
import Layout._

class CheckSettingRow(_id: String, title: String, value: RowValue, titleHalign: Int = Style.RIGHT) extends SettingRow(_id, title, value, titleHalign) {
  private val check = new CheckBox('check, Attr('text -> ""))
  check.padding(5, 3, 0, 0)
  check.onClick { e =>
    repaint()
    fireEvent(new Event('onTitleCheck, this, check.isCheck))
  }
  append(check)

  private val labelSeparator = Label("：", 'label, titleHalign)
  append(labelSeparator)

  onMeasure = { () =>
    children foreach { _.doMeasure }
    _titleWidth match {
      // The label is shortened by the check box width so both fit the fixed width, e.g. 120 with a
      // 20-wide box leaves a 100-wide label.
      case Some(a) => label.scroll.w = a - check.scroll.w
      case _ =>
    }

    val w = (children map { _.scroll.w }).sum + gap
    val h = (children map { _.scroll.h }).max
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = { () =>
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    var tw = label.scroll.w
    val cw = check.scroll.w
    val sw = labelSeparator.scroll.w
    var vw = w - tw - cw - sw - gap
    // The value keeps at least 10; the title absorbs the shortfall, e.g. w=100, cw=20, sw=10,
    // gap=5 gives tw=55.
    if (vw < 10) { vw = 10; tw = w - cw - sw - vw - gap }
    value.doLayoutWith(vw, h)
    value.offset(x + tw + cw + sw + gap, y)
    // label and check box are centred vertically on the value
    val vy = value match {
      case cy: CenterOffsetValue => cy.getCenterOffsetY
      case _ => value.scroll.h / 2
    }
    val ly = y + vy - label.scroll.h / 2
    val cy = y + vy - check.scroll.h / 2
    label.doLayoutWith(tw, -1)
    label.offset(x, ly)
    check.doLayout()
    check.offset(x + tw, cy)
    labelSeparator.doLayout()
    labelSeparator.offset(x + tw + cw, ly)
  }

  def isCheck = check.isCheck
  def isCheck_=(f: Boolean) = check.isCheck = f

  /**
   * Without a fixed width, this counts the check box too, matching the width onMeasure adds up.
   */
  override def titleWidth: Int = {
    _titleWidth match {
      case Some(a) => a
      case _ => label.scroll.w + check.scroll.w
    }
  }
}
