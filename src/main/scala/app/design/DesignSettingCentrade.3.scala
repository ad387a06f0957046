package app.design

import ui._
import chart._

/**
 * Holds the style table as a single map from a style name to that style's attribute map. Style
 * names are plain strings, and entries also point to one another by string: through the proto(...)
 * calls, and through the "proto" -> Seq(...) pairs. For example, "menu_my_cp_button" names
 * "dlg_btn01", and several entries name "test". The compiler does not check that any of these
 * strings matches a key in the table, so renaming or removing a key needs a text search for every
 * place its name is written.
 */
object DesignSettingCentrade{

  def _1stMap: Map[String, Map[String, Any]] = Map(
    //デフォルトの色
    "test" -> Map(
        "bg" -> colContent1
    ),      
      
    "theme_base"-> Map(
      "bg" -> colContent1,
      "color" -> "#FFF",
      "border" -> "#0F0F0F"
    ),
    "blackscreen"-> Map(
      "bg" -> "#EEE6"
    ),
    
    //顧客情報の色
    "customers_color"-> Map(
      "pl_font_color_plus" -> colPlusBuy,
      "pl_font_color_minus" -> colMinusSell,
      "pl_font_color_zero" -> "#FFF",
      
      "kgpl_font_color_plus" -> colPlusBuy,
      "kgpl_font_color_minus" -> colMinusSell,
      "kgpl_font_color_zero" -> "#000",
      
      "bg_color_sell" -> colMinusSell,
      "bg_color_buy" -> colPlusBuy,
      
      "hldiff_font_color_high" -> colPlusBuy,
      "hldiff_font_color_low" -> colMinusSell,
      "hldiff_font_color_diffplus" -> colPlusBuy,
      "hldiff_font_color_diffminus" -> colMinusSell
    ),
    //現在値パネルの色
      "rate_custom"-> Map(
      "cp_color" -> "#FFF",
      "bid_color" -> "#FFF",
      "ask_color" -> "#FFF",
      
      "bg" -> "special"
    ),
    "rate_custom_info"-> Map(
      "bgspecial_title" -> "グラデーション"
    ),
    //ラベルの色
    "label"-> Map(
      "font" -> 'M13,
      "color" -> colH3,
      "disable_color" -> "#AAA"
    ),
    
    //トリガー、スプレッド統合用のラベルの色
    "trigger_title_label"-> Map(
      "font" -> 'M12,
      "color" -> colH3,
      "disable_color" -> "#AAA"
    ),
    "spread_title_label"-> Map(
      "font" -> 'AS12,
      "color" -> colH3,
      "disable_color" -> "#AAA"
    ),
    
    //口座情報タブ用のラベルの色
    "label_accountinfo"-> Map(
      "font" -> 'M11,
      "color" -> "#666",
      "disable_color" -> "#AAA"
    ),
      
    "contents"-> Map(
      "bg" -> colContent1,
      "line" -> "#262626"
    ),
    
    "stdtext"-> Map(
      "font" -> 'M13,
      "color" -> "#FFF"
    ),
      
    "box"-> Map(
      proto("theme_base")
    ),
    
    "menu_box"-> Map(
      proto("box")
    ),
      
    "menu_hr"-> Map(
      "hr" -> "#101010"
    ),
    
    "menu_h3"-> Map(
      "font" -> 'M11,
      "color" -> "#FFF",
      "bg" -> "#61353A"
    ),
      
    "dialogbox"-> Map(
      proto("stdtext", "box"),
      "titlebg" -> "#272727"
    ),
      
    "buttonRender"-> Map(
      "bgrender" -> DesignCentradeDark.buttonRender
    ),
    "btnCol_default"-> Map(
      proto("buttonRender"),
      "color"->"#FFF",
      "bg"->"#444",
      "border"-> colContBorder,
      
      "press"-> colContBorder,
      "press_color"->"#000",
      "press_border"-> colContBorder,
      
      "rollover"->"#575757",
      "rollover_border"->"#818181",
      
      "disable_color"->"#999",
      "disable"->"#4C4C4C",
      "disable_border"->"#595959"
    ),
    "btnCol_next"-> Map(
      proto("btnCol_default"),
      "icon"  -> 'button_arrow
    ),
      
    "btnCol_active"-> Map(
      proto("buttonRender"),
      "color"-> "#FFF",
      "bg"-> "#981C2B",
      "border"-> "#851B29",
      
      "press"-> "#761B2D",
      "press_border"-> "#691B2B",
      "rollover"-> "#B71D31",
      "rollover_border"-> "#851B29",
      
      "disable_color"->"#999",
      "disable"->"#602E34",
      "disable_border"->"#602E34"
    ),
      
    "btnCol_danger" -> Map(
      proto("buttonRender"),
      "color"->"#FFF",
      "bg"->"#CC1F1F",
      "border"->"#AE1A1A",
      
      "press"->"#AB1111",
      "press_border"->"#920E0E",
      "rollover"->"#FF2727",
      "rollover_border"->"#D92121",
      
      "disable_color"->"#999",
      "disable"->"#7D3838",
      "disable_border"->"#713636"
    ),
        
    "scroll_arrow"-> Map(
      "bg" -> "#878787",
      "rollover" -> "#B1B1B1",
      "bg2" -> "#424242"
    ),
    "scroll_thumb"-> Map(
      proto("scroll_arrow")
    ),
    "scroll_rail"-> Map(
      "bg" -> "#424242",
      "rollover" -> "#484848"
    ),
    "rollover_compo"-> Map(
      "rollover" -> colHover1
    ),
    "pulldown"-> Map(
      proto("rollover_compo"),
      "color" -> "#FFF",
      "icon" -> 'cmn_dropdown_arrow
    ),      
    "day_picker"-> Map(
      proto("pulldown"),
      "font" -> 'A13,
      "bg" -> colContent1,
      "bg_active" -> colContent1,
      "press" -> "#666666",
      "disable_color" -> "#AAA"
    ),
      "month_picker"-> Map(
      proto("pulldown"),
      "font" -> 'M13,
      "bg" -> colContent1,
      "bg_active" -> colContent1,
      "press" -> "#666666"
    ),
      
    "history_summary"-> Map(
      "colorLabel" -> colH3,
      "colorValue" -> "#FFF",
      "fontLabel" -> 'M13,
      "fontValue" -> 'M13,
      "bg" -> "#FFF"
    ),
      
    "history_annotation"-> Map(
      proto("label"),
      "font" -> 'M11
    ),
      
    "alert_list"-> Map(
      proto("label"),
      "font" -> 'M11
    ),        
    
    "profit_summary_cell"-> Map(
      "vlineColor" -> "#0F0F0F",
      
      "titleFont" -> 'M11,
      "titleColor" -> colH3,
      
      "valueFont" -> 'A20,
      "valueColor" -> "#FFF"
    ),
    
    "drag_handle"-> Map(
      "border" -> colContBorder
    ),      
      
    "table"-> Map(
      proto("stdtext", "table_icon"),
      "divider" -> "#101010"
    ),
    
    "table_emptytext"-> Map(
      proto("stdtext"),
      "color" -> "#999"
    ),
      
    "table_columnheader"-> Map(
      "bg" -> colContent1,
      "font" -> 'M11,
      "color" -> colH3,
      "icon_up" -> 'cmn_sort_up,
      "icon_down" -> 'cmn_sort_down,
      
      "rollover" -> colHover1,
      
      "press" -> "#666666",
      "press_color" -> "#000",
      "press_border" -> "#666666",
      
      "div_color" -> "#101010"
    ),   
      
    "table_columndivider"-> Map(
      "bg" -> "#61353A"
    ),
    
    "table_row"-> Map(
      proto("table", "profit_text"),
      "color" -> "#FFF",
      "bg" -> colContent1,
      "oddbg" -> "#343434",
      
      "selected_color" -> "#FFF",
      "selected_bg" -> "#61353A",      
      "rollover" -> "#61353A"
    ),
    
    "listview_row"-> Map(
      proto("table_row")
    ),
    
    "table_cell_side"-> Map(
      proto("table_row"),
      "font" -> 'M12,
      "color" -> "#FFF"
    ),
    
    "table_cell_number"-> Map(
      proto("table_row"),
      "font" -> 'M11,
      "frame" -> "#646464"
    ),
    
    "news_detail"-> Map(
      proto("theme_base"),
      "font" -> 'MS13
    ),
    
    "list_detail"-> Map(
      proto("theme_base"),
      "font" -> 'M13
    ),
    
    "log_detail"-> Map(
      proto("stdtext"),
      "font" -> 'M11
    ),
      
    "trade_window"-> Map(
      "border" -> "#000"
    ),
      
    "header_customerinfo"-> Map(
      "bg" -> "#1A2A49",
      "padding" -> new Border(10,0,0,1),
      "height" -> 47,
      
      "font" -> 'M11,
      "fontS" -> 'M11,
      
      "colorS" -> "#CDCDCD",
      "colorL" -> "#FFF",
      "underline" -> "#888888"
    ),
      
    "header_button"-> Map(
      "proto" -> Seq("test"),
      
      "font" -> 'M11,
      "color" -> "#FFF"
    ),
    
    "header_account"-> Map(
      "colorH3" -> "#666",
      "colorValue" -> "#000",      
      "fontH3" -> 'M11,
      "fontValue" -> 'A20,      
      "bg" -> "#F2F2F2",
      "fontTextValue" -> 'M20,
      "fontTextValueS" -> 'M11,
      "colorVerticalLine" -> "#0F0F0F"
    ),
      
    "header_account_cell"-> Map(
      "bgAlert" -> "#DCDC04",
      "bgLosscut" -> "#CF0606",
      "alert_color" -> "#000",
      "losscut_color" -> "#000",
      "alert_title" -> "#000",
      "losscut_title" -> "#000",      
      "padding" -> new Border(10,10,10,9),
      "height" -> 61,
      
      "fontValue" -> 'A20,
      "fontTitle" -> 'M11
    ),
      
    "header_account_cell_simple"-> Map(
      proto("header_account_cell"),
      "padding" -> new Border(10,6,10,6),
      "height" -> 46,
      
      "fontValue" -> 'M14,
      "fontTitle" -> 'M11
    ),
      
    "header_account_cell_minimum"-> Map(
      proto("header_account_cell_simple"),
      "padding" -> new Border(10,4,10,7),
      "height" -> 30
    ),
      
    "header_account_detail"-> Map(
      proto("header_account", "box")
    ),
    
    "header_newsbar"-> Map(
      "bg" -> "#313131"
    ),
      
    "header_newsbar_main"-> Map(
      "bg" -> "#1F1F1F",
      "border" -> "#000"
    ),
      
    "header_newsbar_label"-> Map(
      "font" -> 'M11,
      "color" -> "#FFF"
    ),
      
    "header_newsbar_detail"-> Map(
      "bg" -> "#1F1F1F",
      "border" -> "#101010",
      "font" -> 'M11,
      "color" -> "#FFF"
    ),
      
    "header_menubar"-> Map(
      "font" -> 'M13,
      "color" -> "#FFF",
      "bg" -> colContent1,
      "vc" -> "#000",
      "hr" -> "#000"
    ),      
    
    "desktop"-> Map(
      "bgrender" -> DesignCentradeDark.desktopRender
    ),     
      
    "desktop_tabbar"-> Map(
      "bg" -> colContent1,
      "border" -> "#000000"
    ),   
      
    "desktop_tabbtn"-> Map(
      "font" -> 'M11,
      "color" -> "#AAA",
      
      "bg" -> colContent1,
      "border" -> "#000000",      
      "disable_color" -> "#666",
      
      "press" -> "#666666",
      "rollover" -> "#515151",
      
      "icon" -> 'cmn_dropdown_arrow
    ),      
      
    "desktop_tabbtn_sel"-> Map(
      proto("desktop_tabbtn"),
      "color" -> "#FFF",
      
      "bg" -> "#272727",
      
      "press" -> "#515151",
      "press_color" ->"#1B1B1B",
      "rollover" -> "#1F1F1F"
    ),
      
    "desktop_addtabbtn"-> Map(
      proto("desktop_tabbtn"),
      
      "press" -> "#666666",
      "addtabicon" -> 'tab_add
    ),
      
    "mdiwindow"-> Map(
      "border" -> "#000",
      "bg" -> "#313131",
      "bg_active" -> "#272727",
      "content" -> colContent1,
      "outerborder" -> "#808080"
    ),
    "mdiwindow_header"-> Map(
      "icon" -> 'check_on
    ),
    "mdiwindow_title"-> Map(
      "font" -> 'M13,
      "color" -> "#FFF"      
    ),
      
    "content_margin"-> Map(
      "bg" -> colContent1,
      "border" -> "#000000"
    ),
    
    "menu_opt"-> Map(
      proto("stdtext"),
      "bg" -> colContent1,
      "rollover" -> "#AAA",
      "lot_border" -> "#000"
    ),
      
    "menu_opt_btn"-> Map(
      proto("btnCol_active"),
      "font" -> 'M11,
      "disable" -> "#666",
      "disable_border" -> "#666"
    ),
      
    "menu_opt_lbl"-> Map(
      proto("stdtext", "rollover_compo"),
      "bg" -> colContent1
    ),
      
    "menu_my_cp"-> Map(
      proto("stdtext"),
      "bg" -> colContent1
    ),
    
    "menu_des"-> Map(
      proto("stdtext"),
      "bg" -> colContent1,
      "line" -> "#000"
    ),
      
    "menu_des_btn"-> Map(
      proto("stdtext"),
      "bgrender" -> DesignCentradeDark.buttonRender,
      "border" -> "#000"
    ),
    
    "cp_item"-> Map(
      "proto" -> Seq("test"),
      
      "font" -> 'M13,
      "color" -> "#FFF",
      
      "select_bg" -> "#61353B",
      "noselect_bg" -> colContent1,
      
      "icon_on" -> 'check_on
    ),
      
    "empty_cp_item"-> Map(
      "border" -> "#555555"
    ),
    
    
    "menu_btn"-> Map(
      "proto" -> Seq("test"),
      
      "font" -> 'M13,
      "color" -> "#FFF",
      
      "icon" -> 'cmn_dropdown_arrow,
      "rollover" -> colHover1,
      
      "press" -> "#666666",
      "press_color" -> "#000"
    ),
      
    "menu_pulldown_btn"-> Map(
      "proto" -> Seq("test"),
      
      "font" -> 'M13,
      "color" -> "#FFF",
      
      "icon" -> 'cmn_dropdown_arrow,
      "rollover" -> colHover1,
      
      "press" -> "#666666",
      "press_color" -> "#000"
    ),
      
    "menu_item"-> Map(
      "proto" -> Seq("test"),
      
      "font" -> 'M13,
      "color" -> "#FFF",      
      
      "icon" -> 'cmn_dropdown_arrow,
      "rollover"-> colVivid1,
      "rollover_color" -> "#FFF",
      
      "disable_color" -> "#797979"
    ),      
      
    "menu_selectable_item"-> Map(
      "proto" -> Seq("menu_item"),
      "icon" -> 'check_on
    ),
    
    "menu_my_cp_button"-> Map(
      "proto" -> Seq("dlg_btn01"),
      
      "disable" -> "#666",
      "disable_border" -> "#666"
    ),
      
    "target_mail"-> Map(
      "bg" -> colContent1,
      "color" -> "#FFF"
    ),
      
    "target_lbl"-> Map(
      proto("stdtext"),
      "bg" -> colContent1,
      "rolloverbg" -> "#EDEDED",
      
      "disable" -> "#AAA"
    ),
      
    "report_dl"-> Map(
      "bg" -> colContent1,
      "color" -> "#FFF"
    ),
      
    "auto_settlement"-> Map(
      "colorH3" -> colH3,
      "colorValue" -> "#000",      
      "fontH3" -> 'M11,
      "fontValue" -> 'A20,
      
      "bg" -> colContent1,
      "fontTextValue" -> 'M20,
      "fontTextValueS" -> 'M11,
      "colorVerticalLine" -> "#000"
    ),
      
    "auto_settlement_comment"-> Map(
      "font" -> 'M11,
      "color" -> "#FFF"
    ),
  
    "swap_btn"-> Map(      
      proto("btnCol_active"),
      
      "font" -> 'M11
    ),
      
    "fullstate"-> Map(
      "font" -> 'M11,
      
      "color" -> "#D9D9D9",
      "fg_click" -> "#0E0E0E",
      
      "fg_select" -> "#0E0E0E",
      "fg_select_click" -> "#0E0E0E",
      "fg_select_disable" -> "#454545",
      
      "fg_disable" -> "#4F4F4F",  
      
      "bg"-> colContent1,
      "bg_hover"-> colHover1,
      "bg_click" -> "#666666",
      
      "bg_select" -> "#666666",
      "bg_select_click" -> "#474747",
      "bg_select_disable" -> "#666666",
      
      "border_hover"-> colHover1
    ),
    "error_text"-> Map(
      "color" -> "#FFF",
      "color_error" -> "#FFF",
      "bg_error" -> "#E62E2E",
      "disable_color" -> "#797979"
    ),
      
    "error_label"-> Map(
      proto("label"),
      "color_error" -> "#E62E2E"
    ),
      
    "toggle_button"-> Map(
      "rollover_border" -> "#EDEDED",
      
      "press" -> "#000",
      "press_border" -> "#AEAEAE",
      
      "select" -> "#000",
      "select_press" -> "#B2B2B2",
      "select_border"-> "#8E8E8E",
      "select_rollover_border" -> "#373737"
    ),
      
    "comment_label"-> Map(
      "font" -> 'A13,
      "color" -> "#FFF",
      "error_color" -> "#FFF",
      "bg_active" -> colVivid1
    ),
      
    "focus"-> Map(
      "focus_border" -> "#B2A821"
    ),
      
    "black_label"-> Map(
      proto("stdtext")
    ),
      
    "black_label_disable"-> Map(
      proto("stdtext"),
      "disable_color" -> "#999"
    ),
    
    "gray_label"-> Map(
      proto("stdtext"),
      "color" -> "#999"
    ),
    
    "button_m15"-> Map(
      "font" -> 'M15,
      proto("btnCol_active")
    ),
    
    "button"-> Map(
      "font" -> 'M13,
      proto("btnCol_active", "focus")
    ),
    
    "filterbutton"-> Map(
      proto("button"),
      "bgrender" -> DesignCentradeDark.filterButtonRender
    ),
    
    "nextbutton"-> Map(
      "font" -> 'M13,
      proto("btnCol_next", "focus")
    ),
    
    "cbutton"-> Map(
      "font" -> 'M13,
      proto("btnCol_default", "focus")
    ),
      
    "sbutton"-> Map(
      "font" -> 'M11,
      proto("btnCol_default")
    ),
      
    "sbutton_active"-> Map(
      "font" -> 'M11,
      proto("btnCol_active")
    ),
      
    "borderless_sbutton"-> Map(
      "font" -> 'M11,
      proto("focus")
    ),
      
    "borderless_focusless_sbutton"-> Map(
      "font" -> 'M11
    ),
    
    "checkbox"-> Map(
      proto("focus", "stdtext"),
      "disable_color" -> "#AAA",
      "icon_on" -> 'check_on,
      "icon_off" -> 'check_off
    ),
    
    "radio"-> Map(
      proto("stdtext"),
      "icon_on" -> 'radio_on,
      "icon_off" -> 'radio_off
    ),
    
    "radio_accountinfo"-> Map(
      proto("stdtext"),
      "color" -> "#000",
      "icon_on" -> 'radio_on,
      "icon_off" -> 'radio_off
    ),
    
    "err_text"-> Map(
      "color" -> "#FFF", 
      "bg" -> "#E62E2E"
    ),
    
    "textarea"-> Map(
      proto("stdtext")      
    ),
    "err_textarea"-> Map(
      proto("err_text"),
      "font" -> 'M13
    ),
    
    "textinput"-> Map(
      proto("focus"),
      "font" -> 'MS13,      
      "color" -> "#FFF", 
      "disable_color" -> "#AAA",
      "placeholder_color" -> "#a0a0a0",
      "border" -> colContBorder
    ),
    
    "decimalinput"-> Map(      
      "color" -> "#FFF", 
      "disable_color" -> "#AAA",
      "placeholder_color" -> "#a0a0a0",
      "border" -> colContBorder
    ),
    
    "input_date"-> Map(
      "press" -> "#D9D9D9",
      "border" -> colContBorder
    ),
    
    "valueinput"-> Map(
      proto("stdtext", "pulldown"),
      "border" -> colContBorder
    ),      
    
    "profit_text"-> Map(
      "minus" -> "#F00",
      "plus" -> "#00F"
    ),
    
    "orderlist_danger_button"-> Map(
      proto("btnCol_danger"),
      "font" -> 'M11
    ),
    
    "position_row_closeorder" -> Map(
      proto("table"),
      "color" -> colH3,
      "editing_color" -> "#FFF",
      "editing_bg" -> "#61353A"
    ),
    "position_row_cp" -> Map(
      proto("table"),
      "font" -> 'M13,
      "closebg" -> colContent1,
      "title" -> colH3
    ),
    
    "position_danger_button"-> Map(
      proto("btnCol_danger"),
      "font" -> 'M11
    ),   
    
    "chart_pastdate_picker"-> Map(
      "font" -> 'A13,
      
      "color" -> "#000",
      "bg" -> "#FFFFFF",
      "bg_active" -> colVivid1,
      
      "disable_color" -> "#AAA",
      
      "press" -> "#D9D9D9",
      "rollover" -> "#EDEDED",
      "icon" -> 'cmn_dropdown_arrow
    ),
    
    "cppicker"-> Map(
      proto("pulldown", "error_text"),
      "font" -> 'A13,
      "font_jpText" -> 'M12
    ),
    
    "popupwindow"-> Map(
      "bg" -> colContent1,
      "border" -> "#000"
    ),
    "toast_error"-> Map(
      "font" -> 'M13,
      "color" -> "#FFF",
      "bg" -> "#BE0606",
      "border" -> "#E50000",
      "closebtn" -> 'toast_error_close
    ),
    "toast_error_link"-> Map(
      "font" -> 'M13,
      "color" -> "#FFF",
      "bg" -> "#BE0606",
      "border" -> "#BE0606"
    ),
    "toast_message"-> Map(
      "font" -> 'M13,
      "color" -> "#000",
      "bg" -> "#D2C858",
      "border" -> "#FFF266",
      "closebtn" -> 'toast_close
    ),
    "toast_progress"-> Map(
      proto("toast_message")
    ),
    
    "filter_bar"-> Map(
      proto("stdtext"),
      "bg" -> "#444",
      "border" -> "#595959",
      "rollover" -> colHover1
    ),      
    "filter"-> Map(
      proto("stdtext"),
      "bg" -> colContent1,
      "border" -> "#000"
    ),
    "calendar_label"-> Map(
      "font" -> 'M15,
      "color" -> "#FFF",
      
      "bg" -> colContent1,
      "border" -> colContent1
    ),
    
    "progressbar"-> Map(
      "border_color" -> "#000",
      "bg_color" -> colContent1
    ),
    
    "orderform_base"-> Map(
      "bg" -> colContent1
    ),
    
    "orderitem_value"-> Map(
      proto("error_text"),
      "font" -> 'M13,
      "font_active" -> 'M18
    ),
    
    "orderitem_value_bacsasi"-> Map(
      proto("error_text"),
      "font" -> 'M11,
      "font_active" -> 'M11
    ),
      
    "orderitem_unit"-> Map(
      proto("orderitem_value")
    ),
    "orderitem_unit_gray"-> Map(
      proto("orderitem_value"),
      "color" -> "#999"
    ),
    
    "orderitem_numvalue"-> Map(
      proto("orderitem_value"),
      "font" -> 'A13,
    
      "plus_color" -> colPlusBuy,
      "minus_color" -> colMinusSell
    ),
      
    "orderitem_numinput"-> Map(
      proto("rollover_compo", "orderitem_value"),
      "font" -> 'A18
    ),
    "orderitem_numinput_time"-> Map(
      proto("orderitem_numinput"),
      "font" -> 'A15
    ),
    "orderitem_numinput_gray"-> Map(
      proto("orderitem_numinput"),
      "color" -> "#999"
    ),
    "orderitem_input"-> Map(
      proto("rollover_compo", "orderitem_value"),
      "font" -> 'M15,
      "border" -> colContBorder
    ),
    "orderitem_input_bacsasi"-> Map(
      proto("rollover_compo", "orderitem_value_bacsasi"),
      "font" -> 'M11,
      "border" -> colContBorder
    ),

    "cpselector"-> Map(
      proto("pulldown", "error_text"),
      "font" -> 'A20,
      "font_active" -> 'M18,
      "special" -> DesignCentradeDark.goldSetup(15),
      "label_border" -> colContBorder
    ),
      
    "label_bacsasi"-> Map(
      "font" -> 'M9,
      "color" -> colH3,
      "disable_color" -> "#AAA"
    ),
      

    
    "summaryview"-> Map(
      proto("label"),
      "value_color" -> "#FFF",
      "value_font" -> 'A13
    ),
    
    "spreaditem_value"-> Map(
      proto("label"),
      "font" -> 'A13,
      "color" -> "#FFF"
    ),         
    "chartOrderSpread"-> Map(
      "color" -> "#FFF",
      "bg" -> colContent1,
      "border" -> "#808080",
      "font" -> 'A13
    ),
    
    "customOrderEmptyItem"-> Map(
      proto("box"),
      "font" -> 'M11,
      "color" -> "#727272",
      "bg" -> "#242424",
      "border" -> "#454545"
    ),
      
    "customOrderOneItem"-> Map(
      proto("btnCol_default"),
      "border" -> "#454545"
    ),
    "customOrderEditText"-> Map(
      "font" -> 'M13,
      "color" -> "#b2b2b2"
    ),
    "customOrderEditTitleText"-> Map(
      "font" -> 'M13,
      "color" -> "#FFF"
    ),
    "order_btn01"-> Map(
      proto("btnCol_active"),
      "font" -> 'M13
    ),
    "order_btn02"-> Map(
      proto("btnCol_default"),
      "font" -> 'M13
    ),
    "order_btn03"-> Map(
      proto("btnCol_danger"),
      "font" -> 'M13
    ),
    "order_btn04"-> Map(
      proto("btnCol_next"),
      "font" -> 'M13
    ),
    
    "dlg_text01"-> Map(
      proto("label"),
      "font" -> 'M11
    ),
    "dlg_btn01"-> Map(
      proto("btnCol_active", "focus"),
      "font" -> 'M11
    ),
    "dlg_btn02"-> Map(
      proto("btnCol_default", "focus"),
      "font" -> 'M11
    ),
    "dlg_btn03"-> Map(
      proto("btnCol_danger", "focus"),
      "font" -> 'M11
    ),
    "dlg_btn04"-> Map(
      proto("btnCol_next", "focus"),
      "font" -> 'M11
    ),      
    "dlg_btn05"-> Map(
      proto("btnCol_active", "focus"),
      "font" -> 'M11,
      "disable_color" -> "#FFF",
      "disable" -> "#B71D31",
      "disable_border" -> "#851B29"
    ),
    
    "streampanel"-> Map(
      "bg" -> colContent1,
      "titlecolor" -> colH3,
      "color" -> "#FFF",
      "disable_color" -> "#AAA",
      
      "press" -> "#000",
      
      "special" -> DesignCentradeDark.goldSetup(30)
    ),
      
    "confirmborder" -> Map(
      "color" -> "#FFF",
      "border" -> "#2CC1C1"
    ),
      
    "sendborder" -> Map(      
      "color" -> "#FFF",
      "border" -> "#C22727"
    ),
      
    "straddle"-> Map(
      "bgrender" -> DesignCentradeDark.straddleRender,
      
      "font" -> 'M11,
      "off_color" -> "#FFF",
      "bg" -> colContent1,
      "border" -> "#8C2834",
      
      "on_color" -> "#FFF",
      "press" -> "#9E2938",
      "press_border" -> "#8C2834",
      
      "off" -> "#41393A",
      "rollover" -> "#61353A",
      "rollover_border" -> "#8C2834",
      
      "on" -> "#9E2938",
      "rollover_on" -> "#61353A",
      "press_on" -> "#7E2839"
    ),
    
    "lotitem_value"-> Map(
      proto("error_text"),
      "font" -> 'M13,
      "icon" -> 'cmn_dropdown_arrow,
      "font_active" -> 'M18
    ),
    
    "lotitem_unit"-> Map(
      proto("orderitem_value")
    ),
    
    "lotitem_numvalue"-> Map(
      proto("orderitem_value"),
      "font" -> 'A15
    ),
    
    "lotAmount" -> Map(
      "font" -> 'A10,
      "color" -> colH3
    ),
    
    "lotitem_numinput"-> Map(
      proto("orderitem_value"),
      "font" -> 'A18
    ),
      
    "input_number"-> Map(
      proto("error_text"),      
      
      "bg" -> colContent1,
      "bg_selected" -> colVivid1,
      
      "font" -> 'A24,      
      "rollover_border" -> colVivid1
    ),
    
    "slip_value"-> Map(
      proto("error_text"),
      "font" -> 'A18
    ),
    
    "windowlayout_button"-> Map(
      proto("toggle_button"),
      "line" -> "#666",
      "fill" -> "#57C13A",
      
      "disable_color" -> "#999"
    ),
    
    "side_selector"-> Map(
      "font" -> 'M11,
      "color" -> "#FFF"
    ),
    
    "ratecell"-> Map(
      "line" -> "#000"
    ),
    
    "rp_color"-> Map(
      "bg" -> colContent1,
      "evenrow" -> colContent1,
      "oddrow" -> "#343434",
      "divide" -> "#000",
      "special_panel" -> DesignCentradeDark.gradationSetup(246, 140,160),
      "special_list" -> DesignCentradeDark.gradationSetup(246, 40,180)
    ),
    
    "rp_addpanel"-> Map(
      proto("btnCol_default"),
      
      "font" -> 'M11,
      
      "color" -> "#9C9C9C",
      "rollover" -> "#CCCCCC"
    ),
    
    "list_cpitem"-> Map(
      proto("rollover_compo")
    ),
    
    "list_cpitem_value"-> Map(
      proto("error_text"),
      "font" -> 'A15,
      "icon" -> 'cmn_dropdown_arrow,
      "font_active" -> 'M18
    ),
      
    "list_cpselector"-> Map(
      proto("list_cpitem", "list_cpitem_value"),
      "special" -> DesignCentradeDark.goldSetup(15),
      "label_border" -> colContBorder
    ),
    
    "list_streampanel"-> Map(
      proto("streampanel")
    ),
      
    "list_straddle"-> Map(
      proto("straddle"),
      "font" -> 'M10
    ),
    
    "list_orderitem_value"-> Map(
      proto("error_text"),    
      "font" -> 'M11,
      
      "icon" -> 'cmn_dropdown_arrow,
      
      "font_active" -> 'M18
    ),
    
    "list_orderitem_numinput"-> Map(
      proto("list_orderitem_value"),
      "font" -> 'A14
    ),
    
    "list_orderitem_unit"-> Map(
      proto("list_orderitem_value")
    ),
    
    "list_orderitem_numvalue"-> Map(
      proto("orderitem_value"),
      
      "font" -> 'A13,
      
      "plus_color" -> "#CC3333",
      "minus_color" -> "#3359CC"
    ),
      
    "list_orderitem_label"-> Map(
      "font" -> 'M11,
      "color" -> colH3,
      "disable_color" -> "#AAA"
    ),
    
    "chart_base"-> Map(
      proto("theme_base")
    ),
      
    "chart_datasource_btn"-> Map(
      proto("sbutton"),
      "icon" -> 'cmn_dropdown_arrow,
      "rollover" -> colHover1
    ),
    "chart_technical_info"-> Map(
      "border" -> "#000",
      "font" -> 'M9,
      "color" -> "#A8A8A8A8"
    ),      
    "technical_setting_title"-> Map(
      proto("stdtext")
    ),
    "technical_setting_param"-> Map(
      proto("rollover_compo"),
      "font" -> 'A13,
      "color" -> "#FFF"
    ),
    "technical_setting_line"-> Map(
      proto("rollover_compo", "pulldown", "stdtext")
    ),
    "chart_ashi_grid_button"-> Map(
      proto("currencypair_button"),
      
      "font" -> 'M13
    ),
    "chart_toolbar_button"-> Map(
      "color" -> "#FFF",
      
      "bg" -> colContent1,
      "border" -> "#666666",
      
      "press" -> "#666666",
      "press_border" -> "#666666",
      "rollover" -> colHover1,
      "rollover_border" -> "#666666",
      
      "disable" -> colContent1,
      "disable_color" -> "#999999",
      "disable_border" -> "#404040",
      
      "font" -> 'A11
    ),
    
    
    "chart_design_lbl"-> Map(
      proto("stdtext"),
      "color" -> colH3
    ),
    "chart_design_item"-> Map(
      proto("stdtext"),
      "bg" -> colContent1
    ),
    "chart_launch_design"-> Map(
      proto("rp_addpanel")
    ),
    "chart_agreement_detail"-> Map(
      proto("box"),
      "font" -> 'M13,
      "title_color" -> colH3,
      "color" -> "#FFF"
    ),
    "chart_scale_change_button"-> Map(
      proto("btnCol_default"),
      "font" -> 'M10,
      "color" -> "#BFBFBF"
    ),
    "chartOrderPanel"-> Map(
      proto("theme_base")
    ),
    
    "combo"-> Map(
      proto("stdtext"),
      "bg"-> colContent1,
      "border"-> "#595959",
      "rollover"-> colHover1,
      "icon" -> 'cmn_dropdown_arrow
    ),
    "combo_item"-> Map(
      proto("stdtext"),
      "bg"-> colContent1,
      "rollover"-> colHover1
    ),
    
    //Badge(未読件数表示させる赤いポチ)
    "badge"-> Map(
      "font" -> 'M10B,
      "bg"-> "#F32424",
      "color" -> "#FFF"
    ),
    
    "splitter"-> Map(
      "color"-> "#000"
    ),
      
    "bigLabel"-> Map(
      "font" -> 'A24,
      
      "color" -> "#FFF",
      "error_color" -> "#FFF",
      "bg_active" -> colVivid1,
      "disable_color" -> "#797979"      
    ),
    
    //Tab選択用のボタン
    "currencypair_button"-> Map(
      "color" -> "#FFF",
      "font" -> 'A13,
      
      "press" -> colVivid1,
      "rollover" -> colVivid1,
      "disable_color" -> "#AAA"
    ),
    
    //夜間取引など、四角いアクティブ状態を表示したい箇所用
    "currencypair_chk_icon_on"-> Map(
      "color" -> "#FFF",
      "font" -> 'A13,
      "font_jpText" -> 'M12,
      "font_jpLongText" -> 'M11,
      
      "icon_on" -> 'check_on,
      
      "press" -> colVivid1,
      "rollover" -> colVivid1,
      "disable_color" -> "#AAA"
    ),
    
    //ペア選択用のボタン
    "currencypair_chk_icon_on_off"-> Map(
      "color" -> "#FFF",
      "font" -> 'A13,
      "font_jpText" -> 'M12,
      "font_jpLongText" -> 'M11,
      
      "icon_on" -> 'check_on,
      "icon_off" -> 'check_off,
      
      "disable_color" -> "#AAA"
    ),
      
    //通貨選択用のボタン
    "currencycode_chk_icon_on_off"-> Map(      
      "color" -> "#FFF",
      "font" -> 'A13,
      "font_jpText" -> 'M13,
      
      "icon_on" -> 'check_on,
      "icon_off" -> 'check_off,
      
      "disable_color" -> "#AAA"
    ),
    
    //アクティブ状態が無い場合のラジオボタン型
    "radio_sbutton"-> Map(
      "bgrender" -> DesignCentradeLight.radioSButtonRender,
      "bg" -> "#602E34",
      "font" -> 'M11,
      "color" -> "#FFF",
      "rollover" -> "#B71D31"
    ),
      
    "radio_sbutton_active"-> Map(
      proto("radio_sbutton"),
      "bg" -> "#981C2B",
      "font" -> 'M11,    
      "rollover" -> "#981C2B"
    ),
      
    "calendar_date_button"-> Map(
      proto("borderless_sbutton"),
      
      "font" -> 'A11,
      
      "color" -> "#FFF",      
      
      "bg" -> colContent1,
      "border" -> colContent1,
      
      "press" -> colVivid1,
      "press_color" -> "#000",
      
      "rollover" -> colVivid1,
      "rollover_border" -> colVivid1,
      
      "selected" -> colVivid1,
      "selected_color" -> "#000",
            
      "selectedPress" -> "#5F5435",
      
      "disable_color" -> "#999"
    ),
      
    "calendar_month_button"-> Map(
      proto("calendar_date_button"),
      "font" -> 'M11 
    ),
      
    "calendar_youbi_button"-> Map(
      proto("borderless_focusless_sbutton"),
      
      "color" -> "#FFF",
      "font" -> 'M11,
      
      "border" -> colContent1,      
      
      "disable_color" -> "#FFF"
    ),
    
    
    //チャートの色設定
    "chart_design" -> Map(
      "chartBG"-> Map( "c" -> "#262626"), //チャートの背景色
      
      "candleYouDraw" -> Map( "c" -> "#E61717"),  //ローソク（陽線）枠色
      "candleYouFill" -> Map( "c" -> "#E64545", "e" -> true),  //ローソク（陽線）中の色
      "candleInnDraw" -> Map( "c" -> "#175AE6"),  //ろうそく（陰線）枠色
      "candleInnFill" -> Map( "c" -> "#4579E6", "e" -> true),  //ろうそく（陰線）中の色
      "candleCrossDraw" -> Map( "c" -> "#B28C00"),  //同値線の色
    
      "lineChartDraw" -> Map(  "c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //折れ線チャートの色
      "areaChartDraw" -> Map(  "c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //塗り潰しチャートの枠色
      "areaFillColorTop" -> Map(  "c" -> "#FFAFAF32"),  //塗り潰しチャートの塗り色 (グラデーション 上側）
      "areaFillColorBottom" -> Map(  "c" -> "#FFAFAF32"),  //塗り潰しチャートの塗り色 (グラデーション 下側）
      
      "bidAndAskA" -> Map(  "c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //BIDとASK枠色 (A)
      "bidAndAskB" -> Map(  "c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE), //BIDとASK枠色 (B)
      "bidAndAskFill2" -> Map(  "c" -> "#FF630040", "e" -> true),  //BIDとASK中の色
          
      "alert" -> Map(  "c" -> "#C777DA"), //アラート
      "alertHit" -> Map(  "c" -> "#CFCFCF"), //アラート（約定）
      
      "tenkanYama" -> Map(  "c" -> "#E35F06"), //転換線（山）
      "tenkanTani" -> Map(  "c" -> "#03C103"), //転換線（谷）
      "tenkanText" -> Map(  "s" -> 9 ), //転換線テキストサイズ
        
      "currentRateDraw" -> Map(  "c" -> "#FF9900", "l" -> Strokes.DOTTED_STROKE ), //現在値ライン枠色
      "currentRateText" -> Map( "c" -> "#000000", "s" -> 9), //現在値ラインテキスト色、サイズ
      "currentRateArea" -> Map(  "c" -> "#FFB84D"), //現在値ライン枠色
    
      "buyAvrDraw" -> Map(  "c" -> colPlusBuy, "l" -> Strokes.SOLID_STROKE ), //平均買単価ライン枠色
      "buyAvrText" -> Map( "c" -> "#FFFFFF", "s" -> 9 ), //平均買単価ライン枠テキスト色、サイズ
      "buyAvrArea" -> Map(  "c" -> colPlusBuy), //平均買単価場ライン枠色
        
      "sellAvrDraw" -> Map(  "c" -> colMinusSell, "l" -> Strokes.SOLID_STROKE ), //平均売単価ライン枠色
      "sellAvrText" -> Map( "c" -> "#FFFFFF", "s" -> 9 ), //平均売単価ライン枠テキスト色、サイズ
      "sellAvrArea" -> Map(  "c" -> colMinusSell), //平均売単価ライン枠色
      
      "verticalAuto" -> Map(  "c" -> "#4D4D4D", "l" -> Strokes.SOLID_STROKE, "e" -> true ), //縦グリッド（日付自動)
      "verticalDay" -> Map(  "c" -> "#126600", "l" -> Strokes.DOTTED_STROKE, "e" -> true ), //縦グリッド（日線以上）
      "verticalWeek" -> Map(  "c" -> "#666300", "l" -> Strokes.DOTTED_STROKE, "e" -> true ), //縦グリッド（週線以上）
      "verticalMonth" -> Map(  "c" -> "#046600", "l" -> Strokes.SOLID_STROKE, "e" -> true ), //縦グリッド（月線以上）
      "verticalYear" -> Map(  "c" -> "#664F00", "l" -> Strokes.SOLID_STROKE, "e" -> true ), //縦グリッド（年線以上）
      "holizontalDraw" -> Map(  "c" -> "#4D4D4D", "l" -> Strokes.SOLID_STROKE, "e" -> true ), //横グリッド
      "charactorColor" -> Map(  "c" -> colH3, "s" -> 9 ),  //グリット関連文字色、大きさ
      
      "crossLineDraw" -> Map(  "c" -> "#74A3D0", "l" -> Strokes.SOLID_STROKE), //十字線枠色
      "crossLineText" -> Map(  "c" -> "#000000", "s" -> 9), //十字線テキスト色、大きさ
      "crossLineArea" -> Map( "c" -> "#9EC3E2" ),  //十字線テキスト背景色

      "mousePriceDraw"-> Map( "c" -> "#FFCC00" ),//マウス位置の値ライン色
      "mousePriceFill"-> Map( "c" -> "#FFFFCC" ),//マウス位置の値ライン色
      "mousePriceColor"-> Map( "c" -> "#000000", "s" -> 9 ),//マウス位置の値ラインテキスト色、大きさ
      
      "wholeChartDraw"-> Map( "c" -> colH3, "l" -> Strokes.SOLID_STROKE ),//全体線色
      "wholeChartBG" -> Map(  "c" -> "#262626"),  //全体線背景色
      
      "positionText" -> Map(  "c" -> "#FFFFFF", "s" -> 9),  //ポジションラベルテキスト色、大きさ
      "positionBG" -> Map( "c" -> "#FC4844"),  //ポジションラベル背景色
      "openOrderText" -> Map(  "c" -> "#FFFFFF",  "s" -> 9 ),  //新規注文ラベルテキスト色、大きさ
      "openOrderBG" -> Map( "c" -> "#57C13A"),  //新規注文ラベル背景色
      "closeOrderText" -> Map(  "c" -> "#FFFFFF", "s" -> 9),  //決済注文ラベルテキスト色、大きさ
      "closeOrderBG" -> Map( "c" -> "#57C13A"),  //決済注文ラベル背景色
      "triggerOrderText" -> Map(  "c" -> "#FFFFFF", "s" -> 9),  //トリガー注文ラベルテキスト色、大きさ
      "triggerOrderBG" -> Map( "c" -> "#32ADEF"),  //トリガー注文ラベル背景色
      "agreementNewFill"-> Map( "c" -> "#FFFF00" ),//新規約定ライン色
      "settlementProfit"-> Map( "c" -> colPlusBuy),//決済約定（益）ライン色
      "settlementLoss"-> Map( "c" -> colMinusSell),//決済約定（損）ライン色
      
      "agreementIconSize" -> Map( "i" -> 17),  //約定アイコン大きさ
      "agreementIconFrame" -> Map(  "c" -> "#000000" ),  //約定アイコン枠の色
      
      "chartFrameColor" -> Map(  "c" -> "#101010" ), //チャート外枠色
      
      "areaRectFillColor" -> Map(  "c" -> "#FF000014" ), //選択範囲矩形の背景色
      "areaRectDrawColor" -> Map(  "c" -> "#F22B44" ), //選択範囲矩形の枠色
        
      "timelineFontColor" -> Map(  "c" -> colH3, "s" -> 9 ), //時間軸のフォント色、大きさ
      "scalelineFontColor" -> Map(  "c" -> colH3, "s" -> 9 ), //値段軸のフォント色、大きさ
      
      "manualScaleBarBG" -> Map(  "c" -> "#00000030" ), //時間軸手動スケール背景の中の背景色
      "manualScaleBar" -> Map(  "c" -> "#101010" ), //時間軸手動スケールの色
      
      "analysysFiboRetraceDraw" -> Map(  "c"->"#FF33FF", "l" -> Strokes.SOLID_STROKE),  //フィボナッチリトレースメントの線
      
      "economicText" -> Map( "c" -> "#FFFFFF",  "s" -> 10),  //経済指標ラベルテキスト色、大きさ
      "economicBG" -> Map( "c" -> "#F127C8"),  //経済指標ラベル背景色
      "economicBorder" -> Map( "c" -> "#A81B8B"),  //経済指標ラベル枠色
      
      "economicTooltipText" -> Map( "c" -> "#000000",  "s" -> 9),  //経済指標ツールチップテキスト色、大きさ
      "economicTooltipBG" -> Map( "c" -> "#FFFFCC"),  //経済指標ツールチップ背景色
      "economicTooltipBorder" -> Map( "c" -> "#FFCC00")  //経済指標ツールチップ枠色
      
    ),
    
    "font_style"-> Map(
      proto("btnCol_default"),
      
      "bg_select" -> "#D9D9D9",
      "bg_select_press" -> "#B2B2B2",
      
      "border_select" -> "#999999",
      "border_select_rollover" -> "#8E8E8E"
    ),
      
    "font_size"-> Map(
      "color" -> "#000",
      "rollover" -> "#EEE"
    ),
      
    "comment_attr"-> Map(
      "font_color" -> "#FFF",
      "border_color" -> "#707078",
      "fill_color" -> "#707078"
    ),
    
    "rate_label_attr"-> Map(      
      "font_color" -> "#000",
      "border_color" -> "#000",
      "fill_color" -> "#FFF"
    ),
    
    "comment_tooltip"-> Map(
      "font_color" -> "#FFF",
      "border_color" -> "#707078",
      "fill_color" -> "#707078"
    )
  )
}
