/*
 * Computes a tp-point moving average of closing prices and the sample standard deviation around
 * it. Six bands are then built at the average plus and minus one, two and three deviations. A
 * close series shifted later by delayLine - 1 points is added, and all eight series are returned
 * as CDecimal results.
 */
package chart.technical

import raptor._
import scala.collection.mutable.ListBuffer

/* Separated Bolinger Band */
class SBOLLINGERCalc(val tp: Int, val delayLine: Int) extends TechCalculator {
  def kind = chart.technical.TechnicalKind.SBOLLINGER
  def calculate(data: IndexedSeq[RCPrice4], cp: CP): Seq[Result] = {
      val kijyunRaw = ListBuffer[Double]()
      val devSigP3 = ListBuffer[Double]()
      val devSigP2 = ListBuffer[Double]()
      val devSigP1 = ListBuffer[Double]()
      val devSigM1 = ListBuffer[Double]()
      val devSigM2 = ListBuffer[Double]()
      val devSigM3 = ListBuffer[Double]()
      val forwardIt = new ForwardIt(data)
      CalcUtil.periodIt(data, tp) { (i, data) =>
        var sumVal = 0.0
        forwardIt.init(i, tp)
        forwardIt.foreach(p => sumVal += p.fclose)
        val kijyun = sumVal / tp
        var sumDev = 0.0
        forwardIt.init(i, tp)
        forwardIt.foreach(p => sumDev += math.pow(p.fclose - kijyun, 2))
        // Divides by tp - 1, giving the sample deviation; for example, closes 1, 2, 3 give a mean
        // of 2, sumDev of 2 and a deviation of 1.
        val deviation = math.sqrt(sumDev / (tp - 1))
        (kijyun, deviation)
      }.foreach { case (kijyun, deviation) =>
        kijyunRaw += kijyun
        devSigP3 +=  kijyun + deviation * 3
        devSigP2 +=  kijyun + deviation * 2
        devSigP1 +=  kijyun + deviation
        devSigM1 +=  kijyun - deviation
        devSigM2 +=  kijyun - deviation * 2
        devSigM3 +=  kijyun - deviation * 3
      }
      // With 10 points and delayLine 3, this gives two NaN values followed by the first 8 closes,
      // so the length stays 10.
      val listDelay = {
        if (data.size < delayLine) Nil
        else List.fill(delayLine - 1) {Double.NaN} ::: data.take(data.size - delayLine + 1).map(_.fclose).toList
      }
      
      // The order is fixed: centre, +1σ, -1σ, +2σ, -2σ, +3σ, -3σ, then the delayed close.
      Seq(Result(kijyunRaw.map(CDecimal(_, cp)).toIndexedSeq),
          Result(devSigP1.map(CDecimal(_, cp)).toIndexedSeq),
          Result(devSigM1.map(CDecimal(_, cp)).toIndexedSeq),
          Result(devSigP2.map(CDecimal(_, cp)).toIndexedSeq),
          Result(devSigM2.map(CDecimal(_, cp)).toIndexedSeq),
          Result(devSigP3.map(CDecimal(_, cp)).toIndexedSeq),
          Result(devSigM3.map(CDecimal(_, cp)).toIndexedSeq),
          Result(listDelay.map(CDecimal(_, cp)).toIndexedSeq))
  }
}
