package app

import ui._

class LoginMfaInputScreen(authCodeType:Int) extends Compo with FocusRoot with Unclickable {
  padding(18,18,18,18)

  val btnBase = new DialogButtonBar()
  btnBase.addItemC1('way1, "決定")
  btnBase.addItemC2('cancel, "キャンセル")
  append(btnBase)

  /**
   * The dialog receives the bar's 'way1 button, so the bar must be built first.
   */
  val dlg = new LoginMfaInputDlg(authCodeType, btnBase.get('way1))
  append(dlg)

  onLayout = ()=> {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right

    // Every child is measured before any layout or offset.
    children.foreach(_.doMeasure())

    dlg.doLayout()
    dlg.offset(x,y)

    btnBase.doLayoutWith(w,-1)
    // Pins the bar to the bottom edge: client.h 400, bottom padding 18 and bar height 40 give y
    // 342.
    btnBase.offset(x, client.h - (padding.bottom + btnBase.client.h) )

  }
}
