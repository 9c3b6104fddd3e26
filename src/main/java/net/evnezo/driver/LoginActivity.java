/*
 * Handles login by phone number and SMS code. Tapping the code text checks the agreement box and
 * the phone format, requests a code, and starts a worker thread that counts down 60 one-second
 * ticks and posts each label update to the main thread. isClick blocks new code requests until
 * that countdown reaches zero. The login button validates the same inputs and posts username and
 * smsCode. On a 200 reply it saves the response as JSON in SPUtils under "user" and opens
 * SetPSActivity if the account has no password, otherwise MainActivity. A switch button hands off
 * to the password login flow.
 */
package net.evnezo.driver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.main.LoginPSActivity;
import net.evnezo.driver.main.SetPSActivity;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespSMSCodeModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.utils.LogUtil;
import net.evnezo.driver.widget.AgreementView;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private Button loginBt;
    private ImageView backIv;
    private EditText phoneEt, codeEt;
    private TextView codeTv;
    private AgreementView agreementView;
    /**
     * True while a new code request is allowed. It is set false when the countdown starts, and set
     * true again on the main thread when the remaining seconds reach zero.
     */
    private boolean isClick = true;
    /**
     * Holds the data field of a successful SMS code response.
     */
    private String md5SmsString;

    private RespLoginModel respLoginModel;
    /**
     * Countdown length in one-second ticks.
     */
    private final int TIME = 60;// 60s
    /**
     * Ticks elapsed in the current countdown. The worker thread increments it, and the main-thread
     * runnable reads it and resets it to 0.
     */
    private int timeout = 0; // 当前已经过了多少秒
    private Button switchBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarColor(Color.TRANSPARENT);

        initView();
    }

    private void initView() {
        initSwitchView();

        agreementView = findViewById(R.id.agreementView);

        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.v_code_et);
        codeTv = findViewById(R.id.v_code_tv);
        loginBt = findViewById(R.id.login_button);

        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement check comes before the isClick check, so without consent even an
                // idle button only shows the agreement prompt.
                if (!agreementView.ismIsChecked()) {
                    showToast("请同意协议");
                    return;
                }
                if (isClick) {
                    if (TextUtils.isEmpty(phoneEt.getText())) {
                        showToast("手机号码不能为空");
                    } else if (!RegexUtils.isMobileExact(phoneEt.getText())) {
                        showToast("请输入正确的手机号码");
                    } else {
                        // The flag is cleared before the request is sent, so during the countdown
                        // a second tap shows the repeat warning whether or not getCode succeeds.
                        isClick = false;

                        getCode();

                        // The thread only increments and sleeps; view changes are posted to the
                        // main looper, because views may be touched only on the UI thread.
                        new Thread() {
                            public void run() {
                                for (int i = 0; i < TIME; i++) {
                                    timeout++;
                                    Handler mainHandler = new Handler(getMainLooper());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Worked example: after the first tick timeout is 1,
                                            // so second is 59 and the label reads 获取中59. On the
                                            // sixtieth tick second is 0, so the label resets, the
                                            // background turns blue, timeout returns to 0 and
                                            // isClick becomes true.
                                            int second = TIME - timeout;
                                            // The background is grey while counting and blue once
                                            // a new request is allowed.
                                            codeTv.setBackground(getResources().getDrawable(second == 0 ? R.drawable.ic_bg_code_shape_blue : R.drawable.ic_bg_code_shape_grey));
                                            if (second == 0) {
                                                codeTv.setText("获取验证码");
                                                timeout = 0;
                                                isClick = true;
                                            } else {
                                                codeTv.setText(String.format("获取中%d", second));
                                            }
                                        }
                                    });
                                    // An interrupt is only logged; the loop carries on to its next
                                    // tick.
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.start();
                    }
                } else {
                    showToast("请不要重复获取验证码");
                }
            }
        });
        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is checked again at login, separately from the code request.
                if (agreementView.ismIsChecked())
                    login();
                else
                    showToast("请同意协议");
            }
        });

    }

    private void initSwitchView() {
        switchBt = findViewById(R.id.buttonSwitchToPSLogin);
        switchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPSActivity.checkPS(LoginActivity.this);
                finish();
            }
        });
    }

    private void login() {

        // The phone checks run in the same order as for the code request, plus a non-empty code
        // check; only the first failing check shows a toast.
        if (TextUtils.isEmpty(phoneEt.getText())) {
            showToast("手机号码不能为空");
        } else if (!RegexUtils.isMobileExact(phoneEt.getText())) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(codeEt.getText())) {
            showToast("验证码不能为空");
        } else {
            String phone = phoneEt.getText().toString();
            String code = codeEt.getText().toString();

            showLoading();

            // The request body carries the typed phone as username and the typed code as smsCode.
            Map<String, Object> map = new HashMap<>();
            map.put("username", phone);
            map.put("smsCode", code);

            showLoading();
            Retrofit2Helper.getApiService()
                    .login(map)
                    .enqueue(new HttpCallback<RespLoginModel>() {
                        @Override
                        public void onResponseSucceed(RespLoginModel response) {
                            hideLoading();
                            // Only a body code of 200 counts as a successful login; any other code
                            // shows the server's msg.
                            if (response.getCode() == 200) {
                                respLoginModel = response;
                                LogUtil.e(TAG, respLoginModel.toString());
                                // The whole response is stored as JSON under "user" in the default
                                // SPUtils instance before navigating, so the next screens can read
                                // it from there.
                                SPUtils.getInstance().put("user", GsonUtils.toJson(respLoginModel));

                                LogUtil.e(TAG, "haspassword--------------------->" + response.getData().getHasPassword());
                                // Accounts with no password are sent to set one. Both branches
                                // finish this screen.
                                if (!response.getData().getHasPassword()) {
                                    SetPSActivity.startActivity(LoginActivity.this);
                                    finish();
                                } else {
                                    MainActivity.startActivity(LoginActivity.this);
                                    finish();
                                }
                            } else {
                                showToast("" + response.getMsg());
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            hideLoading();
                            // On transport failure the message is discarded and a generic toast is
                            // shown.
                            showToast("登录失败");
                        }
                    });
        }
    }

    private void getCode() {

        String phone = phoneEt.getText().toString();

        Map<String, Object> map = new HashMap<>();
        map.put("username", phone);


        Retrofit2Helper.getApiService()
                .getSMSCode(map)
                .enqueue(new HttpCallback<RespSMSCodeModel>() {
                    @Override
                    public void onResponseSucceed(RespSMSCodeModel response) {
                        // The countdown keeps running whatever the outcome here; only the toast
                        // differs.
                        if (response.getCode() == 200) {
                            md5SmsString = response.getData();
                            showToast("获取验证码成功");
                        } else {
                            showToast("获取验证码失败");
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast("获取验证码失败");
                    }
                });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so login becomes the only activity
        // and back leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
