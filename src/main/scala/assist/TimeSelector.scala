/*
 * A clickable field shows a time as text and opens a popup editor when pressed. TimeSelector keeps
 * the current RTime and its formatted text; a press builds a TimeSelectorPopup seeded with that
 * time, and the popup's close callback reads getTime back, stores it and fires 'onTimeChanged. The
 * popup returns the edited time only when the input is valid and ESC was not pressed, otherwise
 * the time it was opened with. formType chooses hour-minute or hour-minute-second in both classes.
 */
package assist

import java.awt.event.KeyEvent

import raptor.RTime

import ui.PopupLocater.PopupOffsetter
import ui.Style.CENTER
import ui.UI.Graph
import ui._

object TimeSelector {
  /**
   * These two values are the only ones the matches below handle; any other formType throws a
   * MatchError there.
   */
  val FORMTYPE_HHMM = 0
  val FORMTYPE_HHMMSS = 1
}

class TimeSelector(_id: Symbol, popupRoot: PopupRoot, formType: Int) extends Compo with FullErrorStyle {
  styleId = 'day_picker
  id = _id

  padding(3, 2, 3, 2)

  private var value: RTime = new RTime(0, 0, 0)
  private var valueText: String = _

  onMeasure = () => {
    formType match {
      case TimeSelector.FORMTYPE_HHMM => (40, 17)
      case TimeSelector.FORMTYPE_HHMMSS => (58, 17)
    }
  }

  def getValue() = value

  /**
   * The text is only formatted once tool is set, so onAttached calls this again with the stored
   * value. A null time shows "-- : --" and switches on the error style.
   */
  def setValue(time: RTime) {
    value = time
    if (tool != null) {
      valueText =
        if (value == null) {
          "-- : --"
        } else {
          formType match {
            case TimeSelector.FORMTYPE_HHMM => tool.raptor.fmtForUI.HM(value)
            case TimeSelector.FORMTYPE_HHMMSS => tool.raptor.fmtForUI.HMS(value)
          }
        }
    }
    isError = (value == null)
  }

  override def onAttached() {
    super.onAttached
    setValue(value)
  }

  override def paint(g: Graph) {
    super.paint(g)

    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    g.font = font
    g.color = getTextColor
    g.draw(valueText, x, y, w, h, CENTER, CENTER)
  }

  onPress { e =>
    val ed = new TimeSelectorPopup(value, formType)
    // After ESC or invalid input, getTime gives back the time passed in, so the stored value and
    // the fired event keep the old time.
    val p = new Popup(ed, x => {
      setValue(ed.getTime)
      isRollover = false
      repaint
      fireEvent(new Event('onTimeChanged, this, getValue))
    })
    popupRoot.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(this, ed, 0, 0))
  }
}

final class TimeSelectorPopup(val _time: RTime, formType: Int) extends Compo with FocusRoot with StyleCompo
  with PopupOffsetter with PopupContent {

  override def popupOffset = formType match {
    case TimeSelector.FORMTYPE_HHMM => (70, 26)
    case TimeSelector.FORMTYPE_HHMMSS => (100, 26)
  }

  id = 'orderLimitSelect
  styleId = 'popupwindow
  padding(12, 12, 12, 12)

  def isError = inputTime.isError

  // set when the popup is closed with ESC; the original time is kept then
  private var hasCancel = false

  def getTime() = if (isError || hasCancel) _time else inputTime.getValue

  val inputTime = formType match {
    case TimeSelector.FORMTYPE_HHMM => TimeInput.HHMM(_time)
    case TimeSelector.FORMTYPE_HHMMSS => TimeInput.HHMMSS(_time)
  }
  append(inputTime)
  inputTime.hh.focus

  val okBtn = new SButton('okBtn, () => "OK", 'sbutton_active)
  okBtn.onClick { e =>
    popupHandler.close()
    e.consume
  }
  append(okBtn)

  val gapV = 6
  val gapH = 6

  onMeasure = () => {
    children.foreach(_.doMeasure)
    // The 18-pixel gap here must match the one added in onLayout. Height is the taller of the
    // input and the button.
    val w = inputTime.scroll.w + 18 + okBtn.scroll.w
    val h = inputTime.scroll.h.max(okBtn.scroll.h)
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = () => {
    var x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    inputTime.doLayout
    inputTime.offset(x, y)
    x += inputTime.client.w
    x += 18
    okBtn.doLayout
    // Centres the button against the input, e.g. input 24 high and button 20 gives y + 2.
    okBtn.offset(x, y + (inputTime.client.h - okBtn.scroll.h) / 2)
  }

  override def paint(g: Graph) {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    g.color = background
    g.fillRoundRect(0, 0, client.w, client.h)
    g.color = border
    g.drawRoundRect(0, 0, client.w, client.h)
  }

  /**
   * ESC marks the edit as cancelled before closing so getTime returns the original time. Enter
   * closes the same way as OK.
   */
  override def onKeyPressed(e: KeyEvent) {
    super.onKeyPressed(e)
    e.getKeyCode match {
      case KeyEvent.VK_ENTER => popupHandler.close()
      case KeyEvent.VK_ESCAPE =>
        hasCancel = true
        popupHandler.close()
      case _ =>
    }
  }
}
