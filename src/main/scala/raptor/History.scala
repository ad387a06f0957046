/*
 * Wraps the server's pull calls for history, cash, swap, profit and calendar data. Every method
 * goes through rows, which calls the named service with its parameters, unwraps the response body
 * and passes on only its rows entry. Callers chain then on the returned MFuture to get the row
 * list. Date ranges are sent as from and to in the Raptor date format.
 */
package raptor

import util.MFuture

/**
 * 履歴と照会(Pull)。then には行の並び Seq[Map[String, String]](新しい順)が届く。項目は /tmp/raptor_api.md と
 * 代役サーバーのとおりで、日付は yyyyMMdd、日時は yyyyMMddHHmmss、レートと数量(Lot)は小数の文字列、金額は円の整数。
 */
class History(raptor: Raptor) {
  private def rows(name: String, param: Map[String, Any] = Map()): MFuture =
    // The body is cast to a map and the rows value is taken out inside then. A reply without a
    // rows entry makes this lookup throw there.
    raptor.body(raptor.call(name, param)).then { res => res.asInstanceOf[Map[String, Any]]("rows") }
  private def range(from: RDate, to: RDate) = Map("from" -> from.toRaptorFormat(), "to" -> to.toRaptorFormat())

  /** 注文履歴 */
  def orders(from: RDate, to: RDate): MFuture = rows("historyService/getOrderHistory", range(from, to))
  /** 注文の受付・変更・取消・約定の履歴 */
  def orderUpdates(from: RDate, to: RDate): MFuture = rows("historyService/getOrderUpdateHistory", range(from, to))
  /** 約定履歴 */
  def executions(from: RDate, to: RDate): MFuture = rows("historyService/getExecutionHistory", range(from, to))
  /** 入出金。filter は Config の cashFlowTypeFilter のコード("ALL" か種別コード) */
  def cashFlows(from: RDate, to: RDate, filter: String): MFuture =
    // filter is sent alongside from and to.
    rows("cashFlowService/getCashFlows", range(from, to) + ("filter" -> filter))
  /** クイック入金 */
  def deposit(amount: Long): MFuture = rows("cashFlowService/deposit", Map("amount" -> amount.toString))
  /** 出金依頼(realtime ならすぐ出金) */
  def withdraw(amount: Long, realtime: Boolean): MFuture =
    // realtime is sent as realtimeFlg, "1" or "0".
    rows("cashFlowService/withdraw", Map("amount" -> amount.toString, "realtimeFlg" -> (if (realtime) "1" else "0")))
  /** 出金依頼の取消 */
  def cancelCashFlow(cashFlowId: String): MFuture = rows("cashFlowService/cancel", Map("cashFlowId" -> cashFlowId))
  /** ペアごと日ごとのスワップ */
  def swaps(from: RDate, to: RDate): MFuture = rows("swapService/getSwaps", range(from, to))
  /** 取引条件 */
  def tradingConditions(): MFuture = rows("masterService/getTradingConditions")
  /** ログイン履歴 */
  def loginHistory(from: RDate, to: RDate): MFuture = rows("historyService/getLoginHistory", range(from, to))
  /** 経済指標 */
  def economicCalendar(from: RDate, to: RDate): MFuture = rows("economicCalendarService/getEvents", range(from, to))
  /** 期間損益(1 行) */
  def profitPeriod(from: RDate, to: RDate): MFuture = rows("profitService/getPeriod", range(from, to))
  /** 月間損益(月ごと) */
  def profitMonthly(year: Int): MFuture = rows("profitService/getMonthly", Map("year" -> year.toString))
  /** 取引カレンダー */
  def tradeCalendar(month: RMonth): MFuture = rows("calendarService/getTradeCalendar", Map("month" -> month.toRaptorFormat))
}
