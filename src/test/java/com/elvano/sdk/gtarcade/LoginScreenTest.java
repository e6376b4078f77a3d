package com.elvano.sdk.gtarcade;

import static com.elvano.sdk.gtarcade.AccountTestSupport.init;
import static com.elvano.sdk.gtarcade.AccountTestSupport.next;
import static com.elvano.sdk.gtarcade.AccountTestSupport.start;
import static com.elvano.sdk.gtarcade.AccountTestSupport.str;
import static com.elvano.sdk.gtarcade.AccountTestSupport.tap;
import static com.elvano.sdk.gtarcade.AccountTestSupport.type;
import static com.elvano.sdk.gtarcade.AccountTestSupport.views;
import static com.elvano.sdk.gtarcade.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayout;
import com.facebook.Session;
import com.google.android.gms.plus.PlusClient;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StandInServer;

/** The login screen as a player taps it, from SdkManager.login. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Callback handed to SdkManager.login. Its info stays null until a login succeeds, which the
     * tests poll for.
     */
    private AccountTestSupport.Login login;

    /**
     * Creates a new Login callback each time, so a test that loops sees only the current round's
     * result. It returns the screen that next() gives for LoginModel.
     */
    private SdkActivity loginScreen() throws Exception {
        Activity game = start();
        init(game, StandInServer.APP_ID);
        login = new AccountTestSupport.Login();
        SdkManager.getInstance().login(game, login);
        return next("LoginModel");
    }

    /**
     * Walks the activity's views and returns the first CaptchaLayout. The layout exists even while
     * it is hidden, so tests can check isShown() on it.
     */
    private static CaptchaLayout captcha(Activity a) {
        for (View v : views(a)) {
            if (v instanceof CaptchaLayout) {
                return (CaptchaLayout) v;
            }
        }
        throw new AssertionError("no captcha");
    }

    @Test
    public void playAsGuestSignsInAGuestAccount() throws Exception {
        SdkActivity screen = loginScreen();
        tap(screen, "gta_play_as_guest_no_arrow");
        waitUntil(() -> login.info != null);
        assertEquals(0, login.info.getAccountType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountLoginAsksForTheCaptchaAfterThreeWrongPasswords() throws Exception {
        StandInServer.addAccount("ann@example.com", "secret1");
        tap(loginScreen(), "gta_login_with_gtacade");
        SdkActivity form = next("GtarcadeLoginModel");
        CaptchaLayout captcha = captcha(form);
        for (int i = 0; i < 3; i++) {
            // Without this reset, the wait below would be met at once by the previous attempt's
            // toast.
            ShadowToast.reset();
            type(form, "ann@example.com", "wrong");
            tap(form, "gta_login");
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
            // The captcha stays hidden after the first and second wrong passwords and shows only
            // after the third: i = 0 and 1 expect false, i = 2 expects true.
            assertEquals(i == 2, captcha.isShown());
        }
        // The captcha key comes back asynchronously once the captcha is shown. The code can't be
        // looked up on the server until the key is set.
        waitUntil(() -> captcha.getCaptchaKey() != null);
        type(form, "ann@example.com", "secret1", "");
        tap(form, "gta_login");
        // This is asserted straight after the tap with no wait, so the empty-code check must run
        // on the tap itself, before any request is sent.
        assertEquals(str("gta_input_verification_code"), ShadowToast.getTextOfLatestToast());

        // a wrong code: the server asks again, the captcha is refreshed and the typed code cleared
        type(form, "ann@example.com", "secret1", "x");
        tap(form, "gta_login");
        // The code field is the first EditText inside the captcha layout.
        EditText code = (EditText) views(captcha, new ArrayList<View>()).stream()
                .filter(v -> v instanceof EditText).findFirst().get();
        // Waits for two things: the typed code has been cleared, and the server has an answer for
        // the refreshed key. The second part is needed before that answer can be read below.
        waitUntil(() -> code.length() == 0 && StandInServer.captcha(captcha.getCaptchaKey()) != null);

        type(form, "ann@example.com", "secret1", StandInServer.captcha(captcha.getCaptchaKey()));
        tap(form, "gta_login");
        waitUntil(() -> login.info != null);
        assertEquals(1, login.info.getAccountType());
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyAnswersToFacebookAndAccountLoginShowADataError() throws Exception {
        SdkActivity screen = loginScreen();
        // Hands in a Facebook account so tapping the button reaches the server's otherAuth call.
        Session.setAccount("fb-1", "Fay", "fb-token", null, null);
        StandInServer.answerEmptyOnce("otherAuth");
        tap(screen, "gta_facebook");
        waitUntil(() -> str("gta_data_exception").equals(ShadowToast.getTextOfLatestToast()));
        // A data error leaves the screen open, so the player can try again.
        assertFalse(screen.isFinishing());

        // Clears the first error toast so the second wait matches only the account-login error.
        ShadowToast.reset();
        StandInServer.addAccount("cal@example.com", "secret1");
        tap(screen, "gta_login_with_gtacade");
        SdkActivity form = next("GtarcadeLoginModel");
        StandInServer.answerEmptyOnce("login");
        type(form, "cal@example.com", "secret1");
        tap(form, "gta_login");
        waitUntil(() -> str("gta_data_exception").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Neither empty answer delivered a login to the caller.
        assertNull(login.info);
    }

    @Test
    public void anAccountLoginShowsTheBulletinTheSessionAsksFor() throws Exception {
        StandInServer.addAccount("bea@example.com", "secret1");
        tap(loginScreen(), "gta_login_with_gtacade");
        SdkActivity form = next("GtarcadeLoginModel");
        String html = "<p>Maintenance at 10:00</p>";
        // Set before the login so the session answer carries the bulletin. The finally block
        // clears it because server state is static and would leak into other tests.
        StandInServer.setBulletin(html);
        try {
            type(form, "bea@example.com", "secret1");
            tap(form, "gta_login");
            waitUntil(() -> login.info != null);
        } finally {
            StandInServer.setBulletin(null);
        }
        // The bulletin opens only after the login result has reached the caller.
        SdkActivity bulletin = next("BulletinModel");
        assertTrue(views(bulletin).stream()
                .anyMatch(v -> v instanceof TextView && str("gta_gtarcade").equals(((TextView) v).getText().toString())));
        for (View v : views(bulletin)) {
            if (v instanceof WebView) {
                // The bulletin HTML is loaded through loadDataWithBaseURL, not by URL, so the
                // shadow's last data is compared.
                assertEquals(html, shadowOf((WebView) v).getLastLoadDataWithBaseURL().data);
            } else if (v instanceof ImageView && v.isShown()) {
                v.performClick(); // the title bar's close button
            }
        }
        assertTrue(bulletin.isFinishing());
    }

    @Test
    public void registerNeedsTheAgreementANewAccountAndAfterARefusalTheCaptcha() throws Exception {
        StandInServer.addAccount("taken@example.com", "secret1");
        tap(loginScreen(), "gta_login_with_gtacade");
        tap(next("GtarcadeLoginModel"), "gta_sign_up");
        SdkActivity form = next("RegisterModel");
        // Keeps the last CheckBox found. If the form has none, agree stays null and the click
        // below throws.
        CheckBox agree = null;
        for (View v : views(form)) {
            agree = v instanceof CheckBox ? (CheckBox) v : agree;
        }
        // The box starts ticked. One click unticks it, which the agreement toast below confirms.
        agree.performClick();
        type(form, "new@example.com", "secret1");
        tap(form, "gta_sign_up");
        assertEquals(str("gta_agreen_protocal"), ShadowToast.getTextOfLatestToast());

        // Ticks the box again, so the next attempts fail only on the account name.
        agree.performClick();
        type(form, "taken@example.com", "secret1");
        tap(form, "gta_sign_up");
        waitUntil(() -> str("gta_account_exist").equals(ShadowToast.getTextOfLatestToast()));

        // the name check passes, then the server refuses the register (signed with a stale key)
        type(form, "new@example.com", "secret1");
        tap(form, "gta_sign_up");
        // The key changes after the tap, so the name check goes out with the right key and only
        // the register call that follows is signed with the stale one.
        SdkManager.getInstance().getConfig().setAppKey("stale");
        CaptchaLayout captcha = captcha(form);
        waitUntil(() -> captcha.getCaptchaKey() != null);
        assertEquals("wrong sign", ShadowToast.getTextOfLatestToast());
        // Restores the key. Without this, the captcha retry would be refused as well.
        SdkManager.getInstance().getConfig().setAppKey(StandInServer.APP_KEY);

        // After a refusal the register form needs the captcha, so its right code is typed as the
        // fourth value.
        type(form, "new@example.com", "secret1", StandInServer.captcha(captcha.getCaptchaKey()));
        tap(form, "gta_sign_up");
        waitUntil(() -> login.info != null);
        assertEquals(1, login.info.getAccountType());
    }

    @Test
    public void signInWithHandedInFacebookGoogleAndTwitterAccounts() throws Exception {
        // Each row holds the button name, the expected account type as text, and the expected user
        // id. Twitter's id "3" is the 3L passed to TwitterCore.setAccount below.
        String[][] buttons = {{"gta_facebook", "2", "fb-1"}, {"gta_google", "4", "g-2"}, {"gta_twitter", "3", "3"}};
        for (String[] b : buttons) {
            // Clears stored preferences, including the sessionId, so each round signs in fresh
            // rather than from the previous round's session.
            PreferenceTools.clear(AccountTestSupport.app());
            SdkActivity screen = loginScreen();
            // All three providers get an account in every round, so whichever button is tapped
            // finds one.
            Session.setAccount("fb-1", "Fay", "fb-token", null, null);
            PlusClient.setAccount("gus@example.com", "g-2", "Gus", "g-token");
            TwitterCore.setAccount(3L, "tia", "t-token", "t-secret");
            tap(screen, b[0]);
            waitUntil(() -> login.info != null);
            assertEquals(b[1], String.valueOf(login.info.getAccountType()));
            assertEquals(b[2], login.info.getUserId());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void signInWithoutAnAccountLeavesTheLoginScreen() throws Exception {
        SdkActivity screen = loginScreen();
        // No provider account is set, so both sign-ins lack an account. The toast checked is
        // Twitter's cancel message.
        tap(screen, "gta_facebook");
        tap(screen, "gta_twitter");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Authorization failed, request was canceled", ShadowToast.getTextOfLatestToast());
        assertNull(login.info);
        // Nothing was stored as a session after the failed sign-ins.
        assertEquals("", PreferenceTools.getString(screen, "sessionId"));
    }
}
