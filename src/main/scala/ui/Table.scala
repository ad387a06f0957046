/*
 * Draws a sortable, selectable table: a TableModel supplies columns and rows, a RowRenderFactory
 * supplies a RowRender for each row, and Table puts the column header above a scrolling TableView.
 * A model change only marks the row cache dirty. The next measure or layout runs rebuildRows,
 * which gives each visible column its x and each row a RowCache with its y and height, then drops
 * selected ids that no longer have a row. TableView paints only the rows that cross the viewport,
 * filling in the renderer's data, row_y, rowIndex and rollover state before each paint call. A
 * header click flips the model's sort fields and calls onSortChanged, and a row press updates
 * Selection, which fires 'onSelect.
 */
package ui

import java.awt.Color
import app.FontInfo

/** 表の一行。id で行を見分け、apply で列の値を返す。 */
trait RowData {
  /**
   * Selection stores only this value, so rows with equal ids are selected together, and retain
   * keeps an id while any row still has it.
   */
  def id: Any
  def apply(columnID: Symbol): Any
  /** 押して選べる行か。 */
  def isSelectable: Boolean = true
}

/** 確認画面の表 (Render.Grid) の列。 */
case class GridCol(title: String, width: Int, halign: Int)

/**
 * 表の列。attr は 'title, 'width, 'halign, 'sortable (Column.Sortable / NotSortable), 'clickable。
 * セルはスタイル (既定 'table_row) のフォントで、行の描き手が決めた色で描く。x は行の中の左端 (表が置く)。
 */
class Column(_id: Symbol, val attr: Attr) extends Compo with StyleCompo {
  id = _id
  styleId = 'table_row

