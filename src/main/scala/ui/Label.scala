/*
 * Text and image components built on the style classes. Label draws one or more lines from a text
 * function that is read again on every measure and paint. MultiLabel stacks a fixed list of lines
 * with a gap, and LinkLabel underlines a Label on rollover. SButton, through SButtonText, and its
 * Button and DButton subclasses draw text with an optional style icon, and ImageCompo draws one
 * image. The components set onMeasure to a preferred size from font metrics plus padding and paint
 * inside client minus padding. Assigning text swaps the function for a constant and calls
 * revalidate and repaint, so the new size is measured again.
 */
package ui

import java.awt.Color

/** 一行の文字。text は呼ぶたびに読み直す。聞き手が無ければマウスは下の親が受ける (窓の題名を押して窓を動かす)。 */
class Label(textFunc: () => String, _styleId: Symbol) extends StyleCompo with FontStyle {
  styleId = _styleId
  override protected def acceptsMouse: Boolean = hasMouseListener

  def this(text: String, styleId: Symbol) = this(() => text, styleId)

  private var _text: () => String = textFunc
  /**
   * A null from the text function reads as an empty string, so measuring and painting never see
   * null.
   */
  def text: String = Option(_text()).getOrElse("")
  /**
   * The constant replaces any live function, so a Label built with laziness stops following its
   * expression. revalidate is needed because the width may change.
   */
  def text_=(s: String): Unit = { _text = () => s; revalidate(); repaint() }
  def setText(s: String): Unit = text = s

  /** 測るときだけに使う文字 (幅を固定したいとき)。 */
  private var prefferdText: String = null
  /**
   * Only onMeasure reads this; paint still draws text, so setting the longest expected value keeps
   * the width steady while the text changes. Setting null measures by text again.
   */
  def setPrefferdText(s: String): Unit = { prefferdText = s }

  var halign: Int = Style.LEFT
  var valign: Int = Style.CENTER
  def align: Int = halign
  def align_=(s: Int): Unit = halign = s

  /** 改行で分けた行。 */
  private def lines(t: String): Seq[String] = t.split("\r?\n", -1).toSeq

  // The size is the widest line plus horizontal padding, by line count times line height plus
  // vertical padding. split with limit -1 keeps trailing empty lines, so "a\n" counts as two
  // lines. Empty text still yields one empty line, which keeps max from failing on an empty list.
  onMeasure = () => {
    val m = if (fm != null) fm else UI.fontMetrics(font)
    val ls = lines(if (prefferdText != null) prefferdText else text)
    (ls.map(m.stringWidth).max + padding.left_right, m.height * ls.size + padding.top_bottom)
  }

