/*
 * Mixins that add style-driven looks and input hooks to Compo. StyleCompo caches the Style for
 * styleId and fetches it again when UITool.styleGeneration moves. Before attach, and whenever
 * styleId is set on an attached component, onChangeStyle copies colours, font, metrics and padding
 * out of that Style. FullStyle picks colours by state in a fixed order: disabled, then pressed,
 * then strong, then plain. ToggleStyle and FullErrorStyle put their own checks in front of that
 * order. The other traits add mouse, focus, key, auto-repeat and drag-and-drop hooks, which
 * SwingPanel drives.
 */
package ui

import java.awt.{ Color, Point }
import java.awt.datatransfer.DataFlavor
import javax.swing.TransferHandler.TransferSupport
import app.{ FontInfo, Icon }

/**
 * styleId のスタイルから色・フォントを読むコンポーネント。木に付いたときとテーマが変わったときに
 * onChangeStyle が呼ばれる。
 */
trait StyleCompo extends Compo {

  private var _styleId: Symbol = null
  def styleId: Symbol = _styleId
  /**
   * Clearing _style makes the next read of style fetch again. An unattached component gets
   * onChangeStyle later from beforeAttach.
   */
  def styleId_=(s: Symbol): Unit = {
    _styleId = s
    _style = null
    if (isAttached()) onChangeStyle()
  }

  private var _style: Style = null
  private var _styleGen = -1

  /** 今のテーマでの styleId のスタイル。 */
  def style: Style = {
    // _style is null on the first read, so the first read always fetches. After that, a fetch
    // happens only when the theme generation counter differs from the one seen at the last fetch.
    if (_style == null || _styleGen != UITool.styleGeneration) {
      _style = Style.of(styleId)
      _styleGen = UITool.styleGeneration
    }
    _style
  }

  /** styleId を変えてスタイルを読み直す。 */
  def setStyle(id: Symbol): Unit = styleId = id

  var color: Color = null
  var background: Color = null
  var border: Color = null
  var font: FontInfo = null
  var fm: FontMetrics = null

