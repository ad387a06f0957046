/*
 * Builds the entry widgets of an order form for a currency pair: price fields kept in step with a
 * distance field and, in two variants, a computed profit, plus order-type pickers and a pip field.
 * In each price widget the user edits one row through a popup editor, and that row is then marked
 * as held in selectedRow. computeNow then fetches the pair's quote from tool.raptor.rateDB, and
 * setRate recalculates the other rows from the held one. The first variant measures distance from
 * the live bid or ask, while the second and third measure it from a given openRate. Each widget
 * saves and restores its held value through getSaveParam and applySaveParam, using short string
 * keys and an empty string for no value.
 */
package orderform

import scala.collection.mutable.HashMap

import app.CPSettingHelper
import assist.DiffInput
import assist.RateInput
import raptor.CP
import raptor.RDecimal
import raptor.RInt
import raptor.Rate
import raptor.ROrderType
import raptor.RSide
import ui.Attr
import ui.CheckBox
import ui.Compo
import ui.Event
import ui.Layout
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot
import ui.StyleCompo
import ui.UI
import ui.Unclickable

/**
 * A price row and a distance row, both measured against the live quote. The row the user last
 * edited is held, and setRate derives the other row from it each time a quote for cp arrives.
 */
class InputRateForOpen(popupRoot:PopupRoot) extends Compo with FormState {
  var cp:CP = _
  var side:RSide = _
  var otype:ROrderType = _
  
  /**
   * The held row, compared by reference against rateRow or diffRow. It stays null until init,
   * applySaveParam, setValueAsRate or a press on a row sets it, and each row's isSelected reads
   * it.
   */
  private var selectedRow:Compo = _
  
  val rateRow = new RateItemRow {
    def cp = InputRateForOpen.this.cp
    def isSelected = selectedRow eq this
    // After a spin, the other row is re-derived from the latest quote before listeners are told.
    // Spins on either row send the detail 'rate.
    def onSpined() {
      computeNow()
      fireEvent(Event('onChangeRow, InputRateForOpen.this, 'rate))
    }
  }
  
  val diffRow = new RateDiffItemRow("レート差"){
    def isSelected = selectedRow eq this
    def cp = InputRateForOpen.this.cp
    def onSpined() {
      computeNow()
      fireEvent(Event('onChangeRow, InputRateForOpen.this, 'rate))
    }
  }
  
  append(rateRow)
  append(diffRow)
  
  // Pressing the price opens a RateInput editor and makes this row the held one. For BACSASI
  // orders (time variants folded by OrderForm.jikanMatome) the editor gets the opposite side;
  // every other type passes side as it is.
  rateRow.valueCompo.onPress {e =>
    selectedRow = rateRow
    val ed = {
      val _otype = {
        val tpe = OrderForm.jikanMatome(otype)
        if(ROrderType.BACSASI == tpe){
          RSide.opposite(side)
        } else {
          side
        }
      }
      RateInput(rateRow.value, cp, _otype)
    }
    // The default is computed only when the editor asks for it: the current quote offset by the
    // configured distance. It is null when rateDB has no quote for cp.
    ed.initValue = () => getinitValuePrice().getOrElse(null)
    // Runs when the editor is confirmed: it stores the new price, recomputes the distance,
    // repaints and fires 'onChangeRow with the pressed component as the source.
    val popup = new Popup(ed, {_ =>
      rateRow.value = ed.getValue()
      rateRow.valueCompo.isRollover = false
      computeNow()
      rateRow.repaint()
      fireEvent(Event('onChangeRow, e.target, 'rate))      
    })
    val loc = PopupLocater.withOffsetterOnBase(rateRow.valueCompo, ed, 0,0)
    popupRoot.showAsContext(tool, popup, loc)
    // The whole widget is repainted, not just the row, because the held row changed and both rows
    // draw their selection from selectedRow.
    InputRateForOpen.this.repaint()
  }
  
  // The distance editor starts from the current distance as an Int, shown with the pair's pip
  // fraction length. It offers the configured default distance.
  diffRow.valueCompo.onPress {e =>
    selectedRow = diffRow
    val ed = DiffInput.forRateDiff(diffRow.valueOpt.map(_.toInt), cp.pipsFlen)
    ed.initValue = () => Some(getInitValueDiff())
    val popup = new Popup(ed, {_ =>
      diffRow.valueOpt = ed.getValueAsInt().map(_.toLong)
      diffRow.valueCompo.isRollover = false
      // The price is rebuilt from the new distance and the current quote. With no quote for cp,
      // the price row keeps its old value.
      tool.raptor.rateDB.rate(cp) foreach {setRate(_)}
      diffRow.repaint()
      fireEvent(Event('onChangeRow, e.target, 'pips))
    })
    val loc = PopupLocater.withOffsetterOnBase(diffRow.valueCompo, ed, 0,0)
    popupRoot.showAsContext(tool, popup, loc)
    InputRateForOpen.this.repaint()
  }
  
  private val layout = Layout.pList(2,
      Layout.pCompo(rateRow),
      Layout.pCompo(diffRow)
  )
  // Size is the stacked size of the two rows plus this widget's padding on each axis.
  onMeasure = () => {
    val (w,h) = Layout.measureVertical(0,0, layout)
    (w+padding.left_right, h+padding.top_bottom)
  }
  onLayout = () => {
    val x = this.padding.left
    val y = this.padding.top
    Layout.layoutVertical(x, y, layout)
  }

