/*
 * Paint routines held as function values that draw into a Graph within a component's client area.
 * desktopRender fills the client with a radial green gradient. headerRender draws a background, a
 * green stepped band along the top and a divider line. tradeAccoutnCellRender parses its colour
 * once and returns a renderer that draws a trapezoid sized from the TradeAccountInfo passed as its
 * extra argument.
 */
package app.design

import ui._
import ui.UI._
import java.awt.Polygon
import java.awt.MultipleGradientPaint
import java.awt.RadialGradientPaint

import app._

//
//cellRenderデザイン
//
object DesignMatrix{
  
  //Desktopデザイン
  private val distDeskTop:Array[Float] = Array(0.0f, 0.4f, 1.0f)
  /**
   * Each colour pairs with the stop at the same index in distDeskTop, so both arrays must keep
   * equal length.
   */
  private val colorsDeskTop = Array(
    new java.awt.Color(0xA7FF9C)
    ,new java.awt.Color(0x5D9959)
    ,new java.awt.Color(0x133315)
  )
  val desktopRender = (a:FullStyle,g:Graph)=>{
    a.padding.left
    a.padding.top
    val w = a.client.w - a.padding.left_right
    val h = a.client.h - a.padding.top_bottom
    // The radius is half the larger padded side, e.g. w=800, h=600 gives r=400; NO_CYCLE paints
    // everything beyond r with the last colour.
    val r = if(w > h) w/2 else h/2
    g.g2.setPaint(new RadialGradientPaint(w/2,h/2, r , distDeskTop, colorsDeskTop,MultipleGradientPaint.CycleMethod.NO_CYCLE))
    g.sg.fillRect(0,0,a.client.w,a.client.h)
  }
  
  val headerRender = (a:StyleCompo,g:Graph)=>{
    g.color_= (util.ColorUtil.parse(design.DesignSettingMatrix.colActiveWindow))
    g.sg.fillRect(0,0,a.client.w,a.client.h -1)
    //上部斜体グリーン
    val xPoints:Array[Int] = Array(0, a.client.w , a.client.w,(a.client.w/2) + 2 , (a.client.w/2) - 2,  0)
    val yPoints:Array[Int] = Array(0, 0 , 5, 5 , 2,  2)
    g.color_= (util.ColorUtil.parse("#00B443"))
    g.antiOn
    g.sg.fillPolygon(xPoints,yPoints,6)
    g.antiOff
    //下部ライン
    g.color_= (util.ColorUtil.parse(design.DesignSettingMatrix.colDivLine))
    // Divider is fixed at y=51, whatever the client height.
    g.sg.fillRect(0,51,a.client.w,1)
    
  }
  
  /* **********************************************************************************
   * 口座情報ヘッダ背景
   * **********************************************************************************/
  def tradeAccoutnCellRender(bgCl:String) = {
    val bgColor = util.ColorUtil.parse(bgCl)
    (a:FullStyle,g:Graph,ex:Any)=>{
      // ex must be a TradeAccountInfo, or the cast throws ClassCastException.
      val maxTitleWidth = ex.asInstanceOf[TradeAccountInfo].maxTitleWidth
      val triW = 11
      val recH = 20
      // Example: client w=300, maxTitleWidth=100 gives max(122, 278*5/9=154)=154, so
      // recX=(300-154)/2=73.
      var recW:Double = (maxTitleWidth + triW * 2).max((a.client.w - (triW * 2)) * 5 / 9) //全体の半分ぐらいで
      var recX = if((a.client.w - a.padding.left_right) >= recW)
        ((a.client.w - recW) / 2).toInt
      else {
        // Too narrow: widen to the client minus both slants and start at triW, so the top corners
        // touch x=0 and x=client width.
        recW = a.client.w - (triW * 2)
        triW
      }
      
      val recY = 0
      g.color_= (bgColor)
      g.antiOn
      g.sg.fillPolygon(new Polygon(Array(recX - triW, recX + recW.toInt + triW, recX + recW.toInt, recX),Array(0,0,recH,recH),4))
      g.antiOff
    }
  }
  
}
