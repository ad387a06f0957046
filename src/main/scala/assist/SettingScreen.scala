/*
 * A settings panel that stacks labelled value rows vertically above a dialog button bar. setParam
 * and getParam move values between the rows and a map keyed by each row's id string. Measuring
 * aligns the titles of visible rows to the widest one, then sums child heights with a gap. Layout
 * places visible rows and linked-text rows top to bottom, then puts the footer below them.
 */
package assist

import ui._
import scala.collection.mutable.HashMap

class SettingScreen() extends Compo with StyleCompo {
  styleId = 'filter

  val gap = 12
  val titleminw = 50
  padding(18, 18, 18, 18)

  val footer = new DialogButtonBar()
  append(footer)

  def setParam(param: Map[String, _]) {
    // Keys missing from param reach the row as None.
    rows.foreach(row => row.value.setValue(param.get(row.idStr)))
  }
  def getParam() = {
    val result = HashMap.empty[String, Any]
    rows.foreach { row =>
      row.value.getValue match {
        case Some(a) => result += (row.idStr -> a)
        // Rows with no value are left out of the result map.
        case None =>
      }
    }
    result.toMap
  }

  def addRow(rowId: String, title: String, value: RowValue) =
    title.length match {
      case 0 => append(new SettingRow(rowId, title, value))
      // Non-empty titles get a full-width colon appended; empty titles stay empty.
      case _ => append(new SettingRow(rowId, title + "：", value))
    }

  def addRow(rowId: String, title: String, value: RowValue, fisVisible: () => Boolean) =
    title.length match {
      case 0 => append(new SettingRow(rowId, title, value) {
        // Visibility is recomputed on each call, so measure and layout re-check it each pass.
        override def isVisible = fisVisible()
      })
      case _ => append(new SettingRow(rowId, title + "：", value) {
        override def isVisible = fisVisible()
      })
    }

  def getValue(rowId: Symbol) = {
    children.collectFirst { case c: SettingRow if c.id == rowId => c }.map { _.value }
  }

  def rows =
    children.collect { case row: SettingRow => row }.toSeq

  def addLinkedText(rowId: String, text: String, eventId: Symbol) = {
    val r = new LinkedTextNoValueRow(rowId, text)
    r.label.onClick { _ =>
      fireEvent(new Event(eventId, r))
    }
    append(r)
  }

  onMeasure = () => {
    children.foreach(_.doMeasure())

    // align the titles of all visible rows to the widest one
    val rowList = children.collect { case s: SettingRow if s.isVisible => s }.toList
    if (!rowList.isEmpty) {
      // Example: title widths 30 and 42 give 50, because the minimum width wins.
      val maxTW = rowList.map(_.titleWidth).max max titleminw
      rowList foreach { r =>
        r.setTitleWidth(maxTW)
        r.doMeasure()
      }
    }

    val w = children.filter(_.isVisible).map(_.scroll.w).max
    // This adds a gap between neighbouring children, so heights 20, 30 and 40 give 114; max and
    // reduce need at least one visible child.
    val h = children.filter(_.isVisible).map(_.scroll.h).reduce(_ + _ + gap)
    (w + padding.left_right,
      h + padding.top_bottom)
  }

  onLayout = () => {
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    def hlayout(c: Compo) {
      c.doLayoutWith(w, -1)
      c.offset(x, y)
      y += c.scroll.h + gap
    }

    children foreach {
      case c: SettingRow if c.isVisible => hlayout(c)
      // Linked-text rows are laid out without a visibility check.
      case c: LinkedTextNoValueRow => hlayout(c)
      case _ =>
    }

    // The footer takes the y left after the last row and its trailing gap.
    footer.doLayoutWith(w, -1)
    footer.offset(x, y)
  }
}
