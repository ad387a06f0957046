/*
 * Gives each window's component tree its shared tools: a root compo bs holding top and the overlay
 * layers, the SwingPanel that hosts it, and settings that fall back to parentTool when unset.
 * layoutLayers places each child of bs by the attribute it was appended with: top, toast, lock,
 * dialog or popup. showBox puts a LockLayer on the frontmost tool, then shows the dialog either in
 * that tree or in its own undecorated JDialog with a child UITool. The boxes, closedTo and
 * frontTool fields link such nested dialogs. It also handles toasts, screen locking, error text
 * for users and style reloads across the tree.
 */
package ui

import java.awt.Window
import javax.swing.SwingUtilities
import app.FontInfo
import util.Log

/**
 * 一つの窓の木が使う道具: Swing の部品 (swing) とその根 (bs)、アプリの設定やサーバとの接続。
 * 設定類は作った側が入れ、入っていなければ親の道具のものを使う。
 */
class UITool(val top: Compo, val parentTool: UITool) extends Log {
  logTitle = "UITool"

  /** 木の根。top と、その上に重なる popup・ダイアログ・トーストを持つ。 */
  val bs: Compo = new Compo {
    // bs takes top's measured size, or (0, 0) without top. Overlay layers do not add to it.
    onMeasure = () => {
      Option(top).foreach(_.doMeasure())
      Option(top).map(t => (t.scroll.w, t.scroll.h)).getOrElse((0, 0))
    }
    onLayout = () => layoutLayers(this)
  }
  bs._tool = this

  val swing: SwingPanel = new SwingPanel(this)

  // The "top" attribute is what layoutLayers reads to stretch top over the whole root. A null top
  // leaves bs without it.
  if (top != null) bs.append(top, "top")

  //--------------------------------------------------------------------
  // layers
  //--------------------------------------------------------------------
  /** トーストを出す位置の縦のずれ。 */
  var toastOffsetY: Int = 0

  private def layoutLayers(root: Compo): Unit = {
    val w = root.client.w
    val h = root.client.h
    // Toasts are centred horizontally and stacked downward from 8 + toastOffsetY, with 4 pixels
    // between them. For example, two 30-high toasts at offset 0 sit at y 8 and y 42.
    var toastY = 8 + toastOffsetY
    // Children are visited in reverse of their _children order.
    root._children.toList.reverse.foreach { c =>
      c.layoutAttr match {
        case "top" =>
          c.offset(0, 0)
          c.doLayoutWith(w, h)
        case "toast" =>
          c.doMeasure()
          c.doLayout()
          c.offset((w - c.client.w) / 2, toastY)
          toastY += c.client.h + 4
        case "lock" =>
          c.offset(0, 0)
          c.doLayoutWith(w, h)
        case "dialog" =>
          c.doMeasure()
          // A dialog gets its measured size capped by the root, then is centred. max 0 keeps its
          // top-left corner inside the root.
          c.doLayoutWith(c.scroll.w min w, c.scroll.h min h)
          c.offset((w - c.client.w) / 2 max 0, (h - c.client.h) / 2 max 0)
        case _ =>
          c match {
            // Popups place themselves within the root size. Anything else keeps its measured size
            // at its current offset.
            case p: Popup => p.place(w, h)
            case _ => c.doMeasure(); c.doLayout()
          }
      }
    }
  }

  //--------------------------------------------------------------------
  // settings (parent's when unset)
  //--------------------------------------------------------------------
  private def inherit[A](own: A, f: UITool => A): A =
    // An unset value asks the parent tool, which may ask its own parent in turn. A root tool
    // returns its own null.
    if (own != null) own else if (parentTool != null) f(parentTool) else own

  // raptor と appSetting は呼び手が tool.raptor とも tool.raptor() とも書くので、入れるのは setRaptor / setAppSetting で。
  private var _raptor: _root_.raptor.Raptor = null
  def raptor(): _root_.raptor.Raptor = inherit(_raptor, _.raptor())
  def setRaptor(r: _root_.raptor.Raptor): Unit = _raptor = r

