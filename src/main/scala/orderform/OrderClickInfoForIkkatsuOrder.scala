/*
 * Records a click on the bulk-order screen as a short string holding only the common header: a
 * 19-digit click time, the screen ID, a 10-character hash and a 4-digit currency-pair code. parse
 * reads it back at the same fixed offsets.
 */
package orderform

import util.Log

class OrderClickInfoForIkkatsuOrder() extends OrderClickInfo("C2") {

  import orderform.OrderClickInfo.OCI_SCR_IKKATSU_ORDER

  scrId = OCI_SCR_IKKATSU_ORDER // 画面ID
  scrName = "一括注文"

  override def toClickInfoStr(): String = {
    val sb = new StringBuilder
    try {
      //
      // クリック情報文字列生成部
      //
      if (content.isDefined == false) return ""
      sb.append(getClickTimeStr)
      sb.append(scrId)
      sb.append(scrHashCode)
      sb.append(getCpCodeStr)
    } catch {
      case e: Exception => Log.err("OCI ForIkkatsuOrder param error", e)
    }
    sb.toString
  }

  /**
   *  クリック情報出力文字列のパース
   */
  override def parse(): Boolean = {
    try {
      var index = 0
      clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19
      // Skips the two screen-ID characters. cpCode is read unconditionally, so a string shorter
      // than 35 characters (19+2+10+4) fails the parse.
      index += 2
      scrHashCode = ociStr.substring(index, index + 10)
      index += 10
      cpCode = ociStr.substring(index, index + 4).toInt
      index += 4
      return true
    } catch {
      case e: Exception => Log.err("OCI ForIkkatsuOrder parse error", e)
    }
    false
  }

  def printDebugStr() {
    ociStr = toClickInfoStr() // テスト用にgetClickInfoStrで生成した値を用いてパースのデバッグとする
    parse()
    println("クリック情報文字列=%s".format(ociStr))
    println("クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)))
    println("画面ID=%s".format(scrId))
    println("画面HashCode=%s".format(scrHashCode))
    println("通貨ペアコード=%s".format(getCpCodeStr))
  }
  
  /**
   * Clicks from this screen are never plotable.
   */
  override def isPlotable() = false
}
