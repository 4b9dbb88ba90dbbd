/*
 * Shows the user's coupons in three swipeable tabs, each an XListView backed by its own adapter
 * and keyed by a type string "1", "2" or "3". initView builds the cursor image, then the tab
 * labels, then the pager; the cursor's offset and width must be known before the page-change
 * listener is created, because that listener copies them into a field when it is built. Every list
 * is loaded through getCoupon, which posts the cached credentials with a page size of 10 and a
 * max_id cursor, then replaces or appends the matching adapter's data. Tapping a row opens the
 * detail screen with that coupon's id, and tapping a tab label or swiping moves the pager and
 * slides the cursor.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.Coupon;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ntsshop.tts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponActivity extends com.base.BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;

    private ViewPager mPager;
    private List<View> listViews;
    private ImageView cursor;
    private TextView t1, t2, t3;

    /**
     * Left margin that centres the cursor image inside the first third of the screen, computed in
     * initImageView.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits under; onPageSelected reads it as the animation start and
     * then overwrites it.
     */
    private int currIndex = 0;
    /**
     * Pixel width of the cursor drawable.
     */
    private int bmpW;

    private TextView centerText;
    /**
     * One adapter per tab; getAdapter picks among them by type string.
     */
    ListViewAdapter listViewAdapter1;
    ListViewAdapter listViewAdapter2;
    ListViewAdapter listViewAdapter3;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        backLayout.setVisibility(View.VISIBLE);
        centerText = findView(R.id.centerText);

        initImageView();
        initTextView();
        initViewPager();
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        centerText.setText("我的优惠券");
    }

    /**
     * Called once a getCoupon request finishes; the list is null when the server returned a
     * non-zero errcode.
     */
    interface IRequestBack {
        void onBack(List<Coupon> list);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout)
            finish();
    }

    /**
     * maxId "0" asks for the first page and replaces the tab's list; any other value is the id of
     * the last coupon already shown, and the returned page is appended. The listener, if given, is
     * called on both success and error.
     */
    private void getCoupon(final XListView xListView, final String type, final String maxId,
                           final IRequestBack listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("pagesize", String.valueOf(10));
        params.put("max_id", maxId);// "0" 表示第一次请求
        params.put("type", type);
        HttpRequest.getSingle().post("apisc/mycoupon", params, Coupon.class,
                new HttpCallBackListener<ArrayList<Coupon>>() {
                    @Override
                    public void onBack(HttpResult<ArrayList<Coupon>> hr) {
                        List<Coupon> list = null;
                        // On error the adapter contents and the pull-to-load state are left
                        // untouched.
                        if (hr.errcode != 0) {
                            list = null;
                        } else {
                            list = hr.data;
                            ListViewAdapter adapter = getAdapter(type);
                            if ("0".equals(maxId)) {
                                adapter.setList(list);
                            } else {
                                adapter.addList(list);
                            }
                            // Only a full page suggests more remain: 10 results leave load-more
                            // on, 7 results turn it off.
                            xListView.setPullLoadEnable(list.size() == 10);
                        }
                        if (listener != null)
                            listener.onBack(list);
                    }
                });
    }

    /**
     * Any type other than "1" or "2", including null, falls to the third adapter.
     */
    private ListViewAdapter getAdapter(String type) {
        if ("1".equals(type))
            return listViewAdapter1;
        else if ("2".equals(type))
            return listViewAdapter2;
        else
            return listViewAdapter3;
    }

    /**
     * Renders coupon rows for one tab; the type it holds decides whether the expired marker is
     * shown.
     */
    private class ListViewAdapter extends BaseAdapter<Coupon> {
        private String type;

        public ListViewAdapter(Context context, String type) {
            super(context);
            this.type = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // Reuses the recycled row when one is given; otherwise inflates coupon_item without a
            // parent.
            if (convertView == null)
                v = LayoutInflater.from(context).inflate(R.layout.coupon_item, null);
            else
                v = convertView;

            ImageView icon = (ImageView) ViewHolder.getViewID(v, com.joker.api.R.id.icon);
            TextView name = (TextView) ViewHolder.getViewID(v, R.id.name);
            TextView time = (TextView) ViewHolder.getViewID(v, com.joker.api.R.id.time);

            // Only the third tab's rows show the timeout icon; every row in that adapter has type
            // "3", so a recycled view there never needs it hidden again.
            if ("3".equals(type)) {
                ImageView timeout = (ImageView) ViewHolder.getViewID(v, R.id.icon_coupon_timeout);
                timeout.setVisibility(View.VISIBLE);
            }
            Coupon coupon = list.get(position);
            ImageLoader.getInstance().displayImage(coupon.img_url, icon);
            name.setText(coupon.title);
            time.setText(String.format("使用期限：%s-%s", coupon.begin_time, coupon.end_time));
            return v;
        }
    }

    private void initTextView() {
        t1 = findViewById(R.id.coupon_tab1);
        t2 = findViewById(R.id.coupon_tab2);
        t3 = findViewById(R.id.coupon_tab3);

        // Label index matches pager page index, so tapping label 0 selects page 0.
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        t3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * Binds pull gestures on one tab's list to getCoupon for that tab's type.
     */
    private class XListViewListenner implements XListView.IXListViewListener {
        private XListView listView;
        private String type;

        XListViewListenner(XListView listView, String type) {
            this.listView = listView;
            this.type = type;
        }

        /**
         * Refresh restarts from the first page with max_id "0", so the adapter's list is replaced
         * rather than appended.
         */
        public void onRefresh() {
            getCoupon(listView, type, "0", new IRequestBack() {
                @Override
                public void onBack(List<Coupon> list) {
                    // Runs on error as well, because getCoupon calls the listener either way, so
                    // the loading indicator is cleared in both cases.
                    listView.onLoadComplete();
                }
            });
        }

        public void onLoadMore() {
            // The last loaded coupon's id becomes the max_id cursor, so the next page continues
            // after it.
            List<Coupon> list = getAdapter(type).getList();
            String maxId = list.get(list.size() - 1).id;
            getCoupon(listView, type, maxId, new IRequestBack() {
                @Override
                public void onBack(List<Coupon> list) {
                    listView.onLoadComplete();
                }
            });
        }
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {
        private String type;

        MyItemClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is reduced by one before indexing the tab's adapter list, so
            // row positions here run one ahead of list indexes.
            List<Coupon> list = getAdapter(type).getList();
            Intent intent = new Intent(mBaseActivity(), MyCouponDetailActivity.class);
            intent.putExtra(MyCouponDetailActivity.KEY_COUPON_ID, list.get(position - 1).id);
            startActivity(intent);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Each page is a LinearLayout wrapping an XListView; the wrapper gives setListEmptyView a
        // parent to add the empty image to.
        mPager = findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(mBaseActivity());
        XListView listView = new XListView(mBaseActivity());
        linearLayout.addView(listView, layoutParams);
        listViewAdapter1 = new ListViewAdapter(mBaseActivity(), "1");
        listView.setAdapter(listViewAdapter1);
        listView.setXListViewListener(new XListViewListenner(listView, "1"));
        listView.setOnItemClickListener(new MyItemClickListener("1"));
        // Load-more stays off until a response shows a full page.
        listView.setPullLoadEnable(false);
        // Each tab fetches its first page right here during setup, not when it is first shown.
        getCoupon(listView, "1", "0", null);
        // Must run after the list has been added to linearLayout, since it reads the list's
        // parent.
        setListEmptyView(listView);
        listViews.add(linearLayout);

        linearLayout = new LinearLayout(mBaseActivity());
        listView = new XListView(mBaseActivity());
        linearLayout.addView(listView, layoutParams);
        listViewAdapter2 = new ListViewAdapter(mBaseActivity(), "2");
        listView.setAdapter(listViewAdapter2);
        listView.setXListViewListener(new XListViewListenner(listView, "2"));
        listView.setOnItemClickListener(new MyItemClickListener("2"));
        listView.setPullLoadEnable(false);
        getCoupon(listView, "2", "0", null);
        listViews.add(linearLayout);
        setListEmptyView(listView);

        linearLayout = new LinearLayout(mBaseActivity());
        listView = new XListView(mBaseActivity());
        linearLayout.addView(listView, layoutParams);
        listViewAdapter3 = new ListViewAdapter(mBaseActivity(), "3");
        listView.setAdapter(listViewAdapter3);
        listView.setXListViewListener(new XListViewListenner(listView, "3"));
        listView.setOnItemClickListener(new MyItemClickListener("3"));
        listView.setPullLoadEnable(false);
        getCoupon(listView, "3", "0", null);
        listViews.add(linearLayout);
        setListEmptyView(listView);

        // Pages are fixed once built; the pager adapter only attaches and detaches these three
        // prebuilt views.
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化动画
     */
    private void initImageView() {
        cursor = findViewById(R.id.cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // With a 1080-pixel screen and a 60-pixel cursor: (1080 / 3 - 60) / 2 = 150, centring the
        // cursor in the first tab's third.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Serves the prebuilt page views by position and uses each view as its own page key.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the stored view for the position to the pager and returns that same view, which
         * isViewFromObject then compares by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager adapter keeps no state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between neighbouring tab positions: one margin on each side plus the cursor
         * width, 150 * 2 + 60 = 360 in the 1080-pixel example. It is captured when the listener is
         * built, so initImageView must have run first.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        int fromXDelta;
        int toXDelta;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Target is one step per page index: page 2 gives 720 in the example.
            toXDelta = one * arg0;
            // Start is offset when leaving page 0 and one * currIndex otherwise, so moving from
            // page 2 to page 1 slides from 720 to 360.
            if (currIndex == 0)
                fromXDelta = offset;
            else
                fromXDelta = one * currIndex;
            Animation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
            // Recorded before the animation starts so the next selection starts from this page.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }

    /**
     * Moves the pager to a fixed page; when the page actually changes, onPageSelected then slides
     * the cursor.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }

    }

    /**
     * Adds a hidden placeholder image to the list's parent and registers it as the list's empty
     * view, which ListView shows while the adapter has no rows; the list must already have a
     * parent ViewGroup.
     */
    private void setListEmptyView(ListView listView) {
        LinearLayout.LayoutParams emptyViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyViewLayoutParams.gravity = Gravity.CENTER;
        ImageView emptyView = new ImageView(mBaseActivity());
        emptyView.setLayoutParams(emptyViewLayoutParams);
        emptyView.setImageResource(R.drawable.empty_list);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }
}
