/*
 * Runs the exchange-zone screen: a banner carousel at the top, a scrolling text line, and a tab
 * bar whose pages come from the category list. initView binds the views, and initData calls
 * requestData, which sends the banner request and the category request independently, so their
 * replies can arrive in either order. The category reply fills titleList and builds the pager. The
 * search box keeps getKeyWords in step with its text. Pressing the search key rebuilds the pager
 * from the same titleList, and each item request made by a page reads getKeyWords through the
 * static exchangeZonesActivity field.
 */
package com.fennetia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.fennetia.adapter.TabLayoutsAdapter;
import com.fennetia.bean.GetBannerBean;
import com.fennetia.bean.GetClassBean;
import com.bralevo.activity.view.textview.MyText;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.ntsshop.tts.R;
import com.utils.TaoShopHelper;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 兑换专区
 */

public class ExchangeZonesActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private EditText searchInput;
    private MyViewPagerBanners myViewPagerBanners;
    private MyText textView;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private TextView exchange_zones_record;

    /**
     * Categories from the last successful getclass reply; the search action reuses it, so a search
     * before that reply arrives builds the pager with no tabs.
     */
    private List<GetClassBean> titleList = new ArrayList<>();

    /**
     * Set to true by requestData and back to false in onDestroy; refreshData does nothing unless
     * this is true.
     */
    private boolean isRefreshData = false;//是否刷新了主页数据

    /**
     * Set to this activity in initView and cleared in onDestroy. ExchangeZonesFragment reads
     * getKeyWords through it when it builds an item request.
     */
    @SuppressLint("StaticFieldLeak")
    public static ExchangeZonesActivity exchangeZonesActivity;
    /**
     * Current search text, or "" when the box is empty; ExchangeZonesFragment sends it as
     * "shopname" with each item request.
     */
    public String getKeyWords = "";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exchange_zones;
    }

    @Override
    protected void initView() {
        exchangeZonesActivity = this;
        backLayout =  findView(R.id.backLayout);
        searchInput =  findView(R.id.search_input);
        exchange_zones_record =  findView(R.id.exchange_zones_record);
        myViewPagerBanners = findView(R.id.exchange_zones_banner);
        // The banner fills the screen width and is two fifths as tall; multiplying before dividing
        // keeps integer precision, e.g. a width of 1080 gives 1080 * 2 = 2160, then 2160 / 5 =
        // 432.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(myViewPagerBanners.getLayoutParams());
        params.width = GlobalData.getInstance().screenData.getScreenWidth();
        params.height = GlobalData.getInstance().screenData.getScreenWidth() * 2/5;
        myViewPagerBanners.setLayoutParams(params);
        textView = findView(R.id.exchange_zones_text);
        tabLayout = findView(R.id.exchange_zones_tablayout);
        viewpager =  findView(R.id.exchange_zones_viewpager);
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
        exchange_zones_record.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed with true; every other
                // action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // An empty box only shows a toast asking for a keyword, so clearing the text
                    // and pressing search leaves the current tabs unchanged.
                    if (TextUtils.isEmpty(searchInput.getText())) {
                        ToastHelper.INSTANCE.shortToast(mBaseActivity(), "请输入关键词搜索");
                    } else {
                        // Rebuilds the pager from the categories already loaded instead of
                        // requesting them again; the keyword reaches the item requests only
                        // through getKeyWords.
                        setTabLayoutData(titleList);
                    }
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so getKeyWords already holds the latest text before the
                // search action fires.
                if (editable.length() > 0) {
                    getKeyWords = searchInput.getText().toString();
                } else {
                    getKeyWords = "";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent; a click matches at most one of these views.
        if (view == backLayout) {
            finish();
        }
        if (view == exchange_zones_record) {
            startActivity(new Intent(mBaseActivity(), ExchangeRecordActivity.class));
        }
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner cycles only while the screen is visible: it starts here and is paused again
        // in onStop.
        myViewPagerBanners.startImageCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        myViewPagerBanners.pushImageCycle();
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // The flag is set before the requests go out, so a later refreshData repeats both requests
        // even if neither has replied yet.
        isRefreshData = true;
        requestGetBanner();
        requestGetClass();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Before the first requestData, or after onDestroy, this does nothing.
        if (isRefreshData) {
            requestData();
        }
    }

    public void setBannerData(List<GetBannerBean.Banner> list) {
        // Image URLs are collected in banner order, so a click at position i opens the url of list
        // entry i; for example, tapping the second image opens list.get(1).url.
        List<String> imageResources = new ArrayList<>();
        for (GetBannerBean.Banner b : list) {
            imageResources.add(b.img);
        }
        myViewPagerBanners.setImageResources(imageResources, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                TaoShopHelper.INSTANCE.openWebView(mBaseActivity(), "商家推荐", list.get(position).url);
            }
        });
    }

    public void setMyTextData(String text) {
        // The text is set before init and startScroll, so the scroll is set up with the new text.
        textView.setText(text);
        textView.init(getWindowManager());
        textView.startScroll();
    }

    public void requestGetBanner() {
        Map<String, String> map = new HashMap<>();
        // Like every request on this screen, it sends the cached account and password.
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need3/getbanner", map, GetBannerBean.class, new HttpCallBackListener<GetBannerBean>() {
            @Override
            public void onBack(HttpResult<GetBannerBean> httpResult) {
                // errcode 0 means success; any other code shows errmsg as a toast. A missing or
                // empty banner list keeps the images already shown, and a null led keeps the
                // current text.
                if (httpResult.errcode == 0) {
                    if (httpResult.data != null) {
                        if (httpResult.data.banner != null && httpResult.data.banner.size() > 0) {
                            setBannerData(httpResult.data.banner);
                        }
                        if (httpResult.data.led != null) {
                            setMyTextData(httpResult.data.led);
                        }
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(mBaseActivity(), httpResult.errmsg);
                }
            }
        });
    }

    public void requestGetClass() {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need3/getclass", map, GetClassBean.class, new HttpCallBackListener<List<GetClassBean>>() {
            @Override
            public void onBack(HttpResult<List<GetClassBean>> httpResult) {
                if (httpResult.errcode == 0) {
                    if (httpResult.data != null) {
                        // Clearing and then refilling the same list object keeps the reference
                        // that the search action later reuses; a null data field leaves the
                        // previous categories and tabs in place.
                        titleList.clear();
                        titleList.addAll(httpResult.data);
                        setTabLayoutData(titleList);
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(mBaseActivity(), httpResult.errmsg);
                }
            }
        });
    }

    private void setTabLayoutData(List<GetClassBean> list) {
        // Each call installs a new adapter over the given categories.
        TabLayoutsAdapter adapter = new TabLayoutsAdapter(getSupportFragmentManager(), list);
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(adapter);
        // Ties the tabs to the adapter's pages, then moves back to the first tab.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points to this instance, so a newer
        // instance that has already replaced it keeps its own reference.
        isRefreshData = false;
        if (exchangeZonesActivity == this) {
            exchangeZonesActivity = null;
        }
    }
}
