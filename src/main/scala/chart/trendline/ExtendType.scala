/*
 * Closed set of three trendline extension modes, each tagged with a string name; get maps a stored
 * name back to its mode, or None.
 */
package chart.trendline

abstract sealed class ExtendType(val name: String)
object ExtendType {
  case object ExtendEnd extends ExtendType("extend_end")
  case object ExtendBoth extends ExtendType("extend_both")
  case object ExtendOff extends ExtendType("extend_off")

  val values = Seq(ExtendOff, ExtendEnd, ExtendBoth)
  def get(name: String): Option[ExtendType] = values.find(_.name == name)
}
