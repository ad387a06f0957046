package raptor

/**
 * 通貨ペア(マスタ)。
 * レートは小数点以下 decimalEffectiveDigit 桁で、その最小単位 1 つが pips の 10^-pipsFlen にあたる
 * (USD/JPY: 3 桁、pipsFlen 1 で 0.001 円 = 0.1 pips)。
 */
class CP(
    val code: Int,
    /** 表記(USD/JPY) */
    val text: String,
    /** 2 行に分けるときの前後(米ドル, 円) */
    val texts: (String, String),
    val isMultiLineText: Boolean,
    /** ISO 表記の通貨ペア名 */
    val currencyPairText: String,
    /** 表示順 */
    val seqnum: Int,
    _decimalEffectiveDigit: Int,
    val pipsFlen: Int,
    /** 1 Lot の通貨量 */
    val lotAmount: BigDecimal,
    /** 国旗の画像 id (左, 右) */
    val nationalFlag: (Symbol, Symbol),
    val newOrderMinimumLimit: RInt,
    val orderMaxLot: RInt,
    /** 円換算に使う通貨ペアのコード。円が決済通貨なら null */
    val yenEvaluationSymbolCode: RInt,
    _buyMargin: BigDecimal,
    val largeDiscernment: RLargeDiscernment) {

  def decimalEffectiveDigit(): Int = _decimalEffectiveDigit
  /** 1 Lot の買いに要る証拠金 */
  def buyMargin(): BigDecimal = _buyMargin

  override def toString: String = s"CP($code $text)"
}

/** 通貨ペアのレート。open / high / low は営業日(日本時間 7:00 から)の BID の始値・高値・安値 */
class Rate(val cp: CP, val bid: RDecimal, val ask: RDecimal, val seq: Long, val time: RDateTime,
           val open: RDecimal, val high: RDecimal, val low: RDecimal) {
  /** 始値からの変化(BID) */
  lazy val change: RDecimal = new RDecimal(bid.value - open.float(bid.flen).value, bid.flen)
  /** スプレッドを pips で(0.3) */
  lazy val spText: String = new RDecimal(ask.value - bid.value, cp.pipsFlen).toString
}

/**
 * ローソク足 1 本。値のない項目(転換点の足など)は null で、その f 値は NaN。
 */
class RCPrice4(_logTime: RDateTime, val open: RDecimal, val high: RDecimal, val low: RDecimal, val close: RDecimal, val seqNum: Long) {
  def logTime(): RDateTime = _logTime
  val fopen: Double = toD(open)
  val fhigh: Double = toD(high)
  val flow: Double = toD(low)
  val fclose: Double = toD(close)
  private def toD(d: RDecimal) = if (d == null) Double.NaN else d.toDouble
  override def toString: String = s"RCPrice4(${_logTime} $open $high $low $close)"
}
