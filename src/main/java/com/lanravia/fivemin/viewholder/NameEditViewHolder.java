/*
 * Lets the user edit and save their name: a text field with a hint in a separate TextView, and a
 * save button. bind ignores its string item and only attaches the click listener. The listener
 * reads the field when tapped, shows an inline error for an empty name, and otherwise runs a
 * ServiceOperation on the URL from UrlBuilder.buildProfileUpdateUrl.
 */
package com.lanravia.fivemin.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.holder.BaseViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.ServiceOperation;
import com.lanravia.fivemin.util.UrlBuilder;

import com.lanravia.nargeel.rtlizer.RtlEditText;
import com.lanravia.nargeel.rtlizer.RtlHintHelper;

public class NameEditViewHolder extends BaseViewHolder<String> {

    private RtlEditText nameInput;
    private View saveButton;

    public NameEditViewHolder(View itemView) {
        super(itemView);
        nameInput = (RtlEditText) itemView.findViewById(R.id.et_name);
        saveButton = itemView.findViewById(R.id.btn_save);

        // The separate hint TextView is paired with the input once per holder, not on each bind.
        new RtlHintHelper(nameInput, (TextView) itemView.findViewById(R.id.tv_nameHint))
                .apply();
    }

    @Override
    public void bind(String item, Object... payload) {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getName is read at click time, so what is saved is the field's content when
                // tapped. TextUtils.isEmpty rejects only null or zero-length text, so a name of
                // spaces passes.
                if (TextUtils.isEmpty(getName())) {
                    nameInput.setError("Please enter your name");
                    return;
                }
                RequestParam param = new RequestParam(UrlBuilder.buildProfileUpdateUrl(getName()));
                ServiceOperation operation = new ServiceOperation(param);
                operation.execute();
            }
        });
    }

    public String getName() {
        return nameInput.getText().toString();
    }
}
