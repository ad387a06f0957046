/*
 * Shows the two-line prompt asking whether to restore the previous state, placed at the padded
 * top-left corner with a fixed 300x60 size.
 */
package app

import ui._

class SettingRestoreConfirmCompo extends Compo {
  val lblComment = Label.multi(Seq(
    "前回終了時に設定が保存されませんでした。",
    "前回の状態を復元しますか？"
  ), 0, 'black_label)
  append(lblComment)

  onMeasure = () => {
    (300, 60)
  }

  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right

    children.foreach{_.doMeasure()}

    lblComment.doLayout()
    lblComment.offset(x, y)
  }
}
