/*
 * Binds a plan button: its number and title colored by the plan's text color, a background image
 * over the primary color or a plain white background. It then announces the plan's subscribed flag
 * as a BooleanResult on the org.greenrobot EventBus, a different bus from the de.greenrobot one
 * used for likes.
 */
package com.lanravia.fivemin.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanravia.ace.core.activity.AceActivity;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.view.IAImageView;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.FiveMinApp;
import com.lanravia.fivemin.model.PlanButton;
import com.lanravia.fivemin.operation.subscription.BooleanResult;

import org.greenrobot.eventbus.EventBus;

public class NumberedHolder extends DocumentViewHolder<PlanButton> {
    protected TextView numberText;
    protected TextView titleText;
    protected IAImageView backgroundImage;
    FrameLayout backgroundLayout;

    public NumberedHolder(View view) {
        super(view);
        numberText = (TextView) view.findViewById(R.id.tv_number);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        backgroundImage = (IAImageView) view.findViewById(R.id.bg);
        backgroundLayout = (FrameLayout) view.findViewById(R.id.linear_bg);

    }

    @Override
    public void bind(PlanButton data, Object... params) {
        super.bind(data, params);
        numberText.setText(data.getNumber());
        // A null text color keeps the current colors; a non-null one must be a string
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (data.getTextColor() != null) {
            numberText.setTextColor(Color.parseColor(data.getTextColor()));
            titleText.setTextColor(Color.parseColor(data.getTextColor()));
        }
        // The primary color fills the layout behind the image; without an image the null url
        // clears the picture and the layout turns white.
        if (data.getBackgroundImage() != null) {
            backgroundLayout.setBackgroundColor(FiveMinApp.getAppContext().getResources().getColor(R.color.colorPrimary));
            backgroundImage.setImageUrl(data.getBackgroundImage(), AceActivity.getRequestQueue());
        } else {
            backgroundLayout.setBackgroundColor(FiveMinApp.getAppContext().getResources().getColor(R.color.white));
            backgroundImage.setImageUrl(null, AceActivity.getRequestQueue());
        }
        // Posted on every bind, so listeners get one event per bound plan button.
        EventBus.getDefault().post(new BooleanResult(data.getSubscribed()));

    }
}
