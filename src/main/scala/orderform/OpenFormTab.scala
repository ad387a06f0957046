/*
 * Base trait for new-order tabs that tracks a visibility status (ready, visible, hidden) and keeps
 * a stack of listener handlers for later removal. It also builds the click-info record for an
 * order click. show runs onInitTab only from the ready state and onResumeTab on every call.
 * Subclasses supply rate, account, accounting and sending behaviour, plus the pair, side, lot,
 * price and order type of the tab.
 */
package orderform

import contents._
import raptor._
import scala.collection.mutable.Stack
import ui._
import FormState._

/**
 * 新規注文画面タブを提供する
 */
trait OpenFormTab extends Compo with StyleCompo {
  var status = ST_READY
  override def isVisible = (status == ST_VISIBLE)

  protected val handlerStack = Stack.empty[ListenerHandler]
  protected def closeHandler() {
    // 登録済みのリスナを明示的に解除する
    while (!handlerStack.isEmpty) {
      handlerStack.pop().remove()
    }
  }

  // abstract method
  def setRate(rate: Rate)
  def setAccount(account: Account)
  def setKaikei(kaikei: KaikeiResult)
  def doSend(needConfirm: Boolean, clickParam: ClickParam)

  // dependable setting
  def onInitTab()
  def onResumeTab() {}
  final def show() {
    // hide never returns status to ST_READY, so onInitTab runs only on the first show, and later
    // shows from hidden call only onResumeTab.
    if (status == ST_READY) onInitTab()
    onResumeTab()
    status = ST_VISIBLE
  }
  final def hide() {
    // Calling hide before any show leaves status at ST_READY, so the next show still initialises.
    if (status == ST_VISIBLE) status = ST_HIDDEN
  }
  def onChangeOptionSettings() {}
  
  // abstract method
  def saveParam()
  def applyLaunchOptionByRate(model: OpenModel)
  def initForTemplate()
  def resetInputByCPChange(newCP: CP)

  // dependent method
  /**
   * 選択中の通貨ペア取得。
   * @return 通貨ペア
   */
  def tabCP: CP

  /**
   * 選択中の売買区分取得。
   * @return 売買区分
   */
  def tabSide: RSide

  /**
   * 現在選択中のタブに対応する注文ロットを返す
   * @return 注文ロット
   */
  def tabLot: Option[Int] = Option(0)

  /**
   * 現在選択中のタブに対応する注文価格を返す
   * @return 注文価格
   */
  def tabRate: Option[RDecimal] = Option(new RDecimal(0, 0))

  /**
   * 現在選択中のタブに対応する注文タイプを返す
   * @return 注文タイプ
   */
  def tabOType: ROrderType = null

  protected def createOrderClickInfo(isRepeatTimeOrder: Boolean): OrderClickInfoForOpenOrder = {
    // Repeat-time orders get their own record type, but both kinds are returned as
    // OrderClickInfoForOpenOrder.
    val oci = if (isRepeatTimeOrder) {
      new OrderClickInfoForRepeatTimeOrder()
    } else {
      new OrderClickInfoForOpenOrder()
    }
    val content = tool.getContentOpt(this)
    oci.content = content
    // Math.abs keeps the hash non-negative except for Int.MinValue, whose absolute value stays
    // negative; with no content the code is 0.
    oci.scrHashCode = content.map{ c => Math.abs(c.hashCode) }.getOrElse(0)
    oci
  }
}
