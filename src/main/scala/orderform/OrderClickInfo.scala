/*
 * Decodes an order-click record carried in a user-agent string and renders its fields as
 * fixed-width digit strings. The companion object holds two-digit screen ids and name-to-code
 * maps, each with a reverse map from code to name. Its parse checks the user-agent shape, reads
 * the screen id from the third token, creates the instance tied to that id, stores the token in
 * ociStr and keeps the instance only if that instance's own parse accepts it. The abstract class
 * holds mutable record state plus helpers that zero-pad each field, for use by toClickInfoStr.
 */
package orderform

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import desktop.Content
import desktop.Desktop
import desktop.WindowCon
import contents.QuickOrder
import contents.RateList

import raptor.RStraddle
import _root_.ui.UITool

object OrderClickInfo {
     
    //scrId
    val OCI_SCR_OPEN_ORDER = "01"
    /**
     * parse compares these ids with the two characters at offsets 19 and 20 of the token, so an id
     * of any other length can never match.
     */
    val OCI_SCR_QUICK_ORDER = "02"
    val OCI_SCR_CUSTOM_QUICK_ORDER = "03"
    val OCI_SCR_CHART_ORDER_PANEL = "04"
    val OCI_SCR_RATE_PANEL = "05"
    val OCI_SCR_IKKATSU_ORDER = "06"
    val OCI_SCR_REPEATTIME_ORDER = "07"
    val OCI_SCR_CHART_NOCONFIRM_ORDER = "08"
    val OCI_SCR_ORDER_LIST = "09"
    val OCI_SCR_POSITION_LIST = "10"
    val OCI_SCR_CLOSE_ORDER = "11"
    val OCI_SCR_ALL_KESSAI = "12"
    
    val layoutMap = Map[String,Int](
        "v"->QuickOrder.LAYOUT_VERTICAL,
        "h"->QuickOrder.LAYOUT_HORIZONTAL,
        "p"->QuickOrder.LAYOUT_PANEL
    )
    /**
     * Turns a code back into its name; if two names ever shared a code, only one of them would
     * survive the inversion.
     */
    val layoutMapByValue = layoutMap.map(a=> a._2 -> a._1 )
    
    // OCI common field
    val inputLayoutMap = Map[String,Int](
            "simple"-> InputBox.LAYOUT_SIMPLE ,
            "popup" -> InputBox.LAYOUT_HIDDEN
            )
    val inputLayoutMapByValue = inputLayoutMap.map(a=> a._2 -> a._1 )
    
    val chartOrderPanelPosMap = Map[String,Int](
            "invisible" -> 0 ,
            "pnlPos_leftTop" -> 1 ,
            "pnlPos_leftBottom" -> 2 ,
            "pnlPos_rightTop" -> 3 ,
            "pnlPos_rightBottom" -> 4
            )
    val chartOrderPanelPosMapByValue = chartOrderPanelPosMap.map(a=> a._2 -> a._1 )
        
    /**
     * Keys are each RateList layout's string form with its first character dropped by tail, so
     * names looked up here must use that trimmed form.
     */
    val layoutMapForRatePanel = Map[String,Int](
            RateList.LAYOUT_PANEL.toString().tail -> 0,
            RateList.LAYOUT_LIST.toString().tail -> 1,
            RateList.LAYOUT_FLEXPANEL.toString().tail -> 2
            )
    val layoutMapForRatePanelByValue = layoutMapForRatePanel.map(a=> a._2 -> a._1 )
    
    val windowStyleMap = Map[String,Int](
            Desktop.WStyleMDI -> 1,
            Desktop.WStyleOUTER -> 2 ,
            Desktop.WStyleTOOL -> 3 ,
            Desktop.WStyleTOP -> 4,
            Desktop.WStyleFIXLAYOUT -> 5
            )
    val windowStyleMapByValue = windowStyleMap.map(a=> a._2 -> a._1 )
    
