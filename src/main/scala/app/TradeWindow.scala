/*
 * Builds and runs the trading window. It restores settings, sound, templates, trend lines and
 * comments from saveData and applies the theme and fonts. It stacks the header, news bar, menu
 * bar, account info and desktop in one Swing frame, and routes menu ids to dialogs, content
 * windows and links. Settings dialogs hand their panels back to storeOpt, storeDesign or
 * storeSound, which write appSetting and refresh the screen. createJson gathers every part for
 * saving. Exit and logout run beforeClose first, while import and reset save and then restart
 * through the callbacks.
 */
package app

import java.awt.BorderLayout
import java.awt.event.{WindowAdapter, WindowEvent}
import javax.swing.{JFileChooser, JFrame, WindowConstants}
import javax.swing.filechooser.FileNameExtensionFilter

import assist.RowValue
import chart.trendline.TrendLineDB
import contents._
import desktop._
import raptor._
import sound.{SoundAPI, SoundEffect, VolumeSetting}
import ui._
import util._

import scala.util.Try

/**
 * 取引画面。ヘッダー・ニュースティッカー・メニューバー・口座情報・デスクトップを一つの窓に持ち、
 * ヘッダーの 'menu とメニューバーの 'menuBar を受けて画面・設定ダイアログ・リンクを開く。
 * 終了・ログアウト・再起動は onWindow*Request で AppLauncher に任せる。
 */
