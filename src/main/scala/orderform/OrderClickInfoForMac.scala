/*
 * Turns the click record that a Mac client appends to its user-agent string into a screen-specific
 * OrderClickInfo subclass. OrderClickInfoForMac.parse checks that the string has four
 * space-separated parts and that the first names the Mac OS. It then reads a two-character screen
 * ID at a fixed offset in the fourth part and builds the matching subclass. It stores that part in
 * the instance's ociStr and calls the instance's parse(), which reads the string as fixed-width
 * digit fields using a running index. A record is returned only when both steps succeed, and any
 * exception inside a subclass parse is logged and becomes None.
 */
package orderform

import util.Log
import raptor._

/*
 * Macの発注ボタンクリック情報
 */
object OrderClickInfoForMac {
  /**
   * Two-digit screen IDs, compared as strings with characters 19 and 20 of the click record; parse
   * matches eight of these ten values, "03" and "10" fall through to None like any unknown value,
   * and each subclass copies its own ID into scrId.
   */
  val OCI_SCR_OPEN_ORDER = "01"                 // 新規注文
  val OCI_SCR_QUICK_ORDER = "02"                 // クイック注文
  val OCI_SCR_CUSTOM_QUICK_ORDER = "03"         // カスタムクイック注文
  val OCI_SCR_CHART_ORDER_PANEL = "04"          // チャート内取引パネル
  val OCI_SCR_RATE_PANEL = "05"                 // レートパネル
  val OCI_SCR_RATE_LIST = "06"                  // レート一覧
  val OCI_SCR_IKKATSU_ORDER = "07"              // 一括注文
  val OCI_SCR_REPEATTIME_ORDER  ="08"           // リピート時間指定成行注文
  val OCI_SCR_CHART_NOCONFIRM_ORDER = "09"      // チャートからの指値注文
  val OCI_SCR_ORDER_LIST = "10"                 // 注文一覧

  // 発注ボタンクリック情報をパースする
  def parse( userAgent: String ): Option[OrderClickInfo] ={
    // nullまたは空の場合
    if( userAgent == null || userAgent.isEmpty ){
      // A null or empty agent string is rejected before split, which would otherwise throw on
      // null.
      return None
    }

    // 半角スペースで区切る
    val str = userAgent.split(' ')
    // 4つに分割できなかった場合
    if( str.length != 4 ){
      // split(' ') cuts at every single space and drops trailing empty strings, so "Mac/1 a b c"
      // gives four parts, but two adjacent spaces create an empty part and make five, which is
      // rejected.
      return None
    }
    // OSが"Mac"ではない場合
    if( !str(0).startsWith("Mac/") ){
      // Only the OS token is checked; the second and third parts are never read.
      return None
    }

    // The fourth part is the click record: its first 19 characters are the click time and the next
    // two the screen ID.
    val ociStr = str(3)
    // Requiring at least 22 characters keeps substring(19, 21) in range; each subclass still needs
    // more (35 for the shortest layouts) and fails on its own when the record is too short.
    if( ociStr.length <= 21 ){
      return None
    }
    // 画面IDを取得
    val scrId = ociStr.substring(19, 21)
    // 画面IDの値に応じて処理を分岐
    val oci = if( OCI_SCR_OPEN_ORDER == scrId ){
      // For example, a record whose characters 19 and 20 are "01" is read with the new-order
      // layout, which is 66 characters long.
      Some( new OrderClickInfoForOpenOrderMac() )
    }else if( OCI_SCR_QUICK_ORDER == scrId ){
      Some( new OrderClickInfoForQuickOrderMac() )
    }else if( OCI_SCR_CHART_ORDER_PANEL == scrId ){
      Some( new OrderClickInfoForChartOrderPanelMac() )
    }else if( OCI_SCR_RATE_PANEL == scrId ){
      Some( new OrderClickInfoForRatePanelMac() )
    }else if( OCI_SCR_RATE_LIST == scrId ){
      Some( new OrderClickInfoForRateListMac() )
    }else if( OCI_SCR_IKKATSU_ORDER == scrId ){
      Some( new OrderClickInfoForIkkatsuOrderMac() )
    }else if( OCI_SCR_REPEATTIME_ORDER == scrId ){
      Some( new OrderClickInfoForRepeatTimeOrderMac() )
    }else if( OCI_SCR_CHART_NOCONFIRM_ORDER == scrId ){
      Some( new OrderClickInfoForChartNoConfirmOrderMac() )
    }else{
      // Unmatched IDs return None before any instance is created.
      None
    }

    // パースする
    oci match {
      case Some(a) =>
        // ociStr must be set before parse(), because every subclass parse reads its fields only
        // from this string.
        a.ociStr = ociStr
        // Fields written before a failing field stay set on the instance, but it is dropped here,
        // so callers only ever receive fully parsed records.
        if( a.parse() )
          Some(a)
        else
          None
      case None =>
        None
    }
  }
}

