/*
 * Builds the labelled rows of an order form and the value components shown in them. FormItemLayout
 * measures and places a right-aligned title label followed by one value component.
 * FormSpinItemLayout adds an up/down button pair after the value. The buttons, and mouse wheel
 * events on a ValueCompoNumber, go through spinUnit; each concrete row clamps the new value to its
 * own range there, then repaints and notifies. The value components paint text through a shared
 * Render.Unit, pick styles by selection, read-only and error state, and rebuild or reload those
 * styles in onChangeStyle.
 */
package orderform

import assist.LotAmountInput
import raptor.{CP, RDecimal}
import ui.Compo
import ui.Event
import ui.FullStyle
import ui.Label
import ui.ListenerHandler
import ui.MouseEvent
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot
import ui.Render
import ui.SpinnerBtn
import ui.Style
import ui.StyleCompo
import ui.StyleHelper
import ui.Unclickable
import ui.UI
import app.CPSettingHelper
import util.Config

/**
 * Shared width presets and layout-mode codes; setLayoutMode and InputLot match on LAYOUT_NORMAL
 * and LAYOUT_SMALL.
 */
object FormItem {
  val DEFAULT_TITLE_WIDTH = 70
  val DEFAULT_VALUE_WIDTH = 90
  val LONG_VALUE_WIDTH = 100
  
  val LAYOUT_NORMAL = 0
  val LAYOUT_SMALL = 1
}

import FormItem._

  
/**
 * A single row: title label on the left, then the value component that subclasses assign to
 * valueCompo while they are constructed.
 */
abstract class FormItemLayout(title:String, labelStyleId:Symbol = 'label) extends Compo with Unclickable {
  val lineHeight = 23
  
  var label:Label = Label(title, labelStyleId, Style.RIGHT, Style.CENTER)
  // The label is appended during construction, so it is the first child of every row.
  append(label)
  
  private var _valueCompo:Compo = null
  def valueCompoOpt = Option(_valueCompo)
  def valueCompo = _valueCompo
  /**
   * Assigning both stores the component and appends it as a child of this row.
   */
  def valueCompo_=(c:Compo) = {
    _valueCompo = c
    append(c)
  }
  
  var titleWidth = DEFAULT_TITLE_WIDTH
  var hgap = 12
  var valueWidth = DEFAULT_VALUE_WIDTH
  
  // Preferred size from the width fields: with the defaults and no padding this is 70 + 12 + 90 =
  // 172 wide by 23 high.
  onMeasure = {() =>
    (titleWidth + hgap +valueWidth + padding.left_right, lineHeight + padding.top_bottom)
  }
  
  // The label gets titleWidth and the full inner height; the value starts titleWidth + hgap
  // further right, so with the defaults it sits at padding.left + 82.
  onLayout = {() =>
    var x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    
    label.doMeasure
    label.doLayoutWith(titleWidth, h)
    label.offset(x, y)
    x += titleWidth
    x += hgap
    
    // When no value component has been assigned, only the label is laid out.
    valueCompoOpt foreach {v =>
      v.doMeasure
      v.doLayoutWith(valueWidth, h)
      v.offset(x, y)
    }
  }

}
  
  
abstract class FormSpinItemLayout(title:String, labelStyleId:Symbol = 'label) extends FormItemLayout(title, labelStyleId) {
  
  var layoutMode:Int = LAYOUT_NORMAL
  
  /**
   * Each press steps by +1 through spinUnit; the button is hidden unless the row is selected and
   * editable.
   */
  protected val upBtn = new SpinnerBtn.SUp {
    spin = {() => spinUnit(1)}
    override def isVisible() = super.isVisible && FormSpinItemLayout.this.isSelected && !FormSpinItemLayout.this.isReadOnly
  }
  append(upBtn)
  protected val downBtn = new SpinnerBtn.SDown {
    spin = {() => spinUnit(-1)}
    override def isVisible() = super.isVisible && FormSpinItemLayout.this.isSelected && !FormSpinItemLayout.this.isReadOnly
  }
  append(downBtn)
  val spinGap = 2

  // The buttons are measured first so that upBtn.scroll.w is current when it is added to the
  // width.
  onMeasure = {() =>
    upBtn.doMeasure
    downBtn.doMeasure
    (titleWidth + hgap +valueWidth + spinGap + upBtn.scroll.w + padding.left_right, lineHeight + padding.top_bottom)
  }
  
  // Like the base layout, but the buttons come after the value, stacked vertically one pixel apart
  // and starting one pixel below the top.
  onLayout = {() =>
    var x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    label.doMeasure
    label.doLayoutWith(titleWidth, h)
    label.offset(x, y)
    x += titleWidth
    x += hgap
    
    valueCompoOpt foreach {v =>
      v.doMeasure
      v.doLayoutWith(valueWidth, h)
      v.offset(x, y)
      // Advances by the width the value actually took, so the spinner sits directly against it.
      x += v.client.w
    }
    
    x += spinGap
    upBtn.doLayout
    upBtn.offset(x, y + 1)
    
    downBtn.doLayout
    downBtn.offset(x, upBtn.offset.y + upBtn.client.h + 1)
  }
  
  /**
   * Stores the mode first, then applies its width preset; any code other than the two constants
   * throws a MatchError after layoutMode has already changed.
   */
  def setLayoutMode(mode:Int) = {
    layoutMode = mode
    mode match {
      case LAYOUT_NORMAL =>
        titleWidth = DEFAULT_TITLE_WIDTH
        valueWidth = DEFAULT_VALUE_WIDTH
        hgap = 12
      // The small preset gives 55 + 2 + 70 from the overridable smallTitleWidth and
      // smallValueWidth.
      case LAYOUT_SMALL =>
        titleWidth = smallTitleWidth
        valueWidth = smallValueWidth
        hgap = 2
    }
  }
  def smallTitleWidth = 55
  def smallValueWidth = 70
  
  /**
   * Read-only is defined as not enabled, so setReadOnly only flips isEnabled.
   */
  def isReadOnly = !isEnabled
  def setReadOnly(f:Boolean) = isEnabled = !f
  /**
   * Receives +1 or -1 from the buttons, or the negated wheel amount from the value component.
   */
  def spinUnit(unit:Int)
  def isSelected:Boolean
  def isUnselected = !isSelected
  
}

    
/**
 * Lot-count row with an integer value, a popup editor on press, and unit text painted beside the
 * spinner or below the value.
 */
