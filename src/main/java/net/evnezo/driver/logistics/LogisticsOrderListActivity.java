/*
 * Lists the logged-in user's orders and opens an order's detail screen when a row is tapped.
 * initView wires the back button and a vertical RecyclerView over OrderListAdapter, then calls
 * getDataList. getDataList reads the saved login JSON for the token and user id and requests the
 * order list. A response with code 200 replaces the contents of orderlist, which is the same list
 * the adapter was built with, and the view is then refreshed. Other codes and failures change
 * nothing, so the list stays empty on a first load.
 */
package net.evnezo.driver.logistics;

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
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.adapter.OrderListAdapter;
import net.evnezo.driver.model.ReqOrderListModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.order.OrderDetailActivity;

public class LogisticsOrderListActivity extends BaseActivity {

    private RecyclerView recycleview;

    /**
     * This instance is passed to the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<ReqOrderListModel.DataBean> orderlist = new ArrayList<>();

    private OrderListAdapter orderListAdapter;
    private String userId;
    private ImageView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setStatusBarColor(Color.TRANSPARENT);
        initView();
    }

    private void initView() {
        recycleview = findViewById(R.id.rv_order_list);

        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recycleview.setLayoutManager(linearLayoutManager);

        orderListAdapter = new OrderListAdapter(R.layout.item_order_layout,orderlist);
        recycleview.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                orderListAdapter.getData().get(position);

                // The position indexes orderlist directly, which matches the tapped row because
                // the adapter was built on this same list.
                OrderDetailActivity.startActivity(LogisticsOrderListActivity.this,orderlist.get(position).getOrderId());

            }
        });


        // The request starts only after the adapter exists, so the callback always has an adapter
        // to notify.
        getDataList();

    }

    private void getDataList(){
        Map<String,Object> params = new HashMap<>();

        // Assumes a login response was saved under "user": its token authorizes the call and its
        // user id selects whose orders come back.
        RespLoginModel user = GsonUtils.fromJson(SPUtils.getInstance().getString("user"),RespLoginModel.class);
        userId = user.getData().getUsers().getId();
        params.put("userId",userId);

        Retrofit2Helper.getApiService().orderList(user.getData().getToken(),params).enqueue(new HttpCallback<ReqOrderListModel>() {
            @Override
            public void onResponseSucceed(ReqOrderListModel data) {
                // Only code 200 replaces the rows; any other code keeps whatever was shown before.
                if (data.getCode() == 200){
                    orderlist.clear();
                    orderlist.addAll(data.getData());

                    orderListAdapter.notifyDataSetChanged();
                }


            }

            // Failures are ignored, with no message and no change to the list.
            @Override
            public void onFailed(String err) {

            }
        });

    }



    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LogisticsOrderListActivity.class);
        context.startActivity(intent);
    }
}
