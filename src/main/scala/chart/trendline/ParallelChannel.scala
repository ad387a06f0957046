/*
 * Models a parallel channel drawing: a main line from `from` to `to`, plus a second line that
 * starts at `fromPara` with the same slope and the same pixel length, plus an optional middle line
 * halfway between them. Every geometric method first turns the three points into screen x
 * positions through altP1 to altP3. When a point cannot be placed, these fall back to a position
 * counted in bars from another point, while y always comes from each point's own price. toLine2D
 * is the common base for drawing, extending and hit testing. Every move method ends in moved,
 * which remeasures range, range2 and range3 and clears the lock. Instances are immutable, so each
 * edit returns a copy.
 */
package chart.trendline

import java.awt.Stroke
import java.awt.geom.Line2D

import app.CommentAttr
import chart.{ChartCommonData, ChartDecoratorView}
import contents.CommentTimingType
import raptor.RCAshiType
import raptor.RDateTime
import raptor.RTrendLineChartDisplayPolicy
import ui.{Geom, UI}

/**
 * Holds the starting offset for a new parallel point and an apply that forwards every argument to
 * the constructor with the same defaults.
 */
object ParallelChannel {
  // offsets the parallel line by a quarter of the view height, kept between 10 and 100 pixels
  def getFromParaPos(_from : (Int, Int), view : ChartDecoratorView) : (Int, Int) = {
    // Because `/` binds tighter than `max` and `min`, this reads as (10 max (height / 4)) min 100.
    // A height of 200 gives 50, a height of 30 gives 7 and is raised to 10, and a height of 800
    // gives 200 and is capped at 100. Only y changes, so in screen coordinates the parallel point
    // starts straight below the given one.
    val width = (10 max view.height / 4) min 100
    (_from._1, _from._2 + width)
  }
  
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
    
