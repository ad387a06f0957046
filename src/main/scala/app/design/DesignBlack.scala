/*
 * Paint routines for a dark theme with gold-toned controls: each renderer takes a styled component
 * and a Graph, picks a paint from the component's state and fills its client area. State checks
 * run in a fixed order, so the first match wins. The gradient arrays are object fields that are
 * read only when a renderer runs, so they may be declared below the vals that use them.
 */
package app.design

import java.awt._
import app.Images
import assist.StraddleSelector
import ui._
import ui.UI._
import ui.Style._
import util._
import Designs._

object DesignBlack {
  /**
   * The gradient runs top to bottom over the client height, and REFLECT mirrors it beyond that, so
   * one rect fills the whole area.
   */
  val desktopRender:BGRender=(a,g)=>{
    g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distDeskTop,colorsDeskTop,MultipleGradientPaint.CycleMethod.REFLECT))
    g.sg.fillRect(0, 0, a.client.w, a.client.h)
  }
  val headerRender:FrameRender=(a,g)=>{
    // The solid fill stops 6 pixels short of the bottom, and the border tiles below are
    // bottom-aligned over the full height.
    g.color = ColorUtil.parse("#202020")
    g.sg.fillRect(0, 0, a.client.w, a.client.h - 6)
    val icon=Images('header_border)
    // tile the border image across the whole width
    val tmpW=a.client.w
    var tmpX=0
    // Each pass draws one tile at tmpX and steps by the image width, so for a width of 100 and a
    // 30 px image the tiles start at 0, 30, 60 and 90, and the last one runs past the edge.
    while(tmpW>tmpX){
      g.draw(icon,tmpX,0,icon.img.getIconWidth,a.client.h,LEFT,BOTTOM)
      tmpX+= icon.img.getIconWidth
    }
  }

  val buttonRender:BGRender=(a,g)=>{
    val bgColor = a.getBgColor
    // Either colour may be null, and then that layer is skipped.
    if(bgColor!=null){
      g.color = bgColor
      g.fillRoundRect(0,0, a.client.w, a.client.h)
    }
    val borderColor = a.getBorderColor
    if(borderColor!=null){
      g.color = borderColor
      g.drawRoundRect(0,0, a.client.w, a.client.h)
    }
  }
  private val distDeskTop = Array(0.0f, 0.3f, 0.55f, 0.8f, 1.0f);
  private val colorsDeskTop = Array(new Color(0xDAC476), new Color(0xF7F3C1), new Color(0xF7F3C1), new Color(0xDAC476),new Color(0xAC833A));

  /**
   * This returns a paint setter, not a painter: the gradient spans height h from y=0, and the
   * caller fills whatever shape it wants afterwards.
   */
  def goldSetup(h:Int):Graph=>Unit={
    val distDeskTop = Array(0.0f, 0.3f, 0.55f, 0.8f, 1.0f)
    val colorsDeskTop = Array(new Color(0xDAC476), new Color(0xF7F3C1), new Color(0xF7F3C1), new Color(0xDAC476), new Color(0xAC833A))
    g=>{
      g.g2.setPaint(new LinearGradientPaint(0,0,0,h,distDeskTop,colorsDeskTop,MultipleGradientPaint.CycleMethod.REFLECT))
    }
  }
  def spaceBlackSetup(x:Int,y:Int,r:Int):Graph=>Unit={
    val distDeskTop=Array(0.0f, 1.0f)
    val colorsDeskTop=Array(new Color(0x303030), new Color(0x0D0D0D))
    // NO_CYCLE keeps the outer colour past radius r, unlike the reflected linear gradients.
    g=>g.g2.setPaint(new RadialGradientPaint(x,y,r,distDeskTop,colorsDeskTop,MultipleGradientPaint.CycleMethod.NO_CYCLE))
  }

  private val distNormal = Array(0.0f, 0.6f,1.0f);
  private val colorsNormal = Array(new Color(0xFFFCCC), new Color(0xAD9140), new Color(0xA68835));
  /**
   * forLockBtn only changes the disabled case, which then shows the hover gradient. With stops 0,
   * 0.6 and 1.0 and a height of 30, the colours sit at y=0, 18 and 30.
   */
  def gradationButtonRender(forLockBtn:Boolean=false):BGRender=(a,g)=>{
    if(!a.isEnabled){
      if(forLockBtn){
        g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distHover,colorsHover,MultipleGradientPaint.CycleMethod.REFLECT))
      }else {
        g.g2.setPaint(new LinearGradientPaint(0, 0, 0, a.client.h, distDisable, colorsDisable, MultipleGradientPaint.CycleMethod.REFLECT))
      }
    }else if(a.isPress){
      g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distClick,colorsClick,MultipleGradientPaint.CycleMethod.REFLECT))
    }else if(a.isRollover){
      g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distHover,colorsHover,MultipleGradientPaint.CycleMethod.REFLECT))
    }else{
      g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distNormal,colorsNormal,MultipleGradientPaint.CycleMethod.REFLECT))
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    val borderColor = a.getBorderColor
    if(borderColor!=null){
      g.color=borderColor
      g.drawRoundRect(0,0, a.client.w, a.client.h)
    }
  }
  private val distHover =Array(0.0f, 0.6f,1.0f)
  private val colorsHover =Array(new Color(0xFFFDAF), new Color(0xC7A71E), new Color(0xC29F18))
  private val distClick= Array(0.0f, 0.6f,1.0f)
  private val colorsClick=Array(new Color(0xC2B477), new Color(0x7F621F), new Color(0x7E611F))
  private val distDisable=  Array(0.0f, 0.6f,1.0f)
  private val colorsDisable=Array(new Color(0xB5A770), new Color(0x70551C), new Color(0x70551C))

  val radioSButtonRender:FrameRender=(a,g)=>{
    a match{
      // A checked RadioSButton takes the normal gradient even when rolled over, and anything else
      // that is not rolled over falls to the disabled palette.
      case a:RadioSButton if a.isCheck =>
        g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distNormal,colorsNormal, MultipleGradientPaint.CycleMethod.REFLECT))
      case a if a.isRollover=>
        g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distHover,colorsHover, MultipleGradientPaint.CycleMethod.REFLECT))
      case _ =>
        g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distDisable,colorsDisable, MultipleGradientPaint.CycleMethod.REFLECT))
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
  }
  val filterButtonRender:BGRender=(a,g)=>{
    if(!a.isEnabled){
      g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distDisable,colorsDisable,MultipleGradientPaint.CycleMethod.REFLECT))
    }else if(a.isPress){
      g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distClick,colorsClick,MultipleGradientPaint.CycleMethod.REFLECT))
    }else if(a.isRollover){
      g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distHover,colorsHover,MultipleGradientPaint.CycleMethod.REFLECT))
    }else{
      g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distNormal,colorsNormal,MultipleGradientPaint.CycleMethod.REFLECT))
    }
    // The shape starts 8 pixels left of the component, so its left rounded corners fall outside
    // the component's area.
    g.fillRoundRect(-8, 0, a.client.w+8, a.client.h)
  }

  val straddleRender: BGRender = (a, g) => {
    a match{
      // Checked-and-pressed must come before plain checked, or the checked guard would match
      // first. Unchecked components use flat colours: strong on enabled rollover, the style's
      // 'off' colour otherwise.
      case a: StraddleSelector if a.isCheck && a.isPress =>
        g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distClick,colorsClick,MultipleGradientPaint.CycleMethod.REFLECT))
      case a: StraddleSelector if a.isCheck =>
        g.g2.setPaint(new LinearGradientPaint(0,0,0,a.client.h,distNormal,colorsNormal,MultipleGradientPaint.CycleMethod.REFLECT))
      case _ if a.isRollover && a.isEnabled =>
        g.color = a.strong
      case _ =>
        g.color = a.style.asColor('off)
    }
    g.fillRoundRect(0, 0, a.client.w, a.client.h)
    g.color=a.getBorderColor
    g.drawRoundRect(0,0, a.client.w, a.client.h)
  }
}
