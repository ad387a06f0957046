package chart.trendline

import java.awt.Stroke
import java.awt.geom.Line2D

import app.{CommentAttr, Fonts}
import chart.{ChartCommonData, ChartDecoratorView}
import contents.CommentTimingType
import raptor.{RDateTime, RDecimal}
import raptor.RCAshiType
import raptor.RPipsAndAshiCountDisplay
import raptor.RTrendLineChartDisplayPolicy
import ui.{Geom, Style, UI}

object RectangleLine {

  /**
   * Forwards every argument to the constructor by name with the same defaults, including Center as
   * the comment location.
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

/**
 * 四角形: from と to を対角とする。線は from の角から時計回り (from → (to の時刻, from の価格) → to →
 * (from の時刻, to の価格)) の四本で、角は順に FirstPoint から FourthPoint。
 * 背景は lineSetting.bgColorEnableCheck なら bgColorOpt (無ければ線の色を薄めた色) で塗る。
 * pipsAndAshiCountDisplay の位置に、縦の幅 (pips) と横の足の本数を出す。
 * edittingPlace は描いている間に動かしている角。
 */
case class RectangleLine(
    ashiType: RCAshiType,
    displayChartPolicy: RTrendLineChartDisplayPolicy,
    displayTab: Set[Int],
    displayChart: Map[Int, Set[Int]],
    lineSettingAll: LineSetting,
    lineSettings: Map[RCAshiType, LineSetting],
    displayAllAshi: Boolean,
    displayAshi: Set[RCAshiType],
    pipsAndAshiCountDisplay: RPipsAndAshiCountDisplay,
    pipsAndAshiCountTextSize: Int,
    from: TrendLine.Point,
    to: TrendLine.Point,
    range: Int,
    edittingPlace: HitPlace,
    isLock: Boolean = false,
    comment: String = "",
    commentTiming: CommentTimingType = CommentTimingType.MouseOver,
    commentLocation: TrendLineCommentLocationType = TrendLineCommentLocationType.Center,
    commentAttr: CommentAttr = CommentAttr.tooltipInstance) extends TrendLine(TrendLineType.RECTANGLE) {
  import TrendLine._

  override def as(newAshiType: RCAshiType): TrendLine = {
    // Scales both corners by the ratio between the two bar types and scales range with them. toInt
    // drops any fraction of the product, so 2.5 becomes 2.
    val ratio = ChartCommonData.ratio(ashiType, newAshiType)
    copy(ashiType = newAshiType, from = from * ratio, to = to * ratio, range = (range * ratio).toInt)
  }

  override def setIsLock(isLock: Boolean): TrendLine = copy(isLock = isLock)

  override def settingChanged(setting: LineSetting): TrendLine =
    // With displayAllAshi the new setting replaces the shared one. Otherwise it is stored under
    // the current bar type, replacing any earlier entry for that type.
    if (displayAllAshi) copy(lineSettingAll = setting) else copy(lineSettings = lineSettings + (ashiType -> setting))

  /** range = from から to への本数。画面に無い角は相手の角から数えた位置に置く。 */
  def altP1(view: ChartDecoratorView): Option[(Int, Int)] =
    // from is range bars before to. When from cannot be placed, it is tried at to's time with
    // offset minus range, keeping from's price. Example: range 30 with `to` placeable puts from 30
    // bars left of to.
    view.pointToClientPos(from).orElse(view.pointToClientPos(from.copy(time = to.time, ashiOffset = to.ashiOffset - range)))

  def altP2(view: ChartDecoratorView): Option[(Int, Int)] =
    // Mirror of altP1: counts range bars forward from from, keeping to's price.
    view.pointToClientPos(to).orElse(view.pointToClientPos(to.copy(time = from.time, ashiOffset = from.ashiOffset + range)))

  override def toLine2D(view: ChartDecoratorView): Seq[Line2D] = (altP1(view), altP2(view)) match {
    // Both x positions must be known. Otherwise the edge list is empty, and nothing is drawn or
    // hit.
    case (Some((fx, _)), Some((tx, _))) =>
      val fy = view.priceToClientPosYF(from.price)
      val ty = view.priceToClientPosYF(to.price)
      // Edges run (fx,fy)→(tx,fy)→(tx,ty)→(fx,ty)→back, so edge n starts at corner n; hitPlace and
      // the label position depend on this. Example: fx 100, fy 50, tx 300 and ty 150 give
      // (100,50)–(300,50), (300,50)–(300,150), (300,150)–(100,150) and (100,150)–(100,50).
      Seq(new Line2D.Double(fx, fy, tx, fy), new Line2D.Double(tx, fy, tx, ty),
        new Line2D.Double(tx, ty, fx, ty), new Line2D.Double(fx, ty, fx, fy))
    case _ => Seq.empty
  }

  override def hitPlace(x: Int, y: Int)(view: ChartDecoratorView): Option[HitPlace] = {
    // Stroking a zero-length line with hitTestStroke gives a small area around one point, so the
    // same helper tests both edges and corner handles.
    def hits(line: Line2D) = TrendLine.hitTestStroke.createStrokedShape(line).contains(x, y)
    val lines = toLine2D(view)
    // Corners win first: each edge's start is tested in order and paired with its corner. After
    // that, any edge hit gives LineBody, and a filled rectangle also gives LineBody for a click
    // anywhere inside. The union of the bounds of edges 0 and 1 spans both x and y, which with the
    // example edges is 100..300 by 50..150.
    val corners = Seq(HitPlace.FirstPoint, HitPlace.SecondPoint, HitPlace.ThirdPoint, HitPlace.FourthPoint)
    lines.zip(corners).collectFirst { case (line, corner) if hits(new Line2D.Double(line.getP1, line.getP1)) => corner }
      .orElse(if (lines.exists(hits)) Some(HitPlace.LineBody) else None)
      .orElse(if (isFilled && lines.nonEmpty && lines(0).getBounds2D.createUnion(lines(1).getBounds2D).contains(x, y)) Some(HitPlace.LineBody) else None)
  }

  /**
   * bgColorEnableCheck is an Option, so None counts as not filled, just like Some(false).
   */
  private def isFilled: Boolean = lineSetting.bgColorEnableCheck.contains(true)

  override def drawAllLines(g: UI.Graph, view: ChartDecoratorView, mainLineStroke: Stroke, isEditting: Boolean, isGhost: Boolean): Unit = {
    val lines = toLine2D(view)
    // Drawing needs all four edges. The fill is painted first so that the edges are drawn over it.
    if (lines.size == 4) {
      val color = g.g2.getColor
      if (isFilled) {
        // As in hitPlace, the union of the first two edges' bounds is the whole rectangle. The
        // fill uses bgColorOpt, or a default that TrendLineTool derives from the line color.
        val r = lines(0).getBounds2D.createUnion(lines(1).getBounds2D)
        g.g2.setColor(lineSetting.bgColorOpt.getOrElse(TrendLineTool.getDefaultBgColor(lineSetting.color)))
        g.g2.fill(r)
        g.g2.setColor(color)
      }
      // Edges are clipped to the view but never extended.
      lines.foreach(line => Geom.clipLineByRect(line, view.width, view.height).foreach(g.g2.draw))
      drawPipsAndAshiCount(g, view, lines)
      // drawPipsAndAshiCount sets the graphics color to the line color, so the color saved before
      // filling is restored here.
      g.g2.setColor(color)
    }
  }

  /** 縦の幅 (pips) と横の本数の文字。CycleLine と同じ書き方。 */
  private def drawPipsAndAshiCount(g: UI.Graph, view: ChartDecoratorView, lines: Seq[Line2D]): Unit = {
    // NOTHING skips the label entirely. Every other value draws both texts.
    if (pipsAndAshiCountDisplay == RPipsAndAshiCountDisplay.NOTHING) return
    val flen = view.cp.decimalEffectiveDigit
    // Both prices are rounded to the pair's effective decimal digits before subtracting, so
    // differences below that precision do not reach the pips value. The result is absolute, so it
    // does not matter which corner is higher.
    val diff = (RDecimal.fromDoubleByRound(from.price, flen).value - RDecimal.fromDoubleByRound(to.price, flen).value).abs
    // The bar count prefers a fresh pointRange from the view and falls back to the stored range.
    // Both are taken as absolute values, so a rectangle drawn right to left still shows a positive
    // count.
    val texts = Seq(
      s"縦軸${view.tool.raptor.fmtForUI.diffToPips(diff)(view.cp)}pips",
      s"横軸${view.tool.raptor.fmtForUI(view.pointRange(from, to).map(_.abs).getOrElse(range.abs))}本")
    // The font is looked up by the symbol "M" followed by the text size, so a size of 12 gives
    // 'M12.
    val font = Fonts(Symbol("M" + pipsAndAshiCountTextSize))
    val fm = view.tool.getFontMetrics(font)
    val r = lines(0).getBounds2D.createUnion(lines(1).getBounds2D)
    // The box is 10 pixels wider than the widest text and one font line high per text. With a line
    // height of 14, the two texts need 28 pixels.
    val w = texts.map(t => view.tool.stringWidth(fm, t)).max + 10
    val h = fm.height * texts.size
    val (x, y) = pipsAndAshiCountDisplay match {
      // END puts the box 4 pixels right of edge 1, the vertical edge at to's x, and centers it on
      // to's price level, which is where edge 2 starts. Example: tx 300, ty 150 and h 28 give
      // (304, 136).
      case RPipsAndAshiCountDisplay.END => (lines(1).getX1.toInt + 4, lines(2).getY1.toInt - h / 2)
      case RPipsAndAshiCountDisplay.CENTER => (r.getCenterX.toInt - w / 2, r.getCenterY.toInt - h / 2)
      // Any other display value centers the box horizontally 2 pixels past the rectangle's largest
      // y, which is its lower side on screen.
      case _ => (r.getCenterX.toInt - w / 2, r.getMaxY.toInt + 2)
    }
    g.font = font
    g.color = lineSetting.color
    // Each text gets its own row one line high, centered in a cell w pixels wide.
    texts.zipWithIndex.foreach { case (t, i) => g.draw(t, x, y + fm.height * i, w, fm.height, Style.CENTER, Style.CENTER) }
  }

  override def getDetailSetting(view: ChartDecoratorView): Map[String, Any] = {
    def chartTime(p: Point) =
      view.chartModel.findAshiCoordinate(p.time, p.ashiOffset).map(view.chartModel.timeAxis.computeChartTimeBy).orNull
    val (fromTime, toTime) = (chartTime(from), chartTime(to))
    // If either corner's bar cannot be found on the time axis, null is returned instead of a
    // settings map.
    if (fromTime == null || toTime == null) return null
    Map[String, Any](
      "fromTime" -> fromTime, "fromPrice" -> from.price,
      "toTime" -> toTime, "toPrice" -> to.price,
      "displayChartPolicy" -> displayChartPolicy, "displayTab" -> displayTab, "displayChart" -> displayChart,
      "displayAllAshi" -> displayAllAshi, "displayAshi" -> displayAshi,
      "lineSettingAll" -> lineSettingAll, "lineSettings" -> lineSettings,
      "isLock" -> isLock, "comment" -> comment, "commentTiming" -> commentTiming,
      "commentLocation" -> commentLocation, "commentAttr" -> commentAttr,
      "pipsAndAshiCountDisplay" -> pipsAndAshiCountDisplay,
      "pipsAndAshiCountTextSize" -> pipsAndAshiCountTextSize)
  }

  /** 時刻を変えたのに時間軸に置けない点があれば null。 */
  override def detailSettingChanged(setting: Map[String, Any])(view: ChartDecoratorView): TrendLine = {
    // Every key read with setting(key) must be present and must have the cast type. A missing key
    // throws NoSuchElementException and a wrong type throws ClassCastException.
    def price(key: String) = setting(key).asInstanceOf[Double]
    // With isChangeDateTime, both corners are rebuilt from the edited times and prices, with the
    // returned offset stored negated. Otherwise they keep their time and bar offset and only take
    // the new prices.
    val (newFrom, newTo) = if (setting("isChangeDateTime").asInstanceOf[Boolean]) {
      def place(timeKey: String, priceKey: String) =
        Option(view.chartModel.timeAxis.computeTimeAndOffset(setting(timeKey).asInstanceOf[RDateTime]))
          .map { case (t, o) => Point(t, price(priceKey), o * -1) }
      (place("fromTime", "fromPrice"), place("toTime", "toPrice")) match {
        case (Some(f), Some(t)) => (f, t)
        // If either time cannot be placed, the edit is dropped and null is returned.
        case _ => return null
      }
    } else {
      (from.copy(price = price("fromPrice")), to.copy(price = price("toPrice")))
    }
    // range is remeasured from the new corners and becomes 0 when pointRange gives None. The
    // label's display position and text size are also taken from the setting.
    copy(
      displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy],
      displayTab = setting("displayTab").asInstanceOf[Set[Int]],
      displayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]],
      lineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting],
      lineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]],
      displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean],
      displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]],
      from = newFrom, to = newTo, range = view.pointRange(newFrom, newTo).getOrElse(0),
      isLock = setting("isLock").asInstanceOf[Boolean],
      comment = setting("comment").asInstanceOf[String],
      commentTiming = setting("commentTiming").asInstanceOf[CommentTimingType],
      commentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType],
      commentAttr = setting("commentAttr").asInstanceOf[CommentAttr],
      pipsAndAshiCountDisplay = setting("pipsAndAshiCountDisplay").asInstanceOf[RPipsAndAshiCountDisplay],
      pipsAndAshiCountTextSize = setting("pipsAndAshiCountTextSize").asInstanceOf[Int])
  }

  /** 新しい対角から幅を計り直したもの。動かすとロックは外れる。 */
  private def moved(f: Point, t: Point, view: ChartDecoratorView): Option[TrendLine] =
    // Gives None when the view cannot measure the bars between the new corners. Otherwise both
    // corners and range change together, and isLock is set to false on every successful move.
    view.pointRange(f, t).map(r => copy(from = f, to = t, range = r, isLock = false))

  /** n 番目 (1 から) の角。 */
  private def corner(n: Int): Point = n match {
    // Corners follow toLine2D's edge order. Corners 2 and 4 combine one diagonal point's time with
    // the other's price.
    case 1 => from
    case 2 => to.copy(price = from.price)
    case 3 => to
    case _ => from.copy(price = to.price)
  }

  /** n 番目の角を p にしたときの対角。 */
  private def movedCorner(n: Int, p: Point, view: ChartDecoratorView): Option[TrendLine] = n match {
    // Corners 1 and 3 are the diagonal points themselves, so moving one replaces that point
    // outright.
    case 1 => moved(p, to, view)
    // Moving corner 2 changes from's price and to's time. Example: with from (t1, 1.10) and to
    // (t2, 1.00), dragging corner 2 to (t3, 1.20) gives from (t1, 1.20) and to (t3, 1.00), so the
    // edges stay horizontal and vertical.
    case 2 => moved(from.copy(price = p.price), p.copy(price = to.price), view)
    case 3 => moved(from, p, view)
    // Corner 4 works the other way round. from takes the dragged time and bar offset but keeps its
    // price, and to keeps its time but takes the dragged price.
    case _ => moved(p.copy(price = from.price), to.copy(price = p.price), view)
  }

  override def move(dx: Int, dy: Int)(view: ChartDecoratorView): Option[TrendLine] =
    // Both corners are moved by (-dx, -dy) pixels from their screen positions and converted back.
    // If either corner cannot be placed, the whole move is None.
    for {
      (x1, y1) <- altP1(view)
      (x2, y2) <- altP2(view)
      result <- moved(view.clientToPoint((x1 - dx, y1 - dy)), view.clientToPoint((x2 - dx, y2 - dy)), view)
    } yield result

  override def moveWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    for {
      f <- from.move(either)(view)
      t <- to.move(either)(view)
      result <- moved(f, t, view)
    } yield result

  override def moveFirstPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    // Builds the corner, shifts it by the step and applies it through movedCorner, so a shifted
    // side corner changes one coordinate of each diagonal point.
    corner(1).move(either)(view).flatMap(movedCorner(1, _, view))
  override def moveSecondPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    corner(2).move(either)(view).flatMap(movedCorner(2, _, view))
  override def moveThirdPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    corner(3).move(either)(view).flatMap(movedCorner(3, _, view))
  override def moveFourthPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    corner(4).move(either)(view).flatMap(movedCorner(4, _, view))

  /**
   * These drag one corner to an explicit point. All four go through movedCorner.
   */
  override def moveFirstPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = movedCorner(1, p, view)
  override def moveSecondPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = movedCorner(2, p, view)
  override def moveThirdPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = movedCorner(3, p, view)
  override def moveFourthPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = movedCorner(4, p, view)
}