/*
 * Macの新規注文画面用
 */
class OrderClickInfoForOpenOrderMac extends OrderClickInfo("Mac") {
  // 新規注文画面ID
  this.scrId = OrderClickInfoForMac.OCI_SCR_OPEN_ORDER
  // 新規注文画面名
  this.scrName = "新規注文"
  // 選択タブ番号
  var selTabNo = 0
  // 新規執行条件1
  var openOrderType1: Option[ROrderType] = None
  // 新規執行条件2
  var openOrderType2: Option[ROrderType] = None
  // 決済執行条件1
  var closeOrderType1: Option[ROrderType] = None
  // 決済執行条件2
  var closeOrderType2: Option[ROrderType] = None

  // OrderClickInfoの文字列に変換する(空を返す)
  override def toClickInfoStr(): String = {
    return ""
  }

  // 文字列をパースする
  override def parse(): Boolean = {
    // Each substring below throws StringIndexOutOfBoundsException if the record is too short, and
    // each toInt or toLong throws NumberFormatException on a non-digit; the one catch turns either
    // into false.
    try {
      // index is the read cursor and each field advances it by its width, so inserting or resizing
      // a field shifts every later offset; this layout totals 66 characters, and any characters
      // after that are ignored.
      var index = 0

      // クリック日時
      this.clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      // The click time is 19 digits read as a Long; the two screen-ID characters after it were
      // already used for dispatch and are skipped.
      index += 19

      // 画面IDは読み飛ばし
      index += 2

      // 画面HashCode
      this.scrHashCode = ociStr.substring(index, index + 10)
      // The screen hash code is kept as its raw 10 characters and is not converted to a number.
      index += 10

      // 通貨ペアコード
      this.cpCode = ociStr.substring(index, index + 4).toInt
      index += 4

      // 選択タブ番号
      this.selTabNo = ociStr.substring(index, index + 2).toInt
      // The selected tab is two digits, so "03" gives 3.
      index += 2

      // 売買区分
      this.clickParam.side = RSide.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // 両建区分
      this.straddle = RStraddle.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // 許容スプレッド
      this.acceptSpread = ociStr.substring(index, index + 1).toInt
      index += 1

      // 新規執行条件1
      var cond = ociStr.substring(index, index + 2)
      // Each execution condition is two digits; Option() turns a null from getByCode into None,
      // which printDebugStr prints as its no-value text.
      this.openOrderType1 = Option(ROrderType.getByCode(cond.toInt))
      index += 2

      // 新規執行条件2
      cond = ociStr.substring(index, index + 2)
      this.openOrderType2 = Option(ROrderType.getByCode(cond.toInt))
      index += 2

      // 決済執行条件1
      cond = ociStr.substring(index, index + 2)
      this.closeOrderType1 = Option(ROrderType.getByCode(cond.toInt))
      index += 2

      // 決済執行条件2
      cond = ociStr.substring(index, index + 2)
      this.closeOrderType2 = Option(ROrderType.getByCode(cond.toInt))
      index += 2

      // 確認画面あり
      val chkC = ociStr.substring(index, index + 1).toInt
      // The confirm flag is one digit passed to iTob; the debug output converts it back with bToi.
      this.isConfirm = iTob(chkC)
      index += 1

      // ウィンドウ種別
      this.windowStyle = ociStr.substring(index, index + 1).toInt
      index += 1

      // ボタン幅
      val btnWidth = ociStr.substring(index, index + 4).toInt
      index += 4

      // ボタン高さ
      val btnHeight = ociStr.substring(index, index + 4).toInt
      index += 4
      // Width and height are four digits each and are stored together as a (width, height) tuple,
      // so "01200030" gives (120, 30).
      this.clickParam.btnSize = (btnWidth, btnHeight)

      // マウスX座標
      val mouseX = ociStr.substring(index, index + 4).toInt
      index += 4

      // マウスY座標
      val mouseY = ociStr.substring(index, index + 4).toInt
      index += 4
      // The mouse position uses the same form, so "00450012" gives (45, 12).
      this.clickParam.mousePos = (mouseX, mouseY)
    } catch {
      case e: Exception =>
        Log.err("OCI ForOpenOrderMac parse error", e)
        return false
    }

    return true
  }

