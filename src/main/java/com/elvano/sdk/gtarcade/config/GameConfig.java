/*
 * Holds the game's settings as mutable fields, each read through a getter. Most setters return
 * this so calls can be chained. The callback, role name and server name setters return nothing, so
 * they must be called as separate statements.
 */
package com.elvano.sdk.gtarcade.config;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;

public final class GameConfig {

	/**
	 * Every string setting starts as an empty string, so its getter returns an empty string rather
	 * than null until a setter runs. The setters store whatever they are given, null included,
	 * without checks.
	 */
	private String appId = "", appKey = "", game = "", channel = "", serverName = "", roleName = "";
	private boolean isDebug;
	private int orientation;

	private GuestUpgradeCallback guestUpgradeCallback;

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannel() {
		return channel;
	}

	public String getGame() {
		return game;
	}

	public GuestUpgradeCallback getGuestUpgradeCallback() {
		return guestUpgradeCallback;
	}

	public int getOrientation() {
		return orientation;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerName() {
		return serverName;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public GameConfig setAppId(String appId) {
		this.appId = appId;
		return this;
	}

	public GameConfig setAppKey(String appKey) {
		this.appKey = appKey;
		return this;
	}

	public GameConfig setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	/**
	 * Besides storing the flag, this writes the static LogUtils.allowE switch, so whichever
	 * GameConfig last calls setDebug decides that switch for every user of LogUtils.
	 */
	public GameConfig setDebug(boolean isDebug) {
		this.isDebug = isDebug;
		LogUtils.allowE = isDebug;
		return this;
	}

	public GameConfig setGame(String game) {
		this.game = game;
		return this;
	}

	public void setGuestUpgradeCallback(GuestUpgradeCallback guestUpgradeCallback) {
		this.guestUpgradeCallback = guestUpgradeCallback;
	}

	public GameConfig setOrientation(int orientation) {
		this.orientation = orientation;
		return this;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

}
