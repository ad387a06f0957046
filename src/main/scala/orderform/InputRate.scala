/*
 * Three linked rows for entering an order price as an absolute rate, as an expected profit over
 * the current positions, or as a rate difference. The row edited last is the selected one.
 * computeNow looks up the current rate for cp, and setRate derives the other two rows from the
 * selected one. Rate and difference convert through rateToDiff and diffToRate, measured against
 * either live ask/bid or the average execution price depending on an app setting. Only the
 * selected row's value is saved, under r, p or d, and restoring it recomputes the rest.
 */
package orderform

import scala.collection.mutable.HashMap

import assist.DiffInput
import assist.ExpectedPLInput
import assist.RateInput
import contents.PosQModel
import raptor.CP
import raptor.RDecimal
import raptor.ROrderType
import raptor.RSide
import raptor.Rate
import ui.Compo
import ui.Popup
import ui.PopupLocater
import ui.PopupRoot
import ui.Layout._

class InputRate(popupRoot:PopupRoot) extends FormState { thisContainer =>
  /**
   * cp, side, otype and posQList are set from outside, and the conversions and popups read them on
   * every call.
   */
  var cp:CP = _
  var side:RSide = _
  var otype:ROrderType = _
  var posQList:PosQModel = _ 

  /**
   * The row that drives the calculation, compared by identity. onInit makes it the rate row, and
   * pressing a row's value makes that row the driver.
   */
  private var selectedRow:Compo = _

