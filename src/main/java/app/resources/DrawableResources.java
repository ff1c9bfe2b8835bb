/*
 * Maps 188 names to distinct positive int values through public static fields of one abstract
 * class, with nothing else in it. Fields appear in alphabetical name order, and their values
 * strictly rise in that same order, from 2131230764 up to 2131231546. The numbers run in unbroken
 * steps of one through long stretches but jump in several places, so the field count is far below
 * the span of the range. None of these values falls inside the range used by the animation table
 * in the same package, so the two sets never share a number.
 */
package app.resources;

/**
 * Abstract only to block construction, as every member is static. The fields lack final, so each
 * read goes to the field at run time rather than to an inlined constant, an assignment anywhere
 * changes the value seen by all code using this class, and none may appear as a switch case label.
 * The first read of any field initializes the class, which runs every initializer below at once.
 */
public abstract  class DrawableResources {
  
   /**
    * First of an unbroken run: values rise by one per field from here to abc_vector_test, 79
    * fields from 2131230764 to 2131230842.
    */
   public static int abc_ab_share_pack_mtrl_alpha = 2131230764 ;

   public static int abc_action_bar_item_background_material = 2131230765 ;

   public static int abc_btn_borderless_material = 2131230766 ;

   public static int abc_btn_check_material = 2131230767 ;

   public static int abc_btn_check_material_anim = 2131230768 ;

   /**
    * Names that share a prefix and differ only by a numeric suffix, like _000 and _015 here, are
    * separate fields with consecutive values; the value is not derived from the suffix.
    */
   public static int abc_btn_check_to_on_mtrl_000 = 2131230769 ;

   public static int abc_btn_check_to_on_mtrl_015 = 2131230770 ;

   public static int abc_btn_colored_material = 2131230771 ;

   public static int abc_btn_default_mtrl_shape = 2131230772 ;

   public static int abc_btn_radio_material = 2131230773 ;

   public static int abc_btn_radio_material_anim = 2131230774 ;

   public static int abc_btn_radio_to_on_mtrl_000 = 2131230775 ;

   public static int abc_btn_radio_to_on_mtrl_015 = 2131230776 ;

   public static int abc_btn_switch_to_on_mtrl_00001 = 2131230777 ;

   public static int abc_btn_switch_to_on_mtrl_00012 = 2131230778 ;

   public static int abc_cab_background_internal_bg = 2131230779 ;

   public static int abc_cab_background_top_material = 2131230780 ;

   public static int abc_cab_background_top_mtrl_alpha = 2131230781 ;

   public static int abc_control_background_material = 2131230782 ;

   public static int abc_dialog_material_background = 2131230783 ;

   public static int abc_edit_text_material = 2131230784 ;

   public static int abc_ic_ab_back_material = 2131230785 ;

   public static int abc_ic_arrow_drop_right_black_24dp = 2131230786 ;

   public static int abc_ic_clear_material = 2131230787 ;

   public static int abc_ic_commit_search_api_mtrl_alpha = 2131230788 ;

   public static int abc_ic_go_search_api_material = 2131230789 ;

   public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230790 ;

   public static int abc_ic_menu_cut_mtrl_alpha = 2131230791 ;

   public static int abc_ic_menu_overflow_material = 2131230792 ;

   public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230793 ;

   public static int abc_ic_menu_selectall_mtrl_alpha = 2131230794 ;

   public static int abc_ic_menu_share_mtrl_alpha = 2131230795 ;

   public static int abc_ic_search_api_material = 2131230796 ;

   public static int abc_ic_voice_search_api_material = 2131230797 ;

   public static int abc_item_background_holo_dark = 2131230798 ;

   public static int abc_item_background_holo_light = 2131230799 ;

   public static int abc_list_divider_material = 2131230800 ;

   public static int abc_list_divider_mtrl_alpha = 2131230801 ;

   public static int abc_list_focused_holo = 2131230802 ;

   public static int abc_list_longpressed_holo = 2131230803 ;

