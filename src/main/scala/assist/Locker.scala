/*
 * Keeps a lock held for at least a minimum time. lock() sets the state, runs onLock and starts a
 * Timer from UI.delay. An unlock() before that timer fires only sets unlockLater, and the timer
 * callback performs the unlock. The companion maps a count to a minimum time. MultiLocker routes
 * the hooks to an event dispatcher and clears its panel hash on unlock.
 */
package assist

import javax.swing.Timer

import ui._
import util._

object Locker {
  val MINIMUM_LOCK_TIME = 500

  /**
   * Ranges are inclusive and do not overlap. For example, a count of 250 falls in (200, 299) and
   * gives 700 ms. A count of 0 or below matches no range and falls back to 500.
   */
  val lockTimes = Map(
    (1, 99) -> 500,
    (100, 199) -> 600,
    (200, 299) -> 700,
    (300, 399) -> 800,
    (400, 499) -> 900,
    (500, 599) -> 1000,
    (600, 699) -> 1100,
    (700, 799) -> 1200,
    (800, 899) -> 1300,
    (900, 999) -> 1400,
    (1000, Int.MaxValue) -> 1500
  )

  def getMinLockTime(getLotFunc: ()=>Int): Int = {
    if (getLotFunc == null) MINIMUM_LOCK_TIME
    else {
      val lot = getLotFunc()
      lockTimes.keys
          .find {key => key._1 <= lot && lot <= key._2}
          .map {lockTimes(_)}
          .getOrElse(MINIMUM_LOCK_TIME)
    }
  }
}

class Locker {
  private var _isLock = false

  def isLock = _isLock
  def nonLock = !_isLock
  def isFree = nonLock

  var onLock: ()=>Unit = {() => }
  var onUnlock: ()=>Unit = {() => }

  /** 机能名 主要用于开发者模式进行日志输出 */
  var logName = "Locker"

  // Non Events
  // ---------------------------------------------------------------------------
  private var _lockTime: Long = 0
  private var lockTimer: Timer = null
  private var unlockLater = false

  // Methods
  // ---------------------------------------------------------------------------
  def unlock(): Unit = {

    // 最小锁定时间已过
    if (lockTimer == null) {
      unlockLater = false

      Log.dev(logName, s"Unlocked term=${System.currentTimeMillis() - _lockTime}ms")

      _isLock = false
      onUnlock()
    }
    // 最小锁定时间未到,稍后解锁
    else {
      unlockLater = true
    }

  }

  /**
    * 锁定
    *
    * @param minLockTime 锁定时间(毫秒)
    */
  def lock(minLockTime: Int = Locker.MINIMUM_LOCK_TIME): Unit = {

    Log.dev(logName, s"minLockTime=${minLockTime}ms")

    _isLock = true
    // Clears any deferred unlock left from an earlier lock, so a stale request cannot end this
    // lock.
    unlockLater = false
    onLock()
    _lockTime = System.currentTimeMillis()

    // 锁定解除计时器
    if (lockTimer != null) {
      // Stops the previous timer, so it cannot cut short the new minimum period.
      lockTimer.stop()
      lockTimer = null
    }
    lockTimer = UI.delay(minLockTime) { () =>
      // Cleared before calling unlock(), so unlock() takes the immediate branch instead of
      // deferring again.
      lockTimer = null
      if (unlockLater) unlock()
    }
  }
}

class MultiLocker extends Locker {
  // Fields
  // ---------------------------------------------------------------------------
  private var _panelHash = 0
  def panelHash = _panelHash
  def setPanelHash(h: Int) = _panelHash = h

  // Events
  // ---------------------------------------------------------------------------
  private val eventDispatcherForUi = new EventDispatcher()
  def onLockEvent(f: ()=>Unit) = eventDispatcherForUi.on('onLock, {_ => f()})
  def onUnLockEvent(f: ()=>Unit) = eventDispatcherForUi.on('onUnLock, {_ => f()})

  // Initialize
  // ---------------------------------------------------------------------------
  onLock = {() => eventDispatcherForUi.dispatch(new Event('onLock, null, null))}
  onUnlock = {() =>
    // Reset before listeners run, so they already see 0.
    _panelHash = 0
    eventDispatcherForUi.dispatch(new Event('onUnLock, null, null))
  }

}
