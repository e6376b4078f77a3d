/*
 * Shows a web page in its own activity, loading the address held in the static loadURL, finding
 * its layout and WebView by resource name, and keeping TalviLinConfig.Game_Is_EnterWeb true from
 * onCreate until onDestroy.
 */
package com.talvilin.crystal.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

public class TalvilinOpenURL extends Activity{
	private WebView myWebView = null;
	/**
	 * Must be set before the activity starts, since onCreate loads whatever it holds at that
	 * moment.
	 */
	public static String loadURL="";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Layout and view ids are resolved by name through TalviLinActivity's resources and
		// package name.
		setContentView(TalviLinActivity.getInstance().getResources().getIdentifier("crystal_webview", "layout",TalviLinActivity.getInstance().getPackageName()));//动态获取
		myWebView = findViewById(TalviLinActivity.getInstance().getResources().getIdentifier("webView", "id", TalviLinActivity.getInstance().getPackageName()));//动态获取
		myWebView.loadUrl(loadURL);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// The client loads each followed link in this same view.
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.setInitialScale(50);
		TalviLinConfig.Game_Is_EnterWeb = true;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		TalviLinConfig.Game_Is_EnterWeb = false;
	}

	/**
	 * 内部弹出网页处理类
	 *
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the page, with or without history; other keys get default handling,
		// and false is returned in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()){
			finish();
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		else{
			super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
