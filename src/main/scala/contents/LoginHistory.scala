/*
 * Login history list built on HistoryContent: fetch requests the given date range and toRow turns
 * each record into a table row. Settings offer only the period.
 */
package contents

import desktop._
import raptor._
import ui._

/**
 * ログイン履歴。raptor.history.loginHistory の一件: loginDateTime, channel(利用した端末・アプリ),
 * ipAddress, operatingSystem, result("成功"/"失敗")。
 */
class LoginHistory(paramJson: String) extends HistoryContent(paramJson, Map("period" -> "30")) {
  changeTitle("ログイン履歴")
  def kind = "loginHistory"
  protected def fetch(from: RDate, to: RDate) = tool.raptor.history.loginHistory(from, to)

  def columns = RowTable.columns(
    ('loginDateTime, "日時", 140, Style.LEFT),
    ('channel, "チャネル", 120, Style.LEFT),
    ('ipAddress, "IPアドレス", 120, Style.LEFT),
    ('operatingSystem, "OS", 120, Style.LEFT),
    ('result, "結果", 60, Style.CENTER))

  /**
   * Incremented for each row to serve as its id. It is never reset, so ids stay unique across
   * reloads within one window.
   */
  private var seq = 0
  protected def toRow(m: Map[String, String]): Option[MapRow] = {
    seq += 1
    Some(new MapRow(seq, Map(
      'loginDateTime -> timeOf(m, "loginDateTime"),
      'channel -> m.getOrElse("channel", ""),
      'operatingSystem -> m.getOrElse("operatingSystem", ""),
      'ipAddress -> m.getOrElse("ipAddress", ""),
      'result -> m.getOrElse("result", ""))))
  }

  /** 通貨ペアでは絞らない */
  override def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("period", "期間", assist.RowValue.radio(Seq("7" -> "1週間", "30" -> "1ヶ月", "90" -> "3ヶ月")))
    s
  }
}
