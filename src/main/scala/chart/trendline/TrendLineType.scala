/*
 * Defines three closed sets of string-coded values for chart trend lines: the drawing kind, where
 * a line's comment sits, and where its price line sits. Each set lists its case objects in a
 * values sequence and turns a stored string back into an object. TrendLineType searches that
 * sequence by name, while the two location types look up a map built from their codes.
 */
package chart.trendline

/**
  * トレンドラインのタイプ
  */
sealed abstract class TrendLineType(val name: String, val dispName: String)

object TrendLineType {
  case object STRAIGHT_LINE extends TrendLineType("straight_line", "直線")
  case object PARALLEL_CHANNEL extends TrendLineType("parallel_channel","平行チャネル")
  case object HORIZONTAL_LINE extends TrendLineType("horizontal_line","水平線")
  case object ONE_SIDE_HORIZONTAL_LINE extends TrendLineType("one_side_horizontal_line","片側水平線")
  case object HORIZONTAL_CHANNEL extends TrendLineType("horizontal_channel", "水平チャネル")
  case object VERTICAL_LINE extends TrendLineType("vertical_line", "垂直線")
  case object CYCLE_LINE extends TrendLineType("cycle_line", "サイクルライン")
  case object RECTANGLE extends TrendLineType("rectangle", "四角")
  case object FIBO_RETRACE extends TrendLineType("fibo_retrace", "フィボナッチリトレースメント")
  case object FIBO_EXPANSION extends TrendLineType("fibo_expansion", "フィボナッチエクスパンション")
  case object FIBO_FAN extends TrendLineType("fibo_fan", "フィボナッチファン")

  /**
   * get searches only this sequence, so a case object left out of it could never be found by name.
   */
  val values = Seq(
    STRAIGHT_LINE, PARALLEL_CHANNEL, HORIZONTAL_LINE, ONE_SIDE_HORIZONTAL_LINE,
    HORIZONTAL_CHANNEL, VERTICAL_LINE, CYCLE_LINE, RECTANGLE,
    FIBO_RETRACE, FIBO_EXPANSION, FIBO_FAN
  )

  /**
   * Linear, case-sensitive match on name: "fibo_fan" gives Some(FIBO_FAN), while "FIBO_FAN" or an
   * empty string gives None.
   */
  def get(name: String): Option[TrendLineType] = values.find{_.name == name}

  /**
    * 延長可能なチャートタイプの集合
    */
  private val extendableTypes = Set[TrendLineType](STRAIGHT_LINE, PARALLEL_CHANNEL, HORIZONTAL_CHANNEL)
  /**
   * Only three of the eleven types count as extendable, so HORIZONTAL_LINE or FIBO_FAN returns
   * false.
   */
  def isExtendableType(t: TrendLineType)  = extendableTypes.contains(t)
}


/**
  * トレンドラインのコメント位置のタイプ
  * @param code コード
  * @param text 表示名
  */
sealed abstract class TrendLineCommentLocationType(val code: String, val text: String)

object TrendLineCommentLocationType {
  case object Start    extends TrendLineCommentLocationType("0", "始点")
  case object End      extends TrendLineCommentLocationType("1", "終点")
  case object Top      extends TrendLineCommentLocationType("2", "上")
  case object Bottom   extends TrendLineCommentLocationType("3", "下")
  case object Left     extends TrendLineCommentLocationType("4", "左")
  case object Right    extends TrendLineCommentLocationType("5", "右")
  case object Center   extends TrendLineCommentLocationType("6", "中央")
  case object Middle   extends TrendLineCommentLocationType("7", "中点")

  val values: Seq[TrendLineCommentLocationType] = Seq(Start, End, Top, Bottom, Left, Right, Center, Middle)

  /**
   * Codes "0" to "7" are unique, so each object keeps its own entry; with a repeated code, the
   * later object in values would win.
   */
  private val codeToType = values.map{a => a.code -> a}.toMap
  /**
   * apply throws NoSuchElementException for an unknown code such as "8"; use get to receive None
   * instead.
   */
  def apply(code: String) = codeToType(code)
  def get(code: String) = codeToType.get(code)
}

/**
  * トレンドラインの価格を示す線の位置のタイプ
  * @param code コード
  * @param text 表示名
  */
sealed abstract class TrendLinePriceLocationType(val code: String, val text: String)

object TrendLinePriceLocationType {
  case object Left       extends TrendLinePriceLocationType("1", "左")
  case object Right      extends TrendLinePriceLocationType("2", "右(チャート拡張表示時のみ)")
  case object Center     extends TrendLinePriceLocationType("3", "中央")
  case object LeftPrice  extends TrendLinePriceLocationType("4", "価格軸の左")

  val values: Seq[TrendLinePriceLocationType] = Seq(Left, Right, Center, LeftPrice)
  /**
   * The default is LeftPrice, code "4", which is one of the listed values.
   */
  val defaultValue: TrendLinePriceLocationType = LeftPrice

  private val codeToType = values.map{a => a.code -> a}.toMap
  /**
   * Codes here run "1" to "4", so "0", valid for comment locations, makes apply throw.
   */
  def apply(code: String) = codeToType(code)
  def get(code: String) = codeToType.get(code)
}
