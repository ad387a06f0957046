package app.design

import chart.Strokes

/*
 * デザインモード(基本)
 */
object DesignSettingActive {

  /**
   * Builds the design table for the basic mode as a map from component name to that component's
   * settings. Because this is a def, every call builds a fresh Map, so callers cannot change the
   * table by altering one result. Values are typed Any because entries mix colour strings, Symbol
   * font and icon names, Strokes constants, numbers, booleans and nested Maps; readers must match
   * on or cast each value themselves. Each proto(...) call sits where a key/value pair goes, so it
   * must give back one (String, Any) pair. Inside one Map(...) literal a repeated key is not an
   * error: the pair written later silently replaces the earlier one, both for a key a proto(...)
   * call yields and for one written out by hand. Maps with more than four entries do not keep the
   * order they were written in, so nothing should depend on iteration order here.
   * "chart_design_mono" goes one level deeper than the other entries: each chart setting name
   * leads to its own small Map keyed by single letters.
   */
  def baseMap: Map[String, Map[String, Any]] = Map(
    //アプリ全体
    "focus" -> Map(
      "focus_border" -> "#E60000"
    ),

    //アプリの背景色
    "login_window" -> Map(
      "bg" -> "#FFF"
    ),

    //規約のダイアログ
    "agreement_dialog" -> Map(
      "bg" -> "#FFF"
    ),

    ///////////////////////////////////////
    //
    //共通パーツ
    //規約、Applyボタン下の文言
    "copyright" -> Map(
      "font" -> 'M11,
      "color" -> "#666"
    ),

    //左のcheckboxと、注文種別選択ボタンの非選択時、Ratio項目名(ユーロ/ドル等)
    "label" -> Map(
      "font" -> 'M13,
      "color" -> "#666",
      "disable_color" -> "#AAA"
    ),

    // 注文画面の右上のトリガー・スプレッドの横に付く文言
    "trigger_title_label" -> Map(
      "font" -> 'M12,
      "color" -> "#666",
      "disable_color" -> "#AAA"
    ),

    // 注文画面の右上の文言
    "spread_title_label" -> Map(
      "font" -> 'AS12,
      "color" -> "#666",
      "disable_color" -> "#AAA"
    ),

    //側のcheckboxの表示アイコン
    "checkbox" -> Map(
      proto(Seq("focus", "stdtext")),
      "disable_color" -> "#AAA",
      "icon_on" -> 'check_on,
      "icon_off" -> 'check_off
    ),

    //各ボタンのdefaultアイコン設定テーブル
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
      proto(Seq("box")),
      "bg" -> "#FFFFE1",
      "border" -> "#282824"
    ),

    "help_text" -> Map(
      proto(Seq("stdtext")),
      "color" -> "#000000",
      "font" -> 'M13
    ),

    "eye_button" -> Map(
      "icon" -> 'eye_icon
    ),

    "decimalinput" -> Map(
      proto(Seq("focus")),
      "font" -> 'A19,
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "placeholder_color" -> "#a0a0a0",
      "border" -> colContBorder2
    ),

    "input_date" -> Map(
      proto(Seq("pulldown", "error_text", "focus")),
      "press" -> "#D9D9D9",
      "font" -> 'A19,
      "border" -> colContBorder2,
      "hoge" -> "fuga"
    ),

    ///////////////////////////////////////
    //
    //共通スモールボタン用
    "calendar_pre_button" -> Map(
      proto(Seq("sbutton")),
      "icon" -> 'pre
    ),

    "calendar_post_button" -> Map(
      proto(Seq("sbutton")),
      "icon" -> 'post
    ),

    "up_button" -> Map(
      proto(Seq("sbutton")),
      "icon" -> 'cmn_arrow_up
    ),

    "down_button" -> Map(
      proto(Seq("sbutton")),
      "icon" -> 'cmn_arrow_down
    ),

    "calender_button" -> Map(
      proto(Seq("sbutton")),
      "icon" -> 'pull_sign
    ),

    ///////////////////////////////////////
    //
    //simpleOrder画面用
    //
    "orderSimpleLabel" -> Map(
      proto(Seq("btnCol_default")),
      "font" -> 'M16B,
      "icon" -> 'cmn_dropdown_arrow
    ),

