/*
 * A single-line text input that paints itself while unfocused and, on focus, embeds a real Swing
 * JTextField through the tool's SwingPanel for caret, selection, IME and clipboard. Every user
 * edit passes a DocumentFilter that applies acceptChar, maxLength and acceptText before the
 * document changes; fireChange then compares with lastText and fires 'change with (old, new).
 * setText sets bypass so program text passes the filter untouched, and only lastText is updated.
 * Swing focus gain and loss call focus and unfocus, so both sides agree. The companion builds
 * inputs already set up for IDs, passwords, codes, numbers and search.
 */
package ui

import java.awt.Color
import java.awt.event.{ FocusEvent, FocusListener, KeyEvent, KeyListener, MouseAdapter }
import javax.swing.{ BorderFactory, JPasswordField, JTextField, SwingConstants, SwingUtilities }
import javax.swing.text.{ AbstractDocument, AttributeSet, DocumentFilter }

/**
 * 一行の文字入力。フォーカスのある間だけ本物の Swing の欄 (field) を上に重ねて、カーソル・選択・IME・
 * コピー貼り付けはそれに任せる。フォーカスの無いときは自分で文字を描く。
 * 使う人の操作で文字が変わるたびに 'change (detail は (前, 後)) を出す。setText (プログラムからの設定) は出さない。
 */
