/*
 * Defines the shared model for trend lines drawn on a chart: anchor points, visibility rules,
 * styling lookup and hit testing. Anchor points move by converting their time or price into client
 * pixels through the view, shifting those pixels, and converting back. Subclasses of the abstract
 * base supply the geometry through toLine2D and hitPlace. Edits return a new TrendLine or an
 * Option rather than mutating one, and the move methods default to None, which means that kind of
 * edit is not supported.
 */
package chart.trendline

import java.awt.geom.Line2D
import java.awt.{BasicStroke, Color, Stroke}

import app.CommentAttr
import chart.ChartDecoratorView
import contents.CommentTimingType
import raptor.{RCAshiType, RDateTime, RTrendLineChartDisplayPolicy}
import ui.UI

object TrendLine {

  val maxLineCount = 75

  val removeOldTrendLineOffset = 1 * 1000

  /**
   * An 8-pixel pen, so hitAny accepts clicks up to about 4 pixels either side of a line.
   */
  private[trendline] val hitTestStroke = new BasicStroke(8.0f)

  val parallelMiddlelineDefaultVal = LineSetting(
    color = Color.gray, width = 1, lineType = DrawLineType.DottedLine,
    extendType = ExtendType.ExtendOff
  )

  // time, price, ashiOffset
  case class Point(time: RDateTime, price: Double, ashiOffset: Int) {
    /**
     * Scales only the bar offset and truncates toward zero, so an offset of 5 times 0.5 becomes 2;
     * time and price stay the same.
     */
    def *(ratio: Double) = copy(ashiOffset = (ashiOffset * ratio).toInt)

    /**
     * Left carries a horizontal pixel delta and Right a vertical one. The horizontal case gives
     * None when the view cannot place the time on screen, while the vertical case always succeeds.
     * Both subtract the delta, so a dx of 10 re-reads the point 10 pixels to the left.
     */
    def move(either: Either[Int, Int])(view: ChartDecoratorView): Option[Point] = {
      either.fold(
        dx ⇒
          for {
            x ← view.toClientPosX(time, ashiOffset)
            (newTime, newOffset) = view.clientToTimeAndOffset(x - dx)
          } yield copy(time = newTime, ashiOffset = newOffset)
        ,
        dy ⇒ {
          val y = view.priceToClientPosY(price)
          val newPrice = view.clientToPriceValue(y - dy)
          Some(copy(price = newPrice))
        }
      )
    }
  }

  // 時間軸の情報だけ保持した点
  case class TimeAxisPoint(time: RDateTime,
                           ashiOffset: Int) {
    def *(ratio: Double) = copy(ashiOffset = (ashiOffset * ratio).toInt)

    /**
     * Same horizontal conversion as Point.move, for points that keep only time and bar offset.
     */
    def move(dx: Int)(view: ChartDecoratorView): Option[TimeAxisPoint] = {
      for {
        x ← view.toClientPosX(time, ashiOffset)
        (newTime, newOffset) = view.clientToTimeAndOffset(x - dx)
      } yield copy(time = newTime, ashiOffset = newOffset)
    }
  }

  object TimeAxisPoint {
    /**
     * Drops the price, keeping only the time-axis part of the point.
     */
    def fromPoint(p: Point): TimeAxisPoint = TimeAxisPoint(p.time, p.ashiOffset)
  }

}

// -----------------------------------------------------------------------------------------------------
abstract class TrendLine(val lineType: TrendLineType) {
  val ashiType: RCAshiType
  /** 表示されるチャートのポリシ */
  val displayChartPolicy: RTrendLineChartDisplayPolicy
  /** 表示される画面のID */
  val displayTab: Set[Int]
  /** 表示されるチャートのID
    *  tabId → チャートId
    **/
  val displayChart: Map[Int, Set[Int]]
  val lineSettingAll: LineSetting
  val lineSettings: Map[RCAshiType, LineSetting]
  val isLock: Boolean
  /**
   * With displayAllAshi set, the shared setting wins even when a per-bar-type entry exists.
   * Otherwise the entry for ashiType is used, falling back to the shared setting when there is
   * none.
   */
  def lineSetting: LineSetting = {
    if (displayAllAshi) lineSettingAll
    else lineSettings.get(ashiType).getOrElse(lineSettingAll)
  }
  val displayAllAshi: Boolean
  val displayAshi: Set[RCAshiType]
  val comment: String
  val commentTiming: CommentTimingType
  val commentLocation: TrendLineCommentLocationType
  val commentAttr: CommentAttr

