/*
 * Holds string resource ids as compile-time int constants, grouped in a nested StringIds class.
 */
package com.lanravia.nargeel.smartnotification;

/**
 * Fixed integer resource ids rather than references to a generated R class. They are valid only
 * while they match the ids the packaged resources were built with, and a rebuild that renumbers
 * resources leaves them pointing elsewhere. NotificationDialogFragment passes ok to getString when
 * building its dialog.
 */
public final class SmartNotificationRes
{
    /**
     * Each member is a public static final int, so code that reads one compiles the value in
     * directly; changing a value here takes effect only once those callers are recompiled.
     */
    public static final class StringIds
    {
        public static final int abc_action_bar_home_description = 0x7f100038;
        public static final int abc_action_bar_up_description = 0x7f100039;
        public static final int abc_action_menu_overflow_description = 0x7f10003a;
        public static final int abc_action_mode_done = 0x7f10003b;
        public static final int abc_activity_chooser_view_see_all = 0x7f10003c;
        public static final int abc_activitychooserview_choose_application = 0x7f10003d;
        public static final int abc_capital_off = 0x7f10003e;
        public static final int abc_capital_on = 0x7f10003f;
        public static final int abc_font_family_body_1_material = 0x7f100040;
        public static final int abc_font_family_body_2_material = 0x7f100041;
        public static final int abc_font_family_button_material = 0x7f100042;
        public static final int abc_font_family_caption_material = 0x7f100043;
        public static final int abc_font_family_display_1_material = 0x7f100044;
        public static final int abc_font_family_display_2_material = 0x7f100045;
        public static final int abc_font_family_display_3_material = 0x7f100046;
        public static final int abc_font_family_display_4_material = 0x7f100047;
        public static final int abc_font_family_headline_material = 0x7f100048;
        public static final int abc_font_family_menu_material = 0x7f100049;
        public static final int abc_font_family_subhead_material = 0x7f10004a;
        public static final int abc_font_family_title_material = 0x7f10004b;
        public static final int abc_search_hint = 0x7f100056;
        public static final int abc_searchview_description_clear = 0x7f100057;
        public static final int abc_searchview_description_query = 0x7f100058;
        public static final int abc_searchview_description_search = 0x7f100059;
        public static final int abc_searchview_description_submit = 0x7f10005a;
        public static final int abc_searchview_description_voice = 0x7f10005b;
        public static final int abc_shareactionprovider_share_with = 0x7f10005c;
        public static final int abc_shareactionprovider_share_with_application = 0x7f10005d;
        public static final int abc_toolbar_collapse_description = 0x7f10005e;
        public static final int appbar_scrolling_view_behavior = 0x7f100070;
        public static final int bottom_sheet_behavior = 0x7f100074;
        public static final int character_counter_pattern = 0x7f100084;
        /**
         * If the running app has no string resource with this id, getString throws
         * Resources.NotFoundException.
         */
        public static final int ok = 0x7f10010a;
        public static final int search_menu_title = 0x7f100126;
        public static final int status_bar_notification_info_overflow = 0x7f10012f;
    }
}
