package com.lanravia.ace.core;

import com.lanravia.clipo.R;

/**
 * The resources ACE uses, under the names its code reads them by. Each one is the app's own
 * resource from {@link R}.
 */
public final class AceResources {
    public static final class layout {
        public static final int activity_base = R.layout.activity_base;
        public static final int fragment_division = R.layout.fragment_division;
        public static final int list_container_list_view = R.layout.list_container_list_view;
        public static final int list_text_not_found = R.layout.list_text_not_found;
        public static final int rtl_toolbar = R.layout.rtl_toolbar;
        public static final int tab = R.layout.tab;
    }

    public static final class id {
        public static final int action_search = R.id.action_search;
        public static final int container = R.id.container;
        public static final int container_nav_view = R.id.container_nav_view;
        public static final int container_search = R.id.container_search;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int fl_actionBar = R.id.fl_actionBar;
        public static final int fl_content = R.id.fl_content;
        public static final int fl_toolbars = R.id.fl_toolbars;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_play = R.id.iv_play;
        public static final int listContainerListView = R.id.listContainerListView;
        public static final int ll_categoryTabs = R.id.ll_categoryTabs;
        public static final int nav_view = R.id.nav_view;
        public static final int rb_rate = R.id.rb_rate;
        public static final int tl_tabs = R.id.tl_tabs;
        public static final int tv_createDate = R.id.tv_createDate;
        public static final int tv_creator = R.id.tv_creator;
        public static final int tv_description = R.id.tv_description;
        public static final int tv_dislikeCount = R.id.tv_dislikeCount;
        public static final int tv_likeCount = R.id.tv_likeCount;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_title = R.id.tv_title;
        public static final int v_loading = R.id.v_loading;
        public static final int v_rtl_toolbar = R.id.v_rtl_toolbar;
        public static final int v_target = R.id.v_target;
        public static final int vp_categoryPages = R.id.vp_categoryPages;
    }

    public static final class string {
        public static final int action_search = R.string.action_search;
        public static final int cancel = R.string.cancel;
        public static final int errNoInternetConnection = R.string.errNoInternetConnection;
        public static final int errUnderMaintenance = R.string.errUnderMaintenance;
        public static final int errorOperationFailed = R.string.errorOperationFailed;
        public static final int navigation_drawer_close = R.string.navigation_drawer_close;
        public static final int navigation_drawer_open = R.string.navigation_drawer_open;
        public static final int noItemFound = R.string.noItemFound;
        public static final int ok = R.string.ok;
        public static final int tryAgain = R.string.tryAgain;
    }

    public static final class drawable {
        public static final int drawer_shadow = R.drawable.drawer_shadow;
        public static final int drawer_shadow_right = R.drawable.drawer_shadow_right;
        public static final int ic_search = R.drawable.ic_search;
        public static final int top_shadow = R.drawable.top_shadow;
    }

    public static final class anim {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }

    public static final class attr {
        public static final int backgroundColor = R.attr.backgroundColor;
    }

    public static final class dimen {
        public static final int small_large = R.dimen.small_large;
    }

    public static final class Styleable {
        public static final int[] IAImageView = R.styleable.IAImageView;
        public static final int IAImageView_defaultSrc = R.styleable.IAImageView_defaultSrc;
        public static final int IAImageView_fitBy = R.styleable.IAImageView_fitBy;
        public static final int IAImageView_ratioHeight = R.styleable.IAImageView_ratioHeight;
        public static final int IAImageView_ratioWidth = R.styleable.IAImageView_ratioWidth;
    }
}
