/*
 * Drives the game's Facebook wrappers under Robolectric against a signed-in test account and
 * checks what each one posts back to Unity by callback name. Each test starts the game and signs
 * in through Session.setAccount. It then calls authorization, share, like, the friend lists or the
 * request dialogs. Replies are read through unity or awaitUnity, or from the dialog the call
 * shows, and app-event calls are read from AppEventsLogger.CALLS.
 */
package com.talvilin.crystal.facebook;

import static com.talvilin.crystal.CrystalTestSupport.await;
import static com.talvilin.crystal.CrystalTestSupport.awaitUnity;
import static com.talvilin.crystal.CrystalTestSupport.startGame;
import static com.talvilin.crystal.CrystalTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.widget.LikeView;
import com.facebook.widget.WebDialog;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /**
     * Builds one friend record with id, name and a picture block whose url ends in the id; these
     * keys show up flattened in the friends-list callback checked below.
     */
    private static JSONObject friend(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("picture",
                new JSONObject().put("data", new JSONObject().put("is_silhouette", false).put("url", "http://pics.example/" + id)));
    }

    /**
     * Account 1001 named Ann, with friends 2001 Bo and 2002 Cy; the second array is left empty,
     * matching the -1 expected later for the invitable-friends list.
     */
    private static void signIn() throws Exception {
        Session.setAccount("1001", "Ann", "token-1001",
                new JSONArray().put(friend("2001", "Bo")).put(friend("2002", "Cy")), new JSONArray());
    }

    /**
     * Yields the latest dialog only while it is showing, so after a button click has dismissed
     * one, the next wait does not return that old dialog.
     */
    private static Dialog awaitDialog() throws Exception {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
    }

    @Test
    public void authorizationThenUserIdForLookupAndBinding() throws Exception {
        startGame();
        TalvilinFacebookAuthorization auth = TalvilinFacebookAuthorization.getInstance();
        // Before sign-in the lookup fails at once, so -1 is read without waiting.
        auth.getFacebookUserID(TalvilinFacebookAuthorization.EventID_GetFBLocalUserID);
        assertEquals("-1", unity("OnGetUserFbIdCallBack"));

        signIn();
        auth.authorization();
        // Runs the main-thread work posted by authorization so the session is open before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(auth.ensureOpenSession());
        auth.getFacebookUserID(TalvilinFacebookAuthorization.EventID_GetFBLocalUserID);
        // Null is returned while the callback still holds the earlier -1, so only the new answer
        // 1001 is taken.
        assertEquals("1001", await(() -> "-1".equals(unity("OnGetUserFbIdCallBack")) ? null : unity("OnGetUserFbIdCallBack")));
        // Binding reports provider and id together, as Facebook,1001, and is read straight after
        // the call without waiting.
        auth.getFacebookUserID(TalvilinFacebookAuthorization.EventID_BindFBAccount);
        assertEquals("Facebook,1001", unity("OnShowLoginCallBack"));
    }

    /** The session closes before the user lookup is answered: the lookup reports failure. */
    @Test
    public void failedUserLookupReportsFailure() throws Exception {
        startGame();
        signIn();
        TalvilinFacebookAuthorization auth = TalvilinFacebookAuthorization.getInstance();
        auth.authorization();
        ShadowLooper.idleMainLooper();
        auth.getFacebookUserID(TalvilinFacebookAuthorization.EventID_GetFBLocalUserID);
        // Closing the session before the looper runs makes the pending lookup fail; idling the
        // looper then delivers -1.
        Session.getActiveSession().closeAndClearTokenInformation();
        ShadowLooper.idleMainLooper();
        assertEquals("-1", unity("OnGetUserFbIdCallBack"));
    }

    @Test
    public void shareWithoutSessionSignsInThenOpensFeedDialog() throws Exception {
        startGame();
        signIn();
        // No authorization call precedes this, so ShareContent has to open the session itself
        // before reporting 1 and showing the feed WebDialog.
        TalvilinFacebookShare.getInstance().ShareContent("Title", "Content");
        assertEquals("1", awaitUnity("OnFBShareViewCallBack"));
        assertTrue(awaitDialog() instanceof WebDialog);
    }

    @Test
    public void likeSignsInShowsLikeViewAndReportsAfterWait() throws Exception {
        startGame();
        signIn();
        TalvilinFacebookLike.getInstance().processFBLike();
        Dialog dialog = awaitDialog();
        LikeView like = (LikeView) dialog.findViewById(TalviLinActivity.getInstance().getResources()
                .getIdentifier("likeview", "id", TalviLinActivity.getInstance().getPackageName()));
        // The page address is checked through the like view's content description.
        assertTrue(like.getContentDescription().toString().contains("facebook.com/pages/Example-Page"));
        // Right after the dialog shows, no answer has been sent yet; 1 arrives only after a delay.
        assertNull(unity("OnFBAlertViewCallBack"));
        assertEquals("1", awaitUnity("OnFBAlertViewCallBack"));
    }

    @Test
    public void friendsAndInvitableFriendsLists() throws Exception {
        startGame();
        signIn();
        TalvilinFacebookInvites.init_invites();
        await(() -> TalvilinFacebookInvites.userID);
        assertEquals("1001", TalvilinFacebookInvites.userID);
        TalvilinFacebookInvites.getInstance().getfriends();
        // Each friend is flattened into key@value@value pairs joined by @player@, with picture url
        // and is_silhouette first, then id and name; friends are joined by @friend@ in the order
        // given at sign-in.
        assertEquals("url@value@http://pics.example/2001@player@is_silhouette@value@false@player@id@value@2001@player@name@value@Bo"
                + "@friend@url@value@http://pics.example/2002@player@is_silhouette@value@false@player@id@value@2002@player@name@value@Cy",
                awaitUnity("OnLoadFriendsListCallBack"));
        TalvilinFacebookInvites.getInstance().Uninstalled_friend();
        assertEquals("-1", awaitUnity("OnLoadinvitableFriendsListCallBack"));
    }

    @Test
    public void requestDialogsReportEachModeOnSendOnly() throws Exception {
        startGame();
        signIn();
        TalvilinFacebookInvites.init_invites();
        ShadowLooper.idleMainLooper();
        // Indexed by type minus one: type 1 is invitable friends, 2 is request for lives, 3 is
        // send lives.
        String[] callbacks = {"OnInvitebleFriendsModeCallBack", "OnRequestForLivesModeCallBack", "OnSendLivesModeCallBack"};
        TalvilinFacebookInvites.getInstance().call_friends("2001", 1);
        ((AlertDialog) awaitDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling the type 1 dialog with its negative button must leave that callback unset.
        assertNull(unity(callbacks[0]));
        for (int type = 1; type <= 3; type++) {
            // Each type opens its own dialog; confirming it reports 1 on that type's callback.
            TalvilinFacebookInvites.getInstance().call_friends("2001", type);
            ((AlertDialog) awaitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("1", awaitUnity(callbacks[type - 1]));
        }
    }

    @Test
    public void activityLifecycleActivatesAndDeactivatesAppEvents() throws Exception {
        ActivityController<TalviLinActivity> game = startGame();
        // Starting the game activates app events with the configured app id; pausing logs
        // deactivateApp as the latest call.
        assertTrue(AppEventsLogger.CALLS.contains("activateApp|YOUR_FACEBOOK_APP_ID"));
        game.pause();
        assertEquals("deactivateApp", AppEventsLogger.CALLS.get(AppEventsLogger.CALLS.size() - 1));
    }
}
