/*
 * Checks the sorting of two table models. MapTableModel, built from RowTable columns, sorts by the
 * typed cell values, puts nulls first and reverses the order for descending. InfoTable sorts by a
 * separate key map and falls back to the shown text when a column has no key. Its sort is read
 * from a parameter map and written back with saveSort.
 */
package contents

import org.junit.Assert._
import org.junit.Test

import raptor.{RDateTime, RDecimal}
import ui.{Style, Table}

/** 一覧の並べ替えの決まり: 値の型ごとの比べ方、空は先、降順は逆、見せる文字と並べる値は別 */
class TableRulesTest {

  @Test def rowTablesSortByTheValuesNotTheirText(): Unit = {
    val m = new MapTableModel(RowTable.columns(('rate, "レート", 80, Style.RIGHT), ('time, "時刻", 140, Style.LEFT)))
    // A null rate stays null through orNull. The time in seconds is t / 1000, so 3000 becomes
    // second 3.
    def row(id: Int, rate: String, t: Long) = new MapRow(id, Map('rate -> Option(rate).map(RDecimal(_)).orNull, 'time -> RDateTime(2026, 1, 1, 0, 0, t.toInt / 1000)))
    m.setRows(Seq(row(1, "99.5", 3000), row(2, "150.1", 1000), row(3, null, 2000)))
    m.sortColumnId = 'rate
    m.sortDir = Table.SortAscend
    // Changing sortColumnId or sortDir alone does not reorder. onSortChanged applies the change.
    m.onSortChanged()
    assertEquals(Seq(3, 1, 2), m.rowList.map(_.id)) // 数として (文字なら "150.1" < "99.5")、空は先
    m.sortDir = Table.SortDescend
    m.onSortChanged()
    assertEquals(Seq(2, 1, 3), m.rowList.map(_.id))
    m.sortColumnId = 'time
    m.sortDir = Table.SortAscend
    m.onSortChanged()
    // Times of 1, 2 and 3 seconds belong to rows 2, 3 and 1, which gives 2, 3, 1.
    assertEquals(Seq(2, 3, 1), m.rowList.map(_.id))
    // 新しい行も今の並びで入る
    m.setRows(m.rowList :+ row(4, "1", 0))
    // Row 4 has time 0, so setRows places it first under the time sort that is still active.
    assertEquals(4, m.rowList.head.id)
    assertEquals("1,234", RowTable.text(1234L))
    assertEquals("", RowTable.text(null))
  }

  @Test def infoTablesSortByTheirKeysAndKeepTheSortInParam(): Unit = {
    val t = new InfoTable(Seq(InfoTable.col('pl, "損益", 80, Style.RIGHT), InfoTable.col('name, "名前", 80)))
    def row(id: Int, text: String, key: BigDecimal) = new InfoRow(id, Map('pl -> text, 'name -> s"n$id"), Map('pl -> key))
    t.setRows(Seq(row(1, "1,000", BigDecimal(1000)), row(2, "-20", BigDecimal(-20)), row(3, "300", BigDecimal(300))))
    // The sort is given as a column name string plus a direction, as it would be stored in a
    // window's parameters.
    val param = scala.collection.mutable.HashMap[String, Any]("sortColumn" -> "pl", "sortDir" -> Table.SortDescend)
    t.applySort(param)
    // Keys 1000, 300 and -20 in descending order give rows 1, 3, 2. As text, "300" would come
    // before "1,000".
    assertEquals(Seq(1, 3, 2), t.allRows.map(_.id))
    // 鍵の無い列は見せる文字で
    t.applySort(Map("sortColumn" -> "name"))
    assertEquals(Seq(1, 2, 3), t.allRows.map(_.id))
    val saved = scala.collection.mutable.HashMap[String, Any]()
    t.saveSort(saved)
    assertEquals(Map("sortColumn" -> "name", "sortDir" -> Table.SortAscend), saved.toMap)
    // 型の違う値は文字で比べる
    assertTrue(InfoTable.compare(BigDecimal(2), "10") > 0)
  }
}
