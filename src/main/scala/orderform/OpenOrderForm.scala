package orderform

import raptor.{RDecimal, RSide}

object OpenOrderForm {
  /** openRate で建てた建玉を、決済注文の売買 side で price に決済したときの値幅。正が利益 (買の決済は売の建玉) */
  def computeDiffForProfit(openRate: RDecimal, price: RDecimal, side: RSide): BigDecimal = side match {
    case RSide.BUY => openRate.toBigDecimal - price.toBigDecimal
    case _ => price.toBigDecimal - openRate.toBigDecimal
  }
}
