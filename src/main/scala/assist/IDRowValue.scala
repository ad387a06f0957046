/*
 * Edits a position-ID filter as a radio group offering either all positions or one typed ID.
 * setValue and getValue translate between this state and a string, where an empty string means
 * all; focus and check state are kept in step by the click handlers.
 */
package assist

import ui._

private[assist] class IDRowValue extends RowValue with RadioGroup {
  def selectedItem: Option[RadioToggler] =
    children.collect { case r: RadioToggler => r }.find(_.isCheck)

  val all = new RadioItem('all, "全て")
  append(all)
  val specify = new RadioItem('specify, "")
  specify.hgap = 1
  append(specify)
  val idInput = TextInput.forPositionID('hoge, "", "ポジション番号")

  // 幅を調節
  idInput.preferredWidth = 160
  specify.append(idInput)

  all.onClick { _ =>
    for (fr <- idInput.searchFocusRoot()) {
      fr.unfocus()
    }
  }
  specify.onClick { _ => idInput.focus() }
  // Clicking the input checks specify, so typed text is what getValue returns.
  idInput.onClick { _ => specify.setCheck() }

  override def setValue(valueOpt: Option[Any]): Unit = {
    valueOpt match {
      case Some(value: String) =>
        if (value.nonEmpty) {
          idInput.text = value
          all.isCheck = false
          specify.isCheck = true
        } else {
          all.isCheck = true
          specify.isCheck = false
        }
      case Some(_) => // error
        all.isCheck = true
        specify.isCheck = false
      case None =>
        all.isCheck = true
        specify.isCheck = false
    }
  }

  override def getValue(): Option[Any] = {
    val selectedItem = this.selectedItem
    if (selectedItem.isDefined) {
      // Identity check; with specify checked and text "12", the result is Some("12").
      if (selectedItem.get eq specify) {
        Some(idInput.text)
      } else {
        Some("")
      }
    } else {
      None
    }
  }

  // レイアウト
  Layout.setHorizontalLayoutTo(this, 5)
}
