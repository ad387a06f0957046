package app

import java.awt.Point

import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}
import org.junit.runners.MethodSorters

import desktop.{Desktop, DesktopRoot, WindowCon}
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.{Compo, Event, MenuItem, SimpleDialogBox, TextInput, Toast}

/** 取引画面のデスクトップ (タブ・ウィンドウ・分割・テンプレート・上限・復元) を、代役サーバーに向けて一度起動して動かす */
object DesktopTest {
  import AppDriver._
  /**
   * Shared by all tests; g_ reassigns trade when it reopens the trade screen, so later tests use
   * the new one.
   */
  var server: StandInServer = _
  var trade: TradeWindow = _

  @BeforeClass def start(): Unit = {
    newHome()
    server = new StandInServer(Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000)), tickMillis = 250).start()
    launch(server, "--no-vercheck", "--logfile")
    trade = firstLogin("demo1", "pass1")
  }

  @AfterClass def stop(): Unit = if (server != null) server.stop()
}

/**
 * NAME_ASCENDING runs a_ through i_ by name, so h_perWindowScaleFromGear runs before
 * i_windowsStackAsSavedAfterTabSwitch even though it is written after it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class DesktopTest {
  import AppDriver._
  import DesktopTest._

  private def root: DesktopRoot = trade.desktopManager
  /**
   * Read again on every use, so after a tab switch it is the newly active desktop.
   */
  private def desk: Desktop = root.activeDesktop
  /**
   * Sends the named event straight to the component with no payload, without moving the mouse.
   */
  private def fire(c: Compo, name: Symbol): Unit = onUI(c.fireEvent(new Event(name, c, null)))
  /** 開いているメニューの項目 */
  private def item(id: Symbol): MenuItem =
    waitFor(s"メニュー項目 ${id.name}")(all.collectFirst { case m: MenuItem if m.id == id && m.isAttached() => m })
  private def dialog(title: String): SimpleDialogBox =
    waitFor(s"ダイアログ $title")(all.collectFirst { case b: SimpleDialogBox if b.title == title => b })
  private def btn(in: Compo, id: Symbol): Compo = waitFor(s"ボタン ${id.name}")(compos(in).find(_.id == id))
  private def toast(text: String): Toast =
    waitFor(s"トースト $text")(all.collectFirst { case t: Toast if t.message.contains(text) => t })
  /** ダイアログの表で p に合う最初の行を選ぶ */
  private def select(box: Compo)(p: ui.RowData => Boolean): Unit = onUI {
    val t = compos(box).collectFirst { case t: ui.Table => t }.get
    // Selects the row by its id; get throws when no row matches, which fails the test.
    t.selection.set(t.model.iterator.find(p).get.id)
  }
  private def titleButton(w: WindowCon, id: Symbol): Compo =
    // A window inside the desktop has an mdiwin whose title bar holds the buttons; other styles
    // keep them on the outer window's top.
    onUI(compos(Option(w.mdiwin).getOrElse(w.outerwin.top).titleBar).find(_.id == id).get)
  /** メニューバーから開いたウィンドウ */
  private def open(id: Symbol): WindowCon = {
    val before = onUI(desk.windowList.toList)
    menu(id)
    // The new window is the one missing from the list taken before the menu call.
    waitFor(s"${id.name} のウィンドウ")(desk.windowList.find(w => !before.contains(w)))
  }
  /**
   * This version is not wrapped in onUI, so it suits code already on the event thread, such as a
   * waitFor body; kinds wraps it.
   */
  private def kinds0(w: WindowCon): Seq[String] = w.sectionIterator.flatMap(_.getContentCons).map(_.kind).toList
  private def kinds(w: WindowCon): Seq[String] = onUI(kinds0(w))
  private def closeAll(): Unit = onUI(desk.windowList.toList.foreach(_.removeMe()))

  @Test def a_tabsAddFromTemplateFontRenameSaveSwitchDeleteAndLimit(): Unit = {
    val n0 = onUI(root.desktopCount)
    val first = desk
    val add = onUI(root.getDesktops().head.tabBtn.parent.asInstanceOf[desktop.TabBar].addTabBtn)
    // タブの新規追加
    fire(add, 'press)
    clickOnce(item('addNewTab))
    toast("を追加しました")
    assertEquals(n0 + 1, onUI(root.desktopCount))
    assertNotSame(first, desk)
    // タブの文字サイズ
    fire(add, 'press)
    clickOnce(item('changeTabFontSizeLarge))
    assertEquals('changeTabFontSizeLarge, onUI(trade.appSetting.getTabBarFontSizeId()))
    // テンプレートからタブを追加
    fire(add, 'press)
    clickOnce(item('addNewTabWithTemplate))
    val apply = dialog("テンプレートの適用")
    select(apply)(_ => true)
    press(btn(apply, 'apply))
    // Applying the first template adds another tab, so the count reaches n0 + 2.
    waitFor("テンプレートのタブ")(if (root.desktopCount == n0 + 2) Some(true) else None)
    // 名前変更 (アクティブなタブを押すとメニュー)
    fire(desk.tabBtn, 'press)
    clickOnce(item('renameTab))
    val ed = waitFor("名前の入力")(all.collectFirst { case t: TextInput if t.id == 'title => t })
    onUI(ed.text = "私のタブ")
    press(btn(dialog("名前の変更"), 'way1))
    waitFor("タブ名")(if (desk.title == "私のタブ") Some(true) else None)
    // テンプレートとして保存
    fire(desk.tabBtn, 'press)
    clickOnce(item('saveAsTemplate))
    val save = dialog("テンプレートとして保存")
    onUI(compos(save).collectFirst { case t: TextInput => t }.get.text = "保存タブ")
    press(btn(save, 'ok))
    waitFor("保存したタブテンプレート")(trade.templateManager("tab").templates.find(_.title == "保存タブ"))
    // 切替: 押した非アクティブなタブが前に出る
    fire(first.tabBtn, 'press)
    assertSame(first, onUI(desk))
    // 全ウィンドウを外枠に連動 / 解除、このタブ全体を通貨ペア連動する (初めは説明が出る)
    def mdiOptions = onUI(desk.windowList.filter(_.style == Desktop.WStyleMDI).map(_.layoutOption).toSet)
    fire(first.tabBtn, 'press)
    press(item('sotowaku))
    assertEquals(Set(Desktop.LAYOUTOPTION_SCALE), mdiOptions)
    fire(first.tabBtn, 'press)
    press(item('unsotowaku))
    assertEquals(Set(Desktop.LAYOUTOPTION_ABSOLUTE), mdiOptions)
    fire(first.tabBtn, 'press)
    press(item('cpsyncmode))
    // The first time currency pair sync is turned on, an explanation must be confirmed before the
    // mode becomes 1.
    press(btn(waitFor("通貨ペア連動の説明")(all.collectFirst { case b: ui.MessageDialog if b.textArea.text.startsWith("通貨ペアが連動") => b }), 'ok))
    waitFor("タブの通貨ペア連動")(if (first.cpSyncMode == 1) Some(true) else None)
    fire(first.tabBtn, 'press)
    press(item('cpsyncmode))
    // A second toggle turns sync off again, back to 0.
    assertEquals(0, onUI(first.cpSyncMode))
    // 上限 8
    while (onUI(root.desktopCount) < Desktop.MAX_DESKTOP_COUNT) { fire(add, 'press); press(item('addNewTab)) }
    closeToasts()
    fire(add, 'press)
    clickOnce(item('addNewTab))
    toast("これ以上タブを追加できません")
    assertEquals(Desktop.MAX_DESKTOP_COUNT, onUI(root.desktopCount))
    // 削除 (確認してから)、最後の一つは削除できない
    while (onUI(root.desktopCount) > 1) {
      val n = onUI(root.desktopCount)
      fire(desk.tabBtn, 'press)
      clickOnce(item('deleteTab))
      press(btn(dialog("確認"), 'ok))
      waitFor("タブの削除")(if (root.desktopCount == n - 1) Some(true) else None)
    }
    fire(desk.tabBtn, 'press)
    val del = item('deleteTab)
    // With one tab left, its delete item is disabled; the popup is then hidden so the next test
    // starts without it.
    assertFalse(onUI(del.isEnabled))
    onUI(desk.tabBtn.parent.asInstanceOf[desktop.TabBar].hidePopup())
    closeToasts()
  }

  @Test def b_windowStylesSyncTemplateMinMaxCloseRecentAndReopen(): Unit = {
    val w = open('rate)
    // タイトルバーのメニューで 独立 → 前面 → 常時最前面 → 取引画面内
    for ((id, style) <- Seq('switchToOUTER -> Desktop.WStyleOUTER, 'switchToTOOL -> Desktop.WStyleTOOL,
      'switchToTOP -> Desktop.WStyleTOP, 'switchToMDI -> Desktop.WStyleMDI)) {
      fire(titleButton(w, 'switchStyle), 'press)
      clickOnce(item(id))
      waitFor(s"スタイル $style")(if (w.style == style && (if (style == Desktop.WStyleMDI) w.mdiwin != null && w.outerwin == null
        else w.outerwin != null && w.outerwin.window.isShowing && w.mdiwin == null)) Some(true) else None)
    }
    // Back inside the desktop, the mdiwin must again be a child of the active desktop.
    assertTrue(onUI(w.outerwin == null && desk.children.exists(_ eq w.mdiwin)))
    // 外枠に連動
    fire(titleButton(w, 'switchStyle), 'press)
    clickOnce(item('sotowaku))
    assertEquals(Desktop.LAYOUTOPTION_SCALE, onUI(w.layoutOption))
    // 通貨ペア連動 (初めてのときは説明が出る)
    fire(titleButton(w, 'switchStyle), 'press)
    clickOnce(item('cpsyncmode))
    press(btn(waitFor("通貨ペア連動の説明")(all.collectFirst { case b: ui.MessageDialog if b.textArea.text.startsWith("通貨ペアが連動") => b }), 'ok))
    waitFor("ウィンドウの通貨ペア連動")(if (w.cpSyncMode == 1) Some(true) else None)
    // ウィンドウをテンプレートとして保存
    fire(titleButton(w, 'switchStyle), 'press)
    clickOnce(item('saveWindowTemplate))
    val save = dialog("テンプレートとして保存")
    onUI(compos(save).collectFirst { case t: TextInput => t }.get.text = "保存ウィンドウ")
    press(btn(save, 'ok))
    val t = waitFor("保存したウィンドウテンプレート")(trade.templateManager("window").templates.find(_.title == "保存ウィンドウ"))
    assertTrue(t.data.contains("ratelist"))
    // 最小化・元に戻す・最大化・元に戻す
    for ((id, mm) <- Seq('minimum -> 'min, 'unminimum -> 'normal, 'maximum -> 'max, 'unmaximum -> 'normal)) {
      clickOnce(titleButton(w, id))
      assertEquals(mm, onUI(w.maxmin))
    }
    // 閉じると最後に閉じたウィンドウと最近使ったメニューに残り、開き直せる
    val title = onUI(w.getTitle())
    clickOnce(titleButton(w, 'close))
    waitFor("閉じる")(if (!desk.windowList.contains(w)) Some(true) else None)
    // The closed window becomes the first recent menu entry, and openLatestWindow reopens it with
    // the same content.
    assertEquals(title, onUI(root.recentMenuDB.menuList.head.title))
    val again = open('openLatestWindow)
    assertEquals(Seq("ratelist"), kinds(again))
    toast(s"""ウィンドウ"$title"を追加しました""")
    // 独立ウィンドウも、閉じて開き直すとその名前で知らせる
    fire(titleButton(again, 'switchStyle), 'press)
    clickOnce(item('switchToOUTER))
    waitFor("独立ウィンドウ")(if (again.outerwin != null && again.outerwin.window.isShowing) Some(true) else None)
    // Sends WINDOW_CLOSING, as the window system does when the user closes an independent window.
    onUI(again.outerwin.window.dispatchEvent(new java.awt.event.WindowEvent(again.outerwin.window, java.awt.event.WindowEvent.WINDOW_CLOSING)))
    waitFor("閉じる")(if (!desk.windowList.contains(again)) Some(true) else None)
    closeToasts()
    val outer = open('openLatestWindow)
    // Reopening the last closed window keeps the independent style it had when it was closed.
    assertEquals(Desktop.WStyleOUTER, onUI(outer.style))
    toast(s"""ウィンドウ"$title"を追加しました""")
    // テンプレートからウィンドウを追加
    val before = onUI(desk.windowList.toList)
    menu('addNewWindowWithTemplate)
    val apply = dialog("テンプレートの適用")
    select(apply)(_('title) == "保存ウィンドウ")
    press(btn(apply, 'apply))
    val fromT = waitFor("テンプレートのウィンドウ")(desk.windowList.find(w => !before.contains(w)))
    assertEquals(Seq("ratelist"), kinds(fromT))
    // The window template was saved with sync on, so the window built from it has cpSyncMode 1.
    assertEquals(1, onUI(fromT.cpSyncMode))
    // 最近使ったメニューは新しい 10 件
    for (i <- 1 to 11) {
      val l = open('log)
      clickOnce(titleButton(l, 'close))
      waitFor("閉じる")(if (!desk.windowList.contains(l)) Some(true) else None)
    }
    assertEquals(10, onUI(root.recentMenuDB.menuList.size))
    // デスクトップの右クリック → 最近使ったメニュー の項目で開き直す
    fire(desk, 'context)
    val recent = waitFor("最近使ったメニュー")(all.collectFirst { case m: ui.SubMenuItem if m.text == "最近使ったメニュー" => m })
    onUI(recent.openSubMenu())
    val before2 = onUI(desk.windowList.toList)
    // The recent entry with id 'desktop reopens a window showing log, the kind closed last.
    clickOnce(waitFor("最近使ったメニューの項目")(all.collectFirst { case m: MenuItem if m.id == 'desktop => m }))
    assertEquals(Seq("log"), kinds(waitFor("開き直したウィンドウ")(desk.windowList.find(w => !before2.contains(w)))))
    closeAll()
    closeToasts()
  }

  @Test def c_splitLayoutsEmptySectionMenuAndDragAndDrop(): Unit = {
    val w = open('rate)
    // 分割の選択: 12 種類の分割と区画の数
    for ((l, n) <- Seq("V2" -> 2, "H2" -> 2, "H3" -> 3, "V3" -> 3, "H2V2" -> 4, "U2B1" -> 3, "U3B1" -> 4, "U3B2" -> 5,
      "U3B3" -> 6, "U2M2B2" -> 6, "H3V3" -> 9, "0" -> 1, "V2" -> 2)) {
      fire(titleButton(w, 'switchStyle), 'press)
      clickOnce(waitFor(s"分割 $l")(all.find(_.id == Symbol("btn" + l))))
      assertEquals(l, onUI(w.layoutType))
      assertEquals(l, n, onUI(w.sectionIterator.count(_.isAttached())))
    }
    // The pattern throws a MatchError unless exactly two attached sections exist.
    val Seq(s1, s2) = onUI(w.sectionIterator.filter(_.isAttached()).toList)
    assertEquals(Seq("ratelist"), onUI(s1.getContentCons().map(_.kind)))
    // 区画の最大化 (チャートのダブルクリックと同じ呼び出し): その間は分割を選べない
    onUI(w.maximizeSection(s1))
    fire(titleButton(w, 'switchStyle), 'press)
    val h2 = waitFor("分割 H2")(all.find(_.id == 'btnH2))
    assertFalse(onUI(h2.isEnabled))
    onUI(w.mdiwin.hidePopup())
    onUI(w.normalizeSection(s1))
    assertFalse(onUI(w.sectionMaximized))
    // 空の区画の右クリックメニューで足す
    fire(s2, 'context)
    clickOnce(item('rate))
    waitFor("区画のレート")(s2.getContentCons().headOption)
    // 閉じた中身は 復元 で戻る
    onUI(s2.disposeContentCon(s2.getContentCons().head))
    fire(s2, 'context)
    clickOnce(item('restore))
    waitFor("復元")(s2.getContentCons().headOption.filter(_.kind == "ratelist"))
    // 区画の中身をデスクトップへ落とすと新しいウィンドウになる
    val con = onUI(s2.getContentCons().head)
    val before = onUI(desk.windowList.toList)
    // Dropping at (100, 120) gives a window at (95, 115), five pixels up and left of the drop
    // point, and leaves the section empty.
    onUI(desk.importData(null, con, new Point(100, 120)))
    val nw = waitFor("落とした先のウィンドウ")(desk.windowList.find(w => !before.contains(w)))
    assertEquals(Seq("ratelist"), kinds(nw))
    assertEquals((95, 115), onUI((nw.mdiRect.x, nw.mdiRect.y)))
    assertEquals(0, onUI(s2.contentConCount))
    // 別の区画へ落とすと移る
    val c1 = onUI(s1.getContentCons().head)
    onUI(s2.importData(null, c1, new Point(0, 0)))
    // Dropping the first section's content onto the second moves it there, leaving counts of 0 and
    // 1.
    assertEquals((0, 1), onUI((s1.contentConCount, s2.contentConCount)))
    closeAll()
  }

  @Test def d_desktopMenuArrangeAndWindowManage(): Unit = {
    closeAll()
    val ws = Seq(open('rate), open('log), open('news))
    // デスクトップの右クリックメニュー: 整列すると重ならずに並ぶ
    fire(desk, 'context)
    clickOnce(item('arrangeWindow))
    val rs = onUI(ws.map(w => ui.Rect(w.mdiRect)))
    // After arranging, no two window rectangles may overlap, and every one must start at
    // non-negative coordinates.
    for (a <- rs; b <- rs if a ne b) assertFalse(s"$a $b", a.isCross(b) && a.x2 > b.x && b.x2 > a.x && a.y2 > b.y && b.y2 > a.y)
    assertTrue(rs.toString, rs.forall(r => r.x >= 0 && r.y >= 0))
    // 一覧の項目で前面に
    fire(desk, 'context)
    // Window list items carry their window in detail, which is compared by reference to pick the
    // first window opened.
    press(waitFor("ウィンドウ一覧")(all.collectFirst { case m: MenuItem if m.id == 'window && (m.detail.asInstanceOf[AnyRef] eq ws.head) => m }))
    assertSame(ws.head.mdiwin, onUI(desk.activeWindow))
    // ウィンドウの管理: 表、画面外の座標の補正、最前面、閉じる
    fire(desk, 'context)
    clickOnce(item('windowManage))
    val dlg = waitFor("ウィンドウの管理")(all.collectFirst { case d: WindowManageDialog => d })
    assertEquals(3, onUI(dlg.model.count))
    def row(w: WindowCon) = dlg.model.iterator.collectFirst { case r: WindowManageRow if r.src.winCon eq w => r }.get
    // Moving a window far out to (5000, 5000) lets adjustWindowPos show that it brings the window
    // back inside the desktop's client area.
    onUI(ws(1).mdiwin.moveWindowPosition(5000, 5000))
    fire(onUI(compos(dlg.table.contextFactory.createContext(row(ws(1)))).find(_.id == 'adjustWindowPos).get), 'click)
    assertTrue(onUI(ws(1).mdiRect.toString), onUI(ws(1).mdiRect.x < desk.client.w && ws(1).mdiRect.y < desk.client.h))
    val r2 = onUI(row(ws(2)))
    fire(onUI(dlg.rowMenu.createMenu((r2.id, r2), r2).getItem('toFront).get), 'click)
    assertSame(ws(2).mdiwin, onUI(desk.activeWindow))
    // Closing from the manage dialog removes the row and records the window as the latest closed
    // one, so that template holds news.
    fire(onUI(dlg.rowMenu.createMenu((r2.id, r2), r2).getItem('close).get), 'click)
    waitFor("管理画面から閉じる")(if (!desk.windowList.contains(ws(2))) Some(true) else None)
    assertEquals(2, onUI(dlg.model.count))
    assertTrue(onUI(root.latestWindowTemplate.get.data.contains("news")))
    press(btn(dlg, 'ok))
    // デスクトップの右クリック: 最後に閉じたウィンドウを開く、テンプレートからウィンドウを追加
    val before = onUI(desk.windowList.toList)
    fire(desk, 'context)
    clickOnce(item('openLatestWindow))
    assertEquals(Seq("news"), kinds(waitFor("開き直したウィンドウ")(desk.windowList.find(w => !before.contains(w)))))
    val before2 = onUI(desk.windowList.toList)
    fire(desk, 'context)
    clickOnce(item('addNewWindowWithTemplate))
    val apply = dialog("テンプレートの適用")
    // Relies on the window template named 保存ウィンドウ that b_ saved.
    select(apply)(_('title) == "保存ウィンドウ")
    press(btn(apply, 'apply))
    assertEquals(Seq("ratelist"), kinds(waitFor("テンプレートのウィンドウ")(desk.windowList.find(w => !before2.contains(w)))))
    closeAll()
    // ウィンドウのマグネット (詳細オプション): 強さ未満の距離なら端に付く
    val m = open('log)
    // Each case gives a magnet strength, a target and the expected position. With strength 10, a
    // move to (4, 3) snaps to (0, 0) and a move to (40, 30) stays put; with strength 0, nothing
    // snaps.
    for ((magnet, to, at) <- Seq((10, (4, 3), (0, 0)), (10, (40, 30), (40, 30)), (0, (4, 3), (4, 3)))) {
      onUI { trade.appSetting.setWindowMagnet(magnet); m.mdiwin.moveWindowPosition(to._1, to._2) }
      assertEquals(at, onUI((m.mdiRect.x, m.mdiRect.y)))
    }
    closeAll()
  }

  @Test def e_gearTemplatesCaptureAndSaveLayoutOnClose(): Unit = {
    closeAll()
    val w = open('rate)
    // 歯車 → テンプレートの適用・保存・管理: 今の設定を保存し、初期テンプレートにして適用する
    def gear(id: Symbol): Unit = {
      fire(titleButton(w, 'gear), 'press)
      clickOnce(btn(waitFor("設定画面")(all.collectFirst { case s: assist.SettingScreen => s }), id))
    }
    gear('template)
    val dlg = dialog("テンプレートの適用・保存・管理")
    press(btn(dlg, 'save))
    val save = dialog("テンプレートとして保存")
    onUI(compos(save).collectFirst { case t: TextInput => t }.get.text = "保存レート")
    press(btn(save, 'ok))
    val kind = onUI(trade.templateManager("rate"))
    waitFor("保存したテンプレート")(kind.templates.find(_.title == "保存レート"))
    // 名前変更 (固定のものは変えられない)、削除
    select(dlg)(_('title) == "保存レート")
    press(btn(dlg, 'rename))
    val ed = waitFor("名前の入力")(all.collectFirst { case t: TextInput if t.id == 'title && t.text == "保存レート" => t })
    onUI(ed.text = "改名レート")
    press(btn(dialog("名前の変更"), 'way1))
    val t = waitFor("名前を変えたテンプレート")(kind.templates.find(_.title == "改名レート"))
    // A template saved by the user gets an id above 1000.
    assertTrue(t.id > 1000)
    // Renaming a template whose belong column reads 固定 is refused with a toast.
    select(dlg)(_('belong) == "固定")
    press(btn(dlg, 'rename))
    toast("固定のテンプレートは変更できません")
    press(btn(dlg, 'save))
    val save2 = dialog("テンプレートとして保存")
    onUI(compos(save2).collectFirst { case t: TextInput => t }.get.text = "消すレート")
    press(btn(save2, 'ok))
    waitFor("保存したテンプレート")(kind.templates.find(_.title == "消すレート"))
    select(dlg)(_('title) == "消すレート")
    press(btn(dlg, 'remove))
    press(btn(dialog("確認"), 'ok))
    waitFor("削除したテンプレート")(if (kind.templates.exists(_.title == "消すレート")) None else Some(true))
    select(dlg)(_('title) == "改名レート")
    // Makes the renamed template the default for rate windows, checked by reference, and then
    // applies it.
    press(btn(dlg, 'default))
    assertSame(t, onUI(kind.getDefault()))
    press(btn(dlg, 'apply))
    // キャプチャ送信: support/capture/<時刻>/ に PNG を残す (メーラーとフォルダを開くのは外のもの)
    gear('sendCapture)
    press(btn(dialog("キャプチャ送信"), 'way1))
    val dir = appHome.resolve("support").resolve("capture")
    // The PNG sits one directory below support/capture; listFiles returns null while a folder is
    // missing, hence the Option wrapping.
    waitFor("キャプチャの PNG")(Option(dir.toFile.listFiles).flatMap(_.flatMap(d => Option(d.listFiles).getOrElse(Array())).find(_.getName.endsWith(".png"))))
    closeAll()
    closeToasts()
    // 閉じる時のレイアウト保存 (確認): 設定を保存して終了すると初期テンプレートになる
    val o = open('buy)
    val order = onUI(o.sectionIterator.next().getContentCons().head.content)
    // Setting closeAutoSave to confirm makes closing ask before it saves the layout.
    onUI(order.getParam().put("closeAutoSave", "confirm"))
    clickOnce(titleButton(o, 'close))
    val box = dialog("レイアウト保存確認")
    // Ticking the box and saving turns the mode into save. The new default template, titled as a
    // copy of the initial state, then carries closeAutoSave save.
    onUI(compos(box).collectFirst { case c: ui.CheckBox => c }.get.isCheck = true)
    press(btn(box, 'save))
    waitFor("保存して閉じる")(if (!desk.windowList.contains(o)) Some(true) else None)
    val d = onUI(trade.templateManager("openorder").getDefault())
    assertEquals("初期状態のコピー", d.title)
    assertTrue(d.data.contains("\"closeAutoSave\":\"save\""))
    // 次からは確かめずに保存して閉じる
    val o2 = open('buy)
    // タイトルバーのレイアウト保存ボタン
    val lsb = onUI(o2.outerwin.top.layoutSaveBtn)
    // Calls the layout save button's release handler directly with a synthetic left-button release
    // at (1, 1).
    onUI(lsb.onMouseRelease(new ui.MouseEvent(new java.awt.event.MouseEvent(lsb.tool.swing, java.awt.event.MouseEvent.MOUSE_RELEASED,
      0L, 0, 1, 1, 1, false, java.awt.event.MouseEvent.BUTTON1), 1.0)))
    press(btn(dialog("レイアウト保存確認"), 'save))
    toast("レイアウトを保存しました")
    clickOnce(titleButton(o2, 'close))
    waitFor("保存して閉じる")(if (!desk.windowList.contains(o2)) Some(true) else None)
    closeToasts()
    // チャートのテンプレートはファイルへエクスポートし、インポートできる
    val ch = open('chart)
    fire(titleButton(ch, 'gear), 'press)
    clickOnce(btn(waitFor("設定画面")(all.collectFirst { case s: assist.SettingScreen => s }), 'template))
    val cd = dialog("テンプレートの適用・保存・管理")
    select(cd)(_ => true)
    val file = java.nio.file.Files.createTempDirectory("tpl").resolve("chart.txt").toFile
    // Export and import open a modal file chooser that does not return until closed. They are
    // therefore pressed through invokeLater, and choose answers the chooser.
    pressLater(btn(cd, 'export))
    choose(file)
    toast("テンプレートをエクスポートしました")
    assertTrue(file.length > 0)
    val n = onUI(trade.templateManager("chart").templates.size)
    pressLater(btn(cd, 'import))
    choose(file)
    toast("テンプレートをインポートしました")
    // Importing the file just exported adds one template, so the count grows from n to n + 1.
    assertEquals(n + 1, onUI(trade.templateManager("chart").templates.size))
    press(btn(cd, 'cancel))
    closeAll()
    closeToasts()
  }

  @Test def f_limits(): Unit = {
    closeAll()
    val max = onUI(trade.appSetting.getMaxWindowCount())
    // Opens as many log windows as the per-tab maximum in the settings; one more through the menu
    // is refused with a toast and the count stays the same.
    for (i <- 1 to max) open('log)
    menu('log)
    toast(s"ウィンドウの最大数を超えています。タブ毎に${max}個が最大です。")
    assertEquals(max, onUI(desk.windowList.size))
    closeAll()
    closeToasts()
    // 中身はタブに 16 個まで (分割した区画の右クリックで足していく)
    for (i <- 1 to 2) {
      val w = open('rate)
      fire(titleButton(w, 'switchStyle), 'press)
      clickOnce(waitFor("分割 H3V3")(all.find(_.id == 'btnH3V3)))
      for (s <- onUI(w.sectionIterator.filter(_.isAttached()).toList) if onUI(s.contentConCount == 0 && desk.getContents.size < Desktop.MAX_CONTENTS_COUNT)) {
        fire(s, 'context)
        clickOnce(item('rate))
      }
    }
    assertEquals(Desktop.MAX_CONTENTS_COUNT, onUI(desk.getContents.size))
    val empty = onUI(desk.windowList.flatMap(_.sectionIterator.filter(s => s.isAttached() && s.contentConCount == 0)).head)
    fire(empty, 'context)
    clickOnce(item('rate))
    toast(s"コンテンツの最大数を超えています。タブ毎に${Desktop.MAX_CONTENTS_COUNT}個が最大です。")
    closeAll()
    closeToasts()
    // 一括注文はタブに一つ
    open('ikkatsuorder)
    menu('ikkatsuorder)
    toast("一括注文の最大数を超えています。タブ毎に1個が最大です。")
    closeAll()
    closeToasts()
  }

  @Test def g_desktopRestoredAfterRestart(): Unit = {
    closeAll()
    val w = open('rate)
    fire(titleButton(w, 'switchStyle), 'press)
    clickOnce(waitFor("分割 V2")(all.find(_.id == 'btnV2)))
    val s2 = onUI(w.sectionIterator.toList(1))
    fire(s2, 'context)
    clickOnce(item('rate))
    open('log)
    // Records the tab count, the tab title and each window's layout and content kinds, to compare
    // after the restart.
    val saved = onUI((root.desktopCount, desk.title, desk.windowList.map(w => (w.layoutType, kinds0(w))).toList))
    menu('menuSave)
    toast("全体設定を保存しました")
    // 取り込み・初期化と同じく取引画面を開き直す
    val old = trade
    // The login data holds window bounds before the restart and none after it.
    assertTrue(AppLauncher.readLoginData().contains("bounds"))
    onUI(old.onWindowRestartRequest())
    // The reopened screen is the TradeHeader whose trade window differs from the old one; trade is
    // replaced for later tests.
    trade = waitFor("開き直した取引画面")(all.collectFirst { case h: TradeHeader if h.tradeWindow ne old => h.tradeWindow })
    // 画面位置は初めに戻す (閉じた取引画面の位置をログイン設定に書き戻さない)
    assertFalse(AppLauncher.readLoginData().contains("bounds"))
    waitFor(s"復元したデスクトップ $saved")(Some(true).filter(_ =>
      (root.desktopCount, desk.title, desk.windowList.map(w => (w.layoutType, kinds0(w))).toList) == saved))
    // 注文変更の中身は開き直さない (復元・最近使ったメニューと同じ読み方)
    val data = onUI(desk.windowList.find(_.layoutType == "V2").get.getWindowTemplate().data).replaceFirst("\"ratelist\"", "\"changeopenorder\"")
    val before = onUI(desk.windowList.toList)
    onUI(root.openWindowByParamWithLimitCheck(util.Json.unmarshal[Map[String, Any]](data)))
    assertEquals(Seq("ratelist"), kinds(waitFor("開き直したウィンドウ")(desk.windowList.find(w => !before.contains(w)))))
    closeAll()
  }

  @Test def i_windowsStackAsSavedAfterTabSwitch(): Unit = {
    closeAll()
    val Seq(rate, log, news) = Seq(open('rate), open('log), open('news))
    // Windows were opened as rate, log, news and log is raised, so the expected child order after
    // the tab round trip is log, news, rate, with log active.
    onUI(log.toFront())
    // タブを切り替えて戻ると、ウィンドウは作り直されて保存した z の順に重なり、一番前がアクティブ
    val first = desk
    fire(onUI(first.tabBtn.parent.asInstanceOf[desktop.TabBar].addTabBtn), 'press)
    clickOnce(item('addNewTab))
    waitFor("新しいタブ")(if (desk ne first) Some(true) else None)
    fire(first.tabBtn, 'press)
    waitFor("戻ったタブ")(if (desk eq first) Some(true) else None)
    assertEquals(Seq(log, news, rate).map(kinds), onUI(desk.children.collect { case w: desktop.MDIWindow => kinds0(w.windowCon) }.toList))
    assertSame(log.mdiwin, onUI(desk.activeWindow))
    closeAll()
    closeToasts()
  }

  @Test def h_perWindowScaleFromGear(): Unit = {
    closeAll()
    val w = open('rate)
    // A def, so each use waits for the settings screen that is open at that moment.
    def screen = waitFor("設定画面")(all.collectFirst { case s: assist.SettingScreen => s })
    def row(): assist.IndividualWindowScaleRow = {
      fire(titleButton(w, 'gear), 'press)
      waitFor("ウィンドウの表示倍率")(all.collectFirst { case r: assist.IndividualWindowScaleRow => r })
    }
    /** 項目の左端 (ラジオの丸) をマウスで押して離す */
    def pick(r: assist.IndividualWindowScaleRow, id: Symbol): Unit = onUI {
      import java.awt.event.{MouseEvent => AME}
      val item = compos(r).collectFirst { case i: ui.RadioItem if i.id == id => i }.get
      val (ax, ay) = item.absolutePosition
      val sw = item.tool.swing
      // Presses and releases 4 units right of the item's left edge at half its height, converted
      // to device pixels by the component's scale.
      for (t <- Seq(AME.MOUSE_PRESSED, AME.MOUSE_RELEASED))
        sw.dispatchEvent(new AME(sw, t, System.currentTimeMillis, 0, ((ax + 4) * sw.scale).toInt,
          ((ay + item.client.h / 2) * sw.scale).toInt, 1, false, AME.BUTTON1))
    }
    // 取引画面内では全体設定のまま使えない
    val r0 = row()
    // Inside the trade screen the scale row cannot be changed: it shows item 0 and every item is
    // disabled.
    assertTrue(onUI(!r0.isScalable && r0.selectedItemId == Symbol("0") && r0.iterator.forall(!_.isEnabled)))
    clickOnce(btn(screen, 'ok))
    // 独立ウィンドウで 個別設定 150%
    fire(titleButton(w, 'switchStyle), 'press)
    clickOnce(item('switchToOUTER))
    waitFor("独立ウィンドウ")(if (w.outerwin != null && w.outerwin.window.isShowing) Some(true) else None)
    // 150% でも設定画面の行がウィンドウに収まる大きさにする
    onUI(w.outerwin.window.setSize(900, 980))
    val r1 = row()
    assertTrue(onUI(r1.isScalable))
    pick(r1, Symbol("1"))
    fire(btn(r1, 'btn), 'press)
    val in = waitFor("倍率の入力")(all.collectFirst { case i: ui.IntegerInput => i })
    onUI(in.setValue(Some(150)))
    press(btn(in.parent, 'okBtn))
    // The shown value is read on the event thread until it reads 150; ok then applies a scale of
    // 1.5 to the outer window.
    waitFor("150")(if (r1.dispItem.getValue() == 150) Some(true) else None)
    clickOnce(btn(screen, 'ok))
    waitFor("倍率 1.5")(if (w.outerwin.tool.swing.scale == 1.5) Some(true) else None)
    // タブを切り替えて戻っても 150%
    val first = desk
    val add = onUI(first.tabBtn.parent.asInstanceOf[desktop.TabBar].addTabBtn)
    fire(add, 'press)
    clickOnce(item('addNewTab))
    waitFor("新しいタブ")(if (desk ne first) Some(true) else None)
    fire(first.tabBtn, 'press)
    waitFor("戻った独立ウィンドウ")(if (w.outerwin != null && w.outerwin.window.isShowing) Some(true) else None)
    assertEquals(1.5, onUI(w.outerwin.tool.swing.scale), 0.0)
    // 取引画面の倍率を変えても個別設定のまま
    val old = onUI(trade.swing.scale)
    // The trade screen's scale changes to 1.25 while the window's own setting keeps it at 1.5.
    onUI(trade.changeScale(1.25))
    assertEquals(1.5, onUI(w.outerwin.tool.swing.scale), 0.0)
    // 全体設定を適用 に戻すと取引画面の倍率
    val r2 = row()
    assertEquals((Symbol("1"), 150), onUI((r2.selectedItemId, r2.dispItem.getValue())))
    // Picking item 0 returns the window to the trade screen's scale of 1.25; the old trade scale
    // is restored afterward.
    pick(r2, Symbol("0"))
    clickOnce(btn(screen, 'ok))
    waitFor("取引画面の倍率")(if (w.outerwin.tool.swing.scale == 1.25) Some(true) else None)
    onUI(trade.changeScale(old))
    closeAll()
  }
}
