/*
 * Holds fixed integer identifiers as static constants in the nested StringRes class, some written
 * in hex and some in decimal.
 */
package ir.quavilin.smartlist;

public final class Resources2 {
    public static final class StringRes {
        public final static int cancel = 0x7f100077;
        /**
         * Assigned in the static block below rather than at declaration, this and error_server are
         * not compile-time constants, so they are read at run time and cannot serve as case labels
         * or annotation values.
         */
        public final static int tryAgain;
        public static final int error_server;

        static {
            error_server = 0x7f1000cd;
            tryAgain = 0x7f100138;
        }

        public final static int cs_indicator_icon = 0x7f1000b6;
        public final static int cs_search_icon = 0x7f1000b7;


        /**
         * Decimal notation here does not change how the value is used.
         */
        public static final int character_counter_pattern = 2131755140;
        public static final int status_bar_notification_info_overflow = 2131755311;
        public static final int appbar_scrolling_view_behavior = 2131755120;

        public static final int abc_action_bar_home_description = 2131755064;
        public static final int abc_action_bar_up_description = 2131755065;
        public static final int abc_action_menu_overflow_description = 2131755066;
        public static final int abc_action_mode_done = 2131755067;
        public static final int abc_activity_chooser_view_see_all = 2131755068;
        public static final int abc_activitychooserview_choose_application = 2131755069;
        public static final int abc_capital_off = 2131755070;
        public static final int abc_capital_on = 2131755071;
        public static final int abc_search_hint = 2131755094;
        public static final int abc_searchview_description_clear = 2131755095;
        public static final int abc_searchview_description_query = 2131755096;
        public static final int abc_searchview_description_search = 2131755097;
        public static final int abc_searchview_description_submit = 2131755098;
        public static final int abc_searchview_description_voice = 2131755099;
        public static final int abc_shareactionprovider_share_with = 2131755100;
        public static final int abc_shareactionprovider_share_with_application = 2131755101;
        public static final int abc_toolbar_collapse_description = 2131755102;
    }
}
