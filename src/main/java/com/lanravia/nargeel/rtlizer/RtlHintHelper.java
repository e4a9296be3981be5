package com.lanravia.nargeel.rtlizer;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows a separate label as the hint of an input: the label sits on the start side of the current
 * direction and is shown only while the input is empty.
 */
public class RtlHintHelper implements TextWatcher {
    private EditText input;
    private TextView hintLabel;

    public RtlHintHelper(EditText input, TextView hintLabel) {
        this.input = input;
        this.hintLabel = hintLabel;
    }

    public void apply() {
        hintLabel.setGravity((Rtlizer.isRtl() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        input.addTextChangedListener(this);
        updateLabel(input.getText());
    }

    private void updateLabel(CharSequence text) {
        hintLabel.setVisibility(TextUtils.isEmpty(text) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLabel(s);
    }
}
