/*
 * Shows an Info item with like and dislike buttons and sends the chosen rating. bind resets the
 * padding and divider, remembers the bound DislikeInfo, and gives each button a
 * RatingClickListener holding that rating and its like or dislike URL. A click registers the
 * listener on the EventBus and runs a RatingOperation. The matching RequestEvent unregisters the
 * listener, copies the returned counts into the shared DislikeInfo, and redraws only if the holder
 * still shows that same rating.
 */
package com.lanravia.fivemin.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.content.DislikeInfo;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Info;
import com.lanravia.fivemin.operation.feedback.rating.RatingOperation;
import com.lanravia.fivemin.operation.feedback.rating.RatingResponse;
import com.lanravia.fivemin.operation.request.RequestEvent;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.util.DateFormatter;
import de.greenrobot.event.EventBus;
import com.lanravia.nargeel.rtlizer.RtlHelper;
import ir.quavilin.smartutil.ui.UiUtils;

public class RatingViewHolder extends DocumentViewHolder<Info> {

    private TextView infoText;
    private View dividerView;
    private View likeButton;
    private View dislikeButton;
    private View rootView;
    private int smallPadding;
    private int largePadding;
    /**
     * The rating passed to the last bind. Listeners compare against it, so a response arriving
     * after the holder was rebound to another item does not redraw the wrong row.
     */
    private DislikeInfo boundRating;

    public RatingViewHolder(View itemView) {
        super(itemView);
        infoText = (TextView) itemView.findViewById(R.id.tv_info);
        dividerView = itemView.findViewById(R.id.v_divider);
        rootView = itemView.findViewById(R.id.v_root);
        likeButton = itemView.findViewById(R.id.iv_btnLike);
        dislikeButton = itemView.findViewById(R.id.iv_btnDislike);
        // getDimension returns float pixels; the casts truncate them to whole pixels.
        smallPadding = (int) itemView.getContext().getResources().getDimension(R.dimen.small);
        largePadding = (int) itemView.getContext().getResources().getDimension(R.dimen.large);
    }

    @Override
    public void bind(Info item, Object... payload) {
        super.bind(item, payload);


        if (infoText != null) {
            UiUtils.setTextOrHide(infoText, item.getInfo());
        }
        // Padding and divider are reset on every bind, because onLastPosition may have hidden the
        // divider for an earlier item shown by this holder.
        RtlHelper.setHorizontalPadding(rootView, 0, 0);
        dividerView.setVisibility(View.VISIBLE);

        // getRating must return a DislikeInfo; the cast throws otherwise, and a null rating fails
        // when its URLs are read.
        DislikeInfo rating = (DislikeInfo) item.getRating();
        boundRating = rating;
        if (likeButton != null) {
            likeButton.setOnClickListener(new RatingClickListener(rating, rating.getLikeUrl()));
        }
        if (dislikeButton != null) {
            dislikeButton.setOnClickListener(new RatingClickListener(rating, rating.getDislikeUrl()));
        }
    }

    /**
     * The int passed in is formatted by DateFormatter and shown in createDateView, when the layout
     * has one.
     */
    @Override
    protected void savePaddings(int payload) {
        if (createDateView != null) {
            createDateView.setText(DateFormatter.format(payload));
        }
    }

    /**
     * After the base handling, the divider is hidden on the last row; the next bind makes it
     * visible again.
     */
    @Override
    protected void onLastPosition() {
        super.onLastPosition();
        dividerView.setVisibility(View.GONE);
    }

    // Sends the like/dislike request once and refreshes the counts from the response
    public class RatingClickListener implements View.OnClickListener {

        private DislikeInfo rating;
        private String subscriberId;
        /**
         * Set while a request is in flight, so repeated taps send nothing until the response
         * arrives.
         */
        private boolean pending;

        /**
         * subscriberId holds the like or dislike URL from bind; it is both the request target and
         * the key onEvent matches.
         */
        private RatingClickListener(DislikeInfo rating, String subscriberId) {
            this.rating = rating;
            this.subscriberId = subscriberId;
        }

        @Override
        public void onClick(View v) {
            // An empty URL makes the button do nothing; pending drops taps while a request is
            // running.
            if (TextUtils.isEmpty(subscriberId) || pending) {
                return;
            }
            pending = true;
            // The listener is on the bus only while its request is pending, and pending is set
            // first, so it is never registered twice.
            EventBus.getDefault().register(this);
            RequestParam param = new RequestParam(subscriberId);
            RatingOperation operation = new RatingOperation(param);
            operation.execute();
        }

        public void onEvent(RequestEvent event) {
            // Events for other URLs, including those for the other button's listener, are ignored
            // and leave this listener registered.
            if (!event.getSubscriber().equals(subscriberId)) {
                return;
            }
            // Unregistering before the success check means a failed request also ends the wait,
            // and pending is cleared below in both cases.
            EventBus.getDefault().unregister(this);
            if (event.isSuccess()) {
                RatingResponse ratingResponse = (RatingResponse) event.getResult();
                DislikeInfo newRating = ratingResponse.getRating();
                // Counts are copied into the existing object rather than replacing it, so both
                // listeners and boundRating still refer to it. For example, a response of 12 likes
                // and 3 dislikes sets those two values on rating before the redraw.
                rating.setLikeCount(newRating.getLikeCount());
                rating.setDislikeCount(newRating.getDislikeCount());
                // setRating is inherited. It redraws the rating with the updated counts.
                if (boundRating == rating) {
                    RatingViewHolder.this.setRating(rating);
                }
            }
            pending = false;
        }
    }
}
