/*
 * Extends the subscription item with an unsubscribe control. When the gateway has an unsubscribe
 * target, tapping the control opens a one-entry popup at the menu icon titled with the target, and
 * choosing that entry sends the user to the target; without a target the control is hidden.
 */
package com.lanravia.fivemin.viewholder;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.SubscriptionGateway;

public class UnsubscribeHolder extends com.lanravia.fivemin.viewholder.ItemHolder {

    /**
     * menuButton serves only as the popup anchor here; unsubscribeView is optional in the layout.
     */
    private View unsubscribeView, menuButton;

    public UnsubscribeHolder(View itemView) {
        super(itemView);
        unsubscribeView = itemView.findViewById(R.id.v_unsubscribe);
        menuButton = itemView.findViewById(R.id.iv_menu);
    }

    @Override
    public void bind(SubscriptionGateway data, Object... params) {
        super.bind(data, params);
        if (unsubscribeView != null) {
            Target target = data.getUnsubscribeTarget();
            if (target == null) {
                unsubscribeView.setVisibility(View.GONE);
            } else {
                unsubscribeView.setVisibility(View.VISIBLE);
                // A new listener per bind keeps the target of the item now shown.
                unsubscribeView.setOnClickListener(new UnsubscribeClickListener(target));
            }
        }
    }

    private class UnsubscribeClickListener implements View.OnClickListener {
        private Target target;

        private UnsubscribeClickListener(Target target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            PopupMenu popup = new PopupMenu(context, menuButton);
            Menu menu = popup.getMenu();
            // Group 1, id 1, order 0: it is the only entry, so the menu listener needs no id
            // check.
            menu.add(1, 1, 0, target.getTitle());
            popup.show();
            popup.setOnMenuItemClickListener(new TargetMenuListener(target));
        }

        private class TargetMenuListener implements PopupMenu.OnMenuItemClickListener {
            private Target target;

            private TargetMenuListener(Target target) {
                this.target = target;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Choosing the entry is the confirmation; a fresh TargetClickListener is built
                // only to call goToTarget(true) for the stored target.
                new Target.TargetClickListener(UnsubscribeHolder.this.getContext(), target).goToTarget(true);
                return true;
            }
        }
    }
}
