/*
 * Models a straight trend line through two chart points and stretches it across the chart view.
 * The companion's createInfiniteLine2D lengthens the on-screen two-point segment according to an
 * extend type, and allLines, hitPlace and drawAllLines each take the first segment from toLine2D
 * and pass it through that function. The case class is immutable: its setters return a copy, or
 * null when new times cannot be placed. getDetailSetting and detailSettingChanged exchange the
 * editable state as a string-keyed map, so the keys written by one must match those read by the
 * other.
 */
package chart.trendline

import java.awt.Stroke
import java.awt.geom.Line2D

import app.CommentAttr
import chart.{ChartDecoratorView, Line}
import chart.trendline.TrendLine.Point
import raptor.{RCAshiType, RDateTime, RTrendLineChartDisplayPolicy}
import contents.CommentTimingType
import ui.{Geom, UI}

object StraightLine {
  /**
   * ExtendEnd lengthens the segment only past P2, away from P1. ExtendBoth spans the whole view.
   * Any other value returns the input unchanged.
   */
  def createInfiniteLine2D(line: Line2D, view: ChartDecoratorView, extendType: ExtendType) : Line2D = {
    // Wrapping the points in chart Line lets intersectY and intersectX give the other coordinate
    // at a chosen edge, while the result stays a plain Line2D.Double.
    val infiniteLine = new Line(line.getX1, line.getY1, line.getX2, line.getY2)
    extendType match {
      case ExtendType.ExtendEnd => {
        // Direction picks the side to extend. P1=(100,50) and P2=(200,100) in an 800-wide view
        // take this branch, giving a segment from (100,50) to (800, intersectY(800)).
        if (line.getX1 < line.getX2) { // 右側のみ伸ばす
          return new Line2D.Double(line.getX1, line.getY1, view.width.toDouble, infiniteLine.intersectY(view.width.toDouble))
        } else if (line.getX1 > line.getX2) { // 左側のみ伸ばす
          // The result runs from the left edge to P1, so its start and end are swapped relative to
          // the input.
          return new Line2D.Double(0, infiniteLine.intersectY(0), line.getX1, line.getY1)
        } else if (line.getX1 == line.getX2 && line.getY1 > line.getY2) { // 上向きの直線
          // Screen y grows downward, so y1 > y2 means upward, and the extension stops at y=1
          // rather than 0.
          return new Line2D.Double(line.getX1, line.getY1, infiniteLine.intersectX(1), 1)
        } else if (line.getX1 == line.getX2 && line.getY1 < line.getY2) { // 下向きの直線
          return new Line2D.Double(line.getX1, line.getY1, infiniteLine.intersectX(view.height.toDouble), view.height.toDouble)
        }
        // Only reached when both points coincide; such a segment has no direction and is returned
        // as is.
        line
      }

      case ExtendType.ExtendBoth => {
        // A vertical line has no single y for a given x, so it is stretched from the top edge to
        // the bottom edge instead.
        if (line.getX1 == line.getX2) { // 垂直線の場合
          return new Line2D.Double(infiniteLine.intersectX(0d), 0d, infiniteLine.intersectX(view.height.toDouble), view.height.toDouble)
        }

        // Any non-vertical line spans x=0 to the view width even when its ends fall outside
        // vertically; drawAllLines clips it to the view.
        new Line2D.Double(0, infiniteLine.intersectY(0), view.width.toDouble, infiniteLine.intersectY(view.width.toDouble))
      }

      case ExtendType.ExtendOff => line

      case _ => line
    }
  }
}

/**
 * 直線
 */
