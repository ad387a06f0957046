/*
 * Converts bar counts between bar types by comparing each type's bar length in seconds.
 */
package chart

import raptor.RCAshiType

/**
 * 足種別をまたいで使う値。
 */
object ChartCommonData {

  /** 足一本の長さ(秒)。ティックは長さを持たない。 */
  private def seconds(ashiType: RCAshiType): Long = ashiType match {
    case RCAshiType.TICK => 0L
    case n: RCAshiType.NMin => n.nmin * 60L
    case RCAshiType.DAY => 24 * 60 * 60L
    case RCAshiType.WEEK => 7 * 24 * 60 * 60L
    case RCAshiType.MONTH => 30 * 24 * 60 * 60L
  }

  /**
   * from の足の本数を to の足の本数にする倍率 (1分足 → 5分足なら 0.2)。
   * どちらかがティックなら換算できないので 1。
   */
  def ratio(from: RCAshiType, to: RCAshiType): Double = {
    val f = seconds(from)
    val t = seconds(to)
    // Example: 1-minute to 5-minute gives 60 / 300 = 0.2; if either side is a tick, it returns 1.0
    // rather than dividing by zero.
    if (f == 0 || t == 0) 1.0 else f.toDouble / t
  }
}