   public static int abc_list_pressed_holo_dark = 2131230804 ;

   public static int abc_list_pressed_holo_light = 2131230805 ;

   public static int abc_list_selector_background_transition_holo_dark = 2131230806 ;

   public static int abc_list_selector_background_transition_holo_light = 2131230807 ;

   public static int abc_list_selector_disabled_holo_dark = 2131230808 ;

   public static int abc_list_selector_disabled_holo_light = 2131230809 ;

   public static int abc_list_selector_holo_dark = 2131230810 ;

   public static int abc_list_selector_holo_light = 2131230811 ;

   public static int abc_menu_hardkey_panel_mtrl_mult = 2131230812 ;

   public static int abc_popup_background_mtrl_mult = 2131230813 ;

   public static int abc_ratingbar_indicator_material = 2131230814 ;

   public static int abc_ratingbar_material = 2131230815 ;

   public static int abc_ratingbar_small_material = 2131230816 ;

   public static int abc_scrubber_control_off_mtrl_alpha = 2131230817 ;

   public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230818 ;

   public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230819 ;

   public static int abc_scrubber_primary_mtrl_alpha = 2131230820 ;

   public static int abc_scrubber_track_mtrl_alpha = 2131230821 ;

   public static int abc_seekbar_thumb_material = 2131230822 ;

   public static int abc_seekbar_tick_mark_material = 2131230823 ;

   public static int abc_seekbar_track_material = 2131230824 ;

   public static int abc_spinner_mtrl_am_alpha = 2131230825 ;

   public static int abc_spinner_textfield_background_material = 2131230826 ;

   public static int abc_star_black_48dp = 2131230827 ;

   public static int abc_star_half_black_48dp = 2131230828 ;

   public static int abc_switch_thumb_material = 2131230829 ;

   public static int abc_switch_track_mtrl_alpha = 2131230830 ;

   public static int abc_tab_indicator_material = 2131230831 ;

   public static int abc_tab_indicator_mtrl_alpha = 2131230832 ;

   public static int abc_text_cursor_material = 2131230833 ;

   public static int abc_text_select_handle_left_mtrl = 2131230834 ;

   public static int abc_text_select_handle_middle_mtrl = 2131230835 ;

   public static int abc_text_select_handle_right_mtrl = 2131230836 ;

   public static int abc_textfield_activated_mtrl_alpha = 2131230837 ;

   public static int abc_textfield_default_mtrl_alpha = 2131230838 ;

   public static int abc_textfield_search_activated_mtrl_alpha = 2131230839 ;

   public static int abc_textfield_search_default_mtrl_alpha = 2131230840 ;

   public static int abc_textfield_search_material = 2131230841 ;

   /**
    * Ends the first run; the next field holds 2131230844, so 2131230843 matches no field in this
    * class.
    */
   public static int abc_vector_test = 2131230842 ;

   public static int avd_hide_password = 2131230844 ;

   public static int avd_show_password = 2131230845 ;

   /**
    * Jumps from 2131230845 to 2131230889, so the 43 values between them belong to no field here.
    */
   public static int btn_checkbox_checked_mtrl = 2131230889 ;

   public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230890 ;

   public static int btn_checkbox_unchecked_mtrl = 2131230891 ;

   public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230892 ;

   /**
    * Another jump, from 2131230892 to 2131230935, leaving 42 values unused in this class.
    */
   public static int btn_radio_off_mtrl = 2131230935 ;

   public static int btn_radio_off_to_on_mtrl_animation = 2131230936 ;

   /**
    * Steps by two, skipping 2131230937, so neighbouring names do not always differ by one.
    */
   public static int btn_radio_on_mtrl = 2131230938 ;

   public static int btn_radio_on_to_off_mtrl_animation = 2131230939 ;

   /**
    * Jumps from 2131230939 to 2131230991, then runs by one through design_snackbar_background at
    * 2131230995.
    */
   public static int design_fab_background = 2131230991 ;

