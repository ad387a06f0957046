/*
 * Builds the tree of drawn components that the ui package lays out, paints and feeds with mouse
 * and key input. append and remove keep the parent and child links, and they also propagate attach
 * and detach, so a subtree learns when it joins or leaves a tree whose root holds a UITool. Layout
 * runs in two passes: doMeasure stores the wanted size in scroll through onMeasure, then
 * doLayoutWith fixes the client size and onLayout places the children through offset. Painting
 * walks children from back to front in content coordinates shifted by scrollLeft and scrollTop,
 * while mouse hits and drop lookup search from front to back, and fireEvent bubbles events up to
 * parents. Attr is a small typed lookup over symbol-keyed values.
 */
package ui

import java.awt.event.KeyEvent
import scala.collection.mutable.ListBuffer

/**
 * 描画されるコンポーネントの木の節。
 *
 * 大きさは二段で決まる: doMeasure が onMeasure で望む大きさ (scroll) を出し、doLayout / doLayoutWith が
 * 実際の大きさ (client.w, client.h) を決めて onLayout で子を置く。client.x, client.y は親の中の位置
 * (offset)。children の先頭が一番手前で、描画は末尾から、当たり判定は先頭から。
 */
class Compo {

  //--------------------------------------------------------------------
  // tree
  //--------------------------------------------------------------------
  private var _parent: Compo = null
  /**
   * Order matters: index 0 is the frontmost child, so hit testing takes the first match and
   * painting runs in reverse.
   */
  private[ui] val _children = ListBuffer.empty[Compo]
  private var _layoutAttr: Any = null

  def parent: Compo = _parent
  /**
   * Returns an iterator over a copy, so callers can append or remove while iterating.
   */
  def children: Iterator[Compo] = _children.toList.iterator
  /** 子孫を前順に (呼び手は孫の部品も id で探す)。 */
  def iterator: Iterator[Compo] = children.flatMap(c => Iterator(c) ++ c.iterator)
  def layoutAttr: Any = _layoutAttr

  /** 子の並びが変わるたびに呼ばれる。 */
  var onChildrenChanged: () => Unit = () => {}

  /** c を末尾に足す。attr は親のレイアウトが読む印 (例えば "head")。足した c を返す。 */
  def append(c: Compo, attr: Any = null): Compo = {
    // A component has one parent. Appending one that already has a parent first removes it there,
    // which detaches it. Appending a child of this same component moves it to the end, which is
    // the back.
    if (c._parent != null) c._parent.remove(c)
    c._parent = this
    c._layoutAttr = attr
    _children += c
    // Attaches only when this subtree is already in a live tree; otherwise the child is attached
    // later, when an ancestor attaches.
    if (isAttached) c.attach()
    onChildrenChanged()
    c
  }

  def appendAll(cs: TraversableOnce[Compo]): Unit = cs.foreach(append(_))
  def appendAll(cs: Compo*): Unit = cs.foreach(append(_))

  /**
   * Components that are not children are ignored, and onChildrenChanged does not fire.
   */
  def remove(c: Compo): Unit = {
    if (_children.contains(c)) {
      _children -= c
      // Detach runs while _parent is still set, so tool lookups inside detach and onDetached still
      // reach the root's tool.
      if (c.isAttached) c.detach()
      c._parent = null
      onChildrenChanged()
    }
  }

  /**
   * Iterates a copy because remove changes _children.
   */
  def removeAll(): Unit = _children.toList.foreach(remove)

  def removeMe(): Unit = if (_parent != null) _parent.remove(this)

  /** layoutAttr が attr の子。 */
  def queryByLayout(attr: Any): Seq[Compo] = _children.filter(_._layoutAttr == attr).toList

  /** id が id の子 (孫は見ない)。get[Compo](id) とも書ける (A は Compo に決まる)。 */
  def get[A >: Compo <: Compo](id: Any): Option[A] = _children.find(_.id == id)

