/*
 * Computes chart indicator series from price bars: simple and exponential moving averages, the
 * ichimokuKijyun high/low midpoint and min/max ranges. It also maps values computed on one bar
 * type onto the bars of another. The index iterators drive the window loops: periodIt makes one
 * call per window start, and each caller re-inits a single shared ForwardIt or ReverseIt before
 * summing that window. buildResultOnChartAshi rounds timestamps through one shared Calendar, which
 * its helpers mutate in place.
 */
package chart.technical

import java.util.{Calendar, TimeZone}

import raptor._
import raptor.RCAshiType._
import scala.collection.AbstractIterator
import scala.collection.mutable.ListBuffer

object CalcUtil {

  /**
   * Calls f on each index from offset to the end, in order; an offset past the end gives a
   * negative count and so an empty iterator.
   */
  def forwardIt[T, D](data: IndexedSeq[D], offset: Int = 0)(f: (Int, D) => T): Iterator[T] = new AbstractIterator[T] {
    private var i = offset
    private var count = data.size - offset
    def hasNext = count > 0
    def next = {
      val a = f(i, data(i))
      i += 1
      count -= 1
      a
    }
  }

  /**
   * dataをperiod分スライスしてsequenceするiterator
   */
  def periodIt[T, D](data: IndexedSeq[D], period: Int, offset: Int = 0)(f: (Int, D) => T): Iterator[T] = new AbstractIterator[T] {
    private var i = offset
    // Yields size - offset - period + 1 calls, for window starts from offset to size - period, so
    // every window of period elements fits in data; e.g. size 10 and period 3 give starts 0 to 7,
    // while a period longer than the remaining data gives no calls.
    private var count = data.size - offset - period
    def hasNext = count >= 0
    def next = {
      val a = f(i, data(i))
      i += 1
      count -= 1
      a
    }
  }

  def reverseIt[T, D](data: IndexedSeq[D], offset: Int = 0)(f: (Int, Int, D) => T): Iterator[T] = new AbstractIterator[T] {
    // Walks from index size-1-offset down to 0 while ri counts up from offset, so ri always equals
    // size-1-i, the distance of i from the end.
    private var i = data.size - 1 - offset
    private var ri = offset

    def hasNext = i >= 0

    def next = {
      val a = f(i, ri, data(i))
      i -= 1
      ri += 1
      a
    }
  }

  def sma(data: IndexedSeq[Double], p: Int): IndexedSeq[Double] = {
    // One ForwardIt is reused for every window, so init(i, p) must run before each foreach; the
    // sum is divided by p, giving data.size - p + 1 values, or none when p exceeds the size.
    val forwardIt = new ForwardIt[Double](data)
    periodIt(data, p) { (i, d) =>
      forwardIt.init(i, p)
      var s = 0.0
      forwardIt.foreach { x =>
        s += x
      }
      s / p
    }.toIndexedSeq
  }

  def smaWithLogTime(data: IndexedSeq[(RDateTime, Double)], p: Int): IndexedSeq[(RDateTime, Double)] = {
    val forwardIt = new ForwardIt[(RDateTime, Double)](data)
    periodIt(data, p) { (i, d) =>
      forwardIt.init(i, p)
      var s = 0.0
      forwardIt.foreach { x =>
        s += x._2
      }
      // The time comes from the element at the window start index i, not from the window's last
      // element.
      d._1 -> (s / p)
    }.toIndexedSeq
  }

  def smaWithLogTime(data: IndexedSeq[RCPrice4], p: Int, cp: CP): IndexedSeq[(RDateTime, CDecimal)] = {
    val forwardIt = new ForwardIt[RCPrice4](data)
    periodIt(data, p) { (i, d) =>
      forwardIt.init(i, p)
      var s = 0.0
      forwardIt.foreach { x =>
        s += x.fclose
      }
      // Averages fclose over the window, wraps the mean with cp and pairs it with the logTime of
      // the window start element.
      d.logTime -> CDecimal(s / p, cp)
    }.toIndexedSeq
  }

