/*
 * Gathers UI helpers: running code on the Swing event thread, one-shot and repeating timers,
 * opening a browser, measuring and fitted drawing of single-line text, and screen geometry for
 * placing windows. Bodies given to runOnUI, runOnUIAndWait and delay may return a function, which
 * is then also called. Graph wraps a Graphics2D for painting. create pushes a translated, clipped
 * copy, restore pops it, and all drawing goes to the top of that stack. Text drawing on a Graph
 * goes through drawText and drawTextSanten here.
 */
package ui

import java.awt.{ AlphaComposite, Color, Composite, Graphics, Graphics2D, GraphicsEnvironment, RenderingHints }
import java.awt.image.BufferedImage
import javax.swing.{ SwingUtilities, Timer }
import app.FontInfo
import util.Log

object UI extends Log {
  logTitle = "UI"

  /**
   * When the body's result is a Function0, it is invoked and its own result is discarded. Any
   * other result is ignored.
   */
  private def runResult(r: Any): Unit = r match {
    case f: Function0[_] => f()
    case _ =>
  }

  /** UI スレッドで後から f を実行する。f が () => ... を返したときはそれも呼ぶ。 */
  def runOnUI(f: => Any): Unit = SwingUtilities.invokeLater(new Runnable {
    // Exceptions are caught and logged, so a failing body does not escape the Runnable on the
    // event thread.
    def run(): Unit = try runResult(f) catch { case e: Throwable => err("runOnUI", e) }
  })

  /** UI スレッドで f を実行して終わるまで待つ。UI スレッドからならその場で実行する。 */
  def runOnUIAndWait(f: => Any): Unit = {
    // On the event thread the body runs directly, since invokeAndWait may not be called from that
    // thread. Exceptions are not caught on this path.
    if (SwingUtilities.isEventDispatchThread) runResult(f)
    else SwingUtilities.invokeAndWait(new Runnable { def run(): Unit = runResult(f) })
  }

  /** ms 後に一度だけ UI スレッドで f を実行する。返るタイマーを stop すれば取り消せる。 */
  def delay(ms: Int)(f: => Any): Timer = {
    val t = new Timer(ms, new java.awt.event.ActionListener {
      def actionPerformed(e: java.awt.event.ActionEvent): Unit = try runResult(f) catch { case e: Throwable => err("delay", e) }
    })
    // Non-repeating, so the timer fires once. Calling stop before it fires cancels the call.
    t.setRepeats(false)
    t.start()
    t
  }
  /**
   * DummyImplicit gives this overload a distinct signature, so both delay(ms)(f) and delay(ms, f)
   * compile.
   */
  def delay(ms: Int, f: => Any)(implicit d: DummyImplicit): Timer = delay(ms)(f)

  /** ms ごとに UI スレッドで f を実行する。f には動いているタイマーが渡る (stop で止まる)。 */
  def repeat(ms: Int)(f: Timer => Unit): Timer = {
    // The var is declared before the Timer so the listener closure can hand the running timer to
    // f.
    var t: Timer = null
    t = new Timer(ms, new java.awt.event.ActionListener {
      def actionPerformed(e: java.awt.event.ActionEvent): Unit = try f(t) catch { case e: Throwable => err("repeat", e) }
    })
    t.start()
    t
  }

  def openBrowser(uri: java.net.URI): Unit = {
    try {
      // Uses Desktop when supported, otherwise starts xdg-open. Any failure is logged, not thrown.
      if (java.awt.Desktop.isDesktopSupported) java.awt.Desktop.getDesktop.browse(uri)
      else new ProcessBuilder("xdg-open", uri.toString).start()
    } catch {
      case e: Exception => err(s"openBrowser $uri", e)
    }
  }
  /**
   * The URI is built outside the inner try, so a malformed string throws to the caller.
   */
  def openBrowser(url: String): Unit = openBrowser(new java.net.URI(url))

  /** g に線の滑らか描き (アンチエイリアス) を入れる。 */
  def antiOn(g: Graphics2D): Unit = g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

