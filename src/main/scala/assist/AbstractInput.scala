/*
 * A shared base for popup input panels that sizes and places its visible children by layout
 * attribute. "head" children, then a gap2 space, then "tool" children make the top row, and
 * "bottom" children make an optional second row. onMeasure reports the size from child scroll
 * sizes, and onLayout places the children with the same gaps. Helpers add OK, unit and reset
 * controls, and the keyboard handler closes the popup.
 */
package assist

import java.awt.event._

import ui._

/** ポップアップ入力の共通部分。
  * 
  * ┌───────────────────────┐
  * │ header | tool         │
  * │ bottom                │
  * └───────────────────────┘
  */
trait AbstractInput extends Compo with FocusRoot with PopupContent with StyleCompo with PopupLocater.PopupOffsetter {
  styleId = Symbol("popupwindow")
  padding(12,12,12,12)
  
  val gap = 6
  val gap2 = 18

  onMeasure = ()=>{
    children.foreach(_.doMeasure())
    val header = children.filter {c=> c.layoutAttr == "head" && c.isVisible}.toSeq
    val tool = children.filter {c=> c.layoutAttr == "tool" && c.isVisible}.toSeq
    val bottom = children.filter {c=> c.layoutAttr == "bottom" && c.isVisible}.toSeq

    var w = 0
    if (header.nonEmpty) {
      // Width is the sum of the widths with one gap between each pair, e.g. 40 and 20 give
      // 40+20+6=66.
      w += header.map{_.scroll.w}.reduce((a,b)=> a+b+gap)
    }

    // The gap2 space is counted even when there are no tool children, matching onLayout.
    w += gap2

    if (tool.nonEmpty) {
      w += tool.map{_.scroll.w}.reduce((a,b)=> a+b+gap)
    }

    var bw = 0
    if (bottom.nonEmpty) {
      bw += bottom.map{_.scroll.w}.reduce((a,b)=> a+b+gap)
    }

    var h = header.map{_.scroll.h}.max
    if (bottom.nonEmpty) {
      h += gap
      h += bottom.map{_.scroll.h}.max
    }
      
    (w.max(bw) + padding.left_right,
     h + padding.top_bottom)
  }
  onLayout = () => {
    var tx = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val header = children.filter {c=> c.layoutAttr == "head" && c.isVisible}.toSeq
    val tool = children.filter {c=> c.layoutAttr == "tool" && c.isVisible}.toSeq
    val bottom = children.filter {c=> c.layoutAttr == "bottom" && c.isVisible}.toSeq
    val h = header.map(_.scroll.h).max 

    for (c <- header) {
      c.doLayout()
      // Each child is centred vertically in the top row, e.g. row height 30 and child height 20
      // give y+5.
      c.offset(tx,y + (h - c.client.h)/2)
      tx += c.client.w
      tx += gap
    }
    // This takes back the gap added after the last header, so gap2 alone separates header from
    // tool.
    tx -= gap

    tx += gap2

    for (c <- tool) {
      c.doLayout()
      c.offset(tx,y + (h - c.client.h)/2)
      tx += c.client.w
      tx += gap
    }

    if (bottom.nonEmpty) {
      tx = padding.left
      val bh = bottom.map{_.scroll.h}.max 
      for (c <- bottom) {
        c.doLayout()
        // The bottom row starts one gap below the top row's height and is centred within its own
        // tallest child.
        c.offset(tx, y + h + gap + (bh - c.client.h)/2)
        tx += c.client.w
        tx += gap
      }
    }
  }

  def appendOKBtn() = {
    val okBtn = SButton(Symbol("okBtn"),()=>"OK", Symbol("sbutton_active"))
    append(okBtn, "head")
    okBtn.onClick { e =>
      popupHandler.close()
      e.consume()
    }
  }

  def appendUnit(text:String) : Compo = {
    val unitLabel = Label(()=>text, Symbol("black_label"))
    append(unitLabel, "head")
  }

  def appendReset(f:()=>Unit) : Compo = {
    val resetBtn = SButton(Symbol("resetBtn"),()=>"初期化", Symbol("sbutton"))
    resetBtn.onClick{ e=>
      f()
      e.consume()
    }
    append(resetBtn, "tool")
  }

  override def paint(g:UI.Graph) : Unit = {
    val x = padding.left 
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    g.color = background
    g.sg.fillRect(0, 0, client.w, client.h)
    g.color = border
    g.sg.drawRect(0, 0, client.w - 1, client.h - 1)
  }

  override def onKeyPressed(e:KeyEvent) : Unit = {
    // Inherited key handling runs first. Escape then runs the subclass hook before closing, while
    // Enter only closes.
    super.onKeyPressed(e)
    e.getKeyCode() match {
      case KeyEvent.VK_ESCAPE =>
        onEscape()
        popupHandler.close()          
      case KeyEvent.VK_ENTER =>
        popupHandler.close()
      case _ =>
    }
  }

  def onEscape() : Unit
}
