/*
 * Runs the close-order screen. One lot input per targeted position that is still open feeds a
 * PosQModel, which the CloseOrderForm reads. refreshPositions rebuilds the rows only when the list
 * of live targets changes, keeps typed quantities across rebuilds, clamps each one to the
 * remaining quantity and leaves out zeros. It runs on init, on trades, on each quantity edit and
 * on the form's onClosePositionExit event; rates and accounting results go to the selected pane.
 */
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
  /** ポジションごとの 残数 と 決済数 の入力 (決済数は残数まで、初めは残数全部)。変更の画面は今の決済注文の数量のまま */
  class QtyRow(val positionId: String) extends Compo {
    /**
     * The info text is read lazily, so it follows the position's current remaining quantity.
     */
    val info = Label.laziness(infoText)
    val qty = new orderform.InputLot(CloseOrder.this)
    qty.label.text = "決済数"
    Layout.setHorizontalLayoutTo(this, 10)
    appendAll(info, qty)
    /**
     * Becomes None once the position is gone, and the info label then shows an empty string.
     */
    def position = tool.raptor.positionDB.positions.find(_.positionId == positionId)
    private def infoText = position.map { p =>
      val fmt = tool.raptor.fmtForUI
      s"${p.positionId}  ${p.cp.text}  ${p.side.text}  ${fmt(p.execPrice)}  残数 ${fmt.lot(p.exitPossibleQty)} Lot"
    }.getOrElse("")
  }
  private val qtyRows = new Compo
  Layout.setVerticalLayoutTo(qtyRows, 2)
  val form = new CloseOrderForm()
  form.param = param
  appendAll(qtyRows, form)
  def rows: Seq[QtyRow] = qtyRows.children.toSeq.collect { case r: QtyRow => r }

  /** 決済するポジションの ID(パラメータ positionIds) */
  private def targets: Seq[String] = param.get("positionIds") match {
    // Converts any sequence with String.valueOf; any other value means no targets.
    case Some(s: Seq[_]) => s.map(String.valueOf)
    case _ => Nil
  }

  /** 残っているポジションを、それぞれの決済数(残数を超えない。0 のものは入れない)で入れ直す */
  private def refreshPositions() {
    val ps = tool.raptor.positionDB.positions.map(p => p.positionId -> p).toMap
    // Targets missing from the position DB are dropped, and the target order is kept.
    val live = targets.flatMap(ps.get)
    // Rows are rebuilt only when the ordered IDs differ, so an unchanged list keeps its input
    // components.
    if (kind == "closeorder" && rows.map(_.positionId) != live.map(_.positionId)) {
      val old = rows.map(r => r.positionId -> r.qty.valueOpt).toMap
      qtyRows.removeAll()
      live.foreach { p =>
        val r = new QtyRow(p.positionId)
        r.qty.cp = p.cp
        // A rebuilt row keeps its previously typed value, or starts with the full remaining
        // quantity.
        r.qty.valueOpt = old.getOrElse(p.positionId, Some(p.exitPossibleQty.asInt))
        // Every edit refreshes the model, which also clamps the value.
        r.qty.onChange { _ => refreshPositions() }
        qtyRows.append(r)
      }
      revalidate()
    }
    val qty = rows.flatMap(r => r.qty.valueOpt.map(r.positionId -> _)).toMap
    posQ.update(live.map { p =>
      val max = p.exitPossibleQty.asInt
      // An input above the remaining quantity is reset to it. With 3 remaining and 5 typed, the
      // input becomes 3 and the model gets 3.
      if (qty.get(p.positionId).exists(_ > max)) rows.find(_.positionId == p.positionId).foreach(_.qty.valueOpt = Some(max))
      (p, if (kind == "closeorder") qty.getOrElse(p.positionId, 0).min(max).toLong else max.toLong)
    }.filter(_._2 > 0))
    rows.foreach(_.repaint())
  }

  protected def onInit() {
    // The model is filled before form.onInit so the form starts with the positions.
    refreshPositions()
    form.onInit(posQ)
    // フォームはタブ未選択で作られる(未選択のままでは saveParam が落ちる): 成行決済を選び、保存したタブ seltab が発注できればそちら
    form.changeTab('nari)
    form.applyParam(Content.PA_INIT)
    form.on('onClosePositionExit) { _ => refreshPositions() }
    // Uses the single pair in the title when the model reports exactly one.
    changeTitle(if (posQ.isSingle) s"決済注文(${posQ.cp.text})" else "決済注文")
  }
  override protected def onTrade() { refreshPositions() }
  override protected def onRate(rate: Rate) {
    form.getSelectedPainOpt().foreach(_.setRate(rate))
  }
  // 成行決済・ストリーミング決済の予想損益は会計が計算し直されるたび
  override protected def onKaikei(k: raptor.KaikeiResult) { form.getSelectedPainOpt().foreach(_.kaikei) }
  override protected def onPause() {
    super.onPause()
    form.pause()
  }
  override protected def onDispose() {
    super.onDispose()
    form.dispose()
  }
  /**
   * Saving before init is skipped.
   */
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
