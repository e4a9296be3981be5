package com.lanravia.clipo.session;

import static com.lanravia.clipo.session.App.await;
import static com.lanravia.clipo.session.App.find;
import static com.lanravia.clipo.session.App.id;
import static com.lanravia.clipo.session.App.tap;
import static com.lanravia.clipo.session.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.operation.login.LoginActivity;
import com.lanravia.fivemin.util.AccessTokenManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Login: the login row of a list that needs it opens LoginActivity, which runs Coffin's login; its result
 * becomes the access token and the lists reload. A login turned down ends the operation that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private static final String LIKE = "http://api.videoservice.example/v2/like?video=v1";

    private final App app = new App();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void loginRowOfTheFollowingTabSignsInAndTheListsReload() {
        MainActivity main = app.home();
        String guest = AccessTokenManager.getInstance().getToken();
        app.tab(main, "Following");
        tap(await(main, id(R.id.tv_btnLogin)));
        LoginActivity login = (LoginActivity) app.next(main);
        assertEquals(LoginActivity.coffinRequestCode, shadowOf(login).peekNextStartedActivityForResult().requestCode);
        String token = app.logIn(login, "9121140001");

        assertTrue(login.isFinishing());
        assertEquals(token, AccessTokenManager.getInstance().getToken());
        assertNotEquals(guest, token);
        // The drawer reloads as the number's account, and the Following tab without its login row.
        App.drawer(main);
        await(main, text("989121140001"));
        Idle.until(() -> find(main, id(R.id.tv_btnLogin)) == null);
    }

    @Test
    public void signInCancelledFromTheDrawersLoginRowSaysSoAndKeepsTheGuestsToken() {
        MainActivity main = app.home();
        String guest = AccessTokenManager.getInstance().getToken();
        App.drawer(main);
        tap(await(main, id(R.id.tv_btnLogin)));
        LoginActivity login = (LoginActivity) app.next(main);
        app.signIn(login, "9121140002", "Twitter");

        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertEquals(guest, AccessTokenManager.getInstance().getToken());
    }

    @Test
    public void loginTurnedDownAtThePromptOrInCoffinEndsTheOperationWithoutAskingAgain() {
        MainActivity main = app.home();
        String guest = AccessTokenManager.getInstance().getToken();
        App.Ends atPrompt = app.operation(LIKE);
        App.press(main, "LoginPromotionDialog", DialogAction.NEGATIVE);
        Idle.until(() -> atPrompt.event != null);
        assertFalse(atPrompt.event.isSuccess());

        App.Ends inCoffin = app.operation(LIKE);
        App.press(main, "LoginPromotionDialog", DialogAction.POSITIVE);
        app.cancelLogIn((LoginActivity) app.next(main));
        Idle.until(() -> inCoffin.event != null);
        assertFalse(inCoffin.event.isSuccess());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(App.dialog(main, "LoginPromotionDialog"));
        assertEquals(guest, AccessTokenManager.getInstance().getToken());
    }
}
