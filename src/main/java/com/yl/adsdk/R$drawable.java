/*
 * Maps drawable names to integer identifiers for code in com.yl.adsdk, held as static fields of a
 * final class that cannot be instantiated. Callers read a field such as
 * R$drawable.reward_video_tips_bg and pass the int to an API that loads a drawable by identifier.
 * No method runs and no state changes here; the class is only a table of values. Every value
 * starts with 0x7f08. The values rise strictly as the names go in alphabetical order, and no two
 * fields share a value.
 */
package com.yl.adsdk;

/**
 * Marked final so no subclass can add or shadow entries; lookups go through this class name
 * directly.
 */
public final class R$drawable {
	/**
	 * Fields are public static but not final, so they are not compile-time constants. javac does
	 * not inline them into callers, so each read fetches the current field value, and any code in
	 * the program can reassign one. They also cannot serve as case labels in a switch.
	 */
	public static   int abc_ab_share_pack_mtrl_alpha=0x7f0800f3;
	public static   int abc_action_bar_item_background_material=0x7f0800f4;
	public static   int abc_btn_borderless_material=0x7f0800f5;
	public static   int abc_btn_check_material=0x7f0800f6;
	public static   int abc_btn_check_material_anim=0x7f0800f7;
	public static   int abc_btn_check_to_on_mtrl_000=0x7f0800f8;
	public static   int abc_btn_check_to_on_mtrl_015=0x7f0800f9;
	public static   int abc_btn_colored_material=0x7f0800fa;
	public static   int abc_btn_default_mtrl_shape=0x7f0800fb;
	public static   int abc_btn_radio_material=0x7f0800fc;
	public static   int abc_btn_radio_material_anim=0x7f0800fd;
	public static   int abc_btn_radio_to_on_mtrl_000=0x7f0800fe;
	public static   int abc_btn_radio_to_on_mtrl_015=0x7f0800ff;
	public static   int abc_btn_switch_to_on_mtrl_00001=0x7f080100;
	public static   int abc_btn_switch_to_on_mtrl_00012=0x7f080101;
	public static   int abc_cab_background_internal_bg=0x7f080102;
	public static   int abc_cab_background_top_material=0x7f080103;
	public static   int abc_cab_background_top_mtrl_alpha=0x7f080104;
	public static   int abc_control_background_material=0x7f080105;
	public static   int abc_dialog_material_background=0x7f080106;
	public static   int abc_edit_text_material=0x7f080107;
	public static   int abc_ic_ab_back_material=0x7f080108;
	public static   int abc_ic_arrow_drop_right_black_24dp=0x7f080109;
	public static   int abc_ic_clear_material=0x7f08010a;
	public static   int abc_ic_commit_search_api_mtrl_alpha=0x7f08010b;
	public static   int abc_ic_go_search_api_material=0x7f08010c;
	public static   int abc_ic_menu_copy_mtrl_am_alpha=0x7f08010d;
	public static   int abc_ic_menu_cut_mtrl_alpha=0x7f08010e;
	public static   int abc_ic_menu_overflow_material=0x7f08010f;
	public static   int abc_ic_menu_paste_mtrl_am_alpha=0x7f080110;
	public static   int abc_ic_menu_selectall_mtrl_alpha=0x7f080111;
	public static   int abc_ic_menu_share_mtrl_alpha=0x7f080112;
	public static   int abc_ic_search_api_material=0x7f080113;
	public static   int abc_ic_voice_search_api_material=0x7f080114;
	public static   int abc_item_background_holo_dark=0x7f080115;
	public static   int abc_item_background_holo_light=0x7f080116;
	public static   int abc_list_divider_material=0x7f080117;
	public static   int abc_list_divider_mtrl_alpha=0x7f080118;
	public static   int abc_list_focused_holo=0x7f080119;
	public static   int abc_list_longpressed_holo=0x7f08011a;
	public static   int abc_list_pressed_holo_dark=0x7f08011b;
	public static   int abc_list_pressed_holo_light=0x7f08011c;
	public static   int abc_list_selector_background_transition_holo_dark=0x7f08011d;
	public static   int abc_list_selector_background_transition_holo_light=0x7f08011e;
	public static   int abc_list_selector_disabled_holo_dark=0x7f08011f;
	public static   int abc_list_selector_disabled_holo_light=0x7f080120;
	public static   int abc_list_selector_holo_dark=0x7f080121;
	public static   int abc_list_selector_holo_light=0x7f080122;
	public static   int abc_menu_hardkey_panel_mtrl_mult=0x7f080123;
	public static   int abc_popup_background_mtrl_mult=0x7f080124;
	public static   int abc_ratingbar_indicator_material=0x7f080125;
	public static   int abc_ratingbar_material=0x7f080126;
	public static   int abc_ratingbar_small_material=0x7f080127;
	public static   int abc_scrubber_control_off_mtrl_alpha=0x7f080128;
	public static   int abc_scrubber_control_to_pressed_mtrl_000=0x7f080129;
	public static   int abc_scrubber_control_to_pressed_mtrl_005=0x7f08012a;
	public static   int abc_scrubber_primary_mtrl_alpha=0x7f08012b;
	public static   int abc_scrubber_track_mtrl_alpha=0x7f08012c;
	public static   int abc_seekbar_thumb_material=0x7f08012d;
	public static   int abc_seekbar_tick_mark_material=0x7f08012e;
	public static   int abc_seekbar_track_material=0x7f08012f;
	public static   int abc_spinner_mtrl_am_alpha=0x7f080130;
	public static   int abc_spinner_textfield_background_material=0x7f080131;
	/**
	 * Values are not consecutive: abc_spinner_textfield_background_material is 0x7f080131 and this
	 * field is 0x7f080134, so code must not compute one identifier by adding an offset to another.
	 */
	public static   int abc_switch_thumb_material=0x7f080134;
	public static   int abc_switch_track_mtrl_alpha=0x7f080135;
	public static   int abc_tab_indicator_material=0x7f080136;
	public static   int abc_tab_indicator_mtrl_alpha=0x7f080137;
	public static   int abc_text_cursor_material=0x7f080138;
	public static   int abc_textfield_activated_mtrl_alpha=0x7f08013c;
	public static   int abc_textfield_default_mtrl_alpha=0x7f08013d;
	public static   int abc_textfield_search_activated_mtrl_alpha=0x7f08013e;
	public static   int abc_textfield_search_default_mtrl_alpha=0x7f08013f;
	public static   int abc_textfield_search_material=0x7f080140;
	public static   int abc_vector_test=0x7f080141;
	/**
	 * The abc_ prefix ends here, yet the rising order continues across groups, e.g. 0x7f080141 for
	 * abc_vector_test and then 0x7f08014b here.
	 */
	public static   int avd_hide_password=0x7f08014b;
	public static   int avd_show_password=0x7f08014c;
	public static   int bg_slide_textview=0x7f0801b6;
	/**
	 * Names such as black, blue and white denote drawables, and the int is an identifier, not an
	 * ARGB color. Passing it to a method that expects a color value would treat 0x7f0801b7 itself
	 * as the color.
	 */
	public static   int black=0x7f0801b7;
	public static   int blue=0x7f0801b8;
	/**
	 * Still images and animations have separate entries: btn_checkbox_checked_mtrl and
	 * btn_checkbox_checked_to_unchecked_mtrl_animation are different identifiers, so picking one
	 * selects the still image or the transition explicitly.
	 */
	public static   int btn_checkbox_checked_mtrl=0x7f0801bb;
	public static   int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0801bc;
	public static   int btn_checkbox_unchecked_mtrl=0x7f0801bd;
	public static   int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f0801be;
	public static   int btn_radio_off_mtrl=0x7f0801bf;
	public static   int btn_radio_off_to_on_mtrl_animation=0x7f0801c0;
	public static   int btn_radio_on_mtrl=0x7f0801c1;
	public static   int btn_radio_on_to_off_mtrl_animation=0x7f0801c2;
	public static   int cyan=0x7f080212;
	public static   int darkgray=0x7f080215;
	public static   int design_fab_background=0x7f080216;
	public static   int design_ic_visibility=0x7f080217;
	public static   int design_ic_visibility_off=0x7f080218;
	public static   int design_password_eye=0x7f080219;
	public static   int design_snackbar_background=0x7f08021a;
	public static   int dkgray=0x7f08021b;
	public static   int gray=0x7f080299;
	public static   int green=0x7f08029a;
	public static   int ic_clock_black_24dp=0x7f0802a9;
	public static   int ic_keyboard_black_24dp=0x7f0802d0;
	public static   int ic_launcher=0x7f0802d1;
	public static   int ic_mtrl_checked_circle=0x7f080361;
	public static   int ic_mtrl_chip_checked_black=0x7f080362;
	public static   int ic_mtrl_chip_checked_circle=0x7f080363;
	public static   int ic_mtrl_chip_close_circle=0x7f080364;
	/**
	 * This is a plain lookup value. Nothing here groups ic_reward_tip with reward_video_tips_bg
	 * and reward_video_tips_ret_bg, so any pairing between them lives in the code that reads these
	 * fields.
	 */
	public static   int ic_reward_tip=0x7f08036e;
	public static   int ic_stat_name=0x7f080375;
	public static   int icon_transl=0x7f080381;
	public static   int lightgreen=0x7f080481;
	public static   int ltgray=0x7f080484;
	public static   int magenta=0x7f0804a8;
	public static   int material_cursor_drawable=0x7f0804aa;
	public static   int material_ic_calendar_black_24dp=0x7f0804ab;
	public static   int material_ic_clear_black_24dp=0x7f0804ac;
	public static   int material_ic_edit_black_24dp=0x7f0804ad;
	public static   int material_ic_keyboard_arrow_left_black_24dp=0x7f0804ae;
	public static   int material_ic_keyboard_arrow_next_black_24dp=0x7f0804af;
	public static   int material_ic_keyboard_arrow_previous_black_24dp=0x7f0804b0;
	public static   int material_ic_keyboard_arrow_right_black_24dp=0x7f0804b1;
	public static   int material_ic_menu_arrow_down_black_24dp=0x7f0804b2;
	public static   int material_ic_menu_arrow_up_black_24dp=0x7f0804b3;
	public static   int mtrl_dialog_background=0x7f080554;
	public static   int mtrl_dropdown_arrow=0x7f080555;
	public static   int mtrl_ic_arrow_drop_down=0x7f080556;
	public static   int mtrl_ic_arrow_drop_up=0x7f080557;
	public static   int mtrl_ic_cancel=0x7f080558;
	public static   int mtrl_ic_error=0x7f08055c;
	public static   int mtrl_popupmenu_background=0x7f08055f;
	public static   int mtrl_tabs_default_indicator=0x7f08056d;
	public static   int navigation_empty_icon=0x7f08056f;
	/**
	 * notification_bg and its _low, _normal and _pressed variants each have their own identifier.
	 * Choosing a state means choosing the matching field, since nothing here derives one value
	 * from another.
	 */
	public static   int notification_action_background=0x7f080572;
	public static   int notification_bg=0x7f080573;
	public static   int notification_bg_low=0x7f080574;
	public static   int notification_bg_low_normal=0x7f080575;
	public static   int notification_bg_low_pressed=0x7f080576;
	public static   int notification_bg_normal=0x7f080577;
	public static   int notification_bg_normal_pressed=0x7f080578;
	public static   int notification_icon_background=0x7f080579;
	public static   int notification_template_icon_bg=0x7f08057b;
	public static   int notification_template_icon_low_bg=0x7f08057c;
	public static   int notification_tile_bg=0x7f08057d;
	public static   int notify_panel_notification_icon_bg=0x7f08057e;
	public static   int red=0x7f0806a1;
	public static   int reward_video_tips_bg=0x7f0806a2;
	public static   int reward_video_tips_ret_bg=0x7f0806a3;
	public static   int tooltip_frame_dark=0x7f080723;
	public static   int tooltip_frame_light=0x7f080724;
	public static   int transparent=0x7f080725;
	public static   int white=0x7f080730;
	/**
	 * yello and yellow are two distinct fields, 0x7f08073d and 0x7f08073e, so changing a reference
	 * from one to the other switches to a different drawable rather than fixing a spelling.
	 */
	public static   int yello=0x7f08073d;
	public static   int yellow=0x7f08073e;

	/**
	 * The private, empty constructor is the only constructor, so no instance can be created from
	 * outside the class and static field access is the only way to use it.
	 */
	private R$drawable() {}
}
