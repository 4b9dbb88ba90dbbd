/*
 * Collects a 2-to-10-character verification code and submits it to apisc/loginStep2. On success it
 * finishes login through LoginActivity.loginActivity.doLogin with the cached password. The intent
 * supplies the number, type and prompt. A background thread counts down 60 seconds and keeps the
 * resend button disabled until it ends, and a successful resend request starts a new countdown.
 * The countdown field is shared by that thread, the UI posts and onDestroy.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.ntsshop.tts.R;

import java.util.HashMap;
import java.util.Map;

public class ValidateActivity extends BaseActivity implements View.OnClickListener {

	private EditText editText;
	private Button button_sure;
	private Button button_replaylisten;
	private String userName;
	private TextView errLable;
	private String type;
	private Handler mHandler = new Handler();
	/**
	 * Seconds left before a resend is allowed. It is decremented by the countdown thread, set to 0
	 * by onDestroy, and reset to 60 when a countdown ends.
	 */
	private int countdown = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate);
		Intent intent = getIntent();
		userName = intent.getStringExtra("number");
		type = intent.getStringExtra("type");
		setMidTitle("账户认证");
		addBackListener();
		initview();
		
		// This runs after initview, so button_replaylisten already exists when startCountdown
		// disables it.
		startCountdown();
		
		errLable.setText(intent.getStringExtra("prompt"));
	}

	private void startCountdown() {
		new Thread(new CountdownTask()).start();
		// The button stays unclickable until the countdown thread posts the final "重听" label.
		button_replaylisten.setClickable(false);
	}

	/** Leaving the screen ends the countdown thread within its next tick. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		countdown = 0;
	}

	private void initview() {
		editText = findViewById(R.id.edit_validate);
		button_sure = findViewById(R.id.button_sure);
		button_replaylisten = findViewById(R.id.button_replaylisten);
		button_sure.setOnClickListener(this);
		button_replaylisten.setOnClickListener(this);
		errLable = findViewById(R.id.err_lable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure:
			String code = editText.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show("请输入验证码。");
			} else if (code.length() < 2 || code.length() > 10) {
				ToastUtil.show("请输入2-10位的验证码。");
			} else {
				postCheckCode(code);
			}
			break;
		case R.id.button_replaylisten:
			Map<String, String> reqParamCaptcha = new HashMap<>();
			reqParamCaptcha.put("username", userName);
			reqParamCaptcha.put("password", UserDataCache.getSingle().getPassword());
			// A resend always uses mode "0", whatever type the intent carried.
			reqParamCaptcha.put("mode", "0");
			HttpRequest.getSingle().post("apisc/reloadcodebylogin", reqParamCaptcha, String.class, new HttpCallBackListener<String>() {
				@Override
				public void onBack(HttpResult<String> result) {
					if (result.errcode == 0) {
						startCountdown();
					} else {
						errLable.setText(result.errmsg);
						ToastUtil.show(result.errmsg);
					}
				}
			});
			break;

		default:
			break;
		}
	}

	public class CountdownTask implements Runnable {
		public void run() {
			// Each tick decrements and then posts the label. Starting from 60, the first label
			// reads 59 and the loop ends after about 60 one-second sleeps; the label reads
			// countdown when it runs, so it can show a later value.
			while (countdown > 0) {
				countdown--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						button_replaylisten.setText(String.valueOf(countdown) + "秒后可以再次操作");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					button_replaylisten.setText("重听");
					button_replaylisten.setClickable(true);
				}
			});
			// Resetting here lets the next startCountdown run a full 60 seconds.
			countdown = 60;
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(context, LoginActivity.class);
		// Clearing the task makes a fresh LoginActivity the only screen, instead of returning to
		// whatever was underneath.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 提交验证码
	 * 
	 * @param code
	 */
	private void postCheckCode(String code) {
		Map<String, String> reqParam = new HashMap<>();
		reqParam.put("username", userName);
		reqParam.put("password", UserDataCache.getSingle().getPassword());
		reqParam.put("captcha", code);
		// The mode comes from the intent's "type" extra, unlike the resend request, which always
		// uses "0".
		reqParam.put("mode", type);
		HttpRequest.getSingle().post("apisc/loginStep2", reqParam, String.class, new HttpCallBackListener<String>() {
			@Override
			public void onBack(HttpResult<String> result) {
				if (result.errcode == 0) {
					// Login is completed through the LoginActivity instance held in its static
					// field, using the number from the intent and the cached password.
					LoginActivity.loginActivity.doLogin(ValidateActivity.this, userName, UserDataCache.getSingle().getPassword());
				} else {
					ToastUtil.show(result.errmsg);
				}
			}
		});
	}
}
