/*
 * Builds scrollable confirmation views from titled key/value sections and titled grids.
 * ConfirmPain wraps one component in a Scroller, or stacks a ConfirmGrid above a ConfirmTable
 * inside one Scroller. ConfirmGrid and ConfirmTable read their title font and colour from the
 * 'label theme style, falling back to their own style. Each sizes its content in onMeasure and
 * draws it in paint, with the same spacing in both. Their data must be assigned before they are
 * measured or painted, because both steps read it directly.
 */
package assist

import java.awt.Color

import app._
import ui._

object ConfirmPain {
  def apply(c: Compo) = {
    val s = new Scroller
    s.setViewport(c)
    s
  }

  /**
   * gridCtrl和kvCtrl的上下排列
   */
  def apply(gr: ConfirmGrid, c: ConfirmTable) = {
    val s = new Scroller
    s.setViewport(new Compo {
      append(gr)
      append(c)

      // Both children are measured before their scroll sizes are read. Width is the wider child
      // and height is both heights plus one sectionVGap, which is the gap onLayout leaves between
      // them.
      onMeasure = () => {
        val ch = Seq[FontStyle](c, gr)
        ch.foreach(_.doMeasure())
        val maxW = ch.map(_.scroll.w).max
        val sumH = ch.map(_.scroll.h).sum

        (maxW, sumH + sectionVGap)
      }

      onLayout = () => {
        val x = padding.left
        val y = padding.top

        // The grid is laid out first because the table's y offset depends on the grid's client
        // height. Both children start at this container's top-left padding corner.
        gr.doLayout()
        gr.offset(x, y)

        c.doLayout()
        c.offset(x, y + gr.client.h + sectionVGap)
      }
    })
    s
  }

  /**
   * These spacing constants are shared by ConfirmGrid and ConfirmTable through import
   * ConfirmPain._.
   */
  val hgap  = 18
  val lineVGap = 2
  val sectionVGap = 10
  val indent = 10
}

class ConfirmGrid(_id: Symbol) extends Compo with FontStyle {
  id = _id
  styleId = 'textarea
  import ConfirmPain._

