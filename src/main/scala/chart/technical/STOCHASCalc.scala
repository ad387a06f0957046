/*
 * Computes a stochastic oscillator on a second price series and lays it onto the chart's own bars.
 * %K is built for each sub bar from the paramK-bar high/low window. %D comes from windows of those
 * intermediate values, and slow %D smooths %D with sma. Each series is then mapped onto data's
 * timestamps through buildResultOnChartAshi.
 */
package chart.technical

import CalcUtil._
import raptor._
import scala.collection.mutable.ListBuffer

/**
 * stochastic oscillator
 *  %K = (Current close - Lowest Low)/(Highest High - Lowest Low) * 100
 *  %D = paramD-period MA of (%K)
 *  Slow %D = paramSD-period MA of (%D)
 */
class STOCHASCalc(
  val paramK: Int,
  val paramD: Int,
  val paramSD: Int,
  val techInfo: TechnicalInfo) extends TechCalculator {

  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)
  def kind = TechnicalKind.STOCHASTIC

  override def calculate(data: IndexedSeq[RCPrice4], cp: CP,
    subData: Option[IndexedSeq[RCPrice4]],
    rCAshiType :RCAshiType,
    subAshiType:Option[RCAshiType] = None,
    ptime: RTime) = {

    // With no second series or no bar type for it, three empty results keep the %K, %D, slow %D
    // shape.
    if (subData.isEmpty || subAshiType.isEmpty) {
      Seq(
        Result(ListBuffer.empty[CDecimal]),
        Result(ListBuffer.empty[CDecimal]),
        Result(ListBuffer.empty[CDecimal]))
    }
    else {
      val _subData = subData.get
      val _subAshiType = subAshiType.get

      val forwardIt = new ForwardIt(_subData)
      val listTemp = periodIt(_subData, paramK) { (i: Int, d: RCPrice4) =>
        forwardIt.init(i, paramK)
        // Extremes start at opposite Double limits so the first bar in the window replaces both.
        var (valMax, valMin) = (Double.MinValue, Double.MaxValue)
        for (p <- forwardIt) {
          valMax = valMax.max(p.fhigh)
          valMin = valMin.min(p.flow)
        }

        // The close-minus-low part and the range are kept apart because %D averages each one
        // separately.
        val valKCL = (d.fclose - valMin)
        val valKHL = (valMax - valMin)
        val valK = (valKCL * 100.0 / valKHL)

        (d.logTime, (valKCL, valKHL, valK))
      }.toIndexedSeq

      val smaIt = new ForwardIt(listTemp)
      val rawD = periodIt(listTemp, paramD) { (i: Int, d: (RDateTime, (Double, Double, Double))) =>
        smaIt.init(i, paramD)
        var (summKCL, summKHL) = (0.0, 0.0)
        for (t <- smaIt) {
          summKCL += t._2._1
          summKHL += t._2._2
        }

        // The division by paramD cancels, so %D is summed numerator over summed range: parts 2 and
        // 4 with ranges 10 and 10 give 6*100/20 = 30.
        val smaKCL = summKCL / paramD
        val smaKHL = summKHL / paramD
        (d._1, smaKCL * 100.0 / smaKHL)
      }.toIndexedSeq

      // Slow %D values are paired back with rawD's timestamps by position.
      val slowDSeq = rawD.map(_._1).
        zip(sma(rawD.map(_._2), paramSD).map(CDecimal(_, cp)))

      val kSeq = listTemp.map(d => (d._1, CDecimal(d._2._3, 3)))
      val kRaw = CalcUtil.buildResultOnChartAshi(data, kSeq, rCAshiType, _subAshiType, ptime)

      val dSeq = rawD.map(d => (d._1, CDecimal(d._2, 3)))
      val dRaw = CalcUtil.buildResultOnChartAshi(data, dSeq, rCAshiType, _subAshiType, ptime)

      val slowDRaw = CalcUtil.buildResultOnChartAshi(data, slowDSeq, rCAshiType, _subAshiType, ptime)

      Seq(Result(kRaw), Result(dRaw), Result(slowDRaw))
    }

  }

  /**
   * This form takes no second series, so it yields no series.
   */
  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = 
    Seq()
  

}
