/*
 * Drives the title bar of a WebLayout from the pages loaded in its WebView, keeping a stack of
 * WebTitle entries, one per visited URL. When a page starts, the stack is trimmed back to that URL
 * if it was seen before. Then the top entry is reused, or a new one is pushed, built either from a
 * Base64 JSON value in the extend_params query parameter or from the previous entry. The chosen
 * entry sets the title text, the left back and close buttons and the right text or icon. It is
 * also handed to the close and right-button listeners from WebModel, which must be set before the
 * first page starts. Load errors show an error view whose refresh reloads the failing URL, and any
 * URL containing closeWin finishes the activity.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class WebClient extends WebViewClient {

    private static final String PARAMS = "extend_params";
    public static final String CLOSE_URL = "closeWin";
    private WebView mWebView;
    private Activity mActivity;
    private WebLayout mLayout;
    private BitmapUtils mBitmapUtils;
    /**
     * Last URL reported by onReceivedError; the refresh button reloads it.
     */
    private String mErrorUrl;
    private WebErrorLayout mErrorView;
    /**
     * The bottom entry is the first page loaded; mCurrentWebTitle is the entry last applied to the
     * bar.
     */
    private Stack<WebTitle> mTitleStack = new Stack<WebTitle>();
    private WebModel.OnCloseClickListener mCloseListener;
    private WebModel.OnRightButtonClickListener mRightClickListener;
    private WebTitle mCurrentWebTitle;

    public WebClient(Activity activity, WebLayout layout) {
        mActivity = activity;
        mLayout = layout;
        mErrorView = mLayout.getErrorLayout();
        mWebView = mLayout.getWebView();

        // Retries the failing URL; onPageStarted then hides the error view again.
        mErrorView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(mErrorUrl);
            }
        });
    }

    /**
     * Finds the first entry equal to a WebTitle built from url, as WebTitle.equals defines it, and
     * pops everything above that entry. For example, with entries for pages A, B and C and a match
     * at index 1, C is popped and two entries remain. No match gives -1, and the stack is left
     * untouched.
     */
    private void checkStack(String url) {
        int index = mTitleStack.indexOf(new WebTitle(url));
        // 证明已经不是现在的页面了，堆栈肯定要回退,该页面后的所有记录都肯定要删掉
        while (index >= 0 && mTitleStack.size() > index + 1) {
            mTitleStack.pop();
        }
    }

    /**
     * Defaults for the bottom entry: a left style of -1 (back when there is history, close always)
     * and, when none is given, a right button of style 0 (no text or icon).
     */
    private WebTitle initFirstPage(String url) {
        WebTitle currentWebTitle = parseData(url);
        if (currentWebTitle == null) {
            currentWebTitle = new WebTitle();
        }
        LeftButton lb = currentWebTitle.getLeftButton();
        if (lb.getStyle() == null) {
            lb.setStyle(-1);
        }
        if (currentWebTitle.getRightButton() == null) {
            RightButton rb = new RightButton();
            rb.setStyle(0);
            currentWebTitle.setRightButton(rb);
        }
        currentWebTitle.setUrl(url);
        mTitleStack.push(currentWebTitle);
        return currentWebTitle;
    }

    /**
     * A page without extend_params keeps the previous title. Any left style or right button the
     * page leaves unset is taken from the previous entry, so settings carry forward until a page
     * overrides them.
     */
    private WebTitle initNewPage(String url, WebTitle lastWebTitle) {
        WebTitle currentWebTitle = parseData(url);
        if (currentWebTitle == null) {
            currentWebTitle = new WebTitle(url, lastWebTitle.getTitle());
        }
        LeftButton lb = currentWebTitle.getLeftButton();
        if (lb.getStyle() == null) {
            lb.setStyle(lastWebTitle.getLeftButton().getStyle());
        }
        RightButton rb = currentWebTitle.getRightButton();
        if (rb == null || rb.getStyle() == null) {
            currentWebTitle.setRightButton(lastWebTitle.getRightButton());
        }
        currentWebTitle.setUrl(url);
        mTitleStack.push(currentWebTitle);
        return currentWebTitle;
    }

    private void loadRightText(String rightText, String iconName) {
        // The text is shown only when it is non-empty. The icon is looked up by drawable name and
        // hidden when the name is empty. The two are set independently, so both may show at once.
        mLayout.setRightText(TextUtils.isEmpty(rightText) ? "" : rightText, !TextUtils.isEmpty(rightText));
        if (!TextUtils.isEmpty(iconName)) {
            mLayout.setRightImage(DrawableUtils.getDrawable(mActivity, iconName), true);
        } else {
            mLayout.setRightImage(null, false);
        }
    }

    /**
     * Three cases. An empty stack pushes the first page. A URL equal to the top entry's URL reuses
     * that entry, for example after checkStack has trimmed back to it. Any other URL pushes a new
     * entry that inherits from the top one.
     */
    private void loadWebTitle(String url) {
        WebTitle top = null;
        if (mTitleStack.size() > 0) {
            top = mTitleStack.get(mTitleStack.size() - 1);
        }
        if (mTitleStack.empty()) {
            mCurrentWebTitle = initFirstPage(url);
        } else if (url.equals(top.getUrl())) {
            mCurrentWebTitle = top;
        } else if (!url.equals(top.getUrl())) {
            mCurrentWebTitle = initNewPage(url, top);
        }
        setWebTitle(mCurrentWebTitle);
    }

    /**
     * Splits the text after the first '?' on '&' and keeps only pairs with a non-empty key and
     * value, so "p?a=1&b=&c" yields just a=1. Later duplicates replace earlier ones. Returns null
     * when there is no '?' or the '?' is the last character.
     */
    private Map<String, String> parseUrlParam(String url) {
        int start = url.indexOf('?') + 1;
        if (start > 0 && start < url.length()) {
            String summary = url.substring(start);
            String arrays[] = summary.split("&");
            Map<String, String> params = new HashMap<String, String>();
            int mid;
            for (String s : arrays) {
                mid = s.indexOf("=");
                if (mid > 0 && mid + 1 < s.length()) {
                    params.put(s.substring(0, mid), s.substring(mid + 1));
                }
            }

            return params;
        }
        return null;
    }

    private void setDefaultLeftButton(LeftButton lb) {
        // In the default style, close is always shown and back only when the WebView has history
        // to return to.
        if (mWebView.canGoBack()) {
            setLeftButtonStyle(true, true, lb);
        } else {
            setLeftButtonStyle(false, true, lb);
        }
    }

    private void setLeftButton(LeftButton lb) {
        if (lb != null) {
            // Values outside -1 to 3 leave the left layout as it was.
            int style = lb.getStyle();
            // -1: default, 0: none, 1: back only, 2: close only, 3: back and close
            if (style == -1) {
                setDefaultLeftButton(lb);
            } else if (style == 0) {
                setLeftButtonStyle(false, false, lb);
            } else if (style == 1) {
                setLeftButtonStyle(true, false, lb);
            } else if (style == 2) {
                setLeftButtonStyle(false, true, lb);
            } else if (style == 3) {
                setLeftButtonStyle(true, true, lb);
            }
        }
    }

    private void setLeftButtonStyle(boolean back, boolean close, LeftButton lb) {
        // setLeftLayout takes close first and back second, the reverse of this method's
        // parameters. The flags are stored on the button, and the button is handed to the close
        // listener so a close tap uses this page's confirmation settings.
        mLayout.setLeftLayout(close, back);
        lb.setShowBack(back);
        lb.setShowClose(close);
        if (lb != null) {
            mCloseListener.setLeftButton(lb);
        }
    }

    private void setWebTitle(WebTitle webTitle) {
        if (webTitle != null) {
            setLeftButton(webTitle.getLeftButton());
            setRightButton(webTitle);
            String title = webTitle.getTitle();
            // An empty or missing title falls back to the "gta_gtarcade" string.
            title = TextUtils.isEmpty(title) ? Tools.getString(mLayout.getContext(), "gta_gtarcade") : title;
            mLayout.setTitleText(title);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Re-applied on finish because the default left style depends on canGoBack, which is read
        // again now that the load has finished; the right layout hidden in onPageStarted is shown
        // again.
        setWebTitle(mCurrentWebTitle);
        mLayout.showProgressBar(false);
        mLayout.setRightLayout(true, true);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The right layout stays hidden while the page loads, and the progress bar shows until
        // onPageFinished.
        mLayout.setRightLayout(false, false);
        mLayout.showProgressBar(true);
        // Trimming must come before loadWebTitle, so that returning to an earlier URL finds its
        // entry on top and reuses it instead of pushing a duplicate.
        checkStack(url);
        loadWebTitle(url);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Stopping the load leaves the error view over the failed page until refresh starts a new
        // load.
        mErrorUrl = failingUrl;
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.stopLoading();
    }


    protected WebTitle parseData(String url) {
        // Only URLs containing extend_params anywhere are parsed, and the whole URL is
        // percent-decoded as UTF-8 before splitting. A decoding or JSON failure yields null, so
        // callers fall back to defaults or to the previous entry.
        if (!TextUtils.isEmpty(url) && url.contains(PARAMS)) {
            String uriString;
            try {
                uriString = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;// 转义失败
            }
            Map<String, String> map = parseUrlParam(uriString);
            WebTitle webTitle = null;
            if (map != null) {
                String extendParams = map.get(PARAMS);
                try {
                    // The parameter value is Base64 text whose decoded bytes are JSON mapped onto
                    // WebTitle.
                    webTitle = JsonUtils.parseObject(Base64.decode(extendParams, Base64.DEFAULT), WebTitle.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return webTitle;
        }
        return null;
    }

    public void setOnCloseClickListener(WebModel.OnCloseClickListener closeListener) {
        mCloseListener = closeListener;
    }

    public void setOnRightClickListener(WebModel.OnRightButtonClickListener buttonListener) {
        mRightClickListener = buttonListener;
    }

    /**
     * Style mapping: 0 clears both sides, 2 shows rb's text, 1 and 3 show the more icon, 4 shows
     * the dollar icon and 5 shows the share icon. Style 3 then loads rb's image into the right
     * image view using a BitmapUtils that is created on first use and reused after that. Any other
     * style leaves the right side unchanged.
     */
    public void setRightButton(WebTitle webTitle) {
        RightButton rb = webTitle.getRightButton();
        if (rb != null) {
            int style = rb.getStyle();
            if (style == 2) {
                loadRightText(rb.getText(), "");
            } else if (style == 0) {
                loadRightText("", "");
            } else if (style == 5) {
                loadRightText("", "yz_ic_web_share");
            } else if (style == 1) {
                loadRightText("", "yz_ic_web_more");
            } else if (style == 4) {
                loadRightText("", "yz_ic_web_dollar");
            } else if (style == 3) {
                loadRightText("", "yz_ic_web_more");
                if (mBitmapUtils == null) {
                    mBitmapUtils = new BitmapUtils(mActivity);
                }
                mBitmapUtils.display(mLayout.getRightImageView(), rb.getImage());
            }
        }
        // Handed over even when null, so a right tap on such a page reaches the listener's error
        // toast.
        mRightClickListener.setRightButton(rb);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Matches the substring anywhere in the URL. Returning true keeps the WebView from loading
        // that URL, and false lets the WebView load every other URL itself.
        if (!TextUtils.isEmpty(url) && url.contains(CLOSE_URL)) {
            mActivity.finish();
            return true;
        }
        return false;
    }
}
