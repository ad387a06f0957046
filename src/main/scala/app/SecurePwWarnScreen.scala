/*
 * Stacks a SecurePwWarnDlg at the top-left padding corner and an OK button bar pinned to the
 * bottom edge, laid out to the padded width.
 */
package app

import ui._

class SecurePwWarnScreen extends FocusRoot {
  padding(20,10,10,20)
  val dlg = new SecurePwWarnDlg
  append(dlg)

  val btnBase = new DialogButtonBar()
  btnBase.addItemC1('ok, "OK")
  append(btnBase)

  onLayout = () => {
    val (x, y, w) = (padding.left, padding.top, client.w - (padding.left_right))
    children.foreach(_.doMeasure())
    dlg.doLayout()
    dlg.offset(x, y)
    btnBase.doLayoutWith(w, -1)
    btnBase.offset(x, client.h - (padding.bottom + btnBase.client.h))
  }
}
