package chart.technical

import CalcUtil._
import raptor._

/**
 * 一目均衡表
 *  基準線(Kijun Line) = (過去 pKijyun 日の高値 + 過去 pKijyun 日の安値)/2
 *  転換線(Tenkan Line) = (過去 pTenkan 日の高値 + 過去 pTenkan 日の安値)/2
 *  先行スパン1 (Senkou Span A) = (転換線 + 基準線) / 2 をオフセット pSpan1 - 1 で書く
 *  先行スパン2 (Senkou Span B) = (過去 pSpan2 日の高値 + 過去 pSpan2 日の安値)/2 をオフセット pSpan1 - 1 で書く
 *  遅行スパン(Chinkou Span) = Close をオフセット -pDelay + 1 で書く
 */
class IchimokuCalc(
    val pKijyun: Int,
    val pTenkan: Int,
    val pSpan1:  Int,
    val pSpan2:  Int,
    val pDelay:  Int) extends TechCalculator {

  def kind = TechnicalKind.ICHIMOKU

  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = {
      val rawKijyun = ichimokuKijyun(data, pKijyun).toIndexedSeq
    val rawTenkan = ichimokuKijyun(data, pTenkan).toIndexedSeq
    // zip keeps only as many points as the shorter of the Kijun and Tenkan series.
    val rawSpanA = rawKijyun.zip(rawTenkan).map(t =>
      (t._1 + t._2) / 2)
    val rawSpanB = ichimokuKijyun(data, pSpan2).toIndexedSeq

    // Chinkou is emitted only when at least pKijyun bars exist.
    val last = if (data.size < pKijyun) Nil else data

    // Both spans are offset by pSpan1 - 1 and Chinkou by -pDelay + 1, e.g. pDelay 26 gives -25.
    Seq(
      Result(rawKijyun.map(CDecimal(_, cp))),
      Result(rawTenkan.map(CDecimal(_, cp))),
      Result(rawSpanA.map(CDecimal(_, cp)), pSpan1 - 1),
      Result(rawSpanB.map(CDecimal(_, cp)), pSpan1 - 1),
      Result(last.map(a => CDecimal(a.close)), -pDelay + 1))
  }

}
