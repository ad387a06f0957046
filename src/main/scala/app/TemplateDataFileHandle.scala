/*
 * Reads and writes template JSON at a caller-chosen file through the ConfigFile's path-taking
 * methods, not its own path. importFile decodes into the map that the lookups read, while
 * exportFile writes the given string without touching that map.
 */
package app

import java.io.IOException
import java.nio.file.Paths
import util.Log
import util.Json

class TemplateDataFileHandle(val f: ConfigFile) extends Log {
  private var _data: Map[String, _] = _
  def apply(key: String): Any = _data.apply(key)
  def get(key: String): Option[Any] = _data.get(key)
  def getOrElse(key: String, default: => Any): Any = _data.getOrElse(key, default)

  def exportFile(json: String, file: java.io.File): Unit = {
    info(s"テンプレートファイルの書き込み : ${file}")
    try {
      f.writeStringTo(Paths.get(file.toURI), json)
      info("書き込みに成功しました")
    } catch {
      case e: IOException => {
        err("書き込みに失敗しました", e)
        throw e
      }
    }
  }

  def importFile(file: java.io.File): Unit = {
    info(s"テンプレートファイルのインポート : ${file}")
    try {
      val d = f.readStringFrom(Paths.get(file.toURI))
      // This assignment runs only after a successful read, so an IOException leaves the earlier
      // map in place.
      _data = Json.unmarshal[Map[String, _]](d)
      info("インポートに成功しました")
    } catch {
      case e: IOException => {
        err("インポートに失敗しました", e)
        throw e
      }
    }
  }
}
