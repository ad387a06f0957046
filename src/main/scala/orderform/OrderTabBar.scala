/*
 * Horizontal tab strip whose tabs are child components made by addTab or addOffButton, laid out
 * side by side with one-pixel gaps and underlined when selected. A click on a direct child updates
 * the shared _selectedTabId, revalidates, and fires 'onTabChange with the old and new ids.
 * onTabChange handlers unpack that pair and consume the event. The id 'nop stands for no selection
 * and reads back as null.
 */
package orderform

import ui._
import ui.UI._
import app.ColorTheme

class OrderTabBar extends Compo with StyleCompo {

  this.id = 'tabBar
  this.styleId = 'desktop_tabbar
  padding(18,1,18,1)

  onClick {e=>
    Option(e.target.id) foreach {
      // Only clicks whose target is a direct child count; clicking the already selected tab fires
      // nothing.
      case id if e.target.parent eq this =>
        if (_selectedTabId != id) {
          val old = _selectedTabId
          _selectedTabId = id
          revalidate
          // The pair holds the raw old id but the mapped new one, so choosing the 'nop button
          // reports null as the new id.
          this fireEvent new Event('onTabChange, this, (old, selectedTabId))
        }
      case _ =>
    }
  }

  def onTabChange(f:(Symbol,Symbol)=>Unit) = on('onTabChange){e=>
    val (o,n) = e.detail.asInstanceOf[(Symbol,Symbol)]
    f(o,n)
    e.consume
  }

  /**
   * Returns null when no child matches, whereas get throws NoSuchElementException.
   */
  def apply( _id:Symbol):Compo = children.find(_.id == _id).getOrElse(null)
  def get( _id:Symbol):Compo = children.find(_.id == _id).get
  def allTabs() = children.collect{case t:TabCompo=>t}

  onMeasure = ()=>(10,24)
  // visible tabs share the width; the remainder goes one pixel each to the first tabs
  onLayout = ()=>{
    val y = padding.top
    var x = padding.left
    val w = client.w - padding.left_right
    var h = client.h - padding.top_bottom
    val tabs = children.withFilter(_.isVisible).toArray
    tabs.length match {
      case length if length > 0 =>
        // Example: w=100 with 3 visible tabs leaves 98 pixels after two gaps, so tw=32, aw=2 and
        // the widths are 33, 33, 32.
        val yw = w-(length - 1)
        val tw = yw / length
        var aw = yw % length
        for (t <- tabs) {
          val w = if (aw>0) { aw-=1;tw+1 } else tw
          t.doMeasure
          t.doLayoutWith(w, h)
          t.offset(x,y)
          x += t.client.w
          // The one-pixel gap is where paint draws the separator line.
          x += 1
        }
      case _ =>
    }
  }

  sealed trait TabCompo extends Compo{
    var isOrderable:Boolean = true
    var title:String = ""
  }

  def addOffButton(title:String) = {
    val tab = _createTabCompo
    tab.id = 'nop
    tab.title = title
    this append tab
  }

  def addTab( _id:Symbol,title:String){
    val tab = _createTabCompo
    tab.id = _id
    tab.title = title
    this append tab
    // Every added tab becomes selected, so after setup the last one added is active.
    _selectedTabId=tab.id
  }

  def getTabTitle(id:Symbol):String = {
    children.collect{case t:TabCompo=>t}.find(_.id == id) map (_.title) getOrElse null
  }

  private def _createTabCompo() = new Compo with MultiStyle with TabCompo with Rolloverable{
    setStyleIDs('desktop_tabbtn_sel,'desktop_tabbtn)
    padding(5,5,5,5)
    onMeasure = ()=>{
      val fm = styleHelper.fontMetrics(tool)
      val w = tool.stringWidth(fm,title)
      val h = fm.height
      (w+padding.left_right,h+padding.top_bottom)
    }

    private var confirmStyle:Style = _
    override def onChangeStyle {
      super.onChangeStyle
      // Refreshed on each style change so paint can draw the selected tab's two-pixel underline.
      confirmStyle = ColorTheme.style('confirmborder).get
    }

    override def paint(g:Graph) {
      val selected = (id == _selectedTabId)
      // Index 0 is 'desktop_tabbtn_sel and index 1 is 'desktop_tabbtn, following the setStyleIDs
      // order.
      activateStyle(if (selected) 0 else 1)
      styleHelper.drawBG(g,this)
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      if (selected) {
        g.color = confirmStyle.asColor('border,null)
        g.sg.fillRect(0,client.h-2,client.w,2)
      }

      g.color = {
        // Tabs with isOrderable false draw their title in the style's 'disable_color.
        if (isOrderable) styleHelper.textColor(this)
        else this.style.asColor('disable_color)
      }
      g.font = styleHelper.font
      g.draw(title,x,y,w,h,Style.LEFT,Style.CENTER)
    }
  } 
  
  def showTab(id:Symbol) {
    children.find(_.id == id) foreach (_.isVisible=true)
  }
  
  def hiddenTab(id:Symbol) {
    children.find(_.id == id) foreach (_.isVisible=false)
  }
  
  def tabOpt(id:Symbol) = children.collect{case t:TabCompo=>t} find (_.id == id)

  // 'nop stands for "no tab selected"
  private var _selectedTabId:Symbol =_
  /**
   * Assigning null stores 'nop, so the getter still returns null.
   */
  def selectedTabId_=(id:Symbol) { this._selectedTabId = if (id == null) 'nop else id}
  def selectedTabId = _selectedTabId match{
    case null | 'nop=>null
    case x=>x
  }

  override def paint(g:Graph){
    g.color = background
    g.sg.fillRect(0,0,client.w,client.h)

    val y = padding.top
    val h = client.h - padding.top_bottom
    g.color = border
    g.g2.fillRect(0,0,client.w,1)
    g.g2.fillRect(0,client.h-1,client.w,1)
    // This line sits left of the first tab; each visible tab then gets one at its right edge.
    g.g2.fillRect(padding.left-1,0,1,client.h)
    children.withFilter(_.isVisible) foreach {tab=>
      val x = tab.offset.x + tab.client.w
      g.sg.fillRect(x,y,1,h)
    }
  }

}