class TextInput(_id: Symbol, _styleId: Symbol = 'textinput, isPassword: Boolean = false)
  extends Compo with StyleCompo with Focusable with FontStyle {
  id = _id
  styleId = _styleId
  padding(3, 4, 3, 4)
  cursor = Cursor.Text

  /**
   * The text always lives in this field, even while it is hidden.
   */
  val field: JTextField = if (isPassword) new JPasswordField else new JTextField
  // Transparent, so the background and border painted beneath show through.
  field.setOpaque(false)
  // Tab is not taken by Swing focus traversal, so it reaches keyPressed and dispatchKey.
  field.setFocusTraversalKeysEnabled(false)

  /** 最大の文字数 (0 なら制限なし)。 */
  var maxLength = 0
  /** 受け付ける文字 (null なら全部)。 */
  var acceptChar: Char => Boolean = null
  var preferredWidth = 120
  /** 空のときに薄く見せる文字。 */
  var placeholder: String = null
  var halign: Int = Style.LEFT
  /** フォーカスを得たとき全体を選ぶか (数値入力)。 */
  protected var selectAllOnFocus = false

  /** 入力途中の文字を受けるか (filter を通った後の全体で判定する)。 */
  protected def acceptText(s: String): Boolean = true

  //--------------------------------------------------------------------
  // text
  //--------------------------------------------------------------------
  private var lastText = ""
  /**
   * True only inside setText.
   */
  private var bypass = false

  def text: String = field.getText
  def text_=(s: String): Unit = setText(s)

  /** 文字を置き換える (文字数や文字の種類の制限は掛けない)。'change は出さない。 */
  def setText(s: String): Unit = setText(s, false)

  /** 文字を置き換える。使う人の操作 (上下キー・ホイールなど) によるものなら byUser で 'change を出す。 */
  protected def setText(s: String, byUser: Boolean): Unit = {
    bypass = true
    // finally clears bypass even if setText throws.
    try field.setText(Option(s).getOrElse("")) finally bypass = false
    // Without byUser, lastText is synced silently, so the next user edit reports the set text as
    // old.
    if (byUser) fireChange() else { lastText = text; repaint() }
  }

  def valueOpt: Option[String] = Option(text).filter(_.nonEmpty)
  /**
   * Trims first; a non-number gives None.
   */
  def valueAsLongOpt: Option[Long] = valueOpt.flatMap(s => scala.util.Try(s.trim.toLong).toOption)

  /** 'change を聞く。f には (前, 後) が渡る。 */
  def onChange(f: (String, String) => Unit): ListenerHandler = on('change) { e =>
    // Expects the (old, new) pair that fireChange builds.
    val (o, n) = e.detail.asInstanceOf[(String, String)]
    f(o, n)
  }

  private def fireChange(): Unit = {
    val now = text
    // No event when the text is unchanged, as when the filter drops every typed character.
    if (now != lastText) {
      val old = lastText
      lastText = now
      fireEvent(new Event('change, this, (old, now)))
      repaint()
    }
  }

  field.getDocument match {
    case d: AbstractDocument => d.setDocumentFilter(new DocumentFilter {
      override def insertString(fb: DocumentFilter.FilterBypass, offset: Int, s: String, attr: AttributeSet): Unit =
        // Inserts follow the same rules as replace.
        replace(fb, offset, 0, s, attr)

      override def replace(fb: DocumentFilter.FilterBypass, offset: Int, length: Int, s: String, attr: AttributeSet): Unit = {
        if (bypass) super.replace(fb, offset, length, s, attr)
        else {
          var in = Option(s).getOrElse("")
          if (acceptChar != null) in = in.filter(acceptChar)
          val cur = fb.getDocument.getText(0, fb.getDocument.getLength)
          // Room left = maxLength minus the length that stays: maxLength 6, current "1234" and 1
          // char replaced give room 3, so "98765" becomes "987".
          if (maxLength > 0) in = in.take((maxLength - (cur.length - length)) max 0)
          val next = cur.substring(0, offset) + in + cur.substring(offset + length)
          // acceptText sees the whole resulting text; if it refuses, the document is unchanged and
          // nothing fires.
          if (acceptText(next)) {
            super.replace(fb, offset, length, in, attr)
            fireChange()
          }
        }
      }

      override def remove(fb: DocumentFilter.FilterBypass, offset: Int, length: Int): Unit = {
        val cur = fb.getDocument.getText(0, fb.getDocument.getLength)
        // Deletions are checked by acceptText as well.
        if (bypass || acceptText(cur.substring(0, offset) + cur.substring(offset + length))) {
          super.remove(fb, offset, length)
          if (!bypass) fireChange()
        }
      }
    })
    case _ =>
  }

  //--------------------------------------------------------------------
  // the Swing field while focused
  //--------------------------------------------------------------------
  private var shownOn: SwingPanel = null

  /** Swing の欄が重なっている間は真。 */
  def isEditing: Boolean = shownOn != null

  private def updateField(): Unit = {
    val t = tool
    // Scale of the Swing panel, so the field's font and padding match this compo's scaled drawing.
    val scale = if (t != null && t.swing != null) t.swing.scale else 1.0
    if (font != null) field.setFont(font.font.deriveFont((font.font.getSize2D * scale).toFloat))
    val c = textColor
    if (c != null) {
      field.setForeground(c)
      field.setCaretColor(c)
    }
    // Scaled and rounded padding.
    def s(n: Int) = (n * scale).round.toInt
    field.setBorder(BorderFactory.createEmptyBorder(s(padding.top), s(padding.left), s(padding.bottom), s(padding.right)))
    field.setHorizontalAlignment(halign match {
      case Style.RIGHT => SwingConstants.RIGHT
      case Style.CENTER => SwingConstants.CENTER
      case _ => SwingConstants.LEFT
    })
  }

  private def showField(): Unit = {
    val t = tool
    // Only when not yet shown, attached to a tool with a Swing panel, and enabled.
    if (shownOn == null && t != null && t.swing != null && isEnabled) {
      updateField()
      shownOn = t.swing
      t.swing.embed(this, field)
      field.requestFocusInWindow()
      // Caret goes to the end unless selectAllOnFocus.
      if (selectAllOnFocus) field.selectAll() else field.setCaretPosition(field.getDocument.getLength)
      repaint()
    }
  }

  private def hideField(): Unit = {
    if (shownOn != null) {
      val s = shownOn
      // Cleared first, so isEditing is false and paint draws the text itself again.
      shownOn = null
      s.unembed(this)
      repaint()
    }
  }

  /** フォーカスを得たとき (直接呼ばれたときはフォーカスを取りに行く)。 */
  override def onFocus(): Unit = {
    // Called without focus, it only asks for focus; the field is shown once isFocus is true.
    if (!isFocus) focus()
    else {
      showField()
      super.onFocus()
    }
  }

  /** フォーカスを失ったとき (直接呼ばれたときはフォーカスを手放す)。 */
  override def onBlur(): Unit = {
    if (isFocus) unfocus()
    else {
      hideField()
      super.onBlur()
    }
  }

  override def onDetached(): Unit = {
    // Forgets the panel, so isEditing turns false and a later hideField does nothing.
    shownOn = null
    super.onDetached()
  }

  override def isEnabled_=(b: Boolean): Unit = {
    super.isEnabled_=(b)
    field.setEnabled(b)
    // Disabling a focused input drops its focus, which hides the field.
    if (!b && isFocus) unfocus()
    repaint()
  }

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    updateField()
  }

  /** 押した点にカーソルを置く。 */
  override def onMousePress(e: MouseEvent): Unit = {
    super.onMousePress(e)
    // Moves the caret to the pressed point; viewToModel2D gives -1 when no position applies.
    if (shownOn != null && e.src.getComponent != null) {
      val p = SwingUtilities.convertPoint(e.src.getComponent, e.src.getPoint, field)
      val pos = field.viewToModel2D(p)
      if (pos >= 0) field.setCaretPosition(pos)
    }
  }

  private val listener = new MouseAdapter with KeyListener with FocusListener {
    // 欄の上のクリックも Compo のクリックとして伝える
    override def mouseClicked(e: java.awt.event.MouseEvent): Unit = if (shownOn != null) {
      // Converted to the panel's coordinates and scale, then handled as this compo's click.
      onMouseClick(new MouseEvent(SwingUtilities.convertMouseEvent(field, e, shownOn), shownOn.scale, TextInput.this))
    }
    override def mouseWheelMoved(e: java.awt.event.MouseWheelEvent): Unit = if (shownOn != null) {
      onMouseWheel(new MouseEvent(SwingUtilities.convertMouseEvent(field, e, shownOn), shownOn.scale, TextInput.this))
    }

    // キーは自分から根へ配る (Tab・Enter・Esc はそこで扱われる)。consume されたら欄は受けない
    def keyPressed(e: KeyEvent): Unit = if (shownOn != null) shownOn.dispatchKey(e, _.onKeyPressed(_))
    def keyReleased(e: KeyEvent): Unit = if (shownOn != null) shownOn.dispatchKey(e, _.onKeyReleased(_))
    def keyTyped(e: KeyEvent): Unit = {}

    // A Swing focus gain, as from clicking the field, gives focus to this compo too.
    def focusGained(e: FocusEvent): Unit = if (!isFocus && isAttached()) focus()
    // Temporary losses keep focus, so the field stays while another window briefly has it.
    def focusLost(e: FocusEvent): Unit = if (!e.isTemporary && isFocus) unfocus()
  }
  field.addMouseListener(listener)
  field.addMouseWheelListener(listener)
  field.addKeyListener(listener)
  field.addFocusListener(listener)

  //--------------------------------------------------------------------
  // measure, paint
  //--------------------------------------------------------------------
  protected def metrics: FontMetrics = if (fm != null) fm else UI.fontMetrics(font)

  // One line of text plus padding.
  onMeasure = () => (preferredWidth, metrics.height + padding.top_bottom)

  /** 誤りの表示をするか。 */
  def isError: Boolean = false

  def textColor: Color =
    if (!isEnabled) style.asColor('disable_color, color)
    else if (isError) Style.of('error_text).asColor('color_error, Color.WHITE)
    else color

  /** 見せる文字 (パスワードは伏せる)。 */
  protected def displayText: String = if (isPassword) "●" * text.length else text

  /** 文字を描く範囲 (padding の内側)。 */
  protected def textRect: Rect = Rect(padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom)

  override def paint(g: UI.Graph): Unit = {
    // An error shows the error background instead of the style's.
    val bg = if (isError) Style.of('error_text).asColor('bg_error, new Color(0xE62E2E)) else background
    if (bg != null) {
      g.color = bg
      g.sg.fillRect(0, 0, client.w, client.h)
    }
    val b = if (isFocus) style.asColor('focus_border, border) else border
    if (b != null) {
      g.color = b
      g.sg.drawRect(0, 0, client.w - 1, client.h - 1)
    }
    val r = textRect
    g.font = font
    // The placeholder shows whenever the text is empty, also under the transparent field while
    // editing; non-empty text is drawn here only when the field is not shown.
    if (text.isEmpty) {
      if (placeholder != null) {
        g.color = style.asColor('placeholder_color, Color.GRAY)
        g.drawS(placeholder, r.x, r.y, r.w, r.h, halign, Style.CENTER)
      }
    } else if (shownOn == null) {
      g.color = textColor
      g.drawS(displayText, r.x, r.y, r.w, r.h, halign, Style.CENTER)
    }
  }

  /** 今のテーマにこの入力のスタイルが無ければ 'textinput のものを使う。 */
  override def style: Style = {
    val s = super.style
    if ((s eq Style.empty) && styleId != 'textinput) Style.of('textinput) else s
  }
}

object TextInput {

  /**
   * Printable ASCII only, so Tab and newline are refused.
   */
  private def isAscii(c: Char): Boolean = c >= 0x20 && c < 0x7f
  private def isDigit(c: Char): Boolean = c >= '0' && c <= '9'

  private def ascii(id: Symbol, styleId: Symbol, password: Boolean = false): TextInput = {
    val t = new TextInput(id, styleId, password)
    t.acceptChar = isAscii
    // Turns off input methods on the field, as these inputs take ASCII only.
    t.field.enableInputMethods(false)
    t
  }

  /** パスワード (伏せ字)。 */
  def forPW(id: Symbol): TextInput = ascii(id, 'textinput_login, true)

  /** ログインのユーザー ID。 */
  def forID(id: Symbol): TextInput = ascii(id, 'textinput_login)

  /** 代行ログインのセッション ID。 */
  def forSessionId(id: Symbol): TextInput = ascii(id, 'textinput_login)

  /** 代行ログインの認証キー (伏せ字)。 */
  def forAuthSeed(id: Symbol): TextInput = ascii(id, 'textinput_login, true)

  /** 2 段階認証の PIN コード (数字 6 桁)。onKey は押したキーごとに呼ばれる。 */
  def forMfaAuthCode(id: Symbol, onKey: KeyEvent => Unit = null): TextInput = {
    val t = new TextInput(id, 'textinput) {
      override def onKeyPressed(e: KeyEvent): Unit = {
        super.onKeyPressed(e)
        if (onKey != null) onKey(e)
      }
    }
    t.acceptChar = isDigit
    // Digits only, at most 6.
    t.maxLength = 6
    t.field.enableInputMethods(false)
    t
  }

  /** 認証アプリに登録する秘密鍵 (読むだけ、選んでコピーはできる)。 */
  def forMfaSecretKey(id: Symbol): TextInput = {
    val t = ascii(id, 'textinput)
    // Not editable, but text can still be selected.
    t.field.setEditable(false)
    t
  }

  /** 半角英数記号の文字。 */
  def forAscii(id: Symbol, init: String, maxLength: Int): TextInput = {
    val t = ascii(id, 'textinput)
    t.maxLength = maxLength
    t.setText(init)
    t
  }

  /** 色の成分 (min から max の整数)。範囲の外は受けない。 */
  def forColorValue(id: Symbol, init: String, maxLength: Int, min: Int, max: Int): TextInput = {
    val t = new TextInput(id, 'textinput) {
      override protected def acceptText(s: String): Boolean =
        // Empty is accepted so the user can clear and retype; with min 0 and max 255, "25" is
        // accepted but typing 6 after it is refused.
        s.isEmpty || scala.util.Try(s.toInt).toOption.exists(v => v >= min && v <= max)
    }
    t.acceptChar = isDigit
    t.maxLength = maxLength
    t.halign = Style.RIGHT
    t.field.enableInputMethods(false)
    t.setText(init)
    t
  }

  /** 16 進数の文字。 */
  def forHEX(id: Symbol, init: String, maxLength: Int): TextInput = {
    val t = new TextInput(id, 'textinput)
    // Hex digits of either case.
    t.acceptChar = c => isDigit(c) || "abcdefABCDEF".indexOf(c) >= 0
    t.maxLength = maxLength
    t.field.enableInputMethods(false)
    t.setText(init)
    t
  }

  /** ポジション番号 (数字)。空のときは placeholder を見せる。 */
  def forPositionID(id: Symbol, init: String, placeholder: String): TextInput = {
    val t = new TextInput(id, 'textinput)
    t.acceptChar = isDigit
    t.placeholder = placeholder
    t.field.enableInputMethods(false)
    t.setText(init)
    t
  }

  /** container の中の文字を探して scroller をそこへ動かす検索欄。 */
  def forSearch(id: Symbol, container: Compo, scroller: Scroller): SearchTextInput =
    new SearchTextInput(id, container, scroller)

  /**
   * container の中の Label・TextArea・ボタンの文字から入力した文字を含むものを探し、scroller を
   * それが見える所まで動かす。文字を変えると最初から、Enter で次を探す。
   */
  class SearchTextInput(_id: Symbol, private var container: Compo, private var scroller: Scroller)
    extends TextInput(_id, 'textinput) {
    placeholder = "検索"
    preferredWidth = 160
    private val iconW = 18
    // Left padding keeps room for the icon drawn at x 4.
    padding(6 + iconW, 4, 6, 4)

    /**
     * Last match scrolled to; Enter continues from it.
     */
    private var lastHit: Compo = null

    /** 探す先を替える (中身を作り直したとき)。 */
    def reset(container: Compo, scroller: Scroller): Unit = {
      this.container = container
      this.scroller = scroller
      lastHit = null
    }

    private def textOf(c: Compo): String = c match {
      case l: Label => l.text
      case t: TextArea => t.text
      case b: SButton => b.getText
      case _ => null
    }

    private def candidates: Seq[Compo] = {
      def walk(c: Compo): Seq[Compo] =
        if (!c.isVisible) Nil
        else (if (textOf(c) != null) Seq(c) else Nil) ++ c.children.toSeq.flatMap(walk)
      if (container == null) Nil else walk(container)
    }

    /** 次に合うものへ動かす (fromStart なら最初から)。 */
    def search(fromStart: Boolean): Unit = {
      val q = text.trim
      // An empty or blank query only forgets the last match.
      if (q.isEmpty) { lastHit = null; return }
      val all = candidates
      // Plain case-sensitive substring test.
      val hits = all.filter(c => textOf(c).contains(q))
      if (hits.nonEmpty) {
        // With three hits and lastHit the second, the next is the third; after the third it wraps
        // to the first; a lastHit that no longer matches gives -1, so the first.
        val start = if (fromStart || lastHit == null) -1 else hits.indexWhere(_ eq lastHit)
        val hit = hits((start + 1) % hits.size)
        lastHit = hit
        scrollTo(hit)
      }
    }

    private def scrollTo(hit: Compo): Unit = if (scroller != null) {
      scroller.scrollIntoView(hit)
      revalidate()
    }

    // Each text change restarts from the first match.
    onChange { (_, _) => search(true) }

    override def onKeyPressed(e: KeyEvent): Unit = {
      super.onKeyPressed(e)
      // Enter searches on only if the root key handling did not consume it.
      if (e.getKeyCode == KeyEvent.VK_ENTER && !e.isConsumed) {
        search(false)
        e.consume()
      }
    }

    override def paint(g: UI.Graph): Unit = {
      super.paint(g)
      g.draw(app.Images('search), 4, 0, iconW, client.h, Style.CENTER, Style.CENTER)
    }
  }
}
