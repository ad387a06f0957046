/*
 * Lists the trend lines that tool.trendLineDB holds for this chart's cpCode in a table, and lets
 * the user lock or unlock them, edit one line's detail settings, or delete the selected lines.
 * TrendLineEditModel.init reads the DB, turns each line into a row with five lines of description
 * text, and keeps the rows in a TreeSet ordered by the current sort column. Lock toggles, detail
 * edits and deletions write a new list back with trendLineDB.replace and then reload the rows with
 * model.init. The lock column is drawn with CheckBox components placed over the table for each
 * visible row, plus one header checkbox that sets every line at once.
 */
package chart.trendline

import chart.ChartModel
import chart.ChartDecoratorView
import contents.Chart
import desktop.Content
import raptor.RCAshiType
import raptor.RDateTime
import raptor.RDecimal
import raptor.RTrendLineChartDisplayPolicy
import ui.Attr
import ui.AdvRowMenu
import ui.CheckBox
import ui.CheckItem
import ui.Column
import ui.DialogBox
import ui.Fonter
import ui.MultiSorter
import ui.SimpleRowRender
import ui.SimpleDialogBox
import ui.StyleHelper
import ui.Event
import ui.Style
import ui.Compo
import ui.RowData
import ui.RowRenderFactory
import ui.Table
import ui.TableModel
import ui.UI
import ui.UITool
import util.Json

