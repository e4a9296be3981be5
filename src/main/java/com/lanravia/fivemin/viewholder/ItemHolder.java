/*
 * Binds a subscription gateway row: it tints the card, shows the icon only when the gateway has a
 * first image, and shows an upgrade button leading to the upgrade target when one exists. Each
 * view it touches may be absent from the layout and is then skipped.
 */
package com.lanravia.fivemin.viewholder;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Image;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.SubscriptionGateway;

import ir.quavilin.smartutil.ui.UiUtils;

public class ItemHolder extends DocumentViewHolder<SubscriptionGateway> {

    private View upgradeView;
    private TextView upgradeText;

    public ItemHolder(View itemView) {
        super(itemView);
        upgradeView = itemView.findViewById(R.id.v_upgrade);
        upgradeText = (TextView) itemView.findViewById(R.id.tv_upgrade);
    }

    @Override
    public void bind(SubscriptionGateway data, Object... params) {
        super.bind(data, params);
        if (targetView != null) {
            String bgColor = data.getBackgroundColor();
            // targetView is assumed to be a CardView here; an empty color keeps the card's current
            // background.
            if (!TextUtils.isEmpty(bgColor)) {
                ((CardView) targetView).setCardBackgroundColor(UiUtils.parseColor(bgColor));
            }
        }
        if (iconView != null) {
            // Only the presence of image 0 decides the icon's visibility.
            Image image = Image.getImage(data.getImages(), 0);
            if (image == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
            }
        }
        if (upgradeView != null) {
            Target target = data.getUpgradeTarget();
            if (target == null) {
                upgradeView.setVisibility(View.GONE);
            } else {
                upgradeView.setVisibility(View.VISIBLE);
                if (upgradeText != null) {
                    upgradeText.setText(target.getTitle());
                }
                // The upgrade click goes through the normal target handling for the gateway's
                // upgrade target.
                upgradeView.setOnClickListener(new Target.TargetClickListener(getContext(), target));
            }
        }
    }

    /**
     * Only delegates, so the holder type is the inherited one.
     */
    @Override
    public int getHolderType() {
        return super.getHolderType();
    }
}