    /**
     * Codes run from 0 to 11, which getWindowInfoStr writes as two digits.
     */
    val windowLayoutMap  = Map[String,Int](
            "0" -> 0 ,
            "V2" -> 1 ,
            "H2" -> 2 ,
            "H3" -> 3 ,
            "V3" -> 4 ,
            "H2V2" -> 5 ,
            "U2B1" -> 6 ,
            "U3B1" -> 7 ,
            "U3B2" -> 8 ,
            "U3B3" -> 9 ,
            "U2M2B2" -> 10 ,
            "H3V3" -> 11  
            )
    val windowLayoutMapByValue = windowLayoutMap.map(a=> a._2 -> a._1 )
    
    /**
     * Null, empty or malformed input yields None rather than an exception.
     */
    def parse(userAgent :String):Option[OrderClickInfo] = { 
        if( userAgent != null && ! userAgent.isEmpty() ){
            // Splits on single spaces and needs exactly three tokens, the first starting with
            // "Java/", as in "Java/x y <token>".
            val str = userAgent.split(' ')
            if( str.length != 3 ) None
            else if( ! str(0).startsWith("Java/") ) None
            else {
                val ociStr= str(2)
                // The screen id is read with substring(19,21), and this check also requires at
                // least one character after it.
                if ( ociStr.length() <= 21 ) None
                else {
                    val scrId = ociStr.substring(19,21)
                    scrId match{
                        case OCI_SCR_OPEN_ORDER => Some( new OrderClickInfoForOpenOrder)
                        case OCI_SCR_QUICK_ORDER => Some( new OrderClickInfoForQuickOrder)
                        case OCI_SCR_CUSTOM_QUICK_ORDER => Some( new OrderClickInfoForCustomQuickOrder)
                        case OCI_SCR_CHART_ORDER_PANEL => Some( new OrderClickInfoForChartOrderPanel)
                        case OCI_SCR_RATE_PANEL => Some( new OrderClickInfoForRatePanel)
                        case OCI_SCR_IKKATSU_ORDER => Some( new OrderClickInfoForIkkatsuOrder)
                        case OCI_SCR_REPEATTIME_ORDER => Some( new OrderClickInfoForRepeatTimeOrder)
                        case OCI_SCR_CHART_NOCONFIRM_ORDER => Some( new OrderClickInfoForChartNoConfirmOrder)
                        case OCI_SCR_ORDER_LIST => Some( new OrderClickInfoForOrderList )
                        case OCI_SCR_POSITION_LIST => Some( new OrderClickInfoForPositionList )
                        case OCI_SCR_CLOSE_ORDER => Some( new OrderClickInfoForCloseOrder )
                        case OCI_SCR_ALL_KESSAI => Some( new OrderClickInfoForAllKessai )
                        case _ => None
                    }
                } match{
                    case Some(a:OrderClickInfo) => { 
                        a.ociStr=ociStr;
                        // ociStr must be assigned before this call, because the instance's parse
                        // reads the token from it; a false result discards the instance.
                        if(a.parse){ 
                            Some(a)
                        } else { 
                            None
                        } 
                    }
                    case _ =>None
                }
            }
        } else None
    }
}

/**
 * channel is fixed by each concrete type, and every other field is mutable state filled in by
 * parse or by callers.
 */
abstract class OrderClickInfo(val channel:String){
    var ociStr : String = ""
    var content:Option[Content] = None
    var clickParam = new ClickParam
    /**
     * The default instrument code, written as four digits by getCpCodeStr.
     */
    var cpCode = 2001
    var straddle: RStraddle = RStraddle.NASI
    var lot = 0
    var acceptSpread = 0
    var scrId = ""
    var scrName = ""
    private var _scrHashCode = ""
    def scrHashCode = _scrHashCode
    /**
     * An Int is zero-padded to ten digits (42 becomes "0000000042"), a String is stored as is, and
     * any other value leaves the old hash unchanged.
     */
    def scrHashCode_= ( value :Any){   
        value match {
            case (i:Int) => _scrHashCode ="%010d".format(i)
            case (str:String) => _scrHashCode=str
            case _ =>
        }
    }
    var isConfirm=false
    var windowStyle = 0
    var windowLayout = 0
    
    /**
     * toClickInfoStr builds the record from the field helpers below, and parse reads ociStr back
     * into the fields, returning false to reject it.
     */
    def toClickInfoStr():String
    def parse():Boolean
    def printDebugStr()
    def isPlotable():Boolean
    
