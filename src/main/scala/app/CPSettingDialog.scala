/*
 * Shows a modal table of per-currency-pair defaults: lot, slip, spread, sasi, csasi and trail, one
 * row per enabled pair. Clicking a clickable cell opens a popup editor, and whatever it holds when
 * it closes goes to CPSettingModel.setValue. CPSettingModel keeps the rows and passes every read
 * and write to a CPSettingHelper, which it only gets in init, called from onAttached. 'ikkatsu
 * opens IkkatsuDialog, pre-filled with the values all pairs share, and applies each filled field
 * to every pair. 'ok writes model.saveData() into tool.appSetting before closing.
 */
package app

import java.awt.Color

import assist.{AbstractInput, DiffInput, TrailDiffInput}
import ui.PopupLocater.PopupOffsetter
import assist.LotAmountInput
import contents.CPColumn
import raptor.{CP, RDecimal, RFormatter, Raptor}
import scala.collection.mutable.ArrayBuffer
import util.Config
import ui._

/**
 * 通貨ペア毎の各種初期値設定
 */
object CPSettingDialog {
  def show(tool: UITool)(onKettei: () => Unit) {
    val box = new CPSettingDialog
    tool.showBox(box) {
      // onKettei runs only when the dialog closes through 'ok. キャンセルは close(null) で閉じる
      case (_, c) => Option(c).flatMap(_.idOpt).foreach {
        case 'ok => onKettei()
        case _ =>
      }
    }
  }
}

class CPSettingDialog extends SimpleDialogBox(true) with PopupRoot {
  import Table._

  styleId = 'dialogbox
  title = "通貨ペア毎の各種初期値設定"

  val model = new CPSettingModel
  
  val table = new Table {
    // Pressing a row has no effect here; edits start only from RowRender.onCellPress on a cell.
    override protected def onRowPressed(e: MouseEvent, x: Int, y: Int, selData: RowData) { }
  }
  table.model = model
  prepareSingleSelection(table)
  // One RowRender is shared by all rows: getRowRender overwrites its data and returns the same
  // object, so each result must be used before the next call. onChangeStyle builds a fresh one so
  // the new style is picked up.
  table.rowRenderFactory = new RowRenderFactory {
    private var render1 = new RowRender
    def getRowRender(row: RowData) = {
      render1.data = row
      render1
    }
    def onChangeStyle { render1 = new RowRender }
    class RowRender extends SimpleRowRender(table) {
      private def plainText(d: Option[Int]) = d.map{_.toString}.getOrElse("")
      /**
       * Trail is stored as an Int and shown through RDecimal with Config.pipsFlen, the same scale
       * its DiffInput editor uses.
       */
      private def decimalText(d: Option[Int]) = d.map{x => new RDecimal(x,Config.pipsFlen).toString}.getOrElse("")
      /**
       * CPSetRow.apply always returns "", so every visible cell text comes from here. Int fields
       * are wrapped in Option only to share plainText; only lot and spread can really be None,
       * which shows as "".
       */
      protected def getValue(row: RowData): Symbol => Any = row match {
        case row2: CPSetRow =>
          val d = model.get(row2.cp);
          { columnID =>
            columnID match {
            case 'cp => table.tool.raptor.cpMap(row2.cp.code)
            case 'lot =>
              val formatter = table.tool.raptor.fmtForUI
              d.lot.map{l => formatter.lot(l)}.getOrElse("")
            case 'trail => decimalText(Option(d.trail))
            case 'slip => plainText(Option(d.slip))
            case 'spread => plainText(d.spread)
            case 'sasi => plainText(Option(d.sasi))
            case 'csasi => plainText(Option(d.csasi))
            }
          }
        case _ =>
          { columnID => "" }
      }
      /**
       * Each column gets an editor pre-filled with the stored value, paired with a function that
       * reads the edited value back. The 'cp column (and any other id) yields null, so no popup
       * opens.
       */
      protected override def onCellPress(me: MouseEvent, col: Column, x: Int, y: Int) {
        val cpset = model.get(data.asInstanceOf[CPSetRow].cp)
        val (in, hoge): (AbstractInput, ()=> Option[Int]) = col.id match {
          case 'lot =>
            val a = LotAmountInput.withoutReset(cpset.lot)
            // Lot accepts empty and zero, and spread accepts empty. setValue stores None for these
            // two, clearing them. The other columns ignore None.
            a.numberInput.acceptEmpty = true
            a.numberInput.acceptZero = true
            (a, a.getValueAsInt _)
          case 'trail =>
            val a = DiffInput.forSetting(Option(cpset.trail), TrailDiffInput.numberOfPlace, Config.pipsFlen)
            (a, a.getValueAsInt _)
          case 'slip =>
            val a = DiffInput.forSetting(Option(cpset.slip), 3)
            (a, a.getValueAsInt _)
          case 'spread =>
            val a = DiffInput.forSetting(cpset.spread, 3)
            a.numberInput.acceptEmpty = true
            (a, a.getValueAsInt _)
          case 'sasi =>
            val a = DiffInput.forSetting(Option(cpset.sasi), 5)
            (a, a.getValueAsInt _)
          case 'csasi =>
            val a = DiffInput.forSetting(Option(cpset.csasi), 5)
            (a, a.getValueAsInt _)
          case _ => null
        }
        if (in != null) {
          val lh = height
          // The anchor is the right edge of the cell, 6px in, at mid-height, with scroll removed.
          // Example: row_y 60, height 20, scrollTop 40 gives py 60+10-40 = 30; col.x 90, width 80,
          // scrollLeft 0 gives px 164.
          val py = row_y + lh / 2 - table.tableView.scrollTop
          val px = col.x + col.width - table.tableView.scrollLeft - 6
          val (px2, py2) = UI.convertToScreenPosition(table.tableView, px, py)
          // The close handler ignores reason, so the editor's value is stored however the popup
          // closes.
          val p = new Popup(in, {reason => model.setValue(cpset.cp, col.id, hoge())})
          showAsContext(tool, p, PopupLocater.withOffsetter(px2, py2, in))
        }
      }
    }
  }

