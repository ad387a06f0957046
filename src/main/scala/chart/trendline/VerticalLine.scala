/*
 * Models a user-drawn vertical trend line pinned to one chart time plus a bar offset, kept as an
 * immutable case class whose every edit returns a copy. Rendering, hit testing and dragging all
 * start from toLine2D, which maps the time and offset to one screen x through the view. The detail
 * dialog is fed by getDetailSetting and read back by detailSettingChanged, which use the same
 * string keys. Line styling is kept either as one shared setting or as a per-ashi map, and
 * displayAllAshi selects which one is edited.
 */
package chart.trendline

import java.awt.Stroke
import java.awt.geom.Line2D

import scala.collection.mutable

import app.CommentAttr
import chart.{ChartCommonData, ChartDecoratorView}
import contents.CommentTimingType
import raptor.{RCAshiType, RDateTime, RTrendLineChartDisplayPolicy}
import ui.{Geom, UI}

final case class VerticalLine(
    ashiType: RCAshiType,
    displayChartPolicy: RTrendLineChartDisplayPolicy,
    displayTab: Set[Int],
    displayChart:Map[Int, Set[Int]],
    lineSettingAll: LineSetting,
    lineSettings: Map[RCAshiType, LineSetting],
    displayAllAshi: Boolean,
    displayAshi: Set[RCAshiType],
    time:RDateTime,
    ashiOffset:Int,
    isLock:Boolean = false,
    comment:String = "",
    commentTiming:CommentTimingType = CommentTimingType.MouseOver,
    commentLocation:TrendLineCommentLocationType = TrendLineCommentLocationType.Center,
    commentAttr:CommentAttr = CommentAttr.tooltipInstance
) extends TrendLine(TrendLineType.VERTICAL_LINE){
  import TrendLine._

  override def toLine2D(view:ChartDecoratorView):Seq[Line2D] = {
    // When the anchor lies outside the view, the result is empty instead of a clipped line, so hit
    // testing and drawing then do nothing.
    val x = view.toClientPosX(time, ashiOffset) match {
      case Some(x) if (0 <= x && x <= view.width) => x
      case _ => return Seq.empty
    }
    // The segment runs from y 1.0 down to the view height, so it spans the full plot height at
    // that x.
    Seq(new Line2D.Double(x, 1.0, x, view.height))
  }
  override def as(newAshiType:RCAshiType):TrendLine = {
    copy(
        ashiType = newAshiType
      ,ashiOffset = (ashiOffset * ChartCommonData.ratio(ashiType, newAshiType)).toInt
    )
  }
  override def hitPlace(x:Int, y:Int)(view:ChartDecoratorView):Option[HitPlace] = {
    toLine2D(view).headOption match {
      // The stroked outline widens the zero-width line into a clickable band, and any hit on it
      // counts as the body, since a vertical line has no separate end points.
      case Some(line) if(TrendLine.hitTestStroke.createStrokedShape(line).contains(x, y)) => Some(HitPlace.LineBody)
      case _ => None
    }
  }

  // -----------------------------------------------------------
  // Setting
  // -----------------------------------------------------------
  override def settingChanged(setting:LineSetting):TrendLine = {
    // With displayAllAshi on, only the shared setting changes; otherwise only the current
    // ashiType's entry is replaced or added, and other entries are kept.
    if (displayAllAshi) {
      copy(
          lineSettingAll  = setting
      )
    } else {
      val t = mutable.Map.empty[RCAshiType, LineSetting] ++ lineSettings
      t(ashiType) = setting
      copy(
          lineSettings    = t.toMap
      )
    }
  }
  override def setIsLock(isLock:Boolean):TrendLine = copy(isLock = isLock)
  // -----------------------------------------------------------
  // ShowDetailSettingDialog
  // -----------------------------------------------------------
  override def detailSettingChanged(setting:Map[String, Any])(view:ChartDecoratorView):TrendLine = {
    // Every key read here must be present; Map.apply throws on a missing key, and a wrong value
    // type fails in the cast.
    val isChangeTime = setting("isChangeDateTime").asInstanceOf[Boolean]
    val newDisplayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val newDisplayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val newDisplayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    val newDisplayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val newDisplayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    val newIsLock = setting("isLock").asInstanceOf[Boolean]
    val newComment = setting("comment").asInstanceOf[String]
    val newCommentTiming = setting("commentTiming").asInstanceOf[CommentTimingType]
    val newCommentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType]
    val newCommentAttr = setting("commentAttr").asInstanceOf[CommentAttr]
    if (!isChangeTime) {
      copy(
          displayChartPolicy = newDisplayChartPolicy
        , displayTab = newDisplayTab
        , displayChart = newDisplayChart
        , lineSettingAll = newLineSettingAll
        , lineSettings = newLineSettings
        , displayAllAshi = newDisplayAllAshi
        , displayAshi = newDisplayAshi
        , isLock = newIsLock
        , comment = newComment
        , commentTiming = newCommentTiming
        , commentLocation = newCommentLocation
        , commentAttr = newCommentAttr
      )
    } else {
      // "time" is read only when isChangeDateTime is true, so the dialog may leave it out
      // otherwise.
      val newTime = setting("time").asInstanceOf[RDateTime]
      val (computedTime, computedOffset) = view.chartModel.timeAxis.computeTimeAndOffset(newTime) match {
        // When the time axis cannot place the new time, the method returns null instead of a
        // TrendLine, and callers must handle that.
        case(null) => return null
        case(t) => t
      }
      // The stored offset is the negation of the offset the time axis returned.
      copy(time=computedTime, ashiOffset=computedOffset * -1
        , displayChartPolicy = newDisplayChartPolicy
        , displayTab = newDisplayTab
        , displayChart = newDisplayChart
        , lineSettingAll = newLineSettingAll
        , lineSettings = newLineSettings
        , displayAllAshi = newDisplayAllAshi
        , displayAshi = newDisplayAshi
        , isLock = newIsLock
        , comment = newComment
        , commentTiming = newCommentTiming
        , commentLocation = newCommentLocation
        , commentAttr = newCommentAttr
      )
    }
  }
  override def getDetailSetting(view:ChartDecoratorView):Map[String, Any] = {
    val coord = view.chartModel.findAshiCoordinate(time, ashiOffset)
    // Null is returned, not an empty map, when the anchor has no bar coordinate on the current
    // chart.
    if (!coord.isDefined) {
      return null
    }

    // 時間の足(ashi)は種別によって、時刻からの位置が異なるので、DateTimeを一度座標にして時刻に戻す。
    val _time = view.chartModel.timeAxis.computeChartTimeBy(coord.get) match {
      case(null) => return null
      case(t) => t
    }
    // The keys mirror those read by detailSettingChanged except isChangeDateTime, which the dialog
    // must add itself.
    Map(
      "time" -> _time
      ,"displayChartPolicy" -> displayChartPolicy
      ,"displayTab" -> displayTab
      ,"displayChart" -> displayChart
      ,"displayAllAshi" -> displayAllAshi
      ,"displayAshi" -> displayAshi
      ,"lineSettingAll" -> lineSettingAll
      ,"lineSettings" -> lineSettings
      ,"isLock" -> isLock
      ,"comment" -> comment
      ,"commentTiming" -> commentTiming
      ,"commentLocation" -> commentLocation
      ,"commentAttr" -> commentAttr
    )
  }
  // -----------------------------------------------------------
  // Move
  // -----------------------------------------------------------
  override def move(dx:Int, dy:Int)(view:ChartDecoratorView):Option[TrendLine] = {
    // The new x is the old x minus dx; for example, x 200 with dx 15 becomes 185, which is then
    // turned back into a time and offset, and None results when the current anchor has no screen
    // x.
    view.toClientPosX(time, ashiOffset)
      .map {_ - dx}
      .map{view.clientToTimeAndOffset(_)}
      .map{case(newTime, newOffset) => {
          // Any drag clears the lock.
          copy(
              time  = newTime
            , ashiOffset  = newOffset
            , isLock = false
          )
        }
      }
  }
  override def moveWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = {
    // A Left carries a horizontal delta and moves the line; a Right carries a vertical delta and
    // leaves the line unchanged, since its position depends only on x.
    either.fold(
      {dx => move(dx, 0)(view)}
      ,{dy => Some(this)}
    )
  }
  // -----------------------------------------------------------
  // Move(Point)
  // -----------------------------------------------------------
  override def moveFirstPointWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = moveWithShift(either)(view)
  override def moveSecondPointWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = moveWithShift(either)(view)
  /**
   * The point's time and offset are taken as they are, and the lock flag is kept, unlike in move.
   */
  override def moveFirstPoint(p:Point)(view:ChartDecoratorView):Option[TrendLine] = {
    Some(copy(
        time = p.time
      , ashiOffset = p.ashiOffset
    ))
  }
  /**
   * Both point handles set the same single anchor.
   */
  override def moveSecondPoint(p:Point)(view:ChartDecoratorView):Option[TrendLine] = moveFirstPoint(p)(view)
  // -----------------------------------------------------------
  // Draw
  // -----------------------------------------------------------
  override def drawAllLines(g:UI.Graph, view:ChartDecoratorView, mainLineStroke:Stroke, isEditting:Boolean, isGhost:Boolean) = {
    // Only the first segment from toLine2D is drawn, clipped to the view rectangle; if clipping
    // leaves nothing, nothing is drawn.
    for (
       line <- toLine2D(view).headOption
      ;line <- Geom.clipLineByRect(line, view.width, view.height)
    ) {
      g.g2.draw(line)
    }
  }
}
