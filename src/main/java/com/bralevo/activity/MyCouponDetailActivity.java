/*
 * Shows one coupon's details, fetched by the id passed in the launching intent under
 * KEY_COUPON_ID. onCreate binds the views and, if the id is present, posts it with the cached
 * credentials; the response fills the fields and stores the coupon for the two click actions. The
 * call button opens the dialer with the coupon's hotline, and the QR code label opens
 * QrcodeImageActivity with the coupon code.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.data.bean.Coupon;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ntsshop.tts.R;

import java.util.HashMap;
import java.util.Map;

// 优惠券详情
public class MyCouponDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key that MyCouponActivity uses to pass the coupon id.
     */
    public static final String KEY_COUPON_ID = "coupon_id";
    private String couponId;
    private ImageView couponDetailImg;
    private TextView couponDetailTitle;
    private TextView couponDetailTime;
    private TextView used;
    private TextView couponCode;
    private TextView couponQrcode;

    private TextView couponDetailDes;
    private TextView couponDetailBusinessName;
    private TextView couponDetailBusinessLocation;
    private ImageView doCallButton;
    /**
     * Null until a successful detail response; the click handlers read it.
     */
    private Coupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycoupon_detail);

        addBackListener();
        setMidTitle("优惠券");

        couponDetailImg = findViewById(R.id.coupon_detail_img);
        couponDetailTitle = findViewById(R.id.coupon_detail_title);
        couponDetailTime = findViewById(R.id.coupon_detail_time);
        used = findViewById(R.id.used);
        couponQrcode = findViewById(R.id.coupon_qrcode);
        couponQrcode.setOnClickListener(this);
        couponCode = findViewById(R.id.couponid);
        couponDetailDes = findViewById(R.id.coupon_detail_des);
        couponDetailBusinessName = findViewById(R.id.coupon_detail_business_name);
        couponDetailBusinessLocation = findViewById(R.id.coupon_detail_business_location);

        doCallButton = findViewById(R.id.coupon_detail_business_call);
        doCallButton.setOnClickListener(this);

        couponId = getIntent().getStringExtra(KEY_COUPON_ID);
        // Without an id there is nothing to request, so the screen closes at once and requestData
        // is skipped.
        if (TextUtils.isEmpty(couponId)) {
            finish();
            return;
        }
        requestData(couponId);
    }

    private void requestData(String couponId) {
        showProgressDialog("请求数据...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("couponid", couponId);
        HttpRequest.getSingle().post("apisc/mycoupondetail", params, Coupon.class,
                new HttpCallBackListener<Coupon>() {
                    @Override
                    public void onBack(HttpResult<Coupon> hr) {
                        // The dialog is dismissed on every response; on error the fields are left
                        // as laid out.
                        cancelProgressDialog();
                        if (hr.errcode != 0) {
                            return;
                        } else {
                            // The call button is made visible only here, in the same branch that
                            // sets coupon.
                            doCallButton.setVisibility(View.VISIBLE);
                            coupon = hr.data;
                            ImageLoader.getInstance().displayImage(coupon.img_url, couponDetailImg);
                            couponDetailTitle.setText(coupon.title);
                            couponDetailTime.setText(String.format("有效期：%s至%s", coupon.begin_time,
                                    coupon.end_time));
                            // used is "0" for an unused coupon; any other value, including null,
                            // shows as used.
                            used.setText("0".equals(coupon.used) ? "未使用" : "已使用");
                            couponCode.setText(coupon.code);
                            couponDetailDes.setText(coupon.content);
                            couponDetailBusinessName.setText(coupon.appname);
                            couponDetailBusinessLocation.setText(coupon.address);
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_detail_business_call: {
                Intent phoneIntent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                phoneIntent.setAction(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + coupon.hotcall));
                startActivity(phoneIntent);
                break;
            }
            case R.id.coupon_qrcode: {
                // Before the detail has loaded there is no code to encode, so the tap is ignored.
                if (coupon == null) {
                    break;
                }
                Intent intent = new Intent(context, QrcodeImageActivity.class);
                // The QR content is the coupon code prefixed with "code:".
                intent.putExtra("qrcode_str", "code:" + coupon.code);
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

}
