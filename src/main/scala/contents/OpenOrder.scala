/*
 * Builds the new-order screen. OrderWindowContent supplies the shared window parts: rate, trade
 * and kaikei listeners that act only while the screen is active, fit sizing, param readers, a
 * confirm dialog and send handling. OpenOrderForm lays out the pair, side, straddle and lot rows,
 * one OpenOrderTab per order kind, and the send button. On send, the visible tab validates its
 * inputs, fills an OpenOrderBuilder, a confirm section and click info, then hands them back
 * through the form to confirmAndSend, which fires the order and always unlocks the button. Each
 * tab's inputs and exit sub-form are saved as a nested map under the tab id.
 */
package contents

import scala.collection.mutable

import assist.{ConfirmSection, ConfirmTable, RowValue}
import desktop.{AutoSavableOnClose, Content, FitModeContent}
import orderform._
import raptor.{Account, CP, CloseOrderOcoDto, KaikeiResult, OpenOrderBuilder, OpenOrderDto, OrderBuilder, RDate, RDecimal, ROrderExpireType, ROrderType, RSide, RTime, Rate, Web}
import ui._
import util.{Log, MFuture}

object OrderWindowContent {
  /** 押した部品 (e.target) の中の位置・大きさと押した時刻をクリック情報に書く (e が無ければ時刻だけ) */
  def fillClick(c: ClickParam, e: Event, tool: UITool) {
    c.clickTime = tool.raptor.getTimeOnServerTime
    if (e == null || e.target == null) return
    e.detail match {
      // Only mouse events record a position. Other events leave mousePos as it was.
      case me: MouseEvent => c.mousePos = me.posOnLocal(e.target)
      case _ =>
    }
    // The size is the target's client width and height.
    c.btnSize = (e.target.client.w, e.target.client.h)
  }

