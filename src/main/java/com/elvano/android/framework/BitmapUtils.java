/*
 * Downloads an image on a new thread for each call, then posts the decoded Bitmap to the main
 * looper so the ImageView is only touched on the main thread. Nothing is cached, and the Context
 * is not kept.
 */
package com.elvano.android.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.elvano.android.framework.util.LogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程下载图片, 回到主线程设置给 ImageView
 */
public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public void display(final ImageView imageView, final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // When decoding gives null the view keeps its current image; network and
                    // decode failures are only logged.
                    if (bitmap != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.e("load image failed: " + url, e);
                }
            }
        }, "BitmapUtils").start();
    }
}
