/*
 * Shows search results split into category tabs. On start it reads a "name" and "tag" extra, puts
 * the name in the search box and posts one request. The returned category list becomes one
 * CommentFragment per tab in a ViewPager, which is bound to the TabLayout. A later search from the
 * button or the keyboard Enter key does not repeat that request: it sends the typed text as a
 * broadcast and hides the soft keyboard. onCreate must run initView before setListener and
 * initData, because both use the views that initView looks up.
 */
package com.bralavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.ToastUtil;
import com.ntsshop.tts.R;
import com.bralavik.adapter.TitleFragmentPagerAdapter;
import com.bralavik.bean.FenLeiBean;
import com.bralavik.fragment.CommentFragment;
import com.bralavik.utils.BroadCastManager;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity1 extends FragmentActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private TabLayout tab;
    private ImageView back;
    /**
     * Category list from the last successful response, replaced as a whole on each success.
     */
    private List<FenLeiBean> data;
    /**
     * Taken from the launching intent and passed unchanged to every fragment. It may be null.
     */
    private String tag;
    private EditText goods_search_input;//搜索框输入
    private TextView search_tv;//搜索
    /**
     * Set only by the search button's click handler.
     */
    private String keyword;
    /**
     * Each fragment gets its own category id while the loop runs, so after the loop this field
     * holds the last category's id.
     */
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result1);
        // Initialisation order matters: setListener and initData dereference the fields filled
        // here, so calling them first would throw a NullPointerException.
        initView();
        setListener();
        initData();
    }


    private void initView() {
        back = findViewById(R.id.back);
        tab = findViewById(R.id.tab);
        search_tv = findViewById(R.id.search_tv);
        viewpager = findViewById(R.id.viewpager);
        goods_search_input = findViewById(R.id.goods_search_input);
    }


    private void setListener() {
        back.setOnClickListener(this);
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only for null or zero length, so text made only of
                // spaces still counts as a search and is broadcast.
                if (!TextUtils.isEmpty(goods_search_input.getText().toString())) {
                    keyword = goods_search_input.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("q", keyword);
                    intent.setAction("fragment_home_left");
                    // Receivers registered for action "fragment_home_left" get the text under key
                    // "q". Nothing is fetched or rebuilt in this activity.
                    BroadCastManager.getInstance().sendBroadCast(SearchResultActivity1.this, intent);

                    //隐藏输入法
                    View peekDecorView = getWindow().peekDecorView();
                    // peekDecorView returns null when the window's decor view does not exist yet,
                    // and then hiding the keyboard is skipped.
                    if (null != peekDecorView) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
                    }

                } else {
                    ToastUtil.show("\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5546\u54c1\u540d\u79f0\uff01");
                }
            }
        });

        goods_search_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter (on its key-up) does the same as the search button. Returning true
                // consumes the key, so the EditText gets no default Enter handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The ACTION_DOWN event is consumed without acting, so one press runs the
                    // search once, on key-up.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Unlike the button path, the keyboard is hidden before the text check, so it
                    // closes even when the empty-input toast is shown.
                    if (!TextUtils.isEmpty(goods_search_input.getText().toString())) {
                        String keyword = goods_search_input.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("q", keyword);
                        intent.setAction("fragment_home_left");
                        BroadCastManager.getInstance().sendBroadCast(SearchResultActivity1.this, intent);
                    } else {
                        ToastUtil.show("\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5546\u54c1\u540d\u79f0\uff01");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // With no "name" extra, no request is made and the pager stays empty.
        String name = intent.getStringExtra("name");
        tag = intent.getStringExtra("tag");
        if (name != null) {
            goods_search_input.setText(name);
            initFenLei(name, tag);
        }
    }


    @Override
    public void onClick(View view) {
        if (back == view) {
            // Only the back view is registered with this listener. It closes the activity.
            finish();
        }
    }


    private void initFenLei(final String query, final String tag) {
        // query and tag are not given to HttpUtils.post. They are only captured here for the
        // fragments created in the callback.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                DataDao.PRODUCTBANDORD, null, this, FenLeiBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel response) {
                        // The callback acts only on an HttpResultNew whose what is 1. An errcode
                        // of 200 with non-null data builds the tabs, and any other errcode shows
                        // the server's msg as a toast. All other responses are ignored.
                        if (response instanceof HttpResultNew) {
                            int what = ((HttpResultNew) response).what;
                            if (what == 1) {
                                HttpResultNew result = (HttpResultNew) response;
                                int errcode = result.getErrcode();
                                if (errcode == 200) {
                                    //成功
                                    if (result.getData() != null) {

                                        // The cast is unchecked, and the elements are taken to be
                                        // FenLeiBean.
                                        data = (List<FenLeiBean>) result.getData();
                                        //动态创建标题数组的长度
                                        String[] titles = new String[data.size()];
                                        //创建集合用来存储fragment的实例对象
                                        List<Fragment> fragments = new ArrayList<>();
                                        // titles and fragments are filled in step, so tab i shows
                                        // class_name i over the page for cid i. For example, three
                                        // categories give three titles, three fragments and three
                                        // tabs, while an empty list gives none.
                                        for (int i = 0; i < data.size(); i++) {
                                            System.out.println("//ssss//" + query + tag);
                                            titles[i] = data.get(i).getClass_name();
                                            cid = data.get(i).getCid();
                                            fragments.add(CommentFragment.newInstance(cid, query, tag));
                                        }

                                        //ViewPager的adapter
                                        TitleFragmentPagerAdapter titleFragmentPagerAdapter = new TitleFragmentPagerAdapter(SearchResultActivity1.this.getSupportFragmentManager(), fragments, titles);
                                        // Setting a new adapter replaces any earlier pages.
                                        // setupWithViewPager runs after it, so the tabs are built
                                        // from this adapter's titles.
                                        viewpager.setAdapter(titleFragmentPagerAdapter);
                                        //TabLayout加载ViewPager
                                        tab.setupWithViewPager(viewpager);
                                    }

                                } else {
                                    String msg = result.getMsg();
                                    Toast.makeText(SearchResultActivity1.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                }, 1, true);
    }
}
