/*
 * Shows two rows: the remain-calculation ratio and the number of lots that can be ordered. Inputs
 * arrive separately through setOptionSettings, setCP and either setAccount or setKaikei. Each
 * setter stores its values and then recomputes. The lot row stays blank until all five inputs are
 * set, so the setters may be called in any order. Layout stacks the rows vertically and centres
 * them horizontally.
 */
package orderform

import ui.{Compo, Label, Style}
import raptor.{Account, CP, KaikeiResult}

object OrderAvailableLot {
  val defaultRemainRatio = 200
}

class OrderAvailableLot extends Compo {

  private val ratio = new OrderAvailableRow("余力計算有効比率")
  private val lot = new OrderAvailableRow("発注可能Lot数")

  private var receivedMargin: BigDecimal = null
  private var orderRequiredMargin: BigDecimal = null
  /**
   * A value of -1 marks the ratio and the buy margin as not yet set, while the three account
   * margins use null instead; the guard in updateOrderAvailableLot checks both kinds of marker.
   */
  private var remainCalcRatio: BigDecimal = -1
  private var buyMargin: BigDecimal = -1
  private var onOrderRequirdMargin: BigDecimal = null

  append(ratio)
  append(lot)

  onMeasure = () => {
    children.foreach(_.doMeasure)
    val h = children.map(_.scroll.h).sum
    (ratio.scroll.w + padding.left_right , h + padding.top_bottom)
  }

  onLayout = () => {
    
    var y = padding.top
    val w = client.w - padding.left_right
    // Both rows measure to the same fixed width, so centring on the ratio row's width gives both
    // rows the same x.
    val cx = w / 2 - ratio.scroll.w / 2
    
    ratio.doLayoutWith(w , -1)
    ratio.offset(cx , y)
    y += ratio.client.h

    lot.doLayoutWith(w , -1)
    lot.offset(cx , y)
    
  }

  def setOptionSettings() {
    this.remainCalcRatio = tool.appSetting.getRemainCalcRatio()
    ratio.updateValue(s"$remainCalcRatio%")
    updateOrderAvailableLot
  }

  def setCP(cp: CP) {
    buyMargin = cp.buyMargin()
    updateOrderAvailableLot
  }

  def setAccount(account: Account) {
    // setAccount and setKaikei overwrite the same three fields, so whichever is called later wins.
    receivedMargin = account.receivedMargin().asLong()
    orderRequiredMargin = account.orderRequiredMargin().asLong()
    onOrderRequirdMargin = account.onOrderRequirdMargin().asLong()
    updateOrderAvailableLot
  }

  def setKaikei(kaikei: KaikeiResult) {
    receivedMargin = kaikei.receivedMargin().asLong()
    orderRequiredMargin = kaikei.orderRequiredMargin().asLong()
    onOrderRequirdMargin = kaikei.onOrderRequirdMargin().asLong()
    updateOrderAvailableLot
  }

  private def updateOrderAvailableLot {

    // margin usable at the ratio (percent), minus margins already in use, per buy margin; rounded down
    def calc = {
      // With received 1,000,000, ratio 200, used margins 100,000 and buy margin 30,000 per Lot: 500,000 -
      // 100,000 = 400,000, / 3,000 (per lot unit, 0.1 Lot) = 133.3, shown as 13.3 Lot.
      val r = (((receivedMargin / remainCalcRatio) * 100) - (orderRequiredMargin + onOrderRequirdMargin)) / (buyMargin / util.Config.lotRatio)
      // FLOOR rounds toward negative infinity, so a negative result such as -2.5 becomes -3, not
      // -2.
      r.setScale(0 , BigDecimal.RoundingMode.FLOOR).toLong
    }

    // If any input is missing, the lot value is cleared instead of computed, which also keeps calc
    // away from null arithmetic.
    if (receivedMargin == null || orderRequiredMargin == null || remainCalcRatio == BigDecimal(-1) || buyMargin == BigDecimal(-1) || onOrderRequirdMargin == null) {
      lot.updateValue("")
      return
    }

    val result = calc
    lot.updateValue(tool.raptor.fmtForUI.lot(result))
    
  }

}

private class OrderAvailableRow(title: String) extends Compo {

  private val titleLabel = Label(title)
  private val valueLabel = Label("" , 'black_label , Style.RIGHT)

  private val titleW = 110
  private val valueW = 70
  
  private val childH = 18
  private val gap = 4

  append(titleLabel)
  append(valueLabel)

  // With a 110 title, a 4 gap and a 70 value, the row measures 184 by 18 plus padding.
  onMeasure = () => (titleW + gap + valueW + padding.left_right, childH + padding.top_bottom)

  onLayout = () => {
    var x = padding.left
    var y = padding.top

    titleLabel.doMeasure
    titleLabel.doLayoutWith(titleW, childH)
    titleLabel.offset(x, y)
    x += titleLabel.client.w + gap
    
    valueLabel.doMeasure
    valueLabel.doLayoutWith(valueW, childH)
    valueLabel.offset(x, y)
    
  }

  def updateValue(value: String) {
    valueLabel.text = value
    valueLabel.repaint
  }
}
