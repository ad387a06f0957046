package chart.technical

/**
 * 가격정보 위에 겹쳐서 그려지는 지표들, 이동평균, 엔벨롭, 일목균형표 등
 */
abstract class TrendKind(_code:Int, _text:String) extends TechnicalKind(_code, _text) {
  /**
   * For every trend kind the trend and oscillator flags are always opposite.
   */
  def isTrend = true
  def isOscillator = false
}
