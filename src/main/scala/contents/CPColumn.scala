/*
 * Builds sortable list windows whose rows are maps from column id to value. RowTable.columns turns
 * column definitions into columns, using CPColumn for 'cp so that column can draw a flag.
 * MapTableModel keeps its MapRow list sorted with RowTable.compare. RowTableContent places an info
 * bar above the table and calls the abstract reload whenever it resumes. HistoryContent's reload
 * fetches the date range from periodRange, turns every value into a string, maps each entry
 * through toRow, filters by pair and passes the result to setRows, which updates the model on the
 * UI thread.
 */
package contents

import desktop.Content
import raptor._
import ui._
import util._

/** 通貨ペアの列。値が CP ならその表記を描く (国旗表示なら表記の前に国旗) */
class CPColumn(_id: Symbol, _attr: Attr) extends Column(_id, _attr) {
  /**
   * Holds the width from the attributes at construction, so each rebuild adds the flag room to
   * that base and the width does not grow on every rebuild.
   */
  private val nameWidth = width
  // 国旗表示の間は国旗の分を広く (表記が切れない)
  override def beforeRebuild(table: Table): Unit =
    // The extra room is the flag image width plus a 5 px gap, added only while the national-flag
    // setting is 1.
    width = nameWidth + (if (table.tool.appSetting.getNationalFlgVisible == 1) app.NationalFlag.imagesSize.w + 5 else 0)
  /**
   * Caches one NationalFlag per pair, so repaints reuse it instead of building a new one for every
   * cell.
   */
  private val flags = collection.mutable.Map[CP, app.NationalFlag]()
  override def paint(table: Table, rowRender: RowRender, data: Any, g: UI.Graph, w: Int, h: Int): Unit = data match {
    case cp: CP if table.tool.appSetting.getNationalFlgVisible == 1 =>
      // The flag is painted from the cell origin, and the pair text is shifted right of it below.
      flags.getOrElseUpdate(cp, { val f = new app.NationalFlag; f.cp = cp; f }).paintWithPos(g, 0, 0, w, h)
      val x = app.NationalFlag.imagesSize.w + 5
      // Narrows the drawing area to the part right of the flag; a cell narrower than the flag gets
      // width 0 rather than a negative width.
      g.create(x, 0, (w - x) max 0, h)
      // The restore sits in finally, so the narrowed graphics state is undone even when the column
      // paint throws.
      try super.paint(table, rowRender, cp.text, g, (w - x) max 0, h) finally g.restore()
    case cp: CP => super.paint(table, rowRender, cp.text, g, w, h)
    case x => super.paint(table, rowRender, x, g, w, h)
  }
}

/** 表の一行。列 id ごとの値(並べ替えにはこの値を、表示には RowTable.text を使う) */
class MapRow(val id: Any, val values: Map[Symbol, Any]) extends RowData {
  /**
   * A missing column yields null, which text shows as an empty cell and compare sorts first.
   */
  def apply(columnID: Symbol): Any = values.getOrElse(columnID, null)
}

object RowTable {
  /** 列を (id, 見出し, 幅, 寄せ) から作る。通貨ペアの列 'cp は CPColumn。どの列も並べ替えられる */
  def columns(defs: (Symbol, String, Int, Int)*): Seq[Column] = defs.map { case (id, title, w, halign) =>
    // Every column built here is sortable, with the title, width and alignment taken from the
    // tuple.
    val attr = Attr('title -> title, 'width -> w, 'halign -> halign, 'sortable -> Column.Sortable)
    if (id == 'cp) new CPColumn(id, attr) else new Column(id, attr)
  }

  /** セルに描く文字 */
  def text(v: Any): String = v match {
    case null => ""
    case cp: CP => cp.text
    case s: RSide => s.text
    case t: ROrderType => t.text
    case d: RDateTime => d.toYMDHMS()
    case n: Long => "%,d".format(n)
    case n: Int => "%,d".format(n)
    case b: BigDecimal => b.bigDecimal.toPlainString
    case x => x.toString
  }

  /** 並べ替えの比べ方。null は先 */
  def compare(a: Any, b: Any): Int = (a, b) match {
    case (null, null) => 0
    case (null, _) => -1
    case (_, null) => 1
    case (x: RDecimal, y: RDecimal) => x compare y
    case (x: RDateTime, y: RDateTime) => x compare y
    case (x: RDate, y: RDate) => x compare y
    case (x: Long, y: Long) => x compare y
    case (x: Int, y: Int) => x compare y
    case (x: BigDecimal, y: BigDecimal) => x compare y
    case (x: CP, y: CP) => x.seqnum compare y.seqnum
    case (x: RSide, y: RSide) => x.code compare y.code
    case (x: ROrderType, y: ROrderType) => x.code compare y.code
    case _ => a.toString compare b.toString
  }

  /** 文字列の数を BigDecimal に。空なら null */
  def dec(s: String): BigDecimal = if (s == null || s.trim.isEmpty) null else BigDecimal(s.trim)
  /** サーバーの日時(yyyyMMddHHmmss)。空なら null */
  def dateTime(s: String): RDateTime = if (s == null || s.trim.isEmpty) null else new RConverter().toRDateTime(s)
}

/** 列を見出しで並べ替える表の中身 */
class MapTableModel(val allColumns: Seq[Column]) extends TableModel {
  /**
   * Always held in the order given by the model's current sort column and direction.
   */
  private var rows: IndexedSeq[MapRow] = IndexedSeq.empty

