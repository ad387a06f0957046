package app.design

import chart.Strokes

/**
 * Holds only the default design table. Nothing here is mutable state.
 */
object DesignSettingLionCub {

  /**
   *  base map setting
   *  デフォルト設定
   */
  def baseMap(): Map[String, Map[String, Any]] = {
    // Keys are matched by exact spelling, so lookups must use the forms written here, such as
    // "holizontalDraw", "charactorColor", "analysysFiboRetraceDraw" and "calender_button". A key
    // missing from this table returns None from get and throws NoSuchElementException from apply.
    Map(
      "focus" -> Map(
        "focus_border" -> "#65D0FF"
      ),

      //全体ウインドウ関連

      "login_window" -> Map("bg" -> "#FFF"),

      //login画面のcopyright
      "copyright" -> Map(
        "font" -> 'M11,
        "color" -> "#666"
      ),
      "label" -> Map(
        "font" -> 'M13,
        "color" -> "#666",
        "disable_color" -> "#AAA"
      ),
      //各種ダイアログ
      "agreement_dialog" -> Map(
        "bg" -> "#FFF"
      ),

      "passkey_regist" -> Map(
        "border" -> "#D9D9D9",        //フレームの枠線
        "selected_border" -> "#74A3D0"//フレームの枠線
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
        "selectBgColor" -> "#009ae7",
        "bgColor" -> "#ededed",
        "selectBorder" -> "#008acf",
        "border" -> "#d5d5d5",
        "textColor" -> "#5A5A5A",
        "selectTextColor" -> "#FFF",
        "font" -> 'M14
      ),


      //トリガータイトル
      "trigger_title_label" -> Map(
        "font" -> 'M12,
        "color" -> "#666",
        "disable_color" -> "#AAA"
      ),
      "spread_title_label" -> Map(
        "font" -> 'AS12,
        "color" -> "#666",
        "disable_color" -> "#AAA"
      ),

      //textInputLogin
      "textinput_login" -> Map(
        proto("focus"),
        "font" -> 'MS13,
        "color" -> "#000",
        "disable_color" -> "#AAA",
        "placeholder_color" -> "#a0a0a0",
        "border" -> "#CCC"
      ),
      "checkbox" -> Map(
        proto("focus", "stdtext"),
        "disable_color" -> "#AAA",
        "icon_on" -> 'check_on,
        "icon_off" -> 'check_off
      ),
      "table_icon" -> Map(
        "icon_on" -> 'check_on,
        "icon_off" -> 'check_off,
        "icon_open" -> 'triangle_down,
        "icon_close" -> 'triangle_right,
        "icon_open_select" -> 'triangle_down_select,
        "icon_close_select" -> 'triangle_right_select
      ),
      "help_icon" ->Map(
        "icon" -> 'help_icon
      ),
      "help_view" ->Map(
        proto("box"),
        "bg"-> "#FFFFE1",
        "border"-> "#282824"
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
        "color" -> "#000",
        "disable_color" -> "#AAA",
        "placeholder_color" -> "#a0a0a0",
        "border" -> "#CCC"
      ),
      "input_date" -> Map(
        proto("pulldown", "error_text", "focus"),
        "press" -> "#D9D9D9",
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
        "chartBG" -> Map(
          "c" -> "#FFF"
        ), //チャート背景
        //ローソク足
        "candleYouDraw" -> Map(
          "c" -> "#E61717"
        ), //ローソク（陽）枠色
        "candleYouFill" -> Map(
          "c" -> "#FFF", //ローソク（陽）塗潰し色
          "e" -> true
        )    , //ローソク（陽）パターン塗り潰し有効
        "candleInnDraw" -> Map(
          "c" -> "#175AE6"
        ), //ローソク（陰）枠色
        "candleInnFill" -> Map(
          "c" -> "#4579E6", //ローソク（陰）塗り潰し色
          "e" -> true
        ), //ローソク（陰）パターン塗りつぶし有効

        "candleCrossDraw" -> Map(
          "c" -> "#B28C00"
        ), //ローソク（同値）枠色

        //折れ線足
        "lineChartDraw" -> Map(
          "c" -> "#FFAFAF",
          "l" -> Strokes.SOLID_STROKE
        ), //折れ線チャート

        //エリア足
        "areaChartDraw" -> Map(
          "c" -> "#FFAFAF",
          "l" -> Strokes.SOLID_STROKE
        ), //エリアチャート線
        "areaFillColorTop" -> Map(
          "c" -> "#FFAFAF64"
        ), //エリアチャート塗り潰し始点（上）
        "areaFillColorBottom" -> Map(
          "c" -> "#FFAFAF00"
        ), //エリアチャート塗り潰し終点（下）

        //BID/ASK
        "bidAndAskA" -> Map(
          "c" -> "#FFAFAF",
          "l" -> Strokes.SOLID_STROKE
        ), //Ask線
        "bidAndAskB" -> Map(
          "c" -> "#00FF00",
          "l" -> Strokes.SOLID_STROKE
        ), //Bid線

        "bidAndAskFill2" -> Map(
          "c" -> "#FF630040",
          "e" -> true
        ), //Bid-Ask間色チャネル2 ASK

        //その他
        "alert" -> Map(
          "c" -> "#C777DA"
        ), //アラートライン
        "alertHit" -> Map(
          "c" -> "#666666"
        ), //アラートラインヒット
        "tenkanYama" -> Map(
          "c" -> "#FF6600"
        ), //転換山
        "tenkanTani" -> Map(
          "c" -> "#00CC00"
        ) , //転換谷
        "tenkanText" -> Map(
          "s" -> 9
        ),

        "currentRateDraw" -> Map(
          "c" -> "#FF9900",
          "l" -> Strokes.DOTTED_STROKE
        ), // 現在値ライン

        "currentRateText" -> Map(
          "c" -> "#000000",
          "s" -> 9
        ), // 現在値テキスト

        "currentRateArea" -> Map(
          "c" -> "#FFB84D"
        ), // 現在値背景

        "buyAvrDraw" -> Map(
          "c" -> "#CC3333",
          "l" -> Strokes.SOLID_STROKE
        ), // 買建平均レート枠線

        "buyAvrText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // 買建平均レート文字

        "buyAvrArea" -> Map(
          "c" -> "#CC3333"
        ), // 買建平均レート背景

        "sellAvrDraw" -> Map(
          "c" -> "#3359CC",
          "l" -> Strokes.SOLID_STROKE
        ), // 売建平均レート枠線

        "sellAvrText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // 売建平均レート文字

        "sellAvrArea" -> Map(
          "c" -> "#3359CC"
        ), // 売建平均レート背景

        // 縦線
        "verticalAuto" -> Map(
          "c" -> "#D9D9D9",
          "l" -> Strokes.SOLID_STROKE,
          "e" -> true
        ), // 縦線（自動目盛り）

        "verticalDay" -> Map(
          "c" -> "#49BF00",
          "l" -> Strokes.DOTTED_STROKE,
          "e" -> true
        ), // 縦線（日足目盛り）

        "verticalWeek" -> Map(
          "c" -> "#BFB800",
          "l" -> Strokes.DOTTED_STROKE,
          "e" -> true
        ), // 縦線 （週足目盛り）

        "verticalMonth" -> Map(
          "c" -> "#09BF00",
          "l" -> Strokes.SOLID_STROKE,
          "e" -> true
        ), // 縦線（月足目盛り）

        "verticalYear" -> Map(
          "c" -> "#BF9500",
          "l" -> Strokes.SOLID_STROKE,
          "e" -> true
        ), // 縦線（年足目盛り）

        // 横線
        "holizontalDraw" -> Map(
          "c" -> "#D9D9D9",
          "l" -> Strokes.SOLID_STROKE,
          "e" -> true
        ), // 横線

        "charactorColor" -> Map(
          "c" -> "#000000",
          "s" -> 9
        ), // 目盛り線文字

        "crossLineDraw" -> Map(
          "c" -> "#74A3D0",
          "l" -> Strokes.SOLID_STROKE
        ), // 十字カーソル枠線

        "crossLineText" -> Map(
          "c" -> "#000000",
          "s" -> 9
        ), // 十字カーソル文字

        "crossLineArea" -> Map(
          "c" -> "#9EC3E2"
        ), // 十字カーソル背景

        "mousePriceDraw" -> Map(
          "c" -> "#FFCC00"
        ), // 値幅計測枠線

        "mousePriceFill" -> Map(
          "c" -> "#FFFFCC"
        ), // 値幅計測背景

        "mousePriceColor" -> Map(
          "c" -> "#000000",
          "s" -> 9
        ),    // 値幅計測文字色

        "wholeChartDraw" -> Map(
          "c" -> "#FFAFAF",
          "l" -> Strokes.SOLID_STROKE
        ), // 全体プレ枠線

        "wholeChartBG" -> Map(
          "c" -> "#FFF"
        ) , // 全体プレ背景

        "positionSellText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // 売建文字

        "positionSellBG" -> Map(
          "c" -> "#009944"
        ), // 売建背景

        "positionBuyText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // 買建文字

        "positionBuyBG" -> Map(
          "c" -> "#F25000"
        ), // 買建背景

        "openOrderSellText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // 未約定売建文字

        "openOrderSellBG" -> Map(
          "c" -> "#0068B7"
        ), // 未約定売建背景

        "openOrderBuyText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ),  // 未約定買建文字

        "openOrderBuyBG" -> Map(
          "c" -> "#E60012"
        ) , // 未約定買建背景

        "closeOrderSellText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // 決済注文売建文字

        "closeOrderSellBG" -> Map(
          "c" -> "#1D2088"
        ), // 決済注文売建背景

        "closeOrderBuyText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // 決済注文買建文字

        "closeOrderBuyBG" -> Map(
          "c" -> "#E4007F"
        ), // 決済注文買建背景

        "triggerOpenOrderSellText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // トリガ未約定売建文字

        "triggerOpenOrderSellBG" -> Map(
          "c" -> "#0068B7"
        ), // トリガ未約定売建背景

        "triggerOpenOrderBuyText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ),  // トリガ未約定買建文字

        "triggerOpenOrderBuyBG" -> Map(
          "c" -> "#E60012"
        ) , // トリガ未約定買建背景

        "triggerCloseOrderSellText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // トリガ決済注文売建文字

        "triggerCloseOrderSellBG" -> Map(
          "c" -> "#1D2088"
        ), // トリガ決済注文売建背景

        "triggerCloseOrderBuyText" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 9
        ), // トリガ決済注文買建文字

        "triggerCloseOrderBuyBG" -> Map(
          "c" -> "#E4007F"
        ), // トリガ決済注文買建背景

        "agreementNewFill" -> Map(
          "c" -> "#FFFF00"
        ), // 約定ランプ

        "settlementProfit" -> Map(
          "c" -> "#CC3333"
        ), // 決済（利益）

        "settlementLoss" -> Map(
          "c" -> "#3359CC"
        ), // 決済（損失）

        "agreementIconSize" -> Map(
          "i" -> 17
        ), // 約定アイコンサイズ(px)

        "agreementIconFrame" -> Map(
          "c" -> "#000000"
        ), // 約定アイコンフレーム色

        // 枠関係
        "chartFrameColor" -> Map(
          "c" -> "#D9D9D9"
        ), // チャートフレームライン

        "areaRectFillColor" -> Map(
          "c" -> "#0000FF14"
        ), // 範囲選択背景色

        "areaRectDrawColor" -> Map(
          "c" -> "#74A3D0"
        ), // 範囲選択枠色

        "timelineFontColor" -> Map(
          "c" -> "#666666",
          "s" -> 9
        ),

        "scalelineFontColor" -> Map(
          "c" -> "#666666",
          "s" -> 9
        ),    // スケールライン目盛り字色

        "manualScaleBarBG" -> Map(
          "c" -> "#00000064"
        ),    // 手動スケール表示バー背景

        "manualScaleBar" -> Map(
          "c" -> "#B3B3B3"
        ),    // 手動スケール表示バー

        //解析パレットのチャートに関する設定はこれ以降に追加
        //parameterで対応しきれない描画について（フィボナッチ）
        "analysysFiboRetraceDraw" -> Map(
          "c" -> "#FF33FF",
          "l" -> Strokes.SOLID_STROKE
        ), // フィボナッチリトレースメント線

        // 経済指標
        "economicText" -> Map(
          "c" -> "#000000",
          "s" -> 10
        ), // 経済指標文字

        "economicBG" -> Map(
          "c" -> "#FFB2EF"
        ), // 経済指標背景

        "economicBorder" -> Map(
          "c" -> "#FF59E7"
        ), // 経済指標ライン

        "economicTooltipText" -> Map(
          "c" -> "#000000",
          "s" -> 9
        ), // 経済指標ツールチップ文字

        "economicTooltipBG" -> Map(
          "c" -> "#FFFFCC"
        ), // 経済指標ツールチップ背景

        "economicTooltipBorder" -> Map(
          "c" -> "#FFCC00"
        ), // 経済指標ツールチップライン

        // マーケットタイム指標
        "marketDrawJpn" -> Map(
          "c" -> "#FF000032"
        ), // 日本市場時間帯

        "marketDrawLdn" -> Map(
          "c" -> "#FFFF0032"
        ), // ロンドン市場時間帯

        "marketDrawNyc" -> Map(
          "c" -> "#0000FF32"
        ), // NY市場時間帯

        // 計測ツール
        "measureLine" -> Map(
          "c" -> "#74A3D0",
          "s" -> 9
        ),// 計測ライン

        "measureUpFill" -> Map(
          "c" -> "#FF000032",
          "e" -> true
        ), // 上昇塗りつぶし

        "measureDownFill" -> Map(
          "c" -> "#0000FF32",
          "e" -> true
        ), // 下降塗りつぶし

        // リスクリワード
        "rrBuyEntryInfoFont" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 12
        ), // 買エントリー情報上段フォント

        "rrBuyEntryInfoFill" -> Map(
          "c" -> "#E64545"
        ), // 買エントリー情報背景色

        "rrBuyEntryInfoBorder" -> Map(
          "c" -> "#E61717"
        ), // 買エントリー情報枠線色

        "rrSellEntryInfoFont" -> Map(
          "c" -> "#FFFFFF",
          "s" -> 12
        ), // 売エントリー情報上段フォント

        "rrSellEntryInfoFill" -> Map(
          "c" -> "#4579E6"
        ), // 売エントリー情報背景色

        "rrSellEntryInfoBorder" -> Map(
          "c" -> "#175AE6"
        ), // 売エントリー情報枠線色

        "rrRiskInfoFont" -> Map(
          "c" -> "#175AE6",
          "s" -> 12
        ), // リスク情報上段フォント

        "rrRiskInfoFill" -> Map(
          "c" -> "#FFFFFF"
        ), // リスク情報背景色

        "rrRiskInfoBorder" -> Map(
          "c" -> "#CCCCCC"
        )    , // リスク情報枠線色

        "rrRewardInfoFont" -> Map(
          "c" -> "#E61717",
        "s" -> 12
        )    , // リワード情報上段フォント

        "rrRewardInfoFill" -> Map(
          "c" -> "#FFFFFF"
        )    , // リワード情報背景色

        "rrRewardInfoBorder" -> Map(
          "c" -> "#CCCCCC"
        ), // リワード情報枠線色

        "rrRiskFill" -> Map(
          "c" -> "#4579E680"
        ), // リスク塗りつぶし

        "rrRewardFill" -> Map(
          "c" -> "#E6454580"
        ), // リワード

        "rrBuyBtn" -> Map(
          "c" -> "#FFFFFF"
        ), // 成行エントリーボタン

        "rrBuyBtnBorder" -> Map(
          "c" -> "#FFFFFF"
        ), // 成行エントリーボタンライン色

        "rrSellBtn" -> Map(
          "c" -> "#FFFFFF"
        ), // 成行エントリーボタン

        "rrSellBtnBorder" -> Map(
          "c" -> "#FFFFFF"
        ), // 成行エントリーボタンライン色

        "rrSwitchBtnFill" -> Map(
          "c" -> "#FFFFFF"
        ), // 切り替えボタン

        "rrSwitchBtnBorder" -> Map(
          "c" -> "#CCCCCC"
        ), // 切り替えボタンライン色

        "rrOrderBtn" -> Map(
          "c" -> "#000"
        ), // 確定ボタン文字色

        "rrOrderBtnFill" -> Map(
          "c" -> "#FFFFFF"
        )  // 確定ボタン背景色
      )
    )
  }
}
