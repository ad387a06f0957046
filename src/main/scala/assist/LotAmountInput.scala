/*
 * Popup inputs for entering lot amounts and integer defaults. LotAmountInput keeps a four-place
 * DecimalInput and converts between Int lots and RDecimal with RLotConverter. Its reset button
 * takes the value from getResetValue, which the companion's apply variants override from cp
 * settings or a supplied function. Once attached, it adds preset lot buttons above a spin box.
 * Escape in each class puts back the constructor value.
 */
package assist

import app.CPSettingHelper
import raptor.RDecimal
import raptor.RLotConverter
import ui.Compo
import ui.DecimalInput
import ui.SButton

object LotAmountInput {

  def apply(n: Option[Int], cpCode: Int): LotAmountInput = {
    val d = new LotAmountInput(n) {
      // The setting is looked up again on every reset click, through tool.raptor.cpMap keyed by
      // cpCode.
      override def getResetValue(): Option[Int] = CPSettingHelper(tool).get(tool.raptor.cpMap(cpCode)).lot
    }
    d
  }

  def apply(n: Option[Int], initer: () => Option[Int]): LotAmountInput = {
    val d = new LotAmountInput(n) {
      override def getResetValue(): Option[Int] = initer()
    }
    d
  }

  def apply(n: Option[Int], initer: () => Option[Int], maxValue: Int): LotAmountInput = {
    val d = new LotAmountInput(n) {
      override def getResetValue(): Option[Int] = initer()
    }
    // maxValue is in lots, so it is converted to the decimal scale before capping the spinner.
    d.numberInput.spinMax = RLotConverter.toRDecimal(maxValue)
    d
  }

  def withoutReset(n: Option[Int]): LotAmountInput = {
    val d = new LotAmountInput(n)
    // Only hides the button; getResetValue stays at the base None.
    d.resetBtn.isVisible = false
    d
  }
}
class LotAmountInput(val _init: Option[Int]) extends AbstractInput {
  this.styleId = 'popupwindow
  override def popupOffset = (78, 28)

  def getResetValue(): Option[Int] = None

  private val _numberOfPlace: Int = 4
  val numberInput = new DecimalInput('input, _numberOfPlace, util.Config.lotFlen)
  val _initDecimal: Option[RDecimal] = _init.map(RLotConverter.toRDecimal)
  // The spinner cannot go below zero lots.
  numberInput.spinMin = RLotConverter.toRDecimal(0)
  numberInput.setValue(_initDecimal)
  append(numberInput, "head")
  numberInput.focus()

  def getValueAsInt(): Option[Int] = {
    numberInput.getValueOrError(_initDecimal).map(RLotConverter.toInt)
  }

  val resetBtn = new SButton('resetBtn, "初期化", 'sbutton)
  resetBtn.onClick { e =>
    // The reset value is read at click time, not at construction, so later setting changes are
    // picked up.
    numberInput.setValue(getResetValue().map(RLotConverter.toRDecimal))
    e.consume
  }
  append(resetBtn, "tool")
  appendUnit("Lot")
  appendOKBtn

  // preset lot buttons ("upper") in one row, the spin box below them
  val bottom = new Compo {
    onMeasure = () => {
      children.foreach(_.doMeasure)

      val upper = children.filter(_.layoutAttr == "upper").toSeq
      if (upper.nonEmpty) {
        // With three 36-wide buttons, the row width is 36+36+gap+36+gap, widened to the spin box
        // width if that is larger. The height is the tallest button plus one gap plus the spin
        // box.
        val w = upper.map(_.scroll.w).reduce(_ + _ + gap) max spinBox.scroll.w
        val h = (upper.map(_.scroll.h).max) + spinBox.scroll.h + gap
        (w, h)
      } else {
        (spinBox.scroll.w, spinBox.scroll.h)
      }
    }

    onLayout = () => {
      var tx = 0
      var ty = 0
      // Buttons go left to right from x 0, each advancing by its width plus gap. The spin box then
      // starts at x 0 below the tallest button.
      val upper = children.filter(_.layoutAttr == "upper").toSeq
      if (upper.nonEmpty) {
        upper.foreach { c =>
          c.doLayout
          c.offset(tx, ty)
          tx += c.client.w
          tx += gap
        }
        ty += upper.map(_.client.h).max
        ty += gap
      }
      spinBox.doLayout
      spinBox.offset(0, ty)
    }
  }
  append(bottom, "bottom")

  /**
   * The closures in bottom refer to spinBox, so they must only run at measure or layout time,
   * after this field is set.
   */
  val spinBox = new SpinBox(numberInput, true)
  bottom.append(spinBox, "under")

  override def onAttached(): Unit = {
    super.onAttached()
    // Each lot setting entry gets a button named by its index (a0, a1, …). Undefined entries are
    // still appended but hidden with an empty label.
    tool.appSetting.getLotSetting.zipWithIndex.foreach {
      case (lot, id) =>
        val btn = new SButton(Symbol(s"a${id}"), lot.map(tool.raptor.fmtForUI.lot(_)).getOrElse("").toString, 'sbutton_active)
        btn.isVisible = lot.isDefined
        btn.onClick { e =>
          numberInput.setValue(lot.map(RLotConverter.toRDecimal))
        }
        btn.padding(3, 3, 3, 3)
        // The size is fixed at 36 by 22 whatever the label length.
        btn.onMeasure = () => {
          (36, 22)
        }
        bottom.append(btn, "upper")
    }
  }

  override def onEscape(): Unit = {
    // Escape restores the constructor value, not the reset value.
    numberInput.setValue(_init.map(RLotConverter.toRDecimal))
  }
}

/**
 * Same lot decimal entry, but empty and zero are accepted, and there is no spin box, reset or
 * presets.
 */
class LotDefaultInput(val _init: Option[Int], initer: () => Option[Int]) extends AbstractInput {
  this.styleId = 'popupwindow
  override def popupOffset = (88, 28)
  private val _numberOfPlace: Int = 4
  val numberInput = new DecimalInput('input, _numberOfPlace, util.Config.lotFlen)
  val _initDecimal: Option[RDecimal] = _init.map(RLotConverter.toRDecimal)
  numberInput.setValue(_initDecimal)
  numberInput.acceptEmpty = true
  numberInput.acceptZero = true
  append(numberInput, "head")
  numberInput.focus()
  appendUnit("Lot")
  appendOKBtn

  def getValueAsInt(): Option[Int] = {
    numberInput.getValueOrError(_init.map(RLotConverter.toRDecimal)).map(RLotConverter.toInt)
  }
  override def onEscape(): Unit = {
    val _initDecimal: Option[RDecimal] = _init.map(RLotConverter.toRDecimal)
    numberInput.setValue(_initDecimal)
  }
}

class SpinDefaultInput(val _init: Option[Int], initer: () => Option[Int]) extends AbstractInput {
  this.styleId = 'popupwindow
  override def popupOffset = (88, 28)
  /**
   * Five digits are allowed when isFxMini, otherwise four.
   */
  private val _numberOfPlace: Int = if (util.Config.isFxMini) 5 else 4
  /**
   * Plain integers, which may be negative, with no lot conversion.
   */
  val numberInput = new ui.IntegerInput('input, _numberOfPlace)
  numberInput.setValue(_init)
  numberInput.acceptEmpty = true
  numberInput.acceptZero = true
  numberInput.acceptMinus = true
  append(numberInput, "head")
  numberInput.focus()
  appendOKBtn

  def getValueAsInt(): Option[Int] = {
    numberInput.getValueOrError(_init)
  }
  override def onEscape(): Unit = {
    numberInput.setValue(_init)
  }
}
