/*
 * Loads one Android resource chosen by id and by a ResType kind, and returns it boxed as an Object
 * that the caller casts to the type that kind produces. The result is null when there is no
 * context, the id is below 1, or the kind has no case below.
 */
package com.mellerel.framework.util.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * 资源加载类
 */
public class ResLoader
{

	/**
	 * 【加载包内资源】
	 */
	public static Object loadRes(ResType resType, Context context, int resId)
	{
		// The result stays null unless one of the cases below assigns it.
		Object result = null;
		
		// A null context also yields null here rather than failing on the getResources() calls
		// below.
		if(context == null || resId < 1) //资源id值小于1, 是resource id无效的, 不需要加载.
		{
			return result;
		}
		
		// If the id is positive but names no resource of that kind, the platform getter throws
		// Resources.NotFoundException, and nothing here catches it.
		switch (resType)
		{
		case Animation:
			result = AnimationUtils.loadAnimation(context, resId);
			break;
		case Boolean:
			// Primitive results are autoboxed, so Boolean gives a Boolean and Color gives an
			// Integer, and the caller must cast to the wrapper type.
			result = context.getResources().getBoolean(resId);
			break;
		case Color:
			result = context.getResources().getColor(resId);
			break;
		case ColorStateList:
			result = context.getResources().getColorStateList(resId);
			break;
		case Dimension:
			// Dimension returns a float scaled by the display metrics. The two pixel variants
			// return int: for 10.6px, the offset truncates to 10 and the size rounds to 11.
			result = context.getResources().getDimension(resId);
			break;
		case DimensionPixelOffset:
			result = context.getResources().getDimensionPixelOffset(resId);
			break;
		case DimensionPixelSize:
			result = context.getResources().getDimensionPixelSize(resId);
			break;
		case Drawable:
			result = context.getResources().getDrawable(resId);
			break;
		case Movie:
			result = context.getResources().getMovie(resId);
			break;
		case String:
			result = context.getResources().getString(resId);
			break;
		case StringArray:
			result = context.getResources().getStringArray(resId);
			break;
		case Text:
			result = context.getResources().getText(resId);
			break;
		case TextArray:
			result = context.getResources().getTextArray(resId);
			break;
		case Xml:
			result = context.getResources().getXml(resId);
			break;
		case Integer:
			result = context.getResources().getInteger(resId);
			break;
		case IntArray:
			result = context.getResources().getIntArray(resId);
			break;

		// Any ResType value without a case above falls through here and leaves the result null.
		default:
			break;
		}

		return result;
	}
}
