/*
 * Checks how ChartDecoratorView converts bar time plus bar offset and price into client pixels and
 * back, on a fixed chart of ten 1-minute bars that is 200 wide and 100 high. Each test builds a
 * fresh view, so tests share no state. On the x axis the newest bar's centre is at 195 and each
 * bar steps 10 to the left; on the y axis price 110 is at the top and 100 at the bottom.
 */
package chart

import org.junit.Assert._
import org.junit.Test
import chart.trendline.TrendLine.Point
import raptor.{RCAshiType, RCPrice4, RDateTime, RDecimal}

/** 価格・時刻と画面の位置の行き来。 */
class ChartDecoratorViewTest {

  private def t(h: Int, m: Int) = RDateTime(2024, 1, 10, h, m, 0)
  private def bar(time: RDateTime) = new RCPrice4(time, RDecimal(100), RDecimal(110), RDecimal(100), RDecimal(105), 0L)

  /** 1分足 09:00〜09:09 の10本 (新しい順)。幅200・高さ100、足の幅10、価格100〜110。 */
  private def view(): ChartDecoratorView = {
    val model = new ChartModel(1, RCAshiType.N1)
    model.update(RCAshiType.N1, new MainChartData((0 to 9).reverse.map(m => bar(t(9, m)))))
    val v = new ChartDecoratorView(model, null)
    v.doLayoutWith(200, 100)
    // With width 200 and bar width 10 the newest bar spans 190 to 200 and is centred at 195.
    v.ashiGap = 10
    v.priceMin = 100
    v.priceMax = 110
    v
  }

  @Test def timeToClientAndBack(): Unit = {
    val v = view()
    assertEquals(Some(195), v.toClientPosX(t(9, 9), 0))
    // 09:05 is four bars older than 09:09: 195 - 4 × 10 = 155.
    assertEquals(Some(155), v.toClientPosX(t(9, 5), 0))
    // 足の途中の時刻はその足に
    assertEquals(Some(155), v.toClientPosX(RDateTime(2024, 1, 10, 9, 5, 30), 0))
    assertEquals((t(9, 5), 0), v.clientToTimeAndOffset(155))
    // 151 is still inside the 09:05 bar's span of 150 to 160, so it maps to that bar with offset
    // 0.
    assertEquals((t(9, 5), 0), v.clientToTimeAndOffset(151))
    assertEquals(t(9, 5), v.chartModel.timeAxis.computeChartTimeBy(v.clientToAshiCoordinate(155)))
  }

  @Test def priceToClientAndBack(): Unit = {
    val v = view()
    // 105 is halfway through the 100–110 range, so it lands at y 50 of 100; 107.5 is a quarter of
    // the way down, at 25.
    assertEquals(50, v.priceToClientPosY(105))
    assertEquals(25.0, v.priceToClientPosYF(107.5), 1e-9)
    assertEquals(105.0, v.clientToPriceValue(50), 1e-9)
    assertEquals(Some((155, 50)), v.pointToClientPos(Point(t(9, 5), 105, 0)))
    assertEquals(Point(t(9, 5), 105.0, 0), v.clientToPoint((155, 50)))
    val (from, to, range) = v.clientToPointAndRange((155, 50), (195, 20))
    // From 09:05 at x 155 to x 195 is (195 - 155) / 10 = 4 bars.
    assertEquals(4, range)
    assertEquals(Some(4), v.pointRange(from, to))
  }

  @Test def pointsOutsideTheBars(): Unit = {
    val v = view()
    // 最新の足より右 (未来): 最新の足の時刻と右への本数
    assertEquals((t(9, 9), 2), v.clientToTimeAndOffset(215))
    assertEquals(Some(215), v.toClientPosX(t(9, 9), 2))
    // The time axis counts the other way: three bars in the future is -3, offsetDateTimeBy with -2
    // moves later and with 2 moves earlier.
    assertEquals((t(9, 9), -3), v.chartModel.timeAxis.computeTimeAndOffset(t(9, 12)))
    assertEquals(t(9, 12), v.chartModel.timeAxis.computeChartTimeBy(-3))
    assertEquals(t(9, 11), v.chartModel.timeAxis.offsetDateTimeBy(t(9, 9), -2))
    assertEquals(t(9, 3), v.chartModel.timeAxis.offsetDateTimeBy(t(9, 5), 2))
    // 最古の足より左: 最古の足の時刻と負の本数
    assertEquals((t(9, 0), -3), v.clientToTimeAndOffset(75))
    assertEquals(Some(75), v.toClientPosX(t(9, 0), -3))
    // Ten bars have indices 0 to 9, so index 10 has no time.
    assertNull(v.chartModel.timeAxis.computeChartTimeBy(10))
    // 足より前の時刻は置けない
    assertEquals(None, v.toClientPosX(t(8, 0), 0))
    assertEquals(None, v.pointToClientPos(Point(t(8, 0), 105, 0)))
    assertEquals(None, v.pointRange(Point(t(8, 0), 105, 0), Point(t(9, 5), 105, 0)))
    assertNull(v.chartModel.timeAxis.computeTimeAndOffset(t(8, 0)))
  }

  @Test def ashiTypeChange(): Unit = {
    val v = view()
    // 1分足で 09:09 から10本右に描いた点
    val p = Point(t(9, 9), 105, 10)
    // 195 + 10 × 10 = 295.
    assertEquals(Some(295), v.toClientPosX(p.time, p.ashiOffset))
    // 5分足 08:30〜09:05 の8本に切り替える
    v.chartModel.update(RCAshiType.N5, new MainChartData((0 to 7).reverse.map(i => { val m = 30 + i * 5; bar(t(8 + m / 60, m % 60)) })))
    assertEquals(RCAshiType.N5, v.chartAshiType)
    val q = p * ChartCommonData.ratio(RCAshiType.N1, RCAshiType.N5)
    // An offset of ten 1-minute bars becomes two 5-minute bars.
    assertEquals(2, q.ashiOffset)
    // 09:09 は 09:05 の足 (位置0) に入り、そこから2本右
    assertEquals(Some(-2), v.chartModel.findAshiCoordinate(q.time, q.ashiOffset))
    assertEquals(Some(215), v.pointToClientPos(q).map(_._1))
    // 09:03 falls in the 09:00 bar, one bar left of 09:05: 195 - 10 = 185.
    assertEquals(Some(185), v.toClientPosX(t(9, 3), 0))
    assertEquals((RDateTime(2024, 1, 10, 9, 0, 0), 0), v.clientToTimeAndOffset(185))
    // Coordinate -2 is two 5-minute bars after 09:05, which is 09:15.
    assertEquals(RDateTime(2024, 1, 10, 9, 15, 0), v.chartModel.timeAxis.computeChartTimeBy(-2))
  }
}
