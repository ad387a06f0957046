/*
 * Numeric text inputs built on TextInput. BaseNumberInput checks each edit with acceptText, reads
 * the text with parsed, checks the result with isValid and reports through current, which isError
 * and the subclasses' getValueOrError share. spin and cutRight rewrite the text from the parsed
 * value, and the arrow keys and the wheel both go through spin. The three subclasses differ only
 * in flen and in how they turn the BigDecimal into their own type.
 */
package ui

import java.awt.event.KeyEvent
import scala.math.BigDecimal.RoundingMode
import raptor.RDecimal

/**
 * 数値の入力。numberOfPlace は符号と小数点を除いた桁数の上限、flen は小数部の桁数。
 * 形の合わない文字は打てない。値が受けられない (空・0・負・spinMin から spinMax の外) ときは赤く見せ、
 * getValueOrError は初めの値を返す。上下キーとホイールで最小の桁を一つずつ増減する (これは 'change を出す)。
 */
abstract class BaseNumberInput(_id: Symbol, val numberOfPlace: Int, val flen: Int)
  extends TextInput(_id, 'decimalinput) with Wheeler {
  halign = Style.RIGHT
  selectAllOnFocus = true
  acceptChar = c => (c >= '0' && c <= '9') || c == '-' || (flen > 0 && c == '.')
  field.enableInputMethods(false)

  var acceptMinus = false
  var acceptZero = false
  var acceptEmpty = false
  var spinMin: RDecimal = null
  var spinMax: RDecimal = null

  // The two extra zeros of width leave room for a sign and a decimal point.
  onMeasure = () => (metrics.stringWidth("0" * (numberOfPlace + 2)) + padding.left_right, metrics.height + padding.top_bottom)

  /** 打ちかけを含めて形が合うか: [-]整数部[.小数部]、桁数は numberOfPlace まで、小数部は flen まで。 */
  override protected def acceptText(s: String): Boolean = {
    // A bare "-" or "." passes, so partial typing is never blocked; with numberOfPlace 5 and flen
    // 2, "123.45" and "1234.5" pass while "123.456" and "1.2.3" fail.
    val body = if (s.startsWith("-")) s.substring(1) else s
    if (s.startsWith("-") && !acceptMinus) false
    else {
      val i = body.indexOf('.')
      val (ip, fp) = if (i < 0) (body, "") else (body.substring(0, i), body.substring(i + 1))
      ip.forall(_.isDigit) && fp.forall(_.isDigit) && fp.length <= flen && ip.length + fp.length <= numberOfPlace
    }
  }

  /** 文字を読んだ値 (小数部 flen 桁)。空や数になっていなければ None。 */
  protected def parsed: Option[BigDecimal] = {
    val s = text.trim
    // The partial forms that acceptText lets through give None, as does anything BigDecimal cannot
    // read (through Try); extra decimals are cut toward zero, not rounded.
    if (s.isEmpty || s == "-" || s == "." || s == "-.") None
    else scala.util.Try(BigDecimal(s).setScale(flen, RoundingMode.DOWN)).toOption
  }

  private def lowest: Option[BigDecimal] =
    // Without spinMin the floor is 0 unless negatives are accepted, so spinning down from 0 stays
    // at 0.
    Option(spinMin).map(_.toBigDecimal).orElse(if (acceptMinus) None else Some(BigDecimal(0)))

  /** v が受けられる値か。 */
  protected def isValid(v: BigDecimal): Boolean =
    (acceptZero || v.signum != 0) &&
      (acceptMinus || v.signum >= 0) &&
      Option(spinMin).forall(m => v >= m.toBigDecimal) &&
      Option(spinMax).forall(m => v <= m.toBigDecimal)

  /** 受けられる値なら Right(Some(値))、空で空を受けるなら Right(None)、それ以外は Left。 */
  protected def current: Either[Unit, Option[BigDecimal]] = parsed match {
    case Some(v) if isValid(v) => Right(Some(v))
    case None if text.trim.isEmpty && acceptEmpty => Right(None)
    case _ => Left(())
  }

  /**
   * A detached input never reports an error.
   */
  override def isError: Boolean = isAttached() && current.isLeft

  /**
   * toPlainString keeps very large or small values out of exponent form; spin and cutRight pass
   * byUser = true, setValue does not.
   */
  protected def show(v: BigDecimal, byUser: Boolean = false): Unit = setText(v.setScale(flen, RoundingMode.DOWN).bigDecimal.toPlainString, byUser)

  /** 値を入れて全体を選ぶ。None は空。 */
  def setValue(valueOpt: Option[Any]): Unit = {
    valueOpt match {
      case Some(d: RDecimal) => show(d.toBigDecimal)
      case Some(i: Int) => show(BigDecimal(i))
      case Some(l: Long) => show(BigDecimal(l))
      case Some(b: BigDecimal) => show(b)
      // None and any other type clear the field.
      case _ => setText("")
    }
    if (isEditing) field.selectAll()
    repaint()
  }

  /** 今の値 (空なら 0) に delta を足し、spinMin・spinMax (負を受けないなら 0) の間に収める。 */
  def spin(delta: RDecimal): Unit = {
    // Empty or unreadable text counts as 0, so spinning an empty field starts from the step itself
    // before clamping.
    var v = parsed.getOrElse(BigDecimal(0)) + delta.toBigDecimal
    lowest.foreach(m => if (v < m) v = m)
    Option(spinMax).foreach(m => if (v > m.toBigDecimal) v = m.toBigDecimal)
    show(v, true)
    if (isEditing) field.selectAll()
    repaint()
  }

  /** 右の n 桁を 0 にする (110.253 で n = 2 なら 110.200)。 */
  def cutRight(n: Int): Unit = parsed.foreach { v =>
    // v already has scale flen, so the unscaled value holds every digit: with flen 2, 12.34 and n
    // = 1 give 1234 - 4 = 1230, shown as 12.30. The remainder keeps its sign, so negatives are cut
    // toward zero.
    val unscaled = v.bigDecimal.unscaledValue
    val p = java.math.BigInteger.TEN.pow(n)
    show(BigDecimal(unscaled.subtract(unscaled.remainder(p)), flen), true)
  }

  /**
   * Only the sign of amount is used, so one wheel event moves one step however far the wheel
   * turned.
   */
  def onWheel(me: MouseEvent, amount: Int): Unit = spin(new RDecimal(amount.signum, flen))

  override def onKeyPressed(e: KeyEvent): Unit = {
    // super runs first; the arrows act only if nothing else consumed the key.
    super.onKeyPressed(e)
    if (!e.isConsumed) e.getKeyCode match {
      case KeyEvent.VK_UP => spin(new RDecimal(1, flen)); e.consume()
      case KeyEvent.VK_DOWN => spin(new RDecimal(-1, flen)); e.consume()
      case _ =>
    }
  }
}

