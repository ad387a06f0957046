/*
 * Pops up a spin box for an integer bounded by minValue and maxValue, starting at value, with an
 * optional unit label and OK and reset buttons; getValue reads the entry, and Escape puts value
 * back.
 */
package app

import assist._
import raptor.RDecimal
import ui._

// minValue -- 最小可能的值
// maxValue -- 最大可能的值
// initValue -- 初始默认值
// value -- 最初显示的值
// numberOfPlace -- 数值的有效宽度
class NumberInput(minValue: Int, maxValue: Int, initValue: Int, 
                  value: Int, unit: Option[String] = None, numberOfPlace: Int = 3) extends AbstractInput {
  styleId = 'popupwindow
  private val numberInput = new IntegerInput('input, numberOfPlace)

  numberInput.spinMin = new RDecimal(minValue, 0)
  numberInput.spinMax = new RDecimal(maxValue, 0) 
  numberInput.setValue(Option(value))
  numberInput.focus

  append(numberInput, "head")
  unit.foreach(u => appendUnit(u))
  appendOKBtn()
  // Reset goes to initValue, the default, not to value, the number first shown.
  appendReset(() => numberInput.setValue(Option(initValue)))

  def getValue(): Option[Int] = {
    // value is passed as the fallback.
    numberInput.getValueOrError(Option(value))
  }

  override def popupOffset = (54, 28)

  override def onEscape(): Unit = {
    numberInput.setValue(Option(value))
  }
}
