/*
 * Keeps the application's screen settings as an in-memory map parsed from JSON. It moves that JSON
 * between the map, the ConfigFile f, user-chosen import and export files, and backup files under
 * an app home directory. Loading falls back to a bundled default chosen by layout type. Saving on
 * exit takes two steps: updateSettingForExit stores the JSON, then saveOnExit writes it to a
 * timestamped file and prunes older ones.
 */
package app

import java.io._
import java.nio.file.{Files, Path, Paths}
import java.text.SimpleDateFormat
import java.util.Date

import raptor.RDefaultLayoutType
import util.{Json, Log}

import scala.language.postfixOps

class AppSettingDataFileHandle(val f:ConfigFile) extends Log {

  /**
   * Null until loadFile, resetData, importFile, restoreFromErrorBackup or an update sets it, so
   * the readers and updateWithoutSaveWithKey throw NullPointerException before that.
   */
  private var _data:Map[String,_] = _

  /**
   * Pending JSON for saveOnExit, which clears it after each attempt, so a second call without a
   * new updateSettingForExit writes nothing.
   */
  private var _dataJsonForExit:Option[String] = None

  val errorBackupFileName = "onError_settings.mzd"

  /**
   * Throws NoSuchElementException for an absent key, unlike get and getOrElse.
   */
  def apply(key:String): Any = {
    _data(key)
  }

  def get(key:String): Option[Any] = {
    _data.get(key)
  }

  def getOrElse(key:String,default: =>Any): Any = {
    _data.getOrElse(key,default)
  }

  def isExistFile():Boolean = {
    Log.info(s"画面設定ファイルの存在確認 : ${f.path}")
    val result = f.isExists()

    if(result){
      Log.info("ファイルが存在する")
    }else{
      Log.info("ファイルが存在しない")
    }

    result
  }

  def updateWithoutSave(json:String): Unit ={
    _data = Json.unmarshal[Map[String,_]](json)
    info(s"データを上書きしました")
  }

  def updateWithoutSaveWithKey(key:String,data:Map[String,_])= {
    _data = _data.updated(key,data)
    info(s"データを上書きしました。(${key})")

  }

  def saveFile(json:String): Unit ={
    // The map is replaced before writing, so after an IOException memory holds the new settings
    // while the file may still hold the old ones.
    _data = Json.unmarshal[Map[String,_]](json)
    info(s"画面設定ファイルの書き込み : ${f.path}")
    try{
      f.writeString(json)
      info("書き込みに成功しました")
    }catch{
      case e:IOException =>
        err(s"書き込みに失敗しました",e)
        throw e
    }
  }

  def loadFile(layoutSetting: DefaultLayoutSetting,appHome:Path): Unit = {
    // keeps a copy of the unreadable setting file before falling back to defaults
    def backupLastSettingFile(): Unit ={
      val now = new Date()
      val sdf = new SimpleDateFormat("yyyyMMddHHmmss")
      val nowText = sdf.format(now)
      // Copies setting.mzd from SettingFiles.appHome, not f's own path, into the given appHome; a
      // failed copy, such as a name clash within the same second, is only logged.
      val src = SettingFiles.appHome.resolve("setting.mzd")
      val dest = appHome.resolve(s"${nowText}_error_settings.mzd")
      try{
        Files.copy(src,dest)
      }catch{
        case e:IOException =>
          Log.err(s"backupLastSettingFile copy error.",e)
      }
    }

    Log.info(s"画面設定ファイルの読み込み : ${f.path}")
    // Both catch branches yield null, which Option turns into None; a missing file silently uses
    // defaults, while any other IOException also copies the bad file aside first.
    Option(try{
      val d = f.readString()
      Log.info("読み込みに成功しました")
      d
    }catch{
      case e:FileNotFoundException =>
        Log.info("初期データを使用します")
        null
      case e:IOException =>
        Log.err(s"読み込みに失敗しました。初期データを使用します",e)
        backupLastSettingFile()
        null
    }) match {
      case Some(d) =>
        _data = Json.unmarshal[Map[String,_]](d)
      case None =>
        resetData(layoutSetting)
    }
  }

  def exportFile(json:String,file:File): Unit ={
    info(s"画面設定ファイルの書き込み : ${file}")
    try{
      // Writes through f to the chosen file but leaves _data unchanged.
      f.writeStringTo(Paths.get(file.toURI()),json)
      info("書き込みに成功しました")
    }catch{
      case e:IOException =>
        err(s"書き込みに失敗しました",e)
        throw e
    }
  }

