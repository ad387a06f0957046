/*
 * Client-side stores that keep the latest server data and notify listeners through named events.
 * Each data store parses a server map in update, replaces its whole snapshot in a volatile field,
 * and then fires. Kaikei recomputes the account from cash, positions and rates. RateDB calls
 * Kaikei on every rate before firing onRate, so rate listeners read fresh figures. Sonder posts
 * orders and can wait until PositionDB no longer lists the positions being closed.
 */
package raptor

import java.util.concurrent.{CountDownLatch, TimeUnit}

import ui.{Event, EventDispatcher, ListenerHandler, UI, UITool, Toast}
import util.{Completer, Log, MFuture}

/** 受け取ったものを on で聞ける入れ物 */
trait Store {
  /**
   * Each store owns its own dispatcher. Events are created with a null source, and the payload
   * goes in detail.
   */
  protected val events = new EventDispatcher
  def on(name: Symbol)(f: Event => Unit): ListenerHandler = events.on(name)(f)
  /**
   * This behaves like the curried form. The DummyImplicit only keeps the two overloads distinct
   * once types are erased.
   */
  def on(name: Symbol, f: Event => Unit)(implicit d: DummyImplicit): ListenerHandler = events.on(name)(f)
  /**
   * Dispatch runs synchronously on the calling thread, which is usually the thread that delivered
   * the server data.
   */
  protected def fire(name: Symbol, detail: Any = null): Unit = events.dispatch(new Event(name, null, detail))
}

/** レート。Push の rate が来るたび 'onRate(Rate) */
class RateDB(raptor: Raptor) extends Store {
  /**
   * Rates are keyed by CP code. The map is replaced rather than mutated, so a reader always sees a
   * complete snapshot.
   */
  @volatile private var _rates = Map[Int, Rate]()
  /**
   * The latch opens once, when every code in cpMap has a rate. awaitAll waits on it.
   */
  private val all = new CountDownLatch(1)

