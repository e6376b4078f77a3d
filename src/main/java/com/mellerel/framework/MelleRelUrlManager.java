/*
 * Supplies server addresses for the API: picks a host list once by region, decorates it with
 * scheme and path, and remembers the base address of the last order-id request. getUrls caches its
 * choice in storeUrls, so every later URL getter uses the same hosts. MelleRelHttpApi calls
 * setLastUrl from each callback, and getOrderUrl and getOtherUrl build single URLs from that base.
 */
package com.mellerel.framework;

import com.mellerel.framework.url.China;
import com.mellerel.framework.url.Foreign;
import com.mellerel.framework.url.Test;

import java.util.Random;

public class MelleRelUrlManager {
	private String[] storeUrls = null;
	private String lastUrl = null;
	public final String STRING_HTTP = "http://";
	public final String STRING_HTTPS = "https://";

	public final String CLIENT_VERIFY = "/Api/ClientVerify";
	public final String GET_ORDER_ID = "/Api/GetOrderId";
	public final String ORDER = "/Api/Order";
	public final String OTHER = "/Api/Other";

	private static MelleRelUrlManager sUrlManager = null;

	/**
	 * Lazy singleton; the synchronized method makes concurrent first calls share one instance.
	 */
	public synchronized static MelleRelUrlManager getInstance() {
		if (sUrlManager == null) {
			sUrlManager = new MelleRelUrlManager();
		}
		return sUrlManager;
	}

	/**
	 * 强行加前缀及后缀
	 * 
	 * @param old
	 *            旧字符串数组
	 * @param prefix
	 *            在url之前增加
	 * @param posfix
	 *            在url之后加
	 */
	private String[] modifyHttpUrls(String[] old, String prefix, String posfix) {
		String prefixRes = "";
		String posfixRes = "";
		if (prefix != null) {
			prefixRes = prefix;
		}

		if (posfix != null) {
			posfixRes = posfix;
		}
		String[] newUrl = new String[old.length];
		for (int i = 0; i < old.length; i++) {
			newUrl[i] = prefixRes + old[i] + posfixRes;
		}
		return newUrl;
	}

	public String[] getHttpUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTP, null);
	}

	public String[] getHttpsUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, null);
	}

	public String[] getLoginVerifyUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, CLIENT_VERIFY);
	}

	public String[] getOrderIDUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, GET_ORDER_ID);
	}

	/**
	 * Returns null until a request URL containing the order-id path has been recorded.
	 */
	public String getOrderUrl() {
		if(getlastUrl() == null){
			return null; 
		}else{
			return getlastUrl() + ORDER;
		}
	}

	public String[] getOrderUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, ORDER);
	}

	public String getOtherUrl() {
		if(getlastUrl() == null){
			return null; 
		}else{
			return getlastUrl() +OTHER;
		}
	}

	public String[] getOtherUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, OTHER);
	}

	/**
	 * Chosen only on the first call; later changes to SP_URL_TYPE have no effect. For China and
	 * for any unknown type, nextInt(2) picks list 0 or 1 at random.
	 */
	public String[] getUrls() {
		if (storeUrls == null) {
			if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_CHINA) {
				int index = new Random().nextInt(2);
				storeUrls = China.URLS[index];
			} else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN) {
				storeUrls = Foreign.URLS[0];
			} else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN_TW) {
				storeUrls = Foreign.URLS[1];
			} else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN_UK) {
				storeUrls = Foreign.URLS[2];
			} else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_TEST) {
				storeUrls = Test.URLS[0];
			} else {//默认是国内
				int index = new Random().nextInt(2);
				storeUrls = China.URLS[index];
			}
		}
		return storeUrls;
	}

	public String getlastUrl() {
		return lastUrl;
	}

	public void setLastUrl(String url) {
		if (url != null) {
			if (url.contains(GET_ORDER_ID)) {//如果是请求订单地址定位
				int index = -1;
				index = url.indexOf(GET_ORDER_ID);
				if (index > -1)
					this.lastUrl = url.substring(0, index);
			}
		}
	}

}
