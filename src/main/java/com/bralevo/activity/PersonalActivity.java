/*
 * Shows the signed-in user's personal page: account and balance labels taken from UserDataCache, a
 * banner image, a video entry shown only when the server allows it, and tiles that open other
 * screens or web pages. Data arrives through pull-to-refresh. onResume starts a refresh, and
 * onRefresh rechecks the video entry, asks UserDataCache to reload, and posts message 1 to the
 * handler 2.5 seconds later. The handler then stops the refresh and copies the cached values into
 * the labels. Clicks come from the view binder into onViewClicked, which routes them by view id.
 * The userInfo field is shared by the handler, the banner check and the banner click.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.refreshview.XRefreshView;
import com.ntsshop.tts.R;
import com.bralavik.activity.OrderActivity;
import com.beltara.activity.SetActivity;
import com.utils.ToastHelper;
import com.braratra.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {
    private String TAG = PersonalActivity.class.getName();
    /**
     * These fields are filled by ButterKnife.bind in onCreate. They are package-visible because
     * the view binder assigns them directly, and its unbinder nulls them again.
     */
    @BindView(R.id.default_icon)
    ImageView defaultIcon;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.bind_we_chat)
    TextView bindWeChat;
    @BindView(R.id.call_balance)
    TextView callBalance;
    @BindView(R.id.useful_life)
    TextView usefulLife;
    @BindView(R.id.coupon_price)
    TextView couponPrice;
    @BindView(R.id.setting_btn)
    ImageView settingBtn;
    @BindView(R.id.tao_order)
    LinearLayout taoOrder;
    @BindView(R.id.tao_shopping_trolley)
    LinearLayout taoShoppingTrolley;

    @BindView(R.id.go_bar)
    ImageView goBar;
    @BindView(R.id.balance_recharge)
    LinearLayout balanceRecharge;
    @BindView(R.id.center_task)
    LinearLayout centerTask;
    @BindView(R.id.exchange_order)
    LinearLayout exchangeOrder;
    @BindView(R.id.coupon_guide)
    LinearLayout couponGuide;
    @BindView(R.id.contact_ustomer)
    LinearLayout contactUstomer;
    @BindView(R.id.vip_video)
    LinearLayout vipVideo;
    @BindView(R.id.personal_center_refresh)
    XRefreshView xRefreshView;

    /**
     * Snapshot of the cached user. It is read in onCreate and again each time the handler runs, so
     * it can be null or stale before the first refresh completes.
     */
    private UserLoginBean userInfo;
    /**
     * Created during construction on the main thread, so its messages run there and may change
     * views directly. A delayed message, not a callback from refreshData, is what ends the
     * refresh: the labels show whatever the cache holds 2.5 seconds after onRefresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The refresh indicator is stopped for any message, before msg.what is checked.
            xRefreshView.completeRefresh();
            switch (msg.what) {
                case 1:
                    // Read again because refreshData may have replaced the cached object. The
                    // lines below dereference userInfo, so the cache must hold a user by this
                    // point.
                    userInfo = UserDataCache.getSingle().getUserInfo();
                    accountTv.setText("账号：" + UserDataCache.getSingle().getAccount());
                    // The binding-status label always receives the same fixed text; it is not read
                    // from userInfo.
                    bindWeChat.setText("（已绑定微信）");
                    callBalance.setText("话币：" + userInfo.balance);
                    usefulLife.setText("（有效期:" + userInfo.expdate + "）");
                    Log.i(TAG, "有效期: " + userInfo.expdate);
                    couponPrice.setText("余额：" + userInfo.exchange_balance);
                    Log.i(TAG, "话币: " + userInfo.balance +"余额"+ userInfo.exchange_balance);
                    break;
            }

        }
    };
    /**
     * Extra keys under which the page title and address are put on intents that start
     * WebViewActivity.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    /**
     * App-scheme links for orders and cart. When the app is not installed, only their scheme
     * prefix is swapped for https; the host and path stay the same.
     */
    public static final String ORDERURL = "taobao://h5.m.taobao.com/mlapp/olist.html";
    public static final String CARTURL = "taobao://cart.taobao.com/cart.htm";
    /**
     * Base address for the coupon guide. The packageid resource and the account are appended to it
     * at click time.
     */
    public static final String GUIDEURL = "ntsHttp://shop.example:2015/appweb/help?appid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, because bind looks up the views inside it.
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        // Read before initView so hasBanner can see any banner that is already cached on first
        // display.
        userInfo = UserDataCache.getSingle().getUserInfo();
        initView();
        isShowVideo();
    }

