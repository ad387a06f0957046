package app.design

import chart.Strokes.{DOTTED_STROKE, SOLID_STROKE}
import ui.Border

/**
 * Style table for this design. Everything it exposes comes from _2ndMap, which maps each style
 * name to that style's attributes.
 */
object DesignSettingMatrix_Daikou {

  /**
   * Because this is a def, every call builds a new outer map and every inner map again. It also
   * reruns the expressions inside, such as DesignMatrix.tradeAccoutnCellRender("#F2F2F2") and the
   * DesignWhite and DesignMatrixWhite_Daikou render lookups. A caller that needs one stable
   * instance, or compares results by reference, must keep the result of a single call.
   */
  def _2ndMap(): Map[String, Map[String, Any]] = Map(
    "link_label" -> Map[String, Any](
      proto("label"),
      "color" -> "#0969DA"
    ),
    "test" -> Map[String, Any](
      "bg" -> "#F2F2F2"
    ),
    "theme_base" -> Map[String, Any](
      "bg"     -> "#FFF",
      "color"  -> "#000",
      "border" -> "#D9D9D9"
    ),
    "blackscreen" -> Map[String, Any](
      "bg" -> "#0006"
    ),
    "customers_color" -> Map[String, Any](
      "pl_font_color_plus"          -> "#FF3838",
      "pl_font_color_minus"         -> "#00BC3F",
      "pl_font_color_zero"          -> "#000",
      "bg_color_sell"               -> "#00BC3F",
      "bg_color_buy"                -> "#FF3838",

      "hldiff_font_color_high"      -> "#FF3838",
      "hldiff_font_color_low"       -> "#00BC3F",
      "hldiff_font_color_diffplus"  -> "#FF3838",
      "hldiff_font_color_diffminus" -> "#00BC3F"
    ),
    "rate_custom" -> Map[String, Any](
      "cp_color"  -> "#000",
      "bid_color" -> "#000",
      "ask_color" -> "#000",
      "bg" -> "trans"
    ),
    "clock_custom" -> Map[String, Any](
      "text_color" -> "#000",
      "bg" -> "trans"
    ),
    "label" -> Map[String, Any](
      "font"          -> 'M13,
      "color"         -> "#666",
      "disable_color" -> "#AAA"
    ),
    "trigger_title_label" -> Map[String, Any](
      "font"          -> 'M12,
      "color"         -> "#666",
      "disable_color" -> "#AAA"
    ),
    "spread_title_label" -> Map[String, Any](
      "font"          -> 'AS12,
      "color"         -> "#666",
      "disable_color" -> "#AAA"
    ),
    "label_accountinfo" -> Map[String, Any](
      proto("label"),
      "font" -> 'M11
    ),
    "contents" -> Map[String, Any](
      "bg"   -> "#FFF",
      "line" -> "#D9D9D9"
    ),
    "stdtext" -> Map[String, Any](
      "font"  -> 'M13,
      "color" -> "#000"
    ),

    // box

    "box" -> Map[String, Any](
      "bg"     -> "#FFF",
      "border" -> "#D9D9D9"
    ),

    // メニュー

    "menu_box" -> Map(
      proto("box")
    ),
    "menu_hr" -> Map(
      "hr" -> "#D9D9D9"
    ),
    "menu_h3" -> Map(
      "font"  -> 'M11,
      "color" -> "#666",
      "bg"    -> "#CCEFDB"
    ),

    "dialogbox" -> Map[String, Any](
      proto("stdtext", "box"),
      "titlebg" -> "#F2F2F2"
    ),
    "buttonRender" -> Map[String, Any](
      "bgrender" -> app.design.DesignWhite.buttonRender
    ),

    "btnCol_default" -> Map(
      proto("buttonRender"),
      "color"          -> "#000",
      "bg"             -> "#fff",
      "border"         -> "#CCC",
      "press"          -> "#D9D9D9",
      "press_border"   -> wBorderPress,
      "rollover"       -> "#FFF",
      "rollover_border"   -> wBorderPress,
      "disable_color"  -> "#999",
      "disable"        -> "#FFF",
      "disable_border" -> "#D6D6D6"
    ),
    "btnCol_next" -> Map(
      proto("btnCol_default"),
      "icon" -> 'button_arrow
    ),
    "btnCol_active" -> Map(
      proto("buttonRender"),
      "color"          -> "#FFF",
      "bg"             -> "#00B14C",
      "border"         -> "#009E42",
      "press"          -> "#008C2E",
      "press_border"   -> "#007C27",
      "rollover"       -> "#00CE5E",
      "rollover_border"   -> "#009E42",
      "disable_color"  -> "#FFF",
      "disable"        -> "#B9E4CA",
      "disable_border" -> "#B9DEC7"
    ),
    "btnCol_danger" -> Map(
      proto("buttonRender"),
      "color"          -> "#FFF",
      "bg"             -> "#DF2D2D",
      "border"         -> "#CA2525",
      "press"          -> "#C71919",
      "press_border"   -> "#B31414",
      "rollover"       -> "#FF3838",
      "rollover_border"   -> "#E72F2F",
      "disable_color"  -> "#FFF",
      "disable"        -> "#F3C3C3",
      "disable_border" -> "#EBC1C1"
    ),
    "scroll_arrow" -> Map[String, Any](
      "bg"       -> "#00BC54",
      "rollover" -> "#00D06D",
      "bg2"      -> "#F4F4F4"
    ),

    "scroll_thumb" -> Map(
      proto("scroll_arrow")
    ),

    "scroll_rail" -> Map[String, Any](
      "bg"       -> "#F4F4F4",
      "rollover" -> "#EEE"
    ),
    "rollover_compo" -> Map[String, Any](
      "rollover" -> "#EDEDED"
    ),
    "pulldown" -> Map(
      proto("rollover_compo"),
      "color" -> "#000",
      "icon"  -> 'cmn_dropdown_arrow
    ),
    "day_picker" -> Map(
      proto("pulldown"),
      "font"          -> 'A13,
      "bg"            -> "#FFFFFF",
      "bg_active"     -> "#FFF",
      "press"         -> "#D9D9D9",
      "disable_color" -> "#AAA"
    ),
    "month_picker" -> Map(
      proto("pulldown"),
      "font"      -> 'M13,
      "bg"        -> "#FFFFFF",
      "bg_active" -> "#FFF",
      "press"     -> "#E1E1E1"
    ),
    "history_summary" -> Map(
      "colorLabel" -> "#666",
      "colorValue" -> "#000",
      "fontLabel"  -> 'M13,
      "fontValue"  -> 'M13,
      "bg"         -> "#FFF"
    ),
    "history_annotation" -> Map(
      proto("label"),
      "font" -> 'M11
    ),

    "alert_list" -> Map(
      proto("label"),
      "font" -> 'M11
    ),

    "profit_summary_cell" -> Map[String, Any](
      "vlineColor" -> "#d9d9d9",
      "titleFont"  -> 'M11,
      "titleColor" -> "#666",
      "valueFont"  -> 'A20,
      "valueColor" -> "#000"
    ),
    "trade_calendar_month_selector" -> Map[String, Any](
      "font"          -> "M20",
      "printFont"     -> "M20B",
      "monthDecIncFont" -> "M13",
      "color"         -> "#000",
      "disable_color" -> "#AAA",
      "icon"          -> 'cmn_dropdown_arrow
    ),
    "trade_calendar_common" -> Map[String, Any](
      "lineColor" -> "#D9D9D9"
    ),
    "trade_calendar_cell" -> Map[String, Any](
      "color"                 -> "#000",
      "todayColor"            -> "#000",
      "todayCircleColor"      -> "#00B14C",
      "shortTitleCircleColor" -> "#E6E6E6",
      "otherMonthColor"       -> "#666666",
      "otherMonthBGColor"     -> "#F5F5F5",
    ),
    "trade_calendar_cell_item" -> Map[String, Any](
      "valueColor"            -> "#000",
      "unitColor"             -> "#000"
    ),
    "trade_calendar_summary" -> Map[String, Any](
      "backToMonthSumFont"    -> "M14",
      "backToMonthSumColor"   -> "#000",
      "backToMonthSumBgColor" -> "#F2F2F2",
      "headerFont"            -> "M17",
      "headerColor"           -> "#000",
      "shortTitleFont"        -> 'A11,
      "shortTitleCircleColor" -> "#E6E6E6",
      "titleFont"             -> 'M11,
      "titleColor"            -> "#666666",
      "valueFont"             -> 'A20,
      "valueColor"            -> "#000"
    ),
    "drag_handle" -> Map[String, Any](
      "border" -> wBorderPress
    ),

    // Table

    "table" -> Map(
      proto("stdtext", "table_icon"),
      "divider" -> "#D9D9D9"
    ),
    "table_emptytext" -> Map(
      proto("stdtext"),
      "color" -> "#999"
    ),
    "table_columnheader" -> Map(
      "bg"    -> "#FFF",
      "font"  -> 'M11,
      "color" -> "#666",
      "icon_up"   -> 'cmn_sort_up,
      "icon_down" -> 'cmn_sort_down,
      "rollover"  -> "#EDEDED",
      "press"     -> "#D9D9D9",
      "press_color"     -> "#666",
      "press_border"     -> wBorderPress,
      "div_color" -> "#E0E0E0"
    ),
    "table_columndivider" -> Map(
      "bg" -> "#00B14C"
    ),
    "table_row" -> Map(
      proto("table", "profit_text"),
      "color"          -> "#000",
      "bg"             -> "#FFF",
      "oddbg"          -> "#FAFAFA",
      "selected_color" -> "#000",
      "selected_bg"    -> "#D7FFCC",
      "rollover"       -> "#D7FFCC"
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
      "frame" -> "#E5E5E5"
    ),
    "table_cell_weak" -> Map(
      proto("table_row"),
      "font"  -> 'M12,
      "color" -> "#666"
    ),

    // news

    "news_detail" -> Map(
      "bg"     -> "#FFF",
      "color"  -> "#000",
      "border" -> "#DDD"
    ),

    "list_detail" -> Map(
      "font"   -> 'M13,
      "bg"     -> "#FFF",
      "color"  -> "#000",
      "border" -> "#DDD"
    ),
    "log_detail" -> Map(
      proto("stdtext"),
      "font" -> 'M11
    ),

    "trade_window" -> Map(
      "border" -> "#D9D9D9"
    ),

    "header_customerinfo" -> Map[String, Any](
      "padding"   -> Border(10, 6, 0, 6),
      "height"    -> 52,
      "font"      -> 'M11,
      "fontS"     -> 'M11,
      "colorS"    -> "#666",
      "colorL"    -> "#AAA",
      "line1_color"  -> "#C9161D",
      "line2_color"  -> "#04233A",
      "underline" -> "#8D8D8D",
      "bgrender"  -> app.design.DesignMatrixWhite_Daikou.headerRender
    ),
    "header_button" -> Map[String, Any](
      "proto"   -> Seq("test"),
      "font"    -> 'M11,
      "color"   -> "#333",
    ),
    "header_account" -> Map[String, Any](
      "colorH3"    -> "#666",
      "colorValue" -> "#000",
      "fontH3"     -> 'M11,
      "fontValue"  -> 'A20,
      "bg"         -> "#FFF",

      "fontTextValue"  -> 'M20,
      "fontTextValueS"  -> 'M11
    ),
    "header_account_cell" -> Map[String, Any](
      "bgAlert"     -> "#FFFF30",
      "bgLosscut"   -> "#FF3535",
      "alert_color"   -> "#000",
      "losscut_color" -> "#000",
      "title_offsety" -> -4,
      "bgrender"    -> DesignMatrix.tradeAccoutnCellRender("#F2F2F2"),
      "alert_title"   -> "#000",
      "losscut_title" -> "#000",
      "padding"     -> Border(10, 2, 10, 6),
      "height"      -> 56,
      "fontValue"   -> 'A20,
      "fontTitle"   -> 'M11
    ),
    "header_account_cell_simple" -> Map[String, Any](
      proto("header_account_cell"),
      "padding"     -> Border(10, 2, 10, 5),
      "height"      -> 46,
      "fontValue"   -> 'M14,
      "fontTitle"     -> 'M11
    ),
    "header_account_cell_minimum" -> Map[String, Any](
      proto("header_account_cell_simple"),
      "padding"     -> Border(10, 4, 10, 7),
      "height"      -> 30
    ),
    "header_account_detail" -> Map[String, Any](
      proto("header_account", "box")
    ),
    "header_newsbar" -> Map[String, Any](
      "bg" -> "#F2F2F2"
    ),
    "header_newsbar_main" -> Map[String, Any](
      "bg"     -> "#FFF",
      "border" -> "#CCC"
    ),
    "header_newsbar_label" -> Map[String, Any](
      "font"  -> 'M11,
      "color" -> "#000"
    ),
    "header_newsbar_detail" -> Map[String, Any](
      proto("box"),
      "font"  -> 'M11,
      "color" -> "#000"
    ),
    "header_menubar" -> Map[String, Any](
      "font"  -> 'M13,
      "color" -> "#000",
      "bg"    -> "#FFF",
      "vc"    -> "#FFF",
      "hr"    -> "#FFF"
    ),
    "desktop" -> Map(
      "bg"       -> "#FFF",
      "bgrender" -> app.design.DesignMatrixWhite_Daikou.desktopRender
    ),
    "desktop_tabbar" -> Map[String, Any](
      "bg"     -> "#F2F2F2",
      "border" -> "#D9D9D9"
    ),
    "desktop_tabbtn" -> Map(
      "font"          -> 'M11,
      "color"         -> "#666",
      "bg"            -> "#F2F2F2",
      "border"        -> "#D9D9D9",
      "disable_color" -> "#999",
      "press"         -> "#E1E1E1",
      "rollover"      -> "#E1E1E1",
      "icon"          -> 'cmn_dropdown_arrow
    ),
    "desktop_tabbtn_sel" -> Map(
      proto("desktop_tabbtn"),
      "color"    -> "#000",
      "bg"       -> "#FFF",
      "press"    -> "#D9D9D9",
      "rollover" -> "#FFF"
    ),
    "desktop_addtabbtn" -> Map(
      proto("desktop_tabbtn"),
      "press"   -> "#CBCBCB",
      "addtabicon"   -> 'tab_add
    ),
    "mdiwindow" -> Map[String, Any](
      "border"    -> "#D9D9D9",
      "bg"        -> "#F2F2F2",
      "bg_active" -> "#E6E6E6",
      "content"   -> "#FFF",
      "outerborder" -> "#808080"
    ),
    "mdiwindow_header" -> Map[String, Any](
      "icon" -> 'check_on
    ),
    "mdiwindow_title" -> Map[String, Any](
      "font"  -> 'M13,
      "color" -> "#000"
    ),
    "content_margin" -> Map[String, Any](
      "bg"     -> "#FFF",
      "border" -> "#D9D9D9"
    ),
    "menu_opt" -> Map(
      proto("stdtext"),
      "bg"         -> "#FFF",
      "rollover"   -> "#AAA",
      "lot_border" -> "#D9D9D9"
    ),
    "menu_opt_btn" -> Map(
      proto("btnCol_active"),
      "font"       -> 'M11
    ),
    "menu_opt_lbl" -> Map(
      proto("stdtext", "rollover_compo"),
      "bg"            -> "#FFF",
      "disable_color" -> "#808080"
    ),
    "menu_my_cp" -> Map(
      proto("stdtext"),
      "bg"       -> "#FFF",
      "rollover" -> "#AAA"
    ),
    "menu_des" -> Map(
      proto("stdtext"),
      "bg"       -> "#FFF",
      "rollover" -> "#AAA",
      "line"     -> "#D9D9D9"
    ),
    "menu_des_btn" -> Map(
      proto("stdtext"),
      "bgrender" -> app.design.DesignWhite.buttonRender,
      "border"   -> "#CCC"
    ),
    "cp_item" -> Map(
      "proto"       -> Seq("test"),
      "font"        -> 'M13,
      "color"       -> "#444",
      "select_bg"   -> "#D7FFCC",
      "noselect_bg" -> "#FFF",
      "icon_on"     -> 'check_on
    ),
    "empty_cp_item" -> Map(
      "border" -> "#DDDDDD"
    ),
    "menu_btn" -> Map(
      "bg"       -> "#FFF",
      "font"     -> 'M13,
      "color"    -> "#444",
      "icon"     -> 'cmn_dropdown_arrow,
      "rollover" -> "#EDEDED",
      "press"    -> "#D9D9D9"
    ),
    "menu_pulldown_btn" -> Map(
      "bg"          -> "#FFF",
      "font"        -> 'M13,
      "color"       -> "#444",
      "icon"        -> 'cmn_dropdown_arrow,
      "rollover"    -> "#EDEDED",
      "press"       -> "#D9D9D9",
      "press_color" -> "#444"
    ),
    "menu_item" -> Map(
      "bg"       -> "#FFF",
      "font"     -> 'M13,
      "color"    -> "#444",
      "icon"     -> 'cmn_dropdown_arrow,
      "rollover" -> "#D7FFCC",
      "rollover_color" -> "#000",
      "disable_color" -> "#AAA"
    ),
    "menu_selectable_item" -> Map(
      proto("menu_item"),
      "icon" -> 'check_on
    ),
    "menu_my_cp_button" -> Map(
      "proto" -> Seq("dlg_btn01")
    ),
    "target_mail" -> Map(
      "bg"    -> "#FFF",
      "color" -> "#000"
    ),
    "target_lbl" -> Map(
      proto("stdtext"),
      "bg"         -> "#FFF",
      "rolloverbg" -> "#EDEDED",
      "disable"    -> "#AAA"
    ),
    "report_dl" -> Map(
      "bg"    -> "#FFF",
      "color" -> "#000"
    ),

    // Auto settlement order module

    "auto_settlement" -> Map[String, Any](
      "colorH3"    -> "#666",
      "colorValue" -> "#000",
      "fontH3"     -> 'M11,
      "fontValue"  -> 'A20,
      "bg"         -> "#FFF",
      "fontTextValue"  -> 'M20,
      "fontTextValueS"  -> 'M11
    ),

    "auto_settlement_comment" -> Map[String, Any](
      "font"  -> 'M11,
      "color" -> "#666"
    ),
    "error_text" -> Map[String, Any](
      "color"                 -> "#000",
      "color_error"           -> "#FFF",
      "bg_error"              -> "#E62E2E",
      "disable_color"         -> "#AAA"
    ),
    "error_label" -> Map[String, Any](
      proto("label"),
      "color_error" -> "#E62E2E"
    ),
    "toggle_button" -> Map[String, Any](
      "rollover_border" -> "#EDEDED",
      "press" -> "#D9D9D9",
      "press_border" -> wBorderPress,
      "select" -> "#D9D9D9",
      "select_press" -> "#B2B2B2",
      "select_border" -> "#8E8E8E",
      "select_rollover_border" -> "#EDEDED"
    ),
    "fullstate" -> Map[String, Any](
      "font" -> 'M11,
      "color" -> "#555555",
      "fg_select_disable" -> "#999999",
      "fg_disable" -> "#999999",
      "bg" -> "#FFF",
      "bg_click" -> "#D9D9D9",
      "bg_select" -> "#D9D9D9",
      "bg_select_click" -> "#B2B2B2",
      "bg_select_disable" -> "#D9D9D9",
      "border_hover" -> "#EDEDED",
      "border_click" -> wBorderPress,
      "border_select" -> wBorderPress,
      "border_select_click" -> "#8E8E8E",
      "border_select_disable" -> wBorderPress
    ),
    "swap_btn" -> Map[String, Any](
      proto("btnCol_active"),
      "font" -> 'M11
    ),
    "comment_label" -> Map[String, Any](
      "font"                  -> 'A13,
      "color"                 -> "#000",
      "error_color"           -> "#FFF",
      "bg_active"             -> "#9EC3E2"
    ),
    "black_label" -> Map(
      proto("stdtext")
    ),
    "black_label_disable" -> Map(
      proto("stdtext"),
      "disable_color" -> "#999"
    ),
    "gray_label" -> Map(
      proto("stdtext"),
      "color"      -> "#999"
    ),
    "red_label" -> Map(
      proto("stdtext"),
      "color" -> "#F00"
    ),
    "button_m15" -> Map[String, Any](
      "font"->'M15,
      proto("btnCol_active")
    ),
    "button" -> Map[String, Any](
      "font"->'M13,
      proto("btnCol_active", "focus")
    ),
    "filterbutton" -> Map(
      proto("button"),
      "bgrender" -> app.design.DesignWhite.filterButtonRender
    ),
    "nextbutton" -> Map[String, Any](
      "font"->'M13,
      proto("btnCol_next", "focus")
    ),
    "cbutton" -> Map[String, Any](
      "font"->'M13,
      proto("btnCol_default", "focus")
    ),
    "sbutton" -> Map[String, Any](
      "font"->'M11,
      proto("btnCol_default")
    ),
    "sbutton_active" -> Map[String, Any](
      "font"->'M11,
      proto("btnCol_active")
    ),
    "sbutton_off" -> Map(
      proto("sbutton")
    ),
    "sbutton_on" -> Map[String, Any](
      proto("sbutton"),
      "color" -> "#000",
      "bg" -> "#D9D9D9",
      "border" -> wBorderPress,
      "press" -> "#D9D9D9",
      "rollover" -> "#D9D9D9",
      "disable_color" -> "#999999"
    ),
    "borderless_sbutton" -> Map[String, Any](
      "font" -> 'M11,
      proto("focus")
    ),
    "borderless_focusless_sbutton" -> Map[String, Any](
      "font" -> 'M11
    ),
    "radio" -> Map[String, Any](
      proto("stdtext"),
      "icon_on"    -> 'radio_on,
      "icon_off"   -> 'radio_off
    ),
    "err_text"                -> Map[String, Any](
      "color"                 -> "#FFF",
      "bg"                    -> "#E62E2E"
    ),
    "textarea" -> Map[String, Any](
      proto("stdtext")
    ),
    "err_textarea"            -> Map(
      proto("err_text"),
      "font"                  -> 'M13
    ),
    "textinput" -> Map[String, Any](
      proto("focus"),
      "font"               -> 'MS13,
      "color"              -> "#000",
      "disable_color"      -> "#AAA",
      "placeholder_color"  -> "#a0a0a0",
      "border"             -> "#CCC"
    ),
    "decimalinput" -> Map[String, Any](
      proto("focus"),
      "font"               -> 'A19,
      "color"              -> "#000",
      "disable_color"      -> "#999",
      "placeholder_color"  -> "#a0a0a0",
      "border"             -> "#CCC"
    ),
    "input_date" -> Map[String, Any](
      "press"              -> "#D9D9D9"
    ),
    "valueinput" -> Map(
      proto("stdtext", "pulldown"),
      "border"                  -> "#ccc"
    ),
    "profit_text" -> Map(
      "minus" -> "#F00",
      "plus"  -> "#00F"
    ),
    "orderlist_danger_button"   -> Map(
      proto("btnCol_danger"),
      "font"                    -> 'M11
    ),
    "position_row_closeorder"      -> Map[String, Any](
      proto("table"),
      "color"                      -> "#666",
      "editing_color"              -> "#000",
      "editing_bg"                 -> "#D7FFCC"
    ),
    "position_row_cp"   -> Map[String, Any](
      proto("table"),
      "font"          -> 'M13,
      "closebg"                    -> "#EDEDED",
      "title"                      -> "#666666"
    ),
    "position_danger_button"   -> Map(
      proto("btnCol_danger"),
      "font"                    -> 'M11
    ),
    "chart_pastdate_picker"     -> Map(
      "font"          -> 'A13,
      "color"         -> "#000",
      "bg"            -> "#FFFFFF",
      "bg_active"     -> "#FFF",
      "disable_color" -> "#AAA",
      "press"         -> "#D9D9D9",
      "rollover"      -> "#EDEDED",
      "icon"          -> 'cmn_dropdown_arrow
    ),
    "cppicker" -> Map(
      proto("pulldown", "error_text"),
      "font"          -> 'A13,
      "font_jpText"   -> 'M12
    ),
    "popupwindow" -> Map[String, Any](
      "bg"     -> "#FFF",
      "border" -> "#D9D9D9"
    ),
    "toast_error" -> Map(
      "font" -> 'M13,
      "color" -> "#FFF",
      "bg" -> "#EB3333",
      "border" -> "#E60000",
      "closebtn" -> 'toast_error_close
    ),
    "toast_error_link" -> Map(
      "font" -> 'M13,
      "color" -> "#FFF",
      "bg" -> "#EB3333",
      "border" -> "#EB3333"
    ),
    "toast_message" -> Map(
      "font" -> 'M13,
      "color" -> "#000",
      "bg" -> "#FFE599",
      "border" -> "#FFBF40",
      "closebtn" -> 'toast_close
    ),
    "toast_message_link" -> Map(
      "font" -> 'M13,
      "color" -> "#000",
      "bg" -> "#FFE599"
    ),
    "toast_progress" -> Map(
      proto("toast_message")
    ),
    "filter_bar" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "border" -> "#DDD",
      "rollover" -> "#EDEDED"
    ),

