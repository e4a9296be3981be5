/*
 * Shows a Notice's message. When the layout has a target view, it also colors that view with the
 * notice's background color and makes it open the notice's browse target on click. An empty or
 * null color leaves the target's earlier color in place.
 */
package com.lanravia.fivemin.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.holder.ItemViewHolder;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Notice;
import ir.quavilin.smartutil.ui.UiUtils;

public class MessageViewHolder extends ItemViewHolder<Notice> {

    private TextView messageText;
    private View targetView;

    public MessageViewHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.tv_message);
        targetView = itemView.findViewById(R.id.v_target);
    }

    @Override
    public void bind(Notice item, Object... payload) {
        messageText.setText(item.getMessage());
        if (targetView != null) {
            String backgroundColor = item.getBackgroundColor();
            if (!TextUtils.isEmpty(backgroundColor)) {
                targetView.setBackgroundColor(UiUtils.parseColor(backgroundColor));
            }
            // A new listener replaces the old one on every bind, so a click always opens the
            // target of the notice bound last.
            targetView.setOnClickListener(new Target.TargetClickListener(getContext(), item.getBrowseTarget()));
        }
    }

    @Override
    public int getUnsetPadding() {
        return 999999999;
    }
}
