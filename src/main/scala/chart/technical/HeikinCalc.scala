/*
 * Converts a price series into Heikin-Ashi bars by walking the input through ReverseIt and feeding
 * each computed bar back as the basis for the next bar's open. The first bar yielded only seeds
 * the walk, so the output holds one bar fewer than the input and is empty for zero or one bars.
 */
package chart.technical

import raptor.CP
import raptor.RCPrice4
import raptor.RDecimal

class HeikinCalc extends TechCalculator {
  override def kind() = TechnicalKind.HEIKIN

  override def calculate(data: IndexedSeq[RCPrice4], cp: CP): Seq[Result] = {
    import scala.collection.mutable.ListBuffer
    val result = new ListBuffer[RCPrice4]
    val revIt = new ReverseIt(data)

    var ashiData1: RCPrice4 = null
    var ashiData2: RCPrice4 = null
    var heikinData: RCPrice4 = null
    if (revIt.hasNext) {
      ashiData1 = revIt.next
      while (revIt.hasNext) {
        ashiData2 = revIt.next

        if (ashiData1 != null && ashiData2 != null) {
          // Open averages the previous bar's open and close. After the first step that previous
          // bar is the last Heikin bar, not a raw one.
          val heikinOpen: Double = (ashiData1.fopen + ashiData1.fclose) / 2
          // Close is the mean of the current raw OHLC, e.g. 100, 110, 90, 104 gives 101. High and
          // low also take in the new open and close.
          val heikinClose: Double = (ashiData2.fopen + ashiData2.fhigh + ashiData2.flow + ashiData2.fclose) / 4
          val heikinHigh: Double = math.max(ashiData2.fhigh, math.max(heikinOpen, heikinClose))
          val heikinLow: Double = math.min(ashiData2.flow, math.min(heikinOpen, heikinClose))

          val flen = cp.decimalEffectiveDigit
          // Prices are rounded to one digit beyond cp's effective decimal digits, and the time and
          // sequence number come from the raw bar.
          heikinData = new RCPrice4(ashiData2.logTime,
            RDecimal.fromDoubleByRound(heikinOpen, flen + 1),
            RDecimal.fromDoubleByRound(heikinHigh, flen + 1),
            RDecimal.fromDoubleByRound(heikinLow, flen + 1),
            RDecimal.fromDoubleByRound(heikinClose, flen + 1),
            ashiData2.seqNum)

          // Prepending makes the result run in the reverse of the order in which ReverseIt yields
          // bars.
          heikinData +=: result

          ashiData1 = heikinData
        }
      }
    }

    Seq(Result.forP4(result.toIndexedSeq))
  }
}
