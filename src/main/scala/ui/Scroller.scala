/*
 * Vertical scrolling and splitting containers. Scroller keeps a scroll position pos, clamped to
 * maxPos, and shifts the viewport up by it; ScrollBarV reads that position and maxPos to size its
 * thumb and calls scrollTo on presses and drags. Split lays out two children by ratio around a
 * draggable divider, and Splitter.Vertical draws a one-pixel separator.
 */
package ui

/**
 * viewport を縦に送って見せる枠。望む大きさは viewport の望む大きさ。置かれた高さに収まらないときは
 * 右に barV を出し、ホイールとつまみのドラッグで送る。
 */
class Scroller(_viewport: Compo = null) extends Compo {
  private var _vp: Compo = null
  def viewport: Compo = _vp

  def setViewport(c: Compo): Unit = {
    // The old viewport is detached and the position reset, so a new one starts at the top.
    if (_vp != null) _vp.removeMe()
    _vp = c
    pos = 0
    if (c != null) append(c)
    revalidate()
  }

  /** 縦のつまみ。 */
  val barV = new ScrollBarV(this)
  append(barV)
  setViewport(_viewport)

  /** 送った量 (viewport の上端が隠れている高さ)。 */
  private var pos = 0
  def scrollPos: Int = pos

  private def contentH: Int = if (_vp == null) 0 else _vp.scroll.h
  /**
   * Content height minus visible height, never negative: content 500, client 210 and padding 10
   * give 300.
   */
  private[ui] def maxPos: Int = (contentH - (client.h - padding.top_bottom)) max 0

  def scrollTo(p: Int): Unit = {
    pos = (p min maxPos) max 0
    placeViewport()
    repaint()
  }

  /** viewport の中の c が見えるところまで送る。 */
  def scrollIntoView(c: Compo): Unit = if (_vp != null) {
    val (cx, cy) = c.absolutePosition
    val (vx, vy) = _vp.absolutePosition
    val top = cy - vy
    val h = client.h - padding.top_bottom
    // top is measured from the viewport's top edge; the view moves only as far as needed to bring
    // c fully in.
    if (top < pos) scrollTo(top)
    else if (top + c.client.h > pos + h) scrollTo(top + c.client.h - h)
  }

  onMeasure = () => {
    barV.doMeasure()
    if (_vp == null) (padding.left_right, padding.top_bottom)
    else {
      _vp.doMeasure()
      (_vp.scroll.w + padding.left_right, _vp.scroll.h + padding.top_bottom)
    }
  }

  onLayout = () => {
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    if (_vp != null) {
      // When the content overflows, the viewport keeps its preferred height and loses the bar's
      // width; otherwise it is stretched to fit.
      if (_vp.scroll.h > h) {
        barV.isVisible = true
        barV.doLayoutWith(barV.scroll.w, h)
        barV.offset(client.w - padding.right - barV.client.w, padding.top)
        _vp.doLayoutWith(w - barV.client.w, _vp.scroll.h)
      } else {
        barV.isVisible = false
        _vp.doLayoutWith(w, h)
      }
    } else barV.isVisible = false
    // The size may have changed, so the position is clamped again before placing.
    pos = (pos min maxPos) max 0
    placeViewport()
  }

  private def placeViewport(): Unit = if (_vp != null) _vp.offset(padding.left, padding.top - pos)

  override def onMouseWheel(e: MouseEvent): Unit = e.src match {
    // 40 pixels per wheel notch; with nothing to scroll the event goes to super.
    case w: java.awt.event.MouseWheelEvent if maxPos > 0 => scrollTo(pos + w.getWheelRotation * 40)
    case _ => super.onMouseWheel(e)
  }
}

