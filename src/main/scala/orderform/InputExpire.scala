/*
 * Form row for choosing an order's expiry type together with an optional date and time, shown as
 * one formatted value. Pressing the value opens an expiry selector in a context popup. When the
 * popup closes, the selector's type, date and time are copied back into the fields and the row
 * repaints. Assigning expireType reruns the style hook, so GTD and GTDD values switch to the
 * numeric time styles. All three values round-trip through a saved map under the keys etype, edate
 * and etime.
 */
package orderform

import scala.collection.mutable.HashMap
import raptor.ROrderExpireType
import raptor.RDate
import raptor.RTime
import assist.OrderExpireSelect
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot

class InputExpire(popupRoot:PopupRoot) extends FormItemLayout("期限") with FormState {

  private var _expireType:ROrderExpireType = _
  def expireType:ROrderExpireType = _expireType
  /**
   * Besides storing the type, this reapplies the value component's styles, so valueCompo must
   * already be the ValueCompoInput built below when it is called.
   */
  def expireType_=(v:ROrderExpireType){
    _expireType = v
    valueCompo.asInstanceOf[ValueCompoInput].onChangeStyle
  }
  var expireDate:RDate = _
  var expireTime:RTime = _

  override def onInit(){
  }
  def applySaveParam(p:Map[String,Any]) {
    // A key missing from the map leaves its field untouched. A value of the wrong shape, such as a
    // non-Int code or a Seq that is not three Ints, throws a MatchError.
    p.get("etype").map{case o:Int => ROrderExpireType.getByCode(o)}.foreach{r => expireType = r}
    p.get("edate").map{case Seq(y:Int,m:Int,d:Int) => new RDate(y,m,d)}.foreach{r => expireDate = r}
    p.get("etime").map{case Seq(h:Int,m:Int,s:Int) => new RTime(h,m,s)}.foreach{r => expireTime = r}
  }   
  def getSaveParam:Map[String,Any] = {
    val p = new HashMap[String,Any]
    // etype is always written, so expireType must be set before saving. The date and time keys are
    // left out when null; for example, a GTDD with no time saves only etype and edate.
    p += "etype"-> expireType.code
    if(expireDate != null) p += "edate" -> Seq(expireDate.year,expireDate.month,expireDate.day)
    if(expireTime != null) p += "etime" -> Seq(expireTime.hour,expireTime.minute,expireTime.second)
    p.toMap
  }

  valueWidth = FormItem.LONG_VALUE_WIDTH // GTD(yyyy/MM/dd hh:mm:ss)の表示幅

  valueCompo = new ValueCompoInput {
    override def onChangeStyle {
      super.onChangeStyle
      expireType match {
        case ROrderExpireType.GTD | ROrderExpireType.GTDD =>
          readOnlyValueStyle = new ui.StyleHelper('orderitem_numvalue)
          editableValueStyle = new ui.StyleHelper('orderitem_numinput_time)
        case _ => 
          readOnlyValueStyle = new ui.StyleHelper('orderitem_value)
          editableValueStyle = new ui.StyleHelper('orderitem_input)
      }
      readOnlyValueStyle.reload
      editableValueStyle.reload
    }
    def isReadOnly:Boolean = false
    // GTD needs both date and time, GTDD needs only the date, and other types need neither. An
    // unset type always counts as an error.
    def isError = expireType match {
      case null => true
      case ROrderExpireType.GTD => expireTime == null || expireDate == null
      case ROrderExpireType.GTDD => expireDate == null
      case _ => false
    }
    def valueText = OrderForm.fmtExpire(tool,expireType,expireDate,expireTime)
  }

  valueCompo.onPress{ _ =>
    val ed = OrderExpireSelect.forNormal(tool,expireType,Option(expireDate),Option(expireTime))
    val p = new Popup (ed,{ _ =>
      expireType = ed.getType
      // An empty result from the selector is stored as null, which isError and getSaveParam both
      // treat as unset.
      expireDate = ed.getDate match {case Some(a) => a case None => null}
      expireTime = ed.getTime match {case Some(a) => a case None => null}
      valueCompo.isRollover = false
      valueCompo.repaint
    })
    popupRoot.showAsContext(tool,p,PopupLocater.withOffsetterOnBase(valueCompo, ed, 0, 0))
  }
}
