/*
 * Keeps a string-keyed map parsed from JSON and mirrors it to a ConfigFile, plus an error backup
 * file named errorBackupFileName under a directory the caller supplies. updateWithoutSave changes
 * only the map in memory, while saveOnError, isExistErrorBackup, restoreFromErrorBackup and
 * deleteErrorBackup write, test, load and remove the backup. Backup I/O failures are logged and
 * swallowed, whereas saveFile rethrows. The map starts null until loadFile, saveFile, resetData,
 * updateWithoutSave or a successful restore runs.
 */
package app

import util.{Json, Log}
import java.io.{FileNotFoundException, IOException}
import java.nio.file.{Files, Path}

/**
 * 暗証番号ファイルを扱うためのクラスです。
 *
 * @constructor インスタンスを生成します
 */
class SecureSettingDataFileHandle(val f:ConfigFile) extends Log{

  /** 暗証番号データ */
  private var _data:Map[String,_] = _

  val errorBackupFileName = "onError_secureSetting.mzd"

  def getOrElse(key:String, default: => Any):Any = _data.getOrElse(key, default)

  /**
   * 暗証番号データをセットします。
   *
   * @param json 暗証番号データ(JSON形式)
   */
  def updateWithoutSave(json:String):Unit = {
    // No file is written and the JSON text is not kept, so saving it needs a later saveFile call
    // with the same text.
    _data = Json.unmarshal[Map[String,_]](json)
    info("暗証番号データを上書きしました")
  }

  /**
   * 暗証番号ファイルを保存します。
   *
   * @param json 暗証番号データ(JSON形式)
   */
  def saveFile(json:String):Unit = {
    _data = Json.unmarshal[Map[String,_]](json)
    info(s"暗証番号設定ファイルの書き込み : ${f.path}")

    // ファイル書き込み
    try {
      f.writeString(json)
      info("書き込みに成功しました")
    } catch {
      case e:IOException =>
        err("書き込みに失敗しました", e)
        throw e
    }
  }

  /**
   * 暗証番号ファイルを読み込みます
   *
   */
  def loadFile():Unit = {

    Log.info(s"暗証番号設定ファイルの読み込み : ${f.path}")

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
    _data = Map.empty[String,String]
  }

  def saveOnError(appHome:Path, json:String):Unit = {
    val dest = appHome.resolve(errorBackupFileName)
    try {
      // Writes the given text only and leaves _data unchanged.
      f.writeStringTo(dest, json)
      info("書き込みに成功しました(saveOnError)")
    } catch {
      case e:IOException =>
        Log.err("saveOnError save error.", e)
    }
  }

  def isExistErrorBackup(appHome:Path) = Files.exists(appHome.resolve(errorBackupFileName))

  def deleteErrorBackup(appHome:Path):Unit = {
    info("エラー時バックアップファイルを削除")
    try {
      // A missing backup makes Files.delete throw NoSuchFileException, which is an IOException, so
      // the call only logs it.
      Files.delete(appHome.resolve(errorBackupFileName))
    } catch {
      case e:IOException =>
        Log.err("deleteErrorBackup delete error.", e)
    }
  }

  def restoreFromErrorBackup(appHome:Path):Unit = {

    val dest = appHome.resolve(errorBackupFileName)
    Log.info(s"暗証番号設定ファイルの読み込み : ${f.path}")

    // ファイル読み込み
    val data = try {
      val d = f.readStringFrom(dest)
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

    // ファイルデータの読み込み(読み込めなければ現在のデータを維持)
    Option(data) match {
      case Some(a) => _data = Json.unmarshal[Map[String,_]](a)
      // Unlike loadFile, a failed read keeps the current map instead of resetting it.
      case None =>
    }
  }
}
