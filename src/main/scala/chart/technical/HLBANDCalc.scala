/*
 * Computes a high/low price channel from a secondary price series and maps it onto the chart's own
 * bars. Each step's upper band is the maximum high over bandH bars, its lower band the minimum low
 * over bandL bars, and its middle band their average. The three bands are returned as separate
 * results in upper, lower, middle order, each shifted by offset.
 */
package chart.technical

import raptor._
import CalcUtil._

import scala.collection.mutable.ListBuffer

/**
  * 高低价通道 HLBAND（上轨：期间最高价，下轨：期间最低价，中轨：两者均值）
  */
class HLBANDCalc(val bandH: Int, val bandL: Int, val offset: Int, val techInfo: TechnicalInfo) extends TechCalculator {
  def kind = TechnicalKind.HLBAND

  override def calculate(data: IndexedSeq[RCPrice4], cp: CP, subData: Option[IndexedSeq[RCPrice4]],
    rCAshiType: RCAshiType, subAshiType: Option[RCAshiType] = None, ptime: RTime): Seq[Result] = {

    // Without a secondary series there is nothing to measure, so three empty results keep the same
    // shape as the normal return.
    if (subData.isEmpty || subAshiType.isEmpty) {
      return Seq(Result(ListBuffer()), Result(ListBuffer()), Result(ListBuffer()))
    }

    val _subData = subData.get
    val _subAshiType = subAshiType.get

    val listH = new ListBuffer[(RDateTime, CDecimal)]()
    val listM = new ListBuffer[(RDateTime, CDecimal)]()
    val listL = new ListBuffer[(RDateTime, CDecimal)]()
    // Both closures share this iterator, so each re-initialises it with its own period before
    // reading.
    val forwardIt = new ForwardIt[RCPrice4](_subData)

    val highIt = periodIt(data = _subData,
      period = bandH,
      offset = 1) { (i, cc) =>
        forwardIt.init(i, bandH)
        var maxVal = 0.0
        forwardIt.foreach(p => maxVal = maxVal max p.fhigh)
        (_subData(i - 1).logTime, maxVal)
      }

    val lowIt = periodIt(data = _subData,
      period = bandL,
      offset = 1) { (i, cc) =>
        forwardIt.init(i, bandL)
        // Starting at Double.MaxValue lets the first low always replace it.
        var minVal = Double.MaxValue
        forwardIt.foreach(p => minVal = minVal min (p.flow))
        minVal
      }

    // zip stops at the shorter sequence if bandH and bandL differ, and every band takes the high
    // side's timestamp; for example, a high of 110.0 and a low of 100.0 give a middle of 105.0.
    highIt.zip(lowIt).foreach { case (h, l) =>
      listH += ((h._1, CDecimal(h._2, cp)))
      listL += ((h._1, CDecimal(l, cp)))
      listM += ((h._1, CDecimal((h._2 + l) / 2.0, cp)))
    }

    // The bands are computed on the secondary bars, then placed onto the chart's bars.
    val hRaw = buildResultOnChartAshi(data, listH.toIndexedSeq, rCAshiType, _subAshiType, ptime)
    val lRaw = buildResultOnChartAshi(data, listL.toIndexedSeq, rCAshiType, _subAshiType, ptime)
    val mRaw = buildResultOnChartAshi(data, listM.toIndexedSeq, rCAshiType, _subAshiType, ptime)

    val ret: Seq[Result] = Seq(
      Result(hRaw, offset),
      Result(lRaw, offset),
      Result(mRaw, offset))
    ret
  }

  /**
   * This overload takes no secondary series and yields no results.
   */
  def calculate(data: IndexedSeq[RCPrice4], cp: CP): Seq[Nothing] = Seq()
  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)
}
