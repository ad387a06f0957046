package orderform

import raptor.CP
import raptor.RSide
import raptor.Rate
import ui.Compo
import ui.PopupRoot
import ui.StyleCompo
import util.Log

class CloseOrderForm() extends Compo with Validation with PopupRoot with Log {

  /**
   * Nested trait, so each tab type is path-dependent and belongs to one CloseOrderForm instance.
   */
  trait OrderFormTab extends StyleCompo with FormState {
    def isOrderable: Boolean
    def updateSelection: Unit

    def setRate(rate: Rate): Unit
    def kaikei: Unit
    def onChangeOptionSettings: Unit

    def doSend(isSend: Boolean, clickParam: ClickParam): Unit
    def applyParam: Unit

    def saveParam: Unit
    def createOrderClickInfo(): OrderClickInfoForCloseOrder
  }

  trait SingleOrderTab extends OrderFormTab {
    def initOnSingle: Unit
    /**
     * Abstract vars: implementers must provide both a getter and a setter, typically as plain
     * vars.
     */
    var cp: CP
    var orderSide: RSide

    override def isOrderable: Boolean
    override def updateSelection: Unit
  }

}