  def title: String = attr.asString('title, "")
  /**
   * Default 80; beforeRebuild may change it, and rebuildRows reads it to place the following
   * columns.
   */
  var width: Int = attr.asInt('width, 80)
  /**
   * Written by rebuildRows as the sum of the earlier widths plus columnGap: widths 80 and 120 give
   * x 0 and 80, and contentW 200.
   */
  var x: Int = 0
  def halign: Int = attr.asInt('halign, Style.LEFT)
  /**
   * Defaults to NotSortable, so sortBy ignores any column without 'sortable.
   */
  def isSortable: Boolean = attr.asBoolean('sortable, Column.NotSortable)
  def isClickable: Boolean = attr.asBoolean('clickable, false)
  /** 表が行を組み直す前に呼ぶ (設定で幅の変わる列はここで width を決める) */
  def beforeRebuild(table: Table): Unit = {}

  /** 一つのセルを描く。g の原点はセルの左上、(w, h) はセルの大きさ。文字だけを描く (ほかの値の列は、呼び手が列の paint か行に置いた Compo で見せる)。 */
  def paint(table: Table, rowRender: RowRender, data: Any, g: UI.Graph, w: Int, h: Int): Unit = data match {
    // Only strings are drawn, aligned by halign and centred vertically in the cell.
    case s: String =>
      g.font = font
      g.drawS(s, 0, 0, w, h, halign, Style.CENTER)
    // Any other value draws nothing here.
    case _ =>
  }
}

object Column {
  /**
   * Readable names for the 'sortable boolean.
   */
  val Sortable = true
  val NotSortable = false
  def apply(id: Symbol, attr: Attr): Column = new Column(id, attr)
}

/**
 * 表の中身。行の数と並び (iterator)、列 (allColumns) を持つ。見出しを押すと表が sortColumnId と
 * sortDir を変えて onSortChanged を呼ぶので、そこで並べ直して fireDataChange する。
 */
trait TableModel {
  /**
   * null means no column is sorted, and the header then draws no arrow.
   */
  var sortColumnId: Symbol = null
  var sortDir: Int = Table.SortAscend

  def allColumns: Seq[Column]
  def visibleColumns: Seq[Column] = allColumns
  def count: Int
  def iterator: Iterator[RowData]
  def getByID(id: Any): Option[RowData]
  def onSortChanged(): Unit

  /**
   * Set only by Table.model_=; while it is null, the fire methods do nothing and tool is null.
   */
  private[ui] var table: Table = null
  def tool: UITool = if (table == null) null else table.tool

  /** 行が増えた・減った・並びが変わった。 */
  def fireDataChange(): Unit = if (table != null) table.onDataChange()
  /** 行の中の値が変わった。 */
  def fireDataUpdate(): Unit = if (table != null) table.onDataUpdate()
}

/** 比べ方を足していき、前のもので差がつかなければ次で比べる並び。reverse なら逆順。 */
class MultiSorter[T] extends Ordering[T] {
  /**
   * Comparers are tried in the order they were added.
   */
  private val comparers = collection.mutable.ArrayBuffer.empty[(T, T) => Int]

  def add(f: (T, T) => Int, reverse: Boolean = false): Unit =
    // reverse swaps the arguments of this one comparer, so comparers added later keep their own
    // direction.
    comparers += (if (reverse) (a: T, b: T) => f(b, a) else f)

  /**
   * With (price) and then (time, reverse) added, rows of equal price are ordered newest time
   * first; the result is 0 when every comparer ties or none was added.
   */
  def compare(a: T, b: T): Int = {
    val it = comparers.iterator
    while (it.hasNext) {
      val c = it.next()(a, b)
      if (c != 0) return c
    }
    0
  }
}

/** 行を描く。表は一行ごとに data・row_y・rowIndex などを入れてから paint を呼ぶ。 */
abstract class RowRender {
  /**
   * These fields describe the row being painted or pressed; Table overwrites them before each
   * paint and cell press, so they hold only during those calls.
   */
  var data: RowData = null
  private[ui] var owner: Table = null

  var isRollover = false
  var rolloveredColumnId: Symbol = null
  var row_y = 0
  var rowIndex = 0
  /** マウスの x (行の座標)。 */
  var mouse_x = 0

  /**
   * False until both owner and data are set.
   */
  def isSelected: Boolean = owner != null && data != null && owner.selection.contains(data.id)
  /**
   * Table also uses 24 for a row whose factory returns no renderer.
   */
  def height: Int = 24

  /** 行を描く。g は表の中身の座標、(x, y) は行の左上、w は見えている幅。 */
  def paint(g: UI.Graph, x: Int, y: Int, w: Int, h: Int): Unit

  /** 行の中の列 col を押したとき。(x, y) は表の中身の座標。 */
  protected def onCellPress(me: MouseEvent, col: Column, x: Int, y: Int): Unit = {}
  /**
   * Table calls this package-private entry; subclasses override onCellPress.
   */
  private[ui] def cellPressed(me: MouseEvent, col: Column, x: Int, y: Int): Unit = onCellPress(me, col, x, y)
}

/** 'table_row の色で、行の背景 (選択・奇数行) と列ごとの値 (getValue) を描く行。 */
abstract class SimpleRowRender(_table: Table) extends RowRender {
  // Set here so isSelected works before Table's renderOf sets owner.
  owner = _table

  /** 行の、列 id ごとの値。 */
  protected def getValue(row: RowData): Symbol => Any

  /**
   * Looked up on every access, so a theme change applies without cached colours.
   */
  private def st: Style = Style.of('table_row)
  def color: Color = st.asColor('color, Color.BLACK)
  /**
   * selected_color falls back to color; selectedBg, oddbg and rolloverBg have no default, and a
   * null one fills nothing.
   */
  def selectedColor: Color = st.asColor('selected_color, color)
  def selectedBg: Color = st.asColor('selected_bg)
  def oddbg: Color = st.asColor('oddbg)
  def rolloverBg: Color = st.asColor('rollover)

  /**
   * Row height is the regular font's height plus 10 px.
   */
  override def height: Int = UI.fontMetrics(_table.tableFont.regularFont()).height + 10

  def paint(g: UI.Graph, x: Int, y: Int, w: Int, h: Int): Unit = {
    // Selection wins over striping; rowIndex starts at 0, so indexes 1, 3, 5 get oddbg.
    val bg = if (isSelected) selectedBg else if ((rowIndex & 1) != 0) oddbg else null
    if (bg != null) {
      g.color = bg
      // g is in content coordinates, so starting at scrollLeft with the visible width covers
      // exactly the viewport horizontally.
      g.sg.fillRect(_table.tableView.scrollLeft, y, w, h)
    }
    // getValue runs once per row paint; the returned function is then asked once per column.
    val values = getValue(data)
    _table.model.visibleColumns.foreach { col =>
      // Only a clickable column under the mouse is highlighted: a column at x 80 with width 120
      // lights for mouse_x 80 to 199.
      if (isRollover && col.isClickable && rolloverBg != null && col.x <= mouse_x && mouse_x < col.x + col.width) {
        g.color = rolloverBg
        g.sg.fillRect(col.x, y, col.width, h)
        // Set only while this cell paints so col.paint can see it, and cleared after every cell.
        rolloveredColumnId = col.id
      }
      g.color = if (isSelected) selectedColor else color
      paintCell(col, values(col.id), g, y, h)
      rolloveredColumnId = null
    }
  }

  /** 列 col のセル (縦は y から h) に value を描く。 */
  def paintCell(col: Column, value: Any, g: UI.Graph, y: Int, h: Int): Unit = {
    // 6 px on each side: a column of width 80 at x 0 gives a 68 px cell at x 6, and widths under
    // 12 clamp to 0.
    val p = Table.cellPadding
    g.create(col.x + p, y, (col.width - p * 2) max 0, h)
    // restore runs in finally, so a throwing column paint still pairs with create.
    try col.paint(_table, this, value, g, (col.width - p * 2) max 0, h)
    finally g.restore()
  }
}

/** 行ごとの描き手を返す。テーマが変わると onChangeStyle が呼ばれる。 */
trait RowRenderFactory {
  def getRowRender(row: RowData): RowRender
  def onChangeStyle(): Unit
}

/** 行を右クリックしたときに出す中身 (Menu など) を作る。null なら出さない。 */
trait ContextFactory {
  def createContext(row: RowData): Compo
}

/**
 * 表。上に列の見出し (columnHeader)、その下に行 (tableView、縦横に送れる)。見出しを押すと並べ替え、
 * 行を押すと選ぶ (prepareSingleSelection / prepareMultiSelection の後)。選びが変わると 'onSelect、
 * 行のダブルクリックで 'onDoubleClick (detail は行) を出す。右クリックで contextFactory の中身か
 * setRowMenu のメニュー、行の右端の印を押すと setRowMenu のメニューを出す。
 */
class Table extends Compo with StyleCompo {
  styleId = 'table

  private var _model: TableModel = null
  def model: TableModel = _model
  def model_=(m: TableModel): Unit = {
    // Detaches the old model so its fire methods stop reaching this table.
    if (_model != null) _model.table = null
    _model = m
    if (m != null) m.table = this
    // Header cells are rebuilt at once; columns are restyled only when attached, and rows are
    // rebuilt on the next measure or layout.
    columnHeader.rebuild()
    if (isAttached()) columnsChangeStyle()
    onDataChange()
  }

  var rowRenderFactory: RowRenderFactory = null
  var contextFactory: ContextFactory = null
  var emptyText: String = null
  /**
   * Added after every column in rebuildRows.
   */
  val columnGap = 0

  val selection = new Table.Selection(this)
  /**
   * Starts at NoSelection, so presses select nothing until prepareSingleSelection or
   * prepareMultiSelection is called.
   */
  private[ui] var selectionMode = Table.NoSelection

  private var rowMenu: AdvRowMenu = null
  def setRowMenu(m: AdvRowMenu): Unit = { rowMenu = m }

  private var rebuildRowCompo: Iterator[Table.RowCache] => Unit = null
  /** 行の並びや送りが変わるたびに、見えている行で f を呼ぶ (行の上に Compo を置くため)。 */
  def setRebuildRowCompoFunc(f: Iterator[Table.RowCache] => Unit): Unit = { rebuildRowCompo = f }

  def onSelect(f: Event => Unit): ListenerHandler = on('onSelect)(f)

  class TableFont {
    def regularFont(): FontInfo = Style.of('table_row).asFont('font)
    /** 行の高さの基準: 文字二行分 (文字の上下に半行ずつの余白)。文字を何行も描く行はこの何倍かにする (トレンドラインの編集は 2.5 倍に五行) */
    def regularLineHeight: Int = UI.fontMetrics(regularFont()).height * 2
  }
  /**
   * The row height in SimpleRowRender is measured with this font.
   */
  val tableFont = new TableFont

  //--------------------------------------------------------------------
  // sort
  //--------------------------------------------------------------------
  /** col で並べる: 同じ列なら向きを変え、違う列なら昇順から。 */
  def sortBy(col: Column): Unit = if (model != null && col.isSortable) {
    // Clicking the ascending sorted column turns it descending; clicking another column always
    // starts ascending.
    if (model.sortColumnId == col.id)
      model.sortDir = if (model.sortDir == Table.SortAscend) Table.SortDescend else Table.SortAscend
    else {
      model.sortColumnId = col.id
      model.sortDir = Table.SortAscend
    }
    // The model is expected to reorder and fireDataChange; Table itself only repaints the header
    // for the arrow.
    model.onSortChanged()
    columnHeader.repaint()
  }

  //--------------------------------------------------------------------
  // rows
  //--------------------------------------------------------------------
  private var rows: IndexedSeq[Table.RowCache] = IndexedSeq.empty
  /**
   * Starts true, so the first measure builds the rows.
   */
  private var rowsDirty = true
  /**
   * Part of callRebuild's key, so row compos are placed again after every rebuild even if scroll
   * and size are unchanged.
   */
  private var rowsVersion = 0
  private var contentW = 0
  private var contentH = 0

  private[ui] def onDataChange(): Unit = {
    // Rows are rebuilt lazily by the measure or layout that revalidate brings.
    rowsDirty = true
    revalidate()
    repaint()
  }

  /**
   * Only values changed, so geometry is kept and only a repaint is needed.
   */
  private[ui] def onDataUpdate(): Unit = repaint()

  private def renderOf(row: RowData): RowRender = {
    // With no factory, rows get 24 px and are not painted.
    if (rowRenderFactory == null) null
    else {
      val r = rowRenderFactory.getRowRender(row)
      if (r != null) {
        r.owner = this
        r.data = row
      }
      r
    }
  }

  private def rebuildRows(): Unit = {
    rowsDirty = false
    rowsVersion += 1
    var x = 0
    // beforeRebuild runs first so a column can set its width before x is summed.
    if (model != null) model.visibleColumns.foreach { c => c.beforeRebuild(this); c.x = x; x += c.width + columnGap }
    contentW = x
    var y = 0
    // y accumulates each row's height: heights 34, 34 and 68 give y 0, 34 and 68, and contentH
    // 136.
    rows =
      if (model == null) IndexedSeq.empty
      else model.iterator.zipWithIndex.map { case (row, i) =>
        val r = renderOf(row)
        val h = if (r == null) 24 else r.height
        val c = new Table.RowCache(row, i, y, h)
        y += h
        c
      }.toIndexedSeq
    contentH = y
    if (model != null) {
      // retain fires 'onSelect only if some selected id has no row now.
      val ids = rows.map(_.data.id).toSet
      selection.retain(ids)
    }
  }

  /**
   * Linear search in content y; None below the last row or above the first.
   */
  private def rowAt(y: Int): Option[Table.RowCache] = rows.find(r => y >= r.y && y < r.y + r.h)
  private def columnAt(x: Int): Option[Column] =
    if (model == null) None else model.visibleColumns.find(c => x >= c.x && x < c.x + c.width)

  /** 行を押したとき。既定では選ぶ。 */
  protected def onRowPressed(e: MouseEvent, x: Int, y: Int, selData: RowData): Unit = {
    // Rows that are not selectable are ignored; in multi mode Ctrl toggles, otherwise the row
    // becomes the only one selected, and NoSelection does nothing.
    if (selData != null && selData.isSelectable) selectionMode match {
      case Table.SingleSelection => selection.set(selData.id)
      case Table.MultiSelection =>
        if (e.src.isControlDown) selection.toggle(selData.id)
        else selection.set(selData.id)
      case _ =>
    }
  }

  //--------------------------------------------------------------------
  // style
  //--------------------------------------------------------------------
  private def columnsChangeStyle(): Unit = if (model != null) model.allColumns.foreach(_.onChangeStyle())

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    columnsChangeStyle()
    if (rowRenderFactory != null) rowRenderFactory.onChangeStyle()
    // Row heights depend on the font, so rows are rebuilt on the next measure or layout.
    rowsDirty = true
  }

  //--------------------------------------------------------------------
  // header
  //--------------------------------------------------------------------
  /** 列の見出しを押すと並べ替える。 */
  class ColumnHeaderCell(val col: Column) extends Compo with FullStyle with Rolloverable {
    styleId = 'table_columnheader
    // Horizontal padding equals cellPadding, so titles line up with cell text.
    padding(Table.cellPadding, 0, Table.cellPadding, 0)

    override def paint(g: UI.Graph): Unit = {
      val bg = getBgColor()
      if (bg != null) {
        g.color = bg
        g.sg.fillRect(0, 0, client.w, client.h)
      }
      // The arrow shows only on the sorted column and only if it is sortable; icon_down means
      // descending.
      val isSorted = model != null && model.sortColumnId == col.id && col.isSortable
      val icon = if (!isSorted) null else style.asImage(if (model.sortDir == Table.SortDescend) 'icon_down else 'icon_up)
      // The icon's width plus a 2 px gap is taken from the title's space.
      val iw = if (icon == null) 0 else icon.getIconWidth + 2
      g.font = font
      g.color = if (isPress) style.asColor('press_color, getTextColor()) else getTextColor()
      g.drawS(col.title, padding.left, 0, client.w - padding.left_right - iw, client.h, col.halign, Style.CENTER)
      if (icon != null) g.draw(icon, client.w - padding.right - iw, 0, iw, client.h, Style.RIGHT, Style.CENTER)
      g.color = style.asColor('div_color, Color.LIGHT_GRAY)
      // 1 px divider at the right edge, inset 4 px top and bottom.
      g.sg.fillRect(client.w - 1, 4, 1, client.h - 8)
    }

    onClick { e =>
      sortBy(col)
      e.consume()
    }
  }

  /** 列の見出しの並び。extraCompo など見出しでない子は大きさだけ決め、置き場所は置いた側が決める。 */
  class ColumnHeader extends Compo with StyleCompo {
    styleId = 'table_columnheader
    var extraCompo: Option[Compo] = None

    /**
     * Only ColumnHeaderCells are removed, so extraCompo and other children stay.
     */
    private[Table] def rebuild(): Unit = {
      children.foreach {
        case c: ColumnHeaderCell => remove(c)
        case _ =>
      }
      if (model != null) model.visibleColumns.foreach(c => append(new ColumnHeaderCell(c)))
    }

    // Width is contentW, the same as the rows, so the header scrolls in step; height is font
    // height plus 10.
    onMeasure = () => {
      val m = if (fm != null) fm else UI.fontMetrics(font)
      (contentW, m.height + 10)
    }

    onLayout = () => {
      val cs = children.toSeq
      // Children are sorted only when they are not already in descending z order.
      if (cs.sortBy(-_.z) != cs) sortChildren()
      cs.foreach {
        case c: ColumnHeaderCell =>
          // Each cell gets its column's width and x; the header's scrollLeft then shifts them with
          // the rows.
          c.doLayoutWith(c.col.width, client.h)
          c.offset(c.col.x, 0)
        case c =>
          c.doMeasure()
          c.doLayout()
      }
    }

    override def paint(g: UI.Graph): Unit = {
      Option(background).foreach { c => g.color = c; g.sg.fillRect(0, 0, client.w, client.h) }
      g.color = style.asColor('div_color, Color.LIGHT_GRAY)
      g.sg.fillRect(0, client.h - 1, client.w, 1)
    }
  }

  val columnHeader = new ColumnHeader

  //--------------------------------------------------------------------
  // rows view
  //--------------------------------------------------------------------
  /** 行を描いて縦横に送る所。ここに置いた子 ("rowcompo") は行と一緒に送られる。 */
  class TableView extends Compo with PopupRoot {
    // 行の押下は 'click として親へ上がる。id で振り分ける呼び手 (CPSettingDialog) が null で落ちないよう名を持つ
    id = 'tableView
    /**
     * Thickness of the drawn bars and of their press area.
     */
    private val barW = 8
    /**
     * Index of the row under the mouse, -1 for none; hoverX is in viewport x.
     */
    private var hover = -1
    private var hoverX = 0
    /**
     * Last (rowsVersion, scroll, size) key for which rebuildRowCompo ran.
     */
    private var lastRebuild: Any = null

    /**
     * With contentH 500 and a client height of 200, maxTop is 300; it is 0 when the content fits.
     */
    private def maxTop = (contentH - client.h) max 0
    private def maxLeft = (contentW - client.w) max 0

    def scrollToTop(t: Int): Unit = { scrollTop = (t min maxTop) max 0; afterScroll() }
    def scrollToLeft(l: Int): Unit = { scrollLeft = (l min maxLeft) max 0; afterScroll() }

    private def afterScroll(): Unit = {
      // Keeps the header's horizontal offset equal to the rows'.
      columnHeader.scrollLeft = scrollLeft
      callRebuild()
      repaint()
    }

    private def visibleRows: Iterator[Table.RowCache] =
      // Includes rows that are only partly visible.
      rows.iterator.filter(r => r.y + r.h > scrollTop && r.y < scrollTop + client.h)

    /** 行の上の Compo を置く手に渡す見えている行: k 行目には同じ RowCache を使い回し、中身を今の行にする (作ったときの RowCache を読む聞き手も、その行の今のデータを読む) */
    private val slots = collection.mutable.ArrayBuffer.empty[Table.RowCache]
    /**
     * slots grows but never shrinks; the k-th visible row reuses slot k.
     */
    private def visibleSlots: Iterator[Table.RowCache] = visibleRows.zipWithIndex.map { case (r, k) =>
      if (k == slots.size) slots += new Table.RowCache(r.data, r.index, r.y, r.h) else slots(k).set(r)
      slots(k)
    }

    /**
     * Runs only when the key changes, so a layout with unchanged rows, scroll and size does not
     * place compos again.
     */
    private def callRebuild(): Unit = if (rebuildRowCompo != null) {
      val key = (rowsVersion, scrollTop, scrollLeft, client.w, client.h)
      if (key != lastRebuild) {
        lastRebuild = key
        val n = _children.size
        rebuildRowCompo(visibleSlots)
        children.foreach { c => c.doMeasure(); c.doLayout() }
        // 呼び手は Compo の大きさ (client) で行の中に置く: 新しく足した Compo は測ってからもう一度置かせる
        if (_children.size != n) rebuildRowCompo(visibleSlots)
      }
    }

    onMeasure = () => (contentW, contentH)
    onLayout = () => {
      // Re-clamped on every layout, as content or viewport may have shrunk.
      scrollTop = (scrollTop min maxTop) max 0
      scrollLeft = (scrollLeft min maxLeft) max 0
      columnHeader.scrollLeft = scrollLeft
      children.foreach { c => c.doMeasure(); c.doLayout() }
      callRebuild()
    }

    override def paint(g: UI.Graph): Unit = {
      val rs = Style.of('table_row)
      Option(rs.asColor('bg)).foreach { c => g.color = c; g.sg.fillRect(0, 0, client.w, client.h) }
      if (model == null || rows.isEmpty) {
        if (emptyText != null) {
          val es = Style.of('table_emptytext)
          g.font = es.asFont('font)
          g.color = es.asColor('color, Color.GRAY)
          g.draw(emptyText, 0, 0, client.w, client.h, Style.CENTER, Style.CENTER)
        }
      } else {
        g.create(0, 0, client.w, client.h)
        try {
          // Rows paint in content coordinates, so each renderer gets y = rc.y.
          g.sg.translate(-scrollLeft, -scrollTop)
          visibleRows.foreach { rc =>
            val r = renderOf(rc.data)
            if (r != null) {
              r.row_y = rc.y
              r.rowIndex = rc.index
              r.isRollover = rc.index == hover
              // Converts the mouse x to content x for the column rollover test.
              r.mouse_x = hoverX + scrollLeft
              r.paint(g, 0, rc.y, client.w, rc.h)
              if (rowMenu != null && rc.index == hover) {
                // The drop-down mark sits at the viewport's right edge of the hovered row;
                // scrollLeft is added because g is in content coordinates.
                g.draw(app.Images('cmn_dropdown_arrow), scrollLeft + client.w - markW, rc.y, markW, rc.h, Style.CENTER, Style.CENTER)
              }
            }
          }
        } finally g.restore()
      }
      // After restore, bars draw in viewport coordinates on top of the rows.
      paintBars(g)
    }

    /**
     * Width of the row menu mark and of its press area.
     */
    private val markW = 20

    private def barV: Option[(Int, Int)] = if (maxTop <= 0) None else {
      // With a client height of 200 and contentH 800, th = 50 (at least 16); with maxTop 600 and
      // scrollTop 300, ty = 150 * 300 / 600 = 75. Long arithmetic keeps the products from
      // overflowing.
      val th = (client.h.toLong * client.h / contentH).toInt max 16 min client.h
      Some(((client.h - th).toLong * scrollTop / maxTop).toInt, th)
    }
    private def barH: Option[(Int, Int)] = if (maxLeft <= 0) None else {
      val tw = (client.w.toLong * client.w / contentW).toInt max 16 min client.w
      Some(((client.w - tw).toLong * scrollLeft / maxLeft).toInt, tw)
    }

    private def paintBars(g: UI.Graph): Unit = {
      val c = Style.of('scroll_thumb).asColor('bg, new Color(0, 0, 0, 0x60))
      g.color = c
      barV.foreach { case (ty, th) => g.fillRoundRect(client.w - barW + 1, ty + 1, barW - 2, th - 2, barW - 2) }
      barH.foreach { case (tx, tw) => g.fillRoundRect(tx + 1, client.h - barW + 1, tw - 2, barW - 2, barW - 2) }
    }

    /** (lx, ly) がつまみの溝の上なら、押したときの送りを始めて真を返す。 */
    private def pressBar(lx: Int, ly: Int): Boolean = {
      // Pressing above or below the thumb pages by one viewport; pressing the thumb starts a drag.
      if (barV.isDefined && lx >= client.w - barW) {
        val (ty, th) = barV.get
        if (ly < ty) scrollToTop(scrollTop - client.h)
        else if (ly > ty + th) scrollToTop(scrollTop + client.h)
        else {
          val start = scrollTop
          dragTracer = new DragTracer {
            def onStart(): Unit = {}
            // Thumb pixels map to scroll pixels by maxTop over the track: track 150 and maxTop 600
            // turn a 10 px drag into 40; max 1 avoids dividing by zero.
            def onDrag(dx: Int, dy: Int): Unit = scrollToTop(start + (dy.toLong * maxTop / ((client.h - th) max 1)).toInt)
            def onExit(): Unit = {}
          }
        }
        true
      } else if (barH.isDefined && ly >= client.h - barW) {
        val (tx, tw) = barH.get
        if (lx < tx) scrollToLeft(scrollLeft - client.w)
        else if (lx > tx + tw) scrollToLeft(scrollLeft + client.w)
        else {
          val start = scrollLeft
          dragTracer = new DragTracer {
            def onStart(): Unit = {}
            def onDrag(dx: Int, dy: Int): Unit = scrollToLeft(start + (dx.toLong * maxLeft / ((client.w - tw) max 1)).toInt)
            def onExit(): Unit = {}
          }
        }
        true
      } else false
    }

    override def onMousePress(e: MouseEvent): Unit = {
      super.onMousePress(e)
      val (lx, ly) = e.posOnLocal(this)
      // A press on a bar is not passed on to rows.
      if (!pressBar(lx, ly)) {
        val cx = lx + scrollLeft
        val cy = ly + scrollTop
        rowAt(cy) match {
          case Some(rc) =>
            if (e.isPopupTrigger) {
              // Right-clicking an unselected, selectable row selects it first, so the menu applies
              // to that row.
              if (rc.data.isSelectable && selectionMode != Table.NoSelection && !selection.contains(rc.data.id))
                selection.set(rc.data.id)
              showContext(rc)
            } else if (rowMenu != null && lx >= client.w - markW) {
              showRowMenu(rc, PopupLocater.withAlignOnLocal(this, client.w - markW, rc.y - scrollTop + rc.h))
            } else {
              onRowPressed(e, cx, cy, rc.data)
              val r = renderOf(rc.data)
              if (r != null) {
                // Only row_y and rowIndex are refreshed; the rollover fields keep their last
                // painted values.
                r.row_y = rc.y
                r.rowIndex = rc.index
                columnAt(cx).foreach(col => r.cellPressed(e, col, cx, cy))
              }
            }
          case None =>
        }
      }
      repaint()
    }

    override def onMouseClick(e: MouseEvent): Unit = {
      super.onMouseClick(e)
      // Fires on the Table with the row as detail; the first click of the pair already went
      // through the press handling.
      if (e.getClickCount == 2 && !e.isPopupTrigger) {
        val (lx, ly) = e.posOnLocal(this)
        rowAt(ly + scrollTop).foreach(rc => Table.this.fireEvent(new Event('onDoubleClick, Table.this, rc.data)))
      }
    }

    private def showRowMenu(rc: Table.RowCache, locater: PopupLocater): Unit = {
      val menu = rowMenu.createMenu((rc.data.id, rc.data), rc.data)
      // Any click inside the menu closes the popup.
      menu.onClick { e => hidePopup(); e.consume() }
      showAsContext(tool, new Popup(menu), locater)
    }

    private def showContext(rc: Table.RowCache): Unit = {
      // contextFactory is tried first; rowMenu is the fallback, shown with a null locater.
      val c = if (contextFactory == null) null else contextFactory.createContext(rc.data)
      if (c != null) showAsContext(tool, new Popup(c))
      else if (rowMenu != null) showRowMenu(rc, null)
    }

    override def onMouseMoved(e: MouseEvent): Unit = {
      val (lx, ly) = e.posOnLocal(this)
      val h = rowAt(ly + scrollTop).map(_.index).getOrElse(-1)
      // x changes count too, since the rollover column depends on it.
      if (h != hover || lx != hoverX) {
        hover = h
        hoverX = lx
        repaint()
      }
    }

    override def onMouseExited(e: MouseEvent): Unit = {
      hover = -1
      repaint()
    }

    override def onMouseWheel(e: MouseEvent): Unit = e.src match {
      case w: java.awt.event.MouseWheelEvent =>
        // 40 px per wheel notch; Shift scrolls horizontally; with nothing to scroll, the event
        // goes to the default handling.
        val d = w.getWheelRotation * 40
        if (w.isShiftDown && maxLeft > 0) scrollToLeft(scrollLeft + d)
        else if (maxTop > 0) scrollToTop(scrollTop + d)
        else super.onMouseWheel(e)
      case _ =>
    }
  }

  val tableView = new TableView

  append(columnHeader)
  append(tableView)

  onMeasure = () => {
    // Rows must be built before contentW and contentH are read.
    if (rowsDirty) rebuildRows()
    columnHeader.doMeasure()
    // A hidden header takes no height.
    val hh = if (columnHeader.isVisible) columnHeader.scroll.h else 0
    (contentW + padding.left_right, hh + contentH + padding.top_bottom)
  }

  onLayout = () => {
    if (rowsDirty) rebuildRows()
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    var y = padding.top
    if (columnHeader.isVisible) {
      columnHeader.doMeasure()
      columnHeader.doLayoutWith(w, columnHeader.scroll.h)
      columnHeader.offset(padding.left, y)
      y += columnHeader.client.h
    }
    // tableView gets the space left under the header, never negative.
    tableView.doLayoutWith(w, (h - (y - padding.top)) max 0)
    tableView.offset(padding.left, y)
  }
}

object Table {
  final val SortAscend = 1
  final val SortDescend = -1

  private[ui] final val NoSelection = 0
  private[ui] final val SingleSelection = 1
  private[ui] final val MultiSelection = 2

  private[ui] val cellPadding = 6

  /** 一行ずつ選ぶ表にする。 */
  def prepareSingleSelection(t: Table): Unit = t.selectionMode = SingleSelection
  /** Ctrl で複数の行を選べる表にする。 */
  def prepareMultiSelection(t: Table): Unit = t.selectionMode = MultiSelection

  /** 行の置き場所 (表の中身の座標)。 */
  class RowCache(var data: RowData, var index: Int, var y: Int, var h: Int) {
    /**
     * Copies every field, so a listener holding this slot reads the row now shown in it.
     */
    private[ui] def set(r: RowCache): Unit = { data = r.data; index = r.index; y = r.y; h = r.h }
  }

  /** 選んだ行の id。変わるたびに表が 'onSelect (detail は id の並び) を出す。 */
  class Selection(table: Table) {
    /**
     * Insertion order is kept, so 'onSelect lists ids in the order they were selected.
     */
    private val ids = collection.mutable.LinkedHashSet.empty[Any]

    private def changed(): Unit = {
      table.fireEvent(new Event('onSelect, table, ids.toList))
      table.repaint()
    }

    def contains(id: Any): Boolean = ids.contains(id)
    def count: Int = ids.size
    def iterator: Iterator[Any] = ids.toList.iterator

    /** id の行だけを選ぶ。 */
    def set(id: Any): Unit = if (!(ids.size == 1 && ids.contains(id))) {
      ids.clear()
      ids += id
      changed()
    }

    /**
     * Always fires, since either removing or adding changes the set.
     */
    def toggle(id: Any): Unit = {
      if (ids.contains(id)) ids -= id else ids += id
      changed()
    }

    def clear(): Unit = if (ids.nonEmpty) {
      ids.clear()
      changed()
    }

    private[ui] def retain(keep: Set[Any]): Unit = {
      // Example: ids {a, b} with keep {b, c} removes a and fires once.
      val gone = ids.filterNot(keep.contains)
      if (gone.nonEmpty) {
        ids --= gone
        changed()
      }
    }
  }
}
