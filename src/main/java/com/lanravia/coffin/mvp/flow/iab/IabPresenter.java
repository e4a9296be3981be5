package com.lanravia.coffin.mvp.flow.iab;

import android.content.Intent;

import com.lanravia.coffin.mvp.core.Presenter;

/**
 * Runs a store billing flow; the buy intent's result comes back through onActivityResult.
 */
public interface IabPresenter extends Presenter {

    void start();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
