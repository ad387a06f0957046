/*
 * Draws a chart trend line converted to one bar type: its segments, handle markers, price and time
 * labels at its points, an optional comment tooltip, and price-area labels for the two Fibonacci
 * kinds. TrendLineWrapper converts the original line once and sends hit tests to the converted
 * line. It keeps a rollover part and a selected flag; the four point-state methods derive marker
 * shapes from these, and isSelected combines those shapes. paint and paintComment read isSelected
 * to decide on labels, handles and comment offsets. Each painting method rebuilds segments from
 * the view it is given, and paint and paintComment return early when the segment count cannot fit
 * the shape.
 */
package chart.trendline

import java.awt.geom.{Point2D, AffineTransform}

import app.Fonts
import chart.{ChartUtil, ChartDecoratorView, Strokes}
import contents.CommentTimingType
import raptor.{RPipsAndAshiCountDisplay, RDecimal, RCPrice4}
import ui.{CommentTooltipPainter, Style, Border, UI}

import raptor.RCAshiType

object LinePaintable {

	/**
	 * Normal draws nothing, and Circle and Square fill a shape whose top-left corner is 2 pixels
	 * up and left of the point plus the offsets. With the default 5x5 size, a point at (100,50)
	 * fills pixels 98 to 102 across and 48 to 52 down, centred on the point.
	 */
	def paintPoint (g:UI.Graph, p:Point2D, state:PointState, h:Int = 5, w:Int = 5 , offsetX:Int = 0, offsetY:Int = 0) {
		state match {
			case PointState.Normal =>
			case PointState.Circle =>
				g.g2.fillOval(p.getX.toInt - 2 + offsetX, p.getY.toInt - 2 + offsetY, h, w)
			case PointState.Square =>
				g.g2.fillRect(p.getX.toInt - 2 + offsetX, p.getY.toInt - 2 + offsetY, h, w)
		}
	}
}

/**
 * selected is set from outside, and rollover is set through its setters; the point states and
 * isSelected are recomputed from both on every call, so nothing is cached between paints.
 */
