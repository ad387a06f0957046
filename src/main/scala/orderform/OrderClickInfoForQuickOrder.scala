/*
 * Builds and reads back a fixed-width digit string that records one click on the quick order
 * screen. toClickInfoStr joins inherited field getters with values taken from the screen content's
 * params, and parse walks the same layout with a running index to fill this object's vars. parse
 * and isPlotable test the string length against the companion thresholds to decide whether the
 * currency code, lot and button-type fields are present. printDebugStr builds a string, parses it
 * straight back, and prints every field.
 */
package orderform

import scala.collection.mutable.HashMap
import scala.collection.mutable.HashSet

import util.Log
import raptor.RSide
import raptor.RStraddle

//*****************************************************************************
// ・クイック注文のクリック情報クラス
//*****************************************************************************
object OrderClickInfoForQuickOrder {
  // 通貨コードを含むorderClickInfoの最小文字数
  val OCI_LEN_CPCODE = 76
  // ボタンの種類と売買別全決済注文方式を含むorderClickInfoの最小文字数
  val OCI_LEN_BTN_TYPE_CLOSE_TYPE = 78
  // Lot数を含むorderClickInfoの最小文字数
  val OCI_LEN_LOT = 82

  //BIDASKパネル
  val BTN_TYPE_BIDASK = 1
  //売買別全決済
  val BTN_TYPE_BS_ALL_CLOSE = 2
  //通貨ペア別全決済
  val BTN_TYPE_CP_ALL_CLOSE = 3
  //売買別ドテン
  val BTN_TYPE_DOTEN = 4
  
  //ボタンの種類と表示名の対応
  val btnTypeNameMap = Map(
      BTN_TYPE_BIDASK -> "BIDASKパネル"
    , BTN_TYPE_BS_ALL_CLOSE -> "売買別全決済"
    , BTN_TYPE_CP_ALL_CLOSE -> "通貨ペア別全決済"
    , BTN_TYPE_DOTEN -> "売買別ドテン"
  )
}
 
class OrderClickInfoForQuickOrder extends OrderClickInfo("C2") {
  import OrderClickInfoForQuickOrder._
  import OrderClickInfo._
  
  // Set in the constructor body, so every instance carries this screen id. parse never reads the
  // id back; it skips two characters at that position.
  scrId = OCI_SCR_QUICK_ORDER
  scrName = "クイック注文"

  /**
   * These vars are written only by parse. toClickInfoStr works the flag digits out from the
   * content params instead, and reads just btnType and bsCloseOType from here.
   */
  var layoutType = 0
  var inputLayoutType = 0
  var ksasi = false
  var kcsasi = false
  var ktrail = false
  var kbacsasi = false
  var hl = false
  var od = false
  var nt = false
  var zlot = false
  var avrrate = false
  var pipprofit = false
  var profit = false
  var sumprofit = false
  var buysellclose = false
  var allclose = false
  var buyselldoten = false
  var closeconfirm = false
  var dotenconfirm = false
  /**
   * Holds one of the BTN_TYPE_* codes. It must stay a single digit (0–9), because it is written
   * with %01d and parse reads exactly one character for it; the same holds for bsCloseOType.
   */
  var btnType = 0
  var bsCloseOType = 0
  
