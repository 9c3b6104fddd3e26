/*
 * Lets a user reset their password with a phone number, an SMS code and a new password typed
 * twice. Tapping the code label checks the phone number, asks the server for an SMS code and
 * starts a 60-second countdown on a background thread, which posts each label update to the main
 * thread. The isClick flag blocks repeat requests until the countdown ends. Submit reads and trims
 * the fields, checks that they are filled in and match, then sends username, password and SMS code
 * to updatePassword. A success opens password login and closes this screen.
 */
package net.evnezo.driver.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespSMSCodeModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity{

    private EditText  phoneNumEt, codeEt;
    private EditText editTextNewPassword;
    private EditText editTextConfirmPassword;
    private Button buttonSubmit;
    private TextView codeTv;

    private String correctOldPassword = "123456";
    private String newPassword;
    private String confirmPassword;
    private String phoneNum;
    /**
     * Holds the data field of the last SMS-code response that came back with code 200.
     */
    private String md5SmsString;

    private RespLoginModel respLoginModel;
    /**
     * True while a code may be requested. The click handler clears it when a request starts, and
     * the countdown sets it back on the main thread when it reaches zero.
     */
    private boolean isClick = true;

    /**
     * Countdown length in one-second ticks.
     */
    private final int TIME = 60;
    /**
     * Ticks elapsed so far. The countdown thread increments it, and each posted runnable reads it
     * when it runs and resets it to 0 at the end.
     */
    private int timeout = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        codeEt = findViewById(R.id.v_code_et);
        phoneNumEt = findViewById(R.id.phoneNum);
        editTextNewPassword = findViewById(R.id.editTextNewPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        codeTv = findViewById(R.id.v_code_tv);
        buttonSubmit = findViewById(R.id.buttonSubmit);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePassword();
            }
        });

        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a countdown is running, isClick is false, so a tap only shows the
                // repeat-request toast.
                if (isClick) {
                    if (TextUtils.isEmpty(phoneNumEt.getText())) {
                        showToast("手机号码不能为空");
                    } else if (!RegexUtils.isMobileExact(phoneNumEt.getText())) {
                        showToast("请输入正确的手机号码");
                    } else {
                        // Cleared before the request is sent, so a second tap during the network
                        // call is already rejected.
                        isClick = false;
                        getCode();
                        // 倒计时，每秒刷新一次按钮文字
                        new Thread() {
                            @Override
                            public void run() {
                                // Runs TIME (60) iterations. Each one bumps timeout, posts a label
                                // update and sleeps one second, so the whole countdown takes about
                                // 60 seconds.
                                for (int i = 0; i < TIME; i++) {
                                    timeout++;
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Example: after the first tick timeout is 1, so
                                            // second is 59 and the label reads "获取中59". On the
                                            // 60th tick second is 0, so the blue background and
                                            // original text return and both timeout and isClick
                                            // are reset.
                                            int second = TIME - timeout;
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

                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        // An interrupt is only printed; the loop goes on to the
                                        // next tick.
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
    }

    private void validatePassword() {
        // Stored in fields because checkText and getData read these values after this method
        // returns.
        phoneNum = phoneNumEt.getText().toString().trim();
        newPassword = editTextNewPassword.getText().toString().trim();
        confirmPassword = editTextConfirmPassword.getText().toString().trim();
        checkText();
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. Only when every
     * check passes does it start the password change and return true.
     */
    private boolean checkText() {
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("用户名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(newPassword)||TextUtils.isEmpty(confirmPassword)){
            showToast("密码信息不能为空");
            return false;
        }
        if (!newPassword.equals(confirmPassword)) {
            showToast("新密码与确认密码不一致");
            return false;
        }
        changePassword();
        return true;
    }

    private void getCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", phoneNumEt.getText());
        Retrofit2Helper.getApiService().getSMSCode(params).enqueue(new HttpCallback<RespSMSCodeModel>() {
            @Override
            public void onResponseSucceed(RespSMSCodeModel resp) {
                // Only code 200 stores the returned data; any other code, like a transport
                // failure, just shows the failure toast.
                if (resp.getCode() == 200) {
                    md5SmsString = resp.getData();
                    showToast("获取验证码成功");
                } else {
                    showToast("获取验证码失败");
                }
            }

            @Override
            public void onFailed(String msg) {
                showToast("获取验证码失败");
            }
        });
    }
    private void changePassword() {
        getData();
    }

    /**
     * Shows the loading indicator, and both callbacks hide it before reacting to the result.
     */
    private void getData() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("username", phoneNum);
        params.put("password", newPassword);
        // The SMS code is read straight from its field, untrimmed, while phone and password come
        // from the trimmed fields set in validatePassword.
        params.put("smsCode",codeEt.getText());
        Retrofit2Helper.getApiService().updatePassword(params).enqueue(new HttpCallback<RespLoginModel>() {
            @Override
            public void onResponseSucceed(RespLoginModel resp) {
                // Code 200 leads back to password login; this screen is finished so Back does
                // not return to it. Any other code shows the server's message.
                hideLoading();
                if (resp.getCode() == 200) {
                    LoginPSActivity.startActivity(ChangePasswordActivity.this);
                    finish();
                } else {
                    showToast(resp.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }
    /**
     * Used by the forgot-password button on the password-login screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }
}
