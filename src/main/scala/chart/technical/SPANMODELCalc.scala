package chart.technical

import raptor.{ CP, RCPrice4 }

class SPANMODELCalc(val spanA: Int, val spanB: Int, val delayLine: Int) extends TechCalculator {

  def kind = TechnicalKind.SPANMODEL

  def calculate(data: IndexedSeq[RCPrice4], cp: CP): Seq[Result] = {
    val rawSpanA = CalcUtil.ichimokuKijyun(data, spanA).toIndexedSeq
    val rawDelay = CalcUtil.ichimokuKijyun(data, delayLine).toIndexedSeq
    // zip stops at the shorter series, so span 1 is as long as the shorter of the two.
    val rawSpan1 = rawSpanA.zip(rawDelay).map { case ((s: Double), (d: Double)) ⇒ ((s + d) / 2) }
    val rawSpan2 = CalcUtil.ichimokuKijyun(data, spanB).toIndexedSeq

    // Closing prices shifted forward by (delayLine - 1) bars, padded with NaN at the front
    val listDelay = {
      // Too few bars gives an empty series; otherwise its length equals data.size, e.g. 10 bars
      // with delayLine 3 gives 2 NaN plus 8 closes.
      if (data.size < delayLine)
        Nil
      else {
        (List.fill(delayLine - 1)(Double.NaN) ::: data.take(data.size - delayLine + 1).map { _.fclose }.toList)
      }
    }

    // Slots 2 to 4 are not used by this technical
    Seq(
      Result(rawSpan1.map { CDecimal(_, cp) }),
      Result(rawSpan2.map { CDecimal(_, cp) }),
      null,
      null,
      null,
      Result(listDelay.map { CDecimal(_, cp) }.toIndexedSeq)
    )
  }
}
