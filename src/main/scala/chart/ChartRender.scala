package chart

import java.awt.Color
import app.FontInfo
import ui.{Style, UI}

object ChartRender {

  /**
   * 価格軸などに置く文字。(x, y, w, h) を color で塗り、その中央に白か黒 (color の明るさで選ぶ) で text を描く。
   */
  def drawTextOnChart(g: UI.Graph, x: Int, y: Int, w: Int, h: Int, text: String, font: FontInfo, color: Color): Unit = {
    g.color = color
    g.sg.fillRect(x, y, w, h)
    val brightness = (color.getRed * 299 + color.getGreen * 587 + color.getBlue * 114) / 1000
    g.color = if (brightness < 128) Color.WHITE else Color.BLACK
    g.font = font
    g.draw(text, x, y, w, h, Style.CENTER, Style.CENTER)
  }
}
