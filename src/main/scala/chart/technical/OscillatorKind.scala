package chart.technical

/**
 * 가격정보차트 아래에 따로 그려지는 지표, MACD, 스토캐스틱, amCharts 용어로 오실레이터
 */
abstract class OscillatorKind(_code:Int, _text:String) extends TechnicalKind(_code, _text) {
  /**
   * By default fixedMinMax and fixedVScaleLine return null and flen returns 0, so callers must
   * check for null before use.
   */
  def isTrend = false
  def isOscillator = true

  /**
   * 오실레이터 차트의 Y축 값들이 고정형으로 미리 정해져 있는 오실레이터
   * ex) CCI : min = Double.NegativeInfinity, max = Double.PositiveInfinity
   *     스토캐스틱 : min=0, max=100
   * @return (min, max)
   */
  def fixedMinMax : (Double, Double) = null

  /**
   * 최저가 최고가 처럼 값에 의존적으로 vscale의 min, max가 계산되는 것이 아닌 고정적인 선들을 오실레이터 각 종류별로 미리 정해두엇다가 그것을 반환
   * 이 함수가 반환하는 고정 VScale pen 들을 차트 yscale 을 구할때 포함 시켜야 한다.
   */
  def fixedVScaleLine(info: TechnicalInfo) :Seq[VScalePoint] = null

  /** 오실레이터의 값이 계산될 데이터가 필요한 기간 */
  def flen: Int = 0
}
