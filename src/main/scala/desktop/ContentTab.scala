/*
 * Draws a desktop tab header for one ContentCon inside a ContentTabBar: the content's title on the
 * left and, on the right, a toolbar with the content's extend button, an optional gear popup and a
 * close icon. Pressing the tab itself starts a drag whose data is the ContentCon. Measuring sizes
 * the tab to fit the title plus the toolbar. Layout pins the toolbar to the right edge and centres
 * it vertically. Paint uses style 0 while the content is shown and style 1 otherwise.
 */
package desktop

import app.ColorTheme

import java.awt.datatransfer.DataFlavor
import ui._

class ContentTab(val tabbar: ContentTabBar, val contentCon:ContentCon) extends Compo with DragSender with MultiStyle with Area51 with Rolloverable {
  setStyleIDs('desktop_tabbtn_sel, 'desktop_tabbtn)
  private var confirmStyle:Style = _

  var gap = 5

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    // Cached for paint's selection bar and refreshed on each style change.
    confirmStyle = ColorTheme.style('confirmborder).get
  }

  padding(5, 5, 5, 5)

  val toolbar:ToolBar = new ToolBar {
    // The toolbar hides with its content, so layout then gives it zero width and the title gets
    // the whole row.
    override def isVisible: Boolean = contentCon.isVisible
  }
  append(toolbar)
  toolbar.padding(gap,0,0,0)

  onAreaExited { e => repaint() }

  var dragFlavors: Array[DataFlavor] = ContentCon.dropFlavors

  override def getDragData(flavor:DataFlavor): ContentCon = contentCon

  onPress { e =>
    // Only presses on the tab itself start a drag, because presses on toolbar buttons have other
    // targets.
    if (e.target eq this) {
      startDrag(e.detail.asInstanceOf[MouseEvent])
    }
  }

  private val extend = new ToolBar
  extend.id = 'extend
  if (contentCon.content != null) {
    Option(contentCon.content.getExtendButton()).foreach(extend.append(_))
  }
  toolbar.append(extend)

  Option(contentCon.content).foreach { c =>
    if (c.hasSettingPopup) {
      toolbar.append(new ImageCompo( 'gear, 'mdi_gear) with Popupper)
    }
  }
  toolbar.append(new ImageCompo('close, 'mdi_close))

  onMeasure = () => {
    val fm = styleHelper.fontMetrics(tool)
    val text = contentCon.content.title
    toolbar.doMeasure()
    // Example: a 60 px title and a 40 px toolbar give 100, plus 5+5 padding, so 110. The title
    // counts as at least 8 px.
    val w = math.max(8,tool.stringWidth(fm,text)) + toolbar.scroll.w
    val h = toolbar.scroll.h
    (w + padding.left_right) -> (h + padding.top_bottom)
  }

  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    val bw = if (toolbar.isVisible) toolbar.scroll.w else 0
    val tw = math.max(0, w - bw)

    toolbar.doLayoutWith(bw, -1)

    // This centres the toolbar vertically: with h 20 and a 14 px toolbar, the offset is 3.
    val btnY = (h - toolbar.scroll.h) / 2
    toolbar.offset(x + w - bw, y + btnY)
  }
  override def paint(g: UI.Graph): Unit = {
    if (contentCon.isVisible) {
      activateStyle(0)
    } else {
      activateStyle(1)
    }

    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    styleHelper.drawBG(g,this)

    // mark the shown tab with a bottom bar when the section holds several tabs
    if (tabbar.sectionSelf.getContentCons().length >1 && contentCon.isVisible) {
      g.color = confirmStyle.asColor('border, null)
      g.sg.fillRect(0,client.h - 2,client.w,2)
    }

    g.color = styleHelper.textColor(this)
    g.font = styleHelper.font
    val text = contentCon.content.title
    // The title box excludes the toolbar's width, clamped at 0 so the box is never negative.
    g.drawS(text, x, y, (w - toolbar.client.w) max 0, h, Style.LEFT, Style.CENTER)


  }
}