class TradeWindow(
  val raptor: Raptor,
  saveData: AppSettingDataFileHandle,
  layoutData: DefaultLayoutSettingDataFileHandle,
  layoutSetting: DefaultLayoutSetting,
  secureData: SecureSettingDataFileHandle,
  secureSetting: SecureSetting,
  baseSaveData: BaseSettingDataFileHandle,
  baseSetting: BaseSetting
) extends Log {
  logTitle = "TradeWindow"

  /**
   * These callbacks are supplied from outside, and each defaults to a no-op.
   */
  var onWindowOpened: () => Unit = () => {}
  var onWindowExitRequest: () => Unit = () => {}
  var onWindowLogoutRequest: () => Unit = () => {}
  /**
   * Set by onWindowRestartRequest and read by disposeWindow, which then skips writing the bounds.
   */
  private var restarting = false
  private var _onWindowRestartRequest: () => Unit = () => {}
  /** 開き直し。AppLauncher が消した位置 (ログイン設定の bounds) を disposeWindow で書き戻さない */
  def onWindowRestartRequest: () => Unit = () => { restarting = true; _onWindowRestartRequest() }
  /**
   * The setter stores the callback, and the getter wraps it so that restarting is set before the
   * callback runs.
   */
  def onWindowRestartRequest_=(f: () => Unit): Unit = _onWindowRestartRequest = f
  /** disposeWindow の最後に呼ばれる。 */
  def onDisposed: Unit = {}

  //--------------------------------------------------------------------
  // 保存された設定
  //--------------------------------------------------------------------
  val appSetting = new AppSetting(raptor)
  // A missing appSetting entry is passed to restore as null.
  appSetting.restore(saveData.getOrElse("appSetting", null), raptor)

  // 取引画面のテーマ・フォントにする
  ColorTheme.setActiveTheme(appSetting.getColorTheme)
  // The theme, images and fonts are set before any screen component below is created.
  Images.change(appSetting.getColorTheme)
  Fonts.setActiveFont(appSetting.getAlNumFontType, appSetting.getJpFontType, appSetting.getNewsDetailFontType)
  // Custom colors are rebuilt after the theme is active.
  appSetting.rebuildCustomColor()

  val templateManager = new TemplateManager
  templateManager.build(saveData)

  val trendLineDB = new TrendLineDB
  trendLineDB.build(saveData.getOrElse("trendLine", null))

  private val soundIds = Seq(SoundEffect.SND_YAKUJYO_OPEN, SoundEffect.SND_YAKUJYO_CLOSE_PROFIT,
    SoundEffect.SND_YAKUJYO_CLOSE_LOSS, SoundEffect.SND_ALERT, SoundEffect.SND_REPEAT_ALERT)
  // All five effects are initialised before the saved play settings are applied.
  soundIds.foreach(SoundEffect.initEffect)
  saveData.get("sound") match {
    // Only a map under "sound" is read; a missing master or builtIn entry is passed to
    // VolumeSetting.build as null.
    case Some(m: Map[String, Any] @unchecked) =>
      m.get("play").foreach(SoundEffect.setSaveData)
      SoundAPI.masterVolume = VolumeSetting.build(m.getOrElse("master", null))
      SoundEffect.builtInVolume = VolumeSetting.build(m.getOrElse("builtIn", null))
    case _ =>
  }

  //--------------------------------------------------------------------
  // 画面
  //--------------------------------------------------------------------
  private val top = new Compo with StyleCompo with PopupRoot { // 口座の欄のポップアップはここから開く
    styleId = 'trade_window
    onMeasure = () => (1000, 700)
    // Stacks the visible children other than desktopManager from top to bottom, in append order.
    // The news bar is forced to 30 high, the others use their own height, and the desktop gets
    // what is left, never below 0. For example, 700 high with 148 used leaves 552.
    onLayout = () => {
      val w = client.w
      var y = 0
      // This refers to desktopManager and newsBar, which are assigned further down, so layout must
      // not run before they exist.
      children.filter(c => c.isVisible && (c ne desktopManager)).toList.foreach { c =>
        c.doMeasure()
        if (c eq newsBar) c.doLayoutWith(w, 30) else c.doLayoutWith(w, -1)
        c.offset(0, y)
        y += c.client.h
      }
      desktopManager.doMeasure()
      desktopManager.doLayoutWith(w, (client.h - y) max 0)
      desktopManager.offset(0, y)
    }
  }

  val tool: UITool = UITool(top, null)
  tool.setRaptor(raptor)
  tool.setAppSetting(appSetting)
  tool.templateManager = templateManager
  tool.trendLineDB = trendLineDB
  tool.secureData = secureData
  tool.secureSetting = secureSetting
  tool.baseSetting = baseSetting
  tool.layoutData = layoutData
  tool.layoutSetting = layoutSetting
  val swing: SwingPanel = tool.swing
  // The saved scale may be a Double or an Int; anything else falls back to
  // DPIManager.defaultScale.
  swing.scale = saveData.get("scale").collect { case d: Double => d; case i: Int => i.toDouble }.getOrElse(DPIManager.defaultScale)
  // チャートの色 (デザインの設定で変えたもの。旧形式の鍵は setSaveParam が直す)
  Chart.designModel.init(Map.empty)
  // The model is initialised with an empty map first, so the saved design is applied to a cleared
  // model.
  Chart.designModel.setSaveParam(appSetting.getChartDesign, tool)
  // チャートのコメントは取引画面で共有し (CommentList.manager)、全体設定に保存する
  CommentList.manager.allClear()
  // The manager is shared, so it is cleared first; a failed build is logged, and the window still
  // opens.
  saveData.get("comment").foreach(d => Try(CommentList.manager.build(tool, d)).failed.foreach(e => err("コメントを読めませんでした", e)))

  val desktopManager = new DesktopRoot(this)
  tool.desktopManager = desktopManager
  val header = new TradeHeader(this)
  val newsBar = new NewsBar
  // The bar is visible only when the setting is 1.
  newsBar.isVisible = appSetting.getNewsTickerVisible == 1
  val menuBar = new TradeMenuBar(this)
  val account = new TradeAccountInfo()
  // The append order is the stacking order used by top's layout.
  Seq(header, newsBar, menuBar, account, desktopManager).foreach(top.append(_))
  // アラートはアラートの窓が無くても (閉じていても、二つ開いていても一度) 鳴らしてトーストを出す
  private val alertFire = raptor.alertDB.on('onFire) { e =>
    e.detail match {
      case a: Alert =>
        SoundEffect.playAlert(a)
        // The sound plays directly in the handler, while the toast is posted through runOnUI.
        UI.runOnUI { tool.toast(Toast.forMessage(s"アラート：${a.cp.text} BIDが${a.rate}${if (a.isAbove) "以上" else "以下"}になりました")) }
      case _ =>
    }
  }

  // If the saved layout cannot be built, the partly built desktops are removed, saveData is reset
  // to the default layout and the build runs again; a second failure is not caught.
  try {
    Desktop.build(desktopManager, saveData)
  } catch {
    case e: Exception =>
      err("画面設定からデスクトップを作れませんでした。初期レイアウトを使用します", e)
      desktopManager.getDesktops().foreach(desktopManager.removeDesktop)
      saveData.resetData(layoutSetting)
      Desktop.build(desktopManager, saveData)
  }

  // Both the menu bar and the header send menu ids here, and a null detail is ignored.
  top.on('menuBar) { e => Option(e.detail).foreach(d => onMenu(d.asInstanceOf[Symbol])) }
  top.on('menu) { e => Option(e.detail).foreach(d => onMenu(d.asInstanceOf[Symbol])) }
  top.on('changeScale) { e => changeScale(e.detail.asInstanceOf[Double]) }
  top.on('btnCfdOpenAccount) { e => openLink('cfdKozaKaisetsu) }
  top.on('onHideCFDButton) { e =>
    // Stores 1 for the CFD button display setting, then redoes the layout.
    appSetting.setCFDOpenButtonDisplay(1)
    top.revalidate(); top.repaint()
  }
  top.on('onHideNewsBar) { e =>
    appSetting.setNewsTickerVisible(0)
    newsBar.isVisible = false
    top.revalidate(); top.repaint()
  }

  //--------------------------------------------------------------------
  // Swing の窓
  //--------------------------------------------------------------------
  private val _window = new JFrame()
  _window.setIconImage(Images('appicon).getImage)
  _window.setTitle(Config.asString('appTitle, ""))
  _window.getContentPane.setLayout(new BorderLayout)
  _window.getContentPane.add(swing, BorderLayout.CENTER)
  // Closing goes through requestExit, which may ask first and saves before the exit callback runs.
  _window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)
  _window.addWindowListener(new WindowAdapter {
    override def windowActivated(e: WindowEvent): Unit = swing.onFocusGained()
    override def windowDeactivated(e: WindowEvent): Unit = swing.onFocusLost()
    override def windowClosing(e: WindowEvent): Unit = requestExit()
    // On first show, the order is: resume the desktops, start the account info and news ticker,
    // relayout, then the external callback and the version notice.
    override def windowOpened(e: WindowEvent): Unit = {
      desktopManager.onResume()
      account.start()
      newsBar.newsMain.start()
      top.revalidate()
      onWindowOpened()
      // 前の版の設定で起動したときだけ、この版の変更内容を知らせる
      VersionUpInfoDialog.showDialogIfNeeded(tool)
    }
  })
  // ログイン設定の bounds (ログイン画面の位置) の中心がある画面に、その画面の 9 割の大きさで置く
  private val rect = {
    // The bounds are a JSON integer list written by disposeWindow, and unreadable values are
    // ignored.
    val saved = AppLauncher.readLoginData().get("bounds").collect { case a: String => Try(Rect(Json.unmarshal[Seq[Int]](a))).toOption }.flatten
    // Falls back to the current screen, then to 1280 by 800.
    val s = saved.flatMap(r => UI.currentScreenRect(r.cx, r.cy)).orElse(UI.currentScreenRect).getOrElse(Rect(0, 0, 1280, 800))
    // Insets by a twentieth on each side, so a 1920 by 1080 screen at 0,0 gives 96, 54, 1728, 972.
    Rect(s.x + s.w / 20, s.y + s.h / 20, (s.w * 0.9).toInt, (s.h * 0.9).toInt)
  }
  _window.setBounds(rect.x, rect.y, rect.w, rect.h)
  swing.requestFocusInWindow()

  def window: JFrame = _window
  def show(): Unit = window.setVisible(true)

  private var disposed = false
  /** 窓を閉じる (設定の保存はしない)。位置はログイン設定に残す (開き直しのときは残さない)。 */
  def disposeWindow(): Unit = if (!disposed) {
    // The flag makes any second call a no-op.
    disposed = true
    // Bounds are kept only for a normal window (not maximized or minimized), and not during a
    // restart.
    if (!restarting && window.getExtendedState == java.awt.Frame.NORMAL) {
      val b = window.getBounds
      AppLauncher.writeLoginData(AppLauncher.readLoginData() + ("bounds" -> Json.marshal(Seq(b.x, b.y, b.width, b.height))))
    }
    // A desktop dispose failure is logged, so the rest of the teardown still runs.
    Try(desktopManager.dispose()).failed.foreach(e => err("desktop dispose", e))
    header.dispose()
    menuBar.dispose()
    account.dispose()
    alertFire.remove()
    newsBar.newsMain.dispose()
    swing.dispose()
    window.dispose()
    onDisposed
  }

  //--------------------------------------------------------------------
  // 設定の保存
  //--------------------------------------------------------------------
  private def soundSaveData = Map(
    "play" -> SoundEffect.getSaveData().toMap,
    "master" -> SoundAPI.masterVolume.toMap,
    "builtIn" -> SoundEffect.builtInVolume.toMap)

  /** 全体設定 (AppSettingDataFileHandle の形) の JSON。 */
  def createJson: String =
    // Parts that already produce JSON are inserted as they are and the rest are marshalled; the
    // key set matches createJsonOf.
    s"""{"desktop":${desktopManager.json()},"template":${templateManager.json()},"appSetting":${appSetting.json()},""" +
    s""""trendLine":${Json.marshal(trendLineDB.getSaveData())},"sound":${Json.marshal(soundSaveData)},"scale":${swing.scale},""" +
    s""""comment":${Json.marshal(CommentList.manager.getSaveData())}}"""

  /**
   * Returns false after logging and showing the error, so callers show their toast only on true.
   */
  private def saveSetting(): Boolean = try {
    saveData.saveFile(createJson)
    true
  } catch {
    case e: Exception =>
      err("設定の保存に失敗しました", e)
      DialogBox.showErrorMessage(tool, "設定の保存に失敗しました。\n" + tool.getErrorMessage(e))
      false
  }

  /** 終了・ログアウトの前: 終了時保存の設定に従って保存し、終了時のバックアップを残す。 */
  private def beforeClose(): Unit = {
    // The JSON is built once and used both for the optional save and for the exit backup. The save
    // runs only when quitSave is 1, and a failed save is logged.
    val json = createJson
    if (appSetting.getQuitSave == 1) Try(saveData.saveFile(json)).failed.foreach(e => err("終了時の保存に失敗しました", e))
    saveData.updateSettingForExit(json)
  }

  private def confirmThen(message: String)(f: () => Unit): Unit =
    // Asks only when quitConfirmDialog is 1; otherwise f runs at once.
    if (appSetting.getQuitConfirmDialog == 1) DialogBox.showOkCancel(tool, message)(f) else f()

  def requestExit(): Unit = confirmThen("アプリを終了しますか？") { () =>
    beforeClose()
    onWindowExitRequest()
  }

  def requestLogout(): Unit = confirmThen("ログアウトしますか？") { () =>
    beforeClose()
    onWindowLogoutRequest()
  }

  //--------------------------------------------------------------------
  // 表示倍率
  //--------------------------------------------------------------------
  def changeScale(scale: Double): Unit = {
    // Each window in every desktop updates its scale before the frame is revalidated.
    swing.scale = scale
    desktopManager.getDesktops().foreach(_.windowList.foreach(_.updateWindowScale()))
    top.revalidate()
    top.repaint()
    window.validate()
  }

  //--------------------------------------------------------------------
  // 画面を開く (ContentSection と同じく、種別の初期テンプレートに dynParam を重ねる)
  //--------------------------------------------------------------------
  private def contentOf(id: Symbol): Option[(String, String, Map[String, Any])] = Option(id match {
    // Each case gives the template kind, the content kind and the parameters layered on the
    // template. Unknown ids yield null, which Option turns into None.
    case 'sell => ("openorder", "openorder", OpenOrder.createParam(tool, RSide.SELL))
    case 'buy => ("openorder", "openorder", OpenOrder.createParam(tool, RSide.BUY))
    case 'quickorder => ("quickorder", "quickorder", QuickOrder.createParam(tool))
    case 'customorder => ("customorder", "customorder", CustomOrder.createParam(tool))
    // Settlement and the position list share one content kind and differ only by mode.
    case 'kessai => ("position", "position", Map("mode" -> "asKessai"))
    case 'allkessai => ("allkessai", "allkessai", Map())
    case 'ikkatsuorder => ("ikkatsuorder", "ikkatsuorder", IkkatsuOrder.createDefaultParam())
    case 'repeattimeorder =>
      ("repeattimeorder", "repeattimeorder",
        OpenOrder.createParam(tool, RSide.BUY).toMap ++ Map("showWarrnng" -> (appSetting.getRepeatTimeOrderWarnVisible == 1)))
    case 'swaptransfer => ("swaptransfer", "swaptransfer", Map())
    // Rate list windows use the "rate" template kind but the "ratelist" content kind.
    case 'rate => ("rate", "ratelist", Map())
    case 'chart => ("chart", "chart", Map())
    case 'position => ("position", "position", Map("mode" -> "asPosition"))
    case 'cashFlowCancel => ("money", "money", Map())
    case 'orderlist | 'orderhis | 'yakujyohis | 'money | 'dailycontract | 'economiccalendar | 'swap | 'torihiki |
         'news | 'profitperiod | 'profitmonthly | 'tradecalendar | 'alert | 'comment | 'log | 'loginHistory |
         'analyzemousepos | 'marginstatus | 'clock | 'report | 'quickIn | 'payOut | 'realtimeOut | 'amountTransfer =>
      (id.name, id.name, Map[String, Any]())
    case _ => null
  })

  def openContent(tempKind: String, contentKind: String, dynParam: Map[String, Any]): Unit = {
    // Uses the kind's default template data, or an empty object when there is none, and dynParam
    // keys override it. For example, a template with mode "x" opened via 'kessai gets mode
    // "asKessai".
    val base = templateManager.get(tempKind).map(_.getDefault().data).getOrElse("{}")
    val con = new ContentCon(contentKind, Json.marshal(Json.unmarshal[Map[String, Any]](base) ++ dynParam))
    // The first matching kind list decides the style, checked in tool, top-most, fixed layout
    // order; everything else is MDI.
    val style =
      if (ContentManager.toolWindowKinds.contains(contentKind)) Desktop.WStyleTOOL
      else if (ContentManager.topMostWindowKinds.contains(contentKind)) Desktop.WStyleTOP
      else if (ContentManager.fixLayoutWindowKinds.contains(contentKind)) Desktop.WStyleFIXLAYOUT
      else Desktop.WStyleMDI
    desktopManager.openWindowWithLimitCheck(con, style)
    SoundEffect.playBuiltIn("open")
  }

  /** exurl_〇〇 (id が exurl_ で始まればそのもの) の URL をブラウザで開く。無ければ false。 */
  private def openLink(id: Symbol): Boolean = {
    // For example, 'manual looks up exurl_manual, and 'exurl_about stays as it is.
    val key = if (id.name.startsWith("exurl_")) id.name else "exurl_" + id.name
    Config.asURI(Symbol(key)) match {
      case Some(uri) => UI.openBrowser(uri); true
      case None => false
    }
  }

  //--------------------------------------------------------------------
  // メニュー
  //--------------------------------------------------------------------
  def onMenu(id: Symbol): Unit = id match {
    // 押すとメニューを開くだけのボタン
    case 'infoBtn | 'settingBtn | 'openNotice | 'subMenu | 'header_logo =>
    // When exurl_manuals is configured, this id does nothing here; otherwise it falls through to
    // the link lookup.
    case 'exurl_manual if Config.get("exurl_manuals").isDefined =>
    // 表示倍率の項目 (倍率は 'changeScale で受ける)
    case m if m.name.startsWith("magni") =>

    // ウィンドウ
    case 'addNewWindowWithTemplate =>
      // The window limit is checked before the template list is shown, and a failure offers a link
      // to window management.
      desktopManager.validateLimitWindowOnActiveDesktop().failed.toOption match {
        case Some(ex) =>
          tool.toast(Toast.forErrorWithLink(ex.getMessage, "ウィンドウの管理画面を開く")(() => WindowManageDialog.show(tool)))
        case None =>
          TemplateDialog.showApply(tool, "window", { (t, _) =>
            val win = desktopManager.openWindowByParamWithLimitCheck(Json.unmarshal[Map[String, Any]](t.data))
            // A null window means none was opened, so there is no sound or toast.
            if (win != null) {
              SoundEffect.playBuiltIn("open")
              tool.toast(Toast.forMessage(s"""テンプレート"${t.title}"から、ウィンドウ"${win.getTitle}"を追加しました"""))
            }
          })
      }
    case 'openLatestWindow =>
      // Does nothing when there is no latest window template.
      desktopManager.latestWindowTemplate.foreach { t =>
        val win = desktopManager.openWindowByParamWithLimitCheck(Json.unmarshal[Map[String, Any]](t.data))
        if (win != null) {
          SoundEffect.playBuiltIn("open")
          tool.toast(Toast.forMessage(s"""ウィンドウ"${win.getTitle}"を追加しました"""))
        }
      }
    case 'arrangeWindow => desktopManager.activeDesktop.arrangeWindow()
    case 'windowManage => WindowManageDialog.show(tool)

    // 設定
    case 'menuOpt => MenuOpt.show(tool)(storeOpt)
    case 'menuMyCp => MenuMyCp.show(tool)
    case 'menuCP => CPSettingDialog.show(tool) { () => repaintAll() }
    case 'soundSetting => MenuSound.show(tool)(storeSound)
    // Open contents that listen for trend line display changes are told after the repaint.
    case 'menuTrendLineDisplay => MenuTrendLineDisplay.show(tool) { () =>
      repaintAll()
      desktopManager.getActiveContentsInAllDesktops.collect { case c: desktop.TrendLineDisplaySettingListener => c }.foreach(_.onChangeTrendLineDisplaySettings())
    }
    case 'accountInfoDisplay => MenuAccount.show(tool)
    // Nothing more is done after the mail settings are saved.
    case 'menuMail => MenuMail.show(tool, {})
    case 'securePwReg => SecurePwRegDlg.show(tool) { () => SecurePwWarnDlg.show(tool) }
    case 'securePwChg => SecurePwChgDlg.show(tool, () => ())
    case 'securePwSave => SecurePwSaveDlg.show(tool, () => ())
    case 'securePwMfa => SecurePwMfaDlg.show(tool)
    case 'loginSetting => MenuLoginSetting.show(tool)
    case 'menuServer => MenuServer.show(tool)
    case 'menuDesign => MenuDesign.show(tool)(storeDesign)
    case 'menuTarget =>
      tool.toast(Toast.forError("この設定画面は現在ご利用いただけません"))

    // 全体設定
    case 'menuSave =>
      if (saveSetting()) tool.toast(Toast.forMessage("全体設定を保存しました"))
    case 'menuExport =>
      val fc = new JFileChooser
      // Export suggests settings.mzd, and import filters on the same extension.
      fc.setSelectedFile(new java.io.File("settings.mzd"))
      if (fc.showSaveDialog(window) == JFileChooser.APPROVE_OPTION) {
        try {
          saveData.exportFile(createJson, fc.getSelectedFile)
          tool.toast(Toast.forMessage("全体設定をエクスポートしました"))
        } catch {
          case e: Exception => DialogBox.showErrorMessage(tool, "エクスポートに失敗しました。\n" + tool.getErrorMessage(e))
        }
      }
    case 'menuImport =>
      val fc = new JFileChooser
      fc.setFileFilter(new FileNameExtensionFilter("全体設定", "mzd"))
      if (fc.showOpenDialog(window) == JFileChooser.APPROVE_OPTION) {
        DialogBox.showOkCancel(tool, "全体設定をインポートして取引画面を開き直します。よろしいですか？") { () =>
          try {
            // The imported data is saved in the stored form before the restart. A save failure is
            // only logged and the restart still happens, while an import failure shows an error
            // and no restart follows.
            saveData.importFile(fc.getSelectedFile)
            Try(saveData.saveFile(createJsonOf(saveData))).failed.foreach(e => err("インポートした設定の保存に失敗しました", e))
            onWindowRestartRequest()
          } catch {
            case e: Exception =>
              err("インポートに失敗しました", e)
              DialogBox.showErrorMessage(tool, "インポートに失敗しました。\n" + tool.getErrorMessage(e))
          }
        }
      }
    case 'menuInitSetting =>
      DialogBox.showOkCancel(tool, "全体設定を初期化して取引画面を開き直します。よろしいですか？") { () =>
        // Resets the data, saves it in the stored form and then requests the restart.
        saveData.resetData(layoutSetting)
        Try(saveData.saveFile(createJsonOf(saveData))).failed.foreach(e => err("初期化した設定の保存に失敗しました", e))
        onWindowRestartRequest()
      }

    // ヘッダー
    case 'menuLogout => requestLogout()
    case 'exurl_about => AboutDialog.show(tool)
    case 'exurl_license => LicenseDialog.show(tool)
    case 'kozakaisetsu => Config.get("kozaKaisetsuURL").foreach(u => UI.openBrowser(u.toString))

    case _ =>
      // Configured links are tried before contents, so an exurl_ entry for an id would open the
      // browser instead of a window.
      if (!openLink(id)) contentOf(id) match {
        case Some((tempKind, contentKind, dynParam)) => openContent(tempKind, contentKind, dynParam)
        case None => id match {
          // These ids are known but only show a toast; any other unknown id is only logged.
          case 'bankaccount | 'mynumber | 'consentstatus =>
            tool.toast(Toast.forError("この画面は現在ご利用いただけません"))
          case _ => dev(s"未処理のメニュー: ${id.name}")
        }
      }
  }

  /** 読み込んだ設定の保存用の形 (読んだまま、持っている鍵だけ)。 */
  private def createJsonOf(d: AppSettingDataFileHandle): String =
    // Keeps the loaded values as they are and only the keys that are present, so an absent
    // "comment" is left out.
    Json.marshal(Seq("desktop", "template", "appSetting", "trendLine", "sound", "scale", "comment").flatMap(k => d.get(k).map(k -> _)).toMap)

  private def repaintAll(): Unit = {
    desktopManager.getDesktops().foreach(_.windowList.foreach { w =>
      // Either window part may be null, and a null part is skipped.
      Option(w.mdiwin).foreach(_.repaint())
      Option(w.outerwin).foreach(_.top.repaint())
    })
    top.revalidate()
    top.repaint()
  }

  /** 詳細オプションの決定: 画面の値を設定に書き、表示に反映する。 */
  private def storeOpt(m: MenuOpt): Unit = {
    // Values that are missing or are not integers are skipped and leave the setting unchanged.
    def int(r: RowValue)(f: Int => Any): Unit = r.getValue().flatMap(v => Try(v.toString.toInt).toOption).foreach(f)
    int(m.chartUpdateInterval)(appSetting.setChatRecalcInterval)
    int(m.plRecalcInterval)(appSetting.setPLRecalcInterval)
    int(m.straddle)(appSetting.setStraddle)
    int(m.closePipCalc)(appSetting.setClosePipCalc)
    int(m.positionLock)(appSetting.setPositionLock)
    int(m.closeSeq)(appSetting.setCloseSeq)
    int(m.closeOption)(appSetting.setCloseOption)
    m.quickOTypeBSClose.getValue().foreach(v => appSetting.setBSCloseOTypeForQuick(v.toString))
    int(m.acceptSpread)(appSetting.setAcceptSpreadVisible)
    appSetting.setLotSetting(m.lotBuff)
    m.lotSpinAmountOpt.foreach(a => appSetting.setLotSpinSetting(a.getSpinAmount()))
    appSetting.setSpinSetting(m.spinAmount.getSpinAmount)
    int(m.toastSetting)(appSetting.setToastSetting)
    int(m.trendLineLimitOver)(appSetting.setTrendLineLimitOver)
    int(m.quitConfirmDialog)(appSetting.setQuitConfirmDialog)
    int(m.quitSave)(appSetting.setQuitSave)
    int(m.windowMagnet)(appSetting.setWindowMagnet)
    int(m.newsTicker)(appSetting.setNewsTickerVisible)
    int(m.accountInfoLayout)(appSetting.setAccountInfoLayout)
    int(m.bacsasi)(appSetting.setBacsasiVisible)
    int(m.orderNoConfirmSetting)(appSetting.setOrderNoConfirmSetting)
    int(m.deleteOrderConfirmVisible)(appSetting.setDeleteOrderConfirmVisible)
    int(m.cancelOtherOrder)(appSetting.setCancelOtherOrder)
    int(m.cpTextType)(appSetting.setCPTextType)
    appSetting.setNationalFlgVisible(if (m.nationalFlag.isCheck) 1 else 0)
    int(m.repeatTimeOrderWarnVisible)(appSetting.setRepeatTimeOrderWarnVisible)
    int(m.cpSyncWarnVisible)(appSetting.setCpSyncAlertVisible)
    int(m.positionSumType)(appSetting.setPositionSumType)
    int(m.maxWindowCount)(appSetting.setMaxWindowCount)
    int(m.chartTimeOrigin)(appSetting.setChartTimeOrigin)
    int(m.customerInfoLayout)(appSetting.setCustomerInfoLayout)
    int(m.orderAvailableLotVisible)(appSetting.setOrderAvailableLotVisible)
    // The remain ratio, when present, is stored alongside the visible flag.
    m.orderAvailableLotVisible.getRemainRatio().foreach(appSetting.setRemainCalcRatio)
    int(m.chartDoubleClickMaximize)(appSetting.setChartDoubleClickMaximize)
    int(m.chartNoConfirmOrder)(appSetting.setChartNoConfirmOrder)
    appSetting.setRiskRewardOrderBtnType(m.riskReward.getRiskRewardOrderBtnType())
    appSetting.setRiskRewardRatio(m.riskReward.getRiskRewardRatio())
    appSetting.setRiskRewardRatioFix(m.riskReward.isRiskRewardRatioFix())

    // After writing, the news bar visibility, option listeners, account layout, styles and repaint
    // are refreshed, in that order.
    newsBar.isVisible = appSetting.getNewsTickerVisible == 1
    tool.desktopManager.getActiveContents().collect { case c: desktop.OptionSettingListener => c }.foreach(_.onChangeOptionSettings())
    account.updateLayoutType()
    tool.reloadStyle()
    repaintAll()
    desktopManager.getActiveContentsInAllDesktops.collect { case c: desktop.OptionSettingListener => c }.foreach(_.onChangeOptionSettings())
  }

  /** デザインの設定の決定: テーマ・フォントと色を設定に書いて開いている画面に当て、レイアウトはレイアウト設定のファイルに書く。 */
  private def storeDesign(m: MenuDesign): Unit = {
    appSetting.setColorTheme(m.selectedTheme)
    appSetting.setAlNumFontType(m.selectedAlNumFont)
    appSetting.setJpFontType(m.selectedJpFont)
    appSetting.setNewsDetailFontType(m.selectedNewsDetailFont)
    Fonts.setActiveFont(m.selectedAlNumFont, m.selectedJpFont, m.selectedNewsDetailFont)
    // The colors of every theme are stored, including edits made to themes that are not selected.
    appSetting.setThemeCustomers(m.colors.map { case (k, v) => k -> v.toMap })
    // チャートの色: 開いているチャートは reloadStyle で描き直す
    m.storeChartDesign()
    // The widgets must be copied into m.chartDesign first. The global model is then rebuilt from
    // it and saved without its "mono" entry.
    Chart.designModel.init(m.chartDesign.toMap)
    appSetting.setChartDesign(Chart.designModel.toMap - "mono")
    ColorTheme.setActiveTheme(m.selectedTheme)
    Images.change(m.selectedTheme)
    // Custom colors are rebuilt after the new theme is active, as at startup.
    appSetting.rebuildCustomColor()
    layoutSetting.setLayoutType(m.selectedLayout)
    // The layout type is written to its own file at once, separately from the overall settings
    // save.
    layoutData.saveFile(layoutSetting.json)
    // Outer windows have their own tools, so each one reloads its style along with the main tool.
    desktopManager.getDesktops().foreach(_.windowList.foreach(w => Option(w.outerwin).foreach(_.tool.reloadStyle())))
    tool.reloadStyle()
    repaintAll()
  }

  /** サウンド設定の決定: 再生設定と音量を入れ替える。 */
  private def storeSound(m: MenuSound): Unit = {
    Seq(SoundEffect.SND_YAKUJYO_OPEN -> m.execSoundOpen, SoundEffect.SND_YAKUJYO_CLOSE_PROFIT -> m.execSoundCloseProfit,
      SoundEffect.SND_YAKUJYO_CLOSE_LOSS -> m.execSoundCloseLoss, SoundEffect.SND_ALERT -> m.alertSound,
      SoundEffect.SND_REPEAT_ALERT -> m.repeatAlertSound).foreach { case (k, c) =>
      // Only effects that have a play config entry are updated.
      SoundEffect.playConfig.get(k).foreach(_.set(c.getAsPlayInfo))
    }
    SoundAPI.masterVolume = m.masterVolume.get
    SoundEffect.builtInVolume = m.otherSound.get
  }
}
