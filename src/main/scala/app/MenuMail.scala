/*
 * Loads the notification mail settings from the server, shows them in a dialog and sends them back
 * on 決定. show fetches mailSettingDto, turns null values into empty strings and builds a MenuMail
 * from that flat map. The panel's toMap rebuilds the same keys for the update request, so the
 * field ids must match the server's key names.
 */
package app

import raptor.Web
import ui._
import util.Log

/** 通知メール設定 (登録メールアドレスの変更と通知ごとの送信先) */
object MenuMail extends Log {
  /**
   * Builds the sessionId pair afresh from the tool for each request.
   */
  private val sid = (tool: UITool) => "sessionId" -> tool.raptor.userInfoDto("sessionId")

  // 通知の種類: 設定のキーの頭と表示名。キーに WebFlg / MobileFlg が付く
  val kinds = Seq(
    "order" -> "注文受付", "executeDelivery" -> "約定", "executeDeliveryRange" -> "約定（指定範囲）",
    "cancelOrder" -> "注文取消", "deposit" -> "入出金", "mailadress" -> "メールアドレス変更",
    "password" -> "パスワード変更", "alarmDelivery" -> "アラート", "lossCutDelivery" -> "ロスカット",
    "marginCheckConflict" -> "証拠金不足", "marginCallDelivery" -> "マージンコール",
    "revocationDelivery" -> "注文失効", "executeInstSettle" -> "一括決済約定",
    "autoSettlementSetting" -> "自動決済設定", "autoSettlement" -> "自動決済",
    "swapTransfer" -> "スワップ振替", "login" -> "ログイン")

  /** 読み込んで表示し、決定で保存してから onOk を呼ぶ */
  def show(tool: UITool, onOk: => Unit): Unit = {
    tool.raptor.pull(new Web.Request("/condor-server-ws/services/mailDeliverySettingService/getMailDeliverySetting",
      Map(sid(tool)), res => UI.runOnUI {
        // Every value becomes a string, with null mapped to "", so the flags below can be compared
        // against "1".
        val src = res("mailSettingDto").asInstanceOf[Map[String, Any]].mapValues(v => if (v == null) "" else v.toString)
        val menu = new MenuMail(src)
        val box = new SimpleDialogBox(true)
        box.title = "通知メール設定"
        box.contents = menu
        box.btnBase.addItemC1('way1, "決定")
        box.btnBase.addItemC2('cancel, "キャンセル")
        box.defaultButton = 'way1
        box.btnBase.onClick { e =>
          e.target.id match {
            case 'way1 =>
              // The box stays open until the update succeeds; on success it closes, shows a toast
              // and only then runs onOk.
              tool.raptor.pull(new Web.Request("/condor-server-ws/services/mailDeliverySettingService/updateMailDeliverySetting",
                Map(sid(tool), "mailSettingDto" -> menu.toMap))).then { _ =>
                UI.runOnUI { box.close(e.target); tool.toast(Toast.forMessage("通知メール設定を変更しました")); onOk }
              }.error { ex =>
                err("Failed to update mail setting", ex)
                UI.runOnUI(tool.toast(Toast.forError(ex match {
                  // Server-side rejections carry their own message, and any other failure gets the
                  // fixed text.
                  case ex: Web.PostError => tool.getErrorMessage(ex)
                  case _ => "通知メール設定の変更に失敗しました"
                })))
              }
            case 'cancel => box.close(null)
            case _ =>
          }
        }
        tool.showBox(box) { (d, c) => }
      })).error { ex =>
      // A failed load only shows a toast, and no dialog is opened.
      err("Failed to get mail setting", ex)
      UI.runOnUI(tool.toast(Toast.forError("データ取得に失敗しました")))
    }
  }
}

class MenuMail(src: Map[String, String]) extends Compo with StyleCompo with Layout.RowList {
  // アドレスが読める幅
  val inputMail = new TextInput('mailAddress)
  inputMail.preferredWidth = 260
  inputMail.text = src.getOrElse("mailAddress", "")
  addRow("mailAddress", "メールアドレス", inputMail)
  val inputMobile = new TextInput('mobileMailAddress)
  inputMobile.preferredWidth = 260
  inputMobile.text = src.getOrElse("mobileMailAddress", "")
  addRow("mobileMailAddress", "携帯メールアドレス", inputMobile)

  // 通知ごとに PC と携帯の送信の有無
  val checks = MenuMail.kinds.map { case (k, title) =>
    // Each kind gives two checkboxes whose ids are the server keys, for example orderWebFlg and
    // orderMobileFlg. A missing key counts as "0" and leaves the box unchecked.
    val web = new CheckBox(Symbol(k + "WebFlg"), Attr('text -> "PC", 'isCheck -> (src.getOrElse(k + "WebFlg", "0") == "1")))
    val mobile = new CheckBox(Symbol(k + "MobileFlg"), Attr('text -> "携帯", 'isCheck -> (src.getOrElse(k + "MobileFlg", "0") == "1")))
    val row = Layout.createHorizontal(12)
    row.appendAll(web, mobile)
    addRow(k, title, row)
    Seq(web, mobile)
  }.flatten

  /**
   * Sends both addresses as typed, plus one "1" or "0" for each checkbox, keyed by the checkbox id
   * name.
   */
  def toMap: Map[String, Any] =
    Map("mailAddress" -> inputMail.text, "mobileMailAddress" -> inputMobile.text) ++
      checks.map(c => c.id.name -> (if (c.isCheck) "1" else "0"))
}
