/*
 * Builds a popup editor for an optional integer shown as a decimal with flen fractional digits,
 * plus a pips label, OK, reset and spin controls. The companion's factories set the digit count
 * and flen, and decide whether zero, minus or empty input is accepted. Reading converts the
 * decimal back to an Int, and Escape restores the construction value.
 */
package assist

import util._
import raptor._
import ui.DecimalInput
object DiffInput{
  def forRateDiff(n:Option[Int], flen:Int) = {
    // Rate differences get one digit fewer than Config.rateKeta.
    val a = new DiffInput(n, Config.rateKeta-1, flen)
    a.numberInput.acceptZero = true
    a.numberInput.acceptMinus = true
    a
  }
  def forPip(n:Option[Int]) = {
    val a = new DiffInput(n)
    a.numberInput.acceptZero = false
    a.numberInput.acceptMinus = false
    a
  }
  def forSlip(n:Option[Int]) = {
    val a = new DiffInput(n, 3)
    a.numberInput.acceptZero = true
    a.numberInput.acceptMinus = false
    a
  } 
  def forSpread(n:Option[Int]) = {
    val a = new DiffInput(n, 3)
    a.numberInput.acceptZero = true
    a.numberInput.acceptEmpty = true
    a.numberInput.acceptMinus = false
    a
  }
  def forSetting(n:Option[Int], numberOfPlace:Int, flen:Int=0) = {
    val a = new DiffInput(n, numberOfPlace, flen)
    a.numberInput.acceptZero = true
    a.numberInput.acceptMinus = false
    a
  }
} 
final class DiffInput private(val _init:Option[Int], numberOfPlace:Int=5, flen:Int=0) extends AbstractInput{
  styleId = 'popupwindow
  var initValue: () => Option[Int] = null
  val numberInput = new DecimalInput('input, numberOfPlace, flen)
  val _initDecimal = _init map (x => new RDecimal(x, flen))
  numberInput.setValue(_initDecimal)
  append(numberInput, "head")
  numberInput.focus
  appendUnit("pips")
  appendOKBtn
  val resetBtn = new ui.SButton('clearBtn, "初期化", 'sbutton){
    // The reset button shows only after an initValue supplier has been assigned, since it starts
    // as null.
    override def isVisible = initValue != null
  }
  resetBtn.onClick{e =>
    if(initValue != null)numberInput.setValue(getDecimalValue(initValue()))
    e.consume
  }
  append(resetBtn, "tool")
  append(new SpinBox(numberInput), "bottom")
  def popupOffset = {
    // Width grows by 10 per digit: numberOfPlace 5 gives 10*7+15 = 85, so the offset is (85, 28).
    val dx = 10 * (numberOfPlace + 2) + 15
    (dx, 28)
  }
  private def getDecimalValue(v:Option[Int]) = v map (x => new RDecimal(x, flen))
  def getValueAsInt() = {
    // The construction value is passed as the fallback to getValueOrError, and the result is
    // scaled by flen before truncating to Int.
    numberInput.getValueOrError(getDecimalValue(_init)) map {x => 
      x.float(flen).value.toInt
    }
  }
  def onEscape(): Unit = {
    // Escape reverts to _init, not to the initValue supplier that reset uses.
    numberInput.setValue(getDecimalValue(_init))
  }
}
