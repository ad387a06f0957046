/*
 * Changes the close orders already placed on one position, reusing the close-order form. onInit
 * loads the position's order bundle and picks the tab from it when no seltab was given. Unless the
 * caller already supplied "norm" or "oco" (for example, a chart drag), it fills those form values
 * from the live orders through the companion's rateParam, normParam and expireParam. Only then
 * does it run the parent onInit, so the form reads the prepared values.
 */
package contents

import orderform.{CloseOrderForm, OrderForm}
import raptor.{Order, RDecimal}

/**
 * 注文中の決済注文の変更(注文一覧から開く)。パラメータ positionId のポジションにかかる決済注文を
 * CloseOrderForm で変える。
 */
class ChangeCloseOrder(paramJson: String) extends CloseOrder(paramJson) {
  override def kind = "changecloseorder"

  private def positionId = param.get("positionId").map(String.valueOf).getOrElse("")
  // Runs at construction, so the parent sees a one-element positionIds list; a missing positionId
  // makes it Seq("").
  param += "positionIds" -> Seq(positionId)

  override protected def onInit() {
    form.orderOpt = tool.raptor.orderDB.bundleOf(positionId)
    // 開くタブは変える注文の種類のもの (チャートからは seltab が来る)
    if (!param.contains("seltab")) form.orderOpt.flatMap(b => Option(CloseOrderForm.getFormTabCode(b))).foreach(t => param += "seltab" -> t.name)
    // 入力には今の注文の価格と種類を、そのタブの保存値の形で (チャートの線のドラッグから来たときはその価格)
    for (b <- form.orderOpt; o <- tool.raptor.orderDB.orders.find(_.orderId == b.o1.orderId) if !param.contains("norm") && !param.contains("oco")) {
      // A bundle of one order fills the normal tab; otherwise the OCO tab gets both legs, taking
      // the first price from o1 and the second price and type from orders(1).
      if (b.count == 1) param += "norm" -> ChangeCloseOrder.normParam(o, b.o1.price)
      else param += "oco" -> Map("cp" -> o.cp.code, "oside" -> o.side.code, "rate1" -> ChangeCloseOrder.rateParam(b.o1.price),
        "rate2" -> ChangeCloseOrder.rateParam(b.orders(1).price), "otype2" -> Map("o" -> b.orders(1).orderType.code), "expire" -> ChangeCloseOrder.expireParam(o))
    }
    // Must follow the param writes above, so the parent form reads the prefilled values.
    super.onInit()
    changeTitle("決済注文変更")
  }
}

object ChangeCloseOrder {
  /** レート入力の保存値の形 */
  def rateParam(price: RDecimal): Map[String, Any] = Map("r" -> Option(price).map(_.toString).getOrElse(""))
  /** 通常決済のタブの保存値の形: 決済注文 o の種類と期限と、レート price (トリガー注文は指値・逆指値・トレールと、トリガーのチェックと価格) */
  def normParam(o: Order, price: RDecimal): Map[String, Any] = {
    // Splits the order type into the form's base type and a trigger flag. The trigger price is
    // stored only when that flag is set; otherwise it is "".
    val (otype, trig) = OrderForm.getOTypeWithTrig(o.orderType)
    Map("cp" -> o.cp.code, "oside" -> o.side.code, "rate" -> rateParam(price), "otype" -> Map("o" -> otype.code), "expire" -> expireParam(o),
      "trig" -> Map("u" -> trig, "t" -> Option(o.triggerPrice).filter(_ => trig).map(_.toString).getOrElse("")))
  }
  /** 期限入力の保存値の形: 決済注文 o の期限 (変更しても期限はその注文のもの) */
  def expireParam(o: Order): Map[String, Any] = Map("etype" -> o.expireType.code) ++ Option(o.expireDateTime).toSeq.flatMap { dt =>
    val (d, t) = (dt.toRDate(), dt.toRTime())
    Seq("edate" -> Seq(d.year, d.month, d.day), "etime" -> Seq(t.hour, t.minute, t.second))
  }
}
