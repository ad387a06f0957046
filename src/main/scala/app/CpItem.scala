/*
 * Shows one currency pair as a selectable row item: a check icon, an optional pair of national
 * flags and the pair's text, laid out left to right. The companion builds three kinds of item.
 * Left-list items always show their flags. Right-list items show flags only while the
 * flag-visibility setting is 1. The third kind is a blank slot. Style changes load the check icon,
 * which is the first column in measuring, layout and painting. Mouse presses either select the
 * item or pass Ctrl/Shift presses on as events.
 */
package app

import raptor.CP
import ui._

object CpItem {
  def createRightItem(tool: UITool, cp: CP) = new CpItem(cp, () => {
    val v = tool.appSetting.getNationalFlgVisible()
    v == 1
  })

  def createLeftItem(cp: CP) = new CpItem(cp, () => true)

  def createEmptyItem() = new EmptyCpItem
}

/** 通貨ペア名を表示するコンポーネント。
 *
 */
class CpItem(val cp: CP, isVisibleFlag: () => Boolean) extends Compo with Toggler with FontStyle {
  id = Symbol(s"${cp.code}")
  styleId = 'cp_item
  isCheck = false

  padding(0, 0, 0, 0)

  val hgap = 5

  /**
   * Assigned in onChangeStyle; measuring, layout and paint all read its width, so a style must be
   * applied before they run.
   */
  private var iconOn: Icon = _

  private val nFlag = new NationalFlag with Unclickable {
    override def isVisible: Boolean = isVisibleFlag()
  }

  nFlag.cp = cp

  append(nFlag)

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    iconOn = style.asImage('icon_on)
  }

  // Width sums the icon column, the flag column when visible and the text width. For example, icon
  // 16, flag 36 and text 60 give 21 + 41 + 60 = 122, plus side padding. Height comes from
  // itemSizeL.
  onMeasure = () => {

    nFlag.doMeasure()

    val s1 = iconOn.getIconWidth() + hgap
    val s2 = if(nFlag.isVisible)nFlag.scroll.w + hgap else 0
    val s3 = tool.stringWidth(fm, cp.text)
    val w = s1 + s2 + s3

    (w + padding.left_right, MyCpRowValue.itemSizeL(tool).h)
  }

  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val h = client.h - padding.top_bottom

    val iconOnW = iconOn.getIconWidth() + hgap

    // 国旗を縦方向の中央に置く
    val nFlagY = y + (h - nFlag.scroll.h) / 2

    nFlag.doLayout()
    nFlag.offset(x + iconOnW, nFlagY)
  }

  override def onMousePress(e: MouseEvent): Unit = {
    super.onMousePress(e)

    if (isEnabled) {
      if (e.src.isControlDown) {
        fireEvent(new Event('onCtrlPress, this, isCheck))
      }
      else if (e.src.isShiftDown) {
        fireEvent(new Event('onShiftPress, this, isCheck))
      } else {
        // A plain press only ever selects; it never clears an existing selection.
        if (!isCheck) setCheck() //未選択なら選択状態にする
      }
    }
  }

  override def paint(g: UI.Graph): Unit = {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    if(isRollover&&isEnabled){
      g.sg.setColor(style.asColor('rollover, null))
      g.sg.fillRect(0,0,client.w,client.h)
    }

    if (isCheck) {
      g.color = (style.asColor('select_bg, null))
      g.fillRoundRect(0, 0, client.w, client.h, 0)
      g.draw(iconOn, x, y, w, h, Style.LEFT, Style.CENTER)
    } else {
      g.color = (style.asColor('noselect_bg, null))
      g.fillRoundRect(0, 0, client.w, client.h, 0)
    }

    val iconOnW = iconOn.getIconWidth() + hgap
    val nFlagW = if(nFlag.isVisible)nFlag.client.w + hgap else 0

    val tx = x+iconOnW+nFlagW
    val tw=client.w-padding.left_right-(iconOnW+nFlagW)

    g.color=if(isEnabled)color else style.asColor('enabled, null)
    g.font =font

    tool.appSetting.getCPTextType() match {
      case 1 =>
        g.draw(cp.text, tx, y, tw, h, Style.LEFT, Style.CENTER)
      case 2 =>
        g.draw(cp.text, tx, y, tw, h, Style.LEFT, Style.CENTER)
      case 3 =>

        if(!cp.isMultiLineText) {
          g.draw(cp.text, tx, y, tw, h, Style.LEFT, Style.CENTER)
        } else {
          g.drawS(cp.texts._1, tx, y, tw, h/2, Style.LEFT, Style.BOTTOM)
          g.drawS(" / " +cp.texts._2, tx, y+h/2, tw, h/2, Style.LEFT, Style.TOP)
        }
    }

  }
}
