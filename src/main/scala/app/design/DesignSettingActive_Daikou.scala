/*
 * Holds static look-and-feel data as nested maps. The data covers named hex colors, imageMap,
 * baseMap and two full style sets. imageMap sends an icon key either to one resource path or to a
 * Seq of per-state paths, with null where a state has no image; the file names show that the state
 * order differs between groups. baseMap holds shared style entries and a mono chart palette.
 * _1stMap is built on colContent1 backgrounds with white text and _2ndMap on white ones. Entries
 * point at each other through a "proto" key listing other entry names, and symbols such as
 * 'check_on name imageMap keys. No state is kept; each def builds fresh maps per call, so no call
 * order is needed.
 */
package app.design

import chart.Strokes
import chart.Strokes._
import ui.Border

//noinspection TypeAnnotation
object DesignSettingActive_Daikou {

  /*
   * 各パーツの色
   */
  val colContBorder = "#808080" // コンテンツ領域の枠線色
  /**
   * Base surface color of the _1stMap set. It is the "bg" of "test", "theme_base", "contents",
   * menus, pickers, table headers and rows, order forms, stream panels, straddle and more, so
   * changing it recolors most surfaces of that set at once. baseMap and _2ndMap never read it, so
   * their surfaces stay as they are.
   */
  val colContent1 = "#3A3A3A" // コンテンツ領域の背景色1
  /**
   * Hover color of the _1stMap set. It is read as "rollover" by rollover_compo, which pulldown,
   * day_picker, month_picker, orderitem_numinput, list_cpitem and technical_setting_param pull in
   * through proto. It is also read directly by table_columnheader, menu_btn, menu_pulldown_btn,
   * filter_bar, chart_datasource_btn, chart_toolbar_button, combo and combo_item, and by fullstate
   * as both bg_hover and border_hover. No other map uses it.
   */
  val colHover1 = "#515151" // hover時の背景色1
  /**
   * Highlight color of the _1stMap set. It is menu_item's rollover, which menu_selectable_item
   * inherits through "proto" -> Seq("menu_item"). It is also bg_active for comment_label, bigLabel
   * and chart_pastdate_picker, and both bg_selected and rollover_border of input_number. Further
   * uses are press and rollover for currencypair_button and currencypair_chk_icon_on, and press,
   * rollover, rollover_border and selected for calendar_date_button. trade_calendar_cell writes
   * the same hex as a literal in todayCircleColor, so editing this val leaves that circle
   * unchanged.
   */
  val colVivid1 = "#BB293B" // 鮮やか部分カラー
  /**
   * Secondary text color of the _1stMap set. It covers label, trigger_title_label,
   * spread_title_label, label_bacsasi, list_orderitem_label, lotAmount, history_summary
   * colorLabel, profit_summary_cell titleColor, table_columnheader, position_row_closeorder,
   * position_row_cp title, streampanel titlecolor, auto_settlement colorH3, chart_design_lbl and
   * chart_agreement_detail title_color. Inside chart_design it is the "c" of charactorColor,
   * wholeChartDraw, timelineFontColor and scalelineFontColor. alertHit there spells the same hex
   * as a literal, so it does not follow this val.
   */
  val colH3 = "#CFCFCF" // coming soon画面文字色など
  /**
   * Gain and buy color in _1stMap. It feeds customers_color pl_font_color_plus,
   * kgpl_font_color_plus, bg_color_buy, hldiff_font_color_high and hldiff_font_color_diffplus. It
   * also feeds orderitem_numvalue plus_color and chart_design buyAvrDraw, buyAvrArea and
   * settlementProfit. baseMap's chart_design_mono writes "#FF6B7D" literally, so it does not track
   * this val. _1stMap's own list_orderitem_numvalue and all of _2ndMap use "#CC3333" in these
   * slots instead.
   */
  val colPlusBuy = "#FF6B7D" // プラス評価、BUY表示部文字色
  /**
   * Loss and sell counterpart of colPlusBuy in _1stMap. It feeds pl and kgpl minus colors,
   * bg_color_sell, hldiff_font_color_low, hldiff_font_color_diffminus, orderitem_numvalue
   * minus_color, and chart_design sellAvrDraw, sellAvrArea and settlementLoss. baseMap writes
   * "#3399FF" as a literal in chart_design_mono. _1stMap's list_orderitem_numvalue and all of
   * _2ndMap use "#3359CC" here, so changing this val alters only the _1stMap references.
   */
  val colMinusSell = "#3399FF" // マイナス評価、SELL表示部文字色
  /**
   * Border color for baseMap's decimalinput and input_date and for _2ndMap. In _2ndMap it is
   * btnCol_default's border, which every entry built on btnCol_default inherits unless it
   * overrides it, as customOrderOneItem does. It is also drag_handle's border, the label_border of
   * cpselector and list_cpselector, and sbutton_on's rollover_border. _2ndMap's textinput,
   * valueinput, orderitem_input, orderitem_input_bacsasi and progressbar spell "#CCC7C7"
   * literally, so they do not follow edits here. _1stMap uses colContBorder in the same roles.
   */
  val colContBorder2 = "#CCC7C7" // コンテンツ領域の枠線色
  /**
   * Surface color in _2ndMap. It is the bg of "test", "theme_base" (and so of chart_base and
   * chartOrderPanel, which list it in proto), desktop_tabbar, mdiwindow, straddle (and
   * list_straddle through proto) and input_number. Most other white surfaces in that map are
   * literal "#FFF", "#fff" or "#FFFFFF", so editing this val recolors only the listed entries.
   */
  val colContent2 = "#FFF" // コンテンツ領域背景色2
  /**
   * Hover color in _2ndMap. It is the rollover of rollover_compo, which pulldown, day_picker,
   * month_picker, orderitem_numinput, orderitem_input, list_cpitem, technical_setting_param and
   * technical_setting_line inherit through proto. It is also the direct rollover of
   * table_columnheader, menu_btn and menu_pulldown_btn. baseMap and _1stMap do not read it.
   */
  val colHover2 = "#EDEBEB" // hover時の背景色2
  /**
   * Highlight color in _2ndMap. It is the table_columndivider bg and the table_row rollover, which
   * listview_row and the table_cell entries inherit, and the rollover of menu_item and combo_item.
   * It is bg_active for comment_label, bigLabel and chart_pastdate_picker, input_number's
   * bg_selected, and press and rollover for the currencypair buttons. calendar_date_button uses it
   * for press, rollover, rollover_border and selected. Unlike _1stMap, input_number's
   * rollover_border here is "#74A3D0" rather than this val.
   */
  val colVivid2 = "#F6CFD3" // 鮮やか部分カラー

  /**
   * Builds the pair ("proto", Seq(names)) that a style map takes as an ordinary entry. For
   * example, proto("pulldown", "error_text") inside Map(...) adds key "proto" with Seq("pulldown",
   * "error_text"). Writing "proto" -> Seq("test") by hand, as header_button and cp_item do, gives
   * the same shape. Names keep the order given, and proto() with no arguments yields an empty Seq.
   * Map keys are unique, so a literal with two proto entries keeps only the last; list every
   * parent in one call. Its place among the other pairs does not matter, as "button" shows by
   * putting "font" first.
   */
  def proto(s: String*) = "proto" -> s.toSeq

