/*
 * A radio row lets the user choose between "all" and one specific code picked through a CPPicker
 * nested inside the second item. setValue maps a positive Int to the specify item holding that
 * code, and maps any other value to "all". getValue maps back, giving 0 for "all" and None when
 * nothing is checked.
 */
package assist
import ui._

private[assist] class CPRowValue extends RowValue with RadioGroup {
  def selectedItem = children.collect{ case i:RadioToggler => i }.find(_.isCheck)
  val all = new RadioItem('all, "全て")
  append(all)
  val specify = new RadioItem('specify, "")
  specify.hgap = 1
  append(specify)
  val cppicker = new CPPicker
  specify.append(cppicker)
  specify.onClick(e => cppicker.openSelector)
  // Checking specify on a picker click makes getValue report the picked code.
  cppicker.onClick(e => specify.setCheck)
  onMeasure = () => {
    // reduce adds a 5 gap between neighbours, so widths 40 and 60 measure 105.
    val w = children.map(_.scroll.w).reduce(_ + _ + 5)
    val h = children.map(_.scroll.h).max
    (w + padding.left_right, h + padding.top_bottom)
  }
  onLayout = () => {
    val y = padding.top
    var x = padding.left
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    for(c <- children){
      c.doMeasure
      c.doLayout
      c.offset(x, y)
      // This uses the same 5 gap as onMeasure, so the laid-out width matches the measured one.
      x += c.scroll.w + 5
    }
  }

  override def setValue(valueOpt:Option[Any]):Unit = valueOpt match{
    case Some(value) => value match{
      case code:Int if code > 0 =>
        cppicker.selectedCPCode = code
        all.isCheck = false
        specify.isCheck = true
      case _ =>
        all.isCheck = true
        specify.isCheck = false
    }
    case None =>
      all.isCheck = true
      specify.isCheck = false
  }

  override def getValue():Option[Any] = this.selectedItem match{
    // The match uses identity (eq), so only the specify item yields the picker's code.
    case Some(a) if a eq specify => Some(cppicker.selectedCPCode)
    case Some(_) => Some(0)
    case None => None
  }
}
