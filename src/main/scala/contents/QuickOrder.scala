/*
 * Quick order screen. The QuickOrder object holds the layout codes and defaults, QuickOrderBase
 * builds the shared parts and the order logic, and QuickOrder lays the parts out. A click on the
 * rate panel goes to sendOpen, which validates the input box, builds a confirm section and an
 * OpenOrderBuilder at the clicked price with optional attached exits, then sends. The close
 * buttons close the pair's positions by side or all together. The doten buttons close one side
 * and, once that close returns, open the opposite side with the same lots.
 */
package contents

import assist.ConfirmSection
import desktop.Content
import orderform._
import raptor.{CP, NormalCloseOrderBuilder, OpenOrderBuilder, RDecimal, ROrderType, RSide, RStraddle, Rate}
import ui._

object QuickOrder {
  // 画面の並べ方(OrderClickInfo が 1 桁で書く)
  val LAYOUT_VERTICAL = 1
  val LAYOUT_HORIZONTAL = 2
  val LAYOUT_PANEL = 3
  /** 歯車の設定の初期値 (保存した param が無い項目はこの値で動き、歯車もこの値を示す) */
  val defaultParam: Map[String, Any] = Map("layout" -> "v", "inputLayout" -> "normal", "viewitem1" -> Seq(), "viewitem2" -> Seq("zlot", "profit"),
    "viewitem3" -> Seq("buysellclose", "allclose"), "oneclick" -> "show", "closeconfirm" -> "show", "dotenconfirm" -> "show")

  def createParam(tool: UITool): Map[String, Any] =
    // Starts on the first enabled pair; with no enabled pair the param is empty.
    tool.raptor.enableCpList.headOption.map(cp => Map[String, Any]("cp" -> cp.code)).getOrElse(Map())
}

/**
 * クイック注文の部品と動作: 通貨ペア、Lot 数、BID/ASK を押すと成行で売買する RatePanel、
 * その通貨ペアのポジションの合計と、売決済・買決済・全決済。
 * 通貨ペアはチャートと同じく連動する (ウィンドウ内・タブ内の CPSync か、param "cpGroup" のグループ連動)。
 */
