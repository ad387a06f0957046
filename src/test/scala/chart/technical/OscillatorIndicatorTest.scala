/*
 * Checks each oscillator calculator against expected series that the test computes from plain
 * formulas over the same bars. Inputs are built oldest first with TechTestData while calculators
 * take and return newest first, so every expected series is reversed with newestFirst or windows
 * before comparing. perTerm drives the generic calculatePerTerm path with one input per term,
 * perTechnical the calculate path. assertValues then requires equal length and treats NaN as an
 * expected null.
 */
package chart.technical

import org.junit.Assert._
import org.junit.Test
import raptor._
import TechTestData._

/** チャートの下に描く指標(JOBS 9.19-9.29)。期待値はテストの中で素直な式から出す。 */
class OscillatorIndicatorTest {
  private val cs = Seq(10.0, 11.0, 10.5, 12.0, 12.0, 12.5, 11.0, 13.5) // 古い順の終値
  private val data = closes(cs: _*)
  // (open, high, low, close) 古い順
  private val ohlc = Seq((10.0, 12.0, 9.0, 11.0), (11.0, 13.0, 10.0, 12.0), (12.0, 12.5, 10.5, 11.5), (11.5, 14.0, 11.0, 13.5),
    (13.5, 15.0, 13.0, 14.5), (14.5, 14.8, 12.0, 12.5), (12.5, 13.0, 11.5, 12.8), (12.8, 16.0, 12.6, 15.5))
  /**
   * Bars whose highs and lows differ from the close, for indicators that use them.
   */
  private val hlData = bars(ohlc)
  private val nan = Double.NaN

  /**
   * Passes the same data and bar type once per term, n times.
   */
  private def perTerm(calc: TechCalculator, n: Int, d: IndexedSeq[RCPrice4] = data) =
    calc.calculatePerTerm(d, cp, List.fill(n)(d), N5, List.fill(n)(N5), ptime)
  private def perTechnical(calc: TechCalculator, d: IndexedSeq[RCPrice4] = hlData) =
    calc.calculate(d, cp, Some(d), N5, Some(N5), ptime)
  /**
   * Applies f to each length-p window oldest first and reverses; the result has xs.size - p + 1
   * values, so these expected series carry no NaN padding.
   */
  private def windows[A](xs: Seq[A], p: Int)(f: Seq[A] => Double) = newestFirst(xs.sliding(p).map(f).toSeq)

  /** 窓(古い順)の上げ幅合計 / (上げ幅 + 下げ幅) */
  private def cutler(w: Seq[Double]) = {
    val d = w.sliding(2).map(x => x(1) - x(0)).toSeq
    val up = d.filter(_ > 0).sum; val dn = -d.filter(_ < 0).sum
    // First window 10, 11, 10.5, 12: changes +1, -0.5, +1.5, so up 2.5 and down 0.5 give 2.5 / 3.0
    // × 100 ≈ 83.3.
    up / (up + dn) * 100
  }

  @Test def rsiCutler(): Unit = {
    val calc = new RSICalc(3, 4, 5, "0")(null)
    // 汎用の経路(calculatePerTerm)で計算されること
    val r: Seq[Result] = (calc: TechCalculator).calculatePerTerm(data, cp, List(data, data, data), N5, List(N5, N5, N5), ptime)
    assertEquals(3, r.size)
    assertValues(windows(cs, 4)(cutler), r(0).data)
    assertValues(windows(cs, 6)(cutler), r(2).data)
  }

  @Test def rsiWilder(): Unit = {
    val p = 3
    val d = cs.sliding(2).map(x => x(1) - x(0)).toSeq
    val out = Array.fill(cs.size)(nan)
    // The seed is the plain mean of the first p changes, written at index p; earlier entries stay
    // NaN and must come back as null.
    var up = d.take(p).filter(_ > 0).sum / p
    var dn = -d.take(p).filter(_ < 0).sum / p
    out(p) = up / (up + dn) * 100
    for (k <- p + 1 until cs.size) {
      val x = d(k - 1)
      // Each later change enters with weight 1/p and the previous average keeps (p - 1)/p.
      up = (up * (p - 1) + math.max(x, 0)) / p
      dn = (dn * (p - 1) + math.max(-x, 0)) / p
      out(k) = up / (up + dn) * 100
    }
    // The last argument is "1" here and "0" in rsiCutler; the two tests pin the two formulas to
    // those values.
    val r = perTerm(new RSICalc(p, 4, 5, "1")(null), 3)
    assertValues(newestFirst(out), r(0).data)
  }

