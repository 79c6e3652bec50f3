package evsalio.compose.smooth_corner_rect_library;

public final class R {

  public static final class layout {
    public static int abc_action_bar_title_item = 0x7f0d0011;

    public static int abc_action_bar_up_container = 0x7f0d0012;

    public static int abc_action_menu_item_layout = 0x7f0d0013;

    public static int abc_action_menu_layout = 0x7f0d0014;

    public static int abc_action_mode_bar = 0x7f0d0015;

    public static int abc_action_mode_close_item_material = 0x7f0d0016;

    public static int abc_activity_chooser_view = 0x7f0d0017;

    public static int abc_activity_chooser_view_list_item = 0x7f0d0018;

    public static int abc_alert_dialog_button_bar_material = 0x7f0d0019;

    public static int abc_alert_dialog_material = 0x7f0d001a;

    public static int abc_alert_dialog_title_material = 0x7f0d001b;

    public static int abc_cascading_menu_item_layout = 0x7f0d001c;

    public static int abc_dialog_title_material = 0x7f0d001d;

    public static int abc_expanded_menu_layout = 0x7f0d001e;

    public static int abc_list_menu_item_checkbox = 0x7f0d001f;

    public static int abc_list_menu_item_icon = 0x7f0d0020;

    public static int abc_list_menu_item_layout = 0x7f0d0021;

    public static int abc_list_menu_item_radio = 0x7f0d0022;

    public static int abc_popup_menu_header_item_layout = 0x7f0d0023;

    public static int abc_popup_menu_item_layout = 0x7f0d0024;

    public static int abc_screen_content_include = 0x7f0d0025;

    public static int abc_screen_simple = 0x7f0d0026;

    public static int abc_screen_simple_overlay_action_mode = 0x7f0d0027;

    public static int abc_screen_toolbar = 0x7f0d0028;

    public static int abc_search_dropdown_item_icons_2line = 0x7f0d0029;

    public static int abc_search_view = 0x7f0d002a;

    public static int abc_select_dialog_material = 0x7f0d002b;

    public static int abc_tooltip = 0x7f0d002c;

    public static int custom_dialog = 0x7f0d0165;

    public static int design_bottom_navigation_item = 0x7f0d0166;

    public static int design_bottom_sheet_dialog = 0x7f0d0167;

    public static int design_layout_snackbar = 0x7f0d0168;

    public static int design_layout_snackbar_include = 0x7f0d0169;

    public static int design_layout_tab_icon = 0x7f0d016a;

    public static int design_layout_tab_text = 0x7f0d016b;

    public static int design_menu_item_action_area = 0x7f0d016c;

    public static int design_navigation_item = 0x7f0d016d;

    public static int design_navigation_item_header = 0x7f0d016e;

    public static int design_navigation_item_separator = 0x7f0d016f;

    public static int design_navigation_item_subheader = 0x7f0d0170;

    public static int design_navigation_menu = 0x7f0d0171;

    public static int design_navigation_menu_item = 0x7f0d0172;

    public static int design_text_input_end_icon = 0x7f0d0173;

    public static int design_text_input_start_icon = 0x7f0d0174;

    public static int material_chip_input_combo = 0x7f0d03a9;

    public static int material_clock_display = 0x7f0d03aa;

    public static int material_clock_display_divider = 0x7f0d03ab;

    public static int material_clock_period_toggle = 0x7f0d03ac;

    public static int material_clock_period_toggle_land = 0x7f0d03ad;

    public static int material_clockface_textview = 0x7f0d03ae;

    public static int material_clockface_view = 0x7f0d03af;

    public static int material_radial_view_group = 0x7f0d03b0;

    public static int material_textinput_timepicker = 0x7f0d03b1;

    public static int material_time_chip = 0x7f0d03b2;

    public static int material_time_input = 0x7f0d03b3;

    public static int material_timepicker = 0x7f0d03b4;

    public static int material_timepicker_dialog = 0x7f0d03b5;

    public static int material_timepicker_textinput_display = 0x7f0d03b6;

    public static int mtrl_alert_dialog = 0x7f0d03cf;

    public static int mtrl_alert_dialog_actions = 0x7f0d03d0;

    public static int mtrl_alert_dialog_title = 0x7f0d03d1;

    public static int mtrl_alert_select_dialog_item = 0x7f0d03d2;

    public static int mtrl_alert_select_dialog_multichoice = 0x7f0d03d3;

    public static int mtrl_alert_select_dialog_singlechoice = 0x7f0d03d4;

    public static int mtrl_calendar_day = 0x7f0d03d6;

    public static int mtrl_calendar_day_of_week = 0x7f0d03d7;

    public static int mtrl_calendar_days_of_week = 0x7f0d03d8;

    public static int mtrl_calendar_horizontal = 0x7f0d03d9;

    public static int mtrl_calendar_month = 0x7f0d03da;

