// Stand-in for the Facebook SDK 3.x FacebookDialog: native share dialogs need the Facebook app, which is not here.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.FacebookException;

import java.util.Collection;

public class FacebookDialog {
    public enum ShareDialogFeature {
        SHARE_DIALOG, PHOTOS
    }

    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    public static class PendingCall {
    }

    private FacebookDialog() {
    }

    /** No Facebook app is installed, so no native dialog can be shown. */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    /**
     * Always throws in this stub, where the SDK starts the Facebook app's share activity.
     */
    public PendingCall present() {
        throw new FacebookException("The Facebook app is not installed");
    }

    /**
     * Every setter here ignores its argument.
     */
    public static class ShareDialogBuilder {
        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }

    public static class PhotoShareDialogBuilder {
        public PhotoShareDialogBuilder(Activity activity) {
        }

        public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> photos) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
