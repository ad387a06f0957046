/*
 * Builds a dialog for changing a four-character secure PIN. A form component lays out the notes,
 * labels and masked inputs, checks the entered values and posts the change to a web service, and a
 * companion object places that form in a dialog box with buttons. When the change button is
 * pressed, the three input texts go through validation and then the request. Only after the
 * request succeeds is the locally saved PIN updated, the settings file written and the box closed
 * with the button as its target.
 */
package app
import ui._
import util._
import raptor._
import orderform._
import scala.collection.mutable.HashMap

class SecurePwChgDlg(onChangePw: =>Unit) extends Compo {
  val txtComment1 = new TextArea('txtComment1)
  txtComment1.styleId = 'label
  txtComment1.setText("新しい暗証番号は「a-z、A-Z、0-9」を2種類以上組み合わせて、4文字で登録してください。")
  append(txtComment1)

  val labelPw = Label("現在の暗証番号", 'label)
  append(labelPw)
  val inputPw = TextInput.forPW('inputPw)
  inputPw.maxLength = 4
  append(inputPw)

  /**
   * The link exists only when enableForgotPw is set, and the Option lets measure and layout add
   * its height only then. Its callback shows the returned message and then evaluates the by-name
   * onChangePw.
   */
  val forgotPwLink = if(Config.asBoolean('enableForgotPw, false)){
    val link = LinkLabel("暗証番号をお忘れの方", 'link_label)
    link.onClick{ e=>
      ForgotPwDlg.show(tool)({msg=>
        tool.toast(Toast.forMessage(msg))
        onChangePw
      })
    }
    append(link)
    Some(link)
  }else{
    None
  }

  val labelNewPw = Label("新しい暗証番号", 'label)
  append(labelNewPw)
  val inputNewPw = TextInput.forPW('inputNewPw)
  inputNewPw.maxLength = 4
  append(inputNewPw)

  val labelNewPwConfirm = Label("新しい暗証番号（確認用）", 'label)
  append(labelNewPwConfirm)
  val inputNewPwConfirm = TextInput.forPW('inputNewPwConfirm)
  inputNewPwConfirm.maxLength = 4
  append(inputNewPwConfirm)

  val txtComment2 = new TextArea('txtComment2)
  txtComment2.styleId = 'label
  txtComment2.setText("暗証番号を自動保存設定している場合、暗証番号を変更すると、自動的に保存している暗証番号が上書きされます。\n暗証番号の管理にはご注意ください。")
  append(txtComment2)

  val txtComment3 = new TextArea('txtComment3)
  txtComment3.styleId = 'label
  txtComment3.setText("※この暗証番号は、ログイン時に利用するパスワードではありません。\n　この登録作業でログインパスワードは変更されませんのでご注意ください。")
  append(txtComment3)

  inputPw.focus

  val vgap = 10
  val cHeight = 30
  // The width is fixed at 380 so the text areas wrap before the children are measured. The height
  // adds the three text-area heights, three 30-pixel rows and the gaps. With no link and text
  // heights a, b and c, it is a+b+c+180.
  onMeasure = ()=>{
    val w  = 380
    txtComment1.parseToLines(w)

    txtComment2.parseToLines(w)
    txtComment3.parseToLines(w)

    children.foreach(_.doMeasure)

    val h = txtComment1.scroll.h + vgap*2 +
            cHeight + vgap +
            forgotPwLink.map(_.scroll.h + vgap).getOrElse(0) +
            cHeight + vgap +
            cHeight + vgap*2 +
            txtComment2.scroll.h + vgap*2 +
            txtComment3.scroll.h + vgap

    (w+padding.top_bottom, h+padding.top_bottom)
  }

  onLayout = ()=>{
    val x = padding.left
    var y = padding.top

    // Each label sits at the left edge, and its input sits 170 pixels to the right with a width of
    // 156.
    val inWidth = 156
    val hgap = 170

    // Wrapping at the current width sets the line count, so it must happen before doMeasure reads
    // the height.
    txtComment1.parseToLines(scroll.w)
    txtComment1.doMeasure
    txtComment1.doLayout
    txtComment1.offset(x,y)
    y += txtComment1.client.h + vgap*2

    labelPw.doMeasure
    labelPw.doLayoutWith(-1, cHeight)
    labelPw.offset(x,y)

    inputPw.doMeasure
    inputPw.doLayoutWith(inWidth, cHeight)
    inputPw.offset(x+hgap,y)
    // A label and its input share one row, so y advances only after the input is placed.
    y += inputPw.client.h

    forgotPwLink.foreach{link=>
      y += 2
      link.doMeasure
      link.doLayout
      link.offset(x+hgap,y)
      y += link.client.h + 5
    }
    y += vgap

    labelNewPw.doMeasure
    labelNewPw.doLayoutWith(-1, cHeight)
    labelNewPw.offset(x,y)

    inputNewPw.doMeasure
    inputNewPw.doLayoutWith(inWidth, cHeight)
    inputNewPw.offset(x+hgap,y)
    y += inputNewPw.client.h  + vgap

    labelNewPwConfirm.doMeasure
    labelNewPwConfirm.doLayoutWith(-1, cHeight)
    labelNewPwConfirm.offset(x,y)

    inputNewPwConfirm.doMeasure
    inputNewPwConfirm.doLayoutWith(inWidth, cHeight)
    inputNewPwConfirm.offset(x+hgap,y)
    y += inputNewPwConfirm.client.h + vgap*2

    txtComment2.parseToLines(scroll.w)
    txtComment2.doMeasure
    txtComment2.doLayout
    txtComment2.offset(x,y)
    y += txtComment2.client.h + vgap*2

    txtComment3.parseToLines(scroll.w)
    txtComment3.doMeasure
    txtComment3.doLayout
    txtComment3.offset(x,y)
  }

  //---------------------------------------------------
  //  処理
  //---------------------------------------------------
  def inputValid(pw:String, newPw:String, newPwConfirm:String):Boolean = try{
    // Each check throws on its first failure, and the catch below shows that single message and
    // returns false. For example, a new PIN of "ab12" with a confirmation of "ab13" stops at the
    // mismatch check. Length is checked on the new PIN alone, because the confirmation already
    // equals it at that point.
    if(pw.isEmpty) throw new ValidateException(s"${labelPw.text}を入力してください。")
    if(newPw.isEmpty) throw new ValidateException(s"${labelNewPw.text}を入力してください。")
    if(newPwConfirm.isEmpty) throw new ValidateException(s"${labelNewPwConfirm.text}を入力してください。")
    if(newPwConfirm != newPw) throw new ValidateException(s"${labelNewPw.text}と${labelNewPwConfirm.text}が一致していません。")

    if(newPw.length != 4) throw new ValidateException(s"${labelNewPw.text}は4文字で入力してください。")

    true
  }catch{
    case e:ValidateException => tool.toast(Toast.forError(e.getMessage))
    false
  }

  def sendPw(oldPw:String, newPw:String, onSuccess:()=>Unit) {
    // The progress toast is closed in every outcome, and always on the UI thread.
    val t = tool.toast(Toast.forProgress("暗証番号変更中"))

    val service = "/condor-server-ws/services/passwordChangeService/updateSecurePassword"
    val params = HashMap.empty[String, Any]
    // The request body nests the old and new PIN under passwordChangeDto and adds the session id
    // taken from the user info.
    params += "passwordChangeDto" -> Map(
      "securePasswordOld" -> oldPw,
      "securePasswordNew1" -> newPw
    )
    params += "sessionId" -> tool.raptor.userInfoDto("sessionId")

    var temp: Map[String, Any] = null
    tool.raptor.pull(new Web.Request(service, params, {res=> temp = res}))
    .then{res=> UI.runOnUI{t.close;onSuccess()}}
    .error{
      // A PostError shows the message that tool.getErrorMessage derives from it. Any other error
      // is logged and shows a fixed failure message.
      case e:Web.PostError => UI.runOnUI{
        t.close
        tool.toast(Toast.forError(tool.getErrorMessage(e)))
      }
      case e => Log.err("暗証番号変更", "暗証番号 : Error!!",  e)
        UI.runOnUI{
          t.close
          tool.toast(Toast.forError("暗証番号の変更に失敗しました。"))
        }
    }
    ()
  }
}

object SecurePwChgDlg {
  def show(tool:UITool, onKettei:()=>Unit){
    val box = new SimpleDialogBox(true)
    box.title = "暗証番号変更"
    // Passing box.close(null) as onChangePw makes the forgot-PIN flow close this box.
    val securePw = new SecurePwChgDlg(box.close(null))
    box.contents = securePw

    // The unlock button appears only when enableSecurePwUnlock is set.
    if(Config.getOrElse("enableSecurePwUnlock", false)) box.btnBase.addItemC2('unlock, "暗証番号のロック解除申請")
    box.btnBase.addItemC1('way1, "変更")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'way1

    box.btnBase.onClick{e=>
      e.target.id match {
        case Symbol("unlock") => {
          Config.asURI('exurl_securePwUnlock).foreach(UI.openBrowser _)
          box.close(null)
        }
        case Symbol("cancel") => box.close(null)

        case Symbol("way1") => {
          val pw = securePw.inputPw.text
          val newPw = securePw.inputNewPw.text
          val newPwConfirm = securePw.inputNewPwConfirm.text

          // If validation or the request fails, the box stays open for another try. On success,
          // the save type decides whether the new PIN is stored or the stored value is cleared,
          // before the file is written.
          if(securePw.inputValid(pw, newPw, newPwConfirm))securePw.sendPw(pw, newPw, ()=>{
            val map = tool.secureSetting.getSaveType match {
              case SecureSettingManager.PW_SAVE_SAVE => tool.secureSetting.setPassword(newPw)
              case SecureSettingManager.PW_SAVE_EVERYTIME => tool.secureSetting.setPassword("")
            }
            tool.secureData.saveFile(tool.secureSetting.jsonForSave)
            box.close(e.target)
          })
        }
        case _ =>
      }
    }

    // Whenever the box handler runs, it calls onKettei.
    tool.showBox(box){(id,item)=>
      onKettei()
    }
  }

}