case class StraightLine(ashiType: RCAshiType,
                        displayChartPolicy: RTrendLineChartDisplayPolicy,
                        displayTab: Set[Int],
                        displayChart: Map[Int, Set[Int]],
                        lineSettingAll: LineSetting,
                        lineSettings: Map[RCAshiType, LineSetting],
                        displayAllAshi: Boolean,
                        displayAshi: Set[RCAshiType],
                        from: Point,
                        to: Point,
                        range: Int,
                        isLock: Boolean = false,
                        comment: String = "",
                        commentTiming: CommentTimingType = CommentTimingType.MouseOver,
                        commentLocation: TrendLineCommentLocationType = TrendLineCommentLocationType.Start,
                        commentAttr: CommentAttr = CommentAttr.tooltipInstance)
  extends TwoPointLine(TrendLineType.STRAIGHT_LINE){

  /**
   * When shown on all ashi types, a single shared setting is replaced. Otherwise only this line's
   * ashiType entry is added or overwritten, and the other entries are kept.
   */
  override def settingChanged(setting: LineSetting): TrendLine = {
    if (displayAllAshi) {
      copy(lineSettingAll = setting)
    } else {
      copy(lineSettings = lineSettings + (ashiType -> setting))
    }
  }

  /**
   * Expects the map from getDetailSetting plus "isChangeDateTime". Map.apply throws on a missing
   * key, and each cast throws on a wrong type. ashiType is not in the map and stays unchanged.
   */
  override def detailSettingChanged(setting: Map[String, Any])(view: ChartDecoratorView): TrendLine = {
    val isChangeTime = setting("isChangeDateTime").asInstanceOf[Boolean] // 時間が変更されているかどうか
    val newDisplayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val newDisplayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val newDisplayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    val newDisplayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val newDisplayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    val fromPrice = setting("fromPrice").asInstanceOf[Double]
    val toPrice = setting("toPrice").asInstanceOf[Double]

    var isLock = setting("isLock").asInstanceOf[Boolean]
    var comment = setting("comment").asInstanceOf[String]
    var commentTiming = setting("commentTiming").asInstanceOf[CommentTimingType]
    var commentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType]
    var commentAttr = setting("commentAttr").asInstanceOf[CommentAttr]

    // Without a time change, only the prices are replaced; time and ashiOffset are kept from the
    // current points.
    var (newFrom, newTo) = {
      // 時間が変更されている場合はFrom、Toを再計算
      if (isChangeTime) {
        val fromTime = setting("fromTime").asInstanceOf[RDateTime]
        val toTime = setting("toTime").asInstanceOf[RDateTime]
        // computeTimeAndOffset yields a time and an offset; the offset's sign is flipped before it
        // is stored as ashiOffset.
        val newFromTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(fromTime)
        val newToTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(toTime)
        if (newFromTimeAndOffset == null || newToTimeAndOffset == null) { // From,Toの位置が取得できなかった場合
          // This return exits the whole method, so the caller gets null instead of a copy.
          return null
        }
        (Point(newFromTimeAndOffset._1, fromPrice, newFromTimeAndOffset._2 * -1),
          Point(newToTimeAndOffset._1, toPrice, newToTimeAndOffset._2 * -1))
      } else {
        (Point(from.time, fromPrice, from.ashiOffset), Point(to.time, toPrice, to.ashiOffset))
      }
    }

    // Range is recomputed for the new points and falls back to 0 when pointRange gives none.
    val newRange = view.pointRange(newFrom, newTo).getOrElse(0)

    copy(
      displayChartPolicy = newDisplayChartPolicy,
      displayTab = newDisplayTab,
      displayChart = newDisplayChart,
      lineSettingAll = newLineSettingAll, lineSettings = newLineSettings,
      displayAllAshi = newDisplayAllAshi, displayAshi = newDisplayAshi,
      from = newFrom, to = newTo, range = newRange,
      isLock = isLock,
      comment = comment,
      commentTiming = commentTiming,
      commentLocation = commentLocation,
      commentAttr = commentAttr)
  }

  override def setIsLock(isLock: Boolean): TrendLine = copy(isLock = isLock)

  override def getDetailSetting(view: ChartDecoratorView): Map[String, Any] = {
    // Each point is resolved to an ashi coordinate and then to a chart time. If either step fails,
    // null is returned instead of a map.
    val fromCoord = view.chartModel.findAshiCoordinate(from.time, from.ashiOffset)
    val toCoord = view.chartModel.findAshiCoordinate(to.time, to.ashiOffset)
    if (!fromCoord.isDefined || !toCoord.isDefined) {
      return null
    }
    val fromTime = view.chartModel.timeAxis.computeChartTimeBy(fromCoord.get)
    val toTime = view.chartModel.timeAxis.computeChartTimeBy(toCoord.get)
    if (fromTime == null || toTime == null) {
      return null
    }
    // The keys mirror those read by detailSettingChanged; "isChangeDateTime" is not included and
    // must be added before feeding the map back.
    Map(
      "fromTime" -> fromTime, "fromPrice" -> from.price,
      "toTime" -> toTime, "toPrice" -> to.price,
      "displayChartPolicy" -> displayChartPolicy,
      "displayTab" -> displayTab,
      "displayChart" -> displayChart,
      "displayAllAshi" -> displayAllAshi,
      "displayAshi" -> displayAshi,
      "lineSettingAll" -> lineSettingAll,
      "lineSettings" -> lineSettings,
      "isLock" -> isLock,
      "comment" -> comment,
      "commentTiming" -> commentTiming,
      "commentLocation" -> commentLocation,
      "commentAttr" -> commentAttr
    )
  }

  override def allLines(view: ChartDecoratorView): Seq[Line2D] = {
    def createLine(line: Line2D): Line2D = StraightLine.createInfiniteLine2D(line, view, lineSetting.extendType)

    // Only the first segment from toLine2D is used, and none yields an empty sequence.
    toLine2D(view).headOption match {
      case Some(line) =>
        Seq(createLine(line))
      case _ =>
        Seq.empty
    }
  }

  override def hitPlace(x: Int, y: Int)(view: ChartDecoratorView): Option[HitPlace] = {
    def createLine(line: Line2D): Line2D = StraightLine.createInfiniteLine2D(line, view, lineSetting.extendType)

    toLine2D(view).headOption match {
      // The extended line is tested first, so clicks on the extension also count. Each endpoint is
      // then tested by stroking a zero-length segment, which gives a small area around it. P1 is
      // checked before P2, so FirstPoint wins when the two overlap.
      case Some(line) =>
        // 直線上かどうかの判定。無限長直線として判定する。
        if (TrendLine.hitTestStroke.createStrokedShape(createLine(line)).contains(x, y)) {
          // 開始点付近かどうかの判定
          if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(line.getP1, line.getP1)).contains(x, y)) {
            return Some(HitPlace.FirstPoint)
          }

          // 終了点付近かどうかの判定
          if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(line.getP2, line.getP2)).contains(x, y)) {
            return Some(HitPlace.SecondPoint)
          }

          // ライン本体とみなす
          return Some(HitPlace.LineBody)
        }
        // The point lies outside the stroked line, so nothing is hit.
        None
      case _ =>
        None
    }
  }

  override def drawAllLines(g: UI.Graph, view: ChartDecoratorView, mainLineStroke: Stroke, isEditting: Boolean, isGhost: Boolean): Unit = {
    def createLine(line: Line2D): Line2D = StraightLine.createInfiniteLine2D(line, view, lineSetting.extendType)

    toLine2D(view).headOption.foreach(line => {
      // The extended line is clipped to the view rectangle; if clipping yields nothing, nothing is
      // drawn.
      Geom.clipLineByRect(createLine(line), view.width, view.height).foreach(g.g2.draw)
    })
  }
}
