/*
 * Maps integer connectivity codes to named statuses whose string form is their text.
 */
package app

sealed abstract class NetworkStatus(val code: Int, val text: String) {
  override def toString = text
}
object NetworkStatus {
  case object ERROR extends NetworkStatus(-1, "error")
  case object DISCONNECTED extends NetworkStatus(0, "disconnected")
  case object CONNECTED extends NetworkStatus(1, "connected")

  val values = Array(ERROR, DISCONNECTED, CONNECTED).toSeq
  /**
   * Linear search over the three values; an unknown code gives None, which the log messages render
   * as an empty string.
   */
  def getByCode(code: Int): Option[NetworkStatus] = values.find(_.code == code)
}
