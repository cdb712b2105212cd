/*
 * Holds one WebView with JavaScript on and shares it through static fields: newInstance records
 * the url in videoUrl, onCreateView builds the WebView and publishes it in webView, and
 * onDestroyView clears it. The host can therefore load the url only while webView is non-null.
 */
package com.welvoza.market.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The video page of a goods or shop detail: a WebView that the host loads with videoUrl when
 * the page is chosen, and empties when it leaves it.
 */
public class Fragment_webview extends Fragment {

	public static WebView webView;
	public static String videoUrl;

	public static Fragment_webview newInstance(String url) {
		// videoUrl is static, so every instance sees the url from the latest newInstance call.
		videoUrl = url;
		return new Fragment_webview();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		return webView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView = null;
	}
}
