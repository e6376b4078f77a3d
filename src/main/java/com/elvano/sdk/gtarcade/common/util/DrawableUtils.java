/*
 * Builds Android drawables from files under the app's assets folder or from plain colors, either
 * scaled to a given size or grouped into state lists for checkable and pressable views. Every
 * newSelector overload ends in the four-Drawable version: the color overloads wrap each color in a
 * ColorDrawable, and the path overloads load each asset through the one-argument getDrawable.
 * Unset states arrive there as null and are left out of the list. newCheckDrawable goes through
 * the sized loader instead, so its images are scaled before they are put into the list.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public final class DrawableUtils {

	/**
	 * 根据assets路径获取图片
	 * @param assetsPath
	 *            图片路径
	 * @return 读取失败时返回null
	 */
	public static Drawable getDrawable(Context context, String assetsPath) {
		// Stays null when the asset cannot be opened or read, so callers such as the path-based
		// newSelector must accept a null result.
		Drawable drawable = null;
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(assetsPath);
			// Passing a null TypedValue makes the platform decode the stream with no density
			// information from resources; the asset path is used as the drawable's source name.
			drawable = Drawable.createFromResourceStream(context.getResources(),
					null, is, assetsPath);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * 根据assets 路径获取图片 同时设置大小
	 * 
	 * @param context
	 * @param assetsPath
	 * @param width
	 * @param height
	 * @throws IOException 
	 */
	public static Drawable getDrawable(Context context, String assetsPath,
			float width, float height) throws IOException {
		// Unlike the one-argument loader, this one lets IOException propagate instead of returning
		// null.
		InputStream is = context.getAssets().open(assetsPath);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		// 得到bitmap的宽度、高度
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// 定义预转换成的图片的宽度、高度
		float newWidth = width;
		float newHeight = height;
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = newWidth / bitmapWidth;
		// Width and height scale independently, so the aspect ratio is not kept; e.g. a 100x50
		// bitmap asked for 200x200 gets scales 2.0 and 4.0 and comes out 200x200.
		float scaleHeight = newHeight / bitmapHeight;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// The final true turns on bilinear filtering for a smoother resized image; the source
		// bitmap is replaced by the scaled copy.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
				matrix, true);
		is.close();
		return new BitmapDrawable(context.getResources(), bitmap);

	}

	/**
	 * new check box drawable, 设置图片大小
	 * 
	 * @param context
	 * @param checked
	 * @param unchecked
	 * @param width
	 * @param height
	 * @throws IOException 
	 */
	public static StateListDrawable newCheckDrawable(Context context,
			String checked, String unchecked, int width, int height) throws IOException {
		Drawable drawableChecked = getDrawable(context, checked, width, height);
		Drawable drawableUnchecked = getDrawable(context, unchecked, width,
				height);
		StateListDrawable stateListDrawable = new StateListDrawable();
		if (drawableChecked != null) {
			// The checked entry is added before its negated counterpart, and a StateListDrawable
			// uses the first entry that matches.
			stateListDrawable.addState(
					new int[] { android.R.attr.state_checked },
					drawableChecked);
		}
		if (drawableUnchecked != null) {
			// A negative attribute id means "state absent", so this entry covers every unchecked
			// state.
			stateListDrawable.addState(new int[] { -android.R.attr.state_checked },
					drawableUnchecked);
		}
		return stateListDrawable;
	}

	/**
	 * 
	 * newSelector:.(根据颜色,创建状态列表drawable.)
	 * @see DrawableUtils#newSelector(int, int, int, int)
	 * @param normal 通常状态颜色
	 * @param pressed 按下状态颜色
	 */
	public static StateListDrawable newSelector(int normal, int pressed) {
		// Passing -1 tells the four-color version to leave these states out.
		int focused = -1;
		int unable = -1;
		return newSelector(normal, pressed, focused, unable);
	}

	/**
	 * 
	 * newSelector:.(根据颜色,创建状态列表drawable. -1 表示不设置该状态)
	 * @see DrawableUtils#newSelector(Drawable, Drawable, Drawable, Drawable)
	 * @param normal 通常状态颜色
	 * @param pressed 按下状态颜色
	 * @param focused (聚焦(获得焦点focused)状态)颜色
	 * @param unable (不可用(选择unable)状态)颜色
	 */
	public static StateListDrawable newSelector(int normal, int pressed,
			int focused, int unable) {
		Drawable drawableNormal = null;
		Drawable drawablePressed = null;
		Drawable drawableFocused = null;
		Drawable drawableUnable = null;
		// -1 marks an unset state, so opaque white (0xFFFFFFFF, which equals -1 as an int) can
		// never be used as a color here.
		if (normal != -1) {
			drawableNormal = new ColorDrawable(normal);
		}
		if (pressed != -1) {
			drawablePressed = new ColorDrawable(pressed);
		}
		if (focused != -1) {
			drawableFocused = new ColorDrawable(focused);
		}
		if (unable != -1) {
			drawableUnable = new ColorDrawable(unable);
		}
		return newSelector(drawableNormal, drawablePressed, drawableFocused,
				drawableUnable);
	}

	/**
	 * 
	 * newSelector:.(根据图片地址,创建状态列表drawable.)
	 * @see DrawableUtils#newSelector(Context, String, String, String, String)
	 * @param context
	 * @param normal 通常状态图片地址
	 * @param pressed 按下状态地址图片
	 */
	public static StateListDrawable newSelector(Context context, String normal,
			String pressed) {
		// Empty strings fail the TextUtils.isEmpty checks in the five-argument version, so these
		// states get no drawable.
		String focused = "";
		String unable = "";
		return newSelector(context, normal, pressed, focused, unable);
	}

	/**
	 * 
	 * newSelector:.(根据图片地址,创建状态列表drawable.)
	 * @see DrawableUtils#newSelector(Drawable, Drawable, Drawable, Drawable)
	 * @param context
	 * @param normal 通常状态地址
	 * @param pressed 按下状态地址
	 * @param focused (聚焦(获得焦点focused)状态).地址
	 * @param unable (不可用(选择unable)状态)地址
	 */
	public static StateListDrawable newSelector(Context context,
			String normal, String pressed, String focused, String unable) {
		Drawable drawableNormal = null;
		Drawable drawablePressed = null;
		Drawable drawableFocused = null;
		Drawable drawableUnable = null;
		// Null and empty paths are skipped, and a path that fails to load also leaves its drawable
		// null, so that state is omitted.
		if (!TextUtils.isEmpty(normal)) {
			drawableNormal = getDrawable(context, normal);
		}
		if (!TextUtils.isEmpty(pressed)) {
			drawablePressed = getDrawable(context, pressed);
		}
		if (!TextUtils.isEmpty(focused)) {
			drawableFocused = getDrawable(context, focused);
		}
		if (!TextUtils.isEmpty(unable)) {
			drawableUnable = getDrawable(context, unable);
		}
		return newSelector(drawableNormal, drawablePressed, drawableFocused,
				drawableUnable);
	}
	/**
	 * 
	 * newSelector:.(根据Drawable创建)
	 * @param normal
	 * @param pressed
	 */
	public static StateListDrawable newSelector(Drawable normal,
			Drawable pressed) {
		Drawable focused = null;
		Drawable unable = null;
		return newSelector(normal, pressed, focused, unable);
	}
	/**
	 * 
	 * newSelector:.(根据Drawable创建)
	 * @param normal
	 * @param pressed
	 * @param focused (聚焦状态)
	 * @param unable (不可用状态)
	 */
	public static StateListDrawable newSelector(Drawable normal,
			Drawable pressed, Drawable focused, Drawable unable) {
		// Entries are matched in the order they are added, so focused takes priority over pressed,
		// pressed over disabled, and the normal drawable comes last.
		StateListDrawable stateListDrawable = new StateListDrawable();
		if (focused != null) {
			stateListDrawable.addState(
					new int[] { android.R.attr.state_focused }, focused);
		}
		if (pressed != null) {
			stateListDrawable.addState(
					new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (unable != null) {
			stateListDrawable.addState(
					new int[] { -android.R.attr.state_enabled }, unable);
		}
		// The empty state set matches any state, so it must follow the specific entries or it
		// would hide them.
		if (normal != null) {
			stateListDrawable.addState(new int[] {}, normal);
			stateListDrawable.addState(
					new int[] { android.R.attr.state_enabled }, normal);
		}
		return stateListDrawable;
	}

}