case class TrendLineWrapper(origLine:TrendLine, ashiType:RCAshiType, var selected:Boolean = false) {
	import LinePaintable._

	/**
	 * Converted once at construction; every hit test and paint below uses this converted line,
	 * never origLine.
	 */
	val trendLine = origLine.as(ashiType)

	/**
	 * Hit testing uses the same converted line that paint draws, so hits match the painted
	 * geometry.
	 */
	def hitTest(x:Int, y:Int)(view:ChartDecoratorView) = trendLine.hitTest(x, y)(view)
	def hitPlace(x:Int, y:Int)(view:ChartDecoratorView) = trendLine.hitPlace(x, y)(view)
	def hitAny(x:Int, y:Int)(view:ChartDecoratorView) = trendLine.hitAny(x, y)(view)


	/**
	 * The part of the line under the pointer, or None when nothing is hovered.
	 */
	private[this] var _rollover:Option[HitPlace] =  None
	def rollover = _rollover
	def rollover_=(value:Option[HitPlace]) { _rollover = value }
	/**
	 * Convenience overload that wraps the part in Some and goes through the Option setter.
	 */
	def rollover_=(value:HitPlace) { rollover = Some(value) }

	// The hovered point is drawn as a circle; the other points as squares while hovered or selected
	def firstPointState = rollover match {
		// Any rollover turns every point non-Normal, so hovering one part shows all handles with
		// only the hovered one as a circle.
		case Some(HitPlace.FirstPoint) => PointState.Circle
		case Some(_) =>   PointState.Square
		case _ => if (selected) PointState.Square else PointState.Normal
	}
	def secondPointState = rollover match {
		case Some(HitPlace.SecondPoint) => PointState.Circle
		case Some(_) =>   PointState.Square
		case _ =>  if(selected) PointState.Square else PointState.Normal
	}
	/**
	 * The same rule as the first two points; the third and fourth are only painted for shapes that
	 * have them.
	 */
	def thirdPointState = rollover match {
		case Some(HitPlace.ThirdPoint) => PointState.Circle
		case Some(_) =>   PointState.Square
		case _ =>  if(selected) PointState.Square else PointState.Normal
	}
	def fourthPointState = rollover match {
		case Some(HitPlace.FourthPoint) => PointState.Circle
		case Some(_) =>   PointState.Square
		case _ =>  if(selected) PointState.Square else PointState.Normal
	}

	/**
	 * For every shape kind this reduces to rollover being set or selected being true, because all
	 * point states become non-Normal together in either case and are all Normal otherwise.
	 */
	def isSelected = {
		trendLine match {
			case _:ParallelChannel|_:RectangleLine =>
				firstPointState != PointState.Normal &&
				secondPointState != PointState.Normal &&
				thirdPointState != PointState.Normal &&
				fourthPointState != PointState.Normal
			case _:FiboExpansion =>
				firstPointState != PointState.Normal &&
					secondPointState != PointState.Normal &&
					thirdPointState != PointState.Normal
			case _ =>
				firstPointState != PointState.Normal &&
					secondPointState != PointState.Normal
		}
	}

	def paint(g:UI.Graph)(view:ChartDecoratorView) {
		import trendLine._

		// Draws a box of rows: the date, then the price, then each additional text, one font
		// height apart. The box width is the wider of the date and price plus 10, for example 60
		// and 40 give 70. When posLR is true the box ends at px, so px 300 gives startX 230;
		// otherwise it starts at px. The date comes from the pixel's bar coordinate and is empty
		// when no time maps there.
		def drawPointInfo(px:Int, py:Int, posLR:Boolean, a:TrendLine.Point, font:app.FontInfo, additionalTexts:Seq[String] = Nil) {
			val fm = view.tool.getFontMetrics(font)
			g.font = font
			val priceStr = RDecimal.fromDoubleByRound(a.price, view.cp.decimalEffectiveDigit).toString
			val ashiCoord = view.clientToAshiCoordinate(px)
			val newTime = view.chartModel.timeAxis.computeChartTimeBy(ashiCoord)
			val dateInfoStr = Option(newTime) map {ChartUtil.formatRDateTimeToChartDateFormat(_, view.chartAshiType)} getOrElse("")

			val maxStrWidth = view.tool.stringWidth(fm, dateInfoStr).max(view.tool.stringWidth(fm, priceStr)) + 10
			val startX = if(posLR) px - maxStrWidth else px

			g.draw(dateInfoStr, startX, py - fm.height, maxStrWidth, fm.height, Style.CENTER, Style.CENTER)
			g.draw(priceStr, startX, py, maxStrWidth, fm.height, Style.CENTER, Style.CENTER)
			// Extra rows begin one font height below the price row.
			var textH = py + fm.height
			for(text <- additionalTexts) {
				g.draw(text, startX, textH, maxStrWidth, fm.height, Style.CENTER, Style.CENTER)
				textH += fm.height
			}
		}

		// Unlike drawPointInfo, this takes the date from the point's own time shifted back by its
		// ashiOffset when the last raw bar is later than that. Otherwise it uses the pixel's time,
		// and on TICK charts it shows no date. Extra texts are not drawn here.
		def drawPointInfo2(px:Int, py:Int, chartHeight:Int, posLR:Boolean, a:TrendLine.Point, font:app.FontInfo) {
			val fm = view.tool.getFontMetrics(font)
			g.font = font
			val priceStr = RDecimal.fromDoubleByRound(a.price, view.cp.decimalEffectiveDigit).toString
			val ashiCoord = view.clientToAshiCoordinate(px)
			val newTime = if(view.chartAshiType == RCAshiType.TICK) {
				null
			} else {
				val pointTime = view.chartModel.timeAxis.offsetDateTimeBy(a.time, - a.ashiOffset)
				view.chartModel.mainChartData.rawData1.lastOption match {
					case Some(ashi:RCPrice4) if ashi.logTime > pointTime => pointTime
					case _ => view.chartModel.timeAxis.computeChartTimeBy(ashiCoord)
				}
			}
			val dateInfoStr = Option(newTime) map {ChartUtil.formatRDateTimeToChartDateFormat(_, view.chartAshiType)} getOrElse("")

			val maxStrWidth = view.tool.stringWidth(fm, dateInfoStr).max(view.tool.stringWidth(fm, priceStr)) + 10
			var startX = if(posLR) px - maxStrWidth else px

			// A box that would start left of 0 is moved to x 0 and sent one row down if two rows
			// fit below py, else one row up. An unmoved box near the top (py under one font
			// height) is pushed down one row. For example, a font height of 12 and py 5 give ypos
			// 17.
			val ypos = if (startX < 0) {
				startX = 0
				if(chartHeight - py > fm.height *2) py + fm.height else py - fm.height
			} else {
				if(py < fm.height) py + fm.height else py
			}

			g.draw(dateInfoStr, startX, ypos - fm.height, maxStrWidth, fm.height, Style.CENTER, Style.CENTER)
			g.draw(priceStr, startX, ypos, maxStrWidth, fm.height, Style.CENTER, Style.CENTER)
		}

		// ParallelChannel and FiboExpansion need exactly 2 segments and RectangleLine 4, since the
		// cases below index them directly. The isEmpty check protects lines.head and lines(0) for
		// the other kinds.
		val lines = trendLine.toLine2D(view)
		(trendLine, lines.size) match {
			case (_:ParallelChannel, x) if x != 2 => return
			case (_:RectangleLine, x) if x != 4 => return
			case (_:FiboExpansion, x) if x != 2 => return
			case _ =>
		}
		if (lines.isEmpty) return

		val setting = trendLine.lineSetting
		// Monochrome mode uses 80% of the mean RGB as a gray, for example (200,100,0) gives mean
		// 100 and gray (80,80,80).
		val color = if (view.monochromeMode) {
			val org = setting.color
			val gray = (org.getRed + org.getGreen + org.getBlue) / 3
			new java.awt.Color(gray * 4 / 5, gray * 4 / 5, gray * 4 / 5)
		} else {
			setting.color
		}
		g.color = color
		// The stroke is set on the Graphics2D and also passed to drawAllLines.
		g.g2.setStroke(setting.toStroke)
		trendLine.drawAllLines(g, view, setting.toStroke, false, false)

		trendLine match {
			// Cycle lines show labels while hovered or selected, without the isSelected check.
			// Each end label is drawn only when that end is at x 0 or more. The from label goes
			// left when the line runs right, keeping labels on the outer sides of the segment.
			case cycleLine:CycleLine if selected || _rollover.nonEmpty =>
				val line = lines.head
				val valueFont = view.design.crossLineFont
				cycleLine.drawSelectedText(g, view, cycleLine.from, line.getX1.toInt, line.getY1.toInt, line.getX1 < line.getX2)
				cycleLine.drawSelectedText(g, view, cycleLine.to, line.getX2.toInt, line.getY2.toInt, line.getX1 > line.getX2)
				if(0 <= line.getX1.toInt) {
					drawPointInfo(line.getX1.toInt, line.getY1.toInt, line.getX1 < line.getX2, cycleLine.from, valueFont)
					paintPoint(g, line.getP1, firstPointState)
				}
				if(0 <= line.getX2.toInt) {
					val additionalTexts = cycleLine.getAdditionalTexts(view, line)
					drawPointInfo(line.getX2.toInt, line.getY2.toInt, line.getX1 > line.getX2, cycleLine.to, valueFont, additionalTexts)
					paintPoint(g, line.getP2, secondPointState)
				}
			// The font key is "M" followed by the line's priceTextSize for FiboRetrace, and the
			// crosshair font for any other two-point line.
			case t:TwoPointLine if isSelected =>
				val line = lines(0)
				val valueFont = t match {
					case fr:FiboRetrace => Fonts(Symbol("M" + fr.priceTextSize))
					case _ => view.design.crossLineFont
				}
				drawPointInfo(line.getX1.toInt, line.getY1.toInt, line.getX1 < line.getX2, t.from, valueFont)
				drawPointInfo(line.getX2.toInt, line.getY2.toInt, line.getX1 > line.getX2, t.to, valueFont)
				paintPoint(g, line.getP1, firstPointState)
				paintPoint(g, line.getP2, secondPointState)
			// Labels both ends of the first line and only the start of the parallel line, which
			// gets the third handle.
			case parallel:ParallelChannel if isSelected =>
				val line1 = lines(0)
				val line2 = lines(1)
				drawPointInfo(line1.getX1.toInt, line1.getY1.toInt, line1.getX1 < line1.getX2, parallel.from, view.design.crossLineFont)
				drawPointInfo(line1.getX2.toInt, line1.getY2.toInt, line1.getX1 > line1.getX2, parallel.to, view.design.crossLineFont)
				drawPointInfo(line2.getX1.toInt, line2.getY1.toInt, line2.getX1 < line2.getX2, parallel.fromPara, view.design.crossLineFont)
				paintPoint(g, line1.getP1, firstPointState)
				paintPoint(g, line1.getP2, secondPointState)
				paintPoint(g, line2.getP1, thirdPointState)
			// This case has no guard, so every horizontal channel ends here; the selection check
			// is inside. The first line's right end is labelled with the from price at the to
			// time, because the line is flat.
			case h:HorizontalChannel =>
				val valuefont = Fonts(Symbol("M" + h.priceTextSize))
				if(isSelected) {
					val line1 = lines(0)
					val line2 = lines(1)
					drawPointInfo(line1.getX1.toInt, line1.getY1.toInt, line1.getX1 < line1.getX2, h.from, valuefont)
					drawPointInfo(line1.getX2.toInt, line1.getY2.toInt, line1.getX1 > line1.getX2, TrendLine.Point(h.to.time, h.from.price, h.to.ashiOffset), valuefont)
					drawPointInfo(line2.getX1.toInt, line2.getY1.toInt, line2.getX1 < line2.getX2, h.fromPara, valuefont)
					paintPoint(g, line1.getP1, firstPointState)
					paintPoint(g, line1.getP2, secondPointState)
					paintPoint(g, line2.getP1, thirdPointState)
				}
				// Prices are drawn right- and bottom-aligned in a box from x 0 and y -(width/2),
				// using integer division. A stroke width of 3 lifts them by 1 pixel. The box ends
				// at the line's right end when not extended, or at the price area's left edge
				// otherwise.
				if(isSelected || h.displayPrice == 1){
					val line1 = lines(0)
					val line2 = lines(1)

					val priceStr1 = RDecimal.fromDoubleByRound(h.from.price, view.cp.decimalEffectiveDigit).toString
					val priceStr2 = RDecimal.fromDoubleByRound(h.fromPara.price, view.cp.decimalEffectiveDigit).toString
					g.font = valuefont
					val extendType = h.lineSetting.extendType
					if (extendType == ExtendType.ExtendOff) {
						g.draw(priceStr1, 0, setting.width/2*(-1), math.max(line1.getX1, line1.getX2).toInt, line1.getY1.toInt, Style.RIGHT, Style.BOTTOM)
						g.draw(priceStr2, 0, setting.width/2*(-1), math.max(line2.getX1, line2.getX2).toInt, line2.getY1.toInt, Style.RIGHT, Style.BOTTOM)
					}else{
						g.draw(priceStr1, 0, setting.width/2*(-1), view.priceAreaLeft, line1.getY1.toInt, Style.RIGHT, Style.BOTTOM)
						g.draw(priceStr2, 0, setting.width/2*(-1), view.priceAreaLeft, line2.getY1.toInt, Style.RIGHT, Style.BOTTOM)
					}
				}
			// Labels from at the start of the first segment, mid at its end and to at the end of
			// the second segment, which gets the third handle.
			case expansion:FiboExpansion if isSelected =>
				val line1 = lines(0)
				val line2 = lines(1)
				val valueFont = expansion match {
					case fe:FiboExpansion => Fonts(Symbol("M" + fe.priceTextSize))
					case _ => view.design.crossLineFont
				}

				drawPointInfo(line1.getX1.toInt, line1.getY1.toInt, line1.getX1 < line1.getX2, expansion.from, valueFont)
				drawPointInfo(line1.getX2.toInt, line1.getY2.toInt, line1.getX1 > line1.getX2, expansion.mid, valueFont)
				drawPointInfo(line2.getX2.toInt, line2.getY2.toInt, line2.getX1 > line2.getX2, expansion.to, valueFont)
				paintPoint(g, line1.getP1, firstPointState)
				paintPoint(g, line1.getP2, secondPointState)
				paintPoint(g, line2.getP2, thirdPointState)
			// Shown when selected or when displayPrice is 1; the price sits at the right edge of
			// the plot, just above the line.
			case h:HorizontalLine if isSelected || h.displayPrice == 1 =>
				val line = lines(0)
				val priceStr = RDecimal.fromDoubleByRound(h.price, view.cp.decimalEffectiveDigit).toString
				val valuefont = Fonts(Symbol("M" + h.priceTextSize))
				g.font = valuefont
				g.draw(priceStr, 0, setting.width/2*(-1), view.priceAreaLeft, line.getY1.toInt, Style.RIGHT, Style.BOTTOM)
				paintPoint(g, line.getP1, firstPointState)
				paintPoint(g, line.getP2, secondPointState)
			// Only here is drawPointInfo2 used, with the view height for its vertical placement.
			// Only the from point gets a handle.
			case h:OneSideHorizontal if isSelected || h.displayPrice == 1 =>
				val line = lines.head
				val priceStr = RDecimal.fromDoubleByRound(h.from.price, view.cp.decimalEffectiveDigit).toString
				val valuefont = Fonts(Symbol("M" + h.priceTextSize))
				g.font = valuefont
				g.draw(priceStr, 0, setting.width/2*(-1), view.priceAreaLeft, line.getY1.toInt, Style.RIGHT, Style.BOTTOM)

				if (isSelected) {
					drawPointInfo2(line.getX1.toInt, line.getY1.toInt, view.height,  line.getX1 < line.getX2, h.from, valuefont)
				}
				paintPoint(g, line.getP1, firstPointState)
			// The date label is drawn at the top of the view, starting at the line's x, and is
			// skipped when no time maps to that x.
			case _:VerticalLine if isSelected =>
				val line = lines(0)
				g.font = view.design.crossLineFont
				val ashiCoord = view.clientToAshiCoordinate(line.getX1.toInt)
				val newTime = view.chartModel.timeAxis.computeChartTimeBy(ashiCoord)
				Option(newTime) foreach { newTime =>
					val dateInfoStr =  ChartUtil.formatRDateTimeToChartDateFormat(newTime, view.chartAshiType)
					val fm = view.tool.getFontMetrics(view.design.crossLineFont)
					val strWidth = view.tool.stringWidth(fm, dateInfoStr) + 10
					g.draw(dateInfoStr, line.getX1.toInt, 0, strWidth, fm.height, Style.CENTER, Style.CENTER)
				}
				paintPoint(g, line.getP1, firstPointState)
				paintPoint(g, line.getP2, secondPointState)
			// The four corners are the start points of the four segments. The second corner shows
			// the from price at the to time and the fourth the to price at the from time. Their
			// label sides follow the direction of the first and third segments.
			case h:RectangleLine if isSelected =>
				val valueFont = Fonts(Symbol(s"M${h.pipsAndAshiCountTextSize}"))
				val line1 = lines(0)
				val line2 = lines(1)
				val line3 = lines(2)
				val line4 = lines(3)
				drawPointInfo(line1.getX1.toInt, line1.getY1.toInt, line1.getX1 < line1.getX2, h.from, valueFont)
				drawPointInfo(line2.getX1.toInt, line2.getY1.toInt, line1.getX1 > line1.getX2, h.from.copy(time=h.to.time), valueFont)
				drawPointInfo(line3.getX1.toInt, line3.getY1.toInt, line3.getX1 < line3.getX2, h.to, valueFont)
				drawPointInfo(line4.getX1.toInt, line4.getY1.toInt, line3.getX1 > line3.getX2, h.to.copy(time=h.from.time), valueFont)
				paintPoint(g, line1.getP1, firstPointState)
				paintPoint(g, line2.getP1, secondPointState)
				paintPoint(g, line3.getP1, thirdPointState)
				paintPoint(g, line4.getP1, fourthPointState)
			case _ =>
		}
	}

	/**
	 * Applies the same segment-count guards as paint, then draws only when commentTiming is
	 * Always. Each shape kind picks a tooltip origin from commentLocation and may add a downward
	 * offset when selected. For example, a two-point line with Center from (100,200) to (300,100)
	 * and a 20-pixel tooltip height gives origin (200,140).
	 */
	def paintComment(g:UI.Graph)(view:ChartDecoratorView) {
		import trendLine._
		val lines = trendLine.toLine2D(view)
		(trendLine, lines.size) match {
			case (_:ParallelChannel, x) if x != 2 => return
			case (_:RectangleLine, x) if x != 4 => return
			case (_:FiboExpansion, x) if x != 2 => return
			case _ =>
		}
		if (lines.isEmpty) return

		if(trendLine.commentTiming == CommentTimingType.Always){
			// The crosshair font's point size is used as the label row height for offsets; the
			// horizontal channel replaces it with its own price font size.
			var fontHeight:Double = view.design.crossLineFont.font.getSize2D
			val painter = new CommentTooltipPainter(trendLine.comment, view.tool)
			painter.commentAttr = trendLine.commentAttr
			val size = painter.getPreferredSize
			val margin = 4

			trendLine match {
				case _:TwoPointLine =>
					val line0 = lines(0)
					var (x, y) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Start => (line0.getX1, line0.getY1 + margin)
						case TrendLineCommentLocationType.Center => ((line0.getX1 + line0.getX2) * 0.5, (line0.getY1 + line0.getY2) * 0.5 - size.height * 0.5)
						case TrendLineCommentLocationType.End => (line0.getX2, line0.getY2 + margin)
						case _ => (line0.getX1, line0.getY1 + margin)
					}
					// Start shifts down one font height when X1 >= X2, and End when X1 <= X2. In
					// those cases that end's label box extends rightward from the point over the
					// spot where the comment begins.
					var (dx, dy):(Double, Double) = if(isSelected){
						trendLine.commentLocation match {
							case TrendLineCommentLocationType.Start if line0.getX1 >= line0.getX2 => (0, fontHeight)
							case TrendLineCommentLocationType.End if line0.getX1 <= line0.getX2 => (0, fontHeight)
							case _ => (0, 0)
						}
					}else{
						(0, 0)
					}
					painter.transform = AffineTransform.getTranslateInstance(x + dx, y + dy)
				case _:ParallelChannel =>
					val line0 = lines(0)
					var (x, y) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Start => (line0.getX1, line0.getY1 + margin)
						case TrendLineCommentLocationType.Center => ((line0.getX1 + line0.getX2) * 0.5, (line0.getY1 + line0.getY2) * 0.5 - size.height * 0.5)
						case TrendLineCommentLocationType.End => (line0.getX2, line0.getY2 + margin)
						case _ => (line0.getX1, line0.getY1 + margin)
					}
					var (dx, dy):(Double, Double) = if(isSelected){
						trendLine.commentLocation match {
							case TrendLineCommentLocationType.Start if line0.getX1 >= line0.getX2 => (0, fontHeight)
							case TrendLineCommentLocationType.End if line0.getX1 <= line0.getX2 => (0, fontHeight)
							case _ => (0, 0)
						}
					}else{
						(0, 0)
					}
					painter.transform = AffineTransform.getTranslateInstance(x + dx, y + dy)
				case h:HorizontalChannel =>
					val line0 = lines(0)
					val valuefont = Fonts(Symbol("M" + h.priceTextSize))
					fontHeight = valuefont.font.getSize2D
					var (x, y) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Start => (line0.getX1, line0.getY1 + margin)
						case TrendLineCommentLocationType.Center => ((line0.getX1 + line0.getX2) * 0.5, line0.getY1 - size.height * 0.5)
						case TrendLineCommentLocationType.End => (line0.getX2, line0.getY2 + margin)
						case _ => (line0.getX1, line0.getY1 + margin)
					}
					var (dx, dy):(Double, Double) = if(isSelected){
						trendLine.commentLocation match {
							// When selected, Center moves the comment below the line, to the
							// line's y plus the font height plus the margin. The other locations
							// shift by one font height.
							case TrendLineCommentLocationType.Center => (0, fontHeight + size.height * 0.5 + margin)
							case _ => (0, fontHeight)
						}
					}else{
						(0, 0)
					}
					painter.transform = AffineTransform.getTranslateInstance(x + dx, y + dy)
				// No selection offset is applied here. The fallback uses the line's midpoint
				// without subtracting half the tooltip width, unlike Center.
				case _:HorizontalLine =>
					val line0 = lines(0)
					var (x, y) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Left => (line0.getX1 + margin, line0.getY1 + margin)
						case TrendLineCommentLocationType.Center => ((line0.getX1 + line0.getX2) * 0.5 - size.width * 0.5, line0.getY1 + size.height * 0.5 + margin)
						case TrendLineCommentLocationType.Right => (line0.getX2 - margin - size.width, line0.getY2 + margin)
						case _ => ((line0.getX1 + line0.getX2) * 0.5, line0.getY1 + margin)
					}
					painter.transform = AffineTransform.getTranslateInstance(x, y)
				case _:OneSideHorizontal =>
					val line0 = lines.head
					var (x, y) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Start => (line0.getX1 + margin, line0.getY1 + margin)
						case TrendLineCommentLocationType.Center => ((line0.getX1 + line0.getX2) * 0.5 - size.width * 0.5, line0.getY1 + margin)
						case TrendLineCommentLocationType.End => (line0.getX2 - margin - size.width, line0.getY2 + margin)
						case _ => ((line0.getX1 + line0.getX2) * 0.5, line0.getY1 + margin)
					}
					painter.transform = AffineTransform.getTranslateInstance(x, y)
				// Any location other than Top or Bottom is treated like Center; only Top shifts
				// down when selected.
				case _:VerticalLine =>
					val line0 = lines(0)
					var (x, y) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Top => (line0.getX1 + margin, line0.getY1 + margin)
						case TrendLineCommentLocationType.Center => (line0.getX1 + margin, (line0.getY1 + line0.getY2) * 0.5 - size.height * 0.5)
						case TrendLineCommentLocationType.Bottom => (line0.getX1 + margin, line0.getY2 - margin - size.height)
						case _ => (line0.getX1 + margin, (line0.getY1 + line0.getY2) * 0.5 - size.height * 0.5)
					}
					val (dx, dy):(Double, Double) = if(isSelected){
						trendLine.commentLocation match {
							case TrendLineCommentLocationType.Top => (0, fontHeight)
							case _ => (0, 0)
						}
					}else{
						(0, 0)
					}
					painter.transform = AffineTransform.getTranslateInstance(x + dx, y + dy)
				// The comment sits below the bounding box of all eight segment endpoints. Start
				// places it left of the box, and End or any other location places it right of the
				// box.
				case h:RectangleLine =>
					val line0 = lines(0)
					val line1 = lines(1)
					val line2 = lines(2)
					val line3 = lines(3)
					val seqX = Seq(line0.getX1, line0.getX2,line1.getX1, line1.getX2,line2.getX1, line2.getX2,line3.getX1, line3.getX2)
					val seqY = Seq(line0.getY1, line0.getY2,line1.getY1, line1.getY2,line2.getY1, line2.getY2,line3.getY1, line3.getY2)
					val minX = seqX.min
					val maxX = seqX.max
					val maxY = seqY.max
					var (x, y) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Start => (minX - margin - size.width, maxY + margin)
						case TrendLineCommentLocationType.Center => ((minX + maxX) * 0.5 - size.width * 0.5, maxY + margin)
						case TrendLineCommentLocationType.End => (maxX + margin, maxY + margin)
						case _ => (maxX + margin, maxY + margin)
					}
					// Center always shifts by a multiple of the font height set by the
					// pips-and-bar-count display mode, whether or not the shape is selected. For
					// example, a font height of 12 with CENTER shifts it 24 pixels down.
					val (dx, dy):(Double, Double) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Start => if(isSelected) (0,  fontHeight) else (0, 0)
						case TrendLineCommentLocationType.Center => h.pipsAndAshiCountDisplay match {
							case RPipsAndAshiCountDisplay.TOP_OR_BOTTOM =>(0 , fontHeight * 3.5)
							case RPipsAndAshiCountDisplay.END =>(0 , fontHeight * 3.5)
							case RPipsAndAshiCountDisplay.CENTER =>(0 , fontHeight * 2)
							case RPipsAndAshiCountDisplay.NOTHING =>(0 , fontHeight)
						}
						case TrendLineCommentLocationType.End => if(isSelected) (0,  fontHeight) else (0, 0)
						case _ => (0, 0)
					}
					painter.transform = AffineTransform.getTranslateInstance(x + dx, y + dy)
				// Middle anchors the comment at the end of the first segment, and End at the end
				// of the second.
				case _:FiboExpansion =>
					val line0 = lines(0)
					val line1 = lines(1)
					var (x, y) = trendLine.commentLocation match {
						case TrendLineCommentLocationType.Start => (line0.getX1, line0.getY1 + margin)
						case TrendLineCommentLocationType.Middle => (line0.getX2, line0.getY2 + margin)
						case TrendLineCommentLocationType.End => (line1.getX2, line1.getY2 + margin)
						case _ => (line0.getX1, line0.getY1 + margin)
					}
					var (dx, dy):(Double, Double) = if(isSelected){
						trendLine.commentLocation match {
							case TrendLineCommentLocationType.Start if line0.getX1 >= line0.getX2 => (0, fontHeight)
							case TrendLineCommentLocationType.Middle if line0.getX1 <= line0.getX2 => (0, fontHeight)
							case TrendLineCommentLocationType.End if line1.getX1 <= line1.getX2 => (0, fontHeight)
							case _ => (0, 0)
						}
					}else{
						(0, 0)
					}
					painter.transform = AffineTransform.getTranslateInstance(x + dx, y + dy)
			}
			// Resets to a solid stroke so the tooltip outline is not drawn with the line's stroke,
			// which was set in paint.
			g.g2.setStroke(Strokes.getBasicStroke(Strokes.SOLID_STROKE))
			painter.paintComponent(g.g2, "")
		}
	}

	/**
	 * Only FiboExpansion and FiboRetrace draw anything in the price area; every other kind is
	 * ignored here.
	 */
	def paintPriceArea(g:UI.Graph, margin:Border, isPrint:Boolean)(view:ChartDecoratorView) {
		val trendLine = this.trendLine
		import trendLine._
		trendLine match {
			case f:FiboExpansion =>f.drawPriceArea(g, margin, isPrint, view)
			case f:FiboRetrace => f.drawPriceArea(g, margin, isPrint, view)
			case _ =>
		}
	}
}

/**
 * Sealed, so the matches on these three shapes, as in paintPoint, are checked for exhaustiveness.
 */
sealed abstract class PointState
object PointState {
	case object Normal extends PointState
	case object Circle extends PointState
	case object Square extends PointState
}