class InputLot(popupRoot:PopupRoot) extends FormSpinItemLayout("Lot数") with StyleCompo {

  var lotUnitWidth = 40
  val lotUnitGap = 4
  
  /**
   * unitAlignRight places the unit text after the spinner; when false, the normal layout runs
   * right to left and the text starts at unitAlignLeftMargin.
   */
  var unitAlignRight = true
  val unitAlignLeftMargin = 10
  
  private var _cp:CP = _
  def cp = _cp
  /**
   * Changing the cp refreshes the unit texts at once.
   */
  def cp_=(c:CP) = {
    _cp = c
    updateLotUnitText
  }
  
  /**
   * Refreshed again on attach, because updateLotUnitText does nothing while tool or cp is still
   * null.
   */
  override def onAttached():Unit = {
    super.onAttached()
    updateLotUnitText
  }
  private def updateLotUnitText() = {
    if (tool != null && cp != null) {
      // The minimum-unit text is "1" when Config.isFx; otherwise it is the reciprocal of
      // Config.lotRatio, e.g. a ratio of 10 gives "0.1".
      lotMinUnitText = if (Config.isFx) "1" else (1.0 / Config.lotRatio).toString
      lotUnitText = tool.raptor.fmtForUI.yen.format(cp.lotAmount)
    }  
  }
  private var lotMinUnitText:String = _
  private var lotUnitText:String = _
  
