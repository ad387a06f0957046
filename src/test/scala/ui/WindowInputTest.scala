/*
 * Provides UIKit, shared by the ui tests, and WindowInputTest, which puts Compo trees into real
 * Swing windows and drives them with AWT mouse and key events. UIKit.design loads config, design
 * and fonts once. onUI runs a block on the event dispatch thread and waits for its value. Window
 * wraps a UITool's SwingPanel in a JFrame, and each input helper dispatches on that thread and
 * then calls settle, so queued UI work and painting finish before a test reads state. Each test
 * keeps its window in win so tearDown disposes it even when an assertion fails.
 */
package ui

import java.awt.event.{ InputEvent, KeyEvent }
import javax.swing.{ JFrame, SwingUtilities, WindowConstants }

import org.junit.{ After, Test }
import org.junit.Assert._

/** ui のテストが共に使う: デザイン (色・画像・フォント) の読み込みと、本物の JFrame に置いた木への入力。 */
object UIKit {
  /** AppLauncher と同じ順でデザイン・フォントを読む (一度だけ)。 */
  lazy val design: Unit = {
    // All three config sources are added before DesignManager.build and before fontData is read
    // from Config below.
    util.Config.add(app.data.AppConfig.config)
    util.Config.add(app.data.EnvConfig.config)
    util.Config.add(app.data.DemoConfig.config)
    app.DesignManager.build()
    val fontData = util.Config("fontData").asInstanceOf[Map[String, String]]
    // Each font path is opened as a classpath resource stream and handed to Fonts.build under its
    // key.
    app.Fonts.build(fontData map { case (k, v) => k -> getClass.getResourceAsStream(v) })
    app.Fonts.setActiveFont(raptor.RAlNumFontType.ARIAL, raptor.RJPFontType.MEIRYO_UI, raptor.RNewsDetailFontType.MS_GOTHIC)
  }

  /**
   * On the dispatch thread the block runs directly, because invokeAndWait from that thread throws.
   * Elsewhere the caller blocks until it has run there. If f throws, invokeAndWait raises
   * InvocationTargetException and r is never read.
   */
  def onUI[T](f: => T): T = if (SwingUtilities.isEventDispatchThread) f else {
    var r: Option[T] = None
    SwingUtilities.invokeAndWait(new Runnable { def run(): Unit = r = Some(f) })
    r.get
  }

  /** 大きさ (w, h) の窓に top を置いて見せる。 */
  class Window(top: Compo, w: Int = 600, h: Int = 400) {
    // Touching design forces the one-time load before any component is built.
    design
    /**
     * UITool and the frame are built on the dispatch thread, as Swing requires.
     */
    val tool: UITool = onUI(new UITool(top, null))
    def panel: SwingPanel = tool.swing
    val frame: JFrame = onUI {
      val f = new JFrame("ui test")
      f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE)
      // The preferred size is set on the panel, not the frame, so pack makes the content area
      // exactly w by h.
      panel.setPreferredSize(new java.awt.Dimension(w, h))
      f.setContentPane(panel)
      f.pack()
      f.setVisible(true)
      f
    }
    // Settling at the end of construction leaves the tree laid out and painted before tests read
    // positions.
    settle()

    /** UI の順番待ち (runOnUI で積まれたもの) を流し、描いて置き直す。 */
    def settle(): Unit = {
      // A def, so each pass looks again and includes dialogs opened while settling.
      def ps: Seq[SwingPanel] = onUI {
        // Collects the frame and, recursively, every showing owned window. Only content panes that
        // are SwingPanels are painted.
        def walk(w: java.awt.Window): Seq[java.awt.Window] = w +: w.getOwnedWindows.toSeq.filter(_.isShowing).flatMap(walk)
        walk(frame).collect { case f: javax.swing.RootPaneContainer => f.getContentPane }.collect { case p: SwingPanel => p }
      }
      // Three passes of immediate painting on every panel. Each goes through onUI, so it waits
      // behind events already queued on the dispatch thread.
      for (_ <- 1 to 3; p <- ps) onUI(p.paintImmediately(0, 0, p.getWidth, p.getHeight))
    }

    /** 窓の点 (x, y) を押して離す。AWT と同じく、その点の一番上の部品 (編集中の欄ならその欄) が受ける。 */
    def click(x: Int, y: Int, mods: Int = 0, clicks: Int = 1): Unit = clickOn(panel, x, y, mods, clicks)

