/*
 * Encodes a rate-panel order click as a fixed-width digit string and decodes such a string back
 * into fields. toClickInfoStr builds the string from the inherited content's parameters, the app
 * settings, the cell size and the click position. parse walks ociStr at fixed offsets and fills
 * this object's fields, including the display and settlement flags and cellSize. The two sides
 * share state only through inherited fields and ociStr, so ociStr must be assigned before parse is
 * called. isPlotable then judges a decoded record by layoutType and cellSize.
 */
package orderform

import util.Log

import contents.RateList._

import orderform.OrderClickInfo._
import raptor.{RSide, RStraddle}

/**
 * OrderClickInfo for rate-panel
 */
class OrderClickInfoForRatePanel extends OrderClickInfo("C2") {
  
  import OrderClickInfoForRatePanel._
  
  // toClickInfoStr writes scrId verbatim, but parse skips the screen-ID characters instead of
  // reading them, so this assignment is what keeps scrId on a decoded object.
  scrId = OCI_SCR_RATE_PANEL
  
  scrName = "レートパネル"
  
  /** layout type of orderform from rate-panel */
  var layoutType: Int = 0
  
  /** 注文画面上で High/Low スイッチが表示されたか？ */
  var hl: Boolean = false
  
  /** 注文画面上で OpenDiff スイッチが表示されたか？ */
  var od: Boolean = false
  
  /** 注文画面上で NewYorkCloseTime スイッチが表示されたか？ */
  var nt: Boolean = false
  
  /** SASHI (REGULAR) の有無 */
  var ksasi: Boolean = false
  
  /** 逆指値(決済注文)があるか？ */
  var kcsasi: Boolean = false
  
  /** トレール(決済注文)があるか？ */
  var ktrail: Boolean = false
  
  /** BIDASK 逆指値(決済注文)があるか？ */
  var kbacsasi: Boolean = false
  
  /** セルサイズ */
  var cellSize: (Int, Int) = (0, 0)
  
