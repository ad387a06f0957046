/*
 * Stacks the restore prompt above a restore / don't-restore button bar inside 18px padding on
 * every side.
 */
package app

import ui._

class SettingRestoreConfirmScreen extends FocusRoot with Unclickable {
  padding(18, 18, 18, 18)

  val dlg = new SettingRestoreConfirmCompo()
  append(dlg)

  val btnBase = new DialogButtonBar()
  btnBase.addItemC1('way1, "復元する")
  btnBase.addItemC2('cancel, "復元しない")
  append(btnBase)

  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right

    children.foreach{_.doMeasure()}

    dlg.doLayout()
    dlg.offset(x, y)

    btnBase.doLayoutWith(w, -1)
    // The bar spans the full inner width and sits on the bottom padding edge, whatever the
    // prompt's height.
    btnBase.offset(x, client.h - (padding.bottom + btnBase.client.h))
  }
}
