package chart

import chart.design.DesignItem
import chart.trendline.TrendLine.{Point, TimeAxisPoint}
import raptor.{CP, RCAshiType, RDateTime}
import ui.Compo

object ChartDecoratorView {
  /** 画面上の点 (x, y)。 */
  type ClientPos = (Int, Int)
}

/** チャートの表示の設定のうち、チャートに重ねて描くものが読むもの。 */
class ChartSettingModel {
  /** 価格軸をチャートに重ねて表示するか ('expand_on / 'expand_off)。 */
  var expandChartArea: Symbol = 'expand_off
}

/**
 * チャートの上に重ねてトレンドラインなどを描く面。価格と時刻 (足の位置) を、この面の上の位置と相互に変換する。
 *
 * 横: 位置 ashiCoordinate の足がいちばん右 (右端から ashiGap の幅) に、過去の足がその左に ashiGap ずつ並ぶ。
 * x は足の幅の中央。縦: 上端が priceMax、下端 (height) が priceMin。
 * 軸の状態 (ashiCoordinate, ashiGap, priceMin, priceMax) はチャートがスクロールや拡大のたびに入れる。
 */
class ChartDecoratorView(val chartModel: ChartModel, val cp: CP) extends Compo {
  import ChartDecoratorView.ClientPos

  /** いちばん右に表示する足の位置。 */
  var ashiCoordinate: Int = 0
  /** 足一本の幅 (px)。 */
  var ashiGap: Double = 8.0
  var priceMin: Double = 0.0
  var priceMax: Double = 1.0
  /** 価格軸の左端の x (価格軸はこの面の右隣: 面の幅)。 */
  def priceAreaLeft: Int = width

  var design: DesignItem = null
  var settingModel: ChartSettingModel = new ChartSettingModel
  var monochromeMode: Boolean = false

  def width: Int = client.w
  def height: Int = client.h

  def chartAshiType: RCAshiType = chartModel.ashiType

  //--------------------------------------------------------------------
  // 横: 足の位置 <-> x
  //--------------------------------------------------------------------
  def ashiCoordinateToClientPosX(coordinate: Int): Int =
    math.round(width - (coordinate - ashiCoordinate + 0.5) * ashiGap).toInt

  def clientToAshiCoordinate(x: Int): Int =
    ashiCoordinate + math.floor((width - x) / ashiGap).toInt

  /** 時刻 time の足から ashiOffset 本右の x。time が足の範囲より前なら None。 */
  def toClientPosX(time: RDateTime, ashiOffset: Int): Option[Int] =
    chartModel.findAshiCoordinate(time, ashiOffset).map(ashiCoordinateToClientPosX)

  /**
   * x にある足の時刻と、そこからのずれ (右が正)。足の範囲内なら (その足の時刻, 0)、最新の足より右なら
   * (最新の足の時刻, 右への本数)、最古の足より左なら (最古の足の時刻, 負の本数)。足が無ければ (null, 0)。
   */
  def clientToTimeAndOffset(x: Int): (RDateTime, Int) = {
    val data = chartModel.mainChartData.rawData1
    val c = clientToAshiCoordinate(x)
    if (data.isEmpty) (null, 0)
    else if (c < 0) (data.head.logTime, -c)
    else if (c >= data.size) (data.last.logTime, data.size - 1 - c)
    else (data(c).logTime, 0)
  }

  //--------------------------------------------------------------------
  // 縦: 価格 <-> y
  //--------------------------------------------------------------------
  def priceToClientPosYF(price: Double): Double = (priceMax - price) / (priceMax - priceMin) * height

  def priceToClientPosY(price: Double): Int = math.round(priceToClientPosYF(price)).toInt

  def clientToPriceValue(y: Int): Double = priceMax - y * (priceMax - priceMin) / height

  //--------------------------------------------------------------------
  // 点
  //--------------------------------------------------------------------
  def pointToClientPos(p: Point): Option[ClientPos] =
    toClientPosX(p.time, p.ashiOffset).map(x => (x, priceToClientPosY(p.price)))

  def clientToPoint(pos: ClientPos): Point = {
    val (time, offset) = clientToTimeAndOffset(pos._1)
    Point(time, clientToPriceValue(pos._2), offset)
  }

  /** 二点と、その間の足の本数 (p2 が p1 より右なら正)。 */
  def clientToPointAndRange(p1: ClientPos, p2: ClientPos): (Point, Point, Int) =
    (clientToPoint(p1), clientToPoint(p2), clientToAshiCoordinate(p1._1) - clientToAshiCoordinate(p2._1))

  /** from から to までの足の本数 (to が右なら正)。どちらかが足の範囲より前なら None。 */
  def pointRange(from: Point, to: Point): Option[Int] = range(from.time, from.ashiOffset, to.time, to.ashiOffset)
  def pointRange(from: Point, to: TimeAxisPoint): Option[Int] = range(from.time, from.ashiOffset, to.time, to.ashiOffset)
  def pointRange(from: TimeAxisPoint, to: Point): Option[Int] = range(from.time, from.ashiOffset, to.time, to.ashiOffset)

  private def range(fromTime: RDateTime, fromOffset: Int, toTime: RDateTime, toOffset: Int): Option[Int] =
    for {
      f <- chartModel.findAshiCoordinate(fromTime, fromOffset)
      t <- chartModel.findAshiCoordinate(toTime, toOffset)
    } yield f - t
}