  def importFile(file:File): Unit ={
    info(s"画面設定ファイルのインポート : ${file}")
    try{
      val d = f.readStringFrom(Paths.get(file.toURI()))
      _data = Json.unmarshal[Map[String,_]](d)
      info("インポートに成功しました")
    }catch{
      case e:IOException =>
        err(s"インポートに失敗しました",e)
        throw e
    }
  }

  def resetData(layoutSetting:DefaultLayoutSetting): Unit ={
    // Every layout type other than DESKTOP gets the notebook defaults.
    val s = layoutSetting.getLayoutType() match {
      case RDefaultLayoutType.DESKTOP =>
        "/defaultSettingDesktop.txt"
      case _ =>
        "/defaultSettingNotebook.txt"
    }
    println(s"url = ${getClass.getResource(s)}")
    val in = getClass.getResourceAsStream(s)
    val out = new ByteArrayOutputStream()

    val buf = Array.ofDim[Byte](1024)
    try{
      // read returns -1 at end of stream, where takeWhile stops, and each count r copies exactly r
      // bytes from buf.
      val l: Iterator[Int] = Iterator.continually(in.read(buf,0,buf.size)).takeWhile(-1 <)
      l.foreach((r:Int) => {
        out.write(buf,0,r)
      })
    }finally{
      in.close()
    }

    val data = new String(out.toByteArray(),"UTF8")
    _data = Json.unmarshal[Map[String,_]](data)
  }

  def updateSettingForExit(json:String): Unit ={
    _dataJsonForExit = Some(json)
  }

  def saveOnExit(appHome:Path): Unit ={
    // keeps only the newest n timestamped setting files in dir
    def cleanSettingFile(dir:Path,n:Int): Unit ={
      // Fourteen digits match the yyyyMMddHHmmss stamp, so sorting by name sorts oldest first.
      val reg = "\\d{14}_settings.mzd".r

      var list = dir.toFile.listFiles().filter(file =>
        file.isFile && reg.findFirstIn(file.getName).nonEmpty
      )
      list = list.sortWith(_.getName < _.getName)

      // Leaves only files to delete: with seven matches and n = 5, the two oldest are removed.
      list = list.dropRight(n)

      list.foreach{ file =>
        try{
          Log.info("Setting",s"delete setting file:${file}")
          file.delete()
        }catch{
          case e:Throwable =>
            e.printStackTrace()
        }
      }

    }

    _dataJsonForExit match{
      case Some(json) =>
        val now = new Date()
        val sdf = new SimpleDateFormat("yyyyMMddHHmmss")
        val nowText = sdf.format(now)
        val dest = appHome.resolve(s"${nowText}_settings.mzd")

        try{
          f.writeStringTo(dest,json)
          info("書き込みに成功しました")
        }catch{
          case e:IOException =>
            Log.err(s"saveOnExit save error.",e)
        }
        // Cleared even when the write failed, so a failed save is not retried.
        this._dataJsonForExit = None

        cleanSettingFile(appHome,5)

      case None =>
    }

  }

  def saveOnError(appHome:Path,json:String): Unit ={
    // A fixed name, so each call overwrites the previous error backup.
    val dest = appHome.resolve(errorBackupFileName)
    try{
      f.writeStringTo(dest,json)
      info("書き込みに成功しました(saveOnError)")
    }catch{
      case e:IOException =>
        Log.err(s"saveOnError save error.",e)
    }
  }

  def isExistErrorBackup(appHome:Path): Boolean ={
    Files.exists(appHome.resolve(errorBackupFileName))
  }

  def deleteErrorBackup(appHome: Path): Unit ={
    info(s"エラー時バックアップファイルを削除")
    try{
      Files.delete(appHome.resolve(errorBackupFileName))
    }catch{
      case e:IOException =>
        Log.err(s"deleteErrorBackup delete error.",e)
    }
  }

  def restoreFromErrorBackup(appHome:Path): Unit ={
    info(s"エラー時バックアップファイルから読み込み")
    val dest = appHome.resolve(errorBackupFileName)
    try{
      val data = f.readStringFrom(dest)
      this._data = Json.unmarshal[Map[String,_]](data)

      info("読み込みに成功しました(restoreFromErrorBackup)")
    }catch{
      case e:IOException =>
        err(s"読み込みに失敗しました(restoreFromErrorBackup)",e)
        // Unlike the other backup methods, a read failure is rethrown, and _data keeps its earlier
        // value.
        throw e
    }
  }

}