  private val lotUnitStyle = new StyleHelper('lotAmount)
  /**
   * Keeps the unit-text style in step with style changes.
   */
  override def onChangeStyle() = {
    super.onChangeStyle()
    lotUnitStyle.reload()
  }
  
  //---------------------------------------------------------------
  
  var valueOpt:Option[Int] = None
  
  /**
   * An empty value counts as 0, and the result is clamped to 1..9999. A first down press from
   * empty therefore gives 1, and 9999 + 1 stays 9999.
   */
  override def spinUnit(unit:Int) = {
    if (isSelected) {
      val oldValueOpt = valueOpt
      
      val spinMax = 9999
      val spinMin = 1
      this.valueOpt = Option((valueOpt.getOrElse(0) + unit) max spinMin min spinMax)
      
      // Repaints and fires onChangeLot only when the value really changed; the event detail is the
      // new lot, or 0 when empty.
      if (oldValueOpt != this.valueOpt) {
        valueCompo.repaint()
        fireEvent(new Event('onChangeLot, InputLot.this, valueOpt.getOrElse(0)))
      }
    }
  }
  
  /**
   * Loads the stored lot for the current cp, so tool and cp must be set beforehand.
   */
  def init() = {
    valueOpt = getInitValue
  }
  
  private def getInitValue():Option[Int] = {
	CPSettingHelper(tool).get(cp).lot
  }

  // A missing "lot" key leaves the value untouched, "" clears it, and a numeric string or Int sets
  // it. A non-numeric string throws NumberFormatException; any other type throws MatchError.
  def applySaveParam(p:Map[String,Any]) = {
    p.get("lot").map{
      case ""=> None
      case a:String => Some(a.toInt)
      case a:Int => Some(a)
    }.foreach(r => this.valueOpt = r)
  }
  
  // Mirror of applySaveParam: an empty value is saved as "", so it round-trips as None.
  def getSaveParam():Map[String,Any] = {
    Map("lot" -> valueOpt.map(a => a.toString).getOrElse(""))
  }
  
  // Listens for onChangeLot and hands the listener the detail cast to Int.
  def onChange(f:(Int)=>Unit):ListenerHandler = {
    on('onChangeLot){e => f(e.detail.asInstanceOf[Int])}
  }

  //---------------------------------------------------------------
  
  def isSelected = true

  // In normal mode, draws "<min>Lot=" top-left and the lot amount bottom-right inside a box
  // lotUnitWidth wide; a width of 0 hides both. In small mode, draws one right-aligned line in a
  // 16-pixel band under the value component.
  override def paint(g:UI.Graph) = {
    super.paint(g)
    
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    
    g.font = lotUnitStyle.font
    g.color = lotUnitStyle.color
    layoutMode match {
      case LAYOUT_NORMAL => 
        if (lotUnitWidth != 0) {
          val y = padding.top
          var tx = 0
          if (unitAlignRight) {
            // Right alignment starts the text lotUnitGap pixels past the up button's right edge.
            tx = upBtn.offset.x + upBtn.client.w + lotUnitGap
          } else {
            tx = unitAlignLeftMargin
          }
          g.draw(s"${lotMinUnitText}Lot=", tx, y, lotUnitWidth, h, Style.LEFT, Style.TOP)
          g.draw(lotUnitText, tx, y, lotUnitWidth, h, Style.RIGHT, Style.BOTTOM)
        }
      case LAYOUT_SMALL =>
        val tx = valueCompo.offset.x
        val tw = valueCompo.client.w
        val ty = valueCompo.offset.y + valueCompo.client.h
        g.draw(s"${lotMinUnitText}Lot=${lotUnitText}", tx, ty, tw, 16, Style.RIGHT, Style.TOP)
    }
  }
  
  //---------------------------------------------------------------

  valueCompo = new ValueCompoNumber {
    render.unit = "Lot"
    
    // The value is in error when it is empty or not positive.
    def isError = InputLot.this.valueOpt.isEmpty || InputLot.this.valueOpt.get.signum <= 0
      
    // Uses the lot formatter when a lot ratio is configured, the plain formatter otherwise, and ""
    // when empty.
    def valueText = InputLot.this.valueOpt match {
      case Some(a) => Config.lotRatioOpt match {
        case Some(_) =>  tool.raptor.fmtForUI.lot(a) 
        case None =>  tool.raptor.fmtForUI(a)
      }
      case None => ""
    }
      
    def isSelected = true
    def signum = 0
    
    def onSpin(amount:Int) = InputLot.this.spinUnit(amount)
    def isReadOnly = !parent.isEnabled
  }
  
  // Pressing the value opens a LotAmountInput seeded with the current lot and cp code.
  valueCompo.onPress {e =>

    // ポップアップパネルの作成と表示
    val ed = LotAmountInput(valueOpt, cp.code)
    val p = new Popup(ed, {p:Popup =>
      // The Popup callback takes the editor's integer value, which may be None, clears the
      // rollover look, and fires onChangeLot with the press target as source.
      valueOpt = ed.getValueAsInt
      valueCompo.isRollover = false
      valueCompo.repaint()
      fireEvent(new Event('onChangeLot, e.target, valueOpt.getOrElse(0)))
    })
    // Shown as a context popup anchored on the value component with a -22 offset.
    popupRoot.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(valueCompo, ed, -22))
    InputLot.this.repaint()
  }
  
  //---------------------------------------------------------------

  onMeasure = {() =>
    // Normal mode adds lotUnitWidth + lotUnitGap for the unit box. Small mode drops that width but
    // needs 36 pixels of height to fit the unit line below the value.
    label.doMeasure
    upBtn.doMeasure
    downBtn.doMeasure
    layoutMode match {
      case LAYOUT_NORMAL =>
        (titleWidth + hgap + valueWidth + spinGap + upBtn.scroll.w
            + padding.left_right + lotUnitWidth + lotUnitGap, lineHeight + padding.top_bottom)
      case LAYOUT_SMALL =>
        (titleWidth + hgap + valueWidth + spinGap + upBtn.scroll.w
            + padding.left_right, 36 + padding.top_bottom)
    }
  }
  
  onLayout = {() =>
    var x = padding.left
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    
    upBtn.doLayout
    downBtn.doLayout

    layoutMode match {
      case LAYOUT_NORMAL =>
        // Left to right: label, value at lineHeight high, spinGap, then the buttons; paint later
        // places the unit text after the up button.
        if (unitAlignRight) {
          val y = padding.top
          label.doLayoutWith(titleWidth, h)
          label.offset(x, y)
          x += titleWidth
          x += hgap
          
          valueCompoOpt foreach {v =>
            v.doMeasure
            v.doLayoutWith(valueWidth, lineHeight)
            v.offset(x, y)
            x += v.client.w
          }
          
          x += spinGap
          upBtn.offset(x, y + 1)
          
          downBtn.offset(x, upBtn.offset.y + upBtn.client.h + 1)
          
        } else {
          // Right to left from client.w: buttons flush right, then the value, then the label
          // ending hgap before it. This leaves the left side free for unit text at
          // unitAlignLeftMargin.
          val y = padding.top
          x = client.w
            
          x -= upBtn.client.w
          upBtn.offset(x, y + 1)

          downBtn.offset(x, upBtn.offset.y + upBtn.client.h + 1)
          
          x -= spinGap
          valueCompoOpt foreach {v =>
            v.doMeasure
            v.doLayoutWith(valueWidth, lineHeight)
            x -= v.client.w
            v.offset(x, y)
          }
          x -= hgap
          label.doLayoutWith(titleWidth, h)
          x -= titleWidth
          label.offset(x, y)
        }
        
      // The value is laid out 19 high at the top, so the unit line fits beneath it. The buttons
      // are centred in the inner height: e.g. h 36 and 10-pixel buttons give spinHeight 21 and sy
      // = y + 7.
      case LAYOUT_SMALL =>
        val y = padding.top
        
        label.doLayoutWith(titleWidth, h)
        label.offset(x, y)
        x += titleWidth
        x += hgap
        
        valueCompoOpt foreach {v =>
          v.doMeasure
          v.doLayoutWith(valueWidth, 19)
          v.offset(x, y)
          x += v.client.w
        }
        
        x += spinGap
        
        val spinHeight = upBtn.client.h + downBtn.client.h + 1
        val sy = y + (h - spinHeight) / 2
        upBtn.offset(x, sy)
        
        downBtn.offset(x, upBtn.offset.y + upBtn.client.h + 1)
    }
  }

}


// レートアイテム
abstract class RateItemRow(title:String = "レート") extends FormSpinItemLayout(title) {

  /**
   * Current rate; null shows as empty text and counts as an error while the row is selected.
   */
  var value:RDecimal = null
  
  def cp:CP
  
  /**
   * Steps by one unit at cp.decimalEffectiveDigit and clamps between 1 and Config.rateKetaMax at
   * that same digit. Nothing happens while the value or cp is null.
   */
  override def spinUnit(unit:Int) = {
    if (isSelected && value != null && cp != null) {

      val spinMax = Option(cp).map(c => new RDecimal(Config.rateKetaMax, c.decimalEffectiveDigit)).getOrElse(new RDecimal(0, 0))
      val spinMin = Option(cp).map(c => new RDecimal(1, c.decimalEffectiveDigit)).getOrElse(new RDecimal(0, 0))
      val delta = new RDecimal(unit, cp.decimalEffectiveDigit)
      this.value = (this.value + delta) max spinMin min spinMax
      
      valueCompo.repaint()
      // onSpined runs after every step, even when clamping left the value unchanged.
      onSpined()
    }
  }
  
  def onSpined():Unit

  //---------------------------------------------------------------

  valueCompo = new ValueCompoNumber {
    // Unselected rows never show an error.
    def isError = {
      if (isUnselected) false
      else RateItemRow.this.value == null || RateItemRow.this.value.signum <= 0
    }
    def valueText = if (RateItemRow.this.value == null) "" else RateItemRow.this.value.toString
    def isSelected = RateItemRow.this.isSelected
    def signum = 0
    
    def onSpin(amount:Int) = RateItemRow.this.spinUnit(amount)
    def isReadOnly = !parent.isEnabled
  }
}

    
// 予想損益アイテム
abstract class ProfitItemRow extends FormSpinItemLayout("予想損益") {

  /**
   * Profit amount; the setter also caches its yen-formatted text, so painting does not reformat
   * it.
   */
  private var _valueOpt:Option[Long] = None
  def valueOpt = _valueOpt
  def valueOpt_=(v:Option[Long]) = {
    this._valueOpt = v
    this._valueText = valueOpt.map(tool.raptor.fmtForUI.yen.format(_)).getOrElse("")
  }
  
  private var _valueText:String = ""
  
  //---------------------------------------------------------------
  
  override def spinUnit(unit:Int) = {
    // Steps by one within ±99,999,999; an empty value stays empty because the step maps over the
    // Option.
    if (isSelected) {
      val spinMax = 99999999
      val spinMin = -99999999
      this.valueOpt = this._valueOpt.map(v => (v + unit) max spinMin min spinMax)

      valueCompo.repaint()
      onSpined()
    }
  }
  
  def onSpined():Unit
  
  //---------------------------------------------------------------

  valueCompo = new ValueCompoNumber {

    // Colour chosen by the sign that signum reports: -1, 0 or 1.
    render.plColor =  {
      case -1 => tool.appSetting.customColor('pl_font_color_minus)
      case 0  => tool.appSetting.customColor('pl_font_color_zero)
      case 1  => tool.appSetting.customColor('pl_font_color_plus)
    }
    render.unit = "円"
    
    def signum:Int = ProfitItemRow.this.valueOpt.map(_.signum).getOrElse(0)
      
      
    def valueText = ProfitItemRow.this._valueText
      
    // The value is in error only when the row is selected and the value is empty.
    def isError = {
      if (isUnselected) false
      else ProfitItemRow.this.valueOpt.isEmpty
    }
    
    def isSelected = ProfitItemRow.this.isSelected

    def onSpin(amount:Int) = ProfitItemRow.this.spinUnit(amount)
    def isReadOnly = !parent.isEnabled
  }
}
    

// pips差アイテム
abstract class DiffItemRow(_title:String) extends FormSpinItemLayout(_title) {

  /**
   * Chooses the lower bound of spinUnit: -99999 when true, 1 otherwise.
   */
  def acceptMinus:Boolean

  private var _valueOpt:Option[Long] = None
  def valueOpt = _valueOpt
  /**
   * Caches the plain decimal text of the value for valueText.
   */
  def valueOpt_=(v:Option[Long]) = {
    this._valueOpt = v
    this._valueTxt = valueOpt match {
      case Some(a) =>a.toString
      case None =>""
    }
  }
  
  private var _valueTxt = ""
  
  //---------------------------------------------------------------
  
  override def spinUnit(unit:Int) = {
    // Clamps to -99999..99999, or 1..99999 when minus is not accepted; an empty value stays empty.
    if (isSelected) {
      val spinMax = 99999
      val spinMin = if (acceptMinus) -99999 else 1
      this.valueOpt = this.valueOpt.map(a => (a + unit) max spinMin min spinMax)

      valueCompo.repaint()
      onSpined()
    }
  }
  
  def onSpined():Unit
  
  //---------------------------------------------------------------

  valueCompo = new ValueCompoNumber {
    def valueText = DiffItemRow.this._valueTxt
      
    // Values assigned directly through the setter are not clamped, so a magnitude above 99999 is
    // flagged here.
    def isError = {
      if (isUnselected) false
      else DiffItemRow.this._valueOpt match {
        case None => true
        case Some(a) if a.abs > 99999 =>true
        case _ =>false
      }
    }
    
    def isSelected = DiffItemRow.this.isSelected
    
    def signum:Int = 0
    
    def onSpin(amount:Int) = DiffItemRow.this.spinUnit(amount)
    def isReadOnly = !parent.isEnabled
  }
}

abstract class RateDiffItemRow(_title:String) extends FormSpinItemLayout(_title) {

  def cp:CP
  
  private var _valueOpt:Option[Long] = None
  def valueOpt = _valueOpt
  /**
   * The text stays empty while cp is null, even when a value is present.
   */
  def valueOpt_=(v:Option[Long]) = {
    this._valueOpt = v
    _valueTxt = v match {
      case Some(a) if cp != null =>new RDecimal(a, cp.pipsFlen).formatString
      case _ => ""
    }
  }
  
  private var _valueTxt = ""
  
  //---------------------------------------------------------------
  
  override def spinUnit(unit:Int) = {
    // Steps one raw unit within ±getMaxValue.
    if (isSelected) {
      val rateKetaMax = getMaxValue()
      val spinMax = rateKetaMax
      val spinMin = -rateKetaMax
      valueOpt = valueOpt.map(a => (a + unit) max spinMin min spinMax)

      valueCompo.repaint()
      onSpined()
    }
  }
  
  /**
   * The digit 9 repeated Config.rateKeta - 1 times, computed once, e.g. rateKeta 5 gives 9999.
   * rateKeta must be 2..10 for toInt to succeed.
   */
  private lazy val maxValueCache = Iterator.continually('9').take(Config.rateKeta-1).mkString.toInt
  def getMaxValue():Int = maxValueCache
  
  def onSpined():Unit
  
  //---------------------------------------------------------------

  valueCompo = new ValueCompoNumber {
    def valueText = RateDiffItemRow.this._valueTxt
      
    // The value is in error when empty or beyond the same bound that spinUnit uses.
    def isError = {
      if (isUnselected) false
      else RateDiffItemRow.this._valueOpt match {
        case None => true
        case Some(a) if a.abs > getMaxValue =>true
        case _ =>false
      }
    }
    
    def isSelected = RateDiffItemRow.this.isSelected
    
    def signum:Int = 0
    
    def onSpin(amount:Int) = RateDiffItemRow.this.spinUnit(amount)
    def isReadOnly = !parent.isEnabled
  }
}


abstract class DiffPipsItemRow(_title:String) extends FormSpinItemLayout(_title) {
  
  def cp:CP

  /**
   * Holds the pips count scaled by 10^cp.pipsFlen, e.g. 3 pips with pipsFlen 1 is stored as 30.
   */
  private var _valueOpt:Option[Long] = None
  def valueOpt = _valueOpt
  /**
   * Caches two texts: the full decimal, and the whole-pips part (toInt at scale 0) that is shown
   * while the row is selected.
   */
  def valueOpt_=(v:Option[Long]) = {
    this._valueOpt = v
    _valueTxt = v match {
      case Some(a) if cp != null => new RDecimal(a, cp.pipsFlen).formatString
      case _ => ""
    }
    _selectedValueTxt = v match {
      case Some(a) if cp != null => new RDecimal(new RDecimal(a, cp.pipsFlen).toInt, 0).formatString
      case _ => ""
    }
  }
  
  /**
   * Returns None when cp is null or there is no value; otherwise the scaled value as an RDecimal
   * at pipsFlen, passed through float(0).
   */
  def getPips():Option[RDecimal] = {
    if (cp == null) return None
    valueOpt.map(new RDecimal(_, cp.pipsFlen).float(0))
  }
  
  /**
   * Inverse of the scaling: Some(3) with pipsFlen 1 stores 30, while None or a null cp clears the
   * value.
   */
  def setPips(pips:Option[Int]):Unit = {
    valueOpt = Option(cp).flatMap{c=>pips.map{v=>(BigDecimal(10).pow(c.pipsFlen)*v).toLong}}
  }
  
  def acceptMinus:Boolean
  
  private var _valueTxt = ""
  private var _selectedValueTxt = ""
  
  //---------------------------------------------------------------
  
  override def spinUnit(unit:Int) = {
    if (isSelected && cp != null) {
      // A step is one whole pip, 10^pipsFlen raw units, e.g. 30 becomes 40 with pipsFlen 1. It is
      // clamped to ±99999 pips, or from 1 pip upward when minus is not accepted.
      val unit_ = BigDecimal(10).pow(cp.pipsFlen) * unit
      val spinMax = BigDecimal(99999) * BigDecimal(10).pow(cp.pipsFlen)
      val spinMin = if (acceptMinus) BigDecimal(-99999) * BigDecimal(10).pow(cp.pipsFlen) else BigDecimal(1) * BigDecimal(10).pow(cp.pipsFlen)
      this.valueOpt = this.valueOpt.map(a => ((a + unit_) max spinMin min spinMax).toLong)

      valueCompo.repaint()
      onSpined()
    }
  }
  
  def onSpined():Unit
  
  //---------------------------------------------------------------

  valueCompo = new ValueCompoNumber {
    // Shows whole pips while selected and the full decimal otherwise.
    def valueText = if (isSelected) DiffPipsItemRow.this._selectedValueTxt else DiffPipsItemRow.this._valueTxt
      
    // With no cp the bound cannot be computed, so the value counts as an error.
    def isError = {
      if (isUnselected) false
      else if (cp == null) true
      else DiffPipsItemRow.this._valueOpt match {
        case None => true
        case Some(a) if a.abs > (BigDecimal(99999) * BigDecimal(10).pow(cp.pipsFlen)).toLong =>true
        case _ =>false
      }
    }
    
    def isSelected = DiffPipsItemRow.this.isSelected
    
    def signum:Int = 0
    
    def onSpin(amount:Int) = DiffPipsItemRow.this.spinUnit(amount)
    def isReadOnly = !parent.isEnabled
  }
}


  //---------------------------------------------------------------

  
/** バリュー部のUI */
trait ValueCompo extends StyleCompo {
  styleId = 'orderitem_value
  /**
   * Defaults to styleId when the trait initialises; ValueCompoNumber reassigns it to
   * 'orderitem_unit.
   */
  protected var unitStyleId:Symbol = styleId
  
  // エラー表示するか
  def isError:Boolean
  
  // 値のテキスト
  def valueText:String
  
  //------------------------------------------------------------------
  
  padding(0, 0, 0, 0)
  
  // レンダラ
  val render = new Render.Unit
  // Inner spacing of the renderer, separate from the component's own padding, which is zero.
  render.padding(0, 2, 6, 0)
  
  /**
   * Rebuilds the renderer's three style helpers from the current ids on every style change.
   */
  override def onChangeStyle() = {
    super.onChangeStyle()
    render.style = new StyleHelper(styleId)
    render.valueStyle = new StyleHelper(styleId)
    render.unitStyle = new StyleHelper(unitStyleId)
    render.reloadStyle()
  }
}

object ValueCompo {
  
  /**
   * Draws a bracket in the border colour: a 1-pixel bottom line plus 3-pixel ticks at both ends
   * above it. Nothing is drawn when border is null.
   */
  def drawFrame(c:StyleCompo, g:UI.Graph) = {
    
    val w = c.client.w 
    val h = c.client.h
      
    // 枠の描画
    Option(c.border) foreach {color =>
      val by = h - 1
      val s = 3
      g.color = color
      g.g2.fillRect(0, by - s, 1, s)
      g.g2.fillRect(w -1, by - s, 1, s)
      g.g2.fillRect(0, by, w, 1)
    }
  }
}

/** ラベル表示のバリュー部コンポーネント */
abstract class ValueCompoLabel extends ValueCompo with Unclickable {
  
  styleId = 'orderitem_value
  
  //------------------------------------------------------------------
  
  override def paint(g:UI.Graph) {
    
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    
    // 値の描画
    render.isError = isError
    render.value = valueText
    // Read-only label variant: no background fill and no frame, just the value and its error
    // state.
    render.paint(g, x, y, w, h)
  }
}

/** テキスト入力のバリュー部コンポーネント */
abstract class ValueCompoInput extends FullStyle with ValueCompo {
  
  styleId = 'orderitem_input

  /**
   * Both are null until onChangeStyle has run once.
   */
  var readOnlyValueStyle:StyleHelper = _
  var editableValueStyle:StyleHelper = _
  
  def isReadOnly:Boolean
  /**
   * Enabled state follows isReadOnly, which ties the component into the parent's read-only switch.
   */
  override def isEnabled = !isReadOnly
    
  override def onChangeStyle() = {
    super.onChangeStyle()
    readOnlyValueStyle = new StyleHelper('orderitem_value)
    readOnlyValueStyle.reload()
    
    editableValueStyle = new StyleHelper('orderitem_input)
    editableValueStyle.reload()
  }
  
  //------------------------------------------------------------------
  
  override def paint(g:UI.Graph) {
    
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    // 背景塗り潰し
    Option(getBgColor) foreach {bg =>
      g.color = bg
      // Fills the whole client area at the current scroll origin.
      g.sg.fillRect(scrollLeft, scrollTop, client.w, client.h)
    }
    
    // 値の描画
    render.isError = isError
    render.value = valueText
    // Editable values use the input style; read-only values use the plain value style.
    render.valueStyle = if (!isReadOnly) editableValueStyle else readOnlyValueStyle
    render.paint(g, x, y, w, h)

    // 枠の描画
    if (! isReadOnly) ValueCompo.drawFrame(this, g)
  }
}
/** 数値のバリュー部コンポーネント */
abstract class ValueCompoNumber extends FullStyle with ValueCompo {
  
  styleId = 'orderitem_input
  unitStyleId = 'orderitem_unit
  // Base renderer style, set directly here; onChangeStyle in ValueCompo replaces it again on every
  // style change.
  render.style = new StyleHelper('orderitem_value)
  
  //------------------------------------------------------------------
  
  final def onWheel(me:MouseEvent, amount:Int) = {
    // Wheel amounts are negated before spinning, and the wheel is ignored on unselected values.
    if (isSelected) onSpin(amount * -1)
  }
  
  def isSelected:Boolean
  def signum:Int
  
  def onSpin(amount:Int)
  
  def isReadOnly:Boolean
  /**
   * Overriding this to true switches both the value and unit styles to the gray helpers.
   */
  def isGrayText = false
  
  override def isEnabled = !isReadOnly
  
  //------------------------------------------------------------------
  
  var unitStyle = new StyleHelper('orderitem_unit)
  var numViewStyle = new StyleHelper('orderitem_numvalue)
  var numInputStyle = new StyleHelper('orderitem_numinput)
  var grayValueStyle = new StyleHelper('orderitem_numinput_gray)
  var grayUnitStyle = new StyleHelper('orderitem_unit_gray)
  
  /** 表示・入力時の値のスタイルと単位のスタイルを差し替えて再読み込みする */
  def changeValueStyle(_valueViewStyleId:Symbol, _valueInputStyleId:Symbol, _unitStyleId:Symbol) = {
    // The replacement helpers are reloaded by the onChangeStyle call at the end.
    numViewStyle = new StyleHelper(_valueViewStyleId)
    numInputStyle = new StyleHelper(_valueInputStyleId)
    unitStyle = new StyleHelper(_unitStyleId)
    onChangeStyle
  }
    
  /**
   * Reloads every style helper that paint may choose from.
   */
  override def onChangeStyle() = {
    super.onChangeStyle()
    
    render.reloadStyle()
    numViewStyle.reload()
    numInputStyle.reload()
    grayValueStyle.reload()
    grayUnitStyle.reload()
    unitStyle.reload()
  }
  
  //------------------------------------------------------------------
  
  override def paint(g:UI.Graph) = {
    
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    // 背景塗り潰し
    Option(getBgColor) foreach {bg =>
      g.color = bg
      g.sg.fillRect(scrollLeft, scrollTop, client.w, client.h)
    }
    
    // 値の描画
    render.unitStyle = if (isGrayText) grayUnitStyle else unitStyle
    // The signum feeds the renderer, for example the profit colour chosen in ProfitItemRow.
    render.signum = signum
    render.isError = isError
    // Style priority: gray text first, then the input style while selected, else the view style.
    render.valueStyle =
      if (isGrayText) grayValueStyle
      else if (isSelected) numInputStyle
      else numViewStyle
    render.value = valueText
    render.paint(g, x, y, w, h)

    // 枠の描画
    if (isSelected && ! isReadOnly) ValueCompo.drawFrame(this, g)
  }
}
