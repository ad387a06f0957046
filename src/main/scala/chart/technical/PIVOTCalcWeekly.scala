/*
 * Computes pivot levels (P, R1 to R3, S1 to S3) for each bar of a price series and returns them as
 * seven parallel series. For weekly or monthly bars, the pivot is taken from the bar at the next
 * index of the same series. For other bar types, each bar is matched by date to a bar of the
 * secondary series. Pivots are cached by their source bar's date through getCache and setCache,
 * and latestOnly stops the walk at the first uncached date once the cache holds anything.
 */
package chart.technical

import scala.util.control.Breaks.{breakable, break}
import scala.collection.mutable.ListBuffer
import raptor.{CP, RCAshiType, RTime, RConverter}
import raptor.{RCPrice4 => Price4}

/**
 * ピボット計算エンジン
 */
class PIVOTCalcWeekly(latestOnly: Boolean) extends TechCalculator with POVOTCalc{
  def kind = TechnicalKind.PIVOT_WEEKLY
  
  val jstCal = new RConverter().jstCal
  
  override def calculate(data: IndexedSeq[Price4], cp: CP, subData:Option[IndexedSeq[Price4]], rCAshiType: RCAshiType, subAshiType :Option[RCAshiType] = None, ptime: RTime):Seq[Result] = {
    // Without a secondary series, only weekly or monthly bars can supply their own pivots, so
    // seven empty series are returned.
    if((subData.isDefined == false) && (Seq(RCAshiType.WEEK, RCAshiType.MONTH).contains(rCAshiType) == false)){
      return Seq(Result(ListBuffer.empty),
                 Result(ListBuffer.empty),
                 Result(ListBuffer.empty),
                 Result(ListBuffer.empty),
                 Result(ListBuffer.empty),
                 Result(ListBuffer.empty),
                 Result(ListBuffer.empty))
    }
      
    // ptimeと比較してlogTimeの日付を決定する
    def getDate(rCPrice4: Price4) = {
      val at = rCPrice4.logTime.toRTime()
      // A bar stamped before ptime counts as belonging to the previous day.
      if(at >= ptime) rCPrice4.logTime.toRDate()
      else rCPrice4.logTime.toRDate().after(-1, jstCal)
    }
    // This index is kept across getPreData calls, so each search resumes where the last one
    // stopped; that relies on bars being visited in the same date order as the secondary series.
    var lastPreIndex = 0
    def getPreData(curData:Price4) = {
      val cd = getDate(curData)
      val preData = subData.get
      var rtn: Option[Price4] = None
      breakable{
        while(lastPreIndex < preData.length){
          val d = preData(lastPreIndex)
          if(d.logTime.toRDate <= cd){
            // The pivot source is the entry just after the first one dated on or before the bar's
            // date; if no such entry exists, or it is the last one, the result is None.
            rtn = preData.lift(lastPreIndex + 1)
            break
          }
          lastPreIndex += 1
        }
      }
      rtn
    }
    
    def preAshi(indx:Int) = data.lift(indx + 1)
    
    // The precision is one digit more than the price's effective decimals.
    val flen = cp.decimalEffectiveDigit + 1
    val listP = ListBuffer.empty[CDecimal]
    val listR1 = ListBuffer.empty[CDecimal]
    val listR2 = ListBuffer.empty[CDecimal]
    val listR3 = ListBuffer.empty[CDecimal]
    val listS1 = ListBuffer.empty[CDecimal]
    val listS2 = ListBuffer.empty[CDecimal]
    val listS3 = ListBuffer.empty[CDecimal]
    breakable{
      for(i <- 0 until data.size){
        val ashiData = data(i)
        // A null bar adds no entry, so the output can be shorter than data.
        if(ashiData != null){
          val pivotAshi = 
            if(Seq(RCAshiType.WEEK, RCAshiType.MONTH).contains(rCAshiType))preAshi(i) else getPreData(ashiData) 
          pivotAshi match {
            case Some(price:Price4) =>{
              val predate = getDate(price)
              if(latestOnly && getCache(predate.toRaptorFormat()).isDefined == false && cacheCount != 0)
                // Breaking here leaves every later bar without entries.
                break;
              val pivot = getCache(predate.toRaptorFormat()).getOrElse(new PIVOTData(price))
              listP  += CDecimal(pivot.p ,flen)
              listR1 += CDecimal(pivot.r1,flen)
              listR2 += CDecimal(pivot.r2,flen)
              listR3 += CDecimal(pivot.r3,flen)
              listS1 += CDecimal(pivot.s1,flen)
              listS2 += CDecimal(pivot.s2,flen)
              listS3 += CDecimal(pivot.s3,flen)
              setCache(predate.toRaptorFormat(), pivot)
            }
            case _ => {
              // A bar with no pivot source gets NaN in all seven series.
              val edata = CDecimal(Double.NaN, flen)
              listP  += edata
              listR1 += edata
              listR2 += edata
              listR3 += edata
              listS1 += edata
              listS2 += edata
              listS3 += edata
            }
          }
        }//if(ashiData != null){
      }//for(i <- 0 until data.size){
    }//breakable{
    // The series are returned from R3 down to S3.
    Seq(Result(listR3.toIndexedSeq),
        Result(listR2.toIndexedSeq),
        Result(listR1.toIndexedSeq),
        Result(listP.toIndexedSeq),
        Result(listS1.toIndexedSeq),
        Result(listS2.toIndexedSeq),
        Result(listS3.toIndexedSeq))
  }
  def calculate(data: IndexedSeq[Price4], cp: CP) = Seq()//dummy
}
