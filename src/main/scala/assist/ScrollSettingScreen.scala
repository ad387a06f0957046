/*
 * Builds settings dialogs whose rows sit in a list inside a Scroller of fixed height scrHeight,
 * with footer placed below it. SettingRowList measures and stacks its rows and aligns every title
 * to one width. The screen hands parameter reading and writing to that list.
 * ScrollCheckSettingScreen adds a row between the scroller and footer holding an apply-all button,
 * a check-all box and a search input, and keeps the button and box in step with the rows' check
 * state. Each onMeasure sizes the children that onLayout later places from top to bottom.
 */
package assist

import ui._
import ui.UI._

class ScrollSettingScreen(scrHeight: Int) extends SettingScreen with StyleCompo {
  styleId = 'filter
  padding(18, 18, 18, 18)

  val rowListView = new SettingRowList()

  val scroller = new Scroller(rowListView)
  val scrollerGap = 6
  append(scroller)

  // Height uses scrHeight rather than the rows' total height, so any extra rows are reached by
  // scrolling. For example, scrHeight 300 and a footer of 40 give 346, then 382 once the 36 of
  // padding is added.
  onMeasure = {
    children.foreach(_.doMeasure)
    //----------
    rowListView.doMeasure
    val rowsw = rowListView.doMeasure
    //----------
    val w = rowListView.scroll.w
    val h = scrHeight + footer.scroll.h + scrollerGap
    //------------
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = {
    val (x0, y0) = (padding.left, padding.top)
    val (w, h) = (client.w - padding.left_right, client.h - padding.top_bottom)
    var y = y0
    //----------
    scroller.doLayoutWith(w, scrHeight)
    scroller.offset(x0, y)
    y = y + scrHeight + scrollerGap
    //----------
    footer.doLayoutWith(w, -1)
    footer.offset(x0, y)
  }
  //-------------------------------------------
  override def setParam(param: Map[String, _]) = rowListView.setParam(param)
  override def getParam() = rowListView.getParam()
  override def addRow(rowId: String, title: String, value: RowValue) = rowListView.addRow(rowId, title, value)
  override def getValue(rowId: Symbol) = rowListView.getValue(rowId)
  override def rows: Seq[SettingRow] = rowListView.rows
}
class SettingRowList extends Compo {
  val gap = 12
  val titleminw = 50
  padding(18, 18, 18, 18)
  onMeasure = {
    children.foreach(_.doMeasure)
    //----------
    var (w, h) = (0, 0)
    // This guard is needed because max and reduce throw on an empty collection. A list with no
    // children measures as padding only, which is 36 by 36.
    if (children.nonEmpty) {
      //統一所有 title 的寬度
      val maxTW = rows.map(_.titleWidth).max max titleminw
      rows.foreach { r =>
        r.setTitleWidth(maxTW)
        r.doMeasure
      }
      //----------
      w = children.map(_.scroll.w).max
      // The gap goes only between neighbouring rows. Heights 20, 30 and 25 give 20+30+12 = 62,
      // then 62+25+12 = 99.
      h = children.map(c => c.scroll.h).reduce((a, b) => a + b + gap)
    }
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = {
    val (x0, y0) = (padding.left, padding.top)
    val (w, h) = (client.w - padding.left_right, client.h - padding.top_bottom)
    var y = y0
    children.foreach { r =>
      r.doLayoutWith(w, -1)
      r.offset(x0, y)
      y = y + r.scroll.h + gap
    }
  }
  /**
   * Each row receives the value stored under its idStr. A row whose key is missing from param
   * receives None.
   */
  def setParam(param: Map[String, _]) {
    rows.foreach { row =>
      val vOpt = param.get(row.idStr)
      row.value.setValue(vOpt)
    }
  }
  /**
   * Rows whose getValue returns None are left out, so the map holds only rows that have values,
   * keyed by idStr.
   */
  def getParam() = {
    val result = collection.mutable.HashMap.empty[String, Any]
    rows.foreach { row =>
      row.value.getValue() match {
        case Some(a) => result += row.idStr -> a
        case _ =>
      }
    }
    result.toMap //immutable
  }
  def addRow(rowId: String, title: String, value: RowValue) = {
    // A non-empty title gets a full-width colon added to it. An empty title is used as it is.
    title.length match {
      case 0 =>
        append(new SettingRow(rowId, title, value))
      case _ =>
        append(new SettingRow(rowId, title + "：", value))
    }

  }

  /**
   * Returns the value of the first SettingRow whose id equals rowId, or None when no row matches.
   */
  def getValue(rowId: Symbol) = {
    children.collectFirst { case a: SettingRow if a.id == rowId => a }.map { x =>
      x.value
    }
  }
  def rows: Seq[SettingRow] = {
    children.collect { case a: SettingRow => a }.toSeq
  }
}
class ScrollCheckSettingScreen(applyAllText: String, scrHeight: Int) extends ScrollSettingScreen(scrHeight) {
  val searchText = TextInput.forSearch('searchText, this, scroller)
  searchText.onClick { e =>
    searchText.onFocus()
    e.consume
  }
  // Key presses on the screen reach searchText only while it has focus and the event detail is a
  // KeyEvent.
  this.on('keyPressed) { e =>
    if (searchText.isFocus) {
      Option(e.detail).collect { case a: java.awt.event.KeyEvent => a }.foreach { k =>
        searchText.onKeyPressed(k)
      }
    }
  }
  val checkAllRow = new Compo with StyleCompo {
    var divY = 12
    styleId = 'filter
    padding(0, 1 + divY, 0, 0)
    //----------
    val applyAllBtn = new DButton('applyAll, Attr('text -> applyAllText, 'focus -> false), 'dlg_btn02)
    applyAllBtn.onClick { e =>
      fireEvent(Event('onApplyAll, applyAllBtn))
    }
    applyAllBtn.isEnabled = false
    append(applyAllBtn)
    //----------
    val checkAll = new CheckBox('checkAll, Attr('text -> ""))
    // Copies the box's state to every row, then enables the button only if at least one row is
    // checked.
    checkAll.onClick { e =>
      rows.foreach { row => row.isCheck = checkAll.isCheck }
      applyAllBtn.isEnabled = rows.count(_.isCheck) > 0
      ScrollCheckSettingScreen.this.repaint()
    }
    append(checkAll)
    //----------
    append(searchText)
    //----------
    onMeasure = {
      children.foreach(_.doMeasure)
      (parent.client.w, searchText.scroll.h + padding.top_bottom)
    }
    onLayout = {
      val (x0, y0) = (padding.left, padding.top)
      val w = client.w - padding.left_right
      var x = x0
      applyAllBtn.doLayout
      applyAllBtn.offset(x, y0)
      x = x + applyAllBtn.client.w
      //----------
      checkAll.doLayout
      checkAll.offset(x, y0 + 2)
      //----------
      searchText.doLayout
      // Aligned to the right with a 20 margin.
      searchText.offset(w - searchText.client.w - 20, y0)
    }

    override def paint(g: Graph) {
      g.color = border
      g.sg.fillRect(0, 0, client.w, 1)
    }
  }
  append(checkAllRow)
  //----------
  onMeasure = {
    children.foreach(_.doMeasure)
    //----------
    val w = rowListView.scroll.w + scroller.barV.scroll.w + 1
    val h = scrHeight + checkAllRow.scroll.h + footer.scroll.h + gap + gap
    //------------
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = {
    val (x0, y0) = (padding.left, padding.top)
    val (w, h) = (client.w - padding.left_right, client.h - padding.top_bottom)
    var y = y0
    //----------
    scroller.doLayoutWith(w, scrHeight)
    scroller.offset(x0, y)
    y = y + scrHeight + gap
    //----------
    checkAllRow.doLayoutWith(w, -1)
    checkAllRow.offset(x0, y)
    y = y + checkAllRow.scroll.h + gap
    //----------
    footer.doLayoutWith(w, -1)
    footer.offset(x0, y)
  }

  def addCheckRow(rowId: String, title: String, value: RowValue) = {
    val r = new CheckSettingRow(rowId, title, value)
    // When a row's title is checked, the button and the check-all box both follow whether any row
    // is checked. So check-all shows as checked when at least one row is checked, not only when
    // all are.
    r.on('onTitleCheck) { p =>
      checkAllRow.applyAllBtn.isEnabled = rows.count(_.isCheck) > 0
      checkAllRow.checkAll.isCheck = rows.count(_.isCheck) > 0
      checkAllRow.repaint()
    }
    rowListView.append(r)
  }
  /**
   * Counts only the CheckSettingRow children of the list, so plain rows are left out of check
   * counts and the check-all loop.
   */
  override def rows: Seq[CheckSettingRow] = {
    rowListView.children.collect { case a: CheckSettingRow => a }.toSeq
  }

  /**
   * Clicking the label fires eventId, with the row as the event's source.
   */
  override def addLinkedText(rowId: String, text: String, eventId: Symbol) = {
    val r = new LinkedTextNoValueRow(rowId, text)
    r.label.onClick { e =>
      fireEvent(Event(eventId, r))
    }
    rowListView.append(r)
  }
}
