package ui

/**
 * ui の出来事。name で聞き手を選び、target は起こしたコンポーネント (無ければ null)、detail は中身。
 * consume されると親へは伝わらない。
 */
class Event(val name: Symbol, _target: Compo, val detail: Any = null) {
  private[ui] var _targetVar: Compo = _target
  /** e.target とも e.target() とも書ける。 */
  def target(): Compo = _targetVar
  private var _consumed = false
  def consume(): Unit = { _consumed = true }
  def isConsume: Boolean = _consumed
  override def toString = s"Event($name,$target,$detail)"
}

object Event {
  def apply(name: Symbol, target: Compo, detail: Any = null): Event = new Event(name, target, detail)
}

/**
 * Swing のマウス入力を ui の座標 (scale で割った値) にしたもの。src は元の AWT イベント。
 * target は下へ配る途中では一番奥の当たったコンポーネント、consume(c) の後は c。
 */
class MouseEvent(val src: java.awt.event.MouseEvent, val scale: Double) extends Event('mouse, null, null) {
  def this(src: java.awt.event.MouseEvent, scale: Double, target: Compo) = {
    this(src, scale)
    this._targetVar = target
  }
  /** パネル上の位置 (ui 座標)。 */
  val x: Int = (src.getX / scale).toInt
  val y: Int = (src.getY / scale).toInt

  /** c の左上を原点にした位置。 */
  def posOnLocal(c: Compo): (Int, Int) = {
    val (ax, ay) = c.absolutePosition
    (x - ax, y - ay)
  }

  def consume(c: Compo): Unit = {
    _targetVar = c
    consume()
  }
  def getClickCount: Int = src.getClickCount
  def clickCount: Int = src.getClickCount
  def isPopupTrigger: Boolean = src.isPopupTrigger || javax.swing.SwingUtilities.isRightMouseButton(src)
}

/** on が返す、聞き手を外すための握り。 */
class ListenerHandler(f: () => Unit) {
  private var removed = false
  def remove(): Unit = if (!removed) { removed = true; f() }
}

/** 名前ごとの聞き手の表。Compo の外で ui.Event を配るときに使う。 */
class EventDispatcher {
  private val listeners = collection.mutable.LinkedHashMap.empty[Symbol, List[Event => Unit]]

  def on(name: Symbol)(f: Event => Unit): ListenerHandler = synchronized {
    listeners(name) = listeners.getOrElse(name, Nil) :+ f
    new ListenerHandler(() => EventDispatcher.this.synchronized {
      listeners(name) = listeners.getOrElse(name, Nil).filterNot(_ eq f)
    })
  }

  def on(name: Symbol, f: Event => Unit)(implicit d: DummyImplicit): ListenerHandler = on(name)(f)

  /** 聞き手を登録順に呼ぶ。consume されたらそこで止める。 */
  def dispatch(e: Event): Unit = {
    val fs = synchronized { listeners.getOrElse(e.name, Nil) }
    fs.iterator.takeWhile(_ => !e.isConsume).foreach(_(e))
  }

  def hasListener(name: Symbol): Boolean = synchronized { listeners.get(name).exists(_.nonEmpty) }

  def clear(): Unit = synchronized { listeners.clear() }
}

/** これを混ぜた Compo で、fireEvent の親への伝搬が止まる。 */
trait EventTerminator extends Compo

/**
 * 押したまま動かす間の処理。押したときに Compo.dragTracer に置くと、動かすたび onDrag に押した点からの
 * 差 (ui 座標) が届き、離すと onExit が呼ばれて外される。
 */
trait DragTracer {
  def onStart(): Unit
  def onDrag(dx: Int, dy: Int): Unit
  def onExit(): Unit
}

/** 並びの中で項目を動かす用。onExit は既定で何もしない。 */
trait DragTracerForItemMoving extends DragTracer {
  def onExit(): Unit = {}
}
