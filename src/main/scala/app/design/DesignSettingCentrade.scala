/*
 * Supplies the look of the UI as plain data: imageMap maps an image name to one resource path or
 * to a Seq of paths, and three design tables map a style name to a property Map of hex colour
 * Strings, font and icon Symbols, renderer objects, Borders and Ints. baseMap holds a few shared
 * styles plus a chart palette, _1stMap a dark theme built on the colour vals below, and _2ndMap a
 * light theme on largely the same keys. A style inherits through a proto entry naming other
 * styles, and those names may be defined in a different table, so the tables only make full sense
 * once a caller layers them. Every member is a val or def, with no mutable state.
 */
package app.design

import chart.Strokes
import ui._
import chart._
import DesignCentradeLight._

/*
 * 画像 と 色 の 定義用
 */

object DesignSettingCentrade {

  // デザイン

  val colContBorder  = "#808080" //> 枠線色
  /**
   * Base surface of the dark theme in _1stMap. theme_base, contents, orderform_base,
   * desktop_tabbar, the table rows and column headers and most panels use it. _1stMap's
   * chart_design block spells its own background (#262626), so changing this val leaves the chart
   * alone. Most text on these surfaces stays #FFF, so a lighter value here needs a contrast check.
   */
  val colContent1    = "#3A3A3A" //> 背景色1
  /**
   * Shared rollover colour of _1stMap. rollover_compo uses it, and pulldown, day_picker and the
   * orderitem inputs inherit it from there through proto. table_columnheader, menu_btn,
   * menu_pulldown_btn, combo, combo_item, filter_bar and chart_datasource_btn set it directly.
   * fullstate uses it for both bg_hover and border_hover.
   */
  val colHover1      = "#515151" //> 背景色1 rollover・pressed
  /**
   * In _1stMap it marks selected or active states rather than surfaces: menu_item rollover,
   * bg_active of comment_label, bigLabel and chart_pastdate_picker, input_number bg_selected and
   * rollover_border, the press and rollover of the currency-pair buttons, and the press, rollover
   * and selected colours of calendar_date_button.
   */
  val colVivid1      = "#BB293B" //> スポット的に入れる色 中でもRED的賑やかし
  /**
   * Secondary text colour of the dark theme, used for labels, column headers, titles and summary
   * captions, while the values beside them stay #FFF. Inside _1stMap's chart_design it also drives
   * charactorColor, wholeChartDraw, timelineFontColor and scalelineFontColor.
   */
  val colH3          = "#CFCFCF" //> 文字色明
  /**
   * Paired with colMinusSell wherever the dark theme separates gain from loss or buy from sell:
   * the plus, high and buy colours of customers_color, orderitem_numvalue plus_color, and
   * buyAvrDraw, buyAvrArea and settlementProfit in chart_design. baseMap's chart_design_mono
   * writes the same hex as a literal, so editing this val does not reach it.
   */
  val colPlusBuy     = "#FF6B7D" //> plus 文字色赤・顧客買
  /**
   * Counterpart of colPlusBuy for loss and sell: the minus, low and sell colours of
   * customers_color, orderitem_numvalue minus_color, and sellAvrDraw, sellAvrArea and
   * settlementLoss in chart_design. baseMap spells this hex as a literal, and _2ndMap uses #3359CC
   * in the same slots, so each of the three tables must be changed separately.
   */
  val colMinusSell   = "#3399FF" //> minus 文字色青・顧客売

  /**
   * Light-theme border colour. _2ndMap uses it for btnCol_default, drag_handle and the
   * label_border of cpselector and list_cpselector, and baseMap uses it for decimalinput and
   * input_date. textinput, valueinput, orderitem_input and progressbar in _2ndMap write the same
   * hex as a literal, so they do not follow changes to this val.
   */
  val colContBorder2 = "#CCC7C7" //> 枠線色 ライト
  /**
   * Written in three-digit shorthand, unlike most colours here. _2ndMap uses it for test,
   * theme_base, desktop_tabbar, mdiwindow bg, straddle bg and input_number bg. Many other light
   * surfaces spell #FFF or #FFFFFF directly, and those stay white if this val changes.
   */
  val colContent2    = "#FFF"    //> 背景色2
  /**
   * Rollover colour of the light theme. rollover_compo uses it, so pulldown, the pickers and the
   * orderitem inputs inherit it through proto. table_columnheader, menu_btn and menu_pulldown_btn
   * in _2ndMap reference it directly.
   */
  val colHover2      = "#EDEBEB" //> 背景色2 rollover・pressed
  /**
   * Pale highlight of the light theme, the counterpart of colVivid1. _2ndMap uses it for
   * table_columndivider, for the rollover of table_row, menu_item and combo_item, for bg_active or
   * bg_selected of comment_label, bigLabel, chart_pastdate_picker and input_number, and for the
   * press, rollover and selected colours of the currency-pair and calendar buttons.
   */
  val colVivid2      = "#F6CFD3"