  /**
    * 画像ファイルのパス情報
    * 値は単一のパス、または状態ごとのパスの Seq
    */
  def imageMap: Map[String, Any] = Map[String, Any](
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
    "lock" -> Seq("/lock.png", "/lock_sel.png"),
    "mdi_close" -> Seq("/mdi_icon_close_normal.png", "/mdi_icon_close_click.png", "/mdi_icon_close_disable.png", "/mdi_icon_close_hover.png"),
    "mdi_max" -> Seq("/mdi_icon_max_normal.png", "/mdi_icon_max_click.png", "/mdi_icon_max_disable.png", "/mdi_icon_max_hover.png"),
    "mdi_min" -> Seq("/mdi_icon_min_normal.png", "/mdi_icon_min_click.png", "/mdi_icon_min_disable.png", "/mdi_icon_min_hover.png"),
    "mdi_move" -> Seq("/mdi_icon_move_normal.png", "/mdi_icon_move_click.png", "/mdi_icon_move_disable.png", "/mdi_icon_move_hover.png"),
    "mdi_gear" -> Seq("/mdi_icon_set_normal.png", "/mdi_icon_set_click.png", "/mdi_icon_set_disable.png", "/mdi_icon_set_hover.png"),
    "mdi_menu" -> Seq("/mdi_icon_window_normal.png", "/mdi_icon_window_click.png", "/mdi_icon_window_disable.png", "/mdi_icon_window_hover.png"),
    "mdi_unmax" -> Seq("/mdi_icon_max_resize_normal.png", "/mdi_icon_max_resize_click.png", "/mdi_icon_max_resize_disable.png", "/mdi_icon_max_resize_hover.png"),
    "mdi_unmin" -> Seq("/mdi_icon_min_resize_normal.png", "/mdi_icon_min_resize_click.png", "/mdi_icon_min_resize_disable.png", "/mdi_icon_min_resize_hover.png"),
    "copy" -> Seq("/copy_normal.png", "/copy_click.png", "/copy_disabled.png", "/copy_hover.png"),

    "cmn_sort_down" -> Seq("/cmn_sort_down_normal.png", "/cmn_sort_down_click.png", null, "/cmn_sort_down_hover.png"),
    "cmn_sort_up" -> Seq("/cmn_sort_up_normal.png", "/cmn_sort_up_click.png", null, "/cmn_sort_up_hover.png"),

    "cmn_arrow_up" -> Seq("/cmn_arrow_up_normal.png", "/cmn_arrow_up_click.png", "/cmn_arrow_up_disable.png", null),
    "cmn_arrow_down" -> Seq("/cmn_arrow_down_normal.png", "/cmn_arrow_down_click.png", "/cmn_arrow_down_disable.png", null),
    "cmn_arrow_left" -> Seq("/cmn_arrow_left_normal.png", "/cmn_arrow_left_click.png", "/cmn_arrow_left_disable.png", null),
    "cmn_arrow_right" -> Seq("/cmn_arrow_right_normal.png", "/cmn_arrow_right_click.png", "/cmn_arrow_right_disable.png", null),
    "cmn_arrow_unit_up" -> Seq("/cmn_arrow_unit_up_normal.png", "/cmn_arrow_unit_up_click.png", "/cmn_arrow_unit_up_disable.png", null),
    "cmn_arrow_unit_down" -> Seq("/cmn_arrow_unit_down_normal.png", "/cmn_arrow_unit_down_click.png", "/cmn_arrow_unit_down_disable.png", null),
    "cmn_arrow_unit_s_up" -> Seq("/cmn_arrow_unit_s_up_normal.png", "/cmn_arrow_unit_s_up_click.png", "/cmn_arrow_unit_s_up_disable.png", null),
    "cmn_arrow_unit_s_down" -> Seq("/cmn_arrow_unit_s_down_normal.png", "/cmn_arrow_unit_s_down_click.png", "/cmn_arrow_unit_s_down_disable.png", null),
    "cmn_dropdown_arrow" -> Seq("/cmn_dropdown_arrow_normal.png", "/cmn_dropdown_arrow_click.png", "/cmn_dropdown_arrow_disable.png", "/cmn_dropdown_arrow_hover.png",
      "/cmn_dropdown_arrow_select.png", "/cmn_dropdown_arrow_select_click.png", "/cmn_dropdown_arrow_select_disable.png"),
    "desktop_tabbtn_dropdown_arrow" -> Seq("/desktop_tabbtn_dropdown_arrow_normal.png", "/desktop_tabbtn_dropdown_arrow_click.png", "/desktop_tabbtn_dropdown_arrow_disable.png", "/desktop_tabbtn_dropdown_arrow_hover.png",
      "/desktop_tabbtn_dropdown_arrow_select.png", "/desktop_tabbtn_dropdown_arrow_select_click.png", "/desktop_tabbtn_dropdown_arrow_select_disable.png"),
    "checkbox" -> Seq("/checkbox_normal.png", "/checkbox_click.png", "/checkbox_disable.png", null,
      "/checkbox_select.png", "/checkbox_select_click.png", "/checkbox_select_disable.png"),

    "tab_add" -> Seq("/tab_add_normal.png", "/tab_add_click.png", null, "/tab_add_hover.png"),
    //误差のトースト
    "toast_close" -> Seq("/toast_order_close_normal.png", "/toast_order_close_click.png", null, "/toast_order_close_hover.png"),
    "toast_error_close" -> Seq("/toast_error_close_normal.png", "/toast_error_close_click.png", null, "/toast_error_close_hover.png"),

    //弹窗按钮
    "button_arrow" -> Seq("/btn_arrow_normal.png", "/btn_arrow_click.png", "/btn_arrow_disable.png", "/btn_arrow_hover.png"),

    "triangle_right" -> Seq("/cmn_triangle_right_normal.png", "/cmn_triangle_right_click.png"),
    "triangle_down" -> Seq("/cmn_triangle_down_normal.png", "/cmn_triangle_down_click.png"),

    //チャートアイコンリスト
    "favorite_color_lock" -> Seq("/unlock.png", "/lock.png"),
    "chart_switch_crossline" -> Seq("/chart_cross_normal.png", "/chart_cross_click.png"),
    "chart_zoom_in" -> Seq("/chart_zoom_in_normal.png", "/chart_zoom_in_click.png", "/chart_zoom_in_disable.png", null,
      "/chart_zoom_in_select.png", "/chart_zoom_in_select_click.png", "/chart_zoom_in_select_disable.png"),
    "chart_zoom_out" -> Seq("/chart_zoom_out_normal.png", "/chart_zoom_out_click.png", "/chart_zoom_out_disable.png", null,
      "/chart_zoom_out_select.png", "/chart_zoom_out_select_click.png", "/chart_zoom_out_select_disable.png"),
    "chart_trendline" -> Seq("/chart_trendline_normal.png", "/chart_trendline_click.png"),
    "chart_add_technical" -> Seq("/chart_technical_normal.png", "/chart_technical_click.png", "/chart_technical_disable.png", null,
      "/chart_technical_select.png", "/chart_technical_select_click.png", "/chart_technical_select_disable.png"),
    "chart_fibo_retrace_auto" -> Seq("/chart_fibo_retrace_auto_normal.png", "/chart_fibo_retrace_auto_click.png", "/chart_fibo_retrace_auto_disable.png", null,
      "/chart_fibo_retrace_auto_select.png", "/chart_fibo_retrace_auto_select_click.png", "/chart_fibo_retrace_auto_select_disable.png"),
    "chart_initialize" -> Seq("/chart_initialize_normal.png", "/chart_initialize_click.png", "/chart_initialize_disable.png", null,
      "/chart_initialize_select.png", "/chart_initialize_select_click.png", "/chart_initialize_select_disable.png"),
    "chart_axis_arrow_up" -> Seq("/chart_axis_arrow_up_normal.png", "/chart_axis_arrow_up_click.png"),
    "chart_axis_arrow_down" -> Seq("/chart_axis_arrow_down_normal.png", "/chart_axis_arrow_down_click.png"),
    "chart_axis_menu" -> Seq("/chart_axis_menu_normal.png", "/chart_axis_menu_click.png"),
    "chart_freemove" -> Seq("/chart_freemove_normal.png", "/chart_freemove_click.png", "/chart_freemove_disable.png", null,
      "/chart_freemove_select.png", "/chart_freemove_select_click.png", "/chart_freemove_select_disable.png"),
    "switch" -> Seq("/switch_normal.png", "/switch_click.png", "/switch_select.png", "/switch_select_click.png", "/switch_select_disable.png", "/switch_disable.png"),

    //チャート描画アイコンリスト
    "chart_cursor" -> Seq("/chart_cursor_normal.png", "/chart_cursor_hover.png", "/chart_cursor_click.png", "/chart_cursor_select.png", "/chart_cursor_select_click.png",
      "/chart_cursor_select_disable.png", "/chart_cursor_disable.png"),
    "chart_straight_line" -> Seq("/chart_straight_line_normal.png", "/chart_straight_line_hover.png", "/chart_straight_line_click.png",
      "/chart_straight_line_select.png", "/chart_straight_line_select_click.png", "/chart_straight_line_select_disable.png", "/chart_straight_line_disable.png"),
    "chart_parallel" -> Seq("/chart_parallel_normal.png", "/chart_parallel_hover.png", "/chart_parallel_click.png",
      "/chart_parallel_select.png", "/chart_parallel_select_click.png", "/chart_parallel_select_disable.png", "/chart_parallel_disable.png"),
    "chart_horizontal_parallel" -> Seq("/chart_horizontal_parallel_normal.png", "/chart_horizontal_parallel_hover.png", "/chart_horizontal_parallel_click.png",
      "/chart_horizontal_parallel_select.png", "/chart_horizontal_parallel_select_click.png", "/chart_horizontal_parallel_select_disable.png", "/chart_horizontal_parallel_disable.png"),
    "chart_horizontal_line" -> Seq("/chart_horizontal_line_normal.png", "/chart_horizontal_line_hover.png", "/chart_horizontal_line_click.png",
      "/chart_horizontal_line_select.png", "/chart_horizontal_line_select_click.png", "/chart_horizontal_line_select_disable.png", "/chart_horizontal_line_disable.png"),
    "chart_oneside_horizontal_line" -> Seq("/chart_horizontalray_normal.png", "/chart_horizontalray_hover.png", "/chart_horizontalray_click.png",
      "/chart_horizontalray_select.png", "/chart_horizontalray_select_click.png", "/chart_horizontalray_select_disable.png", "/chart_horizontalray_disable.png"),
    "chart_vertical_line" -> Seq("/chart_vertical_line_normal.png", "/chart_vertical_line_hover.png", "/chart_vertical_line_click.png",
      "/chart_vertical_line_select.png", "/chart_vertical_line_select_click.png", "/chart_vertical_line_select_disable.png", "/chart_vertical_line_disable.png"),
    "chart_cycle_line" -> Seq("/chart_cyclicline_normal.png", "/chart_cyclicline_hover.png", "/chart_cyclicline_click.png",
      "/chart_cyclicline_select.png", "/chart_cyclicline_select_click.png", "/chart_cyclicline_select_disable.png", "/chart_cyclicline_disable.png"),
    "chart_rectangle" -> Seq("/chart_rectangle_normal.png", "/chart_rectangle_hover.png", "/chart_rectangle_click.png",
      "/chart_rectangle_select.png", "/chart_rectangle_select_click.png", "/chart_rectangle_select_disable.png", "/chart_rectangle_disable.png"),
    "chart_fibo_retrace" -> Seq("/chart_fibo_retrace_normal.png", "/chart_fibo_retrace_hover.png", "/chart_fibo_retrace_click.png",
      "/chart_fibo_retrace_select.png", "/chart_fibo_retrace_select_click.png", "/chart_fibo_retrace_select_disable.png", "/chart_fibo_retrace_disable.png"),
    "chart_fibo_expansion" -> Seq("/chart_fibo_expan_normal.png", "/chart_fibo_expan_hover.png", "/chart_fibo_expan_click.png",
      "/chart_fibo_expan_select.png", "/chart_fibo_expan_select_click.png", "/chart_fibo_expan_select_disable.png", "/chart_fibo_expan_disable.png"),
    "chart_fibo_fan" -> Seq("/chart_fibo_fan_normal.png", "/chart_fibo_fan_hover.png", "/chart_fibo_fan_click.png",
      "/chart_fibo_fan_select.png", "/chart_fibo_fan_select_click.png", "/chart_fibo_fan_select_disable.png", "/chart_fibo_fan_disable.png"),
    "chart_copy" -> Seq("/chart_copy_normal.png", "/chart_copy_hover.png", "/chart_copy_click.png",
      "/chart_copy_select.png", "/chart_copy_select_click.png", "/chart_copy_select_disable.png", "/chart_copy_disable.png"),
    "chart_eraser" -> Seq("/chart_eraser_normal.png", "/chart_eraser_hover.png", "/chart_eraser_click.png",
      "/chart_eraser_select.png", "/chart_eraser_select_click.png", "/chart_eraser_select_disable.png", "/chart_eraser_disable.png"),

    "chart_normal_line" -> Seq("/chart_normal_line_normal.png", "/chart_normal_line_hover.png", "/chart_normal_line_click.png",
      "/chart_normal_line_select.png", "/chart_normal_line_select_click.png", "/chart_normal_line_select_disable.png", "/chart_normal_line_disable.png"),
    "chart_dotted_line" -> Seq("/chart_dotted_line_normal.png", "/chart_dotted_line_hover.png", "/chart_dotted_line_click.png",
      "/chart_dotted_line_select.png", "/chart_dotted_line_select_click.png", "/chart_dotted_line_select_disable.png", "/chart_dotted_line_disable.png"),
    "chart_dashed_line" -> Seq("/chart_dashed_line_normal.png", "/chart_dashed_line_hover.png", "/chart_dashed_line_click.png",
      "/chart_dashed_line_select.png", "/chart_dashed_line_select_click.png", "/chart_dashed_line_select_disable.png", "/chart_dashed_line_disable.png"),

    "chart_trendlinex_n" -> Seq("/chart_trendlinex_n_normal.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_normal.png",
      "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_disable.png"),
    "chart_trendlinex_t" -> Seq("/chart_trendlinex_t_normal.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_normal.png",
      "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_disable.png"),
    "chart_trendlinex_b" -> Seq("/chart_trendlinex_b_normal.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_normal.png",
      "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_disable.png"),

    "chart_undo" -> Seq("/chart_undo_normal.png", "/chart_undo_click.png", "/chart_undo_disable.png", "/chart_undo_hover.png"),
    "chart_redo" -> Seq("/chart_redo_normal.png", "/chart_redo_click.png", "/chart_redo_disable.png", "/chart_redo_hover.png"),
    "chart_dropdown_arrow" -> Seq("/chart_dropdown_arrow_normal.png", "/chart_dropdown_arrow_click.png", "/chart_dropdown_arrow_disable.png", "/chart_dropdown_arrow_hover.png",
      "/chart_dropdown_arrow_select.png", "/chart_dropdown_arrow_select_click.png", "/chart_dropdown_arrow_select_disable.png"),
    "chart_ruler" -> Seq("/chart_ruler_normal.png", "/chart_ruler_hover.png", "/chart_ruler_click.png",
      "/chart_ruler_select.png", "/chart_ruler_select_click.png", "/chart_ruler_select_disable.png", "/chart_ruler_disable.png"),

    //テクニカルモーダル
    "chart_icon_smile" -> Seq("/chart-icon_smile.png"),
    "chart_icon_cry" -> Seq("/chart-icon_cry.png"),
    "chart_icon_heart" -> Seq("/chart-icon_heart.png"),
    "chart_icon_star" -> Seq("/chart-icon_star.png"),
    "chart_icon_sun" -> Seq("/chart-icon_sun.png"),
    "chart_timedmark" -> Seq("/chart_timedmark.png"),

    "help_icon" -> Seq("/help_normal.png", "/help_click.png"),
    "eye_icon" -> Seq("/eye_close.png", "/eye_open.png", "/eye_close_disabled.png", "/eye_open_disabled.png"),

    //ロード中の画像
    "activity_indicator" -> Seq("/activity_indicator_01.png", "/activity_indicator_02.png", "/activity_indicator_03.png", "/activity_indicator_04.png", "/activity_indicator_05.png", "/activity_indicator_06.png",
      "/activity_indicator_07.png", "/activity_indicator_08.png", "/activity_indicator_09.png", "/activity_indicator_10.png", "/activity_indicator_11.png", "/activity_indicator_12.png"),

    "trans_allclose_btn_txt" -> Seq("/trans_allclose_btn_txt_normal.png", "/trans_allclose_btn_txt_click.png", "/trans_allclose_btn_txt_disable.png", "/trans_allclose_btn_txt_hover.png", null, null, null),

    //国旗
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
    "trade_calendar_back" -> Seq("/arrow_back.png"),
    "arrow_up_and_down" -> "/arrow_up_and_down.png",
      "nosign" -> "/nosign.png",
      "exclamationmark_circle_fill" -> "/exclamationmark_circle_fill.png",
    "search" -> "/search.png",

    // 5 連 IC 売買ボタンのアイコン
    "group_1" -> Seq("/chain_01_normal.png", "/chain_01_click.png", "/chain_01_normal.png", "/chain_01_hover.png"),
    "group_2" -> Seq("/chain_02_normal.png", "/chain_02_click.png", "/chain_02_normal.png", "/chain_02_hover.png"),
    "group_3" -> Seq("/chain_03_normal.png", "/chain_03_click.png", "/chain_03_normal.png", "/chain_03_hover.png"),
    "group_4" -> Seq("/chain_04_normal.png", "/chain_04_click.png", "/chain_04_normal.png", "/chain_04_hover.png"),
    "group_5" -> Seq("/chain_05_normal.png", "/chain_05_click.png", "/chain_05_normal.png", "/chain_05_hover.png")
  )

