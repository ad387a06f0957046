/*
 * Renders a date as text beside an icon and lets the user pick a new one from a calendar popup.
 * initialize sets the weekend flag, date bounds and disabled days, and these are read each time
 * the component is pressed to build a fresh calendar. Choosing a day stores it, clears the error
 * style and fires onDateClick.
 */
package assist

import raptor.RDate
import ui.Compo
import ui.Event
import ui.FullErrorStyle
import ui.Popupper
import ui.Style
import ui.UI.Graph

class DatePickerS extends Compo with FullErrorStyle with Popupper {
  styleId = 'day_picker
  id = 'datePicker
  private var enableWeekEnd = false
  private var fromDate: RDate = null
  private var toDate: RDate = null
  private var disableDays: Seq[String] = Nil
  private val labelLen = 76
  private val gap = 2

  padding(3, 3, 3, 3)

  // Width is the label area plus gap, icon width and horizontal padding, so a 16-pixel icon with
  // padding 3 gives 76+2+16+6=100.
  onMeasure = {
    val icon = style.asImage('icon)
    val h = fm.height max icon.getIconHeight
    labelLen + gap + icon.getIconWidth + padding.left_right -> (h + padding.top_bottom)
  }

  // Opens a calendar popup and takes over the date clicked in it
  onPress { e =>
    (e.target.id: @unchecked) match {
      case null =>
      case Symbol("datePicker") =>
        val picker = e.target.asInstanceOf[Popupper]
        // Option turns unset (null) values into None.
        val dayCal = new ScalaCalendar(
          Option(selectedDate), enableWeekEnd, Option(fromDate), Option(toDate), disableDays)

        // The date is stored before the event fires, so listeners reading selectedDate see the new
        // value.
        dayCal.on('onDate) { e =>
          setSelectedDate(e.detail.asInstanceOf[RDate])
          revalidate

          fireEvent(new Event('onDateClick, this, selectedDate))

          picker.hidePopup()
        }
        picker.popup(dayCal)
        e.consume
    }
  }

  def selectedDate = _selectedDate

  @deprecated
  def getSelectDate() =
    if (selectedDate == null) ""
    else f"${selectedDate.year}%4d/${selectedDate.month}%02d/${selectedDate.day}%02d"

  def initialize(enable: Boolean, from: RDate, to: RDate, disableDays: Seq[String] = Nil) {
    this.enableWeekEnd = enable
    this.fromDate = from
    this.toDate = to
    this.disableDays = disableDays
  }

  private var _selectedDate: RDate = null

  def setSelectedDate(selected: RDate) {
    _selectedDate = selected
    // A null date turns on the error style.
    isError = selected == null
  }

  override def paint(g: Graph) {
    super.paint(g)

    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    // Year is space-padded to four digits, month and day zero-padded to two.
    val text = if (selectedDate == null) "---- / -- / --"
    else f"${selectedDate.year}%4d/${selectedDate.month}%02d/${selectedDate.day}%02d"
    g.color = getTextColor
    g.font = font
    g.draw(text, x, y, labelLen, h, Style.LEFT, Style.CENTER)

    val icon = getIconImage
    g.draw(icon, x, y, w, h, Style.RIGHT, Style.CENTER)
  }
}
