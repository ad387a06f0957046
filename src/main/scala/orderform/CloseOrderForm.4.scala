package orderform

import _root_.util.Completer
import _root_.util.Log
import assist.ConfirmSection
import assist.GridSection
import contents.PosQModel
import desktop.Content
import raptor.CP
import raptor.OrderBuilder
import raptor.RSide
import raptor.Rate
import ui.Compo
import ui.DialogBox
import ui.Event
import ui.GridCol
import ui.ListenerHandler
import ui.PopupRoot
import ui.Style
import ui.StyleCompo

/**
 * 建玉を決済する注文フォーム
 */
class CloseOrderForm extends Compo with Validation with PopupRoot with Log {

  /**
   * 初期化時の処理
   */
  def onInit(posQ: PosQModel): Unit = {
    this.posQList = posQ

    // それぞれのFormにも渡す
    tabNARI.labelProfit.posQList = posQ
    tabNORM.rateInput.posQList = posQ
    tabJIKAN.rateInput.posQList = posQ
    tabOCO.rateInput1.posQList = posQ
    tabOCO.rateInput2.posQList = posQ
    tabSTR.labelProfit.posQList = posQ
    // Every tab is initialised and then hidden; changeTab shows the selected one later.
    inputPains.foreach { e =>
      e.onInit
      e.updateSelection
      e.applyParam
      e.status = FormState.ST_HIDDEN
    }

    posQ.onUpdate(anonfunOnInit1)

    updateTabBtn1()
  }

  /**
   * パラメータの適用
   */
  def applyParam(paStatus: Int): Unit = {
    param.get("seltab") foreach {
      case tabName: String =>
        val compo = tab.tabOpt(Symbol(tabName))
        // A saved tab is restored only if it is still orderable; otherwise the current tab stays
        // selected.
        compo foreach { e => if (e.isOrderable) changeTab(e.id) }
      case _ =>
    }
    Seq(tabNARI, tabNORM, tabJIKAN, tabOCO, tabSTR) foreach { e =>
      // Tabs already in ST_READY are skipped when applying saved parameters.
      if (e.status != FormState.ST_READY) e.applyParam
    }

    if (Content.PA_TEMPLATE == paStatus) {
      tool.appSetting.getOrderNoConfirmSetting match {
        case 1 =>
          // A missing key counts as false.
          val isCheck = param.getOrElse("noConfirmCheck", false).asInstanceOf[Boolean]
          orderBtnBar.noConfirmCheck.foreach { _.isCheck = isCheck }
          orderBtnBar.setNoConfirm(isCheck)
        case _ =>
          orderBtnBar.noConfirmCheck.foreach { _.isCheck = false }
          orderBtnBar.setNoConfirm(false)
      }
    }
  }

  def saveParam(): collection.mutable.HashMap[String, Any] = {
    // Symbol.toString yields a leading quote ('nari becomes "'nari"), so tail stores "nari", which
    // applyParam turns back into a Symbol.
    param += "seltab" -> tab.selectedTabId.toString.tail
    Seq(tabNARI, tabNORM, tabJIKAN, tabOCO, tabSTR) foreach { e =>
      // Tabs already in ST_READY are skipped when saving parameters.
      if (e.status != FormState.ST_READY) e.saveParam
    }
    tool.appSetting.getOrderNoConfirmSetting match {
      case 1 =>
        param += "noConfirmCheck" -> orderBtnBar.noConfirmCheck.map { _.isCheck }.getOrElse(false)
      case _ =>
        param += "noConfirmCheck" -> false
    }
  }

  /**
   * 選択されたタブを変更する
   */
  def changeTab(selTabId: Symbol): Unit = {
    if (tab.selectedTabId != selTabId) tab.selectedTabId = selTabId

    Option(selTabId) match {
      case Some(selTabId) =>
        inputPains.find(_.id == selTabId) foreach anonfunChangeTab2
      case None =>
        inputPains.find(_.isVisible) foreach { _.hide }
    }
  }

