/*
 * Checks that Channel passes a value across threads: receive(1000) gets what another thread sends,
 * and receive(50) with nothing sent expects TimeoutException.
 */
package util

import java.util.concurrent.TimeoutException

import org.junit.Assert._
import org.junit.Test

class ChannelTest {
  @Test def receiveGetsWhatAnotherThreadSent(): Unit = {
    val chan = new Channel[Option[String]]
    new Thread(new Runnable { def run(): Unit = chan.send(Some("ok")) }).start()
    assertEquals(Some("ok"), chan.receive(1000))
  }

  @Test(expected = classOf[TimeoutException])
  def receiveTimesOut(): Unit = {
    new Channel[Int].receive(50)
  }
}
