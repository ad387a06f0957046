/*
 * Drives one running app through the settings menu's dialogs in a fixed order. The object starts a
 * local server with two pairs, launches the app against it and logs in once. Each test then opens
 * a dialog from the menu, edits it on the UI thread, presses its buttons, and checks both the live
 * AppSetting and what was written to disk. Later tests depend on what earlier ones left: b saves
 * the value a set, c resets and reopens the trade window, and l reconnects twice. UI reads and
 * writes go through onUI, and waits for dialogs, texts or closing go through waitFor with a label.
 */
package app

import org.junit.Assert._
import org.junit.runners.MethodSorters
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}

import app.AppDriver._
import chart.trendline.TrendLineType
import raptor.RTrendLineChartDisplayPolicy
import sound.{SoundAPI, SoundEffect, VolumeSetting}
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.Compo

/** 設定ボタンのメニューから開く設定ダイアログと全体設定の保存・読み戻し・初期化 (一度の起動で順に) */
object SettingsDialogsTest {
  /**
   * Set in start and shared with the class's tests through the import; for example, l reads the
   * account's saved settings from it and i moves its bid.
   */
  var server: StandInServer = _

  /**
   * Runs once before all tests. A fresh home comes first so no earlier settings are picked up. The
   * server must be started before launch points the app at it, and the login comes last.
   */
  @BeforeClass def start(): Unit = {
    newHome()
    server = new StandInServer(Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000),
        StandInPair(2, "EUR/JPY", 3, 10000, BigDecimal("160.000"), BigDecimal("0.005"), 45000))).start()
    launch(server, "--no-vercheck")
    firstLogin("demo1", "pass1")
  }

  /**
   * Stops the server once every test has run.
   */
  @AfterClass def stop(): Unit = server.stop()
}

