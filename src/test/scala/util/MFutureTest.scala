/*
 * Checks how futures from Task and Completer chain. A then whose function returns a future waits
 * for that future before the next then runs. An error completion, or an exception thrown inside
 * then, skips the remaining thens and reaches error. A Channel hands each result back so the test
 * thread waits at most one second.
 */
package util

import org.junit.Assert._
import org.junit.Test

class MFutureTest {
  @Test def thenChainsAndWaitsForReturnedFuture(): Unit = {
    val chan = new Channel[Any]
    val inner = new Completer[String]
    Task.runOnBackground { 1 }.then { v => inner.future }.then { v => chan.send(v) }
    inner.complete("done")
    assertEquals("done", chan.receive(1000))
  }

  @Test def errorSkipsThenAndReachesError(): Unit = {
    val chan = new Channel[Any]
    val comp = new Completer()
    comp.future.then { _ => chan.send("then1") }.then { _ => chan.send("then2") }.error { e => chan.send(e) }
    new Thread(new Runnable { def run(): Unit = comp.completeError("失敗") }).start()
    assertEquals("失敗", chan.receive(1000))
  }

  @Test def exceptionInThenReachesError(): Unit = {
    val chan = new Channel[Any]
    val comp = new Completer[Int]
    comp.complete(1)
    comp.future.then { _ => throw new IllegalStateException("x") }.then { _ => chan.send("then") }.error {
      case e: IllegalStateException => chan.send(e.getMessage)
    }
    assertEquals("x", chan.receive(1000))
  }
}
