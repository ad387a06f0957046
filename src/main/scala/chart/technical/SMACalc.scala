/*
 * Computes eight simple moving averages, one per sub-bar series. a..h are periods and oa..oh are
 * drawing offsets, and each pairs with the subData and subAshiTypes entry at the same index. Each
 * series is averaged by CalcUtil.smaWithLogTime and then mapped onto the chart's own bars. The
 * two-argument calculate returns no lines, so only calculatePerTerm produces output.
 */
package chart.technical

import scala.collection.mutable.ListBuffer
import raptor._
import TechnicalKind._

class SMACalc(val a:Int, val b:Int, val c:Int, val d:Int, val e:Int, val f:Int, val g:Int, val h:Int,
    val oa:Int, val ob:Int, val oc:Int, val od:Int, val oe:Int, val of:Int, val og:Int, val oh:Int,
    val techInfo:TechnicalInfo) extends TechCalculator {
  override def getTechInfo = Some(techInfo)
  def kind = SMA
  override def calculatePerTerm(data:IndexedSeq[RCPrice4], cp:CP, subData:List[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiTypes:List[RCAshiType], ptime:RTime):Seq[Result] = {
    //subData(0),(1),(2)... にそれぞれの足データが入っている(subAshiTypes(0)...に対応)
    def calcResult(idx:Int, p:Int):Seq[CDecimal] = {
      // An empty series yields Nil, which keeps its slot among the eight results.
      if(subData(idx).isEmpty) {
        Nil
      }else {
        val mvData = CalcUtil.smaWithLogTime(subData(idx), p, cp)
        CalcUtil.buildResultOnChartAshi(data, mvData, rCAshiType, subAshiTypes(idx), ptime)
      }
    }

      if(subData.isEmpty) {
        Seq(Result(ListBuffer.empty[CDecimal]),Result(ListBuffer.empty[CDecimal]),Result(ListBuffer.empty[CDecimal]),Result(ListBuffer.empty[CDecimal]),Result(ListBuffer.empty[CDecimal]),Result(ListBuffer.empty[CDecimal]),Result(ListBuffer.empty[CDecimal]),Result(ListBuffer.empty[CDecimal]))
      }else {
        val ret = Seq(Result(calcResult(0, a), oa), Result(calcResult(1, b), ob), Result(calcResult(2, c), oc), Result(calcResult(3, d), od),
             Result(calcResult(4, e), oe), Result(calcResult(5, f), of), Result(calcResult(6, g), og), Result(calcResult(7, h), oh))
        ret
      }
  }
    
  def calculate(data:IndexedSeq[RCPrice4], cp:CP) = Seq()
}
