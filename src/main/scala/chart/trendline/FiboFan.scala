/*
 * Builds a Fibonacci fan trend line: an immutable two-point line whose main segment gets extra
 * rays from its left endpoint to the right edge of the view, one ray per selected percentage
 * level. The companion object turns level strings into ratios and computes the rays, while the
 * case class holds the display settings and returns updated copies for lock, line style and
 * detail-dialog changes. getDetailSetting and detailSettingChanged exchange a string-keyed map, so
 * the key names must match on both sides. allLines and drawAllLines both treat the first line from
 * toLine2D as the main line.
 */
package chart.trendline

import java.awt.geom.Line2D

import app.CommentAttr
import chart.ChartDecoratorView
import chart.trendline.TrendLine.Point
import contents.CommentTimingType
import raptor.{RCAshiType, RDateTime, RTrendLineChartDisplayPolicy}
import ui.{Geom, UI}

import scala.collection.mutable.{Map => MMap}

/**
 * フィボファン
 */
object FiboFan {

  /**
   * フィボラインの種別一覧(画面表示用)
   */
  val allLevels: Seq[String] = Seq("23.6", "38.2", "50.0", "61.8", "78.6", "100.0")
  
  /**
   * フィボラインのデフォルト表示設定
   */
  val defaultLevels = Seq("38.2", "50.0", "61.8")

  /**
   * フィボナッチ値を取得する。
   */
  private def getFiboValues(displayLevels: Seq[String]): Seq[Double] =
    displayLevels.map(_.toDouble / 100)

  /**
   * メインラインからサブのフィボラインを作成して取得する。
   */
  def subLines(line: Line2D, displayLevels: Seq[String])(view: ChartDecoratorView): Seq[Line2D.Double] = {
    val fiboValues = getFiboValues(displayLevels)
    fiboValues.map { fiboValue =>
      // The slope and start point are the same for every level; they are recomputed inside the map
      // for each one.
      val a = (line.getY2 - line.getY1) / (line.getX2 - line.getX1)
      val (sx, sy) = {
        // The ray starts from whichever endpoint has the smaller x, so the fan always opens to the
        // right whatever order the points were placed in.
        val p = if (line.getX1 < line.getX2) line.getP1 else line.getP2
        (p.getX, p.getY)
      }
      // The main line is extended to the right edge of the view, and ey is its y there.
      val ex = view.width
      val ey = (ex - sx) * a + sy
      (fiboValue, a, ex, ey, sx, sy)
    }.map { case (fiboValue, a, ex, ey, sx, sy) =>
      // The ray's end y moves from ey back toward sy by the ratio; for example sy=100, ey=300 and
      // ratio 0.382 give 300-200*0.382=223.6, while ratio 1.0 gives a horizontal ray at sy.
      new Line2D.Double(sx, sy, ex, ey - (ey - sy) * fiboValue)
    }
  }
}

/**
 * フィボファン
 *
 * ・トレンドラインの拡張仕様をすべて含む
 *
 * ・拡張仕様を追加
 *   - 複数時間軸への対応
 *   - 表示･非表示機能
 *   - 波動の値段変更が可能なように
 */
