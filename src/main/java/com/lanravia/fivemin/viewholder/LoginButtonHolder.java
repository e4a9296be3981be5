/*
 * Binds a login button that ignores the row's data and opens LoginActivity on tap.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;

import com.lanravia.ace.core.holder.BaseViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.operation.login.LoginActivity;

public class LoginButtonHolder extends BaseViewHolder {

    private View loginButton;

    public LoginButtonHolder(View itemView) {
        super(itemView);
        loginButton = itemView.findViewById(R.id.tv_btnLogin);
    }

    @Override
    public void bind(Object data, Object... params) {
        // No super.bind call and no data is read, so any item can back this row; the listener is
        // replaced on each bind.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(LoginActivity.newIntent(getContext()));
            }
        });
    }
}