  // デバッグ用に内容を出力する
  def printDebugStr() = {
    // Prints every field in layout order to standard output; the values mean something only after
    // parse() has returned true.
    println( "クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(getCpCodeStr) )
    println( "選択タブ=%s".format(this.selTabNo) )
    println( "売買=%s".format(clickParam.side.text) )
    println( "両建=%s".format(straddle.text) )
    println( "許容スプレッド=%d".format(this.acceptSpread) )
    println( "新規執行条件1=%s" format(this.openOrderType1 match {case Some(n) => n.text case _ => "値なし"}) )
    println( "新規執行条件2=%s" format(this.openOrderType2 match {case Some(n) => n.text case _ => "値なし"}) )
    println( "決済執行条件1=%s" format(this.closeOrderType1 match {case Some(n) => n.text case _ => "値なし"}) )
    println( "決済執行条件2=%s" format(this.closeOrderType2 match {case Some(n) => n.text case _ => "値なし"}) )
    println( "確認画面あり=%d".format(bToi(this.isConfirm)) )
    println( "ウィンドウ種別=%d".format(this.windowStyle) )
    println( "ボタン幅=%d".format(clickParam.btnSize._1) )
    println( "ボタン高さ=%d".format(clickParam.btnSize._2) )
    println( "マウスX座標=%d".format(clickParam.mousePos._1) )
    println( "マウスY座標=%d".format(clickParam.mousePos._2) )
  }

  // 発注ボタンイベントがインジケータ表示対象かどうかを取得する
  override def isPlotable(): Boolean = {
    // インジケータ表示対象外(常にfalse)
    return false
  }
}

/*
 * Macのクイック注文画面用
 */
class OrderClickInfoForQuickOrderMac extends OrderClickInfo("Mac") {
  // クイック注文画面ID
  this.scrId = OrderClickInfoForMac.OCI_SCR_QUICK_ORDER
  // クイック注文画面名
  this.scrName = "クイック注文"
  // 画面レイアウト
  var layoutType = 0
  // 全決済注文確認画面を表示する
  var closeconfirm = false
  // ドテンボタンを表示する
  var doten = false
  // ドテン注文確認画面を表示する
  var dotenconfirm = false
  // 通貨ペア/Lot数/許容スリップを表示する
  var baseItem = false
  // 買注文/売注文ボタンを表示する
  var buysellBtn = false
  // ポジション情報を表示する
  var position = false
  // 評価損益情報を表示する
  var profit = false
  // 全決済注文ボタンを表示する
  var allclose = false
  // 決済注文(pip差)設定を表示する
  var closePipsa = false

