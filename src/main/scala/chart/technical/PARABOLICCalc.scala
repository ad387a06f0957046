/*
 * Computes a Parabolic SAR on the secondary bar series and returns it as two results aligned to
 * the chart's bars: one for long phases and one for short phases. `calculate` seeds the trend,
 * extreme point (`ep`) and SAR from the two oldest bars, then steps through the remaining bars
 * with `ReverseIt`. For each bar it stores a value in only one of two buffers and leaves the other
 * as NaN. Both buffers are then converted to `CDecimal` and laid onto the chart series by
 * `CalcUtil.buildResultOnChartAshi`.
 */
package chart.technical

import raptor.{RTime, RCAshiType, RCPrice4, CP, RDateTime}

import scala.collection.mutable.ListBuffer

class PARABOLICCalc(
    val initVal : BigDecimal, 
    val maxVal  : BigDecimal,
    val accVal  : BigDecimal,
    val techInfo : TechnicalInfo) extends TechCalculator {
  
  /**
   * The factors are converted to Double once because all of the loop's arithmetic is in Double.
   */
  val initAF = initVal.toDouble
  val maxAF = maxVal.toDouble
  val accAF = accVal.toDouble
  
  override def getTechInfo : Option[TechnicalInfo] = Some(techInfo)
  def kind = TechnicalKind.PARABOLIC

  override def calculate(
      data     :IndexedSeq[RCPrice4],
      cp       :CP,
      subData  :Option[IndexedSeq[RCPrice4]],
      rCAshiType :RCAshiType,
      subAshiType:Option[RCAshiType] = None,
      ptime:RTime) : Seq[Result] = {
    // Missing sub data, a missing sub ashi type or fewer than two bars gives two empty results,
    // which keeps the long/short pair of results.
    if (subData.isEmpty || subAshiType.isEmpty || subData.get.length < 2)
      return  Seq(Result(ListBuffer.empty[CDecimal]), Result(ListBuffer.empty[CDecimal]))

    val _subData = subData.get
    val _subAshiType = subAshiType.get
    val pLongBufRev = ListBuffer.empty[(RDateTime, Double)]
    val pShortBufRev = ListBuffer.empty[(RDateTime, Double)]
    val rangeAshiBuf = ListBuffer.empty[RCPrice4]

    // initialize by 1st 2values
    val oldest = _subData(_subData.length-1)
    // Needs at least two bars in subData, which the check above ensures. Index length-1 is
    // taken as the oldest bar.
    val secondOldest = _subData(_subData.length-2)
    // A rising close from the oldest bar to the second-oldest bar starts the series in the long
    // trend.
    var trend =  if (oldest.fclose < secondOldest.fclose)  1 else  -1// 1:long, -1:short
    rangeAshiBuf += secondOldest
    var ep = if (trend == 1)  secondOldest.fhigh else secondOldest.flow
    // The SAR starts on the far side of the price: the oldest low for a long, its high for a short.
    var sar = if (trend == 1)  oldest.flow else oldest.fhigh
    var af = initAF
    
    val revIt = new ReverseIt(_subData)
    revIt.init(2, _subData.size-2)
    for(ashi <- revIt) {
      // The new SAR uses `ep` and `af` from before this bar updates them. For example, with sar
      // 100, af 0.02 and ep 110 it gives 100.2.
      val newSar = sar + af * (ep - sar)
      trend match {
        case -1 =>
          if (ashi.flow < ep) {
            // update ep, af
            ep = ashi.flow
            // `af` is capped at `maxAF`. With 0.02 start, 0.02 step and 0.2 cap, the cap is
            // reached after nine new extremes.
            af = (af + accAF) min maxAF
          }
        case 1 =>
          if (ashi.fhigh > ep) {
            ep = ashi.fhigh
            af = (af + accAF) min maxAF
          }
        case _ =>
      }

      var pLong = Double.NaN
      var pShort = Double.NaN
      trend match {
        case -1 =>
          // update sar
          sar = newSar
          // On a reversal, the new SAR is the lowest low since the last reversal. `rangeAshiBuf`
          // is never empty here, because it starts with one bar and gets the current bar after
          // every clear.
          if (newSar < ashi.fhigh) {
            // reverse case
            pLong = rangeAshiBuf.map(_.flow).min
            trend = 1
            ep = ashi.fhigh
            sar = pLong
            af = initAF
            rangeAshiBuf.clear()
          } else { 
            pShort = newSar
          }
        case 1 =>
          sar = newSar  
          if (newSar > ashi.flow) {
            // reverse case
            pShort = rangeAshiBuf.map(_.fhigh).max
            trend = -1
            ep = ashi.flow
            sar = pShort
            af = initAF
            rangeAshiBuf.clear()
          } else {
            pLong = newSar
          }
        case _ =>
      }
      // The current bar is added after the reversal check, so it only counts toward the next
      // reversal's extreme.
      rangeAshiBuf += ashi

      // insert head
      (ashi.logTime, pLong) +=: pLongBufRev
      (ashi.logTime, pShort) +=: pShortBufRev
    }

    val longSeq  = pLongBufRev. map{x => (x._1, CDecimal(x._2, cp)) }. toIndexedSeq
    val shortSeq = pShortBufRev.map{x => (x._1, CDecimal(x._2, cp)) }. toIndexedSeq
    val longRaw  = CalcUtil.buildResultOnChartAshi(data, longSeq, rCAshiType, _subAshiType, ptime)
    val shortRaw = CalcUtil.buildResultOnChartAshi(data, shortSeq, rCAshiType, _subAshiType, ptime)

    Seq(Result(longRaw), Result(shortRaw))
  }
  
  /**
   * Without sub data no SAR can be computed, so this overload returns an empty result.
   */
  def calculate(data:IndexedSeq[RCPrice4], cp:CP) : Seq[Nothing]= {
    Seq()
  }
}
