/*
 * Renders a toggleable list row for one CP: a check icon shown only while checked, an optional
 * national flag, then the CP's text. Style changes load the icon and fonts, so onChangeStyle must
 * run before measuring or painting, which read iconOn. Measure and layout set the flag just after
 * a fixed icon slot. Paint picks its colors from press, rollover and enabled state, where hovering
 * the flag counts the same as hovering the row.
 */
package assist

import ui.UI.Graph
import app.{FontInfo, Icon, NationalFlag}
import ui.Compo
import raptor.CP
import ui.IconLabelToggler
import ui.Rolloverable
import java.awt.Color
import ui.Style
 
class CPCheckItemIconOn(
  _id: Symbol,
  _cp: CP,
  _styleID: Symbol)
extends Compo with IconLabelToggler with Rolloverable{
  id = _id
  styleId = _styleID
  def code = _cp.code
  def text = _cp.text
  
  private var iconOn:Icon = _
  /**
   * The icon slot is reserved even when unchecked, so the text does not shift when the item
   * toggles.
   */
  def iconOnW = iconOn.getIconWidth + hgap
  
  protected val nFlag = new NationalFlag{
    override def isVisible = tool.appSetting.getNationalFlgVisible == 1
  }
  nFlag.cp = _cp
  // a click on the flag counts as a click on this item
  nFlag.onClickD{ (_, me) =>
    if (isEnabled) onMouseClick(me)
  }
  append(nFlag)
  
  /**
   * A hidden flag takes no width, so the text then starts right after the icon slot.
   */
  def nFlagW = if (nFlag.isVisible) NationalFlag.imagesSize.w + hgap else 0
  
  private var fontJpText:FontInfo = _
  private var fontJpLongText:FontInfo = _
  
  override def onChangeStyle(): Unit = {
    super.onChangeStyle
    
    iconOn = style.asImage('icon_on)
    fontJpText = style.asFont('font_jpText)
    fontJpLongText = style.asFont('font_jpLongText)
  }
 
  onMeasure = () => {
    nFlag.doMeasure
    // Height is the larger of flag and icon; the text height is not included.
    val h = (nFlag.scroll.h max iconOn.getIconHeight)
    (iconOnW + nFlagW + tool.stringWidth(fm, _cp.text) + padding.left_right, h)
  }
  
  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val h = client.h - padding.top_bottom
    // Centers the flag vertically, e.g. h = 20 and a flag 12 high gives an offset of 4.
    val nFlagY = y + ((h - nFlag.scroll.h)/2)
    nFlag.doLayout
    nFlag.offset(x + iconOnW, nFlagY)
  }
  
  override def getTextColor(): Color = {
    // A null style color here falls back to the plain color below.
    val textColor = if (!isEnabled) style.asColor('disable_color, null)
    else if (isRollover || nFlag.isRollover) style.asColor('rollover_color, null)
    else null
    
    Option(textColor).getOrElse(color)
  }
  
  def getBgColor() = {
    val bg =
      if (isPress) style.asColor('press, null)
      else if (!isRollover && !nFlag.isRollover || !isEnabled) background
      else style.asColor('rollover, null)
    bg
  }
  
  override def paint(g:Graph){
    val y = padding.top
    val x = padding.left
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    val imagesW = nFlagW + iconOnW
    val tx = padding.left + imagesW
    val tw = client.w - padding.left_right - imagesW
    
    // bg
    Option(getBgColor).foreach{ bg =>
      g.color = bg
      g.sg.fillRect(0, 0, client.w, client.h)
    }
    // icon
    if (isCheck) g.draw(iconOn, x, y, w, h, Style.LEFT, Style.CENTER)
    // text
    g.color = getTextColor
    g.font = {
      // Text types 1 and 2 share the short font; type 3 uses the long one.
      tool.appSetting.getCPTextType match{
        case 1 => fontJpText
        case 2 => fontJpText
        case 3 => fontJpLongText
      }
    } 
    g.draw(text, tx, y, tw, h, Style.LEFT, Style.CENTER)
  }
}
