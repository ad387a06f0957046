/*
 * Encodes the repeat time-specified market order click as a fixed-width string and decodes it
 * back, replacing the inherited format from OrderClickInfoForOpenOrder with click time, scrId,
 * scrHashCode and currency pair code. parse reads these from ociStr at fixed offsets, skipping the
 * scrId slot, and printDebugStr regenerates, reparses and prints them.
 */
package orderform

import orderform.OrderClickInfo.OCI_SCR_REPEATTIME_ORDER

/**
 * リピート時間指定成行注文画面のクリック情報
 */
class OrderClickInfoForRepeatTimeOrder extends OrderClickInfoForOpenOrder {
  // Set after the OrderClickInfoForOpenOrder constructor runs, so this screen ID replaces the
  // inherited one.
  scrId = OCI_SCR_REPEATTIME_ORDER
  scrName = "リピート時間指定成行注文"

  /**
   * クリック情報文字列を出力します。<br>
   *
   * @return クリック情報文字列
   */
  override def toClickInfoStr(): String = {

    val sb = new StringBuilder()

    try {
      if (!content.isDefined) {
        return ""
      }

      sb.append(getClickTimeStr)
      sb.append(scrId)
      sb.append(scrHashCode)
      sb.append(getCpCodeStr)
    } catch {
      case e: Exception => {
        util.Log.err("OCI ForRepeatTimeOrder param error", e);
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
      index += 2

      scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      cpCode = ociStr.substring(index, index + 4).toInt
      index += 4

    } catch {
      case e: Exception => {
        util.Log.err("OCI ForRepeatTimeOrder parse error", e); return false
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
    // The result is ignored: with no content ociStr is empty, parsing fails, and the lines below
    // print the previous field values.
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
