/*
 * Runs the WebSocket client against a chart feed from a StandInServer started per test instance
 * with one account and one USD/JPY pair, and stopped in @After. The first reply echoes the
 * requested pair with the current bid, a later bid change is pushed without a new request, and
 * after close receive gives null.
 */
package raptor

import org.junit.Assert._
import org.junit.{After, Test}

import jp.co.dornezo.websocket.WebSocket
import standin.{StandInAccount, StandInPair, StandInServer}
import util.Json

/** WebSocket の入口を、テストの中で起こした代役のチャート配信に対して使う */
class WebSocketTest {
  val server = new StandInServer(Seq(StandInAccount("taro", "pw1")),
    Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 60000)), tickMillis = 0).start()

  @After def stop(): Unit = server.stop()

  @Test def textBothWaysAndClose(): Unit = {
    val ws = new WebSocket(server.wsURL + "/chart")
    ws.open(5000)
    // 代役は最初のメッセージを待ってから送る
    ws.send(Json.marshal(Map("cp" -> "1", "period" -> "60", "pad" -> "x" * 5000)))
    val first = Json.unmarshal[Map[String, Any]](ws.receive())
    assertEquals("1", first("cp"))
    // The close field carries the server's current bid as plain decimal text.
    assertEquals(server.bid(1).bigDecimal.toPlainString, first("close"))

    server.setBid(1, BigDecimal("151.234"))
    val next = Json.unmarshal[Map[String, Any]](ws.receive())
    assertEquals("151.234", next("close"))

    ws.close()
    assertTrue(ws.isClosed)
    assertNull(ws.receive())
  }
}
