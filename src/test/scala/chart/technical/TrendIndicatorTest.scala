/*
 * Checks the chart-overlay calculators by running each one on a small fixed price series and
 * comparing every returned line with values recomputed inline from plain formulas. Inputs are
 * written oldest first, but the calculators return lines newest first, so each expected series is
 * built oldest first and reversed with newestFirst. Per-term calculators go through
 * calculatePerTerm and the rest through calculate. Some tests also pin a line's offset, or check
 * that a result slot is null or that leading values are NaN.
 */
package chart.technical

import org.junit.Assert._
import org.junit.Test
import raptor._
import TechTestData._

/** 価格チャートに重ねる指標(JOBS 9.1-9.18)。期待値はテストの中で素直な式から出す。 */
class TrendIndicatorTest {
  /**
   * With period 3 these eight closes give six windows. The oldest window is 10, 11, 10.5 with mean
   * 10.5, and the newest is 12.5, 14, 13.5 with mean about 13.333.
   */
  private val cs = Seq(10.0, 11.0, 10.5, 12.0, 13.0, 12.5, 14.0, 13.5) // 古い順の終値
  private val data = closes(cs: _*)

  /**
   * List.fill passes n copies of data and of N5 as the per-term arguments. sma and esma pass 8 and
   * bollingerBands passes 4.
   */
  private def perTerm(calc: TechCalculator, n: Int) =
    calc.calculatePerTerm(data, cp, List.fill(n)(data), N5, List.fill(n)(N5), ptime)
  /**
   * d is passed as the main series and again as Some(d). hlBand and parabolic override the default
   * with bar data.
   */
  private def perTechnical(calc: TechCalculator, d: IndexedSeq[RCPrice4] = data) =
    calc.calculate(d, cp, Some(d), N5, Some(N5), ptime)
  /** 古い順 xs の期間 p の窓ごとの f (新しい順) */
  private def windows(xs: Seq[Double], p: Int)(f: Seq[Double] => Double) = newestFirst(xs.sliding(p).map(f).toSeq)

  @Test def sma(): Unit = {
    val calc = new SMACalc(3, 2, 4, 2, 2, 2, 2, 2, 0, 1, 0, 0, 0, 0, 0, 0, null)
    assertTrue(calc.isCalculatePerTerm)
    val r = perTerm(calc, 8)
    // One line comes back for each of the eight per-term entries.
    assertEquals(8, r.size)
    assertValues(windows(cs, 3)(mean), r(0).data)
    assertValues(windows(cs, 2)(mean), r(1).data)
    assertEquals(1, r(1).offset)
    assertValues(windows(cs, 4)(mean), r(2).data)
  }

  @Test def esma(): Unit = {
    val calc = new ESMACalc(3, 5, 2, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, null)
    val r = perTerm(calc, 8)
    // The first two ESMA lines follow EMAs of the first two arguments, periods 3 and 5.
    assertValues(newestFirst(emaOldestFirst(cs, 3)), r(0).data)
    assertValues(newestFirst(emaOldestFirst(cs, 5)), r(1).data)
  }

  @Test def gmma(): Unit = {
    // Lines come back in argument order, so r(0) is period 2, r(5) is period 7 and r(11) is period
    // 8.
    val r = new GMMACalc(2, 3, 4, 5, 6, 7, 2, 3, 4, 5, 6, 8).calculate(data, cp)
    assertEquals(12, r.size)
    assertValues(newestFirst(emaOldestFirst(cs, 2)), r(0).data)
    assertValues(newestFirst(emaOldestFirst(cs, 7)), r(5).data)
    assertValues(newestFirst(emaOldestFirst(cs, 8)), r(11).data)
  }

  @Test def bollingerBands(): Unit = {
    // Seven lines come from four terms: the middle line, then upper and lower bands at 1, 2 and
    // 2.5 sample deviations. For the window 10, 11, 10.5 the mean is 10.5 and the sample deviation
    // is sqrt(0.5 / 2) = 0.5, so the 1-sigma band is 11.0 and 10.0.
    val r = perTerm(new BOLLINGERBANDSCalc(3, 1, 2, BigDecimal("2.5"), null), 4)
    assertEquals(7, r.size)
    assertValues(windows(cs, 3)(mean), r(0).data)
    assertValues(windows(cs, 3)(w => mean(w) + sampleSd(w)), r(1).data)
    assertValues(windows(cs, 3)(w => mean(w) - sampleSd(w)), r(2).data)
    assertValues(windows(cs, 3)(w => mean(w) + 2 * sampleSd(w)), r(3).data)
    assertValues(windows(cs, 3)(w => mean(w) - 2.5 * sampleSd(w)), r(6).data)
  }

