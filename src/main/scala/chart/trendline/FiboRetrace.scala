/*
 * Models a Fibonacci retracement drawn between two chart points, and draws it: a main line from
 * `from` to `to`, plus one horizontal sub line per selected level, each labelled with its
 * percentage and optionally its price. `toLine2D` turns the stored points into client coordinates.
 * `subLineEtc` in the companion derives each level's line and price from that main line, and
 * `allLines`, `drawAllLines` and `drawPriceArea` all reuse it. The settings dialog round-trips
 * through `getDetailSetting` and `detailSettingChanged` as a string-keyed map. Every change
 * returns a new instance via `copy`.
 */
package chart.trendline

import java.awt.geom.Line2D
import java.awt.{BasicStroke, Stroke}

import app._
import chart.trendline.TrendLine.Point
import chart.{ChartDecoratorView, ChartRender}
import contents.CommentTimingType
import raptor.{RCAshiType, RDateTime, RDecimal, RTrendLineChartDisplayPolicy}
import ui.{Border, Geom, Style, UI}

/**
 * `displayPrice` equal to 1 turns on price text next to each level. `range` is the bar distance
 * between the two points, which `toLine2D` uses to place a point whose own time is not on the
 * axis.
 */
final case class FiboRetrace(ashiType: RCAshiType,
                             displayChartPolicy: RTrendLineChartDisplayPolicy,
                             displayTab: Set[Int],
                             displayChart: Map[Int, Set[Int]],
                             lineSettingAll: LineSetting,
                             lineSettings: Map[RCAshiType, LineSetting],
                             displayAllAshi: Boolean,
                             displayAshi: Set[RCAshiType],
                             displayLevels: Seq[String],
                             displayPrice: Int,
                             pricePosition: String,
                             priceTextSize: Int,
                             from: Point,
                             to: Point,
                             range: Int,
                             isLock: Boolean = false,
                             comment: String = "",
                             commentTiming: CommentTimingType = CommentTimingType.MouseOver,
                             commentLocation: TrendLineCommentLocationType = TrendLineCommentLocationType.Start,
                             commentAttr: CommentAttr = CommentAttr.tooltipInstance) extends TwoPointLine(TrendLineType.FIBO_RETRACE) {

  import FiboRetrace._

  /**
   * Yields the main line followed by every visible level line, or an empty sequence when the main
   * line cannot be placed.
   */
  override def allLines(view:ChartDecoratorView): Seq[Line2D] = toLine2D(view).headOption match {
    case Some(mainLine) => mainLine +:
      subLineEtc(mainLine, from, to, displayLevels)(view).map(_._1)
    case None => Seq()
  }

  def setIsLock(isLock: Boolean): TrendLine = copy(isLock = isLock)

  /**
   * With `displayAllAshi` the one shared setting is replaced. Otherwise only the entry for this
   * line's `ashiType` is added or overwritten, and other ashi types keep theirs.
   */
  def settingChanged(setting:LineSetting):TrendLine = {
    if (displayAllAshi) copy(lineSettingAll = setting)
    else {
      import scala.collection.mutable.{Map => MMap}
      val t = MMap(lineSettings.toArray:_*)
      t(ashiType) = setting
      copy(lineSettings = t.toMap)
    }
  }

  /**
   * Each key read below must be present with the cast type, so a missing key throws
   * `NoSuchElementException` and a wrong type throws `ClassCastException`. `isChangeDateTime`
   * decides whether the times are re-resolved or kept. Returns null when a new time cannot be
   * mapped onto the time axis.
   */
  def detailSettingChanged(setting:Map[String, Any])(view:ChartDecoratorView):TrendLine = {

    val isChangeTime = setting("isChangeDateTime").asInstanceOf[Boolean]
    val newDisplayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val newDisplayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val newDisplayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    val newDisplayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val newDisplayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newDisplayLevels = setting("displayLevels").asInstanceOf[Seq[String]]
    val newDisplayPrice = setting("displayPrice").asInstanceOf[Int]
    val newPricePosition = setting("pricePosition").asInstanceOf[String]
    val newPriceTextSize = setting("priceTextSize").asInstanceOf[Int]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    val fromPrice = setting("fromPrice").asInstanceOf[Double]
    val toPrice = setting("toPrice").asInstanceOf[Double]
    val _isLock = setting("isLock").asInstanceOf[Boolean]
    val _comment = setting("comment").asInstanceOf[String]
    val _commentTiming = setting("commentTiming").asInstanceOf[CommentTimingType]
    val _commentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType]
    val _commentAttr = setting("commentAttr").asInstanceOf[CommentAttr]

    if(isChangeTime) {
      val fromTime = setting("fromTime").asInstanceOf[RDateTime]
      val fromPrice = setting("fromPrice").asInstanceOf[Double]
      val toTime = setting("toTime").asInstanceOf[RDateTime]
      val toPrice = setting("toPrice").asInstanceOf[Double]

      val newFromTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(fromTime)
      val newToTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(toTime)
      if(newFromTimeAndOffset == null || newToTimeAndOffset == null) null
      else {
        // The offset from `computeTimeAndOffset` is stored negated as the Point's `ashiOffset`.
        val newFrom = Point(newFromTimeAndOffset._1, fromPrice, newFromTimeAndOffset._2 * -1)
        val newTo = Point(newToTimeAndOffset._1, toPrice, newToTimeAndOffset._2 * -1)
        // `range` is recomputed from the new points and becomes 0 when `pointRange` gives none.
        val newRange = view.pointRange(newFrom, newTo).getOrElse(0)
        copy (
          displayChartPolicy = newDisplayChartPolicy,
          displayTab = newDisplayTab,
          displayChart = newDisplayChart,
          displayAllAshi = newDisplayAllAshi,
          displayAshi = newDisplayAshi,
          displayLevels = newDisplayLevels,
          displayPrice = newDisplayPrice,
          pricePosition = newPricePosition,
          priceTextSize = newPriceTextSize,
          lineSettingAll = newLineSettingAll,
          lineSettings = newLineSettings,
          from = newFrom,
          to = newTo,
          range = newRange,
          isLock = _isLock,
          comment = _comment,
          commentTiming = _commentTiming,
          commentLocation = _commentLocation,
          commentAttr = _commentAttr
        )
      }
    } else {

      // Keeps both points' times and offsets and replaces only their prices.
      val newFrom = Point(from.time, fromPrice, from.ashiOffset)
      val newTo = Point(to.time, toPrice, to.ashiOffset)
      val newRange = view.pointRange(newFrom, newTo).getOrElse(0)
      copy (
        displayChartPolicy = newDisplayChartPolicy,
        displayTab = newDisplayTab,
        displayChart = newDisplayChart,
        displayAllAshi = newDisplayAllAshi,
        displayAshi = newDisplayAshi,
        displayLevels = newDisplayLevels,
        displayPrice = newDisplayPrice,
        pricePosition = newPricePosition,
        priceTextSize = newPriceTextSize,
        lineSettingAll = newLineSettingAll,
        lineSettings = newLineSettings,
        from = newFrom,
        to = newTo,
        range = newRange,
        isLock = _isLock,
        comment = _comment,
        commentTiming = _commentTiming,
        commentLocation = _commentLocation,
        commentAttr = _commentAttr
      )
    }
  }

  /**
   * Builds the inverse of `detailSettingChanged`'s input with the same keys, except
   * `isChangeDateTime`. Returns null when either point's bar or chart time cannot be found.
   */
  def getDetailSetting(view:ChartDecoratorView):Map[String, Any] = {

    val fromCoord = view.chartModel.findAshiCoordinate(from.time, from.ashiOffset)
    val toCoord = view.chartModel.findAshiCoordinate(to.time, to.ashiOffset)
    (fromCoord, toCoord) match {
      case (None, _) => null
      case (_, None) => null
      case (Some(fc), Some(tc)) => {

        val fromTime = view.chartModel.timeAxis.computeChartTimeBy(fc)
        val toTime = view.chartModel.timeAxis.computeChartTimeBy(tc)

        if(fromTime == null || toTime == null) null
        else {
          Map(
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
            "displayPrice" -> displayPrice,
            "pricePosition" -> pricePosition,
            "priceTextSize" -> priceTextSize,
            "lineSettingAll" -> lineSettingAll,
            "lineSettings" -> lineSettings,
            "isLock" -> isLock,
            "comment" -> comment,
            "commentTiming" -> commentTiming,
            "commentLocation" -> commentLocation,
            "commentAttr" -> commentAttr
          )
        }
      }
    }
  }

  override def toLine2D(view:ChartDecoratorView): Seq[Line2D] = {

    // Client x of a point; falls back to the other point shifted by the range, then to just past the last bar
    @inline def _clientXOf(orig:Point, p:Point):Option[Int] = {
      // If the point's own time is not on the axis, its x is taken from the other point shifted
      // by range bars (back for from, forward for to).
      view.toClientPosX(orig.time, orig.ashiOffset).orElse {
        // `eq` tells by reference which end `orig` is: `to` is placed `range` bars after `from`,
        // and `from` `range` bars before `to`.
        val t = p.copy(ashiOffset = p.ashiOffset + (if (orig eq to) range else -range))
        val coordinate = view.chartModel.findAshiCoordinate(t.time, t.ashiOffset)

        (coordinate.map(view.ashiCoordinateToClientPosX(_)))
      } orElse {
        Some(view.ashiCoordinateToClientPosX(view.chartModel.mainChartData.rawData1.size + 1))
      }
    }

    val _fromX:Option[Int] = _clientXOf(from, to)
    val _toX:Option[Int] = _clientXOf(to, from)

    (_fromX, _toX) match {
      case (Some(fromX), Some(toX)) => {

        // Prices have no fallback; only the x positions do.
        val fromY = view.priceToClientPosYF(from.price)
        val toY = view.priceToClientPosYF(to.price)

        Seq(new Line2D.Double(fromX, fromY, toX, toY))
      }
      case _ => Seq.empty[Line2D]
    }
  }

  /**
   * Draws the clipped main line, then each level line with its label. The label lies above the
   * line and is placed by `pricePosition`.
   */
  override def drawAllLines(g:UI.Graph, view:ChartDecoratorView, mainLineStroke:Stroke, isEditting:Boolean, isGhost:Boolean):Unit = {

    // The font key is built from the text size, so size 12 looks up `'M12`.
    val valueFont = Fonts(Symbol("M" + priceTextSize.toString))
    val fm = view.tool.getFontMetrics(valueFont)
    val textHeight = fm.height

    toLine2D(view).headOption.foreach { line =>

      val d = g.g2

      Geom.clipLineByRect(line, view.width, view.height).foreach { d.draw(_) }

      subLineEtc(line, from, to, displayLevels)(view).foreach { case (line, valueText, price, stroke) =>

        Geom.clipLineByRect(line, view.width, view.height).foreach { _subLine =>

          // The 0% and 100% levels carry no stroke function and reuse `mainLineStroke`. Other
          // levels get a dashed stroke scaled by the current line setting's width.
          val stroke2 = stroke.map(_(lineSetting.width)).getOrElse(mainLineStroke)

          g.g2.setStroke(stroke2)
          g.g2.draw(_subLine)

          val priceText = RDecimal.fromDoubleByRound(price, view.cp.decimalEffectiveDigit).toString
          // Subtracting the text height puts the label's top one line height above the level, so
          // the text sits just over it.
          val y = _subLine.getY1.toInt - textHeight
          g.font = valueFont

          // Only four position codes are matched, so any other `pricePosition` string throws
          // `MatchError` here.
          pricePosition match {
            case TrendLinePriceLocationType.Left.code => {
              val text = if(displayPrice == 1) valueText + " " + priceText else valueText
              g.draw(text, _subLine.getX1.toInt, y, view.width - 2, textHeight, Style.LEFT, Style.TOP)
            }
            case TrendLinePriceLocationType.Right.code => {
              val text = if(displayPrice == 1) {
                // On the Right position the price joins the label only when the chart area is
                // expanded. Otherwise `drawPriceArea` shows it in the price margin.
                view.settingModel.expandChartArea match {
                  case 'expand_on => valueText + " " + priceText
                  case _ => valueText
                }
              } else valueText
              g.draw(text, 0, y, view.width - 2, textHeight, Style.RIGHT, Style.TOP)
            }
            case TrendLinePriceLocationType.Center.code => {
              val text = if(displayPrice == 1) valueText + " " + priceText else valueText
              g.draw(text, _subLine.getX1.toInt, y, _subLine.getX2.toInt - _subLine.getX1.toInt, textHeight, Style.CENTER, Style.TOP)
            }
            case TrendLinePriceLocationType.LeftPrice.code => {
              val text = if(displayPrice == 1) valueText + " " + priceText else valueText
              // When expanded, LeftPrice text is right-aligned against the left edge of the price
              // area instead of the view's right edge.
              val w = view.settingModel.expandChartArea match {
                case 'expand_on => view.priceAreaLeft
                case _ => view.width - 2
              }
              g.draw(text, 0, y, w, textHeight, Style.RIGHT, Style.TOP)
            }
          }
        }
      }
    }
  }

  /**
   * Draws level prices inside the right price margin. This happens only when prices are shown and
   * positioned Right, and it uses the same clipped level lines as `drawAllLines`.
   */
  def drawPriceArea(g:UI.Graph, margin:Border, isPrint:Boolean, view:ChartDecoratorView):Unit = {
    if(displayPrice == 1) {
      pricePosition match {
        case TrendLinePriceLocationType.Right.code => {
          toLine2D(view).headOption.foreach { line =>
            subLineEtc(line, from, to, displayLevels)(view).foreach { case (line, valueText, price, stroke) =>
              Geom.clipLineByRect(line, view.width, view.height).foreach { _subLine =>

                val priceText = RDecimal.fromDoubleByRound(price, view.cp.decimalEffectiveDigit).toString
                val valueFont = Fonts(Symbol("M" + priceTextSize.toString))
                val fm = view.tool.getFontMetrics(valueFont)
                val textHeight = fm.height

                // In print mode the text box starts one text height above the level, offset by the
                // top margin. On screen it is centred vertically on the level, using the line
                // colour.
                if(isPrint) {
                  val y = _subLine.getY1.toInt - textHeight + margin.top
                  g.draw(priceText, view.priceAreaLeft, y, margin.right, textHeight, Style.CENTER, Style.CENTER)
                } else {
                  val y = _subLine.getY1.toInt - textHeight / 2 + margin.top
                  ChartRender.drawTextOnChart(g, view.priceAreaLeft, y, margin.right, textHeight, priceText, valueFont, lineSetting.color)
                }
              }
            }
          }
        }
        case _ =>
      }
    }
  }
}

