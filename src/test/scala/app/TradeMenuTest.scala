/*
 * Drives the trading screen through AppDriver the way a user would. The companion object starts a
 * StandInServer once, launches AppLauncher on its own thread and logs in; the test class then
 * presses each menu bar, header and account-open item in turn. Every press goes through check,
 * which snapshots the open contents, dialogs and toasts, waits for the expected new one, closes it
 * again, and scans only the log text written since the press for error lines. All tests share one
 * running application, so each check must leave no window, dialog or toast behind, and one queue
 * collects throwables from every thread.
 */
package app

import java.nio.file.{Files, Paths}

import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

import desktop.{ContentCon, WindowCon}
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.{Compo, DialogBox, Event, SimpleDialogBox, TextInput, Toast}
import util.{Config, Log}

/**
 * 取引画面のメニューバーとヘッダーの項目を人と同じく押して、それぞれの画面・ダイアログ・リンクが
 * 開くこと、ログに例外が出ないことを見る (取引サーバーの代役に向けて一度だけ起動する)。
 */
object TradeMenuTest {
  import AppDriver._
  /**
   * The expected outcome of one press; check matches on the case to decide what to wait for and
   * which log lines it tolerates.
   */
  sealed trait Opens
  /** その種別のウィンドウ (中身が作られたもの) */
  case class Win(kind: String) extends Opens
  /** その題名のダイアログ */
  case class Dlg(title: String) extends Opens
  /** exurl_〇〇 の URL をブラウザで開く */
  case class Link(key: String) extends Opens
  /** その文のトースト */
  case class Msg(text: String) extends Opens
  /** 初版に画面もリンクも無い: 例外が出ないことだけを見る */
  case object NoWindow extends Opens

  private var server: StandInServer = _
  /**
   * Set in start and used as user.home; logText builds the log file path under it.
   */
  private var home: String = _
  /**
   * Filled by the default uncaught handler from any thread and never cleared, so once a throwable
   * is recorded the last assertion of every later check fails as well.
   */
  private val uncaught = new java.util.concurrent.ConcurrentLinkedQueue[Throwable]

  /** ここまでのログ (ファイル) */
  def logText: String = {
    // Rereads the whole log file on each call; check takes its length before pressing so that only
    // later text is examined.
    val f = Paths.get(home, Config.asString('appHome, null), "log", Log.currentLogFileName + ".log")
    new String(Files.readAllBytes(f), "UTF-8")
  }

  /**
   * The trading window found after login; the test class reads its tool, desktops and app
   * settings.
   */
  var trade: TradeWindow = _

  @BeforeClass def start(): Unit = {
    // A fresh temporary home keeps this run's settings and log files apart from the real user's
    // home.
    home = Files.createTempDirectory("home").toString
    System.setProperty("user.home", home)
    System.setProperty("raptor.isDEV", "true")
    // 新規口座開設ボタンと CFD 口座開設バナーのリンク先 (この版の設定には無い表示用の設定)
    Config.add(Map("kozaKaisetsuURL" -> "http://localhost/koza", "exurl_cfdKozaKaisetsu" -> "http://localhost/cfdkoza"))
    // Installed before launch so that throwables from threads other than the test thread also
    // reach the queue.
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler {
      // 音の再生の失敗 (xvfb の下には音を出す装置が無い) はメニューの試験では見ない
      def uncaughtException(t: Thread, e: Throwable): Unit = {
        e.printStackTrace()
        // A throwable is kept only if none of its frames has a class name starting with "sound.";
        // it is printed either way.
        if (!e.getStackTrace.exists(_.getClassName.startsWith("sound."))) uncaught.add(e)
      }
    })
    server = new StandInServer(
      Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000)),
      tickMillis = 250).start()
    // The three URL options point the client at the server just started.
    val args = Array("--no-vercheck", "--logfile", "--develop",
      "--pullurl", server.pullURL, "--pushurl", server.pushURL, "--wsockurl", server.wsURL)
    // main runs on a separate thread so that start can go on to drive the login while the app is
    // still starting up.
    new Thread(new Runnable { def run(): Unit = AppLauncher.main(args) }).start()
    // 起動とログインはこの試験の対象ではないので、押したのと同じ 'click を送って進める
    firstLogin("demo1", "pass1")
    // The menu bar existing is taken as the sign that the trading screen is shown.
    waitFor("取引画面")(find('menuBar))
    trade = tradeWindow
  }

  @AfterClass def stop(): Unit = {
    // Blanks the two settings added in start so they don't carry over to other tests in the same
    // JVM.
    Config.add(Map("kozaKaisetsuURL" -> "", "exurl_cfdKozaKaisetsu" -> ""))
    if (server != null) server.stop()
  }
}

class TradeMenuTest {
  import AppDriver._
  import TradeMenuTest._

