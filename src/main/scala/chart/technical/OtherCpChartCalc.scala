/*
 * Registered under TechnicalKind.OTHER_CP, both calculate overloads return an empty sequence and
 * ignore every argument, so this kind produces no series.
 */
package chart.technical

import raptor.CP
import raptor.RCAshiType
import raptor.RCPrice4
import raptor.RTime

//TODO not defined yet
class OtherCpChartCalc extends TechCalculator {
  def kind = TechnicalKind.OTHER_CP//dummy
  override def calculate(data:IndexedSeq[RCPrice4], cp:CP, subData:Option[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiType:Option[RCAshiType] = None, ptime:RTime): Seq[Result] = Seq()
  def calculate (data:IndexedSeq[RCPrice4], cp:CP)= Seq()

}
