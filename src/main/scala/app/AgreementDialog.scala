/*
 * Shows a modal agreement dialog with a message and three buttons, and records whether the user
 * finished it. Construction builds the screen, attaches it to a UITool, then sizes the JDialog and
 * centres it over the parent. showDialog blocks until the window is disposed, and isOK then gives
 * the result. Agree stays disabled until the document PDF has been downloaded and opened. Agreeing
 * posts to the server and closes only on success, while the later button closes at once unless the
 * deadline flag is "2".
 */
package app

import java.awt.{BorderLayout, Desktop}
import java.awt.event.{WindowAdapter, WindowEvent}
import javax.swing.{JDialog, JFrame, WindowConstants}

import raptor.{Raptor, Web}
import ui._
import util.Config
import java.net.URL

class AgreementDialog(parent : JFrame, _raptor : Raptor) extends ModalDialog
{
	/**
	 * Set true by both the later and agree paths, so isOK is true for either; closing through the
	 * title bar leaves it false.
	 */
	private var okPressed = false
	/**
	 * Assigned at the end of construction; the click handlers only read it after the dialog is
	 * shown.
	 */
	private var window : JDialog = null

	private val deadlineFlag = _raptor.agreementDto("deadlineFlag")

	val c = new AgreementScreen

	class AgreementScreen extends FocusRoot
	{
		padding(18, 20, 18, 0)

		val messageScr = new TextAreaWithScroller('errorMsg)
		append(messageScr)

		// The "later" button is disabled once the deadline flag is "2"
		val laterBtn : Button = new Button('laterBtn, Attr('text -> "後で確認する"), 'nextbutton){
			override def isEnabled: Boolean = {
				if("2" == deadlineFlag){
					false
				}else{
					true
				}
			}
		}
		append(laterBtn)

		val openDocBtn = new Button('openDocBtn, Attr('text -> "契約締結前交付書面を開く"), 'cbutton)
		append(openDocBtn)

		val agreeBtn: Button = new Button('agreeBtn, Attr('text -> "同意する"), 'cbutton)
		append(agreeBtn)

		onLayout = ()=>{
			var x = padding.left
			var y = padding.top

			val w = client.w - padding.left_right
			val h = client.h - padding.top_bottom

			messageScr.doMeasure()
			laterBtn.doMeasure()
			openDocBtn.doMeasure()
			agreeBtn.doMeasure()

			messageScr.doLayoutWith(w, 119)
			laterBtn.doLayoutWith(122, 30)
			openDocBtn.doLayoutWith(196, 30)
			agreeBtn.doLayoutWith(96, 30)

			messageScr.offset(x, y)
			y += messageScr.client.h
			y += 18
			// Right-aligns the button row: with message width W, the first button starts at
			// padding.left + W - 438 (122 + 196 + 96 widths plus two 12-pixel gaps), so the last
			// one ends at padding.left + W.
			x += messageScr.client.w - laterBtn.client.w - openDocBtn.client.w - agreeBtn.client.w - 24

			laterBtn.offset(x, y)
			x += laterBtn.client.w
			x += 12
			openDocBtn.offset(x, y)
			x += openDocBtn.client.w
			x += 12
			agreeBtn.offset(x, y)
		}

		override def onAttached(): Unit = {
			super.onAttached()
			// Agree is disabled on each attach; only a successful PDF open re-enables it.
			iterator.find(ch => ch.id == 'agreeBtn).get.isEnabled = false

			messageScr.setText(tool.raptor.agreementDto("canAgreementMsg").asInstanceOf[String])
		}
	}

	val tool = UITool.forAgreement(c, _raptor)
	val swing = tool.swing
	swing.scale = DPIManager.defaultScale

	val agreementWidth = (549 * swing.scale).toInt
	val agreementHeight = (205 * swing.scale).toInt

	swing.setPreferredSize(new java.awt.Dimension(agreementWidth, agreementHeight))

	var style = ColorTheme.style('agreement_dialog).get

	swing.setBackground(style.asColor('bg,() => null))

	c.onClick { event =>
		Option(event.target.id) match {
			case None =>
			case Some(a) => a match {
				case Symbol("laterBtn") => {
					okPressed = true
					window.dispose()
				}
				case Symbol("openDocBtn") => {
					// The download runs on its own thread so the UI keeps painting; every widget
					// change is sent back through runOnUI.
					c.tool.lockScreen(true)

					val docUrl = new URL(c.tool.raptor.agreementDto("documentUrl").asInstanceOf[String])
					val t = c.tool.toast(Toast.forProgress("PDF読込中"))
					new Thread(new Runnable {
						override def run(): Unit = {
							try {
								val f = Web.pdfDownload(docUrl, "agreement")

								Desktop.getDesktop.open(f)
								UI.runOnUI(()=>{
									t.close()
									c.tool.lockScreen(false)
									c.iterator.find(ch => ch.id == 'agreeBtn).get.isEnabled = true
								})

							}
							catch {
								// On failure Agree stays disabled and the exception message is
								// shown, so the user can retry Open.
								case ex: Exception => {
									UI.runOnUI(()=>{
										t.close()
										c.tool.lockScreen(false)
										tool.toast(Toast.forError(ex.getMessage))
									})
								}
							}
						}
					}).start()
				}
				case Symbol("agreeBtn") => {
					c.tool.lockScreen(true)
					c.repaint()
					// On error the screen is unlocked and the dialog stays open, letting the user
					// press Agree again.
					c.tool.raptor.excecuteAllAgreement().then(ret => {

						c.tool.lockScreen(false)
						okPressed = true
						window.dispose()
					}).error(e =>{
						c.tool.lockScreen(false)
						val m = e match {
							case Web.PostServerError(message) => message
							case Web.PostExceptionError(se, infoText) => s"通信エラーが発生しました\n$infoText"
							case null=>""
							case _ => e.toString()
						}
						c.tool.toast(Toast.forError(m))
					})
				}
				case _ =>
			}
		}
	}

	window = new JDialog(parent, true)
	window.setIconImage(Images('appicon).getImage)
	window.setTitle(Config("appTitle") +" | 契約締結前交付書面の再交付")
	window.setResizable(false)
	window.getContentPane.setLayout(new BorderLayout)
	window.getContentPane.add(swing, BorderLayout.CENTER)
	// Closing the window is handled by windowClosing below, which disposes it without setting
	// okPressed.
	window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)
	window.addWindowListener(new WindowAdapter {
		override def windowActivated(e: WindowEvent) { swing.onFocusGained() }
		override def windowDeactivated(e: WindowEvent) { swing.onFocusLost() }
		override def windowClosed(e: WindowEvent) { swing.dispose() }
		override def windowClosing(e: WindowEvent) { window.dispose() }
		override def windowOpened(e: WindowEvent) {
			swing.currentFocusRootOpt foreach { _.focusToRequested() }
		}
	})
	window.setFocusTraversalKeysEnabled(false)
	window.pack()

	swing.requestFocusInWindow()

	var r = UI.correctWindowPosition(Rect(window) correctByCenter Rect(parent))
	window.setLocation(r.x, r.y)

	def showDialog() : Unit = {
		// Being modal, this call returns only after one of the handlers disposes the window.
		window.setVisible(true)
	}

	def isOK : Boolean = okPressed
}
