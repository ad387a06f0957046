package app.design

import chart.Strokes

/**
 * Central table of design settings. Each top-level key names a style, and its value is that
 * style's property map. Because the values are typed Any, a single map can mix strings, Symbols,
 * Ints, Booleans, stroke constants and nested maps, so each reader has to cast whatever it looks
 * up.
 */
object DesignSettingMatrix {

  /**
   * This is a def, so every call builds a new immutable Map, and callers can layer their own
   * entries with ++ without changing what later calls return. The result is a plain Map, so
   * looking up an absent style or property with apply throws NoSuchElementException, while get
   * returns None.
   */
  def baseMap(): Map[String, Map[String, Any]] = {
    // Scala's Map keeps the last value given for a repeated key. Inside each style map, the
    // proto(...) argument comes before the explicit pairs, so an explicit pair overrides any
    // matching key it supplies; moving proto(...) after them would reverse that. Because
    // proto(...) is passed as an argument to Map, it must evaluate to a key/value pair. A repeated
    // top-level key would likewise silently drop the earlier style. "chart_design_mono" holds a
    // map of maps, so reaching an inner value such as "chartBG" takes two lookups and two casts.
    // Colour strings appear with 3, 4, 6 and 8 hex digits, for example "#FFF", "#EEE6", "#D9D9D9"
    // and "#FFAFAF64", so whatever reads them receives all four lengths. "#FFAFAF64" and
    // "#FFAFAF00" differ only in their last two digits.
    Map(
      // フォーカス
      "focus" -> Map("focus_border" -> "#00F65C"),

      // ブラックスクリーン
      "blackscreen" -> Map("bg" -> "#EEE6"),

      // ログイン画面
      "login_window" -> Map("bg" -> colContent),

      // 規約画面
      "agreement_dialog" -> Map("bg" -> colContent),

      // 著作権表記
      "copyright" -> Map("font" -> 'M11, "color" -> "#FFF"),

      // ラベル
      "label" -> Map("font" -> 'M13, "color" -> colH3, "disable_color" -> "#999"),

      // パスキー
      "passkey_regist" -> Map("border" -> "#D9D9D9", "selected_border" -> "#74A3D0"),
      "passkey_label" -> Map(proto("stdtext"), "font" -> 'M15),
      "passkey_toplabel" -> Map(proto("stdtext"), "font" -> 'M14B),

      // login
      "login_segment" -> Map(
        "selectBgColor"   -> "#00B443",
        "bgColor"         -> "#515151",
        "selectBorder"    -> "#007B2E",
        "border"          -> colContBorder,
        "textColor"       -> "#d9d9d9",
        "selectTextColor" -> "#000",
        "font"            -> 'M14),

      // トリガー注文編集ダイアログ
      "trigger_title_label" -> Map("font" -> 'M12, "color" -> colH3, "disable_color" -> "#999"),
      "spread_title_label" -> Map("font" -> 'AS12, "color" -> colH3, "disable_color" -> "#999"),

      // チェックボックス
      "checkbox" -> Map(proto("focus", "stdtext"), "disable_color" -> "#999", "icon_on" -> 'check_on, "icon_off" -> 'check_off),
      "table_icon" -> Map("icon_on" -> 'check_on, "icon_off" -> 'check_off, "icon_open" -> 'triangle_down, "icon_close" -> 'triangle_right, "icon_open_select" -> 'triangle_down, "icon_close_select" -> 'triangle_right),
      "help_icon" -> Map("icon" -> 'help_icon),
      "help_view" -> Map(proto("box"), "bg" -> "#FFFFE1", "border" -> "#282824"),
      "help_text" -> Map(proto("stdtext"), "color" -> "#000000", "font" -> 'M13),
      "eye_button" -> Map("icon" -> 'eye_icon),

    // 数値入力ボックス
    "decimalinput" -> Map(
      proto("focus"),
        "font" -> 'A19,
        "color" -> "#FFF",
        "disable_color" -> "#999",
        "placeholder_color" -> "#a0a0a0",
        "border" -> "#CCC"
      ),

    // 日付入力ボックス
    "input_date" -> Map(
      proto("pulldown", "error_text", "focus"),
        "press" -> "#737373",
        "font" -> 'A19,
        "border" -> "#CCC",
        "hoge" -> "fuga"
      ),

    "calendar_pre_button" -> Map(proto("sbutton"), "icon" -> 'pre),
    "calendar_post_button" -> Map(proto("sbutton"), "icon" -> 'post),
    "up_button" -> Map(proto("sbutton"), "icon" -> 'cmn_arrow_up),
    "down_button" -> Map(proto("sbutton"), "icon" -> 'cmn_arrow_down),
    "calender_button" -> Map(proto("sbutton"), "icon" -> 'pull_sign),

      // ヘッダーの注文メニュー
      "orderSimpleLabel" -> Map(proto("btnCol_default"), "font" -> 'M16B, "icon" -> 'cmn_dropdown_arrow),

      // チャート関連
      "chart_design_mono" -> Map(

        // 基本設定
        "chartBG" -> Map("c" -> "#FFF"),
        "candleYouDraw" -> Map("c" -> "#E61717"),
        "candleYouFill" -> Map("c" -> "#FFF", "e" -> true),
        "candleInnDraw" -> Map("c" -> "#175AE6"),
        "candleInnFill" -> Map("c" -> "#4579E6", "e" -> true),
        "candleCrossDraw" -> Map("c" -> "#B28C00"),
        "lineChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
        "areaChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
        "areaFillColorTop" -> Map("c" -> "#FFAFAF64"),
        "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"),
        "bidAndAskA" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
        "bidAndAskB" -> Map("c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE),
        "bidAndAskFill2" -> Map("c" -> "#FF630040", "e" -> true),

        "alert" -> Map("c" -> "#C777DA"),
        "alertHit" -> Map("c" -> "#A7A7A7"),

        "tenkanYama" -> Map("c" -> "#FF6600"),
        "tenkanTani" -> Map("c" -> "#00CC00"),
        "tenkanText" -> Map("s" -> 9),

        "currentRateDraw" -> Map("c" -> "#FF9900", "l" -> Strokes.DOTTED_STROKE),
        "currentRateText" -> Map("c" -> "#000000", "s" -> 9),
        "currentRateArea" -> Map("c" -> "#FFB84D"),

        "buyAvrDraw" -> Map("c" -> "#FF2727", "l" -> Strokes.SOLID_STROKE),
        "buyAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "buyAvrArea" -> Map("c" -> "#FF2727"),

        "sellAvrDraw" -> Map("c" -> "#00B443", "l" -> Strokes.SOLID_STROKE),
        "sellAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "sellAvrArea" -> Map("c" -> "#00B443"),

        "verticalAuto" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "verticalDay" -> Map("c" -> "#49BF00", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
        "verticalWeek" -> Map("c" -> "#BFB800", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
        "verticalMonth" -> Map("c" -> "#09BF00", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "verticalYear" -> Map("c" -> "#BF9500", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "holizontalDraw" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "charactorColor" -> Map("c" -> "#000000", "s" -> 9),
        "crossLineDraw" -> Map("c" -> "#74A3D0", "l" -> Strokes.SOLID_STROKE),
        "crossLineText" -> Map("c" -> "#000000", "s" -> 9),
        "crossLineArea" -> Map("c" -> "#9EC3E2"),

        "mousePriceDraw" -> Map("c" -> "#FFCC00"),
        "mousePriceFill" -> Map("c" -> "#FFFFCC"),
        "mousePriceColor" -> Map("c" -> "#000000", "s" -> 9),

        "wholeChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
        "wholeChartBG" -> Map("c" -> "#FFF"),

        "positionSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "positionSellBG" -> Map("c" -> "#FC4844"),
        "positionBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "positionBuyBG" -> Map("c" -> "#FC4844"),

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

        "agreementNewFill" -> Map("c" -> "#FFFF00"),

        "settlementProfit" -> Map("c" -> "#FF2727"),
        "settlementLoss" -> Map("c" -> "#00B443"),
        "agreementIconSize" -> Map("i" -> 17),
        "agreementIconFrame" -> Map("c" -> "#000000"),

        "chartFrameColor" -> Map("c" -> "#D9D9D9"),
        "areaRectFillColor" -> Map("c" -> "#0000FF14"),
        "areaRectDrawColor" -> Map("c" -> "#74A3D0"),

        "timelineFontColor" -> Map("c" -> "#666666"),
        "scalelineFontColor" -> Map("c" -> "#666666"),

        "manualScaleBarBG" -> Map("c" -> "#00000064"),
        "manualScaleBar" -> Map("c" -> "#B3B3B3"),

        "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF", "l" -> Strokes.SOLID_STROKE),

        "economicText" -> Map("c" -> "#000000", "s" -> 10),
        "economicBG" -> Map("c" -> "#FFB2EF"),
        "economicBorder" -> Map("c" -> "#FF59E7"),
        "economicTooltipText" -> Map("c" -> "#000000", "s" -> 9),
        "economicTooltipBG" -> Map("c" -> "#FFFFCC"),
        "economicTooltipBorder" -> Map("c" -> "#FFCC00"),

        "marketDrawJpn" -> Map("c" -> "#FF000032"),
        "marketDrawLdn" -> Map("c" -> "#FFFF0032"),
        "marketDrawNyc" -> Map("c" -> "#0000FF32"),

        "measureLine" -> Map("c" -> "#74A3D0", "s" -> 14),
        "measureUpFill" -> Map("c" -> "#FF000032", "e" -> true),
        "measureDownFill" -> Map("c" -> "#0000FF32", "e" -> true),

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
}
