/*
 * Tab fragment for writing a comment. newInstance keeps the CommentForm in a static field, and
 * setupViews hands it to a new SendCommentPresenter. getKey returns "SendComment", the same string
 * the presenter looks up as a fragment tag to remove this screen after sending.
 */
package com.lanravia.fivemin.operation.feedback.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.fragment.BaseTabFragment;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.CommentForm;

public class SendCommentFragment extends BaseTabFragment{

    /**
     * Static, so every instance binds whichever form the most recent newInstance call stored.
     */
    private static CommentForm item;

    public static SendCommentFragment newInstance(CommentForm item) {
        SendCommentFragment.item = item;
        return withActionBarShadow(new SendCommentFragment(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRegistered(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.send_comment, container, false);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        new SendCommentPresenter(view).bind(item);
    }

    @Override
    public boolean isTabLocked() {
        // Asking whether the tab is locked also removes this fragment, and the answer is always
        // true.
        getFragmentManager().beginTransaction().remove(this).commit();
        return true;
    }

    @Override
    public String getKey() {
        return "SendComment";
    }

    @Override
    public String getLabel() {
        return "SendComment";
    }
}
