package contents

import desktop.Content
import orderform.CloseOrderForm
import raptor.Rate
import ui._

/**
 * 決済注文の画面。ポジション一覧で選んだポジションを orderform の CloseOrderForm
 * (成行決済 / 通常決済 / 時間指定決済 / OCO決済 / ストリーミング決済)で決済する。
 */
class CloseOrder(paramJson: String) extends OrderWindowContent with desktop.FitModeContent {
  def kind = "closeorder"
  setParamAsJson(paramJson, Map("orderBtnPos" -> "rightBottom"))

  val posQ = new PosQModel
  val form = new CloseOrderForm()
  form.param = param
  append(form)

  /** 決済するポジションの ID(パラメータ positionIds) */
  private def targets: Seq[String] = param.get("positionIds") match {
    case Some(s: Seq[_]) => s.map(String.valueOf)
    case _ => Nil
  }

  /** 残っているポジションを決済できる数量全部で入れ直す */
  private def refreshPositions() {
    val ps = tool.raptor.positionDB.positions.map(p => p.positionId -> p).toMap
    posQ.update(targets.flatMap(ps.get).map(p => (p, p.exitPossibleQty.asLong)))
  }

  protected def onInit() {
    refreshPositions()
    form.onInit(posQ)
    form.applyParam(Content.PA_INIT)
    form.on('onClosePositionExit) { _ => refreshPositions() }
    changeTitle(if (posQ.isSingle) s"決済注文(${posQ.cp.text})" else "決済注文")
  }
  override protected def onTrade() { refreshPositions() }
  override protected def onRate(rate: Rate) {
    form.getSelectedPainOpt().foreach(_.setRate(rate))
  }
  override protected def onPause() {
    super.onPause()
    form.pause()
  }
  override protected def onDispose() {
    super.onDispose()
    form.dispose()
  }
  protected def onSaveParam() { if (isInitialized) form.saveParam() }
  // 注文ボタンの位置 (CloseOrderForm の OrderButtonBarLeftAlign が読む)
  override def getSettingScreen(): assist.SettingScreen = {
    val s = super.getSettingScreen()
    s.addRow("orderBtnPos", "注文ボタンの位置", assist.RowValue.radio(Seq("rightBottom" -> "右下", "leftBottom" -> "左下")))
    s
  }
  override protected def onParamApplied(paStatus: Int) {
    form.param = param
    form.applyParam(paStatus)
  }
}
