/*
 * Each row lists the same two hosts in opposite order, giving two retry sequences.
 */
package com.mellerel.framework.url;

/**
 * 国内服务器地址，每行是一组可以互相重试的域名
 */
public class China
{
	public static String[][] URLS = {
		{ "order-cn1.example", "order-cn2.example" },
		{ "order-cn2.example", "order-cn1.example" },
	};
}
