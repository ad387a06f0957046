/*
 * Holds a fixed notice in one text area on a panel measured at 440 by 80, and its companion shows
 * that panel in a SimpleDialogBox with one OK button. Layout wraps the text to the width inside
 * the padding before measuring children, then places the text at the padding origin.
 */
package app

import ui._

class SecurePwWarnDlg extends Compo {
  val txtComment = new TextArea('txtComment)
  txtComment.setText(
    "ただ今登録した暗証番号は、出金時に必要になりますので大切に保管して下さい。\r\n" +
    "暗証番号を忘れた場合は、ご本人確認の手続きが必要になり、出金にお時間が掛かることがあります。")

  append(txtComment)

  //------------------------------------------------------
  // Measure handler
  //------------------------------------------------------
  onMeasure = () => {
    (440,80)
  }

  //------------------------------------------------------
  // Layout handler
  //------------------------------------------------------
  onLayout = () => {
    val (x,y,w) = (padding.left,padding.top,client.w - (padding.left_right))
    txtComment.parseToLines(w)
    children.foreach( _.doMeasure() )
    txtComment.doLayout()
    txtComment.offset(x,y)
  }
}

object SecurePwWarnDlg{
  def show(tool:UITool): Unit = {
    val dlg = new SecurePwWarnDlg()
    val box = new SimpleDialogBox(true)
    box.title   = "暗証番号登録"
    box.contents = dlg

    // ボタンの定義
    box.btnBase.addItemC1('ok,"OK")
    box.defaultButton = 'ok

    // ボタンのイベントを処理
    box.btnBase.onClick{ e =>
      Option(e.target.id) match {
        // Only the OK id closes the box, passing the clicked target; the close button below closes
        // it with null instead.
        case Some(Symbol("ok")) => box.close(e.target)
        case _ =>
      }
    }
    box.closeBtn.onClick{ e =>
      box.close(null)
    }

    tool.showBox(box,(dlg,box)=>{
    })
  }
}
