/*
 * Shows the driver's wallet balance and links to account details and cash withdrawal. onCreate
 * registers with EventBus and calls initview, which binds the back and details clicks and then
 * calls getData. When a session is stored, getData requests the account total with the session
 * token and user id. A 200 reply animates the balance and only then binds the balance and cash-out
 * clicks, because the cash-out click needs the reply. A CashOutActivity.MoneyModel event re-runs
 * the same animation with the new amount until onDestroy unregisters the activity.
 */
package net.evnezo.driver.main;

import android.animation.ValueAnimator;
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

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespTotalAccountModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.utils.NumUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseActivity {
    private TextView rest_monety, moneyListTv, moneyNumTv, cashOutTv;
    /**
     * Set only from a 200 reply, just before bindEvent, so the cash-out click that reads it can
     * only run once it holds data.
     */
    private RespTotalAccountModel respTotalAccountModel;
    private ImageView backiv;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        EventBus.getDefault().register(this);
        setStatusBarColor(Color.TRANSPARENT);
        initview();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which animMoney needs in order to call
     * setText.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moneyEvent(CashOutActivity.MoneyModel moneyModel) {
        animMoney(moneyModel.getMoney());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with register in onCreate; without it the bus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initview() {
        rest_monety = findViewById(R.id.tv_rest_money);
        cashOutTv = findViewById(R.id.tv_cash_withdrawals);
        moneyNumTv = findViewById(R.id.money_num_tv);
        moneyListTv = findViewById(R.id.tv_acount_detail);
        backiv = findViewById(R.id.back_iv);

        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        moneyListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AcountDetailListActivity.startActivity(WalletActivity.this);
            }
        });
        getData();
    }

    private void getData() {
        String user = SPUtils.getInstance().getString("user");
        // With no stored session nothing is requested, the balance is never set, and the balance
        // and cash-out clicks are never bound.
        if (!TextUtils.isEmpty(user)) {
            showLoading();
            RespLoginModel respLoginModel = GsonUtils.fromJson(user, RespLoginModel.class);
            Map<String, Object> maps = new HashMap<>();
            maps.put("userId", respLoginModel.getData().getUsers().getId());

            Retrofit2Helper.getApiService().totalAccount(respLoginModel.getData().getToken(), maps).enqueue(new HttpCallback<RespTotalAccountModel>() {
                @Override
                public void onResponseSucceed(RespTotalAccountModel data) {
                    hideLoading();
                    if (data.getCode() == 200) {
                        respTotalAccountModel = data;
                        int money = respTotalAccountModel.getData().getDriverAccount();
                        animMoney(money);
                        bindEvent();
                    }
                }

                @Override
                public void onFailed(String error) {
                    hideLoading();
                }
            });
        }
    }

    private void bindEvent() {
        rest_monety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACountDetailActivity.startActivity(WalletActivity.this);
            }
        });

        cashOutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the withdrawable amount from the reply, a separate field from the
                // driverAccount balance shown on screen.
                CashOutActivity.startActivity(WalletActivity.this, respTotalAccountModel.getData().getAllow_withdraw_money());
            }
        });
    }

    private void animMoney(int money) {
        // Animates from 0 up to the amount NumUtils.changeF2Y gives for money, over 1000 ms, and
        // restarts from 0 on every call. Each frame prints the value with two decimals, so 12.5
        // shows as "12.50".
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, Float.valueOf(NumUtils.changeF2Y(money)));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moneyNumTv.setText("" + new DecimalFormat("0.00").format(animation.getAnimatedValue()));
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WalletActivity.class);
        context.startActivity(intent);
    }
}
