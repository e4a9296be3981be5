/*
 * Shows a document row with a colored badge taken from its first child and an optional subscribe
 * button. bind runs the inherited document binding first, then findTitledChild picks the badge
 * source. A missing or untitled first child hides the badge. Otherwise bindTitle shows the child's
 * title and bindBackground tints a rounded drawable with the background color of the child's
 * image. The subscribe part goes to a nested SubscribeButtonViewHolder, which receives the
 * document's offer.
 */
package com.lanravia.fivemin.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Image;
import com.lanravia.ace.core.model.Item;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.util.DateFormatter;
import ir.quavilin.smartutil.ui.UiUtils;

import java.util.List;

public class BadgeViewHolder extends DocumentViewHolder<Document> {

    private TextView badgeText;
    /**
     * Null when the layout has no R.id.v_subscribe view; bindSubscribe checks this before every
     * use.
     */
    private SubscribeButtonViewHolder subscribeHolder;

    public BadgeViewHolder(View itemView) {
        super(itemView);
        badgeText = (TextView) itemView.findViewById(R.id.tv_badge);
        View subscribeView = itemView.findViewById(R.id.v_subscribe);
        if (subscribeView != null) {
            subscribeHolder = new SubscribeButtonViewHolder(subscribeView);
        }
    }

    @Override
    public void bind(Document item, Object... payload) {
        super.bind(item, payload);
        bindFirstChild(item);
        bindSubscribe(item);
    }

    private void bindSubscribe(Document item) {
        if (subscribeHolder != null) {
            // The offer may be null; SubscribeButtonViewHolder.bind then hides the button and
            // clears its state.
            subscribeHolder.bind(item.getOffer());
        }
    }

    private void bindFirstChild(Document item) {
        Document child = findTitledChild(item);
        if (child == null) {
            hideBadge();
        } else {
            bindDocument(child);
        }
    }

    private void bindDocument(Document child) {
        bindTitle(child);
        bindBackground(child);
    }

    private void bindTitle(Document child) {
        // Visibility is set back to VISIBLE on every bind, because a recycled holder may still
        // carry the GONE set by hideBadge for an earlier item.
        badgeText.setVisibility(View.VISIBLE);
        badgeText.setText(child.getTitle());
    }

    private void bindBackground(Document child) {
        // The child's image for key 0 supplies the color string, and Color.TRANSPARENT is the
        // fallback passed to parseColor, so the badge has no fill when no usable color is found.
        Image image = Image.getImage(child.getImages(), 0);
        String color = Image.getBackgroundColor(image);
        int colorInt = UiUtils.parseColor(color, Color.TRANSPARENT);

        // mutate() gives this badge its own drawable state, so setColor does not recolor the
        // shared corner_red drawable used by other views.
        GradientDrawable drawable = (GradientDrawable) DateFormatter.getDrawable(getContext(), R.drawable.corner_red).mutate();
        drawable.setColor(colorInt);
        UiUtils.setBackground(badgeText, drawable);
    }

    private void hideBadge() {
        badgeText.setVisibility(View.GONE);

    }

    // The badge is the first child, shown only when it has a title
    private Document findTitledChild(Document item) {
        List<Item> children = item.getChildren();
        if (children == null || children.size() == 0) {
            return null;
        } else {
            // The first child must be a Document; the cast throws ClassCastException for any other
            // Item type.
            Document document = (Document) children.get(0);
            if (TextUtils.isEmpty(document.getTitle())) {
                return null;
            }
            return document;
        }
    }
}
