package com.lanravia.nargeel.rtlizer;

/**
 * The resources the toolbar classes look up, taken from the generated R.
 */
public final class RtlizerRes {

    public static final class RtlizerStyleables {
        public static final int[] RtlToolbar = R.styleable.RtlToolbar;
        public static final int RtlToolbar_padStart = R.styleable.RtlToolbar_padStart;
        public static final int RtlToolbar_padEnd = R.styleable.RtlToolbar_padEnd;
    }

    public static final class RtlizerIds {
        public static final int tv_title = R.id.tv_title;
        public static final int iv_indicator = R.id.iv_indicator;
        public static final int ll_optionsMenu = R.id.ll_optionsMenu;
        public static final int rl_actionBar = R.id.rl_actionBar;
        public static final int iv_logo = R.id.iv_logo;
        public static final int vg_toolbar = R.id.vg_toolbar;
        public static final int rtl_toolbar = R.id.rtl_toolbar;
        public static final int status_bar = R.id.status_bar;
        public static final int shadow = R.id.shadow;
    }
}
