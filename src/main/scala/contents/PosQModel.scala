/*
 * Holds the positions chosen for closing, each paired with its close quantity as an internal
 * integer. update replaces the list and notifies the listeners registered through onUpdate. The
 * other members compute totals, the pair, the sides and the weighted average price from that list
 * on each call.
 */
package contents

import raptor.{CP, RSide}
import ui.{Event, EventDispatcher, ListenerHandler}

/**
 * 決済するポジションと、それぞれの決済数量(内部の整数)。決済注文のフォームが読む。
 */
class PosQModel {
  private var list: Seq[(raptor.Position, Long)] = Nil
  private val events = new EventDispatcher

  /** 決済するポジションを入れ替え、onUpdate を呼ぶ */
  def update(positions: Seq[(raptor.Position, Long)]) {
    list = positions
    events.dispatch(new Event('onUpdate, null, this))
  }
  def onUpdate(f: () => Unit): ListenerHandler = events.on('onUpdate) { _ => f() }

  def iterator: Iterator[(raptor.Position, Long)] = list.iterator
  def size: Int = list.size
  def isAvailable: Boolean = list.nonEmpty && sumLot > 0
  def sumLot: Long = list.map(_._2).sum
  def cpSet: Set[CP] = list.map(_._1.cp).toSet
  /** 通貨ペアも売買も一つか */
  def isSingle: Boolean = list.nonEmpty && cpSet.size == 1 && list.map(_._1.side).toSet.size == 1
  /**
   * cp, posSide and orderSide read only the first entry and are null when the list is empty. Check
   * isSingle when mixed pairs or sides matter.
   */
  def cp: CP = list.headOption.map(_._1.cp).orNull
  /** ポジションの売買 */
  def posSide: RSide = list.headOption.map(_._1.side).orNull
  /** 決済注文の売買(ポジションの反対) */
  def orderSide: RSide = Option(posSide).map(RSide.opposite).orNull
  /** 決済数量で重みを付けた平均約定価格。ポジションが無ければ None */
  def avrExecPrice: Option[BigDecimal] =
    if (!isAvailable) None
    else Some(list.map { case (p, q) => p.execPrice.toBigDecimal * q }.sum / sumLot)
}
