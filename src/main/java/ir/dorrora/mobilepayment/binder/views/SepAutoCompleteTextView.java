/*
 * An auto-complete text field that applies a font from its XML attributes and shows a clear icon
 * at its end whenever it holds text. A text watcher and touch handling keep the icon in step:
 * updateClearIcon swaps only the right compound drawable, and a release on that icon empties the
 * text. Any touch on an enabled field also opens the suggestion list and clears a shown error. The
 * list appears even with no input, because enoughToFilter always reports true.
 */
package ir.dorrora.mobilepayment.binder.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ir.dorrora.mobilepayment.R;

public class SepAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Built from the view's resources and theme while fields initialize. Its bounds are set later
     * in init, which setCompoundDrawables requires because it does not size drawables itself.
     */
    private final Drawable clearIcon = VectorDrawableCompat.create(getResources(), R.drawable.zz_bank_ic_close, getContext().getTheme());
    private final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            SepAutoCompleteTextView self = SepAutoCompleteTextView.this;
            // Index 2 is the right drawable. When no icon is shown, the touch is passed on
            // untouched.
            if (self.getCompoundDrawables()[2] == null) return false;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A touch on the clear icon empties the text
                if (event.getX() > self.getWidth() - self.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    self.setText("");
                    updateClearIcon();
                }
            } else {
                return false;
            }
            // Returning false in every case lets onTouchEvent still run, so the dropdown and focus
            // steps fire even on a clear tap.
            return false;
        }
    };

    public SepAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor, the font and icon setup is skipped.
        if (!isInEditMode()) {
            FontHelper.applyFont(this, context, attrs);
            init();
        }
    }

    public SepAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            FontHelper.applyFont(this, context, attrs);
            init();
        }
    }

    private void init() {
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        updateClearIcon();
        setOnTouchListener(touchListener);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The start, top and bottom drawables are always kept as they are. With empty text, the end
     * drawable is removed whether or not the view is enabled. With text, the icon is added only
     * when enabled; a disabled view keeps whatever drawables it already had.
     */
    private void updateClearIcon() {
        Drawable start;
        Drawable top;
        Drawable end;
        Drawable bottom;

        if (getText().toString().equals("")) {
            start = getCompoundDrawables()[0];
            top = getCompoundDrawables()[1];
            end = null;
            bottom = getCompoundDrawables()[3];
        } else {
            if (!isEnabled()) return;
            start = getCompoundDrawables()[0];
            top = getCompoundDrawables()[1];
            end = clearIcon;
            bottom = getCompoundDrawables()[3];
        }

        setCompoundDrawables(start, top, end, bottom);
    }

    /**
     * Reinstalls the clear-icon listener after other code has replaced it with setOnTouchListener.
     */
    public void resetTouchListener() {
        setOnTouchListener(touchListener);
    }

    /**
     * Returning true lets filtering and the dropdown start with zero typed characters.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view skips all of this and goes straight to the default handling.
        if (isEnabled()) {
            updateClearIcon();
            showDropDown();
            setError(null);
            requestFocus();
            updateClearIcon();
        }

        return super.onTouchEvent(event);
    }
}
