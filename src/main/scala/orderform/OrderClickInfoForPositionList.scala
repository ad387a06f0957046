/*
 * Turns a click on the position list screen into a fixed-width digit string and parses such a
 * string back into the click's properties. toClickInfoStr appends fields in a set order from state
 * inherited from OrderClickInfo. parse reads ociStr back by moving one offset through the same
 * order of field widths. A field added to one method therefore has to be added to the other at the
 * same position. printDebugStr runs both in turn to print the round trip.
 */
package orderform

import desktop.Content
import raptor.RSide
import util.Log

object OrderClickInfoForPositionList {
  /**
   * Full parsed length when a lot field is present: the widths read by parse sum to 60 without the
   * 4-digit lot and 64 with it, so a shorter string is read as having no lot.
   */
  val OCI_LEN_LOT = 64

  val ROW_MENU_NARIKESSAI = 1
  val ROW_MENU_DOTEN = 2
  val ROW_MENU_CPSIDEKESSAI = 3
  val ROW_MENU_CPZENKESSAI = 4
  val ROW_MENU_SENDEDITORDER = 5
  /**
   * Labels for the row menu IDs that toClickInfoStr writes as two digits, e.g.
   * ROW_MENU_SENDEDITORDER 5 becomes "05".
   */
  val rowMenuNameMap = Map(
      ROW_MENU_NARIKESSAI -> "成行決済"
     ,ROW_MENU_DOTEN -> "ドテン"
     ,ROW_MENU_CPSIDEKESSAI -> "売買別全決済"
     ,ROW_MENU_CPZENKESSAI -> "通貨ペア別全決済"
     ,ROW_MENU_SENDEDITORDER -> "注文変更の送信"
  )

  /**
   * Labels for the one-digit rowMenuType; 1 matches the note on rowMenuType.
   */
  val rowMenuTypeMap = Map(
    0 -> "右端に表示",
    1 -> "列に固定する"
  )
}

/**
 * "C2" goes to the parent constructor; the screen ID and name are set in the body at construction.
 */
class OrderClickInfoForPositionList extends OrderClickInfo("C2"){
  scrId    = OrderClickInfo.OCI_SCR_POSITION_LIST
  scrName  = "ポジション一覧"

  /*
   *  追加項目(ポジション明細上のサブメニュークリック)
   */
  var rowMenuId:Int = 0           // 行メニューのID
  var rowMenuType:Int = 0         // 1:「列に固定する」を選択時

  /*
   * プロパティからクリック情報文字列を取得する
   *  @return クリック情報文字列
   */
  override def toClickInfoStr():String = {
    // Built outside the try so that whatever was appended before an exception is still returned
    // after it is logged.
    val sb = new StringBuilder()
    try{

      // With no content there is no tool for the spread and window fields, so an empty string is
      // returned.
      if( !content.isDefined ) {
        return ""
      } else {

        val _content = content.get

        // 初期共通項目
        sb.append( getClickTimeStr)                             // クリック時間
        sb.append( scrId )                                      // 画面ID
        sb.append( scrHashCode)                                 // 画面Hash
        sb.append( getCpCodeStr )                               // 通貨コードの文字列
        sb.append( getSideStr )                                 // 売買の文字列
        sb.append( getLotStr )                                  // ロット

        // 許容スプレッド
        sb.append( getAcceptSpreadStr( _content.tool ))

        // 行メニュー
        sb.append( "%02d".format(rowMenuId) )
        // Written right after the two-digit rowMenuId, matching the order in which parse reads
        // them.
        sb.append( "%01d".format(rowMenuType) )

        sb.append( "%01d".format(bToi(isConfirm)) )           // 確認画面要=1

        // ウィンドウ情報
        sb.append( getWindowInfoStr(_content.tool.getWindowControlerOpt(_content)))

        // クリックしたボタンの情報
        sb.append( getBtnSizeStr )                              // サイズ
        sb.append( getMousePosStr )                             // マウスポジション

      }
    } catch {
      // Exceptions are logged, not rethrown, so the caller receives the partial string.
      case ex:Exception => Log.err("OCI ForPositionList param error",ex)
    }
    sb.toString
  }