  /**
   * Convert to OrderClickInfo string
   * @return OrderClickInfo string
   */
  def toClickInfoStr(): String = {
    val sb = new StringBuilder
    try {
      // With no content nothing is encoded and the empty string is returned at once; the final
      // return of sb is bypassed.
      if (! content.isDefined) return ""
      
      val _content = content.get
      val _param = _content.getParam
      
      sb.append(getClickTimeStr())  //クリック日時(19byte)
      sb.append(scrId)              //画面ID(2byte)
      sb.append(scrHashCode)        //起動パラメータ(10byte)
      sb.append(getCpCodeStr())     //通貨ペア(4byte)
      sb.append(getSideStr())       //売買方向(1byte)
      sb.append(getStraddleStr())   //両建て区分(1byte)
      sb.append(getLotStr())        //LOT数(4byte)
      // A missing layouttype parameter falls back to LAYOUT_PANEL's string minus its first
      // character; a value that is not a String throws and is caught below.
      sb.append(getLayoutTypeStrForRatePanel(
          _param.getOrElse("layouttype", LAYOUT_PANEL.toString.tail).asInstanceOf[String]))
                                    //レイアウト種別(1byte)
      
      val visibleCellSet = _param.get("enablecell").collect{
        // Generic type arguments are erased, so this case matches any Seq and the inner collect
        // keeps only its String elements; a Map is not a Seq and falls through to the next case.
        case dispItemList: Seq[String] => dispItemList.collect{
            case item: String => Symbol(item)
        }.toSet
        // In the map form only keys mapped to true count: Map("hilow" -> true, "opendiff" ->
        // false) gives Set('hilow), so the next three fields are written as 1, 0, 0. A missing
        // parameter yields the empty set and all three are 0.
        case dispItemMap: Map[String, Boolean] => dispItemMap.filter(_._2).keys.map(Symbol(_)).toSet
      }.getOrElse(Set[Symbol]())
      
      sb.append("%01d".format(bToi(visibleCellSet.contains('hilow))))
                                    //高値/安値(High/Low)表示(1byte)
      sb.append("%01d".format(bToi(visibleCellSet.contains('opendiff))))
                                    //始値/前日比(OpenDiff)表示(1byte)
      sb.append("%01d".format(bToi(visibleCellSet.contains('nycltime))))
                                    //NYCL/Time表示(1byte)
      sb.append("%01d".format(bToi(isConfirm)))  //確認画面有無(1byte)
      
      // The oneclick parameter accepts the same list or map shapes as enablecell and is decoded
      // the same way.
      val enable = _param.get("oneclick").collect{
        case dispItemList: Seq[String] => dispItemList.collect{
            case item: String => Symbol(item)
        }.toSet
        case dispItemMap: Map[String, Boolean] => dispItemMap.filter(_._2).keys.map(Symbol(_)).toSet
      }.getOrElse(Set[Symbol]())
      
      sb.append("%01d".format(bToi(enable.exists(_ == 'sashi))))  //決済注文の指値有無(1byte)
      sb.append("%01d".format(bToi(enable.exists(_ == 'gyaku))))  //決済注文の逆指値有無(1byte)
      sb.append("%01d".format(bToi(enable.exists(_ == 'trail))))  //決済注文のトレール有無(1byte)
      val bacsasiVisible = _content.tool.appSetting.getBacsasiVisible()
      // Only 0 and 1 are matched; any other setting raises a MatchError, which the catch below
      // logs, leaving the string ending before the BIDASK field.
      val bacsasiShown = bacsasiVisible match {
        case 0 => false
        case 1 => true
      }
      // The BIDASK flag is 1 only when 'bagyaku is enabled in oneclick and the setting is 1.
      sb.append("%01d".format(
          bToi(enable.exists(_ == 'bagyaku) && bacsasiShown)))
                                    //決済注文のBIDASK逆指値有無(1byte)
      sb.append(getWindowInfoStr(_content.tool.getWindowControlerOpt(_content)))
                                    //ウィンドウ種別(1byte), ウィンドウ分割状態(2byte)
      sb.append("%04d%04d".format(cellSize._1, cellSize._2))
                                    //セル幅(4byte), セル高さ(4byte)
      sb.append(getBtnSizeStr())    //ボタン幅(4byte), ボタン高さ(4byte)
      sb.append(getMousePosStr())   //マウスX座標(4byte), マウスY座標(4byte)
    } catch {
      // On failure the error is logged and the characters appended so far are returned rather than
      // an empty string.
      case ex: Exception => Log.err("OCI ForRatePanel param error", ex)
    }
    sb.toString
  }
  
  /**
   * Convert to OrderClickInfo object
   * @return true: parsed, false: parse error
   */
  def parse(): Boolean = {
    try {
      var index = 0
      
      // Offsets must match the append order in toClickInfoStr; a short or non-numeric slice
      // throws, and fields already assigned before the failure keep their new values.
      clickParam.clickTime = ociStr.substring(index, index + 19).toLong
                                    //クリック日時(19byte)
      index += 19
      
      // The screen ID is skipped, so scrId stays as set when the object was built.
      index += 2                    //画面ID(2byte)
      
      scrHashCode = ociStr.substring(index, index + 10)
                                    //起動パラメータ(10byte)
      index += 10
      
      cpCode = ociStr.substring(index, index + 4).toInt
                                    //通貨ペア(4byte)
      index += 4
      
      clickParam.side = RSide.getByCode(ociStr.substring(index, index + 1).toInt)
                                    //売買方向(1byte)
      index += 1
      
      straddle = RStraddle.getByCode(ociStr.substring(index, index + 1).toInt)
                                    //両建て区分(1byte)
      index += 1
      
      // The lot exists only in strings of at least 77 characters; a shorter string is read as
      // having no lot, leaving lot unchanged and every later field 4 characters earlier.
      if (ociStr.length >= OCI_LEN_LOT) {
        lot = ociStr.substring(index, index + 4).toInt
                                      //LOT数(4byte)
        index += 4
      }
      
      layoutType = ociStr.substring(index, index + 1).toInt
                                    //レイアウト種別(1byte)
      index += 1
      
      hl = iTob(ociStr.substring(index, index + 1).toInt)
                                    //高値/安値(High/Low)表示(1byte)
      index += 1
      
      od = iTob(ociStr.substring(index, index + 1).toInt)
                                    //始値/前日比(OpenDiff)表示(1byte)
      index += 1
      
      nt = iTob(ociStr.substring(index, index + 1).toInt)
                                    //NYCL/Time表示(1byte)
      index += 1
      
      isConfirm = iTob(ociStr.substring(index, index + 1).toInt)
                                    //確認画面有無(1byte)
      index += 1
      
      ksasi = iTob(ociStr.substring(index, index + 1).toInt)
                                    //決済注文の指値有無(1byte)
      index += 1
      
      kcsasi = iTob(ociStr.substring(index, index + 1).toInt)
                                    //決済注文の逆指値有無(1byte)
      index += 1
      
      ktrail = iTob(ociStr.substring(index, index + 1).toInt)
                                    //決済注文のトレール有無(1byte)
      index += 1
      
      kbacsasi = iTob(ociStr.substring(index, index + 1).toInt)
                                    //決済注文のBIDASK逆指値有無(1byte)
      index += 1
      
      windowStyle = ociStr.substring(index, index + 1).toInt
                                    //ウィンドウ種別(1byte)
      index += 1
      
      windowLayout = ociStr.substring(index, index + 2).toInt
                                    //ウィンドウ分割状態(2byte)
      index += 2
      
      // Cell size is read from 73 characters up: a 77-character string has both lot and cell size,
      // a 73-character one cell size only, and a 65-character one neither, which leaves cellSize
      // as it was, (0, 0) on a new object.
      if (ociStr.length >= OCI_LEN_CELLSIZE) {
        val cellWidth = ociStr.substring(index, index + 4).toInt
                                      //セル幅(4byte)
        index += 4
        val cellHeight = ociStr.substring(index, index + 4).toInt
                                      //セル高さ(4byte)
        index += 4
        cellSize = (cellWidth, cellHeight)
      }
      
      val btnWidth = ociStr.substring(index, index + 4).toInt
                                    //ボタン幅(4byte)
      index += 4
      val btnHeight = ociStr.substring(index, index + 4).toInt
                                    //ボタン高さ(4byte)
      index += 4
      clickParam.btnSize = (btnWidth, btnHeight)
      
      val mouseX = ociStr.substring(index, index + 4).toInt
                                    //マウスX座標(4byte)
      index += 4
      val mouseY = ociStr.substring(index, index + 4).toInt
                                    //マウスY座標(4byte)
      index += 4
      clickParam.mousePos = (mouseX, mouseY)
      
      // A full string is consumed exactly here at index 77: 37 characters through straddle, 4 for
      // lot, 1 for layout, 8 single-character flags, 3 for the window, then three 8-character
      // pairs.
      return true
    } catch {
      case ex: Exception => Log.err("OCI ForRatePanel parse error", ex)
      // A false result means the fields may be partly overwritten by the values read before the
      // error.
      return false
    }
  }
  
  /**
   * Print debug string
   */
  def printDebugStr(): Unit = {
    // ociStr is replaced by a freshly built string and parsed back, so the printout shows the
    // round trip; parse's result is ignored, so an empty build leaves the earlier field values in
    // the output.
    ociStr = toClickInfoStr
    parse
    println(f"クリック情報文字列=$ociStr")
    println(f"クリック日時=${getClickTimeStr} ${parseTime(clickParam.clickTime.toString)}")
    println(f"画面ID=$scrId")
    println(f"画面HashCode=$scrHashCode")
    println(f"通貨ペアコード=${getCpCodeStr}")
    println(f"売買=${clickParam.side.text}")
    println(f"両建=${straddle.text}")
    println(f"Lot数=$getLotStr")
    println(f"レート設定(レイアウト)=$layoutType")
    println(f"表示項目(レート)の高値/安値=${bToi(hl)}")
    println(f"表示項目(レート)の始値/前日比=${bToi(od)}")
    println(f"表示項目(レート)のNYCL/Time=${bToi(nt)}")
    println(f"確認画面あり=${bToi(isConfirm)}")
    println(f"決済注文の指値=${bToi(ksasi)}")
    println(f"決済注文の逆指値=${bToi(kcsasi)}")
    println(f"決済注文のトレール=${bToi(ktrail)}")
    println(f"決済注文のBIDASK逆指値=${bToi(kbacsasi)}")
    println(f"ウィンドウ種別=$windowStyle")
    println(f"ウィンドウ分割状態=$windowLayout")
    println(f"セル幅=${cellSize._1}")
    println(f"セル高さ=${cellSize._2}")
    println(f"ボタン幅=${clickParam.btnSize._1}")
    println(f"ボタン高さ=${clickParam.btnSize._2}")
    println(f"マウスX座標=${clickParam.mousePos._1}")
    println(f"マウスY座標=${clickParam.mousePos._2}")
  }
  
  /**
   * プロット可能判定
   * @return true: プロット可能, false: プロット不可
   */
  def isPlotable():Boolean = {
    //セルサイズが(0,0)の場合はプロット不可とする
    layoutType match {
      // Layout type 2 counts as plotable only with a nonzero cell size, which a record decoded
      // without the cell-size field lacks: a 65-character string with layout 2 gives false. Every
      // other layout type gives true.
      case 2 => cellSize != (0, 0)
      case _ => true
    }
  }
	
}

/**
 * OrderClickInfo object for rate-panel
 */
object OrderClickInfoForRatePanel {
  /**
   * Minimum ociStr lengths at which parse reads its optional fields: 73 for cell size alone, 77
   * for lot plus cell size.
   */
  val OCI_LEN_CELLSIZE  = 73
  val OCI_LEN_LOT = 77
}
