/*
 * Lists executions for the chosen period as a table, with a setting row that shows all, only
 * opening or only closing executions (all by default). toRow applies the filter to each record and
 * builds its cells. setRows then sums the closing profit of the shown rows and writes it, together
 * with the period, into the info line.
 */
package contents

import desktop._
import raptor._
import ui._

/**
 * 約定履歴。raptor.history.executions の一件: executionId, cp, side, qty, price, openFlg("1" は新規),
 * positionId, profitLoss(円), pips, swap(円), execDateTime。下に表示中の決済損益の合計を出す。
 */
class AgreementHistory(paramJson: String) extends HistoryContent(paramJson, Map("openClose" -> "all")) {
  changeTitle("約定履歴")
  def kind = "yakujyohis"
  protected def fetch(from: RDate, to: RDate) = tool.raptor.history.executions(from, to)

  def columns = RowTable.columns(
    ('execDateTime, "約定日時", 140, Style.LEFT),
    ('executionId, "約定番号", 90, Style.LEFT),
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('side, "売買", 40, Style.CENTER),
    ('openClose, "新規/決済", 70, Style.CENTER),
    ('qty, "数量", 60, Style.RIGHT),
    ('price, "約定価格", 80, Style.RIGHT),
    ('pips, "pips", 60, Style.RIGHT),
    ('swap, "スワップ", 70, Style.RIGHT),
    ('profitLoss, "決済損益", 80, Style.RIGHT))

  /** "all" / "open" / "close" */
  def openCloseFilter: String = param.getOrElse("openClose", "all").toString

  protected def toRow(m: Map[String, String]): Option[MapRow] = {
    // A missing openFlg counts as closing.
    val isOpen = m.getOrElse("openFlg", "") == "1"
    val show = openCloseFilter match {
      case "open" => isOpen
      case "close" => !isOpen
      case _ => true
    }
    // Rows are keyed by executionId, or an empty string when it is missing.
    if (!show) None else Some(new MapRow(m.getOrElse("executionId", ""), Map(
      'execDateTime -> timeOf(m, "execDateTime"),
      'executionId -> m.getOrElse("executionId", ""),
      'cp -> cpOf(m),
      'side -> sideOf(m),
      'openClose -> (if (isOpen) "新規" else "決済"),
      'qty -> lotOf(m, "qty"),
      'price -> decOf(m, "price"),
      'pips -> (if (isOpen) null else decOf(m, "pips")),
      'swap -> (if (isOpen) null else Option(decOf(m, "swap")).map(_.toLong).getOrElse(0L)),
      'profitLoss -> (if (isOpen) null else Option(decOf(m, "profitLoss")).map(_.toLong).getOrElse(0L)))))
  }

  override def setRows(rs: Seq[MapRow]): Unit = {
    super.setRows(rs)
    // Opening rows carry null and count as 0. For example, closings of 1200 and -500 plus one
    // opening give 700; larger totals get comma grouping, such as 12,345.
    val pl = rs.map(r => r('profitLoss) match { case n: Long => n; case _ => 0L }).sum
    val (from, to) = periodRange
    setInfo(s"${from} ～ ${to}　決済損益合計：${"%,d".format(pl)}円")
  }

  override protected def settingRows(s: assist.SettingScreen): Unit =
    s.addRow("openClose", "新規/決済", assist.RowValue.radio(Seq("all" -> "全て", "open" -> "新規", "close" -> "決済")))
}
