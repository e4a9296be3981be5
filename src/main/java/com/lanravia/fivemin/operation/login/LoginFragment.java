/*
 * Supplies the content for LoginActivity's container by inflating the login layout. Beyond what
 * the base tab fragment does, it adds no view setup of its own.
 */
package com.lanravia.fivemin.operation.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.fragment.BaseTabFragment;
import com.lanravia.clipo.R;

public class LoginFragment extends BaseTabFragment {

    public static LoginFragment newInstance(boolean shadow) {
        LoginFragment instance = new LoginFragment();
        return withActionBarShadow(instance, 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        return inflater.inflate(R.layout.login, container, false);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
    }

    @Override
    public String getKey() {
        // The key and the label are fixed strings, so every instance reports the same pair.
        return "RegisterFragmentData";
    }

    @Override
    public String getLabel() {
        return "LoginFragment";
    }
}
