package com.talvilin.crystal.en.supersdl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralor.appcloner.classes.WindowSizeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
		Activity game = Robolectric.buildActivity(TalviLinActivity.class).setup().get();
		show(game, "start.png");
	}

	static void show(Activity activity, String png) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		System.out.println("== Screen: " + activity.getClass().getName());
		print(root, "  ");
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target", png);
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("== Picture: " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
	}

	private static void print(View view, String indent)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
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
