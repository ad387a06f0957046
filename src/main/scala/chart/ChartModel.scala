package chart

import java.util.Calendar
import raptor.{RCAshiType, RDateTime, RTimeZone}

/**
 * 一つの通貨ペア・足種別の足と、その時間軸。
 *
 * 足の位置 (ashi coordinate) は mainChartData.rawData1 の添字で、0 が最新の足、左 (過去) へ増える。
 * 最新の足より右 (未来) は負の位置。
 */
class ChartModel(val cpCode: Int, private var _ashiType: RCAshiType) {

  private var _mainChartData = new MainChartData(IndexedSeq.empty)

  def ashiType: RCAshiType = _ashiType
  def mainChartData: MainChartData = _mainChartData

  /** 足種別の切り替えや足の受信で、足種別と足を入れ替える。 */
  def update(ashiType: RCAshiType, data: MainChartData): Unit = {
    _ashiType = ashiType
    _mainChartData = data
  }

  val timeAxis = new TimeAxis

  /**
   * 時刻 time の足から ashiOffset 本右 (未来) の位置。time が最古の足より前なら None。
   * time がどの足の時刻とも一致しなければ、time を含む足 (time 以前で最も新しい足) を使う。
   */
  def findAshiCoordinate(time: RDateTime, ashiOffset: Int): Option[Int] =
    timeAxis.coordinateOf(time).map(_ - ashiOffset)

  class TimeAxis {

    private def data = mainChartData.rawData1

    /** time を含む足の位置。最新の足より後なら、そこから足の長さで数えた負の位置。 */
    private[ChartModel] def coordinateOf(time: RDateTime): Option[Int] = {
      if (time == null || data.isEmpty || time < data.last.logTime) None
      else if (time >= data.head.logTime) Some(-barsBetween(data.head.logTime, time))
      else {
        // data は新しい順なので logTime は添字とともに減る。logTime <= time の最初の添字を探す。
        var lo = 0
        var hi = data.size - 1
        while (lo < hi) {
          val mid = (lo + hi) / 2
          if (data(mid).logTime <= time) hi = mid else lo = mid + 1
        }
        Some(lo)
      }
    }

    /**
     * 位置 coordinate の足の時刻。未来 (負の位置) は最新の足から足の長さで数える。
     * 最古の足より左、足が無いとき、ティックの未来は null。
     */
    def computeChartTimeBy(coordinate: Int): RDateTime = {
      if (data.isEmpty || coordinate >= data.size) null
      else if (coordinate >= 0) data(coordinate).logTime
      else if (ashiType == RCAshiType.TICK) null
      else addBars(data.head.logTime, -coordinate)
    }

    /**
     * time を置く足の時刻と位置のずれ。足の範囲内なら (その足の時刻, 0)、最新の足より後なら
     * (最新の足の時刻, -未来の本数)。置けなければ null。ずれは TrendLine.Point には符号を変えて入れる。
     */
    def computeTimeAndOffset(time: RDateTime): (RDateTime, Int) = coordinateOf(time) match {
      case None => null
      case Some(c) if c >= 0 => (data(c).logTime, 0)
      case Some(c) => (data.head.logTime, c)
    }

    /** time の足から n 本過去 (負なら未来) の足の時刻。足の範囲の外は足の長さで数える。 */
    def offsetDateTimeBy(time: RDateTime, n: Int): RDateTime =
      coordinateOf(time).map(c => computeChartTimeBy(c + n)).filter(_ != null).getOrElse(addBars(time, -n))

    /** n 本後の足の時刻 (足の長さで数える)。 */
    private def addBars(time: RDateTime, n: Int): RDateTime = {
      val c = RTimeZone.calendar()
      c.setTimeInMillis(time.longTime)
      ashiType match {
        case RCAshiType.TICK => return time
        case m: RCAshiType.NMin => c.add(Calendar.MINUTE, m.nmin * n)
        case RCAshiType.DAY => c.add(Calendar.DAY_OF_MONTH, n)
        case RCAshiType.WEEK => c.add(Calendar.DAY_OF_MONTH, 7 * n)
        case RCAshiType.MONTH => c.add(Calendar.MONTH, n)
      }
      RDateTime(c)
    }

    /** from から to (from 以後) までに入る足の本数。 */
    private def barsBetween(from: RDateTime, to: RDateTime): Int = ashiType match {
      case RCAshiType.TICK => 0
      case RCAshiType.MONTH =>
        (to.toRMonth.year * 12 + to.toRMonth.month) - (from.toRMonth.year * 12 + from.toRMonth.month)
      case m: RCAshiType.NMin => ((to.longTime - from.longTime) / (m.nmin * 60000L)).toInt
      case RCAshiType.DAY => ((to.longTime - from.longTime) / 86400000L).toInt
      case RCAshiType.WEEK => ((to.longTime - from.longTime) / (7 * 86400000L)).toInt
    }
  }
}
