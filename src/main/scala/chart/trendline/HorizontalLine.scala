/*
 * Models a horizontal trend line pinned to one price, with every edit returning a new copy instead
 * of changing the instance. Drawing and hit testing both start from toLine2D, which maps the price
 * to a client Y and yields a full-width segment only when that Y falls inside the view. Moves map
 * the price to Y, shift it and map it back, so they rely on the view's price/pixel conversion in
 * both directions. Detail editing round-trips through a string-keyed map, so the keys in
 * getDetailSetting and detailSettingChanged must stay in step.
 */
package chart.trendline

import java.awt.geom.Line2D

import app.CommentAttr
import chart.ChartDecoratorView
import contents.CommentTimingType
import raptor.{RCAshiType, RTrendLineChartDisplayPolicy}
import ui.{Geom, UI}

final case class HorizontalLine(
                                 ashiType: RCAshiType,
                                 displayChartPolicy : RTrendLineChartDisplayPolicy,
                                 displayTab : Set[Int],
                                 displayChart : Map[Int, Set[Int]],
                                 lineSettingAll: LineSetting,
                                 lineSettings: Map[RCAshiType, LineSetting],
                                 displayAllAshi: Boolean,
                                 displayAshi: Set[RCAshiType],
                                 price: Double,
                                 isLock: Boolean = false,
                                 displayPrice: Int,
                                 priceTextSize: Int,
                                 comment: String = "",
                                 commentTiming: CommentTimingType = CommentTimingType.MouseOver,
                                 commentLocation: TrendLineCommentLocationType = TrendLineCommentLocationType.Center,
                                 commentAttr: CommentAttr = CommentAttr.tooltipInstance
                               )
  extends TrendLine(TrendLineType.HORIZONTAL_LINE) {
  import TrendLine._

  override def toLine2D(view: ChartDecoratorView): Seq[Line2D] = {
    val posY = Option(view.priceToClientPosY(price))
    posY match {
      // The bounds are inclusive. With a view height of 400, a price mapping to y=400 still draws,
      // while y=410 gives an empty Seq, so the line is neither drawn nor hittable.
      case Some(y) if 0 <= y && y <= view.height => Seq(new Line2D.Double(0, y, view.width, y))
      case _ => Seq.empty
    }
  }

  /**
   * Only the ashi type changes. Price, styles and display options carry over unchanged.
   */
  override def as(newAshiType: RCAshiType): TrendLine = copy(ashiType = newAshiType)

  /**
   * The line has no endpoints, so any hit is reported as LineBody.
   */
  override def hitPlace(x: Int, y: Int)(view: ChartDecoratorView): Option[HitPlace] = {
    toLine2D(view).headOption match {
      // The segment is widened by hitTestStroke, so clicks a few pixels off the line still count.
      case Some(line) if hitTestStroke.createStrokedShape(line).contains(x, y) =>
        Some(HitPlace.LineBody)
      case _ => None
    }
  }

  override def settingChanged(setting: LineSetting): TrendLine = {
    // When all ashi share one style, only that shared setting is replaced. Otherwise the current
    // ashiType's entry is added or overwritten, and other types keep their settings.
    if(displayAllAshi) copy(lineSettingAll = setting)
    else {
      val t = scala.collection.mutable.Map[RCAshiType, LineSetting]() ++ lineSettings
      t(ashiType) = setting
      copy(lineSettings = t.toMap)
    }
  }

  override def setIsLock(isLock: Boolean): TrendLine = copy(isLock = isLock)

  /**
   * Every key must be present, because Map.apply throws on a missing key. Each value must also
   * match its cast type.
   */
  override def detailSettingChanged(setting: Map[String, Any])(view: ChartDecoratorView): TrendLine = {
    copy(
      price= setting("price").asInstanceOf[Double],
      displayPrice = setting("displayPrice").asInstanceOf[Int],
      priceTextSize = setting("priceTextSize").asInstanceOf[Int],
      displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy],
      displayTab= setting("displayTab").asInstanceOf[Set[Int]],
      displayChart= setting("displayChart").asInstanceOf[Map[Int, Set[Int]]],
      displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean],
      displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]],
      lineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting],
      lineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]],
      isLock= setting("isLock").asInstanceOf[Boolean],
      comment= setting("comment").asInstanceOf[String],
      commentTiming = setting("commentTiming").asInstanceOf[CommentTimingType],
      commentLocation = setting("commentLocation").asInstanceOf[TrendLineCommentLocationType],
      commentAttr= setting("commentAttr").asInstanceOf[CommentAttr]
    )
  }

  override def getDetailSetting(view: ChartDecoratorView): Map[String, Any] = {
    Map(
      "price" -> price,
      "displayChartPolicy" -> displayChartPolicy,
      "displayTab" -> displayTab,
      "displayChart" -> displayChart,
      "displayAllAshi" -> displayAllAshi,
      "displayAshi" -> displayAshi,
      "lineSettingAll" -> lineSettingAll,
      "lineSettings" -> lineSettings,
      "isLock" -> isLock,
      "displayPrice" -> displayPrice,
      "priceTextSize" -> priceTextSize,
      "comment" -> comment,
      "commentTiming" -> commentTiming,
      "commentLocation" -> commentLocation,
      "commentAttr" -> commentAttr
    )
  }

  override def move(dx: Int, dy: Int)(view: ChartDecoratorView): Option[TrendLine] = {
    // For example, a price at y=200 with dy=15 becomes y=185, which is converted back to a price.
    // Any move also clears isLock.
    val newY = view.priceToClientPosY(price) - dy
    Some(copy(price = view.clientToPriceValue(newY), isLock = false))
  }

  // A horizontal shift leaves the line unchanged; only vertical moves apply
  override def moveWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    either.fold(_ => Some(this), dy => move(0, dy)(view))

  /**
   * A single price means there are no separate endpoints, so endpoint drags move the whole line.
   */
  override def moveFirstPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] =
    moveWithShift(either)(view)

  override def moveSecondPointWithShift(either: Either[Int, Int])(view: ChartDecoratorView): Option[TrendLine] = moveWithShift(either)(view)

  /**
   * Only the point's price is used; its horizontal position is ignored.
   */
  override def moveFirstPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] =
    Some(copy(price = p.price))

  override def moveSecondPoint(p: Point)(view: ChartDecoratorView): Option[TrendLine] = moveFirstPoint(p)(view)

  override def drawAllLines(g: UI.Graph,
                            view: ChartDecoratorView,
                            mainLineStroke: java.awt.Stroke,
                            isEditting: Boolean,
                            isGhost: Boolean): Unit = {
    // Only the first segment is drawn, after clipping it to the view rectangle.
    toLine2D(view).headOption foreach { line =>
      Geom.clipLineByRect(line, view.width, view.height).foreach {
        g.g2.draw
      }
    }
  }
}
