/*
 * Computes the Rank Correlation Index for the periods s, m and l. Each period uses its own
 * sub-series, taken from subData at position 0, 1 or 2. For each window, bars are numbered in the
 * order ForwardIt walks them and ranked by close from the highest. The squared gaps between the
 * two numberings go into Spearman's formula, scaled to ±100. Each result is then fitted onto the
 * chart's bars by CalcUtil.buildResultOnChartAshi.
 */
package chart.technical

import scala.collection.mutable.ListBuffer
import raptor.RCPrice4
import raptor.CP
import raptor.RDateTime
import raptor.RTime
import raptor.RCAshiType

//----------------------------------------------------------
//	RCI ( Rank Correlation Index)計算機
//----------------------------------------------------------
class RCICalc(val s: Int, val m: Int, val l: Int, val techInfo: TechnicalInfo) extends TechCalculator {
  
  override def getTechInfo:Option[TechnicalInfo] = Some(techInfo)

  def kind = TechnicalKind.RCI
  
  override def calculatePerTerm(data: IndexedSeq[RCPrice4], cp: CP, subData:List[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiTypes:List[RCAshiType], ptime:RTime) = {
    // 計算
    if (subData.isEmpty){
      // With no sub-series, three empty results still keep the three-line output shape.
      Seq(Result(ListBuffer.empty[CDecimal]), Result(ListBuffer.empty[CDecimal]), Result(ListBuffer.empty[CDecimal]))
    } else {
      // subData needs at least three entries, because rci indexes it at 0, 1 and 2.
      val dataS = rci(0, s,  data, subData, rCAshiType, subAshiTypes, ptime)
      val dataM = rci(1, m,  data, subData, rCAshiType, subAshiTypes, ptime)
      val dataL = rci(2, l,  data, subData, rCAshiType, subAshiTypes, ptime)
      // 結果返却
      Seq(Result(dataS), Result(dataM), Result(dataL) )
    }
  }
  
  //  標準計算（使わない）
  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = Seq()
  
   
  private def rci(idx:Int, n: Int, data: IndexedSeq[RCPrice4], subData:List[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiTypes:List[RCAshiType], ptime:RTime) = {
    val forwardIt = new ForwardIt(subData(idx));
    val mvData = CalcUtil.periodIt(subData(idx), n)((i, d) => {
      // The one iterator is re-positioned on the window for index i and length n before each walk.
      forwardIt.init(i, n);
      // (date order, close) pairs
      val dateRank = ListBuffer.empty[(Double,Double)]
      var seq = 1.0;
      forwardIt.foreach((p)=>{
        dateRank += ((seq, p.fclose))
        seq += 1
      })
      // Rank temp
      val rankTemp = ListBuffer.empty[(Double,Double, Double)];
      seq = 1.0
      // Sorting by close descending turns closes 10, 20, 30 (order 1, 2, 3) into price ranks 3, 2,
      // 1.
      dateRank.sortWith((v1, v2) => v1._2 > v2._2).foreach((v)=>{
        rankTemp += ((v._1, seq, v._2))
        seq += 1
      })
      // average rank per price (ties share the mean rank)
      val rankMap = rankTemp.groupBy(_._3).mapValues((group)=>{
        var summSeq = 0.0;
        group.foreach((d) =>{
          summSeq += d._2
        })
        summSeq / group.size.toDouble
      })
      // main logic of RCI ----------
      var summD = 0.0;
      rankTemp.foreach((r)=>{
        val vr = r._1 - rankMap(r._3)
        summD += (vr * vr)
      })       
	    // Continuing with n = 3, the squared gaps 4 + 0 + 4 give summD 8, so 1 - 48/24 = -1 and
	    // the RCI is -100.
	    val rci = CDecimal((1.0 - (6.0 * summD) /  (n * (n*n - 1.0))) * 100 , 3);
      ( d.logTime, rci)
    }).toIndexedSeq
    CalcUtil.buildResultOnChartAshi(data, mvData, rCAshiType ,subAshiTypes(idx), ptime)  
  }
}
