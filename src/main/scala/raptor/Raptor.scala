/*
 * One login session with the server. A single "raptor.pull" Looper runs login calls, master loads,
 * data loads and reloads one after another, while a push thread reads a line-per-message JSON
 * stream and either updates rateDB directly or queues reloads back onto the looper. Login goes
 * through loginPhase1 (with loginMfa when a second factor is required) or loginPasskey, each of
 * which stores userInfoDto and the server clock offset. loginPhase2 then loads the masters, opens
 * push and waits for rates, and startToInitializeDB loads the trading data once the trading screen
 * opens. Events leave through fire until dispose, which logs out and closes push, charts and the
 * looper.
 */
package raptor

import java.io.{BufferedReader, IOException, InputStreamReader}
import java.net.{HttpURLConnection, URL, URLEncoder}
import java.nio.charset.StandardCharsets.UTF_8

import ui.{Event, ListenerHandler, UI, UITool}
import util.{Completer, Config, Json, Log, Looper, MFuture}
import Web.{PostError, PostExceptionError, PostServerError, Request}

/** Raptor の出来事を受ける側 */
trait Observer {
  def dispatch(e: Event): Unit
}

object Raptor {
  /** 開発版か。JVM のシステムプロパティ raptor.isDEV=true で立つ */
  val isDEV: Boolean = java.lang.Boolean.getBoolean("raptor.isDEV")

  /** 接続先の書き換え(isDEV のときだけ起動オプションと proxy.setting が使う) */
  val overWriteURL = new OverWriteURL

