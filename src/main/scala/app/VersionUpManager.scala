/*
 * Checks a remote version list for the closest version newer than the running one and, if it lists
 * an installer, walks the user through getting and starting it. `start` drives the flow. It
 * fetches `ver.txt` and records the target version and hash, then asks how to download. From there
 * it either downloads in a modal progress dialog, queues a background download on `looper`, clears
 * the cache or opens a browser. Downloads go to a `.tmp` file that is renamed to `.exe` only when
 * complete. `checkHash` checks the SHA-256 before the installer is opened and the process exits
 * with status 2. `dlParam` and `isCanceled` are shared between the UI thread, the looper thread
 * and the tray-icon handlers. `dispose` must come last because it cancels downloads and nulls
 * `looper`.
 */
package app

import java.awt.event.{WindowAdapter, WindowEvent}
import java.awt.{Component, Desktop}
import java.io._
import java.net.{URI, URL}
import java.nio.file.Files
import java.security.{DigestInputStream, MessageDigest}
import java.text.NumberFormat
import java.util.Locale

import raptor.Web
import ui.{ProgressDialog, UI}
import util.{Config, FileUtil, Json, Log, Looper, Swing, VersionNo}

class VersionUpManager extends Log { // $COVERAGE-OFF$
  /**
   * Worker thread for background downloads; `dispose` sets it to null, so nothing may be queued on
   * it afterwards.
   */
  var looper: Looper = new Looper("VersionUpManager.Inner")
  looper.start()

  private val eventDispatcherForUi = new ui.EventDispatcher()
  /**
   * Registers a listener for the `'onDownload` or `'onError` events that a background download
   * dispatches when it finishes.
   */
  final def on(eventName : Symbol)(f : ui.Event => Unit) : ui.ListenerHandler = {
    eventDispatcherForUi.on(eventName, f)
  }

  /**
   * Download source, temp and final paths plus progress flags, written by the downloader and read
   * by tray handlers.
   */
  val dlParam = new VerupDownloadParam()
  /**
   * Polled by every download through its `isCanceled` callback; only `dispose` sets it.
   */
  var isCanceled = false

  /**
   * Stays null unless the chosen `ver.txt` entry has a "hash" key, and a null hash makes
   * `checkHash` pass.
   */
  private var targetVersionHash: String = _

  /**
   * True while the install prompt is open, so repeated tray clicks don't stack dialogs.
   */
  private var isShowDlMsg = false

