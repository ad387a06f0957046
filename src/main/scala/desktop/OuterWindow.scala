package desktop

import java.awt.event.{ComponentAdapter, ComponentEvent, WindowAdapter, WindowEvent}
import java.awt.{Dialog, Dimension, Frame, Window}

import javax.swing.{JDialog, JFrame}
import app.Images
import contents.Chart
import ui.{Rect, UI, UITool}
import util.Swing

/*
 * [WindowCon] --outerwin-- [OuterWindow]
 */
abstract class OuterWindow(val windowCon: WindowCon, val windowLocater: WindowCon.Locater) {
  protected def desktop = windowCon.desktop

  //--------------------------------------------------------------------
  // top
  //--------------------------------------------------------------------
  val top = new WindowBase with WindowResizer {
    // `top` takes its WindowCon from the enclosing OuterWindow, so both always share one
    // connection object.
    def windowCon = OuterWindow.this.windowCon
    def desktopRect = null

    // Activity and dragging are forwarded to the native window, so moving the title bar moves the
    // OS window itself rather than a panel.
    def isActive = window.isActive
    def moveWindowPosition(x: Int, y: Int) = window.setLocation(x, y)

    // The current bounds are read straight from the native window each time they are needed.
    def windowRect = Rect(window.getX, window.getY, window.getWidth, window.getHeight)
    // `moveSide` is a bit mask of `WindowResizer.RESIZE_*` flags, so a corner drag sets two bits.
    // `sx`/`sy`/`sw`/`sh` are the bounds at drag start, and `dx`/`dy` are the drag deltas.
    def resizeWindow(moveSide: Int)(sx: Int, sy: Int, sw: Int, sh: Int)(dx: Int, dy: Int) {
      // Despite their names, these act as lower bounds through `max`. At scale 2 width never drops
      // below 120 and height below 80, and at scale 0.5 the floors stay 60 and 40.
      val maxWidth = 60 max (60 * tool.swing.scale).toInt
      val maxHeight = 40 max (40 * tool.swing.scale).toInt

      // Every value starts from the drag-start bounds, so sides whose bit is clear keep their
      // original values.
      var nw = sw
      var nh = sh
      var nx = sx
      var ny = sy

      // Left and top drags keep the opposite edge fixed, even when clamped. For example, at scale 1,
      // sx=100, sw=300, dx=50 gives nw=250 and nx=150, so the right edge stays at 400.
      if ((moveSide & WindowResizer.RESIZE_LEFT) != 0) {
        val _dx = (dx * tool.swing.scale).toInt
        nw = (sw - _dx) max maxWidth
        nx = sx + sw - nw
      }
      if ((moveSide & WindowResizer.RESIZE_TOP) != 0) {
        val _dy = (dy * tool.swing.scale).toInt
        nh = (sh - _dy) max maxHeight
        ny = sy + sh - nh
      }
      if ((moveSide & WindowResizer.RESIZE_RIGHT) != 0) {
        // Drags on every side multiply the delta by the scale. For example, dx=20 at scale
        // 1.5 adds 30 to the width.
        val _dx = (dx * tool.swing.scale).toInt
        nw = (sw + _dx) max maxWidth
      }
      if ((moveSide & WindowResizer.RESIZE_BOTTOM) != 0) {
        val _dy = (dy * tool.swing.scale).toInt
        nh = (sh + _dy) max maxHeight
      }
      // Position and size are applied in one `setBounds` call, so a left or top drag moves and
      // resizes together.
      window.setBounds(nx, ny, nw, nh)
    }
  }