  private var _appSetting: app.AppSetting = null
  def appSetting(): app.AppSetting = inherit(_appSetting, _.appSetting())
  def setAppSetting(a: app.AppSetting): Unit = _appSetting = a

  private var _trendLineDB: chart.trendline.TrendLineDB = null
  def trendLineDB: chart.trendline.TrendLineDB = inherit(_trendLineDB, _.trendLineDB)
  def trendLineDB_=(a: chart.trendline.TrendLineDB): Unit = _trendLineDB = a

  private var _secureSetting: app.SecureSetting = null
  def secureSetting: app.SecureSetting = inherit(_secureSetting, _.secureSetting)
  def secureSetting_=(a: app.SecureSetting): Unit = _secureSetting = a

  private var _secureData: app.SecureSettingDataFileHandle = null
  def secureData: app.SecureSettingDataFileHandle = inherit(_secureData, _.secureData)
  def secureData_=(a: app.SecureSettingDataFileHandle): Unit = _secureData = a

  private var _baseSetting: app.BaseSetting = null
  def baseSetting: app.BaseSetting = inherit(_baseSetting, _.baseSetting)
  def baseSetting_=(a: app.BaseSetting): Unit = _baseSetting = a

  private var _layoutSetting: app.DefaultLayoutSetting = null
  def layoutSetting: app.DefaultLayoutSetting = inherit(_layoutSetting, _.layoutSetting)
  def layoutSetting_=(a: app.DefaultLayoutSetting): Unit = _layoutSetting = a

  private var _layoutData: app.DefaultLayoutSettingDataFileHandle = null
  def layoutData: app.DefaultLayoutSettingDataFileHandle = inherit(_layoutData, _.layoutData)
  def layoutData_=(a: app.DefaultLayoutSettingDataFileHandle): Unit = _layoutData = a

  private var _passkeyLooper: util.Looper = null
  def passkeyLooper: util.Looper = inherit(_passkeyLooper, _.passkeyLooper)
  def passkeyLooper_=(a: util.Looper): Unit = _passkeyLooper = a

  private var _desktopManager: desktop.DesktopRoot = null
  def desktopManager: desktop.DesktopRoot = inherit(_desktopManager, _.desktopManager)
  def desktopManager_=(a: desktop.DesktopRoot): Unit = _desktopManager = a

  private var _templateManager: app.TemplateManager = null
  def templateManager: app.TemplateManager = inherit(_templateManager, _.templateManager)
  def templateManager_=(a: app.TemplateManager): Unit = _templateManager = a

  def noticeDB = raptor.noticeDB

  /** cp が注文できるか (サーバの取扱い通貨ペアにあるか)。 */
  def isOrderable(cp: _root_.raptor.CP): Boolean = raptor.isOrderable(cp)

  //--------------------------------------------------------------------
  // window
  //--------------------------------------------------------------------
  def windowAncestor: Window = SwingUtilities.getWindowAncestor(swing)

  def setCursor(c: java.awt.Cursor): Unit = swing.setCursor(c)

  /** c を含む窓の WindowCon。 */
  def getWindowControlerOpt(c: Compo): Option[desktop.WindowCon] = {
    var p = c
    while (p != null) {
      p match {
        // Stops at the nearest WindowBase, and Option gives None when that WindowBase has no
        // windowCon.
        case w: desktop.WindowBase => return Option(w.windowCon)
        case _ =>
      }
      p = p.parent
    }
    None
  }
  def getWindowControler(c: Compo): desktop.WindowCon = getWindowControlerOpt(c).orNull

  /** c を含むコンテンツ。 */
  def getContentOpt(c: Compo): Option[desktop.Content] = {
    var p = c
    while (p != null) {
      p match {
        // c itself is checked first, then each ancestor.
        case w: desktop.Content => return Some(w)
        case _ =>
      }
      p = p.parent
    }
    None
  }

