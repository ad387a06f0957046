/*
 * A popup for choosing an order expire type from a row of radio buttons, with a date field, a time
 * field and an OK button. The companion builds it either with four types in a fixed order or with
 * GTD alone. A button click records the type and calls changeUIByOrderExpireType, which sets field
 * visibility, checked state, date range and focus. onAttached resets to the initial type each time
 * the popup is shown. Enter and OK close it and keep the choice, while Escape marks it cancelled,
 * so getType, getDate and getTime fall back to the constructor values on cancel or invalid input.
 */
package assist

import ui.PopupContent
import raptor.ROrderExpireType
import raptor.RDate
import raptor.RTime
import ui.PopupLocater
import ui.StyleCompo
import ui.FocusRoot
import ui.Layout
import ui.UI
import ui.SButton
import java.awt.event.KeyEvent
import ui.RadioSButton
import ui.UITool
import scala.collection.immutable.ListMap

object OrderExpireSelect {
  private val daySymbol = 'DAY
  private val gtcSymbol = 'GTC
  private val gtdSymbol = 'GTD
  private val gtddSymbol = 'GTDD
  private val orderLimitSelectSymbol = 'orderLimitSelect
  private val popupwindowSymbol = 'popupwindow
  private val okBtnSymbol = 'okBtn
  private val sbuttonActiveSymbol = 'sbutton_active
  
  /**
   * create for normal
   */
  def forNormal(tool: UITool, initType: ROrderExpireType, date: Option[RDate], time: Option[RTime]) = {
    // ListMap keeps insertion order, so the buttons appear as GTC, DAY, GTDD, GTD from left to
    // right, and all of them are enabled.
    val orderExpireTypeMap = ListMap[ROrderExpireType, Boolean](
      ROrderExpireType.GTC -> true,
      ROrderExpireType.DAY -> true,
      ROrderExpireType.GTDD -> true,
      ROrderExpireType.GTD -> true
    )
    new OrderExpireSelect(initType, orderExpireTypeMap, date, time, 84)
  }
  /**
   * create for GTD
   */
  def forGTD(tool: UITool, date: Option[RDate], time: Option[RTime]) = {
    val orderExpireTypeMap = ListMap[ROrderExpireType, Boolean](
      ROrderExpireType.GTD -> true
    )
    // With a single type, onMeasure and onLayout use the one-row arrangement.
    new OrderExpireSelect(ROrderExpireType.GTD, orderExpireTypeMap, date, time, 130)
  }
}

/**
 * a order limit select window
 */
