/*
 * Supplies the Lion design as static lookup data: an image table from names to resource paths, and
 * style tables from component names to attribute maps. A style entry can name other entries
 * through a "proto" key, built by proto or written out as "proto" -> Seq(...). It can also name
 * images with Symbols that match image-table keys; for example, 'check_on in "checkbox" matches
 * imageMap's "check_on". baseMap and _1stMap hold the style entries, and _2ndMap returns _1stMap
 * itself. Every table is a def, so each call builds fresh immutable maps, and nothing here keeps
 * mutable state or needs a call order.
 */
package app.design

import chart.Strokes
import ui.Border

/**
 * All values are typed Any, so readers must match on the runtime type. imageMap yields either a
 * String path or a Seq of paths, and null in a Seq marks a state with no image. Most four-path
 * sequences name their files in the order normal, click, disable, hover, and the seven-path ones
 * add select, select_click and select_disable after those. The chart drawing-tool keys list them
 * as normal, hover, click, select, select_click, select_disable, disable instead.
 * chart_design_mono and chart_design nest one map per chart element, whose short keys hold a color
 * String (c), a Strokes constant (l), true (e) or an Int (s, i).
 */
object DesignSettingLion {

  // Image resource paths by key; a key maps to one path or to a sequence of state images
  def imageMap(): Map[String, Any] = Map(
    // radio
    ("radio_on" -> "/radio_select.png"),  
    ("radio_off" -> "/radio_normal.png"),

    // checkbox
    ("check_on" -> "/checkbox_select.png"),
    ("check_off" -> "/checkbox_normal.png"),
    // 下拉箭头
    ("pull_sign" -> "/pull_sign.png"),

    // logo
    ("appicon" -> "/app_icon_32px.png"),
    ("login_logo" -> "/login_logo.png"),
    ("header_logo" -> "/header_logo.png"),
    ("header_border" -> "/header_boader.png"),
    ("about_logo" -> "/about_logo.png"),

    // icon
    ("icon_pdf" -> "/icon_pdf.png"),

    // lock
    ("lock" -> Seq("/lock.png", "/lock_sel.png")),

    // modal的
    ("mdi_close" -> Seq("/mdi_icon_close_normal.png", "/mdi_icon_close_click.png", "/mdi_icon_close_disable.png", "/mdi_icon_close_hover.png")),
    ("mdi_max" -> Seq("/mdi_icon_max_normal.png", "/mdi_icon_max_click.png", "/mdi_icon_max_disable.png", "/mdi_icon_max_hover.png")),
    ("mdi_min" -> Seq("/mdi_icon_min_normal.png", "/mdi_icon_min_click.png", "/mdi_icon_min_disable.png", "/mdi_icon_min_hover.png")),
    ("mdi_move" -> Seq("/mdi_icon_move_normal.png", "/mdi_icon_move_click.png", "/mdi_icon_move_disable.png", "/mdi_icon_move_hover.png")),
    ("mdi_gear" -> Seq("/mdi_icon_set_normal.png", "/mdi_icon_set_click.png", "/mdi_icon_set_disable.png", "/mdi_icon_set_hover.png")),
    ("mdi_menu" -> Seq("/mdi_icon_window_normal.png", "/mdi_icon_window_click.png", "/mdi_icon_window_disable.png", "/mdi_icon_window_hover.png")),
    ("mdi_unmax" -> Seq("/mdi_icon_max_resize_normal.png", "/mdi_icon_max_resize_click.png", "/mdi_icon_max_resize_disable.png", "/mdi_icon_max_resize_hover.png")),
    ("mdi_unmin" -> Seq("/mdi_icon_min_resize_normal.png", "/mdi_icon_min_resize_click.png", "/mdi_icon_min_resize_disable.png", "/mdi_icon_min_resize_hover.png")),

    // cmn
    ("copy" -> Seq("/copy_normal.png", "/copy_click.png", "/copy_disabled.png", "/copy_hover.png")),
    // order sort
    ("cmn_sort_down" -> Seq("/cmn_sort_down_normal.png", "/cmn_sort_down_click.png", null, "/cmn_sort_down_hover.png")),
    ("cmn_sort_up" -> Seq("/cmn_sort_up_normal.png", "/cmn_sort_up_click.png", null, "/cmn_sort_up_hover.png")),
    // arrow
    ("cmn_arrow_up" -> Seq("/cmn_arrow_up_normal.png", "/cmn_arrow_up_click.png", "/cmn_arrow_up_disable.png", null)),
    ("cmn_arrow_down" -> Seq("/cmn_arrow_down_normal.png", "/cmn_arrow_down_click.png", "/cmn_arrow_down_disable.png", null)),
    ("cmn_arrow_left" -> Seq("/cmn_arrow_left_normal.png", "/cmn_arrow_left_click.png", "/cmn_arrow_left_disable.png", null)),
    ("cmn_arrow_right" -> Seq("/cmn_arrow_right_normal.png", "/cmn_arrow_right_click.png", "/cmn_arrow_right_disable.png", null)),
    ("cmn_arrow_unit_up" -> Seq("/cmn_arrow_unit_up_normal.png", "/cmn_arrow_unit_up_click.png", "/cmn_arrow_unit_up_disable.png", null)),
    ("cmn_arrow_unit_down" -> Seq("/cmn_arrow_unit_down_normal.png", "/cmn_arrow_unit_down_click.png", "/cmn_arrow_unit_down_disable.png", null)),
    ("cmn_arrow_unit_s_up" -> Seq("/cmn_arrow_unit_s_up_normal.png", "/cmn_arrow_unit_s_up_click.png", "/cmn_arrow_unit_s_up_disable.png", null)),
    ("cmn_arrow_unit_s_down" -> Seq("/cmn_arrow_unit_s_down_normal.png", "/cmn_arrow_unit_s_down_click.png", "/cmn_arrow_unit_s_down_disable.png", null)),
    // arrow select
    ("cmn_dropdown_arrow" -> Seq("/cmn_dropdown_arrow_normal.png", "/cmn_dropdown_arrow_click.png", "/cmn_dropdown_arrow_disable.png", "/cmn_dropdown_arrow_hover.png", "/cmn_dropdown_arrow_select.png", "/cmn_dropdown_arrow_select_click.png", "/cmn_dropdown_arrow_select_disable.png")),
    
    // checkbox
    ("checkbox" -> Seq("/checkbox_normal.png", "/checkbox_click.png", "/checkbox_disable.png", null, "/checkbox_select.png", "/checkbox_select_click.png", "/checkbox_select_disable.png")),

    // tab add
    ("tab_add" -> Seq("/tab_add_normal.png", "/tab_add_click.png", null, "/tab_add_hover.png")),

    // 通知消息
    ("toast_close" -> Seq("/toast_order_close_normal.png", "/toast_order_close_click.png", null, "/toast_order_close_hover.png")),
    ("toast_error_close" -> Seq("/toast_error_close_normal.png", "/toast_error_close_click.png", null, "/toast_error_close_hover.png")),

    // button_arrow
    ("button_arrow" -> Seq("/btn_arrow_normal.png", "/btn_arrow_click.png", "/btn_arrow_disable.png", "/btn_arrow_hover.png")),
    
    // 树形结构的 + -
    ("triangle_right" -> Seq("/cmn_triangle_right_normal.png", "/cmn_triangle_right_click.png")),
    ("triangle_down" -> Seq("/cmn_triangle_down_normal.png", "/cmn_triangle_down_click.png")),
    ("triangle_right_select" -> Seq("/cmn_triangle_right_select_normal.png", "/cmn_triangle_right_select_click.png")),
    ("triangle_down_select" -> Seq("/cmn_triangle_down_select_normal.png", "/cmn_triangle_down_select_click.png")),
    // favorite
    ("favorite_color_lock" -> Seq("/unlock.png", "/lock.png")),

    // chart
    ("chart_switch_crossline" -> Seq("/chart_cross_normal.png", "/chart_cross_click.png")), // 图表 切换十字线
    ("chart_zoom_in" -> Seq("/chart_zoom_in_normal.png", "/chart_zoom_in_click.png", "/chart_zoom_in_disable.png", null, "/chart_zoom_in_select.png", "/chart_zoom_in_select_click.png", "/chart_zoom_in_select_disable.png")), // 图表 放大
    ("chart_zoom_out" -> Seq("/chart_zoom_out_normal.png", "/chart_zoom_out_click.png", "/chart_zoom_out_disable.png", null, "/chart_zoom_out_select.png", "/chart_zoom_out_select_click.png", "/chart_zoom_out_select_disable.png")), // 图表 缩小
    ("chart_trendline" -> Seq("/chart_trendline_normal.png", "/chart_trendline_click.png")),
    ("chart_fibo_retrace_auto" -> Seq("/chart_fibo_retrace_auto_normal.png", "/chart_fibo_retrace_auto_click.png", "/chart_fibo_retrace_auto_disable.png", null, "/chart_fibo_retrace_auto_select.png", "/chart_fibo_retrace_auto_select_click.png", "/chart_fibo_retrace_auto_select_disable.png")),
    ("chart_initialize" -> Seq("/chart_initialize_normal.png", "/chart_initialize_click.png", "/chart_initialize_disable.png", null, "/chart_initialize_select.png", "/chart_initialize_select_click.png", "/chart_initialize_select_disable.png")), // 图表 初始化
    ("chart_add_technical" -> Seq("/chart_technical_normal.png", "/chart_technical_click.png", "/chart_technical_disable.png", null, "/chart_technical_select.png", "/chart_technical_select_click.png", "/chart_technical_select_disable.png")),
    ("chart_fibo_retrace_auto" -> Seq("/chart_fibo_retrace_auto_normal.png", "/chart_fibo_retrace_auto_click.png", "/chart_fibo_retrace_auto_disable.png", null, "/chart_fibo_retrace_auto_select.png", "/chart_fibo_retrace_auto_select_click.png", "/chart_fibo_retrace_auto_select_disable.png")),
    ("chart_axis_arrow_up" -> Seq("/chart_axis_arrow_up_normal.png", "/chart_axis_arrow_up_click.png")), // 图表 坐标ic
    ("chart_axis_arrow_down" -> Seq("/chart_axis_arrow_down_normal.png", "/chart_axis_arrow_down_click.png")),
    ("chart_axis_menu" -> Seq("/chart_axis_menu_normal.png", "/chart_axis_menu_click.png")),
    ("chart_freemove" -> Seq("/chart_freemove_normal.png", "/chart_freemove_click.png", "/chart_freemove_disable.png", null, "/chart_freemove_select.png", "/chart_freemove_select_click.png", "/chart_freemove_select_disable.png")),
    ("switch" -> Seq("/switch_normal.png", "/switch_click.png", "/switch_select.png", "/switch_select_click.png", "/switch_select_disable.png", "/switch_disable.png")), // switch 开关
    
    ("chart_cursor" -> Seq("/chart_cursor_normal.png", "/chart_cursor_hover.png", "/chart_cursor_click.png", "/chart_cursor_select.png", "/chart_cursor_select_click.png", "/chart_cursor_select_disable.png", "/chart_cursor_disable.png")),  
    ("chart_straight_line" -> Seq("/chart_straight_line_normal.png", "/chart_straight_line_hover.png", "/chart_straight_line_click.png", "/chart_straight_line_select.png", "/chart_straight_line_select_click.png", "/chart_straight_line_select_disable.png", "/chart_straight_line_disable.png")),  
    ("chart_parallel" -> Seq("/chart_parallel_normal.png", "/chart_parallel_hover.png", "/chart_parallel_click.png", "/chart_parallel_select.png", "/chart_parallel_select_click.png", "/chart_parallel_select_disable.png", "/chart_parallel_disable.png")),  
    ("chart_horizontal_parallel" -> Seq("/chart_horizontal_parallel_normal.png", "/chart_horizontal_parallel_hover.png", "/chart_horizontal_parallel_click.png", "/chart_horizontal_parallel_select.png", "/chart_horizontal_parallel_select_click.png", "/chart_horizontal_parallel_select_disable.png", "/chart_horizontal_parallel_disable.png")),   
    ("chart_horizontal_line" -> Seq("/chart_horizontal_line_normal.png", "/chart_horizontal_line_hover.png", "/chart_horizontal_line_click.png", "/chart_horizontal_line_select.png", "/chart_horizontal_line_select_click.png", "/chart_horizontal_line_select_disable.png", "/chart_horizontal_line_disable.png")),   
    ("chart_oneside_horizontal_line" -> Seq("/chart_horizontalray_normal.png", "/chart_horizontalray_hover.png", "/chart_horizontalray_click.png", "/chart_horizontalray_select.png", "/chart_horizontalray_select_click.png", "/chart_horizontalray_select_disable.png", "/chart_horizontalray_disable.png")),   
    ("chart_vertical_line" -> Seq("/chart_vertical_line_normal.png", "/chart_vertical_line_hover.png", "/chart_vertical_line_click.png", "/chart_vertical_line_select.png", "/chart_vertical_line_select_click.png", "/chart_vertical_line_select_disable.png", "/chart_vertical_line_disable.png")),   
    ("chart_cycle_line" -> Seq("/chart_cyclicline_normal.png", "/chart_cyclicline_hover.png", "/chart_cyclicline_click.png", "/chart_cyclicline_select.png", "/chart_cyclicline_select_click.png", "/chart_cyclicline_select_disable.png", "/chart_cyclicline_disable.png")),   
    ("chart_rectangle" -> Seq("/chart_rectangle_normal.png", "/chart_rectangle_hover.png", "/chart_rectangle_click.png", "/chart_rectangle_select.png", "/chart_rectangle_select_click.png", "/chart_rectangle_select_disable.png", "/chart_rectangle_disable.png")),   
    ("chart_fibo_retrace" -> Seq("/chart_fibo_retrace_normal.png", "/chart_fibo_retrace_hover.png", "/chart_fibo_retrace_click.png", "/chart_fibo_retrace_select.png", "/chart_fibo_retrace_select_click.png", "/chart_fibo_retrace_select_disable.png", "/chart_fibo_retrace_disable.png")),   
    ("chart_fibo_expansion" -> Seq("/chart_fibo_expan_normal.png", "/chart_fibo_expan_hover.png", "/chart_fibo_expan_click.png", "/chart_fibo_expan_select.png", "/chart_fibo_expan_select_click.png", "/chart_fibo_expan_select_disable.png", "/chart_fibo_expan_disable.png")),   
    ("chart_fibo_fan" -> Seq("/chart_fibo_fan_normal.png", "/chart_fibo_fan_hover.png", "/chart_fibo_fan_click.png", "/chart_fibo_fan_select.png", "/chart_fibo_fan_select_click.png", "/chart_fibo_fan_select_disable.png", "/chart_fibo_fan_disable.png")),   
    ("chart_copy" -> Seq("/chart_copy_normal.png", "/chart_copy_hover.png", "/chart_copy_click.png", "/chart_copy_select.png", "/chart_copy_select_click.png", "/chart_copy_select_disable.png", "/chart_copy_disable.png")),   
    ("chart_eraser" -> Seq("/chart_eraser_normal.png", "/chart_eraser_hover.png", "/chart_eraser_click.png", "/chart_eraser_select.png", "/chart_eraser_select_click.png", "/chart_eraser_select_disable.png", "/chart_eraser_disable.png")),   

    ("chart_normal_line" -> Seq("/chart_normal_line_normal.png", "/chart_normal_line_hover.png", "/chart_normal_line_click.png", "/chart_normal_line_select.png", "/chart_normal_line_select_click.png", "/chart_normal_line_select_disable.png", "/chart_normal_line_disable.png")),   
    ("chart_dotted_line" -> Seq("/chart_dotted_line_normal.png", "/chart_dotted_line_hover.png", "/chart_dotted_line_click.png", "/chart_dotted_line_select.png", "/chart_dotted_line_select_click.png", "/chart_dotted_line_select_disable.png", "/chart_dotted_line_disable.png")),   
    ("chart_dashed_line" -> Seq("/chart_dashed_line_normal.png", "/chart_dashed_line_hover.png", "/chart_dashed_line_click.png", "/chart_dashed_line_select.png", "/chart_dashed_line_select_click.png", "/chart_dashed_line_select_disable.png", "/chart_dashed_line_disable.png")),   

    ("chart_trendlinex_n" -> Seq("/chart_trendlinex_n_normal.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_normal.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_hover.png", "/chart_trendlinex_n_disable.png")),
    ("chart_trendlinex_t" -> Seq("/chart_trendlinex_t_normal.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_normal.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_hover.png", "/chart_trendlinex_t_disable.png")),
    ("chart_trendlinex_b" -> Seq("/chart_trendlinex_b_normal.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_normal.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_hover.png", "/chart_trendlinex_b_disable.png")),

    ("chart_undo" -> Seq("/chart_undo_normal.png", "/chart_undo_click.png", "/chart_undo_disable.png", "/chart_undo_hover.png")),
    ("chart_redo" -> Seq("/chart_redo_normal.png", "/chart_redo_click.png", "/chart_redo_disable.png", "/chart_redo_hover.png")),
    ("chart_dropdown_arrow" -> Seq("/chart_dropdown_arrow_normal.png", "/chart_dropdown_arrow_click.png", "/chart_dropdown_arrow_disable.png", "/chart_dropdown_arrow_hover.png", "/chart_dropdown_arrow_select.png", "/chart_dropdown_arrow_select_click.png", "/chart_dropdown_arrow_select_disable.png")),
    ("chart_ruler" -> Seq("/chart_ruler_normal.png", "/chart_ruler_hover.png", "/chart_ruler_click.png", "/chart_ruler_select.png", "/chart_ruler_select_click.png", "/chart_ruler_select_disable.png", "/chart_ruler_disable.png")),
     
    ("chart_icon_smile" -> Seq("/chart-icon_smile.png")), // icon
    ("chart_icon_cry" -> Seq("/chart-icon_cry.png")),
    ("chart_icon_heart" -> Seq("/chart-icon_heart.png")), 
    ("chart_icon_star" -> Seq("/chart-icon_star.png")),
    ("chart_icon_sun" -> Seq("/chart-icon_sun.png")),
    ("chart_timedmark" -> Seq("/chart_timedmark.png")),

    // help_icon
    ("help_icon" -> Seq("/help_normal.png", "/help_click.png")),

    // eye_icon
    ("eye_icon" -> Seq("/eye_close.png", "/eye_open.png", "/eye_close_disabled.png", "/eye_open_disabled.png")),

    // activity indicator
    ("activity_indicator" -> Seq("/activity_indicator_01.png", "/activity_indicator_02.png", "/activity_indicator_03.png", "/activity_indicator_04.png", "/activity_indicator_05.png", "/activity_indicator_06.png", "/activity_indicator_07.png", "/activity_indicator_08.png", "/activity_indicator_09.png", "/activity_indicator_10.png", "/activity_indicator_11.png", "/activity_indicator_12.png")),

    ("trans_allclose_btn_txt" -> Seq("/trans_allclose_btn_txt_normal.png", "/trans_allclose_btn_txt_click.png", "/trans_allclose_btn_txt_disable.png", "/trans_allclose_btn_txt_hover.png", null, null, null)),

    // flag
    ("flag_jpy" -> "/flag_jpy.png"),
    ("flag_usd" -> "/flag_usd.png"),
    ("flag_gbp" -> "/flag_gbp.png"),
    ("flag_eur" -> "/flag_eur.png"),
    ("flag_aud" -> "/flag_aud.png"),
    ("flag_chf" -> "/flag_chf.png"),
    ("flag_cad" -> "/flag_cad.png"),
    ("flag_nzd" -> "/flag_nzd.png"),
    ("flag_zar" -> "/flag_zar.png"),
    ("flag_hkd" -> "/flag_hkd.png"),
    ("flag_nok" -> "/flag_nok.png"),
    ("flag_pln" -> "/flag_pln.png"),
    ("flag_sek" -> "/flag_sek.png"),
    ("flag_sgd" -> "/flag_sgd.png"),
    ("flag_try" -> "/flag_try.png"),
    ("flag_huf" -> "/flag_huf.png"),
    ("flag_mxn" -> "/flag_mxn.png"),
    ("flag_ger" -> "/flag_ger.png"),
    ("flag_fra" -> "/flag_fra.png"),

    // 新兴货币
    ("flag_brl" -> "/flag_brl.png"),
    ("flag_rub" -> "/flag_rub.png"),
    ("flag_inr" -> "/flag_inr.png"),
    ("flag_cnh" -> "/flag_cnh.png"),
    ("flag_krw" -> "/flag_krw.png"),
    ("flag_czk" -> "/flag_czk.png"),
    ("flag_thb" -> "/flag_thb.png"),
    ("flag_ils" -> "/flag_ils.png"),

    ("arrow_right_and_left" -> "/arrow_right_and_left.png"),
    
    ("btn_close" -> "/btn_close.png"),
    ("drag_and_drop" -> "/drag_and_drop.png"),
    ("cso_iconPanel" -> "/cso_iconPanel.png"),
    ("cso_cpSelector" -> "/cso_cpSelector.png"),
    ("cso_paramInput" -> "/cso_paramInput.png"),
    ("cso_paramInputSimple" -> "/cso_paramInputSimple.png"),
    ("cso_ordableLot" -> "/cso_ordableLot.png"),
    ("cso_rateInfo" -> "/cso_rateInfo.png"),
    ("cso_summary" -> "/cso_summary.png"),
    ("cso_cpSideClose" -> "/cso_cpSideClose.png"),
    ("cso_cpAllClose" -> "/cso_cpAllClose.png"),
    ("cso_doten" -> "/cso_doten.png"),
    ("cso_straddle" -> "/cso_straddle.png"),
    ("cso_clock" -> "/cso_clock.png"),
    ("trade_calendar_logo" -> "/logo_corp.png"),
    ("trade_calendar_back" -> Seq("/arrow_back.png")),

    ("arrow_up_and_down" -> "/arrow_up_and_down.png"),
    ("nosign" -> "/nosign.png"),
    
    ("btn_cfd_account_open" -> Seq("/btn_cfd_accountopen_normal.png", "/btn_cfd_accountopen_click.png", "/btn_cfd_accountopen_disable.png", "/btn_cfd_accountopen_hover.png", null, null, null)),
    ("exclamationmark_circle_fill" -> "/exclamationmark_circle_fill.png"),
    ("search" -> "/search.png"),

    ("group_1" -> Seq("/chain_01_normal.png", "/chain_01_click.png", "/chain_01_normal.png", "/chain_01_hover.png")),
    ("group_2" -> Seq("/chain_02_normal.png", "/chain_02_click.png", "/chain_02_normal.png", "/chain_02_hover.png")),
    ("group_3" -> Seq("/chain_03_normal.png", "/chain_03_click.png", "/chain_03_normal.png", "/chain_03_hover.png")),
    ("group_4" -> Seq("/chain_04_normal.png", "/chain_04_click.png", "/chain_04_normal.png", "/chain_04_hover.png")),
    ("group_5" -> Seq("/chain_05_normal.png", "/chain_05_click.png", "/chain_05_normal.png", "/chain_05_hover.png"))
  )

