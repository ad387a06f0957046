/*
 * Shows the notice in a modal Swing dialog centred on a parent frame and reports whether OK was
 * pressed. Construction builds a SecurePwWarnScreen, sizes its Swing host by the default DPI
 * scale, wires OK to set the flag and dispose the window, then creates, packs and positions the
 * JDialog. showDialog blocks until the window is disposed, after which isOK returns the flag.
 */
package app

import ui._
import util.Config

import java.awt._
import java.awt.event.{WindowAdapter, WindowEvent}
import javax.swing._

class SecurePwWarnDlgForLogin(parent:JFrame) extends ModalDialog{
  private var okPressed = false

  private var window:JDialog = null

  val c       = new SecurePwWarnScreen
  val tool    = UITool.forSecurePassword(c,null,null,null)
  val swing   = tool.swing
  swing.scale = DPIManager.defaultScale()

  /**
   * At scale 1.5 this gives 720 by 225 pixels; toInt drops any fraction.
   */
  val _width  = (480 * swing.scale).toInt
  val _height = (150 * swing.scale).toInt
  swing.setPreferredSize(new Dimension(_width, _height))

  var style = ColorTheme.style('agreement_dialog).get
  swing.setBackground(style.asColor('bg,null))

  //------------------------------------------------------
  // Event handler
  //------------------------------------------------------
  c.btnBase.onClick{ e =>
    Option(e.target.id) match {
      case None =>
      case Some(id) => id match {
        case Symbol("ok") =>
          okPressed = true
          window.dispose()
        case _ =>
      }
    }
  }

  //------------------------------------------------------
  // Windowの生成
  //------------------------------------------------------
  window = new JDialog(parent,true)
  window.setIconImage(Images('appicon).getImage())
  window.setTitle(Config("appTitle") + " | 暗証番号登録")
  window.setResizable(false)
  window.getContentPane.setLayout(new BorderLayout())
  window.getContentPane.add(swing,BorderLayout.CENTER)
  // Closing from the title bar goes through windowClosing to dispose without setting okPressed, so
  // isOK stays false.
  window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)
  window.addWindowListener( new WindowAdapter(){
    override def windowActivated(e:WindowEvent):Unit = swing.onFocusGained()
    override def windowDeactivated(e:WindowEvent):Unit = swing.onFocusLost()
    override def windowClosed(e: WindowEvent): Unit = swing.dispose()
    override def windowClosing(e: WindowEvent): Unit =  window.dispose()
    override def windowOpened(e:WindowEvent):Unit = swing.currentFocusRootOpt.foreach(_.focusToRequested())
  })

  window.setFocusTraversalKeysEnabled(false)
  window.pack()
  swing.requestFocusInWindow()

  var r = UI.correctWindowPosition( Rect(window).correctByCenter(Rect(parent)) )
  window.setLocation(r.x,r.y)

  override def showDialog(): Unit = {
    window.setVisible(true)
  }

  override def isOK: Boolean = okPressed

}
