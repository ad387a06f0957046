/*
 * Shows the account's margin figures from kaikei.resultForUi in two side-by-side two-column
 * tables, refreshed on resume and then every second while the window is active. The left table
 * holds money amounts and the right holds the maintenance ratio, capacity, thresholds and
 * leverage. The "swapInPL" param decides whether the valuation profit/loss includes swaps.
 */
package contents

import assist.RowValue
import desktop.Content
import ui._

/** 証拠金状況。会計計算の結果 (受入証拠金、必要証拠金、維持率、発注可能額 ...) を 1 秒ごとに見せ直す */
class MarginStatus(paramJson: String) extends InfoContent(paramJson, Map("swapInPL" -> "include")) {
  logTitle = "MarginStatus"
  def kind = "marginstatus"
  changeTitle("証拠金状況")

  /**
   * Columns are not sortable, so rows keep the order they are built in during refresh.
   */
  private def col(id: Symbol, title: String, width: Int, halign: Int) =
    Column(id, Attr('title -> title, 'width -> width, 'halign -> halign, 'sortable -> Column.NotSortable))
  private val left = new InfoTable(Seq(col('name, "項目", 170, Style.LEFT), col('value, "", 170, Style.RIGHT)))
  private val right = new InfoTable(Seq(col('name, "項目", 170, Style.LEFT), col('value, "", 170, Style.RIGHT)))
  private val tables = new Compo
  tables.append(left)
  tables.append(right)
  // Splits the width in half with a 6-pixel gap: a width of 400 gives each table 197 pixels, with
  // the right one starting at x 203.
  tables.onLayout = () => {
    val w = tables.client.w / 2
    left.doLayoutWith(w - 3, tables.client.h)
    left.offset(0, 0)
    right.doLayoutWith(w - 3, tables.client.h)
    right.offset(w + 3, 0)
  }
  append(tables)
  fill = tables


  /** 維持率の割合 (1.0 = 100%) を % の数に */
  private def pct(ratio: Double) = (BigDecimal(ratio.toString) * 100).bigDecimal.stripTrailingZeros.toPlainString
  private def row(i: Int, name: String, value: String) = new InfoRow(i, Map('name -> name, 'value -> value))

  private def refresh(): Unit = {
    val r = tool.raptor
    val k = r.kaikei.resultForUi
    // While no result exists the left table shows the calculating message and the right table
    // keeps its previous rows.
    if (k == null) {
      left.emptyText = "計算中です"
      left.setRows(Nil)
    } else {
      // Any value other than "exclude", including a missing one, includes swap.
      val withSwap = !param.get("swapInPL").contains("exclude")
      val pl = if (withSwap) k.profitLoss else k.positionProfitLoss
      left.setRows(Seq(
        row(0, "受入証拠金", s"${yen(k.receivedMargin().asLong())}円"),
        row(1, "預託金", s"${yen(r.accountDB.cashAmount.asLong())}円"),
        row(2, if (withSwap) "評価損益(スワップ含む)" else "評価損益", s"${yen(pl)}円"),
        row(3, "ポジション損益", s"${yen(k.positionProfitLoss)}円"),
        row(4, "未実現スワップ", s"${yen(k.openSwapProfitLoss)}円"),
        row(5, "必要証拠金", s"${yen(k.orderRequiredMargin().asLong())}円"),
        row(6, "発注証拠金", s"${yen(k.onOrderRequirdMargin().asLong())}円")))
      right.setRows(Seq(
        row(0, "証拠金維持率", if (k.marginMaintenanceRatio == 0) "---" else s"${k.marginMaintenanceRatio}%"),
        row(1, "発注可能額", s"${yen(k.orderCapacity)}円"),
        row(2, "出金可能額", s"${yen(k.paymentPossibleAmount)}円"),
        row(3, "出金予定額", s"${yen(k.paymentScheduledAmount)}円"),
        row(4, s"アラート基準額(${pct(r.alertRatio)}%)", s"${yen(k.alarmBaseAmount)}円"),
        row(5, s"ロスカット基準額(${pct(r.lossCutRatio)}%)", s"${yen(k.lossCutBaseAmount)}円"),
        row(6, "現在のレバレッジ", s"${k.nowLeverage}倍")))
    }
  }

  protected def onInit(): Unit = {}

  protected def onResume(): Unit = {
    refresh()
    everySecond { refresh() }
  }

  protected def onSaveParam(): Unit = {}

  override protected def onParamApplied(paStatus: Int): Unit = if (status == Content.Status.Active) refresh()

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("swapInPL", "評価損益", RowValue.radio(Seq("include" -> "スワップを含む", "exclude" -> "スワップを含まない")))
    s
  }
}
