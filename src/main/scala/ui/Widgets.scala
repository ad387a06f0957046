/*
 * Small components built on the Compo tree: bars that lay out their children horizontally, a badge
 * laid over another component, a help icon that opens a popup, and a progress bar. Each measures
 * itself in onMeasure, places itself in onLayout and draws itself in paint. Two helpers stand
 * outside the tree: a Swing progress dialog, and a painter that draws a multi-line comment
 * straight onto a Graphics2D.
 */
package ui

import java.awt.{ BasicStroke, Dimension, Graphics2D }
import java.awt.geom.AffineTransform
import javax.swing.{ JDialog, JFrame, JLabel, JPanel, JProgressBar, SwingConstants }

/** 横に gap をあけて並ぶボタンなどの棚。 */
class ButtonBar(gap: Int) extends Compo {
  Layout.setHorizontalLayoutTo(this, gap)

  /** 文字を足す。 */
  def addLabel2(id: Symbol, text: () => String): Label = {
    // The id is set so that the label can be found again by get, show or hide.
    val l = Label(text, 'label)
    l.id = id
    append(l)
    l
  }
}

/** 題名の横などに並ぶ小さなボタンの棚。show / hide で id の子を出し入れする。 */
class ToolBar extends Compo {
  val gap = 2
  Layout.setHorizontalLayoutTo(this, gap)

  /**
   * An unknown id does nothing; revalidate makes the bar recompute its layout after the visibility
   * change.
   */
  def show(id: Symbol): Unit = get(id).foreach { c => c.isVisible = true; revalidate() }
  def hide(id: Symbol): Unit = get(id).foreach { c => c.isVisible = false; revalidate() }
}

/** target の右上に重ねる小さな札 ('badge)。target と同じ親に足す。 */
class Badge(target: Compo, text: String) extends Compo with StyleCompo with Unclickable {
  styleId = 'badge
  padding(4, 0, 4, 0)
  // The badge is given z 1, and the parent's children are re-sorted when it is attached.
  z = 1

  onMeasure = () => {
    // fm can be null before the badge is attached, so metrics come from UI.fontMetrics instead.
    val m = if (fm != null) fm else UI.fontMetrics(font)
    (m.stringWidth(text) + padding.left_right, m.height + padding.top_bottom)
  }
  // Centres the badge on the target's top-right corner, moved 4 to the left. A target at x 10, y
  // 20, w 100 with a 20×16 badge gives x 10+100−10−4 = 96 and y 20−8 = 12; y is clamped at 0.
  onLayout = () => offset(target.client.x + target.client.w - client.w / 2 - 4, (target.client.y - client.h / 2) max 0)

  override def onAttached(): Unit = {
    super.onAttached()
    Option(parent).foreach(_.sortChildren())
  }

  override def paint(g: UI.Graph): Unit = {
    // No background means no fill; the client height is passed as the rounding size.
    Option(background).foreach { c => g.color = c; g.fillRoundRect(0, 0, client.w, client.h, client.h) }
    g.font = font
    g.color = color
    g.draw(text, 0, 0, client.w, client.h, Style.CENTER, Style.CENTER)
  }
}

/** 押すと helpText を吹き出し ('help_view) で見せる印 ('help_icon)。 */
class HelpIcon(helpText: String) extends Compo with FullStyle with Rolloverable {
  styleId = 'help_icon
  cursor = Cursor.Hand

  onMeasure = () => (icon.getIconWidth + padding.left_right, icon.getIconHeight + padding.top_bottom)

  override def paint(g: UI.Graph): Unit =
    g.draw(icon(this), padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom, Style.CENTER, Style.CENTER)

  onClick { e =>
    val view = new Compo with FullStyle {
      styleId = 'help_view
      padding(8, 6, 8, 6)
      val text = new TextArea('help)
      text.setText(helpText)
      text.preferredWidth = 360
      append(text)
      // The text is measured first, so that its scroll size is known before the popup's own size
      // is taken from it.
      onMeasure = () => { text.doMeasure(); (text.scroll.w + padding.left_right, text.scroll.h + padding.top_bottom) }
      onLayout = () => { text.doLayout(); text.offset(padding.left, padding.top) }
    }
    val p = new Popup(view)
    p.owner = this
    // A click anywhere on the popup's content closes it.
    view.onClick { _ => p.close() }
    val (x, y) = absolutePosition
    // Opens just below the icon at its absolute position; consuming the event keeps the click from
    // going any further.
    p.open(tool, this, PopupLocater.at(x, y + client.h))
    e.consume()
  }
}

/** 進み具合 (progress は 0 から 1) の棒 ('progressbar の border_color, bg_color)。 */
class ProgressBar(attr: Attr) extends Compo with StyleCompo {
  styleId = 'progressbar

