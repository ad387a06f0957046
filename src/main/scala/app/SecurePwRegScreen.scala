/*
 * Places the registration form at the top-left inside the padding, with a button bar holding
 * "later" and "register" pinned to the bottom edge; whoever owns the screen handles the bar's
 * clicks.
 */
package app

import ui._

////////////
// Screen //
////////////
class SecurePwRegScreen extends FocusRoot with Unclickable {
  padding(20,10,10,20)

  val dlg = new SecurePwRegDlg
  append(dlg)

  val btnBase = new DialogButtonBar
  btnBase.addItemC2('later,"後で登録")
  btnBase.addItemC1('way1,"登録")
  append(btnBase)

  onLayout = { () =>
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    children.foreach(_.doMeasure)

    dlg.doLayout
    dlg.offset(x,y)

    btnBase.doLayoutWith(w, -1)
    btnBase.offset(x,client.h - (padding.bottom + btnBase.client.h))

  }

}
