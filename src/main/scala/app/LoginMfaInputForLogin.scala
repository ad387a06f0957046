/*
 * Shows a modal dialog that hosts a LoginMfaInputScreen for the given authCodeType, sized at
 * 352x450 times the DPI scale. Clicking the "cancel" button closes it. Clicking "way1" closes it
 * only if the input is valid, and then marks it accepted. The caller calls showDialog, which
 * blocks until the dialog is closed, and then reads isOK.
 */
package app

import ui._
import util._
import java.awt._
import java.awt.event._
import javax.swing._

class LoginMfaInputForLogin(
  parent:JFrame, authCodeType:Int
) extends ModalDialog {

  private var okPressed:Boolean = false
  private var window:JDialog = null

  val c = new LoginMfaInputScreen(authCodeType)
  val tool = UITool.forLogin(c)
  val swing = tool.swing
  swing.scale = DPIManager.defaultScale
  val defaultWidth = 352
  val defaultHeight = 450
  /**
   * For example, a scale of 1.5 gives 528x675 pixels.
   */
  val _width = (defaultWidth * swing.scale).toInt
  val _height = (defaultHeight * swing.scale).toInt
  swing.setPreferredSize(new java.awt.Dimension(_width, _height))

  var style = ColorTheme.style('login_window).get
  swing.setBackground(style.asColor('bg, null))

  def showDialog():Unit = {
    window.setVisible(true)
  }
  def isOK() = okPressed

  // The handler reads window only when a click arrives, after construction has assigned it further
  // down.
  c.btnBase.onClick { event =>
    Option(event.target.id) match {
      case None =>
      case Some(id) =>
        id match {
          case Symbol("cancel") => window.dispose()
          case Symbol("way1") =>
            if (c.dlg.inputValid){
              okPressed = true
              window.dispose()
            }
          case _ =>
        }
    }
  }

  window = new JDialog(parent, true)
  window.setIconImage(Images('appicon).getImage)
  window.setTitle(Config("appTitle") + " | PINコード入力")
  window.setResizable(false)
  window.getContentPane().setLayout(new BorderLayout())
  window.getContentPane().add(swing, BorderLayout.CENTER)
  // The title-bar close runs windowClosing, which disposes without setting okPressed, so isOK
  // stays false.
  window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)
  window.addWindowListener(new WindowAdapter(){
    override def windowActivated(e:WindowEvent):Unit = {
      swing.onFocusGained()
    }
    override def windowDeactivated(e:WindowEvent):Unit = {
      swing.onFocusLost()
    }
    override def windowClosed(e:WindowEvent):Unit = {
      swing.dispose()
    }
    override def windowClosing(e:WindowEvent):Unit = {
      window.dispose()
    }
    override def windowOpened(e:WindowEvent):Unit = {
      swing.currentFocusRootOpt.foreach{ root =>
        root.focusToRequested()
      }
    }
  })

  window.setFocusTraversalKeysEnabled(false)

  window.pack()
  swing.requestFocusInWindow()
  /**
   * The dialog is centred over parent before the position is corrected.
   */
  var r:Rect = UI.correctWindowPosition(Rect(window).correctByCenter(Rect(parent)))
  window.setLocation(r.x, r.y)
}
