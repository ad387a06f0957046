/*
 * Read-only expected-profit label for closing positions at market. updateProfit goes through each
 * position and quantity in posQList and takes the position's current profit scaled by the share of
 * its closable quantity being closed, then totals them. The total is shown in yen, colored by its
 * sign. It runs at init and again for each rate update whose pair is among the held positions.
 */
package orderform

import ui.PopupRoot
import ui.Unclickable
import ui.Render
import contents.PosQModel

// 成り行き注文確認用
class LabelProfitForNari(popupRoot:PopupRoot) extends FormItemLayout("予想損益") with FormState {

  var posQList:PosQModel = _

  private var _valueOpt:Option[Long] = None
  def signum = _valueOpt.map(_.signum).getOrElse(0)
  def valueOpt = _valueOpt
  /**
   * The setter also caches the yen text, so painting does not reformat it.
   */
  def valueOpt_=(v:Option[Long]){
    _valueOpt = v
    _valueText = valueOpt.map(tool.raptor.fmtForUI.yen.format(_)).getOrElse("")
  }
  private var _valueText:String = ""
  def valueText = _valueText

  val render = new Render.Unit

  override def onInit(){
    updateProfit()
  }

  /**
   * Rates for pairs that are not held are ignored; posQList must be set.
   */
  protected def setRate(rate:raptor.Rate){
    if(posQList.cpSet.contains(rate.cp)){
      updateProfit()
    }
  }
  def updateProfit(){
    // Example: a position with profit 1000 and 10000 closable, of which 2500 is being closed,
    // contributes 1000 × 2500 / 10000 = 250. Positions without profit data are skipped, and when
    // none have data the result is None rather than 0.
    val profitList:TraversableOnce[Long] = if(posQList != null && posQList.isAvailable){
      posQList.iterator.flatMap{case (pos,qty) =>
        tool.raptor.kaikei.resultForUi.dditionalPosProfit.get(pos.positionId).map{a =>
          (a.totalProfitLoss * qty / pos.exitPossibleQty.asLong).toLong
        }
      }
    } else Nil
    if(profitList.nonEmpty){
      valueOpt = Option(profitList.sum)
    } else {
      valueOpt = None
    }
    valueCompo.repaint
  }

  render.padding(0,0,0,0)
  render.style = new ui.StyleHelper('orderitem_value)
  render.unitStyle = new ui.StyleHelper('orderitem_unit)
  render.valueStyle = new ui.StyleHelper('orderitem_numvalue)
  render.reloadStyle()
  // Maps a sign of -1, 0 or 1 to the minus, zero and plus profit colors.
  render.plColor = {
    case -1 => tool.appSetting.customColor('pl_font_color_minus)
    case 0 => tool.appSetting.customColor('pl_font_color_zero)
    case 1 => tool.appSetting.customColor('pl_font_color_plus)
  }
  render.unit = "円"

  valueCompo = new ui.StyleCompo with Unclickable {
    styleId = 'orderitem_value
    override def paint(g:ui.UI.Graph) {
      super.paint(g)
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom

      // The sign of the current total selects the color.
      render.signum = LabelProfitForNari.this.signum
      render.value = valueText
      render.paint(g,x,y,w,h)
    }
    override def onChangeStyle {
      super.onChangeStyle
      render.reloadStyle
    }
  }
}
