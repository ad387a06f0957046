/*
 * Builds and reads back a fixed-width click-information string for the new-order screen.
 * toClickInfoStr appends fields in a set order and width, and parse walks the same order with a
 * running index to fill the inherited fields. The offsets work only while both methods stay in
 * step, so a field added or resized in one must change in the other. printDebugStr sends the
 * current state through both methods and prints each field.
 */
package orderform

import raptor.ROrderType
import raptor.RSide
import raptor.RStraddle
import util.Log

//新規注文画面
object OrderClickInfoForOpenOrder {
  //新規注文画面用操作情報文字列長
  val OCI_LEN_CPCODE = 68
  /**
   * The full record is 72 characters, the sum of every width written below. A 68-character string
   * has no lot field, and a 64-character string has neither the lot nor the currency-pair code.
   */
  val OCI_LEN_LOT = 72
}

class OrderClickInfoForOpenOrder extends OrderClickInfo("C2") {
  var selTabNo = 0 //選択タブNo(ngairage値)
  /**
   * A None order type is written as code 0, so it becomes "00" in the string.
   */
  var openOrderType1: Option[ROrderType] = None //新規執行条件1
  var openOrderType2: Option[ROrderType] = None //新規執行条件2
  var closeOrderType1: Option[ROrderType] = None //決済執行条件1
  var closeOrderType2: Option[ROrderType] = None //決済執行条件2

  // scrId is written into the string but is never read back by parse, so it comes only from this
  // assignment.
  scrId = OrderClickInfo.OCI_SCR_OPEN_ORDER
  scrName = "新規注文"

  /**
   * クリック情報文字列に変換
   */
  override def toClickInfoStr(): String = {
    // If any step below throws, the error is logged and the characters appended so far are
    // returned. Callers get a string that is shorter than 72 characters.
    var sb: String = ""

    try {
      //画面が未構成なら""
      if (false == content.isDefined) return ""
      val _content = content.get
      sb += getClickTimeStr //クリック日時(19)
      sb += scrId //画面ID(2)
      sb += scrHashCode //画面HashCode(10)
      sb += getCpCodeStr //通貨ペアコード(4)
      sb += "%02d".format(selTabNo) //選択タブ(ngairage値)(2)
      sb += getSideStr //売買(1)
      sb += getStraddleStr //両建(1)
      sb += getLotStr //Lot数(4)
      sb += getAcceptSpreadStr(_content.tool) //許容スプレッド(1)
      // For example, openOrderType1 = None gives 0, which formats to "00". A code of 3 formats to
      // "03".
      sb += "%02d".format(openOrderType1.map(_.code).getOrElse(0)) //新規執行条件1(2)
      sb += "%02d".format(openOrderType2.map(_.code).getOrElse(0)) //新規執行条件2(2)
      sb += "%02d".format(closeOrderType1.map(_.code).getOrElse(0)) //決済執行条件1(2)
      sb += "%02d".format(closeOrderType2.map(_.code).getOrElse(0)) //決済執行条件2(2)
      sb += "%01d".format(bToi(isConfirm)) //確認画面あり(1)
      sb += getWindowInfoStr(_content.tool.getWindowControlerOpt(_content)) //ウィンドウ種別(1)+ウィンドウ分割状態(2)
      sb += getBtnSizeStr //ボタン幅(4)+高さ(4)
      sb += getMousePosStr //マウスX座標(4)+Y座標(4)
    } catch {
      case e: Exception => {
        Log.err("OCI ForOpenOrder param error", e)
      }
    }

    sb //return
  }

  /**
   * Click records of this screen are always reported as plottable.
   */
  override def isPlotable(): Boolean = {
    true
  }

