/*
 * Shows a single web page whose URL and header title come from the fragment arguments, with a
 * progress bar that hides once the page finishes loading. The menu button in the header opens the
 * side menu inherited from CoreFragment. Everything is wired in init, which onCreateView calls
 * after reading the arguments, so url and header must be set before the page is loaded.
 */
package com.vellelia.htv.Fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellelia.htv.R;
import com.vellelia.htv.Util.Util;

public class WebviewFragment extends CoreFragment implements View.OnClickListener {
	ImageView logo_left, logo_cen;
	TextView text_cen;
	ProgressBar webprogress;
	WebView webview;
	String url, header = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.webview_activity, container,
				false);
		// Tablets may rotate freely; phones stay locked to portrait on this screen.
		boolean isTablet = Boolean.parseBoolean((getActivity().getString(R.string.istablet)));
		if(isTablet) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}else{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		url = this.getArguments().getString("url");
		// The header title replaces the logo only when it is non-empty.
		header = this.getArguments().getString("title");

		init(rootView);

		return rootView;
	}

	private void init(View view) {
		logo_left = (ImageView) view.findViewById(R.id.logo_left);
		logo_left.setVisibility(View.VISIBLE);
		logo_left.setBackgroundResource(R.drawable.btn_mainmenu);
		logo_left.setOnClickListener(this);

		text_cen = (TextView) view.findViewById(R.id.text_cen);
		logo_cen = (ImageView) view.findViewById(R.id.logo_cen);
		// An empty title hides the text and shows the centre logo instead.
		if (!header.equals("")) {
			text_cen.setTypeface(Util.getTBoldFont(getActivity()));
			text_cen.setText(header);
			text_cen.setVisibility(View.VISIBLE);
			logo_cen.setVisibility(View.INVISIBLE);
		} else {
			text_cen.setVisibility(View.GONE);
			logo_cen.setVisibility(View.VISIBLE);
		}
		webprogress = (ProgressBar) view.findViewById(R.id.webprogress);

		webview = (WebView) view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		// Every visit fetches the page from the network rather than the cache.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setVerticalScrollBarEnabled(false);
		webview.setVerticalScrollbarOverlay(false);
		webview.setScrollContainer(false);
		webview.setBackgroundColor(Color.TRANSPARENT);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hidden both here and at 100 % progress, whichever comes first.
				webprogress.setVisibility(View.GONE);
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				webprogress.setProgress(newProgress);

				if (newProgress == 100) {
					webprogress.setVisibility(View.GONE);
				}

			}
		});

		// The bar is reset and shown before loadUrl so each load starts from zero.
		webprogress.setProgress(0);
		webprogress.setVisibility(View.VISIBLE);
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Compared by reference because only the menu button registers this listener.
		if (v == logo_left) {
			toggleLeftMenu();

		}
	}

}
