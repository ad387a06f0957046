/*
 * Mutable integer geometry for layout. Position and Size are points and extents, and Rect is a box
 * in its parent's coordinates with edge accessors and in-place operations. FRect holds a
 * real-valued box, Border holds four side widths, and Geom adds distance and line clipping. clip,
 * expand, trans and correctByCenter change the receiver and return it, so calls chain, as in
 * Rect(r).expand(2).trans(dx, dy); copy with Rect(r) first when the source must stay as it is.
 * Rect.pos() and Rect.size hand out fresh objects whose set also writes back into the Rect.
 */
package ui

/** 位置 (x, y)。Rect の pos や Compo の offset が返す、書き換えのできる点。 */
case class Position(var x: Int, var y: Int) {
  def set(x: Int, y: Int): Unit = { this.x = x; this.y = y }
  def set(p: Position): Unit = set(p.x, p.y)
  /**
   * apply goes through set, so on a Position returned by Rect.pos() the call p(3, 4) also moves
   * the Rect.
   */
  def apply(x: Int, y: Int): Unit = set(x, y)
  def toTuple2: (Int, Int) = (x, y)
}

/** 大きさ (w, h)。 */
class Size(var w: Int, var h: Int) {
  def set(w: Int, h: Int): Unit = { this.w = w; this.h = h }
  def set(s: Size): Unit = set(s.w, s.h)
  def toTuple2: (Int, Int) = (w, h)
  override def toString = s"Size($w,$h)"
}

object Size {
  def apply(w: Int, h: Int): Size = new Size(w, h)
}

/** 整数の矩形。x, y は親の座標系での左上。 */
class Rect(var x: Int, var y: Int, var w: Int, var h: Int) {

  def x2: Int = x + w
  def y2: Int = y + h
  /**
   * The centre uses integer division, so Rect(0, 0, 5, 5).cx is 2.
   */
  def cx: Int = x + w / 2
  def cy: Int = y + h / 2

  def left: Int = x
  /**
   * This keeps the right edge still, because w grows by the old x minus v before x changes: on
   * Rect(0, 0, 10, 10), left = 2 gives x 2 and w 8. top_= works the same way vertically, while
   * right_= and bottom_= keep the left or top edge and change only w or h.
   */
  def left_=(v: Int): Unit = { w += x - v; x = v }
  def top: Int = y
  def top_=(v: Int): Unit = { h += y - v; y = v }
  def right: Int = x + w
  def right_=(v: Int): Unit = { w = v - x }
  def bottom: Int = y + h
  def bottom_=(v: Int): Unit = { h = v - y }

  /** x, y を書き換える Pos の窓。 */
  def pos(): Position = new Position(x, y) {
    // Only set, and apply because it calls set, write back; assigning x or y on the returned
    // Position changes just that copy.
    override def set(nx: Int, ny: Int): Unit = { super.set(nx, ny); Rect.this.x = nx; Rect.this.y = ny }
  }
  def pos(x: Int, y: Int): Unit = { this.x = x; this.y = y }

  /** w, h を書き換える Size の窓。 */
  def size: Size = new Size(w, h) {
    override def set(nw: Int, nh: Int): Unit = { super.set(nw, nh); Rect.this.w = nw; Rect.this.h = nh }
  }

  def set(x: Int, y: Int, w: Int, h: Int): Unit = { this.x = x; this.y = y; this.w = w; this.h = h }
  def set(r: Rect): Unit = set(r.x, r.y, r.w, r.h)

  /**
   * The test is half-open, so the right and bottom edges lie outside: Rect(0, 0, 10, 10) contains
   * (9, 9) but not (10, 0).
   */
  def contains(px: Int, py: Int): Boolean = px >= x && py >= y && px < x + w && py < y + h
  /** r がすっかり中に入っているか。 */
  def contains(r: Rect): Boolean = r.x >= x && r.y >= y && r.x2 <= x2 && r.y2 <= y2

  /** 重なりがあるか。 */
  def isCross(r: Rect): Boolean = x < r.x2 && r.x < x2 && y < r.y2 && r.y < y2

  /** r との共通部分に縮める (重ならなければ w, h は 0)。 */
  def clip(r: Rect): Rect = {
    // The intersection is done in place: Rect(0, 0, 10, 10).clip(Rect(5, 5, 10, 10)) becomes
    // Rect(5, 5, 5, 5). With no overlap, x and y still move to the larger corner, so clip(Rect(20,
    // 0, 5, 5)) gives Rect(20, 0, 0, 5).
    val nx = x max r.x
    val ny = y max r.y
    val nx2 = x2 min r.x2
    val ny2 = y2 min r.y2
    set(nx, ny, (nx2 - nx) max 0, (ny2 - ny) max 0)
    this
  }

