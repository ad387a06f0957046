/*
 * Shows a dialog with a sortable table that has one row per entry in the active desktop's window
 * list, with columns for title, window style, layout type and maximize state. WindowManageModel
 * holds the rows in a TreeSet and fills it when the dialog attaches to its tool. Row-menu and
 * context-menu actions change the row's WindowCon directly, then tell the model to refresh or drop
 * the row. WindowLayoutColumn draws the layout column as a small icon instead of text.
 */
package app

import ui._
import ui.UI.Graph

import desktop._

object WindowManageDialog {

  /**
   * Adds only an OK button, which closes the box, and passes an empty close callback to showBox,
   * so closing needs no further handling.
   */
  def show(tool: UITool) {
    val box = new WindowManageDialog
    box.title = "ウィンドウの管理"
    box.btnBase.addItemC1('ok, "OK")
    box.defaultButton = 'ok
    box.btnBase.onClick { ev =>
      ev.target.id match {
        case 'ok => box.close(ev.target)
        case _ =>
      }
    }
    tool.showBox(box) { (close, compo) =>
    }
  }

  /**
   * Row height in pixels, shared by the row renderer and by WindowLayoutColumn, which sizes its
   * icon to fit this height.
   */
  val rowHeight = 39
}

class WindowManageDialog extends SimpleDialogBox(true) {

  val model = new WindowManageModel
  val table = new Table {
    override def onRowPressed(e: MouseEvent, x: Int, y: Int, selData: RowData) {
    }
  }

  /**
   * The model is loaded here rather than in the constructor because init reads the window list
   * through tool.
   */
  override def onAttached() {
    super.onAttached()
    model.init(tool)
  }