/** Scroller の縦のつまみと溝 ('scroll_rail, 'scroll_thumb)。つまみをドラッグ、溝を押すと一画面送る。 */
class ScrollBarV(scroller: Scroller) extends Compo with Rolloverable {
  private val rail = new StyleHelper('scroll_rail)
  private val thumb = new StyleHelper('scroll_thumb)
  private var styleGen = -1

  onMeasure = () => (12, 0)

  private def thumbRect: (Int, Int) = {
    val h = client.h
    val total = h + scroller.maxPos
    // Thumb height is h times the visible share, at least 16 and at most h, with Long products to
    // avoid Int overflow: h 200 and maxPos 600 give 50, and at scrollPos 300 ty is 150 * 300 / 600
    // = 75.
    val th = if (total <= 0) h else (h.toLong * h / total).toInt max 16 min h
    val ty = if (scroller.maxPos <= 0) 0 else ((h - th).toLong * scroller.scrollPos / scroller.maxPos).toInt
    (ty, th)
  }

  override def onMousePress(e: MouseEvent): Unit = {
    super.onMousePress(e)
    val (_, ly) = e.posOnLocal(this)
    val (ty, th) = thumbRect
    // Pressing above or below the thumb moves by one bar height; pressing the thumb itself starts
    // a drag.
    if (ly < ty) scroller.scrollTo(scroller.scrollPos - client.h)
    else if (ly > ty + th) scroller.scrollTo(scroller.scrollPos + client.h)
    else {
      val start = scroller.scrollPos
      dragTracer = new DragTracer {
        def onStart(): Unit = {}
        def onDrag(dx: Int, dy: Int): Unit = {
          val (_, th) = thumbRect
          val free = (client.h - th) max 1
          // The drag is relative to the position at press time; the thumb's free travel is scaled
          // to maxPos, and max 1 avoids dividing by zero.
          scroller.scrollTo(start + (dy.toLong * scroller.maxPos / free).toInt)
        }
        def onExit(): Unit = {}
      }
    }
  }

  override def paint(g: UI.Graph): Unit = {
    // Styles are reloaded only when the global style generation has changed since the last paint.
    if (styleGen != UITool.styleGeneration) { rail.reload(); thumb.reload(); styleGen = UITool.styleGeneration }
    Option(rail.bgColor(this)).foreach { c => g.color = c; g.sg.fillRect(0, 0, client.w, client.h) }
    val (ty, th) = thumbRect
    Option(thumb.bgColor(this)).orElse(Some(java.awt.Color.GRAY)).foreach { c => g.color = c; g.fillRoundRect(2, ty + 1, client.w - 4, th - 2, client.w - 4) }
  }
}

/**
 * 二つを並べ、間の仕切りをドラッグして割合 (ratio, 最初の方の取り分) を変える。片方が見えないときは
 * もう片方が全部を取る。ドラッグを終えると 'onChangeSplit (detail は ratio) を出す。
 */
class Split(first: Compo, second: Compo, gap: Int, horizontal: Boolean) extends Compo {
  var ratio: Double = 0.5
  private val divider = new Compo {
    cursor = if (horizontal) Cursor.ResizeE else Cursor.ResizeS
    override def onMousePress(e: MouseEvent): Unit = {
      super.onMousePress(e)
      val start = ratio
      dragTracer = new DragTracer {
        def onStart(): Unit = {}
        def onDrag(dx: Int, dy: Int): Unit = {
          val len = (if (horizontal) Split.this.client.w else Split.this.client.h) - gap
          if (len > 0) {
            // Relative to the ratio at press time, and kept between 0.05 and 0.95 so neither side
            // vanishes.
            ratio = (start + (if (horizontal) dx else dy).toDouble / len) max 0.05 min 0.95
            Split.this.doLayoutWith(Split.this.client.w, Split.this.client.h)
            repaint()
          }
        }
        // Emitted only when the drag ends, not on each move.
        def onExit(): Unit = Split.this.fireEvent(new Event('onChangeSplit, Split.this, ratio))
      }
    }
  }
  append(first)
  append(second)
  append(divider)

  onMeasure = () => {
    first.doMeasure()
    second.doMeasure()
    if (horizontal) (first.scroll.w + gap + second.scroll.w, first.scroll.h max second.scroll.h)
    else (first.scroll.w max second.scroll.w, first.scroll.h + gap + second.scroll.h)
  }

  onLayout = () => {
    val w = client.w
    val h = client.h
    (first.isVisible, second.isVisible) match {
      case (true, true) =>
        divider.isVisible = true
        if (horizontal) {
          // w 410, gap 10 and ratio 0.5: first gets 200, the divider sits at 200, and second
          // starts at 210 with 200.
          val w1 = ((w - gap) * ratio).toInt
          first.doLayoutWith(w1, h); first.offset(0, 0)
          divider.doLayoutWith(gap, h); divider.offset(w1, 0)
          second.doLayoutWith(w - gap - w1, h); second.offset(w1 + gap, 0)
        } else {
          val h1 = ((h - gap) * ratio).toInt
          first.doLayoutWith(w, h1); first.offset(0, 0)
          divider.doLayoutWith(w, gap); divider.offset(0, h1)
          second.doLayoutWith(w, h - gap - h1); second.offset(0, h1 + gap)
        }
      case (a, b) =>
        // With one hidden the other fills the whole area; with both hidden nothing is laid out.
        divider.isVisible = false
        Seq(first, second).filter(_.isVisible).foreach { c => c.doLayoutWith(w, h); c.offset(0, 0) }
    }
  }
}

object Split {
  /** 左右に並べる。 */
  def horizontal2(left: Compo, right: Compo, gap: Int): Split = new Split(left, right, gap, true)
  /** 上下に並べる。 */
  def vertical2(top: Compo, bottom: Compo, gap: Int): Split = new Split(top, bottom, gap, false)
}

/** 道具棚の区切り線 ('splitter の color)。 */
object Splitter {
  class Vertical(height: Int) extends Compo with StyleCompo {
    styleId = 'splitter
    padding(4, 0, 4, 0)
    // A one-pixel line plus the horizontal padding; the height is fixed by the constructor.
    onMeasure = () => (1 + padding.left_right, height)
    override def paint(g: UI.Graph): Unit = {
      g.color = Option(color).getOrElse(java.awt.Color.GRAY)
      g.sg.fillRect(padding.left, 0, 1, client.h)
    }
  }
}
