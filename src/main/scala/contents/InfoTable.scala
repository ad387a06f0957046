/*
 * Shared pieces for information windows. InfoRow holds display text plus optional sort keys, and
 * InfoTable is a sortable table over a replaceable list of rows. InfoContent is the base panel: it
 * stacks children vertically, gives the remaining height to fill, tracks listeners and a
 * one-second timer, and offers formatting and loading helpers. Subclasses hand new rows to
 * setRows, which sorts them by the current column and direction before firing a data change. Sort
 * state round-trips through param via saveSort and applySort.
 */
package contents

import desktop.Content
import raptor.{RConverter, RDateTime, RSide}
import ui._
import util.{Log, MFuture}

import scala.collection.mutable

/** 情報ウインドウの表の一行。cells は見せる文字、keys は並べ替えに使う値(無い列は文字で比べる) */
class InfoRow(val id: Any, val cells: Map[Symbol, String], val keys: Map[Symbol, Any] = Map()) extends RowData {
  def apply(columnID: Symbol): Any = cells.getOrElse(columnID, "")
  /**
   * With no key for a column the display string is used, so comparison falls back to string order.
   */
  def key(columnID: Symbol): Any = keys.getOrElse(columnID, apply(columnID))
}

object InfoTable {
  def col(id: Symbol, title: String, width: Int, halign: Int = Style.LEFT): Column =
    Column(id, Attr('title -> title, 'width -> width, 'halign -> halign, 'sortable -> Column.Sortable))

  /** 同じ型の Comparable (数、日時、文字) はその順、ほかは文字の順 */
  def compare(a: Any, b: Any): Int = (a, b) match {
    // Only values of the same class are compared natively; BigDecimal against BigDecimal sorts
    // numerically. Mixed classes or a null fall to string order, where "10" comes before "9".
    case (x: Comparable[_], y) if y != null && x.getClass == y.getClass => x.asInstanceOf[Comparable[Any]].compareTo(y)
    case _ => String.valueOf(a) compare String.valueOf(b)
  }
}

/** InfoRow を並べて見せる表。見出しを押すと並べ替え、並びは param の sortColumn / sortDir に残る */
class InfoTable(columns: Seq[Column]) extends Table {
  /**
   * Replaced as a whole by setRows; the model reads it for count, iteration and lookup.
   */
  private var rows: Seq[InfoRow] = Nil

  val infoModel = new TableModel {
    def allColumns: Seq[Column] = columns
    def count: Int = rows.size
    def iterator: Iterator[RowData] = rows.iterator
    // Linear search by id over the current rows.
    def getByID(id: Any): Option[RowData] = rows.find(_.id == id)
    def onSortChanged(): Unit = {
      sortRows()
      fireDataChange()
    }
  }
  model = infoModel

  rowRenderFactory = new RowRenderFactory {
    private val render = new SimpleRowRender(InfoTable.this) {
      // Each cell is drawn from the row's display string for that column.
      protected def getValue(row: RowData): Symbol => Any = { id => row(id) }
    }
    // One render instance is shared by all rows.
    def getRowRender(row: RowData): RowRender = render
    def onChangeStyle(): Unit = {}
  }

  def allRows: Seq[InfoRow] = rows

  def setRows(list: Seq[InfoRow]): Unit = {
    rows = list
    sortRows()
    infoModel.fireDataChange()
  }

  /**
   * With no sort column the rows keep the order they were given. Descending reverses the ascending
   * result, so rows with equal keys come out in the reverse of their ascending order.
   */
  private def sortRows(): Unit = Option(infoModel.sortColumnId).foreach { c =>
    val s = rows.sortWith((a, b) => InfoTable.compare(a.key(c), b.key(c)) < 0)
    rows = if (infoModel.sortDir == Table.SortDescend) s.reverse else s
  }

  /**
   * Nothing is written when no column is sorted.
   */
  def saveSort(param: mutable.Map[String, Any]): Unit = Option(infoModel.sortColumnId).foreach { c =>
    param.put("sortColumn", c.name)
    param.put("sortDir", infoModel.sortDir)
  }

  def applySort(param: collection.Map[String, Any]): Unit = {
    param.get("sortColumn").foreach { c =>
      infoModel.sortColumnId = Symbol(c.toString)
      // sortDir must be a Number in param; any other value becomes ascending.
      infoModel.sortDir = param.get("sortDir") match {
        case Some(n: Number) => n.intValue
        case _ => Table.SortAscend
      }
    }
    // Runs even without a saved sort column, re-sorting the current rows and firing a data change.
    infoModel.onSortChanged()
  }
}