  table.model = model
  table.emptyText = "ウィンドウが表示されていません"
  Table.prepareSingleSelection(table)
  val rowMenu = new AdvRowMenu(model)
  // The predicate enables "to front" only for rows whose window has the MDI style; close is
  // enabled for every row.
  rowMenu.addItem('toFront, "最前面にする", { data =>
    data match {
      case d: WindowManageRow =>
        (d.src.winCon.style == Desktop.WStyleMDI)
      case _ => false
    }
  })
  rowMenu.addItem('close, "閉じる", {data => true})
  rowMenu.onMenuClick { (ev, rowId) =>
    ev.target.id match {
      case 'toFront =>
        // rowId is cast to a pair, and its first element is the row id that getByID matches
        // against WindowManageRow.id.
        model.getByID(rowId.asInstanceOf[(Any, Any)]._1).foreach { row =>
          row match {
            case row: WindowManageRow =>
              val win = row.src.winCon
              win.toFront()
              win.desktop.repaint()
              model.update()
            case _ =>
          }
        }
      case 'close =>
        model.getByID(rowId.asInstanceOf[(Any, Any)]._1).foreach { row =>
          row match {
            case row: WindowManageRow =>
              // Every window except a fixed-layout one first stores its template as the latest
              // template and is added to the recent-menu list, before it is removed.
              if (row.src.winCon.style != Desktop.WStyleFIXLAYOUT) {
                val template = row.src.winCon.getWindowTemplate()
                row.src.winCon.desktop.desktoproot.latestWindowTemplate = Option(template)
                row.src.winCon.desktop.desktoproot.recentMenuDB.add(row.src.winCon)
              }
              row.src.winCon.removeMe()
              row.src.winCon.desktop.repaint()
              // Removes the row and, through WindowManageModel.remove, the rows of its child
              // windows.
              model.remove(row)
            case _ =>
          }
        }
      case _ =>
    }
  }
  table.setRowMenu(rowMenu)
  table.contextFactory = new ContextFactory {
    def createContext(row: RowData): Compo = {
      row match {
        case row: WindowManageRow =>
          val menu = new ui.Menu
          menu.addItem('adjustWindowPos, "画面外のウィンドウ座標を補正する")
          // Two click handlers are registered: this one hides the popup for any item, and the next
          // one carries out the chosen item.
          menu.onClick{ ev =>
            table.tableView.hidePopup()
          }
          menu.onClick { ev =>
            ev.target.id match {
              case 'adjustWindowPos =>
                row.src.winCon.style match {
                  // An MDI window is moved only while its maxmin state is 'normal; a maximized or
                  // minimized one is left alone.
                  case Desktop.WStyleMDI =>
                   if(row.src.winCon.maxmin == 'normal){
                    // The visible part of the desktop is its scroll offset plus its client size,
                    // so the window is pulled back into what the user can currently see.
                    val desktopRect = Rect(row.src.winCon.desktop.scrollLeft, row.src.winCon.desktop.scrollTop,
                       row.src.winCon.desktop.client.w, row.src.winCon.desktop.client.h)
                    val (x, y) = UI.adjustPosition(desktopRect, row.src.winCon.mdiwin.windowRect)
                    row.src.winCon.mdiwin.moveWindowPosition(x, y)
                   }
                  case _ =>
                    // currentScreenRect is iterated as an option, so nothing happens when no
                    // screen rectangle is available.
                    for(screen <- UI.currentScreenRect){
                      val (x, y) = UI.adjustPosition(screen, row.src.winCon.outerwin.top.windowRect)
                      row.src.winCon.outerwin.top.moveWindowPosition(x, y)
                    }
                }
              case _ =>
            }
          }
          menu
        // Rows that are not WindowManageRow get no context menu.
        case _ => null
      }
    }
  }

  // Cell text comes from getValue here, not from WindowManageRow.apply, which always returns an
  // empty string.
  table.rowRenderFactory = new RowRenderFactory {
    class RowRender extends SimpleRowRender(table) {
      override def height = WindowManageDialog.rowHeight
      def getValue(row: RowData): (Symbol => Any) = {
        row match {
          case row: WindowManageRow =>
            columnID: Symbol => {
              columnID match {
                case 'title => row.src.title
                case 'style =>
                  row.src.winCon.style match {
                    case Desktop.WStyleMDI => "取引画面内ウィンドウ"
                    case Desktop.WStyleOUTER => "独立ウィンドウ"
                    case Desktop.WStyleTOOL => "前面ウィンドウ"
                    case Desktop.WStyleTOP => "常時最前面ウィンドウ"
                    case Desktop.WStyleFIXLAYOUT => "固定レイアウトウィンドウ"
                    case _ => ""
                  }
                case 'layoutType => row.src.winCon.layoutType
                case 'status =>
                  row.src.winCon.maxmin match {
                    case 'max => "最大化"
                    case 'min => "最小化"
                    case _ => ""
                  }
              }
            }
          case _ =>
            columnID: Symbol => ""
        }
      }
    }
    // One renderer instance is reused for every row; getRowRender only swaps its data, so a
    // returned render is valid until the next call.
    private var render1 = new RowRender
    def getRowRender(row: RowData): RowRender = {
      render1.data = row
      render1
    }
    def onChangeStyle() {
      render1 = new RowRender
    }
  }

  contents = table

  onMeasure = {
    (790, 470)
  }
}

class WindowManageModel extends TableModel {

  sortColumnId = 'title
  sortDir = Table.SortAscend
  /**
   * The comparators read the sort-order maps declared below only when rows are compared, which
   * first happens after init adds rows.
   */
  var tree = buildTreeSet(sortColumnId, sortDir)

  /**
   * Ties on the chosen column fall back to title and then to id. The TreeSet treats rows that
   * compare as 0 as duplicates, so without the id tie-breaker two windows with the same title
   * would collapse into one row.
   */
  private def buildTreeSet(column: Symbol, dir: Int) = {
    val sort = new MultiSorter[WindowManageRow]()
    val compare: (WindowManageRow, WindowManageRow) => Int = column match {
      case 'title => (a, b) => a.src.title.compareTo(b.src.title)
      // Styles missing from the map get 999 and sort after all known ones; for example, MDI (0)
      // comes before TOP (3), which comes before an unknown style.
      case 'style => (a, b) => styleSortOrder.getOrElse(a.src.winCon.style, 999).compare(styleSortOrder.getOrElse(b.src.winCon.style, 999))
      case 'layoutType => (a, b) => layoutTypeSortOrder.getOrElse(a.src.winCon.layoutType, 999).compare(layoutTypeSortOrder.getOrElse(b.src.winCon.layoutType, 999))
      case 'status => (a, b) => maxminSortOrder.getOrElse(a.src.winCon.maxmin, 999).compare(maxminSortOrder.getOrElse(b.src.winCon.maxmin, 999))
      case _ => (a, b) => 0
    }
    // Only the primary column follows the descending flag; the title and id tie-breakers always
    // sort ascending.
    sort.add(compare, dir == Table.SortDescend)
    sort.add((a: WindowManageRow, b: WindowManageRow) => a.src.title.compareTo(b.src.title))
    sort.add((a: WindowManageRow, b: WindowManageRow) => a.src.id.compareTo(b.src.id))
    collection.mutable.TreeSet.empty[WindowManageRow](sort)
  }

  val styleSortOrder = Map((Desktop.WStyleMDI, 0), (Desktop.WStyleOUTER, 1), (Desktop.WStyleTOOL, 2), (Desktop.WStyleTOP, 3), (Desktop.WStyleFIXLAYOUT, 4))
  val layoutTypeSortOrder = Map("0" -> 0, "V2" -> 1, "H2" -> 2, "H3" -> 3, "V3" -> 4, "H2V2" -> 5, "U2B1" -> 6, "U3B1" -> 7, "U3B2" -> 8, "U3B3" -> 9, "U2M2B2" -> 10, "H3V3" -> 11)
  val maxminSortOrder = Map('max -> 0, 'min -> 1, 'normal -> 2)

  def count = tree.size
  def iterator: Iterator[RowData] = tree.iterator

  val allColumns: Seq[Column] = List(
      new Column('title, Attr('title -> "ウィンドウ", 'width -> 300, 'halign -> Style.LEFT, 'sortable -> Column.Sortable)),
      new Column('style, Attr('title -> "スタイル", 'width -> 160, 'halign -> Style.LEFT, 'sortable -> Column.Sortable)),
      new WindowLayoutColumn('layoutType, Attr('title -> "分割", 'width -> 100, 'halign -> Style.LEFT, 'sortable -> Column.Sortable)),
      new Column('status, Attr('title -> "状態", 'width -> 140, 'halign -> Style.LEFT, 'sortable -> Column.Sortable))
  )

  /**
   * Linear search over the set, since the tree is ordered by the sort columns, not by id.
   */
  def getByID(id: Any): Option[RowData] = tree.find(_.id == id)

  /**
   * A TreeSet's ordering is fixed when it is built, so a new sort needs a new set with every row
   * copied into it.
   */
  def onSortChanged() {
    val t = buildTreeSet(sortColumnId, sortDir)
    for (x <- tree) t.add(x)
    tree = t
    fireDataChange()
  }

  def init(tool: UITool) {
    tree.clear()
    val windowList = tool.desktopManager.activeDesktop.windowList
    // Ids are list indexes, so they are unique within one init and keep the set from treating rows
    // as duplicates.
    windowList.zipWithIndex.map{ case (win, index) =>
      new WindowManageData(index, win.getTitle(), win)
    }.map(new WindowManageRow(_)).foreach(tree.add)
    fireDataChange()
  }

  def update() {
    fireDataUpdate()
  }

  /**
   * Child rows are found on a filtered copy and removed recursively before the parent. A change
   * event fires only for rows that were still present, so repeated calls are harmless.
   */
  def remove(row: WindowManageRow) {
    // rows of child windows go along with their parent
    tree.filter(_.src.winCon.parentWindow eq row.src.winCon).foreach(remove)
    if(tree.contains(row)){
      tree -= row
      fireDataChange()
    }
  }
}

class WindowManageData(val id: Int, val title: String, val winCon: WindowCon)
/**
 * Rows cannot be selected; actions come only through the row and context menus.
 */
class WindowManageRow(val src: WindowManageData) extends RowData {
  def id: Any = src.id
  override val isSelectable = false
  def apply(columnID: Symbol): Any = {
    ""
  }
}

class WindowLayoutColumn(_id: Symbol, _attr: Attr) extends Column(_id, _attr) {

  var styleHelper = new StyleHelper('windowlayout_button)
  styleHelper.reload()

  val clientSize = WindowManageDialog.rowHeight
  val paddingValue = 4

  /**
   * The local w and h shadow the cell size, so the icon is always a fixed square. With rowHeight
   * 39 and padding 4, w = h = 31, halves are 15 and thirds are 10, so for "V2" one line is drawn
   * at x = 4 + 15 = 19.
   */
  override def paint(table: Table, rowRender: RowRender, data: Any, g: Graph, w: Int, h: Int) {
      g.color = styleHelper.style.asColor('fill)
      val x = paddingValue
      val y = paddingValue
      val w = clientSize - paddingValue * 2
      val h = clientSize - paddingValue * 2
      g.sg.fillRect(x, y, w - 1, h - 1)
      val hw = w / 2
      val hh = h / 2
      val tw = w / 3
      val th = h / 3

      g.color = styleHelper.style.asColor('line)
      def vline(dx: Int) = g.sg.fillRect(x + dx, y, 1, h - 1)
      def vhuline(dx: Int) = g.sg.fillRect(x + dx, y, 1, hh)
      def vhbline(dx: Int) = g.sg.fillRect(x + dx, y + hh, 1, hh)
      def hline(dy: Int) = g.sg.fillRect(x, y + dy, w - 1, 1)

      // Each layout case draws its dividers on top of this frame. Full lines span the icon, and
      // the vhuline and vhbline lines span only the upper or lower half.
      g.sg.drawRect(x, y, w - 1, h - 1)
      data match {
        case "V2" =>
          vline(hw)
        case "H2V2" =>
          vline(hw)
          hline(hh)
        case "H2" =>
          hline(hh)
        case "H3" =>
          hline(th * 1)
          hline(th * 2)
        case "V3" =>
          vline(tw * 1)
          vline(tw * 2)
        case "U2B1" =>
          vhuline(hw)
          hline(hh)
        case "U3B1" =>
          vhuline(tw * 1)
          vhuline(tw * 2)
          hline(hh)
        // "U3B2" is three cells on top and two below: two short lines at 10 and 20 in the upper
        // half, a horizontal line at 15, and one lower-half line at 15.
        case "U3B2" =>
          vhuline(tw * 1)
          vhuline(tw * 2)
          hline(hh)
          vhbline(hw * 1)
        case "U3B3" =>
          vline(tw * 1)
          vline(tw * 2)
          hline(hh * 1)
        case "U2M2B2" =>
          vline(hw * 1)
          hline(th * 1)
          hline(th * 2)
        case "H3V3" =>
          hline(th * 1)
          hline(th * 2)
          vline(tw * 1)
          vline(tw * 2)
        case _ =>
      }
  }
}
