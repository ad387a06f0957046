/*
 * Toolbar toggle button that sizes itself to its icon plus padding and paints one of two icon
 * frames, chosen by its selected flag.
 */
package chart

import java.awt.Color
import app.{Icon, Images}
import ui.{FullStyle, Rolloverable, Style, UI}

/**
 * 選ばれている (selected) かどうかで絵の変わる画像ボタン。launchImg(0) が通常、launchImg(1) が選択中。
 * 押すと 'click を出すだけで、selected は使う側が切り替える。
 */
class ChartImageToggleButton(imageId: Symbol) extends FullStyle with Rolloverable {
  styleId = 'chart_toolbar_button

  var selected: Boolean = false

  var launchImg: Icon = Images(imageId)
  def imgLen: Int = launchImg.getIconWidth
  def imgHeight: Int = launchImg.getIconHeight

  /** 背景を描く位置の横のずれと、幅の足し分 (上書きした paint が使う)。 */
  def delta: Int = 0
  def expandWidth: Int = 0

  /**
   * Falls back to the normal border color when the style has no press_border entry.
   */
  def pressBorder: Color = style.asColor('press_border, getBorderColor())

  onMeasure = () => (imgLen + padding.left_right, imgHeight + padding.top_bottom)

  override def paint(g: UI.Graph): Unit = {
    super.paint(g)
    // Frame 1 is drawn when selected and frame 0 otherwise; nothing in this class changes the
    // flag.
    g.draw(launchImg(if (selected) 1 else 0), padding.left, padding.top,
      client.w - padding.left_right, client.h - padding.top_bottom, Style.CENTER, Style.CENTER)
  }
}
