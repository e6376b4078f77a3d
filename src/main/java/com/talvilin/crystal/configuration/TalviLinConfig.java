/*
 * Process-wide mutable flags that are read and written directly, with no synchronization or change
 * notification.
 */
package com.talvilin.crystal.configuration;

/**
 * 游戏运行时开关：调试输出、是否在内置网页中、MelleRel 用户ID（由游戏脚本设置）
 */
public class TalviLinConfig
{
	public static boolean Game_Is_Debug = false;
	public static boolean Game_Is_EnterWeb = false;
	public static String Game_MelleRelUserID = "";
}
