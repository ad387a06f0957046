/*
 * Keeps chart design settings for every color theme plus a fixed "mono" set, each as a mutable map
 * from item key to a small value map whose fields are read as "c" (color string), "e" (enabled),
 * "l" (line type), "s" (font size) and "i" (icon size). init must run before any other call
 * because allData starts null, and the companion apply does this. Saved data enters through init
 * or setSaveParam, and edits go through setValue or designMap. createChartDesign turns the current
 * maps into a DesignItem for drawing, and toMap gives the snapshot to store.
 */
package chart.design

import scala.collection.mutable

import app.ColorTheme
import app.Fonts
import chart.Strokes
import ui._
import util.ColorUtil

object ChartDesignModel {
  /**
   * Gives a model holding only each theme's default "chart_design" data.
   */
  def apply(): ChartDesignModel = {
    val r = new ChartDesignModel()
    r.init(Map.empty)
    r
  }
  /**
   * Copies src by way of toMap. init builds new mutable maps, so later setValue or designMap edits
   * on either model do not show in the other. The defaults set by apply() are replaced whole by
   * the second init.
   */
  def apply(src: ChartDesignModel): ChartDesignModel = {
    val r = apply()
    val map:Map[String, Map[String, Any]] = src.toMap
    r.init(map)
    r
  }
}

class ChartDesignModel extends StyleCompo {

  // テーマコードごとの設定データ
  private var allData:Map[String, mutable.HashMap[String, Any]] = _
  // 有効テーマの設定項目を取得
  def getValue(key: String) = {
    // Reads the active theme's entry for key. An unknown key throws NoSuchElementException, and a
    // value that is not a Map throws ClassCastException.
    val theme = ColorTheme.getActiveThemeCode
    allData(theme)(key).asInstanceOf[Map[String, Any]]
  }
  // 有効テーマの設定項目を更新
  def setValue(key: String, v: Any) = {
    val theme = ColorTheme.getActiveThemeCode
    // Replaces the whole value for key in place, so any field of the old value map that v lacks is
    // lost. toMap and createChartDesign see the change at once.
    allData(theme) += (key -> v)
  }
  /**
   * Rebuilds allData from scratch. Each theme starts from its own "chart_design" defaults and then
   * takes param's entries for its code, one whole value map per key with no merge inside a key.
   * Entries in param for codes not in themeMap are dropped, and "mono" is always taken from the
   * base "chart_design_mono" data, never from param.
   */
  def init(param: Map[String, Map[String, Any]]) {
    val theme = ColorTheme.themeMap.map{ case(k, ct) =>
      val data = mutable.HashMap.empty[String, Any]
      data ++= ct.styleData("chart_design")
      param.get(ct.code).foreach{ param => data ++= param }
      ct.code -> data
    }
    val monodata = {
      val mono = mutable.HashMap.empty[String, Any]
      mono ++= ColorTheme.baseStyleData("chart_design_mono")
      ("mono" -> mono)
    }
    // The mono set is added last, so it replaces any theme whose code is "mono".
    allData = theme + monodata
  }

  /** 有効テーマのカスタマイズ内容のみを初期化する */
  def resetActiveThemeCustomize() {
    // Swaps in a fresh copy of the active theme's defaults and leaves other themes and mono alone.
    // allData becomes a new map, so a map taken earlier from designMap keeps the old settings and
    // no longer affects this model.
    val activeCode = ColorTheme.getActiveThemeCode
    allData = {
      val map = mutable.HashMap.empty[String, Any]
      map ++= ColorTheme.themeMap(activeCode).styleData("chart_design")

      allData.updated(activeCode, map)
    }
  }

  /** データ保存用map */
  def toMap: Map[String, Map[String, Any]] = allData.map{ case (k, v) => k -> v.toMap }
  /** 有効テーマの設定map */
  def designMap = allData(ColorTheme.getActiveThemeCode)