  def getValueAsRate:RDecimal = rateRow.value
  /**
   * Makes the rate row the driver so that the other rows are recomputed from this price.
   */
  def setValueAsRate(price:RDecimal){
    selectedRow = rateRow
    rateRow.value = price
    computeNow()
  }
  def applySaveParam(p:Map[String,Any]):Unit = {
    // Each key present sets its row and selects it, so when several keys are present the last one
    // handled wins, in the order r, p, d. An empty string clears that row's value.
    p.get("r").map{case "" => null case v:String => RDecimal(v)}.foreach{r => rateRow.value = r; selectedRow = rateRow}
    p.get("p").map{case "" => None case v:String => Some(v.toLong)}.foreach{r => profitRow.valueOpt = r; selectedRow = profitRow}
    p.get("d").map{case "" => None case v:String => Some(v.toLong)}.foreach{r => diffRow.valueOpt = r; selectedRow = diffRow}
    computeNow()
  }   
  def getSaveParam:Map[String,Any] = {
    val p = new HashMap[String,Any]
    // Nothing is saved until a row has been selected. A saved empty string stands for an empty
    // value.
    if(selectedRow != null){
      selectedRow match {
        case at if at eq rateRow => p += "r" -> Option(rateRow.value).map(_.toString).getOrElse("")
        case at if at eq profitRow => p += "p" -> profitRow.valueOpt.map(_.toString).getOrElse("")
        case at if at eq diffRow => p += "d" -> diffRow.valueOpt.map(_.toString).getOrElse("")
      }
    }
    p.toMap
  }
  /**
   * Default difference in the diff row's unit, taken from OrderForm for this cp and order type; 0
   * when cp is unset.
   */
  private def getInitValueDiff:Int = Option(cp).map(OrderForm.getInitDiff(tool,_,otype)).getOrElse(0)
  /**
   * Default price: the default difference applied to the average execution price. The result is
   * None when there is no current rate and Some(null) when there is no average price, so callers
   * use getOrElse(null).
   */
  private def getinitValuePrice:Option[RDecimal] = {
    val diff = getInitValueDiff
    val rateOpt = tool.raptor.rateDB.rate(cp)
    rateOpt map { rate => 
      posQList.avrExecPrice.map(a => RDecimal(a.toString)).map(diffToRate(rate,_,diff)).getOrElse(null)
    }
  }
  /**
   * For each position and quantity, computes the profit of closing at the default price, then sums
   * them. The result is None when no default price can be derived.
   */
  private def getInitValueProfit:Option[Long] = {
    val price = getinitValuePrice.getOrElse(null)
    Option(price).map{pr => 
      posQList.iterator.map{ case (pos,qty) =>
        val diff = OrderForm.computeDiffForProfit(pos,pr)
        OrderForm.computeProfitByDiff(tool.raptor,cp,diff,qty)
      }.sum
    }
  }
  /**
   * Resets only the selected row to its default, then lets computeNow fill in the other two. A
   * null selectedRow matches no case and throws a MatchError.
   */
  def init(){
    selectedRow match {
      case at if at eq rateRow =>
        rateRow.value = getinitValuePrice.getOrElse(null)
        rateRow.repaint
      case at if at eq profitRow => 
        profitRow.valueOpt = getInitValueProfit
        profitRow.repaint
      case at if at eq diffRow => 
        val diff = getInitValueDiff
        diffRow.valueOpt = Option(diff).map(_.toLong)
        diffRow.repaint
    }
    computeNow()
  }
  override def onInit(){
    selectedRow = rateRow
  }
  override def onShow{
    computeNow()
  }
  def computeNow(){
    // Does nothing until the rate database has a rate for cp.
    tool.raptor.rateDB.rate(cp).foreach{ rate => setRate(rate) }
  }
  def setRate(rate:Rate) {
    // Ignores rates for a different pair, such as an update that arrives after cp was changed.
    if(rate.cp != cp) return // cpが変わってるときはスルー
    selectedRow match {
      case at if at eq rateRow =>
        val _inrate = rateRow.value
        Option(_inrate) match {
          case Some(_inrate) =>
            // The difference is measured from the average execution price. With no average price
            // it stays empty.
            diffRow.valueOpt = posQList.avrExecPrice.map(a => RDecimal(a.toString)).flatMap(rateToDiff(rate,_,_inrate))
            diffRow.repaint
            // Profit is filled in only when a difference exists and position data is available. It
            // is the sum, over positions, of the profit of closing each quantity at the entered
            // rate.
            if(diffRow.valueOpt.isDefined && posQList != null && posQList.isAvailable){
              // 持ち高がある場合
              val profit = posQList.iterator.map{ case (pos,qty) =>
                val diff = OrderForm.computeDiffForProfit(pos,_inrate)
                OrderForm.computeProfitByDiff(tool.raptor,this.cp,diff, qty)
              }.sum
              profitRow.valueOpt = Option(profit)
              profitRow.repaint
            } else {
              profitRow.valueOpt = None
              profitRow.repaint
            }
          case None => 
            diffRow.valueOpt = None
            diffRow.repaint
            profitRow.valueOpt = None
            profitRow.repaint
        }
      case at if at eq profitRow =>
        profitRow.valueOpt match {
          case Some(profit) =>
            // Profit drives: the target rate is solved for the whole lot from the average
            // execution price on the opposite side, and the difference is then derived from that
            // rate.
            val sumLot = posQList.sumLot
            rateRow.value = posQList.avrExecPrice.map{ execPrice =>
              OrderForm.computeRateByProfit(tool.raptor,this.cp,RSide.opposite(side),execPrice,profit,sumLot)
            }.getOrElse(null)
            rateRow.repaint
            Option(rateRow.value) match {
              case Some(_inrate) => 
                diffRow.valueOpt = posQList.avrExecPrice.map(a => RDecimal(a.toString)).flatMap(rateToDiff(rate,_,_inrate))
                diffRow.repaint
              case None =>
                diffRow.valueOpt = None
                diffRow.repaint
            }
          case None =>
            rateRow.value = null
            rateRow.repaint
            diffRow.valueOpt = None
            diffRow.repaint
        }
      case at if at eq diffRow =>
        diffRow.valueOpt match {
          case Some(diff) =>
            // Difference drives: the rate is the difference applied to the average execution
            // price, and the profit per position is computed at that rate.
            val price = posQList.avrExecPrice.map(a => RDecimal(a.toString)).map(diffToRate(rate,_,diff)).getOrElse(null)
            rateRow.value = price
            rateRow.repaint
            profitRow.valueOpt = Option(price).map{pr =>
              posQList.iterator.map{ case (pos,qty) =>
                OrderForm.computeProfitByDiff(tool.raptor,this.cp,OrderForm.computeDiffForProfit(pos,pr), qty)
              }.sum
            }
            profitRow.repaint
          case None => 
            rateRow.value = null
            rateRow.repaint
            profitRow.valueOpt = None
            profitRow.repaint
        }
    }
  }