  //-------------------------------------------------------------------------
  // ・クリック情報文字列作成
  //-------------------------------------------------------------------------
  override def toClickInfoStr():String = {
    // Created outside the try so that, if a step throws, the characters appended so far are still
    // returned.
    val sb: StringBuilder = new StringBuilder()
    try{
      // コンテントが無い場合、空文字返却
      if(!content.isDefined) return ""
      val _content = content.get
      // Each param value is looked up by key; the layout and inputLayout keys fall back to an
      // empty string when absent.
      val _param = _content.getParam();
    
      // クリック日時
      sb.append(getClickTimeStr)
      // 画面ID
      sb.append(scrId)
      // 画面のHashCode
      sb.append(scrHashCode)
      // 通貨コード
      sb.append(getCpCodeStr)
      // 売買
      sb.append(getSideStr)
      // 両建
      sb.append(getStraddleStr)
      // Lot
      sb.append(getLotStr)
      // レイアウト
      sb.append(getLayoutTypeStr(_param.getOrElse("layout", "").asInstanceOf[String]))
      // 入力項目
      sb.append(getInputLayoutTypeStrForQuickOrder(_param.getOrElse("inputLayout", "").asInstanceOf[String]))
      // 許容スプレッド
      sb.append(getAcceptSpreadStr(_content.tool))
      // 以下　表示項目プロパティ
      val o:HashSet[String] = new HashSet[String]
      // Four param entries are merged into one set of item names. Each entry may be a Seq of names
      // or a Map of name to Boolean, and a missing key adds nothing.
      o ++= (extractItemSet("closeopt", _param))
      o ++= (extractItemSet("viewitem1", _param))
      o ++= (extractItemSet("viewitem2", _param))
      o ++= (extractItemSet("viewitem3", _param))
      // The fifteen item flags are written as one character each, via bToi, in a fixed order;
      // parse reads them back in exactly this order.
      sb.append("%01d".format(bToi(o.contains("ksasi"))))
      sb.append("%01d".format(bToi(o.contains("kcsasi"))))
      sb.append("%01d".format(bToi(o.contains("ktrail"))))
      sb.append("%01d".format(bToi(o.contains("kbacsasi"))))
      sb.append("%01d".format(bToi(o.contains("hl"))))
      sb.append("%01d".format(bToi(o.contains("od"))))
      sb.append("%01d".format(bToi(o.contains("nt"))))
      sb.append("%01d".format(bToi(o.contains("zlot"))))
      sb.append("%01d".format(bToi(o.contains("avrrate"))))
      sb.append("%01d".format(bToi(o.contains("pipprofit"))))
      sb.append("%01d".format(bToi(o.contains("profit"))))
      sb.append("%01d".format(bToi(o.contains("sumprofit"))))
      sb.append("%01d".format(bToi(o.contains("buysellclose"))))
      sb.append("%01d".format(bToi(o.contains("allclose"))))
      sb.append("%01d".format(bToi(o.contains("buyselldoten"))))
      // 全決済確認画面
      sb.append("%01d".format(bToi(_param.get("closeconfirm") == Some("show"))))
      // 全ドテン確認画面
      sb.append("%01d".format(bToi(_param.get("dotenconfirm") == Some("show"))))
      // ボタンの種類
      sb.append("%01d".format(btnType))
      // 売買別全決済注文方式
      sb.append("%01d".format(bsCloseOType))
      // ウィンドウ情報
      sb.append(getWindowInfoStr(_content.tool.getWindowControlerOpt(_content)))
      // ボタンサイズ
      sb.append(getBtnSizeStr)
      // マウス座標
      sb.append(getMousePosStr)
    }catch{
      // The exception is logged and not rethrown, so the caller gets a possibly truncated string
      // rather than an error.
      case e:Exception => Log.err("OCI ForQuickOrder param error", e)
    }
    sb.toString
  }

