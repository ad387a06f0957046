package app

import org.junit.Assert._
import org.junit.runners.MethodSorters
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}

import app.AppDriver._
import standin.{StandInPair, StandInServer}
import ui.{CheckBox, Compo, DialogBox, Event}

/** 設定メニューの暗証番号・セキュリティ・ログイン設定のダイアログ (2段階認証の口座で、信頼済み端末として一度だけログインして順に) */
object SecurityDialogsTest {
  /**
   * Tests read the codes the server issued for sec1 from it.
   */
  var server: StandInServer = _

  @BeforeClass def start(): Unit = {
    newHome()
    server = new StandInServer(Seq(StandInServer.account("sec1:pass1:mfa:passkey=Windows Hello")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000))).start()
    launch(server, "--no-vercheck")
    // Accepts the layout screen as shown, without choosing a type.
    press(waitFor("レイアウト選択")(find('ok)))
    // 開いたばかりの窓への Robot の押下は xvfb で届かないことがあるので、ボタンの click を送る
    waitFor("ログイン画面")(find('inputId))
    setText('inputId, "sec1")
    setText('inputPw, "pass1")
    // Waits more than holdMillis before the login press.
    Thread.sleep(util.FireControlTimer.holdMillis + 100)
    press(find('loginBtn).get)
    waitFor("認証コード入力")(find('authCode))
    setText('authCode, server.issuedMfaCode("sec1").get)
    onUI(find('visible).get.asInstanceOf[CheckBox].isCheck = true)
    setText('operatingSystem, "Linux test")
    press(find('way1).get)
    // laterBtn postpones the agreement, so the trade window opens without the PDF step.
    press(waitFor("取引説明書の同意")(find('laterBtn)))
    tradeWindow
  }

  @AfterClass def stop(): Unit = server.stop()
}

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SecurityDialogsTest {
  import SecurityDialogsTest.server

  /**
   * Waits until some component matches pf and returns what pf maps it to, usually the dialog cast
   * to its own type.
   */
  private def dialogOf[T](what: String)(pf: PartialFunction[Compo, T]): T = waitFor(what)(all.collectFirst(pf))
  private def closed(what: String)(pf: PartialFunction[Compo, Any]): Unit =
    // Waits until no component lies in pf's domain; the callers' pf bodies return nothing, and
    // only their type pattern counts.
    waitFor(s"$what が閉じる")(Some(()).filter(_ => !all.exists(pf.isDefinedAt)))
  /** c を中身に持つダイアログのボタン (同じ id のボタンが重なったダイアログにあるとき) */
  private def btnOf(c: Compo, id: Symbol): Compo = onUI {
    var p = c
    while (!p.isInstanceOf[DialogBox]) p = p.parent
    p.asInstanceOf[DialogBox].btnBase.get(id).get
  }
  /**
   * Reads secureSetting from the current trade window on each call.
   */
  private def secure = { val tw = tradeWindow; tw.tool.secureSetting }

  @Test def a0_withdrawalTwoStepWithoutAPinOffersTheRegistration(): Unit = {
    menu('securePwMfa)
    val d = dialogOf("セキュリティ設定") { case d: SecurePwMfaDlg => d }
    // With no PIN registered yet, ticking two-step and entering a PIN leads to the not-registered
    // message instead of a change.
    onUI { d.chkMfa.isCheck = true; d.inputPw.text = "ab12" }
    press(btnOf(d, 'way1))
    val none = dialogOf("未登録の知らせ") { case m: ui.MessageDialog if m.title == "セキュリティ設定" => m }
    // way1 on that message opens the registration dialog.
    press(onUI(none.btnBase.get('way1).get))
    val reg = dialogOf("暗証番号登録") { case r: SecurePwRegDlg => r }
    onUI { reg.inputPw.text = "ab12"; reg.inputPwConfirm.text = "ab12" }
    press(btnOf(reg, 'way1))
    waitFor("登録の知らせ")(findText("暗証番号を登録しました"))
    press(waitFor("暗証番号の注意")(find('ok)))
    // The security dialog closes too once the registration finishes.
    closed("セキュリティ設定") { case _: SecurePwMfaDlg => }
  }

  @Test def a_pinIsRegisteredChangedSavedAndReset(): Unit = {
    // 登録 (確認用との不一致は断る)
    menu('securePwReg)
    waitFor("暗証番号登録")(find('inputPwConfirm))
    setText('inputPw, "ab12")
    // ab13 against ab12 gives the mismatch message; the fields stay open, so only the confirm
    // field is corrected.
    setText('inputPwConfirm, "ab13")
    press(find('way1).get)
    waitFor("不一致の知らせ")(findText("暗証番号と暗証番号（確認用）が一致していません。"))
    setText('inputPwConfirm, "ab12")
    press(find('way1).get)
    press(waitFor("暗証番号の注意")(find('ok)))
    val sec = secure
    assertEquals("ab12", onUI(sec.getPassword()))

    // 変更: 誤った現在の暗証番号は代役が断る
    menu('securePwChg)
    val chg = dialogOf("暗証番号変更") { case c: SecurePwChgDlg => c }
    // zz99 is not the current PIN; the new PIN fields stay filled, so only the current one is
    // retyped.
    setText('inputPw, "zz99")
    setText('inputNewPw, "cd34")
    setText('inputNewPwConfirm, "cd34")
    press(find('way1).get)
    waitFor("誤りの知らせ")(findText("暗証番号が正しくありません。"))
    setText('inputPw, "ab12")
    press(find('way1).get)
    closed("暗証番号変更") { case _: SecurePwChgDlg => }
    assertEquals("cd34", onUI(sec.getPassword()))

    // 保存設定: 毎回入力にすると保存した暗証番号を消す
    menu('securePwSave)
    val save = dialogOf("暗証番号保存設定変更") { case d: SecurePwSaveDlg => d }
    // The don't-save choice is stored as the every-time save type with an empty password, as
    // asserted at 303.
    onUI(save.radio.setValue(Some(SecureSettingManager.PW_RADIO_DONTSAVE)))
    press(find('way1).get)
    closed("暗証番号保存設定変更") { case _: SecurePwSaveDlg => }
    assertEquals((SecureSettingManager.PW_SAVE_EVERYTIME, ""), onUI((sec.getSaveType(), sec.getPassword())))

    // 忘れた方: 代役が発行した PIN コードで新しい暗証番号にする
    menu('securePwChg)
    val chg2 = dialogOf("暗証番号変更") { case c: SecurePwChgDlg => c }
    // The forgot link opens ForgotPwDlg, and the PIN code comes from the server for sec1.
    press(chg2.forgotPwLink.get)
    val forgot = dialogOf("暗証番号の再設定") { case f: ForgotPwDlg => f }
    onUI {
      forgot.inputPin.text = server.issuedPinCode("sec1").get
      forgot.inputNewPw.text = "ef56"
      forgot.inputNewPwConfirm.text = "ef56"
    }
    press(btnOf(forgot, 'way1))
    waitFor("変更の知らせ")(findText("暗証番号は変更されました"))
    // Leaves ef56 as the PIN that b needs.
    closed("暗証番号変更") { case _: SecurePwChgDlg => }
  }

  @Test def b_withdrawalTwoStepNeedsTheRightPin(): Unit = {
    menu('securePwMfa)
    val d = dialogOf("セキュリティ設定") { case d: SecurePwMfaDlg => d }
    // Still unticked: the attempt in a0 ended in registration, not in enabling two-step.
    assertFalse(onUI(d.chkMfa.isCheck))
    // cd34 was the PIN before the reset in a, so it is rejected now.
    onUI { d.chkMfa.isCheck = true; d.inputPw.text = "cd34" }
    press(btnOf(d, 'way1))
    val err = dialogOf("誤りのダイアログ") { case m: ui.MessageDialog if m.title == "エラー" => m }
    press(btnOf(err, 'ok))
    val ok = btnOf(d, 'way1)
    // way1 is enabled again only after the error closes; typing the right PIN before then could be
    // lost.
    waitFor("決定が押せる")(Some(ok).filter(_.isEnabled))
    onUI(d.inputPw.text = "ef56")
    press(btnOf(d, 'way1))
    waitFor("変更の知らせ")(findText("セキュリティ設定を変更しました"))
    closed("セキュリティ設定") { case _: SecurePwMfaDlg => }
    menu('securePwMfa)
    val again = dialogOf("セキュリティ設定の再表示") { case d: SecurePwMfaDlg => d }
    // Reopening the dialog shows the change was kept.
    assertTrue(onUI(again.chkMfa.isCheck))
    // 3 回続けて誤るとロックされる
    onUI(again.inputPw.text = "zz99")
    val ok2 = btnOf(again, 'way1)
    // Two wrong tries are dismissed here; the third press at 345 brings the lock message instead
    // of the error.
    for (_ <- 1 to 2) {
      press(ok2)
      press(btnOf(dialogOf("誤りのダイアログ") { case m: ui.MessageDialog if m.title == "エラー" => m }, 'ok))
      waitFor("決定が押せる")(Some(ok2).filter(_.isEnabled))
    }
    press(ok2)
    val locked = dialogOf("ロックの知らせ") { case m: ui.MessageDialog if m.title == "セキュリティ設定" => m }
    waitFor("ロックの文")(findText("ロックしました"))
    press(onUI(locked.btnBase.get('way1).get))
    // Cancel closes the locked dialog.
    press(btnOf(again, 'cancel))
    closed("セキュリティ設定") { case _: SecurePwMfaDlg => }
  }

  /** 行の右クリックメニューの項目を押す */
  private def rowMenu(list: TrustedDeviceDlg, id: Symbol): Unit = onUI {
    // Takes the first row, so the list must not be empty; the context menu is built and its item
    // fired on the UI thread instead of a right-click.
    val row = list.model.iterator.next()
    val item = list.rowMenu.createMenu((row.id, row), row).children.find(_.id == id).get
    // Fails at once if the item is disabled, rather than firing it anyway.
    assertTrue(s"${id.name} が押せる", item.isEnabled)
    item.fireEvent(new Event('click, item, null))
  }

  @Test def c_loginSettingsPasswordTwoStepAndTrustedDevices(): Unit = {
    menu('loginSetting)
    val ls = dialogOf("ログイン設定") { case m: MenuLoginSetting => m }
    // Waits until the list has loaded exactly the one device trusted at login.
    val devices = waitFor("信頼済み端末一覧")(Some(ls.trustedDeviceList).filter(_.model.count == 1))

    // パスワード変更: キャンセルでは変更を知らせない。8 文字未満と誤った現在のパスワードは断る
    press(find('passwordChangeBtn).get)
    waitFor("パスワード変更")(find('inputNewPwConfirm))
    press(find('cancel).get)
    waitFor("パスワード変更が閉じる")(Some(()).filter(_ => find('inputNewPwConfirm).isEmpty))
    // Cancel gives no changed notice.
    assertEquals(None, onUI(findText("パスワードは変更されました")))
    press(find('passwordChangeBtn).get)
    waitFor("パスワード変更")(find('inputNewPwConfirm))
    setText('inputPw, "wrong")
    // The length message comes first even with a wrong current password, so length is checked
    // before the server check.
    setText('inputNewPw, "short")
    setText('inputNewPwConfirm, "short")
    press(find('way1).get)
    waitFor("短さの知らせ")(findText("8文字以上で入力してください。"))
    setText('inputNewPw, "newpass123")
    setText('inputNewPwConfirm, "newpass123")
    press(find('way1).get)
    waitFor("誤りの知らせ")(findText("現在のパスワードが正しくありません。"))
    // pass1 is the password used at login.
    setText('inputPw, "pass1")
    press(find('way1).get)
    waitFor("変更の知らせ")(findText("パスワードは変更されました"))

    // ログイン2段階認証: 認証アプリ (誤ったコードは認証エラー) → 使わない (確認) → メール
    press(find('loginMfaBtn).get)
    val reg = dialogOf("ログイン2段階認証設定") { case d: LoginMfaRegDlg => d }
    // Mail is the starting method.
    assertEquals(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL.toString), onUI(reg.radio.getValue))
    onUI(reg.radio.setValue(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP.toString)))
    press(btnOf(reg, 'way1))
    val app = dialogOf("認証アプリ登録") { case d: LoginMfaVerifyAppDlg => d }
    // The registration shows a 16-character secret key.
    assertEquals(16, onUI(app.inputSecretKey.text.length))
    val code = server.issuedMfaCode("sec1").get
    // Same one-off code as in the login test: one more, modulo a million, padded to six digits.
    onUI(app.authCode.text = ((code.toInt + 1) % 1000000).formatted("%06d"))
    press(btnOf(app, 'way1))
    // way1 closes the error dialog, and the app dialog's way1 comes back enabled.
    press(btnOf(dialogOf("認証エラー") { case e: LoginMfaVerifyErrDlg => e }, 'way1))
    val appOk = btnOf(app, 'way1)
    waitFor("決定が押せる")(Some(appOk).filter(_.isEnabled))
    onUI(app.authCode.text = code)
    press(btnOf(app, 'way1))
    closed("ログイン2段階認証設定") { case _: LoginMfaRegDlg => }

    press(find('loginMfaBtn).get)
    val reg2 = dialogOf("ログイン2段階認証設定の再表示") { case d: LoginMfaRegDlg => d }
    assertEquals(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP.toString), onUI(reg2.radio.getValue))
    onUI(reg2.radio.setValue(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE.toString)))
    press(btnOf(reg2, 'way1))
    // Choosing none asks for confirmation before it is disabled.
    val confirm = dialogOf("無効にする確認") { case m: ui.MessageDialog if m.title == "ログイン2段階認証設定確認" => m }
    press(onUI(confirm.btnBase.get('way1).get))
    waitFor("無効の知らせ")(findText("ログイン2段階認証設定を無効にしました。"))
    closed("ログイン2段階認証設定") { case _: LoginMfaRegDlg => }

    press(find('loginMfaBtn).get)
    val reg3 = dialogOf("ログイン2段階認証設定の再表示") { case d: LoginMfaRegDlg => d }
    assertEquals(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE.toString), onUI(reg3.radio.getValue))
    onUI(reg3.radio.setValue(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL.toString)))
    press(btnOf(reg3, 'way1))
    // Switching back to mail needs the mailed code before the setting closes.
    val mail = dialogOf("メールアドレス認証") { case d: LoginMfaVerifyMailDlg => d }
    onUI(mail.authCode.text = server.issuedMfaCode("sec1").get)
    press(btnOf(mail, 'way1))
    closed("ログイン2段階認証設定") { case _: LoginMfaRegDlg => }
    press(find('loginMfaBtn).get)
    val reg4 = dialogOf("ログイン2段階認証設定の再表示") { case d: LoginMfaRegDlg => d }
    assertEquals(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL.toString), onUI(reg4.radio.getValue))
    press(btnOf(reg4, 'cancel))
    closed("ログイン2段階認証設定") { case _: LoginMfaRegDlg => }

    // 信頼済み端末: この端末の期限更新 (端末認証 ID が替わる) と削除 (手元の ID も消える)
    val before = AppLauncher.getDeviceAuthId("sec1")
    assertTrue(before.isDefined)
    // Renewing the only device changes its auth ID, waited for at 436, and the reloaded list still
    // has one row.
    rowMenu(devices, 'doChange)
    press(waitFor("信頼済み端末の更新")(find('execute)))
    waitFor("更新の知らせ")(findText("指定された信頼済み端末の有効期限を更新しました。"))
    waitFor("端末認証 ID の更新")(Some(()).filter(_ => AppLauncher.getDeviceAuthId("sec1").exists(_ != before.get)))
    waitFor("読み直した一覧")(Some(devices).filter(_.model.count == 1))
    // Deleting the only device empties the list and removes the local ID.
    rowMenu(devices, 'doDelete)
    press(waitFor("信頼済み端末の削除")(find('execute)))
    waitFor("削除の知らせ")(findText("指定された信頼済み端末を削除しました。"))
    waitFor("空の一覧")(Some(devices).filter(_.model.count == 0))
    assertEquals(None, AppLauncher.getDeviceAuthId("sec1"))

    // パスキー登録は Windows (32 bit) の認証器だけ: この機械では何も開かず、もう一度押せる
    press(find('passkeyBtn).get)
    // Nothing opens, so isShowRegist stays false.
    assertFalse(onUI(ls.isShowRegist))
    // パスキー一覧 (別の端末で登録済みの 1 件) の削除
    onUI(ls.setTabPasskey())
    val keys = ls.passkeyList.rowMenu
    waitFor("パスキー一覧")(Some(keys.model).filter(_.count == 1))
    onUI {
      val row = keys.model.iterator.next()
      // Same menu path as rowMenu but on the passkey list, without the enabled check.
      val item = keys.createMenu((row.id, row), row).children.find(_.id == 'doDelete).get
      item.fireEvent(new Event('click, item, null))
    }
    press(waitFor("パスキーの削除")(find('execute)))
    waitFor("削除の知らせ")(findText("Windows Helloのパスキーを削除しました。"))
    waitFor("空のパスキー一覧")(Some(keys.model).filter(_.count == 0))
    press(btnOf(ls, 'close))
    closed("ログイン設定") { case _: MenuLoginSetting => }
  }

  @Test def d_notificationMailIsSavedOnTheServer(): Unit = {
    menu('menuMail)
    val m = dialogOf("通知メール設定") { case m: MenuMail => m }
    assertEquals("sec1@mail.example", onUI(m.inputMail.text))
    // ふつうの長さのアドレスが欄に収まって読める
    for (in <- Seq(m.inputMail, m.inputMobile))
      // Each field's width without its left and right padding must fit the pixel width of a
      // typical address in the field's own font.
      assertTrue(onUI(in.client.w - in.padding.left_right >= ui.UI.fontMetrics(in.font).stringWidth("firstname.lastname@example.com")))
    // Changes the address and ticks the first check; reopening at 476 shows both were kept.
    onUI { m.inputMail.text = "new@mail.example"; m.checks.head.isCheck = true }
    press(btnOf(m, 'way1))
    waitFor("変更の知らせ")(findText("通知メール設定を変更しました"))
    closed("通知メール設定") { case _: MenuMail => }
    menu('menuMail)
    val again = dialogOf("通知メール設定の再表示") { case m: MenuMail => m }
    assertEquals(("new@mail.example", true), onUI((again.inputMail.text, again.checks.head.isCheck)))
    press(btnOf(again, 'cancel))
    closed("通知メール設定") { case _: MenuMail => }
  }
}