/**
 * 是否展示Vip电影
 * */
    private void  isShowVideo(){
        // Hidden first, so a failed, malformed or negative reply leaves the entry hidden.
        vipVideo.setVisibility(View.GONE);
        String username = UserDataCache.getSingle().getAccount();
        String password = UserDataCache.getSingle().getPassword();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("username", username);
        paramMap.put("password", password);
        paramMap.put("mode", "0");
        // Posts the cached credentials with mode 0 to the address held in the fnshow_url string
        // resource.
        HttpRequest.getSingle().post(getString(R.string.fnshow_url), paramMap, null, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult result) {
                Log.d(TAG, "HttpResult: "+result.errcode+"==="+result.data);
                // errcode 0 means success. The data is then parsed as a JSON object, and only a
                // film value of exactly open makes the entry visible; any other value or a missing
                // key leaves it hidden.
                if (result.errcode == 0) {
                    String info = result.data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if(jsonObject.optString("film").equals("open")){
                        vipVideo.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is only logged, and the entry stays hidden.
                    e.printStackTrace();
                }
                    Log.i("wInfo", info);
                } else {
                    // On failure, the server's message is shown to the user as a short toast.
                    ToastHelper.INSTANCE.shortToast(context, result.errmsg);
                    Log.i("wInfo", result.errmsg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh view's refresh on every resume, including the first one after
        // onCreate.
        xRefreshView.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed message so the handler does not touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /** Whether the user info has come and carries a banner (before the first fetch it is empty). */
    private boolean hasBanner() {
        // The null checks on userInfo and its set run before the banner list is read, and an empty
        // list gives false. Callers that pass this check therefore always find an element at index
        // 0.
        return null != userInfo && null != userInfo.set && !userInfo.set.getPersonal_banner().isEmpty();
    }

    private void initView() {
        initRefresh();
        if (hasBanner()) {
            // Only the first banner's picture is loaded into goBar. initView runs once, from
            // onCreate, so later refreshes do not reload the image.
            Glide.with(this).load(userInfo.set.getPersonal_banner().get(0).getPic()).into(goBar);
        }
    }

    private void initRefresh() {
        // Only pull-down refresh is enabled; load-more and auto refresh are switched off.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Three steps run in order: recheck the video entry, ask the cache to reload, then
                // after 2500 ms post message 1. The delay is fixed and does not depend on when the
                // reload finishes.
                isShowVideo();
                UserDataCache.getSingle().refreshData(PersonalActivity.this);
                handler.sendEmptyMessageDelayed(1,2500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });
    }

    /**
     * These ids must match the views the binder attaches listeners to. default_icon and
     * personal_center_refresh have no case below, so clicks on them do nothing.
     */
    @OnClick({R.id.setting_btn, R.id.default_icon, R.id.tao_order, R.id.tao_shopping_trolley, R.id.go_bar, R.id.balance_recharge, R.id.center_task,
            R.id.exchange_order, R.id.coupon_guide, R.id.contact_ustomer, R.id.personal_center_refresh, com.bralevo.lib.R.id.message,R.id.vip_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_btn:
                startActivity(new Intent(this, SetActivity.class));
                break;
            case com.bralevo.lib.R.id.message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.tao_order:
                // If the package is installed, the app-scheme link opens with a VIEW intent.
                // Otherwise the same link with an https scheme opens in WebViewActivity under a
                // fixed title.
                if (checkPackage(PersonalActivity.this, "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(ORDERURL);
                    intent.setData(url);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra(KEY_TITLE, "淘宝订单");
                    intent.putExtra(KEY_URL, ORDERURL.replace("taobao://", "https://"));
                    startActivity(intent);
                }
                break;
            case R.id.tao_shopping_trolley:
                // Same choice as the orders tile, using the cart link and its own fixed title.
                if (checkPackage(PersonalActivity.this, "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(CARTURL);
                    intent.setData(url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra(KEY_TITLE, "购物车");
                    intent.putExtra(KEY_URL, CARTURL.replace("taobao://", "https://"));
                    startActivity(intent);
                }
                break;
            case R.id.go_bar:
                // Without a banner the click does nothing; this check keeps get(0) from running on
                // a missing or empty list.
                if (!hasBanner()) {
                    break;
                }
                Intent startTopic = new Intent(this, WebViewActivity.class);
                // Banner pages open with an empty title.
                startTopic.putExtra(KEY_TITLE, "");
                startTopic.putExtra(KEY_URL, userInfo.set.getPersonal_banner().get(0).getUrl());
                startActivity(startTopic);
                break;
            case R.id.vip_video:
                startActivity(new Intent(this, MoviesActivity.class));
                break;
            case R.id.balance_recharge:
                startActivity(new Intent(this, RechargeActivityDui.class));
                break;
            case R.id.center_task:

                startActivity(new Intent(this, TaskCenterActivity.class));
                break;
            case R.id.exchange_order:
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.coupon_guide:
                Intent startCoupon = new Intent(this, WebViewActivity.class);
                // The address is GUIDEURL followed by the packageid string resource, then the
                // account as a username parameter, joined without any encoding.
                startCoupon.putExtra(KEY_URL, GUIDEURL + getResources().getString(R.string.packageid) + "&username=" + UserDataCache.getSingle().getAccount());
                startCoupon.putExtra(KEY_TITLE, "领券指南");
                startActivity(startCoupon);
                break;
            case R.id.contact_ustomer:
                startActivity(new Intent(this, ContactCSActivity.class));
                break;
        }
    }

    /**
     * Tells whether the package manager knows the named package. A null or empty name returns
     * false without a lookup, and NameNotFoundException also gives false. The
     * GET_UNINSTALLED_PACKAGES flag also counts packages that were removed with their data kept.
     */
    public static boolean checkPackage(Context context, String uri) {
        if (uri == null || "".equals(uri)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(uri,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
