/*
 * Draws a row of tabs inside a settings screen and tracks which one is selected. Each Tab reads
 * the bar's _selected to pick its style. When clicked, a Tab updates _selected and fires
 * 'onTabChange from the bar, which onTabChange unpacks into the before and after ids. The bar
 * measures the tabs as a row and lays them out from left to right at the full inner height.
 */
package ui

import java.awt.Color

/**
 * 設定画面の中のタブの並び (desktop.ContentTabBar とは別物)。タブを押すと selectedTabId が変わり、
 * 'onTabChange (detail は (前, 後)) を出す。selectedTabId を直に書いたときは出さない。
 * タブは 'desktop_tabbtn (選ばれたものは 'desktop_tabbtn_sel) で描く。
 */
class ContentTabBar extends Compo with StyleCompo {
  styleId = 'desktop_tabbar

  private var _selected: Symbol = null
  def selectedTabId: Symbol = _selected
  def selectedTabId_=(id: Symbol): Unit = { _selected = id; repaint() }

  def addTab(id: Symbol, title: String): Unit = append(new Tab(id, title))

  def onTabChange(f: (Symbol, Symbol) => Unit): ListenerHandler = on('onTabChange) { e =>
    val (before, after) = e.detail.asInstanceOf[(Symbol, Symbol)]
    f(before, after)
  }

  private class Tab(tabId: Symbol, title: String) extends Compo with Rolloverable {
    id = tabId
    /**
     * Looked up on every use, so a selection change restyles all tabs at the next repaint without
     * rebuilding them.
     */
    private def st: Style = Style.of(if (_selected == tabId) 'desktop_tabbtn_sel else 'desktop_tabbtn)

    // Text width plus 32, and font height plus 12.
    onMeasure = () => (UI.fontMetrics(st.asFont('font)).stringWidth(title) + 32, UI.fontMetrics(st.asFont('font)).height + 12)

    override def paint(g: UI.Graph): Unit = {
      val s = st
      val bg =
        if (isPress && s.contains('press)) s.asColor('press)
        else if (isRollover && s.contains('rollover)) s.asColor('rollover)
        else s.asColor('bg)
      if (bg != null) {
        g.color = bg
        g.sg.fillRect(0, 0, client.w, client.h)
      }
      Option(s.asColor('border)).foreach { c =>
        g.color = c
        // The selected tab's outline reaches past its bottom edge, so its lower line is not drawn
        // and the tab looks joined to the content.
        g.sg.drawRect(0, 0, client.w - 1, client.h - (if (_selected == tabId) 0 else 1))
      }
      g.font = s.asFont('font)
      g.color = s.asColor('color, Color.BLACK)
      g.drawS(title, 0, 0, client.w, client.h, Style.CENTER, Style.CENTER)
    }

    onClick { e =>
      // Clicking the selected tab changes nothing, but the click is still consumed, so it does not
      // bubble.
      if (_selected != tabId) {
        val before = _selected
        _selected = tabId
        ContentTabBar.this.fireEvent(new Event('onTabChange, ContentTabBar.this, (before, tabId)))
        ContentTabBar.this.repaint()
      }
      e.consume()
    }
  }

  onMeasure = () => {
    val cs = children.toSeq
    cs.foreach(_.doMeasure())
    val w = cs.map(_.scroll.w).sum
    val h = if (cs.isEmpty) 0 else cs.map(_.scroll.h).max
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = () => {
    var x = padding.left
    val h = client.h - padding.top_bottom
    children.foreach { c =>
      c.doLayoutWith(c.scroll.w, h)
      c.offset(x, padding.top)
      x += c.client.w
    }
  }

  /**
   * A one-pixel line in the border colour, just above the bottom padding and under all the tabs.
   */
  override def paint(g: UI.Graph): Unit = {
    Option(border).foreach { c =>
      g.color = c
      g.sg.fillRect(0, client.h - padding.bottom - 1, client.w, 1)
    }
  }
}