    /** on (ダイアログの窓のパネルでも) の点 (x, y) を押して離す。 */
    def clickOn(on: SwingPanel, x: Int, y: Int, mods: Int = 0, clicks: Int = 1): Unit = {
      onUI {
        // The deepest Swing component at the point receives the events, in coordinates converted
        // to its own space.
        val target = SwingUtilities.getDeepestComponentAt(on, x, y)
        val p = SwingUtilities.convertPoint(on, x, y, target)
        import java.awt.event.MouseEvent._
        // Press, release and click go in that order to one target with the same modifiers and
        // click count; clicks = 2 makes a double click.
        Seq(MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_CLICKED).foreach { id =>
          target.dispatchEvent(new java.awt.event.MouseEvent(target, id, System.currentTimeMillis, mods, p.x, p.y, clicks, false, BUTTON1))
        }
      }
      settle()
    }

    /** c の真ん中を押す。 */
    def click(c: Compo): Unit = click(c, 0)
    def click(c: Compo, mods: Int): Unit = {
      // The centre is taken from realRect and sent to the panel of c's own tool, which can be a
      // dialog's or popup's panel rather than the main one.
      val r = onUI(c.realRect)
      clickOn(onUI(c.tool.swing), r.x + r.w / 2, r.y + r.h / 2, mods)
    }

    /** 一番後に開いて見えているダイアログの窓のパネル (無ければこの窓のもの)。 */
    def frontPanel: SwingPanel = onUI {
      def front(w: java.awt.Window): java.awt.Window =
        // At each level the last showing owned window wins, so a dialog opened from a dialog is
        // found.
        w.getOwnedWindows.filter(_.isShowing).lastOption.map(front).getOrElse(w)
      front(frame) match {
        // The cast throws if a dialog's content pane is not a SwingPanel.
        case d: javax.swing.JDialog => d.getContentPane.asInstanceOf[SwingPanel]
        case _ => panel
      }
    }

    /** キー入力が届く部品: 一番手前の窓で、文字入力が編集中ならその欄、でなければパネル (実際の AWT のフォーカスと同じ)。 */
    private def keyTarget: java.awt.Component = { val p = frontPanel; p.focusOwner match {
      // Only an editing TextInput takes keys through its field; otherwise the panel dispatches
      // them.
      case t: TextInput if t.isEditing => t.field
      case _ => p
    } }

    def key(code: Int, mods: Int = 0): Unit = {
      onUI {
        val t = keyTarget
        // Only press and release are sent, with CHAR_UNDEFINED; characters are typed through
        // typeText.
        t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis, mods, code, KeyEvent.CHAR_UNDEFINED))
        t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, System.currentTimeMillis, mods, code, KeyEvent.CHAR_UNDEFINED))
      }
      settle()
    }

    /** s を一文字ずつ打つ。 */
    def typeText(s: String): Unit = {
      s.foreach { ch =>
        onUI {
          val t = keyTarget
          // Each character becomes a KEY_TYPED event with VK_UNDEFINED. The target is looked up
          // per character so focus changes inside a string are followed, and settle runs once
          // after the whole string.
          t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_TYPED, System.currentTimeMillis, 0, KeyEvent.VK_UNDEFINED, ch))
        }
      }
      settle()
    }

    /** 窓を描いた絵の点 (x, y) の色。 */
    def pixel(x: Int, y: Int): java.awt.Color = onUI {
      // The panel is painted into an off-screen RGB image, so the colour is what paint draws, not
      // what the screen shows.
      val img = new java.awt.image.BufferedImage(panel.getWidth, panel.getHeight, java.awt.image.BufferedImage.TYPE_INT_RGB)
      val g = img.createGraphics()
      panel.paint(g)
      g.dispose()
      new java.awt.Color(img.getRGB(x, y))
    }

    def close(): Unit = onUI(frame.dispose())
  }

  /** 望む大きさが (w, h) の箱。 */
  def box(w: Int, h: Int, id: Symbol = null): Compo = { val c = new Compo; c.onMeasure = () => (w, h); c.id = id; c }
}

/** 本物の窓 (xvfb-run の下) で、SwingPanel に AWT のマウス・キーを送って Compo の決まりを確かめる。 */
class WindowInputTest {
  import UIKit._

  private var win: Window = null
  /**
   * Only a test that opened a window leaves win non-null.
   */
  @After def tearDown(): Unit = if (win != null) win.close()

