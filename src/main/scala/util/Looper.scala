/*
 * Runs queued closures one at a time, in the order they were queued, on one daemon thread that
 * start launches; exceptions are logged under the looper's name.
 */
package util

import java.util.concurrent.LinkedBlockingQueue

import scala.util.control.NonFatal

/**
 * 1本のスレッドで、runで渡された処理を渡された順に実行する。
 */
class Looper(name: String) extends Log {
  logTitle = name

  private val queue = new LinkedBlockingQueue[() => Unit]
  @volatile private var alive = true

  private val thread = new Thread(name) {
    override def run(): Unit = {
      while (alive) {
        val task = queue.take()
        // Rechecked after take, so once dispose has run, the wake-up no-op and any tasks still
        // queued are skipped.
        if (alive) {
          try task()
          catch { case NonFatal(e) => err("処理中に例外が発生しました", e) }
        }
      }
    }
  }
  thread.setDaemon(true)

  def start(): Unit = thread.start()

  /** 処理を順番待ちに入れる(すぐ戻る) */
  def run(task: => Unit): Unit = queue.put(() => task)

  /** 実行中の処理が終わったらスレッドを止める。残りの処理は実行しない */
  def dispose(): Unit = {
    alive = false
    queue.put(() => ())
  }
}
