/*
 * Maps ViewPager page selections to dots on a CircleTabIndicator when the pager has two more pages
 * than the indicator has dots. The first page maps to the last dot, the final page to the first,
 * and every other page shifts down by one.
 */
package ir.quavilin.smarttabs;

import android.support.v4.view.ViewPager;

public class TabPageListener implements ViewPager.OnPageChangeListener {
    private CircleTabIndicator indicator;
    private int count;

    public TabPageListener(CircleTabIndicator indicator) {
        this.indicator = indicator;
        // Read once at construction, so a later setCount on the indicator is not reflected here.
        count = indicator.getCount() + 2;
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 dots, count is 5: page 0 becomes 3 and then dot 2, page 4 becomes 1 and then dot
        // 0, and page 2 gives dot 1.
        if (position == 0) {
            position = count - 2;
        } else if (position == count - 1) {
            position = 1;
        }
        position = position - 1;
        indicator.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
