/*
 * Toolbar subclass that drives the views of its own child layout instead of the platform ones. The
 * title, indicator, logo and menu container are looked up by id, and most of them are cached on
 * first use. Menu entries are ToolbarItem objects that add their own views to the menu group.
 * Their clicks reach onClick, which offers each view to the registered listeners in order. Layout
 * direction comes from an RtlizerListener if one is set, otherwise from the global Rtlizer. It
 * decides the start and end padding applied at construction and which back arrow the indicator
 * shows.
 */
package ir.quavilin.rtlizer.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quavilin.rtlizer.R;
import com.lanravia.nargeel.rtlizer.Rtlizable;
import com.lanravia.nargeel.rtlizer.Rtlizer;
import com.lanravia.nargeel.rtlizer.RtlizerListener;

import java.util.ArrayList;
import java.util.List;

public class RtlToolbar extends Toolbar implements View.OnClickListener, Rtlizable {

    private ImageView indicatorView;
    private TextView titleView;
    private ViewGroup menuGroup;
    private List<OnItemClickListener> clickListeners;

    private ArrayList<ToolbarItem> menuItems;
    private boolean indicatorBack;
    private RtlizerListener rtlizerListener;

    public RtlToolbar(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RtlToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RtlToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Sets the global Rtlizer edit flag when the layout editor renders the view, before isRtl
        // is read below.
        if (isInEditMode())
            Rtlizer.editMode = true;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RtlToolbar, defStyleAttr, defStyleRes);
        int padStart = (int) a.getDimension(R.styleable.RtlToolbar_padStart, 0);
        int padEnd = (int) a.getDimension(R.styleable.RtlToolbar_padEnd, 0);

        // No RtlizerListener can be set before the constructor returns, so isRtl here always uses
        // the global Rtlizer. padStart and padEnd are 0 when the attributes are absent.
        Rtlizer.applyPadding(this, isRtl(), padStart, padEnd);
        a.recycle();

        clickListeners = new ArrayList<>();
    }

    public void setRtlizerListener(RtlizerListener rtlizerListener) {
        this.rtlizerListener = rtlizerListener;
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string and then delegates, so both setTitle overloads write to the custom
        // title view instead of Toolbar's own title.
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        getTvTitle().setText(title);
    }

    public TextView getTvTitle() {
        // Looked up once and cached. If the id is missing, the null result is not kept, so the
        // next call searches again.
        if (titleView == null)
            titleView = (TextView) findViewById(R.id.tv_title);
        return titleView;
    }

    public ImageView getIvIndicator() {
        if (indicatorView == null)
            indicatorView = (ImageView) findViewById(R.id.iv_indicator);
        return indicatorView;
    }

    public View getViewActionBar() {
        return findViewById(R.id.rl_actionBar);
    }

    public View getViewShadow() {
        // The shadow is searched for in the grandparent layout on every call, so the toolbar must
        // sit under two levels of ViewGroup.
        return ((ViewGroup) getParent().getParent()).findViewById(R.id.iv_actionBarShadow);
    }

    public ViewGroup getMenuGroup() {
        if (menuGroup == null)
            menuGroup = (ViewGroup) findViewById(R.id.ll_optionsMenu);
        return menuGroup;
    }

    public void addMenuItem(ToolbarItem item) {
        // The item's views are added at once, and the item is kept so that inflateMenu can build
        // them again.
        item.attach(this);
        getMenuItems().add(item);
    }

    /**
     * Rebuilds the menu group's views from the menu items.
     */
    public void inflateMenu() {
        // Clearing first stops items from showing twice, because each attach adds new views.
        getMenuGroup().removeAllViews();
        for (ToolbarItem item : getMenuItems())
            item.attach(this);
    }

    public void addMenuView(View view) {
        getMenuGroup().addView(view);
    }

    public ArrayList<ToolbarItem> getMenuItems() {
        if (menuItems == null)
            menuItems = new ArrayList<>();
        return menuItems;
    }

    public void setIndicatorBack(boolean backDirection) {
        ImageView icon = getIvIndicator();

        if (backDirection) {
            indicatorBack = true;
            // The arrow direction is chosen when this is called. A later direction change leaves
            // the icon as it is until this method runs again.
            if (isRtl())
                icon.setImageResource(R.drawable.iv_back_right);
            else
                icon.setImageResource(R.drawable.iv_back_left);
        } else {
            indicatorBack = false;
            icon.setImageResource(R.drawable.ic_menu_white_24dp);
        }
    }

    public void setIndicator(int indicator) {
        getIvIndicator().setImageResource(indicator);
    }

    public boolean getIndicatorBack() {
        return indicatorBack;
    }

    public void setActionBarShadowVisible(boolean isVisible) {
        if (isVisible) {
            getViewShadow().setVisibility(View.VISIBLE);
        } else {
            getViewShadow().setVisibility(View.GONE);
        }
    }

    public void addClickListener(OnItemClickListener onItemClickListener) {
        clickListeners.add(onItemClickListener);
    }

    @Override
    public void onClick(View v) {
        for (OnItemClickListener clickListener : clickListeners) {
            // Listeners are tried in the order they were added. The first one that returns true
            // ends the loop, so later listeners never see that click.
            if (clickListener.onItemClick(v, v.getId()))
                break;
        }
    }

    @Override
    public boolean isRtl() {
        // A listener set through setRtlizerListener overrides the global Rtlizer direction for
        // this toolbar only.
        return null == rtlizerListener ? Rtlizer.isRtl() : rtlizerListener.isRtl();
    }

    /**
     * Toolbar methods redirected to the views of the custom layout.
     */
    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // Navigation clicks are tied to the custom indicator image, not to Toolbar's built-in
        // navigation button.
        getIvIndicator().setOnClickListener(listener);
    }

    @Override
    public void setLogo(Drawable logo) {
        ((ImageView) findViewById(R.id.iv_logo)).setImageDrawable(logo);
    }

    @Override
    public void setLogo(int resId) {
        ((ImageView) findViewById(R.id.iv_logo)).setImageResource(resId);
    }

    @Override
    public void setLogoDescription(int resId) {
        ((ImageView) findViewById(R.id.iv_logo)).setContentDescription(getResources().getString(resId));
    }

    @Override
    public void setLogoDescription(CharSequence description) {
        ((ImageView) findViewById(R.id.iv_logo)).setContentDescription(description);
    }

    public void hideTitle() {
        getTvTitle().setVisibility(GONE);
    }

    public interface OnItemClickListener {
        /**
         * Return true to mark the click as handled and stop the listeners after this one.
         */
        boolean onItemClick(View v, int id);
    }
}
