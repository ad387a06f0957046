/*
 * Keeps candle data for open charts. ChartDB.open creates a ChartStream. On construction, the
 * stream fetches past bars over HTTP, then starts a daemon thread that opens a WebSocket and
 * subscribes with session, pair and period. Each incoming bar is folded into the bar list, and an
 * MKT is passed to every listener. ChartDB.dispose closes the streams it opened. The object's
 * helpers give bar lengths in seconds and round times down to bar starts.
 */
package raptor

import java.util.Calendar

import jp.co.dornezo.websocket.WebSocket
import util.{Json, Log}

/** ChartStream の更新。seq はレートの通番、price はその時点の最新の足 */
class MKT(val seq: Long, val price: RCPrice4)

/** ChartStream.addListener が返す、聞き手を外す握り */
class ChartListenerHandler(f: () => Unit) {
  def remove(): Unit = f()
}

object ChartDB {
  /** 足の秒数。TICK は 0 */
  def seconds(t: RCAshiType): Int = t match {
    case RCAshiType.TICK => 0
    case m: RCNMinAshi => m.nmin * 60
    case s: RCNSecAshi => s.nsec
    case RCAshiType.DAY => 86400
    case RCAshiType.WEEK => 7 * 86400
    // MONTH and any other type fall back to 31 days.
    case _ => 31 * 86400
  }

  /** dt を nmin 分足の始まりに丸める。区切りは日の始まり ptime から数える */
  def roundTime(dt: RDateTime, nmin: Int, ptime: RTime, calendar: Option[Calendar] = None): RDateTime = {
    val t = dt.toRTime()
    val total = t.hour * 60 + t.minute
    // sinceStart is the number of minutes since the day start ptime, kept within 0 to 1439 even
    // before ptime. With ptime 7:00 and 60-minute bars, 9:30 gives total 570 and sinceStart 150,
    // so r = 570 - 30 = 540, which is 9:00.
    val sinceStart = ((total - (ptime.hour * 60 + ptime.minute)) % 1440 + 1440) % 1440
    val r = total - sinceStart % nmin
    // A negative r means the bar began on the previous calendar day. With ptime 7:00 and
    // 480-minute bars, 1:00 gives sinceStart 1080 and r = 60 - 120 = -60, so the result is 23:00
    // of the day before.
    val day = if (r < 0) dt.toRDate().after(-1, calendar.getOrElse(RTimeZone.calendar())) else dt.toRDate()
    val m = (r + 1440) % 1440
    RDateTime(day, RTime(m / 60, m % 60, 0))
  }

  /** dt を nsec 秒足の始まりに丸める */
  def roundTimeBySec(dt: RDateTime, nsec: Int, calendar: Option[Calendar] = None): RDateTime = {
    val t = dt.toRTime()
    // Integer division floors the time to a multiple of nsec within the same day. For example,
    // 10:00:37 with nsec 15 becomes 10:00:30.
    val s = (t.hour * 3600 + t.minute * 60 + t.second) / nsec * nsec
    RDateTime(dt.toRDate(), RTime(s / 3600, s / 60 % 60, s % 60))
  }
}

/** 開いているチャートの流れ */
class ChartDB(raptor: Raptor) {
  private var streams = List[ChartStream]()

  /** cp の ashiType の足を count 本読み、WebSocket で更新を受け始める */
  def open(cp: CP, ashiType: RCAshiType, count: Int = 300): ChartStream = synchronized {
    val s = new ChartStream(raptor, cp, ashiType, count)
    streams ::= s
    s
  }

  private[raptor] def dispose(): Unit = synchronized {
    streams.foreach(_.close())
    streams = Nil
  }
}

/**
 * ひとつのペアと足の種類の足。はじめに Pull で過去の足を読み、あとは WebSocket で今の足を受ける。
 */
class ChartStream(raptor: Raptor, val cp: CP, val ashiType: RCAshiType, count: Int) extends Log {
  logTitle = s"ChartStream(${cp.text} ${ashiType.text})"
  private val period = ChartDB.seconds(ashiType)
  @volatile private var _bars: Vector[RCPrice4] = Vector()
  @volatile private var latest: MKT = null
  @volatile private var listeners = List[MKT => Unit]()
  @volatile private var closed = false
  private val ws = new WebSocket(Raptor.overWriteURL.wsockURL + "/chart")

  private def bar(m: Map[String, String], seq: Long) = new RCPrice4(new RConverter().toRDateTime(m("time")),
    RDecimal(m("open")), RDecimal(m("high")), RDecimal(m("low")), RDecimal(m("close")), seq)

  /** 足(古い順) */
  def bars: Seq[RCPrice4] = _bars

  /** 最後に受けた更新(まだなければ null) */
  def latestMKTForLooper(): MKT = latest

  def addListener(f: MKT => Unit): ChartListenerHandler = {
    synchronized { listeners ::= f }
    // Removal compares by reference, so the handle removes every registration of exactly this
    // function.
    new ChartListenerHandler(() => synchronized { listeners = listeners.filterNot(_ eq f) })
  }

  // Runs after all the fields above are set. Moving it earlier would let load and the receive
  // thread see fields that are not yet set.
  load()

  private def load(): Unit = {
    Web.send(new Web.Request(Raptor.service("chartService/getBars"), Map("sessionId" -> raptor.userInfoDto().getOrElse("sessionId", ""),
      "cp" -> cp.code.toString, "period" -> period.toString, "count" -> count.toString))) match {
      case Right((res, _)) =>
        _bars = res("bars").asInstanceOf[Seq[Map[String, String]]].map(m => bar(m, m("seq").toLong)).toVector
      // On failure the error is logged, the bars stay empty, and the receive thread is still
      // started.
      case Left(e) => err("足の取得に失敗しました", e)
    }
    val t = new Thread(new Runnable { def run(): Unit = receive() }, "raptor.chart")
    t.setDaemon(true)
    t.start()
  }

  private def receive(): Unit = {
    try {
      ws.open(Web.connectTimeout)
      // The subscription uses the same cp and period as the HTTP fetch, so pushed bars continue
      // the fetched list.
      ws.send(Json.marshal(Map("sessionId" -> raptor.userInfoDto().getOrElse("sessionId", ""), "cp" -> cp.code.toString, "period" -> period.toString)))
      var text = ws.receive()
      while (text != null && !closed) {
        val m = Json.unmarshal[Map[String, Any]](text).map { case (k, v) => k -> String.valueOf(v) }
        if (m.contains("time")) {
          // A message without seq gets 0.
          val seq = m.get("seq").map(_.toLong).getOrElse(0L)
          val b = bar(m, seq)
          // A bar with the same time as the last one is the bar still forming, so it replaces the
          // last; any other time is appended as a new bar.
          _bars = if (_bars.nonEmpty && _bars.last.logTime() == b.logTime()) _bars.init :+ b else _bars :+ b
          val mkt = new MKT(seq, b)
          latest = mkt
          // Listeners run on the receive thread.
          listeners.foreach(_(mkt))
        }
        text = ws.receive()
      }
    } catch {
      // After close has been called, the exception caused by closing the socket is not logged.
      case e: Exception => if (!closed) err("チャートの受信が止まりました", e)
    }
  }

  def close(): Unit = {
    // closed is set before the socket is closed, so the receive loop treats the resulting end or
    // error as a normal stop.
    closed = true
    ws.close()
  }
}
