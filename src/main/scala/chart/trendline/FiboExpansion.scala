/*
 * Draws a three-anchor chart figure (from, mid, to) as two joined segments plus horizontal level
 * lines, and handles its editing. Each level's price is to.price plus the from-to-mid price
 * difference times that level's percentage. toLine2D turns the anchors into screen segments, and
 * subLineEtc derives the level lines from those segments; drawing, the price-area labels, allLines
 * and hit testing all call toLine2D first and pass its result on. An anchor whose bar is not on
 * the chart is placed from its neighbour's time shifted by range1 (from/mid) or range2 (mid/to),
 * and edits recompute both ranges. Instances are immutable: every change returns a copy, and each
 * move method also clears isLock.
 */
package chart.trendline

import java.awt.Stroke
import java.awt.geom.Line2D

import chart.ChartRender
import chart.ChartCommonData
import chart.ChartDecoratorView
import contents.CommentTimingType

import scala.collection.mutable

import app.{CommentAttr, Fonts}
import raptor.{RCAshiType, RDateTime, RDecimal, RTrendLineChartDisplayPolicy}
import ui.{Border, Geom, Style, UI}

/**
 * range1 is the bar distance between from and mid, and range2 is the distance between mid and to,
 * as measured by view.pointRange; they let an off-chart anchor be rebuilt from its neighbour.
 * displayLevels holds percentage strings such as "61.8". A displayPrice of 1 adds the price to
 * each level label, and pricePosition is compared against TrendLinePriceLocationType codes.
 */