  /** c を押したことにする ('click を出す)。 */
  def doClick(c: Compo): Unit = if (c.isEnabled) {
    // キー操作の押下も、部品の真ん中を一度押したマウス入力を添えて送る (onClickD の受け手はマウス入力を読む)
    val (ax, ay) = c.absolutePosition
    // The point is the centre of c in root-client coordinates times the panel scale, i.e. in panel
    // pixels, with one click and no modifiers.
    val src = new java.awt.event.MouseEvent(swing, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis, 0,
      ((ax + c.client.w / 2) * swing.scale).toInt, ((ay + c.client.h / 2) * swing.scale).toInt, 1, false)
    c.fireEvent(new Event('click, c, new MouseEvent(src, swing.scale, c)))
  }

  //--------------------------------------------------------------------
  // text
  //--------------------------------------------------------------------
  def getFontMetrics(font: FontInfo): FontMetrics = UI.fontMetrics(font)
  def stringWidth(fm: FontMetrics, s: String): Int = fm.stringWidth(s)
  def stringWidth(font: FontInfo, s: String): Int = getFontMetrics(font).stringWidth(s)

  //--------------------------------------------------------------------
  // toast, boxes, lock
  //--------------------------------------------------------------------
  /** トーストをこの窓に出す (toastProxy があればそちらに)。 */
  var toastProxy: UITool = null

  def toast(t: Toast): Toast = {
    // Proxies are followed in a chain, so a dialog tool's toast reaches the window that opened it.
    if (toastProxy != null) toastProxy.toast(t)
    else {
      bs.append(t, "toast")
      // z 900 keeps toasts above dialog layers, which showBoxNow keeps below 900, and below
      // lockScreen's 1000.
      t.z = 900
      bs.sortChildren()
      t.start()
      swing.revalidateTree()
      t
    }
  }

  /**
   * ダイアログを出す。閉じたとき (DialogBox.close(c)) に f(box, c) が呼ばれる。下の画面は操作できなくなる。
   * 窓が画面にあれば、ダイアログは自分の窓 (枠の無い JDialog) に入れてこの窓の中央に重ねる: 開いた窓より
   * 大きくても切れず、後から開いたものほど、また浮いた窓 (常に手前の時計など) よりも手前に出る。
   */
  def showBox(box: DialogBox)(f: (DialogBox, Compo) => Unit): Unit = {
    // A tool that closedTo points at handles the request. A window not yet showing waits for a
    // hierarchy change.
    if (closedTo != null) closedTo.showBox(box)(f)
    else if (swing.isShowing) showBoxNow(box, f)
    else {
      // 窓がまだ画面に出ていなければ (開く途中の注文画面など)、出てから
      swing.addHierarchyListener(new java.awt.event.HierarchyListener {
        def hierarchyChanged(e: java.awt.event.HierarchyEvent): Unit = if (swing.isShowing) {
          // The listener removes itself at once, then re-enters showBox on the event thread, so
          // closedTo and the showing state are checked afresh.
          swing.removeHierarchyListener(this)
          UI.runOnUI { showBox(box)(f) }
        }
      })
    }
  }

  private def showBoxNow(box: DialogBox, f: (DialogBox, Compo) => Unit): Unit = {
    box.onClosed = f
    // 止めるのは一番手前の画面: この窓から開いて自分の窓に出ているダイアログがあればその中
    val lockTool = frontTool
    // 重なり順は、今ある一番手前のダイアログ (とその lock) のさらに手前 (トースト 900 の下)
    val front = (lockTool.bs._children.map(_.z).filter(z => z >= 700 && z < 900) :+ 699).max
    val lock = new LockLayer(dim = true)
    box.lockLayer = lock
    lockTool.bs.append(lock, "lock")
    lock.z = front + 1
    val owner = lockTool.windowAncestor
    // Without a Swing window ancestor, the dialog becomes a layer in the front tool's own tree.
    if (owner == null) {
      lockTool.bs.append(box, "dialog")
      box.z = front + 2
    } else {
      // The child tool has this as its parent, so its unset settings resolve here, and it uses the
      // same scale.
      val t = new UITool(box, this)
      t.swing.scale = swing.scale
      t.toastProxy = this // トーストは (閉じた後に出すものも) 開いた窓に
      // Recording the box lets frontTool follow it, so a later dialog locks this dialog's window
      // instead.
      boxes += box
      box.opener = this
      val win = new javax.swing.JDialog(owner)
      win.setUndecorated(true)
      win.setAlwaysOnTop(true)
      // Focus traversal keys are disabled, so Tab reaches the window as an ordinary key event.
      win.setFocusTraversalKeysEnabled(false)
      // Window close requests do nothing, so the window closes only through the dialog's own code.
      win.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)
      win.setContentPane(t.swing)
      box.window = win
      win.pack() // 窓を作って木を付けてから (スタイルを読んでから) 測る
      placeBoxWindow(win, t.swing)
      win.setVisible(true)
      t.swing.requestFocusInWindow()
      // 下の窓が前に来ても (押されて窓を持たない X でも)、ダイアログをその手前に戻す
      val raise = new java.awt.event.WindowAdapter {
        // The dialog is raised only while the box still holds this same window.
        override def windowActivated(e: java.awt.event.WindowEvent): Unit = if (box.window eq win) win.toFront()
      }
      owner.addWindowListener(raise)
      // The listener is removed when the dialog window closes, so the owner stops raising it.
      box.onWindowClosed = () => owner.removeWindowListener(raise)
    }
    // The lock was appended to lockTool, so that tree is re-sorted by z and laid out again.
    lockTool.bs.sortChildren()
    lockTool.swing.revalidateTree()
    // Focus is requested on a later turn of the event thread, after the layout above.
    UI.runOnUI { box.focusToRequested() }
  }

  /** 自分の窓のダイアログの道具が、そのダイアログを閉じた後にダイアログを出す先 (開いた窓の道具)。 */
  private[ui] var closedTo: UITool = null

  /** この窓から開いて自分の窓に出ているダイアログ (開いた順)。 */
  private[ui] val boxes = collection.mutable.ListBuffer.empty[DialogBox]

  /** 一番手前の画面の道具: 最後に開いたダイアログの窓 (のさらに手前のもの)、無ければ自分。 */
  private def frontTool: UITool = boxes.lastOption.flatMap(b => Option(b.tool)).map(_.frontTool).getOrElse(this)

  /** ダイアログの窓を中身 (panel) の大きさ (画面に収まるだけ) にして、この窓の中央 (画面の中) に置く。 */
  private[ui] def placeBoxWindow(win: Window, panel: SwingPanel): Unit = {
    val screen = win.getGraphicsConfiguration.getBounds
    val pref = panel.getPreferredSize
    // The preferred size is capped by the screen. For example, 900x1200 on a 1920x1080 screen
    // becomes 900x1080.
    val (w, h) = (pref.width min screen.width, pref.height min screen.height)
    // The window is resized and validated only when its size changes.
    if (w != win.getWidth || h != win.getHeight) { win.setSize(w, h); win.validate() }
    val p = swing.getLocationOnScreen
    val x = p.x + (swing.getWidth - w) / 2
    val y = p.y + (swing.getHeight - h) / 2
    // Centred on this tool's panel, then clamped so the whole dialog stays on the screen of its
    // graphics configuration.
    win.setLocation(x.min(screen.x + screen.width - w).max(screen.x), y.min(screen.y + screen.height - h).max(screen.y))
  }

  /**
   * DummyImplicit lets this two-argument form sit beside showBox(box)(f).
   */
  def showBox(box: DialogBox, onClose: (DialogBox, Compo) => Unit)(implicit d: DummyImplicit): Unit = showBox(box)(onClose)

  private var lockLayer: LockLayer = null

  /** 画面全体の操作を止める (処理中の表示)。 */
  def lockScreen(b: Boolean): Unit = {
    // Repeated calls with the same flag change nothing. z 1000 puts the lock above toasts and
    // dialog layers.
    if (b && lockLayer == null) {
      lockLayer = new LockLayer(dim = false)
      bs.append(lockLayer, "lock")
      lockLayer.z = 1000
      bs.sortChildren()
    } else if (!b && lockLayer != null) {
      lockLayer.removeMe()
      lockLayer = null
    }
    // Revalidates every time, even when the lock state did not change.
    swing.revalidateTree()
  }

  /** 例外 (や raptor.Web.PostError など、失敗を表すもの) を利用者に見せる文。 */
  def getErrorMessage(e: Any): String = e match {
    // null becomes an empty string. Other values that are not known errors use toString.
    case null => ""
    case t: Throwable => throwableMessage(t)
    // A server error with no message shows as empty.
    case s: _root_.raptor.Web.PostServerError => Option(s.message).getOrElse("")
    case x: _root_.raptor.Web.PostExceptionError => throwableMessage(x.exception)
    case _ => e.toString
  }
  private def throwableMessage(e: Throwable): String = e match {
    // The timeout case comes first, because SocketTimeoutException is itself an IOException.
    case _: java.net.SocketTimeoutException => "サーバーとの通信がタイムアウトしました。"
    case _: java.io.IOException if e.getMessage == null => "サーバーとの通信に失敗しました。"
    // Uses the exception's message, or its toString when there is none.
    case _ => Option(e.getMessage).getOrElse(e.toString)
  }

  /** サーバからのエラー文をダイアログで見せる。 */
  def showServerErrorMessage(message: String): Unit = DialogBox.showErrorMessage(this, message)

  /** 木を付け直した後などにスタイルを読み直す。 */
  def reloadStyle(): Unit = {
    // The counter goes up first. Then every StyleCompo under bs, top and layers alike, gets
    // onChangeStyle, parent before children.
    UITool.styleGeneration += 1
    def walk(c: Compo): Unit = {
      c match { case s: StyleCompo => s.onChangeStyle(); case _ => }
      c._children.foreach(walk)
    }
    walk(bs)
    swing.revalidateTree()
  }
}

object UITool {
  /** テーマが変わるたびに増える (StyleCompo がスタイルを引き直す印)。 */
  @volatile var styleGeneration = 0

