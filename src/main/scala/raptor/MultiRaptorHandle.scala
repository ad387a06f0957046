/*
 * Owns the current Raptor and forwards its events. Ordinary events go straight to every registered
 * observer, while events named in fatalNames are queued for popFatalEvent. createNewInstance
 * disposes of the old Raptor and clears the queue before it makes a new one. Observers are kept
 * across instances.
 */
package raptor

import ui.{Event, ListenerHandler}
import util.Log

/**
 * ログインし直すたびに作り直す Raptor を持つ。Raptor の出来事を観察者に配り、
 * 接続が続けられなくなった出来事(fatal)は popFatalEvent で取り出すまで溜める。
 */
class MultiRaptorHandle extends Log {
  logTitle = "MultiRaptorHandle"

  @volatile private var _raptor: Raptor = null
  @volatile private var observers = List[Observer]()
  private val fatalEvents = new java.util.concurrent.ConcurrentLinkedQueue[Event]

  def raptor: Raptor = _raptor

  /** 今の Raptor を捨てて新しく作る */
  def createNewInstance(): Unit = synchronized {
    dispose()
    fatalEvents.clear()
    // The new Raptor reports its events through fromRaptor.
    _raptor = new Raptor(fromRaptor)
  }

  private def fromRaptor(e: Event): Unit = {
    // Fatal events are only queued, never passed to the observers.
    if (MultiRaptorHandle.fatalNames(e.name)) {
      info(s"fatal event ${e.name.name}")
      fatalEvents.add(e)
    } else dispatch(e)
  }

  def addObserver(o: Observer): ListenerHandler = {
    synchronized { observers :+= o }
    // Removal by reference drops every copy of o that was added.
    new ListenerHandler(() => synchronized { observers = observers.filterNot(_ eq o) })
  }

  /** 観察者に配る */
  def dispatch(e: Event): Unit = observers.foreach(_.dispatch(e))

  /** 溜まった fatal の出来事をひとつ取り出す */
  def popFatalEvent: Option[Event] = Option(fatalEvents.poll())

  /** 今の Raptor を閉じる。閉じた Raptor の出来事はもう配られない(観察者は残る) */
  def dispose(): Unit = synchronized {
    if (_raptor != null) _raptor.dispose()
  }
}

object MultiRaptorHandle {
  val fatalNames = Set('onPushEOFByServer, 'onPushDisconnected, 'onOnlineStatus, 'onChangeServerSetting,
    'onDoNotGetHBT, 'onRequestLogoutOfPull, 'onNeverInitialize, 'onReceiveErrorMessage)
}
