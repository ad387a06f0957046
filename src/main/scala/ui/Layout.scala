/*
 * Helpers that give a Compo its onMeasure and onLayout callbacks. The stacking measures call
 * doMeasure on each visible child and add or max their scroll sizes plus padding. The layouts size
 * each child with doLayout or doLayoutWith and place it with offset inside the padding. PList with
 * measureVertical and layoutVertical stacks a list built outside a Compo, and createGrid and
 * createGrid2 place children in cells. Row and RowList share one title width so values line up:
 * RowList's measure writes each row's titleWidth and Row's layout reads it, so measuring has to
 * come first.
 */
package ui

/** 子の並べ方の決まり。 */
object Layout {

  /** 縦並びの一項目。c を列の左から indent だけずらして置く。 */
  class PCompo(val c: Compo, val indent: Int)

  /** 縦に gap をあけて並ぶ項目の列。見えていない項目は詰める。 */
  class PList(val gap: Int, val items: Seq[PCompo]) {
    def visibleItems: Seq[PCompo] = items.filter(_.c.isVisible)
  }

  def pCompo(c: Compo, indent: Int = 0): PCompo = new PCompo(c, indent)
  def pList(gap: Int, items: PCompo*): PList = new PList(gap, items)

  /** 列を (x, y) から並べたときの右下 (x + 一番広い幅, y + 高さの和と間)。子を測る。 */
  def measureVertical(x: Int, y: Int, l: PList): (Int, Int) = {
    val vs = l.visibleItems
    vs.foreach(_.c.doMeasure())
    val w = if (vs.isEmpty) 0 else vs.map(p => p.indent + p.c.scroll.w).max
    val h = vs.map(_.c.scroll.h).sum + l.gap * (vs.size - 1).max(0)
    (x + w, y + h)
  }

  /** 列を (x, y) から望む大きさで並べ、右下 (x + 一番広い幅, 最後の項目の下端) を返す。 */
  def layoutVertical(x: Int, y: Int, l: PList): (Int, Int) = {
    var cy = y
    var x2 = x
    l.visibleItems.zipWithIndex.foreach { case (p, i) =>
      if (i > 0) cy += l.gap
      p.c.doLayout()
      p.c.offset(x + p.indent, cy)
      cy += p.c.client.h
      x2 = x2 max (x + p.indent + p.c.client.w)
    }
    (x2, cy)
  }

  /**
   * 長さ total を gap をあけて n 等分した (位置, 長さ) の列。割り切れない分は前から 1 ずつ足す。
   * 例: divider(10, 3, 1) は (0,3), (4,3), (8,2)。
   */
  def divider(total: Int, n: Int, gap: Int): Iterator[(Int, Int)] = {
    // n must be at least 1. The space left after the gaps never goes below 0, so a total smaller
    // than the gaps gives zero lengths at positions that still step by gap.
    val rest = (total - gap * (n - 1)) max 0
    val base = rest / n
    val extra = rest % n
    var pos = 0
    (0 until n).iterator.map { i =>
      val len = base + (if (i < extra) 1 else 0)
      val r = (pos, len)
      pos += len + gap
      r
    }
  }

  /** 子を横に gap をあけて望む大きさで並べ、縦は中央に揃える。 */
  def setHorizontalLayoutTo(c: Compo, gap: Int): Unit = {
    // The width is the sum of the visible children plus the gaps between them, and the height is
    // the tallest child. Layout keeps each child's own size and centres it in the inner height, so
    // a 20-high child in a 50-high area sits 15 below padding.top.
    c.onMeasure = () => {
      val cs = c.children.filter(_.isVisible).toSeq
      cs.foreach(_.doMeasure())
      val w = cs.map(_.scroll.w).sum + gap * (cs.size - 1).max(0)
      val h = if (cs.isEmpty) 0 else cs.map(_.scroll.h).max
      (w + c.padding.left_right, h + c.padding.top_bottom)
    }
    c.onLayout = () => {
      val h = c.client.h - c.padding.top_bottom
      var x = c.padding.left
      c.children.filter(_.isVisible).foreach { ch =>
        ch.doLayout()
        ch.offset(x, c.padding.top + (h - ch.client.h) / 2)
        x += ch.client.w + gap
      }
    }
  }

  /** 子を縦に gap をあけて並べる。子の幅は内側の幅に揃える。 */
  def setVerticalLayoutTo(c: Compo, gap: Int): Unit = {
    // This measures as the widest child and the summed heights. Layout passes each child the inner
    // width and -1 for height, then stacks by client height plus gap.
    c.onMeasure = () => {
      val cs = c.children.filter(_.isVisible).toSeq
      cs.foreach(_.doMeasure())
      val w = if (cs.isEmpty) 0 else cs.map(_.scroll.w).max
      val h = cs.map(_.scroll.h).sum + gap * (cs.size - 1).max(0)
      (w + c.padding.left_right, h + c.padding.top_bottom)
    }
    c.onLayout = () => {
      val w = c.client.w - c.padding.left_right
      var y = c.padding.top
      c.children.filter(_.isVisible).foreach { ch =>
        ch.doLayoutWith(w, -1)
        ch.offset(c.padding.left, y)
        y += ch.client.h + gap
      }
    }
  }

  /** 横に gap をあけて並べる入れ物。 */
  def createHorizontal(gap: Int): Compo = {
    val c = new Compo
    setHorizontalLayoutTo(c, gap)
    c
  }