final class OrderExpireSelect private (
  val _initialExpireType: ROrderExpireType,
  val _orderExpireTypeMap: ListMap[ROrderExpireType, Boolean],
  val _date: Option[RDate], 
  val _time: Option[RTime],
  val _popupOffsetX: Int
  ) extends FocusRoot with StyleCompo with PopupLocater.PopupOffsetter with PopupContent {
  import OrderExpireSelect._
  id = orderLimitSelectSymbol
  styleId = popupwindowSymbol
  padding(12, 12, 12, 12)

  def popupOffset = (_popupOffsetX, 24)

  private var _orderExpireType: ROrderExpireType = _initialExpireType
  /**
   * Only Escape sets this; it makes the getters return the initial values.
   */
  private var hasCancel = false

  /**
   * Resetting here drops any selection left from an earlier showing of the popup.
   */
  override def onAttached() {
    super.onAttached
    this._orderExpireType = _initialExpireType
    hasCancel = false
    changeUIByOrderExpireType(_initialExpireType)
  }

  override def paint(g: UI.Graph) {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    g.color = this.background
    g.fillRoundRect(0, 0, client.w, client.h)
    g.color = this.border
    g.drawRoundRect(0, 0, client.w, client.h)
  }

  override def onKeyPressed(e: KeyEvent) {
    super.onKeyPressed(e)

    e.getKeyCode match {
      case KeyEvent.VK_ENTER =>
        //finished
        popupHandler.close()
      case KeyEvent.VK_ESCAPE =>
        //close by esc
        hasCancel = true
        popupHandler.close()
      case _ =>
    }
  }

  /**
   * check if isError
   */
  def isError = {
    // GTD needs both the date and the time to be valid; GTDD checks the date only.
    _orderExpireType match {
      case null => true
      case ROrderExpireType.GTC => false
      case ROrderExpireType.DAY => false
      case ROrderExpireType.GTD => inputDate.isError || inputTime.isError
      case ROrderExpireType.GTDD => inputDate.isError
    }
  }

  /**
   * get order expire type
   * if error input happened ,always return the initialExpireType
   */
  def getType = if (isError || hasCancel) _initialExpireType else _orderExpireType

  /**
   * On error or cancel this returns the constructor date; GTC and DAY give None; otherwise it
   * returns the field's date, which is None if that date is null.
   */
  def getDate: Option[RDate] = {
    if (isError || hasCancel) {
      _date
    } else {
      if (_orderExpireType == ROrderExpireType.GTC ||
        _orderExpireType == ROrderExpireType.DAY) None
      else {
        Option(inputDate.getDate)
      }
    }
  }

  def getTime: Option[RTime] = {
    if (isError || hasCancel) {
      _time
    } else {
      // A time is returned only for GTD.
      if (_orderExpireType != ROrderExpireType.GTD) None
      else Option(inputTime.getValue)
    }
  }

  /**
   * update button's status
   */
  def updateButtonCheckStatus(selectedId: Symbol) {
    // The radio button whose id matches is checked, and every other radio button among the
    // children is cleared.
    iterator.collect { case a: RadioSButton if a.id == selectedId => a }
      .foreach(_.isCheck = true)

    iterator.collect { case a: RadioSButton if a.id != selectedId => a }
      .foreach(_.isCheck = false)
  }

  /**
   * update all ui by order limit type
   */
  private def changeUIByOrderExpireType(orderExpireType: ROrderExpireType) {
    orderExpireType match {
      case ROrderExpireType.DAY =>
        inputDate.isVisible = false
        inputTime.isVisible = false
        // unfocus keeps focus off the fields that have just been hidden.
        unfocus()
        updateButtonCheckStatus(daySymbol)
      case ROrderExpireType.GTC =>
        inputDate.isVisible = false
        inputTime.isVisible = false
        unfocus()
        updateButtonCheckStatus(gtcSymbol)
      case ROrderExpireType.GTD =>
        inputDate.isVisible = true
        inputTime.isVisible = true
        updateButtonCheckStatus(gtdSymbol)
        // The range is set before isError is tested, so focus goes to the date when it is invalid
        // under these rules and to the hour field otherwise.
        inputDate.setExpireType(ROrderExpireType.GTD)
        if (inputDate.isError) {
          inputDate.focus()
        } else {
          inputTime.hh.focus()
        }
      case ROrderExpireType.GTDD =>
        inputDate.isVisible = true
        inputTime.isVisible = false
        updateButtonCheckStatus(gtddSymbol)
        inputDate.focus()
        inputDate.setExpireType(ROrderExpireType.GTDD)
      case _ =>
    }
  }

  /**
   * n buttons of 70 pixels with gaps of 6 pixels between them: four types give 4*70+3*6 = 298, and
   * one type gives 70.
   */
  val width = _orderExpireTypeMap.size * 70 + (_orderExpireTypeMap.size - 1) * 6
  val height = 22
  val middle = append(Layout.createGrid(width, height, 4, 1, 6))

  // The buttons capture inputDate and inputTime, which are created further down; those fields are
  // only read inside click handlers, which run after construction.
  _orderExpireTypeMap.foreach {
    case (key, f) =>
      {
        // Each type maps to the symbol used as its button's radioGroupId and in
        // updateButtonCheckStatus; a type with no entry gets no button.
        val _conv = Map(
          ROrderExpireType.GTC -> gtcSymbol,
          ROrderExpireType.DAY -> daySymbol,
          ROrderExpireType.GTD -> gtdSymbol,
          ROrderExpireType.GTDD -> gtddSymbol
        )
        _conv.get(key).foreach { a =>
          {
            val btn = new RadioSButton(radioGroupId = a, text = key.text)
            btn.scroll.w = 70
            btn.scroll.h = 22
            btn.padding.set(12, 0, 12, 0)
            btn.isEnabled = f

            btn.onClick { e =>
              _orderExpireType = key
              changeUIByOrderExpireType(_orderExpireType)
              // Changing visibility changes the needed size, so a relayout is requested.
              revalidate()
            }
            middle.append(btn)
          }
        }
      }
  }

  val inputDate = new InputDate()
  // None shows the placeholder text and leaves the date field in error.
  inputDate.setDate(_date)
  append(inputDate)

  val inputTime = TimeInput.HHMM(_time.getOrElse(null))
  append(inputTime)

  val okBtn = new SButton(symbol = okBtnSymbol, text = () => "OK", iconId = sbuttonActiveSymbol)
  // OK closes just like Enter without setting hasCancel, so a valid selection is kept.
  okBtn.onClick { e =>
    popupHandler.close()
    e.consume
  }
  append(okBtn)

  val (gapV, gapH) = (6, 6)

  onMeasure = { () =>
    children.foreach(_.doMeasure)
    // In one row the width is date, gap, time, 18 and OK, and the height is the tallest of the
    // three.
    if (_orderExpireTypeMap.size == 1) {
      val w = inputDate.scroll.w + gapH + inputTime.scroll.w + 18 + okBtn.scroll.w
      val h = math.max(math.max(inputDate.scroll.h, inputTime.scroll.h), okBtn.scroll.h)
      (w + padding.left_right, h + padding.top_bottom)
    } else {
      // Two rows: the buttons plus 18 plus OK on top, and the date and time below; the width is
      // the wider row, and the height is both rows plus gapV.
      val w = math.max(middle.scroll.w + 18 + okBtn.scroll.w, inputDate.scroll.w + gapH + inputTime.scroll.w)
      val h = middle.scroll.h + gapV + math.max(math.max(inputDate.scroll.h, inputTime.scroll.h), okBtn.scroll.h)
      (w + padding.left_right, h + padding.top_bottom)
    }
  }

  onLayout = { () =>
    var (x, y) = (padding.left, padding.top)
    val (w, h) = (client.w - padding.left_right, client.h - padding.top_bottom)

    if (_orderExpireTypeMap.size != 1) {
      middle.doLayout()
      middle.offset(x, y)

      okBtn.doLayout()
      // OK is centred vertically against the button row; a 22-pixel row and an 18-pixel button
      // give a downward shift of 2.
      okBtn.offset(x + middle.client.w + 18, y + (middle.client.h - okBtn.scroll.h) / 2)

      y += middle.scroll.h
      y += gapV

      inputDate.doLayout()
      inputDate.offset(x, y)
      x += inputDate.client.w
      x += gapH

      inputTime.doLayout()
      inputTime.offset(x, y)
      x += inputTime.client.w
      x += gapH

    } else {
      inputDate.doLayout()
      inputDate.offset(x, y)
      x += inputDate.client.w
      x += gapH

      inputTime.doLayout()
      inputTime.offset(x, y)
      x += inputTime.client.w
      x += 18

      okBtn.doLayout()
      // In the single row, OK is centred against the height of the date field.
      okBtn.offset(x, y + (inputDate.client.h - okBtn.scroll.h) / 2)
    }
  }

}
