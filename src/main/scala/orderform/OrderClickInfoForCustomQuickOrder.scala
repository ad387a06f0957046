/*
 * Builds and parses the fixed-width click-information string for the custom quick order screen.
 * toClickInfoStr reads the screen's content parameters and the parts matrix, and writes each field
 * at a fixed width. parse walks the same layout back into this object's fields, skipping optional
 * fields when the string is shorter than the lengths set in the companion object. printDebugStr
 * round-trips both and prints every field. isPlotable uses the parsed button type to decide
 * whether a click counts.
 */
package orderform

import scala.Array.ofDim
import scala.collection.mutable.HashMap
import scala.collection.mutable.HashSet
import contents.CustomOrderLayoutSetting
import contents.CustomOrderPartsId
import raptor.RSide
import raptor.RStraddle
import util.Log

/**
 * カスタムクイック注文のクリック情報
 */
class OrderClickInfoForCustomQuickOrder extends OrderClickInfo("C2") {

	import OrderClickInfo._
	import OrderClickInfoForCustomQuickOrder._
	
	type MatrixType = Array[Array[String]]

	scrId = OCI_SCR_CUSTOM_QUICK_ORDER
	scrName = "カスタムクイック注文"

	/**
	 * Layout grid of yMax rows by xMax columns. toClickInfoStr treats a cell as a parts name,
	 * while parse stores the raw two-digit code read from the string.
	 */
	var matrix: Option[MatrixType] = None

	/**
	 * This field and the flags below are set only by parse; toClickInfoStr reads the same settings
	 * straight from the content parameters instead.
	 */
	var inputLayoutType:Int = _
	var ksasi:Boolean = _
	var kcsasi:Boolean = _
	var ktrail:Boolean = _
	var kbacsasi:Boolean = _
	var hl:Boolean = _
	var od:Boolean = _
	var nt:Boolean = _
	var zlot:Boolean = _
	var avrrate:Boolean = _
	var pipprofit:Boolean = _
	var profit:Boolean = _
	var sumprofit:Boolean = _
	var sidecloseconfirm:Boolean = _
	var closeconfirm:Boolean = _
	var dotenconfirm:Boolean = _
	
	/**
	 * Stays at its default of 0 when parse sees a string shorter than OCI_LEN_BTN_TYPE_CLOSE_TYPE.
	 */
	var btnType:Int = _
	var bsCloseOType:Int = _
	
	override def toClickInfoStr:String = {
		val sb = new StringBuilder
		try {
			// Both content and matrix are required, so an unset matrix yields an empty string
			// rather than a shorter one.
			if (content.isDefined == false || this.matrix.isDefined == false) return ""
			val param = content.get.getParam
			val matrix = this.matrix.get
			
			sb.append(getClickTimeStr)
			sb.append(scrId)
			sb.append(scrHashCode)
			sb.append(getCpCodeStr)
			sb.append(getSideStr)
			sb.append(getStraddleStr)
			sb.append(getLotStr)
			// A non-String inputLayout value throws here, and the catch below then returns only
			// the fields appended so far.
			sb.append(getInputLayoutTypeStrForCustomOrder(param.getOrElse("inputLayout", "").asInstanceOf[String])) // 入力項目
			sb.append(getAcceptSpreadStr(content.get.tool))
			
			// Merges enabled keys from three parameter groups, so a key set in any one group sets
			// its flag.
			val option = HashSet[String]()
			option ++= collectEnabledItems("closeopt", param)
			option ++= collectEnabledItems("viewitem1", param)
			option ++= collectEnabledItems("viewitem2", param)
			// 決済注文の指値
			sb.append("%01d".format(bToi(option.contains("ksasi"))))
			// 決済注文の逆指値
			sb.append("%01d".format(bToi(option.contains("kcsasi"))))
			// 決済注文のトレール
			sb.append("%01d".format(bToi(option.contains("ktrail"))))
			// 決済注文のBIDASK逆指値
			sb.append("%01d".format(bToi(option.contains("kbacsasi"))))
			// 表示項目(レート)の高値/安値
			sb.append("%01d".format(bToi(option.contains("hl"))))
			// 表示項目(レート)の始値/前日比
			sb.append("%01d".format(bToi(option.contains("od"))))
			// 表示項目(レート)のNYCL/Time
			sb.append("%01d".format(bToi(option.contains("nt"))))
			// 表示項目(サマリ)の残Lot数
			sb.append("%01d".format(bToi(option.contains("zlot"))))
			// 表示項目(サマリ)の平均レート
			sb.append("%01d".format(bToi(option.contains("avrrate"))))
			// 表示項目(サマリ)のpip損益
			sb.append("%01d".format(bToi(option.contains("pipprofit"))))
			// 表示項目(サマリ)の評価損益
			sb.append("%01d".format(bToi(option.contains("profit"))))
			// 表示項目(サマリ)の評価損益合計
			sb.append("%01d".format(bToi(option.contains("sumprofit"))))
			// 売買別全決済確認画面
			sb.append("%01d".format(bToi(param.get("sidecloseconfirm") == Some("show"))))
			// 全決済確認画面
			sb.append("%01d".format(bToi(param.get("closeconfirm") == Some("show"))))
			// 売買別ドテン確認画面
			sb.append("%01d".format(bToi(param.get("dotenconfirm") == Some("show"))))
			
			// Row-major order, y outer and x inner, which parse relies on when it reads the cells
			// back.
			for (y <- 0 to CustomOrderLayoutSetting.yMax - 1; x <- 0 to CustomOrderLayoutSetting.xMax - 1) {
				CustomOrderPartsId.withNameOpt(matrix(y)(x)) match {
					case Some(a) => {
						// A cell whose name is unknown or has no parts number is written as "00",
						// so every cell takes exactly two characters.
						val partsNum = CustomOrderPartsId.partsNumberOpt(a).getOrElse(0)
						sb.append("%02d".format(partsNum))
					}
					case None => {
						sb.append("00")
					}
				}
			}
			sb.append("%01d".format(btnType)) // ボタンの種類
			sb.append("%01d".format(bsCloseOType)) // 売買別全決済注文方式
			sb.append(getWindowInfoStr(content.get.tool.getWindowControlerOpt(content.get)))
			sb.append(getBtnSizeStr)
			sb.append(getMousePosStr)
		} catch {
			// The exception is only logged, and the partial contents of sb are still returned.
			case e:Exception => Log.err("OCI ForCustomQuickOrder param error", e)
		}
		
		sb.toString
	}
	