  def baseMap(): Map[String, Map[String, Any]] = {
      // Each outer key appears once in this literal; Scala's Map(...) keeps the last pair for a
      // repeated key, so a new entry reusing a name replaces the earlier one. Under
      // "chart_design_mono" the inner maps use short keys. "c" is a hex color string, "l" a stroke
      // constant from chart.Strokes, "e" a Boolean, and "s" and "i" Ints, as in agreementIconSize
      // -> Map("i" -> 17). Colors take 3, 6 or 8 hex digits, such as "#FFF", "#FFAFAF" and
      // "#FFAFAF64". input_date lists three parents in one proto call: pulldown, error_text and
      // focus.
      Map(
      "focus" -> Map(
        "focus_border"       -> "#E60000"
      ),
      "login_window" -> Map(
        "bg"                 -> "#FFF"
      ),
      "agreement_dialog" -> Map(
        "bg"                 -> "#FFF"
      ),
      "copyright" -> Map(
        "font"               -> 'M11,
        "color"              -> "#666"
      ),
      "label" -> Map(
        "font"               -> 'M13,
        "color"              -> "#666",
        "disable_color"      -> "#AAA"
      ),
      "trigger_title_label" -> Map(
        "font"               -> 'M12,
        "color"              -> "#666",
        "disable_color"      -> "#AAA"
      ),
      "spread_title_label" -> Map(
        "font"               -> 'AS12,
        "color"              -> "#666",
        "disable_color"      -> "#AAA"
      ),
      "checkbox" -> Map(
        proto("focus", "stdtext"),
        "disable_color"      -> "#AAA",
        "icon_on"            -> 'check_on,
        "icon_off"           -> 'check_off
      ),
      "table_icon" -> Map(
        "icon_on"            -> 'check_on,
        "icon_off"           -> 'check_off,
        "icon_open"          -> 'triangle_down,
        "icon_close"         -> 'triangle_right,
        "icon_open_select"   -> 'triangle_down,
        "icon_close_select"  -> 'triangle_right
      ),
      "help_icon" -> Map(
        "icon"               -> 'help_icon
      ),
      "help_view" -> Map(
        proto("box"),
        "bg"                 -> "#FFFFE1",
        "border"             -> "#282824"
      ),
      "help_text" -> Map(
        proto("stdtext"),
        "color"              -> "#000000",
        "font"               -> 'M13
      ),
      "eye_button" -> Map(
        "icon"               -> 'eye_icon
      ),
      "decimalinput" -> Map(
        proto("focus"),
        "font"               -> 'A19,
        "color"              -> "#000",
        "disable_color"      -> "#AAA",
        "placeholder_color"  -> "#a0a0a0",
        "border"             -> colContBorder2
      ),
      "input_date" -> Map(
        proto("pulldown", "error_text", "focus"),
        "press"              -> "#D9D9D9",
        "font"               -> 'A19,
        "border"             -> colContBorder2,
        "hoge"               -> "fuga"
      ),
      "calendar_pre_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'pre
      ),
      "calendar_post_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'post
      ),
      "up_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'cmn_arrow_up
      ),
      "down_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'cmn_arrow_down
      ),
      "calender_button" -> Map(
        proto("sbutton"),
        "icon"               -> 'pull_sign
      ),
      "orderSimpleLabel" -> Map(
        proto("btnCol_default"),
        "font"               -> 'M16B,
        "icon"               -> 'cmn_dropdown_arrow
      ),
      "chart_design_mono" -> Map(
        "chartBG"      -> Map("c" -> "#FFF"    ), // 白
          "candleYouDraw"   -> Map("c" -> "#E61717"), // 赤
          "candleYouFill"   -> Map("c" -> "#FFF"    , "e" -> true), // 塗白
          "candleInnDraw"   -> Map("c" -> "#175AE6"), // 青
          "candleInnFill"   -> Map("c" -> "#4579E6", "e" -> true), // 塗青
          "candleCrossDraw" -> Map("c" -> "#B28C00"),
          "lineChartDraw" -> Map(
            "c" -> "#FFAFAF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "areaChartDraw" -> Map(
            "c" -> "#FFAFAF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "areaFillColorTop"    -> Map("c" -> "#FFAFAF64"),
          "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"),
      
          "bidAndAskA" -> Map(
            "c" -> "#FFAFAF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "bidAndAskB" -> Map(
            "c" -> "#00FF00",
            "l" -> Strokes.SOLID_STROKE
          ),
          "bidAndAskFill2" -> Map("c" -> "#FF630040", "e" -> true),
          "alert"        -> Map("c" -> "#C777DA"),
          "alertHit"     -> Map("c" -> "#666666"), // グレー
          "tenkanYama"   -> Map("c" -> "#FF6600"),
          "tenkanTani"   -> Map("c" -> "#00CC00"), // 緑
          "tenkanText"   -> Map("s" -> 9          ),
          "currentRateDraw" -> Map(
            "c" -> "#FF9900",
            "l" -> Strokes.DOTTED_STROKE
          ),
          "currentRateText" -> Map(
            "c" -> "#000000",
            "s" -> 9
          ),
          "currentRateArea" -> Map("c" -> "#FFB84D"),
          "buyAvrDraw" -> Map(
            "c" -> "#FF6B7D",
            "l" -> Strokes.SOLID_STROKE
          ),
          "buyAvrText" -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "buyAvrArea" -> Map("c" -> "#FF6B7D"),
          "sellAvrDraw" -> Map(
            "c" -> "#3399FF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "sellAvrText" -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "sellAvrArea" -> Map("c" -> "#3399FF"),
          "verticalAuto" -> Map(
            "c" -> "#D9D9D9",
            "l" -> Strokes.SOLID_STROKE,
            "e" -> true
          ),
          "verticalDay" -> Map(
            "c" -> "#49BF00",
            "l" -> Strokes.DOTTED_STROKE,
            "e" -> true
          ),
          "verticalWeek" -> Map(
            "c" -> "#BFB800",
            "l" -> Strokes.DOTTED_STROKE,
            "e" -> true
          ),
          "verticalMonth" -> Map(
            "c" -> "#09BF00",
            "l" -> Strokes.SOLID_STROKE,
            "e" -> true
          ),
          "verticalYear" -> Map(
            "c" -> "#BF9500",
            "l" -> Strokes.SOLID_STROKE,
            "e" -> true
          ),
          "holizontalDraw" -> Map(
            "c" -> "#D9D9D9",
            "l" -> Strokes.SOLID_STROKE,
            "e" -> true
          ),
          "charactorColor" -> Map(
            "c" -> "#DDDDDD",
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
          "crossLineArea" -> Map("c" -> "#9EC3E2"),
          "mousePriceDraw" -> Map("c" -> "#FFCC00"),
          "mousePriceFill" -> Map("c" -> "#FFFFCC"),
          "mousePriceColor" -> Map(
            "c" -> "#000000",
            "s" -> 9
          ),
          "wholeChartDraw" -> Map(
            "c" -> "#FFAFAF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "wholeChartBG" -> Map("c" -> "#FFF"    ), // 白
          "positionText"   -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "positionBG"     -> Map("c" -> "#FC4844"),
          "openOrderText"  -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "openOrderBG"    -> Map("c" -> "#57C13A"),
          "closeOrderText" -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "closeOrderBG"   -> Map("c" -> "#57C13A"),
          "triggerOrderText" -> Map(
            "c" -> "#FFFFFF",
            "s" -> 9
          ),
          "triggerOrderBG" -> Map("c" -> "#32ADEF"),
          "agreementNewFill" -> Map("c" -> "#FFFF00"),
          "settlementProfit" -> Map("c" -> "#FF6B7D"),
          "settlementLoss" -> Map("c" -> "#3399FF"),
          "agreementIconSize" -> Map("i" -> 17      ),
          "agreementIconFrame" -> Map("c" -> "#000000"),
          "chartFrameColor" -> Map("c" -> "#D9D9D9"), // グレー
          "areaRectFillColor" -> Map("c" -> "#0000FF14"),
          "areaRectDrawColor" -> Map("c" -> "#74A3D0"),
          "timelineFontColor" -> Map(
            "c" -> "#666666",
            "s" -> 9
          ),
          "scalelineFontColor" -> Map(
            "c" -> "#666666",
            "s" -> 9
          ),
          "manualScaleBarBG"   -> Map("c" -> "#00000064"),
          "manualScaleBar"     -> Map("c" -> "#B3B3B3"  ),
          "analysysFiboRetraceDraw" -> Map(
            "c" -> "#FF33FF",
            "l" -> Strokes.SOLID_STROKE
          ),
          "economicText"         -> Map("c" -> "#000000", "s" -> 10         ),
          "economicBG"           -> Map("c" -> "#FFB2EF"                    ),
          "economicBorder"       -> Map("c" -> "#FF59E7"                    ),
          "economicTooltipText"  -> Map("c" -> "#000000", "s" -> 9          ),
          "economicTooltipBG"    -> Map("c" -> "#FFFFCC"                    ),
          "economicTooltipBorder"-> Map("c" -> "#FFCC00"                    ),
          "marketDrawJpn"        -> Map("c" -> "#FF000032"                  ),
          "marketDrawLdn"        -> Map("c" -> "#FFFF0032"                  ),
          "marketDrawNyc"        -> Map("c" -> "#0000FF32"                  ),
          "measureLine"          -> Map("c" -> "#74A3D0", "s" -> 9          ),
          "measureUpFill"        -> Map("c" -> "#FF000032", "e" -> true     ),
          "measureDownFill"      -> Map("c" -> "#0000FF32", "e" -> true     ),
          "rrBuyEntryInfoFont"   -> Map("c" -> "#FFFFFF"  , "s" -> 12        ),
          "rrBuyEntryInfoFill"   -> Map("c" -> "#E64545"                     ),
          "rrBuyEntryInfoBorder" -> Map("c" -> "#E61717"                     ),
          "rrSellEntryInfoFont"  -> Map("c" -> "#FFFFFF"  , "s" -> 12        ),
          "rrSellEntryInfoFill"  -> Map("c" -> "#4579E6"                     ),
          "rrSellEntryInfoBorder"-> Map("c" -> "#175AE6"                     ),
          "rrRiskInfoFont"       -> Map("c" -> "#4579E6"  , "s" -> 12        ),
          "rrRiskInfoFill"       -> Map("c" -> "#202020"                     ),
          "rrRiskInfoBorder"     -> Map("c" -> "#666666"                     ),
          "rrRewardInfoFont"     -> Map("c" -> "#E64545"  , "s" -> 12        ),
          "rrRewardInfoFill"     -> Map("c" -> "#202020"                     ),
          "rrRewardInfoBorder"   -> Map("c" -> "#666666"                     ),
          "rrRiskFill"           -> Map("c" -> "#4579E680"                   ),
          "rrRewardFill"         -> Map("c" -> "#E6454580"                   ),
          "rrBuyBtn"             -> Map("c" -> "#FFFFFF"                     ),
          "rrBuyBtnBorder"       -> Map("c" -> "#FFFFFF"                     ),
          "rrSellBtn"            -> Map("c" -> "#FFFFFF"                     ),
          "rrSellBtnBorder"      -> Map("c" -> "#FFFFFF"                     ),
          "rrSwitchBtnFill"      -> Map("c" -> "#202020"                     ),
          "rrSwitchBtnBorder"    -> Map("c" -> "#666666"                     ),
          "rrOrderBtn"           -> Map("c" -> "#F5F5F5"                     ),
          "rrOrderBtnFill"       -> Map("c" -> "#202020"                     )
      ),
      "font_style" -> Map( // フォントスタイルセレクターの色設定
        proto("btnCol_default"),
        "bg_select"            -> "#D9D9D9",
        "bg_select_press"      -> "#B2B2B2",
        "border_select"        -> "#999999",
        "border_select_rollover" -> "#8E8E8E"
      ),
      "font_size" -> Map(
        "color"                -> "#FFF",
        "rollover"             -> "#333"
      ),
        "comment_attr"       -> Map( // コメントの色設定1/3
          "font_color"         -> "#FFF",
          "border_color"       -> "#707078",
          "fill_color"         -> "#707078"
        ),
        "rate_label_attr"    -> Map( // コメントの色設定2/3
          "font_color"         -> "#FFF",
          "border_color"       -> "#FFF",
          "fill_color"         -> "#000"
        ),
        "comment_tooltip"    -> Map( // コメントの色設定3/3
          "font_color"         -> "#FFF",
          "border_color"       -> "#707078",
          "fill_color"         -> "#707078"
        )
      )
  }

  /**
   * Being a def, it rebuilds the whole map on every reference even without parentheses. Each time
   * it re-evaluates DesignActiveBlack_Daikou.buttonRender, headerRender, goldSetup(15),
   * gradationSetup(246, 140, 160) and similar calls. Colors come mostly from colContent1,
   * colHover1, colVivid1, colH3, colContBorder and the plus and minus vals. Keys found only here
   * include "rate_custom_info", "searchLabel", "special" under cpselector, streampanel and
   * list_cpselector, and special_panel and special_list under rp_color. Its chart_design keys are
   * triple-quoted, yet """c""" equals "c", so lookups match. SOLID_STROKE resolves through the
   * chart.Strokes._ import.
   */
  def `_1stMap`: Map[String, Map[String, Any]] = Map(
  	"link_label" -> Map[String, Any](
		proto("label"),
  		"color" -> "#FFF"
  	),
  	"test" -> Map[String, Any](
		"bg" -> colContent1
  	),
	"theme_base" -> Map[String, Any](
		"bg" -> colContent1,
		"color" -> "#FFF",
		"border" -> "#0F0F0F"
	),
	"blackscreen" -> Map(
		"bg" -> "#EEE6"
    ),
	"customers_color" -> Map(
		"pl_font_color_plus" -> colPlusBuy,
		"pl_font_color_minus" -> colMinusSell,
		"pl_font_color_zero" -> "#FFF",
		"kgpl_font_color_plus" -> colPlusBuy,
		"kgpl_font_color_minus" -> colMinusSell,
		"kgpl_font_color_zero" -> "#000",
		"bg_color_sell" -> colMinusSell,
		"bg_color_buy" -> colPlusBuy,
		"hldiff_font_color_high"-> colPlusBuy,
		"hldiff_font_color_low" -> colMinusSell,
		"hldiff_font_color_diffplus"-> colPlusBuy,
		"hldiff_font_color_diffminus"-> colMinusSell
	),
	"rate_custom" -> Map(
		"cp_color" -> "#FFF",
		"bid_color" -> "#FFF",
		"ask_color" -> "#FFF",
		"bg" -> "special"
	),
	"rate_custom_info" -> Map(
		"bgspecial_title" -> "グラデーション"
	),
	"clock_custom" -> Map(
		"text_color" -> "#FFF",
		"bg" -> "special"
	),
	"label" -> Map(
		"font" -> 'M13,
		"color" -> colH3,
		"disable_color" -> "#AAA"
	),
	"searchLabel" -> Map(
		"color" -> "#303030"
	),
	"trigger_title_label" -> Map(
		"font" -> 'M12,
        "color" -> colH3,
		"disable_color" -> "#AAA"
	),
	"spread_title_label" -> Map(
		"font" -> 'AS12,
        "color" -> colH3,
		"disable_color" -> "#AAA"
	),
	"label_accountinfo" -> Map(
		"font" -> 'M11,
		"color" -> "#666",
		"disable_color" -> "#AAA"
	),
	"contents" -> Map(
		"bg" -> colContent1,
		"line" -> "#262626"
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
		"hr" -> "#101010"
	),
	"menu_h3" -> Map(
		"font" -> 'M11,
		"color" -> "#FFF",
		"bg" -> "#61353A"
	),
	"dialogbox" -> Map(
		proto("stdtext", "box"),
		"titlebg" -> "#272727"
	),
	"buttonRender" -> Map(
        "bgrender" -> DesignActiveBlack_Daikou.buttonRender
    ),
	// ボタンデザイン
	"btnCol_default" -> Map(
		proto("buttonRender"),
		"color" -> "#FFF",
		"bg" -> "#444",
		"border" -> colContBorder,
		"press" -> colContBorder,
		"press_color"-> "#000",
		"press_border"-> colContBorder,
		"rollover"-> "#575757",
		"rollover_border"-> "#818181",
		"disable_color" -> "#999",
		"disable" -> "#4C4C4C",
		"disable_border" -> "#595959"
	),
	"btnCol_next" -> Map(
		proto("btnCol_default"),
		"icon" -> 'button_arrow
	),
	"btnCol_active" -> Map(
		proto("buttonRender"),
		"color" -> "#FFF",
		"bg" -> "#981C2B",
		"border" -> "#851B29",
		"press" -> "#761B2D",
		"press_border" -> "#691B2B",
		"rollover" -> "#B71D31",
		"rollover_border" -> "#851B29",
		"disable_color" -> "#999",
		"disable" -> "#602E34",
		"disable_border" -> "#602E34"
	),
	"btnCol_danger" -> Map(
		proto("buttonRender"),
		"color" -> "#FFF",
		"bg" -> "#CC1F1F",
		"border" -> "#AE1A1A",
		"press" -> "#AB1111",
		"press_border" -> "#920E0E",
		"rollover" -> "#FF2727",
		"rollover_border" -> "#D92121",
		"disable_color"-> "#999",
		"disable" -> "#7D3838",
		"disable_border" -> "#713636"
	),
	"scroll_arrow" -> Map(
		"bg" -> "#878787",
		"rollover" -> "#B1B1B1",
		"bg2" -> "#424242"
	),
	"scroll_thumb" -> Map(
		proto("scroll_arrow")
	),
	"scroll_rail" -> Map(
		"bg" -> "#424242",
		"rollover" -> "#484848"
	),
	"rollover_compo" -> Map(
		"rollover" -> colHover1
	),
	"pulldown" -> Map(
		proto("rollover_compo"),
		"color" -> "#FFF",
		"icon" -> 'cmn_dropdown_arrow
	),
	"day_picker" -> Map(
		proto("pulldown"),
		"font" -> 'A13,
		"bg" -> colContent1,
		"bg_active" -> colContent1,
		"press" -> "#666666",
		"disable_color" -> "#AAA"
	),
	"month_picker" -> Map(
		proto("pulldown"),
		"font" -> 'M13,
		"bg" -> colContent1,
		"bg_active" -> colContent1,
		"press" -> "#666666"
	),
	"history_summary" -> Map(
		"colorLabel" -> colH3,	//history_summaryのラベルの色？
		"colorValue" -> "#FFF",
		"fontLabel" -> 'M13, 	//history_summaryのフォント？
		"fontValue" -> 'M13, 	//history_summaryのフォント？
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
		"vlineColor" -> "#0F0F0F",
		"titleFont" -> 'M11,
		"titleColor" -> colH3,
		"valueFont" -> 'A20,
		"valueColor" -> "#FFF"
	),
	"trade_calendar_month_selector" -> Map(
		"font" -> "M20",
		"printFont" -> "M20B",
		"monthDecIncFont" -> "M13",
		"color" -> "#FFF",
		"disable_color" -> "#797979",
		"icon" -> 'cmn_dropdown_arrow
	),
	"trade_calendar_common" -> Map(
		"lineColor" -> "#000"
	),
	"trade_calendar_cell" -> Map(
		"color" -> "#FFF",
		"todayColor" -> "#FFF",
		"todayCircleColor" -> "#BB293B",
		"shortTitleCircleColor" -> "#575757",
		"otherMonthColor" -> "#666666",
		"otherMonthBGColor" -> "#2F2F2F"
	),
	"trade_calendar_cell_item" -> Map(
		"valueColor" -> "#FFF",
		"unitColor" -> "#FFF"
	),
	"trade_calendar_summary" -> Map(
		"backToMonthSumFont" -> "M14",
		"backToMonthSumColor" -> "#FFF",
		"backToMonthSumBgColor" -> "#4D4D4D",
		"headerFont" -> "M17",
		"headerColor" -> "#FFF",
		"shortTitleFont" -> 'A11,
		"shortTitleCircleColor" -> "#575757",
		"titleFont" -> 'M11,
		"titleColor" -> "#A8A8A8",
		"valueFont" -> 'A20,
		"valueColor" -> "#FFF"
	),
	"drag_handle" -> Map(
		"border" -> colContBorder
	),
	"table" -> Map(
		proto("stdtext", "table_icon"),
		"divider" -> "#101010"
	),
	"table_emptytext" -> Map(
		proto("stdtext"),
		"color" -> "#999"
	),
	"table_columnheader" -> Map(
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
	"table_columndivider" -> Map(
		"bg" -> "#61353A"
	),
	"table_row" -> Map(
		proto("table", "profit_text"),
		"color" -> "#FFF",
		"bg" -> colContent1,
		"oddbg" -> "#343434",
		"selected_color" -> "#FFF",
		"selected_bg" -> "#61353A",
		"rollover" -> "#61353A"
	),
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
		"frame" -> "#646464"
	),
	"news_detail" -> Map(
		proto("theme_base")
	),
	"list_detail" -> Map(
		proto("theme_base"),
		"font" -> 'M13,
		"link_color" -> "#FFB2BB"
	),
	"log_detail" -> Map(
		proto("stdtext"),
		"font" -> 'M11
	),
	"trade_window" -> Map(
		"border" -> "#000"
	),
	"header_customerinfo" -> Map(
		"padding" -> new Border(10,0,0,1),
		"height" -> 47,
		"font" -> 'M11,
		"fontS" -> 'M11,
		"colorS" -> "#FFF",
		"colorL" -> "#FFF",
		"underline" -> "#FFF",
		"bgrender" -> DesignActiveBlack_Daikou.headerRender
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
		"bg" -> "#F2F2F2",
		"fontTextValue" -> 'M20,
		"fontTextValueS" -> 'M11,
		"colorVerticalLine" -> "#0F0F0F"
	),
	"header_account_cell" -> Map(
		"bgAlert" -> "#DCDC04",
		"bgLosscut" -> "#CF0606",
		"alert_color" -> "#000",
		"losscut_color" -> "#000",
		"alert_title" -> "#000",
		"losscut_title" -> "#000",
		"padding" -> new Border(10, 10, 10, 9),
		"height" -> 61,
		"fontValue" -> 'A20,
		"fontTitle" -> 'M11
	),
	"header_account_cell_simple" -> Map(
		proto("header_account_cell"),
		"padding" -> new Border(10, 6, 10, 6),
		"height" -> 46,
		"fontValue" -> 'M14,
		"fontTitle" -> 'M11
	),
	"header_account_cell_minimum" -> Map(
		proto("header_account_cell_simple"),
		"padding" -> new Border(10, 4, 10, 7),
		"height" -> 30
	),
	"header_account_detail" -> Map(
		proto("header_account", "box")
	),
	"header_newsbar" -> Map(
		"bg" -> "#FEDDD9"
	),
	"header_newsbar_main" -> Map(
		"bg" -> "#1F1F1F",
		"border" -> "#000"
	),
	"header_newsbar_label" -> Map(
		"font" -> 'M11,
		"color" -> "#FFF"
	),
	"header_newsbar_detail" -> Map(
		"bg" -> "#1F1F1F",
		"border" -> "#101010",
		"font" -> 'M11,
		"color" -> "#FFF"
	),
	"header_menubar" -> Map(
		"font" -> 'M13,
		"color" -> "#FFF",
		"bg" -> colContent1,
		"vc" -> "#000",
		"hr" -> "#000"
	),
	"desktop" -> Map(
        "bgrender" -> DesignActiveBlack_Daikou.desktopRender
    ),
	"desktop_tabbar" -> Map(
		"bg" -> "#FEDDD9",
		"border" -> "#FDC1BA"
	),
	"desktop_tabbtn" -> Map(
		"font" -> 'M11,
		"color" -> "#666",
		"bg" -> "#FEDDD9",
		"border" -> "#FDC1BA",
		"disable_color" -> "#666",
		"press" -> "#666666",
		"rollover" -> "#FFCBC5",
		"icon" -> 'desktop_tabbtn_dropdown_arrow
	),
	"desktop_tabbtn_sel" -> Map(
		proto("desktop_tabbtn"),
		"color" -> "#FFF",
		"bg" -> "#272727",
		"press" -> "#515151",
		"press_color" -> "#1B1B1B",
		"rollover" -> "#1F1F1F"
	),
	"desktop_addtabbtn" -> Map(
		proto("desktop_tabbtn"),
		"press" -> "#666666",
		"addtabicon" -> 'tab_add
	),
	"mdiwindow" -> Map(
		"border" -> "#FEC1BA",
		"bg" -> "#FEDDD9",
		"bg_active" -> "#FFCBC5",
		"content" -> colContent1,
		"outerborder" -> "#FEC1BA"
	),
	"mdiwindow_header" -> Map(
		"icon" -> 'check_on
	),
	"mdiwindow_title" -> Map(
		"font" -> 'M13,
		"color" -> "#000"
	),
	"content_margin" -> Map(
		"bg" -> colContent1,
		"border" -> "#000000"
	),
	"menu_opt" -> Map(
		proto("stdtext"),
		"bg" -> colContent1,
		"rollover" -> "#AAA",
		"lot_border" -> "#000"
	),
	"menu_opt_btn" -> Map(
		proto("btnCol_active"),
		"font" -> 'M11,
		"disable" -> "#666",
		"disable_border" -> "#666"
	),
	"menu_opt_lbl" -> Map(
		proto("stdtext", "rollover_compo"),
		"bg" -> colContent1,
		"disable_color" -> "#808080"
	),
	"menu_my_cp" -> Map(
		proto("stdtext"),
		"bg" -> colContent1
	),
	"menu_des" -> Map(
		proto("stdtext"),
		"bg" -> colContent1,
		"line" -> "#000"
	),
	"menu_des_btn" -> Map(
		proto("stdtext"),
        "bgrender" -> DesignActiveBlack_Daikou.buttonRender,
		"border" -> "#000"
	),
	"cp_item" -> Map(
		"proto" -> Seq("test"),
		"font" -> 'M13,
    	"color" -> "#FFF",
		"select_bg" -> "#61353B",
		"noselect_bg" -> colContent1,
		"icon_on" -> 'check_on
	),
	"empty_cp_item" -> Map(
		"border" -> "#555555"
	),
	"menu_btn" -> Map(
		"proto" -> Seq("test"),
		"font" -> 'M13,
    	"color" -> "#FFF",
		"icon" -> 'cmn_dropdown_arrow,
		"rollover" -> colHover1,
		"press" -> "#666666",
		"press_color" -> "#000"
	),
	"menu_pulldown_btn" -> Map(
		"proto" -> Seq("test"),
		"font" -> 'M13,
    	"color" -> "#FFF",
		"icon" -> 'cmn_dropdown_arrow,
		"rollover" -> colHover1,
		"press" -> "#666666",
		"press_color" -> "#000"
	),
	"menu_item" -> Map(
		"proto" -> Seq("test"),
		"font" -> 'M13,
    	"color" -> "#FFF",
		"icon" -> 'cmn_dropdown_arrow,
		"rollover" -> colVivid1,
		"rollover_color" -> "#FFF",
		"disable_color" -> "#797979"
	),
	"menu_selectable_item" -> Map(
		"proto" -> Seq("menu_item"),
		"icon" -> 'check_on
	),
	"menu_my_cp_button" -> Map(
		"proto" -> Seq("dlg_btn01"),
		"disable" -> "#666",
		"disable_border" -> "#666"
	),
	"target_mail" -> Map(
		"bg" -> colContent1,
		"color" -> "#FFF"
	),
	"target_lbl" -> Map(
		proto("stdtext"),
		"bg" -> colContent1,
		"rolloverbg" -> "#EDEDED",
		"disable" -> "#AAA"
	),
	"report_dl" -> Map(
		"bg" -> colContent1,
		"color" -> "#FFF"
	),
	"auto_settlement" -> Map(
		"colorH3" -> colH3,
		"colorValue" -> "#000",
		"fontH3" -> 'M11,
		"fontValue" -> 'A20,
		"bg" -> colContent1,
		"fontTextValue" -> 'M20,
		"fontTextValueS" -> 'M11,
		"colorVerticalLine" -> "#000"
	),
	"auto_settlement_comment" -> Map(
		"font" -> 'M11,
		"color" -> "#FFF"
	),
	"swap_btn" -> Map(
		proto("btnCol_active"),
		"font" -> 'M11
	),
	"fullstate" -> Map(
		"font" -> 'M11,
		"color" -> "#D9D9D9",
		"fg_click" -> "#0E0E0E",
		"fg_select" -> "#0E0E0E",
		"fg_select_click" -> "#0E0E0E",
		"fg_select_disable" -> "#454545",
		"fg_disable" -> "#4F4F4F",
		"bg" -> colContent1,
		"bg_hover" -> colHover1,
		"bg_click" -> "#666666",
		"bg_select" -> "#666666",
		"bg_select_click" -> "#474747",
		"bg_select_disable" -> "#666666",
		"border_hover" -> colHover1
	),
	"error_text" -> Map(
		"color" -> "#FFF",
		"color_error" -> "#FFF",
		"bg_error" -> "#E62E2E",
		"disable_color" -> "#797979"
	),
	"error_label" -> Map(
		proto("label"),
		"color_error" -> "#E62E2E"
	),
	"toggle_button" -> Map(
		"rollover_border" -> "#EDEDED",
		"press" -> "#000",
		"press_border" -> "#AEAEAE",
		"select" -> "#000",
		"select_press" -> "#B2B2B2",
		"select_border" -> "#8E8E8E",
		"select_rollover_border" -> "#373737"
	),
	"comment_label" -> Map(
		"font" -> 'A13,
		"color" -> "#FFF",
		"error_color" -> "#FFF",
		"bg_active" -> colVivid1
	),
	"focus" -> Map(
		"focus_border" -> "#B2A821"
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
	"red_label" -> Map(
		proto("stdtext"),
		"color" -> "#F00"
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
		"bgrender" -> DesignActiveBlack_Daikou.filterButtonRender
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
	"sbutton_off" -> Map(
		proto("sbutton")
	),
	"sbutton_on" -> Map(
		proto("sbutton"),
		"color" -> "#000",
		"bg" -> colContBorder,
		"press" -> colContBorder,
		"rollover" -> colContBorder,
		"disable_color" -> "#787878"
	),
	"borderless_sbutton" -> Map(
		"font" -> 'M11,
		proto("focus")
	),
	"borderless_focusless_sbutton" -> Map(
		"font" -> 'M11
	),
	"checkbox" -> Map(
		proto("focus", "stdtext"),
		"disable_color" -> "#AAA",
		"icon_on" ->  'check_on,
		"icon_off" ->  'check_off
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
	"textinput" -> Map(
		proto("focus"),
		"font" -> 'MS13,
		"color" -> "#FFF",
		"disable_color" -> "#AAA",
		"placeholder_color" -> "#a0a0a0",
		"border" -> colContBorder
	),
	"decimalinput" -> Map(
		"color" -> "#FFF",
		"disable_color" -> "#AAA",
		"placeholder_color" -> "#a0a0a0",
		"border" -> colContBorder
	),
	"input_date" -> Map(
    	"press" -> "#D9D9D9",
    	"border" -> colContBorder
	),
	"valueinput" -> Map(
		proto("stdtext", "pulldown"),
		"border" -> colContBorder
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
	"position_danger_button" -> Map(
		proto("btnCol_danger"),
		"font" -> 'M11
	),
	"chart_pastdate_picker" -> Map(
		"font" -> 'A13,
		"color" -> "#000",
		"bg" -> "#FFFFFF",
		"bg_active" -> colVivid1,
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
		"bg" -> colContent1,
		"border" -> "#000"
	),
	"toast_error" -> Map(
		"font" -> 'M13,
		"color" -> "#FFF",
		"bg" -> "#BE0606",
		"border" -> "#E50000",
		"closebtn" -> 'toast_error_close
	),
	"toast_error_link" -> Map(
		"font" -> 'M13,
		"color" -> "#FFF",
		"bg" -> "#BE0606",
		"border" -> "#BE0606"
	),
	"toast_message" -> Map(
		"font" -> 'M13,
		"color" -> "#000",
		"bg" -> "#D2C858",
		"border" -> "#FFF266",
		"closebtn" -> 'toast_close
	),
	"toast_message_link" -> Map(
		"font" -> 'M13,
		"color" -> "#000",
		"bg" -> "#D2C858"
	),
	"toast_progress" -> Map(
		proto("toast_message")
	),
	"filter_bar" -> Map(
		proto("stdtext"),
		"bg" -> "#444",
		"border" -> "#595959",
		"rollover" -> colHover1
	),
	"filter" -> Map(
		proto("stdtext"),
		"bg" -> colContent1,
		"border" -> "#000"
	),
	"calendar_label" -> Map(
		"font" -> 'M15,
    	"color" -> "#FFF",
		"bg" -> colContent1,
		"border" -> colContent1
	),
	"progressbar" -> Map(
		"border_color" -> "#000",
		"bg_color" -> colContent1
	),
	"orderform_base" -> Map(
		"bg" -> colContent1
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
		"plus_color" -> colPlusBuy,
		"minus_color" -> colMinusSell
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
		"special" -> DesignActiveBlack_Daikou.goldSetup(15),
		"label_border" -> colContBorder
	),
	"label_bacsasi" -> Map(
		"font" -> 'M9,
		"color" -> colH3,
		"disable_color" -> "#AAA"
	),
	"summaryview" -> Map(
		proto("label"),
		"value_color" -> "#FFF",
		"value_font" -> 'A13
	),
	"spreaditem_value" -> Map(
		proto("label"),
		"font" -> 'A13,
		"color" -> "#FFF"
	),
	"chartOrderSpread" -> Map(
		"color" -> "#FFF",
		"bg" -> colContent1,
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
	// ダイアログの定義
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
		"disable_color" -> "#FFF",
		"disable" -> "#B71D31",
		"disable_border" -> "#851B29"
	),

	"streampanel" -> Map(
		"bg" -> colContent1,
		"titlecolor" -> colH3,
		"color" -> "#FFF",
		"disable_color" -> "#AAA",
		"press" -> "#000",
		"special" -> DesignActiveBlack_Daikou.goldSetup(30)
	),
	"confirmborder" -> Map(
		"color" -> "#FFF",
     	"border" -> "#2CC1C1"
	),
	"sendborder" -> Map(
		"color" -> "#FFF",
		"border" -> "#C22727"
	),
	"straddle" -> Map(
        "bgrender" -> DesignActiveBlack_Daikou.straddleRender,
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
		"bg" -> colContent1,
		"bg_selected" -> colVivid1,
		"font" -> 'A24,
		"rollover_border" -> colVivid1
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
		"color" -> "#FFF"
	),
	"ratecell" -> Map(
		"line" -> "#000"
	),
	"rp_color" -> Map(
		"bg" -> colContent1,
		"evenrow" -> colContent1,
		"oddrow" -> "#343434",
		"divide" -> "#000",
		"special_panel" -> DesignActiveBlack_Daikou.gradationSetup(246, 140, 160),
		"special_list" ->  DesignActiveBlack_Daikou.gradationSetup(246, 40, 180)
	),
	"rp_addpanel" -> Map(
		proto("btnCol_default"),
		"font" -> 'M11,
		"color" -> "#858585",
		"rollover" -> "#333333"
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
		"special" -> DesignActiveBlack_Daikou.goldSetup(15),
		"label_border" -> colContBorder
	),
	"list_streampanel" -> Map(
		proto("streampanel")
	),
	"list_straddle" -> Map(
		proto("straddle"),
		"font" -> 'M10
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
		"plus_color" -> "#CC3333",
		"minus_color" -> "#3359CC"
	),
	"list_orderitem_label" -> Map(
		"font" -> 'M11,
		"color" -> colH3,
		"disable_color" -> "#AAA"
	),
	"chart_base" -> Map(
		proto("theme_base")
	),
	"chart_datasource_btn" -> Map(
		proto("sbutton"),
		"icon" -> 'cmn_dropdown_arrow,
		"rollover" -> colHover1
	),
	"chart_technical_info" -> Map(
		"border" -> "#000",
		"font" -> 'M9,
		"color" -> "#A8A8A8A8"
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
		proto("rollover_compo", "pulldown", "stdtext")
	),
	"chart_ashi_grid_button" -> Map(
		proto("currencypair_button"),
		"font" -> 'M13
	),
	"chart_toolbar_button" -> Map(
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
	"chart_design_lbl" -> Map(
		proto("stdtext"),
		"color" -> colH3
	),
	"chart_design_item" -> Map(
		proto("stdtext"),
		"bg" -> colContent1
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
		"bg" -> colContent1,
		"border" -> "#595959",
		"rollover" -> colHover1,
		"icon" -> 'cmn_dropdown_arrow
	),
	"combo_item" -> Map(
		proto("stdtext"),
		"bg" -> colContent1,
		"rollover" -> colHover1
	),
	"badge" -> Map(
		"font" -> 'M10B,
		"bg" -> "#F32424",
		"color" -> "#FFF"
	),
	"splitter" -> Map(
		"color" -> "#000"
	),
	"bigLabel" -> Map(
		"font" -> 'A24,
    	"color" -> "#FFF",
		"error_color" -> "#FFF",
		"bg_active" -> colVivid1,
		"disable_color" -> "#797979"
	),
	"currencypair_button" -> Map(
		"color" -> "#FFF",
		"font" -> 'A13,
		"press" -> colVivid1,
		"rollover" -> colVivid1,
		"disable_color" -> "#AAA"
	),
	"currencypair_chk_icon_on" -> Map(
		"color" -> "#FFF",
		"font" -> 'A13,
		"font_jpText" -> 'M12,
		"font_jpLongText" -> 'M11,
		"icon_on" -> 'check_on,
		"press" -> colVivid1,
		"rollover" -> colVivid1,
		"disable_color" -> "#AAA"
	),
	"currencypair_chk_icon_on_off" -> Map(
		"color" -> "#FFF",
		"font" -> 'A13,
		"font_jpText" -> 'M12,
		"font_jpLongText" -> 'M11,
		"icon_on" -> 'check_on,
		"icon_off" -> 'check_off,
		"disable_color" -> "#AAA"
	),
	"currencycode_chk_icon_on_off" -> Map(
		"color" -> "#FFF",
		"font" -> 'A13,
		"font_jpText" -> 'M13,
		"icon_on" -> 'check_on,
		"icon_off" -> 'check_off,
		"disable_color" -> "#AAA"
	),
	"radio_sbutton" -> Map(
		"bgrender" -> DesignActiveWhite_Daikou.radioSButtonRender,
		"bg" -> "#602E34",
		"font" -> 'M11,
		"color" -> "#FFF",
		"rollover" -> "#B71D31"
	),
	"radio_sbutton_active" -> Map(
		proto("radio_sbutton"),
		"bg" -> "#981C2B",
		"font" -> 'M11,
		"rollover" -> "#981C2B"
	),
	"calendar_date_button" -> Map(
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
	"calendar_month_button" -> Map(
		proto("calendar_date_button"),
		"font" -> 'M11
	),
	"calendar_youbi_button" -> Map(
		proto("borderless_focusless_sbutton"),
		"color" -> "#FFF",
		"font" -> 'M11,
		"border" -> colContent1,
		"disable_color" -> "#FFF"
	),
	"clock" -> Map(
        "special_bgs" -> DesignActiveBlack.gradationSetup(170, 40, 180),
        "special_bg" -> DesignActiveBlack.gradationSetup(280, 40, 180)
    ),
    """chart_design""" -> Map(
      """chartBG""" -> Map(
        """c""" -> """#262626"""
      ),
      """candleYouDraw""" -> Map(
        """c""" -> """#E61717"""
      ),
      """candleYouFill""" -> Map(
        """c""" -> """#E64545""",
        """e""" -> true
      ),
      """candleInnDraw""" -> Map(
        """c""" -> """#175AE6"""
      ),
      """candleInnFill""" -> Map(
        """c""" -> """#4579E6""",
        """e""" -> true
      ),
      """candleCrossDraw""" -> Map(
        """c""" -> """#B28C00"""
      ),
      """lineChartDraw""" -> Map(
        """c""" -> """#FFAFAF""",
        """l""" -> SOLID_STROKE
      ),
      """areaChartDraw""" -> Map(
        """c""" -> """#FFAFAF""",
        """l""" -> SOLID_STROKE
      ),

      """areaFillColorTop""" -> Map(
        """c""" -> """#FFAFAF64"""
      ),
      """areaFillColorBottom""" -> Map(
        """c""" -> """#FFAFAF00"""
      ),

      """bidAndAskA""" -> Map(
        """c""" -> """#FFAFAF""",
        """l""" -> SOLID_STROKE
      ),
      """bidAndAskB""" -> Map(
        """c""" -> """#00FF00""",
        """l""" -> SOLID_STROKE
      ),
      """bidAndAskFill2""" -> Map(
        """c""" -> """#FF630040""",
        """e""" -> true
      ),
      """alert""" -> Map(
        """c""" -> """#C777DA"""
      ),
      """alertHit""" -> Map(
        """c""" -> """#CFCFCF"""
      ),
      """tenkanYama""" -> Map(
        """c""" -> """#E35F06"""
      ),
      """tenkanTani""" -> Map(
        """c""" -> """#03C103"""
      ),
      """tenkanText""" -> Map(
        """s""" -> 9
      ),
      """currentRateDraw""" -> Map(
        """c""" -> """#FF9900""",
        """l""" -> DOTTED_STROKE
      ),
      """currentRateText""" -> Map(
        """c""" -> """#000000""",
        """s""" -> 9
      ),
      """currentRateArea""" -> Map(
        """c""" -> """#FFB84D"""
      ),
      """buyAvrDraw""" -> Map(
        """c""" -> colPlusBuy,
        """l""" -> SOLID_STROKE
      ),
      """buyAvrText""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 9
      ),
      """buyAvrArea""" -> Map(
        """c""" -> colPlusBuy
      ),
      """sellAvrDraw""" -> Map(
        """c""" -> colMinusSell,
        """l""" -> SOLID_STROKE
      ),
      """sellAvrText""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 9
      ),
      """sellAvrArea""" -> Map(
        """c""" -> colMinusSell
      ),
      """verticalAuto""" -> Map(
        """c""" -> """#4D4D4D""",
        """l""" -> SOLID_STROKE,
        """e""" -> true
      ),
      """verticalDay""" -> Map(
        """c""" -> """#126600""",
        """l""" -> DOTTED_STROKE,
        """e""" -> true
      ),
      """verticalWeek""" -> Map(
        """c""" -> """#666300""",
        """l""" -> DOTTED_STROKE,
        """e""" -> true
      ),
      """verticalMonth""" -> Map(
        """c""" -> """#046600""",
        """l""" -> SOLID_STROKE,
        """e""" -> true
      ),
      """verticalYear""" -> Map(
        """c""" -> """#664F00""",
        """l""" -> SOLID_STROKE,
        """e""" -> true
      ),
      """holizontalDraw""" -> Map(
        """c""" -> """#4D4D4D""",
        """l""" -> SOLID_STROKE,
        """e""" -> true
      ),
      """charactorColor""" -> Map(
        """c""" -> colH3,
        """s""" -> 9
      ),
      """crossLineDraw""" -> Map(
        """c""" -> """#74A3D0""",
        """l""" -> SOLID_STROKE
      ),
      """crossLineText""" -> Map(
        """c""" -> """#000000""",
        """s""" -> 9
      ),
      """crossLineArea""" -> Map(
        """c""" -> """#9EC3E2"""
      ),
      """mousePriceDraw""" -> Map(
        """c""" -> """#FFCC00"""
      ),
      """mousePriceFill""" -> Map(
        """c""" -> """#FFFFCC"""
      ),
      """mousePriceColor""" -> Map(
        """c""" -> """#000000""",
        """s""" -> 9
      ),
      """wholeChartDraw""" -> Map(
        """c""" -> colH3,
        """l""" -> SOLID_STROKE
      ),
      """wholeChartBG""" -> Map(
        """c""" -> """#262626"""
      ),
      """positionText""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 9
      ),
      """positionBG""" -> Map(
        """c""" -> """#FC4844"""
      ),
      """openOrderText""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 9
      ),
      """openOrderBG""" -> Map(
        """c""" -> """#57C13A"""
      ),
      """closeOrderText""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 9
      ),
      """closeOrderBG""" -> Map(
        """c""" -> """#57C13A"""
      ),
      """triggerOrderText""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 9
      ),
      """triggerOrderBG""" -> Map(
        """c""" -> """#32ADEF"""
      ),
      """agreementNewFill""" -> Map(
        """c""" -> """#FFFF00"""
      ),
      """settlementProfit""" -> Map(
        """c""" -> colPlusBuy
      ),
      """settlementLoss""" -> Map(
        """c""" -> colMinusSell
      ),
      """agreementIconSize""" -> Map(
        """i""" -> 17
      ),
      """agreementIconFrame""" -> Map(
        """c""" -> """#000000"""
      ),
      """chartFrameColor""" -> Map(
        """c""" -> """#101010"""
      ),
      """areaRectFillColor""" -> Map(
        """c""" -> """#FF000014"""
      ),
      """areaRectDrawColor""" -> Map(
        """c""" -> """#F22B44"""
      ),
      """timelineFontColor""" -> Map(
        """c""" -> colH3,
        """s""" -> 9
      ),
      """scalelineFontColor""" -> Map(
        """c""" -> colH3,
        """s""" -> 9
      ),
      """manualScaleBarBG""" -> Map(
        """c""" -> """#00000030"""
      ),
      """manualScaleBar""" -> Map(
        """c""" -> """#101010"""
      ),
      """analysysFiboRetraceDraw""" -> Map(
        """c""" -> """#FF33FF""",
        """l""" -> SOLID_STROKE
      ),
      """economicText""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 10
      ),
      """economicBG""" -> Map(
        """c""" -> """#F127C8"""
      ),
      """economicBorder""" -> Map(
        """c""" -> """#A81B8B"""
      ),
      """economicTooltipText""" -> Map(
        """c""" -> """#000000""",
        """s""" -> 9
      ),
      """economicTooltipBG""" -> Map(
        """c""" -> """#FFFFCC"""
      ),
      """economicTooltipBorder""" -> Map(
        """c""" -> """#FFCC00"""
      ),
      """marketDrawJpn""" -> Map(
        """c""" -> """#FF000032"""
      ),
      """marketDrawLdn""" -> Map(
        """c""" -> """#FFFF0032"""
      ),
      """marketDrawNyc""" -> Map(
        """c""" -> """#0000FF32"""
      ),
      """measureLine""" -> Map(
        """c""" -> """#74A3D0""",
        """s""" -> 9
      ),
      """measureUpFill""" -> Map(
        """c""" -> """#FF000032""",
        """e""" -> true
      ),
      """measureDownFill""" -> Map(
        """c""" -> """#0000FF32""",
        """e""" -> true
      ),
      """rrBuyEntryInfoFont""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 12
      ),
      """rrBuyEntryInfoFill""" -> Map(
        """c""" -> """#E64545"""
      ),
      """rrBuyEntryInfoBorder""" -> Map(
        """c""" -> """#E61717"""
      ),
      """rrSellEntryInfoFont""" -> Map(
        """c""" -> """#FFFFFF""",
        """s""" -> 12
      ),
      """rrSellEntryInfoFill""" -> Map(
        """c""" -> """#4579E6"""
      ),
      """rrSellEntryInfoBorder""" -> Map(
        """c""" -> """#175AE6"""
      ),
      """rrRiskInfoFont""" -> Map(
        """c""" -> """#4579E6""",
        """s""" -> 12
      ),
      """rrRiskInfoFill""" -> Map(
        """c""" -> """#202020"""
      ),
      """rrRiskInfoBorder""" -> Map(
        """c""" -> """#666666"""
      ),
      """rrRewardInfoFont""" -> Map(
        """c""" -> """#E64545""",
        """s""" -> 12
      ),
      """rrRewardInfoFill""" -> Map(
        """c""" -> """#202020"""
      ),
      """rrRewardInfoBorder""" -> Map(
        """c""" -> """#666666"""
      ),
      """rrRiskFill""" -> Map(
        """c""" -> """#4579E680"""
      ),
      """rrRewardFill""" -> Map(
        """c""" -> """#E6454580"""
      ),
      """rrBuyBtn""" -> Map(
        """c""" -> """#FFFFFF"""
      ),
      """rrBuyBtnBorder""" -> Map(
        """c""" -> """#FFFFFF"""
      ),
      """rrSellBtn""" -> Map(
        """c""" -> """#FFFFFF"""
      ),
      """rrSellBtnBorder""" -> Map(
        """c""" -> """#FFFFFF"""
      ),
      """rrSwitchBtnFill""" -> Map(
        """c""" -> """#202020"""
      ),
      """rrSwitchBtnBorder""" -> Map(
        """c""" -> """#666666"""
      ),
      """rrOrderBtn""" -> Map(
        """c""" -> """#F5F5F5"""
      ),
      """rrOrderBtnFill""" -> Map(
        """c""" -> """#202020"""
      )
    )
  )

	/**
	 * This is a parallel style set with mostly the same entry names as _1stMap. It is built on
	 * white backgrounds, black text, colContent2, colHover2, colVivid2 and colContBorder2, with
	 * render objects from DesignActiveWhite_Daikou. It adds "table_cell_weak" and "color_sbutton",
	 * and repeats "font_style", "font_size", "comment_attr", "rate_label_attr" and
	 * "comment_tooltip" from baseMap with its own values. It has no "focus", "label", "table_icon"
	 * or "checkbox" key, though its proto lists name "focus", "label" and "table_icon", all keys
	 * of baseMap. "clock" maps to an empty Map, and rp_color, cpselector and list_cpselector carry
	 * no "special" keys.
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
	"input_number"			-> Map(proto("error_text"), "bg"-> colContent2 ,"bg_selected" -> colVivid2, "font"-> 'A24  , "rollover_border" -> "#74A3D0" ),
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
		"disable"->"#FFFFFF", "disable_color"->"#999999", "disable_border"->"#EEEEEE", 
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
