/*
 * A single row with one host, used for the test server type.
 */
package com.mellerel.framework.url;

/**
 * 测试服务器地址
 */
public class Test
{
	public static String[][] URLS = {
		{ "order-test.example" },
	};
}
