/*
 * Defines the fixed choices used by charts as sealed values, each with a numeric code and a
 * display text. Candle types are ordered by their length in seconds. Each group offers getByCode
 * to turn a saved code back into its value.
 */
package raptor

/**
 * 足の種類。compare は足の長さで比べ、-1, 0, 1 のどれかを返す。
 * code 0 は画面で「チャートと同じ」に使うので、足には 1 から振る。
 */
sealed abstract class RCAshiType(val code: Int, val text: String, private val seconds: Int) extends RValue with Product with Serializable with Ordered[RCAshiType] {
  /**
   * Comparing seconds may return any sign; signum narrows it to -1, 0 or 1. TICK has 0 seconds, so
   * it sorts before every other type.
   */
  def compare(that: RCAshiType): Int = Integer.signum(seconds compare that.seconds)
}

/** n 分足 */
trait RCNMinAshi { def nmin: Int }

/** n 秒足 */
trait RCNSecAshi { def nsec: Int }

object RCAshiType {
  private val DAY_SEC = 24 * 60 * 60
  /**
   * The seconds passed to the parent are nmin * 60, so N60 and N240 compare as 3600 and 14400.
   */
  sealed abstract class NMin(code: Int, text: String, val nmin: Int) extends RCAshiType(code, text, nmin * 60) with RCNMinAshi

  case object TICK extends RCAshiType(1, "Tick", 0)
  case object N1 extends NMin(2, "1分足", 1)
  case object N5 extends NMin(3, "5分足", 5)
  case object N10 extends NMin(4, "10分足", 10)
  case object N15 extends NMin(5, "15分足", 15)
  case object N30 extends NMin(6, "30分足", 30)
  case object N60 extends NMin(7, "1時間足", 60)
  case object N120 extends NMin(8, "2時間足", 120)
  case object N240 extends NMin(9, "4時間足", 240)
  case object N480 extends NMin(10, "8時間足", 480)
  case object DAY extends RCAshiType(11, "日足", DAY_SEC)
  case object WEEK extends RCAshiType(12, "週足", 7 * DAY_SEC)
  /**
   * For ordering, MONTH uses a fixed 31 days, which places it after WEEK.
   */
  case object MONTH extends RCAshiType(13, "月足", 31 * DAY_SEC)

  /** 短い順 (DAY などの初期化が DAY_SEC のためにこの object を先に初期化することがあるので lazy) */
  lazy val values: Seq[RCAshiType] = Seq(TICK, N1, N5, N10, N15, N30, N60, N120, N240, N480, DAY, WEEK, MONTH)
  /**
   * Returns null for any code not in values, such as 0.
   */
  def getByCode(code: Int): RCAshiType = values.find(_.code == code).orNull
}

/** チャートの元データ(定数はまだどの呼び出し元も使っていない) */
sealed abstract class RCDataSrc(val code: Int, val text: String) extends RValue with Product with Serializable

/** チャートの形(定数はまだどの呼び出し元も使っていない) */
sealed abstract class RCChartForm(val code: Int, val text: String) extends RValue with Product with Serializable

/** トレンドラインを表示するチャート */
sealed abstract class RTrendLineChartDisplayPolicy(val code: Int, val text: String) extends RValue with Product with Serializable
object RTrendLineChartDisplayPolicy {
  case object ALL extends RTrendLineChartDisplayPolicy(1, "すべてのチャート")
  case object TAB_ONLY extends RTrendLineChartDisplayPolicy(2, "同じタブのチャートのみ")
  case object CHART_ONLY extends RTrendLineChartDisplayPolicy(3, "描いたチャートのみ")
  /**
   * Kept private, so codes are read only through getByCode.
   */
  private val values: Seq[RTrendLineChartDisplayPolicy] = Seq(ALL, TAB_ONLY, CHART_ONLY)
  /**
   * Returns null for an unknown code.
   */
  def getByCode(code: Int): RTrendLineChartDisplayPolicy = values.find(_.code == code).orNull
}

/** トレンドラインを表示する足 */
sealed abstract class RTrendLineAshiDisplayPolicy(val code: Int, val text: String) extends RValue with Product with Serializable
object RTrendLineAshiDisplayPolicy {
  case object ALL extends RTrendLineAshiDisplayPolicy(1, "すべての足")
  case object CURREN_ONLY extends RTrendLineAshiDisplayPolicy(2, "描いた足のみ")
  case object CURRENT_AND_UNDER extends RTrendLineAshiDisplayPolicy(3, "描いた足以下")
  private val values: Seq[RTrendLineAshiDisplayPolicy] = Seq(ALL, CURREN_ONLY, CURRENT_AND_UNDER)
  def getByCode(code: Int): RTrendLineAshiDisplayPolicy = values.find(_.code == code).orNull
}

/** 四角形ラインの pips・足数の表示位置 */
sealed abstract class RPipsAndAshiCountDisplay(val code: Int, val text: String) extends RValue with Product with Serializable
object RPipsAndAshiCountDisplay {
  case object TOP_OR_BOTTOM extends RPipsAndAshiCountDisplay(1, "上下")
  case object END extends RPipsAndAshiCountDisplay(2, "終点")
  case object CENTER extends RPipsAndAshiCountDisplay(3, "中央")
  case object NOTHING extends RPipsAndAshiCountDisplay(4, "表示しない")
  private val values: Seq[RPipsAndAshiCountDisplay] = Seq(TOP_OR_BOTTOM, END, CENTER, NOTHING)
  /**
   * parse goes through this method. A numeric string with an unknown code gives null, and a
   * non-numeric string throws NumberFormatException from toInt.
   */
  def getByCode(code: Int): RPipsAndAshiCountDisplay = values.find(_.code == code).orNull
  /** code の文字列から */
  def parse(s: String): RPipsAndAshiCountDisplay = getByCode(s.toInt)
}

/** 四角形ラインの背景色 */
sealed abstract class RBgColorDisplay(val code: Int, val text: String) extends RValue with Product with Serializable
object RBgColorDisplay {
  case object ENABLE extends RBgColorDisplay(1, "塗りつぶす")
  /**
   * DISABLE has code 0, unlike the other groups, whose codes start at 1.
   */
  case object DISABLE extends RBgColorDisplay(0, "塗りつぶさない")
  /**
   * Public, unlike the lists of the other groups.
   */
  val values: Seq[RBgColorDisplay] = Seq(ENABLE, DISABLE)
  def getByCode(code: Int): RBgColorDisplay = values.find(_.code == code).orNull
}
