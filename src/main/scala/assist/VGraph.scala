/*
 * Renders a hue/saturation-fixed brightness gradient into an image shared by every VGraph, and
 * lets the user pick a brightness from 0 to 100 by pressing or dragging. Each pick fires an
 * 'onChangedV event carrying the new value. paint builds the image from the linked HSGraph only
 * while none exists yet.
 */
package assist

import java.awt.image.BufferedImage
import java.awt.Color

import ui.UI._
import ui._

object VGraph {

  val graphW = 20
  val graphH = 108

  /**
   * Shared by all instances; stays null until drawVImage runs.
   */
  var bi : BufferedImage = null

  /**
   * Maps a row to 0..100 with clamping, e.g. y=54 gives 50, so that row's brightness is 0.5; rows
   * near the top are brightest.
   */
  def calcV( y : Int) : Double = {
    ( y * 100 /graphH.toDouble min 100.0) max 0.0
  }

  def drawVImage( valueH : Int, valueS : Int): Unit ={
    bi = new BufferedImage(graphW, graphH, BufferedImage.TYPE_INT_RGB)
    bi match {
      case null =>
      case _ =>
        val g2 = bi.createGraphics()
        for ( y <- 0 to graphH){
          val valueV = calcV(y)
          g2.setPaint(Color.getHSBColor( valueH/360f,valueS/100f, (1 - valueV/100).toFloat))
          g2.fillRect(0, y, graphW, 1 )
        }
        g2.dispose()
    }
  }

}

class VGraph( hsGraph : HSGraph ) extends FullStyle {
  styleId = 'popupwindow
  padding(5,5,5,5)

  private var _valueV = 0   //0~100
  def valueV = _valueV
  def valueV_= ( newV : Int): Unit ={ _valueV = newV }

  import VGraph._
  onPress{ e=>
    valueV = this.calcV(e.detail.asInstanceOf[MouseEvent].posOnLocal(this)._2)
    repaint()
    fireEvent(new Event('onChangedV, this, valueV))
  }

  override def onMouseDragged(e: ui.MouseEvent): Unit = {
    valueV = this.calcV( e.posOnLocal(this)._2 )
    repaint()
    fireEvent( new Event('onChangedV, this, valueV ))
  }

  /**
   * Measured from the top padding, e.g. top=5 and mouseY=59 give 100*54/108 = 50.
   */
  def calcV( mouseY : Int ) : Int = {
    val y = padding.top
    ((( 100 * (y + graphH - mouseY)).toDouble / graphH).toInt min 100) max 0
  }

  override def paint(g: Graph): Unit = {
    val x = padding.left
    val y = padding.top

    // The image is built only once; later paints reuse it even if hsGraph's hue or saturation
    // changes.
    bi match {
      case null =>
        drawVImage( hsGraph.valueH, hsGraph.valueS)
      case _ =>
    }
    bi match {
      case null =>
      case _ =>
        g.g2.drawImage(bi, x, y, graphW, graphH, null)
    }

    g.color = Color.WHITE
    // For valueV=50, vValueY=54, so the black line sits at y+53 inside a 3-pixel white band.
    val vValueY = (graphH/100.0 * valueV).toInt
    g.sg.fillRect( x, y + (graphH - 1 - vValueY) -1, graphW, 3)
    g.color = Color.BLACK
    g.drawLineH( x+1, y + (graphH - 1 - vValueY), graphW - 2)
  }

}
