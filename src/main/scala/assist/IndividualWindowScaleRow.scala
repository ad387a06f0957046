/*
 * A radio row picks between the global setting (id "0") and a per-window percentage (id "1"),
 * exchanging a map whose "t" holds the selected id's name and "s" the percentage. Whether the
 * window is scalable is read once, at construction. When it is not, setValue keeps the incoming
 * value, forces "0" and disables every Compo child, and getValue hands the kept value back
 * unchanged. DispItem holds the percentage and edits it through a popup of ScalePercentInput.
 */
package assist

import ui._
import raptor.RDecimal
import desktop.WindowCon

class IndividualWindowScaleRow(winCon: WindowCon) extends RadioRowValue {
  
  val line = newLine()
  
  val dispItem = new DispItem(Symbol("1"), "個別設定")
  // A plain RadioItem, as DisableRadioItem takes no click and nothing here checks it for the user.
  line.appendAll(
    new RadioItem(Symbol("0"), "全体設定を適用"),
    dispItem
  )
  val isScalable = winCon.isWindowScalable()
  var backupValue:Option[Any] = None  //スケーリングが無効のときに出力するバックアップ値.
  
  override def setValue(valueOpt:Option[Any]) = {
    valueOpt match {
      case Some(v) =>
        // Any value that is not a map throws here.
        val m = v.asInstanceOf[Map[String, Any]]
        m.get("t") match {
          case Some(t) => selectedItemId = Symbol(t.asInstanceOf[String])
          case _ =>
        }
        m.get("s") match {
          case s @ Some(_) => dispItem.setValue(s.asInstanceOf[Option[Int]])
          case _ =>
        }
      case _ =>
    }
    // Runs after the map is applied, so the forced "0" wins; Map("t"->"1","s"->150) still comes
    // back whole from getValue.
    if (isScalable == false) {
      backupValue = valueOpt
      selectedItemId = Symbol("0")
      iterator.collect {
        case c:Compo => c
      }.foreach(_.isEnabled = false)
    }
  }
  
  override def getValue():Option[Any] = {
    if (isScalable) {
      Some(Map("t" -> selectedItemId.name, "s" -> dispItem.getValue()))
    } else {
     backupValue //スケーリングが無効のときはもとの値を出力する.
    }
  }
  
  class DispItem(_id:Symbol, _text:String) extends RadioItem(_id, _text) with PopupRoot {
    id = _id
   
    /**
     * Starts at 0, below the 75 minimum, until setValue supplies a percentage.
     */
    private var _value = 0
    
    private val btn = new SButton('btn, () => _value.toString, 'sbutton_active)
    btn.padding(3, 3, 3, 3)
    btn.onMeasure = {() => (36, 22)}
    btn.onPress {e =>
      // 100 is what reset restores; _value is the starting value.
      val ed = new ScalePercentInput(75, 300, 100, _value)
      val px = -22
      val p = new Popup(ed, {_ => 
        // If the input yields None, 0 is stored.
        _value = ed.getValue().getOrElse(0)
        btn.repaint
      })
      showAsContext(
        tool, p, PopupLocater.withOffsetterOnBase(btn, ed, px))
      repaint
      e.consume
    }
    
    private val lbl2 = Label(" % (75-300)", 'menu_opt_lbl)
    private val hLayout = Layout.createHorizontal(0)
    hLayout.appendAll(btn, lbl2)
    append(hLayout)
   
    def setValue(valueOpt:Option[Int]) {
      _value = valueOpt.getOrElse(0)
    }
    def getValue() = _value
  }
  
  private class ScalePercentInput(minValue:Int, maxValue:Int, initValue:Int, value:Int) extends AbstractInput {
    styleId = 'popupwindow
    
    private val _numberOfPlace = 3  //固定
    private val numberInput = new IntegerInput('input, _numberOfPlace) 
    numberInput.spinMin = new RDecimal(minValue, 0)
    numberInput.spinMax = new RDecimal(maxValue, 0)
    numberInput.setValue(Option(value))
    numberInput.focus
    append(numberInput, "head")
    appendUnit("%")
    appendOKBtn()
    appendReset(() => numberInput.setValue(Option(initValue)))
    
    def getValue():Option[Int] = numberInput.getValueOrError(Option(value))
    
    /**
     * Escape restores the value the popup opened with.
     */
    def onEscape(): Unit = numberInput.setValue(Option(value)) 
    
    def popupOffset = (54, 28)
  }

}
