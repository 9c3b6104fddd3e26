/*
 * Shows the driver's total account amount and opens the account-detail list when its label is
 * tapped. onCreate binds the views first and then requests driver info with the token and user id
 * from the saved login JSON. On a response with code 200, the total label is filled in. Other
 * codes and failures leave the label as it was.
 */
package net.evnezo.driver.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespDriverInfoModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;

public class ACountDetailActivity extends BaseActivity {

    private TextView acount_detail;
    private TextView tv_acount_all;
    private ImageView backiv;
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_list);
        setStatusBarColor(Color.TRANSPARENT);

        // Views are bound before the request, so the label exists by the time the response fills
        // it.
        initview();
        getDriverInfo();
    }

    private void initview() {
        acount_detail = findViewById(R.id.tv_acount_detail);
        tv_acount_all = findViewById(R.id.tv_all_acount);
        backiv = findViewById(R.id.back_iv);
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        acount_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the per-entry account history.
                AcountDetailListActivity.startActivity(ACountDetailActivity.this);


            }
        });
    }


    private void getDriverInfo(){

        // Needs the login JSON saved under "user"; the token authorizes the call and the user id
        // picks the driver.
        RespLoginModel user = GsonUtils.fromJson(SPUtils.getInstance().getString("user"),
                RespLoginModel.class);
        userId = user.getData().getUsers().getId();

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);

        Retrofit2Helper.getApiService().driverInfo(user.getData().getToken(),params)
                .enqueue(new HttpCallback<RespDriverInfoModel>() {
                    @Override
                    public void onResponseSucceed(RespDriverInfoModel model) {
                        if (model.getCode()==200){
                            // The account value is shown exactly as returned, without the NumUtils
                            // conversion the other money screens apply.
                            tv_acount_all.setText("总金额："+model.getData().getDriverInfo()
                                    .getDriverAccount());
                        }

                    }

                    // A failed request is silent and leaves the total label unset.
                    @Override
                    public void onFailed(String err) {

                    }
                });


    }


    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ACountDetailActivity.class);
        context.startActivity(intent);
    }

}
