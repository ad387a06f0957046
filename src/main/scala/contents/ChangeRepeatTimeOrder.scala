/*
 * Shows one repeat time-specified market order by param orderId; cancelling is the only action.
 * The cancel button confirms, then sends a CancelOrderBuilder for that id, and trades repaint the
 * label.
 */
package contents

import raptor.{CancelOrderBuilder, ROrderType}
import ui._

/**
 * リピート時間指定成行注文の確認と取消(注文一覧から開く)。パラメータ orderId の注文。
 */
class ChangeRepeatTimeOrder(paramJson: String) extends OrderWindowContent with desktop.FitModeContent {
  def kind = "changerepeattimeorder"
  setParamAsJson(paramJson)

  val orderId: String = param.get("orderId").map(String.valueOf).getOrElse("")
  val info = Label.laziness(orderText)
  val btnBar = new DialogButtonBar
  btnBar.addItemC2('cancelOrder, "注文取消")
  appendAll(info, btnBar)

  private def order = tool.raptor.orderDB.orders.find(_.orderId == orderId)
  private def orderText: String = order.map { o =>
    s"${o.cp.text}  ${o.side.text}  ${tool.raptor.fmtForUI.lot(o.qty.toLong)} Lot  ${ROrderType.getOrderTypeText2(o.orderType, o.side)}"
  }.getOrElse("注文がありません(取消済み)")

  protected def onInit() {
    changeTitle("リピート時間指定成行注文変更")
    btnBar.onClick { e =>
      // Ignores clicks without a target, and does nothing once the order is gone from orderDB.
      if (e.target != null && e.target.id == 'cancelOrder) order.foreach { o =>
        val oci = OrderList.clickInfo(this, o, e)
        OrderWindowContent.confirmCancel(tool, orderText) {
          val b = new CancelOrderBuilder
          b.cancel(Seq(o.orderId))
          tool.raptor.sonder.fireOrder(tool, "注文取消", b, oci)
        }
      }
    }
  }
  override protected def onTrade() { info.repaint() }
  protected def onSaveParam() {}
}
