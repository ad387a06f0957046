/*
 * Style tables and helpers for painting. Style looks a key up in its own map and then in its
 * protos, and its as* readers turn the raw value into a colour, font, image, number or render
 * function with a fallback. Style.of fetches the current theme's style, StyleHelper caches it
 * until reload and picks colours by the Compo's enabled, press and rollover state, and
 * GradationPaint draws a fading shadow.
 */
package ui

import java.awt.Color
import app.{ FontInfo, Icon }

/**
 * スタイル id ごとの値の表 (app.ColorTheme がデザイン表から作る)。自分に無い鍵は protos を順に探す。
 * 値は色 (java.awt.Color)、フォント ('M13 などの Symbol)、画像 ('check_on などの Symbol)、Border、
 * 描画関数 (bgrender) など。
 */
class Style(val id: Symbol, val prop: Map[Symbol, Any]) {

  var protos: List[Style] = Nil

  /**
   * Own map first, then each proto in list order, each searching its own protos in turn; the first
   * defined value wins.
   */
  def get(key: Symbol): Option[Any] = prop.get(key) match {
    case s @ Some(_) => s
    case None =>
      if (protos == null) None
      else {
        val it = protos.iterator
        while (it.hasNext) {
          val v = it.next().get(key)
          if (v.isDefined) return v
        }
        None
      }
  }

  def contains(key: Symbol): Boolean = get(key).isDefined

  /** key の値 (無ければ default)。style('padding, Border(0, 0, 0, 0)) とも style('special)(null) とも書ける。 */
  def apply[A](key: Symbol, default: A): A = get(key).map(_.asInstanceOf[A]).getOrElse(default)
  /**
   * The cast cannot check the erased A at run time, so a value of the wrong type fails only where
   * it is used.
   */
  def apply[A](key: Symbol)(default: A)(implicit d: DummyImplicit): A = apply(key, default)

  /** default は Color、() => Color、null のどれでもよい。 */
  def asColor(key: Symbol, default: Any = null): Color = get(key) match {
    case Some(c: Color) => c
    // Strings starting with # are parsed on every call; the default is used only when the key
    // gives no colour, and a function default is called only then.
    case Some(s: String) if s.startsWith("#") => Style.parseColor(s)
    case _ => default match {
      case c: Color => c
      case f: Function0[_] => f().asInstanceOf[Color]
      case _ => null
    }
  }

  def asFont(key: Symbol): FontInfo = get(key) match {
    case Some(f: FontInfo) => f
    case Some(s: Symbol) => app.Fonts(s)
    // A missing key or any other type falls back to 'M13.
    case _ => app.Fonts('M13)
  }

  def asImage(key: Symbol): Icon = get(key) match {
    case Some(i: Icon) => i
    case Some(s: Symbol) => app.Images(s)
    case _ => app.Images.empty
  }

  def asInt(key: Symbol, default: Int = 0): Int = get(key) match {
    case Some(i: Int) => i
    // Other numeric types are narrowed with intValue.
    case Some(n: Number) => n.intValue
    case _ => default
  }

  def asString(key: Symbol, default: String = null): String = get(key).map(_.toString).getOrElse(default)

  def asBoolean(key: Symbol, default: Boolean = false): Boolean = get(key) match {
    case Some(b: Boolean) => b
    case _ => default
  }

  def asSymbol(key: Symbol): Symbol = get(key) match {
    case Some(s: Symbol) => s
    case _ => null
  }

  def asBorder(key: Symbol): Option[Border] = get(key) collect { case b: Border => b }

  def asRender(key: Symbol): Option[(FullStyle, UI.Graph) => Unit] =
    // Type arguments are erased, so asRender and asFrameRender accept the same Function2; the
    // caller must know which shape was stored.
    get(key) collect { case f: Function2[_, _, _] => f.asInstanceOf[(FullStyle, UI.Graph) => Unit] }

  def asRenderEx(key: Symbol): Option[(FullStyle, UI.Graph, Any) => Unit] =
    get(key) collect { case f: Function3[_, _, _, _] => f.asInstanceOf[(FullStyle, UI.Graph, Any) => Unit] }

  def asFrameRender(key: Symbol): Option[(StyleCompo, UI.Graph) => Unit] =
    get(key) collect { case f: Function2[_, _, _] => f.asInstanceOf[(StyleCompo, UI.Graph) => Unit] }

  override def toString = s"Style($id)"
}

object Style {
  // 寄せ (Int: 呼び手が titleHalign: Int = RIGHT のように受ける)
  final val LEFT = 0
  final val CENTER = 1
  final val RIGHT = 2
  final val TOP = 3
  final val BOTTOM = 4
  final val BASELINE = 5