  //-------------------------------------------------------------------------
  // ・クリック情報文字列パース
  //-------------------------------------------------------------------------
  override def parse():Boolean = {
    try{
      // idx is the read cursor, and each field consumes a fixed width. Traced: time 19, separator
      // 2, hash 10, currency 4, side 1, straddle 1, lot 4, layout, input and spread 3, flags 17,
      // button and close type 2, window 3, button size 8, mouse 8, for 82 in total. Dropping lot
      // gives 78, dropping the button fields as well gives 76, and dropping currency too gives 72.
      var idx = 0
      // クリック日時
      clickParam.clickTime = ociStr.substring(idx, idx + 19).toLong
      idx += 19
      // セパレータ
      idx += 2
      // 画面のHashCode
      scrHashCode = ociStr.substring(idx, idx + 10)
      idx += 10
      // When the string is shorter than 76, no currency code is read, and cpCode keeps whatever
      // value it had before.
      if(ociStr.length >= OCI_LEN_CPCODE){
        // 通貨コード
        cpCode = ociStr.substring(idx, idx + 4).toInt
        idx += 4
      }
      // 売買
      clickParam.side = RSide.getByCode(ociStr.substring(idx, idx + 1).toInt)
      idx += 1
      // 両建
      straddle = RStraddle.getByCode(ociStr.substring(idx, idx + 1).toInt)
      idx += 1
      // The thresholds nest by length. A 78-character string passes the 76 and 78 checks but not
      // the 82 check, so it is read with currency and button fields but without lot.
      if(ociStr.length >= OCI_LEN_LOT){
        // Lot数
        lot = ociStr.substring(idx, idx + 4).toInt
        idx += 4
      }
      // レイアウト
      layoutType = ociStr.substring(idx, idx + 1).toInt
      idx += 1
      // 入力項目
      inputLayoutType = ociStr.substring(idx, idx+1).toInt
      idx += 1
      // 許容スプレッド
      acceptSpread = ociStr.substring(idx, idx+1).toInt
      idx += 1
      ksasi = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      kcsasi = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      ktrail = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      kbacsasi = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      hl = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      od = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      nt = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      zlot = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      avrrate = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      pipprofit = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      profit = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      sumprofit = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      buysellclose = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      allclose = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      buyselldoten = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      closeconfirm = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      dotenconfirm = iTob(ociStr.substring(idx, idx+1).toInt)
      idx += 1
      // Button type and close type are read only at length 78 or more. Otherwise btnType and
      // bsCloseOType keep their previous values.
      if(ociStr.length >= OCI_LEN_BTN_TYPE_CLOSE_TYPE){
        // ボタンの種類
        btnType = ociStr.substring(idx, idx + 1).toInt
        idx += 1
        // 売買別全決済注文方式
        bsCloseOType = ociStr.substring(idx, idx + 1).toInt
        idx += 1
      }
      // ウィンドウ種別
      windowStyle = ociStr.substring(idx, idx+1).toInt
      idx += 1
      // ウィンドウ分割状態
      windowLayout = ociStr.substring(idx, idx+2).toInt
      idx += 2
      // ボタンサイズ
      val btnWidth = ociStr.substring(idx, idx + 4).toInt
      idx += 4
      val btnHeight = ociStr.substring(idx, idx + 4).toInt
      idx += 4
      clickParam.btnSize = (btnWidth, btnHeight)
      
      // マウス座標
      val mouseX = ociStr.substring(idx, idx + 4).toInt
      idx += 4
      val mouseY = ociStr.substring(idx, idx + 4).toInt
      idx += 4
      clickParam.mousePos = (mouseX, mouseY)
      
      // Reached only if every substring and toInt succeeded. A short string or a non-digit
      // character throws, the error is logged, and the method returns false, leaving fields
      // assigned before the failure set.
      true
    }catch{
      case e:Exception => {
        Log.err("OCI ForQuickOrder parse error", e)
        false
      }
    }
  }

  
  //-------------------------------------------------------------------------
  // ・デバッグ用文字列出力
  //-------------------------------------------------------------------------
  override def printDebugStr():Unit = {
    // ★テスト用
    ociStr = toClickInfoStr
    // Overwrites ociStr and every parsed field with a fresh string built from the current content.
    // The Boolean result of parse is ignored, so after a failure the printout shows leftover
    // values.
    parse
    println("クリック情報文字列=%s".format(ociStr))
    println("クリック日時=%s %s".format(
      getClickTimeStr, parseTime(clickParam.clickTime.toString)))
    println("画面ID=%s".format(scrId))
    println("画面HashCode=%s".format(scrHashCode))
    println("通貨ペアコード=%s".format(getCpCodeStr))
    println("売買=%s".format(clickParam.side.text))
    println("両建=%s".format(straddle.text))
    println("Lot数=%s".format(getLotStr))
    println("レイアウト=%d".format(layoutType))
    println("入力項目=%d".format(inputLayoutType))
    println("許容スプレッド=%d".format(acceptSpread))
    println("決済注文の指値=%d".format(bToi(ksasi)))
    println("決済注文の逆指値=%d".format(bToi(kcsasi)))
    println("決済注文のトレール=%d".format(bToi(ktrail)))
    println("決済注文のBIDASK逆指値=%d".format(bToi(kbacsasi)))
    println("表示項目(レート)の高値/安値=%d".format(bToi(hl)))
    println("表示項目(レート)の始値/前日比=%d".format(bToi(od)))
    println("表示項目(レート)のNYCL/Time=%d".format(bToi(nt)))
    println("表示項目(サマリ)の残Lot数=%d".format(bToi(zlot)))
    println("表示項目(サマリ)の平均レート=%d".format(bToi(avrrate)))
    println("表示項目(サマリ)のpip損益=%d".format(bToi(pipprofit)))
    println("表示項目(サマリ)の評価損益=%d".format(bToi(profit)))
    println("表示項目(サマリ)の評価損益合計=%d".format(bToi(sumprofit)))
    println("表示項目(ボタン)の売買別全決済ボタン=%d".format(bToi(buysellclose)))
    println("表示項目(ボタン)の全決済ボタン=%d".format(bToi(allclose)))
    println("表示項目(ボタン)の売買別ドテンボタン=%d".format(bToi(buyselldoten)))
    println("全決済確認画面=%d".format(bToi(closeconfirm)))
    println("全ドテン確認画面=%d".format(bToi(dotenconfirm)))
    println("ボタンの種類=%d".format(btnType))
    println("売買別全決済注文方式=%d".format(bsCloseOType))
    println("ウィンドウ種別=%d".format(windowStyle))
    println("ウィンドウ分割状態=%d".format(windowLayout))
    println("ボタン幅=%d".format(clickParam.btnSize._1))
    println("ボタン高さ=%d".format(clickParam.btnSize._2))
    println("マウスX座標=%d".format(clickParam.mousePos._1))
    println("マウスY座標=%d".format(clickParam.mousePos._2))
  }

