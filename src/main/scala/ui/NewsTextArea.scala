/*
 * Two text views: a news body that paints its own background and border under the text, and a
 * wrapped text area inside a vertical Scroller whose wrap width follows the space it is given.
 */
package ui

/** ニュースの本文。TextArea に背景と枠 ('news_detail) を付けたもの。 */
class NewsTextArea(_id: Symbol) extends TextArea(_id) {
  styleId = 'news_detail
  padding(6, 6, 6, 6)

  override def paint(g: UI.Graph): Unit = {
    // Background and border are drawn before super.paint so the text lands on top; the border uses
    // w - 1 and h - 1 so it stays inside the area.
    Option(background).foreach { c => g.color = c; g.sg.fillRect(0, 0, client.w, client.h) }
    Option(border).foreach { c => g.color = c; g.sg.drawRect(0, 0, client.w - 1, client.h - 1) }
    super.paint(g)
  }
}

/**
 * 縦に送れる TextArea。幅に合わせて折り返す。id のスタイルがあればそれ (例えば 'err_textarea) で描く。
 * createTextArea を上書きすれば中身を替えられる。
 */
class TextAreaWithScroller(_id: Symbol) extends Compo {
  id = _id

  def createTextArea(_id: Symbol): TextArea = new TextArea(_id)

  val textArea: TextArea = createTextArea(_id)
  private val scroller = new Scroller(textArea)
  append(scroller)

  /** 書き足していく文 (ログ) は先頭でなく末尾を見せる */
  var stickToEnd = false

  def setText(s: String): Unit = {
    textArea.setText(s)
    if (!stickToEnd) scroller.scrollTo(0)
    revalidate()
  }

  override def onAttached(): Unit = {
    super.onAttached()
    if (textArea.styleId == 'textarea && (Style.of(_id) ne Style.empty)) textArea.styleId = _id
  }

  onMeasure = () => {
    scroller.doMeasure()
    (scroller.scroll.w + padding.left_right, scroller.scroll.h + padding.top_bottom)
  }

  onLayout = () => {
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    scroller.barV.doMeasure()
    textArea.preferredWidth = w
    textArea.doMeasure()
    // When the wrapped text is taller than the space, the wrap width shrinks by the bar width so
    // no line runs under the scroll bar.
    if (textArea.scroll.h > h) textArea.preferredWidth = w - scroller.barV.scroll.w
    scroller.doMeasure()
    scroller.doLayoutWith(w, h)
    scroller.offset(padding.left, padding.top)
    if (stickToEnd) scroller.scrollTo(scroller.maxPos)
  }

  override def paint(g: UI.Graph): Unit = {
    val s = Style.of(textArea.styleId)
    Option(s.asColor('bg)).foreach { c => g.color = c; g.sg.fillRect(0, 0, client.w, client.h) }
  }
}
