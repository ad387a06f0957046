/*
 * Builds a popup date picker. CalendarDateButton draws one grid cell or weekday header.
 * ScalaCalendar arranges a header bar of year and month arrows, a weekday row, a 7-by-6 day grid
 * and a 3-by-4 month grid around one mutable java.util.Calendar, target. Each navigation click
 * moves target, then rebuildCalendar discards and recreates the day and month buttons before
 * revalidate. Button ids carry meaning: eight-character ids hold a yyyyMMdd date, three-letter ids
 * name a month, and a date click fires an 'onDate event with that date as an RDate.
 */
package assist

import java.awt.Color
import java.util.{ Calendar, Locale }

import scala.collection.immutable.ListMap

import raptor.RDate
import ui.{ Attr, Compo, Event, FullStyle, ImageCompo, Label, Layout, SButton, Style, StyleCompo, UI }

/** カレンダー用のボタンです
 */
class CalendarDateButton(_id: Symbol, attr:Attr = Attr(), _styleID:Symbol = 'calendar_date_button) extends Compo with FullStyle{
  id      = _id
  styleId = _styleID

  /** ボタン上に表示される文字 */
  protected var _text = attr.asString('text, {""})
  def text = _text

  /** 選択状態かどうか(String) */
  protected var _selected = attr.asString('selected, {""})

  /** 対象日付が選択された状態の背景色 */
  protected var selectedBg = style.asColor('selected_bg      , {Color.WHITE})
  protected var selectedColor = style.asColor('selected_color, {Color.WHITE})
  /**
   * Re-reads the cached selected colors, which are otherwise fixed at construction, so a style
   * change reaches paint.
   */
  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    selectedBg = style.asColor('selected_bg   , {Color.WHITE})
    selectedColor = style.asColor('selected_color, {Color.WHITE})
  }

  /** コマンド名 */
  var command = attr.asString('command, {""})

  padding.set(6, 6, 6, 6)
  var stringWidth = 0

  // Preferred size is the text width plus horizontal padding by the font height plus vertical
  // padding; with padding 6 on each side, text 14 wide and a font 12 high give 26 by 24.
  onMeasure = () => {
    children.foreach(_.doMeasure())
    stringWidth = (tool.stringWidth(fm, _text) * 1.0).toInt
    ( stringWidth + padding.left_right, fm.height + padding.top_bottom )
  }

  override def paint(g:UI.Graph): Unit = {
    val button = this
    // Chooses one background: selected and pressed uses the 'selectedPress style color, falling
    // back to selectedBg; selected alone fills selectedBg; pressed alone fills the background
    // color; hover only outlines with the border color; otherwise nothing is drawn behind the
    // text.
    if( _selected == "true" && isPress )  {
      g.color = style.asColor('selectedPress, {selectedBg})
      g.sg.fillRect(0, 0, client.w, client.h)
    } else if(_selected == "true") {
      g.color = selectedBg
      g.sg.fillRect(0, 0, client.w, client.h)
    } else if( isPress ) {
      g.color = getBgColor
      g.sg.fillRect(0, 0, client.w, client.h)
    } else if( isRollover ) {
      g.color = getBorderColor
      g.sg.drawRect(0, 0, client.w-1, client.h-1)
    }

    // 文字の描画
    val tx = (client.w - stringWidth) / 2
    // Selected cells switch the text to selectedColor; the text is centered inside the padded
    // area.
    g.color = if(_selected == "true") selectedColor else getTextColor
    g.font  = font
    g.draw(this._text, padding.left, padding.top,
           client.w - padding.left_right, client.h - padding.top_bottom,
           Style.CENTER, Style.CENTER)
  }
}

/**
 * Holds the shown month in target and keeps both grids in step with it. from and to bound
 * navigation and clickable dates, and disableDays holds MMDD strings that disable that day in
 * every year.
 */
final class ScalaCalendar(
  private val selected: Option[RDate],
  private val enableWeekEnd: Boolean = true,
  private val from: Option[RDate] = None,
  private val to: Option[RDate] = None,
  private val disableDays: Seq[String] = Nil) extends StyleCompo {

  id = 'scalaCalendar
  styleId = 'popupwindow

  private val target = Calendar.getInstance(Locale.JAPAN)
  // Without a selection, target keeps the current time from getInstance; Calendar months are
  // 0-based, hence the minus one.
  selected.foreach { s => target.set(s.year, s.month - 1, s.day) }

  def displayYear = target.get(java.util.Calendar.YEAR)
  /**
   * 0-based, January is 0; labels and RDate comparisons add one.
   */
  def displayMonth = target.get(java.util.Calendar.MONTH)

  padding(18, 18, 18, 18)

  val gap = 2

  val yearDecrementBtn = new ui.ImageCompo('yearDecrementBtn, 'cmn_arrow_left)
  def getYearLabel: String = displayYear + "年"
  /**
   * The label text is passed as a block that reads target rather than as a fixed string.
   */
  var labelDate = Label.laziness({ getYearLabel }, 'calendar_label)
  val yearIncrementBtn = new ui.ImageCompo('yearIncrementBtn, 'cmn_arrow_right)

  val monthDecrementBtn = new ui.ImageCompo('monthDecrementBtn, 'cmn_arrow_left)
  /**
   * %-2d left-justifies the 1-based month in two columns, so month index 2 gives "3 月" and index
   * 11 gives "12月".
   */
  def getMonthLabel(): String = "%-2d".format(displayMonth + 1) + "月"
  val monthSelectBtn = new ui.SButton('monthSelectBtn, { getMonthLabel() }, 'button_m15)
  val monthIncrementBtn = new ui.ImageCompo('monthIncrementBtn, 'cmn_arrow_right)

  /**
   * Header row whose height is its tallest child; onLayout places the six controls left to right,
   * each vertically centered, with gaps of 2, 2, 11, 3 and 3 pixels, and the month button laid out
   * 48 wide.
   */
  val top: Compo = new Compo {
    onMeasure = () => {
      children.foreach { _ doMeasure }
      val h = children.map { _.scroll.h }.max
      (width, h)
    }

    onLayout = () => {
      var x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom

      yearDecrementBtn.doMeasure()
      yearDecrementBtn.doLayout()
      yearDecrementBtn.offset(x, y + (h - yearDecrementBtn.client.h) / 2)
      x += yearDecrementBtn.client.w + 2

      labelDate.doMeasure()
      labelDate.doLayout()
      labelDate.offset(x, y + (h - labelDate.client.h) / 2)
      x += labelDate.client.w + 2

      yearIncrementBtn.doMeasure()
      yearIncrementBtn.doLayout()
      yearIncrementBtn.offset(x, y + (h - yearIncrementBtn.client.h) / 2)
      x += yearIncrementBtn.client.w + 11

      monthDecrementBtn.doMeasure()
      monthDecrementBtn.doLayout()
      monthDecrementBtn.offset(x, y + (h - monthDecrementBtn.client.h) / 2)
      x += monthDecrementBtn.client.w + 3

      monthSelectBtn.doMeasure()
      monthSelectBtn.doLayoutWith(48, -1)
      monthSelectBtn.offset(x, y + (h - monthSelectBtn.client.h) / 2)
      x += monthSelectBtn.client.w + 3

      monthIncrementBtn.doMeasure()
      monthIncrementBtn.doLayout()
      monthIncrementBtn.offset(x, y + (h - monthIncrementBtn.client.h) / 2)
    }
  }
  top.append(yearDecrementBtn)
  top.append(labelDate)
  top.append(yearIncrementBtn)
  top.append(monthDecrementBtn)
  top.append(monthSelectBtn)
  top.append(monthIncrementBtn)
  // Appended first, so the layout loop places the header above the grids.
  append(top)

  val width = 184
  val youbi_height = 30
  val calendar_height = 160
  /**
   * Weekday headers, Sunday first, matching rebuildCalendar where grid position % 7 == 1 is
   * Sunday.
   */
  val middle = append(Layout.createGrid(width, youbi_height, 7, 1))
  middle.append(new CalendarDateButton('Sun, Attr('text -> "日"), 'calendar_youbi_button))
  middle.append(new CalendarDateButton('Mon, Attr('text -> "月"), 'calendar_youbi_button))
  middle.append(new CalendarDateButton('Tue, Attr('text -> "火"), 'calendar_youbi_button))
  middle.append(new CalendarDateButton('Wed, Attr('text -> "水"), 'calendar_youbi_button))
  middle.append(new CalendarDateButton('Thu, Attr('text -> "木"), 'calendar_youbi_button))
  middle.append(new CalendarDateButton('Fri, Attr('text -> "金"), 'calendar_youbi_button))
  middle.append(new CalendarDateButton('Sat, Attr('text -> "土"), 'calendar_youbi_button))
  // Headers are disabled so they do not act as buttons; their three-letter ids also miss monthMap
  // in onClick.
  middle.children.foreach { _.isEnabled = false }
  val daySelectView = append(Layout.createGrid(width, calendar_height, 7, 6))

  /**
   * Month grid spans the heights of the weekday row and day grid together; the month button
   * toggles between them.
   */
  val monthSelectView = append(Layout.createGrid(width, youbi_height + calendar_height, 3, 4))
  /**
   * Maps month button ids to 0-based Calendar months; onClick looks ids up here and
   * rebuildCalendar iterates it sorted by value.
   */
  val monthMap = Map(("Jan", 0), ("Feb", 1), ("Mar", 2), ("Apr", 3), ("May", 4), ("Jun", 5), ("Jul", 6), ("Aug", 7), ("Sep", 8), ("Oct", 9), ("Nov", 10), ("Dec", 11))

  // Width is the widest visible child; heights add with a gap between neighbours, so visible
  // heights 30, 30 and 160 give 30+30+2=62, then 62+160+2=224, before padding.
  onMeasure = () => {
    children.withFilter { c => c.isVisible }.foreach { _ doMeasure }
    val cs = children.withFilter { c => c.isVisible }.toArray
    if (cs.length > 0) {
      val w = cs.map { _.scroll.w }.max
      val h = cs.map { _.scroll.h }.reduce { _ + _ + gap }
      (w + padding.left_right, h + padding.top_bottom)
    } else {
      (padding.left_right, padding.top_bottom)
    }
  }

  onLayout = () => {
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    // The loop below lays top out again as the first child and places it at the same y.
    top.doMeasure
    top.doLayout
    top.offset(x, y)

    children.foreach { ch =>
      if (ch.isVisible) {
        ch.doLayout
        ch.offset(x, y)
        y += ch.scroll.h
        y += gap
      }
    }

    // Year arrows are set here, by whether one year back or forward still reaches the from or to
    // year; with no bound the arrow is left as it is.
    from match {
      case Some(from) => yearDecrementBtn.isEnabled = (displayYear - 1 >= from.year)
      case None =>
    }
    to match {
      case Some(to) => yearIncrementBtn.isEnabled = (displayYear + 1 <= to.year)
      case None =>
    }

  }

  // Dispatches on the clicked component's id; each branch that moves target rebuilds the grids
  // before revalidate so layout measures the new buttons.
  onClick { e =>
    e.target.id match {
      case null => // do nothing
      case Symbol("monthSelectBtn") => {
        // Flips between day mode and month mode.
        middle.isVisible = !middle.isVisible
        daySelectView.isVisible = !daySelectView.isVisible
        monthSelectView.isVisible = !monthSelectView.isVisible
        revalidate
      }
      case Symbol("yearDecrementBtn") => {
        target.add(java.util.Calendar.YEAR, -1)
        rebuildCalendar
        revalidate
      }
      case Symbol("yearIncrementBtn") => {
        target.add(java.util.Calendar.YEAR, 1)
        rebuildCalendar
        revalidate
      }
      case Symbol("monthDecrementBtn") => {
        target.set(java.util.Calendar.DATE, 1) // 1/31 の1ヶ月前は？が発生しないように
        target.add(java.util.Calendar.MONTH, -1)
        rebuildCalendar
        revalidate
      }
      case Symbol("monthIncrementBtn") => {
        target.set(java.util.Calendar.DATE, 1) // 1/31 の1ヶ月前は？が発生しないように
        target.add(java.util.Calendar.MONTH, +1)
        rebuildCalendar
        revalidate
      }
      // Month names switch to that month's day grid; weekday header ids also have three letters
      // but are absent from monthMap, so they fall to the empty case.
      case x if (x.name.length == 3) => {
        monthMap.get(x.name) match {
          case Some(m) => {
            target.set(Calendar.DAY_OF_MONTH, 1) // 1/31 の1ヶ月前は？が発生しないように
            target.set(Calendar.MONTH, m)
            activateDaySelectCalendarMode()
            rebuildCalendar
            revalidate
          }
          case _ =>
        }
      }
      // Ids built by rebuildCalendar as yyyyMMdd, split back into year, month and day; blank cells
      // have ids "1" to "42" and never match the three- or eight-character cases.
      case x if (x.name.length == 8) => {
        val s = x.name
        fireEvent(new Event('onDate, ScalaCalendar.this, new RDate(s.substring(0, 4).toInt, s.substring(4, 6).toInt, s.substring(6, 8).toInt)))
      }
      case _ => // do nothing
    }
  }

  /**
   * Day mode: weekday row and day grid shown, month grid hidden.
   */
  private def activateDaySelectCalendarMode(): Unit = {
    middle.isVisible = true
    daySelectView.isVisible = true
    monthSelectView.isVisible = false
  }

  private def rebuildCalendar(): Unit = {

    // Grid positions run 1 to 42 with Sunday in the first column, so position % 7 picks the
    // weekday.
    def isSaturday(gridNum: Int): Boolean = (gridNum % 7 == 0)
    def isSunday(gridNum: Int): Boolean = (gridNum % 7 == 1)

    // If the shown month is before from's month in from's year, target is first clamped to the
    // from date; the arrow is disabled once from's month is shown.
    monthDecrementBtn.isEnabled = from match {
      case Some(from) => {
        if (displayYear == from.year && (displayMonth + 1) < from.month) {
          target.set(from.year, from.month - 1, from.day)
        }
        displayYear != from.year || (displayMonth + 1) > from.month
      }
      case None => true
    }

    // Mirrors the from rule: clamps to the to date and disables the arrow once the to month is
    // shown.
    monthIncrementBtn.isEnabled = to match {
      case Some(to) => {
        if (displayYear == to.year && (displayMonth + 1) > to.month) {
          target.set(to.year, to.month - 1, to.day)
        }
        displayYear != to.year || (displayMonth + 1) < to.month
      }
      case None => true
    }

    /* クリアして再生成 */
    daySelectView.children.foreach { _ removeMe }
    val begin = Calendar.getInstance(Locale.JAPAN)
    begin.set(displayYear, displayMonth, target.getActualMinimum(Calendar.DAY_OF_MONTH))
    val end = Calendar.getInstance(Locale.JAPAN)
    end.set(displayYear, displayMonth, target.getActualMaximum(Calendar.DAY_OF_MONTH))
    // DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday gives 3 leading blanks and,
    // with 30 days, endOfMonth 33.
    val startOfMonth = begin.get(Calendar.DAY_OF_WEEK) - 1
    val endOfMonth = startOfMonth + target.getActualMaximum(Calendar.DAY_OF_MONTH)
    // Without a selection the zero RDate is used, which no real cell equals; missing bounds become
    // wide defaults so the range test has both ends.
    val _selected = selected.getOrElse(new RDate(0, 0, 0))
    val _from = from.getOrElse(new RDate(1970, 1, 1))
    val _to = to.getOrElse(new RDate(9999, 12, 31))
    // Trailing blanks stop at the Saturday ending the last row: continuing the example, cells 34
    // and 35 are blank and 35 % 7 == 0 ends filling, so later cells are not created.
    var finishFlag = false
    (1 to 42).foreach { i =>
      if (i <= startOfMonth) {
        daySelectView.append(new CalendarDateButton(Symbol(i.toString), Attr('text -> "")))
      } else if (i <= endOfMonth) {
        val calendarDay = (i - startOfMonth)
        // This is the id format that onClick parses back into an RDate.
        val YYYYMMDD = "%04d".format(displayYear) + "%02d".format(displayMonth + 1) + "%02d".format(calendarDay)
        val yyyymmdd = new RDate(displayYear, displayMonth + 1, calendarDay)

        val MMDD = "%02d".format(displayMonth + 1) + "%02d".format(calendarDay)
        val calendarBtn = new CalendarDateButton(Symbol(YYYYMMDD), Attr('text -> calendarDay.toString, 'selected -> (yyyymmdd == _selected)))
        daySelectView.append(calendarBtn)

        // The three disabling rules are cumulative; passing one does not re-enable a button.
        if (enableWeekEnd == false && (isSunday(i) || isSaturday(i))) {
          calendarBtn.isEnabled = false
        }
        if (disableDays.contains(MMDD)) {
          calendarBtn.isEnabled = false
        }
        if (yyyymmdd < _from || _to < yyyymmdd) {
          calendarBtn.isEnabled = false
        }
        // When the last day is itself a Saturday, no trailing blanks are added.
        if (i == endOfMonth && isSaturday(i)) {
          // この行で打ち止め
          finishFlag = true
        }
      } else if (finishFlag == false) {
        daySelectView.append(new CalendarDateButton(Symbol(i.toString), Attr('text -> "")))
        if (isSaturday(i)) {
          finishFlag = true
        }
      }
    }

    monthSelectView.children.foreach { _ removeMe }
    // monthMap is unordered, so it is sorted by month index into a ListMap to append buttons
    // January first.
    ListMap(monthMap.toSeq.sortBy(_._2): _*).foreach { i =>
      // A month is marked selected only when a selection exists (day != 0) in the shown year and
      // that month.
      val attr = Attr('text -> (i._2 + 1 + "月"), 'selected -> (_selected.day != 0 && displayYear == _selected.year && i._2 == _selected.month - 1))
      val button = new CalendarDateButton(Symbol(i._1), attr, 'calendar_month_button)

      // Months before from or after to in the shown year are disabled, as are all months of a year
      // outside the bounds.
      from match {
        case Some(from) => {
          if (displayYear < from.year) button.isEnabled = false
          if (displayYear == from.year && (i._2 + 1 < from.month)) button.isEnabled = false
        }
        case None =>
      }
      to match {
        case Some(to) => {
          if (displayYear > to.year) button.isEnabled = false
          if (displayYear == to.year && (i._2 + 1 > to.month)) button.isEnabled = false
        }
        case None =>
      }

      monthSelectView.append(button)
    }
  }

  // Runs after every field above is set, since rebuildCalendar uses the views and monthMap, which
  // would still be null earlier in the class body.
  activateDaySelectCalendarMode()
  rebuildCalendar()

  /**
   * Fills the whole client area with the background and draws a one-pixel border.
   */
  override def paint(g: UI.Graph): Unit = {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    g.color = background;
    g.sg.fillRect(0, 0, client.w, client.h);
    g.color = border
    g.sg.drawRect(0, 0, client.w - 1, client.h - 1);
  }

}
