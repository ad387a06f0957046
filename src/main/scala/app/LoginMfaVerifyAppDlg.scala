/*
 * Runs the authenticator-app registration step. The content decodes the Base64 QR text into an
 * image, painted centred at the top, and shows the secret key with a copy button and a PIN field.
 * On 決定, a non-empty PIN is sent with sendVerify while the button is disabled. Success shows a
 * toast, closes the box and calls onOk; failure shows LoginMfaVerifyErrDlg and enables the button
 * again. onMeasure, onLayout and paint follow the same vertical order: QR area, rule, key row,
 * text, rule, PIN row.
 */
package app

import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Base64

import javax.imageio.ImageIO

import orderform._

import ui._
import raptor.Web
import util.Log

object LoginMfaVerifyAppDlg {
  def show(tool:UITool, qrCode:String, secretKey:String)(onOk:() => Unit):Unit = {
    val dlg = new LoginMfaVerifyAppDlg(qrCode, secretKey)
    val box = new SimpleDialogBox(true);{
      box.title = "認証アプリ登録"
      box.contents = dlg
      box.btnBase.addItemC1('way1, "決定")
      box.btnBase.addItemC2('cancel, "キャンセル")
      box.defaultButton = 'way1
    }

    //リスナーの設定
    box.btnBase.onClick {e =>

      // Only 'way1 is toggled; revalidate makes the changed state show.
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
              SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP,
              dlg.authCode.text).then {_ =>
              //有効になった旨のメッセージを表示
              tool.toast(Toast.forMessage("ログイン2段階認証設定を有効にしました。"))

              box.close(e.target)
              // Called after this box closes; LoginMfaRegDlg uses it to close its own box.
              onOk()
            }.error {e =>
              val m = e match {
                case e:Web.PostError => box.tool.getErrorMessage(e)
                case _ => e.toString()
              }

              // The box stays open with the entered PIN so the user can try again.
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

class LoginMfaVerifyAppDlg(qrCode:String, secretKey:String) extends StyleCompo {

  styleId = 'dialogbox

  /**
   * Null when decoding fails. Then both sizes are 0 and the QR area shrinks to its border and gap.
   */
  val img:BufferedImage = getQrImage(qrCode)
  val qrImgWidth:Int = if(img == null) 0 else img.getWidth()
  val qrImgHeight:Int = if(img == null) 0 else img.getHeight()

  val labelSecretKey = Label("認証キー", 'black_label)
  append(labelSecretKey)

  val inputSecretKey = TextInput.forMfaSecretKey('inputSecretKey)
  inputSecretKey.text = secretKey

  append(inputSecretKey)

  val clipboardBtn = new ImageCompo('copy, 'copy)
  // Copies the field's current text, which may differ from the original secretKey if the user
  // edited it.
  clipboardBtn.onClick {e =>
    val clipboard = Toolkit.getDefaultToolkit().getSystemClipboard()
    val selection = new StringSelection(inputSecretKey.text)
    clipboard.setContents(selection,selection)

    tool.toast(Toast.forMessage("クリップボードへコピーしました。"))
  }
  append(clipboardBtn)

  val txtComment = new TextArea('txtComment)
  txtComment.setText(
    "上記の2次元コードをスマートフォンの認証アプリで読み込むか、認証キーをスマートフォンの認証アプリに入力して、" +
    "このFXアカウントを認証アプリに登録してください。" +
    "その後、認証アプリに表示されたPINコードを入力して「決定」ボタンをクリックしてください。")
  append(txtComment)

  val labelAuthCode = Label("PINコード", 'black_label)
  append(labelAuthCode)

  val authCode = TextInput.forMfaAuthCode('authCode)
  append(authCode)

  val vgap = 12

  // Text wraps at a fixed 400. The height sums QR image + 1 border + vgap + 1 rule + key row + 2
  // vgap + text + vgap + 1 rule + vgap + PIN row; a 200 px QR gives 214 before the key row.
  onMeasure = {() =>
    //txtCommentの折り返し幅は固定
    val w = 400
    txtComment.parseToLines(w)
    children.foreach(_.doMeasure())

    var h = 0
    h += qrImgHeight + 1 + vgap

    h += 1 //罫線

    h += inputSecretKey.scroll.h + vgap * 2

    h += txtComment.scroll.h + vgap

    h += 1 //罫線

    h += vgap

    h += authCode.scroll.h

    (w, h)
  }

  onLayout = {() =>
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val cx = client.w / 2
    val hgap = 6
    val inputWidth = 160

    txtComment.parseToLines(w)
    children.foreach(_.doMeasure())

    // Skips the QR area, which paint draws at padding.top, using the same sum as onMeasure.
    y += qrImgHeight + 1 + vgap

    y += 1

    labelSecretKey.doLayout()
    // The label sits right-aligned hgap to the left of the centred 160 px key field, and the copy
    // button hgap to its right; both are centred on the field's height.
    labelSecretKey.offset(
      cx - inputWidth / 2 - labelSecretKey.client.w - hgap,
      y + inputSecretKey.scroll.h / 2 - labelSecretKey.client.h / 2)

    inputSecretKey.doLayoutWith(inputWidth, -1)
    inputSecretKey.offset(cx - inputSecretKey.client.w / 2, y)

    clipboardBtn.doLayout()
    clipboardBtn.offset(
      cx + inputWidth / 2 + hgap,
      y + inputSecretKey.scroll.h / 2 - clipboardBtn.client.h / 2)

    y += inputSecretKey.client.h + vgap * 2

    txtComment.doLayout()
    txtComment.offset(cx - txtComment.client.w / 2, y)

    y += txtComment.client.h + vgap

    y += 1

    y += vgap

    labelAuthCode.doLayout()
    labelAuthCode.offset(x, y + authCode.scroll.h / 2 - labelAuthCode.scroll.h / 2)

    authCode.doLayoutWith(inputWidth, -1)
    authCode.offset(x + labelAuthCode.client.w + hgap, y)
  }

  override
  def paint(g:UI.Graph):Unit = {
    val x = padding.left
    val y = padding.top
    val cx = client.w / 2
    val right = client.w - padding.right
    val vgap = 12

    if(img != null) {
      //QRコード
      g.color = inputSecretKey.border
      val yQR = y
      g.sg.drawRect(cx - qrImgWidth / 2 - 1, yQR, qrImgWidth + 1, qrImgHeight + 1)
      g.g2.drawImage(img, cx - qrImgWidth / 2, yQR + 1, qrImgWidth, qrImgHeight, null)
    }

    //罫線1
    g.color = border
    val yLine = txtComment.offset.y + txtComment.client.h + vgap
    g.sg.drawLine(x, yLine, right, yLine)
  }


  /**
   * Decodes Base64 text and reads it as an image. An IOException is logged and toasted and yields
   * null; ImageIO.read also returns null for data it cannot read.
   */
  private def getQrImage(qrCode:String):BufferedImage = {
    var img:BufferedImage = null

    try {
      val bytes = Base64.getDecoder().decode(qrCode)
      img = ImageIO.read(new ByteArrayInputStream(bytes))
    } catch {
      case e:IOException =>
        Log.err("QRコード画像の変換に失敗しました。", e)
        tool.toast(Toast.forError(e.getMessage()))
    }

    img
  }

  /**
   * Only rejects an empty PIN; the reason is shown as an error toast and false is returned.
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
