/*
 * Orders version strings by their runs of digits, compared as numbers from the left, so 2.10 sorts
 * after 2.9.
 */
package util

/**
 * バージョン番号("2.14.3_202610201745" など)。数字の並びを前から比べる。
 */
class VersionNo(str: String) extends Ordered[VersionNo] {
  private val numbers: List[Long] = "[0-9]+".r.findAllIn(str).map(_.toLong).toList

  def compare(that: VersionNo): Int = {
    // Padding with 0 makes 2.1 equal to 2.1.0.
    val pairs = numbers.zipAll(that.numbers, 0L, 0L)
    pairs.find { case (a, b) => a != b }.map { case (a, b) => a.compare(b) }.getOrElse(0)
  }

  override def toString: String = str
}

object VersionNo {
  def apply(str: String): VersionNo = new VersionNo(str)
}
