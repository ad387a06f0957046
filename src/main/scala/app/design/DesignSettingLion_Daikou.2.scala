package app.design

import chart.Strokes

/**
 * Style table for one design variant, looked up by component name, with the chart colours grouped
 * under a single key. Adding a component means adding a top-level key here with the same inner key
 * names the other entries use.
 */
object DesignSettingLion_Daikou {

  def baseMap: Map[String, Map[String, Any]] = Map(

      // フォーカス
    "focus" -> Map(
        "focus_border" -> "#74A3D0"
      ),

      // ログイン全体
    "login_window" -> Map(
        "bg" -> "#FFF"
      ),
    // 約款ダイアログ
    "agreement_dialog" -> Map(
        "bg" -> "#FFF"
      ),

      // コピーライト
    "copyright" -> Map(
        "font" -> 'M11,
        "color" -> "#666"
      ),

      // ラベル
    "label" -> Map(
        "font" -> 'M13,
        "color" -> "#666",
        "disable_color" -> "#AAA"
      ),

      // パスキー登録コンポーネント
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

      // ログインダイアログセグメントボタン
    "login_segment" -> Map(
        "selectBgColor" -> "#009ae7",
        "bgColor" -> "#ededed",
        "selectBorder" -> "#008acf",
        "border" -> "#d5d5d5",
        "textColor" -> "#5A5A5A",
        "selectTextColor" -> "#FFF",
        "font" -> 'M14
      ),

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

      // テキスト入力フィールドログイン用
    "textinput_login" -> Map(
        proto("focus"),
        "font" -> 'MS13,
        "color" -> "#000",
        "disable_color" -> "#AAA",
        "placeholder_color" -> "#a0a0a0",
        "border" -> "#CCC"
      ),

      
    "checkbox" -> Map(
        proto("focus","stdtext"),
        "disable_color" -> "#AAA",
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
        "color" -> "#000",
        "disable_color" -> "#AAA",
        "placeholder_color" -> "#a0a0a0",
        "border" -> "#CCC"
      ),

      // 日付入力フィールド
    "input_date" -> Map(
        proto("pulldown","error_text","focus"),
        "press" -> "#D9D9D9",
        "font" -> 'A19,
        "border" -> "#CCC",
        "hoge" -> "fuga"
      ),

      // カレンダー前へボタン
    "calendar_pre_button" -> Map(
        proto("sbutton"),
        "icon" -> 'pre
      ),

      // カレンダー次へボタン
    "calendar_post_button" -> Map(
        proto("sbutton"),
        "icon" -> 'post
      ),

      // （サービス共通）上ボタン
    "up_button" -> Map(
        proto("sbutton"),
        "icon" -> 'cmn_arrow_up
      ),

      // （サービス共通）下ボタン
    "down_button" -> Map(
        proto("sbutton"),
        "icon" -> 'cmn_arrow_down
      ),

      // （サービス共通）カレンダーボタン
    "calender_button" -> Map(
        proto("sbutton"),
        "icon" -> 'pull_sign
      ),

      // （サービス共通）新規注文ボタン
    "orderSimpleLabel" -> Map(
        proto("btnCol_default"),
        "font" -> 'M16B,
        "icon" -> 'cmn_dropdown_arrow
      ),

      // モノクロ
    "chart_design_mono" -> Map(
        // 背景色
        "chartBG" -> Map("c" -> "#FFF"),
        // ローソク足赤丸
        "candleYouDraw" -> Map("c" -> "#E61717"),
        // ローソク足赤塗り
        "candleYouFill" -> Map("c" -> "#FFF", "e" -> true),
        // ローソク足青丸
        "candleInnDraw" -> Map("c" -> "#175AE6"),
        // ローソク足青塗り
        "candleInnFill" -> Map("c" -> "#4579E6", "e" -> true),
        // ローソク足プラマイゼロ
        "candleCrossDraw" -> Map("c" -> "#B28C00"),
        // ライン
        "lineChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
        // エリア
        "areaChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
        // エリア色
        "areaFillColorTop" -> Map("c" -> "#FFAFAF64"),
        "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"),
        // 現在値通知
        "bidAndAskA" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
        "bidAndAskB" -> Map("c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE),
        "bidAndAskFill2" -> Map("c" -> "#FF630040", "e" -> true),
        // アラート
        "alert" -> Map("c" -> "#C777DA"),
        "alertHit" -> Map("c" -> "#666666"),
        // 天井、底
        "tenkanYama" -> Map("c" -> "#FF6600"),
        "tenkanTani" -> Map("c" -> "#00CC00"),
        "tenkanText" -> Map("s" -> 9),
        // 現在値ライン
        "currentRateDraw" -> Map("c" -> "#FF9900", "l" -> Strokes.DOTTED_STROKE),
        "currentRateText" -> Map("c" -> "#000000", "s" -> 9),
        "currentRateArea" -> Map("c" -> "#FFB84D"),
        // 買い平均
        "buyAvrDraw" -> Map("c" -> "#CC3333", "l" -> Strokes.SOLID_STROKE),
        "buyAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "buyAvrArea" -> Map("c" -> "#CC3333"),
        // 売り平均
        "sellAvrDraw" -> Map("c" -> "#3359CC", "l" -> Strokes.SOLID_STROKE),
        "sellAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "sellAvrArea" -> Map("c" -> "#3359CC"),
        // 縦軸
        "verticalAuto" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "verticalDay" -> Map("c" -> "#49BF00", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
        "verticalWeek" -> Map("c" -> "#BFB800", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
        "verticalMonth" -> Map("c" -> "#09BF00", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "verticalYear" -> Map("c" -> "#BF9500", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        // 横軸
        "holizontalDraw" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        // 軸文字
        "charactorColor" -> Map("c" -> "#000000", "s" -> 9),
        // クロスライン
        "crossLineDraw" -> Map("c" -> "#74A3D0", "l" -> Strokes.SOLID_STROKE),
        "crossLineText" -> Map("c" -> "#000000", "s" -> 9),
        "crossLineArea" -> Map("c" -> "#9EC3E2"),
        // マウスによる価格表示
        "mousePriceDraw" -> Map("c" -> "#FFCC00"),
        "mousePriceFill" -> Map("c" -> "#FFFFCC"),
        "mousePriceColor" -> Map("c" -> "#000000", "s" -> 9),
        // サムネイル用
        "wholeChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
        "wholeChartBG" -> Map("c" -> "#FFF"),
        // ポジション表示
        "positionSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "positionSellBG" -> Map("c" -> "#FC4844"),
        "positionBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "positionBuyBG" -> Map("c" -> "#FC4844"),
        // 指値表示
        "openOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "openOrderSellBG" -> Map("c" -> "#57C13A"),
        "openOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "openOrderBuyBG" -> Map("c" -> "#57C13A"),
        // 手仕舞い注文表示
        "closeOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "closeOrderSellBG" -> Map("c" -> "#57C13A"),
        "closeOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "closeOrderBuyBG" -> Map("c" -> "#57C13A"),
        // トリガー新規注文表示
        "triggerOpenOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "triggerOpenOrderSellBG" -> Map("c" -> "#32ADEF"),
        "triggerOpenOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "triggerOpenOrderBuyBG" -> Map("c" -> "#32ADEF"),
        // トリガー決済注文表示
        "triggerCloseOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "triggerCloseOrderSellBG" -> Map("c" -> "#32ADEF"),
        "triggerCloseOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "triggerCloseOrderBuyBG" -> Map("c" -> "#32ADEF"),
        // 約定履歴
        "agreementNewFill" -> Map("c" -> "#FFFF00"),
        "settlementProfit" -> Map("c" -> "#CC3333"),
        "settlementLoss" -> Map("c" -> "#3359CC"),
        // 約定アイコン
        "agreementIconSize" -> Map("i" -> 17),
        "agreementIconFrame" -> Map("c" -> "#000000"),
        // その他共通
        "chartFrameColor" -> Map("c" -> "#D9D9D9"),
        "areaRectFillColor" -> Map("c" -> "#0000FF14"),
        "areaRectDrawColor" -> Map("c" -> "#74A3D0"),
        "timelineFontColor" -> Map("c" -> "#666666", "s" -> 9),
        "scalelineFontColor" -> Map("c" -> "#666666", "s" -> 9),
        // マニュアルスケールバー
        "manualScaleBarBG" -> Map("c" -> "#00000064"),
        "manualScaleBar" -> Map("c" -> "#B3B3B3"),
        // アナリシス
        "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF", "l" -> Strokes.SOLID_STROKE),
        // 経済指標
        "economicText" -> Map("c" -> "#000000", "s" -> 10),
        "economicBG" -> Map("c" -> "#FFB2EF"),
        "economicBorder" -> Map("c" -> "#FF59E7"),
        "economicTooltipText" -> Map("c" -> "#000000", "s" -> 9),
        "economicTooltipBG" -> Map("c" -> "#FFFFCC"),
        "economicTooltipBorder" -> Map("c" -> "#FFCC00"),
        // マーケット
        "marketDrawJpn" -> Map("c" -> "#FF000032"), // 東京
        "marketDrawLdn" -> Map("c" -> "#FFFF0032"), // ロンドン
        "marketDrawNyc" -> Map("c" -> "#0000FF32"), // ニューヨーク
        // 計測
        "measureLine" -> Map("c" -> "#74A3D0", "s" -> 9),
        "measureUpFill" -> Map("c" -> "#FF000032", "e" -> true),
        "measureDownFill" -> Map("c" -> "#0000FF32", "e" -> true),
        // RR
        "rrBuyEntryInfoFont" -> Map("c" -> "#FFFFFF", "s" -> 12),
        "rrBuyEntryInfoFill" -> Map("c" -> "#E64545"),
        "rrBuyEntryInfoBorder" -> Map("c" -> "#E61717"),
        "rrSellEntryInfoFont" -> Map("c" -> "#FFFFFF", "s" -> 12),
        "rrSellEntryInfoFill" -> Map("c" -> "#4579E6"),
        "rrSellEntryInfoBorder" -> Map("c" -> "#175AE6"),
        "rrRiskInfoFont" -> Map("c" -> "#175AE6", "s" -> 12),
        "rrRiskInfoFill" -> Map("c" -> "#FFFFFF"),
        "rrRiskInfoBorder" -> Map("c" -> "#CCCCCC"),
        "rrRewardInfoFont" -> Map("c" -> "#E61717", "s" -> 12),
        "rrRewardInfoFill" -> Map("c" -> "#FFFFFF"),
        "rrRewardInfoBorder" -> Map("c" -> "#CCCCCC"),
        "rrRiskFill" -> Map("c" -> "#4579E680"),
        "rrRewardFill" -> Map("c" -> "#E6454580"),
        "rrBuyBtn" -> Map("c" -> "#FFFFFF"),
        "rrBuyBtnBorder" -> Map("c" -> "#FFFFFF"),
        "rrSellBtn" -> Map("c" -> "#FFFFFF"),
        "rrSellBtnBorder" -> Map("c" -> "#FFFFFF"),
        "rrSwitchBtnFill" -> Map("c" -> "#FFFFFF"),
        "rrSwitchBtnBorder" -> Map("c" -> "#CCCCCC"),
        "rrOrderBtn" -> Map("c" -> "#000"),
        "rrOrderBtnFill" -> Map("c" -> "#FFFFFF")
      )

  )

}