  /** 四辺を n だけ広げる。 */
  def expand(n: Int): Rect = { set(x - n, y - n, w + n * 2, h + n * 2); this }
  /** 四辺を b の幅だけ広げる。 */
  def expand(b: Border): Rect = { set(x - b.left, y - b.top, w + b.left_right, h + b.top_bottom); this }

  def trans(dx: Int, dy: Int): Rect = { x += dx; y += dy; this }

  /** r の中央に置く。 */
  def correctByCenter(r: Rect): Rect = { x = r.x + (r.w - w) / 2; y = r.y + (r.h - h) / 2; this }

  def toSeq: Seq[Int] = Seq(x, y, w, h)

  def toAwt: java.awt.Rectangle = new java.awt.Rectangle(x, y, w, h)

  override def toString = s"Rect($x,$y,$w,$h)"
}

object Rect {
  def apply(): Rect = new Rect(0, 0, 0, 0)
  def apply(x: Int, y: Int, w: Int, h: Int): Rect = new Rect(x, y, w, h)
  def apply(r: Rect): Rect = new Rect(r.x, r.y, r.w, r.h)
  def apply(r: java.awt.Rectangle): Rect = new Rect(r.x, r.y, r.width, r.height)
  def apply(c: java.awt.Component): Rect = new Rect(c.getX, c.getY, c.getWidth, c.getHeight)
  /** toSeq の逆 (x, y, w, h)。 */
  def apply(s: Seq[Int]): Rect = new Rect(s(0), s(1), s(2), s(3))
}

/** 実数の矩形 (画面比率などに使う)。 */
class FRect(var x: Double, var y: Double, var w: Double, var h: Double) {
  def this() = this(0, 0, 0, 0)
  def x2: Double = x + w
  def y2: Double = y + h
  def toSeq: Seq[Double] = Seq(x, y, w, h)
  override def toString = s"FRect($x,$y,$w,$h)"
}

object FRect {
  def apply(): FRect = new FRect(0, 0, 0, 0)
  def apply(r: Rect): FRect = new FRect(r.x, r.y, r.w, r.h)
  def apply(s: Seq[Double]): FRect = new FRect(s(0), s(1), s(2), s(3))
}

/** 余白・枠線の幅。順序は left, top, right, bottom。 */
class Border(var left: Int, var top: Int, var right: Int, var bottom: Int) {
  def left_right(): Int = left + right
  def top_bottom(): Int = top + bottom
  def set(left: Int, top: Int, right: Int, bottom: Int): Unit = {
    this.left = left; this.top = top; this.right = right; this.bottom = bottom
  }
  def set(b: Border): Unit = set(b.left, b.top, b.right, b.bottom)
  /** padding()(l, t, r, b) の形。 */
  def apply(left: Int, top: Int, right: Int, bottom: Int): Unit = set(left, top, right, bottom)
  override def toString = s"Border($left,$top,$right,$bottom)"
}

object Border {
  def apply(left: Int, top: Int, right: Int, bottom: Int): Border = new Border(left, top, right, bottom)
}

object Geom {

  def distance(a: Position, b: Position): Double = {
    val dx = (a.x - b.x).toDouble
    val dy = (a.y - b.y).toDouble
    math.sqrt(dx * dx + dy * dy)
  }

  /** 線分を (0, 0)-(w, h) の矩形で切り取る。矩形にかからなければ None (Liang-Barsky)。 */
  def clipLineByRect(line: java.awt.geom.Line2D, w: Int, h: Int): Option[java.awt.geom.Line2D] = {
    // Points of the segment are x1 + t*dx, y1 + t*dy for t in [t0, t1]. The range starts as the
    // whole segment [0, 1], and each edge call narrows it in place.
    val x1 = line.getX1; val y1 = line.getY1
    val dx = line.getX2 - x1
    val dy = line.getY2 - y1
    var t0 = 0.0
    var t1 = 1.0
    // p is the direction against one boundary and q is the distance from it. When p is 0 the
    // segment runs parallel and is kept only if it lies inside (q >= 0). A negative p enters and
    // raises t0, a positive p leaves and lowers t1, and an empty range means no part is inside.
    def edge(p: Double, q: Double): Boolean = {
      if (p == 0) q >= 0
      else {
        val t = q / p
        if (p < 0) t0 = t0 max t else t1 = t1 min t
        t0 <= t1
      }
    }
    // && stops at the first failing edge, so t0 and t1 are read only after all four edges have
    // narrowed them. Example: (-5, 5)-(15, 5) with w = h = 10 gives t0 0.25, t1 0.75 and the line
    // (0, 5)-(10, 5).
    if (edge(-dx, x1) && edge(dx, w - x1) && edge(-dy, y1) && edge(dy, h - y1))
      Some(new java.awt.geom.Line2D.Double(x1 + t0 * dx, y1 + t0 * dy, x1 + t1 * dx, y1 + t1 * dy))
    else None
  }
}
