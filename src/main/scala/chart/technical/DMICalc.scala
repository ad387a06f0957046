/*
 * Computes the DMI indicator from a secondary price series and places the values on the chart's
 * bars. Consecutive bars yield +DM, -DM and true range, sums over di entries give +DI, -DI and DX,
 * and moving averages of DX give ADX and ADXR. Four series come back, in the order +DI, -DI, ADX,
 * ADXR.
 */
package chart.technical

import scala.collection.mutable.ListBuffer
import raptor.CP
import raptor.RCAshiType
import raptor.RCPrice4
import raptor.RDateTime
import raptor.RTime

class DMICalc(val di:Int, val adx:Int, val adxr:Int, val techInfo:TechnicalInfo) extends TechCalculator {

  override def getTechInfo = Some(techInfo)
  def kind = TechnicalKind.DMI
  /**
   * This overload has no secondary data, so it returns no series.
   */
  def calculate( data:IndexedSeq[RCPrice4], cp:CP ) = {Seq()}

  override def calculate(data:IndexedSeq[RCPrice4], cp:CP, subData:Option[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiType:Option[RCAshiType]=None, ptime:RTime ) = {

    if (!subData.isEmpty && !subAshiType.isEmpty) {
      val subDataSeries = subData.get
      val subAshi = subAshiType.get
      /** logTime, +DM, -DM, TR */
      val listDMTR = CalcUtil.forwardIt(
        subDataSeries, 1
      )( (i, prev) => {
        val curr = subDataSeries(i-1)
        var pDM = curr.fhigh - prev.fhigh
        var mDM = prev.flow- curr.flow
        // True range is the widest of three spans; for high 10, low 8 and previous close 11 it is
        // max(2, -1, 3) = 3.
        val tr = ( curr.fhigh - curr.flow ) max ( curr.fhigh - prev.fclose ) max ( prev.fclose - curr.flow )

        if (pDM < 0) pDM = 0
        if (mDM < 0) mDM = 0

        // Only the larger move survives: with pDM 2 and mDM 1, mDM becomes 0, while equal values
        // are both kept.
        if (pDM < mDM) pDM = 0
        if (mDM < pDM) mDM = 0

        (curr.logTime, (pDM,mDM,tr))

      }).toIndexedSeq

      // Filled as a side effect of the DX pass, so entries line up with listDX.
      val listPDI = ListBuffer.empty[(RDateTime, Double)]
      val listMDI = ListBuffer.empty[(RDateTime, Double)]

      // 從 listDMTR 裡面, 算出 DX, 裡面會有 +DI, -DI
      val forwardIt = new ForwardIt(listDMTR)
      val listDX = CalcUtil.periodIt(
        listDMTR, di
      )( (i, d) => {
        forwardIt.init(i,di)
        var summPDM = 0.0
        var summMDM = 0.0
        var summTR = 0.0
        forwardIt foreach {p =>
          summPDM += p._2._1
          summMDM += p._2._2
          summTR += p._2._3
        }
        // A window whose true ranges sum to zero gives NaN here, and DX is NaN when both DI values
        // are zero.
        val valPDI = summPDM / summTR * 100
        val valMDI = summMDM / summTR * 100
        val valDX = (valPDI - valMDI).abs/(valPDI + valMDI) * 100

        listPDI += ((d._1, valPDI))
        listMDI += ((d._1, valMDI))

        (d._1, valDX)
      }).toIndexedSeq

      val listADX = CalcUtil.smaWithLogTime( listDX, adx )
      // For adx 14 and adxr 9, this averages DX over a 23-entry window.
      val listADXR = CalcUtil.smaWithLogTime( listDX, adx + adxr )  // 同時是 MADX, MADXR
      val dataPDI = CalcUtil.buildResultOnChartAshi(data, listPDI.map( v=>( v._1, CDecimal(v._2, 3) ) ).toIndexedSeq, rCAshiType, subAshi, ptime )
      val dataMDI = CalcUtil.buildResultOnChartAshi(data, listMDI.map( v=>( v._1, CDecimal(v._2, 3) ) ).toIndexedSeq, rCAshiType, subAshi, ptime )
      val dataADX = CalcUtil.buildResultOnChartAshi(data, listADX.map( v=>( v._1, CDecimal(v._2, 3) ) ), rCAshiType, subAshi, ptime )
      val dataADXR = CalcUtil.buildResultOnChartAshi(data, listADXR.map( v=>( v._1, CDecimal(v._2, 3) ) ), rCAshiType, subAshi, ptime )
      Seq( Result( dataPDI )
        ,Result( dataMDI )
        ,Result( dataADX )
        ,Result( dataADXR )
      )
    } else {
      // Four empty series keep the output the same shape as the computed branch.
      Seq( Result( ListBuffer.empty[ValueWithTime] )
        ,Result( ListBuffer.empty[ValueWithTime] )
        ,Result( ListBuffer.empty[ValueWithTime] )
        ,Result( ListBuffer.empty[ValueWithTime] )
      )
    }

  }

}
