package util

object RMath {
  /** value を min 以上 max 以下に丸める */
  def maxmin(value: Int, min: Int, max: Int): Int = (value max min) min max
}
