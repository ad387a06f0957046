/*
 * Reports the operating system and JVM bitness from system properties and, on Windows only,
 * collects the OS version, architecture and CPU details by running commands and reading
 * environment variables. Collected values live in private vars that start as "unknown".
 * initOSVersion and initSystemInfo must run before osVersion and systemInfo return anything else.
 * Each failure is logged and leaves the earlier value in place, except an architecture timeout,
 * which is stored as "timeout".
 */
package util

import java.io.{BufferedReader, File, FileInputStream, InputStreamReader}
import java.util.concurrent.TimeUnit.SECONDS
import scala.collection.mutable.ListBuffer

/**
 * プラットフォームに関連したユーティリティクラス。
 */
object Platform {

  // OS名
  val OS_NAME = System.getProperty("os.name")

  // JVMが32bitか64bitか
  val JVM_BITNUM = System.getProperty("sun.arch.data.model")

  /**
   *信頼済みのデバイス情報を取得する。
   */
  def getTrustedDeviceInfo: String = {

    System.getenv("COMPUTERNAME") match {
      // The name is used only if it is non-null, non-empty and all ASCII: "PC01" gives "Windows
      // PC01", while a name with any non-ASCII character gives plain "Windows".
      case str if (str != null && !str.isEmpty && !"""[^\p{ASCII}]""".r.findFirstIn(str).nonEmpty) => s"Windows $str"
      case _ => "Windows"
    }
  }

  /**
   * 実行環境の情報を取得する。
   */
  def getInfo(): String = {
    s"Running on $OS_NAME / $JVM_BITNUM Bit JVM"
  }

  /**
   * 32bit Java VMを使用しているかどうかを判定する。
   */
  private def is32BitJavaVM(): Boolean = {
    JVM_BITNUM == "32"
  }

  /**
   * 64bit Java VMを使用しているかどうかを判定する。
   */
  private def is64BitJavaVM(): Boolean = {
    JVM_BITNUM == "64"
  }

  /**
   * Windows環境かどうかを判定する。
   */
  def isWindows(): Boolean = {
    // This is a case-insensitive substring test, so any os.name containing "windows" in any case
    // matches.
    OS_NAME.toLowerCase.contains("windows")
  }

  /**
   * Mac環境かどうかを判定する。
   */
  def isMac(): Boolean = {
    OS_NAME.toLowerCase.contains("mac")
  }

  /**
   * Windows 32bit環境かどうかを判定する。
   */
  def isWindows32(): Boolean = {
    // This gives the same result as isWindows() combined with is32BitJavaVM().
    if (OS_NAME.toLowerCase.contains("windows")) {
      if (JVM_BITNUM == "32") {
        return true
      }
    }
    false
  }
  
  private var _osVersion = "unknown"

  /**
   * OSバージョンを取得する
   */
  def osVersion = _osVersion
    
  def initOSVersion(): Unit = {
    Log.info(s"OSバージョン取得", s"開始")
    if (isWindows()) {
      // The reader starts as null so that the finally block closes it only if it was opened.
      var reader: BufferedReader = null;
      try{
        val runtime = Runtime.getRuntime();
        val process = runtime.exec("cmd /c ver");

        // On a timeout the process is destroyed and the thrown exception is caught below, so
        // _osVersion keeps its earlier value.
        val result = process.waitFor(10, SECONDS);
        if (!result) {
          process.destroy()
          throw new Exception("タイムアウトしました")
        }

        reader = new BufferedReader(new InputStreamReader(process.getInputStream()))
        var result1 = ""
        var line: String = null
        // Only the last output line is kept, because each line overwrites result1.
        line = reader.readLine()
        while (line != null) {
          result1 = line
          line = reader.readLine()
        }
        // With brackets removed, the fourth space-separated field becomes the version. For example
        // "a b [c 1.2]" becomes "a b c 1.2", which gives "1.2". With fewer than four fields, the
        // whole last line is stored with its brackets, and empty output stores "".
        result1.replace("[", "").replace("]", "") match {
          case str1 =>
            str1.split(' ') match {
              case splArr if(splArr.isDefinedAt(3)) =>
                splArr(3) match {
                  case str2 => _osVersion = str2
                }
              case _ =>
                _osVersion = result1
            }
        }

      } catch {
        case ex: Exception =>
          Log.err(s"OSバージョン取得", ex)

      } finally {
          if(reader != null) {
            reader.close()
          }
      }
    }
    Log.info(s"OSバージョン取得", s"完了 ${_osVersion}")
  }

  // OSアーキテクチャ
  private var _osArch:String = "unknown"
  // CPU情報
  private var _cpuInfo:String = "unknown"

  def osArch: String = _osArch

  def osArch_=(value: String): Unit = {
    _osArch = value
  }

  def cpuInfo: String = _cpuInfo

  def cpuInfo_=(value: String): Unit = {
    _cpuInfo = value
  }
  
  /**
   * システム名を取得する
   */
  def systemInfo = _osArch match {
    // When the architecture is missing or timed out, CPU details are appended, for example
    // "timeout_X_Family_6".
    case "unknown" | "timeout" => s"${_osArch}_${_cpuInfo}"
    case _ => _osArch
  }
  
  def initSystemInfo(): Unit = {
    // On other systems both fields stay "unknown" unless they are set through the setters.
    if (isWindows()) {
      // OSアーキテクチャの取得
      getOSArc().foreach { arcStr => _osArch = arcStr }
      // CPU情報の取得
      getCpuInfo().foreach { cpuStr => _cpuInfo = cpuStr }
    }
  }
  
  private def getOSArc(): Option[String] = {
    var arcStr: Option[String] = None
    var reader: BufferedReader = null
    try {
      // The output goes to a file, so a long output can't fill the pipe and hold the command until
      // the wait below times out.
      val out = File.createTempFile("systeminfo", ".txt")
      out.deleteOnExit()
      val process = new ProcessBuilder("cmd", "/c", "systeminfo").redirectOutput(out).start()

      val result = process.waitFor(10, SECONDS);
      if (!result) {
        // This is set before throwing, so the catch below still returns Some("timeout").
        arcStr = Some("timeout")
        process.destroy();
        throw new Exception("タイムアウトしました");
      }

      reader = new BufferedReader(new InputStreamReader(new FileInputStream(out)))
      val lines = new ListBuffer[String]
      var line: String = null
      line = reader.readLine()
      while (line != null) {
        lines += line
        line = reader.readLine()
      }
      val targetValue = "-based"
      // -based が含まれる行を取得
      arcStr = lines.find { line => line.contains(targetValue) }.flatMap { targetLine =>
        // 行をスペースで切り分けて -based が含まれる箇所を取得
        targetLine.split(' ').find { column => column.contains(targetValue) }.map { targetColumn =>
          // 取得した箇所から -based を取り除いて、結果とする
          targetColumn.replace("-based", "").take(10)
        }
      }
    } catch {
      case ex: Throwable =>
        Log.err(s"OSアーキテクチャの取得", ex)
    } finally {
      if(reader != null){
        reader.close()
      }
    }
    arcStr
  }

  private def getCpuInfo(): Option[String] = {
    var cpuStr: Option[String] = None
    try {
      // 環境変数からCPU情報を取得
      val _cpuStr = Option(System.getenv("PROCESSOR_IDENTIFIER"))
      // カンマを除去し、スペースをアンダーバーに変換
      cpuStr = _cpuStr.map { cpuStr => cpuStr.replace(",", "").replace(" ", "_").take(50) }
    } catch {
      case ex: Throwable =>
        Log.err(s"CPU情報の取得", ex)
    }
    cpuStr
  }
}
