package app.design

import chart.Strokes

/**
 * Holds the base design table for this object. Callers get back Map[String,Map[String,Any]], so
 * every leaf value has to be cast by the caller. Colours are Strings, fonts and icons are Symbols
 * such as 'M13 or 'check_on, and the chart block nests one more level of Maps whose values mix
 * String, Boolean, Int and the Strokes constants. Reading a font or icon entry as a String
 * therefore fails at runtime with a ClassCastException, not at compile time.
 */
object DesignSettingCentrade {

  // ベースのデザインマップを定義する
  def baseMap() : Map[String,Map[String,Any]] = {
    // A def, not a val, so the whole nested table is rebuilt on every call. The result is the
    // default immutable Map, so a caller can keep and share it, but cannot change it in place. To
    // change a value, build a new map from it. Within each Map(...) literal the entries are plain
    // key/value pairs, and a later pair with the same key replaces an earlier one. The proto(...)
    // calls stand first in their blocks, so any explicit key listed after them that repeats a key
    // from proto wins over it. Reordering a block can change which value survives. Colour strings
    // come in three, six and eight hex digit forms, for example "#FFF", "#E61717" and "#FFAFAF32",
    // so whatever reads them must accept all three lengths. In "chart_design_mono" each entry is
    // itself a Map, so reaching a colour takes three lookups: the group, the entry, then "c".
    Map(
      "focus" -> Map(
        "focus_border" -> "#E60000" //フォーカス枠線色
        ),
      "login_window" -> Map(
        "bg" -> "#FFF" //背景色
        ),
      "agreement_dialog" -> Map(
        "bg" -> "#FFF" //背景色
        ),
      "copyright" -> Map(
        "font" -> 'M11, //フォント
        "color" -> "#666" //コピーライトの色
        ),
      "label" -> Map(
        "font" -> 'M13, //フォント
        "color" -> "#666", //テキスト色
        "disable_color" -> "#AAA" //非活性色
        ),
      "trigger_title_label" -> Map(
        "font" -> 'M12, //フォント
        "color" -> "#666", //テキスト色
        "disable_color" -> "#AAA" //非活性色
        ),
      "spread_title_label" -> Map(
        "font" -> 'AS12, //フォント
        "color" -> "#666", //テキスト色
        "disable_color" -> "#AAA" //非活性色
        ),
      // チェックボックス
      "checkbox" -> Map(
        proto("focus", "stdtext"),
        "disable_color" -> "#AAA", //非活性色
        "icon_on" -> 'check_on,
        "icon_off" -> 'check_off
        ),
      // テーブル上のアイコンセット　Tree部分に使用
      "table_icon" -> Map(
        "icon_on" -> 'check_on,
        "icon_off" -> 'check_off,
        "icon_open" -> 'triangle_down,
        "icon_close" -> 'triangle_right,
        "icon_open_select" -> 'triangle_down,
        "icon_close_select" -> 'triangle_right
        ),
      //ヘルプボタン　アイコン
      "help_icon" -> Map(
        "icon" -> 'help_icon
        ),
      //ヘルプ表示　外枠
      "help_view" -> Map(
        proto("box"),
        "bg" -> "#FFFFE1", //背景（塗り）の色
        "border" -> "#282824" //境界線の色
        ),
      //ヘルプ内テキスト
      "help_text" -> Map(
        proto("stdtext"),
        "color" -> "#000000", //テキスト色
        "font" -> 'M13 //フォント
        ),
      //目のマークのボタン
      "eye_button" -> Map(
        "icon" -> 'eye_icon
        ),
      //数値専用入力ボックス
      "decimalinput" -> Map(
        proto("focus"),
        "font" -> 'A19, //フォント
        "color" -> "#000", //テキスト色
        "disable_color" -> "#AAA", //非活性色
        "placeholder_color" -> "#a0a0a0", //プレースホルダーカラー
        "border" -> colContBorder2 //枠線
        ),
      "input_date" -> Map(
        proto("pulldown", "error_text", "focus"),
        "press" -> "#D9D9D9", //プレス
        "font" -> 'A19, //フォント
        "border" -> colContBorder2, //枠線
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

      // チャート関係
      "chart_design_mono" -> Map(
        "chartBG"       ->  Map( "c" -> "#FFF"),                      // チャート背景色
        "candleYouDraw"     ->  Map( "c" -> "#E61717"),                   // 陽線の外枠の色
        "candleYouFill" ->  Map( "c" -> "#FFF",    "e" -> true),        // 陽線の塗りつぶし
        "candleInnDraw"     ->  Map( "c" -> "#175AE6"),                   // 陰線の外枠の色
        "candleInnFill" ->  Map( "c" -> "#4579E6",  "e" -> true),        // 陰線の塗りつぶし
        "candleCrossDraw"   ->  Map( "c" -> "#B28C00"),                   // 十字ローソク足の色
        "lineChartDraw"     ->  Map( "c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),        // 折れ線の色
        "areaChartDraw"     ->  Map( "c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),        // エリアチャートの折れ線
        "areaFillColorTop"      ->  Map( "c" -> "#FFAFAF32" ),            // エリアチャート　上部の色
        "areaFillColorBottom"   ->  Map( "c" -> "#FFAFAF32" ),            // エリアチャート　下部の色
        "bidAndAskA"        ->  Map( "c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),   // BIDASK A
        "bidAndAskB"        ->  Map( "c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE),   // BIDASK B
        "bidAndAskFill2"    ->  Map( "c" -> "#FF630040", "e" -> true ),      // BIDASK の塗りつぶし
        "alert"           ->  Map( "c" -> "#C777DA" ),                  // アラート
        "alertHit"            ->  Map( "c" -> "#666666" ),                // アラート
        "tenkanYama"         ->  Map( "c" -> "#FF6600" ),                 // 転換線山色
        "tenkanTani"          ->  Map( "c" -> "#00CC00" ),                // 転換線谷色
        "tenkanText"          ->  Map( "s" -> 9 ),                        // 転換線文字サイズ
        // 現在値
        "currentRateDraw" ->  Map( "c" -> "#FF9900",   "l" -> Strokes.DOTTED_STROKE),
        "currentRateText" ->  Map( "c" -> "#000000",   "s" -> 9),
        "currentRateArea" ->  Map( "c" -> "#FFB84D"),
        // 買い建玉
        "buyAvrDraw"    ->  Map( "c" -> "#FF6B7D",    "l" -> Strokes.SOLID_STROKE),
        "buyAvrText"    ->  Map( "c" -> "#FFFFFF",    "s" -> 9),
        "buyAvrArea"    ->  Map( "c" -> "#FF6B7D"),
        // 売り建玉
        "sellAvrDraw"       ->  Map( "c" -> "#3399FF",      "l" -> Strokes.SOLID_STROKE),
        "sellAvrText"       ->  Map( "c" -> "#FFFFFF",  "s" -> 9),
        "sellAvrArea"       ->  Map( "c" -> "#3399FF"),
        // 縦罫線
        "verticalAuto"      ->  Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),         // 縦罫線自動
        "verticalDay"       ->  Map("c" -> "#49BF00", "l" -> Strokes.DOTTED_STROKE, "e" -> true),    // 縦罫線日足
        "verticalWeek"      ->  Map("c" -> "#BFB800", "l" -> Strokes.DOTTED_STROKE, "e" -> true),    // 縦罫線週足
        "verticalMonth"     ->  Map("c" -> "#09BF00", "l" -> Strokes.SOLID_STROKE, "e" -> true),    // 縦罫線月足
        "verticalYear"      ->  Map("c" -> "#BF9500", "l" -> Strokes.SOLID_STROKE, "e" -> true),    // 縦罫線年足
        // 横罫線
        "holizontalDraw"    ->  Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),    // 横罫線
        "charactorColor"    ->  Map( "c" -> "#DDDDDD",   "s" -> 9),       // X,Y軸 テキストカラー・サイズ
        // クロスライン
        "crossLineDraw" ->  Map( "c" -> "#74A3D0" , "l" -> Strokes.SOLID_STROKE),             // クロスラインの色
        "crossLineText" ->  Map( "c" -> "#000000",   "s" -> 9),           // クロスライン　価格表示文字色サイズ
        "crossLineArea" ->  Map( "c" -> "#9EC3E2" ),
        // 注文時価格表示
        "mousePriceDraw"    ->  Map("c" -> "#FFCC00"),                        //  マウス横　価格外枠
        "mousePriceFill"    ->  Map("c" -> "#FFFFCC"),                        //マウス横 価格表示色
        "mousePriceColor"   ->  Map("c" -> "#000000",      "s" -> 9),       //マウス横 価格表示サイズ
        "wholeChartDraw"    ->  Map( "c" -> "#FFAFAF",      "l" -> Strokes.SOLID_STROKE),   // ミニチャート枠線色
        "wholeChartBG"      ->  Map( "c" -> "#FFF"),                      // ミニチャートの背景色
        // ポジションライン・カーソルライン
        "positionText"      ->  Map("c" -> "#FFFFFF",     "s" -> 9  ),      // ポジション価格表示
        "positionBG"        ->  Map("c" -> "#FC4844"  ),                        // ポジション価格背景
        "openOrderText"     ->  Map("c" -> "#FFFFFF",   "s" -> 9  ),        // 新規注文価格表示
        "openOrderBG"       ->  Map("c" -> "#57C13A"  ),                      // 新規注文価格背景
        "closeOrderText"    ->  Map("c" -> "#FFFFFF",     "s" -> 9  ),      // 決済注文価格表示
        "closeOrderBG"      ->  Map("c" -> "#57C13A"  ),                      // 決済注文価格背景
        "triggerOrderText"  ->  Map("c" -> "#FFFFFF",   "s" -> 9  ),        // トリガー注文価格表示
        "triggerOrderBG"    ->  Map("c" -> "#32ADEF"  ),                      // トリガー注文価格背景
        // 約定アイコン
        "agreementNewFill"  ->  Map("c" -> "#FFFF00"  ),                    // 新規注文約定アイコン
        "settlementProfit"  ->  Map("c" -> "#FF6B7D"  ),                    // 損益注文約定アイコン
        "settlementLoss"    ->  Map("c" -> "#3399FF"  ),                    // 損益注文約定アイコン
        // 約定アイコンサイズ
        "agreementIconSize"     ->  Map("i" -> 17     ),                      // 約定アイコンのサイズ
        "agreementIconFrame"    ->  Map("c" -> "#000000"  ),                    // 約定アイコン枠カラー
        // チャートへの描画(フレーム)
        "chartFrameColor"   -> Map("c" -> "#D9D9D9"  ),                    // チャート周囲の線の色
        // エリアの塗りつぶし
        "areaRectFillColor" -> Map("c" -> "#0000FF14" ),                   // エリア選択時の色
        "areaRectDrawColor" -> Map("c" -> "#74A3D0" ),
        // タイムラインの目盛
        "timelineFontColor"  -> Map("c" -> "#666666" , "s" -> 9 ),
        "scalelineFontColor" -> Map("c" -> "#666666" , "s" -> 9 ),
        // スケールバーの塗りつぶし
        "manualScaleBarBG"   -> Map("c" -> "#00000064" ),
        "manualScaleBar"   -> Map("c" -> "#B3B3B3" ),
        // フィボナッチリトレースメント
        "analysysFiboRetraceDraw"   -> Map( "c" -> "#FF33FF",      "l" -> Strokes.SOLID_STROKE),

        // 経済指標
        "economicText"  ->  Map( "c" -> "#000000",      "s" -> 10 ),        // 経済指標　文字色・文字サイズ
        "economicBG"  ->  Map( "c" -> "#FFB2EF"  ),                 // 経済指標　背景色
        "economicBorder"  ->  Map( "c" -> "#FF59E7"  ),               // 経済指標　枠色
        "economicTooltipText"  ->  Map( "c" -> "#000000",      "s" -> 9 ),        // 経済指標　ツールチップ文字
        "economicTooltipBG"  ->  Map( "c" -> "#FFFFCC"  ),                 // 経済指標　ツールチップ背景色
        "economicTooltipBorder"  ->  Map( "c" -> "#FFCC00"  )             // 経済指標　ツールチップ枠線色
        )
      )
  }
}
