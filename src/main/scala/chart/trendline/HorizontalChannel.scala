/*
 * Models a horizontal channel: a main horizontal line at one price between two bar positions, and
 * a parallel line at a second price with the same pixel length, starting at its own bar position.
 * Points are stored as time plus bar offset and turned into client pixels through
 * ChartDecoratorView. When a point has no pixel position, it is placed relative to another point
 * using the stored bar counts range, range2 and range3. Each edit returns a new instance via copy
 * and recomputes those counts so the fallback stays consistent, and every move method clears
 * isLock. Detail settings round-trip through the string-keyed map built by getDetailSetting and
 * read by detailSettingChanged.
 */
package chart.trendline

import java.awt.geom.Line2D

import chart.ChartCommonData
import chart.ChartDecoratorView
import raptor.RCAshiType
import raptor.RDateTime
import raptor.RTrendLineChartDisplayPolicy
import ui.Geom
import java.awt.Stroke
import ui.UI
import scala.collection.mutable.{Map => MMap}
import scala.collection.immutable.{Map => IMap}
import app.CommentAttr
import contents.CommentTimingType

/**
 *	range		from-to間のサイズ
 *	range2		fromPara-from間のサイズ
 *	range3		fromPara-to間のサイズ
 */
case class HorizontalChannel(
		override val ashiType:RCAshiType, 
		override val displayChartPolicy:RTrendLineChartDisplayPolicy, 
		override val displayTab:Set[Int], 
		override val displayChart:IMap[Int, Set[Int]], 
		override val lineSettingAll:LineSetting, 
		override val lineSettings:IMap[RCAshiType, LineSetting], 
		override val displayAllAshi:Boolean, 
		override val displayAshi:Set[RCAshiType], 
		from:TrendLine.Point, 
		to:TrendLine.TimeAxisPoint, 
		fromPara:TrendLine.Point, 
		range:Int, 
		range2:Option[Int], 
		range3:Option[Int], 
		override val isLock:Boolean = false,
		displayPrice:Int, priceTextSize:Int,
		override val comment:String = "", 
		override val commentTiming:CommentTimingType = CommentTimingType.MouseOver, 
		override val commentLocation:TrendLineCommentLocationType = TrendLineCommentLocationType.Start, 
		override val commentAttr:CommentAttr 
			= CommentAttr.tooltipInstance
		)extends TrendLine(TrendLineType.HORIZONTAL_CHANNEL){
	import TrendLine._
	
	/**
	 * The second end of the main line: to's time and offset with from's price, because to itself
	 * carries no price. A fresh Point is built on every call, so it is never reference-equal to
	 * from.
	 */
	def toPoint = Point(to.time, from.price, to.ashiOffset)
	
	/**
	 * Rescales every bar-based quantity by the ratio between the current and new bar types, so the
	 * drawing spans the same real time. For example, a ratio of 0.5 turns range 40 into 20, with
	 * fractions truncated by toInt.
	 */
	override def as(newAshiType:RCAshiType):TrendLine = {
		val ratio = ChartCommonData.ratio(ashiType, newAshiType)
		copy(ashiType = newAshiType, from = from * ratio, 
				to = to * ratio, fromPara = fromPara * ratio, range = (range * ratio).toInt, 
				range2 = range2.map(rg => (rg * ratio).toInt), 
				range3 = range3.map(rg => (rg * ratio).toInt))
	}
	override def setIsLock(isLock:Boolean):TrendLine = copy(isLock = isLock)
	
	/**
	 * Yields exactly two segments (main line, then parallel line) when all three x positions
	 * resolve, and an empty Seq otherwise. Both lines use the main line's pixel width.
	 */
	override def toLine2D(view:ChartDecoratorView):Seq[Line2D] = {
		// A fresh Point rather than from, so the reference check in clientXOfPoint treats it as
		// the to side and adds range instead of subtracting it.
		val tmpTo = TrendLine.Point(to.time, from.price, to.ashiOffset)
		val fromX = clientXOfPoint(from, tmpTo, view)
		val toX = clientXOfPoint(tmpTo, from, view)
		// The parallel line's start falls back first on range2 bars from from, then on range3 bars
		// from the main line's end.
		val fromParaX = firstAvailableClientX(fromPara, from, tmpTo, view)
		
		(fromX, toX, fromParaX) match {
		case (Some(fx), Some(tx), Some(px))=> {
				val fromToY = view.priceToClientPosYF(from.price)//価格(pips)→ViewのPixel座標
				val fromToParaY = view.priceToClientPosYF(fromPara.price)

				// Example: fx=100, tx=250 and px=120 give dx=150, so the parallel segment runs
				// from x=120 to x=270.
				val dx = tx - fx
				val toParaX = px + dx
				Seq(new Line2D.Double(fx, fromToY, tx, fromToY),
						new Line2D.Double(px, fromToParaY, toParaX, fromToParaY))
			}
		case _ => Seq()
		}
	}
	
	/**
	 * Each segment is extended according to the line setting's extendType and clipped to the view
	 * rectangle before drawing; an empty toLine2D result draws nothing.
	 */
	override def drawAllLines(g:UI.Graph, view:ChartDecoratorView, mainLineStroke:Stroke, 
			isEditting:Boolean, isGhost:Boolean):Unit = {
		val lines = toLine2D(view)
		lines.foreach{line =>
			val s = StraightLine.createInfiniteLine2D(line, view, lineSetting.extendType)
			Geom.clipLineByRect(s, view.width, view.height).foreach(g.g2.draw)
		}
	}
	
	/**
	 * This places orig at p's time, shifted by range bars (back for from, forward otherwise), and keeps orig's price. It is used
	 * when orig itself has no client position.
	 */
	private def tryAlternative(orig:TrendLine.Point, p:TrendLine.Point, range:Int, 
			view:ChartDecoratorView):Option[(Int, Int)] = {
		// Reference equality (eq) decides the direction, so only the very from instance is shifted
		// backward; a copied Point with the same values would be shifted forward.
		view.pointToClientPos(orig.copy(time = p.time, ashiOffset = p.ashiOffset + (if (orig eq from) -range else range)))
	}
	/**
	 * Client position of from, or of the bar range bars before toPoint, keeping from's price.
	 */
	def altP1(view:ChartDecoratorView):Option[(Int, Int)] = {
		view.pointToClientPos(from).orElse{
			tryAlternative(from, toPoint, range, view)
		}
	}
	/**
	 * Client position of the main line's end, or of the bar range bars after from.
	 */
	def altP2(view:ChartDecoratorView):Option[(Int, Int)] = {
		view.pointToClientPos(toPoint).orElse{
			tryAlternative(toPoint, from, range, view)
		}
	}
	/**
	 * Client position of fromPara; on failure, tries range2 bars after from, then range3 bars
	 * after toPoint. It is None if both counts are missing or neither placement resolves.
	 */
	def altP3(view:ChartDecoratorView):Option[(Int, Int)] = {
		view.pointToClientPos(fromPara).orElse{
			range2.flatMap{rg => tryAlternative(fromPara, from, rg, view)}
		}.orElse{
			range3.flatMap{rg => tryAlternative(fromPara, toPoint, rg, view)}
		}
	}
	/**
	 * Returns orig unchanged when it is visible. Otherwise it returns orig with its time and
	 * offset taken from the fallback pixel x, with the price kept. This turns a placement used
	 * only for drawing into a stored position.
	 */
	private def recalc(orig:TrendLine.Point, alt:TrendLine.Point, range:Int, view:ChartDecoratorView):Option[TrendLine.Point] = {
		view.pointToClientPos(orig).map{xy => 
			orig
		}.orElse{
			tryAlternative(orig, alt, range, view).map{case (x, y) =>
				val timeAndOffset = view.clientToTimeAndOffset(x)
				orig.copy(time = timeAndOffset._1, ashiOffset = timeAndOffset._2)
			}
		}
	}
	private def recalcP1(view:ChartDecoratorView):Option[TrendLine.Point] = recalc(from, toPoint, range, view)
	/**
	 * Recomputed as a full Point through toPoint, then reduced to a TimeAxisPoint because to
	 * stores no price.
	 */
	private def recalcP2(view:ChartDecoratorView):Option[TrendLine.TimeAxisPoint] = {
		recalc(toPoint, from, range, view).map(TrendLine.TimeAxisPoint.fromPoint(_))
	}
	/**
	 * Same fallback order as altP3: range2 relative to from first, then range3 relative to
	 * toPoint.
	 */
	private def recalcP3(view:ChartDecoratorView):Option[TrendLine.Point] = {
		view.pointToClientPos(fromPara).map{xy => 
			fromPara
		}.orElse{
			range2.flatMap{rg => recalc(fromPara, from, rg, view)}.orElse{
				range3.flatMap{rg => recalc(fromPara, toPoint, rg, view)}
			}
		}
	}
	
	/**
	 * Same extended segments as drawAllLines, but not clipped to the view.
	 */
	override def allLines(view:ChartDecoratorView):Seq[Line2D] = toLine2D(view).map{line =>
		StraightLine.createInfiniteLine2D(line, view, lineSetting.extendType)
	}
	/**
	 * The parallel line is tested first, so where the two lines overlap (equal prices) a hit
	 * counts as the parallel line. Point handles are tested by stroking a zero-length segment, so
	 * the hit area is the hit-test stroke's shape around that point.
	 */
	override def hitPlace(x:Int, y:Int)(view:ChartDecoratorView):Option[HitPlace] = {
		val lines = toLine2D(view)
		// toLine2D returns either both segments or none; with none there is nothing to hit.
		if (lines.size != 2) return None
		val line1 = lines(0)
		val line2 = lines(1)
		if (TrendLine.hitTestStroke.createStrokedShape(
				StraightLine.createInfiniteLine2D(line2, view, lineSetting.extendType)).contains(x, y)) {
			// TODO 水平チャネルラインの場合、↑or↓カーソルにしたい
			if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(
					line2.getP1, line2.getP1)).contains(x, y)) {
				// Only the parallel line's start point is a handle; its end point counts as the
				// body.
				Some(HitPlace.ThirdPoint)
			} else {
				// A hit anywhere else on the extended parallel line.
				Some(HitPlace.LineBodyHorizontalParallel)
			}
		} else if (TrendLine.hitTestStroke.createStrokedShape(
				StraightLine.createInfiniteLine2D(line1, view, lineSetting.extendType)).contains(x, y)) {
			if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(
					line1.getP1, line1.getP1)).contains(x, y)) {
				// Main line handles: its start is from and its end is to.
				Some(HitPlace.FirstPoint)
			} else if (TrendLine.hitTestStroke.createStrokedShape(new Line2D.Double(
					line1.getP2, line1.getP2)).contains(x, y)) {
				Some(HitPlace.SecondPoint)
			} else {
				Some(HitPlace.LineBody)
			}
		} else {
			None
		}
	}
	
	/**
	 * With displayAllAshi the shared setting is replaced. Otherwise only the entry for the current
	 * ashiType is added or overwritten, and other bar types keep their settings.
	 */
	override def settingChanged(setting:LineSetting):TrendLine = {
		if (displayAllAshi) {
			// 全足種別設定変更
			copy(lineSettingAll = setting)
		} else {
			// 特定足種別設定変更
			val t = MMap[RCAshiType, LineSetting]() ++ lineSettings
			t(ashiType) = setting
			copy(lineSettings = t.toMap)
		}
	}
	override def detailSettingChanged(setting:IMap[String, Any])(view:ChartDecoratorView):TrendLine = {
		// Map.apply throws when a key is absent and each cast throws on a wrong type, so the map
		// must hold every key read here. getDetailSetting supplies all of them except
		// isChangeDateTime.
		val isChangeTime = setting("isChangeDateTime").asInstanceOf[Boolean]
		val newDisplayPrice = setting("displayPrice").asInstanceOf[Int]
		val newPriceTextSize = setting("priceTextSize").asInstanceOf[Int]
		val newDisplayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
		val newDisplayTab = setting("displayTab").asInstanceOf[Set[Int]]
		val newDisplayChart = setting("displayChart").asInstanceOf[IMap[Int, Set[Int]]]
		val newDisplayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
		val newDisplayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
		val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
		val newLineSettings = setting("lineSettings").asInstanceOf[IMap[RCAshiType, LineSetting]]
		
		val fromPrice = setting("fromPrice").asInstanceOf[Double]
		val fromParaPrice = setting("fromParaPrice").asInstanceOf[Double]
		
		val _isLock = setting("isLock").asInstanceOf[Boolean]
		val _comment = setting("comment").asInstanceOf[String]
		val _commentTiming = setting("commentTiming").asInstanceOf[CommentTimingType]
		val _commentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType]
		val _commentAttr = setting("commentAttr").asInstanceOf[CommentAttr]

		// With isChangeDateTime the three times are re-resolved on the time axis and the offsets
		// returned there are negated before storing. Otherwise the times are kept and only the two
		// prices change.
		val (newFrom, newTo, newFromPara) = if (isChangeTime) {
			val fromTime = setting("fromTime").asInstanceOf[RDateTime]
			val toTime = setting("toTime").asInstanceOf[RDateTime]
			val fromParaTime = setting("fromParaTime").asInstanceOf[RDateTime]
			val newFromTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(fromTime)
			val newToTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(toTime)
			val newFromParaTimeAndOffset = view.chartModel.timeAxis.computeTimeAndOffset(fromParaTime)
			// Any unresolvable time makes the whole edit return null instead of a line.
			if (newFromTimeAndOffset == null || newToTimeAndOffset == null || newFromParaTimeAndOffset == null) {
				return null
			}
			
			(Point(newFromTimeAndOffset._1, fromPrice, newFromTimeAndOffset._2 * -1), 
					TimeAxisPoint(newToTimeAndOffset._1, newToTimeAndOffset._2 * -1), 
					Point(newFromParaTimeAndOffset._1, fromParaPrice, newFromParaTimeAndOffset._2 * -1))
		} else {
			(Point(from.time, fromPrice, from.ashiOffset), 
					TimeAxisPoint(to.time, to.ashiOffset), 
					Point(fromPara.time, fromParaPrice, fromPara.ashiOffset))
		}

		// Bar counts are recomputed from the new points; a count pointRange cannot compute is
		// stored as 0, and range2 and range3 always end up as Some.
		val newRange = view.pointRange(newFrom, newTo).getOrElse(0)
		val newRange2 = view.pointRange(newFrom, newFromPara).getOrElse(0)
		val newRange3 = view.pointRange(newTo, newFromPara).getOrElse(0)

		copy(displayChartPolicy = newDisplayChartPolicy, 
				displayTab = newDisplayTab, displayChart = newDisplayChart, 
				lineSettingAll = newLineSettingAll, lineSettings = newLineSettings, 
				displayAllAshi = newDisplayAllAshi, 
				displayAshi = newDisplayAshi, 
				from = newFrom, to = newTo, fromPara = newFromPara, 
				range = newRange, range2 = Some(newRange2), range3 = Some(newRange3), 
				isLock = _isLock, 
				displayPrice = newDisplayPrice, priceTextSize = newPriceTextSize, 
				comment = _comment, commentTiming = _commentTiming, commentLocation = _commentLocation, 
				commentAttr = _commentAttr
				)
	}
	/**
	 * Returns null if any of the three points is missing from the time axis or has no chart time.
	 * Otherwise it returns the map that detailSettingChanged reads back, with prices taken from
	 * from and fromPara.
	 */
	override def getDetailSetting(view:ChartDecoratorView):IMap[String, Any] = {
		val fromCoord = view.chartModel.findAshiCoordinate(from.time, from.ashiOffset)
		val toCoord = view.chartModel.findAshiCoordinate(to.time, to.ashiOffset)
		val fromParaCoord = view.chartModel.findAshiCoordinate(fromPara.time, fromPara.ashiOffset)
		if (!fromCoord.isDefined || !toCoord.isDefined || !fromParaCoord.isDefined) {
			// from, to, fromParaのどれかが時間軸上に見つからない場合は表示しない
			return null
		}
		val fromTime = view.chartModel.timeAxis.computeChartTimeBy(fromCoord.get)
		val toTime = view.chartModel.timeAxis.computeChartTimeBy(toCoord.get)
		val fromParaTime = view.chartModel.timeAxis.computeChartTimeBy(fromParaCoord.get)
		if (fromTime == null || toTime == null || fromParaTime == null) {
			// from, to, fromParaのどれかが時間軸上に見つからない場合は表示しない
			return null
		}
		IMap[String, Any]("fromTime"->fromTime, "toTime"->toTime, 
				"fromPrice"->from.price, "fromParaTime"->fromParaTime, "fromParaPrice"->fromPara.price, 
				"displayPrice"->displayPrice, "priceTextSize"->priceTextSize, 
				"displayChartPolicy"->displayChartPolicy, 
				"displayTab"->displayTab, "displayChart"->displayChart, 
				"displayAllAshi"->displayAllAshi, "displayAshi"->displayAshi, 
				"lineSettingAll"->lineSettingAll, "lineSettings"->lineSettings, 
				"isLock"->isLock, "comment"->comment, 
				"commentTiming"->commentTiming, 
				"commentLocation"->commentLocation, 
				"commentAttr"->commentAttr)
	}
	
	/**
	 * Pixel positions come from the alt* fallbacks, so off-screen points can still be moved, and
	 * the result is None if any of them fails. Positions are shifted by subtracting dx and dy: for
	 * example, p1=(100,50) with dx=10, dy=-5 becomes (90,55).
	 */
	override def move(dx:Int, dy:Int)(view:ChartDecoratorView):Option[TrendLine] = {
		altP1(view).flatMap{p1 =>
			altP2(view).flatMap{p2 =>
				altP3(view).map{p3 =>
					val _p1 = (p1._1 - dx, p1._2 - dy)
					// The end takes the moved start's y, so the main line stays horizontal.
					val _p2 = (p2._1 - dx, _p1._2)
					val _p3 = (p3._1 - dx, p3._2 - dy)
					val (newFrom, newTo, newRange) = view.clientToPointAndRange(_p1, _p2)
					val newFromPara = view.clientToPoint(_p3)
					val (_, _, newRange2) = view.clientToPointAndRange(_p1, _p3)
					val (_, _, newRange3) = view.clientToPointAndRange(_p2, _p3)
					copy(from = newFrom, to = TrendLine.TimeAxisPoint.fromPoint(newTo), 
							fromPara = newFromPara, range = newRange, 
							range2 = Some(newRange2), range3 = Some(newRange3), 
							isLock = false)
				}
			}
		}
	}
	
	/**
	 * Moves only the parallel line; from and to stay put and only the two bar counts tied to
	 * fromPara are recomputed from the unmoved pixel positions.
	 */
	def moveParallel(dx:Int, dy:Int, view:ChartDecoratorView):Option[TrendLine] = {
		altP1(view).flatMap{p1 =>
			altP2(view).flatMap{p2 =>
				altP3(view).map{p3 =>
					val _p3 = (p3._1 - dx, p3._2 - dy)
					val newFromPara = view.clientToPoint(_p3)
					val (_, _, newRange2) = view.clientToPointAndRange(p1, _p3)
					val (_, _, newRange3) = view.clientToPointAndRange(p2, _p3)
					
					copy(fromPara = newFromPara, 
							range2 = Some(newRange2), range3 = Some(newRange3), 
							isLock = false)
				}
			}
		}
	}
	
	/**
	 * Left(dx) shifts all three points in time; Right(dy) moves from and fromPara by price but
	 * leaves to, which has no price. A failed move of to falls back to the unmoved point, while a
	 * failure for from or fromPara, or any pointRange, makes the result None.
	 */
	override def moveWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = {
		for(
			newFrom <- recalcP1(view).flatMap{_.move(either)(view)};
			newTo <- recalcP2(view).map{p =>
					either match {
					case Left(dx) => p.move(dx)(view).getOrElse(p)
					case Right(dy) => p
					}
				};
			newFromPara <- recalcP3(view).flatMap{_.move(either)(view)};
			newRange <- view.pointRange(newFrom, newTo);
			newRange2 <- view.pointRange(newFrom, newFromPara);
			newRange3 <- view.pointRange(newTo, newFromPara)
		) yield {
			copy(from = newFrom, to = newTo, fromPara = newFromPara, 
					range = newRange, range2 = Some(newRange2), 
					range3 = Some(newRange3), isLock = false)
		}
	}
	
	/**
	 * Only fromPara is moved; the stored bar counts are copied unchanged.
	 */
	def moveParallelWithShift(either:Either[Int, Int], view:ChartDecoratorView):Option[TrendLine] = {
		recalcP3(view).flatMap(_.move(either)(view)).map{newFromPara =>
			copy(fromPara = newFromPara, isLock = false)
		}
	}
	
	/**
	 * Moves from by one shift step, rebuilds to and fromPara from their fallbacks, and recomputes
	 * all three bar counts. Any unresolved step gives None.
	 */
	override def moveFirstPointWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = {
		for(
			p1 <- recalcP1(view).flatMap{_.move(either)(view)};
			p2 <- recalcP2(view);
			p3 <- recalcP3(view);
			newRange <- view.pointRange(p1, p2);
			newRange2 <- view.pointRange(p1, p3);
			newRange3 <- view.pointRange(p2, p3)
		) yield {
			copy(from = p1, to = p2, fromPara = p3, 
					range = newRange, range2 = Some(newRange2), 
					range3 = Some(newRange3), 
					isLock = false)
		}
	}
	
	/**
	 * Same as moveFirstPointWithShift, but the shift step is applied to fromPara instead.
	 */
	override def moveThirdPointWithShift(either:Either[Int, Int])(view:ChartDecoratorView):Option[TrendLine] = {
		for(
			p1 <- recalcP1(view);
			p2 <- recalcP2(view);
			p3 <- recalcP3(view).flatMap{_.move(either)(view)};
			newRange <- view.pointRange(p1, p2);
			newRange2 <- view.pointRange(p1, p3);
			newRange3 <- view.pointRange(p2, p3)
		) yield {
			copy(from = p1, to = p2, fromPara = p3, 
					range = newRange, range2 = Some(newRange2), 
					range3 = Some(newRange3), 
					isLock = false)
		}
	}
	
	/**
	 * The caller supplies the new from; the other two points are resolved through recalc and all
	 * three counts must be computable.
	 */
	override def moveFirstPoint(p1:TrendLine.Point)(view:ChartDecoratorView):Option[TrendLine] = {
		for(
			p2 <- recalcP2(view);
			p3 <- recalcP3(view);
			newRange <- view.pointRange(p1, p2);
			newRange2 <- view.pointRange(p1, p3);
			newRange3 <- view.pointRange(p2, p3)
		) yield {
			copy(from = p1, to = p2, fromPara = p3, 
					range = newRange, range2 = Some(newRange2), 
					range3 = Some(newRange3), 
					isLock = false)
		}
	}
	/**
	 * The given point's price is dropped when stored as to. range2 is kept, and range3 is set
	 * straight from pointRange, so it becomes None rather than failing the move when it cannot be
	 * computed.
	 */
	override def moveSecondPoint(p2:TrendLine.Point)(view:ChartDecoratorView):Option[TrendLine] = {
		for(
			p1 <- recalcP1(view);
			p3 <- recalcP3(view);
			newRange <- view.pointRange(p1, p2)
		) yield {
			copy(from = p1, to = TrendLine.TimeAxisPoint.fromPoint(p2), fromPara = p3, 
					range = newRange, 
					range3 = view.pointRange(p2, p3), 
					isLock = false)
		}
	}
	/**
	 * range (from to to) is kept, since neither end of the main line changes.
	 */
	override def moveThirdPoint(p3:TrendLine.Point)(view:ChartDecoratorView):Option[TrendLine] = {
		for(
			p1 <- recalcP1(view);
			p2 <- recalcP2(view);
			newRange2 <- view.pointRange(p1, p3);
			newRange3 <- view.pointRange(p2, p3)
		) yield {
			copy(from = p1, to = p2, fromPara = p3, 
					range2 = Some(newRange2), range3 = Some(newRange3), 
					isLock = false)
		}
	}
	/**
	 * Pixel x of orig, or, if it has none, of the bar range bars before p (when orig is from) or
	 * after p, looked up through the chart model's coordinates.
	 */
	private def clientXOfPoint(orig:TrendLine.Point, p:TrendLine.Point, view:ChartDecoratorView):Option[Int] = {
		view.toClientPosX(orig.time, orig.ashiOffset).orElse{
			val point = orig.copy(time = p.time, ashiOffset = p.ashiOffset + (if (orig eq from) -range else range))
			view.chartModel.findAshiCoordinate(point.time, point.ashiOffset).map{coord =>
				view.ashiCoordinateToClientPosX(coord)
			}
		}
	}
	/**
	 * Unlike clientXOfPoint, both fallbacks add their count, measuring forward from p1 with range2
	 * and then from p2 with range3.
	 */
	private def firstAvailableClientX(orig:TrendLine.Point, p1:TrendLine.Point, p2:TrendLine.Point, 
			view:ChartDecoratorView):Option[Int] = {
		view.toClientPosX(orig.time, orig.ashiOffset).orElse{
			range2.flatMap{rg =>
				val point = orig.copy(time = p1.time, ashiOffset = p1.ashiOffset + rg)
				view.chartModel.findAshiCoordinate(point.time, point.ashiOffset).map{coord =>
					view.ashiCoordinateToClientPosX(coord)
				}
			}
		}.orElse{
			range3.flatMap{rg =>
				val point = orig.copy(time = p2.time, ashiOffset = p2.ashiOffset + rg)
				view.chartModel.findAshiCoordinate(point.time, point.ashiOffset).map{coord =>
					view.ashiCoordinateToClientPosX(coord)
				}
			}
		}
	}
}

object HorizontalChannel{
	/**
	 * Suggests the end of a new channel's main line: same y as the start, shifted right by a
	 * quarter of the view width clamped to 10..300. For example, width 800 gives +200, width 2000
	 * gives +300, and width 20 gives +10.
	 */
	def getEndPos(_from:(Int,Int), view:ChartDecoratorView):(Int, Int) = {
		// fromは決まっているので+αの座標を適正化してtoとする
		val width = 10.max(view.width / 4).min(300)
		(_from._1 + width, _from._2)
	}
}
