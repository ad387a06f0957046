package app.design

import chart.Strokes
import ui.Border

/**
 * Maps style names to their settings. Each name is a component or role such as "table_row" or
 * "btnCol_active", and each setting name is a property such as "bg", "font" or "rollover".
 */
object DesignSettingMatrix_Daikou {

  /**
   * This is a def, not a val, so the whole map is rebuilt on every call. That includes the values
   * from DesignWhite and DesignMatrix_Daikou, such as the renders passed in "bgrender".
   */
  def _1stMap: Map[String, Map[String, Any]] =
    // Scala's Map(...) keeps the last pair when a key repeats. This applies inside each entry,
    // where a later "font" or "color" replaces an earlier one, and to the names at this top level
    // too.
    Map(

      //************************************************
      // Design common
      //************************************************

      //---- Default Style ----
      "link_label" -> Map(
        proto("label"),
        "color" -> "#FFF"),
      "theme_base" -> Map(
        "bg" -> colContent, //content-background
        "color" -> "#FFF", //content-color
        "border" -> colDivLine //divide-line-color
        ),
      "customers_color" -> Map(
        "pl_font_color_plus" -> "#FF2727",
        "pl_font_color_minus" -> "#00B443",
        "pl_font_color_zero" -> "#FFF",
        "bg_color_sell" -> "#00B443",
        "bg_color_buy" -> "#FF2727",
        "hldiff_font_color_high" -> "#FF2727",
        "hldiff_font_color_low" -> "#00B443",
        "hldiff_font_color_diffplus" -> "#FF2727",
        "hldiff_font_color_diffminus" -> "#00B443"),
      "rate_custom" -> Map(
        "cp_color" -> "#FFFFFF",
        "bid_color" -> "#FFFFFF",
        "ask_color" -> "#FFFFFF",
        "bg" -> "trans"),
      "clock_custom" -> Map(
        "text_color" -> "#FFFFFF",
        "bg" -> "trans"),
      "searchLabel" -> Map(
        "color" -> "#222222"),
      "label_accountinfo" -> Map(
        proto("label"),
        "font" -> 'M11),
      "contents" -> Map(
        "bg" -> colContent,
        "line" -> colDivLine),
      "stdtext" -> Map(
        "font" -> 'M13,
        "color" -> "#FFF"),
      "box" -> Map(
        proto("theme_base")
        ),
      "menu_box" -> Map(
        proto("box")),
      "menu_hr" -> Map("hr" -> colDivLine),
      "menu_h3" -> Map(
        "font" -> 'M11,
        "color" -> colH3, // text-color-h3
        "bg" -> colDarkInfo),

      "dialogbox" -> Map(
        proto("stdtext", "box"),
        "titlebg" -> colActiveWindow),

      // Button Color Preset
      "buttonRender" -> Map("bgrender" -> DesignWhite.buttonRender),

            "btnCol_default" -> Map(
              proto("buttonRender"),
              "color" -> "#FFF", // nomal-default-btn-text-color
              "bg" -> colBtnBg, // nomal-default-btn-background
              "border" -> colContBorder, // nomal-default-btn-border-color
              "press" -> "#737373", // nomal-default-btn-press-color
              "rollover" -> "#636363", // nomal-default-btn-rollover-color
              "disable_color" -> "#838383", // nomal-default-btn-disabel-color
              "disable" -> "#4C4C4C", // nomal-default-btn-disabel-color
              "disable_border" -> "#595959" //nomal-default-btn-disabel-border-color
            ),
            "btnCol_next" -> Map(
              proto("btnCol_default"),
              "icon" -> 'button_arrow
            ),
            "btnCol_active" -> Map(
              proto("buttonRender"),
              "color" -> "#000A04", // nomal-active-btn-text-color
              "bg" -> "#00B443", // nomal-active-btn-background
              "border" -> "#007B2E", // nomal-active-btn-border-color
              "press" -> "#006A20", // nomal-active-btn-press-color
              "press_border" -> "#005B1B",
              "rollover" -> "#00CC4A", // nomal-active-btn-rollover-color
              "rollover_border" -> "#007B2E",
              "disable_color" -> "#2B2B2B", // nomal-active-btn-disable-color
              "disable" -> "#2B6541", // nomal-active-btn-disable-color
              "disable_border" -> "#2B5C3E" // nomal-active-btn-disabel-border-color
            ),
            "btnCol_danger" -> Map(
              proto("buttonRender"),
              "color" -> "#FCF0F0", // nomal-active-btn-text-color
              "bg" -> "#CC1F1F", // nomal-danger-btn-background
              "border" -> "#AE1A1A", // nomal-danger-btn-border-color
              "press" -> "#AB1111", // nomal-danger-btn-press-color
              "press_border" -> "#920E0E", // nomal-danger-btn-press-color
              "rollover" -> "#FF2727", // nomal-danger-btn-rollover-color
              "rollover_border" -> "#D92121", // nomal-active-btn-rollover-border
              "disable_color" -> "#908B8B", // nomal-danger-btn-disable-color
              "disable" -> "#7D3838", // nomal-danger-btn-disable-color
              "disable_border" -> "#713636" // nomal-danger-btn-disabel-border-color
            ),

      // Scroll
      "scroll_arrow" -> Map(
        "bg" -> "#00732B", //scroll-tab-color
        "rollover" -> "#00B443", // scroll-tab-rollover
        "bg2" -> "#223128"), //scroll-arrow-button-color

      "scroll_thumb" -> Map(
        proto("scroll_arrow")),

      "scroll_rail" -> Map(
        "bg" -> "#223128", //scroll-backimage-color
        "rollover" -> "#28372E" //scroll-rollover-color
        ),

      //初期デザインを適用
      // default component's color
      "rollover_compo" -> Map(
        "rollover" -> "#6B6B6B" //picker-rollover-bgcolor
        ),
      "pulldown" -> Map(
        proto("rollover_compo"),
        "color" -> "#FFF", //content-color
        "icon" -> 'cmn_dropdown_arrow
      ),
      "day_picker" -> Map(
        proto("pulldown"),
        "font" -> 'A13, //calendar-font
        "bg_active" -> "#515151", //calendar-current-day-bgcolor
        "press" -> "#737373", //calendar-current-day-rollover-bgcolor
        "disable_color" -> "#999" //calendar-disable-day-fgcolor
      ),
      "month_picker" -> Map(
        proto("pulldown"),
        "font" -> 'M13,
        "bg_active" -> colContent,
        "press" -> "#737373" //month-selector-rollover-bgcolor
      ),

      "history_summary" -> Map(
        "colorLabel" -> colH3, //head-color-h2
        "colorValue" -> "#FFF", //content-color
        "fontLabel" -> 'M13,
        "fontValue" -> 'M13,
        "bg" -> colContent), //content-background

      "history_annotation" -> Map(
        proto("label"),
        "font" -> 'M11),

      "alert_list" -> Map(
        proto("label"),
        "font" -> 'M11
      ),

      "profit_summary_cell" ->
        Map(
          "vlineColor" -> colDivLine,
          "titleFont" -> 'M11,
          "titleColor" -> colH3,
          "valueFont" -> 'A20,
          "valueColor" -> "#FFF"
        ),

      "trade_calendar_month_selector" ->
        Map(
          "font" -> "M20",
          "printFont" -> "M20B",
          "monthDecIncFont" -> "M13",
          "color" -> "#FFF",
          "disable_color" -> "#999",
          "icon" -> 'cmn_dropdown_arrow

        ),
      "trade_calendar_common" ->
        Map(
          "lineColor" -> "#000"
        ),
      "trade_calendar_cell" ->
        Map(
          "color" -> "#FFF",
          "todayColor" -> "#000A04",
          "todayCircleColor" -> "#00B443",
          "shortTitleCircleColor" -> "#575757",
          "otherMonthColor" -> "#666666",
          "otherMonthBGColor" -> "#1F1F1F"
        ),
      "trade_calendar_cell_item" ->
        Map(
          "valueColor" -> "#FFF",
          "unitColor" -> "#FFF"
        ),
      "trade_calendar_summary" ->
        Map(
          "backToMonthSumFont" -> "M14",
          "backToMonthSumColor" -> "#FFF",
          "backToMonthSumBgColor" -> "#404040",
          "headerFont" -> "M17",
          "headerColor" -> "#FFF",
          "shortTitleFont" -> 'A11,
          "shortTitleCircleColor" -> "#575757",
          "titleFont" -> 'M11,
          "titleColor" -> "#A8A8A8",
          "valueFont" -> 'A20,
          "valueColor" -> "#FFF"
        ),

      //DRAG HANDLE
      "drag_handle" -> Map(
        "border" -> colContBorder), //content-border

      "table" -> Map(
        proto("stdtext", "table_icon"),
        "divider" -> colDivLine //divide-line-color
        ),

      "table_emptytext" -> Map(
        proto("stdtext"),
        "color" -> "#838383" //passive-text-color
        ),

      "table_columnheader" -> Map(
        "bg" -> colContent, //content-background
        "font" -> 'M11,
        "color" -> colH3, //main-text-color
        "icon_up" -> 'cmn_sort_up,
        "icon_down" -> 'cmn_sort_down,
        "rollover" -> "#6B6B6B", // rollover-bgcolor
        "press" -> "#737373", //nomal-default-btn-press-color
        "press_color" -> colH3, // main-text-color
        "press_border" -> "#AEAEAE", //nomal-default-btn-border-color
        "div_color" -> "#606060" //sub-text-color
        ),

      "table_columndivider" -> Map(
        "bg" -> "#00B443" // signpost-color-g //ユーザカラー

        ),

      "table_row" -> Map(
        proto("table", "profit_text"),
        "color" -> "#FFF", //content-color
        "bg" -> colContent, //content-background
        "oddbg" -> "#313131", //table-row-oddbgcolor
        "selected_color" -> "#FFF", //content-color
        "selected_bg" -> "#326946",
        "rollover" -> "#00B443" //行のマウスカーソルを乗せた色//ユーザカラー
        ),

      "listview_row"       -> Map(proto("table_row")),
      "table_cell_side"   -> Map(
        proto("table_row"),
        "font" -> 'M12,
        "color" -> "#FFF"
      ),
      "table_cell_number" -> Map(proto("table_row"), "font" -> 'M11,"frame"->"#646464"),
      "table_cell_weak" -> Map(proto("table_row"), "font" -> 'M12, "color" -> colH3),

      "news_detail" -> Map(
        "bg" -> colContent, //content-background
        "color" -> "#FFF", //content-color
        "border" -> colDivLine //history-chart-low
        ),

      "list_detail" -> Map(
        "font" -> 'M13,
        "bg" -> colContent, //content-background
        "color" -> "#FFF", //content-color
        "border" -> colDivLine, // history-chart-low
        "link_color" -> "80FFAE"), //notification-pub-alert-color

      "log_detail" -> Map(
        proto("stdtext"),
        "font" -> 'M11),

      "trade_window" -> Map(
        "border" -> colDivLine //history-chart-low
        ),

      //ヘッダ
      "header_customerinfo" -> Map(
        "padding" -> Border(10, 6, 0, 6), //signpost-padding
        "height" -> 52,
        "font" -> 'M11,
        "fontS" -> 'M11,
        "colorS" -> "#FFF", //content-color
        "colorL" -> "#AAA", //content-color-weak
        "line1_color" -> "#C9161D",
        "line2_color" -> "#04233A",
        "underline" -> "#FFF",
        "bgrender" -> DesignMatrix_Daikou.headerRender
      ),

      "header_button" -> Map(
        "bg" -> colBtnBg, // nomal-default-btn-background
        "font" -> 'M11,
        "color" -> "#FFF"), //content-color

      "header_account" -> Map(
        "colorH3" -> colH3, // head-color-h3
      "colorValue" -> "#FFF", //content-color
      "fontH3" -> 'M11,
        "fontValue" -> 'A20,
        "bg" -> colContent, //content-background //ユーザカラー
      "fontTextValue" -> 'M20,
        "fontTextValueS" -> 'M11,
        "colorVerticalLine" -> colDivLine //divide-line-color
      ),

      "header_account_cell" -> Map(
        "bgAlert" -> "#E0E005", //signpost-color-y
      "bgLosscut" -> "#FA1F00", // signpost-color-r
      "alert_color" -> "#000", //content-color-reverse
      "losscut_color" -> "#000", //content-color-reverse

        "title_offsety" -> -4,
        "bgrender" -> DesignMatrix_Daikou.tradeAccoutnCellRender(colDarkInfo),

        "padding" -> Border(10, 2, 10, 6),
        "height" -> 56, //内部サイズ
        "fontValue" -> 'A20,
        "fontTitle" -> 'M11
      ),

      "header_account_cell_simple" -> Map(
        proto("header_account_cell"),
        "padding"  -> Border(10, 2, 10, 5),
        "height"   -> 46,
        "fontValue" -> 'M14,
        "fontTitle" -> 'M11
      ),

      "header_account_cell_minimum" -> Map(
        proto("header_account_cell_simple"),
        "padding"  -> Border(10, 4, 10, 7),
        "height" -> 30,
        "alert_title" -> "#000",
        "losscut_title" -> "#000"
      ),

      "header_account_detail" -> Map(
        proto("header_account", "box")),

      "header_newsbar" -> Map(
        "bg" -> "#FEDDD9"
      ),
      "header_newsbar_main" -> Map(
        "bg" -> colDarkInfo,
        "border" -> colDivLine //divide-line-color
      ),
      "header_newsbar_label" -> Map(
        "font" -> 'M11,
        "color" -> colH3 //main-text-color
      ),
      "header_newsbar_detail" -> Map(
        proto("box"),
        "font" -> 'M11,
        "color" -> "#FFF"
      ),

      "header_menubar"  -> Map(
        "font" -> 'M13,
        "color" -> "#FFF", //  content-color
      "bg" -> colContent //  content-background
    ),

      //デスクトップ
      "desktop"           -> Map(
        "bg" -> "#FFF",
        "bgrender" -> DesignMatrix_Daikou.desktopRender),
      "desktop_tabbar"    -> Map(
        "bg" -> "#FEDDD9",
        "border" -> "#FDC1BA"
      ),
      "desktop_tabbtn"    -> Map(
        "font" -> 'M11,
        "color" -> "#666", //passive-text-color
      "bg" -> "#FEDDD9",
        "border" -> "#FDC1BA",
      "disable_color" -> "#666", //passive-text-color
      "press" -> "#636363",
        "rollover" -> "#FFCBC5",
        "icon" -> 'desktop_tabbtn_dropdown_arrow),

      "desktop_tabbtn_sel" -> Map(
        proto("desktop_tabbtn"),
        "color" -> "#FFF",
        "bg" -> colActiveWindow,
        "press" -> "#737373",
        "rollover" -> "#141414"
      ),

      "desktop_addtabbtn" -> Map(
        proto("desktop_tabbtn"),
        "addtabicon" -> 'tab_add),

    "mdiwindow" -> Map(
      "border" -> "#FEC1BA",
      "bg" -> "#FEDDD9",
      "bg_active" -> "#FFCBC5",
      "content" -> colContent,
      "outerborder" -> "#FEC1BA"),

    "mdiwindow_header" -> Map(
      "icon" -> 'check_on),

    "mdiwindow_title" -> Map(
      "font" -> 'M13,
      "color" -> "#000"),


      //ここからは個別コンポーネントCSS定義
      /////////////////////////////////////////////////
      //ツインキャンバス共通
      /////////////////////////////////////////////////
      "menu_opt" -> Map(
        proto("stdtext"),
        "bg" -> colContent,
        "rollover" -> "#999"), //passive-text-color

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
      ), //content-color-weak

      "menu_des" -> Map(
        proto("stdtext"),
        "bg" -> colContent,
        "rollover" -> "#AAA", //content-color-weak
      "line" -> colDivLine
      ), //divide-line-color

      "menu_des_btn" -> Map(
        proto("stdtext"),
        "bgrender" -> DesignWhite.buttonRender,
        "border" -> colDivLine //divide-line-color
      ),

      "cp_item" -> Map(
        "bg" -> "#313131", //table-row-oddbgcolor
        "font" -> 'M13,
        "color" -> "#FFF", //content-color
      "select_bg" -> "#00B443", //signpost-color-g
      "noselect_bg" -> colContent, //content-background
      "icon_on" -> 'check_on
      ),

      "empty_cp_item" -> Map(
        "border" -> "#444444" //history-chart-low
        ),

      "menu_btn" -> Map(
        "bg" -> colContent, //content-background
        "font" -> 'M13,
        "color" -> "#FFF", //content-color
      "icon" -> 'cmn_dropdown_arrow,
        "rollover" -> "#6B6B6B", // rollover-bgcolor
      "press" -> "#737373" //default-bg-hover-color
      ),

      "menu_pulldown_btn" -> Map(
        "bg" -> colContent, //content-background
        "font" -> 'M13,
        "color" -> "#FFF", //content-color
      "icon" -> 'cmn_dropdown_arrow,
        "rollover" -> "#6B6B6B", // rollover-bgcolor
      "press" -> "#737373", //default-bg-hover-color
      "press_color" -> "#000" // content-color-reverse
      ),

      "menu_item" -> Map(
        "bg" -> colContent, //content-background
        "font" -> 'M13,
        "color" -> "#FFF", //content-color
      "icon" -> 'cmn_dropdown_arrow,
        "rollover" -> "#00B443", // rollover-tab-color
      "rollover_color" -> "#000", // content-color-reverse
    "disable_color" -> "#999" //content-color-disable
      ),

      "menu_selectable_item" -> Map(
        proto("menu_item"),
        "icon" -> 'check_on),

      "menu_my_cp_button" -> Map(
        "proto" -> Seq("dlg_btn01")),

      "target_mail" -> Map(
        "bg" -> colContent, //content-background
      "color" -> "#FFF" //content-color
      ),

      "target_lbl" -> Map(
        proto("stdtext"),
        "bg" -> colContent, //content-background
      "rolloverbg" -> "#6B6B6B", // rollover-bgcolor
      "disable" -> "#999" //content-color-disable
      ),

      "report_dl" -> Map(
        "bg" -> colContent, //content-background
      "color" -> "#FFF" //content-color
      ),

      "auto_settlement" -> Map(
        "colorH3" -> colH3, // head-color-h3
      "fontH3" -> 'M11,
        "fontValue" -> 'A20,
        "bg" -> colContent, //content-background //ユーザカラー
      "fontTextValue" -> 'M20,
        "fontTextValueS" -> 'M11,
        "colorVerticalLine" -> colDivLine //divide-line-color
      ),

      "auto_settlement_comment" -> Map(
        "font" -> 'M11,
        "color" -> colH3 // main-text-color
      ),

      "error_text" -> Map(
        "color" -> "#FFF", //content-color
      "color_error" -> "#FFF", //content-color
      "bg_error" -> "#E62E2E", //error-indicator-color
      "disable_color" -> "#999" //content-color-disable
      ),

      "error_label" -> Map(
        proto("label"),
        "color_error" -> "#E62E2E" //error-indicator-color
      ),

      "toggle_button" -> Map(
        "rollover_border" -> "#6B6B6B", // rollover-bgcolor
      "press" -> "#737373", //nomal-default-btn-press-color
      "press_border" -> "#AEAEAE", //nomal-default-btn-border-color
      "select" -> "#737373", //nomal-active-btn-press-color
      "select_press" -> "#B2B2B2", // main-text-color
      "select_border" -> "#8E8E8E", // sub-text-color
      "select_rollover_border" -> "#6B6B6B"
      ), // rollover-bgcolor

      "fullstate" -> Map(
        "font" -> 'M11,
        "color" -> "#E7E7E7", //forground-color-fullstate
      "fg_select_disable" -> "#474747", //forground-color-select-disable-fullstate
      "fg_disable" -> "#878787", //forground-color-disable-fullstate
      "bg" -> colContent, //content-background
      "bg_hover" -> "#636363", //background-color-hover-fullstate
      "bg_click" -> "#737373", //background-color-click-fullstate
      "bg_select" -> "#737373", //background-color-select-fullstate
      "bg_select_click" -> "#535353", //background-color-select-click-fullstate
      "bg_select_disable" -> "#737373", //background-color-select-disable-fullstate
      "border_hover" -> "#636363", //background-color-hover-fullstate
      "border_click" -> "#737373", //background-color-click-fullstate
      "border_select" -> "#737373", //border-color-select-fullstate
      "border_select_click" -> "#535353", //background-color-select-click-fullstate
      "border_select_disable" -> "#737373"), //border-color-select-disable-fullstate

      "swap_btn" -> Map(
        proto("btnCol_active"),
        "font" -> 'M11
      ),

      "black_label" -> Map(
        proto("stdtext")
      ),
      "black_label_disable" -> Map(
        proto("stdtext"),
        "disable_color" -> "#838383" //passive-text-color
      ),
      "gray_label" -> Map(
        proto("stdtext"),
        "color" -> "#999" //content-color-weak
      ),
      "red_label" -> Map(
        proto("stdtext"),
        "color" -> "#F00" //error-indicator-color
      ),

      "button_m15" -> Map(
        "font" -> 'M15,
        proto("btnCol_active")
      ),

      "button" -> Map("font" -> 'M13, proto("btnCol_active", "focus")),
      "filterbutton" -> Map(proto("button"), "bgrender" -> DesignWhite.filterButtonRender),
      "nextbutton" -> Map("font" -> 'M13, proto("btnCol_next", "focus")),
      "cbutton" -> Map("font" -> 'M13, proto("btnCol_default", "focus")),
      "sbutton" -> Map("font" -> 'M11, proto("btnCol_default")),
      "sbutton_active" -> Map("font" -> 'M11,
                              proto("btnCol_active")
                             ),
      "sbutton_off" -> Map(proto("sbutton")),

      "sbutton_on" -> Map(proto("sbutton"),
        "bg"   -> "#737373",
        "press"    -> "#737373",
        "rollover" -> "#737373",
        "disable_color" -> "#787878"
      ),

      "borderless_sbutton" -> Map("font" -> 'M11, proto("focus")),
      "borderless_focusless_sbutton" -> Map("font" -> 'M11),
      "radio" -> Map(
        proto("stdtext"),
        "icon_on" -> 'radio_on,
        "icon_off" -> 'radio_off
      ),
      "err_text" -> Map(
        "color" -> "#FFF", //content-color
      "bg" -> "#E62E2E" //error-indicator-color

      ),
      "textarea" -> Map(proto("stdtext")),
      "err_textarea" -> Map(proto("err_text"), "font" -> 'M13),
      "textinput" -> Map(
        proto("focus"),
        "bg" -> "#515151", // nomal-default-btn-background
        "font" -> 'MS13,
        "color" -> "#FFF", //content-color
      "disable_color" -> "#999", //content-color-disable
      "placeholder_color" -> "#a0a0a0", //content-color-weak
      "border" -> colContBorder //content-border
      ),

      "valueinput" -> Map(
        proto("stdtext", "pulldown"),
        "border" -> colContBorder //content-border
      ),

      //値の正負で色が変わる部分
      "profit_text" -> Map(
        "minus" -> "#00B443", //signpost-color-g //ユーザカラー
      "plus" -> "#FF2727" //signpost-color-r //ユーザカラー
      ),

      "orderlist_danger_button" -> Map(
        proto("btnCol_danger"),
        "font" -> 'M11
      ),

      "position_row_closeorder" -> Map(
        proto("table"),
        "color" -> "#DDD", // weak-sub-text-color
        "editing_color" -> "#FFF", //content-color
      "editing_bg" -> "#326946" // default-bg-hover-color
      ),

      "position_row_cp" -> Map(
        proto("table"),
        "font" -> 'M13,
        "closebg" -> "#141414", //selected-closed-bgcolor
      "title" -> colH3 // main-text-color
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
        "bg" -> colContent, //content-background
      "border" -> colDivLine //divide-line-color
      ),

      "toast_error" -> Map(
        "font" -> 'M13,
        "color" -> "#FFF",
        "bg" -> "#C60E0E",
        "border" -> "#E50000",
        "closebtn" -> 'toast_error_close),

      "toast_error_link" -> Map(
        "font" -> 'M13,
        "color" -> "#FFF",
        "bg" -> "#C60E0E",
        "border" -> "#C60E0E"),

      "toast_message" -> Map(
        "font" -> 'M13,
        "color" -> "#000",
        "bg" -> "#DAD060",
        "border" -> "#FFF266",
        "closebtn" -> 'toast_close),

      "toast_message_link" -> Map(
        "font" -> 'M13,
        "color" -> "#000",
        "bg" -> "#DAD060"
      ),

      "toast_progress" -> Map(
        proto("toast_message")
      ),

      "filter_bar" -> Map(
        proto("stdtext"),
        "bg" -> colContent,   //content-background
        "border" -> "#737373",
        "rollover" -> "#636363"
      ),

      "filter" -> Map(
        proto("stdtext"),
        "bg" -> colContent, //content-background
        "border" -> colDivLine //divide-line-color
        ),

      "calendar_label" -> Map(
        "font" -> 'M15,
        "color" -> "#FFF", //content-color
      "bg" -> colContent, //content-background
      "border" -> colContent //content-background
      ),
      "progressbar" -> Map(
        "border_color" -> "#737373", // default-bg-hover-color
      "bg_color" -> "#00CC4A" // rollover-tab-color
    ),

      //------------------------------------------------
      // CP Selector
      //------------------------------------------------
      "orderform_base" -> Map(
        "bg" -> colContent // content-background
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
        "color" -> "#999"//content-color-weak
      ),

      "orderitem_numvalue" -> Map(
        proto("orderitem_value"),
        "font" -> 'A13,
        "plus_color" -> "#FF2727", // signpost-color-r
      "minus_color" -> "#00B443" //signpost-color-g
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
        "color" -> "#999"//content-color-weak
      ),

      "orderitem_input" -> Map(
        proto("rollover_compo", "orderitem_value"),
        "font" -> 'M15,
        "border" -> colContBorder //content-border

      ),

      "orderitem_input_bacsasi" -> Map(
        proto("rollover_compo", "orderitem_value_bacsasi"),
        "font" -> 'M11,
        "border" -> colContBorder //content-border

      ),

      "cpselector" -> Map(
        proto("pulldown", "error_text"),
        "font" -> 'A20,
        "font_active" -> 'M18,
        "label_border" -> colContBorder //content-border
    ),

      "label_bacsasi" -> Map(
        "font" -> 'M9,
        "color" -> colH3, // main-text-color
      "disable_color" -> "#999"//content-color-weak
      ),

      "summaryview" -> Map(
        proto("label"),
        "value_color" -> "#FFF", //content-color
      "value_font" -> 'A13
      ),

      "spreaditem_value" -> Map(
        proto("label"),
        "font" -> 'A13,
        "color" -> "#FFF" //content-color
      ),

      "chartOrderSpread" -> Map(
        "color" -> "#FFF", //content-color
      "bg" -> colContent, //content-background
      "font" -> 'A13,
        "border" -> "#808080"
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

      ///////////////////////////////////////////////////
      ////注文系パーツ
      ///////////////////////////////////////////////////
      "order_btn01" -> Map(
        proto("btnCol_active"),
        "font" -> 'M13),

      "order_btn02" -> Map(
        proto("btnCol_default"),
        "font" -> 'M13),

      "order_btn03" -> Map(
        proto("btnCol_danger"),
        "font" -> 'M13),

      "order_btn04" -> Map(
        proto("btnCol_next"),
        "font" -> 'M13),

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

      "dlg_btn05" -> Map(
        proto("btnCol_active", "focus"),
        "font" -> 'M11,
        "disable_color" -> "#000A04", // nomal-active-btn-disable-color
        "disable" -> "#00CC4A", // nomal-active-btn-disable-color
        "disable_border" -> "#007B2E" // nomal-active-btn-disabel-border-color
      ),

      "streampanel" -> Map(
        "bg" -> colContent, //content-background //ユーザカラー
      "titlecolor" -> colH3, // main-text-color
      "color" -> "#FFF", //content-color
      "disable_color" -> "#999",
        "press" -> "#6B6B6B" // rollover-bgcolor
      ),

      "confirmborder" -> Map(
        "color" -> "#FFF", //content-color
      "border" -> "#00B443" // signpost-color-g
      ),

      "sendborder" -> Map(
        "color" -> "#FFF", //content-color
        "border" -> "#C22727"
      ),

      "straddle" -> Map(
        "bgrender" -> DesignWhite.straddleRender,
        "font" -> 'M11,
        "off_color" -> "#FFFFFF",
        "bg" -> colContent, //content-background
      "border" -> "#007B2E", // nomal-active-btn-border-color
      "on_color" -> "#000",
        "press" -> "#009036",
        "press_border" -> "#007B2E", // nomal-active-btn-border-color
      "off" -> colContent, // content-background
      "rollover" -> "#325740",
        "rollover_border" -> "#007B2E", // nomal-active-btn-border-color
      "on" -> "#00B443", // signpost-color-g
      "rollover_on" -> "#00CC4A", // green-rollover-color
      "press_on" -> "#006A20" // default-bg-hover-color

      ),

      //------------------------------------------------
      // CP Selector
      //------------------------------------------------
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
        "color" -> colH3 //main-text-color
      ),

      "lotitem_numinput" -> Map(
        proto("orderitem_value"),
        "font" -> 'A18
      ),

      "input_number" -> Map(
        proto("error_text"),
        "bg" -> "#FFF", //content-color
      "bg_selected" -> "#00B443", // signpost-color-g
      "font" -> 'A24,
        "rollover_border" -> "#74A3D0" // chart-rate-fillarea-1
      ),

      "slip_value" -> Map(
        proto("error_text"),
        "font" -> 'A18
      ),

      "windowlayout_button" -> Map(
        proto("toggle_button"),
        "line" -> "#666", //passive-text-color
      "fill" -> "#57C13A",
        "disable_color" -> "#999" //content-color-disable
      ),

      "side_selector" -> Map(
        "font" -> 'M11,
        "color" -> "#000", // content-color-reverse
      "disable_color" -> "#000" // content-color-reverse
      ),

      "ratecell" -> Map(
        "line" -> colDivLine //divide-line-color
      ),

      //------------------------------------------------
      // マーケットパネル
      //------------------------------------------------
      "rp_color" -> Map(
        "bg" -> colContent, //content-background
      "evenrow" -> colContent, //content-background
      "oddrow" -> "#313131", //table-row-oddbgcolor
      "divide" -> colDivLine //divide-line-color
      ),

      "rp_addpanel" -> Map(
        proto("btnCol_default"),
        "font" -> 'M11,
      "color" -> "#858585", //weak-sub-text-color
      "rollover" -> "#333333"
      ),

      "list_cpitem" -> Map(
        proto("rollover_compo")
      ),

      "list_cpitem_value" -> Map(
        proto("error_text"),
        "font" -> 'A15,
        "icon" -> 'cmn_dropdown_arrow
        ,
        "font_active" -> 'M18
      ),

      "list_cpselector" -> Map(
        proto("list_cpitem", "list_cpitem_value"),
        "label_border" -> colContBorder //content-border
    ),

      "list_streampanel" -> Map(
        "titlecolor" -> colH3, // main-text-color
        "color" -> "#FFF",
        "disable_color" -> "#999", //content-color-disable
        "press" -> "#6B6B6B" // rollover-bgcolor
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
        "plus_color" -> "#FF2727",// signpost-color-r
        "minus_color" -> "#00B443" //signpost-color-g
      ),

      "list_orderitem_label" -> Map(
        "font" -> 'M11,
        "color" -> colH3,
        "disable_color" -> "#999"//content-color-weak
      ),

      //////////////
      // Chart
      //////////////

      "chart_base" -> Map(
        proto("theme_base")
      ),

      "chart_datasource_btn" -> Map(
        proto("sbutton"),
        "icon" -> 'cmn_dropdown_arrow),

      "chart_technical_info" -> Map(
        "border" -> colDivLine, //divide-line-color
      "font" -> 'M9, //chart-cp-fg-font
      "color" -> colH3 // main-text-color
      ),

      "technical_setting_title" -> Map(
        proto("stdtext")),

      "technical_setting_param" -> Map(
        proto("rollover_compo"),
        "font" -> 'A13,
        "color" -> "#FFF" //content-color
      ),

      "technical_setting_line" -> Map(proto("rollover_compo", "pulldown", "stdtext")),

      //Ashi
      "chart_ashi_grid_button" -> Map(
        proto("currencypair_button"),
        "font" -> 'M13
      ),

      "chart_toolbar_button" -> Map(
        "color" -> "#FFF", //content-color
        "bg" -> colBtnBg, // nomal-default-btn-background
        "border" -> colContBorder, //content-border
        "press" -> "#737373", // default-bg-hover-color
      "press_border" -> colContBorder, //content-border
              "rollover" -> "#636363", // rollover-bgcolor
      "rollover_border" -> colContBorder, //content-border
      "disable" -> "#4C4C4C", // nomal-default-btn-disabel-color
      "disable_color" -> "#595959", //nomal-default-btn-disabel-color
      "disable_border" -> "#595959", //nomal-default-btn-disabel-color
      "font" -> 'A11
      ),

      "chart_design_lbl" -> Map(
        proto("stdtext"),
        "color" -> "#D3D3D3" //forground-color
      ),
      "chart_design_item" -> Map(
        proto("stdtext"),
        "bg" -> colContent //content-background
      ),

      "chart_launch_design" -> Map(
        proto("rp_addpanel")
      ),

      "chart_agreement_detail" -> Map(
        proto("box"),
        "font" -> 'M13,
        "title_color" -> colH3, // main-text-color
        "color" -> "#FFF" //content-color
      ),

      "chart_scale_change_button" -> Map(
        proto("btnCol_default"),
        "font" -> 'M10,
        "color" -> "#BFBFBF" //comment-color
      ),

      "chartOrderPanel" -> Map(
        proto("theme_base")
      ),

      "combo" -> Map(
        proto("stdtext"),
        "bg" -> colContent, //content-background
      "border" -> "#737373",
      "rollover" -> "#6B6B6B", // rollover-bgcolor
      "icon" -> 'cmn_dropdown_arrow),

      "combo_item" -> Map(
        proto("stdtext"),
        "bg" -> colContent, //content-background
      "rollover" -> "#00B443"), // rollover-tab-color

      "badge" -> Map(
        "font" -> 'M10B,
        "bg" -> "#F32424",
        "color" -> "#FFF" //content-color
      ),

      //---------------------------
      //splitter
      //---------------------------
      "splitter" -> Map(
        "color" -> colDivLine //divide-line-color
      ),

      //---------------------------
      //CurrencyPair Button/label
      //---------------------------
      "currencypair_button" -> Map(
        "font" -> 'A13,

        "color" -> "#FFF", //content-color
      "press" -> "#00B443", // signpost-color-g
      "rollover" -> "#00B443", // signpost-color-g
      "rollover_color" -> "#000",
        "press_color" -> "#000", // content-color-reverse
      "disable_color" -> "#595959" //nomal-default-btn-disabel-color
      ),

      "currencypair_chk_icon_on" -> Map(
        "font" -> 'A13,
        "font_jpText" -> 'M12,
        "font_jpLongText" -> 'M11,

        "color" -> "#FFF", //content-color
      "icon_on" -> 'check_on,

        "press" -> "#00B443", // signpost-color-g
        "rollover" -> "#00B443", // signpost-color-g
        "rollover_color" -> "#000",
        "disable_color" -> "#595959" //nomal-default-btn-disabel-color
      ),

      "currencypair_chk_icon_on_off" -> Map(
        "font" -> 'A13,
        "font_jpText" -> 'M12,
        "font_jpLongText" -> 'M11,

        "color" -> "#FFF", //content-color
      "icon_on" -> 'check_on,
        "icon_off" -> 'check_off,

        "disable_color" -> "#595959" //nomal-default-btn-disabel-color
      ),

      "currencycode_chk_icon_on_off" -> Map(
        "font" -> 'A13,
        "font_jpText" -> 'M13,

        "color" -> "#FFF", //content-color
      "icon_on" -> 'check_on,
        "icon_off" -> 'check_off,

        "disable_color" -> "#595959" //nomal-default-btn-disabel-color
      ),
      //---------------------------
      //選択肢なしの切替スイッチ
      //---------------------------
      "radio_sbutton" ->
        Map(
          "bgrender" -> DesignWhite.radioSButtonRender,
          "font" -> 'M11,
          "color" -> "#000",
          "bg" -> "#2B6541", // "nomal-active-btn-disabel-color"
        "rollover" -> "#158C42"
        ),

      "radio_sbutton_active" ->
        Map(
          proto("radio_sbutton"),
          "color" -> "#000",
        "bg" -> "#00B443" // signpost-color-g
        ),

      //---------------------------
      //カレンダー
      //---------------------------
      "calendar_date_button" -> Map(
        proto("borderless_sbutton"),
        "font" -> 'A11,
        "color" -> "#FFF", //content-color
      "bg" -> colContent, //content-background
      "border" -> colContent, //content-background
      "press" -> "#00B443", // signpost-color-g
      "press_color" -> "#000", // content-color-reverse
      "rollover" -> "#00B443", // signpost-color-g
      "rollover_border" -> "#00B443", // signpost-color-g
      "selected" -> "#00B443", // signpost-color-g
      "selected_color" -> "#000", // content-color-reverse
      "selectedPress" -> "#005A21", // default-btn-border-color
      "disable_color" -> "#999999" //content-color-disable
      ),

      "calendar_month_button" -> Map(
        proto("calendar_date_button"),
        "font" -> 'M11
      ),

      "calendar_youbi_button" -> Map(
        proto("borderless_focusless_sbutton"),
        "color" -> "#FFF", //content-color
      "font" -> 'M11,
        "border" -> colContent, //content-background
      "disable_color" -> "#FFF" //content-color
      ),

      "clock" -> Map(),

      //Chartデザイン変更用
      "chart_design" -> Map(
        /* chartBG */
        "chartBG" -> Map("c" -> "#000000"),

        /* Candle */
        "candleYouDraw" -> Map("c" -> "#E61717"),
        "candleYouFill" -> Map("c" -> "#E64545",
                               "e" -> true),
        "candleInnDraw" -> Map("c" -> "#175AE6"),
        "candleInnFill" -> Map("c" -> "#4579E6",
                               "e" -> true),
        "candleCrossDraw" -> Map("c" -> "#B28C00"),

        "lineChartDraw" -> Map("c" -> "#FFAFAF",
                               "l" -> Strokes.SOLID_STROKE),
        "areaChartDraw" -> Map("c" -> "#FFAFAF",
                               "l" -> Strokes.SOLID_STROKE),
        "areaFillColorTop" -> Map("c" -> "#FFAFAF64"),
        "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"),
        "bidAndAskA" -> Map("c" -> "#FFAFAF",
                            "l" -> Strokes.SOLID_STROKE),
        "bidAndAskB" -> Map("c" -> "#00FF00",
                            "l" -> Strokes.SOLID_STROKE),
        "bidAndAskFill2" -> Map("c" -> "#FF630040",
                                "e" -> true),

        /* Alert */
        "alert" -> Map("c" -> "#C777DA"),
        "alertHit" -> Map("c" -> "#A7A7A7"),

        /* TenkanSen text */
        "tenkanYama" -> Map("c" -> "#E35F06"),
        "tenkanTani" -> Map("c" -> "#03C103"),
        "tenkanText" -> Map("s" -> 9),

        /* Current rate */
        "currentRateDraw" -> Map("c" -> "#FF9900",
                                 "l" -> Strokes.DOTTED_STROKE),
        "currentRateText" -> Map("c" -> "#000000",
                                 "s" -> 9),
        "currentRateArea" -> Map("c" -> "#FFB84D"),

        /* BuyAverage */
        "buyAvrDraw" -> Map("c" -> "#FF2727",
                            "l" -> Strokes.SOLID_STROKE),
        "buyAvrText" -> Map("c" -> "#FFFFFF",
                            "s" -> 9),
        "buyAvrArea" -> Map("c" -> "#FF2727"),

        /* SellAverage */
        "sellAvrDraw" -> Map("c" -> "#00B443",
                             "l" -> Strokes.SOLID_STROKE),
        "sellAvrText" -> Map("c" -> "#FFFFFF",
                             "s" -> 9),
        "sellAvrArea" -> Map("c" -> "#00B443"),

        /* Vertical line */
        "verticalAuto" -> Map("c" -> "#4D4D4D",
                              "l" -> Strokes.SOLID_STROKE,
                              "e" -> true),
        "verticalDay" -> Map("c" -> "#126600",
                             "l" -> Strokes.DOTTED_STROKE,
                             "e" -> true),
        "verticalWeek" -> Map("c" -> "#666300",
                              "l" -> Strokes.DOTTED_STROKE,
                              "e" -> true),
        "verticalMonth" -> Map("c" -> "#046600",
                               "l" -> Strokes.SOLID_STROKE,
                               "e" -> true),
        "verticalYear" -> Map("c" -> "#664F00",
                              "l" -> Strokes.SOLID_STROKE,
                              "e" -> true),

        /* Horizontal line */
        "holizontalDraw" -> Map("c" -> "#4D4D4D",
                                "l" -> Strokes.SOLID_STROKE,
                                "e" -> true),

        /* Timeline / ScaleLine*/
        "charactorColor" -> Map("c" -> colH3, // main-text-color
      "s" -> 9),

        /* cross line */
        "crossLineDraw" -> Map("c" -> "#74A3D0",
                               "l" -> Strokes.SOLID_STROKE),
        "crossLineText" -> Map("c" -> "#000000",
                               "s" -> 9),
        "crossLineArea" -> Map("c" -> "#9EC3E2"),

        /* mouse price */
        "mousePriceDraw" -> Map("c" -> "#FFCC00"),
        "mousePriceFill" -> Map("c" -> "#FFFFCC"),
        "mousePriceColor" -> Map("c" -> "#000000",
                                 "s" -> 9),

        /* Whole chart line */
        "wholeChartDraw" -> Map("c" -> "#CFCFCF",
                                "l" -> Strokes.SOLID_STROKE),
        "wholeChartBG" -> Map("c" -> "#000000"),

        /* Position */
        "positionSellText" -> Map("c" -> "#FFFFFF",
                                  "s" -> 9),
        "positionSellBG" -> Map("c" -> "#FC4844"),
        "positionBuyText" -> Map("c" -> "#FFFFFF",
                                 "s" -> 9),
        "positionBuyBG" -> Map("c" -> "#FC4844"),

        /* OpenOrder */
        "openOrderSellText" -> Map("c" -> "#FFFFFF",
                                   "s" -> 9),
        "openOrderSellBG" -> Map("c" -> "#57C13A"),
        "openOrderBuyText" -> Map("c" -> "#FFFFFF",
                                  "s" -> 9),
        "openOrderBuyBG" -> Map("c" -> "#57C13A"),

        /* CloseOrder */
        "closeOrderSellText" -> Map("c" -> "#FFFFFF",
                                    "s" -> 9),
        "closeOrderSellBG" -> Map("c" -> "#57C13A"),
        "closeOrderBuyText" -> Map("c" -> "#FFFFFF",
                                   "s" -> 9),
        "closeOrderBuyBG" -> Map("c" -> "#57C13A"),

        /* Trigger OpenOrder */
        "triggerOpenOrderSellText" -> Map("c" -> "#FFFFFF",
                                          "s" -> 9),
        "triggerOpenOrderSellBG" -> Map("c" -> "#32ADEF"),
        "triggerOpenOrderBuyText" -> Map("c" -> "#FFFFFF",
                                         "s" -> 9),
        "triggerOpenOrderBuyBG" -> Map("c" -> "#32ADEF"),

        /* Trigger CloseOrder */
        "triggerCloseOrderSellText" -> Map("c" -> "#FFFFFF",
                                           "s" -> 9),
        "triggerCloseOrderSellBG" -> Map("c" -> "#32ADEF"),
        "triggerCloseOrderBuyText" -> Map("c" -> "#FFFFFF",
                                          "s" -> 9),
        "triggerCloseOrderBuyBG" -> Map("c" -> "#32ADEF"),

        /* Aggreement */
        "agreementNewFill" -> Map("c" -> "#FFFF00"),
        "settlementProfit" -> Map("c" -> "#FF2727"),
        "settlementLoss" -> Map("c" -> "#00B443"),
        "agreementIconSize" -> Map("i" -> 17),
        "agreementIconFrame" -> Map("c" -> "#000000"),

        /* charFrame color (vertical)*/
        "chartFrameColor" -> Map("c" -> colDivLine), //divide-line-color

        /* areaRect color (vertical)*/
        "areaRectFillColor" -> Map("c" -> "#00FF0014"),
        "areaRectDrawColor" -> Map("c" -> "#00B443"),

        /* timelineFont color (vertical)*/
        "timelineFontColor" -> Map("c" -> "#A7A7A7",
                                   "s" -> 9),
        "scalelineFontColor" -> Map("c" -> "#B7B7B7",
                                    "s" -> 9),

        /*manual scale bar color*/
        "manualScaleBarBG" -> Map("c" -> "#3A3A3A90"),
        "manualScaleBar" -> Map("c" -> colDivLine), //divide-line-color

        /* fibo collection */
        "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF",
                                         "l" -> Strokes.SOLID_STROKE),

        /* economic res */
        "economicText" -> Map("c" -> "#FFFFFF",
                              "s" -> 10),
        "economicBG" -> Map("c" -> "#F127C8"),
        "economicBorder" -> Map("c" -> "#A81B8B"),

        "economicTooltipText" -> Map("c" -> "#000000",
                                     "s" -> 9),
        "economicTooltipBG" -> Map("c" -> "#FFFFCC"),
        "economicTooltipBorder" -> Map("c" -> "#FFCC00"),

        /* market */
        "marketDrawJpn" -> Map("c" -> "#FF000032"),
        "marketDrawLdn" -> Map("c" -> "#FFFF0032"),
        "marketDrawNyc" -> Map("c" -> "#0000FF32"),

        "measureLine" -> Map("c" -> "#74A3D0",
                             "s" -> 14),
        "measureUpFill" -> Map("c" -> "#FF000032",
                               "e" -> true),
        "measureDownFill" -> Map("c" -> "#0000FF32",
                                 "e" -> true),

        /* rr */
        /* rr buy info */
        "rrBuyEntryInfoFont" -> Map("c" -> "#FFFFFF", //  font color
          "s" -> 12), // font size
        "rrBuyEntryInfoFill" -> Map("c" -> "#E64545"), //  fill color
        "rrBuyEntryInfoBorder" -> Map("c" -> "#E61717"), //  border color

        /* rr sell info */
        "rrSellEntryInfoFont" -> Map("c" -> "#FFFFFF", //  font color
          "s" -> 12), // font size
        "rrSellEntryInfoFill" -> Map("c" -> "#4579E6"), //  fill color
        "rrSellEntryInfoBorder" -> Map("c" -> "#175AE6"), //  border color

        /* rr risk info */
        "rrRiskInfoFont" -> Map("c" -> "#4579E6", //  font color
          "s" -> 12), // font size
        "rrRiskInfoFill" -> Map("c" -> "#202020"), //  fill color
        "rrRiskInfoBorder" -> Map("c" -> "#666666"), //  border color

        /* rr reward info */
        "rrRewardInfoFont" -> Map("c" -> "#E64545", //  font color
          "s" -> 12), // font size
        "rrRewardInfoFill" -> Map("c" -> "#202020"), //  fill color
        "rrRewardInfoBorder" -> Map("c" -> "#666666"), //  border color

        /* rr risk area */
        "rrRiskFill" -> Map("c" -> "#4579E680"), //  fill color
        /* rr reward area */
        "rrRewardFill" -> Map("c" -> "#E6454580"), //  fill color
        /* rr buy button */
        "rrBuyBtn" -> Map("c" -> "#FFFFFF"), //  btn color
        "rrBuyBtnBorder" -> Map("c" -> "#FFFFFF"), //  btn border color
        /* rr sell button */
        "rrSellBtn" -> Map("c" -> "#FFFFFF"), //  btn color
        "rrSellBtnBorder" -> Map("c" -> "#FFFFFF"), //  btn border color
        /* rr switch button */
        "rrSwitchBtnFill" -> Map("c" -> "#202020"), //  btn fill color
        "rrSwitchBtnBorder" -> Map("c" -> "#666666"), //  btn border color
        /* rr order button */
        "rrOrderBtn" -> Map("c" -> "#F5F5F5"), //  btn color
        "rrOrderBtnFill" -> Map("c" -> "#202020") //  btn fill color
      ),

      "font_style" -> Map(proto("btnCol_default"),
                          "bg_select"              -> "#D9D9D9", // active-btn-bg-select-color
                          "bg_select_press"        -> "#B2B2B2", // active-btn-bg-select-press-color
                          "border_select"          -> wBorderPress,
                          "border_select_rollover" -> "#8E8E8E" // select-btn-rollover border color
      ),
      "font_size" -> Map("color"    -> "#FFF",
                         "rollover" -> "#333" // passive-text-color
      ),

    "comment_attr" -> Map(
      "font_color" -> "#FFF",
      "border_color"-> "#707078",
      "fill_color" -> "#707078"
    ),
    "rate_label_attr" -> Map(
      "font_color" -> "#FFF",
      "border_color"-> "#FFF",
      "fill_color" -> "#000"
    ),

    "comment_tooltip" -> Map(
      "font_color" -> "#FFF",
      "border_color"-> "#707078",
      "fill_color" -> "#707078"
    )

    )
}
