/*
 * Runs the app's startup gate: it asks for a batch of runtime permissions, shows a cached ad
 * image, checks the client version with the server, and then routes to the guide, login or main
 * screen. Control passes from the permission callback to initView, then updateCheck, then
 * initData, then jump, then init, which posts a delayed GO_* message to mHandler. Each of goHome,
 * goGuide and goLogin starts its screen and finishes the splash. A forced update removes any
 * pending GO_* messages and never reaches initData, so the prompt becomes the end of startup.
 * requestUpDated and requestGetShareConfig are separate public requests behind the same account
 * check.
 */
package com.bralevo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.bralevo.MainService;
import com.bralevo.ad.AdHelper;
import com.bralevo.data.bean.VersionInfo;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.newcontact.ContactService;
import com.bralevo.wongxd.AtyGuide;
import com.ntsshop.taobaoke.JmApp;
import com.ntsshop.tts.R;
import com.bralavik.bean.GetPushBean;
import com.bralavik.bean.GetShareConfigBean;
import com.bralavik.bean.UpDatedBean;
import com.bralavik.utils.UpdateManager;
import com.utils.GlideHelper;
import com.utils.ToastHelper;
import com.braratra.activity.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity{

    /**
     * Message codes for mHandler. Each one maps to exactly one screen-switching method, and
     * updateCheck and requestUpDated remove all three to cancel routing.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_LOGIN = 1002;

    /**
     * Assigned only by requestUpDated, so that onDestroy can dismiss its dialog if the activity
     * goes away first.
     */
    private UpdateManager updateManager;

    /**
     * Delay in milliseconds passed to init when jump has just started MainService. When the
     * service already exists, jump uses 300 ms instead.
     */
    private static final int SPLASH_DELAY_MILLIS = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_LOGIN:
                    goLogin();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public static final String SHAREDPREFERENCES_NAME = "first_pref";
    /**
     * Filled by init from the "first_pref" preferences, with true when the key has never been
     * written. No code in this class writes the flag back.
     */
    boolean isFirstIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set and the title is dropped before setContentView, because a window
        // feature cannot be requested after content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guid_splash);
        // Startup continues only through these callbacks. Nothing else in onCreate moves the
        // splash forward, so the screen waits for the user's answer.
        XXPermissions.with(this)
                .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // hasPermission can be called with a partial grant (isAll false). Only
                        // READ_PHONE_STATE decides whether startup proceeds; without it the splash
                        // stays on screen with nothing queued.
                        if (XXPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                            initView();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Any denial sends the user to the system settings and closes the splash,
                        // so the app has to be launched again once permissions are changed.
                        ToastHelper.INSTANCE.shortToast(context, "请打开权限后再使用");
                        XXPermissions.gotoPermissionSettings(context);
                        SplashActivity.this.finish();
                    }
                });
    }

    private void initView() {
        ImageView guidImg = (ImageView) findView(R.id.iv_welcome);
        // The value is stored by loadAdImage as "image,link", so "a.png,page" loads a.png and a
        // tap opens page. Because initView reads the cache before loadAdImage runs, each launch
        // shows the image fetched by the previous one.
        String url = UserDataCache.getSingle().getAdImageUrl();
        if (!TextUtils.isEmpty(url)) {
            final String[] array = url.split(",");
            GlideHelper.INSTANCE.loadImage(context, guidImg, array[0]);
            guidImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A tap opens the link only when the split gives exactly two parts. An
                        // image part that itself contained a comma would give more parts, and the
                        // tap would then do nothing.
                        if (array.length == 2 && !TextUtils.isEmpty(array[1])) {
                            WebViewActivity.startBrowser(context, array[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The version check runs whether or not an ad image was found. All routing starts from its
        // callback.
        updateCheck();
    }

    /**
     * delay is the time in milliseconds before the routing message is handled; jump passes either
     * 0 or 300.
     */
    private void init(int delay) {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (!isFirstIn) {
            // The saved token is copied into the static JmApp.tkToken so that other code can read
            // it, and the empty default makes the isEmpty check below safe.
            JmApp.tkToken = PreferenceUtils.getPrefString(context, "token", "");
            // A missing account or an empty token each send the user to login. Only when both are
            // present does the app go to the main screen.
            if (TextUtils.isEmpty(UserDataCache.getSingle().getAccount()) || JmApp.tkToken.isEmpty()) {
                mHandler.sendEmptyMessageDelayed(GO_LOGIN, delay);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_HOME, delay);
            }

        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, delay);
        }
    }

    /**
     * Every outcome except a forced newer version ends in initData, an optional one once its
     * prompt closes. A forced update cancels routing and never calls initData, so startup stops
     * behind the update prompt.
     */
    private void updateCheck() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("username", UserDataCache.getSingle().getAccount());
        mParams.put("os", "android");
        // The callback is asynchronous. An errcode of 0 means success; any other value falls
        // through to initData, so a failed version request never blocks startup.
        HttpRequest.getSingle().post("apisc/clientVersion", mParams, VersionInfo.class, new HttpCallBackListener<VersionInfo>() {
            @Override
            public void onBack(HttpResult<VersionInfo> result) {
                if (result.errcode == 0) {
                    final VersionInfo info = result.data;
                    // A version of 0 or less is treated as no version information, and startup
                    // goes straight on.
                    if (info.version > 0) {
                        // The raw response text and the parsed info are cached together before any
                        // update decision is made.
                        AppCache.getSingle().setVersionInfo(result.text, info);
                        // Example: the server returns 12 and the installed code is 10. forced "1"
                        // takes this branch, forced "0" takes the next one, and any other forced
                        // value, or a version that is not newer, calls initData.
                        if (info.version > AppInfoUtil.getInstance().getVersionCode() && "1".equals(info.forced)) {
                            // All three routing messages are dropped so that nothing can leave the
                            // splash while the forced prompt is showing.
                            mHandler.removeMessages(GO_HOME);
                            mHandler.removeMessages(GO_GUIDE);
                            mHandler.removeMessages(GO_LOGIN);
                            XXPermissions.with(context)
                                    .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            // The prompt appears only when both storage
                                            // permissions are granted. A partial grant leaves the
                                            // splash waiting with no prompt.
                                            if (isAll) {
                                                new com.bralevo.util.UpdateManager(context, info.msg, info.url).updatePrompt(false);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            // On denial the forced path stops here, with no prompt
                                            // and no initData. The user is sent to settings.
                                            ToastHelper.INSTANCE.shortToast(context, "请打开权限后再使用");
                                            XXPermissions.gotoPermissionSettings(context);
                                        }
                                    });
                        } else if (info.version > AppInfoUtil.getInstance().getVersionCode() && "0".equals(info.forced)) {
                            XXPermissions.with(context)
                                    .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            if (isAll) {
                                                // Routing waits for the optional prompt to close,
                                                // so the prompt is not finished with the splash.
                                                new com.bralevo.util.UpdateManager(context, info.msg, info.url).updatePrompt(true)
                                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {
                                                                initData();
                                                            }
                                                        });
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            ToastHelper.INSTANCE.shortToast(context, "请打开权限后再使用");
                                            XXPermissions.gotoPermissionSettings(context);
                                            // For an optional update, a storage denial skips the
                                            // prompt and carries on with startup.
                                            initData();
                                        }
                                    });
                        } else {
                            initData();
                        }
                    } else {
                        initData();
                    }
                } else {
                    initData();
                }
            }
        });
    }

    /**
     * Sends the cached account and password and stores the reply as "adsimg,adsimg_url" for the
     * next launch. A missing key becomes the text "null" through String.valueOf.
     */
    private void loadAdImage() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("username", UserDataCache.getSingle().getAccount());
        mParams.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("apisc/loadadsimg", mParams, HashMap.class, new HttpCallBackListener<HashMap>() {
            @Override
            public void onBack(HttpResult<HashMap> result) {
                if (result.errcode == 0) {
                    HashMap map = result.data;
                    String adsImg = String.valueOf(map.get("adsimg")) ;
                    String adsImgUrl =  String.valueOf(map.get("adsimg_url")) ;
                    UserDataCache.getSingle().setAdImageUrl(adsImg+","+adsImgUrl);
                }
            }
        });
    }

    /**
     * The network calls started here are asynchronous, so jump runs without waiting for their
     * replies. The startup requests are fired first and routing happens last.
     */
    private void initData() {
        EncryptionUtil.verifyConfig();
        loadAdImage();
        AdHelper.updateAdConfig();
        startService(new Intent(this, ContactService.class));
        requestGetPush("android", AppInfoUtil.getInstance().getPackageName());
        jump();
    }

    private void jump() {
        // A null instance means MainService has not registered itself yet. It is started here and
        // routing fires immediately; when the service already exists, routing is delayed by 300
        // ms.
        if (MainService.getInstance() == null) {
            startService(new Intent(this, MainService.class));
            init(SPLASH_DELAY_MILLIS);
        } else {
            init(300);
        }
    }

    /**
     * Each route finishes the splash after starting its screen, so pressing back from there leaves
     * the app instead of returning to the splash.
     */
    private void goHome() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(context, AtyGuide.class);
        startActivity(intent);
        finish();
    }

    private void goLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * get_push
     */
    public void requestGetPush(final String os, final String package_name) {
        // The check is only for null; an empty account string still sends the request.
        if (UserDataCache.getSingle().getAccount() != null){
            Map map = new HashMap();
            map.put("os", os);
            map.put("package_name", package_name);
            // The request is built from the diy4 and diy5 string resources plus the tk_url base.
            // Push registration happens only when what is 1, errcode is 200 and data is present,
            // and it uses the returned push app id with the API-key login type.
            HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_url) + "api/getpush", map, context, GetPushBean.class, new INetListenner() {
                @Override
                public void onResult(IBaseModel model) {
                    if (model instanceof HttpResultNew) {
                        HttpResultNew hrn = (HttpResultNew) model;
                        if (hrn.what == 1) {
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {
                                    GetPushBean data = (GetPushBean) hrn.getData();
                                    PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, data.getPush_appid());
                                }
                            }
                        }
                    }
                }
            }, 1, true);
        }
    }

    /**
     * Asks the server for update info for this package and version. A reply with what 1 and
     * errcode 200 builds an UpdateManager; a non-200 code calls jump; any other what does nothing.
     */
    public void requestUpDated(final String os, final String package_name, final String ver) {
        if (UserDataCache.getSingle().getAccount() != null){
            Map map = new HashMap();
            map.put("os", os);
            map.put("package_name", package_name);
            map.put("ver", ver);
            HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_url) + "api/updated", map, context, UpDatedBean.class, new INetListenner() {
                @Override
                public void onResult(IBaseModel model) {
                    if (model instanceof HttpResultNew) {
                        HttpResultNew hrn = (HttpResultNew) model;
                        if (hrn.what == 1) {
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {
                                    UpDatedBean data = (UpDatedBean) hrn.getData();
                                    // force 1 removes the pending routing and builds a forced
                                    // UpdateManager without calling jump, so startup halts there.
                                    // Any other value builds an optional one and then routes.
                                    if (data.getForce() == 1) {
                                        mHandler.removeMessages(GO_HOME);
                                        mHandler.removeMessages(GO_GUIDE);
                                        mHandler.removeMessages(GO_LOGIN);
                                        // Kept in the field so onDestroy can dismiss its dialog.
                                        updateManager = new UpdateManager(context, data.getMsg(), data.getUrl(), true);
                                    } else {
                                        updateManager = new UpdateManager(context, data.getMsg(), data.getUrl(), false);
                                        jump();
                                    }
                                }
                            } else {
                                jump();
                            }
                        }
                    }
                }
            }, 1, true);
        }
    }

    /**
     * Posts os and package_name to DataDao.GET_SHARE_CONFIG behind the same account check. The
     * reply is only read when what is 1 and errcode 200, and nothing from it is kept here.
     */
    public void requestGetShareConfig(final String os, final String package_name) {
        if (UserDataCache.getSingle().getAccount() != null){
            Map map = new HashMap();
            map.put("os", os);
            map.put("package_name", package_name);
            HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), DataDao.GET_SHARE_CONFIG, map, context, GetShareConfigBean.class, new INetListenner() {
                @Override
                public void onResult(IBaseModel model) {
                    if (model instanceof HttpResultNew) {
                        HttpResultNew hrn = (HttpResultNew) model;
                        if (hrn.what == 1) {
                            if (hrn.getErrcode() == 200) {
                                hrn.getData();
                            }
                        }
                    }
                }
            }, 1, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An exception while dismissing the dialog is printed instead of being thrown during
        // teardown.
        try {
            if (updateManager != null) {
                updateManager.dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
