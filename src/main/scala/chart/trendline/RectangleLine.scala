package chart.trendline

import app.CommentAttr
import contents.CommentTimingType
import raptor.RCAshiType
import raptor.RPipsAndAshiCountDisplay
import raptor.RTrendLineChartDisplayPolicy

object RectangleLine {

  /**
   * edittingPlace, pipsAndAshiCountDisplay and pipsAndAshiCountTextSize have no defaults and must
   * always be supplied. The comment location defaults to Center.
   */
  def apply(
    ashiType : RCAshiType,
    displayChartPolicy : RTrendLineChartDisplayPolicy, 
    displayTab : Set[Int],
    displayChart : Map[Int, Set[Int]],
    lineSettingAll : LineSetting, 
    lineSettings : Map[RCAshiType, LineSetting], 
    displayAllAshi : Boolean, 
    displayAshi : Set[RCAshiType],
    pipsAndAshiCountDisplay : RPipsAndAshiCountDisplay,
    pipsAndAshiCountTextSize : Int,
    from : TrendLine.Point, 
    to : TrendLine.Point, 
    range : Int,
    edittingPlace : HitPlace,
    isLock : Boolean = false, 
    comment : String = "", 
    commentTiming : CommentTimingType = CommentTimingType.MouseOver, 
    commentLocation : TrendLineCommentLocationType = TrendLineCommentLocationType.Center, 
    commentAttr : CommentAttr = CommentAttr.tooltipInstance) = 
    // Passing by name keeps each value bound to its own constructor parameter whatever the
    // declaration order.
    new RectangleLine(
      ashiType       = ashiType,
      displayChartPolicy   = displayChartPolicy,
      displayTab     = displayTab,
      displayChart   = displayChart,
      lineSettingAll = lineSettingAll,
      lineSettings   = lineSettings,
      displayAllAshi = displayAllAshi,
      displayAshi    = displayAshi,
      pipsAndAshiCountDisplay     = pipsAndAshiCountDisplay,
      pipsAndAshiCountTextSize    = pipsAndAshiCountTextSize,
      from           = from,
      to             = to,
      range          = range,
      edittingPlace  = edittingPlace,
      isLock         = isLock,
      comment        = comment,
      commentTiming  = commentTiming,
      commentLocation = commentLocation,
      commentAttr    = commentAttr
    )
  
}
