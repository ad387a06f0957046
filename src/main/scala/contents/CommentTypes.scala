/*
 * Defines the code and text enumerations for chart comments: display type, location and timing.
 * Each object maps a saved code back to its case; apply throws on an unknown code, while get
 * returns None. Display type also accepts codes made of "icon" followed by a number, which are not
 * in its values list.
 */
package contents

/** コメントの表示方法。code は保存に使う文字列 */
sealed abstract class CommentDisplayType(val code: String, val text: String)

object CommentDisplayType {
  case object Text extends CommentDisplayType("text", "テキスト")
  case object RateLabel extends CommentDisplayType("rateLabel", "レートラベル")
  /** アイコン。no はアイコンの番号 */
  case class Icon(no: Int) extends CommentDisplayType(s"icon$no", s"アイコン$no")

  /**
   * Icon is not listed here, so it is reached only through get.
   */
  val values: Seq[CommentDisplayType] = Seq(Text, RateLabel)

  /** 知らない code は NoSuchElementException */
  def apply(code: String): CommentDisplayType = get(code).get
  def get(code: String): Option[CommentDisplayType] = values.find(_.code == code).orElse {
    // "icon3" gives Icon(3); "iconx" and null give None.
    if (code != null && code.startsWith("icon")) scala.util.Try(Icon(code.drop(4).toInt)).toOption else None
  }
}

/** コメントの位置。Fixed はチャートの決まった位置、Repeat は毎日決まった時刻に出す */
sealed abstract class CommentLocationType(val code: String, val text: String)

object CommentLocationType {
  case object Rate extends CommentLocationType("rate", "レート位置")
  case object Fixed extends CommentLocationType("fixed", "固定位置")
  case object Repeat extends CommentLocationType("repeat", "繰り返し")

  val values: Seq[CommentLocationType] = Seq(Rate, Fixed, Repeat)
  /**
   * A code-to-case map, so apply throws NoSuchElementException for codes not in values.
   */
  private val codeToType = values.map(a => a.code -> a).toMap
  /** 知らない code は NoSuchElementException */
  def apply(code: String): CommentLocationType = codeToType(code)
  def get(code: String): Option[CommentLocationType] = codeToType.get(code)
}

/** コメントを出すとき。Always は常に、MouseOver はマウスが乗ったとき */
sealed abstract class CommentTimingType(val code: String, val text: String)

object CommentTimingType {
  case object Always extends CommentTimingType("0", "常に表示")
  case object MouseOver extends CommentTimingType("1", "マウスオーバー時")

  val values: Seq[CommentTimingType] = Seq(Always, MouseOver)
  private val codeToType = values.map(a => a.code -> a).toMap
  /** 知らない code は NoSuchElementException */
  def apply(code: String): CommentTimingType = codeToType(code)
  def get(code: String): Option[CommentTimingType] = codeToType.get(code)
}
