/*
 * Lists the trading conditions of each currency pair, fetched asynchronously from
 * history.tradingConditions whenever reload runs. Every value in each result map is first turned
 * into a string with String.valueOf. The numeric fields are then parsed through RowTable.dec, and
 * the pair code is mapped to a CP through cpMap. Fetch failures are passed to showError.
 */
package contents

import desktop._
import raptor._
import ui._

/**
 * 取引条件。raptor.history.tradingConditions の一件: cp, minLot, maxLot, lotAmount, buyMargin, spread,
 * buySwap, sellSwap, digits。
 */
class DealConditionList(paramJson: String) extends RowTableContent(paramJson, Map()) {
  changeTitle("取引条件")
  def kind = "torihiki"
  addReloadButton()
  bar.remove(info)

  def columns = RowTable.columns(
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('lotAmount, "1Lot通貨量", 90, Style.RIGHT),
    ('minLot, "最小注文Lot", 80, Style.RIGHT),
    ('maxLot, "最大注文Lot", 80, Style.RIGHT),
    ('buyMargin, "必要証拠金(1Lot)", 110, Style.RIGHT),
    ('spread, "スプレッド", 70, Style.RIGHT),
    ('buySwap, "買スワップ", 70, Style.RIGHT),
    ('sellSwap, "売スワップ", 70, Style.RIGHT))

  /**
   * Does nothing when tool or raptor is not yet set.
   */
  protected def reload(): Unit = if (tool != null && tool.raptor != null) {
    tool.raptor.history.tradingConditions().then { res =>
      val list = res.asInstanceOf[Seq[Map[String, Any]]].map(_.map { case (k, v) => k -> String.valueOf(v) })
      setRows(list.map { m =>
        // A pair code missing from cpMap leaves the cp cell null.
        val cp = m.get("cp").flatMap(c => tool.raptor.cpMap.get(c.toInt)).orNull
        // The row id is the raw cp string, or "" when the record has none.
        new MapRow(m.getOrElse("cp", ""), Map(
          'cp -> cp,
          'lotAmount -> RowTable.dec(m.getOrElse("lotAmount", "")),
          'minLot -> RowTable.dec(m.getOrElse("minLot", "")),
          'maxLot -> RowTable.dec(m.getOrElse("maxLot", "")),
          'buyMargin -> Option(RowTable.dec(m.getOrElse("buyMargin", ""))).map(_.toLong).getOrElse(0L),
          'spread -> RowTable.dec(m.getOrElse("spread", "")),
          'buySwap -> RowTable.dec(m.getOrElse("buySwap", "")),
          'sellSwap -> RowTable.dec(m.getOrElse("sellSwap", ""))))
      })
    }.error(e => showError(e))
  }
}
