/*
 * Centered column-title label inside a one-pixel border; rollover follows area enter and exit
 * events.
 */
package app
 
import ui._

class BottomOneItem(partsid:AccountBarColumnId.Value) extends OneItem(partsid:AccountBarColumnId.Value) with FullStyle with Area51 {
  styleId = 'customOrderOneItem
  padding(10,10,10,10)

  val label = Label( AccountBarColumnId.text(partsid),'customOrderEditTitleText,Style.CENTER )
  append( label )

  // The rollover flag is set here rather than by mouse events, then the item is repainted.
  onAreaEntered{evt =>
    isRollover = true
    repaint()
  }
  onAreaExited{evt =>
    isRollover = false
    repaint()
  }

  // Width is the edit-parts width plus horizontal padding; height is fixed at 24.
  onMeasure = {() =>
    label.doMeasure()

    ( MenuAccountPopupEdit.editPartsWidth(tool) + padding.left_right , 24  )
  }
  onLayout = {() =>
    label.doMeasure()
    label doLayoutWith (client.w, client.h)
    label offset(0,0)
  }
  // rollover is driven by the area enter/exit handlers instead
  override def onMouseEntered(e: MouseEvent){}
  override def onMouseExited(e: MouseEvent){}

  override def onChangeStyle() {
    super.onChangeStyle()
  }

  /**
   * Drawing to w-1 and h-1 keeps the border's right and bottom edges inside the client area.
   */
  override def paint(g:UI.Graph) {
    g.sg.setColor(getBorderColor())
    g.sg.drawRect(0,0 , client.w - 1,client.h - 1 )

  }

}
