/*
 * Shows economic indicators from today, in server time, for a configured number of days, keeping
 * only the checked importance levels. reload fetches the whole date range through load and stores
 * the raw maps in rows. show then filters those maps and builds the table rows. The reload button,
 * resume and applied settings all call reload, and the bar's label reads the period string through
 * a closure.
 */
package contents

import assist.RowValue
import desktop.Content
import ui._

/** 経済指標。今日から表示日数分の指標を重要度で絞って見せる。更新ボタンで読み直す */
class EconomicCalendar(paramJson: String) extends InfoContent(paramJson, Map("days" -> "7", "importance" -> Seq("1", "2", "3"), "sortColumn" -> "time", "sortDir" -> Table.SortAscend)) {
  logTitle = "EconomicCalendar"
  def kind = "economiccalendar"
  changeTitle("経済指標")

  private val bar = new ButtonBar(8)
  private val reloadBtn = bar.append(new SButton('reload, "更新", 'sbutton))
  private val periodLabel = bar.addLabel2('period, () => period)
  private val table = new InfoTable(Seq(
    InfoTable.col('time, "発表日時", 130),
    InfoTable.col('country, "国", 80),
    InfoTable.col('title, "指標", 260),
    InfoTable.col('importance, "重要度", 70, Style.CENTER),
    InfoTable.col('previous, "前回", 80, Style.RIGHT),
    InfoTable.col('forecast, "予想", 80, Style.RIGHT),
    InfoTable.col('result, "結果", 80, Style.RIGHT)))
  table.emptyText = "該当する経済指標はありません"
  append(bar)
  append(table)
  fill = table
  reloadBtn.onClick { e => reload(); e.consume() }

  /**
   * Read by the period label's closure; reload sets it before the fetch returns.
   */
  private var period = ""
  private var rows: Seq[Map[String, String]] = Nil

  /**
   * A missing or non-numeric "days" value falls back to 7.
   */
  private def days: Int = scala.util.Try(param.getOrElse("days", "7").toString.toInt).getOrElse(7)
  private def importances: Set[String] = assist.CheckRowValue.getTrueSet(param.get("importance"))

  /** 重要度 (1-3) を Config の importance ("0" 始まり) の呼び名に */
  private def importanceText(s: String): String = {
    val names = util.Config.get("importance").collect { case m: Map[_, _] => m.asInstanceOf[Map[String, String]] }.getOrElse(Map())
    // Importance "1" looks up key "0" in the Config map, "2" looks up "1", and so on. A missing
    // map, missing key or non-numeric input returns the input unchanged.
    scala.util.Try(names((s.toInt - 1).toString)).getOrElse(s)
  }

  private def reload(): Unit = {
    val from = tool.raptor.nowOnServerTime().toRDate()
    // Subtracting one counts today as the first day of the range.
    val to = from.after(days - 1)
    period = s"$from 〜 $to"
    load(tool.raptor.history.economicCalendar(from, to)) { list =>
      rows = list
      show()
    }
    // Lets the bar pick up the new period text.
    revalidate()
  }

  private def show(): Unit = {
    val imp = importances
    // Rows whose importance is not among the checked values are dropped, so with nothing checked
    // the table is empty. The raw dateTime string is the time column's sort key.
    table.setRows(rows.filter(m => imp.contains(m.getOrElse("importance", ""))).map { m =>
      val g = m.getOrElse(_: String, "")
      new InfoRow(g("eventId"), Map(
        'time -> Option(dateTimeOf(g("dateTime"))).map(d => s"${d.toRDate()} ${d.toRTime().toFormatStringHHMM}").getOrElse(""),
        'country -> g("country"),
        'title -> g("title"),
        'importance -> importanceText(g("importance")),
        'previous -> g("previous"),
        'forecast -> g("forecast"),
        'result -> g("result")),
        Map('time -> g("dateTime")))
    })
  }

  protected def onInit(): Unit = onParamApplied(Content.PA_INIT)

  protected def onResume(): Unit = reload()

  protected def onSaveParam(): Unit = table.saveSort(param)

  override protected def onParamApplied(paStatus: Int): Unit = {
    table.applySort(param)
    if (paStatus != Content.PA_INIT && status == Content.Status.Active) reload()
  }

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("days", "表示日数", RowValue.radio(Seq("1" -> "当日", "7" -> "1週間", "14" -> "2週間")))
    s.addRow("importance", "重要度", RowValue.check(Seq("1" -> importanceText("1"), "2" -> importanceText("2"), "3" -> importanceText("3"))))
    s
  }
}
