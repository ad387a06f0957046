/*
 * Builds a small order panel that sits inside a chart. A rate panel turns BID and ASK clicks into
 * new orders, an input box supplies lot, slippage and straddle, and a button folds the input box
 * away. setCP must run with a pair before clicks can send, because onSend reads cp. A click is
 * validated, optionally confirmed in a dialog, then fired with click info. The validation failure,
 * the direct send and both dialog answers each unlock the rate panel's locker.
 */
package contents

import app.Fonts
import orderform.{ClickParam, InputBox, OrderClickInfoForChartOrderPanel, RatePanel, ValidateException, Validation}
import raptor.{CP, OpenOrderBuilder, RDecimal, RSide, Rate}
import ui._

object ChartOrderPanel {
  /** チャートの param "chartOrderPanel" の値と表示 (invisible は出さない。他は足の面のその隅に出す) */
  val positions: Seq[(String, String)] = Seq("invisible" -> "表示しない", "pnlPos_leftTop" -> "左上", "pnlPos_leftBottom" -> "左下",
    "pnlPos_rightTop" -> "右上", "pnlPos_rightBottom" -> "右下")
}

/**
 * チャート内取引パネル: BID・ASK (RatePanel の chartPanel) と両建・Lot 数・スリッページ (InputBox の LAYOUT_CHART_ORDER_PANEL)。
 * 右上の ▲ で両建・Lot 数などをたたみ (LAYOUT_CHART_ORDER_PANEL_HIDDEN)、▼ で開く。
 * BID で売、ASK で買の成行 (スリッページを入れたときはその幅のストリーミング) の新規注文を、確認の箱のあとで送る。
 * 注文にはチャート内取引パネルのクリック情報 (OrderClickInfoForChartOrderPanel) を添える
 */
class ChartOrderPanel(chart: Chart) extends Compo with FullStyle with PopupRoot {
  styleId = 'chartOrderPanel
  padding(8, 8, 8, 8)

