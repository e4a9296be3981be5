package com.lanravia.coffin;

/**
 * The library's resource ids under the names its classes use. Every value is the id that aapt
 * generated in R, so layouts and ids always match the packaged resources.
 */
public final class AppResources {

    /**
     * Layouts of the coffin screens and dialogs.
     */
    public static final class CoffinResources {
        public static final int coffin_get_user_id = R.layout.coffin_get_user_id;
        public static final int coffin_check_view = R.layout.coffin_check_view;
        public static final int coffin_otp = R.layout.coffin_otp;
        public static final int coffin_loading = R.layout.coffin_loading;
        public static final int coffin_terms = R.layout.coffin_terms;
        public static final int coffin_consent = R.layout.coffin_consent;
    }

    /**
     * View ids looked up inside those layouts.
     */
    public static final class ViewIds {
        public static final int ccp = R.id.ccp;
        public static final int content = R.id.content;
        public static final int description = R.id.description;
        public static final int editText_search = R.id.editText_search;
        public static final int error = R.id.error;
        public static final int error_section = R.id.error_section;
        public static final int icon = R.id.icon;
        public static final int input = R.id.input;
        public static final int intro = R.id.intro;
        public static final int message = R.id.message;
        public static final int next = R.id.next;
        public static final int operators_holder = R.id.operators_holder;
        public static final int progress = R.id.progress;
        public static final int resend = R.id.resend;
        public static final int retry_back = R.id.retry_back;
        public static final int terms = R.id.terms;
        public static final int textView_title = R.id.textView_title;
        public static final int timer = R.id.timer;
        public static final int webView = R.id.webView;
    }

    public static final class anim {
        public static final int drop_in = R.anim.drop_in;
        public static final int fly_off = R.anim.fly_off;
    }

    /**
     * The theme the coffin screens are drawn with (passed to setTheme and ContextThemeWrapper).
     */
    public static final class font {
        public static final int coffin_light = R.style.coffin_light;
    }
}