  // OrderClickInfoの文字列に変換する(空を返す)
  override def toClickInfoStr(): String = {
    return ""
  }

  // 文字列をパースする
  override def parse(): Boolean = {
    // Uses the same cursor scheme as the new-order layout but has no tab or execution conditions;
    // layout and spread follow side and straddle, then come nine one-digit display flags, window
    // style, size and position, 65 characters in all.
    try {
      var index = 0

      // クリック日時
      this.clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19

      // 画面IDは読み飛ばし
      index += 2

      // 画面HashCode
      this.scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      // 通貨ペアコード
      this.cpCode = ociStr.substring(index, index + 4).toInt
      index += 4

      // 売買区分
      this.clickParam.side = RSide.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // 両建区分
      this.straddle = RStraddle.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // レイアウト
      this.layoutType = ociStr.substring(index, index + 1).toInt
      index += 1

      // 許容スプレッド
      this.acceptSpread = ociStr.substring(index, index + 1).toInt
      index += 1

      // 全決済確認画面
      this.closeconfirm = iTob(ociStr.substring(index, index + 1).toInt)
      // The nine flags are read in a fixed order, one digit each through iTob, so swapping two
      // lines would give each flag the other's digit.
      index += 1

      // ドテン
      this.doten = iTob(ociStr.substring(index, index + 1).toInt)
      index += 1

      // ドテン確認
      this.dotenconfirm = iTob(ociStr.substring(index, index + 1).toInt)
      index += 1

      // 通貨ペア/Lot数/許容スリップ
      this.baseItem = iTob(ociStr.substring(index, index + 1).toInt)
      index += 1

      // 売買ボタン
      this.buysellBtn = iTob(ociStr.substring(index, index + 1).toInt)
      index += 1

      // ポジション情報
      this.position = iTob(ociStr.substring(index, index + 1).toInt)
      index += 1

      // 評価損益情報
      this.profit = iTob(ociStr.substring(index, index + 1).toInt)
      index += 1

      // 全決済ボタン
      this.allclose = iTob(ociStr.substring(index, index + 1).toInt)
      index += 1

      // 決済注文(pip差)設定
      this.closePipsa = iTob(ociStr.substring(index, index + 1).toInt)
      index += 1

      // ウィンドウ種別
      this.windowStyle = ociStr.substring(index, index + 1).toInt
      index += 1

      // ボタン幅
      val btnWidth = ociStr.substring(index, index + 4).toInt
      index += 4

      // ボタン高さ
      val btnHeight = ociStr.substring(index, index + 4).toInt
      index += 4
      // Button size is two four-digit fields read as a (width, height) tuple, as in the other
      // layouts.
      this.clickParam.btnSize = (btnWidth, btnHeight)

      // マウスX座標
      val mouseX = ociStr.substring(index, index + 4).toInt
      index += 4

      // マウスY座標
      val mouseY = ociStr.substring(index, index + 4).toInt
      index += 4
      this.clickParam.mousePos = (mouseX, mouseY)
    } catch {
      case e: Exception =>
        Log.err("OCI ForQuickOrderMac parse error", e)
        // Returning false here makes OrderClickInfoForMac.parse discard this partly filled
        // instance.
        return false 
    }

    return true
  }

