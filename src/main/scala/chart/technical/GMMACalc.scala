/*
 * Computes a set of twelve exponential moving averages over the same prices. Six short periods
 * (`s1`–`s6`) and six long periods (`l1`–`l6`) each become one series, rounded with `cp`. The
 * series are returned in fixed order: the short ones, then the long ones.
 */
package chart.technical

import raptor._

class GMMACalc(val s1: Int, val s2: Int, val s3: Int, val s4: Int, val s5: Int, val s6: Int, val l1: Int, val l2: Int, val l3: Int, val l4: Int, val l5: Int, val l6: Int) extends TechCalculator {
  def kind = TechnicalKind.GMMA

  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = {
    // Each average is computed independently from the full `data` and converted to `CDecimal`
    // using `cp`.
    val dataS1 = CalcUtil.ema(data, s1) map { CDecimal(_, cp) }
    val dataS2 = CalcUtil.ema(data, s2) map { CDecimal(_, cp) }
    val dataS3 = CalcUtil.ema(data, s3) map { CDecimal(_, cp) }
    val dataS4 = CalcUtil.ema(data, s4) map { CDecimal(_, cp) }
    val dataS5 = CalcUtil.ema(data, s5) map { CDecimal(_, cp) }
    val dataS6 = CalcUtil.ema(data, s6) map { CDecimal(_, cp) }
    val dataL1 = CalcUtil.ema(data, l1) map { CDecimal(_, cp) }
    val dataL2 = CalcUtil.ema(data, l2) map { CDecimal(_, cp) }
    val dataL3 = CalcUtil.ema(data, l3) map { CDecimal(_, cp) }
    val dataL4 = CalcUtil.ema(data, l4) map { CDecimal(_, cp) }
    val dataL5 = CalcUtil.ema(data, l5) map { CDecimal(_, cp) }
    val dataL6 = CalcUtil.ema(data, l6) map { CDecimal(_, cp) }

    // Callers rely on this position order, short periods first and then long, to tell the series
    // apart.
    Seq(
      Result(dataS1),
      Result(dataS2),
      Result(dataS3),
      Result(dataS4),
      Result(dataS5),
      Result(dataS6),
      Result(dataL1),
      Result(dataL2),
      Result(dataL3),
      Result(dataL4),
      Result(dataL5),
      Result(dataL6))
  }
}