/** 小数の入力。値は RDecimal (小数部 flen 桁)。 */
class DecimalInput(_id: Symbol, numberOfPlace: Int, flen: Int) extends BaseNumberInput(_id, numberOfPlace, flen) {
  /** 受けられる値ならそれ、空で空を受けるなら None、誤りなら default。 */
  def getValueOrError(default: Option[RDecimal]): Option[RDecimal] = current match {
    case Right(v) => v.map(d => new RDecimal(d.bigDecimal.unscaledValue.longValue, d.scale))
    case Left(_) => default
  }
}

/** 整数の入力。 */
class IntegerInput(_id: Symbol, numberOfPlace: Int) extends BaseNumberInput(_id, numberOfPlace, 0) {
  def getValueOrError(default: Option[Int]): Option[Int] = current match {
    case Right(v) => v.map(_.toInt)
    case Left(_) => default
  }
}

/** 桁の多い整数 (金額) の入力。 */
class LongInput(_id: Symbol, numberOfPlace: Int) extends BaseNumberInput(_id, numberOfPlace, 0) {
  def getValueOrError(default: Option[Long]): Option[Long] = current match {
    case Right(v) => v.map(_.toLong)
    case Left(_) => default
  }
}

/** 押している間くり返す上下の矢印。押すたびに spin を呼ぶ。S の付くものは小さい矢印。 */
class SpinnerBtn(imageId: Symbol) extends ImageCompo(null, imageId) with RepeatBtn {
  var spin: () => Unit = () => ()
  def tick(): Unit = spin()
}

object SpinnerBtn {
  class Up extends SpinnerBtn('cmn_arrow_unit_up)
  class Down extends SpinnerBtn('cmn_arrow_unit_down)
  class SUp extends SpinnerBtn('cmn_arrow_unit_s_up)
  class SDown extends SpinnerBtn('cmn_arrow_unit_s_down)
}
