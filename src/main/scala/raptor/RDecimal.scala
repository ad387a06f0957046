/*
 * Fixed-point decimal stored as an unscaled Long plus a count of fraction digits. Every
 * comparison, sum, difference and rescale goes through BigDecimal and comes back through
 * fromBigDecimal. Equality is numeric, and the hash strips trailing zeros, so values that are
 * equal but have different flen behave alike in maps and sets.
 */
package raptor

import scala.math.BigDecimal.RoundingMode

/**
 * 固定小数点の数値。value は小数点以下 flen 桁を整数にした値で、new RDecimal(110250, 3) は 110.250 を表す。
 * 比較と等価は数値で行うので、1.50(flen 2) と 1.5(flen 1) は等しい。
 */
final class RDecimal(val value: Long, val flen: Int) extends Ordered[RDecimal] {
  def toBigDecimal: BigDecimal = BigDecimal(value, flen)
  def toDouble: Double = toBigDecimal.toDouble
  /** 小数部は切り捨て(0方向) */
  def toInt: Int = toBigDecimal.toInt
  def signum: Int = java.lang.Long.signum(value)

  /**
   * 小数点以下を n 桁にしたもの。はみ出す桁は切り捨て(0方向)で、12.3 pips の float(0) は 12。
   */
  def float(n: Int): RDecimal = RDecimal.fromBigDecimal(toBigDecimal.setScale(n, RoundingMode.DOWN))

  def compare(that: RDecimal): Int = toBigDecimal.compare(that.toBigDecimal)

  /** 和と差。桁数は多いほうに合わせる */
  def +(that: RDecimal): RDecimal = RDecimal.fromBigDecimal(toBigDecimal + that.toBigDecimal)
  def -(that: RDecimal): RDecimal = RDecimal.fromBigDecimal(toBigDecimal - that.toBigDecimal)
  def max(that: RDecimal): RDecimal = if (this >= that) this else that
  def min(that: RDecimal): RDecimal = if (this <= that) this else that

  /** 桁数どおりの表記(110.250) */
  override def toString: String = toBigDecimal.bigDecimal.toPlainString

  /** 3桁区切りの表記(1,234.5) */
  def formatString: String = {
    // The pattern has exactly flen zeros after the point, so trailing zeros are kept: value 12345
    // with flen 2 prints "123.45".
    val f = new java.text.DecimalFormat(if (flen > 0) "#,##0." + "0" * flen else "#,##0")
    f.format(toBigDecimal.bigDecimal)
  }

  override def equals(o: Any): Boolean = o match {
    case d: RDecimal => compare(d) == 0
    case _ => false
  }
  /**
   * Stripping trailing zeros gives 1.50 and 1.5 the same hash, which matches equals.
   */
  override def hashCode: Int = toBigDecimal.bigDecimal.stripTrailingZeros.hashCode
}

object RDecimal {
  val Zero = new RDecimal(0, 0)

  def apply(value: Long, flen: Int): RDecimal = new RDecimal(value, flen)
  def apply(n: Int): RDecimal = new RDecimal(n, 0)
  /** "110.250" を flen 3 で読む */
  def apply(s: String): RDecimal = fromBigDecimal(BigDecimal(s.trim))

  /** 小数点以下 flen 桁に四捨五入する。double は10進表記から読むので 1.005 は 1.01 になる。 */
  def fromDoubleByRound(d: Double, flen: Int): RDecimal =
    fromBigDecimal(BigDecimal(d).setScale(flen, RoundingMode.HALF_UP))

  private[raptor] def fromBigDecimal(b: BigDecimal): RDecimal = {
    // A negative scale, as in "1E+3", is widened to scale 0, giving value 1000 with flen 0.
    // longValueExact throws ArithmeticException when the unscaled value does not fit in a Long.
    val s = if (b.scale < 0) b.setScale(0) else b
    new RDecimal(s.bigDecimal.unscaledValue.longValueExact, s.scale)
  }
}
