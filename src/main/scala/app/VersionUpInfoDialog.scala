/*
 * Decides at startup whether to show a version-up notice. It reads the version history map and
 * records the running version as lastVersion straight away. It then shows the ver2.14 notice only
 * when a restore setting version exists, the recorded version is older than the running one, and
 * the running one is below 2.14.9. Every branch completes the returned MFuture on the UI thread.
 */
package app

import java.io.IOException

import scala.collection.mutable

import ui.{Attr, DButton, SimpleDialogBox, TextAreaWithScroller, UI, UITool}

import util.{Completer, Config, MFuture, VersionNo}

/**
 * バージョン履歴ファイルを確認して、起動時にバージョンアップのお知らせ情報を通知する。
 */
object VersionUpInfoDialog {
  //バージョン履歴ファイルを読み込む
  private def readData() : Map[String,Any] = {
    try{
      val f = SettingFiles.getVersionCheckHistoryHandle
      AppLauncher.info(s"バージョン履歴ファイルの読み込み : ${f.path}")
      val d = f.readAll()
      AppLauncher.info("読み込みに成功しました")
      d.asInstanceOf[Map[String,Any]]
    }catch{
      // A read failure gives an empty history, so lastVersion falls back to the default below.
      case e:IOException => AppLauncher.err("読み込みに失敗しました。" ,e ); Map.empty
    }
  }
  //バージョン履歴ファイルを書き込む
  private def writeData( data:Map[String,Any] ): Unit = {
    try{
      val f = SettingFiles.getVersionCheckHistoryHandle
      AppLauncher.info(s"バージョン履歴ファイルの書き込み : ${f.path}")
      f.writeAll(data)
      AppLauncher.info("書き込みに成功しました")
    }catch{
      case e:IOException => AppLauncher.err("書き込みに失敗しました" ,e )
    }
  }

  /**
   * 必要ならダイアログを表示します
   * @return 処理の完了を通知するMFuture
   */
  def showDialogIfNeeded(tool:UITool): MFuture = {
    val comp = new Completer

    //1.22.8をデフォルトバージョン(不明時を想定して最も古いバージョン)とする
    val nowVersion:VersionNo = Config.getVersion()
    val history:Map[String,Any] = readData()
    // A missing or non-string lastVersion becomes 1.22.8, so a first launch counts as an upgrade.
    val lastCheckVersion:VersionNo = history.get("lastVersion").collect{case v:String => VersionNo(v)}.getOrElse(VersionNo("1.22.8"))

    //最終起動バージョンを書き込みファイルに記録する
    val saveData = mutable.HashMap.empty[String,Any]
    // Other keys are carried over; only lastVersion is replaced.
    saveData ++= history
    saveData += "lastVersion" -> nowVersion.toString()
    // Saved before the decision, so a later launch of the same version takes the lastCheckVersion
    // >= nowVersion branch.
    writeData(saveData.toMap)

    def showDialog(text:String,height:Int): Unit = {
      UI.runOnUI {
        val textArea = new TextAreaWithScroller('message)
        textArea.setText(text)

        val box = new SimpleDialogBox(isModal = true)
        box.title = "バージョンアップのお知らせ"
        box.onMeasure = () => (500,height)
        box.contents = textArea
        box.btnBase.append(new DButton('ok, Attr('text -> "OK",'focus -> true)))

        //OKボタンを押すとダイアログを閉じる
        box.btnBase.onClick { e =>
          Option(e.target.id) match {
            case Some(Symbol("ok")) => box.close(e.target)
            case _ =>
          }
        }
        tool.showBox(box, (_, _) => ())

        // Completed right after showBox is called, whose close callback does nothing.
        comp.complete(())
      }
    }

    //復元設定のバージョンが無い場合は表示しない
    if(tool.appSetting.restoreSettingVersion.isEmpty){
      UI.runOnUI{
        comp.complete(())
      }
    }else if(lastCheckVersion >= nowVersion ){
      //最終チェックバージョンが現在のバージョン以上の場合
      UI.runOnUI{
        comp.complete(())
      }
    }else if(nowVersion < VersionNo("2.14.9")){
      //未来のバージョンへの変更でないかチェック
      val text =
        """～　ver2.14の変更内容　～
          |
          |●チャートのコメントの表示・非表示を、足種毎に切り替えられるようになりました。
          |●RSIの計算方式を「ワイルダー式」と「カトラー式」から選択できるようになりました。
          |●ウィンドウ分割表示で削除した画面を右クリックメニューから復元できるようになりました。
          |""".stripMargin
      showDialog(text,220)
    }else{
      //2.14.9以降のバージョンの場合は表示しない
      UI.runOnUI{
        comp.complete(())
      }
    }

    comp.future
  }

}
