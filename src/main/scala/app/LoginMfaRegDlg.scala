/*
 * Runs the login two-step settings dialog. show first calls getSetting, which fetches the login
 * MFA flags and the mail delivery setting in parallel. It stores the flags in passwordInfoDto and
 * the address in the dialog's mail model, and only then opens the box. On 決定, the chosen radio
 * value leads to one of three paths: disable after a confirmation, enable app codes and open
 * LoginMfaVerifyAppDlg, or enable mail codes and open LoginMfaVerifyMailDlg, confirming first when
 * leaving app mode. sendSetting and sendVerify each wrap one request in a Completer whose future
 * completes on the UI thread after its progress toast closes.
 */
package app

import assist.RadioVerRowValue
import scala.collection.mutable.HashMap
import ui._
import ui.UI._
import raptor._
import util.MFuture
import util.Completer

object LoginMfaRegDlg {
  def show(tool:UITool):Unit = {
    val dlg = new LoginMfaRegDlg()
    // Cancel is the default button here; both verify dialogs use 'way1 instead.
    val box = new SimpleDialogBox(true);{
      box.title = "ログイン2段階認証設定"
      box.contents = dlg
      box.btnBase.addItemC1('way1, "決定")
      box.btnBase.addItemC2('cancel, "キャンセル")
      box.defaultButton = 'cancel
    }

    //リスナーの設定
    box.btnBase.onClick {e =>
      e.target.id match {
        // A null target marks a dismissal; the confirm dialogs below treat a null close the same
        // way and report 'cancel.
        case 'cancel => box.close(null)
        case 'way1 =>
          // Radio ids are built from the code-type constants' strings, so toInt turns the selected
          // value back into the constant compared in each case.
          dlg.radio.getValue match {
            case Some(a:String) if a.toInt == SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE =>
              // Choosing "none" while MFA is already off sends nothing and just closes; only when
              // it is on is the user asked to confirm before PW_MFA_NONE is sent.
              if(tool.raptor.secureSetting.isUseLoginMfa) {
                showDisableConfirmDlg(box.tool, "ログイン2段階認証設定確認") {
                  case 'way1 =>
                    // With PW_MFA_NONE, sendSetting leaves authenticationCodeType out of the
                    // payload, so the code type passed here is not sent.
                    sendSetting(box.tool, SecureSettingManager.PW_MFA_NONE,
                                SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE).then {_ =>
                      tool.toast(Toast.forMessage("ログイン2段階認証設定を無効にしました。"))
                      box.close(e.target)
                    }.error {e =>
                      val m = e match {
                        case e:Web.PostError => box.tool.getErrorMessage(e)
                        case _ => e.toString()
                      }
                      box.tool.showServerErrorMessage(m)
                    }
                  case _ => //no operation
                }
              } else {
                //2段階認証を使用しないのでなにもしない。
                box.close(e.target)
              }
            case Some(a:String) if a.toInt == SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP=>
              sendSetting(box.tool, SecureSettingManager.PW_MFA_USE,
                          SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP).then {res =>
                // For app mode the setting response carries the QR image as Base64 text and the
                // secret key, which are handed to the app verify dialog.
                val resMap = res.asInstanceOf[Map[String,Any]]
                LoginMfaVerifyAppDlg.show(box.tool,
                                          resMap("qrCode").asInstanceOf[String],
                                          resMap("secretKey").asInstanceOf[String]) {() =>
                  // This dialog closes only through the verify dialog's onOk, which runs after the
                  // PIN is accepted; cancelling verification leaves this one open.
                  box.close(e.target)
                }
              }.error {e =>
                val m = e match {
                  case e:Web.PostError => box.tool.getErrorMessage(e)
                  case _ => e.toString()
                }
                box.tool.showServerErrorMessage(m)
              }
            case Some(a:String) if a.toInt == SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL=>
              // Shared by the confirmed path and the direct path below, so the send-then-verify
              // sequence exists once.
              def doSend() = {
                sendSetting(box.tool, SecureSettingManager.PW_MFA_USE,
                           SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL).then {_ =>
                  //メール送信画面に遷移する。認証が完了したらダイアログをとじる
                  LoginMfaVerifyMailDlg.show(box.tool, dlg.mailModel) {() =>
                    box.close(e.target)
                  }
                }.error {e =>
                  val m = e match {
                    case e:Web.PostError => box.tool.getErrorMessage(e)
                    case _ => e.toString()
                  }
                  box.tool.showServerErrorMessage(m)
                }
              }

              // A confirmation is needed only when MFA is on with app codes; switching from "none"
              // or re-choosing mail sends at once.
              if(tool.raptor.secureSetting.isUseLoginMfa &&
                 tool.raptor.secureSetting.isLoginAuthCodeTypeApp) {
                //アプリ認証→メール認証へ切り替え
                showAppToMailConfirmDlg(box.tool, "ログイン2段階認証設定確認") {
                  case 'way1 => doSend()
                  case _ => //no operation
                }
              } else {
                doSend()
              }
            // No selection or an unknown value leaves the dialog open with nothing sent.
            case _=>
            //ありえないのでなにもしない。
          }
        case _ => //no operation
      }
    }

    val f = getSetting(tool)

    f.then{case (auth, mailDto) =>
      // Written before showBox, so the fetched flags are already stored when the dialog attaches
      // and updateRadio runs.
      auth.asInstanceOf[Map[String,Any]].foreach{case (k,v) =>
        //passwordInfoDtoを上書きする。
        tool.raptor.passwordInfoDto += (k -> v)
      }

      // A missing mail setting (None) leaves the model's address data unchanged.
      for(dto <- mailDto.asInstanceOf[Option[RaptorDataMailSettingDto]]) {
        dlg.mailModel.setAddressData(dto)
      }

      // The box opens only if both fetches succeed; on failure only the server error message is
      // shown.
      tool.showBox(box){(box,ok) =>
      }
    }.error{e =>
      val m = e match {
        case e:Web.PostError => tool.getErrorMessage(e)
        case _ => e.toString()
      }
      tool.showServerErrorMessage(m)
    }
  }

  /**
   * Starts both requests at once and completes with a tuple: an immutable map of useLoginMfaFlag
   * and authenticationCodeType, and an Option of the mail setting. The ok callbacks fill temp1 and
   * temp2 as responses arrive, and the future completes or fails once.
   */
  def getSetting(tool:UITool):MFuture = {
    //データ取得
    //1.getSetting -> {"passwordInfoDto"}
    //2.getMailDeliverySetting -> {"mailSettingDto";Map}
    val temp1 = HashMap.empty[String, Any]
    var temp2:Option[RaptorDataMailSettingDto] = None

    val reqList = Seq(
      new Web.Request(
        url = "/condor-server-ws/services/passwordChangeService/getSetting",
        param=Map[String,Any]("sessionId" -> tool.raptor.userInfoDto("sessionId")),
        ok = res => {
          // Only the two MFA fields are copied out of passwordInfoDto; callers overwrite just
          // those keys.
          val dto = res("passwordInfoDto").asInstanceOf[Map[String,Any]]
          temp1 += "useLoginMfaFlag" -> dto("useLoginMfaFlag")
          temp1 += "authenticationCodeType" -> dto("authenticationCodeType")
        }
      ),
      new Web.Request(
        url = "/condor-server-ws/services/mailDeliverySettingService/getMailDeliverySetting",
        param=Map[String,Any]("sessionId" -> tool.raptor.userInfoDto("sessionId")),
        ok = res => {
          val src = res("mailSettingDto").asInstanceOf[Map[String,Any]]
          // Each mail setting field is read as a string through the builder.
          val builder = new RValueBuilder(tool.raptor, src)

          temp2 = Some(new RaptorDataMailSettingDto(
            mailAddress= builder.getAsString("mailAddress"),
            mobileMailAddress = builder.getAsString("mobileMailAddress"),
            orderWebFlg = builder.getAsString("orderWebFlg"),
            orderMobileFlg = builder.getAsString("orderMobileFlg"),
            executeDeliveryWebFlg = builder.getAsString("executeDeliveryWebFlg"),
            executeDeliveryMobileFlg = builder.getAsString("executeDeliveryMobileFlg"),
            executeDeliveryRangeWebFlg = builder.getAsString("executeDeliveryRangeWebFlg"),
            executeDeliveryRangeMobileFlg = builder.getAsString("executeDeliveryRangeMobileFlg"),
            cancelOrderWebFlg = builder.getAsString("cancelOrderWebFlg"),
            cancelOrderMobileFlg = builder.getAsString("cancelOrderMobileFlg"),
            depositWebFlg = builder.getAsString("depositWebFlg"),
            depositMobileFlg = builder.getAsString("depositMobileFlg"),
            mailadressWebFlg = builder.getAsString("mailadressWebFlg"),
            mailadressMobileFlg = builder.getAsString("mailadressMobileFlg"),
            passwordWebFlg = builder.getAsString("passwordWebFlg"),
            passwordMobileFlg = builder.getAsString("passwordMobileFlg"),
            alarmDeliveryWebFlg = builder.getAsString("alarmDeliveryWebFlg"),
            alarmDeliveryMobileFlg = builder.getAsString("alarmDeliveryMobileFlg"),
            lossCutDeliveryWebFlg = builder.getAsString("lossCutDeliveryWebFlg"),
            lossCutDeliveryMobileFlg = builder.getAsString("lossCutDeliveryMobileFlg"),
            marginCheckConflictWebFlg = builder.getAsString("marginCheckConflictWebFlg"),
            marginCheckConflictMobileFlg = builder.getAsString("marginCheckConflictMobileFlg"),
            marginCallDeliveryWebFlg = builder.getAsString("marginCallDeliveryWebFlg"),
            marginCallDeliveryMobileFlg = builder.getAsString("marginCallDeliveryMobileFlg"),
            revocationDeliveryWebFlg = builder.getAsString("revocationDeliveryWebFlg"),
            revocationDeliveryMobileFlg = builder.getAsString("revocationDeliveryMobileFlg"),
            executeInstSettleWebFlg = builder.getAsString("executeInstSettleWebFlg"),
            executeInstSettleMobileFlg = builder.getAsString("executeInstSettleMobileFlg"),
            autoSettlementSettingWebFlg = builder.getAsString("autoSettlementSettingWebFlg"),
            autoSettlementSettingMobileFlg = builder.getAsString("autoSettlementSettingMobileFlg"),
            autoSettlementWebFlg = builder.getAsString("autoSettlementWebFlg"),
            autoSettlementMobileFlg = builder.getAsString("autoSettlementMobileFlg"),
            swapTransferWebFlg = builder.getAsString("swapTransferWebFlg"),
            swapTransferMobileFlg = builder.getAsString("swapTransferMobileFlg"),
            loginWebFlg = builder.getAsString("loginWebFlg"),
            loginMobileFlg = builder.getAsString("loginMobileFlg")
          ))

        }
      )
    )
    val comp = new Completer()
    // remain counts requests still outstanding; hasError holds the first failure and stays null
    // until one occurs.
    var remain = reqList.length
    var hasError:Any = null
    val t = tool.toast(Toast.forProgress("データ取得中"))

    // Each request is started without waiting for the previous one.
    for(req <- reqList) {
      tool.raptor.pull(req).then{_ =>
        //エラーが発生していたら何もしない。
        if(hasError == null) {
          remain -= 1
          if(remain == 0) {
            runOnUI {
              t.close()
              // Runs only after both successes bring remain from 2 to 0; the toast closes before
              // callers see the result.
              comp.complete((temp1.toMap, temp2))
            }
          }
        }
      }.error {e =>
        // Only the first error is reported; a second failure finds hasError set and does nothing.
        if(hasError == null) {
          hasError = e
          runOnUI {
            t.close()
            comp.completeError(e)
          }
        }
      }
    }

    comp.future()
  }

  /**
   * Builds mfaSettingForLoginDto from the arguments and posts it once. authenticationCodeType is
   * added only for PW_MFA_USE; for example, (PW_MFA_NONE, APP) sends only useMfaForLoginFlag. The
   * future completes with the response map that the ok callback stored in temp.
   */
  def sendSetting(tool:UITool, useMfaFlag:Int, authCodeType:Int):MFuture = {
    val comp = new Completer()
    var temp:Map[String,Any] = null
    val t = tool.toast(Toast.forProgress("ログイン2段階認証設定送信中"))

    val m = HashMap.empty[String,Any]
    m += "useMfaForLoginFlag" -> useMfaFlag
    if(useMfaFlag == SecureSettingManager.PW_MFA_USE) {
      m += "authenticationCodeType" -> authCodeType
    }

    tool.raptor.pull(new Web.Request(
      url = "/condor-server-ws/services/multiFactorAuthenticationService/mfaUpdateSettingForLogin",
      param = Map[String,Any](
        "sessionId" -> tool.raptor.userInfoDto("sessionId"),
        "mfaSettingForLoginDto" -> m.toMap
      ),
      ok = res => {temp = res}
    )).then{_ =>
      runOnUI {
        t.close()
        comp.complete(temp)
      }
    }.error {e =>
      runOnUI {
        t.close()
        comp.completeError(e)
      }
    }
    comp.future()
  }

  /**
   * Posts the chosen code type and the PIN typed by the user, and completes with Unit, ignoring
   * the response body. Failures reach the caller, which shows them with LoginMfaVerifyErrDlg.
   */
  def sendVerify(tool:UITool, authCodeType:Int, authCode:String):MFuture = {
    val comp = new Completer()
    val t = tool.toast(Toast.forProgress("ログイン2段階認証送信中"))

    tool.raptor.pull(new Web.Request(
      "/condor-server-ws/services/multiFactorAuthenticationService/mfaVerifyAuthenticationCode",
      param = Map[String,Any](
        "sessionId" -> tool.raptor.userInfoDto("sessionId"),
        "mfaSettingForLoginDto" -> Map(
          "authenticationCodeType" -> authCodeType,
          "authenticationCode" -> authCode
        )
      ),
      ok = res => ()
    )).then{_ =>
      runOnUI {
        t.close()
        comp.complete(())
      }
    }.error {e =>
      runOnUI {
        t.close()
        comp.completeError(e)
      }
    }
    comp.future()
  }

  /**
   * Calls onResult with the pressed button's id, or with 'cancel when the box closes with a null
   * target. A button press closes with the button as target, so the override does not report a
   * second result.
   */
  def showDisableConfirmDlg(tool:UITool, title:String)(onResult:Symbol => Unit):Unit = {
    val msg1 = "ログイン2段階認証を無効にします。\r\n" +
    "アプリ認証の場合、認証アプリに登録されているアカウントは無効になりますので削除をお願いします。\r\n" +
    "2段階認証を再設定する場合は、改めてご登録ください。"

    val msgBox1 = new MessageDialog(title, msg1, true, 570) {
      override def close(c:Compo) = {
        super.close(c)
        if(c == null) {
          onResult('cancel)
        }
      }
    }

    msgBox1.btnBase.addItemC1('way1, "無効にする")
    msgBox1.btnBase.addItemC2('cancel, "キャンセル")
    msgBox1.defaultButton = 'way1

    //リスナーの設定
    msgBox1.btnBase.onClick {e =>
      e.target.id match {
        // Clicks without an id are ignored and the box stays open.
        case null => //no operation
        case id =>
          msgBox1.close(e.target)
          onResult(id)
      }
    }

    tool.showBox(msgBox1){(box,ok) => }
  }

  /**
   * Follows the same result rules as showDisableConfirmDlg, with the app-to-mail warning and
   * "変更する" as the 'way1 button.
   */
  def showAppToMailConfirmDlg(tool:UITool, title:String)(onResult:Symbol => Unit):Unit = {
    val msg1 = "ログイン２段階認証を認証アプリからメールに切り替えます。\r\n" +
    "認証アプリに登録されているアカウントは無効になりますので削除をお願いします。\r\n" +
    "認証アプリに２段階認証を再設定する場合は改めてご登録ください。"

    val msgBox1 = new MessageDialog(title, msg1, true, 570) {
      override def close(c:Compo) = {
        super.close(c)
        if(c == null) {
          onResult('cancel)
        }
      }
    }

    msgBox1.btnBase.addItemC1('way1, "変更する")
    msgBox1.btnBase.addItemC2('cancel, "キャンセル")
    msgBox1.defaultButton = 'way1

    //リスナーの設定
    msgBox1.btnBase.onClick {e =>
      e.target.id match {
        case null => //no operation
        case id =>
          msgBox1.close(e.target)
          onResult(id)
      }
    }

    tool.showBox(msgBox1){(box,ok) => }
  }
}

/**
 * Dialog content with an explanatory text above a radio group that also holds the notes and the
 * mail address table.
 */
class LoginMfaRegDlg extends Compo {
  val dlgW = 500

  val txtComment1 = new TextArea('txtComment1)
  val text1 = "ログインの2段階認証を有効にすると、次回以降のログインにはユーザーID・パスワード以外に、認証アプリまたはメールから取得したPINコードが必要になります。\r\n" +
    "なお、当社では認証アプリをお勧めしております。認証アプリをご利用いただけない場合はメール認証をご利用ください。\r\n"

  txtComment1.setText(text1)

  append(txtComment1)

  /**
   * Shared by mailTable and later passed to LoginMfaVerifyMailDlg, so both show the same fetched
   * address.
   */
  val mailModel:MailAddressModel = new MailAddressModel()

  /**
   * Each radio id is Symbol(constant.toString), the form show parses back with toInt.
   */
  val radio = new RadioVerRowValue {

    val radioNone = new RadioItem(Symbol(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE.toString), "2段階認証を使用しない")
    appendAll(radioNone)

    val radioApp = new RadioItem(Symbol(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP.toString), "2段階認証に認証アプリを使用する")
    appendAll(radioApp)

    // Laid out to the right of radioApp on the same row, so it adds no height in onMeasure.
    val lblRecommend = Label("【推奨】", 'red_label)
    append(lblRecommend)

    val radioMail = new RadioItem(Symbol(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL.toString), "2段階認証にメール認証を使用する")
    appendAll(radioMail)

    val txtComment2 = new TextArea('txtComment2)

    val text2 = "※ご注意※\r\n" +
      "別途、認証アプリをインストールしたスマートフォンが必要です。iPhoneをお持ちの場合はAppStoreから、Androidをお持ちの場合はGooglePlayStoreから認証アプリをインストールして、このFXアカウントを認証アプリに登録してください。\r\n" +
      "FXアカウントの登録方法は、「2段階認証に認証アプリを使用する」を選択した状態で「決定」ボタンを押下した後に表示される画面の手順をご参照ください。\r\n" +
      "\r\n" +
      "・推奨認証アプリ\r\n" +
      "　Google Authenticator\r\n" +
      "　Microsoft Authenticator"

    txtComment2.setText(text2)

    append(txtComment2)

    val txtComment3 = new TextArea('txtComment3)

    val text3 = "口座に登録されている以下のメールアドレスで2段階認証を設定します。\r\n" +
    "決定ボタンを押下後にメールアドレスに届いたPINコードを入力してください。"

    txtComment3.setText(text3)

    append(txtComment3)

    val mailTable = new LoginMfaMailTable()
    mailTable.model = mailModel

    append(mailTable)

    val _vgap = 4
    val leftMargin = 20
    val mailTableH = 76

    // Notes wrap at dlgW - leftMargin, which is 480. The height adds the rows in layout order with
    // a fixed 76 for the table.
    onMeasure = {() =>
      txtComment2.parseToLines(dlgW - leftMargin)
      txtComment3.parseToLines(dlgW - leftMargin)
      children.foreach(_.doMeasure())

      var h = 0
      h += radioNone.scroll.h + _vgap * 2
      h += radioApp.scroll.h + _vgap
      h += txtComment2.scroll.h + _vgap * 2
      h += radioMail.scroll.h + _vgap
      h += txtComment3.scroll.h + _vgap * 2
      h += mailTableH

      (dlgW, h + padding.top_bottom)
    }

    // Notes and the table are indented by leftMargin under their radios. lblRecommend is centred
    // on radioApp's row; for example, a 20 px radio and a 14 px label give label y = y + 10 - 7 =
    // y + 3.
    onLayout = {() =>
      val x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right

      txtComment2.parseToLines(w - leftMargin)
      txtComment3.parseToLines(w - leftMargin)
      children.foreach(_.doMeasure())

      radioNone.doLayout()
      radioNone.offset(x, y)
      y += radioNone.client.h + _vgap * 2

      radioApp.doLayout()
      radioApp.offset(x, y)
      lblRecommend.doLayout()
      lblRecommend.offset(x + radioApp.client.w,
        y + radioApp.client.h / 2 - lblRecommend.client.h / 2)
      y += radioApp.client.h + _vgap

      txtComment2.doLayout()
      txtComment2.offset(x + leftMargin, y)
      y += txtComment2.client.h + _vgap * 2

      radioMail.doLayout()
      radioMail.offset(x, y)
      y += radioMail.client.h + _vgap

      txtComment3.doLayout()
      txtComment3.offset(x + leftMargin, y)
      y += txtComment3.client.h + _vgap * 2

      // The table gets the indented width and a fixed height rather than its measured size.
      mailTable.doLayoutWith(w - leftMargin, mailTableH)
      mailTable.offset(x + leftMargin, y)
    }
  }

  append(radio)

  val vgap = 12

  // Width is fixed at dlgW. Height joins the two children's heights with vgap between them, for
  // example comment 40 + 12 + radio 300 = 352.
  onMeasure = {() =>
    txtComment1.parseToLines(dlgW)
    children.foreach(_.doMeasure())

    val h = children.map(_.scroll.h).reduce(_ + vgap + _)
    (dlgW, h)
  }

  // The radio group is placed vgap below the top comment.
  onLayout = {() =>
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    txtComment1.parseToLines(w)
    children.foreach(_.doMeasure())

    txtComment1.doLayout()
    txtComment1.offset(x,y)
    y += txtComment1.client.h + vgap

    radio.doLayout()
    radio.offset(x,y)
  }

  override
  def onAttached():Unit = {
    // The selection is reset from the current secure setting each time the component is attached.
    super.onAttached()
    updateRadio()
  }

  /**
   * MFA off selects "none"; MFA on with app codes selects app; MFA on otherwise selects mail.
   */
  def updateRadio():Unit = {
    //現在の設定状態を確認し、ラジオボタンを選択した状態にする
    if(tool.raptor.secureSetting.isUseLoginMfa) {
      //2段階認証使用
      if(tool.raptor.secureSetting.isLoginAuthCodeTypeApp) {
        radio.setValue(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP.toString()))
      } else {
        radio.setValue(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL.toString()))
      }
    } else {
      radio.setValue(Some(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE.toString()))
    }
  }

}
