/*
 * Models a horizontal chart line anchored at one point that runs right from that point to the
 * view's right edge. It is an immutable case class, so every edit returns a modified copy.
 * toLine2D turns the anchor into client-space segments, and both drawing and hit testing use its
 * result, so what is clicked matches what is drawn. Detail editing round-trips through a
 * string-keyed map: getDetailSetting builds it and detailSettingChanged reads the same keys back
 * by casting. Moves convert pixel deltas back into time, offset and price through the view.
 */
package chart.trendline

import java.awt.Stroke
import java.awt.geom.Line2D

import chart.ChartCommonData
import chart.ChartDecoratorView
import chart.ChartDecoratorView.ClientPos
import chart.trendline.TrendLine.Point
import chart.trendline.TrendLine.hitTestStroke
import raptor.RCAshiType
import raptor.RDateTime
import raptor.RTrendLineChartDisplayPolicy
import ui.Geom
import ui.UI.Graph
import app.CommentAttr
import contents.CommentTimingType

/**
 * from is the single anchor. lineSettingAll applies when displayAllAshi is set; otherwise
 * lineSettings holds one entry per ashiType.
 */
final case class OneSideHorizontal(
    ashiType: RCAshiType,
    displayChartPolicy: RTrendLineChartDisplayPolicy,
    displayTab: Set[Int],
    displayChart: Map[Int, Set[Int]],
    lineSettingAll: LineSetting,
    lineSettings: Map[RCAshiType, LineSetting],
    displayAllAshi: Boolean,
    displayAshi: Set[RCAshiType],
    from: Point,
    isLock: Boolean = false,
    displayPrice: Int,
    priceTextSize: Int,
    comment: String = "",
    commentTiming: CommentTimingType = CommentTimingType.MouseOver,
    commentLocation: TrendLineCommentLocationType = TrendLineCommentLocationType.Start,
    commentAttr: CommentAttr = CommentAttr.tooltipInstance)
  extends TrendLine(TrendLineType.ONE_SIDE_HORIZONTAL_LINE) {
  /**
   * Rescales the anchor by ChartCommonData.ratio between the current and the new ashi type, so it
   * can be re-expressed under newAshiType.
   */
  def as(newAshiType: RCAshiType): TrendLine = {
    val ratio = ChartCommonData.ratio(ashiType, newAshiType)
    val newFrom = from * ratio
    this.copy(ashiType = newAshiType, from = newFrom)
  }

  def setIsLock(isLock: Boolean): TrendLine = {
    this.copy(isLock = isLock)
  }

  /**
   * When the anchor's x is not on screen, a full-width line is drawn if the chart is TICK or the
   * axis time at view.ashiCoordinate is at or after from.time. Otherwise nothing is drawn. A
   * visible anchor at x=120 in an 800-wide view gives a segment from 120 to 800 at the anchor's y.
   */
  override def toLine2D(view: ChartDecoratorView): Seq[Line2D] = {
    view.toClientPosX(from.time, from.ashiOffset) match {
      case None => {
        val b = RCAshiType.TICK == view.chartAshiType || Option(view.chartModel.timeAxis.computeChartTimeBy(view.ashiCoordinate)).exists(_ >= from.time)
        if (b) {
          val fromY = view.priceToClientPosYF(from.price)
          Seq(new Line2D.Double(0, fromY, view.width, fromY))
        } else {
          Seq.empty
        }
      }
      case Some(fromX) => {
        val fromY = view.priceToClientPosYF(from.price)
        Seq(new Line2D.Double(fromX, fromY, view.width, fromY))
      }
    }
  }

  /**
   * Each segment is clipped to the view rectangle before it is drawn with g2's current stroke.
   */
  override def drawAllLines(g: Graph, view: ChartDecoratorView, mainLineStroke: Stroke, isEditting: Boolean, isGhost: Boolean): Unit = {
    toLine2D(view).foreach { line =>
      {
        Geom.clipLineByRect(line, view.width, view.height) foreach g.g2.draw
      }
    }
  }

  def altP1(view: ChartDecoratorView): Option[ClientPos] = {
    view.pointToClientPos(from)
  }

  /**
   * Only the first segment is tested, using hitTestStroke's widened outline. A zero-length segment
   * at P1 checks for a hit near the start. When the anchor is off-screen, P1 sits at x=0, so a hit
   * near the left edge reports FirstPoint.
   */
  def hitPlace(x: Int, y: Int)(view: ChartDecoratorView): Option[HitPlace] = {
    val lines = toLine2D(view)
    lines.headOption match {
      case None => None
      case Some(line1) => {
        if (hitTestStroke.createStrokedShape(line1).contains(x, y)) {
          if (hitTestStroke.createStrokedShape(new Line2D.Double(line1.getP1, line1.getP1)).contains(x, y)) {
            Some(HitPlace.FirstPoint)
          } else {
            Some(HitPlace.LineBody)
          }
        } else {
          None
        }
      }
    }
  }

  /**
   * With displayAllAshi, only the shared setting is replaced. Otherwise the entry for the current
   * ashiType is overwritten, or added if missing, in a copied map.
   */
  def settingChanged(setting: LineSetting): TrendLine = {
    if (displayAllAshi) {
      this.copy(lineSettingAll = setting)
    } else {
      val t = scala.collection.mutable.Map[RCAshiType, LineSetting]() ++ lineSettings
      t(ashiType) = setting
      this.copy(lineSettings = t.toMap)
    }
  }

  /**
   * Every key read here must be present with the cast type. A missing key makes Map.apply throw,
   * and a wrong type fails the cast. ashiType is never changed by this method.
   */
  def detailSettingChanged(setting: Map[String, Any])(view: ChartDecoratorView): TrendLine = {
    val isChangeTime = setting("isChangeDateTime").asInstanceOf[Boolean]
    val newDisplayPrice = setting("displayPrice").asInstanceOf[Int]
    val newPriceTextSize = setting("priceTextSize").asInstanceOf[Int]

    val newDisplayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val newDisplayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val newDisplayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]

    val newDisplayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val newDisplayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]

    val fromPrice = setting("price").asInstanceOf[Double]
    val newIsLock = setting("isLock").asInstanceOf[Boolean]
    val newComment = setting("comment").asInstanceOf[String]
    val newCommentTiming = setting("commentTiming").asInstanceOf[CommentTimingType]
    val newCommentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType]
    val newCommentAttr = setting("commentAttr").asInstanceOf[CommentAttr]
    // The "time" key is consulted only when isChangeDateTime is true. Otherwise the anchor keeps
    // its time and offset, and only the price is replaced.
    if (isChangeTime) {
      val fromTime = setting("time").asInstanceOf[RDateTime]
      view.chartModel.timeAxis.computeTimeAndOffset(fromTime) match {
        // If the axis cannot place the time, the method returns null rather than a line, and
        // callers must handle that.
        case null => null
        case newFromTimeAndOffset => {
          // The offset from computeTimeAndOffset is stored negated. For example, a result of (t,
          // 2) becomes a Point with ashiOffset -2.
          val newFrom = Point(newFromTimeAndOffset._1, fromPrice, newFromTimeAndOffset._2 * -1)
          this.copy(
            ashiType = ashiType,
            displayChartPolicy = newDisplayChartPolicy,
            displayTab = newDisplayTab,
            displayChart = newDisplayChart,
            lineSettingAll = newLineSettingAll,
            lineSettings = newLineSettings,
            displayAllAshi = newDisplayAllAshi,
            displayAshi = newDisplayAshi,
            from = newFrom,
            isLock = newIsLock,
            displayPrice = newDisplayPrice,
            priceTextSize = newPriceTextSize,
            comment = newComment,
            commentTiming = newCommentTiming,
            commentLocation = newCommentLocation,
            commentAttr = newCommentAttr)
        }
      }
    } else {
      val newFrom = Point(from.time, fromPrice, from.ashiOffset)
      this.copy(
        ashiType = ashiType,
        displayChartPolicy = newDisplayChartPolicy,
        displayTab = newDisplayTab,
        displayChart = newDisplayChart,
        lineSettingAll = newLineSettingAll,
        lineSettings = newLineSettings,
        displayAllAshi = newDisplayAllAshi,
        displayAshi = newDisplayAshi,
        from = newFrom,
        isLock = newIsLock,
        displayPrice = newDisplayPrice,
        priceTextSize = newPriceTextSize,
        comment = newComment,
        commentTiming = newCommentTiming,
        commentLocation = newCommentLocation,
        commentAttr = newCommentAttr)
    }
  }

  /**
   * Returns null when the anchor has no coordinate on the chart or when the axis yields no time
   * for it. "time" is the axis time at that coordinate, not the raw from.time.
   */
  def getDetailSetting(view: ChartDecoratorView): Map[String, Any] = {
    val fromCoord = view.chartModel.findAshiCoordinate(from.time, from.ashiOffset)
    if (!fromCoord.isDefined) {
      null
    } else {
      val fromTime = view.chartModel.timeAxis.computeChartTimeBy(fromCoord.get)
      if (fromTime == null) {
        null
      } else {
        // The keys mirror those read by detailSettingChanged, except isChangeDateTime, which the
        // caller must add before passing the map back.
        Map[String, Any](
          "time" -> fromTime,
          "price" -> from.price,
          "displayChartPolicy" -> displayChartPolicy,
          "displayTab" -> displayTab,
          "displayChart" -> displayChart,
          "displayAllAshi" -> displayAllAshi,
          "displayAshi" -> displayAshi,
          "lineSettingAll" -> lineSettingAll,
          "lineSettings" -> lineSettings,
          "isLock" -> isLock,
          "displayPrice" -> displayPrice,
          "priceTextSize" -> priceTextSize,
          "comment" -> comment,
          "commentTiming" -> commentTiming,
          "commentLocation" -> commentLocation,
          "commentAttr" -> commentAttr)
      }
    }
  }

  /**
   * Any move clears isLock. A visible anchor is shifted by subtracting dx and dy from its client
   * position, then converted back to time, offset and price.
   */
  override def move(dx: Int, dy: Int)(view: ChartDecoratorView): Option[TrendLine] = {
    altP1(view) match {
      case Some(pos) => {
        val (newTime, newOffset) = view.clientToTimeAndOffset(pos._1 - dx)
        Some(this.copy(from = Point(newTime, view.clientToPriceValue(pos._2 - dy), newOffset), isLock = false))
      }
      // For an off-screen anchor, a tick chart refuses the move. Other charts convert dx to whole
      // bars, truncated toward zero: dx=25 with ashiGap 10 gives 2.
      case None => {
        if (RCAshiType.TICK == view.chartAshiType) {
          None
        } else {
          val y = view.priceToClientPosY(from.price)
          val diffCoord = (dx.toDouble / view.ashiGap).toInt
          val (newDate, newOffset) = diffCoord match {
            case 0 => (from.time, from.ashiOffset)
            // For a nonzero shift, the existing offset is rescaled to the chart's ashi type and
            // folded into the time step, and the offset resets to 0.
            case _ => {
              val offset = (from.ashiOffset * ChartCommonData.ratio(ashiType, view.chartModel.ashiType)).toInt
              (view.chartModel.timeAxis.offsetDateTimeBy(from.time, diffCoord - offset), 0)
            }
          }
          Some(this.copy(from = Point(newDate, view.clientToPriceValue(y - dy), newOffset), isLock = false))
        }
      }
    }
  }

  /**
   * A Left carries a horizontal delta and moves with dy 0. A Right is ignored, and the line is
   * returned unchanged.
   */
  override def moveWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = either.fold(dx => move(dx, 0)(view), _ => Some(this))

  /**
   * The line has a single point, so both point-drag variants move the whole line.
   */
  override def moveFirstPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = moveWithShift(either)(view)
  override def moveSecondPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = moveWithShift(either)(view)

  /**
   * Replaces the anchor as given and leaves isLock untouched, unlike move.
   */
  override def moveFirstPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = Some(this.copy(from = p))

  override def moveSecondPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = moveFirstPoint(p)(view)

}
