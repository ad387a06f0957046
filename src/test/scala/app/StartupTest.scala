/*
 * Starts the app once through its main entry on a separate thread, with options, a proxy.setting,
 * old logs and a partial installer prepared in a fresh home. The tests then run in name order. a
 * covers the version check, cache clearing and a resumed, hash-checked download. b covers the
 * connection targets, proxy properties, plain-text settings files and log pruning. The version
 * check dialogs are found by walking Swing windows for buttons and option panes.
 */
package app

import java.nio.file.{Files, Path}

import org.junit.Assert._
import org.junit.runners.MethodSorters
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}

import app.AppDriver._
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.{CheckBox, Toast}

/**
 * 起動オプション (--develop --logfile --verurl) と proxy.setting を付けた一度の起動で、バージョンチェック(失敗のリトライ)、
 * キャッシュのクリアと取引中のダウンロード(途中からの続き・SHA-256 の確認)、ログファイル(ログイン時の日付またぎの作り直し)、
 * 平文の設定ファイル、接続先の書き換えまで。
 */
object StartupTest {
  var server: StandInServer = _
  var home: Path = _
  /**
   * The installer body the server serves; a compares the finished download against these 300000
   * bytes.
   */
  val installer: Array[Byte] = Array.tabulate[Byte](300000)(i => (i * 31 + i / 7).toByte)

