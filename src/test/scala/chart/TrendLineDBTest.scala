/*
 * Checks TrendLineDB on four fixed lines of different types, kept per integer key (7 and 8 here),
 * where replace sets a key's whole list. Saving through JSON and building a new DB from it must
 * give back the same save data and fields. Closing charts and tabs must trim or drop lines and
 * fire 'update. Colours must survive encoding.
 */
package chart

import java.awt.Color
import org.junit.Assert._
import org.junit.Test
import app.CommentAttr
import chart.trendline._
import chart.trendline.TrendLine.Point
import contents.CommentTimingType
import raptor.{RCAshiType, RDateTime, RPipsAndAshiCountDisplay, RTrendLineChartDisplayPolicy}
import util.Json

/** トレンドラインの保存と読み戻し。 */
class TrendLineDBTest {

  private val attr = new CommentAttr(Color.black, 11, false, false, true, Color.gray, true, Color.white)
  /**
   * The last colour has alpha 128, so the round trip also checks that transparency is kept.
   */
  private val setting = LineSetting(new Color(0, 0xcc, 0xcc), 2, DrawLineType.DottedLine, ExtendType.ExtendEnd, Some(true), Some(new Color(1, 2, 3, 128)))
  private def p(m: Int, price: Double, offset: Int = 0) = Point(RDateTime(2024, 1, 10, 9, m, 0), price, offset)

  private val straight = StraightLine(RCAshiType.N1, RTrendLineChartDisplayPolicy.ALL, Set.empty, Map.empty, setting,
    Map(RCAshiType.N5 -> setting.copy(width = 3)), false, Set(RCAshiType.N1, RCAshiType.N5),
    p(1, 150.5), p(5, 151.25, 3), 7, false, "メモ", CommentTimingType.Always, TrendLineCommentLocationType.End, attr)
  private val channel = ParallelChannel(ashiType = RCAshiType.N5, displayChartPolicy = RTrendLineChartDisplayPolicy.CHART_ONLY,
    displayTab = Set(1), displayChart = Map(1 -> Set(2, 3)), lineSettingAll = setting, lineSettings = Map.empty,
    displayAllAshi = true, displayAshi = Set.empty, from = p(0, 150), to = p(9, 151), fromPara = p(2, 149), range = 9,
    range2 = Some(2), range3 = None, commentAttr = attr, showMiddleLine = true, middleLineSetting = TrendLine.parallelMiddlelineDefaultVal)
  private val rect = RectangleLine(RCAshiType.N1, RTrendLineChartDisplayPolicy.TAB_ONLY, Set(1, 2), Map.empty, setting, Map.empty,
    true, Set.empty, RPipsAndAshiCountDisplay.CENTER, 12, p(3, 150), p(4, 152), 1, HitPlace.SecondPoint, isLock = true, commentAttr = attr)
  private val horizontal = HorizontalLine(RCAshiType.DAY, RTrendLineChartDisplayPolicy.ALL, Set.empty, Map.empty, setting, Map.empty,
    true, Set.empty, 150.125, false, 1, 9, commentAttr = attr, commentTiming = CommentTimingType.MouseOver)

  @Test def saveAndReadBack(): Unit = {
    val db = new TrendLineDB
    db.replace(7, Seq(straight, channel, rect))
    db.replace(8, Seq(horizontal))
    // replace records undo history for key 7, with nothing to redo yet.
    assertTrue(db.canUndo(7))
    assertFalse(db.canRedo(7))

    // 設定ファイルと同じく JSON を通す
    val json = Json.marshal(db.getSaveData())
    val read = new TrendLineDB
    read.build(Json.unmarshal[Any](json))

    assertEquals(db.getSaveData(), read.getSaveData())
    assertEquals(Seq(TrendLineType.STRAIGHT_LINE, TrendLineType.PARALLEL_CHANNEL, TrendLineType.RECTANGLE), read.get(7).map(_.lineType))
    val s = read.get(7)(0).asInstanceOf[StraightLine]
    assertEquals((straight.from, straight.to, 7), (s.from, s.to, s.range))
    assertEquals(straight.lineSettings, s.lineSettings)
    assertEquals(straight.displayAshi, s.displayAshi)
    assertEquals((CommentTimingType.Always, TrendLineCommentLocationType.End, "メモ"), (s.commentTiming, s.commentLocation, s.comment))
    assertEquals(attr.toMap, s.commentAttr.toMap)
    val c = read.get(7)(1).asInstanceOf[ParallelChannel]
    assertEquals((channel.fromPara, Some(2), None, Map(1 -> Set(2, 3))), (c.fromPara, c.range2, c.range3, c.displayChart))
    assertEquals(channel.middleLineSetting, c.middleLineSetting)
    val r = read.get(7)(2).asInstanceOf[RectangleLine]
    assertEquals((RPipsAndAshiCountDisplay.CENTER, 12, true), (r.pipsAndAshiCountDisplay, r.pipsAndAshiCountTextSize, r.isLock))
    assertEquals(150.125, read.get(8)(0).asInstanceOf[HorizontalLine].price, 0.0)
    // A DB built from save data starts with no undo history.
    assertFalse(read.canUndo(7))
  }

  @Test def closingChartsAndTabs(): Unit = {
    val db = new TrendLineDB
    var updates = 0
    // Counts 'update events: one from replace and one from each of the four close calls gives 5.
    db.on('update) { _ => updates += 1 }
    db.replace(7, Seq(straight, channel, rect))
    // Closing chart 2 of tab 1 removes it from the channel's Map(1 -> Set(2, 3)), leaving Set(3).
    db.updateByChartClose(7, 1, 2)
    assertEquals(Map(1 -> Set(3)), db.get(7)(1).displayChart)
    // 表示先のチャートが無くなったラインは消える
    db.updateByChartClose(7, 1, 3)
    assertEquals(Seq(straight, rect), db.get(7))
    // Index 1 is now the rectangle; closing tab 1 leaves Set(2) of its Set(1, 2).
    db.updateByTabClose(7, 1)
    assertEquals(Set(2), db.get(7)(1).displayTab)
    db.updateByTabClose(7, 2)
    // The straight line, with empty tab and chart sets and policy ALL, survives every close.
    assertEquals(Seq(straight), db.get(7))
    assertEquals(5, updates)
    db.disposeEventListeners()
    // After disposeEventListeners this replace still takes effect but no longer adds to the count.
    db.replace(7, Nil)
    assertEquals(5, updates)
    assertEquals(Nil, db.get(7))
  }

  @Test def colors(): Unit = {
    val color = new Color(10, 20, 30, 40)
    assertEquals(Some(color), TrendLineDB.decodeColor(TrendLineDB.encode(color)))
    // A string that isn't an encoded colour decodes to None rather than throwing.
    assertEquals(None, TrendLineDB.decodeColor("x"))
  }
}
