/*
 * Builds a two-choice radio row: the first item, "表示する", also holds a button that shows and edits
 * an integer ratio, and the second item, "表示しない", is a plain radio item. Pressing the button opens
 * a percent editor in a popup, and closing the popup stores the result in the item. Clicking
 * elsewhere on that row shows an OK/Cancel notice before the item is checked. setRemainRatio and
 * getRemainRatio read and write the stored ratio.
 */
package app

import ui._
import assist._

import orderform.OrderAvailableLot

class OrderAvailableLotRow extends RadioRowValue {

  class DispItem(_id:Symbol, _text:String) extends RadioItem(_id, _text) with PopupRoot {
    id = _id
    private var _value = 0
    private val lbl1 = Label("(余力計算有効比率：", 'menu_opt_lbl)
    private val btn = new SButton('btn, _value.toString, 'sbutton_active)
    btn.padding()(3,3,3,3)
    btn.onMeasure = () => (36,22)
    btn.onPress((e) => {
      // The editor is bounded to 100–999 and is seeded with both the library default ratio and the
      // current value.
      val ed = new PercentInput(100, 999, OrderAvailableLot.defaultRemainRatio, _value)
      // When the popup closes, an empty editor value is stored as 0.
      val p = new Popup(ed, (p) => { _value =  ed.getValue.getOrElse(0); btn.repaint() } )
      showAsContext(tool, p, 
        PopupLocater.withOffsetterOnBase(btn, ed, -22))
      repaint()
      e.consume()
    })
    private val lbl2 = Label(" %)", 'menu_opt_lbl)
    private val hLayout = Layout.createHorizontal(0)
    hLayout.appendAll(lbl1, btn, lbl2)
    // clicks anywhere on the row except the ratio button behave like clicking the radio item
    hLayout.onClick((e) => if (e.target ne btn) onMouseClick(e.detail.asInstanceOf[MouseEvent]) )
    append(hLayout)

    /**
     * setCheck() is handed to showOkCancel as its callback rather than being called here directly.
     */
    override def onMouseClick(e:MouseEvent):Unit = {
      import DialogBox._
      showOkCancel(tool, """発注可能Lot数は余力計算有効比率に設定した有効比率に対して取引可能な数量を表示しています。
そのため、余力計算有効比率の値によっては、発注可能Lot数の上限を超えるLot数であっても、発注可能額の範囲内であれば発注されます。
余力計算有効比率には100％を設定可能ですが、その状態で発注可能Lot数の最大の取引を行うと、取引直後に有効比率が100％を下回りロスカットが行われる可能性があります。
※発注可能Lot数の計算は有効証拠金から必要証拠金と発注証拠金を除いた証拠金をもとに算出しております。
        """.stripMargin, 520, 300)( setCheck() )
    }

    def setValue(valueOpt:Option[Int]):Unit =  _value = valueOpt.getOrElse(0)
    /**
     * The result is always Some, so a value that was cleared earlier reads back as Some(0), not
     * None.
     */
    def getValue():Option[Int] = Some(_value)
  }

  val dispItem = new DispItem(Symbol("1"), "表示する")

  def setRemainRatio(v:Option[Int]) = dispItem.setValue(v)
  def getRemainRatio():Option[Int] = dispItem.getValue
  newLine.appendAll(
    dispItem
    ,new RadioItem(Symbol("0"), "表示しない")
  )
}
