/*
 * Shows the user's team size and paying-member counts at three levels, fetched from /share/myteam
 * with the cached credentials. The response is parsed into FxMyGroupData, whose usercount and
 * paycount each hold one string per level.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.ntsshop.tts.R;

import java.util.HashMap;
import java.util.Map;

public class MyShareGroupAcitity extends BaseActivity {

    private TextView tvLevel1, tvLevel2, tvLevel3;
    private TextView tvPayLevel1, tvPayLevel2, tvPayLevel3;

    /**
     * Response body: usercount holds member counts and paycount holds paying-member counts, each
     * split into three levels.
     */
    static public class FxMyGroupData {
        public FxLevel usercount, paycount;
    }

    public static class FxLevel {
        public String lv1, lv2, lv3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_mygroup);
        addBackListener();
        setMidTitle("我的团队");

        tvLevel1 = findViewById(R.id.tvLevel1);
        tvLevel2 = findViewById(R.id.tvLevel2);
        tvLevel3 = findViewById(R.id.tvLevel3);
        tvPayLevel1 = findViewById(R.id.tvPayLevel1);
        tvPayLevel2 = findViewById(R.id.tvPayLevel2);
        tvPayLevel3 = findViewById(R.id.tvPayLevel3);
        requestData();

        // The six labels start at 0; a response with errcode 0 replaces each of them with the
        // server's value.
        tvLevel1.setText("一级：0");
        tvLevel2.setText("二级：0");
        tvLevel3.setText("三级：0");
        tvPayLevel1.setText("一级：0");
        tvPayLevel2.setText("二级：0");
        tvPayLevel3.setText("三级：0");
    }

    private void requestData() {
        showProgressDialog("请求数据中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());

        HttpRequest.getSingle().post("/share/myteam", params, FxMyGroupData.class,
                new HttpCallBackListener<FxMyGroupData>() {
                    @Override
                    public void onBack(HttpResult<FxMyGroupData> hr) {
                        // The dialog is cancelled on any response; on a non-zero errcode the
                        // labels are left as they are.
                        cancelProgressDialog();
                        if (hr.errcode == 0) {
                            FxMyGroupData data = hr.data;
                            // Level values are shown exactly as the server sends them, as strings
                            // appended after each level label.
                            tvLevel1.setText("一级：" + data.usercount.lv1);
                            tvLevel2.setText("二级：" + data.usercount.lv2);
                            tvLevel3.setText("三级：" + data.usercount.lv3);
                            tvPayLevel1.setText("一级：" + data.paycount.lv1);
                            tvPayLevel2.setText("二级：" + data.paycount.lv2);
                            tvPayLevel3.setText("三级：" + data.paycount.lv3);
                        }
                    }
                });
    }
}
