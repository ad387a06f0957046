/*
 * Holds every drawing setting of a chart as one mutable bean: colors, strokes, FontInfo values,
 * visibility flags, a stroke-type number and an icon size. Every field starts at its JVM default
 * (null, false or 0) except bidaskFillColor, so a field read before it is assigned gives null.
 * ChartDesignModel.createChartDesign fills the fields from theme keys, and
 * CandleDesignInfo.fromDesignItem copies the candle group. The three getters at the end package
 * the current-rate, buy-average and sell-average fields into PriceLineDesignInfo values.
 */
package chart.design

import java.awt.BasicStroke
import java.awt.Color

import app.FontInfo

/**
 * 各項目の色と表示非表示を指定するBeanクラス。
 **/
class DesignItem {

	/**
	 * createChartDesign sets this from the "chartBG" entry.
	 */
	var chartBackgroundColor:Color = _	// チャート背景色
  var chartFrameColor: Color = _

  // 足
	var whiteCandleVisible:Boolean = _	// 陽線内側表示
	/**
	 * This color and whiteCandleVisible above both come from the "candleYouFill" entry, the color
	 * from "c" and the flag from "e". The falling-candle pair reads "candleInnFill" the same way.
	 */
	var whiteCandleFillColor:Color = _	// 陽線
	var whiteCandleDrawColor:Color = _	// 陽線枠線
	var blackCandleVisible:Boolean = _	// 陰線内側表示
	var blackCandleFillColor:Color = _	// 陰線
	var blackCandleDrawColor:Color = _	// 陰線枠線
	var crossCandleDrawColor:Color = _	// 寄引同時線
	// ライン
	var lineStroke:BasicStroke = _		// 折れ線
	var lineColor:Color = _			// 折れ線
	// エリア
	var areaLineColor:Color = _
	var areaLineStroke:BasicStroke = _
	var areaFillColorTop:Color = _
	var areaFillColorBottom:Color = _
	// BIDASK
	var bidaskFillVisible:Boolean = _	// BIDASK間の色
  // This is the only field given a starting value, fully transparent black, so drawing with it
  // before assignment paints nothing. It is later set from "bidAndAskFill2", whose alpha
  // setSaveParam turns to 40 for old saves.
  var bidaskFillColor = new Color(0,0,0,0)
	var bidStroke:BasicStroke = _		// BID線
	var bidColor:Color = _			// BID線
	var askStroke:BasicStroke = _		// ASK線
	var askColor:Color = _			// ASK線

  // スケールライン（水平線）
  var scalelineVisible: Boolean = _
  var scalelineStroke: BasicStroke = _
  var scalelineColor: Color = _
  var scalelineFont: FontInfo = _
  // This color and the size of scalelineFont above both come from the "scalelineFontColor" entry.
  var scalelineFontColor: Color = _
  // 転換線
  var tenkanYama: Color = _
  var tenkanTani: Color = _
  var tenkanFont: FontInfo = _

  // アラート
  var alertColor: Color = _
  var alertHitColor: Color = _

  // 現在値ライン
  var currentRateLineStroke: BasicStroke = _
  var currentRateLineColor: Color = _
  var currentRateAreaFillColor: Color = _	// 現在値エリアの塗り色
  var currentRateFont: FontInfo = _
  var currentRateFontColor: Color = _
  // 買平均値ライン
  var buyAvrLineStroke: BasicStroke = _
  var buyAvrLineColor: Color = _
  var buyAvrAreaFillColor: Color = _	// 買平均値エリアの塗り色
  var buyAvrFont: FontInfo = _
  var buyAvrFontColor: Color = _
  // 売平均値ライン
  var sellAvrLineStroke: BasicStroke = _
  var sellAvrLineColor: Color = _
  var sellAvrAreaFillColor: Color = _	// 売平均値エリアの塗り色
  var sellAvrFont: FontInfo = _
  var sellAvrFontColor: Color = _
  // 縦線
  var yearVisible:Boolean = _
  var yearStroke:BasicStroke = _
  var yearColor:Color = _

