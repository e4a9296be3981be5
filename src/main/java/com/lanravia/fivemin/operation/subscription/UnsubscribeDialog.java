/*
 * A single-button dialog that opens UnsubscribeConfirmDialog when its unsubscribe button is
 * clicked and does nothing else itself. onCreateView inflates the layout, adjusts the window and
 * wires the button, following the same steps as SubscribeDialog.
 */
package com.lanravia.fivemin.operation.subscription;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.clipo.R;

import com.lanravia.nargeel.rtlizer.RtlButton;

public class UnsubscribeDialog extends DialogFragment implements View.OnClickListener {
    View view;
    RtlButton button;

    public static void show(FragmentManager fragmentManager) {
        UnsubscribeDialog dialog = new UnsubscribeDialog();
        dialog.show(fragmentManager, "UnSubscribeDialog");
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.unsubscribe_dialog, viewGroup, false);
        setupWindow();
        bindButton();
        return view;
    }

    private void bindButton() {
        // unsubscribe_dialog must contain btn_unsubscribe as an RtlButton, or view creation throws
        // here.
        button = (RtlButton) view.findViewById(R.id.btn_unsubscribe);
        button.setOnClickListener(this);
    }

    // No title bar and a transparent window background.
    public void setupWindow() {
        getDialog().getWindow().requestFeature(1);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }


    @Override
    public void onClick(View v) {
        if (v == button) {
            // Nothing here dismisses this dialog, so it stays open underneath while the
            // confirmation shows through the same fragment manager.
            UnsubscribeConfirmDialog.show(getFragmentManager());
        }
    }
}
