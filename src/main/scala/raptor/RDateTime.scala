/*
 * Date and time values, all taken as Japan time. RTime, RDate and RMonth hold plain fields and
 * order themselves by packing those fields into one integer, while RDateTime wraps a LocalDateTime
 * and reaches epoch milliseconds through the Asia/Tokyo zone. The helpers that use a Calendar
 * clear it and refill it, so a Calendar passed in is overwritten. The parse methods and RConverter
 * read the slash display form and the server's all-digit form back into these types.
 */
package raptor

import java.time.{LocalDateTime, ZoneId}
import java.util.{Calendar, TimeZone}

/**
 * 日時はすべて日本時間(JST)。サーバーとの受け渡しは toRaptorFormat の数字だけの形式
 * (日時 yyyyMMddHHmmss、日付 yyyyMMdd、月 yyyyMM) で行う。
 */
object RTimeZone {
  val JST: TimeZone = TimeZone.getTimeZone("Asia/Tokyo")
  val zone: ZoneId = JST.toZoneId
  /**
   * Each call returns a new Calendar set to the current instant, so callers may change it freely.
   */
  def calendar(): Calendar = Calendar.getInstance(JST)
}

/** 時刻 */
case class RTime(hour: Int, minute: Int, second: Int) extends Ordered[RTime] {
  /**
   * Compares by seconds since midnight; for example, 09:30:15 becomes 9*3600+30*60+15 = 34215.
   */
  def compare(that: RTime): Int = toSeconds compare that.toSeconds
  private def toSeconds = hour * 3600 + minute * 60 + second
  def toFormatStringHHMM: String = "%02d:%02d".format(hour, minute)
  override def toString: String = "%02d:%02d:%02d".format(hour, minute, second)
}

object RTime {
  /** "HH:mm" か "HH:mm:ss" を読む */
  def parse(s: String): RTime = s.trim.split(":").map(_.toInt) match {
    case Array(h, m) => new RTime(h, m, 0)
    case Array(h, m, sec) => new RTime(h, m, sec)
    case _ => throw new IllegalArgumentException(s"RTime: $s")
  }
}

/** 日付。month は 1 から 12 */
case class RDate(year: Int, month: Int, day: Int) extends Ordered[RDate] {
  def compare(that: RDate): Int = toInt compare that.toInt
  /**
   * Packs the date as yyyymmdd, so integer order matches calendar order while day and month stay
   * below 100; year 1, month 2, day 3 packs to 10203.
   */
  private def toInt = year * 10000 + month * 100 + day

  /** days 日後(負なら前)の日付。calendar は作業用に使い、内容は書き換わる。 */
  def after(days: Int, calendar: Calendar = RTimeZone.calendar()): RDate = {
    // toCalendar resets the calendar to midnight of this date, and Calendar.add then carries the
    // change across month and year ends.
    val c = toCalendar(calendar)
    c.add(Calendar.DAY_OF_MONTH, days)
    RDate(c)
  }

  /** この日の 0:00:00.000 を入れた calendar */
  def toCalendar(calendar: Calendar = RTimeZone.calendar()): Calendar = {
    // clear() removes leftover fields and milliseconds from earlier use. Calendar months start at
    // 0, hence month - 1.
    calendar.clear()
    calendar.set(year, month - 1, day, 0, 0, 0)
    calendar
  }

  def toRMonth: RMonth = RMonth(year, month)
  def toRaptorFormat(): String = "%04d%02d%02d".format(year, month, day)
  override def toString: String = "%04d/%02d/%02d".format(year, month, day)
}

object RDate {
  /**
   * Calendar.MONTH is 0-based, so 1 is added to get RDate's 1–12 month.
   */
  def apply(c: Calendar): RDate = new RDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
  def isWeekEnd(d: RDate): Boolean = {
    // Builds a new JST calendar for every check.
    val dow = d.toCalendar().get(Calendar.DAY_OF_WEEK)
    dow == Calendar.SATURDAY || dow == Calendar.SUNDAY
  }
}