  private var _progress = 0.0
  def progress: Double = _progress
  /**
   * Clamps to 0..1, so 1.5 becomes 1.0 and −0.2 becomes 0.0, and repaints on every assignment.
   */
  def progress_=(p: Double): Unit = { _progress = (p max 0.0) min 1.0; repaint() }

  onMeasure = () => (100 + padding.left_right, 6 + padding.top_bottom)

  override def paint(g: UI.Graph): Unit = {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    g.color = style.asColor('bg_color, java.awt.Color.GRAY)
    // The filled width is truncated: a width of 100 at 0.456 gives 45 pixels.
    g.sg.fillRect(x, y, (w * progress).toInt, h)
    g.color = style.asColor('border_color, java.awt.Color.BLACK)
    // Subtracting 1 keeps the outline inside the area, because drawRect covers one extra pixel on
    // the right and bottom.
    g.sg.drawRect(x, y, w - 1, h - 1)
  }
}

/** 木の外で使う、Swing の進み具合ダイアログ (アプリの更新のダウンロードなど)。 */
class ProgressDialog {
  var dlg: JDialog = null
  private val bar = new JProgressBar(0, 1)
  private val label = new JLabel(" ", SwingConstants.LEFT)

  /**
   * Waits until the dialog is built and shown; it is non-modal, so the caller carries on
   * afterwards.
   */
  def showWindow(title: String, parent: JFrame): Unit = UI.runOnUIAndWait {
    dlg = new JDialog(parent, title, false)
    val panel = new JPanel(new java.awt.BorderLayout(0, 8))
    panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(16, 16, 16, 16))
    panel.add(label, java.awt.BorderLayout.NORTH)
    panel.add(bar, java.awt.BorderLayout.CENTER)
    dlg.setContentPane(panel)
    // The user cannot close it; only hideWindow removes it.
    dlg.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)
    dlg.setSize(new Dimension(480, 120))
    dlg.setLocationRelativeTo(parent)
    dlg.setVisible(true)
  }

  /** current / total まで進んだことと、その説明を見せる (UI スレッドで呼ぶ)。 */
  def progress(current: Int, total: Int, text: String): Unit = {
    // A total of 0 is raised to a maximum of 1, so the bar never has a zero range.
    bar.setMaximum(total max 1)
    bar.setValue(current)
    label.setText(text)
  }

  def runOnUI(f: => Any): Unit = UI.runOnUI(f)
  /**
   * runOnUI returns at once, while doOnUI blocks until f has run on the UI thread.
   */
  def doOnUI(f: => Any): Unit = UI.runOnUIAndWait(f)

  def hideWindow(): Unit = UI.runOnUIAndWait {
    // Does nothing if showWindow was never called.
    if (dlg != null) { dlg.setVisible(false); dlg.dispose() }
  }
}

/**
 * チャートのトレンドラインのコメントを、commentAttr の字・枠・塗りで transform の位置に描く。
 * 改行で行を分ける。
 */
class CommentTooltipPainter(comment: String, tool: UITool) {
  var commentAttr: app.CommentAttr = app.CommentAttr.commentInstance
  var transform: AffineTransform = new AffineTransform
  val pad = 4

  /**
   * The −1 limit keeps trailing empty lines, so "a\n" gives two lines; a null comment gives one
   * empty line.
   */
  private def lines: Seq[String] = Option(comment).getOrElse("").split("\n", -1).toSeq
  private def metrics: FontMetrics = UI.fontMetrics(commentAttr.commentFont)

  /**
   * Width is the widest line plus pad on each side; two lines of height 14 give a height of 28 + 8
   * = 36.
   */
  def getPreferredSize: Dimension = {
    val m = metrics
    val w = if (lines.isEmpty) 0 else lines.map(m.stringWidth).max
    new Dimension(w + pad * 2, lines.size * m.height + pad * 2)
  }

  def paintComponent(g: Graphics2D, s: String): Unit = {
    // Drawing happens on a copy, so the transform, font and hints never change the caller's g; the
    // copy is disposed in finally.
    val g2 = g.create().asInstanceOf[Graphics2D]
    try {
      g2.transform(transform)
      val size = getPreferredSize
      if (commentAttr.isFilled && commentAttr.fillColor != null) {
        g2.setColor(commentAttr.fillColor)
        g2.fillRect(0, 0, size.width, size.height)
      }
      if (commentAttr.isBordered && commentAttr.borderColor != null) {
        g2.setColor(commentAttr.borderColor)
        g2.drawRect(0, 0, size.width - 1, size.height - 1)
      }
      val f = commentAttr.commentFont
      g2.setFont(f.font)
      g2.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,
        if (f.anti) java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON else java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF)
      g2.setColor(commentAttr.fontColor)
      val m = metrics
      // The baseline of line i sits at pad + i × line height + ascent.
      lines.zipWithIndex.foreach { case (l, i) => g2.drawString(l, pad, pad + i * m.height + m.ascent) }
    } finally g2.dispose()
  }
}
