/*
 * Lays out and paints the tab strip of a ContentSection and lets ContentCon items be dropped onto
 * it. ContentTab children are placed side by side in slices of the client width, and separators
 * are drawn at each tab's right edge. While a drag hovers, a translucent placeholder child follows
 * the pointer horizontally and is removed when the drag leaves. On drop, each item's z becomes its
 * negated horizontal centre before the section sorts its children and rebuilds the bar.
 */
package desktop

import java.awt.Color
import java.awt.Point
import java.awt.datatransfer.DataFlavor

import scala.language.postfixOps

import ui.Compo
import ui.DragSender
import ui.DropReceiver
import ui.Event
import ui.Layout
import ui.Paintable
import ui.StyleCompo
import ui.UI

class ContentTabBar(val sectionSelf: ContentSection) extends Compo with StyleCompo with DropReceiver {
  this.id = 'tabBar
  this.styleId = 'desktop_tabbar

  this.padding(0,1,0,1)

  onMeasure = { () =>
    (10, 24)
  }

  onLayout = { () =>
    val y = padding.top
    val x = padding.left
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    val tabs = children collect {
      case con: ContentTab => con
    } toArray

    tabs.length match {
      case len if len > 0 =>
        // Each tab takes the next (x, width) pair from the divider, shifted by the left padding,
        // and gets the full inner height.
        val hit = Layout.divider(w, len, 1)
        for (t <- tabs) {
          val (cx, cw) = hit.next()
          t.doMeasure()
          t.doLayoutWith(cw, h)
          t.offset(x + cx, y)
        }

        // non-tab children only get the bar's height
        for (t <- children) {
          t match {
            case tab: ContentTab =>
              ;
            case _ =>
              t.doMeasure()
              t.doLayoutWith(-1, h)
          }
        }
      case _ =>
    }
  }

  override def paint(g: UI.Graph) {
    import g.sg

    val y = padding.top
    val h = client.h

    g.color = (border)
    g.g2.fillRect(0, 0, client.w, 1)
    g.g2.fillRect(0, client.h - 1, client.w, 1)

    for (tab <- children collect { case tab : ContentTab => tab }) {
      // The separator sits on each tab's right edge, so a tab at offset 0 with width 100 gets one
      // at x 100.
      val x = tab.offset.x + tab.client.w

      sg.fillRect(x, y, 1, h);
    }
  }

  //--------------------------------------------------------
  // drop receiver
  //--------------------------------------------------------
  var dropFlavors = ContentCon.dropFlavors

  var dragger : Compo = _

  override def importLocationStart(sender:DragSender, p:Point) {

    this.dragger = new Paintable {
      override def paint(g:UI.Graph) {
        super.paint(g)
        import g.sg
        g.color = new Color(0,0,0,128)
        sg.fillRect(0, 0, client.w, client.h)
        g.color = Color.green
        sg.drawRect(0, 0, client.w-1, client.h-1)
      }
    }
    // A dragged tab gives the placeholder its own size; any other sender gets a width of 100.
    dragger.onMeasure = sender match {
      case tab : ContentTab =>
        () => (tab.client.w, tab.client.h);

      case _ =>
        () => (100,0)
    }
    dragger.z = 1000
    this.append(dragger)
    this.sortChildren()
    this.revalidate()
    this.repaint()
  }

  override def importLocationMoved(sender:DragSender, p:Point) : Boolean = {
    if (dragger != null) {
      // Subtracting the sender's grab position keeps the placeholder from jumping to the pointer.
      dragger.offset.x = p.x - sender.dndPosition.x
      dragger.recalcClientPosition()
      this.repaint()
    }
    true
  }

  override def importLocationExited() {
    if (dragger != null) {
      dragger.removeMe
      dragger = null
      this.revalidate
      this.repaint
    }
  }

  def importData(flavor:DataFlavor, data:Object, p:Point) {
    val importCon = data.asInstanceOf[ContentCon]

    if (sectionSelf ne importCon.parentSection) {
      val srcSection = importCon.parentSection
      srcSection.removeContentCon(importCon, true)
      srcSection.revalidate()
      srcSection.repaint()
      sectionSelf.addContentCon(importCon)

      // Negated centres order items by position: a drop at x 150 gives z -150, and a tab at offset
      // 0 with width 100 gives -50.
      importCon.z = p.x * -1

      for (tab <- children collect {case tab:ContentTab => tab}) {
        tab.contentCon.z = (tab.offset.x + tab.client.w/2) * -1
      }

    } else {
      for (tab <- children collect {case tab:ContentTab => tab}) {
        // Within the same section, the moved tab is ranked by the placeholder's centre rather than
        // its old slot.
        tab.contentCon.z = if (tab.contentCon eq importCon) (dragger.offset.x + dragger.client.w/2)*(-1) else (tab.offset.x + tab.client.w/2)*(-1)
      }
    }

    // Sorting must come before rebuilding, so the new tab bar reflects the new order.
    sectionSelf.sortChildren()
    sectionSelf.buildTabBar()
    sectionSelf.fireEvent(new Event('onChangeSectionStruct, null, sectionSelf))
    sectionSelf.activateContent(importCon)
    sectionSelf.revalidate()
    sectionSelf.repaint()
  }
}
