/*
 * Builds a form for registering a 4-character PIN: notes, two masked inputs, a radio choice about
 * saving it, and further notes. onMeasure and onLayout stack these children from top to bottom
 * with the same gaps and row heights, so the two must change together. inputValid checks the
 * inputs and shows the first failure as an error toast. sendRegist posts the PIN with the session
 * id and returns a future that completes on the UI thread. The companion's show puts the form in a
 * dialog box whose register button validates, sends, stores the save choice and then closes.
 */
package app

import assist.RowValue
import orderform.ValidateException
import ui._
import util.Completer

class SecurePwRegDlg extends Compo {

  val txtComment1 = new TextArea('txtComment1)
  txtComment1.setText(
    "お客様の安全性を考慮し、出金及び登録情報変更操作時に4桁の暗証番号の登録が必要になります。"
  )
  append(txtComment1)

  val txtComment2 = new TextArea('txtComment2)
  txtComment2.setText(
    "▼「a-z、A-Z、0-9」を2種類以上組み合わせて、暗証番号を4文字で登録してください。"
  )
  append(txtComment2)

  val lblPw = Label("暗証番号", 'black_label)
  append(lblPw)

  val inputPw = TextInput.forPW('inputPw)
  // The cap only stops longer typing; shorter input still gets through, which is why inputValid
  // checks for exactly 4.
  inputPw.maxLength = 4
  append(inputPw)

  val lblPwConfirm = Label("暗証番号（確認用）", 'black_label)
  append(lblPwConfirm)

  val inputPwConfirm = TextInput.forPW('inputPwConfirm)
  inputPwConfirm.maxLength = 4
  append(inputPwConfirm)

  val lblComment3 = Label("▼暗証番号の登録設定について選択してください。", 'black_label)
  append(lblComment3)

  val radio = RowValue.radioVer(SecureSettingManager.radioItems)
  append(radio)

  val lblComment4 = Label("※暗証番号は取引画面内[設定]→[暗証番号変更]より変更が可能です。", 'black_label)
  append(lblComment4)

  val txtComment5 = new TextArea('txtComment5)
  txtComment5.setText(
    "※この暗証番号は、ログイン時に利用するパスワードではありません。\n　この登録作業でログインパスワードは変更されませんのでご注意ください。"
  )
  append(txtComment5)

  // Selects the save option from the start; the success handlers call getValue.get on this radio.
  radio.setValue(Some(SecureSettingManager.PW_RADIO_SAVE.toString))
  inputPw.focus()

  /**
   * Used by both onMeasure and onLayout, so the measured height matches the laid-out height.
   */
  val vgap = 10
  val cHeight = 30

  // Wraps the text areas to a fixed 500 width before measuring, so their scroll heights count the
  // wrapped lines. The height adds the fixed parts to the text and radio heights: the gaps are
  // 20+10+10+10+10+20+10 = 90 and the three fixed rows are 3×30 = 90, so 180 in all.
  onMeasure = { () =>
    val w = 500
    txtComment1.parseToLines(w)
    txtComment2.parseToLines(w)
    txtComment5.parseToLines(w)
    children.foreach(_.doMeasure)
    val h = txtComment1.scroll.h + vgap * 2 +
      txtComment2.scroll.h + vgap +
      cHeight + vgap +
      cHeight + vgap +
      cHeight + vgap +
      radio.scroll.h + vgap * 2 +
      lblComment4.scroll.h + vgap +
      txtComment5.scroll.h
    (w + padding.top_bottom,h + padding.top_bottom)
  }

  // Wraps again to the real client width, which may differ from the 500 used in onMeasure, and
  // then measures the children again.
  onLayout = { () =>
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right

    // Labels are indented 15 and the input rows and radio 30; each input starts after a 120 label
    // column, at x+150.
    val labelLeftSpace = 15
    val itemLeftSpace = 30
    val labelWidth = 120
    val inputWidth = 156

    txtComment1.parseToLines(w)
    txtComment2.parseToLines(w)
    txtComment5.parseToLines(w)
    children.foreach(_.doMeasure)

    txtComment1.doLayout()
    txtComment1.offset(x,y)
    y += txtComment1.client.h + vgap * 2

    txtComment2.doLayout()
    txtComment2.offset(x + labelLeftSpace, y)
    y += txtComment2.client.h + vgap

    // The label's height is fixed at cHeight, so the step in y matches the cHeight term in
    // onMeasure.
    lblPw.doLayoutWith(-1, cHeight)
    lblPw.offset(x + itemLeftSpace, y)
    inputPw.doLayoutWith(inputWidth, cHeight)
    inputPw.offset(x + itemLeftSpace + labelWidth, y)
    y += lblPw.client.h + vgap

    lblPwConfirm.doLayoutWith(-1, cHeight)
    lblPwConfirm.offset(x + itemLeftSpace, y)
    inputPwConfirm.doLayoutWith(inputWidth,cHeight)
    inputPwConfirm.offset(x + itemLeftSpace + labelWidth, y)
    y += lblPwConfirm.client.h + vgap

    lblComment3.doLayoutWith(-1, cHeight)
    lblComment3.offset(x + labelLeftSpace, y)
    y += lblComment3.client.h + vgap

    radio.doLayout()
    radio.offset(x + itemLeftSpace,y)
    y += radio.client.h + vgap * 2

    lblComment4.doLayout()
    lblComment4.offset(x + labelLeftSpace, y)
    y += lblComment4.client.h + vgap

    txtComment5.doLayout()
    txtComment5.offset(x + labelLeftSpace, y)
    y += txtComment5.client.h

  }

  /**
   * Checks run in order: PIN empty, confirmation empty, mismatch, then length. The first failure
   * throws, and the catch shows its message and returns false. For example, "ab" typed in both
   * fields passes the first three checks and fails on length.
   */
  def inputValid():Boolean = {
    try {
      if (inputPw.text.isEmpty) throw new ValidateException(s"${lblPw.text}を入力してください。")
      if (inputPwConfirm.text.isEmpty) throw new ValidateException(s"${lblPwConfirm.text}を入力してください。")
      if (inputPw.text != inputPwConfirm.text) throw new ValidateException(s"${lblPw.text}と${lblPwConfirm.text}が一致していません。")
      if (inputPw.text.length != 4) throw new ValidateException(s"${lblPw.text}は4文字で入力してください。")
      true
    } catch {
      case ex:ValidateException =>
        tool.toast(ui.Toast.forError(ex.getMessage))
        false
    }
  }

  /**
   * The Completer links the request callbacks to a future. Success and error are both completed
   * through runOnUI, so callers' then/error blocks run on the UI thread. The response body is
   * ignored and success completes with null.
   */
  def sendRegist() = {
    val comp = new Completer[AnyRef]
    tool.raptor.pull(
      new raptor.Web.Request(
        "/condor-server-ws/services/passwordChangeService/registSecurePassword",
        Map(
          "passwordChangeDto" -> Map(
            "securePasswordNew1" -> inputPw.text
          ),
          "sessionId" -> tool.raptor.userInfoDto("sessionId")
        ),
        js => ()
      )
    ).`then`{ _ =>
      ui.UI.runOnUI(comp.complete(null))
    }.error{ e =>
      ui.UI.runOnUI(comp.completeError(e))
    }
    comp.future
  }

}

object SecurePwRegDlg {

  def show(tool:UITool)(onOk:()=>Unit):Unit = {
    val dlg = new SecurePwRegDlg
    val box = new SimpleDialogBox(true)
    box.title = "暗証番号登録"
    box.contents = dlg
    box.btnBase.addItemC1('way1,"登録")
    box.btnBase.addItemC2('cancel,"キャンセル")
    box.defaultButton = 'way1

    // A click with no id is ignored; cancel closes the box with null.
    box.btnBase.onClick{ e =>
      e.target.id match {
        case null =>
        case 'cancel =>
          box.close(null)

        case 'way1 =>
          if (dlg.inputValid) {
            // The progress toast is kept in t so that both the success path and the error path can
            // close it.
            val t = dlg.tool.toast(ui.Toast.forProgress("暗証番号登録中"))
            dlg.sendRegist.`then`{ _ =>
              // The save option stores the typed PIN with PW_SAVE_SAVE; any other choice stores an
              // empty password with PW_SAVE_EVERYTIME.
              val (saveType, pw) = if (
                SecureSettingManager.PW_RADIO_SAVE == dlg.radio.getValue.get.toString
              ) (SecureSettingManager.PW_SAVE_SAVE, dlg.inputPw.text)
              else (SecureSettingManager.PW_SAVE_EVERYTIME, "")

              dlg.tool.secureSetting.setSaveType(saveType)
              dlg.tool.secureSetting.setPassword(pw)
              // Written after both setters, so the saved JSON holds the new save type and
              // password.
              dlg.tool.secureData.saveFile(dlg.tool.secureSetting.jsonForSave)

              // Marks the PIN as registered in the in-memory passwordInfoDto.
              tool.raptor.passwordInfoDto += ("withdrawalPasswordRegistStatus" -> SecureSettingManager.PW_STATUS_REG.toString)

              t.close
              // Closes with the clicked target and only then calls onOk.
              box.close(e.target)
              onOk()
            }.error { err =>
              t.close
              dlg.tool.toast(
                ui.Toast.forError(
                  err match {
                    // PostError messages come from getErrorMessage, and other errors use toString;
                    // the dialog stays open so the user can try again.
                    case ex:raptor.Web.PostError => dlg.tool.getErrorMessage(ex)
                    case _ => err.toString
                  }
                )
              )
            }

          }
        case _ =>
      }
    }

    // The close button acts the same as cancel.
    box.closeBtn.onClick{ e =>
      box.close(null)
    }

    tool.showBox(box,{(d,c) => ()})

  }

}
