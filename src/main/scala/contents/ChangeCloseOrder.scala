package contents

import orderform.CloseOrderForm
import raptor.CloseOrderOcoDto

/**
 * 注文中の決済注文の変更(注文一覧から開く)。パラメータ positionId のポジションにかかる決済注文を
 * CloseOrderForm で変える。
 */
class ChangeCloseOrder(paramJson: String) extends CloseOrder(paramJson) {
  override def kind = "changecloseorder"

  private def positionId = param.get("positionId").map(String.valueOf).getOrElse("")
  param += "positionIds" -> Seq(positionId)

  override protected def onInit() {
    form.orderOpt = tool.raptor.orderDB.bundleOf(positionId)
    // 開くタブは変える注文の種類のもの (チャートからは seltab が来る)
    if (!param.contains("seltab")) form.orderOpt.flatMap(b => Option(CloseOrderForm.getFormTabCode(b))).foreach(t => param += "seltab" -> t.name)
    // 入力には今の注文の価格と種類を、そのタブの保存値の形で (チャートの線のドラッグから来たときはその価格)
    for (b <- form.orderOpt; o <- tool.raptor.orderDB.orders.find(_.orderId == b.o1.orderId) if !param.contains("norm") && !param.contains("oco")) {
      def rate(x: CloseOrderOcoDto) = Map("r" -> Option(x.price).map(_.toString).getOrElse(""))
      val base = Map("cp" -> o.cp.code, "oside" -> o.side.code)
      if (b.count == 1) param += "norm" -> (base ++ Map("rate" -> rate(b.o1), "otype" -> Map("o" -> o.orderType.code)))
      else param += "oco" -> (base ++ Map("rate1" -> rate(b.o1), "rate2" -> rate(b.orders(1)), "otype2" -> Map("o" -> b.orders(1).orderType.code)))
    }
    super.onInit()
    changeTitle("決済注文変更")
  }
}
