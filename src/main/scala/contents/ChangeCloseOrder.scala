package contents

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
    super.onInit()
    changeTitle("決済注文変更")
  }
}