  var monthVisible:Boolean = _
  var monthStroke:BasicStroke = _
  var monthColor:Color = _

  var weekVisible:Boolean = _
  var weekStroke:BasicStroke = _
  var weekColor:Color = _

  var dayVisible:Boolean = _
  var dayStroke:BasicStroke = _
  var dayColor:Color = _

  var autoVisible:Boolean = _
  var autoStroke:BasicStroke = _
  var autoColor:Color = _

	/**
	 * This font's size and timeLineColor below both come from the "timelineFontColor" entry.
	 */
	var timeLineFont:FontInfo = _
	var timeLineColor:Color = _

  // クロスライン
	var crossLineStroke:BasicStroke = _
	var crossLineColor:Color = _
	var crossLineFont:FontInfo = _
	var crossLineFontColor:Color = _
  var crossLineAreaFillColor: Color = _

  // フィボナッチリトレースメント
  var analysysFiboRetraceStrokeType: Int = _
  // The stroke type above holds the raw "l" number of "analysysFiboRetraceDraw", not a
  // BasicStroke.
  var analysysFiboRetraceColor: Color = _

  // 全体表示
  var wholeChartLineColor: Color = _
  var wholeChartLineStroke: BasicStroke = _
  var wholeChartBGColor: Color = _

  // キャラクタ
  var charactorFont: FontInfo = _
  var charactorColor: Color = _

  // マウス値
  var mousePriceFillColor:Color = _
  var mousePriceDrawColor:Color = _
  var mousePriceFont:FontInfo = _
  var mousePriceColor:Color = _

  // closeAshi用フォント
  var closeAshiFont:FontInfo = _

  // 取得区間の矩形
  var areaRectFillColor: Color = _
  var areaRectDrawColor: Color = _

  // 手動スケールバー
  var manualScaleBar1: Color = _
  // manualScaleBar1 above comes from "manualScaleBarBG", and this field comes from
  // "manualScaleBar".
  var manualScaleBar2: Color = _

  // 建玉
  var positionSellTextColor: Color = _
  // Each side's text color and font share one entry (for example "positionSellText"). Old saves
  // using "positionText" or "positionBG" are copied into both the sell and buy entries.
  var positionSellTextFont: FontInfo = _
  var positionSellBgColor: Color = _
  var positionBuyTextColor: Color = _
  var positionBuyTextFont: FontInfo = _
  var positionBuyBgColor: Color = _

  // 未約定注文
  var openOrderSellTextColor: Color = _
  var openOrderSellTextFont: FontInfo = _
  var openOrderSellBgColor: Color = _
  var openOrderBuyTextColor: Color = _
  var openOrderBuyTextFont: FontInfo = _
  var openOrderBuyBgColor: Color = _

  // 決済注文
  var closeOrderSellTextColor: Color = _
  var closeOrderSellTextFont: FontInfo = _
  var closeOrderSellBgColor: Color = _
  var closeOrderBuyTextColor: Color = _
  var closeOrderBuyTextFont: FontInfo = _
  var closeOrderBuyBgColor: Color = _

  // トリガー注文
  var triggerOpenOrderSellTextColor: Color = _
  // Old saves using "triggerOrderText" or "triggerOrderBG" fill all four open and close, sell and
  // buy entries of this group and the next.
  var triggerOpenOrderSellTextFont: FontInfo = _
  var triggerOpenOrderSellBgColor: Color = _
  var triggerOpenOrderBuyTextColor: Color = _
  var triggerOpenOrderBuyTextFont: FontInfo = _
  var triggerOpenOrderBuyBgColor: Color = _

  var triggerCloseOrderSellTextColor: Color = _
  var triggerCloseOrderSellTextFont: FontInfo = _
  var triggerCloseOrderSellBgColor: Color = _
  var triggerCloseOrderBuyTextColor: Color = _
  var triggerCloseOrderBuyTextFont: FontInfo = _
  var triggerCloseOrderBuyBgColor: Color = _

