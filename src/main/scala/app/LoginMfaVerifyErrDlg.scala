/*
 * Shows an error message in a box with a single OK button: show wraps the message in the component
 * below, makes OK and the close button close the box, and passes the box to the tool. The
 * component asks for a fixed 440 by 80 size.
 */
package app

//==============================================================================
//=== MFA認証エラーダイアログ
//==============================================================================

import ui._

object LoginMfaVerifyErrDlg {

  def show(tool:UITool, msg:String):Unit = {
    val dlg = new LoginMfaVerifyErrDlg(msg)
    val box = new SimpleDialogBox(true)
    box.title = "認証エラー"
    box.contents = dlg
    box.btnBase.addItemC1('way1, "OK")
    box.defaultButton = 'way1
    box.btnBase.onClick {e =>
      e.target.id match {
        case 'way1 =>
          box.close(e.target)
        case _ => null
      }
    }
    box.closeBtn.onClick {e => box.close(null)}
    tool.showBox(box, {(_,_) => Unit})
  }
}
class LoginMfaVerifyErrDlg(msg:String) extends Compo {
  //--- メッセージエリア ---
  val textArea = new TextAreaWithScroller('message)
  textArea.setText(msg)
  append(textArea)
  onMeasure = {() =>
    (440,80)
  }
  onLayout = {() =>
    val x = padding.left
    val y = padding.top
    val w = (client.w - padding.left_right)
    // Text is rewrapped to the padded client width before the children are measured.
    textArea.textArea.parseToLines(w)
    children.foreach(_.doMeasure())
    textArea.doLayout()
    textArea.offset(x,y)
  }
}
