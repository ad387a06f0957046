/*
 * Painting functions that match DesignCubBlack_Daikou's renderers line for line, without the
 * gradient setups; each val takes a component's style and a Graph and draws only round rects,
 * solid colours and images.
 */
package app.design

import ui._
import ui.UI._
import ui.Style._
import app._
import assist._
import DesignCub_Daikou._

object DesignCubWhite_Daikou {

	/** デスクトップ描画 */
	val desktopRender:BGRender = (a:FullStyle, g:Graph) => {
		a.paint(g)
		g.draw(a.getIconImage, 
			(a.client.w - a.icon.getIconWidth)/2, 
			(a.client.h - a.icon.getIconHeight)/2, 
			a.icon.getIconWidth, a.icon.getIconHeight, CENTER, CENTER)
	}
	/** ヘッダー描画 */
	val headerRender:FrameRender = (a:StyleCompo, g:Graph) => {
		val icon = Images('header_bg)
		// Tiles are laid left to right from x = 0 at the image's own size.
		for (i <- 0 to (a.client.w / icon.getIconWidth)) {
			g.draw(icon, icon.getIconWidth * i, 0, icon.getIconWidth, icon.getIconHeight, LEFT, TOP)
		}
	}
	/** ボタン描画(背景+ボーダー) */
	val buttonRender:BGRender = (a:FullStyle, g:Graph) => {
		// A null background or border colour skips that part, so either can be left unset in the
		// style.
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
		// Components other than RadioSButton are left unpainted; the fill colour comes from the
		// button's style via bgColor(r).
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
			g.fillRoundRect(-8, 0, a.client.w + 8, a.client.h)
		}
		if (a.getBorderColor != null) { 
			g.color = a.getBorderColor
			g.drawRoundRect(-8, 0, a.client.w + 8, a.client.h)
		}
	}

	/** ストラドル選択の描画(状態に応じた背景+ボーダー) */
	val straddleRender:BGRender = (a:FullStyle, g:Graph) => {
		val color = a match {
			case s:StraddleSelector if (s.isRollover && s.isPress && s.isCheck) => a.style.asColor('press_on)
			case s:StraddleSelector if (s.isRollover && s.isPress && a.style.contains('press_off)) => a.style.asColor('press_off)
			case s:StraddleSelector if (s.isRollover && s.isEnabled && s.isCheck) => a.style.asColor('rollover_on)
			// This case matches any FullStyle, so it must stay after the selector cases it would
			// otherwise shadow; it also rebinds a to the same value.
			case a:FullStyle if (a.isRollover && a.isEnabled) => a.style.asColor('rollover_off, a.strong)
			case s:StraddleSelector if (s.isCheck) => a.style.asColor('on)
			case _ => a.style.asColor('off)
		}
		g.color = color
		g.fillRoundRect(0, 0, a.client.w, a.client.h)
		g.color = a.getBorderColor
		g.drawRoundRect(0, 0, a.client.w, a.client.h)
	}

}
