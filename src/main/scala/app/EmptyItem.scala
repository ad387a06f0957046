/*
 * Shows an empty drop slot: a box with a dashed border, an image and a centred hint text. Its size
 * is the MenuAccountPopupEdit edit-part size plus padding; layout centres the image horizontally,
 * and paint draws the fill, then the border, then the text.
 */
package app

import java.awt._

import ui._
import ui.UI._

//============================================================
// 空アイテム
//============================================================
class EmptyItem extends Compo with FullStyle {
  styleId = 'customOrderEmptyItem

  padding(10, 10, 10, 10)

  val lblMsg    = "ここにドラッグ＆ドロップ"
  val dropImage = new ImageCompo('drag_and_drop, 'drag_and_drop); {
    dropImage.z = 1000
    dropImage.isVisible = true
    append(dropImage)
  }

  onMeasure = { () =>
    val w = MenuAccountPopupEdit.editPartsWidth(tool)  + padding.left_right
    val h = MenuAccountPopupEdit.editPartsHeight + padding.top_bottom
    (w, h)
  }

  onLayout = { () =>
    dropImage.doMeasure
    dropImage.doLayout
    dropImage.offset(
      client.w / 2 - dropImage.client.w / 2,
      padding.top + (client.h / 2) - (dropImage.client.h + 9 + 24) / 2 - 2
    )
  }

  override def paint(g:Graph) {
    //背景のクリア
    g.sg.setColor(getBgColor)
    // The fill stays 1 px inside each edge, so the gaps in the dashed border show what lies
    // beneath.
    g.sg.fillRect(1, 1, client.w-2, client.h-2)

    //枠の描画
    val defaultStroke = g.g2.getStroke
    val dash = Array[Float](3, 3)
    // One pixel wide, with dashes 3 px on and 3 px off.
    val dashStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, dash, 0)
    g.sg.setColor(getBorderColor)
    g.g2.setStroke(dashStroke)
    g.sg.drawRect(0, 0, client.w-1, client.h-1)
    // Restores the previous stroke so later drawing is not dashed.
    g.g2.setStroke(defaultStroke)

    //文字の描画
    g.sg.setColor(getTextColor)
    g.sg.setFont(font.font)
    val sw = g.sg.getFontMetrics.stringWidth(lblMsg)
    g.antiOn()
    g.sg.drawString(lblMsg, client.w / 2 - sw / 2, padding.top + client.h / 2 + 8)
  }
}