  /**
   * Maps TSASI, TCSASI and TNARI to SASI, CSASI and NARI so that the conversions treat them alike.
   * Other types pass through unchanged.
   */
  private def jikanMatome(_otype:ROrderType):ROrderType = _otype match {
    case ROrderType.TSASI => ROrderType.SASI
    case ROrderType.TCSASI => ROrderType.CSASI
    case ROrderType.TNARI => ROrderType.NARI
    case t => t
  }
  /**
   * Signed distance from the reference price to the order price, scaled to an integer by
   * 10^decimalEffectiveDigit and truncated. The reference is live ask/bid when the close-pip
   * setting is 1 and the execution price for both when it is 2; any other setting throws a
   * MatchError. Example: BUY SASI with ask 110.50, price 110.30 and 3 digits gives 0.20 × 1000 =
   * 200. Types with no case give None.
   */
  private def rateToDiff(rate:Rate,exec:RDecimal,price:RDecimal):Option[Long] = {
    val (ask,bid) = tool.appSetting.getClosePipCalc match {
      case 1 => (rate.ask,rate.bid)
      case 2 => (exec,exec)
    }
    val _diff:BigDecimal = (side,jikanMatome(otype)) match {
      case (b,ROrderType.SASI) if b == RSide.BUY => ask.toBigDecimal - price.toBigDecimal
      case (b,ROrderType.CSASI) if b == RSide.BUY => price.toBigDecimal - ask.toBigDecimal
      case (b,ROrderType.BACSASI) if b == RSide.BUY => price.toBigDecimal - bid.toBigDecimal
      case (s,ROrderType.SASI) if s == RSide.SELL => price.toBigDecimal - bid.toBigDecimal
      case (s,ROrderType.CSASI) if s == RSide.SELL => bid.toBigDecimal - price.toBigDecimal
      case (s,ROrderType.BACSASI) if s == RSide.SELL => ask.toBigDecimal - price.toBigDecimal
      case (_,_) => null
    }
    Option(_diff).map(a => (a * BigDecimal(10).pow(cp.decimalEffectiveDigit)).toLong)
  }
  /**
   * Adds or subtracts diff on the reference's raw value and keeps the reference's flen, so diff is
   * counted in units of the reference's last digit. Example: BUY SASI with ask value 110500 at
   * flen 3 and diff 200 gives 110300, that is 110.300. Types with no case give null.
   */
  private def diffToRate(rate:Rate,exec:RDecimal,diff:Long):RDecimal = {
    val (ask,bid) = tool.appSetting.getClosePipCalc match {
      case 1 => (rate.ask,rate.bid)
      case 2 => (exec,exec)
    }
    (side,jikanMatome(otype)) match {
      case (b,ROrderType.SASI) if b == RSide.BUY => new RDecimal(ask.value - diff,ask.flen)
      case (b,ROrderType.CSASI) if b == RSide.BUY => new RDecimal(ask.value + diff,ask.flen)
      case (b,ROrderType.BACSASI) if b == RSide.BUY => new RDecimal(bid.value + diff,bid.flen)
      case (s,ROrderType.SASI) if s == RSide.SELL => new RDecimal(bid.value + diff,bid.flen)
      case (s,ROrderType.CSASI) if s == RSide.SELL => new RDecimal(bid.value - diff,bid.flen)
      case (s,ROrderType.BACSASI) if s == RSide.SELL => new RDecimal(ask.value - diff,ask.flen)
      case (_,_) => null
    }
  }
  /**
   * Each row reports itself selected by identity with selectedRow, and every spin recomputes the
   * other rows.
   */
  val rateRow:RateItemRow = new RateItemRow {
    def cp:CP = thisContainer.cp
    def isSelected = selectedRow eq this
    def onSpined(){ computeNow() }
  }
  val profitRow:ProfitItemRow = new ProfitItemRow {
    def isSelected = selectedRow eq this
    def onSpined(){ computeNow() }
  }
  val diffRow:RateDiffItemRow = new RateDiffItemRow("レート差"){
    def isSelected = selectedRow eq this
    def cp:CP = thisContainer.cp
    def onSpined(){ computeNow() }
  }
  append(rateRow)
  append(profitRow)
  append(diffRow)
  rateRow.valueCompo.onPress{ _ =>
    selectedRow = rateRow 
    // For BACSASI the rate popup is opened for the opposite side.
    val s = if(jikanMatome(otype) == ROrderType.BACSASI) RSide.opposite(side) else side
    val ed = RateInput(rateRow.value,cp,s) 
    // The popup's default is the price derived from the default difference.
    ed.initValue = () => getinitValuePrice.getOrElse(null)
    val p = new Popup(ed, { _ =>
      rateRow.value = ed.getValue
      rateRow.valueCompo.isRollover = false
      rateRow.repaint
      computeNow()
    })
    val loc = PopupLocater.withOffsetterOnBase(rateRow.valueCompo, ed)
    popupRoot.showAsContext(tool,p, loc)
    thisContainer.repaint
  }
  profitRow.valueCompo.onPress{ _ =>
    selectedRow = profitRow
    val ed = ExpectedPLInput(profitRow.valueOpt)
    ed.initValue = getInitValueProfit _
    val p = new Popup(ed, { _ =>
      profitRow.valueOpt = ed.getValueAsInt.map(_.toLong)
      profitRow.valueCompo.isRollover = false
      profitRow.repaint
      computeNow()
    })
    val loc = PopupLocater.withOffsetterOnBase(profitRow.valueCompo, ed, -10, 0)
    popupRoot.showAsContext(tool,p, loc)
    thisContainer.repaint
  }
  diffRow.valueCompo.onPress{ _ =>
    selectedRow = diffRow
    // The popup edits an Int, so the Long difference is narrowed on the way in.
    val ed = DiffInput.forRateDiff(diffRow.valueOpt.map(_.toInt), cp.pipsFlen)
    ed.initValue = () => Some(getInitValueDiff)
    val p = new Popup(ed, { _ =>
      diffRow.valueOpt = ed.getValueAsInt.map(_.toLong)
      diffRow.valueCompo.isRollover = false
      diffRow.repaint
      computeNow()
    })
    val loc = PopupLocater.withOffsetterOnBase(diffRow.valueCompo, ed, 0, 0)
    popupRoot.showAsContext(tool,p,loc)
    thisContainer.repaint
  }
  /**
   * The three rows, in display order.
   */
  val chs:Seq[FormSpinItemLayout] = Seq(rateRow,profitRow,diffRow)

  private val layout = pList(2,pCompo(rateRow),pCompo(profitRow),pCompo(diffRow))
  // The measured size is the stacked rows' size plus this container's padding.
  onMeasure = () => {
    val (w,h) = measureVertical(0,0,layout)
    // 自分のサイズを確定させる
    (w + padding.left_right , h + padding.top_bottom)
  } 
  onLayout = () => {
    val x = padding.left
    val y = padding.top
    layoutVertical(x,y,layout)
  }
}