  val render = new Render.Grid
  render.dataStyle = new StyleHelper('table_row)
  render.columnStyle = new StyleHelper('table_columnheader)
  render.reloadStyle()

  var data: GridSection = _

  var tfont: FontInfo = _
  var tcolor: Color = _

  /**
   * If the 'label style has no 'color, tcolor becomes null, because null is passed as the default.
   * The renderer is reloaded so that the grid rows follow the new theme.
   */
  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    val titleStyle = ColorTheme.style('label) match {
      case Some(a) => a
      case None => style
    }
    tfont = titleStyle.asFont('font)
    tcolor = titleStyle.asColor('color, null)
    render.reloadStyle()
  }

  var sectionTitleWidth = 50
  var lineH = 30

  padding(5, 5, 5, 5)

  // Width is the larger of the indented grid and the title width. For example, grid width 200 with
  // indent 10 and title width 150 gives 210, plus the horizontal padding. Height adds one title
  // line and lineVGap to the grid height.
  onMeasure = () => {
    val tfm = tool.getFontMetrics(font = tfont)
    // Line height comes from the body font metrics; tfm is used only to measure the title.
    lineH = fm.height()

    val stw = if (data.hasTitle) tool.stringWidth(tfm, data.title) else 0
    val sth = lineH

    render.columns = data.columns
    render.data = data.rowList
    val (dw, dh) = render.doMeasure(tool)
    ((dw + indent).max(stw) + padding.left_right, dh + sth + lineVGap + padding.top_bottom)
  }

  override def paint(g: UI.Graph): Unit = {
    super.paint(g)
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    if (data.hasTitle) {
      g.color = tcolor
      g.font = tfont
      g.draw(data.title, x, y, w, lineH, Style.LEFT, Style.CENTER)
      y += lineH + lineVGap
    }
    // The renderer is given the current columns and rows again before painting, so it draws
    // whatever data holds now.
    render.columns = data.columns
    render.data = data.rowList
    render.paint(g, x + indent, y, w, h)
  }
}

class ConfirmTable(_id: Symbol) extends Compo with FontStyle {
  id = _id
  styleId = 'textarea
  import ConfirmPain._
  var data: Seq[ConfirmSection] = _
  def setData(_data: Seq[ConfirmSection]): Unit = {
    data = _data
  }

  var tfont: FontInfo = _
  var tcolor: Color = _

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    val titleStyle = ColorTheme.style('label) match {
      case Some(a) => a
      case None => style
    }
    tfont = titleStyle.asFont('font)
    tcolor = titleStyle.asColor('color, null)
  }

  var sectionTitleWidth = 50
  var titleWidth = 100
  var lineH = 30

  padding(5, 5, 5, 5)

  onMeasure = () => {
    val tfm = tool.getFontMetrics(font = tfont)
    lineH = fm.height()

    // sectionTitleWidth is the widest section title, or 0 when no section has a title.
    val l = data.collect{case section if (section.hasTitle) => tool.stringWidth(tfm, section.title)}
    sectionTitleWidth = if (l.isEmpty) 0 else l.max

    // Sums each non-empty section's height and adds sectionVGap between neighbours, e.g. 2 and 3
    // rows at lineH 30: 62 + 94 + 10 = 166. The height is 0 when no section has rows.
    val h = data.withFilter(!_.isEmpty).map(_.length).map{ n =>  // 区块内行数
      n * lineH + (n - 1) * lineVGap
    }.reduceOption(_ + _ + sectionVGap).getOrElse(0)

    // Empty sections and empty data contribute a width of 0.
    titleWidth = data.map{_.map{case (title, value) =>
      tool.stringWidth(tfm, title)
    }.foldLeft(0)(_ max _)}.foldLeft(0)(_ max _)

    val valueWidth = data.map{_.map{case (title, value) =>
      tool.stringWidth(fm, value)
    }.foldLeft(0)(_ max _)}.foldLeft(0)(_ max _)

    (sectionTitleWidth + hgap + titleWidth + hgap + valueWidth + padding.left_right, h + padding.top_bottom)
  }

  override def paint(g: UI.Graph): Unit = {
    super.paint(g)
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    // The value column gets whatever width is left after the key column.
    val vw = w - titleWidth
    // Rows of a titled section are shifted right by sectionTitleWidth plus hgap, so the title sits
    // in its own left column. Both branches add sectionVGap after each section.
    for (section <- data) {
      if (section.hasTitle) {
        g.color = tcolor
        g.font = tfont
        g.draw(section.title, x, y, sectionTitleWidth, lineH, Style.LEFT, Style.CENTER)
        val _x = x + sectionTitleWidth + hgap
        for ((title, value) <- section) {
          g.color = tcolor
          g.font = tfont
          g.draw(title, _x, y, titleWidth, lineH, Style.RIGHT, Style.CENTER)

          g.color = color
          g.font = font
          g.draw(value, _x + titleWidth + hgap, y, vw, lineH, Style.LEFT, Style.CENTER)
          y += lineH + lineVGap
        }
        y += sectionVGap
      }
      else {
        for ((title, value) <- section) {
          g.color = tcolor
          g.font = tfont
          g.draw(title, x, y, titleWidth, lineH, Style.RIGHT, Style.CENTER)

          g.color = color
          g.font = font
          g.draw(value, x + titleWidth + hgap, y, vw, lineH, Style.LEFT, Style.CENTER)
          y += lineH + lineVGap
        }
        y += sectionVGap
      }
    }
  }
}

/**
 * Holds an ordered, mutable list of (key, value) rows backed by a ListBuffer. A null title is
 * stored as None, so hasTitle is then false.
 */
class ConfirmSection(val title: String = null) extends collection.mutable.AbstractSeq[(String, String)] {
  def hasTitle = titleOpt.isDefined
  private var titleOpt: Option[String] = Option(title)

  private var list = collection.mutable.ListBuffer.empty[(String, String)]

  override def length = list.length

  def +=(data: (String, String)) = list += data

  override def apply(index: Int) = list(index)

  override def iterator = list.iterator

  override def update(idx: Int, elem: (String, String)) = list(idx) = elem

}

/**
 * Holds grid rows as string sequences, plus the column definitions that ConfirmGrid passes to its
 * renderer. ++= returns a function that appends a collection of rows to rowList.
 */
class GridSection(val title: String = null) {
  def hasTitle = titleOpt.isDefined
  def length = rowList.length

  private var titleOpt: Option[String] = Option(title)

  var rowList = collection.mutable.ListBuffer.empty[Seq[String]]
  var columns: Seq[ui.GridCol] = Seq.empty

  def +=(row: Seq[String]) = rowList += row
  def ++= = rowList ++= _
  def foreach[U](f: Seq[String] => U) = rowList foreach f

}
