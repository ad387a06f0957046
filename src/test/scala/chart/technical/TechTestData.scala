/*
 * Shared builders and checks for the indicator tests. Bars are made oldest first at 5-minute steps
 * from 09:00 and then reversed, so calculators get them newest first as on the chart. assertValues
 * compares an expected Double series with a CDecimal result, and emaOldestFirst gives the EMA that
 * the MACD test expects.
 */
package chart.technical

import org.junit.Assert._
import raptor._

/** 指標テストの共通部品。足は古い順に作り、計算器には新しい順(チャートと同じ)で渡す。 */
object TechTestData {
  val cp = new CP(1, "USD/JPY", ("米ドル", "円"), false, "USD/JPY", 1, 3, 1, BigDecimal(1000), ('flag_usd, 'flag_jpy),
    new RInt(1), new RInt(100), null, BigDecimal(40000), RLargeDiscernment.NORMAL)
  val ptime = new RTime(7, 0, 0)
  val N5 = RCAshiType.N5

  /** (open, high, low, close) を古い順に。5 分足 */
  def bars(ohlc: Seq[(Double, Double, Double, Double)]): IndexedSeq[RCPrice4] =
    // Index t becomes 09:00 plus 5t minutes; e.g. t = 13 is 10:05.
    barsAt(ohlc, t => RDateTime(2024, 1, 9, 9 + t * 5 / 60, t * 5 % 60, 0))

  def barsAt(ohlc: Seq[(Double, Double, Double, Double)], time: Int => RDateTime): IndexedSeq[RCPrice4] =
    ohlc.zipWithIndex.map { case ((o, h, l, c), t) =>
      // The index t also fills the constructor's last field.
      new RCPrice4(time(t), d(o), d(h), d(l), d(c), t)
    }.reverse.toIndexedSeq

  /** 終値だけの足(高値・安値・始値も同じ値) */
  def closes(cs: Double*): IndexedSeq[RCPrice4] = bars(cs.map(c => (c, c, c, c)))

  /**
   * Prices are rounded to 4 decimals on the way in, so expected values match only within eps.
   */
  private def d(x: Double) = RDecimal.fromDoubleByRound(x, 4)

  /** NaN は null (計算できない位置)を表す */
  def assertValues(expected: Seq[Double], actual: Seq[CDecimal], eps: Double = 1e-9): Unit = {
    // Lengths must match first, so a result padded or trimmed differently fails here.
    assertEquals(s"length of ${actual.map(Option(_).map(_.f))}", expected.size, actual.size)
    expected.zip(actual).zipWithIndex.foreach {
      case ((e, null), i) => assertTrue(s"[$i] expected $e but null", e.isNaN)
      case ((e, a), i) => assertEquals(s"[$i]", e, a.f, eps)
    }
  }

  /** 古い順の値を新しい順に */
  def newestFirst[A](xs: Seq[A]): Seq[A] = xs.reverse

  def mean(xs: Seq[Double]): Double = xs.sum / xs.size
  def sampleSd(xs: Seq[Double]): Double = { val m = mean(xs); math.sqrt(xs.map(x => (x - m) * (x - m)).sum / (xs.size - 1)) }

  /** 古い順の EMA。最初の値は先頭 p 個の平均、それより前は NaN */
  def emaOldestFirst(xs: Seq[Double], p: Int): Seq[Double] = {
    // For p = 2, a = 2/3: on closes 10, 11, 10.5, 12 the EMA is 10.5 at index 1, stays 10.5, then
    // becomes 10.5 + 2/3 × 1.5 = 11.5.
    val a = 2.0 / (p + 1)
    val out = Array.fill(xs.size)(Double.NaN)
    // Input shorter than p leaves every value NaN.
    if (xs.size >= p) {
      out(p - 1) = mean(xs.take(p))
      for (k <- p until xs.size) out(k) = out(k - 1) + a * (xs(k) - out(k - 1))
    }
    out.toSeq
  }
}
