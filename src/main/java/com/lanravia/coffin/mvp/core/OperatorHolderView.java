/*
 * A horizontally scrolling strip of operator images taken from one group of a StyleMap, from which
 * the user picks at most one. loadOperators rebuilds the strip for a group key and tags each
 * inflated item with its UriItem. Clicks toggle the selection, refreshSelection overlays a dimming
 * colour on the other items, and the listener hears of each change. The selection, group key and
 * configuration are written to a SavedState and reapplied on restore, and showMessage flashes a
 * red background pulse with a toast.
 */
package com.lanravia.coffin.mvp.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanravia.coffin.R;
import com.lanravia.coffin.model.configuration.StyleMap;
import com.lanravia.coffin.model.configuration.UriItem;
import com.lanravia.coffin.model.configuration.image.CoffinImageLoader;
import com.lanravia.coffin.model.configuration.image.FileImageLoader;

public class OperatorHolderView extends HorizontalScrollView {

    private StyleMap configuration;
    /**
     * This is the only direct child, since a HorizontalScrollView takes a single child; operator
     * items are added inside it.
     */
    private LinearLayout operatorsContainer;
    private LayoutInflater inflater;
    private UriItem selectedOperator;
    private OperatorSelectListener listener;
    /**
     * The group key last passed to loadOperators; restore uses it to rebuild the items.
     */
    private String selectedKey;
    private CoffinImageLoader imageLoader;
    private ValueAnimator pulseAnimator;

    public OperatorHolderView(Context context) {
        super(context);
        init();
    }