    public static int mtrl_calendar_month_labeled = 0x7f0d03db;

    public static int mtrl_calendar_month_navigation = 0x7f0d03dc;

    public static int mtrl_calendar_months = 0x7f0d03dd;

    public static int mtrl_calendar_vertical = 0x7f0d03de;

    public static int mtrl_calendar_year = 0x7f0d03df;

    public static int mtrl_layout_snackbar = 0x7f0d03e0;

    public static int mtrl_layout_snackbar_include = 0x7f0d03e1;

    public static int mtrl_navigation_rail_item = 0x7f0d03e2;

    public static int mtrl_picker_actions = 0x7f0d03e3;

    public static int mtrl_picker_dialog = 0x7f0d03e4;

    public static int mtrl_picker_fullscreen = 0x7f0d03e5;

    public static int mtrl_picker_header_dialog = 0x7f0d03e6;

    public static int mtrl_picker_header_fullscreen = 0x7f0d03e7;

    public static int mtrl_picker_header_selection_text = 0x7f0d03e8;

    public static int mtrl_picker_header_title_text = 0x7f0d03e9;

    public static int mtrl_picker_header_toggle = 0x7f0d03ea;

    public static int mtrl_picker_text_input_date = 0x7f0d03eb;

    public static int mtrl_picker_text_input_date_range = 0x7f0d03ec;

    public static int notification_action = 0x7f0d03ef;

    public static int notification_action_tombstone = 0x7f0d03f0;

    public static int notification_template_custom_big = 0x7f0d03f7;

    public static int notification_template_icon_group = 0x7f0d03f8;

    public static int notification_template_part_chronometer = 0x7f0d03fc;

    public static int notification_template_part_time = 0x7f0d03fd;

    public static int select_dialog_item_material = 0x7f0d06d2;

    public static int select_dialog_multichoice_material = 0x7f0d06d3;

    public static int select_dialog_singlechoice_material = 0x7f0d06d4;

    public static int support_simple_spinner_dropdown_item = 0x7f0d06da;

    private layout() {
    }
  }

  public static final class plurals {
    public static int mtrl_badge_content_description = 0x7f110004;

    private plurals() {
    }
  }

  public static final class string {
    public static int abc_action_bar_home_description = 0x7f130000;

    public static int abc_action_bar_up_description = 0x7f130001;

    public static int abc_action_menu_overflow_description = 0x7f130002;

    public static int abc_action_mode_done = 0x7f130003;

    public static int abc_activity_chooser_view_see_all = 0x7f130004;

    public static int abc_activitychooserview_choose_application = 0x7f130005;

    public static int abc_capital_off = 0x7f130006;

    public static int abc_capital_on = 0x7f130007;

    public static int abc_menu_alt_shortcut_label = 0x7f130008;

    public static int abc_menu_ctrl_shortcut_label = 0x7f130009;

    public static int abc_menu_delete_shortcut_label = 0x7f13000a;

    public static int abc_menu_enter_shortcut_label = 0x7f13000b;

    public static int abc_menu_function_shortcut_label = 0x7f13000c;

    public static int abc_menu_meta_shortcut_label = 0x7f13000d;

    public static int abc_menu_shift_shortcut_label = 0x7f13000e;

    public static int abc_menu_space_shortcut_label = 0x7f13000f;

    public static int abc_menu_sym_shortcut_label = 0x7f130010;

    public static int abc_prepend_shortcut_label = 0x7f130011;

    public static int abc_search_hint = 0x7f130012;

    public static int abc_searchview_description_clear = 0x7f130013;

    public static int abc_searchview_description_query = 0x7f130014;

    public static int abc_searchview_description_search = 0x7f130015;

    public static int abc_searchview_description_submit = 0x7f130016;

    public static int abc_searchview_description_voice = 0x7f130017;

    public static int abc_shareactionprovider_share_with = 0x7f130018;

    public static int abc_shareactionprovider_share_with_application = 0x7f130019;

    public static int abc_toolbar_collapse_description = 0x7f13001a;

    public static int appbar_scrolling_view_behavior = 0x7f130075;

    public static int bottom_sheet_behavior = 0x7f13012e;

    public static int bottomsheet_action_expand_halfway = 0x7f130133;

    public static int character_counter_content_description = 0x7f1301b7;

    public static int character_counter_overflowed_content_description = 0x7f1301b8;

    public static int character_counter_pattern = 0x7f1301b9;

    public static int clear_text_end_icon_content_description = 0x7f1301ba;

    public static int close_drawer = 0x7f1301bb;

    public static int close_sheet = 0x7f1301bd;

    public static int default_error_message = 0x7f1302b1;

    public static int error_icon_content_description = 0x7f13031d;

    public static int exposed_dropdown_menu_content_description = 0x7f130363;

    public static int fab_transformation_scrim_behavior = 0x7f130367;

