/*
 * Turns order-screen input into the Web request for each kind of order: new, swap transfer,
 * change, cancel and close. Each builder fills order through one of its methods. OpenOrderBuilder
 * needs normal, or a method that calls it, first; its other methods then add fields on top.
 * request copies order and adds the session id from the given Raptor's login.
 */
package raptor

import ui.UITool

/**
 * 送る注文を組み立てる。order が送る要求(セッションは送るときに足す)。
 */
abstract class OrderBuilder {
  var order: Web.Request = null
  def isChangeOrder: Boolean = false
  /** 決済するポジション */
  def positionIds: Seq[String] = Nil

  private[raptor] def request(raptor: Raptor): Web.Request =
    // A missing sessionId in the user info is sent as an empty string.
    new Web.Request(order.url, order.param + ("sessionId" -> raptor.userInfoDto().getOrElse("sessionId", "")))

  /**
   * A null rate becomes an empty string, so unused price fields are still sent.
   */
  protected def rateText(d: RDecimal): String = if (d == null) "" else d.toString
  /**
   * Quantities are held as internal integers and converted to the Lot decimal by RLotConverter.
   */
  protected def lotText(qty: Long): String = RLotConverter.toRDecimal(qty.toInt).toString
  /**
   * Each of the three fields is sent as an empty string when its argument is null.
   */
  protected def expire(exType: ROrderExpireType, exDate: RDate, exTime: RTime): Map[String, Any] = Map(
    "expireType" -> Option(exType).map(_.code.toString).getOrElse(""),
    "expireDate" -> Option(exDate).map(_.toRaptorFormat()).getOrElse(""),
    "expireTime" -> Option(exTime).map(timeText).getOrElse(""))
  /** 時間指定の発注日時 */
  protected def orderAt(exDate: RDate, exTime: RTime): Map[String, Any] = Map(
    "orderDate" -> Option(exDate).map(_.toRaptorFormat()).getOrElse(""), "orderTime" -> Option(exTime).map(timeText).getOrElse(""))
  /**
   * Formats the time as zero-padded HHmmss, so 9:05:00 becomes 090500.
   */
  protected def timeText(t: RTime): String = "%02d%02d%02d".format(t.hour, t.minute, t.second)
}

/** 新規注文 */
class OpenOrderBuilder extends OrderBuilder {
  /** 成行。lot は内部の整数 */
  def nari(cp: CP, side: RSide, lot: Long): Unit = normal(cp, side, lot, ROrderType.NARI, null)

  /**
   * Replaces any earlier order, so it must come before stream, spread, straddle, jikan, repeat or
   * exit, which only add fields.
   */
  def normal(cp: CP, side: RSide, lot: Long, otype: ROrderType, rate: RDecimal,
             exType: ROrderExpireType = ROrderExpireType.GTC, exDate: RDate = null, exTime: RTime = null): Unit = {
    order = new Web.Request(Raptor.service("orderService/openOrder"), Map(
      "cp" -> cp.code.toString, "side" -> side.code.toString, "orderType" -> otype.code.toString,
      "price" -> rateText(rate), "qty" -> lotText(lot)) ++ expire(exType, exDate, exTime))
  }

  /** ストリーミング: rate で、今のレートとの差が slippage pips までなら約定する */
  def stream(cp: CP, side: RSide, lot: Long, rate: RDecimal, slippage: Int): Unit = {
    // Starts as a market order with an empty price, which the next step sets to rate.
    normal(cp, side, lot, ROrderType.NARI, null)
    add(Map("price" -> rateText(rate), "slippage" -> slippage.toString))
  }
  /** 許容スプレッド(pips): 発注時のスプレッドがこれを超えていたら受け付けない (None なら付けない) */
  def spread(s: Option[Int]): Unit = s.foreach(v => add(Map("spread" -> v.toString)))

  /** 両建: なしなら、反対の売買のポジションがあればその決済になる */
  def straddle(s: RStraddle): Unit = add(Map("straddle" -> s.code.toString))

  /** 時間指定(TNARI / TSASI / TCSASI): 次の orderTime に成行・指値・逆指値になる */
  def jikan(cp: CP, side: RSide, lot: Long, otype: ROrderType, rate: RDecimal, orderTime: RTime): Unit = {
    normal(cp, side, lot, otype, rate)
    add(Map("orderTime" -> timeText(orderTime)))
  }

