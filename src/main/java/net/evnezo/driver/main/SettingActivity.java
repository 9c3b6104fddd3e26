/*
 * Shows the settings menu, whose web entries open WebActivity pages and whose last entry signs the
 * user out. onCreate sets the layout and a transparent status bar, then getData fetches the link
 * set from the server. Only a reply with code 200 leads to initview, which looks up the views and
 * attaches every click handler, so until then the entries do not react. Four entries take their
 * links from that reply and two from constants here. loginOut asks the server to end the session
 * and, whatever the outcome, clears the stored session, stops OrderService and closes the screen.
 */
package net.evnezo.driver.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespLoginOutModel;
import net.evnezo.driver.model.RespSettingModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.order.OrderService;

public class SettingActivity extends BaseActivity {
    /**
     * FIVE_URL and SIX_URL are the fixed links behind the account_rules and tv_cpi entries; the
     * other web entries use links from the settings reply.
     */
    private static final String FIVE_URL = "http://www.baidu.com";
    private static final String FOUR_URL = "http://www.baidu.com";
    private static final String SIX_URL = "http://www.baidu.com";
    private static final String SEVEN_URL = "http://www.baidu.com";
    private static final String EIGHT_URL = "http://www.company.example/";
    private static final String TWO_URL = "http://www.baidu.com";
    private static final String THREE_URL = "http://www.baidu.com";
    private String HOST_COUNT_RULES = "http://www.baidu.com";
    private TextView account_rules; //保险
    private TextView software_usage_protocol;
    private TextView tv_pip, tv_cpi, tv_csh, tv_about;
    private ImageView backIv;
    private TextView insurance;
    private Button unRegBt;
    private LinearLayout ll_setting, llHotline;
    /**
     * Holds the settings reply. It is set before the code check, but the handlers that read it
     * exist only after a 200 reply, so their getData() calls see a successful response.
     */
    private RespSettingModel respSettingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setStatusBarColor(Color.TRANSPARENT);
        getData();
    }

    /*
     * 获取设置页各项链接*/
    private void getData() {
        showLoading();
        // The link request sends an empty parameter map. On failure only the loading indicator is
        // hidden, and the screen stays without handlers.
        HashMap<String, Object> paras = new HashMap<>();
        Retrofit2Helper.getApiService().settingUrls(paras).enqueue(new HttpCallback<RespSettingModel>() {

            @Override
            public void onResponseSucceed(RespSettingModel data) {
                hideLoading();
                respSettingModel = data;
                if (data.getCode() == 200) {
                    initview();
                }
            }

            @Override
            public void onFailed(String error) {
                hideLoading();
            }
        });
    }

    private void initview() {
        insurance = findViewById(R.id.insurance);
        backIv = findViewById(R.id.back_iv);
        insurance = findViewById(R.id.insurance);

        account_rules = findViewById(R.id.account_rules);
        llHotline = findViewById(R.id.customer_ll_service_hotline);

        //软件使用协议
        software_usage_protocol = findViewById(R.id.software_usage_protocol);

        //信息保护
        tv_pip = findViewById(R.id.personal_information_protection_and_privacy);

        tv_cpi = findViewById(R.id.complaint_progress_inquiry);
        tv_csh = findViewById(R.id.customer_service_hotline);
        tv_about = findViewById(R.id.about);
        unRegBt = findViewById(R.id.cancel_login);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four server-driven entries read set1 to set4 from the reply in turn: this
                // one uses set1, the software protocol set2, privacy set3 and about set4.
                WebActivity.startActivity(SettingActivity.this, "计费规则", respSettingModel.getData().getSet1());
            }
        });
        account_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.startActivity(SettingActivity.this, "保险", FIVE_URL);
            }
        });
        software_usage_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.startActivity(SettingActivity.this, "软件使用协议", respSettingModel.getData().getSet2());
            }
        });
        tv_pip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.startActivity(SettingActivity.this, "个人信息保护及隐私", respSettingModel.getData().getSet3());
            }
        });
        tv_cpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.startActivity(SettingActivity.this, "投诉进度查询", SIX_URL);
            }
        });
        llHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + "0000-00000000"));
                startActivity(dialIntent);
            }
        });

        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.startActivity(SettingActivity.this, "关于", respSettingModel.getData().getSet4());
            }
        });

        unRegBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginOut();
            }
        });
    }

    //注销登录
    private void loginOut() {
        showLoading();
        // Reads the user id from the stored session JSON, since the server needs it to end the
        // session.
        RespLoginModel user = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getData().getUsers().getId());

        Retrofit2Helper.getApiService().loginOut(params).enqueue(new HttpCallback<RespLoginOutModel>() {
            @Override
            public void onResponseSucceed(RespLoginOutModel data) {
                hideLoading();
                // Every branch of both callbacks clears the stored session, stops OrderService and
                // finishes, so sign-out on this device happens even when the server call fails or
                // is refused; only the toast differs.
                if (data.getCode() == 200) {
                    SPUtils.getInstance().remove("user");
                    ServiceUtils.stopService(OrderService.class);
                    finish();
                } else {
                    showToast("" + data.getMsg());
                    SPUtils.getInstance().remove("user");
                    ServiceUtils.stopService(OrderService.class);
                    finish();

                }
            }

            @Override
            public void onFailed(String error) {
                hideLoading();
                showToast("" + error);
                SPUtils.getInstance().remove("user");
                // This branch stops OrderService through an explicit Intent with the application
                // context, while the other branches use ServiceUtils; both name the same service
                // class.
                Intent intent = new Intent(getApplicationContext(), OrderService.class);
                stopService(intent);
                finish();

            }
        });
    }

    /**
     * Opens the settings screen from any Context; no extras are needed because the links are
     * fetched when the screen is created.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
