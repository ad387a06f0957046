package contents

/** チャートのリスクリワードの線 */
object RiskRewardLine {
  /** リスクリワード比の小数の桁数 (10 で 1.0) */
  val RATIO_FLEN = 1
}