  /**
   * 文字列パース
   */
  override def parse(): Boolean = {
    try {
      // The screen ID at offset 19 is skipped rather than parsed.
      var index = 0

      //クリック日時(19)
      clickParam.clickTime = ociStr.substring(index, index + 19).toLong; index += 19
      //画面ID(2)
      index += 2
      //画面HashCode(10)
      scrHashCode = ociStr.substring(index, index + 10); index += 10
      //通貨ペアコード(4) ※過去バージョン対応可変
      if (ociStr.size >= OrderClickInfoForOpenOrder.OCI_LEN_CPCODE) {
        // The currency-pair code is read only from strings of 68 or more characters. With 64
        // characters the field is skipped and cpCode keeps its previous value.
        cpCode = ociStr.substring(index, index + 4).toInt; index += 4
      }

      //選択タブ(ngairage値)(2)
      selTabNo = ociStr.substring(index, index + 2).toInt; index += 2
      //売買(1)
      clickParam.side = RSide.getByCode(ociStr.substring(index, index + 1).toInt); index += 1
      //両建(1)
      straddle = RStraddle.getByCode(ociStr.substring(index, index + 1).toInt); index += 1
      //Lot数(4) ※過去バージョン対応可変
      if (ociStr.size >= OrderClickInfoForOpenOrder.OCI_LEN_LOT) {
        // The lot is read only at full length (72). In a 68-character record the next character is
        // already the accept-spread digit.
        lot = ociStr.substring(index, index + 4).toInt; index += 4
      }
      //許容スプレッド(1)
      acceptSpread = ociStr.substring(index, index + 1).toInt; index += 1
      //新規執行条件1(2)
      openOrderType1 = Option(ROrderType.getByCode(ociStr.substring(index, index + 2).toInt)); index += 2
      //新規執行条件2(2)
      openOrderType2 = Option(ROrderType.getByCode(ociStr.substring(index, index + 2).toInt)); index += 2
      //決済執行条件1(2)
      closeOrderType1 = Option(ROrderType.getByCode(ociStr.substring(index, index + 2).toInt)); index += 2
      //決済執行条件2(2)
      closeOrderType2 = Option(ROrderType.getByCode(ociStr.substring(index, index + 2).toInt)); index += 2
      //確認画面あり(1)
      isConfirm = iTob(ociStr.substring(index, index + 1).toInt); index += 1
      //ウィンドウ種別(1)
      windowStyle = ociStr.substring(index, index + 1).toInt; index += 1
      //ウィンドウ分割状態(2)
      windowLayout = ociStr.substring(index, index + 2).toInt; index += 2
      //ボタン幅(4)
      val btnWidth = ociStr.substring(index, index + 4).toInt; index += 4
      //ボタン高さ(4)
      val btnHeight = ociStr.substring(index, index + 4).toInt; index += 4
      clickParam.btnSize = (btnWidth, btnHeight)
      //マウスX座標(4)
      val mouseX = ociStr.substring(index, index + 4).toInt; index += 4
      //マウスY座標(4)
      val mouseY = ociStr.substring(index, index + 4).toInt; index += 4
      clickParam.mousePos = (mouseX, mouseY)

      // Success means every fixed offset was read. Extra characters after offset 72 are ignored.
      true //OK
    } catch {
      case e: Exception => {
        Log.err("OCI ForOpenOrder parse error", e)
        // A short string or a non-digit field ends parsing here. Any fields assigned before the
        // failure keep their new values.
        false //NG
      }
    }
  }

  /**
   * デバッグ用文字列出力
   */
  override def printDebugStr() = {
    // This overwrites ociStr, so it prints the current in-memory state rather than a previously
    // loaded string.
    ociStr = toClickInfoStr()
    parse()

    println("クリック情報文字列=%s".format(ociStr))
    println("クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)))
    println("画面ID=%s".format(scrId))
    println("画面HashCode=%s".format(scrHashCode))
    println("通貨ペアコード=%s".format(getCpCodeStr))
    println("選択タブ=%s".format(selTabNo))
    println("売買=%s".format(clickParam.side.text))
    println("両建=%s".format(straddle.text))
    println("Lot数=%s".format(getLotStr))
    println("許容スプレッド=%d".format(acceptSpread))
    println("新規執行条件1=%s".format(openOrderType1.map(_.text).getOrElse("値なし")))
    println("新規執行条件2=%s".format(openOrderType2.map(_.text).getOrElse("値なし")))
    println("決済執行条件1=%s".format(closeOrderType1.map(_.text).getOrElse("値なし")))
    println("決済執行条件2=%s".format(closeOrderType2.map(_.text).getOrElse("値なし")))
    println("確認画面あり=%d".format(bToi(isConfirm)))
    println("ウィンドウ種別=%d".format(windowStyle))
    println("ウィンドウ分割状態=%d".format(windowLayout))
    println("ボタン幅=%d".format(clickParam.btnSize._1))
    println("ボタン高さ=%d".format(clickParam.btnSize._2))
    println("マウスX座標=%d".format(clickParam.mousePos._1))
    println("マウスY座標=%d".format(clickParam.mousePos._2))
  }

}
