package com.lanravia.clipo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.FiveMinTargetActivity;
import com.lanravia.fivemin.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A list with nothing in it shows the "no item" footer; a failed load shows why, with a try-again button that loads
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadErrorTest extends AppTest {

    private static boolean shows(Activity screen, int text) {
        View view = Screens.text(screen.findViewById(R.id.container), screen.getString(text));
        return view != null && view.isShown();
    }

    @Test
    public void anEmptyListShowsTheNoItemFooter() throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "no such words")
                .setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
        Activity results = Screens.open(search);
        Idle.until(() -> shows(results, AceResources.string.noItemFound));
    }

    @Test
    public void aServerErrorShowsTheServersMessage() throws Exception {
        Target missing = new Target("Lost", "http://api.videoservice.example/v2/list?id=lost", AceType.get("4:1"));
        Activity list = Screens.open(FiveMinTargetActivity.newIntent(RuntimeEnvironment.getApplication(), missing));
        Idle.until(() -> Screens.text(list.findViewById(R.id.container), "No such list.") != null
                && shows(list, AceResources.string.tryAgain));
    }

    @Test
    public void withoutNetworkTheHomeSaysSoAndTryAgainLoadsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Idle.untilRegistered();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity home = Screens.open(launcher);
            Idle.until(() -> shows(home, AceResources.string.errNoInternetConnection)
                    && shows(home, AceResources.string.tryAgain));
            System.setProperty("http.proxyPort", proxyPort);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            Screens.tap(home.findViewById(R.id.container), home.getString(AceResources.string.tryAgain));
            Idle.until(() -> Screens.text(home.findViewById(R.id.container), "New videos") != null);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
    }
}
