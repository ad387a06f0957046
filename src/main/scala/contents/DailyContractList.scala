/*
 * Shows today's executions from the contract database in a sortable table, with a summary line of
 * entry quantity, exit quantity and settled profit/loss below it. The day boundary comes from the
 * "dayStart" param. On resume it subscribes to the database's init and update events and refreshes
 * once. Each event re-runs refresh on the UI thread. InfoContent drops those subscriptions on
 * pause or dispose. Sort column and direction are read from and written to param through the
 * table.
 */
package contents

import assist.RowValue
import desktop.Content
import raptor.ContractDB
import ui._

/** 当日約定履歴。日の区切り (0:00 か NY クローズ) からの約定と、その建玉・決済数量と損益の合計 */
class DailyContractList(paramJson: String) extends InfoContent(paramJson, Map("dayStart" -> "0", "sortColumn" -> "time", "sortDir" -> Table.SortDescend)) {
  logTitle = "DailyContractList"
  def kind = "dailycontract"
  changeTitle("当日約定履歴")

  private val table = new InfoTable(Seq(
    InfoTable.col('time, "約定日時", 150),
    InfoTable.col('cp, "通貨ペア", 90),
    InfoTable.col('side, "売買", 50, Style.CENTER),
    InfoTable.col('openClose, "新規/決済", 70, Style.CENTER),
    InfoTable.col('qty, "数量(Lot)", 80, Style.RIGHT),
    InfoTable.col('price, "約定価格", 90, Style.RIGHT),
    InfoTable.col('pips, "pips", 70, Style.RIGHT),
    InfoTable.col('profitLoss, "売買損益", 100, Style.RIGHT),
    InfoTable.col('executionId, "約定番号", 100)))
  table.emptyText = "本日の約定はありません"
  private val summary = Label("", 'label)
  append(table)
  append(summary)
  fill = table

  /**
   * A param value of "1" selects the NY-close start; "0", a missing value or any other value
   * selects midnight.
   */
  private def startTime: Int = if (param.get("dayStart").contains("1")) ContractDB.START_TIME_NYCL else ContractDB.START_TIME_ZERO

  private def refresh(): Unit = {
    val db = tool.raptor.contractDB
    table.setRows(db.todayExecutions(startTime).map { m =>
      // Each field is read with "" for a missing key, so absent fields show blank and num turns
      // them into 0 for sorting.
      val g = m.getOrElse(_: String, "")
      val isOpen = g("openFlg") == "1"
      // The row id is the execution id. The second map holds the sort keys: time sorts by the raw
      // yyyyMMddHHmmss string, and the numeric columns sort by BigDecimal, so "10" sorts after "9"
      // rather than before it.
      new InfoRow(g("executionId"), Map(
        'time -> Option(dateTimeOf(g("execDateTime"))).map(_.toYMDHMS()).getOrElse(""),
        'cp -> cpText(g("cp")),
        'side -> sideText(g("side")),
        'openClose -> (if (isOpen) "新規" else "決済"),
        'qty -> g("qty"),
        'price -> g("price"),
        'pips -> (if (isOpen) "" else g("pips")),
        'profitLoss -> (if (isOpen) "" else yen(g("profitLoss"))),
        'executionId -> g("executionId")),
        Map('time -> g("execDateTime"), 'qty -> num(g("qty")), 'price -> num(g("price")), 'pips -> num(g("pips")), 'profitLoss -> num(g("profitLoss"))))
    })
    val r = db.getResult(startTime)
    val fmt = tool.raptor.fmtForUI
    summary.text = s"新規約定数量：${fmt.lot(r.entryExecQty)}Lot　決済約定数量：${fmt.lot(r.exitExecQty)}Lot　決済損益：${yen(r.totalSettledProfitLoss)}円"
  }

  protected def onInit(): Unit = onParamApplied(Content.PA_INIT)

  protected def onResume(): Unit = {
    val db = tool.raptor.contractDB
    // Database events are posted through UI.runOnUI before touching the table. Handles registered
    // with listen are removed again in onPause and onDispose, so each resume subscribes afresh.
    listen(db.onInitForUI { () => UI.runOnUI { refresh() } })
    listen(db.onUpdateForUI { _ => UI.runOnUI { refresh() } })
    refresh()
  }

  protected def onSaveParam(): Unit = table.saveSort(param)

  override protected def onParamApplied(paStatus: Int): Unit = {
    table.applySort(param)
    // At PA_INIT only the sort is applied, because onResume does the first load; refreshing is
    // also skipped while the window is not active.
    if (paStatus != Content.PA_INIT && status == Content.Status.Active) refresh()
  }

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("dayStart", "日の区切り", RowValue.radio(Seq("0" -> "0:00", "1" -> "NYクローズ(7:00)")))
    s
  }
}