  /**
   * This can be null when no price was entered or when the price was derived while no quote
   * existed.
   */
  def value = rateRow.value

  /**
   * Holding the price row makes the next setRate derive the distance from this price rather than
   * the other way round.
   */
  def setValueAsRate(price:RDecimal) {
    selectedRow = rateRow
    rateRow.value = price
    computeNow()
  }

  /**
   * The listener receives the detail symbol of each 'onChangeRow event: 'rate from spins and the
   * price popup, 'pips from the distance popup.
   */
  def onChange(f: ( Symbol) => Unit) = {
    this.on('onChangeRow){e => f(e.detail.asInstanceOf[Symbol])}
  }
  
  /**
   * Key "r" restores a price and "d" a distance; an empty string clears the row. If both keys are
   * present, "d" is applied last, so the distance row ends up held. A value that is not a String
   * matches no case and throws a MatchError.
   */
  def applySaveParam(p:Map[String,Any]) {
    p.get("r").map{
      case ""=>null
      case v:String=>RDecimal(v)
    }.foreach{r =>
      rateRow.value = r
      selectedRow = rateRow
    }
    p.get("d").map{
      case ""=>None
      case v:String=>Some(v.toLong)
    }.foreach{r =>
      diffRow.valueOpt = r
      selectedRow = diffRow
    }

    // Re-derives the row that was not restored, if a quote is available.
    computeNow()
  }
  /**
   * Only the held row is written, under "r" or "d", with "" for an empty value. The result is an
   * empty map when nothing is held, and it feeds back into applySaveParam unchanged.
   */
  def getSaveParam():Map[String,Any] = {
    val p = HashMap.empty[String,Any]
    selectedRow match {
      case null =>
      case row if row eq rateRow =>
        p += ("r" -> (Option(rateRow.value).map(_.toString).getOrElse("")))
      case row if row eq diffRow =>
        p += ("d" -> (diffRow.valueOpt.map(_.toString).getOrElse("")))
    }
    p.toMap
  }

  /**
   * The configured default distance for this pair and order type, in the same integer units that
   * diffToRate adds to the quote's raw value.
   */
  private def getInitValueDiff():Int = {
    OrderForm.getInitDiff(tool, cp, otype)    
  }
  /**
   * None when rateDB has no quote for cp.
   */
  private def getinitValuePrice():Option[RDecimal] = {
    val diff = getInitValueDiff()
    tool.raptor.rateDB.rate(cp).map{rate =>
      diffToRate(rate, diff)
    }    
  }

  /**
   * Fills the held row with its default, choosing the price row when nothing is held yet. The
   * default is the configured distance itself, or the quote shifted by it. setRate then fills the
   * other row.
   */
  def init() {
    if(selectedRow == null) selectedRow = rateRow
    val diff = OrderForm.getInitDiff(tool, cp, otype)
    val rate = tool.raptor.rateDB.rate(cp)
    val price = rate.map{rate =>
      diffToRate(rate, diff)
    }.getOrElse(null)
    if(selectedRow eq rateRow){
      rateRow.value = price
      rateRow.repaint()
    } else if(selectedRow eq diffRow){
      // diff is an Int, so this always yields Some.
      diffRow.valueOpt = Option(diff).map(_.toLong)
      diffRow.repaint()
    }
    rate foreach(setRate(_))
  }
  def onInit() {
  }

  override def onShow(){
    computeNow()
  }
  /**
   * Does nothing when rateDB has no quote for cp, which leaves the derived row as it was.
   */
  def computeNow(){
    tool.raptor.rateDB.rate(cp) foreach {setRate(_)}
  }

  // Distance between the market rate and the given price, in units of the pair's effective digits
  private def rateToDiff(rate:Rate, price:RDecimal):Option[Long] = {
    // The sign is chosen so that a positive result means the price lies on the side the order type
    // expects. Example: BUY SASI with ask 110.250 and price 110.200 gives 0.050. Any order type
    // that is not SASI, CSASI or BACSASI gives null, which becomes None.
    val diff:BigDecimal = (side, OrderForm.jikanMatome(otype)) match {
      case (RSide.BUY, ROrderType.SASI) => rate.ask.toBigDecimal - price.toBigDecimal
      case (RSide.BUY, ROrderType.CSASI) => price.toBigDecimal - rate.ask.toBigDecimal 
      case (RSide.BUY, ROrderType.BACSASI) => price.toBigDecimal - rate.bid.toBigDecimal 
      case (RSide.SELL, ROrderType.SASI) => price.toBigDecimal - rate.bid.toBigDecimal 
      case (RSide.SELL, ROrderType.CSASI) => rate.bid.toBigDecimal - price.toBigDecimal
      case (RSide.SELL, ROrderType.BACSASI) => rate.ask.toBigDecimal - price.toBigDecimal
      case _ => null
    }
    // Scales to an integer and truncates toward zero. With decimalEffectiveDigit 3, 0.050 becomes
    // 50.
    Option(diff).map{a => (a * BigDecimal(10).pow(cp.decimalEffectiveDigit)).toLong}
  }
  /**
   * Inverse of rateToDiff. It works on the quote's raw integer value and keeps the quote's
   * fraction length. Example: BUY SASI with ask value 110250, flen 3 and diff 50 gives 110200 at
   * flen 3, which is 110.200. Unmatched order types return null.
   */
  private def diffToRate(rate:Rate, diff:Long):RDecimal = {
    (side, OrderForm.jikanMatome(otype)) match {
      case (RSide.BUY, ROrderType.SASI) => RDecimal(rate.ask.value - diff, rate.ask.flen) 
      case (RSide.BUY, ROrderType.CSASI) => RDecimal(rate.ask.value + diff, rate.ask.flen)  
      case (RSide.BUY, ROrderType.BACSASI) => RDecimal(rate.bid.value + diff, rate.bid.flen)
      case (RSide.SELL, ROrderType.SASI) => RDecimal(rate.bid.value + diff, rate.bid.flen)
      case (RSide.SELL, ROrderType.CSASI) => RDecimal(rate.bid.value - diff, rate.bid.flen)
      case (RSide.SELL, ROrderType.BACSASI) => RDecimal(rate.ask.value - diff, rate.ask.flen)
      case _ => null
    }
  }
  
  /**
   * Quotes for other pairs are ignored. A held price derives the distance; a held distance derives
   * the price. An empty held row clears the other row, and nothing changes while no row is held.
   */
  def setRate(rate:Rate){
    if(rate.cp != cp) return 
      
    if(selectedRow eq rateRow){
      Option(rateRow.value) match {
        case Some(inrate) => {
          diffRow.valueOpt = rateToDiff(rate, inrate)
          diffRow.repaint()
        }
        case None => {
          diffRow.valueOpt = None
          diffRow.repaint()
        }
      }
    } else if(selectedRow eq diffRow){
      diffRow.valueOpt match {
        case Some(diff) => {
          rateRow.value = diffToRate(rate, diff)
          rateRow.repaint()
        }
        case None => {
          rateRow.value = null
          rateRow.repaint()
        }
      }
    }

  }  
}

/**
 * Price, pip distance and a read-only profit, all measured from openRate rather than the live
 * quote. A quote for cp arriving through setRate only triggers the recalculation; its bid and ask
 * are not read. Profit uses lot as the quantity.
 */
class InputRateForOpen2(popupRoot:PopupRoot) extends Compo with FormState {
  var cp:CP = _
  var side:RSide = _
  var otype:ROrderType = _
  var lot:Int = 0
  /**
   * Starts as null rather than None, so it must be assigned before init, a press on the price row
   * or any setRate call reaches openRate.map.
   */
  var openRate:Option[RDecimal] = _
  
