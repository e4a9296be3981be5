package com.lanravia.clipo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.activity.IntentActivity;
import com.lanravia.fivemin.activity.VideoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AppTest {

    @Before
    public void registered() {
        Idle.untilRegistered();
    }

    /** A clipo:// link reaches IntentActivity through the manifest, which opens what the server resolves it to. */
    @Test
    public void aLinkOpensTheTargetTheServerResolvesItTo() {
        IntentActivity link = open("clipo://clipo/video/v3");
        Idle.until(() -> shadowOf(link).peekNextStartedActivity() != null);
        Intent opened = shadowOf(link).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Saffron rice pudding", ((Target) opened.getParcelableExtra("ACE_ARG_TARGET")).getTitle());
        assertTrue(link.isFinishing());
    }

    /** A link the server doesn't know shows its message until OK. */
    @Test
    public void anUnknownLinkShowsTheServersMessageUntilOk() {
        IntentActivity link = open("clipo://clipo/nowhere");
        Idle.until(() -> Ui.texts(link.getWindow().getDecorView()).contains("This link does not lead anywhere."));
        assertFalse(link.isFinishing());
        Ui.find(link.getWindow().getDecorView(), TextView.class, "OK").performClick();
        assertTrue(link.isFinishing());
    }

    private static IntentActivity open(String uri) {
        Context app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        view.setClassName(app, handler.activityInfo.name);
        return Robolectric.buildActivity(IntentActivity.class, view).setup().get();
    }
}
