/*
 * Binds a Document's common fields onto whichever optional views the layout contains. Each view
 * lookup may return null, and each is checked before use. bind runs ItemViewHolder's title
 * binding, then sets description, price, icon, rating, creator, the browse-target click and the
 * create date. The rating display is chosen by the rating's type code: 0 shows the star bar, 1
 * shows like and dislike counts.
 */
package com.lanravia.ace.core.holder;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.activity.AceActivity;
import com.lanravia.ace.core.base.Rating;
import com.lanravia.ace.core.content.DislikeInfo;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Image;
import com.lanravia.ace.core.model.Offer;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.util.ViewUtils;
import com.lanravia.ace.core.view.IAImageView;

import ir.quavilin.smartrating.SmartRatingBar;
import ir.quavilin.smartutil.ui.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * a simple view holder for a document
 *
 * @param <T> the model
 */
public class DocumentViewHolder<T extends Document> extends ItemViewHolder<T> {

    /**
     * Each of these is null when the inflated layout has no view with the matching id.
     */
    protected TextView descriptionView;
    protected NetworkImageView iconView;
    protected View targetView;
    protected SmartRatingBar ratingBar;
    protected TextView priceView;
    protected TextView createDateView;
    protected TextView creatorView;
    protected TextView likeCountView;
    protected TextView dislikeCountView;

    public DocumentViewHolder(View itemView) {
        super(itemView);
        descriptionView = (TextView) itemView.findViewById(AceResources.id.tv_description);
        iconView = (NetworkImageView) itemView.findViewById(AceResources.id.iv_icon);
        targetView = itemView.findViewById(AceResources.id.v_target);
        ratingBar = (SmartRatingBar) itemView.findViewById(AceResources.id.rb_rate);
        priceView = (TextView) itemView.findViewById(AceResources.id.tv_price);
        creatorView = (TextView) itemView.findViewById(AceResources.id.tv_creator);
        createDateView = (TextView) itemView.findViewById(AceResources.id.tv_createDate);
        likeCountView = (TextView) itemView.findViewById(AceResources.id.tv_likeCount);
        dislikeCountView = (TextView) itemView.findViewById(AceResources.id.tv_dislikeCount);
    }


    @Override
    public void bind(T item, Object... metadata) {
        super.bind(item, metadata);
        if (descriptionView != null) {
            UiUtils.setText(descriptionView, item.getDescription());
        }
        if (priceView != null) {
            Offer offer = item.getOffer();
            // With no offer, null is passed as the price text.
            String price = offer == null ? null : offer.getFormattedAmount();
            UiUtils.setText(priceView, price);
        }
        if (iconView != null) {
            // The first image in the list is the icon; when it is missing, the icon view is
            // hidden.
            Image iconImage = Image.getImage(item.getImages(), 0);
            if (iconImage == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageUrl(iconImage.getUrl(), AceActivity.getRequestQueue());
                if (iconView instanceof IAImageView) {
                    ((IAImageView) iconView).setImageRatio(iconImage.getDimension());
                }
            }
            // Called even when iconImage is null; the background changes only when a non-empty
            // color string comes back.
            ViewUtils.setBackgroundFromImage(iconView, iconImage);
        }
        setRating(item.getRating());
        if (creatorView != null)
            UiUtils.setText(creatorView, item.getCreator());

        Target target = item.getBrowseTarget();
        if (targetView != null) {
            // With no target the view is disabled and not clickable, so a listener left from an
            // earlier bind does not fire.
            if (target == null) {
                targetView.setEnabled(false);
                targetView.setClickable(false);
            } else {
                targetView.setEnabled(true);
                // The view is enabled again for a reused row, and setOnClickListener makes it
                // clickable again.
                targetView.setOnClickListener(new Target.TargetClickListener(getContext(), item.getBrowseTarget()));
            }
        }
        // The creation date is passed here, in seconds since the epoch.
        savePaddings(item.getCreateDate());
    }

    /**
     * Formats the date, given in seconds. The 1000L literal makes the product a long, so
     * 1700000000 becomes 1700000000000 ms without int overflow.
     */
    protected void savePaddings(int date) {
        if (createDateView != null) {
            // A SimpleDateFormat built with no arguments uses the default locale's pattern, so the
            // text follows the locale set by LanguageManager.
            SimpleDateFormat format = new SimpleDateFormat();
            createDateView.setText(format.format(new Date(date * 1000L)));
        }
    }

    /**
     * Clears all rating views first, so a reused row shows nothing from its last item, then fills
     * them in by rating type.
     */
    protected void setRating(Rating item) {
        if (ratingBar != null) {
            ratingBar.setVisibility(View.GONE);
        }
        if (likeCountView != null) {
            UiUtils.setText(likeCountView, (String) null);
        }
        if (dislikeCountView != null) {
            UiUtils.setText(dislikeCountView, (String) null);
        }

        if (item == null) {
            if (ratingBar != null) {
                ratingBar.setVisibility(View.GONE);
            }
        } else {

            // Type 0 is cast to the content Rating class, the same mapping the deserializer uses.
            // With no rating bar, control goes on to the type-1 check, which fails.
            if (item.getType() == 0) {
                if (ratingBar != null) {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setRating(((com.lanravia.ace.core.content.Rating) item).getRating());
                    return;
                }
            }

            // Type 1 is cast to DislikeInfo. Type 2 and other codes leave every rating view
            // cleared.
            if (item.getType() == 1) {
                DislikeInfo dislikeInfo = ((DislikeInfo) item);
                if (likeCountView != null) {
                    UiUtils.setText(likeCountView, dislikeInfo.getLikeCount());
                }
                if (dislikeCountView != null) {
                    UiUtils.setText(dislikeCountView, dislikeInfo.getDislikeCount());
                }
            }
        }
    }

    @Override
    public void hide(T item, Object... metadata) {
        super.hide(item, metadata);
    }
}