  /**
   * Typed Any, so a caller gets either a single path String or a Seq of paths and must check
   * which. In a Seq the position selects a state. Most four-slot entries read normal, click,
   * disable, hover, and seven-slot entries add select, select_click and select_disable. The chart
   * drawing tools instead order theirs normal, hover, click, select, select_click, select_disable,
   * disable, while eye_icon and activity_indicator use slots their own way. A null slot means that
   * state has no image. Icon Symbols in the design tables, such as 'check_on or 'toast_close,
   * share their names with these keys.
   */
  def imageMap = Map[String,Any](

    "radio_on"  -> "/radio_select.png",
    "radio_off" -> "/radio_normal.png",
    "check_on"  -> "/checkbox_select.png",
    "check_off" -> "/checkbox_normal.png",

    "pull_sign" -> "/pull_sign.png",
    "appicon" -> "/app_icon_32px.png",
    "login_logo" -> "/login_logo.png",
    "header_logo" -> "/header_logo.png",
    "icon_pdf" -> "/icon_pdf.png",

    "lock" -> Seq(
      "/lock.png",
      "/lock_sel.png"
    ),

    "mdi_close" -> Seq(
      "/mdi_icon_close_normal.png",
      "/mdi_icon_close_click.png",
      "/mdi_icon_close_disable.png",
      "/mdi_icon_close_hover.png"
    ),

    "mdi_max" -> Seq(
      "/mdi_icon_max_normal.png",
      "/mdi_icon_max_click.png",
      "/mdi_icon_max_disable.png",
      "/mdi_icon_max_hover.png"
    ),

    "mdi_min" -> Seq(
      "/mdi_icon_min_normal.png",
      "/mdi_icon_min_click.png",
      "/mdi_icon_min_disable.png",
      "/mdi_icon_min_hover.png"
    ),
    "mdi_move" -> Seq(
      "/mdi_icon_move_normal.png",
      "/mdi_icon_move_click.png",
      "/mdi_icon_move_disable.png",
      "/mdi_icon_move_hover.png"
    ),
    "mdi_gear" -> Seq(
      "/mdi_icon_set_normal.png",
      "/mdi_icon_set_click.png",
      "/mdi_icon_set_disable.png",
      "/mdi_icon_set_hover.png"
    ),
    "mdi_menu" -> Seq(
      "/mdi_icon_window_normal.png",
      "/mdi_icon_window_click.png",
      "/mdi_icon_window_disable.png",
      "/mdi_icon_window_hover.png"
    ),
    "mdi_unmax" -> Seq(
      "/mdi_icon_max_resize_normal.png",
      "/mdi_icon_max_resize_click.png",
      "/mdi_icon_max_resize_disable.png",
      "/mdi_icon_max_resize_hover.png"
    ),
    "mdi_unmin" -> Seq(
      "/mdi_icon_min_resize_normal.png",
      "/mdi_icon_min_resize_click.png",
      "/mdi_icon_min_resize_disable.png",
      "/mdi_icon_min_resize_hover.png"
    ),

    "copy" -> Seq(
      "/copy_normal.png",
      "/copy_click.png",
      "/copy_disabled.png",
      "/copy_hover.png"
    ),

    // 並び順
    "cmn_sort_down" -> Seq(
      "/cmn_sort_down_normal.png",
      "/cmn_sort_down_click.png",
      null,
      "/cmn_sort_down_hover.png"
    ),

    // 並び順
    "cmn_sort_up" -> Seq(
      "/cmn_sort_up_normal.png",
      "/cmn_sort_up_click.png",
      null,
      "/cmn_sort_up_hover.png"
    ),

    // 拡張カウンタリスト
    "cmn_arrow_up" -> Seq(
      "/cmn_arrow_up_normal.png",
      "/cmn_arrow_up_click.png",
      "/cmn_arrow_up_disable.png",
      null
    ),
    // 拡張カウンタリスト
    "cmn_arrow_down" -> Seq(
      "/cmn_arrow_down_normal.png",
      "/cmn_arrow_down_click.png",
      "/cmn_arrow_down_disable.png",
      null
    ),
    // ダイアログ
    "cmn_arrow_left" -> Seq(
      "/cmn_arrow_left_normal.png",
      "/cmn_arrow_left_click.png",
      "/cmn_arrow_left_disable.png",
      null
    ),
    // ダイアログ
    "cmn_arrow_right" -> Seq(
      "/cmn_arrow_right_normal.png",
      "/cmn_arrow_right_click.png",
      "/cmn_arrow_right_disable.png",
      null
    ),
    // カウンタリスト
    "cmn_arrow_unit_up" -> Seq(
      "/cmn_arrow_unit_up_normal.png",
      "/cmn_arrow_unit_up_click.png",
      "/cmn_arrow_unit_up_disable.png",
      null
    ),
    // カウンタリスト
    "cmn_arrow_unit_down" -> Seq(
      "/cmn_arrow_unit_down_normal.png",
      "/cmn_arrow_unit_down_click.png",
      "/cmn_arrow_unit_down_disable.png",
      null
    ),
    // カウンタリスト(選択枠有り)
    "cmn_arrow_unit_s_up" -> Seq(
      "/cmn_arrow_unit_s_up_normal.png",
      "/cmn_arrow_unit_s_up_click.png",
      "/cmn_arrow_unit_s_up_disable.png",
      null
    ),
    // カウンタリスト(選択枠有り)
    "cmn_arrow_unit_s_down" -> Seq(
      "/cmn_arrow_unit_s_down_normal.png",
      "/cmn_arrow_unit_s_down_click.png",
      "/cmn_arrow_unit_s_down_disable.png",
      null
    ),

    // ドロップダウンリスト
    "cmn_dropdown_arrow" -> Seq(
      "/cmn_dropdown_arrow_normal.png",
      "/cmn_dropdown_arrow_click.png",
      "/cmn_dropdown_arrow_disable.png",
      "/cmn_dropdown_arrow_hover.png",
      "/cmn_dropdown_arrow_select.png",
      "/cmn_dropdown_arrow_select_click.png",
      "/cmn_dropdown_arrow_select_disable.png"
    ),

    "checkbox" -> Seq(
      "/checkbox_normal.png",
      "/checkbox_click.png",
      "/checkbox_disable.png",
      null,
      "/checkbox_select.png",
      "/checkbox_select_click.png",
      "/checkbox_select_disable.png"
    ),

    "tab_add" -> Seq(
      "/tab_add_normal.png",
      "/tab_add_click.png",
      null,
      "/tab_add_hover.png"
    ),
    "toast_close" -> Seq(
      "/toast_order_close_normal.png",
      "/toast_order_close_click.png",
      null,
      "/toast_order_close_hover.png"
    ),
    "toast_error_close" -> Seq(
      "/toast_error_close_normal.png",
      "/toast_error_close_click.png",
      null,
      "/toast_error_close_hover.png"
    ),
    "button_arrow" -> Seq(
      "/btn_arrow_normal.png",
      "/btn_arrow_click.png",
      "/btn_arrow_disable.png",
      "/btn_arrow_hover.png"
    ),
    "triangle_right" -> Seq(
      "/cmn_triangle_right_normal.png",
      "/cmn_triangle_right_click.png"
    ),
    "triangle_down" -> Seq(
      "/cmn_triangle_down_normal.png",
      "/cmn_triangle_down_click.png"
    ),

    "favorite_color_lock" -> Seq(
      "/unlock.png",
      "/lock.png"
    ),

    // chart icon
    "chart_switch_crossline" -> Seq("/chart_cross_normal.png", "/chart_cross_click.png"),
    "chart_zoom_in" -> Seq("/chart_zoom_in_normal.png", "/chart_zoom_in_click.png", "/chart_zoom_in_disable.png", null, "/chart_zoom_in_select.png", "/chart_zoom_in_select_click.png", "/chart_zoom_in_select_disable.png"),
    "chart_zoom_out" -> Seq("/chart_zoom_out_normal.png", "/chart_zoom_out_click.png", "/chart_zoom_out_disable.png", null, "/chart_zoom_out_select.png", "/chart_zoom_out_select_click.png", "/chart_zoom_out_select_disable.png"),
    "chart_trendline" -> Seq("/chart_trendline_normal.png", "/chart_trendline_click.png"),
    "chart_add_technical" -> Seq("/chart_technical_normal.png", "/chart_technical_click.png", "/chart_technical_disable.png", null, "/chart_technical_select.png", "/chart_technical_select_click.png", "/chart_technical_select_disable.png"),
    "chart_fibo_retrace_auto" -> Seq("/chart_fibo_retrace_auto_normal.png", "/chart_fibo_retrace_auto_click.png", "/chart_fibo_retrace_auto_disable.png", null, "/chart_fibo_retrace_auto_select.png", "/chart_fibo_retrace_auto_select_click.png", "/chart_fibo_retrace_auto_select_disable.png"),
    "chart_initialize" -> Seq("/chart_initialize_normal.png", "/chart_initialize_click.png", "/chart_initialize_disable.png", null, "/chart_initialize_select.png", "/chart_initialize_select_click.png", "/chart_initialize_select_disable.png"),
    "chart_axis_arrow_up" -> Seq("/chart_axis_arrow_up_normal.png", "/chart_axis_arrow_up_click.png"),
    "chart_axis_arrow_down" -> Seq("/chart_axis_arrow_down_normal.png", "/chart_axis_arrow_down_click.png"),
    "chart_axis_menu" -> Seq("/chart_axis_menu_normal.png", "/chart_axis_menu_click.png"),
    "chart_freemove" -> Seq("/chart_freemove_normal.png", "/chart_freemove_click.png", "/chart_freemove_disable.png", null, "/chart_freemove_select.png", "/chart_freemove_select_click.png", "/chart_freemove_select_disable.png"),
    "chart_cursor" -> Seq("/chart_cursor_normal.png", "/chart_cursor_hover.png", "/chart_cursor_click.png", "/chart_cursor_select.png", "/chart_cursor_select_click.png", "/chart_cursor_select_disable.png", "/chart_cursor_disable.png"),
    "chart_straight_line" -> Seq("/chart_straight_line_normal.png", "/chart_straight_line_hover.png", "/chart_straight_line_click.png", "/chart_straight_line_select.png", "/chart_straight_line_select_click.png", "/chart_straight_line_select_disable.png", "/chart_straight_line_disable.png"),
    "chart_parallel" -> Seq("/chart_parallel_normal.png", "/chart_parallel_hover.png", "/chart_parallel_click.png", "/chart_parallel_select.png", "/chart_parallel_select_click.png", "/chart_parallel_select_disable.png", "/chart_parallel_disable.png"),
    "chart_horizontal_line" -> Seq("/chart_horizontal_line_normal.png", "/chart_horizontal_line_hover.png", "/chart_horizontal_line_click.png", "/chart_horizontal_line_select.png", "/chart_horizontal_line_select_click.png", "/chart_horizontal_line_select_disable.png", "/chart_horizontal_line_disable.png"),
    "chart_oneside_horizontal_line" -> Seq("/chart_horizontalray_normal.png", "/chart_horizontalray_hover.png", "/chart_horizontalray_click.png", "/chart_horizontalray_select.png", "/chart_horizontalray_select_click.png", "/chart_horizontalray_select_disable.png", "/chart_horizontalray_disable.png"),
    "chart_vertical_line" -> Seq("/chart_vertical_line_normal.png", "/chart_vertical_line_hover.png", "/chart_vertical_line_click.png", "/chart_vertical_line_select.png", "/chart_vertical_line_select_click.png", "/chart_vertical_line_select_disable.png", "/chart_vertical_line_disable.png"),
    "chart_rectangle" -> Seq("/chart_rectangle_normal.png", "/chart_rectangle_hover.png", "/chart_rectangle_click.png", "/chart_rectangle_select.png", "/chart_rectangle_select_click.png", "/chart_rectangle_select_disable.png", "/chart_rectangle_disable.png"),
    "chart_fibo_retrace" -> Seq("/chart_fibo_retrace_normal.png", "/chart_fibo_retrace_hover.png", "/chart_fibo_retrace_click.png", "/chart_fibo_retrace_select.png", "/chart_fibo_retrace_select_click.png", "/chart_fibo_retrace_select_disable.png", "/chart_fibo_retrace_disable.png"),
    "chart_fibo_expansion" -> Seq("/chart_fibo_expan_normal.png", "/chart_fibo_expan_hover.png", "/chart_fibo_expan_click.png", "/chart_fibo_expan_select.png", "/chart_fibo_expan_select_click.png", "/chart_fibo_expan_select_disable.png", "/chart_fibo_expan_disable.png"),
    "chart_fibo_fan" -> Seq("/chart_fibo_fan_normal.png", "/chart_fibo_fan_hover.png", "/chart_fibo_fan_click.png", "/chart_fibo_fan_select.png", "/chart_fibo_fan_select_click.png", "/chart_fibo_fan_select_disable.png", "/chart_fibo_fan_disable.png"),
    "chart_copy" -> Seq("/chart_copy_normal.png", "/chart_copy_hover.png", "/chart_copy_click.png", "/chart_copy_select.png", "/chart_copy_select_click.png", "/chart_copy_select_disable.png", "/chart_copy_disable.png"),
    "chart_eraser" -> Seq("/chart_eraser_normal.png", "/chart_eraser_hover.png", "/chart_eraser_click.png", "/chart_eraser_select.png", "/chart_eraser_select_click.png", "/chart_eraser_select_disable.png", "/chart_eraser_disable.png"),
    "chart_normal_line" -> Seq("/chart_normal_line_normal.png", "/chart_normal_line_hover.png", "/chart_normal_line_click.png", "/chart_normal_line_select.png", "/chart_normal_line_select_click.png", "/chart_normal_line_select_disable.png", "/chart_normal_line_disable.png"),
    "chart_dotted_line" -> Seq("/chart_dotted_line_normal.png", "/chart_dotted_line_hover.png", "/chart_dotted_line_click.png", "/chart_dotted_line_select.png", "/chart_dotted_line_select_click.png", "/chart_dotted_line_select_disable.png", "/chart_dotted_line_disable.png"),
    "chart_dashed_line" -> Seq("/chart_dashed_line_normal.png", "/chart_dashed_line_hover.png", "/chart_dashed_line_click.png", "/chart_dashed_line_select.png", "/chart_dashed_line_select_click.png", "/chart_dashed_line_select_disable.png", "/chart_dashed_line_disable.png"),
    "chart_trendlinex_n" -> Seq("/chart_trendlinex_n_normal.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_normal.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_disable.png"),
    "chart_trendlinex_t" -> Seq("/chart_trendlinex_t_normal.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_normal.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_disable.png"),
    "chart_trendlinex_b" -> Seq("/chart_trendlinex_b_normal.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_normal.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_disable.png"),
    "chart_undo" -> Seq("/chart_undo_normal.png", "/chart_undo_click.png", "/chart_undo_disable.png", "/chart_undo_hover.png"),
    "chart_redo" -> Seq("/chart_redo_normal.png", "/chart_redo_click.png", "/chart_redo_disable.png", "/chart_redo_hover.png"),
    "chart_dropdown_arrow" -> Seq("/chart_dropdown_arrow_normal.png", "/chart_dropdown_arrow_click.png", "/chart_dropdown_arrow_disable.png", "/chart_dropdown_arrow_hover.png", "/chart_dropdown_arrow_select.png", "/chart_dropdown_arrow_select_click.png", "/chart_dropdown_arrow_select_disable.png"),
    "chart_icon_smile" -> Seq("/chart-icon_smile.png"),
    "chart_icon_cry" -> Seq("/chart-icon_cry.png"),
    "chart_icon_heart" -> Seq("/chart-icon_heart.png"),
    "chart_icon_star" -> Seq("/chart-icon_star.png"),
    "chart_icon_sun" -> Seq("/chart-icon_sun.png"),

    "help_icon" -> Seq(
      "/help_normal.png",
      "/help_click.png"
    ),
    "eye_icon" -> Seq(
      "/eye_close.png",
      "/eye_open.png",
      "/eye_close_disabled.png",
      "/eye_open_disabled.png"
    ),

    "activity_indicator" -> Seq(
      "/activity_indicator_01.png",
      "/activity_indicator_02.png",
      "/activity_indicator_03.png",
      "/activity_indicator_04.png",
      "/activity_indicator_05.png",
      "/activity_indicator_06.png",
      "/activity_indicator_07.png",
      "/activity_indicator_08.png",
      "/activity_indicator_09.png",
      "/activity_indicator_10.png",
      "/activity_indicator_11.png",
      "/activity_indicator_12.png"
    ),

    "trans_allclose_btn_txt" -> Seq(
      "/trans_allclose_btn_txt_normal.png",
      "/trans_allclose_btn_txt_click.png",
      "/trans_allclose_btn_txt_disable.png",
      "/trans_allclose_btn_txt_hover.png",
      null,
      null,
      null
    ),

    "flag_jpy" -> "/flag_jpy.png",
    "flag_usd" -> "/flag_usd.png",
    "flag_gbp" -> "/flag_gbp.png",
    "flag_chf" -> "/flag_chf.png",
    "flag_cad" -> "/flag_cad.png",
    "flag_aud" -> "/flag_aud.png",
    "flag_eur" -> "/flag_eur.png",
    "flag_nzd" -> "/flag_nzd.png",
    "flag_zar" -> "/flag_zar.png",
    "flag_hkd" -> "/flag_hkd.png",
    "flag_nok" -> "/flag_nok.png",
    "flag_pln" -> "/flag_pln.png",
    "flag_sek" -> "/flag_sek.png",
    "flag_sgd" -> "/flag_sgd.png",
    "flag_try" -> "/flag_try.png",
    "flag_mxn" -> "/flag_mxn.png",
    "flag_ger" -> "/flag_ger.png",
    "flag_fra" -> "/flag_fra.png",

    "flag_brl" -> "/flag_brl.png",
    "flag_rub" -> "/flag_rub.png",
    "flag_inr" -> "/flag_inr.png",
    "flag_cnh" -> "/flag_cnh.png",
    "flag_krw" -> "/flag_krw.png",
    "flag_czk" -> "/flag_czk.png",
    "flag_thb" -> "/flag_thb.png",
    "flag_ils" -> "/flag_ils.png",
    "arrow_right_and_left" -> "/arrow_right_and_left.png",
    "btn_close" -> "/btn_close.png",

    "drag_and_drop" -> "/drag_and_drop.png",

    // cso images
    "cso_iconPanel" -> "/cso_iconPanel.png",
    "cso_cpSelector" -> "/cso_cpSelector.png",
    "cso_paramInput" -> "/cso_paramInput.png",
    "cso_paramInputSimple" -> "/cso_paramInputSimple.png",
    "cso_ordableLot" -> "/cso_ordableLot.png",
    "cso_rateInfo" -> "/cso_rateInfo.png",
    "cso_summary" -> "/cso_summary.png",
    "cso_cpSideClose" -> "/cso_cpSideClose.png",
    "cso_cpAllClose" -> "/cso_cpAllClose.png",
    "cso_doten" -> "/cso_doten.png",
    "cso_straddle" -> "/cso_straddle.png",
    "cso_clock" -> "/cso_clock.png",

    "arrow_up_and_down" -> "/arrow_up_and_down.png",
    "nosign" -> "/nosign.png"

  )

