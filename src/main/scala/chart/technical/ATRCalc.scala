/*
 * Computes Average True Range from subData: each bar's true range is measured against the close at
 * the following index, then smoothed over term bars by the method that smoothing selects. The
 * smoothed values become CDecimals with cp and go to CalcUtil.buildResultOnChartAshi together with
 * data, both ashi types and ptime. Without both subData and subAshiType, a single empty Result is
 * returned.
 */
package chart.technical

import raptor.{RTime, CP, RDateTime}
import scala.collection.mutable.ListBuffer
import chart.technical.TechnicalKind._
import raptor.RCAshiType
import raptor.RCPrice4

class ATRCalc(val term: Int, val smoothing: Int, val techInfo: TechnicalInfo) extends TechCalculator {
  def kind = ATR
  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)
  
  override def calculate(data: IndexedSeq[RCPrice4], cp: CP, subData: Option[IndexedSeq[RCPrice4]], rCAshiType: RCAshiType, subAshiType: Option[RCAshiType] = None, ptime: RTime): Seq[Result] = {
    if (subData.nonEmpty && subAshiType.nonEmpty) {
      // True range per index is the largest of high minus low and the absolute gaps from high and
      // low to the close at i + 1, keyed by cur.logTime.
      val trList: IndexedSeq[(RDateTime, Double)] = CalcUtil.periodIt(subData.get, 2) { (i, d) =>
        val cur = subData.get(i)
        val prevClose = subData.get(i + 1).fclose
        (cur.logTime, Seq(cur.fhigh - cur.flow, math.abs(cur.fhigh - prevClose), math.abs(cur.flow - prevClose)).max)
      }.toIndexedSeq

      def initialVal(data: IndexedSeq[(RDateTime, Double)], period: Int): Double = {
        val revIt = new ReverseIt(data)
        revIt.init(0, period)
        var s: Double = 0.0
        for(x <- revIt) s += x._2
        s / period
      }

      def emaOrRma(data: IndexedSeq[(RDateTime, Double)], period: Int, alpha: Double): IndexedSeq[(RDateTime, Double)] = {
        // Fewer than period true ranges yields an empty series.
        if (data.size < period) return IndexedSeq.empty
        // 첫 값은 초기 평균, 이후 값은 이전 값에 alpha 비율로 누적
        var firstVal: Option[Double] = Some(initialVal(data, period))
        var prev: Double = 0
        // The first step emits the seed average and stores it in prev, and each later step blends
        // into it; the collected list is then reversed.
        CalcUtil.reverseIt(data, period - 1) { (i, ri, d) =>
          val calcVal: Double = firstVal match {
            case Some(x) =>
              prev = x
              firstVal = None
              x
            case None =>
              // With term 14 under RMA, alpha is 1/14 (about 0.071), so prev 10 and a value of 24
              // give 11.
              val newVal: Double = prev + alpha * (d._2 - prev)
              prev = newVal
              newVal
          }
          (d._1, calcVal)
        }.toIndexedSeq.reverse
      }

      def wma(data: IndexedSeq[(RDateTime, Double)], p: Int): IndexedSeq[(RDateTime, Double)] = {
        val forwardIt = new ForwardIt(data)
        CalcUtil.periodIt(data, p) { (i, d) =>
          forwardIt.init(i, p)
          var s = 0.0
          // Weights fall from p down to 1 across the window: for p = 3 and values 6, 3, 0 the
          // result is (18 + 6 + 0) / 6 = 4.
          var weight = p
          var weightSum = 0.0
          for (dt <- forwardIt) {
            s += dt._2 * weight
            weightSum += weight
            weight -= 1
          }
          (d._1, s / weightSum)
        }.toIndexedSeq
      }

      // Codes 0 to 3 pick RMA, SMA, EMA and WMA, and any other value throws a MatchError.
      val atrList: IndexedSeq[(RDateTime, Double)] = smoothing match {
        case 0 =>
          // RMA (Wilders smoothing)
          emaOrRma(trList, term, 1.0 / term)
        case 1 =>
          // SMA
          CalcUtil.smaWithLogTime(trList, term)
        case 2 =>
          // EMA
          emaOrRma(trList, term, 2.0 / (term + 1))
        case 3 =>
          // WMA
          wma(trList, term)
      }

      val cdecimals = atrList.map(v => (v._1, CDecimal(v._2, cp)))
      val result = CalcUtil.buildResultOnChartAshi(data, cdecimals, rCAshiType, subAshiType.get, ptime)
      // Only the middle Result carries the ATR line.
      Seq(Result(ListBuffer.empty), Result(result), Result(ListBuffer.empty))
    } else Seq(Result(ListBuffer.empty))
  }
  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = Seq()
}
