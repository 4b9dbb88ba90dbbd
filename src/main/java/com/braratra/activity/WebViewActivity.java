package com.braratra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.TextView;

import com.braratra.fragment.WebViewFragment;
import com.braratra.view.X5WebView;
import com.bralevo.lib.BaseApplication;
import com.ntsshop.tts.R;

import java.util.Collections;

/**
 * A web page in the app: extra "url" is shown by WebViewFragment, which follows the page's links
 * to the app, under the title of extra "title". Back goes back in the page first.
 */
public class WebViewActivity extends AppCompatActivity {

    /** Opens the page at this address, with no title. */
    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Forgets what the app's web pages stored: cookies, cached files and web storage. */
    public static void clearWebViewCache() {
        Context context = BaseApplication.appContext;
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        WebViewFragment page = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.web_page);
        if (page == null) { // else the page restored with the screen, whose view comes later
            page = new WebViewFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.web_page, page).commit();
        }
        page.transmitData(Collections.singletonMap("url", getIntent().getStringExtra("url")));
    }

    @Override
    public void onBackPressed() {
        X5WebView webView = findViewById(R.id.webView);
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
