/*
 * Computes MACD from the sub-period prices. It takes a short and a long EMA of closes and their
 * difference (the MACD line), then an EMA of that difference over smooth periods (the signal) and
 * MACD minus signal (the deviation). Each series is mapped onto the chart's bar type through
 * buildResultOnChartAshi and returned in that order.
 */
package chart.technical

import chart.technical.CalcUtil._
import chart.technical.TechnicalKind._
import raptor._

import scala.collection.immutable
import scala.collection.mutable.ListBuffer

class MACDCalc(val emaS: BigDecimal, val emaL: BigDecimal, val smooth: Int, val techInfo: TechnicalInfo) extends TechCalculator {

  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)

  def kind = MACD

  override def calculate(data: IndexedSeq[RCPrice4], cp: CP, subData: Option[IndexedSeq[RCPrice4]], rCAshiType: RCAshiType, subAshiType: Option[RCAshiType] = None, ptime: RTime): Seq[Result] = {
    // Without sub-period data or its bar type, three empty results keep the output shape the same.
    if (subData.isEmpty || subAshiType.isEmpty)
      return Seq(Result(ListBuffer()), Result(ListBuffer()), Result(ListBuffer()))
    val sub = subData.get
    val subAshi = subAshiType.get
    // Derived values are stored with one digit more than this effective digit count.
    val flen = cp.decimalEffectiveDigit()

    def emaPrice4(p: Int): immutable.IndexedSeq[(RDateTime, Double)] = {
      // With p = 12, alpha = 2/13 ≈ 0.154, so each close pulls the average about 15% of the way
      // toward it.
      val alpha = 2.0 / (p + 1)
      var prev = 0.0
      val resultList = reverseIt(sub, p - 1)((_, ri, d) => {
        // The entry at ri == p - 1 is seeded with a plain average of p closes. Each later entry
        // builds on prev, so the callbacks must run in sequence.
        val price = if (ri == p - 1) {
          // SMA the first value
          val perIt = new ReverseIt(sub)
          perIt.init(0, p)
          var sum = 0.0
          for (s <- perIt) {
            sum += s.fclose
          }
          sum / p
          // EMA
        } else {
          prev + alpha * (d.fclose - prev)
        }
        prev = price
        (d.logTime, price)
      }).toIndexedSeq
      resultList.reverse
    }

    // Applies the same seeded EMA as emaPrice4, but to (time, CDecimal) pairs, reading each value
    // as a Double through .f.
    def emaDouble(data: IndexedSeq[(RDateTime, CDecimal)], p: Int): immutable.IndexedSeq[(RDateTime, CDecimal)] = {
      val alpha = 2.0 / (p + 1)
      var prev = 0.0
      val resultList = reverseIt(data, p - 1)((_, ri, d) => {
        val price: Double = if (ri == p - 1) {
          // SMA the first value
          val perIt = new ReverseIt(data)
          perIt.init(0, p)
          var sum = 0.0
          for (s <- perIt) {
            sum += s._2.f
          }
          sum / p
          // EMA
        } else {
          prev + alpha * (d._2.f - prev)
        }
        prev = price
        (d._1, CDecimal(price, flen + 1))
      }).toIndexedSeq
      resultList.reverse
    }

    val emaSList: immutable.IndexedSeq[(RDateTime, Double)] = emaPrice4(emaS.toInt)
    val emaLList: immutable.IndexedSeq[(RDateTime, Double)] = emaPrice4(emaL.toInt)
    // zip stops at the shorter EMA list, and each MACD point takes its time from the short EMA
    // entry.
    val macd: immutable.IndexedSeq[(RDateTime, CDecimal)] = (emaSList zip emaLList) map (s => (s._1._1, CDecimal(s._1._2 - s._2._2, flen + 1)))
    val signal: immutable.IndexedSeq[(RDateTime, CDecimal)] = emaDouble(macd, smooth)
    // For example, MACD 0.50 and signal 0.35 give a deviation of 0.15.
    val deviation: immutable.IndexedSeq[(RDateTime, CDecimal)] = (macd zip signal) map (p => (p._1._1, CDecimal(p._1._2.f - p._2._2.f, flen + 1)))
    val macdRaw = buildResultOnChartAshi(data, macd, rCAshiType, subAshi, ptime)
    val signalRaw = buildResultOnChartAshi(data, signal, rCAshiType, subAshi, ptime)
    val deviationRaw = buildResultOnChartAshi(data, deviation, rCAshiType, subAshi, ptime)
    return Seq(Result(macdRaw), Result(signalRaw), Result(deviationRaw))
  }

  /**
   * This overload without sub-period data yields no results.
   */
  def calculate(data: IndexedSeq[RCPrice4], cp: CP): Seq[Nothing] = Seq()
}
