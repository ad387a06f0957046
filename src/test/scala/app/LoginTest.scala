/*
 * Runs one launch of the app against a local StandInServer and walks a single path through it. The
 * path covers the first-run layout choice, login errors, the passkey switch, a two-factor login
 * that trusts the device, a dropped push connection with emergency save and reconnect, logout with
 * restore, and trusted-device extension and expiry. The companion object starts the server and the
 * app once for the whole class. The tests share its server and backup fields. With NAME_ASCENDING
 * the letter prefixes set the run order, and each test starts from the screen the previous one
 * left, so none can run alone.
 */
package app

import java.nio.file.Files

import org.junit.Assert._
import org.junit.runners.MethodSorters
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}

import app.AppDriver._
import raptor.RDefaultLayoutType
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.{CheckBox, TextInput, UI}

/**
 * 初回起動のレイアウト選択からログインの各経路、設定ファイル、接続断の緊急保存と再接続、復元まで (一度の起動で順に)。
 * モーダルのダイアログ (JDialog) には xvfb の下で Robot の押下が届かないことがあるので、そのボタンには
 * キー操作と同じく click を送る (press)。
 */
object LoginTest {
  /**
   * Set once in start and reached by every test through the import in the class body.
   */
  var server: StandInServer = _
  /** 接続断のときの緊急保存 (e で取り、f で異常終了の残りとして置く) */
  var backup: Array[Byte] = _

