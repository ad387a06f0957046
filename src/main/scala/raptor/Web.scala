/*
 * Sends JSON POST requests to the trading server and downloads plain files over HTTP. post hands a
 * Request to a Looper thread, which calls send. send writes the marshalled param, reads the body,
 * and returns either the parsed response map with its headers or a PostError. post then calls the
 * Request's ok callback before it completes the returned future. fileDownload,
 * downloadFileWithResume and pdfDownload share open for timeouts and readAll for draining streams,
 * and they report failures by throwing rather than through PostError.
 */
package raptor

import java.io.{ByteArrayOutputStream, File, FileOutputStream, IOException, InputStream}
import java.net.{HttpURLConnection, URL}
import java.nio.charset.StandardCharsets.UTF_8

import util.{Completer, Json, Log, Looper, MFuture}

/**
 * 取引サーバーへの要求。本文も応答も JSON のオブジェクト。
 */
object Web extends Log {
  logTitle = "Web"

  /**
   * Both values are in milliseconds and are applied to every connection made here.
   */
  val connectTimeout = 10000
  val readTimeout = 30000

  /**
   * 要求ひとつ。url が "/" で始まればPullサーバーへのパス、param が本文。
   * ok は応答(成功時)を受け、tracer は応答の本文をそのまま受ける。
   */
  class Request(val url: String, val param: collection.Map[String, Any], val ok: Map[String, AnyRef] => Unit = null, val tracer: String => Unit = null) {
    def fullURL: String = if (url.startsWith("/")) Raptor.overWriteURL.pullURL + url else url
    /** 送るときの User-Agent (null は既定のまま)。注文のクリック情報を載せる */
    var userAgent: String = null
    override def toString = s"Request($url)"
  }

  /** 要求の失敗 */
  sealed trait PostError

  /**
   * サーバーが断った。code はサーバーの理由コード。
   */
  case class PostServerError(message: String)(val code: String) extends PostError {
    def isUnderMente(): Boolean = code == PostServerError.UNDER_MENTE
    def isSecurePwStatusNone(): Boolean = code == PostServerError.SECURE_PW_NONE
    def isSecurePwLocked(): Boolean = code == PostServerError.SECURE_PW_LOCKED
    def isLogout: Boolean = code == PostServerError.LOGOUT
  }
  object PostServerError {
    val UNDER_MENTE = "UNDER_MENTE"
    val SECURE_PW_NONE = "SECURE_PW_NONE"
    val SECURE_PW_LOCKED = "SECURE_PW_LOCKED"
    val LOGOUT = "LOGOUT"
  }

  /** 通信できなかった。infoText は画面に出す補足 */
  case class PostExceptionError(exception: Throwable, infoText: String) extends PostError

  /**
   * looper のスレッドで送る。成功は (req, 応答, 応答ヘッダー) で then に、失敗は PostError で error に届く。
   * ok は then より先に呼ばれる。
   */
  def post(looper: Looper, req: Request): MFuture = {
    val comp = new Completer[(Request, Map[String, Any], Map[String, List[String]])]
    looper.run {
      send(req) match {
        case Right((res, headers)) =>
          try {
            // ok runs inside the try, so an exception thrown by the caller's handler completes the
            // future with PostExceptionError (the url plus the exception text) instead of
            // delivering a result that was only half processed.
            if (req.ok != null) req.ok(res.asInstanceOf[Map[String, AnyRef]])
            comp.complete((req, res, headers))
          } catch {
            case e: Exception =>
              err(s"応答の処理に失敗しました ${req.url}", e)
              comp.completeError(PostExceptionError(e, s"${req.url}\n${e.getClass.getSimpleName} : ${e.getMessage}"))
          }
        case Left(e) =>
          comp.completeError(e)
      }
    }
    comp.future
  }

  /** 呼んだスレッドで送る */
  def send(req: Request): Either[PostError, (Map[String, Any], Map[String, List[String]])] = {
    try {
      val con = new URL(req.fullURL).openConnection().asInstanceOf[HttpURLConnection]
      con.setConnectTimeout(connectTimeout)
      con.setReadTimeout(readTimeout)
      con.setRequestMethod("POST")
      con.setDoOutput(true)
      con.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
      if (req.userAgent != null) con.setRequestProperty("User-Agent", req.userAgent)
      val out = con.getOutputStream
      try out.write(Json.marshal(req.param).getBytes(UTF_8)) finally out.close()

      val status = con.getResponseCode
      // Statuses of 400 and above expose their body only through the error stream, which can be
      // null when the server sent nothing; the body then reads as an empty string.
      val in = if (status < 400) con.getInputStream else con.getErrorStream
      val text = if (in == null) "" else new String(readAll(in), UTF_8)
      // The tracer sees the raw text for every status, before any parsing, so failed replies are
      // traced too.
      if (req.tracer != null) req.tracer(text)
      // Headers are copied before disconnect, because the connection is released right after.
      val headers = headerMap(con)
      con.disconnect()

      // Only exactly 200 counts as success; any other status, including other 2xx and 3xx codes,
      // goes to the error branch.
      if (status == 200) {
        Right((Json.unmarshal[Map[String, Any]](text), headers))
      } else {
        val body = Json.safeUnmarshal(text).getOrElse(Map.empty)
        // The code falls back to the HTTP status: a 503 with an empty or non-JSON body yields
        // PostServerError(null)("503").
        val code = body.get("code").map(_.toString).getOrElse(status.toString)
        val message = body.get("message").map(_.toString).orNull
        info(s"サーバーエラー ${req.url} status=$status code=$code")
        Left(PostServerError(message)(code))
      }
    } catch {
      // Any exception during connect, write, read or JSON parsing of a 200 body becomes
      // PostExceptionError, so send itself does not throw for these.
      case e: Exception =>
        err(s"通信エラー ${req.url}", e)
        Left(PostExceptionError(e, s"${e.getClass.getSimpleName} : ${e.getMessage}"))
    }
  }