	override def parse:Boolean = {
		try {
			var index = 0
			// Fields are read at fixed offsets, so each width here has to match what
			// toClickInfoStr writes.
			clickParam.clickTime = ociStr.substring(index, index + 19).toLong; index += 19 // クリック日時
			// Skips the two characters where toClickInfoStr writes scrId; the value is not read
			// back.
			index += 2
			scrHashCode = ociStr.substring(index, index + 10); index += 10 // 画面キー
			// Optional fields are read only when the whole string reaches the given length. For
			// example, a 174-character string has the currency pair but no lot, button type or
			// close type.
			if (ociStr.size >= OCI_LEN_CPCODE) {
				cpCode = ociStr.substring(index, index + 4).toInt; index += 4 // 通貨ペア
			}
			clickParam.side = RSide.getByCode(ociStr.substring(index, index + 1).toInt); index += 1 // 売買
			straddle = RStraddle.getByCode(ociStr.substring(index, index + 1).toInt); index += 1 // 両建
			if (ociStr.size >= OCI_LEN_LOT) {
				lot = ociStr.substring(index, index + 4).toInt; index += 4 // Lot数
			}
			inputLayoutType = ociStr.substring(index, index + 1).toInt; index += 1 // 入力項目
			acceptSpread = ociStr.substring(index, index + 1).toInt; index += 1 // 許容スプレッド
			ksasi = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 決済注文の指値
			kcsasi = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 決済注文の逆指値
			ktrail = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 決済注文のトレール
			kbacsasi = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 決済注文のBIDASK逆指値
			hl = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 表示項目(レート)の高値/安値
			od = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 表示項目(レート)の始値/前日比
			nt = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 表示項目(レート)のNYCL/Time
			zlot = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 表示項目(サマリ)の残Lot数
			avrrate = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 表示項目(サマリ)の平均レート
			pipprofit = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 表示項目(サマリ)のpip損益
			profit = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 表示項目(サマリ)の評価損益
			sumprofit = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 表示項目(サマリ)の評価損益合計
			sidecloseconfirm = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 売買別全決済確認画面
			closeconfirm = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 全決済確認画面
			dotenconfirm = iTob(ociStr.substring(index, index + 1).toInt); index += 1 // 売買別ドテン確認画面
			// Fills a new array and assigns matrix only after every cell is read, so a failure
			// mid-grid leaves the previous matrix untouched.
			val _matrix = ofDim[String](CustomOrderLayoutSetting.yMax, CustomOrderLayoutSetting.xMax)
			for (y <- 0 to CustomOrderLayoutSetting.yMax - 1; x <- 0 to CustomOrderLayoutSetting.xMax - 1) {
				val parts = ociStr.substring(index, index + 2)
				_matrix(y)(x) = parts
				index += 2
			}
			matrix = Some(_matrix)
			if (ociStr.size >= OCI_LEN_BTN_TYPE_CLOSE_TYPE) {
				btnType = ociStr.substring(index, index + 1).toInt; index += 1 // ボタンの種類
				bsCloseOType = ociStr.substring(index, index + 1).toInt; index += 1 // 売買別全決済注文方式
			}
			windowStyle = ociStr.substring(index, index + 1).toInt; index += 1 // ウィンドウ種別
			windowLayout = ociStr.substring(index, index + 2).toInt; index += 2 // ウィンドウ分割状態
			val btnWidth = ociStr.substring(index, index + 4).toInt; index += 4 // ボタン幅
			val btnHeight = ociStr.substring(index, index + 4).toInt; index += 4 // ボタン高さ
			clickParam.btnSize = (btnWidth, btnHeight)
			val mouseX = ociStr.substring(index, index + 4).toInt; index += 4 // マウスX座標
			val mouseY = ociStr.substring(index, index + 4).toInt; index += 4 // マウスY座標
			clickParam.mousePos = (mouseX, mouseY)
			
			true
		} catch {
			// Fields assigned before the failing read keep their new values, so a false result can
			// leave this object partly updated.
			case e:Exception => Log.err("OCI ForCustomQuickOrder parse error", e); false
		}
	}
	