  private def tool = trade.tool
  /**
   * Every content container on every desktop; comparing with this set tells newly opened screens
   * from ones already open before a press.
   */
  private def contentCons: Seq[ContentCon] = trade.desktopManager.getDesktops().flatMap(_.getContents)
  // ダイアログは自分の窓に出るので、見えている窓すべての層を見る
  private def layer[T](cls: Class[T]): Seq[T] = panels.flatMap(_.tool.bs.children).filter(cls.isInstance).map(cls.cast)

  /** 押して、expected が開くのを確かめてから閉じる */
  private def check(id: Symbol, expected: Opens)(press: => Unit): Unit = {
    // The snapshot is taken on the UI thread; anything not in these sets afterwards counts as
    // opened by the press.
    val (cons0, dlgs0, toasts0) = onUI((contentCons.toSet, layer(classOf[DialogBox]).toSet, layer(classOf[Toast]).toSet))
    // Log length before the press; errors are looked for only in text after this offset.
    val log0 = logText.length
    press
    expected match {
      case Win(kind) =>
        val con = waitFor(s"${id.name} の画面 $kind") {
          // Requiring content != null waits until the window's content is built, not just its
          // container.
          contentCons.find(c => !cons0.contains(c) && c.kind == kind && c.content != null)
        }
        // 履歴の画面は最初の読み込みが届くのを待ってから閉じる: 閉じた後に届くと、結果が tool の無い中身に触れてエラーを残すため
        // (入出金は合計が出るまで、他は少し待つ)
        con.content match {
          case _: contents.MoneyInOut => waitFor("入出金の合計")(compos(con.content).find(c => textOf(c).contains("合計")))
          case _: contents.HistoryContent => Thread.sleep(1000)
          case _ =>
        }
        // Finds the window whose sections hold the new container and closes it as its title bar
        // would; get fails the test if no window holds it.
        closeWindow(onUI(trade.desktopManager.getDesktops().flatMap(_.windowList).find(_.sectionIterator.exists(_.getContentCons.contains(con))).get))
      case Dlg(title) =>
        val box = waitFor(s"${id.name} のダイアログ $title") {
          layer(classOf[SimpleDialogBox]).find(b => !dlgs0.contains(b) && b.title == title)
        }
        // Closes through the dialog's own close button, so confirmation dialogs such as import,
        // logout and initial setting are dismissed without being accepted.
        onUI(box.closeBtn.fireEvent(new Event('click, box.closeBtn, null)))
      case Msg(text) =>
        // The toast is only awaited here; the sweep after the match closes it.
        waitFor(s"${id.name} のトースト $text")(layer(classOf[Toast]).find(t => !toasts0.contains(t) && t.message == text))
      case Link(key) =>
        // A link opens nothing to wait for, so a short pause gives any wrongly opened screen time
        // to appear before the content set is compared with the snapshot.
        Thread.sleep(300)
        onUI(assertEquals(s"${id.name} は画面を開かない", cons0, contentCons.toSet))
      case NoWindow =>
        // Nothing to wait for; the pause gives any error time to reach the log before it is read.
        Thread.sleep(300)
    }
    // Closes every toast so none stays on screen into the next check.
    onUI(layer(classOf[Toast]).foreach(_.close()))
    // 開いたまま残ったウィンドウ (初版に無い画面の空のウィンドウなど) も閉じる
    onUI(trade.desktopManager.getDesktops().flatMap(_.windowList)
      .filter { w => val cs = w.sectionIterator.flatMap(_.getContentCons).toList; cs.nonEmpty && cs.forall(c => !cons0.contains(c)) })
      .foreach(closeWindow)
    // Only text written during this check; e.g. a length of 5000 before and 5200 now leaves 200
    // characters to scan.
    val log = logText.substring(log0)
    // A line counts as an error if it contains "[ERROR]" or the text 未処理のメニュー.
    val errors = log.split("\n").filter(l => l.contains("[ERROR]") || l.contains("未処理のメニュー"))
    expected match {
      case Link(key) =>
        // ブラウザの無い xvfb では開けなかった旨だけが出てよい (開こうとした URL が設定のもの)
        errors.foreach(l => assertTrue(s"${id.name}: $l", l.contains(s"openBrowser ${Config.asString(Symbol(key), "?")}")))
      case _ =>
        // Every other case allows no error lines at all; the failure message also carries the
        // whole new log.
        assertTrue(s"${id.name}: ${errors.mkString("\n")}\n$log", errors.isEmpty)
    }
    // Checked after every press, so a throwable from any thread fails the check during which it
    // arrived and all later ones.
    assertTrue(s"${id.name}: ${uncaught.toArray.mkString("\n")}", uncaught.isEmpty)
  }

  /** タイトルバーの閉じるボタンと同じく閉じる */
  private def closeWindow(w: WindowCon): Unit = onUI(Option(w.mdiwin)) match {
    case Some(m) => clickOnce(onUI(compos(m.titleBar).find(_.id == 'close).get))
    case None => onUI(w.removeMe())
  }

  /**
   * Each entry is menu button id, popup item id and expected outcome. Entries run in this order
   * against one app: openLatestWindow expects money because cashFlowCancel's money window was the
   * last one closed before it.
   */
  private val menuBarItems: Seq[(Symbol, Symbol, Opens)] = Seq(
    ('orderMenu, 'sell, Win("openorder")),
    ('orderMenu, 'buy, Win("openorder")),
    ('orderMenu, 'quickorder, Win("quickorder")),
    ('orderMenu, 'kessai, Win("position")),
    ('orderMenu, 'customorder, Win("customorder")),
    ('orderMenu, 'allkessai, Win("allkessai")),
    ('orderMenu, 'ikkatsuorder, Win("ikkatsuorder")),
    ('orderMenu, 'repeattimeorder, Win("repeattimeorder")),
    ('orderMenu, 'swaptransfer, Win("swaptransfer")),
    ('rateMenu, 'rate, Win("ratelist")),
    ('chartMenu, 'chart, Win("chart")),
    ('infoMenu, 'orderlist, Win("orderlist")),
    ('infoMenu, 'position, Win("position")),
    ('infoMenu, 'orderhis, Win("orderhis")),
    ('infoMenu, 'yakujyohis, Win("yakujyohis")),
    ('infoMenu, 'money, Win("money")),
    ('infoMenu, 'dailycontract, Win("dailycontract")),
    ('infoMenu, 'economiccalendar, Win("economiccalendar")),
    ('infoMenu, 'swap, Win("swap")),
    ('infoMenu, 'torihiki, Win("torihiki")),
    ('infoMenu, 'news, Win("news")),
    ('infoMenu, 'marginstatus, Win("marginstatus")),
    ('infoMenu, 'marketnavi, Link("exurl_marketnavi")),
    ('infoMenu, 'fxi24HighInterestCurrency, Link("exurl_fxi24HighInterestCurrency")),
    ('infoMenu, 'globalmarket, Link("exurl_globalmarket")),
    ('profitLossMenu, 'profitperiod, Win("profitperiod")),
    ('profitLossMenu, 'profitmonthly, Win("profitmonthly")),
    ('profitLossMenu, 'tradecalendar, Win("tradecalendar")),
    ('otherMenu, 'alert, Win("alert")),
    ('otherMenu, 'comment, Win("comment")),
    ('otherMenu, 'log, Win("log")),
    ('otherMenu, 'clock, Win("clock")),
    ('otherMenu, 'loginHistory, Win("loginHistory")),
    // 初版に画面もリンクも無いもの
    ('otherMenu, 'report, NoWindow),
    ('otherMenu, 'bankaccount, Msg("この画面は現在ご利用いただけません")),
    ('otherMenu, 'mynumber, Msg("この画面は現在ご利用いただけません")),
    ('moneyInOutMenu, 'quickIn, NoWindow),
    ('moneyInOutMenu, 'payOut, NoWindow),
    ('moneyInOutMenu, 'realtimeOut, NoWindow),
    ('moneyInOutMenu, 'fxAmountTransfer, Link("exurl_fxAmountTransfer")),
    ('moneyInOutMenu, 'cashFlowHelp, Link("exurl_cashFlowHelp")),
    // 最後に閉じたウィンドウ (次の openLatestWindow で開き直す)
    ('moneyInOutMenu, 'cashFlowCancel, Win("money")),
    ('windowMenu, 'addNewWindowWithTemplate, Dlg("テンプレートの適用")),
    ('windowMenu, 'openLatestWindow, Win("money")),
    ('windowMenu, 'arrangeWindow, NoWindow),
    ('windowMenu, 'windowManage, Dlg("ウィンドウの管理"))
  )
  /** 既定の設定ではメニューに出ない項目: メニューバーが出すのと同じ 'menuBar で送る */
  private val hiddenMenuBarItems: Seq[(Symbol, Opens)] = Seq(
    ('analyzemousepos, Win("analyzemousepos")),
    ('consentstatus, Msg("この画面は現在ご利用いただけません")),
    ('amountTransfer, NoWindow)
  )

  /**
   * Every item the setting popup shows must have an entry here (everyHeaderItemOpensItsWindow
   * asserts this); entries the popup doesn't show are skipped.
   */
  private val settingMenuItems: Seq[(Symbol, Opens)] = Seq(
    'menuOpt -> Dlg("詳細オプションの設定"),
    'menuMyCp -> Dlg("My通貨設定"),
    'menuDesign -> Dlg("デザインの設定"),
    'menuCP -> Dlg("通貨ペア毎の各種初期値設定"),
    'soundSetting -> Dlg("サウンド設定"),
    'menuTrendLineDisplay -> Dlg("トレンドライン表示設定"),
    'accountInfoDisplay -> Dlg("口座情報表示設定"),
    'menuTarget -> Msg("この設定画面は現在ご利用いただけません"),
    'menuMail -> Dlg("通知メール設定"),
    'securePwReg -> Dlg("暗証番号登録"),
    'securePwChg -> Dlg("暗証番号変更"),
    'securePwSave -> Dlg("暗証番号保存設定変更"),
    'securePwMfa -> Dlg("セキュリティ設定"),
    'loginSetting -> Dlg("ログイン設定"),
    'menuServer -> Dlg("サーバー保存設定"),
    'menuSave -> Msg("全体設定を保存しました"),
    'menuInitSetting -> Dlg("確認")
  )

  /** 開いているメニュー (popup) の中の項目 */
  private def popupItem(id: Symbol): Option[Compo] =
    // Only enabled, attached items match, so waitFor keeps polling until the popup has really put
    // the item in place.
    layer(classOf[ui.Popup]).flatMap(p => compos(p)).find(c => c.id == id && c.isEnabled && c.isAttached())
  /** ヘッダーのボタンを押したのと同じ 'press (メニューはこれで開く) */
  private def pressDown(id: Symbol): Unit = { val b = waitFor(id.name)(find(id)); onUI(b.fireEvent(new Event('press, b, null))) }

  /**
   * Opens each item's menu with 'press and clicks the item, then sends the hidden ids straight to
   * the menu bar as a 'menuBar event carrying the id.
   */
  @Test def everyMenuBarItemOpensItsWindow(): Unit = {
    for ((menu, id, expected) <- menuBarItems) {
      check(id, expected) {
        // メニューバーのボタンを押したのと同じ 'press で開き、項目は 'click で押す
        val m = waitFor(s"メニュー ${menu.name}")(find(menu))
        onUI(m.fireEvent(new Event('press, m, null)))
        press(waitFor(s"${menu.name} の ${id.name}")(popupItem(id)))
      }
    }
    val bar = onUI(find('menuBar).get)
    for ((id, expected) <- hiddenMenuBarItems) check(id, expected)(onUI(bar.fireEvent(new Event('menuBar, bar, id))))
  }

  /**
   * Covers the info popup, the manual and Q&A links, the setting popup and its scale submenu,
   * settings export and import, notices and logout.
   */
  @Test def everyHeaderItemOpensItsWindow(): Unit = {
    val info = Seq(
      'exurl_service -> Link("exurl_service"),
      'exurl_losscuttool -> Link("exurl_losscuttool"),
      'exurl_swapsimulation -> Link("exurl_swapsimulation"),
      'exurl_homepage -> Link("exurl_homepage"),
      'exurl_about -> Dlg(s"${Config("appTitle")}について"),
      'exurl_license -> Dlg("ライセンス"))
    for ((id, expected) <- info) check(id, expected) {
      pressDown('infoBtn)
      press(waitFor(id.name)(popupItem(id)))
    }
    check('exurl_manual, Link("exurl_manual"))(press(find('exurl_manual).get))
    check('exurl_qanda, Link("exurl_qanda"))(press(find('exurl_qanda).get))

    // 設定メニュー: 出ている項目はどれも表にあり、押すとその画面が開く
    pressDown('settingBtn)
    // Collects the ids of all menu items the setting popup shows, then closes the popup before any
    // check runs.
    val shown = onUI(layer(classOf[ui.Popup]).flatMap(p => compos(p)).collect { case m: ui.MenuItem if m.id != null => m.id }.toSet)
    onUI(find('header).get.asInstanceOf[TradeHeader].hidePopup())
    // Fails if the popup shows an id missing from settingMenuItems, apart from the submenu and the
    // export and import items checked separately below.
    assertEquals(Set.empty, shown -- settingMenuItems.map(_._1) -- Set('subMenu, 'menuExport, 'menuImport))
    for ((id, expected) <- settingMenuItems if shown(id)) check(id, expected) {
      pressDown('settingBtn)
      press(waitFor(id.name)(popupItem(id)))
    }
    // 表示倍率
    for ((id, scale) <- Seq('magni110 -> 1.1, 'magni100 -> 1.0)) {
      check(id, NoWindow) {
        pressDown('settingBtn)
        // 表示倍率は重ねると開く (押すと設定メニューごと閉じる)
        val sub = waitFor("表示倍率")(find('subMenu))
        onUI(sub.asInstanceOf[ui.SubMenuItem].openSubMenu())
        press(waitFor(id.name)(popupItem(id)))
      }
      // 110% runs first and 100% last, so the scale is back to 1.0 for later checks; e.g. after
      // magni110 it must read 1.1 within 0.0001.
      assertEquals(scale, onUI(tool.swing.scale), 0.0001)
    }
    // 全体設定のエクスポートとインポート (インポートは確認で止める)
    val file = Files.createTempDirectory("export").resolve("settings.mzd").toFile
    check('menuExport, Msg("全体設定をエクスポートしました")) {
      pressDown('settingBtn)
      // Pressed with pressLater, after which choose supplies file to the file chooser the item
      // opens.
      pressLater(waitFor("menuExport")(popupItem('menuExport)))
      choose(file)
    }
    // The export must have written a non-empty file, which the import below reads.
    assertTrue(file.length > 0)
    // Import is followed only as far as its 確認 dialog, which check closes with the close button,
    // so the import is never confirmed.
    check('menuImport, Dlg("確認")) {
      pressDown('settingBtn)
      pressLater(waitFor("menuImport")(popupItem('menuImport)))
      choose(file)
    }

    // お知らせ
    check('openNotice, NoWindow) {
      pressDown('openNotice)
      // The notice list appears in a popup rather than a window, so it is closed inside the press
      // block and the expectation is NoWindow.
      waitFor("お知らせ")(layer(classOf[ui.Popup]).find(_.content.isInstanceOf[contents.NoticeList]))
      onUI(layer(classOf[ui.Popup]).foreach(_.close()))
    }
    // ログアウト (確認で止める)
    check('menuLogout, Dlg("確認"))(press(find('menuLogout).get))
  }

  /**
   * Both account-open links must be logged exactly once, and hiding the CFD banner must make it
   * invisible and store the choice in the app settings.
   */
  @Test def accountOpenButtonsOpenTheirLinksAndTheCfdBannerHides(): Unit = {
    // 新規口座開設: 設定の URL をブラウザで開く (xvfb には開くものが無く、その URL で失敗を記す)
    check('kozakaisetsu, Link("kozaKaisetsuURL"))(press(waitFor("新規口座開設")(find('kozakaisetsu).filter(_.isVisible))))
    // Counts over the whole log, so an earlier opening of the same URL anywhere in the run would
    // also fail this.
    assertEquals("一度だけ開く", 1, "openBrowser http://localhost/koza".r.findAllIn(logText).size)
    // CFD 口座開設バナー: 押すとリンク、右クリックの 口座開設ボタンを隠す で消え、設定に残る
    val cfd = waitFor("CFD 口座開設バナー")(find('cfd).filter(_.isVisible))
    check('cfd, Link("exurl_cfdKozaKaisetsu"))(press(cfd))
    assertEquals("一度だけ開く", 1, "openBrowser http://localhost/cfdkoza".r.findAllIn(logText).size)
    check('hideButton, NoWindow) {
      // A 'context event opens the banner's popup that holds hideButton.
      onUI(cfd.fireEvent(new Event('context, cfd, null)))
      press(waitFor("口座開設ボタンを隠す")(popupItem('hideButton)))
    }
    // The banner must become invisible once hidden.
    waitFor("隠れたバナー")(Some(cfd).filter(!_.isVisible))
    // The hidden state is kept in the app settings as the value 1.
    assertEquals(1, onUI(trade.appSetting.getCFDOpenButtonDisplay))
  }
}