   public static int design_ic_visibility = 2131230992 ;

   public static int design_ic_visibility_off = 2131230993 ;

   public static int design_password_eye = 2131230994 ;

   public static int design_snackbar_background = 2131230995 ;

   /**
    * The ic_ names are not contiguous: they start at 2131231007, skip 2131231008 before
    * ic_call_answer, and later skip 2131231017, 2131231018, 2131231020 to 2131231022 and
    * 2131231026, so a value's distance from the group start does not give its position.
    */
   public static int ic_arrow_back_black_24 = 2131231007 ;

   public static int ic_call_answer = 2131231009 ;

   public static int ic_call_answer_low = 2131231010 ;

   public static int ic_call_answer_video = 2131231011 ;

   public static int ic_call_answer_video_low = 2131231012 ;

   public static int ic_call_decline = 2131231013 ;

   public static int ic_call_decline_low = 2131231014 ;

   public static int ic_clear_black_24 = 2131231015 ;

   public static int ic_clock_black_24dp = 2131231016 ;

   public static int ic_keyboard_black_24dp = 2131231019 ;

   public static int ic_m3_chip_check = 2131231023 ;

   public static int ic_m3_chip_checked_circle = 2131231024 ;

   public static int ic_m3_chip_close = 2131231025 ;

   public static int ic_mtrl_checked_circle = 2131231027 ;

   public static int ic_mtrl_chip_checked_black = 2131231028 ;

   public static int ic_mtrl_chip_checked_circle = 2131231029 ;

   public static int ic_mtrl_chip_close_circle = 2131231030 ;

   public static int ic_search_black_24 = 2131231031 ;

   /**
    * Jumps from 2131231031 to 2131231330, and the next field jumps again to 2131231394.
    */
   public static int indeterminate_static = 2131231330 ;

   /**
    * Eleven m3_ fields run by one from 2131231394 to 2131231404.
    */
   public static int m3_avd_hide_password = 2131231394 ;

   public static int m3_avd_show_password = 2131231395 ;

   public static int m3_bottom_sheet_drag_handle = 2131231396 ;

   public static int m3_password_eye = 2131231397 ;

   public static int m3_popupmenu_background_overlay = 2131231398 ;

   public static int m3_radiobutton_ripple = 2131231399 ;

   public static int m3_selection_control_ripple = 2131231400 ;

   public static int m3_tabs_background = 2131231401 ;

   public static int m3_tabs_line_indicator = 2131231402 ;

   public static int m3_tabs_rounded_line_indicator = 2131231403 ;

   public static int m3_tabs_transparent_background = 2131231404 ;

   /**
    * Skips 2131231405, then material_ fields run by one from 2131231406 to 2131231415.
    */
   public static int material_cursor_drawable = 2131231406 ;

   public static int material_ic_calendar_black_24dp = 2131231407 ;

   public static int material_ic_clear_black_24dp = 2131231408 ;

   public static int material_ic_edit_black_24dp = 2131231409 ;

   public static int material_ic_keyboard_arrow_left_black_24dp = 2131231410 ;

   public static int material_ic_keyboard_arrow_next_black_24dp = 2131231411 ;

   public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231412 ;

   public static int material_ic_keyboard_arrow_right_black_24dp = 2131231413 ;

   public static int material_ic_menu_arrow_down_black_24dp = 2131231414 ;

   public static int material_ic_menu_arrow_up_black_24dp = 2131231415 ;

   /**
    * Jumps from 2131231415 to 2131231424; from here the mtrl_ names run by one through
    * mtrl_tabs_default_indicator at 2131231460, 37 fields in all.
    */
   public static int mtrl_bottomsheet_drag_handle = 2131231424 ;

   /**
    * Checkbox names differ only in state words such as checked, unchecked and indeterminate; each
    * combination is its own field with its own value, and value order follows name order, not any
    * order of states.
    */
   public static int mtrl_checkbox_button = 2131231425 ;

