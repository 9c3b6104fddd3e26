/*
 * Password login screen. The login button works only with the agreement checked, then validates
 * the phone number and password locally before posting them to loginByPassword. Code 200 saves the
 * response under "user", opens the main screen and closes this one. Code 201 saves it and opens
 * SetPSActivity. Other buttons lead to password reset and SMS login. The static checkPS sends
 * callers either here or to SetPSActivity, depending on whether the saved user has a password.
 */
package net.evnezo.driver.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.LoginActivity;
import net.evnezo.driver.MainActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.utils.PSUtil;
import net.evnezo.driver.widget.AgreementView;

/**
 * 登录--密码登陆
 */
public class LoginPSActivity extends BaseActivity {

    private EditText editUsername;
    private EditText editPassword;
    private Button btnLogin;
    private Button tvForgotPassword;
    private Button switchButton;
    private AgreementView agreementView;
    private RespLoginModel respLoginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ps);
        initView();
    }

    private void initView(){
        // Parses whatever login was saved earlier; isLogin replaces this field.
        respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"),RespLoginModel.class);
        editUsername = findViewById(R.id.edit_username);
        editPassword = findViewById(R.id.edit_password);
        btnLogin = findViewById(R.id.btn_login);
        tvForgotPassword = findViewById(R.id.buttonForgotPassword);
        switchButton = findViewById(R.id.buttonSwitchToSmsLogin);
        agreementView = findViewById(R.id.agreementView);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementView.ismIsChecked()){
                    login();
                }else{
                    showToast("请同意协议");
                }
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordActivity.startActivity(LoginPSActivity.this);
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用短信登录
                LoginActivity.startActivity(LoginPSActivity.this);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, bad mobile format, empty
     * password, then the PSUtil rule, which the last toast describes.
     */
    private void login() {
        if(TextUtils.isEmpty(editUsername.getText())){
            showToast("手机号码不能为空");
        }else if(!RegexUtils.isMobileExact(editUsername.getText())){
            showToast("请输入正确的手机号码");
        }else if(TextUtils.isEmpty(editPassword.getText())){
            showToast("密码不能为空");
        }else if(!PSUtil.isPasswordValid(editPassword.getText().toString())){
            showToast("密码不能少于8位，必须有大小写,特殊字符");
        }
        else {
            getData();
        }
    }
    private void getData() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("username", editUsername.getText());
        params.put("password",editPassword.getText());
        Retrofit2Helper.getApiService().loginByPassword( params).enqueue(new HttpCallback<RespLoginModel>() {
            @Override
            public void onResponseSucceed(RespLoginModel resp) {
                hideLoading();
                // On 200 and 201 the whole response is saved as JSON under "user". checkPS,
                // SetPSActivity, MyActivity and LocationService read it back from there.
                if (resp.getCode()==200){
                    SPUtils.getInstance().put("user", GsonUtils.toJson(resp));
                    MainActivity.startActivity(LoginPSActivity.this);
                    finish();
                }else if (resp.getCode()==201){
                    SPUtils.getInstance().put("user", GsonUtils.toJson(resp));
                    SetPSActivity.startActivity(LoginPSActivity.this);
                }else {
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
     * With nothing saved it opens this screen. Otherwise it reads hasPassword from the saved JSON:
     * true opens this screen, and false shows a long toast and opens SetPSActivity.
     */
    public static void checkPS(Context context){
        String userString = SPUtils.getInstance().getString("user");
        if (TextUtils.isEmpty(userString)){
            startActivity(context);
        }else {
            if (GsonUtils.fromJson(userString,RespLoginModel.class).getData().getHasPassword()){
                startActivity(context);
            }else{
                ToastUtils.showLong("你没有设置密码");
                SetPSActivity.startActivity(context);
            }
        }

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginPSActivity.class);
        context.startActivity(intent);
    }

    /**
     * Parses the saved string even when it is empty, then reports login by whether the string is
     * non-empty.
     */
    private boolean isLogin() {
        String userStr = SPUtils.getInstance().getString("user");
        respLoginModel = GsonUtils.fromJson(userStr, RespLoginModel.class);
        return !TextUtils.isEmpty(userStr);
    }
}