    ///////////////////////////////////////
    //
    //チャート機能　
    //
    "chart_design_mono" -> Map(
      //
      //チャート背景色
      "chartBG" -> Map("c" -> "#FFF"),
      //
      //日本式ローソク足設定
      "candleYouDraw" -> Map("c" -> "#E61717"), //陽線足枠色
      "candleYouFill" -> Map("c" -> "#FFF", "e" -> true), //陽線足中塗り
      "candleInnDraw" -> Map("c" -> "#175AE6"), //陰線足枠色
      "candleInnFill" -> Map("c" -> "#4579E6", "e" -> true), //陰線足中塗り
      "candleCrossDraw" -> Map("c" -> "#B28C00"), //同時刻足枠色

      //
      //ラインチャート設定
      "lineChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),

      //
      //レンジ相場設定
      "areaChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "areaFillColorTop" -> Map("c" -> "#FFAFAF64"),
      "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"),

      //
      //気配値設定
      "bidAndAskA" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //bid
      "bidAndAskB" -> Map("c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE), //Ask
      "bidAndAskFill2" -> Map("c" -> "#FF630040", "e" -> true), //幅

      //
      //アラート設定
      "alert" -> Map("c" -> "#C777DA"), //アラートの線
      "alertHit" -> Map("c" -> "#666666"), //約定時アラートの線

      //
      //一目均衡表(転換線)
      "tenkanYama" -> Map("c" -> "#FF6600"), //転換線のヤマ
      "tenkanTani" -> Map("c" -> "#00CC00"), //転換線のタニ
      "tenkanText" -> Map("s" -> 9), //数値文字
      //
      //現在値
      "currentRateDraw" -> Map("c" -> "#FF9900", "l" -> Strokes.DOTTED_STROKE), //線
      "currentRateText" -> Map("c" -> "#000000", "s" -> 9), //数値文字
      "currentRateArea" -> Map("c" -> "#FFB84D"), //現在値バー
      //
      //買い建て玉平均
      "buyAvrDraw" -> Map("c" -> "#FF6B7D", "l" -> Strokes.SOLID_STROKE), //枠
      "buyAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9), //数値
      "buyAvrArea" -> Map("c" -> "#FF6B7D"), //バー
      //
      //売り建て玉平均
      "sellAvrDraw" -> Map("c" -> "#3399FF", "l" -> Strokes.SOLID_STROKE), //枠
      "sellAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9), //数値
      "sellAvrArea" -> Map("c" -> "#3399FF"), //バー
      //
      //メッシュ設定
      "verticalAuto" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true), //縦線 - 自動生成
      "verticalDay" -> Map("c" -> "#49BF00", "l" -> Strokes.DOTTED_STROKE, "e" -> true), //縦線 - 日
      "verticalWeek" -> Map("c" -> "#BFB800", "l" -> Strokes.DOTTED_STROKE, "e" -> true), //縦線 - 週
      "verticalMonth" -> Map("c" -> "#09BF00", "l" -> Strokes.SOLID_STROKE, "e" -> true), //縦線 - 月
      "verticalYear" -> Map("c" -> "#BF9500", "l" -> Strokes.SOLID_STROKE, "e" -> true), //縦線 - 年
      "holizontalDraw" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true), //横線

      "charactorColor" -> Map("c" -> "#DDDDDD", "s" -> 9), //文字の縁取り色

      //
      //クロスライン設定
      "crossLineDraw" -> Map("c" -> "#74A3D0", "l" -> Strokes.SOLID_STROKE), //クロスラインの縦横軸
      "crossLineText" -> Map("c" -> "#000000", "s" -> 9), //クロスラインの縦横軸数値
      "crossLineArea" -> Map("c" -> "#9EC3E2"), //クロスラインの縦横軸数値バー

      //カーソルライン矢印
      "mousePriceDraw" -> Map("c" -> "#FFCC00"),
      "mousePriceFill" -> Map("c" -> "#FFFFCC"),
      "mousePriceColor" -> Map("c" -> "#000000", "s" -> 9),

      //
      //全体チャート設定
      "wholeChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //枠
      "wholeChartBG" -> Map("c" -> "#FFF"), //背景色

      //
      //建玉ライン設定
      "positionText" -> Map("c" -> "#FFFFFF", "s" -> 9), //文字
      "positionBG" -> Map("c" -> "#FC4844"), //背景色
      "openOrderText" -> Map("c" -> "#FFFFFF", "s" -> 9), //文字
      "openOrderBG" -> Map("c" -> "#57C13A"), //背景色
      "closeOrderText" -> Map("c" -> "#FFFFFF", "s" -> 9), //文字
      "closeOrderBG" -> Map("c" -> "#57C13A"), //背景色
      "triggerOrderText" -> Map("c" -> "#FFFFFF", "s" -> 9), //文字
      "triggerOrderBG" -> Map("c" -> "#32ADEF"), //背景色

      //
      //注文詳細設定
      "agreementNewFill" -> Map("c" -> "#FFFF00"), //新規建て時の塗色
      "settlementProfit" -> Map("c" -> "#FF6B7D"), //決済時(利益時)の塗色
      "settlementLoss" -> Map("c" -> "#3399FF"), //決済時(損失時)の塗色
      "agreementIconSize" -> Map("i" -> 17), //アイコン大きさ
      "agreementIconFrame" -> Map("c" -> "#000000"), //アイコン線色

      //
      //チャート枠設定
      "chartFrameColor" -> Map("c" -> "#D9D9D9"), //チャートの上下の枠線

      "areaRectFillColor" -> Map("c" -> "#0000FF14"), //エリア選択中の塗り
      "areaRectDrawColor" -> Map("c" -> "#74A3D0"), //エリア選択中の線

      //
      //時間軸・価格軸設定
      "timelineFontColor" -> Map("c" -> "#666666", "s" -> 9),
      "scalelineFontColor" -> Map("c" -> "#666666", "s" -> 9),
      "manualScaleBarBG" -> Map("c" -> "#00000064"), //手動スケールバー背景色
      "manualScaleBar" -> Map("c" -> "#B3B3B3"), //手動スケールバー色

      //分析
      "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF", "l" -> Strokes.SOLID_STROKE),

      "economicText" -> Map("c" -> "#000000", "s" -> 10), //文字設定
      "economicBG" -> Map("c" -> "#FFB2EF"), //指標背景色
      "economicBorder" -> Map("c" -> "#FF59E7"), //指標外枠色

      //ツールチップ用
      "economicTooltipText" -> Map("c" -> "#000000", "s" -> 9), //文字設定
      "economicTooltipBG" -> Map("c" -> "#FFFFCC"), //指標背景色
      "economicTooltipBorder" -> Map("c" -> "#FFCC00"), //指標外枠色

      //
      //相場の始まり色
      "marketDrawJpn" -> Map("c" -> "#FF000032"),
      "marketDrawLdn" -> Map("c" -> "#FFFF0032"),
      "marketDrawNyc" -> Map("c" -> "#0000FF32"),

      //採寸ツール
      "measureLine" -> Map("c" -> "#74A3D0", "s" -> 9), //基準線
      "measureUpFill" -> Map("c" -> "#FF000032", "e" -> true), //高くなった時
      "measureDownFill" -> Map("c" -> "#0000FF32", "e" -> true), //安くなった時

      //
      //エントリー文字設定
      "rrBuyEntryInfoFont" -> Map("c" -> "#FFFFFF", "s" -> 12), //買いエントリー文字情報
      "rrBuyEntryInfoFill" -> Map("c" -> "#E64545"), //買いエントリー文字情報背景
      "rrBuyEntryInfoBorder" -> Map("c" -> "#E61717"), //買いエントリー文字情報線

      "rrSellEntryInfoFont" -> Map("c" -> "#FFFFFF", "s" -> 12), //売りエントリー文字情報
      "rrSellEntryInfoFill" -> Map("c" -> "#4579E6"), //売りエントリー文字情報背景
      "rrSellEntryInfoBorder" -> Map("c" -> "#175AE6"), //売りエントリー文字情報線

      "rrRiskInfoFont" -> Map("c" -> "#4579E6", "s" -> 12), //損切文字情報
      "rrRiskInfoFill" -> Map("c" -> "#202020"), //損切文字情報背景
      "rrRiskInfoBorder" -> Map("c" -> "#666666"), //損切文字情報線

      "rrRewardInfoFont" -> Map("c" -> "#E64545", "s" -> 12), //利確文字情報
      "rrRewardInfoFill" -> Map("c" -> "#202020"), //利確文字情報背景
      "rrRewardInfoBorder" -> Map("c" -> "#666666"), //利確文字情報線

      "rrRiskFill" -> Map("c" -> "#4579E680"), //損切領域
      "rrRewardFill" -> Map("c" -> "#E6454580"), //利確領域

      //RR注文
      "rrBuyBtn" -> Map("c" -> "#FFFFFF"), //買いボタン
      "rrBuyBtnBorder" -> Map("c" -> "#FFFFFF"), //買いボタンピン線
      "rrSellBtn" -> Map("c" -> "#FFFFFF"), //売りボタン
      "rrSellBtnBorder" -> Map("c" -> "#FFFFFF"), //売りボタンピン線
      "rrSwitchBtnFill" -> Map("c" -> "#202020"), //ON/OFFボタン
      "rrSwitchBtnBorder" -> Map("c" -> "#666666"), //ON/OFFボタン線
      "rrOrderBtn" -> Map("c" -> "#F5F5F5"), //注文ボタン文字
      "rrOrderBtnFill" -> Map("c" -> "#202020") //注文ボタン背景色
    )
  )

}
