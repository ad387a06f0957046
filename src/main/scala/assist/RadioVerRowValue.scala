/*
 * A vertical radio-group row whose value is the checked toggler's id name, matched against each
 * toggler's id when set.
 */
package assist

import ui._

class RadioVerRowValue extends RowValue with RadioGroup with Layout.CenterOffsetValue {

  Layout.setVerticalLayoutTo(this, 4)

  override def getCenterOffsetY(): Int = 8

  override def setValue(valueOpt: Option[Any]): Unit = valueOpt match {
    case Some(value) =>
      val _id = Symbol(value.toString)
      // Setting Some("b") checks only the toggler with id 'b and unchecks the rest; an unmatched
      // value leaves none checked.
      children.collect{case a:RadioToggler => a}.foreach{a => a.isCheck = (a.id == _id)}
    case None =>
      children.collect{case a:RadioToggler => a}.foreach{_.isCheck = false}
  }
  /**
   * The first checked toggler in child order wins.
   */
  def selectedItem: Option[RadioToggler] = children.collect{case a:RadioToggler => a}.find(_.isCheck)
  override def getValue: Option[Any] = selectedItem match {
    case Some(a) => Some(a.id.toString.tail) // tail need's because id looks like symbol {'ActualValue}
    case None => None
  }
}