    "filter" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "border" -> "#DDD"
    ),

    // calendar

    "calendar_label" -> Map[String, Any](
      "font" -> 'M15,
      "color" -> "#000",
      "bg" -> "#FFF",
      "border" -> "#FFF"
    ),

    // progressbar

    "progressbar" -> Map[String, Any](
      "border_color" -> "#CCC",
      "bg_color" -> "#073E67"
    ),

    // orderitem

    "orderform_base" -> Map(
      "bg" -> "#FFF"
    ),
    "orderitem_value"                  -> Map(
      proto("error_text"),
      "font"                           -> 'M13,
      "font_active"                    -> 'M18
    ),
    "orderitem_value_bacsasi" -> Map(
      proto("error_text"),
      "font"                  -> 'M11,
      "font_active"           -> 'M11
    ),
    "orderitem_unit"                   -> Map(
      proto("orderitem_value")
    ),
    "orderitem_unit_gray"              -> Map(
      proto("orderitem_value"),
      "color"                          -> "#999"
    ),
    "orderitem_numvalue"               -> Map[String, Any](
      proto("orderitem_value"),
      "font"                           -> 'A13,
      "plus_color"  -> "#CC3333",
      "minus_color" -> "#3359CC"
    ),
    "orderitem_numinput"    -> Map(
      proto("rollover_compo", "orderitem_value"),
      "font"                           -> 'A18
    ),
    "orderitem_numinput_time"    -> Map(
      proto("orderitem_numinput"),
      "font"                           -> 'A15
    ),
    "orderitem_numinput_gray"    -> Map(
      proto("orderitem_numinput"),
      "color"                        -> "#999"
    ),
    "orderitem_input"    -> Map[String, Any](
      proto("rollover_compo", "orderitem_value"),
      "font"                           -> 'M15,
      "border"                         -> "#CCC"
    ),
    "orderitem_input_bacsasi"    -> Map[String, Any](
      proto("rollover_compo", "orderitem_value_bacsasi"),
      "font"                  -> 'M11,
      "border"                -> "#CCC"
    ),
    "cpselector"         -> Map(
      proto("pulldown", "error_text"),
      "font"                           -> 'A20,
      "font_active"                    -> 'M18,
      "label_border"                   -> wBorderPress
    ),
    "label_bacsasi" -> Map(
      "font" -> 'M9,
      "color" -> "#666",
      "disable_color" -> "#AAA"
    ),
    "summaryview"         -> Map[String, Any](
      proto("label"),
      "value_color"                    -> "#000",
      "value_font"                     -> 'A13
    ),
    "spreaditem_value" -> Map(
      proto("label"),
      "font"                           -> 'A13,
      "color"                          -> "#000"
    ),
    "chartOrderSpread" -> Map( //　スプレッド
      "color" -> "#000",
      "bg"    -> "#fff",
      "font"  -> 'A13,
      "border" -> "#666666"
    ),
    "customOrderEmptyItem"   -> Map[String, Any](
      proto("box"),
      "font" -> 'M11,
      "color" -> "#a4a4a4",
      "bg" -> "#fafafa",
      "border" -> "#b8b8b8"
    ),
    "customOrderOneItem"     -> Map[String, Any](
      proto("btnCol_default"),
      "border" -> "#b8b8b8"
    ),
    "customOrderEditText" -> Map[String, Any](
      "font" -> 'M13,
      "color" -> "#333333"
    ),
    "customOrderEditTitleText" -> Map[String, Any](
      "font" -> 'M13,
      "color" -> "#000"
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
      proto("btnCol_active", "focus"),
      "font" -> 'M11
    ),
    "dlg_btn02" -> Map(
      proto("btnCol_default", "focus"),
      "font" -> 'M11
    ),
    "dlg_btn03" -> Map(
      proto("btnCol_danger", "focus"),
      "font" -> 'M11
    ),
    "dlg_btn04" -> Map(
      proto("btnCol_next", "focus"),
      "font" -> 'M11
    ),
    "dlg_btn05" -> Map[String, Any](
      proto("btnCol_active", "focus"),
      "font" -> 'M11,
      "disable_color" -> "#FFF",
      "disable" -> "#00CE5E",
      "disable_border" -> "#009E42"
    ),

    // Stream Panel
    "streampanel" -> Map[String, Any](
      "bg" -> "#FFF",
      "titlecolor" -> "#666",
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "press" -> "#EDEDED"
    ),
    "confirmborder" -> Map[String, Any](
      "color" -> "#FFF",
      "border" -> "#00B14C"
    ),
    "sendborder" -> Map[String, Any](
      "color" -> "#FFF",
      "border" -> "#C22727"
    ),
    "straddle" -> Map[String, Any](
      "bgrender" -> DesignWhite.straddleRender,
      "font" -> 'M11,
      "off_color" -> "#000",
      "off" -> "#FFFFFF",
      "on" -> "#00B14C",
      "bg" -> "#FFFFFF",
      "border" -> "#009E42",
      "on_color" -> "#FFF",
      "rollover" -> "#CDF0DA",
      "rollover_border" -> "#009E42",
      "rollover_on" -> "#00CE5E",
      "press" -> "#9FD8B5",
      "press_border" -> "#009836",
      "press_on" -> "#008C2E"
    ),
    "lotitem_value"                  -> Map(
      proto("error_text"),
      "font"                           -> 'M13,
      "icon"                           -> 'cmn_dropdown_arrow,
      "font_active"                    -> 'M18
    ),
    "lotitem_unit"                   -> Map(
      proto("orderitem_value")
    ),
    "lotitem_numvalue"               -> Map(
      proto("orderitem_value"),
      "font"                           -> 'A15
    ),
    "lotAmount" -> Map(
      "font" -> 'A10,
      "color" -> "#666"
    ),
    "lotitem_numinput" -> Map(
      proto("orderitem_value"),
      "font"                           -> 'A18
    ),
    "input_number" -> Map[String, Any](
      proto("error_text"),
      "bg" -> "#FFF",
      "bg_selected" -> "#9EC3E2",
      "font" -> 'A24,
      "rollover_border" -> "#74A3D0"
    ),

    // Slip

    "slip_value" -> Map(
      proto("error_text"),
      "font"                           -> 'A18
    ),
    "windowlayout_button" -> Map[String, Any](
      proto("toggle_button"),
      "line" -> "#666",
      "fill" -> "#57C13A",
      "disable_color" -> "#999"
    ),

    "side_selector" -> Map(
      "font" -> 'M11,
      "color"  -> "#F5F5F5"
    ),

    // Rate

    "ratecell" -> Map[String, Any](
      "line" -> "#D9D9D9"
    ),

    // Right Panel

    "rp_color" -> Map(
      "bg"           -> "#FFF",
      "evenrow"      -> "#FFF",
      "oddrow"       -> "#FAFAFA",
      "divide"       -> "#D9D9D9"
    ),

    "rp_addpanel" -> Map[String, Any](
      proto("btnCol_default"),
      "font" -> 'M11,
      "color" -> "#858585",
      "rollover" -> "#333333"
    ),

    // List Panel

    "list_cpitem" -> Map[String, Any](
      proto("rollover_compo")
    ),
    "list_cpitem_value" -> Map[String, Any](
      proto("error_text"),
      "font"        -> 'A15,
      "icon"        -> 'cmn_dropdown_arrow,
      "font_active" -> 'M18
    ),
    "list_cpselector"         -> Map(
      proto("list_cpitem", "list_cpitem_value"),
      "label_border"                   -> wBorderPress
    ),
    "list_streampanel" -> Map[String, Any](
      "titlecolor" -> "#666",
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "press" -> "#EDEDED"
    ),
    "list_straddle" -> Map(
      proto("straddle"),
      "font" -> 'M10
    ),
    "list_orderitem_value" -> Map(
      proto("error_text"),
      "font" -> 'M11,
      "font_active"                    -> 'M18
    ),
    "list_orderitem_numinput"    -> Map(
      proto("list_orderitem_value"),
      "font"                           -> 'A14
    ),
    "list_orderitem_unit" -> Map(
      proto("list_orderitem_value")
    ),
    "list_orderitem_numvalue"               -> Map[String, Any](
      proto("orderitem_value"),
      "font"                           -> 'A13,
      "plus_color"  -> "#CC3333",
      "minus_color" -> "#3359CC"
    ),
    "list_orderitem_label" -> Map(
      "font" -> 'M11,
      "color" -> "#666",
      "disable_color" -> "#AAA"
    ),

    // chart

    "chart_base" -> Map[String, Any](
      proto("theme_base")
    ),
    "chart_datasource_btn" -> Map[String, Any](
      proto("sbutton"),
      "icon" -> 'cmn_dropdown_arrow
    ),
    "chart_technical_info" -> Map[String, Any](
      "border" -> "#D9D9D9",
      "font" -> 'M9,
      "color" -> "#333333"
    ),

    // technical setting dialog
    "technical_setting_title" -> Map[String, Any](
      proto("stdtext")
    ),
    "technical_setting_param" -> Map[String, Any](
      proto("rollover_compo"),
      "font" -> 'A13,
      "color" -> "#000"
    ),
    "technical_setting_line" -> Map[String, Any](
      proto("rollover_compo", "pulldown", "stdtext")
    ),

    "chart_ashi_grid_button" -> Map[String, Any](
      proto("currencypair_button"),
      "font" -> 'M13
    ),
    "chart_toolbar_button" -> Map[String, Any](
      "color" -> "#000",
      "bg" -> "#FFFFFF",
      "border" -> "#CCCCCC",
      "press" -> "#D9D9D9",
      "press_border" -> wBorderPress,
      "rollover" -> "#FFFFFF",
      "rollover_border" -> wBorderPress,
      "disable" -> "#FFFFFF",
      "disable_color" -> "#FFFFFF",
      "disable_border" -> "#EEEEEE",
      "font" -> 'A11
    ),
    "chart_design_lbl" -> Map(
      proto("stdtext"),
      "color" -> "#666"
    ),
    "chart_design_item" -> Map(
      proto("stdtext"),
      "bg"     -> "#FFF"
      ),
    "chart_launch_design" -> Map[String, Any](
      proto("btnCol_default"),
      "font" -> 'M11,
      "color" -> "#858585",
      "rollover" -> "#333333"
    ),
    "chart_agreement_detail" -> Map[String, Any](
      proto("box"),
      "font" -> 'M13,
      "title_color" -> "#666",
      "color" -> "#000"
    ),

    "chart_scale_change_button" -> Map[String, Any](
      proto("btnCol_default"),
      "font" -> 'M10,
      "color" -> "#333333"
    ),
    "chartOrderPanel" -> Map[String, Any](
      proto("theme_base")
    ),

    "combo" -> Map[String, Any](
      proto("stdtext"),
      "bg"         -> "#FFF",
      "border"     -> "#DDD",
      "rollover"   -> "#EDEDED",
      "icon"        -> 'cmn_dropdown_arrow
    ),

    "combo_item" -> Map[String, Any](
      proto("stdtext"),
      "bg"         -> "#FFF",
      "rollover"   -> "#D7FFCC"
    ),

    "badge" -> Map[String, Any](
      "font"       -> 'M10B,
      "bg"         -> "#ED3830",
      "color"      -> "#FFF"
    ),

    "splitter" -> Map[String, Any](
      "color"          -> "#D9D9D9"
    ),

    "color_sbutton" -> Map[String, Any](
      "font" -> 'M11,
      "color" -> "#FFF",
      "bg" -> "#073E67",
      "border" -> "#D9D9D9",
      "press" -> "#073E67",
      "rollover" -> "#073E67",
      "disable_color" -> "#AAA",
    ),

    "bigLabel" -> Map(
      "font"                  -> 'A24,
      "color"                 -> "#000",
      "error_color"           -> "#FFF",
      "bg_active"             -> "#9EC3E2",
      "disable_color"         -> "#AAA"
    ),

    "currencypair_button" -> Map[String, Any](
      "font"          -> 'A13,
      "color"         -> "#000",
      "disable_color" -> "#AAA",
      "press"         -> "#82A1BA",
      "rollover"      -> "#9EC3E2"
    ),
    "currencypair_chk_icon_on" -> Map[String, Any](
      "font"          -> 'A13,
      "font_jpText" -> 'M12,
      "font_jpLongText" -> 'M11,
      "color" -> "#000",
      "icon_on" -> 'check_on,
      "disable_color" -> "#AAA",
      "press" -> "#D7FFCC",
      "rollover" -> "#D7FFCC",
      "rollover_color" -> "#000"
    ),
    "currencypair_chk_icon_on_off" -> Map[String, Any](
      "font"          -> 'A13,
      "font_jpText" -> 'M12,
      "font_jpLongText" -> 'M11,
      "color" -> "#000",
      "icon_on" -> 'check_on,
      "icon_off" -> 'check_off,
      "disable_color" -> "#AAA"
    ),
    "currencycode_chk_icon_on_off" -> Map[String, Any](
      "font"          -> 'A13,
      "font_jpText" -> 'M13,
      "color" -> "#000",
      "icon_on" -> 'check_on,
      "icon_off" -> 'check_off,
      "disable_color" -> "#AAA"
    ),
    "radio_sbutton" -> Map[String, Any](
      "bgrender" -> app.design.DesignWhite.radioSButtonRender,
      "bg" -> "#CDF0DA",
      "font" -> 'M11,
      "color" -> "#000",
      "rollover" -> "#9FD8B5"
    ),
    "radio_sbutton_active" -> Map[String, Any](
      proto("radio_sbutton"),
      "bg" -> "#00B14C",
      "font" -> 'M11,
      "color" -> "#FFF",
      "rollover" -> "#00CE5E"
    ),

    // calendar

    "calendar_date_button" -> Map[String, Any](
      proto("borderless_sbutton"),
      "font" -> 'A11,
      "color" -> "#000",
      "bg" -> "#FFF",
      "border" -> "#FFF",
      "press" -> "#00B14C",
      "rollover" -> "#9EC3E2",
      "rollover_border" -> "#00B14C",
      "selected" -> "#00B14C",
      "selected_color" -> "#000",
      "selectedPress" -> "#008C2E",
      "disable_color" -> "#999999",
    ),
    "calendar_month_button" -> Map[String, Any](
      proto("calendar_date_button"),
      "font" -> 'M11
    ),
    "calendar_youbi_button" -> Map[String, Any](
      proto("borderless_focusless_sbutton"),
      "color" -> "#000",
      "font" -> 'M11,
      "border" -> "#FFF",
      "disable_color" -> "#000"
    ),

    // charts

    "clock" -> Map[String, Any](
    ),

    "chart_design" -> Map[String, Any](
      "chartBG"   -> Map[String, Any]("c" -> "#F7F7F7"),
      // 足
      "candleYouDraw"   -> Map[String, Any]("c" -> "#E61717"),
      "candleYouFill"   -> Map[String, Any]("c" -> "#E64545", "e" -> true),
      "candleInnDraw"   -> Map[String, Any]("c" -> "#175AE6"),
      "candleInnFill"   -> Map[String, Any]("c" -> "#4579E6", "e" -> true),
      "candleCrossDraw"   -> Map[String, Any]("c" -> "#B28C00"),
      // Line/Closeチャート
      "lineChartDraw"   -> Map[String, Any]("c" -> "#FFAFAF", "l" -> SOLID_STROKE),
      "areaChartDraw"   -> Map[String, Any]("c" -> "#FFAFAF", "l" -> SOLID_STROKE),
      "areaFillColorTop"   -> Map[String, Any]("c" -> "#FFAFAF64"),
      "areaFillColorBottom"   -> Map[String, Any]("c" -> "#FFAFAF00"),
      "bidAndAskA"              -> Map[String, Any]("c" -> "#FFAFAF", "l" -> SOLID_STROKE),
      "bidAndAskB"              -> Map[String, Any]("c" -> "#00FF00", "l" -> SOLID_STROKE),
      "bidAndAskFill2"              -> Map[String, Any]("c" -> "#FF630040", "e" -> true),
      "alert"   -> Map[String, Any]("c" -> "#C777DA"),
      "alertHit"   -> Map[String, Any]("c" -> "#666666"),
      "tenkanYama"   -> Map[String, Any]("c" -> "#FF6600"),
      "tenkanTani"   -> Map[String, Any]("c" -> "#00CC00"),
      "tenkanText"   -> Map[String, Any]("s" -> 9),
      // 売買ライン
      "currentRateDraw" -> Map[String, Any]("c" -> "#FF9900", "l" -> DOTTED_STROKE),
      "currentRateText" -> Map[String, Any]("c" -> "#000000", "s" -> 9),
      "currentRateArea" -> Map[String, Any]("c" -> "#FFB84D"),
      "buyAvrDraw" -> Map[String, Any]("c" -> "#CC3333", "l" -> SOLID_STROKE),
      "buyAvrText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "buyAvrArea" -> Map[String, Any]("c" -> "#CC3333"),
      "sellAvrDraw" -> Map[String, Any]("c" -> "#3359CC", "l" -> SOLID_STROKE),
      "sellAvrText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "sellAvrArea" -> Map[String, Any]("c" -> "#3359CC"),
      // ガイドライン
      "verticalAuto"      -> Map[String, Any]("c" -> "#D9D9D9", "l" -> SOLID_STROKE, "e" -> true),
      "verticalDay"       -> Map[String, Any]("c" -> "#84BF5F", "l" -> DOTTED_STROKE, "e" -> true),
      "verticalWeek"      -> Map[String, Any]("c" -> "#BFBB5F", "l" -> DOTTED_STROKE, "e" -> true),
      "verticalMonth"     -> Map[String, Any]("c" -> "#64BF5F", "l" -> SOLID_STROKE, "e" -> true),
      "verticalYear"      -> Map[String, Any]("c" -> "#BFAA5F", "l" -> SOLID_STROKE, "e" -> true),
      "holizontalDraw"    -> Map[String, Any]("c" -> "#D9D9D9", "l" -> SOLID_STROKE, "e" -> true),
      // ガイドラインテキスト
      "charactorColor"  -> Map[String, Any]("c" -> "#000000", "s" -> 9),
      // クロスライン
      "crossLineDraw" -> Map[String, Any]("c" -> "#74A3D0", "l" -> SOLID_STROKE),
      "crossLineText" -> Map[String, Any]("c" -> "#000000", "s" -> 9),
      "crossLineArea" -> Map[String, Any]("c" -> "#9EC3E2"),
      // マウス価格表示
      "mousePriceDraw" -> Map[String, Any]("c" -> "#FFCC00"),
      "mousePriceFill" -> Map[String, Any]("c" -> "#FFFFCC"),
      "mousePriceColor" -> Map[String, Any]("c" -> "#000000", "s" -> 9),
      // 全体ミニチャート
      "wholeChartDraw"   -> Map[String, Any]("c" -> "#FFAFAF", "l" -> SOLID_STROKE),
      "wholeChartBG"   -> Map[String, Any]("c" -> "#F7F7F7"),
      // 建玉矢印
      "positionSellText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "positionSellBG" -> Map[String, Any]("c" -> "#FC4844"),
      "positionBuyText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "positionBuyBG" -> Map[String, Any]("c" -> "#FC4844"),
      // 指値矢印
      "openOrderSellText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "openOrderSellBG" -> Map[String, Any]("c" -> "#57C13A"),
      "openOrderBuyText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "openOrderBuyBG" -> Map[String, Any]("c" -> "#57C13A"),
      // 決済指値矢印
      "closeOrderSellText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "closeOrderSellBG" -> Map[String, Any]("c" -> "#57C13A"),
      "closeOrderBuyText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "closeOrderBuyBG" -> Map[String, Any]("c" -> "#57C13A"),
      // 逆指値矢印
      "triggerOpenOrderSellText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "triggerOpenOrderSellBG" -> Map[String, Any]("c" -> "#32ADEF"),
      "triggerOpenOrderBuyText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "triggerOpenOrderBuyBG" -> Map[String, Any]("c" -> "#32ADEF"),
      // 決済逆指値矢印
      "triggerCloseOrderSellText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "triggerCloseOrderSellBG" -> Map[String, Any]("c" -> "#32ADEF"),
      "triggerCloseOrderBuyText" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 9),
      "triggerCloseOrderBuyBG" -> Map[String, Any]("c" -> "#32ADEF"),
      // 約定ライン
      "agreementNewFill" -> Map[String, Any]("c" -> "#FFFF00"),
      // 損益
      "settlementProfit" -> Map[String, Any]("c" -> "#CC3333"),// 利益
      "settlementLoss" -> Map[String, Any]("c" -> "#3359CC"),// 損失
      // 約定時アイコン
      "agreementIconSize" -> Map[String, Any]("i" -> 17),
      "agreementIconFrame" -> Map[String, Any]("c" -> "#000000"),
      // 汎用枠
      "chartFrameColor" -> Map[String, Any]("c" -> "#D9D9D9"),
      // エリア選択補助線
      "areaRectFillColor" -> Map[String, Any]("c" -> "#0000FF14"),
      "areaRectDrawColor" -> Map[String, Any]("c" -> "#74A3D0"),
      // 時間軸
      "timelineFontColor" -> Map[String, Any]("c" -> "#666666", "s" -> 9),
      // 価格軸
      "scalelineFontColor" -> Map[String, Any]("c" -> "#666666", "s" -> 9),
      // 全体ミニチャートのスケールバー
      "manualScaleBarBG" -> Map[String, Any]("c" -> "#00000064"),
      "manualScaleBar" -> Map[String, Any]("c" -> "#B3B3B3"),
      // フィボナッチ・リトレースメント
      "analysysFiboRetraceDraw" -> Map[String, Any]("c" -> "#FF33FF", "l" -> SOLID_STROKE),
      // エコノミック
      "economicText"   -> Map[String, Any]("c" -> "#000000", "s" -> 10),
      "economicBG"   -> Map[String, Any]( "c" -> "#FFB2EF"),
      "economicBorder"   -> Map[String, Any]( "c" -> "#FF59E7"),
      "economicTooltipText" -> Map[String, Any]("c" -> "#000000", "s" -> 9),
      "economicTooltipBG" -> Map[String, Any]( "c" -> "#FFFFCC"),
      "economicTooltipBorder" -> Map[String, Any]( "c" -> "#FFCC00"),
      // マーケットタイム
      // 東京
      "marketDrawJpn" -> Map[String, Any]( "c" -> "#FF000032"),
      // ロンドン
      "marketDrawLdn" -> Map[String, Any]( "c" -> "#FFFF0032"),
      // ニューヨーク
      "marketDrawNyc" -> Map[String, Any]( "c" -> "#0000FF32"),
      // 計測ツール
      "measureLine" -> Map[String, Any]("c" -> "#74A3D0", "s" -> 14),
      "measureUpFill" -> Map[String, Any]("c" -> "#FF000032", "e" -> true),
      "measureDownFill" -> Map[String, Any]("c" -> "#0000FF32", "e" -> true),
      // ロング・リスクリワード begin
      "rrBuyEntryInfoFont" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 12),
      "rrBuyEntryInfoFill" -> Map[String, Any]( "c" -> "#E64545"),
      "rrBuyEntryInfoBorder" -> Map[String, Any]( "c" -> "#E61717"),

      "rrSellEntryInfoFont" -> Map[String, Any]("c" -> "#FFFFFF", "s" -> 12),
      "rrSellEntryInfoFill" -> Map[String, Any]( "c" -> "#4579E6"),
      "rrSellEntryInfoBorder" -> Map[String, Any]( "c" -> "#175AE6"),

      "rrRiskInfoFont" -> Map[String, Any]("c" -> "#175AE6", "s" -> 12),
      "rrRiskInfoFill" -> Map[String, Any]( "c" -> "#FFFFFF"),
      "rrRiskInfoBorder" -> Map[String, Any]( "c" -> "#CCCCCC"),
      "rrRewardInfoFont" -> Map[String, Any]("c" -> "#E61717", "s" -> 12),
      "rrRewardInfoFill" -> Map[String, Any]( "c" -> "#FFFFFF"),
      "rrRewardInfoBorder" -> Map[String, Any]( "c" -> "#CCCCCC"),

      "rrRiskFill" -> Map[String, Any]( "c" -> "#4579E680"),
      "rrRewardFill" -> Map[String, Any]( "c" -> "#E6454580"),

      "rrBuyBtn" -> Map[String, Any]( "c" -> "#FFFFFF"),
      "rrBuyBtnBorder" -> Map[String, Any]( "c" -> "#FFFFFF"),
      "rrSellBtn" -> Map[String, Any]( "c" -> "#FFFFFF"),
      "rrSellBtnBorder" -> Map[String, Any]( "c" -> "#FFFFFF"),

      "rrSwitchBtnFill" -> Map[String, Any]( "c" -> "#FFFFFF"),
      "rrSwitchBtnBorder" -> Map[String, Any]( "c" -> "#CCCCCC"),

      "rrOrderBtn" -> Map[String, Any]( "c" -> "#000"),
      "rrOrderBtnFill" -> Map[String, Any]( "c" -> "#FFFFFF")
      // ロング・リスクリワード end
    ),
    "font_style" -> Map[String, Any](
      proto("btnCol_default"),
      "bg_select" -> "#666666",
      "bg_select_press" -> "#474747",
      "border_select" -> wBorderPress,
      "border_select_rollover" -> "#373737"
    ),
    "font_size" -> Map[String, Any](
      "color" -> "#000",
      "rollover" -> "#EEE"
    ),

    //コメント
    "comment_attr" -> Map[String, Any](
      "font_color" -> "#FFF",
      "border_color" -> "#707078",
      "fill_color" -> "#707078"
    ),
    "rate_label_attr" -> Map[String, Any](
      "font_color" -> "#000",
      "border_color" -> "#000",
      "fill_color" -> "#FFF"
    ),
    "comment_tooltip" -> Map[String, Any](
      "font_color" -> "#FFF",
      "border_color" -> "#707078",
      "fill_color" -> "#707078"
    )
  )

}