  // デバッグ用に内容を出力する
  def printDebugStr() = {
    // Prints the flags as 0 or 1 through bToi, in the same order they are parsed.
    println( "クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(getCpCodeStr) )
    println( "売買=%s".format(clickParam.side.text) )
    println( "両建=%s".format(straddle.text) )
    println( "レイアウト=%d".format(this.layoutType) )
    println( "許容スプレッド=%d".format(this.acceptSpread) )
    println( "全決済確認画面を表示する=%d".format(bToi(this.closeconfirm)) )
    println( "ドテンボタンを表示する=%d".format(bToi(this.doten)) )
    println( "ドテン確認画面を表示する=%d".format(bToi(this.dotenconfirm)) )
    println( "両建/通貨ペア/Lot数/許容スリップを表示する=%d".format(bToi(this.baseItem)) )
    println( "売注文、買注文ボタンを表示する=%d".format(bToi(this.buysellBtn)) )
    println( "ポジション情報を表示する=%d".format(bToi(this.position)) )
    println( "評価損益情報を表示する=%d".format(bToi(this.profit)) )
    println( "全決済注文ボタンを表示する=%d".format(bToi(this.allclose)) )
    println( "決済注文(pip差)設定を表示する=%d".format(bToi(this.closePipsa)) )
    println( "ウィンドウ種別=%d".format(this.windowStyle) )
    println( "ボタン幅=%d".format(clickParam.btnSize._1) )
    println( "ボタン高さ=%d".format(clickParam.btnSize._2) )
    println( "マウスX座標=%d".format(clickParam.mousePos._1) )
    println( "マウスY座標=%d".format(clickParam.mousePos._2) )
  }

  // 発注ボタンイベントがインジケータ表示対象かどうかを取得する
  override def isPlotable(): Boolean = {
    // インジケータ表示対象外(常にfalse)
    return false
  }
}

/*
 * Macのチャート内取引パネル画面用
 */
class OrderClickInfoForChartOrderPanelMac extends OrderClickInfo("Mac") {
  // チャート内取引パネル画面ID
  this.scrId = OrderClickInfoForMac.OCI_SCR_CHART_ORDER_PANEL
  // チャート内取引パネル画面名
  this.scrName = "チャート内取引パネル"
  // チャート内取引パネルの位置
  var panelPos = 0

  // OrderClickInfoの文字列に変換する(空を返す)
  override def toClickInfoStr(): String = {
    return ""
  }

  // 文字列をパースする
  override def parse(): Boolean = {
    // Layout: time 19, skipped ID 2, hash 10, pair code 4, then one digit each for panel position,
    // side, straddle, spread and window style, and the four 4-digit size and mouse fields: 56
    // characters.
    try {
      var index = 0

      // クリック日時
      this.clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19

      // 画面IDは読み飛ばし
      index += 2

      // 画面HashCode
      this.scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      // 通貨ペアコード
      this.cpCode = ociStr.substring(index, index + 4).toInt
      index += 4

      // チャート内取引パネルの位置
      this.panelPos = ociStr.substring(index, index + 1).toInt
      // Panel position is a single character, so only the values 0 to 9 can be carried; any
      // non-digit makes the whole parse fail.
      index += 1

      // 売買区分
      this.clickParam.side = RSide.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // 両建区分
      this.straddle = RStraddle.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // 許容スプレッド
      this.acceptSpread = ociStr.substring(index, index + 1).toInt
      index += 1

      // ウィンドウ種別
      this.windowStyle = ociStr.substring(index, index + 1).toInt
      index += 1

      // ボタン幅
      val btnWidth = ociStr.substring(index, index + 4).toInt
      index += 4

      // ボタン高さ
      val btnHeight = ociStr.substring(index, index + 4).toInt
      index += 4
      this.clickParam.btnSize = (btnWidth, btnHeight)

      // マウスX座標
      val mouseX = ociStr.substring(index, index + 4).toInt
      index += 4

      // マウスY座標
      val mouseY = ociStr.substring(index, index + 4).toInt
      index += 4
      this.clickParam.mousePos = (mouseX, mouseY)
    } catch {
      case e: Exception =>
        Log.err("OCI ForChartOrderPanelMac parse error", e)
        // Any short or non-numeric field ends up here, and the caller receives None.
        return false
    }

    return true
  }

