/*
 * Shows the PIN registration screen in a modal Swing dialog over a parent frame. The constructor
 * wraps SecurePwRegScreen in a UITool, sizes its Swing panel by the DPI scale, and wires the
 * buttons. It then builds, packs and centers the JDialog. showDialog blocks until the dialog is
 * disposed, after which isOK tells the caller whether registration finished.
 */
package app

import java.awt.event.{WindowAdapter, WindowEvent}
import java.awt.{BorderLayout, Dimension}
import javax.swing.{JDialog, JFrame, WindowConstants}

import raptor.{Raptor, Web}
import ui.{Rect, UI, UITool}
import util.Config

class SecurePwRegDlgForLogin(parent:JFrame,_raptor:Raptor,secureData:SecureSettingDataFileHandle,secureSetting:SecureSetting) extends ModalDialog {
  /**
   * Set to true only after a successful send and save; "later" and the window close leave it
   * false.
   */
  private var _isOK = false
  private var window:JDialog = null
  val c = new SecurePwRegScreen()

  var r:Rect = _
  /**
   * The JDialog is modal, so setVisible(true) returns only once the window is disposed.
   */
  def showDialog():Unit = {
    window.setVisible(true)
  }
  def isOK():Boolean = _isOK

  val tool = UITool.forSecurePassword(c,_raptor,secureData,secureSetting)

  val swing = tool.swing
  swing.scale = DPIManager.defaultScale
  /**
   * For example, a scale of 1.5 gives 795×630.
   */
  val _width = (530 * swing.scale).toInt
  val _height = (420 * swing.scale).toInt
  swing.setPreferredSize(new Dimension(_width, _height))
  var style = ColorTheme.style('agreement_dialog).get
  swing.setBackground(style.asColor('bg, null))

  c.btnBase.onClick{ e =>
    Option(e.target.id) match {
      case None =>
      // Disposes without registering, so isOK stays false.
      case Some('later) =>
        window.dispose()
      case Some('way1) =>
        if (c.dlg.inputValid) {
          // The screen stays locked during the request and is unlocked on both outcomes; repaint
          // makes the lock show at once.
          tool.lockScreen(true)
          c.repaint()
          val t = tool.toast(ui.Toast.forProgress("暗証番号登録中"))
          c.dlg.sendRegist.`then`{ _ =>
            val (saveType, pw) = if (
              SecureSettingManager.PW_RADIO_SAVE == c.dlg.radio.getValue.get.toString
            ) (SecureSettingManager.PW_SAVE_SAVE, c.dlg.inputPw.text)
            else (SecureSettingManager.PW_SAVE_EVERYTIME, "")

            tool.secureSetting.setSaveType(saveType)
            tool.secureSetting.setPassword(pw)
            tool.secureData.saveFile(tool.secureSetting.jsonForSave)

            tool.raptor.passwordInfoDto += ("withdrawalPasswordRegistStatus" -> SecureSettingManager.PW_STATUS_REG.toString)

            t.close
            tool.lockScreen(false)
            _isOK = true

            window.dispose()

          }.error {err =>
            t.close
            tool.lockScreen(false)
            tool.toast(
              ui.Toast.forError(
                err match {
                  case ex:Web.PostError => tool.getErrorMessage(ex)
                  case _ => err.toString
                }
              )
            )
          }

        }
      case _ =>
    }
  }

  // Assigned after the click handlers are set up; those handlers read window only when a button is
  // clicked.
  window = new JDialog(parent,true)
  window.setIconImage(Images('appicon).getImage)
  window.setTitle(Config("appTitle") + " | 暗証番号登録")
  window.setResizable(false)
  window.getContentPane.setLayout(new BorderLayout())
  window.getContentPane.add(swing,BorderLayout.CENTER)
  // With DO_NOTHING_ON_CLOSE, windowClosing disposes the window itself, so closing from the title
  // bar acts like "later".
  window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)
  window.addWindowListener(new WindowAdapter() {
    override def windowActivated(e:WindowEvent):Unit = {
      swing.onFocusGained()
    }
    override def windowDeactivated(e:WindowEvent):Unit = {
      swing.onFocusLost()
    }
    override def windowClosed(e:WindowEvent):Unit = {
      // Releases the Swing panel once the dialog has closed.
      swing.dispose()
    }

    override def windowClosing(e: WindowEvent): Unit = {
      window.dispose()
    }

    override def windowOpened(e: WindowEvent): Unit = {
      swing.currentFocusRootOpt.foreach(_.focusToRequested())
    }

  })

  window.setFocusTraversalKeysEnabled(false)
  window.pack()
  swing.requestFocusInWindow
  // Centers the dialog on the parent, then lets UI.correctWindowPosition adjust the result.
  r = UI.correctWindowPosition(
    Rect(window).correctByCenter(Rect(parent))
  )

  window.setLocation(r.x, r.y)

}
