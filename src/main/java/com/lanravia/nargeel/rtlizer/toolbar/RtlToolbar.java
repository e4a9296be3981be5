/*
 * A support Toolbar subclass that sends its title, navigation indicator, logo and menu to child
 * views found by fixed ids instead of to the Toolbar's built-in views. Construction reads start
 * and end padding from styled attributes and applies it for the current direction. onFinishInflate
 * then looks up the title, indicator and menu container, so the getters and setters that use them
 * only work after inflation has finished. A RtlizerDelegate decides the direction and falls back
 * to the global Rtlizer setting until a listener is set. Clicks passed to onClick are offered in
 * turn to the listeners held in clickListeners.
 */
package com.lanravia.nargeel.rtlizer.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravia.nargeel.rtlizer.Rtlizable;
import com.lanravia.nargeel.rtlizer.Rtlizer;
import com.lanravia.nargeel.rtlizer.RtlizerListener;
import com.lanravia.nargeel.rtlizer.RtlizerRes;
import com.lanravia.nargeel.rtlizer.util.RtlizerDelegate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RtlToolbar extends Toolbar implements View.OnClickListener, Rtlizable {
    private TextView title;
    private ImageView indicator;
    private Set<ToolbarClickListener> clickListeners;
    private ViewGroup menuContainer;
    private ArrayList<Object> menuItems;
    /**
     * Created with the field so that isRtl can already answer inside init, which runs from the
     * constructors before any listener can be attached; until then it reports Rtlizer.isRtl().
     */
    private RtlizerDelegate rtlizerDelegate = new RtlizerDelegate();

    public RtlToolbar(Context context) {
        super(context);
        // A defStyleRes of 0 tells obtainStyledAttributes not to fall back to a default style
        // resource.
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
        // In the layout editor this only sets the global Rtlizer.editMode flag; nothing in this
        // method clears it again.
        if(isInEditMode()) {
            Rtlizer.editMode = true;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                RtlizerRes.RtlizerStyleables.RtlToolbar, defStyleAttr, defStyleRes);
        // getDimension returns pixels as a float and the cast truncates, so 12.7 becomes 12; an
        // attribute that is not set yields 0.
        int padStart = (int) typedArray.getDimension(RtlizerRes.RtlizerStyleables.RtlToolbar_padStart, 0);
        int padEnd = (int) typedArray.getDimension(RtlizerRes.RtlizerStyleables.RtlToolbar_padEnd, 0);
        // Padding is applied once, using the direction known at construction; setRtlizerListener
        // does not reapply it later.
        Rtlizer.applyPadding(this, isRtl(), padStart, padEnd);
        // The TypedArray is returned to the pool here, so it must not be read after this line.
        typedArray.recycle();
        // A HashSet keeps no order, so if several listeners would handle the same click, which one
        // gets it first is not fixed.
        clickListeners = new HashSet<>();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups can only succeed once the layout's children exist; before this the fields
        // are null, and setTitle, setIndicator or setNavigationOnClickListener would dereference
        // null.
        title = (TextView) findViewById(RtlizerRes.RtlizerIds.tv_title);
        indicator = (ImageView) findViewById(RtlizerRes.RtlizerIds.iv_indicator);
        menuContainer = (ViewGroup) findViewById(RtlizerRes.RtlizerIds.ll_optionsMenu);
    }

    public void setRtlizerListener(RtlizerListener listener) {
        rtlizerDelegate.setListener(listener);
    }

    @Override
    public void setTitle(int resId) {
        // The string is resolved first so that both overloads end up in the same TextView.
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Toolbar's own title handling is bypassed, and the text goes only to the custom TextView.
        getTvTitle().setText(title);
    }

    public TextView getTvTitle() {
        return title;
    }

    public ImageView getIvIndicator() {
        return indicator;
    }

    public View getViewActionBar() {
        // This view is looked up on every call rather than cached like the others.
        return findViewById(RtlizerRes.RtlizerIds.rl_actionBar);
    }

    public ViewGroup getMenuGroup() {
        return menuContainer;
    }

    public ArrayList<Object> getMenuItems() {
        // The list is created lazily and returned live, so callers add and remove items directly
        // on it.
        if(menuItems == null) {
            menuItems = new ArrayList<>();
        }
        return menuItems;
    }

    public void setIndicator(int resId) {
        getIvIndicator().setImageResource(resId);
    }

    public AppBarLayout getAppBar() {
        // The direct parent is assumed to be an AppBarLayout: any other parent throws
        // ClassCastException, and a detached toolbar returns null.
        return (AppBarLayout) getParent();
    }

    // Stops at the first listener that reports the click as handled.
    @Override
    public void onClick(View view) {
        // The clicked view's own id is passed along, so a listener can switch on the id without
        // inspecting the view.
        for (ToolbarClickListener toolbarClickListener : clickListeners) {
            boolean handled = toolbarClickListener.onItemClick(view, view.getId());
            if (handled) {
                break;
            }
        }
    }

    @Override
    public boolean isRtl() {
        return rtlizerDelegate.isRtl();
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // The custom indicator receives the navigation click instead of Toolbar's navigation
        // button.
        getIvIndicator().setOnClickListener(listener);
    }

    /**
     * Each logo setter looks up the logo view again on every call instead of keeping a reference.
     */
    @Override
    public void setLogo(Drawable drawable) {
        (( ImageView ) findViewById(RtlizerRes.RtlizerIds.iv_logo)).setImageDrawable(drawable);
    }

    @Override
    public void setLogo(int resId) {
        (( ImageView ) findViewById(RtlizerRes.RtlizerIds.iv_logo)).setImageResource(resId);
    }

    /**
     * The resource is resolved to a string first, then set as the logo's content description.
     */
    @Override
    public void setLogoDescription(int resId) {
        (( ImageView ) findViewById(RtlizerRes.RtlizerIds.iv_logo)).setContentDescription(getResources().getString(resId));
    }

    @Override
    public void setLogoDescription(CharSequence description) {
        (( ImageView ) findViewById(RtlizerRes.RtlizerIds.iv_logo)).setContentDescription(description);
    }

    /**
     * Returning true consumes the click and stops later listeners from seeing it.
     */
    public interface ToolbarClickListener {
        boolean onItemClick(View view, int id);
    }
}
