/*
 * Fills one video's action row: a description that folds between one line and full length, a like
 * counter with a thumb icon tinted by the user's rating, and a share button shown only when a
 * share target exists. bind sets all three from the VideoWithWarning and installs fresh listeners
 * each time. A like click starts a ServiceOperation on the item's like url and registers its
 * listener on the de.greenrobot EventBus. The matching RequestEvent then flips the rated flag,
 * moves the count by one and redraws the icon through setRating.
 */
package com.lanravia.fivemin.viewholder;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravia.ace.core.content.LikeInfo;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.VideoWithWarning;
import com.lanravia.fivemin.operation.request.RequestEvent;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.ServiceOperation;

import de.greenrobot.event.EventBus;

public class ActionsHolder extends VideoViewHolder<VideoWithWarning> {

    private ImageView moreButton;
    private View likesContainer;
    private TextView likesCountText;
    private TextView descriptionText;
    private View infoContainer;
    private ImageView likeIcon;
    private View shareButton;

    public ActionsHolder(View view) {
        super(view);

        moreButton = (ImageView) view.findViewById(R.id.iv_more);
        likesContainer = view.findViewById(R.id.v_likes);
        likesCountText = (TextView) view.findViewById(R.id.tv_likes);
        infoContainer = view.findViewById(R.id.vg_rootInfo);
        descriptionText = (TextView) view.findViewById(R.id.tv_description);
        likeIcon = (ImageView) view.findViewById(R.id.iv_like);
        shareButton = view.findViewById(R.id.iv_share);
    }

    @Override
    public void bind(VideoWithWarning data, Object... params) {
        super.bind(data, params);
        // The fold state lives on the model, not on the holder, so a recycled view shows each
        // video as its user last left it.
        infoContainer.setOnClickListener(new DescriptionToggleListener(data));
        // Each bind makes a new like listener, so its busy flag belongs to this LikeInfo and this
        // bind only.
        likesContainer.setOnClickListener(new ActionsHolder.LikeClickListener(data.getTypedRating()));
        bindDescription(data, data.isDescriptionExpanded());
        setRating(data.getTypedRating());
        bindShare(data);
    }

    private void bindShare(VideoWithWarning data) {
        if (shareButton != null) {
            Target info = data.getShareTarget();
            if (info == null) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new Target.TargetClickListener(getContext(), info));
            }
        }
    }

    private void setRating(LikeInfo info) {

        likesCountText.setText(String.valueOf(info.getLikeCount()));
        Resources res = getContext().getResources();
        Drawable likeDrawable;
        int likeColor;
        // The theme-taking getDrawable exists from Lollipop and the theme-taking getColor from
        // Marshmallow, hence the two version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            likeDrawable = res.getDrawable(R.drawable.ic_thumb_up_grey_24dp, getContext().getTheme());
        } else {
            likeDrawable = res.getDrawable(R.drawable.ic_thumb_up_grey_24dp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            likeColor = res.getColor(R.color.colorPrimary, getContext().getTheme());
        } else {
            likeColor = res.getColor(R.color.colorPrimary);
        }
        // mutate gives this icon its own drawable state, so tinting it does not recolor other
        // users of the same resource.
        likeDrawable = DrawableCompat.wrap(likeDrawable.mutate());
        // A rated item shows the icon in the primary color; a null tint list returns it to the
        // grey artwork.
        if (info.isUserRated()) {
            DrawableCompat.setTintList(likeDrawable, ColorStateList.valueOf(likeColor));
        } else {
            DrawableCompat.setTintList(likeDrawable, null);
        }
        likeIcon.setImageDrawable(likeDrawable);
    }

    private void bindDescription(VideoWithWarning data, boolean more) {
        descriptionText.setText(data.getDescription());
        // An empty description always shows collapsed with the expand-more arrow, whatever more
        // says.
        if (!more || TextUtils.isEmpty(data.getDescription())) {
            descriptionText.setMaxLines(1);
            moreButton.setImageResource(R.drawable.ic_expand_more_grey600_24dp);
        } else {
            data.setDescriptionExpanded(true);
            descriptionText.setMaxLines(Integer.MAX_VALUE);
            moreButton.setImageResource(R.drawable.ic_expand_less_grey600_24dp);
        }
        // Storing more on the model is what DescriptionToggleListener reads and negates, so a tap
        // on false shows it expanded and the next tap collapses it again.
        data.setDescriptionExpanded(more);
    }

    private class DescriptionToggleListener implements View.OnClickListener {

        private VideoWithWarning action;

        private DescriptionToggleListener(VideoWithWarning action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            bindDescription(action, !action.isDescriptionExpanded());
        }
    }

    public class LikeClickListener implements View.OnClickListener {

        private LikeInfo item;
        /**
         * True from a click until the matching RequestEvent, so taps in between send no second
         * request and the listener is not registered twice.
         */
        private boolean busy;

        private LikeClickListener(LikeInfo item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            String url = item.getLikeUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (busy) {
                return;
            }
            busy = true;
            // register me for event
            EventBus.getDefault().register(this);
            if (item.isUserRated()) {
                new ServiceOperation(new RequestParam(url)).execute();
            } else {
                new ServiceOperation(new RequestParam(url)).execute();
            }
        }

        /**
         * EventBus calls this for every posted RequestEvent while the listener is registered, so
         * several like listeners may see the same event.
         */
        public void onEvent(final RequestEvent e) {
            // Only the event whose subscriber equals this item's like url belongs here; others are
            // left for their own listeners.
            if (!e.getSubscriber().equals(item.getLikeUrl())) {
                return;
            }
            // un register me for event because only need to receive only one time
            EventBus.getDefault().unregister(this);
            // On success the state flips: rated with 10 likes becomes unrated with 9, and unrated
            // with 10 becomes rated with 11. On failure nothing changes but busy is cleared, so
            // the user can tap again.
            if (e.isSuccess()) {
                if (item.isUserRated()) {
                    item.setUserRated(false);
                    item.setLikeCount(item.getLikeCount() - 1L);
                } else {
                    item.setUserRated(true);
                    item.setLikeCount(item.getLikeCount() + 1L);
                }
                setRating(item);
            }
            busy = false;
        }
    }

}
