/*
 * Shows one product's detail screen. initData reads the item id from the launching intent and
 * sends three posts through HttpUtils: detail, recent-buyer messages and a pop-up ad. Each reply
 * callback fills its own views. The detail reply stores detailBean and itemType, and later taps
 * read them: the look-at-product tap and the exchange dialog use itemType to choose an opener.
 * Exchange and share use one request, and the isShare flag decides at reply time whether to copy a
 * code and open a dialog or to chain into the share request and open CreateShareActivity.
 * Recommendation taps open this same activity for another item, and onRestart repeats the detail
 * request.
 */
package com.bralavik.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.GlobalData;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.ntsshop.tts.R;
import com.beltara.activity.UpgradeActivity;
import com.beltara.bean.CollectionBean;
import com.bralavik.bean.DetailBean;
import com.bralavik.bean.DuihuanBean;
import com.bralavik.bean.DynamicMsgBean;
import com.bralavik.bean.GetShareBean;
import com.bralavik.bean.ImagesBean;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.PopBean;
import com.utils.CommodityImageHelper;
import com.utils.JingDongHelper;
import com.utils.TaoShopHelper;
import com.utils.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 商品详情
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView centerText;
    private MyViewPagerBanners banners;
    private TextView title;
    private TextView sub_title;
    private TextView price;
    private TextView old_price;
    private TextView number;
    private TextView coupon;
    private TextView coupon_time;
    private RelativeLayout look_layout;
    private MyGridView likeView;
    private CommonAdapter<ItemBean> likeAdapter;
    private LinearLayout feed_back, goods_share, goods_exchange;
    private TextView exchange_coupon;
    /**
     * Set from the "item_id" intent extra in initData and sent as the item_id parameter by every
     * request except the pop-up one; getStringExtra gives null when the extra is missing, which
     * replaces the empty default.
     */
    public String itemId = "";
    /**
     * Cleared and refilled from each detail reply's image list before being handed to the banner.
     */
    private List<String> bannerList = new ArrayList<>();
    private ViewFlipper flipper;
    private List<DynamicMsgBean> dynamicMsgList = new ArrayList<>();
    /**
     * Number of buyer messages in the last reply, used as the bound when inflating one flipper row
     * per message.
     */
    private int count;
    /**
     * Backing list of likeAdapter; it is changed in place and followed by notifyDataSetChanged, so
     * the grid click listener and the adapter always index the same list.
     */
    private List<ItemBean> likeList = new ArrayList<>();
    /**
     * Null until the first successful detail reply and replaced by every later one, including
     * those triggered from onRestart.
     */
    private DetailBean detailBean;
    /**
     * Read when the exchange reply arrives, not when the request is sent, so it must be assigned
     * before requestExchange is called.
     */
    private boolean isShare = false;//true 分享；false 兑换
    private CustomDialog exchangeDialog, adDialog;
    private LinearLayout collectionLayout;
    private ImageView collectionImage;
    private TextView collectionText;
    /**
     * Filled from the detail reply's collection field and from the collection reply, then drawn by
     * refreshCollectionState.
     */
    private boolean isCollection = false;
    private ImageView shop_icon;
    private TextView fan_price;
    private RelativeLayout upgrade_layout;
    private TextView share_price;
    private TextView upgrade_price;
    /**
     * Item type code from the detail reply; "0" to "4" each pick a shop icon and a way to open
     * links, and any other value, including this empty default, takes the fallback branch.
     */
    private String itemType = "";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_commodity_detail;
    }

    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        // Made visible so the title bar offers a back tap, which onClick answers with finish.
        backLayout.setVisibility(View.VISIBLE);
        centerText = findView(R.id.centerText);

        banners = findView(R.id.commodity_detail_banner);
        // Width and height are both set to the screen width, so the banner is square; a
        // 1080-pixel-wide screen gives a 1080 by 1080 banner. These are FrameLayout parameters, so
        // they assume the banner's parent is a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(banners.getLayoutParams());
        //设置新的布局参数
        lp.width = GlobalData.getInstance().screenData.getScreenWidth();//设置宽度
        lp.height = GlobalData.getInstance().screenData.getScreenWidth();//设置高度
        //将布局参数设置给布局
        banners.setLayoutParams(lp);

        //轮播数据
        flipper = findView(R.id.flipper);
        // Alpha 100 out of 255 leaves the flipper background about 39 percent opaque; the layout
        // must give the flipper a background, or getBackground returns null here.
        flipper.getBackground().setAlpha(100);

        title = findView(R.id.commodity_detail_title);
        sub_title = findView(R.id.commodity_detail_sub_title);
        price = findView(R.id.commodity_detail_price);//现价
        old_price = findView(R.id.commodity_detail_old_price);//原价
        // setFlags replaces every paint flag with these two, so the original price is drawn struck
        // through and anti-aliased with no other flags kept.
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        number = findView(R.id.commodity_detail_number);//已售
        coupon = findView(R.id.commodity_detail_coupon);
        coupon_time = findView(R.id.commodity_detail_coupon_time);//优惠券有效期
        fan_price = findView(R.id.commodity_detail_fan_price);

        look_layout = findView(R.id.commodity_detail_look_layout);

        likeView = findView(R.id.commodity_detail_like);
        // Keeps the grid from taking focus when it fills with items.
        likeView.setFocusable(false);

        feed_back = findView(R.id.commodity_detail_feed_back);//用户反馈
        goods_share = findView(R.id.commodity_detail_goods_share);//商品分享
        goods_exchange = findView(R.id.commodity_detail_goods_exchange);//商品兑换
        exchange_coupon = findView(R.id.commodity_detail_exchange_coupon);
        collectionLayout = findView(R.id.collectionLayout);
        collectionImage = findView(R.id.collectionImage);
        collectionText = findView(R.id.collectionText);
        shop_icon = findView(R.id.commodity_detail_shop_icon);

        upgrade_layout = findView(R.id.commodity_detail_upgrade_layout);//升级会员
        share_price = findView(R.id.commodity_detail_share_price);
        upgrade_price = findView(R.id.commodity_detail_upgrade_price);
    }

    @Override
    protected void setListener() {
        // All eight views go to onClick, which tells them apart by reference; the exchange row and
        // the exchange coupon text share one branch there.
        backLayout.setOnClickListener(this);
        look_layout.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        goods_share.setOnClickListener(this);
        goods_exchange.setOnClickListener(this);
        exchange_coupon.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        upgrade_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        centerText.setText("商品详情");
        itemId = getIntent().getStringExtra("item_id");//商品id
        // The adapter must exist before any detail reply arrives, because that reply fills
        // likeList and calls notifyDataSetChanged on it.
        initLikeAdapter();
        // The three requests go out back to back without waiting, so their replies may arrive in
        // any order; only the detail reply sets state that other code reads.
        requestDetail(itemId);//请求商品详情
        requestDynamicMsg(itemId);//动态消息
        requestPop();
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if rather than else-if, but the views are distinct objects, so
        // at most one branch runs per tap.
        if (v == backLayout) {
            finish();
        }
        //收藏
        if (v == collectionLayout) {
            // Only the reply updates isCollection and the icon, so the heart does not change until
            // the server answers.
            requestCollection(itemId);
        }
        //升级会员
        if (v == upgrade_layout) {
            try {
                Intent upgradeIntent = new Intent(mBaseActivity(), UpgradeActivity.class);
                startActivity(upgradeIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //查看商品
        if (v == look_layout) {
            // detailBean is null until the detail reply arrives, and itemType is "" until then.
            // A tap before that throws, the exception is caught here, and nothing opens.
            try {
                String detail_url = detailBean.getDetail_url();
                if (!TextUtils.isEmpty(detail_url)) {
                    // Types "0" and "1" share one app opener, "2" and "3" each have their own
                    // helper, and "4" and every other value open the in-app web view.
                    if ("0".equals(itemType) || "1".equals(itemType)) {
                        //正常打开淘宝/天猫
                        TaoShopHelper.INSTANCE.openTaoBaoApp(mBaseActivity(), "商品详情", detail_url);
                    } else if ("2".equals(itemType)) {
                        //京东商品
                        JingDongHelper.Companion.getInstance().openJingDongApp(mBaseActivity(), "商品详情", detail_url);
                    } else if ("3".equals(itemType)) {
                        //拼多多
                        TaoShopHelper.INSTANCE.openPinDuoDuoApp(mBaseActivity(), "商品详情", detail_url);
                    } else if ("4".equals(itemType)) {
                        //蘑菇街
                        TaoShopHelper.INSTANCE.openWebView(mBaseActivity(), "商品详情", detail_url);
                    } else {
                        TaoShopHelper.INSTANCE.openWebView(mBaseActivity(), "商品详情", detail_url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //用户反馈
        if (v == feed_back) {
            Intent feedBackIntent = new Intent(mBaseActivity(), FeedBackActivity.class);
            // The feedback screen receives the item id under the same "item_id" key this activity
            // reads.
            feedBackIntent.putExtra("item_id", itemId);
            startActivity(feedBackIntent);
        }
        //商品分享
        if (v == goods_share) {
            try {
                // The flag is set before the request so that the reply takes the share path.
                isShare = true;
                requestExchange(itemId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //商品兑换
        if (v == goods_exchange || v == exchange_coupon) {
            try {
                // Both the exchange row and the coupon text clear the flag, so their reply copies
                // the code and opens the exchange dialog.
                isShare = false;
                requestExchange(itemId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initLikeAdapter() {
        // The grid shows likeList using the item layout, and rows are bound in the convert
        // overload that takes a position.
        likeAdapter = new CommonAdapter<ItemBean>(mBaseActivity(), likeList, R.layout.item_commodity_grid_s, true) {
            @Override
            @SuppressLint("SetTextI18n")
            public void convert(ViewHolder holder, ItemBean data, int position) {
                super.convert(holder, data, position);
                //图片
                Glide.with(mBaseActivity()).load(data.getMaster_image()).into((ImageView) holder.getView(com.bralevo.lib.R.id.image_view));
                //标题
                TextView titleText = holder.getView(R.id.title_text);
                // The title text comes from the helper with the item type as well as the title, so
                // the same title can render differently for each type.
                titleText.setText(CommodityImageHelper.INSTANCE.setCommodityLeftImage(mBaseActivity(), data.getItem_type(), data.getTitle()));
                //现价
                holder.setText(R.id.now_price, "¥" + data.getEnd_price());
                //原价
                TextView oldPriceText = holder.getView(R.id.old_price);
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                // The original price label joins the type name from the helper, "价¥" and the old
                // price; a type name X with old price 59.9 gives "X价¥59.9".
                oldPriceText.setText(TaoShopHelper.INSTANCE.getCommodityTypeName(data.getItem_type()) + "价¥" + data.getOld_price());
                //已售
                holder.setText(R.id.sales_text, "已售" + data.getSales());
                //优惠券
                holder.setText(R.id.coupon_price, "¥" + data.getCoupon_price());
                //返现金额
                holder.setText(R.id.fan_price, "返¥" + data.getMy_defbalacne());
                //升级返还金额
                TextView shengjifanText = holder.getView(R.id.shengjifan_price);
                // An is_up_mem of 0 hides the upgrade-refund line, and any other value shows it
                // with my_membalacne. Both branches set visibility, so a reused row never keeps
                // the state of the item it showed before.
                if (data.getIs_up_mem() == 0) {
                    shengjifanText.setVisibility(View.GONE);
                } else {
                    shengjifanText.setVisibility(View.VISIBLE);
                    shengjifanText.setText("升级返还¥" + data.getMy_membalacne());
                }
            }

            @Override
            public void convert(ViewHolder holder, ItemBean data) {
            }
        };
        likeView.setAdapter(likeAdapter);
        // A tap opens a new instance of this activity for the tapped item on top of the current
        // one; position indexes likeList, the same list the adapter shows.
        likeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailIntent = new Intent(mBaseActivity(), CommodityDetailActivity.class);
                detailIntent.putExtra("item_id", likeList.get(position).getItem_id());
                startActivity(detailIntent);
            }
        });
    }

    private void setBannerData(List<String> images) {
        // The click callback is empty, so tapping a banner image does nothing.
        banners.setImageResources(images, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View pagerView) {
            }
        });
    }

    /**
     * 请求商品详情
     */
    private void requestDetail(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        // The URL is the tk_url string resource followed by the endpoint path, and the reply is
        // parsed into DetailBean before onResult runs on it.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/detailv2", params, this, DetailBean.class, new INetListenner() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResult(IBaseModel model) {
                if (model instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) model;
                    // A reply whose what is not 1 is dropped silently; errcode 200 with data fills
                    // the screen, and any other errcode shows the server message as a toast.
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                detailBean = (DetailBean) hrn.getData();
                                //商品轮播图
                                try {
                                    bannerList.clear();
                                    // Each image entry is cast to ImagesBean; a failed cast or a
                                    // null entry is caught below, and the rest of the reply is
                                    // still applied.
                                    if (detailBean.getImages() != null && detailBean.getImages().size() > 0) {
                                        List<String> imagelist = new ArrayList<>();
                                        for (int i = 0; i < detailBean.getImages().size(); i++) {
                                            imagelist.add(((ImagesBean) detailBean.getImages().get(i)).getImg());
                                        }
                                        bannerList.addAll(imagelist);
                                        setBannerData(bannerList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Stored for later taps on the look-at-product row and the
                                // exchange dialog, which choose their opener from it.
                                itemType = detailBean.getItem_type();
                                if ("0".equals(itemType)) {
                                    //淘宝
                                    shop_icon.setImageResource(R.drawable.shop_tao);
                                } else if ("1".equals(itemType)) {
                                    //天猫
                                    shop_icon.setImageResource(R.drawable.shop_cat);
                                } else if ("2".equals(itemType)) {
                                    //京东
                                    shop_icon.setImageResource(R.drawable.shop_jd);
                                } else if ("3".equals(itemType)) {
                                    //拼多多
                                    shop_icon.setImageResource(R.drawable.shop_pdd);
                                } else if ("4".equals(itemType)) {
                                    //蘑菇街
                                    shop_icon.setImageResource(R.mipmap.goods_mogujie);
                                } else {
                                    // An unknown or missing type gets the same icon as type "0".
                                    shop_icon.setImageResource(R.drawable.shop_tao);
                                }

                                // These setters share one try, so an exception in one skips all
                                // the ones after it; an end price of 12.9 shows as "¥12.9".
                                try {
                                    title.setText(detailBean.getTitle());//标题
                                    sub_title.setText(detailBean.getRecommend_msg());//副标题
                                    price.setText("¥" + detailBean.getEnd_price());//现价
                                    old_price.setText("¥" + detailBean.getOld_price());//原价

                                    number.setText("销量：" + detailBean.getSales());//销量
                                    coupon.setText(detailBean.getCoupon_price() + "元优惠券");//优惠券
                                    // The validity line is the begin and end values joined with a
                                    // hyphen, exactly as the server sends them.
                                    coupon_time.setText("有效期：" + detailBean.getCoupon_begin() + "-" + detailBean.getCoupon_end());//优惠券有效期
                                    fan_price.setText("返¥" + detailBean.getMem_balacne());//返现金额
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                upgrade_price.setText("现在升级超级会员，最高可得佣金¥" + detailBean.getUp_membalacne());
                                // The share label uses the same mem_balacne amount as the
                                // cash-back text above.
                                share_price.setText("分享返" + detailBean.getMem_balacne() + "元");
                                // A collection value of 1 means the item is already collected, and
                                // any other value means it is not.
                                isCollection = detailBean.collection == 1;
                                refreshCollectionState();
                                try {
                                    // The list is cleared and refilled in place, so the adapter
                                    // keeps the same list object, and notifying even when the new
                                    // list is empty removes the old recommendations.
                                    likeList.clear();
                                    if (detailBean.getRecommend_list() != null && detailBean.getRecommend_list().size() > 0) {
                                        likeList.addAll(detailBean.getRecommend_list());
                                    }
                                    likeAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), hrn.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 商品动态消息
     */
    private void requestDynamicMsg(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/dynamicmsg", params, this, DynamicMsgBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                if (model instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) model;
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                // dynamicMsgList is appended to, not cleared, and views are added to the
                                // flipper. Repeated calls would show the messages twice. This is
                                // only called from initData, not from onRestart.
                                dynamicMsgList.addAll((List<DynamicMsgBean>) hrn.getData());
                                // Lines are built from every message held in the list, not only
                                // the ones in this reply.
                                List<String> data = new ArrayList<>();
                                if (dynamicMsgList != null && dynamicMsgList.size() > 0) {
                                    flipper.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < dynamicMsgList.size(); i++) {
                                        String userName = dynamicMsgList.get(i).getUsername();
                                        // Each line is "用户：", the user name, two spaces, the
                                        // purchase time and "购买了此商品"; user "abc" with created
                                        // "3600" reads "用户：abc  01:00:00购买了此商品" in a UTC time
                                        // zone. A created value that is not a number throws from
                                        // times and is not caught here.
                                        data.add(i, "用户：" + userName + "  " + times(dynamicMsgList.get(i).getCreated()) + "购买了此商品");
                                    }
                                    // data holds one string per message, so count also bounds the
                                    // lines read back out of it.
                                    count = dynamicMsgList.size();
                                    for (int i = 0; i < count; i++) {
                                        // Each message gets its own inflated row with no parent,
                                        // and addView attaches it to the flipper.
                                        View itemView = View.inflate(mBaseActivity(), R.layout.item_flipper, null);
                                        TextView textView = itemView.findViewById(R.id.tv_content);
                                        textView.setText(data.get(i));
                                        flipper.addView(itemView);//添加到轮播
                                    }
                                } else {
                                    // An empty message list hides the flipper.
                                    flipper.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), hrn.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 点击分享、兑换
     */
    private void requestExchange(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/exchangev2", params, this, DuihuanBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                if (model instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) model;
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            // On success the server message is always shown as a toast, and the
                            // exchange dialog reuses the same text.
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), hrn.getMsg());
                            if (hrn.getData() != null) {
                                DuihuanBean duihuanBean = (DuihuanBean) hrn.getData();
                                // The flag is read as the reply is handled, so a tap of the other
                                // kind before this reply arrives changes which path it takes.
                                if (!isShare) {//兑换
                                    if (duihuanBean != null) {
                                        // The exchange code is copied to the clipboard before the
                                        // dialog opens, so it is already there if the confirm
                                        // button opens an app.
                                        if (duihuanBean.getClipboard() != null) {
                                            //兑换密令
                                            copy(duihuanBean.getClipboard());
                                        }
                                        // Type "open" is neither "exchange" nor "share", so
                                        // confirming the dialog goes to the branch that opens
                                        // coupon_url2.
                                        exchangeDialog(hrn.getMsg(), "open", duihuanBean.getCoupon_url2());
                                    }
                                } else {//分享
                                    if (duihuanBean != null) {
                                        // The share path chains a second request and passes
                                        // coupon_url2 as its tburl parameter.
                                        requestGetShare(itemId, duihuanBean.getCoupon_url2());
                                    }
                                }
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), hrn.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 请求淘口令
     *
     * @param item_id
     */
    private void requestGetShare(String item_id, String tk_url) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("tburl", tk_url);
        // A successful reply opens the share-creation screen; any other errcode shows the server
        // message as a toast.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/getsharev4", params, this, GetShareBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                if (model instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) model;
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                GetShareBean getShareBean = (GetShareBean) hrn.getData();
                                Intent shareIntent = new Intent(mBaseActivity(), CreateShareActivity.class);
                                // This putExtra call compiles only because GetShareBean is
                                // Serializable or Parcelable, so the whole bean travels in the
                                // intent.
                                shareIntent.putExtra("info", getShareBean);
                                startActivity(shareIntent);
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), hrn.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 兑换对话框
     */
    private void exchangeDialog(String content, final String type, final String url) {
        // Each call builds a new dialog and stores it in the field that the button listeners read
        // when they are clicked.
        exchangeDialog = new CustomDialog(mBaseActivity(), R.layout.dialog_exchange);
        exchangeDialog.setGravity(Gravity.CENTER);
        exchangeDialog.show();
        exchangeDialog.setText(R.id.exchange_content, content);
        exchangeDialog.setOnItemClickListener(R.id.exchange_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangeDialog.dismiss();
            }
        });
        exchangeDialog.setOnItemClickListener(R.id.exchange_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangeDialog.dismiss();
                // The type decides what confirm does: "exchange" repeats the exchange request,
                // "share" goes to the share request, and any other type opens the url.
                if ("exchange".equals(type)) {//兑换
                    requestExchange(itemId);
                } else if ("share".equals(type)) {//分享
                    requestGetShare(itemId, url);
                } else {//跳转
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // The opener follows itemType from the latest detail reply; with no
                            // reply yet the type is empty and the url opens in the in-app web
                            // view.
                            if ("0".equals(itemType) || "1".equals(itemType)) {
                                //正常打开淘宝/天猫
                                TaoShopHelper.INSTANCE.openTaoBaoApp(mBaseActivity(), "兑换商品", url);
                            } else if ("2".equals(itemType)) {
                                //京东商品
                                JingDongHelper.Companion.getInstance().openJingDongApp(mBaseActivity(), "兑换商品", url);
                            } else if ("3".equals(itemType)) {
                                //拼多多
                                TaoShopHelper.INSTANCE.openPinDuoDuoApp(mBaseActivity(), "兑换商品", url);
                            } else if ("4".equals(itemType)) {
                                //蘑菇街
                                TaoShopHelper.INSTANCE.openWebView(mBaseActivity(), "兑换商品", url);
                            } else {
                                TaoShopHelper.INSTANCE.openWebView(mBaseActivity(), "兑换商品", url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 秒级时间戳转为 时:分:秒
     */
    public String times(String time) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm:ss");
        // The string must be a whole number of seconds; null or non-numeric text throws
        // NumberFormatException to the caller.
        int seconds = Integer.parseInt(time);
        // Multiplying by 1000L makes the product a long, so large second counts do not overflow
        // int. Only the time of day is kept, in the device time zone: 90061 seconds is one day,
        // one hour, one minute and one second, which prints "01:01:01" in UTC.
        return sdr.format(new Date(seconds * 1000L));

    }

    /**
     * 复制到剪切板
     */
    private void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever text the clipboard held before.
        cmb.setText(content);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from an opened app or a recommended item, re-sends
        // only the detail request, so prices, recommendations and the collection state refresh
        // while the messages and the pop-up ad do not.
        requestDetail(itemId);
    }

    private void requestPop() {
        // The request carries no item id, and it is sent only from initData, so the pop-up appears
        // once each time this activity is created; a failed reply shows nothing.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/pop", null, this, PopBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                if (model instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) model;
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                PopBean data = (PopBean) hrn.getData();
                                adDialog(data);
                                // A non-empty clipboard value from the pop-up reply overwrites the
                                // clipboard as soon as the ad opens.
                                if (!TextUtils.isEmpty(data.getClipboard())) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    clipboard.setText(data.getClipboard());
                                }
                            }
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 广告对话框
     *
     * @param popBean
     */
    private void adDialog(final PopBean popBean) {
        adDialog = new CustomDialog(mBaseActivity(), R.layout.dialog_ad);
        adDialog.setGravity(Gravity.CENTER);
        adDialog.show();
        ImageView adImage = adDialog.getView(R.id.ad_image);
        LinearLayout adTextLayout = adDialog.getView(R.id.ad_text);
        LinearLayout adImageLayout = adDialog.getView(R.id.ad_image_layout);
        adDialog.setText(R.id.ad_content, popBean.getContent());
        // A pop_mode of "0" shows the text layout with cancel and confirm buttons, and any other
        // value shows the image layout, where tapping the image is the action.
        if ("0".equals(popBean.getPop_mode())) {
            adImageLayout.setVisibility(View.GONE);
            adTextLayout.setVisibility(View.VISIBLE);
            adDialog.setOnItemClickListener(R.id.ad_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
            adDialog.setOnItemClickListener(R.id.ad_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        // The url must be non-empty even for url_mode "2", which then reads
                        // click_param instead. Mode "0" opens the in-app web view with an empty
                        // title, "1" goes to the system web view helper, and any other mode does
                        // nothing.
                        if ("0".equals(popBean.getUrl_mode())) {
                            TaoShopHelper.INSTANCE.openWebView(mBaseActivity(), "", popBean.getUrl());
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            TaoShopHelper.INSTANCE.openSystemWebView(mBaseActivity(), popBean.getUrl());
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                final Intent gridIntent = new Intent(mBaseActivity(), CommodityGridActivity.class);
                                // The part after the first "#" is used as both the title and the
                                // tag, so "itemlist_tag#shoes" opens the grid titled and filtered
                                // by "shoes"; a click_param with no "#" makes index 1 throw.
                                gridIntent.putExtra("title", popBean.getClick_param().split("#")[1]);
                                gridIntent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(gridIntent);
                            }
                        }
                    }
                }
            });
        } else {
            adImageLayout.setVisibility(View.VISIBLE);
            // Alpha 0 makes the image layout's own background fully transparent, so only the
            // loaded picture shows.
            adImageLayout.getBackground().setAlpha(0);
            adTextLayout.setVisibility(View.GONE);
            // Glide fills the image asynchronously, so the dialog is already visible while the
            // picture loads.
            Glide.with(mBaseActivity()).load(popBean.getPic()).into(adImage);
            adDialog.setOnItemClickListener(R.id.ad_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        if ("0".equals(popBean.getUrl_mode())) {
                            TaoShopHelper.INSTANCE.openWebView(mBaseActivity(), "", popBean.getUrl());
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            TaoShopHelper.INSTANCE.openSystemWebView(mBaseActivity(), popBean.getUrl());
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                final Intent gridIntent = new Intent(mBaseActivity(), CommodityGridActivity.class);
                                gridIntent.putExtra("title", popBean.getClick_param().split("#")[1]);
                                gridIntent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(gridIntent);
                            }
                        }
                    }
                }
            });
            // In image mode this close control is the only way to dismiss without following the
            // link.
            adDialog.setOnItemClickListener(R.id.ad_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
        }
    }

    private void requestCollection(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        // Only the item id is sent, and the server decides the new state; a reply type of
        // "success" marks the item collected and any other type marks it not collected. A failed
        // reply leaves the state unchanged.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/collection", params, this, CollectionBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                if (model instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) model;
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                CollectionBean data = (CollectionBean) hrn.getData();
                                isCollection = "success".equals(data.getType());
                                refreshCollectionState();
                            }
                        }
                    }
                }
            }
        }, 1, true);
    }

    private void refreshCollectionState() {
        // Collected items get the library's main color and the checked heart; otherwise black text
        // and the plain heart.
        if (isCollection) {
            collectionText.setTextColor(getResources().getColor(com.bralevo.lib.R.color.main_color));
            collectionImage.setImageResource(R.drawable.w_favorite_checked);
        } else {
            collectionText.setTextColor(getResources().getColor(R.color.black));
            collectionImage.setImageResource(R.drawable.w_favorite);
        }
    }

}