  /**
   * Returns normally when there is no update, no installer entry, a background download was chosen
   * or the download failed. Otherwise it ends the process with exit code 2.
   */
  def start(parent: javax.swing.JFrame): Unit = {
    val myVer = Config.getVersion
    var targetVersionNo: VersionNo = null
    var targetFilesOpt = Option.empty[Map[String, String]]

    // バージョンチェック
    def checkVersion(): Int = {
      try {
        // 最新バージョン取得
        val verURL = Config.asString('versionURL, null)
        val url = new URL(verURL + "/ver.txt")
        dev(s"version check URL = $url")
        val receiveText = new String(Web.fileDownload(url), "UTF8")
        dev(s"receiveText = $receiveText")

        // 自分より新しい中で最も近いバージョンを選択
        val da = Json.unmarshal(receiveText).asInstanceOf[Map[String, Map[String, String]]]
        val upperData = da.map(x => VersionNo(x._1) -> x._2).toSeq.
          sortWith((a, b) => a._1 < b._1).dropWhile(x => !(myVer < x._1))
        if (upperData.nonEmpty) {
          targetVersionNo = upperData.head._1
          targetFilesOpt = Option(upperData.head._2)

          info(s"Found new version : ${upperData.head._1}")
          val hashOpt = upperData.head._2.get("hash")
          if (hashOpt.isDefined) {
            targetVersionHash = hashOpt.get
          }
        } else {
          // An empty map means "up to date", unlike None, which is only left after an unexpected
          // error.
          targetFilesOpt = Option(Map.empty[String, String])

          info("no new version")
        }
        2
      } catch {
        case ex1 : IOException =>
          // 最新VN取得の通信に失敗した場合
          val text = "バージョンチェックに失敗しました。通信環境をご確認の上再度操作をお試しください。\n(" + ex1.getMessage + ")\n"
          err(text, ex1)
          var code = 0
          UI.runOnUIAndWait({
            // The index of the pressed button (0 retry, 1 quit, 2 ignore) becomes the loop code;
            // closing the dialog gives -1, which ends the loop without quitting.
            code = showRetryErrorMessage(parent, "バージョンアップ", text, Seq("リトライ", "アプリ終了", "無視"))
          })
          code
        case ex1 : Throwable =>
          // 想定外エラー
          UI.runOnUIAndWait({
            AppLauncher.errMes(ex1, "バージョンアップ", "バージョンチェックに予期しない問題が発生しました。", hidePrg = false)
          })
          2
      }
    }
    var c = 0
    while (c == 0) c = checkVersion()

    if (c == 1) {
      dispose()
      UI.runOnUIAndWait(AppLauncher.hideProgress())
      sys.exit(2)
    }

    targetFilesOpt.foreach { x =>
      if (x.nonEmpty) {
        // インストーラーのパスとファイル名を準備
        x.find(_._1 == "installer.exe") match {
          case Some(installerTuple) =>
            val host = Config("versionURL")
            val srcFname = installerTuple._2
            dlParam.srcFile = new URL(host + srcFname)
            // The `.tmp` name holds a partial download and the `.exe` name a finished one, so an
            // existing `.exe` means a complete earlier download.
            val dstFname = "installer_" + targetVersionNo.toString + ".tmp"
            val finalFname = "installer_" + targetVersionNo.toString + ".exe"
            try {
              // インストーラーの保存先パスを取得
              dlParam.dstFile = FileUtil.getPathInFolder(FileUtil.verupDir, dstFname, isFile = false)
              dlParam.finalFile = FileUtil.getPathInFolder(FileUtil.verupDir, finalFname, isFile = false)
            } catch {
              case ex: Exception =>
                UI.runOnUIAndWait({
                  AppLauncher.errMes(ex, "バージョンアップ", "インストーラー保存ディレクトリの作成に失敗しました", hidePrg = false)
                })
                return
            }
            try {
              // Keeps just these two names, so a partial `.tmp` from an earlier run survives and
              // the resumable download can continue it.
              FileUtil.cleanupVerupDir(Set(dstFname, finalFname))
            } catch {
              case ex: Exception =>
                err("バージョンアップディレクトリのクリーンアップに失敗しました。", ex)
            }

            // A finished installer from an earlier run skips straight to the install prompt.
            if (Files.exists(dlParam.finalFile.toPath)) {
              UI.runOnUIAndWait({
                AppLauncher.hideProgress()
                kickInstaller()
              })
            }
            // Returns 1 to exit the app, 0 to return from `start` and keep running, and 2 to show
            // the dialog again; choice 0 exits only if `loadAndKick` opened the installer.
            def confirmDownload: Int = {
              var res = 0
              UI.runOnUIAndWait({
                res = showConfirmDownloadMessage(parent)
              })
              res match {
                case 0 =>
                  // 今すぐダウンロードフロー
                  if (loadAndKick(parent) == 0) {
                    1
                  } else {
                    0
                  }
                case 1 =>
                  // バックグラウンドダウンロードフロー
                  downloadBackground()
                  0
                case 2 =>
                  // キャッシュをクリアし確認画面を再表示するフロー
                  clearCache(showMsg = true)
                  2
                case 3 =>
                  // ブラウザでダウンロードフロー
                  UI.openBrowser(dlParam.srcFile.toURI)
                  1
                case _ =>
                  0
              }
            }
            var c = 2
            while (c == 2) c = confirmDownload
            if (c == 1) {
              dispose()
              UI.runOnUIAndWait(AppLauncher.hideProgress())
              sys.exit(2)
            }
          case None =>
          // 処理なし
        }
      }
    }
  }

  /**
   * Setting `isCanceled` first stops running download loops before the looper is torn down and the
   * tray icons removed.
   */
  def dispose(): Unit = {
    isCanceled = true
    looper.dispose()
    looper = null
    SystemTrayManager.removeIcons()
  }

  /**
   * Returns 0 after opening a verified installer and -1 on cancel, user abort or hash mismatch.
   * `loadOneTry` returns 0 to retry, 1 to stop and 100 on success; closing its error dialog gives
   * -1 and ends the loop.
   */
  def loadAndKick(parent: javax.swing.JFrame): Int = {
    info("今すぐインストール開始")
    // Groups digits for the progress text, e.g. 1234567 becomes "1,234,567".
    val snf = NumberFormat.getNumberInstance(Locale.JAPAN)
    def formatNumber(n: Long) : String = snf.format(n)
    def dlProgressText(s: String) : String = dlParam.dstFile.getName + " ... " + s
    val pDlg = new ProgressDialog
    pDlg.showWindow("新しいバージョンのダウンロード", parent)
    var isRetry = false
    var result = 0
    try {
      // ダウンロード1トライ分の処理
      def loadOneTry(): Int = {
        try {
          // リトライの場合、ダウンロードファイルが存在していれば削除
          if (isRetry && dlParam.dstFile.exists()) {
            dlParam.dstFile.delete()
          }
          UI.runOnUIAndWait({
            pDlg.progress(0, 1, dlProgressText("ダウンロード開始"))
          })
          Web.downloadFileWithResume(dlParam.srcFile, dlParam.dstFile, (total, readed) => {
            pDlg.runOnUI({
              // A negative total is shown without the " / total" part.
              pDlg.progress(readed.toInt, total.toInt, dlProgressText(formatNumber(readed) + (if (total < 0) "" else " / " + formatNumber(total)) + " byte"))
            })
          }, isCanceled = () => isCanceled)
          if (!isCanceled) {
            // The rename is what marks the download complete; a canceled download stays under the
            // `.tmp` name.
            dlParam.dstFile.renameTo(dlParam.finalFile)
            pDlg.doOnUI({
              pDlg.progress(1, 1, dlProgressText("ダウンロード完了"))
            })
            100
          } else {
            1
          }
        } catch {
          case ex1: Exception =>
            val text = "ダウンロード中にエラーが発生しました。\n(" + dlParam.dstFile.getPath + "\n" + dlParam.srcFile.getPath + ")\n" + ex1.getClass.getName + " : " + ex1.getMessage
            err(text, ex1)
            var code = 0
            UI.runOnUIAndWait({
              code = showRetryErrorMessage(pDlg.dlg, "ダウンロード", text, Seq("リトライ", "更新中止"))
              isRetry = code == 0
            })
            code
        }
      }
      var c = 0
      while (c == 0) c = loadOneTry()
      if (c == 100) {
        if (checkHash()) {
          Desktop.getDesktop.open(dlParam.finalFile)
          result = 0
        } else {
          showHashErrorDialog()
          result = -1
        }
      } else {
        result = -1
      }
      result
    } finally {
      pDlg.hideWindow()
      info(s"今すぐインストール終了 isRetry=$isRetry isCanceled=$isCanceled result=$result")
    }
  }

  /**
   * Adds the tray icon before queuing the first try so its handlers exist while downloading. A
   * click retries after an error, prompts to install once finished and does nothing in between.
   */
  def downloadBackground(): Unit = {
    def dlPercentText(s: String) : String = "ダウンロード中..." + s + "%"
    UI.runOnUIAndWait({
      SystemTrayManager.addDlIcon(() => {
        // クリック時処理
        if (dlParam.isError) {
          UI.runOnUI(AppLauncher.kickDownloadRetry())
        } else if (dlParam.isFinalized) {
          UI.runOnUI(kickInstaller())
        }
      }, () => {
        // マウス移動時処理
        if (!dlParam.isError && !dlParam.isFinalized) {
          // Hovering shows the current percent only while the download is still running.
          UI.runOnUI(SystemTrayManager.setDlToolTip(dlPercentText(dlParam.percent.toString)))
        }
      })
    })
    downloadBackgroundOneTry(isRetry = false)
  }

  /**
   * Queued on `looper`, so the caller returns at once. The flags are reset first so tray handlers
   * don't act on a previous try's result.
   */
  def downloadBackgroundOneTry(isRetry: Boolean): Unit = {
    val appTitle = Config.asString('appTitle, "")
    looper.run({
      info("バックグラウンドでダウンロード開始")
      dlParam.percent = 0
      dlParam.isFinalized = false
      dlParam.isError = false
      try {
        if (isRetry && dlParam.dstFile.exists()) {
          dlParam.dstFile.delete()
        }
        UI.runOnUIAndWait({
          SystemTrayManager.setDlToolTip("ダウンロード開始")
        })
        Web.downloadFileWithResume(dlParam.srcFile, dlParam.dstFile, (total, readed) => {
          // Integer percent, e.g. 250 of 1000 bytes gives 25; with an unknown or zero total it
          // stays at 0.
          if (total > 0) dlParam.percent = 100 * readed / total
        }, isCanceled = () => isCanceled)
        if (!isCanceled) {
          dlParam.dstFile.renameTo(dlParam.finalFile)
          // Set before the delayed notice, so a tray click already launches the installer before
          // the balloon appears.
          dlParam.isFinalized = true
          // After 5000 ms the tooltip and balloon are updated and `'onDownload` goes to listeners
          // added through `on`.
          UI.delay(5000, UI.runOnUI({
            SystemTrayManager.setDlToolTip("ダウンロード完了")
            SystemTrayManager.showDlBalloon(appTitle + " : バージョンアップ", "ダウンロード完了")
            eventDispatcherForUi.dispatch(new ui.Event('onDownload, null, null))
          }))
        }
      } catch {
        case ex1: Exception =>
          // The error flag and exception are kept in `dlParam` for the tray click's retry path;
          // listeners get `'onError`.
          dlParam.isError = true
          dlParam.exception = ex1
          val text = "バックグラウンドでダウンロード中にエラーが発生しました。\n(" + dlParam.srcFile.getPath + "\n" + dlParam.dstFile.getPath + ")\n" + ex1.getClass.getName + " : " + ex1.getMessage
          err(text, ex1)
          UI.delay(5000, UI.runOnUI({
            SystemTrayManager.setDlToolTip("ダウンロード中にエラーが発生しました")
            SystemTrayManager.showDlBalloon(appTitle + " : バージョンアップ", "ダウンロード中にエラーが発生しました")
            eventDispatcherForUi.dispatch(new ui.Event('onError, null, null))
          }))
      } finally {
        info(s"バックグラウンドでダウンロード終了 isRetry=$isRetry isCanceled=$isCanceled")
      }
    })
  }

  /**
   * An empty keep-set removes everything in the version-up folder, partial downloads included; a
   * failure is reported in a dialog, not thrown.
   */
  def clearCache(showMsg : Boolean): Unit = {
    try {
      FileUtil.cleanupVerupDir(Set.empty)
      info("キャッシュのクリア成功")
      if (showMsg) {
        javax.swing.JOptionPane.showMessageDialog(null, "キャッシュをクリアしました。\nダウンロード及びインストールを行ってください。", "バージョンアップ", 1, DialogIcon.information)
      }
    } catch {
      case ex1: Exception =>
        // キャッシュクリアに失敗した場合
        AppLauncher.errMes(ex1, "バージョンアップ", "キャッシュのクリアに失敗しました。", hidePrg = false)
    }
  }

  /**
   * Returns 0 for download now, 1 for background, 2 for clear cache and 3 for browser. The modal
   * `setVisible` blocks until a handler hides it, and closing the window also counts as 1.
   */
  def showConfirmDownloadMessage(parent : javax.swing.JFrame): Int = {
    var result = 1

    val btn1 = new javax.swing.JButton("今すぐダウンロード＆インストール")
    val btn2 = new javax.swing.JButton("取引中にダウンロードし、あとでインストール")
    val btnBase = Swing.createFlow(btn1, btn2)
    val honbun = Swing.makeLabelText("新しいバージョンが見つかりました。\nダウンロード及びインストールする必要があります。")

    val link1 = new Swing.JLinkButton("キャッシュをクリアする")
    val link2 = new Swing.JLinkButton("ブラウザでダウンロードする")
    val cautionBar = new Swing.GridBagPanel
    cautionBar.add(Swing.makeLabelText("※この画面を✕ボタンで閉じると「取引中にダウンロードし、あとでインストール」となります\n※ダウンロードがうまくいかない方は下記の方法をお試しください"), 0, 0, 1, 1)
    cautionBar.add(Swing.createFlow(link1, link2), 0, 1, 1, 1)

    val base = new Swing.GridBagPanel
    base.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10))
    base.add(new javax.swing.JLabel(DialogIcon.information), 0, 0, 1, 1, new java.awt.Insets(0, 0, 0, 10))
    base.add(honbun, 1, 0, 1, 1)
    base.add(btnBase, 1, 1, 1, 1, new java.awt.Insets(10, 0, 10, 0))
    base.add(cautionBar, 1, 2, 1, 1, new java.awt.Insets(10, 0, 0, 0))

    val dlg = new javax.swing.JDialog(parent)
    dlg.setModal(true)
    dlg.setTitle("ダウンロード")
    dlg.setContentPane(base)
    dlg.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)
    dlg.setResizable(false)
    dlg.pack()
    dlg.setLocationRelativeTo(parent)
    dlg.getRootPane.setDefaultButton(btn1)
    dlg.addWindowListener(new WindowAdapter() {
      override def windowClosing(e: WindowEvent): Unit = {
        result = 1
        dlg.setVisible(false)
      }
    })
    btn1.addActionListener(Swing.action(() => {
      result = 0
      dlg.setVisible(false)
    }))
    btn2.addActionListener(Swing.action(() => {
      result = 1
      dlg.setVisible(false)
    }))
    link1.addActionListener(Swing.action(() => {
      result = 2
      dlg.setVisible(false)
    }))
    link2.addActionListener(Swing.action(() => {
      result = 3
      dlg.setVisible(false)
    }))
    dlg.setVisible(true)
    dlg.dispose()

    result
  }

  // リトライ・エラーメッセージ表示
  def showRetryErrorMessage(parent : Component, title: String, text: String, opts: Seq[String]): Int = {
    val op = new javax.swing.JOptionPane(text)
    op.setMessageType(javax.swing.JOptionPane.ERROR_MESSAGE)
    op.setIcon(DialogIcon.error)
    op.setOptions(opts.toArray)
    val d = op.createDialog(parent, title)
    d.setVisible(true)
    d.dispose()
    opts.indexWhere(_ == op.getValue)
  }

  /**
   * Called from `start` and from tray clicks; the flag makes a second call a no-op while the modal
   * prompt is open.
   */
  def kickInstaller(): Unit = {
    // 多重ポップアップ抑止
    if (isShowDlMsg) {
      return
    }
    isShowDlMsg = true

    var result = 0

    val btn1 = new javax.swing.JButton("     OK     ")
    val btnBase = Swing.createFlow(btn1)
    val honbun = Swing.makeLabelText("新しいバージョンのダウンロードが完了しました。\nインストールを開始します。")

    val link1 = new Swing.JLinkButton("再度ダウンロードする")
    val cautionBar = new Swing.GridBagPanel
    cautionBar.add(Swing.makeLabelText("※インストーラーが起動しない方は下記の方法をお試しください"), 0, 0, 1, 1)
    cautionBar.add(Swing.createFlow(link1), 0, 1, 1, 1)

    val base = new Swing.GridBagPanel
    base.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10))
    base.add(new javax.swing.JLabel(DialogIcon.information), 0, 0, 1, 1, new java.awt.Insets(0, 0, 0, 10))
    base.add(honbun, 1, 0, 1, 1)
    base.add(btnBase, 1, 1, 1, 1, new java.awt.Insets(10, 0, 10, 0))
    base.add(cautionBar, 1, 2, 1, 1, new java.awt.Insets(10, 0, 0, 0))

    val dlg = new javax.swing.JDialog
    dlg.setModal(true)
    dlg.setTitle("バージョンアップ")
    dlg.setContentPane(base)
    dlg.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)
    dlg.setResizable(false)
    dlg.pack()
    dlg.setLocationRelativeTo(null)
    dlg.getRootPane.setDefaultButton(btn1)
    dlg.addWindowListener(new WindowAdapter() {
      override def windowClosing(e: WindowEvent): Unit = {
        dlg.setVisible(false)
      }
    })
    btn1.addActionListener(Swing.action(() => {
      dlg.setVisible(false)
    }))
    link1.addActionListener(Swing.action(() => {
      result = 1
      dlg.setVisible(false)
    }))
    // Blocks until OK, the close box or the re-download link hides the dialog; only the link sets
    // `result` to 1.
    dlg.setVisible(true)

    isShowDlMsg = false

    result match {
      case 1 =>
        // 再度ダウンロード
        val text = "キャッシュをクリアしました。\nアプリを再起動すると再度ダウンロードします。"
        javax.swing.JOptionPane.showMessageDialog(null, text, "バージョンアップ", 1, DialogIcon.information)
        // With the `.exe` removed, the next launch finds no finished installer and downloads
        // again.
        clearCache(showMsg = false)
        dispose()
        sys.exit(2)
      case _ =>
        // インストーラーを起動
        dispose()
        // A hash mismatch skips opening the installer and shows the error dialog instead.
        if (checkHash()) {
          Desktop.getDesktop.open(dlParam.finalFile)
          sys.exit(2)
        } else {
          showHashErrorDialog()
        }
    }
  }

