/*
 * Saves and restores which check items in a row are checked, keyed by each item's id name. The
 * class and the anonymous row built by createRowValue read the same way: getValue returns a map
 * from each CheckItem id name to its isCheck flag. They differ in setValue. The class treats a map
 * as overrides on top of an all-checked default. The anonymous row checks only the ids that are
 * listed or mapped to true.
 */
package assist

import ui.Layout.CenterOffsetValue
import ui._

import scala.collection.mutable
class CheckRowValue extends RowValue with CheckGroup with MultiRow with CenterOffsetValue {
  override def getCenterOffsetY(): Int = 8

  /**
   * Sets each CheckItem's isCheck to whether its id appears in s, so any item whose id is absent
   * from s becomes unchecked.
   */
  private def setCheckID(s: Traversable[String]): Unit = {
    val set = s.collect {
      case x: String => Symbol(x)
    }.toSet

    val items = iterator.collect {
      case c: CheckItem => c
    }.toSeq

    items.foreach(c => c.isCheck = set.contains(c.id))
  }
  /**
   * If two items share an id name, they collapse to one key, and the flag of the item visited
   * later wins.
   */
  private def getCheckID(): Map[String, Boolean] = {
    val itemMap = mutable.HashMap.empty[String, Boolean]
    iterator.collect {
      case c: CheckItem => c
    }.foreach(a => {
      itemMap += a.id.name -> a.isCheck
    })
    itemMap.toMap
  }
  override def setValue(valueOpt: Option[Any]): Unit = valueOpt match {
    // Because of erasure, any Seq matches this case, and setCheckID drops its non-string elements.
    case Some(o: Seq[String]) => setCheckID(o)
    case Some(settingMap: Map[String, Boolean]) => {
      // items not named in the settings stay checked
      val itemMap = mutable.HashMap.empty[String, Boolean]
      iterator.collect {
        case c: CheckItem => c
      }.foreach(c => {
        itemMap += c.id.name -> true
      })
      settingMap.foreach(kv => {
        if(itemMap.contains(kv._1)){
          itemMap += kv._1 -> kv._2
        }
      })
      // Example: for items a, b and c with settings Map(b -> false, z -> true), a and c end up
      // checked, and z is ignored because no item has that id.
      setCheckID(itemMap.filter(kv => kv._2).keys.toSeq)
    }
    // Any other value leaves the current checks unchanged, while None unchecks every item.
    case Some(x) =>
    case None => setCheckID(Seq.empty)
  }

  override def getValue(): Option[Any] = Option(getCheckID())
}

object CheckRowValue{
  def createRowValue(): RowValue with CheckGroup with MultiRow with CenterOffsetValue = {
    new RowValue with CheckGroup with  MultiRow with CenterOffsetValue {
      override def getCenterOffsetY(): Int = 8

      private def setCheckID(s: Traversable[String]): Unit = {
        val set = s.collect {
          case x: String => Symbol(x)
        }.toSet

        val items = iterator.collect {
          case c: CheckItem => c
        }.toSeq

        items.foreach(c => c.isCheck = set.contains(c.id))
      }

      private def getCheckID(): Map[String, Boolean] = {
        val itemMap = mutable.HashMap.empty[String, Boolean]
        iterator.collect {
          case c: CheckItem => c
        }.foreach(a => {
          itemMap += a.id.name -> a.isCheck
        })
        itemMap.toMap
      }

      override def setValue(valueOpt: Option[Any]): Unit = setCheckID(getTrueSet(valueOpt))

      override def getValue(): Option[Any] = Option(getCheckID())
    }
  }
  /**
   * Example: Some(Seq("a")) gives Set("a"), Some(Map("a" -> true, "b" -> false)) gives Set("a"),
   * and None or any other value gives an empty set.
   */
  def getTrueSet(src: Option[Any]): Set[String] =
    (src match {
      case Some(s: Seq[_]) => s.collect {
        case x: String => x -> true
      }.toMap
      case Some(m: Map[String, Boolean]) => m
      case _ => Map.empty[String, Boolean]
    }).filter(_._2).keys.toSet

  def getTrueSetWithSymbol(src: Option[Any]): Set[Symbol] =
    getTrueSet(src).map(s => Symbol(s))
}
