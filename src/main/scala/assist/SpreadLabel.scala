/*
 * A label component that draws a rate's spText right-aligned and vertically centred inside its
 * padding. Its preferred size comes from the width of "99.99" in the styled font. Style changes
 * reload that font, and nothing is drawn until setRate receives a non-null rate.
 */
package assist

import app.FontInfo
import raptor.Rate
import ui.Compo
import ui.Style
import ui.StyleCompo
import ui.UI

object SpreadLabel{
  /**
   * Only way to build one, since the constructor is private.
   */
  def forRate() = new SpreadLabel
}
class SpreadLabel private extends Compo with StyleCompo {
  styleId = 'spreaditem_value
  // preferred size is measured from a sample rate text
  onMeasure = () => {
    val fm = tool.getFontMetrics(font)
    val stringWidth = tool.stringWidth(fm, "99.99")
    (stringWidth + padding.left_right, fm.height + padding.top_bottom)
  }
  protected var rate: Rate = null

  override def onChangeStyle() {
    super.onChangeStyle()
    font = style.asFont('font)
  }

  def setRate(_rate: Rate): Unit = this.rate = _rate

  override def paint(g: UI.Graph) {
    super.paint(g)
    if (rate != null) {
      g.color = this.color
      g.font = this.font
      // The text box is the client area shrunk by the padding on each side.
      g.draw.apply(rate.spText, padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom, Style.RIGHT, Style.CENTER)
    }
  }
}