/**
 * Name order is the run order, so the a_ to l_ prefixes make each test start from the state the
 * previous one left; tests sharing a letter are ordered by the rest of their names.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SettingsDialogsTest {
  import SettingsDialogsTest.server

  /**
   * Reads the app settings back from the settings file in the app home rather than from memory, so
   * a test sees only what was actually saved. When the file has no appSetting entry the result is
   * an empty map, so contains checks report false instead of throwing.
   */
  private def readSavedAppSetting(): Map[String, Any] = {
    val d = new AppSettingDataFileHandle(SettingFiles.getAppSettingHandle())
    d.loadFile(new DefaultLayoutSetting, appHome)
    d.get("appSetting").map(_.asInstanceOf[Map[String, Any]]).getOrElse(Map.empty)
  }

  /**
   * Sets the chart update interval to 200 and both the news ticker and the account info layout to
   * 0, then confirms with way1.
   */
  @Test def a_detailedOptionsAreStoredAndShown(): Unit = {
    menu('menuOpt)
    val opt = waitFor("詳細オプションの設定")(all.collectFirst { case m: MenuOpt => m })
    onUI {
      opt.chartUpdateInterval.setValue(Some("200"))
      opt.newsTicker.setValue(Some("0"))
      opt.accountInfoLayout.setValue(Some("0"))
    }
    press(find('way1).get)
    val tw = tradeWindow
    // The setting is applied after the press, so wait for the 200 to appear; the news ticker and
    // account checks run only once it has.
    waitFor("決定の反映")(Some(()).filter(_ => tw.appSetting.getChatRecalcInterval() == 200))
    assertEquals(0, tw.appSetting.getNewsTickerVisible())
    assertFalse(onUI(tw.newsBar.isVisible))
    // 証拠金概要 表示しない: ビッグの描き手を残さず、0 で起動したときと同じく何も描かない
    assertTrue(onUI(tw.account.allCells.forall(_.getMinimumWidth == 0)))
  }

  /**
   * Depends on a having set 200: the whole setting is saved and the value is read back from the
   * file, not from the live window.
   */
  @Test def b_wholeSettingsAreSavedAndReadBack(): Unit = {
    menu('menuSave)
    waitFor("保存のお知らせ")(findText("全体設定を保存しました"))
    val s = readSavedAppSetting()
    assertEquals(200, s("chatRecalcInterval"))
  }

  /**
   * Confirming the reset opens a new trade window, told apart from the old one by reference. Both
   * the live setting and the saved file must have lost the 200 from a.
   */
  @Test def c_resetRestartsTheWindowWithDefaults(): Unit = {
    val first = tradeWindow
    menu('menuInitSetting)
    press(waitFor("初期化の確認")(find('ok)))
    val tw = waitFor("開き直した取引画面")(all.collectFirst { case h: TradeHeader if h.tradeWindow ne first => h.tradeWindow })
    assertNotEquals(200, tw.appSetting.getChatRecalcInterval())
    assertFalse(readSavedAppSetting().contains("chatRecalcInterval"))
  }

  /**
   * Waits until a shown component matches pf and returns what pf yields for it.
   */
  private def dialogOf[T](what: String)(pf: PartialFunction[Compo, T]): T = waitFor(what)(all.collectFirst(pf))
  /**
   * Waits until no shown component matches pf; only isDefinedAt is used, so the body of pf never
   * runs.
   */
  private def closed(what: String)(pf: PartialFunction[Compo, Any]): Unit =
    waitFor(s"$what が閉じる")(Some(()).filter(_ => !all.exists(pf.isDefinedAt)))

  /** 人のドラッグのとおり、窓のパネルへ src の中央で押し、dst の中央まで動かして離す */
  private def dragTo(src: Compo, dst: Compo): Unit = {
    import java.awt.event.MouseEvent._
    import contents.ChartTest.mouseOn
    // Both centres are taken in root coordinates so their offset can be applied to events sent to
    // src, and every event goes to src. Example: src centre at root (100, 50) and dst at (180, 90)
    // give four drags at +20,+10 up to +80,+40 from src's centre, and the release lands at
    // +80,+40.
    val (sx, sy) = onUI(src.convertToRootClient(src.client.w / 2, src.client.h / 2))
    val (dx, dy) = onUI(dst.convertToRootClient(dst.client.w / 2, dst.client.h / 2))
    mouseOn(src, MOUSE_PRESSED, (src.client.w / 2, src.client.h / 2))
    (1 to 4).foreach(i => mouseOn(src, MOUSE_DRAGGED, (src.client.w / 2 + (dx - sx) * i / 4, src.client.h / 2 + (dy - sy) * i / 4)))
    mouseOn(src, MOUSE_RELEASED, (src.client.w / 2 + dx - sx, src.client.h / 2 + dy - sy))
  }

  /**
   * Opens a rate list first so the test can later check that it is rebuilt from the new My pairs
   * once the dialog closes.
   */
  @Test def d_myPairsCannotBeEmptyAndAreSaved(): Unit = {
    val tw = tradeWindow
    onUI(tw.openContent("rate", "ratelist", Map()))
    val rates = waitFor("レート")(tw.desktopManager.getActiveContents().collectFirst { case r: contents.RateList => r })
    menu('menuMyCp)
    val m = dialogOf("My通貨設定") { case m: MenuMyCp => m }
    // Removing every pair and confirming must be refused with a message. The dialog stays open, so
    // m is still used afterwards.
    press(find('delAllBtn).get)
    press(find('way1).get)
    waitFor("空にできない旨")(findText("表示する通貨ペアを空にすることはできません"))
    // Checking pair code 2 on the left and adding it puts it in the first right slot.
    onUI(m.myCp.menuL.cpItems.find(_.cp.code == 2).get.isCheck = true)
    press(find('addBtn).get)
    // 左の USD/JPY を右の3つ目の枠へドラッグし、右の中で2つ目の空き枠へ動かす
    def slot(i: Int) = onUI(m.myCp.menuR.allItems.drop(i).next())
    // Dropping pair 1 on the third right slot leaves the second slot empty, marked -1 in the
    // buffer. Moving it to slot 1 fills the gap and gives 2, 1, -1.
    dragTo(onUI(m.myCp.menuL.cpItems.find(_.cp.code == 1).get), slot(2))
    assertEquals(Seq(2, -1, 1), onUI(m.myCp.myCpRightBuff.getArr.take(3).toSeq))
    dragTo(slot(2), slot(1))
    assertEquals(Seq(2, 1, -1), onUI(m.myCp.myCpRightBuff.getArr.take(3).toSeq))
    press(find('way1).get)
    closed("My通貨設定") { case _: MenuMyCp => }
    // The empty slot is not saved, leaving 2 then 1.
    assertEquals(Seq(2, 1), tradeWindow.appSetting.getMyCp())
    // 開いているレートは My通貨を並びのとおりに出し直す
    waitFor("My通貨のレート")(Some(true).filter(_ => rates.getVisibleCPList.map(_.code) == Seq(2, 1) && rates.panels.children.size == 2))
    // 既定値に戻す (決定で保存)
    menu('menuMyCp)
    dialogOf("My通貨設定の再表示") { case m: MenuMyCp => m }
    // way2 restores the defaults in the dialog only, and way1 then saves them. The expected list
    // comes from a fresh AppSetting built on the same raptor.
    press(find('way2).get)
    press(find('way1).get)
    closed("My通貨設定") { case _: MenuMyCp => }
    assertEquals(new AppSetting(tradeWindow.raptor).getMyCp(), tradeWindow.appSetting.getMyCp())
  }

  @Test def e_perPairCellEditorOpensOnTheCell(): Unit = {
    menu('menuCP)
    val d = dialogOf("通貨ペア毎の各種初期値設定") { case d: CPSettingDialog => d }
    val v = d.table.tableView
    val col = onUI(d.model.visibleColumns.find(_.id == 'slip).get)
    // The click is 5 px into the table, inside the first row, so the editor opens on the first
    // pair's slip cell.
    clickAt(v, col.x + col.width / 2, 5)
    val p = waitFor("許容スリップの入力")(d.tool.bs.children.collectFirst { case p: ui.Popup => p })
    // 入力の popupOffset の点が、押したセルの右端の 6px 内側・一行目の中に来る (画面の座標のままだと窓の位置だけずれる)
    val (ax, ay) = onUI { val (ox, oy) = p.content.asInstanceOf[ui.PopupLocater.PopupOffsetter].popupOffset; (p.offset.x + ox, p.offset.y + oy) }
    // The expected point is 6 px in from the cell's right edge at the top of the row, in root
    // coordinates, the same space as the popup's offset. ay only has to fall within 30 px below
    // it.
    val (cx, cy) = onUI(v.convertToRootClient(col.x + col.width - 6, 0))
    assertEquals(cx, ax)
    assertTrue(s"$ay / $cy", ay >= cy && ay < cy + 30)
    onUI(p.close())
    // セルの 'click はダイアログの onClick (id で振り分ける) まで上がって落ちない
    clickOnce(v)
    press(find('cancel).get)
    closed("通貨ペア毎の各種初期値設定") { case _: CPSettingDialog => }
  }

  /**
   * Sets slip to 20 for every enabled pair and saves with ok, so the saved pair settings collapse
   * to the single value 20.
   */
  @Test def e_perPairDefaultsAreEditedResetAndCancelled(): Unit = {
    menu('menuCP)
    val d = dialogOf("通貨ペア毎の各種初期値設定") { case d: CPSettingDialog => d }
    val tw = tradeWindow
    val cps = onUI(tw.raptor.enableCpList)
    onUI(cps.foreach(cp => d.model.setValue(cp, 'slip, Some(20))))
    press(find('ok).get)
    closed("通貨ペア毎の各種初期値設定") { case _: CPSettingDialog => }
    assertEquals(Set(20), tradeWindow.appSetting.getCPSetting().map(_("slip")).toSet)
    // 既定値に戻してキャンセル (close(null)) すると保存は変わらない
    menu('menuCP)
    val d2 = dialogOf("通貨ペア毎の各種初期値設定の再表示") { case d: CPSettingDialog => d }
    // Reopening shows the saved 20; the steps below change it in the dialog without saving.
    assertEquals(20, onUI(d2.model.get(cps.head).slip))
    // 一括変更: 入れた列だけが全ペアに入る
    press(find('ikkatsu).get)
    val ik = waitFor("一括変更")(all.collectFirst { case i: IkkatsuDialog => i })
    // Only trail is filled in the bulk dialog, so trail becomes 33 on every pair while slip keeps
    // its 20.
    onUI(ik.setValue('trail, Some(33)))
    press(find('way1).get)
    waitFor("一括変更の反映")(Some(true).filter(_ => cps.forall(cp => d2.model.get(cp).trail == 33)))
    assertEquals(20, onUI(d2.model.get(cps.head).slip))
    press(find('toDef).get)
    // toDef puts slip back to its default of 50, but only in the open dialog. Cancel discards
    // that, so the saved set stays 20.
    assertEquals(50, onUI(d2.model.get(cps.head).slip))
    press(find('cancel).get)
    closed("通貨ペア毎の各種初期値設定") { case _: CPSettingDialog => }
    assertEquals(Set(20), tradeWindow.appSetting.getCPSetting().map(_("slip")).toSet)
  }

  /**
   * Sets straight lines to TAB_ONLY and clears every fibo retrace level. Confirming is refused
   * until at least one level is chosen again.
   */
  @Test def f_trendLineDisplayNeedsAFiboLevelAndIsSaved(): Unit = {
    menu('menuTrendLineDisplay)
    val m = dialogOf("トレンドライン表示設定") { case s: MenuTrendLineDisplayScroller => s.menuTrendLineDisplay }
    onUI {
      m.chartDisplay_straightLine.setValue(Some(RTrendLineChartDisplayPolicy.TAB_ONLY.code))
      m.displayLevels_fiboRetrace.setValue(Some(Seq()))
    }
    press(find('way1).get)
    waitFor("レベル未選択の知らせ")(findText("の表示レベルは1つ以上選択してください。"))
    onUI(m.displayLevels_fiboRetrace.setValue(Some(Seq("50.0"))))
    press(find('way1).get)
    closed("トレンドライン表示設定") { case _: MenuTrendLineDisplayScroller => }
    val s = tradeWindow.appSetting
    assertEquals(RTrendLineChartDisplayPolicy.TAB_ONLY, s.getTrendLineChartDisplayPolicy(TrendLineType.STRAIGHT_LINE))
    assertEquals(Seq("50.0"), s.getTrendLineDisplayLevels(TrendLineType.FIBO_RETRACE))
    // 既定値に戻す (決定で保存)
    menu('menuTrendLineDisplay)
    dialogOf("トレンドライン表示設定の再表示") { case s: MenuTrendLineDisplayScroller => s }
    // way2 then way1 restores and saves the defaults; ALL is the expected default for straight
    // lines.
    press(find('way2).get)
    press(find('way1).get)
    closed("トレンドライン表示設定") { case _: MenuTrendLineDisplayScroller => }
    assertEquals(RTrendLineChartDisplayPolicy.ALL, tradeWindow.appSetting.getTrendLineChartDisplayPolicy(TrendLineType.STRAIGHT_LINE))
  }

  @Test def g_accountBarLayoutCannotBeEmptyAndIsSaved(): Unit = {
    menu('accountInfoDisplay)
    val m = dialogOf("口座情報表示設定") { case a: MenuAccount => a }
    // 隣り合う 2 行を選んで下へ・最下部へ動かすと、2 行はその順のまま動く
    val Seq(a, b, c) = onUI(m.bar.displayItems.take(3))
    onUI { m.bar.menuR.accountItems(0).isCheck = true; m.bar.menuR.accountItems(1).isCheck = true }
    press(find('downBtn).get)
    assertEquals(Seq(c, a, b), onUI(m.bar.displayItems.take(3)))
    press(find('bottomBtn).get)
    assertEquals(Seq(a, b), onUI(m.bar.displayItems.takeRight(2)))
    // Deleting every row must be refused. Adding deposit alone from the left then makes a valid
    // one-item layout.
    press(find('delAllBtn).get)
    press(find('way1).get)
    waitFor("空にできない旨")(findText("固定表示設定の口座情報を空にすることはできません"))
    onUI(m.bar.menuL.accountItems.find(_.columnId == AccountBarColumnId.deposit).get.isCheck = true)
    press(find('addBtn).get)
    press(find('way1).get)
    closed("口座情報表示設定") { case _: MenuAccount => }
    assertEquals(Seq("deposit"), tradeWindow.appSetting.getAccountInfoDisplay())
    // 口座情報バーに反映される
    waitFor("口座情報バーの反映")(Some(()).filter(_ => find('deposit).isDefined && find('effectiveMargin).isEmpty))
    // ポップアップ表示設定のクリアと、固定表示設定の既定値に戻す
    menu('accountInfoDisplay)
    val m2 = dialogOf("口座情報表示設定の再表示") { case a: MenuAccount => a }
    press(find('popup).get)
    press(waitFor("クリア")(find('clear)))
    // 非表示項目の「預託証拠金」を表示項目の2列目の枠へドラッグする
    val pe = m2.popup
    // The target is the second cell of the popup grid's first row, so that row's layout string
    // becomes an empty field, deposit, and three more empty fields.
    val (src, dst) = onUI((pe.bottomArea.Items.find(_.getPartsid == AccountBarColumnId.deposit).get, pe.upArea.gridView.children.drop(1).next()))
    dragTo(src, dst)
    assertEquals(",deposit,,,", onUI(pe.editingLayout.head))
    // Back on the bar tab, way2 restores the bar's defaults before way1 saves. The popup edit
    // stays, so the saved popup has deposit in its first row and only empty fields elsewhere; the
    // split with -1 keeps trailing empties.
    press(find('bar).get)
    press(find('way2).get)
    press(find('way1).get)
    closed("口座情報表示設定") { case _: MenuAccount => }
    val s = tradeWindow.appSetting
    assertEquals(",deposit,,,", s.getAccountInfoPopupDisplay().head)
    assertTrue(s.getAccountInfoPopupDisplay().mkString, s.getAccountInfoPopupDisplay().tail.forall(_.split(",", -1).forall(_.isEmpty)))
    assertEquals(new AppSetting(tradeWindow.raptor).getAccountInfoDisplay(), s.getAccountInfoDisplay())
    waitFor("既定の口座情報バー")(find('effectiveMargin))
  }

  /**
   * Writes 1600 zero bytes as 16-bit mono at 8000 Hz: 800 frames, a tenth of a second. The file is
   * used as the user-chosen sound.
   */
  @Test def h_soundSettingsAreStoredAndRestored(): Unit = {
    val wav = java.io.File.createTempFile("own", ".wav")
    val fmt = new javax.sound.sampled.AudioFormat(8000f, 16, 1, true, false)
    javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(
      new java.io.ByteArrayInputStream(new Array[Byte](1600)), fmt, 800), javax.sound.sampled.AudioFileFormat.Type.WAVE, wav)
    menu('soundSetting)
    val m = dialogOf("サウンド設定") { case s: MenuSound => s }
    // 効果音・約定音・試聴: 音を出す装置が無くても (xvfb) 落ちない
    val errors = new java.util.concurrent.ConcurrentLinkedQueue[Throwable]
    // While sounds play, exceptions from any thread are collected rather than lost. The 500 ms
    // sleep gives playback threads time to fail, and the handler is cleared before asserting so
    // later tests are unaffected.
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler {
      def uncaughtException(t: Thread, e: Throwable): Unit = errors.add(e)
    })
    SoundEffect.play(SoundEffect.SND_YAKUJYO_OPEN)
    SoundEffect.playBuiltIn("notice")
    press(m.execSoundOpen.typeRad.audBtn)
    Thread.sleep(500)
    Thread.setDefaultUncaughtExceptionHandler(null)
    assertTrue(errors.toString, errors.isEmpty)
    // 自分で指定する を選んでファイルが無ければ決定できない
    onUI { val p = m.execSoundOpen.getAsPlayInfo; p.builtInSoundId = ""; p.pathForLocal = ""; m.execSoundOpen.set(p) }
    press(find('way1).get)
    waitFor("ファイル未指定の知らせ")(findText("約定音（新規）のファイルが指定されていません。"))
    press(find('ok).get)
    onUI {
      val p = m.execSoundOpen.getAsPlayInfo
      // Loads the file with volume 0.4 and sets master volume to mute at 80; confirming stores
      // both.
      p.pathForLocal = wav.getPath; p.localData = SoundAPI.load(wav); p.volume = 0.4
      m.execSoundOpen.set(p)
      m.masterVolume.set(new VolumeSetting(true, 80))
    }
    press(find('way1).get)
    closed("サウンド設定") { case _: MenuSound => }
    val open = SoundEffect.playConfig(SoundEffect.SND_YAKUJYO_OPEN)
    assertEquals((0.4, wav.getPath), (open.volume, open.pathForLocal))
    assertTrue(SoundAPI.masterVolume.mute)
    // 旧キー YA は 3 つの約定音へ写り、指定のファイルは読み直される
    SoundEffect.setSaveData(Map("YA" -> Map("mute" -> false, "volume" -> 0.2, "builtInSoundId" -> "", "pathForLocal" -> wav.getPath)))
    for (k <- Seq(SoundEffect.SND_YAKUJYO_OPEN, SoundEffect.SND_YAKUJYO_CLOSE_PROFIT, SoundEffect.SND_YAKUJYO_CLOSE_LOSS)) {
      val p = SoundEffect.playConfig(k)
      assertEquals(0.2, p.volume, 1e-9)
      assertNotNull(p.localData)
    }
    assertEquals(0.2, SoundEffect.getSaveData()(SoundEffect.SND_YAKUJYO_CLOSE_LOSS)("volume"))
    // 既定値に戻す: 画面の値だけが既定に戻り、キャンセルでは何も変わらない
    menu('soundSetting)
    val m2 = dialogOf("サウンド設定の再表示") { case s: MenuSound => s }
    // way2 resets only the dialog's fields, to unmuted with an empty path; cancel keeps the mute
    // stored earlier.
    press(find('way2).get)
    assertFalse(onUI(m2.masterVolume.get.mute))
    assertEquals("", onUI(m2.execSoundOpen.getAsPlayInfo.pathForLocal))
    press(find('cancel).get)
    closed("サウンド設定") { case _: MenuSound => }
    assertTrue(SoundAPI.masterVolume.mute)
  }

  @Test def i_headerNoticeBadgeCustomerNameAndNewsTicker(): Unit = {
    val tw = tradeWindow
    // お知らせ: 約定のお知らせが届くと NEW が付き、開いて閉じると消える
    onUI(tw.raptor.pull(new raptor.Web.Request("/condor-server-ws/services/orderService/openOrder",
      Map("sessionId" -> tw.raptor.userInfoDto("sessionId"), "cp" -> "1", "side" -> "2", "orderType" -> "1", "qty" -> "1"), _ => ())))
    val badge = onUI(tw.header.btnArea.noticeBadge)
    waitFor("NEW")(Some(badge).filter(_.isVisible))
    val notice = find('openNotice).get
    onUI(notice.fireEvent(new ui.Event('press, notice, null)))
    waitFor("お知らせの一覧")(all.collectFirst { case n: contents.NoticeList => n })
    // Closing every popup on the tool layer closes the notice list, after which the badge must be
    // hidden.
    onUI(tw.tool.bs.children.toList.collect { case p: ui.Popup => p }.foreach(_.close()))
    assertFalse(onUI(badge.isVisible))

    // 顧客名: 名前の上で右クリック → 表示しない
    val info = onUI(tw.header.infoLabel)
    // Builds a right-button press a little inside the label. The app's position is multiplied by
    // the window scale for the AWT event, and the same scale is passed to ui.MouseEvent.
    onUI {
      val (ax, ay) = info.absolutePosition
      val sc = tw.swing.scale
      val me = new java.awt.event.MouseEvent(tw.swing, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis, 0,
        ((ax + 12) * sc).toInt, ((ay + 20) * sc).toInt, 1, true, java.awt.event.MouseEvent.BUTTON3)
      info.fireEvent(new ui.Event('context, info, new ui.MouseEvent(me, sc)))
    }
    press(waitFor("表示しない")(find('hide)))
    assertEquals(0, onUI(tw.appSetting.getCustomerInfoLayout))

    // ニューステッカー: レートが節目を抜けたニュースの見出しが流れ、重ねると詳細を取る。右クリックで隠す
    for (b <- Seq("151.5", "150.5", "151.5", "150.5", "151.5")) server.setBid(1, BigDecimal(b))
    val labels = waitFor("5 本の見出し")(Some(all.collect { case l: NewsLabel if l.headLineDto.isDefined => l }).filter(_.size == 5))
    onUI(labels.head.showDetail())
    waitFor("ニュースの詳細")(all.collectFirst { case d: NewsDetail => d })
    onUI(labels.head.hideDetail())
    onUI(tw.newsBar.fireEvent(new ui.Event('context, tw.newsBar, null)))
    press(waitFor("ニューステッカーを表示しない")(find('hideNewsBar)))
    waitFor("隠れたニューステッカー")(Some(tw.newsBar).filter(!_.isVisible))
    assertEquals(0, onUI(tw.appSetting.getNewsTickerVisible))
  }

  /**
   * The licence text loads later, so waiting for a known heading shows it is in. Every configured
   * licence id must then appear in brackets.
   */
  @Test def j_aboutShowsTheVersionAndTheLicenceLoadsEveryText(): Unit = {
    menu('exurl_about)
    waitFor("版の表示")(findText(util.Config.getEnvVerStr))
    press(find('ok).get)
    menu('exurl_license)
    val lic = dialogOf("ライセンス") { case l: LicenseDialog => l }
    val text = waitFor("読み込んだライセンス")(Some(lic.license.textArea.text).filter(_.contains("SIL OPEN FONT LICENSE")))
    for (d <- util.Config("licenseData").asInstanceOf[Seq[Map[String, String]]]) assertTrue(d("id"), text.contains(s"[${d("id")}]"))
    press(find('ok).get)
    closed("ライセンス") { case _: LicenseDialog => }
  }

  /**
   * Font choices are applied to the shared Fonts table and checked through the family of two named
   * entries.
   */
  @Test def k_designChoosesTheFontsAndAppliesThem(): Unit = {
    import raptor.{RAlNumFontType, RJPFontType}
    menu('menuDesign)
    val m = dialogOf("デザインの設定") { case m: MenuDesign => m }
    onUI {
      m.alNumFontRadio.setValue(Some(RAlNumFontType.IBM_PLEX_SANS.code))
      m.jpFontRadio.setValue(Some(RJPFontType.NOTO_SANS_JP.code))
    }
    press(find('way1).get)
    closed("デザインの設定") { case _: MenuDesign => }
    val tw = tradeWindow
    assertEquals(RAlNumFontType.IBM_PLEX_SANS, onUI(tw.appSetting.getAlNumFontType))
    assertEquals(RJPFontType.NOTO_SANS_JP, onUI(tw.appSetting.getJpFontType))
    assertEquals("IBM Plex Sans Medium", onUI(Fonts('A14).font.getFamily))
    assertEquals("Noto Sans JP Medium", onUI(Fonts('M13).font.getFamily))
  }

  @Test def k_designChoosesTheThemeLayoutAndColoursAndAppliesThem(): Unit = {
    val green = new java.awt.Color(0, 170, 0)
    menu('menuDesign)
    val m = dialogOf("デザインの設定") { case m: MenuDesign => m }
    onUI {
      m.themeRadio.setValue(Some("2nd"))
      m.layoutRadio.setValue(Some(raptor.RDefaultLayoutType.NOTEBOOK.code))
    }
    // 売の色の見本を押し、HEX 欄に色を打って (他の欄がそれに合わせ、打った色が残る) OK
    clickOnce(m.colorButtons.find(_.id == 'bg_color_sell).get)
    val cc = dialogOf("色の選択") { case c: assist.ColorChooser => c }
    // id の無い所 (余白) を押しても色選びの押下の処理は落ちず、後の聞き手へ届く
    var reached = false
    // This listener is added after the chooser's own, so reached turns true only if a click on a
    // spot with no id gets past the chooser's handler.
    onUI(cc.onClick(_ => reached = true))
    clickAt(cc, 3, 3)
    waitFor("余白の押下")(Some(reached).filter(identity))
    // 色相の円を押すと、各欄は互いに合わせ直すが繰り返しは止まる (StackOverflowError にならない)
    val errors = new java.util.concurrent.ConcurrentLinkedQueue[Throwable]
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler {
      def uncaughtException(t: Thread, e: Throwable): Unit = errors.add(e)
    })
    val hs = cc.hsvGraph.hsGraph
    // The empty onUI lets the work queued by the click run first, so any error from the fields
    // updating each other is collected before the handler is removed.
    clickAt(hs, hs.client.w / 2 + 15, hs.client.h / 3)
    onUI(())
    Thread.setDefaultUncaughtExceptionHandler(null)
    assertTrue(errors.toString, errors.isEmpty)
    val hex = find('hexinput).get.asInstanceOf[ui.TextInput]
    // Replaces the whole hex field. The field must keep exactly what was typed, and the chooser's
    // colour must be 0, 170, 0.
    onUI { hex.field.selectAll(); hex.field.replaceSelection("00AA00") }
    assertEquals(("00AA00", green), onUI((hex.text, cc.colorSettings.rgbInfo.getColor)))
    press(find('ok).get)
    closed("色の選択") { case _: assist.ColorChooser => }
    assertEquals(green, onUI(m.colorButtons.find(_.id == 'bg_color_sell).get.getColor))
    press(find('way1).get)
    closed("デザインの設定") { case _: MenuDesign => }

    val tw = tradeWindow
    assertEquals("2nd", ColorTheme.getActiveThemeCode)
    assertEquals(green, onUI(tw.appSetting.getSideColor(raptor.RSide.SELL)))
    // The layout type is kept in a separate default layout file, read here from disk.
    val layout = new DefaultLayoutSettingDataFileHandle(SettingFiles.getDefaultLayoutSettingHandle())
    layout.loadFile()
    val ls = new DefaultLayoutSetting
    ls.restore(layout.getOrElse("layoutSetting", null))
    assertEquals(raptor.RDefaultLayoutType.NOTEBOOK, ls.getLayoutType())
    // The theme code and custom colours reach the app settings file only after a save. The sell
    // background is stored as an uppercase hex string under the theme's code.
    menu('menuSave)
    val saved = waitFor("テーマの保存")(Some(readSavedAppSetting()).filter(_.get("colorTheme").contains("2nd")))
    assertEquals("#00AA00", saved("themeCustomers").asInstanceOf[Map[String, Map[String, String]]]("2nd")("bg_color_sell"))
  }

  @Test def k_designPresetColourIsTakenByItsOwnChooser(): Unit = {
    // 色の選択の見本の色を押すと、その色を選ぶだけ: 押下がデザインの設定へ抜けて二つ目の色の選択を開くことはない
    menu('menuDesign)
    val m = dialogOf("デザインの設定") { case m: MenuDesign => m }
    clickOnce(m.colorButtons.find(_.id == 'bg_color_buy).get)
    val cc = dialogOf("色の選択") { case c: assist.ColorChooser => c }
    // Picks the third preset swatch. Exactly one chooser must then be open, holding that swatch's
    // colour.
    val preset = onUI(cc.colorPalette.palette.children.collect { case b: assist.ColorSelectButton => b }.drop(2).next())
    clickOnce(preset)
    assertEquals((1, preset.getColor), onUI((all.count(_.isInstanceOf[assist.ColorChooser]), cc.colorSettings.rgbInfo.getColor)))
    press(find('ok).get)
    closed("色の選択") { case _: assist.ColorChooser => }
    press(find('cancel).get)
    closed("デザインの設定") { case _: MenuDesign => }
  }

  /**
   * Starts from the value 2, changes all four server-saved fields, and checks that the server
   * received exactly these four as strings.
   */
  @Test def l_serverSavedSettingsAreSentAndComeBackAtEachLogin(): Unit = {
    import raptor.{RCloseOption, RCloseSeq, RStraddle}
    val first = tradeWindow
    menu('menuServer)
    val m = dialogOf("サーバー保存設定") { case m: MenuServer => m }
    assertEquals(Some("2"), onUI(m.serverSaved.getValue()))
    onUI {
      m.serverSaved.setValue(Some("1"))
      m.straddle.setValue(Some(RStraddle.ARI.code))
      m.closeSeq.setValue(Some(RCloseSeq.LIFO.code))
      m.closeOption.setValue(Some(RCloseOption.ATOMAWASI.code))
    }
    press(find('way1).get)
    assertEquals(Map("serverSavedSettingFlg" -> "1", "straddle" -> "1", "closeSeq" -> "2", "closeOption" -> "1"),
      waitFor("代役の保存")(Some(server.serverSavedSetting("demo1")).filter(_.size == 4)))
    // 代役は変更を知らせ、取引画面は再接続する
    waitFor("再接続の理由")(findText("サーバー保存設定変更のため再接続します"))
    // Of the way1 buttons, only the one labelled for reconnecting is pressed.
    press(find('way1).filter(c => textOf(c) == "再接続").get)
    press(waitFor("取引説明書の同意")(find('laterBtn)))
    val second = waitFor("再接続した取引画面")(all.collectFirst { case h: TradeHeader if h.tradeWindow ne first => h.tradeWindow })
    // 手元で変えても、次のログインでサーバーの値に戻る
    onUI { second.appSetting.setStraddle(RStraddle.NASI.code); second.appSetting.setCloseSeq(RCloseSeq.FIFO.code) }
    server.dropPush()
    press(waitFor("再接続ダイアログ")(find('way1).filter(c => textOf(c) == "再接続")))
    press(waitFor("取引説明書の同意")(find('laterBtn)))
    val third = waitFor("再接続した取引画面")(all.collectFirst { case h: TradeHeader if h.tradeWindow ne second => h.tradeWindow })
    assertEquals(RStraddle.ARI.code, onUI(third.appSetting.getStraddle))
    assertEquals(RCloseSeq.LIFO.code, onUI(third.appSetting.getCloseSeq(third.tool.raptor)))
    assertEquals(RCloseOption.ATOMAWASI.code, onUI(third.appSetting.getCloseOption(third.tool.raptor)))
  }
}
