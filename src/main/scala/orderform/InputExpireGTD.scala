/*
 * Form row for a GTD expiry: the type is fixed to GTD, and only a date and a time are edited.
 * Pressing the value opens a GTD-only selector popup whose result replaces both fields. The text
 * is formatted as GTD, and the row is flagged as an error until both parts are set. Only edate and
 * etime are saved, each skipped when null.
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

class InputExpireGTD(popupRoot:PopupRoot) extends FormItemLayout("時間指定") with FormState {

  var expireDate:RDate = _
  var expireTime:RTime = _

  override def onInit(){
  }
  def applySaveParam(p:Map[String,Any]) {
    // A missing key keeps the current field. An edate or etime that is not a three-Int Seq throws
    // a MatchError.
    p.get("edate").map{case Seq(y:Int,m:Int,d:Int) => new RDate(y,m,d)}.foreach{r => expireDate = r}
    p.get("etime").map{case Seq(h:Int,m:Int,s:Int) => new RTime(h,m,s)}.foreach{r => expireTime = r}
  }   
  def getSaveParam:Map[String,Any] = {
    val p = new HashMap[String,Any]
    if(expireDate != null) p += "edate" -> Seq(expireDate.year,expireDate.month,expireDate.day)
    if(expireTime != null) p += "etime" -> Seq(expireTime.hour,expireTime.minute,expireTime.second)
    p.toMap
  }

  valueWidth = FormItem.LONG_VALUE_WIDTH // GTD(yyyy/MM/dd hh:mm:ss)の表示幅

  valueCompo = new ValueCompoInput {
    override def onChangeStyle {
      super.onChangeStyle
      // The numeric time styles are applied unconditionally, since the type never changes in this
      // row.
      readOnlyValueStyle = new ui.StyleHelper('orderitem_numvalue)
      readOnlyValueStyle.reload
      editableValueStyle = new ui.StyleHelper('orderitem_numinput_time)
      editableValueStyle.reload
    }
    def isReadOnly:Boolean = false
    def isError = expireDate == null || expireTime == null
    def valueText = OrderForm.fmtExpire(tool,ROrderExpireType.GTD,expireDate,expireTime)
  }

  valueCompo.onPress{ _ =>
    val ed = OrderExpireSelect.forGTD(tool,Option(expireDate),Option(expireTime))
    val p = new Popup (ed,{ _ =>
      // None from the selector becomes null, which makes isError true again.
      expireDate = ed.getDate match {case Some(a) => a case None => null}
      expireTime = ed.getTime match {case Some(a) => a case None => null}
      valueCompo.isRollover = false
      valueCompo.repaint
    })
    popupRoot.showAsContext(tool,p, PopupLocater.withOffsetterOnBase(valueCompo, ed, 0, 0))
  }
}
