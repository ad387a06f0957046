/*
 * Changes the rate and expiry of one pending new order, or cancels it, identified by param
 * orderId. The order is looked up afresh from orderDB on each access, so once it is filled or
 * cancelled the label shows the "no order" text and change raises a ValidateException. onInit
 * copies the order's pair, side, type, price and expiry into the inputs, then lets a "rate" param
 * (from a chart drag) override the price. The change button validates, shows a confirmation and
 * sends a ChangeOpenOrderBuilder; the cancel button confirms and sends a CancelOrderBuilder.
 */
package contents

import assist.ConfirmSection
import orderform._
import raptor.{CancelOrderBuilder, ChangeOpenOrderBuilder, ROrderExpireType, ROrderType, Rate}
import ui._

/**
 * 注文中の新規注文の変更・取消(注文一覧から開く)。パラメータ orderId の注文のレートと期限を変える。
 */
class ChangeOpenOrder(paramJson: String) extends OrderWindowContent with Validation with desktop.FitModeContent {
  def kind = "changeopenorder"
  setParamAsJson(paramJson)

  val orderId: String = param.get("orderId").map(String.valueOf).getOrElse("")
  val info = Label.laziness(orderText)
  val rateInput = new InputRateForOpen(this)
  val expireRow = new InputExpire(this)
  val btnBar = new DialogButtonBar
  btnBar.addItemC1('change, "注文変更")
  btnBar.addItemC2('cancelOrder, "注文取消")
  appendAll(info, rateInput, expireRow, btnBar)

  /**
   * Fresh lookup on each call; None once the order has left orderDB.
   */
  private def order = tool.raptor.orderDB.orders.find(_.orderId == orderId)
  private def orderText: String = order.map { o =>
    s"${o.cp.text}  ${o.side.text}  ${tool.raptor.fmtForUI.lot(o.qty.toLong)} Lot  ${ROrderType.getOrderTypeText2(o.orderType, o.side)}"
  }.getOrElse("注文がありません(約定・取消済み)")

  protected def onInit() {
    changeTitle("注文変更")
    expireRow.show
    // GTC is the default; it is kept only when the order is not found.
    expireRow.expireType = ROrderExpireType.GTC
    order.foreach { o =>
      // 期限はその注文のもの (レートだけ変えても期限は変わらない)
      expireRow.expireType = o.expireType
      Option(o.expireDateTime).foreach { d => expireRow.expireDate = d.toRDate(); expireRow.expireTime = d.toRTime() }
      rateInput.cp = o.cp
      rateInput.side = o.side
      rateInput.otype = o.orderType
      // init runs after pair, side and type are set, so the rate input is prepared for this order.
      rateInput.init()
      // A null price leaves the input as init set it.
      if (o.price != null) rateInput.setValueAsRate(o.price)
      // チャートの注文の線をドラッグして開いたときは、その価格 (param "rate")
      param.get("rate").collect { case r: String => raptor.RDecimal(r) }.foreach(rateInput.setValueAsRate)
    }
    rateInput.show
    btnBar.onClick { e =>
      Option(e.target.id) match {
        // validating wraps change, so the ValidateException from a missing order or a bad rate is
        // handled there before anything is sent.
        case Some('change) => validating(() => ()) { change(e) }
        case Some('cancelOrder) => cancel(e)
        case _ =>
      }
    }
  }

  /** 変更・取消には注文一覧のクリック情報(押したボタン、変更は確認の注文送信ボタン)を添える */
  private def change(e: Event) {
    val o = order.getOrElse(throw new ValidateException("注文がありません"))
    // The rate must be present and strictly positive; zero or a negative value is rejected.
    validateTrue(rateInput.value != null && rateInput.value.signum > 0, "レートに正しい値を入れてください")
    val s = new ConfirmSection
    s += ("通貨ペア" -> o.cp.text)
    s += ("売買" -> o.side.text)
    s += ("レート" -> tool.raptor.fmtForUI(rateInput.value))
    s += ("期限" -> OrderForm.fmtExpire(tool, expireRow.expireType, expireRow.expireDate, expireRow.expireTime))
    val b = new ChangeOpenOrderBuilder
    b.normal(o, rateInput.value, expireRow.expireType, expireRow.expireDate, expireRow.expireTime)
    // The click info built from this window, the order and the pressed button goes with the send
    // as clickParam.
    val oci = OrderList.clickInfo(this, o, e)
    confirmAndSend(true, "注文変更", Seq(s), () => (), oci.clickParam) {
      tool.raptor.sonder.fireOrder(tool, "注文変更", b, oci)
    }
  }

  private def cancel(e: Event) {
    order.foreach { o =>
      val oci = OrderList.clickInfo(this, o, e)
      OrderWindowContent.confirmCancel(tool, orderText) {
        val b = new CancelOrderBuilder
        b.cancel(Seq(o.orderId))
        tool.raptor.sonder.fireOrder(tool, "注文取消", b, oci)
      }
    }
  }

  /**
   * Only rates for this order's pair update the input.
   */
  override protected def onRate(rate: Rate) { if (order.exists(_.cp == rate.cp)) rateInput.setRate(rate) }
  override protected def onTrade() { info.repaint() }
  protected def onSaveParam() {}
}
