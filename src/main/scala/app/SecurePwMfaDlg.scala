/*
 * Shows a dialog for turning two-step authentication with a PIN code on or off, with the secure
 * password required to confirm the change. The companion's show first fetches the current setting
 * with getSetting and opens the dialog only after that succeeds; onAttached then sets the checkbox
 * from the secure settings. On confirm, inputValid checks the password, sendSetting posts the flag
 * and password, and some server errors lead to a registration dialog or a locked-password dialog.
 */
package app

import ui._
import orderform.ValidateException
import raptor.Web
import util.{Completer, Config, MFuture}

class SecurePwMfaDlg extends Compo {
	val txtComment1 = new TextArea('txtComment1)
	val txt = "出金依頼、登録情報（電話番号、金融機関）変更に2段階認証機能を利用することができます。\r\n\r\n出金依頼や登録情報変更時には暗証番号による認証が必要ですが、\r\n2段階認証機能を有効にした場合、暗証番号と併せて「PINコード」の入力も必要となるため、よりセキュリティを高めたい場合に有効な手段です。\r\n\r\n「PINコード」は、出金依頼や登録情報変更の手続き時に登録メールアドレス宛に送信されます。"
	txtComment1.setText(txt)
	this.append(txtComment1)
	val chkMfa = new CheckBox('chkMfa, Attr('text -> "2段階認証機能を有効にする"))
	append(chkMfa)
	val lblComment2 = Label("2段階認証機能の設定を変更するには、暗証番号による認証が必要です。", 'black_label)
	append(lblComment2)
	val lblPw = Label("暗証番号", 'black_label)
	this.append(lblPw)
	val inputPw = TextInput.forPW('inputPw)
	inputPw.maxLength = 176
	this.append(inputPw)
	/**
	 * The link exists only when enableForgotPw is true; measure and layout add its height and
	 * position only when it is Some.
	 */
	val forgotPwLink = if (Config.asBoolean('enableForgotPw, false)){
		val link = LinkLabel("暗証番号をお忘れの方", 'link_label)
		link.onClick(e=>{ForgotPwDlg.show(tool)(msg=>{
			tool.toast(Toast.forMessage(msg))
		})})
		this.append(link)
		Some(link)
	} else {
		None
	}

	inputPw.focus()

	//表示時に現在の設定を反映
	override def onAttached(): Unit = {
		super.onAttached()
		// This runs when the box is shown, not at construction, so the checkbox follows the
		// setting read at that moment.
		chkMfa.isCheck = tool.raptor.secureSetting.isUseWithdrawalMfa()
	}

	val vGap = 10

	// Width is fixed at 430. Height is the children's heights plus gaps of 2*vGap, 2*vGap, vGap
	// and vGap, which is 60 px with vGap 10, plus the link height and 2 when the link is present.
	onMeasure = ()=> {
		val w = 430
		txtComment1.parseToLines(w)
		children.foreach(_.doMeasure())

		val h = txtComment1.scroll.h + vGap*2 +
			chkMfa.scroll.h + vGap*2 +
			lblComment2.scroll.h + vGap +
			inputPw.scroll.h + vGap + forgotPwLink.map(_.scroll.h+2).getOrElse(0)

		(w + padding.top_bottom, h + padding.top_bottom)
	}
	onLayout = ()=> {
		var x = padding.left
		var y = padding.top
		val w = client.w - padding.left_right
		val labelWidth = 70
		val inputWidth = 156
		val height = 30

		// The text is wrapped again at the real client width, which can differ from the 430 used
		// in measuring.
		txtComment1.parseToLines(w)
		children.foreach(_.doMeasure())

		txtComment1.doLayout()
		txtComment1.offset(x, y)
		y += txtComment1.client.h + vGap*2

		chkMfa.doLayout()
		chkMfa.offset(x, y)
		y += chkMfa.client.h + vGap*2

		lblComment2.doLayout()
		lblComment2.offset(x, y)
		y += lblComment2.client.h + vGap

		lblPw.doLayoutWith(-1, height)
		// The label and input are right-aligned as a pair. With client.w 460 and padding.right 15,
		// the input starts at x 289 and the 70 px label starts at x 219.
		lblPw.offset(client.w - padding.right - inputWidth - labelWidth, y)
		inputPw.doLayoutWith(inputWidth, height)
		inputPw.offset(client.w - padding.right - inputWidth, y)
		forgotPwLink.foreach { link =>
			// The link goes below the password row, 2 px under the label's height, and is aligned
			// with the input's left edge.
			y += lblPw.client.h + 2
			link.doMeasure()
			link.doLayout()
			link.offset(client.w - padding.right - inputWidth, y)
		}
	}

  // Returns false and shows an error toast built from the label text when the password is empty;
  // otherwise returns true.
  def inputValid() = {
    try {
			if (this.inputPw.text.isEmpty) throw new ValidateException(this.lblPw.text + "を入力してください。")
      true
    } catch {
      case ex: ValidateException => {
        tool.toast(Toast.forError(ex.getMessage))
        false
      }
    }
  }

	/**
	 * The response callback is empty, so success only means the request completed. The future
	 * completes on the UI thread after the progress toast is closed.
	 */
	def sendSetting(): MFuture = {
		val comp = new Completer()
		val useMfaFlag = if (this.chkMfa.isCheck) SecureSettingManager.PW_MFA_USE else SecureSettingManager.PW_MFA_NONE
		val t = tool.toast(Toast.forProgress("セキュリティ設定送信中"))
		tool.raptor.pull(new Web.Request(
			"/condor-server-ws/services/multiFactorAuthenticationService/mfaUpdateSetting",
			Map("sessionId" -> tool.raptor.userInfoDto("sessionId"),
				"mfaSettingDto" -> Map("passwordType"->3, "useMfaFlag"->useMfaFlag),
				"securePassword" -> inputPw.text
			),
			(res: Map[String, Any]) => {
			}
		)).`then`{ _ =>
			UI.runOnUI{t.close();comp.complete(())}
		}.error{e=>
			UI.runOnUI{t.close();comp.completeError(e)}
		}
		comp.future
	}
}
object SecurePwMfaDlg {
	def show(tool: UITool): Unit = {
		val securePw = new SecurePwMfaDlg()

		val box = new SimpleDialogBox(true)
		box.title = "セキュリティ設定"
		box.contents = securePw
		box.btnBase.addItemC1('way1, "決定")
		box.btnBase.addItemC2('cancel, "キャンセル")
		box.defaultButton = 'way1
		box.btnBase.onClick { e =>
			e.target.id match {
				case 'cancel =>
					box.close(null)
				case 'way1 =>
					if (securePw.inputValid()) {
						// Disabling confirm stops a second submit while the request is pending. It
						// is enabled again only in the error path, because success closes the box.
						box.btnBase.get('way1).get.asInstanceOf[Compo].isEnabled = false
						box.revalidate()
						securePw.sendSetting().`then`{x=>
							tool.toast(Toast.forMessage("セキュリティ設定を変更しました"))
							box.close(e.target)
						}.error{e=>
							val m = e match {
								case e: Web.PostError =>
									box.tool.getErrorMessage(e)
								case _ =>
									e.toString
							}
							e match {
								// Registering a password closes this box and then shows the
								// warning dialog while the screen is locked.
								case e: Web.PostServerError if e.isSecurePwStatusNone =>
									securePwStatusNoneDlg(box.tool, box.title, m) { () =>
										SecurePwRegDlg.show(box.tool) { () =>
											tool.toast(Toast.forMessage("暗証番号を登録しました"))
											box.close(null)
											tool.lockScreen(true)
											SecurePwWarnDlg.show(tool)
											tool.lockScreen(false)
										}
									}
								case e: Web.PostServerError if e.isSecurePwLocked =>
									securePwLockedDlg(box.tool, box.title, m) { () =>
										// Nothing opens if the unlock URL is not configured.
										Config.asURI('exurl_securePwUnlock).foreach(UI.openBrowser)
									}
								case _ =>
									box.tool.showServerErrorMessage(m)
							}
							box.btnBase.get('way1).get.asInstanceOf[Compo].isEnabled = true
							box.revalidate()
						}
					}
				case _ =>
			}
		}
		// If the fetch fails, only the error message is shown and the dialog never opens.
		getSetting(tool).`then`{res=>
			tool.showBox(box){(w,h)=>}
		}.error{e=>
			val m = e match {
				case e: Web.PostError =>
					tool.getErrorMessage(e)
				case _ =>
					e.toString
			}
			tool.showServerErrorMessage(m)
		}
	}

	def getSetting(tool: UITool): MFuture = {
		//設定情報の取得
		val comp = new Completer()
		val t = tool.toast(Toast.forProgress("データ取得中"))
		tool.raptor.pull(new Web.Request(
			"/condor-server-ws/services/passwordChangeService/getSetting",
			Map("sessionId" -> tool.raptor.userInfoDto("sessionId")),
			(res: Map[String, Any]) => {
				val dto = res("passwordInfoDto").asInstanceOf[Map[String, Any]]
				// Only useWithdrawalMfaFlag is copied from the response into the session's
				// passwordInfoDto.
				tool.raptor.passwordInfoDto += ("useWithdrawalMfaFlag" -> dto("useWithdrawalMfaFlag"))
			}
		)).`then`{ _ =>
			UI.runOnUI{t.close();comp.complete(())}
		}.error{e=>
			UI.runOnUI{t.close();comp.completeError(e)}
		}
		comp.future
	}

	/**
	 * The dialog has a fixed size of 440x180. 'way1 closes the box before calling onOk, so the
	 * next dialog opens after this one is gone.
	 */
	def securePwStatusNoneDlg(tool: UITool, title: String, msg: String)(onOk: ()=>Unit): Unit = {
		val box = new MessageDialog(title, msg, true)
		box.btnBase.addItemC2('way1, "暗証番号登録を開く")
		box.btnBase.addItemC2('cancel, "キャンセル")
		box.defaultButton = 'way1
		box.onMeasure = ()=> {
			(440, 180)
		}
		box.btnBase.onClick { e =>
			e.target.id match {
				case 'cancel =>
					box.close(null)
				case 'way1 =>
					box.close(null)
					onOk()
				case _ =>
			}
		}

		tool.showBox(box) { (w, h) => }
	}
	def securePwLockedDlg(tool: UITool, title: String, msg: String)(onUnlock: ()=>Unit): Unit = {
		val box = new MessageDialog(title, msg, true)
		// The unlock button is added only when enableSecurePwUnlock is set. OK is always present
		// and only closes the box.
		if (Config.getOrElse("enableSecurePwUnlock", false)) {
			box.btnBase.addItemC2('unlock, "暗証番号のロック解除申請")
		}
		box.btnBase.addItemC1('way1, "OK")
		box.defaultButton = 'way1
		box.onMeasure = ()=> {
			(500, 250)
		}
		box.btnBase.onClick { e =>
			e.target.id match {
				case 'unlock =>
					box.close(null)
					onUnlock()
				case 'way1 =>
					box.close(null)
				case _ =>
			}
		}

		tool.showBox(box) { (w, h) => }
	}

}
