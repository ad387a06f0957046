/*
 * Shows read-only text broken into lines, measured with fonter's metrics when set and the style
 * font otherwise. wrap splits on newlines and breaks each paragraph before the character that
 * would make the line wider than the width. Measuring wraps at preferredWidth less padding, and
 * painting wraps again at the real client width, so both follow the same rule.
 */
package ui

/** 折り返して見せる複数行の文字 (読むだけ)。preferredWidth の幅で折り返す。 */
class TextArea(_id: Symbol) extends StyleCompo with FontStyle {
  id = _id
  styleId = 'textarea

  private var _text = ""
  def text: String = _text
  def text_=(s: String): Unit = setText(s)
  def setText(s: String): Unit = { _text = Option(s).getOrElse(""); revalidate(); repaint() }

  var preferredWidth = 400
  var lineGap = 2

  /** 置けば、スタイルのフォントの代わりにこれで測って描く。 */
  var fonter: Fonter = null

  private def textFont: app.FontInfo = if (fonter != null) fonter.font else font
  private def metrics: FontMetrics =
    if (fonter != null) fonter.fm else if (fm != null) fm else UI.fontMetrics(font)

  /** 幅 w (padding の内側) で折り返すことにして測り直し、その行を返す (呼び手はこの後で測る・置く)。 */
  def parseToLines(w: Int): Seq[String] = {
    // Changes the width used by later measures, not only this call.
    preferredWidth = w + padding.left_right
    doMeasure()
    wrap(w)
  }

  /** 幅 w で折り返した行。改行はそのまま行の区切り。 */
  private def wrap(w: Int): Seq[String] = {
    val m = metrics
    // The -1 limit keeps trailing empties, so "a\n" yields two lines, the second empty.
    _text.split("\n", -1).toSeq.flatMap { para =>
      if (para.isEmpty) Seq("")
      else {
        val out = collection.mutable.ArrayBuffer.empty[String]
        var line = new StringBuilder
        para.foreach { ch =>
          // An empty line never breaks, so a character wider than w gets a line of its own.
          if (m.stringWidth(line.toString + ch) > w && line.nonEmpty) {
            out += line.toString
            line = new StringBuilder
          }
          line += ch
        }
        out += line.toString
        out
      }
    }
  }

  onMeasure = () => {
    val w = preferredWidth - padding.left_right
    val lines = wrap(w max 1)
    val m = metrics
    // Width is capped at w, and each line's height includes lineGap.
    val tw = if (lines.isEmpty) 0 else lines.map(m.stringWidth).max
    (tw.min(w) + padding.left_right, lines.size * (m.height + lineGap) + padding.top_bottom)
  }

  override def paint(g: UI.Graph): Unit = {
    val m = metrics
    g.font = textFont
    g.color = if (isEnabled) color else style.asColor('disable_color, color)
    var y = padding.top
    wrap((client.w - padding.left_right) max 1).foreach { l =>
      g.draw(l, padding.left, y, client.w - padding.left_right, m.height, Style.LEFT, Style.CENTER)
      y += m.height + lineGap
    }
  }
}
