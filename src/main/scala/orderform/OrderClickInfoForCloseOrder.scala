/*
 * Encodes a click on the close-order screen as one fixed-width string, and decodes such a string
 * back into the fields. toClickInfoStr appends the parts in a fixed order: time, screen ID, hash
 * code, currency pair, tab, side, lot, spread, the two conditions, confirm flag, window state,
 * button size and mouse position. parse walks the same order with a running index. printDebugStr
 * chains the two, so what it prints shows a full round trip. Errors in either direction are
 * logged, not thrown.
 */
package orderform

import raptor.RSide
import raptor.ROrderType
import util.Log
import desktop.Content

/*  決済注文注文画面の出力情報クラス
 */
class OrderClickInfoForCloseOrder extends OrderClickInfo("C2") {
  
  //選択タブNo
  var selTabNo:Int = 0

  //決済執行条件１
  var closeOrderType1:Option[ROrderType] = None

  //決済執行条件２
  var closeOrderType2:Option[ROrderType] = None
  
  //画面IDと画面名の設定
  scrId = OrderClickInfo.OCI_SCR_CLOSE_ORDER
  scrName = "決済注文"
  
  /*  クリック情報から固定長形式のクリック情報文字列を取得する
      retrun 固定長形式のクリック情報文字列
  */
  override def toClickInfoStr():String = {
    val sb = new StringBuilder()
    try{
      //コンテントが未設定（フォーム生成時などでフォーカスを持ったコンテントがグループ内にない状態）の場合は空文字を返す。
      if(content.isDefined){
        val _content:Content = content.get        //ログ対象となっているコンテント
        sb.append(getClickTimeStr())              //クリック日時
        sb.append(scrId)                          //画面ID
        sb.append(scrHashCode)                    //画面HashCode
        sb.append(getCpCodeStr())                 //通貨ペアコード
        // Zero padded to two digits, e.g. tab 3 gives "03"; parse reads exactly two characters
        // here, so tab numbers must stay below 100 to keep later offsets in place.
        sb.append("%02d".format(selTabNo))        //選択タブ
        sb.append(getSideStr())                   //売買スタイル
        sb.append(getLotStr())                    //Lot数
        sb.append(getAcceptSpreadStr(_content.tool))//許容スプレッド
        // An unset condition is written as 00.
        sb.append("%02d".format(closeOrderType1.map(x => x.code).getOrElse(0)))//決済執行条件１
        sb.append("%02d".format(closeOrderType2.map(x => x.code).getOrElse(0)))//決済執行条件２
        sb.append("%01d".format(bToi(isConfirm)))  //確認画面表示有無
        sb.append(getWindowInfoStr(_content.tool.getWindowControlerOpt(_content)))
                                                  //ウィンドウ状態
        
        sb.append(getBtnSizeStr())                //ボタンサイズ
        sb.append(getMousePosStr())                   //マウスポジション

      }
    } catch {
      case e:Exception => Log.err("OCI ForCloseOrder param error",e)
    }

    // Empty when no content is set; when a step above threw, this is the part built so far.
    sb.toString
    
  }

