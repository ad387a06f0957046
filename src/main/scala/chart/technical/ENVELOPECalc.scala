/*
 * Builds envelope bands around a moving average of the sub-timeframe prices and maps each band
 * onto the chart's own bars. The baseline is an EMA or SMA of `baseLine` periods, chosen by
 * `useEMA`. The five `est` values are percentage widths, each giving an upper and a lower band.
 * When both sub-series inputs are present, the result is the centre line followed by the
 * upper/lower pair for each width.
 */
package chart.technical

import raptor._
import scala.collection.mutable.ListBuffer

class ENVELOPECalc(val baseLine: Int,
                   val estA: BigDecimal,
                   val estB: BigDecimal,
                   val estC: BigDecimal,
                   val estD: BigDecimal,
                   val estE: BigDecimal,
                   val techInfo: TechnicalInfo,
                   val useEMA: Boolean) extends TechCalculator {

  /**
   * Double copies of the widths, passed to `calcResult` as `p`.
   */
  val estAD = estA.toDouble
  val estBD = estB.toDouble
  val estCD = estC.toDouble
  val estDD = estD.toDouble
  val estED = estE.toDouble

  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)

  def kind = TechnicalKind.ENVELOPE

  override def calculate(data: IndexedSeq[RCPrice4], cp: CP, subData: Option[IndexedSeq[RCPrice4]], rCAshiType: RCAshiType, subAshiType: Option[RCAshiType] = None, ptime: RTime) = {
    // Both the sub-series data and its bar type are needed; if either is missing, the method
    // returns empty placeholders.
    if (!subData.isEmpty && !subAshiType.isEmpty) {
      val _subData = subData.get
      val _subAshiType = subAshiType.get

      // Recomputes the baseline from `_subData`, offsets it by `p` percent, and returns one
      // `Result` per non-empty buffer.
      def calcResult(idx: Int, p: Double): Seq[Result] = {
        val plusRaw: ListBuffer[(RDateTime, CDecimal)] = ListBuffer.empty
        val minusRaw: ListBuffer[(RDateTime, CDecimal)] = ListBuffer.empty

        val src = if (useEMA) {
          CalcUtil.emaWithLogTime(_subData, baseLine, cp)
        } else {
          CalcUtil.smaWithLogTime(_subData, baseLine, cp)
        }

        src.foreach { case (logTime, kijyun) =>
          // Index 0 is the unshifted centre line, so only `plusRaw` is filled and `minusRaw` stays
          // empty.
          if (idx == 0) {
            plusRaw += ((logTime, kijyun))
          } else if (kijyun == null) {
            plusRaw += ((logTime, null))
            minusRaw += ((logTime, null))
          } else {
            // For example, a baseline of 100 with `p` = 2.5 gives 102.5 above and 97.5 below.
            plusRaw += ((logTime, CDecimal(kijyun.f + kijyun.f * p / 100, cp)))
            minusRaw += ((logTime, CDecimal(kijyun.f - kijyun.f * p / 100, cp)))
          }
        }

        // Empty buffers are skipped, so index 0 yields one series and the others yield two. An
        // empty baseline yields none.
        val ret = for (
          d <- Seq(plusRaw, minusRaw)
          if d.nonEmpty
        ) yield {
          //「chart」に比較したデータがない場合は、項を作らない
          Result(CalcUtil.buildResultOnChartAshi(data, d.toIndexedSeq, rCAshiType, _subAshiType, ptime))
        }
        ret
      }

      // The output order is the centre line, then the upper and lower bands for A through E:
      // eleven series in all.
      val ret = Seq(
        calcResult(0, 0),
        calcResult(1, estAD),
        calcResult(2, estBD),
        calcResult(3, estCD),
        calcResult(4, estDD),
        calcResult(5, estED)).flatten
      ret
    } else {
      // Eleven empty results match the series count of the full branch.
      Seq(
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty),
        Result(ListBuffer.empty)
      )
    }
  }

  /**
   * This overload without a sub-series produces no envelope.
   */
  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = Seq()
}
