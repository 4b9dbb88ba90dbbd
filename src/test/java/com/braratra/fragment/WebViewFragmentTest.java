/*
 * Checks WebViewFragment as hosted by WebViewActivity, which is started with the title and url
 * extras a page would be opened with. setUp confirms the title view and the first loaded URL, then
 * takes the web view's WebViewClient from its Robolectric shadow. Tests pass custom-scheme links
 * straight to shouldOverrideUrlLoading and read the next started activity's intent, so link
 * routing is checked without loading any page. Other tests detach the fragment, drive the
 * full-screen video callbacks of MyWebChromeClient, and wait on a toast after a payment link.
 */
package com.braratra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratra.activity.WebViewActivity;
import com.braratra.view.X5WebView;
import com.bralavik.SignIn;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityGridActivity;
import com.bralevo.activity.BusinessHomePageActivity;
import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private WebViewActivity host;
    private WebViewFragment fragment;
    private android.webkit.WebViewClient client;
    private android.webkit.WebView view;

    /** A page opened in the app, as TaoShopHelper.openWebView opens it. */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Intent page = new Intent().putExtra("title", "商品详情").putExtra("url", "http://127.0.0.1:18080/wap/item/1001");
        host = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("商品详情", ((TextView) host.findViewById(R.id.web_title)).getText().toString());
        fragment = (WebViewFragment) host.getSupportFragmentManager().findFragmentById(R.id.web_page);
        // X5WebView wraps a platform WebView; getView returns the inner one, whose shadow records
        // the loaded URLs and the installed client.
        view = (android.webkit.WebView) ((X5WebView) host.findViewById(R.id.webView)).getView();
        assertEquals("http://127.0.0.1:18080/wap/item/1001", shadowOf(view).getLastLoadedUrl());
        client = shadowOf(view).getWebViewClient();
    }

    /** A page's link as the web view gets it. */
    private Intent follow(String url) {
        // True means the client handled the link itself rather than letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(view, url));
        return shadowOf(host).getNextStartedActivity();
    }

    private static String goview(String param) {
        return "rmsoft://goview(" + Base64.encodeToString(param.getBytes(), Base64.NO_WRAP) + ")";
    }

    @Test
    public void appLinksOpenTheGoodsScreensAndTheStore() {
        Intent detail = follow(goview("itemdetail#1001"));
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("item_id"));

        // The part after # becomes the cid extra and the title is fixed, whereas a tag list below
        // reuses the tag as its title.
        Intent byClass = follow(goview("itemlist_class#2"));
        assertEquals(CommodityGridActivity.class.getName(), byClass.getComponent().getClassName());
        assertEquals("产品列表", byClass.getStringExtra("title"));
        assertEquals("2", byClass.getStringExtra("cid"));

        Intent byTag = follow(goview("itemlist_tag#hot"));
        assertEquals("hot", byTag.getStringExtra("title"));
        assertEquals("hot", byTag.getStringExtra("tag"));

        fragment.getCustomNavigationJsObject().setHeader("token", "t1"); // as a page sets it
        Intent store = follow("jmw://gostore(88)");
        // The last loaded URL is unchanged, so the store link opened a screen without navigating
        // the page.
        assertEquals("http://127.0.0.1:18080/wap/item/1001", shadowOf(view).getLastLoadedUrl());
        assertEquals(BusinessHomePageActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("88", store.getStringExtra("businessId"));
    }

    @Test
    public void thePageLeavingItsHostLeavesTheHostsOwnViews() {
        // commitNow applies the detach at once, so the lookup below sees the state after
        // detaching.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertEquals("商品详情", ((TextView) host.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void aFullScreenVideoGivesThePageBackWhenItEnds() {
        WebViewFragment.MyWebChromeClient chrome = fragment.new MyWebChromeClient();
        View page = host.findViewById(R.id.web_filechooser);
        ViewGroup parent = (ViewGroup) page.getParent();
        View video = new View(host);
        // The custom view takes the page's place at index 0 of the same parent, and hiding it
        // restores the page there.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(video, parent.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals(page, parent.getChildAt(0));
    }

    @Test
    public void weChatPayFetchesTheShopsSettingsAndLeavesTheOrderUnpaid() throws Exception {
        // A signed-in user is set up before the pay link asks the server for the shop's payment
        // settings.
        SignIn.user();
        follow("jmw://wxpay(M10001)");
        // Waiting on the toast lets the asynchronous settings request finish before the cached
        // config is checked.
        TestServer.await(() -> "未安装微信，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx-shop-10001", UserDataCache.getSingle().getWxConfig().getPayconfig().getWxappid());
    }
}
