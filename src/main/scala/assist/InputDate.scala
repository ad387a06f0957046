/*
 * A date field that shows the chosen date as text and opens a calendar popup when pressed or when
 * Space is hit. Picking a day in the popup stores it through setDate and closes the popup.
 * setExpireType sets the allowed range and the weekend rule, and both setters rerun checkError, so
 * isError always reflects the current date, range and weekend flag. paint uses isError, only while
 * the field is enabled, to switch to the colours of errStyle, which onChangeStyle loads from the
 * theme.
 */
package assist

import java.awt.event.KeyEvent
import ui.Focusable
import ui.FullStyle
import ui.Style
import ui.UI
import raptor.RDate
import ui.Popupper
import ui.Popup
import raptor.ROrderExpireType
import app.ColorTheme

object InputDate {
  private val errTextSymbol = 'err_text
  private val bgSymbol = 'bg
  private val focusBorderSymbol = 'focus_border
  private val fontSymbol = 'font
  private val colorSymbol = 'color
  private val inputDateSymbol = 'input_date
  private val onDateSymbol = 'onDate
}

class InputDate extends FullStyle with Popupper with Focusable {
  styleId = InputDate.inputDateSymbol
  padding(3, 3, 5, 3)

  /**
   * Null means no date is chosen, and checkError counts that as an error.
   */
  private var date: RDate = null
  private var dateText: String = _
  private var _expireType: ROrderExpireType = _
  private var _isError = false

  // The preferred size is fixed at 120 by 29, whatever text is shown.
  onMeasure = { () => (120, 29) }

  /**
   * err style
   */
  var errStyle: Style = null

  // A fresh calendar is built on each press, seeded with the current date, the weekend flag and
  // the range; Option turns null fields into None.
  onPress { e =>
    val c = new ScalaCalendar(
      selected = Option(date),
      enableWeekEnd = enableWeekEnd,
      from = Option(fromDate),
      to = Option(toDate))
    // The calendar's event detail is taken as the picked RDate; setDate then recomputes the error
    // state and relayouts before the popup is hidden.
    c.on(InputDate.onDateSymbol) { e =>
      val date = e.detail.asInstanceOf[RDate]
      setDate(Option(date))
      hidePopup()
    }
    pulldown(new Popup(c, { r => }))
    e.consume
  }

  /**
   * get current data
   */
  def getDate: RDate = date

  /**
   * if week end enable
   */
  var enableWeekEnd: Boolean = false

  /**
   * the minimal date
   */
  var fromDate: RDate = null

  /**
   * the max date
   */
  var toDate: RDate = null

  /**
   * set expire type
   */
  def setExpireType(a: ROrderExpireType) {
    this._expireType = a
    _expireType match {
      case ROrderExpireType.GTD =>
        val bisToday = tool.raptor.getTodayAsBussinessDay()
        val realToday = tool.raptor.nowOnServerTime().toRDate()
        // The range starts at the later of the business-day today and the server's date.
        fromDate = if (realToday < bisToday) bisToday else realToday
        // The end is 100 days after the start; for example, a start on day 10 of the year gives
        // day 110.
        toDate = {
          val cal = fromDate.toCalendar()
          cal.add(java.util.Calendar.DAY_OF_YEAR, 100)
          RDate(cal)
        }
        enableWeekEnd = true
      case ROrderExpireType.GTDD =>
        fromDate = tool.raptor.getTodayAsBussinessDay()
        toDate = {
          val cal = fromDate.toCalendar()
          cal.add(java.util.Calendar.DAY_OF_YEAR, 100)
          RDate(cal)
        }
        enableWeekEnd = false
      // Other types leave the range and weekend flag as they were.
      case _ =>
    }
    checkError()
  }

  /**
   * change current data
   */
  def setDate(_date: Option[RDate]) {
    this.date = _date.getOrElse(null)
    this.dateText = _date match {
      case None => "---- / -- / --"
      // The year is padded to four places, and the month and day are zero-padded to two, so month
      // 3 prints as 03.
      case Some(a) => "%4d/%02d/%02d".format(a.year, a.month, a.day)
    }
    checkError()
    revalidate()
  }

  def isError = _isError

  /**
   * Both ends of the range are inclusive; a date equal to fromDate or toDate is valid.
   */
  private def checkError() {
    _isError = if (null == date || null == fromDate || null == toDate) {
      true
    } else if (date < fromDate || toDate < date) {
      true
    } else if (!enableWeekEnd && RDate.isWeekEnd(date)) {
      true
    } else {
      false
    }
  }

  override def onChangeStyle() {
    super.onChangeStyle
    this.errStyle = ColorTheme.style(InputDate.errTextSymbol).get
  }

  override def paint(g: UI.Graph) {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    val bg = if (isEnabled && isError) errStyle.asColor(InputDate.bgSymbol) else getBgColor
    val _border = getBorderColor

    if (bg != null) {
      g.color = bg
      // With a border, the fill is one pixel smaller so that the border line drawn next covers its
      // right and bottom edges.
      if (_border != null) {
        g.sg.fillRect(scrollLeft, scrollTop, client.w - 1, client.h - 1)
      } else {
        g.sg.fillRect(scrollLeft, scrollTop, client.w, client.h)
      }
    }

    if (_border != null) {
      g.color = _border
      g.sg.drawRect(scrollLeft, scrollTop, client.w - 1, client.h - 1)
    }

    if (isFocus) {
      g.color = style.asColor(InputDate.focusBorderSymbol)
      // The focus ring sits one pixel inside the outer border.
      g.sg.drawRect(1, 1, client.w - 3, client.h - 3)
    }

    g.font = style.asFont(InputDate.fontSymbol)
    g.color = if (isEnabled && isError) errStyle.asColor(InputDate.colorSymbol) else color
    // The text area is narrowed by the icon width so the text cannot run under the right-aligned
    // icon.
    g.draw(dateText, x, y, w - icon.getIconWidth, h, Style.LEFT, Style.CENTER)
    g.draw(icon, x, y, w, h, Style.RIGHT, Style.CENTER)
  }

  override def onKeyPressed(e: KeyEvent) {
    super.onKeyPressed(e)
    e.getKeyCode match {
      // Space acts like a click, so it opens the calendar the same way as a press does.
      case KeyEvent.VK_SPACE => tool.doClick(this)
      case _ =>
    }
  }

}
