package app.design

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
    ("chart_freemove" -> Seq("/chart_freemove_normal.png", "/chart_freemove_click.png", "/chart_freemove_select_disable.png", null, "/chart_freemove_select.png", "/chart_freemove_select_click.png", "/chart_freemove_disable.png")),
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
   * Builds the pair "proto" -> paths, so the result can be passed directly as one Map entry, with
   * the same shape as the Seq values above. With no arguments, the value is an empty Seq.
   */
  def proto(s: String*): (String, Seq[String]) = "proto" -> s.toSeq

}
