/*
 * Builds monthly pivot levels P, R1 to R3 and S1 to S3 for each bar of data, taken from the
 * previous month's price entry. On a monthly chart that entry is the next element of data;
 * otherwise it is found by scanning subData. Pivots are cached by month key through getCache and
 * setCache, so a month is computed once. When latestOnly is set and the cache already holds
 * entries, the loop stops at the first uncached month. Seven series come back in the order R3, R2,
 * R1, P, S1, S2, S3.
 */
package chart.technical

import scala.util.control.Breaks.breakable
import scala.util.control.Breaks.break
import scala.collection.mutable.ListBuffer
import raptor.{CP, RCAshiType, RCPrice4, RConverter, RMonth, RTime}

/**
 *Pivot for monthly chart.
 *If subData is not none, then monthly PIVOT would be calculated with these.
 *@param latestOnly Whether latest data is only calculated.If true, only latest data is calculated
 */
class PIVOTCalcMonthly(latestOnly: Boolean) extends TechCalculator with POVOTCalc {
  import RCAshiType._
  def kind = TechnicalKind.PIVOT_MONTHLY
  val jstCal = new RConverter().jstCal
  override def calculate(data: IndexedSeq[RCPrice4], cp: CP, subData: Option[IndexedSeq[RCPrice4]], rCAshiType: RCAshiType, subAshiType: Option[RCAshiType] = None, ptime:RTime): Seq[Result] = {
    // A non-monthly chart has no source for monthly prices without subData, so seven empty series
    // are returned.
    if (subData.isDefined == false && rCAshiType != MONTH){
      return Seq(Result(ListBuffer.empty), Result(ListBuffer.empty), Result(ListBuffer.empty), Result(ListBuffer.empty),
          Result(ListBuffer.empty), Result(ListBuffer.empty), Result(ListBuffer.empty))
    }
    // An entry logged before ptime counts toward the month of the previous day in jstCal. A bar
    // before ptime on the first of a month therefore belongs to the prior month.
    def getMonth(rCPrice4:RCPrice4):RMonth = {
      val at = rCPrice4.logTime.toRTime
      if( at >= ptime){
        rCPrice4.logTime.toRMonth
      }else{
        rCPrice4.logTime.toRDate.after(-1, jstCal).toRMonth
      }
    }
    // Shared across calls and only ever increased, so subData is scanned once in total. This
    // relies on data and subData both running from newer to older months.
    var lastPreIndex = 0
    /*Get the first subData entry of an earlier month than the current data**/
    def getSubPreData(curData: RCPrice4): Option[RCPrice4] = {
	  val curMonth = getMonth(curData)
	  val preData = subData.get	
      while (lastPreIndex < preData.length) {
        val d = preData(lastPreIndex)
        // The raw log month is compared here, without the ptime shift used by getMonth.
        if (d.logTime.toRMonth < curMonth) {
          return Some(d)
        } else {
          lastPreIndex += 1
        }
      }
      return None
    }
    /*Next entry of data, which is the previous month on a monthly chart**/
    def preAshi(indx: Int): Option[RCPrice4] = data.lift(indx + 1)
    // Every output value carries one more digit than the effective decimal digits of cp.
    val flen = cp.decimalEffectiveDigit + 1
    val listP = ListBuffer.empty[CDecimal]
    val listR1 = ListBuffer.empty[CDecimal]
    val listR2 = ListBuffer.empty[CDecimal]
    val listR3 = ListBuffer.empty[CDecimal]
    val listS1 = ListBuffer.empty[CDecimal]
    val listS2 = ListBuffer.empty[CDecimal]
    val listS3 = ListBuffer.empty[CDecimal]

    breakable {
      for (i <- 0 until data.size) {
        val ashiData = data(i)
        if (ashiData != null) {
          val opt = if(rCAshiType == MONTH)
                        preAshi(i)
                    else 
            		    getSubPreData(ashiData)
          opt match {
            case Some(price) if price != null => {
              val predate = getMonth(price)
              //When getting only latest data, stop at the first month that is not cached yet.
              if (latestOnly && getCache(predate.toRaptorFormat).isDefined == false && cacheCount != 0) {
                break
              }
              val pivot = getCache(predate.toRaptorFormat).getOrElse(new PIVOTData(price))
              listP += CDecimal(pivot.p, flen)
              listR1 += CDecimal(pivot.r1, flen)
              listR2 += CDecimal(pivot.r2, flen)
              listR3 += CDecimal(pivot.r3, flen)
              listS1 += CDecimal(pivot.s1, flen)
              listS2 += CDecimal(pivot.s2, flen)
              listS3 += CDecimal(pivot.s3, flen)
              setCache(predate.toRaptorFormat, pivot)
            }
            // No previous-month entry gives NaN in all seven series. Null bars add nothing, so the
            // series can be shorter than data.
            case _ => {
              val edata = CDecimal(Double.NaN, flen)
              listP += edata
              listR1 += edata
              listR2 += edata
              listR3 += edata
              listS1 += edata
              listS2 += edata
              listS3 += edata
            }
          }
        }
      }
    }
    
      return Seq(Result(listR3.toIndexedSeq), Result(listR2.toIndexedSeq), Result(listR1.toIndexedSeq), Result(listP.toIndexedSeq),
          Result(listS1.toIndexedSeq), Result(listS2.toIndexedSeq), Result(listS3.toIndexedSeq))    

  }
  
  def calculate (data:IndexedSeq[RCPrice4], cp:CP)= Seq()

}
