/*
 * Base for technical indicators. kind decides whether calculation runs per term or per technical.
 * By default, both extended calculate paths ignore sub-series and fall back to calculate(data,
 * cp). getResult reads single points out of resultBuf.
 */
package chart.technical

import raptor._

trait TechCalculator {
  def isCalculatePerTerm = kind.isCalculatePerTerm
  def isCalculatePerTechnical = kind.isCalculatePerTechnical
  def getTechInfo:Option[TechnicalInfo] = None
  def kind:TechnicalKind

  def calculatePerTerm(data:IndexedSeq[RCPrice4], cp:CP, subData:List[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiTypes:List[RCAshiType], ptime:RTime):Seq[Result] = {
    calculate(data, cp)
  }

  def calculate(data:IndexedSeq[RCPrice4], cp:CP, subData:Option[IndexedSeq[RCPrice4]], rCAshiType:RCAshiType, subAshiType:Option[RCAshiType] = None, ptime:RTime):Seq[Result] = {
    calculate(data,cp)
  }

  def calculate(data:IndexedSeq[RCPrice4], cp:CP):Seq[Result]

  var resultBuf:Seq[Result] = Seq.empty[Result]

  /**
   *  計算結果を取得する
   *  @param p result[p]を参照する
   *  @param coord positionの座標系で指定する
   */
  def getResult(p:Int, coord:Int):Option[CDecimal] = {
    if(!(resultBuf.isDefinedAt(p))) {
      None
    }else {
      val r = resultBuf(p)
      // The offset shifts the requested position, so with offset 2, a coord of 3 reads data(5). A
      // missing line or an out-of-range index gives None rather than throwing.
      if(!r.data.isDefinedAt(coord + r.offset)) {
        None
      }else {
        // This also bounds the index by the length stored in the Result, not only by the data
        // size.
        if(r.length - 1 >= coord + r.offset && coord + r.offset >= 0) {
          Option(r.data(coord + r.offset))
        }else {
          None
        }
      }
    }
  }
}
