/*
 * 取引サーバーの代役(stand-in)。本物のサーバーではなく、その実装を写したものでもない。
 * raptor が話す形(JSON の Pull、1 行 1 JSON の Push、WebSocket のチャート配信)で、
 * 起動時に渡された口座・通貨ペアから、動くレート・約定・ポジション・証拠金・足を自分で作って答える。
 * テストは同じ JVM の空きポートで起動し、README の起動コマンドは main を使う。
 */
package standin

import java.io.OutputStream
import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets.UTF_8
import java.time.{Instant, LocalDateTime, ZoneId}
import java.time.format.DateTimeFormatter
import java.util.concurrent.{Executors, ScheduledExecutorService, TimeUnit}

import com.sun.net.httpserver.{HttpExchange, HttpServer}

import scala.collection.mutable
import scala.math.BigDecimal.RoundingMode
import scala.util.Random

import util.Json

/**
 * 口座。needMfa ならログインに第 2 要素(代役が発行して表示するコード)が要る。needPin なら出金の暗証番号の登録が要る。
 * passkeys は別の端末で登録済みのパスキーのプロバイダ名(この機械では登録できないので、始めから持たせる)
 */
case class StandInAccount(loginId: String, password: String, needMfa: Boolean = false, customerName: String = "", cash: BigDecimal = BigDecimal(1000000),
                          needPin: Boolean = false, passkeys: Seq[String] = Nil)

/**
 * 通貨ペア。digits はレートの小数桁、lotAmount は 1 Lot の通貨量、buyMargin は 1 Lot の証拠金(円)。
 * yenCode は円換算に使うペア(決済通貨が円なら 0)。
 */
case class StandInPair(code: Int, text: String, digits: Int, lotAmount: Long, mid: BigDecimal, spread: BigDecimal, buyMargin: Long, yenCode: Int = 0,
                       swapBuy: Long = 100, swapSell: Long = -130, minLot: Int = 1, maxLot: Int = 500)

/** 経済指標の予定。weekday は java.time.DayOfWeek の値(1 月曜 … 5 金曜)、毎週その曜日のその時刻(日本時間)に発表される */
case class StandInIndicator(country: String, title: String, weekday: Int, hour: Int, minute: Int, importance: Int, base: BigDecimal)

object StandInIndicator {
  val defaults = Seq(
    StandInIndicator("米国", "新規失業保険申請件数(千件)", 4, 22, 30, 2, BigDecimal(220)),
    StandInIndicator("日本", "機械受注(前月比%)", 3, 8, 50, 1, BigDecimal("0.5")),
    StandInIndicator("ユーロ", "消費者物価指数(前年比%)", 2, 19, 0, 3, BigDecimal("2.4")),
    StandInIndicator("英国", "小売売上高(前月比%)", 5, 16, 0, 2, BigDecimal("0.3")))
}