  /** スタイルを読み直す。上書きするときは super を呼ぶ。 */
  def onChangeStyle(): Unit = {
    // Dropping the cache forces Style.of again, even when the generation has not changed.
    _style = null
    val s = style
    // スタイルに無いものは、部品が自分で決めた色・フォントのまま
    if (s.contains('color)) color = s.asColor('color)
    // The exact Color object taken from the style is kept, so paint can compare by reference and
    // tell it apart from a colour the component set itself.
    if (s.contains('bg)) { background = s.asColor('bg); styleBackground = background }
    if (s.contains('border)) border = s.asColor('border)
    // When the style has no 'font, the first call still fills font from asFont, so fm below is
    // computed from a value the style supplied. Later calls keep a font the component set.
    if (s.contains('font) || font == null) font = s.asFont('font)
    fm = UI.fontMetrics(font)
    // Padding changes only when the style defines 'padding.
    s.asBorder('padding).foreach(padding.set)
  }

  override private[ui] def beforeAttach(): Unit = {
    super.beforeAttach()
    // Runs after super.beforeAttach, so colours and font are in place before the component is
    // attached.
    onChangeStyle()
  }

  private var styleBackground: Color = null

  /**
   * 背景と枠。部品が自分で決めた背景 (色見本) と、popup の中身 (設定画面) の背景だけを描く。
   * それ以外でスタイルの 'bg を塗るのは FullStyle (ヘッダー・ニュース欄などは塗らない見た目)。
   */
  override def paint(g: UI.Graph): Unit =
    // Fills only when background is not the very object the style supplied, or when the parent is
    // a Popup. For example, right after onChangeStyle with 'bg, nothing is drawn outside a popup.
    // Once the component assigns its own Color, it is filled with a rounded rectangle.
    if (background != null && ((background ne styleBackground) || parent.isInstanceOf[Popup])) {
      g.color = background
      g.fillRoundRect(0, 0, client.w, client.h)
      if (border != null) { g.color = border; g.drawRoundRect(0, 0, client.w, client.h) }
    }

  /** ポップアップを出している最中か (PopupRoot / Popupper が真にする)。 */
  def isPopupping: Boolean = tool != null && tool.swing != null && tool.swing.isPopuppingFrom(this)
}

/**
 * 状態 (押下・ロールオーバー・無効) で色の変わる、背景と枠を持つコンポーネント。
 * スタイルに bgrender があれば背景はそれで描く。
 */
trait FullStyle extends StyleCompo {

  /** 強調 (ロールオーバーの色) で描くか。既定はマウスが上にある間。 */
  def isStrong: Boolean = isRollover

  /**
   * Each state applies only if the style has its key; otherwise the next one is tried. A disabled
   * component whose style lacks 'disable, is pressed, and whose style has 'press gets the press
   * colour. Otherwise the last fallback is 'bg, defaulting to the background field.
   */
  def getBgColor(): Color = {
    val s = style
    if (!isEnabled && s.contains('disable)) s.asColor('disable)
    else if (isPress && s.contains('press)) s.asColor('press)
    else if (isStrong && isEnabled && s.contains('rollover)) s.asColor('rollover)
    else s.asColor('bg, background)
  }

  /**
   * Same priority order as getBgColor, using the *_border keys and finally the border field.
   */
  def getBorderColor(): Color = {
    val s = style
    if (!isEnabled && s.contains('disable_border)) s.asColor('disable_border)
    else if (isPress && s.contains('press_border)) s.asColor('press_border)
    else if (isStrong && isEnabled && s.contains('rollover_border)) s.asColor('rollover_border)
    else s.asColor('border, border)
  }

  def getTextColor(): Color = {
    val s = style
    // A disabled text colour falls back to 'color, then to the color field.
    if (!isEnabled) s.asColor('disable_color, s.asColor('color, color))
    else s.asColor('color, color)
  }

  /** ロールオーバー時の強調色 (無ければ背景色。getBgColor を strong で描く部品があるので、それは呼ばない)。 */
  def strong: Color = style.asColor('rollover, style.asColor('bg, background))
  def press: Color = style.asColor('press)
  /**
   * The fallback goes through getTextColor, so an override such as the error colour in
   * FullErrorStyle also applies here.
   */
  def pressColor: Color = style.asColor('press_color, getTextColor())

  def icon: Icon = style.asImage('icon)
  /**
   * The Icon is applied to this component to get the ImageIcon.
   */
  def getIconImage(): javax.swing.ImageIcon = icon(this)

  /** 背景と枠。デザインの bgrender は a.paint(g) でこの素の背景を描くので、ここでは bgrender を使わない。 */
  override def paint(g: UI.Graph): Unit = paintPlainBG(g)

  /**
   * Fills, then draws the outline, so the border sits on top. Each step is skipped when its colour
   * is null.
   */
  private def paintPlainBG(g: UI.Graph): Unit = {
    val bg = getBgColor()
    if (bg != null) {
      g.color = bg
      g.fillRoundRect(0, 0, client.w, client.h)
    }
    val b = getBorderColor()
    if (b != null) {
      g.color = b
      g.drawRoundRect(0, 0, client.w, client.h)
    }
  }

  /** スタイルに bgrender があればそれで、なければ素の背景を描く。 */
  def paintBG(g: UI.Graph): Unit = style.asRender('bgrender) match {
    // The render function gets the component and the graphics and draws the whole background
    // itself.
    case Some(r) => r(this, g)
    case None => paintPlainBG(g)
  }
}

/** 誤り表示を持つ FullStyle。isError の間は 'error_text スタイルの色で描く。 */
trait FullErrorStyle extends FullStyle {
  private var _isError = false
  def isError: Boolean = _isError
  /**
   * Repaints at once, so the error colours show without any other change.
   */
  def isError_=(b: Boolean): Unit = { _isError = b; repaint() }

  /**
   * Looked up on every call, so it follows theme changes without a cache.
   */
  def errorStyle: Style = Style.of('error_text)

  /**
   * Error colours come from the 'error_text style, and the normal state colour is the fallback
   * when the error style lacks the key.
   */
  override def getBgColor(): Color = if (isError) errorStyle.asColor('bg_error, super.getBgColor()) else super.getBgColor()
  override def getTextColor(): Color = if (isError) errorStyle.asColor('color_error, super.getTextColor()) else super.getTextColor()
}

/**
 * 文字を持つスタイル付きコンポーネント。マウスの出入りを onEntered / onExited で聞ける。
 * paint は背景 (スタイルの bg か、部品が自分で決めた色: 時刻入力の誤りの赤など) を塗る。
 */
trait FontStyle extends StyleCompo {
  /**
   * Unlike StyleCompo.paint, this fills a plain rectangle whenever background is non-null,
   * including a background taken from the style.
   */
  override def paint(g: UI.Graph): Unit =
    if (background != null) {
      g.color = background
      g.sg.fillRect(0, 0, client.w, client.h)
    }
  def onEntered(f: Event => Unit): ListenerHandler = on('areaEntered)(f)
  def onExited(f: Event => Unit): ListenerHandler = on('areaExited)(f)
}

/** いくつかのスタイルを持ち、activateStyle で切り替える。 */
trait MultiStyle extends StyleCompo {
  /**
   * styleHelper returns the helper at the index last passed to activateStyle.
   */
  private var _helpers: Seq[StyleHelper] = Nil
  private var _active = 0

  def styleHelpers: Seq[StyleHelper] = _helpers
  def styleHelper: StyleHelper = _helpers(_active)

  /**
   * Each id gets its own reloaded StyleHelper. The first id becomes styleId; on an attached
   * component that runs onChangeStyle, which reloads every helper again. With no ids, styleId
   * keeps its old value.
   */
  def setStyleIDs(ids: Symbol*): Unit = {
    _helpers = ids.map(new StyleHelper(_))
    _helpers.foreach(_.reload())
    if (ids.nonEmpty) styleId = ids.head
  }

  def activateStyle(i: Int): Unit = { _active = i }

  /**
   * The helpers are reloaded after super, so they see the same theme change as the main style.
   */
  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    _helpers.foreach(_.reload())
  }
}

/** 入 (isCheck) の間は 'select / 'select_press / 'select_border / 'select_rollover_border の色で描く。 */
trait ToggleStyle extends FullStyle with Toggler {
  /**
   * While checked, a pressed state with 'select_press wins, then 'select. Only unchecked
   * components, or styles without these keys, reach the FullStyle order.
   */
  override def getBgColor(): Color = {
    val s = style
    if (isCheck && isPress && s.contains('select_press)) s.asColor('select_press)
    else if (isCheck && s.contains('select)) s.asColor('select)
    else super.getBgColor()
  }
  /**
   * While checked, rollover with 'select_rollover_border wins, then 'select_border. Otherwise the
   * FullStyle border order applies.
   */
  override def getBorderColor(): Color = {
    val s = style
    if (isCheck && isRollover && s.contains('select_rollover_border)) s.asColor('select_rollover_border)
    else if (isCheck && s.contains('select_border)) s.asColor('select_border)
    else super.getBorderColor()
  }
  def bgColor: Color = getBgColor()
  def borderColor: Color = getBorderColor()
}

//--------------------------------------------------------------------
// mouse mixins
//--------------------------------------------------------------------

/** マウスが上にある間 isRollover が真になり、出入りで描き直す。 */
trait Rolloverable extends Compo {
  /**
   * super runs first, so the hover state is updated before the repaint is queued.
   */
  override def onMouseEntered(e: MouseEvent): Unit = { super.onMouseEntered(e); repaint() }
  override def onMouseExited(e: MouseEvent): Unit = { super.onMouseExited(e); repaint() }
}

/** マウスが領域に入った・出たことを聞ける。 */
trait Area51 extends Compo {
  def onAreaEntered(f: Event => Unit): ListenerHandler = on('areaEntered)(f)
  def onAreaExited(f: Event => Unit): ListenerHandler = on('areaExited)(f)
}

/** 右クリック (コンテキストメニュー) を聞ける。 */
trait RightClickable extends Compo {
  def onContext(f: Event => Unit): ListenerHandler = on('context)(f)
}

/** 自分ではマウスを受けず、下の親に渡す。 */
trait Unclickable extends Compo {
  override protected def acceptsMouse: Boolean = false
}

/** paint を上書きして使う、中身の無い描画用コンポーネント。 */
trait Paintable extends Compo

/** 入・切を持つ。toggle / setCheck で変わると 'onToggle を出す。 */
trait Toggler extends Compo {
  private var _isCheck = false
  def isCheck: Boolean = _isCheck
  def isCheck_=(b: Boolean): Unit = { _isCheck = b; repaint() }

  /**
   * Fires 'onToggle only when switching from off to on; calling it again while on does nothing.
   * toggle, by contrast, fires on every call with the new state.
   */
  def setCheck(): Unit = if (!isCheck) { isCheck = true; fireEvent(new Event('onToggle, this, true)) }

  def toggle(): Unit = {
    isCheck = !isCheck
    fireEvent(new Event('onToggle, this, isCheck))
  }

  def onToggle(f: Event => Unit): ListenerHandler = on('onToggle)(f)

  /** 押したときに自分で切り替えるか (CheckBox は真。CheckItem は 'click を出した後で切り替える。既定は偽: 売買・両建の切り替えは自分で toggle してから super を呼ぶ)。 */
  protected def toggleOnClick: Boolean = false

  /**
   * Toggling before super means click listeners already see the new state.
   */
  override def onMouseClick(e: MouseEvent): Unit = {
    if (isEnabled && toggleOnClick) toggle()
    super.onMouseClick(e)
  }
}

/** 文字を描くフォントを差し替える (CheckItem.fonter、NewsTextArea.fonter)。 */
trait Fonter {
  def font: FontInfo
  def fm: FontMetrics
}

/** キー入力を受けられる。フォーカスの出入りで onFocus / onBlur が呼ばれる。 */
trait Focusable extends Compo {
  /**
   * A hidden or disabled component is skipped by FocusRoot.focusables and by focusToRequested.
   */
  override def isFocusable: Boolean = isVisible && isEnabled
  def onFocus(): Unit = repaint()
  def onBlur(): Unit = repaint()
  override def onMousePress(e: MouseEvent): Unit = {
    // Focus is taken before super, so press handlers already see this component as focus owner.
    if (isEnabled) focus()
    super.onMousePress(e)
  }
}

/**
 * フォーカスの範囲。Tab / Shift+Tab で中の Focusable を順に移る。窓が開いたときや popup が出たときに
 * focusToRequested で最初の (または最後にフォーカスのあった) 入力にフォーカスする。
 */
trait FocusRoot extends Compo {
  /**
   * Set by SwingPanel.requestFocus whenever a component inside this root gets focus.
   */
  private[ui] var lastFocus: Compo = null

  def focusables: Seq[Compo] = {
    // Depth-first walk in child order. It skips invisible subtrees and does not descend into
    // nested FocusRoots, whose inputs belong to those roots. The root itself is left out.
    def walk(c: Compo): Seq[Compo] = {
      if (!c.isVisible) Nil
      else (if (c.isFocusable && (c ne this)) Seq(c) else Nil) ++ c._children.flatMap {
        case r: FocusRoot => Nil
        case ch => walk(ch)
      }
    }
    walk(this)
  }

  def focusToRequested(): Unit = {
    // lastFocus is used only if it is still attached and focusable. With nothing focusable, the
    // panel is told this root is current, so keys still start here.
    Option(lastFocus).filter(c => c.isAttached() && c.isFocusable).orElse(focusables.headOption) match {
      case Some(c) => c.focus()
      case None =>
        val t = tool
        if (t != null && t.swing != null) t.swing.setFocusRoot(this)
    }
  }

  def moveFocus(forward: Boolean): Unit = {
    val fs = focusables
    if (fs.nonEmpty) {
      val t = tool
      // Compares by identity with the panel's focus owner; -1 means the owner is not in this list.
      val cur = if (t != null && t.swing != null) fs.indexWhere(_ eq t.swing.focusOwner) else -1
      // With 3 focusables and focus at index 0, going backward gives (0 - 1 + 3) % 3 = 2, which
      // wraps to the last. When the owner is not in the list, both directions go to index 0.
      val n = if (cur < 0) 0 else (cur + (if (forward) 1 else -1) + fs.size) % fs.size
      fs(n).focus()
    }
  }

  /** 次の入力へ (Tab と同じ)。 */
  def nextFocus(): Unit = moveFocus(true)

  override def onKeyPressed(e: java.awt.event.KeyEvent): Unit = {
    // super runs first, so an inner handler that consumes Tab keeps it from moving focus.
    super.onKeyPressed(e)
    if (e.getKeyCode == java.awt.event.KeyEvent.VK_TAB && !e.isConsumed) {
      moveFocus(!e.isShiftDown)
      e.consume()
    }
  }
}

/** マウスを重ねると tooltipText を出す。 */
trait Tooltiper extends Compo

/** ホイールで spin を呼ぶ。 */
trait Wheeler extends Compo {
  /** amount は上へ回すと正。 */
  def onWheel(me: MouseEvent, amount: Int): Unit
  override def onMouseWheel(e: MouseEvent): Unit = e.src match {
    // Rotation is negated, so upward turns are positive. Non-wheel events are ignored.
    case w: java.awt.event.MouseWheelEvent => onWheel(e, -w.getWheelRotation)
    case _ =>
  }
}

/** フォーカスに関係なく、窓に来たキーを onKeyPressed で受ける。 */
trait DirectKeyWatcher extends Compo {
  /**
   * Registers after super and unregisters before super, so the watcher is only listed while
   * attached.
   */
  override def onAttached(): Unit = { super.onAttached(); tool.swing.addKeyWatcher(this) }
  override def onDetached(): Unit = { tool.swing.removeKeyWatcher(this); super.onDetached() }
}

/** 押したときと、押している間 (最初は 400ms、その後 80ms ごと) に tick を呼ぶ。 */
trait RepeatBtn extends Compo {
  def tick(): Unit
  private var timer: javax.swing.Timer = null
  /**
   * tick fires once on press. A Swing Timer then waits 400 ms and ticks every 80 ms. It stops
   * itself the first time it finds the button released or disabled.
   */
  override def onMousePress(e: MouseEvent): Unit = {
    super.onMousePress(e)
    if (isEnabled) {
      tick()
      timer = new javax.swing.Timer(80, new java.awt.event.ActionListener {
        def actionPerformed(a: java.awt.event.ActionEvent): Unit =
          if (isPress && isEnabled) tick() else stopRepeat()
      })
      timer.setInitialDelay(400)
      timer.start()
    }
  }
  private def stopRepeat(): Unit = if (timer != null) { timer.stop(); timer = null }
  /**
   * The timer is stopped before super, so no tick comes after the release is handled.
   */
  override def onMouseRelease(e: MouseEvent): Unit = { stopRepeat(); super.onMouseRelease(e) }
  // 押したときに tick しているので、離したときの click は出さない
  override def onMouseClick(e: MouseEvent): Unit = {}
}

//--------------------------------------------------------------------
// drag and drop (Swing の DnD に乗せる)
//--------------------------------------------------------------------

/** ドラッグで渡せるものを持つ。startDrag は押したときに呼ぶ。 */
trait DragSender extends Compo {
  def dragFlavors: Array[DataFlavor]
  def getDragData(flavor: DataFlavor): Object
  /** ドラッグを始めたときに押した点 (自分の左上が原点)。 */
  var dndPosition: Position = Position(0, 0)
  def startDrag(me: MouseEvent): Unit = {
    // The press point is stored in this component's own coordinates before control passes to
    // Swing's drag and drop.
    val (x, y) = me.posOnLocal(this)
    dndPosition = Position(x, y)
    tool.swing.startDrag(this, me)
  }
}

/** ドロップを受ける。 */
trait DropReceiver extends Compo {
  def dropFlavors: Array[DataFlavor]
  /** p は自分の左上を原点にした点。 */
  def importData(flavor: DataFlavor, data: Object, p: Point): Unit
  def importLocationStart(sender: DragSender, p: Point): Unit = {}
  /** 受け手の上で動いたとき。false ならここには落とせない。 */
  def importLocationMoved(sender: DragSender, p: Point): Boolean = true
  def importLocationExited(): Unit = {}
  /**
   * Accepts when the transfer offers at least one of dropFlavors.
   */
  def canImport(support: TransferSupport): Boolean = dropFlavors.exists(support.isDataFlavorSupported)
}