  /** 重なり順。大きいほど手前。sortChildren で並びに反映する。 */
  var z: Int = 0

  def sortChildren(): Unit = {
    // sortBy is stable, so children with equal z keep their insertion order. Example: z values 0,
    // 2, 1 become 2, 1, 0, with the z 2 child in front.
    val sorted = _children.sortBy(-_.z)
    val changed = sorted != _children
    _children.clear()
    _children ++= sorted
    // Listeners hear only a real reordering, but a repaint is requested either way.
    if (changed) onChildrenChanged()
    repaint()
  }

  //--------------------------------------------------------------------
  // attach / tool
  //--------------------------------------------------------------------
  private[ui] var _tool: UITool = null
  private var _attached = false

  /**
   * A snapshot of tool taken at attach, which tool returns once the component has left the tree.
   */
  private var _lastTool: UITool = null

  /** 木の根に付いた道具 (Swing の窓とアプリの設定)。木から外れた後 (閉じたダイアログ、隠れたタブ) は最後に付いていた道具、一度も付いていなければ null。 */
  def tool: UITool = {
    var c = this
    while (c != null) {
      if (c._tool != null) return c._tool
      c = c._parent
    }
    _lastTool
  }

  def isAttached(): Boolean = _attached

  /** 木に付く直前 (onAttached の前) に呼ばれる。StyleCompo がスタイルを読む。 */
  private[ui] def beforeAttach(): Unit = {}

  // 子を先に付ける (desktop.WindowBase の onAttached は子の ContentCon が作った content を読む)
  private[ui] def attach(): Unit = if (!_attached) {
    _attached = true
    _lastTool = tool
    beforeAttach()
    _children.toList.foreach(_.attach())
    onAttached()
  }

  private[ui] def detach(): Unit = if (_attached) {
    // Children detach before this one, the reverse of attach, and the Swing side hears about this
    // component only after its subtree is already detached.
    _children.toList.foreach(_.detach())
    _attached = false
    val t = tool
    if (t != null && t.swing != null) t.swing.onDetachedCompo(this)
    onDetached()
  }

  /** 窓のある木に付いたとき。 */
  protected def onAttached(): Unit = {}
  /** 木から外れたとき。 */
  def onDetached(): Unit = {}

  def isDisplayable(): Boolean = {
    val t = tool
    t != null && t.swing != null && t.swing.isDisplayable
  }

  //--------------------------------------------------------------------
  // id, flags
  //--------------------------------------------------------------------
  private var _id: Symbol = null
  def id: Symbol = _id
  def id_=(s: Symbol): Unit = { _id = s }
  def idOpt: Option[Symbol] = Option(_id)

  var _isVisible = true
  def isVisible: Boolean = _isVisible
  def isVisible_=(b: Boolean): Unit = { _isVisible = b }

  var _isEnabled = true
  def isEnabled: Boolean = _isEnabled
  def isEnabled_=(b: Boolean): Unit = { _isEnabled = b }

  var isRollover = false
  var isPress = false

  //--------------------------------------------------------------------
  // geometry
  //--------------------------------------------------------------------
  /** 親の中の位置と実際の大きさ。 */
  val client: Rect = Rect()
  /** offset(x, y) は offset.apply(x, y): 置いて client に写す。 */
  private val _offset: Position = new Position(0, 0) {
    // Every offset.set, including offset(x, y), copies the new position into client immediately.
    override def set(x: Int, y: Int): Unit = { super.set(x, y); recalcClientPosition() }
  }
  private val _scroll = Size(0, 0)
  private val _padding = new Border(0, 0, 0, 0)

  /** 内容の表示位置のずれ (スクロール量)。 */
  var scrollLeft: Int = 0
  var scrollTop: Int = 0

  /** padding() と書いても padding()(l, t, r, b) と書いてもよい。 */
  def padding(): Border = _padding
  /** 余白。順序は left, top, right, bottom。 */
  def padding(left: Int, top: Int, right: Int, bottom: Int): Unit = _padding.set(left, top, right, bottom)

