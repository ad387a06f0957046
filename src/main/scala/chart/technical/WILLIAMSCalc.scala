/*
 * Computes Williams %R for the three periods s, m and l. Each period reads its own sub-series and
 * bar type at index 0, 1 and 2, so both lists need at least three entries. Each series is mapped
 * onto the chart bars separately.
 */
package chart.technical

import chart.technical.CalcUtil._
import chart.technical.TechnicalKind._
import raptor._

import scala.collection.mutable.ListBuffer

class WILLIAMSCalc(val s: Int, val m: Int, val l: Int, val techInfo: TechnicalInfo) extends TechCalculator {

  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)

  def kind = WILLIAMS

  override def calculatePerTerm(data: IndexedSeq[RCPrice4], cp: CP, subData: List[IndexedSeq[RCPrice4]], rCAshiType: RCAshiType, subAshiTypes: List[RCAshiType], ptime: RTime): Seq[Result] = {
    if (subData.isEmpty) {
      return Seq(Result(ListBuffer()), Result(ListBuffer()), Result(ListBuffer()))
    }

    def williamR(idx: Int, n: Int): IndexedSeq[CDecimal] = {
      val forwardIt = new ForwardIt(subData(idx))
      val mvData = periodIt(subData(idx), n)((i, d) => {
        // The iterator is reused for every window, so it is re-initialised at position i for n
        // bars.
        forwardIt.init(i, n)
        // Extreme starting values let the first bar's low and high replace them.
        var minVal = Double.MaxValue
        var maxVal = Double.MinValue
        for (p <- forwardIt) {
          minVal = minVal.min(p.flow)
          maxVal = maxVal.max(p.fhigh)
        }
        // With high 110, low 90 and close 95, the result is (95 − 110) / 20 × 100 = −75, so a
        // close inside the range gives −100 to 0.
        val willR = (d.fclose - maxVal) / (maxVal - minVal) * 100.0
        (d.logTime, CDecimal(willR, 3))
      }).toIndexedSeq
      buildResultOnChartAshi(data, mvData, rCAshiType, subAshiTypes(idx), ptime)
    }

    val dataS = williamR(0, s)
    val dataM = williamR(1, m)
    val dataL = williamR(2, l)
    Seq(Result(dataS), Result(dataM), Result(dataL))
  }

  def calculate(data: IndexedSeq[RCPrice4], cp: CP): Seq[Nothing] = Seq()

}