  /**
   * Disabled text takes the style's 'disable_color, and color is the default passed when that key
   * is absent.
   */
  def textColor: Color =
    if (!isEnabled) style.asColor('disable_color, color) else color

  override def paint(g: UI.Graph): Unit = {
    g.font = font
    g.color = textColor
    val h = client.h - padding.top_bottom
    // A single line is aligned in the whole inner box with both halign and valign; several lines
    // are placed as one block.
    lines(text) match {
      case Seq(one) => g.draw(one, padding.left, padding.top, client.w - padding.left_right, h, halign, valign)
      case ls =>
        // 複数行は行の塊を valign に揃え、各行を halign に揃える
        val lh = (if (fm != null) fm else UI.fontMetrics(font)).height
        // This is the block offset within the inner height h. For h = 50, line height 12 and three
        // lines, CENTER starts 7 below padding.top, BOTTOM starts 14 below, and any other value
        // starts at 0. Each line then gets its own band one line high.
        val top = padding.top + (valign match { case Style.CENTER => (h - lh * ls.size) / 2; case Style.BOTTOM => h - lh * ls.size; case _ => 0 })
        ls.zipWithIndex.foreach { case (l, i) => g.draw(l, padding.left, top + lh * i, client.w - padding.left_right, lh, halign, Style.CENTER) }
    }
  }
}

object Label {
  def apply(text: String): Label = new Label(() => text, 'label)
  def apply(text: String, styleId: Symbol): Label = new Label(() => text, styleId)
  def apply(text: () => String, styleId: Symbol): Label = new Label(text, styleId)
  def apply(text: String, styleId: Symbol, textAlignmentH: Int): Label = {
    val l = new Label(() => text, styleId)
    l.halign = textAlignmentH
    l
  }
  def apply(text: String, styleId: Symbol, textAlignmentH: Int, textAlignmentV: Int): Label = {
    val l = apply(text, styleId, textAlignmentH)
    l.valign = textAlignmentV
    l
  }

  /** 呼ぶたびに text を評価する Label。 */
  def laziness(text: => String, styleId: Symbol = 'label, halign: Int = Style.LEFT): Label = {
    val l = new Label(() => text, styleId)
    l.halign = halign
    l
  }

  /** 複数行の文字。lines 行を縦に並べる。 */
  def multi(lines: Seq[String], gap: Int = 2, styleId: Symbol = 'label, align: Int = Style.LEFT): Compo = new MultiLabel(lines, gap, align, styleId)
}

/** 縦に並ぶ行の文字。 */
class MultiLabel(lines: Seq[String], gap: Int, _align: Int, _styleId: Symbol) extends StyleCompo {
  styleId = _styleId
  var align: Int = _align

  // The height counts gaps only between lines: three lines of height 12 with gap 2 give 40. An
  // empty list measures 0 by 0 plus padding.
  onMeasure = () => {
    val m = if (fm != null) fm else UI.fontMetrics(font)
    val w = if (lines.isEmpty) 0 else lines.map(m.stringWidth).max
    val h = lines.size * m.height + (lines.size - 1).max(0) * gap
    (w + padding.left_right, h + padding.top_bottom)
  }

  override def paint(g: UI.Graph): Unit = {
    val m = if (fm != null) fm else UI.fontMetrics(font)
    g.font = font
    g.color = if (isEnabled) color else style.asColor('disable_color, color)
    // Each line gets a band one line high at y, then y steps by line height plus gap, which
    // matches the measured height.
    var y = padding.top
    lines.foreach { l =>
      g.draw(l, padding.left, y, client.w - padding.left_right, m.height, align, Style.CENTER)
      y += m.height + gap
    }
  }
}

/** 押せる文字 (下線付き)。押すと 'click。 */
class LinkLabel(text: () => String, _styleId: Symbol) extends Label(text, _styleId) with Rolloverable {
  cursor = Cursor.Hand
  /**
   * This always takes the mouse, whereas a plain Label takes it only when it has a mouse listener.
   */
  override protected def acceptsMouse: Boolean = true
  override def paint(g: UI.Graph): Unit = {
    super.paint(g)
    if (isRollover && isEnabled) {
      val m = if (fm != null) fm else UI.fontMetrics(font)
      val tw = m.stringWidth(this.text)
      // The underline starts where the aligned text starts. CENTER centres the width tw in the
      // full client width, RIGHT ends it at the right padding, and any other value starts at the
      // left padding.
      val x = halign match {
        case Style.CENTER => (client.w - tw) / 2
        case Style.RIGHT => client.w - padding.right - tw
        case _ => padding.left
      }
      // The line sits one pixel below the baseline of a vertically centred line: half of the
      // client height plus the line height, less the descent.
      val y = (client.h + m.height) / 2 - m.descent + 1
      g.sg.drawLine(x, y, x + tw, y)
    }
  }
}

object LinkLabel {
  def apply(text: String, styleId: Symbol = 'link_label): LinkLabel = new LinkLabel(() => text, styleId)
}

/** 文字と (あれば) アイコンのボタン。押すと 'click (target は自分)。 */
/**
 * SButton の text() の置き場。SButton は引数名 text (呼び手が text = ... と名前で渡す) と
 * 同じ名前のメソッドを自分では持てないので、ここで持つ。
 */
trait SButtonText extends Compo {
  /**
   * Subclasses supply the raw string here. SButton measures and paints only through getText, so
   * overriding text() changes both.
   */
  protected def currentText: String
  /** 見せる文字。b.text とも b.text() とも書ける。派生で override してよい。 */
  def text(): String = currentText
  def getText: String = text()
}

class SButton(symbol: Symbol, text: () => String, iconId: Symbol) extends FullStyle with Rolloverable with SButtonText {
  id = symbol
  styleId = iconId

  /** 文字は描くたびに text を評価し直す (値から作った文字が値に付いていく)。 */
  def this(symbol: Symbol, text: => String, styleId: Symbol)(implicit d: DummyImplicit) = this(symbol, () => text, styleId)
  /**
   * This form uses the 'sbutton style. The by-name constructors carry a DummyImplicit because a
   * by-name String and () => String become the same Function0 parameter type and would otherwise
   * clash with the primary constructor.
   */
  def this(symbol: Symbol, text: () => String) = this(symbol, text, 'sbutton)
  /** new SButton(id)(text, styleId) の形。 */
  def this(symbol: Symbol)(text: String, styleId: Symbol)(implicit d: DummyImplicit) = this(symbol, () => text, styleId)

  /**
   * This starts as the constructor's function, so the text follows it until text_= stores a
   * constant.
   */
  private var _text: () => String = text
  protected def currentText: String = Option(_text()).getOrElse("")
  def text_=(s: String): Unit = { _text = () => s; revalidate(); repaint() }

  padding(8, 4, 8, 4)

  onMeasure = () => {
    val m = if (fm != null) fm else UI.fontMetrics(font)
    // The icon adds its width plus a 4-pixel gap only when there is text. For example, text width
    // 40, icon 16 and padding 8 + 8 give 40 + 20 + 16 = 76. The height is the larger of line and
    // icon height, plus vertical padding.
    val iw = if (style.contains('icon)) icon.getIconWidth + (if (getText.isEmpty) 0 else 4) else 0
    val ih = if (style.contains('icon)) icon.getIconHeight else 0
    (m.stringWidth(getText) + iw + padding.left_right, (m.height max ih) + padding.top_bottom)
  }

  override def paint(g: UI.Graph): Unit = {
    paintBG(g)
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    // Without text the icon is centred in the inner box. With text the icon sits on the left and
    // the text is centred in the space to its right, using the same icon width plus 4 as
    // onMeasure.
    if (style.contains('icon)) {
      val ic = getIconImage()
      if (getText.isEmpty) g.draw(ic, x, y, w, h, Style.CENTER, Style.CENTER)
      else g.draw(ic, x, y, w, h, Style.LEFT, Style.CENTER)
    }
    g.font = font
    g.color = getTextColor()
    val tx = if (style.contains('icon) && !getText.isEmpty) icon.getIconWidth + 4 else 0
    g.draw(getText, x + tx, y, w - tx, h, Style.CENTER, Style.CENTER)
  }

  override def onMouseRelease(e: MouseEvent): Unit = super.onMouseRelease(e)
}

object SButton {
  def apply(symbol: Symbol, text: () => String, styleId: Symbol): SButton = new SButton(symbol, text, styleId)
  def apply(symbol: Symbol, text: String, styleId: Symbol): SButton = new SButton(symbol, () => text, styleId)
}

/**
 * Attr ('text, 'focus) で作るボタン。'focus -> false ならフォーカスを受けない。
 * packed は呼び手が付ける印 (大きさはいつも文字に合わせて測る)。
 */
class Button(_id: Symbol, val attr: Attr, style: Symbol = 'cbutton, val packed: Boolean = false) extends SButton(_id, () => attr.asString('text, ""), style) with Focusable {
  /**
   * 'focus defaults to true, so only an explicit false turns focus off.
   */
  override def isFocusable: Boolean = super.isFocusable && attr.asBoolean('focus, true)
  override def onKeyPressed(e: java.awt.event.KeyEvent): Unit = {
    super.onKeyPressed(e)
    // Space or Enter on the focused button acts as a click with this button as target. The key
    // event is marked consumed even when the button is disabled.
    if (isFocus && (e.getKeyCode == java.awt.event.KeyEvent.VK_SPACE || e.getKeyCode == java.awt.event.KeyEvent.VK_ENTER)) {
      if (isEnabled) fireEvent(new Event('click, this, null))
      e.consume()
    }
  }
}

/** ダイアログの下に並ぶボタン。 */
class DButton(_id: Symbol, _attr: Attr, _styleId: Symbol = 'dbutton) extends Button(_id, _attr, _styleId) {
  padding(16, 6, 16, 6)
}

/** 画像一枚のボタン。styleId はこの部品の id、imageUrlId は画像の id で、状態で絵が変わる。 */
class ImageCompo(styleId: Symbol, val imageUrlId: Symbol) extends Compo with Rolloverable {
  id = styleId
  /**
   * The image is looked up again on every call, so measure and paint use whatever app.Images
   * returns for imageUrlId at that moment.
   */
  def image: app.Icon = app.Images(imageUrlId)
  onMeasure = () => (image.getIconWidth + padding.left_right, image.getIconHeight + padding.top_bottom)
  override def paint(g: UI.Graph): Unit =
    g.draw(image(this), padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom, Style.CENTER, Style.CENTER)
}

object ImageCompo {
  def withImageId(id: Symbol, imageUrlId: Symbol): ImageCompo = new ImageCompo(id, imageUrlId)
}