  //-------------------------------------------------------------------------
  // ・描画可能フラグ(プロット時に使用)
  //-------------------------------------------------------------------------
  override def isPlotable(): Boolean ={
    // A string of at least 78 characters carries btnType, so only BIDASK panel clicks plot. For
    // example, btnType 2 in an 82-character string gives false, while any string shorter than 78
    // gives true.
    if(ociStr.length >= OCI_LEN_BTN_TYPE_CLOSE_TYPE){
      // BIDASKパネルのみプロット対象にする
      btnType == BTN_TYPE_BIDASK
    }else{
      // データが無い場合、とりあえずプロット対象
      true
    }
  }
  
  //-------------------------------------------------------------------------
  // 内部用メソッド　Seq、またはMap[,]の値がtrueのキーからSetを取り出す
  //-------------------------------------------------------------------------
  private def extractItemSet(target:String, _param:HashMap[String, Any]):Set[String] ={
    // A missing key falls back to an empty Seq, which yields an empty set.
    _param.getOrElse(target, Seq.empty) match {
      case itemAry:Seq[_] =>{
        itemAry.asInstanceOf[Seq[String]].toSet
      }
      // Only keys whose value is true are kept; for example, a map with hl -> true and od -> false
      // yields Set("hl"). A value that is neither a Seq nor a Map matches no case and throws a
      // MatchError, which toClickInfoStr catches and logs.
      case dispItemMap:Map[String, Boolean] => dispItemMap.filter(_._2 == true).keys.toSet
    }
  }
}