class StandInServer(accounts: Seq[StandInAccount], pairs: Seq[StandInPair], tickMillis: Int = 250, port: Int = 0, wsPort: Int = 0,
                    indicators: Seq[StandInIndicator] = StandInIndicator.defaults, holidays: Set[String] = Set("0101", "1225")) {
  private val JST = ZoneId.of("Asia/Tokyo")
  private val fmt = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
  private val dfmt = DateTimeFormatter.ofPattern("yyyyMMdd")
  private def now = System.currentTimeMillis
  private def timeText(t: Long) = LocalDateTime.ofInstant(Instant.ofEpochMilli(t), JST).format(fmt)
  private val random = new Random

  // ---- 状態(すべて this で同期) ----
  private class Acc(val a: StandInAccount) {
    var cash: BigDecimal = a.cash
    val passwordInfo = mutable.Map[String, String](
      "loginPasswordRegistStatus" -> "1", "tradePasswordRegistStatus" -> "0", "withdrawalPasswordRegistStatus" -> "0",
      "requireTradePasswordSetting" -> "0", "requireWithdrawalPasswordSetting" -> (if (a.needPin) "1" else "0"),
      "useTradeMfaFlag" -> "0", "useWithdrawalMfaFlag" -> "0",
      "useLoginMfaFlag" -> (if (a.needMfa) "1" else "0"), "authenticationCodeType" -> (if (a.needMfa) "1" else "0"))
    var password: String = a.password
    var securePassword: Option[String] = None
    var pinCode: Option[String] = None
    /** 暗証番号を続けて誤った回数 */
    var pinFailures = 0
    var mfaCode: Option[String] = None
    /** 前回と今回のログイン (セッションを作った時刻) */
    var prevLogin: Option[Long] = None
    var lastLogin: Option[Long] = None
    /** ログイン2段階認証の設定で、確認コードを確かめたら効く種類 */
    var pendingCodeType: Option[String] = None
    var agreed = false
    val mailSetting = mutable.Map[String, String]("mailAddress" -> s"${a.loginId}@mail.example", "mobileMailAddress" -> "")
    /** サーバー保存設定 (serverSavedSettingFlg "1" ならログインのたびに straddle / closeSeq / closeOption がその値になる) */
    val serverSaved = mutable.Map[String, String]("serverSavedSettingFlg" -> "2")
    val trustedDevices = mutable.ArrayBuffer[mutable.Map[String, String]]()
    val passkeys = mutable.ArrayBuffer[mutable.Map[String, String]]() ++ a.passkeys.zipWithIndex.map { case (provider, i) =>
      val hash = java.security.MessageDigest.getInstance("SHA-256").digest(s"${a.loginId}/$i/$provider".getBytes(UTF_8)).map("%02x".format(_)).mkString
      mutable.Map("credentialIdHash" -> hash, "passkeyProvider" -> provider, "lastLoginDateTime" -> timeText(now), "ipAddress" -> "127.0.0.1",
        "registrationDateTime" -> timeText(now))
    }
  }
  /** ポジション。swapPaid はスワップ振替で現金にした分 */
  private class Pos(val id: String, val login: String, val cp: Int, val side: Int, val price: BigDecimal, var qty: BigDecimal, var time: Long) {
    var swapPaid: BigDecimal = 0
  }
  /**
   * 注文。status は 1 注文中 2 約定 3 取消 4 失効。expireAt は期限(ミリ秒、0 は無期限)。
   * activateAt は時間指定の発注時刻(それまで約定しない)、repeatEnd はリピート注文の終了日(yyyyMMdd、"" はリピートでない)、
   * trail はトレール幅、exits は約定したら付ける決済注文(IFD / IFO)
   */
  private class Ord(val id: String, val login: String, val cp: Int, val side: Int, val orderType: Int, var price: BigDecimal,
                    val qty: BigDecimal, val positionId: String, val ocoWith: Option[String]) {
    val time: Long = now
    var status = 1
    var updateTime: Long = time
    var execPrice: BigDecimal = null
    var expireType = "1"
    var expireAt = 0L
    var activateAt = 0L
    var repeatEnd = ""
    var trail: BigDecimal = null
    /** トリガー価格 (トリガー注文。triggerAbove はレートがその上に来たら届く、triggered は届いた後) */
    var trigger: BigDecimal = null
    var triggerAbove = false
    var triggered = false
    var exits: Seq[Map[String, Any]] = Nil
    /** 注文に添えて届いた User-Agent (クリック情報を載せる。注文履歴の userAgent で返す) */
    var userAgent = requestUA
  }
  private class Exe(val id: String, val orderId: String, val login: String, val cp: Int, val side: Int, val qty: BigDecimal, val price: BigDecimal,
                    val positionId: String, val isOpen: Boolean, val profitLoss: BigDecimal, val swap: BigDecimal, val time: Long)
  private class Rt(val pair: StandInPair, var bid: BigDecimal, var seq: Long) {
    def ask = bid + pair.spread
    val ticks = mutable.ArrayBuffer[(Long, BigDecimal)]()
    // 営業日(日本時間 7:00 から)の BID の始値・高値・安値
    var day = ""
    var open, high, low: BigDecimal = bid
    def mark(t: Long, b: BigDecimal): Unit = {
      val d = businessDayOf(t)
      if (d != day) { day = d; open = b; high = b; low = b }
      high = high max b
      low = low min b
    }
  }
  /** 注文の出来事(1 受付 2 変更 3 取消 4 約定 5 失効)。row はそのときの注文の写し */
  /** 注文の出来事。ua はその要求の User-Agent (変更・取消のクリック情報、約定・失効は "") */
  private class OrdUpd(val login: String, val updateType: Int, val time: Long, val row: Map[String, String]) { val ua = requestUA }
  /** 入出金。type は 1 オンライン入金 4 出金 21 入金 25 リアルタイム出金、status は 1 受付 2 完了 3 取消 */
  private class Cash(val id: String, val login: String, val kind: String, val amount: BigDecimal, val time: Long) { var status = 2 }
  private class Alr(val id: String, val login: String, val cp: Int, val rate: BigDecimal, val repeat: Boolean, val above: Boolean) { var fired = 0L }
  private class Notice(val id: String, val login: String, val time: Long, val title: String, val body: String) { var read = false }

  private val accs = accounts.map(a => a.loginId -> new Acc(a)).toMap
  private val sessions = mutable.Map[String, String]()
  /** セッション → そのログインに使った信頼済み端末の deviceAuthId (その端末が getTrustedDevice の localDeviceFlg になる) */
  private val sessionDevices = mutable.Map[String, String]()
  private val rates = pairs.map(p => p.code -> new Rt(p, p.mid - p.spread / 2, 0)).toMap
  private val positions = mutable.ArrayBuffer[Pos]()
  private val orders = mutable.ArrayBuffer[Ord]()
  private val executions = mutable.ArrayBuffer[Exe]()
  private val news = mutable.ArrayBuffer[Map[String, String]]()
  private val allOrders = mutable.ArrayBuffer[Ord]()
  private val orderUpdates = mutable.ArrayBuffer[OrdUpd]()
  private val cashFlows = mutable.ArrayBuffer[Cash]()
  private val alerts = mutable.ArrayBuffer[Alr]()
  private val notices = mutable.ArrayBuffer[Notice]()
  /** (日時, loginId, 成功か, OS) */
  private val logins = mutable.ArrayBuffer[(Long, String, Boolean, String)]()
  private var nextId = 1
  private def newId(prefix: String) = { nextId += 1; s"$prefix$nextId" }
  private val pushClients = mutable.ArrayBuffer[(String, HttpExchange, OutputStream)]()

  // 口座の現金は開設時の入金から始まる
  for (a <- accs.values) {
    cashFlows += new Cash(newId("C"), a.a.loginId, "21", a.cash, now)
    notices += new Notice(newId("I"), a.a.loginId, now, "口座開設のお知らせ", s"${a.a.customerName} 様の口座に ${str(a.cash)} 円が入金されました。")
  }

  /** 配る新しい版(版番号, インストーラーの中身)。あれば /verup/ver.txt がその版と SHA-256 を知らせ、インストーラーを Range の続きからも配る */
  @volatile var installer: Option[(String, Array[Byte])] = None
  /** /verup/ に来た要求(ファイル名, Range ヘッダー) */
  val verupRequests = new java.util.concurrent.ConcurrentLinkedQueue[(String, String)]
  /** 立てている間はインストーラーを送り出さずに待たせる(遅い回線でのダウンロードの代わり) */
  @volatile var holdInstaller = false

  private def handleVerup(ex: HttpExchange): Unit = {
    val name = ex.getRequestURI.getPath.stripPrefix("/verup/")
    val range = Option(ex.getRequestHeaders.getFirst("Range")).getOrElse("")
    verupRequests.add((name, range))
    while (holdInstaller && name != "ver.txt") Thread.sleep(50)
    val body = installer.collect {
      case (ver, b) if name == "ver.txt" =>
        val hash = java.security.MessageDigest.getInstance("SHA-256").digest(b).map("%02x".format(_)).mkString
        Json.marshal(Map(ver -> Map("installer.exe" -> s"/installer_$ver.exe", "hash" -> hash))).getBytes(UTF_8)
      case (ver, b) if name == s"installer_$ver.exe" => b
    }
    val from = if (range.startsWith("bytes=")) range.drop(6).takeWhile(_ != '-').toInt else 0
    body match {
      case Some(b) if from < b.length =>
        if (from > 0) ex.getResponseHeaders.set("Content-Range", s"bytes $from-${b.length - 1}/${b.length}")
        ex.sendResponseHeaders(if (from > 0) 206 else 200, b.length - from)
        ex.getResponseBody.write(b, from, b.length - from)
      case Some(_) => ex.sendResponseHeaders(416, -1)
      case None => ex.sendResponseHeaders(404, -1)
    }
    ex.close()
  }

  /** メンテナンス中なら Pull は UNDER_MENTE で断る */
  @volatile var underMente = false

  // 足のもと: 起動前の 10 時間にも同じ歩き方で 15 秒ごとのレートを作っておく (1 分足にも高値・安値が出る)
  for (r <- rates.values) {
    var b = r.bid
    val past = (0 until 2400).map { i =>
      val t = now - (2400 - i) * 15000L
      b = walk(r.pair, b)
      (t, b)
    }
    r.ticks ++= past
    r.bid = b
    r.ticks += ((now, b))
    r.ticks.foreach { case (t, x) => r.mark(t, x) }
  }

  private def walk(p: StandInPair, bid: BigDecimal): BigDecimal = {
    val pip = BigDecimal(1) / BigDecimal(10).pow(p.digits)
    (bid + pip * (random.nextInt(21) - 10)).setScale(p.digits, RoundingMode.HALF_UP)
  }

  private val http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0)
  private val ws = new StandInWebSocket(this, wsPort)
  private val timer: ScheduledExecutorService = Executors.newScheduledThreadPool(2)

  def httpPort: Int = http.getAddress.getPort
  def pullURL: String = s"http://localhost:$httpPort"
  def pushURL: String = pullURL
  def wsURL: String = s"ws://localhost:${ws.port}"

  def start(): StandInServer = {
    http.createContext("/condor-server-ws/services/", ex => handlePull(ex))
    http.createContext("/push", ex => handlePush(ex))
    http.createContext("/verup/", ex => handleVerup(ex))
    // 契約締結前交付書面(中身のない PDF)
    http.createContext("/doc/", ex => { val b = "%PDF-1.0\n%%EOF\n".getBytes(UTF_8); ex.sendResponseHeaders(200, b.length); ex.getResponseBody.write(b); ex.close() })
    http.setExecutor(Executors.newCachedThreadPool())
    http.start()
    ws.start()
    if (tickMillis > 0) timer.scheduleAtFixedRate(() => tick(), tickMillis, tickMillis, TimeUnit.MILLISECONDS)
    timer.scheduleAtFixedRate(() => push(Map("type" -> "hbt", "time" -> timeText(now))), 1000, 1000, TimeUnit.MILLISECONDS)
    this
  }

  def stop(): Unit = {
    push(Map("type" -> "bye"))
    timer.shutdownNow()
    synchronized { pushClients.foreach(_._2.close()); pushClients.clear() }
    ws.stop()
    http.stop(0)
  }

  /** Push の接続を(bye なしで)切る */
  def dropPush(): Unit = synchronized {
    pushClients.foreach(_._2.close())
    pushClients.clear()
  }

  /** 全ペアを 1 歩動かす */
  def tick(): Unit = synchronized {
    rates.values.foreach(r => moveTo(r, walk(r.pair, r.bid)))
  }

  /** レートを指定の BID にする(テストで動きを決めるとき) */
  def setBid(cp: Int, bid: BigDecimal): Unit = synchronized { moveTo(rates(cp), bid) }

  def bid(cp: Int): BigDecimal = synchronized { rates(cp).bid }
  /** 発行して表示した認証コード(メールを読む代わりにテストが使う) */
  def issuedMfaCode(loginId: String): Option[String] = synchronized { accs(loginId).mfaCode }
  /** 暗証番号の再設定に発行して表示した PIN コード(メールを読む代わりにテストが使う) */
  def issuedPinCode(loginId: String): Option[String] = synchronized { accs(loginId).pinCode }
  def cash(loginId: String): BigDecimal = synchronized { accs(loginId).cash }
  def serverSavedSetting(loginId: String): Map[String, String] = synchronized { accs(loginId).serverSaved.toMap }
  /** 口座の信頼済み端末の有効期限を今から days 日後にする(日が経ったのと同じ) */
  def setTrustedDeviceExpiry(loginId: String, days: Int): Unit = synchronized {
    accs(loginId).trustedDevices.foreach(_("expireDateTime") = timeText(now + days * 86400000L))
  }
  def ask(cp: Int): BigDecimal = synchronized { rates(cp).ask }
  /** ポジションを days 日前に建てたことにする(スワップが付く: 日が経ったのと同じ) */
  def agePosition(positionId: String, days: Int): Unit = synchronized { positions.filter(_.id == positionId).foreach(_.time -= days * 86400000L) }

  private def moveTo(r: Rt, bid: BigDecimal): Unit = {
    val step = BigDecimal(100) / BigDecimal(10).pow(r.pair.digits - 1)
    val before = (r.bid / step).setScale(0, RoundingMode.FLOOR)
    r.bid = bid.setScale(r.pair.digits, RoundingMode.HALF_UP)
    r.seq += 1
    val t = now
    r.ticks += ((t, r.bid))
    r.mark(t, r.bid)
    if (r.ticks.size > 20000) r.ticks.remove(0, r.ticks.size - 20000)
    val after = (r.bid / step).setScale(0, RoundingMode.FLOOR)
    if (after != before) {
      val dir = if (after > before) "上抜け" else "下抜け"
      val level = (if (after > before) after else before) * step
      val title = s"${r.pair.text} ${level.bigDecimal.toPlainString} を${dir}"
      news += Map("newsId" -> newId("N"), "time" -> timeText(t), "title" -> title,
        "body" -> s"${r.pair.text} は ${timeText(t)} に ${level.bigDecimal.toPlainString} を${dir}しました。BID ${r.bid}")
      if (news.size > 50) news.remove(0)
      push(Map("type" -> "news"))
    }
    push(rateMap(r))
    fillOrders(r)
    fireAlerts(r)
    ws.onRate(r.pair.code, t, r.bid, r.seq)
  }

  private def rateMap(r: Rt) = Map("type" -> "rate", "cp" -> r.pair.code.toString, "bid" -> str(r.bid), "ask" -> str(r.ask),
    "seq" -> r.seq.toString, "time" -> timeText(now), "open" -> str(r.open), "high" -> str(r.high), "low" -> str(r.low))

  // ---- 暦 ----
  private def dateOf(t: Long) = LocalDateTime.ofInstant(Instant.ofEpochMilli(t), JST).toLocalDate
  private def parseDate(s: String) = java.time.LocalDate.parse(s, dfmt)
  private def millisOf(d: java.time.LocalDate, h: Int, m: Int = 0) = d.atTime(h, m).atZone(JST).toInstant.toEpochMilli
  /** 営業日か(土日と休日 holidays(MMdd) は休み) */
  private def isBusinessDay(d: java.time.LocalDate) =
    d.getDayOfWeek.getValue <= 5 && !holidays(d.format(DateTimeFormatter.ofPattern("MMdd")))
  /** t の属する営業日(日本時間 7:00 で替わる)を yyyyMMdd で */
  private def businessDayOf(t: Long) = dateOf(t - 7 * 3600000L).format(dfmt)
  /** その営業日の終わり(翌日 7:00)に付くスワップの日数。水曜は 3 日、休みは 0 */
  private def swapDays(d: java.time.LocalDate) = if (!isBusinessDay(d)) 0 else if (d.getDayOfWeek.getValue == 3) 3 else 1
  /** d の n 営業日後 */
  private def addBusinessDays(d: java.time.LocalDate, n: Int) = {
    var x = d; var k = 0
    while (k < n) { x = x.plusDays(1); if (isBusinessDay(x)) k += 1 }
    x
  }
  private def datesIn(p: Map[String, Any]) = {
    val from = parseDate(s(p, "from")); val to = parseDate(s(p, "to"))
    Iterator.iterate(from)(_.plusDays(1)).takeWhile(!_.isAfter(to)).toSeq
  }
  private def inRange(p: Map[String, Any], t: Long) = {
    val d = businessDayOf(t) // 期間は営業日(日本時間 7:00 で替わる)で問われる
    d >= s(p, "from") && d <= s(p, "to")
  }

  /** ポジションについたまだ振り替えていないスワップ(円) */
  private def swapOf(pos: Pos): BigDecimal = swapTotal(pos) - pos.swapPaid

  /** ポジションについたスワップ(円): 建ててから過ぎた営業日の終わりごとに、日数 × 1 Lot のスワップ × Lot 数 */
  private def swapTotal(pos: Pos): BigDecimal = {
    val pair = rates(pos.cp).pair
    val perLot = if (pos.side == BUY) pair.swapBuy else pair.swapSell
    var d = dateOf(pos.time - 7 * 3600000L)
    var days = 0
    while (millisOf(d.plusDays(1), 7) <= now) { days += swapDays(d); d = d.plusDays(1) }
    BigDecimal(perLot) * days * pos.qty
  }
  private def str(d: BigDecimal) = d.bigDecimal.toPlainString

  // ---- 約定 ----
  private val BUY = 2
  private val NARI = 1
  private val SASI = 2
  private val CSASI = 3
  private val TRAIL = 4
  private val TNARI = 5
  private val TSASI = 6
  private val TCSASI = 7
  private val TRISASI = 8
  private val TRICSASI = 9
  private val TRITRAIL = 10
  private val BACSASI = 11
  private val orderTypes = Set(NARI, SASI, CSASI, TRAIL, TNARI, TSASI, TCSASI, TRISASI, TRICSASI, TRITRAIL, BACSASI)
  /** トリガー注文がトリガー価格に届いてからなる種類 */
  private val afterTrigger = Map(TRISASI -> SASI, TRICSASI -> CSASI, TRITRAIL -> TRAIL)
  /** 時間指定の注文 (orderDate orderTime に出る) */
  private val timed = Set(TNARI, TSASI, TCSASI)

  /**
   * 成行は今のレート、指値・逆指値はレートが越えたら約定させる。side は注文の売買。
   * 時間指定は発注時刻から成行・指値・逆指値になる。BID/ASK 判定逆指値は反対側の価格で判定する。
   * トレールは逆指値をレートの良い方へ trail の幅でついていかせる。
   * トリガー注文はレートがトリガー価格に届くまで待ち、届いたらその名の指値・逆指値・トレール (トレールは届いたレートから) になる。
   */
  private def fillPrice(o: Ord, r: Rt): Option[BigDecimal] = {
    val p = if (o.side == BUY) r.ask else r.bid
    val q = if (o.side == BUY) r.bid else r.ask
    if (o.activateAt > now) return None
    if (o.trigger != null && !o.triggered) {
      if (if (o.triggerAbove) p < o.trigger else p > o.trigger) return None
      o.triggered = true
      if (o.orderType == TRITRAIL) o.price = if (o.side == BUY) p + o.trail else p - o.trail
    }
    val otype = afterTrigger.getOrElse(o.orderType, o.orderType)
    if (otype == TRAIL) o.price = if (o.side == BUY) o.price min (p + o.trail) else o.price max (p - o.trail)
    otype match {
      case NARI | TNARI => Some(p)
      case SASI | TSASI if (o.side == BUY && p <= o.price) || (o.side != BUY && p >= o.price) => Some(p)
      case CSASI | TCSASI | TRAIL if (o.side == BUY && p >= o.price) || (o.side != BUY && p <= o.price) => Some(p)
      case BACSASI if (o.side == BUY && q >= o.price) || (o.side != BUY && q <= o.price) => Some(p)
      case _ => None
    }
  }

  private def fillOrders(r: Rt): Unit = {
    val expired = orders.filter(o => o.cp == r.pair.code && o.expireAt > 0 && o.expireAt <= now)
    expired.foreach(o => finish(o, 4, 5))
    if (expired.nonEmpty) expired.map(_.login).distinct.foreach(l => push(Map("type" -> "trade"), l))
    orders.filter(o => o.cp == r.pair.code && o.repeatEnd.nonEmpty && o.activateAt <= now).foreach(repeatOnce)
    val hit = orders.filter(o => o.cp == r.pair.code && o.repeatEnd.isEmpty).flatMap(o => fillPrice(o, r).map(o -> _))
    hit.foreach { case (o, p) => if (orders.contains(o)) execute(o, p) }
  }

  /** リピート注文: 営業日(日本時間 7:00 で替わる)なら成行の新規注文を出し(土日と休日は出さない)、次の日の同じ時刻へ送る。終了日を過ぎたら終える */
  private def repeatOnce(o: Ord): Unit = {
    if (isBusinessDay(parseDate(businessDayOf(o.activateAt)))) place(new Ord(newId("O"), o.login, o.cp, o.side, NARI, null, o.qty, null, None))
    o.activateAt += 86400000L
    if (dateOf(o.activateAt).format(dfmt) > o.repeatEnd) finish(o, 2, 4)
    push(Map("type" -> "trade"), o.login)
  }

  /** 発注時刻のミリ秒: date(yyyyMMdd)の time(HHmmss)。date が "" なら from の、過ぎていれば翌日の time */
  private def timeOf(date: String, time: String, from: java.time.LocalDate): Long = {
    val t = time.padTo(6, '0')
    def at(d: java.time.LocalDate) = d.atTime(t.take(2).toInt, t.slice(2, 4).toInt, t.slice(4, 6).toInt).atZone(JST).toInstant.toEpochMilli
    if (date.nonEmpty) at(parseDate(date)) else if (at(from) < now) at(from.plusDays(1)) else at(from)
  }

  /** 注文を終える(status 3 取消 / 4 失効、updateType は注文の出来事) */
  private def finish(o: Ord, status: Int, updateType: Int): Unit = {
    orders -= o
    o.status = status
    o.updateTime = now
    orderUpdates += new OrdUpd(o.login, updateType, now, orderMap(o))
  }

  private def fireAlerts(r: Rt): Unit = {
    val hit = alerts.filter(a => a.cp == r.pair.code && a.fired == 0 && (if (a.above) r.bid >= a.rate else r.bid <= a.rate))
    hit.foreach(_.fired = now)
    hit.map(_.login).distinct.foreach(l => push(Map("type" -> "alert"), l))
  }

  private def notify(login: String, title: String, body: String): Unit = {
    notices += new Notice(newId("I"), login, now, title, body)
    push(Map("type" -> "notice"), login)
  }

  private def execute(o: Ord, price: BigDecimal): Unit = {
    o.execPrice = price
    finish(o, 2, 4)
    o.ocoWith.foreach(id => orders.filter(_.id == id).foreach(finish(_, 3, 3)))
    val t = now
    val pair = rates(o.cp).pair
    val side = if (o.side == BUY) "買" else "売"
    if (o.positionId == null) {
      val pos = new Pos(newId("P"), o.login, o.cp, o.side, price, o.qty, t)
      positions += pos
      executions += new Exe(newId("E"), o.id, o.login, o.cp, o.side, o.qty, price, pos.id, true, 0, 0, t)
      notify(o.login, "約定のお知らせ", s"${pair.text} ${side} ${str(o.qty)} Lot が ${str(price)} で約定しました(新規)。")
      placeExits(o, pos)
    } else positions.find(_.id == o.positionId).foreach { pos =>
      val qty = o.qty min pos.qty
      val diff = if (pos.side == BUY) price - pos.price else pos.price - price
      val pl = toYen(pair, diff * qty * pair.lotAmount)
      val swap = (swapOf(pos) * qty / pos.qty).setScale(0, RoundingMode.DOWN)
      if (pos.qty > qty) pos.swapPaid = pos.swapPaid * (pos.qty - qty) / pos.qty
      pos.qty -= qty
      if (pos.qty <= 0) {
        positions -= pos
        orders.filter(_.positionId == pos.id).foreach(finish(_, 3, 3))
      }
      accs(o.login).cash += pl + swap
      executions += new Exe(newId("E"), o.id, o.login, o.cp, o.side, qty, price, pos.id, false, pl, swap, t)
      notify(o.login, "約定のお知らせ", s"${pair.text} ${side} ${str(qty)} Lot が ${str(price)} で約定しました(決済、損益 ${str(pl)} 円)。")
    }
    push(Map("type" -> "trade"), o.login)
  }

  /**
   * IFD / IFO: 約定した新規注文の決済注文をポジションに付ける(2 つなら OCO)。
   * 各決済は price(レート)か、diff(約定レートからの幅: 指値は利益の側、逆指値は損失の側)か、trail(トレール幅)で決まる
   */
  private def placeExits(o: Ord, pos: Pos): Unit = {
    val ids = o.exits.map(_ => newId("O"))
    val profitDir = if (o.side == BUY) 1 else -1
    o.exits.zip(ids).map { case (l, id) =>
      val otype = s(l, "orderType").toInt
      val price =
        if (s(l, "trail").nonEmpty) dec(l, "trail")
        else if (s(l, "price").nonEmpty) dec(l, "price")
        else if (s(l, "diff").nonEmpty) pos.price + dec(l, "diff") * (if (otype == SASI || otype == TSASI) profitDir else -profitDir)
        else null
      val x = new Ord(id, o.login, o.cp, if (o.side == BUY) 1 else BUY, otype, price, o.qty, pos.id, ids.find(_ != id).filter(_ => ids.size > 1))
      if (timed(otype)) x.activateAt = timeOf(s(l, "orderDate"), s(l, "orderTime"), dateOf(now))
      x
    }.foreach(place)
  }

  private def toYen(p: StandInPair, amount: BigDecimal): BigDecimal = {
    val yen = if (p.yenCode == 0) amount else amount * rates(p.yenCode).bid
    yen.setScale(0, RoundingMode.DOWN)
  }

  private def profitOf(pos: Pos): BigDecimal = {
    val r = rates(pos.cp)
    val diff = if (pos.side == BUY) r.bid - pos.price else pos.price - r.ask
    toYen(r.pair, diff * pos.qty * r.pair.lotAmount) + swapOf(pos)
  }

  // ---- Push ----
  private def push(m: Map[String, String], login: String = null): Unit = synchronized {
    val line = (Json.marshal(m) + "\n").getBytes(UTF_8)
    val dead = pushClients.filter { case (s, ex, out) =>
      if (login != null && sessions.get(s).forall(_ != login)) false
      else try { out.write(line); out.flush(); false } catch { case _: java.io.IOException => true }
    }
    pushClients --= dead
  }

  private def handlePush(ex: HttpExchange): Unit = {
    val session = Option(ex.getRequestURI.getQuery).getOrElse("").split("&").collectFirst {
      case kv if kv.startsWith("sessionId=") => kv.drop("sessionId=".length)
    }.getOrElse("")
    synchronized {
      if (!sessions.contains(session)) {
        reply(ex, 401, Map("code" -> "LOGOUT", "message" -> "セッションが無効です。"))
        return
      }
      ex.getResponseHeaders.set("Content-Type", "application/x-ndjson; charset=UTF-8")
      ex.sendResponseHeaders(200, 0)
      val out = ex.getResponseBody
      pushClients += ((session, ex, out))
      // つないだ時点のレートを先に送る
      rates.values.toSeq.sortBy(_.pair.code).foreach { r =>
        out.write((Json.marshal(rateMap(r)) + "\n").getBytes(UTF_8))
      }
      out.flush()
    }
  }

  // ---- Pull ----
  private class Refused(val status: Int, val code: String, val message: String) extends Exception(message)
  /** 今答えている要求の User-Agent (this で同期している間だけ。その間に作る注文が持つ) */
  private var requestUA = ""
  private def refuse(code: String, message: String, status: Int = 400) = throw new Refused(status, code, message)

  private def reply(ex: HttpExchange, status: Int, body: Map[String, Any]): Unit = {
    val bytes = Json.marshal(body).getBytes(UTF_8)
    ex.getResponseHeaders.set("Content-Type", "application/json; charset=UTF-8")
    ex.sendResponseHeaders(status, bytes.length)
    ex.getResponseBody.write(bytes)
    ex.close()
  }

  private def handlePull(ex: HttpExchange): Unit = {
    val path = ex.getRequestURI.getPath.stripPrefix("/condor-server-ws/services/")
    try {
      val text = new String(readAll(ex.getRequestBody), UTF_8)
      val p = if (text.trim.isEmpty) Map.empty[String, Any] else Json.unmarshal[Map[String, Any]](text)
      if (underMente) refuse("UNDER_MENTE", "ただいまメンテナンス中です。", 503)
      val ua = Option(ex.getRequestHeaders.getFirst("User-Agent")).getOrElse("")
      val res = synchronized { requestUA = ua; try answer(path, p) finally requestUA = "" }
      reply(ex, 200, res)
    } catch {
      case r: Refused => reply(ex, r.status, Map("code" -> r.code, "message" -> r.message))
      case e: Exception =>
        e.printStackTrace()
        reply(ex, 500, Map("code" -> "ERROR", "message" -> s"代役サーバーの処理に失敗しました: $e"))
    }
  }

  private def readAll(in: java.io.InputStream): Array[Byte] = {
    val out = new java.io.ByteArrayOutputStream
    val buf = new Array[Byte](8192)
    var n = in.read(buf)
    while (n >= 0) { out.write(buf, 0, n); n = in.read(buf) }
    out.toByteArray
  }

  private def s(p: Map[String, Any], k: String): String = p.get(k).map(_.toString).getOrElse("")
  private def m(p: Map[String, Any], k: String): Map[String, Any] = p.get(k) match {
    case Some(x: Map[_, _]) => x.asInstanceOf[Map[String, Any]]
    case _ => Map.empty
  }
  private def dec(p: Map[String, Any], k: String): BigDecimal = BigDecimal(s(p, k))

  private def userInfo(a: Acc, session: String): Map[String, String] = Map(
    "sessionId" -> session, "loginId" -> a.a.loginId, "customerName" -> a.a.customerName,
    "loginDateTime" -> timeText(a.prevLogin.getOrElse(now)), "serverTime" -> timeText(now),
    "authenticationCodeType" -> a.passwordInfo("authenticationCodeType"),
    "openCommodityAccountFlg" -> "0")

  private def newSession(a: Acc): String = {
    val sid = java.util.UUID.randomUUID.toString
    sessions(sid) = a.a.loginId
    a.prevLogin = a.lastLogin
    a.lastLogin = Some(now)
    sid
  }

  private def checkPassword(p: Map[String, Any]): Acc = {
    val ok = accs.get(s(p, "loginId")).filter(_.password == s(p, "password"))
    if (accs.contains(s(p, "loginId"))) logins += ((now, s(p, "loginId"), ok.isDefined, s(p, "operatingSystem")))
    ok.getOrElse(refuse("LOGIN_NG", "ユーザーIDまたはパスワードが正しくありません。"))
  }

  /** 信頼済み端末として有効な deviceAuthId か */
  /** 出金の暗証番号を確かめる。3 回続けて誤るとロックし、PIN コードで再設定するまで断る */
  private def checkSecurePassword(a: Acc, pw: String): Unit = {
    if (a.securePassword.isEmpty) refuse("SECURE_PW_NONE", "暗証番号が登録されていません。")
    if (a.pinFailures >= 3) refuse("SECURE_PW_LOCKED", "暗証番号がロックされています。")
    if (!a.securePassword.contains(pw)) {
      a.pinFailures += 1
      if (a.pinFailures >= 3) refuse("SECURE_PW_LOCKED", "暗証番号を3回続けて誤ったためロックしました。")
      refuse("SECURE_PW_NG", "暗証番号が正しくありません。")
    }
    a.pinFailures = 0
  }

  private def trustedDeviceResult(a: Acc, id: String): String =
    if (id.isEmpty) "1"
    else a.trustedDevices.find(_("deviceAuthId") == id) match {
      case Some(d) if d("expireDateTime") > timeText(now) => "0"
      case Some(_) => "2"
      case None => "3"
    }

  private def answer(path: String, p: Map[String, Any]): Map[String, Any] = {
    path match {
      case "marketStatusService/getMarketStatus" => Map("marketStatus" -> "OPEN", "serverTime" -> timeText(now))

      case "loginService/login" =>
        val a = checkPassword(p)
        val device = trustedDeviceResult(a, s(p, "deviceAuthId"))
        if (a.passwordInfo("useLoginMfaFlag") == "1" && device != "0") {
          val code = "%06d".format(random.nextInt(1000000))
          a.mfaCode = Some(code)
          println(s"[stand-in] ${a.a.loginId} のログイン認証コード: $code")
          val info = userInfo(a, "") ++ Map("deviceAuthIdResult" -> device) ++
            (if (device == "2" || device == "3") Map("deviceAuthIdInvalidMessage" -> "信頼済み端末の認証が無効です。認証コードを入力してください。") else Map())
          Map("result" -> "ICDA_LOGIN_0001", "userInfoDto" -> info)
        } else {
          val session = newSession(a)
          // 信頼済み端末の有効期限が 7 日を切っていたら知らせる
          val deadline = a.trustedDevices.find(_("deviceAuthId") == s(p, "deviceAuthId")).filter(_ => device == "0").map { d =>
            sessionDevices(session) = d("deviceAuthId")
            if (d("expireDateTime") > timeText(now + 7 * 86400000L)) Map("deviceAuthIdDeadlineFlg" -> "0")
            else Map("deviceAuthIdDeadlineFlg" -> "1", "deviceAuthIdDeadlineMessage" ->
              s"信頼済み端末の有効期限(${d("expireDateTime").take(8)})が近づいています。有効期限を延長できます。")
          }.getOrElse(Map())
          Map("result" -> "ICDA_LOGIN_0000", "userInfoDto" -> (userInfo(a, session) ++ Map("deviceAuthIdResult" -> device) ++ deadline))
        }

      case "loginService/loginMfa" =>
        val a = checkPassword(p)
        if (a.mfaCode.isEmpty || a.mfaCode.get != s(p, "authenticationCode")) refuse("MFA_NG", "認証コードが正しくありません。")
        a.mfaCode = None
        val session = newSession(a)
        val device = if (s(p, "trustedDeviceFlg") == "1") {
          val days = scala.util.Try(s(p, "trustedDeviceExpireDate").toInt).getOrElse(30)
          val d = mutable.Map("deviceAuthId" -> java.util.UUID.randomUUID.toString, "sequenceNo" -> (a.trustedDevices.size + 1).toString,
            "channel" -> "1", "channelName" -> "PC", "operatingSystem" -> s(p, "operatingSystem"), "ipAddress" -> "127.0.0.1",
            "registUpdateDateTime" -> timeText(now), "expireDateTime" -> timeText(now + days * 86400000L), "finalLoginDateTime" -> timeText(now))
          a.trustedDevices += d
          sessionDevices(session) = d("deviceAuthId")
          Map("deviceAuthId" -> d("deviceAuthId"))
        } else Map()
        Map("result" -> "ICDA_LOGIN_0000", "userInfoDto" -> (userInfo(a, session) ++ device))

      case _ => answerInSession(path, p)
    }
  }

  private def answerInSession(path: String, p: Map[String, Any]): Map[String, Any] = {
    val login = sessions.getOrElse(s(p, "sessionId"), refuse("LOGOUT", "ログアウトされました。再度ログインしてください。", 401))
    val a = accs(login)
    path match {
      case "loginService/logout" => sessions -= s(p, "sessionId"); Map()

      case "masterService/getCurrencyPairs" =>
        Map("currencyPairs" -> pairs.sortBy(_.code).map { c =>
          val t = c.text.split("/")
          Map("code" -> c.code.toString, "text" -> c.text, "text1" -> t(0), "text2" -> t.lift(1).getOrElse(""),
            "digits" -> c.digits.toString, "lotAmount" -> c.lotAmount.toString, "buyMargin" -> c.buyMargin.toString,
            "yenCode" -> c.yenCode.toString, "seqnum" -> c.code.toString, "minLot" -> c.minLot.toString, "maxLot" -> c.maxLot.toString)
        })

      case "passwordChangeService/getSetting" => Map("passwordInfoDto" -> a.passwordInfo.toMap)
      case "passwordChangeService/update" =>
        val d = m(p, "passwordChangeDto")
        if (s(d, "loginPasswordOld") != a.password) refuse("PW_NG", "現在のパスワードが正しくありません。")
        a.password = s(d, "loginPasswordNew1"); Map()
      case "passwordChangeService/registSecurePassword" =>
        a.securePassword = Some(s(m(p, "passwordChangeDto"), "securePasswordNew1"))
        a.passwordInfo("withdrawalPasswordRegistStatus") = "1"; Map()
      case "passwordChangeService/updateSecurePassword" =>
        val d = m(p, "passwordChangeDto")
        checkSecurePassword(a, s(d, "securePasswordOld"))
        a.securePassword = Some(s(d, "securePasswordNew1")); Map()
      case "passwordChangeService/resetPinCodeMailRequest" =>
        val pin = "%06d".format(random.nextInt(1000000))
        a.pinCode = Some(pin)
        println(s"[stand-in] ${a.a.loginId} の暗証番号再設定 PIN: $pin"); Map()
      case "passwordChangeService/resetSecurePassword" =>
        if (a.pinCode.isEmpty || a.pinCode.get != s(p, "pinCode")) refuse("PIN_NG", "PINコードが正しくありません。")
        a.pinCode = None
        a.pinFailures = 0
        a.securePassword = Some(s(m(p, "passwordChangeDto"), "securePasswordNew1"))
        a.passwordInfo("withdrawalPasswordRegistStatus") = "1"; Map()

      case "mailDeliverySettingService/getMailDeliverySetting" => Map("mailSettingDto" -> a.mailSetting.toMap)
      case "mailDeliverySettingService/updateMailDeliverySetting" =>
        m(p, "mailSettingDto").foreach { case (k, v) => a.mailSetting(k) = String.valueOf(v) }; Map()

      case "multiFactorAuthenticationService/mfaUpdateSetting" =>
        checkSecurePassword(a, s(p, "securePassword"))
        val d = m(p, "mfaSettingDto")
        a.passwordInfo("useWithdrawalMfaFlag") = s(d, "useMfaFlag"); Map()
      case "multiFactorAuthenticationService/mfaUpdateSettingForLogin" =>
        // 使わない設定はすぐ効く。使う設定は確認コードを発行し、mfaVerifyAuthenticationCode で確かめてから効く
        val d = m(p, "mfaSettingForLoginDto")
        if (s(d, "useMfaForLoginFlag") != "1") {
          a.passwordInfo("useLoginMfaFlag") = "0"; a.passwordInfo("authenticationCodeType") = "0"; Map()
        } else {
          a.pendingCodeType = Some(s(d, "authenticationCodeType"))
          val code = "%06d".format(random.nextInt(1000000))
          a.mfaCode = Some(code)
          println(s"[stand-in] ${a.a.loginId} の確認コード: $code")
          if (s(d, "authenticationCodeType") != "2") Map()
          else {
            // 認証アプリ用: 秘密鍵と、それを書いた画像 (PNG を Base64 で)
            val key = (1 to 16).map(_ => "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"(random.nextInt(32))).mkString
            val img = new java.awt.image.BufferedImage(160, 160, java.awt.image.BufferedImage.TYPE_INT_RGB)
            val g = img.createGraphics(); g.fillRect(0, 0, 160, 160); g.setColor(java.awt.Color.BLACK); g.drawString(key, 8, 84); g.dispose()
            val png = new java.io.ByteArrayOutputStream
            javax.imageio.ImageIO.write(img, "png", png)
            Map("secretKey" -> key, "qrCode" -> java.util.Base64.getEncoder.encodeToString(png.toByteArray))
          }
        }
      case "multiFactorAuthenticationService/mfaVerifyAuthenticationCode" =>
        val d = m(p, "mfaSettingForLoginDto")
        if (a.mfaCode.isEmpty || a.mfaCode.get != s(d, "authenticationCode")) refuse("MFA_NG", "認証コードが正しくありません。")
        a.mfaCode = None
        a.pendingCodeType.foreach { t => a.passwordInfo("useLoginMfaFlag") = "1"; a.passwordInfo("authenticationCodeType") = t }
        a.pendingCodeType = None; Map()

      case "trustedDeviceService/getTrustedDevice" =>
        Map("trustedDeviceDtos" -> a.trustedDevices.map { d =>
          (d.toMap - "deviceAuthId") + ("localDeviceFlg" -> (if (sessionDevices.get(s(p, "sessionId")).contains(d("deviceAuthId"))) "1" else "0")) +
            ("updatableFlg" -> "1")
        })
      case "trustedDeviceService/updateTrustedDevice" =>
        val d = m(p, "deviceAuthInfoDto")
        val dev = a.trustedDevices.find(_("sequenceNo") == s(d, "sequenceNo")).getOrElse(refuse("NOT_FOUND", "信頼済み端末が見つかりません。"))
        val days = scala.util.Try(s(d, "trustedDeviceExpireDate").toInt).getOrElse(30)
        dev("expireDateTime") = timeText(now + days * 86400000L)
        dev("operatingSystem") = s(d, "operatingSystem")
        dev("registUpdateDateTime") = timeText(now)
        val local = sessionDevices.get(s(p, "sessionId")).contains(dev("deviceAuthId"))
        dev("deviceAuthId") = java.util.UUID.randomUUID.toString
        if (local) sessionDevices(s(p, "sessionId")) = dev("deviceAuthId")
        Map("trustedDeviceDto" -> Map("deviceAuthId" -> dev("deviceAuthId")))
      case "trustedDeviceService/deleteTrustedDevice" =>
        val seq = s(m(p, "deviceAuthInfoDto"), "sequenceNo")
        a.trustedDevices --= a.trustedDevices.filter(_("sequenceNo") == seq); Map()

      case "passkeyService/searchPasskey" => Map("passkeyDtos" -> a.passkeys.map(_.toMap))
      case "passkeyService/deletePasskey" =>
        a.passkeys --= a.passkeys.filter(_("credentialIdHash") == s(p, "credentialIdHash")); Map()

      case "agreementService/getAgreement" =>
        Map("agreementDto" -> Map("deadlineFlag" -> (if (a.agreed) "0" else "1"),
          "canAgreementMsg" -> "取引説明書をお読みのうえ、同意してください。", "documentUrl" -> s"$pullURL/doc/agreement.pdf"))
      case "agreementService/agreeAll" => a.agreed = true; Map()

      case "settingService/getServerSavedSetting" => Map("serverSavedSetting" -> a.serverSaved.toMap)
      case "settingService/updateServerSavedSetting" =>
        m(p, "serverSavedSetting").foreach { case (k, v) => a.serverSaved(k) = String.valueOf(v) }
        // この口座のどの端末も再接続して読み直す
        push(Map("type" -> "setting"), login); Map()
      case "autoSettlementService/getSetting" =>
        Map("autoSettlementSettingDto" -> Map("autoSettlementFlg" -> "0", "autoSettlementCriterion" -> "1",
          "includeLockPositionFlg" -> "1", "timeAutoSettlementFlg" -> "0"))

      case "accountService/getAccount" =>
        val mine = positions.filter(_.login == login)
        val pl = mine.map(profitOf).sum
        val required = mine.map(x => x.qty * rates(x.cp).pair.buyMargin).sum
        val onOrder = orders.filter(o => o.login == login && o.positionId == null).map(o => o.qty * rates(o.cp).pair.buyMargin).sum
        val scheduled = cashFlows.filter(c => c.login == login && c.status == 1).map(_.amount).sum
        Map("accountDto" -> Map("cashAmount" -> str(a.cash.setScale(0, RoundingMode.DOWN)),
          "paymentScheduledAmount" -> str(scheduled),
          "receivedMargin" -> str((a.cash + pl).setScale(0, RoundingMode.DOWN)),
          "orderRequiredMargin" -> str(required.setScale(0, RoundingMode.UP)),
          "onOrderRequirdMargin" -> str(onOrder.setScale(0, RoundingMode.UP)),
          "lossCutRatio" -> "0.5", "alertRatio" -> "1.0"))
      case "positionService/getPositions" =>
        Map("positionDtos" -> positions.filter(_.login == login).map { x =>
          // OCO の組は片方だけ数える
          val ordered = orders.filter(o => o.positionId == x.id && o.ocoWith.forall(_ > o.id)).map(_.qty).sum
          Map("positionId" -> x.id, "cp" -> x.cp.toString, "side" -> x.side.toString, "execPrice" -> str(x.price),
            "qty" -> str(x.qty), "execDateTime" -> timeText(x.time), "swap" -> str(swapOf(x).setScale(0, RoundingMode.DOWN)),
            "orderedQty" -> str(ordered min x.qty))
        })
      case "orderService/getOrders" =>
        Map("orderDtos" -> orders.filter(_.login == login).map(orderMap))
      case "executionService/getExecutions" =>
        Map("executionDtos" -> executions.filter(_.login == login).map(exeMap))

      case "orderService/openOrder" =>
        // 両建なし(straddle 0)の成行は、反対の売買の一番古いポジションを(その数量までで)決済する
        val netted = if (s(p, "straddle") != "0" || s(p, "orderType") != NARI.toString) None
          else positions.filter(x => x.login == login && x.cp == s(p, "cp").toInt && x.side != s(p, "side").toInt).sortBy(_.time).headOption
        val o = new Ord(newId("O"), login, s(p, "cp").toInt, s(p, "side").toInt, s(p, "orderType").toInt,
          if (s(p, "price").isEmpty) null else dec(p, "price"), dec(p, "qty"), netted.map(_.id).orNull, None)
        setExpire(o, p)
        if (netted.isEmpty) o.exits = p.getOrElse("exits", Nil).asInstanceOf[Seq[Map[String, Any]]]
        if (o.exits.exists(l => !orderTypes(s(l, "orderType").toInt) || s(l, "orderType") == NARI.toString ||
            (s(l, "orderType") != TNARI.toString && Seq("price", "diff", "trail").forall(s(l, _).isEmpty))))
          refuse("EXIT_NG", "決済注文の指定が正しくありません。")
        checkSlippage(o, p)
        // 許容スプレッド: 今のスプレッドが spread pips を超えていたら断る
        if (s(p, "spread").nonEmpty && rates.contains(o.cp)) {
          val r = rates(o.cp)
          if (r.ask - r.bid > pipOf(o.cp) * dec(p, "spread"))
            refuse("SPREAD_OVER", "スプレッドが許容スプレッドを超えたため約定しませんでした。")
        }
        if (timed(o.orderType)) {
          if (s(p, "orderTime").isEmpty) refuse("TIME_NG", "発注時間を指定してください。")
          val start = if (s(p, "repeatStartDate").isEmpty) dateOf(now) else parseDate(s(p, "repeatStartDate"))
          o.activateAt = timeOf("", s(p, "orderTime"), if (start.isBefore(dateOf(now))) dateOf(now) else start)
          o.repeatEnd = s(p, "repeatEndDate")
          if (o.repeatEnd.nonEmpty && dateOf(o.activateAt).format(dfmt) > o.repeatEnd) refuse("TIME_NG", "期間内に発注する時刻がありません。")
        }
        place(o)
        Map("orderIds" -> Seq(o.id))
      case "orderService/closeOrder" =>
        val legs = p.getOrElse("orders", Nil).asInstanceOf[Seq[Map[String, Any]]]
        val ids = legs.map(_ => newId("O"))
        val placed = legs.zip(ids).map { case (l, id) =>
          val pos = positions.find(x => x.id == s(l, "positionId") && x.login == login).getOrElse(refuse("NOT_FOUND", "ポジションが見つかりません。"))
          new Ord(id, login, pos.cp, if (pos.side == BUY) 1 else BUY, s(l, "orderType").toInt,
            if (s(l, "price").isEmpty) null else dec(l, "price"), dec(l, "qty"), pos.id,
            if (s(p, "ocoFlg") == "1") ids.find(_ != id) else None)
        }
        placed.zip(legs).foreach { case (o, l) =>
          checkSlippage(o, l)
          setExpire(o, l)
          if (timed(o.orderType)) o.activateAt = timeOf(s(l, "orderDate"), s(l, "orderTime"), dateOf(now))
          if (afterTrigger.contains(o.orderType)) {
            if (s(l, "triggerPrice").isEmpty) refuse("PRICE_NG", "トリガー価格を指定してください。")
            setTrigger(o, dec(l, "triggerPrice"))
          }
        }
        placed.foreach(place)
        Map("orderIds" -> ids)
      case "orderService/changeOrder" =>
        // orders に (orderId, price) の並び(OCO は 2 件)、無ければ orderId と price
        val legs = p.get("orders") match {
          case Some(l: Seq[_]) if l.nonEmpty => l.asInstanceOf[Seq[Map[String, Any]]].map(x => (s(x, "orderId"), s(x, "price")))
          case _ => Seq((s(p, "orderId"), s(p, "price")))
        }
        val changed = legs.map { case (id, price) =>
          val o = orders.find(x => x.id == id && x.login == login).getOrElse(refuse("NOT_FOUND", "注文が見つかりません。"))
          if (price.isEmpty) refuse("PRICE_NG", "レートを指定してください。")
          (o, BigDecimal(price))
        }
        changed.foreach { case (o, price) =>
          // トリガー注文は、変わったトリガー価格に届くまでまた待つ
          if (afterTrigger.contains(o.orderType) && s(p, "triggerPrice").nonEmpty && dec(p, "triggerPrice") != o.trigger) setTrigger(o, dec(p, "triggerPrice"))
          o.price = price
          startTrail(o)
          if (s(p, "expireType").nonEmpty) setExpire(o, p)
          if (timed(o.orderType) && s(p, "orderTime").nonEmpty) o.activateAt = timeOf(s(p, "orderDate"), s(p, "orderTime"), dateOf(now))
          o.updateTime = now
          orderUpdates += new OrdUpd(login, 2, now, orderMap(o))
        }
        changed.foreach { case (o, _) => if (orders.contains(o)) fillPrice(o, rates(o.cp)).foreach(execute(o, _)) }
        push(Map("type" -> "trade"), login)
        Map("orderIds" -> changed.map(_._1.id))
      case "orderService/swapTransfer" =>
        // ポジションの未振替スワップを現金にする
        val ids = p.getOrElse("positionIds", Nil).asInstanceOf[Seq[Any]].map(_.toString)
        val target = positions.filter(x => ids.contains(x.id) && x.login == login)
        if (target.isEmpty) refuse("NOT_FOUND", "ポジションが見つかりません。")
        // 振替額 (無ければ全部) は選んだポジションのスワップの合計までで、同じ向き
        val total = target.map(swapOf(_).setScale(0, RoundingMode.DOWN)).sum
        val amount = if (s(p, "amount").isEmpty) total else BigDecimal(s(p, "amount"))
        if (amount.abs > total.abs || amount.signum * total.signum < 0) refuse("AMOUNT_NG", "振替額が振替可能額を超えています。")
        var rest = amount
        target.foreach { x =>
          val sw = swapOf(x).setScale(0, RoundingMode.DOWN)
          val part = if (sw.signum != rest.signum) BigDecimal(0) else (sw.abs min rest.abs) * rest.signum
          x.swapPaid += part
          rest -= part
        }
        a.cash += amount
        notify(login, "スワップ振替のお知らせ", s"${target.size} 件のポジションのスワップ ${str(amount)} 円を振り替えました。")
        push(Map("type" -> "trade"), login)
        Map("orderIds" -> Seq[String]())
      case "orderService/cancelOrder" =>
        val ids = p.get("orderIds") match {
          case Some(l: Seq[_]) => l.map(_.toString)
          case _ => Seq(s(p, "orderId"))
        }
        val target = orders.filter(x => ids.contains(x.id) && x.login == login)
        if (target.isEmpty) refuse("NOT_FOUND", "注文が見つかりません。")
        target.foreach(finish(_, 3, 3))
        push(Map("type" -> "trade"), login)
        Map("orderIds" -> target.map(_.id))

      case "newsService/getHeadlines" =>
        Map("headlineDtos" -> news.reverse.map(n => n - "body"))
      case "newsService/getDetail" =>
        Map("newsDetailDto" -> news.find(_("newsId") == s(p, "newsId")).getOrElse(refuse("NOT_FOUND", "ニュースが見つかりません。")))

      case "alertService/getAlerts" => alertList(login)
      case "alertService/addAlert" =>
        val cp = s(p, "cp").toInt
        if (!rates.contains(cp)) refuse("NOT_FOUND", "通貨ペアがありません。")
        val rate = dec(p, "rate")
        alerts += new Alr(newId("A"), login, cp, rate, s(p, "repeatFlg") == "1", rate > rates(cp).bid)
        alertList(login)
      case "alertService/deleteAlert" =>
        alerts --= alerts.filter(x => x.id == s(p, "alertId") && x.login == login)
        alertList(login)

      case "noticeService/getNotices" => noticeList(login)
      case "noticeService/getDetail" =>
        val n = notices.find(x => x.id == s(p, "noticeId") && x.login == login).getOrElse(refuse("NOT_FOUND", "お知らせが見つかりません。"))
        n.read = true
        noticeList(login) + ("noticeDetailDto" -> Map("noticeId" -> n.id, "time" -> timeText(n.time), "title" -> n.title, "body" -> n.body))

      case "historyService/getOrderHistory" =>
        rows(allOrders.filter(o => o.login == login && inRange(p, o.time)).sortBy(o => (-o.time, o.id)).map(orderHisMap))
      case "historyService/getOrderUpdateHistory" =>
        rows(orderUpdates.filter(u => u.login == login && inRange(p, u.time)).reverse.map { u =>
          u.row ++ Map("updateType" -> u.updateType.toString, "updateText" -> Seq("受付", "変更", "取消", "約定", "失効")(u.updateType - 1),
            "updateDateTime" -> timeText(u.time), "userAgent" -> u.ua)
        })
      case "historyService/getExecutionHistory" =>
        rows(executions.filter(e => e.login == login && inRange(p, e.time)).reverse.map(exeMap))
      case "historyService/getLoginHistory" =>
        rows(logins.filter(l => l._2 == login && inRange(p, l._1)).reverse.map { case (t, id, ok, os) =>
          Map("loginDateTime" -> timeText(t), "loginId" -> id, "channel" -> "PC", "ipAddress" -> "127.0.0.1", "operatingSystem" -> os,
            "result" -> (if (ok) "成功" else "失敗"))
        })

      case "cashFlowService/getCashFlows" =>
        val f = s(p, "filter")
        rows(cashFlows.filter(c => c.login == login && inRange(p, c.time) && (f == "ALL" || f.isEmpty || f == c.kind)).reverse.map(cashMap))
      case "cashFlowService/deposit" =>
        val amount = dec(p, "amount")
        if (amount <= 0) refuse("AMOUNT_NG", "金額が正しくありません。")
        val c = new Cash(newId("C"), login, "1", amount, now)
        cashFlows += c
        a.cash += amount
        push(Map("type" -> "trade"), login)
        rows(Seq(cashMap(c)))
      case "cashFlowService/withdraw" =>
        val amount = dec(p, "amount")
        val scheduled = cashFlows.filter(c => c.login == login && c.status == 1).map(_.amount).sum
        val mine = positions.filter(_.login == login)
        val required = mine.map(x => x.qty * rates(x.cp).pair.buyMargin).sum
        val possible = (a.cash min (a.cash + mine.map(profitOf).sum - required)) - scheduled
        if (amount <= 0) refuse("AMOUNT_NG", "金額が正しくありません。")
        if (amount > possible) refuse("AMOUNT_OVER", s"出金可能額(${str(possible.setScale(0, RoundingMode.DOWN))}円)を超えています。")
        val realtime = s(p, "realtimeFlg") == "1"
        val c = new Cash(newId("C"), login, if (realtime) "25" else "4", amount, now)
        if (realtime) a.cash -= amount else c.status = 1
        cashFlows += c
        push(Map("type" -> "trade"), login)
        rows(Seq(cashMap(c)))
      case "cashFlowService/cancel" =>
        val c = cashFlows.find(x => x.id == s(p, "cashFlowId") && x.login == login && x.status == 1)
          .getOrElse(refuse("NOT_FOUND", "取り消せる出金依頼がありません。"))
        c.status = 3
        push(Map("type" -> "trade"), login)
        rows(Seq(cashMap(c)))

      case "swapService/getSwaps" =>
        val today = dateOf(now)
        rows(datesIn(p).filter(d => !d.isAfter(today) && isBusinessDay(d)).reverse.flatMap { d =>
          pairs.sortBy(_.code).map { c =>
            val n = swapDays(d)
            Map("date" -> d.format(dfmt), "cp" -> c.code.toString, "buySwap" -> (c.swapBuy * n).toString,
              "sellSwap" -> (c.swapSell * n).toString, "days" -> n.toString)
          }
        })
      case "masterService/getTradingConditions" =>
        rows(pairs.sortBy(_.code).map { c =>
          Map("cp" -> c.code.toString, "minLot" -> c.minLot.toString, "maxLot" -> c.maxLot.toString, "lotAmount" -> c.lotAmount.toString,
            "buyMargin" -> c.buyMargin.toString, "spread" -> str(c.spread), "buySwap" -> c.swapBuy.toString, "sellSwap" -> c.swapSell.toString,
            "digits" -> c.digits.toString)
        })
      case "economicCalendarService/getEvents" =>
        rows(datesIn(p).flatMap(d => indicators.filter(_.weekday == d.getDayOfWeek.getValue).map(i => (d, i)))
          .sortBy { case (d, i) => (-millisOf(d, i.hour, i.minute), i.title) }.map { case (d, i) =>
            val t = millisOf(d, i.hour, i.minute)
            Map("eventId" -> s"${d.format(dfmt)}-${indicators.indexOf(i)}", "dateTime" -> timeText(t), "country" -> i.country,
              "title" -> i.title, "importance" -> i.importance.toString, "previous" -> indicatorValue(i, d.minusDays(7)),
              "forecast" -> indicatorValue(i, d.minusDays(3)), "result" -> (if (t <= now) indicatorValue(i, d) else ""))
          })
      case "profitService/getPeriod" =>
        rows(Seq(profitRow(executions.filter(e => e.login == login && inRange(p, e.time)))))
      case "profitService/getMonthly" =>
        val year = s(p, "year")
        rows((1 to 12).map { mo =>
          val month = "%s%02d".format(year, mo)
          profitRow(executions.filter(e => e.login == login && dateOf(e.time).format(dfmt).startsWith(month))) + ("month" -> month)
        })
      case "calendarService/getTradeCalendar" =>
        val first = parseDate(s(p, "month") + "01")
        rows((0 until first.lengthOfMonth).map(first.plusDays(_)).map { d =>
          val b = isBusinessDay(d)
          Map("date" -> d.format(dfmt), "businessDay" -> (if (b) "1" else "0"),
            "settlementDate" -> (if (b) addBusinessDays(d, 2).format(dfmt) else ""), "swapDays" -> swapDays(d).toString,
            "note" -> (if (b) "" else if (d.getDayOfWeek.getValue > 5) "休日" else "休場"))
        })

      case "chartService/getBars" =>
        Map("bars" -> bars(s(p, "cp").toInt, s(p, "period").toInt, s(p, "count").toInt))

      case _ => refuse("NOT_FOUND", s"代役サーバーは $path を知りません。", 404)
    }
  }

  /** 1 pip の値幅 */
  private def pipOf(cp: Int): BigDecimal = BigDecimal(1) / BigDecimal(10).pow(rates(cp).pair.digits - 1)

  /** ストリーミング: 今のレートが指定のレートから m の slippage pips を超えて動いていたら断る */
  private def checkSlippage(o: Ord, m: Map[String, Any]): Unit =
    if (s(m, "slippage").nonEmpty && rates.contains(o.cp)) {
      val r = rates(o.cp)
      if (((if (o.side == BUY) r.ask else r.bid) - o.price).abs > pipOf(o.cp) * dec(m, "slippage"))
        refuse("SLIPPAGE_OVER", "レートが許容スリップを超えて動いたため約定しませんでした。")
    }

  private def pipsOf(e: Exe): String = {
    if (e.isOpen) "0"
    else executions.find(x => x.isOpen && x.positionId == e.positionId).map { o =>
      val pip = pipOf(e.cp)
      val diff = if (o.side == BUY) e.price - o.price else o.price - e.price
      str((diff / pip).setScale(1, RoundingMode.DOWN))
    }.getOrElse("0")
  }

  private def orderMap(o: Ord) = Map("orderId" -> o.id, "cp" -> o.cp.toString, "side" -> o.side.toString,
    "orderType" -> o.orderType.toString, "price" -> Option(o.price).map(str).getOrElse(""), "qty" -> str(o.qty),
    "positionId" -> Option(o.positionId).getOrElse(""), "ocoOrderId" -> o.ocoWith.getOrElse(""), "triggerPrice" -> Option(o.trigger).map(str).getOrElse(""),
    "orderDateTime" -> timeText(o.time), "expireType" -> o.expireType,
    // 期限は注文の付けた日時 (日付指定はその日。失効するのはその日の取引の終わり、翌日の 7:00)
    "expireDateTime" -> (if (o.expireAt > 0) timeText(if (o.expireType == "3") o.expireAt - 86400000L else o.expireAt) else ""),
    "repeatEndDate" -> o.repeatEnd)

  private def orderHisMap(o: Ord) = orderMap(o) ++ Map("status" -> o.status.toString,
    "statusText" -> Seq("注文中", "約定", "取消", "失効")(o.status - 1), "updateDateTime" -> timeText(o.updateTime),
    "execPrice" -> Option(o.execPrice).map(str).getOrElse(""), "execQty" -> (if (o.status == 2) str(o.qty) else "0"),
    "openCloseFlg" -> (if (o.positionId == null) "1" else "2"), "userAgent" -> o.userAgent)

  private def exeMap(e: Exe) = Map("executionId" -> e.id, "orderId" -> e.orderId, "cp" -> e.cp.toString, "side" -> e.side.toString,
    "qty" -> str(e.qty), "price" -> str(e.price), "positionId" -> e.positionId, "openFlg" -> (if (e.isOpen) "1" else "0"),
    "profitLoss" -> str(e.profitLoss), "swap" -> str(e.swap), "pips" -> pipsOf(e), "execDateTime" -> timeText(e.time))

  private def cashMap(c: Cash) = Map("cashFlowId" -> c.id, "type" -> c.kind,
    "typeText" -> Map("1" -> "オンライン入金", "4" -> "出金", "21" -> "入金", "25" -> "リアルタイム出金")(c.kind),
    "amount" -> str(c.amount), "status" -> c.status.toString, "statusText" -> Seq("受付", "完了", "取消")(c.status - 1),
    "requestDateTime" -> timeText(c.time), "cancelable" -> (if (c.status == 1) "1" else "0"))

  private def rows(list: Seq[Map[String, String]]): Map[String, Any] = Map("rows" -> list)

  private def alertList(login: String): Map[String, Any] = Map("alertDtos" -> alerts.filter(_.login == login).map { x =>
    Map("alertId" -> x.id, "cp" -> x.cp.toString, "rate" -> str(x.rate), "repeatFlg" -> (if (x.repeat) "1" else "0"),
      "aboveFlg" -> (if (x.above) "1" else "0"), "firedDateTime" -> (if (x.fired > 0) timeText(x.fired) else ""))
  })

  private def noticeList(login: String): Map[String, Any] = Map("noticeDtos" -> notices.filter(_.login == login).reverse.map { n =>
    Map("noticeId" -> n.id, "time" -> timeText(n.time), "title" -> n.title, "readFlg" -> (if (n.read) "1" else "0"))
  })

  /** 決済の約定の集計(entryQty は新規の約定) */
  private def profitRow(es: Seq[Exe]): Map[String, String] = {
    val close = es.filterNot(_.isOpen)
    val pl = close.map(_.profitLoss).sum
    val swap = close.map(_.swap).sum
    Map("entryQty" -> str(es.filter(_.isOpen).map(_.qty).sum), "exitQty" -> str(close.map(_.qty).sum), "profitLoss" -> str(pl),
      "swap" -> str(swap), "total" -> str(pl + swap), "tradeCount" -> close.size.toString,
      "winCount" -> close.count(e => e.profitLoss + e.swap > 0).toString, "lossCount" -> close.count(e => e.profitLoss + e.swap < 0).toString)
  }

  /** 指標の値: 日付から決まる揺れを基準値に足す(同じ日付なら同じ値) */
  private def indicatorValue(i: StandInIndicator, d: java.time.LocalDate): String = {
    val r = new Random((i.title + d.format(dfmt)).hashCode)
    str((i.base * (BigDecimal(1) + BigDecimal(r.nextInt(21) - 10) / 100)).setScale(1, RoundingMode.HALF_UP))
  }

  /** 期限: expireType 1 無期限 2 当日(営業日の終わり) 3 日付指定(その営業日の終わり) 4 日時指定(expireDate expireTime) */
  private def setExpire(o: Ord, p: Map[String, Any]): Unit = {
    o.expireType = if (s(p, "expireType").isEmpty) "1" else s(p, "expireType")
    o.expireAt = o.expireType match {
      case "2" => millisOf(parseDate(businessDayOf(now)).plusDays(1), 7)
      case "3" if s(p, "expireDate").nonEmpty => millisOf(parseDate(s(p, "expireDate")).plusDays(1), 7)
      case "4" if s(p, "expireDate").nonEmpty =>
        val t = s(p, "expireTime").padTo(6, '0')
        parseDate(s(p, "expireDate")).atTime(t.take(2).toInt, t.slice(2, 4).toInt, t.slice(4, 6).toInt).atZone(JST).toInstant.toEpochMilli
      case _ => 0L
    }
  }

  /** トレールは price に幅が来る (新規も変更も): 今のレートからその幅の逆指値で始める */
  private def startTrail(o: Ord): Unit = if (o.orderType == TRAIL || o.orderType == TRITRAIL) {
    o.trail = o.price
    o.price = if (o.side == BUY) rates(o.cp).ask + o.trail else rates(o.cp).bid - o.trail
  }

  /** トリガー価格: 今のレートの上にあれば、レートがそこまで上がったら届く */
  private def setTrigger(o: Ord, trigger: BigDecimal): Unit = {
    o.trigger = trigger
    o.triggerAbove = o.trigger > (if (o.side == BUY) rates(o.cp).ask else rates(o.cp).bid)
    o.triggered = false
  }

  private def place(o: Ord): Unit = {
    if (!rates.contains(o.cp)) refuse("NOT_FOUND", "通貨ペアがありません。")
    if (o.qty <= 0) refuse("QTY_NG", "数量が正しくありません。")
    if (!orderTypes(o.orderType)) refuse("TYPE_NG", "代役サーバーはこの執行条件を扱いません。")
    if (o.orderType != NARI && o.orderType != TNARI && o.price == null) refuse("PRICE_NG", "レートを指定してください。")
    if (o.trail == null) startTrail(o)
    orders += o
    allOrders += o
    orderUpdates += new OrdUpd(o.login, 1, now, orderMap(o))
    fillPrice(o, rates(o.cp)) match {
      case Some(price) => execute(o, price)
      case None => push(Map("type" -> "trade"), o.login)
    }
  }

  /** 自分のレートから作る足。period は秒(0 はティック)、時刻は日本時間で区切る */
  def bars(cp: Int, period: Int, count: Int): Seq[Map[String, String]] = synchronized {
    val ticks = rates(cp).ticks
    val groups: Seq[(Long, Seq[BigDecimal])] =
      if (period <= 0) ticks.map { case (t, b) => (t, Seq(b)) }
      else {
        val off = 9 * 3600 * 1000L
        val out = mutable.LinkedHashMap[Long, mutable.ArrayBuffer[BigDecimal]]()
        ticks.foreach { case (t, b) =>
          val k = (t + off) / (period * 1000L) * (period * 1000L) - off
          out.getOrElseUpdate(k, mutable.ArrayBuffer()) += b
        }
        out.toSeq
      }
    groups.takeRight(count).zipWithIndex.map { case ((t, bs), i) =>
      Map("time" -> timeText(t), "open" -> str(bs.head), "high" -> str(bs.max), "low" -> str(bs.min), "close" -> str(bs.last),
        "seq" -> i.toString)
    }
  }

  private[standin] def currentBar(cp: Int, period: Int): Map[String, String] = bars(cp, period, 1).headOption.getOrElse(Map())
}