  // notice:: "proto" キーと 渡された seq の組を作る
  def proto(s:String*): (String, Seq[String]) = "proto" -> s.toSeq

  /**
   * Holds the base design table for this object. Callers get back Map[String,Map[String,Any]], so
   * every leaf value has to be cast by the caller. Colours are Strings, fonts and icons are Symbols
   * such as 'M13 or 'check_on, and the chart block nests one more level of Maps whose values mix
   * String, Boolean, Int and the Strokes constants. Reading a font or icon entry as a String
   * therefore fails at runtime with a ClassCastException, not at compile time.
   */
  // ベースのデザインマップを定義する
  def baseMap() : Map[String,Map[String,Any]] = {
    // Several keys here (focus, label, trigger_title_label, spread_title_label, checkbox,
    // decimalinput, input_date) also appear in _1stMap with other values, for example focus_border
    // #E60000 here against #B2A821 there. Which value shows therefore depends on the order in
    // which the caller layers the maps. Proto names used here, such as stdtext, sbutton, pulldown,
    // error_text and btnCol_default, are defined only in the other two tables, and table_icon,
    // defined here, is named by table in both of them.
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

  /**
   * Dark theme table with largely the same style keys as _2ndMap. Surfaces come from colContent1,
   * colHover1, colVivid1 and colH3, and renderers plus goldSetup and gradationSetup values come
   * from DesignCentradeDark; radio_sbutton takes its renderer from DesignCentradeLight. Values mix
   * hex Strings, Symbols, Ints, Borders, renderers and the nested chart_design Map, so each read
   * needs a cast that fits its key. rate_custom bg holds the word "special" rather than a colour.
   * An entry written as "proto" -> Seq("test") is the same pair that proto("test") builds. As a
   * def, each call creates new Borders and calls the setup methods again.
   */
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

  //
  // レイアウト + Design
  //
  def _2ndMap: Map[String, Map[String, Any]] = Map(

  "test" -> Map(
    "bg" -> colContent2
  ),
  "theme_base" -> Map(
    "bg" -> colContent2,
    "color" -> "#000",
    "border" -> "#D9D9D9"
  ),
  "blackscreen" -> Map(
    "bg" -> "#0006"
  ),

  //
  //お客様情報色設定
  //
  "customers_color" -> Map(

    //余力情報 
    "pl_font_color_plus" -> "#CC3333",
    "pl_font_color_minus" -> "#3359CC",
    "pl_font_color_zero" -> "#000",

    //建玉損益色 
    "kgpl_font_color_plus" -> "#CC3333",
    "kgpl_font_color_minus" -> "#3359CC",
    "kgpl_font_color_zero" -> "#000",

    // POSITION
    "bg_color_sell" -> "#3359CC",
    "bg_color_buy" -> "#CC3333",

    "hldiff_font_color_high" -> "#CC3333",
    "hldiff_font_color_low" -> "#3359CC",

    "hldiff_font_color_diffplus" -> "#CC3333",
    "hldiff_font_color_diffminus" -> "#3359CC"
  ),
  
  "rate_custom" -> Map(
  	//現在値の色
  	"cp_color" -> "#000",
  	"bid_color" -> "#000",
  	"ask_color" -> "#000",
  	"bg" -> "trans"
  ),

  "label_accountinfo" -> Map(
    "font" -> 'M11,
    "color" -> "#666",
    "disable_color" -> "#AAA"
  ),

  "contents" -> Map(
    "bg" -> "#FFF",
    "line" -> "#D9D9D9"
  ),

  "stdtext" -> Map(
    "font" -> 'M13,
    "color" -> "#000"
  ),

  "box" -> Map(
    "bg" -> "#FFF",
    "border" -> "#D9D9D9"
  ),

  "menu_box" -> Map(
    proto("box")
  ),

  "menu_hr" -> Map(
    "hr" -> "#D9D9D9"
  ),
  
  "menu_h3" -> Map(
    "font" -> 'M11,
    "color" -> "#666",
    "bg" -> "#F9EBEC"
  ),

  "dialogbox" -> Map(
    proto("stdtext", "box"),
    "titlebg" -> "#F2F1F1"
  ),

  //
  // ボタン
  //

  "buttonRender" -> Map(
    "bgrender" -> buttonRender
  ),

  //default button (white)
  "btnCol_default" -> Map(
    proto("buttonRender"),

    "color" -> "#000",
    "bg" -> "#fff",
    "border" -> colContBorder2,
    "press" -> "#D9D5D6",
    "press_border" -> "#AEA6A7",
    "rollover" -> "#FFF",
    "rollover_border" -> "#AEA6A7",
    "disable_color" -> "#999",
    "disable" -> "#FFF",
    "disable_border" -> "#D6D2D2"
  ),

  "btnCol_next" -> Map(
    proto("btnCol_default"),
    "icon" -> 'button_arrow
  ),

  //active button (black)
  "btnCol_active" -> Map(
    proto("buttonRender"),

    "color" -> "#FFF",
    "bg" -> "#494443",
    "border" -> "#3F3A39",
    "press" -> "#2A2626",
    "press_border" -> "#242020",
    "rollover" -> "#393534",
    "rollover_border" -> "#312D2C",
    "disable_color" -> "#999",
    "disable" -> "#B6B4B4",
    "disable_border" -> "#B2B0B0"
  ),

  //danger button (red)
  "btnCol_danger" -> Map(
    proto("buttonRender"),

    "color" -> "#FFF",
    "bg" -> "#CC3D3D",
    "border" -> "#BC2B2B",
    "press" -> "#B81111",
    "press_border" -> "#AA0C0C",
    "rollover" -> "#C22727",
    "rollover_border" -> "#B31B1B",
    "disable_color" -> "#999",
    "disable" -> "#EBB1B1",
    "disable_border" -> "#E4AAAA"
  ),

  "scroll_arrow" -> Map(
    "bg" -> "#C1BFC0",
    "rollover" -> "#979596",
    "bg2" -> "#F4F4F4"
  ),

  "scroll_thumb" -> Map(
    proto("scroll_arrow")
  ),

  "scroll_rail" -> Map(
    "bg" -> "#F4F4F4",
    "rollover" -> "#EEE"
  ),

  "rollover_compo" -> Map(
    "rollover" -> colHover2
  ),

  "pulldown" -> Map(
    proto("rollover_compo"),
    "color" -> "#000",
    "icon" -> 'cmn_dropdown_arrow
  ),

  "day_picker" -> Map(
    proto("pulldown"),
    "font" -> 'A13,
    "bg" -> "#FFFFFF",
    "bg_active" -> "#FFF",
    "press" -> "#D9D9D9",
    "disable_color" -> "#AAA"
  ),

  "month_picker" -> Map(
    proto("pulldown"),
    "font" -> 'M13,
    "bg" -> "#FFFFFF",
    "bg_active" -> "#FFF",
    "press" -> "#E1E1E1"
  ),

  "history_summary" -> Map(
    "colorLabel" -> "#666",
    "colorValue" -> "#000",
    "fontLabel" -> 'M13,
    "fontValue" -> 'M13,
    "bg" -> "#FFF"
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
    "vlineColor" -> "#d9d9d9",
    "titleFont" -> 'M11,
    "titleColor" -> "#666",
    "valueFont" -> 'A20,
    "valueColor" -> "#000"
  ),

  //////////////////////////////
  // スプリッター
  //////////////////////////////
  "drag_handle" -> Map(
    //目的に応じて色を変えてください
    "border" -> colContBorder2
  ),

  //////////////////////////////
  // テーブル
  //////////////////////////////

  "table" -> Map(
    proto("stdtext", "table_icon"),
    "divider" -> "#D9D9D9"
  ),

  "table_emptytext" -> Map(
    proto("stdtext"),
    "color" -> "#999"
  ),

  "table_columnheader" -> Map(
    "bg" -> "#FFF",
    "font" -> 'M11,
    "color" -> "#333",
    "icon_up" -> 'cmn_sort_up,
    "icon_down" -> 'cmn_sort_down,
    "rollover" -> colHover2,
    "press" -> "#D9D9D9",
    "press_color" -> "#666",
    "press_border" -> "#AEAEAE",
    "div_color" -> "#D9D9D9"
  ),

  "table_columndivider" -> Map(
    "bg" -> colVivid2
  ),

  "table_row" -> Map(
    proto("table", "profit_text"),
    "color" -> "#000",
    "bg" -> "#FFF",
    "oddbg" -> "#FAFAFA",
    "selected_color" -> "#000",
    "selected_bg" -> "#F9EBEC",
    "rollover" -> colVivid2
  ),

  //通常のリスト
  "listview_row" -> Map(
    proto("table_row")
  ),

  "table_cell_side" -> Map(
    proto("table_row"),
    "font" -> 'M12,
    "color" -> "#FFF"
  ),

  "table_cell_number" -> Map(
    proto("table_row"),
    "font" -> 'M11,
    "frame" -> "#E5E5E5"
  ),

  "table_cell_weak" -> Map(
    proto("table_row"),
    "font" -> 'M12,
    "color" -> "#666"
  ),

  //////////////////////////////
  // ヘルプ・通知
  //////////////////////////////
  "news_detail" -> Map(
    "font" -> 'MS13,
    "bg" -> "#FFF",
    "color" -> "#000",
    "border" -> "#DDD"
    ),

  "list_detail" -> Map(
    "font" -> 'M13,
    "bg" -> "#FFF",
    "color" -> "#000",
    "border" -> "#DDD"
    ),

  "log_detail" -> Map(
      proto("stdtext"),
      "font" -> 'M11
    ),

  //////////////////////////////
  //取引ウィンドウ
  //////////////////////////////
 
  "trade_window" -> Map(
    "border" -> "#D9D9D9"
  ),

  //////////////////////////////
  //ヘッダー
  //////////////////////////////

  "header_customerinfo" -> Map(
    "padding" -> new Border(10, 0, 0, 1),
    "height" -> 47,

    "font" -> 'M11,
    "fontS" -> 'M11,      //small
    "colorS" -> "#CEE2F2",      //small
    "colorL" -> "#FFF",         //large

    "line1_color" -> "#C9161D",
    "line2_color" -> "#04233A",

    "underline" -> "#EB939D",

    //背景
    "bgrender" -> headerRender
  ),

  "header_button" -> Map(
    "proto" -> Seq("test"),
    "font" -> 'M11,
    "color" -> "#FFF"
  ),

  "header_account" -> Map(
    "colorH3" -> "#666",
    "colorValue" -> "#000",
    "fontH3" -> 'M11,
    "fontValue" -> 'A20,
    "bg" -> "#FFF",
    "fontTextValue" -> 'M20,
    "fontTextValueS" -> 'M11
  ),

  "header_account_cell" -> Map(
    "bgAlert" -> "#FFFF30",
    "bgLosscut" -> "#FF3535",
    "alert_color" -> "#000",
    "losscut_color" -> "#000",
    "alert_title" -> "#000",
    "losscut_title" -> "#000",
    "padding" -> new Border(10, 10, 10, 9),
    "height" -> 61,
    "fontValue" -> 'A20,
    "fontTitle" -> 'M11
  ),

  //単純な値の場合（フォントが小さい）
  "header_account_cell_simple" -> Map(
    proto("header_account_cell"),
    "padding" -> new Border(10, 6, 10, 6),
    "height" -> 46,
    "fontValue" -> 'M14,
    "fontTitle" -> 'M11
  ),

  //単純な値の場合（パディングがコンパクト）
  "header_account_cell_minimum" -> Map(
    proto("header_account_cell_simple"),
    "padding" -> new Border(10, 4, 10, 7),
    "height" -> 30
  ),

  "header_account_detail" -> Map(
    proto("header_account", "box")
  ),

  "header_newsbar" -> Map(
    "bg" -> "#F2F1F1"
  ),

  "header_newsbar_main" -> Map(
    "bg" -> "#FFF",
    "border" -> "#D9D5D6"
  ),

  "header_newsbar_label" -> Map(
    "font" -> 'M11,
    "color" -> "#000"
  ),

  "header_newsbar_detail" -> Map(
    proto("box"),
    "font" -> 'M11,
    "color" -> "#000"
  ),

  "header_menubar" -> Map(
    "font" -> 'M13,
    "color" -> "#000",
    "bg" -> "#FFF",
    "vc" -> "#FFF",
    "hr" -> "#FFF"
  ),

  //////////////////////////////
  //デスクトップ
  //////////////////////////////

  "desktop" -> Map(

    //デスクトップそのものの背景色
    "bg" -> "#FAF8F1",

    //デスクトップの背景を塗りつぶすレンダラ
    "bgrender" -> desktopRender
  ),

  //タブバー
  "desktop_tabbar" -> Map(
    "bg" -> colContent2,
    "border" -> "#D9D9D9"
  ),

  //タブボタン
  "desktop_tabbtn" -> Map(
    "font" -> 'M11,
    "color" -> "#666",
    "bg" -> "#F2F1F1",
    "border" -> "#D9D9D9",
    "disable_color" -> "#999",
    "press" -> "#E1E1E1",
    "rollover" -> "#E1E1E1",
    "icon" -> 'cmn_dropdown_arrow
  ),

  //選択されたタブボタン
  "desktop_tabbtn_sel" -> Map(
    proto("desktop_tabbtn"),

    "color" -> "#000",
    "bg" -> "#FFF",
    "press" -> "#D9D9D9",
    "rollover" -> "#FFF"
  ),

  //新規タグ追加ボタン
  "desktop_addtabbtn" -> Map(
    proto("desktop_tabbtn"),
    "press" -> "#CBCBCB",
    "addtabicon" -> 'tab_add
  ),

  //////////////////////////////
  //MDI
  //////////////////////////////
  "mdiwindow" -> Map(
    "border" -> "#D9D9D9",
    "bg" -> colContent2,
    "bg_active" -> "#E6E6E6",
    "content" -> "#FFF",
    "outerborder" -> "#808080"
  ),

  "mdiwindow_header" -> Map(
    "icon" -> 'check_on
  ),

  "mdiwindow_title" -> Map(
    "font" -> 'M13,
    "color" -> "#000"
  ),

  //////////////////////////////
  //コンテンツ
  //////////////////////////////
  //コンテンツフレーム
  "content_margin" -> Map(
    "bg" -> "#FFF",
    "border" -> "#D9D9D9"
  ),

  "menu_opt" -> Map(

  	proto("stdtext"),

  	"bg" -> "#FFF",
  	"rollover" -> "#AAA",
  	"lot_border" -> "#D9D9D9"
  ),

  "menu_opt_btn" -> Map(

  	proto("btnCol_active"),
  	"font" -> 'M11
  ),

  "menu_opt_lbl" -> Map(

  	proto("stdtext", "rollover_compo"),
  	"bg" -> "#FFF"
  ),

  "menu_my_cp" -> Map(
  	proto("stdtext"),

		"bg" -> "#FFF",
		"rollover" -> "#AAA"
  ),

  "menu_des" -> Map(
  	proto("stdtext"),

  	"bg" -> "#FFF",
  	"rollover" -> "#AAA",
  	"line" -> "#D9D9D9"
  ),

  "menu_des_btn" -> Map(
  	proto("stdtext"),

  	"bgrender" -> buttonRender,
  	"border" -> "#CCC"
  ),

  "cp_item" -> Map(
    "proto" -> Seq("test"),
    "font" -> 'M13,
    "color" -> "#444",
    "select_bg" -> "#F9EBEC",
    "noselect_bg" -> "#FFF",
    "icon_on" -> 'check_on
  ),

  "empty_cp_item" -> Map(
    "border" -> "#DDDDDD"
  ),

  "menu_btn" -> Map(

  	"bg" -> "#FFF",
  	"font" -> 'M13,
  	"color" -> "#444",
  	"icon" -> 'cmn_dropdown_arrow,
    "rollover" -> colHover2,
    "press" -> "#D9D9D9"
  ),

  "menu_pulldown_btn" -> Map(

  	"bg" -> "#FFF",
  	"font" -> 'M13,
  	"color" -> "#444",
  	"icon" -> 'cmn_dropdown_arrow,
  	"rollover" -> colHover2,
  	"press" -> "#D9D9D9",
  	"press_color" -> "#444"
  ),

  "menu_item" -> Map(

  	"bg" -> "#FFF",
  	"font" -> 'M13,
  	"color" -> "#444",
  	"icon" -> 'cmn_dropdown_arrow,
  	"rollover" -> colVivid2,
  	"rollover_color" -> "#444",
  	"disable_color" -> "#AAA"
  ),

  //表示・非表示メニュー
  "menu_selectable_item" -> Map(
  	proto("menu_item"),
  	"icon" -> 'check_on
  ),

	//マイ画面設定ボタン
  "menu_my_cp_button" -> Map(
    "proto" -> Seq("dlg_btn01")
  ),

  "target_mail" -> Map(
  	"bg" -> "#FFF",
  	"color" -> "#000"
  ),

  "target_lbl" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "rolloverbg" -> "#EDEDED",
      "disable" -> "#AAA"
    ),

  "report_dl" -> Map(
  	"bg" -> "#FFF",
  	"color" -> "#000"
  ),

  //////////////////////////////
  //期日取引
  //////////////////////////////
  "auto_settlement" -> Map(
    "colorH3" -> "#666",
    "colorValue" -> "#000",
    "fontH3" -> 'M11,
    "fontValue" -> 'A20,
    "bg" -> "#FFF",
    "fontTextValue" -> 'M20,
    "fontTextValueS" -> 'M11
  ),

  "auto_settlement_comment" -> Map(
    "font" -> 'M11,
    "color" -> "#666"
  ),

  //////////////////////////////
  //取引共通
  //////////////////////////////

  //エラーテキスト
  "error_text" -> Map(
    "color" -> "#000",
    "color_error" -> "#FFF",
    "bg_error" -> "#E62E2E",
    "disable_color" -> "#AAA"
  ),

  "error_label" -> Map(
    proto("label"),
    "color_error" -> "#E62E2E"
  ),

  "toggle_button" -> Map(
    "rollover_border" -> "#EDEDED",
    "press" -> "#D9D9D9",
    "press_border" -> "#AEAEAE",
    "select" -> "#D9D9D9",
    "select_press" -> "#B2B2B2",
    "select_border" -> "#8E8E8E",
    "select_rollover_border" -> "#EDEDED"
  ),

"fullstate" -> Map(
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
    "border_click" -> "#AEAEAE",
    "border_select" -> "#AEAEAE",
    "border_select_click" -> "#8E8E8E",
    "border_select_disable" -> "#AEAEAE"
  ),

  //入れ替えボタン
  "swap_btn" -> Map(
    proto("btnCol_active"),
    "font" -> 'M11
  ),

  //コメントラベル
  "comment_label" -> Map(
    "font" -> 'A13,
    "color" -> "#000",
    "error_color" -> "#FFF",
    "bg_active" -> colVivid2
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
    "color" -> "#999"
  ),

  "button_m15" -> Map(
    "font" -> 'M15,
    proto("btnCol_active")
  ),

  "button" -> Map(
    "font" -> 'M13,
    proto("btnCol_active", "focus")
  ),

  "filterbutton" -> Map(
    proto("button"),
    "bgrender" -> filterButtonRender
  ),

  "nextbutton" -> Map(
    "font" -> 'M13,
    proto("btnCol_next", "focus")
  ),

  "cbutton" -> Map(
    "font" -> 'M13,
    proto("btnCol_default", "focus")
  ),

    "sbutton" -> Map(
    "font" -> 'M11,
    proto("btnCol_default")
  ),

    "sbutton_active" -> Map(
    "font" -> 'M11,
    proto("btnCol_active")
  ),

  "borderless_sbutton" -> Map(
    "font" -> 'M11,
    proto("focus")
  ),

  "borderless_focusless_sbutton" -> Map(
    "font" -> 'M11
  ),

  "radio" -> Map(
    proto("stdtext"),
    "icon_on" -> 'radio_on,
    "icon_off" -> 'radio_off
  ),

  "radio_accountinfo" -> Map(
    proto("stdtext"),
    "color" -> "#000",
    "icon_on" -> 'radio_on,
    "icon_off" -> 'radio_off
  ),

  "err_text" -> Map(
    "color" -> "#FFF",
    "bg" -> "#E62E2E"
  ),

  "textarea" -> Map(
    proto("stdtext")
  ),

  "err_textarea" -> Map(
    proto("err_text"),
    "font" -> 'M13
  ),

  //テキストボックス
  "textinput" -> Map(
    proto("focus"),
    "font" -> 'MS13,
    "color" -> "#000",
    "disable_color" -> "#AAA",
    "placeholder_color" -> "#a0a0a0",
    "border" -> "#CCC7C7"
  ),

  "valueinput" -> Map(
    proto("stdtext", "pulldown"),
    "border" -> "#CCC7C7"
  ),

  "profit_text" -> Map(
    "minus" -> "#F00",
    "plus" -> "#00F"
  ),

  "orderlist_danger_button" -> Map(
    proto("btnCol_danger"),
    "font" -> 'M11
  ),

  "position_row_closeorder" -> Map(
    proto("table"),
    "color" -> "#666",
    "editing_color" -> "#000",
    "editing_bg" -> "#F9EBEC"
  ),

  "position_row_cp" -> Map(
    proto("table"),
    "font" -> 'M13,
    "closebg" -> "#EDEDED",
    "title" -> "#666666"
  ),

  "position_danger_button" -> Map(
    proto("btnCol_danger"),
    "font" -> 'M11
  ),

  "chart_pastdate_picker" -> Map(
    "font" -> 'A13,
    "color" -> "#000",
    "bg" -> "#FFFFFF",
    "bg_active" -> colVivid2,
    "disable_color" -> "#AAA",
    "press" -> "#D9D9D9",
    "rollover" -> "#EDEDED",
    "icon" -> 'cmn_dropdown_arrow
  ),

  "cppicker" -> Map(
    proto("pulldown", "error_text"),
    "font" -> 'A13,
    "font_jpText" -> 'M12
  ),

  "popupwindow" -> Map(
      "bg" -> "#FFF",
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

  "toast_progress" -> Map(
    proto("toast_message")
  ),

  //フィルターUI
  "filter_bar" -> Map(
  	proto("stdtext"),
  	"bg" -> "#FFF",
  	"border" -> "#DDD",
  	"rollover" -> "#AAA"
  ),

  //フィルターUI
  "filter" -> Map(
  	proto("stdtext"),
  	"bg" -> "#FFF",
  	"border" -> "#DDD"
  ),

  "calendar_label" -> Map(
    "font" -> 'M15,
    "color" -> "#000",
    "bg" -> "#FFF",
    "border" -> "#FFF"
  ),

  //プログレスバー
  "progressbar" -> Map(
    "border_color" -> "#CCC7C7",
    "bg_color" -> "#D7273B"
  ),

  /////////////////////////
  //新規注文
  /////////////////////////

  "orderform_base" -> Map(
    "bg" -> "#FFF"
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
    "plus_color" -> "#CC3333",
    "minus_color" -> "#3359CC"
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
    "border" -> "#CCC7C7"

  ),

  "orderitem_input_bacsasi" -> Map(

  	// TODO font
    proto("rollover_compo", "orderitem_value_bacsasi"),
    "font" -> 'M11,
    "border" -> "#CCC7C7"

  ),

  "cpselector" -> Map(

    proto("pulldown", "error_text"),
    "font" -> 'A20,
    "font_active" -> 'M18,
    "label_border" -> colContBorder2
  ),

  "label_bacsasi" -> Map(

    // TODO font
    "font" -> 'M9,
    "color" -> "#666",
    "disable_color" -> "#AAA"
  ),

  "summaryview" -> Map(

    proto("label"),
    "value_color" -> "#000",
    "value_font" -> 'A13
  ),

  "spreaditem_value" -> Map(
    proto("label"),
    "font" -> 'A13,
    "color" -> "#000"
  ),

  "chartOrderSpread" -> Map(

    "color" -> "#000",
    "bg" -> "#fff",
    "font" -> 'A13,
    "border" -> "#666666"
  ),

  /////////
  // カスタム注文
  /////////

  "customOrderEmptyItem" -> Map(

    proto("box"),
    "font" -> 'M11,
    "color" -> "#a4a4a4",
    "bg" -> "#fafafa",
    "border" -> "#b8b8b8"
  ),

  "customOrderOneItem" -> Map(

    proto("btnCol_default"),
    "border" -> "#b8b8b8"
  ),

  "customOrderEditText" -> Map(

    "font" -> 'M13,
    "color" -> "#333333"
  ),

  "customOrderEditTitleText" -> Map(

    "font" -> 'M13,
    "color" -> "#000"
  ),

  //////////////////////////////
  //取引ボタン
  //////////////////////////////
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

  //クローズ画面テキスト
  "dlg_text01" -> Map(

    proto("label"),
    "font" -> 'M11
  ),

  //クローズ画面ボタン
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
    "disable_color" -> "#FFF",
    "disable" -> "#393534",
    "disable_border" -> "#312D2C"

  ),

  //////////////////////////////
  //ストリーミングパネル
  //////////////////////////////
  "streampanel" -> Map(

    "bg" -> "#FFF",
    "titlecolor" -> "#666",
    "color" -> "#000",
    "disable_color" -> "#AAA",
    "press" -> "#EDEDED"
  ),

  ////////////////////////////////////
  // ネットレート 発注 リストビュー //
  ////////////////////////////////////

  "confirmborder" -> Map(
    "color" -> "#FFF",
    "border" -> "#2CC1C1"
  ),

  "sendborder" -> Map(
    "color" -> "#FFF",
    "border" -> "#C22727"
  ),

  "straddle" -> Map(
    "bgrender" -> straddleRender,

    "font" -> 'M11,

    "off_color" -> "#000",
    "bg" -> colContent2,
    "border" -> "#3F3A39",
    "on_color" -> "#FFF",

    "press" -> "#494443",
    "press_border" -> "#3F3A39",

    "off" -> "#B6B4B4",
    "rollover" -> "#928F8E",
    "rollover_border" -> "#3F3A39",

    "on" -> "#494443",
    "rollover_on" -> "#928F8E",
    "press_on" -> "#282424"
  ),

  /////////////////////////////////////////////////////////////////////
  // ネットレート 発注 リストビュー ダイアルピッカーユーザー入力項目 //
  /////////////////////////////////////////////////////////////////////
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
    "color" -> "#666"
  ),