   public static int mtrl_checkbox_button_checked_unchecked = 2131231426 ;

   public static int mtrl_checkbox_button_icon = 2131231427 ;

   public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231428 ;

   public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231429 ;

   public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231430 ;

   public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231431 ;

   public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231432 ;

   public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231433 ;

   public static int mtrl_checkbox_button_unchecked_checked = 2131231434 ;

   public static int mtrl_dialog_background = 2131231435 ;

   public static int mtrl_dropdown_arrow = 2131231436 ;

   public static int mtrl_ic_arrow_drop_down = 2131231437 ;

   public static int mtrl_ic_arrow_drop_up = 2131231438 ;

   public static int mtrl_ic_cancel = 2131231439 ;

   public static int mtrl_ic_check_mark = 2131231440 ;

   public static int mtrl_ic_checkbox_checked = 2131231441 ;

   public static int mtrl_ic_checkbox_unchecked = 2131231442 ;

   public static int mtrl_ic_error = 2131231443 ;

   public static int mtrl_ic_indeterminate = 2131231444 ;

   public static int mtrl_navigation_bar_item_background = 2131231445 ;

   public static int mtrl_popupmenu_background = 2131231446 ;

   public static int mtrl_popupmenu_background_overlay = 2131231447 ;

   /**
    * Switch thumb names list states in either order as separate fields:
    * mtrl_switch_thumb_checked_pressed is 2131231450 while mtrl_switch_thumb_pressed_checked is
    * 2131231453, though both use the same words.
    */
   public static int mtrl_switch_thumb = 2131231448 ;

   public static int mtrl_switch_thumb_checked = 2131231449 ;

   public static int mtrl_switch_thumb_checked_pressed = 2131231450 ;

   public static int mtrl_switch_thumb_checked_unchecked = 2131231451 ;

   public static int mtrl_switch_thumb_pressed = 2131231452 ;

   public static int mtrl_switch_thumb_pressed_checked = 2131231453 ;

   public static int mtrl_switch_thumb_pressed_unchecked = 2131231454 ;

   public static int mtrl_switch_thumb_unchecked = 2131231455 ;

   public static int mtrl_switch_thumb_unchecked_checked = 2131231456 ;

   public static int mtrl_switch_thumb_unchecked_pressed = 2131231457 ;

   public static int mtrl_switch_track = 2131231458 ;

   public static int mtrl_switch_track_decoration = 2131231459 ;

   public static int mtrl_tabs_default_indicator = 2131231460 ;

   /**
    * Jumps from 2131231460 to 2131231464, and the next field jumps again to 2131231467.
    */
   public static int navigation_empty_icon = 2131231464 ;

   /**
    * Notification fields run by one from 2131231467 to 2131231479, twelve steps over thirteen
    * fields, notify_panel_notification_icon_bg included.
    */
   public static int notification_action_background = 2131231467 ;

   public static int notification_bg = 2131231468 ;

   public static int notification_bg_low = 2131231469 ;

   public static int notification_bg_low_normal = 2131231470 ;

   public static int notification_bg_low_pressed = 2131231471 ;

   public static int notification_bg_normal = 2131231472 ;

   public static int notification_bg_normal_pressed = 2131231473 ;

   public static int notification_icon_background = 2131231474 ;

   public static int notification_oversize_large_icon_bg = 2131231475 ;

   public static int notification_template_icon_bg = 2131231476 ;

   public static int notification_template_icon_low_bg = 2131231477 ;

   public static int notification_tile_bg = 2131231478 ;

   public static int notify_panel_notification_icon_bg = 2131231479 ;

   /**
    * Jumps by 64, from 2131231479 to 2131231543.
    */
   public static int test_level_drawable = 2131231543 ;

   /**
    * Skips 2131231544; the last two fields end the table at 2131231546, its highest value.
    */
   public static int tooltip_frame_dark = 2131231545 ;

   public static int tooltip_frame_light = 2131231546 ;

}
