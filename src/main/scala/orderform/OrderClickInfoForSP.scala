/*
 * Turns a space-separated user-agent string from an iPhone or Android client into click info for
 * the new-order screen. The first token gives the channel, and the fourth is a fixed-width field
 * string whose characters 19–20 hold the screen ID. Only ID "01" builds an
 * OrderClickInfoForOpenOrderSP, which gets the string in ociStr and then reads its fields at fixed
 * offsets. Malformed input yields None.
 */
package orderform

import util.Log

object OrderClickInfoForSP {
  val OCI_SCR_OPEN_ORDER = "01"
  def parse(userAgent: String): Option[OrderClickInfo] = {
    if (userAgent == null || userAgent.isEmpty()) {
      return None
    }
    // Consecutive spaces produce empty tokens, so such input fails the four-token count.
    val str = userAgent.split(' ')
    if (str.length != 4) {
      return None
    }
    if (!str(0).startsWith("iPhone/") && !str(0).startsWith("Android/")) {
      return None
    }
    val slashIndex = str(0).indexOf("/")
    // For example, "Android/2.0" gives the channel "Android".
    val channel = str(0).substring(0, slashIndex)

    val ociStr = str(3)
    // This only guards the screen-ID read; a full parse needs 56 characters, and shorter strings
    // fail inside parse.
    if (ociStr.length() <= 21) {
      return None
    }
    val scrId = ociStr.substring(19, 21)
    val oci = if (OCI_SCR_OPEN_ORDER == scrId) Some(new OrderClickInfoForOpenOrderSP(channel)) else None
    oci match {
      // ociStr must be assigned before parse(), which reads it.
      case Some(a) => a.ociStr = ociStr; if (a.parse()) Some(a) else None
      case None => None
    }
  }
}

/**
 * 新規注文のクリック情報
 */
class OrderClickInfoForOpenOrderSP(channel: String) extends OrderClickInfo(channel) {
  this.scrId = OrderClickInfoForSP.OCI_SCR_OPEN_ORDER
  this.scrName = "新規注文"

  /** 選択タブNo */
  var selTabNo: Int = 0
  /** 注文方式 */
  var orderType: Int = 0

  override def toClickInfoStr(): String = {
    return ""
  }

  override def parse(): Boolean = {
    try {
      var index = 0
      // Offsets: time 0–18, screen 19–20, hash 21–30, pair 31–34, tab 35–36, side 37, type 38,
      // confirm 39, width 40–43, height 44–47, X 48–51, Y 52–55.
      clickParam.clickTime = ociStr.substring(index, index + 19).toLong; index += 19
      index += 2 // skip screen ID
      scrHashCode = ociStr.substring(index, index + 10); index += 10
      cpCode = ociStr.substring(index, index + 4).toInt; index += 4
      selTabNo = ociStr.substring(index, index + 2).toInt; index += 2
      clickParam.side = raptor.RSide.getByCode(ociStr.substring(index, index + 1).toInt); index += 1
      orderType = ociStr.substring(index, index + 1).toInt; index += 1
      isConfirm = iTob(ociStr.substring(index, index + 1).toInt); index += 1
      val btnWidth = ociStr.substring(index, index + 4).toInt; index += 4
      val btnHeight = ociStr.substring(index, index + 4).toInt; index += 4
      clickParam.btnSize = (btnWidth, btnHeight)
      val mouseX = ociStr.substring(index, index + 4).toInt; index += 4
      val mouseY = ociStr.substring(index, index + 4).toInt; index += 4
      clickParam.mousePos = (mouseX, mouseY)
      true
    } catch {
      // A too-short string or non-digit text makes substring or toInt throw, giving false.
      case e: Exception => 
        Log.err("OCI ForOpenOrderSP parse error", e)
        false
    }
  }

  def printDebugStr() {
    println("クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)))
    println("画面ID=%s".format(scrId))
    println("画面HashCode=%s".format(scrHashCode))
    println("通貨ペアコード=%s".format(getCpCodeStr))
    println("選択タブ=%s".format(selTabNo))
    println("売買=%s".format(clickParam.side.text))
    println("注文方式=%d".format(orderType))
    println("確認画面あり=%d".format(bToi(isConfirm)))
    println("ボタン幅=%d".format(clickParam.btnSize._1))
    println("ボタン高さ=%d".format(clickParam.btnSize._2))
    println("マウスX座標=%d".format(clickParam.mousePos._1))
    println("マウスY座標=%d".format(clickParam.mousePos._2))
  }

  override def isPlotable(): Boolean = {
    return false
  }
}
