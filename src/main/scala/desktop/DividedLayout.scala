/*
 * Arranges a window's content sections into one of several fixed grids or nested split panes,
 * chosen by the string in winCon.layoutType, and keeps them sized on each layout pass. setup
 * detaches the old tree, takes the needed number of sections from winCon, and builds the child
 * components. It also installs three closures: normalLayout, maximizedLayout and getSplitParam.
 * The onLayout handler then passes the padded client area to one of the first two, depending on
 * whether a section is maximized. Divider moves are written back to winCon through getSplitParam,
 * and the title and single-content queries read the current sections.
 */
package desktop

import ui.{Layout, Border, Compo, Event, Split, StyleCompo}

object DividedLayout {
  /**
   * Fixed inner spacing of 14 pixels on each side, applied as this component's padding and removed
   * from the client area before any section is placed.
   */
  val padding = new Border(14, 14, 14, 14)
}

class DividedLayout(val winCon: WindowCon) extends Compo with StyleCompo {

  styleId = 'theme_base
  // With a 200x100 client this padding leaves a 172x72 area starting at (14, 14) for the layout
  // closures.
  padding(DividedLayout.padding.left, DividedLayout.padding.top, DividedLayout.padding.right, DividedLayout.padding.bottom)

  /**
   * Stays 0 until setup runs; getContentInCaseOfSingle relies on it being exactly 1 for the
   * default layout type.
   */
  private var _sectionCount = 0
  def sectionCount = _sectionCount

  /**
   * Both closures are null until setup runs, and onLayout skips arranging while the closure it
   * needs is null.
   */
  private var normalLayout: (Seq[ContentSection], Int, Int, Int, Int) => Unit = _
  private var maximizedLayout: (ContentSection, Int, Int, Int, Int) => Unit = _

  onLayout = {() =>
    val x = padding.left
    val y = padding.top
    // Clamped at zero, so a client narrower or shorter than 28 pixels gives an empty area rather
    // than a negative size.
    val w = (client.w - padding.left_right) max 0
    val h = (client.h - padding.top_bottom) max 0

    if(winCon.sectionMaximized) {
      if(maximizedLayout != null) {
        val sections = getSections
        // An index outside the current sections leaves every section as it was instead of
        // throwing.
        if(sections.isDefinedAt(winCon.maximizedSectionIndex)) {
          val sec = sections(winCon.maximizedSectionIndex)
          // Compared by reference, so exactly one section stays visible; the nested layouts then
          // also hide containers that do not hold it.
          sections.foreach{s => s.isVisible = (s eq sec)}
          maximizedLayout(sec, x, y, w, h)
        }
      }
    }
    else {
      if(normalLayout != null) {
        val sections = getSections
        sections.foreach{s =>
          // Leaving maximized mode needs every section made visible again and re-measured before
          // the closure sizes them.
          s.isVisible = true
          s.doMeasure
        }
        normalLayout(sections, x, y, w, h)
      }
    }
  }

  /**
   * Returns the ratios in the order winCon.splitRatio stores them: outer split first, then any
   * inner split. Layouts without a movable divider return an empty Seq.
   */
  var getSplitParam: () => Seq[Double] = {() => Seq.empty}
  on('onChangeSplit){e =>
    val ratio = e.detail.asInstanceOf[Double]
    // The whole list is re-read from the splits, so every divider's ratio is saved together, and
    // the event is consumed here.
    winCon.splitRatio = getSplitParam()
    e.consume
  }

  private var _sections: Seq[ContentSection] = Seq.empty
  private def getSections(): Seq[ContentSection] = _sections

