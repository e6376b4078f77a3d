/*
 * Builds the bulletin screen inside the SDK activity. A title bar that shows close but not back
 * sits above a WebView that loads the HTML of the Action passed in the intent. Both are stacked on
 * a white rounded card as wide as the layout width.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Action;

/**
 * 公告: shows the login action's bulletin HTML under a title bar whose close button finishes.
 */
public class BulletinModel extends BaseModel {

    public BulletinModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        int width = LayoutUtils.getLayoutWidth(activity);
        // The intent must carry an Action under Constants.KEY_ACTION, because getHtml is called on
        // it below without a null check.
        Action action = (Action) intent.getSerializableExtra(Constants.KEY_ACTION);

        TitleLayout title = new TitleLayout(activity);
        title.setEnableBack(false);
        title.setEnableClose(true);
        title.setText(Tools.getString(activity, "gta_gtarcade"));

        WebView webView = new WebView(activity);
        // The WebView is square: its height equals the card width.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));
        // With a null base URL the page is loaded as data and its origin defaults to about:blank,
        // so relative links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, action.getHtml(), "text/html", "UTF-8", null);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(new RoundCorner(activity, Color.WHITE));
        layout.addView(title);
        layout.addView(webView);
        // The card is fixed at the layout width, and its height wraps the title bar plus the
        // square WebView.
        mSdkActivity.setContentView(layout, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