object StandInServer {
  /**
   * 起動例:
   * --account demo1:pass1 --account demo2:pass2:mfa --account demo3:pass3:mfa:pin:passkey=YubiKey --pair 1:USD/JPY:3:10000:150.000:0.003:40000
   * --pair 2:EUR/USD:5:10000:1.08000:0.00005:60000:1:80:-110 --port 8080 --wsport 8081 --tick 250 [--mente]
   * [--installer 2.15.0:installer.exe] (http://localhost:8080/verup に新しい版として置く)
   * (--pair の後ろ 3 つ、円換算ペア・買いと売りの 1 Lot 1 日のスワップ(円)は省ける)
   */
  /** --account の値 id:pw[:mfa][:pin][:passkey=プロバイダ名 …] (pin は出金の暗証番号の登録が要る口座、passkey は登録済みのパスキー) */
  def account(spec: String): StandInAccount = {
    val f = spec.split(":")
    val opts = f.drop(2)
    StandInAccount(f(0), f(1), opts.contains("mfa"), f(0), needPin = opts.contains("pin"),
      passkeys = opts.collect { case o if o.startsWith("passkey=") => o.drop(8) })
  }

  /** 標準入力の 1 行を行う。quit なら false */
  def command(server: StandInServer, line: String): Boolean = {
    line.trim.split("\\s+") match {
      case Array("mente", "on") => server.underMente = true; println("[stand-in] メンテナンス中")
      case Array("mente", "off") => server.underMente = false; println("[stand-in] メンテナンス終了")
      case Array("drop") => server.dropPush(); println("[stand-in] Push を切断しました")
      case Array("expire", id, days) =>
        // 打ち間違い (数でない日数、無い ID) は知らせて次の行を読む
        try { server.setTrustedDeviceExpiry(id, days.toInt); println(s"[stand-in] $id の信頼済み端末の有効期限を ${days} 日後にしました") }
        catch { case e: Exception => println(s"[stand-in] $line: $e") }
      case Array("quit") => return false
      case _ =>
    }
    true
  }

