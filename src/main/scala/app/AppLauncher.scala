/*
 * AppLauncher is the process entry point and drives startup. main loads configuration and
 * command-line flags, prepares files, logging, proxy and network, checks for maintenance and a new
 * version, and loads design, font and sound resources while a small splash frame shows progress.
 * It then restores the saved settings and runs the rest of the app as a chain of symbol-named
 * events on a MultiRaptorHandle, each handled on the UI thread: 'openLogin, then
 * 'onLoginCompleted, 'checkSecurePw, 'passkeyRegist and 'openTradeScreen, with 'relogin coming
 * back from fatal errors. The splash state (dlg, text), the version updater verup and the
 * exitForSetting hook are shared between main, the helpers and onAppClosing. onAppClosing saves
 * the settings and shuts everything down.
 */
package app

import java.awt.image.BufferedImage
import java.awt.Graphics
import java.io.{FileNotFoundException, IOException}
import java.nio.file.Paths
import javax.imageio.ImageIO
import javax.swing.{JFrame, JLabel, JOptionPane, JPanel}

import contents._
import javautil.JniProxy
import raptor._
import sound.SoundEffect
import ui._
import util._

import scala.util.Try
import scala.collection.mutable
import util.ColorUtil

object AppLauncher extends Log {
  override var logTitle = "App"
  /**
   * This is a var because onAppClosing sets it to null after disposing it, and addDlHandler checks
   * for that null before registering listeners.
   */
  var verup = new VersionUpManager()
  /**
   * This starts as a no-op and is replaced near the end of main with a closure that saves the app
   * settings, so onAppClosing only writes that file once main has got that far.
   */
  var exitForSetting: () => Unit = ()=>{}
    
  /**
   * Called from the JVM shutdown hook, which is registered only when --logfile is given, so the
   * log is disposed as the process exits.
   */
  def shutdowned(): Unit = {
    Log.dispose
  }
  
