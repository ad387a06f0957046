/*
 * Keeps a string-keyed map parsed from JSON and mirrors it to a ConfigFile, and loadFile fills the
 * map using an empty map when the file is missing or unreadable. The map starts null, so loadFile,
 * saveFile or resetData must run before getOrElse.
 */
package app

import util.{Json, Log}
import java.io.{FileNotFoundException, IOException}

/**
 * 取引画面初期レイアウト設定ファイルを扱うためのクラスです。
 *
 * @constructor インスタンスを生成します
 */
class DefaultLayoutSettingDataFileHandle(val f:ConfigFile) extends Log{

  private var _data:Map[String,_] = _

  def getOrElse(key:String, default: => Any):Any = _data.getOrElse(key, default)

  def saveFile(json:String):Unit = {
    // Parsing comes first, so invalid JSON throws before anything is written, but a failed write
    // still leaves the new map in memory.
    _data = Json.unmarshal[Map[String,_]](json)
    Log.info(s"取引画面初期レイアウト設定ファイルの書き込み : ${f.path}")

    // ファイル書き込み
    try {
      f.writeString(json)
      Log.info("書き込みに成功しました")
    } catch {
      case e:IOException =>
        Log.err("書き込みに失敗しました", e)
        throw e
    }
  }
  
  def loadFile():Unit = {

    Log.info(s"取引画面初期レイアウト設定ファイルの読み込み : ${f.path}")
    
    // ファイル読み込み
    val data = try {
      val d = f.readString()
      Log.info("読み込みに成功しました")
      d
    } catch {
      case e:FileNotFoundException =>
        Log.info("初期データ(空のデータ)を使用します")
        null
      case e:IOException =>
        Log.err("読み込みに失敗しました。初期データ(空のデータ)を使用します", e)
        null
    }

    // ファイルデータの読み込み
    Option(data) match {
      case Some(a) => _data = Json.unmarshal[Map[String,_]](a)
      case None => resetData()
    }
  }

  def resetData():Unit = {
    _data = Map.empty[String,AnyRef]
  }
}