  def onTabShowed(f: => Unit): ListenerHandler = {
    on('onTabShowed, { e: Event =>
      f
      e.consume
    })
  }

  /**
   * 決済注文発注時のイベント
   */
  private def fireOrder(ob: OrderBuilder, tabId: Symbol, isWaitYakujyo: Boolean, con: Seq[ConfirmSection] = Seq.empty, oci: OrderClickInfo): Unit = {
    // Completes after the confirm dialog's send click, or at once when there are no confirm
    // sections, so both paths run the same send chain.
    val comp = new Completer[(OrderBuilder, OrderClickInfo)]()
    if (!con.isEmpty) {
      val fmt = tool.raptor.fmtForUI
      val g = new GridSection("決済ポジション")
      g.columns = {
        val cpColW = tool.appSetting.getCPTextType match {
          case 1 => 90
          case 2 => 100
          case 3 => 150
        }
        Seq(
          GridCol("通貨ペア", cpColW, Style.CENTER),
          GridCol("売買", 40, Style.CENTER),
          GridCol("約定価格", 60, Style.RIGHT),
          GridCol("残数", 75, Style.RIGHT),
          GridCol("決済数", 75, Style.RIGHT))
      }
      // One row per position; the last column is the quantity to be closed.
      g ++= posQList.iterator map {
        case (_p, _b) =>
          Seq(_p.symbolCode.text, _p.side.text, fmt(_p.execPrice), fmt.lot(_p.exitPossibleQty) + " Lot", fmt.lot(_b) + " Lot")
      }

      DialogBox.showOrderConfirmForClose(
        tool,
        g, con, "注文送信",
        { clickParam =>
          // oci may be null; when present it takes the click position, size and time from the
          // dialog button rather than the original click.
          Option(oci) foreach { _oci =>
            _oci.clickParam.mousePos = clickParam.mousePos
            _oci.clickParam.btnSize = clickParam.btnSize
            _oci.clickParam.clickTime = clickParam.clickTime
          }
          comp.complete((ob, oci))
        })
    } else {
      comp.complete((ob, oci))
    }

    comp.future.
      /**
       * 前処理
       */
      then {
        case (_ob, _oci) =>
          dev { _ob.order.param.toString }
          val tabText = tab.getTabTitle(tabId)
          val changeOrder = _ob.isChangeOrder
          val title =
            if (!changeOrder) s"決済注文(${tabText})"
            else s"決済注文変更(${tabText})"

          // isWaitYakujyo selects the variant that waits for execution.
          if (isWaitYakujyo) tool.raptor.sonder.fireCloseOrderAndWait(tool, title, _ob, _oci)
          else tool.raptor.sonder.fireCloseOrder(tool, title, _ob, _oci)
      }.
      /**
       * 決済注文成功時後処理
       */
      then { r =>
        fireEvent(new Event('onClosePositionExit, null))
        parent.revalidate()
        parent.repaint()

        // Both the success and error branches release the same two locks, so a failed or cancelled
        // order leaves the buttons usable.
        orderBtnBar.unlock
        tabSTR.ratePanel.locker.unlock
      }.
      /**
       * 注文失敗・キャンセル時後処理
       */
      error {
        case e =>
          orderBtnBar.unlock
          tabSTR.ratePanel.locker.unlock
      }
  }

  /**
   * 選択されている注文パレットを返す
   */
  def getSelectedPainOpt(): Option[OrderFormTab] = {
    inputPains.find(_.isVisible)
  }

  final def updateTabBtn1(): Unit = {
    // All five tab ids must exist, because get throws if one is absent.
    tab.tabOpt('nari).get.isOrderable = tabNARI.isOrderable
    tab.tabOpt('normal).get.isOrderable = tabNORM.isOrderable
    tab.tabOpt('jikan).get.isOrderable = tabJIKAN.isOrderable
    tab.tabOpt('oco).get.isOrderable = tabOCO.isOrderable
    tab.tabOpt('stream).get.isOrderable = tabSTR.isOrderable
  }

  def pause(): Unit = {
    tabSTR.ratePanel.pause
  }

  def dispose(): Unit = {
    tabSTR.ratePanel.dispose
  }

  /**
   * コンポーネントを縦一列に並べる
   */
  private def _putVertical(ch: Seq[Compo], x: Int, _y: Int) {
    var y = _y
    ch foreach { compo =>
      if (compo.isVisible) {
        compo.doMeasure
        compo.doLayout
        compo.offset(x, y)
        // Only visible components take space, and each one starts where the previous one ended.
        y += compo.client.h
      }
    }
  }

  trait OrderFormTab extends StyleCompo with FormState {

    def isOrderable = posQList.isAvailable

    /**
     * ポジションが更新されたときの通知を受けます
     */
    def updateSelection: Unit = {}

    /**
     * Rateを更新します。
     */
    def setRate(rate: Rate): Unit

    def kaikei: Unit = {}

    /**
     * オプション設定が変更された時に呼び出されます。
     */
    def onChangeOptionSettings: Unit = {}

    def doSend(wait: Boolean, clickParam: ClickParam): Unit

    /**
     * 前回終了時のパラメータを復帰します。
     */
    def applyParam: Unit

    /**
     * 終了時のパラメータを保存します。
     */
    def saveParam: Unit

    def createOrderClickInfo(): OrderClickInfoForCloseOrder = {
      val oci = new OrderClickInfoForCloseOrder()
      val content = tool.getContentOpt(this)
      oci.content = content
      oci.scrHashCode =
        content.map(anonfunCreateOrderClickInfo2).getOrElse(anonfunCreateOrderClickInfo1)
      oci
    }
  }

  trait SingleOrderTab extends OrderFormTab {

    /**
     * 建玉クオリティからCPとサイドの情報を取得したタイミングで呼び出されます。
     */
    def initOnSingle: Unit

    var cp: CP = _

    var orderSide: RSide = _

    /**
     * Single-order tabs also require posQList.isSingle.
     */
    override def isOrderable = posQList.isAvailable && posQList.isSingle

    override def updateSelection = {
      super.updateSelection
      if (posQList.isSingle) {
        val newCP = posQList.cp
        val newOrderSide = posQList.orderSide
        // initOnSingle runs only when the CP or side actually changes, not on every position
        // update.
        if (cp != newCP || orderSide != newOrderSide) {
          cp = newCP
          orderSide = newOrderSide
          initOnSingle
        }
      }
    }
  }
}
