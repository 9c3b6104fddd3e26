/*
 * Lets a signed-in user set a login password. onCreate wires the button and calls initData, which
 * reads the session JSON stored under "user" in SPUtils and fills the username field from it, or
 * unlocks the field when none is stored. A button press runs setPassword, which checks the input
 * locally and then calls getData to send the username and password with the session token. On a
 * 200 reply the stored session is marked as having a password, MainActivity is opened and this
 * screen closes.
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
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.MainActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.utils.PSUtil;

public class SetPSActivity extends BaseActivity {

    private EditText editUsername, editPassword;
    private Button btnLogin;
    /**
     * Session parsed from the stored "user" JSON; initData sets it for display, and getData parses
     * it again before the request, so the callback writes back a fresh copy.
     */
    private RespLoginModel respLoginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_ps);

        editUsername = findViewById(R.id.edit_username);
        editUsername.setEnabled(false); //默认不可编辑

        editPassword = findViewById(R.id.edit_password);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword();
            }
        });

        initData();
    }

    private void initData() {
        //读取已登录的用户名
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("user"))) {
            respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
            editUsername.setText(respLoginModel.getData().getUsers().getUsername());
        } else {
            // With no stored session the field becomes editable, but getData still refuses to send
            // without one.
            editUsername.setEnabled(true);
        }
    }

    private void setPassword() {
        // Empty input is rejected first with its own message, so PSUtil.isPasswordValid only sees
        // non-empty text.
        if (TextUtils.isEmpty(editPassword.getText())) {
            showToast("密码不能为空");
            return;
        }
        //密码必须包含大小写和特殊字符且最小长度为8
        if (!PSUtil.isPasswordValid(editPassword.getText().toString())) {
            showToast("密码不能少于8位，必须有大小写，特殊字符");
            return;
        }

        getData();

    }

    /**
     * Opens this screen from any Context, the same way startActivity below does.
     */
    public static void checkLogin(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SetPSActivity.class);
        context.startActivity(intent);
    }

    private void getData() {
        String user = SPUtils.getInstance().getString("user");
        // The request token comes from the stored session, so without one nothing is sent and the
        // loading indicator is never shown.
        if (TextUtils.isEmpty(user)) {
            showToast("非登录状态不能设置密码");
            return;
        }

        respLoginModel = GsonUtils.fromJson(user, RespLoginModel.class);

        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("username", editUsername.getText()); // 账号
        params.put("password", editPassword.getText()); // 密码

        // The token is passed apart from the body map that holds the username and password.
        Retrofit2Helper.getApiService().setPassword(respLoginModel.getData().getToken(), params)
                .enqueue(new HttpCallback<RespLoginModel>() {


                    @Override
                    public void onResponseSucceed(RespLoginModel data) {
                        hideLoading();
                        if (data.getCode() == 200) {
                            // Writes back the session parsed before the request, not the response
                            // body, so the stored token and user stay as they were; it now has a
                            // password.
                            respLoginModel.getData().setHasPassword(true);
                            SPUtils.getInstance().put("user", GsonUtils.toJson(respLoginModel));
                            MainActivity.startActivity(SetPSActivity.this);
                            finish();
                        } else {
                            // Non-200 replies and transport failures both leave the user on this
                            // screen with a toast, so they can try again.
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        hideLoading();
                        showToast(error);
                    }
                });
    }


    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SetPSActivity.class);
        context.startActivity(intent);
    }
}
