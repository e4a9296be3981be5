/*
 * Holds named int constants for string resource ids in one nested class. Callers read them as
 * AppResources.StringResources followed by the field name, so no resource lookup happens at this
 * point.
 */
package ir.quavilin.smartdownload;

public final class AppResources {

    /**
     * Every field here is a static final int compile-time constant. javac copies such values into
     * each class that reads them, so a changed value reaches other classes only after those
     * classes are recompiled.
     */
    public static final class StringResources {
        /**
         * The fields are not listed in value order. minute and second come first even though their
         * values sit above most of the abc_ entries, so look a field up by name rather than by
         * position.
         */
        public static final int minute = 2131755245;
        public static final int second = 2131755303;
        /**
         * The 39 entries from abc_action_bar_home_description to abc_toolbar_collapse_description
         * take consecutive values one apart: 2131755102 minus 2131755064 plus 1 gives 39.
         */
        public static final int abc_action_bar_home_description = 2131755064;
        public static final int abc_action_bar_up_description = 2131755065;
        public static final int abc_action_menu_overflow_description = 2131755066;
        public static final int abc_action_mode_done = 2131755067;
        public static final int abc_activity_chooser_view_see_all = 2131755068;
        public static final int abc_activitychooserview_choose_application = 2131755069;
        public static final int abc_capital_off = 2131755070;
        public static final int abc_capital_on = 2131755071;
        public static final int abc_font_family_body_1_material = 2131755072;
        public static final int abc_font_family_body_2_material = 2131755073;
        public static final int abc_font_family_button_material = 2131755074;
        public static final int abc_font_family_caption_material = 2131755075;
        public static final int abc_font_family_display_1_material = 2131755076;
        public static final int abc_font_family_display_2_material = 2131755077;
        public static final int abc_font_family_display_3_material = 2131755078;
        public static final int abc_font_family_display_4_material = 2131755079;
        public static final int abc_font_family_headline_material = 2131755080;
        public static final int abc_font_family_menu_material = 2131755081;
        public static final int abc_font_family_subhead_material = 2131755082;
        public static final int abc_font_family_title_material = 2131755083;
        public static final int abc_menu_alt_shortcut_label = 2131755084;
        public static final int abc_menu_ctrl_shortcut_label = 2131755085;
        public static final int abc_menu_delete_shortcut_label = 2131755086;
        public static final int abc_menu_enter_shortcut_label = 2131755087;
        public static final int abc_menu_function_shortcut_label = 2131755088;
        public static final int abc_menu_meta_shortcut_label = 2131755089;
        public static final int abc_menu_shift_shortcut_label = 2131755090;
        public static final int abc_menu_space_shortcut_label = 2131755091;
        public static final int abc_menu_sym_shortcut_label = 2131755092;
        public static final int abc_prepend_shortcut_label = 2131755093;
        public static final int abc_search_hint = 2131755094;
        public static final int abc_searchview_description_clear = 2131755095;
        public static final int abc_searchview_description_query = 2131755096;
        public static final int abc_searchview_description_search = 2131755097;
        public static final int abc_searchview_description_submit = 2131755098;
        public static final int abc_searchview_description_voice = 2131755099;
        public static final int abc_shareactionprovider_share_with = 2131755100;
        public static final int abc_shareactionprovider_share_with_application = 2131755101;
        public static final int abc_toolbar_collapse_description = 2131755102;
        /**
         * The last three fields break the consecutive run. Each one stands alone, so a value
         * change here does not shift any neighbouring field.
         */
        public static final int app_name = 2131755119;
        public static final int search_menu_title = 2131755302;
        public static final int status_bar_notification_info_overflow = 2131755311;

    }
}