  // デバッグ用に内容を出力する
  def printDebugStr() = {
    println( "クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(getCpCodeStr) )
    println( "チャート内取引パネルの位置=%d".format(this.panelPos) )
    println( "売買=%s".format(clickParam.side.text) )
    println( "両建=%s".format(straddle.text) )
    println( "許容スプレッド=%d".format(this.acceptSpread) )
    println( "ウィンドウ種別=%d".format(this.windowStyle) )
    println( "ボタン幅=%d".format(clickParam.btnSize._1) )
    println( "ボタン高さ=%d".format(clickParam.btnSize._2) )
    println( "マウスX座標=%d".format(clickParam.mousePos._1) )
    println( "マウスY座標=%d".format(clickParam.mousePos._2) )
  }

  // 発注ボタンイベントがインジケータ表示対象かどうかを取得する
  override def isPlotable(): Boolean = {
    // インジケータ表示対象外(常にfalse)
    return false
  }
}

/*
 * Macのレートパネル画面用
 */
class OrderClickInfoForRatePanelMac extends OrderClickInfo("Mac") {
  // レートパネル画面ID
  this.scrId = OrderClickInfoForMac.OCI_SCR_RATE_PANEL
  // レートパネル画面名
  this.scrName = "レートパネル"
  // 表示モード
  var displayMode = 0
  // セル幅、セル高さ
  var cellSize = (0, 0)

  // OrderClickInfoの文字列に変換する(空を返す)
  override def toClickInfoStr(): String = {
    return ""
  }

  // 文字列をパースする
  override def parse(): Boolean = {
    // After side and straddle come one digit each for display mode and window style, then a cell
    // size pair before the button size and mouse position, 63 characters in all.
    try {
      var index = 0

      // クリック日時
      this.clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19

      // 画面IDは読み飛ばし
      index += 2

      // 画面HashCode
      this.scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      // 通貨ペアコード
      this.cpCode = ociStr.substring(index, index + 4).toInt
      index += 4

      // 売買区分
      this.clickParam.side = RSide.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // 両建区分
      this.straddle = RStraddle.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // 表示モード
      this.displayMode = ociStr.substring(index, index + 1).toInt
      index += 1

      // ウィンドウ種別
      this.windowStyle = ociStr.substring(index, index + 1).toInt
      index += 1

      // セル幅
      val cellWidth = ociStr.substring(index, index + 4).toInt
      index += 4

      // セル高さ
      val cellHeight = ociStr.substring(index, index + 4).toInt
      index += 4
      // Cell size uses the same 4+4 digit tuple form as the button size but is kept on this class,
      // not in clickParam.
      this.cellSize = (cellWidth, cellHeight)

      // ボタン幅
      val btnWidth = ociStr.substring(index, index + 4).toInt
      index += 4

      // ボタン高さ
      val btnHeight = ociStr.substring(index, index + 4).toInt
      index += 4
      this.clickParam.btnSize = (btnWidth, btnHeight)

      // マウスX座標
      val mouseX = ociStr.substring(index, index + 4).toInt
      index += 4

      // マウスY座標
      val mouseY = ociStr.substring(index, index + 4).toInt
      index += 4
      this.clickParam.mousePos = (mouseX, mouseY)
    } catch {
      case e: Exception =>
        // The log message names the layout class, so a failure can be traced to the screen ID that
        // chose it.
        Log.err("OCI ForRatePanelMac parse error", e)
        return false
    }

    return true
  }

  // デバッグ用に内容を出力する
  def printDebugStr() = {
    println( "クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(getCpCodeStr) )
    println( "売買=%s".format(clickParam.side.text) )
    println( "両建=%s".format(straddle.text) )
    println( "表示モード=%d".format(this.displayMode) )
    println( "ウィンドウ種別=%d".format(this.windowStyle) )
    println( "セル幅=%d".format(this.cellSize._1) )
    println( "セル高さ=%d".format(this.cellSize._2) )
    println( "ボタン幅=%d".format(clickParam.btnSize._1) )
    println( "ボタン高さ=%d".format(clickParam.btnSize._2) )
    println( "マウスX座標=%d".format(clickParam.mousePos._1) )
    println( "マウスY座標=%d".format(clickParam.mousePos._2) )
  }

  // 発注ボタンイベントがインジケータ表示対象かどうかを取得する
  override def isPlotable(): Boolean = {
    // インジケータ表示対象外(常にfalse)
    return false
  }
}

/*
 * Macのレート一覧画面用
 */
class OrderClickInfoForRateListMac extends OrderClickInfo("Mac") {
  // レート一覧画面ID
  this.scrId = OrderClickInfoForMac.OCI_SCR_RATE_LIST
  // レート一覧画面名
  this.scrName = "レート一覧"

