/*
 * Closed sets of setting choices, each written as case objects with a numeric code and a display
 * text. Most companions have a getByCode that scans their values and returns null for an unknown
 * code, so a caller turning a stored code back into a choice must handle null. The font sets also
 * carry the family and face names that are used to find the installed font. The news-font set adds
 * whether text in that face is antialiased.
 */
package raptor

/** 初期レイアウト。DESKTOP 以外はノート PC 向けの初期設定を読む */
sealed abstract class RDefaultLayoutType(val code: Int, val text: String, val desc: String) extends RValue with Product with Serializable
object RDefaultLayoutType {
  case object DESKTOP extends RDefaultLayoutType(1, "デスクトップ", "大きな画面向けのレイアウト")
  case object NOTEBOOK extends RDefaultLayoutType(2, "ノートPC", "小さな画面向けのレイアウト")
  val values: Seq[RDefaultLayoutType] = Seq(DESKTOP, NOTEBOOK)
  /**
   * This is a linear search over values. For example, 2 gives NOTEBOOK, while 3 or 0 gives null.
   */
  def getByCode(code: Int): RDefaultLayoutType = values.find(_.code == code).orNull
  /** code の文字列から */
  def parse(s: String): RDefaultLayoutType = getByCode(s.toInt)
}

/** CSV 出力の対象 */
sealed abstract class RCsvOutputType(val code: Int, val text: String) extends RValue with Product with Serializable
object RCsvOutputType {
  case object DISPLAYING extends RCsvOutputType(1, "表示中の項目")
  private val values: Seq[RCsvOutputType] = Seq(DISPLAYING)
  /**
   * Because only DISPLAYING exists, every code other than 1 gives null.
   */
  def getByCode(code: Int): RCsvOutputType = values.find(_.code == code).orNull
}

/** 画面の文字の種類 */
sealed abstract class RFontType(val code: Int, val text: String) extends RValue with Product with Serializable
object RFontType {
  case object DEFAULT extends RFontType(1, "標準")
  private val values: Seq[RFontType] = Seq(DEFAULT)
  /**
   * Only DEFAULT exists, so every code other than 1 gives null.
   */
  def getByCode(code: Int): RFontType = values.find(_.code == code).orNull
}

/**
 * 英数字のフォント。family と name は java.awt.Font の getFamily と getName で探す名前。
 * text は画面とライセンス表示の名前。
 */
sealed abstract class RAlNumFontType(val code: Int, val text: String, val family: String, val name: String) extends RValue with Product with Serializable
object RAlNumFontType {
  case object ARIAL extends RAlNumFontType(1, "Arial", "Arial", "Arial")
  /**
   * The family and the face name both carry the Medium weight, so the same face is found by either
   * lookup.
   */
  case object IBM_PLEX_SANS extends RAlNumFontType(2, "IBM Plex Sans", "IBM Plex Sans Medium", "IBM Plex Sans Medium")
  val values: Seq[RAlNumFontType] = Seq(ARIAL, IBM_PLEX_SANS)
  /**
   * For an unknown code this returns null, which leaves the caller to choose a fallback font.
   */
  def getByCode(code: Int): RAlNumFontType = values.find(_.code == code).orNull
}

/** 日本語のフォント */
sealed abstract class RJPFontType(val code: Int, val text: String, val family: String, val name: String) extends RValue with Product with Serializable
object RJPFontType {
  case object MEIRYO_UI extends RJPFontType(1, "Meiryo UI", "Meiryo UI", "Meiryo UI")
  case object NOTO_SANS_JP extends RJPFontType(2, "Noto Sans JP", "Noto Sans JP Medium", "Noto Sans JP Medium")
  case object BIZ_UDPGOTHIC extends RJPFontType(3, "BIZ UDPGothic", "BIZ UDPGothic", "BIZ UDPGothic")
  /**
   * The choices in the order they are offered.
   */
  val values: Seq[RJPFontType] = Seq(MEIRYO_UI, NOTO_SANS_JP, BIZ_UDPGOTHIC)
  /**
   * This returns null for any code outside 1 to 3.
   */
  def getByCode(code: Int): RJPFontType = values.find(_.code == code).orNull
}

/** ニュース本文のフォント。needAnti はアンチエイリアスをかけるか */
sealed abstract class RNewsDetailFontType(val code: Int, val text: String, val family: String, val name: String, val needAnti: Boolean) extends RValue with Product with Serializable
object RNewsDetailFontType {
  /**
   * This is the only news font drawn without antialiasing.
   */
  case object MS_GOTHIC extends RNewsDetailFontType(1, "MS Gothic", "ＭＳ ゴシック", "MS Gothic", false)
  case object BIZ_UDGOTHIC_BOLD extends RNewsDetailFontType(2, "BIZ UDGothic Bold", "BIZ UDGothic", "BIZ UDGothic Bold", true)
  case object BIZ_UDMINCHO extends RNewsDetailFontType(3, "BIZ UDMincho", "BIZ UDMincho", "BIZ UDMincho", true)
  val values: Seq[RNewsDetailFontType] = Seq(MS_GOTHIC, BIZ_UDGOTHIC_BOLD, BIZ_UDMINCHO)
  /**
   * This returns null for any code outside 1 to 3.
   */
  def getByCode(code: Int): RNewsDetailFontType = values.find(_.code == code).orNull
}

/** ニュースの配信元 */
sealed abstract class RNewsVendor(val code: Int, val text: String) extends RValue with Product with Serializable
/**
 * The codes run from 1 to 4. The companion has no values list and no lookup by code.
 */
object RNewsVendor {
  case object DAW_JONES extends RNewsVendor(1, "ダウ・ジョーンズ")
  case object FXWAVE extends RNewsVendor(2, "FXwave")
  case object KLUG extends RNewsVendor(3, "KLUG")
  case object REUTERS extends RNewsVendor(4, "ロイター")
}

/** 経済指標カレンダーの配信元 */
sealed abstract class REconomicCalType(val code: Int, val text: String) extends RValue with Product with Serializable
object REconomicCalType {
  /**
   * There is a single source, with code 1.
   */
  case object REUTERS extends REconomicCalType(1, "ロイター")
}

/** 大口の通貨ペアか */
sealed abstract class RLargeDiscernment(val code: Int, val text: String) extends RValue with Product with Serializable
object RLargeDiscernment {
  /**
   * The codes here start at 0, unlike the other sets in this file, which start at 1.
   */
  case object NORMAL extends RLargeDiscernment(0, "通常")
  case object LARGE extends RLargeDiscernment(1, "大口")
}
