/*
 * Closes positions in bulk at market. A radio picks all, sell-only or buy-only positions; the
 * summary gives each pair and side its total closeable quantity and evaluated profit, and the
 * button bar sends. rebuild redraws the summary on toggles, trades and accounting updates. send
 * builds one NormalCloseOrderBuilder covering every filtered position and passes it through
 * confirmAndSend to sonder.fireCloseOrder. The side and the no-confirm flag are kept in param.
 */
package contents

import assist.ConfirmSection
import orderform.{OrderButtonBar, OrderClickInfoForAllKessai}
import raptor.{NormalCloseOrderBuilder, RSide}
import ui._

/**
 * 全決済注文の画面。保有ポジション(全部 / 売のみ / 買のみ)を通貨ペアごとに見せ、まとめて成行で決済する。
 */
class AllKessai(paramJson: String) extends OrderWindowContent with desktop.FitModeContent {
  def kind = "allkessai"
  setParamAsJson(paramJson)

  val sideSelect = assist.RowValue.radio(Seq("all" -> "全ポジション", "sell" -> "売ポジションのみ", "buy" -> "買ポジションのみ"))
  val summary = new Compo
  Layout.setVerticalLayoutTo(summary, 2)
  val btnBar = OrderButtonBar.forAllKessai(false)
  appendAll(sideSelect, summary, btnBar)

  /**
   * A null or unknown selection means all sides.
   */
  private def sideFilter: Option[RSide] = Option(sideSelect.selectedItemId) match {
    case Some('sell) => Some(RSide.SELL)
    case Some('buy) => Some(RSide.BUY)
    case _ => None
  }
  /**
   * Re-read on every call, so send uses the positions that exist at click time.
   */
  private def positions = tool.raptor.positionDB.positions.filter(p => sideFilter.forall(_ == p.side))

  private def rebuild() {
    val fmt = tool.raptor.fmtForUI
    // With no accounting result yet, the profit map is empty and every profit sums to 0.
    val pls = Option(tool.raptor.kaikei.resultForUi).map(_.dditionalPosProfit).getOrElse(Map())
    summary.removeAll()
    val ps = positions
    if (ps.isEmpty) summary.append(Label("決済するポジションがありません"))
    // Sorted by pair order and then by side code. For example, two USD/JPY sells of 10000 and 5000
    // become one line with 15000 formatted as lots.
    ps.groupBy(p => (p.cp, p.side)).toSeq.sortBy { case ((cp, side), _) => (cp.seqnum, side.code) }.foreach { case ((cp, side), list) =>
      val qty = list.map(_.exitPossibleQty.asLong).sum
      val pl = list.flatMap(p => pls.get(p.positionId)).map(_.profitLoss).sum
      summary.append(Label(s"${cp.text}  ${side.text}  ${fmt.lot(qty)} Lot  評価損益 ${fmt(pl)} 円"))
    }
    revalidate()
    repaint()
  }

  protected def onInit() {
    changeTitle("全決済注文")
    sideSelect.setValue(param.get("side").orElse(Some("all")))
    sideSelect.on('onToggle) { _ => rebuild() }
    btnBar.noConfirmCheck.foreach { c =>
      // Restored only when the bar has a no-confirm checkbox; the value must be exactly true.
      c.isCheck = param.get("noConfirmCheck").contains(true)
      btnBar.setNoConfirm(c.isCheck)
    }
    btnBar.onSend { (needConfirm, clickParam) => send(needConfirm, clickParam) }
  }

  private def send(needConfirm: Boolean, clickParam: orderform.ClickParam) {
    val ps = positions
    // The bar is unlocked here because nothing is sent.
    if (ps.isEmpty) {
      btnBar.unlock()
      tool.toast(Toast.forError("決済するポジションがありません"))
    } else {
      val b = new NormalCloseOrderBuilder
      // Each position is closed for its whole exitPossibleQty.
      b.positions = ps.map(p => (p, p.exitPossibleQty.asLong))
      b.nari(tool)
      val s = new ConfirmSection
      s += ("決済対象" -> sideFilter.map(_.text + "ポジションのみ").getOrElse("全ポジション"))
      s += ("ポジション数" -> ps.size.toString)
      s += ("執行条件" -> raptor.ROrderType.NARI.text)
      val oci = new OrderClickInfoForAllKessai
      oci.content = Some(this)
      oci.scrHashCode = Math.abs(hashCode)
      Option(clickParam).foreach(oci.clickParam = _)
      oci.isConfirm = needConfirm
      // The cancel callback unlocks the bar; sending happens only in the block.
      confirmAndSend(needConfirm, "全決済注文", Seq(s), () => btnBar.unlock(), oci.clickParam) {
        tool.raptor.sonder.fireCloseOrder(tool, "全決済注文", b, oci)
      }
    }
  }

  override protected def onTrade() { rebuild() }
  // 評価損益は会計が計算し直されるたび
  override protected def onKaikei(k: raptor.KaikeiResult) { rebuild() }
  protected def onSaveParam() {
    // Returns before init so that unbuilt controls cannot overwrite saved values.
    if (!isInitialized) return
    param += "side" -> Option(sideSelect.selectedItemId).map(_.name).getOrElse("all")
    // Saved as true only when the box is checked and the app's no-confirm setting is 1.
    param += "noConfirmCheck" -> (btnBar.noConfirmCheck.exists(_.isCheck) && tool.appSetting.getOrderNoConfirmSetting == 1)
  }
}