  private var selectedRow:Compo = _
  
  val rateRow = new RateItemRow {
    def cp = InputRateForOpen2.this.cp
    def isSelected = selectedRow eq this
    def onSpined() {
      computeNow()
    }
  }
  
  val profitRow = new ProfitItemRow{
    def isSelected = selectedRow eq this
    def onSpined() {
      computeNow()
    }    
  }
  // The profit row only displays the computed result and takes no input.
  profitRow.isEnabled = false
  profitRow.valueCompo.isEnabled = false

  val diffRow = new DiffPipsItemRow("pip差"){
    def cp = InputRateForOpen2.this.cp
    def isSelected = selectedRow eq this
    override def acceptMinus = false
    def onSpined() {
      computeNow()
    }
  }

  append(rateRow)
  append(diffRow)
  append(profitRow)

  // Same flow as the first widget's price popup, but the default comes from openRate, and
  // confirming calls setRate directly.
  rateRow.valueCompo.onPress {e =>
    selectedRow = rateRow
    val ed = {
      val _otype = {
        val tpe = jikanMatome(otype)
        if(ROrderType.BACSASI == tpe){
          RSide.opposite(side)
        } else {
          side
        }
      }
      RateInput(rateRow.value, cp, _otype)
    }
    ed.initValue = () => getinitValuePrice().getOrElse(null)
    val popup = new Popup(ed, {_ =>
      rateRow.value = ed.getValue()
      rateRow.valueCompo.isRollover = false
      tool.raptor.rateDB.rate(cp) foreach {setRate(_)}
      rateRow.repaint()
      fireEvent(Event('onChangeRow, e.target, 'rate))
    })
    val loc = PopupLocater.withOffsetterOnBase(rateRow.valueCompo, ed, 0,0)
    popupRoot.showAsContext(tool, popup, loc)
    this.repaint()
  }
  
  diffRow.valueCompo.onPress {e =>
    selectedRow = diffRow
    // The editor works in whole pips. The default is the configured distance read at the pair's
    // pip fraction length and reduced to an integer through float(0).
    val ed = DiffInput.forPip(diffRow.getPips.map(_.toInt))
    ed.initValue = () => Some(RDecimal(getInitValueDiff(), cp.pipsFlen).float(0).toInt)
    val popup = new Popup(ed, {_ =>
      diffRow.setPips(ed.getValueAsInt())
      diffRow.valueCompo.isRollover = false
      tool.raptor.rateDB.rate(cp) foreach {setRate(_)}
      diffRow.repaint()
      fireEvent(Event('onChangeRow, e.target, 'pips))
    })
    val loc = PopupLocater.withOffsetterOnBase(diffRow.valueCompo, ed, 0,0)
    popupRoot.showAsContext(tool, popup, loc)
    this.repaint()
  }
  
