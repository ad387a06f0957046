/*
 * Builds option widgets: each factory creates a radio or check row component, turns (id, text)
 * pairs or coded values into items with Symbol ids, and returns the filled component. RowValue
 * fixes the contract that such components read and write their current value as an Option[Any].
 */
package assist
import chart._
import ui._
import raptor._

trait RowValue extends Compo {
  def setValue(valueOpt: Option[Any])
  def getValue(): Option[Any]
}

object RowValue {

  def cp() = new CPRowValue()
  def posID() = new IDRowValue()

  /**
   * All pairs go into one appendRow call, and each id string becomes a Symbol, so ("a", "Yes")
   * yields an item 'a labelled Yes.
   */
  def radio(items: Seq[(String, String)]) = {
    val r = new RadioRowValue()
    r.appendRow {
      items map {
        case (id, text) =>
          new RadioItem(Symbol(id), text)
      }
    }
    r
  }

  def radioVer(items: Seq[(String, String)]) = {
    val r = new RadioVerRowValue()
    // Unlike radio, each item is passed to append on its own rather than to appendRow as one row.
    items foreach {
      case (id, text) =>
        r.append(new RadioItem(Symbol(id), text))
    }
    r
  }

  def radioOrderType(items: Seq[ROrderType]) = {

    val r = new RadioRowValue()
    r.appendRow {
      // The id is the code's string form, so a code of 3 gives the id '3.
      items map { case t: ROrderType => new RadioSButton(Symbol(t.code.toString), t.text.toString) }
    }
    r
  }

  def radioRValue(items: Seq[RValue]) = {
    val r = new RadioRowValue()
    r.appendRow {
      items map {
        // Every listed subtype maps the same way, and an RValue of any other subtype matches no
        // case and throws a MatchError.
        _ match {
          case t: RStraddle         => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RCloseSeq         => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RCloseOption      => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RCAshiType        => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RCDataSrc         => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RCChartForm       => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RTrendLineChartDisplayPolicy => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RTrendLineAshiDisplayPolicy => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RPipsAndAshiCountDisplay => new RadioItem(Symbol(t.code.toString), t.text.toString)
          case t: RBgColorDisplay => new RadioItem(Symbol(t.code.toString), t.text.toString)
        }
      }
    }
    r
  }

  def radioOrderExpireType(items: Seq[ROrderExpireType]) = {

    val r = new RadioRowValue()
    r.appendRow {
      // the item id is the simple name of the expire type's object
      items map { case t: ROrderExpireType => new RadioSButton(Symbol(ROrderExpireType.getByCode(t.code).getClass.getName.split("\\$").last), t.text.toString) }
    }
    r
  }

  def execCheck() = {
    val a = List(
      'SASI -> ROrderType.SASI,
      'CSASI -> ROrderType.CSASI,
      'TRAIL -> ROrderType.TRAIL,
      'TNARI -> ROrderType.TNARI,
      'TSASI -> ROrderType.TSASI,
      'TCSASI -> ROrderType.TCSASI,
      'TRISASI -> ROrderType.TRISASI,
      'TRICSASI -> ROrderType.TRICSASI,
      'TRITRAIL -> ROrderType.TRITRAIL,
      'BACSASI -> ROrderType.BACSASI,
      'CPTRIGGER -> ROrderType.CPTRIGGER)
    val m = (a map
      {
        case (id, t) =>
          val c = new CheckItem(id, t.text)
          // Every order type starts unchecked.
          c.isCheck = false
          (id, c)
      }).toMap
    val r = new CheckRowValue()
    // The map lookup throws NoSuchElementException for an id absent from the list, and the rows
    // hold 3, 3, 3 and 2 items.
    r.appendRow(Seq('SASI, 'CSASI, 'TRAIL) map { m(_) })
    r.appendRow(Seq('TNARI, 'TSASI, 'TCSASI) map { m(_) })
    r.appendRow(Seq('TRISASI, 'TRICSASI, 'TRITRAIL) map { m(_) })
    r.appendRow(Seq('BACSASI, 'CPTRIGGER) map { m(_) })
    r
  }

  def check(items: Seq[(String, String)]) = {
    val c = new CheckRowValue()
    c.appendRow {
      items map {
        case (id, text) =>
          new CheckItem(Symbol(id), text)
      }
    }
    c
  }

  /**
   * The ids are already Symbols, so no conversion is needed, unlike check.
   */
  def checkbox(items: (Symbol, String)*) = {
    val c = new CheckRowValue()
    c.appendRow {
      items map {
        case (id, text) =>
          new CheckItem(id, text)
      }
    }
    c
  }
}