  // OrderClickInfoの文字列に変換する(空を返す)
  override def toClickInfoStr(): String = {
    return ""
  }

  // 文字列をパースする
  override def parse(): Boolean = {
    // Reads the common 35-character header, then one digit each for side, straddle and window
    // style, then button size and mouse position: 54 characters.
    try {
      var index = 0

      // クリック日時
      this.clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19

      // 画面IDは読み飛ばし
      index += 2

      // 画面HashCode
      this.scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      // 通貨ペアコード
      this.cpCode = ociStr.substring(index, index + 4).toInt
      index += 4

      // 売買区分
      this.clickParam.side = RSide.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // 両建区分
      this.straddle = RStraddle.getByCode((ociStr.substring(index, index + 1)).toInt)
      index += 1

      // ウィンドウ種別
      this.windowStyle = ociStr.substring(index, index + 1).toInt
      index += 1

      // ボタン幅
      val btnWidth = ociStr.substring(index, index + 4).toInt
      index += 4

      // ボタン高さ
      val btnHeight = ociStr.substring(index, index + 4).toInt
      index += 4
      this.clickParam.btnSize = (btnWidth, btnHeight)

      // マウスX座標
      val mouseX = ociStr.substring(index, index + 4).toInt
      index += 4

      // マウスY座標
      val mouseY = ociStr.substring(index, index + 4).toInt
      index += 4
      // The mouse coordinates are the last field read; anything after character 54 is ignored.
      this.clickParam.mousePos = (mouseX, mouseY)
    } catch {
      case e: Exception =>
        Log.err("OCI ForRateListMac parse error", e)
        return false
    }

    return true
  }

  // デバッグ用に内容を出力する
  def printDebugStr() = {
    println( "クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(getCpCodeStr) )
    println( "売買=%s".format(clickParam.side.text) )
    println( "両建=%s".format(straddle.text) )
    println( "ウィンドウ種別=%d".format(this.windowStyle) )
    println( "ボタン幅=%d".format(clickParam.btnSize._1) )
    println( "ボタン高さ=%d".format(clickParam.btnSize._2) )
    println( "マウスX座標=%d".format(clickParam.mousePos._1) )
    println( "マウスY座標=%d".format(clickParam.mousePos._2) )
  }

  // 発注ボタンイベントがインジケータ表示対象かどうかを取得する
  override def isPlotable(): Boolean = {
    // インジケータ表示対象外(常にfalse)
    return false
  }
}

/*
 * Macの一括注文画面用
 */
class OrderClickInfoForIkkatsuOrderMac extends OrderClickInfo("Mac") {
  // 一括注文画面ID
  this.scrId = OrderClickInfoForMac.OCI_SCR_IKKATSU_ORDER
  // 一括注文画面名
  this.scrName = "一括注文"

  // OrderClickInfoの文字列に変換する(空を返す)
  override def toClickInfoStr(): String = {
    return ""
  }

  // 文字列をパースする
  override def parse(): Boolean = {
    // Only the common 35-character header is read (time, skipped ID, hash, pair code), so side,
    // straddle, sizes and position stay as they were before parse.
    try {
      var index = 0

      // クリック日時
      this.clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19

      // 画面IDは読み飛ばし
      index += 2

      // 画面HashCode
      this.scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      // 通貨ペアコード
      this.cpCode = ociStr.substring(index, index + 4).toInt
      index += 4
    } catch {
      case e: Exception =>
        Log.err("OCI ForIkkatsuOrderMac parse error", e)
        return false
    }

    return true
  }