  private val layout = Layout.pList(2,
      Layout.pCompo(rateRow),
      Layout.pCompo(diffRow),
      Layout.pCompo(profitRow)
  )
  onMeasure = () => {
    val (w,h) = Layout.measureVertical(0,0, layout)
    (w+padding.left_right, h+padding.top_bottom)
  }
  onLayout = () => {
    val x = this.padding.left
    val y = this.padding.top
    Layout.layoutVertical(x, y, layout)
  }

  /**
   * The current distance as reported by the diff row in pips.
   */
  def pipsa:Option[RDecimal] = diffRow.getPips

  def value:RDecimal = rateRow.value

  def setValueAsRate(price:RDecimal) {
    selectedRow = rateRow
    rateRow.value = price
    computeNow()
  }

  /**
   * Holding the distance row makes the next setRate derive the price and profit from this pip
   * value.
   */
  def setValueAsPipsa(pip:RInt) {
    selectedRow = diffRow
    diffRow.setPips(Option(pip.asInt))
    computeNow()
  }
  /**
   * Accepts only 'rate and 'pips, the same symbols getHoldItem returns for those rows.
   */
  def setHoldItem(id:Symbol){
    id match {
      case Symbol("rate") => selectedRow = rateRow
      case Symbol("pips") => selectedRow = diffRow
    }
  }
  def getHoldItem:Symbol = {
    selectedRow match {
      case row if row eq rateRow => 'rate
      case row if row eq diffRow => 'pips
    }
  }

