/*
 * Draws a centered row of DotView circles, one per page, and marks the selected page by enlarging
 * its dot with a ScaleAnimation that keeps its end state. setCount resizes the row to the
 * requested number of dots, keeping existing children and adding or removing only the difference,
 * then selects the initial position without animation. setSelectedPosition and selectPosition then
 * shrink the previously selected dot back and enlarge the newly selected one. Dot and row sizes
 * are derived once from screen density in initialize, and onMeasure fixes the view's height to fit
 * the enlarged dot.
 */
package ir.quavilin.smarttabs;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

public class CircleTabIndicator extends LinearLayout {
    /**
     * Index of the enlarged dot; -1 after setCount so the next selection never matches it, and
     * getChildAt(-1) returns null so no dot is shrunk.
     */
    private int selectedPosition;
    private int count;
    private boolean initialized;
    private int dotSize;
    private int indicatorHeight;

    public CircleTabIndicator(Context context) {
        super(context);
        initialize();
    }

    public CircleTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CircleTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleTabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        // Every constructor calls this, so the flag keeps the sizes from being computed twice.
        if (initialized) return;
        initialized = true;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        dotSize += 2;
        indicatorHeight = (int) (9 * getResources().getDisplayMetrics().density);
        indicatorHeight += 2;

        // Both sizes are rounded up to even pixel counts; at density 1.5, dotSize is (int)9 + 2 =
        // 11, then 12, and indicatorHeight is (int)13.5 + 2 = 15, then 16.
        if (dotSize % 2 != 0) dotSize++;
        if (indicatorHeight % 2 != 0) indicatorHeight++;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width the parent measured but always forces the height to indicatorHeight + 2,
        // whatever the height spec asks for, so the enlarged dot is not clipped.
        setMeasuredDimension(getMeasuredWidth(), indicatorHeight + 2);
    }

    public void setCount(int count, int initialPosition) {
        selectedPosition = -1;
        int currentCount = getChildCount();
        // Clearing animations drops any fill-after scale, so every reused dot returns to dotSize
        // before the reselect below.
        for (int i = 0; i < currentCount; i++) {
            getChildAt(i).clearAnimation();
        }
        if (currentCount > count) {
            // Surplus dots are removed from the end backwards, so the indexes of the dots still to
            // be removed do not shift during the loop.
            for (int i = currentCount - 1; i >= count; i--) {
                removeView(getChildAt(i));
            }
        }
        this.count = count;
        final int margin = (int) (3 * getResources().getDisplayMetrics().density);
        // Only the missing dots are added, starting at the old child count; each is dotSize square
        // with 3dp margins on every side.
        for (int i = currentCount; i < count; i++) {
            View view = new DotView(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            addView(view);
        }
        // initialPosition must be between 0 and count - 1, because the dot at that index is
        // animated without a null check.
        selectPosition(initialPosition, false);
    }

    public int getCount() {
        return count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectPosition(position, true);
    }

    public void selectPosition(int position, boolean animate) {
        if (selectedPosition == position) return;
        // selectedView holds the previously selected dot, which scales from the enlarged ratio
        // back to 1; unselectedView holds the dot at position, which scales from 1 up to the
        // ratio.
        final View selectedView = getChildAt(selectedPosition);
        final View unselectedView = getChildAt(position);

        // With the sizes above, 16 / 12 ≈ 1.33, so the selected dot is drawn about a third larger.
        // The 0.5 pivots scale each dot around its own center.
        final float selectedRatio = (float) indicatorHeight / (float) dotSize;
        Animation animSelected = new ScaleAnimation(selectedRatio, 1, selectedRatio, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation animUnselected = new ScaleAnimation(1, selectedRatio, 1, selectedRatio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Fill-after keeps the final scale once the animation ends. Without animate, the duration
        // stays at the default of 0, so the change appears at once.
        animSelected.setFillAfter(true);
        animUnselected.setFillAfter(true);
        if (animate) {
            animSelected.setDuration(200);
            animUnselected.setDuration(200);
        }
        if (selectedView != null) {
            selectedView.startAnimation(animSelected);
        }
        unselectedView.startAnimation(animUnselected);
        selectedPosition = position;
    }

}
