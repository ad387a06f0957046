/*
 * Lists the technical indicators the chart offers, each with a numeric code, a display name, its
 * default settings rows and a factory for its calculator. createInfo fills a new TechnicalInfo
 * from the kind's params(), and createCalculator later reads the edited values back from that same
 * info by row id, so each id that createCalculator asks for must also appear in params(). The
 * companion's helpers set the defaults: line colours cycle through a palette of eight, and kinds
 * that take their own bar type begin with an "ashi" row. getByCode finds a kind from a saved code.
 */
package chart.technical

import java.awt.Color

import raptor.RDecimal
import ui.UITool

/**
 * テクニカルの種類。計算の渡し方は 3 通り:
 *  isCalculatePerTerm     … 期間(ライン)ごとの足 subData(i) で calculatePerTerm
 *  isCalculatePerTechnical … テクニカル 1 つに 1 本の足 subData で calculate(data, cp, subData, …)
 *  どちらでもない           … チャートの足 data で calculate(data, cp)
 * 足の種類は TechParam の ashiTypeCode(0 はチャートと同じ)で持ち、ashiTypeParamIndex がその行。
 */
abstract class TechnicalKind(val code: Int, val text: String) {
  def isTrend: Boolean
  def isCalculatePerTerm: Boolean = false
  def isCalculatePerTechnical: Boolean = false

  protected def params(): Seq[TechParam]
  def createCalculator(info: TechnicalInfo): TechCalculator

  /**
   * params() is called anew for each info, so each TechnicalInfo gets its own row list rather than
   * one shared with other infos of the same kind.
   */
  def createInfo(tool: UITool): TechnicalInfo = {
    val info = new TechnicalInfo
    info.kind = this
    info.params ++= params()
    // indexWhere gives -1 for kinds with no "ashi" row, such as GMMA, ICHIMOKU, SMA and HEIKIN.
    // Every kind that uses ashi() puts it first, so there the index is 0.
    info.ashiTypeParamIndex = info.params.indexWhere(_.id == TechnicalKind.ASHI)
    info
  }

  override def toString: String = s"TechnicalKind($code $text)"
}

object TechnicalKind {
  import TechParam._

  /**
   * The id written by ashi() and searched for by createInfo; both must use this same value.
   */
  private val ASHI = "ashi"
  private val colors = Seq(new Color(0xE6, 0x3C, 0x3C), new Color(0x3C, 0x78, 0xE6), new Color(0x2E, 0xA0, 0x4B),
    new Color(0xE6, 0x96, 0x1E), new Color(0x96, 0x4B, 0xC8), new Color(0x1E, 0xAA, 0xAA),
    new Color(0x8C, 0x64, 0x3C), new Color(0x78, 0x78, 0x78))
  /**
   * The index wraps around the palette, so cl(8) is the same colour as cl(0) and cl(9) the same as
   * cl(1).
   */
  private def cl(i: Int) = colors(i % colors.size)
  /**
   * Holds the same number as Strokes.SOLID_STROKE, so these rows are drawn with the solid stroke.
   */
  private val SOLID = 0

  private def ashi() = asAshiType(ASHI, "足種", 0)
  /**
   * Builds a line row with a default period p, palette colour i, the solid stroke and ashiTypeCode
   * Some(0). That gives the row its own bar-type setting, starting at 0.
   */
  private def line(id: String, text: String, p: Int, i: Int) = asLineParamWithOutCheck(id, text, p, cl(i), SOLID, Some(0))
  /**
   * The limits are passed as strings and turned into RDecimal, so a default such as "0.02" keeps
   * its two decimal places and its scale.
   */
  private def param(id: String, text: String, p: String, min: String, max: String) = asParamOnly(id, text, RDecimal(p), RDecimal(min), RDecimal(max))
  /**
   * find(...).get throws NoSuchElementException when no row has the id. The lookups below all go
   * through find(...).get, so asking for a missing id fails at calculator creation.
   */
  private def value(info: TechnicalInfo, id: String): RDecimal = info.params.find(_.id == id).get.param
  /**
   * Periods are read as Int from the row's RDecimal value.
   */
  private def int(info: TechnicalInfo, id: String): Int = value(info, id).toInt
  private def dec(info: TechnicalInfo, id: String): BigDecimal = value(info, id).toBigDecimal
  /**
   * Reads the number of bars the row's line is shifted by, not its period.
   */
  private def offset(info: TechnicalInfo, id: String): Int = info.params.find(_.id == id).get.offset
  /**
   * Returns the key of the chosen radio option, for example "0" or "1", not its label.
   */
  private def radio(info: TechnicalInfo, id: String): String = info.params.find(_.id == id).get.valueText
  private def check(info: TechnicalInfo, id: String): Boolean = info.params.find(_.id == id).get.enabled
  /**
   * Eight shared row ids. The moving averages use all eight, ENVELOPE uses "a" to "e", and ROD
   * uses "a" to "c".
   */
  private val ids8 = Seq("a", "b", "c", "d", "e", "f", "g", "h")