  /** 押した点の一番奥の子に 'click が届いて親へ伝わり、consume や EventTerminator で止まる。 */
  @Test def clickReachesTheChildUnderThePointAndConsumeStopsIt(): Unit = {
    val log = collection.mutable.ListBuffer.empty[String]
    // Each listener logs its own name with the event target's id, so the log shows where the event
    // passed and where it started.
    def watch(c: Compo, name: String): Unit = c.onClick { e => log += s"$name:${e.target.id.name}" }
    val a = box(40, 20, 'a)
    val b = box(40, 20, 'b)
    val gone = box(40, 20, 'gone)
    gone.isVisible = false
    val u = new Compo with Unclickable { onMeasure = () => (40, 20); id = 'u }
    val row = Layout.createHorizontal(10)
    row.id = 'row
    row.padding(5, 5, 5, 5)
    row.appendAll(gone, a, b, u)
    val wall = new Compo with EventTerminator { id = 'wall }
    val c = box(40, 20, 'c)
    wall.append(c)
    val top = Layout.createHorizontal(0)
    top.id = 'top
    top.padding(20, 30, 0, 0)
    top.appendAll(row, wall)
    Seq(a -> "a", b -> "b", u -> "u", row -> "row", top -> "top", c -> "c", wall -> "wall").foreach { case (x, n) => watch(x, n) }
    // Listeners run in the order added: watch logs b:b, then consume stops both the later listener
    // on b and the bubbling to row and top.
    b.onClick(_.consume())
    b.onClick(_ => log += "after consume")
    win = new Window(top)

    // 見えない子は詰められ、padding の内側に並び、縦は中央に揃う: 30 + (400 - 30 - 30) / 2 + 5
    def rect(c: Compo) = { val r = c.realRect; (r.x, r.y, r.w, r.h) }
    // a starts at top's left padding 20 + row's 5; b at 25 + 40 + 10 = 75.
    assertEquals((25, 205, 40, 20), rect(a))
    assertEquals((75, 205, 40, 20), rect(b))

    win.click(a)
    assertEquals(Seq("a:a", "row:a", "top:a"), log); log.clear()
    win.click(b) // b が consume して親へは伝わらない
    assertEquals(Seq("b:b"), log); log.clear()
    win.click(u) // Unclickable は自分で受けず、親が受ける
    assertEquals(Seq("row:row", "top:row"), log); log.clear()
    // x 70 lies in the 10-pixel gap between a (25 to 65) and b (75 to 115).
    win.click(70, 210) // 子の間 (row の上) は row が受ける
    assertEquals(Seq("row:row", "top:row"), log); log.clear()
    win.click(c) // EventTerminator の先へは伝わらない
    // wall still hears the click as c's parent, but top never does.
    assertEquals(Seq("c:c", "wall:c"), log); log.clear()

    // 押した部品の外で離すとクリックにならない
    val (ra, rb) = (a.realRect, b.realRect)
    onUI {
      val p = win.panel
      import java.awt.event.MouseEvent._
      // Pressed over a and released over b.
      p.dispatchEvent(new java.awt.event.MouseEvent(p, MOUSE_PRESSED, 0L, 0, ra.x + 5, ra.y + 5, 1, false, BUTTON1))
      p.dispatchEvent(new java.awt.event.MouseEvent(p, MOUSE_RELEASED, 0L, 0, rb.x + 5, rb.y + 5, 1, false, BUTTON1))
    }
    // No component logs a click at all.
    assertEquals(Nil, log.toList)
  }

  /** Tab / Shift+Tab で FocusRoot の中の入力を (使えないものを飛ばして) 巡り、押した入力にフォーカスが移る。 */
  @Test def tabMovesFocusBetweenInputsSkippingDisabledOnes(): Unit = {
    val t1 = new TextInput('t1)
    val t2 = new TextInput('t2)
    val t3 = new TextInput('t3)
    t2.isEnabled = false
    val top = new Compo with FocusRoot
    Layout.setVerticalLayoutTo(top, 4)
    top.appendAll(t1, t2, t3)
    win = new Window(top)

    win.click(t3)
    // Clicking a TextInput both focuses it and starts editing.
    assertTrue(t3.isFocus && t3.isEditing)
    win.key(KeyEvent.VK_TAB) // 最後から最初へ回る
    assertTrue(t1.isFocus && t1.isEditing)
    // Moving focus ends editing in the input left behind.
    assertFalse(t3.isEditing)
    win.key(KeyEvent.VK_TAB) // 使えない t2 は飛ばす
    assertTrue(t3.isFocus)
    // Shift+Tab from t3 goes back, again skipping t2.
    win.key(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK)
    assertTrue(t1.isFocus)
    win.click(t2) // 使えない入力を押してもフォーカスは来ない
    assertFalse(t2.isFocus || t2.isEditing)
  }

  /** popup は locater の位置に開き、中の最初の入力にフォーカスし、Esc・外の押下で閉じ、前のフォーカスに戻る。 */
  @Test def popupOpensAtItsLocaterFocusesItsInputAndClosesByEscapeOrOutsideClick(): Unit = {
    val base = box(80, 20, 'base)
    val low = box(80, 20, 'low)
    val t0 = new TextInput('t0)
    var menu: Popup = null
    val opener = new Compo with Popupper {
      onMeasure = () => (60, 20)
      // A new menu is made on each click and opened below the opener; its position is checked
      // further down.
      onClick { _ => menu = new Popup(box(100, 40)); pulldown(menu) }
    }
    val top = new Compo with PopupRoot with FocusRoot
    top.appendAll(t0, base, low, opener)
    // Each child lays itself out, then moves to a fixed spot. low ends at 390 in the 400-high
    // window, so a pulldown under it has no room.
    top.onLayout = () => {
      top.children.foreach(_.doLayout())
      t0.offset(10, 10); base.offset(100, 50); low.offset(300, 370); opener.offset(400, 10)
    }
    win = new Window(top)
    win.click(t0)
    assertTrue(t0.isFocus)

    def content(): Compo = {
      val c = new Compo with FocusRoot
      Layout.setVerticalLayoutTo(c, 0)
      c.appendAll(new TextInput('p1), new TextInput('p2))
      c
    }
    var closedBy: Popup = null
    // The second argument is a close callback that receives the popup.
    val p = new Popup(content(), (q: Popup) => closedBy = q)
    onUI(top.showAsPulldown(base, p))
    win.settle()
    // base sits at (100, 50) and is 20 high, so its lower left is (100, 70).
    assertEquals((100, 70), (p.client.x, p.client.y)) // base の左下
    val Seq(p1, p2) = p.content.children.toSeq
    assertTrue("popup の最初の入力にフォーカス", p1.isFocus)
    win.key(KeyEvent.VK_TAB)
    assertTrue(p2.isFocus)
    win.key(KeyEvent.VK_ESCAPE) // 入力から Popup へ上って閉じる
    assertTrue(p.isClosed)
    assertSame(p, closedBy)
    // Closing also detaches the popup from the tree.
    assertFalse(p.isAttached())
    assertTrue("前のフォーカスに戻る", t0.isFocus)

    // 下に収まらなければ base の上に開く。内側や base を押しても閉じず、外を押すと閉じる
    val q = new Popup(content())
    onUI(top.showAsPulldown(low, q))
    win.settle()
    // Opened above, the popup's bottom meets low's top at 370.
    assertEquals((300, 370 - q.client.h), (q.client.x, q.client.y))
    win.click(q)
    win.click(low)
    assertFalse(q.isClosed)
    win.click(500, 100)
    assertTrue(q.isClosed)

    // 点に開く popup は窓に収める
    val r = new Popup(box(100, 50))
    // At (590, 390) a 100 by 50 popup would reach (690, 440); it is moved so its corner meets the
    // window's 600 by 400, giving (500, 350).
    onUI(top.showAsContext(win.tool, r, PopupLocater.at(590, 390)))
    win.settle()
    assertEquals((500, 350), (r.client.x, r.client.y))
    onUI(top.hidePopup())
    assertTrue(r.isClosed)

    // 入力の無い popup (メニューなど) も、押して開いた後の Esc で閉じる
    win.click(t0)
    win.click(opener)
    // The opener sits at (400, 10) and is 20 high, so its pulldown starts at (400, 30).
    assertEquals((400, 30), (menu.client.x, menu.client.y))
    win.key(KeyEvent.VK_ESCAPE)
    assertTrue(menu.isClosed)

    // 後から開いた popup (下位メニューなど) が、重なった所では手前で押される
    val (back, front) = (box(100, 100), box(100, 100))
    var clicked: Compo = null
    Seq(back, front).foreach(c => c.onClick { e => clicked = c })
    onUI(top.showAsContext(win.tool, new Popup(back), PopupLocater.at(200, 200)))
    onUI(top.showAsContext(win.tool, new Popup(front), PopupLocater.at(250, 250)))
    win.settle()
    // back covers 200 to 300 and front 250 to 350; (270, 270) is in both, and the later popup
    // takes it.
    win.click(270, 270)
    assertSame(front, clicked)
  }

  /** ダイアログでは Enter が既定のボタンを、Esc がキャンセルを押す (下の画面の入力にフォーカスがあっても)。 */
  @Test def enterAndEscapeInADialogPressItsDefaultAndCancelButtons(): Unit = {
    val t0 = new TextInput('t0)
    val top = new Compo with FocusRoot
    top.append(t0)
    win = new Window(top)
    win.click(t0)

    var result: Symbol = 'none
    // Resets result, builds a two-button dialog whose bar closes it with the clicked button, and
    // opens it through showBox. The callback records the closing component's id, or null when
    // there is none.
    def show(): DialogBox = {
      result = 'none
      val box = new MessageDialog("確認", "よろしいですか", true)
      box.btnBase.addItemC2('ok, "OK")
      box.btnBase.addItemC2('cancel, "キャンセル")
      box.defaultButton = 'ok
      // Only targets with an id close the dialog.
      box.btnBase.onClick { e => if (e.target.id != null) box.close(e.target) }
      onUI(win.tool.showBox(box) { (_, c) => result = if (c == null) null else c.id })
      win.settle()
      box
    }
    val d1 = show()
    win.key(KeyEvent.VK_ENTER)
    assertEquals('ok, result)
    // Closing removes the dialog from the tree.
    assertFalse(d1.isAttached())

    show()
    win.key(KeyEvent.VK_ESCAPE)
    assertEquals('cancel, result)

    show()
    win.key(KeyEvent.VK_TAB) // OK からキャンセルへ
    win.key(KeyEvent.VK_ENTER)
    assertEquals('cancel, result)
  }

  /** 打った文字は文字数・文字の種類・範囲の制限を通ったものだけ入り、変わるたびに 'change (前, 後) が出る (setText は出さない)。 */
  @Test def typedTextIsFilteredByLengthCharsAndRange(): Unit = {
    // By the assertions below: digits only, at most six.
    val code = TextInput.forMfaAuthCode('code)
    // Used below as up to three characters with values from 0 to 255.
    val color = TextInput.forColorValue('color, "", 3, 0, 255)
    val top = new Compo with FocusRoot
    Layout.setVerticalLayoutTo(top, 4)
    top.appendAll(code, color)
    val changes = collection.mutable.ListBuffer.empty[(String, String)]
    code.onChange((o, n) => changes += ((o, n)))
    win = new Window(top)

    win.click(code)
    win.typeText("12a3")
    // 'a' is refused without an event; each accepted character gives one (old, new) pair.
    assertEquals(Seq(("", "1"), ("1", "12"), ("12", "123")), changes)
    win.typeText("456789")
    assertEquals("123456", code.text)
    // Backspace is a user edit and fires a change.
    win.key(KeyEvent.VK_BACK_SPACE)
    assertEquals("12345", code.text)
    assertEquals(("123456", "12345"), changes.last)
    onUI(code.setText("9")) // 色選びは自分で入れた文字の 'change を受けると繰り返しが止まらない
    assertEquals(("123456", "12345"), changes.last)
    win.typeText("8")
    // The next event starts from 9, the text setText left, so setText changed the text without an
    // event.
    assertEquals("9", changes.last._1)

    win.click(color)
    win.typeText("256") // 256 は範囲の外なので 6 は入らない
    // The whole resulting text is checked against the range: 25 passes, 256 does not.
    assertEquals("25", color.text)
    win.typeText("5")
    assertEquals("255", color.text)
  }

  /** 数の入力: 形の合わない文字は入らず、受けられない値は誤りとなって初めの値を返し、上下キーは範囲の中で増減する。 */
  @Test def numberInputsRejectMalformedTextFlagInvalidValuesAndSpinWithinRange(): Unit = {
    val d = new DecimalInput('d, 5, 2)
    d.spinMax = new raptor.RDecimal(10000, 2) // 100.00
    val i = new IntegerInput('i, 3)
    i.acceptZero = true
    val top = new Compo with FocusRoot
    Layout.setVerticalLayoutTo(top, 4)
    top.appendAll(d, i)
    var spun = 0
    d.onChange((_, _) => spun += 1)
    win = new Window(top)
    // What getValueOrError gives back when the text is in error.
    val dflt = Some(new raptor.RDecimal(1, 0))

    win.click(d)
    win.typeText("-12.345") // 負は受けず、小数部は 2 桁まで
    // '-' is dropped and the third fraction digit is refused, so -12.345 becomes 12.34.
    assertEquals("12.34", d.text)
    assertFalse(d.isError)
    assertEquals(Some(new raptor.RDecimal(1234, 2)), d.getValueOrError(dflt))
    spun = 0
    win.key(KeyEvent.VK_UP) // 上下キーは使う人の変更なので 'change を出す
    // UP adds one unit of the last fraction digit, 12.34 to 12.35; the two DOWNs then give 12.33.
    assertEquals("12.35", d.text)
    assertEquals(1, spun)
    win.key(KeyEvent.VK_DOWN)
    win.key(KeyEvent.VK_DOWN)
    assertEquals("12.33", d.text)

    onUI(d.setText("0"))
    assertTrue("0 は受けない", d.isError)
    assertEquals(dflt, d.getValueOrError(dflt))
    onUI(d.setText("150"))
    assertTrue("spinMax の外", d.isError)
    // Keys reach the field only while it is editing, as keyTarget shows, so d is clicked again
    // first.
    win.click(d)
    win.key(KeyEvent.VK_UP) // 上は spinMax で止まる
    // From 150, UP clamps to spinMax, 100.00.
    assertEquals("100.00", d.text)
    onUI(d.setText(""))
    assertTrue("空は受けない", d.isError)
    win.key(KeyEvent.VK_DOWN) // 空から下へは 0 で止まる
    assertEquals("0.00", d.text)

    win.click(i)
    win.typeText("12345")
    // Only the first three characters are kept.
    assertEquals("123", i.text)
    onUI(i.setText("0"))
    // With acceptZero, 0 is a value rather than an error, unlike in d.
    assertEquals(Some(0), i.getValueOrError(None))
  }

  /** 大きさを onMeasure で決めたダイアログも題名・中身・ボタンを測って置き、呼び手が足したボタンだけを持つ。 */
  @Test def aDialogThatFixesItsSizeLaysOutItsPartsWithOnlyItsCallersButtons(): Unit = {
    win = new Window(new Compo with FocusRoot)
    val box = new MessageDialog("キャプチャ送信", "キャプチャを取得します。", true)
    box.btnBase.addItemC2('way1, "OK")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'way1
    // onMeasure fixes the box at 490 by 200; the parts inside must still be measured and placed.
    box.onMeasure = () => (490, 200)
    box.btnBase.onClick { e => if (e.target.id != null) box.close(e.target) }
    var result: Symbol = null
    onUI(win.tool.showBox(box) { (_, c) => result = c.id })
    win.settle()
    assertEquals(Seq('way1, 'cancel), box.btnBase.children.map(_.id).toSeq)
    val ok = box.btnBase.get('way1).get
    val (r, b) = onUI((ok.realRect, box.realRect))
    assertEquals((490, 200), (b.w, b.h))
    // OK must have a real size, with its bottom inside the box.
    assertTrue(s"OK が箱の中に見える: $r", r.w > 0 && r.h > 0 && r.y + r.h <= b.y + b.h)
    assertTrue(box.titleLabel.client.w > 0 && box.textArea.client.h > 0)
    win.key(KeyEvent.VK_ENTER)
    assertEquals('way1, result)
  }

  /** ダイアログは自分の窓 (どの窓よりも手前) に出て、開いた窓より大きくても切れず、後から開いたものが手前で押せる。 */
  @Test def aDialogOpenedFromADialogIsInFrontAndADialogIsNotClippedToItsWindow(): Unit = {
    // A 300 by 200 window, smaller than the 400 by 300 dialog.
    win = new Window(new Compo with FocusRoot, 300, 200)
    val outer = new MessageDialog("詳細オプションの設定", "外", true, 400)
    outer.onMeasure = () => (400, 300)
    val open = outer.btnBase.addItemC2('open, "開く")
    var inner: MessageDialog = null
    var result: Symbol = null
    // A click on outer's bar opens a new inner dialog and records which inner button closed it.
    outer.btnBase.onClick { e =>
      inner = new MessageDialog("確認", "よろしいですか", true)
      inner.btnBase.addItemC2('ok, "OK")
      inner.btnBase.onClick { e => inner.close(e.target) }
      win.tool.showBox(inner) { (_, c) => result = c.id }
    }
    onUI(win.tool.showBox(outer)((_, _) => ()))
    win.settle()
    assertEquals((400, 300), onUI((outer.client.w, outer.client.h)))
    // The dialog lives in its own always-on-top window.
    assertTrue(onUI(javax.swing.SwingUtilities.getWindowAncestor(outer.tool.swing).isAlwaysOnTop))
    win.click(open)
    win.click(inner.btnBase.get('ok).get)
    assertEquals('ok, result)
    // This opens a second inner dialog, which blocks the next click on open, so inner stays the
    // same object.
    win.click(open) // 後のダイアログの間、前のダイアログは押せない
    val second = inner
    win.click(open)
    assertSame(second, inner)
  }

  /** 下位メニューの項目は、三つめの引数 (押して 'click を出すか) が偽でも、重ねる・押すで下位メニューを開く。 */
  @Test def aSubMenuItemOpensItsMenuEvenWhenItDoesNotClick(): Unit = {
    val top = new Compo with PopupRoot with FocusRoot
    win = new Window(top)
    val menu = new Menu
    val sub = new SubMenuItem('subMenu, Attr('text -> "表示倍率"), false, () => { val m = new Menu; m.addItem('z100, "100%"); m })
    menu.append(sub)
    var clicked = 0
    menu.onClick(_ => clicked += 1)
    onUI(top.showAsContext(win.tool, new Popup(menu), PopupLocater.at(10, 10)))
    win.settle()
    win.click(sub)
    assertTrue(sub.isSubMenuOpen)
    // The menu saw no click, yet the sub menu opened.
    assertEquals(0, clicked)
  }

  /** 項目を押して閉じたメニューの下の部品には、マウスが動くまで入らない (注文メニューの下の口座の欄が詳細を開いた) */
  @Test def aMenuClosedByItsItemDoesNotLetThePointerIntoWhatWasUnderIt(): Unit = {
    var entered = 0
    // top counts pointer entries into its area, and the menu opens over it.
    val top = new Compo with PopupRoot with Area51 { onMeasure = () => (600, 400) }
    top.onAreaEntered(_ => entered += 1)
    win = new Window(top)
    val menu = new Menu
    val item = menu.addItem('buy, "買注文")
    val p = new Popup(menu)
    menu.onClick(_ => p.close())
    onUI(top.showAsContext(win.tool, p, PopupLocater.at(10, 10)))
    win.settle()
    win.click(item)
    assertTrue(onUI(p.isClosed))
    // The click closed the popup, but with no mouse movement top recorded no entry.
    assertEquals(0, entered)
  }

  /** 窓に収まらない popup (小さな窓の歯車の設定画面) は窓を広げず、窓の外まで出る自分の窓に出て、中の部品が押せる */
  @Test def aPopupLargerThanItsWindowShowsWholeWithoutWideningTheWindow(): Unit = {
    val top = new Compo with PopupRoot { onMeasure = () => (200, 100) }
    win = new Window(top, 200, 100)
    val size = onUI(win.frame.getSize)
    val ok = box(60, 20, 'ok)
    // content is 400 by 200, double the window, and puts ok in its lower right at 320 to 380 by
    // 170 to 190.
    val content = new Compo { onMeasure = () => (400, 200); append(ok); onLayout = () => { ok.doLayoutWith(60, 20); ok.offset(320, 170) } }
    var pressed = false
    ok.onPress(_ => pressed = true)
    val p = new Popup(content)
    onUI(top.showAsContext(win.tool, p, PopupLocater.at(10, 10)))
    win.settle()
    // The frame keeps its size.
    assertEquals(size, onUI(win.frame.getSize))
    val r = onUI(ok.realRect)
    // ok's tool is the popup's own; ok must be showing and fit inside that tool's bs client area.
    assertTrue(s"$r", onUI(ok.tool.swing.isShowing && r.x + r.w <= ok.tool.bs.client.w && r.y + r.h <= ok.tool.bs.client.h))
    win.click(ok)
    assertTrue(pressed)
    onUI(p.close())
    // After close, ok's panel is no longer showing, or ok has no tool.
    assertFalse(onUI(ok.tool != null && ok.tool.swing.isShowing))
  }

  /** 押して自分で toggle してから super を呼ぶ切り替え (売買・両建) は一度だけ変わり、CheckBox は自分で変わる。 */
  @Test def aTogglerThatTogglesItselfOnClickChangesOnce(): Unit = {
    val side = new Compo with Toggler {
      onMeasure = () => (80, 20)
      // toggle runs before super. isCheck ending true shows super does not toggle it back.
      override def onMouseClick(e: MouseEvent): Unit = { if (isEnabled) toggle(); super.onMouseClick(e) }
    }
    val check = new CheckBox('check, Attr('text -> "確認不要"))
    val top = new Compo with FocusRoot
    Layout.setVerticalLayoutTo(top, 4)
    top.appendAll(side, check)
    win = new Window(top)
    win.click(side)
    assertTrue(side.isCheck)
    win.click(check)
    assertTrue(check.isCheck)
  }

  /** 押し続ける増減ボタンは押したときに tick (Lot・レートの増減) を呼ぶ。 */
  @Test def aRepeatButtonTicksWhenPressed(): Unit = {
    var n = 0
    val b = new assist.RepeatSButton('P0, () => "+1.0", 'sbutton_active)
    // spin is what a tick calls, and one click counts one tick.
    b.spin = () => n += 1
    b.onMeasure = () => (49, 18)
    win = new Window(b)
    win.click(b)
    assertEquals(1, n)
  }

  /** 見えない子は、doPaint を上書きしていても描かれない (隠れたタブが前のタブを塗りつぶさない)。 */
  @Test def anInvisibleChildIsNotPaintedEvenIfItOverridesDoPaint(): Unit = {
    var painted = 0
    val hidden = new Compo { override def doPaint(g: UI.Graph, r: Rect): Unit = painted += 1 }
    hidden.isVisible = false
    val top = new Compo
    top.append(hidden)
    win = new Window(top)
    // Even after the window's first paint, hidden's doPaint was never called.
    assertEquals(0, painted)
  }

  /** 聞き手の無い Label (窓の題名) を押すと下の親が受け (窓を動かす)、聞き手のある Label は自分で受ける。 */
  @Test def aLabelWithoutListenersPassesThePressToItsParent(): Unit = {
    var pressed: Compo = null
    val window = new Compo { override def onMousePress(e: MouseEvent): Unit = { pressed = this; super.onMousePress(e) } }
    // bar is Unclickable, so a press on title passes through bar to window.
    val bar = new Compo with Unclickable
    val title = Label("レート")
    bar.append(title)
    window.append(bar)
    val link = Label("押せる")
    var linkClicked = false
    // With a listener, link takes the click itself.
    link.onClick(_ => linkClicked = true)
    val top = new Compo
    Layout.setVerticalLayoutTo(top, 4)
    top.appendAll(window, link)
    win = new Window(top)
    win.click(title)
    assertSame(window, pressed)
    win.click(link)
    assertTrue(linkClicked)
  }

  /** 文字の部品が自分で決めた背景 (時刻入力の誤りの赤) は super.paint で塗られる (白地に白い文字にならない)。 */
  @Test def aFontStyleCompoPaintsTheBackgroundItSets(): Unit = {
    val red = new java.awt.Color(0xE6, 0x2E, 0x2E)
    val input = new Compo with FontStyle {
      onMeasure = () => (40, 20)
      // background is set inside paint just before super.paint, and the pixel read back must be
      // that colour.
      override def paint(g: UI.Graph): Unit = { background = red; super.paint(g) }
    }
    win = new Window(input)
    val r = onUI(input.realRect)
    assertEquals(red, win.pixel(r.x + 5, r.y + 5))
  }

  /** 色見本は自分の色を塗り、popup の中身の StyleCompo (設定画面) はスタイルの背景を塗る。その他の StyleCompo はスタイルの背景を塗らない (ヘッダーなど)。 */
  @Test def aStyleCompoPaintsItsOwnColourAndAsAPopupsContentItsStyleBackground(): Unit = {
    val (red, blue) = (new java.awt.Color(0xE6, 0x2E, 0x2E), new java.awt.Color(0, 0, 0xFF))
    def styled() = new Compo with StyleCompo { styleId = 'filter; onMeasure = () => (60, 30) }
    val swatch = new assist.ColorSelectButton('swatch)
    swatch.setColor(red)
    val plain = styled()
    val base = box(60, 20)
    val top = new Compo with PopupRoot {
      // top paints everything blue, so any area a child leaves unpainted reads blue.
      override def paint(g: UI.Graph): Unit = { g.color = blue; g.sg.fillRect(0, 0, client.w, client.h) }
    }
    top.appendAll(swatch, plain, base)
    top.onLayout = () => {
      top.children.foreach(_.doLayout())
      swatch.offset(10, 10); plain.offset(100, 10); base.offset(200, 10)
    }
    win = new Window(top)
    def center(c: Compo) = { val r = onUI(c.realRect); win.pixel(r.x + r.w / 2, r.y + r.h / 2) }
    assertEquals(red, center(swatch))
    // Outside a popup the StyleCompo leaves the blue showing.
    assertEquals(blue, center(plain))
    val screen = styled()
    onUI(top.showAsPulldown(base, new Popup(screen, base)))
    win.settle()
    // Inside a popup the same kind of StyleCompo paints its style's bg.
    assertEquals(onUI(screen.style.asColor('bg)), center(screen))
  }

  /** popup の中の押下は開いた部品 (通貨ペアの選択・窓の題名欄の歯車) へ伝わらず、それ以外の出来事は伝わる。 */
  @Test def aPressInAPopupDoesNotReachItsOpenerButItsOtherEventsDo(): Unit = {
    val log = collection.mutable.ListBuffer.empty[String]
    val gear = box(40, 20, 'gear)
    // gear turns a press into a 'picked event that bubbles up to the opener.
    gear.onPress { _ => gear.fireEvent(new Event('picked, gear)) }
    val opener = new Compo with Popupper with PopupRoot { onMeasure = () => (60, 20); id = 'opener }
    opener.onPress { e => log += s"press:${e.target.id.name}"; opener.pulldown(new Popup(gear)) } // CPPicker のように押されたら開く
    opener.on('picked) { _ => log += "picked" }
    win = new Window(opener)
    win.click(opener)
    win.click(gear)
    // The press on gear is not logged by the opener, but 'picked reaches it.
    assertEquals(Seq("press:opener", "picked"), log)
  }

  /** ログイン時の暗証番号登録 (530x420): 文は parseToLines の幅で折り返して測られ、入力欄は登録ボタンに重ならず、ボタンが押せる。 */
  @Test def theLoginPinScreenEndsAboveItsButtonsWhichTakeTheClick(): Unit = {
    val c = new app.SecurePwRegScreen()
    win = new Window(c, 530, 420)
    val (form, bar) = onUI((c.dlg.realRect, c.btnBase.realRect))
    // The form must end at or above the top of the button bar.
    assertTrue(s"$form が $bar に重ならない", form.y + form.h <= bar.y)
    var hit: Symbol = null
    c.btnBase.onClick(e => hit = e.target.id)
    win.click(c.btnBase.get('way1).get)
    assertEquals('way1, hit)
  }
}
