/*
 * Computes a rate-of-change line for each of the periods s, m and l, using sub-series 0, 1 and 2
 * of subData. Each value is a bar's close divided by the close r positions further along the same
 * sub-series, times 100. The per-period series is then fitted onto the chart's bars by
 * CalcUtil.buildResultOnChartAshi.
 */
package chart.technical

import scala.collection.mutable.ListBuffer
import raptor.RCPrice4
import raptor.CP
import raptor.RDateTime
import raptor.RTime
import raptor.RCAshiType

//----------------------------------------------------------
//	ROC - Rate of Change
//----------------------------------------------------------
class ROCCalc(val s:Int, val m:Int, val l:Int, val techInfo:TechnicalInfo) extends TechCalculator {
  
  override def getTechInfo:Option[TechnicalInfo] = Some(techInfo)
  
  def kind = TechnicalKind.ROC
  
  override def calculatePerTerm(data:IndexedSeq[RCPrice4], cp:CP, subData:List[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiTypes:List[RCAshiType], ptime:RTime) = {
    // 計算
    if (subData.isEmpty){
      // Three empty results keep the three-line shape when there is no sub-series.
      Seq(Result(ListBuffer.empty[CDecimal]), Result(ListBuffer.empty[CDecimal]), Result(ListBuffer.empty[CDecimal]))
    } else{
      val rocS = roc(0, s, data, subData, rCAshiType, subAshiTypes, ptime)
      val rocM = roc(1, m, data, subData, rCAshiType, subAshiTypes, ptime)
      val rocL = roc(2, l, data, subData, rCAshiType, subAshiTypes, ptime)
      // 結果返却
      Seq(Result(rocS), Result(rocM), Result(rocL))    	
    }

  }

  //  標準計算（使わない）
  def calculate(data:IndexedSeq[RCPrice4], cp:CP) = Seq()
  
   
  private def roc(idx:Int, r:Int, data:IndexedSeq[RCPrice4], subData:List[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiTypes:List[RCAshiType], ptime:RTime) = {
    val sub = subData(idx)
    // A sub-series shorter than r returns an empty series and is never mapped onto the chart.
    if(sub.size < r)
      IndexedSeq.empty[CDecimal]
    else {
    	val mvData = CalcUtil.forwardIt(sub)((i, d) => {
    		// A close of 110 against 100 gives 110, so 100 means no change. Bars without a partner
    		// r positions ahead get NaN.
    		val rocVal = if (i + r < sub.size) (d.fclose / sub(i + r).fclose) * 100.0
    		else Double.NaN
    		(d.logTime, CDecimal(rocVal, 3))
    	}).toIndexedSeq
    	CalcUtil.buildResultOnChartAshi(data, mvData, rCAshiType ,subAshiTypes(idx), ptime)
    }  
  }
  
}