object FiboRetrace {
  val allLevels:Seq[String] = Seq("0.0", "23.6", "38.2", "50.0", "61.8", "78.6", "100.0", "161.8", "261.8", "423.6")
  val defaultLevels:Seq[String] = Seq("0.0", "23.6", "38.2", "50.0", "61.8", "78.6", "100.0", "161.8", "261.8", "423.6")

  // Ratio, label and sub line stroke per level; the 0% and 100% levels use the main line stroke
  private def getFiboValues(displayLevels:Seq[String]):Seq[(Double, String, Option[Int => Stroke])] = {

      displayLevels.map { value =>
        // `"61.8"` becomes ratio 0.618, label `"61.8%"` and the dashed sub line stroke. `"0.0"`
        // and `"100.0"` match by exact string only, so `"100"` would get the dashed stroke.
        val stroke = if(value.equals("0.0") || value.equals("100.0")) None else Some(strokeForSubLine _)
        (value.toDouble / 100, value + "%", stroke)
      }
  }

  /**
   * The dash pattern 4, 2, 1, 2 scales with the width, so width 2 gives dashes and gaps of 8, 4,
   * 2, 4 pixels.
   */
  private def strokeForSubLine(width:Int):Stroke =
    new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, Array(4f, 2f, 1f, 2f).map(_ * width), 0)

  /**
   * Each level interpolates both screen y and price between the two ends. With `from` at price 100
   * and y 300, and `to` at price 200 and y 100, level 38.2 gives price 138.2 at y 223.6. Levels
   * above 100 extend beyond `to`.
   */
  def subLineEtc(line:Line2D, from:Point, to:Point, displayLevels:Seq[String])(view:ChartDecoratorView):Seq[(Line2D, String, Double, Option[Int => Stroke])] = {
    for {
      (value, valueText, stroke) <- getFiboValues(displayLevels)
      // Every level line starts at the main line's leftmost x and runs to the view's right edge,
      // whichever end is on the left.
      x = Math.min(line.getX1, line.getX2)
      y = line.getY1 + (line.getY2 - line.getY1) * value
      price = from.price + (to.price - from.price) * value
      // A level is dropped when its start lies past the view, its y is outside the view, or its
      // price is NaN or outside the visible price range. The returned list can therefore be
      // shorter than `displayLevels`.
      if x <= view.width
      if 0 <= y && y <= view.height
      if !price.isNaN && view.priceMin <= price && price <= view.priceMax
    } yield (new Line2D.Double(x, y, view.width, y), valueText, price, stroke)
  }
}