  def onChange(f: ( Symbol) => Unit) = {
    this.on('onChangeRow){e => f(e.detail.asInstanceOf[Symbol])}
  }
  
  /**
   * Keys "r", "p" and "d" are applied in that order, so the last one present decides which row is
   * held. An empty string clears the row.
   */
  def applySaveParam(p:Map[String,Any]) {
    p.get("r").map{
      case ""=>null
      case v:String=>RDecimal(v)
    }.foreach{r =>
      rateRow.value = r
      selectedRow = rateRow
    }
    p.get("p").map{
    case ""=>None
    case v:String=>Some(v.toLong)
  }.foreach{r =>
    profitRow.valueOpt = r
    selectedRow = profitRow
  }
    p.get("d").map{
      case ""=>None
      case v:String=>Some(v.toLong)
    }.foreach{r =>
      diffRow.valueOpt = r
      selectedRow = diffRow
    }

    computeNow()
  }
  /**
   * Writes only the held row's key: "r", "p" or "d".
   */
  def getSaveParam():Map[String,Any] = {
    val p = HashMap.empty[String,Any]
    selectedRow match {
      case null =>
      case row if row eq rateRow =>
        p += ("r" -> (Option(rateRow.value).map(_.toString).getOrElse("")))
      case row if row eq profitRow =>
        p += ("p" -> (profitRow.valueOpt.map(_.toString).getOrElse("")))
      case row if row eq diffRow =>
        p += ("d" -> (diffRow.valueOpt.map(_.toString).getOrElse("")))
    }
    p.toMap
  }

  private def getInitValueDiff():Int = {
    OrderForm.getInitDiff(tool, cp, otype)    
  }
  /**
   * None when openRate is unset.
   */
  private def getinitValuePrice():Option[RDecimal] = {
    val diff = getInitValueDiff()
    openRate.map{openRate =>
      diffToRate(openRate, diff)
    }    
  }

  /**
   * Fills the held row from the configured distance. It calls no setRate, so the other rows are
   * filled by a later computeNow, such as the one in onShow.
   */
  def init() {
    if(selectedRow == null) selectedRow = rateRow
    val diff = OrderForm.getInitDiff(tool, cp, otype)
    val price = openRate.map{openRate =>
      diffToRate(openRate, diff)
    }.getOrElse(null)
    selectedRow match {
      case row if row eq rateRow =>
        rateRow.value = price
        rateRow.repaint()
      case row if row eq diffRow =>
        diffRow.valueOpt = Option(diff).map(_.toLong)
        diffRow.repaint()
    }
  }
  /**
   * Resets the held row to the price row.
   */
  def onInit() {
    selectedRow = rateRow
  }

  override def onShow(){
    computeNow()
  }
  def computeNow(){
    tool.raptor.rateDB.rate(cp) foreach {setRate(_)}
  }

  // Time-conditioned order types are treated like their plain counterparts
  private def jikanMatome(_otype:ROrderType):ROrderType = {
    _otype match {
      case ROrderType.TSASI => ROrderType.SASI
      case ROrderType.TCSASI => ROrderType.CSASI
      case ROrderType.TNARI => ROrderType.NARI
      case tpe => tpe
    }    
  }

  /**
   * Distance from the opening price. The case only picks which way to subtract, and abs then drops
   * the sign, so the result is never negative. Example: BUY SASI with open 110.250 and price
   * 110.200 gives 50 at decimalEffectiveDigit 3; a price of 110.300 also gives 50.
   */
  private def rateToDiff(openPrice:RDecimal, price:RDecimal):Option[Long] = {
    val diff:BigDecimal = (side, jikanMatome(otype)) match {
      case (RSide.BUY, ROrderType.SASI) => openPrice.toBigDecimal - price.toBigDecimal
      case (RSide.BUY, ROrderType.CSASI) => price.toBigDecimal - openPrice.toBigDecimal 
      case (RSide.BUY, ROrderType.BACSASI) => price.toBigDecimal - openPrice.toBigDecimal 
      case (RSide.SELL, ROrderType.SASI) => price.toBigDecimal - openPrice.toBigDecimal 
      case (RSide.SELL, ROrderType.CSASI) => openPrice.toBigDecimal - price.toBigDecimal
      case (RSide.SELL, ROrderType.BACSASI) => openPrice.toBigDecimal - price.toBigDecimal
      case _ => null
    }
    Option(diff).map{a => (a.abs * BigDecimal(10).pow(cp.decimalEffectiveDigit)).toLong}
  }
  private def diffToRate(openPrice:RDecimal, diff:Long):RDecimal = {
    // The open price is scaled to an integer at the pair's effective digits and truncated.
    // Example: 110.25 at 3 digits becomes 110250.
    val _openPrice = (openPrice.toBigDecimal * BigDecimal(10).pow(cp.decimalEffectiveDigit)).toLong
    val digit = cp.decimalEffectiveDigit
    (side, jikanMatome(otype)) match {
      case (RSide.BUY, ROrderType.SASI) => RDecimal(_openPrice - diff, digit) 
      case (RSide.BUY, ROrderType.CSASI) => RDecimal(_openPrice + diff, digit)  
      case (RSide.BUY, ROrderType.BACSASI) => RDecimal(_openPrice + diff, digit)
      case (RSide.SELL, ROrderType.SASI) => RDecimal(_openPrice + diff, digit)
      case (RSide.SELL, ROrderType.CSASI) => RDecimal(_openPrice - diff, digit)
      case (RSide.SELL, ROrderType.BACSASI) => RDecimal(_openPrice - diff, digit)
      case _ => null
    }
  }
  
  /**
   * A held price yields the distance (None without openRate) and the profit via
   * OpenOrderForm.computeDiffForProfit and OrderForm.computeProfitByDiff with lot. A held distance
   * yields the price and profit, or the profit alone when openRate is unset.
   */
  def setRate(rate:Rate){
    if(rate.cp != cp) return 
    
    selectedRow match {
      case row if row eq rateRow =>
      Option(rateRow.value) match {
        case Some(inrate) => {
          diffRow.valueOpt = openRate.flatMap{openRate=>
              rateToDiff(openRate, inrate)
          }
          diffRow.repaint()
          profitRow.valueOpt = if(openRate.isDefined && inrate != null){
            val diff = OpenOrderForm.computeDiffForProfit(openRate.get, inrate, side)
            val qty = lot
            Some(OrderForm.computeProfitByDiff(tool.raptor, cp, diff, qty))
          } else {None}
          profitRow.repaint()
        }
        case None => {
          diffRow.valueOpt = None
          diffRow.repaint()
          profitRow.valueOpt = None
          profitRow.repaint()
        }
      }
      case row if row eq diffRow =>
      diffRow.valueOpt match {
        case Some(diff) => {
          openRate match {
            case Some(openRate) => {
              val price = diffToRate(openRate, diff)
              rateRow.value = price
              rateRow.repaint()
              profitRow.valueOpt = if(price != null){
                val diff = OpenOrderForm.computeDiffForProfit(openRate, price, side)
                val qty = lot
                Some(OrderForm.computeProfitByDiff(tool.raptor, cp, diff, qty))
              } else {None}
              profitRow.repaint()
            }
            // With no opening price, the profit is estimated from the distance alone. The pips are
            // scaled down by the effective digits, positive for SASI and negative otherwise.
            // Example: 50 at 3 digits gives 0.05 for SASI and -0.05 for CSASI. The price row is
            // left as it was.
            case _ =>
              val diff2 = (jikanMatome(otype) match {
                case ROrderType.SASI => BigDecimal(diff) * BigDecimal(10).pow(-cp.decimalEffectiveDigit) 
                case ROrderType.CSASI => BigDecimal(diff) * BigDecimal(10).pow(-cp.decimalEffectiveDigit) * BigDecimal(-1)
                case _ => BigDecimal(diff) * BigDecimal(10).pow(-cp.decimalEffectiveDigit) * BigDecimal(-1)
              })
              profitRow.valueOpt = Some(OrderForm.computeProfitByDiff(tool.raptor, cp, diff2, lot))
              profitRow.repaint()
          }
          
        }
        // An empty distance clears both the price and the profit.
        case None => {
          rateRow.value = null
          rateRow.repaint()
          profitRow.valueOpt = None
          profitRow.repaint()
        }
      }
    }
  }
}

/**
 * A price row and a read-only profit relative to openRate, which starts as None. Only a held price
 * row drives recalculation; the quote passed to setRate serves only as a trigger for the pair.
 */
class InputRateForOpen3(popupRoot:PopupRoot) extends Compo with FormState {
  var cp:CP = _
  var side:RSide = _
  var otype:ROrderType = _
  var lot:Int = 0
  var openRate:Option[RDecimal] = None
  
  private var selectedRow:Compo = _
  
  val rateRow = new RateItemRow {
    def cp = InputRateForOpen3.this.cp
    def isSelected = selectedRow eq this
    def onSpined() {
      computeNow()
    }
  }
  