  @Test def superBollinger(): Unit = {
    // Eight lines: the middle line, then the bands from index 1 to 6, then the lagging line at
    // index 7.
    val r = new SBOLLINGERCalc(3, 3).calculate(data, cp)
    assertEquals(8, r.size)
    assertValues(windows(cs, 3)(mean), r(0).data)
    assertValues(windows(cs, 3)(w => mean(w) - sampleSd(w)), r(2).data)
    assertValues(windows(cs, 3)(w => mean(w) + 3 * sampleSd(w)), r(5).data)
    // 遅行線: 新しい順で 2 本ずらした終値
    assertValues(Seq(Double.NaN, Double.NaN) ++ newestFirst(cs).take(cs.size - 2), r(7).data)
  }

  @Test def envelope(): Unit = {
    // Eleven lines: the middle line, then upper and lower pairs for 1 to 5 percent. Index 1 is
    // +1%, index 2 is -1%, index 3 is +2% and index 10 is -5%. The final true switches the middle
    // line to an EMA.
    val sma = new ENVELOPECalc(3, 1, 2, 3, 4, 5, null, false)
    val r = perTechnical(sma)
    assertEquals(11, r.size)
    assertValues(windows(cs, 3)(mean), r(0).data)
    assertValues(windows(cs, 3)(w => mean(w) * 1.01), r(1).data)
    assertValues(windows(cs, 3)(w => mean(w) * 0.99), r(2).data)
    assertValues(windows(cs, 3)(w => mean(w) * 0.95), r(10).data)
    val ema = perTechnical(new ENVELOPECalc(3, 1, 2, 3, 4, 5, null, true))
    assertValues(newestFirst(emaOldestFirst(cs, 3)).map(_ * 1.02), ema(3).data)
  }

  /**
   * Each tuple is (open, high, low, close), oldest first.
   */
  private val hl = Seq((10.0, 12.0, 9.0, 11.0), (11.0, 13.0, 10.0, 12.0), (12.0, 12.5, 10.5, 11.5), (11.5, 14.0, 11.0, 13.5),
    (13.5, 15.0, 13.0, 14.5), (14.5, 14.8, 12.0, 12.5), (12.5, 13.0, 11.5, 12.8), (12.8, 16.0, 12.6, 15.5))
  private val hlData = bars(hl)
  private val highs = hl.map(_._2)
  private val lows = hl.map(_._3)
  /** 古い順の期間 p の (最高値 + 最安値) / 2 を新しい順に */
  private def midband(p: Int) = newestFirst(highs.sliding(p).toSeq.zip(lows.sliding(p).toSeq).map { case (h, l) => (h.max + l.min) / 2 })

  @Test def ichimoku(): Unit = {
    val r = new IchimokuCalc(3, 2, 4, 5, 3).calculate(hlData, cp)
    assertValues(midband(3), r(0).data)
    assertValues(midband(2), r(1).data)
    assertValues(midband(3).zip(midband(2)).map { case (k, t) => (k + t) / 2 }, r(2).data)
    assertEquals(3, r(2).offset)
    assertValues(midband(5), r(3).data)
    assertEquals(3, r(3).offset)
    assertValues(newestFirst(hl.map(_._4)), r(4).data)
    assertEquals(-2, r(4).offset)
  }

  @Test def spanModel(): Unit = {
    val r = new SPANMODELCalc(2, 4, 3).calculate(hlData, cp)
    assertEquals(6, r.size)
    assertValues(midband(2).zip(midband(3)).map { case (a, b) => (a + b) / 2 }, r(0).data)
    assertValues(midband(4), r(1).data)
    // Slot 2 of the six-line result is null.
    assertNull(r(2))
    // The closes are shifted by two, so the six newest closes follow two NaNs.
    assertValues(Seq(Double.NaN, Double.NaN) ++ newestFirst(hl.map(_._4)).take(6), r(5).data)
  }