  /**
   * Returns a lazy iterator, so windows are computed only as the caller consumes it; each value is
   * (highest fhigh + lowest flow) / 2 over the window.
   */
  def ichimokuKijyun(data: IndexedSeq[RCPrice4], p: Int): Iterator[Double] = {
    val forwardIt = new ForwardIt[RCPrice4](data)
    periodIt(data, p) { (i, d) =>
      forwardIt.init(i, p)
      var maxVal = 0.0
      var minVal = Double.MaxValue
      for (price <- forwardIt) {
        maxVal = Math.max(price.fhigh, maxVal)
        minVal = Math.min(price.flow, minVal)
      }
      (maxVal + minVal) / 2
    }
  }

  /**
   * Steps before the (p-1)th give NaN, the (p-1)th is the mean of the closes a fresh ReverseIt
   * inited with (0, p) yields, and each later step is prev + alpha * (close - prev); e.g. p = 3
   * gives alpha 0.5, so a seed of 10 and a next close of 14 give 12.
   */
  def ema(data: IndexedSeq[RCPrice4], p: Int): IndexedSeq[Double] = {
    val emaPoint = p - 1
    //2 / (1 + parameter)
    val alpha = 2.0 / (p + 1)
    //parameter - 1 point
    var prev: Double = 0.0
    var ri = 0
    val revList = ListBuffer.empty[Double]
    val dataIt: Iterator[RCPrice4] = new ReverseIt[RCPrice4](data)

    // Fewer than p bars cannot seed the average, so the result is empty.
    if (data.size < p)
      return Nil.toIndexedSeq

    for (d <- dataIt) {
      var price = if (ri == emaPoint) {
        val revIt = new ReverseIt[RCPrice4](data)
        revIt.init(0, p)
        var sumVal = 0.0
        for (s <- revIt)
          sumVal = sumVal + s.fclose
        sumVal / p
      } else {
        if (ri < emaPoint)
          Double.NaN
        else
          prev + (alpha * (d.fclose - prev))
      }

      prev = price
      // Prepending puts the output in the reverse of dataIt's iteration order.
      price +=: revList
      ri = ri + 1
    }
    revList.toIndexedSeq
  }

  /**
   * Same recurrence as ema, but each value is paired with its bar's logTime and wrapped with cp,
   * and the size check runs before any iterator is built.
   */
  def emaWithLogTime(data: IndexedSeq[RCPrice4], p: Int, cp: CP): IndexedSeq[(RDateTime, CDecimal)] = {
    if (data.size < p)
      return Nil.toIndexedSeq

    val emaPoint = p - 1
    //2 / (1 + parameter)
    val alpha = 2.0 / (p + 1)
    //parameter - 1 point
    var prev: Double = 0.0
    var ri = 0
    val revList = ListBuffer.empty[(RDateTime, CDecimal)]
    val subDataIt: Iterator[RCPrice4] = new ReverseIt(data)
    for (d <- subDataIt) {
      var price = if (ri == emaPoint) {
        val revIt = new ReverseIt(data)
        revIt.init(0, p)
        var sumVal = 0.0
        for (s <- revIt)
          sumVal = sumVal + s.fclose
        sumVal / p
      } else {
        if (ri < emaPoint)
          Double.NaN
        else
          prev + (alpha * (d.fclose - prev))
      }

      prev = price
      (d.logTime, CDecimal(price, cp)) +=: revList
      ri = ri + 1
    }

    revList.toIndexedSeq
  }


  /**
   * Returns (min, max) in that order, from the lowest flow and highest fhigh; null bars and null
   * high or low fields are skipped, so all-null input stays at (Double.MaxValue, Double.MinValue),
   * while empty input gives two NaNs.
   */
  def getMinMax(xs: Seq[RCPrice4]): (Double, Double) = {
    if (xs.isEmpty)
      return (Double.NaN, Double.NaN)
    var valMax: Double = Double.MinValue
    var valMin: Double = Double.MaxValue
    xs.filter(_ != null).foreach { x =>
      if (x.high != null)
        valMax = valMax.max(x.fhigh)
      if (x.low != null)
        valMin = valMin.min(x.flow)
    }
    (valMin, valMax)
  }

  def calcMinMax(d: Seq[CDecimal]): (Double, Double) = {
    if (d.isEmpty) {
      return (Double.NaN, Double.NaN)
    }
    // Nulls are dropped first, so input of only nulls gives the same NaN pair as empty input.
    val a = d.filter(_ != null).map(_.f)
    if (a.isEmpty)
      return (Double.NaN, Double.NaN)
    (a.min, a.max)
  }