  def offset: Position = _offset
  /** offset を client に写す。offset.x などを直接書いたら呼ぶ。 */
  def recalcClientPosition(): Unit = { client.x = _offset.x; client.y = _offset.y }

  /** doMeasure が決めた望む大きさ。 */
  def scroll: Size = _scroll

  /**
   * 望む大きさ (w, h) を返す。既定は子の望む大きさの最大に padding を足したもの。
   * onMeasure = () => (w, h) とも onMeasure = { (w, h) } (測るたびに評価するブロック) とも書ける。
   */
  private var _onMeasure: () => (Int, Int) = () => {
    // Invisible children are neither measured nor counted. Example: visible children wanting
    // 100×20 and 60×40, with 8 padding on each side, give (116, 56).
    var w = 0
    var h = 0
    _children.foreach { c =>
      if (c.isVisible) {
        c.doMeasure()
        w = w max c.scroll.w
        h = h max c.scroll.h
      }
    }
    (w + padding.left_right, h + padding.top_bottom)
  }
  def onMeasure: () => (Int, Int) = _onMeasure
  def onMeasure_=(f: () => (Int, Int)): Unit = { _onMeasure = f }
  /**
   * The DummyImplicit gives the by-name overload a different erased signature, so both setters can
   * coexist; the block is re-evaluated on every measure.
   */
  def onMeasure_=(f: => (Int, Int))(implicit d: DummyImplicit): Unit = { _onMeasure = () => f }

  /**
   * client の大きさが決まった後で子を置く。既定は子をその望む大きさで置き直す。onMeasure と同じく
   * 関数でもブロックでも書ける。ブロックの最後の値は捨てる (Layout.layoutVertical の結果など)。
   * 値を返す関数リテラル () => {...; (x, y)} はブロックの側に選ばれるので、評価して関数が出たら呼ぶ。
   */
  private var _onLayout: () => Unit = () => {
    _children.foreach { c => if (c.isVisible) c.doLayout() }
  }
  def onLayout: () => Unit = _onLayout
  def onLayout_=(f: () => Unit): Unit = { _onLayout = f }
  def onLayout_=(f: => Any)(implicit d: DummyImplicit): Unit = {
    // The block runs on each layout. If its value is itself a function, that function is called;
    // otherwise the value is dropped.
    _onLayout = () => f match {
      case g: Function0[_] => g()
      case _ =>
    }
  }

  def doMeasure(): Unit = {
    val (w, h) = onMeasure()
    _scroll.set(w, h)
  }

  def doLayout(): Unit = doLayoutWith(-1, -1)

  /** 大きさを w, h (負なら望む大きさ) にして onLayout する。 */
  def doLayoutWith(w: Int, h: Int): Unit = {
    // A negative size takes scroll, so doMeasure must have run first; otherwise the size comes
    // from a stale or zero measurement.
    client.w = if (w < 0) _scroll.w else w
    client.h = if (h < 0) _scroll.h else h
    onLayout()
  }

  /** 根の左上からの位置 (スクロールを差し引いたもの)。 */
  def absolutePosition: (Int, Int) = {
    // Sums each level's position and subtracts each parent's scroll. Example: a parent at (10, 20)
    // with scrollTop 5 and a child at (3, 4) give (13, 19).
    var x = 0
    var y = 0
    var c = this
    while (c != null) {
      x += c.client.x
      y += c.client.y
      if (c._parent != null) {
        x -= c._parent.scrollLeft
        y -= c._parent.scrollTop
      }
      c = c._parent
    }
    (x, y)
  }

  /** 自分の中の点 (x, y) を根の座標にする。 */
  def convertToRootClient(x: Int, y: Int): (Int, Int) = {
    val (ax, ay) = absolutePosition
    (ax + x, ay + y)
  }