abstract class QuickOrderBase extends OrderWindowContent with desktop.FitModeContent with assist.CPSync with assist.GroupingSyncCompo
    with desktop.OptionSettingListener {
  val cpPanel = CPPanel.selectable(this)
  /** 両建・Lot 数・許容スリップ・許容スプレッドと、約定したら付ける決済(指値・逆指値・トレール・BIDASK逆指)の入力 */
  val inputBox = new InputBox(this)
  /** InputBox の並べ方: 入力項目 (param "inputLayout") が通常なら normalInputLayout、シンプル・ポップアップはその並べ方 */
  protected def normalInputLayout: Int = InputBox.LAYOUT_QUICK_ORDER
  /**
   * Any inputLayout other than simple or popup, a missing one included, uses normalInputLayout.
   */
  protected def inputLayout: Int = param.get("inputLayout") match {
    case Some("simple") => InputBox.LAYOUT_SIMPLE
    case Some("popup") => InputBox.LAYOUT_HIDDEN
    case _ => normalInputLayout
  }
  /** 入力項目がポップアップのとき窓に出す入力の要約。押すと入力の欄を popup で開く */
  val inputSummary = Label.laziness("入力: " + inputBox.createSimpleText)
  inputSummary.id = 'inputSummary
  /** 入力項目の部品 (ポップアップなら要約) */
  protected def inputPart: Compo = if (inputLayout == InputBox.LAYOUT_HIDDEN) inputSummary else inputBox
  /** 表示項目(レート) viewitem1 の高値/安値・始値/前日比・NYCL/Time */
  val rateInfo = new Label(() => rateInfoText, 'label) { override def isVisible = super.isVisible && text.nonEmpty }
  val ratePanel = new RatePanel
  // The rate panel reads the lot from the input box at click time.
  ratePanel.getLotFunc = () => inputBox.lotValue
  val posLabel = Label.laziness(positionText)
  /** 表示項目(ボタン) viewitem3 の名前のボタン */
  private def button(id: Symbol, text: String, item: String) = new Button(id, Attr('text -> text)) { override def isVisible = super.isVisible && showButton(item) }
  val closeSellBtn = button('closeSell, "売決済", "buysellclose")
  val closeBuyBtn = button('closeBuy, "買決済", "buysellclose")
  val closeAllBtn = button('closeAll, "全決済", "allclose")
  val dotenSellBtn = button('dotenSell, "売ドテン", "buyselldoten")
  val dotenBuyBtn = button('dotenBuy, "買ドテン", "buyselldoten")
  protected def showButton(item: String): Boolean = viewItems("viewitem3")(item)
  /** 表示項目 (歯車のチェックの行: 値は Map(名前 -> チェック) か名前の Seq) のうちチェックのあるもの */
  protected def viewItems(key: String): Set[String] = Option(param).flatMap(_.get(key)) match {
    case Some(s: Seq[_]) => s.map(String.valueOf).toSet
    case Some(m: Map[_, _]) => m.collect { case (k, true) => String.valueOf(k) }.toSet
    case _ => Set()
  }

  def cp: CP = cpPanel.cpSelector.cp
  private def positions(side: Option[RSide]) =
    // None matches both sides.
    tool.raptor.positionDB.positions.filter(p => p.cp == cp && side.forall(_ == p.side))

  /** 表示項目(サマリ) viewitem2 の残Lot数・平均レート・pip損益・評価損益・評価損益合計 */
  private def positionText: String = if (tool == null || cp == null) "" else {
    val fmt = tool.raptor.fmtForUI
    def sum(side: RSide) = positions(Some(side)).map(_.exitPossibleQty.asLong).sum
    // The lot-weighted average execution price, rounded half-up to the pair's digits; a side with
    // zero lots shows "-". Sell 2 at 150.10 and 1 at 150.40 give 450.60 / 3 = 150.20.
    def avg(side: RSide) = if (sum(side) == 0) "-" else fmt(RDecimal((positions(Some(side)).map(p => p.execPrice.toBigDecimal * p.exitPossibleQty.asLong).sum / sum(side))
      .setScale(cp.decimalEffectiveDigit(), BigDecimal.RoundingMode.HALF_UP).toString))
    // Profits are looked up by position id in kaikei.resultForUi. With no result, every profit
    // item sums to 0. Null pips are skipped.
    val pp = Option(tool.raptor.kaikei.resultForUi).map { k => positions(None).flatMap(p => k.dditionalPosProfit.get(p.positionId)) }.getOrElse(Nil)
    Seq("zlot" -> s"売 ${fmt.lot(sum(RSide.SELL))} Lot  買 ${fmt.lot(sum(RSide.BUY))} Lot",
      "avrrate" -> s"平均レート 売 ${avg(RSide.SELL)} 買 ${avg(RSide.BUY)}",
      "pipprofit" -> s"pip損益 ${pp.flatMap(a => Option(a.pips)).map(_.toBigDecimal).sum}",
      "profit" -> s"評価損益 ${fmt(pp.map(_.profitLoss).sum)} 円",
      "sumprofit" -> s"評価損益合計 ${fmt(pp.map(_.totalProfitLoss).sum)} 円").collect { case (k, t) if viewItems("viewitem2")(k) => t }.mkString("  ")
  }
  private def rateInfoText: String = if (tool == null) "" else ratePanel.rateOpt.map { r =>
    val fmt = tool.raptor.fmtForUI
    // NYCL はその日の始まり (NY のクローズ) のレート
    Seq("hl" -> s"高値 ${fmt(r.high)}  安値 ${fmt(r.low)}", "od" -> s"始値 ${fmt(r.open)}  前日比 ${fmt(r.change)}",
      "nt" -> s"NYCL ${fmt(r.open)}  Time ${"%02d:%02d:%02d".format(r.time.hour, r.time.minute, r.time.second)}").collect { case (k, t) if viewItems("viewitem1")(k) => t }.mkString("  ")
  }.getOrElse("")

  protected def initParts() {
    // The pair from param is applied to every part first. Then the current rate is pushed, so the
    // panels show prices before the next tick arrives.
    val _cp = cpParam()
    cpPanel.setCP(_cp)
    inputBox.onInit()
    inputBox.setLayout(inputLayout)
    inputBox.preferredWidth = 300
    inputBox.setCP(_cp)
    applyInputParam()
    ratePanel.setCP(_cp)
    tool.raptor.rateDB.rate(_cp).foreach { r => ratePanel.setRate(r); cpPanel.setRate(r) }
    // oneclick "hide" sends at once and any other value asks for confirmation. onParamApplied
    // repeats the same rule.
    ratePanel.clickMode = if (param.get("oneclick").contains("hide")) RatePanel.CLICKMODE_SEND else RatePanel.CLICKMODE_CONFIRM
    // 錠の間 RatePanel は届くレートを捨てるので、解けたら今のレートに戻す (次のレートまで古い価格を出して送らない)
    ratePanel.locker.onUnlock = { () => tool.raptor.rateDB.rate(cp).foreach(ratePanel.setRate); ratePanel.repaint() }
    onCPSyncRefresh()
    // 通貨ペアを変えると、通貨ペア連動 (ウィンドウ内・タブ内・グループ) の相手と自分を新しいペアにする
    cpPanel.onChangeCP { newCP =>
      assist.GroupingSyncCompo.fireChangeEventToGroup(this,
        assist.SyncGroupContent.CP(newCP, getGroupSyncGroup(assist.SyncGroupCategory.CP).getOrElse(assist.SyncGroup.defaultValue)))
    }
    // The new group is stored in param cpGroup before the refresh, so that getGroupSyncGroup reads
    // it.
    on('onChangeCpGroup, { e: Event => param += "cpGroup" -> e.detail; onCPSyncRefresh() })
    ratePanel.onSend { (bidAsk, price, needConfirm, rate, clickParam) =>
      // Clicking BID sells and clicking ASK buys.
      val side = if (bidAsk == RatePanel.BIDASK_BID) RSide.SELL else RSide.BUY
      // Both validating here and confirmAndSend in sendOpen receive a callback that unlocks the
      // rate panel.
      validating(() => ratePanel.locker.unlock()) { sendOpen(side, price, needConfirm, clickParam) }
    }
    Seq(closeSellBtn, closeBuyBtn, closeAllBtn).foreach { b =>
      b.onClick { e =>
        e.target.id match {
          case 'closeSell => sendClose(Some(RSide.SELL), e)
          case 'closeBuy => sendClose(Some(RSide.BUY), e)
          // closeAll, and any other id, closes both sides.
          case _ => sendClose(None, e)
        }
      }
    }
    dotenSellBtn.onClick(e => sendDoten(RSide.SELL, e))
    inputSummary.onClick { _ => openInputPopup() }
    inputBox.onChangeValueOnNormalLayout { _ => inputSummary.revalidate() }
    inputBox.onChangeValueOnSimpleLayout { _ => revalidate() }
    dotenBuyBtn.onClick(e => sendDoten(RSide.BUY, e))
  }

  def onCPSyncCPChanged(newCP: CP) {
    cpPanel.setCP(newCP)
    inputBox.setCP(newCP)
    ratePanel.setCP(newCP)
    tool.raptor.rateDB.rate(newCP).foreach { r => ratePanel.setRate(r); cpPanel.setRate(r) }
    posLabel.repaint()
  }
  // 通貨ペアを指すと、連動する相手 (グループ・ウィンドウ内・タブ内) の通貨ペアを強調する
  cpPanel.cpSelector.onAreaEntered { _ => assist.GroupingSyncCompo.fireEnterLeaveToGroup(this, assist.SyncGroupCategory.CP, true) }
  cpPanel.cpSelector.onAreaExited { _ => assist.GroupingSyncCompo.fireEnterLeaveToGroup(this, assist.SyncGroupCategory.CP, false) }
  def onCPSyncAreaEntered() { cpPanel.cpSelector.isCPAreaEnter = true; cpPanel.cpSelector.repaint() }
  def onCPSyncAreaExited() { cpPanel.cpSelector.isCPAreaEnter = false; cpPanel.cpSelector.repaint() }
  /** 連動の範囲が変わったとき: 通貨ペアの表示 ([ ] で連動を示す) とグループの印を直す */
  def onCPSyncRefresh() {
    cpPanel.cpSelector.syncScope = assist.CPSyncScope.get(this)
    cpPanel.updateGroup()
    cpPanel.revalidate()
  }

  /** 通貨ペアのグループ連動 (param "cpGroup": grp1〜grp5、"off" や無しは連動しない。CPPanel が param を読み込む前にも聞く) */
  def getGroupSyncGroup(category: assist.SyncGroupCategory): Option[assist.SyncGroup] =
    if (category != assist.SyncGroupCategory.CP) None
    else Option(param).flatMap(_.get("cpGroup")).collect { case g: String => g }.flatMap(assist.SyncGroup.getByCode)
  def getCurrentValue(category: assist.SyncGroupCategory, group: assist.SyncGroup): Option[assist.SyncGroupContent] =
    // A current value exists only for the CP category and only while a pair is set.
    if (category == assist.SyncGroupCategory.CP && cp != null) Some(assist.SyncGroupContent.CP(cp, group)) else None
  def onGroupSyncChanged(content: assist.SyncGroupContent): Unit = content match {
    case assist.SyncGroupContent.CP(c, _) => onCPSyncCPChanged(c)
    case _ =>
  }
  def onGroupSyncAreaEntered(category: assist.SyncGroupCategory) { if (category == assist.SyncGroupCategory.CP) onCPSyncAreaEntered() }
  def onGroupSyncAreaExited(category: assist.SyncGroupCategory) { if (category == assist.SyncGroupCategory.CP) onCPSyncAreaExited() }
  def onGroupSyncRefresh() { onCPSyncRefresh() }

  /** 入力項目がポップアップのとき: 入力の欄を通常の並べ方で popup に出し、閉じたら窓の要約に戻す */
  private def openInputPopup() {
    // In the popup the box uses the normal layout, and OK switches it back to inputLayout.
    inputBox.setLayout(normalInputLayout)
    val box = new Compo with StyleCompo { styleId = 'popupwindow }
    Layout.setVerticalLayoutTo(box, 0)
    box.padding(8, 8, 8, 8)
    box.append(inputBox)
    val p = new Popup(box, doOK = _ => { inputBox.setLayout(inputLayout); inputSummary.revalidate(); inputSummary.repaint(); onInputPopupClosed() })
    showAsContext(tool, p, PopupLocater.withAlignOnLocal(inputSummary, 0, inputSummary.client.h))
  }

  /** 入力の popup が閉じた後 (入力の欄を窓にも置く画面は置き直す) */
  protected def onInputPopupClosed() {}

  /** 注文に添えるクリック情報(この画面の種類のもの) */
  protected def newClickInfo(): OrderClickInfo = new OrderClickInfoForQuickOrder

  /** 保存した決済の行の出し方 (closeopt) と入力の値 */
  private def applyInputParam() {
    // The closeopt map gives visibility flags for the four exit rows through the keys ksasi,
    // kcsasi, kbacsasi and ktrail. A missing key, or any value other than true, counts as false.
    param.get("closeopt").collect { case m: Map[_, _] => m.asInstanceOf[Map[String, Any]] }.foreach { m =>
      def b(k: String) = m.get(k).contains(true)
      inputBox.setVisible(b("ksasi"), b("kcsasi"), b("kbacsasi"), b("ktrail"))
    }
    inputBox.onParamApplied(param)
  }
  def onChangeOptionSettings() {
    inputBox.onChangeOptionSettings()
    revalidate()
  }

  private def sendOpen(side: RSide, price: RDecimal, needConfirm: Boolean, clickParam: ClickParam) {
    val b = inputBox
    val lot = b.lotValue
    val fmt = tool.raptor.fmtForUI
    val v = new Validation {}
    v.validateTrue(tool.isOrderable(cp), cp.text + "は現在発注できません")
    v.validateLot(lot, "Lot数に正しい値を入れてください")
    v.validateLotMin(cp, lot)
    v.validateLotMax(cp, lot, "Lot数は最大発注可能数" + fmt.lot(cp.orderMaxLot) + "Lot以下の値を入れてください")
    v.validateSlippage(b.slipValue)
    // 決済は指値と、逆指値・トレール・BIDASK逆指のどれか一つまで (2 つなら OCO)
    v.validateTrue(Seq(b.kcsasiEnabled, b.ktrailEnabled, b.kbacsasiEnabled).count(identity) <= 1, "決済逆指・決済トレール・決済BIDASK逆指はどれか一つを選んでください")
    val s = new ConfirmSection
    s += ("通貨ペア" -> cp.text)
    s += ("売買" -> side.text)
    s += ("両建" -> b.straddleValue.text)
    s += ("Lot数" -> (fmt.lot(lot) + " Lot"))
    s += ("執行条件" -> ROrderType.NARI.text)
    s += ("レート" -> fmt(price))
    s += ("許容スリップ" -> b.slipValue.toString)
    val ob = new OpenOrderBuilder
    ob.stream(cp, side, lot, price, b.slipValue)
    ob.straddle(b.straddleValue)
    ob.spread(b.spreadValue)
    b.spreadValue.foreach(v => s += ("許容スプレッド" -> v.toString))
    // Turns a pip count into a price distance: p × 10^pipsFlen at decimalEffectiveDigit scale.
    // With 3 digits and pipsFlen 1, 25 pips become RDecimal(250, 3). A count of 0 or less fails
    // validation.
    def pips(p: Int) = { v.validateTrue(p > 0, "決済のpip差に正しい値を入れてください"); RDecimal(p.toLong * math.pow(10, cp.pipsFlen).toLong, cp.decimalEffectiveDigit()) }
    // Exit rows are labelled with the opposite side, because they close the new position.
    def exit(o: ROrderType, text: String) = s += (("決済 " + ROrderType.getOrderTypeText2(o, RSide.opposite(side))) -> text)
    if (b.ksasiEnabled) { ob.exit(ROrderType.SASI, diff = pips(b.ksasiValue)); exit(ROrderType.SASI, b.ksasiValue + " pips") }
    if (b.kcsasiEnabled) { ob.exit(ROrderType.CSASI, diff = pips(b.kcsasiValue)); exit(ROrderType.CSASI, b.kcsasiValue + " pips") }
    if (b.kbacsasiEnabled) { ob.exit(ROrderType.BACSASI, diff = pips(b.kbacsasiValue)); exit(ROrderType.BACSASI, b.kbacsasiValue + " pips") }
    if (b.ktrailEnabled) {
      v.validateTrue(b.ktrailValue != null && b.ktrailValue.signum > 0, "トレール幅に正しい値を入れてください")
      ob.exit(ROrderType.TRAIL, trail = b.ktrailValue)
      exit(ROrderType.TRAIL, "トレール幅 " + b.ktrailValue)
    }
    val oci = newClickInfo()
    oci.content = Some(this)
    oci.scrHashCode = Math.abs(hashCode)
    // A clickParam from the panel replaces the default when one is given, and its side is then set
    // to the order side.
    Option(clickParam).foreach(oci.clickParam = _)
    oci.clickParam.side = side
    oci.cpCode = cp.code
    oci.lot = lot
    oci.straddle = b.straddleValue
    oci.isConfirm = needConfirm
    setBtnType(oci, OrderClickInfoForQuickOrder.BTN_TYPE_BIDASK)
    confirmAndSend(needConfirm, "新規注文(クイック注文)", Seq(s), () => ratePanel.locker.unlock(), oci.clickParam) {
      tool.raptor.sonder.fireOrder(tool, "新規注文(クイック注文)", ob, oci)
    }
  }

  /** 決済ボタンのクリック情報: ボタンの種類(売買別全決済 / 通貨ペア別全決済 / 売買別ドテン)と押した位置・大きさ・時刻 */
  private def closeClickInfo(side: Option[RSide], e: Event, doten: Boolean = false): OrderClickInfo = {
    val oci = newClickInfo()
    // Doten takes priority. Otherwise no side means close the whole pair, and a side means close
    // that side.
    setBtnType(oci, if (doten) OrderClickInfoForQuickOrder.BTN_TYPE_DOTEN else if (side.isEmpty) OrderClickInfoForQuickOrder.BTN_TYPE_CP_ALL_CLOSE else OrderClickInfoForQuickOrder.BTN_TYPE_BS_ALL_CLOSE)
    oci.content = Some(this)
    oci.scrHashCode = Math.abs(hashCode)
    oci.cpCode = cp.code
    side.foreach(oci.clickParam.side = _)
    OrderWindowContent.fillClick(oci.clickParam, e, tool)
    oci
  }

  /** 押したボタンの種類 (クイック注文とカスタムクイック注文のクリック情報) */
  private def setBtnType(oci: OrderClickInfo, btnType: Int): Unit = oci match {
    case q: OrderClickInfoForQuickOrder => q.btnType = btnType
    case c: OrderClickInfoForCustomQuickOrder => c.btnType = btnType
    case _ =>
  }

  private def sendClose(side: Option[RSide], e: Event) {
    val ps = positions(side)
    // With no matching positions, only an error toast is shown.
    if (ps.isEmpty) tool.toast(Toast.forError("決済するポジションがありません"))
    else {
      val title = side.map(s => s.text + "決済").getOrElse("全決済")
      val b = new NormalCloseOrderBuilder
      b.positions = ps.map(p => (p, p.exitPossibleQty.asLong))
      // 詳細オプションの「クイック注文の全決済注文方式」がストリーミングなら、売買別の全決済は見ているレートと許容スリップで
      val stream = side.nonEmpty && tool.appSetting.getBSCloseOTypeForQuick == "stream" && ratePanel.rateOpt.nonEmpty
      if (stream) b.stream(ratePanel.rateOpt.map(r => if (side.contains(RSide.SELL)) r.ask else r.bid).get, inputBox.slipValue)
      else b.nari(tool)
      val oci = closeClickInfo(side, e)
      def send() { tool.raptor.sonder.fireCloseOrder(tool, s"決済注文(${title})", b, oci) }
      // Side closes check sideCloseConfirmKey and all-close checks closeconfirm. Only "hide" skips
      // the dialog.
      if (param.get(if (side.nonEmpty) sideCloseConfirmKey else "closeconfirm").contains("hide")) send()
      else DialogBox.showOkCancel(tool, s"${cp.text}の${side.map(_.text + "ポジション").getOrElse("全ポジション")}を${if (stream) "ストリーミング" else "成行"}で決済しますか？")(send _)
    }
  }

  /**
   * 売買別ドテン: 通貨ペアのその側のポジションを見ているレートと許容スリップのストリーミングで全決済し、
   * 決済が約定したら反対方向に同数量のストリーミングの新規注文を出す (約定しなければ新規は出さない)
   */
  private def sendDoten(side: RSide, e: Event) {
    val ps = positions(Some(side))
    if (ps.isEmpty || ratePanel.rateOpt.isEmpty) tool.toast(Toast.forError("ドテンするポジションがありません"))
    else {
      val fmt = tool.raptor.fmtForUI
      val opp = RSide.opposite(side)
      // The lot summed here is also the size of the opposite opening order.
      val lot = ps.map(_.exitPossibleQty.asLong).sum
      val slip = inputBox.slipValue
      // The pair is captured at press time, so the opening order keeps it even if the window's
      // pair changes while the close is pending.
      val _cp = cp
      // 売ポジションの決済と新規の買いは ASK、買ポジションの決済と新規の売りは BID
      def price = ratePanel.rateOpt.map(r => if (side == RSide.SELL) r.ask else r.bid).get
      def send() {
        val b = new NormalCloseOrderBuilder
        b.positions = ps.map(p => (p, p.exitPossibleQty.asLong))
        b.stream(price, slip)
        // The opening order is built only in the then callback of fireCloseOrderAndWait, on the UI
        // thread, and always with straddle ARI.
        tool.raptor.sonder.fireCloseOrderAndWait(tool, s"決済注文(${side.text}ドテン)", b, closeClickInfo(Some(side), e, true)).then { _ =>
          UI.runOnUI {
            val ob = new OpenOrderBuilder
            ob.stream(_cp, opp, lot, price, slip)
            ob.straddle(RStraddle.ARI)
            val oci = closeClickInfo(Some(opp), e, true)
            oci.lot = lot.toInt
            oci.straddle = RStraddle.ARI
            tool.raptor.sonder.fireOrder(tool, s"新規注文(${side.text}ドテン)", ob, oci)
          }
        }
      }
      // Only "hide" skips the confirmation.
      if (param.get("dotenconfirm").contains("hide")) send()
      else DialogBox.showOkCancel(tool, s"${_cp.text}の${side.text}ポジション ${fmt.lot(lot)} Lot をストリーミングで決済し、約定したら${opp.text}を同数量ストリーミングで新規注文しますか？")(send _)
    }
  }

  override protected def onRate(rate: Rate) {
    // Rates for other pairs are ignored.
    if (rate.cp == cp) {
      ratePanel.setRate(rate)
      cpPanel.setRate(rate)
      posLabel.repaint()
      rateInfo.repaint()
    }
  }
  override protected def onTrade() { posLabel.repaint() }
  override protected def onPause() {
    super.onPause()
    ratePanel.pause()
  }
  override protected def onDispose() {
    super.onDispose()
    ratePanel.dispose()
  }
  protected def onSaveParam() {
    if (!isInitialized) return
    param += "cp" -> cp.code
    inputBox.onSaveParam(param)
  }

  override def getSettingScreen(): assist.SettingScreen = {
    val s = super.getSettingScreen()
    addSettingRows(s)
    s.addRow("oneclick", "ワンクリック時の確認画面", OrderForm.makeOneClickRadioWithWarn(OrderForm.oneclickWarnTextForRate, 'show, 'hide))
    s.addRow("closeconfirm", "決済の確認画面", assist.RowValue.radio(Seq("show" -> "表示する", "hide" -> "表示しない")))
    assist.CPSyncScope.addRowTo(s, this, param)
    s
  }
  /** 売買別の決済の確認画面の param (クイック注文は全決済と同じ「決済の確認画面」) */
  protected def sideCloseConfirmKey: String = "closeconfirm"
  /** 入力項目と表示項目(レート・サマリ)の行 */
  protected def addInputAndViewRows(s: assist.SettingScreen) {
    s.addRow("inputLayout", "入力項目", assist.RowValue.radio(Seq("normal" -> "通常", "simple" -> "シンプル", "popup" -> "ポップアップ")))
    s.addRow("viewitem1", "表示項目(レート)", assist.RowValue.check(Seq("hl" -> "高値/安値", "od" -> "始値/前日比", "nt" -> "NYCL/Time")))
    s.addRow("viewitem2", "表示項目(サマリ)", assist.RowValue.check(Seq("zlot" -> "残Lot数", "avrrate" -> "平均レート", "pipprofit" -> "pip損益", "profit" -> "評価損益", "sumprofit" -> "評価損益合計")))
  }
  /** この画面の設定の行: レイアウト・入力項目・表示項目・全ドテン確認画面 */
  protected def addSettingRows(s: assist.SettingScreen) {
    s.addRow("layout", "レイアウト", assist.RowValue.radio(Seq("v" -> "縦", "h" -> "横", "p" -> "パネル")))
    addInputAndViewRows(s)
    s.addRow("viewitem3", "表示項目(ボタン)", assist.RowValue.check(Seq("buysellclose" -> "売買別全決済", "allclose" -> "全決済", "buyselldoten" -> "売買別ドテン")))
    s.addRow("dotenconfirm", "全ドテン確認画面", OrderForm.makeDotenRadioWithWarnForQuick())
  }
  override protected def onParamApplied(paStatus: Int) {
    assist.CPSyncScope.applyChosen(this, param)
    ratePanel.clickMode = if (param.get("oneclick").contains("hide")) RatePanel.CLICKMODE_SEND else RatePanel.CLICKMODE_CONFIRM
    // The parts are refreshed only after init, because initParts applies them the first time.
    if (isInitialized) { onCPSyncRefresh(); applyInputParam(); inputBox.setLayout(inputLayout) }
  }
}

/**
 * クイック注文の画面。部品をレイアウト (param "layout": v 縦 / h 横 / p パネル) どおりに並べる。
 */
class QuickOrder(paramJson: String) extends QuickOrderBase {
  def kind = "quickorder"
  // Items missing from the saved param fall back to defaultParam.
  setParamAsJson(paramJson, QuickOrder.defaultParam)

  private val closeRow = Layout.createHorizontal(6)
  closeRow.appendAll(closeSellBtn, closeBuyBtn, closeAllBtn, dotenSellBtn, dotenBuyBtn)
  /** 部品を縦に並べる列 */
  private def column(cs: Compo*) = { val c = new Compo; Layout.setVerticalLayoutTo(c, 6); c.appendAll(cs); c }
  private def row(cs: Compo*) = { val c = Layout.createHorizontal(12); c.appendAll(cs); c }
  /** 縦: 全部を縦に。横: レート・入力・サマリとボタンの三列を横に。パネル: 通貨ペアの下にレートと入力を横に並べ、その下にサマリとボタン */
  private def build() {
    // Clears the window and appends the same parts again, so each param change can switch the
    // layout.
    removeAll()
    param.get("layout") match {
      case Some("h") => append(row(column(cpPanel, rateInfo, ratePanel), inputPart, column(posLabel, closeRow)))
      case Some("p") => appendAll(cpPanel, rateInfo, row(ratePanel, inputPart), posLabel, closeRow)
      case _ => appendAll(cpPanel, rateInfo, ratePanel, inputPart, posLabel, closeRow)
    }
    revalidate()
    repaint()
  }

  protected def onInit() {
    // Lays out the parts first, then initializes them with the saved pair.
    build()
    initParts()
    changeTitle("クイック注文")
  }
  override protected def onParamApplied(paStatus: Int) {
    // super applies the settings first, then build picks up any new layout.
    super.onParamApplied(paStatus)
    build()
  }
}
