package orderform

import raptor.{RDecimal, RSide}

object OpenOrderForm {
  /** openRate で side に建てた建玉を price で決済したときの値幅。正が利益 */
  def computeDiffForProfit(openRate: RDecimal, price: RDecimal, side: RSide): BigDecimal = side match {
    case RSide.BUY => price.toBigDecimal - openRate.toBigDecimal
    case _ => openRate.toBigDecimal - price.toBigDecimal
  }
}