final case class FiboExpansion(
    ashiType: RCAshiType,
    displayChartPolicy: RTrendLineChartDisplayPolicy,
    displayTab: Set[Int],
    displayChart: Map[Int, Set[Int]],
    lineSettingAll: LineSetting,
    lineSettings:Map[RCAshiType, LineSetting],
    displayAllAshi: Boolean,
    displayAshi: Set[RCAshiType],
    displayLevels:Seq[String],
    displayPrice:Int,
    pricePosition:String,
    priceTextSize:Int,
    from:TrendLine.Point, mid:TrendLine.Point, to:TrendLine.Point,
    range1:Int, range2:Int,
    isLock:Boolean = false, comment:String = "",
    commentTiming: CommentTimingType = CommentTimingType.MouseOver, commentLocation: TrendLineCommentLocationType = TrendLineCommentLocationType.Start,
    commentAttr:CommentAttr = CommentAttr.tooltipInstance) extends TrendLine(TrendLineType.FIBO_EXPANSION) {
  /**
   * Rescales to another bar type by multiplying all three anchors and both ranges by
   * ChartCommonData.ratio; the ranges are truncated by toInt.
   */
  def as(newAshiType: RCAshiType): TrendLine = {
    val ratio = ChartCommonData.ratio(ashiType, newAshiType)
    this.copy(ashiType = newAshiType, from = from * ratio, mid = mid * ratio, to = to * ratio, range1 = (range1 * ratio).toInt, range2 = (range2 * ratio).toInt)
  }

  def setIsLock(isLock:Boolean):TrendLine = this.copy(isLock = isLock)

  /**
   * Gives the two anchor segments followed by every visible level line, in the same order
   * drawAllLines paints them.
   */
  override def allLines(view:ChartDecoratorView):Seq[Line2D] = {
    val lines = toLine2D(view)
    lines ++ FiboExpansion.subLineEtc(lines, from, mid, to, displayLevels)(view).map(_._1)
  }

  /**
   * Returns [from→mid, mid→to] in that order; hitPlace and subLineEtc read index 0 as the first
   * segment and index 1 as the second. The y values come straight from the prices, whether or not
   * an anchor's bar is visible.
   */
  override def toLine2D(view:ChartDecoratorView):Seq[Line2D] = {
    // The fallback's direction test uses reference identity (eq), so a caller must pass the from
    // field itself for the shift to go backwards.
    def clientPosX(orig:TrendLine.Point, p:TrendLine.Point, range:Int):Option[Int] = {
      // Fallback chain for an anchor's x: its own bar if it is on the chart, else the neighbouring
      // anchor's bar shifted by the stored range (back for from, forward otherwise), else one bar past the end of the raw data.
      // The last step returns Some, so each anchor always gets an x.
      view.toClientPosX(orig.time, orig.ashiOffset).orElse(
        Some(orig.copy(time = p.time, ashiOffset = p.ashiOffset + (if (orig eq from) -range else range)))
          .flatMap(p => view.chartModel.findAshiCoordinate(p.time, p.ashiOffset))
          .map(view.ashiCoordinateToClientPosX)
      ).orElse(
        Some(view.ashiCoordinateToClientPosX(view.chartModel.mainChartData.rawData1.size + 1))
      )
    }

    (clientPosX(from, mid, range1), clientPosX(mid, from, range1), clientPosX(to, mid, range2)) match {
      case (Some(fromX), Some(midX), Some(toX)) =>
        val fromY = view.priceToClientPosYF(from.price)
        val midY = view.priceToClientPosYF(mid.price)
        val toY = view.priceToClientPosYF(to.price)

        Seq(new Line2D.Double(fromX, fromY, midX, midY), new Line2D.Double(midX, midY, toX, toY))
      case _ => Seq.empty
    }
  }

  /**
   * Paints the two segments with the stroke already set on g, then sets mainLineStroke and paints
   * each level line with its label; labels use a font picked by priceTextSize.
   */
  override def drawAllLines(g:UI.Graph, view:ChartDecoratorView, mainLineStroke:Stroke, isEditting:Boolean, isGhost:Boolean):Unit = {
    val lines = toLine2D(view)

    lines.foreach { line =>
      // Segments lying wholly outside the view yield nothing from clipLineByRect and are skipped.
      Geom.clipLineByRect(line, view.width, view.height).foreach { line =>
        g.g2.draw(line)
      }
    }

    val expandOnSymbol = 'expand_on
    // The font key is built from the text size, so a priceTextSize of 12 looks up 'M12.
    val valueFont = Fonts(Symbol("M" + priceTextSize))
    val fm = view.tool.getFontMetrics(valueFont)
    val textHeight = fm.height

    // Fibo本体
    FiboExpansion.subLineEtc(lines, from, mid, to, displayLevels)(view).foreach { case (subLine, valueText, price) =>
      Geom.clipLineByRect(subLine, view.width, view.height).foreach { subLine =>
        g.g2.setStroke(mainLineStroke)
        g.g2.draw(subLine)

        val priceText = RDecimal.fromDoubleByRound(price, view.cp.decimalEffectiveDigit).toString
        // Labels sit one text height above their level line.
        val y = subLine.getY1.toInt - textHeight

        g.font = valueFont

        val text = if (displayPrice == 1) {
          valueText + " " + priceText
        } else {
          valueText
        }

        // Only the four location codes below are matched, so pricePosition must hold one of them.
        pricePosition match {
          case TrendLinePriceLocationType.Left.code =>
            g.draw(text, subLine.getX1.toInt, y, view.width - 2, textHeight, Style.LEFT, Style.TOP)
          // With Right, the price itself is normally drawn in the price area by drawPriceArea;
          // here it joins the level text only when expandChartArea equals 'expand_on.
          case TrendLinePriceLocationType.Right.code =>
            if (displayPrice != 1) {
              g.draw(valueText, 0, y, view.width - 2, textHeight, Style.RIGHT, Style.TOP)
            } else if (view.settingModel.expandChartArea == expandOnSymbol) {
              g.draw(text, 0, y, view.width - 2, textHeight, Style.RIGHT, Style.TOP)
            } else {
              g.draw(valueText, 0, y, view.width - 2, textHeight, Style.RIGHT, Style.TOP)
            }
          // Centred between the level line's start and the right edge of the view.
          case TrendLinePriceLocationType.Center.code =>
            g.draw(text, subLine.getX1.toInt, y, (subLine.getX2.toInt - subLine.getX1.toInt), textHeight, Style.CENTER, Style.TOP)
          // Right-aligned so the text ends at the price area's left edge when expandChartArea is
          // 'expand_on, otherwise near the view's right edge.
          case TrendLinePriceLocationType.LeftPrice.code =>
            if (view.settingModel.expandChartArea == expandOnSymbol) {
              g.draw(text, 0, y, view.priceAreaLeft, textHeight, Style.RIGHT, Style.TOP)
            } else {
              g.draw(text, 0, y, view.width - 2, textHeight, Style.RIGHT, Style.TOP)
            }
        }
      }
    }
  }

  /**
   * Draws only when prices are shown and the location is Right, writing one price per visible
   * level into the price column, which is margin.right wide.
   */
  def drawPriceArea(g:UI.Graph, margin:Border, isPrint:Boolean, view:ChartDecoratorView):Unit = {
    if (displayPrice == 1 && pricePosition == TrendLinePriceLocationType.Right.code) {
      // Price描画
      val lines = toLine2D(view)
      FiboExpansion.subLineEtc(lines, from, mid, to, displayLevels)(view).foreach { case (subLine, _, price) =>
        Geom.clipLineByRect(subLine, view.width, view.height).foreach { subLine =>
          val priceText = RDecimal.fromDoubleByRound(price, view.cp.decimalEffectiveDigit).toString

          val valueFont = Fonts(Symbol("M" + priceTextSize))
          val fm = view.tool.getFontMetrics(valueFont)
          val textHeight = fm.height

          // For printing, the text sits above the line. On screen it is centred on the line: with
          // a line y of 100, textHeight 14 and margin.top 5, y = 100 − 7 + 5 = 98.
          if (isPrint) {
            val y = subLine.getY1.toInt - textHeight + margin.top

            // Text描画
            g.draw(priceText, view.priceAreaLeft, y, margin.right, textHeight, Style.CENTER, Style.TOP)
          } else {
            val y = subLine.getY1.toInt - (textHeight / 2) + margin.top
            ChartRender.drawTextOnChart(g, view.priceAreaLeft, y, margin.right, textHeight, priceText, valueFont, lineSetting.color)
          }
        }
      }
    }
  }

  /**
   * Client position of from, or, when its bar is off the chart, mid's time shifted back by range1
   * with from's price; altP2 and altP3 follow the same pattern for mid and to.
   */
  def altP1(view:ChartDecoratorView):Option[ChartDecoratorView.ClientPos] = {
    view.pointToClientPos(from).orElse(
      tryAlternative(from, mid, range1)(view)
    )
  }

  def altP2(view:ChartDecoratorView):Option[ChartDecoratorView.ClientPos] = {
    view.pointToClientPos(mid).orElse(
      tryAlternative(mid, from, range1)(view)
    )
  }

  /**
   * to falls back on mid's time pushed forward by range2.
   */
  def altP3(view:ChartDecoratorView):Option[ChartDecoratorView.ClientPos] = {
    view.pointToClientPos(to).orElse(
      tryAlternative(to, mid, range2)(view)
    )
  }

  /**
   * Tests the first segment before the second, and within a segment tests the end points
   * (zero-length lines stroked into small handles) before the body. A click on the shared mid
   * point is therefore reported as SecondPoint through line1's end. Level lines are not
   * hit-tested, and the result is None unless toLine2D gave exactly two segments.
   */
  def hitPlace(x:Int, y:Int)(view:ChartDecoratorView):Option[HitPlace] = {
    val lines = toLine2D(view)

    /*
      以下のようにLine2Dが並んでいるはずなので、分岐させている。
      line1
      line2
     */
    if (lines.size != 2) {
      None
    } else {
      val line1 = lines(0)
      val line2 = lines(1)

      if (TrendLine.hitTestStroke.createStrokedShape(line1).contains(x, y)) {
        if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(line1.getP1, line1.getP1)).contains(x, y)) {
          Some(HitPlace.FirstPoint)
        } else if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(line1.getP2, line1.getP2)).contains(x, y)) {
          Some(HitPlace.SecondPoint)
        } else {
          Some(HitPlace.LineBody)
        }
      } else if (TrendLine.hitTestStroke.createStrokedShape(line2).contains(x, y)) {
        if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(line2.getP1, line2.getP1)).contains(x, y)) {
          Some(HitPlace.SecondPoint)
        } else if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(line2.getP2, line2.getP2)).contains(x, y)) {
          Some(HitPlace.ThirdPoint)
        } else {
          Some(HitPlace.LineBody)
        }
      } else {
        None
      }
    }
  }

  /**
   * With displayAllAshi the shared lineSettingAll is replaced. Otherwise the entry for the current
   * ashiType is added or overwritten in a copy of lineSettings, and the other bar types keep their
   * settings.
   */
  def settingChanged(setting: LineSetting): TrendLine = {
    if (displayAllAshi) {
      this.copy(lineSettingAll = setting)
    } else {
      val t = mutable.Map[RCAshiType, LineSetting]() ++ lineSettings
      t.update(ashiType, setting)
      this.copy(lineSettings = t.toMap)
    }
  }

  /**
   * Every key read here must be present with the matching type: apply throws on a missing key and
   * the casts throw on a wrong type. The map from getDetailSetting lacks isChangeDateTime, which
   * this method also reads.
   */
  def detailSettingChanged(setting: Map[String, Any])(view:ChartDecoratorView):TrendLine = {
    val isChangeTime = setting.apply("isChangeDateTime").asInstanceOf[Boolean]
    val displayChartPolicy = setting.apply("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val displayTab = setting.apply("displayTab").asInstanceOf[Set[Int]]
    val displayChart = setting.apply("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    val displayAllAshi = setting.apply("displayAllAshi").asInstanceOf[Boolean]
    val displayAshi = setting.apply("displayAshi").asInstanceOf[Set[RCAshiType]]
    val displayLevels = setting.apply("displayLevels").asInstanceOf[Seq[String]]
    val displayPrice = setting.apply("displayPrice").asInstanceOf[Int]
    val pricePosition = setting.apply("pricePosition").asInstanceOf[String]
    val priceTextSize = setting.apply("priceTextSize").asInstanceOf[Int]
    val lineSettingAll = setting.apply("lineSettingAll").asInstanceOf[LineSetting]
    val lineSettings = setting.apply("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    val fromPrice = setting.apply("fromPrice").asInstanceOf[Double]
    val midPrice = setting.apply("midPrice").asInstanceOf[Double]
    val toPrice = setting.apply("toPrice").asInstanceOf[Double]
    val isLock = setting.apply("isLock").asInstanceOf[Boolean]
    val comment = setting.apply("comment").asInstanceOf[String]
    val commentTiming = setting.apply("commentTiming").asInstanceOf[CommentTimingType]
    val commentLocation = setting.apply("commentLocation").asInstanceOf[TrendLineCommentLocationType]
    val commentAttr = setting.apply("commentAttr").asInstanceOf[CommentAttr]

    // When the time changed, each RDateTime is turned into a bar time and offset by the time axis.
    if (isChangeTime) {
      val fromTime = setting.apply("fromTime").asInstanceOf[RDateTime]
      val midTime = setting.apply("midTime").asInstanceOf[RDateTime]
      val toTime = setting.apply("toTime").asInstanceOf[RDateTime]
      val newFromTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(fromTime)
      val newMidTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(midTime)
      val newToTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(toTime)

      // If any of the three conversions gives null, the whole edit is rejected.
      if (newFromTimeAndOffset != null && newMidTimeAndOffset != null && newToTimeAndOffset != null) {
        // The offset from computeTimeAndOffset is stored negated as ashiOffset.
        val newFrom = TrendLine.Point(time = newFromTimeAndOffset._1, price = fromPrice, ashiOffset = newFromTimeAndOffset._2 * -1)
        val newMid = TrendLine.Point(time = newMidTimeAndOffset._1, price = midPrice, ashiOffset = newMidTimeAndOffset._2 * -1)
        val newTo = TrendLine.Point(time = newToTimeAndOffset._1, price = toPrice, ashiOffset = newToTimeAndOffset._2 * -1)
        // Ranges fall back to 0 when pointRange cannot measure the distance.
        val newRange1 = view.pointRange(newFrom, newMid).getOrElse(0)
        val newRange2 = view.pointRange(newMid, newTo).getOrElse(0)

        this.copy(displayChartPolicy = displayChartPolicy,
          displayTab = displayTab,
          displayChart = displayChart,
          lineSettingAll = lineSettingAll,
          lineSettings = lineSettings,
          displayAllAshi = displayAllAshi,
          displayAshi = displayAshi,
          displayLevels = displayLevels,
          displayPrice = displayPrice,
          pricePosition = pricePosition,
          priceTextSize = priceTextSize,
          from = newFrom,
          mid = newMid,
          to = newTo,
          range1 = newRange1,
          range2 = newRange2,
          isLock = isLock,
          comment = comment,
          commentTiming = commentTiming,
          commentLocation = commentLocation,
          commentAttr = commentAttr
        )
      } else {
        // null means the edit could not be applied, so callers must check for it.
        null
      }
    } else {
      // Times and offsets stay as they are and only the prices change, but both ranges are still
      // remeasured against the current view.
      val newFrom = TrendLine.Point(time = from.time, price = fromPrice, ashiOffset = from.ashiOffset)
      val newTo = TrendLine.Point(time = to.time, price = toPrice, ashiOffset = to.ashiOffset)
      val newMid = TrendLine.Point(time = mid.time, price = midPrice, ashiOffset = mid.ashiOffset)
      val newRange1 = view.pointRange(newFrom, newMid).getOrElse(0)
      val newRange2 = view.pointRange(newMid, newTo).getOrElse(0)

      this.copy(displayChartPolicy = displayChartPolicy,
        displayTab = displayTab,
        displayChart = displayChart,
        lineSettingAll = lineSettingAll,
        lineSettings = lineSettings,
        displayAllAshi = displayAllAshi,
        displayAshi = displayAshi,
        displayLevels = displayLevels,
        displayPrice = displayPrice,
        pricePosition = pricePosition,
        priceTextSize = priceTextSize,
        from = newFrom,
        mid = newMid,
        to = newTo,
        range1 = newRange1,
        range2 = newRange2,
        isLock = isLock,
        comment = comment,
        commentTiming = commentTiming,
        commentLocation = commentLocation,
        commentAttr = commentAttr
      )
    }
  }

  /**
   * Builds the key map that detailSettingChanged reads, with anchor times given as chart times. It
   * returns null when an anchor's bar cannot be found or its chart time cannot be computed.
   */
  def getDetailSetting(view:ChartDecoratorView):Map[String, Any] = {
    val fromCoord = view.chartModel.findAshiCoordinate(from.time, from.ashiOffset)
    val midCoord = view.chartModel.findAshiCoordinate(mid.time, mid.ashiOffset)
    val toCoord = view.chartModel.findAshiCoordinate(to.time, to.ashiOffset)

    if (fromCoord.isDefined && midCoord.isDefined && toCoord.isDefined) {
      val fromTime = view.chartModel.timeAxis.computeChartTimeBy(fromCoord.get)
      val midTime = view.chartModel.timeAxis.computeChartTimeBy(midCoord.get)
      val toTime = view.chartModel.timeAxis.computeChartTimeBy(toCoord.get)

      if (fromTime != null && midTime != null && toTime != null) {
        Map(
          "fromTime" -> fromTime,
          "fromPrice" -> from.price,
          "midTime" -> midTime,
          "midPrice" -> mid.price,
          "toTime" -> toTime,
          "toPrice" -> to.price,
          "displayChartPolicy" -> displayChartPolicy,
          "displayTab" -> displayTab,
          "displayChart"-> displayChart,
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
      } else {
        null
      }
    } else {
      null
    }
  }

  /**
   * Subtracts dx and dy from each anchor's client position (from at (100, 50) with dx 10, dy −5
   * becomes (90, 55)), then converts the pairs (p1, p2) and (p2, p3) back to points and ranges.
   * mid comes from the first conversion and the second conversion's copy is dropped. The result is
   * None if any anchor has no position, even through its fallback.
   */
  override def move(dx: Int, dy: Int)(view:ChartDecoratorView):Option[TrendLine] = {
    for {
      (x1, y1) <- altP1(view)
      (x2, y2) <- altP2(view)
      (x3, y3) <- altP3(view)
    } yield {
      val p1 = (x1 - dx, y1 - dy)
      val p2 = (x2 - dx, y2 - dy)
      val p3 = (x3 - dx, y3 - dy)
      val (f, m, newRange1) = view.clientToPointAndRange(p1, p2)
      val (_, t, newRange2) = view.clientToPointAndRange(p2, p3)
      this.copy(from = f, mid = m, to = t, range1 = newRange1, range2 = newRange2, isLock = false)
    }
  }

  /**
   * Pins each anchor to a real bar through recalc, shifts all three by the same step with
   * Point.move, and remeasures both ranges; a failure at any step gives None.
   */
  override def moveWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = {
    for {
      newStart <- recalcP1(view).flatMap(_.move(either)(view))
      newMid <- recalcP2(view).flatMap(_.move(either)(view))
      newEnd <- recalcP3(view).flatMap(_.move(either)(view))
      newRange1 <- view.pointRange(newStart, newMid)
      newRange2 <- view.pointRange(newMid, newEnd)
    } yield {
      this.copy(from = newStart, mid = newMid, to = newEnd, range1 = newRange1, range2 = newRange2, isLock = false)
    }
  }

  /**
   * Only from is shifted. mid and to still pass through recalc, so an off-chart anchor is pinned
   * to its fallback bar.
   */
  override def moveFirstPointWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = {
    for {
      p1 <- recalcP1(view).flatMap(_.move(either)(view))
      p2 <- recalcP2(view)
      p3 <- recalcP3(view)
      newRange1 <- view.pointRange(p1, p2)
      newRange2 <- view.pointRange(p2, p3)
    } yield {
      this.copy(from = p1, mid = p2, to = p3, range1 = newRange1, range2 = newRange2, isLock = false)
    }
  }

  /**
   * Only mid is shifted; from and to are pinned as in the other shift moves.
   */
  override def moveSecondPointWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = {
    for {
      p1 <- recalcP1(view)
      p2 <- recalcP2(view).flatMap(_.move(either)(view))
      p3 <- recalcP3(view)
      newRange1 <- view.pointRange(p1, p2)
      newRange2 <- view.pointRange(p2, p3)
    } yield {
      this.copy(from = p1, mid = p2, to = p3, range1 = newRange1, range2 = newRange2, isLock = false)
    }
  }

  /**
   * Only to is shifted; from and mid are pinned as in the other shift moves.
   */
  override def moveThirdPointWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = {
    for {
      p1 <- recalcP1(view)
      p2 <- recalcP2(view)
      p3 <- recalcP3(view).flatMap(_.move(either)(view))
      newRange1 <- view.pointRange(p1, p2)
      newRange2 <- view.pointRange(p2, p3)
    } yield {
      this.copy(from = p1, mid = p2, to = p3, range1 = newRange1, range2 = newRange2, isLock = false)
    }
  }

  /**
   * p1 is taken as given, while mid and to are pinned through recalc before both ranges are
   * remeasured. The next two methods do the same for mid and to.
   */
  override def moveFirstPoint(p1:TrendLine.Point)(view:ChartDecoratorView):Option[TrendLine] = {
    for {
      p2 <- recalcP2(view)
      p3 <- recalcP3(view)
      newRange1 <- view.pointRange(p1, p2)
      newRange2 <- view.pointRange(p2, p3)
    } yield {
      this.copy(from = p1, mid = p2, to = p3, range1 = newRange1, range2 = newRange2, isLock = false)
    }
  }

  override def moveSecondPoint(p2:TrendLine.Point)(view:ChartDecoratorView):Option[TrendLine] = {
    for {
      p1 <- recalcP1(view)
      p3 <- recalcP3(view)
      newRange1 <- view.pointRange(p1, p2)
      newRange2 <- view.pointRange(p2, p3)
    } yield {
      this.copy(from = p1, mid = p2, to = p3, range1 = newRange1, range2 = newRange2, isLock = false)
    }
  }

  override def moveThirdPoint(p3:TrendLine.Point)(view:ChartDecoratorView):Option[TrendLine] = {
    for {
      p1 <- recalcP1(view)
      p2 <- recalcP2(view)
      newRange1 <- view.pointRange(p1, p2)
      newRange2 <- view.pointRange(p2, p3)
    } yield {
      this.copy(from = p1, mid = p2, to = p3, range1 = newRange1, range2 = newRange2, isLock = false)
    }
  }

  /**
   * The pairings match altP1 to altP3: from and mid lean on each other through range1, and to
   * leans on mid through range2.
   */
  private def recalcP1(view:ChartDecoratorView):Option[TrendLine.Point] = {
    recalc(from, mid, range1)(view)
  }

  private def recalcP2(view:ChartDecoratorView):Option[TrendLine.Point] = {
    recalc(mid, from, range1)(view)
  }

  private def recalcP3(view:ChartDecoratorView):Option[TrendLine.Point] = {
    recalc(to, mid, range2)(view)
  }

  /**
   * Returns orig unchanged when its bar is on the chart. Otherwise the fallback's client x is
   * turned back into a time and offset, keeping orig's price, so the point refers to a bar that
   * exists.
   */
  private def recalc(orig:TrendLine.Point, alt:TrendLine.Point, range:Int)(view:ChartDecoratorView):Option[TrendLine.Point] = {
    view.pointToClientPos(orig).map(_ => orig).orElse(
      for {
        (x, _) <- tryAlternative(orig, alt, range)(view)
        (time, offset) = view.clientToTimeAndOffset(x)
      } yield orig.copy(time = time, ashiOffset = offset)
    )
  }

  private def tryAlternative(orig:TrendLine.Point, p:TrendLine.Point, range:Int)(view:ChartDecoratorView):Option[ChartDecoratorView.ClientPos] = {
    // Keeps orig's price but uses p's time with p's bar offset shifted by range (back for from, forward otherwise).
    view.pointToClientPos(orig.copy(time = p.time, ashiOffset = p.ashiOffset + (if (orig eq from) -range else range)))
  }
}
object FiboExpansion {
  private def getFiboValues(displayLevels:Seq[String]):Seq[Tuple2[Double, String]] = {
    displayLevels.map { v =>
      (v.toDouble / 100, v + "%")
    }
  }

  /**
   * Returns one (line, label, price) per level that survives the filters, in displayLevels order,
   * and an empty result unless exactly two segments are given. For example, with prices from 100,
   * mid 120 and to 110, level 61.8 gives 110 + 20 × 0.618 = 122.36. The y value is found the same
   * way from the segment end points.
   */
  def subLineEtc(lines:Seq[Line2D], from:TrendLine.Point, mid:TrendLine.Point, to:TrendLine.Point, displayLevels:Seq[String])(view:ChartDecoratorView):Seq[Tuple3[Line2D, String, Double]] = {
    if (lines.size != 2) {
      Seq.empty
    } else {
      getFiboValues(displayLevels).map { case (value, valueText) =>
        val _from = lines(0).getP1
        val _mid = lines(0).getP2
        // The third anchor is the end of the second segment.
        val _to = lines(1).getP2

        // Level lines start at whichever of from and mid is further left, clamped to 0, and run to
        // the view's right edge.
        val x = Math.max(0, Math.min(_from.getX, _mid.getX))
        val y = _to.getY + ((_mid.getY - _from.getY) * value)
        val price = to.price + ((mid.price - from.price) * value)

        (valueText, x, y, price)
      }.filter { case (_, x, _, _) =>
        // Drops levels whose start lies past the right edge, whose y is outside the view, or whose
        // price is NaN or outside the visible price range.
        x <= view.width
      }.filter { case (_, _, y, _) =>
        0 <= y && y <= view.height
      }.filter { case (_, _, _, price) =>
        // priceがnanは嫌だ
        !price.isNaN && view.priceMin <= price && price <= view.priceMax
      }.map { case (valueText, x, y, price) =>
        (new Line2D.Double(x, y, view.width, y), valueText, price)
      }
    }
  }

  /**
   * Suggests a third anchor from two client positions. x runs past mid by 38.2% of the horizontal
   * span, in the from-to-mid direction. y moves back from mid toward from by 38.2% of the vertical
   * difference. From (100,200) and mid (200,100) give x = 200 + 38.2 → 238 and y = 100 + 38.2 →
   * 138.
   */
  def getExpansionPoint(_from:ChartDecoratorView.ClientPos, _mid:ChartDecoratorView.ClientPos):ChartDecoratorView.ClientPos = {
    val expValue = 0.382
    val timeSpanSE = Math.abs(_mid._1 - _from._1) * expValue
    val x = if (_mid._1 >= _from._1) {
      _mid._1 + timeSpanSE
    } else {
      _mid._1 - timeSpanSE
    }

    val y = _mid._2 - ((_mid._2 - _from._2) * expValue)
    (x.toInt, y.toInt)
  }

  /**
   * Every level that can be chosen, as percentage strings read by getFiboValues; defaultLevels is
   * a subset of them.
   */
  val allLevels:Seq[String] = Seq(
    "0.0",
    "23.6",
    "38.2",
    "50.0",
    "61.8",
    "78.6",
    "100.0",
    "161.8",
    "261.8",
    "423.6"
  )

  val defaultLevels:Seq[String] = Seq(
    "0.0",
    "61.8",
    "100.0",
    "161.8"
  )
}
