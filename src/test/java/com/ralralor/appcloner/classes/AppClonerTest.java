/*
 * Checks two parts of the appcloner code under Robolectric. First, the game activity's window must
 * be dimmed, centred and scaled according to the manifest meta-data read through
 * WindowSizeProvider. Second, SystemServiceUtils must make an object come back from
 * getSystemService under a new service name. That registration is written into
 * SystemServiceRegistry's static maps, so the @After method removes it again by reflection.
 */
package com.ralralor.appcloner.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralralor.appcloner.classes.util.SystemServiceUtils;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppClonerTest {
    private static final String SERVICE_ID = "crystal_test_service";

    /**
     * Manifest meta-data: scale 0.9 x 0.8, dim on. Robolectric does not install manifest providers
     * by itself, so the test creates it as Android does at process start.
     */
    @Test
    public void startedActivityGetsCentredScaledDimmedWindow() {
        // The provider is set up before the activity is built, so its sizing is in place when the
        // window is created.
        Robolectric.setupContentProvider(WindowSizeProvider.class);
        Activity activity = Robolectric.buildActivity(TalviLinActivity.class).setup().get();
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        assertNotEquals(0, attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        assertEquals(0.5f, attrs.dimAmount, 0f);

        // Runs 500 ms of main-looper time so delayed resize work has run before the decor view's
        // layout params are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Point real = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) activity.getWindow().getDecorView().getLayoutParams();
        assertEquals(Gravity.CENTER, lp.gravity);
        // The window is the real display size times the scales, rounded; for example, a 320x470
        // display gives 288 by 376.
        assertEquals(Math.round(real.x * 0.9f), lp.width);
        assertEquals(Math.round(real.y * 0.8f), lp.height);
    }

    /** Robolectric's reset rejects a fetcher it does not know, so the registration is undone after the test. */
    @After
    public void removeInstalledService() throws Exception {
        // Removes the name from both name-keyed maps, and removes the entry keyed by the installed
        // service's class, Object, from the class-to-name map.
        Class<?> registry = Class.forName("android.app.SystemServiceRegistry");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(registry, "SYSTEM_SERVICE_FETCHERS")).remove(SERVICE_ID);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(registry, "SYSTEM_SERVICE_CLASS_NAMES")).remove(SERVICE_ID);
        ReflectionHelpers.<Map<Class<?>, String>>getStaticField(registry, "SYSTEM_SERVICE_NAMES").remove(Object.class);
    }

    @Test
    public void installedStaticServiceIsReturnedByGetSystemService() throws Exception {
        Object service = new Object();
        SystemServiceUtils.installStaticSystemService(SERVICE_ID, service);
        Context app = RuntimeEnvironment.getApplication();
        assertSame(service, app.getSystemService(SERVICE_ID));
        // An activity that is only created, not set up, must return the same object through its
        // own context.
        assertSame(service, Robolectric.buildActivity(Activity.class).get().getSystemService(SERVICE_ID));
        // Class-based lookup of a standard service must still resolve to the same manager as the
        // lookup by name.
        assertSame(app.getSystemService(Context.LOCATION_SERVICE), app.getSystemService(LocationManager.class));
    }
}
