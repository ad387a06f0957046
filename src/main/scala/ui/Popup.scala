/*
 * Floating layers: Popup wraps a content Compo, PopupLocater decides its top-left, PopupRoot opens
 * popups and keeps the ones still open, and Popupper finds the nearest PopupRoot to open a
 * pulldown under itself. Opening goes through showAsContext or showAsPulldown into Popup.open,
 * which adds the popup to the tool's "popup" layer or, when it is bigger than a showing window,
 * moves it into its own undecorated dialog. close detaches it, disposes any dialog, hands focus
 * back and then calls doOK. hidePopup chains through super, so a class mixing PopupRoot and
 * Popupper closes both kinds.
 */
package ui

import java.awt.event.KeyEvent

/**
 * 窓の中に浮かべる層 (窓に収まらなければ、窓の外まで出せる自分の窓)。content を包み、locater が決めた位置に置く。外を押す・Esc・close で閉じ、
 * 閉じると doOK(this) を呼ぶ。content の出すイベントは ('press と 'click を除き) 開いた PopupRoot へ伝わる。
 * 中の部品 (注文の期限の日付など) が開く popup は、この popup から開く。
 */
class Popup(val content: Compo, doOK: Popup => Unit = null) extends Compo with PopupRoot {
  append(content)

  /** base から開く popup (閉じたときの処理は無し)。 */
  def this(content: Compo, base: Compo) = {
    this(content, null: Popup => Unit)
    owner = base
  }

  /** 開いた PopupRoot と、基にした Compo (押した点がその上なら閉じない)。 */
  var root: Compo = null
  var owner: Compo = null
  var locater: PopupLocater = null
  /**
   * Read by the deactivation listener of the popup's own dialog.
   */
  var closeOnOutside = true

  /**
   * Focus owner when the popup opened; close gives focus back to it if it is still attached.
   */
  private var prevFocus: Compo = null
  private var closed = false
  /** 開いた窓に収まらないので出した、自分の窓 */
  private var own: javax.swing.JDialog = null

  onMeasure = () => {
    content.doMeasure()
    (content.scroll.w, content.scroll.h)
  }
  onLayout = () => {
    content.offset(0, 0)
    content.doLayoutWith(client.w, client.h)
  }

  /** 窓の大きさ (w, h) の中で位置を決めて置く。 */
  private[ui] def place(w: Int, h: Int): Unit = {
    doMeasure()
    doLayoutWith(scroll.w min w, scroll.h min h)
    val (x, y) = if (locater != null) locater.locate(this) else (0, 0)
    // Clamps so the right and bottom edges stay in the window and the top-left never goes
    // negative: w 800, client.w 300 and x 600 give x 500.
    offset((x min (w - client.w)) max 0, (y min (h - client.h)) max 0)
  }

  private[ui] def open(tool: UITool, root: Compo, locater: PopupLocater): Unit = {
    closed = false // 開き直した popup (口座の欄の詳細など) も閉じられるように
    this.root = root
    this.locater = locater
    prevFocus = tool.swing.focusOwner
    content match {
      case o: PopupLocater.PopupOffsetter => o.popupHandler = this
      case _ =>
    }
    tool.bs.append(this, "popup")
    // The count already includes this popup, so the first one open gets 801.
    z = 800 + tool.bs._children.count(_.isInstanceOf[Popup]) // 後から開いたもの (下位メニューなど) ほど手前
    tool.bs.sortChildren()
    // 窓 (時計などの小さな独立ウィンドウ) に収まらない popup は、窓の大きさは変えず、窓の外まで出せる自分の窓に出す
    doMeasure()
    val sw = tool.swing
    val win = tool.windowAncestor
    // The swing size is in scaled pixels, so the popup size is multiplied by scale before
    // comparing.
    if (win != null && sw.isShowing && ((scroll.w * sw.scale).toInt > sw.getWidth || (scroll.h * sw.scale).toInt > sw.getHeight)) {
      doLayoutWith(scroll.w, scroll.h)
      // 窓の中に置くときと同じく、右・下の端は窓を越えないよう左・上へずらす (窓の外へは左・上に出る)
      val (lx, ly) = if (locater != null) locater.locate(this) else (0, 0)
      val (x, y) = (lx min ((sw.getWidth / sw.scale).toInt - scroll.w), ly min ((sw.getHeight / sw.scale).toInt - scroll.h))
      val at = sw.getLocationOnScreen
      // The popup leaves the window's layer and becomes the root of a new UITool inside the
      // dialog.
      removeMe()
      val t = new UITool(this, tool)
      t.swing.scale = sw.scale
      own = new javax.swing.JDialog(win)
      own.setUndecorated(true)
      own.setFocusTraversalKeysEnabled(false)
      own.setContentPane(t.swing)
      own.pack()
      val screen = own.getGraphicsConfiguration.getBounds
      // Window coordinates are turned into screen pixels from the window's screen position, then
      // clamped so the dialog stays on the screen of its graphics configuration.
      own.setLocation(((at.x + (x * sw.scale).toInt) min (screen.x + screen.width - own.getWidth)) max screen.x,
        ((at.y + (y * sw.scale).toInt) min (screen.y + screen.height - own.getHeight)) max screen.y)
      // 外 (開いた窓など) を押して窓が後ろに回ると閉じる (この窓から開いたダイアログ・popup の窓へ移ったときは閉じない)
      val w = own
      w.addWindowListener(new java.awt.event.WindowAdapter {
        override def windowDeactivated(e: java.awt.event.WindowEvent): Unit =
          if (closeOnOutside && t.boxes.isEmpty && !w.getOwnedWindows.exists(_.isShowing)) close()
      })
      own.setVisible(true)
      t.swing.requestFocusInWindow()
    }
    tool.swing.revalidateTree()
    // Focus is requested later on the UI thread, and skipped if the popup was closed in between.
    searchFocus(content).foreach(r => UI.runOnUI { if (isAttached()) r.focusToRequested() })
  }