  //////////////////////////////////////////////////////////////
  // ネットレート 発注 リストビュー 数量キーパッド入力項目 //
  //////////////////////////////////////////////////////////////
  "lotitem_numinput" -> Map(
    proto("orderitem_value"),
    "font" -> 'A18
  ),

  //////////////////////////////////////////////////////////////
  // ネットレート 発注 リストビュー 価格キーパッド入力項目 //
  //////////////////////////////////////////////////////////////

  "input_number" -> Map(
    proto("error_text"),
    "bg" -> colContent2,
    "bg_selected" -> colVivid2,
    "font" -> 'A24,
    "rollover_border" -> "#74A3D0"
  ),

  //////////////////////////////////////////////////////////////
  // ネットレート スリップ 数量/価格 項目 //
  //////////////////////////////////////////////////////////////

  "slip_value" -> Map(
    proto("error_text"),
    "font" -> 'A18
  ),

  //////////////////////////////////////////////////////////////
  // ネットレート 発注 リストビュー 高度な機能 ウインドウレイアウト選択ボタン //
  //////////////////////////////////////////////////////////////
  
  "windowlayout_button" -> Map(

    proto("toggle_button"),
    "line" -> "#666",
    "fill" -> "#57C13A",
    "disable_color" -> "#999"
  ),

