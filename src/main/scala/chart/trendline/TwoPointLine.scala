package chart.trendline

import java.awt.geom.Line2D

import chart.trendline.TrendLine.{Point, hitTestStroke}
import chart.{ChartCommonData, ChartDecoratorView}
import raptor.RCAshiType

abstract class TwoPointLine(lineType: TrendLineType) extends TrendLine(lineType) {

  def from: Point

  def to: Point

  /**
   * Offset distance from `from` to `to`: an off-range `to` is rebuilt as from.ashiOffset + range,
   * and an off-range `from` as to.ashiOffset - range.
   */
  def range: Int

  override def as(newAshiType: RCAshiType): TrendLine = {
    val ratio = ChartCommonData.ratio(ashiType, newAshiType)
    val newFrom = from * ratio
    val newTo = to * ratio
    // Both points and the range are scaled by the same ratio; toInt truncates toward zero, so a
    // range of 5 at ratio 0.5 becomes 2.
    val newRange = (range * ratio).toInt
    // Only these four subclasses are matched; any other subclass raises a MatchError. Unlike the
    // move methods, this copy leaves isLock as it was.
    this match {
      case straight: StraightLine => straight.copy(ashiType = newAshiType, from = newFrom, to = newTo, range = newRange)
      case retrace: FiboRetrace => retrace.copy(ashiType = newAshiType, from = newFrom, to = newTo, range = newRange)
      case fan: FiboFan => fan.copy(ashiType = newAshiType, from = newFrom, to = newTo, range = newRange)
      case cycle: CycleLine => cycle.copy(ashiType = newAshiType, from = newFrom, to = newTo, range = newRange)
    }
  }

  override def toLine2D(view: ChartDecoratorView): Seq[Line2D] = {

    // Returns orig's client x, or, if the view cannot place it, the x of p's time with p's offset
    // shifted by range toward orig; `eq` is reference identity and picks +range only when orig is
    // the `to` instance.
    def clientXOrAlternative(orig: Point, p: Point): Option[Int] = {
      view.toClientPosX(orig.time, orig.ashiOffset).orElse {
        //-- if out of range, find x-coordinate with "alternative" (time, offset) that is inside range.
        //-- reference: tryAlternative()
        val point = orig.copy(time = p.time, ashiOffset = p.ashiOffset + (if (orig eq to) range else -range))
        // The fallback goes through the chart model's ashi coordinate rather than toClientPosX, so
        // it can still succeed after the direct lookup has failed.
        view.chartModel.findAshiCoordinate(point.time, point.ashiOffset).map(view.ashiCoordinateToClientPosX)
      }
    }

    val _fromX = clientXOrAlternative(from, to)
    val _toX = clientXOrAlternative(to, from)
    (_fromX, _toX) match {
      // Only x needs the fallback; y comes straight from each point's price.
      case (Some(fromX), Some(toX)) =>
        val fromY = view.priceToClientPosYF(from.price)
        val toY = view.priceToClientPosYF(to.price)
        Seq(new Line2D.Double(fromX, fromY, toX, toY))
      // If either end cannot be placed at all, nothing is drawn and hit testing finds nothing.
      case _ =>
        Seq.empty
    }
  }

  //////////////////////////////////////////////////////////////
  // utility for mouse-manipulation
  //////////////////////////////////////////////////////////////

  private def tryAlternative(orig: Point, p: Point, view: ChartDecoratorView): Option[(Int, Int)] = {
    //-- if out of range, find client-pos with "alternative" (time, offset) that is inside range.
    val point = orig.copy(time = p.time, ashiOffset = p.ashiOffset + (if (orig eq to) range else -range))
    // Same fallback as clientXOrAlternative, but yields the full (x, y) client position.
    view.pointToClientPos(point)
  }

  /**
   * Client position of `from`, falling back to a position derived from `to`.
   */
  def altP1(view: ChartDecoratorView): Option[(Int, Int)] = {
    view.pointToClientPos(from).orElse(tryAlternative(from, to, view))
  }

  def altP2(view: ChartDecoratorView): Option[(Int, Int)] = {
    view.pointToClientPos(to).orElse(tryAlternative(to, from, view))
  }

  private def recalc(orig: Point, alt: Point, view: ChartDecoratorView): Option[Point] = {
    for {
      _ <- view.pointToClientPos(orig)
    } yield orig
  }.orElse {
    for {
      (x, _) <- tryAlternative(orig, alt, view)
      (time, offset) = view.clientToTimeAndOffset(x)
    } yield {
      orig.copy(time = time, ashiOffset = offset)
    }
  }.map { p =>
    p
  }

  /**
   * Re-resolves `from`, using `to` as the base for the fallback.
   */
  private def recalcP1(view: ChartDecoratorView): Option[Point] = recalc(from, to, view)

  private def recalcP2(view: ChartDecoratorView): Option[Point] = recalc(to, from, view)

  //////////////////////////////////////////////////////////////
  // hit test
  //////////////////////////////////////////////////////////////