    public static int fab_transformation_sheet_behavior = 0x7f130368;

    public static int hide_bottom_view_on_scroll_behavior = 0x7f130398;

    public static int icon_content_description = 0x7f1303ac;

    public static int in_progress = 0x7f1303af;

    public static int indeterminate = 0x7f1303b0;

    public static int item_view_role_description = 0x7f1303b1;

    public static int material_clock_display_divider = 0x7f1304fc;

    public static int material_clock_toggle_content_description = 0x7f1304fd;

    public static int material_hour_selection = 0x7f1304ff;

    public static int material_hour_suffix = 0x7f130500;

    public static int material_minute_selection = 0x7f130501;

    public static int material_minute_suffix = 0x7f130502;

    public static int material_motion_easing_accelerated = 0x7f130503;

    public static int material_motion_easing_decelerated = 0x7f130504;

    public static int material_motion_easing_emphasized = 0x7f130505;

    public static int material_motion_easing_linear = 0x7f130506;

    public static int material_motion_easing_standard = 0x7f130507;

    public static int material_slider_range_end = 0x7f130508;

    public static int material_slider_range_start = 0x7f130509;

    public static int material_timepicker_am = 0x7f13050b;

    public static int material_timepicker_clock_mode_description = 0x7f13050c;

    public static int material_timepicker_hour = 0x7f13050e;

    public static int material_timepicker_minute = 0x7f130511;

    public static int material_timepicker_pm = 0x7f130513;

    public static int material_timepicker_select_time = 0x7f130514;

    public static int material_timepicker_text_input_mode_description = 0x7f130515;

    public static int mtrl_badge_numberless_content_description = 0x7f130553;

    public static int mtrl_chip_close_icon_content_description = 0x7f130563;

    public static int mtrl_exceed_max_badge_number_content_description = 0x7f130564;

    public static int mtrl_exceed_max_badge_number_suffix = 0x7f130565;

    public static int mtrl_picker_a11y_next_month = 0x7f130566;

    public static int mtrl_picker_a11y_prev_month = 0x7f130567;

    public static int mtrl_picker_announce_current_selection = 0x7f130569;

    public static int mtrl_picker_cancel = 0x7f13056b;

    public static int mtrl_picker_confirm = 0x7f13056c;

    public static int mtrl_picker_date_header_selected = 0x7f13056d;

    public static int mtrl_picker_date_header_title = 0x7f13056e;

    public static int mtrl_picker_date_header_unselected = 0x7f13056f;

    public static int mtrl_picker_day_of_week_column_header = 0x7f130570;

    public static int mtrl_picker_invalid_format = 0x7f130572;

    public static int mtrl_picker_invalid_format_example = 0x7f130573;

    public static int mtrl_picker_invalid_format_use = 0x7f130574;

    public static int mtrl_picker_invalid_range = 0x7f130575;

    public static int mtrl_picker_navigate_to_year_description = 0x7f130577;

    public static int mtrl_picker_out_of_range = 0x7f130579;

    public static int mtrl_picker_range_header_only_end_selected = 0x7f13057d;

    public static int mtrl_picker_range_header_only_start_selected = 0x7f13057e;

    public static int mtrl_picker_range_header_selected = 0x7f13057f;

    public static int mtrl_picker_range_header_title = 0x7f130580;

    public static int mtrl_picker_range_header_unselected = 0x7f130581;

    public static int mtrl_picker_save = 0x7f130582;

    public static int mtrl_picker_text_input_date_hint = 0x7f130584;

    public static int mtrl_picker_text_input_date_range_end_hint = 0x7f130585;

    public static int mtrl_picker_text_input_date_range_start_hint = 0x7f130586;

    public static int mtrl_picker_text_input_day_abbr = 0x7f130587;

    public static int mtrl_picker_text_input_month_abbr = 0x7f130588;

    public static int mtrl_picker_text_input_year_abbr = 0x7f130589;

    public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f13058b;

    public static int mtrl_picker_toggle_to_day_selection = 0x7f13058d;

    public static int mtrl_picker_toggle_to_text_input_mode = 0x7f13058e;

    public static int mtrl_picker_toggle_to_year_selection = 0x7f130590;

    public static int navigation_menu = 0x7f1305ce;

    public static int not_selected = 0x7f1305d2;

    public static int password_toggle_content_description = 0x7f1305d8;

    public static int path_password_eye = 0x7f1305d9;

    public static int path_password_eye_mask_strike_through = 0x7f1305da;

    public static int path_password_eye_mask_visible = 0x7f1305db;

    public static int path_password_strike_through = 0x7f1305dc;

    public static int search_menu_title = 0x7f1307a5;

    public static int selected = 0x7f1307b1;

    public static int status_bar_notification_info_overflow = 0x7f130adb;

    public static int tab = 0x7f130adf;

    public static int template_percent = 0x7f130b19;

    private string() {
    }
  }
}
