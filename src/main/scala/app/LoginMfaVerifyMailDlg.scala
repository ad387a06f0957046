/*
 * Runs the mail PIN step after the mail code type is set: a note, the address table bound to the
 * shared MailAddressModel, and a PIN field. Its 決定 handler matches the app verify dialog: a
 * non-empty check, a disabled button during sendVerify with the mail code type, then on success a
 * toast, close and onOk, or on failure an error dialog and the button enabled again.
 */
package app

import orderform._

import ui._
import raptor.Web

object LoginMfaVerifyMailDlg {
  def show(tool:UITool, mailModel:MailAddressModel)(onOk:() => Unit):Unit = {
    val dlg = new LoginMfaVerifyMailDlg(mailModel)
    val box = new SimpleDialogBox(true);{
      box.title = "メールアドレス認証"
      box.contents = dlg
      box.btnBase.addItemC1('way1, "決定")
      box.btnBase.addItemC2('cancel, "キャンセル")
      box.defaultButton = 'way1
    }

    //リスナーの設定
    box.btnBase.onClick {e =>

      // While disabled, 'way1 stays off until the request fails.
      def enableButtons(b:Boolean) = {
        box.btnBase.get('way1).get.isEnabled = b

        box.revalidate()
      }

      e.target.id match {
        case 'cancel => box.close(null)
        case 'way1 =>
          //入力チェック
          if(dlg.inputValid()) {
            //ボタンを無効にする
            enableButtons(false)

            LoginMfaRegDlg.sendVerify(box.tool,
              SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL,
              dlg.authCode.text).then {_ =>
              //有効になった旨のメッセージを表示
              tool.toast(Toast.forMessage("ログイン2段階認証設定を有効にしました。"))

              box.close(e.target)
              onOk()
            }.error {e =>
              val m = e match {
                case e:Web.PostError => box.tool.getErrorMessage(e)
                case _ => e.toString()
              }

              LoginMfaVerifyErrDlg.show(box.tool, m)

              //ボタンを有効にする
              enableButtons(true)
            }
          }
        case _ => //no operation
      }
    }

    tool.showBox(box){(box,ok) =>
    }
  }
}

class LoginMfaVerifyMailDlg(mailModel:MailAddressModel) extends Compo {
  val txtComment = new TextArea('txtComment)
  txtComment.setText(
    "2段階認証のPINコードを登録メールアドレス宛に送信しました。\n" +
    "PINコードを有効期限内に入力して2段階認証設定を完了させてください。")
  append(txtComment)

  val mailTable = new LoginMfaMailTable()
  mailTable.model = mailModel

  append(mailTable)

  val labelAuthCode = Label("PINコード", 'black_label)
  append(labelAuthCode)

  val authCode = TextInput.forMfaAuthCode('authCode)
  append(authCode)

  val mailTableH = 76
  val vgap = 12

  // Width is fixed at 400. Height is text + 12 + the table's fixed 76 + 12 + PIN field, while
  // onLayout wraps text to the client width instead.
  onMeasure = {() =>
    //txtCommentの折り返し幅は固定
    val w = 400
    txtComment.parseToLines(w)
    children.foreach(_.doMeasure())

    var h = 0
    h += txtComment.scroll.h + vgap

    h += mailTableH + vgap

    h += authCode.scroll.h

    (w, h)
  }

  onLayout = {() =>
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val hgap = 6
    val inputWidth = 160

    txtComment.parseToLines(w)
    children.foreach(_.doMeasure())

    txtComment.doLayout()
    txtComment.offset(x,y)
    y += txtComment.client.h + vgap

    // The table spans the full inner width at a fixed 76 px height.
    mailTable.doLayoutWith(w, mailTableH)
    mailTable.offset(x,y)
    y += mailTable.client.h + vgap

    labelAuthCode.doLayout()
    // The label is vertically centred on the PIN field, and the 160 px field follows hgap to its
    // right.
    labelAuthCode.offset(x, y + authCode.scroll.h / 2 - labelAuthCode.scroll.h / 2)

    authCode.doLayoutWith(inputWidth, -1)
    authCode.offset(x + labelAuthCode.client.w + hgap, y)
  }

  /**
   * Only an empty PIN is rejected, with an error toast.
   */
  def inputValid():Boolean = {
    try {
      if(authCode.text.isEmpty) {
        throw new ValidateException("PINコードを入力してください。")
      }

      return true
    } catch {
      case e:ValidateException =>
        tool.toast(Toast.forError(e.getMessage()))
    }

    return false
  }
}
