/*
 * Adds an optional section header with a divider above a subscription item, on top of everything
 * ItemHolder binds.
 */
package com.lanravia.fivemin.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.SubscriptionGateway;

public class HeaderHolder extends com.lanravia.fivemin.viewholder.ItemHolder {

    private TextView headerText;
    private View dividerView;

    public HeaderHolder(View itemView) {
        super(itemView);
        headerText = (TextView) itemView.findViewById(R.id.tv_header);
        dividerView = itemView.findViewById(R.id.v_headerDivider);
    }

    @Override
    public void bind(SubscriptionGateway data, Object... params) {
        super.bind(data, params);
        // The header view is optional in the layout; when it exists the divider is assumed to
        // exist too.
        if (headerText != null) {
            String header = data.getHeader();
            // An empty or null header hides both header and divider, so no blank heading is left.
            if (TextUtils.isEmpty(header)) {
                headerText.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            } else {
                headerText.setText(header);
                headerText.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
