/*
 * Loads a PromoSections object for its target and shows it as the only row of the list. onLoaded
 * wraps the single result in a one-element list and delivers it with a null next-page link, so no
 * further page is requested.
 */
package com.lanravia.fivemin.fragment;

import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.model.PromoSections;

import java.util.ArrayList;
import java.util.List;

public class ItemListFragment extends BaseListFragment {

    public static ItemListFragment newInstance(Target target, int position) {
        return attachTarget(new ItemListFragment(), target, position);
    }

    @Override
    protected BaseLoader createLoader(Target target) {
        return new ItemLoadTask(target);
    }

    private class ItemLoadTask extends BaseLoader<PromoSections> {

        public ItemLoadTask(Target target) {
            super(target);
        }

        @Override
        public void onLoaded(PromoSections promoSections) {
            deliver(wrapItem(promoSections), null);
        }

        private List<?> wrapItem(PromoSections promoSections) {
            List<Object> list = new ArrayList<>();
            list.add(promoSections);
            return list;
        }

    }
}
