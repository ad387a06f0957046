/*
 * Builds dialog boxes and short notices from Compo parts. DialogButtonBar lays buttons out in a
 * row. DialogBox handles Enter and Escape, and its close tears down the window, lock layer and
 * focus before reporting the closing component to onClosed. SimpleDialogBox stacks the title,
 * contents and buttons, and MessageDialog shows wrapped text. The DialogBox object wires standard
 * buttons so that a click bubbling up from a button closes the box with that button, and the
 * showBox callback then decides what to run; Toast is a notice that closes on a timer or a click.
 */
package ui

import java.awt.event.KeyEvent

/** ダイアログの下のボタンの並び。C1..C5 はデザインの 'dlg_btn01..05 の色 (3 は危険)、SC は小さいボタン。 */
class DialogButtonBar extends Compo {
  val gap = 8
  /**
   * When true, the buttons start at the left padding instead of being centred.
   */
  var packed = false

  private def add(id: Symbol, attr: Attr, styleId: Symbol): Compo = append(new DButton(id, attr, styleId))
  /** 文字 text のボタンを足す (addItemC1(id, text) などがここを通る)。layout は append の印。 */
  def addItem(id: Symbol, text: String, style: Symbol, layout: String): Compo = append(new DButton(id, Attr('text -> text), style), layout)
  def addItemC1(id: Symbol, attr: Attr): Compo = add(id, attr, 'dlg_btn01)
  def addItemC2(id: Symbol, attr: Attr): Compo = add(id, attr, 'dlg_btn02)
  def addItemC3(id: Symbol, attr: Attr): Compo = add(id, attr, 'dlg_btn03)
  def addItemC4(id: Symbol, attr: Attr): Compo = add(id, attr, 'dlg_btn04)
  def addItemC5(id: Symbol, attr: Attr): Compo = add(id, attr, 'dlg_btn05)
  def addItemSC2(id: Symbol, attr: Attr): Compo = add(id, attr, 'dlg_btn02)
  def addItemSC3(id: Symbol, attr: Attr): Compo = add(id, attr, 'dlg_btn03)
  def addItemC1(id: Symbol, text: String)(implicit d: DummyImplicit): Compo = addItem(id, text, 'dlg_btn01, null)
  def addItemC2(id: Symbol, text: String)(implicit d: DummyImplicit): Compo = addItem(id, text, 'dlg_btn02, null)
  def addItemC3(id: Symbol, text: String)(implicit d: DummyImplicit): Compo = addItem(id, text, 'dlg_btn03, null)
  def addItemC4(id: Symbol, text: String)(implicit d: DummyImplicit): Compo = addItem(id, text, 'dlg_btn04, null)
  def addItemC5(id: Symbol, text: String)(implicit d: DummyImplicit): Compo = addItem(id, text, 'dlg_btn05, null)
  def addItemSC2(id: Symbol, text: String)(implicit d: DummyImplicit): Compo = addItem(id, text, 'dlg_btn02, null)
  def addItemSC3(id: Symbol, text: String)(implicit d: DummyImplicit): Compo = addItem(id, text, 'dlg_btn03, null)
  def addText1(id: Symbol, text: String): Compo = { val l = Label(text); l.id = id; append(l) }

  onMeasure = () => {
    val cs = children.filter(_.isVisible).toSeq
    cs.foreach(_.doMeasure())
    // Example: three visible buttons 80, 80 and 100 wide give 260 + 2 × 8 = 276 before padding; an
    // empty bar gives 0.
    val w = cs.map(_.scroll.w).sum + gap * (cs.size - 1).max(0)
    val h = if (cs.isEmpty) 0 else cs.map(_.scroll.h).max
    (w + padding.left_right, h + padding.top_bottom)
  }
  onLayout = () => {
    val cs = children.filter(_.isVisible).toSeq
    val w = cs.map(_.scroll.w).sum + gap * (cs.size - 1).max(0)
    // Centres the buttons in the inner width: 276 of buttons in 400 gives x = 62. A bar that is
    // too narrow clamps to the left padding.
    var x = if (packed) padding.left else padding.left + ((client.w - padding.left_right - w) / 2 max 0)
    cs.foreach { c =>
      c.doLayout()
      // Each button is centred vertically in the inner height.
      c.offset(x, padding.top + (client.h - padding.top_bottom - c.client.h) / 2)
      x += c.client.w + gap
    }
  }
}

/**
 * ダイアログ。UITool.showBox で窓の中央に出す。btnBase のボタンを押すと 'click が来るので、
 * 受け手が close(押したボタン) で閉じる。Enter は defaultButton を、Esc は 'cancel (無ければ閉じる) を押す。
 */
class DialogBox extends Compo with StyleCompo with FocusRoot {
  styleId = 'dialog

  /** 下のボタンの並びを作る (派生で差し替えられる)。 */
  def createDialogButtonBar: DialogButtonBar = new DialogButtonBar
  val btnBase: DialogButtonBar = createDialogButtonBar
  var defaultButton: Symbol = null

  private[ui] var onClosed: (DialogBox, Compo) => Unit = null
  private[ui] var lockLayer: Compo = null
  /** 自分の窓に出ているときのその窓 (UITool.showBox)。 */
  private[ui] var window: java.awt.Window = null
  private[ui] var opener: UITool = null
  private[ui] var onWindowClosed: () => Unit = () => {}

  /** c (押したボタンなど) を結果にして閉じる。 */
  def close(c: Compo): Unit = {
    // The tool is read before removeMe, while the box is still in the tree.
    val t = tool
    removeMe()
    if (t != null) t.swing.revalidateTree()
    if (window != null) {
      window.dispose()
      window = null
      // Only boxes shown in their own window have a window to dispose and an opener to unregister
      // from.
      opener.boxes -= this
      onWindowClosed()
      // 閉じた後に中の部品の道具 (tool) で出すダイアログは、開いた窓に出す
      if (t != null) t.closedTo = opener
    }
    Option(lockLayer).foreach { l =>
      val lt = l.tool
      l.removeMe()
      // Focus returns to the window under the lock layer once the layer is gone.
      if (lt != null) { lt.swing.revalidateTree(); lt.swing.requestFocusInWindow() }
    }
    // Called last, after the box, its window and its lock layer are all gone; c is null when
    // Escape closed a box that has no 'cancel button.
    if (onClosed != null) onClosed(this, c)
  }

  override def onKeyPressed(e: KeyEvent): Unit = {
    super.onKeyPressed(e)
    // super runs first, and a key that it consumed is left alone.
    if (!e.isConsumed) e.getKeyCode match {
      case KeyEvent.VK_ENTER if defaultButton != null =>
        // Enter clicks the default button only if it exists and is enabled, with a null detail in
        // place of a mouse event.
        btnBase.get(defaultButton).filter(_.isEnabled).foreach(b => b.fireEvent(new Event('click, b, null)))
        e.consume()
      case KeyEvent.VK_ESCAPE =>
        btnBase.get('cancel) match {
          case Some(b) => b.fireEvent(new Event('click, b, null))
          case None => close(null)
        }
        // Escape is consumed whether it clicked 'cancel or closed the box directly.
        e.consume()
      case _ =>
    }
  }

  override def paint(g: UI.Graph): Unit = {
    g.color = Option(background).getOrElse(java.awt.Color.WHITE)
    g.sg.fillRect(0, 0, client.w, client.h)
    g.color = Option(border).getOrElse(java.awt.Color.GRAY)
    g.sg.drawRect(0, 0, client.w - 1, client.h - 1)
  }
}

/** 題名・中身・ボタンの並びのダイアログ。 */
class SimpleDialogBox(val isModal: Boolean = true) extends DialogBox {
  var title: String = ""
  private var _contents: Compo = null
  def contents: Compo = _contents
  def contents_=(c: Compo): Unit = {
    // Any previous contents is removed first, so only one child is tagged "contents".
    if (_contents != null) _contents.removeMe()
    _contents = c
    if (c != null) append(c, "contents")
  }

  val titleLabel = Label.laziness(title, 'dialog_title)
  val closeBtn = new ImageCompo('close, 'mdi_close)
  append(titleLabel, "title")
  append(closeBtn, "title")
  append(btnBase, "buttons")
  closeBtn.onClick { e => close(closeBtn); e.consume() }

  val gap = 12
  padding(16, 8, 16, 16)

  /** 題名・中身・ボタンはここで測る (onMeasure = () => (w, h) で箱の大きさを決めた箱でも測って置く)。 */
  override def doMeasure(): Unit = {
    // Children are measured here rather than in onMeasure, so a caller that replaces onMeasure
    // still leaves their sizes set for onLayout.
    children.foreach(_.doMeasure())
    super.doMeasure()
  }
  // Example: title 200, close 24, contents 300×100, buttons 180×30 and a title height of 24 give
  // width 300 + 32 = 332 and height 24 + 12 + 100 + 42 + 24 = 202.
  onMeasure = () => {
    val th = titleLabel.scroll.h max closeBtn.scroll.h
    val cw = Option(contents).map(_.scroll.w).getOrElse(0)
    val ch = Option(contents).map(_.scroll.h).getOrElse(0)
    val w = Seq(titleLabel.scroll.w + closeBtn.scroll.w + gap, cw, btnBase.scroll.w).max
    // The button row and its gap count only when some button is visible.
    val bh = if (btnBase._children.exists(_.isVisible)) btnBase.scroll.h + gap else 0
    (w + padding.left_right, th + gap + ch + bh + padding.top_bottom)
  }
  onLayout = () => {
    val w = client.w - padding.left_right
    val th = titleLabel.scroll.h max closeBtn.scroll.h
    titleLabel.doLayoutWith(w - closeBtn.scroll.w, th)
    titleLabel.offset(padding.left, padding.top)
    closeBtn.doLayout()
    closeBtn.offset(client.w - padding.right - closeBtn.client.w, padding.top + (th - closeBtn.client.h) / 2)
    // 箱が大きく決められたら中身が残りの高さを取り、ボタンは下に付く
    val bh = if (btnBase._children.exists(_.isVisible)) btnBase.scroll.h + gap else 0
    val y = padding.top + th + gap
    Option(contents).foreach { c =>
      // The contents get their wanted height or the space left above the buttons, whichever is
      // larger.
      c.doLayoutWith(w, c.scroll.h max (client.h - padding.bottom - bh - y))
      c.offset(padding.left, y)
    }
    btnBase.doLayoutWith(w, -1)
    // The buttons go just below the contents, or at the bottom edge if the box is taller.
    btnBase.offset(padding.left, (y + Option(contents).map(_.client.h + gap).getOrElse(0)) max (client.h - padding.bottom - btnBase.client.h))
  }
}

/** 文を見せるダイアログ。ボタンは呼び手が btnBase に足す。 */
class MessageDialog(_title: String, message: String, isModal: Boolean, width: Int = 400, height: Int = 0) extends SimpleDialogBox(isModal) {
  title = _title
  val textArea = new TextArea('message)
  textArea.setText(message)
  textArea.preferredWidth = width - padding.left_right
  contents = textArea
  /** 箱の大きさは width × height (height が 0 なら文の高さ)。 */
  private val measureText = onMeasure
  onMeasure = () => {
    val (w, h) = measureText()
    (w max width, h max height)
  }
  // 呼び手が onMeasure で箱を広げたら、文はその幅で折り返す
  override def doLayoutWith(w: Int, h: Int): Unit = {
    val tw = (if (w < 0) scroll.w else w) - padding.left_right
    // The text is rewrapped only when the usable width differs from the width the text area was
    // set up for, so an unchanged width skips the re-parse.
    if (tw > 0 && tw != textArea.preferredWidth - textArea.padding.left_right) textArea.parseToLines(tw)
    super.doLayoutWith(w, h)
  }
}

object DialogBox {

  /** OK (と、hasCancel ならキャンセル) を足し、押したボタンで閉じる。 */
  def withButtons(box: MessageDialog, hasCancel: Boolean): Unit = {
    box.btnBase.addItemC2('ok, Attr('text -> "OK"))
    if (hasCancel) box.btnBase.addItemC2('cancel, Attr('text -> "キャンセル"))
    box.defaultButton = 'ok
    // Clicks on the buttons bubble up to btnBase; the id check means only components with an id
    // close the box.
    box.btnBase.onClick { e => if (e.target != null && e.target.id != null) box.close(e.target) }
  }

  def showErrorMessage(tool: UITool, message: String): Unit = {
    val box = new MessageDialog("エラー", message, true)
    withButtons(box, false)
    // The result is ignored, because closing is all that needs to happen.
    tool.showBox(box)((_, _) => ())
  }

  /**
   * OK なら f を実行する。f はブロック { ... } でも関数 () => ... でもよい (関数なら呼ぶ)。
   * 箱は width × height (height が 0 なら文の高さ)。
   */
  def showOkCancel(tool: UITool, message: String, width: Int = 400, height: Int = 0)(f: => Any): Unit = {
    val box = new MessageDialog("確認", message, true, width, height)
    withButtons(box, true)
    tool.showBox(box) { (_, c) =>
      // Only 'ok runs f, and closing with Escape passes null, so nothing runs then. If the block
      // evaluates to a function, that function is called too.
      if (c != null && c.id == 'ok) f match {
        case g: Function0[_] => g()
        case _ =>
      }
    }
  }

  /** OK なら f を実行する (ブロックで渡す形)。 */
  def showOkCancelAsScreen(tool: UITool, message: String)(f: => Unit): Unit =
    showOkCancel(tool, message)(f)

  /** 二つのボタン (attr1, attr2 に 'text と 'command) のどちらを押したかを f に渡す。 */
  def showTwoWay(tool: UITool, message: String, attr1: Attr, attr2: Attr)(f: Attr => Unit): Unit = {
    val box = new SimpleDialogBox(true)
    val t = new TextArea('message)
    t.setText(message)
    box.contents = t
    box.btnBase.addItemC2('way1, attr1)
    // 日次処理などは attr2 が null で、再接続のボタンだけ
    if (attr2 != null) box.btnBase.addItemC2('way2, attr2)
    box.defaultButton = 'way1
    box.btnBase.onClick { e => if (e.target != null && e.target.id != null) box.close(e.target) }
    // Neither branch runs when Escape closed the box, since c is then null.
    tool.showBox(box) { (_, c) =>
      if (c != null && c.id == 'way1) f(attr1)
      else if (c != null && c.id == 'way2) f(attr2)
    }
  }

  /**
   * 決済注文の確認: grid (決済するポジションの表) と con (注文の内容) を見せ、btnText のボタンで
   * 押した位置・大きさ・時刻を持つ ClickParam を f に渡す。キャンセルなら何もしない。
   */
  def showOrderConfirmForClose(tool: UITool, grid: assist.GridSection, con: Seq[assist.ConfirmSection], btnText: String, f: orderform.ClickParam => Unit): Unit = {
    val box = new SimpleDialogBox(true)
    box.title = "注文確認"
    val g = new assist.ConfirmGrid('grid)
    g.data = grid
    val t = new assist.ConfirmTable('table)
    t.setData(con)
    box.contents = assist.ConfirmPain(g, t)
    box.btnBase.addItemC1('send, Attr('text -> btnText))
    box.btnBase.addItemC2('cancel, Attr('text -> "キャンセル"))
    box.defaultButton = 'send
    // One ClickParam per dialog, filled in by the click that closes the box and passed to f only
    // for 'send.
    val param = new orderform.ClickParam
    box.btnBase.onClick { e =>
      if (e.target != null && e.target.id != null) {
        val (ax, ay) = e.target.absolutePosition
        e.detail match {
          // The pointer position is me.x and me.y minus the button's absolutePosition; on Enter
          // the detail is null, so mousePos keeps whatever ClickParam set.
          case me: MouseEvent => param.mousePos = (me.x - ax, me.y - ay)
          case _ =>
        }
        param.btnSize = (e.target.client.w, e.target.client.h)
        param.clickTime = System.currentTimeMillis
        box.close(e.target)
      }
    }
    tool.showBox(box) { (_, c) => if (c != null && c.id == 'send) f(param) }
  }

  /** content を中身に、attr の 'text の確定ボタンとキャンセルを付けたダイアログ。 */
  def forEdit(content: Compo, attr: Attr): DialogBox = {
    val box = new SimpleDialogBox(true)
    box.contents = content
    box.btnBase.addItemC2('way1, attr)
    box.btnBase.addItemC2('cancel, Attr('text -> "キャンセル"))
    box.defaultButton = 'way1
    box.btnBase.onClick { e => if (e.target != null && e.target.id != null) box.close(e.target) }
    box
  }
}

/**
 * 窓の上の方に少しの間出る知らせ。押すと閉じる (NoClose のものは close でだけ閉じる)。
 */
class Toast(val message: String, val kind: Symbol, closeAfterMs: Int, val closable: Boolean) extends FullStyle {
  styleId = kind
  padding(16, 10, 16, 10)

  private var timer: javax.swing.Timer = null
  private var link: (String, () => Unit) = null

  private val label = Label.multi(message.split("\n").toSeq, 2, kind)
  append(label)

  /**
   * A zero delay starts no timer, so progress and no-close toasts stay until close is called.
   */
  private[ui] def start(): Unit = if (closeAfterMs > 0) timer = UI.delay(closeAfterMs) { close() }

  def close(): Unit = {
    // Stopping the timer keeps a later firing from calling close again.
    if (timer != null) { timer.stop(); timer = null }
    val t = tool
    removeMe()
    if (t != null) t.swing.revalidateTree()
  }

  private[ui] def withLink(text: String, f: () => Unit): Toast = {
    link = (text, f)
    val l = LinkLabel(text)
    // The link click is consumed, so the toast's own onClick below does not also run clickAction.
    l.onClick { e => if (f != null) f(); close(); e.consume() }
    append(l, "link")
    this
  }

  // Takes the widest child and sums the heights, so the message label and the optional link stack
  // vertically.
  onMeasure = () => {
    children.foreach(_.doMeasure())
    val cs = children.toSeq
    (cs.map(_.scroll.w).max + padding.left_right, cs.map(_.scroll.h).sum + padding.top_bottom)
  }
  onLayout = () => {
    var y = padding.top
    children.foreach { c => c.doLayout(); c.offset(padding.left, y); y += c.client.h }
  }

  private var clickAction: () => Unit = null
  private[ui] def withClick(f: () => Unit): Toast = { clickAction = f; this }

  // Runs when the toast itself is clicked or when a child's click bubbles up unconsumed; a
  // non-closable toast only runs clickAction, if it has one.
  onClick { e =>
    if (!e.isConsume) {
      if (clickAction != null) clickAction()
      if (closable) close()
    }
  }
}

object Toast {
  /**
   * Message toasts close after 4 s and error toasts after 8 s. Progress toasts never time out and
   * ignore clicks.
   */
  def forMessage(message: String): Toast = new Toast(message, 'toast_message, 4000, true)
  def forError(message: String): Toast = new Toast(message, 'toast_error, 8000, true)
  def forProgress(message: String): Toast = new Toast(message, 'toast_message, 0, false)
  /** 自分では消えない知らせ。押すと onClick を呼んで閉じる。 */
  def forNoClose(message: String)(onClick: () => Unit): Toast = new Toast(message, 'toast_message, 0, true).withClick(onClick)
  def forErrorNoClose(message: String)(onClick: () => Unit): Toast = new Toast(message, 'toast_error, 0, true).withClick(onClick)

  /**
   * The DummyImplicit keeps this overload's erased signature apart from the curried one below.
   */
  def forErrorWithLink(message: String, linkText: String, onClick: () => Unit)(implicit d: DummyImplicit): Toast =
    new Toast(message, 'toast_error, 0, true).withLink(linkText, onClick)
  def forErrorWithLink(message: String, linkText: String)(onClick: () => Unit): Toast =
    forErrorWithLink(message, linkText, onClick)
}