  def createTransparentComposite(alpha: Float): AlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)

  //--------------------------------------------------------------------
  // fonts
  //--------------------------------------------------------------------
  private lazy val scratch: Graphics2D = {
    // A 1x1 image's Graphics is used only for measuring. Fractional metrics are turned off so
    // widths come from whole-pixel advances.
    val g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()
    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF)
    g
  }

  /** 描かずに測るためのフォント寸法。 */
  def fontMetrics(font: FontInfo): FontMetrics = scratch.synchronized {
    val f = if (font == null) new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12) else font.font
    new FontMetrics(scratch.getFontMetrics(f))
  }

  /** 幅 w に収まらないとき末尾を "…" にした文字列。収まるなら null。 */
  def santenCounter(g: Graphics, text: String, w: Int): String = {
    val fm = g.getFontMetrics
    // Returns null both for null text and for text that already fits. Callers treat null as "draw
    // the original".
    if (text == null || fm.stringWidth(text) <= w) null
    else {
      var n = text.length
      // Drops one character at a time until prefix plus "…" fits. If nothing fits, n reaches 0 and
      // "…" alone is returned, even when it is wider than w.
      while (n > 0 && fm.stringWidth(text.substring(0, n) + "…") > w) n -= 1
      text.substring(0, n) + "…"
    }
  }

  /** 収まらなければ "…" で切って、寄せを付けて描く。 */
  def drawTextSanten(g: Graphics, text: String, x: Int, y: Int, w: Int, h: Int, halign: Int, valign: Int): Unit = {
    if (text == null) return
    val s = Option(santenCounter(g, text, w)).getOrElse(text)
    drawText(g, s, x, y, w, h, halign, valign)
  }

  /** (x, y, w, h) の中に寄せて一行描く。 */
  def drawText(g: Graphics, text: String, x: Int, y: Int, w: Int, h: Int, halign: Int, valign: Int): Unit = {
    if (text == null || text.isEmpty) return
    val fm = g.getFontMetrics
    val tw = fm.stringWidth(text)
    // Integer centring, so text wider than w starts left of x under CENTER and RIGHT.
    val tx = halign match {
      case Style.CENTER => x + (w - tw) / 2
      case Style.RIGHT => x + w - tw
      case _ => x
    }
    val ty = valign match {
      case Style.TOP => y + fm.getAscent
      case Style.BOTTOM => y + h - fm.getDescent
      case Style.BASELINE => y + h
      // The default centres the line box. For example, h 20, line height 14 and ascent 11 give a
      // baseline at y + 3 + 11.
      case _ => y + (h - fm.getHeight) / 2 + fm.getAscent
    }
    g.drawString(text, tx, ty)
  }

  //--------------------------------------------------------------------
  // screens
  //--------------------------------------------------------------------
  def screenRects: Seq[Rect] =
    // Headless mode reports one 1920x1080 screen, so callers still receive a rectangle.
    if (GraphicsEnvironment.isHeadless) Seq(Rect(0, 0, 1920, 1080))
    else GraphicsEnvironment.getLocalGraphicsEnvironment.getScreenDevices.toSeq.map { d =>
      val c = d.getDefaultConfiguration
      val b = c.getBounds
      val i = java.awt.Toolkit.getDefaultToolkit.getScreenInsets(c)
      // Each rectangle is the device bounds minus the screen insets, i.e. the work area.
      Rect(b.x + i.left, b.y + i.top, b.width - i.left - i.right, b.height - i.top - i.bottom)
    }

  /** 点 (x, y) を含む画面 (作業領域)。 */
  def currentScreenRect(x: Int, y: Int): Option[Rect] = screenRects.find(_.contains(x, y))

  /** マウスのある画面、無ければ最初の画面。 */
  def currentScreenRect: Option[Rect] = {
    val p = Option(java.awt.MouseInfo.getPointerInfo).map(_.getLocation)
    // If there is no pointer position, or it lies on no screen, the first screen is used.
    p.flatMap(p => currentScreenRect(p.x, p.y)).orElse(screenRects.headOption)
  }

  /** 点を含む画面を点ごとに集めたもの (どの画面にも無い点は入らない)。 */
  def collectScreenRectByPoints(points: Seq[(Int, Int)]): List[Rect] =
    // Points lying on no screen are dropped, and duplicates are kept, so the list length can
    // differ from points.
    points.flatMap { case (x, y) => currentScreenRect(x, y) }.toList

  /** 点に一番近い画面。 */
  def nearestScreenRect(x: Int, y: Int): Option[Rect] = {
    val rs = screenRects
    if (rs.isEmpty) None
    else Some(rs.minBy { r =>
      // The distance is 0 along an axis where the point lies inside the span. It is squared in
      // Long to avoid Int overflow. For example, x 50 left of r.x with y inside gives 2500.
      val dx = if (x < r.x) r.x - x else if (x > r.x2) x - r.x2 else 0
      val dy = if (y < r.y) r.y - y else if (y > r.y2) y - r.y2 else 0
      dx.toLong * dx + dy.toLong * dy
    })
  }

  /** r を area の中に収める位置。 */
  def adjustPosition(area: Rect, r: Rect): (Int, Int) = {
    // min first keeps the right edge inside, then max keeps the left edge inside, so a rectangle
    // wider than area ends up at area.x. For example, area.x 0, area.x2 1920, r.x 1800, r.w 300
    // gives 1620.
    val x = (r.x min (area.x2 - r.w)) max area.x
    val y = (r.y min (area.y2 - r.h)) max area.y
    (x, y)
  }

  /** 窓の矩形を、それが (一番多く) 乗っている画面の中に収めたもの。 */
  def correctWindowPosition(r: Rect): Rect = {
    // Uses the screen under the window centre, then the screen nearest its top-left corner, and
    // finally r itself, which leaves the position unchanged.
    val screen = currentScreenRect(r.cx, r.cy).orElse(nearestScreenRect(r.x, r.y)).getOrElse(Rect(r))
    val (x, y) = adjustPosition(screen, r)
    Rect(x, y, r.w, r.h)
  }

  /** 起動時の窓の位置: マウスのある画面の中央。 */
  def computeWindowPositionForAppliStarting(w: Int, h: Int): Rect = {
    // With no screen, the fallback rectangle is w by h at the origin, so the window lands at (0,
    // 0).
    val screen = currentScreenRect.getOrElse(Rect(0, 0, w, h))
    Rect(screen.x + (screen.w - w) / 2, screen.y + (screen.h - h) / 2, w, h)
  }

  /** c の中の点 (x, y) の画面上の位置。 */
  def convertToScreenPosition(c: Compo, x: Int, y: Int): (Int, Int) = {
    val (ax, ay) = c.convertToRootClient(x, y)
    val t = c.tool
    // When the panel is absent or not showing, root-client coordinates are returned unscaled.
    // Otherwise they are multiplied by the panel scale and offset by its screen location.
    if (t == null || t.swing == null || !t.swing.isShowing) (ax, ay)
    else {
      val p = t.swing.getLocationOnScreen
      (p.x + (ax * t.swing.scale).toInt, p.y + (ay * t.swing.scale).toInt)
    }
  }

  //--------------------------------------------------------------------
  // Graph
  //--------------------------------------------------------------------
  /**
   * 描画の包み。create で原点を移して切り取った Graphics を積み、restore で戻す。sg / g2 は一番上のもの。
   */
  class Graph(base: Graphics2D) {
    /**
     * The base Graphics stays at the bottom of the stack, and restore never pops or disposes it.
     */
    private var stack: List[Graphics2D] = List(base)

    def g2: Graphics2D = stack.head
    def sg: Graphics = stack.head

    def color: Color = g2.getColor
    /**
     * A null colour is ignored and the previous colour stays.
     */
    def color_=(c: Color): Unit = if (c != null) g2.setColor(c)

    private var _font: FontInfo = null
    def font: FontInfo = _font
    /**
     * The font is remembered even when null, but only a non-null font changes the Graphics and its
     * text antialiasing.
     */
    def font_=(f: FontInfo): Unit = {
      _font = f
      if (f != null) {
        g2.setFont(f.font)
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          if (f.anti) RenderingHints.VALUE_TEXT_ANTIALIAS_ON else RenderingHints.VALUE_TEXT_ANTIALIAS_OFF)
      }
    }

    /** (x, y) を原点にして (w, h) で切った Graphics を積む。restore と対にする。 */
    def create(x: Int, y: Int, w: Int, h: Int): Unit = {
      // Graphics.create translates the origin to (x, y) and clips to w by h. The font and colour
      // of the current top are copied into it.
      stack = g2.create(x, y, w, h).asInstanceOf[Graphics2D] :: stack
    }
    /**
     * Does nothing when only the base is left. After disposing the top, the remembered font is set
     * again on the Graphics beneath, so it matches font.
     */
    def restore(): Unit = if (stack.tail.nonEmpty) {
      stack.head.dispose()
      stack = stack.tail
      if (_font != null) g2.setFont(_font.font)
    }

    def antiOn(): Unit = g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    def antiOff(): Unit = g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF)

    /**
     * Returns the old composite so the caller can put it back.
     */
    def setComposite(c: Composite): Composite = {
      val old = g2.getComposite
      g2.setComposite(c)
      old
    }

    /** 文字を (x, y, w, h) の中に寄せて描く。 */
    def draw(text: String, x: Int, y: Int, w: Int, h: Int, halign: Int, valign: Int): Unit =
      drawText(g2, text, x, y, w, h, halign, valign)

    /** g.draw()(text, ...) や g.draw.apply(text, ...) と書く形。 */
    def draw(): Graph = this
    def apply(text: String, x: Int, y: Int, w: Int, h: Int, halign: Int, valign: Int): Unit =
      draw(text, x, y, w, h, halign, valign)

    /** 画像を (x, y, w, h) の中に寄せて描く (拡大はしない)。 */
    def draw(icon: javax.swing.Icon, x: Int, y: Int, w: Int, h: Int, halign: Int, valign: Int): Unit = {
      // Icons are drawn at natural size. valign understands only CENTER and BOTTOM, and any other
      // value aligns to the top. paintIcon gets no component.
      if (icon == null) return
      val iw = icon.getIconWidth
      val ih = icon.getIconHeight
      val ix = halign match {
        case Style.CENTER => x + (w - iw) / 2
        case Style.RIGHT => x + w - iw
        case _ => x
      }
      val iy = valign match {
        case Style.CENTER => y + (h - ih) / 2
        case Style.BOTTOM => y + h - ih
        case _ => y
      }
      icon.paintIcon(null, g2, ix, iy)
    }

    def draw(icon: app.Icon, x: Int, y: Int, w: Int, h: Int, halign: Int, valign: Int): Unit =
      if (icon != null) draw(icon.img, x, y, w, h, halign, valign)

    /** 収まらなければ "…" で切って描く。 */
    def drawS(text: String, x: Int, y: Int, w: Int, h: Int, halign: Int, valign: Int): Unit =
      drawTextSanten(g2, text, x, y, w, h, halign, valign)

    def fillRoundRect(x: Int, y: Int, w: Int, h: Int, r: Int = Graph.defaultRound): Unit = g2.fillRoundRect(x, y, w, h, r, r)

    /** 枠が (x, y, w, h) の内側に収まるように描く。 */
    def drawRoundRect(x: Int, y: Int, w: Int, h: Int, r: Int = Graph.defaultRound): Unit = g2.drawRoundRect(x, y, w - 1, h - 1, r, r)

    /**
     * Ends at x + w - 1, so the line covers exactly w pixels. drawLineV does the same for h.
     */
    def drawLineH(x: Int, y: Int, w: Int): Unit = g2.drawLine(x, y, x + w - 1, y)
    def drawLineV(x: Int, y: Int, h: Int): Unit = g2.drawLine(x, y, x, y + h - 1)
  }

  object Graph {
    /**
     * Corner arc width and height used when no radius is passed.
     */
    val defaultRound = 6
  }
}

/** マウスカーソルの種類。 */
object Cursor {
  import java.awt.{ Cursor => C }
  val Default = C.getPredefinedCursor(C.DEFAULT_CURSOR)
  val Hand = C.getPredefinedCursor(C.HAND_CURSOR)
  val Text = C.getPredefinedCursor(C.TEXT_CURSOR)
  val Move = C.getPredefinedCursor(C.MOVE_CURSOR)
  val ResizeN = C.getPredefinedCursor(C.N_RESIZE_CURSOR)
  val ResizeS = C.getPredefinedCursor(C.S_RESIZE_CURSOR)
  val ResizeE = C.getPredefinedCursor(C.E_RESIZE_CURSOR)
  val ResizeW = C.getPredefinedCursor(C.W_RESIZE_CURSOR)
  val ResizeNE = C.getPredefinedCursor(C.NE_RESIZE_CURSOR)
  val ResizeNW = C.getPredefinedCursor(C.NW_RESIZE_CURSOR)
  val ResizeSE = C.getPredefinedCursor(C.SE_RESIZE_CURSOR)
  val ResizeSW = C.getPredefinedCursor(C.SW_RESIZE_CURSOR)
}
