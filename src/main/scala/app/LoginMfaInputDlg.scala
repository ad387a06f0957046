/*
 * Builds a dialog body that asks for an MFA PIN code and can also register the current device as
 * trusted, with device info and an expiry choice. The constructor appends the children in display
 * order. It makes Enter in the PIN field click the optional button, and it ties the trusted-device
 * inputs' enabled state to the checkbox. onLayout stacks the children vertically, and inputValid
 * checks the required fields, showing an error toast when one is empty.
 */
package app

import java.awt.event.KeyEvent

import orderform.ValidateException
import ui.{Attr, CheckBox, Compo, Event, Label, TextArea, TextInput, Toast}
import util.Platform

class LoginMfaInputDlg(authCodeType: Int, way1BtnOpt: Option[Compo]) extends Compo {

  /**
   * The authenticator-app prompt is used only for the app code type; any other authCodeType value
   * gets the email prompt.
   */
  val text: String = if (authCodeType == SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP) {
      "認証アプリに表示されているPINコードを入力してください。"
    } else {
      "登録メールアドレスに送信されたPINコードを入力してください。"
    }
  val lblComment = Label(text, 'black_label)
  append(lblComment)

  /**
   * Enter sends a synthetic click event to way1BtnOpt; when it is None, Enter does nothing.
   */
  val authCode = TextInput.forMfaAuthCode('authCode, { e: java.awt.event.KeyEvent =>
    if(e.getKeyCode == KeyEvent.VK_ENTER) {
      way1BtnOpt.foreach{ way1Btn =>
        way1Btn.fireEvent(new Event('click, way1Btn))
      }
    }
  })
  authCode.focus()
  append(authCode)

  val trustedDeviceComment = new TextArea('label)
  trustedDeviceComment.setText("2段階認証をおこなった端末を「信頼済み端末」として登録することで、次回以降のログインで2段階認証を省略することができます。")
  append(trustedDeviceComment)

  val expireCheckBox = new CheckBox('visible, Attr('text -> "この端末を信頼済み端末に登録する。"))
  append(expireCheckBox)

  val operatingSystemLabel = Label("端末情報を半角英数記号で入力してください。", 'black_label_disable)
  append(operatingSystemLabel)

  val operatingSystem = TextInput.forAscii('operatingSystem, Platform.getTrustedDeviceInfo, 30)
  append(operatingSystem)

  val expireSelectLabel = Label("有効期限を選択してください。", 'black_label_disable)
  append(expireSelectLabel)

  val trustedDeviceExpireRadio = new TrustedDeviceExpireRadio
  append(trustedDeviceExpireRadio)

  expireCheckBox.onClick{ _ =>
    setExpireEnabledStatus()
  }
  // Run once at construction so the dependent inputs start in the state that matches the checkbox,
  // before any click.
  setExpireEnabledStatus()

  val defaultWidth = 314
  val defaultHeight = 450

  // The preferred size is fixed and does not depend on the content.
  onMeasure = { () =>
    (defaultWidth, defaultHeight)
  }

  onLayout = { () =>
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val gap = 12

    //dummy measure
    trustedDeviceComment.parseToLines(w)
    // Wrapping the text area to width w and measuring every child first makes the client heights
    // read below current.
    children.foreach{ c => c.doMeasure() }

    lblComment.doLayout()
    lblComment.offset(x, y)
    y += lblComment.client.h + gap

    authCode.doLayoutWith(w, -1)
    authCode.offset(x, y)
    // A double gap separates the PIN section from the trusted-device section.
    y += authCode.client.h + gap + gap

    trustedDeviceComment.doLayout()
    trustedDeviceComment.offset(x, y)
    y += trustedDeviceComment.client.h + gap + gap

    expireCheckBox.doLayout()
    expireCheckBox.offset(x, y)
    y += expireCheckBox.client.h + gap

    operatingSystemLabel.doLayout()
    // The fields that depend on the checkbox are indented by 25 pixels.
    operatingSystemLabel.offset(x + 25, y)
    y += operatingSystemLabel.client.h + gap

    operatingSystem.doLayoutWith(w - x - 25, -1)
    operatingSystem.offset(x + 25, y)
    y += operatingSystem.client.h + gap

    expireSelectLabel.doLayout()
    expireSelectLabel.offset(x + 25, y)
    y += expireSelectLabel.client.h + gap

    trustedDeviceExpireRadio.doLayout()
    trustedDeviceExpireRadio.offset(x + 25, y)
  }

  /**
   * The radio group and each of its children are toggled so the options themselves follow the
   * checkbox. revalidate then refreshes the display.
   */
  def setExpireEnabledStatus(): Unit = {
    expireSelectLabel.isEnabled = expireCheckBox.isCheck
    operatingSystemLabel.isEnabled = expireCheckBox.isCheck
    operatingSystem.isEnabled = expireCheckBox.isCheck
    trustedDeviceExpireRadio.isEnabled = expireCheckBox.isCheck
    trustedDeviceExpireRadio.children.foreach{ c =>
      c.isEnabled = expireCheckBox.isCheck
    }

    revalidate()
  }

  def inputValid(): Boolean = {
    try {
      // The PIN is checked first, so when both fields are empty only the PIN message is shown.
      if (authCode.text.isEmpty) throw new ValidateException("PINコードを入力してください。")
      // Device info is required only while it is enabled. For example, with the checkbox unchecked
      // and a PIN entered, an empty device field still returns true.
      if (operatingSystem.isEnabled && operatingSystem.text.isEmpty) throw new ValidateException("端末情報を入力してください。")

      true
    } catch {
      case e: ValidateException =>
        tool.toast(Toast.forError(e.getMessage))
        false
    }
  }
}
