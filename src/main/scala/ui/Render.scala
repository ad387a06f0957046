/*
 * Painters that draw into a rectangle handed to them instead of owning a Compo: Render.Unit draws
 * a right-aligned value followed by its unit, and Render.Grid draws a header row and data rows
 * over fixed column widths. Each keeps its own padding and styles, which reloadStyle refreshes
 * through StyleHelper.reload.
 */
package ui

import java.awt.Color

/** Compo を持たずに、渡された矩形へ描く描き手。padding は left, top, right, bottom。 */
abstract class Render {
  private val _padding = new Border(0, 0, 0, 0)
  def padding(): Border = _padding
  def padding(left: Int, top: Int, right: Int, bottom: Int): scala.Unit = _padding.set(left, top, right, bottom)

  var style: StyleHelper = null

  /** 持っているスタイルを読み直す。 */
  def reloadStyle(): scala.Unit
}

object Render {

  /**
   * 値と単位 ("1,000" と "円") を右寄せで続けて描く。値の色は isError なら 'error_text、plColor が
   * あれば plColor(signum)、無ければ valueStyle (無ければ style) の色。
   */
  class Unit extends Render {
    var valueStyle: StyleHelper = null
    var unitStyle: StyleHelper = null
    var plColor: Int => Color = null
    var unit: String = ""
    var value: String = ""
    var signum: Int = 0
    var isError: Boolean = false
    val unitGap = 2

    /**
     * Styles left null are skipped.
     */
    def reloadStyle(): scala.Unit = Seq(style, valueStyle, unitStyle).filter(_ != null).foreach(_.reload())

    private def vs: StyleHelper = if (valueStyle != null) valueStyle else style
    private def us: StyleHelper = if (unitStyle != null) unitStyle else style

    def paint(g: UI.Graph, x: Int, y: Int, w: Int, h: Int): scala.Unit = {
      val px = x + padding.left
      val py = y + padding.top
      val pw = w - padding.left_right
      val ph = h - padding.top_bottom
      // The unit takes width only when it has text and a style to draw with.
      val uw = if (unit == null || unit.isEmpty || us == null) 0 else UI.fontMetrics(us.font).stringWidth(unit)
      if (uw > 0) {
        g.font = us.font
        g.color = us.color
        g.draw(unit, px + pw - uw, py, uw, ph, Style.LEFT, Style.BOTTOM)
      }
      if (value != null && value.nonEmpty && vs != null) {
        g.font = vs.font
        // Priority is the error colour, then plColor, then the value style; a null from plColor
        // falls back to the value style.
        g.color =
          if (isError) Style.of('error_text).asColor('color, vs.color)
          else if (plColor != null) Option(plColor(signum)).getOrElse(vs.color)
          else vs.color
        // The value is right-aligned in the width left of the unit: pw 100, unit 20 and gap 2 put
        // the unit at px + 80 and the value within 78.
        val vw = pw - (if (uw > 0) uw + unitGap else 0)
        g.draw(value, px, py, vw, ph, Style.RIGHT, Style.BOTTOM)
      }
    }
  }

  /** 見出しの行とデータの行からなる表を描く (確認画面の表)。 */
  class Grid extends Render {
    var dataStyle: StyleHelper = null
    var columnStyle: StyleHelper = null
    var columns: Seq[GridCol] = Seq.empty
    var data: Seq[Seq[String]] = Seq.empty
    val cellPadding = 4

    def reloadStyle(): scala.Unit = Seq(style, dataStyle, columnStyle).filter(_ != null).foreach(_.reload())

    /**
     * Text height plus cellPadding above and below: a 16 pixel font gives 24.
     */
    private def rowH(s: StyleHelper): Int = UI.fontMetrics(if (s == null) null else s.font).height + cellPadding * 2

    /** 表の大きさ (列幅の和, 見出しとデータの行の高さの和)。 */
    def doMeasure(tool: UITool): (Int, Int) =
      (columns.map(_.width).sum + padding.left_right, rowH(columnStyle) + data.size * rowH(dataStyle) + padding.top_bottom)

    def paint(g: UI.Graph, x: Int, y: Int, w: Int, h: Int): scala.Unit = {
      var cy = y + padding.top
      def row(cells: Seq[String], s: StyleHelper, rh: Int): scala.Unit = {
        val tw = columns.map(_.width).sum
        if (s != null) {
          // The band spans the sum of the column widths, not the w passed in.
          Option(s.style.asColor('bg)).foreach { c => g.color = c; g.sg.fillRect(x + padding.left, cy, tw, rh) }
          Option(s.border).foreach { c => g.color = c; g.sg.drawRect(x + padding.left, cy, tw - 1, rh - 1) }
          g.font = s.font
          g.color = s.color
        }
        var cx = x + padding.left
        columns.zipWithIndex.foreach { case (col, i) =>
          // Rows shorter than the columns get blank cells; extra cells are not drawn.
          val text = if (i < cells.size) cells(i) else ""
          g.drawS(text, cx + cellPadding, cy, col.width - cellPadding * 2, rh, col.halign, Style.CENTER)
          cx += col.width
        }
        cy += rh
      }
      // The header row is drawn first from the column titles, then each data row below it.
      row(columns.map(_.title), columnStyle, rowH(columnStyle))
      data.foreach(r => row(r, dataStyle, rowH(dataStyle)))
    }
  }
}