    // Every field is passed by name, so the order of these arguments does not have to follow the
    // constructor's parameter order.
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

/**
 * 平行チャネル: from-to の線と、fromPara から同じ向き・長さで引く平行線。showMiddleLine なら間に
 * middleLineSetting でミドルラインを引く。
 *
 *	range		from-to間のサイズ
 *	range2		from-fromPara間のサイズ
 *	range3		to-fromPara間のサイズ
 *
 * isStartFirstClick, isStartSecondClick は描いている途中の印で、保存しない。
 */
case class ParallelChannel(
    ashiType: RCAshiType,
    displayChartPolicy: RTrendLineChartDisplayPolicy,
    displayTab: Set[Int],
    displayChart: Map[Int, Set[Int]],
    lineSettingAll: LineSetting,
    lineSettings: Map[RCAshiType, LineSetting],
    displayAllAshi: Boolean,
    displayAshi: Set[RCAshiType],
    from: TrendLine.Point,
    to: TrendLine.Point,
    fromPara: TrendLine.Point,
    range: Int,
    range2: Option[Int],
    range3: Option[Int],
    isLock: Boolean = false,
    comment: String = "",
    commentTiming: CommentTimingType = CommentTimingType.MouseOver,
    commentLocation: TrendLineCommentLocationType = TrendLineCommentLocationType.Start,
    commentAttr: CommentAttr = CommentAttr.tooltipInstance,
    showMiddleLine: Boolean,
    middleLineSetting: LineSetting,
    isStartFirstClick: Boolean = false,
    isStartSecondClick: Boolean = false) extends TrendLine(TrendLineType.PARALLEL_CHANNEL) {
  import TrendLine._

  /**
   * Converts the drawing to another bar type by scaling all three points by one ratio and
   * rescaling the three bar counts with it. toInt drops any fraction of a product, so 2.5 becomes
   * 2, and a range that is None stays None.
   */
  override def as(newAshiType: RCAshiType): TrendLine = {
    val ratio = ChartCommonData.ratio(ashiType, newAshiType)
    copy(ashiType = newAshiType, from = from * ratio, to = to * ratio, fromPara = fromPara * ratio,
      range = (range * ratio).toInt, range2 = range2.map(rg => (rg * ratio).toInt), range3 = range3.map(rg => (rg * ratio).toInt))
  }

  override def setIsLock(isLock: Boolean): TrendLine = copy(isLock = isLock)

  override def settingChanged(setting: LineSetting): TrendLine =
    // With displayAllAshi the new setting replaces the shared one. Otherwise it is stored under
    // the current bar type, replacing any earlier entry for that type.
    if (displayAllAshi) copy(lineSettingAll = setting) else copy(lineSettings = lineSettings + (ashiType -> setting))

  /** orig の代わりに、p から bars 本右 (負なら左) の位置 (価格は orig のもの)。 */
  private def tryAlternative(orig: Point, p: Point, bars: Int, view: ChartDecoratorView): Option[(Int, Int)] =
    // Keeps orig's price but takes p's time, with p's bar offset moved by bars. This lets a point
    // that cannot be placed be drawn a known number of bars away from one that can. The result is
    // None when even that position cannot be placed.
    view.pointToClientPos(orig.copy(time = p.time, ashiOffset = p.ashiOffset + bars))

  // range = from から to への本数、range2 = from から fromPara、range3 = to から fromPara
  def altP1(view: ChartDecoratorView): Option[(Int, Int)] =
    view.pointToClientPos(from).orElse(tryAlternative(from, to, -range, view))

  def altP2(view: ChartDecoratorView): Option[(Int, Int)] =
    // Mirror of altP1: to is put range bars to the right of from when only from can be placed.
    view.pointToClientPos(to).orElse(tryAlternative(to, from, range, view))

  def altP3(view: ChartDecoratorView): Option[(Int, Int)] =
    // Tries fromPara itself, then range2 bars from from, then range3 bars from to. A None range
    // skips its fallback, so the result is None only when every remaining attempt fails.
    view.pointToClientPos(fromPara)
      .orElse(range2.flatMap(rg => tryAlternative(fromPara, from, rg, view)))
      .orElse(range3.flatMap(rg => tryAlternative(fromPara, to, rg, view)))

  /** 画面にある点はそのまま、無い点は代わりの位置の時刻に置き直す。 */
  private def recalc(orig: Point, alt: Option[(Int, Int)], view: ChartDecoratorView): Option[Point] =
    view.pointToClientPos(orig).map(_ => orig).orElse(alt.map { case (x, _) =>
      val (time, offset) = view.clientToTimeAndOffset(x)
      orig.copy(time = time, ashiOffset = offset)
    })

  private def recalcP1(view: ChartDecoratorView) = recalc(from, altP1(view), view)
  private def recalcP2(view: ChartDecoratorView) = recalc(to, altP2(view), view)
  private def recalcP3(view: ChartDecoratorView) = recalc(fromPara, altP3(view), view)

  /**
   * Returns the main line first and the parallel line second. middleLine and hitPlace depend on
   * that order. The list is empty when any of the three points has no position.
   */
  override def toLine2D(view: ChartDecoratorView): Seq[Line2D] = {
    (altP1(view), altP2(view), altP3(view)) match {
      case (Some((fx, _)), Some((tx, _)), Some((px, _))) =>
        val fy = view.priceToClientPosYF(from.price)
        // Example: from at (100, 200), to at (300, 150) and fromPara at (100, 260) give a main
        // line (100,200)–(300,150) and a parallel line (100,260)–(300,210).
        val ty = view.priceToClientPosYF(to.price)
        val py = view.priceToClientPosYF(fromPara.price)
        // 平行線は始点 fromPara から主線と同じだけ進む
        Seq(new Line2D.Double(fx, fy, tx, ty), new Line2D.Double(px, py, px + tx - fx, py + ty - fy))
      // One missing point drops both lines, so nothing is drawn and nothing can be hit.
      case _ => Seq.empty
    }
  }

  /** 主線と平行線の真ん中の線。 */
  private def middleLine(lines: Seq[Line2D]): Line2D = {
    // Averages the matching endpoints of the first two lines. With the example lines
    // (100,200)–(300,150) and (100,260)–(300,210), the result is (100,230)–(300,180).
    val (a, b) = (lines(0), lines(1))
    new Line2D.Double((a.getX1 + b.getX1) / 2, (a.getY1 + b.getY1) / 2, (a.getX2 + b.getX2) / 2, (a.getY2 + b.getY2) / 2)
  }

  /**
   * Both lines are extended by the current line setting's extendType. The middle line is not part
   * of this list.
   */
  override def allLines(view: ChartDecoratorView): Seq[Line2D] =
    toLine2D(view).map(StraightLine.createInfiniteLine2D(_, view, lineSetting.extendType))

  override def drawAllLines(g: UI.Graph, view: ChartDecoratorView, mainLineStroke: Stroke, isEditting: Boolean, isGhost: Boolean): Unit = {
    // Each line is extended by the shared extendType and then clipped to the view rectangle before
    // drawing. An empty list draws nothing.
    val lines = toLine2D(view)
    lines.foreach { line =>
      Geom.clipLineByRect(StraightLine.createInfiniteLine2D(line, view, lineSetting.extendType), view.width, view.height).foreach(g.g2.draw)
    }
    // The size check protects middleLine, which reads two lines. The middle line takes its look
    // from middleLineSetting but its extension from the main lineSetting.
    if (showMiddleLine && lines.size == 2) {
      // Color and stroke are saved here and restored below, so the middle line's style does not
      // carry over to whatever is drawn next with the same graphics.
      val (color, stroke) = (g.g2.getColor, g.g2.getStroke)
      middleLineSetting.use(g)
      Geom.clipLineByRect(StraightLine.createInfiniteLine2D(middleLine(lines), view, lineSetting.extendType), view.width, view.height).foreach(g.g2.draw)
      g.g2.setColor(color)
      g.g2.setStroke(stroke)
    }
  }

  override def hitPlace(x: Int, y: Int)(view: ChartDecoratorView): Option[HitPlace] = {
    // Stroking a zero-length line with hitTestStroke gives a small area around one point, so the
    // same helper tests both whole lines and single handles.
    def hits(line: Line2D) = TrendLine.hitTestStroke.createStrokedShape(line).contains(x, y)
    def extended(line: Line2D) = StraightLine.createInfiniteLine2D(line, view, lineSetting.extendType)
    toLine2D(view) match {
      // 重なるところでは平行線を先に当てる
      case Seq(main, para) =>
        // The parallel line is tested before the main one, so it wins where the two overlap. Only
        // its start is a handle (ThirdPoint); its end reports LineBodyParallel like the rest of
        // the line.
        if (hits(extended(para))) {
          if (hits(new Line2D.Double(para.getP1, para.getP1))) Some(HitPlace.ThirdPoint) else Some(HitPlace.LineBodyParallel)
        } else if (hits(extended(main))) {
          // Handles are checked against the unextended endpoints, so a click on the extension
          // beyond from or to counts as LineBody.
          if (hits(new Line2D.Double(main.getP1, main.getP1))) Some(HitPlace.FirstPoint)
          else if (hits(new Line2D.Double(main.getP2, main.getP2))) Some(HitPlace.SecondPoint)
          else Some(HitPlace.LineBody)
        } else None
      case _ => None
    }
  }

  override def getDetailSetting(view: ChartDecoratorView): Map[String, Any] = {
    // Maps a point to chart time through the chart model's bar coordinates. The result is null
    // when the point's bar cannot be found.
    def chartTime(p: Point) =
      view.chartModel.findAshiCoordinate(p.time, p.ashiOffset).map(view.chartModel.timeAxis.computeChartTimeBy).orNull
    // If any of the three times is null, the method returns null instead of a map, so no detail
    // settings are offered for a drawing with a point off the time axis.
    val (fromTime, toTime, fromParaTime) = (chartTime(from), chartTime(to), chartTime(fromPara))
    // どれかの点が時間軸に無ければ詳細設定は出さない
    if (fromTime == null || toTime == null || fromParaTime == null) return null
    // The middle line's color is stored as a TrendLineDB-encoded string and its line type by name,
    // which are the forms detailSettingChanged reads back.
    Map[String, Any](
      "fromTime" -> fromTime, "fromPrice" -> from.price,
      "toTime" -> toTime, "toPrice" -> to.price,
      "fromParaTime" -> fromParaTime, "fromParaPrice" -> fromPara.price,
      "displayChartPolicy" -> displayChartPolicy, "displayTab" -> displayTab, "displayChart" -> displayChart,
      "displayAllAshi" -> displayAllAshi, "displayAshi" -> displayAshi,
      "lineSettingAll" -> lineSettingAll, "lineSettings" -> lineSettings,
      "isLock" -> isLock, "comment" -> comment, "commentTiming" -> commentTiming,
      "commentLocation" -> commentLocation, "commentAttr" -> commentAttr,
      "showMiddleLine" -> showMiddleLine,
      "middleLineType" -> middleLineSetting.lineType.name,
      "middleLineWidth" -> middleLineSetting.width,
      "middleLineColor" -> TrendLineDB.encode(middleLineSetting.color))
  }

  /** 時刻を変えたのに時間軸に置けない点があれば null。 */
  override def detailSettingChanged(setting: Map[String, Any])(view: ChartDecoratorView): TrendLine = {
    // Every key read with setting(key) must be present and must have the cast type. A missing key
    // throws NoSuchElementException and a wrong type throws ClassCastException.
    def price(key: String) = setting(key).asInstanceOf[Double]
    // With isChangeDateTime, all three points are rebuilt from the edited times and prices.
    // Without it, they keep their time and bar offset and only take the new prices.
    val (newFrom, newTo, newFromPara) = if (setting("isChangeDateTime").asInstanceOf[Boolean]) {
      def place(timeKey: String, priceKey: String) =
        // Option turns a null from computeTimeAndOffset into None. The offset it returns is stored
        // negated as the point's bar offset.
        Option(view.chartModel.timeAxis.computeTimeAndOffset(setting(timeKey).asInstanceOf[RDateTime]))
          .map { case (t, o) => Point(t, price(priceKey), o * -1) }
      (place("fromTime", "fromPrice"), place("toTime", "toPrice"), place("fromParaTime", "fromParaPrice")) match {
        case (Some(f), Some(t), Some(p)) => (f, t, p)
        // If any of the three times cannot be placed, the whole edit is dropped and null is
        // returned.
        case _ => return null
      }
    } else {
      (from.copy(price = price("fromPrice")), to.copy(price = price("toPrice")), fromPara.copy(price = price("fromParaPrice")))
    }
    // The bar counts are remeasured from the new points, and a None from pointRange becomes 0, so
    // range2 and range3 end up as Some(0) rather than None. A missing or undecodable middle color,
    // or an unknown line type name, keeps the current value, but the middle width must be present.
    copy(
      displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy],
      displayTab = setting("displayTab").asInstanceOf[Set[Int]],
      displayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]],
      lineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting],
      lineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]],
      displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean],
      displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]],
      from = newFrom, to = newTo, fromPara = newFromPara,
      range = view.pointRange(newFrom, newTo).getOrElse(0),
      range2 = Some(view.pointRange(newFrom, newFromPara).getOrElse(0)),
      range3 = Some(view.pointRange(newTo, newFromPara).getOrElse(0)),
      isLock = setting("isLock").asInstanceOf[Boolean],
      comment = setting("comment").asInstanceOf[String],
      commentTiming = setting("commentTiming").asInstanceOf[CommentTimingType],
      commentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType],
      commentAttr = setting("commentAttr").asInstanceOf[CommentAttr],
      showMiddleLine = setting("showMiddleLine").asInstanceOf[Boolean],
      middleLineSetting = middleLineSetting.copy(
        color = setting.get("middleLineColor").flatMap(c => TrendLineDB.decodeColor(c.asInstanceOf[String])).getOrElse(middleLineSetting.color),
        width = setting("middleLineWidth").asInstanceOf[Int],
        lineType = DrawLineType.get(setting("middleLineType").asInstanceOf[String]).getOrElse(middleLineSetting.lineType)))
  }

  /** 三点から幅を計り直したもの。どれかが計れなければ None。動かすとロックは外れる。 */
  private def moved(p1: Option[Point], p2: Option[Point], p3: Option[Point], view: ChartDecoratorView): Option[TrendLine] =
    // All three points and the from–to range are required, so the result is None if any of them is
    // missing. range2 and range3 may become None without failing, which only removes the matching
    // fallback in altP3.
    for {
      f <- p1
      t <- p2
      p <- p3
      r <- view.pointRange(f, t)
    } yield copy(from = f, to = t, fromPara = p, range = r,
      range2 = view.pointRange(f, p), range3 = view.pointRange(t, p), isLock = false)

  override def move(dx: Int, dy: Int)(view: ChartDecoratorView): Option[TrendLine] = {
    // Each current screen position is moved by (-dx, -dy) pixels and turned back into a point, so
    // both time and price follow the drag. A point with no position stays None, and moved then
    // gives None.
    def shifted(pos: Option[(Int, Int)]) = pos.map { case (x, y) => view.clientToPoint((x - dx, y - dy)) }
    moved(shifted(altP1(view)), shifted(altP2(view)), shifted(altP3(view)), view)
  }

  override def moveWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    // Shifts the whole channel: all three points are placed with recalc and moved by the same
    // step, and a failure on any one of them cancels the move.
    moved(recalcP1(view).flatMap(_.move(either)(view)), recalcP2(view).flatMap(_.move(either)(view)),
      recalcP3(view).flatMap(_.move(either)(view)), view)

  override def moveFirstPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    // Only from is shifted. to and fromPara are just placed with recalc, and moved remeasures the
    // ranges so the fallbacks follow the new shape.
    moved(recalcP1(view).flatMap(_.move(either)(view)), recalcP2(view), recalcP3(view), view)

  override def moveSecondPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    moved(recalcP1(view), recalcP2(view).flatMap(_.move(either)(view)), recalcP3(view), view)

  override def moveThirdPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    moved(recalcP1(view), recalcP2(view), recalcP3(view).flatMap(_.move(either)(view)), view)

  override def moveFirstPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] =
    moved(Some(p), recalcP2(view), recalcP3(view), view)

  override def moveSecondPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] =
    moved(recalcP1(view), Some(p), recalcP3(view), view)

  override def moveThirdPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] =
    moved(recalcP1(view), recalcP2(view), Some(p), view)
}
