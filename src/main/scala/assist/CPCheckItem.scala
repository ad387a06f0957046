/*
 * Draws a toggleable row with a check icon, an optional national flag and the text of a raptor.CP.
 * onChangeStyle loads the icons and fonts that measure and paint read. Measure sizes the row from
 * the icon, flag and text widths. Layout places the flag after the icon, and paint draws the text
 * after both images.
 */
package assist

import java.awt.Color

import app.{FontInfo, Icon, NationalFlag}
import ui._

class CPCheckItem(_id: Symbol, _cp: raptor.CP, _styleID: Symbol) extends Compo with IconLabelToggler {

	id = _id
	styleId = _styleID

	def code = _cp.code
	def text = _cp.text

	private var iconOn: Icon = _
	private var iconOff: Icon = _

	protected val nFlag = new NationalFlag {
		override def isVisible = tool.appSetting.getNationalFlgVisible() == 1
	}
	nFlag.cp = _cp
	nFlag.onClickD { (e, me) => if (isEnabled) onMouseClick(me) }
	append { nFlag }

	onMeasure = () => {
		nFlag.doMeasure()
		// The height is the taller of the flag and the on icon, so onChangeStyle must already have
		// set iconOn.
		val h = nFlag.scroll.h max iconOn.getIconHeight
		val w = iconOnW + nFlagW + tool.stringWidth(fm, _cp.text) + padding.left_right
		(w, h)
	}

	onLayout = () => {
		val x = padding.left
		val y = padding.top
		val h = client.h - padding.top_bottom
		// This centres the flag vertically: with h 20 and a flag height of 12, the flag sits 4
		// below y.
		val nFlagY = y + ((h - nFlag.scroll.h) / 2)
		nFlag.doLayout()
		nFlag.offset(x + iconOnW, nFlagY)
	}

	override def onMouseClick(e: MouseEvent) {
		super.onMouseClick(e)

		// A shift-click still reaches super but leaves the check state unchanged.
		if (e.src.isShiftDown) return

		if (isEnabled) toggle()
	}

	override def onChangeStyle() {
		super.onChangeStyle
		iconOn = style asImage 'icon_on
		iconOff = style asImage 'icon_off

		fontJpText = style asFont 'font_jpText
		fontJpLongText = style asFont 'font_jpLongText
	}

	private var fontJpText: FontInfo = _
	private var fontJpLongText: FontInfo = _

	def iconOnW = iconOn.getIconWidth + hgap
	/**
	 * A hidden flag adds no width, so the text starts right after the icon.
	 */
	def nFlagW = if (nFlag.isVisible) NationalFlag.imagesSize.w + hgap else 0

	override def paint(g: UI.Graph) {
		val y = padding.top
		val x = padding.left
		val w = client.w - padding.left_right
		val h = client.h - padding.top_bottom

		val imagesW = nFlagW + iconOnW
		val tx = padding.left + imagesW
		val tw = client.w - padding.left_right - imagesW

		val icon = if (isCheck) iconOn else iconOff
		g.draw(icon, x, y, w, h, Style.LEFT, Style.CENTER)

		// Disabled items draw their text in gray.
		g.color = if (isEnabled) color else Color.GRAY

		// the font depends on the configured CP text type
		val info = tool.appSetting.getCPTextType() match {
			case 1 | 2 => fontJpText
			case 3 => fontJpLongText
		}

		g.font = info

		g.draw()(text, tx, y, tw, h, Style.LEFT, Style.CENTER)
	}
}
