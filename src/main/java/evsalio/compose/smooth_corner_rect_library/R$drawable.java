/*
 * Holds a fixed table of integer identifiers for drawable resources, with one public static field
 * per entry, in ascending order of value. Nothing in this class computes anything or writes to the
 * fields. Other code reads a field and passes its value to Android resource APIs, which resolve it
 * to a drawable. The class cannot be instantiated, so every access goes straight to the static
 * fields.
 */
package evsalio.compose.smooth_corner_rect_library;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated and serves only as a namespace for the identifier fields below.
 */
public final class R$drawable {
  /**
   * The fields are static but not final, so their values are not compile-time constants. The
   * compiler will not inline them into other classes, and they cannot be used as case labels in a
   * switch statement, so branch on them with an if/else chain or a map instead.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f0800f3;

  public static int abc_action_bar_item_background_material = 0x7f0800f4;

  public static int abc_btn_borderless_material = 0x7f0800f5;

  public static int abc_btn_check_material = 0x7f0800f6;

  /**
   * Every value in the table is strictly greater than the one before it, so no two names share an
   * identifier. An integer seen at runtime therefore matches at most one field here.
   */
  public static int abc_btn_check_material_anim = 0x7f0800f7;

  public static int abc_btn_check_to_on_mtrl_000 = 0x7f0800f8;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f0800f9;

  public static int abc_btn_colored_material = 0x7f0800fa;

  public static int abc_btn_default_mtrl_shape = 0x7f0800fb;

  public static int abc_btn_radio_material = 0x7f0800fc;

  public static int abc_btn_radio_material_anim = 0x7f0800fd;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f0800fe;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f0800ff;

  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080100;

  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080101;

  public static int abc_cab_background_internal_bg = 0x7f080102;

  public static int abc_cab_background_top_material = 0x7f080103;

  public static int abc_cab_background_top_mtrl_alpha = 0x7f080104;

  public static int abc_control_background_material = 0x7f080105;

  public static int abc_dialog_material_background = 0x7f080106;

  public static int abc_edit_text_material = 0x7f080107;

  public static int abc_ic_ab_back_material = 0x7f080108;

  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080109;

  public static int abc_ic_clear_material = 0x7f08010a;

  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08010b;

  public static int abc_ic_go_search_api_material = 0x7f08010c;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08010d;

  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f08010e;

  public static int abc_ic_menu_overflow_material = 0x7f08010f;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080110;

  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080111;

  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080112;

  public static int abc_ic_search_api_material = 0x7f080113;

  public static int abc_ic_voice_search_api_material = 0x7f080114;

  public static int abc_item_background_holo_dark = 0x7f080115;

  public static int abc_item_background_holo_light = 0x7f080116;

  public static int abc_list_divider_material = 0x7f080117;

  public static int abc_list_divider_mtrl_alpha = 0x7f080118;

  public static int abc_list_focused_holo = 0x7f080119;

  public static int abc_list_longpressed_holo = 0x7f08011a;

  public static int abc_list_pressed_holo_dark = 0x7f08011b;

  public static int abc_list_pressed_holo_light = 0x7f08011c;

  public static int abc_list_selector_background_transition_holo_dark = 0x7f08011d;

  public static int abc_list_selector_background_transition_holo_light = 0x7f08011e;

  public static int abc_list_selector_disabled_holo_dark = 0x7f08011f;

  public static int abc_list_selector_disabled_holo_light = 0x7f080120;

  public static int abc_list_selector_holo_dark = 0x7f080121;

  public static int abc_list_selector_holo_light = 0x7f080122;

  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080123;

  public static int abc_popup_background_mtrl_mult = 0x7f080124;

  public static int abc_ratingbar_indicator_material = 0x7f080125;

  public static int abc_ratingbar_material = 0x7f080126;

  public static int abc_ratingbar_small_material = 0x7f080127;

  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080128;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080129;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08012a;

  public static int abc_scrubber_primary_mtrl_alpha = 0x7f08012b;

  public static int abc_scrubber_track_mtrl_alpha = 0x7f08012c;

  public static int abc_seekbar_thumb_material = 0x7f08012d;

  public static int abc_seekbar_tick_mark_material = 0x7f08012e;

  public static int abc_seekbar_track_material = 0x7f08012f;

  public static int abc_spinner_mtrl_am_alpha = 0x7f080130;

  public static int abc_spinner_textfield_background_material = 0x7f080131;

  public static int abc_star_black_48dp = 0x7f080132;

  public static int abc_star_half_black_48dp = 0x7f080133;

  public static int abc_switch_thumb_material = 0x7f080134;

  public static int abc_switch_track_mtrl_alpha = 0x7f080135;

  public static int abc_tab_indicator_material = 0x7f080136;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f080137;

  public static int abc_text_cursor_material = 0x7f080138;

  public static int abc_text_select_handle_left_mtrl = 0x7f080139;

  public static int abc_text_select_handle_middle_mtrl = 0x7f08013a;

