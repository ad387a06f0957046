/*
 * A closed set of singleton values that only identify a hit location, with no data or behaviour of
 * their own.
 */
package chart.trendline

/**
 * Sealed, so every subtype lies in this file, and a match that misses one of the objects below
 * gets a compiler warning.
 */
sealed abstract class HitPlace
object HitPlace {
  case object FirstPoint extends HitPlace
  case object SecondPoint extends HitPlace

  case object ThirdPoint extends HitPlace

  case object FourthPoint extends HitPlace

  case object FifthPoint extends HitPlace

  case object SixthPoint extends HitPlace

  case object LineBody extends HitPlace

  case object TopLine extends HitPlace

  case object MiddleLine extends HitPlace

  case object BottomLine extends HitPlace

  case object LeftLine extends HitPlace

  case object RightLine extends HitPlace

  /**
   * Numbered names imply no ordering or index; each value is a distinct object.
   */
  case object Button1 extends HitPlace
  case object Button2 extends HitPlace
  case object Button3 extends HitPlace
  case object Button4 extends HitPlace

  case object Rect1 extends HitPlace
  case object Rect2 extends HitPlace
  case object Rect3 extends HitPlace

  case object LineBodyParallel extends HitPlace
  case object LineBodyHorizontalParallel extends HitPlace

}
