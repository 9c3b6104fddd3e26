/*
 * Shows the logged-in user's account history as a vertical list built on AcountDetailListAdapter.
 * onCreate starts the request and then builds the views. The response arrives through an enqueued
 * callback. A loading indicator is shown before the request and hidden on both success and
 * failure. A code 200 response replaces the contents of respAcountDetailList, the list the adapter
 * was built on, and refreshes it. Other codes keep the list empty.
 */
package net.evnezo.driver.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.adapter.AcountDetailListAdapter;
import net.evnezo.driver.model.RespAcountDetailListModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;

public class AcountDetailListActivity extends BaseActivity {

    private RecyclerView acountDetailrecyclerView;

    /**
     * Handed to the adapter and refilled in place, so the callback only needs
     * notifyDataSetChanged.
     */
    private List<RespAcountDetailListModel.DataBean> respAcountDetailList = new ArrayList<>();
    private AcountDetailListAdapter acountDetailListAdapter;
    private String userId;
    private ImageView backiv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_acount_detail_list);
        // The request is issued before initview builds the adapter; the code relies on the
        // enqueued callback arriving after onCreate has finished.
        getAcountDetailList();
        initview();
    }

    private void initview() {
        backiv = findViewById(R.id.back_iv);
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        acountDetailrecyclerView = findViewById(R.id.rv_acount_detail_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        acountDetailrecyclerView.setLayoutManager(linearLayoutManager);
        acountDetailListAdapter = new AcountDetailListAdapter(R.layout.item_acount_detail_list,respAcountDetailList);
        acountDetailrecyclerView.setAdapter(acountDetailListAdapter);

    }
    private void getAcountDetailList() {
        // Paired with hideLoading in both callback branches, so the indicator clears whether the
        // call succeeds or fails.
        showLoading();
        Map<String,Object> params = new HashMap<>();
        // Assumes a saved login under "user": the token authorizes the call and the user id
        // selects whose entries are returned.
        RespLoginModel user = GsonUtils.fromJson(SPUtils.getInstance().getString("user"),RespLoginModel.class);
        userId = user.getData().getUsers().getId();
        params.put("userId",userId);
        Retrofit2Helper.getApiService().acountDetail(user.getData().getToken(),params).enqueue(new HttpCallback<RespAcountDetailListModel>() {
            @Override
            public void onResponseSucceed(RespAcountDetailListModel data) {
                hideLoading();
                // Non-200 responses leave the list as it was.
                if (data.getCode() == 200){
                    respAcountDetailList.clear();
                    respAcountDetailList.addAll(data.getData());
                    acountDetailListAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailed(String err) {
                hideLoading();
            }
        });


    }
    /**
     * No extras are needed; the screen finds the user from the saved login.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,AcountDetailListActivity.class);
        context.startActivity(intent);
    }
}
