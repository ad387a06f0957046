/*
 * Allowed-slippage row holding an optional whole number, edited either by spinning or through a
 * difference popup. Its default comes from the slip setting for cp and is loaded by init or from
 * the popup. The value is saved under s as a string, empty for none, and can be restored from
 * either a string or an Int.
 */
package orderform

import app.CPSettingHelper
import raptor.CP
import assist.DiffInput
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot

// スリッページ用(単位はpips固定)
class InputSlippage(popupRoot:PopupRoot) extends FormSpinItemLayout("許容スリップ") {

  override def spinUnit(unit:Int){
    if(isSelected){
      val spinMax = 999
      val spinMin = 0
      // Spinning clamps the result to 0..999; for example, 998 + 5 gives 999. An empty value stays
      // empty.
      valueOpt = valueOpt.map{a => (a + unit).max(spinMin).min(spinMax)}
      valueCompo.repaint
    }
  }

  /**
   * The row always counts as selected, so every spin applies.
   */
  override def isSelected = true

  var cp:CP = _

  var valueOpt:Option[Int] = None

  def init(){
    valueOpt = getInitValue
  }
  def getInitValue = {
    val delta = CPSettingHelper(tool).get(cp).slip
    Option(delta)
  }

  def applySaveParam(p:Map[String,Any]) {
    // An empty string clears the value, and other strings are parsed with toInt, which throws on a
    // non-number. Any other type throws a MatchError.
    p.get("s").map{case "" => None case v:String => Some(v.toInt) case v:Int => Some(v)}.foreach{r => valueOpt = r}
  }   
  def getSaveParam:Map[String,Any] = {
    Map("s" -> valueOpt.map(_.toString).getOrElse(""))
  }

  def onInit(){
  }

  valueCompo = new ValueCompoNumber {
    // Empty and negative values are both errors.
    def isError = valueOpt.isEmpty || valueOpt.get.signum < 0
    def valueText = valueOpt match {
      case Some(a) => a.toString
      case None => ""
    }
    override def isSelected = true
    override def signum = 0
    render.unit = "pips"
    def onSpin(amount:Int)= spinUnit(amount)
    def isReadOnly:Boolean = !parent.isEnabled
  }

  valueCompo.onPress{ _ =>
    val ed = DiffInput.forSlip(valueOpt)
    ed.initValue = getInitValue _
    val p = new Popup (ed,{ _ =>
      valueOpt = ed.getValueAsInt
      valueCompo.isRollover = false
      valueCompo.repaint
    })
    popupRoot.showAsContext(tool,p,PopupLocater.withOffsetterOnBase(valueCompo,ed,0,0))
    repaint
  }
}
