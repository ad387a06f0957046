/*
 * Computes the relative strength index for three periods s, m and l, each over its own per-term
 * price series in subData, and maps each result onto the chart's bars. calcType picks one of two
 * local methods: Wilder smoothing when it is "1", otherwise a plain sum of gains and losses per
 * window. Both compare fclose of neighbouring bars and turn up and down totals into
 * up/(up+down)*100. Results return in s, m, l order, matching subData indices 0, 1 and 2.
 */
package chart.technical

import raptor.CP
import raptor.RTime
import raptor.RCPrice4
import raptor.RCAshiType

import scala.collection.mutable.ListBuffer

class RSICalc(val s: Int, val m: Int, val l: Int, val calcType: String)(implicit val techInfo: TechnicalInfo) extends TechCalculator {
  override def getTechInfo: Option[TechnicalInfo] = Some(techInfo)
  def kind = TechnicalKind.RSI
  override def calculatePerTerm(data: IndexedSeq[RCPrice4], cp: CP, subData: List[/*per term*/IndexedSeq[RCPrice4]], rCAshiType: RCAshiType, subAshiTypes: List[RCAshiType], ptime: RTime): Seq[Result] = {
    // With no sub-series, three empty results still come back, one per period.
    if (subData.isEmpty) return Seq(Result(ListBuffer.empty), Result(ListBuffer.empty), Result(ListBuffer.empty))

    def rsi(idx: Int, r: Int): Seq[CDecimal] = {
      if (subData(idx).isEmpty) return Nil
      val forwardIt = new ForwardIt(subData(idx))
      val mvData =
        CalcUtil.periodIt(subData(idx), r, 1)({ (i, d) =>
          var upVal = 0.0
          var dnVal = 0.0
          // The single forwardIt is reset for each window ending at i before it is walked.
          forwardIt.init(i, r)
          var idxCurr = i - 1
          forwardIt.foreach { prev =>
            val curr = subData(idx)(idxCurr)
            // Equal closes count as an up move of zero.
            if (curr.fclose >= prev.fclose) {
              upVal += curr.fclose - prev.fclose
            } else {
              dnVal += prev.fclose - curr.fclose
            }
            idxCurr += 1
          }

          (subData(idx)(i - 1).logTime, (upVal, dnVal))
        }).map({
          case (logTime, (upVal, dnVal)) =>
            // Example: up 6 and down 2 gives 6/8*100 = 75.
            val rsi = (upVal / (upVal + dnVal)) * 100
            (logTime, CDecimal(rsi, 3))
        }).toIndexedSeq
      CalcUtil.buildResultOnChartAshi(data, mvData, rCAshiType, subAshiTypes(idx), ptime)
    }

    def wilder(idx: Int, period: Int): IndexedSeq[CDecimal] = {
      def toRsi(avgUp: Double, avgDown: Double): Double =
        // A window with no movement reports 100 rather than dividing by zero.
        if (avgUp + avgDown == 0) 100.0
        else avgUp / (avgUp + avgDown) * 100
      def upDown(diff: Double): (Double, Double) =
        if (diff >= 0.0) (diff, 0.0)
        else (0.0, -diff)

      val src = subData(idx)
      val totalCount = src.length
      val periodD = period.toDouble
      // entries that cannot be computed stay NaN
      val values = Array.fill(totalCount)(Double.NaN)

      if (period > 0) {
        // Index 0 is the newest bar, since each diff is src(i) minus the older src(i+1). Example:
        // 20 bars and period 14 give seedIndex 5; seeding uses diffs at 5..18, indices 4..0 are
        // smoothed, and 6..19 stay NaN.
        val computableCount = math.max(totalCount - period, 0)
        if (computableCount > 0) {
          val seedIndex = computableCount - 1

          // seed with the simple average of the first period
          var avgUp = 0.0
          var avgDown = 0.0
          (seedIndex until seedIndex + period).withFilter(_ + 1 < src.length).foreach { i =>
            val (up, down) = upDown(src(i).fclose - src(i + 1).fclose)
            avgUp += up
            avgDown += down
          }
          avgUp /= periodD
          avgDown /= periodD

          values(seedIndex) = toRsi(avgUp, avgDown)

          // Wilder smoothing towards index 0
          var index = seedIndex - 1
          while (index >= 0) {
            if (index + 1 < src.length) {
              val (u, d) = upDown(src(index).fclose - src(index + 1).fclose)
              // Each step keeps (period-1)/period of the previous average and adds one period-th
              // of the new move.
              avgUp = (avgUp * (periodD - 1) + u) / periodD
              avgDown = (avgDown * (periodD - 1) + d) / periodD
              values(index) = toRsi(avgUp, avgDown)
            }
            index -= 1
          }
        }
      }
      val calculated = src.indices.map(i => (src(i).logTime, CDecimal(values(i), 3)))
      CalcUtil.buildResultOnChartAshi(data, calculated, rCAshiType, subAshiTypes(idx), ptime)
    }

    val calc: (Int, Int) => Seq[CDecimal] =
      if (calcType == "1")
        wilder
      else
        rsi

    Seq(Result(calc(0, s)), Result(calc(1, m)), Result(calc(2, l)))
  }
  /**
   * Returns nothing; values come only from calculatePerTerm.
   */
  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = Seq()

}