  /** チャート描画用データ */
  def designCustomizeItem(momochrome: Boolean = false) = createChartDesign(momochrome)

  /** allDataの内容からDesignItemを作成 */
  def createChartDesign(monochrome: Boolean) = {
    // Monochrome changes only where colors come from. getColor reads the "mono" set, but
    // getEnabled, getStroke, getFontSize, getIconPx and the fibo stroke type still read the active
    // theme.
    val theme = if(monochrome) "mono" else ColorTheme.getActiveThemeCode
    // Parses the "c" string with ColorUtil.parse. In monochrome mode every color key read below
    // must exist in the mono set, or the lookup throws.
    def getColor(key: String) = ColorUtil.parse(allData(theme)(key).asInstanceOf[Map[String, Any]]("c").asInstanceOf[String])
    def getEnabled(key: String) = getValue(key)("e").asInstanceOf[Boolean]
    // Turns the "l" number into a BasicStroke through Strokes.getBasicStroke.
    def getStroke(key: String) = Strokes.getBasicStroke(getValue(key)("l").asInstanceOf[Int])
    // A missing "s" falls back to 9 and a missing "i" to 17, but the key itself must still exist
    // in the active theme.
    def getFontSize(key: String) = allData(ColorTheme.getActiveThemeCode)(key).asInstanceOf[Map[String, Any]].getOrElse("s", 9).asInstanceOf[Int]
    def getIconPx(key: String) = allData(ColorTheme.getActiveThemeCode)(key).asInstanceOf[Map[String, Any]].getOrElse("i", 17).asInstanceOf[Int]
    // Fields are set one by one, and some keys feed several fields. For example, "candleYouFill"
    // gives both whiteCandleVisible (from "e") and whiteCandleFillColor (from "c").
    val a = new DesignItem

    a.chartBackgroundColor = getColor("chartBG")
    a.whiteCandleDrawColor = getColor("candleYouDraw")
    a.whiteCandleVisible = getEnabled("candleYouFill")
    a.whiteCandleFillColor = getColor("candleYouFill")
    a.blackCandleDrawColor = getColor("candleInnDraw")
    a.blackCandleVisible = getEnabled("candleInnFill")
    a.blackCandleFillColor = getColor("candleInnFill")
    a.crossCandleDrawColor = getColor("candleCrossDraw")
    a.lineColor = getColor("lineChartDraw")
    a.lineStroke = getStroke("lineChartDraw")

    a.areaLineColor = getColor("areaChartDraw")
    a.areaLineStroke = getStroke("areaChartDraw")
    a.areaFillColorTop = getColor("areaFillColorTop")
    a.areaFillColorBottom = getColor("areaFillColorBottom")

    // Reads "bidAndAskFill2", the key that setSaveParam writes for saves that still carry
    // "bidAndAskFill".
    a.bidaskFillVisible = getEnabled("bidAndAskFill2")
    a.bidaskFillColor = getColor("bidAndAskFill2")
    a.bidStroke = getStroke("bidAndAskB")
    a.bidColor = getColor("bidAndAskB")
    a.askStroke = getStroke("bidAndAskA")
    a.askColor = getColor("bidAndAskA")

    a.scalelineVisible = getEnabled("holizontalDraw")
    a.scalelineStroke = getStroke("holizontalDraw")
    a.scalelineColor = getColor("holizontalDraw")
    // Font sizes become a Fonts symbol by prefixing "M". An "s" of 11 gives 'M11, and a missing
    // "s" gives 'M9.
    a.scalelineFont = Fonts(Symbol("M" + getFontSize("scalelineFontColor")))
    a.tenkanYama = getColor("tenkanYama")
    a.tenkanTani = getColor("tenkanTani")
    a.tenkanFont = Fonts(Symbol("M" + getFontSize("tenkanText")))

    a.alertColor = getColor("alert")
    a.alertHitColor = getColor("alertHit")

    a.currentRateLineStroke = getStroke("currentRateDraw")
    a.currentRateLineColor = getColor("currentRateDraw")
    a.currentRateAreaFillColor = getColor("currentRateArea")
    a.currentRateFont = Fonts(Symbol("M" + getFontSize("currentRateText")))
    a.currentRateFontColor = getColor("currentRateText")

    a.buyAvrLineStroke = getStroke("buyAvrDraw")
    a.buyAvrLineColor = getColor("buyAvrDraw")
    a.buyAvrAreaFillColor = getColor("buyAvrArea")
    a.buyAvrFont = Fonts(Symbol("M" + getFontSize("buyAvrText")))
    a.buyAvrFontColor = getColor("buyAvrText")

    a.sellAvrLineStroke = getStroke("sellAvrDraw")
    a.sellAvrLineColor = getColor("sellAvrDraw")
    a.sellAvrAreaFillColor = getColor("sellAvrArea")
    a.sellAvrFont = Fonts(Symbol("M" + getFontSize("sellAvrText")))
    a.sellAvrFontColor = getColor("sellAvrText")

    a.yearVisible = getEnabled("verticalYear")
    a.yearStroke = getStroke("verticalYear")
    a.yearColor = getColor("verticalYear")
    a.monthVisible = getEnabled("verticalMonth")
    a.monthStroke = getStroke("verticalMonth")
    a.monthColor = getColor("verticalMonth")
    a.weekVisible = getEnabled("verticalWeek")
    a.weekStroke = getStroke("verticalWeek")
    a.weekColor = getColor("verticalWeek")
    a.dayVisible = getEnabled("verticalDay")
    a.dayStroke = getStroke("verticalDay")
    a.dayColor = getColor("verticalDay")
    a.autoVisible = getEnabled("verticalAuto")
    a.autoStroke = getStroke("verticalAuto")
    a.autoColor = getColor("verticalAuto")
    a.timeLineFont = Fonts(Symbol("M" + getFontSize("timelineFontColor")))

    a.crossLineStroke = getStroke("crossLineDraw")
    a.crossLineColor = getColor("crossLineDraw")
    a.crossLineFont = Fonts(Symbol("M" + getFontSize("crossLineText")))
    a.crossLineFontColor = getColor("crossLineText")
    a.crossLineAreaFillColor = getColor("crossLineArea")

    // Kept as the raw "l" Int rather than turned into a BasicStroke like the other strokes.
    a.analysysFiboRetraceStrokeType = getValue("analysysFiboRetraceDraw")("l").asInstanceOf[Int]
    a.analysysFiboRetraceColor = getColor("analysysFiboRetraceDraw")

    a.charactorFont = Fonts(Symbol("M" + getFontSize("charactorColor")))
    a.charactorColor = getColor("charactorColor")
    a.mousePriceDrawColor = getColor("mousePriceDraw")
    a.mousePriceFillColor = getColor("mousePriceFill")
    a.mousePriceFont = Fonts(Symbol("M" + getFontSize("mousePriceColor")))
    a.mousePriceColor = getColor("mousePriceColor")
    a.wholeChartBGColor = getColor("wholeChartBG")
    a.wholeChartLineColor = getColor("wholeChartDraw")
    a.wholeChartLineStroke = getStroke("wholeChartDraw")

    a.positionSellTextColor = getColor("positionSellText")
    a.positionSellTextFont = Fonts(Symbol("M" + getFontSize("positionSellText")))
    a.positionSellBgColor = getColor("positionSellBG")
    a.positionBuyTextColor = getColor("positionBuyText")
    a.positionBuyTextFont = Fonts(Symbol("M" + getFontSize("positionBuyText")))
    a.positionBuyBgColor = getColor("positionBuyBG")

    a.openOrderSellTextColor = getColor("openOrderSellText")
    a.openOrderSellTextFont = Fonts(Symbol("M" + getFontSize("openOrderSellText")))
    a.openOrderSellBgColor = getColor("openOrderSellBG")
    a.openOrderBuyTextColor = getColor("openOrderBuyText")
    a.openOrderBuyTextFont = Fonts(Symbol("M" + getFontSize("openOrderBuyText")))
    a.openOrderBuyBgColor = getColor("openOrderBuyBG")

    a.closeOrderSellTextColor = getColor("closeOrderSellText")
    a.closeOrderSellTextFont = Fonts(Symbol("M" + getFontSize("closeOrderSellText")))
    a.closeOrderSellBgColor = getColor("closeOrderSellBG")
    a.closeOrderBuyTextColor = getColor("closeOrderBuyText")
    a.closeOrderBuyTextFont = Fonts(Symbol("M" + getFontSize("closeOrderBuyText")))
    a.closeOrderBuyBgColor = getColor("closeOrderBuyBG")

    a.triggerOpenOrderSellTextColor = getColor("triggerOpenOrderSellText")
    a.triggerOpenOrderSellTextFont = Fonts(Symbol("M" + getFontSize("triggerOpenOrderSellText")))
    a.triggerOpenOrderSellBgColor = getColor("triggerOpenOrderSellBG")
    a.triggerOpenOrderBuyTextColor = getColor("triggerOpenOrderBuyText")
    a.triggerOpenOrderBuyTextFont = Fonts(Symbol("M" + getFontSize("triggerOpenOrderBuyText")))
    a.triggerOpenOrderBuyBgColor = getColor("triggerOpenOrderBuyBG")

    a.triggerCloseOrderSellTextColor = getColor("triggerCloseOrderSellText")
    a.triggerCloseOrderSellTextFont = Fonts(Symbol("M" + getFontSize("triggerCloseOrderSellText")))
    a.triggerCloseOrderSellBgColor = getColor("triggerCloseOrderSellBG")
    a.triggerCloseOrderBuyTextColor = getColor("triggerCloseOrderBuyText")
    a.triggerCloseOrderBuyTextFont = Fonts(Symbol("M" + getFontSize("triggerCloseOrderBuyText")))
    a.triggerCloseOrderBuyBgColor = getColor("triggerCloseOrderBuyBG")

    a.agreementNewFillColor = getColor("agreementNewFill")
    a.settlementProfitColor = getColor("settlementProfit")
    a.settlementLossColor = getColor("settlementLoss")
    a.agreementIconSize = getIconPx("agreementIconSize")
    a.agreementIconFrameColor = getColor("agreementIconFrame")

    a.timeLineColor = getColor("timelineFontColor")
    a.scalelineFontColor = getColor("scalelineFontColor")
    // Fixed size, not read from any theme.
    a.closeAshiFont = Fonts('M9)

    a.areaRectFillColor = getColor("areaRectFillColor")
    a.areaRectDrawColor = getColor("areaRectDrawColor")
    a.chartFrameColor = getColor("chartFrameColor")

    a.manualScaleBar1 = getColor("manualScaleBarBG")
    a.manualScaleBar2 = getColor("manualScaleBar")

    a.economicText = getColor("economicText")
    a.economicBG = getColor("economicBG")
    a.economicBorder = getColor("economicBorder")
    a.economicFont = Fonts(Symbol("M" + getFontSize("economicText")))
    a.economicTooltipText = getColor("economicTooltipText")
    a.economicTooltipBG = getColor("economicTooltipBG")
    a.economicTooltipBorder = getColor("economicTooltipBorder")
    a.economicTooltipFont = Fonts(Symbol("M" + getFontSize("economicTooltipText")))

    a.marketDrawJpn = getColor("marketDrawJpn")
    a.marketDrawLdn = getColor("marketDrawLdn")
    a.marketDrawNyc = getColor("marketDrawNyc")

    a.measureLineColor = getColor("measureLine")
    a.measureUpFill = getColor("measureUpFill")
    a.measureDownFill = getColor("measureDownFill")
    a.measureUpIsFill = getEnabled("measureUpFill")
    a.measureDownIsFill = getEnabled("measureDownFill")
    a.measureFont = Fonts(Symbol("M" + getFontSize("measureLine")))

    a.rrBuyEntryInfoFont = Fonts(Symbol("M" + getFontSize("rrBuyEntryInfoFont")))
    a.rrBuyEntryInfoColor = getColor("rrBuyEntryInfoFont")
    a.rrBuyEntryInfoFill = getColor("rrBuyEntryInfoFill")
    a.rrBuyEntryInfoBorder = getColor("rrBuyEntryInfoBorder")
    a.rrSellEntryInfoFont = Fonts(Symbol("M" + getFontSize("rrSellEntryInfoFont")))
    a.rrSellEntryInfoColor = getColor("rrSellEntryInfoFont")
    a.rrSellEntryInfoFill = getColor("rrSellEntryInfoFill")
    a.rrSellEntryInfoBorder = getColor("rrSellEntryInfoBorder")
    a.rrRiskInfoFont = Fonts(Symbol("M" + getFontSize("rrRiskInfoFont")))
    a.rrRiskInfoColor = getColor("rrRiskInfoFont")
    a.rrRiskInfoFill = getColor("rrRiskInfoFill")
    a.rrRiskInfoBorder = getColor("rrRiskInfoBorder")
    a.rrRewardInfoFont = Fonts(Symbol("M" + getFontSize("rrRewardInfoFont")))
    a.rrRewardInfoColor = getColor("rrRewardInfoFont")
    a.rrRewardInfoFill = getColor("rrRewardInfoFill")
    a.rrRewardInfoBorder = getColor("rrRewardInfoBorder")
    a.rrRiskFill = getColor("rrRiskFill")
    a.rrRewardFill = getColor("rrRewardFill")

    a.rrBuyBtn = getColor("rrBuyBtn")
    a.rrBuyBtnBorder = getColor("rrBuyBtnBorder")
    a.rrSellBtn = getColor("rrSellBtn")
    a.rrSellBtnBorder = getColor("rrSellBtnBorder")
    a.rrSwitchBtnFill = getColor("rrSwitchBtnFill")
    a.rrSwitchBtnBorder = getColor("rrSwitchBtnBorder")
    a.rrOrderBtn = getColor("rrOrderBtn")
    a.rrOrderBtnFill = getColor("rrOrderBtnFill")

    a
  }

  /**
   * Merges saved data a (theme code, then item key, then value map) into allData in place. A null
   * a does nothing, and a theme code absent from allData throws NoSuchElementException. tool
   * supplies each theme's profit and loss font colors.
   */
  def setSaveParam(a: Map[String, Any], tool: UITool) {
    if(a != null) {
      // 売買別の各キーへ展開する旧形式のキー
      val legacyOrderKeys = Set(
        "positionText", "positionBG",
        "openOrderText", "openOrderBG",
        "closeOrderText", "closeOrderBG",
        "triggerOrderText", "triggerOrderBG"
      )
      a.foreach{ case(theme, param) =>
        // This is the same HashMap as allData(theme), so writes through themeData land in allData.
        val themeData = allData(theme)
        param.asInstanceOf[Map[String, Any]].foreach{ case(k, v) =>
          // 以前のパラメータを維持したままMapの一部の内容を変更する必要がある。
          val newParamMap = mutable.HashMap.empty[String, Any]
          // Starts from the current value for k minus its "text" field, then lays v over it. For
          // example, current {c:"#112233", e:true, text:"x"} with saved {c:"#445566"} gives
          // {c:"#445566", e:true}.
          allData(theme).get(k) match {
            case Some(b) => newParamMap ++= b.asInstanceOf[Map[String, Any]].filterNot(_._1 == "text") // "text"項目は除去
            case _ =>
          }
          newParamMap ++= v.asInstanceOf[Map[String, Any]]

          // 旧形式のキーはそのまま保存しない
          if (!legacyOrderKeys.contains(k)) {
            // Old "bidAndAskFill" data is stored under "bidAndAskFill2" with its color alpha
            // patched. Other non-legacy keys keep their own name.
            allData(theme) += (
              if (k == "bidAndAskFill") "bidAndAskFill2" -> patchBidAndAskFill(newParamMap)
              else k -> newParamMap.toMap
            )
          }

          // 旧形式のキーの設定を売買別の各キーに反映
          val changeSet: Seq[String] = k match {
            // Each legacy key fans out to its sell and buy keys, and the two trigger keys fan out
            // to open and close orders on both sides.
            case "positionText" => Seq("positionSellText", "positionBuyText")
            case "positionBG" => Seq("positionSellBG", "positionBuyBG")
            case "openOrderText" => Seq("openOrderSellText", "openOrderBuyText")
            case "openOrderBG" => Seq("openOrderSellBG", "openOrderBuyBG")
            case "closeOrderText" => Seq("closeOrderSellText", "closeOrderBuyText")
            case "closeOrderBG" => Seq("closeOrderSellBG", "closeOrderBuyBG")
            case "triggerOrderText" => Seq("triggerOpenOrderSellText", "triggerOpenOrderBuyText", "triggerCloseOrderSellText", "triggerCloseOrderBuyText")
            case "triggerOrderBG" => Seq("triggerOpenOrderSellBG", "triggerOpenOrderBuyBG", "triggerCloseOrderSellBG", "triggerCloseOrderBuyBG")
            case _ => Nil
          }
          // Every target key gets the same merged map whole, replacing its previous value rather
          // than merging into it.
          if (changeSet.nonEmpty) {
            val paramMap = newParamMap.toMap
            changeSet.foreach{themeData += _ -> paramMap}
          }
        }

        // "settlementProfit"が無い場合、約定色のアルファ値を引き継いだ損益色を生成しておく
        if (!param.asInstanceOf[Map[String, Any]].isDefinedAt("settlementProfit")) {
          // This runs only for the current theme, unless it is mono. It overwrites any
          // settlementProfit/settlementLoss that theme already holds.
          allData.foreach{ case(t, p) =>
            if (t != "mono" && t == theme) {
              val agreementNewFillColor = allData(t)("agreementNewFill").asInstanceOf[Map[String,Any]]("c").asInstanceOf[String]
              // The alpha is the last two characters of a 9-character agreementNewFill color, and
              // empty otherwise. For example, "#33669980" gives "80", so a plus color of "#FF0000"
              // becomes "#FF000080".
              val colorAlpha = if (agreementNewFillColor.length == 9) agreementNewFillColor.substring(7, 9) else ""
              val profitColor = tool.appSetting.getThemeCustomers()(t)("pl_font_color_plus").asInstanceOf[String] + colorAlpha
              val lossColor = tool.appSetting.getThemeCustomers()(t)("pl_font_color_minus").asInstanceOf[String] + colorAlpha
              // The generated entries hold only "c".
              p += "settlementProfit" -> Map("c" -> profitColor)
              p += "settlementLoss" -> Map("c" -> lossColor)
            }
          }
        }
      }
    }
  }

  /**
   * 旧形式のbidAndAskFillの色を、アルファ値40の形式に変換する
   */
  private def patchBidAndAskFill(src: mutable.HashMap[String, Any]) = {
    // Changes "c" in src in place. A 9-character color ending in "FF" gets "40" as its last two
    // characters, a 7-character one gets "40" appended, and anything else stays as it is, so
    // "#00AA00FF" and "#00AA00" both become "#00AA0040".
    src.get("c").foreach{_ match {
      case c: String =>
        val c2 =
          if (c.length == 9 && c.drop(7) == "FF") c.take(7) + "40"
          else if (c.length == 7) c + "40"
          else c
        src += "c" -> c2
    }}
    // Returns an immutable copy taken after the change.
    src.toMap
  }
}
