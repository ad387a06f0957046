/*
 * Checks the fixed-point decimal type and the time, date, month and date-time value types through
 * JUnit assertions. RDecimal is an unscaled Long value plus a digit count flen, either given
 * directly or parsed from text. The tests pin its text form, rounding, truncation, ordering,
 * equality and grouped formatting. The date-time tests tie the types together: an RDateTime splits
 * into an RDate and an RTime, round-trips through its text forms and RConverter, and its longTime
 * moves by exactly one day per afterDays(1).
 */
package raptor

import java.util.Calendar

import org.junit.Assert._
import org.junit.Test

/** 注文画面とチャートが頼る RDecimal・日時の計算、丸め、書式 */
class ValueTypesTest {

  @Test def decimalScaleAndText(): Unit = {
    // 110250 with flen 3 reads as 110250 / 10^3. The text keeps all three fraction digits, while
    // Scala's BigDecimal equality ignores scale, so 110.250 matches 110.25.
    val r = new RDecimal(110250, 3)
    assertEquals("110.250", r.toString)
    assertEquals(BigDecimal("110.25"), r.toBigDecimal)
    assertEquals(110.25, r.toDouble, 0)
    assertEquals(110, r.toInt)
    // -5 at flen 2 prints with a leading zero as -0.05, and signum still reports the sign.
    assertEquals("-0.05", new RDecimal(-5, 2).toString)
    assertEquals(-1, new RDecimal(-5, 2).signum)
    // 文字列から読むと桁数はそのまま、保存した文字列に戻る
    val s = RDecimal("98.7650")
    assertEquals(987650L, s.value)
    assertEquals(4, s.flen)
    assertEquals("98.7650", s.toString)
    // An integer built from a number equals one parsed from the same digits.
    assertEquals(RDecimal(12), RDecimal("12"))
  }

  @Test def decimalRounding(): Unit = {
    // 四捨五入は10進表記で行う(2 進の 1.005 でも 1.01)
    assertEquals("1.01", RDecimal.fromDoubleByRound(1.005, 2).toString)
    assertEquals("110.124", RDecimal.fromDoubleByRound(110.1235, 3).toString)
    // -2.45 to one place gives -2.5, so the sign does not change the direction of a tie.
    assertEquals("-2.5", RDecimal.fromDoubleByRound(-2.45, 1).toString)
    // 2.5 to zero places gives 3, so a tie goes away from zero rather than to the even neighbour.
    assertEquals("3", RDecimal.fromDoubleByRound(2.5, 0).toString)
    // float は桁を落として切り捨て: 12.3 pips は 12、-12.7 は -12
    assertEquals(new RDecimal(12, 0), new RDecimal(123, 1).float(0))
    assertEquals("-12", new RDecimal(-127, 1).float(0).toString)
    // float(2) on 1.5 widens it to 1.50, adding digits without changing the value.
    assertEquals("1.50", new RDecimal(15, 1).float(2).toString)
    assertEquals(-12, new RDecimal(-127, 1).toInt)
  }

  @Test def decimalCompareAndEquality(): Unit = {
    // Equality and hashCode both follow the value, not the scale: 1.50 and 1.5 are equal and hash
    // alike, as a hash key must.
    assertEquals(new RDecimal(150, 2), new RDecimal(15, 1))
    assertEquals(new RDecimal(150, 2).hashCode, new RDecimal(15, 1).hashCode)
    // 110.001 against 110.00: the scales are aligned before comparing, so the extra digit decides.
    assertTrue(new RDecimal(110001, 3) > new RDecimal(11000, 2))
    assertTrue(new RDecimal(-1, 3) < RDecimal.Zero)
    assertTrue(new RDecimal(100, 2) <= RDecimal(1))
    assertTrue(new RDecimal(100, 2) >= RDecimal(1))
    // 1 at flen 3 is 0.001, which is not zero.
    assertFalse(new RDecimal(1, 3) == RDecimal.Zero)
  }

  @Test def decimalDiffArithmetic(): Unit = {
    // 注文画面: レートと差(最小単位の数)の行き来。USD/JPY 3 桁で 110.250 から 50 下は 110.200
    val ask = new RDecimal(110250, 3)
    // Moving by smallest units keeps flen and changes only the raw value: 110250 - 50 = 110200.
    val price = new RDecimal(ask.value - 50, ask.flen)
    assertEquals("110.200", price.toString)
    // The reverse path: (110.250 - 110.200) * 10^3 = 50 units.
    assertEquals(50L, ((ask.toBigDecimal - price.toBigDecimal) * BigDecimal(10).pow(3)).toLong)
    // 差 150 は pipsFlen 1 で 15.0 pips
    assertEquals("15.0", new RDecimal(150, 1).toString)
  }

