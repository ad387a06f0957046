/*
 * Allowed-spread row, like the slippage row except that its value is gated by an app setting. The
 * valueOpt getter returns the stored value only when getAcceptSpreadVisible is 1, and None
 * otherwise. The display, error check, popup and save all read the stored _valueOpt directly. The
 * default comes from the pair's spread setting.
 */
package orderform

import app.CPSettingHelper
import raptor.CP
import assist.DiffInput
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot

class InputSpread(popupRoot:PopupRoot) extends FormSpinItemLayout("許容スプレッド",'spread_title_label) {

  override def spinUnit(unit:Int){
    if(isSelected){
      val spinMax = 999
      val spinMin = 0
      // Spinning reads through the gated getter, so with the setting off it starts from 0 and
      // overwrites the stored value. From empty it also starts at 0. The result is clamped to
      // 0..999.
      _valueOpt = Option((valueOpt.getOrElse(0) + unit).max(spinMin).min(spinMax))
      valueCompo.repaint
    }
  }

  override def isSelected = true

  var cp:CP = _

  private var _valueOpt:Option[Int] = None
  def valueOpt = {
    val v = tool.appSetting.getAcceptSpreadVisible match {
      case 1 => _valueOpt
      case _ => None
    }
    v
  }
  def valueOpt_=(v:Option[Int]){
    _valueOpt = v
  }

  def init(){
    // init skips loading the default while cp is unset.
    if(cp != null) valueOpt = getInitValue
  }
  def getInitValue = {
    val cpsetting = CPSettingHelper(tool).get(cp)
    cpsetting.spread
  }

  def applySaveParam(p:Map[String,Any]) {
    p.get("s").map{case "" => None case v:String => Some(v.toInt) case v:Int => Some(v)}.foreach{r => valueOpt = r}
  }   
  def getSaveParam:Map[String,Any] = {
    // Saves the stored value regardless of the visibility setting.
    Map("s" -> _valueOpt.map(_.toString).getOrElse(""))
  }

  def onInit(){
  }

  valueCompo = new ValueCompoNumber {
    // An empty value is not an error here; only a negative one is.
    def isError = _valueOpt.map(_.signum < 0).getOrElse(false)
    def valueText = _valueOpt match {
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
    val ed = DiffInput.forSpread(_valueOpt)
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
