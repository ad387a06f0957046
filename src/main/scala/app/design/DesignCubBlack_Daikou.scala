/*
 * Painting functions for a dark design: each val takes a component's style and a Graph and draws
 * round rects or images, while goldSetup and spaceBlackSetup return closures that set a gradient
 * paint on the Graph's Graphics2D.
 */
package app.design

import java.awt.{Color, LinearGradientPaint, RadialGradientPaint, MultipleGradientPaint}
import ui._
import ui.UI._
import ui.Style._
import app._
import assist._

import DesignCub_Daikou._

object DesignCubBlack_Daikou {

	/** デスクトップ描画 */
	val desktopRender:BGRender = (a:FullStyle, g:Graph) => {
		// The style's own paint runs first so the icon lands on top; with an 800px client and a
		// 200px icon, x is (800-200)/2 = 300.
		a.paint(g)
		g.draw(a.getIconImage, 
			(a.client.w - a.icon.getIconWidth)/2, 
			(a.client.h - a.icon.getIconHeight)/2, 
			a.icon.getIconWidth, a.icon.getIconHeight, CENTER, CENTER)
	}
	/** ヘッダー描画 */
	val headerRender:FrameRender = (a:StyleCompo, g:Graph) => {
		val icon = Images('header_bg)
		// The range is inclusive, so one extra tile covers the remainder: width 250 with 100px
		// tiles draws at 0, 100 and 200.
		for (i <- 0 to (a.client.w / icon.getIconWidth)) {
			g.draw(icon, icon.getIconWidth * i, 0, icon.getIconWidth, icon.getIconHeight, LEFT, TOP)
		}
	}
	/** ボタン描画(背景+ボーダー) */
	val buttonRender:BGRender = (a:FullStyle, g:Graph) => {
		if (a.getBgColor != null) {
			g.color = a.getBgColor
			g.fillRoundRect(0, 0, a.client.w, a.client.h)
		}
		if (a.getBorderColor != null) { 
			g.color = a.getBorderColor
			g.drawRoundRect(0, 0, a.client.w, a.client.h)
		}
	}
	/** ラジオボタン描画 */
	val radioSButtonRender:FrameRender = (a:StyleCompo, g:Graph) => {
		if (a.isInstanceOf[RadioSButton]) {
			val r = a.asInstanceOf[RadioSButton]
			g.color = r.getStyle.bgColor(r)
			g.fillRoundRect(0, 0, a.client.w, a.client.h)
		}
	}
	/** フィルター描画(背景+ボーダー) */
	val filterButtonRender:BGRender = (a:FullStyle, g:Graph) => {
		if (a.getBgColor != null) {
			g.color = a.getBgColor
			// Starting at -8 with width +8 pushes the left end outside the client while the right
			// edge still ends at client.w.
			g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
		}
		if (a.getBorderColor != null) { 
			g.color = a.getBorderColor
			g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
		}
	}

	/** ストラドル選択の描画(状態に応じた背景+ボーダー) */
	val straddleRender:BGRender = (a:FullStyle, g:Graph) => {
		// The first matching case wins: a pressed, unchecked selector uses 'press_off only if the
		// style defines it, and otherwise falls to 'rollover_off when enabled; a FullStyle that is
		// not a selector only ever gets 'rollover_off or 'off.
		val color = a match {
			case s:StraddleSelector if (s.isRollover && s.isPress && s.isCheck) => a.style.asColor('press_on)
			case s:StraddleSelector if (s.isRollover && s.isPress && a.style.contains('press_off)) => a.style.asColor('press_off)
			case s:StraddleSelector if (s.isRollover && s.isEnabled && s.isCheck) => a.style.asColor('rollover_on)
			case a:FullStyle if (a.isRollover && a.isEnabled) => a.style.asColor('rollover_off, a.strong)
			case s:StraddleSelector if (s.isCheck) => a.style.asColor('on)
			case _ => a.style.asColor('off)
		}
		g.color = color
		g.fillRoundRect(0, 0, a.client.w, a.client.h)
		g.color = a.getBorderColor
		g.drawRoundRect(0, 0, a.client.w, a.client.h)
	}

	/** 金属のような描画をする
	 * @param h 1枚板としたときの高さ (px)
	 */
	def goldSetup(h:Int) = {
		val distDeskTop = Array[Float](0f, 0.3f, 0.55f, 0.8f, 1.0f)
		val colorsDeskTop = Array[Color](new Color(0xDAC476), new Color(0xF7F3C1), new Color(0xF7F3C1), new Color(0xDAC476), new Color(0xAC833A))
		(g:Graph) => {
			// A new paint is built on each call from the arrays captured above; REFLECT mirrors
			// the gradient beyond h instead of clamping it.
			g.g2.setPaint(new LinearGradientPaint(0, 0, 0, h, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.REFLECT))
		}
	}
	/** (x, y) を中心とした半径 r の放射グラデーションで描画する */
	def spaceBlackSetup(x:Int, y:Int, r:Int) = {
		val distDeskTop = Array[Float](0f, 1f)
		val colorsDeskTop = Array[Color](new Color(0x303030), new Color(0x0D0D0D))
		(g:Graph) => {
			// NO_CYCLE keeps the end colour past radius r.
			g.g2.setPaint(new RadialGradientPaint(x, y, r, distDeskTop, colorsDeskTop, MultipleGradientPaint.CycleMethod.NO_CYCLE))
		}
	}

}