object TrendLineEditDlg {
  /**
   * Builds the dialog and wires its buttons. OK closes the dialog. Delete asks for confirmation,
   * and only after OK does it remove the selected lines and call onUpdate. Any other button id
   * falls through and does nothing. The title uses the cpMap text for the chart's cpCode.
   */
  def show(tool:UITool, chartModel:ChartModel, decoratorView:ChartDecoratorView)(onUpdate: () => Unit) {
    val box = new TrendLineEditDlg(chartModel, decoratorView, onUpdate)
    box.title = "チャート(" + tool.raptor.cpMap(chartModel.cpCode).text + ")"
    box.defaultButton = 'ok
    box.btnBase.onClick {ev =>
      // Option guards against a target with no id, which falls to the empty case.
      Option(ev.target.id) match {
        case Some('ok) =>
          box.close(ev.target)
          
        case Some('delete) =>
          DialogBox.showOkCancel(box.tool, "選択したトレンドラインを削除します。\nよろしいですか？") {
            box.deleteLines()
            onUpdate()
          }
        case _ =>
      }
    }
    box.closeBtn.onClick {ev =>
      box.close(null)
    }
    // The callback passed to showBox is a no-op, so nothing runs when the box is shown.
    tool.showBox(box, {(d:DialogBox, c:Compo) => })
  }
}

/**
 * Dialog body. onUpdate is called after DB changes made here so the caller can refresh the chart.
 */
class TrendLineEditDlg(chartModel:ChartModel, decoratorView:ChartDecoratorView, onUpdate: () => Unit) extends SimpleDialogBox(true) {
  
  val model = new TrendLineEditModel()
  val table = new Table()
  table.model = model
  table.emptyText = "トレンドラインが存在しません"
  Table.prepareMultiSelection(table)
  // Delete is enabled only while at least one row is selected. deleteBtn is assigned later in this
  // constructor, so the handler depends on selection events arriving only after construction has
  // finished.
  table.onSelect {ev =>
    deleteBtn.isEnabled = (table.selection.count>0)
    deleteBtn.repaint()
  }
  // ev.detail carries the clicked row. The selection is narrowed to that single row before its
  // detail dialog opens.
  table.on('onDoubleClick) {ev:Event =>
    ev.detail match {
      case row:TrendLineEditRow =>
        table.selection.set(row.id)
        showDetailSettingDlg(row)
      case _ =>
    }
  }
  val rowMenu = new AdvRowMenu(model)
  rowMenu.addItem('edit, "編集" , {row => true})
  rowMenu.onMenuClick {(ev, detail) =>
    // The menu detail is cast to a pair whose first element is the row id. Any other shape throws
    // here.
    val rowId = detail.asInstanceOf[Tuple2[Any,Any]]._1
    model.getByID(rowId).foreach {row =>
      if (row != null)
        Option(ev.target.id).foreach { _.name match {
          case "edit" => 
            table.selection.set(row.id)
            showDetailSettingDlg(row)
          case _ =>
        }}
    }
  }
  table.setRowMenu(rowMenu)
  
  val allLockCheck = new CheckItem('c, "ロック") {
    // When the style changes, the check's color and font are reloaded from the column-header style
    // so it matches the header cells.
    override def onChangeStyle {
      super.onChangeStyle
      val headerStyle = new StyleHelper('table_columnheader)
      headerStyle.reload
      color = headerStyle.color
      fonter = new Fonter {
        def font = headerStyle.font
        def fm = tool.getFontMetrics(font)
      }
    }
  }
  allLockCheck.isCheck = false
  allLockCheck.z = 100099
  allLockCheck.onClick {ev =>
    // Uses the inverse of the check's current state as the target lock value for every row.
    val newIsLockAll = !allLockCheck.isCheck
    model.iterator.foreach {row =>
      val wrapper = row.src.wrapper
      val changedLine = wrapper.origLine.setIsLock(newIsLockAll)
      // The DB list is re-read on each iteration, so lines replaced in earlier iterations are
      // kept.
      val oldLines = tool.trendLineDB.get(chartModel.cpCode)
      // Matching is by reference (eq) against the stored instance. If no stored line is that exact
      // object, the list is written back unchanged.
      val newLines = oldLines.map{line => if (line eq wrapper.origLine) changedLine else line}
      tool.trendLineDB.replace(chartModel.cpCode, newLines)
    }
    onUpdate()
    model.init
    repaint()
  }
  table.columnHeader.append(allLockCheck)
  table.columnHeader.extraCompo = Some(allLockCheck)
  // Runs whenever visible rows are rebuilt. It realigns the header check and, only if the isLock
  // column is visible, places one CheckBox per visible row.
  table.setRebuildRowCompoFunc {visibleRowsIt =>
    updateAllLockCheckPos
    model.visibleColumns.find{_.id == 'isLock} match {
      case Some(col) =>
        def setup(check:CheckBox, cache:Table.RowCache) {
          val row = cache.data.asInstanceOf[TrendLineEditRow]
          check.isCheck = row.src.wrapper.trendLine.isLock
          check.isVisible = true
          // Centers the check in the cell. For example, col.x 160, width 80 and a check 20 wide
          // give x = 160 + 40 - 10 = 190.
          check.offset.set(col.x + col.width/2 - check.client.w/2,
              cache.y + cache.h/2 - check.client.h/2)
        }
        
        val compoList = table.tableView.children.collect{case compo:CheckBox => compo}
        val rowIt = visibleRowsIt.filter{d => d.data.isInstanceOf[RowData]}
        
        // 既存のチェックボックスを行に割り当て、余りは非表示、不足分は追加する
        val pairs = compoList.zipAll(rowIt, null, null).toSeq
        // zipAll pads the shorter side with null. With 3 existing checks and 5 rows, two new
        // checks are created. With 5 checks and 3 rows, two are hidden.
        pairs.foreach {
          case (check, null) =>
            check.isVisible = false
          case (null, cache) =>
            val newCheck = new CheckBox('c, Attr('text -> ""))
            setup(newCheck, cache)
            newCheck.onClick {ev =>
              val row = cache.data.asInstanceOf[TrendLineEditRow]
              val wrapper = row.src.wrapper
              // Toggles the line's own stored lock flag, not the state shown by the check.
              val changedLine = wrapper.origLine.setIsLock(!wrapper.origLine.isLock)
              val oldLines = tool.trendLineDB.get(chartModel.cpCode)
              val newLines = oldLines.map{line => if (line eq wrapper.origLine) changedLine else line}
              tool.trendLineDB.replace(chartModel.cpCode, newLines)
              onUpdate()
              model.init
            }
            table.tableView.append(newCheck, "rowcompo")
          case (check, cache) =>
            setup(check, cache)
        }
        table.tableView.revalidate
    }
  }
  contents = table
  
  val deleteBtn = btnBase.addItemC3('delete, "選択を削除する")
  // Starts disabled because nothing is selected yet.
  deleteBtn.isEnabled = false
  val okBtn = btnBase.addItemC2('ok, "OK")
  
  // One RowRender instance is shared and rebound to each row on request, so a caller must finish
  // with it before asking for the next row. A style change replaces it so the new style is picked
  // up.
  table.rowRenderFactory = new RowRenderFactory {
    private var render = new RowRender()
    def getRowRender(row:RowData):RowRender = {
      render.data = row
      render
    }
    
    def onChangeStyle {
      render = new RowRender()
    }

    class RowRender extends SimpleRowRender(table) {
    
      val paddingTop = 8
      
      override def height = {
        (table.tableFont.regularLineHeight * 2.5).toInt + paddingTop*2
      }
    
      override def paint(g:UI.Graph, _x:Int, _y:Int, w:Int, h:Int) {
        val areaL = table.tableView.scrollLeft
        val areaR = table.tableView.scrollLeft + w
        
        var colL = _x
        
        // Selected rows use the selection color and odd rows get a stripe. Even rows get no fill.
        val bg = if (isSelected) selectedBg 
            else if ((rowIndex & 1) != 0) oddbg
            else null
        if (bg != null) {
          g.color = bg
          // The fill spans the visible width starting at the scroll offset, not at the row origin.
          g.g2.fillRect(areaL, _y, w, h)
        }
        
        val lineH = h - (paddingTop * 2)
        var y = _y
        y += paddingTop
        val valBox = getValue(data)
        table.model.visibleColumns.foreach {col =>
          val colR = colL + col.width
          // Only columns that overlap the visible range [areaL, areaR) are painted. With
          // scrollLeft 0 and w 500, a column spanning 480 to 560 is painted, while one starting at
          // 500 is skipped.
          if (areaL < colR && colL < areaR) {
            if (isRollover && col.isClickable && rolloverBg != null
                && col.x < mouse_x && mouse_x < col.x + col.width) {
              g.color = rolloverBg
              g.sg.fillRect(col.x, y, col.width, lineH)
              // rolloveredColumnId is set only while paintCell runs for the hovered column and is
              // cleared afterward.
              rolloveredColumnId = col.id
            }
            
            g.color = if (isSelected) selectedColor else color
            paintCell(col, valBox(col.id), g, y, lineH)
            rolloveredColumnId = null
          }
          
          // colL advances past skipped columns too, so positions stay correct when scrolled.
          colL += col.width + table.columnGap
        }
      }
      
      /**
       * Maps a row to column values. isLock yields the wrapper, since the overlaid checkboxes draw
       * the state. detail yields the five-string Seq that TrendLineEditDetailColumn paints. Other
       * ids and non-edit rows yield "".
       */
      override def getValue(row:RowData):(Symbol=>Any) = row match {
        case eRow:TrendLineEditRow=>
          {(columnID:Symbol) =>
            columnID match {
              case 'lineType  => eRow.src.lineType.dispName
              case 'isLock    => eRow.src.wrapper
              case 'detail    => eRow.src.detail
              case _          => ""
            }
          }
        case _ => {(columnID:Symbol) => ""}
      }
    }
  }
  
  override def onAttached() {
    super.onAttached()
    // Rows are loaded only when the dialog is attached, because init needs the tool.
    model.init
    allLockCheck.doLayoutWith(60, 20)
  }
  
  /**
   * Centers the header check horizontally over the isLock header cell, at y 0.
   */
  def updateAllLockCheckPos {
    table.columnHeader.children.foreach{
      case cell:table.ColumnHeaderCell =>
        cell.col.id match {
          case 'isLock =>
            allLockCheck.offset(cell.col.x + (cell.col.width/2 - allLockCheck.client.w/2), 0)
          case _ =>
        }
      case _ =>
    }
  }
  
  /**
   * Does nothing if the line has no detail setting.
   */
  def showDetailSettingDlg(row:TrendLineEditRow) {
    var oldWrapper = row.src.wrapper
    val detailSetting = oldWrapper.trendLine.getDetailSetting(decoratorView)
    if (detailSetting != null) {
      TrendLineDetailSetting.show(tool, row.src.lineType, detailSetting, chartModel, tool.desktopManager.activeDesktop.tabId) {setting =>
        // oldWrapper is reassigned after each successful change, so a later callback from the same
        // dialog finds the line that is now in the DB.
        val changedLine = oldWrapper.trendLine.detailSettingChanged(setting)(decoratorView)
        // A null result means no change is written.
        if (changedLine != null) {
          val oldLines = tool.trendLineDB.get(chartModel.cpCode)
          val newLines = oldLines.map{line => if (line eq oldWrapper.origLine) changedLine else line}
          tool.trendLineDB.replace(chartModel.cpCode, newLines)
          oldWrapper = new TrendLineWrapper(changedLine, chartModel.ashiType)
          onUpdate()
          model.init
        }
      }
    }
  }
  
  def deleteLines() {
    // Maps selected ids back to the stored line instances. .get throws if a selected id has no row
    // in the model.
    val selectedLines = table.selection.iterator.map {id => model.getByID(id).map{_.src.wrapper.origLine}.get}.toSeq
    
    val oldLines = tool.trendLineDB.get(chartModel.cpCode)
    // Removal uses contains, which compares with ==, unlike the eq matching used for replacements.
    val newLines = oldLines.filter{x => !selectedLines.contains(x) }
    tool.trendLineDB.replace(chartModel.cpCode, newLines)
    
    model.init
    // Row ids are positions in the DB list, so after deletion the old ids would point at different
    // lines. Clearing the selection prevents that.
    table.selection.clear
  }
  
  // Fixed preferred size of 1160 by 670.
  onMeasure = {() =>
    (1160, 670)
  }
  
  /**
   * Table row wrapping the edit data. apply returns "" because cell values come from
   * RowRender.getValue instead.
   */
  class TrendLineEditRow(val src:TrendLineEditData) extends RowData {
    def id:Any = src.id
    def apply(columnID:Symbol):Any = {
      ""
    }
  }
  
  class TrendLineEditDetailColumn(_id:Symbol, _attr:Attr) extends Column(_id, _attr) {
    /**
     * Paints only a Seq of exactly five strings, each vertically centered in its own band of h/5.
     * For example, h 51 gives bands 10 high at 0, 10, 20, 30 and 40. Any other data draws nothing.
     */
    override def paint(table:Table, rowRender:ui.RowRender, data:Any, g:UI.Graph, w:Int, h:Int) {
      g.font = table.tableFont.regularFont()
      val lineCount = 5
      data match {
        case arr:Seq[String] if arr.length == lineCount =>
          val lineH = h / lineCount
          for (i <- 0 until arr.length) {
            g.drawS(arr(i), 0, lineH*i, w, lineH, halign, Style.CENTER)
          }
        case _ =>
      }
    }
  }
  
  /**
   * Table model whose rows live in a mutable TreeSet, ordered by the current sort column and
   * direction. The default is detail, ascending.
   */
  class TrendLineEditModel extends TableModel {
    this.sortColumnId = 'detail
    this.sortDir = Table.SortAscend
    var tree = buildTreeSet(this.sortColumnId, this.sortDir)
    val allColumns = List(
      new Column('lineType, Attr('title -> "ライン種別" , 'width -> 160, 'halign -> Style.LEFT, 'sortable -> Column.Sortable)),
      new Column('isLock, Attr('title -> "" , 'width -> 80, 'halign -> Style.CENTER, 'sortable -> Column.NotSortable)),
      new TrendLineEditDetailColumn('detail, Attr('title -> "詳細" , 'width -> 1200, 'halign -> Style.LEFT, 'sortable -> Column.Sortable))
    )
    
    def count:Int = {
      tree.size
    }
    
    def iterator:Iterator[TrendLineEditRow] = {
      tree.iterator
    }
    
    def getByID(id:Any):Option[TrendLineEditRow] = {
      // Linear scan over the rows.
      tree.find{rowData => rowData.id == id}
    }
    
    /**
     * A TreeSet cannot change its ordering, so a new set is built with the new comparator and
     * every row is copied into it.
     */
    def onSortChanged() {
      val t = buildTreeSet(sortColumnId, sortDir)
      tree.foreach {x => t.add(x)}
      tree = t
      fireDataChange
    }
    
    def init() {
      // Rebuilds all rows from the DB and discards previous rows.
      tree.clear
      
      val trendLines = tool.trendLineDB.get(chartModel.cpCode).map(line => new TrendLineWrapper(line, chartModel.ashiType))
      
      // The index is taken before lines without a detail setting are dropped, so each id stays
      // equal to the line's position in the DB list even when rows are skipped.
      trendLines.zipWithIndex.flatMap { pair =>
        val (wrapper, i) = pair
        createDetailText(wrapper.trendLine) match {
          case null => None    // 詳細設定が取得できないものは表示しない。
          case detail => Some(new TrendLineEditData(i, wrapper.trendLine.lineType, detail, wrapper, wrapper.trendLine.comment))
        }
      }.map{new TrendLineEditRow(_)}.foreach{tree.add(_)}
      fireDataChange
    }
    
    /**
     * Builds the row ordering. The first comparator follows the sort column and is passed whether
     * the order is descending. The second compares ids, which breaks ties. Without it, the TreeSet
     * would drop rows that compare equal on the sort column.
     */
    private def buildTreeSet(column:Symbol, dir:Int):scala.collection.mutable.TreeSet[TrendLineEditRow] = {
      val sort = new MultiSorter[TrendLineEditRow]()
      sort.add({(a, b) =>
        // Types whose setting has no start time all get the same constant time, so they group
        // together and are ordered by id.
        def getFromTime(lineType:TrendLineType, setting:Map[String, Any]):RDateTime = {
          lineType match {
            case TrendLineType.FIBO_EXPANSION |TrendLineType.CYCLE_LINE | TrendLineType.FIBO_FAN |
                 TrendLineType.FIBO_RETRACE | TrendLineType.RECTANGLE | TrendLineType.PARALLEL_CHANNEL | 
                 TrendLineType.STRAIGHT_LINE =>
              setting("fromTime").asInstanceOf[RDateTime]
            case TrendLineType.VERTICAL_LINE => setting("time").asInstanceOf[RDateTime]
            case _ => RDateTime(2008,1,1,0,0,0)
          }
        }
        
        column match {
          case 'lineType =>
            a.src.lineType.dispName.compareTo(b.src.lineType.dispName)
          case 'isLock => 
            a.src.wrapper.origLine.isLock.compare(b.src.wrapper.origLine.isLock)
          case 'detail => 
            val settingA = a.src.wrapper.trendLine.getDetailSetting(decoratorView)
            val settingB = b.src.wrapper.trendLine.getDetailSetting(decoratorView)
            // If either setting is missing, the rows compare equal here and fall back to id order.
            if (settingA != null && settingB != null) {
              val fromTimeA = getFromTime(a.src.lineType, settingA)
              val fromTimeB = getFromTime(b.src.lineType, settingB)
              fromTimeA.compareTo(fromTimeB)
            } else 0
          case _ => 0
        }
      }, dir == Table.SortDescend)
      sort.add({(a, b) => a.src.id.compareTo(b.src.id)})
      
      scala.collection.mutable.TreeSet.empty(sort)
    }
    
    /**
     * Returns null when the line has no detail setting, and init then skips the line. Otherwise it
     * returns five strings: the geometry text, comment, tabs, charts and bar types. Prices are
     * rounded to the cpCode's effective decimal digits.
     */
    private def createDetailText(line:TrendLine):Seq[String] = {
      val setting = line.getDetailSetting(decoratorView)
      if (setting == null) return null
      
      val flen = tool.raptor.cpMap(chartModel.cpCode).decimalEffectiveDigit
      
      def twoPointLineText(fromLabel:String="始点", toLabel:String="終点"):String = {
        val fromTime = setting("fromTime").asInstanceOf[RDateTime].toYMDHMS()
        val fromPrice = RDecimal.fromDoubleByRound(setting("fromPrice").asInstanceOf[Double], flen).toString
        val toTime = setting("toTime").asInstanceOf[RDateTime].toYMDHMS()
        val toPrice = RDecimal.fromDoubleByRound(setting("toPrice").asInstanceOf[Double], flen).toString
        fromLabel + "：" + fromTime + "  " + fromPrice + "    " + toLabel + "：" + toTime + "  " + toPrice
      }
      
      val detail = line.lineType match {
        case TrendLineType.STRAIGHT_LINE | TrendLineType.RECTANGLE | TrendLineType.FIBO_RETRACE | TrendLineType.FIBO_FAN =>
          twoPointLineText()
          
        case TrendLineType.CYCLE_LINE =>
          twoPointLineText("始点(基準線)", "終点(平行線)")
          
		    case TrendLineType.PARALLEL_CHANNEL => 
          val fromTime = setting("fromTime").asInstanceOf[RDateTime].toYMDHMS()
          val fromPrice = RDecimal.fromDoubleByRound(setting("fromPrice").asInstanceOf[Double], flen).toString
          val toTime = setting("toTime").asInstanceOf[RDateTime].toYMDHMS()
          val toPrice = RDecimal.fromDoubleByRound(setting("toPrice").asInstanceOf[Double], flen).toString
          val fromParaTime = setting("fromParaTime").asInstanceOf[RDateTime].toYMDHMS()
          val fromParaPrice = RDecimal.fromDoubleByRound(setting("fromParaPrice").asInstanceOf[Double], flen).toString
          "始点：" + fromTime + "  " + fromPrice + "    終点：" + 
            toTime + "  " + toPrice + "    始点(平行線)：" + fromParaTime + "  " + fromParaPrice
          
        case TrendLineType.HORIZONTAL_LINE => 
          val price = RDecimal.fromDoubleByRound(setting("price").asInstanceOf[Double], flen).toString
          "レート：" + price
          
        case TrendLineType.ONE_SIDE_HORIZONTAL_LINE =>
          val time = setting("time").asInstanceOf[RDateTime].toYMDHMS()
          val price = RDecimal.fromDoubleByRound(setting("price").asInstanceOf[Double], flen).toString
          "レート：" + price + ", 日時：" + time
          
		    case TrendLineType.HORIZONTAL_CHANNEL =>
          val fromTime = setting("fromTime").asInstanceOf[RDateTime].toYMDHMS()
          val fromPrice = RDecimal.fromDoubleByRound(setting("fromPrice").asInstanceOf[Double], flen).toString
          val toTime = setting("toTime").asInstanceOf[RDateTime].toYMDHMS()
          val fromParaTime = setting("fromParaTime").asInstanceOf[RDateTime].toYMDHMS()
          val fromParaPrice = RDecimal.fromDoubleByRound(setting("fromParaPrice").asInstanceOf[Double], flen).toString
          "始点：" + fromTime + "  終点：" + toTime + "  " + fromPrice + "    始点(平行線)：" + fromParaTime + "  " + fromParaPrice
          
        case TrendLineType.VERTICAL_LINE =>
          val time = setting("time").asInstanceOf[RDateTime].toYMDHMS()
          "日時：" + time
          
        case TrendLineType.FIBO_EXPANSION =>
          val fromTime = setting("fromTime").asInstanceOf[RDateTime].toYMDHMS()
          val fromPrice = RDecimal.fromDoubleByRound(setting("fromPrice").asInstanceOf[Double], flen).toString
          val midTime = setting("midTime").asInstanceOf[RDateTime].toYMDHMS()
          val midPrice = RDecimal.fromDoubleByRound(setting("midPrice").asInstanceOf[Double], flen).toString
          val toTime = setting("toTime").asInstanceOf[RDateTime].toYMDHMS()
          val toPrice = RDecimal.fromDoubleByRound(setting("toPrice").asInstanceOf[Double], flen).toString
          "始点：" + fromTime + "  " + fromPrice + "    中点：" + 
            midTime + "  " + midPrice + "    終点：" + toTime + "  " + toPrice
          
        // Types not listed produce an empty first line.
        case _ => ""
      }
      
      val comment = "コメント：" + setting("comment").asInstanceOf[String]
      
      // Produces the pair (tab titles, chart titles) from the line's display policy.
      val tmp = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy] match {
        case RTrendLineChartDisplayPolicy.ALL =>
          (Seq("全て") ,Seq("全て") )
        case RTrendLineChartDisplayPolicy.TAB_ONLY =>
          val tabIds = setting("displayTab").asInstanceOf[Set[Int]]
          // Tab ids are sorted ascending. An id with no matching desktop contributes "".
          val tabTitles = tabIds.toSeq.sorted.map {tabId =>
            tool.desktopManager.getDesktops.find{d => d.tabId == tabId}.map{d => 
              d.title
            }.getOrElse("")
          }
          (tabTitles, Seq("選択したタブの全てのチャート"))
          
        case RTrendLineChartDisplayPolicy.CHART_ONLY =>
          // Maps tab id to chart ids. Each listed chart is looked up among chart contents in all
          // desktops, and a title is added only when the tab id, the chart id and this chart's
          // cpCode all match.
          val displayChart = setting("displayChart").asInstanceOf[Map[Int,Set[Int]]]
          
          val chartTitles = scala.collection.mutable.ListBuffer.empty[String]
          
          val allTabChartCons = tool.desktopManager.getContentConsInAllDesktops.flatMap {
            case (tab, cons) =>
              cons.filter(con => con.kind == "chart").map{con => (tab, con)}
          }
          displayChart.foreach {
            case (tabId, chartIds) =>
              chartIds.toSeq.sorted.foreach {chartId =>
                val oneTabChartCons = allTabChartCons.filter{
                  case (tab, con) => tab.tabId == tabId
                }
                oneTabChartCons.foreach {
                  case (tab, con) =>
                    val tabTitle = tab.title
                    // Loaded chart content is read directly. Otherwise the chart id, cpCode and
                    // bar type are parsed from the stored JSON param, with defaults of -1, the
                    // app's default cpCode and N5.
                    if (con.content != null && con.content.status != Content.Status.Nothing) {
                      val chart = con.content.asInstanceOf[Chart]
                      if (chart.chartId == chartId && chart.chartModel.cpCode == chartModel.cpCode) {
                        val cpText = tool.raptor.cpMap(chart.chartModel.cpCode).text
                        val ashiTypeText = chart.chartModel.ashiType.text
                        chartTitles += tabTitle + " " + cpText + " " + ashiTypeText
                      }
                    } else {
                      val param = Json.unmarshal(con.param).asInstanceOf[Map[String, Any]]
                      val paramChartId = param.getOrElse("chartId", -1).asInstanceOf[Int]
                      val dataSource = param.getOrElse("dataSource", Map.empty).asInstanceOf[Map[String, Any]]
                      val cpCode = dataSource.getOrElse("cpCode", tool.appSetting.getDefaultCPCode).asInstanceOf[Int]
                      if (paramChartId == chartId && cpCode == chartModel.cpCode) {
                        val cpText = tool.raptor.cpMap(cpCode).text
                        val ashiType = dataSource.getOrElse("ashiType", RCAshiType.N5.code).asInstanceOf[Int]
                        val ashiTypeText = RCAshiType.getByCode(ashiType).text
                        chartTitles += tabTitle + " " + cpText + " " + ashiTypeText
                      }
                    }
                }
              }
          }
          (Seq("") ,chartTitles)
      }
      val tabTitles = tmp._1
      val chartTitles = tmp._2
      
      val tab = "タブ:" + tabTitles.mkString(",")
      val chart = "チャート:" + chartTitles.mkString(",")
      
      val ashi = {
        val displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
        val displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
        
        if (displayAllAshi) "足種：全て"
        else {
          // TICK is always excluded, and the order follows RCAshiType.values rather than the
          // stored set.
          val displayAshiSeq = RCAshiType.values.filter{case RCAshiType.TICK => false case a => displayAshi.contains(a)}
          "足種：" + displayAshiSeq.map{_.text}.mkString(",")
        }
      }
      Seq(detail, comment, tab, chart, ashi)
    }
  }
  /**
   * Row data. id is the line's index in the DB list at the time init last ran.
   */
  class TrendLineEditData(val id:Int,
      val lineType:TrendLineType,
      val detail:Seq[String],
      val wrapper:TrendLineWrapper,
      val comment:String)
}
