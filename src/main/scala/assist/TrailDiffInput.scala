/*
 * Popup editor for an optional decimal with seven places, whose point position comes from the
 * given CP. It offers OK, reset and spin-box controls around one DecimalInput, and Escape puts
 * back the value it opened with.
 */
package assist

import ui._
import raptor._

final class TrailDiffInput private (val _init: Option[RDecimal], val _pointLocation: Int)
    extends AbstractInput {
  styleId = 'popupwindow

  override def popupOffset: (Int, Int) = 94 -> 28
  // Source for the reset button; the button is hidden while this is null
  var initValue: () => Option[RDecimal] = null

  /**
   * Passes _init to getValueOrError, then converts any resulting value using the point position.
   */
  def getValue(): Option[RDecimal] = {
    numberInput
      .getValueOrError(_init)
      .map(_.float(_pointLocation))
  }

  val numberInput = new DecimalInput(
    'input,
    TrailDiffInput.numberOfPlace,
    _pointLocation
  )
  numberInput.setValue(_init)
  append(numberInput, "head")
  numberInput.focus()

  appendOKBtn()

  private val resetBtn = new SButton('resetBtn, () => "初期化", 'sbutton) {
    override def isVisible: Boolean = {
      initValue != null
    }
  }
  // Guarded again because initValue may be cleared while the button is shown.
  resetBtn.onClick { ev =>
    if (initValue != null) {
      numberInput.setValue(initValue())
    }
    ev.consume
  }
  append(resetBtn, "tool")

  append(new SpinBox(numberInput), "bottom")

  def onEscape(): Unit = {
    numberInput.setValue(_init)
  }
}

object TrailDiffInput {
  val numberOfPlace = 7
  def apply(_initOpt: Option[RDecimal], cp: CP) = {
    // Point position is read once here; later CP changes are not seen.
    val _pointLocation = cp.decimalEffectiveDigit
    new TrailDiffInput(_initOpt, _pointLocation)
  }
}
