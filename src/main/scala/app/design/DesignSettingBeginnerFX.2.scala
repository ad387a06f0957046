// This excerpt is one part of the DesignSettingBeginnerFX object. It builds the map of
// style settings, from component names to their colour, font, icon and border values.
package app.design

import chart.Strokes

/**
 * The only entry point here is baseMap, which maps each component name to a second map of its
 * style keys. Adding a component means adding a top-level key. Adding a style means adding a key
 * inside that component's map.
 */
object DesignSettingBeginnerFX {

  def baseMap: Map[String, Map[String, Any]] = Map(
    "focus" -> Map(
      "focus_border" -> "#00CCD3"
    ),
    "login_window" -> Map(
      "bg" -> "#FFF"),
    "agreement_dialog" -> Map(
      "bg" -> "#FFF"),
    "copyright" -> Map(
      "font" -> 'M11,
      "color" -> "#666"),
    "label" -> Map(
      "font" -> 'M13,
      "color" -> "#666",
      "disable_color" -> "#AAA"),
    "passkey_regist" -> Map(
      "border" -> "#D9D9D9",
      "selected_border" -> "#74A3D0"),
    "passkey_label" -> Map(
      proto("stdtext"),
      "font" -> 'M15),
    "passkey_toplabel" -> Map(
      proto("stdtext"),
      "font" -> 'M14B),
    "login_segment" -> Map(
      "selectBgColor"         -> "#009EB3",
      "bgColor"               -> "#ededed",
      "selectBorder"          -> "#008EA1",
      "border"                -> "#d5d5d5",
      "textColor"             -> "#5A5A5A",
      "selectTextColor"       -> "#FFF",
      "font"                  -> 'M14),
    "trigger_title_label" -> Map(
      "font"                  -> 'M12,
      "color"                 -> "#666",
      "disable_color"         -> "#AAA"),
    "spread_title_label" -> Map(
      "font"                  -> 'AS12,
      "color"                 -> "#666",
      "disable_color"         -> "#AAA"),
    "textinput_login" -> Map(
      proto("focus"),
      "font"                  -> 'MS13,
      "color"                 -> "#000",
      "disable_color"         -> "#AAA",
      "placeholder_color"     -> "#a0a0a0",
      "border"                -> "#CCC"),
    "checkbox" -> Map(
      proto("focus", "stdtext"),
      "disable_color" -> "#AAA",
      "icon_on"  -> 'check_on,
      "icon_off" -> 'check_off),
    "table_icon" -> Map(
      "icon_on"           -> 'check_on,
      "icon_off"          -> 'check_off,
      "icon_open"         -> 'triangle_down,
      "icon_close"        -> 'triangle_right,
      "icon_open_select"  -> 'triangle_down_select,
      "icon_close_select" -> 'triangle_right_select),
    "help_icon" -> Map(
      "icon" -> 'help_icon),
    "help_view" -> Map(
      proto("box"),
      "bg"         -> "#FFFFE1",
      "border"     -> "#282824"),
    "help_text" -> Map(
      proto("stdtext"),
      "color"       -> "#000000",
      "font"        -> 'M13),
    "eye_button" -> Map(
      "icon" -> 'eye_icon),
    "decimalinput" -> Map(
      proto("focus"),
      "font"                  -> 'A19,
      "color"                 -> "#000",
      "disable_color"         -> "#AAA",
      "placeholder_color"     -> "#a0a0a0",
      "border"                -> "#CCC"),
    "input_date" -> Map(
      proto("pulldown", "error_text", "focus"),
      "press"      -> "#D9D9D9",
      "font"       -> 'A19,
      "border"     -> "#CCC",
      "hoge"       -> "fuga"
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
    /* Chart */
    "chart_design_mono" -> Map(
      "chartBG"                 -> Map("c" -> "#FFF"),
      "candleYouDraw"           -> Map("c" -> "#E61717"),
      "candleYouFill"           -> Map("c" -> "#FFF", "e" -> true),
      "candleInnDraw"           -> Map("c" -> "#175AE6"),
      "candleInnFill"           -> Map("c" -> "#4579E6", "e" -> true),
      "candleCrossDraw"         -> Map("c" -> "#B28C00"),
      "lineChartDraw"           -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "areaChartDraw"           -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "areaFillColorTop"        -> Map("c" -> "#FFAFAF64"),
      "areaFillColorBottom"     -> Map("c" -> "#FFAFAF00"),
      "bidAndAskA"              -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "bidAndAskB"              -> Map("c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE),
      "bidAndAskFill2"          -> Map("c" -> "#FF630040", "e" -> true),
      "alert"                   -> Map("c" -> "#C777DA"),
      "alertHit"                -> Map("c" -> "#666666"),
      "tenkanYama"              -> Map("c" -> "#FF6600"),
      "tenkanTani"              -> Map("c" -> "#00CC00"),
      "tenkanText"              -> Map("s" -> 9),
      "currentRateDraw"         -> Map("c" -> "#FF9900", "l" -> Strokes.DOTTED_STROKE),
      "currentRateText"         -> Map("c" -> "#000000", "s" -> 9),
      "currentRateArea"         -> Map("c" -> "#FFB84D"),
      "buyAvrDraw"              -> Map("c" -> "#CC3333", "l" -> Strokes.SOLID_STROKE),
      "buyAvrText"              -> Map("c" -> "#FFFFFF", "s" -> 9),
      "buyAvrArea"              -> Map("c" -> "#CC3333"),
      "sellAvrDraw"             -> Map("c" -> "#3359CC", "l" -> Strokes.SOLID_STROKE),
      "sellAvrText"             -> Map("c" -> "#FFFFFF", "s" -> 9),
      "sellAvrArea"             -> Map("c" -> "#3359CC"),
      "verticalAuto"            -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
      "verticalDay"             -> Map("c" -> "#49BF00", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
      "verticalWeek"            -> Map("c" -> "#BFB800", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
      "verticalMonth"           -> Map("c" -> "#09BF00", "l" -> Strokes.SOLID_STROKE, "e" -> true),
      "verticalYear"            -> Map("c" -> "#BF9500", "l" -> Strokes.SOLID_STROKE, "e" -> true),
      "holizontalDraw"          -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
      "charactorColor"          -> Map("c" -> "#000000", "s" -> 9),
      "crossLineDraw"           -> Map("c" -> "#74A3D0", "l" -> Strokes.SOLID_STROKE),
      "crossLineText"           -> Map("c" -> "#000000", "s" -> 9),
      "crossLineArea"           -> Map("c" -> "#9EC3E2"),
      "mousePriceDraw"          -> Map("c" -> "#FFCC00"),
      "mousePriceFill"          -> Map("c" -> "#FFFFCC"),
      "mousePriceColor"         -> Map("c" -> "#000000", "s" -> 9),
      "wholeChartDraw"          -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "wholeChartBG"            -> Map("c" -> "#FFF"),
      "positionSellText"        -> Map("c" -> "#FFFFFF", "s" -> 9),
      "positionSellBG"          -> Map("c" -> "#009944"),
      "positionBuyText"         -> Map("c" -> "#FFFFFF", "s" -> 9),
      "positionBuyBG"           -> Map("c" -> "#F25000"),
      "openOrderSellText"       -> Map("c" -> "#FFFFFF", "s" -> 9),
      "openOrderSellBG"         -> Map("c" -> "#0068B7"),
      "openOrderBuyText"        -> Map("c" -> "#FFFFFF", "s" -> 9),
      "openOrderBuyBG"          -> Map("c" -> "#E60012"),
      "closeOrderSellText"      -> Map("c" -> "#FFFFFF", "s" -> 9),
      "closeOrderSellBG"        -> Map("c" -> "#1D2088"),
      "closeOrderBuyText"       -> Map("c" -> "#FFFFFF", "s" -> 9),
      "closeOrderBuyBG"         -> Map("c" -> "#E4007F"),
      "triggerOpenOrderSellText"-> Map("c" -> "#FFFFFF", "s" -> 9),
      "triggerOpenOrderSellBG"  -> Map("c" -> "#0068B7"),
      "triggerOpenOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
      "triggerOpenOrderBuyBG"   -> Map("c" -> "#E60012"),
      "triggerCloseOrderSellText"->Map("c" -> "#FFFFFF", "s" -> 9),
      "triggerCloseOrderSellBG" -> Map("c" -> "#1D2088"),
      "triggerCloseOrderBuyText"-> Map("c" -> "#FFFFFF", "s" -> 9),
      "triggerCloseOrderBuyBG"  -> Map("c" -> "#E4007F"),
      "agreementNewFill"        -> Map("c" -> "#FFFF00"),
      "settlementProfit"        -> Map("c" -> "#CC3333"),
      "settlementLoss"          -> Map("c" -> "#3359CC"),
      "agreementIconSize"       -> Map("i" -> 17),
      "agreementIconFrame"      -> Map("c" -> "#000000"),
      "chartFrameColor"         -> Map("c" -> "#D9D9D9"),
      "areaRectFillColor"       -> Map("c" -> "#0000FF14"),
      "areaRectDrawColor"       -> Map("c" -> "#74A3D0"),
      "timelineFontColor"       -> Map("c" -> "#666666", "s" -> 9),
      "scalelineFontColor"      -> Map("c" -> "#666666", "s" -> 9),
      "manualScaleBarBG"        -> Map("c" -> "#00000064"),
      "manualScaleBar"          -> Map("c" -> "#B3B3B3"),
      "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF", "l" -> Strokes.SOLID_STROKE),
      /* 経済指標 */
      "economicText"            -> Map("c" -> "#000000", "s" -> 10),
      "economicBG"              -> Map("c" -> "#FFB2EF"),
      "economicBorder"          -> Map("c" -> "#FF59E7"),
      "economicTooltipText"     -> Map("c" -> "#000000", "s" -> 9),
      "economicTooltipBG"       -> Map("c" -> "#FFFFCC"),
      "economicTooltipBorder"   -> Map("c" -> "#FFCC00"),
      /* 市場の時間 */
      "marketDrawJpn"           -> Map("c" -> "#FF000032"),
      "marketDrawLdn"           -> Map("c" -> "#FFFF0032"),
      "marketDrawNyc"           -> Map("c" -> "#0000FF32"),
      /* 計測線 */
      "measureLine"             -> Map("c" -> "#74A3D0", "s" -> 9),
      "measureUpFill"           -> Map("c" -> "#FF000032", "e" -> true),
      "measureDownFill"         -> Map("c" -> "#0000FF32", "e" -> true),
      /* リスクリワード表示 */
      "rrBuyEntryInfoFont"      -> Map("c" -> "#FFFFFF", "s" -> 12),
      "rrBuyEntryInfoFill"      -> Map("c" -> "#E64545"),
      "rrBuyEntryInfoBorder"    -> Map("c" -> "#E61717"),
      "rrSellEntryInfoFont"     -> Map("c" -> "#FFFFFF", "s" -> 12),
      "rrSellEntryInfoFill"     -> Map("c" -> "#4579E6"),
      "rrSellEntryInfoBorder"   -> Map("c" -> "#175AE6"),
      "rrRiskInfoFont"          -> Map("c" -> "#175AE6", "s" -> 12),
      "rrRiskInfoFill"          -> Map("c" -> "#FFFFFF"),
      "rrRiskInfoBorder"        -> Map("c" -> "#CCCCCC"),
      "rrRewardInfoFont"        -> Map("c" -> "#E61717", "s" -> 12),
      "rrRewardInfoFill"        -> Map("c" -> "#FFFFFF"),
      "rrRewardInfoBorder"      -> Map("c" -> "#CCCCCC"),
      "rrRiskFill"              -> Map("c" -> "#4579E680"),
      "rrRewardFill"            -> Map("c" -> "#E6454580"),
      "rrBuyBtn"                -> Map("c" -> "#FFFFFF"),
      "rrBuyBtnBorder"          -> Map("c" -> "#FFFFFF"),
      "rrSellBtn"               -> Map("c" -> "#FFFFFF"),
      "rrSellBtnBorder"         -> Map("c" -> "#FFFFFF"),
      "rrSwitchBtnFill"         -> Map("c" -> "#FFFFFF"),
      "rrSwitchBtnBorder"       -> Map("c" -> "#CCCCCC"),
      "rrOrderBtn"              -> Map("c" -> "#000"),
      "rrOrderBtnFill"          -> Map("c" -> "#FFFFFF")
    ))

}
