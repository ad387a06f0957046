/*
 * Stores a radio row's value as which toggler is checked, mapping between string values and Symbol
 * ids.
 */
package assist

import ui.Layout.CenterOffsetValue
import ui._

class RadioRowValue extends RowValue with RadioGroup with MultiRow with CenterOffsetValue{
  def getCenterOffsetY(): Int = 8
  def selectedItem: Option[RadioToggler] = radioTogglers.find(_.isCheck)
  def selectedItemId = radioTogglers.find(_.isCheck).map(_.id).getOrElse(null)
  def selectedItemId_= (s:Symbol): Unit = Option(s) match {
    // Checks the matching toggler and unchecks the rest, so an unmatched id clears the row.
    case Some(_id) ⇒ radioTogglers.foreach{a⇒ a.isCheck = a.id == _id}
    case None ⇒ radioTogglers.foreach{_.isCheck = false}
  }
  /**
   * Any value becomes a Symbol through its string, so 3 selects the toggler with id '3; None
   * passes null, which unchecks all.
   */
  def setValue(valueOpt: Option[Any]): Unit = valueOpt.map(a => Symbol(a.toString)) match{
    case Some(value) => selectedItemId = value
    case None => selectedItemId = null
  }
  // A Symbol prints with a leading quote, which is dropped here
  def getValue(): Option[Any] = selectedItem match {
    case Some(a) => Some(a.id.toString.tail)
    case _ => None
  }
}
