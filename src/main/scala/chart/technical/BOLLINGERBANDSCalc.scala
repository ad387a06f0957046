/*
 * Computes Bollinger Bands for one term. For each of four candle series in subData, it takes a
 * moving mean and a sample standard deviation of closing prices over baseLine bars. It then maps
 * the mean, and the mean plus and minus each sigma multiple, onto the chart's candles. When every
 * window list is filled, there are seven results in order: the middle line, then the plus and
 * minus bands for sigmaA, sigmaB and sigmaC.
 */
package chart.technical

import scala.collection.mutable.ListBuffer

import raptor.RCPrice4
import raptor.RDateTime
import raptor.CP
import raptor.RTime
import raptor.{RCAshiType}

import CalcUtil._

class BOLLINGERBANDSCalc(
  val baseLine:Int,
  val sigmaA:scala.math.BigDecimal,
  val sigmaB:scala.math.BigDecimal,
  val sigmaC:scala.math.BigDecimal,
  val techInfo:TechnicalInfo) extends TechCalculator {

  /**
   * Double copies are kept so that each window's arithmetic runs in Double.
   */
  val sigmaAD = sigmaA.toDouble
  val sigmaBD = sigmaB.toDouble
  val sigmaCD = sigmaC.toDouble

  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)

  def kind = TechnicalKind.BOLLINGERBANDS

  override def calculatePerTerm(
    data:IndexedSeq[RCPrice4], // base data
    cp:CP,
    subData:List[IndexedSeq[RCPrice4]], // candle data exclude base data(base term only)
    rCAshiType:RCAshiType,
    subAshiTypes:List[RCAshiType],
    ptime:RTime
  ) = {

    // idx 0 yields the middle line only; other indices yield the +p and -p sigma bands
    def calcResult(
      idx:Int,
      p:Double):Seq[Result] = {

      // An empty series still returns placeholder Results, one for the middle line and two for a
      // band pair, so the slot order holds.
      if (subData(idx).isEmpty) {
        if(idx == 0) {Result(Nil)::Nil} else Result(Nil)::Result(Nil)::Nil
      } else {
        val plusRaw = ListBuffer[(RDateTime,CDecimal)]()
        val minusRaw = ListBuffer[(RDateTime,CDecimal)]()

        val forwardIt = new ForwardIt(subData(idx))

        periodIt[(RDateTime,Double,Double),RCPrice4](
          subData(idx),
          baseLine)(
          (i,d) => {

            var sumVal = 0.0d
            forwardIt.init(i,baseLine)
            forwardIt.foreach(pr => {sumVal += pr.fclose})
            // Mean of closes over the window starting at i: closes 10, 12 and 14 with baseLine 3
            // give 12.
            val kijyun = (sumVal.toDouble) / baseLine

            var sumDev = 0.0d
            forwardIt.init(i,baseLine)
            forwardIt.foreach(pr => {sumDev += math.pow(pr.fclose - kijyun,2)})
            // Sample deviation divides by baseLine - 1: the squares 4, 0 and 4 sum to 8, half of
            // that is 4, and its root is 2, so sigma 2 gives bands at 16 and 8.
            val deviation = math.sqrt(sumDev / (baseLine - 1))

            (d.logTime,kijyun,deviation)
          }) foreach {
          case (logTime,kijyun,deviation) => {
            plusRaw += ((logTime,CDecimal(kijyun + (deviation * p),cp)))
            // The middle line (p is 0) needs no minus copy.
            if (idx != 0)
              minusRaw += ((logTime,CDecimal(kijyun + (deviation * -p),cp)))
          }
        }

        // An empty minusRaw is skipped, so idx 0 gives a single Result.
        for (d <- Seq(plusRaw,minusRaw) if d.nonEmpty)
          yield
            Result(buildResultOnChartAshi(
              data,
              d.toIndexedSeq,
              rCAshiType,
              subAshiTypes(idx),
              ptime))
      }
    }

    if (subData.isEmpty) {
      // Seven empty Results, the same count the full path produces.
      Result(ListBuffer()) :: Result(ListBuffer()) :: Result(ListBuffer()) :: Result(ListBuffer()) :: Result(ListBuffer()) :: Result(ListBuffer()) :: Result(ListBuffer()) :: Nil
    } else {
      calcResult(0,0.0d) ++ calcResult(1,sigmaAD) ++ calcResult(2,sigmaBD) ++ calcResult(3,sigmaCD)
    }
  } // def calculatePerTerm

  def calculate(
    data:IndexedSeq[RCPrice4],
    cp:CP) = Seq()
}
