/*
 * Draws a two-point trend line as vertical lines at both points plus vertical lines repeated every
 * `range` bars beyond the second point, as far as the screen edge. `toLine2D` builds one ordered
 * list: the parent's line(s) first, then the two endpoint verticals, then the repeats, or only
 * estimated repeats when both points are off screen. `hitPlace` and `drawAllLines` rely on that
 * order. Moves try the parent's logic first and fall back to `moveOldPoint`, which rebuilds the
 * points from raw bar times. Detail settings go out and come back through a string-keyed map.
 */
package chart.trendline

import java.awt.Stroke
import java.awt.geom.Line2D

import app.CommentAttr
import chart.{ChartDecoratorView, ChartUtil}
import contents.CommentTimingType
import raptor.{RCAshiType, RDateTime, RDecimal, RTrendLineChartDisplayPolicy}
import ui.UI.Graph
import ui.{Geom, UI}

final case class CycleLine(ashiType: RCAshiType,
                           displayChartPolicy: RTrendLineChartDisplayPolicy,
                           displayTab: Set[Int],
                           displayChart: Map[Int, Set[Int]],
                           lineSettingAll: LineSetting,
                           lineSettings: Map[RCAshiType, LineSetting],
                           displayAllAshi:Boolean,
                           displayAshi: Set[RCAshiType],
                           from: TrendLine.Point,
                           to: TrendLine.Point,
                           range: Int,
                           isLock: Boolean = false,
                           comment: String = "",
                           commentTiming: CommentTimingType = CommentTimingType.MouseOver,
                           commentLocation:TrendLineCommentLocationType  = TrendLineCommentLocationType.Center,
                           commentAttr:CommentAttr = CommentAttr.tooltipInstance) extends TwoPointLine(TrendLineType.CYCLE_LINE) {

  /**
   * Shifts the stored time back by the point's bar offset on the time axis, giving the actual time
   * for a point that carries an offset.
   */
  private def realTimeOf(p:TrendLine.Point)(view:ChartDecoratorView):RDateTime = view.chartModel.timeAxis.offsetDateTimeBy(p.time, - p.ashiOffset)
  /**
   * Tick charts compare the stored times directly; other chart types compare the offset-adjusted
   * times from `realTimeOf`.
   */
  private def isFromBeforeTo(view: ChartDecoratorView): Boolean = if (view.chartAshiType == RCAshiType.TICK) {
    from.time.compare(to.time) < 0
  } else {
    realTimeOf(from)(view).compare(realTimeOf(to)(view)) < 0
  }

  override def toLine2D(view: ChartDecoratorView): Seq[Line2D] = {

    val fromXOpt = view.toClientPosX(from.time, from.ashiOffset)
    val toXOpt = view.toClientPosX(to.time, to.ashiOffset)

    // The step sign sets the repeat direction. With range 20 and fromX=100, toX=300 the step is
    // -20, and `isFuture` later treats it as rightward. Zero means no repeats, and `estimateLines`
    // is only filled when both points are off screen.
    val (incrementAshiCount, estimateLines): (Int, Seq[Line2D]) = if (range == 0) {
      (0, Nil)
    } else {
      // Uses the view's current bar distance between the points, falling back to the stored range
      // when it cannot be measured.
      val rangeAshiCount = view.pointRange(from, to).getOrElse(range)
      (fromXOpt, toXOpt) match {
        case (Some(fromX), Some(toX)) =>
          // Both points on the same x give no interval to repeat, so nothing extra is drawn.
          if (fromX == toX) (0, Nil)
          else {
            //from,toが共に画面内の時、向きに応じて繰り返しの間隔を決める
            if (fromX < toX) {
              (rangeAshiCount * -1, Nil)
            } else {
              (rangeAshiCount, Nil)
            }
          }
        // With one x unknown, direction comes from time order instead of screen positions.
        case (Some(_), None) => //fromが画面内、toが画面外 traceを含め全ての線が画面内
          (if (isFromBeforeTo(view)) rangeAshiCount * -1 else rangeAshiCount, Nil)
        case (None, Some(_)) => //fromが画面外、toが画面内 traceを含め全ての線が画面内
          (if (isFromBeforeTo(view)) rangeAshiCount * -1 else rangeAshiCount, Nil)
        // Neither point is on screen, so repeat positions are estimated from bar timestamps rather
        // than from the points' x positions.
        case (None, None) => //fromが画面外、toが画面外 traceのみ線が画面内
          //足数(範囲)が指定されている場合のトレース
          val estimateLines: Seq[Line2D] = if (view.chartAshiType != RCAshiType.TICK && isFromBeforeTo(view)) {

            val fromDate = realTimeOf(from)(view)
            val toDate = realTimeOf(to)(view)
            val fromMillis = fromDate.longTime
            val toMillis = toDate.longTime
            val diff = toMillis - fromMillis

            // Guards the modulo below; `% 0L` would throw ArithmeticException.
            val firstData = if (diff == 0L) {
              None
            } else {
              // Finds the first bar, scanning the reversed data, whose time lies a whole multiple
              // of `diff` from `to`. With `to` at 10:00 and `from` at 9:00, a bar at 8:00 matches.
              view.chartModel.mainChartData.rawData1.reverse.zipWithIndex.find {
                case (data, _) => (toMillis - data.logTime.longTime) % diff == 0L
              }
            }

            firstData.map {
              case (_, index) =>
                // Turns the index in the reversed list back into the index in `rawData1`, which is
                // used as the bar coordinate.
                val firstCoOrd = view.chartModel.mainChartData.rawData1.length - 1 - index
                // Coordinate of the left screen edge: e.g. width 800 and ashiGap 8 add 100 bars to
                // `ashiCoordinate`, so coordinates grow leftward.
                val leftCOOrd = view.ashiCoordinate + (view.width / view.ashiGap).toInt
                // Keeps visible coordinates right of `firstCoOrd` that sit on the interval.
                // firstCoOrd=150, range 20, visible 100..200 gives 150, 130, 110.
                val cs = Seq(firstCoOrd) ++ (view.ashiCoordinate to leftCOOrd).filter(c => c < firstCoOrd && ((c - firstCoOrd) % rangeAshiCount == 0))

                //fromが画面外で1本目のTraceを画面外に配置するために補助線を足す
                new Line2D.Double(-10.0, 1D, -10.0, view.height.toDouble) +: cs.map { c =>
                  // Each kept coordinate becomes a full-height vertical line.
                  val x = view.ashiCoordinateToClientPosX(c)
                  new Line2D.Double(x, 1D, x, view.height.toDouble)
                }
            }.getOrElse(Nil)
          } else {
            Nil
          }
          (0, estimateLines)
      }
    }

    // No step means only the estimated lines, possibly none, are returned, without the parent's
    // line or endpoints.
    if (incrementAshiCount == 0) {
      estimateLines
    } else {
      val middleLine = super.toLine2D(view)

      // When to has no position, no repeats are drawn.
      val toX = toXOpt.getOrElse(0) // 左に見切れているときもその線を中心に追加していくのでtoのxがあればよい

      // A negative step moves right, so iteration stops past the right edge; otherwise it stops
      // past the left edge at 0.
      val isFuture = incrementAshiCount < 0
      // Starts one interval beyond `to`, so `to` itself is not drawn twice.
      val startCoord = view.clientToAshiCoordinate(toX) + incrementAshiCount

      // The iterator is unbounded; `takeWhile` is what ends it once x passes the edge in the
      // step's direction. E.g. step -20 from bar 50 goes to 30, 10, -10 and continues until x
      // exceeds the width.
      val repeatLines: Iterator[Line2D.Double] = if (toXOpt.isEmpty) Iterator.empty else Iterator.iterate(startCoord)(_ + incrementAshiCount).map(view.ashiCoordinateToClientPosX).
        takeWhile(nextX => !isFuture && 0 <= nextX || isFuture && nextX <= view.width).
        withFilter(x => 0 <= x && x <= view.width).
        map(x => new Line2D.Double(x, 1D, x, view.height.toDouble))

      // Always yields two lines, one for each point. An off-screen point is parked at x=-10, so
      // the list keeps its shape but nothing visible is drawn.
      val endPoints = Seq(fromXOpt, toXOpt).map {
        case Some(x) => new Line2D.Double(x, 1D, x, view.height.toDouble)
        case None => new Line2D.Double(-10D, 1D, -10D, view.height.toDouble)
      }

      // Order matters: `drawAllLines` styles index 0 apart from the rest, and `hitPlace` counts
      // the parent's lines from the front.
      middleLine ++ endPoints ++ repeatLines
    }
  }

  /**
   * When the parent cannot place the moved points, the line is rebuilt from bar times instead.
   */
  override def move(dx: Int, dy: Int)(view: ChartDecoratorView): Option[TrendLine] =
    super.move(dx, dy)(view) match {
      case None => moveOldPoint(dx, dy)(view)
      case result => result
    }

  /**
   * Falls back like `move`. A horizontal shift rebuilds through `moveOldPoint` with no vertical
   * change; a vertical shift moves both points by dy and fails if either point cannot move.
   */
  override def moveWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = {
    super.moveWithShift(either)(view) match {
      case None => either.fold(moveOldPoint(_, 0)(view),
        dy => for {
          newFrom <- from.move(Right(dy))(view)
          newTo <- to.move(Right(dy))(view)
        } yield copy(from = newFrom, to = newTo, isLock = false)
      )
      case result => result
    }
  }

  /**
   * Rebuilds both points from the first two bars, scanning the reversed data, whose times are
   * whole multiples of the from–to span away from `to`. It then offsets their positions by dx and
   * dy and lets the view derive new points and range. Returns None when fewer than two bars match.
   */
  private def moveOldPoint(dx: Int, dy: Int)(view: ChartDecoratorView): Option[TrendLine] = {
    val fromDate = realTimeOf(from)(view)
    val fromY = view.priceToClientPosY(from.price) - dy

    val toDate = realTimeOf(to)(view)
    val toY = view.priceToClientPosY(to.price) - dy

    val fromMillis = fromDate.longTime
    val toMillis = toDate.longTime
    val diff = toMillis - fromMillis

    // Equal times give no span to step by and would break the modulo, so the move fails.
    if (diff == 0L) {
      None
    } else {
      val data = view.chartModel.mainChartData.rawData1.reverse.zipWithIndex.filter {
        case (d, _) => (toMillis - d.logTime.longTime) % diff == 0L
      }
      (data.headOption, data.lift(1)) match {
        case (Some((_, fromIndex)), Some((_, toIndex))) =>
          val fromCoOrd = view.chartModel.mainChartData.rawData1.length - 1 - fromIndex
          val toCoOrd = view.chartModel.mainChartData.rawData1.length - 1 - toIndex
          val fromPos = view.ashiCoordinateToClientPosX(fromCoOrd)
          val toPos = view.ashiCoordinateToClientPosX(toCoOrd)
          val p1 = (fromPos - dx, fromY)
          val p2 = (toPos - dx, toY)
          val (newStart, newEnd, newRange) = view.clientToPointAndRange(p1, p2)
          Some(copy(from = newStart, to = newEnd, range = newRange, isLock = false))
        case _ =>
          None
      }
    }
  }

  /**
   * Writes the shared setting when the line shows on all bar types, otherwise replaces or adds
   * only the entry for this line's `ashiType`.
   */
  def settingChanged(setting: LineSetting): TrendLine = if (displayAllAshi) {
    copy(lineSettingAll = setting)
  } else {
    val t = collection.mutable.Map[RCAshiType, LineSetting]() ++ lineSettings
    t(ashiType) = setting
    copy(lineSettings = t.toMap)
  }

  def setIsLock(isLock: Boolean): TrendLine = copy(isLock = isLock)

  /**
   * Expects every key read below with exactly these types; a missing key or a mismatched type
   * throws. Returns null when the new times cannot be placed or fall on the same bar, so callers
   * must check for null.
   */
  def detailSettingChanged(setting: Map[String, Any])(view: ChartDecoratorView): TrendLine = {
    val isChangeTime = setting("isChangeDateTime").asInstanceOf[Boolean]
    val newDisplayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val newDisplayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val newDisplayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    val newDisplayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val newDisplayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType,LineSetting]]
    val fromPrice: Double = setting("fromPrice").asInstanceOf[Double]
    val toPrice: Double = setting("toPrice").asInstanceOf[Double]

    val newIsLock = setting("isLock").asInstanceOf[Boolean]
    val newComment = setting("comment").asInstanceOf[String]
    val newCommentTiming = setting("commentTiming").asInstanceOf[CommentTimingType]
    val newCommentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType]
    val newCommentAttr = setting("commentAttr").asInstanceOf[CommentAttr]

    if (isChangeTime) {
      val fromTime = setting("fromTime").asInstanceOf[RDateTime]
      val toTime = setting("toTime").asInstanceOf[RDateTime]

      // Converts each time to a bar time and offset; the offset is negated when stored, matching
      // the negation in `realTimeOf`.
      val newFromTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(fromTime)
      val newToTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(toTime)
      if (newFromTimeAndOffset == null || newToTimeAndOffset == null) {
        // 時間を足位置に変換できない場合はnullを返す
        null
      } else {
        val newFrom = TrendLine.Point(newFromTimeAndOffset._1, fromPrice, newFromTimeAndOffset._2 * -1)
        val newTo = TrendLine.Point(newToTimeAndOffset._1, toPrice, newToTimeAndOffset._2 * -1)
        val newRange = view.pointRange(newFrom, newTo).getOrElse(range)
        // A zero range would make the points coincide on one bar, so it is rejected like a failed
        // conversion.
        if (newRange == 0) {
          //新しい座標が同じ足位置になる場合も失敗時同様nullを返す
          null
        } else {
          copy(from = newFrom, to = newTo, range = newRange,
                    displayChartPolicy = newDisplayChartPolicy, displayTab = newDisplayTab,displayChart = newDisplayChart,
                    lineSettingAll = newLineSettingAll,lineSettings = newLineSettings , displayAllAshi = newDisplayAllAshi, displayAshi = newDisplayAshi,
                    isLock = newIsLock, comment = newComment, commentTiming = newCommentTiming , commentLocation = newCommentLocation,commentAttr = newCommentAttr)
        }
      }
    } else {
      // Times and offsets are kept, so only prices and display settings change and the stored
      // range stays.
      val newFrom = TrendLine.Point(from.time, fromPrice, from.ashiOffset)
      val newTo = TrendLine.Point(to.time, toPrice, to.ashiOffset)
      copy(from = newFrom, to = newTo, range = range,
                displayChartPolicy = newDisplayChartPolicy, displayTab = newDisplayTab,displayChart = newDisplayChart,
                lineSettingAll = newLineSettingAll,lineSettings = newLineSettings, displayAllAshi = newDisplayAllAshi,displayAshi = newDisplayAshi,
                isLock = newIsLock, comment = newComment, commentTiming = newCommentTiming , commentLocation = newCommentLocation,commentAttr = newCommentAttr)
    }
  }

  /**
   * Produces the map that `detailSettingChanged` reads back, except "isChangeDateTime", which the
   * caller supplies. Times are taken from the bar found for each point, or from the point itself
   * when no bar is found.
   */
  def getDetailSetting(view: ChartDecoratorView): Map[String, Any] = {
    val fromCoordOpt = view.chartModel.findAshiCoordinate(from.time, from.ashiOffset)
    val toCoordOpt = view.chartModel.findAshiCoordinate(to.time, to.ashiOffset)

    def oldPointTime(p: TrendLine.Point) = if (view.chartAshiType == RCAshiType.TICK) p.time else realTimeOf(p)(view)

    val fromTime = fromCoordOpt match {
      case Some(fromCoord) => view.chartModel.timeAxis.computeChartTimeBy(fromCoord)
      case None => oldPointTime(from)
    }
    val toTime = toCoordOpt match {
      case Some(toCoord) => view.chartModel.timeAxis.computeChartTimeBy(toCoord)
      case None => oldPointTime(to)
    }

    Map[String, Any]("fromTime" -> fromTime, "fromPrice" -> from.price,
                     "toTime" -> toTime, "toPrice" -> to.price, "displayChartPolicy" -> displayChartPolicy,
                     "displayTab" -> displayTab, "displayChart" -> displayChart,
                    "displayAllAshi" -> displayAllAshi, "displayAshi" -> displayAshi, "lineSettingAll" -> lineSettingAll , "lineSettings"-> lineSettings,
                     "isLock" -> isLock, "comment" -> comment, "commentTiming" -> commentTiming,
                     "commentLocation" -> commentLocation, "commentAttr" -> commentAttr)
  }

  /**
   * Returns the first hit in `toLine2D` order. Hits past the parent's lines are endpoint or repeat
   * verticals and count as body; within the parent's lines, each end is tested to report which
   * point was grabbed.
   */
  override def hitPlace(x: Int, y: Int)(view: ChartDecoratorView): Option[HitPlace] = {
    val bodyLineCount = super.toLine2D(view).size

    def hits(line: Line2D) = TrendLine.hitTestStroke.createStrokedShape(line).contains(x, y)

    toLine2D(view).zipWithIndex.collectFirst { case (line, idx) if hits(line) =>
      if (bodyLineCount <= idx) {
        HitPlace.LineBody
      } else if (hits(new Line2D.Double(line.getP1, line.getP1))) {
        HitPlace.FirstPoint
      } else if (hits(new Line2D.Double(line.getP2, line.getP2))) {
        HitPlace.SecondPoint
      } else {
        HitPlace.LineBody
      }
    }
  }

  /**
   * Index 0 is drawn with this line's setting turned dotted; every other line gets the main
   * stroke, and every line is clipped to the view.
   */
  override def drawAllLines(g: Graph, view: ChartDecoratorView, mainLineStroke: Stroke, isEditting: Boolean, isGhost: Boolean): Unit = {
    toLine2D(view).zipWithIndex.foreach { case (line, idx) =>
      Geom.clipLineByRect(line, view.width, view.height).foreach { shape =>
        if (idx == 0) g.g2.setStroke(lineSetting.copy(lineType = DrawLineType.DottedLine).toStroke)
        else g.g2.setStroke(mainLineStroke)
        g.g2.draw(shape)
      }
    }
  }

  def getAdditionalTexts(view: ChartDecoratorView, line: Line2D): Seq[String] = {
    val x2 = line.getX2.toInt
    // Lines whose end x lies outside the view get no texts.
    if (x2 < 0 || view.width < x2) return Nil

    val pipsText = (Option(from.price), Option(to.price)) match {
      case (Some(fromPrice), Some(toPrice)) =>
        val flen = view.cp.decimalEffectiveDigit
        val pips1 = RDecimal.fromDoubleByRound(fromPrice, flen)
        val pips2 = RDecimal.fromDoubleByRound(toPrice, flen)
        // The vertical text is the absolute price gap after rounding both prices to the chart's
        // digits, converted to pips.
        val pips = view.tool.raptor.fmtForUI.diffToPips((pips1.value - pips2.value).abs)(view.cp)
        Some(s"縦軸${pips}pips")
      case _ => None
    }

    // The horizontal text is the bar count between the points, falling back to the stored range.
    val ashiCount = view.tool.raptor.fmtForUI(view.pointRange(from, to).getOrElse(range))
    val ashiCountText = Some(s"横軸${ashiCount}本")
    Seq(pipsText, ashiCountText).flatten
  }

  /**
   * With px at or right of 0, draws the time of the bar under px along the top edge (not on tick
   * charts) and the price label at py. Otherwise the price label goes at the point's own price
   * height.
   */
  def drawSelectedText(g: UI.Graph, view: ChartDecoratorView, point: TrendLine.Point, px: Int, py: Int, posLR: Boolean): Unit = {
    import ui.Style._
    val fm = view.tool.getFontMetrics(view.design.crossLineFont)
    g.font = view.design.crossLineFont
    g.color = lineSetting.color

    val y = if (0 <= px) {
      if (view.chartAshiType != RCAshiType.TICK) {

        val ashiCoord = view.clientToAshiCoordinate(px)
        val time = view.chartModel.timeAxis.computeChartTimeBy(ashiCoord)
        val text = ChartUtil.formatRDateTimeToChartDateFormat(time, view.chartAshiType)
        val width = view.tool.stringWidth(fm, text) + 5
        // `posLR` puts the time text left of px, ending 5 pixels before it; otherwise it starts at
        // px.
        val startX = if (posLR) px - width - 5 else px
        g.draw(text, startX, 0, width, fm.height, RIGHT, BOTTOM)
      }
      py
    } else {
      view.priceToClientPosYF(point.price)
    }

    Option(y).foreach { y =>
      // The price label is vertically centred on y inside the price area.
      val text = RDecimal.fromDoubleByRound(point.price, view.cp.decimalEffectiveDigit).toString
      g.draw(text, 0, y.toInt - (fm.height / 2), view.priceAreaLeft, fm.height, RIGHT, BOTTOM)
    }

  }

}