  public static int abc_text_select_handle_right_mtrl = 0x7f08013b;

  public static int abc_textfield_activated_mtrl_alpha = 0x7f08013c;

  public static int abc_textfield_default_mtrl_alpha = 0x7f08013d;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f08013e;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f08013f;

  public static int abc_textfield_search_material = 0x7f080140;

  /**
   * The value jumps from 0x7f080141 here to 0x7f08014b in the next field, a step of ten. Similar
   * jumps occur further down, so one identifier can never be derived from another by adding an
   * offset; always read the named field.
   */
  public static int abc_vector_test = 0x7f080141;

  public static int avd_hide_password = 0x7f08014b;

  public static int avd_show_password = 0x7f08014c;

  public static int btn_checkbox_checked_mtrl = 0x7f0801bb;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801bc;

  public static int btn_checkbox_unchecked_mtrl = 0x7f0801bd;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801be;

  public static int btn_radio_off_mtrl = 0x7f0801bf;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0801c0;

  public static int btn_radio_on_mtrl = 0x7f0801c1;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f0801c2;

  /**
   * The step is larger here: the previous field holds 0x7f0801c2 and this one holds 0x7f080216, a
   * difference of 84. Looping over a numeric range between two fields would visit many values that
   * have no field in this table.
   */
  public static int design_fab_background = 0x7f080216;

  public static int design_ic_visibility = 0x7f080217;

  public static int design_ic_visibility_off = 0x7f080218;

  public static int design_password_eye = 0x7f080219;

  public static int design_snackbar_background = 0x7f08021a;

  /**
   * The preceding field holds 0x7f08021a and this one holds 0x7f0802a9, a difference of 143. This
   * is another place where names that sit next to each other are far apart in value.
   */
  public static int ic_clock_black_24dp = 0x7f0802a9;

  public static int ic_keyboard_black_24dp = 0x7f0802d0;

  public static int ic_mtrl_checked_circle = 0x7f080361;

  public static int ic_mtrl_chip_checked_black = 0x7f080362;

  public static int ic_mtrl_chip_checked_circle = 0x7f080363;

  public static int ic_mtrl_chip_close_circle = 0x7f080364;

  public static int material_cursor_drawable = 0x7f0804aa;

  public static int material_ic_calendar_black_24dp = 0x7f0804ab;

  public static int material_ic_clear_black_24dp = 0x7f0804ac;

  public static int material_ic_edit_black_24dp = 0x7f0804ad;

  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0804ae;

  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0804af;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0804b0;

  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0804b1;

  public static int material_ic_menu_arrow_down_black_24dp = 0x7f0804b2;

  public static int material_ic_menu_arrow_up_black_24dp = 0x7f0804b3;

  public static int mtrl_dialog_background = 0x7f080554;

  public static int mtrl_dropdown_arrow = 0x7f080555;

  public static int mtrl_ic_arrow_drop_down = 0x7f080556;

  public static int mtrl_ic_arrow_drop_up = 0x7f080557;

  public static int mtrl_ic_cancel = 0x7f080558;

  /**
   * The step from the preceding 0x7f080558 is four rather than one, so even within a block of
   * similar names, consecutive fields do not always have consecutive values.
   */
  public static int mtrl_ic_error = 0x7f08055c;

  public static int mtrl_navigation_bar_item_background = 0x7f08055e;

  public static int mtrl_popupmenu_background = 0x7f08055f;

  public static int mtrl_tabs_default_indicator = 0x7f08056d;

  public static int navigation_empty_icon = 0x7f08056f;

  /**
   * The values from here to notify_panel_notification_icon_bg run from 0x7f080572 to 0x7f08057e.
   * They rise by one each time except for a step of two between notification_icon_background
   * (0x7f080579) and notification_template_icon_bg (0x7f08057b).
   */
  public static int notification_action_background = 0x7f080572;

  public static int notification_bg = 0x7f080573;

  public static int notification_bg_low = 0x7f080574;

  public static int notification_bg_low_normal = 0x7f080575;

  public static int notification_bg_low_pressed = 0x7f080576;

  public static int notification_bg_normal = 0x7f080577;

  public static int notification_bg_normal_pressed = 0x7f080578;

  public static int notification_icon_background = 0x7f080579;

  public static int notification_template_icon_bg = 0x7f08057b;

  public static int notification_template_icon_low_bg = 0x7f08057c;

  public static int notification_tile_bg = 0x7f08057d;

  public static int notify_panel_notification_icon_bg = 0x7f08057e;

  /**
   * The table ends with tooltip_frame_light at 0x7f080724, the largest value in the class. Code
   * that treats these fields as a sorted list can take that entry as its upper bound.
   */
  public static int tooltip_frame_dark = 0x7f080723;

  public static int tooltip_frame_light = 0x7f080724;

  /**
   * The constructor is private and empty and exists only to block instantiation. Callers never
   * need an instance, because every field is static and read through the class name.
   */
  private R$drawable() {}
}