  /** 大きさ (w, h) を cols × rows の升に gap をあけて分け、子を行ごとに左から置く入れ物。 */
  def createGrid(w: Int, h: Int, cols: Int, rows: Int, gap: Int = 0): Compo = {
    val c = new Compo
    // The grid measures as the given w by h plus padding, whatever the children are. The cells are
    // recomputed from the actual inner size at each layout.
    c.onMeasure = () => (w + c.padding.left_right, h + c.padding.top_bottom)
    c.onLayout = () => {
      val xs = divider(c.client.w - c.padding.left_right, cols, gap).toSeq
      val ys = divider(c.client.h - c.padding.top_bottom, rows, gap).toSeq
      placeInCells(c, xs, ys)
    }
    c
  }

  /** 升の大きさ (cellW, cellH) と間 (hGap, vGap) で cols × rows に並べる入れ物。 */
  def createGrid2(cellW: Int, cellH: Int, cols: Int, rows: Int, hGap: Int, vGap: Int): Compo = {
    val c = new Compo
    // Cell positions are fixed at construction: cellW 20, hGap 4 and three columns give x 0, 24
    // and 48, and a measured width of 68 plus padding.
    val xs = (0 until cols).map(i => (i * (cellW + hGap), cellW))
    val ys = (0 until rows).map(i => (i * (cellH + vGap), cellH))
    c.onMeasure = () => (cols * cellW + hGap * (cols - 1) + c.padding.left_right, rows * cellH + vGap * (rows - 1) + c.padding.top_bottom)
    c.onLayout = () => placeInCells(c, xs, ys)
    c
  }

  private def placeInCells(c: Compo, xs: Seq[(Int, Int)], ys: Seq[(Int, Int)]): Unit = {
    // Cells run row by row, left to right, and children are paired with them in order; invisible
    // children are not skipped. Extra cells stay empty, and children beyond the cell count are
    // laid out at 0 by 0 with no offset.
    val cells = for ((y, ch) <- ys; (x, cw) <- xs) yield (x, y, cw, ch)
    c.children.zip(cells.iterator).foreach { case (ch, (x, y, cw, chh)) =>
      ch.doMeasure()
      ch.doLayoutWith(cw, chh)
      ch.offset(c.padding.left + x, c.padding.top + y)
    }
    c.children.drop(cells.size).foreach(_.doLayoutWith(0, 0))
  }

  /** 設定行の値で、題名を縦に揃える中心の高さを自分で決めるもの。 */
  trait CenterOffsetValue extends Compo {
    def getCenterOffsetY(): Int
  }

  /** 設定の一行: 右寄せの題名と値。題名は値の中心 (CenterOffsetValue ならその高さ) に揃える。 */
  class Row(val rowId: String, val title: String, val value: Compo) extends Compo {
    id = Symbol(rowId)
    val gap = 12
    val label = Label(title, 'label, Style.RIGHT)
    /**
     * RowList sets this to the widest visible title, and the row uses the larger of it and its own
     * label width.
     */
    var titleWidth = 0
    append(label)
    append(value)

    onMeasure = () => {
      label.doMeasure()
      value.doMeasure()
      val tw = titleWidth max label.scroll.w
      (tw + gap + value.scroll.w + padding.left_right, (label.scroll.h max value.scroll.h) + padding.top_bottom)
    }
    onLayout = () => {
      val tw = titleWidth max label.scroll.w
      // The value gets what is left of the inner width after the title column and the gap.
      val vw = client.w - padding.left_right - tw - gap
      value.doLayoutWith(vw, -1)
      value.offset(padding.left + tw + gap, padding.top)
      // The title is centred on cy. A plain value 30 high gives cy 15, so a label 12 high sits 9
      // below padding.top.
      val cy = value match {
        case c: CenterOffsetValue => c.getCenterOffsetY()
        case _ => value.client.h / 2
      }
      label.doLayoutWith(tw, -1)
      label.offset(padding.left, padding.top + cy - label.client.h / 2)
    }
  }

  /**
   * 設定の行 (Row) を縦に gap をあけて並べる。題名の幅は見えている行の一番広いものに揃える。
   * 行でない子 (見出しの Label など) も足した順に並ぶ。
   */
  trait RowList extends Compo {
    val gap = 12

    def addRow(rowId: String, title: String, value: Compo): Row =
      // A full-width colon is added only to non-empty titles.
      append(new Row(rowId, if (title.isEmpty) title else title + "：", value)).asInstanceOf[Row]

    def rows: Seq[Row] = children.collect { case r: Row => r }.toSeq

    onMeasure = () => {
      val cs = children.filter(_.isVisible).toSeq
      val rs = rows.filter(_.isVisible)
      // Title widths are measured and written into every visible row before any row measures
      // itself, so each Row.onMeasure already sees the shared width. Hidden rows keep the width
      // they had before.
      rs.foreach(_.label.doMeasure())
      val tw = if (rs.isEmpty) 0 else rs.map(_.label.scroll.w).max
      rs.foreach(_.titleWidth = tw)
      cs.foreach(_.doMeasure())
      val w = if (cs.isEmpty) 0 else cs.map(_.scroll.w).max
      val h = cs.map(_.scroll.h).sum + gap * (cs.size - 1).max(0)
      (w + padding.left_right, h + padding.top_bottom)
    }
    onLayout = () => {
      val w = client.w - padding.left_right
      var y = padding.top
      // Every visible child, whether a row or not, gets the inner width and is stacked in the
      // order it was added.
      children.filter(_.isVisible).foreach { c =>
        c.doLayoutWith(w, -1)
        c.offset(padding.left, y)
        y += c.client.h + gap
      }
    }
  }
}
