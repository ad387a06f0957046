/*
 * Turns chart values into strings for settings and display. Colours go through ColorUtil. A bar
 * time is formatted by its bar type: the date for day and week bars, year and month for month
 * bars, and a longer time text for tick bars than for the others.
 */
package chart

import java.awt.Color
import raptor.{RCAshiType, RDateTime}
import util.ColorUtil

object ChartUtil {

  /** 色を設定に保存する文字列にする ("#RRGGBB"、透明度があれば "#RRGGBBAA")。 */
  def color2String(color: Color): String = ColorUtil.toString(color)

  /** チャートの日時の表示。日足以上は日付だけ、分足とティックは時刻まで。 */
  def formatRDateTimeToChartDateFormat(time: RDateTime, ashiType: RCAshiType): String = ashiType match {
    case RCAshiType.DAY | RCAshiType.WEEK => time.toRDate.toString
    case RCAshiType.MONTH => "%04d/%02d".format(time.toRMonth.year, time.toRMonth.month)
    case RCAshiType.TICK => time.toYMDHMS
    // Every other bar type, such as minute bars, keeps only the first 16 characters of toYMDHMS,
    // so it is shorter than the tick text.
    case _ => time.toYMDHMS.substring(0, 16)
  }
}
