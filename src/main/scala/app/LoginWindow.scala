/*
 * Builds the login window, which is a JFrame hosting a component tree where LoginTop switches
 * between the LoginInput form and the LoginProgress view. Clicks on that tree start a password
 * login, start a passkey login on the passkey looper thread, or cancel. A password login runs
 * through raptorHandle as loginPhase1, then an optional MFA dialog or trusted-device expiry
 * dialog, then loginPhase2. Events from the Raptor observer move the progress bar, and failure
 * events dispose the handle and return to the form. isShownPasskeyAuth and the two
 * FireControlTimers gate repeated or overlapping clicks. Saved values come in through attr, and
 * getSaveParam hands back the map to persist.
 */
package app

import scala.collection.mutable
import scala.util.Try
import java.awt.event._
import java.awt.BorderLayout
import java.awt.Desktop
import java.net.URI
import raptor._
import ui._
import util._
import orderform.ValidateException
import javautil.JniProxy
import javax.swing._

/**
 * attr supplies the saved keys "id", "pw", "idCheck", "pwCheck" and "bounds". A key that is
 * present but holds a value of another type makes the asInstanceOf casts below throw
 * ClassCastException.
 */
class LoginWindow(
  attr:Map[String, Any], raptorHandle:MultiRaptorHandle, baseSetting:BaseSetting
) extends Log {
  logTitle = "LoginWindow"
  
  /**
   * Hooks called from the window listener; both default to no-ops, and windowClosing runs only
   * onWindowClosing because of DO_NOTHING_ON_CLOSE.
   */
  var onWindowClosing:()=>Unit = ()=>{}
  var onWindowOpened:()=>Unit = ()=>{}
  /**
   * Login and passkey clicks share this timer, so either one checked with notGreen just after the
   * other armed it with suppressFire is ignored; cancel has its own.
   */
  private val fireControlTimerLogin = new FireControlTimer()
  private val fireControlTimerCancel = new FireControlTimer()
  
  /** ログインショートカット経由でのログインか */
  var loginByForceLogin = false
  /** パスキー認証中か */
  var isShownPasskeyAuth = false
  
  val c = new LoginTop(baseSetting)
  // In daikou mode nothing saved is restored, so both fields start empty and focus lands on the id
  // field.
  if (!Config.isDaikou) {
    c.input.inputId.text = attr.getOrElse("id", "").asInstanceOf[String]
    c.input.inputPw.text = attr.getOrElse("pw", "").asInstanceOf[String]
    c.input.checkId.isCheck = attr.getOrElse("idCheck", false).asInstanceOf[Boolean]
    c.input.checkPw.isCheck = attr.getOrElse("pwCheck", false).asInstanceOf[Boolean]
  }
  // Focus goes to the first empty field, else the login button; e.g. with a saved id and no saved
  // pw, the password field is focused.
  if (c.input.inputId.valueOpt.isEmpty) {
    c.input.inputId.focus()
  } else if (c.input.inputPw.valueOpt.isEmpty) {
    c.input.inputPw.focus()
  } else {
    c.input.loginBtn.focus()
  }
  
  // Helloの認証ダイアログを出すとブロックされるので、LoginWindowに留まらず別スレッドでダイアログ待つ
  val passkeyLooper = new Looper("passkey_login")
  passkeyLooper.start()
  
  val tool = UITool.forLogin(c, passkeyLooper)
  private val swing = tool.swing
  
  swing.scale = DPIManager.defaultScale
  /**
   * Demo builds add 95 before scaling: at scale 1.5 a demo window is (444+95)*1.5 = 808 pixels
   * wide, a normal one 666.
   */
  val loginWidth = ((444 + demoOpt(95).getOrElse(0)) * swing.scale).toInt
  val loginHeight = (520 * swing.scale).toInt
  swing.setPreferredSize(new java.awt.Dimension(loginWidth, loginHeight))
  var style = ColorTheme.style('login_window).get
  swing.setBackground(style.asColor('bg, null))
  
  c.onClick {event =>
    event.target.id match {
      // This guard must precede the plain 'loginBtn case so that clicks during passkey
      // authentication are only logged.
      case 'loginBtn if isShownPasskeyAuth =>
        info("loginBtn パスキー認証・登録中")
      case 'loginBtn =>
        val idOpt = c.input.inputId.valueOpt
        val pwOpt = c.input.inputPw.valueOpt
        (idOpt, pwOpt) match {
          // A missing id is reported before a missing password; both messages are built from the
          // daikou-aware titles.
          case (None, _) => c.returnToInput(c.input.idTitle + "を入力してください")
          case (_, None) => c.returnToInput(c.input.pwTitle + "を入力してください")
          case (Some(id), Some(pw)) =>
            // 誤爆、連打を抑止
            if ( fireControlTimerLogin.notGreen ) {
              info("loginBtn 連打")
            }
            else {
              info("loginBtn clicked")
              // Order matters: arm the timer, clear the shortcut flag, roll the log file, create a
              // fresh Raptor instance, then start the login. loginPhase1 returns a future, so the
              // progress view is shown right after.
              fireControlTimerLogin.suppressFire()
              loginByForceLogin = false
              reCreateLogFile()
              raptorHandle.createNewInstance()
              login(id, pw)
              c.showProgress("ログイン中...")
            }
      }
      case 'cancelBtn =>
        if ( isShownPasskeyAuth ) {
          // パスキー認証表示中は中止させない
          info("cancelBtn パスキー認証表示中")
        }
        else if ( fireControlTimerCancel.notGreen ) {
          // 誤爆、連打を抑止
          info("cancelBtn 連打")
        }
        else {
          info("cancelBtn clicked")
          fireControlTimerCancel.suppressFire()
          // Disposing the handle abandons the running login; later observer events from it then
          // lead nowhere, and the form is shown again.
          raptorHandle.dispose()
          c.returnToInput("ログインを中止しました")
        }
      // The timer is checked before the passkey flag here, the reverse of the login button's
      // order; both checks only log.
      case 'passkeyLoginBtn =>
        // 誤爆、連打を抑止
        if ( fireControlTimerLogin.notGreen ) {
          info("passkeyLoginBtn 連打")
        }
        else if ( isShownPasskeyAuth ) {
          info("passkeyLoginBtn パスキー認証・登録中")
        }
        else {
          info("passkeyLoginBtn clicked")
          fireControlTimerLogin.suppressFire()
          loginPassKey()
        }
      case _ =>
    }
    
  }
  c.on('demoRegistBtn) {ev =>
    val url = Config.asString('demoRegistUrl, "")
    // The callback fills both fields and ticks both save boxes, so getSaveParam later persists the
    // registered id and password.
    DemoRegistDlg.show(tool, url, (id, pass)=>{
      c.input.inputId.text = id
      c.input.inputPw.text = pass
      c.input.checkId.isCheck = true
      c.input.checkPw.isCheck = true
    })
  }
  // These links exist only when Config contains the matching URL key (see LoginInput), so the
  // event fires only when a URL is configured.
  c.on('forgotPasswordLink) {ev =>
    val url = Config.asString('forgotPasswordUrl, "")
    Desktop.getDesktop.browse(new URI(url))
  }
  c.on('forgotCorpPasswordLink) {ev =>
    val url = Config.asString('forgotCorpPasswordUrl, "")
    Desktop.getDesktop.browse(new URI(url))
  }
  c.on('forgotIdPasswordLink) {ev =>
    val url = Config.asString('forgotIdPasswordUrl, "")
    Desktop.getDesktop.browse(new URI(url))
  }
  
  // RaptorからのEventをここで受けてUIを構築する
  var h = raptorHandle.addObserver(new Observer {
    def dispatch(e:Event):Unit = UI.runOnUI{
      dev("LoginScreen's RaptorObserver : 多重になっていないか要チェック")
      e.name match {
        case 'onLogined =>
          c.progress.setProgress("マスタ読み込み中...", 0.1)
        case 'onMasterLoadProgress =>
          val (s, m, n) = e.detail.asInstanceOf[(String, Int, Int)]
          dev(s"マスタ読み込みの進捗(${n} of ${m}) -- ${s}")
          // Master loading fills the bar from 0.1 to 0.5. For example, n=3 of m=6 gives 0.1 +
          // 0.5*0.4 = 0.3.
          val per = n.toDouble / m
          c.progress.setProgress(s"マスタ読み込み中... ${n}/${m}", 0.1 + per * 0.4)
        case 'onMasterLoaded =>
          c.progress.setProgress("配信サーバー接続中... ", 0.5)
        case 'onPushConnectProgress =>
          val (s, m, n) = e.detail.asInstanceOf[(String, Int, Int)]
          val per = n.toDouble / m
          dev(s"Push接続の進捗(${n} of ${m}) -- ${s}")
          // Push connection fills the bar from 0.5 to 1.0. For example, n=1 of m=4 gives 0.5 +
          // 0.25*0.5 = 0.625.
          c.progress.setProgress(s"配信サーバー接続中... ${n}/${m}", 0.5 + per * 0.5)
        case 'onStartRateDB =>
          c.progress.setProgress("レート取得中... ", 1)
        case 'onOptionalData =>
          c.progress.setProgress("オプションデータ取得中... ", 1)
        case 'onLoginFailed =>
          raptorHandle.dispose()
          val common = "サーバーとの通信に失敗しました。\nしばらくしてから再度操作を行ってください。\nそれでも解決しない場合は、ネットワーク機器をご確認ください。"
          // A server error that carries a message shows it verbatim, and an exception error
          // appends infoText. The common text is three lines, so it stays inline, while common
          // plus a one-line infoText is four lines and returnToInput shows it in a dialog.
          val mes = e.detail match {
            case e:Web.PostServerError if e.message != null =>
              e.message
            case e:Web.PostExceptionError => 
              common + "\n" + e.infoText
            case _ =>
              common
          }
          c.returnToInput(mes)
        case 'onLoginMfaFailed =>
          raptorHandle.dispose()
          // Returns to the form with the message area hidden instead of showing text.
          c.returnToInputByMfaErr()
        case 'onLoginPasskeyFailed =>
          raptorHandle.dispose()
          // A null detail becomes an empty string, so only the fixed prefix line is shown.
          val detail = Option(e.detail).map(_.toString).getOrElse("")
          c.returnToInput(s"パスキーによるログインに失敗しました。\n$detail")
        case _ =>
      }
    }
  })
  
  // ログインウィンドウの作成
  val _window = new JFrame()
  _window.setIconImage(Images('appicon).getImage)
  val sb = new mutable.StringBuilder
  // The title is the app title plus one suffix for each overridden server URL (Pull, Push,
  // WebSocket, IDP), in that order.
  sb.append(Config("appTitle").asInstanceOf[String] + " | ログイン")
  if ( Raptor.overWriteURL.isOverwritePull ) sb.append(s"（Pull接続先=${Raptor.overWriteURL.pullServer}）")
  if ( Raptor.overWriteURL.isOverwritePush ) sb.append(s"（Push接続先=${Raptor.overWriteURL.pushServer}）")
  if ( Raptor.overWriteURL.isOverwriteWSock ) sb.append(s"（WebSocket接続先=${Raptor.overWriteURL.wsockServer}）") 
  if ( IDPServer.overWriteURL.isOverwriteIdp) sb.append(s"（IDP接続先=${IDPServer.overWriteURL.idpServer}）")
  _window.setTitle(sb.toString)
  _window.setResizable(false)
  _window.getContentPane.setLayout(new BorderLayout)
  _window.getContentPane.add(swing, BorderLayout.CENTER)
  // Closing from the title bar only calls onWindowClosing; the frame stays open unless that hook
  // closes it.
  _window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)
  _window.addWindowListener(new WindowAdapter {
    override def windowActivated(e:WindowEvent):Unit = {
      swing.onFocusGained()
    }
    override def windowDeactivated(e:WindowEvent):Unit = {
      swing.onFocusLost()
    }
    override def windowClosing(e:WindowEvent):Unit = {
      onWindowClosing()
    }
    override def windowClosed(e:WindowEvent):Unit = {
      // Removing the observer here stops Raptor events from reaching a closed window; this runs
      // when dispose() closes the frame.
      h.remove()
      
      swing.dispose()
    }
    override def windowOpened(e:WindowEvent):Unit = {
      onWindowOpened()
      
      // WebViewへのURL設定
      Config.get("bannerDataURLForLogin").map{_.asInstanceOf[String]}.foreach{url =>
        c.input.webView.loadUrl(url)
      }
      swing.currentFocusRootOpt.foreach(_.focusToRequested())
    }
  })
  _window.pack()
  swing.requestFocusInWindow()
  /**
   * "bounds" is the JSON [x, y, w, h] written by getSaveParam. The window is centred on the screen
   * containing the saved rectangle's centre; e.g. a screen centred at (960,540) with a 444x520
   * window gives (738,280). With no such screen or no saved value, the default start position is
   * used.
   */
  val rect = attr.get("bounds") match {
    case Some(a: String) =>
      // 保存済みの位置を含む画面の中央に配置する
      val bounds = Rect(Json.unmarshal[Seq[Int]](a))
      UI.currentScreenRect(bounds.cx, bounds.cy) match {
        case Some(rect2) =>
          def a2 = rect2.cx - _window.getWidth / 2
          def a3 = rect2.cy - _window.getHeight / 2
          Rect(a2, a3, _window.getWidth, _window.getHeight)
        case None => UI.computeWindowPositionForAppliStarting(_window.getWidth, _window.getHeight)   // 画面外
      }
    case _ =>
      UI.computeWindowPositionForAppliStarting(_window.getWidth, _window.getHeight)
  }
  _window.setLocation(rect.x, rect.y)
  info(s"""bounds=${attr.get("bounds").getOrElse("")} rect=$rect""")

  
  def window = _window
  def show():Unit = window.setVisible(true)
  /**
   * Stops the passkey looper first, then disposes the frame, which triggers windowClosed and so
   * removes the observer.
   */
  def dispose():Unit = {
    passkeyLooper.dispose()
    window.dispose()
  }
  
  /** メッセージ表示して、ログイン操作できる状態に戻す。
   * mes=="" でエラーなく画面リセットするだけ
   */
  def reset(mes:String) = c.returnToInput(mes)
  
  def login(id:String, pw:String):Unit = {
    // AppLauncher supplies the stored device-auth id for this user, and loginPhase1 sends it along
    // with the credentials. The deviceAuthId* values are read from userInfoDto only after phase 1
    // completes.
    raptorHandle.raptor.loginPhase1(tool, id, pw, AppLauncher.getDeviceAuthId(id)).then{res =>
      UI.runOnUI {
        val result = res.asInstanceOf[Map[String, Any]].apply("result")
        val deviceAuthIdResult = raptorHandle.raptor.userInfoDto.get("deviceAuthIdResult")
        val deviceAuthIdInvalidMessage = raptorHandle.raptor.userInfoDto.get("deviceAuthIdInvalidMessage")
        val deviceAuthIdDeadlineFlg = raptorHandle.raptor.userInfoDto.get("deviceAuthIdDeadlineFlg")
        val deviceAuthIdDeadlineMessage = raptorHandle.raptor.userInfoDto.get("deviceAuthIdDeadlineMessage")
        // With MFA required, an expired or NG device-auth result with a message shows that error
        // first; otherwise the MFA input opens directly.
        if (result == "ICDA_LOGIN_0001") { // 多要素認証時
          (deviceAuthIdResult, deviceAuthIdInvalidMessage) match {
            case (Some(SecureSettingManager.DEVICE_AUTH_ID_RESULT_EXPIRED | SecureSettingManager.DEVICE_AUTH_ID_RESULT_NG), Some(msg: String)) =>
              showErrorAndMfaInputDlg(id, pw, msg)
            case _ =>
              showMfaInputDlg(id, pw)
          }
        } else {
          (deviceAuthIdResult, deviceAuthIdDeadlineFlg, deviceAuthIdDeadlineMessage) match {   // 多要素認証時以外
            // Without MFA, only an OK result with the deadline flag and a message string opens the
            // expiry alert; every other combination goes straight to loginPhase2.
            case (Some(SecureSettingManager.DEVICE_AUTH_ID_RESULT_OK), Some(SecureSettingManager.DEVICE_AUTH_ID_DEADLINE_ENABLED), Some(msg: String)) =>
              showTrustedDeviceExpireAlertDlg(msg)
            case (_, _, _) =>
              raptorHandle.raptor.loginPhase2(tool)
          }
        }
      }
    }.error{e =>
    }
  }
  
  def showErrorAndMfaInputDlg(id: String, pw: String, msg: String) = {
    // The stored device-auth id for this user is deleted before the error is shown, so the next
    // phase-1 call sends none for this id.
    AppLauncher.deleteDeviceAuthId(id)
    val msgDlg = new MessageDialog("認証エラー", msg, false) {
      // Sizes the dialog to the wider of the buttons and contents and at least 350x100, plus
      // padding.
      onMeasure = () => {
        btnBase.doMeasure
        contents.doMeasure
        var w = List(btnBase.scroll.w, contents.scroll.w).max
        var h = contents.scroll.h + btnBase.scroll.h + 5
        w = Math.max(w, 350)
        h = Math.max(h, 100)
        (w + padding.left_right, h + padding.top_bottom)
      }
    }
    msgDlg.btnBase.addItemC2('ok, "OK")
    msgDlg.btnBase.onClick {e =>
      e.target.idOpt match {
        case Some('ok) =>
          msgDlg.close(e.target)
          showMfaInputDlg(id, pw)
        case _ =>
      }
    }
    tool.showBox(msgDlg){case _ =>}
  }

  def showMfaInputDlg(id: String, pw: String) = {
    // Reads the code type from userInfoDto; an empty, non-numeric or missing value becomes
    // LOGIN_AUTH_CODE_TYPE_NONE, e.g. "2" gives 2 and "x" gives NONE.
    val authCodeType: Int = raptorHandle.raptor.userInfoDto.get("authenticationCodeType") match {
      case Some(s: String) =>
        if (s.nonEmpty) Try(s.toInt).getOrElse(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE)
        else SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE
      case _ =>
        SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE
    }

    val mfaInputDlg = new LoginMfaInputForLogin(_window, authCodeType)
    mfaInputDlg.showDialog()
    // isOK is read as soon as showDialog returns. A declined dialog disposes the handle and
    // returns to the form as a cancelled login.
    if (mfaInputDlg.isOK) {
      raptorHandle.raptor.loginMfa(tool, _window, id, pw,
        mfaInputDlg.c.dlg.authCode.text,
        mfaInputDlg.c.dlg.expireCheckBox.isCheck,
        mfaInputDlg.c.dlg.trustedDeviceExpireRadio.getSelectedId,
        mfaInputDlg.c.dlg.operatingSystem.text
      ).then{res =>
        raptorHandle.raptor.loginPhase2(tool)
      }.error{e =>
      }
    } else {
      raptorHandle.dispose()
      c.returnToInput("ログインを中止しました")
    }
  }
  
  // 信頼済み端末 有効期限アラートダイアログ
  def showTrustedDeviceExpireAlertDlg(msg: String) = {
    // Every path through "決定" ends in loginPhase2; the button does nothing until inputValid holds.
    val dialog = new SimpleDialogBox(false)
    val dialogContents = new TrustedDeviceExpireAlertDlg(msg)
    dialog.contents = dialogContents
    dialog.title = "信頼済み端末の更新"
    dialog.btnBase.addItemC1('execute, "決定")
    dialog.btnBase.onClick {e =>
      e.target.id match {
        case 'execute if dialogContents.inputValid =>
          dialog.close(e.target)
          if (dialogContents.expireCheckBox.isCheck) {
            // updateExpire runs only when the box is ticked. A failure is not retried, and
            // loginPhase2 follows one second later.
            dialogContents.updateExpire(raptorHandle.raptor).then { res =>
              raptorHandle.raptor.loginPhase2(tool)
            }.error{e =>
              // 変更失敗時はリトライさせず1秒後にスキップ
              UI.delay(1000) {
                raptorHandle.raptor.loginPhase2(tool)
              }
            }
          } else {
            raptorHandle.raptor.loginPhase2(tool)
          }
        case _ =>
      }
    }
    tool.showBox(dialog){case _ =>}
  }
  
  
  /** ショートカット経由でのログイン */
  def forceLogin(id:String, pw:String):Unit = {
    // The shortcut path skips the click timers and the passkey flag. It repeats the button path's
    // steps and sets loginByForceLogin instead of clearing it.
    if ( id.isEmpty || pw.isEmpty ) {
      Log.info("forceLogin: id, or pw is empty.")
      return
    }
    loginByForceLogin = true
    dev("do Force Login with id=" + id)
    reCreateLogFile()
    raptorHandle.createNewInstance()
    login(id, pw)
    c.showProgress("ログイン中...")
  }
  
  // demoビルドの場合はtrue
  private def isDemo = Config.get("bannerDataURLForLogin").map{_.toString.nonEmpty}.getOrElse(false)
  // demoビルドの場合はSomeを返す。demoで変わるパーツ向け
  private def demoOpt[T](a:T):Option[T] = if (isDemo) Some(a) else None
  
  // 日付またぎを判定してログファイル作成し直す
  def reCreateLogFile(): Unit = {
    // Does nothing unless file logging has started.
    if (Log.status() != util.LogStatus.Start) {
      return
    }
    val todayText = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
    // The log file is restarted only when today's yyyyMMdd text differs from the current log file
    // name, i.e. after the date changes while the window is open.
    if (todayText == Log.currentLogFileName) {
      return
    }
    // Logging restarts under user.home joined with the configured appHome, and then cleanLogFile
    // runs with 5 on that directory.
    val appHome = java.nio.file.Paths.get(System.getProperty("user.home"), Config.asString('appHome, null))
    Log.dispose()
    Log.startLoggingToFile(appHome)
    Log.cleanLogFile(appHome, 5)
  }

  def loginPassKey(): Unit = {
    // Only platforms where isWindows32 is true continue; others get a message and no state
    // changes.
    if (!util.Platform.isWindows32) {
      c.returnToInput("お使いの環境はパスキーに対応していません。")
      return
    }
    
    loginByForceLogin = false
    raptorHandle.createNewInstance()
    c.showProgress("パスキーでログイン中...")
    // The flag stays set until returnToInput or returnToInputByMfaErr clears it, blocking login
    // and cancel clicks meanwhile.
    isShownPasskeyAuth = true
    val prefix = "パスキーによるログインに失敗しました。\n"

    // Chains assertion options, then the native passkey prompt, then the assertion result, and
    // completes comp with (authorizationCode, challengeToken) or with an error. The whole chain
    // runs on passkeyLooper.
    def passKeyLogin(): MFuture = {
      val comp = new Completer[(Any, String)]()
      // Set from the options response and read again in the nested callback, which sends the same
      // token with the result.
      var challengeToken: String = ""
      // 使用可能なパスキー情報リクエスト
      IDPServer.requestAssertionOptions(passkeyLooper).`then` { opionsRes =>
        opionsRes match {
          case (token: String, resJson: String) =>
            challengeToken = token
            // 取得したJSONでパスキー認証
            val jniProxy = new JniProxy()
            // AuthPasskey takes the options JSON and the window handle and returns a JSON string
            // whose "result" selects the branch below.
            val res: String = jniProxy.AuthPasskey(resJson, JniProxy.getHwnd(this.window))
            val helloResMap = Json.unmarshal[Map[String, Any]](res)
            helloResMap.get("result") match {
              case Some("ok") => // パスキー認証成功 
                dev("Passkey authentication successful.")
                val param = IDPServer.convertJNIToIDPAuth(helloResMap)
                IDPServer.requestAssertionResult(passkeyLooper)(challengeToken, param).`then` { res =>
                  // A response of another shape yields an empty authorization code rather than an
                  // error.
                  val authCode = res match {
                    case (url: Web.Request, res2: Map[_, _], headers: Map[_, _]) =>
                      res2.asInstanceOf[Map[String, Any]].getOrElse("authorizationCode", "")
                    case _ => ""
                  }
                  comp.complete((authCode, challengeToken))
                }.error {
                  e: Any =>
                    // getErrorMessage returns a pair whose first part is shown to the user and
                    // whose second part is logged. Other exceptions use their message for both
                    // parts.
                    val msg = e match {
                      case e: Web.PostError =>
                        IDPServer.getErrorMessage(e)
                      case e: ValidateException =>
                        (e.getMessage, e.getMessage)
                      case e: Exception =>
                        (e.getMessage, e.getMessage)
                      case _ =>
                        ("", "")
                    }
                    err(s"パスキー認証結果の送信に失敗しました。\n${msg._2}")
                    // The message starts with a newline, so the outer handler's prefix plus this
                    // message leaves a blank line between them.
                    comp.completeError(new Exception(s"\n${msg._1}"))
                }
              case _ =>
                helloResMap.get("result") match {
                  case Some("cancelled") =>
                    info("Passkey authentication cancelled.")
                    // Cancellation and unsupported devices complete with a bare String, which the
                    // outer error handler shows as is, without the prefix.
                    comp.completeError("パスキーの認証がキャンセルされました。")
                  case Some("unsupport") =>
                    info("Passkey authentication unsupport.")
                    comp.completeError("端末がパスキー未対応です。")
                  case _ =>
                    // Any other result is logged and shown as an authenticator error with the
                    // returned message and code.
                    val errorCode = helloResMap.getOrElse("code", "")
                    val msg = s"認証器エラー ${helloResMap.get("message").getOrElse("")} ${errorCode}"
                    err(msg)
                    comp.completeError(new Exception(msg))
                }
            }
          case _ =>
            Log.err("パスキー認証オプションの取得に失敗しました。型が想定外")
            comp.completeError(new Exception("パスキー認証オプションの取得に失敗しました。"))
        }
      }.error {e =>
        Log.err("パスキー認証オプションの取得に失敗しました。")
        comp.completeError(e)
      }
      comp.future
    }

    passKeyLogin().then{res => 
      res match {
        case (authCode:String, challengeToken:String) =>
          // raptor ログイン
          raptorHandle.raptor.loginPasskey(tool, authCode, challengeToken).then { res =>
            dev("Passkey login successful.")
            raptorHandle.raptor.loginPhase2(tool).then{res =>
              // The created-passkey flag is set only after loginPhase2 succeeds; LoginInput reads
              // it to open in passkey mode next time.
              baseSetting.setPassKeyCreated() // パスキー作成済に設定
            }
          }.error {e =>
            // Maps the error the same way as the outer handler: a PostError or Exception gets the
            // prefix, a String is shown as is, anything else shows the prefix alone.
            val msg = e match {
              case e:Web.PostError => prefix + IDPServer.getErrorMessage(e)._1
              case e:Exception => prefix + e.getMessage()
              case e:String => e
              case _ => prefix
            }
            raptorHandle.dispose()
            c.returnToInput(msg)
          }
        case _ =>
      }
    }.error{e =>
      val msg = e match {
        case e:Web.PostError => prefix + IDPServer.getErrorMessage(e)._1
        case e:Exception => prefix + e.getMessage()
        case e:String => e
        case _ => prefix
      }
      raptorHandle.dispose()
      c.returnToInput(msg)
    }
    
  }
  /** ユーザー情報として記憶しておくべき値を返す */
  def getSaveParam():Map[String, Any] = {
    val idCheck = c.input.checkId.isCheck
    val pwCheck = c.input.checkPw.isCheck
    
    val result = new mutable.HashMap[String, Any]
    result.put("idCheck", idCheck)
    result.put("pwCheck", pwCheck)
    if (idCheck) {
      c.input.inputId.valueOpt.foreach{x => result.put("id", x)}
    }
    if (pwCheck) {
      c.input.inputPw.valueOpt.foreach{x => result.put("pw", x)}
    }
    val bounds = _window.getBounds()
    result.put("bounds", Json.marshal(Seq(bounds.x, bounds.y, bounds.width, bounds.height)))
    // A non-empty deviceAuthId replaces the current user's entry in the stored map, but only when
    // the id field has a value; with an empty id field no map is put at all.
    raptorHandle.raptor.userInfoDto.get("deviceAuthId") match { // 端末者認証ID 取得できた場合のみ上書き
      // 全ユーザID/端末者認証IDのマップを取得し、ログイン中ユーザIDの端末者認証IDを差し替える
      case Some(deviceAuthId: String) if deviceAuthId.nonEmpty => 
        c.input.inputId.valueOpt.foreach { userID =>
          val deviceAuthIdMap = AppLauncher.getDeviceAuthIds + (userID -> deviceAuthId)
          result.put(AppLauncher.DeviceAuthIdsKey, deviceAuthIdMap)
        }
      // それ以外は保存済みの端末者認証IDのマップをそのまま保存
      case _ => 
        // Without a new id, the stored map is saved unchanged.
        AppLauncher.getDeviceAuthIds
        result.put(AppLauncher.DeviceAuthIdsKey, AppLauncher.getDeviceAuthIds)
    }
    result.toMap
  }
  
  /**
   * input and progress share one offset, and only one of them is visible at a time, switched by
   * returnToInput, returnToInputByMfaErr and showProgress.
   */
  class LoginTop(baseSetting:BaseSetting) extends FocusRoot {
    padding(0, 30, 0, 16)
    
    val logo = ImageCompo.withImageId(null, 'login_logo)
    append(logo)
    
    val input = new LoginInput(baseSetting)
    append(input)
    
    val progress = new LoginProgress
    progress.isVisible = false
    append(progress)
    
    val s = Config.getEnvVerStr()
    
    val labelCopyright1 = Label(s, 'copyright)
    append(labelCopyright1)
    
    val labelCopyright2 = Label(Config.asString('copyright, ""), 'copyright)
    append(labelCopyright2)
    
    onLayout = {() => 
      logo.doMeasure
      labelCopyright1.doMeasure
      labelCopyright2.doMeasure
      
      val x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right
      
      logo.doLayout()
      logo.offset((w - logo.client.w) / 2, y)
      y += logo.client.h
    
      // Demo builds give the form 40 extra pixels of height for the registration link.
      input.doLayoutWith(client.w, 380 + demoOpt(40).getOrElse(0))
      input.offset(x, y)
    
      progress.doLayoutWith(client.w, 300)
      progress.offset(x, y)
      
      {
        labelCopyright2.doLayout
        val cx = (client.w - labelCopyright2.client.w) / 2
        val cy = client.h - padding.bottom - labelCopyright2.client.h
        labelCopyright2.offset(cx, cy)
      }
      
      labelCopyright1.doLayout
      val cx = (client.w - labelCopyright1.client.w) / 2
      val cy = client.h - padding.bottom - labelCopyright1.client.h - labelCopyright2.client.h
      labelCopyright1.offset(cx, cy)
    }
    
    /**
     * messageが3行を超えるときはダイアログで表示する
     */
    def returnToInput(message:String = "") = {
      isShownPasskeyAuth = false
      if (3 < message.linesIterator.size) {
        tool.showServerErrorMessage(message)
        input.messageScr.isVisible = false
      }
      else {
        input.messageScr.setText(message)
        input.messageScr.isVisible = true
      }
      input.webView.isVisible = true
      input.isVisible = true
      progress.isVisible = false
      input.loginBtn.focus()
      revalidate()
    }

    /**
     * Used after an MFA failure, where the message area stays hidden.
     */
    def returnToInputByMfaErr() = {
      isShownPasskeyAuth = false
      input.isVisible = true
      input.messageScr.isVisible = false
      input.webView.isVisible = true
      progress.isVisible = false
      input.loginBtn.focus()
      revalidate()
    }
    
    /**
     * Clears the old message and resets the bar to 0 before swapping views, then moves focus to
     * the cancel button.
     */
    def showProgress(mes:String) = {
      input.messageScr.setText("")
      progress.setProgress(mes, 0)
      input.isVisible = false
      input.webView.isVisible = false
      progress.isVisible = true
      progress.cancelBtn.focus()
      revalidate()
    }
    
    /**
     * Enter clicks the passkey button in passkey mode and the login button otherwise, but only
     * while the form is visible, never during progress.
     */
    override def onKeyPressed(e:KeyEvent):Unit = {
      super.onKeyPressed(e)
      e.getKeyCode match {
        case KeyEvent.VK_ENTER =>
          if (input.isVisible) {
            val btnId = if (input.passkeySegment.exists{_.isPasskey}) 'passkeyLoginBtn else 'loginBtn
            iterator.find{_.id == btnId}.foreach{c =>
              tool.doClick(c)
            }
          }
        case _ =>
      }
    }
  }
  
  class LoginInput(baseSetting:BaseSetting) extends Compo {
    padding(0, 20, 0, 0)
    
    /** エラーメッセージ表示用 */
    val messageScr = new TextAreaWithScroller('err_textarea)
    messageScr.isVisible = false
    append(messageScr)
    
    /** バナー領域 */
    val webView = new WebViewCompo
    append(webView)
    webView.onLinkClick {url =>
      UI.openBrowser(new URI(url))
    }
    
    /**
     * Daikou mode relabels the fields as session ID and auth key, uses different input types and
     * hides both save boxes.
     */
    val idTitle = if (Config.isDaikou) "セッションID" else "ユーザーID"
    val labelId = Label(idTitle, 'label, Style.RIGHT)
    append(labelId)
    val inputId = 
      if (Config.isDaikou) TextInput.forSessionId('inputSessionId)
      else                 TextInput.forID('inputId)
    append(inputId)
    val checkId = new CheckBox('checkId, Attr('text -> "保存"))
    if ( Config.isDaikou ) checkId.isVisible = false
    append(checkId)
    
    val pwTitle = if (Config.isDaikou) "認証キー" else "パスワード"
    val labelPw = Label(pwTitle, 'label, Style.RIGHT)
    append(labelPw)
    val inputPw = 
      if (Config.isDaikou) TextInput.forAuthSeed('inputAuthSeed)
      else                 TextInput.forPW('inputPw)
    append(inputPw)
    val checkPw = new CheckBox('checkPw, Attr('text -> "保存"))
    if ( Config.isDaikou ) checkPw.isVisible = false
    append(checkPw)
    
    /**
     * The personal-password label text changes when a corporate URL is also configured, so both
     * links are told apart.
     */
    val forgotPasswordLink = if (Config.contains('forgotPasswordUrl)) {
      val link = LinkLabel(
          if (Config.contains('forgotCorpPasswordUrl)) "パスワードをお忘れの方（個人）"
          else "パスワードをお忘れの方", 'link_label)
      link.onClick {e =>
        fireEvent(new Event('forgotPasswordLink, this))
      }
      append(link)
      Some(link)
    } else None
    
    val forgotCorpPasswordLink = if (Config.contains('forgotCorpPasswordUrl)) {
      val link = LinkLabel("パスワードをお忘れの方（法人）", 'link_label)
      link.onClick {e =>
        fireEvent(new Event('forgotCorpPasswordLink, this))
      }
      append(link)
      Some(link)
    } else None
    
    val forgotIdPasswordLink = if (Config.contains('forgotIdPasswordUrl)) {
      val link = LinkLabel("ユーザーIDやパスワードがわからない場合はこちら", 'link_label)
      link.onClick {e =>
        fireEvent(new Event('forgotIdPasswordLink, this))
      }
      append(link)
      Some(link)
    } else None
    
    val loginBtn = new Button('loginBtn, Attr('text -> "ログイン"))
    loginBtn.z = 100
    append(loginBtn)
    
    val demoRegistBtn = if (Config.contains('demoRegistUrl)) {
      val link = LinkLabel("バーチャルトレード口座登録はこちら", 'link_label)
      link.onClick {e =>
        fireEvent(new Event('demoRegistBtn, this))
      }
      link.z = 100
      append(link)
      Some(link)
    } else None
    
    /**
     * No segment exists when Config.isDEMO; otherwise passkey mode starts on if a passkey was
     * previously created.
     */
    val passkeySegment:Option[LoginSegment] = if (Config.isDEMO) None else Some(new LoginSegment)
    passkeySegment.foreach {c =>
      append(c)
      c.isPasskey = baseSetting.isPassKeyCreated
    }
    
    val passkeyLoginBtn = new Button('passkeyLoginBtn, Attr('text -> "ログイン"))
    append(passkeyLoginBtn)
    passkeyLoginBtn.padding(4, 4, 4, 4)
    
    /**
     * In passkey mode the whole id and password form is hidden and only the passkey button shows;
     * focus follows the mode.
     */
    def updateChildVisible():Unit = {
      val isPasskey = passkeySegment.exists(_.isPasskey)
      labelId.isVisible = !isPasskey
      inputId.isVisible = !isPasskey
      checkId.isVisible = !isPasskey
      labelPw.isVisible = !isPasskey
      inputPw.isVisible = !isPasskey
      checkPw.isVisible = !isPasskey
      forgotPasswordLink.foreach(_.isVisible = !isPasskey)
      forgotCorpPasswordLink.foreach(_.isVisible = !isPasskey)
      forgotIdPasswordLink.foreach(_.isVisible = !isPasskey)
      loginBtn.isVisible = !isPasskey
      passkeyLoginBtn.isVisible = isPasskey
      revalidate()
      
      if ( isPasskey ) passkeyLoginBtn.focus()
      else inputId.focus()
    }
    
    // Switching mode also clears any error message from the previous mode.
    this.on('segmentChanged) {e =>
      messageScr.setText("")
      messageScr.isVisible = false
      updateChildVisible()
    }
    updateChildVisible()
    
    onLayout = {() =>
      // Demo builds start the form at the left padding, while others shift it right by 87.
      val x = padding.left + demoOpt(0).getOrElse(87)
      var y = padding.top
      val h = client.h
      
      inputId.doMeasure
      inputPw.doMeasure
      labelId.doMeasure
      labelPw.doMeasure
      loginBtn.doMeasure
      checkId.doMeasure
      checkPw.doMeasure
      
      forgotPasswordLink.foreach(_.doMeasure())
      forgotCorpPasswordLink.foreach(_.doMeasure())
      forgotIdPasswordLink.foreach(_.doMeasure())
      
      if (messageScr.isVisible) {
        messageScr.doMeasure
      }
      webView.doMeasure
      
      demoRegistBtn.foreach(_.doMeasure())
      
      // --- top -> bottom
      
      if (messageScr.isVisible) {
        // The message area is measured and laid out only when visible; when hidden, 43 pixels are
        // reserved in its place.
        messageScr.doLayoutWith(256, 65)
      }
      checkId.doLayoutWith(-1, checkId.scroll.h)
      labelId.doLayoutWith(78, inputId.scroll.h)
      inputId.doLayoutWith(156, -1)
      forgotIdPasswordLink.foreach(_.doLayout())
      
      checkPw.doLayoutWith(-1, checkPw.scroll.h)
      labelPw.doLayoutWith(78, inputPw.scroll.h)
      inputPw.doLayoutWith(156, -1)
      
      webView.doLayoutWith((252 * tool.swing.scale).toInt, (180 * tool.swing.scale).toInt)

      demoRegistBtn.foreach(_.doLayout())
      passkeySegment.foreach(_.doLayout())
      
      // --- for position
      
      if (messageScr.isVisible) {
        messageScr.offset(94, y)
        y += messageScr.client.h
        y += 7
      }
      else {
        y += 43
      }
      // The banner sits 270 to the right of the form column, at the same y as the first field.
      webView.offset(x + 270, y)
      
      val _margin = 5
      
      // id
      labelId.offset(x, y)
      inputId.offset(x + labelId.client.w + 18, y)
      y += inputId.client.h + _margin
      
      // id保存チェックボックス
      val x2 = x + labelId.client.w + 18
      // Hidden save boxes (in daikou mode) take no vertical space.
      if ( checkId.isVisible ) {
        checkId.offset(x2, y)
        y += checkId.client.h
      }
      y += 25
      
      // pw
      labelPw.offset(x, y)
      inputPw.offset(x2, y)
      y += inputPw.client.h + _margin
    
      if ( checkPw.isVisible ) {
        checkPw.offset(x + labelPw.client.w + 18, y)
        y += checkPw.client.h
      }
      
      // login button
      val x3 = client.w / 2
      loginBtn.doLayoutWith(103, 30)
      
      // forgot ID/PW
      forgotPasswordLink.foreach{link => 
        y += 2
        link.doLayout()
        link.offset(x2 + _margin, y)
        y += link.client.h
      }
      forgotCorpPasswordLink.foreach{link => 
        y += 2
        link.doLayout()
        link.offset(x2 + _margin, y)
        y += link.client.h
      }
      // One margin is added below the password links only if at least one of them exists.
      if (forgotPasswordLink.nonEmpty || forgotCorpPasswordLink.nonEmpty) {
        y += _margin
      }
      
      y += demoOpt(50).getOrElse(40)
      loginBtn.offset(x3 -51, y)
      y += 40
      
      forgotIdPasswordLink.foreach{link => 
        link.offset(x3 - link.client.w/2, y)
        y += link.client.h + _margin * 2
      }
      demoRegistBtn.foreach{btn =>
        btn.offset(x3 - btn.client.w/2, y)
        y += btn.client.h + _margin
      }
      passkeySegment.foreach{c =>
        c.doMeasure
        c.doLayout()
        // The segment is pinned 60 pixels above the bottom, and the passkey button is pinned at
        // y=120, independent of the form's flow.
        c.offset(x3 - c.client.w/2, h - 60)
      }
      passkeyLoginBtn.doLayoutWith(200, 30)
      passkeyLoginBtn.offset(x3 - passkeyLoginBtn.client.w/2, 120)
    }
    
  }
  
  class LoginProgress extends Compo {
    padding(72, 101, 72, 0)
    
    /**
     * cancelBtn's 'cancelBtn id is matched by the click handler at the top of the class.
     */
    val cancelBtn = new Button('cancelBtn, Attr('text -> "中止"), 'cbutton, true)
    append(cancelBtn)
    
    val message = Label("")
    append(message)
    
    val perMessage = Label("")
    append(perMessage)
    
    val progress = new ProgressBar(Attr())
    append(progress)
    
    onLayout = {() =>
      val x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right
      
      message.doMeasure
      perMessage.doMeasure
      cancelBtn.doMeasure
      progress.doMeasure
      
      progress.doLayoutWith(w, 6)
      message.doLayoutWith(w - 40, -1)
      perMessage.doLayoutWith(40, -1)
      cancelBtn.doLayoutWith(103, 30)
      
      message.offset(x, y)
      perMessage.offset(x + message.client.w, y)
      y += message.client.h
      y += 4
      
      progress.offset(x, y)
      y += progress.client.h
      
      val cx = (client.w - cancelBtn.client.w) / 2
      cancelBtn.offset(cx, client.h - 44)
    }
    
    def setProgress(mes:String, per:Double) = {
      progress.progress = per
      
      message.text = mes
      val value = String.format("%3s", (per * 100).toInt.toString) + s"％"
      perMessage.text = value.replaceAll(" ", "　")  // 半角スペースを全角スペースに変換する
      message.repaint()
    }
  }
  
}