  /**
   * Reads the whole file byte by byte through the digest and compares lowercase hex with the
   * expected value. "%02x" formats a negative byte as unsigned, e.g. -1 becomes "ff". Any read
   * error counts as a mismatch.
   */
  private def checkHash(): Boolean = {
    if (targetVersionHash == null) {
      return true
    }
    try {
      val md = MessageDigest.getInstance("SHA-256")
      val dis = new DigestInputStream(new BufferedInputStream(new FileInputStream(dlParam.finalFile)), md)
      while(dis.read() != -1) {}
      val bytes = md.digest()
      dis.close()
      val sb = new StringBuilder
      for (b <- bytes) {
        sb.append("%02x".format(b))
      }
      val localHash = sb.toString()
      localHash == targetVersionHash
    } catch {
      case ex1: Exception =>
        val text = s"インストーラーのハッシュ値のチェック中にエラーが発生しました。\n(${dlParam.finalFile.getPath})\n${ex1.getClass.getName} : ${ex1.getMessage}"
        err(text, ex1)
        false
    }
  }

  /**
   * Modal and has no button that just closes it: both the close box and the download-page link end
   * the process with exit code 2.
   */
  private def showHashErrorDialog(): Unit = {
    val appName = Config.asString('appTitle, "")
    val topText = Swing.makeLabelText(s"インストールを開始しましたが、実行したインストーラーが破損している可能性があります。\nホームページより再度${appName}をダウンロードしてください。")
    val link1 = new Swing.JLinkButton("アプリのダウンロードページに移動")
    val tel = Config.asString('companyTel, "")
    val mail = Config.asString('companyMail, "")
    val bottomText = Swing.makeLabelText("事象が解決しない場合は、下記までお問合せください。\nTEL：" + tel + "\nメール：" + mail)

    val panel = new Swing.GridBagPanel
    panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10))
    panel.add(new javax.swing.JLabel(DialogIcon.error), 0, 0, 1, 1, new java.awt.Insets(0, 0, 0, 10))
    panel.add(topText, 1, 0, 1, 1)
    panel.add(link1, 1, 2, 1, 1, new java.awt.Insets(10, 0, 10, 0))
    panel.add(bottomText, 1, 3, 1, 1)

    val dlg = new javax.swing.JDialog
    dlg.setModal(true)
    dlg.setTitle("バージョンアップ")
    dlg.setContentPane(panel)
    dlg.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)
    dlg.setResizable(false)
    dlg.pack()
    dlg.setLocationRelativeTo(null)
    dlg.addWindowListener(new WindowAdapter() {
      override def windowClosing(e: WindowEvent): Unit = {
        sys.exit(2)
      }
    })

    link1.addActionListener(Swing.action(() => {
      val downloadUrl = Config.asString('downloadUrl, "")
      UI.openBrowser(new URI(downloadUrl))
      sys.exit(2)
    }))
    dlg.setVisible(true)
  }
// $COVERAGE-ON$
}

/**
 * Mutable state shared between the UI thread, the looper thread and tray handlers. `percent` runs
 * 0–100, `isFinalized` turns true after the rename and `isError` after a failed background try.
 */
class VerupDownloadParam {
  var srcFile: URL = _
  var dstFile: File = _
  var finalFile: File = _
  var percent: Long = 0
  var isFinalized: Boolean = false
  var isError: Boolean = false
  var exception: Exception = _
}
