/*
 * Profile screen that shows the username, real name and telephone from the login JSON saved under
 * "user", with a back icon that closes it.
 */
package net.evnezo.driver.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespLoginModel;

/**
 * 我的页面
 */
public class MyActivity extends BaseActivity {

    private TextView userNameTv,realNameTv,telephoneTv;
    private ImageView backIv;
    private RespLoginModel respLoginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // Makes the status bar transparent over this layout.
        setStatusBarColor(Color.TRANSPARENT);
        initView();
    }
    private void initView(){
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initInfo();
    }
    /**
     * With nothing saved, the three text views are neither looked up nor filled, so they keep the
     * layout's text.
     */
    private void initInfo(){
        String userString = SPUtils.getInstance().getString("user");
        if (!TextUtils.isEmpty(userString)){
            respLoginModel = GsonUtils.fromJson(userString,RespLoginModel.class);
            userNameTv = findViewById(R.id.user_name_tv);
            realNameTv = findViewById(R.id.real_name_tv);
            telephoneTv = findViewById(R.id.phone_tv);
            // Concatenating with "" turns any value into text, so a null field appears as "null".
            userNameTv.setText(""+respLoginModel.getData().getUsers().getUsername());
            realNameTv.setText(""+respLoginModel.getData().getUsers().getRealName());
            telephoneTv.setText(""+respLoginModel.getData().getUsers().getTelephone());
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyActivity.class);
        context.startActivity(intent);
    }
}
