/*
 * Shared contract for the code tables: a numeric server code plus a display text.
 */
package raptor

/** コードと表示名を持つ定数 */
trait RValue {
  def code: Int
  def text: String
}
