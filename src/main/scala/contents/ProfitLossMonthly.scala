/*
 * Shows one year's profit and loss by month. reload asks history.profitMonthly for year, fills one
 * row per returned month and writes the year's totals into the label below. year starts at 0, and
 * the first onResume sets it to the current server year. The previous and next buttons step year
 * by one and reload. Sorting follows param sortColumn and sortDir: it is applied on init and on
 * param changes and saved back on save.
 */
package contents

import desktop.Content
import ui._

/** 月間損益集計。年を選び、月ごとの決済数量と損益、その年の合計を見せる */
class ProfitLossMonthly(paramJson: String) extends InfoContent(paramJson, Map("sortColumn" -> "month", "sortDir" -> Table.SortAscend))
    with desktop.EmptySettinger {
  logTitle = "ProfitLossMonthly"
  def kind = "profitmonthly"
  changeTitle("月間損益集計")

  private var year = 0

  private val bar = new ButtonBar(8)
  private val prevBtn = bar.append(new SButton('prev, "前年", 'sbutton))
  bar.addLabel2('year, () => s"${year}年")
  private val nextBtn = bar.append(new SButton('next, "翌年", 'sbutton))
  private val table = new InfoTable(Seq(
    InfoTable.col('month, "年月", 90),
    InfoTable.col('exitQty, "決済数量(Lot)", 100, Style.RIGHT),
    InfoTable.col('tradeCount, "取引回数", 70, Style.RIGHT),
    InfoTable.col('profitLoss, "売買損益", 120, Style.RIGHT),
    InfoTable.col('swap, "スワップ損益", 120, Style.RIGHT),
    InfoTable.col('total, "合計損益", 130, Style.RIGHT)))
  table.emptyText = "取引はありません"
  private val summary = Label("", 'label)
  append(bar)
  append(table)
  append(summary)
  fill = table
  prevBtn.onClick { e => year -= 1; reload(); e.consume() }
  nextBtn.onClick { e => year += 1; reload(); e.consume() }

  private def reload(): Unit = {
    revalidate()
    load(tool.raptor.history.profitMonthly(year)) { list =>
      table.setRows(list.map { m =>
        // g reads a field and gives "" when the field is missing.
        val g = m.getOrElse(_: String, "")
        val ym = g("month")
        new InfoRow(ym, Map(
          'month -> (if (ym.length == 6) s"${ym.take(4)}/${ym.drop(4)}" else ym),
          'exitQty -> g("exitQty"),
          'tradeCount -> g("tradeCount"),
          'profitLoss -> yen(g("profitLoss")),
          'swap -> yen(g("swap")),
          'total -> yen(g("total"))),
          Map('exitQty -> num(g("exitQty")), 'tradeCount -> num(g("tradeCount")), 'profitLoss -> num(g("profitLoss")),
            'swap -> num(g("swap")), 'total -> num(g("total"))))
      })
      // Sums num of each month's field and treats a missing field as "0". The label shows exitQty
      // as summed, and the yen fields after toLong.
      def total(k: String) = list.map(m => num(m.getOrElse(k, "0"))).sum
      summary.text = s"${year}年合計　決済数量：${total("exitQty")}Lot　売買損益：${yen(total("profitLoss").toLong)}円　" +
        s"スワップ損益：${yen(total("swap").toLong)}円　合計損益：${yen(total("total").toLong)}円"
    }
  }

  protected def onInit(): Unit = onParamApplied(Content.PA_INIT)

  protected def onResume(): Unit = {
    if (year == 0) year = tool.raptor.nowOnServerTime().year
    reload()
  }

  protected def onSaveParam(): Unit = table.saveSort(param)

  override protected def onParamApplied(paStatus: Int): Unit = table.applySort(param)
}
