/*
 * Checks that ViewUtils.inject fills an annotated holder from an activity's views. It covers a
 * view field looked up by id inside a parent view, a string resource field, and a click handler
 * bound through an annotation that carries EventBase. The test builds a small view tree, injects,
 * then clicks the child and counts the handler's calls.
 */
package com.mellerel.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.framework.util.view.ResType;
import com.mellerel.framework.util.view.annotation.ResInject;
import com.mellerel.framework.util.view.annotation.ViewInject;
import com.mellerel.framework.util.view.annotation.event.EventBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /**
     * RUNTIME retention is needed so the injector can read the annotation by reflection. EventBase
     * tells it to call setOnClickListener with an OnClickListener whose onClick reaches the
     * annotated method.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @EventBase(listenerType = View.OnClickListener.class, listenerSetter = "setOnClickListener", methodName = "onClick")
    @interface OnClick {
        int[] value();
    }

    static class Holder {
        /**
         * Finds id 2 within the view with id 1, matching the tree the test builds with root id 1
         * and child id 2.
         */
        @ViewInject(value = 2, parentId = 1)
        TextView text;
        @ResInject(id = android.R.string.ok, type = ResType.String)
        String ok;
        int clicks;

        @OnClick(2)
        void clicked(View v) {
            clicks++;
        }
    }

    @Test
    public void injectsViewsResourcesAndEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setId(1);
        TextView child = new TextView(activity);
        child.setId(2);
        root.addView(child);
        activity.setContentView(root);

        Holder holder = new Holder();
        ViewUtils.inject(holder, activity);
        assertSame(child, holder.text);
        assertEquals(activity.getString(android.R.string.ok), holder.ok);
        // One click must take clicks from 0 to 1, so the handler runs once per click.
        child.performClick();
        assertEquals(1, holder.clicks);
    }
}
