package com.lanravia.clipo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.fivemin.activity.VideoDetailsActivity;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Likes, comment votes, a sent comment and share, by a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FeedbackTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        Idle.untilRegistered();
        AccessTokenManager.getInstance().saveToken(Stub.signIn("09121234567"));
    }

    @Test
    public void aLikeChangesTheCountTheServerKeepsAndASecondTakesItBack() {
        VideoDetailsActivity screen = Video.openVideo("v7");
        Idle.until(() -> Video.text(screen, "264") != null);
        screen.findViewById(R.id.v_likes).performClick();
        Idle.until(() -> Video.text(screen, "265") != null);
        VideoDetailsActivity again = Video.openVideo("v7");
        Idle.until(() -> Video.text(again, "265") != null);
        again.findViewById(R.id.v_likes).performClick();
        Idle.until(() -> Video.text(again, "264") != null);
    }

    @Test
    public void aCommentVoteChangesItsCountsAndTheSameVoteTakesItBack() {
        VideoDetailsActivity screen = Video.openVideo("v1");
        Idle.until(() -> Video.text(screen, "Can I use whole wheat flour?") != null);
        TextView likes = screen.findViewById(R.id.tv_likeCount);
        TextView dislikes = screen.findViewById(R.id.tv_dislikeCount);
        screen.findViewById(R.id.iv_btnLike).performClick();
        Idle.until(() -> likes.getText().toString().equals("2"));
        screen.findViewById(R.id.iv_btnDislike).performClick();
        Idle.until(() -> dislikes.getText().toString().equals("1"));
        assertEquals("1", likes.getText().toString());
        screen.findViewById(R.id.iv_btnDislike).performClick();
        Idle.until(() -> dislikes.getText().toString().equals("0"));
    }

    @Test
    public void aSentCommentIsListed() throws Exception {
        VideoDetailsActivity screen = commentOn("v9", "Which stone do you use?");
        screen.findViewById(R.id.iv_send).performClick();
        Idle.until(() -> screen.findViewById(R.id.et_comment) == null);
        try {
            VideoDetailsActivity again = Video.openVideo("v9");
            Idle.until(() -> Video.text(again, "Which stone do you use?") != null);
            assertNotNull(Video.text(again, "Comments (1)"));
        } finally {
            Stub.control("uncomment?video=v9");
        }
    }

    @Test
    public void aSecondTapOnSendBeforeTheAnswerStillClosesTheForm() {
        VideoDetailsActivity screen = commentOn("v9", "Which stone do you use?");
        try {
            screen.findViewById(R.id.iv_send).performClick();
            screen.findViewById(R.id.iv_send).performClick();
            Idle.until(() -> screen.findViewById(R.id.et_comment) == null);
        } finally {
            Idle.untilAnswered();
            Stub.control("uncomment?video=v9");
        }
    }

    /** The video's screen with the comment form open and the text typed. */
    private static VideoDetailsActivity commentOn(String video, String text) {
        VideoDetailsActivity screen = Video.openVideo(video);
        Idle.until(() -> Video.text(screen, "Comments (0)") != null);
        screen.findViewById(R.id.tv_comment).performClick();
        Idle.until(() -> screen.findViewById(R.id.et_comment) != null);
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        return screen;
    }

    @Test
    public void shareOffersTheVideoTitle() {
        VideoDetailsActivity screen = Video.openVideo("v8");
        Idle.until(() -> screen.findViewById(R.id.iv_share) != null && screen.findViewById(R.id.iv_share).isShown());
        screen.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A simple wooden shelf", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