  @Test def hlBand(): Unit = {
    val r = perTechnical(new HLBANDCalc(3, 2, 1, null), hlData)
    // 各足の値は、その足より前の期間の最高値・最安値(新しい順 i+1 から)
    val h = newestFirst(highs); val l = newestFirst(lows)
    // Newest-first highs are 16, 13, 14.8, 15, 14, 12.5, 13, 12. For i = 0 the slice is 13, 14.8,
    // 15, giving 15. There are h.size - 3 = 5 values.
    val hi = (0 to h.size - 4).map(i => h.slice(i + 1, i + 4).max)
    // This uses a two-bar window over the lows. Newest-first lows are 12.6, 11.5, 12, ..., so i =
    // 0 gives min(11.5, 12) = 11.5. It has the same length as hi.
    val lo = hi.indices.map(i => l.slice(i + 1, i + 3).min)
    assertValues(hi, r(0).data)
    assertValues(lo, r(1).data)
    assertValues(hi.zip(lo).map { case (a, b) => (a + b) / 2 }, r(2).data)
    assertEquals(1, r(0).offset)
  }

  @Test def parabolic(): Unit = {
    val d = bars(Seq((9.5, 10, 9, 9.5), (10, 11, 10, 10.8), (11, 12, 11, 11.8), (12, 13, 12, 12.8), (12, 12.5, 9, 9.2), (9, 11, 8.5, 8.8)))
    val r = perTechnical(new PARABOLICCalc(BigDecimal("0.02"), BigDecimal("0.2"), BigDecimal("0.02"), null), d)
    // 手計算: 買いで始まり SAR は最古の安値 9、EP 11
    // 3本目 9 + 0.02*(11-9) = 9.04 / 4本目 9.04 + 0.04*(12-9.04) = 9.1584
    // 5本目 9.1584 + 0.06*(13-9.1584) = 9.388896 > 安値 9 で売りへ、SAR は期間の最高値 13
    // 6本目 13 + 0.02*(9-13) = 12.92
    val nan = Double.NaN
    // Results are newest first. Bars 3 and 4 carry the rising SAR, while bars 5 and 6 carry only
    // the falling one. The oldest two bars get no value, so each line holds four entries.
    assertValues(Seq(nan, nan, 9.1584, 9.04), r(0).data)
    assertValues(Seq(12.92, 13, nan, nan), r(1).data)
  }

  /** H, L, C からのピボット R3, R2, R1, P, S1, S2, S3 */
  private def pivot(h: Double, l: Double, c: Double) = {
    // Example: for pivot(13, 9, 12.5), p = 11.5, R1 = 14, S1 = 10, R2 = 15.5, S2 = 7.5, R3 = 18
    // and S3 = 6.
    val p = (h + l + c) / 3
    Seq(2 * p - l + (h - l), p + (h - l), 2 * p - l, p, 2 * p - h, p - (h - l), 2 * p - h - (h - l))
  }
  private val pivotBars = Seq((10.0, 12.0, 8.0, 10.0), (10.0, 13.0, 9.0, 12.5), (12.5, 12.9, 11.0, 11.2))
  private def assertPivots(r: Seq[Result]) = {
    assertEquals(7, r.size)
    // Newest first: the newest bar uses the previous bar's H, L and C, the middle bar uses the
    // oldest bar's, and the oldest bar has no predecessor, so it is NaN on every line.
    val expected = Seq(pivot(13, 9, 12.5), pivot(12, 8, 10), Seq.fill(7)(Double.NaN))
    (0 until 7).foreach(line => assertValues(expected.map(_(line)), r(line).data))
  }

  @Test def pivotDaily(): Unit = {
    // Bars are one day apart at the same hour, so each bar is its own daily period.
    val d = barsAt(pivotBars, t => RDateTime(2024, 1, 9 + t, 7, 0, 0))
    assertPivots(new PIVOTCalcDaily(false).calculate(d, cp, None, RCAshiType.DAY, None, ptime))
  }

  @Test def pivotWeekly(): Unit = {
    // Bars are seven days apart, one per week.
    val d = barsAt(pivotBars, t => RDateTime(2024, 1, 7 + 7 * t, 7, 0, 0))
    assertPivots(new PIVOTCalcWeekly(false).calculate(d, cp, None, RCAshiType.WEEK, None, ptime))
  }

  @Test def pivotMonthly(): Unit = {
    // Bars fall on the first day of consecutive months.
    val d = barsAt(pivotBars, t => RDateTime(2024, 1 + t, 1, 7, 0, 0))
    assertPivots(new PIVOTCalcMonthly(false).calculate(d, cp, None, RCAshiType.MONTH, None, ptime))
  }

