/*
 * Hands values between threads through an unbounded FIFO queue: send does not wait, and receive
 * waits until a value arrives or the timeout ends.
 */
package util

import java.util.concurrent.{LinkedBlockingQueue, TimeUnit, TimeoutException}

/**
 * スレッド間で値を受け渡す。receiveは値が届くまで待つ。
 */
class Channel[T] {
  private val queue = new LinkedBlockingQueue[T]

  def send(value: T): Unit = queue.put(value)

  /** timeoutミリ秒待っても届かなければTimeoutException */
  def receive(timeout: Long): T = {
    val value = queue.poll(timeout, TimeUnit.MILLISECONDS)
    // The queue rejects nulls, so a null from poll can only mean the wait timed out.
    if (value == null) throw new TimeoutException(s"${timeout}ms 待っても値が届きません")
    value
  }
}
