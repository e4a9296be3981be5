/*
 * Makes a comment row that, when tapped, opens a SendCommentFragment for its CommentForm on top of
 * the current screen.
 */
package com.lanravia.fivemin.viewholder;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanravia.ace.core.activity.AceActivity;
import com.lanravia.ace.core.activity.BaseTargetActivity;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.CommentForm;
import com.lanravia.fivemin.operation.feedback.comment.SendCommentFragment;

public class CommentHolder extends DocumentViewHolder<CommentForm> {

    View commentView;

    public CommentHolder(View v) {
        super(v);
        commentView = v.findViewById(R.id.tv_comment);
    }

    @Override
    public void bind(CommentForm data, Object... params) {
        super.bind(data, params);
        // The listener holds this bind's form, so a recycled row opens the form of the item it now
        // shows.
        commentView.setOnClickListener(new CommentClickListener(data));
    }

    private class CommentClickListener implements View.OnClickListener {

        private CommentForm comment;

        private CommentClickListener(CommentForm comment) {
            this.comment = comment;
        }


        @Override
        public void onClick(View view) {
            // Assumes the current activity is a BaseTargetActivity; any other activity type makes
            // this cast throw ClassCastException.
            BaseTargetActivity activity = (BaseTargetActivity) AceActivity.getCurrent();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The fragment goes into the activity's R.id.container under the tag SendComment, and
            // the transaction is handed to commitWhenResumed rather than committed here.
            transaction.add(R.id.container,
                    SendCommentFragment.newInstance(comment), "SendComment");
            activity.commitWhenResumed(transaction);
        }
    }
}