  def main(arg: Array[String]): Unit = {
    // These must run before any other Config lookup below (appHome, fontData, soundData,
    // loginTheme and others), because all of them read from what is added here.
    Config.add(app.data.AppConfig.config)
    Config.add(app.data.EnvConfig.config)
    Config.add(app.data.DemoConfig.config)
    
    // JavaFXのアプリスレッドが自動で終了しないようにfalseをセットする
    javafx.application.Platform.setImplicitExit(false)
    
    // String.matches is a whole-string regex match, so an argument counts only if it equals the
    // flag exactly. A flag can be in any position.
    val noVerCheck = arg.find(a => a matches "--no-vercheck").isDefined
    val isDevelop = arg.find(a => a matches "--develop").isDefined
    
    // The user's home directory joined with the configured relative path. FileUtil, the log file,
    // the proxy settings and SettingFiles all work under this directory.
    val appHome = Paths.get(System.getProperty("user.home"), util.Config.asString('appHome, null))
    util.FileUtil.init(appHome)
    
    Log.allowDevOut = isDevelop
    SettingFiles.outputRawFileEnabled = isDevelop
    
    // File logging is opt-in. The shutdown hook makes sure the log is disposed on exit, and
    // cleanLogFile is given appHome and 5.
    if(arg.find(a => a matches "--logfile").isDefined) {
      Log.startLoggingToFile(appHome)
      Runtime.getRuntime.addShutdownHook(new Thread(){override def run(){shutdowned}})
      Log.cleanLogFile(appHome, 5)
    }
    
    // URL overrides are honoured only in the dev environment. Each option takes the argument right
    // after the first occurrence of the flag, e.g. "--pushurl X" sets pushServer to X.
    if(raptor.Raptor.isDEV) {
      if(arg.find(a => a matches "--pullurl").isDefined) {
        val a = arg(arg.indexOf("--pullurl") + 1)
        Log.info(s"起動オプションによりPull接続先を${a}に変更")
        raptor.Raptor.overWriteURL.pullServer = a
      }
      if(arg.find(a => a matches "--pushurl").isDefined) {
        val a = arg(arg.indexOf("--pushurl") + 1)
        Log.info(s"起動オプションによりPush接続先を${a}に変更")
        raptor.Raptor.overWriteURL.pushServer = a
      }
      if(arg.find(a => a matches "--wsockurl").isDefined) {
        val a = arg(arg.indexOf("--wsockurl") + 1)
        Log.info(s"起動オプションによりWebSocket接続先を${a}に変更")
        raptor.Raptor.overWriteURL.wsockServer = a
      }
      if(arg.find(a => a matches "--idpurl").isDefined) {
        val a = arg(arg.indexOf("--idpurl") + 1)
        Log.info(s"起動オプションによりIDP接続先を${a}に変更")
        raptor.IDPServer.overWriteURL.idpServer = a
      }
      // バージョンチェックの確認先(ver.txt とインストーラーの置き場)も同じく開発環境だけ書き換える
      if(arg.find(a => a matches "--verurl").isDefined) {
        val a = arg(arg.indexOf("--verurl") + 1)
        Log.info(s"起動オプションによりバージョンチェック先を${a}に変更")
        // The override is added as one more Config map, so later reads of "versionURL" by the
        // version check see the value from the command line.
        Config.add(Map("versionURL" -> a))
      }
    }
    // A failed temp cleanup is only logged, and startup goes on.
    try {
      util.FileUtil.cleanupTempDir
    } catch {
      case e: Exception =>
        err("一時ディレクトリのクリーンアップに失敗しました。", e)
    }
    
    util.Platform.initOSVersion
    
    // The JNI library is loaded only when Platform.isWindows32 is true, which is the same
    // condition isEnablePasskey checks before it calls JniProxy. A load failure is logged and
    // startup goes on.
    if(util.Platform.isWindows32) {
      try {
        javautil.JniProxy.loadLibrary();
        Log.info("loadLibrary成功")
      } catch {
        case e: Exception => Log.err("loadLibraryに失敗しました。",e);
      }
    }

    // Proxy settings are applied before NetworkManager.start and before the first Web.post below.
    AppProxySelector.applyProxySetting(appHome)

    NetworkManager.start()
    DPIManager.init
    DialogIcon.init
    
    val myVer = Config.getVersion
    val envText = Config.asString('env_text, "noEnv")
    val appTitle = Config.asString('appTitle, "noTitle")
    info(s"${appTitle} ${envText} ${myVer}")
    
    // The look and feel is set on the UI thread, and main waits for it, so Swing components built
    // afterwards (the splash frame, dialogs) pick it up.
    ui.UI.runOnUIAndWait {
      util.Swing.initLookAndFeel
    }
    
    // メンテナンス中確認
    info("メンテ中確認 : 開始")
    // A short-lived Looper runs the maintenance-status post. Its callbacks hand the result back
    // through a Channel, and main waits up to 1000 in receive. Success sends None (false). A
    // PostServerError sends the error, and its isUnderMente decides. Any other error sends None.
    // If receive times out or throws, Try turns that into false. The finally block disposes the
    // looper in every case.
    val looper = new Looper("AppLauncher.Inner")
    looper.start
    val isUnderMente: Boolean = try {
      val chan = new Channel[Option[Web.PostServerError]]
    	val request = new Web.Request(
    	    url = "/condor-server-ws/services/marketStatusService/getMarketStatus",
    	    param = Map(
    	        "companyId" -> Config("companyId"),
    	        "channel" -> Config("channel"),
    	        "locale" -> "1"),
    	    tracer = (s)=>{})
    	Web.post(looper, request)
    	.then{d =>
    	  chan.send(None)
    	}.error{
    	  case e: Web.PostServerError => chan.send(Some(e))
    	  case _ => chan.send(None)
    	}
    	
    	val ret = Try(
    	    chan.receive(1000)
    	) map {s =>
    	  s map {e => e.isUnderMente()} getOrElse false
    	} getOrElse false
    	
    	ret
    } finally {
    	looper.dispose
    }
    
    info(s"メンテ中確認 : 終了 メンテ中=${isUnderMente}")
    
    // The version check is skipped with --no-vercheck or during maintenance. progress runs first,
    // so dlg is the live splash frame when it is passed to verup.start.
    if(!noVerCheck && !isUnderMente) {
      info("check new version")
      // バージョンチェック
    	progress("バージョンチェック中...")
    	info("バージョンチェック : 開始")
      verup.start(dlg)
      info("バージョンチェック : 完了")
    }
    
    // The first progress call creates the splash frame. Later calls only change its status line.
    progress("画像読み込み中...")
    
    // 起動設定読み込み
    try {
      info("デザインリソースの読み込み : 開始")
      // A failure in any of the three resource loads shows an error dialog on the UI thread
      // (errMes also closes the splash) and exits with status 2.
      DesignManager.build()
      info("デザインリソースの読み込み : 完了")
    } catch {
      case e: Throwable =>
        ui.UI.runOnUIAndWait {
          errMes(e, "起動エラー", "デザインリソースの読み込みに失敗しました")
        }
        sys.exit(2)
    }
    
    progress("フォント読み込み中...")
    
    try {
      info("フォントデータの読み込み : 開始")
      // fontData maps a font key to a classpath resource path. Each path is opened as a stream and
      // handed to Fonts.build.
      val fontData = Config("fontData").asInstanceOf[Map[String, String]]
      Fonts.build(fontData map {case (k, v) => k -> getClass.getResourceAsStream(v)})
      
      // 初期値はログイン画面と同じフォントにしておく
      Fonts.setActiveFont(RAlNumFontType.ARIAL, RJPFontType.MEIRYO_UI, RNewsDetailFontType.MS_GOTHIC)
      info("フォントデータの読み込み : 完了")
    } catch {
      case e: Throwable =>
        ui.UI.runOnUIAndWait {
          errMes(e, "起動エラー", "フォントデータの読み込みに失敗しました")
        }
        sys.exit(2)
    }
    
    progress("サウンド読み込み中...")
    
    try {
      info("サウンドデータの読み込み : 開始")
      val soundData = Config("soundData").asInstanceOf[Map[String, String]]
      // Unlike fonts, sounds are passed as resource URLs rather than open streams.
      SoundEffect.build(soundData map {case (k, v) => k -> getClass.getResource(v)})
      info("サウンドデータの読み込み : 完了")
    } catch {
      case e: Throwable =>
        ui.UI.runOnUIAndWait {
          errMes(e, "起動エラー", "サウンドデータの読み込みに失敗しました")
        }
        sys.exit(2)
    }
    
    progress("プログラム読み込み中...")
    info("ウォームアップ : 開始")
    warmUp
    info("ウォームアップ : 完了")
    
    // SettingFiles.appHome must be set before any of the settings handles below are requested.
    SettingFiles.appHome = appHome
    
    // 基本設定の読み込み
  	val baseSettingFile = SettingFiles.getBaseSettingHandle()
  	val baseSaveData = new BaseSettingDataFileHandle(baseSettingFile)
  	val baseSetting = new BaseSetting
  	baseSaveData.loadFile()
  	// When the file has no "baseSetting" entry, restore receives null.
  	baseSetting.restore(baseSaveData.getOrElse("baseSetting", null))
  	
  	// Holds the listener handles registered on verup for the window that currently owns the
  	// download toasts, so only one window shows them at a time.
  	val dlHandlerStack = mutable.Stack.empty[ListenerHandler]

    // Clears the old listeners first, then registers two on verup. After a finished download, a
    // toast starts the installer when clicked. After a background download error, a toast starts a
    // retry when clicked. Nothing is registered once onAppClosing has set verup to null.
    def addDlHandler(_tool: UITool) = {
      removeDlHandler() // Pop + RemoveしてStackを空にしておく
      
      if (verup != null) {
        dlHandlerStack.push(verup.on('onDownload) {(e: Event)=>UI.runOnUI{
          _tool.toast(Toast.forNoClose("新しいバージョンのダウンロードが完了しました。\nここをクリックしてインストールを開始してください。") {()=>
            verup.kickInstaller()
          })
        }})
        dlHandlerStack.push(verup.on('onError) {(e: Event)=>UI.runOnUI{
          _tool.toast(Toast.forErrorNoClose("バックグラウンドでダウンロード中にエラーが発生しました。\nリトライを行う場合はここをクリックしてください。") {()=>
            kickDownloadRetry()
          })
        }})
      }
    }

   /**
    * Listenerを全て削除してStackを空にする
    */ 
    def removeDlHandler() = {
      // Pops and removes every handle until the stack is empty, so calling this twice, or with
      // nothing registered, is harmless.
      while(! dlHandlerStack.isEmpty) {
        dlHandlerStack.pop().remove()
      }
    }
    
 // 初期レイアウト読み込み
 	val layoutF = SettingFiles.getDefaultLayoutSettingHandle()	  
 	val layoutData = new DefaultLayoutSettingDataFileHandle(layoutF)
 	val layoutSetting = new DefaultLayoutSetting
	layoutData.loadFile()
	layoutSetting.restore(layoutData.getOrElse("layoutSetting", null))
    
  // ログイン画面設定読み込み前にログイン画面と同じテーマにカラーテーマと画像を変更しておく
  val layoutTheme = Config.getOrElse("loginTheme", "1st").asInstanceOf[String]
  // Theme, images and fonts are switched to the login look before the layout dialog, so the
  // first-launch dialog looks like the login screen.
  ColorTheme.setActiveTheme(layoutTheme)
  Images.change(layoutTheme)
  // Fontサイズもログイン画面と同サイズにしておく
  Fonts.setActiveFont(RAlNumFontType.ARIAL, RJPFontType.MEIRYO_UI, RNewsDetailFontType.MS_GOTHIC)
    
	val f = SettingFiles.getAppSettingHandle()	  
	val saveData = new app.AppSettingDataFileHandle(f)
	
	// アプリ初回起動時は初期レイアウト設定画面を表示
	if(! saveData.isExistFile) {
	  info("取引画面初期レイアウト設定画面を表示")
	  val layoutDlg = new app.DefaultLayoutSettingDlg(dlg, layoutData, layoutSetting) 
	  layoutDlg.onWindowOpened = ()=>{addDlHandler(layoutDlg.tool)}
	  layoutDlg.onWindowClosing= ()=>{removeDlHandler()}
	  layoutDlg.showDialog
	}
	
	// The app settings are loaded after the optional layout dialog, and layoutSetting is passed
	// in, so a layout picked there is available to this load.
	saveData.loadFile(layoutSetting,appHome) 
	
	/**
	 * A var because a completed login and a trade-screen restart both replace it.
	 */
	var loginInfo = readLoginData()
	
	// セキュア設定読み込み
	val secureF = SettingFiles.getSecureSettingHandle()  
	val secureData = new app.SecureSettingDataFileHandle(secureF)
	val secureSetting = new app.SecureSetting
	secureData.loadFile()
	secureSetting.restore(secureData.getOrElse("secureSetting", null))
	
	// システム情報確認
	info("システム情報の確認 : 開始")
	/**
	 * The OS architecture and CPU info are cached in a file. If either value is missing or empty,
	 * they are detected again and the file is rewritten. Otherwise the cached pair is copied into
	 * Platform. For example, a file with osArch "x86" and no cpuInfo gives ("x86", ""), which
	 * matches the second alternative and triggers detection.
	 */
	val systemInfo = readSystemInfo()
	(systemInfo.getOrElse("osArch", "").asInstanceOf[String],
	 systemInfo.getOrElse("cpuInfo", "").asInstanceOf[String]) match {
	  case ("", "") | (_,"") | ("",_) =>
	    progress("システム情報の確認中...")
	    util.Platform.initSystemInfo()
	    val newSystemInfo = Map(
	        "osArch" -> util.Platform.osArch,
	        "cpuInfo" -> util.Platform.cpuInfo
	    )
	    writeSystemInfo(newSystemInfo)
	  case (a,b) =>
	    util.Platform.osArch = a
	    util.Platform.cpuInfo = b
	}
	info(s"システム情報の確認 : 完了 ${util.Platform.osArch} ${util.Platform.cpuInfo}")
	
	// 起動画面クローズ
	hideProgress

  // Shared by all the event handlers below. It is null whenever no login window is open.
  var loginWin: LoginWindow = null
  // Every screen change goes through events dispatched on this handle, and the observer below
  // handles them. Log also gets the handle.
  var raptorHandle = new MultiRaptorHandle
  Log.setRaptorHandle(raptorHandle)
  raptorHandle.addObserver(new Observer {
  	// Wrapping the handler in UI.runOnUI makes every event run on the UI thread, wherever it was
  	// dispatched from.
  	def dispatch(e: Event): Unit = {UI.runOnUI{
      // Closes the login window (if one is open) and clears the reference before asking for the
      // trade screen. All the passkey branches end here.
      def gotoTradeScreen() = {
        if (loginWin != null) {
          loginWin.dispose
          loginWin = null
        }
        raptorHandle.dispatch(new Event('openTradeScreen, null, null))
      }

    	e.name match {
    		// Resets theme, images and fonts to the login look, since the trade screen may have
    		// changed them. Closing this window disposes the connection and closes the app through
    		// onAppClosing.
    		case 'openLogin =>
    		  val loginTheme = Config.getOrElse("loginTheme", "1st").asInstanceOf[String]
          ColorTheme.setActiveTheme(loginTheme)
          Images.change(loginTheme)
          Fonts.setActiveFont(RAlNumFontType.ARIAL, RJPFontType.MEIRYO_UI, RNewsDetailFontType.MS_GOTHIC)
      		loginWin = new LoginWindow(loginInfo, raptorHandle, baseSetting)
      		loginWin.onWindowOpened  = {()=>addDlHandler(loginWin.tool)}
          loginWin.onWindowClosing = {()=>
            removeDlHandler()
            raptorHandle.dispose
            loginWin.dispose
            dev("ログイン中断、アプリのプロセスは終了...するはず")
            
            onAppClosing(baseSaveData, baseSetting)
          }
        	loginWin.show
        	
    		// Same as 'openLogin, except that the detail carries the (id, pw) pair from the
    		// fatal-error dialog, and forceLogin is started right after the window is shown.
    		case 'relogin =>
    			val loginTheme = Config.getOrElse("loginTheme", "1st").asInstanceOf[String]
          ColorTheme.setActiveTheme(loginTheme)
          Images.change(loginTheme)
          Fonts.setActiveFont(RAlNumFontType.ARIAL, RJPFontType.MEIRYO_UI, RNewsDetailFontType.MS_GOTHIC)
          val (id, pw) = e.detail.asInstanceOf[(String,String)]
          loginWin = new LoginWindow(loginInfo, raptorHandle, baseSetting)
          loginWin.onWindowOpened  = {()=>addDlHandler(loginWin.tool)}
          loginWin.onWindowClosing = {()=>
            removeDlHandler()
            raptorHandle.dispose
            loginWin.dispose
            dev("ログイン中断、アプリのプロセスは終了...するはず")
            
            onAppClosing(baseSaveData, baseSetting)
          }
          loginWin.show
          loginWin.forceLogin(id, pw)
          
        // Login data is saved only when Config.isDaikou is false and the login was not forced. The
        // flow then branches on deadlineFlag. "0" goes straight to the PIN check, "1" and "2"
        // first need the agreement dialog to be accepted, and any other value does nothing, so the
        // flow stops on the login window.
        case 'onLoginCompleted =>
          info("ログイン完了")
          // ログイン情報保存（強制ログイン時は保存しない）
          if(!Config.isDaikou && !loginWin.loginByForceLogin) {
            loginInfo = loginWin.getSaveParam
            writeLoginData(loginInfo)
          }

          // 交付書面
          raptorHandle.raptor.agreementDto("deadlineFlag") match {
            case "0" =>
              raptorHandle.dispatch(new Event('checkSecurePw, null, null))
              dev("交付書面表示不要、次は暗証番号確認へ進む")
            case "1" | "2" =>
              val agreement = new AgreementDialog(loginWin.window, raptorHandle.raptor)
              agreement.showDialog
              if(agreement.isOK) {
                raptorHandle.dispatch(new Event('checkSecurePw, null, null))
                dev("交付書面確認完了、次は暗証番号確認へ進む")
              } else {
                // Declining the agreement drops the connection and leaves the user on a reset
                // login window.
                raptorHandle.dispose
                loginWin.reset("ログインを中止しました")
              }
            case _ =>
              // 無視
          }
        // The PIN dialog opens only when the session says one must be registered. The warning
        // dialog follows only when that registration succeeds.
        case 'checkSecurePw =>
          info("暗証番号確認")
          // 暗証番号登録
          if(raptorHandle.raptor.secureSetting.isNeedShowPwRegDlg) {
            val secureDlg = new app.SecurePwRegDlgForLogin(loginWin.window, raptorHandle.raptor, secureData, secureSetting)
          	secureDlg.showDialog
          	if(secureDlg.isOK()) {
            	val warnDlg = new app.SecurePwWarnDlgForLogin(loginWin.window)
          	  warnDlg showDialog
          	}
          }
          // 設定バックアップがある場合は復元確認
          if(saveData.isExistErrorBackup(appHome)) {
          	// 強制ログインでない場合のみ復元確認ダイアログを出す
          	if(!loginWin.loginByForceLogin) {
	            // The backups checked here are the ones procFatalEvent writes with saveOnError.
	            // For a forced login the restore question is skipped.
	            val restoreDlg = new app.SettingRestoreConfirmDlg(loginWin.window)
	            restoreDlg.showDialog
	            if(restoreDlg.isOK) {
	              // 復元実行
	              saveData.restoreFromErrorBackup(appHome)
	              secureData.restoreFromErrorBackup(appHome)
	            }
          	}
          	// バックアップを削除
          	saveData.deleteErrorBackup(appHome)
          	// The backups are deleted whether the user restored, declined or was never asked, so
          	// the restore prompt comes up for at most one login.
          	secureData.deleteErrorBackup(appHome)
          }
          // passkey登録
          raptorHandle.dispatch(new Event('passkeyRegist, null, null))
          dev("暗証番号登録完了、次はパスキー登録画面へ進む")
        case 'passkeyRegist =>
          // Every condition must hold for the recommendation to appear, otherwise the flow goes
          // straight to the trade screen. isEnablePasskey is last but one in the && chain, so the
          // JNI check runs only when the cheaper checks have passed.
          if (raptorHandle.raptor.loginIdAndPw._1.nonEmpty &&
            !baseSetting.isPassKeyCreated() &&
            baseSetting.isAfterPasskeyRegistrationLastShownTime(raptorHandle.raptor.nowOnServerTime()) &&
            !Config.isDaikou && !Config.isDEMO && isEnablePasskey && loginWin != null) {

            // The callback receives the user's choice. "regist" starts registration, "registered"
            // records an existing passkey, and anything else just continues.
            PasskeyRegistRecommendDlg.show(loginWin.tool, raptorHandle.raptor.userInfoDto("loginId"), raptorHandle.raptor, baseSetting) { (selectedId: String) =>
              loginWin.isShownPasskeyAuth = true
              selectedId match {
                case ("regist") =>
                  // Registration reports back through callbacks. Success and failure both go on to
                  // the trade screen, but only success marks the passkey as created.
                  MenuLoginSetting.registPasskey(loginWin.tool, JniProxy.getHwnd(loginWin._window), raptorHandle.raptor.userInfoDto("sessionId"),
                    onSuccess = () => {
                      dev("パスキー登録成功、次は取引画面へ進む")
                      baseSetting.setPassKeyCreated()
                      gotoTradeScreen()
                    },
                    onError = () => {
                      dev("パスキー登録失敗、次は取引画面へ進む")
                      gotoTradeScreen()
                    })
                case ("registered") =>
                  dev("パスキー登録済み、次は取引画面へ進む")
                  baseSetting.setPassKeyCreated()
                  gotoTradeScreen()
                case _ =>
                  dev("パスキー登録しない、次は取引画面へ進む")
                  gotoTradeScreen()
              }
            }
          } else {
            dev("パスキー登録スキップ、次は取引画面へ進む")
            gotoTradeScreen()
          }

        case 'openTradeScreen =>
          // The trade window is an anonymous subclass that adds a fatal-event polling timer and
          // the restart, exit and logout handlers.
          new app.TradeWindow(raptorHandle.raptor, saveData, layoutData, layoutSetting,  secureData, secureSetting, baseSaveData, baseSetting) {
            
            var timer: javax.swing.Timer = null
            
            // The polling timer is stopped along with the window. The trend-line listeners are
            // disposed only when both tool and its trendLineDB are non-null.
            override def onDisposed {
              super.onDisposed
              
              if(timer != null) {
                timer.stop
                timer = null
              }
              
              Option(tool).flatMap(t => Option(t.trendLineDB).map(_.disposeEventListeners))
            }
            
  					onWindowRestartRequest = {()=>
                // Only "bounds" is dropped, so the restarted window opens at the origin while the
                // other login data is kept. raptorHandle is not disposed here, so the reopened
                // trade screen uses the same session.
                loginInfo = readLoginData() - "bounds" // 画面位置だけ原点に戻す
                writeLoginData(loginInfo)
                disposeWindow()
  							UI.runOnUI {
          	    raptorHandle.dispatch(new Event('openTradeScreen, null, null))
  							}
  				  }
  					
  					// Turns each fatal event name into a (message, first button, second button)
  					// triple. Events that offer no way out of reconnecting pass null as the second
  					// button. Before the dialog it brings the window to the front and writes
  					// emergency backups of the app and secure settings.
  					private def procFatalEvent(e: Event): Unit = {
  					  val attrsReconnect = Attr('text -> "再接続", 'command -> "relogin")
  					  val attrsEndApp = Attr('text -> "アプリ終了", 'command -> "endapp")
  					  val(mes, btn1attr, btn2attr) = e.name match {
    					  case 'onPushEOFByServer =>
    					    err(s"fatalError = ${e.name.name}")
    					    // fatal
    					    ("サーバーから通信が切断されました。\n再接続しますか？",
  				         attrsReconnect,
                   attrsEndApp)
    					      
    					  case 'onPushDisconnected =>
    					    err(s"fatalError = ${e.name.name}", e.detail)
    					    // fatal
    					    val submes = e.detail match {
  					        case ex: Web.PostExceptionError => s"\n${ex.exception.getClass.getSimpleName} : ${ex.exception.getMessage}"
  					        case ex: Exception => s"\n${ex.getClass.getSimpleName} : ${ex.getMessage}"
  					      }
    					    (s"通信が切断されました。\n再接続しますか？${submes}",
  				         attrsReconnect,
  				         attrsEndApp)
    					      
    					  case 'onOnlineStatus =>
    					    err(s"fatalError = ${e.name.name}")
    					    // fatal
    					    ("日次処理のため再接続します。",
  				         attrsReconnect,
  				         null)
    					    
    					  case 'onChangeServerSetting =>
    					    err(s"fatalError = ${e.name.name}")
    					    // fatal
    					    ("サーバー保存設定変更のため再接続します。",
  				         attrsReconnect,
  				         null)
  				     	    
    					  case 'onDoNotGetHBT =>
    					    val delta = e.detail.asInstanceOf[Long]
    					    val _delta = new RDecimal(delta, 3)  // 3桁
    					    err(s"fatalError = ${e.name.name} delta = ${_delta}s")
    					      // fatal
    					    ("サーバーからの応答が一定時間ありません。\n再接続しますか？",
  				         attrsReconnect,
  				         attrsEndApp)
    					      
    					  case 'onRequestLogoutOfPull =>
    					    // The server's own message is shown, and the only button ends the app,
    					    // with no reconnect offered.
    					    val e2 = e.detail match {
    					      case x: Web.PostServerError => x
    					    }
    					    err(s"fatalError = ${e.name.name} message = ${e2.message}")
    					    // no-retry
  					      (e2.message,
  				         attrsEndApp,
  				         null)
    					    
    					  case 'onNeverInitialize =>
    					    val place = e.detail.asInstanceOf[String]
    					    err(s"fatalError = ${e.name.name} detail = ${place}")
    					    // onNeverInitialize
    					    (s"サーバーから初期データを取得できませんでした。\n(${place})\n再接続しますか？",
  				         attrsReconnect,
  				         attrsEndApp)
    					    
    					  case 'onReceiveErrorMessage =>
    					    val data = e.detail.asInstanceOf[Map[String,String]]
    					    // A present message gets a trailing newline so it sits on its own line
    					    // above the standard text. For example, message "X" gives "X\n"
    					    // followed by the disconnect prompt. The code is only logged.
    					    val mes = data.get("message").map{ _ + "\n"}.getOrElse("")
    					    val code = data.get("code").getOrElse("")
    					    err(s"fatalError = ${e.name.name} mes = ${mes} code = ${code}")
    					      
    					    (s"""${mes}サーバーとの通信が切断されました。\n再接続しますか？""",
  				        attrsReconnect,
  				         attrsEndApp)
  					  }
  					  
  					  // 取引画面を前面に出す
              this.window.toFront
	
              // 設定ファイル緊急保存
              val appJson = createJson
              // These error backups are what 'checkSecurePw offers to restore after the next
              // login.
              saveData.updateWithoutSave(appJson)
              saveData.saveOnError(appHome, appJson)
            
              val secureJson = secureSetting.jsonForNoSave
              secureData.updateWithoutSave(secureJson)
              secureData.saveOnError(appHome, secureJson)
              
  					  // Whichever button is chosen, the window and the connection are disposed.
  					  // The credentials are read before raptorHandle.dispose and carried in the
  					  // 'relogin detail, where that handler unpacks them as a (String, String)
  					  // pair.
  					  DialogBox.showTwoWay(swing.tool, mes, btn1attr, btn2attr)({c=>
    					  this.disposeWindow()
    					  val detail = raptorHandle.raptor.loginIdAndPw
    					  raptorHandle.dispose
    					  c.asString('command, "") match {
    						  case "relogin" =>
    					      raptorHandle.dispatch(new Event('relogin, null, detail))
    						  case "endapp" =>
    						    dev("取引画面終了2、アプリのプロセスは終了...するはず")
    					      onAppClosing(baseSaveData, baseSetting)
    						  case _ =>
    					    // ignore
    					  }
  					  })
  					}
          	
  					onWindowOpened = {()=>
              // If a fatal event is already queued when the window opens, it is handled at once,
              // and DB initialisation and the timer are skipped. Otherwise the DB initialisation
              // starts and the queue is polled every 1000 ms. The download toasts move to this
              // window in both cases.
              raptorHandle.popFatalEvent match {
                case None =>
            	    raptorHandle.raptor.startToInitializeDB
            	    
        					timer = UI.repeat(1000) {_=>
        					  raptorHandle.popFatalEvent match {
        					    case Some(a) => procFatalEvent(a)
        					    case None => //ignore
        					  }
                  }
          	    
                case Some(a) => procFatalEvent(a)
              }
              
              addDlHandler(tool)
            }
          	
          	onWindowExitRequest = {()=>
              // Closing the trade screen ends the app after the listeners, the window and the
              // connection are released.
              removeDlHandler()
  						this.disposeWindow()
  						raptorHandle.dispose
  						dev("取引画面終了、アプリのプロセスは終了...するはず")
  						onAppClosing(baseSaveData, baseSetting)
  					}
          	
          	// ログアウト後はログイン画面を開く
          	onWindowLogoutRequest = {()=>
              // Logging out releases the window and connection, then queues 'openLogin, so the
              // login window is built in a later UI task.
              removeDlHandler()
  							this.disposeWindow()
  							raptorHandle.dispose
          	  UI.runOnUI {
          	    raptorHandle.dispatch(new Event('openLogin, null, null))
  							}
  				  }
          }.show()
          
    		case _ => //skip
    	}
  	}
  	}
  })

  // Set only after saveData and appHome exist, so onAppClosing can save the app settings from here
  // on.
  exitForSetting = () => {
    saveData.saveOnExit(appHome)
  }
  
  // ログイン画面を開く
  UI.runOnUI {
    // The first event starts the login flow. main returns after queuing it, and everything after
    // that runs from UI callbacks.
    raptorHandle.dispatch(new Event('openLogin, null, null))
  }
  } // main
  
  // Shutdown order: stop networking, save the base settings, run exitForSetting for the app
  // settings, then dispose verup and null it so addDlHandler stops registering. Last, the JavaFX
  // platform is exited. System.exit is not called here.
  def onAppClosing(baseSaveData: BaseSettingDataFileHandle, baseSetting: BaseSetting) = {
    NetworkManager.dispose
    baseSaveData.saveFile(baseSetting.jsonForSave)
	  exitForSetting()
    verup.dispose()
    verup = null
    javafx.application.Platform.exit()
  }
  
  // Device auth ids are kept inside the login settings file under this key, as a map from login ID
  // to id. A missing key, or a value that is not a map, reads as an empty map.
  val DeviceAuthIdsKey = "deviceAuthIds"
  def getDeviceAuthIds: Map[String, String] = {
    readLoginData().get(DeviceAuthIdsKey).collect {case m: Map[_, _] => m.asInstanceOf[Map[String, String]]} getOrElse Map.empty
  }
  def getDeviceAuthId(loginID: String): Option[String] = {
    getDeviceAuthIds.get(loginID)
  }
  // Delete and update are read-modify-write operations on the whole login file. For example, ids
  // {a→x} updated with (b, y) are written back as {a→x, b→y}, with the other login data left
  // unchanged.
  def deleteDeviceAuthId(loginID: String): Unit = {
    val loginInfo = readLoginData()
    val updated = getDeviceAuthIds - loginID
    writeLoginData(loginInfo + (DeviceAuthIdsKey -> updated))
  }
  def updateDevideAuthId(loginID: String, deviceAuthId: String) = {
    val loginInfo = readLoginData()
    val updated = getDeviceAuthIds + (loginID -> deviceAuthId)
    writeLoginData(loginInfo + (DeviceAuthIdsKey -> updated))
  }
  
  // A missing file is the normal first-run case and gives an empty map with only an info log. Any
  // other IOException is logged as an error and also gives an empty map, so callers always get a
  // map.
  def readLoginData(): Map[String, Any] = {
    try {
    	val f = app.SettingFiles.getLoginSettingHandle()
    	info("ログイン設定ファイルの読み込み : " + f.path)
    	val d = f.readAll()
    	info("読み込みに成功しました")    	
    	d.asInstanceOf[Map[String, Any]]
    } catch {
      case _: FileNotFoundException =>
        info("初期データを使用します")
        Map.empty
      case e: IOException =>
        err("読み込みに失敗しました。初期データを使用します", e)
        Map.empty
    }
  }
  
  // Write failures are logged and not rethrown, so callers carry on even when the file was not
  // saved.
  def writeLoginData(data: Map[String, Any]): Unit = {
    try {
    	val f = app.SettingFiles.getLoginSettingHandle()
    	info("ログイン設定ファイルの書き込み : " + f.path)
    	f.writeAll(data)
    	info("書き込みに成功しました")
    } catch {
      case e: IOException =>
        err("書き込みに失敗しました", e)
    }
  }
  
  // Stores the status text and, on the first call, builds an undecorated 200×100 splash frame
  // scaled by DPIManager.defaultScale and centred on the screen. Later calls only repaint, and
  // paintComponent reads the text from AppLauncher.text.
  def progress(s: String) = {
    text = s
    
    if(dlg == null) {
      val appTitle = Config.asString('appTitle, "")
      val version = s"ver${Config.getVersion}"
      
    	val label = new JLabel(s)
  	  val panel = new JPanel {
  	    val borderColor = ColorUtil.parse("#D9D9D9")
  	    val frameColor = ColorUtil.parse("#E6E6E6")
  	    val bgColor = ColorUtil.parse("#FFFFFF")
  		  // Paints a white background, a 5-pixel frame band with two outlines, and a block of four
  		  // text lines centred vertically: title, version, a blank line and the status. For
  		  // example, with h = 100 and a line height of 15, y starts at (100 − 60) / 2 = 20, and
  		  // the status line is drawn from y = 65.
  		  override def paintComponent(g: Graphics) = {
    		  val h = this.getHeight
    		  val w = this.getWidth
    		  val borderSize = 5

    		  // Fill Background
    			g.setColor(bgColor)
    			g.fillRect(0, 0, w, h)
    			
    			// Fill Frame
    			g.setColor(frameColor)
    			g.fillRect(0, 0, borderSize, h)
    			g.fillRect(0, 0, w, borderSize)
    			g.fillRect(w - borderSize, 0, borderSize, h)
    			g.fillRect(0, h - borderSize, w, borderSize)
    			
    			// Draw Frame
    			g.setColor(borderColor)
    			g.drawRect(0, 0, w-1, h-1)
    			g.drawRect(borderSize, borderSize, w-borderSize*2-1, h-borderSize*2-1)
    			
    			// テキスト
    		  g.setFont(label.getFont())
    		  g.setColor(label.getForeground())
    		  
    		  val fm = g.getFontMetrics
    		  
    		  val lineCount = 4
    		  val lineH = fm.getHeight
    		  var y = (h - lineH * lineCount) / 2
    		  
    			def _drawText(s: String) = {
      		  g.drawString(s, (w - fm.stringWidth(s)) / 2, y + fm.getAscent)
    			}
    			_drawText(appTitle)
    			y = y + fm.getHeight
    			_drawText(version)
    			y = y + fm.getHeight
    			y = y + fm.getHeight
    			_drawText(AppLauncher.text)
  	  	}
  	  }
  	  // The icon comes from the "appIcon" resource path. When the config has no such entry, the
  	  // frame gets no icon.
  	  val img: BufferedImage = Config.get("appIcon").map{case s: String => Images.getClass.getResource(s)}.map(ImageIO.read).getOrElse(null)
      dlg = new JFrame
  	  dlg.setUndecorated(true)
  	  dlg.getContentPane.add(panel)
  	  if(img != null) dlg.setIconImage(img)
      dlg.setSize((200 * DPIManager.defaultScale).toInt, (100 * DPIManager.defaultScale).toInt)
  	  dlg.setLocationRelativeTo(null)
  	  dlg.setVisible(true)
    } else {
      dlg.repaint()
    }
  }
  
  // Logs the message with the exception's class and message, prints the stack trace, and shows a
  // modal error dialog parented to the splash frame. By default the splash is closed afterwards.
  def errMes(e: Throwable, title: String, message: String, hidePrg: Boolean = true): Unit = {
	  val mes = message + "\n" + e.getClass.getName + " " + e.getMessage
	  err(mes)
    e.printStackTrace()
    JOptionPane.showMessageDialog(dlg, mes, title, JOptionPane.ERROR_MESSAGE, DialogIcon.error)
    if (hidePrg) hideProgress
	}
  
  // Clearing dlg makes the next progress call build a new splash frame rather than repainting a
  // disposed one.
  def hideProgress() = {
    dlg.dispose()
    dlg = null
  }
  
  def warmUp = {
  	// Each class is built once from an empty JSON object, and the result is thrown away.
  	new Chart("{}")
  	new RateList("{}")
  	new OpenOrder("{}")
  	new PositionList("{}")
  	new OrderList("{}")
  }
  
  def kickDownloadRetry() {
    // Shows a tray message for the pending download. Its callback runs one more background
    // download attempt, passing true.
    SystemTrayManager.showDlRetryMsg(verup.dlParam)(()=>verup.downloadBackgroundOneTry(true))
  }
  
  // text and dlg are shared by progress, the splash paint code, errMes, hideProgress and
  // verup.start.
  var text = ""
  var  dlg :JFrame = null
    
  // Any IOException, including a missing file, gives an empty map, which makes main detect the
  // system info again and write the file.
  private def readSystemInfo(): Map[String, Any] = try {
    val f = app.SettingFiles.getSystemInfoHandle()
    info("システム情報ファイルの読み込み : " + f.path)
  	val d = f.readAll()
  	info("読み込みに成功しました")    	
    d.asInstanceOf[Map[String, Any]]
  } catch {
    case e: IOException =>
      err("読み込みに失敗しました。", e)
      Map.empty
  }
	/**
	 * Failures are logged only, so detection still runs on the next start.
	 */
	private def writeSystemInfo(data: Map[String, Any]): Unit = try {
    val f = app.SettingFiles.getSystemInfoHandle()
    info("システム情報ファイルの書き込み : " + f.path)
	  f.writeAll(data)
	  info("書き込みに成功しました")
  } catch {
    case e: IOException =>
      err("書き込みに失敗しました", e)
  }

  /** passkey認証が有効となっているか取得する*/
  def isEnablePasskey:Boolean = {
    // Only on 32-bit Windows: the JNI CheckPasskey result is parsed as JSON, and a "result" of
    // "ok" returns true. Any other result is logged with its message and returns false. Other
    // platforms always return false.
    if (util.Platform.isWindows32) {
      val jniProxy = new JniProxy()
      val res = jniProxy.CheckPasskey()
      val helloResMap = util.Json.unmarshal(res).asInstanceOf[Map[String, Any]]
      if (helloResMap.get("result").contains("ok")) {
        true
      } else {
        val res = helloResMap.getOrElse("result", "")
        val msg = helloResMap.getOrElse("message", "")
        info(s"CheckPasskey : result = ${res}, message = ${msg}")
        false
      }
    } else {
      false
    }
  }
}
