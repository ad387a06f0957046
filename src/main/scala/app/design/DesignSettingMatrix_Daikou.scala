// This file shows part of the object DesignSettingMatrix_Daikou. This part holds its colour
// constants, the image map and the proto helper.
package app.design

import chart.Strokes
import ui.Border
import chart.Strokes.{DOTTED_STROKE, SOLID_STROKE}

/**
 * Holds one design's colour constants, image table and style tables, all as plain data. Each
 * colour is a hex string. `imageMap` maps a key to a single resource path or to a Seq of paths,
 * with null in slots that have no image. The slot order is not the same in every entry: by file
 * name, most four-slot buttons run normal, click, disable, hover, while the chart drawing tools
 * put hover second. Style entries name images by symbols such as 'check_on that match `imageMap`
 * keys. `proto` builds the ("proto", names) pair that lets a style name other styles by key.
 */
object DesignSettingMatrix_Daikou {
//==============================================================================
// カラー設定
//==============================================================================
  // 非ActiveWindow(ActiveWindowの背景：枠線部分)
  val colActiveWindow = "#000000"
  // コンテンツのBorder(グリッドライン)
  val colContBorder = "#A8A8A8"
  // 取り引きボタン背景
  val colBtnBg = "#404040"
  // 非選択タブ(標準とは背景画像に対するタブの上下が逆のため注意)
  val colUnselect = "#404040"
  // 分割線
  val colDivLine = "#000"
  // アカウント情報
  val colDarkInfo = "#000"
  // コンテンツ背景
  val colContent = "#282828"
  // 通常文字色
  val colH3 = "#DDDDDD"