  @Test def macd(): Unit = {
    val r = perTechnical(new MACDCalc(2, 3, 2, null), data)
    val s = emaOldestFirst(cs, 2); val l = emaOldestFirst(cs, 3)
    // drop(2) removes the leading NaN of the 3-period EMA, leaving 6 MACD values; the signal then
    // drops its own leading NaN, leaving 5.
    val macd = s.zip(l).map { case (a, b) => a - b }.drop(2)
    val signal = emaOldestFirst(macd, 2).drop(1)
    assertValues(newestFirst(macd), r(0).data)
    assertValues(newestFirst(signal), r(1).data)
    // The histogram pairs MACD from its second value on with the signal, so both have 5 values.
    assertValues(newestFirst(macd.drop(1).zip(signal).map { case (a, b) => a - b }), r(2).data)
  }

  @Test def stochastics(): Unit = {
    val r = perTechnical(new STOCHASCalc(3, 2, 2, null))
    // 窓(古い順)の最後の足について (終値 - 最安値, 最高値 - 最安値)
    val kcl = ohlc.sliding(3).map { w => val lo = w.map(_._3).min; (w.last._4 - lo, w.map(_._2).max - lo) }.toSeq
    val k = kcl.map { case (a, b) => a / b * 100 }
    // %D sums numerators and denominators over two windows before dividing, rather than averaging
    // two %K values.
    val d = kcl.sliding(2).map(w => w.map(_._1).sum / w.map(_._2).sum * 100).toSeq
    val slow = d.sliding(2).map(mean).toSeq
    assertValues(newestFirst(k), r(0).data)
    assertValues(newestFirst(d), r(1).data)
    assertValues(newestFirst(slow), r(2).data)
  }

  @Test def dmi(): Unit = {
    val r = perTechnical(new DMICalc(2, 2, 1, null))
    val dmtr = ohlc.sliding(2).map { case Seq(prev, cur) =>
      var p = math.max(cur._2 - prev._2, 0.0); var m = math.max(prev._3 - cur._3, 0.0)
      // Only the larger of +DM and -DM is kept; when they are equal both stay.
      if (p < m) p = 0 else if (m < p) m = 0
      (p, m, Seq(cur._2 - cur._3, cur._2 - prev._4, prev._4 - cur._3).max)
    }.toSeq
    val di = dmtr.sliding(2).map { w =>
      val tr = w.map(_._3).sum
      (w.map(_._1).sum / tr * 100, w.map(_._2).sum / tr * 100)
    }.toSeq
    // DX is |+DI - -DI| / (+DI + -DI) × 100, averaged over 2 and 3 values for r(2) and r(3).
    val dx = di.map { case (p, m) => (p - m).abs / (p + m) * 100 }
    assertValues(newestFirst(di.map(_._1)), r(0).data)
    assertValues(newestFirst(di.map(_._2)), r(1).data)
    assertValues(windows(dx, 2)(mean), r(2).data)
    assertValues(windows(dx, 3)(mean), r(3).data)
  }

  /**
   * True range from the second bar on, using absolute gaps to the previous close.
   */
  private val tr = ohlc.sliding(2).map { case Seq(prev, cur) => Seq(cur._2 - cur._3, (cur._2 - prev._4).abs, (cur._3 - prev._4).abs).max }.toSeq

  @Test def atr(): Unit = {
    // The second argument selects the average as the three asserts show: 1 a plain mean, 0 a
    // running average seeded with the mean of the first 3, 3 weights 1, 2, 3 rising towards the
    // newest, divided by 6.
    assertValues(windows(tr, 3)(mean), perTechnical(new ATRCalc(3, 1, null))(1).data)
    val rma = Array.fill(tr.size)(nan)
    rma(2) = mean(tr.take(3))
    for (k <- 3 until tr.size) rma(k) = rma(k - 1) + (tr(k) - rma(k - 1)) / 3
    assertValues(newestFirst(rma.drop(2)), perTechnical(new ATRCalc(3, 0, null))(1).data)
    assertValues(windows(tr, 3)(w => (w(0) + 2 * w(1) + 3 * w(2)) / 6), perTechnical(new ATRCalc(3, 3, null))(1).data)
  }

  /** スピアマンの順位相関 ×100。日付は新しいほど 1 位、価格は高いほど 1 位、同値は順位の平均 */
  private def rci(w: Seq[Double]) = {
    val n = w.size
    val newest = w.reverse
    val sorted = newest.sorted.reverse
    // Tied prices share the mean of their ranks; e.g. two equal highest closes both get 1.5.
    val priceRank = newest.map { x => val ranks = sorted.indices.filter(sorted(_) == x).map(_ + 1.0); mean(ranks) }
    val d2 = priceRank.zipWithIndex.map { case (pr, i) => (i + 1 - pr) * (i + 1 - pr) }.sum
    (1 - 6 * d2 / (n * (n * n - 1.0))) * 100
  }