  /*
   * クリック情報の文字列からプロパティを設定
   */
  override def parse():Boolean = {
    // Running offset into ociStr; each read advances it by that field's width, so one wrong width
    // shifts every later field.
    var _index:Int = 0

    try {

      clickParam.clickTime  = (this.ociStr.substring( _index , _index+19 )).toLong    //クリック時間
      _index += 19

      // The two screen ID characters are skipped, not stored; scrId keeps the value set at
      // construction.
      _index            += 2                                          // 画面ID
      this.scrHashCode  = this.ociStr.substring( _index,_index+10 )   // 画面Code
      _index += 10

      this.cpCode       = (this.ociStr.substring( _index,_index+4 )).toInt // 通貨コード
      _index += 4

      this.clickParam.side = RSide.getByCode((this.ociStr.substring( _index,_index+1 )).toInt)   // 売買
      _index += 1

      // A lot is read only if the length reaches 64; a 60-character string goes straight to the
      // spread digit at offset 36.
      if( this.ociStr.length >= OrderClickInfoForPositionList.OCI_LEN_LOT) {
        this.lot = (this.ociStr.substring(_index,_index+4)).toInt // ロット
        _index += 4
      }

      // 許容スプレッド
      this.acceptSpread = (this.ociStr.substring(_index,_index+1)).toInt
      _index += 1

      // 行メニュー
      this.rowMenuId = (this.ociStr.substring(_index,_index+2)).toInt
      _index += 2
      this.rowMenuType = (this.ociStr.substring(_index,_index+1)).toInt
      _index += 1

      // One digit converted with iTob, the inverse of the bToi used when writing.
      this.isConfirm    = iTob((ociStr.substring(_index,_index+1)).toInt)                   // 確認画面あり
      _index += 1

      this.windowStyle  = (this.ociStr.substring(_index,_index+1)).toInt           // ウィンドウスタイル
      _index += 1
      this.windowLayout = (this.ociStr.substring(_index,_index+2)).toInt           // ウィンドウ分割状態
      _index += 2

      val btnWidth = (this.ociStr.substring( _index, _index+4 )).toInt             // ボタンサイズ
      _index += 4
      val btnHeight = (this.ociStr.substring( _index, _index+4 )).toInt
      _index += 4
      clickParam.btnSize = ( btnWidth,btnHeight )

      val mouseX = (this.ociStr.substring( _index, _index+4 )).toInt               // マウスポジション
      _index += 4
      val mouseY = (this.ociStr.substring( _index, _index+4 )).toInt
      _index += 4
      clickParam.mousePos = ( mouseX, mouseY )
    } catch {
      // Any bad substring or number ends parsing with false; fields read before the failure keep
      // their new values.
      case ex:Exception => {
        Log.err("OCI ForPositionList parse error",ex)
        return false
      }
    }
    return true
  }

  /*
   * クリック情報を文字列化して再解析し、各項目を出力する(デバッグ用)
   */
  override def printDebugStr() = {
    // Rebuilds ociStr from the current properties and parses it back, so the values printed below
    // come from the round trip.
    this.ociStr = this.toClickInfoStr()
    this.parse()
    println( "クリック情報文字列=%s".format(this.ociStr) )
    println( "クリック日時=%s %s".format( this.getClickTimeStr,this.parseTime(this.clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(this.getCpCodeStr) )
    println( "売買=%s".format(this.clickParam.side.text) )
    println( "Lot数=%s".format(this.getLotStr) )
    println( "許容スプレッド=%d".format(this.acceptSpread) )
    println( "行メニューのID=%d".format(this.rowMenuId) )
    println( "行メニュー表示方法=%d".format(this.rowMenuType) )
    println( "確認画面あり=%d".format(bToi(this.isConfirm)))           // 確認画面要=1
    println( "ウィンドウ種別=%d".format(this.windowStyle))           // ウィンドウスタイル
    println( "ウィンドウ分割状態=%d".format(this.windowLayout))       // ウィンドウ分割状態
    println( "ボタン幅=%d".format(this.clickParam.btnSize._1) )
    println( "ボタン高さ=%d".format(this.clickParam.btnSize._2) )
    println( "マウスX座標=%d".format(this.clickParam.mousePos._1) )
    println( "マウスY座標=%d".format(this.clickParam.mousePos._2) )
  }

  // プロット対象か
  override def isPlotable():Boolean = {
    // Clicks on this screen are never plotted.
    false
  }

}