  /** cp が null (画面がまだペアを決めていない) ならレートは無い */
  def rate(cp: CP): Option[Rate] = Option(cp).flatMap(c => _rates.get(c.code))
  def rate(code: Int): Option[Rate] = _rates.get(code)
  /** 受けたレート(ペアの表示順) */
  def rates: Seq[Rate] = raptor.cpList.flatMap(rate(_))
  /** レートが来るたび */
  def onRate(f: Rate => Unit): ListenerHandler = on('onRate)(e => f(e.detail.asInstanceOf[Rate]))

  /**
   * Rates for codes that are not in cpMap are dropped. When the open, high or low field is absent,
   * empty or the text null, it falls back to bid; for example, a message without high gets a high
   * equal to its bid.
   */
  private[raptor] def update(m: Map[String, String]): Unit = {
    raptor.cpMap.get(m("cp").toInt).foreach { cp =>
      val bid = RDecimal(m("bid"))
      def opt(k: String) = m.get(k).filter(v => v.nonEmpty && v != "null").map(RDecimal(_)).getOrElse(bid)
      val r = new Rate(cp, bid, RDecimal(m("ask")), m("seq").toLong, new RConverter().toRDateTime(m("time")), opt("open"), opt("high"), opt("low"))
      _rates += (cp.code -> r)
      // countDown on an already open latch does nothing, so this check can safely run on every
      // rate.
      if (raptor.cpMap.keys.forall(_rates.contains)) all.countDown()
      raptor.kaikei.update() // レートの受け手 (ポジション一覧の合計など) が新しい会計を読むように、先に
      fire('onRate, r)
    }
  }

  /** 全ペアのレートが揃うまで待つ */
  private[raptor] def awaitAll(ms: Long): Boolean = all.await(ms, TimeUnit.MILLISECONDS)
}

/** 口座(サーバーの値)。変わると 'onChangeAccount */
class AccountDB extends Store {
  @volatile private var account: Account = null
  /**
   * This stays false until the first account message arrives. Until then accoutForUi returns null
   * and cashAmount returns 0.
   */
  def isReadyForUI: Boolean = account != null
  def accoutForUi: Account = account
  /** 現金(預託金) */
  def cashAmount: RInt = if (account == null) new RInt(0) else account.cashAmount

  private[raptor] def update(m: Map[String, String]): Unit = {
    // A missing field reads as 0. toLong drops any fraction, so "1234.9" gives 1234.
    def i(k: String) = new RInt(BigDecimal(m.getOrElse(k, "0")).toLong)
    account = new Account(i("receivedMargin"), i("orderRequiredMargin"), i("onOrderRequirdMargin"), i("cashAmount"), i("paymentScheduledAmount"))
    fire('onChangeAccount, account)
  }
}

/** 保有ポジション。変わると 'onChange */
class PositionDB extends Store {
  /**
   * The whole list is replaced on each update, and it is empty until the first update.
   */
  @volatile var positions: Seq[Position] = Nil
  @volatile var isReadyForUI = false

  /**
   * Positions whose cp code is not in cpMap are skipped. qty and orderedQty arrive as lot decimals
   * and become internal integers through RLotConverter. A missing swap or orderedQty counts as 0.
   */
  private[raptor] def update(res: Map[String, Any], cpMap: Map[Int, CP]): Unit = {
    positions = res("positionDtos").asInstanceOf[Seq[Map[String, String]]].flatMap { m =>
      cpMap.get(m("cp").toInt).map { cp =>
        new Position(m("positionId"), cp, RSide.getByCode(m("side").toInt), RDecimal(m("execPrice")), new RInt(RLotConverter.toInt(RDecimal(m("qty")))),
          new RConverter().toRDateTime(m("execDateTime")), BigDecimal(m.getOrElse("swap", "0")).toLong,
          new RInt(RLotConverter.toInt(RDecimal(m.getOrElse("orderedQty", "0")))))
      }
    }
    // The ready flag is set before firing, so onChange listeners already see the store as ready.
    isReadyForUI = true
    fire('onChange, positions)
  }
}

/** 注文中の注文。決済注文は OCO ごとに OrderBundle。変わると 'onChange */
class OrderDB extends Store {
  @volatile var orders: Seq[Order] = Nil
  @volatile var isReadyForUI = false
  /**
   * Maps each positionId to the close-order bundle resting on it. It is rebuilt on every update.
   */
  @volatile private var bundles = Map[String, OrderBundle]()

  /** ポジションにかかっている決済注文 */
  def bundleOf(positionId: String): Option[OrderBundle] = bundles.get(positionId)
  /** 決済注文の束の注文ID */
  def idsOf(b: OrderBundle): Seq[String] = b.orders.map(_.orderId)

  private[raptor] def update(res: Map[String, Any], cpMap: Map[Int, CP]): Unit = {
    val conv = new RConverter
    // Null or empty text becomes null, so price, triggerPrice and both dates may be null on an
    // Order.
    def dec(s: String) = if (s == null || s.isEmpty) null else RDecimal(s)
    def dt(s: String) = if (s == null || s.isEmpty) null else conv.toRDateTime(s)
    val list = res("orderDtos").asInstanceOf[Seq[Map[String, String]]].flatMap { m =>
      cpMap.get(m("cp").toInt).map { cp =>
        // A missing expireType defaults to code 1, and a missing ocoOrderId or repeatEndDate
        // defaults to empty.
        new Order(m("orderId"), cp, RSide.getByCode(m("side").toInt), ROrderType.getByCode(m("orderType").toInt),
          dec(m("price")), RLotConverter.toInt(RDecimal(m("qty"))), m("positionId"), m.getOrElse("ocoOrderId", ""),
          dec(m.getOrElse("triggerPrice", "")), dt(m.getOrElse("orderDateTime", "")),
          ROrderExpireType.getByCode(m.getOrElse("expireType", "1").toInt), dt(m.getOrElse("expireDateTime", "")), m.getOrElse("repeatEndDate", ""))
      }
    }
    orders = list
    // 同じポジションの決済注文は OCO の組ごとに束ねる(組でなければひとつずつ)
    bundles = list.filter(_.isClose).groupBy(_.positionId).map { case (pid, os) =>
      // This picks an order that has no partner, or whose partner is not among this position's
      // close orders. When every order points to a present partner, it falls back to the first
      // one. For example, A (oco B) with B (oco A) matches neither test, so A is chosen.
      val first = os.find(o => o.ocoOrderId.isEmpty || !os.exists(_.orderId == o.ocoOrderId)).getOrElse(os.head)
      // The group keeps first, its partner, and any order that names first as its partner; in the
      // example above that is A and B. Only this one group is kept per position, and sorting puts
      // the SASI order ahead.
      val group = os.filter(o => o.orderId == first.orderId || o.orderId == first.ocoOrderId || o.ocoOrderId == first.orderId)
        .sortBy(o => if (o.orderType == ROrderType.SASI) 0 else 1)
      pid -> new OrderBundle(group.map(o => new CloseOrderOcoDto(o.orderId, o.orderType, o.price, o.triggerPrice)))
    }
    isReadyForUI = true
    fire('onChange, orders)
  }
}

/** 日ごとの取引の集計(建玉・決済の数量と損益) */
class ContractResult(val entryExecQty: Long, val exitExecQty: Long, val pipProfitLoss: Long,
                     val swapProfitLoss: Long, val transactionProfitLoss: Long, val totalSettledProfitLoss: Long)

/**
 * These are the codes for the startTime argument of todayExecutions and getResult.
 */
object ContractDB {
  /** 0:00 で日を区切る */
  val START_TIME_ZERO = 0
  /** ニューヨーククローズ(日本時間 7:00)で日を区切る */
  val START_TIME_NYCL = 1
}

/** 約定から日ごとの集計をする */
class ContractDB(raptor: Raptor) extends Store {
  @volatile private var executions: Seq[Map[String, String]] = Nil
  @volatile var isReadyForUI = false

  def onInitForUI(f: () => Unit): ListenerHandler = on('onInit)(_ => f())
  def onUpdateForUI(f: Any => Unit): ListenerHandler = on('onUpdate)(e => f(e.detail))

  /** 今日の約定(新しい順)。startTime は日の区切り(START_TIME_ZERO / START_TIME_NYCL)。項目は history.executions と同じ */
  def todayExecutions(startTime: Int = ContractDB.START_TIME_ZERO): Seq[Map[String, String]] = {
    val now = raptor.nowOnServerTime()
    val start = startTime match {
      case ContractDB.START_TIME_NYCL =>
        // Before 7:00 the day began at 7:00 on the previous date. For example, 03:00 uses 07:00 of
        // the day before, while 09:00 uses 07:00 of the same date.
        val d = if (now.toRTime() < RTime(7, 0, 0)) now.toRDate().after(-1) else now.toRDate()
        RDateTime(d, RTime(7, 0, 0))
      case _ => RDateTime(now.toRDate(), RTime(0, 0, 0))
    }
    // This keeps executions at or after start, then reverses the server's order.
    executions.filter(m => new RConverter().toRDateTime(m("execDateTime")) >= start).reverse
  }

  /**
   * openFlg "1" marks a new-position execution, and every other execution counts as a close.
   * Quantities are summed for both groups, but pips, P/L and swap only over closes. The settled
   * total is P/L plus swap, so 5000 and -200 give 4800.
   */
  def getResult(startTime: Int): ContractResult = {
    val today = todayExecutions(startTime)
    def qty(m: Map[String, String]) = RLotConverter.toInt(RDecimal(m("qty"))).toLong
    val (open, close) = today.partition(_("openFlg") == "1")
    def sum(k: String) = close.map(m => BigDecimal(m.getOrElse(k, "0")).toLong).sum
    val pl = sum("profitLoss")
    val swap = sum("swap")
    new ContractResult(open.map(qty).sum, close.map(qty).sum, sum("pips"), swap, pl, pl + swap)
  }

  private[raptor] def update(res: Map[String, Any]): Unit = {
    // These are the execution IDs held before this update, used to pick out the ones that just
    // arrived.
    val seen = executions.map(_("executionId")).toSet
    executions = res("executionDtos").asInstanceOf[Seq[Map[String, String]]]
    val first = !isReadyForUI
    // 届いた約定の音(サウンド設定の 約定音 新規 / 利益 / 損失)。初めの読み込みの約定では鳴らさない
    if (!first) executions.filterNot(m => seen(m("executionId"))).map { m =>
      if (m("openFlg") == "1") sound.SoundEffect.SND_YAKUJYO_OPEN
      else if (BigDecimal(m.getOrElse("profitLoss", "0")) < 0) sound.SoundEffect.SND_YAKUJYO_CLOSE_LOSS
      else sound.SoundEffect.SND_YAKUJYO_CLOSE_PROFIT
    }.distinct.foreach(sound.SoundEffect.play)
    isReadyForUI = true
    // The first update fires onInit, and later ones fire onUpdate.
    fire(if (first) 'onInit else 'onUpdate)
  }
}

/** ニュース。'onInit / 'onInsert / 'onRemove */
class NewsDB(raptor: Raptor) extends Store with Log {
  logTitle = "NewsDB"
  @volatile var headlineDataForUI: Seq[HeadLineDto] = Nil
  @volatile private var isInit = false

  /** 本文を読む。ok / ng は UI スレッドで呼ぶ */
  def detailOf(headline: HeadLineDto, ok: NewsDetailDto => Unit, ng: Any => Unit): Unit = {
    // The response is parsed on the callback thread, and only ok and ng are posted to the UI
    // thread.
    raptor.body(raptor.call("newsService/getDetail", Map("newsId" -> headline.newsId))).then { res =>
      val m = res.asInstanceOf[Map[String, Any]]("newsDetailDto").asInstanceOf[Map[String, String]]
      val d = new NewsDetailDto(m("newsId"), new RConverter().toRDateTime(m("time")), m("title"), m("body"))
      UI.runOnUI { ok(d) }
    }.error { e => UI.runOnUI { ng(e) } }
  }

  private[raptor] def update(res: Map[String, Any]): Unit = {
    val before = headlineDataForUI.map(_.newsId).toSet
    headlineDataForUI = res("headlineDtos").asInstanceOf[Seq[Map[String, String]]].map { m =>
      new HeadLineDto(m("newsId"), new RConverter().toRDateTime(m("time")), m("title"), true)
    }
    val after = headlineDataForUI.map(_.newsId).toSet
    // The first load fires only onInit. Later loads compare IDs, so one update can fire both
    // onInsert and onRemove, while a change of title alone fires neither.
    if (!isInit) { isInit = true; fire('onInit) }
    else {
      if ((after -- before).nonEmpty) fire('onInsert)
      if ((before -- after).nonEmpty) fire('onRemove)
    }
  }
}

/**
 * 会計: 口座の現金とポジションを今のレートで評価し直す。レート・ポジション・口座が変わるたび 'onKaikei。
 * 評価損益は決済する側の価格(買いは BID、売りは ASK)で、円以外の決済通貨は円換算ペアの BID で円にする。
 * 必要証拠金はポジションの Lot 数 × ペアの 1 Lot の証拠金。
 */
class Kaikei(raptor: Raptor) extends Store {
  import BigDecimal.RoundingMode.{DOWN, UP}
  /**
   * This is null until an update runs with an account present, and profitLoss reads 0 meanwhile.
   */
  @volatile var resultForUi: KaikeiResult = null
  /** 評価損益(円、スワップ込み) */
  def profitLoss: Long = if (resultForUi == null) 0 else resultForUi.profitLoss

  def onKaikei(f: Any => Unit): ListenerHandler = on('onKaikei)(e => f(e.detail))

  /**
   * The amount is multiplied by the bid of the pair named by yenEvaluationSymbolCode. When that
   * code is null or its pair has no rate yet, the amount is treated as yen already. For example,
   * 10 at a bid of 150 gives 1500.
   */
  private def toYen(cp: CP, amount: BigDecimal): BigDecimal =
    Option(cp.yenEvaluationSymbolCode).flatMap(c => raptor.rateDB.rate(c.asInt)) match {
      case Some(y) => amount * y.bid.toBigDecimal
      case None => amount
    }

  /**
   * The method is synchronized, so overlapping calls run one at a time. It does nothing until an
   * account has arrived.
   */
  private[raptor] def update(): Unit = synchronized {
    val account = raptor.accountDB.accoutForUi
    if (account == null) return
    val ps = raptor.positionDB.positions
    // A lock pair is one with positions on both sides. A single BUY and a single SELL on the same
    // pair put every position of that pair into the lock totals.
    val lockCps = ps.groupBy(_.cp).filter(_._2.map(_.side).distinct.size > 1).keySet
    // This turns the close-possible internal quantity back into lots.
    def lots(p: Position) = RLotConverter.toRDecimal(p.exitPossibleQty.asInt).toBigDecimal
    // ポジションごとの評価と、円換算した建玉の額
    val evals = ps.map { p =>
      raptor.rateDB.rate(p.cp) match {
        case Some(r) =>
          val close = if (p.side == RSide.BUY) r.bid else r.ask
          // For a buy the difference is bid minus execPrice; for a sell it is execPrice minus ask.
          // For example, a buy at 150.000 with bid 150.250, 1 lot and lotAmount 10000 gives 0.25 ×
          // 10000 = 2500 for a yen pair.
          val diff = if (p.side == RSide.BUY) close.toBigDecimal - p.execPrice.toBigDecimal else p.execPrice.toBigDecimal - close.toBigDecimal
          // setScale with DOWN truncates toward zero, so -2500.7 becomes -2500.
          val pl = toYen(p.cp, diff * lots(p) * p.cp.lotAmount).setScale(0, DOWN).toLong
          // The difference is scaled by 10 to the power decimalEffectiveDigit and truncated. With
          // 3 digits, 0.25 becomes 250, which is then given to RDecimal with pipsFlen.
          val units = (diff * BigDecimal(10).pow(p.cp.decimalEffectiveDigit())).setScale(0, DOWN).toLong
          // This is the yen value of the position at the close price. These values are summed
          // later for leverage.
          val notional = toYen(p.cp, close.toBigDecimal * lots(p) * p.cp.lotAmount)
          p -> (new PosProfit(pl, p.swap, new RDecimal(units, p.cp.pipsFlen), close), notional)
        // With no rate yet, P/L, pips and notional are 0 and closePrice is null, but the
        // position's swap still counts.
        case None => p -> (new PosProfit(0, p.swap, RDecimal.Zero, null), BigDecimal(0))
      }
    }
    val posPL = evals.map(_._2._1.profitLoss).sum
    val posPLLock = evals.filter(e => lockCps(e._1.cp)).map(_._2._1.profitLoss).sum
    val swap = ps.map(_.swap).sum
    val swapLock = ps.filter(p => lockCps(p.cp)).map(_.swap).sum
    val cash = account.cashAmount.value
    // The effective margin is cash plus position P/L plus swap.
    val received = cash + posPL + swap
    // This is lots times the pair's buyMargin, summed and rounded up to whole yen. For example,
    // 1.5 lots at 40000 gives 60000.
    val required = ps.map(p => lots(p) * p.cp.buyMargin()).sum.setScale(0, UP).toLong
    val onOrder = account.onOrderRequirdMargin().value
    val scheduled = account.paymentScheduledAmount.value
    // Capacity is what remains after both held-position margin and pending-order margin, and it
    // can be negative.
    val capacity = received - required - onOrder
    // This is a percent computed with integer division: 1,100,000 over 400,000 gives 275. It is 0
    // with no positions or when required is 0.
    val ratio = if (ps.isEmpty || required == 0) 0L else received * 100 / required
    val notional = evals.map(_._2._2).sum
    // Leverage is notional over effective margin, rounded to 2 decimals. It is 0 when the
    // effective margin is 0 or below.
    val leverage = if (received <= 0) RDecimal.Zero else RDecimal.fromDoubleByRound((notional / received).toDouble, 2)
    // The groups are ordered by pair seqnum, then by side code.
    val summary = ps.groupBy(p => (p.cp, p.side)).toSeq.sortBy { case ((cp, side), _) => (cp.seqnum, side.code) }.map { case ((cp, side), group) =>
      val qty = group.map(_.exitPossibleQty.value).sum
      // This is a quantity-weighted average. For example, 100 units at 150.00 and 300 at 151.00
      // give 150.75, which is rounded to one digit beyond the pair's effective digits.
      val avg = group.map(p => p.execPrice.toBigDecimal * p.exitPossibleQty.value).sum / qty
      val e = evals.filter(x => group.contains(x._1))
      new PositionSummary(cp, side, qty, RDecimal.fromDoubleByRound(avg.toDouble, cp.decimalEffectiveDigit() + 1),
        e.map(_._2._1.profitLoss).sum, group.map(_.swap).sum)
    }
    // Received and required are the recomputed figures, while the pending-order margin is passed
    // through from the server account.
    resultForUi = new KaikeiResult(new RInt(received), new RInt(required), account.onOrderRequirdMargin(),
      posPL, posPLLock, swap, swapLock, ratio, capacity,
      math.max(0L, math.min(cash, capacity) - scheduled), scheduled,
      (BigDecimal(required) * raptor.alertRatio).setScale(0, UP).toLong,
      (BigDecimal(required) * raptor.lossCutRatio).setScale(0, UP).toLong,
      leverage, summary, evals.map(e => e._1.positionId -> e._2._1).toMap)
    fire('onKaikei, resultForUi)
  }
}

/** 注文を送る */
class Sonder(raptor: Raptor) extends Log {
  logTitle = "Sonder"

  /**
   * Nothing is shown without a tool. The toast is built by name, inside the UI-thread block.
   */
  private def toast(tool: UITool, t: => Toast): Unit = if (tool != null) UI.runOnUI { tool.toast(t) }

  /** 注文を送る。受け付けられたら then に注文ID。oci はクリック情報で、User-Agent "Java/版 チャネル 情報" に載せる */
  def fireOrder(tool: UITool, title: String, ob: OrderBuilder, oci: orderform.OrderClickInfo = null): MFuture = {
    val req = ob.request(raptor)
    // The User-Agent is set only when click info is given.
    if (oci != null) req.userAgent = s"Java/${System.getProperty("java.version")} ${oci.channel} ${oci.toClickInfoStr()}"
    raptor.body(raptor.pull(req)).then { res =>
      toast(tool, Toast.forMessage(s"${title}を受け付けました。"))
      // then receives the orderIds entry of the response.
      res.asInstanceOf[Map[String, Any]]("orderIds")
    }.error { e =>
      toast(tool, Toast.forError(s"${title}に失敗しました。\n${errorText(e)}"))
    }
  }

  def fireCloseOrder(tool: UITool, title: String, ob: OrderBuilder, oci: orderform.OrderClickInfo): MFuture = fireOrder(tool, title, ob, oci)

  /** 決済注文を送り、決済したポジションが消える(約定する)まで待つ。10 秒で諦める */
  def fireCloseOrderAndWait(tool: UITool, title: String, ob: OrderBuilder, oci: orderform.OrderClickInfo): MFuture = {
    // The handler is registered before the order is sent, so a position update arriving right
    // after acceptance is not missed. The latch opens once none of the ids remain.
    val ids = ob.positionIds.toSet
    val comp = new Completer[Any]
    val latch = new CountDownLatch(1)
    val h = raptor.positionDB.on('onChange) { _ =>
      if (!raptor.positionDB.positions.exists(p => ids(p.positionId))) latch.countDown()
    }
    fireOrder(tool, title, ob, oci).then { r =>
      util.Task.runOnBackground {
        // The wait runs on a background thread. The handler is removed whether or not the
        // positions disappeared.
        val done = latch.await(10000, TimeUnit.MILLISECONDS)
        h.remove()
        if (done) comp.complete(r) else comp.completeError(new java.util.concurrent.TimeoutException(s"${title}の約定を確認できませんでした。"))
      }
    }.error { e =>
      // If sending fails, there is nothing to wait for, so the handler is dropped at once.
      h.remove()
      comp.completeError(e)
    }
    comp.future
  }

  /**
   * A server error yields its message, an exception yields its info, and anything else yields its
   * string form.
   */
  private def errorText(e: Any): String = e match {
    case Web.PostServerError(message) => message
    case Web.PostExceptionError(_, info) => info
    case x => String.valueOf(x)
  }
}

/**
 * レートアラート(サーバーに登録し、サーバーがレートを見て鳴らす)。一覧が変わると 'onChange、鳴ったアラートごとに 'onFire(Alert)。
 */
class AlertDB(raptor: Raptor) extends Store {
  @volatile var alerts: Seq[Alert] = Nil
  @volatile private var isInit = false

  /** 登録する。then に登録後の一覧 */
  def add(cp: CP, rate: RDecimal, isRepeat: Boolean): MFuture =
    load(raptor.call("alertService/addAlert", Map("cp" -> cp.code.toString, "rate" -> rate.toString, "repeatFlg" -> (if (isRepeat) "1" else "0"))))
  def remove(alertId: String): MFuture = load(raptor.call("alertService/deleteAlert", Map("alertId" -> alertId)))
  def reload(): MFuture = load(raptor.call("alertService/getAlerts"))

  /**
   * The store updates itself from every response before then receives the alert list.
   */
  private def load(f: MFuture): MFuture = raptor.body(f).then { res => update(res.asInstanceOf[Map[String, Any]]); alerts }

  private[raptor] def update(res: Map[String, Any]): Unit = synchronized {
    val conv = new RConverter
    val before = alerts.map(a => a.alertId -> a).toMap
    alerts = res("alertDtos").asInstanceOf[Seq[Map[String, String]]].flatMap { m =>
      raptor.cpMap.get(m("cp").toInt).map { cp =>
        new Alert(m("alertId"), cp, RDecimal(m("rate")), m("repeatFlg") == "1", m("aboveFlg") == "1",
          if (m("firedDateTime").isEmpty) null else conv.toRDateTime(m("firedDateTime")))
      }
    }
    fire('onChange, alerts)
    // onFire is sent only after the first load. It fires for alerts that are fired now and were
    // either not fired before or are new, so an alert that was already fired in the earlier list
    // does not fire again.
    if (isInit) alerts.filter(a => a.isFired && before.get(a.alertId).forall(!_.isFired)).foreach(a => fire('onFire, a))
    isInit = true
  }
}

/** お知らせ。一覧が変わると 'onChange、新しいお知らせが届くと 'onReceiveNew */
class NoticeDB(raptor: Raptor) extends Store {
  @volatile var notices: Seq[NoticeDto] = Nil
  @volatile private var isInit = false

  def onReceiveNew(f: Any => Unit): ListenerHandler = on('onReceiveNew)(e => f(e.detail))

  /** 本文を読む(既読になる)。ok / ng は UI スレッドで呼ぶ */
  def detailOf(notice: NoticeDto, ok: NoticeDetailDto => Unit, ng: Any => Unit): Unit = {
    raptor.body(raptor.call("noticeService/getDetail", Map("noticeId" -> notice.noticeId))).then { res =>
      val r = res.asInstanceOf[Map[String, Any]]
      // Opening a detail also refreshes the notice list from the same response, which updates the
      // read flags.
      update(r)
      val m = r("noticeDetailDto").asInstanceOf[Map[String, String]]
      val d = new NoticeDetailDto(m("noticeId"), new RConverter().toRDateTime(m("time")), m("title"), m("body"))
      UI.runOnUI { ok(d) }
    }.error { e => UI.runOnUI { ng(e) } }
  }

  private[raptor] def update(res: Map[String, Any]): Unit = synchronized {
    val conv = new RConverter
    val before = notices.map(_.noticeId).toSet
    notices = res("noticeDtos").asInstanceOf[Seq[Map[String, String]]].map { m =>
      new NoticeDto(m("noticeId"), conv.toRDateTime(m("time")), m("title"), m("readFlg") == "1")
    }
    fire('onChange, notices)
    // These are unread notices whose IDs were not in the previous list. The first load never fires
    // onReceiveNew for them.
    val fresh = notices.filter(n => !before(n.noticeId) && !n.isRead)
    if (isInit && fresh.nonEmpty) fire('onReceiveNew, fresh)
    isInit = true
  }
}
