/*
 * A column-title tile whose close image appears only while the pointer is over it. Clicking that
 * image and left double-clicking the tile both fire the same 'onDoubleClick event to the parent.
 * The area enter and exit handlers set the rollover flag, show or hide the button, then revalidate
 * and repaint so onLayout places it. The size comes from MenuAccountPopupEdit's edit-part
 * dimensions plus padding.
 */
package app

import ui._
import ui.UI.Graph
import javax.swing.SwingUtilities

object UpOneItem {
  val _padding = new Border(10, 10, 10, 10)
}
import UpOneItem._
class UpOneItem(partsid: AccountBarColumnId.Value) extends OneItem(partsid) with FullStyle with Area51 {
  styleId = 'customOrderOneItem

  padding(_padding.left, _padding.top, _padding.right, _padding.right)

  val label = Label(AccountBarColumnId.text(partsid),
    styleId = 'customOrderEditTitleText,
    textAlignmentH = Style.CENTER)
  this.append(label)

  val close_btn = new ImageCompo(styleId = 'close, imageUrlId = 'btn_close)
  close_btn.z = 1000
  close_btn.isVisible = false
  this.append(close_btn)
  // Reuses the double-click event, so the parent needs only one handler for both gestures.
  close_btn.onClick { e =>
    this.fireEvent(new Event('onDoubleClick, parent, UpOneItem.this))
  }

  onAreaEntered { _ =>
    isRollover = true
    close_btn.isVisible = true
    revalidate
    repaint
  }

  onAreaExited { _ =>
    isRollover = false
    close_btn.isVisible = false
    revalidate
    repaint
  }

  override def onChangeStyle(): Unit = super.onChangeStyle()

  // Rollover state is driven by the area enter/exit handlers instead
  override def onMouseEntered(e: MouseEvent): Unit = {

  }

  override def onMouseExited(e: MouseEvent): Unit = {

  }

  /**
   * Draws only a one-pixel border; w - 1 and h - 1 keep the right and bottom edges inside the
   * client area.
   */
  override def paint(g: Graph): Unit = {
    g.sg.setColor(getBorderColor)
    g.sg.drawRect(0, 0, client.w - 1, client.h - 1)
  }
  override def onMousePress(e: MouseEvent): Unit = {
    super.onMousePress(e)
    if (SwingUtilities.isLeftMouseButton(e.src)) {
      // Only a count of exactly 2 fires; single and triple clicks do nothing.
      e.src.getClickCount match {
        case 2 =>
          this.fireEvent(new Event('onDoubleClick, parent, UpOneItem.this))
        case _ =>
      }
    }
  }

  this.onMeasure = { () =>
    (MenuAccountPopupEdit.editPartsWidth(tool) + padding.left_right, MenuAccountPopupEdit.editPartsHeight + padding.top_bottom)
  }

  this.onLayout = { () =>

    // The button is measured and placed only while it is visible, sitting 4 px in from the
    // top-right corner.
    if (close_btn.isVisible) {
      close_btn.doMeasure
      close_btn.doLayout
      close_btn.offset(client.w - close_btn.client.w - 4, 4)

    }
    label.doMeasure
    label.doLayoutWith(client.w, client.h)
    label.offset(0, 0)

  }
}