  // 約定情報描画関係
  var agreementNewFillColor: Color = _    // 直近の約定
  // When a save lacks "settlementProfit", the profit and loss colors are built from the theme's
  // plus and minus font colors plus the alpha of agreementNewFill.
  var settlementProfitColor: Color = _    // 決済清算の効果線(利益)
  var settlementLossColor: Color = _      // 決済清算の効果線(損失)
  // Read from the "i" field and 17 when that field is absent.
  var agreementIconSize: Int = _          // アイコン: 幅＆高さ
  var agreementIconFrameColor: Color = _  // アイコン枠線色

  // 経済指標
  var economicText: Color = _          // テキスト
  var economicBG: Color = _            // 背景
  var economicBorder: Color = _        // 境界線
  var economicFont: FontInfo = _      // フォント
  var economicTooltipText: Color = _   // ツールチップ テキスト
  var economicTooltipBG: Color = _     // ツールチップ 背景
  var economicTooltipBorder: Color = _ // ツールチップ 境界線
  var economicTooltipFont: FontInfo = _  // ツールチップ フォント

  // 市場時間帯描画
  var marketDrawJpn: Color = _      // 東京市場の背景色
  var marketDrawLdn: Color = _      // ロンドン市場の背景色
  var marketDrawNyc: Color = _      // NY市場の背景色

  // 計測
  var measureLineColor: Color = _      // 線
  var measureUpFill: Color = _         // 上げ幅 背景
  var measureDownFill: Color = _       // 下げ幅 背景
  // The two flags come from the "e" field of the same entries that give measureUpFill and
  // measureDownFill.
  var measureUpIsFill: Boolean = _     // 上げ幅 背景表示有無
  var measureDownIsFill: Boolean = _   // 下げ幅 背景表示有無
  var measureFont: FontInfo = _	  	 // フォント

  // リスクリワード
  var rrBuyEntryInfoFont: FontInfo = _	 // エントリー情報
  // The font above and this color share the "rrBuyEntryInfoFont" entry, and the same pairing holds
  // for the sell, risk and reward info.
  var rrBuyEntryInfoColor: Color = _
  var rrBuyEntryInfoFill: Color = _
  var rrBuyEntryInfoBorder: Color = _
  var rrSellEntryInfoFont: FontInfo = _
  var rrSellEntryInfoColor: Color = _
  var rrSellEntryInfoFill: Color = _
  var rrSellEntryInfoBorder: Color = _
  var rrRiskInfoFont: FontInfo = _       // 損切幅情報
  var rrRiskInfoColor: Color = _
  var rrRiskInfoFill: Color = _
  var rrRiskInfoBorder: Color = _
  var rrRewardInfoFont: FontInfo = _     // 利確幅情報
  var rrRewardInfoColor: Color = _
  var rrRewardInfoFill: Color = _
  var rrRewardInfoBorder: Color = _
  var rrRiskFill: Color = _              // 損切幅 表示色
  var rrRewardFill: Color = _            // 利確幅 表示色
  var rrBuyBtn: Color = _                // 買ボタン
  var rrBuyBtnBorder: Color = _
  var rrSellBtn: Color = _               // 売ボタン
  var rrSellBtnBorder: Color = _
  var rrSwitchBtnFill: Color = _         // 切替ボタン
  var rrSwitchBtnBorder: Color = _
  var rrOrderBtn: Color = _              // 発注ボタン
  var rrOrderBtnFill: Color = _

  // 価格ライン描画用の情報を返す
  def getCurrentRateInfo = new PriceLineDesignInfo(currentRateFont, currentRateFontColor, currentRateLineStroke, currentRateLineColor, currentRateAreaFillColor)
  // Each getter builds a new PriceLineDesignInfo from the field values at call time, so it carries
  // nulls if called before createChartDesign has filled the fields.
  def getBuyAvrInfo = new PriceLineDesignInfo(buyAvrFont, buyAvrFontColor, buyAvrLineStroke, buyAvrLineColor, buyAvrAreaFillColor)
  def getSellAvrInfo = new PriceLineDesignInfo(sellAvrFont, sellAvrFontColor, sellAvrLineStroke, sellAvrLineColor, sellAvrAreaFillColor)
}
