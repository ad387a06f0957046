package chart

/**
 * (x1, y1) と (x2, y2) を通る直線。縦の直線では intersectY、横の直線では intersectX が無限大か NaN になる。
 */
class Line(x1: Double, y1: Double, x2: Double, y2: Double) {

  /** この直線上で x の点の y。 */
  def intersectY(x: Double): Double = y1 + (x - x1) * (y2 - y1) / (x2 - x1)

  /** この直線上で y の点の x。 */
  def intersectX(y: Double): Double = x1 + (y - y1) * (x2 - x1) / (y2 - y1)
}