  private def searchFocus(c: Compo): Option[FocusRoot] = c match {
    case f: FocusRoot => Some(f)
    // Depth first: content itself, then its children in order; the first FocusRoot found wins.
    case _ => c._children.iterator.map(searchFocus).collectFirst { case Some(f) => f }
  }

  def isClosed: Boolean = closed

  def close(): Unit = if (!closed) {
    closed = true
    // Taken before removeMe, while the popup is still attached to its tool.
    val t = tool
    removeMe()
    if (own != null) { own.dispose(); own = null }
    if (t != null) {
      t.swing.revalidateTree()
      Option(prevFocus).filter(_.isAttached()).foreach(_.focus())
    }
    // doOK runs last, after the popup is detached and focus is handed back.
    if (doOK != null) doOK(this)
  }

  /** content の大きさが変わったときに置き直す。 */
  def revalidateWindow(): Unit = revalidate()

  /** 押下 ('press) とクリック ('click) は開いた PopupRoot へ伝えない (開いた部品・窓の題名欄は、受けたものを自分の部品のものとして扱う)。 */
  override def fireEvent(e: Event): Unit = {
    dispatchOnly(e)
    // Consumed events stop here as well.
    if (!e.isConsume && root != null && e.name != 'press && e.name != 'click) root.fireEvent(e)
  }

  override def onKeyPressed(e: KeyEvent): Unit = {
    super.onKeyPressed(e)
    // Children see the key first; Escape closes only if they left it unconsumed.
    if (!e.isConsumed && e.getKeyCode == KeyEvent.VK_ESCAPE) {
      close()
      e.consume()
    }
  }
}

/** popup の中身。 */
trait PopupContent extends Compo

/** popup の置き場所を決める。 */
trait PopupLocater {
  /** popup の左上 (窓の根の座標)。popup の大きさは決まっている。 */
  def locate(p: Popup): (Int, Int)
}

object PopupLocater {

  /** popup の中で基の Compo に重ねたい点を知っている中身。popupHandler は開いた Popup。 */
  trait PopupOffsetter extends Compo {
    var popupHandler: Popup = null
    /** 基の左上に合わせる、自分の中の点。 */
    def popupOffset: (Int, Int)
  }

  /** 点 (x, y) (根の座標) に置く。 */
  def at(x: Int, y: Int): PopupLocater = new PopupLocater {
    def locate(p: Popup): (Int, Int) = (x, y)
  }

  /** base の上に、中身の popupOffset が base の左上に来るように置き、さらに (dx, dy) ずらす。 */
  def withOffsetterOnBase(base: Compo, offsetter: PopupOffsetter, dy: Int = 0, dx: Int = 0): PopupLocater = new PopupLocater {
    def locate(p: Popup): (Int, Int) = {
      val (bx, by) = base.absolutePosition
      val (ox, oy) = offsetter.popupOffset
      (bx - ox + dx, by - oy + dy)
    }
  }

  /** 点 (x, y) (UI.convertToScreenPosition の画面の座標) に中身の popupOffset が来るように置く。 */
  def withOffsetter(x: Int, y: Int, offsetter: PopupOffsetter): PopupLocater = new PopupLocater {
    def locate(p: Popup): (Int, Int) = {
      val (ox, oy) = offsetter.popupOffset
      val s = p.tool.swing
      // Screen to root coordinates: subtract the component's screen position, then divide by
      // scale; x 500, l.x 100 and scale 2 give 200 before popupOffset is taken off. If not
      // showing, the origin is taken as 0, 0.
      val l = if (s.isShowing) s.getLocationOnScreen else new java.awt.Point(0, 0)
      (((x - l.x) / s.scale).toInt - ox, ((y - l.y) / s.scale).toInt - oy)
    }
  }

