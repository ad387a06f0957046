package assist

import ui._

object TransferAmountInput {
  /**
   * Builds the popup with the given starting value; the reset button restores whatever _initer
   * returns at click time, and both spin bounds become scale-0 decimals.
   */
  def apply(
    _init   : Option[Long],
    _initer : () => Option[Long],
    _maxValue: Long,
    _minValue: Long
  ) = {
    val d = new TransferAmountInput(_init)
    d.initValue = _initer
    d.numberInput.spinMax = new raptor.RDecimal(_maxValue, 0)
    d.numberInput.spinMin = new raptor.RDecimal(_minValue, 0)
    d
  }
}

final class TransferAmountInput(val _init:Option[Long]) extends AbstractInput {
  styleId = 'popupwindow

  override def popupOffset = (120, 28)

  // null hides the reset button
  var initValue: () => Option[Long] = null

  def getValueAsLong(): Option[Long] = numberInput.getValueOrError(_init)

  private val _numberOfPlace = 8
  val _acceptNegativeNumber = true

  val numberInput = new LongInput(
    'input, _numberOfPlace
  )
  numberInput.setValue(_init)

  append(numberInput, "head")
  numberInput.focus()

  // Empty and zero entries are refused while negatives are allowed.
  numberInput.acceptEmpty = false
  numberInput.acceptZero = false
  numberInput.acceptMinus = true

  appendUnit("円")

  appendOKBtn()

  val resetBtn = new SButton('clearBtn, text = "初期化", 'sbutton) {
    // Visibility is checked live, so assigning initValue after construction, as apply does, makes
    // the button appear.
    override def isVisible = initValue != null
  }
  resetBtn.onClick { e =>
    // The visibility check keeps a null initValue from being invoked.
    if (resetBtn.isVisible) numberInput.setValue(initValue())
    e.consume()
  }
  append(resetBtn, "tool")

  append(new SpinBox(numberInput), "bottom")

  /**
   * Escape restores the constructor's value, not initValue's.
   */
  override def onEscape(): Unit = numberInput.setValue(_init)
}
