/*
 * Builds a modal error dialog around a LoginMfaVerifyErrScreen that shows msg, sized by the DPI
 * scale and colored by the login theme. The constructor builds and positions the window,
 * showDialog then blocks until it is disposed, and isOK tells the caller whether the way1 button
 * closed it.
 */
package app

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event._
import javax.swing._

import ui._

import util.Config

/**
 * ログイン失敗モーダルダイアログ。
 */
class LoginMfaVerifyErrForLogin(parent:JFrame,msg:String) extends ModalDialog {

  /**
   * Only the way1 button sets this true; closing from the title bar leaves it false.
   */
  private var okResult = false
  
  private var window:JDialog = null

  val c = new LoginMfaVerifyErrScreen(msg)

  val tool = UITool.forLogin(c)
  val swing = tool.swing
  
  swing.scale = DPIManager.defaultScale
  
  /**
   * At scale 1.5 this gives 705 by 225 pixels.
   */
  val _width  = (470 * swing.scale).toInt
  val _height = (150 * swing.scale).toInt
  swing.setPreferredSize(new Dimension(_width, _height))
  
  var style = ColorTheme.style('login_window).get
  swing.setBackground(style.asColor('bg, null))
  
  /**
   * The JDialog is modal, so this call returns only after the window is disposed.
   */
  def showDialog() { window.setVisible(true) }
  
  override def isOK() = okResult
  
  // The handler refers to window before it is assigned, but no click can arrive until showDialog
  // runs.
  c.btnBase.onClick { event =>
    Option(event.target.id) match {
    case None =>
    case Some(Symbol("way1")) =>
      okResult = true
      window.dispose()
    case _ =>
    }
  }
  // ============================================ //
  // フォームウィンドウの設定                     //
  // ============================================ //
  window = new JDialog(parent, true)
  window.setIconImage(Images('appicon).getImage())
  window.setTitle(Config("appTitle") + " | 認証エラー")
  window.setResizable(false)
  window.getContentPane().setLayout(new BorderLayout())
  window.getContentPane().add(swing, BorderLayout.CENTER)
  window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)
  window.addWindowListener(new WindowAdapter {
    override def windowActivated(e:WindowEvent) { swing.onFocusGained() }
	override def windowDeactivated(e:WindowEvent) { swing.onFocusLost() }
	override def windowClosed(e:WindowEvent) { swing.dispose() }
	/**
	 * Closing disposes without touching okResult, and windowClosed then disposes swing.
	 */
	override def windowClosing(e:WindowEvent) { window.dispose() }
	override def windowOpened(e:WindowEvent) { swing.currentFocusRootOpt.foreach(_.focusToRequested()) }
  })
  window.setFocusTraversalKeysEnabled(false)
  window.pack()
  swing.requestFocusInWindow()
  
  // Centers the dialog over parent, then lets correctWindowPosition adjust the result.
  var r:Rect = UI.correctWindowPosition(Rect(window) correctByCenter Rect(parent))
  window.setLocation(r.x, r.y)  
}
