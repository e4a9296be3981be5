package com.lanravia.clipo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.lanravia.nargeel.smartnotification.SmartNotificationRes;

import ir.quavilin.smartdownload.AppResources;
import ir.quavilin.smartlist.Resources2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void idsWrittenAsNumbersGiveTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Clipo", context.getString(R.string.app_name));
        assertEquals("Try again", context.getString(Resources2.StringRes.tryAgain));
        assertEquals("The server could not answer.", context.getString(Resources2.StringRes.error_server));
        assertEquals("min", context.getString(AppResources.StringResources.minute));
        assertEquals("OK", context.getString(SmartNotificationRes.StringIds.ok));
        assertEquals("Navigate home",
                context.getString(SmartNotificationRes.StringIds.abc_action_bar_home_description));
    }
}
