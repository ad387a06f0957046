/*
 * A JPanel that hosts one Compo tree, rooted at tool.bs, for a single window, and draws it scaled
 * by scale. Layout is lazy: revalidateTree marks it dirty, and paintComponent measures and lays
 * out before drawing. Mouse events are turned into ui coordinates. A press goes through
 * bs.processMouseEvent, and the consuming target then receives drag, release and click. Moves keep
 * a hover chain that drives rollover, enter and exit events, the cursor and the tooltip. Keys go
 * to key watchers first, then up the parents from the focus owner. A TransferHandler joins Swing
 * drag and drop to DragSender and DropReceiver.
 */
package ui

import java.awt.{ Color, Dimension, Graphics, Graphics2D, Point, RenderingHints }
import java.awt.datatransfer.{ DataFlavor, Transferable }
import java.awt.event._
import javax.swing.{ JComponent, JPanel, SwingUtilities, TransferHandler }
import javax.swing.TransferHandler.TransferSupport
import util.Log

/**
 * 一つの窓 (JFrame / JDialog) に置く Swing の部品。Compo の木を一つ抱え (bs がその根)、scale 倍で描き、
 * AWT のマウス・キー・フォーカスを Compo へ配る。文字入力の欄だけは本物の Swing 部品を上に重ねる。
 */
class SwingPanel(val tool: UITool) extends JPanel(null) with Log {
  // 窓に付いたときに木を付ける (UITool の factory や窓が raptor などを設定し終えた後)
  override def addNotify(): Unit = {
    super.addNotify()
    // Runs after super.addNotify, so the tree is attached only once the panel is in a displayable
    // window.
    tool.bs.attach()
  }

  logTitle = "SwingPanel"

  /** 描画の倍率 (ui 座標 × scale = 画面の画素)。 */
  private var _scale = 1.0
  def scale: Double = _scale
  /**
   * Any scale change forces a new layout, since the ui size comes from panel pixels divided by
   * scale.
   */
  def scale_=(s: Double): Unit = { _scale = s; revalidateTree() }

  setFocusable(true)
  setOpaque(true)
  // With traversal keys off, Tab reaches the key listener, where FocusRoot handles it.
  setFocusTraversalKeysEnabled(false)
  // Registering with the shared ToolTipManager lets setToolTipText in updateHover show tooltips.
  ToolTipManagerHolder.touch(this)

  //--------------------------------------------------------------------
  // layout
  //--------------------------------------------------------------------
  private var layoutDirty = true

  /** 次の描画の前に木を測り直して置き直す。 */
  def revalidateTree(): Unit = {
    layoutDirty = true
    repaint()
  }

  private[ui] def layoutTree(): Unit = {
    // The root is placed at the origin, measured, then laid out at the panel size in ui units; a
    // 300 px wide panel at scale 1.5 gives 200. Embedded fields are then moved to match.
    layoutDirty = false
    val bs = tool.bs
    bs.offset(0, 0)
    bs.doMeasure()
    bs.doLayoutWith((getWidth / scale).toInt, (getHeight / scale).toInt)
    syncEmbedded()
    // 自分の窓のダイアログは、中身の大きさが変わったら窓を合わせる
    tool.top match {
      // Applies only to a dialog top with a window and a parent tool whose preferred size differs
      // from the current size. The resize is deferred to the UI thread.
      case d: DialogBox if d.window != null && tool.parentTool != null && getPreferredSize != getSize() =>
        val win = d.window
        // At run time it checks again that the window has not been replaced and that the parent is
        // still showing.
        UI.runOnUI { if ((d.window eq win) && tool.parentTool.swing.isShowing) tool.parentTool.placeBoxWindow(win, this) }
      case _ =>
    }
  }

  /** ui 座標の大きさを画面の画素にする。 */
  def scaled(s: Size): Size = Size((s.w * scale).toInt, (s.h * scale).toInt)