  val ratePanel = new RatePanel
  ratePanel.layoutType = 'chartPanel
  ratePanel.clickMode = RatePanel.CLICKMODE_CONFIRM
  val inputBox = new InputBox(this)
  inputBox.setLayout(InputBox.LAYOUT_CHART_ORDER_PANEL)
  // 決済の付け方はこのパネルに無い (行を出さない)
  inputBox.setVisible(false, false, false, false)
  // The rate panel asks the input box for the lot at the moment of the click, so the lot follows
  // whatever is currently typed.
  ratePanel.getLotFunc = () => inputBox.lotValue
  /** 両建・Lot 数などをたたむ・開く */
  val foldBtn = new SButton('foldInput, () => if (inputBox.isVisible) "▲" else "▼")
  foldBtn.onClick { e =>
    // Folding swaps the input box layout instead of hiding it. The whole chart is revalidated so
    // its layout picks up this panel's new height, and consuming the event keeps the click from
    // reaching the chart underneath.
    inputBox.setLayout(if (inputBox.isVisible) InputBox.LAYOUT_CHART_ORDER_PANEL_HIDDEN else InputBox.LAYOUT_CHART_ORDER_PANEL)
    chart.revalidate()
    e.consume()
  }
  append(foldBtn)
  append(ratePanel)
  append(inputBox)

  /**
   * Stays null until setCP receives a pair; setRate ignores every rate while it is null.
   */
  private var cp: CP = null

  onMeasure = () => {
    ratePanel.doMeasure()
    inputBox.doMeasure()
    foldBtn.doMeasure()
    // BID の欄は右に欄の幅の 1/4 を空けて数字を右寄せで描く (RatePanel の chartPanel)。倍率 1 の数字 ("149." "19" "1" と間 1 ずつ)
    // と左の余白 6 (BID の字と同じ) が残りの 3/4 に収まる欄を二つと、その間と両脇 (4 + 6 * 2) を取る
    val figure = tool.stringWidth(Fonts('A24), "999.9") + tool.stringWidth(Fonts('A34), "99") + 2 + 6
    // Each of the two cells is wide enough that its left 3/4 holds figure. For example, figure 100
    // gives (402 / 3) = 134 per cell, and 134 * 2 + 16 = 284.
    val rateW = ratePanel.scroll.w max ((figure * 4 + 2) / 3 * 2 + 16)
    // The 6 px gap is counted only while the input box shows, matching the + 6 offset in onLayout.
    val input = if (inputBox.isVisible) 6 + inputBox.scroll.h else 0
    ((rateW max inputBox.scroll.w) + padding.left_right, foldBtn.scroll.h + ratePanel.scroll.h + input + padding.top_bottom)
  }
  onLayout = () => {
    // The fold button is placed at the top right, the rate panel spans the full width below it,
    // and the input box sits 6 px under the rate panel.
    val w = client.w - padding.left_right
    foldBtn.doLayoutWith(foldBtn.scroll.w, foldBtn.scroll.h)
    foldBtn.offset(padding.left + w - foldBtn.client.w, padding.top)
    val y = padding.top + foldBtn.client.h
    ratePanel.doLayoutWith(w, ratePanel.scroll.h)
    ratePanel.offset(padding.left, y)
    inputBox.doLayoutWith(w, inputBox.scroll.h)
    inputBox.offset(padding.left, y + ratePanel.client.h + 6)
  }

  /** 通貨ペアを c にする (付いてから。Lot 数などは c の設定の値から) */
  def setCP(c: CP): Unit = if (c != null && c != cp) {
    cp = c
    ratePanel.setCP(c)
    inputBox.setCP(c)
    inputBox.onChangeOptionSettings()
    inputBox.refreshStraddle()
    tool.raptor.rateDB.rate(c).foreach(setRate)
    revalidate()
  }
  /**
   * Matches by pair code, so rates for other pairs are dropped.
   */
  def setRate(r: Rate): Unit = if (cp != null && r.cp.code == cp.code) ratePanel.setRate(r)

  ratePanel.onSend { (bidAsk, price, needConfirm, rate, clickParam) =>
    // A BID click sells and an ASK click buys.
    val side = if (bidAsk == RatePanel.BIDASK_BID) RSide.SELL else RSide.BUY
    val (lot, slip) = (inputBox.lotValue, inputBox.slipValue)
    val ob = new OpenOrderBuilder
    // A positive slippage makes a streaming order at the clicked price with that width; zero or
    // less makes a plain market order.
    if (slip > 0) ob.stream(cp, side, lot, price, slip) else ob.nari(cp, side, lot)
    ob.straddle(inputBox.straddleValue)
    val oci = new OrderClickInfoForChartOrderPanel
    oci.content = Some(chart)
    oci.scrHashCode = Math.abs(chart.hashCode)
    // clickParam may be null, so a fresh one is used and its side can still be set.
    oci.clickParam = Option(clickParam).getOrElse(new ClickParam)
    oci.clickParam.side = side
    oci.cpCode = cp.code
    oci.lot = lot
    oci.straddle = inputBox.straddleValue
    oci.isConfirm = needConfirm
    val title = "新規注文(チャート内取引パネル)"
    def send(): Unit = { tool.raptor.sonder.fireOrder(tool, title, ob, oci); ratePanel.locker.unlock() }
    // Lot 数は他の注文画面と同じく 0 より大きく、最小発注可能数以上・最大発注可能数以下
    val invalid = try {
      val v = new Validation {}
      v.validateLot(lot, "Lot数に正しい値を入れてください")
      v.validateLotMin(cp, lot)
      v.validateLotMax(cp, lot, "Lot数は最大発注可能数" + tool.raptor.fmtForUI.lot(cp.orderMaxLot) + "Lot以下の値を入れてください")
      None
    } catch { case e: ValidateException => Some(e.getMessage) }
    if (invalid.nonEmpty) { tool.toast(Toast.forError(invalid.get)); ratePanel.locker.unlock() }
    else if (!needConfirm) send()
    else {
      val box = new MessageDialog("確認", s"${cp.text} ${side.text} ${tool.raptor.fmtForUI.lot(lot)} Lot を成行" +
        s"${if (slip > 0) s"(スリッページ ${slip})" else ""}で注文しますか？", true, 400, 0)
      DialogBox.withButtons(box, true)
      // Only a button with id 'ok sends; a null result or any other button just unlocks.
      tool.showBox(box) { (_, c) => if (c != null && c.id == 'ok) send() else ratePanel.locker.unlock() }
    }
  }

  def pause(): Unit = ratePanel.pause()
  def dispose(): Unit = ratePanel.dispose()
}
