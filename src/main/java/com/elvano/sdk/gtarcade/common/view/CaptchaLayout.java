/*
 * Shows an image captcha next to a text input and fetches the picture over HTTP on a background
 * thread. The layout starts hidden. show makes it visible and requests a captcha for this app and
 * device. Tapping the image calls refresh, which clears the input and asks for another image using
 * the key the server sent last. A successful response that carries a captcha_key header overwrites
 * mCaptchaKey, which later refreshes and getCaptchaKey use. isCorrect and getText give the form
 * what the user typed.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图形验证码输入框
 */
public class CaptchaLayout extends LinearLayout {
    /**
     * Name of the response header that carries the captcha key.
     */
    private static final String KEY_CAPTCHA = "captcha_key";

    /**
     * Set only from the header of an HTTP 200 response; it stays null until such a response
     * arrives.
     */
    private String mCaptchaKey;
    private int mLayoutWidth;
    private ImageView mImageView;
    private InputLayout mInputLayout;

    public CaptchaLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Downloads one captcha image. doInBackground runs off the UI thread, and onPostExecute
     * applies the result on the UI thread.
     */
    private class CaptchaAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap bitmap = null;
            LogUtils.e(url);
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            try {
                // Sets a 5000 ms connection timeout on this client.
                client.getParams().setParameter("http.connection.timeout", 5000);
                HttpResponse response = client.execute(get);
                // Any status other than HTTP 200 leaves bitmap null, so the image already shown is
                // kept.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    Header[] headers = response.getHeaders(KEY_CAPTCHA);
                    InputStream is = response.getEntity().getContent();
                    if (headers != null && headers.length > 0)
                        mCaptchaKey = headers[0].getValue();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
            } catch (Exception e) {
                // Network and decode errors are only logged, and the task then returns null like a
                // failed request.
                LogUtils.v(e.getMessage(), e);
            } finally {
                // Runs in finally, so the client's connections are released on both success and
                // failure.
                client.getConnectionManager().shutdown();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result, from any failure, leaves the previous image in place.
            if (result != null)
                mImageView.setImageBitmap(result);
        }
    }

    private ImageView createCaptcha(Context context) {
        // The image takes a fixed 175/600 of the layout width, and the input's weight gives it the
        // rest of the row.
        LayoutParams params = new LayoutParams(mLayoutWidth * 175 / 600, LayoutParams.MATCH_PARENT);
        ImageView imageview = new ImageView(context);
        imageview.setLayoutParams(params);
        imageview.setScaleType(ScaleType.FIT_XY);

        imageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return imageview;
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
        layoutParams.topMargin = mLayoutWidth * 20 / 600;
        setLayoutParams(layoutParams);

        mImageView = createCaptcha(context);
        mInputLayout = new InputLayout(context);
        mInputLayout.setTextSize(mLayoutWidth * 30 / 600);
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        params.rightMargin = mLayoutWidth * 20 / 600;
        mInputLayout.setLayoutParams(params);
        mInputLayout.setHint(Tools.getString(context, "gta_input_verification_code"));
        addView(mInputLayout);
        addView(mImageView);

        // Stays hidden until show is called; while it is not shown, isCorrect skips the check.
        setVisibility(View.GONE);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public String getCaptchaKey() {
        return this.mCaptchaKey;
    }

    public String getText() {
        return mInputLayout.getText();
    }

    public boolean isCorrect() {
        boolean flag = true;
        // isShown also needs every ancestor to be visible. A captcha that is not on screen
        // therefore returns true without checking the input.
        if (isShown()) {
            String captcha = mInputLayout.getText();
            if (captcha.length() <= 0) {
                flag = false;
                String text = Tools.getString(getContext(), "gta_input_verification_code");
                ToastUtils.show(getContext(), text);
            }
        }
        return flag;
    }

    public void refresh() {
        // The input is cleared first, so the user has to type the code for the new image.
        mInputLayout.setEditText("");
        String appId = "?app_id=" + SdkManager.getInstance().getConfig().getAppId();
        // Uses the key from an earlier response. Until one arrives, mCaptchaKey is null and Java
        // string concatenation writes the text null into the query.
        String key = "&captcha_key=" + mCaptchaKey;
        String url = "http://sdk.gameportal.example/sdk/v4/refreshCaptcha" + appId + key;

        // Each call starts its own task, and the image shows the result of whichever task finishes
        // last.
        new CaptchaAsyncTask().execute(url);
    }

    public void setInputType(int type) {
        mInputLayout.setInputType(type);
    }

    public void show(String returnKey) {
        // Visibility changes only when needed, but the request below is sent on every call.
        if (!isShown())
            setVisibility(View.VISIBLE);
        String appId = "?app_id=" + SdkManager.getInstance().getConfig().getAppId();
        String deviceId = "&device_id=" + Tools.getDeviceId(getContext());
        String url = "http://sdk.gameportal.example/sdk/v4/showCaptcha" + appId + deviceId;
        new CaptchaAsyncTask().execute(url);
    }
}
