package contents

import orderform.CloseOrderForm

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
    super.onInit()
    changeTitle("決済注文変更")
  }
}
