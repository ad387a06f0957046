/*
 * Lays out the content of the layout-selection dialog: an explanatory text, a vertical radio list
 * with one entry per RDefaultLayoutType, and an OK button bar. Each radio value is a type code as
 * a string, preset to DESKTOP. The dialog reads radio and listens on btnBase.
 */
package app

import assist.{RadioVerRowValue, RowValue}
import raptor.RDefaultLayoutType
import ui.{DialogButtonBar, FocusRoot, TextArea}

class DefaultLayoutSettingScreen extends FocusRoot {

  padding(20, 10, 10, 20)

  private val txtComment = new TextArea('txtComment)
  txtComment.setText(
    "お使いの環境に合わせて使用する取引画面のレイアウトを選択して下さい。\r\n" +
      "この項目はデザイン設定からいつでも変更可能です。"
  )
  append(txtComment)

  private val radioItems = {
    // The code string becomes the radio value, and the label joins text and desc.
    RDefaultLayoutType.values.map( a => (a.code.toString, s"${a.text}    ${a.desc}" ))
  }
  val radio:RadioVerRowValue = RowValue.radioVer(radioItems)
  append(radio)

  val btnBase = new DialogButtonBar
  btnBase.addItemC1('ok, "OK")
  append(btnBase)


  // 既定値のセット
  radio.setValue(Some(RDefaultLayoutType.DESKTOP.code.toString))

  onMeasure = () => {
    (420, 110)
  }
  onLayout = () => {
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right

    // Text is wrapped to the inner width first, so its measured height is correct before the
    // vertical stacking below.
    txtComment.parseToLines(w)
    children.foreach { _.doMeasure() }

    txtComment.doLayout()
    txtComment.offset(x, y)
    y += txtComment.client.h
    y += 10

    radio.doLayout()
    radio.offset(x + 10, y)

    btnBase.doLayoutWith(w, -1)
    // The button bar is pinned to the bottom padding edge, whatever height the text and radio
    // take.
    btnBase.offset(x, client.h - (padding.bottom + btnBase.client.h))
  }

}
