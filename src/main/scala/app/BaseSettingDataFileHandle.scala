/*
 * Keeps a JSON-decoded key/value map in memory, filled from the ConfigFile by loadFile, replaced
 * by updateWithoutSave, or replaced and written back by saveFile. The lookup methods read that
 * map, so one of those calls must run first, since _data starts as null.
 */
package app

import java.io.FileNotFoundException
import java.io.IOException
import util.Log
import util.Json

class BaseSettingDataFileHandle(val f: ConfigFile) extends Log {
  private var _data: Map[String, _] = _
  def apply(key: String): Any = _data.apply(key)
  def get(key: String): Option[Any] = _data.get(key)
  def getOrElse(key: String, default: => Any): Any = _data.getOrElse(key, default)

  def updateWithoutSave(json: String): Unit = {
    _data = Json.unmarshal[Map[String, _]](json)
    info("データを上書きしました(BaseSetting)")
  }

  def saveFile(json: String): Unit = {
    // The map is replaced before the write, so if writing fails the memory already holds the new
    // data while the IOException is rethrown.
    _data = Json.unmarshal[Map[String, _]](json)

    info(s"共通設定ファイルの書き込み : ${f.path}")
    try {
      f.writeString(json)
      info("書き込みに成功しました")
    } catch {
      case e: IOException =>
        err("書き込みに失敗しました", e)
        throw e
    }
  }

  def loadFile(): Unit = {
    Log.info(s"画面設定ファイルの読み込み : ${f.path}")
    val s = try {
      val d = f.readString()
      Log.info("読み込みに成功しました")
      d
    } catch {
      case e: FileNotFoundException =>
        Log.info("初期データを使用します")
        // A missing file and a read error both yield null, which the Option below turns into an
        // empty map.
        null
      case e: IOException =>
        Log.err("読み込みに失敗しました。初期データを使用します", e)
        null
    }

    // Fall back to empty data when nothing could be read
    Option(s) match {
      case Some(a) => _data = Json.unmarshal[Map[String, _]](a)
      case None    => resetData()
    }
  }

  def resetData(): Unit = {
    _data = Map.empty
  }
}
