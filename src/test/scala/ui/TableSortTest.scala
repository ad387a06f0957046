/*
 * Checks table sorting and selection. MultiSorter chains comparers, each later one breaking ties
 * left by the earlier ones, and a reverse flag flips only the comparer it was added with. The test
 * Model rebuilds a TreeSet from its rows whenever onSortChanged runs and counts the rebuilds,
 * while Table.sortBy decides the column and direction. The last test puts a Table in a real window
 * and drives it by mouse to check single and Ctrl selection, double click, and the dropping of
 * selected rows that disappear.
 */
package ui

import org.junit.Test
import org.junit.Assert._
import java.awt.event.InputEvent
import scala.collection.mutable.TreeSet

class TableSortTest {

  class Row(val name: String, val n: Int) extends RowData {
    def id: Any = name
    /**
     * Any column other than 'name, 'memo included, reads n.
     */
    def apply(columnID: Symbol): Any = if (columnID == 'name) name else n
  }

  /** 表の見出しで並べ替える model: 選んだ列で比べ、同じなら name で比べる。 */
  class Model(var rows: Seq[Row]) extends TableModel {
    sortColumnId = 'name
    sortDir = Table.SortAscend
    var changes = 0
    /**
     * Sorts by the chosen column in the chosen direction, then by name. The name tie-break matters
     * because a TreeSet keeps only one of any rows its ordering calls equal, so rows sharing n
     * would otherwise be lost.
     */
    private def build(): TreeSet[Row] = {
      val s = new MultiSorter[Row]
      s.add(sortColumnId match {
        case 'n => (a: Row, b: Row) => a.n.compareTo(b.n)
        case _ => (a: Row, b: Row) => a.name.compareTo(b.name)
      }, sortDir == Table.SortDescend)
      s.add((a: Row, b: Row) => a.name.compareTo(b.name))
      // The sorter serves as the TreeSet's Ordering.
      TreeSet.empty(s) ++= rows
    }
    /**
     * Built once from the initial settings, then rebuilt in onSortChanged.
     */
    var tree = build()
    val allColumns = List(
      new Column('name, Attr('title -> "名前", 'width -> 100, 'sortable -> Column.Sortable)),
      new Column('n, Attr('title -> "数", 'width -> 50, 'sortable -> Column.Sortable)),
      new Column('memo, Attr('title -> "メモ", 'width -> 50, 'sortable -> Column.NotSortable)))
    def count: Int = tree.size
    def iterator: Iterator[RowData] = tree.iterator
    def getByID(id: Any): Option[RowData] = tree.find(_.id == id)
    /**
     * Rebuilds, counts the change and notifies the table. The last test also calls it after
     * replacing the rows.
     */
    def onSortChanged(): Unit = { tree = build(); changes += 1; fireDataChange() }
    def names: Seq[String] = tree.toSeq.map(_.name)
  }

  @Test def multiSorterUsesLaterComparersForTiesAndReverseOnlyForItsOwn(): Unit = {
    val s = new MultiSorter[(Int, String)]
    s.add((a, b) => a._1.compareTo(b._1), true)
    s.add((a, b) => a._2.compareTo(b._2))
    // The first key is descending, so 2s come before 1s; within each group the second comparer
    // stays ascending.
    val sorted = Seq((1, "b"), (2, "a"), (1, "a"), (2, "c")).sorted(s)
    assertEquals(Seq((2, "a"), (2, "c"), (1, "a"), (1, "b")), sorted)
  }

  @Test def headerClickSortsAscendingThenFlipsAndOtherColumnStartsAscending(): Unit = {
    val m = new Model(Seq(new Row("c", 2), new Row("a", 3), new Row("b", 1), new Row("d", 1)))
    val t = new Table
    t.model = m
    assertEquals(Seq("a", "b", "c", "d"), m.names)

    val Seq(nameCol, nCol, memoCol) = m.allColumns
    t.sortBy(nameCol) // 同じ列: 向きが変わる
    assertEquals((('name, Table.SortDescend)), (m.sortColumnId, m.sortDir))
    assertEquals(Seq("d", "c", "b", "a"), m.names)

    t.sortBy(nCol) // 違う列: 昇順から、同じ値は name の順
    assertEquals((('n, Table.SortAscend)), (m.sortColumnId, m.sortDir))
    // Ascending by n: b and d share 1 and are ordered by name, then c with 2, then a with 3.
    assertEquals(Seq("b", "d", "c", "a"), m.names)

    t.sortBy(nCol)
    // Descending reverses only n: a 3, c 2, then b before d because the name comparer stays
    // ascending.
    assertEquals(Seq("a", "c", "b", "d"), m.names)

    val before = m.changes
    t.sortBy(memoCol) // 並べ替えられない列は何もしない
    // An unchanged count shows onSortChanged did not run.
    assertEquals(before, m.changes)
    assertEquals((('n, Table.SortDescend)), (m.sortColumnId, m.sortDir))
  }

  /** 窓の中の表で、行を押すと選び (Ctrl で足し引き)、見出しを押すと並べ替え、行が消えると選びからも外れる。 */
  @Test def clickingRowsSelectsThemAndTheHeaderSortsThem(): Unit = {
    val m = new Model(Seq(new Row("c", 2), new Row("a", 3), new Row("b", 1)))
    val t = new Table
    t.rowRenderFactory = new RowRenderFactory {
      def getRowRender(row: RowData): RowRender = new SimpleRowRender(t) {
        // Each cell reads its value straight from the row by column id.
        protected def getValue(r: RowData): Symbol => Any = r(_)
      }
      def onChangeStyle(): Unit = {}
    }
    t.model = m
    Table.prepareMultiSelection(t)
    val selects = collection.mutable.ListBuffer.empty[List[Any]]
    t.onSelect(e => selects += e.detail.asInstanceOf[List[Any]])
    var doubled: RowData = null
    t.on('onDoubleClick)(e => doubled = e.detail.asInstanceOf[RowData])
    val win = new UIKit.Window(t)
    try {
      val v = t.tableView.realRect
      // The row height comes from a render of the first row. clickRow aims at the middle of row i,
      // 10 pixels in from the view's left edge.
      val h = t.rowRenderFactory.getRowRender(m.tree.head).height
      def clickRow(i: Int, mods: Int = 0, clicks: Int = 1): Unit = win.click(v.x + 10, v.y + h * i + h / 2, mods, clicks)
      def selected: Set[Any] = t.selection.iterator.toSet

      clickRow(1)
      assertEquals(Set("b"), selected)
      clickRow(2, InputEvent.CTRL_DOWN_MASK)
      assertEquals(Set("b", "c"), selected)
      clickRow(2, InputEvent.CTRL_DOWN_MASK)
      assertEquals(Set("b"), selected)
      clickRow(0)
      // Each change fires onSelect with the whole selection as a list, so four clicks give four
      // events.
      assertEquals(Seq(List("b"), List("b", "c"), List("b"), List("a")), selects)

      val nCell = t.columnHeader.children.collect { case c: t.ColumnHeaderCell if c.col.id == 'n => c }.next()
      win.click(nCell)
      assertEquals(Seq("b", "c", "a"), m.names)
      assertEquals("並べ替えても選びは行に付いたまま", Set("a"), selected)

      // After sorting by n, row 0 is b, so the double click reports b.
      clickRow(0, 0, 2)
      assertEquals("b", doubled.id)

      // The rows are replaced on the UI thread and the model refreshed. settle lets the table
      // react before the checks, and removing the selected b empties the selection and fires
      // onSelect with Nil.
      UIKit.onUI { m.rows = m.rows.filterNot(_.name == "b"); m.onSortChanged() }
      win.settle()
      assertEquals(Set.empty, selected)
      assertEquals(Nil, selects.last)
    } finally win.close()
  }
}