  /** 根の座標での自分の矩形。 */
  def realRect: Rect = {
    val (ax, ay) = absolutePosition
    Rect(ax, ay, client.w, client.h)
  }

  //--------------------------------------------------------------------
  // paint
  //--------------------------------------------------------------------
  /** 自分を描く。原点は自分の左上。 */
  def paint(g: UI.Graph): Unit = {}

  /**
   * 自分と子を描く。g の原点は親の内容の原点、clipRect は同じ座標系での描き直す範囲。
   */
  def doPaint(g: UI.Graph, clipRect: Rect): Unit = {
    if (!isVisible) return
    // clipRect and client are both in the parent's content coordinates; an empty intersection
    // skips this component and its whole subtree.
    val r = Rect(clipRect).clip(client)
    if (r.w <= 0 || r.h <= 0) return
    g.create(r.x, r.y, r.w, r.h)
    try {
      // Moves the origin from the clip's corner to this component's top-left corner, as paint
      // expects.
      g.sg.translate(client.x - r.x, client.y - r.y)
      paint(g)
      if (_children.nonEmpty) {
        g.sg.translate(-scrollLeft, -scrollTop)
        // The clip, re-expressed in this component's content coordinates. Example: client at (50,
        // 50), a clip starting at (60, 50) and scrollTop 10 give local (10, 10).
        val local = Rect(r.x - client.x + scrollLeft, r.y - client.y + scrollTop, r.w, r.h)
        // 見えない子は描かない (doPaint を上書きした子も、隠れたタブなど)
        _children.reverseIterator.filter(_.isVisible).foreach(_.doPaint(g, local))
      }
    } finally {
      // In finally, so the state pushed by create is restored even if a paint throws.
      g.restore()
    }
  }

  def repaint(): Unit = {
    val t = tool
    if (t != null && t.swing != null) t.swing.repaint()
  }

  /** 大きさを測り直して置き直す (窓ごと、次の UI の順番で)。 */
  def revalidate(): Unit = {
    val t = tool
    if (t != null && t.swing != null) t.swing.revalidateTree()
  }

  //--------------------------------------------------------------------
  // events
  //--------------------------------------------------------------------
  private lazy val dispatcher = new EventDispatcher

  def on(name: Symbol)(f: Event => Unit): ListenerHandler = dispatcher.on(name)(f)
  def on(name: Symbol, f: Event => Unit)(implicit d: DummyImplicit): ListenerHandler = dispatcher.on(name)(f)

  /** 自分の聞き手に配り、consume されず EventTerminator でもなければ親へ伝える。 */
  def fireEvent(e: Event): Unit = {
    dispatcher.dispatch(e)
    // Bubbling stops at the first consume, at an EventTerminator, or at the root.
    if (!e.isConsume && !this.isInstanceOf[EventTerminator] && _parent != null) _parent.fireEvent(e)
  }