  // デバッグ用に内容を出力する
  def printDebugStr() = {
    // Prints only the four header values, matching what parse reads.
    println( "クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(getCpCodeStr) )
  }

  // 発注ボタンイベントがインジケータ表示対象かどうかを取得する
  override def isPlotable(): Boolean = {
    // インジケータ表示対象外(常にfalse)
    return false
  }
}

/*
 * Macのリピート時間指定成行注文画面用
 */
class OrderClickInfoForRepeatTimeOrderMac extends OrderClickInfo("Mac") {
  // リピート時間指定成行注文画面ID
  this.scrId = OrderClickInfoForMac.OCI_SCR_REPEATTIME_ORDER
  // リピート時間指定成行注文画面名
  this.scrName = "リピート時間指定成行注文"

  // OrderClickInfoの文字列に変換する(空を返す)
  override def toClickInfoStr(): String = {
    return ""
  }

  // 文字列をパースする
  override def parse(): Boolean = {
    // Reads the same 35-character header as the bulk-order layout and nothing more; a longer
    // record still parses, because the extra characters are never touched.
    try {
      var index = 0

      // クリック日時
      this.clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19

      // 画面IDは読み飛ばし
      index += 2

      // 画面HashCode
      this.scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      // 通貨ペアコード
      this.cpCode = ociStr.substring(index, index + 4).toInt
      index += 4
    } catch {
      case e: Exception =>
        Log.err("OCI ForRepeatTimeOrderMac parse error", e)
        return false
    }

    return true
  }

  // デバッグ用に内容を出力する
  override def printDebugStr() = {
    // Unlike the earlier classes, this printDebugStr is declared override.
    println( "クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(getCpCodeStr) )
  }

  // 発注ボタンイベントがインジケータ表示対象かどうかを取得する
  override def isPlotable(): Boolean = {
    // インジケータ表示対象外(常にfalse)
    return false
  }
}

/*
 * Macのチャートからの指値注文画面用
 */
class OrderClickInfoForChartNoConfirmOrderMac extends OrderClickInfo("Mac") {
  // チャートからの指値注文画面ID
  this.scrId = OrderClickInfoForMac.OCI_SCR_CHART_NOCONFIRM_ORDER
  // チャートからの指値注文画面名
  this.scrName = "チャートからの指値注文"

  // OrderClickInfoの文字列に変換する(空を返す)
  override def toClickInfoStr(): String = {
    return ""
  }

  // 文字列をパースする
  override def parse(): Boolean = {
    // Reads only the 35-character header, so the record needs exactly those fields: a 19-digit
    // time, 2 ID characters, a 10-character hash and a 4-digit pair code.
    try {
      var index = 0

      // クリック日時
      this.clickParam.clickTime = ociStr.substring(index, index + 19).toLong
      index += 19

      // 画面IDは読み飛ばし
      index += 2

      // 画面HashCode
      this.scrHashCode = ociStr.substring(index, index + 10)
      index += 10

      // 通貨ペアコード
      this.cpCode = ociStr.substring(index, index + 4).toInt
      index += 4
    } catch {
      case e: Exception =>
        // A pair code that is not four digits, or a header cut short, is logged here and makes the
        // caller return None.
        Log.err("OCI ForChartNoConfirmOrderMac parse error", e)
        return false
    }

    return true
  }

  // デバッグ用に内容を出力する
  override def printDebugStr() = {
    // Prints the four header values, the only fields this layout reads.
    println( "クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)) )
    println( "画面ID=%s".format(this.scrId) )
    println( "画面HashCode=%s".format(this.scrHashCode) )
    println( "通貨ペアコード=%s".format(getCpCodeStr) )
  }

  // 発注ボタンイベントがインジケータ表示対象かどうかを取得する
  override def isPlotable(): Boolean = {
    // インジケータ表示対象外(常にfalse)
    return false
  }
}
