/*
 * Hour-and-minute row that opens a time selector popup and stores its result. The text is
 * formatted through the raptor UI formatter, or shown as --:-- when unset, which also marks the
 * row as an error. The time is saved under t as hour, minute and second.
 */
package orderform

import scala.collection.mutable.HashMap
import raptor.RTime
import assist.TimeSelectorPopup
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot

/**
 * 時間入力用(時:分)
 */
class InputTime(popupRoot:PopupRoot,title:String) extends FormItemLayout(title) with FormState {

  var value:RTime = _

  override def onInit(){
  }
  def applySaveParam(p:Map[String,Any]) {
    // A missing t keeps the current value. A t that is not three Ints throws a MatchError.
    p.get("t").map{case Seq(h:Int,m:Int,s:Int) => new RTime(h,m,s)}.foreach{r => value = r}
  }   
  def getSaveParam:Map[String,Any] = {
    val p = new HashMap[String,Any]
    if(value != null) p += "t" -> Seq(value.hour,value.minute,value.second)
    p.toMap
  }

  titleWidth = 90
  valueWidth = FormItem.LONG_VALUE_WIDTH // GTD(yyyy/MM/dd hh:mm:ss)の表示幅

  valueCompo = new ValueCompoInput {
    override def onChangeStyle {
      super.onChangeStyle
      readOnlyValueStyle = new ui.StyleHelper('orderitem_numvalue)
      readOnlyValueStyle.reload
      editableValueStyle = new ui.StyleHelper('orderitem_numinput_time)
      editableValueStyle.reload
    }
    def isReadOnly:Boolean = false
    def isError = value == null
    def valueText = { Option(value) match {
      case Some(_) => tool.raptor.fmtForUI.HM(value)
      case None => "--:--"
    }}
  }

  valueCompo.onPress{ _ =>
    val ed = new TimeSelectorPopup(value,assist.TimeSelector.FORMTYPE_HHMM)
    val p = new Popup (ed,{ _ =>
      value = ed.getTime 
      // Rollover and repaint here act on the row itself, not on valueCompo as in the other rows.
      isRollover = false
      repaint 
    })
    popupRoot.showAsContext(tool,p,PopupLocater.withOffsetterOnBase(valueCompo,ed,0,0))
  }
}