/**
 * 情報ウインドウの共通部分。子を上から積み、fill だけが残りの高さを取る。
 * 再開中だけ listen した聞き手を持ち、止まると外す。
 */
abstract class InfoContent(paramJson: String, defaults: Map[String, Any]) extends Content with StyleCompo with Log {
  styleId = 'contents
  padding(6, 6, 6, 6)
  setParamAsJson(paramJson, defaults)

  /**
   * Filled by listen and emptied on pause and dispose.
   */
  private val handlers = mutable.ArrayBuffer.empty[ListenerHandler]
  protected def listen(h: ListenerHandler): Unit = handlers += h
  protected def unlistenAll(): Unit = {
    handlers.foreach(_.remove())
    handlers.clear()
  }

  protected val gap = 6
  /** 残りの高さを取る子 */
  protected var fill: Compo = null

  // The measured width is the widest visible child. The height is the sum of child heights plus
  // one gap per child, plus padding.
  onMeasure = () => {
    var w = 0
    var h = 0
    children.filter(_.isVisible).foreach { c =>
      c.doMeasure()
      w = w max c.scroll.w
      h += c.scroll.h + gap
    }
    (w + padding.left_right, h + padding.top_bottom)
  }

  // Non-fill children keep their measured height, and fill gets whatever is left, never below 0.
  // For example: client height 400, padding 12 in total, one other child 30 high with gap 6, so
  // fill gets 400 - 12 - 36 = 352.
  onLayout = () => {
    val w = client.w - padding.left_right
    val cs = children.filter(_.isVisible).toList
    cs.foreach(_.doMeasure())
    val others = cs.filter(_ ne fill).map(_.scroll.h + gap).sum
    val fillH = (client.h - padding.top_bottom - others) max 0
    var y = padding.top
    cs.foreach { c =>
      c.doLayoutWith(w, if (c eq fill) fillH else c.scroll.h)
      c.offset(padding.left, y)
      // Advances by each child's laid-out height, which for fill is fillH.
      y += c.client.h + gap
    }
  }

  override def paint(g: UI.Graph): Unit = {
    Option(background).foreach { c =>
      g.color = c
      g.sg.fillRect(0, 0, client.w, client.h)
    }
  }

  // ---- 行の値 ----
  protected def cpText(code: String): String = scala.util.Try(tool.raptor.cpMap(code.trim.toInt).text).getOrElse(code)
  protected def sideText(code: String): String = scala.util.Try(RSide.getByCode(code.trim.toInt).text).getOrElse(code)
  /** yyyyMMddHHmmss を読む。読めなければ null */
  protected def dateTimeOf(s: String): RDateTime = if (s == null || s.length < 14) null else new RConverter().toRDateTime(s)
  /**
   * Blank or unparseable text becomes 0.
   */
  protected def num(s: String): BigDecimal = scala.util.Try(BigDecimal(s.trim)).getOrElse(BigDecimal(0))
  /** 円の 3 桁区切り */
  protected def yen(s: String): String = "%,d".format(num(s).toLong)
  protected def yen(n: Long): String = "%,d".format(n)

  /** 取得に失敗したときの文言 */
  protected def errorText(e: Any): String = e match {
    case t: Throwable => tool.getErrorMessage(t)
    case x => String.valueOf(x)
  }

  /** 問い合わせ (then に行の並び) の結果を UI スレッドで ok に渡す。失敗はトースト */
  protected def load(f: => MFuture)(ok: Seq[Map[String, String]] => Unit): Unit = {
    f.then { rows =>
      UI.runOnUI { ok(rows.asInstanceOf[Seq[Map[String, String]]]) }
    }.error { e =>
      UI.runOnUI { Option(tool).foreach(_.toast(Toast.forError(s"${title}の取得に失敗しました。\n${errorText(e)}"))) }
    }
  }

  private var timer: javax.swing.Timer = null
  /** 再開中だけ 1 秒ごとに f を呼ぶ (止まると止める) */
  protected def everySecond(f: => Unit): Unit = {
    stopTimer()
    timer = UI.repeat(1000) { _ => f }
  }
  private def stopTimer(): Unit = {
    if (timer != null) timer.stop()
    timer = null
  }

  /**
   * Pausing and disposing both remove every listener and stop the timer, so subclasses re-register
   * in onResume.
   */
  protected def onPause(): Unit = { unlistenAll(); stopTimer() }
  protected def onDispose(): Unit = { unlistenAll(); stopTimer() }
}

/** ニュース・お知らせの本文を見せる枠 */
class InfoDetailArea extends TextAreaWithScroller('newsDetailText) {
  override def createTextArea(_id: Symbol): TextArea = new NewsTextArea('newsDetail)
  onMeasure = () => (200, 140)
}
