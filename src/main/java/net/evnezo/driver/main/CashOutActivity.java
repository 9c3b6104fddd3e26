/*
 * Lets the user request a withdrawal to a WeChat account out of a balance passed in by the caller.
 * The balance arrives as the "data" extra, is held in allMoney and is shown through
 * NumUtils.changeF2Y. Tapping the button runs cashOutMoney. It parses the entered whole number and
 * checks it against a minimum, against the balance, and for a non-empty account. It then submits
 * the request with the amount multiplied by 100. On a code 200 response it lowers allMoney by that
 * amount, posts a MoneyModel on the default EventBus, refreshes the balance label and clears the
 * input.
 */
package net.evnezo.driver.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespApplyWithdrawModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.utils.NumUtils;

import org.greenrobot.eventbus.EventBus;

public class CashOutActivity extends BaseActivity {
    private ImageView backIv;
    private TextView titleTv;
    /**
     * The balance in the same unit as the submitted amount (entered value times 100). It is
     * lowered after each accepted request.
     */
    private int allMoney;
    private TextView moneyTv;
    private EditText moneyEt,wxEt;
    private Button cashOutBt;

    private RespApplyWithdrawModel respApplyWithdrawModel;
    /**
     * The last parsed amount as typed; the success callback reads it again to lower the balance.
     */
    private int mMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        setStatusBarColor(Color.TRANSPARENT);
        Intent intent = getIntent();
        if (intent!=null){
            // A missing extra leaves the balance at 0.
            allMoney = intent.getIntExtra("data",0);
            initView();
        }


    }

    private void initView() {
        backIv = findViewById(R.id.back_iv);
        titleTv = findViewById(R.id.title_tv);
        moneyTv = findViewById(R.id.money_tv);
        moneyEt = findViewById(R.id.money_et);
        cashOutBt = findViewById(R.id.cash_out_bt);
        wxEt = findViewById(R.id.wx_et);

        moneyTv.setText(String.format("%s元", NumUtils.changeF2Y(allMoney)));

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cashOutBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashOutMoney();
            }
        });


    }

    private void cashOutMoney() {
        try {
            // Empty text, decimals such as "12.5" and numbers outside int range all throw here, so
            // each shows the format toast and stops.
            mMoney = Integer.valueOf(moneyEt.getText().toString());
        } catch (NumberFormatException e) {
            showToast("请输入正确的提现金额");
            return;
        }
       // Checks run in order and the first one that fails shows its toast and returns, so only one
       // message appears per tap.
       if (NumUtils.changeY2F(mMoney)<10000){
            showToast("提现金额不能少于一百");
            return;
        }

       // Compares the converted amount with the current balance, which already reflects earlier
       // successful withdrawals on this screen.
       if (NumUtils.changeY2F(mMoney)>allMoney){
           showToast("提现金额超过可提现额度");
           return;
       }
       if (TextUtils.isEmpty(wxEt.getText().toString())){
           showToast("微信号不能为空！");
           return;
       }

        String info = SPUtils.getInstance().getString("user");

        // Without a saved login the tap does nothing, with no toast and no request.
        if (!TextUtils.isEmpty(info)){
            showLoading();
            RespLoginModel respLoginModel = GsonUtils.fromJson(info,RespLoginModel.class);
            Map<String,Object> params = new HashMap<>();
            params.put("userId",respLoginModel.getData().getUsers().getId());
            // The amount is sent times 100: entering 150 sends 15000, the same figure later taken
            // off allMoney.
            params.put("money",mMoney*100);
            params.put("paymentMethod","weixin");

            params.put("paymentAccount",wxEt.getText().toString());


            Retrofit2Helper.getApiService().applyWithdraw(respLoginModel.getData().getToken(),params).enqueue(new HttpCallback<RespApplyWithdrawModel>() {
                @Override
                public void onResponseSucceed(RespApplyWithdrawModel data) {
                    hideLoading();
                    respApplyWithdrawModel = data;
                    if (respApplyWithdrawModel.getCode() == 200){
                        showToast("提现申请提交成功");
                        // With allMoney 50000 and 150 entered, the balance becomes 50000 - 15000 =
                        // 35000.
                        allMoney -= mMoney*100;
                        MoneyModel moneyModel = new MoneyModel();
                        // Subscribers get the balance left in fen, the value the label below shows.
                        moneyModel.setMoney(allMoney);

                        EventBus.getDefault().post(moneyModel);

                        // The label and the next request's limit use the balance left.
                        moneyTv.setText(NumUtils.changeF2Y(allMoney));
                        // Clearing the field means an immediate second tap fails the number check
                        // instead of resending the same amount.
                        moneyEt.setText("");



                    }else{
                        // Shows the server's message; concatenation turns a null message into the
                        // text "null".
                        showToast(""+data.getMsg());
                    }

                }

                @Override
                public void onFailed(String err) {
                    hideLoading();
                    // Network or parse failures leave the balance unchanged.
                    showToast("提现申请提交失败");
                }
            });



        }

    }

    /**
     * Event posted after a successful withdrawal, carrying the remaining balance in the same unit
     * as allMoney.
     */
    public static class MoneyModel{
        private int money;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }


    /**
     * The balance goes in the "data" extra, which onCreate reads with a default of 0.
     */
    public static void startActivity(Context context,int money){
        Intent intent = new Intent();
        intent.setClass(context,CashOutActivity.class);
        intent.putExtra("data",money);
        context.startActivity(intent);
    }
}
