package com.lanravia.coffin.mvp.core;

import android.os.Bundle;

/**
 * Writes a view's state into the fragment's saved-state bundle and reads it back.
 */
public interface StateSaver {

    StateSaver EMPTY = new StateSaver() {
        @Override
        public void saveState(Bundle bundle) {

        }

        @Override
        public void restoreState(Bundle bundle) {

        }
    };

    void saveState(Bundle bundle);

    void restoreState(Bundle bundle);
}