  @Test def decimalFormatString(): Unit = {
    // Separators go only into the integer part: 12345 at flen 1 gives 1,234.5.
    assertEquals("1,234.5", new RDecimal(12345, 1).formatString)
    assertEquals("1,234,567", new RDecimal(1234567, 0).formatString)
    // Negative and zero values keep all flen fraction digits.
    assertEquals("-0.050", new RDecimal(-50, 3).formatString)
    assertEquals("0.0", new RDecimal(0, 1).formatString)
  }

  @Test def spreadInPips(): Unit = {
    val cp = new CP(1, "USD/JPY", ("米ドル", "円"), false, "USD/JPY", 1, 3, 1, BigDecimal(1000), ('flag_usd, 'flag_jpy),
      new RInt(1), new RInt(100), null, BigDecimal(40000), RLargeDiscernment.NORMAL)
    val rate = new Rate(cp, new RDecimal(110250, 3), new RDecimal(110253, 3), 1, RDateTime(2024, 1, 9, 9, 0, 0),
      new RDecimal(110100, 3), new RDecimal(110300, 3), new RDecimal(110000, 3))
    // The first two prices differ by 3 smallest units, which spText shows as 0.3. diffToPips
    // applies the same one-place shift to 12, giving 1.2.
    assertEquals("0.3", rate.spText)
    assertEquals("1.2", new RFormatter().diffToPips(12)(cp))
  }

  @Test def timeCompareAndFormat(): Unit = {
    assertTrue(new RTime(7, 0, 0) <= new RTime(7, 0, 0))
    assertTrue(new RTime(6, 59, 59) < new RTime(7, 0, 0))
    // Zero-padded, with the seconds dropped.
    assertEquals("07:05", new RTime(7, 5, 9).toFormatStringHHMM)
    // parse accepts HH:MM, with seconds set to 0, as well as HH:MM:SS.
    assertEquals(new RTime(9, 30, 0), RTime.parse("09:30"))
    assertEquals(new RTime(9, 30, 15), RTime.parse("09:30:15"))
  }

  @Test def dateArithmetic(): Unit = {
    val d = new RDate(2024, 3, 1)
    // One day back from 2024-03-01 lands on February 29 of the leap year. The next line crosses a
    // year end.
    assertEquals(new RDate(2024, 2, 29), d.after(-1))
    assertEquals(new RDate(2025, 1, 1), new RDate(2024, 12, 31).after(1))
    // 作業用カレンダーを渡しても同じ結果
    assertEquals(new RDate(2024, 2, 25), d.after(-5, calendar = new RConverter().jstCal))
    assertEquals("20240301", d.toRaptorFormat())
    assertEquals("202403", d.toRMonth.toRaptorFormat)
    assertTrue(new RDate(2024, 2, 29) < d)
    assertTrue(new RMonth(2023, 12) < new RMonth(2024, 1))
    // 2024-03-01 plus 100 days: 30 to March 31, 60 to April 30, 91 to May 31, 100 to June 9.
    // Reading the Calendar back through RDate(c) must give that date.
    val c = d.toCalendar()
    assertEquals(Calendar.FRIDAY, c.get(Calendar.DAY_OF_WEEK))
    c.add(Calendar.DAY_OF_YEAR, 100)
    assertEquals(new RDate(2024, 6, 9), RDate(c))
    // 2024-03-02 is the Saturday after Friday 2024-03-01.
    assertTrue(RDate.isWeekEnd(new RDate(2024, 3, 2)))
    assertFalse(RDate.isWeekEnd(d))
  }

  @Test def dateTimeConversions(): Unit = {
    val t = RDateTime(2024, 1, 9, 6, 30, 5)
    assertEquals("2024/01/09 06:30:05", t.toYMDHMS())
    assertEquals("01/09 06:30", t.toMDHM)
    assertEquals("20240109063005", t.toRaptorFormat)
    assertEquals(t, RDateTime.parse(t.toYMDHMS()))
    // An empty string parses to null rather than throwing.
    assertNull(RDateTime.parse(""))
    assertEquals(t, new RConverter().toRDateTime(t.toRaptorFormat))
    assertEquals(new RDate(2024, 1, 9), t.toRDate())
    assertEquals(new RTime(6, 30, 5), t.toRTime())
    assertEquals(RDateTime(new RDate(2024, 1, 10), new RTime(6, 30, 5)), t.afterDays(1))
    // JST 2024-01-09 06:30:05 は UTC 2024-01-08 21:30:05
    assertEquals(1704749405000L, t.longTime)
    // One afterDays step is exactly 86,400,000 ms.
    assertEquals(24L * 3600 * 1000, t.afterDays(1).longTime - t.longTime)
    assertTrue(t < RDateTime(2024, 1, 9, 7, 0, 0))
    val c = new RConverter().jstCal
    // clear() zeroes the milliseconds so the Calendar can equal t. Calendar months start at 0, so
    // 0 is January.
    c.clear(); c.set(2024, 0, 9, 6, 30, 5)
    assertEquals(t, RDateTime(c))
  }
}