  /** リピート時間指定成行: start から end まで毎日 orderTime に成行注文を出す */
  def repeat(cp: CP, side: RSide, lot: Long, orderTime: RTime, start: RDate, end: RDate): Unit = {
    normal(cp, side, lot, ROrderType.TNARI, null)
    add(Map("orderTime" -> timeText(orderTime), "repeatStartDate" -> start.toRaptorFormat(), "repeatEndDate" -> end.toRaptorFormat()))
  }

  /**
   * 約定したら付ける決済注文を 1 つ足す(1 つで IFD、2 つで IFO: 2 つは OCO)。
   * rate はレート、diff は約定レートからの幅(指値は利益の側、逆指値は損失の側)、trail はトレール幅。
   * 時間指定の決済(TNARI / TSASI / TCSASI)は exDate exTime に出す。
   */
  def exit(otype: ROrderType, rate: RDecimal = null, diff: RDecimal = null, trail: RDecimal = null,
           exDate: RDate = null, exTime: RTime = null): Unit = {
    // Existing legs are kept and the new leg is appended after them. An exits value that is not a
    // sequence counts as no legs.
    val legs = order.param.get("exits") match {
      case Some(l: Seq[_]) => l
      case _ => Nil
    }
    add(Map("exits" -> (legs :+ (Map("orderType" -> otype.code.toString, "price" -> rateText(rate), "diff" -> rateText(diff),
      "trail" -> rateText(trail)) ++ orderAt(exDate, exTime)))))
  }

  /**
   * The request is rebuilt with merged parameters. Keys in p replace earlier ones of the same
   * name, as when stream sets price.
   */
  private def add(p: Map[String, Any]): Unit = order = new Web.Request(order.url, order.param ++ p)
}

/** スワップ振替: ポジションの未振替スワップを現金にする */
class SwapTransferBuilder extends OrderBuilder {
  def transfer(positionIds: Seq[String], amount: Long): Unit =
    // positionIds is sent as a sequence, not joined into one string.
    order = new Web.Request(Raptor.service("orderService/swapTransfer"), Map("positionIds" -> positionIds, "amount" -> amount.toString))
}

/** 注文中の新規注文の変更 */
class ChangeOpenOrderBuilder extends OrderBuilder {
  override def isChangeOrder: Boolean = true

  def normal(ord: Order, rate: RDecimal, exType: ROrderExpireType = ROrderExpireType.GTC, exDate: RDate = null, exTime: RTime = null): Unit =
    // The new price is sent both at top level and inside orders for the single order.
    order = new Web.Request(Raptor.service("orderService/changeOrder"), Map(
      "orderId" -> ord.orderId, "price" -> rateText(rate),
      "orders" -> Seq(Map("orderId" -> ord.orderId, "price" -> rateText(rate)))) ++ expire(exType, exDate, exTime))
}

/** 注文の取消 */
class CancelOrderBuilder extends OrderBuilder {
  def cancel(orderIds: Seq[String]): Unit =
    order = new Web.Request(Raptor.service("orderService/cancelOrder"), Map("orderIds" -> orderIds))
}

/** ポジションの決済注文 */
class NormalCloseOrderBuilder extends OrderBuilder {
  /** (ポジション, 決済する数量(内部の整数)) */
  var positions: Seq[(Position, Long)] = Nil
  override def positionIds: Seq[String] = positions.map(_._1.positionId)

  private def build(legs: Seq[(ROrderType, RDecimal, RDecimal)], exp: Map[String, Any], otherCancel: Boolean): Unit = {
    // One entry is made for each pair of position and leg. For example, two positions closed by
    // OCO give four entries.
    val orders = for ((p, qty) <- positions; (otype, rate, trig) <- legs) yield Map(
      "positionId" -> p.positionId, "qty" -> lotText(qty), "orderType" -> otype.code.toString,
      "price" -> rateText(rate), "triggerPrice" -> rateText(trig)) ++ exp
    order = new Web.Request(Raptor.service("orderService/closeOrder"), Map(
      "orders" -> orders, "ocoFlg" -> (if (legs.size > 1) "1" else "0"), "otherCancel" -> (if (otherCancel) "1" else "0")))
  }

  /**
   * Chooses the rate for the order type: limit types take sasi, trailing types take trail, and
   * every other type takes csasi.
   */
  private def rateOf(otype: ROrderType, sasi: RDecimal, csasi: RDecimal, trail: RDecimal) = otype match {
    case ROrderType.SASI | ROrderType.TSASI | ROrderType.TRISASI => sasi
    case ROrderType.TRAIL | ROrderType.TRITRAIL => trail
    case _ => csasi
  }

