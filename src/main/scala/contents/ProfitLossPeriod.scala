/*
 * Totals profit and loss between two picked dates. sum checks the range, asks history.profitPeriod
 * and shows the first returned record as one row. The first resume sets up the pickers and runs
 * the first sum. Later param changes made while the window is active reset the period from
 * initialPeriod and sum again. Nothing is saved back to param.
 */
package contents

import assist.{DatePickerS, RowValue}
import desktop.Content
import raptor.RDate
import ui._

/** 期間損益集計。開始日から終了日までの約定数量と損益を合計して見せる */
class ProfitLossPeriod(paramJson: String) extends InfoContent(paramJson, Map("initialPeriod" -> "month")) {
  logTitle = "ProfitLossPeriod"
  def kind = "profitperiod"
  changeTitle("期間損益集計")

  private val bar = new ButtonBar(8)
  private val fromPicker = new DatePickerS
  private val toPicker = new DatePickerS
  bar.append(fromPicker)
  bar.addLabel2('to, () => "〜")
  bar.append(toPicker)
  private val sumBtn = bar.append(new SButton('sum, "集計", 'sbutton))
  private val table = new InfoTable(Seq(
    InfoTable.col('entryQty, "新規数量(Lot)", 100, Style.RIGHT),
    InfoTable.col('exitQty, "決済数量(Lot)", 100, Style.RIGHT),
    InfoTable.col('tradeCount, "取引回数", 70, Style.RIGHT),
    InfoTable.col('winLoss, "勝ち/負け", 80, Style.CENTER),
    InfoTable.col('profitLoss, "売買損益", 110, Style.RIGHT),
    InfoTable.col('swap, "スワップ損益", 110, Style.RIGHT),
    InfoTable.col('total, "合計損益", 120, Style.RIGHT)))
  table.emptyText = "集計ボタンで期間の損益を集計します"
  append(bar)
  append(table)
  fill = table
  sumBtn.onClick { e => sum(); e.consume() }

  /** 期間の初期値 (今週・今月・今年) の開始日。終了日は今日 */
  private def initialFrom(today: RDate): RDate = param.getOrElse("initialPeriod", "month").toString match {
    case "week" =>
      val dow = today.toCalendar().get(java.util.Calendar.DAY_OF_WEEK)
      // Steps back to Monday. Calendar numbers Sunday 1 to Saturday 7, so (dow + 5) % 7 is 0 for
      // Monday and 6 for Sunday; a Thursday (5) goes back 3 days.
      today.after(-((dow + 5) % 7))
    case "year" => RDate(today.year, 1, 1)
    // Any value other than week or year, month included, starts on the 1st of this month.
    case _ => RDate(today.year, today.month, 1)
  }

  private def resetPeriod(): Unit = {
    // Today is taken from the server clock, not the local one.
    val today = tool.raptor.nowOnServerTime().toRDate()
    fromPicker.initialize(true, null, today)
    toPicker.initialize(true, null, today)
    fromPicker.setSelectedDate(initialFrom(today))
    toPicker.setSelectedDate(today)
    revalidate()
  }

  private def sum(): Unit = {
    val from = fromPicker.selectedDate
    val to = toPicker.selectedDate
    // A missing date or an end before the start only shows an error toast. Using the same day for
    // both ends is allowed.
    if (from == null || to == null || to < from) {
      tool.toast(Toast.forError("期間を正しく指定してください。"))
    } else load(tool.raptor.history.profitPeriod(from, to)) { list =>
      // Only the first record is used; an empty result leaves the table with no rows.
      table.setRows(list.take(1).map { m =>
        val g = m.getOrElse(_: String, "")
        new InfoRow(0, Map(
          'entryQty -> g("entryQty"),
          'exitQty -> g("exitQty"),
          'tradeCount -> g("tradeCount"),
          'winLoss -> s"${g("winCount")}/${g("lossCount")}",
          'profitLoss -> yen(g("profitLoss")),
          'swap -> yen(g("swap")),
          'total -> yen(g("total"))))
      })
    }
  }

  protected def onInit(): Unit = onParamApplied(Content.PA_INIT)

  protected def onResume(): Unit = {
    // Runs only while from has no date, that is on the first resume, so later resumes keep the
    // period the user picked.
    if (fromPicker.selectedDate == null) {
      resetPeriod()
      sum()
    }
  }

  protected def onSaveParam(): Unit = {}

  override protected def onParamApplied(paStatus: Int): Unit = {
    // Acts only on changes after init and only while the window is Active.
    if (paStatus != Content.PA_INIT && status == Content.Status.Active) {
      resetPeriod()
      sum()
    }
  }

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("initialPeriod", "期間の初期値", RowValue.radio(Seq("week" -> "今週", "month" -> "今月", "year" -> "今年")))
    s
  }
}
