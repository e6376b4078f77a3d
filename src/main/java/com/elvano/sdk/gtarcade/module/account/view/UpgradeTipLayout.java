/*
 * Builds the account-linking card: a title with close enabled, a recommendation text, then the
 * link choices. The type passed to the constructor picks the form. A type of 0 embeds an
 * OAuthLayout and borrows its buttons. Any other value adds four separate link buttons, and for
 * the Facebook, Twitter or Google types it hides the text and every button but the matching one.
 * In both forms the four button fields point at the shown views, so the listener setters, the show
 * methods and getTwitterButton work on both.
 */
package com.elvano.sdk.gtarcade.module.account.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.LinkToButton;
import com.elvano.sdk.gtarcade.common.view.OAuthLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.common.view.TwitterButton;

public class UpgradeTipLayout extends ScrollView {
    private View mGoogleButton;
    private View mFacebookButton;
    private View mGtarcadeButton;
    private TwitterLoginButton mTwitterButton;
    private TitleLayout mTitleLayout;
    private TextView mTextView;
    private int mLayoutWidth;
    /**
     * Read by createLinearLayout and createLinkToButton, so the constructor stores it before
     * calling init.
     */
    private int type = 0;

    private View createLinearLayout(Context context) {
        TitleLayout layout = new TitleLayout(context);
        layout.setText(Tools.getString(context, "gta_link_accounts"));
        layout.setEnableBack(false);
        layout.setEnableClose(true);
        mTitleLayout = layout;

        // The text view is created before any buttons because the show methods, which
        // createLinkToButton may call, hide it.
        mTextView = createTextViewLayout(context);

        LinearLayout parentLayout = createParentLayout(context);
        parentLayout.addView(mTitleLayout);
        parentLayout.addView(mTextView);
        // Any non-zero type gets the separate link buttons, including types that match none of the
        // three checks in createLinkToButton.
        if (this.type != 0) {
            createLinkToButton(parentLayout, context);
        } else {
            createOAuthLayout(parentLayout, context);
        }
        return parentLayout;
    }

    private void createLinkToButton(LinearLayout parentLayout, Context context) {
        mGtarcadeButton = new LinkToButton(context, "yz_ic_gtarcade", Tools.getString(context, "gta_link_gtarcade"));
        mFacebookButton = new LinkToButton(context, "yz_ic_facebook", Tools.getString(context, "gta_link_facebook"));
        mGoogleButton = new LinkToButton(context, "yz_ic_google", Tools.getString(context, "gta_link_google"));
        mTwitterButton = new TwitterButton(context, "yz_ic_twitter", Tools.getString(context, "gta_link_twitter"));
        // One params object is passed to all four buttons, so each gets full width and a top
        // margin of 15 * width / 600, which is 15 px at width 600.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 15 * mLayoutWidth / 600;

        // The order of these calls sets the vertical order: GTArcade, Facebook, Google, then
        // Twitter.
        parentLayout.addView(mGtarcadeButton, params);
        parentLayout.addView(mFacebookButton, params);
        parentLayout.addView(mGoogleButton, params);
        parentLayout.addView(mTwitterButton, params);
        // Some types leave only a single link button visible
        if (type == AuthInfo.TYPE_FACEBOOK) showFacebook();
        else if (type == AuthInfo.TYPE_TWITTER) showTwitter();
        else if (type == AuthInfo.TYPE_GOOGLE) showGoogle();
    }

    private void createOAuthLayout(LinearLayout parentLayout, Context context) {
        OAuthLayout oAuthLayout = new OAuthLayout(context);
        // These fields point at OAuthLayout's own buttons, so later setters and show calls act on
        // views inside it.
        mGoogleButton = oAuthLayout.getGoogleButton();
        mGtarcadeButton = oAuthLayout.getGtarcadeButton();
        mFacebookButton = oAuthLayout.getFacebookButton();
        // The cast needs getTwitterButton to return a TwitterLoginButton, since the field has that
        // type.
        mTwitterButton = (TwitterLoginButton) oAuthLayout.getTwitterButton();
        parentLayout.addView(oAuthLayout);
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        ll.setOrientation(LinearLayout.VERTICAL);
        int padding = 30 * mLayoutWidth / 600;
        ll.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20 * mLayoutWidth / 600;
        params.rightMargin = 20 * mLayoutWidth / 600;
        ll.setLayoutParams(params);
        return ll;
    }

    private TextView createTextViewLayout(Context context) {
        TextView textView = new TextView(context);
        textView.setText(Tools.getString(context, "gta_link_recommend"));
        textView.setTextColor(0xFF464646);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);
        int padding = 20 * mLayoutWidth / 600;
        textView.setPadding(padding / 2, 0, 0, padding);
        return textView;
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }

    /**
     * No listener setter exists for Twitter; callers reach the button through this getter.
     */
    public TwitterLoginButton getTwitterButton() {
        return mTwitterButton;
    }

    public UpgradeTipLayout(Context context, int type) {
        super(context);
        this.type = type;
        init(context);
    }

    /**
     * The Facebook, Google and GTArcade setters act on whichever view createLinearLayout stored,
     * so they work for both forms and replace any earlier listener.
     */
    public void setFacebookUpgradeListener(View.OnClickListener listener) {
        mFacebookButton.setOnClickListener(listener);
    }

    public void setGoogleUpgradeListener(View.OnClickListener listener) {
        mGoogleButton.setOnClickListener(listener);
    }

    public void setGtarcadeUpgradeListener(View.OnClickListener listener) {
        mGtarcadeButton.setOnClickListener(listener);
    }

    /**
     * Each show method hides the recommendation text and the three other buttons, leaving the
     * title and the named button; being public, they can also be called on the OAuth form.
     */
    public void showFacebook() {
        mTextView.setVisibility(GONE);
        mGtarcadeButton.setVisibility(GONE);
        mTwitterButton.setVisibility(GONE);
        mGoogleButton.setVisibility(GONE);
    }

    public void showGoogle() {
        mTextView.setVisibility(GONE);
        mGtarcadeButton.setVisibility(GONE);
        mFacebookButton.setVisibility(GONE);
        mTwitterButton.setVisibility(GONE);
    }

    public void showTwitter() {
        mTextView.setVisibility(GONE);
        mGtarcadeButton.setVisibility(GONE);
        mFacebookButton.setVisibility(GONE);
        mGoogleButton.setVisibility(GONE);
    }
}
