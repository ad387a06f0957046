/*
 * Builds a popup for editing an RDecimal through a decimal spin input bounded by minValue and
 * maxValue, with an optional unit label, an OK button and a reset action.
 */
package app

import raptor.RDecimal
import ui.DecimalInput
import assist.AbstractInput

class RDecimalInput(minValue: RDecimal, maxValue: RDecimal, initValue: RDecimal,
  value: RDecimal, unit: Option[String] = None,
  numberOfPlace: Int = 3, flen: Int = 1) extends AbstractInput {
  styleId = Symbol("popupwindow")

  private val numberInput = new DecimalInput(Symbol("input"), numberOfPlace, flen)
  numberInput.spinMin = minValue
  numberInput.spinMax = maxValue
  numberInput.setValue(Option(value))
  numberInput.focus()

  append(numberInput, "head")
  unit.foreach(u => appendUnit(u))
  appendOKBtn()
  // Reset returns to initValue, while onEscape restores value, the figure the popup opened with.
  appendReset(() => numberInput.setValue(Option(initValue)))

  override def popupOffset = (54, 28)
  def getValue(): Option[RDecimal] = numberInput.getValueOrError(Option(value))
  override def onEscape(): Unit = numberInput.setValue(Option(value))
}
