/*
 * Light variant of the desktop and header painters: the same radial desktop gradient with lighter
 * greens, and the same header layout with fixed light grey background and divider colours.
 */
package app.design

import ui._
import ui.UI._
import java.awt.MultipleGradientPaint
import java.awt.RadialGradientPaint

//
//cellRenderデザイン
//
object DesignMatrixWhite{
  
  //Desktopデザイン
  private val distDeskTop:Array[Float] = Array(0.0f, 0.4f, 1.0f)
  /**
   * Colours match the distDeskTop stops by index: light at the centre, darkest at the rim.
   */
  private val colorsDeskTop = Array(
    new java.awt.Color(0xCEEECE)
    ,new java.awt.Color(0x3AC273)
    ,new java.awt.Color(0x00451D)
  )
  val desktopRender = (a:FullStyle,g:Graph)=>{
    a.padding.left
    a.padding.top
    val w = a.client.w - a.padding.left_right
    val h = a.client.h - a.padding.top_bottom
    val r = if(w > h) w/2 else h/2
    g.g2.setPaint(new RadialGradientPaint(w/2,h/2, r , distDeskTop, colorsDeskTop,MultipleGradientPaint.CycleMethod.NO_CYCLE))
    g.sg.fillRect(0,0,a.client.w,a.client.h)
  }
  
  //ヘッダー
  val headerRender = (a:StyleCompo,g:Graph)=>{
    g.color_= (util.ColorUtil.parse("#F2F2F2"))
    g.sg.fillRect(0,0,a.client.w,a.client.h -1)
    //上部斜体グリーン
    val xPoints:Array[Int] = Array(0, a.client.w , a.client.w,(a.client.w/2) + 2 , (a.client.w/2) - 2,  0)
    val yPoints:Array[Int] = Array(0, 0 , 5, 5 , 2,  2)
    
    g.color_= (util.ColorUtil.parse("#00B443"))
    g.antiOn
    g.sg.fillPolygon(xPoints,yPoints,6)
    g.antiOff
    //下部ライン
    g.color_= (util.ColorUtil.parse("#D9D9D9"))
    // One-pixel divider fixed at y=51.
    g.sg.fillRect(0,51,a.client.w,1)
    
  }

}