  val profitRow = new ProfitItemRow{
    def isSelected = selectedRow eq this
    def onSpined() {
      computeNow()
    }    
  }
  profitRow.isEnabled = false
  profitRow.valueCompo.isEnabled = false
  
  append(rateRow)
  append(profitRow)

  rateRow.valueCompo.onPress {e =>
    selectedRow = rateRow
    val ed = {
      val _otype = {
        val tpe = OrderForm.jikanMatome(otype)
        if(ROrderType.BACSASI == tpe){
          RSide.opposite(side)
        } else {
          side
        }
      }
      RateInput(rateRow.value, cp, _otype)
    }
    // The default is openRate shifted by the configured distance, or null when openRate is None.
    ed.initValue = () => getInitRate().getOrElse(null)
    val popup = new Popup(ed, {_ =>
      rateRow.value = ed.getValue()
      rateRow.valueCompo.isRollover = false
      tool.raptor.rateDB.rate(cp) foreach {setRate(_)}
      rateRow.repaint()
    })
    val loc = PopupLocater.withOffsetterOnBase(rateRow.valueCompo, ed, 0,0)
    popupRoot.showAsContext(tool, popup, loc)
    this.repaint()
  }
  
  private val layout = Layout.pList(2,
      Layout.pCompo(rateRow),
      Layout.pCompo(profitRow)
  )
  onMeasure = () => {
    val (w,h) = Layout.measureVertical(0,0, layout)
    (w+padding.left_right, h+padding.top_bottom)
  }
  onLayout = () => {
    val x = this.padding.left
    val y = this.padding.top
    Layout.layoutVertical(x, y, layout)
  }

  def value:RDecimal = rateRow.value

  /**
   * Key "r" restores the price and holds its row, then key "p" restores the profit and holds the
   * profit row. While the profit row is held, setRate leaves the profit as restored.
   */
  def applySaveParam(p:Map[String,Any]) {
    p.get("r").map{
      case ""=>null
      case v:String=>RDecimal(v)
    }.foreach{r =>
	  rateRow.value = r
      selectedRow = rateRow
    }
    p.get("p").map{
    case ""=>None
    case v:String=>Some(v.toLong)
  }.foreach{r =>
    profitRow.valueOpt = r
    selectedRow = profitRow
  }
    computeNow()
  }
  /**
   * Writes "r" or "p" for the held row, and nothing when no row is held.
   */
  def getSaveParam():Map[String,Any] = {
    val p = HashMap.empty[String,Any]
    selectedRow match {
      case null =>
      case row if row eq rateRow =>
        p += ("r" -> (Option(rateRow.value).map(_.toString).getOrElse("")))
      case row if row eq profitRow =>
        p += ("p" -> (profitRow.valueOpt.map(_.toString).getOrElse("")))
    }
    p.toMap
  }

  /**
   * The default price is written only when the price row is held. computeNow then recalculates the
   * profit from it.
   */
  def init() {
    if(selectedRow == null) selectedRow = rateRow
    if(selectedRow eq rateRow){
      rateRow.value = getInitRate().getOrElse(null)
      rateRow.repaint()
    }
    computeNow()
  }
  
  /**
   * Shifts openRate's raw integer value by the configured distance and keeps openRate's fraction
   * length. Example: SELL SASI with value 110250, flen 3 and diff 50 gives 110300. Unmatched order
   * types map to null inside Some.
   */
  private def getInitRate():Option[RDecimal] = {
    val diff = OrderForm.getInitDiff(tool, cp, otype)
	openRate.map{openRate => 
	  (side, OrderForm.jikanMatome(otype)) match {
      case (RSide.BUY, ROrderType.SASI) => RDecimal(openRate.value - diff, openRate.flen) 
      case (RSide.BUY, ROrderType.CSASI) => RDecimal(openRate.value + diff, openRate.flen)  
      case (RSide.BUY, ROrderType.BACSASI) => RDecimal(openRate.value + diff, openRate.flen)
      case (RSide.SELL, ROrderType.SASI) => RDecimal(openRate.value + diff, openRate.flen)
      case (RSide.SELL, ROrderType.CSASI) => RDecimal(openRate.value - diff, openRate.flen)
      case (RSide.SELL, ROrderType.BACSASI) => RDecimal(openRate.value - diff, openRate.flen)
      case _ => null
	  }
	}    
  }
  
  def onInit() {
    selectedRow = rateRow
  }

  override def onShow(){
    computeNow()
  }
  def computeNow(){
    tool.raptor.rateDB.rate(cp) foreach {setRate(_)}
  }
  
  // Quotes for other pairs are ignored. With the price row held, the profit is recalculated from
  // openRate, price, side and lot, or cleared when the price or openRate is missing.
  def setRate(rate:Rate){
    if(rate.cp != cp) return 
    
    if(selectedRow eq rateRow){
      Option(rateRow.value) match {
        case Some(inrate) => {
          profitRow.valueOpt = openRate.map{openRate =>
            val diff = OpenOrderForm.computeDiffForProfit(openRate, inrate, side)
            val qty = lot
            OrderForm.computeProfitByDiff(tool.raptor, cp, diff, qty)
          }
          profitRow.repaint()
        }
        case None => {
          profitRow.valueOpt = None
          profitRow.repaint()
        }
      }
    } 
  }
}

/**
 * A horizontal rule with a fixed measured size of 514 by 1, painted as a one-pixel line in the
 * border colour of the 'dialogbox style.
 */
class CellHR2 extends Compo with StyleCompo {
  styleId = 'dialogbox
  id = 'cellhr
  
