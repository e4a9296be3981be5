/*
 * Fills an about screen from a PromoSections item. The constructor looks up the cover, a justified
 * description, three heading and text pairs and a version label once, and bind copies the item's
 * texts into them. The cover is loaded only when Image.getImage returns an image for key 1.
 * Otherwise the view keeps whatever it showed for an earlier item. The version label gets the same
 * fixed text on every bind, not a value from the item.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.activity.AceActivity;
import com.lanravia.ace.core.holder.BaseViewHolder;
import com.lanravia.ace.core.model.Image;
import com.lanravia.ace.core.util.ViewUtils;
import com.lanravia.ace.core.view.IAImageView;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.PromoSections;
import com.lanravia.fivemin.view.JustifiedTextView;

public class AboutViewHolder extends BaseViewHolder<PromoSections>{
    private JustifiedTextView description;
    private TextView heading1;
    private TextView description1;
    private TextView heading2;
    private TextView description2;
    private TextView heading3;
    private TextView description3;
    private IAImageView coverView;
    private TextView versionName;

    public AboutViewHolder(View itemView) {
        super(itemView);
        coverView = (IAImageView) itemView.findViewById(R.id.iv_cover);
        description = (JustifiedTextView) itemView.findViewById(R.id.jtv_description);
        heading1 = (TextView) itemView.findViewById(R.id.tv_h1);
        description1 = (TextView) itemView.findViewById(R.id.tv_description1);
        heading2 = (TextView) itemView.findViewById(R.id.tv_h2);
        description2 = (TextView) itemView.findViewById(R.id.tv_description2);
        heading3 = (TextView) itemView.findViewById(R.id.tv_h3);
        description3 = (TextView) itemView.findViewById(R.id.tv_description3);
        versionName = (TextView) itemView.findViewById(R.id.tv_version_name);

        // The justified description is configured once per holder rather than on each bind,
        // because its size and spacing do not depend on the item.
        description.applyTextSize(2, 15);
        description.setLineSpacing(15);
    }

    @Override
    public void bind(PromoSections item, Object... payload) {
        Image coverImage = Image.getImage(item.getImages(), 1);
        if (coverImage != null) {
            // The URL load and the background both come from the same Image, so the cover and its
            // background always belong to one item.
            coverView.setImageUrl(coverImage.getUrl(), AceActivity.getRequestQueue());
            ViewUtils.setBackgroundFromImage(coverView, coverImage);
        }
        description.setText(item.getDescription());
        // Each header and text is set on every bind, so values from a previously bound item never
        // linger in these fields.
        heading1.setText(item.getHeader1());
        description1.setText(item.getText1());
        heading2.setText(item.getHeader2());
        description2.setText(item.getText2());
        heading3.setText(item.getHeader3());
        description3.setText(item.getText3());
        versionName.setText("1.3.8 ( 31 ) ");
    }
}