  /** 内容を見せる確認。注文送信なら(click があれば押した位置などをそこに書いて) f(true)、キャンセルや閉じたら f(false) */
  def confirm(tool: UITool, title: String, sections: Seq[ConfirmSection], click: ClickParam)(f: Boolean => Unit) {
    val box = new SimpleDialogBox(true)
    box.title = title
    val t = new ConfirmTable('table)
    t.setData(sections)
    box.contents = t
    box.btnBase.addItemC1('send, Attr('text -> "注文送信"))
    box.btnBase.addItemC2('cancel, Attr('text -> "キャンセル"))
    box.defaultButton = 'send
    box.btnBase.onClick { e =>
      // Clicks without a target id are ignored, so the box stays open.
      if (e.target != null && e.target.id != null) {
        if (click != null && e.target.id == 'send) fillClick(click, e, tool)
        box.close(e.target)
      }
    }
    // c is the component passed to close. A null c, for example when the box is closed some other
    // way, counts as cancel.
    tool.showBox(box) { (_, c) => f(c != null && c.id == 'send) }
  }

  /** 注文の取消: 詳細オプションの「注文取消の確認画面」が表示する(既定)なら text を取り消すか聞いてから */
  def confirmCancel(tool: UITool, text: String)(f: => Unit) {
    // Any setting value other than 1 runs f at once, without asking.
    if (tool.appSetting.getDeleteOrderConfirmVisible != 1) f
    else DialogBox.showOkCancel(tool, s"${text}\nを取り消しますか？") { () => f }
  }
}

/**
 * 注文画面の共通部分: 子を縦に並べ、レートを受け、確認して送る。
 */
trait OrderWindowContent extends Content with StyleCompo with PopupRoot with AutoSavableOnClose with Log {
  padding(8, 8, 8, 8)
  Layout.setVerticalLayoutTo(this, 6)

  /**
   * FitModeContent を混ぜた画面(窓が中身に合う)の大きさ: 中身の望む大きさ。ただし種類ごとの大きさ
   * (ContentManager.getInitialWindowSize)より小さくしない: 注文フォームは幅を測らず(決済pips・OCO の右の列は x=268)、窓の幅に並べる
   */
  def fitSize: (Int, Int) = {
    // Measures first, so the content's wanted size is current.
    doMeasure()
    val (w, h) = parent match {
      case c: desktop.ContentCon => desktop.ContentManager.getInitialWindowSize(c)
      // Outside a ContentCon there is no minimum size.
      case _ => (0, 0)
    }
    (scroll.w max w, scroll.h max h)
  }
  private var fitted = (0, 0)
  /**
   * Keeps the layout function that was in place before, so the replacement below can call it
   * first.
   */
  private val layoutRows = onLayout
  // 中身の望む大きさが変わったら(タブや行の出し入れ)窓を合わせ直す
  onLayout = () => {
    layoutRows()
    // Only FitModeContent screens that are Active refit. The last size is cached in fitted, so the
    // window is asked to refit only when the size actually changes.
    if (this.isInstanceOf[FitModeContent] && status == Content.Status.Active) {
      val size = fitSize
      if (size != fitted) {
        fitted = size
        // The window update is posted through runOnUI rather than done inside the layout call.
        UI.runOnUI { tool.getWindowControlerOpt(this).foreach(_.updateContentFitMode()) }
      }
    }
  }

  /**
   * Filled by onResume and emptied by onPause and onDispose, so listeners exist only while the
   * screen is resumed.
   */
  private val handlers = mutable.Buffer[ListenerHandler]()
  protected def listen(h: ListenerHandler) { handlers += h }
  private def unlisten() { handlers.foreach(_.remove()); handlers.clear() }

  /** 表示中にレートが届くたび UI スレッドで呼ばれる */
  protected def onRate(rate: Rate) {}
  /** ポジション・注文・口座が変わるたび UI スレッドで呼ばれる */
  protected def onTrade() {}
  /** 会計(有効証拠金など)が計算し直されるたび UI スレッドで呼ばれる */
  protected def onKaikei(kaikei: KaikeiResult) {}

  protected def onResume() {
    listen(tool.raptor.rateDB.on('onRate) { e =>
      val r = e.detail.asInstanceOf[Rate]
      // The Active check runs on the UI thread, so events arriving after a pause are dropped.
      UI.runOnUI { if (status == Content.Status.Active) onRate(r) }
    })
    listen(tool.raptor.positionDB.on('onChange) { _ => UI.runOnUI { if (status == Content.Status.Active) onTrade() } })
    listen(tool.raptor.orderDB.on('onChange) { _ => UI.runOnUI { if (status == Content.Status.Active) onTrade() } })
    listen(tool.raptor.kaikei.onKaikei { k => UI.runOnUI { if (status == Content.Status.Active) onKaikei(k.asInstanceOf[KaikeiResult]) } })
    // Called once right away, so the screen shows the current trades before any change event
    // arrives.
    onTrade()
  }
  protected def onPause() { unlisten() }
  /** onInit が済んだか(開いていないタブの画面は保存の時もまだ作られていない) */
  protected def isInitialized: Boolean = status != Content.Status.Nothing
  protected def onDispose() { unlisten() }

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("closeAutoSave", "閉じる時のレイアウト保存",
      RowValue.radio(Seq("save" -> "保存する", "confirm" -> "確認する", "none" -> "保存しない")))
    s
  }

  protected def mapParam(key: String): Map[String, Any] = param.get(key) match {
    // A missing or non-map value gives an empty map.
    case Some(m: Map[_, _]) => m.asInstanceOf[Map[String, Any]]
    case _ => Map()
  }
  protected def intParam(key: String): Option[Int] = param.get(key) match {
    case Some(i: Int) => Some(i)
    // Accepts an Int or a numeric string. For example, "12" gives Some(12), while "" or "x" gives
    // None.
    case Some(s: String) if s.nonEmpty => scala.util.Try(s.toInt).toOption
    case _ => None
  }
  protected def cpParam(key: String = "cp"): CP =
    // An unknown or missing code falls back to the first enabled pair, and to null when no pair is
    // enabled.
    intParam(key).flatMap(tool.raptor.cpMap.get).orElse(tool.raptor.enableCpList.headOption).orNull

  /**
   * needConfirm なら内容を見せ、注文送信で send。send の結果が出たら(成否とも) done。
   * click があれば、確認の注文送信ボタンを押した位置・大きさ・時刻をそこに書く(決済の確認と同じくクリック情報はそのボタンのもの)。
   */
  protected def confirmAndSend(needConfirm: Boolean, title: String, sections: Seq[ConfirmSection], done: () => Unit,
                               click: ClickParam = null)(send: => MFuture) {
    def go() {
      // done runs on the UI thread after success and after error alike, so the caller's button is
      // always unlocked.
      send.then { _ => UI.runOnUI { done() } }.error { _ => UI.runOnUI { done() } }
    }
    if (!needConfirm) go()
    else OrderWindowContent.confirm(tool, title, sections, click) { ok => if (ok) go() else done() }
  }

  /** 入力の誤りはトーストにして何も送らない */
  protected def validating(onError: () => Unit)(f: => Unit) {
    // Only ValidateException is caught. Other exceptions pass through without calling onError.
    try f catch {
      case e: ValidateException =>
        onError()
        tool.toast(Toast.forError(e.getMessage))
    }
  }
}

object OpenOrder {
  /** 新規注文画面の初期パラメータ。売買と、開いた時の通貨ペア(レート画面で選ばれているもの) */
  def createParam(tool: UITool, side: RSide): Map[String, Any] = {
    val cp = tool.raptor.enableCpList.headOption.map(_.code)
    // cp is left out when no pair is enabled.
    Map[String, Any]("side" -> side.code) ++ cp.map("cp" -> _)
  }
}

/**
 * 新規注文の一つのタブ(成行 / 指値・逆指値 / ストリーミング / 時間指定)。
 * 通貨ペア・売買・Lot 数は画面(owner)のものを使い、決済の付け方は orderform の各フォーム。
 */
class OpenOrderTab(val owner: OpenOrderForm, val tabId: Symbol) extends OpenFormTab with Validation {
  id = tabId
  Layout.setVerticalLayoutTo(this, 4)

  val otypeRow = new InputOrderType(owner.popupRoot)
  val rateInput = new InputRateForOpen(owner.popupRoot)
  val expireRow = new InputExpire(owner.popupRoot)
  val slipRow = new InputSlippage(owner.popupRoot)
  /** 許容スプレッド (ストリーミングで、詳細オプションの許容スプレッドを使用するとき) */
  val spreadRow = new InputSpread(owner.popupRoot)
  val timeRow = new InputTime(owner.popupRoot, "発注時間")
  /** リピートの開始日・終了日(今日から 100 日後まで) */
  class RepeatDateRow(title: String) extends InputRepeatDate(owner.popupRoot, title) {
    override def setCalFromTo {
      fromDate = tool.raptor.getTodayAsBussinessDay()
      toDate = fromDate.after(100)
    }
  }
  val startRow = new RepeatDateRow("開始日")
  val endRow = new RepeatDateRow("終了日")
  /** 発注可能Lot数 (詳細オプションの設定で「表示する」のとき) */
  val availableLot = new OrderAvailableLot
  append(availableLot)
  /**
   * Any id other than the four listed, such as 'time, gets an OpenTIME built with true.
   */
  val exitForm: Compo = tabId match {
    case 'nari => new OpenNari(this)
    case 'normal => new OpenNormalIf(this)
    case 'stream => new OpenSTR(this)
    case 'repeat => new OpenTIME(this, false)
    case _ => new OpenTIME(this, true)
  }

  // 入力行は全部持ち(tool が届くように)、このタブで使うものだけ見せる
  private val formRows: Seq[FormState] = Seq(otypeRow, rateInput, expireRow, timeRow, startRow, endRow)
  /**
   * 'nari uses none of the rows. slipRow is left out of formRows and is shown on its own in
   * updateRows.
   */
  private val usedRows: Set[Compo] = tabId match {
    case 'normal => Set(otypeRow, rateInput, expireRow)
    case 'stream => Set(slipRow)
    case 'time => Set(otypeRow, timeRow, rateInput)
    case 'repeat => Set(timeRow, startRow, endRow)
    case _ => Set()
  }
  // This append order is the on-screen order, independent of formRows.
  appendAll(otypeRow, timeRow, startRow, endRow, rateInput, expireRow, slipRow, spreadRow)
  /** 指値・逆指値のレートが要る時だけレート欄を見せる */
  private def updateRows() {
    formRows.foreach { r =>
      // The rate row is hidden under TNARI even on tabs that list it, such as the time tab set to
      // time-market.
      val used = usedRows(r) && (r != rateInput || tabOType != ROrderType.TNARI)
      if (used) r.show() else r.hide()
    }
    slipRow.isVisible = usedRows(slipRow)
    // The spread row shows only on the stream tab, and only when the option setting is 1.
    spreadRow.isVisible = usedRows(slipRow) && tool.appSetting.getAcceptSpreadVisible == 1
  }
  append(exitForm)

  def tabCP: CP = owner.cp
  def tabSide: RSide = owner.side
  override def tabLot: Option[Int] = owner.lotRow.valueOpt
  /**
   * 'repeat is always time-market, and 'nari and 'stream are always market.
   */
  override def tabOType: ROrderType = tabId match {
    case 'normal | 'time => otypeRow.value
    case 'repeat => ROrderType.TNARI
    case _ => ROrderType.NARI
  }
  override def tabRate: Option[RDecimal] = tabOType match {
    // Limit and stop types use the entered rate, which is None if it is null. Other types use the
    // live ask for a buy or the bid for a sell, and give None until a rate for the pair has
    // arrived.
    case ROrderType.SASI | ROrderType.CSASI | ROrderType.TSASI | ROrderType.TCSASI => Option(rateInput.value)
    case _ => tool.raptor.rateDB.rate(tabCP).map(r => if (tabSide == RSide.BUY) r.ask else r.bid)
  }

  private def exitPains: Option[CloseOrderFormTab] = exitForm match {
    // Each case asks the exit form for its selected sub-tab. The four cases match the four form
    // classes built above.
    case f: OpenNari => f.getSelectedPainOpt
    case f: OpenNormalIf => f.getSelectedPainOpt
    case f: OpenSTR => f.getSelectedPainOpt
    case f: OpenTIME => f.getSelectedPainOpt
  }

  /** 決済のタブ全部 (初期化の済んだものは通貨ペアが替わると見せていなくても初期化し直す) */
  private def allExitPains: Seq[CloseOrderFormTab] = exitForm match {
    case f: OpenNari => f.inputPains
    case f: OpenNormalIf => f.inputPains
    case f: OpenSTR => f.inputPains
    case f: OpenTIME => f.inputPains
  }

  def onInitTab() {
    otypeRow.getSelectable = () => tabId match {
      // The time tab offers time-market, time-limit and time-stop. Every other tab offers limit
      // and stop.
      case 'time => Seq(ROrderType.TNARI, ROrderType.TSASI, ROrderType.TCSASI)
      case _ => Seq(ROrderType.SASI, ROrderType.CSASI)
    }
    otypeRow.value = if (tabId == 'time) ROrderType.TNARI else ROrderType.SASI
    // An expire type already set is kept, and GTC is used only when none is set.
    if (expireRow.expireType == null) expireRow.expireType = ROrderExpireType.GTC
    // 決済の各タブはここで初期値を取るので、このタブのレート(指値)を先に
    resetInputByCPChange(tabCP)
    exitForm match {
      case f: OpenNari => f.onInit()
      case f: OpenNormalIf => f.onInit()
      case f: OpenSTR => f.onInit()
      case f: OpenTIME => f.onInit()
    }
    // On a type change the rate input is set up again for the new type, rows are re-shown, the
    // selected exit recomputes and the form relays out.
    otypeRow.onChange { otype =>
      rateInput.otype = otype
      rateInput.init()
      updateRows()
      exitPains.foreach(_.computeNow())
      owner.revalidate()
    }
    // Saved values are applied after the defaults and the exit forms' init, so they win.
    applyParam(owner.tabParam(tabId))
    // applyParam may have changed the order type, so the rate input is synced to it again.
    rateInput.otype = otypeRow.value
    updateRows()
  }

  /**
   * Used on init, on a pair change and on a side change. It sets up every input again for the pair
   * and the current side.
   */
  def resetInputByCPChange(newCP: CP) {
    availableLot.setCP(newCP)
    rateInput.cp = newCP
    rateInput.side = tabSide
    rateInput.otype = otypeRow.value
    rateInput.init()
    updateRows()
    otypeRow.side = tabSide
    slipRow.cp = newCP
    slipRow.init()
    spreadRow.cp = newCP
    spreadRow.init()
    // Only exit sub-tabs past ST_READY are reset here.
    allExitPains.filter(_.status != FormState.ST_READY).foreach(_.resetInputByCPChange())
    revalidate()
  }
  /** 売買や Lot 数が変わった時 */
  def computeNow() {
    rateInput.side = tabSide
    otypeRow.side = tabSide
    rateInput.computeNow()
    exitPains.foreach(_.computeNow())
    repaint()
  }

  def setRate(rate: Rate) {
    // Rates for other pairs are ignored.
    if (rate.cp == tabCP) {
      rateInput.setRate(rate)
      exitPains.foreach(_.setRate(rate))
    }
  }
  def setAccount(account: Account) { availableLot.setAccount(account) }
  def setKaikei(kaikei: KaikeiResult) { availableLot.setKaikei(kaikei) }
  override def onChangeOptionSettings() {
    // The available-lot row shows only when the option setting is 1.
    availableLot.isVisible = tool.appSetting.getOrderAvailableLotVisible == 1
    availableLot.setOptionSettings()
    updateRows()
    owner.revalidate()
  }
  override def onResumeTab() {
    onChangeOptionSettings()
    // The last kaikei result is applied right away, if there is one.
    Option(tool.raptor.kaikei.resultForUi).foreach(setKaikei)
  }

  def applyParam(p: Map[String, Any]) {
    // Only map values are used. Keys that are missing or not maps leave that input at its current
    // value.
    def sub(k: String) = p.get(k).collect { case m: Map[_, _] => m.asInstanceOf[Map[String, Any]] }
    sub("otype").foreach(otypeRow.applySaveParam)
    sub("rate").foreach(rateInput.applySaveParam)
    sub("expire").foreach(expireRow.applySaveParam)
    sub("slip").foreach(slipRow.applySaveParam)
    sub("spread").foreach(spreadRow.applySaveParam)
    sub("time").foreach(timeRow.applySaveParam)
    sub("start").foreach(startRow.applySaveParam)
    sub("end").foreach(endRow.applySaveParam)
    sub("exit").foreach { m =>
      exitForm match {
        case f: OpenNari => f.applyParam(m)
        case f: OpenNormalIf => f.applyParam(m)
        case f: OpenSTR => f.applyParam(m)
        case f: OpenTIME => f.applyParam(m)
      }
    }
  }
  def saveParam() {
    // A tab that was never initialised keeps the params saved earlier instead of overwriting them.
    if (status == FormState.ST_READY) return
    val exit = exitForm match {
      case f: OpenNari => f.getSaveParam()
      case f: OpenNormalIf => f.getSaveParam()
      case f: OpenSTR => f.getSaveParam()
      case f: OpenTIME => f.getSaveParam()
    }
    owner.putTabParam(tabId, Map("otype" -> otypeRow.getSaveParam, "rate" -> rateInput.getSaveParam,
      "expire" -> expireRow.getSaveParam, "slip" -> slipRow.getSaveParam, "spread" -> spreadRow.getSaveParam, "time" -> timeRow.getSaveParam,
      "start" -> startRow.getSaveParam, "end" -> endRow.getSaveParam, "exit" -> exit))
  }
  def applyLaunchOptionByRate(model: OpenModel) {
    // Only the tabs with a rate field take a launch rate.
    if (model.rate != null && (tabId == 'normal || tabId == 'time)) rateInput.setValueAsRate(model.rate)
  }
  def initForTemplate() {
    resetInputByCPChange(tabCP)
  }

  private def fmtDate(d: RDate) = "%04d/%02d/%02d".format(d.year, d.month, d.day)

  /**
   * Each validate call throws on failure, so nothing after a failing check runs and nothing is
   * sent. The caller wraps this in validatingSend, which shows the message and unlocks the button.
   */
  def doSend(needConfirm: Boolean, clickParam: ClickParam) {
    val cp = tabCP
    val side = tabSide
    // A missing lot becomes 0 and goes through the lot checks below.
    val lot = tabLot.getOrElse(0)
    val otype = tabOType
    validateTrue(tool.isOrderable(cp), cp.text + "は現在発注できません")
    validateLot(lot, "Lot数に正しい値を入れてください")
    validateLotMin(cp, lot)
    val fmt = tool.raptor.fmtForUI
    validateLotMax(cp, lot, "Lot数は最大発注可能数" + fmt.lot(cp.orderMaxLot) + "Lot以下の値を入れてください")
    val ob = new OpenOrderBuilder
    val s = new ConfirmSection
    s += ("通貨ペア" -> cp.text)
    s += ("売買" -> side.text)
    s += ("両建" -> owner.straddleSelector.straddle.text)
    s += ("Lot数" -> (fmt.lot(lot) + " Lot"))
    s += ("執行条件" -> ROrderType.getOrderTypeText2(otype, side))
    tabId match {
      case 'nari =>
        ob.nari(cp, side, lot)
      case 'normal =>
        validateTrue(rateInput.value != null && rateInput.value.signum > 0, "レートに正しい値を入れてください")
        validateTrue(expireRow.expireType != null, "有効期限を選んでください")
        ob.normal(cp, side, lot, otype, rateInput.value, expireRow.expireType, expireRow.expireDate, expireRow.expireTime)
        s += ("レート" -> fmt(rateInput.value))
        s += ("有効期限" -> OrderForm.fmtExpire(tool, expireRow.expireType, expireRow.expireDate, expireRow.expireTime))
      case 'stream =>
        // Streaming uses the live ask or bid from tabRate, not the rate input.
        val rate = tabRate.orNull
        validateTrue(rate != null && rate.signum > 0, "レートを受信していません")
        val slip = slipRow.valueOpt.getOrElse(0)
        validateSlippage(slip)
        ob.stream(cp, side, lot, rate, slip)
        ob.spread(spreadRow.valueOpt)
        s += ("レート" -> fmt(rate))
        s += ("許容スリップ" -> slip.toString)
        spreadRow.valueOpt.foreach(v => s += ("許容スプレッド" -> v.toString))
      case 'repeat =>
        validateTrue(timeRow.value != null, "発注時間を入れてください")
        validateTrue(startRow.value != null, "開始日を入れてください")
        validateTrue(endRow.value != null, "終了日を入れてください")
        // A start date equal to the end date passes.
        validateTrue(!(endRow.value < startRow.value), "終了日は開始日以降の日付を入れてください")
        ob.repeat(cp, side, lot, timeRow.value, startRow.value, endRow.value)
        s += ("発注時間" -> "%02d:%02d".format(timeRow.value.hour, timeRow.value.minute))
        s += ("期間" -> (fmtDate(startRow.value) + " ～ " + fmtDate(endRow.value)))
      case _ =>
        validateTrue(timeRow.value != null, "発注時間を入れてください")
        if (otype != ROrderType.TNARI) validateTrue(rateInput.value != null && rateInput.value.signum > 0, "レートに正しい値を入れてください")
        // Time-market sends a null rate.
        ob.jikan(cp, side, lot, otype, if (otype == ROrderType.TNARI) null else rateInput.value, timeRow.value)
        s += ("発注時間" -> "%02d:%02d".format(timeRow.value.hour, timeRow.value.minute))
        if (otype != ROrderType.TNARI) s += ("レート" -> fmt(rateInput.value))
    }
    ob.straddle(owner.straddleSelector.straddle)
    val exits = addExits(ob, s)
    // True only for the repeat tab.
    val oci = createOrderClickInfo(tabId == 'repeat)
    Option(clickParam).foreach(oci.clickParam = _)
    oci.clickParam.side = side
    oci.straddle = owner.straddleSelector.straddle
    oci.cpCode = cp.code
    oci.lot = lot
    // The index of this tab in the form's tab list.
    oci.selTabNo = owner.openTabs.indexOf(this)
    oci.openOrderType1 = Some(otype)
    // The first and second exit legs' order types, or None when there is no such leg.
    oci.closeOrderType1 = exits.headOption
    oci.closeOrderType2 = exits.lift(1)
    oci.isConfirm = needConfirm
    owner.send(needConfirm, "新規注文(" + owner.tabBar.getTabTitle(tabId) + ")", Seq(s), ob, oci)
  }

  /** 選んだ決済の付け方(決済pips / 決済DONE / 決済OCO / 決済時間指定)を IFD・IFO の決済注文として足す。足した決済の執行条件を返す */
  private def addExits(ob: OpenOrderBuilder, s: ConfirmSection): Seq[ROrderType] = {
    import scala.language.reflectiveCalls
    val cp = tabCP
    // Each helper checks its value, throws if it is invalid, and otherwise returns the value.
    def rate(v: RDecimal) = { validateTrue(v != null && v.signum > 0, "決済のレートに正しい値を入れてください"); v }
    def trail(v: Option[RDecimal]) = { validateTrue(v.exists(_.signum > 0), "トレール幅に正しい値を入れてください"); v.get }
    // pip差(整数の pips)をレートの幅に
    def pips(v: Option[RDecimal]) = {
      validateTrue(v.exists(_.signum > 0), "pip差に正しい値を入れてください")
      // The entered value is cut to an Int, multiplied by 10 to the power pipsFlen, and passed
      // with the pair's effective digit count. For example, 15 with pipsFlen 1 gives 150.
      RDecimal(v.get.toInt.toLong * math.pow(10, cp.pipsFlen).toLong, cp.decimalEffectiveDigit())
    }
    def leg(otype: ROrderType, text: String, r: RDecimal = null, diff: RDecimal = null, tr: RDecimal = null,
            d: RDate = null, t: RTime = null): ROrderType = {
      // 指値・逆指値の IFD / IFO: 決済の指値は新規のレートより利益の側、逆指値は損失の側に
      if (r != null && exitForm.isInstanceOf[OpenNormalIf])
        validateRateDiff(new OpenOrderDto(tabOType, tabSide, rateInput.value, rateInput.value), new CloseOrderOcoDto(null, otype, r, r),
          "決済のレートは新規のレートより低い値を入れてください", "決済のレートは新規のレートより高い値を入れてください")
      // Each leg is added to the builder and to the confirm section in call order, and its type is
      // returned for the click info.
      ob.exit(otype, r, diff, tr, d, t)
      // The label uses the opposite side, because the exit closes the new position.
      s += (("決済 " + ROrderType.getOrderTypeText2(otype, RSide.opposite(tabSide))) -> text)
      otype
    }
    val fmt = tool.raptor.fmtForUI
    def pipLegs(o2: ROrderType, p1: Option[RDecimal], p2: Option[RDecimal], t2: Option[RDecimal]) = Seq(
      leg(ROrderType.SASI, p1.map(_ + " pips").getOrElse(""), diff = pips(p1)),
      if (o2 == ROrderType.TRAIL) leg(o2, "トレール幅 " + trail(t2), tr = trail(t2))
      else leg(o2, p2.map(_ + " pips").getOrElse(""), diff = pips(p2)))
    def doneLeg(o: ROrderType, r: RDecimal, t: Option[RDecimal]) =
      // A non-trailing done exit validates its rate before building the leg.
      if (o == ROrderType.TRAIL) Seq(leg(o, "トレール幅 " + trail(t), tr = trail(t))) else Seq(leg(o, fmt(rate(r)), r = rate(r)))
    def ocoLegs(r1: RDecimal, o2: ROrderType, r2: RDecimal, t2: Option[RDecimal]) =
      // In an OCO exit the first leg is always a limit at r1, and the second is built as a done
      // leg.
      leg(ROrderType.SASI, fmt(rate(r1)), r = rate(r1)) +: doneLeg(o2, r2, t2)
    (exitForm, exitPains.map(_.id)) match {
      case (f: OpenNari, Some('pips)) => pipLegs(f.tabPips.otypeRow2.inputOtype.value, f.tabPips.pipInput1.valueOpt, f.tabPips.pipInput2.valueOpt, f.tabPips.trailInput2.valueOpt)
      case (f: OpenNari, Some('done)) => doneLeg(f.tabDone.otypeRow.value, f.tabDone.rateInput.value, f.tabDone.trailInput.valueOpt)
      case (f: OpenNari, Some('oco)) => ocoLegs(f.tabOco.rateInput1.value, f.tabOco.otypeRow2.value, f.tabOco.rateInput2.value, f.tabOco.trailInput2.valueOpt)
      case (f: OpenNormalIf, Some('pips)) => pipLegs(f.tabPips.otypeRow2.inputOtype.value, f.tabPips.pipInput1.valueOpt, f.tabPips.pipInput2.valueOpt, f.tabPips.trailInput2.valueOpt)
      case (f: OpenNormalIf, Some('done)) => doneLeg(f.tabDone.otypeRow.value, f.tabDone.rateInput.value, f.tabDone.trailInput.valueOpt)
      case (f: OpenNormalIf, Some('oco)) => ocoLegs(f.tabOco.rateInput1.value, f.tabOco.otypeRow2.value, f.tabOco.rateInput2.value, f.tabOco.trailInput2.valueOpt)
      case (f: OpenSTR, Some('pips)) => pipLegs(f.tabPips.otypeRow2.inputOtype.value, f.tabPips.pipInput1.valueOpt, f.tabPips.pipInput2.valueOpt, f.tabPips.trailInput2.valueOpt)
      case (f: OpenTIME, Some('pips)) => pipLegs(f.tabPips.otypeRow2.inputOtype.value, f.tabPips.pipInput1.valueOpt, f.tabPips.pipInput2.valueOpt, f.tabPips.trailInput2.valueOpt)
      case (f: OpenTIME, Some('jikan)) =>
        val j = f.tabJikan
        val o = j.otypeRow.value
        // Both the date and the time of the exit are required.
        validateTrue(j.expireInput.expireDate != null && j.expireInput.expireTime != null, "決済の発注日時を入れてください")
        val when = OrderForm.fmtExpire(tool, ROrderExpireType.GTD, j.expireInput.expireDate, j.expireInput.expireTime)
        // A time-market exit carries only the date and time. Other types also need a pips
        // difference.
        Seq(if (o == ROrderType.TNARI) leg(o, when, d = j.expireInput.expireDate, t = j.expireInput.expireTime)
          else leg(o, when + " " + j.pipInput.valueOpt.map(_ + " pips").getOrElse(""), diff = pips(j.pipInput.valueOpt),
            d = j.expireInput.expireDate, t = j.expireInput.expireTime))
      case _ => Nil
    }
  }
}

/**
 * 新規注文の入力一式: 通貨ペア・売買・Lot 数、注文の種類のタブ、送信ボタン。
 * OpenOrder と RepeatTimeOrder が使う。
 */
class OpenOrderForm(val content: OrderWindowContent with OpenOrderParams, tabs: Seq[(Symbol, String)]) {
  val popupRoot: PopupRoot = content
  val cpPanel = CPPanel.selectable(popupRoot)
  val sideSelector = new assist.BuySellSelector
  /** 両建 (開いた時は詳細オプションの両建初期値) */
  val straddleSelector = new assist.StraddleSelector
  val lotRow = new InputLot(popupRoot)
  val tabBar = new OrderTabBar
  tabs.foreach { case (id, text) => tabBar.addTab(id, text) }
  /**
   * One tab per entry, in the given order. init falls back to openTabs.head, so tabs must not be
   * empty.
   */
  val openTabs: Seq[OpenOrderTab] = tabs.map { case (id, _) => new OpenOrderTab(this, id) }
  val btnBar = OrderButtonBar.forOpen(false, null, () => lotRow.valueOpt.getOrElse(0))

  def cp: CP = cpPanel.cpSelector.cp
  def side: RSide = sideSelector.side
  def revalidate() { content.revalidate(); content.repaint() }
  /**
   * changeTab shows exactly one tab, so the visible tab is the selected one.
   */
  def selectedTab: Option[OpenOrderTab] = openTabs.find(_.isVisible)
  def tabParam(id: Symbol): Map[String, Any] = content.tabParam(id)
  def putTabParam(id: Symbol, p: Map[String, Any]) { content.putTabParam(id, p) }

  def appendTo(c: Compo) {
    c.appendAll(cpPanel, sideSelector, straddleSelector, lotRow, tabBar)
    openTabs.foreach(c.append(_))
    c.append(btnBar)
  }

  def init(_cp: CP, _side: RSide, selTab: Option[Symbol]) {
    cpPanel.setCP(_cp)
    sideSelector.side = _side
    straddleSelector.init()
    lotRow.cp = _cp
    lotRow.init()
    // A saved lot overrides the value set by lotRow.init.
    content.intParamOf("lot").foreach(l => lotRow.valueOpt = Some(l))
    cpPanel.onChangeCP { newCP =>
      lotRow.cp = newCP
      lotRow.init()
      // Only tabs already initialised are reset. The shown rate follows the new pair.
      openTabs.filter(_.status != FormState.ST_READY).foreach(_.resetInputByCPChange(newCP))
      tool.raptor.rateDB.rate(newCP).foreach(cpPanel.setRate)
      revalidate()
    }
    // 売買が替わると、通貨ペアが替わった時と同じく各タブと決済をその売買の初期値にし直す
    sideSelector.onToggle { _ => openTabs.filter(_.status != FormState.ST_READY).foreach(_.resetInputByCPChange(cp)) }
    // A lot change recomputes only the visible tab.
    lotRow.onChange { _ => openTabs.filter(_.isVisible).foreach(_.computeNow()) }
    tabBar.onTabChange { (_, id) => changeTab(id) }
    btnBar.onSend { (needConfirm, clickParam) =>
      selectedTab match {
        // A validation error unlocks the button here. A send that passes validation unlocks it
        // through done.
        case Some(t) => content.validatingSend(() => btnBar.unlock()) { t.doSend(needConfirm, clickParam) }
        case None => btnBar.unlock()
      }
    }
    tool.raptor.rateDB.rate(_cp).foreach(cpPanel.setRate)
    // A saved tab id this form does not have falls back to the first tab.
    changeTab(selTab.filter(id => openTabs.exists(_.tabId == id)).getOrElse(openTabs.head.tabId))
  }

  private def tool = content.tool

  def changeTab(id: Symbol) {
    // The bar is written only when its selection differs, since this is also called from the bar's
    // own change.
    if (tabBar.selectedTabId != id) tabBar.selectedTabId = id
    openTabs.foreach { t => if (t.tabId == id) t.show() else t.hide() }
    revalidate()
    // After the visible tab changes, the window is asked to fit the content again.
    tool.getWindowControlerOpt(content).foreach(_.updateContentFitMode())
  }

  def setRate(rate: Rate) {
    // The panel shows only rates for the current pair. The selected tab does its own pair check.
    if (rate.cp == cp) cpPanel.setRate(rate)
    selectedTab.foreach(_.setRate(rate))
  }
  def setKaikei(kaikei: KaikeiResult) { selectedTab.foreach(_.setKaikei(kaikei)) }
  def onChangeOptionSettings() { selectedTab.foreach(_.onChangeOptionSettings()) }

  def save() {
    // cp must be non-null here, because its code is read directly.
    content.putParam("cp", cp.code)
    content.putParam("side", side.code)
    content.putParam("lot", lotRow.valueOpt.getOrElse(0))
    // The name is stored, and onInit turns it back into a Symbol.
    Option(tabBar.selectedTabId).foreach(id => content.putParam("seltab", id.name))
    // 確認不要のチェックは、詳細オプションの「注文画面の確認不要チェック状態」が保存する(1)の時だけ残す (決済注文の画面と同じ)
    content.putParam("noConfirmCheck", btnBar.noConfirmCheck.exists(_.isCheck) && tool.appSetting.getOrderNoConfirmSetting == 1)
    // Each tab writes its own entry, and tabs that were never initialised skip this.
    openTabs.foreach(_.saveParam())
  }

  def send(needConfirm: Boolean, title: String, sections: Seq[ConfirmSection], ob: OrderBuilder, oci: OrderClickInfo) {
    content.sendOrder(needConfirm, title, sections, () => btnBar.unlock(), oci.clickParam) {
      // The by-name block runs only when the order is actually sent, that is after confirmation or
      // when no confirmation is needed.
      tool.raptor.sonder.fireOrder(tool, title, ob, oci)
    }
  }
}

/** OpenOrderForm が画面のパラメータを読み書きする口 */
trait OpenOrderParams { this: OrderWindowContent =>
  def tabParam(id: Symbol): Map[String, Any] = mapParam(id.name)
  /**
   * Stored under the tab id's name, which is the key tabParam reads back.
   */
  def putTabParam(id: Symbol, p: Map[String, Any]) { param += id.name -> p }
  def putParam(k: String, v: Any) { param += k -> v }
  def intParamOf(k: String): Option[Int] = intParam(k)
  def sendOrder(needConfirm: Boolean, title: String, sections: Seq[ConfirmSection], done: () => Unit, click: ClickParam)(send: => MFuture) {
    confirmAndSend(needConfirm, title, sections, done, click)(send)
  }
  def validatingSend(onError: () => Unit)(f: => Unit) { validating(onError)(f) }
}

/**
 * 売注文 / 買注文の画面。成行・指値逆指値・ストリーミング・時間指定の各タブに決済の付け方を選ぶフォームがある。
 */
class OpenOrder(paramJson: String) extends OrderWindowContent with OpenOrderParams with FitModeContent with desktop.OptionSettingListener {
  def kind = "openorder"
  // Param is loaded before the form is built and before onInit reads it.
  setParamAsJson(paramJson)

  val form = new OpenOrderForm(this, Seq('nari -> "成行", 'normal -> "指値・逆指値", 'stream -> "ストリーミング", 'time -> "時間指定"))
  form.appendTo(this)

  protected def onInit() {
    // The side defaults to buy when it is missing or not a valid number.
    val side = intParam("side").map(RSide.getByCode).getOrElse(RSide.BUY)
    form.init(cpParam(), side, param.get("seltab").collect { case s: String => Symbol(s) })
    form.btnBar.noConfirmCheck.foreach { c =>
      // Only a stored Boolean true checks the box.
      c.isCheck = param.get("noConfirmCheck").contains(true)
      form.btnBar.setNoConfirm(c.isCheck)
    }
    // A launch rate is stored as a string. Every tab is offered it, and only the normal and time
    // tabs take it.
    param.get("rate").collect { case s: String => RDecimal(s) }.foreach { r =>
      form.openTabs.foreach(_.applyLaunchOptionByRate(new OpenModel(form.cp, form.side, r)))
    }
    changeTitle("新規注文")
  }
  override protected def onRate(rate: Rate) { form.setRate(rate) }
  override protected def onKaikei(kaikei: KaikeiResult) { form.setKaikei(kaikei) }
  def onChangeOptionSettings() { form.onChangeOptionSettings() }
  /**
   * Skipped until onInit has run, so a screen that was never opened keeps the params it already
   * saved.
   */
  protected def onSaveParam() { if (isInitialized) form.save() }
}
