/*
 * Date row that opens a calendar popup bounded by fromDate and toDate and stores the picked day.
 * The calendar's 'onDate event sets the value, repaints and hides the popup, while the popup's own
 * close handler does nothing. onInit calls setCalFromTo before any press, so the bounds can be set
 * there. The date is saved under d as year, month and day.
 */
package orderform

import scala.collection.mutable.HashMap
import raptor.RDate
import assist.ScalaCalendar
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot

class InputRepeatDate(popupRoot:PopupRoot,title:String)  extends FormItemLayout(title) with FormState {

  override def onInit(){
    setCalFromTo
  }

  // 継承先で上書き
  def setCalFromTo{
  }

  var value:RDate = _
  var fromDate:RDate = _
  var toDate:RDate = _

  def applySaveParam(p:Map[String,Any]) {
    // A missing d keeps the current date. A d that is not three Ints throws a MatchError.
    p.get("d").map{case Seq(y:Int,m:Int,d:Int) => new RDate(y,m,d)}.foreach{r => value = r}
  }   
  def getSaveParam:Map[String,Any] = {
    val p = new HashMap[String,Any]
    if(value != null) p += "d" -> Seq(value.year,value.month,value.day)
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
      // Month and day are zero-padded to two digits, and the year is padded to width four.
      case Some(a) => f"${a.year}%4d/${a.month}%02d/${a.day}%02d"
      case None => "---- / -- / --"
    }}
  }

  valueCompo.onPress{e=>
    // Opens on the current value, with fromDate and toDate passed as optional bounds.
    val scalaCalendar = new ScalaCalendar(Option(value),true,Option(fromDate),Option(toDate))
    scalaCalendar.on('onDate){e =>
      value = e.detail.asInstanceOf[RDate]
      valueCompo.repaint
      popupRoot.hidePopup
    }
    val p = new Popup (scalaCalendar,{ _ =>
    })
    popupRoot.showAsContext(tool,p,PopupLocater.withAlignOnLocal(valueCompo,0,valueCompo.client.h))
    // Consumes the press so it is not handled any further.
    e.consume
  }
}
