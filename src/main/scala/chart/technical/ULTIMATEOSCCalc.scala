/*
 * Computes an ultimate oscillator from a secondary price series aligned to the chart's bars.
 * calculate gets three buying-pressure to true-range ratio series from calcRangeData, one per
 * period p1, p2 and p3, and blends them 4:2:1 into percentages. calcRangeData sums both measures
 * over a sliding window and maps the ratios onto the chart bars, turning null entries into NaN.
 */
package chart.technical

import raptor.{CP, RTime, RCPrice4, RCAshiType, RDateTime}

import scala.collection.mutable.ListBuffer

class ULTIMATEOSCCalc(val p1: BigDecimal, val p2: BigDecimal, val p3: BigDecimal, val techInfo: TechnicalInfo) extends TechCalculator {

  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)

  def kind = TechnicalKind.ULTIMATEOSC

  /**
   * Without sub data there is nothing to compute, so this overload yields no results.
   */
  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = {
    Seq()
  }

  /**
   * BP = 終値 - TL
   * TR = Max( (最高値-最安値),
   *                   Abs(前日終値―本日高値),
   *                   Abs(前日終値―本日安値) )
   */
  override def calculate(data: IndexedSeq[RCPrice4], cp: CP, subData:Option[IndexedSeq[RCPrice4]], rCAshiType: RCAshiType, subAshiType:Option[RCAshiType]=None, ptime:RTime)  = {
    if (!subData.isEmpty && !subAshiType.isEmpty) {
      val subSeries = subData.get
      val subAshi = subAshiType.get
      val sr = calcRangeData(p1.toInt, data, cp, rCAshiType, ptime, subSeries, subAshi)
      val mr = calcRangeData(p2.toInt, data, cp, rCAshiType, ptime, subSeries, subAshi)
      val lr = calcRangeData(p3.toInt, data, cp, rCAshiType, ptime, subSeries, subAshi)

      // The shortest of the three series bounds the loop, so every index exists in all of them.
      val indexLimit = Math.min(Math.min(sr.size,mr.size),lr.size)
      var uosi = new ListBuffer[CDecimal]

      (0 until indexLimit).foldLeft(uosi) {(res,i) =>
        // The entry is null only when all three ratios are NaN; if just one is NaN, the blend is
        // NaN and is stored as 0.
        if (sr(i).isNaN && mr(i).isNaN && lr(i).isNaN) {
          res += null.asInstanceOf[CDecimal]
        } else {
          // For example, ratios 0.5, 0.6 and 0.7 give (2 + 1.2 + 0.7) / 7 * 100, about 55.71.
          val tmp:Double = (4 * sr(i) + 2 * mr(i) + lr(i)) / (4 + 2 + 1) * 100
          if (tmp.isNaN)
            res += CDecimal(0,3)
          else
            res += CDecimal(tmp,3)
        }
        res
      }
      Seq(Result(uosi.toIndexedSeq))
    } else {
      Seq(Result(new ListBuffer[CDecimal]))
    }
  }

  private def calcRangeData(range:Int, data: IndexedSeq[RCPrice4], cp: CP, rCAshiType: RCAshiType, ptime:RTime, subData: IndexedSeq[RCPrice4], subAshiType:RCAshiType) = {
    val tempList = new ListBuffer[(RDateTime,(Double,Double))]

    CalcUtil.periodIt(subData, 2){(i, currAshi) =>
      // The bar at the next index acts as the previous bar, and its close can lower the low used
      // and widen the range.
      val prevAshi = subData(i + 1)
      val tl = currAshi.flow.min(prevAshi.fclose)
      val bp = currAshi.fclose - tl
      val tr = Math.max(Math.max(currAshi.fhigh - currAshi.flow, currAshi.fhigh - prevAshi.fclose), prevAshi.fclose - currAshi.flow)
      (currAshi.logTime,(bp,tr))
    }.foldLeft(tempList){(res,elem) => res += elem}

    // The last bar has no bar at a higher index, so it uses its own low and its high-low range.
    val currAshi = subData.last
    val tl = currAshi.flow
    val bp = currAshi.fclose - tl
    val tr = currAshi.fhigh - currAshi.flow
    tempList += ((currAshi.logTime,(bp,tr)))

    val tempSeq = tempList.toIndexedSeq
    val forwardIt = new ForwardIt(tempSeq)

    // 期間内のBP合計 / TR合計
    val mvData = CalcUtil.periodIt(tempSeq, range){(i,d) =>
      forwardIt.init(i,range)
      var summBP = 0.0
      var summTR = 0.0
      forwardIt.foreach{t2 =>
        summBP += t2._2._1
        summTR += t2._2._2
      }
      (d._1,CDecimal(summBP / summTR,cp))
    }.toIndexedSeq

    CalcUtil.buildResultOnChartAshi(data,mvData,rCAshiType,subAshiType,ptime).map{ x => if (x == null) Double.NaN else x.f }
  }

}
