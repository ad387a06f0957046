/*
 * For each term n in termParams, measures how far each close in the matching sub series lies from
 * its n-bar average, in percent, then aligns those timed values to the chart's own bars. Term idx
 * reads subData(idx) and subAshiTypes(idx), so both lists must follow termParams' order.
 */
package chart.technical

import raptor.RCPrice4
import raptor.RCAshiType
import raptor.RTime

import scala.collection.mutable.ListBuffer

class RODCalc(val termParams: List[Int], val techInfo: TechnicalInfo) extends TechCalculator {

  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)

  def kind = TechnicalKind.ROD

  override def calculatePerTerm(data: IndexedSeq[RCPrice4], cp: raptor.CP, subData: List[IndexedSeq[RCPrice4]], rCAshiType: RCAshiType, subAshiTypes: List[RCAshiType], ptime: RTime): Seq[Result] = {

    // deviation (in percent) of each close from the n-term average of the sub data
    def rod(idx: Int, n: Int) = {

      val forwardIt = new ForwardIt(subData(idx))

      val mvData = CalcUtil.periodIt(subData(idx), n) { (i: Int, d: RCPrice4) =>
        var summVal = 0.0
        forwardIt.init(i, n)
        forwardIt.foreach(p => summVal += p.fclose)
        val aveVal = summVal / n
        // Example: closes summing to 500 over n = 5 average 100, so a close of 103 yields 3.0.
        val rodVal = (d.fclose - aveVal) / aveVal * 100
        (d.logTime, CDecimal(rodVal, 5))
      }.toIndexedSeq

      CalcUtil.buildResultOnChartAshi(data, mvData, rCAshiType, subAshiTypes(idx), ptime)
    }

    // Without sub data, still returns one empty result per term, keeping the output count equal to
    // termParams.
    if (subData.isEmpty) {
      return termParams.map(n => Result(ListBuffer.empty[CDecimal]))
    }

    termParams.zipWithIndex.map {
      case (n, idx) =>
        Result(
          rod(idx, n))
    }
  }

  /**
   * Does no work here; only calculatePerTerm produces values.
   */
  override def calculate(data: IndexedSeq[RCPrice4], cp: raptor.CP) = {
    Seq()
  }

}