  /**
   * Each URL is taken from its field when that field is non-null; otherwise it comes from Config,
   * or "" when Config has none.
   */
  class OverWriteURL {
    var pullServer: String = null
    var pushServer: String = null
    var wsockServer: String = null
    def isOverwritePull: Boolean = pullServer != null
    def isOverwritePush: Boolean = pushServer != null
    def isOverwriteWSock: Boolean = wsockServer != null
    def nonOverwritePull: Boolean = !isOverwritePull
    def nonOverwritePush: Boolean = !isOverwritePush
    def nonOverwriteWSock: Boolean = !isOverwriteWSock
    def pullURL: String = if (isOverwritePull) pullServer else Config.asString('pullServerURL, "")
    def pushURL: String = if (isOverwritePush) pushServer else Config.asString('pushServerURL, "")
    def wsockURL: String = if (isOverwriteWSock) wsockServer else Config.asString('wsServerURL, "")
  }

  /**
   * The login result value meaning that loginMfa must follow loginPhase1.
   */
  val LOGIN_RESULT_MFA = "ICDA_LOGIN_0001"
  /** この時間 Push から何も来なければ 'onDoNotGetHBT */
  var hbtTimeout = 15000L

  /**
   * For example, service("loginService/login") gives
   * "/condor-server-ws/services/loginService/login".
   */
  private[raptor] def service(name: String) = s"/condor-server-ws/services/$name"
}

/**
 * ひとつのログインセッション。出来事は fire に渡す(MultiRaptorHandle が配る)。
 */
class Raptor(fire: Event => Unit) extends Log {
  logTitle = "Raptor"
  import Raptor.service

  /**
   * The looper starts at construction, so each Raptor owns a running thread until dispose.
   */
  private val looper = new Looper("raptor.pull")
  looper.start()
  /**
   * Marked volatile because the looper, the push thread and the watchdog timer all read it.
   */
  @volatile private var disposed = false

  /**
   * After dispose, events are dropped without notice.
   */
  private def dispatch(name: Symbol, detail: Any = null): Unit = if (!disposed) fire(new Event(name, null, detail))

  // ---- ログイン情報 ----
  @volatile private var _userInfo = Map[String, String]()
  def userInfoDto(): Map[String, String] = _userInfo
  /**
   * Map.apply throws NoSuchElementException for a missing key.
   */
  def userInfoDto(key: String): String = _userInfo(key)
  var passwordInfoDto = Map[String, Any]()
  var agreementDto = Map[String, String]()
  var serverSavedSetting = Map[String, String]()
  lazy val secureSetting = new app.SecureSettingManager(this)
  var loginIdAndPw: (String, String) = ("", "")
  /**
   * Holds "" until a login response has been stored, so earlier calls send an empty sessionId.
   */
  private def sessionId = _userInfo.getOrElse("sessionId", "")

  val fmtForUI = new RFormatter

  // ---- マスタ ----
  @volatile var cpList: Seq[CP] = Nil
  /**
   * loadCurrencyPairs replaces cpList and cpMap whole; they are not changed in place.
   */
  @volatile var cpMap: Map[Int, CP] = Map()
  def enableCpList: Seq[CP] = cpList
  def enableCpMap: Map[Int, CP] = cpMap
  /** cp が注文できるか(サーバーの取扱い通貨ペアにあるか) */
  def isOrderable(cp: CP): Boolean = cp != null && cpMap.contains(cp.code)
  /** ロスカット・アラートの基準の証拠金維持率。割合で 1.0 が 100% (サーバーの accountDto のまま) */
  @volatile var lossCutRatio: Double = 0
  /**
   * Both ratios stay 0 until loadAccount runs.
   */
  @volatile var alertRatio: Double = 0
  /**
   * True only when the value is exactly "1".
   */
  def isOpenCommodityAccount: Boolean = _userInfo.get("openCommodityAccountFlg").contains("1")

  /**
   * Starts from an empty map, so every flag reads 0 and the amounts read null before the master
   * load.
   */
  @volatile private var autoSettlement: AutoSettlementSetting = AutoSettlementSetting(Map())
  def autoSettlementSettingForUI: AutoSettlementSetting = autoSettlement
  private val events = new ui.EventDispatcher
  /**
   * Listeners run on the thread that calls updateAutoSettlement, which is the looper during
   * loginPhase2.
   */
  def onChangeAutoSettlementSetting(f: Any => Unit): ListenerHandler = events.on('onChangeAutoSettlementSetting)(f)

  // ---- サーバー時刻 ----
  @volatile private var serverTimeOffset = 0L
  /**
   * The offset is server clock minus local clock as of the last login or hbt; a server 5 s ahead
   * gives 5000.
   */
  def getTimeOnServerTime(): Long = System.currentTimeMillis + serverTimeOffset
  /**
   * A JST calendar makes the fields come out in Japan time.
   */
  def nowOnServerTime(): RDateTime = {
    val c = RTimeZone.calendar()
    c.setTimeInMillis(getTimeOnServerTime())
    RDateTime(c)
  }
  /** 営業日。ニューヨーククローズ(日本時間 7:00)で替わり、土日は翌週の月曜 */
  def getTodayAsBussinessDay(): RDate = {
    val c = RTimeZone.calendar()
    // Subtracting 7 h makes times before 7:00 count as the previous day. At Monday 06:00 that
    // gives Sunday 23:00, which is skipped forward to Monday. At Saturday 08:00 it gives Saturday,
    // then Sunday, then Monday.
    c.setTimeInMillis(getTimeOnServerTime() - 7 * 3600 * 1000L)
    while (RDate.isWeekEnd(RDate(c))) c.add(java.util.Calendar.DAY_OF_MONTH, 1)
    RDate(c)
  }
  /**
   * A null or empty string leaves the previous offset in place.
   */
  private def setServerTime(s: String): Unit = if (s != null && s.nonEmpty) {
    val c = RTimeZone.calendar()
    val t = new RConverter().toRDateTime(s)
    // clear() drops leftover fields, milliseconds included, before the server time is set.
    c.clear()
    c.set(t.toRDate.year, t.toRDate.month - 1, t.toRDate.day, t.toRTime.hour, t.toRTime.minute, t.toRTime.second)
    serverTimeOffset = c.getTimeInMillis - System.currentTimeMillis
  }

  // ---- データ ----
  val rateDB = new RateDB(this)
  val accountDB = new AccountDB
  val positionDB = new PositionDB
  val orderDB = new OrderDB
  val contractDB = new ContractDB(this)
  val newsDB = new NewsDB(this)
  val kaikei = new Kaikei(this)
  val sonder = new Sonder(this)
  val chartDB = new ChartDB(this)
  val alertDB = new AlertDB(this)
  val noticeDB = new NoticeDB(this)
  val history = new History(this)

  // ---- Pull ----
  /** 要求を送る。サーバーがセッション切れを返したら 'onRequestLogoutOfPull */
  def pull(req: Request): MFuture = Web.post(looper, req).error {
    case e: PostServerError if e.isLogout => dispatch('onRequestLogoutOfPull, e)
    case _ =>
  }

  /** セッション付きで送る */
  private[raptor] def call(name: String, param: Map[String, Any] = Map()): MFuture =
    // sessionId is added last, so it replaces any sessionId key in param.
    pull(new Request(service(name), param + ("sessionId" -> sessionId)))

  /** 応答の本体だけを then に渡す */
  private[raptor] def body(f: MFuture): MFuture = f.then { case (_, res: Map[_, _], _) => res }

  /** looper の上から同期で呼ぶ */
  private def callNow(name: String, param: Map[String, Any] = Map()): Map[String, Any] =
    // This is a blocking send, so it is called only from tasks run on the looper. Every failure
    // becomes a PostErrorException so that a load sequence stops at its first error; a logout is
    // also reported as with pull.
    Web.send(new Request(service(name), param + ("sessionId" -> sessionId))) match {
      case Right((res, _)) => res
      case Left(e: PostServerError) if e.isLogout => dispatch('onRequestLogoutOfPull, e); throw new PostErrorException(e)
      case Left(e) => throw new PostErrorException(e)
    }
  /**
   * Carries the original PostError so that loginPhase2 can report it unwrapped.
   */
  private class PostErrorException(val error: PostError) extends Exception(error.toString)

  // ---- ログイン ----
  private def loginParams(id: String, pw: String) =
    // companyId and channel fall back to "" when Config has no value.
    Map[String, Any]("loginId" -> id, "password" -> pw, "companyId" -> Config.asString('companyId, ""), "channel" -> Config.asString('channel, ""))

  private def setUserInfo(res: Map[String, Any]): Unit = {
    // A missing or non-map userInfoDto gives an empty map. String.valueOf turns a null value into
    // "null".
    _userInfo = res.get("userInfoDto").collect { case m: Map[_, _] => m.map { case (k, v) => k.toString -> String.valueOf(v) } }.getOrElse(Map())
    setServerTime(_userInfo.getOrElse("serverTime", ""))
  }

  /**
   * ID とパスワードで認証する。then には応答(result が ICDA_LOGIN_0001 なら第 2 要素が要る)。
   * 失敗は 'onLoginFailed。
   */
  def loginPhase1(tool: UITool, id: String, pw: String, deviceAuthId: Option[String]): MFuture = {
    // Stored before the request, so the attempted credentials are kept even if the login fails.
    loginIdAndPw = (id, pw)
    val comp = new Completer[Map[String, Any]]
    // An absent deviceAuthId is sent as "".
    Web.post(looper, new Request(service("loginService/login"), loginParams(id, pw) + ("deviceAuthId" -> deviceAuthId.getOrElse(""))))
      .then { case (_, res: Map[_, _], _) =>
        val m = res.asInstanceOf[Map[String, Any]]
        setUserInfo(m)
        // The whole response is passed on so the caller can check its result against
        // LOGIN_RESULT_MFA.
        comp.complete(m)
      }.error { e =>
        dispatch('onLoginFailed, e)
        comp.completeError(e)
      }
    comp.future
  }

  /**
   * 第 2 要素(発行された認証コード)で認証する。信頼済み端末に登録するなら deviceAuthId が返る。
   * 失敗はサーバーのメッセージを window の上の認証エラーに出し、閉じてから 'onLoginMfaFailed
   */
  def loginMfa(tool: UITool, window: javax.swing.JFrame, id: String, pw: String, authCode: String,
               trustedDevice: Boolean, trustedDeviceExpire: Option[String], operatingSystem: String): MFuture = {
    val comp = new Completer[Map[String, Any]]
    val p = loginParams(id, pw) ++ Map("authenticationCode" -> authCode, "trustedDeviceFlg" -> (if (trustedDevice) "1" else "0"),
      "trustedDeviceExpireDate" -> trustedDeviceExpire.getOrElse(""), "operatingSystem" -> operatingSystem)
    Web.post(looper, new Request(service("loginService/loginMfa"), p))
      .then { case (_, res: Map[_, _], _) =>
        val m = res.asInstanceOf[Map[String, Any]]
        setUserInfo(m)
        comp.complete(m)
      }.error { e =>
        e match {
          // Only a server error with a message shows the dialog. On that path, 'onLoginMfaFailed
          // is sent on the UI thread after showDialog returns.
          case Web.PostServerError(message) if message != null =>
            UI.runOnUI {
              new app.LoginMfaVerifyErrForLogin(window, message).showDialog()
              dispatch('onLoginMfaFailed, e)
            }
          case _ => dispatch('onLoginMfaFailed, e)
        }
        // The returned future fails on every error path, whichever branch ran.
        comp.completeError(e)
      }
    comp.future
  }

  /** パスキー(IDP が発行した認可コード)でログインする */
  def loginPasskey(tool: UITool, authCode: String, challengeToken: String): MFuture = {
    // Clears the stored id and password. Unlike the other logins, a failure here sends no event;
    // only the future fails.
    loginIdAndPw = ("", "")
    val comp = new Completer[Map[String, Any]]
    Web.post(looper, new Request(service("loginService/loginPasskey"), Map("authorizationCode" -> authCode, "challengeToken" -> challengeToken)))
      .then { case (_, res: Map[_, _], _) =>
        val m = res.asInstanceOf[Map[String, Any]]
        setUserInfo(m)
        comp.complete(m)
      }.error { e =>
        comp.completeError(e)
      }
    comp.future
  }

  /**
   * マスタを読み、Push に接続してレートが揃うまで。進み具合は 'onMasterLoadProgress / 'onPushConnectProgress、
   * 終われば 'onLoginCompleted、失敗は 'onLoginFailed。
   */
  def loginPhase2(tool: UITool): MFuture = {
    val comp = new Completer[Unit]
    dispatch('onLogined)
    // The whole sequence runs on the looper so the blocking callNow calls stay off the caller's
    // thread.
    looper.run {
      try {
        // The masters load in this order. After each one, progress reports (name, total, done),
        // ending with ("口座", 6, 6).
        val masters: Seq[(String, () => Unit)] = Seq(
          "通貨ペア" -> (() => loadCurrencyPairs(callNow("masterService/getCurrencyPairs"))),
          "パスワード設定" -> (() => passwordInfoDto = callNow("passwordChangeService/getSetting")("passwordInfoDto").asInstanceOf[Map[String, Any]]),
          "交付書面" -> (() => agreementDto = strMap(callNow("agreementService/getAgreement")("agreementDto"))),
          "サーバー保存設定" -> (() => serverSavedSetting = strMap(callNow("settingService/getServerSavedSetting")("serverSavedSetting"))),
          "自動決済設定" -> (() => updateAutoSettlement(callNow("autoSettlementService/getSetting"))),
          "口座" -> (() => loadAccount(callNow("accountService/getAccount"))))
        // An exception in any load skips the rest and goes to the catch below.
        masters.zipWithIndex.foreach { case ((name, load), i) =>
          load()
          dispatch('onMasterLoadProgress, (name, masters.size, i + 1))
        }
        dispatch('onMasterLoaded)

        dispatch('onPushConnectProgress, ("接続", 2, 1))
        push.connect()
        dispatch('onPushConnectProgress, ("レート受信", 2, 2))
        // Waits up to 10 s for rateDB to be filled; on timeout the IOException fails the login.
        if (!rateDB.awaitAll(10000)) throw new IOException("レートが届きません")
        dispatch('onStartRateDB)
        dispatch('onOptionalData)
        dispatch('onLoginCompleted)
        comp.complete(())
      } catch {
        case e: Exception =>
          // A PostErrorException is unwrapped and any other exception is wrapped, so listeners
          // always receive a PostError.
          val error = e match {
            case p: PostErrorException => p.error
            case _ => PostExceptionError(e, s"${e.getClass.getSimpleName} : ${e.getMessage}")
          }
          err("ログイン(phase2)に失敗しました", error)
          dispatch('onLoginFailed, error)
          comp.completeError(error)
      }
    }
    comp.future
  }

  /**
   * A value that is not a map gives an empty map.
   */
  private def strMap(a: Any): Map[String, String] = a match {
    case m: Map[_, _] => m.map { case (k, v) => k.toString -> String.valueOf(v) }
    case _ => Map()
  }

  private def loadCurrencyPairs(res: Map[String, Any]): Unit = {
    // Each entry needs code, text, text1, text2, seqnum, digits, lotAmount and buyMargin; a
    // missing key throws NoSuchElementException and fails phase 2. minLot defaults to 1 and maxLot
    // to 10000.
    val list = res("currencyPairs").asInstanceOf[Seq[Map[String, String]]].map { m =>
      val digits = m("digits").toInt
      // A yenCode of 0 counts as absent, so that CP gets null.
      val yen = m.get("yenCode").map(_.toInt).filter(_ != 0)
      // For a text of "USD/JPY" with text1 "USD", the short name is "USDJPY" and the first flag is
      // 'flag_usd.
      new CP(m("code").toInt, m("text"), (m("text1"), m("text2")), false, m("text").replace("/", ""), m("seqnum").toInt,
        digits, 1, BigDecimal(m("lotAmount")), (Symbol("flag_" + m("text1").toLowerCase), Symbol("flag_" + m("text2").toLowerCase)),
        new RInt(m.getOrElse("minLot", "1").toLong), new RInt(m.getOrElse("maxLot", "10000").toLong), yen.map(new RInt(_)).orNull, BigDecimal(m("buyMargin")), RLargeDiscernment.NORMAL)
    }
    cpList = list
    cpMap = list.map(c => c.code -> c).toMap
  }

  private[raptor] def loadAccount(res: Map[String, Any]): Unit = {
    val m = strMap(res("accountDto"))
    // A missing ratio becomes 0.
    lossCutRatio = m.get("lossCutRatio").map(_.toDouble).getOrElse(0)
    alertRatio = m.get("alertRatio").map(_.toDouble).getOrElse(0)
    accountDB.update(m)
    kaikei.update()
  }

  private def updateAutoSettlement(res: Map[String, Any]): Unit = {
    // The setting is replaced before listeners run, so they see the new value.
    autoSettlement = AutoSettlementSetting(strMap(res("autoSettlementSettingDto")))
    events.dispatch(new Event('onChangeAutoSettlementSetting, null, autoSettlement))
  }

  /** 交付書面に全部同意する */
  def excecuteAllAgreement(): MFuture = call("agreementService/agreeAll").then { _ =>
    // The local deadlineFlag is cleared only after the server call succeeds.
    agreementDto += ("deadlineFlag" -> "0")
  }

  /**
   * 取引画面が開いたら呼ぶ。ポジション・注文・約定・ニュースを読む。読めなければ 'onNeverInitialize(どこか)。
   */
  def startToInitializeDB(): Unit = looper.run {
    val steps: Seq[(String, () => Unit)] = Seq(
      "ポジション" -> (() => positionDB.update(callNow("positionService/getPositions"), cpMap)),
      "注文" -> (() => orderDB.update(callNow("orderService/getOrders"), cpMap)),
      "約定" -> (() => contractDB.update(callNow("executionService/getExecutions"))),
      "ニュース" -> (() => newsDB.update(callNow("newsService/getHeadlines"))),
      "アラート" -> (() => alertDB.update(callNow("alertService/getAlerts"))),
      "お知らせ" -> (() => noticeDB.update(callNow("noticeService/getNotices"))))
    try {
      // The first failing step is logged and reported once with its name, and the remaining steps
      // and kaikei.update are skipped. After dispose, the step fails without any event.
      steps.foreach { case (place, load) =>
        try load() catch {
          case e: Exception if disposed => throw e
          case e: Exception =>
            err(s"初期データ($place)を取得できませんでした", e)
            dispatch('onNeverInitialize, place)
            throw e
        }
      }
      kaikei.update()
    } catch { case _: Exception => }
  }

  /** 取引が動いたら(Push の trade)口座・ポジション・注文・約定を読み直す */
  private def refreshTrade(): Unit = looper.run {
    // disposed is checked when the task runs, not when it is queued.
    if (!disposed) try {
      loadAccount(callNow("accountService/getAccount"))
      positionDB.update(callNow("positionService/getPositions"), cpMap)
      orderDB.update(callNow("orderService/getOrders"), cpMap)
      contractDB.update(callNow("executionService/getExecutions"))
      kaikei.update()
    } catch { case e: Exception => if (!disposed) err("取引データの更新に失敗しました", e) }
  }

  /**
   * Each reload is queued on the looper, so it never overlaps the other loads.
   */
  private def refreshAlerts(): Unit = looper.run {
    if (!disposed) try alertDB.update(callNow("alertService/getAlerts"))
    catch { case e: Exception => err("アラートの更新に失敗しました", e) }
  }

  private def refreshNotices(): Unit = looper.run {
    if (!disposed) try noticeDB.update(callNow("noticeService/getNotices"))
    catch { case e: Exception => err("お知らせの更新に失敗しました", e) }
  }

  private def refreshNews(): Unit = looper.run {
    if (!disposed) try newsDB.update(callNow("newsService/getHeadlines"))
    catch { case e: Exception => err("ニュースの更新に失敗しました", e) }
  }

  // ---- Push ----
  private object push {
    /**
     * These fields are shared between the looper, the push reader thread and the watchdog timer,
     * hence volatile.
     */
    @volatile var con: HttpURLConnection = null
    @volatile var lastReceived = System.currentTimeMillis
    @volatile var hbtReported = false
    private var watchdog: java.util.Timer = null

    def connect(): Unit = {
      // sessionId is URL-encoded into the query string.
      val url = new URL(Raptor.overWriteURL.pushURL + "/push?sessionId=" + URLEncoder.encode(sessionId, "UTF-8"))
      val c = url.openConnection().asInstanceOf[HttpURLConnection]
      c.setConnectTimeout(Web.connectTimeout)
      // A read timeout of 0 waits forever, because the stream stays open; silence is caught by the
      // watchdog instead.
      c.setReadTimeout(0)
      // Blocks until the response headers arrive; during loginPhase2 this happens on the looper.
      val status = c.getResponseCode
      if (status != 200) {
        c.disconnect()
        throw new IOException(s"Push接続に失敗しました HTTP $status")
      }
      con = c
      lastReceived = System.currentTimeMillis
      val reader = new BufferedReader(new InputStreamReader(c.getInputStream, UTF_8))
      // A daemon thread, so it does not keep the JVM alive.
      val t = new Thread(new Runnable { def run(): Unit = read(reader) }, "raptor.push")
      t.setDaemon(true)
      t.start()
      // The daemon timer checks once a second, starting after 1 s.
      watchdog = new java.util.Timer("raptor.hbt", true)
      watchdog.schedule(new java.util.TimerTask {
        def run(): Unit = {
          val delta = System.currentTimeMillis - lastReceived
          // hbtReported is only ever set to true, so 'onDoNotGetHBT fires at most once per Raptor,
          // carrying the silence in ms, for example 15200.
          if (delta > Raptor.hbtTimeout && !hbtReported) {
            hbtReported = true
            dispatch('onDoNotGetHBT, delta)
          }
        }
      }, 1000, 1000)
    }

    private def read(reader: BufferedReader): Unit = {
      var bye = false
      try {
        var line = reader.readLine()
        while (line != null && !disposed) {
          // Any line, even a blank one, counts as a sign of life.
          lastReceived = System.currentTimeMillis
          if (line.trim.nonEmpty) {
            // Every value is turned into a string, so numbers arrive as text.
            val m = Json.unmarshal[Map[String, Any]](line).map { case (k, v) => k -> String.valueOf(v) }
            m.getOrElse("type", "") match {
              case "rate" => rateDB.update(m)
              case "hbt" => setServerTime(m.getOrElse("time", ""))
              // Trade, news, alert and notice messages only queue reloads, so the reader thread is
              // not held up by HTTP calls.
              case "trade" => refreshTrade()
              case "news" => refreshNews()
              case "alert" => refreshAlerts()
              case "notice" => refreshNotices()
              // bye is only recorded here; reading goes on until the stream ends.
              case "bye" => bye = true
              case "online" => dispatch('onOnlineStatus, m)
              case "setting" => dispatch('onChangeServerSetting, m)
              // The map is passed on with its "type" key removed.
              case "error" => dispatch('onReceiveErrorMessage, m - "type")
              case _ =>
            }
          }
          line = reader.readLine()
        }
        // A server bye ends with 'onPushEOFByServer; any other end of stream counts as a
        // disconnect.
        if (bye) dispatch('onPushEOFByServer)
        else dispatch('onPushDisconnected, PostExceptionError(new IOException("Push接続が切断されました"), "Push"))
      } catch {
        case e: Exception => dispatch('onPushDisconnected, PostExceptionError(e, s"${e.getClass.getSimpleName} : ${e.getMessage}"))
      }
    }

    def close(): Unit = {
      // Disconnecting ends or breaks readLine, and the resulting events are dropped once disposed
      // is set.
      if (watchdog != null) watchdog.cancel()
      if (con != null) con.disconnect()
    }
  }

  /** セッションを終える。以後の出来事は配らない */
  def dispose(): Unit = {
    if (disposed) return
    // Set before closing, so events raised by the shutdown are dropped.
    disposed = true
    // Logout is sent synchronously on the caller's thread, and its result is ignored.
    if (sessionId.nonEmpty) Web.send(new Request(service("loginService/logout"), Map("sessionId" -> sessionId)))
    push.close()
    chartDB.dispose()
    looper.dispose()
  }
}

/** 自動決済の設定。金額や日時は無ければ null / None */
case class AutoSettlementSetting(src: Map[String, String]) {
  /**
   * A missing or empty value gives 0; a non-numeric value throws NumberFormatException at
   * construction.
   */
  private def int(k: String) = new RInt(src.get(k).filter(_.nonEmpty).map(_.toLong).getOrElse(0L))
  val autoSettlementFlg: RInt = int("autoSettlementFlg")
  val autoSettlementCriterion: RInt = int("autoSettlementCriterion")
  val includeLockPositionFlg: RInt = int("includeLockPositionFlg")
  val timeAutoSettlementFlg: RInt = int("timeAutoSettlementFlg")
  /** 全決済のとき新規注文を取り消すか(1 あり) */
  val orderDeleteFlg: RInt = int("orderDeleteFlg")
  /** 時間指定全決済の繰り返し(0 なし、1 毎日(平日のみ)、2 毎週) */
  val timeOrderRepeatInterval: RInt = int("timeOrderRepeatInterval")
  /** 時間指定全決済のとき新規注文を取り消すか(1 あり) */
  val timeOrderDeleteFlg: RInt = int("timeOrderDeleteFlg")
  /**
   * null when the value is absent or empty.
   */
  val upperBaseAmount: RInt = src.get("upperBaseAmount").filter(_.nonEmpty).map(s => new RInt(s.toLong)).orNull
  val lowerBaseAmount: RInt = src.get("lowerBaseAmount").filter(_.nonEmpty).map(s => new RInt(s.toLong)).orNull
  /**
   * Only an 8-character yyyyMMdd value is read; any other length gives None.
   */
  val specifiedSettlementDate: Option[RDate] = src.get("specifiedSettlementDate").filter(_.length == 8).map { s =>
    new RDate(s.take(4).toInt, s.slice(4, 6).toInt, s.slice(6, 8).toInt)
  }
  /** 繰り返しの終了日 */
  val timeOrderRepeatEndDate: Option[RDate] = src.get("timeOrderRepeatEndDate").filter(_.length == 8).map { s =>
    new RDate(s.take(4).toInt, s.slice(4, 6).toInt, s.slice(6, 8).toInt)
  }
  /**
   * Accepts "HH:mm" or "HH:mm:ss" through RTime.parse.
   */
  val specifiedSettlementTime: Option[RTime] = src.get("specifiedSettlementTime").filter(_.nonEmpty).map(RTime.parse)
}
