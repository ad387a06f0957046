/*
 * Read-only label that shows an order type in side-aware text, with a separate style for BACSASI.
 * paint draws getOrderTypeText2(value, side) rather than valueText.
 */
package orderform

import raptor.ROrderType
import raptor.RSide
import ui.PopupRoot

/**
 * 執行条件 ラベル
 */
class LabelOrderType(popupRoot:PopupRoot) extends FormItemLayout("執行条件") with FormState {
  var value:ROrderType = _
  var side:RSide = null

  override def onInit(){
  }
  valueCompo = new ValueCompoLabel{
    // Never an error, since the label cannot be edited.
    def isError = false 
    def valueText = value.text
    import ui.UI
    private var normalValueStyle:ui.StyleHelper = _
    private var bacsasiValueStyle:ui.StyleHelper = _
    // Both styles are reloaded on every style change, so paint only has to choose between them.
    override def onChangeStyle {
      super.onChangeStyle
      normalValueStyle = new ui.StyleHelper('orderitem_value)
      normalValueStyle.reload
      bacsasiValueStyle = new ui.StyleHelper('orderitem_value_bacsasi)
      bacsasiValueStyle.reload
    }

    override def paint(g:UI.Graph) {
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      render.isError = isError
      render.value = ROrderType.getOrderTypeText2(value,side)
      if(value == ROrderType.BACSASI){
        render.valueStyle = bacsasiValueStyle
      } else {
        render.valueStyle = normalValueStyle
      }
      render.paint(g,x,y,w,h)
    }
  }
}
