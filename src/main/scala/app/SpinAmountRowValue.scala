/*
 * Builds a settings row with two horizontal rows of four buttons, one row for "up" and one for
 * "down" values, each button backed by an Option[Int] slot. The slots start from the app setting's
 * spin setting, with index 0 for up and 1 for down. Pressing a button opens a popup input, and
 * confirming it writes the slot and revalidates the row. getSpinAmount returns both slot arrays.
 */
package app

import ui._
import util.Config
import assist.{RowValue, SpinDefaultInput}

class SpinAmountRowValue(appSetting: AppSetting) extends RowValue with StyleCompo with PopupRoot with Layout.CenterOffsetValue{
  styleId = 'menu_opt
  padding(1,1,1,1)
  
  /**
   * Each slot holds None until set; a None slot shows "--" on its button.
   */
  private val spinUpBoxies, spinDownBoxies = Array.fill[Option[Int]](4)(None)
  protected val spinUpArea = this.append(Layout.createHorizontal(4))
  spinUpArea.appendAll(
      Range(0, 4).map(i =>{
        val btn = createSpinBtn(Symbol(s"spinup$i"), 
            () => spinUpBoxies(i),
            spinUpBoxies(i) = _
        )
        btn
      }).reverse
  )
  
  protected val spinDownArea = this.append(Layout.createHorizontal(4))
  spinDownArea.appendAll(
      Range(0, 4).map(i =>{
        val btn = createSpinBtn(Symbol(s"spindown$i"),
            () => spinDownBoxies(i), 
            spinDownBoxies(i) = _
         )
        btn
      }).reverse
  )
  
  //从设置中读取上下箱子的初始值
  appSetting.getSpinSetting.apply(0).take(spinUpBoxies.length).zipWithIndex.foreach {
    // take caps the copy at four entries; a shorter setting leaves the remaining slots None.
    case (v, i) => spinUpBoxies(i) = v
  }
  appSetting.getSpinSetting.apply(1).take(spinDownBoxies.length).zipWithIndex.foreach {
    case (v, i) => spinDownBoxies(i) = v
  }
  
  /**创建一个自动按钮*/
  protected def createSpinBtn(name:Symbol, getVal:() => Option[Int], setVal:Option[Int] => Unit) = {
    val btn = new ui.SButton(name, 
      () => getVal().map(a => if(a >= 0)s"+${tool.raptor.fmtForUI(a)}" else s"${tool.raptor.fmtForUI(a)}").getOrElse("--"),
      'sbutton_active
    )
    btn.padding(0,0,0,0)
    btn.onMeasure = () => {
      (if(Config.isFxMini) 56 else 49, 18)
    }
    btn.onPress((evt:Event) => {
      val nowVal = getVal()
      val in = new SpinDefaultInput(nowVal, () => nowVal)
      val p = new Popup(in, ok => {
        btn.isRollover = false
        setVal(in.getValueAsInt)
        //入力窗口消失，要主动revalidate转发一次外观变化，系统那边才能接受到发送出来
        this.revalidate
      })
      showAsContext(tool, p, PopupLocater.withOffsetterOnBase(btn, in))
    })
    btn
  }
  
  //自己放弃滚动控制，由下级容器全权控制
  this.onMeasure = () => {
    children.foreach(_.doMeasure)
    //取上下箱子的最大宽度作为宽度，高度则上下箱子之和
    val maxW = Seq(spinUpArea, spinDownArea).map(_.scroll.w).max
    // For example, two rows 18 high give 18 + 2 + 18 = 38, plus vertical padding.
    val sumH = spinUpArea.scroll.h + 2 + spinDownArea.scroll.h
    (maxW + padding.left_right, sumH  + padding.top_bottom)
  }
  
  this.onLayout = () => {
    var x = padding.left
    var y = padding.top
    spinUpArea.doLayout
    spinUpArea.offset(x, y)
    y += spinUpArea.client.h
    
    // This gap must match the 2 added in onMeasure.
    y += 2
    
    spinDownArea.doLayout
    spinDownArea.offset(x, y)
    y += spinDownArea.client.h
    
  }
  
  def getCenterOffsetY = 8
  
  def getSpinAmount = {
    Seq(spinUpBoxies.toSeq, spinDownBoxies.toSeq)
  }
  
  def setValue(valueOpt:Option[Any]) = {
  }
  
  def getValue = {
    None
  }
  
}