final case class FiboFan(val ashiType: RCAshiType,
                   val displayChartPolicy: RTrendLineChartDisplayPolicy,
                   val displayTab: Set[Int],
                   val displayChart: Map[Int, Set[Int]],
                   val lineSettingAll: LineSetting,
                   val lineSettings: Map[RCAshiType, LineSetting],
                   val displayAllAshi: Boolean,
                   val displayAshi: Set[RCAshiType],
                   val displayLevels: Seq[String],
                   val from: Point, val to: Point, val range: Int,
                   val isLock: Boolean = false,
                   val comment: String = "",
                   val commentTiming: CommentTimingType = CommentTimingType.MouseOver,
                   val commentLocation: TrendLineCommentLocationType = TrendLineCommentLocationType.Start,
                   val commentAttr: CommentAttr = CommentAttr.tooltipInstance) extends TwoPointLine(TrendLineType.FIBO_FAN) {

  import FiboFan._

  /**
   * The main line comes first and the fan rays follow; with no main line there are no rays either.
   */
  override def allLines(view: ChartDecoratorView): Seq[Line2D] = toLine2D(view).headOption match {
    case Some(mainLine) => mainLine +: subLines(mainLine, displayLevels)(view)
    case None => Seq.empty
  }

  def setIsLock(isLock: Boolean): TrendLine = this.copy(isLock = isLock)

  def settingChanged(setting: LineSetting): TrendLine =
    // When every ashi shares one setting, only lineSettingAll changes; otherwise only the entry
    // for this line's own ashiType is added or replaced.
    if (displayAllAshi) this.copy(lineSettingAll = setting)
    else {
      val t = MMap[RCAshiType, LineSetting]() ++ lineSettings
      t(ashiType) = setting
      this.copy(lineSettings = t.toMap)
    }

  def detailSettingChanged(setting: Map[String, Any])(view: ChartDecoratorView): TrendLine = {
    // Each key is read with Map.apply, so a missing key throws NoSuchElementException; the caller
    // must add "isChangeDateTime" on top of the map from getDetailSetting.
    val isChangeTime = setting("isChangeDateTime").asInstanceOf[Boolean]
    val newDisplayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val newDisplayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val newDisplayChart =  setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    val newDisplayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val newDisplayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newDisplayLevels = setting("displayLevels").asInstanceOf[Seq[String]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    val fromPrice = setting("fromPrice").asInstanceOf[Double]
    val toPrice = setting("toPrice").asInstanceOf[Double]
    val _isLock = setting("isLock").asInstanceOf[Boolean]
    val _comment = setting("comment").asInstanceOf[String]
    val _commentTiming = setting("commentTiming").asInstanceOf[CommentTimingType]
    val _commentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType]
    val _commentAttr = setting("commentAttr").asInstanceOf[CommentAttr]

    // Only this branch moves the points in time; the else branch keeps each point's time and
    // offset and changes only its price.
    if (isChangeTime) {
      val fromTime = setting("fromTime").asInstanceOf[RDateTime]
      val toTime = setting("toTime").asInstanceOf[RDateTime]
      val newFromTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(fromTime)
      val newToTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(toTime)

      // Null means a time could not be placed on the current time axis, and the caller gets null
      // instead of a changed line.
      if (newFromTimeAndOffset == null || newToTimeAndOffset == null) return null

      // The offset from computeTimeAndOffset is stored with its sign flipped in Point.
      val newFrom = Point(newFromTimeAndOffset._1, fromPrice, newFromTimeAndOffset._2 * -1)
      val newTo = Point(newToTimeAndOffset._1, toPrice, newToTimeAndOffset._2 * -1)
      // The range falls back to 0 when the view cannot measure the two points.
      val newRange = view.pointRange(newFrom, newTo).getOrElse(0)

      this.copy(
        displayChartPolicy = newDisplayChartPolicy, displayTab = newDisplayTab, displayChart = newDisplayChart,
        lineSettingAll = newLineSettingAll, lineSettings = newLineSettings,
        displayAllAshi = newDisplayAllAshi, displayAshi = newDisplayAshi, displayLevels = newDisplayLevels,
        from = newFrom, to = newTo, range = newRange,
        isLock = _isLock, comment = _comment, commentTiming = _commentTiming, commentLocation = _commentLocation, commentAttr = _commentAttr)

    } else {
      val newFrom = Point(from.time, fromPrice, from.ashiOffset)
      val newTo = Point(to.time, toPrice, to.ashiOffset)
      val newRange = view.pointRange(newFrom, newTo).getOrElse(0)

      this.copy(
        displayChartPolicy = newDisplayChartPolicy, displayTab = newDisplayTab, displayChart = newDisplayChart,
        lineSettingAll = newLineSettingAll, lineSettings = newLineSettings,
        displayAllAshi = newDisplayAllAshi, displayAshi = newDisplayAshi, displayLevels = newDisplayLevels,
        from = newFrom, to = newTo, range = newRange,
        isLock = _isLock, comment = _comment, commentTiming = _commentTiming, commentLocation = _commentLocation, commentAttr = _commentAttr)
    }
  }

  /**
   * Gives the dialog the same keys that detailSettingChanged reads back, apart from
   * "isChangeDateTime", with times turned from ashi coordinates into chart times.
   */
  def getDetailSetting(view: ChartDecoratorView): Map[String, Any] = {
    val fromCoord = view.chartModel.findAshiCoordinate(from.time, from.ashiOffset)
    val toCoord = view.chartModel.findAshiCoordinate(to.time, to.ashiOffset)

    // Returns null when either point has no ashi coordinate on the current chart.
    if (!fromCoord.isDefined || !toCoord.isDefined) return null

    val fromTime = view.chartModel.timeAxis.computeChartTimeBy(fromCoord.get)
    val toTime = view.chartModel.timeAxis.computeChartTimeBy(toCoord.get)

    if (fromTime == null || toTime == null) return null

    Map[String, Any](
      "fromTime" -> fromTime,
      "fromPrice" -> from.price,
      "toTime" -> toTime,
      "toPrice" -> to.price,
      "displayChartPolicy" -> displayChartPolicy,
      "displayTab" -> displayTab,
      "displayChart" -> displayChart,
      "displayAllAshi" -> displayAllAshi,
      "displayAshi" -> displayAshi,
      "displayLevels" -> displayLevels,
      "lineSettingAll" -> lineSettingAll,
      "lineSettings" -> lineSettings,
      "isLock" -> isLock,
      "comment" -> comment,
      "commentTiming" -> commentTiming,
      "commentLocation" -> commentLocation,
      "commentAttr" -> commentAttr
    )
  }

  /**
   * Both the main line and each ray are clipped to the view rectangle first, so a line wholly
   * outside the view draws nothing.
   */
  override def drawAllLines(g: UI.Graph, view: ChartDecoratorView, mainLineStroke: java.awt.Stroke, isEditting: Boolean, isGhost: Boolean) {
    for (line <- toLine2D(view).headOption) {
      Geom.clipLineByRect(line, view.width, view.height) foreach g.g2.draw
      subLines(line, displayLevels)(view).foreach {
          Geom.clipLineByRect(_, view.width, view.height) foreach g.g2.draw
      }
    }
  }
}