  private def headerMap(con: HttpURLConnection): Map[String, List[String]] = {
    import scala.collection.JavaConverters._
    // HttpURLConnection reports the status line under a null key; collect drops it, so the map
    // holds only named headers.
    con.getHeaderFields.asScala.collect {
      case (k, v) if k != null => k -> v.asScala.toList
    }.toMap
  }

  /**
   * Reads to the end of the stream in 8 KB chunks and closes the stream in every case, including
   * when read throws.
   */
  private def readAll(in: InputStream): Array[Byte] = {
    val out = new ByteArrayOutputStream
    val buf = new Array[Byte](8192)
    try {
      var n = in.read(buf)
      while (n >= 0) {
        out.write(buf, 0, n)
        n = in.read(buf)
      }
    } finally in.close()
    out.toByteArray
  }

  private def open(url: URL): HttpURLConnection = {
    val con = url.openConnection().asInstanceOf[HttpURLConnection]
    con.setConnectTimeout(connectTimeout)
    con.setReadTimeout(readTimeout)
    con
  }

  /** url の中身を全部読む。200 以外は IOException */
  def fileDownload(url: URL): Array[Byte] = {
    val con = open(url)
    val status = con.getResponseCode
    // Disconnects before throwing, so a failed status does not leave the connection open.
    if (status != 200) { con.disconnect(); throw new IOException(s"HTTP $status : $url") }
    readAll(con.getInputStream)
  }

  /**
   * src を dst に落とす。dst が既にあればその続きから(Range)読む。
   * progress には (全体のバイト数, 読んだバイト数)。isCanceled が true になったら途中でやめる。
   */
  def downloadFileWithResume(src: URL, dst: File, progress: (Long, Long) => Unit, isCanceled: () => Boolean = () => false): Unit = {
    // The bytes already on disk decide the resume point; a missing file starts from zero.
    val already = if (dst.exists) dst.length else 0L
    val con = open(src)
    if (already > 0) con.setRequestProperty("Range", s"bytes=$already-")
    val status = con.getResponseCode
    // Example: dst holds 1000 bytes, so the request asks for bytes=1000-. A 206 appends from 1000.
    // A 200 means the server ignored Range, so the file is rewritten from 0. A 416 with data on
    // disk is taken as already complete.
    val (append, start) = status match {
      case 206 => (true, already)
      case 200 => (false, 0L)
      case 416 if already > 0 => // もう全部ある
        progress(already, already)
        return
      case _ => con.disconnect(); throw new IOException(s"HTTP $status : $src")
    }
    val length = con.getContentLengthLong
    // With 1000 bytes on disk and a 206 Content-Length of 500, total is 1500; an unknown length
    // gives -1.
    val total = if (length < 0) -1L else start + length
    val in = con.getInputStream
    // If the file cannot be opened, the input stream is closed before rethrowing, since the
    // finally below is not yet in force.
    val out = try new FileOutputStream(dst, append) catch { case e: Throwable => in.close(); throw e }
    try {
      var readed = start
      progress(total, readed)
      val buf = new Array[Byte](65536)
      var n = in.read(buf)
      // Cancelling only ends the loop; the partial file stays on disk, and the next call resumes
      // from its length.
      while (n >= 0 && !isCanceled()) {
        out.write(buf, 0, n)
        readed += n
        progress(total, readed)
        n = in.read(buf)
      }
    } finally {
      in.close()
      out.close()
    }
  }

  /** PDF を一時ファイル(name.pdf)に落として返す。失敗は RuntimeException */
  def pdfDownload(url: URL, name: String): File = {
    try {
      val f = File.createTempFile(name, ".pdf")
      // The temp file is removed only when the JVM exits, so the caller can keep using it until
      // then.
      f.deleteOnExit()
      val out = new FileOutputStream(f)
      try out.write(fileDownload(url)) finally out.close()
      f
    } catch {
      // Only IOException is wrapped; the new message keeps the original text under a fixed first
      // line.
      case e: IOException => throw new RuntimeException(s"PDFの取得に失敗しました。\n${e.getMessage}", e)
    }
  }
}
