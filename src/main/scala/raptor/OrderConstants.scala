/*
 * Fixed code tables for order type, side, straddle, expiry, close order and close option, each a
 * sealed set of case objects that carries a server code and a Japanese display text through
 * RValue. Where a getByCode exists, it scans a private list and returns null for an unknown code,
 * so callers must check the result for null before use. RCloseSeq and RCloseOption offer no lookup
 * by code.
 */
package raptor

/**
 * 注文の種類。T は時間指定、TRI はトリガー注文。
 * BACSASI は反対側の価格で判定する逆指値(買は BID、売は ASK が指定レートに達したら成行を出す)。
 */
sealed abstract class ROrderType(val code: Int, val text: String) extends RValue with Product with Serializable
object ROrderType {
  case object NARI extends ROrderType(1, "成行")
  case object SASI extends ROrderType(2, "指値")
  case object CSASI extends ROrderType(3, "逆指値")
  case object TRAIL extends ROrderType(4, "トレール")
  case object TNARI extends ROrderType(5, "時間指定成行")
  case object TSASI extends ROrderType(6, "時間指定指値")
  case object TCSASI extends ROrderType(7, "時間指定逆指値")
  case object TRISASI extends ROrderType(8, "トリガー指値")
  case object TRICSASI extends ROrderType(9, "トリガー逆指値")
  case object TRITRAIL extends ROrderType(10, "トリガートレール")
  case object BACSASI extends ROrderType(11, "BIDASK逆指値")
  case object CPTRIGGER extends ROrderType(12, "通貨ペアトリガー")

  /**
   * Every order type must also be listed here, or getByCode returns null for its code.
   */
  private val values: Seq[ROrderType] = Seq(NARI, SASI, CSASI, TRAIL, TNARI, TSASI, TCSASI, TRISASI, TRICSASI, TRITRAIL, BACSASI, CPTRIGGER)
  /**
   * This is a linear search over the list: getByCode(11) gives BACSASI and getByCode(0) gives
   * null.
   */
  def getByCode(code: Int): ROrderType = values.find(_.code == code).orNull

  /** 売買を考えた表示名。BACSASI は判定に使う価格を示す。null は "" */
  def getOrderTypeText2(t: ROrderType, side: RSide): String = (t, side) match {
    // The null case is matched first so that t.text below is not read through a null reference.
    case (null, _) => ""
    case (BACSASI, RSide.BUY) => "BID判定逆指値"
    case (BACSASI, RSide.SELL) => "ASK判定逆指値"
    // Everything else lands here, including BACSASI with a null side, which shows the plain
    // "BIDASK逆指値".
    case _ => t.text
  }
}

/** 売買 */
sealed abstract class RSide(val code: Int, val text: String) extends RValue with Product with Serializable
object RSide {
  case object SELL extends RSide(1, "売")
  case object BUY extends RSide(2, "買")
  private val values: Seq[RSide] = Seq(SELL, BUY)
  def getByCode(code: Int): RSide = values.find(_.code == code).orNull
  /**
   * Any value other than BUY, null included, maps to BUY.
   */
  def opposite(side: RSide): RSide = if (side == BUY) SELL else BUY
}

/** 両建 */
sealed abstract class RStraddle(val code: Int, val text: String) extends RValue with Product with Serializable
object RStraddle {
  case object NASI extends RStraddle(0, "なし")
  case object ARI extends RStraddle(1, "あり")
  private val values: Seq[RStraddle] = Seq(NASI, ARI)
  def getByCode(code: Int): RStraddle = values.find(_.code == code).orNull
}

/** 注文の有効期限。画面のボタン id はオブジェクト名(GTC など)を使う */
sealed abstract class ROrderExpireType(val code: Int, val text: String) extends RValue with Product with Serializable
object ROrderExpireType {
  case object GTC extends ROrderExpireType(1, "無期限")
  case object DAY extends ROrderExpireType(2, "当日")
  case object GTDD extends ROrderExpireType(3, "日付指定")
  case object GTD extends ROrderExpireType(4, "日時指定")
  private val values: Seq[ROrderExpireType] = Seq(GTC, DAY, GTDD, GTD)
  def getByCode(code: Int): ROrderExpireType = values.find(_.code == code).orNull
}

/** 反対売買時の決済順序 */
sealed abstract class RCloseSeq(val code: Int, val text: String) extends RValue with Product with Serializable
object RCloseSeq {
  case object FIFO extends RCloseSeq(1, "古い順")
  case object LIFO extends RCloseSeq(2, "新しい順")
  case object DECREASEPL extends RCloseSeq(3, "評価損益の高い順")
  case object INCREASEPL extends RCloseSeq(4, "評価損益の低い順")
  case object DECREASEPIPPL extends RCloseSeq(5, "pips損益の高い順")
  case object INCREASEPIPPL extends RCloseSeq(6, "pips損益の低い順")
}

/** 反対売買時の決済順序の追加オプション。ATOMAWASI はロック中のポジションを後回しにする */
sealed abstract class RCloseOption(val code: Int, val text: String) extends RValue with Product with Serializable
object RCloseOption {
  case object NOTHING extends RCloseOption(0, "なし")
  case object ATOMAWASI extends RCloseOption(1, "ロック中のポジションを後回し")
}
