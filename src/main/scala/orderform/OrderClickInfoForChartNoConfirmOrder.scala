/*
 * Encodes the chart-screen limit order click as a fixed-width string and decodes it back.
 * toClickInfoStr concatenates click time, scrId, scrHashCode and currency pair code; parse reads
 * time, hash code and pair code from ociStr at matching offsets; printDebugStr chains the two.
 */
package orderform

import orderform.OrderClickInfo.OCI_SCR_CHART_NOCONFIRM_ORDER

/**
 * チャート画面からの指値注文のクリック情報を表すクラス。<br>
 *
 */
class OrderClickInfoForChartNoConfirmOrder extends OrderClickInfo("C2") {
  scrId = OCI_SCR_CHART_NOCONFIRM_ORDER
  scrName = "チャートからの指値注文"

  /**
   * クリック情報文字列を出力します。<br>
   *
   * @return クリック情報文字列
   */
  override def toClickInfoStr(): String = {

    val sb = new StringBuilder()

    try {
      // With no content the record is empty, not partial.
      if (!content.isDefined) {
        return ""
      }

      sb.append(getClickTimeStr)
      sb.append(scrId)
      sb.append(scrHashCode)
      sb.append(getCpCodeStr)
    } catch {
      // Errors are only logged, so whatever was appended before the failure is returned.
      case e: Exception => {
        util.Log.err("OCI ForChartNoConfirmOrder param error", e);
      }
    }

    sb.toString
  }

  /**
   * クリック情報文字列をパースして、設定します。<br>
   * @return 処理状態 true:正常 false:異常
   */
  override def parse(): Boolean = {

    try {
      var index = 0

      // クリック日時(19桁)、区切り(2桁)、画面HashCode(10桁)、通貨ペアコード(4桁)の順
      clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19
      // Skips the two characters where scrId was written; offsets hold only if time, scrId and
      // hash code encode to 19, 2 and 10 characters.
      index += 2

      scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      cpCode = ociStr.substring(index, index + 4).toInt
      index += 4

    } catch {
      case e: Exception => {
        util.Log.err("OCI ForChartNoConfirmOrder parse error", e); return false
      }
    }

    return true;
  }

  /**
   * デバッグ用にクリック情報を表示します。<br>
   */
  override def printDebugStr() {
    //いったんクリック情報文字列を作って、再度パースする。
    ociStr = toClickInfoStr
    parse();

    println(s"クリック情報文字列=%s".format(ociStr))
    println("クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)))
    println("画面ID=%s".format(scrId))
    println("画面HashCode=%s".format(scrHashCode))
    println("通貨ペアコード=%s".format(getCpCodeStr))

  }

  /**
   * このクリック情報をプロット表示可能ならtrueを返す。<br>
   *
   * @return true プロット可
   */
  override def isPlotable() = false

}
