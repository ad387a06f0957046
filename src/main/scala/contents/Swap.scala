/*
 * Shows daily swap points for each currency pair. HistoryContent calls fetch for a date range, and
 * each returned row becomes a table row through toRow. The rows are laid out in the five columns
 * that columns defines.
 */
package contents

import desktop._
import raptor._
import ui._

/**
 * スワップポイント(1Lot あたり、円)の日ごとの一覧。raptor.history.swaps の一件:
 * date(yyyyMMdd), cp, sellSwap, buySwap, days(付与日数)。
 */
class Swap(paramJson: String) extends HistoryContent(paramJson, Map()) {
  changeTitle("スワップ")
  def kind = "swap"
  protected def fetch(from: RDate, to: RDate) = tool.raptor.history.swaps(from, to)

  def columns = RowTable.columns(
    ('date, "日付", 90, Style.LEFT),
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('sellSwap, "売", 70, Style.RIGHT),
    ('buySwap, "買", 70, Style.RIGHT),
    ('days, "付与日数", 60, Style.RIGHT))

  protected def toRow(m: Map[String, String]): Option[MapRow] = {
    val d = m.getOrElse("date", "")
    // date is parsed only when it is exactly 8 characters (yyyyMMdd). Anything else leaves the
    // date cell null.
    val date = if (d.length == 8) new RDate(d.take(4).toInt, d.slice(4, 6).toInt, d.slice(6, 8).toInt) else null
    // The row key joins the date and the pair with ':', so a pair gets one row per day. A missing
    // or empty days value counts as 1.
    Some(new MapRow(d + ":" + m.getOrElse("cp", ""), Map(
      'date -> date,
      'cp -> cpOf(m),
      'sellSwap -> decOf(m, "sellSwap"),
      'buySwap -> decOf(m, "buySwap"),
      'days -> m.get("days").filter(_.nonEmpty).map(_.toInt).getOrElse(1))))
  }
}