  def main(args: Array[String]): Unit = {
    def values(flag: String) = args.sliding(2).collect { case Array(`flag`, v) => v }.toSeq
    def one(flag: String, default: Int) = values(flag).headOption.map(_.toInt).getOrElse(default)
    val accounts = values("--account").map(account)
    val pairs = values("--pair").map { a =>
      val f = a.split(":")
      StandInPair(f(0).toInt, f(1), f(2).toInt, f(3).toLong, BigDecimal(f(4)), BigDecimal(f(5)), f(6).toLong, f.lift(7).map(_.toInt).getOrElse(0),
        f.lift(8).map(_.toLong).getOrElse(100L), f.lift(9).map(_.toLong).getOrElse(-130L))
    }
    if (accounts.isEmpty || pairs.isEmpty) {
      System.err.println("口座(--account id:pw[:mfa][:pin][:passkey=名前])と通貨ペア(--pair code:TEXT:digits:lotAmount:mid:spread:buyMargin[:yenCode[:swapBuy:swapSell]])を渡してください")
      sys.exit(1)
    }
    val server = new StandInServer(accounts, pairs, one("--tick", 250), one("--port", 0), one("--wsport", 0)).start()
    server.underMente = args.contains("--mente")
    values("--installer").headOption.foreach { a =>
      val (ver, file) = a.splitAt(a.indexOf(':'))
      server.installer = Some((ver, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file.drop(1)))))
    }
    println(s"[stand-in] 取引サーバーの代役を起動しました")
    println(s"[stand-in] --pullurl ${server.pullURL} --pushurl ${server.pushURL} --wsockurl ${server.wsURL}")
    println("[stand-in] 標準入力: mente on / mente off / drop / expire ID 日数 / quit")
    val in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in))
    var line = in.readLine()
    while (line != null && command(server, line)) line = in.readLine()
    if (line != null) { server.stop(); sys.exit(0) }
  }
}
