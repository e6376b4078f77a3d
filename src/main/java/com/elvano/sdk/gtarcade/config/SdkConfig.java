/*
 * Keeps one process-wide instance that holds the logged-in account and the entries picked out of a
 * server config response. parse fills the config entries and setLoginAccount stores the account;
 * the two are independent.
 */
package com.elvano.sdk.gtarcade.config;

import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

import java.util.ArrayList;
import java.util.List;

public final class SdkConfig {

	private static SdkConfig sSdkConfig;

	private Account mAccount;
	private InitConfig mForgetPswConfig;
	private InitConfig mRegisterProtocalConfig;
	private InitConfig mSupportConfig;
	private List<InitConfig> mToolbarList = new ArrayList<InitConfig>();

	private SdkConfig() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public final static synchronized SdkConfig getInstance() {
		if (sSdkConfig == null) {
			sSdkConfig = new SdkConfig();
		}
		return sSdkConfig;
	}

	public Account getAccount() {
		return mAccount;
	}

	public InitConfig getForgetPswConfig() {
		return mForgetPswConfig;
	}

	public InitConfig getRegisterProtocalConfig() {
		return mRegisterProtocalConfig;
	}

	public InitConfig getSupportConfig() {
		return mSupportConfig;
	}

	/**
	 * A null or failed response, or one with no config list, changes nothing and keeps earlier
	 * values. Otherwise the toolbar list is cleared and rebuilt, but each of the three URL entries
	 * is only replaced when its key appears, so an entry absent from a newer response keeps its
	 * old value. For example, a forgotpwdUrl entry whose isMenu is true becomes mForgetPswConfig
	 * and is also added to the toolbar list.
	 */
	public void parse(ConfigResponse response) {
		if (response != null && response.isSuccess()) {
			List<InitConfig> config = response.getConfig();
			if (config != null) {
				mToolbarList.clear();
				for (InitConfig c : config) {
					if ("forgotpwdUrl".equals(c.getKey())) {
						mForgetPswConfig = c;
					} else if ("contractUrl".equals(c.getKey())) {
						mRegisterProtocalConfig = c;
					} else if ("supportUrl".equals(c.getKey())) {
						mSupportConfig = c;
					}
					if (c.isMenu()) {
						mToolbarList.add(c);
					}
				}
			}
		}
	}

	public void setLoginAccount(Account account) {
		this.mAccount = account;
	}
}
