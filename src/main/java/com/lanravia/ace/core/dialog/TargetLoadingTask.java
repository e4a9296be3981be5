/*
 * Queues the showing of a TargetDialog as a PendingTask. launch posts a task tagged
 * TASK_SHOW_DIALOG with the target as its only argument. run, given a FragmentManager, uses that
 * tag to show the dialog and flushes pending transactions when shouldExecutePending() allows.
 */
package com.lanravia.ace.core.dialog;

import android.support.v4.app.FragmentManager;

import com.lanravia.ace.core.model.Target;

import ir.quavilin.smartloading.PendingTask;

public class TargetLoadingTask extends PendingTask {

    public static final int TASK_SHOW_DIALOG = 7000;


    public TargetLoadingTask(int eventType, boolean showOnTop,
                             Object... args) {
        super(eventType, showOnTop, args);
    }


    public static void launch(Target target) {
        post(new TargetLoadingTask(TASK_SHOW_DIALOG, false, target));
    }


    @Override
    public void run(FragmentManager fm) {
        if (getEventType() == TASK_SHOW_DIALOG) {
            // args[0] must be the Target that launch put there, or the cast fails.
            TargetDialog.show(fm, (Target) args[0]);
        }
        if (shouldExecutePending()) {
            fm.executePendingTransactions();
        }
    }
}
