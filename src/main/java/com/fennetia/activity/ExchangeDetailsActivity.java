/*
 * Loads one exchangeable item by the id passed in the intent, shows its image, name, price,
 * remaining count and HTML description, and lets the user submit an exchange for it. initData
 * reads "item_id" into getItemId and calls requestItemDetail, whose callback stores the response
 * in itemDetailBean and fills the views. The confirm button does nothing until itemDetailBean is
 * set. It then opens promptDialog, which either calls requestExchange directly with empty address
 * and name or first opens inputDialog to collect them. Both exchange paths reuse getItemId, not
 * the id inside the response.
 */
package com.fennetia.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.fennetia.bean.ItemDetailBean;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.ntsshop.tts.R;
import com.utils.ProgressDialogHelper;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换详情
 */
public class ExchangeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView centerText;
    private ImageView exchange_details_image;
    private TextView exchange_details_title;
    private TextView exchange_details_price;
    private TextView exchange_details_number;
    private WebView webView;
    private TextView exchange_details_confirm;

    /**
     * Set once in initData from the intent extra; it stays "" until then, and becomes null if the
     * extra is absent because getStringExtra returns null for a missing key.
     */
    private String getItemId = "";
    /**
     * Null until a detail response with errcode 0 and non-null data arrives, so confirm clicks
     * before that are ignored.
     */
    private ItemDetailBean itemDetailBean;

    private CustomDialog promptDialog;
    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        backLayout.setVisibility(View.VISIBLE);
        centerText = findView(R.id.centerText);

        exchange_details_image = findView(R.id.exchange_details_image);
        // Copies the existing layout params and then sets width and height to the screen width,
        // which makes the image a square; on a 1080-pixel-wide screen it becomes 1080 by 1080.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(exchange_details_image.getLayoutParams());
        imageParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        imageParams.height = GlobalData.getInstance().screenData.getScreenWidth();
        exchange_details_image.setLayoutParams(imageParams);

        exchange_details_title = findView(R.id.exchange_details_title);
        exchange_details_price = findView(R.id.exchange_details_price);
        exchange_details_number = findView(R.id.exchange_details_number);

        webView = findView(R.id.exchange_details_web);

        exchange_details_confirm = findView(R.id.exchange_details_confirm);
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
        exchange_details_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        }
        // This is a separate check, not else-if, so a back click also reaches this test, which
        // simply fails for that view.
        if (v == exchange_details_confirm) {
            if (itemDetailBean != null) {
                String  promptStr = "";
                // Mode "0" prices the item in balance and mode "1" in coins; any other mode leaves
                // promptStr empty, and the dialog still opens with no message.
                if ("0".equals(itemDetailBean.mode)) {
                    promptStr = "此操作不可撤销，确认用"+itemDetailBean.balance+"余额兑换？";
                }else if ("1".equals(itemDetailBean.mode)) {
                    promptStr = "此操作不可撤销，确认用"+itemDetailBean.needpoint+"金币兑换？";
                }
                // need_address travels into the dialog so that its confirm handler can decide
                // whether an address form follows.
                promptDialog(promptStr, itemDetailBean.need_address);
            }

        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exchange_details;
    }

    @Override
    protected void initData() {
        centerText.setText("兑换详情");

        getItemId = getIntent().getStringExtra("item_id");
        requestItemDetail(getItemId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb(String content){
        // Loads the server's HTML string directly with no base URL, so relative links in it have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Wide viewport together with overview mode makes the page zoom out to fit the WebView's
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each resource the page requests come from the network rather than
        // the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link tapped inside the content loads in this same WebView, and returning
                // true marks the navigation as handled here.
                view.loadUrl(url);
                return true;
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        webView.setWebChromeClient(wvcc);
    }



    /**
     * 获取兑换内容详情
     */
    public void requestItemDetail(String item_id) {
        // The progress dialog opened here is closed first thing in the callback, so it goes away
        // on both success and error responses.
        ProgressDialogHelper.INSTANCE.showProgressDialog(mBaseActivity(),"");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("item_id",item_id);
        // The account and password from UserDataCache go with every request in this class; the
        // response body is parsed into ItemDetailBean.
        HttpRequest.getSingle().post("need3/itemdetail", params, ItemDetailBean.class,
                new HttpCallBackListener<ItemDetailBean>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onBack(HttpResult<ItemDetailBean> result) {
                        ProgressDialogHelper.INSTANCE.cancelProgressDialog();
                        // errcode 0 means success; any other code only shows the server's errmsg
                        // and leaves the views empty.
                        if (result.errcode == 0) {
                            itemDetailBean = result.data;
                            if (itemDetailBean != null) {
                                Glide.with(mBaseActivity()).load(itemDetailBean.img).into(exchange_details_image);

                                exchange_details_title.setText(itemDetailBean.name);
                                // Uses the same mode rule as the confirmation prompt, so the shown
                                // price matches the amount the user is asked to confirm.
                                if ("0".equals(itemDetailBean.mode)) {
                                    exchange_details_price.setText("余额："+itemDetailBean.balance);
                                }else if ("1".equals(itemDetailBean.mode)) {
                                    exchange_details_price.setText("金币："+itemDetailBean.needpoint);
                                }
                                exchange_details_number.setText("剩余数量："+itemDetailBean.number);

                                // Without content the WebView is never configured or loaded and
                                // stays blank.
                                if (itemDetailBean.content != null) {
                                    initWeb(itemDetailBean.content);
                                }
                            }
                        }else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), result.errmsg);
                        }
                    }
                });
    }


    /**
     * 提交兑换
     */
    public void requestExchange(String item_id, String address, String name) {
        ProgressDialogHelper.INSTANCE.showProgressDialog(mBaseActivity(),"");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("item_id",item_id);
        params.put("address",address);
        params.put("name",name);
        // Both branches show the server's errmsg, so the user sees the server's own text whether
        // the exchange succeeded or failed; the shown remaining count is not reloaded afterwards.
        HttpRequest.getSingle().post("need3/exchange", params, String.class,
                new HttpCallBackListener<String >() {
                    @Override
                    public void onBack(HttpResult<String> result) {
                        ProgressDialogHelper.INSTANCE.cancelProgressDialog();
                        if (result.errcode == 0) {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), result.errmsg);
                        }else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), result.errmsg);
                        }
                    }
                });
    }


    /**
     * Replaced by a new dialog each time inputDialog runs, so the confirm handler below always
     * reads the fields of the dialog currently shown.
     */
    private CustomDialog inputDialog;

    /**
     * 提示对话框
     */
    private void promptDialog(String content, final String need_address) {
        // A new dialog is built on every confirm click, and the field always points to the latest
        // one, which is the one the cancel and confirm handlers dismiss.
        promptDialog = new CustomDialog(mBaseActivity(),R.layout.dialog_prompts);
        promptDialog.setGravity(Gravity.CENTER);
        promptDialog.show();
        promptDialog.setText(R.id.prompt_msg, content);

        promptDialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                // Only the exact string "0" skips the address form; any other value, null
                // included, asks for address and name.
                if ("0".equals(need_address)) {
                    requestExchange(getItemId, "","");
                } else {
                    inputDialog();
                }
            }
        });

    }
    /**
     * 输入对话框
     */
    private void inputDialog() {
        inputDialog = new CustomDialog(mBaseActivity(),R.layout.dialog_input);
        inputDialog.setGravity(Gravity.CENTER);
        inputDialog.show();

        inputDialog.setOnItemClickListener(R.id.input_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.setOnItemClickListener(R.id.input_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address is checked before name, and each empty field returns early with a toast,
                // leaving the dialog open for correction.
                if (TextUtils.isEmpty(inputDialog.getText(R.id.input_address))) {
                    ToastHelper.INSTANCE.shortToast(mBaseActivity(), "请输入收货地址");
                    return;
                }
                if (TextUtils.isEmpty(inputDialog.getText(R.id.input_name))) {
                    ToastHelper.INSTANCE.shortToast(mBaseActivity(), "请输入收货人姓名");
                    return;
                }
                inputDialog.dismiss();
                // The two field values are read from the dialog's views and sent as address and
                // name with the stored item id.
                requestExchange(getItemId, inputDialog.getText(R.id.input_address),inputDialog.getText(R.id.input_name));
            }
        });
    }

}
