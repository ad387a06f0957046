/*
 * Builds a zigzag line over price bars, with NaN at every bar that is not a pivot. A first
 * backward pass over windows of `depth` bars collects candidate lows and highs by bar index,
 * discarding weaker candidates up to `backstep` bars later. A second backward pass alternates
 * between low and high pivots, keeping only the most extreme of consecutive same-side candidates.
 * The series is returned as one `Result`.
 */
package chart.technical

import scala.collection.mutable.ListBuffer
import chart.technical.TechnicalKind.ZIGZAG
import raptor.CP
import raptor.RCPrice4

class ZIGZAGCalc(depth: Int, deviation: Int, backstep: Int) extends TechCalculator {
  def kind = ZIGZAG

  def calculate(data: IndexedSeq[RCPrice4], cp: CP) = {
    val highs = collection.mutable.HashMap[Int, Double]()
    val lows = collection.mutable.HashMap[Int, Double]()
    var lastLow = 0d
    var lastHigh = 0d
    // Deviation in price units, e.g. 3 effective digits and deviation 5 give 0.005.
    val devRate = math.pow(10, -cp.decimalEffectiveDigit) * deviation

    // get highs and lows
    for (i <- data.size - depth to 0 by -1) {
      var valMax = Double.MinValue
      var valMin = Double.MaxValue
      for (m <- 0 until depth) {
        val price = data(i + m)
        if (price.high != null) valMax = math.max(valMax, price.fhigh)
        if (price.low != null) valMin = math.min(valMin, price.flow)
      }
      val cur = data(i)
      // A candidate is only considered when the window minimum differs from the previous window's.
      if (lastLow != valMin) {
        lastLow = valMin
        if (cur.flow - valMin <= devRate) {
          for (k <- 1 to backstep) {
            // Drops later low candidates within `backstep` that are higher than this new minimum.
            lows.get(i + k).foreach(v => if (v > valMin) lows.remove(i + k))
          }
          // Recorded only if this bar itself holds the minimum.
          if (valMin == cur.flow) lows += i -> valMin
        }
      }
      if (lastHigh != valMax) {
        lastHigh = valMax
        if (valMax - cur.fhigh <= devRate) {
          for (k <- 1 to backstep) {
            highs.get(i + k).foreach(v => if (v < valMax) highs.remove(i + k))
          }
          if (valMax == cur.fhigh) highs += i -> valMax
        }
      }
    }
    // get final zigzag
    var mode = 0 // 0 initial state, 1 current Low point found, 2 current high point found
    lastLow = 0d
    lastHigh = 0d
    var lastLowIndex = 0
    var lastHighIndex = 0
    val res = ListBuffer.fill(data.size)(Double.NaN)
    for (i <- data.size - depth to 0 by -1) {
      val cur = data(i)
      mode match {
        case 0 => {
          if (lastLow == 0 && lastHigh == 0) {
            highs.get(i).foreach(v => {
              lastHigh = cur.fhigh
              lastHighIndex = i
              mode = 2
              res(i) = lastHigh
            })
            // This runs after the high check, so a bar holding both candidates starts in low mode.
            lows.get(i).foreach(v => {
              lastLow = cur.flow
              lastLowIndex = i
              mode = 1
              res(i) = lastLow
            })
          }
        }
        case 1 => {
          lows.get(i).foreach(v => {
            // Bars that are both high and low candidates are skipped; a lower low replaces the
            // previous one and erases its output.
            if (v < lastLow && !highs.contains(i)) {
              res(lastLowIndex) = Double.NaN
              lastLow = v
              lastLowIndex = i
              res(i) = lastLow
            }
          });
          highs.get(i).foreach(v => {
            if (!lows.contains(i)) {
              lastHigh = v
              lastHighIndex = i
              res(i) = lastHigh
              mode = 2
            }
          })
        }
        case 2 => {
          highs.get(i).foreach(v => {
            if (v > lastHigh && !lows.contains(i)) {
              res(lastHighIndex) = Double.NaN
              lastHigh = v
              lastHighIndex = i
              res(i) = lastHigh
            }
          });
          lows.get(i).foreach(v => {
            if (!highs.contains(i)) {
              lastLow = v
              lastLowIndex = i
              res(i) = lastLow
              mode = 1
            }
          })
        }
        case _ =>
      }
    }

    // Each slot, NaN included, is converted with the chart's decimal settings.
    Seq(Result(res.map(CDecimal(_, cp)).toIndexedSeq))
  }
}
