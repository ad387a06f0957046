package app.design

import chart.Strokes

/**
 * Holds the style table for DesignSettingActive_Daikou: one map per UI component, keyed by
 * component name, each holding that component's colours, fonts, icons and chart settings.
 */
object DesignSettingActive_Daikou {

  /**
   * Values are typed Any because they mix Strings (colours), Symbols (fonts and icons such as 'M13
   * or 'check_on), Strokes constants, Booleans, Ints and whole nested maps. Any caller reading a
   * value must cast it to the type it expects; a wrong cast fails at run time, not at compile
   * time. Because this is a def, the map literal is built again on every call, so each call
   * returns a new immutable map.
   */
  protected def baseMap(): Map[String, Map[String, Any]] = {
      // Every proto(...) call sits in the argument list of Map(...) beside "key" -> value pairs,
      // so it has to yield a pair itself. When an immutable Map is built with a repeated key, the
      // last entry wins. The proto entries are listed first in each component, so an explicit key
      // written after them with the same name replaces the proto value rather than being replaced
      // by it. Keep that order when adding entries. chart_design_mono is one level deeper than the
      // other components: each of its values is itself a Map keyed "c", "l", "e", "s" or "i". Its
      // inner maps sit under the Any type, so they have to be cast twice to reach a value. Colour
      // strings here have 3, 6 or 8 hex digits (for example "#FFF", "#E61717" and "#FFAFAF64"), so
      // whatever parses them must accept all three lengths. comment_attr, rate_label_attr and
      // comment_tooltip are top-level components like label or checkbox, despite their deeper
      // indentation. They are not entries of font_size.
      Map(
      "focus" -> Map(
        "focus_border"       -> "#E60000"
      ),
      "login_window" -> Map(
        "bg"                 -> "#FFF"
      ),
      "agreement_dialog" -> Map(
        "bg"                 -> "#FFF"
      ),
      "copyright" -> Map(
        "font"               -> 'M11,
        "color"              -> "#666"
      ),
      "label" -> Map(
        "font"               -> 'M13,
        "color"              -> "#666",
        "disable_color"      -> "#AAA"
      ),
      "trigger_title_label" -> Map(
        "font"               -> 'M12,
        "color"              -> "#666",
        "disable_color"      -> "#AAA"
      ),
      "spread_title_label" -> Map(
        "font"               -> 'AS12,
        "color"              -> "#666",
        "disable_color"      -> "#AAA"
      ),
      "checkbox" -> Map(
        proto("focus", "stdtext"),
        "disable_color"      -> "#AAA",
        "icon_on"            -> 'check_on,
        "icon_off"           -> 'check_off
      ),
      "table_icon" -> Map(
        "icon_on"            -> 'check_on,
        "icon_off"           -> 'check_off,
        "icon_open"          -> 'triangle_down,
        "icon_close"         -> 'triangle_right,
        "icon_open_select"   -> 'triangle_down,
        "icon_close_select"  -> 'triangle_right
      ),
      "help_icon" -> Map(
        "icon"               -> 'help_icon
      ),
      "help_view" -> Map(
        proto("box"),
        "bg"                 -> "#FFFFE1",
        "border"             -> "#282824"
      ),
      "help_text" -> Map(
        proto("stdtext"),
        "color"              -> "#000000",
        "font"               -> 'M13
      ),
      "eye_button" -> Map(
        "icon"               -> 'eye_icon
      ),
      "decimalinput" -> Map(
        proto("focus"),
        "font"               -> 'A19,
        "color"              -> "#000",
        "disable_color"      -> "#AAA",
        "placeholder_color"  -> "#a0a0a0",
        "border"             -> colContBorder2
      ),
      "input_date" -> Map(
        proto("pulldown", "error_text", "focus"),
        "press"              -> "#D9D9D9",
        "font"               -> 'A19,
        "border"             -> colContBorder2,
        "hoge"               -> "fuga"
      ),
      "calendar_pre_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'pre
      ),
      "calendar_post_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'post
      ),
      "up_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'cmn_arrow_up
      ),
      "down_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'cmn_arrow_down
      ),
      "calender_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'pull_sign
      ),
      "orderSimpleLabel" -> Map(
        proto("btnCol_default"),
        "font"               -> 'M16B,
        "icon"               -> 'cmn_dropdown_arrow
      ),
      "chart_design_mono" -> Map(
        "chartBG"      -> Map("c" -> "#FFF"    ), // 白
          "candleYouDraw"   -> Map("c" -> "#E61717"), // 赤
          "candleYouFill"   -> Map("c" -> "#FFF"    , "e" -> true), // 塗白
          "candleInnDraw"   -> Map("c" -> "#175AE6"), // 青
          "candleInnFill"   -> Map("c" -> "#4579E6", "e" -> true), // 塗青
          "candleCrossDraw" -> Map("c" -> "#B28C00"),
          "lineChartDraw" -> Map(
            "c" -> "#FFAFAF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "areaChartDraw" -> Map(
            "c" -> "#FFAFAF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "areaFillColorTop"    -> Map("c" -> "#FFAFAF64"),
          "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"),
      
          "bidAndAskA" -> Map(
            "c" -> "#FFAFAF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "bidAndAskB" -> Map(
            "c" -> "#00FF00",
            "l" -> Strokes.SOLID_STROKE
          ),
          "bidAndAskFill2" -> Map("c" -> "#FF630040", "e" -> true),
          "alert"        -> Map("c" -> "#C777DA"),
          "alertHit"     -> Map("c" -> "#666666"), // グレー
          "tenkanYama"   -> Map("c" -> "#FF6600"),
          "tenkanTani"   -> Map("c" -> "#00CC00"), // 緑
          "tenkanText"   -> Map("s" -> 9          ),
          "currentRateDraw" -> Map(
            "c" -> "#FF9900",
            "l" -> Strokes.DOTTED_STROKE
          ),
          "currentRateText" -> Map(
            "c" -> "#000000",
            "s" -> 9
          ),
          "currentRateArea" -> Map("c" -> "#FFB84D"),
          "buyAvrDraw" -> Map(
            "c" -> "#FF6B7D",
            "l" -> Strokes.SOLID_STROKE
          ),
          "buyAvrText" -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "buyAvrArea" -> Map("c" -> "#FF6B7D"),
          "sellAvrDraw" -> Map(
            "c" -> "#3399FF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "sellAvrText" -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "sellAvrArea" -> Map("c" -> "#3399FF"),
          "verticalAuto" -> Map(
            "c" -> "#D9D9D9",
            "l" -> Strokes.SOLID_STROKE,
            "e" -> true
          ),
          "verticalDay" -> Map(
            "c" -> "#49BF00",
            "l" -> Strokes.DOTTED_STROKE,
            "e" -> true
          ),
          "verticalWeek" -> Map(
            "c" -> "#BFB800",
            "l" -> Strokes.DOTTED_STROKE,
            "e" -> true
          ),
          "verticalMonth" -> Map(
            "c" -> "#09BF00",
            "l" -> Strokes.SOLID_STROKE,
            "e" -> true
          ),
          "verticalYear" -> Map(
            "c" -> "#BF9500",
            "l" -> Strokes.SOLID_STROKE,
            "e" -> true
          ),
          "holizontalDraw" -> Map(
            "c" -> "#D9D9D9",
            "l" -> Strokes.SOLID_STROKE,
            "e" -> true
          ),
          "charactorColor" -> Map(
            "c" -> "#DDDDDD",
            "s" -> 9
          ),
          "crossLineDraw" -> Map(
            "c" -> "#74A3D0",
            "l" -> Strokes.SOLID_STROKE
          ),
          "crossLineText" -> Map(
            "c" -> "#000000",
            "s" -> 9
          ),
          "crossLineArea" -> Map("c" -> "#9EC3E2"),
          "mousePriceDraw" -> Map("c" -> "#FFCC00"),
          "mousePriceFill" -> Map("c" -> "#FFFFCC"),
          "mousePriceColor" -> Map(
            "c" -> "#000000",
            "s" -> 9
          ),
          "wholeChartDraw" -> Map(
            "c" -> "#FFAFAF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "wholeChartBG" -> Map("c" -> "#FFF"    ), // 白
          "positionText"   -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "positionBG"     -> Map("c" -> "#FC4844"),
          "openOrderText"  -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "openOrderBG"    -> Map("c" -> "#57C13A"),
          "closeOrderText" -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "closeOrderBG"   -> Map("c" -> "#57C13A"),
          "triggerOrderText" -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "triggerOrderBG" -> Map("c" -> "#32ADEF"),
          "agreementNewFill" -> Map("c" -> "#FFFF00"),
          "settlementProfit" -> Map("c" -> "#FF6B7D"),
          "settlementLoss" -> Map("c" -> "#3399FF"),
          "agreementIconSize" -> Map("i" -> 17      ),
          "agreementIconFrame" -> Map("c" -> "#000000"),
          "chartFrameColor" -> Map("c" -> "#D9D9D9"), // グレー
          "areaRectFillColor" -> Map("c" -> "#0000FF14"),
          "areaRectDrawColor" -> Map("c" -> "#74A3D0"),
          "timelineFontColor" -> Map(
            "c" -> "#666666",
            "s" -> 9
          ),
          "scalelineFontColor" -> Map(
            "c" -> "#666666",
            "s" -> 9
          ),
          "manualScaleBarBG"   -> Map("c" -> "#00000064"),
          "manualScaleBar"     -> Map("c" -> "#B3B3B3"  ),
          "analysysFiboRetraceDraw" -> Map(
            "c" -> "#FF33FF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "economicText"         -> Map("c" -> "#000000", "s" -> 10         ),
          "economicBG"           -> Map("c" -> "#FFB2EF"                    ),
          "economicBorder"       -> Map("c" -> "#FF59E7"                    ),
          "economicTooltipText"  -> Map("c" -> "#000000", "s" -> 9          ),
          "economicTooltipBG"    -> Map("c" -> "#FFFFCC"                    ),
          "economicTooltipBorder"-> Map("c" -> "#FFCC00"                    ),
          "marketDrawJpn"        -> Map("c" -> "#FF000032"                  ),
          "marketDrawLdn"        -> Map("c" -> "#FFFF0032"                  ),
          "marketDrawNyc"        -> Map("c" -> "#0000FF32"                  ),
          "measureLine"          -> Map("c" -> "#74A3D0", "s" -> 9          ),
          "measureUpFill"        -> Map("c" -> "#FF000032", "e" -> true     ),
          "measureDownFill"      -> Map("c" -> "#0000FF32", "e" -> true     ),
          "rrBuyEntryInfoFont"   -> Map("c" -> "#FFFFFF"  , "s" -> 12        ),
          "rrBuyEntryInfoFill"   -> Map("c" -> "#E64545"                     ),
          "rrBuyEntryInfoBorder" -> Map("c" -> "#E61717"                     ),
          "rrSellEntryInfoFont"  -> Map("c" -> "#FFFFFF"  , "s" -> 12        ),
          "rrSellEntryInfoFill"  -> Map("c" -> "#4579E6"                     ),
          "rrSellEntryInfoBorder"-> Map("c" -> "#175AE6"                     ),
          "rrRiskInfoFont"       -> Map("c" -> "#4579E6"  , "s" -> 12        ),
          "rrRiskInfoFill"       -> Map("c" -> "#202020"                     ),
          "rrRiskInfoBorder"     -> Map("c" -> "#666666"                     ),
          "rrRewardInfoFont"     -> Map("c" -> "#E64545"  , "s" -> 12        ),
          "rrRewardInfoFill"     -> Map("c" -> "#202020"                     ),
          "rrRewardInfoBorder"   -> Map("c" -> "#666666"                     ),
          "rrRiskFill"           -> Map("c" -> "#4579E680"                   ),
          "rrRewardFill"         -> Map("c" -> "#E6454580"                   ),
          "rrBuyBtn"             -> Map("c" -> "#FFFFFF"                     ),
          "rrBuyBtnBorder"       -> Map("c" -> "#FFFFFF"                     ),
          "rrSellBtn"            -> Map("c" -> "#FFFFFF"                     ),
          "rrSellBtnBorder"      -> Map("c" -> "#FFFFFF"                     ),
          "rrSwitchBtnFill"      -> Map("c" -> "#202020"                     ),
          "rrSwitchBtnBorder"    -> Map("c" -> "#666666"                     ),
          "rrOrderBtn"           -> Map("c" -> "#F5F5F5"                     ),
          "rrOrderBtnFill"       -> Map("c" -> "#202020"                     )
      ),
      "font_style" -> Map( // フォントスタイルセレクターの色設定
        proto("btnCol_default"),
        "bg_select"            -> "#D9D9D9",
        "bg_select_press"      -> "#B2B2B2",
        "border_select"        -> "#999999",
        "border_select_rollover" -> "#8E8E8E"
      ),
      "font_size" -> Map(
        "color"                -> "#FFF",
        "rollover"             -> "#333"
      ),
        "comment_attr"       -> Map( // コメントの色設定1/3
          "font_color"         -> "#FFF",
          "border_color"       -> "#707078",
          "fill_color"         -> "#707078"
        ),
        "rate_label_attr"    -> Map( // コメントの色設定2/3
          "font_color"         -> "#FFF",
          "border_color"       -> "#FFF",
          "fill_color"         -> "#000"
        ),
        "comment_tooltip"    -> Map( // コメントの色設定3/3
          "font_color"         -> "#FFF",
          "border_color"       -> "#707078",
          "fill_color"         -> "#707078"
        )
      )
  }
}
