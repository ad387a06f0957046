/*
 * Trail-width row holding an optional decimal at cp's digit count, edited by spinning or through a
 * trail popup. Assigning valueOpt also caches its text, which the value component displays. The
 * default comes from the pair's trail-rate setting. The value is saved under t as a string, empty
 * for none.
 */
package orderform

import app.CPSettingHelper
import raptor.CP
import raptor.RDecimal
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot

class InputTrail(popupRoot:PopupRoot) extends FormSpinItemLayout("トレール") with FormState {

  override def spinUnit(unit:Int){
    if(isSelected){
      // Each spin step is one last-digit unit, and the result is clamped between 1 and 9999999
      // units; with 3 digits that is 0.001 to 9999.999. An empty value stays empty, and cp must be
      // set.
      val spinMax = new RDecimal(9999999l, cp.decimalEffectiveDigit)
      val spinMin = new RDecimal(1l, cp.decimalEffectiveDigit)
      val delta = new RDecimal(unit, cp.decimalEffectiveDigit)
      valueOpt = _valueOpt.map{a => (a + delta).max(spinMin).min(spinMax)}
      valueCompo.repaint
    }
  }

  override def isSelected = true

  var cp:CP = _

  private var _valueOpt:Option[RDecimal] = None
  def valueOpt = _valueOpt
  /**
   * Always assign through this setter so that the cached text stays in step with the value.
   */
  def valueOpt_=(v:Option[RDecimal]){
    _valueOpt = v
    _valueTxt = _valueOpt match {
      case Some(a) => a.toString
      case None => ""
    }
  }
  private var _valueTxt:String = ""

  def init(){
    valueOpt = getInitValue
  }
  private def getInitValue = Some(CPSettingHelper(tool).get(cp).trailRate)

  def applySaveParam(p:Map[String,Any]) {
    // An empty string clears the value. A non-String value throws a MatchError.
    p.get("t").map{case "" => None case v:String => Some(RDecimal(v))}.foreach{r => valueOpt = r}
  }   
  def getSaveParam:Map[String,Any] = {
    Map("t" -> valueOpt.map(_.toString).getOrElse(""))
  }

  override def onInit(){
  }

  valueCompo = new ValueCompoNumber {
    // Empty, zero and negative values are all errors.
    def isError = _valueOpt.map(_.signum <= 0).getOrElse(true)
    def valueText = _valueTxt
    override def isSelected = true
    override def signum = 0
    def onSpin(amount:Int)= spinUnit(amount)
    def isReadOnly:Boolean = !parent.isEnabled
  }

  valueCompo.onPress{ _ =>
    val ed = assist.TrailDiffInput(valueOpt,cp)
    ed.initValue = getInitValue _
    val p = new Popup (ed,{ _ =>
      valueOpt = ed.getValue
      valueCompo.isRollover = false
      repaint
    })
    popupRoot.showAsContext(tool,p,PopupLocater.withOffsetterOnBase(valueCompo,ed,-10,0))
  }
}
