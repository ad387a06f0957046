/*
 * Builds a dialog where the user chooses whether the PIN is stored or typed in every time, and
 * then saves that choice. show wires up the buttons. On confirm it runs inputValid, maps the
 * selected radio value to a save type and password (an empty password when not saving), writes
 * both into tool.secureSetting, persists its JSON through tool.secureData, closes the box and
 * calls onOk. When attached, the component preloads the radio and PIN field from the stored
 * setting. setEnable keeps the PIN area active only while the save option is chosen.
 */
package app

import assist.RowValue
import ui._
import util.Config

object SecurePwSaveDlg {
	def show(tool:UITool, onOk:()=>Unit):Unit = {
		val securePw = new SecurePwSaveDlg
		val box = new SimpleDialogBox(true)
		box.title="暗証番号保存設定変更"
		box.contents = securePw
		// The unlock button appears only when enableSecurePwUnlock is set; it opens the configured
		// URL if one exists and closes without saving anything.
		if (Config.getOrElse("enableSecurePwUnlock", false))
			box.btnBase.addItemC2('unlock, "暗証番号のロック解除申請")
		box.btnBase.addItemC1('way1, "決定")
		box.btnBase.addItemC2('cancel, "キャンセル")
		box.defaultButton = 'way1
		box.btnBase.onClick {e =>
			e.target.id match {
			case null =>
			case Symbol("unlock") =>
				Config.asURI('exurl_securePwUnlock).foreach(UI.openBrowser)
				box.close(null)
			case Symbol("cancel") =>
				box.close(null)
			case Symbol("way1") =>
				if (securePw.inputValid()) {
					val (saveType, pw) = {
						// The get is reached only after inputValid has rejected a missing
						// selection.
						securePw.radio.getValue.get.toString match {
						case SecureSettingManager.PW_RADIO_SAVE =>
							(SecureSettingManager.PW_SAVE_SAVE, securePw.saveItem.inputPw.text)
						case _ =>
							(SecureSettingManager.PW_SAVE_EVERYTIME, "")
						}
					}
					tool.secureSetting.setSaveType(saveType)
					tool.secureSetting.setPassword(pw)
					// Both setters must run first so that jsonForSave carries the new type and
					// password.
					tool.secureData.saveFile(tool.secureSetting.jsonForSave)
					box.close(e.target)
					onOk()
				}
			case _ =>
			}
		}
		box.closeBtn.onClick {e =>
			box.close(null)
		}
		tool.showBox(box){(d,c)=>}
	}
}

class SecurePwSaveDlg extends Compo {

	override def onAttached():Unit = {
		super.onAttached()
		// An unrecognised save type leaves the radio unselected and the enable state unchanged.
		tool.secureSetting.getSaveType match {
		case SecureSettingManager.PW_SAVE_SAVE =>
			radio.setValue(Some(SecureSettingManager.PW_RADIO_SAVE))
			saveItem.inputPw.text = tool.secureSetting.getPassword
			setEnable(true)
		case SecureSettingManager.PW_SAVE_EVERYTIME =>
			radio.setValue(Some(SecureSettingManager.PW_RADIO_DONTSAVE))
			saveItem.inputPw.text = ""
			setEnable(false)
		case _ =>
		}
	}

	val lblComment = Label("暗証番号保存設定を利用すると、出金依頼時に毎回必要となる暗証番号の入力を省略することができます。", 'black_label)
	append(lblComment)

	val radio = RowValue.radioVer(SecureSettingManager.radioItems)

	radio.onClick {e=>
		Option(e.target.id) match {
		case Some(a) =>
			// the radio item id is the symbol text without its leading quote
			a.toString.tail match {
			case SecureSettingManager.PW_RADIO_SAVE =>
				setEnable(true)
			case _ =>
				setEnable(false)
			}
		case None =>
		}
	}
	Layout.setVerticalLayoutTo(radio, 120)
	append(radio)

	val saveItem = new Compo {
		val lblComment1 = Label("保存させる登録済みの暗証番号を入力してください", 'black_label_disable)
		append(lblComment1)

		val inputPw = TextInput.forPW('inputPw)
		inputPw.maxLength = 4
		append(inputPw)

		// The link exists only when enableForgotPw is true; after ForgotPwDlg reports back, the
		// field is refilled from the stored password and the message is shown as a toast.
		val forgotPwLink = if (Config.asBoolean('enableForgotPw, false)) {
			val link = LinkLabel("暗証番号をお忘れの方", 'link_label)
			link.onClick {e=>
				ForgotPwDlg.show(this.tool) {msg=>
					inputPw.text = tool.secureSetting.getPassword
					tool.toast(Toast.forMessage(msg))
				}
			}
			append(link)
			Some(link)
		} else None

		val lblComment2 = Label("※登録した暗証番号と異なる暗証番号を入力された場合は、出金依頼時にエラーとなります。", 'black_label_disable)
		append(lblComment2)

		padding(0, 5, 0, 0)
		val vgap = 5
		onMeasure = () => {
			// The fixed 30 matches the PIN field height set in onLayout; the link adds its height
			// plus a 2-pixel gap only when present.
			val forgotPwLinkHeight = forgotPwLink.map(_.scroll.h + 2).getOrElse(0)
			(560,
				padding.top_bottom +
					lblComment1.scroll.h + vgap +
					30 + vgap +
					forgotPwLinkHeight +
					lblComment2.scroll.h + vgap + vgap
			)
		}
		onLayout = () => {
			val x = padding.left
			var y = padding.top
			// Children are measured before any doLayout so that their client heights are current
			// when y is accumulated.
			children.foreach(_.doMeasure())
			lblComment1.doLayout()
			lblComment1.offset(x, y)
			y += lblComment1.client.h + vgap
			inputPw.doLayoutWith(156, 30)
			inputPw.offset(x, y)
			y += inputPw.client.h
			forgotPwLink.foreach {link=>
				y += 2
				link.doLayout()
				link.offset(x, y)
				y += link.client.h
			}
			y += vgap
			lblComment2.doLayout()
			lblComment2.offset(x, y)
		}
	}
	saveItem.z = 1000
	append(saveItem)

	onMeasure = () => (620, 210)
	onLayout = () => {
		val x = padding.left
		var y = padding.top
		val vgap = 10
		val hgap = 20
		children.foreach(_.doMeasure())
		lblComment.doLayout()
		lblComment.offset(x, y)
		y += lblComment.client.h + vgap * 2
		radio.doLayout()
		radio.offset(x + hgap, y)
		saveItem.doLayout()
		// The save area is offset one hgap right of the radio and two vgaps below its top.
		saveItem.offset(radio.offset.x + hgap, radio.offset.y + vgap * 2)
	}

	/**
	 * Enables or disables every widget in the save area together, moves focus into or out of the
	 * PIN field, then repaints.
	 */
	def setEnable(isEnabled:Boolean):Unit = {
		saveItem.lblComment1.isEnabled = isEnabled
		saveItem.inputPw.isEnabled = isEnabled
		saveItem.forgotPwLink.foreach(_.isEnabled = isEnabled)
		if (isEnabled) {
			saveItem.inputPw.onFocus()
		} else {
			saveItem.inputPw.onBlur()
		}
		saveItem.lblComment2.isEnabled = isEnabled
		repaint()
	}

	def inputValid():Boolean = {
		try {
			// Each failed check throws and is caught below, so only the first problem is toasted;
			// for example "123" with save selected fails the four-character check, while the
			// do-not-save option skips both PIN checks.
			val selected = radio.getValue.getOrElse(throw new orderform.ValidateException("暗証番号保存設定を選択してください。"))
			if (selected.toString == SecureSettingManager.PW_RADIO_SAVE) {
				if (saveItem.inputPw.text.isEmpty) throw new orderform.ValidateException("暗証番号を入力してください。")
				if (saveItem.inputPw.text.length != 4) throw new orderform.ValidateException("暗証番号は4文字で入力してください。")
			}
			true
		} catch {case e:orderform.ValidateException =>
			tool.toast(Toast.forError(e.getMessage))
			false
		}
	}

}