/** 年月 */
case class RMonth(year: Int, month: Int) extends Ordered[RMonth] {
  /**
   * Uses the same packing as RDate, here as yyyymm.
   */
  def compare(that: RMonth): Int = (year * 100 + month) compare (that.year * 100 + that.month)
  def toRaptorFormat: String = "%04d%02d".format(year, month)
}

/** 日時(JST) */
final class RDateTime private (private val dt: LocalDateTime) extends Ordered[RDateTime] {
  /** 1970-01-01T00:00Z からのミリ秒 */
  lazy val longTime: Long = dt.atZone(RTimeZone.zone).toInstant.toEpochMilli

  /**
   * Orders by the wrapped local date-time. Because every value is taken as JST, this matches the
   * order of longTime.
   */
  def compare(that: RDateTime): Int = dt.compareTo(that.dt)

  def year: Int = dt.getYear
  def month: Int = dt.getMonthValue
  def day: Int = dt.getDayOfMonth
  def hour: Int = dt.getHour
  def minute: Int = dt.getMinute
  def second: Int = dt.getSecond

  def toRDate(): RDate = new RDate(dt.getYear, dt.getMonthValue, dt.getDayOfMonth)
  def toRTime(): RTime = new RTime(dt.getHour, dt.getMinute, dt.getSecond)
  def toRMonth: RMonth = RMonth(dt.getYear, dt.getMonthValue)
  /**
   * Adds whole days and keeps the time of day.
   */
  def afterDays(days: Int): RDateTime = new RDateTime(dt.plusDays(days))

  def toYMDHMS(): String = "%04d/%02d/%02d %02d:%02d:%02d".format(dt.getYear, dt.getMonthValue, dt.getDayOfMonth, dt.getHour, dt.getMinute, dt.getSecond)
  def toMDHM: String = "%02d/%02d %02d:%02d".format(dt.getMonthValue, dt.getDayOfMonth, dt.getHour, dt.getMinute)
  def toRaptorFormat: String = "%04d%02d%02d%02d%02d%02d".format(dt.getYear, dt.getMonthValue, dt.getDayOfMonth, dt.getHour, dt.getMinute, dt.getSecond)

  override def toString: String = toYMDHMS()
  /**
   * Equality and hashCode use the full LocalDateTime, so the milliseconds carried in from
   * apply(Calendar) count even though no format prints them.
   */
  override def equals(o: Any): Boolean = o match {
    case d: RDateTime => d.dt == dt
    case _ => false
  }
  override def hashCode: Int = dt.hashCode
}

object RDateTime {
  def apply(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): RDateTime =
    new RDateTime(LocalDateTime.of(year, month, day, hour, minute, second))
  def apply(date: RDate, time: RTime): RDateTime = apply(date.year, date.month, date.day, time.hour, time.minute, time.second)
  /** calendar のフィールド(ミリ秒まで)をそのまま読む。calendar は JST のものを渡す。 */
  def apply(c: Calendar): RDateTime = new RDateTime(LocalDateTime.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
    c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
    c.get(Calendar.MILLISECOND) * 1000000))

  /** toYMDHMS の形式を読む。読めなければ null */
  def parse(s: String): RDateTime = {
    // The extractor must match the whole string. Values that pass the pattern but are invalid,
    // such as month 13, reach LocalDateTime.of and throw DateTimeException instead of returning
    // null.
    val m = """(\d{4})/(\d{2})/(\d{2}) (\d{2}):(\d{2}):(\d{2})""".r
    s match {
      case m(y, mo, d, h, mi, sec) => apply(y.toInt, mo.toInt, d.toInt, h.toInt, mi.toInt, sec.toInt)
      case _ => null
    }
  }
}

/** サーバー形式の変換 */
class RConverter {
  val jstCal: Calendar = RTimeZone.calendar()

  /** yyyyMMddHHmmss を読む */
  def toRDateTime(s: String): RDateTime = {
    // Fields are cut at fixed positions. Input shorter than 14 characters throws
    // StringIndexOutOfBoundsException, and characters past position 14 are ignored.
    def n(from: Int, to: Int) = s.substring(from, to).toInt
    RDateTime(n(0, 4), n(4, 6), n(6, 8), n(8, 10), n(10, 12), n(12, 14))
  }
}
