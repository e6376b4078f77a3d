/*
 * Runs the game start as a single Robolectric run with native graphics. It installs the
 * window-size provider, starts StandInServer and makes Google Play billing bind to
 * PlayStoreBillingStandIn, then launches TalviLinActivity. Next it makes the calls the game
 * scripts would make, init with the foreign URL type and then login, and renders the screen each
 * step produces. show prints the visible text of the view tree and saves a PNG of the decor view.
 */
package com.talvilin.crystal.en.supersdl;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.openapi.MelleRelOpenApi;
import com.ralralor.appcloner.classes.WindowSizeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): Android starts the application and the launcher activity; this class then plays
 * the game scripts' part, prints what the screen shows and writes a PNG of it under target/.
 * Not a test (surefire runs it only when named with -Dtest=GameStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart
{
	@Test
	public void start() throws Exception
	{
		Robolectric.setupContentProvider(WindowSizeProvider.class);
		StandInServer.start();
		// a device with Google Play: its billing service answers the bind
		Application app = RuntimeEnvironment.getApplication();
		// A bind intent with this action, aimed at the com.android.vending package, is answered by
		// PlayStoreBillingStandIn under that component name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PlayStoreBillingStandIn.BIND_ACTION).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "billing"), new PlayStoreBillingStandIn(app));
		Activity game = Robolectric.buildActivity(TalviLinActivity.class).setup().get();
		show(game, "start.png");

		// the game scripts' part: init, then login
		final boolean[] inited = new boolean[1];
		MelleRelOpenApi.getInstance().init(game, MelleRelPublicVariables.SP_URL_TYPE_FOREIGN, new IPlatformInitCallBack()
		{
			public void OnInitedCallback(int ret, String result)
			{
				System.out.println("== init: " + ret);
				inited[0] = true;
			}

			public void OnCheckVersionCallback(int ret, String result, int type)
			{
				System.out.println("== version check: " + ret + " " + type);
			}
		}, (result, ret, type) -> System.out.println("== logout: " + ret));
		// Waits at most 200 rounds of 50 ms of looper time plus a 50 ms sleep, about 20 s; if init
		// never answers, the run goes on to login anyway.
		for (int i = 0; i < 200 && !inited[0]; i++)
		{
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		MelleRelOpenApi.getInstance().login((result, ret) -> System.out.println("== login: " + ret + " " + result));
		// Runs the posted login work; the SDK's login screen is started as an activity intent that
		// the shadow application records.
		ShadowLooper.idleMainLooper();
		Intent screen = shadowOf(app).getNextStartedActivity();
		// The recorded intent is not launched by Robolectric, so it is built into an SdkActivity
		// here to render the login screen.
		show(Robolectric.buildActivity(SdkActivity.class, screen).setup().get(), "login.png");
	}

	static void show(Activity activity, String png) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		System.out.println("== Screen: " + activity.getClass().getName());
		print(root, "  ");
		// A zero width or height is raised to 1, because Bitmap.createBitmap rejects a zero
		// dimension.
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target", png);
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out))
		{
			// Quality 100 has no effect on PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("== Picture: " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
	}

	private static void print(View view, String indent)
	{
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// Only TextViews with non-empty text are printed; every level uses the same indent, so the
		// output is a flat list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
