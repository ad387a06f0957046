package app.design

import ui.Border
import chart.Strokes

/**
 * The object holds no state of its own; its one member returns the table below, so anything that
 * varies between calls can only come from the outside values the table reads.
 */
object DesignSettingActive_Daikou {
	/**
	 * This is a def, not a val, so every call builds all the nested maps again. It also creates
	 * new Border instances and reads each DesignActiveWhite_Daikou renderer member afresh. A
	 * caller that looks up many styles should keep one result rather than call this for each
	 * lookup.
	 */
	def _2ndMap(): Map[String, Map[String, Any]] = Map(
	"link_label" 						-> Map(proto("label"), "color"->"#0969DA"),
	"test"                  -> Map("bg" 				  -> colContent2          ),
	"theme_base"										-> Map("bg" 				  -> colContent2, "color" -> "#000", "border" -> "#D9D9D9"),
	"blackscreen"           -> Map("bg"             -> "#0006"              ),
	"customers_color"       -> Map(
		"pl_font_color_plus" -> "#CC3333"        ,
		"pl_font_color_minus"-> "#3359CC"        ,
		"pl_font_color_zero" -> "#000"           ,
		"kgpl_font_color_plus"-> "#CC3333"       ,
		"kgpl_font_color_minus"-> "#3359CC"      ,
		"kgpl_font_color_zero"-> "#000"          ,
		"bg_color_sell"      -> "#3359CC"        ,
		"bg_color_buy"       -> "#CC3333"        ,
		"hldiff_font_color_high"-> "#CC3333"     ,
		"hldiff_font_color_low"-> "#3359CC"      ,
		"hldiff_font_color_diffplus"-> "#CC3333" ,
		"hldiff_font_color_diffminus"-> "#3359CC"
		),
	"rate_custom"       -> Map(
		"cp_color"       -> "#000"    ,
		"bid_color"      -> "#000"    ,
		"ask_color"      -> "#000"    ,
		"bg"             -> "trans"
	),
	"clock_custom"      -> Map(
		"text_color"     -> "#000"    ,
		"bg"             -> "trans"
	),
	
	"label_accountinfo" -> Map("font" -> 'M11, "color" -> "#666", "disable_color" -> "#AAA"),
	"contents" 					-> Map("bg" -> "#FFF" , "line" -> "#D9D9D9"),
	"stdtext" 					-> Map("font" -> 'M13  , "color" -> "#000"),
	"box"								-> Map("bg" -> "#FFF"  , "border" -> "#D9D9D9"),
	"menu_box"					-> Map(proto("box") ),
	"menu_hr"						-> Map("hr" -> "#D9D9D9"),
	"menu_h3"						-> Map("font" -> 'M11  , "color" -> "#666", "bg" -> "#F9EBEC"),
	"dialogbox"					-> Map(proto("stdtext", "box"), "titlebg" -> "#F2F1F1" /*パックうすグレー */),
	"buttonRender"      ->Map("bgrender"->DesignActiveWhite_Daikou.buttonRender /*パックbuttonRender*/ ),
	"btnCol_default"				-> Map(proto("buttonRender"), "color" -> "#000" ,"bg" -> "#fff" /*パックBG白*/,"border" -> colContBorder2 ,
															"press" -> "#D9D5D6" /*パッククリック*/ ,"press_border" -> "#AEA6A7"  /*パッククリックborder*/ ,
															"rollover" -> "#FFF" /*パックhover白*/, "rollover_border" -> "#AEA6A7"/*パックhoverborder*/,
															"disable_color"->"#999", "disable"->"#FFF", "disable_border"->"#D6D2D2"),
	"btnCol_next"       -> Map(proto("btnCol_default"),
															"icon"->'button_arrow),
	"btnCol_active"			-> Map(proto("buttonRender"), "color" -> "#FFF"  /*パック白文字*/, "bg" -> "#494443" /*パック暗い黒背景*/, "border" -> "#3F3A39",/*黒枠*/
															"press" -> "#2A2626" /*パッククリック*/ , "press_border" -> "#242020" /*パッククリックのborder*/ ,
															"rollover" -> "#393534" /*パックhover*/, "rollover_border" -> "#312D2C"/*パックhoverのborder*/ ,
															"disable_color"->"#999", "disable"->"#B6B4B4", "disable_border"->"#B2B0B0"),
	"btnCol_danger"		  -> Map(proto("buttonRender"), "color" -> "#FFF"  /*パック白文字*/, "bg" -> "#CC3D3D" /*パック 赤*/, "border" -> "#BC2B2B",/*濃い赤枠*/
														 	"press" -> "#B81111" /*パッククリック*/ , "press_border" -> "#AA0C0C" /*パッククリックのborder*/ ,
														 	"rollover" -> "#C22727" /*パックhover*/, "rollover_border" -> "#B31B1B"/*パックhoverのborder*/ ,
														 	"disable_color"->"#999", "disable"->"#EBB1B1", "disable_border"->"#E4AAAA"),
	"scroll_arrow"			-> Map("bg"->"#C1BFC0" , "rollover" -> "#979596", "bg2"->"#F4F4F4" ),//矢印の色
	"scroll_thumb"			-> Map(proto("scroll_arrow") ),
  "scroll_rail"				-> Map("bg"->"#F4F4F4" , "rollover" -> "#EEE"),//矢印より後ろの背景の色
	
	"rollover_compo"		-> Map("rollover" -> colHover2),
	"pulldown"					-> Map(proto("rollover_compo"), "color" -> "#000" , "icon" -> 'cmn_dropdown_arrow),
	"day_picker"				-> Map(proto("pulldown"), "font" -> 'A13 , "bg" -> "#FFFFFF" , "bg_active" -> "#FFF" , "press" -> "#D9D9D9" , "disable_color" -> "#AAA" ),
	"month_picker"			-> Map(proto("pulldown"), "font" -> 'M13 , "bg" -> "#FFFFFF" , "bg_active" -> "#FFF" , "press" -> "#E1E1E1" ),
	"history_summary"		-> Map(
		"colorLabel"->"#666", "colorValue"->"#000",
		"fontLabel"->'M13 ,
		"fontValue"->'M13,
		"bg"->"#FFF"
	),
	"history_annotation"->Map(proto("label"), "font"->'M11),
	"alert_list"				->Map(proto("label"), "font"->'M11),
	"profit_summary_cell"->Map(
		"vlineColor"->"#d9d9d9",
		"titleFont"->'M11 , "titleColor"->"#666",
		"valueFont"->'A20 , "valueColor"->"#000"
	),
	"trade_calendar_month_selector"->Map(
		"font"->"M20", "printFont"->"M20B", "monthDecIncFont"->"M13",
		"color"->"#000", "disable_color"->"#AAA",
		"icon"->'cmn_dropdown_arrow
	),
	"trade_calendar_common"->Map(
		"lineColor"->"#D9D9D9"
	),
	"trade_calendar_cell"->Map(
		"color"->"#000", "todayColor"->"#000",
		"todayCircleColor"->"#EFA9B1", "shortTitleCircleColor"->"#E6E6E6",
		"otherMonthColor"->"#666666", "otherMonthBGColor"->"#F5F5F5"
	),
	"trade_calendar_cell_item"->Map(
		"valueColor"->"#000", "unitColor"->"#000"
	),
	"trade_calendar_summary"->Map(
		"backToMonthSumFont"->"M14", "backToMonthSumColor"->"#000", "backToMonthSumBgColor"->"#F2F2F2",
		"headerFont"->"M17", "headerColor"->"#000",
		"shortTitleFont"->'A11 , "shortTitleCircleColor"->"#E6E6E6",
		"titleFont"->'M11 , "titleColor"->"#666666",
		"valueFont"->'A20 , "valueColor"->"#000"
	),
	
	"drag_handle"				-> Map("border"->colContBorder2),
	"table"							-> Map(proto("stdtext", "table_icon"), "divider"->"#D9D9D9" ),
	"table_emptytext"		-> Map(proto("stdtext"), "color" -> "#999" ),
	"table_columnheader"-> Map("bg" -> "#FFF" , "font" -> 'M11, "color" -> "#333" , "icon_up" -> 'cmn_sort_up , "icon_down" -> 'cmn_sort_down , "rollover" -> colHover2 , "press" -> "#D9D9D9" , "press_color" -> "#666" , "press_border" -> "#AEAEAE" , "div_color" -> "#D9D9D9"  ),
	"table_columndivider"-> Map("bg"-> colVivid2),
	"table_row"					->Map(proto("table", "profit_text"), "color" -> "#000" , "bg" -> "#FFF" , "oddbg" -> "#FAFAFA" , "selected_color" -> "#000" , "selected_bg" -> "#F9EBEC" ,"rollover" -> colVivid2 ),
	"listview_row"			->Map(proto("table_row")),
	"table_cell_side"		->Map(proto("table_row"), "font" -> 'M12 , "color" -> "#FFF"  ),
	"table_cell_number"	->Map(proto("table_row"), "font" -> 'M11 , "frame" -> "#E5E5E5"),
	"table_cell_weak"		-> Map(proto("table_row"), "font" -> 'M12 , "color" -> "#666" ),
	// ニューステキスト詳細画面
	"news_detail" -> Map("bg" -> "#FFF", "color"->"#000", "border"->"#DDD"),
	// ニューステキスト詳細画面・以外
	"list_detail" -> Map("font"->'M13, "bg" -> "#FFF", "color"->"#000", "border"->"#DDD"),
	"log_detail" -> Map(proto("stdtext"), "font" -> 'M11),
	
	// サイドバー
	"trade_window" -> Map("border" -> "#D9D9D9"),
	
	// ヘッダー
	"header_customerinfo" -> Map(
		"padding"->new Border(10, 0, 0, 1), "height"->47,
		"font" -> 'M11,
		"fontS" -> 'M11,
		"colorS" -> "#F3BFC5",
		"colorL" -> "#FFF",
		"line1_color" -> "#C9161D",
		"line2_color" -> "#04233A",
		"underline" -> "#EB939D",
		"bgrender"-> DesignActiveWhite_Daikou.headerRender //パック用
	),
	"header_button"->Map(
		"proto" -> Seq("test"),
		"font" -> 'M11,
		"color" -> "#FFF"
	),
	"header_account"->Map(
		"colorH3" -> "#666",
		"colorValue" -> "#000",
		"fontH3"->'M11 ,
		"fontValue"->'A20 ,
		"bg"->"#FFF",
		"fontTextValue" -> 'M20,
		"fontTextValueS" -> 'M11
	),
	"header_account_cell"->Map(
		"bgAlert" -> "#FFFF30", "bgLosscut" -> "#FF3535",
		"alert_color" -> "#000", "losscut_color" -> "#000",
		"alert_title" -> "#000", "losscut_title" -> "#000",
		// レイアウト
		"padding"->new Border(10, 10, 10, 9), "height"->61,
		"fontValue"->'A20 ,
		"fontTitle"->'M11
	),
	"header_account_cell_simple"->Map(
		proto("header_account_cell"),
		"padding"->new Border(10, 6, 10, 6), "height"->46,
		"fontValue"->'M14 ,
		"fontTitle"->'M11
	),
	"header_account_cell_minimum"->Map(
		proto("header_account_cell_simple"),
		"padding"->new Border(10, 4, 10, 7), "height"->30
	),
	"header_account_detail"->Map(proto("header_account", "box")),
	"header_newsbar"->Map("bg"->"#F2F1F1"),
	"header_newsbar_main"->Map("bg"->"#FFF", "border"->"#D9D5D6"),
	"header_newsbar_label"->Map("font"->'M11, "color"->"#000"),
	"header_newsbar_detail"->Map(proto("box"), "font"->'M11, "color"->"#000"),
	"header_menubar"->Map("font"->'M13, "color"->"#000", "bg"->"#FFF", "vc"->"#FFF", "hr"->"#FFF"/*パック白*/),
	"desktop"								-> Map("bg" -> "#FAF8F1"/*パック用*/,"bgrender"-> DesignActiveWhite_Daikou.desktopRender /*パック用*/),
	"desktop_tabbar"				-> Map("bg" -> colContent2, "border" -> "#D9D9D9"),
	"desktop_tabbtn"				-> Map("font" -> 'M11 , "color" -> "#666" , "bg" -> "#F2F1F1" /*パック*/, "border" -> "#D9D9D9" ,
																 "disable_color" -> "#999" ,"press" -> "#E1E1E1" , "rollover" -> "#E1E1E1" ,"icon" -> 'cmn_dropdown_arrow ),
	"desktop_tabbtn_sel"		-> Map(proto("desktop_tabbtn"), "color" -> "#000" , "bg" -> "#FFF" , "press" -> "#D9D9D9" , "rollover" -> "#FFF"  ),
	"desktop_addtabbtn"			-> Map(proto("desktop_tabbtn"), "press" -> "#CBCBCB", "addtabicon" -> 'tab_add ) ,
	
	// MDIWindows関連
	"mdiwindow"							-> Map("border" -> "#D9D9D9" ,"bg" -> colContent2, "bg_active" -> "#E6E6E6" /*パック用*/,"content" -> "#FFF" , "outerborder" -> "#808080"/*パック用*/),
	"mdiwindow_header"			-> Map("icon" -> 'check_on ),
	"mdiwindow_title"				-> Map("font" -> 'M13  , "color" -> "#000" ),
	
	// マージンコンポーネント
	"content_margin"				-> Map("bg" -> "#FFF" , "border" -> "#D9D9D9" ),
	
	"menu_opt"							-> Map(proto("stdtext"), "bg" -> "#FFF" , "rollover" -> "#AAA" , "lot_border" -> "#D9D9D9" ),
	"menu_opt_btn"					-> Map(proto("btnCol_active"), "font" -> 'M11 ),
	"menu_opt_lbl"					-> Map(proto("stdtext", "rollover_compo"), "bg" -> "#FFF" ,"disable_color" -> "#808080"),
	"menu_my_cp"						-> Map(proto("stdtext"), "bg" -> "#FFF" , "rollover" -> "#AAA" ),
	"menu_des"							-> Map(proto("stdtext"), "bg" -> "#FFF" , "rollover" -> "#AAA" , "line" -> "#D9D9D9" ),
	"menu_des_btn"					-> Map(proto("stdtext"), "bgrender" -> DesignActiveWhite_Daikou.buttonRender, "border" -> "#CCC"),
	"cp_item"								-> Map("proto"->Seq("test"), "font" -> 'M13 , "color" -> "#444" , "select_bg" -> "#F9EBEC" /*パック色*/, "noselect_bg" -> "#FFF"/*パック白*/, "icon_on" -> 'check_on ),
	"empty_cp_item"					-> Map("border" -> "#DDDDDD" ),
	"menu_btn"							-> Map("bg"-> "#FFF", "font"-> 'M13, "color"-> "#444", "icon"-> 'cmn_dropdown_arrow, "rollover" -> colHover2, "press" -> "#D9D9D9" ),
	"menu_pulldown_btn"			-> Map("bg"-> "#FFF", "font"-> 'M13, "color"-> "#444", "icon"-> 'cmn_dropdown_arrow, "rollover" -> colHover2, "press" -> "#D9D9D9", "press_color" -> "#444"),
	"menu_item"							-> Map("bg"-> "#FFF"/*パック*/, "font"-> 'M13, "color" -> "#444", "icon"-> 'cmn_dropdown_arrow,
																 "rollover" -> colVivid2 , "rollover_color" -> "#444", "disable_color" -> "#AAA"),
	"menu_selectable_item"	-> Map(proto("menu_item"), "icon"-> 'check_on),
	"menu_my_cp_button"			-> Map("proto"->Seq("dlg_btn01")),
	
	// 画像付きメール送信先選択ポップアップ
	"target_mail"           -> Map("bg"-> "#FFF", "color"-> "#000"),
	"target_lbl"            -> Map(proto("stdtext"), "bg"-> "#FFF", "rolloverbg" -> "#EDEDED", "disable" -> "#AAA"),
	"report_dl"             -> Map("bg"-> "#FFF", "color"-> "#000"),
	
	// お知らせ (自動決済)
	"auto_settlement"     ->Map(
		"colorH3" -> "#666",
		"colorValue" -> "#000",
		"fontH3"->'M11 ,
		"fontValue"->'A20 ,
		"bg"->"#FFF",
		"fontTextValue" -> 'M20,
		"fontTextValueS" -> 'M11
	),
	"auto_settlement_comment" -> Map("font" -> 'M11, "color" -> "#666"),
	"error_text"					-> Map("color" -> "#000", "color_error" -> "#FFF", "bg_error" -> "#E62E2E", "disable_color"->"#AAA"),
	"error_label"					-> Map(proto("label"), "color_error" -> "#E62E2E"),
	"toggle_button"				-> Map(
		"rollover_border" -> "#EDEDED" ,
		"press" -> "#D9D9D9" ,"press_border" -> "#AEAEAE",
		"select" -> "#D9D9D9" ,"select_press" -> "#B2B2B2" ,"select_border" -> "#8E8E8E" ,"select_rollover_border" -> "#EDEDED"  ),
	
	"fullstate"						-> Map("font" -> 'M11,
																 "color" -> "#555555",
																 "fg_select_disable" -> "#999999",
																 "fg_disable" -> "#999999",
																 "bg" -> "#FFF",
																 "bg_click" -> "#D9D9D9",
																 "bg_select" -> "#D9D9D9",
																 "bg_select_click" -> "#B2B2B2",
																 "bg_select_disable" -> "#D9D9D9",
																 "border_hover" -> "#EDEDED",
																 "border_click" -> "#AEAEAE",
																 "border_select" -> "#AEAEAE",
																 "border_select_click" -> "#8E8E8E",
																 "border_select_disable" -> "#AEAEAE"
	),
	
	// 計算
	"swap_btn"						-> Map(proto("btnCol_active"), "font" -> 'M11 ),
	"comment_label" -> Map("font"->'A13, "color" -> "#000", "error_color" -> "#FFF", "bg_active" -> colVivid2  ),
	
	// ラベル
	"black_label"					-> Map(proto("stdtext")),
	"black_label_disable"					-> Map(proto("stdtext"), "disable_color"->"#999"),
	"gray_label"					-> Map(proto("stdtext"), "color" -> "#999"),
	"red_label"						-> Map(proto("stdtext"), "color" -> "#F00"),
	
	"button_m15" -> Map("font"->'M15, proto("btnCol_active")),
	// ボタン
	"button"						-> Map("font"->'M13, proto("btnCol_active","focus")),
	"filterbutton"					-> Map(proto("button"),
														 "bgrender"->DesignActiveWhite_Daikou.filterButtonRender /*パックフィルターボタン*/ ),
	"nextbutton" -> Map("font"-> 'M13, proto("btnCol_next" ,"focus")),
	"cbutton"						-> Map("font"-> 'M13, proto("btnCol_default","focus")),
	"sbutton"						-> Map("font"-> 'M11, proto("btnCol_default")),
	"sbutton_active"		-> Map("font"-> 'M11, proto("btnCol_active")),
	// sbuttonはbtnCol_default(灰色)なので、ONにしてもわかんないので
	"sbutton_off"	-> Map(proto("sbutton")),
	"sbutton_on"	-> Map(proto("sbutton"),
		"bg" -> "#D9D5D6" /*パッククリック*/ ,
		"press" -> "#D9D5D6" /*パッククリック*/ ,
		"rollover" -> "#D9D5D6" /*パッククリック*/ , "rollover_border" -> colContBorder2 ,
		"disable_color"->"#A69D9E"
	),
	"borderless_sbutton" 			-> Map("font"-> 'M11, proto("focus")),
	"borderless_focusless_sbutton" 			-> Map("font"-> 'M11),
	
	// ラジオボタン
	"radio"             -> Map(proto("stdtext"), "icon_on" -> 'radio_on , "icon_off" -> 'radio_off ),
	"radio_accountinfo" -> Map(proto("stdtext"), "color" -> "#000", "icon_on" -> 'radio_on , "icon_off" -> 'radio_off),
	
	// エラー
	"err_text"					-> Map("color" -> "#FFF", "bg" -> "#E62E2E"),
	"textarea"					-> Map(proto("stdtext")),
	"err_textarea" 			-> Map(proto("err_text"),"font" -> 'M13),
	"textinput" 				-> Map(proto("focus"), "font"->'MS13, "color" -> "#000", "disable_color"->"#AAA", "placeholder_color" -> "#a0a0a0", "border"->"#CCC7C7"),
	"valueinput" 				-> Map(proto("stdtext", "pulldown"), "border"->"#CCC7C7"),
	"profit_text"				-> Map("minus" -> "#F00", "plus" -> "#00F"),
	"orderlist_danger_button" -> Map(proto("btnCol_danger"), "font" -> 'M11),
	"position_row_closeorder"-> Map(proto("table" ), "color" -> "#666" , "editing_color" -> "#000" , "editing_bg" -> "#F9EBEC"),
	"position_row_cp"				-> Map(proto("table" ), "font" -> 'M13  , "closebg" -> "#EDEDED" , "title" -> "#666666"  ),
	"position_danger_button"-> Map(proto("btnCol_danger"), "font" -> 'M11),
	"chart_pastdate_picker" -> Map("font" -> 'A13, "color" -> "#000", "bg" -> "#FFFFFF", "bg_active" -> colVivid2, "disable_color" -> "#AAA", "press" -> "#D9D9D9", "rollover" -> "#EDEDED", "icon" -> 'cmn_dropdown_arrow ),
	"cppicker"              -> Map(proto("pulldown", "error_text"), "font" -> 'A13, "font_jpText" -> 'M12),
	
	// ポップアップ機能に使う
	"popupwindow" -> Map("bg" -> "#FFF", "border" -> "#D9D9D9"),
	"toast_error" -> Map("font" -> 'M13, "color" -> "#FFF", "bg" -> "#EB3333", "border" -> "#E60000", "closebtn" -> 'toast_error_close),
	"toast_error_link" -> Map("font" -> 'M13, "color" -> "#FFF", "bg" -> "#EB3333", "border" -> "#EB3333"),
	"toast_message" -> Map("font" -> 'M13, "color" -> "#000", "bg" -> "#FFE599", "border" -> "#FFBF40", "closebtn" -> 'toast_close),
	"toast_message_link" -> Map("font" -> 'M13, "color" -> "#000", "bg" -> "#FFE599"),
	"toast_progress" -> Map(proto("toast_message")),
	"filter_bar"				-> Map(proto("stdtext"), "bg"-> "#FFF", "border"->"#DDD", "rollover"->"#AAA"),
	"filter"						-> Map(proto("stdtext"), "bg"-> "#FFF", "border"->"#DDD"),
	// カレンダの上の看板。
	"calendar_label"	-> Map("font"-> 'M15  , "color"-> "#000", "bg" -> "#FFF", "border"->"#FFF"),
	"progressbar" -> Map("border_color" -> "#CCC7C7", "bg_color" -> "#D7273B"),
	"orderform_base"-> Map("bg" -> "#FFF"),
	"orderitem_value"	-> Map(proto("error_text"), "font" -> 'M13, "font_active" -> 'M18),
	"orderitem_value_bacsasi"	-> Map(proto("error_text"), "font" -> 'M11, "font_active" -> 'M11),
	"orderitem_unit"		-> Map(proto("orderitem_value")),
	"orderitem_unit_gray"		-> Map(proto("orderitem_value"), "color" -> "#999"),
	"orderitem_numvalue" ->Map(proto("orderitem_value"), "font" -> 'A13, "plus_color" -> "#CC3333", "minus_color" -> "#3359CC" ),
	"orderitem_numinput" 	-> Map(proto("rollover_compo", "orderitem_value"), "font"-> 'A18 ),
	"orderitem_numinput_time" 	-> Map(proto("orderitem_numinput"), "font"-> 'A15 ),
	"orderitem_numinput_gray" -> Map(proto("orderitem_numinput"), "color" -> "#999"),
	"orderitem_input" 	-> Map(proto("rollover_compo", "orderitem_value"), "font"-> 'M15 , "border"->"#CCC7C7"),
	"orderitem_input_bacsasi" 	-> Map(proto("rollover_compo", "orderitem_value_bacsasi"), "font"-> 'M11 , "border"->"#CCC7C7"),
	"cpselector"				-> Map(proto("pulldown", "error_text"), "font" -> 'A20 , "font_active" -> 'M18, "label_border" -> colContBorder2 ),
	"label_bacsasi" -> Map("font" -> 'M9, "color" -> "#666", "disable_color" -> "#AAA"),
	"summaryview"			->	Map(proto("label"), "value_color" -> "#000", "value_font"-> 'A13),
	"spreaditem_value" 	 -> Map(proto("label"), "font" -> 'A13 , "color"-> "#000"),
	
	"chartOrderSpread"  -> Map(
		"color" -> "#000" , "bg" -> "#fff", "font" -> 'A13, "border" -> "#666666"),
	
	//スプレッドエリア編集
	//空セルのcontrollerでつかう
	"customOrderEmptyItem"        -> Map(
		proto("box") ,"font" -> 'M11 ,"color" -> "#a4a4a4" , "bg" -> "#fafafa" ,"border" -> "#b8b8b8"),
	
	//編集時に出てきたワンクリック注文ボタン
	"customOrderOneItem"        -> Map(proto("btnCol_default"), "border" -> "#b8b8b8"),
	"customOrderEditText"        -> Map("font" -> 'M13 ,"color" -> "#333333"),
	"customOrderEditTitleText"   -> Map("font" -> 'M13 ,"color" -> "#000"),
	
	"order_btn01" -> Map(proto("btnCol_active"), "font" -> 'M13),
	"order_btn02" -> Map(proto("btnCol_default"), "font" -> 'M13),
	"order_btn03" -> Map(proto("btnCol_danger"), "font" -> 'M13),
	"order_btn04" -> Map(proto("btnCol_next"), "font" -> 'M13),
	
	// 決済確認
	"dlg_text01" -> Map(proto("label"), "font"->'M11  ),
	"dlg_btn01" -> Map(proto("btnCol_active","focus"), "font"->'M11  ),
	"dlg_btn02" -> Map(proto("btnCol_default","focus"), "font"->'M11  ),
	"dlg_btn03" -> Map(proto("btnCol_danger","focus"), "font"->'M11  ),
	"dlg_btn04" -> Map(proto("btnCol_next","focus"), "font"->'M11  ),
	"dlg_btn05" -> Map(proto("btnCol_active","focus"), "font"->'M11  ,
		"disable_color" -> "#FFF","disable" -> "#393534" ,"disable_border" -> "#312D2C"),
	
	"streampanel" -> Map("bg" -> "#FFF", "titlecolor" -> "#666" , "color" -> "#000" , "disable_color" -> "#AAA" ,"press" -> "#EDEDED" ),
	"confirmborder" -> Map("color" -> "#FFF","border" -> "#2CC1C1"),//買いのborder
	"sendborder" -> Map("color" -> "#FFF","border" -> "#C22727"),//売りのborder
	"straddle" -> Map(
		"bgrender" -> DesignActiveWhite_Daikou.straddleRender,
		"font" -> 'M11,
		"off_color" -> "#000" , "bg" -> colContent2 , "border" -> "#3F3A39",//黒枠
		"on_color" -> "#FFF", "press" -> "#494443" , "press_border" -> "#3F3A39",
		"off" -> "#B6B4B4" ,"rollover" -> "#928F8E" , "rollover_border" -> "#3F3A39",
		"on" -> "#494443" /*パック黒*/, "rollover_on" -> "#928F8E" /*パック*/, "press_on" -> "#282424" /*パック*/
	),
	"lotitem_value" -> Map(proto("error_text"), "font" -> 'M13  , "icon" -> 'cmn_dropdown_arrow, "font_active" -> 'M18),
	"lotitem_unit"    -> Map(proto("orderitem_value")),
	"lotitem_numvalue"-> Map(proto("orderitem_value"), "font"-> 'A15  ),
	"lotAmount"				-> Map("font"-> 'A10  , "color" -> "#666" ),
	"lotitem_numinput" 	-> Map(proto("orderitem_value"), "font"-> 'A18 ),
	"input_number"			-> Map(proto("error_text"), "bg"-> colContent1 ,"bg_selected" -> colVivid2, "font"-> 'A24  , "rollover_border" -> "#74A3D0" ),
	"slip_value"				-> Map(proto("error_text"), "font"-> 'A18  ),
	
	"windowlayout_button" -> Map(proto("toggle_button"), "line" -> "#666" ,"fill" -> "#57C13A" , "disable_color" -> "#999" ),
	
	"side_selector" -> Map("font"-> 'M11  , "color" -> "#FFF" ),
	
	"ratecell"      -> Map("line" -> "#D9D9D9" /*パック用*/),
	"rp_color"      -> Map("bg" -> "#FFF"/*パック用*/ ,"evenrow" -> "#FFF"/*パック用*/  ,"oddrow" -> "#FAFAFA"/*パック用*/  ,"divide" -> "#D9D9D9"/*パック用*/ ),
	"rp_addpanel"   -> Map(proto("btnCol_default"), "font"-> 'M11  , "color" -> "#858585" , "rollover" -> "#333333"  ),
	"list_cpitem"   -> Map(proto("rollover_compo") ),
	"list_cpitem_value" -> Map(proto("error_text"), "font" -> 'A15  , "icon" -> 'cmn_dropdown_arrow , "font_active" -> 'M18),
	"list_cpselector" -> Map(proto("list_cpitem", "list_cpitem_value"), "label_border" -> colContBorder2),
	"list_streampanel" -> Map("titlecolor" -> "#666" , "color" -> "#000" , "disable_color" -> "#AAA" ,"press" -> "#EDEDED" ),
	"list_straddle" -> Map(proto("straddle"), "font" -> 'M10),
	"list_orderitem_value"-> Map(proto("error_text"), "font" -> 'M11, "icon" -> 'cmn_dropdown_arrow, "font_active" -> 'M18),
	"list_orderitem_numinput" 	-> Map(proto("list_orderitem_value"), "font"-> 'A14),
	"list_orderitem_unit" 	-> Map(proto("list_orderitem_value")),
	"list_orderitem_numvalue" -> Map(proto("orderitem_value"), "font" -> 'A13, "plus_color" -> "#CC3333", "minus_color" -> "#3359CC"  ),
	"list_orderitem_label" -> Map("font" -> 'M11, "color" -> "#666", "disable_color" -> "#AAA" ),
	
	// チャート
	"chart_base" -> Map(proto("theme_base")),
	// 引数のデータソースセレクター
	"chart_datasource_btn" ->Map(proto("sbutton"),
		"icon"->'cmn_dropdown_arrow
	),
	//チャートのガイド
	"chart_technical_info"       -> Map("border" -> "#D9D9D9", "font" -> 'M9  , "color" -> "#333333"  ),
	// インジケータ設定
	// 線の種類など以外のタイトル
	"technical_setting_title"       -> Map(proto("stdtext")),
	// チェックボタン
	"technical_setting_param"       -> Map(proto("rollover_compo"), "font" -> 'A13, "color" -> "#000"),
	// 線の種類
	"technical_setting_line"        -> Map(proto("rollover_compo","pulldown","stdtext")),
	
	
	// chart_ashi_grid.scala関連
	//パックboxではない
	"chart_ashi_grid_button"-> Map(
		proto("currencypair_button"),
		"font" -> 'M13
	),
	
	// ボタン画像の色定義。
	// 右の赤枠の中にある編集ボタン
	"chart_toolbar_button" -> Map(
		"color"->"#000", "bg"->"#FFFFFF", "border"->"#CCCCCC", 
		"press"->"#D9D9D9", "press_border"->"#AEAEAE", 
		"rollover"->"#FFFFFF", "rollover_border"->"#AEAEAE", 
		"disable"->"#FFFFFF", "disable_color"->"#FFFFFF", "disable_border"->"#EEEEEE", 
		"font" -> 'A11
	),
	// chart_design関連
	"chart_design_lbl"        -> Map(proto("stdtext"), "color" -> "#666" ),
	"chart_design_item"       -> Map(proto("stdtext"), "bg" -> "#FFF" ),
	"chart_launch_design"     -> Map(proto("btnCol_default"), "font" -> 'M11  , "color" -> "#858585"  , "rollover" -> "#333333"  ),
	"chart_agreement_detail"  -> Map(proto("box"), "font" -> 'M13  , "title_color" -> "#666"  , "color" -> "#000"  ),
	"chart_scale_change_button"  -> Map(proto("btnCol_default"), "font" -> 'M10, "color" -> "#332E2E"),
	
	// チャート注文
	"chartOrderPanel"->Map(proto("theme_base")),
	
	// コンボ
	"combo"			-> Map(proto("stdtext"), "bg"-> "#FFF"/*パック*/, "border" -> "#DDD",	"rollover" -> "#AAA", "icon" -> 'cmn_dropdown_arrow),
	"combo_item"-> Map(proto("stdtext"), "bg" -> "#FFF", "rollover" -> colVivid2),
	
	// バッジ
	"badge" ->Map("font" -> 'M10B , "bg" -> "#FF0", "color" -> "#0B0B0B"),
	// スプリッター
	"splitter" -> Map("color" -> "#D9D9D9" ),
	
	// カラーコンポーネント用ボタン
	"color_sbutton" -> Map(
		"font" -> 'M11,
		"color" -> "#FFF"/*白い文字*/,
		"bg" -> "#073E67"/*青い背景*/, 
		"border" -> "#D9D9D9",
		"press" -> "#073E67"/*青い背景*/, 
		"rollover" -> "#073E67"/*青い背景*/, 
		"disable_color" -> "#AAA"
	),
	// 注文画面サイド金額選択や増減ボタンを表示する時のフォントなど
	"bigLabel" -> Map("font" -> 'A24, "color" -> "#000", "error_color" -> "#FFF", "bg_active" -> colVivid2, "disable_color" -> "#AAA" ),
	"currencypair_button" -> Map("font" -> 'A13, "color" -> "#000", "rollover" -> colVivid2, "disable_color" -> "#AAA" ),
	"currencypair_chk_icon_on" -> Map("font" -> 'A13, "font_jpText" -> 'M12, "font_jpLongText" -> 'M11, "color" -> "#000", "icon_on" -> 'check_on, 
		"press" -> colVivid2, "rollover" -> colVivid2, 
		"disable_color" -> "#AAA" ),
	"currencypair_chk_icon_on_off" -> Map("font" -> 'A13, "font_jpText" -> 'M12, "font_jpLongText" -> 'M11, "color" -> "#000", "icon_on" -> 'check_on, 
		"icon_off" -> 'check_off, 
		"disable_color" -> "#AAA" ),
	"currencycode_chk_icon_on_off" -> Map("font" -> 'A13, "font_jpText" -> 'M13, "color" -> "#000", "icon_on" -> 'check_on,
		"icon_off" -> 'check_off, 
		"disable_color" -> "#AAA" ),
	
	"radio_sbutton" -> Map(
		"bgrender" -> DesignActiveWhite_Daikou.radioSButtonRender /*パック用*/,
		"bg" -> "#9CB2C2" ,
		"font" -> 'M11,
		"color" -> "#FFF",
		"rollover" -> "#517894"
	),
	
	"radio_sbutton_active" -> Map(
		proto("radio_sbutton"),
		"bg" -> "#073E67"/*パック*/ ,
		"font" -> 'M11,
		"rollover" -> "#073E67"/*パック*/
	),
	
	"calendar_date_button" -> Map(proto("borderless_sbutton"), "font" -> 'A11 ,
		"color" -> "#000", "bg" -> "#FFF", "border" -> "#FFF", 
		"press" -> colVivid2 , "rollover" -> colVivid2 , "rollover_border" -> colVivid2 ,
		"selected" -> colVivid2 , "selected_color" -> "#000", "selectedPress" -> "#86B5E0", 
		 "disable_color" -> "#999999"), 
	"calendar_month_button" -> Map(proto("calendar_date_button"), "font" -> 'M11 ),
	"calendar_youbi_button" -> Map(proto("borderless_focusless_sbutton"),
		 "color" -> "#000", "font" -> 'M11 , "border" -> "#FFF", "disable_color" -> "#000" ),
	
	"clock" -> Map(),
	
	// チャート表示に関わる色は変えてはならない！
	"chart_design"	-> Map(
		"chartBG"												-> Map("c"-> "#F7F7F7"),
		"candleYouDraw"									-> Map("c"-> "#E61717"),
		"candleYouFill"									-> Map("c"-> "#E64545", "e"-> true),
		"candleInnDraw"								-> Map("c"-> "#175AE6"),
		"candleInnFill"									-> Map("c"-> "#4579E6", "e"-> true),
		"candleCrossDraw"							-> Map("c"-> "#B28C00"),
		"lineChartDraw"									-> Map("c"-> "#FFAFAF", "l"-> Strokes.SOLID_STROKE),
		"areaChartDraw"									-> Map("c"-> "#FFAFAF", "l"-> Strokes.SOLID_STROKE),
		"areaFillColorTop"			-> Map("c"-> "#FFAFAF64"),
		"areaFillColorBottom"		-> Map("c"-> "#FFAFAF00"),
		"bidAndAskA"									->	Map("c"-> "#FFAFAF",   "l"-> Strokes.SOLID_STROKE),
		"bidAndAskB"									-> Map("c"-> "#00FF00",   "l"-> Strokes.SOLID_STROKE),
		"bidAndAskFill2"									-> Map("c"-> "#FF630040", "e"-> true),
		"alert"												->	Map("c"-> "#C777DA"),
		"alertHit"										->	Map("c"-> "#666666"),
		"tenkanYama"									->	Map("c"-> "#FF6600"),
		"tenkanTani"									->	Map("c"-> "#00CC00"),
		"tenkanText"									->	Map("s"-> 9),
		"currentRateDraw"							-> Map("c"-> "#FF9900", "l"-> Strokes.DOTTED_STROKE),
		"currentRateText"							-> Map("c"-> "#000000", "s"-> 9),
		"currentRateArea"							-> Map("c"-> "#FFB84D"),
		"buyAvrDraw"									-> Map("c"-> "#CC3333", "l"-> Strokes.SOLID_STROKE),
		"buyAvrText"									-> Map("c"-> "#FFFFFF", "s"-> 9),
		"buyAvrArea"									-> Map("c"-> "#CC3333"),
		"sellAvrDraw"									-> Map("c"-> "#3359CC", "l"-> Strokes.SOLID_STROKE),
		"sellAvrText"									-> Map("c"-> "#FFFFFF", "s"-> 9),
		"sellAvrArea"									-> Map("c"-> "#3359CC"),
		"verticalAuto"								-> Map("c"-> "#D9D9D9", "l"-> Strokes.SOLID_STROKE, "e"-> true),
		"verticalDay"									-> Map("c"-> "#84BF5F", "l"-> Strokes.DOTTED_STROKE, "e"-> true),
		"verticalWeek"								-> Map("c"-> "#BFBB5F", "l"-> Strokes.DOTTED_STROKE, "e"-> true),
		"verticalMonth"								-> Map("c"-> "#64BF5F", "l"-> Strokes.SOLID_STROKE, "e"-> true),
		"verticalYear"								-> Map("c"-> "#BFAA5F", "l"-> Strokes.SOLID_STROKE, "e"-> true),
		"holizontalDraw"							-> Map("c"-> "#D9D9D9", "l"-> Strokes.SOLID_STROKE, "e"-> true),
		"charactorColor"							-> Map("c"-> "#000000", "s"-> 9),
		"crossLineDraw"								-> Map("c"-> "#74A3D0", "l"-> Strokes.SOLID_STROKE),
		"crossLineText"								-> Map("c"-> "#000000", "s"-> 9),
		"crossLineArea"								-> Map("c"-> "#9EC3E2"),
		"mousePriceDraw"							-> Map("c"-> "#FFCC00"),
		"mousePriceFill"							-> Map("c"-> "#FFFFCC"),
		"mousePriceColor"							-> Map("c"-> "#000000", "s"-> 9),
		"wholeChartDraw"							-> Map("c"-> "#FFAFAF", "l"-> Strokes.SOLID_STROKE),
		"wholeChartBG"								-> Map("c"-> "#F7F7F7"),
		"positionText"								-> Map("c"-> "#FFFFFF", "s"-> 9),
		"positionBG"									-> Map("c"-> "#FC4844"),
		"openOrderText"								-> Map("c"-> "#FFFFFF", "s"-> 9),
		"openOrderBG"								 	-> Map("c"-> "#57C13A"),
		"closeOrderText"							-> Map("c"-> "#FFFFFF", "s"-> 9),
		"closeOrderBG"								-> Map("c"-> "#57C13A"),
		"triggerOrderText"						-> Map("c"-> "#FFFFFF", "s"-> 9),
		"triggerOrderBG"							-> Map("c"-> "#32ADEF"),
		"agreementNewFill"						-> Map("c"-> "#FFFF00"),
		"settlementProfit"						-> Map("c"-> "#CC3333"),
		"settlementLoss"							-> Map("c"-> "#3359CC"),
		"agreementIconSize"						-> Map("i"-> 17),
		"agreementIconFrame"					-> Map("c"-> "#000000"),
		"chartFrameColor"							-> Map("c"-> "#D9D9D9" /*チャート用*/ ),
		"areaRectFillColor"						-> Map("c"-> "#FF000014"),
		"areaRectDrawColor"						-> Map("c"-> "#F22B44"),
		"timelineFontColor"						-> Map("c"-> "#666666", "s"-> 9),
		"scalelineFontColor"					-> Map("c"-> "#666666", "s"-> 9),
		"manualScaleBarBG"						-> Map("c"-> "#0000009A"),
		"manualScaleBar"							-> Map("c"-> "#B3ACAC"),
		"analysysFiboRetraceDraw"			-> Map("c"-> "#FF33FF", "l"-> Strokes.SOLID_STROKE),
		"economicText"								-> Map("c"-> "#000000", "s"->10),
		"economicBG"									-> Map("c"-> "#FFB2EF"),
		"economicBorder"							-> Map("c"-> "#FF59E7"),
		"economicTooltipText"					-> Map("c"-> "#000000", "s"-> 9),
		"economicTooltipBG"						-> Map("c"-> "#FFFFCC"),
		"economicTooltipBorder"				-> Map("c"-> "#FFCC00"),
		"marketDrawJpn"								-> Map("c"-> "#FF000032"),
		"marketDrawLdn"								-> Map("c"-> "#FFFF0032"),
		"marketDrawNyc"								-> Map("c"-> "#0000FF32"),
		"measureLine"									-> Map("c"-> "#74A3D0", "s"-> 9),
		"measureUpFill"								-> Map("c"-> "#FF000032", "e"-> true),
		"measureDownFill"							-> Map("c"-> "#0000FF32", "e"-> true),
		"rrBuyEntryInfoFont"					-> Map("c"-> "#FFFFFF", "s"-> 12),
		"rrBuyEntryInfoFill"					-> Map("c"-> "#E64545"),
		"rrBuyEntryInfoBorder"				-> Map("c"-> "#E61717"),
		"rrSellEntryInfoFont"					-> Map("c"-> "#FFFFFF", "s"-> 12),
		"rrSellEntryInfoFill"					-> Map("c"-> "#4579E6"),
		"rrSellEntryInfoBorder"				-> Map("c"-> "#175AE6"),
		"rrRiskInfoFont"							-> Map("c"-> "#175AE6", "s"-> 12),
		"rrRiskInfoFill"							-> Map("c"-> "#FFFFFF"),
		"rrRiskInfoBorder"						-> Map("c"-> "#CCCCCC"),
		"rrRewardInfoFont"						-> Map("c"-> "#E61717", "s"-> 12),
		"rrRewardInfoFill"						-> Map("c"-> "#FFFFFF"),
		"rrRewardInfoBorder"					-> Map("c"-> "#CCCCCC"),
		"rrRiskFill"									-> Map("c"-> "#4579E680"),
		"rrRewardFill"								-> Map("c"-> "#E6454580"),
		"rrBuyBtn"										-> Map("c"-> "#FFFFFF"),
		"rrBuyBtnBorder"							-> Map("c"-> "#FFFFFF"),
		"rrSellBtn"										-> Map("c"-> "#FFFFFF"),
		"rrSellBtnBorder"							-> Map("c"-> "#FFFFFF"),
		"rrSwitchBtnFill"							-> Map("c"-> "#FFFFFF"),
		"rrSwitchBtnBorder"						-> Map("c"-> "#CCCCCC"),
		"rrOrderBtn"									-> Map("c"-> "#000"),
		"rrOrderBtnFill"							-> Map("c"-> "#FFFFFF")
	),
	"font_style"						-> Map(
		proto("btnCol_default"),	"bg_select" -> "#666666"/*霧 灰色*/,
		"bg_select_press" -> "#474747"/*パック*/ ,	"border_select" -> "#999999"/*パック*/ ,
		"border_select_rollover" -> "#373737"/*パック*/),
	"font_size"							-> Map("color" -> "#000", "rollover" -> "#EEE" ),
	"comment_attr"					-> Map("font_color" -> "#FFF", "border_color" -> "#707078", "fill_color" -> "#707078" ),
	"rate_label_attr"				-> Map("font_color" -> "#000", "border_color" -> "#000", "fill_color" -> "#FFF" ),
	"comment_tooltip"				-> Map("font_color" -> "#FFF", "border_color" -> "#707078", "fill_color" -> "#707078" )
)
}
