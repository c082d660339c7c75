/*
 * Loads the page named by the intent's "url" extra into a WebView built in code and added to the
 * layout's container.
 */
package com.bridanex.zonatube.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridanex.zonatube.R;

/**
 * Shows the page of the "url" extra (a trailer, the privacy policy).
 */
public class WebviewActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers put the page address.
     */
    public static final String URL = "url";

    @BindView(R.id.linerweb)
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must follow setContentView, since it looks up linerweb in the inflated layout.
        ButterKnife.bind(this);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // links to another app.
        webView.setWebViewClient(new WebViewClient());
        linearLayout.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
