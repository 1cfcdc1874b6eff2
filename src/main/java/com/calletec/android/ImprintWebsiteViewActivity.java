package com.calletec.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An in-app web page: the URL of the ImprintAccessory in the extras, under the accessory's title.
 * The extras may also hold "WebFileURLList" (null when there are no file links).
 */
@SuppressWarnings("deprecation")
public class ImprintWebsiteViewActivity extends Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imprint_website);
		ImprintAccessory accessory = ImprintAccessory.fromBundle(getIntent().getExtras());
		// With no accessory in the extras there is no page to load. The return stops onCreate
		// before mWebView is assigned, so mWebView stays null.
		if (accessory == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.websiteTitle)).setText(accessory.getTitle());
		final ProgressBar progress = (ProgressBar) findViewById(R.id.websiteProgress);
		mWebView = (WebView) findViewById(R.id.websiteWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links inside the page stay in this view
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar shows until the page reports 100 percent, then leaves the layout.
				progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		mWebView.loadUrl(accessory.getValue());
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history. mWebView is null when onCreate finished early, and
		// then back closes the screen.
		if (mWebView != null && mWebView.canGoBack()) mWebView.goBack();
		else super.onBackPressed();
	}
}
