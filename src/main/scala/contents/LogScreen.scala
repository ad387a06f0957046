/*
 * Shows the last N lines of the current log file, with N taken from the "lines" param and
 * defaulting to 200. On resume it reads once, then checks every second and re-reads only when the
 * file size has changed. When file logging has not started, it shows a notice instead on forced
 * refreshes. The timer is stopped on pause by InfoContent.
 */
package contents

import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.{Files, Paths}

import assist.RowValue
import desktop.Content
import ui._
import util.{Config, Log, LogStatus}

/**
 * ログ。ログファイル (起動オプション --logfile で appHome/log/yyyyMMdd.log に書かれる) の末尾の行数を
 * 1 秒ごとに読み直して見せる。
 */
class LogScreen(paramJson: String) extends InfoContent(paramJson, Map("lines" -> "200")) {
  logTitle = "LogScreen"
  def kind = "log"
  changeTitle("ログ")

  private val area = new TextAreaWithScroller('log_detail)
  area.stickToEnd = true // 新しい行 (末尾) を見せる
  append(area)
  fill = area

  /**
   * Starts at -1 so the first size comparison always differs.
   */
  private var lastSize = -1L

  private def lineCount: Int = scala.util.Try(param.getOrElse("lines", "200").toString.toInt).getOrElse(200)

  private def refresh(force: Boolean): Unit = {
    if (Log.status() != LogStatus.Start) {
      if (force) area.setText("ログはファイルに出力されていません。起動オプション --logfile を付けて起動すると、ここに表示します。")
    } else {
      // The path is user.home / appHome / log / current log file name + ".log".
      val file = Paths.get(System.getProperty("user.home"), Config.asString('appHome, null), "log", Log.currentLogFileName + ".log")
      val size = if (Files.exists(file)) Files.size(file) else 0L
      // Forced refreshes come from resume and applied settings; timer ticks re-read only on a size
      // change.
      if (force || size != lastSize) {
        lastSize = size
        // A missing or empty file gives no lines. The source is closed even if reading fails.
        val lines = if (size == 0) Nil else { val src = scala.io.Source.fromFile(file.toFile, UTF_8.name); try src.getLines().toList finally src.close() }
        area.setText(lines.takeRight(lineCount).mkString("\n"))
      }
    }
  }

  protected def onInit(): Unit = {}

  protected def onResume(): Unit = {
    refresh(true)
    everySecond { refresh(false) }
  }

  protected def onSaveParam(): Unit = {}

  /**
   * Applies a new line count at once, but only while the window is active.
   */
  override protected def onParamApplied(paStatus: Int): Unit = if (status == Content.Status.Active) refresh(true)

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("lines", "表示行数", RowValue.radio(Seq("200" -> "200行", "500" -> "500行", "1000" -> "1000行")))
    s
  }
}