    // 2 クリック時刻
    def getClickTimeStr() = "%019d".format(clickParam.clickTime)
    // 3 銘柄コード
    def getCpCodeStr() = "%04d".format(cpCode)
    // 4 売買区分
    def getSideStr() = "%01d".format(clickParam.side.code)
    // 5 複数 
    def getStraddleStr() = "%01d".format(straddle.code)
    // 6 枚数
    def getLotStr() = "%04d".format(  if(lot < 9999) lot else 9999 )
    // 7 スプレッドボタン表示
    def getAcceptSpreadStr(tool:UITool) = "%01d".format( tool.appSetting.getAcceptSpreadVisible )
    // 8 発注画面レイアウト
    def getLayoutTypeStr( layout:String) = "%01d".format( OrderClickInfo.layoutMap.getOrElse(layout,QuickOrder.LAYOUT_PANEL) )
    // 8 発注パネルの発注入力パネル入力レイアウト種別
    def getInputLayoutTypeStrForQuickOrder( inputLayout:String )  = "%01d".format(OrderClickInfo.inputLayoutMap.getOrElse(inputLayout,InputBox.LAYOUT_QUICK_ORDER))
    // 8 発注パネルの発注入力パネル入力レイアウト種別
    def getInputLayoutTypeStrForCustomOrder( inputLayout:String )  = "%01d".format(OrderClickInfo.inputLayoutMap.getOrElse(inputLayout,InputBox.LAYOUT_CUSTOM_ORDER))
    // 8 レートパネルのレイアウト
    def getLayoutTypeStrForRatePanel( layout:String) = "%01d".format( OrderClickInfo.layoutMapForRatePanel.getOrElse(layout,0) )
    
    //　 11 ウィンドウスタイル
    //  12 ウィンドウレイアウト
    def getWindowInfoStr(winConOpt:Option[desktop.WindowCon]) :String = {
        val sb=new StringBuilder
        winConOpt match{
            case Some(winCon) => {
                // A style or layout name missing from the maps is written as 0, so the field keeps
                // its width.
                sb.append( "%01d".format( OrderClickInfo.windowStyleMap.getOrElse(winCon.style,0)))
                sb.append( "%02d".format( OrderClickInfo.windowLayoutMap.getOrElse(winCon.layoutType,0)))
            }
            // With no window, "000" fills the same three characters as one style digit plus two
            // layout digits.
            case _ => sb.append( "%03d".format(0) )
        }
        sb.toString
    }
    // 14 ボタンサイズ
    def getBtnSizeStr() = "%04d%04d".format(clickParam.btnSize._1 ,clickParam.btnSize._2 )
    // 16 マウス座標
    def getMousePosStr() = "%04d%04d".format(clickParam.mousePos._1, clickParam.mousePos._2 )
    
    def bToi(v:Boolean) = if(v)  1 else 0
    /**
     * Only exactly 1 maps to true; 0, 2 and negative values all give false.
     */
    def iTob(v:Int) = if(v == 1)  true else false
    /**
     * Formats epoch milliseconds as "yyyy/MM/dd HH:mm:ss.SSS" in Japan time; a non-numeric string
     * makes toLong throw NumberFormatException.
     */
    def parseTime( timeStr:String )={
        val time = timeStr.toLong;
        // Java maps the short id "JST" to Asia/Tokyo.
        val jst = TimeZone.getTimeZone("JST")
        val jst_cal = Calendar.getInstance(jst,Locale.JAPAN)
        jst_cal.setTimeInMillis(time);
        val year = jst_cal.get(Calendar.YEAR)
        // Calendar months start at 0, so January reads 0 and becomes 1 here.
        val month = jst_cal.get(Calendar.MONTH)+1
        val day = jst_cal.get(Calendar.DAY_OF_MONTH)
        val hour = jst_cal.get(Calendar.HOUR_OF_DAY)
        val minute = jst_cal.get(Calendar.MINUTE)
        val second = jst_cal.get(Calendar.SECOND)
        val milliSec = jst_cal.get(Calendar.MILLISECOND)
            
        "%04d/%02d/%02d %02d:%02d:%02d.%03d".format( year,month,day,hour,minute,second,milliSec)
    }
}
