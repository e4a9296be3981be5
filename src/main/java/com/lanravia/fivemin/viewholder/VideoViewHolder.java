/*
 * Binds a VideoItem to a video row: cover image, duration, an info line with date and view count,
 * creator name, a clickable channel area, view count and a divider. bind runs the shared document
 * binding, then each protected bind step in a fixed order. Each step does nothing when its view is
 * missing from the layout, so one class can serve several layouts, and subclasses can override
 * single steps. The divider is shown on every bind and hidden when the base class reports the last
 * position or a type boundary.
 */
package com.lanravia.fivemin.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.activity.AceActivity;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Image;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.view.IAImageView;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Channel;
import com.lanravia.fivemin.model.VideoItem;
import com.lanravia.fivemin.util.DateFormatter;
import ir.quavilin.smartutil.ui.UiUtils;

public class VideoViewHolder<T extends VideoItem> extends DocumentViewHolder<T> {

    protected IAImageView coverView;
    protected TextView infoText;
    protected TextView durationText;
    protected TextView channelText;
    protected View channelView;
    protected TextView viewCountText;
    protected View dividerView;
    protected View containerView;

    public VideoViewHolder(View itemView) {
        super(itemView);
        coverView = (IAImageView) itemView.findViewById(R.id.iv_cover);
        infoText = (TextView) itemView.findViewById(R.id.tv_info);
        durationText = (TextView) itemView.findViewById(R.id.tv_duration);

        channelText = (TextView) itemView.findViewById(R.id.tv_channel);
        channelView = itemView.findViewById(R.id.v_channel);
        viewCountText = (TextView) itemView.findViewById(R.id.tv_viewCount);
        dividerView = itemView.findViewById(R.id.v_divider);
        // createDateView is inherited; setting it here lets savePaddings write the formatted date
        // into this layout's view.
        createDateView = (TextView) itemView.findViewById(R.id.tv_createDate);
        containerView = itemView.findViewById(R.id.video_container_root);
    }

    @Override
    public void bind(T item, Object... payload) {
        super.bind(item, payload);
        bindCover(item);
        bindDuration(item);
        bindInfo(item);
        bindChannel(item);
        bindChannelClick(item);
        bindViewCount(item);
        showDivider();
    }

    protected void bindCover(final T item) {
        if (coverView != null) {
            // With no cover image, the picture is cleared and the background reset to white.
            Image coverImage = Image.getImage(item.getImages(), 1);
            if (coverImage != null) {
                // Ratio, URL and background all come from the same cover image; the background
                // falls back to white when its color cannot be parsed.
                coverView.setImageRatio(coverImage.getDimension());
                coverView.setImageUrl(coverImage.getUrl(), AceActivity.getRequestQueue());
                coverView.setBackgroundColor(UiUtils.parseColor(coverImage.getBackgroundColor(), Color.WHITE));
            } else {
                coverView.setImageUrl(null, AceActivity.getRequestQueue());
                coverView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    protected void bindDuration(final T item) {
        if (durationText != null) {
            durationText.setText(item.getDurationText());
        }
    }

    protected void bindInfo(final T item) {
        if (infoText != null) {
            // If the view count text is "120 views", the line reads the formatted date, then " -
            // 120 views"; a null count leaves only the date.
            String info = DateFormatter.format(item.getCreateDate());
            String viewCount = item.getViewCountText();
            if (viewCount != null) {
                info += " - " + viewCount;
            }
            infoText.setText(info);
        }
    }

    protected void bindChannel(final T item) {
        if (channelText != null) {
            channelText.setText(item.getCreator());
        }
    }

    protected void bindChannelClick(final T item) {
        if (channelView != null) {
            // The flag records whether a listener was attached. Without a channel or a browse
            // target, the channel area is made unclickable.
            boolean setOnClickListener = false;
            Channel channel = item.getChannel();
            if (channel != null) {
                Target target = channel.getBrowseTarget();
                if (target != null) {
                    setOnClickListener = true;
                    channelView.setOnClickListener(new Target.TargetClickListener(getContext(), target));
                }
            }
            if (!setOnClickListener) {
                channelView.setClickable(false);
            }
        }
    }

    protected void bindViewCount(final T item) {
        if (viewCountText != null) {
            // The same view count also appears in infoText; here it fills its own view when the
            // layout has one.
            UiUtils.setTextOrHide(viewCountText, item.getViewCountText());
        }
    }

    protected void showDivider() {
        if (dividerView != null) {
            // Shown again on every bind because onLastPosition and onTypeBoundary hide it for
            // particular rows.
            dividerView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void savePaddings(int payload) {
        if (createDateView != null) {
            createDateView.setText(DateFormatter.format(payload));
        }
    }

    @Override
    protected void onLastPosition() {
        super.onLastPosition();
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTypeBoundary() {
        super.onTypeBoundary();
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getUnsetPadding() {
        return 999999999;
    }
}
