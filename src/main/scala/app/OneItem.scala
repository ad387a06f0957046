/*
 * Abstract component keeping the column id it was built with.
 */
package app
 
import ui._

abstract class OneItem(partsid:AccountBarColumnId.Value) extends Compo {
  def getPartsid() = partsid
}
