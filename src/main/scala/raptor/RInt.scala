/*
 * Wraps a Long count, code or amount from the server and orders, compares and hashes by that Long.
 * asInt and toInt both narrow to Int and drop the high bits.
 */
package raptor

/**
 * サーバーが返す整数値(件数、コード、金額)。金額は Int を超えうるので Long で持つ。
 */
final class RInt(val value: Long) extends Ordered[RInt] {
  def compare(that: RInt): Int = java.lang.Long.compare(value, that.value)
  def asInt: Int = value.toInt
  def toInt: Int = value.toInt
  def asLong(): Long = value
  override def toString: String = value.toString
  override def equals(o: Any): Boolean = o match {
    case r: RInt => r.value == value
    case _ => false
  }
  override def hashCode: Int = value.hashCode
}
