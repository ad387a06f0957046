package app.design

import chart.Strokes

/**
 * Singleton holding one design table. Everything it exposes comes from baseMap. The top-level keys
 * are widget or area names, and each maps to that element's own settings.
 */
object DesignSettingMatrix_Daikou {

    def baseMap: Map[String, Map[String, Any]] = Map(
      "focus" -> Map(
        "focus_border" -> "#00F65C"
      ),
      "blackscreen" -> Map(
        "bg" -> "#EEE6"
      ),

      "login_window" -> Map(
        "bg" -> colContent
      ),
      "agreement_dialog" -> Map(
        "bg" -> colContent
      ),
      "copyright" -> Map(
        "font" -> 'M11,
        "color" -> "#FFF"
      ),
      "label" -> Map(
        "font" -> 'M13,
        "color" -> colH3,
        "disable_color" -> "#999"
      ),
      "passkey_regist" -> Map(
        "border" -> "#D9D9D9",
        "selected_border" -> "#74A3D0"
      ),
      "passkey_label" -> Map(
        proto("stdtext"),
        "font" -> 'M15
      ),
      "passkey_toplabel" -> Map(
        proto("stdtext"),
        "font" -> 'M14B
      ),
      "login_segment" -> Map(
        "selectBgColor" -> "#00B443",
        "bgColor" -> "#515151",
        "selectBorder" -> "#007B2E",
        "border" -> colContBorder,
        "textColor" -> "#d9d9d9",
        "selectTextColor" -> "#000",
        "font" -> 'M14
      ),

      "trigger_title_label" -> Map(
        "font" -> 'M12,
        "color" -> colH3,
        "disable_color" -> "#999"
      ),
      "spread_title_label" -> Map(
        "font" -> 'AS12,
        "color" -> colH3,
        "disable_color" -> "#999"
      ),

      "checkbox" -> Map(
        proto("focus", "stdtext"),
        "disable_color" -> "#999",
        "icon_on" -> 'check_on,
        "icon_off" -> 'check_off
      ),
      "table_icon" -> Map(
        "icon_on" -> 'check_on,
        "icon_off" -> 'check_off,
        "icon_open" -> 'triangle_down,
        "icon_close" -> 'triangle_right,
        "icon_open_select" -> 'triangle_down,
        "icon_close_select" -> 'triangle_right
      ),
      "help_icon" -> Map(
        "icon" -> 'help_icon
      ),
      "help_view" -> Map(
        proto("box"),
        "bg" -> "#FFFFE1",
        "border" -> "#282824"
      ),
      "help_text" -> Map(
        proto("stdtext"),
        "color" -> "#000000",
        "font" -> 'M13
      ),

      "eye_button" -> Map(
        "icon" -> 'eye_icon
      ),

      "decimalinput" -> Map(
        proto("focus"),
        "font" -> 'A19,
        "color" -> "#FFF",
        "disable_color" -> "#999",
        "placeholder_color" -> "#a0a0a0",
        "border" -> "#CCC"
      ),
      "input_date" -> Map(
        proto("pulldown", "error_text", "focus"),
        "press" -> "#737373",
        "font" -> 'A19,
        "border" -> "#CCC",
        "hoge" -> "fuga"
      ),
      "calendar_pre_button" -> Map(
        proto("sbutton"),
        "icon" -> 'pre
      ),
      "calendar_post_button" -> Map(
        proto("sbutton"),
        "icon" -> 'post
      ),
      "up_button" -> Map(
        proto("sbutton"),
        "icon" -> 'cmn_arrow_up
      ),
      "down_button" -> Map(
        proto("sbutton"),
        "icon" -> 'cmn_arrow_down
      ),
      "calender_button" -> Map(
        proto("sbutton"),
        "icon" -> 'pull_sign
      ),
      "orderSimpleLabel" -> Map(
        proto("btnCol_default"),
        "font" -> 'M16B,
        "icon" -> 'cmn_dropdown_arrow
      ),

      "chart_design_mono" -> Map(
        "chartBG" -> Map("c" -> "#FFF"), //チャートバックグラウンド
        "candleYouDraw" -> Map("c" -> "#E61717"), //ローソク陽線枠色
        "candleYouFill" -> Map("c" -> "#FFF", "e"->true), //陽線中身
        "candleInnDraw" -> Map("c" -> "#175AE6"), //陰線枠
        "candleInnFill" -> Map("c" -> "#4579E6", "e"->true), //陰線中身
        "candleCrossDraw" -> Map("c" -> "#B28C00"), //同時線
        "lineChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //折れ線グラフ色
        "areaChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //エリアチャートの線
        "areaFillColorTop" -> Map("c" -> "#FFAFAF64"), //エリアチャートの塗り始め色
        "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"), //エリアチャートの塗り終わり色
        "bidAndAskA" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //売値のチャート色
        "bidAndAskB" -> Map("c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE), //買値のチャート色
        "bidAndAskFill2" -> Map("c" -> "#FF630040", "e"-> true), //売値と買値の間の塗りつぶし色

        "alert" -> Map("c" -> "#C777DA"), //アラートの線の色
        "alertHit" -> Map("c" -> "#A7A7A7"), //アラートヒット時の線の色

        "tenkanYama" -> Map("c" -> "#FF6600"), //転換線の山の色
        "tenkanTani" -> Map("c" -> "#00CC00"), //転換線の谷の色
        "tenkanText" -> Map("s" -> 9), //転換線のテキストサイズ

        "currentRateDraw" -> Map("c" -> "#FF9900", "l" -> Strokes.DOTTED_STROKE),
        "currentRateText" -> Map("c" -> "#000000", "s" -> 9),
        "currentRateArea" -> Map("c" -> "#FFB84D"),

        "buyAvrDraw" -> Map("c" -> "#FF2727", "l" -> Strokes.SOLID_STROKE),
        "buyAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "buyAvrArea" -> Map("c" -> "#FF2727"),
        "sellAvrDraw" -> Map("c" -> "#00B443", "l" -> Strokes.SOLID_STROKE),
        "sellAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "sellAvrArea" -> Map("c" -> "#00B443"),

        //時間線
        "verticalAuto" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "verticalDay" -> Map("c" -> "#49BF00", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
        "verticalWeek" -> Map("c" -> "#BFB800", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
        "verticalMonth" -> Map("c" -> "#09BF00", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "verticalYear" -> Map("c" -> "#BF9500", "l" -> Strokes.SOLID_STROKE, "e" -> true),

        "holizontalDraw" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "charactorColor" -> Map("c" -> "#000000", "s" -> 9),

        //十字線
        "crossLineDraw" -> Map("c" -> "#74A3D0", "l" -> Strokes.SOLID_STROKE),
        "crossLineText" -> Map("c" -> "#000000", "s" -> 9),
        "crossLineArea" -> Map("c" -> "#9EC3E2"),
        //マウス位置の価格
        "mousePriceDraw" -> Map("c" -> "#FFCC00"),
        "mousePriceFill" -> Map("c" -> "#FFFFCC"),
        "mousePriceColor" -> Map("c" -> "#000000", "s" -> 9),

        "wholeChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),//全体表示の線色
        "wholeChartBG" -> Map("c" -> "#FFF"),//全体表示のBG

        // 建玉
        "positionSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "positionSellBG" -> Map("c" -> "#FC4844"),
        "positionBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "positionBuyBG" -> Map("c" -> "#FC4844"),

        // 注文のライン
        "openOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "openOrderSellBG" -> Map("c" -> "#57C13A"),
        "openOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "openOrderBuyBG" -> Map("c" -> "#57C13A"),
        "closeOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "closeOrderSellBG" -> Map("c" -> "#57C13A"),
        "closeOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "closeOrderBuyBG" -> Map("c" -> "#57C13A"),
        "triggerOpenOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "triggerOpenOrderSellBG" -> Map("c" -> "#32ADEF"),
        "triggerOpenOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "triggerOpenOrderBuyBG" -> Map("c" -> "#32ADEF"),
        "triggerCloseOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "triggerCloseOrderSellBG" -> Map("c" -> "#32ADEF"),
        "triggerCloseOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "triggerCloseOrderBuyBG" -> Map("c" -> "#32ADEF"),

        "agreementNewFill" -> Map("c" -> "#FFFF00"),//新規約定時の色
        "settlementProfit" -> Map("c" -> "#FF2727"),//決済約定時の利益時の色
        "settlementLoss" -> Map("c" -> "#00B443"),//決済約定時の損失時の色
        "agreementIconSize" -> Map("i" -> 17),
        "agreementIconFrame" -> Map("c" -> "#000000"),//約定アイコン等の全体の外枠色

        "chartFrameColor" -> Map("c" -> "#D9D9D9"),//チャートの上下左右の枠の色
        "areaRectFillColor" -> Map("c" -> "#0000FF14"),//クローズ時の約定エリア矩形の塗りつぶし色
        "areaRectDrawColor" -> Map("c" -> "#74A3D0"),//クローズ時の約定エリア矩形の線色

        "timelineFontColor" -> Map("c" -> "#666666"),//時間軸のラベルの文字色
        "scalelineFontColor" -> Map("c" -> "#666666"),//数値軸のラベルの文字色

        "manualScaleBarBG" -> Map("c" -> "#00000064"),//マニュアルスケールの上下矩形の背景色
        "manualScaleBar" -> Map("c" -> "#B3B3B3"),//マニュアルスケールの上下矩形の矢印の色

        //FIBO
        "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF", "l"-> Strokes.SOLID_STROKE),
        //経済指標
        "economicText" -> Map("c" -> "#000000", "s" -> 10),
        "economicBG" -> Map("c" -> "#FFB2EF"),
        "economicBorder" -> Map("c" -> "#FF59E7"),
        "economicTooltipText" -> Map("c" -> "#000000", "s" -> 9),
        "economicTooltipBG" -> Map("c" -> "#FFFFCC"),
        "economicTooltipBorder" -> Map("c" -> "#FFCC00"),

        // マーケット オープン・クローズ
        "marketDrawJpn" -> Map("c" -> "#FF000032"),
        "marketDrawLdn" -> Map("c" -> "#FFFF0032"),
        "marketDrawNyc" -> Map("c" -> "#0000FF32"),

        // 測定
        "measureLine" -> Map("c" -> "#74A3D0", "s" -> 14),
        "measureUpFill" -> Map("c" -> "#FF000032", "e"->true),
        "measureDownFill" -> Map("c" -> "#0000FF32", "e"->true),

        "rrBuyEntryInfoFont" -> Map("c" -> "#FFFFFF", "s" -> 12),
        "rrBuyEntryInfoFill" -> Map("c" -> "#E64545"),
        "rrBuyEntryInfoBorder" -> Map("c" -> "#E61717"),
        "rrSellEntryInfoFont" -> Map("c" -> "#FFFFFF", "s" -> 12),
        "rrSellEntryInfoFill" -> Map("c" -> "#4579E6"),
        "rrSellEntryInfoBorder" -> Map("c" -> "#175AE6"),
        "rrRiskInfoFont" -> Map("c" -> "#4579E6", "s" -> 12),
        "rrRiskInfoFill" -> Map("c" -> "#202020"),
        "rrRiskInfoBorder" -> Map("c" -> "#666666"),
        "rrRewardInfoFont" -> Map("c" -> "#E64545", "s" -> 12),
        "rrRewardInfoFill" -> Map("c" -> "#202020"),
        "rrRewardInfoBorder" -> Map("c" -> "#666666"),

        "rrRiskFill" -> Map("c" -> "#4579E680"),
        "rrRewardFill" -> Map("c" -> "#E6454580"),
        "rrBuyBtn" -> Map("c" -> "#FFFFFF"),
        "rrBuyBtnBorder" -> Map("c" -> "#FFFFFF"),
        "rrSellBtn" -> Map("c" -> "#FFFFFF"),
        "rrSellBtnBorder" -> Map("c" -> "#FFFFFF"),
        "rrSwitchBtnFill" -> Map("c" -> "#202020"),
        "rrSwitchBtnBorder" -> Map("c" -> "#666666"),

        "rrOrderBtn" -> Map("c" -> "#F5F5F5"),
        "rrOrderBtnFill" -> Map("c" -> "#202020")
      )
    )
}
