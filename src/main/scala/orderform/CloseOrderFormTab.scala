/*
 * Base trait for settlement-order tabs that keeps a stack of registered listener handlers and
 * removes them all in closeHandler. Subclasses supply display resets on pair change,
 * recalculation, rate updates, and saving and applying settings as string-keyed maps.
 */
package orderform

import scala.collection.immutable
import scala.collection.mutable
import ui.Compo
import ui.ListenerHandler
import ui.StyleCompo
import raptor.Rate

/**
 * 決済注文タブ
 */
trait CloseOrderFormTab extends Compo with StyleCompo with FormState {
  padding(0, 7, 0, 0)
  protected val handlerStack = mutable.Stack.empty[ListenerHandler]
  protected def closeHandler() {
    // 登録済みのリスナを明示的に解除する
    while (!handlerStack.isEmpty) {
      // Popping empties the stack while removing, so a second call finds nothing and removes
      // nothing.
      handlerStack.pop().remove()
    }
  }

  // abstract method
  //======================================
  /**
   * 通貨ペアの変更に関連する表示を更新するために呼ばれる抽象メソッド
   */
  def resetInputByCPChange()

  /**
   * 値を再計算するために呼ばれる抽象メソッド。
   */
  def computeNow()

  /**
   * 新しいレートを通知するための抽象メソッド。
   */
  def setRate(rate: Rate)

  /**
   * 保存されている設定を適用するために呼ばれる抽象メソッド。
   */
  def applyParam(p: immutable.Map[String, Any])

  /**
   * 現在の設定内容を保存するために呼ばれる抽象メソッド。
   */
  def getSaveParam(): immutable.Map[String, Any]
}