    public OperatorHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperatorHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        inflater = LayoutInflater.from(getContext());
        // Wrap content on both axes lets the row grow wider than the view, so it can scroll.
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        operatorsContainer = new LinearLayout(getContext());
        operatorsContainer.setLayoutParams(contentParams);
        addView(operatorsContainer);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The height is fixed at 42 dp, converted by truncation: density 2.0 gives 84 px and
        // density 1.5 gives 63 px. The width is forced to match the parent even when params
        // already exist.
        if (layoutParams == null)
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getContext().getResources().getDisplayMetrics().density * 42f));
        layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().density * 42f);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        // 2 dp rounded to the nearest pixel: at density 2.75 this is 5.5 + 0.5, giving 6 px.
        int padding = DensityUtil.dpToPx(getContext(), 2f);
        setPadding(padding,padding,padding,padding);
        setupPreview();
    }

    private void setupPreview() {
        // Runs only in the layout editor preview: sample data with three items, the one labelled
        // "2" selected.
        if (isInEditMode()) {
            // The loader and the configuration are set first because loadOperators reads both.
            imageLoader = new FileImageLoader();
            configuration = new StyleMap();
            configuration.putGroup("98", new UriItem[]{
                    new UriItem(Uri.parse("android.resource://" + getContext().getPackageName() + "/drawable/ic_delete"), "1"),
                    new UriItem(Uri.parse("android.resource://" + getContext().getPackageName() + "/drawable/ic_delete"), "2"),
                    new UriItem(Uri.parse("android.resource://" + getContext().getPackageName() + "/drawable/ic_delete"), "3")
            });
            this.loadOperators("98");
            // The selection is set after loading because loadOperators resets it. A new UriItem
            // still matches because selection compares labels only.
            this.selectedOperator = new UriItem(Uri.parse("android.resource://" + getContext().getPackageName() + "/drawable/ic_delete"), "2");
            refreshSelection();
        }
    }

    /**
     * Must be called before loadOperators, which reads both values; only the style map is part of
     * the saved state.
     */
    public void setConfiguration(StyleMap styleMap, CoffinImageLoader imageLoader) {
        this.configuration = styleMap;
        this.imageLoader = imageLoader;
    }

    public void setListener(OperatorSelectListener listener) {
        this.listener = listener;
    }

    public UriItem getSelectedOperator() {
        return selectedOperator;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(selectedKey, configuration, selectedOperator);
        savedState.setSuperState(superState);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Accepts only the SavedState built by onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.superState);
        // The configuration is restored before reloading because loadOperators reads it. The
        // selection is reassigned after reloading because loadOperators clears it.
        this.configuration = savedState.configuration;
        this.selectedKey = savedState.selectedKey;
        if (this.selectedKey != null)
            this.loadOperators(selectedKey);
        this.selectedOperator = savedState.selectedOperator;
        this.refreshSelection();
        this.requestLayout();
    }

    public void loadOperators(String key) {
        this.selectedKey = key;
        // Rebuilding discards the old items and the previous selection, so switching groups starts
        // with nothing selected and every item dimmed.
        operatorsContainer.removeAllViews();
        operatorsContainer.invalidate();
        this.selectedOperator = null;
        for (UriItem uriItem : configuration.getGroup(key).getItems()) {
            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.coffin_operator_item, operatorsContainer, false);
            operatorsContainer.addView(layout);
            // The tag carries the UriItem so the click listener and refreshSelection can read the
            // item back from the view.
            layout.setTag(uriItem);
            layout.setOnClickListener(new ItemClickListener());
            CoffinImageLoader imageLoader = this.imageLoader;
            ImageView imageView = (ImageView) layout.findViewById(R.id.operator_image);
            imageLoader.load(uriItem.getUri(), imageView);
        }
        refreshSelection();
        operatorsContainer.invalidate();
        invalidate();
    }

    // Dims every operator except the selected one; with no selection all are dimmed.
    private void refreshSelection() {
        for (int i = 0; i < operatorsContainer.getChildCount(); i++) {
            FrameLayout layout = (FrameLayout) operatorsContainer.getChildAt(i);
            if (selectedOperator == null)
                layout.setForeground(new ColorDrawable(Color.parseColor(configuration.getColor())));
            else {
                UriItem item = (UriItem) layout.getTag();
                // Items match by label, not by identity. ColorDrawable(0) is fully transparent and
                // removes the dim. Color.parseColor throws IllegalArgumentException if the
                // configured colour string is not recognised.
                if (selectedOperator.getLabel().equals(item.getLabel())) {
                    layout.setForeground(new ColorDrawable(0));
                } else {
                    layout.setForeground(new ColorDrawable(Color.parseColor(configuration.getColor())));
                }
            }
        }
    }

    public void showMessage(String message) {
        prepareAnimator();
        pulseAnimator.start();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void prepareAnimator() {
        // The null check only guards the first isRunning call. A fresh animator with new listeners
        // is built every time, after cancelling any running one, whose cancel callback clears the
        // background.
        if (pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofInt(255);
        }
        if (pulseAnimator.isRunning())
            pulseAnimator.cancel();
        pulseAnimator = ValueAnimator.ofInt(255);
        pulseAnimator.setDuration(300);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.addUpdateListener(new PulseUpdateListener());
        // REVERSE with one repeat runs up to full alpha and back down, 300 ms each way, so one
        // pulse takes about 600 ms.
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(1);
        pulseAnimator.addListener(new BackgroundResetListener());
    }

    public interface OperatorSelectListener {
        void onOperatorSelected(UriItem uriItem);
    }

    private class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            UriItem uriItem = (UriItem) v.getTag();
            // Tapping the selected item clears the selection, so the listener can receive null.
            // For example, selecting "1" and tapping "1" again reports null, while tapping "2"
            // reports "2".
            if (selectedOperator != null && selectedOperator.getLabel().equals(uriItem.getLabel()))
                selectedOperator = null;
            else
                selectedOperator = uriItem;
            refreshSelection();
            if (listener != null) {
                listener.onOperatorSelected(selectedOperator);
            }
        }
    }

    private class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is used as the alpha of pure red, where 255 is fully opaque.
            setBackground(new ColorDrawable(Color.argb(((int) (animation.getAnimatedValue())), 255, 0, 0)));
        }
    }

    private class BackgroundResetListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Both ending and cancelling reset to a transparent background, so no red tint is left
            // behind.
            setBackground(new ColorDrawable(0));
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setBackground(new ColorDrawable(0));
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    static class DensityUtil {
        static float dpToPxFloat(Context context, float dpi) {
            return dpi * context.getResources().getDisplayMetrics().density;
        }

        static int dpToPx(Context context, float dpi) {
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel instead
            // of truncating them.
            return (int) (dpToPxFloat(context, dpi) + 0.5f);
        }
    }

    public static class SavedState implements Parcelable {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private Parcelable superState;
        private StyleMap configuration;
        private String selectedKey;
        private UriItem selectedOperator;

        SavedState(String selectedKey, StyleMap configuration, UriItem selectedOperator) {
            this.selectedKey = selectedKey;
            this.configuration = configuration;
            this.selectedOperator = selectedOperator;
        }

        SavedState(Parcel parcel) {
            // Fields are read in exactly the order writeToParcel writes them. The int before each
            // optional field is a presence flag, where 0 means the field was null.
            this.superState = parcel.readParcelable(HorizontalScrollView.class.getClassLoader());
            this.configuration = parcel.readParcelable(StyleMap.class.getClassLoader());
            if (parcel.readInt() != 0)
                this.selectedKey = parcel.readString();
            if (parcel.readInt() != 0)
                this.selectedOperator = parcel.readParcelable(UriItem.class.getClassLoader());
        }

        public void setSuperState(Parcelable superState) {
            this.superState = superState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(superState, flags);
            dest.writeParcelable(configuration, flags);
            // Each nullable field gets a 0/1 marker and is written only when the marker is 1,
            // matching what the Parcel constructor reads.
            dest.writeInt(selectedKey == null ? 0 : 1);
            if (selectedKey != null) dest.writeString(selectedKey);
            dest.writeInt(selectedOperator == null ? 0 : 1);
            if (selectedOperator != null) dest.writeParcelable(selectedOperator, flags);
        }
    }
}
