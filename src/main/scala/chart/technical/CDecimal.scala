/*
 * Pairs a fixed-point RDecimal with the Double it came from, so both representations of one value
 * travel together. The Double factories round to a digit count and return null for NaN.
 */
package chart.technical

import raptor.CP
import raptor.RDecimal

/**
 * 浮動小数点と固定小数点の計算を両方行なうと、フロアや丸めの影響で計算結果が等しくならない。そのため、ヒストリカルデータと
 * スクリーニングテクニカルの計算を合わせるために両方の値を持つクラスを作成した。
 *
 */
class CDecimal(val r:RDecimal, val f:Double){
  /**
   * The text is built once from r, so toString shows the rounded fixed-point value rather than f.
   */
  val s = r.toString
  override def toString = s
}

object CDecimal{
  def apply(decimal:RDecimal) = new CDecimal(decimal, decimal.toDouble)
  def apply(d:Double, flen:Int) = if(!d.isNaN) new CDecimal(RDecimal.fromDoubleByRound(d, flen), d) else null.asInstanceOf[CDecimal]
  def apply(d:Double, cp:CP) = if(!d.isNaN) new CDecimal(RDecimal.fromDoubleByRound(d, cp.decimalEffectiveDigit), d) else null.asInstanceOf[CDecimal]
}