  onMeasure = () => {
    (514,1)
  }
  override def paint(g:UI.Graph){
    g.color = border
	g.sg.fillRect(0, 0, client.w, 1)
  }
}
/**
 * A checkbox beside an order-type picker. Toggling the checkbox fires 'onChangeCheck with the new
 * check state, and onChange passes that Boolean to the listener.
 */
class InputOrderTypeForOpen(popupRoot:PopupRoot) extends Compo with FormState with Unclickable {
  var side:RSide = _
  var cp:CP = _
  
  val checkbox = new CheckBox('otype, Attr('text -> ""))
  append(checkbox)
  
  val inputOtype = new InputOrderType(popupRoot)
  append(inputOtype)
    
  inputOtype.show()
  
  checkbox.onClick {_ =>
    repaint()
    fireEvent(Event('onChangeCheck, null, checkbox.isCheck))
  }
  
  /**
   * Fixed checkbox width. The measured width adds the picker's scroll width and padding, and the
   * height is a fixed 25 plus padding.
   */
  private val checkBoxWidth = 26  
  onMeasure = () => {
    checkbox.doMeasure()
    inputOtype.doMeasure()
    (checkBoxWidth + inputOtype.scroll.w + padding.left_right, 25+padding.top_bottom)
  }
  
  onLayout = () => {
    var x = this.padding.left
    val y = this.padding.top
    val w = this.client.w - padding.left_right
    val h = this.client.h - padding.top_bottom
    
    checkbox.doLayoutWith(checkBoxWidth, h)
    checkbox.offset(x,y)
    x += checkBoxWidth
    
    inputOtype.doLayoutWith(-1, h)
    inputOtype.offset(x,y)
  }

  def isUse:Boolean = checkbox.isCheck
  def isUse_=(f:Boolean) { checkbox.isCheck = f }

  def getOtype:ROrderType = inputOtype.value

  def changeOrderType(v:ROrderType) {
    inputOtype.changeOrderType(v)
  }
  
  def setReadOnly() {
    isEnabled = false
    checkbox.isEnabled = false
    inputOtype.setReadOnly()
  }

  /**
   * "u" may be a String or a Boolean. "o" must be an Int order-type code, and a type that the
   * picker does not list as selectable is ignored.
   */
  def applySaveParam(p:Map[String,Any]){
    p.get("u").map {
      case s:String => s.toBoolean
      case b:Boolean => b
    }.
    foreach{r => isUse = r}

    p.get("o").map {
      case i:Int => ROrderType.getByCode(i)
    }.
    foreach{r => 
      if(inputOtype.getSelectable().contains(r)){
        changeOrderType(r)
      }
    }
  }

  /**
   * Stores the check state as a Boolean and the type as its Int code, both forms that
   * applySaveParam accepts.
   */
  def getSaveParam():Map[String,Any] = {
    Map(
        "u" -> isUse,
        "o" -> inputOtype.value.code
    )
  } 

  def onInit(){}

  def onChange(f:(Boolean)=>Unit) = {
    on('onChangeCheck){e => f(e.detail.asInstanceOf[Boolean])}
  }

}

/**
 * Same layout and events as InputOrderTypeForOpen, but with a label fixed at SASI. selectable
 * holds only SASI, so a restored code takes effect only when it maps to SASI.
 */
class LabelOrderTypeForOpen(popupRoot:PopupRoot) extends Compo with FormState with Unclickable {
  var side:RSide = _
  var cp:CP = _
  var selectable:Seq[ROrderType.SASI.type] = Seq(ROrderType.SASI)
  
  val checkbox = new CheckBox('otype, Attr('text -> ""))
  append(checkbox)
  
  val inputOtype = new LabelOrderType(popupRoot)
  inputOtype.value = ROrderType.SASI
  append(inputOtype)
    
  inputOtype.show()
  
  checkbox.onClick {_ =>
    repaint()
    fireEvent(Event('onChangeCheck, null, checkbox.isCheck))
  }
  
  private val checkBoxWidth = 26  
  onMeasure = () => {
    checkbox.doMeasure()
    inputOtype.doMeasure()
    (checkBoxWidth + inputOtype.scroll.w + padding.left_right, 25+padding.top_bottom)
  }
  
  onLayout = () => {
    var x = this.padding.left
    val y = this.padding.top
    val w = this.client.w - padding.left_right
    val h = this.client.h - padding.top_bottom
    
    checkbox.doLayoutWith(checkBoxWidth, h)
    checkbox.offset(x,y)
    x += checkBoxWidth
    
    inputOtype.doLayoutWith(-1, h)
    inputOtype.offset(x,y)
  }

  def isUse:Boolean = checkbox.isCheck
  def isUse_=(f:Boolean) { checkbox.isCheck = f }

  def getOtype:ROrderType = inputOtype.value

  /**
   * Fires 'onChange with the new type. The onChange method below listens to 'onChangeCheck
   * instead, so it does not receive this event.
   */
  def changeOrderType(v:ROrderType) {
    inputOtype.value = v
    fireEvent(Event('onChange, this, v))
  }
  
  /**
   * Enabling or disabling this widget is passed on to both the checkbox and the label.
   */
  override def isEnabled:Boolean = _isEnabled

  override def isEnabled_=(f:Boolean){
    _isEnabled = f
    checkbox.isEnabled = f
    inputOtype.isEnabled = f
  }

  def applySaveParam(p:Map[String,Any]){
    p.get("u").map {
      case s:String => s.toBoolean
      case b:Boolean => b
    }.
    foreach{r => isUse = r}

    p.get("o").map {
      case i:Int => ROrderType.getByCode(i)
    }.
    foreach{r => 
      if(selectable.contains(r)){
        changeOrderType(r)
      }
    }
  }

  def getSaveParam():Map[String,Any] = {
    Map(
        "u" -> isUse,
        "o" -> inputOtype.value.code
    )
  } 

  def onInit(){}

  def onChange(f:(Boolean)=>Unit) = {
    on('onChangeCheck){e => f(e.detail.asInstanceOf[Boolean])}
  }

}

/**
 * A single pip-distance field edited by spinning or through a popup. The value is kept as
 * Option[Int], and its display text is recomputed whenever the value is set.
 */
class InputPip(popupRoot:PopupRoot) extends FormSpinItemLayout("pip差") with FormState {
  var cp:CP = _
  var otype:ROrderType = _
  
  private var _valueOpt:Option[Int] = None
  private var _valueTxt:String = ""
  private val acceptNegativeNumber = false
  
  valueCompo = new ValueCompoNumber{
    // Shown as an error when empty, zero or negative.
    def isError:Boolean = _valueOpt.map{ _.signum <= 0}.getOrElse(true) 
    def valueText:String = _valueTxt
    def isSelected:Boolean = true
    def signum:Int = 0   
    def onSpin(amount:Int){
      spinUnit(amount)
    }
    // The field becomes read-only whenever its parent is disabled.
    override def isReadOnly:Boolean = {
      ! parent.isEnabled
    }
  }
  // Opens the pip editor seeded with the current value. It offers the configured default for the
  // order type and stores the result on confirm.
  valueCompo.onPress{ e=>
    val ed = DiffInput.forPip(_valueOpt)
    ed.initValue = () => Some(getInitValuePip())
    val popup = new Popup(ed, {_ =>
      setValueOpt(ed.getValueAsInt)
      valueCompo.isRollover = false
      repaint()
    })
    popupRoot.showAsContext(tool, popup, PopupLocater.withOffsetterOnBase(valueCompo, ed))
  }
  
  /**
   * Steps the value by unit and clamps it to 1 to 99999; an empty value stays empty. Example: 3
   * spun by -5 gives -2, which is raised to 1.
   */
  def spinUnit(unit:Int){
    if(isSelected){ 
      val spinMax = 99999
      val spinMin = 1
      setValueOpt( 
          _valueOpt.map {a =>
              var v = a + unit
              v = v max spinMin
              v = v min spinMax
              v
          }
      )
      valueCompo.repaint()
    }
  }

  /**
   * Exposed as an RDecimal with no fraction digits. The setter keeps only the integer part through
   * toInt.
   */
  def valueOpt:Option[RDecimal] = _valueOpt.map{a => RDecimal(a,0)}
  def valueOpt_=(v:Option[RDecimal]){
    setValueOpt(v.map{_.toInt})
  }
  def setValueOpt(v:Option[Int]){
    _valueOpt = v
    // The text always follows the value, and it is "" when the value is empty.
    _valueTxt = valueOpt.map(_.toString).getOrElse("")
  }

  /**
   * Key "p" holds the pip value as text, and an empty string clears it.
   */
  def applySaveParam(p:Map[String,Any]){
    p.get("p").map{
      case ""=>None
      case v:String=>Some(RDecimal(v))
    }.foreach{r =>
      valueOpt = r
    }
  }

  def getSaveParam():Map[String,Any] = {
    Map("p" -> valueOpt.map(_.toString).getOrElse("")) 
  } 

  // Time-conditioned order types are treated like their plain counterparts
  private def jikanMatome(_otype:ROrderType):ROrderType = {
    _otype match {
      case ROrderType.TSASI => ROrderType.SASI
      case ROrderType.TCSASI => ROrderType.CSASI
      case ROrderType.TNARI => ROrderType.NARI
      case tpe => tpe
    }    
  }

  /**
   * Uses the pair's sasi setting for SASI and TSASI, and its csasi setting for CSASI, TCSASI and
   * BACSASI. All other types default to 0.
   */
  private def getInitValuePip():Int = {
    jikanMatome(otype) match {
      case ROrderType.SASI => CPSettingHelper(tool).get(cp).sasi
      case ROrderType.CSASI | ROrderType.BACSASI => CPSettingHelper(tool).get(cp).csasi
      case _ => 0
    }	   
  }

  def onInit(){}

  /**
   * Uses the same mapping as getInitValuePip, but leaves the field empty instead of 0 for other
   * order types.
   */
  def init(){
    setValueOpt(
        otype match {
          case ROrderType.SASI | ROrderType.TSASI => Some(CPSettingHelper(tool).get(cp).sasi)
          case ROrderType.CSASI | ROrderType.TCSASI | ROrderType.BACSASI => Some(CPSettingHelper(tool).get(cp).csasi)
          case _ => None
        }
    )
  }

  def isSelected:Boolean = true

}
