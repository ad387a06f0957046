/*
 * Computes a Relative Vigor Index and its signal line from the sub candles, then maps both onto
 * the chart's candles. Each RVI value is a ratio of two 1-2-2-1 weighted sums: close minus open
 * over high minus low. The signal applies the same weighting to four consecutive RVI values. RVI
 * comes first in the result, then the signal.
 */
package chart.technical

import scala.collection.mutable.ListBuffer

import raptor.CP
import raptor.RCPrice4
import raptor.RCAshiType
import raptor.RDateTime
import raptor.RTime

class RVICalc(val rvi: Int, val techInfo: TechnicalInfo) extends TechCalculator {
  
  override def getTechInfo = Some(techInfo)
  def kind = TechnicalKind.RVI
  
  override def calculate(data:IndexedSeq[RCPrice4], cp:CP, 
      subData:Option[IndexedSeq[RCPrice4]], // exist out of data range  
      rCAshiType: RCAshiType, 
      subAshiType:Option[RCAshiType] = None, // exist out of data range
      ptime:RTime): Seq[Result] = { 
    
    // no result when the sub data is missing or every candle is flat
    if (subData.isEmpty || subAshiType.isEmpty || subData.exists(sd => sd.forall(n => n.close == n.open && n.high == n.low)) ) {
      // Two empty results keep the RVI-plus-signal output shape when nothing can be computed.
      return Seq(Result(ListBuffer.empty), Result(ListBuffer.empty))
    }
    
    val _subData = subData.get
    val _subAshiType = subAshiType.get
    
    val dataIt = new ForwardIt(_subData)

    def s(n:RCPrice4) = n.fclose - n.fopen
    def h(n:RCPrice4) = n.fhigh - n.flow

    val listRVI = CalcUtil.periodIt(_subData, rvi)((i, d:RCPrice4) => {
			dataIt.init(i, rvi)
			var ( coWA, hlWA ) = (0.0, 0.0)
			var j = i
			for (i <- dataIt ) {
			  // Each step reads candles j to j+3. Near the end of the data, one missing candle
			  // adds NaN, which makes that whole window's ratio NaN.
			  if ( j + 3 < _subData.size ) {
			    val ( co, co1, co2, co3) = (s(_subData(j)), s(_subData(j+1)), s(_subData(j+2)), s(_subData(j+3)))
			    val ( hl, hl1, hl2, hl3) = (h(_subData(j)), h(_subData(j+1)), h(_subData(j+2)), h(_subData(j+3)))
			    // For example, bodies of 1, 2, 2 and 1 add (1+4+4+1)/6 = 10/6.
			    coWA += ( co + 2*co1 + 2*co2 + co3 )/6
			    hlWA += ( hl + 2*hl1 + 2*hl2 + hl3 )/6
			  }
			  else {
			    coWA += Double.NaN
			    hlWA += Double.NaN
			  }
			  j += 1
			}
			((d.logTime, coWA/hlWA))
		}).toIndexedSeq
	
    // The signal at i weighs RVI values i to i+3 as 1, 2, 2 and 1 over 6, so the last three points
    // get null.
    val dataRVIS = CalcUtil.forwardIt(listRVI)((i, d:(RDateTime, Double)) => {
			if ( i + 3 < listRVI.size ) {
			  val wa = (listRVI(i)._2 + 2*listRVI(i+1)._2 + 2*listRVI(i+2)._2 + listRVI(i+3)._2)/6
			  ((d._1, CDecimal(wa, 5)))
			}
			else
			  ((d._1, null))
		}).toIndexedSeq

    val dataRVI = listRVI.map( x => (x._1, CDecimal(x._2, 5)) )
	  // Both series are aligned to the candles of data using both candle types and ptime.
	  val rviRaw = CalcUtil.buildResultOnChartAshi(data, dataRVI, rCAshiType, _subAshiType, ptime)
	  val rvisRaw = CalcUtil.buildResultOnChartAshi(data, dataRVIS, rCAshiType, _subAshiType, ptime)
    // final result
    Seq(Result(rviRaw), Result(rvisRaw))
  }
  
  // compatible
  def calculate(data:IndexedSeq[RCPrice4], cp:CP) = Seq()
    
}
