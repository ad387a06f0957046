/*
 * Formats each log line from the time, level, thread name, an optional title and any error detail,
 * then prints it to standard output. Once startLoggingToFile has run, it also appends the line to
 * a daily file until dispose is called. Classes mix in the Log trait, which puts their logTitle in
 * front and passes the call on to the Log object. Writing, opening and closing all lock the Log
 * object, so no line is written while the writer is being swapped.
 */
package util

import java.io.{File, FileOutputStream, OutputStreamWriter, PrintWriter, StringWriter}
import java.nio.file.{Files, Path}
import java.text.SimpleDateFormat
import java.util.Date

/**
 * ログを出すクラスに混ぜる。logTitleが各行の見出しになる(既定はクラス名)。
 */
trait Log {
  /**
   * getSimpleName of a Scala object ends in $, so an object named Looper gets the title Looper
   * rather than Looper$.
   */
  private var _logTitle: String = getClass.getSimpleName.stripSuffix("$")
  def logTitle: String = _logTitle
  def logTitle_=(title: String): Unit = { _logTitle = title }

  def info(msg: String): Unit = Log.info(logTitle, msg)
  /**
   * The extra title follows the class title after a space, so class title Looper and title queue
   * give the heading [Looper queue].
   */
  def info(title: String, msg: String): Unit = Log.info(s"$logTitle $title", msg)
  def dev(msg: String): Unit = Log.dev(logTitle, msg)
  def err(msg: String): Unit = Log.err(logTitle, msg)
  def err(title: String, msg: String): Unit = Log.err(s"$logTitle $title", msg)
  def err(msg: String, e: Any): Unit = Log.err(logTitle, msg, e)
}

/** ファイルへのログ出力の状態 */
sealed trait LogStatus
object LogStatus {
  case object Start extends LogStatus
  case object Stop extends LogStatus
}

/**
 * ログ出力。標準出力に出し、startLoggingToFileの後は appHome/log/yyyyMMdd.log にも書く。
 * devは allowDevOut (起動オプション --develop) のときだけ出す。
 */
object Log {
  var allowDevOut = false

  private var writer: PrintWriter = null
  private var _currentLogFileName: String = null
  private var _status: LogStatus = LogStatus.Stop
  private var raptorHandle: AnyRef = null

  def info(msg: String): Unit = out("INFO", "", msg, null)
  def info(title: String, msg: String): Unit = out("INFO", title, msg, null)
  def info(msg: () => String): Unit = info(msg())

  def dev(msg: String): Unit = if (allowDevOut) out("DEV", "", msg, null)
  def dev(title: String, msg: String): Unit = if (allowDevOut) out("DEV", title, msg, null)
  /**
   * The message function runs only when dev output is allowed; the info and err function overloads
   * always run theirs.
   */
  def dev(msg: () => String): Unit = if (allowDevOut) dev(msg())

  def err(msg: String): Unit = out("ERROR", "", msg, null)
  def err(title: String, msg: String): Unit = out("ERROR", title, msg, null)
  def err(msg: String, e: Any): Unit = out("ERROR", "", msg, e)
  def err(title: String, msg: String, e: Any): Unit = out("ERROR", title, msg, e)
  def err(msg: () => String): Unit = err(msg())
  def err(msg: () => String, e: Any): Unit = err(msg(), e)

  /** ログイン中の取引セッション(MultiRaptorHandle)を覚えておく */
  def setRaptorHandle(handle: AnyRef): Unit = { raptorHandle = handle }

  def status(): LogStatus = _status

  /** 書き込み中のログファイル名(yyyyMMdd) */
  def currentLogFileName: String = _currentLogFileName

  /** appHome/log/yyyyMMdd.log への書き込みを始める(同じ日のファイルには追記) */
  def startLoggingToFile(appHome: Path): Unit = synchronized {
    val dir = Files.createDirectories(appHome.resolve("log"))
    _currentLogFileName = new SimpleDateFormat("yyyyMMdd").format(new Date())
    val file = dir.resolve(_currentLogFileName + ".log").toFile
    // The file is opened in append mode with UTF-8 and autoflush, so a restart on the same day
    // adds to that day's file and each println reaches the disk at once. The file name is fixed
    // here, so lines written after midnight still go to the start day's file.
    writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"), true)
    _status = LogStatus.Start
  }

  /** appHome/log のログファイルを新しい順にkeep個だけ残して消す */
  def cleanLogFile(appHome: Path, keep: Int): Unit = {
    val files = Option(appHome.resolve("log").toFile.listFiles()).getOrElse(Array.empty[File])
    // yyyyMMdd names sort in date order, so after reverse the newest comes first; with five files
    // and keep 3, the two oldest are deleted. A missing log directory makes listFiles return null,
    // which is treated as no files.
    files.filter(f => f.isFile && f.getName.endsWith(".log"))
      .sortBy(_.getName).reverse.drop(keep)
      .foreach(_.delete())
  }

  /** ファイルへの書き込みを終える */
  def dispose(): Unit = synchronized {
    if (writer != null) writer.close()
    writer = null
    _status = LogStatus.Stop
  }

  private def out(level: String, title: String, msg: String, e: Any): Unit = synchronized {
    val time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date())
    val head = if (title.isEmpty) "" else s"[$title] "
    // A null e adds nothing, and a Throwable adds its stack trace on new lines. Anything else is
    // appended after " : ", so err("x", 42) ends with x : 42.
    val detail = e match {
      case null => ""
      case t: Throwable =>
        val sw = new StringWriter
        t.printStackTrace(new PrintWriter(sw))
        "\n" + sw.toString.trim
      case other => s" : $other"
    }
    val line = s"$time [$level] [${Thread.currentThread.getName}] $head$msg$detail"
    println(line)
    if (writer != null) writer.println(line)
  }
}
