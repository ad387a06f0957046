/*
 * Wraps one indicator line for drawing with its length, drawing offset and min/max. forP4 keeps
 * four-price data instead and leaves data null, while apply does the reverse.
 */
package chart.technical

import raptor._

/**
 * テクニカルの計算結果
 * 移動平均など複数ラインを持ちうるテクニカルを想定して必ずリストで返す
 * dataは計算結果、length,offsetはchartに描くときのParameter
 */
class Result(val data:Seq[CDecimal], val data4:Seq[RCPrice4], val length:Int, val offset:Int, val minmax:Pair[Double, Double])
object Result {
  def forP4(d:Seq[RCPrice4]) = new Result(null, d, d.length, 0, CalcUtil.getMinMax(d))
  def apply(d:Seq[CDecimal]) = new Result(d, null, d.length, 0, CalcUtil.calcMinMax(d))
  def apply(d:Seq[CDecimal], offset:Int) = {
    new Result(d, null, d.length, offset, CalcUtil.calcMinMax(d))
  }
}
