/*
 * Form row for picking the order's execution type from the list that getSelectable supplies.
 * Pressing the value opens a type selector popup, and any selection closes it. A non-null choice
 * is stored and announced as an 'onChange event whose detail is the new type. The value is drawn
 * with side-aware text, and BACSASI gets its own pair of styles. The type is saved under the key o
 * as its code.
 */
package orderform

import raptor.ROrderType
import raptor.RSide
import assist.OrderTypeSelect
import ui.Event
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot

class InputOrderType(popupRoot:PopupRoot) extends FormItemLayout("執行条件") with FormState {
  import ValueCompo.drawFrame
  /**
   * Registers f for 'onChange events and consumes each event after f runs.
   */
  def onChange(f: ROrderType => Unit) = {
    on('onChange){ v =>
      f(v.detail.asInstanceOf[ROrderType])
      v.consume
    }
  }
  /**
   * Replaceable supplier of the types that are offered in the popup and accepted on restore. It
   * defaults to SASI, CSASI and TRAIL.
   */
  var getSelectable:() => Seq[ROrderType] = {() => Seq(ROrderType.SASI,ROrderType.CSASI,ROrderType.TRAIL)}
  var value:ROrderType = _
  /**
   * Stores v and fires the same event as a popup choice, even when v equals the current value.
   */
  def changeOrderType(v:ROrderType){ 
    value = v
    fireEvent(new Event('onChange,this,v))
  }
  def setReadOnly() = {
    isEnabled = false
  }
  var side:RSide = null

  def applySaveParam(p:Map[String,Any]):Unit = {
    // A saved code whose type is not currently selectable is ignored and value is left unchanged.
    // A non-Int value throws a MatchError.
    p.get("o").map{case o:Int => ROrderType.getByCode(o)}.foreach{r => if(getSelectable().contains(r)) changeOrderType(r)}
  }
  def getSaveParam:Map[String,Any] = {
    // value must be set before saving, because its code is read directly.
    Map("o" -> value.code)
  }

  override def onInit(){
  }
  valueCompo = new ValueCompoInput{
    def isError = value == null
    def valueText = Option(value).map(_.text).getOrElse("") 
    // Read-only follows the row's enabled flag, which setReadOnly clears.
    def isReadOnly:Boolean = !parent.isEnabled

    import ui.UI
    private var readOnlyValueStyleBacsasi:ui.StyleHelper = _
    private var editableValueStyleBacsasi:ui.StyleHelper = _
    override def onChangeStyle {
      super.onChangeStyle
      readOnlyValueStyleBacsasi = new ui.StyleHelper('orderitem_value_bacsasi)
      readOnlyValueStyleBacsasi.reload
      editableValueStyleBacsasi = new ui.StyleHelper('orderitem_input_bacsasi)
      editableValueStyleBacsasi.reload
    }

    // Fills the background, draws the side-aware text through the shared renderer with the BACSASI
    // styles for that type, and draws the frame only when the row is editable.
    override def paint(g:UI.Graph) {
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom

      Option(getBgColor).foreach { bg =>
        g.color = bg
        g.sg.fillRect(scrollLeft,scrollTop,client.w,client.h)
      }

      render.isError = isError
      render.value = ROrderType.getOrderTypeText2(value,side)
      if(value == ROrderType.BACSASI){
        render.valueStyle = if(!isReadOnly) editableValueStyleBacsasi else readOnlyValueStyleBacsasi
      } else {
        render.valueStyle = if(!isReadOnly) editableValueStyle else readOnlyValueStyle
      }
      render.paint(g,x,y,w,h)

      if(! isReadOnly) drawFrame(this,g)
    }
  }

  valueCompo.onPress{ _ =>
    val ed = new OrderTypeSelect(value,getSelectable().toSeq,side)
    val p = new Popup (ed,{ _ =>
      val v = ed.getValue
      // A null selection keeps the previous type and fires nothing.
      if(v != null){
        value = v
        valueCompo.isRollover = false
        valueCompo.repaint
        fireEvent(new Event('onChange,this,v))
      }
    })
    // Any selection in the list closes the popup immediately.
    ed.onSelect(_ => p.close)
    popupRoot.showAsContext(tool,p,PopupLocater.withOffsetterOnBase(valueCompo,ed,-5,0))
  }
}