  @BeforeClass def start(): Unit = {
    newHome()
    server = new StandInServer(
      Seq(StandInAccount("demo1", "pass1"), StandInServer.account("demo2:pass2:mfa:pin")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000))).start()
    // newHome comes before launch, and the server must already be started because launch takes it.
    launch(server, "--no-vercheck")
  }

  @AfterClass def stop(): Unit = server.stop()
}

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class LoginTest {
  import LoginTest.{backup, backup_=, server}

  /**
   * Waits until findText finds s, labelling the wait with s in corner brackets.
   */
  private def message(s: String) = waitFor(s"「$s」")(findText(s))

  @Test def a_firstRunLayoutChoiceIsSavedAndTheUrlFlagsShowInTheTitle(): Unit = {
    val screen = waitFor("レイアウト選択")(all.collectFirst { case s: DefaultLayoutSettingScreen => s })
    // Sets the radio on the UI thread to the notebook type's code as a string, the same form the
    // radio value holds.
    onUI(screen.radio.setValue(Some(RDefaultLayoutType.NOTEBOOK.code.toString)))
    press(find('ok).get)
    waitFor("ログイン画面")(find('inputId))

    // Reads the layout setting back from its file and restores it, so the check covers what
    // reached disk, not only the screen.
    val layout = new DefaultLayoutSettingDataFileHandle(SettingFiles.getDefaultLayoutSettingHandle())
    layout.loadFile()
    val s = new DefaultLayoutSetting
    s.restore(layout.getOrElse("layoutSetting", null))
    assertEquals(RDefaultLayoutType.NOTEBOOK, s.getLayoutType())

    // Joins the titles of all showing JFrames, so the check passes whichever frame carries the two
    // URLs.
    val title = onUI(java.awt.Window.getWindows.collect { case f: javax.swing.JFrame if f.isShowing => f.getTitle }.mkString)
    assertTrue(title, title.contains(s"Pull接続先=${server.pullURL}") && title.contains(s"WebSocket接続先=${server.wsURL}"))
  }

  @Test def b_missingIdAndWrongPasswordAreShown(): Unit = {
    login("", "")
    message("を入力してください")
    // パスワード欄で Enter を押すとログインボタンと同じ
    setText('inputId, "demo1")
    setText('inputPw, "wrong")
    // Waits more than holdMillis (by 100 ms) before the next login attempt, as before each login
    // press in these tests.
    Thread.sleep(util.FireControlTimer.holdMillis + 100)
    click('inputPw, "パスワード欄")
    // The Enter key goes through the Robot to the focused password field instead of a button
    // press, which exercises the Enter path.
    robot.keyPress(java.awt.event.KeyEvent.VK_ENTER)
    robot.keyRelease(java.awt.event.KeyEvent.VK_ENTER)
    message("ユーザーIDまたはパスワードが正しくありません")
  }

  @Test def c_passkeyLoginSaysLinuxHasNoPasskeys(): Unit = {
    val seg = waitFor("ログイン方法の切り替え")(all.collectFirst { case s: LoginSegment => s })
    // A click 10 px from the left edge at half height selects passkey; the click at the right edge
    // later switches back so the next test finds the ID/password form.
    clickAt(seg, 10, seg.client.h / 2)
    waitFor("パスキーへの切り替え")(Some(true).filter(_ => seg.isPasskey))
    Thread.sleep(util.FireControlTimer.holdMillis + 100)
    press(waitFor("パスキーのログイン")(find('passkeyLoginBtn)))
    message("お使いの環境はパスキーに対応していません")
    clickAt(seg, seg.client.w - 10, seg.client.h / 2)
    waitFor("ID・パスワードへの切り替え")(Some(true).filter(_ => !seg.isPasskey))
  }

  @Test def d_secondFactorTrustedDeviceAgreementAndPinLeadToTheTradeWindow(): Unit = {
    onUI {
      // Both boxes are ticked here; f expects demo2 and pass2 to be filled in again after logout.
      find('checkId).get.asInstanceOf[CheckBox].isCheck = true
      find('checkPw).get.asInstanceOf[CheckBox].isCheck = true
    }
    // 誤った認証コードはサーバーのメッセージを認証エラーに出し、閉じるとログイン画面に戻る
    login("demo2", "pass2")
    waitFor("認証コード入力")(find('authCode))
    // Adds one to the issued code modulo a million and pads to six digits, so it always differs
    // and keeps six digits, e.g. 999999 gives 000000.
    val wrong = ((server.issuedMfaCode("demo2").get.toInt + 1) % 1000000).formatted("%06d")
    setText('authCode, wrong)
    press(find('way1).get)
    message("認証コードが正しくありません。")
    // The second way1 press closes the error and returns to the login screen, where the correct
    // login starts over.
    press(find('way1).get)
    waitFor("ログイン画面")(find('loginBtn))

    login("demo2", "pass2")
    waitFor("認証コード入力")(find('authCode))
    setText('authCode, server.issuedMfaCode("demo2").get)
    // Ticking visible and naming the OS makes this login trust the device, which the assertion at
    // 123 and the reconnect in e rely on.
    onUI(find('visible).get.asInstanceOf[CheckBox].isCheck = true)
    setText('operatingSystem, "Linux test")
    press(find('way1).get)

    // 契約締結前交付書面: 代役から PDF を取って開く。この機械には PDF を開くアプリが無いので、
    // 失敗を知らせて画面を戻し、同意はできないまま。開けたときと同じく同意ボタンを有効にして同意する
    press(waitFor("交付書面")(find('openDocBtn)))
    waitFor("読込中の表示が消える")(Some(()).filter(_ => findText("PDF読込中").isEmpty))
    val agree = find('agreeBtn).get
    // The agree button starts disabled because the PDF could not open; it is enabled by hand on
    // the UI thread only after this check.
    assertFalse(agree.isEnabled)
    onUI(agree.isEnabled = true)
    press(agree)

    // 暗証番号の登録
    waitFor("暗証番号登録")(find('inputPwConfirm))
    setText('inputPw, "ab12")
    setText('inputPwConfirm, "ab12")
    press(find('way1).get)
    press(waitFor("暗証番号の注意")(find('ok)))

    tradeWindow
    // The stored id is demo2 because checkId was ticked before this login.
    val saved = AppLauncher.readLoginData()
    assertEquals("demo2", saved("id"))
    assertTrue(AppLauncher.getDeviceAuthId("demo2").isDefined)
  }

  @Test def e_aFatalEventSavesTheSettingsAndReconnects(): Unit = {
    // first is kept so the wait at 134 accepts only a TradeHeader whose tradeWindow is a different
    // instance, compared by reference with ne.
    val first = tradeWindow
    server.dropPush()
    // Matches way1 only when its text is the reconnect label, so another dialog's way1 is not
    // taken.
    val again = waitFor("再接続ダイアログ")(find('way1).filter(c => textOf(c) == "再接続"))
    // Copies the emergency save before pressing; after the reconnect the file is gone (135), and f
    // writes these bytes back.
    backup = Files.readAllBytes(appHome.resolve("onError_settings.mzd"))
    press(again)
    // 強制ログイン: 信頼済み端末なので認証コードも、同意済みの書面も、登録済みの暗証番号も聞かれない。
    // 緊急保存は復元を聞かずに消す
    waitFor("新しい取引画面")(all.collectFirst { case h: TradeHeader if h.tradeWindow ne first => h })
    assertFalse(Files.exists(appHome.resolve("onError_settings.mzd")))
  }

  /** ログアウトしてログイン画面に戻る (開いたばかりの窓のボタンには press) */
  private def logout(): Unit = {
    menu('menuLogout)
    press(waitFor("ログアウト確認")(find('ok)))
    waitFor("ログイン画面")(find('inputId))
  }

  @Test def f_afterLogoutTheSavedIdLogsInAndTheBackupIsRestored(): Unit = {
    // 異常終了で緊急保存が残ったときと同じく置いておく
    Files.write(appHome.resolve("onError_settings.mzd"), backup)
    logout()
    assertEquals("demo2", onUI(find('inputId).get.asInstanceOf[TextInput].text))
    assertEquals("pass2", onUI(find('inputPw).get.asInstanceOf[TextInput].text))
    // Keeps this login more than a second after e's reconnect, so the shown previous-login text
    // and this login's formatted serverTime cannot match.
    Thread.sleep(1100)
    press(find('loginBtn).get)
    // Waits for the restore screen, then presses its way1 to restore; the file is gone afterwards
    // (162).
    press(waitFor("設定の復元確認")(all.collectFirst { case s: SettingRestoreConfirmScreen => s }.flatMap(_ => find('way1))))
    val tw = tradeWindow
    // 見出しの前回ログイン日時は、1 秒あまり前の e の再接続のもので、今回のログイン (serverTime) のではない
    val (shown, nowText) = onUI {
      // Builds the expected text from serverTime in userInfoDto, formatted with the UI formatter
      // and the previous-login prefix.
      val b = new raptor.RValueBuilder(tw.raptor)
      b.src = tw.raptor.userInfoDto
      (tw.header.infoLabel.logintime, "前回ログイン日時:" + tw.raptor.fmtForUI.YMDHMS(b.getAsDateTime("serverTime")))
    }
    assertNotEquals(nowText, shown)
    assertFalse(Files.exists(appHome.resolve("onError_settings.mzd")))
  }

  @Test def g_aTrustedDeviceNearItsExpiryIsExtendedAndANewVersionIsAnnounced(): Unit = {
    logout()
    StandInServer.command(server, "expire demo2 3")
    // before is read after the expiry command, so the later inequality comes from the extension at
    // login alone.
    val before = AppLauncher.getDeviceAuthId("demo2")
    // 前回は前の版で動かしたことにする
    SettingFiles.getVersionCheckHistoryHandle().writeAll(Map("lastVersion" -> "2.13.0"))
    press(find('loginBtn).get)
    message("有効期限を延長できます")
    onUI(find('visible).get.asInstanceOf[CheckBox].isCheck = true)
    setText('operatingSystem, "Linux test")
    press(find('execute).get)
    tradeWindow
    // 延長すると端末認証 ID が新しくなる
    assertNotEquals(before, AppLauncher.getDeviceAuthId("demo2"))
    // 設定を前の版から読んだので、この版の変更内容を一度だけ知らせる
    message("ver2.14の変更内容")
    press(find('ok).get)
    // Waits until the notice text is gone so h starts with it closed.
    waitFor("お知らせが閉じる")(Some(()).filter(_ => findText("ver2.14の変更内容").isEmpty))
  }

  @Test def h_anExpiredTrustedDeviceIsForgottenAndTheSecondFactorIsAsked(): Unit = {
    logout()
    StandInServer.command(server, "expire demo2 -1")
    press(find('loginBtn).get)
    message("信頼済み端末の認証が無効です")
    // The device ID is removed at the message, before the second factor is entered.
    assertEquals(None, AppLauncher.getDeviceAuthId("demo2"))
    // OK の後に開く認証コードの入力はモーダルなので、押したことを待たずに進む
    val ok = find('ok).get
    // The click goes onto the event queue with invokeLater and this thread moves on without
    // waiting for it.
    javax.swing.SwingUtilities.invokeLater(new Runnable { def run(): Unit = ok.tool.doClick(ok) })
    waitFor("認証コード入力")(find('authCode))
    setText('authCode, server.issuedMfaCode("demo2").get)
    press(find('way1).get)
    tradeWindow
    // Unlike d, no device ID is stored after this second-factor login.
    assertEquals(None, AppLauncher.getDeviceAuthId("demo2"))
  }
}