  def apply(top: Compo, parentTool: UITool): UITool = new UITool(top, parentTool)

  /**
   * These factories make tools with no parent, so any setting they do not set stays null.
   */
  def forLogin(c: Compo, passkeyLooper: util.Looper = null): UITool = {
    val t = new UITool(c, null)
    t.passkeyLooper = passkeyLooper
    t
  }

  def forAgreement(c: Compo, raptor: _root_.raptor.Raptor): UITool = {
    val t = new UITool(c, null)
    t.setRaptor(raptor)
    t
  }

  def forSecurePassword(c: Compo, raptor: _root_.raptor.Raptor, secureData: app.SecureSettingDataFileHandle, secureSetting: app.SecureSetting): UITool = {
    val t = new UITool(c, null)
    t.setRaptor(raptor)
    t.secureData = secureData
    t.secureSetting = secureSetting
    t
  }

  def forDefaultLayout(c: Compo, layoutData: app.DefaultLayoutSettingDataFileHandle, layoutSetting: app.DefaultLayoutSetting): UITool = {
    val t = new UITool(c, null)
    t.layoutData = layoutData
    t.layoutSetting = layoutSetting
    t
  }
}

/** 下の画面へのマウスを止める層。dim なら薄暗くする。 */
private[ui] class LockLayer(dim: Boolean) extends Compo {
  // Measures as (0, 0). layoutLayers stretches it over the whole root through its "lock"
  // attribute.
  onMeasure = () => (0, 0)
  override def paint(g: UI.Graph): Unit = if (dim) {
    // Black with alpha 0x40 (64 of 255) dims what lies beneath.
    g.color = new java.awt.Color(0, 0, 0, 0x40)
    g.sg.fillRect(0, 0, client.w, client.h)
  }
}
