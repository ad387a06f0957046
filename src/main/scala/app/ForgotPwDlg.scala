/*
 * Resets a four-character secure password with a PIN that the server mails to the user. The
 * ForgotPwDlg object first loads the user's notification addresses and then requests the PIN mail.
 * It opens the dialog only when both requests succeed. The ForgotPwDlg component holds the address
 * table, the PIN and new-password inputs and the three server calls, and its loaded addresses fill
 * a NoticeMailAddressModel drawn by a MailTable. On a valid submit the new password goes to the
 * server, and only then is it stored or blanked in the local secure settings according to the save
 * type.
 */
package app

import scala.collection.mutable.ArrayBuffer
import raptor.Web
import raptor.RValueBuilder
import ui._
import util._

object ForgotPwDlg extends Log {

  /**
   * The two requests are chained, so the PIN mail is requested only after the address list loads.
   * A failure at either step logs, shows an error toast and never opens the dialog.
   */
  def show(tool: UITool)(onOk: (String) => Unit) {

    val forgotPwDlg = new ForgotPwDlg()

    // 通知先メールアドレスを取得する
    forgotPwDlg.loadMailDeliverySetting(tool).then { _ =>

      // シークレットパスワード再設定用のPINコード発行リクエストをして、ダイアログを表示
      forgotPwDlg.sendResetPinCodeMail(tool).then { _ =>
        showDlg(tool, forgotPwDlg) (onOk)

      }.error { ex => val msg = ex match {
        // For a PostError the toast gets the server's message appended; any other error appends an
        // empty string.
        case ex: Web.PostError => err ("PostError to send forgot password mail", ex); tool.getErrorMessage(ex)
        case ex => err ("Failed to send forgot password mail", ex); ""
        }
        tool.toast(Toast.forError("暗証番号の再設定メールの送信に失敗しました。\n暗証番号の再設定画面を開き直してください。\n " + msg))

      }
    }.error { ex => val msg = ex match {
        case ex: Web.PostError => err ("PostError to forgot password mail settings", ex); tool.getErrorMessage(ex)
        case ex => err ("Failed to forgot password mail settings", ex); ""
      }
      tool.toast(Toast.forError("データ取得に失敗しました。\n暗証番号の再設定画面を開き直してください。\n " + msg))

    }
  }

  /**
   * Expects a component whose address list is already loaded; onOk gets the success text only
   * after the server accepts the password and the secure settings file is written.
   */
  def showDlg(tool: UITool, forgotPwDlg: ForgotPwDlg)(onOk: (String) => Unit) {

    val box = new SimpleDialogBox(true)

    // ボタンのレイアウトなどの設定
    box.title = "暗証番号の再設定"
    box.contents = forgotPwDlg
    box.btnBase.addItemC1('way1, "決定")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'way1

    // OKボタン押下時
    box.btnBase.onClick { e =>
      // A null id is ignored, and 'way1 is the submit button.
      e.target.id match {
        case 'way1 =>
          // 入力値をチェックする
          if (forgotPwDlg.inputValid) {

            val toast = box.tool.toast(Toast.forProgress("暗証番号変更中"))

            // 暗証番号変更用のAPIをコールする
            forgotPwDlg.updateSecurePassword().then { pw =>
              toast.close

              // 暗証番号自動保存設定に応じて処理を行う
              tool.secureSetting.getSaveType() match {
                case SecureSettingManager.PW_SAVE_SAVE => tool.secureSetting.setPassword(pw.toString())
                case _ => tool.secureSetting.setPassword("")
              }
              // セキュア設定を保存する
              tool.secureData.saveFile(tool.secureSetting.jsonForSave)
              box.close(e.target)
              onOk("暗証番号は変更されました")

            }.error { ex =>
              // On failure the dialog stays open with its inputs, so the user can correct them and
              // submit again.
              toast.close
              ex match {
                case ex: Web.PostError => err ("PostError to update forgot pw", ex)
                  box.tool.toast(Toast.forError(tool.getErrorMessage(ex)))
                case ex => err ("Failed to update forgot pw", ex)
                  box.tool.toast(Toast.forError("暗証番号の変更に失敗しました。"))
              }
            }
          }
        case null   =>

        case 'cancel =>
          box.close(null);
      }
    }

    // 登録メールアドレス変更ボタン
    box.on('mailChangeLink) { e =>

      // メール通知設定ダイアログを開く
      MenuMail.show(box.tool, {
        // [OK]ボタンの場合、設定内容をリロード＆再描画
        forgotPwDlg.loadMailDeliverySetting(box.tool).then { _ =>
          // Reloading replaces the table rows, and revalidate lets the box lay them out again.
          box.revalidate();

        }.error { ex => val msg = ex match {
            case ex: Web.PostError => err ("PostError to forgot password mail settings", ex); box.tool.getErrorMessage(ex)
            case ex => err ("Failed to forgot password mail settings", ex); ""
          }
          box.tool.toast(Toast.forError("データ取得に失敗しました。\n暗証番号の再設定画面を開き直してください。\n " + msg))
        }
      })
    }

    // The header close button behaves like cancel and closes with null.
    box.closeBtn.onClick { e =>
      box.close(null);
    }

    // 表示
    tool.showBox(box, (dlg: DialogBox, contents: Compo) => {})
  }
}

/**
 * Lays its children out in one column 500 wide. The "こちら" link only fires a 'mailChangeLink event,
 * and showDlg listens for it with box.on to open the mail settings dialog.
 */
class ForgotPwDlg extends Compo with Log {