	override def printDebugStr = {
		// Regenerates ociStr from the current content and parses it back, so the output below
		// reflects the round-tripped values. The result of parse is ignored.
		ociStr = toClickInfoStr
		parse
		
		println("クリック情報文字列=%s".format(ociStr))
		println("クリック日時=%s %s".format(getClickTimeStr, parseTime(clickParam.clickTime.toString)))
		println("画面ID=%s".format(scrId))
		println("画面HashCode=%s".format(scrHashCode))
		println("通貨ペアコード=%s".format(getCpCodeStr))
		println("売買=%s".format(clickParam.side.text))
		println("両建=%s".format(straddle.text))
		println("Lot数=%s".format(getLotStr))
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
		println("売買別全決済確認画面=%d".format(bToi(sidecloseconfirm)))
		println("全決済確認画面=%d".format(bToi(closeconfirm)))
		println("売買別ドテン確認画面=%d".format(bToi(dotenconfirm)))

		// After the round trip the cells hold two-digit parts numbers, not names.
		if (matrix.isDefined) {
			val matrix = this.matrix.get
			for (y <- 0 to CustomOrderLayoutSetting.yMax - 1; x <- 0 to CustomOrderLayoutSetting.xMax - 1) {
				println("項目%d-%d=%s".format(y, x, matrix(y)(x)))
			}
		}

		println("ボタンの種類=%d".format(btnType))
		println("売買別全決済注文方式=%d".format(bsCloseOType))
		println("ウィンドウ種別=%d".format(windowStyle))
		println("ウィンドウ分割状態=%d".format(windowLayout))
		println("ボタン幅=%d".format(clickParam.btnSize._1))
		println("ボタン高さ=%d".format(clickParam.btnSize._2))
		println("マウスX座標=%d".format(clickParam.mousePos._1))
		println("マウスY座標=%d".format(clickParam.mousePos._2))
	}
	
	/**
	 * Strings long enough to carry a button type count only clicks on the BIDASK panel button.
	 * Shorter strings have no button type, so every click counts.
	 */
	override def isPlotable:Boolean = {
		if (ociStr.size >= OCI_LEN_BTN_TYPE_CLOSE_TYPE) {
			BTN_TYPE_BIDASK == btnType
		} else {
			true
		}
	}

	/**
	 * Accepts either a sequence of enabled keys or a key-to-Boolean map, keeping the keys whose
	 * value is true. A missing target gives an empty set, and any other value type throws a
	 * MatchError, which toClickInfoStr catches.
	 */
	private def collectEnabledItems(target:String, param:HashMap[String, Any]):Set[String] = {
		param.getOrElse(target, Seq.empty) match {
			case seq:Seq[_] => seq.asInstanceOf[Seq[String]].toSet
			case map:Map[_, _] => {
				val dispItemMap = map.asInstanceOf[Map[String, Boolean]]
				dispItemMap.filter{case (k, v) => v}.keys.toSet
			}
		}
	}

}

object OrderClickInfoForCustomQuickOrder {

	/**
	 * Minimum total string lengths at which parse expects the currency pair, the button and
	 * close-type pair, and the lot field.
	 */
	val OCI_LEN_CPCODE = 173
	val OCI_LEN_BTN_TYPE_CLOSE_TYPE = 175
	val OCI_LEN_LOT = 179

	/**
	 * Codes stored in btnType; btnTypeNameMap gives each one its display label.
	 */
	val BTN_TYPE_BIDASK	= 1
	val BTN_TYPE_BS_ALL_CLOSE = 2
	val BTN_TYPE_CP_ALL_CLOSE = 3
	val BTN_TYPE_DOTEN = 4
	
	val btnTypeNameMap = Map(
		BTN_TYPE_BIDASK -> "BIDASKパネル",
		BTN_TYPE_BS_ALL_CLOSE -> "売買別全決済",
		BTN_TYPE_CP_ALL_CLOSE -> "通貨ペア別全決済",
		BTN_TYPE_DOTEN -> "売買別ドテン"
	)

}
