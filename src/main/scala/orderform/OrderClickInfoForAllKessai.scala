/*
 * Turns a click on the all-settlement order screen into a fixed-width string and reads it back.
 * toClickInfoStr appends click time, screen ID, screen hash, currency-pair code, confirm flag,
 * window info, button size and mouse position in that order. parse walks the same layout by
 * character offsets into clickParam and the fields, skipping the screen ID. printDebugStr runs
 * both and prints each parsed value.
 */
package orderform

import orderform.OrderClickInfo._
import util.Log

/**
 * 全決済注文画面のクリック情報を格納するためのクラス
 */
class OrderClickInfoForAllKessai extends OrderClickInfo("C2") {
  // 画面IDなど固定値を設定
  scrId = OCI_SCR_ALL_KESSAI
  scrName = "全決済注文"

  /**
   * クリック情報の文字列化
   * @return クリック情報の文字列
   */
  override def toClickInfoStr(): String = {
    val sb = new StringBuilder
    try {
      // Without content nothing is appended and the result is an empty string.
      if (!content.isDefined) return ""
      val c = content.get

      // クリック時のUI操作情報を付加していく
      sb.append(getClickTimeStr())
      sb.append(scrId)
      sb.append(scrHashCode)
      sb.append(getCpCodeStr())
      sb.append("%01d".format(bToi(isConfirm)))
      sb.append(getWindowInfoStr(c.tool.getWindowControlerOpt(c)))
      sb.append(getBtnSizeStr())
      sb.append(getMousePosStr())
    } catch {case e: Exception =>
      Log.err("OCI ForAllKessai param error", e)
    }
    // 例外時はそこまでに組み立てた文字列を返す
    sb.toString
  }

  /**
   * クリック情報の文字列をパースしてインスタンス変数に格納
   * @return パースの成否
   */
  override def parse(): Boolean = try {
    // 画面IDは設定しない
    var index = 0
    // Offsets as consumed: 19 time, 2 screen ID, 10 hash, 4 pair code, 1 confirm, 1 window style,
    // 2 layout, 4 and 4 button size, 4 and 4 mouse position, 55 characters in all.
    clickParam.clickTime = ociStr.substring(index, index + 19).toLong
    index += 19
    index += 2 // 画面IDをスキップ
    scrHashCode = ociStr.substring(index, index + 10)
    index += 10
    cpCode = ociStr.substring(index, index + 4).toInt
    index += 4
    isConfirm = iTob(ociStr.substring(index, index + 1).toInt)
    index += 1
    windowStyle = ociStr.substring(index, index + 1).toInt
    index += 1
    windowLayout = ociStr.substring(index, index + 2).toInt
    index += 2
    var width = ociStr.substring(index, index + 4).toInt
    index += 4;
    var height = ociStr.substring(index, index + 4).toInt
    index += 4
    clickParam.btnSize = (width, height)
    var x = ociStr.substring(index, index + 4).toInt
    index += 4;
    var y = ociStr.substring(index, index + 4).toInt
    index += 4
    clickParam.mousePos = (x, y)
    true
  } catch {case e: Exception =>
    Log.err("OCI ForAllKessai parse error", e)
    false
  }

  /**
   * デバッグ用にクリック情報をprintする
   */
  override def printDebugStr() {
    // Rebuilds ociStr from the current fields and parses it back, so the printed values are those
    // read from the string.
    ociStr = toClickInfoStr()
    parse()
    println("クリック情報文字列=%s".format(ociStr))
    println("クリック日時=%s %s".format(getClickTimeStr(), parseTime(clickParam.clickTime.toString)))
    println("画面ID=%s".format(scrId))
    println("画面HashCode=%s".format(scrHashCode))
    println("通貨ペアコード=%s".format(getCpCodeStr()))
    println("確認画面あり=%d".format(bToi(isConfirm)))
    println("ウィンドウ種別=%d".format(windowStyle))
    println("ウィンドウ分割状態=%d".format(windowLayout))
    println("ボタン幅=%d".format(clickParam.btnSize._1))
    println("ボタン高さ=%d".format(clickParam.btnSize._2))
    println("マウスX座標=%d".format(clickParam.mousePos._1))
    println("マウスY座標=%d".format(clickParam.mousePos._2))
  }

  /**
   * プロット可能なOrderClickInfoならtrue
   * @return 自身がプロット可能ならtrue
   */
  override def isPlotable(): Boolean = false
}
