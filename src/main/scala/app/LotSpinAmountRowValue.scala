/*
 * Holds two rows of four optional lot amounts, one row for spin up and one for spin down, each
 * shown as a button. The slots are filled from appSetting's lot spin setting, each is edited
 * through a popup number input, and getSpinAmount reads them back. getValue returns None and
 * setValue ignores its input.
 */
package app

import assist.RowValue
import ui.Layout.CenterOffsetValue
import ui._

class LotSpinAmountRowValue(appSetting: AppSetting) extends RowValue with StyleCompo with ui.PopupRoot with CenterOffsetValue {
  this.styleId = 'menu_opt
  padding(1,1,1,1)

  /**
   * Slot i belongs to the button named "spinup$i" or "spindown$i". A None slot is labelled "--".
   */
  private val spinUpBoxies = Array.fill[Option[Int]](4)(None)
  private val spinDownBoxies = Array.fill[Option[Int]](4)(None)

  //spin area
  val spinUpArea = this.append(Layout.createHorizontal(4))
  // The buttons are built for indices 0 to 3 and then reversed, so index 3 sits leftmost and index
  // 0 rightmost.
  spinUpArea.appendAll( Range(0, 4).map{ (i) => createSpinBtn(Symbol(s"spinup$i"), () => spinUpBoxies(i), {(a) => spinUpBoxies(i) = a}) }.reverse:_* )
  val spinDownArea = this.append(Layout.createHorizontal(4))
  spinDownArea.appendAll( Range(0, 4).map{ (i) => createSpinBtn(Symbol(s"spindown$i"), () => spinDownBoxies(i), {(a) => spinDownBoxies(i) = a}) }.reverse:_* )

  //init
  appSetting.getLotSpinSetting().apply(0).take(spinUpBoxies.length).zipWithIndex.foreach{ case(v, i) => spinUpBoxies(i) = v }
  appSetting.getLotSpinSetting().apply(1).take(spinDownBoxies.length).zipWithIndex.foreach{ case(v, i) => spinDownBoxies(i) = v }

  onMeasure = () => {
    this.children.foreach(_.doMeasure())
    val maxW = Seq(spinUpArea, spinDownArea).map(_.scroll.w).max
    // The added 2 pixels are the gap between the rows, the same gap onLayout leaves.
    val sumH = spinUpArea.scroll.h + 2 + spinDownArea.scroll.h
    ( maxW + padding.left_right(), sumH + padding.top_bottom() )
  }

  onLayout = () => {
    var x = padding.left
    var y = padding.top
    spinUpArea.doLayout()
    spinUpArea.offset(x, y)
    y = y + spinUpArea.client.h + 2
    spinDownArea.doLayout()
    spinDownArea.offset(x, y)
    y = y + spinDownArea.client.h
  }

  def createSpinBtn(name:Symbol, getVal: () => Option[Int], setVal:(Option[Int]) => Unit): SButton = {
    // Non-negative amounts get a leading "+". Negative amounts keep the sign from the formatter.
    val btn = new SButton(name, getVal().map{(a) => if(a >= 0) "+" + tool.raptor.fmtForUI.lot(a) else tool.raptor.fmtForUI.lot(a)}.getOrElse("--"), 'sbutton_active)
    btn.padding(0,0,0,0)

    btn.onMeasure = () => (49, 18)
    btn.onPress{ ev =>
      val nowVal = getVal()
      // The popup starts at the slot's value as it was at press time.
      val in = new assist.LotDefaultInput( nowVal, () => nowVal)
      in.numberInput.acceptMinus = true
      val p = new Popup(in, { _ =>
        btn.isRollover = false
        // Storing the entered value and then calling revalidate lets the row re-measure around the
        // new label.
        setVal(in.getValueAsInt())
        this.revalidate()
      })
      showAsContext(tool, p, PopupLocater.withOffsetterOnBase(btn, in))
    }

    btn
  }

  override def getCenterOffsetY() = 8

  /**
   * The spin-up slots come first and the spin-down slots second, each in index order 0 to 3.
   */
  def getSpinAmount() = Seq(spinUpBoxies.toSeq, spinDownBoxies.toSeq)

  override def getValue() = None
  override def setValue(valueOpt:Option[Any]) = {}
}
