/*
 * Lists the logged-in user's orders and opens the detail screen for a tapped row. initView sets up
 * a vertical RecyclerView whose adapter shares orderlist, wires the back button and then requests
 * the list. The request sends the user id and token from the "user" JSON stored via SPUtils. A
 * successful reply refills orderlist in place and notifies the adapter, and a row tap passes that
 * row's order id to OrderDetailActivity.
 */
package net.evnezo.driver.order;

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

public class OrderListActivity extends BaseActivity {

    private RecyclerView recycleview;
    private OrderListAdapter orderListAdapter;
    private ImageView backIv;

    /**
     * This same list instance is handed to the adapter, so refilling it and calling
     * notifyDataSetChanged is what updates the rows.
     */
    private List<ReqOrderListModel.DataBean> orderlist = new ArrayList<>();
    private String userId;


    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setStatusBarColor(Color.TRANSPARENT);
        initView();
    }


    private void initView() {

        recycleview = findViewById(R.id.rv_order_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recycleview.setLayoutManager(linearLayoutManager);
        orderListAdapter = new OrderListAdapter(R.layout.item_order_layout, orderlist);
        recycleview.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                orderListAdapter.getData().get(position);
                // position indexes orderlist directly, which matches the row because the adapter
                // displays this very list.
                OrderDetailActivity.startActivity(OrderListActivity.this, orderlist.get(position).getOrderId());
            }
        });
        // Requested only after the adapter is attached, so the callback always has an adapter to
        // notify.
        getDataList();
    }

    private void getDataList() {
        Map<String, Object> map = new HashMap<>();
        RespLoginModel respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        // The user id sent as the filter comes from the users record inside the stored login JSON.
        userId = respLoginModel.getData().getUsers().getId();
        map.put("userId", userId);
        Retrofit2Helper.getApiService()
                .orderList(respLoginModel.getData().getToken(), map)
                .enqueue(new HttpCallback<ReqOrderListModel>() {
                    @Override
                    public void onResponseSucceed(ReqOrderListModel model) {
                        // Only code 200 replaces the list; other codes and failures keep whatever
                        // rows are already shown.
                        if (model.getCode() == 200) {
                            orderlist.clear();
                            orderlist.addAll(model.getData());
                            orderListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }
}