  contents = table

  btnBase.addItemSC3('toDef, "既定値に戻す")
  btnBase.addItemSC2('ikkatsu, "一括変更")
  btnBase.addItemC1('ok, "決定")
  btnBase.addItemC2('cancel, "キャンセル")
  defaultButton = 'ok

  onClick { ev =>
    ev.target.id match {
    case 'cancel => close(null: Compo)
    case 'ok =>
      // Settings are stored before close, so they are already in appSetting when show's callback
      // runs onKettei.
      tool.appSetting.setCPSetting(model.saveData())
      close(ev.target)
    // Resets only the helper's in-memory data and redraws; nothing is saved until 'ok.
    case 'toDef => model.allClear()
    case 'ikkatsu =>
      val in = new IkkatsuDialog(tool.raptor.fmtForUI)
      // A field is pre-filled only where getValueIfSameAll finds one value shared by every enabled
      // pair; other fields start empty.
      for (col <- Seq('lot, 'trail, 'slip, 'spread, 'sasi, 'csasi)) {
        model.getValueIfSameAll(tool.raptor, col).foreach{a => in.setValue(col, Option(a))}
      }
      val box = DialogBox.forEdit(in, Attr('text -> "一括変更する"))
      tool.showBox(box) { (_, c) =>
        c.id match {
        // Only 'way1 applies, and only fields that hold a value. Empty fields leave every pair's
        // current value as it is.
        case 'way1 => in.getValues().filter{_._2.isDefined}.foreach{v => model.ikkatsuValue(tool.raptor, v._1, v._2)}
        case _ =>
        }
      }
    case _ =>
    }
  }

  onMeasure = { () => (630,400) }

  /**
   * init needs tool, so the model is filled only once the dialog is attached; before that helper
   * is null.
   */
  override def onAttached() {
    super.onAttached()
    model.init(tool)
  }
}

class CPSettingModel extends TableModel {
  /**
   * Replaces the rows with one CPSetRow per enabled pair, then fires a data change so the table
   * rebuilds.
   */
  def init(tool: UITool) {
    helper = CPSettingHelper(tool)
    array = ArrayBuffer.concat(
      tool.raptor.enableCpList.map{cp => new CPSetRow(cp)})
    fireDataChange()
  }

  def get(cp: CP) = {
    helper.get(cp)
  }

  def allClear() {
    helper.allClear()
    fireDataUpdate()
  }

  def saveData(): Seq[Map[String,Int]] = {
    helper.saveData()
  }

  /**
   * Lot and spread take the Option as given, so None clears them. Trail, slip, sasi and csasi
   * change, and fire an update, only for Some; None leaves the old value.
   */
  def setValue(cp: CP, column: Symbol, value: Option[Int]) {
    val d = helper.get(cp)
    column match {
    case 'lot =>
      d.lot = value
      fireDataUpdate()
    case 'trail => value.foreach{x => d.trail = x; fireDataUpdate()}
    case 'slip => value.foreach{x => d.slip = x; fireDataUpdate()}
    case 'spread => d.spread = value; fireDataUpdate()
    case 'sasi => value.foreach{x => d.sasi = x; fireDataUpdate()}
    case 'csasi => value.foreach{x => d.csasi = x; fireDataUpdate()}
    }
  }

  /**
   * A None value does nothing. Otherwise the column is set on every enabled pair, with a single
   * fireDataUpdate at the end. Lot and spread are re-wrapped in Option.
   */
  def ikkatsuValue(raptor: Raptor, column: Symbol, value: Option[Int]) {
    value.foreach{value =>
      for (cp <- raptor.enableCpList) {
        val d = helper.get(cp)
        column match {
        case 'lot => d.lot = Option(value)
        case 'trail => d.trail = value
        case 'slip => d.slip = value
        case 'spread => d.spread = Option(value)
        case 'sasi => d.sasi = value
        case 'csasi => d.csasi = value
        }
      }
      fireDataUpdate()
    }
  }

  /**
   * Returns the shared value when all pairs agree and None otherwise. Example: lots Some(10),
   * Some(10) give Some(10); Some(10), None give None. Because lot may be None, the comparison is
   * done on Options.
   */
  def getValueIfSameAll(raptor: Raptor, column: Symbol): Option[Int] = {
    val values = raptor.enableCpList.map{cp =>
      val d = helper.get(cp)
      val v = column match {
      case 'lot => d.lot
      case 'trail => Option(d.trail)
      case 'slip => Option(d.slip)
      case 'spread => d.spread
      case 'sasi => Option(d.sasi)
      case 'csasi => Option(d.csasi)
      }
      v
    }
    if (values.forall{_ == values.head}) values.head else None
  }

  private var helper: CPSettingHelper = _
  private var array = ArrayBuffer.empty[CPSetRow]

  /**
   * This list sets the column order on screen: trail comes last here, but second in IkkatsuDialog.
   */
  val allColumns: Seq[Column] = List(
    new CPColumn('cp, Attr('title -> "通貨ペア", 'width -> 90, 'halign -> Style.LEFT)),
    new CPSettingColumn('lot, Attr('title -> "基準Lot数", 'width -> 80, 'halign -> Style.RIGHT, 'clickable -> true)),
    new CPSettingColumn('slip, Attr('title -> "許容スリップ", 'width -> 80, 'halign -> Style.RIGHT, 'clickable -> true)),
    new CPSettingColumn('spread, Attr('title -> "許容スプレッド", 'width -> 80, 'halign -> Style.RIGHT, 'clickable -> true)),
    new CPSettingColumn('sasi, Attr('title -> "指値幅", 'width -> 80, 'halign -> Style.RIGHT, 'clickable -> true)),
    new CPSettingColumn('csasi, Attr('title -> "逆指値幅", 'width -> 80, 'halign -> Style.RIGHT, 'clickable -> true)),
    new CPSettingColumn('trail, Attr('title -> "トレール幅", 'width -> 80, 'halign -> Style.RIGHT, 'clickable -> true))
  )

  override def count = array.size
  def iterator: Iterator[RowData] = array.iterator
  def getByID(id: Any): Option[RowData] = array.find{_.id == id}

  /**
   * The model never reorders rows, so they keep the order of raptor.enableCpList.
   */
  override def onSortChanged() { }

  sortColumnId = 'cp
  sortDir = Table.SortAscend

  class CPSettingColumn(_id: Symbol, _attr: Attr) extends Column(_id, _attr) {
    var selectedColor: Color = _

    override def onChangeStyle() {
      super.onChangeStyle()
      selectedColor = style.asColor('selected_color, Color.WHITE)
    }

    /**
     * Text is drawn in selectedColor when the pointer is over this very cell or the row is
     * selected, and in the column color otherwise. Data that is not a String draws nothing.
     */
    override def paint(table: Table, rowRender: RowRender, data: Any, g: UI.Graph, w: Int, h: Int) {
      g.font = font
      data match {
      case s: String =>
        val fillColor =
          if (rowRender.isRollover) {
            if (rowRender.rolloveredColumnId == id) selectedColor
            else if (rowRender.isSelected) selectedColor
            else color
          } else {
            if (rowRender.isSelected) selectedColor
            else color
          }
        g.color = fillColor
        g.drawS(s, 0, 0, w, h, halign, Style.CENTER)
      case _ => // ありえない
      }
    }
  }
}

/**
 * id is the pair code, which getByID matches against.
 */
class CPSetRow(val cp: CP) extends RowData {
  def id: Any = cp.code
  def apply(columnID: Symbol): Any = ""
}

/**
 * Six label/input pairs for the bulk change. getValues gives each column id with its value, or
 * None when left empty. IkkatsuDialog only collects values; the caller decides what to apply.
 */
class IkkatsuDialog(fmt: RFormatter) extends Compo with PopupRoot {
  padding(5,5,5,5)

  private val label0 = append(Label("基準Lot数"))
  private val label1 = append(Label("許容スリップ"))
  private val label2 = append(Label("許容スプレッド"))
  private val label3 = append(Label("指値幅"))
  private val label4 = append(Label("逆指幅"))
  private val label5 = append(Label("トレール幅"))

  private val value0 = new LotInput('lot, this, fmt)
  private val value1 = new ValueInput('slip, this, 3)
  private val value2 = new ValueInput('spread, this, 3)
  private val value3 = new ValueInput('sasi, this, 5)
  private val value4 = new ValueInput('csasi, this, 5)
  private val value5 = new ValueInput('trail, this, TrailDiffInput.numberOfPlace, Config.pipsFlen)

  append(value0)
  append(value1)
  append(value2)
  append(value3)
  append(value4)
  append(value5)

  /**
   * rows drives both onLayout and getValues, so its order is the display order.
   */
  val rows: Seq[(Compo,ValueInput)] = Seq(
    (label0, value0),
    (label1, value1),
    (label2, value2),
    (label3, value3),
    (label4, value4),
    (label5, value5)
  )

  def getValueInput(column: Symbol) = column match {
  case 'lot => value0
  case 'slip => value1
  case 'spread => value2
  case 'sasi => value3
  case 'csasi => value4
  case 'trail => value5
  }
  def setValue(column: Symbol, v: Option[Int]) {
    getValueInput(column).value = v
  }
  def getValues(): Seq[(Symbol,Option[Int])] = {
    rows.map{_._2}.map{a => a.id -> a.valueOpt}.toSeq
  }

  onMeasure = { () => (250,250) }

  // The label column is as wide as the widest label, and inputs are 100 wide, placed gap 12 to its
  // right. Each row is as tall as its input. Example: padding.left 5 and maxw 70 put inputs at x
  // 87.
  onLayout = { () =>
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    val gap = 12

    for (row <- rows) {
      row._1.doMeasure()
      row._2.doMeasure()
    }
    val maxw = rows.map{_._1.scroll.w}.max

    for (row <- rows) {
      val h = row._2.scroll.h
      row._1.doLayoutWith(maxw, h)
      row._2.doLayoutWith(100, h)
      row._1.offset.x = x
      row._1.offset.y = y
      row._2.offset.x = x + maxw + gap
      row._2.offset.y = y
      y += h + gap
    }
  }
}

/**
 * Uses the lot editor instead of DiffInput and shows the value through fmt.lot; empty input gives
 * None.
 */
class LotInput(_id: Symbol, popupRoot: PopupRoot, fmt: RFormatter) extends ValueInput(_id, popupRoot, 5) {
  override def createNumberInput(_v: Option[Int]) = {
    val a = LotAmountInput.withoutReset(_v)
    a.numberInput.acceptEmpty = true
    (a, a.getValueAsInt _)
  }
  override protected def valueTextFormatter(v: Option[Int]): String = {
    v match {
    case Some(a) => fmt.lot(a)
    case None => ""
    }
  }
}

/**
 * Holds an optional Int, shown right-aligned. A click opens a popup editor, and its result comes
 * back through value_=. value reads None as 0, while valueOpt keeps None.
 */
sealed class ValueInput(_id: Symbol, private[this] val popupRoot: PopupRoot, private[this] val numberOfPlace: Int, val flen: Int = 0) extends Compo with FontStyle {
  id = _id
  padding(6,6,6,6)
  styleId = 'valueinput
  onMeasure = { () => (120,30) }

  def value: Int = _value match {
    case Some(a) => a
    case None => 0
  }
  def valueOpt: Option[Int] = _value

  /**
   * The cached text is rebuilt before the value changes, so paint never shows text from an older
   * value.
   */
  def value_=(v: Option[Int]) {
    _text = valueTextFormatter(v)
    _value = v
    repaint()
  }

  override def paint(g: UI.Graph) {
    super.paint(g)
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    g.color = color
    g.font = font
    g.draw(_text, x, y, w, h, Style.RIGHT, Style.CENTER)
  }

  protected def valueTextFormatter(v: Option[Int]): String = {
    v match {
    // A non-zero flen shows the Int through RDecimal at that scale. Otherwise it is shown as a
    // plain integer.
    case Some(a) if flen != 0 => new RDecimal(a, flen).toString
    case Some(a) => a.toString
    case None => ""
    }
  }

  protected def createNumberInput(_v: Option[Int]): (Compo with PopupOffsetter,()=>Option[Int]) = {
    val a = DiffInput.forSetting(_v, numberOfPlace, flen)
    a.numberInput.acceptEmpty = true
    (a, a.getValueAsInt _)
  }

  private var _value: Option[Int] = None
  private var _text = ""

  // The editor starts from the current value, and closing the popup for any reason stores its
  // result. consume keeps the click from going on to other handlers.
  onClick { e =>
    val (px,py) = UI.convertToScreenPosition(this, client.w/2, client.h/2)
    val (in,hoge) = createNumberInput(_value)
    val pop = new Popup(in, {reason => value = hoge()})
    val loc = PopupLocater.withOffsetterOnBase(this, in, 0, 0)
    popupRoot.showAsContext(tool, pop, loc)
    e.consume()
  }

}