  @Test def heikinAshi(): Unit = {
    val d = bars(Seq((10.0, 12.0, 9.0, 11.0), (11.0, 13.0, 10.0, 12.0), (12.0, 12.5, 10.5, 11.5)))
    val r = new HeikinCalc().calculate(d, cp).head.data4
    // 平均足の始値は前の平均足の (始値+終値)/2 (最初は元の足)、終値は 4 本値の平均、高値・安値は元の足と平均足の始値・終値の中の最高・最低
    val open1 = (10.0 + 11.0) / 2; val close1 = (11 + 13 + 10 + 12) / 4.0
    val open2 = (open1 + close1) / 2; val close2 = (12 + 12.5 + 10.5 + 11.5) / 4.0
    // Three bars give two Heikin-Ashi bars. The oldest bar only seeds open1.
    assertEquals(2, r.size)
    assertEquals(open2, r(0).fopen, 1e-9); assertEquals(close2, r(0).fclose, 1e-9)
    assertEquals(12.5, r(0).fhigh, 1e-9); assertEquals(10.5, r(0).flow, 1e-9)
    assertEquals(open1, r(1).fopen, 1e-9); assertEquals(close1, r(1).fclose, 1e-9)
    assertEquals(d(0).logTime, r(0).logTime)
    // 平均足の始値が元の足の高値より上なら、高値はその始値
    val up = new HeikinCalc().calculate(bars(Seq((10.0, 21.0, 9.0, 20.0), (11.0, 12.0, 10.0, 11.5))), cp).head.data4
    // The first bar gives open (10 + 20) / 2 = 15, and the next close is (11 + 12 + 10 + 11.5) / 4
    // = 11.125. So the high is max(12, 15, 11.125) = 15 and the low is min(10, 15, 11.125) = 10.
    assertEquals(15.0, up(0).fhigh, 1e-9); assertEquals(10.0, up(0).flow, 1e-9)
  }

  @Test def tenkan(): Unit = {
    // 古い 20 本は横ばい(高値 101・安値 99)、その後に天井 110、下げて最後に底 97
    val flat = Seq.fill(20)((100.0, 101.0, 99.0, 100.0))
    val tail = Seq((100.0, 110.0, 100.0, 104.0), (104.0, 104.0, 100.0, 101.0), (101.0, 103.0, 99.5, 100.0),
      (100.0, 102.0, 99.2, 99.5), (99.5, 101.5, 97.0, 98.0))
    val d = bars(flat ++ tail)
    val r = new TenkanCalc().calculate(d, cp).head.data4
    // One slot is returned per tail bar, newest first. r(0) is the last bar at the 97 bottom, r(4)
    // is the 110 peak, and the bars between are null.
    assertEquals(d.size - 20, r.size)
    assertEquals(RDecimal("97"), r(0).low)
    assertNull(r(0).high)
    assertNull(r(1)); assertNull(r(2)); assertNull(r(3))
    assertEquals(RDecimal("110"), r(4).high)
    assertEquals(d(4).logTime, r(4).logTime)
    // 10000 より高い値でも底を見つける
    val high = new TenkanCalc().calculate(bars((flat ++ tail).map { case (o, h, l, c) => (o + 20000, h + 20000, l + 20000, c + 20000) }), cp).head.data4
    assertEquals(RDecimal("20097"), high(0).low)
  }

  @Test def zigzag(): Unit = {
    // 新しい順 k=6..0 が 高→安→高。期間 3、乖離 0、バックステップ 1
    val hlk = Seq((110.0, 108.0), (108.0, 105.0), (105.0, 101.0), (103.0, 100.0), (106.0, 102.0), (109.0, 105.0), (112.0, 108.0))
    // Each bar is built as (low, high, low, high).
    val d = bars(hlk.map { case (h, l) => (l, h, l, h) })
    val r = new ZIGZAGCalc(3, 0, 1).calculate(d, cp)
    val nan = Double.NaN
    // Newest first: the newest bar's high of 112 is a turn, and the fourth-newest bar's low of 100
    // is a turn. All other bars are NaN.
    assertValues(Seq(112, nan, nan, 100, nan, nan, nan), r.head.data)
  }

  @Test def otherPairs(): Unit = {
    // 比較チャートは未実装で何も返さない
    assertTrue(new OtherCpChartCalc().calculate(data, cp, Some(data), N5, Some(N5), ptime).isEmpty)
    // 他通貨ペアのオシレーターはその終値
    val other = closes(100, 101, 99)
    // other is given as the second series.
    val r = new OtherCpChartCalcOsci().calculate(data, cp, Some(other), N5, Some(N5), ptime)
    // The closes 100, 101, 99 come back newest first.
    assertValues(Seq(99, 101, 100), r.head.data)
  }
}
