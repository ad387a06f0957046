/*
 * Trigger-price input made of a checkbox that turns the trigger on and a spinnable price field.
 * Changing the checkbox, either by clicking it or by committing a price from the popup, fires
 * 'onChangeCheck with the new checked state, which is what onChange listens for. Enabling or
 * disabling the component passes the flag down to the field and its value component. The price is
 * an error only while the trigger is in use. The use flag and the price are saved under u and t.
 */
package orderform

import ui.Unclickable
import ui.Attr
import ui.CheckBox
import ui.Event
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot
import raptor.CP
import raptor.RDecimal
import raptor.RSide
import assist.RateInput
import util.Config

/**
 *  トリガー価格入力用コンポーネント
 */
class InputTrigger(popupRoot:PopupRoot) extends FormState with Unclickable {
  var side:RSide = _
  var cp:CP = _

  var value:RDecimal = _

  /**
   * The listener receives the checked state, carried as the event detail.
   */
  def onChange(f: Boolean => Unit) = on('onChangeCheck){ v => f(v.detail.asInstanceOf[Boolean])}

  def isUse:Boolean = checkbox.isCheck
  def isUse_=(f:Boolean){ checkbox.isCheck = f }

  /**
   * Keeps its own enabled flag and copies each change to the field, so the field stops taking
   * input together with the component.
   */
  override def isEnabled:Boolean = _isEnabled
  override def isEnabled_=(f:Boolean) {
    _isEnabled = f
    tvalueCompo.isEnabled = f
    tvalueCompo.valueCompo.isEnabled = f
  }

  override def onInit(){
  }
  def applySaveParam(p:Map[String,Any]):Unit = {
    // u accepts a Boolean or its string form. An empty t clears the price.
    p.get("u").map{case v:String => v.toBoolean case v:Boolean => v}.foreach{r => isUse = r}
    p.get("t").map{case "" => null case v:String => RDecimal(v)}.foreach{r => value = r}
  }   
  def getSaveParam:Map[String,Any] = {
    Map("u" -> isUse,"t" -> Option(value).map(_.toString).getOrElse(""))
  }

  val checkbox = new CheckBox('trigger,Attr('text -> ""))
  append(checkbox)
  checkbox.onClick{ _ =>
    repaint
    fireEvent(new Event('onChangeCheck,null,checkbox.isCheck))
  }
  val tvalueCompo = new FormSpinItemLayout("トリガー",'trigger_title_label){
    override def spinUnit(unit:Int) {
      // Spinning needs an existing price. It moves by one last-digit unit of cp and is clamped
      // between 1 unit and Config.rateKetaMax units.
      if(isSelected && value != null){
        val spinMax = Option(cp).map(c => new RDecimal(Config.rateKetaMax,c.decimalEffectiveDigit)).getOrElse(new RDecimal(0l,0))
        val spinMin = Option(cp).map(c => new RDecimal(1l,c.decimalEffectiveDigit)).getOrElse(new RDecimal(0l,0))
        val delta = new RDecimal(unit, cp.decimalEffectiveDigit)
        value = (value + delta).max(spinMin).min(spinMax)
        valueCompo.repaint
      }
    }
    override def isSelected = true
    valueCompo = new ValueCompoNumber {
      def isError = isUse && ( value == null || value.signum <= 0)
      def valueText = Option(value).map(_.toString).getOrElse("") 
      override def isSelected = true
      override def signum = 0
      def onSpin(amount:Int)= spinUnit(amount)
      def isReadOnly:Boolean = !parent.isEnabled
    }
  }
  append(tvalueCompo)
  tvalueCompo.valueCompo.onPress{ _ =>
    // Presses are ignored while the component is disabled.
    if(isEnabled){
      val ed = RateInput(value,cp,side)
      val p = new Popup (ed,{ _ =>
        value = ed.getValue 
        tvalueCompo.valueCompo.isRollover = false
        // Committing a price also ticks the checkbox and announces the change, so entering a
        // trigger price turns the trigger on.
        if(!checkbox.isCheck){
          checkbox.isCheck = true
          fireEvent(new Event('onChangeCheck,null,checkbox.isCheck))
        }
        tvalueCompo.repaint 
      })
      popupRoot.showAsContext(tool,p,PopupLocater.withOffsetterOnBase(tvalueCompo.valueCompo,ed,0,0))
      repaint
    }
  }

  /**
   * Fixed slot width for the checkbox, shared by measure and layout.
   */
  private val checkboxWidth = 26

  // Width is the checkbox slot plus the field's measured width. Height is fixed at 25 plus
  // padding.
  onMeasure = () => {
    checkbox.doMeasure
    tvalueCompo.doMeasure
    // 自分のサイズを確定させる
    (checkboxWidth + tvalueCompo.scroll.w + padding.left_right , 25 + padding.top_bottom)
  } 
  onLayout = () => {
    var x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    checkbox.doLayoutWith(checkboxWidth,h)
    checkbox.offset(x,y)
    x += checkboxWidth

    tvalueCompo.doLayoutWith(-1,h)
    tvalueCompo.offset(x,y)
  }
}