  /**
   * Builds the ("proto", names) pair that a style entry puts inside its Map literal to point at
   * other entries by key. For example, proto("focus", "stdtext") yields "proto" -> Seq("focus",
   * "stdtext"), the same pair that "header_button" writes out by hand as "proto" -> Seq("test").
   * The varargs become a Seq in the order given, and a call with no names gives an empty Seq.
   * Because a Map keeps one value per key, an entry can carry only one proto list, so all of its
   * parents must go into a single call.
   */
  def proto(s: String*): (String, Seq[String]) = "proto" -> s.toSeq


  //--- プロトタイプ
  def baseMap: Map[String, Map[String, Any]] = Map(

    "focus" -> Map("focus_border" -> "#74A3D0"), //フォーカス時のボーダー

    "login_window" -> Map("bg" -> "#FFF"),
    "agreement_dialog" -> Map("bg" -> "#FFF"),

    "copyright" -> Map("font" -> 'M11, "color" -> "#666"),

    "label" -> Map(
      "font" -> 'M13,
      "color" -> "#666",
      "disable_color" -> "#AAA"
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
      "selectBgColor" -> "#009ae7",
      "bgColor" -> "#ededed",
      "selectBorder" -> "#008acf",
      "border" -> "#d5d5d5",
      "textColor" -> "#5A5A5A",
      "selectTextColor" -> "#FFF",
      "font" -> 'M14
    ),

    "trigger_title_label" -> Map(
      "font" -> 'M12,
      "color" -> "#666",
      "disable_color" -> "#AAA"
    ),

    "spread_title_label" -> Map(
      "font" -> 'AS12,
      "color" -> "#666",
      "disable_color" -> "#AAA"
    ),

    "textinput_login" -> Map(
      proto("focus"),
      "font" -> 'MS13,
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "placeholder_color" -> "#a0a0a0",
      "border" -> "#CCC"
    ),

    "checkbox" -> Map(
      proto("focus", "stdtext"),
      "disable_color" -> "#AAA",
      "icon_on" -> 'check_on,
      "icon_off" -> 'check_off
    ),

    "table_icon" -> Map(
      "icon_on" -> 'check_on,
      "icon_off" -> 'check_off,
      "icon_open" -> 'triangle_down,
      "icon_close" -> 'triangle_right,
      "icon_open_select" -> 'triangle_down_select,
      "icon_close_select" -> 'triangle_right_select
    ),
    "help_icon" -> Map("icon" -> 'help_icon),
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
    "decimalinput" ->
      Map(
        proto("focus"),
        "font" -> 'A19,
        "color" -> "#000",
        "disable_color" -> "#AAA",
        "placeholder_color" -> "#a0a0a0",
        "border" -> "#CCC"
      ),
    "input_date" ->
      Map(
        proto("pulldown", "error_text", "focus"),

        "press" -> "#D9D9D9",
        "font" -> 'A19,
        "border" -> "#CCC",
        "hoge" -> "fuga"
      ),
    "calendar_pre_button" ->
      Map(
        proto("sbutton"),
        "icon" -> 'pre
      ),
    "calendar_post_button" ->
      Map(
        proto("sbutton"),
        "icon" -> 'post
      ),
    "up_button" ->
      Map(
        proto("sbutton"),
        "icon" -> 'cmn_arrow_up
      ),
    "down_button" ->
      Map(
        proto("sbutton"),
        "icon" -> 'cmn_arrow_down
      ),
    "calender_button" ->
      Map(
        proto("sbutton"),
        "icon" -> 'pull_sign
      ),
    "orderSimpleLabel" ->
      Map(
        proto("btnCol_default"),
        "font" -> 'M16B,
        "icon" -> 'cmn_dropdown_arrow
      ),
    "chart_design_mono" -> Map(
      "chartBG" -> Map("c" -> "#FFF"),
      "candleYouDraw" -> Map("c" -> "#E61717"),
      "candleYouFill" -> Map("c" -> "#FFF", "e" -> true),
      "candleInnDraw" -> Map("c" -> "#175AE6"),
      "candleInnFill" -> Map("c" -> "#4579E6", "e" -> true),
      "candleCrossDraw" -> Map("c" -> "#B28C00"),
      "lineChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "areaChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "areaFillColorTop" -> Map("c" -> "#FFAFAF64"),
      "areaFillColorBottom" -> Map("c" -> "#FFAFAF00"),
      "bidAndAskA" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "bidAndAskB" -> Map("c" -> "#00FF00", "l" -> Strokes.SOLID_STROKE),
      "bidAndAskFill2" -> Map("c" -> "#FF630040", "e" -> true),
      "alert" -> Map("c" -> "#C777DA"),
      "alertHit" -> Map("c" -> "#666666"),
      "tenkanYama" -> Map("c" -> "#FF6600"),
      "tenkanTani" -> Map("c" -> "#00CC00"),
      "tenkanText" -> Map("s" -> 9), //サイズ
      "currentRateDraw" -> Map("c" -> "#FF9900", "l" -> Strokes.DOTTED_STROKE),
      "currentRateText" -> Map("c" -> "#000000", "s" -> 9),
      "currentRateArea" -> Map("c" -> "#FFB84D"),
      "buyAvrDraw" -> Map("c" -> "#CC3333", "l" -> Strokes.SOLID_STROKE),
      "buyAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
      "buyAvrArea" -> Map("c" -> "#CC3333"),
      "sellAvrDraw" -> Map("c" -> "#3359CC", "l" -> Strokes.SOLID_STROKE),
      "sellAvrText" -> Map("c" -> "#FFFFFF", "s" -> 9),
      "sellAvrArea" -> Map("c" -> "#3359CC"),
      "verticalAuto" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
      "verticalDay" -> Map("c" -> "#49BF00", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
      "verticalWeek" -> Map("c" -> "#BFB800", "l" -> Strokes.DOTTED_STROKE, "e" -> true),
      "verticalMonth" -> Map("c" -> "#09BF00", "l" -> Strokes.SOLID_STROKE, "e" -> true),
      "verticalYear" -> Map("c" -> "#BF9500", "l" -> Strokes.SOLID_STROKE, "e" -> true),
      "holizontalDraw" -> Map("c" -> "#D9D9D9", "l" -> Strokes.SOLID_STROKE, "e" -> true),
      "charactorColor" -> Map("c" -> "#000000", "s" -> 9),
      "crossLineDraw" -> Map("c" -> "#74A3D0", "l" -> Strokes.SOLID_STROKE),
      "crossLineText" -> Map("c" -> "#000000", "s" -> 9),
      "crossLineArea" -> Map("c" -> "#9EC3E2"),
      "mousePriceDraw" -> Map("c" -> "#FFCC00"),
      "mousePriceFill" -> Map("c" -> "#FFFFCC"),
      "mousePriceColor" -> Map("c" -> "#000000", "s" -> 9),
      "wholeChartDraw" -> Map("c" -> "#FFAFAF", "l" -> Strokes.SOLID_STROKE),
      "wholeChartBG" -> Map("c" -> "#FFF"),
      "positionSellText" -> Map("c" -> "#FFFFFF", "s" -> 9), //相対売建
      "positionSellBG" -> Map("c" -> "#FC4844"),
      "positionBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9), //相対買建
      "positionBuyBG" -> Map("c" -> "#FC4844"),
      "openOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9), //新規売注文
      "openOrderSellBG" -> Map("c" -> "#57C13A"),
      "openOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9), //新規買注文
      "openOrderBuyBG" -> Map("c" -> "#57C13A"),
      "closeOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9), //決済売注文
      "closeOrderSellBG" -> Map("c" -> "#57C13A"),
      "closeOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9), //決済買注文
      "closeOrderBuyBG" -> Map("c" -> "#57C13A"),
      "triggerOpenOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9), //IFD新規売注文
      "triggerOpenOrderSellBG" -> Map("c" -> "#32ADEF"),
      "triggerOpenOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9), //IFD新規買注文
      "triggerOpenOrderBuyBG" -> Map("c" -> "#32ADEF"),
      "triggerCloseOrderSellText" -> Map("c" -> "#FFFFFF", "s" -> 9), //IFD決済売注文
      "triggerCloseOrderSellBG" -> Map("c" -> "#32ADEF"),
      "triggerCloseOrderBuyText" -> Map("c" -> "#FFFFFF", "s" -> 9), //IFD決済買注文
      "triggerCloseOrderBuyBG" -> Map("c" -> "#32ADEF"),
      "agreementNewFill" -> Map("c" -> "#FFFF00"),
      "settlementProfit" -> Map("c" -> "#CC3333"),
      "settlementLoss" -> Map("c" -> "#3359CC"),
      "agreementIconSize" -> Map("i" -> 17),
      "agreementIconFrame" -> Map("c" -> "#000000"),
      "chartFrameColor" -> Map("c" -> "#D9D9D9"),
      "areaRectFillColor" -> Map("c" -> "#0000FF14"),
      "areaRectDrawColor" -> Map("c" -> "#74A3D0"),
      "timelineFontColor" -> Map("c" -> "#666666", "s" -> 9),
      "scalelineFontColor" -> Map("c" -> "#666666", "s" -> 9),
      "manualScaleBarBG" -> Map("c" -> "#00000064"),
      "manualScaleBar" -> Map("c" -> "#B3B3B3"),
      "analysysFiboRetraceDraw" -> Map("c" -> "#FF33FF", "l" -> Strokes.SOLID_STROKE),
      "economicText" -> Map("c" -> "#000000", "s" -> 10),
      "economicBG" -> Map("c" -> "#FFB2EF"),
      "economicBorder" -> Map("c" -> "#FF59E7"),
      "economicTooltipText" -> Map("c" -> "#000000", "s" -> 9),
      "economicTooltipBG" -> Map("c" -> "#FFFFCC"),
      "economicTooltipBorder" -> Map("c" -> "#FFCC00"),
      "marketDrawJpn" -> Map("c" -> "#FF000032"),
      "marketDrawLdn" -> Map("c" -> "#FFFF0032"),
      "marketDrawNyc" -> Map("c" -> "#0000FF32"),
      "measureLine" -> Map("c" -> "#74A3D0", "s" -> 9),
      "measureUpFill" -> Map("c" -> "#FF000032", "e" -> true),
      "measureDownFill" -> Map("c" -> "#0000FF32", "e" -> true),
      "rrBuyEntryInfoFont" -> Map("c" -> "#FFFFFF", "s" -> 12),
      "rrBuyEntryInfoFill" -> Map("c" -> "#E64545"),
      "rrBuyEntryInfoBorder" -> Map("c" -> "#E61717"),
      "rrSellEntryInfoFont" -> Map("c" -> "#FFFFFF", "s" -> 12),
      "rrSellEntryInfoFill" -> Map("c" -> "#4579E6"),
      "rrSellEntryInfoBorder" -> Map("c" -> "#175AE6"),
      "rrRiskInfoFont" -> Map("c" -> "#175AE6", "s" -> 12),
      "rrRiskInfoFill" -> Map("c" -> "#FFFFFF"),
      "rrRiskInfoBorder" -> Map("c" -> "#CCCCCC"),
      "rrRewardInfoFont" -> Map("c" -> "#E61717", "s" -> 12),
      "rrRewardInfoFill" -> Map("c" -> "#FFFFFF"),
      "rrRewardInfoBorder" -> Map("c" -> "#CCCCCC"),
      "rrRiskFill" -> Map("c" -> "#4579E680"),
      "rrRewardFill" -> Map("c" -> "#E6454580"),
      "rrBuyBtn" -> Map("c" -> "#FFFFFF"),
      "rrBuyBtnBorder" -> Map("c" -> "#FFFFFF"),
      "rrSellBtn" -> Map("c" -> "#FFFFFF"),
      "rrSellBtnBorder" -> Map("c" -> "#FFFFFF"),
      "rrSwitchBtnFill" -> Map("c" -> "#FFFFFF"),
      "rrSwitchBtnBorder" -> Map("c" -> "#CCCCCC"),
      "rrOrderBtn" -> Map("c" -> "#000"),
      "rrOrderBtnFill" -> Map("c" -> "#FFFFFF")
    )
  )

  /**
   * Holds the main style entries, keyed by component name. Values include hex colors in #RGB,
   * #RRGGBB or #RRGGBBAA form, the string "trans", font and image Symbols, Border paddings, Int
   * heights and DesignWhite renderers. Entries chain through proto: "dlg_btn01" names
   * btnCol_active and focus, btnCol_active names buttonRender, and "focus" itself lives in
   * baseMap. Because this is a def, wBorderPress, declared below it, is read at call time, after
   * the object has finished initialising. As a val it would be built before wBorderPress is set
   * and would read null there.
   */
  def _1stMap: Map[String, Map[String, Any]] = Map(
    "link_label" -> Map(
      proto("label"),
      "color" -> "#0969DA",
    ),
    "test" -> Map(
      "bg" -> "#F2F2F2",
    ),
    // 背景白
    "theme_base" -> Map(
      "bg" -> "#FFF",
      "color" -> "#000",
      "border" -> "#D9D9D9",
    ),
    "blackscreen" -> Map("bg" -> "#0006"),           // 黒い画面を重ねるときの色
    "customers_color" -> Map(
      "pl_font_color_plus" -> "#CC3333",
      "pl_font_color_minus" -> "#3359CC",
      "pl_font_color_zero" -> "#000",
      "bg_color_sell" -> "#3359CC",
      "bg_color_buy" -> "#CC3333",
      "hldiff_font_color_high" -> "#CC3333",
      "hldiff_font_color_low" -> "#3359CC",
      "hldiff_font_color_diffplus" -> "#CC3333",
      "hldiff_font_color_diffminus" -> "#3359CC",
    ),
    "rate_custom" -> Map(
      "cp_color" -> "#000",
      "bid_color" -> "#000",
      "ask_color" -> "#000",
      "bg" -> "trans"
    ),
    "clock_custom" -> Map(
      "text_color" -> "#000",
      "bg" -> "trans"
    ),
    "label_accountinfo" -> Map(
      proto("label"),
      "font" -> Symbol("M11"),
    ),
    // settings画面のコンテンツ背景
    "contents" -> Map(
      "bg" -> "#FFF",
      "line" -> "#D9D9D9",
    ),
    "stdtext" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#000",
    ),
    // ポップアップメニュー
    "box" -> Map(
      "bg" -> "#FFF",
      "border" -> "#D9D9D9",
    ),
    "menu_box" -> Map(
      proto("box"),
    ),
    "menu_hr" -> Map(
      "hr" -> "#D9D9D9",
    ),
    "menu_h3" -> Map(
      "font" -> Symbol("M11"),
      "color" -> "#666",
      "bg" -> "#E3EEF7",
    ),
    // ダイアログ
    "dialogbox" -> Map(
      proto("stdtext", "box"),
      "titlebg" -> "#F2F2F2",
    ),

    // ウィジット
    "buttonRender" -> Map(
      "bgrender" -> DesignWhite.buttonRender,
    ),
    "btnCol_default" -> Map(
      proto("buttonRender"),
      "color" -> "#000",
      "bg" -> "#fff",
      "border" -> "#CCC",
      "press" -> "#D9D9D9",
      "press_border" -> wBorderPress,
      "rollover" -> "#FFF",
      "rollover_border" -> wBorderPress,
      "disable_color" -> "#999",
      "disable" -> "#FFF",
      "disable_border" -> "#D6D6D6",
    ),
    "btnCol_next" -> Map(
      proto("btnCol_default"),
      "icon" -> Symbol("button_arrow"),
    ),
    "btnCol_active" -> Map(
      proto("buttonRender"),
      "color" -> "#FFF",
      "bg" -> "#073E67",
      "border" -> "#06355B",
      "press" -> "#032448",
      "press_border" -> "#021F40",
      "rollover" -> "#053158",
      "rollover_border" -> "#042A4D",
      "disable_color" -> "#FFF",
      "disable" -> "#9CB2C2",
      "disable_border" -> "#9BAEBD",
    ),
    "btnCol_danger" -> Map(
      proto("buttonRender"),
      "color" -> "#FFF",
      "bg" -> "#CC3D3D",
      "border" -> "#BC2B2B",
      "press" -> "#B81111",
      "press_border" -> "#B81111",
      "rollover" -> "#C22727",
      "rollover_border" -> "#B31B1B",
      "disable_color" -> "#FFF",
      "disable" -> "#EBB1B1",
      "disable_border" -> "#E4AAAA",
    ),
    "scroll_arrow" -> Map(
      "bg" -> "#AAA",
      "rollover" -> "#808080",
      "bg2" -> "#F4F4F4",
    ),
    "scroll_thumb" -> Map(
      proto("scroll_arrow"),
    ),
    "scroll_rail" -> Map(
      "bg" -> "#F4F4F4",
      "rollover" -> "#EEE",
    ),

    "rollover_compo" -> Map("rollover" -> "#EDEDED"),
    "pulldown" -> Map(
      proto("rollover_compo"),
      "color" -> "#000",
      "icon" -> Symbol("cmn_dropdown_arrow")
    ),
    "day_picker" -> Map(
      proto("pulldown"),
      "font" -> Symbol("A13"),
      "bg" -> "#FFFFFF",
      "bg_active" -> "#FFF",
      "press" -> "#D9D9D9",
      "disable_color" -> "#AAA",
    ),
    "month_picker" -> Map(
      proto("pulldown"),
      "font" -> Symbol("M13"),
      "bg" -> "#FFFFFF",
      "bg_active" -> "#FFF",
      "press" -> "#E1E1E1",
    ),
    "history_summary" -> Map(
      "colorLabel" -> "#666",
      "colorValue" -> "#000",
      "fontLabel" -> Symbol("M13"),
      "fontValue" -> Symbol("M13"),
      "bg" -> "#FFF",
    ),
    "history_annotation" -> Map(
      proto("label"),
      "font" -> Symbol("M11"),
    ),
    "alert_list" -> Map(
      proto("label"),
      "font" -> Symbol("M11"),
    ),
    "profit_summary_cell" -> Map(
      "vlineColor" -> "#d9d9d9",
      "titleFont" -> Symbol("M11"),
      "titleColor" -> "#666",
      "valueFont" -> Symbol("A20"),
      "valueColor" -> "#000",
    ),
    "trade_calendar_month_selector" -> Map(
      "font" -> "M20",
      "printFont" -> "M20B",
      "monthDecIncFont" -> "M13",
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "icon" -> Symbol("cmn_dropdown_arrow")
    ),
    "trade_calendar_common" -> Map(
      "lineColor" -> "#D9D9D9",
    ),
    "trade_calendar_cell" -> Map(
      "color" -> "#000",
      "todayColor" -> "#000",
      "todayCircleColor" -> "#9EC3E2",
      "shortTitleCircleColor" -> "#E6E6E6",
      "otherMonthColor" -> "#666666",
      "otherMonthBGColor" -> "#F5F5F5",
    ),
    "trade_calendar_cell_item" -> Map(
      "valueColor" -> "#000",
      "unitColor" -> "#000",
    ),
    "trade_calendar_summary" -> Map(
      "backToMonthSumFont" -> "M14",
      "backToMonthSumColor" -> "#000",
      "backToMonthSumBgColor" -> "#F2F2F2",
      "headerFont" -> "M17",
      "headerColor" -> "#000",
      "shortTitleFont" -> Symbol("A11"),
      "shortTitleCircleColor" -> "#E6E6E6",
      "titleFont" -> Symbol("M11"),
      "titleColor" -> "#666",
      "valueFont" -> Symbol("A20"),
      "valueColor" -> "#000",
    ),

    "drag_handle" -> Map("border" -> wBorderPress),

    // テーブル
    "table" -> Map(
      proto("stdtext", "table_icon"),
      "divider" -> "#D9D9D9",
    ),
    "table_emptytext" -> Map(
      proto("stdtext"),
      "color" -> "#999",
    ),
    "table_columnheader" -> Map(
      "bg" -> "#FFF",
      "font" -> Symbol("M11"),
      "color" -> "#666",
      "icon_up" -> Symbol("cmn_sort_up"),
      "icon_down" -> Symbol("cmn_sort_down"),
      "rollover" -> "#EDEDED",
      "press" -> "#D9D9D9",
      "press_color" -> "#666",
      "press_border" -> wBorderPress,
      "div_color" -> "#E0E0E0",
    ),
    "table_columndivider" -> Map(
      "bg" -> "#9EC3E2",
    ),
    "table_row" -> Map(
      proto("table", "profit_text"),
      "color" -> "#000",
      "bg" -> "#FFF",
      "oddbg" -> "#FAFAFA",
      "selected_color" -> "#000",
      "selected_bg" -> "#E3EEF7",
      "rollover" -> "#9EC3E2",
    ),
    "listview_row" -> Map(
      proto("table_row"),
    ),
    "table_cell_side" -> Map(
      proto("table_row"),
      "font" -> Symbol("M12"),
      "color" -> "#FFF",
    ),
    "table_cell_number" -> Map(
      proto("table_row"),
      "font" -> Symbol("M11"),
      "frame" -> "#E5E5E5",
    ),
    "table_cell_weak" -> Map(
      proto("table_row"),
      "font" -> Symbol("M12"),
      "color" -> "#666",
    ),

    // 外枠
    "news_detail" -> Map(
      "bg" -> "#FFF",
      "color" -> "#000",
      "border" -> "#DDD"
    ),
    "list_detail" -> Map(
      "font" -> Symbol("M13"),
      "bg" -> "#FFF",
      "color" -> "#000",
      "border" -> "#DDD"
    ),
    "log_detail" -> Map(
      proto("stdtext"),
      "font" -> Symbol("M11"),
    ),

    "trade_window" -> Map("border" -> "#D9D9D9"),
    "header_customerinfo" -> Map(
      "padding" -> new Border(10, 0, 0, 6),
      "height" -> 52,
      "font" -> Symbol("M11"),
      "fontS" -> Symbol("M11"),
      "colorS" -> "#666",
      "colorL" -> "#AAA",
      "line1_color" -> "#C9161D",
      "line2_color" -> "#04233A",
      "underline" -> "#8D8D8D",
      "bgrender" -> DesignWhite.headerRender,
    ),

    "header_button" -> Map(
      "proto" -> Seq("test"),
      "font" -> Symbol("M11"),
      "color" -> "#333",
    ),

    "header_account" -> Map(
      "colorH3" -> "#666",
      "colorValue" -> "#000",
      "fontH3" -> Symbol("M11"),
      "fontValue" -> Symbol("A20"),
      "bg" -> "#FFF",
      "fontTextValue" -> Symbol("M20"),
      "fontTextValueS" -> Symbol("M11"),
    ),
    "header_account_cell" -> Map(
      "bgAlert" -> "#FFFF30",
      "bgLosscut" -> "#FF3535",
      "alert_color" -> "#000",
      "losscut_color" -> "#000",
      "alert_title" -> "#000",
      "losscut_title" -> "#000",
      "padding" -> new Border(10, 8, 10, 7),
      "height" -> 56,
      "fontValue" -> Symbol("A20"),
      "fontTitle" -> Symbol("M11"),
    ),
    "header_account_cell_simple" -> Map(
      proto("header_account_cell"),
      "padding" -> new Border(10, 6, 10, 6),
      "height" -> 46,
      "fontValue" -> Symbol("M14"),
      "fontTitle" -> Symbol("M11"),
    ),
    "header_account_cell_minimum" -> Map(
      proto("header_account_cell_simple"),
      "padding" -> new Border(10, 4, 10, 7),
      "height" -> 30,
    ),
    "header_account_detail" -> Map(
      proto("header_account", "box"),
    ),

    "header_newsbar" -> Map(
      "bg" -> "#F2F2F2",
    ),
    "header_newsbar_main" -> Map(
      "bg" -> "#FFF",
      "border" -> "#CCC",
    ),
    "header_newsbar_label" -> Map(
      "font" -> Symbol("M11"),
      "color" -> "#000",
    ),
    "header_newsbar_detail" -> Map(
      proto("box"),
      "font" -> Symbol("M11"),
      "color" -> "#000",
    ),

    "header_menubar" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#000",
      "bg" -> "#FFF",
      "vc" -> "#FFF",
      "hr" -> "#FFF",
    ),

    "desktop" -> Map(
      "bg" -> "#FFF",
      "bgrender" -> DesignWhite.desktopRender,
    ),
    "desktop_tabbar" -> Map(
      "bg" -> "#F2F2F2",
      "border" -> "#D9D9D9",
    ),
    "desktop_tabbtn" -> Map(
      "font" -> Symbol("M11"),
      "color" -> "#666",
      "bg" -> "#F2F2F2",
      "border" -> "#D9D9D9",
      "disable_color" -> "#999",
      "press" -> "#E1E1E1",
      "rollover" -> "#E1E1E1",
      "icon" -> Symbol("cmn_dropdown_arrow"),
    ),
    "desktop_tabbtn_sel" -> Map(
      proto("desktop_tabbtn"),
      "color" -> "#000",
      "bg" -> "#FFF",
      "press" -> "#D9D9D9",
      "rollover" -> "#FFF",
    ),
    "desktop_addtabbtn" -> Map(
      proto("desktop_tabbtn"),
      "press" -> "#CBCBCB",
      "addtabicon" -> Symbol("tab_add"),
    ),

    "mdiwindow" -> Map(
      "border" -> "#D9D9D9",
      "bg" -> "#F2F2F2",
      "bg_active" -> "#E6E6E6",
      "content" -> "#FFF",
      "outerborder" -> "#808080",
    ),
    "mdiwindow_header" -> Map(
      "icon" -> Symbol("check_on"),
    ),
    "mdiwindow_title" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#000",
    ),

    "content_margin" -> Map(
      "bg" -> "#FFF",
      "border" -> "#D9D9D9",
    ),

    "menu_opt" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "rollover" -> "#AAA",
      "lot_border" -> "#D9D9D9",
    ),
    "menu_opt_btn" -> Map(
      proto("btnCol_active"),
      "font" -> Symbol("M11"),
    ),
    "menu_opt_lbl" -> Map(
      proto("stdtext", "rollover_compo"),
      "bg" -> "#FFF",
      "disable_color" -> "#808080",
    ),
    "menu_my_cp" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "rollover" -> "#AAA",
    ),
    "menu_des" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "rollover" -> "#AAA",
      "line" -> "#D9D9D9",
    ),
    "menu_des_btn" -> Map(
      proto("stdtext"),
      "bgrender" -> DesignWhite.buttonRender,
      "border" -> "#CCC",
    ),

    "cp_item" -> Map(
      "proto" -> Seq("test"),
      "font" -> Symbol("M13"),
      "color" -> "#444",
      "select_bg" -> "#E3EEF7",
      "noselect_bg" -> "#FFF",
      "icon_on" -> Symbol("check_on"),
    ),
    "empty_cp_item" -> Map(
      "border" -> "#DDDDDD",
    ),
    // メニューボタン
    "menu_btn" -> Map(
      "bg" -> "#FFF",
      "font" -> Symbol("M13"),
      "color" -> "#444",
      "icon" -> Symbol("cmn_dropdown_arrow"),
      "rollover" -> "#EDEDED",
      "press" -> "#D9D9D9",
    ),
    "menu_pulldown_btn" -> Map(
      "bg" -> "#FFF",
      "font" -> Symbol("M13"),
      "color" -> "#444",
      "icon" -> Symbol("cmn_dropdown_arrow"),
      "rollover" -> "#EDEDED",
      "press" -> "#D9D9D9",
      "press_color" -> "#444",
    ),

    "menu_item" -> Map(
      "bg" -> "#FFF",
      "font" -> Symbol("M13"),
      "color" -> "#444",
      "icon" -> Symbol("cmn_dropdown_arrow"),
      "rollover" -> "#9EC3E2",
      "rollover_color" -> "#444",
      "disable_color" -> "#AAA",
    ),
    "menu_selectable_item" -> Map(
      proto("menu_item"),
      "icon" -> Symbol("check_on"),
    ),
    "menu_my_cp_button" -> Map(
      "proto" -> Seq("dlg_btn01"),
    ),
    "target_mail" -> Map(
      "bg" -> "#FFF",
      "color" -> "#000",
    ),
    "target_lbl" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "rolloverbg" -> "#EDEDED",
      "disable" -> "#AAA",
    ),
    "report_dl" -> Map(
      "bg" -> "#FFF",
      "color" -> "#000",
    ),
    "auto_settlement" -> Map(
      "colorH3" -> "#666",
      "colorValue" -> "#000",
      "fontH3" -> Symbol("M11"),
      "fontValue" -> Symbol("A20"),
      "bg" -> "#FFF",
      "fontTextValue" -> Symbol("M20"),
      "fontTextValueS" -> Symbol("M11"),
    ),
    "auto_settlement_comment" -> Map(
      "font" -> Symbol("M11"),
      "color" -> "#666",
    ),

    // ウィジット
    "error_text" -> Map(
      "color" -> "#000",
      "color_error" -> "#FFF",
      "bg_error" -> "#E62E2E",
      "disable_color" -> "#AAA",
    ),
    "error_label" -> Map(
      proto("label"),
      "color_error" -> "#E62E2E",
    ),
    "toggle_button" -> Map(
      "rollover_border" -> "#EDEDED",
      "press" -> "#D9D9D9",
      "press_border" -> wBorderPress,
      "select" -> "#D9D9D9",
      "select_press" -> "#B2B2B2",
      "select_border" -> "#8E8E8E",
      "select_rollover_border" -> "#EDEDED",
    ),
    "fullstate" -> Map(
      "font" -> Symbol("M11"),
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
      "border_select_disable" -> wBorderPress,
    ),
    "swap_btn" -> Map(
      proto("btnCol_active"),
      "font" -> Symbol("M11"),
    ),
    "comment_label" -> Map(
      "font" -> Symbol("A13"),
      "color" -> "#000",
      "error_color" -> "#FFF",
      "bg_active" -> "#9EC3E2",
    ),
    "black_label" -> Map(
      proto("stdtext"),
    ),
    "black_label_disable" -> Map(
      proto("stdtext"),
      "disable_color" -> "#999",
    ),
    "gray_label" -> Map(
      proto("stdtext"),
      "color" -> "#999",
    ),
    "red_label" -> Map(
      proto("stdtext"),
      "color" -> "#F00",
    ),
    "button_m15" -> Map(
      "font" -> Symbol("M15"), proto("btnCol_active"),
    ),
    "button" -> Map(
      "font" -> Symbol("M13"), proto("btnCol_active", "focus"),
    ),
    "filterbutton" -> Map(
      proto("button"),
      "bgrender" -> DesignWhite.filterButtonRender,
    ),
    "nextbutton" -> Map(
      "font" -> Symbol("M13"), proto("btnCol_next", "focus"),
    ),
    "cbutton" -> Map(
      "font" -> Symbol("M13"), proto("btnCol_default", "focus"),
    ),
    "sbutton" -> Map(
      "font" -> Symbol("M11"), proto("btnCol_default"),
    ),
    "sbutton_active" -> Map(
      "font" -> Symbol("M11"), proto("btnCol_active"),
    ),
    "sbutton_off" -> Map(
      proto("sbutton"),
    ),
    "sbutton_on" -> Map(
      proto("sbutton"),
      "bg" -> "#D9D9D9",
      "border" -> wBorderPress,
      "press" -> "#D9D9D9",
      "rollover" -> "#D9D9D9",
      "disable_color" -> "#A6A6A6",
    ),
    "borderless_sbutton" -> Map(
      "font" -> Symbol("M11"), proto("focus"),
    ),
    "borderless_focusless_sbutton" -> Map(
      "font" -> Symbol("M11"),
    ),
    "radio" -> Map(
      proto("stdtext"),
      "icon_on" -> Symbol("radio_on"),
      "icon_off" -> Symbol("radio_off"),
    ),

    "err_text" -> Map(
      "color" -> "#FFF",
      "bg" -> "#E62E2E",
    ),
    "textarea" -> Map(
      proto("stdtext"),
    ),
    "err_textarea" -> Map(
      proto("err_text"),
      "font" -> Symbol("M13"),
    ),
    "textinput" -> Map(
      proto("focus"),
      "font" -> Symbol("MS13"),
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "placeholder_color" -> "#a0a0a0",
      "border" -> "#CCC",
    ),
    "valueinput" -> Map(
      proto("stdtext", "pulldown"),
      "border" -> "#ccc",
    ),
    "profit_text" -> Map(
      "minus" -> "#F00",
      "plus" -> "#00F",
    ),
    "orderlist_danger_button" -> Map(
      proto("btnCol_danger"),
      "font" -> Symbol("M11"),
    ),
    "position_row_closeorder" -> Map(
      proto("table"),
      "color" -> "#666",
      "editing_color" -> "#000",
      "editing_bg" -> "#E3EEF7",
    ),
    "position_row_cp" -> Map(
      proto("table"),
      "font" -> Symbol("M13"),
      "closebg" -> "#EDEDED",
      "title" -> "#666666",
    ),
    "position_danger_button" -> Map(
      proto("btnCol_danger"),
      "font" -> Symbol("M11"),
    ),

    "chart_pastdate_picker" -> Map(
      "font" -> Symbol("A13"),
      "color" -> "#000",
      "bg" -> "#FFFFFF",
      "bg_active" -> "#FFF",
      "disable_color" -> "#AAA",
      "press" -> "#D9D9D9",
      "rollover" -> "#EDEDED",
      "icon" -> Symbol("cmn_dropdown_arrow"),
    ),
    "cppicker" -> Map(
      proto("pulldown", "error_text"),
      "font" -> Symbol("A13"),
      "font_jpText" -> Symbol("M12"),
    ),

    "popupwindow" -> Map(
      "bg" -> "#FFF",
      "border" -> "#D9D9D9",
    ),
    "toast_error" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#FFF",
      "bg" -> "#EB3333",
      "border" -> "#E60000",
      "closebtn" -> Symbol("toast_error_close"),
    ),
    "toast_error_link" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#FFF",
      "bg" -> "#EB3333",
      "border" -> "#EB3333",
    ),
    "toast_message" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#000",
      "bg" -> "#FFE599",
      "border" -> "#FFBF40",
      "closebtn" -> Symbol("toast_close"),
    ),
    "toast_message_link" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#000",
      "bg" -> "#FFE599",
    ),
    "toast_progress" -> Map(
      proto("toast_message"),
    ),

    "filter_bar" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "border" -> "#DDD",
      "rollover" -> "#AAA",
    ),
    "filter" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "border" -> "#DDD",
    ),
    "calendar_label" -> Map(
      "font" -> Symbol("M15"),
      "color" -> "#000",
      "bg" -> "#FFF",
      "border" -> "#FFF",
    ),
    "progressbar" -> Map(
      "border_color" -> "#CCC",
      "bg_color" -> "#073E67",
    ),

    // 注文
    "orderform_base" -> Map(
      "bg" -> "#FFF",
    ),
    "orderitem_value" -> Map(
      proto("error_text"),
      "font" -> Symbol("M13"),
      "font_active" -> Symbol("M18"),
    ),
    "orderitem_value_bacsasi" -> Map(
      proto("error_text"),
      "font" -> Symbol("M11"),
      "font_active" -> Symbol("M11"),
    ),
    "orderitem_unit" -> Map(
      proto("orderitem_value"),
    ),
    "orderitem_unit_gray" -> Map(
      proto("orderitem_value"),
      "color" -> "#999",
    ),
    "orderitem_numvalue" -> Map(
      proto("orderitem_value"),
      "font" -> Symbol("A13"),
      "plus_color" -> "#CC3333",
      "minus_color" -> "#3359CC",
    ),
    "orderitem_numinput" -> Map(
      proto("rollover_compo", "orderitem_value"),
      "font" -> Symbol("A18"),
    ),
    "orderitem_numinput_time" -> Map(
      proto("orderitem_numinput"),
      "font" -> Symbol("A15"),
    ),
    "orderitem_numinput_gray" -> Map(
      proto("orderitem_numinput"),
      "color" -> "#999",
    ),
    "orderitem_input" -> Map(
      proto("rollover_compo", "orderitem_value"),
      "font" -> Symbol("M15"),
      "border" -> "#CCC",
    ),
    "orderitem_input_bacsasi" -> Map(
      proto("rollover_compo", "orderitem_value_bacsasi"),
      "font" -> Symbol("M11"),
      "border" -> "#CCC",
    ),

    "cpselector" -> Map(
      proto("pulldown", "error_text"),
      "font" -> Symbol("A20"),
      "font_active" -> Symbol("M18"),
      "label_border" -> wBorderPress,
    ),

    "label_bacsasi" -> Map(
      "font" -> Symbol("M9"),
      "color" -> "#666",
      "disable_color" -> "#AAA",
    ),

    "summaryview" -> Map(
      proto("label"),
      "value_color" -> "#000",
      "value_font" -> Symbol("A13"),
    ),

    "spreaditem_value" -> Map(
      proto("label"),
      "font" -> Symbol("A13"),
      "color" -> "#000",
    ),

    "chartOrderSpread" -> Map(
      "color" -> "#000", "bg" -> "#fff",
      "font" -> Symbol("A13"),
      "border" -> "#666666"
    ),

    "customOrderEmptyItem" -> Map(
      proto("box"),
      "font" -> Symbol("M11"),
      "color" -> "#a4a4a4",
      "bg" -> "#fafafa",
      "border" -> "#b8b8b8",
    ),
    "customOrderOneItem" -> Map(
      proto("btnCol_default"),
      "border" -> "#b8b8b8",
    ),
    "customOrderEditText" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#333333",
    ),
    "customOrderEditTitleText" -> Map(
      "font" -> Symbol("M13"),
      "color" -> "#000",
    ),

    "order_btn01" -> Map(
      proto("btnCol_active"),
      "font" -> Symbol("M13"),
    ),
    "order_btn02" -> Map(
      proto("btnCol_default"),
      "font" -> Symbol("M13"),
    ),
    "order_btn03" -> Map(
      proto("btnCol_danger"),
      "font" -> Symbol("M13"),
    ),
    "order_btn04" -> Map(
      proto("btnCol_next"),
      "font" -> Symbol("M13"),
    ),
    "dlg_text01" -> Map(
      proto("label"),
      "font" -> Symbol("M11"),
    ),
    "dlg_btn01" -> Map(
      proto("btnCol_active", "focus"),
      "font" -> Symbol("M11"),
    ),
    "dlg_btn02" -> Map(
      proto("btnCol_default", "focus"),
      "font" -> Symbol("M11"),
    ),
    "dlg_btn03" -> Map(
      proto("btnCol_danger", "focus"),
      "font" -> Symbol("M11"),
    ),
    "dlg_btn04" -> Map(
      proto("btnCol_next", "focus"),
      "font" -> Symbol("M11"),
    ),
    "dlg_btn05" -> Map(
      proto("btnCol_active", "focus"),
      "font" -> Symbol("M11"),
      "disable_color" -> "#FFF",
      "disable" -> "#053158",
      "disable_border" -> "#042A4D",
    ),
    "streampanel" -> Map(
      "bg" -> "#FFF",
      "titlecolor" -> "#666",
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "press" -> "#EDEDED",
    ),
    "confirmborder" -> Map(
      "color" -> "#FFF",
      "border" -> "#74A3D0",
    ),
    "sendborder" -> Map(
      "color" -> "#FFF",
      "border" -> "#C22727",
    ),

    "straddle" -> Map(
      "bgrender" -> DesignWhite.straddleRender,
      "font" -> Symbol("M11"),
      "off_color" -> "#000",
      "bg" -> "#B4C5D1",
      "border" -> "#06355B",
      "on_color" -> "#FFF",
      "press" -> "#073E67",
      "press_border" -> "#06355B",
      "off" -> "#B4C5D1",
      "rollover" -> "#9CB2C2",
      "rollover_border" -> "#06355B",
      "on" -> "#073E67",
      "rollover_on" -> "#9CB2C2",
      "press_on" -> "#06355B",
    ),

    "lotitem_value" -> Map(
      proto("error_text"),
      "font" -> Symbol("M13"),
      "icon" -> Symbol("cmn_dropdown_arrow"),
      "font_active" -> Symbol("M18"),
    ),
    "lotitem_unit" -> Map(
      proto("orderitem_value"),
    ),
    "lotitem_numvalue" -> Map(
      proto("orderitem_value"),
      "font" -> Symbol("A15"),
    ),
    "lotAmount" -> Map(
      "font" -> Symbol("A10"),
      "color" -> "#666",
    ),
    "lotitem_numinput" -> Map(
      proto("orderitem_value"),
      "font" -> Symbol("A18"),
    ),

    "input_number" -> Map(
      proto("error_text"),
      "bg" -> "#FFF",
      "bg_selected" -> "#9EC3E2",
      "font" -> Symbol("A24"),
      "rollover_border" -> "#74A3D0",
    ),
    "slip_value" -> Map(
      proto("error_text"),
      "font" -> Symbol("A18"),
    ),

    "windowlayout_button" -> Map(
      proto("toggle_button"),
      "line" -> "#666",
      "fill" -> "#57C13A",
      "disable_color" -> "#999",
    ),

    "side_selector" -> Map(
      "font" -> Symbol("M11"),
      "color" -> "#F5F5F5",
    ),

    "ratecell" -> Map(
      "line" -> "#D9D9D9",
    ),

    "rp_color" -> Map(
      "bg" -> "#FFF",
      "evenrow" -> "#FFF",
      "oddrow" -> "#FAFAFA",
      "divide" -> "#D9D9D9",
    ),
    "rp_addpanel" -> Map(
      proto("btnCol_default"),
      "font" -> Symbol("M11"),
      "color" -> "#858585",
      "rollover" -> "#333333",
    ),

    "list_cpitem" -> Map(
      proto("rollover_compo"),
    ),
    "list_cpitem_value" -> Map(
      proto("error_text"),
      "font" -> Symbol("A15"),
      "icon" -> Symbol("cmn_dropdown_arrow"),
      "font_active" -> Symbol("M18"),
    ),
    "list_cpselector" -> Map(
      proto("list_cpitem", "list_cpitem_value"),
      "label_border" -> wBorderPress,
    ),

    "list_streampanel" -> Map(
      "titlecolor" -> "#666",
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "press" -> "#EDEDED",
    ),
    "list_straddle" -> Map(
      proto("straddle"),
      "font" -> Symbol("M10"),
    ),
    "list_orderitem_value" -> Map(
      proto("error_text"),
      "font" -> Symbol("M11"),
      "font_active" -> Symbol("M18"),
    ),
    "list_orderitem_numinput" -> Map(
      proto("list_orderitem_value"),
      "font" -> Symbol("A14"),
    ),
    "list_orderitem_unit" -> Map(
      proto("list_orderitem_value"),
    ),
    "list_orderitem_numvalue" -> Map(
      proto("orderitem_value"),
      "font" -> Symbol("A13"),
      "plus_color" -> "#CC3333",
      "minus_color" -> "#3359CC",
    ),
    "list_orderitem_label" -> Map(
      "font" -> Symbol("M11"),
      "color" -> "#666",
      "disable_color" -> "#AAA",
    ),

    // chart
    "chart_base" -> Map(
      proto("theme_base"),
    ),
    "chart_datasource_btn" -> Map(
      proto("sbutton"),
      "icon" -> Symbol("cmn_dropdown_arrow"),
    ),
    "chart_technical_info" -> Map(
      "border" -> "#D9D9D9",
      "font" -> Symbol("M9"),
      "color" -> "#333333",
    ),
    "technical_setting_title" -> Map(
      proto("stdtext"),
    ),
    "technical_setting_param" -> Map(
      proto("rollover_compo"),
      "font" -> Symbol("A13"),
      "color" -> "#000",
    ),
    "technical_setting_line" -> Map(
      proto("rollover_compo", "pulldown", "stdtext"),
    ),
    "chart_ashi_grid_button" -> Map(
      proto("currencypair_button"),
      "font" -> Symbol("M13")
    ),
    "chart_toolbar_button" -> Map(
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
      "font" -> Symbol("A11"),
    ),
    "chart_design_lbl" -> Map(
      proto("stdtext"),
      "color" -> "#666",
    ),
    "chart_design_item" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
    ),
    "chart_launch_design" -> Map(
      proto("btnCol_default"),
      "font" -> Symbol("M11"),
      "color" -> "#858585",
      "rollover" -> "#333333",
    ),
    "chart_agreement_detail" -> Map(
      proto("box"),
      "font" -> Symbol("M13"),
      "title_color" -> "#666",
      "color" -> "#000",
    ),
    "chart_scale_change_button" -> Map(
      proto("btnCol_default"),
      "font" -> Symbol("M10"),
      "color" -> "#333333",
    ),

    "chartOrderPanel" -> Map(
      proto("theme_base")
    ),
    "chartEconomiIcon" -> Map(
      "font" -> Symbol("M10"),
      "color" -> "#000",
      "bg" -> "#FFB2EF",
      "border" -> "#FF59E7",
    ),

    "combo" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "border" -> "#DDD",
      "rollover" -> "#AAA",
      "icon" -> Symbol("cmn_dropdown_arrow"),
    ),
    "combo_item" -> Map(
      proto("stdtext"),
      "bg" -> "#FFF",
      "rollover" -> "#9EC3E2",
    ),
    "badge" -> Map(
      "font" -> Symbol("M10B"),
      "bg" -> "#ED3830",
      "color" -> "#FFF",
    ),
    "splitter" -> Map(
      "color" -> "#D9D9D9",
    ),
    "color_sbutton" -> Map(
      "font" -> Symbol("M11"),
      "color" -> "#FFF",
      "bg" -> "#073E67",
      "border" -> "#D9D9D9",
      "press" -> "#073E67",
      "rollover" -> "#073E67",
      "disable_color" -> "#AAA",
    ),
    "bigLabel" -> Map(
      "font" -> Symbol("A24"),
      "color" -> "#000",
      "error_color" -> "#FFF",
      "bg_active" -> "#9EC3E2",
      "disable_color" -> "#AAA",
    ),
    "currencypair_button" -> Map(
      "font" -> Symbol("A13"),
      "color" -> "#000",
      "disable_color" -> "#AAA",
      "press" -> "#82A1BA",
      "rollover" -> "#9EC3E2",
    ),
    "currencypair_chk_icon_on" -> Map(
      "font" -> Symbol("A13"),
      "font_jpText" -> Symbol("M12"),
      "font_jpLongText" -> Symbol("M11"),
      "color" -> "#000",
      "icon_on" -> Symbol("check_on"),
      "disable_color" -> "#AAA",
      "press" -> "#82A1BA",
      "rollover" -> "#9EC3E2",
    ),
    "currencypair_chk_icon_on_off" -> Map(
      "font" -> Symbol("A13"),
      "font_jpText" -> Symbol("M12"),
      "font_jpLongText" -> Symbol("M11"),
      "color" -> "#000",
      "icon_on" -> Symbol("check_on"),
      "icon_off" -> Symbol("check_off"),
      "disable_color" -> "#AAA",
    ),
    "currencycode_chk_icon_on_off" -> Map(
      "font" -> Symbol("A13"),
      "font_jpText" -> Symbol("M13"),
      "color" -> "#000",
      "icon_on" -> Symbol("check_on"),
      "icon_off" -> Symbol("check_off"),
      "disable_color" -> "#AAA",
    ),
    "radio_sbutton" -> Map(
      "bgrender" -> DesignWhite.radioSButtonRender,
      "bg" -> "#9CB2C2",
      "font" -> Symbol("M11"),
      "color" -> "#FFF",
      "rollover" -> "#517894",
    ),
    "radio_sbutton_active" -> Map(
      proto("radio_sbutton"),
      "bg" -> "#073E67",
      "font" -> Symbol("M11"),
      "rollover" -> "#073E67",
    ),
    "calendar_date_button" -> Map(
      proto("borderless_sbutton"),
      "font" -> Symbol("A11"),
      "color" -> "#000",
      "bg" -> "#FFF",
      "border" -> "#FFF",
      "press" -> "#9EC3E2",
      "rollover" -> "#9EC3E2",
      "rollover_border" -> "#9EC3E2",
      "selected" -> "#9EC3E2",
      "selected_color" -> "#000",
      "selectedPress" -> "#86B5E0",
      "disable_color" -> "#999999",
    ),
    "calendar_month_button" -> Map(
      proto("calendar_date_button"),
      "font" -> Symbol("M11"),
    ),
    "calendar_youbi_button" -> Map(
      proto("borderless_focusless_sbutton"),
      "color" -> "#000",
      "font" -> Symbol("M11"),
      "border" -> "#FFF",
      "disable_color" -> "#000",
    ),
    "cashflow_combo" -> Map(
      proto("chart_toolbar_button"),
      "font" -> Symbol("M11"),
    ),
    "clock" -> Map(),

    "chart_design" -> Map(
      "chartBG" -> Map(
        "c" -> "#F7F7F7",
      ),
      "candleYouDraw" -> Map(
        "c" -> "#E61717",
      ),
      "candleYouFill" -> Map(
        "c" -> "#E64545",
        "e" -> true,
      ),
      "candleInnDraw" -> Map(
        "c" -> "#175AE6",
      ),
      "candleInnFill" -> Map(
        "c" -> "#4579E6",
        "e" -> true,
      ),
      "candleCrossDraw" -> Map(
        "c" -> "#B28C00",
      ),
      "lineChartDraw" -> Map(
        "c" -> "#FFAFAF",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "areaChartDraw" -> Map(
        "c" -> "#FFAFAF",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "areaFillColorTop" -> Map(
        "c" -> "#FFAFAF64",
      ),
      "areaFillColorBottom" -> Map(
        "c" -> "#FFAFAF00",
      ),
      "bidAndAskA" -> Map(
        "c" -> "#FFAFAF",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "bidAndAskB" -> Map(
        "c" -> "#00FF00",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "bidAndAskFill2" -> Map(
        "c" -> "#FF630040",
        "e" -> true
      ),
      "alert" -> Map(
        "c" -> "#C777DA",
      ),
      "alertHit" -> Map(
        "c" -> "#666666",
      ),
      "tenkanYama" -> Map(
        "c" -> "#FF6600",
      ),
      "tenkanTani" -> Map(
        "c" -> "#00CC00",
      ),
      "tenkanText" -> Map(
        "s" -> 9,
      ),
      "currentRateDraw" -> Map(
        "c" -> "#FF9900",
        "l" -> Strokes.DOTTED_STROKE,
      ),
      "currentRateText" -> Map(
        "c" -> "#000000",
        "s" -> 9,
      ),
      "currentRateArea" -> Map(
        "c" -> "#FFB84D",
      ),
      "buyAvrDraw" -> Map(
        "c" -> "#CC3333",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "buyAvrText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "buyAvrArea" -> Map(
        "c" -> "#CC3333",
      ),
      "sellAvrDraw" -> Map(
        "c" -> "#3359CC",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "sellAvrText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "sellAvrArea" -> Map(
        "c" -> "#3359CC",
      ),
      "verticalAuto" -> Map(
        "c" -> "#D9D9D9",
        "l" -> Strokes.SOLID_STROKE,
        "e" -> true,
      ),
      "verticalDay" -> Map(
        "c" -> "#84BF5F",
        "l" -> Strokes.DOTTED_STROKE,
        "e" -> true,
      ),
      "verticalWeek" -> Map(
        "c" -> "#BFBB5F",
        "l" -> Strokes.DOTTED_STROKE,
        "e" -> true,
      ),
      "verticalMonth" -> Map(
        "c" -> "#64BF5F",
        "l" -> Strokes.SOLID_STROKE,
        "e" -> true,
      ),
      "verticalYear" -> Map(
        "c" -> "#BFAA5F",
        "l" -> Strokes.SOLID_STROKE,
        "e" -> true,
      ),
      "holizontalDraw" -> Map(
        "c" -> "#D9D9D9",
        "l" -> Strokes.SOLID_STROKE,
        "e" -> true,
      ),
      "charactorColor" -> Map(
        "c" -> "#000000",
        "s" -> 9,
      ),
      "crossLineDraw" -> Map(
        "c" -> "#74A3D0",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "crossLineText" -> Map(
        "c" -> "#000000",
        "s" -> 9,
      ),
      "crossLineArea" -> Map(
        "c" -> "#9EC3E2",
      ),
      "mousePriceDraw" -> Map(
        "c" -> "#FFCC00",
      ),
      "mousePriceFill" -> Map(
        "c" -> "#FFFFCC",
      ),
      "mousePriceColor" -> Map(
        "c" -> "#000000",
        "s" -> 9,
      ),
      "wholeChartDraw" -> Map(
        "c" -> "#FFAFAF",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "wholeChartBG" -> Map(
        "c" -> "#F7F7F7",
      ),
      "positionSellText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "positionSellBG" -> Map(
        "c" -> "#FC4844",
      ),
      "positionBuyText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "positionBuyBG" -> Map(
        "c" -> "#FC4844",
      ),
      "openOrderSellText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "openOrderSellBG" -> Map(
        "c" -> "#57C13A",
      ),
      "openOrderBuyText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "openOrderBuyBG" -> Map(
        "c" -> "#57C13A",
      ),
      "closeOrderSellText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "closeOrderSellBG" -> Map(
        "c" -> "#57C13A",
      ),
      "closeOrderBuyText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "closeOrderBuyBG" -> Map(
        "c" -> "#57C13A",
      ),
      "triggerOpenOrderSellText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "triggerOpenOrderSellBG" -> Map(
        "c" -> "#32ADEF",
      ),
      "triggerOpenOrderBuyText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "triggerOpenOrderBuyBG" -> Map(
        "c" -> "#32ADEF",
      ),
      "triggerCloseOrderSellText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "triggerCloseOrderSellBG" -> Map(
        "c" -> "#32ADEF",
      ),
      "triggerCloseOrderBuyText" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 9,
      ),
      "triggerCloseOrderBuyBG" -> Map(
        "c" -> "#32ADEF",
      ),
      "agreementNewFill" -> Map(
        "c" -> "#FFFF00",
      ),
      "settlementProfit" -> Map(
        "c" -> "#CC3333",
      ),
      "settlementLoss" -> Map(
        "c" -> "#3359CC",
      ),
      "agreementIconSize" -> Map(
        "i" -> 17,
      ),
      "agreementIconFrame" -> Map(
        "c" -> "#000000",
      ),
      "chartFrameColor" -> Map(
        "c" -> "#D9D9D9",
      ),
      "areaRectFillColor" -> Map(
        "c" -> "#0000FF14",
      ),
      "areaRectDrawColor" -> Map(
        "c" -> "#74A3D0",
      ),
      "timelineFontColor" -> Map(
        "c" -> "#666666",
        "s" -> 9,
      ),
      "scalelineFontColor" -> Map(
        "c" -> "#666666",
        "s" -> 9,
      ),
      "manualScaleBarBG" -> Map(
        "c" -> "#00000064",
      ),
      "manualScaleBar" -> Map(
        "c" -> "#B3B3B3",
      ),
      "analysysFiboRetraceDraw" -> Map(
        "c" -> "#FF33FF",
        "l" -> Strokes.SOLID_STROKE,
      ),
      "economicText" -> Map(
        "c" -> "#000000",
        "s" -> 10,
      ),
      "economicBG" -> Map(
        "c" -> "#FFB2EF",
      ),
      "economicBorder" -> Map(
        "c" -> "#FF59E7",
      ),
      "economicTooltipText" -> Map(
        "c" -> "#000000",
        "s" -> 9,
      ),
      "economicTooltipBG" -> Map(
        "c" -> "#FFFFCC",
      ),
      "economicTooltipBorder" -> Map(
        "c" -> "#FFCC00",
      ),
      "marketDrawJpn" -> Map(
        "c" -> "#FF000032",
      ),
      "marketDrawLdn" -> Map(
        "c" -> "#FFFF0032",
      ),
      "marketDrawNyc" -> Map(
        "c" -> "#0000FF32",
      ),
      "measureLine" -> Map(
        "c" -> "#74A3D0",
        "s" -> 9,
      ),
      "measureUpFill" -> Map(
        "c"-> "#FF000032",
        "e" -> true,
      ),
      "measureDownFill" -> Map(
        "c"-> "#0000FF32",
        "e" -> true,
      ),
      "rrBuyEntryInfoFont" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 12,
      ),
      "rrBuyEntryInfoFill" -> Map(
        "c" -> "#E64545",
      ),
      "rrBuyEntryInfoBorder" -> Map(
        "c" -> "#E61717",
      ),
      "rrSellEntryInfoFont" -> Map(
        "c" -> "#FFFFFF",
        "s" -> 12,
      ),
      "rrSellEntryInfoFill" -> Map(
        "c" -> "#4579E6",
      ),
      "rrSellEntryInfoBorder" -> Map(
        "c" -> "#175AE6",
      ),
      "rrRiskInfoFont" -> Map(
        "c" -> "#175AE6",
        "s" -> 12,
      ),
      "rrRiskInfoFill" -> Map(
        "c" -> "#FFFFFF",
      ),
      "rrRiskInfoBorder" -> Map(
        "c" -> "#CCCCCC",
      ),
      "rrRewardInfoFont" -> Map(
        "c" -> "#E61717",
        "s" -> 12,
      ),
      "rrRewardInfoFill" -> Map(
        "c" -> "#FFFFFF",
      ),
      "rrRewardInfoBorder" -> Map(
        "c" -> "#CCCCCC",
      ),
      "rrRiskFill" -> Map(
        "c" -> "#4579E680",
      ),
      "rrRewardFill" -> Map(
        "c" -> "#E6454580",
      ),
      "rrBuyBtn" -> Map(
        "c" -> "#FFFFFF",
      ),
      "rrBuyBtnBorder" -> Map(
        "c" -> "#FFFFFF",
      ),
      "rrSellBtn" -> Map(
        "c" -> "#FFFFFF",
      ),
      "rrSellBtnBorder" -> Map(
        "c" -> "#FFFFFF",
      ),
      "rrSwitchBtnFill" -> Map(
        "c" -> "#FFFFFF",
      ),
      "rrSwitchBtnBorder" -> Map(
        "c" -> "#CCCCCC",
      ),
      "rrOrderBtn" -> Map(
        "c" -> "#000",
      ),
      "rrOrderBtnFill" -> Map(
        "c" -> "#FFFFFF",
      ),
    ),

    // 設定
    "font_style" -> Map(
      proto("btnCol_default"),
      "bg_select" -> "#D9D9D9",
      "bg_select_press" -> "#B2B2B2",
      "border_select" -> wBorderPress,
      "border_select_rollover" -> "#8E8E8E",
    ),

    "font_size" -> Map(
      "color" -> "#000",
      "rollover" -> "#EEE",
    ),

    // ラベル
    "comment_attr" -> Map(
      "font_color" -> "#FFF",
      "border_color" -> "#707078",
      "fill_color" -> "#707078",
    ),
    "rate_label_attr" -> Map(
      "font_color" -> "#000",
      "border_color" -> "#000",
      "fill_color" -> "#FFF",
    ),
    "comment_tooltip" -> Map(
      "font_color" -> "#FFF",
      "border_color" -> "#707078",
      "fill_color" -> "#707078",
    ),
  )

  // 押下時の枠線色 (他のデザインと同じ値)
  val wBorderPress = "#999999"

  // 2nd テーマの表はこのデザインには無いため、1st と同じ表を使う
  def _2ndMap: Map[String, Map[String, Any]] = _1stMap
}
