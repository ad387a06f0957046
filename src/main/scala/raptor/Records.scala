/*
 * Plain value holders for trading data read from the server: positions, account margins, the
 * re-evaluated account, pending orders and their close-order bundles, notices, news and mail
 * settings. The stores in Stores.scala build these objects from server maps and pass them to
 * listeners. KaikeiResult keeps totals and their lock parts, and derives each non-lock figure by
 * subtracting the lock part from the total. TrustedDeviceValidityDays is a closed set of three
 * choices, and each choice's code is its day count.
 */
package raptor

/**
 * 保有ポジション。exitPossibleQty は決済できる数量(内部の整数)、orderedQty はそのうち決済注文中の数量。
 * swap は未実現スワップ(円)。
 */
class Position(val positionId: String, val cp: CP, val side: RSide, val execPrice: RDecimal, val exitPossibleQty: RInt,
               val execDateTime: RDateTime, val swap: Long, val orderedQty: RInt) {
  /** 通貨ペア(cp と同じ) */
  def symbolCode: CP = cp
}

/** 口座の証拠金(サーバーの値) */
class Account(_receivedMargin: RInt, _orderRequiredMargin: RInt, _onOrderRequirdMargin: RInt,
              /** 現金(預託金) */
              val cashAmount: RInt,
              /** 出金予定額(受付中の出金依頼の合計) */
              val paymentScheduledAmount: RInt) {
  /** 受入証拠金 */
  def receivedMargin(): RInt = _receivedMargin
  /** 必要証拠金 */
  def orderRequiredMargin(): RInt = _orderRequiredMargin
  /** 発注中の注文に要る証拠金 */
  def onOrderRequirdMargin(): RInt = _onOrderRequirdMargin
}

/** ペアと売買ごとのポジションの集計。qty は内部の整数、avgPrice は平均約定価格 */
class PositionSummary(val cp: CP, val side: RSide, val qty: Long, val avgPrice: RDecimal, val profitLoss: Long, val swap: Long)

/** ポジションひとつの評価。closePrice は決済に使う今のレート、totalProfitLoss は評価損益とスワップの和 */
class PosProfit(val profitLoss: Long, val swap: Long, val pips: RDecimal, val closePrice: RDecimal) {
  /**
   * This is the evaluation P/L plus the unrealised swap. For example, a profitLoss of -1200 and a
   * swap of 300 give -900.
   */
  def totalProfitLoss: Long = profitLoss + swap
}

/**
 * 会計計算(レートで評価し直した口座)の結果。金額は円。Lock は両方の売買を持っている(両建の)ペアのポジション。
 * sitionSummary と dditionalPosProfit は呼び出し側(TradeAccountInfo, LabelProfitForNari)の読む名前。
 */
class KaikeiResult(_receivedMargin: RInt, _orderRequiredMargin: RInt, _onOrderRequirdMargin: RInt,
                   val positionProfitLoss: Long, val positionProfitLossLock: Long,
                   val openSwapProfitLoss: Long, val openSwapProfitLossLock: Long,
                   /** 証拠金維持率(%)。ポジションが無ければ 0 */
                   val marginMaintenanceRatio: Long,
                   /** 発注可能額 */
                   val orderCapacity: Long,
                   /** 出金可能額 */
                   val paymentPossibleAmount: Long,
                   /** 出金予定額 */
                   val paymentScheduledAmount: Long,
                   /** アラート基準額 */
                   val alarmBaseAmount: Long,
                   /** ロスカット基準額 */
                   val lossCutBaseAmount: Long,
                   /** 実効レバレッジ(ポジションの円換算額 / 有効証拠金) */
                   val nowLeverage: RDecimal,
                   /** ペアと売買ごとの集計 */
                   val sitionSummary: Seq[PositionSummary],
                   /** ポジションID ごとの評価 */
                   val dditionalPosProfit: Map[String, PosProfit]) {
  /** 有効証拠金 */
  def receivedMargin(): RInt = _receivedMargin
  def orderRequiredMargin(): RInt = _orderRequiredMargin
  def onOrderRequirdMargin(): RInt = _onOrderRequirdMargin
  /**
   * This is the P/L from pairs held on one side only: the total minus the lock part. For example,
   * a total of 5000 with a lock part of 2000 gives 3000.
   */
  def positionProfitLossNoLock: Long = positionProfitLoss - positionProfitLossLock
  /**
   * This is the same subtraction as for P/L, applied to the open swap.
   */
  def openSwapProfitLossNoLock: Long = openSwapProfitLoss - openSwapProfitLossLock
  /** 評価損益(スワップ込み) */
  def profitLoss: Long = positionProfitLoss + openSwapProfitLoss
  /**
   * Like profitLoss, the lock total includes swap.
   */
  def profitLossLock: Long = positionProfitLossLock + openSwapProfitLossLock
  /**
   * This equals positionProfitLossNoLock plus openSwapProfitLossNoLock.
   */
  def profitLossNoLock: Long = profitLoss - profitLossLock
}

