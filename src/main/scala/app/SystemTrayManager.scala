/*
 * Manages one download icon in the system tray and shows messages through it. addDlIcon creates
 * the icon and forwards clicks and mouse moves to the given callbacks. Tooltip and balloon calls
 * do nothing until that icon exists. A download failure opens a modal retry dialog, and the retry
 * callback runs only when the first option is chosen.
 */
package app

import java.awt.event.{MouseEvent, MouseListener, MouseMotionListener}
import java.awt.{SystemTray, TrayIcon}
import javax.imageio.ImageIO
import javax.swing.JOptionPane

import util.Config

/** システムトレイ管理用のユーティリティ。 */
object SystemTrayManager {

  /**
   * Null when the platform has no tray; addDlIcon and removeIcons return early in that case.
   */
  private val tray: SystemTray = if (SystemTray.isSupported) SystemTray.getSystemTray else null
  private var dlIcon: TrayIcon = _
  private var isShowDlRetryMsg = false

  /** ダウンロード(DL)用のシステムトレイにアイコンを追加します。 */
  def addDlIcon(onMouseClick: () => Unit, onMouseMoved: () => Unit): Unit = {
    if (tray == null) return
    // Resolves the configured path as a classpath resource relative to Images and decodes it into
    // an image.
    val img = Config.get("appIcon").map { case path: String =>
      Images.getClass.getResource(path)
    }.map { url =>
      ImageIO.read(url)
    }.getOrElse(null)
    dlIcon = new TrayIcon(img)
    dlIcon.setImageAutoSize(true)
    dlIcon.addMouseListener(new MouseListener {
      def mouseEntered(e: MouseEvent): Unit = {}
      def mouseExited(e: MouseEvent): Unit = {}
      def mousePressed(e: MouseEvent): Unit = {}
      def mouseReleased(e: MouseEvent): Unit = {}
      def mouseClicked(e: MouseEvent): Unit = onMouseClick()
    })
    dlIcon.addMouseMotionListener(new MouseMotionListener {
      def mouseDragged(e: MouseEvent): Unit = {}
      def mouseMoved(e: MouseEvent): Unit = onMouseMoved()
    })
    tray.add(dlIcon)
  }

  /** ダウンロード(DL)用のシステムトレイのアイコンに表示するツールチップを設定します。 */
  def setDlToolTip(s: String): Unit = {
    if (dlIcon == null) return
    dlIcon.setToolTip(s)
  }

  /** ダウンロード(DL)用のシステムトレイのアイコンに紐づくバルーンを表示します。 */
  def showDlBalloon(t: String, s: String): Unit = {
    if (dlIcon == null) return
    dlIcon.displayMessage(t, s, TrayIcon.MessageType.INFO)
  }

  /** ダウンロード(DL)に失敗したダイアログを表示します。「リトライ」を選択した場合は、fun を実行します。 */
  def showDlRetryMsg(dlParam: VerupDownloadParam)(fun: () => Unit): Unit = {
    // The flag is cleared only after the modal dialog returns, so a failure reported while a
    // dialog is open is dropped, not queued.
    if (isShowDlRetryMsg) return
    isShowDlRetryMsg = true
    val text = s"バックグラウンドでダウンロード中にエラーが発生しました。\r\n(${dlParam.srcFile.getPath}\n${dlParam.dstFile.getPath})\r\n${dlParam.exception.getClass.getName} : ${dlParam.exception.getMessage}"
    val code = showRetryErrorMessage("ダウンロード", text, Seq("リトライ", "更新中止"))
    isShowDlRetryMsg = false
    code match {
      // Index 0 is the retry option; closing the dialog gives -1, which is treated like
      // cancelling.
      case 0 => fun()
      case _ =>
    }
  }

  /** 指定されたメッセージでリトライダイアログを表示します。 */
  def showRetryErrorMessage(title: String, text: String, opts: Seq[String]): Int = {
    val op = new JOptionPane(text)
    op.setMessageType(JOptionPane.ERROR_MESSAGE)
    op.setIcon(DialogIcon.error)
    op.setOptions(opts.toArray[AnyRef])
    val d = op.createDialog(null, title)
    d.setVisible(true)
    d.dispose()
    // getValue holds the chosen option string, or null when the dialog is closed without a choice,
    // which makes indexWhere return -1.
    opts.indexWhere(_ == op.getValue)
  }

  /** システムトレイに関連づいたアイコンを削除します。 */
  def removeIcons(): Unit = {
    if (tray == null) return
    tray.getTrayIcons.foreach(tray.remove)
  }
}