  // -----------------------------------------
  // メイン
  val lblComment1 = new TextArea('lblComment1)
  lblComment1.styleId = 'label
  lblComment1.setText("""暗証番号の再設定を行います。
      |「PINコード」を下記の登録メールアドレス宛に送信しました。
      |受信したPINコードと、任意の新しい暗証番号を入力して有効期限内（10分）に再設定を行ってください。
      |""".stripMargin)
  append(lblComment1)

  // 登録メールアドレス一覧テーブル
  val modelAddress = new NoticeMailAddressModel
  val tableAddress = new MailTable
  tableAddress.model = modelAddress
  append(tableAddress)

  // 登録メールアドレス案内
  val lblComment1Ex1 = new TextArea('lblComment1Ex1)
  lblComment1Ex1.styleId = 'label
  lblComment1Ex1.setText("PINコードが受信できない場合は、登録メールアドレスの迷惑メール設定などをご確認ください。")

  /**
   * The sentence is split into three components so that the link can sit inline between the two
   * labels; onLayout places them side by side.
   */
  val lblComment1Ex2 = Label("登録メールアドレスを変更する場合は")

  val mailChangeLink = LinkLabel("こちら", 'link_label)
  mailChangeLink.onClick { _ =>
    fireEvent(new Event('mailChangeLink, this))
  }

  val lblComment1Ex3 = Label("から")

  append(lblComment1Ex1)
  append(lblComment1Ex2)
  append(mailChangeLink)
  append(lblComment1Ex3)

  // PINコード
  val labelPin = Label("PINコード")
  append(labelPin)
  val inputPin = TextInput.forPW('inputPw)
  append(inputPin)

  //PINコード再送信リンク
  val resendPinLink = LinkLabel("PINコードを再送信", 'link_label)
  // Resending reuses sendResetPinCodeMail while the dialog stays open, and the typed inputs are
  // kept.
  resendPinLink.onClick { _ =>
    // Pinコードを再送信するリクエストする
    sendResetPinCodeMail(tool).then { _ =>
      tool.toast(Toast.forMessage("PINコードを再送信しました。"))

    }.error { ex =>
        val msg = ex match {
          case ex: Web.PostError => err("PostError to resend forgot pw pin", ex); tool.getErrorMessage(ex)
          case ex => err("Failed to resend forgot pw pin", ex); ""
        }
        tool.toast(Toast.forError("PINコードのリクエストに失敗しました。\n「PINコードを再送信」から再度リクエストしてください。\n " + msg))
      }
  }
  append(resendPinLink)

  // 新しい暗証番号
  val labelNewPw = Label("新しい暗証番号")
  append(labelNewPw)
  val inputNewPw = TextInput.forPW('inputNewPw)
  // This maxLength is also the exact length that inputValid requires.
  inputNewPw.maxLength = 4 // 最大長は4文字
  append(inputNewPw)

  // 新しい暗証番号（確認用）
  val labelNewPwConfirm = Label("新しい暗証番号（確認用）")
  append(labelNewPwConfirm)
  val inputNewPwConfirm = TextInput.forPW('inputNewPwConfirm)
  inputNewPwConfirm.maxLength = 4 // 最大長は4文字
  append(inputNewPwConfirm)

  // テキストエリア2
  val lblComment2 = new TextArea('lblComment2)
  lblComment2.styleId = 'label
  lblComment2.setText("""新しい暗証番号は「a-z、A-Z、0-9」を2種類以上組み合わせて、4文字で登録してください。
      |
      |暗証番号を自動保存設定している場合、暗証番号を再設定すると、自動的に保存している暗証番号が上書きされます。
      |暗証番号の管理にはご注意ください。
      |
      |※この暗証番号は、ログイン時に利用するパスワードではありません。
      |　この登録作業でログインパスワードは変更されませんのでご注意ください。
      |""".stripMargin)

  append(lblComment2)

  /**
   * gap and cHeight are shared by onMeasure and onLayout, so changing either moves both the
   * measured height and the offsets.
   */
  val gap = 5
  val cHeight = 30

  // The height sum must track the y steps in onLayout. With gap 5 and cHeight 30 the fixed part is
  // 15 gaps (75) plus (30+5)*3 (105), so h = padding.top_bottom + 180 + the text, table and link
  // heights.
  onMeasure = () => {

    // 幅を返すために各要素を測定する
    // ウィンドウサイズの最小値を規定するので幅はこれでOK
    val w = 500

    // The text areas are wrapped at w before the children are measured, so their heights follow
    // the wrapped line count.
    lblComment1.parseToLines(w)
    lblComment1Ex1.parseToLines(w)
    lblComment2.parseToLines(w)
    children.foreach(_.doMeasure)

    val h = padding.top_bottom + lblComment1.client.h + gap + tableAddress.client.h + gap + lblComment1Ex1.client.h + lblComment1Ex2.client.h + gap * 5 + (cHeight + gap) * 3 + resendPinLink.client.h + gap * 2 + lblComment2.client.h + gap * 6

    (w + padding.left_right, h)
  }

  onLayout = () => {

    // 幅を返すために各要素を測定しているので幅に関してはここで考慮不要
    val w = client.w - padding.left_right
    val x = padding.left
    var y = padding.top

    // Despite its name this is a horizontal offset: each input starts 170 to the right of its
    // label and is 156 wide.
    val inputHeight = 170 //テキスト入力の左位置
    val inWidth = 156

    children.foreach(_.doMeasure)

    lblComment1.parseToLines(w)
    lblComment1.doLayout
    lblComment1.offset(x, y); y += lblComment1.client.h + gap * 2

    // The address table takes the full width with a fixed height of 72.
    tableAddress.doLayoutWith(w, 72)
    tableAddress.offset(x, y); y += tableAddress.client.h + gap * 2

    // 登録メールアドレス案内
    lblComment1Ex1.parseToLines(w)
    lblComment1Ex1.doLayout
    lblComment1Ex1.offset(x, y); y += lblComment1Ex1.client.h

    lblComment1Ex2.doLayout
    lblComment1Ex2.offset(x,y)
    mailChangeLink.doLayout
    mailChangeLink.offset(x + lblComment1Ex2.client.w,y)
    lblComment1Ex3.doLayout
    // "から" is placed after both the label and the link widths; y then moves by one label height
    // plus 25.
    lblComment1Ex3.offset(x + lblComment1Ex2.client.w + mailChangeLink.client.w,y); y += lblComment1Ex2.client.h + gap * 5

    //PINコード
    labelPin.doLayoutWith(-1, cHeight)
    labelPin.offset(x,y)
    inputPin.doLayoutWith(inWidth, cHeight)
    // Moves down only cHeight + 2, so the resend link sits just under the PIN input at the same x.
    inputPin.offset(x + inputHeight, y); y += cHeight + 2
    resendPinLink.doLayout
    resendPinLink.offset(x+inputHeight,y); y += resendPinLink.client.h + gap*2

    // 新しい暗証番号
    labelNewPw.doLayoutWith(-1, cHeight)
    labelNewPw.offset(x, y)
    inputNewPw.doLayoutWith(inWidth, cHeight)
    inputNewPw.offset(x + inputHeight, y); y += inputNewPw.client.h + gap

    // 新しい暗証番号（確認用）
    labelNewPwConfirm.doLayoutWith(-1, cHeight)
    labelNewPwConfirm.offset(x, y)
    inputNewPwConfirm.doLayoutWith(inWidth, cHeight)
    inputNewPwConfirm.offset(x + inputHeight, y); y += inputNewPwConfirm.client.h + gap * 5

    // テキストエリア2
    lblComment2.parseToLines(w)
    lblComment2.doLayout
    lblComment2.offset(x, y)
  }

  /**
   * Replaces the model rows with the server's addresses, then closes the progress toast and
   * completes the future on the UI thread, whether the request succeeded or failed.
   */
  def loadMailDeliverySetting(tool: UITool): MFuture = {
    val comp = new Completer[Unit]()

    val toast = tool.toast(Toast.forProgress("データ取得中"))

    tool.raptor.pull(new Web.Request(
      "/condor-server-ws/services/mailDeliverySettingService/getMailDeliverySetting",
      Map("sessionId" -> tool.raptor.userInfoDto("sessionId")),
      res => {

        val src = res("mailSettingDto").asInstanceOf[Map[String, Any]]
        val builder = new RValueBuilder(tool.raptor, src)

        modelAddress.clear()
        modelAddress.append(builder.getAsString("mailAddress"))
        // The mobile address is added only when non-empty. With an empty mobile address the table
        // has one row with id 0; otherwise it has rows 0 and 1.
        if (!builder.getAsString("mobileMailAddress").isEmpty) {
          modelAddress.append(builder.getAsString("mobileMailAddress"))
        }
        tableAddress.revalidate()
      })).then { _ =>
        // 処理に関わらず、トーストは閉じる
        UI.runOnUI { toast.close; comp.complete(Unit) }
      }.error { e =>
        UI.runOnUI { toast.close; comp.completeError(e) }
      }
    comp.future
  }

  // 暗証番号再設定用のPINコードのメール送信をリクエストする
  def sendResetPinCodeMail(tool: UITool): MFuture = {
    // The response body is ignored; callers only see success or failure.
    val comp = new Completer[Unit]()

    val toast = tool.toast(Toast.forProgress("暗証番号再設定用のPINコードを送信中"))

    tool.raptor.pull(new Web.Request(
      "/condor-server-ws/services/passwordChangeService/resetPinCodeMailRequest",
      Map("sessionId" -> tool.raptor.userInfoDto("sessionId")),
      res => { })).then { _ =>
        UI.runOnUI { toast.close; comp.complete(Unit) }
      }.error { e =>
        UI.runOnUI { toast.close; comp.completeError(e) }
      }

    comp.future
  }

  /**
   * Checks run in order: each field is filled, then the two new entries match, then the length
   * equals maxLength. The first failure toasts and returns false; for example, "ab" typed twice
   * passes the match check but fails on 2 != 4.
   */
  def inputValid(): Boolean = {

    // 必須チェック
    if (inputPin.text.isEmpty) {
      tool.toast(Toast.forError(labelPin.text + "を入力してください。"))
      return false
    }
    if (inputNewPw.text.isEmpty) {
      tool.toast(Toast.forError(labelNewPw.text + "を入力してください。"))
      return false
    }
    if (inputNewPwConfirm.text.isEmpty) {
      tool.toast(Toast.forError(labelNewPwConfirm.text + "を入力してください。"))
      return false
    }

    // 新しい暗証番号と確認用が一致するかチェック
    val newPw = inputNewPw.text
    val newPwConfirm = inputNewPwConfirm.text
    if (newPw != newPwConfirm) {
      tool.toast(Toast.forError(labelNewPw.text + "と" + labelNewPwConfirm.text + "が一致していません。"))
      return false
    }

    // 4文字の場合のみ
    if (inputNewPw.text.length() != inputNewPw.maxLength) {
      tool.toast(Toast.forError(labelNewPw.text + "は" + inputNewPw.maxLength + "文字で入力してください。"))
      return false
    }
    return true
  }

  /**
   * Sends the new password once, with the PIN and the session id. The future's value is read from
   * inputNewPw when the reply arrives.
   */
  def updateSecurePassword(): MFuture = {
    val comp = new Completer[String]()

    // リクエストする
    tool.raptor.pull(new Web.Request("/condor-server-ws/services/passwordChangeService/resetSecurePassword",
      Map("passwordChangeDto" -> Map("securePasswordNew1" -> inputNewPw.text),
        "sessionId" -> tool.raptor.userInfoDto("sessionId"),
        "pinCode" -> inputPin.text),
      res => { })).then { _ =>
        UI.runOnUI { comp.complete(inputNewPw.text) }
      }.error { e =>
        UI.runOnUI { comp.completeError(e) }
      }

    comp.future
  }

}

// ---------------------------------------
// 通知メール一覧
// ---------------------------------------
class MailTable extends Table {

  // Rows are never selectable, and onRowPressed does nothing, so the table only displays. Its
  // header is hidden and measured as zero size.
  Table.prepareSingleSelection(this)

  columnHeader.isVisible = false
  columnHeader.onMeasure = () => (0, 0)

  rowRenderFactory = new RowRenderFactory {
    //----------------------
    // メールアドレス項目
    class RowRender extends SimpleRowRender(MailTable.this) {
      /**
       * The model defines only the 'mailAddress column, which is read from the row's mutable
       * mailAddress; rows of other types render as "".
       */
      def getValue(row: RowData): Symbol => Any = {
        row match {
          case row: NoticeMailAddressRow => {
            {
              case 'mailAddress => textOf(Option(row.mailAddress))
            }
          }
          case _ => { id: Symbol => "" }
        }
      }

      def textOf(d: Option[String]) = d.getOrElse("")
    }

    // One renderer is reused for every row by swapping its data; a style change replaces it.
    private var render1 = new RowRender
    override def getRowRender(row: RowData): RowRender = {
      render1.data = row
      render1
    }

    override def onChangeStyle {
      render1 = new RowRender
    }
  }

  override protected def onRowPressed(e: MouseEvent, x: Int, y: Int, selData: RowData) {

  }
}

/**
 * seq serves as the row id. apply returns "" for every column because the renderer reads
 * mailAddress directly.
 */
class NoticeMailAddressRow(val seq: Int, val _address: String) extends RowData {

  var mailAddress = _address

  override val isSelectable = false

  def id: Any = seq
  def apply(columnID: Symbol): Any = {
    ""
  }
}

// 通知メールアドレスのリスト
class NoticeMailAddressModel extends TableModel {

  // onSortChanged does nothing, so rows stay in the order they were appended.
  sortColumnId = 'unSort
  sortDir = Table.SortAscend

  private val rows = ArrayBuffer.empty[NoticeMailAddressRow]
  val allColumns: Seq[Column] = List(
    Column('mailAddress, Attr('title -> "", 'width -> 390, 'halign -> Style.LEFT)))

  def get(id: Any) = rows.find { _.id == id }
  def count = rows.size
  def iterator: Iterator[RowData] = rows.iterator
  def getByID(id: Any): Option[RowData] = rows.find { _.id == id }
  def onSortChanged() {}

  def append(address: String) = {
    // seq is the current size, so ids restart at 0 after each clear.
    rows += new NoticeMailAddressRow(rows.size, address)
  }

  def clear() = {
    rows.clear()
  }
}