  /** 指定したAshiType/ChartIdが表示対象かどうかを返す */
  def isDisplayTarget(tabId: Int, chartId: Int, ashi: RCAshiType): Boolean = {
    // Every policy also requires the bar-type check to pass. TAB_ONLY adds membership of tabId in
    // displayTab. CHART_ONLY needs an entry for tabId whose chart set contains chartId.
    displayChartPolicy match {
      case RTrendLineChartDisplayPolicy.ALL ⇒
        (displayAllAshi || displayAshi.contains(ashi))
      case RTrendLineChartDisplayPolicy.TAB_ONLY ⇒
        if (displayTab.contains(tabId))
          (displayAllAshi || displayAshi.contains(ashi))
        else false
      case RTrendLineChartDisplayPolicy.CHART_ONLY ⇒
        displayChart.find {
          case (t, cs) ⇒ t == tabId && cs.contains(chartId)
        }.isDefined && (displayAllAshi || displayAshi.contains(ashi))
    }
  }

  def toLine2D(view: ChartDecoratorView): Seq[Line2D]

  /**
   * Draws nothing by default.
   */
  def drawAllLines(g: UI.Graph,
                   view: ChartDecoratorView,
                   mainLineStroke: Stroke,
                   isEditting: Boolean,
                   isGhost
                   : Boolean): Unit = {}

  /**
   * hitAny tests these lines, so an override that adds guide lines also makes them clickable.
   */
  def allLines(view: ChartDecoratorView): Seq[Line2D] = toLine2D(view)

  /**
    * hitPlaceで何かに当たるかどうかのヒットテスト。
    */
  def hitTest(x: Int, y: Int)(view: ChartDecoratorView): Boolean = hitPlace(x, y)(view).isDefined

  /**
    * ドラッグ移動等の精細なヒットテスト。
    */
  def hitPlace(x: Int, y: Int)(view: ChartDecoratorView): Option[HitPlace]

  /** 上記の鈍いヒットテスト版。ストロークを少し太くしてcontainsで判断する */
  def hitAny(x: Int, y: Int)(view: ChartDecoratorView): Boolean = allLines(view).exists { line =>
    TrendLine.hitTestStroke.createStrokedShape(line).contains(x, y)
  }

  /** 足種別を変更したものを返す */
  def as(newAshiType: RCAshiType): TrendLine

  /** LineSettingを変更したものを返す */
  def settingChanged(setting: LineSetting): TrendLine

  /** 詳細な設定を変更したものを返す */
  def detailSettingChanged(setting: Map[String, Any])(view: ChartDecoratorView): TrendLine

  def setIsLock(isLock: Boolean): TrendLine

  def getDetailSetting(view: ChartDecoratorView): Map[String, Any]

  /**
   * Every move method returns None by default, which means this line type does not support that
   * edit.
   */
  def move(dx: Int, dy: Int)(view: ChartDecoratorView): Option[TrendLine] = None

  def moveWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = None

  def moveFirstPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = None

  def moveSecondPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = None

  def moveThirdPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = None

  def moveFourthPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = None

  def moveFirstPoint(p: TrendLine.Point)(view: ChartDecoratorView): Option[TrendLine] = None

  def moveSecondPoint(p: TrendLine.Point)(view: ChartDecoratorView): Option[TrendLine] = None

  def moveThirdPoint(p: TrendLine.Point)(view: ChartDecoratorView): Option[TrendLine] = None

  def moveFourthPoint(p: TrendLine.Point)(view: ChartDecoratorView): Option[TrendLine] = None

}
