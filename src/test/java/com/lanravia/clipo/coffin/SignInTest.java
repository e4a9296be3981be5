package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.coffin.mvp.flow.auth.CoffinFacebookLoginActivity;
import com.lanravia.coffin.mvp.flow.auth.CoffinTwitterLoginActivity;
import com.lanravia.fivemin.util.AccessTokenManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.models.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in (flow type 30) from the login screen: the provider's sign-in, the account posted to the flow's URL, the new
 * access token for the host.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    @After
    public void reset() {
        Run.reset();
        TwitterApiClient.account = null;
    }

    @Test
    public void twitterAccountSignsInAndTheHostKeepsTheNewToken() throws Exception {
        TwitterApiClient.account = new User(42, "Sara", "sara", "sara@example.com", null);
        Run pay = Run.loginBy("Twitter");
        ShadowActivity.IntentForResult out = pay.awaitOutside();
        assertEquals(CoffinTwitterLoginActivity.class.getName(), out.intent.getComponent().getClassName());
        pay.runOutside(out);
        pay.awaitEnd();
        assertEquals(Activity.RESULT_OK, pay.resultCode());
        pay.returnToHost();
        assertEquals(pay.appResponse(), AccessTokenManager.getInstance().getToken());
        assertTrue(pay.host.isFinishing());
    }

    @Test
    public void twitterWithoutAnAccountEndsCancelled() throws Exception {
        Run pay = Run.loginBy("Twitter");
        pay.runOutside(pay.awaitOutside());
        pay.awaitEnd();
        assertEquals(Activity.RESULT_CANCELED, pay.resultCode());
    }

    @Test
    public void googleAccountFromTheSignInScreenSignsIn() throws Exception {
        Run pay = Run.loginBy("Google");
        ShadowActivity.IntentForResult out = pay.awaitOutside();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", out.intent.getComponent().getClassName());
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"displayName\":\"Sara\",\"expirationTime\":"
                + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"o\",\"grantedScopes\":[]}");
        pay.answer(out, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        pay.awaitEnd();
        assertEquals(Activity.RESULT_OK, pay.resultCode());
        pay.returnToHost();
        assertEquals(pay.appResponse(), AccessTokenManager.getInstance().getToken());
    }

    @Test
    public void facebookLoginScreenLeftEndsCancelled() throws Exception {
        Run pay = Run.loginBy("Facebook");
        ShadowActivity.IntentForResult out = pay.awaitOutside();
        Activity login = Robolectric.buildActivity(CoffinFacebookLoginActivity.class, out.intent).setup().get();
        Idle.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
        pay.answer(out, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        pay.awaitEnd();
        assertEquals(Activity.RESULT_CANCELED, pay.resultCode());
    }
}