  def setRows(rs: Seq[MapRow]): Unit = {
    // Sorts on every set, so callers may pass rows in any order.
    rows = sorted(rs)
    fireDataChange()
  }
  def rowList: Seq[MapRow] = rows
  def count: Int = rows.size
  def iterator: Iterator[RowData] = rows.iterator
  /**
   * Linear search that returns the first row whose id equals the given one.
   */
  def getByID(id: Any): Option[RowData] = rows.find(_.id == id)
  /**
   * Called after the sort column or direction changes; it re-sorts the rows already held and tells
   * the table to redraw.
   */
  def onSortChanged(): Unit = {
    rows = sorted(rows)
    fireDataChange()
  }
  private def sorted(rs: Seq[MapRow]): IndexedSeq[MapRow] = {
    // With no sort column, the rows keep the order they were given in.
    if (sortColumnId == null) rs.toIndexedSeq
    else {
      val c = sortColumnId
      // Sorts ascending with compare. Descending is that result reversed, so nulls, which come
      // first when ascending, come last when descending.
      val s = rs.sortWith((a, b) => RowTable.compare(a(c), b(c)) < 0)
      (if (sortDir == Table.SortDescend) s.reverse else s).toIndexedSeq
    }
  }
}

/**
 * 一覧の窓の土台: 上に bar(説明と更新ボタン)、その下に表。見出しで並べ替え、並びは
 * param の "sortColumn" / "sortDir" に保存する。表示中(onResume から onPause まで)だけ reload する。
 */
abstract class RowTableContent(paramJson: String, defaults: Map[String, Any]) extends Content with desktop.EmptySettinger with StyleCompo with Log {
  padding(4, 4, 4, 4)
  // Parses the JSON param over the defaults at construction, before any field below reads param.
  setParamAsJson(paramJson, defaults)

  def columns: Seq[Column]
  /** 表の行を読み直す */
  protected def reload(): Unit

  /**
   * columns is evaluated here, during this class's constructor. An implementation must not depend
   * on subclass fields, which are not yet set at this point.
   */
  val model = new MapTableModel(columns)
  val table = new Table
  val bar = new Compo
  Layout.setHorizontalLayoutTo(bar, 8)
  val info = Label("")
  bar.append(info)
  append(bar)
  append(table)

  table.rowRenderFactory = new RowRenderFactory {
    // A single render instance is shared by every row.
    val render = new SimpleRowRender(table) {
      // 通貨ペアは CP のまま (CPColumn が国旗と表記を描く)
      protected def getValue(row: RowData): Symbol => Any = c => row(c) match { case cp: CP => cp; case v => RowTable.text(v) }
    }
    def getRowRender(row: RowData): RowRender = render
    def onChangeStyle(): Unit = {}
  }
  table.emptyText = "データがありません"

  onMeasure = () => (400, 200)
  // Places the bar at the top with a 4 px gap and gives the table the rest. For example, client
  // height 200 with padding 4 gives h = 192; a 24 px bar makes y = 32 and the table 164 px high.
  onLayout = () => {
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    var y = padding.top
    if (bar.children.nonEmpty) {
      bar.doMeasure()
      bar.doLayoutWith(w, bar.scroll.h)
      bar.offset(padding.left, y)
      y += bar.client.h + 4
    }
    // max 0 keeps the table height from going negative when the bar is taller than the space.
    table.doLayoutWith(w, (h - (y - padding.top)) max 0)
    table.offset(padding.left, y)
  }

  /** 表に行を入れる。どのスレッドからでもよい */
  def setRows(rs: Seq[MapRow]): Unit = UI.runOnUI {
    model.setRows(rs)
    revalidate()
    repaint()
  }

  /** 読めなかったとき */
  protected def showError(e: Any): Unit = UI.runOnUI {
    err(s"${title}を取得できませんでした", e)
    info.setText(s"${title}を取得できませんでした")
    bar.revalidate()
    repaint()
  }

  protected def setInfo(s: String): Unit = UI.runOnUI {
    info.setText(s)
    bar.revalidate()
    bar.repaint()
  }

  /** 右端に更新ボタンを置く */
  protected def addReloadButton(): Unit = {
    val b = new Button('reload, Attr('text -> "更新"))
    // Consumes the click so it goes no further than the button.
    b.onClick { e => reload(); e.consume() }
    bar.append(b)
  }