  //////////////////////////////////////////////////////////////
  // ネットレート 発注 リストビュー  売買選択ボタン //
  //////////////////////////////////////////////////////////////

  //売り・買い
  "side_selector" -> Map(

    "font" -> 'M11,
    "color" -> "#FFF"
  ),

  /////////
  //レートセル共通
  /////////
  "ratecell" -> Map(
    "line" -> "#D9D9D9"
  ),

  "rp_color" -> Map(
    "bg" -> "#FFF",       //背景
    "evenrow" -> "#FFF",
    "oddrow" -> "#FAFAFA",
    "divide" -> "#D9D9D9" //カラム区切り
  ),

  "rp_addpanel" -> Map(
    proto("btnCol_default"),

    "font" -> 'M11,
    "color" -> "#858585",
    "rollover" -> "#333333"
  ),
  
	//
	//テクニカル
	//
	
	//銘柄選択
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
    "label_border" -> colContBorder2
  ),

  //売買タブ
  "list_streampanel" -> Map(
    "titlecolor" -> "#666",
    "color" -> "#000",
    "disable_color" -> "#AAA",
    "press" -> "#EDEDED"
  ),

  "list_straddle" -> Map(
    proto("straddle"),
    "font" -> 'M10
  ),

  //テクニカル・注文リスト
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
    "plus_color" -> "#CC3333",
    "minus_color" -> "#3359CC"
  ),

  "list_orderitem_label" -> Map(
    "font" -> 'M11,
    "color" -> "#666",
    "disable_color" -> "#AAA"
  ),

  //画面設定共通色
  "chart_base" -> Map(
    proto("theme_base")
  ),

  "chart_datasource_btn" -> Map(
    proto("sbutton"),
    "icon" -> 'cmn_dropdown_arrow
  ),

  //テクニカル情報
  "chart_technical_info" -> Map(
    "border" -> "#D9D9D9",
    "font" -> 'M9,
    "color" -> "#333333"
  ),

  "technical_setting_title" -> Map(
    proto("stdtext")
  ),

  "technical_setting_param" -> Map(
    proto("rollover_compo"),
    "font" -> 'A13,

    "color" -> "#000"
  ),

  "technical_setting_line" -> Map(
    proto("rollover_compo", "pulldown", "stdtext")
  ),

  //グリッド・注文スプレッド表示ボタンセット
  "chart_ashi_grid_button" -> Map(
    proto("currencypair_button"),
    "font" -> 'M13
  ),

  //分析ビュー上部ツールバー
  "chart_toolbar_button" -> Map(
    "color" -> "#000",
    "bg" -> "#FFFFFF",
    "border" -> "#CCCCCC",
    "press" -> "#D9D9D9",
    "press_border" -> "#AEAEAE",
    "rollover" -> "#FFFFFF",
    "rollover_border" -> "#AEAEAE",
    "disable" -> "#FFFFFF",
    "disable_color" -> "#999",
    "disable_border" -> "#EEEEEE",
    "font" -> 'A11
  ),

  //テクニカル・デザイン変更用
  "chart_design_lbl" -> Map(
    proto("stdtext"),
    "color" -> "#666"
  ),
  "chart_design_item" -> Map(
    proto("stdtext"),
    "bg" -> "#FFF"
  ),

  "chart_launch_design" -> Map(
    proto("btnCol_default"),
    "font" -> 'M11,
    "color" -> "#858585",
    "rollover" -> "#333333"
  ),

  "chart_agreement_detail" -> Map(
    proto("box"),

    "font" -> 'M13,
    "title_color" -> "#666",
    "color" -> "#000"
  ),

  "chart_scale_change_button" -> Map(
    proto("btnCol_default"),

    "font" -> 'M10,
    "color" -> "#332E2E"
  ),

  "chartOrderPanel" -> Map(
  	proto("theme_base")
  ),

  "combo" -> Map(
    proto("stdtext"),

    "bg" -> "#FFF",
    "border" -> "#DDD",
    "rollover" -> "#AAA",
    "icon" -> 'cmn_dropdown_arrow
  ),

  "combo_item" -> Map(
    proto("stdtext"),
    "bg" -> "#FFF",
    "rollover" -> colVivid2
  ),

	"badge" -> Map(
	  "font" -> 'M10B,
	  "bg" -> "#FF0",
	  "color" -> "#0B0B0B"
	),

  "splitter" -> Map(
    "color" -> "#D9D9D9"
  ),

  "color_sbutton" -> Map(
    "font" -> 'M11,
    "color" -> "#FFF",
    "bg" -> "#073E67",
    "border" -> "#D9D9D9",
    "press" -> "#073E67",
    "rollover" -> "#073E67",
    "disable_color" -> "#AAA"
  ),

  "bigLabel" -> Map(

    "font" -> 'A24,
    "color" -> "#000",
    "error_color" -> "#FFF",
    "bg_active" -> colVivid2,
    "disable_color" -> "#AAA"
  ),

  "currencypair_button" -> Map(

    "font" -> 'A13,

    "color" -> "#000",
    "rollover" -> colVivid2,
    "disable_color" -> "#AAA"
  ),

