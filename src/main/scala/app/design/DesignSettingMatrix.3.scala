package app.design

import ui.Border
import chart.Strokes._

/**
 * Style table keyed by style name. Each value is a map from property name to a loosely typed
 * value: a colour string, a Symbol or String font name, an Int, a Border, a render object, an icon
 * Symbol, or a nested map. Keys are matched as exact, case-sensitive strings, and snake_case and
 * camelCase names are both in use, so a lookup must spell a key exactly as it is written here.
 */
object DesignSettingMatrix {

  /**
   * Because this is a def, every call rebuilds the whole outer map and every inner map. It also
   * constructs fresh Border instances and calls the DesignMatrix and DesignWhite members again, so
   * values from two calls should be compared by equality, not identity. Callers that read it often
   * may want to hold on to one result.
   */
  def _1stMap: Map[String, Map[String, Any]] = Map(

    "link_label" -> Map(
      proto("label"),
      "color" -> "#FFF"
    ),

    "theme_base" -> Map(
      "bg"     -> colContent,
      "color"  -> "#FFF",
      "border" -> colDivLine
    ),

    "customers_color" -> Map(
      "pl_font_color_plus"         -> "#FF2727",
      "pl_font_color_minus"        -> "#00B443",
      "pl_font_color_zero"         -> "#FFF",

      "bg_color_sell"              -> "#00B443",
      "bg_color_buy"               -> "#FF2727",

      "hldiff_font_color_high"     -> "#FF2727",
      "hldiff_font_color_low"      -> "#00B443",
      "hldiff_font_color_diffplus" -> "#FF2727",
      "hldiff_font_color_diffminus" -> "#00B443"
    ),

    "rate_custom" -> Map(
      "cp_color"  -> "#FFFFFF",
      "bid_color" -> "#FFFFFF",
      "ask_color" -> "#FFFFFF",
      "bg"        -> "trans"
    ),

    "clock_custom" -> Map(
      "text_color" -> "#FFFFFF",
      "bg"         -> "trans"
    ),

    "searchLabel" -> Map(
      "color"       -> "#222222"
    ),

    "label_accountinfo" -> Map(
      proto("label"),
      "font"         -> 'M11
    ),

    "contents" -> Map(
      "bg"   -> colContent,
      "line" -> colDivLine
    ),

    "stdtext" -> Map(
      "font" -> 'M13,
      "color" -> "#FFF"
    ),

    "box" -> Map(
      proto("theme_base")
    ),

    "menu_box" -> Map(
      proto("box")
    ),

    "menu_hr" -> Map(
      "hr" -> colDivLine
    ),

    "menu_h3" -> Map(
      "font" -> 'M11,
      "color" -> colH3,
      "bg" -> colDarkInfo
    ),

    "dialogbox" -> Map(
      proto("stdtext", "box"),
      "titlebg" -> colActiveWindow
    ),

    "buttonRender" -> Map(
      "bgrender"        -> DesignWhite.buttonRender
    ),

    "btnCol_default" -> Map(
      proto("buttonRender"),
      "color" -> "#FFF",
      "bg" -> colBtnBg,
      "border" -> colContBorder,

      "press" -> "#737373",

      "rollover" -> "#636363",

      "disable_color" -> "#838383",
      "disable" -> "#4C4C4C",
      "disable_border" -> "#595959"
    ),

    "btnCol_next" -> Map(
      proto("btnCol_default"),
      "icon" -> 'button_arrow
    ),

    "btnCol_active" -> Map(
      proto("buttonRender"),
      "color" -> "#000A04",
      "bg" -> "#00B443",
      "border" -> "#007B2E",

      "press" -> "#006A20",
      "press_border" -> "#005B1B",

      "rollover" -> "#00CC4A",
      "rollover_border" -> "#007B2E",

      "disable_color" -> "#2B2B2B",
      "disable" -> "#2B6541",
      "disable_border" -> "#2B5C3E"
    ),

    "btnCol_danger" -> Map(
      proto("buttonRender"),

      "color" -> "#FCF0F0",
      "bg" -> "#CC1F1F",
      "border" -> "#AE1A1A",

      "press" -> "#AB1111",
      "press_border" -> "#920E0E",

      "rollover" -> "#FF2727",
      "rollover_border" -> "#D92121",

      "disable_color" -> "#908B8B",
      "disable" -> "#7D3838",
      "disable_border" -> "#713636"
    ),

    "scroll_arrow" -> Map(
      "bg" -> "#00732B",
      "rollover" -> "#00B443",

      "bg2" -> "#223128"
    ),

    "scroll_thumb" -> Map( proto("scroll_arrow") ),

    "scroll_rail" -> Map(
      "bg" -> "#223128",
      "rollover" -> "#28372E"
    ),

    "rollover_compo" -> Map(
      "rollover" -> "#6B6B6B"
    ),

    "pulldown" -> Map(
      proto("rollover_compo"),
      "color"  -> "#FFF",
      "icon"    -> 'cmn_dropdown_arrow
    ),

    "day_picker" -> Map(
      proto("pulldown"),
      "font"          -> 'A13,
      "bg_active"  -> "#515151",
      "press"      -> "#737373",
      "disable_color" -> "#999"
    ),

    "month_picker" -> Map(
      proto("pulldown"),
      "font"        -> 'M13,
      "bg_active" -> colContent,
      "press"      -> "#737373"
    ),

    "history_summary" -> Map(
      "colorLabel" -> colH3,
      "colorValue" -> "#FFF",
      "fontLabel"  -> 'M13,
      "fontValue"  -> 'M13,
      "bg" -> colContent
    ),

    "history_annotation" -> Map(
      proto("label"),
      "font" -> 'M11
    ),

    "alert_list" -> Map(
      proto("label"),
      "font" -> 'M11
    ),

    "profit_summary_cell" -> Map(
      "vlineColor" -> colDivLine,
      "titleFont"  -> 'M11,
      "titleColor" -> colH3,
      "valueFont"  -> 'A20,
      "valueColor" -> "#FFF"
    ),

    "trade_calendar_month_selector" -> Map(
      "font"  -> "M20",
      "printFont"  -> "M20B",
      "monthDecIncFont" -> "M13",
      "color" -> "#FFF",
      "disable_color" -> "#999",
      "icon"  -> 'cmn_dropdown_arrow
    ),

    "trade_calendar_common" -> Map(
      "lineColor"  -> "#000"
    ),

    "trade_calendar_cell" -> Map(
      "color"               -> "#FFF",
      "todayColor"          -> "#000A04",
      "todayCircleColor"    -> "#00B443",
      "shortTitleCircleColor" -> "#575757",
      "otherMonthColor"     -> "#666666",
      "otherMonthBGColor"   -> "#1F1F1F"
    ),

    "trade_calendar_cell_item" -> Map(
      "valueColor" -> "#FFF",
      "unitColor"  -> "#FFF"
    ),

    "trade_calendar_summary" -> Map(
      "backToMonthSumFont"    -> "M14",
      "backToMonthSumColor"   -> "#FFF",
      "backToMonthSumBgColor" -> "#404040",
      "headerFont" -> "M17",
      "headerColor" -> "#FFF",
      "shortTitleFont"  -> 'A11,
      "shortTitleCircleColor" -> "#575757",
      "titleFont"  -> 'M11,
      "titleColor" -> "#A8A8A8",
      "valueFont"  -> 'A20,
      "valueColor" -> "#FFF"
    ),

    "drag_handle" -> Map(
      "border" -> colContBorder
    ),

    "table" -> Map(
      proto("stdtext", "table_icon"),
      "divider" -> colDivLine
    ),

    "table_emptytext" -> Map(
      proto("stdtext"),
      "color" -> "#838383"
    ),

    "table_columnheader" -> Map(
      "bg"          -> colContent,
      "font"         -> 'M11,
      "color"       -> colH3,

      "icon_up"     -> 'cmn_sort_up,
      "icon_down"   -> 'cmn_sort_down,
      "rollover"    -> "#6B6B6B",
      "press"       -> "#737373",
      "press_color" -> colH3,
      "press_border" -> "#AEAEAE",

      "div_color"   -> "#606060"
    ),

    "table_columndivider" -> Map(
      "bg"          -> "#00B443"
    ),

    "table_row" -> Map(
      proto("table", "profit_text"),

      "color"          -> "#FFF",
      "bg"             -> colContent,
      "oddbg"          -> "#313131",

      "selected_color" -> "#FFF",
      "selected_bg"    -> "#326946",
      "rollover"       -> "#00B443"
    ),

    "listview_row" -> Map(
      proto("table_row")
    ),

    "table_cell_side" -> Map(
      proto("table_row"),
      "font"  -> 'M12,
      "color" -> "#FFF"
    ),

    "table_cell_number" -> Map(
      proto("table_row"),
      "font"  -> 'M11,
      "frame" -> "#646464"
    ),

    "table_cell_weak" -> Map(
      proto("table_row"),
      "font"  -> 'M12,
      "color" -> colH3
    ),

    "news_detail" -> Map(
      "bg"     -> colContent,
      "color"  -> "#FFF",
      "border" -> colDivLine
    ),

    "list_detail" -> Map(
      "font"    -> 'M13,
      "bg"     -> colContent,
      "color"  -> "#FFF",
      "border" -> colDivLine,
      "link_color" -> "80FFAE"
    ),

    "log_detail" -> Map(
      proto("stdtext"),
      "font"    -> 'M11
    ),

    "trade_window" -> Map(
      "border" -> colDivLine
    ),

    "header_customerinfo" -> Map(
      "padding"    -> new Border(10,6,0,6),
      "height"     -> 52,

      "font"         -> 'M11,
      "fontS"        -> 'M11,
      "colorS"      -> colH3,
      "colorL"      -> "#AAA",

      "line1_color" -> "#C9161D",
      "line2_color" -> "#04233A",

      "underline"   -> "#989898",

      "bgrender"    -> DesignMatrix.headerRender
    ),

    "header_button" -> Map(
      "bg"          -> colBtnBg,
      "font"         -> 'M11,
      "color"       -> "#FFF"
    ),

    "header_account" -> Map(
      "colorH3"           -> colH3,
      "colorValue"        -> "#FFF",
      "fontH3"            -> 'M11,
      "fontValue"         -> 'A20,
      "bg"                -> colContent,
      "fontTextValue"     -> 'M20,
      "fontTextValueS"    -> 'M11,
      "colorVerticalLine" -> colDivLine
    ),

    "header_account_cell" -> Map(
      "bgAlert"   -> "#E0E005",
      "bgLosscut" -> "#FA1F00",
      "alert_color"   -> "#000",
      "losscut_color" -> "#000",
      "title_offsety" -> -4,

      "bgrender"  -> DesignMatrix.tradeAccoutnCellRender(colDarkInfo),
      "padding"   -> new Border(10, 2, 10, 6),
      "height"    -> 56,

      "fontValue"  -> 'A20,
      "fontTitle"  -> 'M11
    ),

    "header_account_cell_simple" -> Map(
      proto("header_account_cell"),
      "padding"   -> new Border(10, 2, 10, 5),
      "height"    -> 46,

      "fontValue"  -> 'M14,
      "fontTitle"  -> 'M11
    ),

    "header_account_cell_minimum" -> Map(
      proto("header_account_cell_simple"),
      "padding"   -> new Border(10, 4, 10, 7),
      "height"    -> 30,

      "alert_title"   -> "#000",
      "losscut_title" -> "#000"
    ),

    "header_account_detail" -> Map(
      proto("header_account", "box")
    ),

    "header_newsbar" -> Map(
      "bg"      -> "#141414"
    ),

    "header_newsbar_main" -> Map(
      "bg"      -> colDarkInfo,
      "border"      -> colDivLine
    ),

    "header_newsbar_label" -> Map(
      "font" -> 'M11,
      "color" -> colH3
    ),

    "header_newsbar_detail" -> Map(
      proto("box"),
      "font" -> 'M11,
      "color" -> "#FFF"
    ),

    "header_menubar" -> Map(
      "font" -> 'M13,
      "color" -> "#FFF",
      "bg" -> colContent
    ),

    "desktop" -> Map(
      "bg"       -> "#FFF",
      "bgrender" -> DesignMatrix.desktopRender
    ),

    "desktop_tabbar" -> Map(
      "bg"     -> colUnselect,
      "border" -> colDivLine
    ),

    "desktop_tabbtn" -> Map(
      "font" -> 'M11,
      "color" -> colH3,
      "bg" -> colUnselect,
      "border" -> colDivLine,
      "disable_color" -> "#666",

      "press" -> "#636363",
      "rollover" -> "#636363",
      "icon" -> 'cmn_dropdown_arrow
    ),

    "desktop_tabbtn_sel" -> Map(
      proto("desktop_tabbtn"),
      "color" -> "#FFF",
      "bg" -> colActiveWindow,
      "press" -> "#737373",

      "rollover" -> "#141414"
    ),

    "desktop_addtabbtn" -> Map(
      proto("desktop_tabbtn"),
      "addtabicon" -> 'tab_add
    ),

    "mdiwindow" -> Map(
      "border"    -> colDivLine,
      "bg"        -> colUnselect,
      "bg_active" -> colActiveWindow,
      "content"   -> colContent
    ),

    "mdiwindow_header" -> Map(
      "icon" -> 'check_on
    ),

    "mdiwindow_title" -> Map(
      "font" -> 'M13,
      "color" -> "#FFF"
    ),

    "menu_opt" -> Map(
      proto("stdtext"),
      "bg" -> colContent,
      "rollover" -> "#999"
    ),

    "menu_opt_btn" -> Map(
      proto("btnCol_active"),
      "font" -> 'M11
    ),

    "menu_opt_lbl" -> Map(
      proto("stdtext", "rollover_compo"),
      "bg" -> colContent,
      "disable_color" -> "#808080"
    ),

    "menu_my_cp" -> Map(
      proto("stdtext"),
      "bg" -> colContent,
      "rollover" -> "#AAA"
    ),

    "menu_des" -> Map(
      proto("stdtext"),
      "bg" -> colContent,
      "rollover" -> "#AAA",
      "line" -> colDivLine
    ),

    "menu_des_btn" -> Map(
      proto("stdtext"),
      "bgrender" -> DesignWhite.buttonRender,
      "border" -> colDivLine
    ),

    "cp_item" -> Map(
      "bg" -> "#313131",
      "font" -> 'M13,
      "color" -> "#FFF",
      "select_bg" -> "#00B443",
      "noselect_bg" -> colContent,
      "icon_on"  -> 'check_on
    ),

    "empty_cp_item" -> Map(
      "border" -> "#444444"
    ),

    "menu_btn" -> Map(
      "bg" -> colContent,
      "font" -> 'M13,
      "color" -> "#FFF",
      "icon" -> 'cmn_dropdown_arrow,
      "rollover" -> "#6B6B6B",
      "press" -> "#737373"
    ),

    "menu_pulldown_btn" -> Map(
      "bg" -> colContent,
      "font" -> 'M13,
      "color" -> "#FFF",
      "icon" -> 'cmn_dropdown_arrow,
      "rollover" -> "#6B6B6B",
      "press" -> "#737373",
      "press_color" -> "#000"
    ),

    "menu_item" -> Map(
      "bg" -> colContent,
      "font" -> 'M13,
      "color" -> "#FFF",

      "icon" -> 'cmn_dropdown_arrow,

      "rollover" -> "#00B443",
      "rollover_color" -> "#000",
      "disable_color" -> "#999"
    ),

    "menu_selectable_item" -> Map(
      proto("menu_item"),
      "icon" -> 'check_on
    ),

    "menu_my_cp_button" -> Map(
      "proto" -> Seq("dlg_btn01")
    ),

    "target_mail" -> Map(
      "bg" -> colContent,
      "color" -> "#FFF"
    ),

    "target_lbl" -> Map(
      proto("stdtext"),
      "bg" -> colContent,
      "rolloverbg" -> "#6B6B6B",
      "disable" -> "#999"
    ),

    "report_dl" -> Map(
      "bg"    -> colContent,
      "color" -> "#FFF"
    ),

    "auto_settlement" -> Map(
      "colorH3"           -> colH3,
      "fontH3"            -> 'M11,
      "fontValue"         -> 'A20,
      "bg"                -> colContent,
      "fontTextValue"     -> 'M20,
      "fontTextValueS"    -> 'M11,
      "colorVerticalLine" -> colDivLine
    ),

    "auto_settlement_comment" -> Map(
      "font" -> 'M11,
      "color" -> colH3
    ),

    "error_text" -> Map(
      "color" -> "#FFF",
      "color_error" -> "#FFF",
      "bg_error" -> "#E62E2E",
      "disable_color" -> "#999"
    ),

    "error_label" -> Map(
      proto("label"),
      "color_error" -> "#E62E2E"
    ),

    "toggle_button" -> Map(
      "rollover_border" -> "#6B6B6B",

      "press" -> "#737373",
      "press_border" -> "#AEAEAE",

      "select" -> "#737373",
      "select_press" -> "#B2B2B2",
      "select_border" -> "#8E8E8E",
      "select_rollover_border" -> "#6B6B6B"
    ),

    "fullstate" -> Map(
      "font"                   -> 'M11,
      "color"                 -> "#E7E7E7",
      "fg_select_disable"     -> "#474747",
      "fg_disable"            -> "#878787",

      "bg"                    -> colContent,
      "bg_hover"              -> "#636363",
      "bg_click"              -> "#737373",
      "bg_select"             -> "#737373",
      "bg_select_click"       -> "#535353",
      "bg_select_disable"     -> "#737373",

      "border_hover"          -> "#636363",
      "border_click"          -> "#737373",
      "border_select"         -> "#737373",
      "border_select_click"   -> "#535353",
      "border_select_disable" -> "#737373"

    ),

    "swap_btn" -> Map(
      proto("btnCol_active"),
      "font" -> 'M11
    ),

    "black_label" -> Map(proto("stdtext")),
    "black_label_disable" -> Map(
      proto("stdtext"),
      "disable_color" -> "#838383"
    ),
    "gray_label" -> Map(
      proto("stdtext"),
      "color" -> "#999"
    ),
    "red_label" -> Map(
      proto("stdtext"),
      "color" -> "#F00"
    ),

    "button_m15" -> Map(
      "font" -> 'M15, proto("btnCol_active")
    ),

    "button" -> Map(
      "font" -> 'M13, proto("btnCol_active", "focus")
    ),

    "filterbutton" -> Map(
      proto("button"),
      "bgrender" -> DesignWhite.filterButtonRender
    ),

    "nextbutton" -> Map(
      "font" -> 'M13, proto("btnCol_next", "focus")
    ),

    "cbutton" -> Map(
      "font" -> 'M13, proto("btnCol_default", "focus")
    ),

    "sbutton" -> Map(
      "font" -> 'M11, proto("btnCol_default")
    ),

    "sbutton_active" -> Map(
      "font" -> 'M11, proto("btnCol_active")
    ),

    "sbutton_off" -> Map(
      proto("sbutton")
    ),

    "sbutton_on" -> Map(
      proto("sbutton"),
      "bg" -> "#737373",
      "press" -> "#737373",
      "rollover" -> "#737373",
      "disable_color" -> "#787878"
    ),

    "borderless_sbutton" -> Map(
      "font" -> 'M11, proto("focus")
    ),

    "borderless_focusless_sbutton" -> Map(
      "font" -> 'M11
    ),

    "radio" -> Map(
      proto("stdtext"),
      "icon_on" -> 'radio_on,
      "icon_off" -> 'radio_off
    ),

    "err_text" -> Map(
      "color" -> "#FFF",
      "bg"    -> "#E62E2E"
    ),

    "textarea" -> Map(
      proto("stdtext")
    ),

    "err_textarea" -> Map(
      proto("err_text"),
      "font" -> 'M13
    ),

    "textinput" -> Map(
      proto("focus"),
      "bg" -> "#515151",
      "font" -> 'MS13,
      "color" -> "#FFF",
      "disable_color" -> "#999",
      "placeholder_color" -> "#a0a0a0",
      "border" -> colContBorder
    ),

    "valueinput" -> Map(
      proto("stdtext", "pulldown"),
      "border" -> colContBorder
    ),

    "profit_text" -> Map(
      "minus" -> "#00B443",
      "plus" -> "#FF2727"
    ),

    "orderlist_danger_button" -> Map(
      proto("btnCol_danger"),
      "font" -> 'M11
    ),

    "position_row_closeorder" -> Map(
      proto("table"),

      "color" -> "#DDD",
      "editing_color"  -> "#FFF",
      "editing_bg"     -> "#326946"
    ),

    "position_row_cp" -> Map(
      proto("table"),
      "font"          -> 'M13,
      "closebg"    -> "#141414",
      "title"      -> colH3
    ),

    "position_danger_button" -> Map(
      proto("btnCol_danger"),
      "font" -> 'M11
    ),

    "cppicker" -> Map(
      proto("pulldown", "error_text"),
      "font" -> 'A13,
      "font_jpText" -> 'M12
    ),

    "popupwindow" -> Map(
      "bg" -> colContent,
      "border" -> colDivLine
    ),

    "toast_error" -> Map(
      "font" -> 'M13,
      "color" -> "#FFF",
      "bg" -> "#C60E0E",
      "border" -> "#E50000",
      "closebtn"  -> 'toast_error_close
    ),

    "toast_error_link" -> Map(
      "font" -> 'M13,
      "color" -> "#FFF",
      "bg" -> "#C60E0E",
      "border" -> "#C60E0E"
    ),

    "toast_message" -> Map(
      "font" -> 'M13,
      "color" -> "#000",
      "bg" -> "#DAD060",
      "border" -> "#FFF266",
      "closebtn"  -> 'toast_close
    ),

    "toast_message_link" -> Map(
      "font" -> 'M13,
      "color" -> "#000",
      "bg" -> "#DAD060"
    ),

    "toast_progress" -> Map(proto("toast_message")),

    "filter_bar" -> Map(
      proto("stdtext"),
      "bg" -> colContent,
      "border" -> "#737373",
      "rollover" -> "#636363"
    ),

    "filter" -> Map(
      proto("stdtext"),
      "bg" -> colContent,
      "border" -> colDivLine
    ),

    "calendar_label" -> Map(
      "font" -> 'M15,
      "color" -> "#FFF",
      "bg" -> colContent,
      "border" -> colContent
    ),

    "progressbar" -> Map(
      "border_color" -> "#737373",
      "bg_color" -> "#00CC4A"
    ),

    "orderform_base" -> Map(
      "bg" -> colContent
    ),

    "orderitem_value" -> Map(
      proto("error_text"),
      "font" -> 'M13,
      "font_active" -> 'M18
    ),

    "orderitem_value_bacsasi" -> Map(
      proto("error_text"),
      "font" -> 'M11,
      "font_active" -> 'M11
    ),

    "orderitem_unit" -> Map(
      proto("orderitem_value")
    ),
    "orderitem_unit_gray" -> Map(
      proto("orderitem_value"),
      "color" -> "#999"
    ),

    "orderitem_numvalue" -> Map(
      proto("orderitem_value"),
      "font" -> 'A13,
      "plus_color" -> "#FF2727",
      "minus_color" -> "#00B443"
    ),

    "orderitem_numinput" -> Map(
      proto("rollover_compo", "orderitem_value"),
      "font" -> 'A18
    ),

    "orderitem_numinput_time" -> Map(
      proto("orderitem_numinput"),
      "font" -> 'A15
    ),

    "orderitem_numinput_gray" -> Map(
      proto("orderitem_numinput"),
      "color" -> "#999"
    ),

    "orderitem_input" -> Map(
      proto("rollover_compo", "orderitem_value"),
      "font" -> 'M15,
      "border" -> colContBorder
    ),

    "orderitem_input_bacsasi" -> Map(
      proto("rollover_compo", "orderitem_value_bacsasi"),
      "font" -> 'M11,
      "border" -> colContBorder
    ),

    "cpselector" -> Map(
      proto("pulldown", "error_text"),
      "font" -> 'A20,
      "font_active" -> 'M18,
      "label_border" -> colContBorder
    ),

    "label_bacsasi" -> Map(
      "font" -> 'M9,
      "color" -> colH3,
      "disable_color" -> "#999"
    ),

    "summaryview" -> Map(
      proto("label"),
      "value_color" -> "#FFF",
      "value_font"  -> 'A13
    ),

    "spreaditem_value" -> Map(
      proto("label"),
      "font" -> 'A13,
      "color" -> "#FFF"
    ),

    "chartOrderSpread" -> Map(
      "color" -> "#FFF",
      "bg" -> colContent,
      "border" -> "#808080",
      "font" -> 'A13
    ),

    "customOrderEmptyItem" -> Map(
      proto("box"),
      "font" -> 'M11,
      "color" -> "#727272",
      "bg" -> "#242424",
      "border" -> "#454545"
    ),

    "customOrderOneItem" -> Map(
      proto("btnCol_default"),
      "border" -> "#454545"
    ),

    "customOrderEditText" -> Map(
      "font" -> 'M13,
      "color" -> "#b2b2b2"
    ),

    "customOrderEditTitleText" -> Map(
      "font" -> 'M13,
      "color" -> "#FFF"
    ),

    "order_btn01" -> Map(
      proto("btnCol_active"),
      "font" -> 'M13
    ),

    "order_btn02" -> Map(
      proto("btnCol_default"),
      "font" -> 'M13
    ),

    "order_btn03" -> Map(
      proto("btnCol_danger"),
      "font" -> 'M13
    ),

    "order_btn04" -> Map(
      proto("btnCol_next"),
      "font" -> 'M13
    ),

    "dlg_text01" -> Map(
      proto("label"),
      "font" -> 'M11
    ),

    "dlg_btn01" -> Map(
      proto("btnCol_active","focus"),
      "font" -> 'M11
    ),

    "dlg_btn02" -> Map(
      proto("btnCol_default","focus"),
      "font" -> 'M11
    ),

    "dlg_btn03" -> Map(
      proto("btnCol_danger","focus"),
      "font" -> 'M11
    ),

    "dlg_btn04" -> Map(
      proto("btnCol_next","focus"),
      "font" -> 'M11
    ),

    "dlg_btn05" -> Map(
      proto("btnCol_active","focus"),
      "font" -> 'M11,
      "disable_color"  -> "#000A04",
      "disable"        -> "#00CC4A",
      "disable_border" -> "#007B2E"
    ),

    "streampanel" -> Map(
      "bg"         -> colContent,
      "titlecolor" -> colH3,
      "color"      -> "#FFF",
      "disable_color" -> "#999",
      "press"      -> "#6B6B6B"
    ),

    "confirmborder" -> Map(
      "color"  -> "#FFF",
      "border" -> "#00B443"
    ),

    "sendborder" -> Map(
      "color"  -> "#FFF",
      "border" -> "#C22727"
    ),

    "straddle" -> Map(
      "bgrender"    -> DesignWhite.straddleRender,
      "font"         -> 'M11,
      "off_color"   -> "#FFFFFF",
      "bg"          -> colContent,
      "border"      -> "#007B2E",

      "on_color"    -> "#000",
      "press"       -> "#009036",
      "press_border" -> "#007B2E",

      "off"         -> colContent,
      "rollover"    -> "#325740",
      "rollover_border" -> "#007B2E",

      "on"          -> "#00B443",
      "rollover_on" -> "#00CC4A",
      "press_on"    -> "#006A20"
    ),

    "lotitem_value" -> Map(
      proto("error_text"),
      "font" -> 'M13,
      "icon" -> 'cmn_dropdown_arrow,
      "font_active" -> 'M18
    ),

    "lotitem_unit" -> Map(
      proto("orderitem_value")
    ),

    "lotitem_numvalue" -> Map(
      proto("orderitem_value"),
      "font" -> 'A15
    ),

    "lotAmount" -> Map(
      "font" -> 'A10,
      "color" -> colH3
    ),

    "lotitem_numinput" -> Map(
      proto("orderitem_value"),
      "font" -> 'A18
    ),

    "input_number" -> Map(
      proto("error_text"),
      "bg" -> "#FFF",
      "bg_selected" -> "#00B443",
      "font" -> 'A24,
      "rollover_border" -> "#74A3D0"
    ),

    "slip_value" -> Map(
      proto("error_text"),
      "font" -> 'A18
    ),

    "windowlayout_button" -> Map(
      proto("toggle_button"),
      "line" -> "#666",
      "fill" -> "#57C13A",
      "disable_color" -> "#999"
    ),

    "side_selector" -> Map(
      "font" -> 'M11,
      "color" -> "#000",
      "disable_color" -> "#000"
    ),

    "ratecell" -> Map(
      "line" -> colDivLine
    ),

    "rp_color" -> Map(
      "bg" -> colContent,
      "evenrow" -> colContent,
      "oddrow" -> "#313131",
      "divide" -> colDivLine
    ),

    "rp_addpanel" -> Map(
      proto("btnCol_default"),
      "font" -> 'M11,
      "color" -> "#D2D2D2",
      "rollover" -> "#F1F1F1"
    ),

    "list_cpitem" -> Map(
      proto("rollover_compo")
    ),

    "list_cpitem_value" -> Map(
      proto("error_text"),
      "font" -> 'A15,
      "icon" -> 'cmn_dropdown_arrow,
      "font_active" -> 'M18
    ),

    "list_cpselector" -> Map(
      proto("list_cpitem", "list_cpitem_value"),
      "label_border" -> colContBorder
    ),

    "list_streampanel" -> Map(
      "titlecolor" -> colH3,
      "color" -> "#FFF",
      "disable_color" -> "#999",
      "press" -> "#6B6B6B"
    ),

    "list_straddle" -> Map(
      proto("straddle"),
      "font" -> 'M9
    ),

    "list_orderitem_value" -> Map(
      proto("error_text"),
      "font" -> 'M11,
      "icon" -> 'cmn_dropdown_arrow,
      "font_active" -> 'M18
    ),

    "list_orderitem_numinput" -> Map(
      proto("list_orderitem_value"),
      "font" -> 'A14
    ),

    "list_orderitem_unit" -> Map(
      proto("list_orderitem_value")
    ),

    "list_orderitem_numvalue" -> Map(
      proto("orderitem_value"),
      "font" -> 'A13,
      "plus_color" -> "#FF2727",
      "minus_color" -> "#00B443"
    ),

    "list_orderitem_label" -> Map(
      "font" -> 'M11,
      "color" -> colH3,
      "disable_color" -> "#999"
    ),

    "chart_base" -> Map(
      proto("theme_base")
    ),

    "chart_datasource_btn" -> Map(
      proto("sbutton"),
      "icon" -> 'cmn_dropdown_arrow
    ),

    "chart_technical_info" -> Map(
      "border" -> colDivLine,
      "font" -> 'M9,
      "color" -> colH3
    ),

    "technical_setting_title" -> Map(
      proto("stdtext")
    ),

    "technical_setting_param" -> Map(
      proto("rollover_compo"),
      "font" -> 'A13,
      "color" -> "#FFF"
    ),

    "technical_setting_line" -> Map(
      proto("rollover_compo", "pulldown","stdtext")
    ),

    "chart_ashi_grid_button" -> Map(
      proto("currencypair_button"),
      "font" -> 'M13
    ),

    "chart_toolbar_button" -> Map(
      "color" -> "#FFF",
      "bg" -> colBtnBg,
      "border" -> colContBorder,

      "press" -> "#737373",
      "press_border" -> colContBorder,
      "rollover" -> "#636363",
      "rollover_border" -> colContBorder,

      "disable" -> "#4C4C4C",
      "disable_color" -> "#595959",
      "disable_border" -> "#595959",

      "font" -> 'A11
    ),

    "chart_design_lbl" -> Map(
      proto("stdtext"),
      "color" -> "#D3D3D3"
    ),

    "chart_design_item" -> Map(
      proto("stdtext"),
      "bg" -> colContent
    ),

    "chart_launch_design" -> Map(
      proto("rp_addpanel")
    ),

    "chart_agreement_detail" -> Map(
      proto("box"),
      "font" -> 'M13,
      "title_color" -> colH3,
      "color" -> "#FFF"
    ),

    "chart_scale_change_button" -> Map(
      proto("btnCol_default"),
      "font" -> 'M10,
      "color" -> "#BFBFBF"
    ),

    "chartOrderPanel" -> Map(
      proto("theme_base")
    ),

    "combo" -> Map(
      proto("stdtext"),
      "bg" -> colContent,
      "border" -> "#737373",
      "rollover" -> "#6B6B6B",
      "icon" -> 'cmn_dropdown_arrow
    ),

    "combo_item" -> Map(
      proto("stdtext"),
      "bg" -> colContent,
      "rollover" -> "#00B443"
    ),

    "badge" -> Map(
      "font" -> 'M10B,
      "bg" -> "#F32424",
      "color" -> "#FFF"
    ),

    "splitter" -> Map(
      "color" -> colDivLine
    ),

    "currencypair_button" -> Map(
      "font" -> 'A13,
      "color" -> "#FFF",

      "press"         -> "#00B443",

      "rollover" -> "#00B443",
      "rollover_color" -> "#000",

      "press_color" -> "#000",
      "disable_color" -> "#595959"
    ),

    "currencypair_chk_icon_on" -> Map(
      "font" -> 'A13,
      "font_jpText" -> 'M12,
      "font_jpLongText" -> 'M11,
      "color" -> "#FFF",

      "icon_on"  -> 'check_on,

      "press"          -> "#00B443",

      "rollover"       -> "#00B443",
      "rollover_color" -> "#000",

      "disable_color"  -> "#595959"
    ),

    "currencypair_chk_icon_on_off" -> Map(
      "font" -> 'A13,
      "font_jpText" -> 'M12,
      "font_jpLongText" -> 'M11,
      "color" -> "#FFF",

      "icon_on"  -> 'check_on,
      "icon_off" -> 'check_off,

      "disable_color"  -> "#595959"
    ),

    "currencycode_chk_icon_on_off" -> Map(
      "font" -> 'A13,
      "font_jpText" -> 'M13,
      "color" -> "#FFF",

      "icon_on"  -> 'check_on,
      "icon_off" -> 'check_off,

      "disable_color"  -> "#595959"
    ),

    "radio_sbutton" -> Map(
      "bgrender" -> DesignWhite.radioSButtonRender,
      "font" -> 'M11,
      "color" -> "#000",
      "bg" -> "#2B6541",
      "rollover" -> "#158C42"
    ),

    "radio_sbutton_active" -> Map(
      proto("radio_sbutton"),
      "color" -> "#000",
      "bg" -> "#00B443"
    ),

    "calendar_date_button" -> Map(
      proto("borderless_sbutton"),
      "font" -> 'A11,
      "color" -> "#FFF",
      "bg" -> colContent,
      "border" -> colContent,

      "press" -> "#00B443",
      "press_color" -> "#000",

      "rollover" -> "#00B443",
      "rollover_border" -> "#00B443",

      "selected" -> "#00B443",
      "selected_color" -> "#000",

      "selectedPress" -> "#005A21",

      "disable_color" -> "#999999"
    ),

    "calendar_month_button" -> Map(
      proto("calendar_date_button"),
      "font" -> 'M11
    ),

    "calendar_youbi_button" -> Map(
      proto("borderless_focusless_sbutton"),
      "color" -> "#FFF",
      "font" -> 'M11,
      "border" -> colContent,
      "disable_color" -> "#FFF"
    ),

    "clock" -> Map(),

    "chart_design" -> Map(
      "chartBG" ->  Map("c"-> "#000000"),
      "candleYouDraw" -> Map("c"-> "#E61717"),
      "candleYouFill" -> Map("c"-> "#E64545", "e"->true),

      "candleInnDraw" -> Map("c"-> "#175AE6"),
      "candleInnFill" -> Map("c"-> "#4579E6", "e"->true),
      "candleCrossDraw" -> Map("c"-> "#B28C00"),

      "lineChartDraw" -> Map("c"-> "#FFAFAF", "l"-> SOLID_STROKE),
      "areaChartDraw" -> Map("c"-> "#FFAFAF", "l"-> SOLID_STROKE),
      "areaFillColorTop" -> Map("c"-> "#FFAFAF64"),
      "areaFillColorBottom" -> Map("c"-> "#FFAFAF00"),
      "bidAndAskA" -> Map("c"-> "#FFAFAF", "l"->SOLID_STROKE),
      "bidAndAskB" -> Map("c"-> "#00FF00", "l" -> SOLID_STROKE),
      "bidAndAskFill2" -> Map("c" -> "#FF630040", "e" -> true),

      "alert" -> Map("c" -> "#C777DA"),
      "alertHit" -> Map("c" -> "#A7A7A7"),
      "tenkanYama" -> Map("c" -> "#E35F06"),
      "tenkanTani" -> Map("c" -> "#03C103"),
      "tenkanText" -> Map("s" -> 9),

      "currentRateDraw" -> Map("c" -> "#FF9900", "l" -> DOTTED_STROKE),
      "currentRateText" -> Map("c" -> "#000000", "s" -> 9),
      "currentRateArea" -> Map("c" -> "#FFB84D"),

      "buyAvrDraw" -> Map("c"-> "#FF2727","l"-> SOLID_STROKE),
      "buyAvrText" -> Map("c"-> "#FFFFFF","s"-> 9),
      "buyAvrArea" -> Map("c" -> "#FF2727"),

      "sellAvrDraw" -> Map("c"-> "#00B443","l"-> SOLID_STROKE),
      "sellAvrText" -> Map("c"-> "#FFFFFF","s"-> 9),
      "sellAvrArea" -> Map("c" -> "#00B443"),

      "verticalAuto" -> Map("c" -> "#4D4D4D", "l" -> SOLID_STROKE, "e" -> true),
      "verticalDay" -> Map("c" -> "#126600", "l" -> DOTTED_STROKE, "e" -> true),
      "verticalWeek" -> Map("c" -> "#666300", "l" -> DOTTED_STROKE, "e" -> true),
      "verticalMonth" -> Map("c" -> "#046600", "l" -> SOLID_STROKE, "e" -> true),
      "verticalYear" -> Map("c" -> "#664F00", "l" -> SOLID_STROKE, "e" -> true),
      "holizontalDraw" -> Map("c" -> "#4D4D4D", "l" -> SOLID_STROKE, "e" -> true),
      "charactorColor" -> Map("c" -> colH3, "s" -> 9),

      "crossLineDraw" -> Map("c" -> "#74A3D0", "l" -> SOLID_STROKE),
      "crossLineText" -> Map("c" -> "#000000", "s" -> 9),
      "crossLineArea" -> Map("c" -> "#9EC3E2"),

      "mousePriceDraw" -> Map("c" -> "#FFCC00"),
      "mousePriceFill" -> Map("c" -> "#FFFFCC"),
      "mousePriceColor" -> Map("c" -> "#000000", "s" -> 9),

      "wholeChartDraw" -> Map("c" -> "#CFCFCF", "l" -> SOLID_STROKE),
      "wholeChartBG" -> Map("c" -> "#000000"),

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
      "agreementIconSize" -> Map("i"-> 17),
      "agreementIconFrame" -> Map("c"-> "#000000"),

      "chartFrameColor" -> Map("c" -> colDivLine),
      "areaRectFillColor" -> Map("c" -> "#00FF0014"),
      "areaRectDrawColor" -> Map("c" -> "#00B443"),
      "timelineFontColor" -> Map("c" -> "#A7A7A7", "s" -> 9),
      "scalelineFontColor" -> Map("c" -> "#B7B7B7", "s" -> 9),

      "manualScaleBarBG" -> Map("c" -> "#3A3A3A90"),
      "manualScaleBar" -> Map("c" -> colDivLine),

      "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF", "l" -> SOLID_STROKE),

      "economicText" -> Map("c" -> "#FFFFFF", "s" -> 10),
      "economicBG" -> Map("c" -> "#F127C8"),
      "economicBorder" -> Map("c" -> "#A81B8B"),
      "economicTooltipText" -> Map("c" -> "#000000", "s" -> 9),
      "economicTooltipBG" -> Map("c" -> "#FFFFCC"),
      "economicTooltipBorder" -> Map("c" -> "#FFCC00"),

      "marketDrawJpn" -> Map("c" -> "#FF000032"),
      "marketDrawLdn" -> Map("c" -> "#FFFF0032"),
      "marketDrawNyc" -> Map("c" -> "#0000FF32"),

      "measureLine" -> Map("c" -> "#74A3D0", "s" -> 14),
      "measureUpFill" -> Map("c" -> "#FF000032", "e" -> true),
      "measureDownFill"-> Map("c" -> "#0000FF32", "e" -> true),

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

    ),

    "font_style" -> Map(
      proto("btnCol_default"),

      "bg_select" -> "#D9D9D9",
      "bg_select_press" -> "#B2B2B2",

      "border_select" -> wBorderPress,
      "border_select_rollover" -> "#8E8E8E"
    ),

    "font_size" -> Map(
      "color" -> "#FFF",
      "rollover" -> "#333"
    ),

    "comment_attr" -> Map(
      "font_color"   -> "#FFF",
      "border_color" -> "#707078",
      "fill_color"   -> "#707078"
    ),

    "rate_label_attr" -> Map(
      "font_color"   -> "#FFF",
      "border_color" -> "#FFF",
      "fill_color"   -> "#000"
    ),

    "comment_tooltip" -> Map(
      "font_color"   -> "#FFF",
      "border_color" -> "#707078",
      "fill_color"   -> "#707078"
    )

  )

}