  @BeforeClass def start(): Unit = {
    home = newHome()
    server = new StandInServer(Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000))).start()
    // Holds the installer back until a releases it, after the layout window is open.
    server.holdInstaller = true
    // 接続先は起動オプションでなく proxy.setting で代役に向ける。代役は localhost なのでプロキシを通らない
    Files.write(home.resolve("proxy.setting"), util.Json.marshal(Map("proxyHost" -> "proxy.invalid", "proxyPort" -> "3128",
      "pullurl" -> server.pullURL, "pushurl" -> server.pushURL, "wsockurl" -> server.wsURL, "idpurl" -> server.pullURL)).getBytes("UTF-8"))
    val log = Files.createDirectories(home.resolve("log"))
    // Six empty dated logs, so startup pruning can be checked: with today's file added, only five
    // remain.
    for (d <- 1 to 6) Files.write(log.resolve(f"202001$d%02d.log"), Array[Byte]())
    // 前回の起動で途中まで落としたインストーラー
    Files.write(Files.createDirectories(home.resolve("verup")).resolve("installer_2.15.0.tmp"), installer.take(100000))
    // main blocks, so it runs on its own thread while the tests drive the UI.
    new Thread(new Runnable {
      def run(): Unit = AppLauncher.main(Array("--develop", "--logfile", "--verurl", server.pullURL + "/verup"))
    }).start()
  }

  @AfterClass def stop(): Unit = server.stop()
}

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartupTest {
  import StartupTest.{home, installer, server}

  /**
   * Walks every showing window's component tree and returns the first JButton whose text matches
   * exactly.
   */
  private def button(text: String): Option[javax.swing.JButton] = {
    def walk(c: java.awt.Component): Seq[java.awt.Component] = c match {
      case p: java.awt.Container => p +: p.getComponents.toSeq.flatMap(walk)
      case x => Seq(x)
    }
    java.awt.Window.getWindows.toSeq.filter(_.isShowing).flatMap(walk).collectFirst { case b: javax.swing.JButton if b.getText == text => b }
  }
  /**
   * Looks only at the direct children of each showing dialog's content pane for an option pane
   * whose message starts with the text.
   */
  private def optionPane(message: String): Option[javax.swing.JOptionPane] =
    java.awt.Window.getWindows.toSeq.filter(_.isShowing).collect { case d: javax.swing.JDialog => d.getContentPane.getComponents.toSeq }.flatten
      .collectFirst { case o: javax.swing.JOptionPane if String.valueOf(o.getMessage).startsWith(message) => o }

  @Test def a_theNewVersionIsDownloadedDuringTradingResumedAndHashChecked(): Unit = {
    // 版の置き場がまだ答えられないときはリトライ・アプリ終了・無視を聞く。置いてからリトライ
    val retry = waitFor("バージョンチェックの失敗")(button("リトライ"))
    // The server offers the new version only now, so the retry finds it.
    server.installer = Some(("2.15.0", installer))
    onUI(retry.doClick())
    // キャッシュをクリアすると verup の中が空になり、知らせの後で同じ確認が出直す
    val clear = waitFor("新しいバージョンの確認")(button("<html><u>キャッシュをクリアする</u></html>"))
    onUI(clear.doClick())
    val cleared = waitFor("キャッシュクリアの知らせ")(optionPane("キャッシュをクリアしました"))
    // Clearing also removes the partial file, which is why it is written again before choosing to
    // download during trading.
    assertEquals(Nil, home.resolve("verup").toFile.list().toList)
    onUI(cleared.setValue(Integer.valueOf(javax.swing.JOptionPane.OK_OPTION)))
    val later = waitFor("新しいバージョンの確認(再表示)")(button("取引中にダウンロードし、あとでインストール"))
    // 前回の起動で途中まで落としたインストーラーを置き直す
    Files.write(home.resolve("verup").resolve("installer_2.15.0.tmp"), installer.take(100000))
    onUI(later.doClick())
    // 落とし終えて 5 秒後、開いている窓(初回のレイアウト選択)に知らせが出る。窓が開くまで代役は送り出しを待つ
    waitFor("レイアウト選択")(find('ok))
    server.holdInstaller = false
    val toast = waitFor("ダウンロード完了の知らせ", 60000)(all.collectFirst { case t: Toast if t.message.startsWith("新しいバージョンのダウンロードが完了しました") => t })
    assertArrayEquals(installer, Files.readAllBytes(home.resolve("verup").resolve("installer_2.15.0.exe")))
    // The download must have resumed with a range starting at byte 100000, matching the partial
    // file.
    assertTrue(server.verupRequests.toString, server.verupRequests.contains(("installer_2.15.0.exe", "bytes=100000-")))

    // 知らせを押すとインストールの確認。OK でハッシュを確かめ、合えばインストーラーを開く(Linux では開くアプリが無く失敗する)
    javax.swing.SwingUtilities.invokeLater(new Runnable { def run(): Unit = toast.tool.doClick(toast) })
    val ok = waitFor("インストールの確認")(button("     OK     "))
    onUI(ok.doClick())
    waitFor("確認が閉じる")(Some(()).filter(_ => button("     OK     ").isEmpty))
    Thread.sleep(1000)
    // A failed hash check would show the download page button; its absence after a second means
    // the hash matched.
    assertTrue("ハッシュの不一致", onUI(button("アプリのダウンロードページに移動")).isEmpty)
  }

  @Test def b_proxySettingDevelopAndLogfileTakeEffect(): Unit = {
    press(waitFor("レイアウト選択")(find('ok)))
    waitFor("ログイン画面")(find('inputId))
    val title = onUI(java.awt.Window.getWindows.collect { case f: javax.swing.JFrame if f.isShowing => f.getTitle }.mkString)
    for (s <- Seq(s"Pull接続先=${server.pullURL}", s"Push接続先=${server.pushURL}", s"WebSocket接続先=${server.wsURL}", s"IDP接続先=${server.pullURL}"))
      assertTrue(title, title.contains(s))
    assertEquals(Seq("proxy.invalid", "proxy.invalid", "3128", "3128"),
      Seq("http.proxyHost", "https.proxyHost", "http.proxyPort", "https.proxyPort").map(System.getProperty))

    // --logfile: 起動時に log の下の古いものは今日の分と合わせて 5 つまで
    val logDir = home.resolve("log")
    val today = util.Log.currentLogFileName
    // Of the six old logs plus today's, the two oldest were removed at startup.
    assertEquals(Seq("20200103", "20200104", "20200105", "20200106", today).map(_ + ".log"), logDir.toFile.list().sorted.toList)
    // ログインで日付をまたいだと見れば作り直す。書き込み中のファイルの日付を前日以前に戻し、古いものを足しておく
    val named = util.Log.getClass.getDeclaredFields.find(_.getName.endsWith("_currentLogFileName")).get
    named.setAccessible(true)
    named.set(util.Log, "20200108")
    for (d <- Seq("20200107", "20200108")) Files.write(logDir.resolve(d + ".log"), Array[Byte]())

    onUI(find('checkPw).get.asInstanceOf[CheckBox].isCheck = true)
    login("demo1", "pass1")
    press(waitFor("取引説明書の同意")(find('laterBtn)))
    tradeWindow
    // --develop: 暗号化した .mzd の横に平文の .txt (保存したパスワードも)
    val loginTxt = new String(Files.readAllBytes(home.resolve("login.txt")), "UTF-8")
    assertTrue(loginTxt, loginTxt.contains("pass1"))
    for (n <- Seq("layout", "systeminfo")) assertTrue(n, Files.exists(home.resolve(s"$n.txt")))

    // 今日のファイルに書き直し、5 つまで残す。開発用の出力もそこへ
    assertEquals(today, util.Log.currentLogFileName)
    val logs = logDir.toFile.list().sorted.toList
    assertEquals(Seq("20200105", "20200106", "20200107", "20200108", today).map(_ + ".log"), logs)
    val text = new String(Files.readAllBytes(logDir.resolve(logs.last)), "UTF-8")
    assertTrue(text.contains("[DEV]") && text.contains("version check URL") && text.contains("proxyHost=proxy.invalid"))
  }
}
