package chart.technical

import java.awt.Color
import raptor.RDecimal
import chart.Strokes._

/**
 * 오실레이터 VScale에 추가로 그어져야 하는 점선 하나의 정보, 값과 선의 모양을 포함
 * @param price 선에 해당하는 오실레이터 지표계산치 값
 * @param color 선의 색상
 * @param lineStyle 선의 형태
 */
class VScalePoint(val price:RDecimal, val color:Option[Color], val lineStyle:Option[java.awt.BasicStroke])

object VScalePoint {
  /**
   * Option turns a null line color into None rather than Some(null).
   */
  def fromTechParam(param:TechParam) = new VScalePoint(param.param, color=Option(param.lineColor), lineStyle = Option(getBasicStroke(param.lineType)))
  /**
   * Option(null) is None, so these points have no color or stroke.
   */
  def fromValue(value:RDecimal) = new VScalePoint(value, Option(null), Option(null))
}