"currencypair_chk_icon_on" -> Map(

    "font" -> 'A13,
    "font_jpText" -> 'M12,
    "font_jpLongText" -> 'M11,

    "color" -> "#000",
    "icon_on" -> 'check_on,

    "press" -> colVivid2,
    "rollover" -> colVivid2,

    "disable_color" -> "#AAA"
    
  ),

  "currencypair_chk_icon_on_off" -> Map(

    "font" -> 'A13,
    "font_jpText" -> 'M12,
    "font_jpLongText" -> 'M11,

    "color" -> "#000",
    "icon_on" -> 'check_on,
    "icon_off" -> 'check_off,

    "disable_color" -> "#AAA"
    
  ),
  
  "currencycode_chk_icon_on_off" -> Map(

    "font" -> 'A13,
    "font_jpText" -> 'M13,

    "color" -> "#000",
    "icon_on" -> 'check_on,
    "icon_off" -> 'check_off,

    "disable_color" -> "#AAA"
    
  ),

  "radio_sbutton" -> Map(
    "bgrender" -> radioSButtonRender,

    "bg" -> "#9CB2C2",

    "font" -> 'M11,
    "color" -> "#FFF",

    "rollover" -> "#517894"
  ),

  "radio_sbutton_active" -> Map(
    proto("radio_sbutton"),

    "bg" -> "#073E67",
    "font" -> 'M11,
    "rollover" -> "#073E67"

  ),

  "calendar_date_button" -> Map(
    proto("borderless_sbutton"),
    "font" -> 'A11,
    "color" -> "#000",
    "bg" -> "#FFF",
    "border" -> "#FFF",

    "press" -> colVivid2,
    "rollover" -> colVivid2,
    "rollover_border" -> colVivid2,

    "selected" -> colVivid2,
    "selected_color" -> "#000",
    "selectedPress" -> "#86B5E0",

    "disable_color" -> "#999999"
  ),

  "calendar_month_button" -> Map(
    proto("calendar_date_button"),
    "font" -> 'M11
  ),

  "calendar_youbi_button" -> Map(
    proto("borderless_focusless_sbutton"),
    "color" -> "#000",
    "font" -> 'M11,
    "border" -> "#FFF",
    "disable_color" -> "#000"
  ),

  // チャートカラー設定
  "chart_design" -> Map(
    "chartBG" -> Map(
      "c" -> "#F7F7F7"
    ),
    "candleYouDraw" -> Map(
      "c" -> "#E61717"
    ),
    "candleYouFill" -> Map(
      "c" -> "#E64545",
      "e" -> true
    ),
    "candleInnDraw" -> Map(
      "c" -> "#175AE6"
    ),
    "candleInnFill" -> Map(
      "c" -> "#4579E6",
      "e" -> true
    ),
    "candleCrossDraw" -> Map(
      "c" -> "#B28C00"
    ),
    "lineChartDraw" -> Map(
      "c" -> "#FFAFAF",
      "l" -> Strokes.SOLID_STROKE
    ),
    "areaChartDraw" -> Map(
      "c" -> "#FFAFAF",
      "l" -> Strokes.SOLID_STROKE
    ),
    "areaFillColorTop" -> Map(
      "c" -> "#FFAFAF32"
    ),
    "areaFillColorBottom" -> Map(
      "c" -> "#FFAFAF32"
    ),
    "bidAndAskA" -> Map(
      "c" -> "#FFAFAF",
      "l" -> Strokes.SOLID_STROKE
    ),
    "bidAndAskB" -> Map(
      "c" -> "#00FF00",
      "l" -> Strokes.SOLID_STROKE
    ),
    "bidAndAskFill2" -> Map(
      "c" -> "#FF630040",
      "e" -> true
    ),
    "alert" -> Map(
      "c" -> "#C777DA"
    ),
    "alertHit" -> Map(
      "c" -> "#666666"
    ),
    "tenkanYama" -> Map(
      "c" -> "#FF6600"
    ),
    "tenkanTani" -> Map(
      "c" -> "#00CC00"
    ),
    "tenkanText" -> Map(
      "s" -> 9
    ),
    "currentRateDraw" -> Map(
      "c" -> "#FF9900",
      "l" -> Strokes.DOTTED_STROKE
    ),
    "currentRateText" -> Map(
      "c" -> "#000000",
      "s" -> 9
    ),
    "currentRateArea" -> Map(
      "c" -> "#FFB84D"
    ),
    "buyAvrDraw" -> Map(
      "c" -> "#CC3333",
      "l" -> Strokes.SOLID_STROKE
    ),
    "buyAvrText" -> Map(
      "c" -> "#FFFFFF",
      "s" -> 9
    ),
    "buyAvrArea" -> Map(
      "c" -> "#CC3333"
    ),
    "sellAvrDraw" -> Map(
      "c" -> "#3359CC",
      "l" -> Strokes.SOLID_STROKE
    ),
    "sellAvrText" -> Map(
      "c" -> "#FFFFFF",
      "s" -> 9
    ),
    "sellAvrArea" -> Map(
      "c" -> "#3359CC"
    ),
    "verticalAuto" -> Map(
      "c" -> "#D9D9D9",
      "l" -> Strokes.SOLID_STROKE,
      "e" -> true
    ),
    "verticalDay" -> Map(
      "c" -> "#84BF5F",
      "l" -> Strokes.DOTTED_STROKE,
      "e" -> true
    ),
    "verticalWeek" -> Map(
      "c" -> "#BFBB5F",
      "l" -> Strokes.DOTTED_STROKE,
      "e" -> true
    ),
    "verticalMonth" -> Map(
      "c" -> "#64BF5F",
      "l" -> Strokes.SOLID_STROKE,
      "e" -> true
    ),
    "verticalYear" -> Map(
      "c" -> "#BFAA5F",
      "l" -> Strokes.SOLID_STROKE,
      "e" -> true
    ),
    "holizontalDraw" -> Map(
      "c" -> "#D9D9D9",
      "l" -> Strokes.SOLID_STROKE,
      "e" -> true
    ),
    "charactorColor" -> Map(
      "c" -> "#000000",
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
    "crossLineArea" -> Map(
      "c" -> "#9EC3E2"
    ),
    "mousePriceDraw" -> Map(
      "c" -> "#FFCC00"
    ),
    "mousePriceFill" -> Map(
      "c" -> "#FFFFCC"
    ),
    "mousePriceColor" -> Map(
      "c" -> "#000000",
      "s" -> 9
    ),
    "wholeChartDraw" -> Map(
      "c" -> "#FFAFAF",
      "l" -> Strokes.SOLID_STROKE
    ),
    "wholeChartBG" -> Map(
      "c" -> "#F7F7F7"
    ),
    "positionText" -> Map(
      "c" -> "#FFFFFF",
      "s" -> 9
    ),
    "positionBG" -> Map(
      "c" -> "#FC4844"
    ),
    "openOrderText" -> Map(
      "c" -> "#FFFFFF",
      "s" -> 9
    ),
    "openOrderBG" -> Map(
      "c" -> "#57C13A"
    ),
    "closeOrderText" -> Map(
      "c" -> "#FFFFFF",
      "s" -> 9
    ),
    "closeOrderBG" -> Map(
      "c" -> "#57C13A"
    ),
    "triggerOrderText" -> Map(
      "c" -> "#FFFFFF",
      "s" -> 9
    ),
    "triggerOrderBG" -> Map(
      "c" -> "#32ADEF"
    ),
    "agreementNewFill" -> Map(
      "c" -> "#FFFF00"
    ),
    "settlementProfit" -> Map(
      "c" -> "#CC3333"
    ),
    "settlementLoss" -> Map(
      "c" -> "#3359CC"
    ),
    "agreementIconSize" -> Map(
      "i" -> 17
    ),
    "agreementIconFrame" -> Map(
      "c" -> "#000000"
    ),
    "chartFrameColor" -> Map(
      "c" -> "#D9D9D9"
    ),
    "areaRectFillColor" -> Map(
      "c" -> "#FF000014"
    ),
    "areaRectDrawColor" -> Map(
      "c" -> "#F22B44"
    ),
    "timelineFontColor" -> Map(
      "c" -> "#666666",
      "s" -> 9
    ),
    "scalelineFontColor" -> Map(
      "c" -> "#666666",
      "s" -> 9
    ),
    "manualScaleBarBG" -> Map(
      "c" -> "#0000009A"
    ),
    "manualScaleBar" -> Map(
      "c" -> "#B3ACAC"
    ),
    "analysysFiboRetraceDraw" -> Map(
      "c" -> "#FF33FF",
      "l" -> Strokes.SOLID_STROKE
    ),
    "economicText" -> Map(
      "c" -> "#000000",
      "s" -> 10
    ),
    "economicBG" -> Map(
      "c" -> "#FFB2EF"
    ),
    "economicBorder" -> Map(
      "c" -> "#FF59E7"
    ),
    "economicTooltipText" -> Map(
      "c" -> "#000000",
      "s" -> 9
    ),
    "economicTooltipBG" -> Map(
      "c" -> "#FFFFCC"
    ),
    "economicTooltipBorder" -> Map(
      "c" -> "#FFCC00"
    )
  ),

"font_style" -> Map(
		proto("btnCol_default"),
  	"bg_select" ->"#666666",
  	"bg_select_press" ->"#474747",
  	"border_select" ->"#999999",
  	"border_select_rollover" ->"#373737"
  ),

 "font_size" -> Map(
 		"color" -> "#FFF",
  	"rollover" -> "#333"
  ),

  "comment_attr" -> Map(
 		"font_color" -> "#FFF",
  	"border_color" ->"#707078",
  	"fill_color" ->"#707078"
  ),

"rate_label_attr" -> Map(
 		"font_color" -> "#FFF",
  	"border_color" ->"#FFF",
  	"fill_color" ->"#000"
  ),

"comment_tooltip" -> Map(
 		"font_color" -> "#FFF",
  	"border_color" ->"#707078",
  	"fill_color" ->"#707078"
  )
)
}
