// Stand-in for the Facebook SDK 3.x LikeView: a plain "Like" label that layouts can inflate.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LikeView extends TextView {
    public enum Style {
        STANDARD
    }

    public enum AuxiliaryViewPosition {
        INLINE
    }

    public enum HorizontalAlignment {
        LEFT
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Like");
    }

    /**
     * Only sets the content description here, where the SDK loads that object's like state.
     */
    public void setObjectId(String objectId) {
        setContentDescription("Like " + objectId);
    }

    public void setLikeViewStyle(Style style) {
    }

    public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
    }

    public void setHorizontalAlignment(HorizontalAlignment alignment) {
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }
}
