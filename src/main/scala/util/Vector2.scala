package util

case class Vector2(x: Double, y: Double) {
  def norm: Double = math.hypot(x, y)
}

object Vector2 {
  /** (x1, y1) から (x2, y2) へのベクトル */
  def create(x1: Double, y1: Double, x2: Double, y2: Double): Vector2 = Vector2(x2 - x1, y2 - y1)
}
