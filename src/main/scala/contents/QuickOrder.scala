package contents

import assist.ConfirmSection
import desktop.Content
import orderform._
import raptor.{CP, NormalCloseOrderBuilder, OpenOrderBuilder, RDecimal, ROrderType, RSide, Rate}
import ui._

object QuickOrder {
  // 画面の並べ方(OrderClickInfo が 1 桁で書く)
  val LAYOUT_VERTICAL = 1
  val LAYOUT_HORIZONTAL = 2
  val LAYOUT_PANEL = 3

  def createParam(tool: UITool): Map[String, Any] =
    tool.raptor.enableCpList.headOption.map(cp => Map[String, Any]("cp" -> cp.code)).getOrElse(Map())
}

/**
 * クイック注文の部品と動作: 通貨ペア、Lot 数、BID/ASK を押すと成行で売買する RatePanel、
 * その通貨ペアのポジションの合計と、売決済・買決済・全決済。
 * 通貨ペアはチャートと同じく連動する (ウィンドウ内・タブ内の CPSync か、param "cpGroup" のグループ連動)。
 */
abstract class QuickOrderBase extends OrderWindowContent with desktop.FitModeContent with assist.CPSync with assist.GroupingSyncCompo {
  val cpPanel = CPPanel.selectable(this)
  val lotRow = new InputLot(this)
  val ratePanel = new RatePanel
  ratePanel.getLotFunc = () => lotRow.valueOpt.getOrElse(0)
  val posLabel = Label.laziness(positionText)
  val closeSellBtn = new Button('closeSell, Attr('text -> "売決済"))
  val closeBuyBtn = new Button('closeBuy, Attr('text -> "買決済"))
  val closeAllBtn = new Button('closeAll, Attr('text -> "全決済"))

  def cp: CP = cpPanel.cpSelector.cp
  private def positions(side: Option[RSide]) =
    tool.raptor.positionDB.positions.filter(p => p.cp == cp && side.forall(_ == p.side))

  private def positionText: String = if (tool == null || cp == null) "" else {
    val fmt = tool.raptor.fmtForUI
    def sum(side: RSide) = positions(Some(side)).map(_.exitPossibleQty.asLong).sum
    val pl = Option(tool.raptor.kaikei.resultForUi).map { k =>
      positions(None).flatMap(p => k.dditionalPosProfit.get(p.positionId)).map(_.profitLoss).sum
    }.getOrElse(0L)
    s"売 ${fmt.lot(sum(RSide.SELL))} Lot  買 ${fmt.lot(sum(RSide.BUY))} Lot  評価損益 ${fmt(pl)} 円"
  }

  protected def initParts() {
    val _cp = cpParam()
    cpPanel.setCP(_cp)
    lotRow.cp = _cp
    lotRow.init()
    intParam("lot").filter(_ > 0).foreach(l => lotRow.valueOpt = Some(l))
    ratePanel.setCP(_cp)
    tool.raptor.rateDB.rate(_cp).foreach { r => ratePanel.setRate(r); cpPanel.setRate(r) }
    ratePanel.clickMode = if (param.get("oneclick").contains("hide")) RatePanel.CLICKMODE_SEND else RatePanel.CLICKMODE_CONFIRM
    onCPSyncRefresh()
    // 通貨ペアを変えると、通貨ペア連動 (ウィンドウ内・タブ内・グループ) の相手と自分を新しいペアにする
    cpPanel.onChangeCP { newCP =>
      assist.GroupingSyncCompo.fireChangeEventToGroup(this,
        assist.SyncGroupContent.CP(newCP, getGroupSyncGroup(assist.SyncGroupCategory.CP).getOrElse(assist.SyncGroup.defaultValue)))
    }
    on('onChangeCpGroup, { e: Event => param += "cpGroup" -> e.detail; onCPSyncRefresh() })
    ratePanel.onSend { (bidAsk, price, needConfirm, rate, clickParam) =>
      val side = if (bidAsk == RatePanel.BIDASK_BID) RSide.SELL else RSide.BUY
      validating(() => ratePanel.locker.unlock()) { sendOpen(side, price, needConfirm, clickParam) }
    }
    Seq(closeSellBtn, closeBuyBtn, closeAllBtn).foreach { b =>
      b.onClick { e =>
        e.target.id match {
          case 'closeSell => sendClose(Some(RSide.SELL), e)
          case 'closeBuy => sendClose(Some(RSide.BUY), e)
          case _ => sendClose(None, e)
        }
      }
    }
  }

  def onCPSyncCPChanged(newCP: CP) {
    cpPanel.setCP(newCP)
    lotRow.cp = newCP
    lotRow.init()
    ratePanel.setCP(newCP)
    tool.raptor.rateDB.rate(newCP).foreach { r => ratePanel.setRate(r); cpPanel.setRate(r) }
    posLabel.repaint()
  }
  def onCPSyncAreaEntered() {}
  def onCPSyncAreaExited() {}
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
    if (category == assist.SyncGroupCategory.CP && cp != null) Some(assist.SyncGroupContent.CP(cp, group)) else None
  def onGroupSyncChanged(content: assist.SyncGroupContent): Unit = content match {
    case assist.SyncGroupContent.CP(c, _) => onCPSyncCPChanged(c)
    case _ =>
  }
  def onGroupSyncAreaEntered(category: assist.SyncGroupCategory) {}
  def onGroupSyncAreaExited(category: assist.SyncGroupCategory) {}
  def onGroupSyncRefresh() { onCPSyncRefresh() }

  /** 注文に添えるクリック情報(この画面の種類のもの) */
  protected def newClickInfo(): OrderClickInfo = new OrderClickInfoForQuickOrder

  private def sendOpen(side: RSide, price: RDecimal, needConfirm: Boolean, clickParam: ClickParam) {
    val lot = lotRow.valueOpt.getOrElse(0)
    val v = new Validation {}
    v.validateTrue(tool.isOrderable(cp), cp.text + "は現在発注できません")
    v.validateLot(lot, "Lot数に正しい値を入れてください")
    v.validateLotMin(cp, lot)
    v.validateLotMax(cp, lot, "Lot数は最大発注可能数" + tool.raptor.fmtForUI.lot(cp.orderMaxLot) + "Lot以下の値を入れてください")
    val s = new ConfirmSection
    s += ("通貨ペア" -> cp.text)
    s += ("売買" -> side.text)
    s += ("Lot数" -> (tool.raptor.fmtForUI.lot(lot) + " Lot"))
    s += ("執行条件" -> ROrderType.NARI.text)
    s += ("レート" -> tool.raptor.fmtForUI(price))
    val ob = new OpenOrderBuilder
    ob.nari(cp, side, lot)
    val oci = newClickInfo()
    oci.content = Some(this)
    oci.scrHashCode = Math.abs(hashCode)
    Option(clickParam).foreach(oci.clickParam = _)
    oci.clickParam.side = side
    oci.cpCode = cp.code
    oci.lot = lot
    oci.isConfirm = needConfirm
    confirmAndSend(needConfirm, "新規注文(クイック注文)", Seq(s), () => ratePanel.locker.unlock(), oci.clickParam) {
      tool.raptor.sonder.fireOrder(tool, "新規注文(クイック注文)", ob, oci)
    }
  }

  /** 決済ボタンのクリック情報: ボタンの種類(売買別全決済 / 通貨ペア別全決済)と押した位置・大きさ・時刻 */
  private def closeClickInfo(side: Option[RSide], e: Event): OrderClickInfo = {
    val oci = newClickInfo()
    val btnType = if (side.isEmpty) OrderClickInfoForQuickOrder.BTN_TYPE_CP_ALL_CLOSE else OrderClickInfoForQuickOrder.BTN_TYPE_BS_ALL_CLOSE
    oci match {
      case q: OrderClickInfoForQuickOrder => q.btnType = btnType
      case c: OrderClickInfoForCustomQuickOrder => c.btnType = btnType
      case _ =>
    }
    oci.content = Some(this)
    oci.scrHashCode = Math.abs(hashCode)
    oci.cpCode = cp.code
    side.foreach(oci.clickParam.side = _)
    OrderWindowContent.fillClick(oci.clickParam, e, tool)
    oci
  }

  private def sendClose(side: Option[RSide], e: Event) {
    val ps = positions(side)
    if (ps.isEmpty) tool.toast(Toast.forError("決済するポジションがありません"))
    else {
      val title = side.map(s => s.text + "決済").getOrElse("全決済")
      val b = new NormalCloseOrderBuilder
      b.positions = ps.map(p => (p, p.exitPossibleQty.asLong))
      b.nari(tool)
      val oci = closeClickInfo(side, e)
      def send() { tool.raptor.sonder.fireCloseOrder(tool, s"決済注文(${title})", b, oci) }
      if (param.get("closeconfirm").contains("hide")) send()
      else DialogBox.showOkCancel(tool, s"${cp.text}の${side.map(_.text + "ポジション").getOrElse("全ポジション")}を成行で決済しますか？")(send _)
    }
  }

  override protected def onRate(rate: Rate) {
    if (rate.cp == cp) {
      ratePanel.setRate(rate)
      cpPanel.setRate(rate)
      posLabel.repaint()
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
    param += "lot" -> lotRow.valueOpt.getOrElse(0)
  }

  override def getSettingScreen(): assist.SettingScreen = {
    val s = super.getSettingScreen()
    s.addRow("oneclick", "ワンクリック時の確認画面", OrderForm.makeOneClickRadioWithWarn(OrderForm.oneclickWarnTextForRate, 'show, 'hide))
    s.addRow("closeconfirm", "決済の確認画面", assist.RowValue.radio(Seq("show" -> "表示する", "hide" -> "表示しない")))
    s.addRow("cpGroup", "通貨ペアのグループ連動", assist.RowValue.radio(Seq("off" -> "しない") ++ assist.SyncGroup.values.zipWithIndex.map { case (g, i) => g.code -> s"グループ${i + 1}" }))
    s
  }
  override protected def onParamApplied(paStatus: Int) {
    ratePanel.clickMode = if (param.get("oneclick").contains("hide")) RatePanel.CLICKMODE_SEND else RatePanel.CLICKMODE_CONFIRM
    if (isInitialized) onCPSyncRefresh()
  }
}

/**
 * クイック注文の画面。部品を縦に並べる。
 */
class QuickOrder(paramJson: String) extends QuickOrderBase {
  def kind = "quickorder"
  setParamAsJson(paramJson)

  private val closeRow = Layout.createHorizontal(6)
  closeRow.appendAll(closeSellBtn, closeBuyBtn, closeAllBtn)
  appendAll(cpPanel, ratePanel, lotRow, posLabel, closeRow)

  protected def onInit() {
    initParts()
    changeTitle("クイック注文")
  }
}