  /** どのスタイル表にも無い id に使う空のスタイル。 */
  val empty = new Style('empty, Map.empty)

  /** "#RGB", "#RRGGBB", "#RRGGBBAA"。 */
  def parseColor(s: String): Color = {
    val h = s.stripPrefix("#")
    h.length match {
      // Each digit is doubled, so #abc reads as aabbcc.
      case 3 => new Color(Integer.parseInt(h.map(c => s"$c$c").mkString, 16))
      case 6 => new Color(Integer.parseInt(h, 16))
      case 8 =>
        val v = java.lang.Long.parseLong(h, 16)
        // The last byte is alpha.
        new Color(((v >> 24) & 0xff).toInt, ((v >> 16) & 0xff).toInt, ((v >> 8) & 0xff).toInt, (v & 0xff).toInt)
      // Other lengths give null; non-hex digits throw from the parse.
      case _ => null
    }
  }

  /** 今のテーマでの id のスタイル。無ければ empty。 */
  def of(id: Symbol): Style = if (id == null) empty else app.ColorTheme.style(id).getOrElse(empty)
}

/**
 * styleId からスタイルを引いて、状態 (押下・ロールオーバー・無効) に合う色・フォント・画像を返す。
 * reload でテーマの変更を読み直す。
 */
class StyleHelper(val styleId: Symbol) {
  /**
   * Empty, with font null, until the first reload.
   */
  private var _style: Style = Style.empty
  var font: FontInfo = null

  def style: Style = _style

  def reload(): Unit = {
    _style = Style.of(styleId)
    font = _style.asFont('font)
  }

  def color: Color = _style.asColor('color)
  def border: Color = _style.asColor('border)

  def textColor(c: Compo): Color =
    // A disabled Compo falls back to color when disable_color is missing.
    if (!c.isEnabled) _style.asColor('disable_color, _style.asColor('color))
    else if (c.isPress && _style.contains('press_color)) _style.asColor('press_color)
    else if (c.isRollover && _style.contains('rollover_color)) _style.asColor('rollover_color)
    else _style.asColor('color)

  def bgColor(c: Compo): Color =
    // Checked in the order disabled, pressed, rollover, then bg; rollover counts only while
    // enabled.
    if (!c.isEnabled && _style.contains('disable)) _style.asColor('disable)
    else if (c.isPress && _style.contains('press)) _style.asColor('press)
    else if (c.isRollover && c.isEnabled && _style.contains('rollover)) _style.asColor('rollover)
    else _style.asColor('bg)

  def borderColor(c: Compo): Color =
    if (!c.isEnabled && _style.contains('disable_border)) _style.asColor('disable_border)
    else if (c.isPress && _style.contains('press_border)) _style.asColor('press_border)
    else if (c.isRollover && c.isEnabled && _style.contains('rollover_border)) _style.asColor('rollover_border)
    else _style.asColor('border)

  def icon: Icon = _style.asImage('icon)
  def iconImage(c: Compo): javax.swing.ImageIcon = icon(c)

  def fontMetrics(tool: UITool): FontMetrics = tool.getFontMetrics(font)

  /** 背景 (角丸の塗りと枠)。スタイルに bgrender があればそれで描く。 */
  def drawBG(g: UI.Graph, c: Compo): Unit = {
    (c, _style.asRender('bgrender)) match {
      // bgrender is used only when the Compo is a FullStyle; otherwise the fill and border come
      // from the state colours.
      case (f: FullStyle, Some(r)) => r(f, g)
      case _ =>
        val bg = bgColor(c)
        if (bg != null) {
          g.color = bg
          g.fillRoundRect(0, 0, c.client.w, c.client.h)
        }
        val b = borderColor(c)
        if (b != null) {
          g.color = b
          g.drawRoundRect(0, 0, c.client.w, c.client.h)
        }
    }
  }
}

/** フォントの寸法 (ui 座標)。 */
class FontMetrics(val fm: java.awt.FontMetrics) {
  def height(): Int = fm.getHeight
  def ascent(): Int = fm.getAscent
  def descent(): Int = fm.getDescent
  def stringWidth(s: String): Int = if (s == null) 0 else fm.stringWidth(s)
}

object GradationPaint {
  /** (x, y, w, h) の周りに、border の幅で外へ薄れていく影を描く。 */
  def drawShadow(g: java.awt.Graphics2D, x: Int, y: Int, w: Int, h: Int, border: Border): Unit = {
    val n = border.top max border.left max border.right max border.bottom
    for (i <- 1 to n) {
      // Rings go from inner to outer, each fainter and overlapping the inner ones: n 4 gives alpha
      // 10, 7, 5, 2. With every side 0, n is 0 and nothing is drawn.
      val a = (40 * (n - i + 1) / n) / n max 1
      g.setColor(new Color(0, 0, 0, a min 255))
      val l = border.left * i / n
      val t = border.top * i / n
      val r = border.right * i / n
      val b = border.bottom * i / n
      // Each ring grows each side in proportion to that side's border width, so uneven borders
      // give uneven shadows.
      g.fillRoundRect(x - l, y - t, w + l + r, h + t + b, i * 2, i * 2)
    }
  }
}
