/*
 * Turns a click on the in-chart trading panel into a fixed-width digit string and parses such a
 * string back into the inherited click fields. toClickInfoStr appends the common header, then the
 * panel fields, then window, button-size and mouse data. parse walks the same layout with a
 * running index. Optional fields are found by comparing the total string length with the
 * thresholds in the companion object, so shorter strings from before those fields existed still
 * parse. isPlotable uses the same length test to decide whether btnType is meaningful.
 */
package orderform

import util.Log

class OrderClickInfoForChartOrderPanel() extends OrderClickInfo("C2") {

  import raptor._
  import orderform.OrderClickInfo.{ OCI_SCR_CHART_ORDER_PANEL, chartOrderPanelPosMap }
  import OrderClickInfoForChartOrderPanel._

  scrId = OCI_SCR_CHART_ORDER_PANEL // 画面ID
  scrName = "チャート内取引パネル"

  /////////////////////////////////////////////////////////////////////////
  // ここからクリック情報格納オブジェクト型固有項目 ////////////////////////////
  var panelPos = 0 // パネルの位置
  var btnType = 0 // チャート内取引パネル内のボタンの種類
  // 固有項目ここまで /////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////

  override def toClickInfoStr(): String = {
    val sb = new StringBuilder
    try {
      //
      // クリック情報文字列生成部
      //
      if (content.isDefined == false) return ""
      val cnt = content.get
      val param = cnt.getParam
      sb.append(getClickTimeStr)
      sb.append(scrId)
      sb.append(scrHashCode)
      sb.append(getCpCodeStr)
      // 以下、クリック情報文字列生成固有項目
      sb.append("%01d".format(chartOrderPanelPosMap.getOrElse(param("chartOrderPanel").toString, 0))) // パネルの位置
      sb.append(getSideStr)
      sb.append(getStraddleStr)
      sb.append(getLotStr)
      sb.append(getAcceptSpreadStr(cnt.tool))
      sb.append("%01d".format(btnType)) // ボタンの種類
      sb.append("%01d".format(bToi(isConfirm))) // 確認画面あり
      // 固有項目ここまで
      sb.append(getWindowInfoStr(cnt.tool.getWindowControlerOpt(cnt)))
      sb.append(getBtnSizeStr)
      sb.append(getMousePosStr)
    } catch {
      // A failure is only logged, so the caller gets whatever was appended before it, which may be
      // a truncated string.
      case e: Exception => Log.err("OCI ForChartOrderPanel param error", e)
    }
    sb.toString
  }

  /**
   *  クリック情報出力文字列のパース
   *  Option項目は文字列長が足りる場合のみ読み取る
   */
  override def parse(): Boolean = {
    try {
      var index = 0
      clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19
      // Skips the two characters where the screen ID was written; they are not compared with
      // scrId.
      index += 2
      scrHashCode = ociStr.substring(index, index + 10)
      index += 10
      // Each optional check compares the total length, not what remains after index. For example,
      // a 62-character string reads cpCode (58) and btnType/confirm (60) but skips the 4-digit lot
      // (64).
      if (ociStr.length >= OCI_LEN_CPCODE) {
        cpCode = ociStr.substring(index, index + 4).toInt
        index += 4
      }
      // 以下、クリック情報文字列生成固有項目
      panelPos = ociStr.substring(index, index + 1).toInt
      index += 1
      clickParam.side = RSide.getByCode(ociStr.substring(index, index + 1).toInt)
      index += 1
      straddle = RStraddle.getByCode(ociStr.substring(index, index + 1).toInt)
      index += 1
      if (ociStr.length >= OCI_LEN_LOT) { // 文字列長が足りなければLotは含まれない
        lot = ociStr.substring(index, index + 4).toInt
        index += 4
      }
      acceptSpread = ociStr.substring(index, index + 1).toInt
      index += 1

      if (ociStr.length >= OCI_LEN_BTN_TYPE) { // 文字列長が足りなければbtnTypeは含まれない
        btnType = ociStr.substring(index, index + 1).toInt
        index += 1
        isConfirm = iTob(ociStr.substring(index, index + 1).toInt)
        index += 1
      }
      // 固有項目ここまで
      windowStyle = ociStr.substring(index, index + 1).toInt
      index += 1
      windowLayout = ociStr.substring(index, index + 2).toInt
      index += 2
      val btnWidth = ociStr.substring(index, index + 4).toInt
      index += 4
      val btnHeight = ociStr.substring(index, index + 4).toInt
      index += 4
      clickParam.btnSize = (btnWidth, btnHeight)
      val mouseX = ociStr.substring(index, index + 4).toInt
      index += 4
      val mouseY = ociStr.substring(index, index + 4).toInt
      index += 4
      clickParam.mousePos = (mouseX, mouseY)
      // Reaching here means every field was read. A short string or a non-digit character throws,
      // is logged and returns false, and any fields already read stay overwritten.
      return true
    } catch {
      case e: Exception => Log.err("OCI ForChartOrderPanel parse error", e)
    }
    false
  }

  def printDebugStr() {
    // Round-trips the object: it builds a string from the current content, parses it back into the
    // same fields, then prints them.
    ociStr = toClickInfoStr() // テスト用にgetClickInfoStrで生成した値を用いてパースのデバッグとする
    parse()
    println("クリック情報文字列=%s".format(ociStr))
    println("クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)))
    println("画面ID=%s".format(scrId))
    println("画面HashCode=%s".format(scrHashCode))
    println("通貨ペアコード=%s".format(getCpCodeStr))
    println("チャート内取引パネルの位置=%d".format(panelPos))
    println("売買=%s".format(clickParam.side.text))
    println("両建=%s".format(straddle.text))
    println("Lot数=%s".format(getLotStr))
    println("許容スプレッド=%d".format(acceptSpread))
    println("ボタンの種類=%d".format(btnType))
    println("確認画面あり=%d".format(bToi(isConfirm)))
    println("ウィンドウ種別=%d".format(windowStyle))
    println("ウィンドウ分割状態=%d".format(windowLayout))
    println("ボタン幅=%d".format(clickParam.btnSize._1))
    println("ボタン高さ=%d".format(clickParam.btnSize._2))
    println("マウスX座標=%d".format(clickParam.mousePos._1))
    println("マウスY座標=%d".format(clickParam.mousePos._2))
  }

  override def isPlotable(): Boolean = {
    // When the string is long enough to hold btnType, only BID/ASK button clicks are plotable.
    // Shorter strings, which carry no button type, count as plotable.
    if (ociStr.length >= OCI_LEN_BTN_TYPE)
    btnType == BTN_TYPE_BIDASK
    else
      true
  }
}

object OrderClickInfoForChartOrderPanel {

  ////////////////////////////////////////////////////////////////////////
  // Option項目の存在チェックに用いる文字列長 ////////////////////////////////
  val OCI_LEN_CPCODE = 58
  val OCI_LEN_BTN_TYPE = 60
  val OCI_LEN_LOT = 64

  ////////////////////////////////////////////////////////////////////////
  // ここから固有項目のOption用の値定義 ///////////////////////////////////
  val BTN_TYPE_BIDASK = 1
  val BTN_TYPE_CP_ALL_CLOSE = 2

  val btnTypeNameMap = Map(
    BTN_TYPE_BIDASK -> "BIDASKパネル",
    BTN_TYPE_CP_ALL_CLOSE -> "全成行決済")
  // 固有項目ここまで
}