  @Test def rciTest(): Unit = {
    val r = perTerm(new RCICalc(3, 4, 5, null), 3)
    assertValues(windows(cs, 3)(rci), r(0).data)
    assertValues(windows(cs, 5)(rci), r(2).data)
    // In a steadily rising window the newest value is also the highest, so every d is 0 and the
    // result is 100.
    assertEquals(100.0, rci(Seq(1.0, 2.0, 3.0)), 1e-9)
  }

  @Test def roc(): Unit = {
    val r = perTerm(new ROCCalc(1, 2, 3, null), 3)
    val nf = newestFirst(cs)
    // The oldest n values have no price n bars back and are NaN.
    def roc(n: Int) = nf.indices.map(i => if (i + n < nf.size) nf(i) / nf(i + n) * 100 else nan)
    assertValues(roc(1), r(0).data)
    assertValues(roc(3), r(2).data)
  }

  @Test def deviationRate(): Unit = {
    val r = perTerm(new RODCalc(List(3, 4), null), 2)
    assertEquals(2, r.size)
    assertValues(windows(cs, 3)(w => (w.last - mean(w)) / mean(w) * 100), r(0).data)
    assertValues(windows(cs, 4)(w => (w.last - mean(w)) / mean(w) * 100), r(1).data)
  }

  @Test def rvi(): Unit = {
    val r = perTechnical(new RVICalc(2, null))
    val nf = newestFirst(ohlc)
    def co(j: Int) = nf(j)._4 - nf(j)._1
    def hl(j: Int) = nf(j)._2 - nf(j)._3
    // Weights 1, 2, 2, 1 over four bars starting at j, newest first; it needs j + 3 inside the
    // data.
    def wa(f: Int => Double, j: Int) = if (j + 3 < nf.size) (f(j) + 2 * f(j + 1) + 2 * f(j + 2) + f(j + 3)) / 6 else nan
    // Adds two neighbouring weighted values; with 8 bars only i up to 3 give numbers and i from 4
    // to 6 give NaN.
    val rvi = (0 to nf.size - 2).map(i => (wa(co, i) + wa(co, i + 1)) / (wa(hl, i) + wa(hl, i + 1)))
    val sig = rvi.indices.map(i => if (i + 3 < rvi.size) (rvi(i) + 2 * rvi(i + 1) + 2 * rvi(i + 2) + rvi(i + 3)) / 6 else nan)
    assertValues(rvi, r(0).data)
    assertValues(sig, r(1).data)
    // Guards against an expected series that is entirely NaN, which would match a result of only
    // nulls.
    assertFalse(rvi(0).isNaN)
  }

  @Test def psychologicalLine(): Unit = {
    val r = new PSYCOLINECalc(3, 2, 2).calculate(data, cp)
    // The share of rises among the 3 changes in each 4-close window, as a percentage.
    val pci = cs.sliding(4).map(w => w.sliding(2).count(x => x(1) > x(0)) * 100.0 / 3).toSeq
    val pcip = pci.sliding(2).map(mean).toSeq
    assertValues(newestFirst(pci), r(0).data)
    assertValues(newestFirst(pcip), r(1).data)
    assertValues(windows(pcip, 2)(mean), r(2).data)
  }

  @Test def ultimateOscillator(): Unit = {
    val r = perTechnical(new ULTIMATEOSCCalc(1, 2, 3, null))
    // 買い圧力 BP = 終値 - min(安値, 前の終値)、TR = max(高値 - 安値, 高値 - 前の終値, 前の終値 - 安値)。最古の足は前の足なし
    val first = ohlc.head
    // The oldest bar has no previous close, so its BP is close - low and its TR is high - low.
    val bptr = (first._4 - first._3, first._2 - first._3) +: ohlc.sliding(2).map { case Seq(prev, cur) =>
      (cur._4 - math.min(cur._3, prev._4), Seq(cur._2 - cur._3, cur._2 - prev._4, prev._4 - cur._3).max)
    }.toSeq
    def avg(n: Int) = windows(bptr, n)(w => w.map(_._1).sum / w.map(_._2).sum)
    val (s, m, l) = (avg(1), avg(2), avg(3))
    // Weights 4, 2 and 1 on the 1-, 2- and 3-bar ratios, divided by 7.
    val uo = l.indices.map(i => (4 * s(i) + 2 * m(i) + l(i)) / 7 * 100)
    assertValues(uo, r.head.data)
  }

  @Test def williamsR(): Unit = {
    val r = perTerm(new WILLIAMSCalc(2, 3, 4, null), 3, hlData)
    // (close - highest high) / (highest - lowest) × 100 always lies between -100 and 0.
    def wr(n: Int) = windows(ohlc, n) { w => val h = w.map(_._2).max; val l = w.map(_._3).min; (w.last._4 - h) / (h - l) * 100 }
    assertValues(wr(2), r(0).data)
    assertValues(wr(4), r(2).data)
  }
}
