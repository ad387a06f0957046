/*
 * Shows the selected currency pair's text on the left and an icon on the right, and a press opens
 * a pair selector whose choice replaces the stored code and repaints. The code starts at -1 and
 * takes the app's default pair on attach, so painting and selectedCP need attachment first.
 */
package assist

import app.FontInfo
import raptor.CP
import ui.UI.Graph
import ui._

final class CPPicker extends Compo with FullStyle with Popupper with PopupRoot with RowValue {
  private var _selCode = -1 //Currency Pair Code
  def selectedCPCode: Int = _selCode
  def selectedCPCode_=(code: Int): Unit = _selCode = code
  def selectedCP: CP = tool.raptor.cpMap(_selCode)

  private var fontJpText: FontInfo = _

  override def onAttached(): Unit = {
    super.onAttached()
    if (_selCode < 0)
      _selCode = tool.appSetting.getDefaultCPCode
  }

  padding(5, 5, 5, 5)
  styleId = 'cppicker

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    //font for the currency pair text
    fontJpText = style.asFont('font_jpText)
  }

  onMeasure = () => {
    // The width fits the widest enabled pair text, plus a 10 gap, the icon width and horizontal
    // padding; the height is fixed at 18.
    val w = tool.raptor.enableCpList.map(cp => tool.stringWidth(fontJpText, cp.text)).max
    val icon = getIconImage
    (w + 10 + icon.getIconWidth + padding.left_right, 18)
  }

  override def paint(g: Graph): Unit = {
    super.paint(g)
    import Style._
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    //draw title
    g.color = getTextColor
    g.font = fontJpText
    val cp = tool.raptor.cpMap(_selCode)
    g.draw(cp.text, x, y, w, h, LEFT, CENTER)

    val icon = getIconImage
    g.draw(icon, x, y, w, h, RIGHT, CENTER)
  }

  this.onPress { e =>
    openSelector()
  }

  def openSelector(): Unit = {
    CurrencyPairSelect.show(this, this, tool.raptor.cpMap(_selCode)) { cp =>
      _selCode = cp.code
      repaint()
    }
  }

  def onChange(f: CP => Unit): ListenerHandler = this.on('onChangeCP) { e =>
    val newCP = e.detail.asInstanceOf[CP]
    f(newCP)
  }

  override def setValue(valueOpt: Option[Any]): Unit = valueOpt match {
    // Only Int values apply; None or other types leave the selection unchanged.
    case Some(cpCode: Int) => this._selCode = cpCode
    case _ =>
  }

  /**
   * This is always Some because an Int is never null, and it holds -1 before attachment.
   */
  override def getValue(): Option[Int] = Option(_selCode)
}