  private def movingAverageLines(text: String) = ids8.zip(Seq(5, 10, 20, 25, 50, 75, 100, 200)).zipWithIndex.map { case ((id, p), i) =>
    asLineWithOffset(id, s"$text${i + 1}", p, cl(i), SOLID, defEnabled = i < 3, offset = 0, ashiTypeCode = Some(0))
  }

  case object SMA extends TrendKind(1, "単純移動平均") {
    override def isCalculatePerTerm = true
    def params() = movingAverageLines("移動平均")
    def createCalculator(info: TechnicalInfo) = {
      // p(i) and o(i) are the period and shift of row ids8(i), passed to the calculator in the
      // order "a" to "h".
      val p = ids8.map(int(info, _)); val o = ids8.map(offset(info, _))
      new SMACalc(p(0), p(1), p(2), p(3), p(4), p(5), p(6), p(7), o(0), o(1), o(2), o(3), o(4), o(5), o(6), o(7), info)
    }
  }
  case object ESMA extends TrendKind(2, "指数平滑移動平均") {
    override def isCalculatePerTerm = true
    def params() = movingAverageLines("指数平滑移動平均")
    def createCalculator(info: TechnicalInfo) = {
      val p = ids8.map(int(info, _)); val o = ids8.map(offset(info, _))
      new ESMACalc(p(0), p(1), p(2), p(3), p(4), p(5), p(6), p(7), o(0), o(1), o(2), o(3), o(4), o(5), o(6), o(7), info)
    }
  }
  case object GMMA extends TrendKind(3, "GMMA") {
    /**
     * Twelve ids, "s1" to "s6" followed by "l1" to "l6", paired by position with the twelve
     * periods below.
     */
    private val ids = (1 to 6).map("s" + _) ++ (1 to 6).map("l" + _)
    def params() = ids.zip(Seq(3, 5, 8, 10, 12, 15, 30, 35, 40, 45, 50, 60)).zipWithIndex.map { case ((id, p), i) =>
      // The first six rows (periods 3 to 15) share colour cl(0). The last six (periods 30 to 60)
      // share cl(1), and i - 5 numbers their labels 1 to 6.
      asLine(id, if (i < 6) s"短期${i + 1}" else s"長期${i - 5}", p, if (i < 6) cl(0) else cl(1), SOLID)
    }
    def createCalculator(info: TechnicalInfo) = {
      val p = ids.map(int(info, _))
      new GMMACalc(p(0), p(1), p(2), p(3), p(4), p(5), p(6), p(7), p(8), p(9), p(10), p(11))
    }
  }
  case object BOLLINGERBANDS extends TrendKind(4, "ボリンジャーバンド") {
    override def isCalculatePerTerm = true
    /**
     * The three σ rows hold decimal multipliers (defaults 1.0, 2.0 and 3.0, each limited to 0.1 to
     * 9.9). Only "p", "a", "b" and "c" reach the calculator; "m" has no value of its own.
     */
    def params() = Seq(ashi(), param("p", "期間", "20", "2", "999"), asLineWithOutCheck("m", "中心線", cl(0), SOLID),
      asLineWithFloat("a", "σA", RDecimal("1.0"), RDecimal("0.1"), RDecimal("9.9"), cl(1), SOLID),
      asLineWithFloat("b", "σB", RDecimal("2.0"), RDecimal("0.1"), RDecimal("9.9"), cl(2), SOLID),
      asLineWithFloat("c", "σC", RDecimal("3.0"), RDecimal("0.1"), RDecimal("9.9"), cl(3), SOLID))
    /**
     * The period is read as Int and the multipliers as BigDecimal, so a value such as 1.5 keeps
     * its fraction.
     */
    def createCalculator(info: TechnicalInfo) = new BOLLINGERBANDSCalc(int(info, "p"), dec(info, "a"), dec(info, "b"), dec(info, "c"), info)
  }
  case object SBOLLINGER extends TrendKind(5, "スーパーボリンジャー") {
    def params() = Seq(param("p", "期間", "21", "2", "999"), param("delay", "遅行線", "21", "1", "999"),
      asLineWithOutCheck("m", "中心線", cl(0), SOLID), asLineWithOutCheck("s1", "±1σ", cl(1), SOLID),
      asLineWithOutCheck("s2", "±2σ", cl(2), SOLID), asLineWithOutCheck("s3", "±3σ", cl(3), SOLID),
      asLineWithOutCheck("d", "遅行線", cl(4), SOLID))
    def createCalculator(info: TechnicalInfo) = new SBOLLINGERCalc(int(info, "p"), int(info, "delay"))
  }
  case object ENVELOPE extends TrendKind(6, "エンベロープ") {
    override def isCalculatePerTechnical = true
    def params() = Seq(ashi(), param("p", "期間", "25", "2", "999"),
      asRadioOnly("calc", "計算方法", Seq("0" -> "単純", "1" -> "指数平滑"), "0"),
      asLineWithOutCheck("m", "中心線", cl(0), SOLID)) ++
      Seq("0.5", "1.0", "1.5", "2.0", "2.5").zipWithIndex.map { case (v, i) =>
        // Five percentage rows "a" to "e" with defaults 0.5 to 2.5 and colours cl(1) to cl(5),
        // leaving cl(0) for the centre line. Only the first two are enabled by default.
        asLineWithFloat(ids8(i), s"乖離率${i + 1}(%)", RDecimal(v), RDecimal("0.1"), RDecimal("99.9"), cl(i + 1), SOLID, defEnabled = i < 2)
      }
    /**
     * The "calc" radio value "1" becomes true here and "0" becomes false.
     */
    def createCalculator(info: TechnicalInfo) = new ENVELOPECalc(int(info, "p"), dec(info, "a"), dec(info, "b"), dec(info, "c"),
      dec(info, "d"), dec(info, "e"), info, radio(info, "calc") == "1")
  }
  case object ICHIMOKU extends TrendKind(7, "一目均衡表") {
    /**
     * Defaults are 26, 9, 26, 52 and 26, with colours cl(0) to cl(4) in row order.
     */
    def params() = Seq(line("kijun", "基準線", 26, 0), line("tenkan", "転換線", 9, 1), line("span1", "先行スパン1", 26, 2),
      line("span2", "先行スパン2", 52, 3), line("delay", "遅行スパン", 26, 4))
    def createCalculator(info: TechnicalInfo) = new IchimokuCalc(int(info, "kijun"), int(info, "tenkan"), int(info, "span1"), int(info, "span2"), int(info, "delay"))
  }
  case object SPANMODEL extends TrendKind(8, "スパンモデル") {
    def params() = Seq(line("a", "転換線", 9, 0), line("base", "基準線", 26, 1), line("b", "スパンB", 52, 2))
    /**
     * The calculator takes a, b, base, which differs from the row order a, base, b. The ids, not
     * the positions, decide which value goes where.
     */
    def createCalculator(info: TechnicalInfo) = new SPANMODELCalc(int(info, "a"), int(info, "b"), int(info, "base"))
  }
  case object HLBAND extends TrendKind(9, "HLバンド") {
    override def isCalculatePerTechnical = true
    /**
     * "o" is a plain number row allowed from -1000 to 1000, passed to the calculator as an Int
     * next to the two periods.
     */
    def params() = Seq(ashi(), line("h", "高値", 20, 0), line("l", "安値", 20, 1), asLineWithOutCheck("m", "中心線", cl(2), SOLID),
      param("o", "オフセット", "0", "-1000", "1000"))
    def createCalculator(info: TechnicalInfo) = new HLBANDCalc(int(info, "h"), int(info, "l"), int(info, "o"), info)
  }
  case object PARABOLIC extends TrendKind(10, "パラボリック") {
    override def isCalculatePerTechnical = true
    /**
     * The three AF rows are decimals from 0.01 to 0.99 and are read with dec, so their fractions
     * are kept.
     */
    def params() = Seq(ashi(), param("init", "AF初期値", "0.02", "0.01", "0.99"), param("max", "AF最大値", "0.20", "0.01", "0.99"),
      param("acc", "AF増加値", "0.02", "0.01", "0.99"), asColorOnly("long", "買いシグナル", cl(0)), asColorOnly("short", "売りシグナル", cl(1)))
    def createCalculator(info: TechnicalInfo) = new PARABOLICCalc(dec(info, "init"), dec(info, "max"), dec(info, "acc"), info)
  }
  /**
   * Shared by the three pivot kinds: a "latest" check, off by default, then seven checked line
   * rows "R3" to "S3" with colours cl(0) to cl(6).
   */
  private def pivotParams() = Seq(asCheckOnly("latest", "最新のみ表示", false)) ++
    Seq("R3", "R2", "R1", "P", "S1", "S2", "S3").zipWithIndex.map { case (t, i) => asLineWithCheck(t, t, cl(i), SOLID) }
  case object PIVOT_DAILY extends TrendKind(11, "ピボット(日)") {
    override def isCalculatePerTechnical = true
    def params() = ashi() +: pivotParams()
    /**
     * Only the "latest" check reaches the calculator; the line rows carry display settings only.
     */
    def createCalculator(info: TechnicalInfo) = new PIVOTCalcDaily(check(info, "latest"))
  }
  case object PIVOT_WEEKLY extends TrendKind(12, "ピボット(週)") {
    override def isCalculatePerTechnical = true
    def params() = ashi() +: pivotParams()
    def createCalculator(info: TechnicalInfo) = new PIVOTCalcWeekly(check(info, "latest"))
  }
  case object PIVOT_MONTHLY extends TrendKind(13, "ピボット(月)") {
    override def isCalculatePerTechnical = true
    def params() = ashi() +: pivotParams()
    def createCalculator(info: TechnicalInfo) = new PIVOTCalcMonthly(check(info, "latest"))
  }
  case object HEIKIN extends TrendKind(14, "平均足") {
    // chart.design.CandleDesignInfo.fromTechParam の読む五つ (陽線・陰線の内側は表示するか付き)
    def params() = Seq(asColorWithCheck("whiteFill", "陽線", cl(0)), asColorOnly("whiteDraw", "陽線枠線", cl(0)),
      asColorWithCheck("blackFill", "陰線", cl(1)), asColorOnly("blackDraw", "陰線枠線", cl(1)), asColorOnly("crossDraw", "寄引同時線", cl(7)))
    def createCalculator(info: TechnicalInfo) = new HeikinCalc
  }
  case object TENKAN extends TrendKind(15, "転換点") {
    def params() = Seq(asColorOnly("peak", "天井", cl(0)), asColorOnly("bottom", "底", cl(1)))
    def createCalculator(info: TechnicalInfo) = new TenkanCalc
  }
  case object ZIGZAG extends TrendKind(16, "ジグザグ") {
    def params() = Seq(param("depth", "期間", "12", "2", "999"), param("dev", "乖離(pips)", "5", "0", "999"),
      param("back", "バックステップ", "3", "0", "999"), asLineWithOutCheck("z", "ジグザグ", cl(0), SOLID))
    /**
     * All three settings are read as whole numbers, including the deviation row.
     */
    def createCalculator(info: TechnicalInfo) = new ZIGZAGCalc(int(info, "depth"), int(info, "dev"), int(info, "back"))
  }
  case object OTHER_CP extends TrendKind(17, "チャート比較") {
    override def isCalculatePerTechnical = true
    def params() = Seq(ashi(), asOtherCP("cp", "比較通貨ペア", cl(0), SOLID, 0))
    def createCalculator(info: TechnicalInfo) = new OtherCpChartCalc
  }
  case object OTHER_CP_OSC extends OscillatorKind(18, "他通貨ペア") {
    override def isCalculatePerTechnical = true
    def params() = Seq(ashi(), asOtherCP("cp", "通貨ペア", cl(0), SOLID, 0))
    def createCalculator(info: TechnicalInfo) = new OtherCpChartCalcOsci
  }
  /**
   * An "ashi" row followed by three line rows "s", "m" and "l" with colours cl(0) to cl(2). RSI,
   * RCI, ROC and WILLIAMS use it with different default periods.
   */
  private def threeLines(s: Int, m: Int, l: Int) = Seq(ashi(), line("s", "短期", s, 0), line("m", "中期", m, 1), line("l", "長期", l, 2))
  case object RSI extends OscillatorKind(19, "RSI") {
    override def isCalculatePerTerm = true
    override def fixedMinMax = (0.0, 100.0)
    def params() = threeLines(9, 14, 22) :+ asRadioOnly("calc", "計算方法", Seq("0" -> "カトラー", "1" -> "ワイルダー"), "0")
    /**
     * The raw radio key "0" or "1" is passed as a string, and the info goes in a second argument
     * list.
     */
    def createCalculator(info: TechnicalInfo) = new RSICalc(int(info, "s"), int(info, "m"), int(info, "l"), radio(info, "calc"))(info)
  }
  case object MACD extends OscillatorKind(20, "MACD") {
    override def isCalculatePerTechnical = true
    def params() = Seq(ashi(), line("s", "短期EMA", 12, 0), line("l", "長期EMA", 26, 1), line("sig", "シグナル", 9, 2),
      asColorWithCheck("osci", "乖離", cl(3), isDrawable = true))
    /**
     * The two EMA periods are read with dec and the signal period with int, so the calculator
     * receives both kinds of number.
     */
    def createCalculator(info: TechnicalInfo) = new MACDCalc(dec(info, "s"), dec(info, "l"), int(info, "sig"), info)
  }
  case object STOCHASTIC extends OscillatorKind(21, "ストキャスティクス") {
    override def isCalculatePerTechnical = true
    override def fixedMinMax = (0.0, 100.0)
    def params() = Seq(ashi(), line("k", "%K", 9, 0), line("d", "%D", 3, 1), line("sd", "Slow%D", 3, 2))
    def createCalculator(info: TechnicalInfo) = new STOCHASCalc(int(info, "k"), int(info, "d"), int(info, "sd"), info)
  }
  case object DMI extends OscillatorKind(22, "DMI") {
    override def isCalculatePerTechnical = true
    /**
     * "di" holds the single period used for both +DI and -DI, while "mdi" has only a colour row.
     * The calculator receives just the di, adx and adxr periods.
     */
    def params() = Seq(ashi(), line("di", "+DI/-DI", 14, 0), asLineWithOutCheck("mdi", "-DI", cl(1), SOLID),
      line("adx", "ADX", 14, 2), line("adxr", "ADXR", 14, 3))
    def createCalculator(info: TechnicalInfo) = new DMICalc(int(info, "di"), int(info, "adx"), int(info, "adxr"), info)
  }
  case object ATR extends OscillatorKind(23, "ATR") {
    override def isCalculatePerTechnical = true
    def params() = Seq(ashi(), line("term", "期間", 14, 0),
      asRadioOnly("smoothing", "平滑化", Seq("0" -> "RMA", "1" -> "SMA", "2" -> "EMA", "3" -> "WMA"), "0"))
    /**
     * The radio key becomes an Int from 0 to 3, in the option order RMA, SMA, EMA, WMA.
     */
    def createCalculator(info: TechnicalInfo) = new ATRCalc(int(info, "term"), radio(info, "smoothing").toInt, info)
  }
  case object RCI extends OscillatorKind(24, "RCI") {
    override def isCalculatePerTerm = true
    override def fixedMinMax = (-100.0, 100.0)
    def params() = threeLines(9, 26, 52)
    def createCalculator(info: TechnicalInfo) = new RCICalc(int(info, "s"), int(info, "m"), int(info, "l"), info)
  }
  case object ROC extends OscillatorKind(25, "ROC") {
    override def isCalculatePerTerm = true
    def params() = threeLines(10, 20, 30)
    def createCalculator(info: TechnicalInfo) = new ROCCalc(int(info, "s"), int(info, "m"), int(info, "l"), info)
  }
  case object ROD extends OscillatorKind(26, "移動平均乖離率") {
    override def isCalculatePerTerm = true
    /**
     * Rows "a", "b" and "c" with periods 5, 25 and 75 follow the "ashi" row. createCalculator
     * passes them on as a List in that same order.
     */
    def params() = ashi() +: Seq(5, 25, 75).zipWithIndex.map { case (p, i) => line(ids8(i), s"期間${i + 1}", p, i) }
    def createCalculator(info: TechnicalInfo) = new RODCalc(Seq("a", "b", "c").map(int(info, _)).toList, info)
  }
  case object RVI extends OscillatorKind(27, "RVI") {
    override def isCalculatePerTechnical = true
    def params() = Seq(ashi(), line("rvi", "RVI", 10, 0), asLineWithOutCheck("sig", "シグナル", cl(1), SOLID))
    def createCalculator(info: TechnicalInfo) = new RVICalc(int(info, "rvi"), info)
  }
  case object PSYCOLINE extends OscillatorKind(28, "サイコロジカルライン") {
    override def fixedMinMax = (0.0, 100.0)
    /**
     * Neither per-term nor per-technical, and with no "ashi" row, this kind is calculated on the
     * chart's own bars.
     */
    def params() = Seq(line("pci", "PCI", 12, 0), line("pcip", "移動平均", 6, 1), line("pcis", "移動平均の移動平均", 6, 2))
    def createCalculator(info: TechnicalInfo) = new PSYCOLINECalc(int(info, "pci"), int(info, "pcip"), int(info, "pcis"))
  }
  case object ULTIMATEOSC extends OscillatorKind(29, "アルティメットオシレーター") {
    override def isCalculatePerTechnical = true
    override def fixedMinMax = (0.0, 100.0)
    def params() = Seq(ashi(), param("p1", "短期", "7", "1", "999"), param("p2", "中期", "14", "1", "999"),
      param("p3", "長期", "28", "1", "999"), asLineWithOutCheck("uo", "UO", cl(0), SOLID))
    def createCalculator(info: TechnicalInfo) = new ULTIMATEOSCCalc(dec(info, "p1"), dec(info, "p2"), dec(info, "p3"), info)
  }
  case object WILLIAMS extends OscillatorKind(30, "ウィリアムズ%R") {
    override def isCalculatePerTerm = true
    override def fixedMinMax = (-100.0, 0.0)
    def params() = threeLines(14, 28, 56)
    def createCalculator(info: TechnicalInfo) = new WILLIAMSCalc(int(info, "s"), int(info, "m"), int(info, "l"), info)
  }

  /**
   * Listed in code order, from 1 to 30.
   */
  private val values: Seq[TechnicalKind] = Seq(SMA, ESMA, GMMA, BOLLINGERBANDS, SBOLLINGER, ENVELOPE, ICHIMOKU, SPANMODEL, HLBAND,
    PARABOLIC, PIVOT_DAILY, PIVOT_WEEKLY, PIVOT_MONTHLY, HEIKIN, TENKAN, ZIGZAG, OTHER_CP, OTHER_CP_OSC, RSI, MACD,
    STOCHASTIC, DMI, ATR, RCI, ROC, ROD, RVI, PSYCOLINE, ULTIMATEOSC, WILLIAMS)
  /**
   * A code not in values gives null, not an exception, so callers must check the result.
   */
  def getByCode(code: Int): TechnicalKind = values.find(_.code == code).orNull
}
