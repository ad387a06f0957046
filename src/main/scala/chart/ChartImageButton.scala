/*
 * Toolbar image button that sizes itself to its icon plus padding and paints the icon centred
 * inside the padded area.
 */
package chart

import app.Images
import ui.{FullStyle, Rolloverable, Tooltiper, UI, Style}

/**
 * チャートの道具バーの画像ボタン。画像 imageId は状態 (通常・押下・無効・ロールオーバー) で変わる。押すと 'click。
 */
class ChartImageButton(imageId: Symbol) extends FullStyle with Rolloverable with Tooltiper {
  styleId = 'chart_toolbar_button

  def image: app.Icon = Images(imageId)

  onMeasure = () => (image.getIconWidth + padding.left_right, image.getIconHeight + padding.top_bottom)

  override def paint(g: UI.Graph): Unit = {
    super.paint(g)
    // image(this) hands the button to the icon, which picks the picture for its current state.
    g.draw(image(this), padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom, Style.CENTER, Style.CENTER)
  }
}
