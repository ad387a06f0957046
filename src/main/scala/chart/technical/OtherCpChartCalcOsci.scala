/*
 * Returns the close prices of the secondary series as a single result and ignores the main data;
 * when no secondary series is given, the result is one empty series.
 */
package chart.technical

import raptor.CP
import raptor.RCAshiType
import raptor.RCPrice4
import raptor.RTime
import scala.collection.mutable.ListBuffer

class OtherCpChartCalcOsci extends TechCalculator {
  def kind = TechnicalKind.OTHER_CP_OSC 
  override def calculate(data:IndexedSeq[RCPrice4], cp:CP, subData:Option[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiType:Option[RCAshiType] = None, ptime:RTime) = 
    subData match{
      case Some(d) => Seq(Result(d.map(d=>CDecimal(d.close)).toIndexedSeq))
      case None => Seq(Result(ListBuffer.empty))
    }
  def calculate (data:IndexedSeq[RCPrice4], cp:CP)= Seq()

}
