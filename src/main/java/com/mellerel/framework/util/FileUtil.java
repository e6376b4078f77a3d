/*
 * Reads assets either as whole UTF-8 text or as a Drawable. On any failure it logs an error and
 * returns null, so callers must check for null.
 */
package com.mellerel.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取assets中的文件
 */
public class FileUtil
{
	private static String sLogTag = FileUtil.class.getSimpleName();

	/**
	 * @return assets中文件的内容（UTF-8），读取失败返回null
	 */
	public static String readFileToString(Context context, String fileName)
	{
		try
		{
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read returns -1, so the whole file is held in
			// memory before decoding.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding happens once after all bytes are collected, so a multi-byte UTF-8 character
			// split across chunks is still decoded correctly.
			return out.toString("UTF-8");
		}
		catch (Exception e)
		{
			MelleRelLog.e(sLogTag, "readFileToString : 读取失败 fileName=" + fileName);
			return null;
		}
	}

	/**
	 * @return assets中的图片，不存在返回null
	 */
	public static Drawable getDrawableFromAsset(Context context, String fileName)
	{
		try
		{
			InputStream in = context.getAssets().open(fileName);
			Drawable drawable = Drawable.createFromStream(in, fileName);
			in.close();
			return drawable;
		}
		catch (Exception e)
		{
			MelleRelLog.e(sLogTag, "getDrawableFromAsset : 图片不存在 fileName=" + fileName);
			return null;
		}
	}
}