  //--------------------------------------------------------------------
  // actions to contents
  //--------------------------------------------------------------------
  top.on('onChangeSectionStruct) { e =>
    // The content size is refitted before the title is reapplied whenever the section structure
    // changes.
    updateContentFitMode()
    applyNewWindowTitle()
  }
  top.on('changeTitle) { _ => applyNewWindowTitle }
  // When `top` reports that it has no contents left, the whole window is removed through its
  // WindowCon.
  top.on('beZeroContents) { _ => windowCon.removeMe }

  //--------------------------------------------------------------------
  // tool
  //--------------------------------------------------------------------
  val tool: UITool = createWindow()
  /**
   * `createWindow` runs here, inside this constructor and after `top` and its event handlers
   * exist. Until it returns, the `tool` and `window` fields are still unassigned, so code it calls
   * has to work from arguments or from `top`.
   */
  private val swing = tool.swing
  /**
   * The subclasses' `createWindow` installs `tool.swing` as the content pane of its JFrame or
   * JDialog before returning, so the ancestor read here is that native window.
   */
  val window: Window = tool.windowAncestor
  window.setIconImage(Images('appicon).getImage())

  window.addWindowListener(new WindowAdapter {
    override def windowOpened(e: WindowEvent): Unit = {
      // `top` refreshes its own title first, and `applyNewWindowTitle` then copies that text to
      // the native frame or dialog.
      top.updateWindowTitle
      applyNewWindowTitle

      //初期サイズを計算
      top.getSizeOfContentFitMode() match {
        case Some((w, h)) =>
          // コンテンツサイズに合わせる場合 (ConFitMode)
          setWindowResizeEnabled(false)

          // 初期サイズ計算
          val winSize = new Dimension((w * swing.scale).toInt, (h * swing.scale).toInt)
          swing.setPreferredSize(winSize)

          // 一旦これでpackしておく
          swing.revalidate()
          window.pack()
          // In fit mode `createWindow` placed the window off screen at zero size. After
          // `UI.delay(10)` the size is set and packed again, and only then is the window moved
          // into place.
          UI.delay(10) {
            swing.setPreferredSize(winSize)
            swing.revalidate()
            window.pack()

            // A locater, when present, is given the packed size so it can choose a position.
            // Otherwise the position stored in `outerRect` is reused.
            val (x, y) = Option(windowLocater) match {
              case Some(locate) => locate(window.getWidth(), window.getHeight())
              case None => windowCon.outerRect.pos.toTuple2
            }
            window.setLocation(x, y)

            // Bound backups are registered only after the initial packs and placement have been
            // issued.
            window.addComponentListener(new ComponentAdapter {
              override def componentResized(e: ComponentEvent): Unit = backupBounds()
              override def componentMoved(e: ComponentEvent): Unit = backupBounds()
            })
            // Only a JFrame has an extended state, so a JDialog never restores a stored maximized
            // or minimized state.
            window match {
              case f: JFrame =>
                windowCon.maxmin match {
                  case 'max => f.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH)
                  case 'min => f.setExtendedState(java.awt.Frame.ICONIFIED)
                  case _ =>
                }
              case _ =>
            }
          }
        // Without fit mode no packing happens here; the bounds were already set by `setWindowRect`
        // in `createWindow`.
        case None =>
          // コンテンツサイズに合わせない場合 (not ConFitMode)
          swing.repaint()

          window.addComponentListener(new ComponentAdapter {
            override def componentResized(e: ComponentEvent): Unit = backupBounds()
            override def componentMoved(e: ComponentEvent): Unit = backupBounds()
          })
          window match {
            case f: JFrame =>
              windowCon.maxmin match {
                case 'max => f.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH)
                case 'min => f.setExtendedState(java.awt.Frame.ICONIFIED)
                case _ =>
              }
            case _ =>
          }
      }
    }
    override def windowActivated(e: WindowEvent): Unit = {
      // `top.isActive` reads `window.isActive`, so repainting on activation changes lets anything
      // drawn from it follow the change.
      swing.repaint()
    }
    override def windowDeactivated(e: WindowEvent): Unit = {
      swing.repaint()
    }

    // Any nonzero extended state, such as 6 for maximized or 1 for iconified, skips the backup.
    // `outerRect` therefore keeps the last normal bounds, which `setWindowRect` restores later.
    def backupBounds(): Unit = {
      // 現在のユーザーリサイズ状態をWindowConにバックアップ
      window match {
        case f:JFrame if f.getExtendedState() != 0 =>
          //最大化または最小化中はバックアップしない
        case _ =>
          windowCon.outerRect.set(window.getX(), window.getY(), window.getWidth(), window.getHeight())
      }
    }
  })

  /**
   * This takes the tool as a parameter because it is called from `createWindow`, while the `tool`
   * field is still unassigned. Clearing the preferred size stops fit-mode sizing from overriding
   * the stored bounds.
   */
  def setWindowRect(tool:UITool): Unit = {
    tool.swing.setPreferredSize(null)
    setWindowResizeEnabled(true)

    val r = windowCon.outerRect
    val (x, y) = Option(windowLocater) match {
      // A locater receives the stored width and height and decides the position, while the stored
      // size is always kept.
      case Some(locate) => locate(r.w, r.h)
      case None => windowCon.outerRect.pos.toTuple2
    }

    val win = tool.windowAncestor
    win.setBounds(x, y, r.w, r.h)
  }

  private def applyNewWindowTitle(): Unit = {
    // `title` is a `def`, so the title bar text is read at the moment of each update.
    def title = {
      top.titleBar.title.text
    }
    // `Option` skips the update while `window` is still unassigned during construction.
    Option(window).foreach {
      case f: Frame => f.setTitle(title)
      case f: Dialog => f.setTitle(title)
    }
  }

  // ウィンドウのリサイズ可 / 不可 と、枠のフレームの表示 / 非表示を切り替える
  def setWindowResizeEnabled(enabled: Boolean): Unit = {
    // `top.moveonly` mirrors the native resizable flag. Disabling acts only when the window is
    // currently resizable, while enabling always sets both.
    if(enabled){
      //有効化
      window match {
        case f: JFrame => f.setResizable(true); top.moveonly = false
        case f: JDialog => f.setResizable(true); top.moveonly = false
        case _ =>
      }
    } else {
      //無効化
      window match {
        case f:JFrame if f.isResizable()=>
          f.setResizable(false); top.moveonly = true
        case f:JDialog if f.isResizable=>
          f.setResizable(false); top.moveonly = true
        case _ =>
      }
    }
  }

  //--------------------------------------------------------------------
  // window action
  //--------------------------------------------------------------------
  def show(): Unit = {
    window.setVisible(true)
  }

  def dispose(): Unit = {
    // Disposing leads to the subclasses' `windowClosed` handlers, which move any toasts onto the
    // parent window's tool.
    window.dispose()
  }

  //--------------------------------------------------------------------
  // create and init OuterWindow
  //--------------------------------------------------------------------
  // Swingのウィンドウを生成し、そのUIToolを返す
  def createWindow(): UITool

  //コンテンツに合わせてウィンドウサイズを更新する
  def updateContentFitMode(): Unit = {
    // This repeats the open-time sizing without the delay or repositioning. It is used when the
    // section structure changes after the window is shown.
    top.getSizeOfContentFitMode() match {
      case Some((w, h)) =>
        //コンテンツにサイズをあわせる
        setWindowResizeEnabled(false)
        swing.setPreferredSize(new Dimension((w * swing.scale).toInt, (h * swing.scale).toInt))
        swing.revalidate() //swingサイズが変化するのでlayout再評価
        window.pack() //Windowを再レイアウト
      case None =>
        //コンテンツを無視してウィンドウサイズをリサイズする
        swing.setPreferredSize(null)
        setWindowResizeEnabled(true)
    }
  }
}

/*
[WindowCon] <-> JFrame
*/
class OuterFreeWindow(_windowCon: WindowCon, _windowLocater: WindowCon.Locater, isAlwaysTop: Boolean = false) extends OuterWindow(_windowCon, _windowLocater) {
  override def createWindow(): UITool = {
    // The tool is parented to the desktop root tool, and the scale is copied from the desktop so
    // every scaled size here matches the main window.
    val tool = UITool(top, desktop.desktoproot.tool)
    tool.swing.scale = desktop.tool.swing.scale
    //--------------------------------
    // フレーム
    val win = new JFrame
    win.setContentPane(tool.swing)
    // Closing is left entirely to `windowClosing`, which removes the window through its WindowCon.
    win.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)
    if (isAlwaysTop) {
      win.setAlwaysOnTop(isAlwaysTop)
    }

    // リスナー
    win.addWindowListener(new WindowAdapter {
      override def windowActivated(e: WindowEvent): Unit = {
        tool.swing.onFocusGained()
      }

      override def windowDeactivated(e: WindowEvent): Unit = {
        tool.swing.onFocusLost()
      }

      override def windowClosed(e: WindowEvent): Unit = {
        //can't use tool.swing.isShowing at here.

        //toasts = append to root or parent window.
        val toasts = tool.bs.children.filter { _.layoutAttr == "toast" }.toSeq
        toasts.foreach { _.removeMe }
        val parentTool = Option(windowCon.parentWindow).flatMap(x => Option(x.outerwin).map(_.tool)) getOrElse desktop.desktoproot.tool
        toasts.foreach { parentTool.bs.append(_, "toast") }
        // `toastProxy` redirects later toasts raised through this tool to that same parent tool.
        tool.toastProxy = parentTool
        parentTool.bs.revalidate()
      }

      override def windowClosing(e: WindowEvent): Unit = {
        // Trend line records are updated for every chart in the window before it goes away.
        val charts = windowCon.desktop.desktoproot.getContentsInWindow(windowCon).collect { case e:Chart => e }
        charts.foreach(chart => tool.trendLineDB.updateByChartClose(chart.chartModel.cpCode, windowCon.desktop.tabId, chart.chartId))

        //ウィンドウ情報から復元用固定レイアウト設定情報を生成してdesktopに一時記憶する。
        val template = windowCon.getWindowTemplate
        // The template and the recent-menu entry are taken before `removeMe`, while the WindowCon
        // still holds the window's state.
        windowCon.desktop.desktoproot.latestWindowTemplate = Option(template)
        windowCon.desktop.desktoproot.recentMenuDB.add(windowCon)

        windowCon.removeMe()
      }

      override def windowOpened(e: WindowEvent): Unit = {
        tool.swing.requestFocusInWindow()
        tool.swing.currentFocusRootOpt.foreach(_.focusToRequested())
      }

      override def windowIconified(e: WindowEvent): Unit = {
        windowCon.maxmin = getOriginMaxMin
      }

      override def windowDeiconified(e: WindowEvent): Unit = {
        windowCon.maxmin = getOriginMaxMin
      }
    })

    // `ICONIFIED` is tested first, so state 7 (iconified while maximized) yields `'min`. It reads
    // the `window` field, so it only works in listeners that fire after construction.
    def getOriginMaxMin: Symbol = {
      //getExtendedState --> java.awt.Frame.ICONIFIED=1 java.awt.Frame.MAXIMIZED_BOTH=6 java.awt.Frame.NORMAL=0
      window.asInstanceOf[JFrame].getExtendedState() match {
        case i if (i & java.awt.Frame.ICONIFIED) != 0 => 'min
        case i if (i & java.awt.Frame.MAXIMIZED_BOTH) != 0 => 'max
        case _ => 'normal
      }
    }

    win.addWindowStateListener(new Swing.WindowStateAdapter {
      override def windowMaximized(e: WindowEvent): Unit = {
        windowCon.maxmin = getOriginMaxMin
      }

      override def windowDemaximized(e: WindowEvent): Unit = {
        windowCon.maxmin = getOriginMaxMin
      }
    })

    // With traversal keys disabled, Tab and Shift+Tab reach the content as ordinary key events
    // instead of moving AWT focus.
    win.setFocusTraversalKeysEnabled(false)

    // fitModeの場合は画面外に置く。それ以外の場合はサイズ記憶値を復元。
    if (top.isContentFitMode) win.setBounds(-10000, -10000, 0, 0)
    else setWindowRect(tool)

    tool.swing.requestFocusInWindow()

    tool
  }

  // The OS frame supplies the close, minimize and maximize controls and resizing here, so `top`
  // shows only its top design with those buttons, resizing and the title hidden.
  top.changeDesign(WindowBase.DesignTopOnly)
  top.titleBar.toolbar.hide('close)
  top.titleBar.toolbar.hide('maximum)
  top.titleBar.toolbar.hide('minimum)
  top.titleBar.toolbar.hide('unmaximum)
  top.titleBar.toolbar.hide('unminimum)
  top.isResizable = false
  top.titleBar.title.isVisible = false
  // The maximized or minimized state stored in the WindowCon is restored on creation; `'normal`
  // and any other value leave the frame as it is.
  windowCon.maxmin match {
    case 'max => window.asInstanceOf[JFrame].setExtendedState(java.awt.Frame.MAXIMIZED_BOTH)
    case 'min => window.asInstanceOf[JFrame].setExtendedState(java.awt.Frame.ICONIFIED)
    case 'normal => //処理なし
    case _ =>
  }
}

/*
[WindowCon] <-> JDialog
*/
class OuterToolWindow(_windowCon: WindowCon, _windowLocater: WindowCon.Locater) extends OuterWindow(_windowCon, _windowLocater) {
  override def createWindow() = {
    val tool = UITool(top, desktop.desktoproot.tool)
    tool.swing.scale = desktop.tool.swing.scale
    // `toastOffsetY = 30` shifts toasts in this dialog down by 30.
    tool.toastOffsetY = 30 //トースト表示位置の縦オフセット
    //--------------------------------
    // ダイアログ
    val p: Window = Option(windowCon.parentWindow).flatMap(c => Option(c.outerwin.window)) getOrElse desktop.desktoproot.tradeWindow.window
    val win = new JDialog(p)
    // The dialog has no native decoration, so `top`'s frame design draws its title bar and edges.
    win.setUndecorated(true)
    win.setContentPane(tool.swing)
    win.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)

    // リスナー
    win.addWindowListener(new WindowAdapter {
      override def windowActivated(e: WindowEvent): Unit = {
        tool.swing.onFocusGained()
      }
      override def windowDeactivated(e: WindowEvent): Unit = {
        tool.swing.onFocusLost()
      }

      override def windowClosed(e: WindowEvent): Unit = {
        //can't use tool.swing.isShowing at here.

        //toasts = append to root or parent window.
        val toasts = tool.bs.children.filter{ _.layoutAttr == "toast" }.toSeq
        toasts.foreach{ _.removeMe }
        val parentTool = Option(windowCon.parentWindow).flatMap(x => Option(x.outerwin).map(_.tool)) getOrElse desktop.desktoproot.tool
        toasts.foreach{ parentTool.bs.append(_, "toast") }
        tool.toastProxy = parentTool
        parentTool.bs.revalidate()
      }

      override def windowClosing(e: WindowEvent): Unit = {
        // Unlike the title-bar close button, this path saves no template or recent-menu entry.
        windowCon.removeMe()
      }

      override def windowOpened(e: WindowEvent): Unit = {
        tool.swing.requestFocusInWindow()
        tool.swing.currentFocusRootOpt.foreach(_.focusToRequested())
      }
    })

    win.setFocusTraversalKeysEnabled(false)

    tool.swing.requestFocusInWindow()

    // fitModeの場合は画面外に置く。それ以外の場合はサイズ記憶値を復元。
    if (top.isContentFitMode) win.setBounds(-10000, -10000, 0, 0)
    else setWindowRect(tool)

    //親のJFrameが最小化していたら戻す。
    p match {
      // Masking with `MAXIMIZED_BOTH` clears only the iconified bit. For example, state 7 becomes
      // 6 (maximized again) and state 1 becomes 0 (normal).
      case frame: JFrame if (frame.getExtendedState() & java.awt.Frame.ICONIFIED) != 0 =>
        frame.setExtendedState(frame.getExtendedState() & java.awt.Frame.MAXIMIZED_BOTH)
      case _ =>
    }

    tool
  }

  top.changeDesign(WindowBase.DesignFrame2)
  // Only the `'close` button is handled; clicks with a null target id or any other id are ignored.
  top.titleBar.onClick { event =>
    Option(event.target.id) foreach {
      case 'close =>
        val charts = windowCon.desktop.desktoproot.getContentsInWindow(windowCon).collect { case e:Chart => e }
        charts.foreach(chart => tool.trendLineDB.updateByChartClose(chart.chartModel.cpCode, windowCon.desktop.tabId, chart.chartId))

        // Windows with the fixed-layout style are closed without storing a template or a
        // recent-menu entry.
        if (windowCon.style != Desktop.WStyleFIXLAYOUT) {
          //ウィンドウ情報から復元用固定レイアウト設定情報を生成してdesktopに一時記憶する。
          val template = windowCon.getWindowTemplate
          windowCon.desktop.desktoproot.latestWindowTemplate = Option(template)
          windowCon.desktop.desktoproot.recentMenuDB.add(windowCon)
        }

        windowCon.removeMe()
      case _ => //ignore
    }
  }
  top.titleBar.toolbar.hide('maximum)
  top.titleBar.toolbar.hide('minimum)
  top.titleBar.toolbar.hide('unmaximum)
  top.titleBar.toolbar.hide('unminimum)
  // Resizing is left to `top`, whose `resizeWindow` sets the dialog bounds, because the
  // undecorated dialog has no native edges.
  top.isResizable = true
}