  override def hitPlace(x: Int, y: Int)(view: ChartDecoratorView): Option[HitPlace] = {
    // Only the first segment is tested; a click outside the stroked line returns None before the
    // end checks run.
    toLine2D(view).headOption match {
      // A zero-length segment stroked by hitTestStroke gives a small area around that end. The
      // first point is checked before the second, so where the ends overlap FirstPoint wins, and
      // ends are checked before LineBody.
      case Some(line) if hitTestStroke.createStrokedShape(line).contains(x, y) =>
        //-- check whether (x, y) is near by 1st/2nd point (head/tail of the line since this model is two-point-line)
        if (hitTestStroke.createStrokedShape(new Line2D.Double(line.getP1, line.getP1)).contains(x, y)) {
          Some(HitPlace.FirstPoint)
        } else if (hitTestStroke.createStrokedShape(new Line2D.Double(line.getP2, line.getP2)).contains(x, y)) {
          Some(HitPlace.SecondPoint)
        } else {
          Some(HitPlace.LineBody)
        }
      case _ =>
        None
    }
  }

  //////////////////////////////////////////////////////////////
  // mouse manipulation primitives (override if necessary: if algorithm is different)
  //////////////////////////////////////////////////////////////

  override def move(dx: Int, dy: Int)(view: ChartDecoratorView): Option[TrendLine] = {

    for {
      (x1, y1) <- altP1(view)
      (x2, y2) <- altP2(view)
    } yield {
      // The delta is subtracted: an end at (100, 50) with dx = 10 and dy = -5 goes to (90, 55).
      val p1 = (x1 - dx, y1 - dy)
      val p2 = (x2 - dx, y2 - dy)
      // The view turns both pixel positions back into points and a fresh range in one call.
      val (newStart, newEnd, newRange) = view.clientToPointAndRange(p1, p2)
      // As in `as`, only these four subclasses are handled; every edit here clears isLock.
      this match {
        case straight: StraightLine => straight.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboRetrace: FiboRetrace => fiboRetrace.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboFan: FiboFan => fiboFan.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case cycleLine: CycleLine => cycleLine.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
      }
    }
  }

  override def moveWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = {
    for {
      // Both ends are re-resolved and shifted by the same Either step, and the range is then taken
      // from the view.
      newStart <- recalcP1(view).flatMap(_.move(either)(view))
      newEnd <- recalcP2(view).flatMap(_.move(either)(view))
      newRange <- view.pointRange(newStart, newEnd)
    } yield {
      this match {
        case straight: StraightLine => straight.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboRetrace: FiboRetrace => fiboRetrace.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboFan: FiboFan => fiboFan.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case cycleLine: CycleLine => cycleLine.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
      }
    }
  }

  /**
   * The second end is only re-resolved and stays put; just the first is shifted.
   */
  override def moveFirstPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = {
    for {
      newEnd <- recalcP2(view)
      newStart <- recalcP1(view).flatMap(_.move(either)(view))
      newRange <- view.pointRange(newStart, newEnd)
    } yield {
      this match {
        case straight: StraightLine => straight.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboRetrace: FiboRetrace => fiboRetrace.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboFan: FiboFan => fiboFan.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case cycleLine: CycleLine => cycleLine.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
      }
    }
  }

  /**
   * Mirror of moveFirstPointWithShift: the first end stays, and only the second is shifted.
   */
  override def moveSecondPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = {
    for {
      newStart <- recalcP1(view)
      newEnd <- recalcP2(view).flatMap(_.move(either)(view))
      newRange <- view.pointRange(newStart, newEnd)
    } yield {
      this match {
        case straight: StraightLine => straight.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboRetrace: FiboRetrace => fiboRetrace.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboFan: FiboFan => fiboFan.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case cycleLine: CycleLine => cycleLine.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
      }
    }
  }

  /**
   * p is used as given, without re-resolving; only the kept second end goes through recalc.
   */
  override def moveFirstPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = {
    for {
      newEnd <- recalcP2(view)
      newStart = p
      newRange <- view.pointRange(newStart, newEnd)
    } yield {
      this match {
        case straight: StraightLine => straight.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboRetrace: FiboRetrace => fiboRetrace.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboFan: FiboFan => fiboFan.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case cycleLine: CycleLine => cycleLine.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
      }
    }
  }

  /**
   * p replaces the second end as given, while the first end is re-resolved so the range can be
   * recomputed.
   */
  override def moveSecondPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = {
    for {
      newStart <- recalcP1(view)
      newEnd = p
      newRange <- view.pointRange(newStart, newEnd)
    } yield {
      this match {
        case straight: StraightLine => straight.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboRetrace: FiboRetrace => fiboRetrace.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case fiboFan: FiboFan => fiboFan.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
        case cycleLine: CycleLine => cycleLine.copy(from = newStart, to = newEnd, range = newRange, isLock = false)
      }
    }
  }

}
