/*
 * Wraps a daemon java.util.Timer for repeating work, and adds a guard against rapid clicks that
 * reports not green for one second after suppressFire.
 */
package util

import java.util.TimerTask

/**
 * 一定間隔で処理を繰り返すタイマー。
 */
class Timer private (name: String) {
  private val timer = new java.util.Timer(name, true)

  def stop(): Unit = timer.cancel()
}

object Timer {
  /** interval ミリ秒ごとに f を呼ぶ(最初の呼び出しも interval 後) */
  def repeat(interval: Long, name: String)(f: Timer => Unit): Timer = {
    val t = new Timer(name)
    t.timer.schedule(new TimerTask {
      def run(): Unit = f(t)
    }, interval, interval)
    t
  }
}

/**
 * ボタンの連打・誤爆を抑止する。suppressFire() から一定時間は green でない。
 */
class FireControlTimer {
  private var lastFire = 0L

  def suppressFire(): Unit = { lastFire = System.currentTimeMillis() }
  /**
   * lastFire starts at 0, so the guard is green before any suppressFire; after one at time t, it
   * turns green at t plus 1000 ms.
   */
  def allGreen(): Boolean = System.currentTimeMillis() - lastFire >= FireControlTimer.holdMillis
  def notGreen: Boolean = !allGreen()
}

object FireControlTimer {
  val holdMillis = 1000L
}
