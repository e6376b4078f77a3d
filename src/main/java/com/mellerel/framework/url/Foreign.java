/*
 * Each row holds a single host, so a row offers no alternative.
 */
package com.mellerel.framework.url;

/**
 * 海外服务器地址：0 全球，1 台湾，2 英国
 */
public class Foreign
{
	public static String[][] URLS = {
		{ "order-global.example" },
		{ "order-tw.example" },
		{ "order-uk.example" },
	};
}
