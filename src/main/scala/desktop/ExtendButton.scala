/*
 * Text button that measures its label from a text supplier, caches a rollover color on style
 * changes, and paints the label centered.
 */
package desktop

import java.awt.Color

import _root_.ui.UI._
import _root_.ui._

// 文本按钮
class ExtendButton(_id: Symbol, var text: () => String, val _styleId: Symbol) extends Compo with FullStyle {
	id = _id
	styleId = _styleId

	padding.set(8, 0, 8, 0)

	var stringWidth = 0

	// Calls text() again on each measure, so the width follows the current label, while the height
	// stays fixed at 22.
	onMeasure = () => {
		stringWidth = (tool.stringWidth(fm, text()) * 1.0).toInt
		(stringWidth + padding.left_right, 22)
	}

	private var rolloverColor:Color = _

	override def onChangeStyle(): Unit = {
		super.onChangeStyle()
		rolloverColor = style.asColor('rollover, null)
	}

	override def paint(g:Graph): Unit = {
		val x = padding.left
		val y = padding.top
		val w = client.w - padding.left_right
		val h = client.h - padding.top_bottom

		g.font = font

		// The rollover color applies only when enabled, so a disabled button keeps its normal
		// color.
		if (isRollover && isEnabled) {
			g.color = rolloverColor
			g.draw(text(), x, y, w, h, Style.CENTER, Style.CENTER)
		} else {
			g.color = color
			g.draw(text(), x, y, w, h, Style.CENTER, Style.CENTER)
		}
	}
}