  def onClick(f: Event => Unit): ListenerHandler = on('click)(f)
  def onPress(f: Event => Unit): ListenerHandler = on('press)(f)
  def onRelease(f: Event => Unit): ListenerHandler = on('release)(f)
  def onDoubleClick(f: Event => Unit): ListenerHandler = on('doubleClick)(f)
  /** 'click を、押したときのマウス入力と一緒に受ける (tool.doClick のときは部品の真ん中を押した入力)。 */
  def onClickD(f: (Event, MouseEvent) => Unit): ListenerHandler = on('click) { e =>
    // The second argument is null when the click carried no MouseEvent, as when DialogBox fires
    // 'click on Enter.
    f(e, e.detail match { case me: MouseEvent => me; case _ => null })
  }

  /**
   * 根から下へマウス入力を配る。既定では点の下の見えている子に渡し、誰も consume しなければ
   * 自分で受ける (onMouse* を呼び consume)。Unclickable は自分では受けない。
   */
  def processMouseEvent(me: MouseEvent): Unit = {
    val (lx, ly) = me.posOnLocal(this)
    // Converts the point to content coordinates, the same space that the children's client rects
    // use.
    val cx = lx + scrollLeft
    val cy = ly + scrollTop
    // find takes the frontmost visible child under the point, and only that child sees the event
    // first.
    _children.find(c => c.isVisible && c.client.contains(cx, cy)).foreach(_.processMouseEvent(me))
    // Runs after the child. A component with acceptsMouse false leaves the event unconsumed, so
    // its parent can still handle it.
    if (!me.isConsume && acceptsMouse) {
      me.src.getID match {
        case java.awt.event.MouseEvent.MOUSE_PRESSED => onMousePress(me)
        case java.awt.event.MouseEvent.MOUSE_RELEASED => onMouseRelease(me)
        case java.awt.event.MouseEvent.MOUSE_CLICKED => onMouseClick(me)
        case java.awt.event.MouseEvent.MOUSE_MOVED => onMouseMoved(me)
        case java.awt.event.MouseEvent.MOUSE_DRAGGED => onMouseDragged(me)
        case _ =>
      }
      me.consume(this)
    }
  }

  /** 自分でマウスを受けるか。 */
  protected def acceptsMouse: Boolean = true
  private[ui] def acceptsMouseFromPanel: Boolean = acceptsMouse

  /** マウスの出来事 ('press, 'click ...) の聞き手があるか。 */
  protected def hasMouseListener: Boolean =
    Seq('press, 'release, 'click, 'doubleClick, 'context).exists(dispatcher.hasListener)

  /** 自分の聞き手にだけ配る (親へは伝えない)。 */
  private[ui] def dispatchOnly(e: Event): Unit = dispatcher.dispatch(e)

  def onMousePress(e: MouseEvent): Unit = {
    if (isEnabled) {
      isPress = true
      repaint()
      // A popup trigger fires 'context instead of 'press. A disabled component fires neither and
      // does not show as pressed.
      if (e.isPopupTrigger) fireEvent(new Event('context, this, e))
      else fireEvent(new Event('press, this, e))
    }
  }
  def onMouseRelease(e: MouseEvent): Unit = {
    if (isPress) {
      isPress = false
      repaint()
    }
    // 'release fires even when the component is disabled, so listeners can end what a press
    // started.
    fireEvent(new Event('release, this, e))
  }
  def onMouseClick(e: MouseEvent): Unit = {
    if (isEnabled && !javax.swing.SwingUtilities.isRightMouseButton(e.src)) {
      // A double click fires 'doubleClick and then 'click as well.
      if (e.getClickCount >= 2) fireEvent(new Event('doubleClick, this, e))
      fireEvent(new Event('click, this, e))
    }
  }
  def onMouseMoved(e: MouseEvent): Unit = {}
  def onMouseDragged(e: MouseEvent): Unit = {}
  def onMouseEntered(e: MouseEvent): Unit = {}
  def onMouseExited(e: MouseEvent): Unit = {}
  /**
   * Wheel input is passed up unchanged until some override handles it.
   */
  def onMouseWheel(e: MouseEvent): Unit = if (_parent != null) _parent.onMouseWheel(e)

  /** 押したまま動かす間の処理 (押したときに置く)。 */
  var dragTracer: DragTracer = null

  /** 最後の呼び出しから ms 経ってから、最新の値で f を呼ぶ関数を返す。 */
  def throttle[A](ms: Int, f: A => Unit): A => Unit = {
    var last: Option[A] = None
    var timer: javax.swing.Timer = null
    (a: A) => {
      last = Some(a)
      if (timer == null) {
        timer = UI.delay(ms) {
          timer = null
          last.foreach(f)
          last = None
        }
      }
    }
  }

  //--------------------------------------------------------------------
  // focus, keys
  //--------------------------------------------------------------------
  /** キー入力を受けられるか (Focusable なら真)。 */
  def isFocusable: Boolean = false

  /**
   * focus, unfocus and isFocus do nothing, or return false, when no Swing window is reachable.
   */
  def focus(): Unit = {
    val t = tool
    if (t != null && t.swing != null) t.swing.requestFocus(this)
  }

  def unfocus(): Unit = {
    val t = tool
    if (t != null && t.swing != null) t.swing.clearFocus(this)
  }

  def isFocus: Boolean = {
    val t = tool
    t != null && t.swing != null && (t.swing.focusOwner eq this)
  }

  /** 一番近い FocusRoot (自分を含む)。 */
  def searchFocusRoot(): Option[FocusRoot] = {
    var c = this
    while (c != null) {
      c match {
        case f: FocusRoot => return Some(f)
        case _ =>
      }
      c = c._parent
    }
    None
  }

  /** フォーカスのあるコンポーネントから根へ順に呼ばれる。e.consume() で止まる。 */
  def onKeyPressed(e: KeyEvent): Unit = {}
  def onKeyReleased(e: KeyEvent): Unit = {}
  def onKeyTyped(e: KeyEvent): Unit = {}

  /**
   * (x, y) (親の座標) にあるドロップの受け手。子を先に見て、自分が DropReceiver で受けられるなら自分。
   */
  def getDropReceiverAt(x: Int, y: Int, support: javax.swing.TransferHandler.TransferSupport): Option[DropReceiver] = {
    if (!isVisible || !client.contains(x, y)) None
    else {
      // Converts the parent-space point into this component's content space before asking the
      // children.
      val lx = x - client.x + scrollLeft
      val ly = y - client.y + scrollTop
      // Children are asked in list order, so the frontmost receiver under the point wins before
      // this component is considered.
      val inChild = _children.iterator.map(_.getDropReceiverAt(lx, ly, support)).collectFirst { case Some(r) => r }
      inChild.orElse(this match {
        case r: DropReceiver if r.canImport(support) => Some(r)
        case _ => None
      })
    }
  }

  //--------------------------------------------------------------------
  // misc
  //--------------------------------------------------------------------
  /** マウスが上にある間のカーソル (null なら親のもの)。 */
  var cursor: java.awt.Cursor = null

  private var _tooltipText: String = null
  def tooltipText: String = _tooltipText
  def setTooltipText(s: String): Unit = { _tooltipText = s }

  /**
   * Shows null when no id is set.
   */
  override def toString: String = s"${getClass.getSimpleName}(${id})"
}

/** 名前付きの属性の組。Attr('text -> "OK", 'focus -> true)。 */
class Attr(val map: Map[Symbol, Any]) {
  def get(key: Symbol): Option[Any] = map.get(key)
  def apply(key: Symbol): Any = map(key)
  def contains(key: Symbol): Boolean = map.contains(key)
  def asString(key: Symbol, default: => String): String = map.get(key).map(_.toString).getOrElse(default)
  /**
   * Only a real Boolean counts; a value of any other type gives the default.
   */
  def asBoolean(key: Symbol, default: => Boolean): Boolean = map.get(key) match {
    case Some(b: Boolean) => b
    case _ => default
  }
  def asInt(key: Symbol, default: => Int): Int = map.get(key) match {
    case Some(i: Int) => i
    // Strings are parsed: "12" gives 12 and "abc" gives the default. Other types, such as Long,
    // also give the default.
    case Some(s: String) => scala.util.Try(s.toInt).getOrElse(default)
    case _ => default
  }
  /**
   * The cast is unchecked because of erasure, so a wrong type shows up only where the value is
   * used.
   */
  def asAny[A](key: Symbol, default: => A): A = map.get(key).map(_.asInstanceOf[A]).getOrElse(default)
  override def toString = s"Attr($map)"
}

object Attr {
  /**
   * With duplicate keys, toMap keeps the last pair.
   */
  def apply(kv: (Symbol, Any)*): Attr = new Attr(kv.toMap)
}
