/*
 * 取引サーバーの代役(stand-in)の WebSocket 側。本物のサーバーではない。
 * 素のソケットで RFC 6455 のハンドシェイクをし、クライアントの最初のメッセージ
 * {"cp":"1","period":"60"} を待ってから、そのペアと足の今の足をレートが動くたびに送る。
 * 送るのはテキストと close のフレームだけ(マスクなし)。
 */
package standin

import java.io.{DataInputStream, InputStream, OutputStream}
import java.net.{InetAddress, ServerSocket, Socket}
import java.nio.charset.StandardCharsets.UTF_8
import java.security.MessageDigest
import java.util.Base64

import scala.collection.mutable

import util.Json

class StandInWebSocket(server: StandInServer, _port: Int) {
  private val socket = new ServerSocket(_port, 50, InetAddress.getByName("127.0.0.1"))
  def port: Int = socket.getLocalPort

  private class Client(val s: Socket, val out: OutputStream) {
    var cp = 0
    var period = 0
    def send(text: String): Unit = synchronized { writeFrame(out, 0x1, text.getBytes(UTF_8)) }
  }
  private val clients = mutable.ArrayBuffer[Client]()

  def start(): Unit = {
    val t = new Thread(() => {
      try {
        while (true) {
          val s = socket.accept()
          val th = new Thread(() => serve(s), "stand-in ws client")
          th.setDaemon(true)
          th.start()
        }
      } catch { case _: java.io.IOException => }
    }, "stand-in ws accept")
    t.setDaemon(true)
    t.start()
  }

  def stop(): Unit = {
    socket.close()
    synchronized { clients.foreach(_.s.close()); clients.clear() }
  }

  /** レートが動いたら購読中の足を送る */
  def onRate(cp: Int, time: Long, bid: BigDecimal, seq: Long): Unit = {
    val targets = synchronized { clients.filter(_.cp == cp).toList }
    targets.foreach { c =>
      val bar = server.currentBar(cp, c.period) ++ Map("cp" -> cp.toString, "period" -> c.period.toString, "seq" -> seq.toString)
      try c.send(Json.marshal(bar)) catch { case _: java.io.IOException => drop(c) }
    }
  }

  private def drop(c: Client): Unit = {
    synchronized { clients -= c }
    c.s.close()
  }

  private def serve(s: Socket): Unit = {
    try {
      val in = new DataInputStream(s.getInputStream)
      val out = s.getOutputStream
      // ハンドシェイク
      val head = readHead(in)
      val key = head.collectFirst { case l if l.toLowerCase.startsWith("sec-websocket-key:") => l.substring(l.indexOf(':') + 1).trim }
      if (key.isEmpty) { s.close(); return }
      val accept = Base64.getEncoder.encodeToString(
        MessageDigest.getInstance("SHA-1").digest((key.get + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(UTF_8)))
      out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
        s"Sec-WebSocket-Accept: $accept\r\n\r\n").getBytes(UTF_8))
      out.flush()

      val c = new Client(s, out)
      var open = true
      val text = new java.io.ByteArrayOutputStream
      while (open) {
        val (fin, op, data) = readFrame(in)
        op match {
          case 0x1 | 0x0 =>
            text.write(data)
            if (fin) {
              val msg = new String(text.toByteArray, UTF_8)
              text.reset()
              val p = Json.unmarshal[Map[String, Any]](msg)
              c.cp = p.get("cp").map(_.toString.toInt).getOrElse(0)
              c.period = p.get("period").map(_.toString.toInt).getOrElse(0)
              synchronized { if (!clients.contains(c)) clients += c }
              // 受け付けた印に今の足を 1 本返す
              c.send(Json.marshal(server.currentBar(c.cp, c.period) ++ Map("cp" -> c.cp.toString, "period" -> c.period.toString)))
            }
          case 0x8 =>
            c.synchronized { writeFrame(out, 0x8, data.take(2)) }
            open = false
          // Ping (0x9) and pong (0xA) frames land here too and end the connection with close code
          // 1003, whereas under RFC 6455 a server answers a ping with a pong and may ignore an
          // unsolicited pong.
          case _ =>
            c.synchronized { writeFrame(out, 0x8, Array[Byte](0x03, 0xeb.toByte)) } // 1003
            open = false
        }
      }
      drop(c)
    } catch {
      case _: java.io.IOException => s.close()
    }
  }

  /** ヘッダーの後ろを読みすぎないよう 1 バイトずつ読む */
  private def readHead(in: InputStream): Seq[String] = {
    val lines = mutable.ArrayBuffer[String]()
    var l = readLine(in)
    while (l != null && l.nonEmpty) { lines += l; l = readLine(in) }
    lines
  }

  private def readLine(in: InputStream): String = {
    val b = new java.io.ByteArrayOutputStream
    var c = in.read()
    if (c < 0) return null
    while (c >= 0 && c != '\n') { if (c != '\r') b.write(c); c = in.read() }
    new String(b.toByteArray, UTF_8)
  }

  private def readFrame(in: DataInputStream): (Boolean, Int, Array[Byte]) = {
    val b0 = in.readUnsignedByte()
    val b1 = in.readUnsignedByte()
    var len = (b1 & 0x7f).toLong
    if (len == 126) len = in.readUnsignedShort()
    else if (len == 127) len = in.readLong()
    // Masking is applied when present but not required: RFC 6455 has a server close the connection
    // when a client frame arrives unmasked, while this stub accepts it.
    val mask = if ((b1 & 0x80) != 0) { val k = new Array[Byte](4); in.readFully(k); k } else null
    val data = new Array[Byte](len.toInt)
    in.readFully(data)
    if (mask != null) for (i <- data.indices) data(i) = (data(i) ^ mask(i % 4)).toByte
    ((b0 & 0x80) != 0, b0 & 0x0f, data)
  }

  /** フレームは 1 回の write で送る */
  private def writeFrame(out: OutputStream, op: Int, data: Array[Byte]): Unit = {
    val f = new java.io.ByteArrayOutputStream
    f.write(0x80 | op)
    if (data.length <= 125) f.write(data.length)
    else if (data.length < 65536) { f.write(126); f.write(data.length >> 8); f.write(data.length & 0xff) }
    else { f.write(127); for (i <- 7 to 0 by -1) f.write(((data.length.toLong >> (8 * i)) & 0xff).toInt) }
    f.write(data)
    out.write(f.toByteArray)
    out.flush()
  }
}
