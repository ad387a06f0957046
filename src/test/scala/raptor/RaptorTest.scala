/*
 * Runs the client core against a StandInServer started inside the test. start configures Config,
 * starts the server with two accounts and two pairs, points Raptor's URLs at it and queues every
 * dispatched event. await takes events from that queue by name, waitUntil polls a condition and
 * result blocks on an MFuture. login runs phase 1, phase 2 and DB initialisation in order. stop
 * tears everything down after each test.
 */
package raptor

import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import org.junit.Assert._
import org.junit.{After, Before, Test}

import standin.{StandInAccount, StandInPair, StandInServer}
import ui.Event
import util.{Channel, Config, Looper}

/** app/LoginWindow と AppLauncher の呼び方で、テストの中で起こした取引サーバーの代役に対して raptor を動かす */
class RaptorTest {
  /**
   * Stays null in tests that never call start. stop checks for that.
   */
  var server: StandInServer = null
  val handle = new MultiRaptorHandle
  /**
   * Filled by the observer added in start. await discards non-matching events as it reads, so
   * awaits must follow the order in which events arrive.
   */
  val events = new LinkedBlockingQueue[Event]

  def start(tick: Int = 0): Unit = {
    // With lotRatio 10, a quantity of 10 is 1 Lot, as openNari's caller notes.
    Config.add(Map("lotRatio" -> 10))
    server = new StandInServer(
      Seq(StandInAccount("taro", "pw1", customerName = "太郎"), StandInAccount("hana", "pw2", needMfa = true)),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 60000),
        StandInPair(2, "EUR/USD", 5, 10000, BigDecimal("1.08000"), BigDecimal("0.00005"), 65000, yenCode = 1)),
      tickMillis = tick).start()
    Raptor.overWriteURL.pullServer = server.pullURL
    Raptor.overWriteURL.pushServer = server.pushURL
    Raptor.overWriteURL.wsockServer = server.wsURL
    handle.addObserver(new Observer { def dispatch(e: Event): Unit = events.put(e) })
  }

  @After def stop(): Unit = {
    // The handle is disposed before the server stops, while its connections still have a peer.
    handle.dispose()
    if (server != null) server.stop()
  }

  def raptor = handle.raptor

  /**
   * Polls the queue for the time left until the deadline and returns the first event with the
   * name. fail throws, so the null after it is never returned.
   */
  def await(name: Symbol, ms: Long = 10000): Event = {
    val end = System.currentTimeMillis + ms
    while (System.currentTimeMillis < end) {
      val e = events.poll(end - System.currentTimeMillis, TimeUnit.MILLISECONDS)
      if (e != null && e.name == name) return e
    }
    fail(s"$name が来ません"); null
  }

  /**
   * Re-checks the condition every 20 ms and fails once the deadline has passed.
   */
  def waitUntil(what: String, ms: Long = 10000)(cond: => Boolean): Unit = {
    val end = System.currentTimeMillis + ms
    while (!cond) {
      if (System.currentTimeMillis > end) fail(s"$what になりません")
      Thread.sleep(20)
    }
  }

  /**
   * Routes the future's success or error through a Channel to this thread and waits up to 10 s. An
   * error becomes an AssertionError, and a value is cast to T.
   */
  def result[T](f: util.MFuture): T = {
    val chan = new Channel[Either[Any, Any]]
    f.then(v => chan.send(Right(v))).error(e => chan.send(Left(e)))
    chan.receive(10000) match {
      case Right(v) => v.asInstanceOf[T]
      case Left(e) => throw new AssertionError(s"失敗: $e")
    }
  }

  def login(id: String = "taro", pw: String = "pw1"): Unit = {
    handle.createNewInstance()
    val res = result[Map[String, Any]](raptor.loginPhase1(null, id, pw, None))
    assertEquals("ICDA_LOGIN_0000", res("result"))
    raptor.loginPhase2(null)
    await('onLoginCompleted)
    raptor.startToInitializeDB()
    // Login is complete only once the position and contract DBs are ready for the UI.
    waitUntil("初期データ") { raptor.positionDB.isReadyForUI && raptor.contractDB.isReadyForUI }
  }

  @Test def loginWithRightAndWrongPassword(): Unit = {
    start()
    handle.createNewInstance()
    raptor.loginPhase1(null, "taro", "wrong", None)
    // The failure detail is a PostServerError that carries the server's message.
    val failed = await('onLoginFailed).detail.asInstanceOf[Web.PostServerError]
    assertEquals("ユーザーIDまたはパスワードが正しくありません。", failed.message)

    handle.createNewInstance()
    assertEquals("ICDA_LOGIN_0000", result[Map[String, Any]](raptor.loginPhase1(null, "taro", "pw1", None))("result"))
    raptor.loginPhase2(null)
    await('onLogined)
    // The progress event carries a triple, and its second and third values must be 6 and 1.
    val (_, m, n) = await('onMasterLoadProgress).detail.asInstanceOf[(String, Int, Int)]
    assertEquals((6, 1), (m, n))
    await('onMasterLoaded)
    await('onStartRateDB)
    await('onLoginCompleted)
    assertEquals("太郎", raptor.userInfoDto("customerName"))
    assertEquals(Seq("USD/JPY", "EUR/USD"), raptor.cpList.map(_.text))
    // The agreement deadline flag is "1" before all agreements are executed and "0" after.
    assertEquals("1", raptor.agreementDto("deadlineFlag"))
    result[Any](raptor.excecuteAllAgreement())
    assertEquals("0", raptor.agreementDto("deadlineFlag"))
    assertFalse(raptor.secureSetting.isUseLoginMfa)
  }

  @Test def secondFactorIsAskedAndGiven(): Unit = {
    start()
    handle.createNewInstance()
    val res = result[Map[String, Any]](raptor.loginPhase1(null, "hana", "pw2", None))
    assertEquals(Raptor.LOGIN_RESULT_MFA, res("result"))
    assertEquals("1", raptor.userInfoDto("authenticationCodeType"))
    val code = server.issuedMfaCode("hana").get

    // 違うコードはサーバーのメッセージで失敗する (画面に出すのは LoginTest)
    val wrong = new Channel[Any]
    // Prefixing the real code makes it wrong. Only the error path is listened to.
    raptor.loginMfa(null, null, "hana", "pw2", "000000" + code, false, None, "test").error(e => wrong.send(e))
    assertEquals(Some("認証コードが正しくありません。"), Some(wrong.receive(10000)).collect { case Web.PostServerError(m) => m })

    // This attempt asks to trust the device, and the server answers with a deviceAuthId.
    val ok = result[Map[String, Any]](raptor.loginMfa(null, null, "hana", "pw2", code, true, Some("30"), "test-os"))
    val deviceAuthId = raptor.userInfoDto("deviceAuthId")
    assertTrue(deviceAuthId.nonEmpty)
    raptor.loginPhase2(null)
    await('onLoginCompleted)

    // 信頼済み端末として登録したので、次はコードなしで入れる
    handle.createNewInstance()
    // Passing the deviceAuthId from the trusted login skips the second factor.
    assertEquals("ICDA_LOGIN_0000", result[Map[String, Any]](raptor.loginPhase1(null, "hana", "pw2", Some(deviceAuthId)))("result"))
  }

  @Test def ratesArriveAndMove(): Unit = {
    start(tick = 50)
    login()
    val first = raptor.rateDB.rate(1).get
    // The spread equals the 0.003 given for USD/JPY.
    assertEquals(BigDecimal("0.003"), first.ask.toBigDecimal - first.bid.toBigDecimal)
    // With tick 50, rates keep moving, and seq must rise by more than 3.
    waitUntil("レートが動く") { raptor.rateDB.rate(1).get.seq > first.seq + 3 }
    // A rate can be looked up by the pair object or by its code.
    assertTrue(raptor.rateDB.rate(raptor.cpMap(1)).isDefined && raptor.rateDB.rate(2).isDefined)
  }

  private def openNari(lot: Long): Unit = {
    val ob = new OpenOrderBuilder
    ob.nari(raptor.cpMap(1), RSide.BUY, lot)
    result[Any](raptor.sonder.fireOrder(null, "新規注文", ob))
  }

  @Test def marketOrderFillsAndCloseAddsProfit(): Unit = {
    start()
    login()
    val cashBefore = raptor.accountDB.cashAmount.value
    val ask = server.ask(1)
    openNari(10) // 1 Lot
    waitUntil("ポジションができる") { raptor.positionDB.positions.size == 1 }
    val pos = raptor.positionDB.positions.head
    assertEquals(ask, pos.execPrice.toBigDecimal)
    assertEquals(10, pos.exitPossibleQty.asInt)

    // Raises the bid 0.500 above the entry price. 0.500 × 10000 (the figure given in the pair's
    // definition) gives the expected 5000.
    server.setBid(1, ask + BigDecimal("0.500"))
    val cb = new NormalCloseOrderBuilder
    cb.positions = Seq((pos, 10L))
    cb.nari(null)
    // fireCloseOrderAndWait returns after the close, so positions can be checked at once.
    result[Any](raptor.sonder.fireCloseOrderAndWait(null, "決済注文", cb, null))
    assertTrue(raptor.positionDB.positions.isEmpty)
    waitUntil("口座に損益が入る") { raptor.accountDB.cashAmount.value == cashBefore + 5000 }
    assertEquals(BigDecimal(cashBefore + 5000), server.cash("taro"))
    waitUntil("約定の集計") { raptor.contractDB.getResult(ContractDB.START_TIME_ZERO).transactionProfitLoss == 5000 }
    assertEquals(10L, raptor.contractDB.getResult(ContractDB.START_TIME_ZERO).exitExecQty)
  }

  @Test def limitOrderFillsOnlyWhenCrossed(): Unit = {
    start()
    login()
    // A buy limit 0.200 under the current ask.
    val limit = server.ask(1) - BigDecimal("0.200")
    val ob = new OpenOrderBuilder
    ob.normal(raptor.cpMap(1), RSide.BUY, 20, ROrderType.SASI, RDecimal(limit.bigDecimal.toPlainString))
    result[Any](raptor.sonder.fireOrder(null, "新規注文", ob))
    waitUntil("注文が載る") { raptor.orderDB.orders.size == 1 }
    // The ask is the bid plus the 0.003 spread.
    server.setBid(1, limit + BigDecimal("0.100")) // ask = limit + 0.103: まだ届かない
    // Gives the server time to fill, so that a wrong fill would show.
    Thread.sleep(300)
    assertTrue(raptor.positionDB.positions.isEmpty)
    server.setBid(1, limit - BigDecimal("0.003")) // ask = limit
    waitUntil("指値で約定") { raptor.positionDB.positions.size == 1 }
    assertEquals(limit, raptor.positionDB.positions.head.execPrice.toBigDecimal)
    waitUntil("注文が消える") { raptor.orderDB.orders.isEmpty }
  }

  @Test def kaikeiFollowsRate(): Unit = {
    start()
    login()
    openNari(10)
    waitUntil("ポジションができる") { raptor.positionDB.positions.size == 1 }
    val exec = raptor.positionDB.positions.head.execPrice.toBigDecimal
    val cash = raptor.accountDB.cashAmount.value
    server.setBid(1, exec + BigDecimal("1.000"))
    // A bid 1.000 higher adds 10000 to the margin, and 0.250 lower takes off 2500.
    waitUntil("評価し直す") { raptor.kaikei.resultForUi.receivedMargin().asLong() == cash + 10000 }
    server.setBid(1, exec - BigDecimal("0.250"))
    waitUntil("評価し直す") { raptor.kaikei.resultForUi.receivedMargin().asLong() == cash - 2500 }
    // Equals the 60000 given in the USD/JPY pair's definition.
    assertEquals(60000L, raptor.kaikei.resultForUi.orderRequiredMargin().asLong())
  }

  @Test def droppedPushGivesOnPushDisconnected(): Unit = {
    start()
    login()
    // No fatal event may be queued before the push is dropped.
    assertEquals(None, handle.popFatalEvent)
    server.dropPush()
    var fatal: Option[Event] = None
    // The condition stores the popped event, so it is not lost once it arrives.
    waitUntil("fatal") { fatal = handle.popFatalEvent; fatal.isDefined }
    assertEquals('onPushDisconnected, fatal.get.name)
    assertTrue(fatal.get.detail.isInstanceOf[Web.PostExceptionError])
  }

  @Test def maintenanceCheckGivesUnderMente(): Unit = {
    start()
    // Web.post runs on a Looper, which is started here and disposed at the end.
    val looper = new Looper("test")
    looper.start()
    def check(): Option[Web.PostServerError] = {
      val chan = new Channel[Option[Web.PostServerError]]
      Web.post(looper, new Web.Request("/condor-server-ws/services/marketStatusService/getMarketStatus",
        Map("companyId" -> "9", "channel" -> "34", "locale" -> "1"), tracer = (s) => {}))
        .then { d => chan.send(None) }
        .error {
          // Only server errors are passed on. Any other error counts as no answer.
          case e: Web.PostServerError => chan.send(Some(e))
          case _ => chan.send(None)
        }
      chan.receive(5000)
    }
    assertEquals(None, check())
    server.underMente = true
    // Once underMente is set, the market status call fails with an error that reports maintenance.
    assertTrue(check().get.isUnderMente())
    looper.dispose()
  }
}
