/*
 * Computes eight exponential moving average lines for a chart, one per auxiliary price series in
 * subData. Each line has its own period, a to h, and is paired with the matching value oa to oh in
 * its Result. Only calculatePerTerm produces output. Each average is computed on its own series
 * and then aligned onto the main chart's bars.
 */
package chart.technical

import raptor.CP
import raptor.RCAshiType
import raptor.RCPrice4
import raptor.RTime

class ESMACalc(val a: Int,
               val b: Int,
               val c: Int,
               val d: Int,
               val e: Int,
               val f: Int,
               val g: Int,
               val h: Int,
               val oa: Int,
               val ob: Int,
               val oc: Int,
               val od: Int,
               val oe: Int,
               val of: Int,
               val og: Int,
               val oh: Int,
               val techInfo: TechnicalInfo) extends TechCalculator {

  override def getTechInfo() = Some(techInfo)
  override def kind() = TechnicalKind.ESMA

  override def calculatePerTerm(data: IndexedSeq[RCPrice4], cp: CP, 
                      subData: List[IndexedSeq[RCPrice4]], 
                      rCAshiType: RCAshiType, subAshiTypes: List[RCAshiType], ptime: RTime): Seq[Result] = {
    // Builds one line: the EMA of subData(idx) over p periods, keyed by log time, then mapped onto
    // the chart bars in data using the chart's ashi type and subAshiTypes(idx). An empty series
    // yields an empty line instead of failing. The data parameter shadows the outer one.
    def ema(idx: Int, p: Int, data: IndexedSeq[RCPrice4]) = {
      if (subData(idx).isEmpty) Nil.toIndexedSeq
      else {
        val mvData = CalcUtil.emaWithLogTime(subData(idx), p, cp)
        CalcUtil.buildResultOnChartAshi(data, mvData, rCAshiType, subAshiTypes(idx), ptime)
      }
    }
    
    // With no auxiliary series at all, eight empty Results are still returned, the same count as
    // the other branch.
    if (subData.isEmpty) {
      Seq(Result(scala.collection.mutable.ListBuffer.empty), Result(scala.collection.mutable.ListBuffer.empty),
          Result(scala.collection.mutable.ListBuffer.empty), Result(scala.collection.mutable.ListBuffer.empty),
          Result(scala.collection.mutable.ListBuffer.empty), Result(scala.collection.mutable.ListBuffer.empty),
          Result(scala.collection.mutable.ListBuffer.empty), Result(scala.collection.mutable.ListBuffer.empty))
    } else {
      // A non-empty subData must hold at least eight series, and subAshiTypes at least eight
      // entries, since indices 0 to 7 are read unconditionally.
      def rst0 = ema(0, a, data)
      def rst1 = ema(1, b, data)
      def rst2 = ema(2, c, data)
      def rst3 = ema(3, d, data)
      def rst4 = ema(4, e, data)
      def rst5 = ema(5, f, data)
      def rst6 = ema(6, g, data)
      def rst7 = ema(7, h, data)

      val ret = Seq(Result(rst0, oa), Result(rst1, ob), Result(rst2, oc), Result(rst3, od),
                     Result(rst4, oe), Result(rst5, of), Result(rst6, og), Result(rst7, oh))
      ret
    }
  }

  /**
   * The single-series entry point returns nothing, so this indicator yields results only through
   * calculatePerTerm.
   */
  override def calculate(data: IndexedSeq[RCPrice4], cp: CP) = Seq()
}
