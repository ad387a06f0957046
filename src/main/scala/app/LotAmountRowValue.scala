/*
 * Shows six lot buttons in one horizontal row, each reading and writing its own slot of a fixed
 * six-entry array. The constructor fills the slots from the first six items. Pressing a button
 * opens a popup input, and closing it writes the entered integer back to that slot and revalidates
 * the row.
 */
package app

import assist.{LotDefaultInput, RowValue}
import raptor.RFormatter
import ui._

class LotAmountRowValue(items: Seq[Option[Int]], fmt: RFormatter) extends RowValue with StyleCompo with PopupRoot {

  styleId = 'menu_opt
  padding(1, 1, 1, 1)

  def createBtn(name: Symbol, getVal: () => Option[Int], setVal: Option[Int] => Unit): SButton = {
    val btn = new SButton(name, () => {
      // The label is computed from the current slot, so it shows the formatted lot or "--" when
      // the slot is None.
      getVal().map(a => s"${fmt.lot(a)}").getOrElse("--")
    }, 'sbutton_active)
    btn.padding(3, 3, 3, 3)
    btn.onMeasure = () => (36, 22)

    btn.onPress { e =>
      val nowLot = getVal()
      // The input starts from the value read when the button was pressed.
      val in = new LotDefaultInput(nowLot, () => nowLot)

      val p = new Popup(in, { p =>
        btn.isRollover = false
        setVal(in.getValueAsInt)
        revalidate()
      })

      showAsContext(tool, p, PopupLocater.withOffsetterOnBase(btn, in))
    }
    btn
  }

  /**
   * All six slots start as None, so with fewer than six items the remaining slots stay empty.
   */
  private val lotBoxies = Array.fill[Option[Int]](6)(None)

  private val lotArea = append(Layout.createHorizontal(6))
  lotArea.appendAll(
    (0 until 6).map { i =>
      createBtn(Symbol("lot" + i),
        () => lotBoxies(i),
        (a: Option[Int]) => {lotBoxies(i) = a})
    })

  // Extra items past six are dropped by take(6).
  items.take(6).zipWithIndex.foreach { case (v, i) =>
    lotBoxies(i) = v
  }

  def getLotList(): Seq[Option[Int]] = lotBoxies.toSeq

  onMeasure = { () =>
    children.foreach(_.doMeasure())

    // Size is the lot area's scroll size plus this row's padding.
    val maxW = for (c <- Seq(lotArea)) yield c.scroll.w
    val sumH = lotArea.scroll.h

    (maxW.max + padding.left_right, sumH + padding.top_bottom)
  }

  onLayout = { () =>
    val x = padding.left
    var y = padding.top

    lotArea.doLayout()
    lotArea.offset(x, y)
    y += lotArea.client.h
  }

  def setValue(valueOpt: Option[Any]): Unit = {

  }

  def getValue() = None
}
