package chart.trendline

import app.CommentAttr
import chart.ChartDecoratorView
import contents.CommentTimingType
import raptor.RCAshiType
import raptor.RTrendLineChartDisplayPolicy

object ParallelChannel {
  // offsets the parallel line by a quarter of the view height, kept between 10 and 100 pixels
  def getFromParaPos(_from : (Int, Int), view : ChartDecoratorView) : (Int, Int) = {
    // Integer division: height 200 gives 50, height 20 gives 5 raised to 10, height 800 gives 200
    // capped at 100. Only the second coordinate moves.
    val width = (10 max view.height / 4) min 100
    (_from._1, _from._2 + width)
  }
  
  /**
   * showMiddleLine and middleLineSetting have no defaults but follow defaulted parameters, so
   * callers that leave out any default must pass them by name. Comments default to the Start
   * location here.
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
    from : TrendLine.Point, 
    to : TrendLine.Point, 
    fromPara : TrendLine.Point, 
    range : Int,
    range2 : Option[Int],
    range3 : Option[Int],
    isLock : Boolean = false, 
    comment : String = "", 
    commentTiming : CommentTimingType = CommentTimingType.MouseOver, 
    commentLocation : TrendLineCommentLocationType = TrendLineCommentLocationType.Start, 
    commentAttr : CommentAttr = CommentAttr.tooltipInstance,
    showMiddleLine : Boolean,
    middleLineSetting : LineSetting,
    isStartFirstClick : Boolean = false,
    isStartSecondClick : Boolean = false) = {
    
    // Passing by name keeps each value bound to its own parameter whatever the constructor order.
    new ParallelChannel(
      ashiType       = ashiType,
      displayChartPolicy   = displayChartPolicy,
      displayTab     = displayTab,
      displayChart   = displayChart,
      lineSettingAll = lineSettingAll,
      lineSettings   = lineSettings,
      displayAllAshi = displayAllAshi,
      displayAshi    = displayAshi,
      from           = from,
      to             = to,
      fromPara       = fromPara,
      range          = range,
      range2         = range2,
      range3         = range3,
      isLock         = isLock,
      comment        = comment,
      commentTiming  = commentTiming,
      commentLocation = commentLocation,
      commentAttr    = commentAttr,
      showMiddleLine = showMiddleLine,
      middleLineSetting = middleLineSetting,
      isStartFirstClick = isStartFirstClick,
      isStartSecondClick = isStartSecondClick
    )
  }
}