  /*  固定長形式のクリック情報文字列をパースしてフィールドにセットする
      return true:成功  false:失敗
  */
  override def parse():Boolean = {
    
    try {
      var index = 0
      // Widths in order: 19 time, 2 screen ID, 10 hash, 4 pair, 2 tab, 1 side, 4 lot, 1 spread, 2
      // and 2 conditions, 1 confirm, 1 style, 2 layout, 4 and 4 button, 4 and 4 mouse, 67 in all.
      clickParam.clickTime = ociStr.substring(index, index + 19).toLong //クリック日時
      index += (19 + 2)                                                 //画面IDは読み飛ばす
      scrHashCode = ociStr.substring(index, index + 10)                 //画面HashCode
      index += 10
      cpCode = ociStr.substring(index, index + 4).toInt                 //通貨ペアコード
      index += 4
      selTabNo = ociStr.substring(index, index + 2).toInt               //選択タブNo
      index += 2
      clickParam.side = RSide.getByCode(ociStr.substring(index, index + 1).toInt) //売買
      index += 1
      // A shorter string uses the layout without lot, so later fields start 4 characters earlier
      // (spread at 38 instead of 42) and lot keeps its previous value.
      if(ociStr.length >= OrderClickInfoForCloseOrder.OCI_LEN_LOT){
        lot = ociStr.substring(index, index + 4).toInt                  //Lot数
        index += 4
      }
      acceptSpread = ociStr.substring(index, index + 1).toInt
      index += 1
      // Option turns a null from getByCode into None.
      closeOrderType1 = Option(ROrderType.getByCode(ociStr.substring(index, index + 2).toInt))
      index += 2
      closeOrderType2 = Option(ROrderType.getByCode(ociStr.substring(index, index + 2).toInt))
      index += 2
      isConfirm = iTob(ociStr.substring(index, index + 1).toInt)//確認画面表示有無
      index += 1
      windowStyle = ociStr.substring(index, index + 1).toInt            //ウィンドウスタイル
      index += 1
      windowLayout = ociStr.substring(index, index + 2).toInt           //ウィンドウ並び
      index += 2
      val btnWidth = ociStr.substring(index, index + 4).toInt           //ボタン幅
      index += 4
      val btnHeight = ociStr.substring(index, index + 4).toInt          //ボタン高さ
      index += 4
      clickParam.btnSize = (btnWidth,btnHeight)                         //ボタンサイズ
      
      val mouseX = ociStr.substring(index, index + 4).toInt             //マウスX座標
      index += 4
      val mouseY = ociStr.substring(index, index + 4).toInt             //マウスY座標
      index += 4
      clickParam.mousePos = (mouseX,mouseY)                         //クリック位置
      
      
      return true
    } catch {
      // A short string or non-numeric field ends here; fields set before the failure keep their
      // new values.
      case e:Exception => Log.err("OCI ForCloseOrder parse error",e)
    }
    
    false
  }

  //デバッグ用
  override def printDebugStr() = {
    // Rebuilds ociStr from the current fields and parses it back, so the lines below show what
    // survives encoding.
    ociStr = toClickInfoStr
    parse
    println(s"クリック情報文字列=%s".format(ociStr))
    println("クリック日時=%s %s".format(getClickTimeStr(),parseTime(clickParam.clickTime.toString)))
    println("画面ID=%s".format(scrId))
    println("画面HashCode=%s".format(scrHashCode))
    println("通貨ペアコード=%s".format(getCpCodeStr()))
    println("選択タブ=%s".format(selTabNo))
    println("売買=%s".format(clickParam.side.text))
    println("Lot数=%s".format(getLotStr))
    println("許容スプレッド=%d".format(acceptSpread))
    println("決済執行条件1=%s".format(closeOrderType1.map(x => x.text).getOrElse("値なし")))
    println("決済執行条件2=%s".format(closeOrderType2.map(x => x.text).getOrElse("値なし")))
    println("確認画面あり=%d".format(bToi(isConfirm)))
    println("ウィンドウ種別=%d".format(windowStyle))
    println("ウィンドウ分割状態=%d".format(windowLayout))
    println("ボタン幅=%d".format(clickParam.btnSize._1))
    println("ボタン高さ=%d".format(clickParam.btnSize._2))
    println("マウスX座標=%d".format(clickParam.mousePos._1))
    println("マウスY座標=%d".format(clickParam.mousePos._2))

  }

  //クリック情報がプロットする項目を保持しているか
  override def isPlotable():Boolean = false

}

object OrderClickInfoForCloseOrder {
  
  /**
   * Length of the layout that includes the 4-character lot field; parse compares against it to
   * tell the two layouts apart.
   */
  val OCI_LEN_LOT = 67              //Lot数追加対応のレイアウト文字列長
  
}