  /** 成行 */
  def nari(tool: UITool): Unit = build(Seq((ROrderType.NARI, null, null)), Map(), false)
  /** ストリーミング: rate で、今のレートとの差が slippage pips までなら約定する */
  def stream(rate: RDecimal, slippage: Int): Unit = build(Seq((ROrderType.NARI, rate, null)), Map("slippage" -> slippage.toString), false)

  def normal(otype: ROrderType, sasiRate: RDecimal, csasiRate: RDecimal, trailRate: RDecimal, trigValue: RDecimal,
             exType: ROrderExpireType, exDate: RDate, exTime: RTime, otherCancel: Boolean, tool: UITool): Unit =
    build(Seq((otype, rateOf(otype, sasiRate, csasiRate, trailRate), trigValue)), expire(exType, exDate, exTime), otherCancel)

  /** 時間指定: exDate exTime に成行・指値・逆指値になる */
  def jikan(otype: ROrderType, sasiRate: RDecimal, csasiRate: RDecimal, exDate: RDate, exTime: RTime, otherCancel: Boolean, tool: UITool): Unit =
    // No trail rate is passed, so a trailing type gets a null rate here.
    build(Seq((otype, rateOf(otype, sasiRate, csasiRate, null), null)), orderAt(exDate, exTime), otherCancel)

  /** OCO: 指値と、逆指値かトレール */
  def oco(sasiRate: RDecimal, otype2: ROrderType, csasiRate: RDecimal, trailRate: RDecimal,
          exType: ROrderExpireType, exDate: RDate, exTime: RTime, otherCancel: Boolean, tool: UITool): Unit =
    // The first leg is always SASI. Because null is passed as sasi, the second leg takes trail for
    // trailing types, csasi for other non-limit types, and null for limit types.
    build(Seq((ROrderType.SASI, sasiRate, null), (otype2, rateOf(otype2, null, csasiRate, trailRate), null)),
      expire(exType, exDate, exTime), otherCancel)
}

/** 注文中の決済注文の変更 */
class ChangeCloseOrderBuilder extends OrderBuilder {
  override def isChangeOrder: Boolean = true

  private def build(ord: OrderBundle, rates: Seq[RDecimal], exp: Map[String, Any], tool: UITool): Unit = {
    val ids = ord.orders.map(_.orderId)
    // The top-level orderId is the bundle's first order, and price is the first non-null rate. zip
    // stops at the shorter list, so a single rate reaches only the first order in orders.
    order = new Web.Request(Raptor.service("orderService/changeOrder"), Map(
      "orderId" -> ids.headOption.getOrElse(""), "price" -> rateText(rates.find(_ != null).orNull),
      "orders" -> ids.zip(rates).map { case (id, r) => Map("orderId" -> id, "price" -> rateText(r)) }) ++ exp)
  }

  def normal(ord: OrderBundle, qty: Long, sasiRate: RDecimal, csasiRate: RDecimal, trailRate: RDecimal, trigValue: RDecimal,
             exType: ROrderExpireType, exDate: RDate, exTime: RTime, tool: UITool): Unit =
    // Sends one rate, the first non-null of sasi, csasi and trail. The trigger is added at top
    // level as triggerPrice.
    build(ord, Seq(Seq(sasiRate, csasiRate, trailRate).find(_ != null).orNull), expire(exType, exDate, exTime) + ("triggerPrice" -> rateText(trigValue)), tool)

  def jikan(ord: OrderBundle, qty: Long, sasiRate: RDecimal, csasiRate: RDecimal, exDate: RDate, exTime: RTime, tool: UITool): Unit =
    // Uses sasi if it is given, otherwise csasi.
    build(ord, Seq(Option(sasiRate).getOrElse(csasiRate)), orderAt(exDate, exTime), tool)

  def oco(ord: OrderBundle, qty: Long, sasiRate: RDecimal, csasiRate: RDecimal, trailRate: RDecimal,
          exType: ROrderExpireType, exDate: RDate, exTime: RTime, tool: UITool): Unit =
    // Sends two rates in bundle order: sasi first, then csasi, or trail if csasi is null.
    build(ord, Seq(sasiRate, Option(csasiRate).getOrElse(trailRate)), expire(exType, exDate, exTime), tool)
}
