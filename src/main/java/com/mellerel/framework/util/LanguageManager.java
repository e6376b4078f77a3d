/*
 * Every caller gets the same MsgTemplate instance, created once at class load.
 */
package com.mellerel.framework.util;

import com.mellerel.framework.util.language.MsgTemplate;

/**
 * 提示语管理，目前只有一种语言
 */
public class LanguageManager
{
	private static MsgTemplate sMsgTemplate = new MsgTemplate();

	public static MsgTemplate get()
	{
		return sMsgTemplate;
	}
}