  /**
   * subAshiTypeで計算した値をチャートのashiTypeの足に合わせる
   */
  def buildResultOnChartAshi(data: IndexedSeq[RCPrice4],
                             calculated: IndexedSeq[(RDateTime, CDecimal)], ashiType: RCAshiType,
                             subAshiType: RCAshiType, ptime: RTime): IndexedSeq[CDecimal] = {

    if (data.isEmpty || calculated.isEmpty)
      return IndexedSeq.empty[CDecimal]
    // The Calendar is shared by every helper below and also passed to ChartDB and RDate, so each
    // createRDateTime sets all fields before building a time from it.
    val c = Calendar.getInstance(TimeZone.getTimeZone("JST"))

    // Moves a time to the start of the at-type bar that contains it; unlisted types pass through
    // unchanged.
    def roundedTime(ashiDateTime: RDateTime, at: RCAshiType) = {

      def createRDateTime(rdate: RDate) = {
        c.set(Calendar.YEAR, rdate.year)
        c.set(Calendar.MONTH, rdate.month - 1)
        c.set(Calendar.DAY_OF_MONTH, rdate.day)
        c.set(Calendar.HOUR_OF_DAY, ptime.hour)
        c.set(Calendar.MINUTE, ptime.minute)
        c.set(Calendar.SECOND, ptime.second)
        c.set(Calendar.MILLISECOND, 0)
        RDateTime(c)
      }

      // A time of day before ptime belongs to the previous day's session; e.g. with ptime 07:00,
      // 03:00 on the 10th maps to the 9th.
      def getBusinessDate() = {
        ashiDateTime match {
          case a if a.toRTime >= ptime =>
            ashiDateTime.toRDate
          case _ =>
            ashiDateTime.toRDate.after(-1, calendar = c)
        }
      }

      at match {
        case mashi: RCNMinAshi =>
          ChartDB.roundTime(ashiDateTime, mashi.nmin, ptime, Some(c))
        case DAY =>
          createRDateTime(getBusinessDate())
        case WEEK =>
          //月曜日はじまりなので日曜日に補正
          val calcDate = getBusinessDate()
          // Calendar.DAY_OF_WEEK is 1 for Sunday, so stepping back DAY_OF_WEEK - 1 days lands on
          // Sunday; a Wednesday (4) goes back 3 days.
          val weekStartSunday = calcDate.after(-(calcDate.toCalendar(calendar = c).get(Calendar.DAY_OF_WEEK) - 1), calendar = c)
          createRDateTime(weekStartSunday)
        case MONTH =>
          val calcDate = getBusinessDate()
          createRDateTime(new RDate(calcDate.year, calcDate.month, 1))
        case sash: RCNSecAshi =>
          ChartDB.roundTimeBySec(ashiDateTime, sash.nsec, Some(c))
        case _ =>
          ashiDateTime
      }
    }

    // For day, week and month types the date is kept and the time of day is set to ptime, so those
    // bars compare at ptime.
    def toNYCLTimeForDayWeekMonth(ashiDateTime: RDateTime, at: RCAshiType): RDateTime = {
      at match {
        case DAY | WEEK | MONTH =>
          def createRDateTime(rdate: RDate) = {
            c.set(Calendar.YEAR, rdate.year)
            c.set(Calendar.MONTH, rdate.month - 1)
            c.set(Calendar.DAY_OF_MONTH, rdate.day)
            c.set(Calendar.HOUR_OF_DAY, ptime.hour)
            c.set(Calendar.MINUTE, ptime.minute)
            c.set(Calendar.SECOND, ptime.second)
            c.set(Calendar.MILLISECOND, 0)
            RDateTime(c)
          }
          createRDateTime(ashiDateTime.toRDate)
        case _ =>
          ashiDateTime
      }
    }

    subAshiType.compare(ashiType) match {
      case 0 => //from 1min -> 1min
        calculated.map(d => d._2)
      case -1 => //from 5 min -> 10 min
      //nsecashiの場合かつptimeに合わせて時刻を調整
      //そのため日本時刻に設定
        var result = ListBuffer.empty[CDecimal]

        var lastCalcIndex = 0
        var dataOutOfRange = false
        // For each chart bar, scans calculated from the last matched index and takes the first
        // entry whose time, rounded to the chart bar type, is not after the bar's time; a bar with
        // no such entry adds nothing, so the result can be shorter than data.
        for (i <- 0 to data.size - 1 if !dataOutOfRange) {

          val dTime = toNYCLTimeForDayWeekMonth(data(i).logTime, ashiType)
          var j = lastCalcIndex
          var break = false
          while (j < calculated.size && !break) {
            val roundedTechTime = roundedTime(toNYCLTimeForDayWeekMonth(calculated(j)._1, subAshiType), ashiType)
            val cValue = calculated(j)._2
            if (roundedTechTime <= dTime) {
              result += cValue
              lastCalcIndex = j
              break = true
            }
            j = j + 1
          }
          //もしlastCalcIndexがcalculatedの最後まで行っていて最終値の時間がchartの時刻を超えてたら打ち切る
          if (j == calculated.size) {
            // j equals the size both when nothing matched and when the last entry matched; either
            // way, once the last calculated time is after this bar, the remaining bars are
            // skipped.
            if (calculated(j - 1)._1 > dTime)
              dataOutOfRange = true
          }
        }
        result.toIndexedSeq
      case 1 => //from 10 min -> 5 min・・・・5分の中に10分が2つはいるときは後方を採用。
        //最終足が10分で最終の途中データが5分のときも点がうてるように

        def fillTrailingNones(value: CDecimal, result: ListBuffer[Option[CDecimal]]): Unit = {
          // Walks back from the end, replacing None with value, and stops at the first Some, so
          // only the trailing run of Nones is filled.
          for (i <- result.length - 1 to 0 by -1) {
            if (result(i).isEmpty)
              result(i) = Some(value)
            else
              return
          }
        }

        var result = ListBuffer[Option[CDecimal]]()

        var lastCalcIndex = 0
        var lastCalcTime: Option[RDateTime] = None
        var lastRoundedAshiTime: Option[RDateTime] = None
        for (i <- 0 to data.size - 1) {

          // Here the chart bar's time is rounded to the coarser sub type, and the first calculated
          // entry not after it is taken.
          val roundedAshiTime = roundedTime(toNYCLTimeForDayWeekMonth(data(i).logTime, ashiType), subAshiType)
          var j = lastCalcIndex
          var break = false
          lastRoundedAshiTime = Some(roundedAshiTime)

          while (j < calculated.size && !break) {
            val cTime = toNYCLTimeForDayWeekMonth(calculated(j)._1, subAshiType)
            val cValue = calculated(j)._2
            if (cTime <= roundedAshiTime) {
              // A new calculated time backfills the Nones left for earlier chart bars and is
              // appended, while a repeat of the last time appends None; e.g. 5-minute bars at
              // 10:00 and 10:05 both map to the 10:00 entry v1 and get Some(v1) and None, and when
              // 10:10 matches v2 that None becomes v2, so the later value wins.
              if (!lastCalcTime.exists(_ == cTime)) {
                if (lastCalcTime.isDefined) {
                  fillTrailingNones(cValue, result)
                }
                result += Some(cValue)

                lastCalcIndex = j
                lastCalcTime = Some(cTime)
              } else {
                result += None
              }
              break = true
            }
            j = j + 1
          }
        }

        // Trailing Nones are filled with the first entry from lastCalcIndex that is not after the
        // last rounded time and differs from the last used time, so an unfinished final bar still
        // gets a value.
        if (result.nonEmpty && result.last.isEmpty) {
          lastRoundedAshiTime.foreach { roundedAshiTime =>
            lastCalcTime.foreach { lastTime =>
              calculated.view(lastCalcIndex, calculated.size).find(x => {
                val cTime = toNYCLTimeForDayWeekMonth(x._1, subAshiType)
                cTime <= roundedAshiTime && cTime != lastTime
              }).foreach(x => fillTrailingNones(x._2, result))
            }
          }
        }
        // Slots never filled become null.
        result.map(_.orNull).toIndexedSeq
    }
  }

}