  /**
   * Rebuilds the whole arrangement and must run before the first layout pass and again after
   * winCon.layoutType changes. The old sections and all children are detached first so the new
   * tree starts empty.
   */
  def setup() {
    getSections.foreach(_.removeMe)
    children.foreach(_.removeMe)

    // Pixel spacing between neighbouring grid cells and on each side of a split divider.
    val gap = 14

    // Falls back to an even 0.5 split when winCon holds no saved ratio at index i, for example
    // when coming from a layout with no dividers.
    def splitRatio(i: Int): Double = if(winCon.splitRatio.isDefinedAt(i)) winCon.splitRatio(i) else 0.5

    // Each case sets the count, has winCon align to that many sections, takes them, builds the
    // tree and installs the closures. Unrecognised strings fall to the single-section case.
    winCon.layoutType match {
      // Two sections in one Split.horizontal2 pane, with its ratio saved at index 0.
      case "1" | "V2" =>
        _sectionCount = 2
        winCon.alignSizeOfSection(2)
        _sections = winCon.sectionIterator.take(2).toSeq
        val split = Split.horizontal2(_sections(0), _sections(1), gap)
        split.ratio = splitRatio(0)
        this.append(split)

        normalLayout = {(sections, x, y, w, h) =>
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        // Maximizing reuses the normal path, because the split still holds both sections and
        // onLayout has already hidden the other one.
        maximizedLayout = { (sec, x, y, w, h) =>
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        getSplitParam = {() => Seq(split.ratio)}

      // Four sections in a 2x2 grid with no dividers, filled row by row: 0 top-left, 1 top-right,
      // 2 bottom-left, 3 bottom-right.
      case "2" | "H2V2" =>
        _sectionCount = 4
        winCon.alignSizeOfSection(4)
        _sections = winCon.sectionIterator.take(4).toSeq
        this.appendAll(_sections)

        normalLayout = {(sections, x, y, w, h) =>
          var i = 0
          // Each pair is an offset and a length. The outer loop walks rows and the inner loop
          // walks columns, so i advances left to right, then down.
          Layout.divider(h, 2, gap).foreach{case (cy, ch) =>
            Layout.divider(w, 2, gap).foreach{case (cx, cw) =>
              sections(i).doLayoutWith(cw, ch)
              sections(i).offset(x + cx, y + cy)
              i += 1
            }
          }
        }
        // The maximized section gets the whole padded area, because its siblings are already
        // hidden.
        maximizedLayout = { (sec, x, y, w, h) =>
          sec.doMeasure
          sec.doLayoutWith(w, h)
          sec.offset(x, y)
        }
        getSplitParam = {() => Seq.empty}

      // Nine sections in a 3x3 grid, with index i at row i / 3 and column i % 3; for example,
      // index 5 lands in the middle row, right column.
      case "H3V3" =>
        _sectionCount = 9
        normalLayout = {(sections, x, y, w, h) =>
          var i = 0
          Layout.divider(h, 3, gap).foreach{case (cy, ch) =>
            Layout.divider(w, 3, gap).foreach{case (cx, cw) =>
              sections(i).doLayoutWith(cw, ch)
              sections(i).offset(x + cx, y + cy)
              i += 1
            }
          }
        }
        maximizedLayout = { (sec, x, y, w, h) =>
          sec.doMeasure
          sec.doLayoutWith(w, h)
          sec.offset(x, y)
        }

        winCon.alignSizeOfSection(9)
        _sections = winCon.sectionIterator.take(9).toSeq
        this.appendAll(_sections)
        getSplitParam = {() => Seq.empty}

      // Two sections in one Split.vertical2 pane, with its ratio saved at index 0.
      case "3" | "H2" =>
        _sectionCount = 2
        winCon.alignSizeOfSection(2)
        _sections = winCon.sectionIterator.take(2).toSeq
        val split = Split.vertical2(_sections(0), _sections(1), gap)
        split.ratio = splitRatio(0)
        this.append(split)

        normalLayout = {(sections, x, y, w, h) =>
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        maximizedLayout = { (sec, x, y, w, h) =>
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        getSplitParam = {() => Seq(split.ratio)}

      // Three sections stacked at full width. Each takes the next offset and height from the
      // iterator, so it must yield at least three pairs.
      case "H3" =>
        _sectionCount = 3
        normalLayout = {(sections, x, y, w, h) =>
          val it = Layout.divider(h, 3, gap)
          for(c <- (0 to 2).map{i => sections(i)}) {
            val (cy, ch) = it.next
            c.doLayoutWith(w, ch)
            c.offset(x, y + cy)
          }
        }
        maximizedLayout = { (sec, x, y, w, h) =>
          sec.doMeasure
          sec.doLayoutWith(w, h)
          sec.offset(x, y)
        }

        winCon.alignSizeOfSection(3)
        _sections = winCon.sectionIterator.take(3).toSeq
        this.appendAll(_sections)
        getSplitParam = {() => Seq.empty}

      // Three sections side by side at full height, mirroring H3 but dividing the width.
      case "V3" =>
        _sectionCount = 3
        winCon.alignSizeOfSection(3)
        _sections = winCon.sectionIterator.take(3).toSeq
        this.appendAll(_sections)

        normalLayout = {(sections, x, y, w, h) =>
          val it = Layout.divider(w, 3, gap)
          for(c <- (0 to 2).map{i => sections(i)}) {
            val (cx, cw) = it.next
            c.doLayoutWith(cw, h)
            c.offset(x + cx, y)
          }
        }
        maximizedLayout = { (sec, x, y, w, h) =>
          sec.doMeasure
          sec.doLayoutWith(w, h)
          sec.offset(x, y)
        }
        getSplitParam = {() => Seq.empty}

      // Sections 0 and 1 sit in an inner split stacked with section 2. The outer ratio is stored
      // at index 0 and the inner one at index 1, matching getSplitParam.
      case "U2B1" =>
        _sectionCount = 3
        winCon.alignSizeOfSection(3)
        _sections = winCon.sectionIterator.take(3).toSeq

        val upper = Split.horizontal2(_sections(0), _sections(1), gap)
        upper.ratio = splitRatio(1)

        val split = Split.vertical2(upper, _sections(2), gap)
        split.ratio = splitRatio(0)
        this.append(split)

        normalLayout = {(sections, x, y, w, h) =>
          upper.isVisible = true
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        maximizedLayout = { (sec, x, y, w, h) =>
          // The inner split stays visible only if it holds the maximized section, so maximizing
          // section 2 hides it entirely.
          upper.isVisible = upper.children.contains(sec)
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        getSplitParam = {() => Seq(split.ratio, upper.ratio)}

      // Three sections in a row above one full-width section; only the outer split has a ratio.
      case "U3B1" =>
        _sectionCount = 4
        winCon.alignSizeOfSection(4)
        _sections = winCon.sectionIterator.take(4).toSeq

        val upper = new Compo {}

        val upperLayout = {() =>
          // Places sections 0 to 2 in three columns at the container's full height, with offsets
          // relative to the container.
          Layout.divider(upper.client.w, 3, gap).zipWithIndex.foreach{case ((cx, cw), i) =>
            _sections(i).doLayoutWith(cw, upper.client.h)
            _sections(i).offset(cx, 0)
          }
        }
        upper.onLayout = upperLayout
        upper.appendAll(_sections.take(3))

        val split = Split.vertical2(upper, _sections(3), gap)
        split.ratio = splitRatio(0)
        this.append(split)

        normalLayout = {(sections, x, y, w, h) =>
          upper.isVisible = true
          // Restores the column closure, which maximizedLayout replaces with a single-section one.
          upper.onLayout = upperLayout
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        maximizedLayout = { (_sec, x, y, w, h) =>
          upper.isVisible = upper.children.contains(_sec)
          // Sizes the maximized section to the full padded w by h rather than the container's
          // client size, placed at the container's origin.
          upper.onLayout = {() =>
            _sec.doMeasure
            _sec.doLayoutWith(w, h)
            _sec.offset(0, 0)
          }
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        getSplitParam = {() => Seq(split.ratio)}

      // Three sections over two; the lower container's column i holds section i + 3, so its
      // columns hold sections 3 and 4.
      case "U3B2" =>
        _sectionCount = 5
        winCon.alignSizeOfSection(5)
        _sections = winCon.sectionIterator.take(5).toSeq

        val upper = new Compo {}
        val upperLayout = {() =>
          Layout.divider(upper.client.w, 3, gap).zipWithIndex.foreach{case ((cx, cw), i) =>
            _sections(i).doLayoutWith(cw, upper.client.h)
            _sections(i).offset(cx, 0)
          }
        }
        upper.onLayout = upperLayout

        upper.appendAll(_sections.take(3))

        val lower = new Compo {}
        val lowerLayout = {() =>
          Layout.divider(lower.client.w, 2, gap).zipWithIndex.foreach{case ((cx, cw), i) =>
            val secIndex = i + 3
            _sections(secIndex).doLayoutWith(cw, lower.client.h)
            _sections(secIndex).offset(cx, 0)
          }
        }
        lower.onLayout = lowerLayout

        lower.appendAll(_sections.slice(3, 5))

        val split = Split.vertical2(upper, lower, gap)
        split.ratio = splitRatio(0)
        this.append(split)

        normalLayout = {(sections, x, y, w, h) =>
          upper.isVisible = true
          upper.onLayout = upperLayout
          lower.isVisible = true
          lower.onLayout = lowerLayout
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        maximizedLayout = { (_sec, x, y, w, h) =>
          // Each container stays visible only if it holds the maximized section. Each one gets a
          // closure that fills the area with that section.
          upper.isVisible = upper.children.contains(_sec)
          upper.onLayout = {() =>
            _sec.doMeasure
            _sec.doLayoutWith(w, h)
            _sec.offset(0, 0)
          }
          lower.isVisible = lower.children.contains(_sec)
          lower.onLayout = {() =>
            _sec.doMeasure
            _sec.doLayoutWith(w, h)
            _sec.offset(0, 0)
          }
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        getSplitParam = {() => Seq(split.ratio)}

      // Three sections over three, with the lower row again offset by 3.
      case "U3B3" =>
        _sectionCount = 6
        winCon.alignSizeOfSection(6)
        _sections = winCon.sectionIterator.take(6).toSeq

        val upper = new Compo {}
        val upperLayout = {() =>
          Layout.divider(upper.client.w, 3, gap).zipWithIndex.foreach{case ((cx, cw), i) =>
            _sections(i).doLayoutWith(cw, upper.client.h)
            _sections(i).offset(cx, 0)
          }
        }
        upper.onLayout = upperLayout

        upper.appendAll(_sections.take(3))

        val lower = new Compo {}
        val lowerLayout = {() =>
          Layout.divider(lower.client.w, 3, gap).zipWithIndex.foreach{case ((cx, cw), i) =>
            val secIndex = i + 3
            _sections(secIndex).doLayoutWith(cw, lower.client.h)
            _sections(secIndex).offset(cx, 0)
          }
        }
        lower.onLayout = lowerLayout

        lower.appendAll(_sections.slice(3, 6))

        val split = Split.vertical2(upper, lower, gap)
        split.ratio = splitRatio(0)
        this.append(split)

        normalLayout = {(sections, x, y, w, h) =>
          upper.isVisible = true
          upper.onLayout = upperLayout
          lower.isVisible = true
          lower.onLayout = lowerLayout
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        maximizedLayout = { (_sec, x, y, w, h) =>
          upper.isVisible = upper.children.contains(_sec)
          upper.onLayout = {() =>
            _sec.doMeasure
            _sec.doLayoutWith(w, h)
            _sec.offset(0, 0)
          }
          lower.isVisible = lower.children.contains(_sec)
          lower.onLayout = {() =>
            _sec.doMeasure
            _sec.doLayoutWith(w, h)
            _sec.offset(0, 0)
          }
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        getSplitParam = {() => Seq(split.ratio)}

      // Six sections in two columns of three, alternating: even indices go to left and odd ones to
      // right. Section 0 is left-top, 1 right-top, 4 left-bottom and 5 right-bottom.
      case "U2M2B2" =>
        _sectionCount = 6
        winCon.alignSizeOfSection(6)
        _sections = winCon.sectionIterator.take(6).toSeq

        val left = new Compo {}
        val leftLayout = {() =>
          Layout.divider(left.client.h, 3, gap).zipWithIndex.foreach{case ((cy, ch), i) =>
            // Row i of the left column holds section i * 2; for example, row 2 holds section 4.
            val secIndex = i * 2
            _sections(secIndex).doLayoutWith(left.client.w, ch)
            _sections(secIndex).offset(0, cy)
          }
        }
        left.onLayout = leftLayout

        val right = new Compo {}
        val rightLayout = {() =>
          Layout.divider(right.client.h, 3, gap).zipWithIndex.foreach{case ((cy, ch), i) =>
            // Row i of the right column holds section i * 2 + 1; for example, row 2 holds section
            // 5.
            val secIndex = i * 2 + 1
            _sections(secIndex).doLayoutWith(right.client.w, ch)
            _sections(secIndex).offset(0, cy)
          }
        }
        right.onLayout = rightLayout

        _sections.zipWithIndex.foreach{case (s, i) =>
          if(i % 2 == 0) left.append(s)
          else right.append(s)
        }

        val split = Split.horizontal2(left, right, gap)
        split.ratio = splitRatio(0)
        this.append(split)

        normalLayout = {(sections, x, y, w, h) =>
          left.isVisible = true
          left.onLayout = leftLayout
          right.isVisible = true
          right.onLayout = rightLayout
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        maximizedLayout = { (_sec, x, y, w, h) =>
          left.isVisible = left.children.contains(_sec)
          left.onLayout = {() =>
            _sec.doMeasure
            _sec.doLayoutWith(w, h)
            _sec.offset(0, 0)
          }
          right.isVisible = right.children.contains(_sec)
          right.onLayout = {() =>
            _sec.doMeasure
            _sec.doLayoutWith(w, h)
            _sec.offset(0, 0)
          }
          split.doMeasure
          split.doLayoutWith(w, h)
          split.offset(x, y)
        }
        getSplitParam = {() => Seq(split.ratio)}

      case _ =>
        // Any other type, including unrecognised strings, shows one section filling the padded
        // area.
        _sectionCount = 1

        winCon.alignSizeOfSection(1)
        _sections = winCon.sectionIterator.take(1).toSeq
        this.appendAll(_sections)
        normalLayout = {(sections, x, y, w, h) =>
          sections.foreach{s =>
            s.doLayoutWith(w, h)
            s.offset(x, y)
          }
        }
        // Null here means onLayout arranges nothing while a section is maximized in this layout.
        maximizedLayout = null
        getSplitParam = {() => Seq.empty}
    }

    // Tab bars are forced on whenever more than one section was taken and turned off for a single
    // one. This relies on the chosen case taking at least one section.
    if(_sections.tail.nonEmpty) {
      _sections.foreach(_.setAlwaysShowTabbar(true))
    }
    else {
      _sections.foreach(_.setAlwaysShowTabbar(false))
    }

    ()
  }
  on('onChangeSectionStruct){_ =>
    // Deferred through ui.UI.runOnUI, then fires 'beZeroContents from this component when no
    // section holds any content container.
    ui.UI.runOnUI{() =>
      if(getSections.find(_.contentConCount > 0).isEmpty) {
        this.fireEvent(new Event('beZeroContents, this))
      }
    }
  }

  def getContentInCaseOfSingle(): Option[ContentCon] = {
    // Only the default one-section layout qualifies. There the first child is the section itself,
    // because setup appended it directly rather than inside a split.
    if (sectionCount != 1 || !children.hasNext) {
      return None
    }
    val sec = children.next.asInstanceOf[ContentSection]
    // A section with zero or several content containers gives None.
    if (sec.contentConCount != 1) {
      return None
    }
    Option(sec.getContentCons.head)
  }

  /**
   * True only when the single-content case holds and that content's kind is "clock"; every other
   * layout or count gives false.
   */
  def isClockOnly(): Boolean = {
    getContentInCaseOfSingle match {
      case Some(cc: ContentCon) if cc.kind == "clock" => true
      case _ => false
    }
  }

  def getTitleForWindow(): String = {
    // Containers are gathered across all sections in section order, and the first content that is
    // non-null and not Status.Nothing supplies the title.
    val cons = getSections.flatMap(_.getContentCons)
    val cpSyncStatus = winCon.cpSyncMode match {
      case 1 => " [通貨ペア連動中]"
      case _ => ""
    }
    val sectionMaximized = if(winCon.sectionMaximized) " [チャート最大化中]" else ""
    cons.map(_.content).find(a => a != null && a.status != Content.Status.Nothing) match {
      case Some(a) =>
        cons.length match {
          // The count is of all containers, including empty ones; three containers give the title,
          // the fixed text and 3, then any sync or maximized markers.
          case l if l > 1 => a.title + "他、全" + l + "件" + cpSyncStatus + sectionMaximized
          case _ =>
            // Analysis text is appended only when a single container exists and its content is an
            // AnalyzeMousePosContent.
            val analyzeText = a match {
              case m:AnalyzeMousePosContent =>
                m.getAnalyzeText()
              case _ =>
                ""
            }
            a.title + cpSyncStatus + sectionMaximized + analyzeText
        }
      // No usable content yields an empty title, even when the sync or maximized markers would
      // apply.
      case _ =>
        ""
    }
  }

  override def paint(g:ui.UI.Graph): Unit = {
    // Fills the whole client area, padding included, with the background colour.
    g.color = background
    g.sg.fillRect(0, 0, client.w, client.h)
  }
}