  /** base の中の点 (x, y) に置く。 */
  def withAlignOnLocal(base: Compo, x: Int, y: Int): PopupLocater = new PopupLocater {
    def locate(p: Popup): (Int, Int) = base.convertToRootClient(x, y)
  }

  /** r を screen に収めた左上。 */
  def fitPos(screen: Rect, r: Rect): Position = {
    val (x, y) = UI.adjustPosition(screen, r)
    Position(x, y)
  }

  /** base の下 (Upward なら上) に、base の左端 (DownwardRight なら右端) を揃えて置く。 */
  def pulldown(base: Compo, dir: Popupper.Direction): PopupLocater = new PopupLocater {
    def locate(p: Popup): (Int, Int) = {
      val (bx, by) = base.absolutePosition
      // Without a parent there is no height limit, so the default case always drops below.
      val rootH = Option(p.parent).map(_.client.h).getOrElse(Int.MaxValue)
      dir match {
        case Popupper.Upward => (bx, by - p.client.h)
        case Popupper.DownwardRight => (bx + base.client.w - p.client.w, by + base.client.h)
        case _ =>
          // Flips above only when below would pass the root's bottom and above fits: by 500, base
          // height 20, popup 200 and root 600 give 720 > 600, so y becomes 300.
          if (by + base.client.h + p.client.h > rootH && by - p.client.h >= 0) (bx, by - p.client.h)
          else (bx, by + base.client.h)
      }
    }
  }
}

/** hidePopup を持つもの。PopupRoot と Popupper を両方混ぜたとき、両方の hidePopup が順に呼ばれる。 */
trait PopupHider extends Compo {
  def hidePopup(): Unit = {}
}

/** popup を開く側。開いた popup のイベントはここへ伝わる。 */
trait PopupRoot extends PopupHider {
  private var opened: List[Popup] = Nil

  /** マウスの位置 (または locater の位置) に開く。 */
  def showAsContext(tool: UITool, p: Popup, locater: PopupLocater = null): Unit = {
    val loc = if (locater != null) locater else {
      val m = tool.swing.getMousePosition()
      // getMousePosition is null when the pointer is outside the component, and the point then
      // falls back to 0, 0.
      val (x, y) = if (m == null) (0, 0) else ((m.x / tool.swing.scale).toInt, (m.y / tool.swing.scale).toInt)
      PopupLocater.at(x, y)
    }
    // Closed popups are dropped from the list each time another one opens.
    opened = p :: opened.filterNot(_.isClosed)
    p.open(tool, this, loc)
  }

  /** base の下 (dir の向き) に開く。 */
  def showAsPulldown(base: Compo, p: Popup, dir: Popupper.Direction = Popupper.Downward): Unit = {
    p.owner = base
    opened = p :: opened.filterNot(_.isClosed)
    p.open(tool, this, PopupLocater.pulldown(base, dir))
  }

  /** ここから開いた popup を閉じる。 */
  override def hidePopup(): Unit = {
    val ps = opened
    // Cleared before closing, so a hidePopup reached again from a doOK callback finds nothing left
    // to close.
    opened = Nil
    ps.foreach(_.close())
    super.hidePopup()
  }
}

/** 押すと popup を出すもの。一番近い PopupRoot から開く。 */
trait Popupper extends PopupHider {
  private var pulled: Popup = null

  /** pulldown で開いた popup を閉じる。 */
  override def hidePopup(): Unit = {
    if (pulled != null) { val p = pulled; pulled = null; p.close() }
    super.hidePopup()
  }

  /** c を中身にした popup を下に開く。 */
  def popup(c: Compo): Unit = pulldown(new Popup(c))

  def pulldown(p: Popup, dir: Popupper.Direction = Popupper.Downward): Unit = {
    pulled = p
    var c = parent
    // Nearest PopupRoot among the ancestors; if this is itself a PopupRoot it opens from itself,
    // and with neither nothing opens.
    while (c != null && !c.isInstanceOf[PopupRoot]) c = c.parent
    this match {
      case r: PopupRoot => r.showAsPulldown(this, p, dir)
      case _ => Option(c).foreach(_.asInstanceOf[PopupRoot].showAsPulldown(this, p, dir))
    }
  }
}

object Popupper {
  sealed abstract class Direction
  case object Downward extends Direction
  case object DownwardRight extends Direction
  case object Upward extends Direction
}
