package app

import ui._

class LoginMfaVerifyErrScreen(msg: String) extends Compo with FocusRoot with Unclickable {

	padding(18, 18, 18, 18)

	val dlg = new LoginMfaVerifyErrDlg(msg)
	append(dlg)

	val btnBase = new DialogButtonBar
	btnBase.addItemC2('way1, "OK")
	append(btnBase)

	onLayout = () => {
		val x = padding.left
		val y = padding.top
		val w = client.w - padding.left_right

		// Measure every child first, so the layout calls below run after all sizes are measured.
		children.foreach(_.doMeasure())

		dlg.doLayout()
		dlg.offset(x, y)

		// button bar spans the padded width and sits at the bottom edge
		btnBase.doLayoutWith(w, -1)
		// Reads client.h after doLayoutWith, so this must follow that call.
		btnBase.offset(x, client.h - (padding.bottom + btnBase.client.h))
	}
}
