/*
 * Table model that shows one TemplateKind's templates as sorted rows. Rows sit in a mutable
 * TreeSet ordered by the current sort column, with title breaking ties. Each edit updates both the
 * tree and the kind, then calls fireDataChange so that views refresh.
 */
package app

import ui._
import Table._

import scala.collection.mutable.TreeSet

class TemplateKindModel(val tempKind:TemplateKind) extends TableModel {
  /**
   * Sorts by the chosen column, reversed when descending, then by title ascending. An unknown
   * column counts all rows as equal, so title alone decides. For example, two 'user' rows titled B
   * and A come out as A, B.
   */
  private def buildTreeSet(column:Symbol, dir:Int):TreeSet[TempRow] = {
    val sort = new MultiSorter[TempRow]
    sort.add(column match {
      case 'belong  => (a:TempRow,b:TempRow) => a.src.belong.compareTo(b.src.belong)
      case 'title   => (a:TempRow,b:TempRow) => a.src.title.compareTo(b.src.title)
      case 'comment => (a:TempRow,b:TempRow) => a.src.comment.compareTo(b.src.comment)
      case 'def     => (a:TempRow,b:TempRow) => a.src.isDefault.compareTo(b.src.isDefault)
      case _        => (a:TempRow,b:TempRow) => 0
    }, dir == SortDescend)
    sort.add((a:TempRow, b:TempRow) => a.src.title.compareTo(b.src.title))
    TreeSet.empty(sort)
  }

  sortColumnId = 'belong
  sortDir      = SortAscend
  /**
   * Starts as belong ascending, taken from the two lines above.
   */
  var tree:TreeSet[TempRow] = buildTreeSet(sortColumnId, sortDir)
  tempKind.templates.map(new TempRow(_)).foreach(tree.add(_))

  val columns:Seq[Column] = List(
    new Column('belong,
      Attr('title -> "タイプ", 'width -> 70, 'sortable -> Column.Sortable, 'halign -> Style.CENTER)),
    new Column('title,
      Attr('title -> "名称", 'width -> 300, 'sortable -> Column.Sortable, 'halign -> Style.LEFT))
  )

  /**
   * The 'def checkbox column exists only when the kind uses a default template.
   */
  override val allColumns =
    if( tempKind.useDefault )
      columns :+
      new CheckBoxColumn('def,
        Attr('title -> "新規追加時の初期テンプレート", 'width -> 150, 'sortable -> Column.Sortable, 'halign -> Style.LEFT))
    else
      columns
  override def count: Int = tree.size

  override def iterator: Iterator[RowData] = tree.iterator

  /**
   * A TreeSet cannot reorder in place, so the rows are copied into a set built with the new
   * ordering.
   */
  override def onSortChanged(): Unit = {
    val t = buildTreeSet(sortColumnId, sortDir)
    for(x <- tree) t.add(x)
    tree = t
    fireDataChange
  }

  /** テンプレートの削除
    *
    * @param id  テンプレートのID
    */
  def remove(id:Any):Unit = {
    getByID(id) match {
      case Some(a)  =>
        tree.remove(a)
        // Also drops the template with the same id from the kind.
        for(x <- tempKind.get(a.src.id)) tempKind.remove(x)
        fireDataChange
      case None =>
    }
  }

  /** 標準テンプレートのチェック
    *
    * パラメータ useDefault==trueの場合は、必ず標準テンプレートを1つ作成しなくてはいけない。
    * デフォルト属性を持つテンプレートが無ければ、最初のテンプレートを標準にする。
    */
  def checkDefault():Unit = if(tempKind.useDefault) {
    tempKind.templates.find( _.isDefault ) match {
      case Some(a)  =>
      case None     =>
        // Takes the kind's first template, not the first displayed row, and re-sorts because 'def
        // changed.
        tempKind.templates.head.isDefault = true
        onSortChanged()
    }
  }

  /** 指定したテンプレートを標準にする
    *
    * @param id テンプレートのID
    */
  def changeDefault(id:Any):Unit = {
    for(row <- getByID(id)){
      tempKind.setDefault(row.src)
      onSortChanged()
    }
  }

  /** タイトルの変更
    *
    * @param id       テンプレートのID
    * @param title    新しいタイトル
    */
  def changeTitle(id:Any, title:String):Unit = {
    for(a <- getByID(id)){
      // The row is removed before its title changes and added back after, since the tree places
      // rows by title.
      tree.remove(a)
      a.src.title = title
      tree.add(a)
      fireDataChange
    }
  }

  override def getByID(id: Any): Option[TempRow] = tree.find( _.id == id )

  /** タイトルでテンプレートを探す
    *
    * @param title    テンプレートのタイトル
    * @return         テンプレートが見つかったら、そのテンプレート
    */
  def searchByTitle(title:String):Option[TempRow] = tree.find( _.src.title==title )

  /** テンプレートの追加
    *
    * @param t  テンプレート
    */
  def addTemplate(t:Template):Unit = {
    tree.add(new TempRow(t))
    tempKind.append(t)
    fireDataChange
  }

  class TempRow(val src:Template) extends RowData {
    override def id: Any = src.id

    /**
     * Turns the "user" and "fix" codes into labels and passes other codes through. The 'def column
     * gives CheckBoxColumn its Boolean.
     */
    override def apply(columnID: Symbol): Any = columnID match {
      case 'belong  => src.belong match {
        case "user"   => "ユーザー"
        case "fix"    => "固定"
        case t        => t
      }
      case 'title   => src.title
      case 'comment => src.comment
      case 'def     => src.isDefault
    }
  }
}
