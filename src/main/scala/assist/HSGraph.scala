/*
 * Draws a hue–saturation color disc and lets the user pick a point on it. The companion object
 * renders the disc into one cached 108×108 image, shared by all instances and rebuilt only when
 * the background color changes. The component paints that image inside its padding and overlays a
 * small ring at the current hue and saturation. On press or drag it turns the pointer position
 * into a new pair, repaints and fires 'onChangedHS with the (H, S) tuple.
 */
package assist

import java.awt.image.BufferedImage
import java.awt._

import ui.{Event, MouseEvent, Position, StyleCompo}
import util.ColorUtil

import Math._

object HSGraph {
	val graphWH: Int = 108
	private var cachedImage: BufferedImage = null
	private var _bgColor: Color = null

	/**
	 * Hue lies in [0, 360): 0 is straight up from the center and it grows clockwise, because
	 * screen y points down. A point directly left gives atan2 = π, plus π/2, so 270.
	 */
	def calcH(mouseX: Int, mouseY: Int, centerXY: Position): Int = {
		var radian = atan2(mouseY - centerXY.y, mouseX - centerXY.x)

		radian = radian + Math.PI / 2
		val degree = toDegrees(radian)
		// Only the upper-left quadrant comes out negative (down to -90), so one shift of 360 is
		// enough.
		val hValue = if (degree < 0) degree + 360 else degree

		hValue.toInt
	}

	def drawHSImage(g: ui.UI.Graph, x: Int, y: Int, background: Color): Unit = {
		// Color equality compares values, so a new but equal background keeps the cached image.
		if (cachedImage == null || _bgColor != background) {
			cachedImage = createHSImage(background)
			_bgColor = background
		}
		g.g2.drawImage(cachedImage, x, y, graphWH, graphWH, null)
	}

	private def createHSImage(bgColor: Color): BufferedImage = {
		val bImg = new BufferedImage(graphWH, graphWH, BufferedImage.TYPE_INT_RGB)
		if (bImg != null) {
			val g2 = bImg.createGraphics()
			g2.setBackground(bgColor)
			g2.clearRect(0, 0, graphWH, graphWH)
			val centerXY = Position(graphWH / 2, graphWH / 2)
			for {
				y <- 1 to graphWH
				x <- 1 to graphWH
			} {
				val r = sqrt(pow((x - centerXY.x).abs, 2) + pow((y - centerXY.y).abs, 2))
				// Pixels farther than 54 from the center keep the background. Saturation rises
				// linearly from 0 at the center to 100 on the rim, and value stays at 100.
				if (r <= graphWH / 2) {
					val valueH = calcH(x, y, centerXY)
					val valueS = (r / (graphWH / 2) * 100).toInt
					val valueV = 100
					val (valueR, valueG, valueB) = ColorUtil.hsv2rgb(valueH, valueS, valueV)
					g2.setPaint(new Color(valueR, valueG, valueB))
					g2.fillRect(x, y, 1, 1)
				}
			}
			val r = graphWH / 2
			val startX = centerXY.x - r
			val startY = centerXY.y - r
			// Redraws the rim antialiased in the background color to soften the stepped pixel
			// edge.
			g2.setPaint(bgColor)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
			g2.drawArc(startX, startY, 2 * r, 2 * r, 0, 360)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF)
			g2.dispose()
		}
		bImg
	}
}

class HSGraph extends StyleCompo {
	import HSGraph._
	styleId = 'popupwindow
	padding(5, 5, 5, 5)

	val rS = 4
	val circleColorHS = new Color(10, 10, 10)

	private var _valueH: Int = 0
	private var _valueS: Int = 0
	def valueH: Int = _valueH
	def valueH_=(newH: Int): Unit = _valueH = newH
	def valueS: Int = _valueS
	def valueS_=(newS: Int): Unit = _valueS = newS

	onPress { e =>
		val mouseEvent = e.detail.asInstanceOf[MouseEvent]
		val mouseX = mouseEvent.posOnLocal(this)._1
		val mouseY = mouseEvent.posOnLocal(this)._2

		val newHS = calcHS(mouseX, mouseY)
		valueH = newHS._1
		valueS = newHS._2
		repaint()
		fireEvent(new Event('onChangedHS, this, newHS))
	}

	private def calcCenterXY: Position = Position(padding.left + graphWH/2, padding.top + graphWH/2)

	// 绘制界面
	override def paint(g: ui.UI.Graph): Unit = {
		val x = padding.left
		val y = padding.top
		val w = client.w - padding.left_right
		val h = client.h - padding.top_bottom

		// 绘制背景HS图
		drawHSImage(g, x, y, background)

		// 绘制指示圈
		g.antiOn()
		val centerXY = calcCenterXY
		val r = (w min h) / 2
		// Maps S onto the radius: S = 50 with r = 54 gives 27 pixels, and H = 90 puts the ring 27
		// pixels right of center.
		val lenS: Double = (valueS * r).toDouble / 100
		val sX = centerXY.x + lenS * sin(toRadians(valueH))
		val sY = centerXY.y - lenS * cos(toRadians(valueH))
		val sStartX = (sX - rS).toInt
		val sStartY = (sY - rS).toInt
		g.color = circleColorHS
		g.sg.drawArc(sStartX, sStartY, 2 * rS, 2 * rS, 0, 360)
		g.antiOff()
	}

	private def calcHS(mouseX: Int, mouseY: Int): (Int, Int) = {
		// 计算H角度, angle 为正北方向为0度，顺时针方向
		val centerXY = calcCenterXY
		var radian = atan2(mouseY - centerXY.y, mouseX - centerXY.x)
		radian = radian + Math.PI / 2
		val degree = toDegrees(radian)
		val hValue = if (degree < 0) degree + 360 else degree

		// 计算S(离中心的距离和整个色盘直径/2)的比例
		val s = sqrt(pow(mouseX - centerXY.x, 2) + pow(mouseY - centerXY.y, 2)).toInt
		val r = graphWH / 2
		// The distance is truncated before scaling, and points past the rim clamp to 100: 81
		// pixels out gives 150, so 100.
		val sValue = ((s * 100.0 / r).toInt) min 100

		(hValue.toInt, sValue)
	}

	/**
	 * Repeats the press handling so the selection follows the pointer.
	 */
	override def onMouseDragged(e: MouseEvent): Unit = {
		val mouseX = e.posOnLocal(this)._1
		val mouseY = e.posOnLocal(this)._2

		val newHS = calcHS(mouseX, mouseY)
		valueH = newHS._1
		valueS = newHS._2
		repaint()
		fireEvent(new Event('onChangedHS, this, newHS))
	}

}
