/*
 * Shows a carousel as an endlessly looping, auto-swiping pager with a dot indicator. The listener
 * below treats the pager as holding the children plus one extra page at each end. Landing on an
 * edge page locks touch, and when scrolling settles the pager jumps without animation to the
 * matching real page, which unlocks the layout once reached.
 */
package com.lanravia.fivemin.viewholder;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanravia.ace.core.model.Item;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.adapter.ItemPagerAdapter;
import com.lanravia.fivemin.model.Carousel;
import com.lanravia.fivemin.view.AutoSwipeViewPager;
import com.lanravia.fivemin.view.LockableFrameLayout;

import com.lanravia.nargeel.rtlizer.RtlHelper;
import ir.quavilin.smarttabs.CircleTabIndicator;
import ir.quavilin.smarttabs.TabPageListener;

import java.util.List;

public class SlidesHolder extends com.lanravia.ace.core.holder.BaseViewHolder<Carousel> {

    private AutoSwipeViewPager pager;
    private LockableFrameLayout lockableLayout;
    private CircleTabIndicator tabIndicator;
    private Carousel carousel;

    public SlidesHolder(View itemView) {
        super(itemView);
        pager = (AutoSwipeViewPager) itemView.findViewById(R.id.vp_slides);
        lockableLayout = (LockableFrameLayout) itemView.findViewById(R.id.fl_lock);
        tabIndicator = (CircleTabIndicator) itemView.findViewById(R.id.ti_indicator);
    }

    @Override
    public void bind(Carousel data, Object... params) {
        // Rebinding the same instance, compared by reference, returns early so the pager keeps its
        // position and listeners.
        if (this.carousel == data) {
            return;
        }
        this.carousel = data;
        List<Item> children = data.getChildren();
        pager.setDimension(data.getDimension());
        ItemPagerAdapter adapter = new ItemPagerAdapter(children);
        pager.setAdapter(adapter);
        // Starts on a real page: position 1 left to right, or position children.size(), the last
        // real page, right to left; the dot indicator starts on the matching dot.
        if (RtlHelper.isRtl()) {
            pager.setCurrentItem(children.size());
        } else {
            pager.setCurrentItem(1);
        }
        SlidesHolder.SlidePageChangeListener pageListener =
                new SlidesHolder.SlidePageChangeListener(children.size());
        // Clearing first keeps listeners from an earlier carousel from stacking up.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(pageListener);
        pager.setSwipeDuration(data.getSwipeDuration());
        tabIndicator.setCount(children.size(), RtlHelper.isRtl() ? children.size() - 1 : 0);
        pager.addOnPageChangeListener(new TabPageListener(tabIndicator));
    }

    // jumps between the duplicated edge pages and the real ones to loop the slides
    private class SlidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Real page to jump to once scrolling settles, or -1 when no jump is pending.
         */
        private int pendingPage = -1;
        private int pageCount;
        private boolean locked;

        public SlidePageChangeListener(int c) {
            pageCount = c + 2; // size + 2
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // unlock if page changed
            if (position == pendingPage) {
                pendingPage = -1;
                lockableLayout.setLocked(false);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // With 3 children pageCount is 5: landing on page 0 queues a jump to page 3, the last
            // real one, and landing on page 4 queues a jump to page 1.
            if (position == 0) {
                locked = true;
                pendingPage = pageCount - 2; // last
            } else if (position == pageCount - 1) {
                locked = true;
                pendingPage = 1;
            }
            if (locked) {
                lockableLayout.setLocked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (locked && state == ViewPager.SCROLL_STATE_IDLE) {
                // The jump waits for the idle state and skips smooth scrolling, so the swap to the
                // real page is not animated.
                pager.setCurrentItem(pendingPage, false);
                locked = false;
            }
        }
    }
}
