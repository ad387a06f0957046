/*
 * A toggle widget whose checked state stands for a two-valued RStraddle: checked is ARI, unchecked
 * is NASI. init seeds it from the app setting, clicks flip it while enabled, and save params carry
 * it as a code string under key "s". Painting draws a state-dependent label and, only when
 * enabled, a drop-down icon.
 */
package assist

import ui._
import UI._
import raptor.CP
import raptor.RStraddle
import raptor.RStraddle._

class StraddleSelector extends Compo with Toggler with FullStyle {
  styleId = 'straddle
  padding(6, 0, 6, 0)
  var cp:CP = _
  /**
   * An app setting of 1 selects ARI; any other value gives NASI.
   */
  protected def getInitValue() = if (tool.appSetting.getStraddle == 1) ARI else NASI
  def init() {
    straddle = getInitValue
  }

  protected var _layoutType       = 'panel
  onMeasure = () => (64, 21)
  def layoutType                = _layoutType
  def layoutType_=(f: Symbol) {
    _layoutType = f
    // the style follows the layout the selector is placed in
    styleId = f.name match  {
      case "panel" => 'straddle
      case "list" => 'list_straddle
      case _ => 'straddle
    }
     
    // When not attached, only styleId changes here.
    if (isAttached) {
      setStyle(styleId)
    }
  }

  override def onMouseClick(e:MouseEvent) {
    if (isEnabled) toggle
    super.onMouseClick(e)
  }

  def applySaveParam(p:Map[String, Any]) {    

    // A missing "s" leaves the state unchanged; an empty string falls back to ARI; a non-numeric
    // string throws from toInt.
    p.get("s").map{ _ match {
      case "" => None
      case s:String => Some(RStraddle.getByCode(s.toInt))
    }}.foreach{(r) =>
      straddle = r.getOrElse(RStraddle.ARI)
    }
    
  }      
  def getSaveParam():Map[String,Any] = {    
    Map("s" -> straddle.code.toString)
  }
  
  def straddle: RStraddle = {if (isCheck) ARI else NASI}
  /**
   * Only ARI and NASI match; any other value throws MatchError.
   */
  def straddle_=(s:RStraddle) {
    s match {
      case ARI => isCheck = true
      case NASI => isCheck = false
    }
  }

  private val downIcon = new DropDownIcon
  override def paint(g:Graph) {
    style.asRender('bgrender).foreach(_(this, g))
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    val text = if (isCheck) "両建あり" else "両建なし"
    val check = isCheck
    val color = if (check) style.asColor('on_color) else style.asColor('off_color)
    g.color = color
    g.font = font
    g.draw(text, x, y, w - 6, h, Style.CENTER, Style.CENTER)
    if (isEnabled) {
      // A state-specific style colour wins when defined; otherwise the text colour is used.
      downIcon.color = if (style.contains('down_icon_on_color) && isCheck) {
        style.asColor('down_icon_on_color)
      } else if (style.contains('down_icon_off_color) && !isCheck) {
        style.asColor('down_icon_off_color)
      } else {getTextColor}
      
      g.draw(downIcon, x, y, w, h, Style.RIGHT, Style.CENTER)
    }
  }
}