  /**
   * 選択
   */
  val wBorderPress = "#999999"

//==============================================================================
// 画像設定
//==============================================================================
  /**
   * Imageのファイル名を定義する。
   */
  def imageMap: Map[String, Any] = Map(
    "radio_on" -> "/radio_select.png",
    "radio_off" -> "/radio_normal.png",
    "check_on" -> "/checkbox_select.png",
    "check_off" -> "/checkbox_normal.png",
    "pull_sign" -> "/pull_sign.png",
    "appicon" -> "/app_icon_32px.png",
    "login_logo" -> "/login_logo.png",
    "header_logo" -> "/header_logo.png",
    "about_logo" -> "/about_logo.png",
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
    "cmn_sort_down" -> Seq(
      "/cmn_sort_down_normal.png",
      "/cmn_sort_down_click.png",
      null,
      "/cmn_sort_down_hover.png"
    ),
    "cmn_sort_up" -> Seq(
      "/cmn_sort_up_normal.png",
      "/cmn_sort_up_click.png",
      null,
      "/cmn_sort_up_hover.png"
    ),
    "cmn_arrow_up" -> Seq(
      "/cmn_arrow_up_normal.png",
      "/cmn_arrow_up_click.png",
      "/cmn_arrow_up_disable.png",
      null
    ),
    "cmn_arrow_down" -> Seq(
      "/cmn_arrow_down_normal.png",
      "/cmn_arrow_down_click.png",
      "/cmn_arrow_down_disable.png",
      null
    ),
    "cmn_arrow_left" -> Seq(
      "/cmn_arrow_left_normal.png",
      "/cmn_arrow_left_click.png",
      "/cmn_arrow_left_disable.png",
      null
    ),
    "cmn_arrow_right" -> Seq(
      "/cmn_arrow_right_normal.png",
      "/cmn_arrow_right_click.png",
      "/cmn_arrow_right_disable.png",
      null
    ),
    "cmn_arrow_unit_up" -> Seq(
      "/cmn_arrow_unit_up_normal.png",
      "/cmn_arrow_unit_up_click.png",
      "/cmn_arrow_unit_up_disable.png",
      null
    ),
    "cmn_arrow_unit_down" -> Seq(
      "/cmn_arrow_unit_down_normal.png",
      "/cmn_arrow_unit_down_click.png",
      "/cmn_arrow_unit_down_disable.png",
      null
    ),
    "cmn_arrow_unit_s_up" -> Seq(
      "/cmn_arrow_unit_s_up_normal.png",
      "/cmn_arrow_unit_s_up_click.png",
      "/cmn_arrow_unit_s_up_disable.png",
      null
    ),
    "cmn_arrow_unit_s_down" -> Seq(
      "/cmn_arrow_unit_s_down_normal.png",
      "/cmn_arrow_unit_s_down_click.png",
      "/cmn_arrow_unit_s_down_disable.png",
      null
    ),
    "cmn_dropdown_arrow" -> Seq(
      "/cmn_dropdown_arrow_normal.png",
      "/cmn_dropdown_arrow_click.png",
      "/cmn_dropdown_arrow_disable.png",
      "/cmn_dropdown_arrow_hover.png",
      "/cmn_dropdown_arrow_select.png",
      "/cmn_dropdown_arrow_select_click.png",
      "/cmn_dropdown_arrow_select_disable.png"
    ),
    "desktop_tabbtn_dropdown_arrow" -> Seq(
      "/desktop_tabbtn_dropdown_arrow_normal.png",
      "/desktop_tabbtn_dropdown_arrow_click.png",
      "/desktop_tabbtn_dropdown_arrow_disable.png",
      "/desktop_tabbtn_dropdown_arrow_hover.png",
      "/desktop_tabbtn_dropdown_arrow_select.png",
      "/desktop_tabbtn_dropdown_arrow_select_click.png",
      "/desktop_tabbtn_dropdown_arrow_select_disable.png"
    ),
    "checkbox" -> Seq(
      "/checkbox_normal.png",
      "/checkbox_click.png",
      "/checkbox_disable.png",
      null, // hover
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
    // チャートコンポーネント
    "chart_switch_crossline" -> Seq(
      "/chart_cross_normal.png",
      "/chart_cross_click.png"
    ),
    "chart_zoom_in" -> Seq(
      "/chart_zoom_in_normal.png",
      "/chart_zoom_in_click.png",
      "/chart_zoom_in_disable.png",
      null,
      "/chart_zoom_in_select.png",
      "/chart_zoom_in_select_click.png",
      "/chart_zoom_in_select_disable.png"
    ),
    "chart_zoom_out" -> Seq(
      "/chart_zoom_out_normal.png",
      "/chart_zoom_out_click.png",
      "/chart_zoom_out_disable.png",
      null,
      "/chart_zoom_out_select.png",
      "/chart_zoom_out_select_click.png",
      "/chart_zoom_out_select_disable.png"
    ),
    "chart_trendline" -> Seq(
      "/chart_trendline_normal.png",
      "/chart_trendline_click.png"
    ),
    "chart_add_technical" -> Seq(
      "/chart_technical_normal.png",
      "/chart_technical_click.png",
      "/chart_technical_disable.png",
      null,
      "/chart_technical_select.png",
      "/chart_technical_select_click.png",
      "/chart_technical_select_disable.png"
    ),
    "chart_fibo_retrace_auto" -> Seq(
      "/chart_fibo_retrace_auto_normal.png",
      "/chart_fibo_retrace_auto_click.png",
      "/chart_fibo_retrace_auto_disable.png",
      null,
      "/chart_fibo_retrace_auto_select.png",
      "/chart_fibo_retrace_auto_select_click.png",
      "/chart_fibo_retrace_auto_select_disable.png"
    ),
    "chart_initialize" -> Seq(
      "/chart_initialize_normal.png",
      "/chart_initialize_click.png",
      "/chart_initialize_disable.png",
      null,
      "/chart_initialize_select.png",
      "/chart_initialize_select_click.png",
      "/chart_initialize_select_disable.png"
    ),
    "chart_axis_arrow_up" -> Seq(
      "/chart_axis_arrow_up_normal.png",
      "/chart_axis_arrow_up_click.png"
    ),
    "chart_axis_arrow_down" -> Seq(
      "/chart_axis_arrow_down_normal.png",
      "/chart_axis_arrow_down_click.png"
    ),
    "chart_axis_menu" -> Seq(
      "/chart_axis_menu_normal.png",
      "/chart_axis_menu_click.png"
    ),
    "chart_freemove" -> Seq(
      "/chart_freemove_normal.png",
      "/chart_freemove_click.png",
      "/chart_freemove_disable.png",
      null,
      "/chart_freemove_select.png",
      "/chart_freemove_select_click.png",
      "/chart_freemove_select_disable.png"
    ),
    "switch" -> Seq(
      "/switch_normal.png",
      "/switch_click.png",
      "/switch_select.png",
      "/switch_select_click.png",
      "/switch_select_disable.png",
      "/switch_disable.png"
    ),
    "chart_cursor" -> Seq(
      "/chart_cursor_normal.png",
      "/chart_cursor_hover.png",
      "/chart_cursor_click.png",
      "/chart_cursor_select.png",
      "/chart_cursor_select_click.png",
      "/chart_cursor_select_disable.png",
      "/chart_cursor_disable.png"
    ),
    "chart_straight_line" -> Seq(
      "/chart_straight_line_normal.png",
      "/chart_straight_line_hover.png",
      "/chart_straight_line_click.png",
      "/chart_straight_line_select.png",
      "/chart_straight_line_select_click.png",
      "/chart_straight_line_select_disable.png",
      "/chart_straight_line_disable.png"
    ),
    "chart_parallel" -> Seq(
      "/chart_parallel_normal.png",
      "/chart_parallel_hover.png",
      "/chart_parallel_click.png",
      "/chart_parallel_select.png",
      "/chart_parallel_select_click.png",
      "/chart_parallel_select_disable.png",
      "/chart_parallel_disable.png"
    ),
    "chart_horizontal_parallel" -> Seq(
      "/chart_horizontal_parallel_normal.png",
      "/chart_horizontal_parallel_hover.png",
      "/chart_horizontal_parallel_click.png",
      "/chart_horizontal_parallel_select.png",
      "/chart_horizontal_parallel_select_click.png",
      "/chart_horizontal_parallel_select_disable.png",
      "/chart_horizontal_parallel_disable.png"
    ),
    "chart_horizontal_line" -> Seq(
      "/chart_horizontal_line_normal.png",
      "/chart_horizontal_line_hover.png",
      "/chart_horizontal_line_click.png",
      "/chart_horizontal_line_select.png",
      "/chart_horizontal_line_select_click.png",
      "/chart_horizontal_line_select_disable.png",
      "/chart_horizontal_line_disable.png"
    ),
    "chart_oneside_horizontal_line" -> Seq(
      "/chart_horizontalray_normal.png",
      "/chart_horizontalray_hover.png",
      "/chart_horizontalray_click.png",
      "/chart_horizontalray_select.png",
      "/chart_horizontalray_select_click.png",
      "/chart_horizontalray_select_disable.png",
      "/chart_horizontalray_disable.png"
    ),
    "chart_vertical_line" -> Seq(
      "/chart_vertical_line_normal.png",
      "/chart_vertical_line_hover.png",
      "/chart_vertical_line_click.png",
      "/chart_vertical_line_select.png",
      "/chart_vertical_line_select_click.png",
      "/chart_vertical_line_select_disable.png",
      "/chart_vertical_line_disable.png"
    ),
    "chart_cycle_line" -> Seq(
      "/chart_cyclicline_normal.png",
      "/chart_cyclicline_hover.png",
      "/chart_cyclicline_click.png",
      "/chart_cyclicline_select.png",
      "/chart_cyclicline_select_click.png",
      "/chart_cyclicline_select_disable.png",
      "/chart_cyclicline_disable.png"
    ),
    "chart_rectangle" -> Seq(
      "/chart_rectangle_normal.png",
      "/chart_rectangle_hover.png",
      "/chart_rectangle_click.png",
      "/chart_rectangle_select.png",
      "/chart_rectangle_select_click.png",
      "/chart_rectangle_select_disable.png",
      "/chart_rectangle_disable.png"
    ),
    "chart_fibo_retrace" -> Seq(
      "/chart_fibo_retrace_normal.png",
      "/chart_fibo_retrace_hover.png",
      "/chart_fibo_retrace_click.png",
      "/chart_fibo_retrace_select.png",
      "/chart_fibo_retrace_select_click.png",
      "/chart_fibo_retrace_select_disable.png",
      "/chart_fibo_retrace_disable.png"
    ),
    "chart_fibo_expansion" -> Seq(
      "/chart_fibo_expan_normal.png",
      "/chart_fibo_expan_hover.png",
      "/chart_fibo_expan_click.png",
      "/chart_fibo_expan_select.png",
      "/chart_fibo_expan_select_click.png",
      "/chart_fibo_expan_select_disable.png",
      "/chart_fibo_expan_disable.png"
    ),
    "chart_fibo_fan" -> Seq(
      "/chart_fibo_fan_normal.png",
      "/chart_fibo_fan_hover.png",
      "/chart_fibo_fan_click.png",
      "/chart_fibo_fan_select.png",
      "/chart_fibo_fan_select_click.png",
      "/chart_fibo_fan_select_disable.png",
      "/chart_fibo_fan_disable.png"
    ),
    "chart_copy" -> Seq(
      "/chart_copy_normal.png",
      "/chart_copy_hover.png",
      "/chart_copy_click.png",
      "/chart_copy_select.png",
      "/chart_copy_select_click.png",
      "/chart_copy_select_disable.png",
      "/chart_copy_disable.png"
    ),
    "chart_eraser" -> Seq(
      "/chart_eraser_normal.png",
      "/chart_eraser_hover.png",
      "/chart_eraser_click.png",
      "/chart_eraser_select.png",
      "/chart_eraser_select_click.png",
      "/chart_eraser_select_disable.png",
      "/chart_eraser_disable.png"
    ),
    "chart_normal_line" -> Seq(
      "/chart_normal_line_normal.png",
      "/chart_normal_line_hover.png",
      "/chart_normal_line_click.png",
      "/chart_normal_line_select.png",
      "/chart_normal_line_select_click.png",
      "/chart_normal_line_select_disable.png",
      "/chart_normal_line_disable.png"
    ),
    "chart_dotted_line" -> Seq(
      "/chart_dotted_line_normal.png",
      "/chart_dotted_line_hover.png",
      "/chart_dotted_line_click.png",
      "/chart_dotted_line_select.png",
      "/chart_dotted_line_select_click.png",
      "/chart_dotted_line_select_disable.png",
      "/chart_dotted_line_disable.png"
    ),
    "chart_dashed_line" -> Seq(
      "/chart_dashed_line_normal.png",
      "/chart_dashed_line_hover.png",
      "/chart_dashed_line_click.png",
      "/chart_dashed_line_select.png",
      "/chart_dashed_line_select_click.png",
      "/chart_dashed_line_select_disable.png",
      "/chart_dashed_line_disable.png"
    ),
    "chart_trendlinex_n" -> Seq(
      "/chart_trendlinex_n_normal.png",
      "/chart_trendlinex_n_hover.png",
      "/chart_trendlinex_n_normal.png",
      "/chart_trendlinex_n_hover.png",
      "/chart_trendlinex_n_hover.png",
      "/chart_trendlinex_n_hover.png",
      "/chart_trendlinex_n_disable.png"
    ),
    "chart_trendlinex_t" -> Seq(
      "/chart_trendlinex_t_normal.png",
      "/chart_trendlinex_t_hover.png",
      "/chart_trendlinex_t_normal.png",
      "/chart_trendlinex_t_hover.png",
      "/chart_trendlinex_t_hover.png",
      "/chart_trendlinex_t_hover.png",
      "/chart_trendlinex_t_disable.png"
    ),
    "chart_trendlinex_b" -> Seq(
      "/chart_trendlinex_b_normal.png",
      "/chart_trendlinex_b_hover.png",
      "/chart_trendlinex_b_normal.png",
      "/chart_trendlinex_b_hover.png",
      "/chart_trendlinex_b_hover.png",
      "/chart_trendlinex_b_hover.png",
      "/chart_trendlinex_b_disable.png"
    ),
    "chart_undo" -> Seq(
      "/chart_undo_normal.png",
      "/chart_undo_click.png",
      "/chart_undo_disable.png",
      "/chart_undo_hover.png"
    ),
    "chart_redo" -> Seq(
      "/chart_redo_normal.png",
      "/chart_redo_click.png",
      "/chart_redo_disable.png",
      "/chart_redo_hover.png"
    ),
    "chart_dropdown_arrow" -> Seq(
      "/chart_dropdown_arrow_normal.png",
      "/chart_dropdown_arrow_click.png",
      "/chart_dropdown_arrow_disable.png",
      "/chart_dropdown_arrow_hover.png",
      "/chart_dropdown_arrow_select.png",
      "/chart_dropdown_arrow_select_click.png",
      "/chart_dropdown_arrow_select_disable.png"
    ),
    "chart_ruler" -> Seq(
      "/chart_ruler_normal.png",
      "/chart_ruler_hover.png",
      "/chart_ruler_click.png",
      "/chart_ruler_select.png",
      "/chart_ruler_select_click.png",
      "/chart_ruler_select_disable.png",
      "/chart_ruler_disable.png"
    ),
    "chart_icon_smile" -> Seq(
      "/chart-icon_smile.png"
    ),
    "chart_icon_cry" -> Seq(
      "/chart-icon_cry.png"
    ),
    "chart_icon_heart" -> Seq(
      "/chart-icon_heart.png"
    ),
    "chart_icon_star" -> Seq(
      "/chart-icon_star.png"
    ),
    "chart_icon_sun" -> Seq(
      "/chart-icon_sun.png"
    ),
    "chart_timedmark" -> Seq(
      "/chart_timedmark.png"
    ),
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
    "flag_nzd" -> "/flag_nzd.png",
    "flag_eur" -> "/flag_eur.png",
    "flag_zar" -> "/flag_zar.png",
    "flag_hkd" -> "/flag_hkd.png",
    "flag_nok" -> "/flag_nok.png",
    "flag_pln" -> "/flag_pln.png",
    "flag_sek" -> "/flag_sek.png",
    "flag_sgd" -> "/flag_sgd.png",
    "flag_try" -> "/flag_try.png",
    "flag_huf" -> "/flag_huf.png",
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
    "trade_calendar_logo" -> "/logo_corp.png",
    "trade_calendar_back" -> Seq(
      "/arrow_back.png"
    ),
    "arrow_up_and_down" -> "/arrow_up_and_down.png",
    "nosign" -> "/nosign.png",
    "exclamationmark_circle_fill" -> "/exclamationmark_circle_fill.png",
    "search" -> "/search.png",
    "group_1" -> Seq(
      "/chain_01_normal.png",
      "/chain_01_click.png",
      "/chain_01_normal.png",
      "/chain_01_hover.png"
    ),
    "group_2" -> Seq(
      "/chain_02_normal.png",
      "/chain_02_click.png",
      "/chain_02_normal.png",
      "/chain_02_hover.png"
    ),
    "group_3" -> Seq(
      "/chain_03_normal.png",
      "/chain_03_click.png",
      "/chain_03_normal.png",
      "/chain_03_hover.png"
    ),
    "group_4" -> Seq(
      "/chain_04_normal.png",
      "/chain_04_click.png",
      "/chain_04_normal.png",
      "/chain_04_hover.png"
    ),
    "group_5" -> Seq(
      "/chain_05_normal.png",
      "/chain_05_click.png",
      "/chain_05_normal.png",
      "/chain_05_hover.png"
    )
  )

  /**
   * セットで画像を指定する時に利用する
   */
  def proto(s: String*): (String, Seq[String]) = "proto" -> s.toSeq


    // Builds the base style table: each style name maps to an attribute map. Colours are hex
    // strings, fonts are symbols such as 'M13, and "chart_design_mono" nests one small map per
    // chart element, using short keys "c", "l", "s" and "e". For example, "passkey_label"
    // evaluates to Map("proto" -> Seq("stdtext"), "font" -> 'M15). Its "stdtext" is defined in
    // `_1stMap` and `_2ndMap`, not here, so base entries depend on those tables. Being a def, it
    // builds a new Map on each call. Since these are Map literals, repeating a key in one entry
    // keeps only the last value, and a second proto(...) call would replace the first.
    def baseMap: Map[String, Map[String, Any]] = Map(
      "focus" -> Map(
        "focus_border" -> "#00F65C"
      ),
      "blackscreen" -> Map(
        "bg" -> "#EEE6"
      ),

      "login_window" -> Map(
        "bg" -> colContent
      ),
      "agreement_dialog" -> Map(
        "bg" -> colContent
      ),
      "copyright" -> Map(
        "font" -> 'M11,
        "color" -> "#FFF"
      ),
      "label" -> Map(
        "font" -> 'M13,
        "color" -> colH3,
        "disable_color" -> "#999"
      ),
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
      "login_segment" -> Map(
        "selectBgColor" -> "#00B443",
        "bgColor" -> "#515151",
        "selectBorder" -> "#007B2E",
        "border" -> colContBorder,
        "textColor" -> "#d9d9d9",
        "selectTextColor" -> "#000",
        "font" -> 'M14
      ),

      "trigger_title_label" -> Map(
        "font" -> 'M12,
        "color" -> colH3,
        "disable_color" -> "#999"
      ),
      "spread_title_label" -> Map(
        "font" -> 'AS12,
        "color" -> colH3,
        "disable_color" -> "#999"
      ),

      "checkbox" -> Map(
        proto("focus", "stdtext"),
        "disable_color" -> "#999",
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
        "color" -> "#FFF",
        "disable_color" -> "#999",
        "placeholder_color" -> "#a0a0a0",
        "border" -> "#CCC"
      ),
      "input_date" -> Map(
        proto("pulldown", "error_text", "focus"),
        "press" -> "#737373",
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
        "chartBG" -> Map("c" -> "#FFF"), //チャートバックグラウンド
        "candleYouDraw" -> Map("c" -> "#E61717"), //ローソク陽線枠色
        "candleYouFill" -> Map("c" -> "#FFF", "e"->true), //陽線中身
        "candleInnDraw" -> Map("c" -> "#175AE6"), //陰線枠
        "candleInnFill" -> Map("c" -> "#4579E6", "e"->true), //陰線中身
        "candleCrossDraw" -> Map("c" -> "#B28C00"), //同時線
        "lineChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //折れ線グラフ色
        "areaChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //エリアチャートの線
        "areaFillColorTop" -> Map("c" -> "#FFAFAF64"), //エリアチャートの塗り始め色
        "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"), //エリアチャートの塗り終わり色
        "bidAndAskA" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE), //売値のチャート色
        "bidAndAskB" -> Map("c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE), //買値のチャート色
        "bidAndAskFill2" -> Map("c" -> "#FF630040", "e"-> true), //売値と買値の間の塗りつぶし色

        "alert" -> Map("c" -> "#C777DA"), //アラートの線の色
        "alertHit" -> Map("c" -> "#A7A7A7"), //アラートヒット時の線の色

        "tenkanYama" -> Map("c" -> "#FF6600"), //転換線の山の色
        "tenkanTani" -> Map("c" -> "#00CC00"), //転換線の谷の色
        "tenkanText" -> Map("s" -> 9), //転換線のテキストサイズ

        "currentRateDraw" -> Map("c" -> "#FF9900", "l" -> Strokes.DOTTED_STROKE),
        "currentRateText" -> Map("c" -> "#000000", "s" -> 9),
        "currentRateArea" -> Map("c" -> "#FFB84D"),

        "buyAvrDraw" -> Map("c" -> "#FF2727", "l" -> Strokes.SOLID_STROKE),
        "buyAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "buyAvrArea" -> Map("c" -> "#FF2727"),
        "sellAvrDraw" -> Map("c" -> "#00B443", "l" -> Strokes.SOLID_STROKE),
        "sellAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "sellAvrArea" -> Map("c" -> "#00B443"),

        //時間線
        "verticalAuto" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "verticalDay" -> Map("c" -> "#49BF00", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
        "verticalWeek" -> Map("c" -> "#BFB800", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
        "verticalMonth" -> Map("c" -> "#09BF00", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "verticalYear" -> Map("c" -> "#BF9500", "l" -> Strokes.SOLID_STROKE, "e" -> true),

        "holizontalDraw" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
        "charactorColor" -> Map("c" -> "#000000", "s" -> 9),

        //十字線
        "crossLineDraw" -> Map("c" -> "#74A3D0", "l" -> Strokes.SOLID_STROKE),
        "crossLineText" -> Map("c" -> "#000000", "s" -> 9),
        "crossLineArea" -> Map("c" -> "#9EC3E2"),
        //マウス位置の価格
        "mousePriceDraw" -> Map("c" -> "#FFCC00"),
        "mousePriceFill" -> Map("c" -> "#FFFFCC"),
        "mousePriceColor" -> Map("c" -> "#000000", "s" -> 9),

        "wholeChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),//全体表示の線色
        "wholeChartBG" -> Map("c" -> "#FFF"),//全体表示のBG

        // 建玉
        "positionSellText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "positionSellBG" -> Map("c" -> "#FC4844"),
        "positionBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9),
        "positionBuyBG" -> Map("c" -> "#FC4844"),

        // 注文のライン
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

        "agreementNewFill" -> Map("c" -> "#FFFF00"),//新規約定時の色
        "settlementProfit" -> Map("c" -> "#FF2727"),//決済約定時の利益時の色
        "settlementLoss" -> Map("c" -> "#00B443"),//決済約定時の損失時の色
        "agreementIconSize" -> Map("i" -> 17),
        "agreementIconFrame" -> Map("c" -> "#000000"),//約定アイコン等の全体の外枠色

        "chartFrameColor" -> Map("c" -> "#D9D9D9"),//チャートの上下左右の枠の色
        "areaRectFillColor" -> Map("c" -> "#0000FF14"),//クローズ時の約定エリア矩形の塗りつぶし色
        "areaRectDrawColor" -> Map("c" -> "#74A3D0"),//クローズ時の約定エリア矩形の線色

        "timelineFontColor" -> Map("c" -> "#666666"),//時間軸のラベルの文字色
        "scalelineFontColor" -> Map("c" -> "#666666"),//数値軸のラベルの文字色

        "manualScaleBarBG" -> Map("c" -> "#00000064"),//マニュアルスケールの上下矩形の背景色
        "manualScaleBar" -> Map("c" -> "#B3B3B3"),//マニュアルスケールの上下矩形の矢印の色

        //FIBO
        "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF", "l"-> Strokes.SOLID_STROKE),
        //経済指標
        "economicText" -> Map("c" -> "#000000", "s" -> 10),
        "economicBG" -> Map("c" -> "#FFB2EF"),
        "economicBorder" -> Map("c" -> "#FF59E7"),
        "economicTooltipText" -> Map("c" -> "#000000", "s" -> 9),
        "economicTooltipBG" -> Map("c" -> "#FFFFCC"),
        "economicTooltipBorder" -> Map("c" -> "#FFCC00"),

        // マーケット オープン・クローズ
        "marketDrawJpn" -> Map("c" -> "#FF000032"),
        "marketDrawLdn" -> Map("c" -> "#FFFF0032"),
        "marketDrawNyc" -> Map("c" -> "#0000FF32"),

        // 測定
        "measureLine" -> Map("c" -> "#74A3D0", "s" -> 14),
        "measureUpFill" -> Map("c" -> "#FF000032", "e"->true),
        "measureDownFill" -> Map("c" -> "#0000FF32", "e"->true),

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
      )
    )

  /**
   * Builds the dark style table. Most backgrounds come from `colContent` (#282828), text is mostly
   * "#FFF", and lines come from `colDivLine`, so editing a constant at the top changes every entry
   * that reads it. Entries chain through "proto": "dlg_btn01" names "btnCol_active" and "focus".
   * "btnCol_active" in turn names "buttonRender", and "focus" exists only in `baseMap`.
   * "menu_my_cp_button" writes "proto" -> Seq("dlg_btn01") directly, the same pair that
   * proto("dlg_btn01") yields. Header cells take renderers from DesignMatrix_Daikou, and buttons
   * take theirs from DesignWhite.
   */
  def _1stMap: Map[String, Map[String, Any]] =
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
        "link_color" -> "#80FFAE"), //notification-pub-alert-color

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

  /**
   * Builds the light style table: backgrounds are mostly "#FFF", text "#000" or "#666", and lines
   * "#D9D9D9". Many values are literals instead of the object's colour constants, with
   * `wBorderPress` as the main shared value. It covers most of the same keys as `_1stMap`. Some
   * keys appear only here, such as "test", "content_margin", "comment_label", "color_sbutton" and
   * "bigLabel". "header_button" and "cp_item" reach "test" through "proto" -> Seq("test"). Header
   * and desktop renderers come from DesignMatrixWhite_Daikou, while "header_account_cell" calls
   * DesignMatrix.tradeAccoutnCellRender("#F2F2F2"). The chart entries use the imported
   * SOLID_STROKE and DOTTED_STROKE directly.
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
      "disable_color" -> "#999999",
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
