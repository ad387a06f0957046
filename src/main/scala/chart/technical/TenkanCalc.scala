package chart.technical

import raptor.{RCPrice4, RDateTime, RDecimal, CP}

import scala.collection.mutable.ListBuffer

class TenkanCalc extends TechCalculator {
  override def kind = TechnicalKind.TENKAN

  object Mode {

    case object Initial extends Mode

    case object Up extends Mode

    case object Down extends Mode

  }

  sealed abstract class Mode

  /**
   * Peaks carry only high and bottoms only low; the other field stays null.
   */
  class Candidate(var logTime: RDateTime, var high: RDecimal, var low: RDecimal)

  override def calculate(data: IndexedSeq[RCPrice4], cp: CP): Seq[Result] = {
    val result = calcTenkan(data)
    Seq(Result.forP4(result))
  }

  val slidingRange = 20
  val backStepRange = 5

  /**
   *
   * Tenkan Peak/Bottom Calculation Logic.
   * Input is a window of slidingRange bars sliding over the data.
   * The search runs in reverse, starting from the most recent data.
   *
   * Step 1: Find candidate (High per slidingRange ticks sliding)
   * Step 2: Just remain the people who has the highest # (backStepRange) inside candidates = Peaks
   * Step 3: Reverse Peak and find bottom based on it
   *
   * We need to remain peak(high) and bottom (low) by TIME SERIES.
   * This logic is very tricky.
   */
  private def calcTenkan(data: IndexedSeq[RCPrice4]): IndexedSeq[RCPrice4] = {
    // With exactly slidingRange bars the loop below does not run either, so the result is also
    // empty.
    if (data.size < slidingRange) ListBuffer.empty[RCPrice4].toIndexedSeq
    else {
      var candidatePeak: ListBuffer[Candidate] = ListBuffer.empty[Candidate]
      var candidateBottom: ListBuffer[Candidate] = ListBuffer.empty[Candidate]
      // One shared placeholder whose null high and low mark "no candidate", so its fields must
      // never be assigned.
      val nullPrice = new Candidate(null, null, null)
      // maxValue is the highest price in the data, and a window whose highs are all at or below
      // -10000 yields no peak.
      val maxValue = data.map(d => if (d.high > d.low) d.high else d.low).reduce((a, b) => if (a > b) a else b)
      val minValue = new RDecimal(-10000L, 0)
      var lastLow = maxValue
      var lastHigh = minValue
      var max = minValue
      var min = maxValue
      //Step 1: Find candidates (high price in every slidingRange ticks sliding)
      for (i <- (data.size - slidingRange - 1) to 0 by -1) {
        min = maxValue
        max = minValue

        //Calc Range high/low
        for (j <- i + slidingRange to i by -1) {
          if (data(j).high > max) max = data(j).high
          if (data(j).low < min) min = data(j).low
        }

        //Find Candidate Bottom: Low price in every slidingRange ticks sliding
        if (lastLow == min) min = maxValue else lastLow = min
        if (min == data(i).low) candidateBottom += new Candidate(data(i).logTime, null, data(i).low) else candidateBottom += nullPrice
        //Find Candidate Peak: High price in every slidingRange ticks sliding
        if (lastHigh == max) max = minValue else lastHigh = max
        if (max == data(i).high) candidatePeak += new Candidate(data(i).logTime, data(i).high, null) else candidatePeak += nullPrice
      }

      // The lists were filled newest first; after reversing, index k matches data(k).
      candidatePeak = candidatePeak.reverse
      candidateBottom = candidateBottom.reverse

      val candidateCount = candidatePeak.size

      /* Step 2: Just remain the people who has the highest # (backStepRange) inside candidates = Peaks
         Bottom is similar
         Then we can find the real peak
         Please note that the calculation is based on Time series. Thus weaker peak is removed from the list
      */
      for (i <- candidateCount - 1 to 0 by -1) {
        max = minValue
        min = maxValue
        if (i - backStepRange >= 0) {
          for (j <- i to i - backStepRange by -1) {
            val _high = candidatePeak(j).high
            if (_high != null && _high >= max) max = _high
            val _low = candidateBottom(j).low
            if (_low != null && _low < min) min = _low
          } // end of for j
          if (max != candidatePeak(i).high) candidatePeak(i) = nullPrice
          if (min != candidateBottom(i).low) candidateBottom(i) = nullPrice
        } // end of if
        else {
          for (j <- i to 0 by -1) {
            val _high = candidatePeak(j).high
            if (_high != null && _high >= max) max = _high
            val _low = candidateBottom(j).low
            if (_low != null && _low < min) min = _low
          } // end of for j
          if (max != candidatePeak(i).high) candidatePeak(i) = nullPrice
          if (min != candidateBottom(i).low) candidateBottom(i) = nullPrice
        } //end of else
      } // end of for i

      // Step 3: Now we have got the remained Peak/Bottom, let's reverse search them to make Peak/Bottom interlacing
      // mode is Up means now is searching a Up Wave (from bottom to peak)
      var whatLookFor: Mode = Mode.Initial

      // Last candidate Bottom/Peak number for compare to know it was a weaker candidate in the max or min range
      // Always use the RDecimal(0) as compare condition
      var lastLowLook = RDecimal.Zero
      var lastHighLook = RDecimal.Zero

      // position is for removing weaker peak (high) or bottom (low) candidate
      var lastLowPos = 0
      var lastHighPos = 0

      /*
      Small knowledges on Interlacing
      Peak1 | Peak2 | Bottom1 | Bottom2
      If these 2 Peaks are interlacing with 2 Bottoms, after arrange we will get either
      * Peak2 > Peak1
      * AND
      * Bottom2 > Bottom1
      OR
      * Peak2 < Peak 1
      * AND
      * Bottom2 < Bottom1
      */

      for (i <- candidateCount - 1 to 0 by -1) {
        val _high = candidatePeak(i).high
        val _low = candidateBottom(i).low

        whatLookFor match {
          //Initial Status
          case Mode.Initial =>
            // still no candidate. Either bottom and peak will be OK
            if (lastLowLook == RDecimal.Zero && lastHighLook == RDecimal.Zero) {
              if (_high != null) {
                lastHighLook = _high
                lastHighPos = i
                // if now lookfor peak, that means we are looking down (to look for a bottom low price)
                whatLookFor = Mode.Down
              }
              if (_low != null) {
                lastLowLook = _low
                lastLowPos = i
                // if now look for bottom, that means we are looking up (to look for a peak high price)
                whatLookFor = Mode.Up
              }
              // It is possible that a tick is both peak and bottom, then remove it from candidates
              if (_high != null && _low != null) {
                candidatePeak(i) = nullPrice
                candidateBottom(i) = nullPrice
              }
            }
          // In looking down mode for searching bottom
          case Mode.Down =>
            // Within a Down run only the highest peak survives. A higher one clears the previous
            // kept peak, and an equal or lower one is cleared, so on ties the newer bar is kept.
            // Bottoms are not compared here; a bottom-only bar ends the run.
            if (_high != null && _high > lastHighLook && _low == null) {
              // i has remained bars in backStepRange than <i (previous removed)
              // but we are looking down, thus the highPrice is smaller
              // we only keep the smaller one because we require a Down Up Down wave
              // Up wave is built by the LookDown high and next LookDown low
              candidatePeak(lastHighPos) = nullPrice
              lastHighLook = _high
              lastHighPos = i
            } else if (_high != null && _high <= lastHighLook)
            // i has remained bars in backStepRange than <i (previous removed)
            // bacuase we are looking down, thus the highPrice is smaller
            // It is too weak to be kept. Hence remove it and remain the lastHigh and lastHighPos
              candidatePeak(i) = nullPrice

            // Change Mode:
            // i has remained bars in backStepRange than <i (previous removed)
            // because now it is LookDown (for peak currently) and now arrive a better (lower) bottom
            // it is time to switch to LookUp mode to find peak
            // 1. record the current low/pos
            // 2. Change LookUp
            if (_low != null && _high == null) {
              lastLowLook = _low
              lastLowPos = i
              whatLookFor = Mode.Up
            }
            // It is possible that a tick is both peak and bottom, then remove it from candidates
            if (_high != null && _low != null) {
              candidatePeak(i) = nullPrice
              candidateBottom(i) = nullPrice
            }

          // In looking up mode for searching peak
          case Mode.Up =>
            // Mirror of Down: only the lowest bottom of an Up run survives, so the kept peaks and
            // bottoms alternate in time.
            if (_low != null && _low < lastLowLook && candidatePeak(i).high == null) {
              // Now we are looking for up peaks, the lastLook must be higher
              // but see here now is a lower bottom
              // If now is reverse mode: the current Low < lastLow
              // remove last bottom
              candidateBottom(lastLowPos) = nullPrice
              lastLowLook = _low
              lastLowPos = i
            } else if (_low != null && _low >= lastLowLook)
            // too weak to be a Bottom, remove
              candidateBottom(i) = nullPrice

            // Change Mode:
            // Now it is LookUp (for bottom currently) and now arrive a better (higher) peak
            // it is time to switch to LookDown mode to find peak
            // 1. record the current high/pos
            // 2. Change LookDown
            if (_high != null && _low == null) {
              lastHighLook = _high
              lastHighPos = i
              whatLookFor = Mode.Down
            }
            // It is possible that a tick is both peak and bottom, then remove it from candidates
            if (_high != null && _low != null) {
              candidatePeak(i) = nullPrice
              candidateBottom(i) = nullPrice
            }
        }
      }
      val tmp = ListBuffer.empty[RCPrice4]
      // Step 3 clears every index holding both, so each index adds exactly one element: null, a
      // bottom or a peak. The result has data.size - slidingRange entries, with index k matching
      // data(k).
      for (cp <- candidateBottom.zip(candidatePeak)) {
        val bottom = cp._1
        val peak = cp._2
        (bottom.low, peak.high) match {
          case (null, null) =>
            tmp += null
          case (b, null) =>
            tmp += new RCPrice4(bottom.logTime, null, null, b, null, 0)
          case (null, p) =>
            tmp += new RCPrice4(peak.logTime, null, p, null, null, 0)
          case _ =>
        }
      }
      // S4: Refreshed the Original Tenkan data based on the updated Bottom and Peak
      tmp.toIndexedSeq
    }
  }
}
