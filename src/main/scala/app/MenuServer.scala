/*
 * Shows a dialog for the server-saved flag, the straddle default, the close order and its extra
 * option. show preloads the four radios from raptor.serverSavedSetting and appSetting. 決定 reads
 * them back as strings, writes the three numeric values into appSetting, replaces
 * serverSavedSetting and posts the same map.
 */
package app

import assist.{RadioRowValue, RowValue}
import raptor.{RCloseOption, RCloseSeq, RStraddle, Web}
import ui._
import util.Log

/**
 * サーバー保存設定: 両建初期値と反対売買時の決済順序をサーバーに保存するか。保存するとログインのたびに
 * サーバーの値になる (AppSetting)。決定で手元の設定に書いてサーバーに送り、サーバーは変更を知らせて再接続させる。
 */
object MenuServer extends Log {

  def show(tool: UITool): Unit = {
    val appSetting = tool.appSetting
    val menu = new MenuServer
    // When the server map has no flag, "2" (not saved) is preselected.
    menu.serverSaved.setValue(Some(tool.raptor.serverSavedSetting.getOrElse("serverSavedSettingFlg", "2")))
    menu.straddle.setValue(Some(appSetting.getStraddle))
    menu.closeSeq.setValue(Some(appSetting.getCloseSeq(tool.raptor)))
    menu.closeOption.setValue(Some(appSetting.getCloseOption(tool.raptor)))

    val box = new SimpleDialogBox(true)
    box.title = "サーバー保存設定"
    box.contents = menu
    box.btnBase.addItemC1('way1, "決定")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'way1
    box.btnBase.onClick { e =>
      e.target.id match {
        case 'way1 =>
          // An unselected radio reads as an empty string.
          def v(r: RowValue) = r.getValue().map(_.toString).getOrElse("")
          val data = Map("serverSavedSettingFlg" -> v(menu.serverSaved), "straddle" -> v(menu.straddle),
            "closeSeq" -> v(menu.closeSeq), "closeOption" -> v(menu.closeOption))
          appSetting.setStraddle(data("straddle").toInt)
          appSetting.setCloseSeq(data("closeSeq").toInt)
          appSetting.setCloseOption(data("closeOption").toInt)
          // The local settings and serverSavedSetting are changed before the request, and the box
          // closes at once without waiting, so the outcome arrives only as a toast.
          tool.raptor.serverSavedSetting = data
          tool.raptor.pull(new Web.Request("/condor-server-ws/services/settingService/updateServerSavedSetting",
            Map("sessionId" -> tool.raptor.userInfoDto("sessionId"), "serverSavedSetting" -> data))).then { _ =>
            UI.runOnUI(tool.toast(Toast.forMessage("サーバー保存設定を変更しました")))
          }.error { ex =>
            err("Failed to update server saved setting", ex)
            UI.runOnUI(tool.toast(Toast.forError("サーバー保存設定の変更に失敗しました")))
          }
          box.close(e.target)
        case 'cancel => box.close(null)
        case _ =>
      }
    }
    tool.showBox(box) { (d, c) => }
  }
}

class MenuServer extends StyleCompo with Layout.RowList {
  styleId = 'menu_opt
  val serverSaved = RowValue.radio(Seq("1" -> "サーバーに保存する", "2" -> "サーバーに保存しない"))
  addRow("serverSaved", "サーバー保存", serverSaved)
  // 以下は詳細オプションの同じ行と同じ選択肢
  val straddle: RadioRowValue = {
    // The ARI item is built by MenuOpt.createWarnRaioItem with this message, and NASI is a plain
    // item.
    val mes = "両建ありを選択すると反対売買しても決済されません。\nこれにより、スワップポイントやスプレッドなどお客様にとって不利になりますがよろしいでしょうか。"
    val rv = new RadioRowValue
    rv.newLine.appendAll(MenuOpt.createWarnRaioItem(Symbol(RStraddle.ARI.code.toString), RStraddle.ARI.text, mes),
      new RadioItem(Symbol(RStraddle.NASI.code.toString), RStraddle.NASI.text))
    rv
  }
  addRow("straddle", "両建初期値", straddle)
  val closeSeq = new RadioRowValue
  // The close orders are laid out in two rows: the four FIFO/LIFO/PL orders first, then the two
  // pip-PL orders.
  Seq(Seq(RCloseSeq.FIFO, RCloseSeq.LIFO, RCloseSeq.DECREASEPL, RCloseSeq.INCREASEPL), Seq(RCloseSeq.DECREASEPIPPL, RCloseSeq.INCREASEPIPPL))
    .foreach(a => closeSeq.appendRow(a.map(t => new RadioItem(Symbol(t.code.toString), t.text.toString))))
  addRow("closeSeq", "反対売買時の決済順序", closeSeq)
  /**
   * Only NOTHING and ATOMAWASI are offered for the extra option.
   */
  val closeOption = RowValue.radioRValue(Seq(RCloseOption.NOTHING, RCloseOption.ATOMAWASI))
  addRow("closeOption", "反対売買時の決済順序(追加オプション)", closeOption)
}
