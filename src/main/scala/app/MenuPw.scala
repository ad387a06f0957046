/*
 * Builds and runs a password-change dialog. show wraps a MenuPw panel in a SimpleDialogBox with 変更
 * and キャンセル buttons. On 変更 it reads the three password fields, checks them with inputValid, then
 * sends them with sendPw, closing the box only from the success callback. The optional
 * forgot-password links raise events that show handles by opening a configured URL in the external
 * browser. onMeasure and onLayout stack the controls top to bottom at fixed widths.
 */
package app

import java.awt.Desktop

import raptor.Web.{PostError, Request}
import ui._
import util.{Config, Log}

import scala.collection.mutable

object MenuPw {
  def show(tool: UITool)(onKettei: () => Unit): Unit = {
    val menuPw = new MenuPw()
    val box = new SimpleDialogBox(true)
    box.title = "パスワード変更"
    box.contents = menuPw
    box.btnBase.addItemC1('way1, "変更")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'way1
    box.btnBase.onClick { e =>
      e.target.id match {
        case 'cancel =>
          box.close(null)
        case 'way1 =>
          val pw = menuPw.inputPw.text
          val newPw = menuPw.inputNewPw.text
          val newPwConfirm = menuPw.inputNewPwConfirm.text

          // If validation fails, a toast has already been shown and the box stays open. On a
          // server error sendPw never calls the callback, so the box also stays open and the user
          // can retry.
          if (menuPw.inputValid(pw, newPw, newPwConfirm)) {
            menuPw.sendPw(pw, newPw) { () =>
              box.close(e.target)
            }
          }
        case _ =>
      }
    }

    box.on('forgotPasswordLink) { e =>
      // Uses forgotPasswordUrl when it is set and falls back to forgotIdPasswordUrl. This matches
      // the condition that creates the link in MenuPw.
      val url = Config.asString('forgotPasswordUrl, Config.asString('forgotIdPasswordUrl, ""))
      Desktop.getDesktop().browse(new java.net.URI(url)) // 外部ブラウザを起動
    }

    box.on('forgotCorpPasswordLink) { e =>
      val url = Config.asString('forgotCorpPasswordUrl, "")
      Desktop.getDesktop().browse(new java.net.URI(url)) // 外部ブラウザを起動
    }

    // onKettei runs only when the change succeeded (キャンセル closes the box with null).
    tool.showBox(box) { (xa, xb) =>
      if (xb != null) onKettei()
    }
  }
}

class MenuPw extends Compo with StyleCompo {
  val labelPw = Label("現在のパスワード", 'label)
  append(labelPw)

  val inputPw = TextInput.forPW('inputPw)
  append(inputPw)
  inputPw.focus()

  // パスワードを失念した場合
  val forgotPasswordLink: Option[LinkLabel] =
    // The link appears when either personal URL key is configured. It gets the （個人） wording only
    // when the corporate link will also be shown, so that the two links can be told apart.
    if (Config.contains('forgotPasswordUrl) || Config.contains('forgotIdPasswordUrl)) {
      val link = LinkLabel(if (Config.contains('forgotCorpPasswordUrl)) "パスワードをお忘れの方（個人）" else "パスワードをお忘れの方", 'link_label)
      link.onClick { e =>
        // The link only fires an event here. The matching box.on handler in show opens the
        // browser.
        fireEvent(new Event('forgotPasswordLink, this))
        ()
      }
      append(link)
      Some(link)
    } else {
      None
    }

  // パスワードを失念した場合
  val forgotCorpPasswordLink: Option[LinkLabel] =
    if (Config.contains('forgotCorpPasswordUrl)) {
      val link = LinkLabel("パスワードをお忘れの方（法人）", 'link_label)
      link.onClick { e =>
        fireEvent(new Event('forgotCorpPasswordLink, this))
        ()
      }
      append(link)
      Some(link)
    } else {
      None
    }

  val labelNewPw = Label("新しいパスワード", 'label)
  append(labelNewPw)

  val inputNewPw = TextInput.forPW('inputNewPw)
  append(inputNewPw)

  val labelNewPwConfirm = Label("新しいパスワード（確認用）", 'label)
  append(labelNewPwConfirm)

  val inputNewPwConfirm = TextInput.forPW('inputNewPwConfirm)
  append(inputNewPwConfirm)

  val txtComment1 = new TextArea('txtComment1)
  txtComment1.styleId ='label
  txtComment1.setText("パスワードの管理にはご注意ください。\n新しいパスワードは英小文字、英大文字、数字を2種類以上組み合わせ、かつ8文字以上13文字以下で設定してください。")
  append(txtComment1)

  var txtComment2: Option[TextArea] = None
  // The CFD notice is built only when showMenuPwCfdMsg is true. It is kept as an Option so that
  // onMeasure and onLayout can add its height and position only when it exists.
  if (Config.getOrElse("showMenuPwCfdMsg", false)) {
    val _txtComment2 = new TextArea('txtComment2)
    _txtComment2.styleId ='label
    _txtComment2.setText("※CFD口座をお持ちの場合は、CFD口座のパスワードも連動して変更されます。")
    append(_txtComment2)
    txtComment2 = Some(_txtComment2)
  }

  /**
   * Checks run in order and stop at the first failure, which shows one error toast and returns
   * false. For example, "Abc12345" against a confirm value of "Abc1234" fails the match check
   * before the length check runs. "Abcdefg" in both new fields passes the match check but fails
   * the 8-character minimum.
   */
  def inputValid(pw: String, newPw: String, newPwConfirm: String): Boolean = {
    if (pw.length < 1) {
      tool.toast(Toast.forError(s"${labelPw.text}を入力してください。"))
      return false
    }
    if (newPw.length < 1) {
      tool.toast(Toast.forError(s"${labelNewPw.text}を入力してください。"))
      return false
    }
    if (newPwConfirm.length < 1) {
      tool.toast(Toast.forError(s"${labelNewPwConfirm.text}を入力してください。"))
      return false
    }
    if (newPwConfirm != newPw) {
      tool.toast(Toast.forError(s"${labelNewPw.text}と${labelNewPwConfirm.text}が一致していません。"))
      return false
    }
    if (newPw.length < 8) {
      tool.toast(Toast.forError(s"${labelNewPw.text}は8文字以上で入力してください。"))
      return false
    }
    return true
  }

  def sendPw(oldPw: String, newPw: String)(onSuccess: () => Unit) {
    // This progress toast is closed in the success path and in every error path.
    val t = tool.toast(Toast.forProgress(s"パスワード変更中"))

    val service = "/condor-server-ws/services/passwordChangeService/update"

    val params = mutable.HashMap.empty[String, Any]
    params += "passwordChangeDto" -> Map(
      "loginPasswordOld" -> oldPw,
      "loginPasswordNew1" -> newPw
    )
    // The request carries the session id from the logged-in user's info, together with the old and
    // new passwords.
    params += "sessionId" -> tool.raptor.userInfoDto("sessionId")

    var temp: Map[String, Any] = null

    tool.raptor.pull(new Request(service, params, { res: Map[String, Any] =>
      temp = res
    })).`then`({ e =>

      // The callbacks switch to the UI thread before closing the toast or touching the dialog.
      UI.runOnUI {
        t.close()
        onSuccess()
      }

    }).error({
      // A PostError is shown with the message from tool.getErrorMessage. Any other failure is
      // logged and shown with a fixed generic message.
      case e: PostError =>

        UI.runOnUI {
          t.close()
          tool.toast(Toast.forError(tool.getErrorMessage(e)))
        }

      case e =>
        Log.err("password", "password : Error!!", e)
        UI.runOnUI {
          t.close()
          tool.toast(Toast.forError("パスワードの変更に失敗しました。"))
        }
    })
  }

  // The width is fixed at 380 and the base height at 220, and only the optional CFD notice adds
  // height. For example, a notice that measures 40 high gives 220 + 40 + 20 = 280.
  onMeasure = { () =>
    var h = 220
    txtComment2.foreach { a =>
      a.parseToLines(scroll.w)
      a.doMeasure()
      h += a.scroll.h + 20
    }
    (380, h)
  }

  // Labels sit at the left padding, and inputs sit 170 to the right at width 156. Each row
  // advances y by its input's height plus a gap.
  onLayout = { () =>
    val x = padding.left
    var y = padding.top
    val inWidth = 156
    val hgap = 170

    labelPw.doMeasure()
    labelPw.doLayoutWith(-1, 30)
    labelPw.offset(x, y)

    inputPw.doMeasure()
    inputPw.doLayoutWith(inWidth, 30)
    inputPw.offset(x + hgap, y)

    y += inputPw.client.h

    // The links stack under the current-password input in the input column, each 2 below the
    // previous element. An extra 15 follows if any link is shown.
    forgotPasswordLink.foreach { link =>
      y += 2
      link.doMeasure()
      link.doLayout()
      link.offset(x + hgap, y)
      y += link.client.h
    }

    forgotCorpPasswordLink.foreach { link =>
      y += 2
      link.doMeasure()
      link.doLayout()
      link.offset(x + hgap, y)
      y += link.client.h
    }

    if (forgotPasswordLink.nonEmpty || forgotCorpPasswordLink.nonEmpty) {
      y += 15
    }

    labelNewPw.doMeasure()
    labelNewPw.doLayoutWith(-1, 30)
    labelNewPw.offset(x, y)

    inputNewPw.doMeasure()
    inputNewPw.doLayoutWith(inWidth, 30)
    inputNewPw.offset(x + hgap, y)

    y += inputNewPw.client.h + 10

    labelNewPwConfirm.doMeasure()
    labelNewPwConfirm.doLayoutWith(-1, 30)
    labelNewPwConfirm.offset(x, y)

    inputNewPwConfirm.doMeasure()
    inputNewPwConfirm.doLayoutWith(inWidth, 30)
    inputNewPwConfirm.offset(x + hgap, y)

    y += inputNewPwConfirm.client.h + 20

    txtComment1.parseToLines(scroll.w)
    txtComment1.doMeasure()
    txtComment1.doLayout()
    txtComment1.offset(x, y)

    txtComment2.foreach { a =>
      // The CFD notice goes 20 below the bottom of the first comment text.
      y += txtComment1.client.h + 20
      a.parseToLines(scroll.w)
      a.doMeasure()
      a.doLayout()
      a.offset(x, y)
    }
  }
}