  protected def onInit(): Unit = {
    // Restores the saved sort before the model is attached; the first setRows then sorts by it.
    param.get("sortColumn").foreach { c => model.sortColumnId = Symbol(c.toString) }
    // Any saved direction other than the descending value's string form reads back as ascending.
    param.get("sortDir").foreach { d => model.sortDir = if (d.toString == Table.SortDescend.toString) Table.SortDescend else Table.SortAscend }
    table.model = model
  }
  protected def onResume(): Unit = reload()
  protected def onPause(): Unit = {}
  protected def onDispose(): Unit = {}
  protected def onSaveParam(): Unit = {
    // The column is saved only when one is set. The direction is stored as the value itself, which
    // onInit reads back through toString.
    if (model.sortColumnId != null) param += ("sortColumn" -> model.sortColumnId.name)
    param += ("sortDir" -> model.sortDir)
  }
  /**
   * Reloads only while active; a change applied while hidden waits for onResume.
   */
  override protected def onParamApplied(paStatus: Int): Unit = if (status == Content.Status.Active) reload()
}

/** 期間と通貨ペアで絞る履歴。param の "period"(日数の文字列)と "cp"(0 は全て) */
abstract class HistoryContent(paramJson: String, defaults: Map[String, Any])
    extends RowTableContent(paramJson, Map[String, Any]("period" -> "7", "cp" -> 0) ++ defaults) {

  /** 期間の行を読む(raptor.history の一つ)。then には Seq[Map[String, String]] */
  protected def fetch(from: RDate, to: RDate): util.MFuture

  // Adds the reload button in the constructor, after the superclass has already put the info label
  // into bar.
  addReloadButton()

  /**
   * A value that does not parse as an Int gives 7, so "30" gives 30 and "abc" gives 7.
   */
  def periodDays: Int = scala.util.Try(param.getOrElse("period", "7").toString.toInt).getOrElse(7)
  /**
   * JSON may deliver the code as Int or another Number; anything else, or no value, means 0, which
   * is all pairs.
   */
  def cpFilter: Int = param.get("cp") match {
    case Some(n: Int) => n
    case Some(n: Number) => n.intValue
    case _ => 0
  }

  /** (開始日, 終了日)。終了日は今日の営業日 */
  def periodRange: (RDate, RDate) = {
    // The range covers periodDays days ending today; period "1" passes after(0), giving the same
    // start and end day.
    val to = tool.raptor.getTodayAsBussinessDay()
    (to.after(-(periodDays - 1)), to)
  }

  /** 一件を行に。None は出さない */
  protected def toRow(m: Map[String, String]): Option[MapRow]

  /**
   * Does nothing until tool and raptor exist.
   */
  protected def reload(): Unit = if (tool != null && tool.raptor != null) {
    val (from, to) = periodRange
    // Shows the range immediately, before the fetch returns.
    setInfo(s"${from} ～ ${to}")
    fetch(from, to).then { res =>
      // Every value becomes a String through String.valueOf, so a null value arrives in toRow as
      // "null".
      val list = res.asInstanceOf[Seq[Map[String, Any]]].map(_.map { case (k, v) => k -> String.valueOf(v) })
      val cp = cpFilter
      // Filter 0 keeps all rows; rows whose 'cp is not a CP pass whatever filter is set.
      setRows(list.flatMap(toRow).filter(r => cp == 0 || (r('cp) match { case c: CP => c.code == cp; case _ => true })))
    }.error(e => showError(e))
  }

  /** 期間・通貨ペアの設定画面。rows で行を足す */
  protected def settingRows(s: assist.SettingScreen): Unit = {}
  /** 履歴に通貨ペアがあるか (無ければ設定画面に通貨ペアの行を出さない) */
  protected def hasCp: Boolean = true
  /**
   * The period radio values are the same day-count strings that periodDays parses. The pair row
   * appears only when hasCp is true, and subclass rows come last.
   */
  override def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("period", "期間", assist.RowValue.radio(Seq("1" -> "当日", "7" -> "1週間", "30" -> "1ヶ月", "90" -> "3ヶ月")))
    if (hasCp) s.addRow("cp", "通貨ペア", assist.RowValue.cp())
    settingRows(s)
    s
  }

  /** サーバーの文字列から値へ */
  protected def cpOf(m: Map[String, String]): CP = m.get("cp").flatMap(c => scala.util.Try(tool.raptor.cpMap(c.toInt)).toOption).orNull
  /**
   * No Try here, so a side that is not numeric throws from toInt.
   */
  protected def sideOf(m: Map[String, String]): RSide = m.get("side").map(s => RSide.getByCode(s.toInt)).orNull
  /**
   * An empty order type gives null rather than parsing.
   */
  protected def typeOf(m: Map[String, String]): ROrderType = m.get("orderType").filter(_.nonEmpty).map(s => ROrderType.getByCode(s.toInt)).orNull
  protected def decOf(m: Map[String, String], k: String): BigDecimal = RowTable.dec(m.getOrElse(k, ""))
  protected def timeOf(m: Map[String, String], k: String): RDateTime = RowTable.dateTime(m.getOrElse(k, ""))
  /**
   * An empty or missing quantity gives ""; otherwise the text is RDecimal's rendering of it.
   */
  protected def lotOf(m: Map[String, String], k: String): String = m.get(k).filter(_.nonEmpty).map(q => RDecimal(q).toString).getOrElse("")
}
