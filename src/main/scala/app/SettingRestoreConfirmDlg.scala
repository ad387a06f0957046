/*
 * Wraps the restore-confirm screen in a modal JDialog centred on the parent frame and records
 * whether the user chose to restore. Construction builds and positions the window. showDialog then
 * blocks until a button or the close box disposes it, after which isOK reports the choice. The
 * window listener forwards focus changes to the Swing host and releases that host once the window
 * is closed.
 */
package app

import java.awt.event._
import javax.swing._
import util.Config
import ui._

class SettingRestoreConfirmDlg(parent:JFrame) extends ModalDialog {
  val c = new SettingRestoreConfirmScreen()
  val tool = UITool.forLogin(c)
  val swing = tool.swing

  private var okPressed:Boolean = false

  private var window:JDialog = null

  def showDialog():Unit = {
    window.setVisible(true)
  }

  def isOK():Boolean = okPressed

  swing.scale = DPIManager.defaultScale()

  /**
   * The base 340x142 size is multiplied by the default DPI scale, so a scale of 1.5 gives 510x213.
   */
  val _width:Int = (340 * swing.scale).toInt
  val _height:Int = (142 * swing.scale).toInt

  swing.setPreferredSize(new java.awt.Dimension(_width, _height))

  var style = ColorTheme.style('login_window).get
  swing.setBackground(style.asColor('bg, null))

  // Only the 'way1 button sets okPressed; 'cancel, unknown ids and a null id leave it false.
  c.btnBase.onClick{ event =>
    Option(event.target.id) match {
      case None => ;
      case Some(a) => a match {
        case Symbol("cancel") => {
          window.dispose()
        }
        case Symbol("way1") => {
          okPressed = true
          window.dispose()
        }
        case _ => ;
      }
    }
  }

  window = new JDialog(parent, true)
  window.setIconImage(Images('appicon).getImage)
  window.setTitle(Config("appTitle") + "")
  window.setResizable(false)

  window.getContentPane.setLayout(new java.awt.BorderLayout())
  window.getContentPane.add(swing, java.awt.BorderLayout.CENTER)
  // A title-bar close still disposes the window through windowClosing below, acting like cancel
  // and leaving okPressed false.
  window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)

  // イベントの登録
  window.addWindowListener(new WindowAdapter() {
    override def windowActivated(e:WindowEvent) = swing.onFocusGained()
    override def windowDeactivated(e:WindowEvent) = swing.onFocusLost()
    override def windowClosed(e: WindowEvent):Unit = {
      swing.dispose()
    }
    override def windowClosing(e: WindowEvent):Unit = {
      window.dispose()
    }
    override def windowOpened(e: WindowEvent):Unit = {
      swing.currentFocusRootOpt.foreach{_.focusToRequested()}
    }
  })

  window.setFocusTraversalKeysEnabled(false)
  window.pack()
  swing.requestFocusInWindow()

  var r = UI.correctWindowPosition(Rect(window).correctByCenter(Rect(parent)))
  window.setLocation(r.x, r.y)
}