  /** ui 座標の (x, y, w, h) を描き直す。 */
  def doRepaint(x: Int, y: Int, w: Int, h: Int): Unit =
    // Position is truncated and size rounded up, so partial pixels are covered. x = 3 and w = 5 at
    // scale 1.5 give x 4 and width ceil(7.5) = 8.
    repaint((x * scale).toInt, (y * scale).toInt, math.ceil(w * scale).toInt, math.ceil(h * scale).toInt)

  override def getPreferredSize: Dimension = {
    // An explicit preferred size wins. With no top it is 100×100; otherwise the measured scroll
    // size of top times scale.
    if (isPreferredSizeSet) super.getPreferredSize
    else {
      val top = tool.top
      if (top == null) new Dimension(100, 100)
      else {
        top.doMeasure()
        new Dimension((top.scroll.w * scale).toInt, (top.scroll.h * scale).toInt)
      }
    }
  }

  override def doLayout(): Unit = {
    super.doLayout()
    layoutTree()
  }

  override def paintComponent(g: Graphics): Unit = {
    // Lays out first if needed, so painting never uses stale positions.
    if (layoutDirty) layoutTree()
    // Paints on a copy, so the scale and hints do not leak into Swing's graphics. The copy is
    // released in finally.
    val g2 = g.create().asInstanceOf[Graphics2D]
    try {
      if (isOpaque && getBackground != null) {
        g2.setColor(getBackground)
        g2.fillRect(0, 0, getWidth, getHeight)
      }
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE)
      g2.scale(scale, scale)
      val graph = new UI.Graph(g2)
      val bs = tool.bs
      bs.doPaint(graph, Rect(0, 0, bs.client.w, bs.client.h))
    } catch {
      // Exceptions are logged rather than thrown, so one failing component does not break Swing's
      // paint cycle.
      case e: Exception => err("paint", e)
    } finally {
      g2.dispose()
    }
  }

  //--------------------------------------------------------------------
  // embedded Swing fields (text inputs)
  //--------------------------------------------------------------------
  private val embedded = collection.mutable.LinkedHashMap.empty[Compo, JComponent]

  /**
   * Keyed by Compo in insertion order. The Swing child is added and positioned right away.
   */
  private[ui] def embed(c: Compo, jc: JComponent): Unit = {
    embedded(c) = jc
    add(jc)
    syncEmbedded()
  }

  /**
   * Removing an unknown Compo does nothing.
   */
  private[ui] def unembed(c: Compo): Unit = embedded.remove(c).foreach { jc => remove(jc); repaint() }

  /**
   * Counts as shown only if every ancestor up to the root is visible and the Compo is attached.
   */
  private def shown(c: Compo): Boolean = {
    var p = c
    while (p != null) {
      if (!p.isVisible) return false
      p = p.parent
    }
    c.isAttached()
  }

  /** 重ねた Swing 部品の位置と表示を Compo に合わせる。 */
  private[ui] def syncEmbedded(): Unit = embedded.foreach { case (c, jc) =>
    val r = c.realRect
    // Width and height are kept at least 1 pixel.
    jc.setBounds((r.x * scale).toInt, (r.y * scale).toInt, (r.w * scale).toInt max 1, (r.h * scale).toInt max 1)
    jc.setVisible(shown(c))
  }

  //--------------------------------------------------------------------
  // mouse
  //--------------------------------------------------------------------
  private var pressed: Compo = null
  /**
   * Press point in ui coordinates. Drag deltas passed to the tracer are measured from it.
   */
  private var pressPoint: (Int, Int) = (0, 0)
  private var tracer: DragTracer = null
  private var tracerStarted = false
  /**
   * Current hover chain, from the root to the deepest Compo under the mouse.
   */
  private var hover: List[Compo] = Nil

  /** (x, y) (ui 座標) の下の見えている Compo の列 (根から奥へ)。 */
  private def hitChain(x: Int, y: Int): List[Compo] = {
    // At each level the scroll offset is added, and the first visible child in _children order
    // that contains the point is entered. The point is then made relative to that child.
    def walk(c: Compo, lx: Int, ly: Int): List[Compo] = {
      val cx = lx + c.scrollLeft
      val cy = ly + c.scrollTop
      c._children.find(ch => ch.isVisible && ch.client.contains(cx, cy)) match {
        case Some(ch) => c :: walk(ch, cx - ch.client.x, cy - ch.client.y)
        case None => List(c)
      }
    }
    walk(tool.bs, x, y)
  }

  private def mouseTarget(chain: List[Compo]): Option[Compo] =
    // The deepest Compo in the chain that accepts mouse input.
    chain.reverseIterator.find(c => c.acceptsMouseFromPanel)

  private def updateHover(me: MouseEvent): Unit = {
    val chain = if (me == null) Nil else hitChain(me.x, me.y)
    // Chains are compared by identity. Exits are sent deepest first, and entries root first.
    val gone = hover.filterNot(c => chain.exists(_ eq c))
    val come = chain.filterNot(c => hover.exists(_ eq c))
    hover = chain
    gone.reverse.foreach { c =>
      c.isRollover = false
      c.onMouseExited(me)
      c.dispatchOnly(new Event('areaExited, c, me))
    }
    come.foreach { c =>
      // Rollover is only turned on for enabled components, but entry events go to all of them.
      if (c.isEnabled) c.isRollover = true
      c.onMouseEntered(me)
      c.dispatchOnly(new Event('areaEntered, c, me))
    }
    if (gone.nonEmpty || come.nonEmpty) repaint()
    // The deepest non-null cursor and tooltip win; the cursor falls back to the default.
    val cur = chain.reverseIterator.map(_.cursor).find(_ != null).getOrElse(java.awt.Cursor.getDefaultCursor)
    if (getCursor ne cur) setCursor(cur)
    val tip = chain.reverseIterator.map(_.tooltipText).find(_ != null).orNull
    if (tip != getToolTipText) setToolTipText(tip)
  }

  private val mouse = new MouseAdapter {
    override def mousePressed(e: java.awt.event.MouseEvent): Unit = try {
      // The panel takes keyboard focus, and popups outside the press are closed before the press
      // is delivered.
      requestFocusInWindow()
      val me = new MouseEvent(e, scale)
      closePopupsOutside(me.x, me.y)
      pressPoint = (me.x, me.y)
      tracer = null
      tracerStarted = false
      tool.bs.processMouseEvent(me)
      // Only a consumed press records a target for later drag, release and click.
      pressed = if (me.isConsume) me.target else null
      // 押したときに置かれた dragTracer を、押した Compo から根へ探す
      var c = pressed
      // The first dragTracer found from the pressed Compo up to the root is used.
      while (c != null && tracer == null) { tracer = c.dragTracer; if (tracer == null) c = c.parent }
      repaint()
    } catch { case ex: Exception => err("mousePressed", ex) }

    override def mouseReleased(e: java.awt.event.MouseEvent): Unit = try {
      val me = new MouseEvent(e, scale, pressed)
      if (tracer != null) {
        val t = tracer
        tracer = null
        // Tracers are cleared across the whole tree. onExit runs only if a drag actually started.
        clearTracers()
        if (tracerStarted) t.onExit()
      }
      val p = pressed
      pressed = null
      // 入り・出はクリックの前の画面で直す: クリックで閉じたメニューの下の部品 (口座の欄など) には、マウスが動くまで入らない
      updateHover(me)
      if (p != null) {
        p.onMouseRelease(me)
        val chain = hitChain(me.x, me.y)
        // A click is sent only if the release point is still over the pressed Compo and it is
        // still attached.
        if (chain.exists(_ eq p) && p.isAttached()) p.onMouseClick(new MouseEvent(e, scale, p))
      }
      repaint()
    } catch { case ex: Exception => err("mouseReleased", ex) }

    override def mouseMoved(e: java.awt.event.MouseEvent): Unit = try {
      val me = new MouseEvent(e, scale)
      updateHover(me)
      // Move events go to the deepest Compo on the new hover chain that accepts mouse.
      mouseTarget(hover).foreach { c => me._targetVar = c; c.onMouseMoved(me) }
    } catch { case ex: Exception => err("mouseMoved", ex) }

    override def mouseDragged(e: java.awt.event.MouseEvent): Unit = try {
      val me = new MouseEvent(e, scale, pressed)
      if (tracer != null) {
        // The tracer starts on the first drag event and gets the offset from the press point.
        if (!tracerStarted) { tracerStarted = true; tracer.onStart() }
        tracer.onDrag(me.x - pressPoint._1, me.y - pressPoint._2)
      }
      if (pressed != null) pressed.onMouseDragged(me)
    } catch { case ex: Exception => err("mouseDragged", ex) }

    // While a button is held, leaving the panel keeps hover state, so drags continue.
    override def mouseExited(e: java.awt.event.MouseEvent): Unit = if (pressed == null) updateHover(null)

    override def mouseWheelMoved(e: MouseWheelEvent): Unit = try {
      val me = new MouseEvent(e, scale)
      // Wheel events go to the deepest Compo under the point, whether or not it accepts mouse.
      hitChain(me.x, me.y).lastOption.foreach { c => me._targetVar = c; c.onMouseWheel(me) }
      repaint()
    } catch { case ex: Exception => err("mouseWheelMoved", ex) }
  }
  addMouseListener(mouse)
  addMouseMotionListener(mouse)
  addMouseWheelListener(mouse)

  private def clearTracers(): Unit = {
    // Clears dragTracer on every Compo in the tree.
    def walk(c: Compo): Unit = { c.dragTracer = null; c._children.foreach(walk) }
    walk(tool.bs)
  }

  //--------------------------------------------------------------------
  // openPopups
  //--------------------------------------------------------------------
  private def openPopups: List[Popup] = tool.bs._children.collect { case p: Popup => p }.toList

  /** 押した点がどの popup (とその持ち主) の外なら、その popup を閉じる。 */
  private def closePopupsOutside(x: Int, y: Int): Unit = {
    // Popups are the Popup children of bs.
    val ps = openPopups
    // p の中の Compo から開いた popup (下位メニューなど) の上も p の内側とみなす
    def openedFrom(q: Popup, p: Popup): Boolean = {
      // Walks up from q's root to see whether p contains the Compo that q was opened from.
      var c = q.root
      while (c != null && (c ne p)) c = c.parent
      c eq p
    }
    def inside(p: Popup): Boolean =
      // A press on the popup, on its attached owner, or on a popup opened from inside it counts as
      // inside. For example, clicking a submenu keeps its parent menu open.
      p.client.contains(x, y) || Option(p.owner).exists(o => o.isAttached() && o.realRect.contains(x, y)) ||
        ps.exists(q => (q ne p) && openedFrom(q, p) && inside(q))
    ps.filterNot(inside).foreach(p => if (p.closeOnOutside) p.close())
    // 窓に収まらず自分の窓に出した、この窓からの popup も閉じる (その窓の外を押した)
    Option(javax.swing.SwingUtilities.getWindowAncestor(this)).toSeq.flatMap(_.getOwnedWindows).collect {
      case d: javax.swing.JDialog if d.isShowing => d.getContentPane
    }.collect { case s: SwingPanel => s.tool.top }.foreach {
      case p: Popup if p.closeOnOutside && !Option(p.owner).exists(o => (o.tool eq tool) && o.realRect.contains(x, y)) => p.close()
      case _ =>
    }
  }

  /**
   * True when an open popup was opened by c or has c as its root.
   */
  private[ui] def isPopuppingFrom(c: Compo): Boolean = openPopups.exists(p => (p.owner eq c) || (p.root eq c))

  //--------------------------------------------------------------------
  // focus, keys
  //--------------------------------------------------------------------
  private var _focusOwner: Compo = null
  private var _focusRoot: FocusRoot = null
  private val keyWatchers = collection.mutable.ListBuffer.empty[Compo]

  def focusOwner: Compo = _focusOwner

  def requestFocus(c: Compo): Unit = {
    // The old owner is blurred after the new owner is recorded, so focusOwner already shows the
    // new one during onBlur.
    if (c eq _focusOwner) return
    val old = _focusOwner
    _focusOwner = c
    if (old != null) old match { case f: Focusable => f.onBlur(); case _ => }
    // The enclosing FocusRoot remembers c and becomes the current root.
    c.searchFocusRoot().foreach { r => r.lastFocus = c; _focusRoot = r }
    embedded.get(c) match {
      // An embedded field takes real Swing focus; any other Compo leaves it on the panel.
      case Some(jc) => jc.requestFocusInWindow()
      case None => requestFocusInWindow()
    }
    c match { case f: Focusable => f.onFocus(); case _ => }
    repaint()
  }

  def clearFocus(c: Compo): Unit = if (c eq _focusOwner) {
    // Does nothing unless c is the owner. Focus returns to the panel itself.
    _focusOwner = null
    c match { case f: Focusable => f.onBlur(); case _ => }
    requestFocusInWindow()
    repaint()
  }

  def setFocusRoot(r: FocusRoot): Unit = { _focusRoot = r }

  /** 今のフォーカスの範囲: 一番手前の popup の中のもの、無ければ最後に使ったもの、無ければ木の中の最初のもの。 */
  def currentFocusRootOpt: Option[FocusRoot] = {
    def find(c: Compo): Option[FocusRoot] = c match {
      case f: FocusRoot => Some(f)
      case _ => c._children.iterator.map(find).collectFirst { case Some(f) => f }
    }
    // openPopups.headOption is taken as the front popup.
    openPopups.headOption.flatMap(p => find(p))
      .orElse(Option(_focusRoot).filter(_.isAttached()))
      .orElse(Option(tool.top).flatMap(find))
  }

  private[ui] def addKeyWatcher(c: Compo): Unit = keyWatchers += c
  private[ui] def removeKeyWatcher(c: Compo): Unit = keyWatchers -= c

  private def within(c: Compo, p: Compo): Boolean = Iterator.iterate(c)(_.parent).takeWhile(_ != null).exists(_ eq p)

  /** フォーカスのある Compo から根へ、consume されるまで f を呼ぶ。 */
  private[ui] def dispatchKey(e: KeyEvent, f: (Compo, KeyEvent) => Unit): Unit = {
    // Watchers get the key first, each only while it is unconsumed. toList copies the buffer, so a
    // watcher may remove itself.
    keyWatchers.toList.foreach(c => if (!e.isConsumed) f(c, e))
    var c: Compo = Option(_focusOwner).filter(_.isAttached()).getOrElse(currentFocusRootOpt.orNull)
    // 一番手前の popup の外から始まるなら、popup の中の FocusRoot (無ければ popup) から配る (入力の無いメニューも Esc で閉じる)
    openPopups.headOption.foreach(p => if (!within(c, p)) c = currentFocusRootOpt.filter(within(_, p)).getOrElse(p))
    // Walks toward the root, stopping once any handler consumes the event.
    while (c != null && !e.isConsumed) {
      f(c, e)
      c = c.parent
    }
    repaint()
  }

  addKeyListener(new KeyAdapter {
    override def keyPressed(e: KeyEvent): Unit = try dispatchKey(e, _.onKeyPressed(_)) catch { case ex: Exception => err("keyPressed", ex) }
    override def keyReleased(e: KeyEvent): Unit = try dispatchKey(e, _.onKeyReleased(_)) catch { case ex: Exception => err("keyReleased", ex) }
    override def keyTyped(e: KeyEvent): Unit = try dispatchKey(e, _.onKeyTyped(_)) catch { case ex: Exception => err("keyTyped", ex) }
  })

  /** 窓が前に来たとき。 */
  def onFocusGained(): Unit = repaint()

  /** 窓が後ろに回ったとき。開いている popup を閉じる (この窓から開いたダイアログ (popup の中から出した警告など) の窓へ移ったときは閉じない)。 */
  def onFocusLost(): Unit = {
    // Popups stay open while tool.boxes is non-empty.
    if (tool.boxes.isEmpty) openPopups.filter(_.closeOnOutside).foreach(_.close())
    repaint()
  }

  private[ui] def onDetachedCompo(c: Compo): Unit = {
    // Clears every reference to a detached Compo, so later events never reach it.
    if (_focusOwner eq c) _focusOwner = null
    if (pressed eq c) pressed = null
    hover = hover.filterNot(_ eq c)
    unembed(c)
  }

  /** 窓を閉じたとき。木を外す。 */
  def dispose(): Unit = {
    // Detaches the tree before clearing the embedded map and removing Swing children.
    tool.bs.detach()
    embedded.clear()
    removeAll()
  }

  //--------------------------------------------------------------------
  // drag and drop
  //--------------------------------------------------------------------
  private var dropReceiver: DropReceiver = null

  private[ui] def startDrag(sender: DragSender, me: MouseEvent): Unit = {
    // The sender is stored in the shared field before Swing starts the drag, because
    // createTransferable reads it.
    SwingPanel.dragging = sender
    getTransferHandler.exportAsDrag(this, me.src, TransferHandler.MOVE)
    // 押したままの状態は Swing の DnD に引き継がれるので、ここで押下を終える
    pressed = null
    tracer = null
    sender.isPress = false
  }

  private def receiverAt(support: TransferSupport): Option[(DropReceiver, Point)] = {
    // The drop point is converted to ui coordinates, then made relative to the receiver's absolute
    // position.
    val p = support.getDropLocation.getDropPoint
    val x = (p.x / scale).toInt
    val y = (p.y / scale).toInt
    tool.bs.getDropReceiverAt(x, y, support).map { r =>
      val (lx, ly) = r.absolutePosition
      (r, new Point(x - lx, y - ly))
    }
  }

  setTransferHandler(new TransferHandler {
    override def getSourceActions(c: JComponent): Int = TransferHandler.MOVE

    override def createTransferable(c: JComponent): Transferable = {
      val sender = SwingPanel.dragging
      // Without a stored sender, no Transferable is created.
      if (sender == null) null
      else new Transferable {
        def getTransferDataFlavors: Array[DataFlavor] = sender.dragFlavors
        def isDataFlavorSupported(f: DataFlavor): Boolean = sender.dragFlavors.contains(f)
        def getTransferData(f: DataFlavor): Object = sender.getDragData(f)
      }
    }

    override def exportDone(source: JComponent, data: Transferable, action: Int): Unit = {
      // The sender is cleared whatever the outcome of the drag.
      SwingPanel.dragging = null
    }

    override def canImport(support: TransferSupport): Boolean = {
      // When the receiver under the point changes, the old one gets importLocationExited and the
      // new one importLocationStart. Acceptance is whether any receiver was found; over the same
      // receiver, importLocationMoved decides.
      val r = receiverAt(support)
      val now = r.map(_._1).orNull
      if (now ne dropReceiver) {
        if (dropReceiver != null) dropReceiver.importLocationExited()
        dropReceiver = now
        r.foreach { case (d, p) => d.importLocationStart(SwingPanel.dragging, p) }
        r.isDefined
      } else r.exists { case (d, p) => d.importLocationMoved(SwingPanel.dragging, p) }
    }

    override def importData(support: TransferSupport): Boolean = {
      // Hover feedback is ended before the drop is handled.
      if (dropReceiver != null) { dropReceiver.importLocationExited(); dropReceiver = null }
      receiverAt(support) match {
        case Some((r, p)) =>
          // The first of the receiver's dropFlavors that the transfer supports is used. A failing
          // import is logged and reported as not imported.
          r.dropFlavors.find(support.isDataFlavorSupported) match {
            case Some(f) =>
              try {
                r.importData(f, support.getTransferable.getTransferData(f), p)
                true
              } catch { case e: Exception => err("importData", e); false }
            case None => false
          }
        case None => false
      }
    }
  })

}

object SwingPanel {
  /** ドラッグ中の送り手 (同じ JVM の窓の間で渡す)。 */
  @volatile private[ui] var dragging: DragSender = null
}

private[ui] object ToolTipManagerHolder {
  /**
   * Registers the component with the shared ToolTipManager.
   */
  def touch(c: JComponent): Unit = javax.swing.ToolTipManager.sharedInstance().registerComponent(c)
}