/** 新規注文 */
class OpenOrderDto(val orderType: ROrderType, val side: RSide, val price: RDecimal, val triggerPrice: RDecimal)

/** 決済注文(OCO の片方) */
class CloseOrderOcoDto(val orderId: String, val orderType: ROrderType, val price: RDecimal, val triggerPrice: RDecimal)

/** 一組で出された決済注文(1 件か OCO の 2 件) */
class OrderBundle(val orders: Seq[CloseOrderOcoDto]) {
  /**
   * As built by OrderDB.update, this is 1 for a single close order and 2 for an OCO pair.
   */
  def count: Int = orders.size
  /**
   * OrderDB.update puts the SASI order first, so for an OCO pair this is the SASI side. head
   * throws on an empty list, but OrderDB always builds non-empty bundles.
   */
  def o1: CloseOrderOcoDto = orders.head
}

/**
 * 注文中の注文。qty は内部の整数、positionId は決済するポジション(新規注文は "")、ocoOrderId は OCO の相手("" なら無し)。
 * expireDateTime は期限(無期限は null)。
 */
class Order(val orderId: String, val cp: CP, val side: RSide, val orderType: ROrderType, val price: RDecimal, val qty: Int,
            val positionId: String, val ocoOrderId: String, val triggerPrice: RDecimal, val orderDateTime: RDateTime,
            val expireType: ROrderExpireType, val expireDateTime: RDateTime, val repeatEndDate: String = "") {
  /**
   * An order closes a position exactly when it carries a positionId. OrderDB stores new orders
   * with an empty positionId.
   */
  def isClose: Boolean = positionId.nonEmpty
  /** リピート時間指定成行注文か(終了日がある) */
  def isRepeat: Boolean = repeatEndDate.nonEmpty
}

/** お知らせ */
class NoticeDto(val noticeId: String, val time: RDateTime, val title: String, val isRead: Boolean)

/** お知らせの本文 */
class NoticeDetailDto(val noticeId: String, val time: RDateTime, val title: String, val body: String)

/** ニュースの見出し */
class HeadLineDto(val newsId: String, val time: RDateTime, val title: String, val detailExists: Boolean) {
  /**
   * The time is formatted with toMDHM, followed by a space and the title.
   */
  def formattedText: String = s"${time.toMDHM} $title"
}

/** ニュースの本文 */
class NewsDetailDto(val newsId: String, val time: RDateTime, val title: String, val body: String) {
  /**
   * The time in toYMDHMS form, the title, a blank line, and then the body.
   */
  def formattedText: String = s"${time.toYMDHMS()}\n$title\n\n$body"
}

/** メール配信設定 */
case class RaptorDataMailSettingDto(
  mailAddress: String,
  mobileMailAddress: String,
  orderWebFlg: String,
  orderMobileFlg: String,
  executeDeliveryWebFlg: String,
  executeDeliveryMobileFlg: String,
  executeDeliveryRangeWebFlg: String,
  executeDeliveryRangeMobileFlg: String,
  cancelOrderWebFlg: String,
  cancelOrderMobileFlg: String,
  depositWebFlg: String,
  depositMobileFlg: String,
  mailadressWebFlg: String,
  mailadressMobileFlg: String,
  passwordWebFlg: String,
  passwordMobileFlg: String,
  alarmDeliveryWebFlg: String,
  alarmDeliveryMobileFlg: String,
  lossCutDeliveryWebFlg: String,
  lossCutDeliveryMobileFlg: String,
  marginCheckConflictWebFlg: String,
  marginCheckConflictMobileFlg: String,
  marginCallDeliveryWebFlg: String,
  marginCallDeliveryMobileFlg: String,
  revocationDeliveryWebFlg: String,
  revocationDeliveryMobileFlg: String,
  executeInstSettleWebFlg: String,
  executeInstSettleMobileFlg: String,
  autoSettlementSettingWebFlg: String,
  autoSettlementSettingMobileFlg: String,
  autoSettlementWebFlg: String,
  autoSettlementMobileFlg: String,
  swapTransferWebFlg: String,
  swapTransferMobileFlg: String,
  loginWebFlg: String,
  loginMobileFlg: String)

/** 信頼済み端末の有効日数。code は日数で、updateTrustedDevice にそのまま送る */
sealed abstract class TrustedDeviceValidityDays(val code: Int, val text: String) extends RValue with Product with Serializable
object TrustedDeviceValidityDays {
  case object DAYS_30 extends TrustedDeviceValidityDays(30, "30日")
  case object DAYS_60 extends TrustedDeviceValidityDays(60, "60日")
  case object DAYS_90 extends TrustedDeviceValidityDays(90, "90日")
  /**
   * The choices in display order, shortest first.
   */
  val values: Seq[TrustedDeviceValidityDays] = Seq(DAYS_30, DAYS_60, DAYS_90)
}
