/*
 * Provides the panel shown while the driver is taking orders, with an exit button and a refresh
 * button. Exit loads the stored login, sends the user id and token to the driverWork endpoint, and
 * when the reply allows it notifies the OnExitListening owner and plays a spoken notice. Refresh
 * posts an EventRefreshData on the default EventBus for any subscriber to handle. Both
 * constructors inflate the same layout through initView, and hidView and showView only toggle this
 * container's visibility.
 */
package net.evnezo.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.driver.R;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespWorkStatusModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.utils.TTSHelper;
import net.evnezo.driver.utils.eventbus.EventRefreshData;

import org.greenrobot.eventbus.EventBus;

/**
 * 接单中
 */
public class ListeningOrderView extends LinearLayout {
    private static final String TAG = ListeningOrderView.class.getSimpleName();
    private Context mContext;
    private RelativeLayout mContentView;
    private Button btnExit;
    private Button btnRefresh;
    /**
     * Optional owner callback for a completed exit; it is read when the response arrives, not when
     * the button is pressed.
     */
    private OnExitListening onExitListening;


    public ListeningOrderView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ListeningOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false so the XML root's layout params are built against this
        // container, then added explicitly as its child.
        mContentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_listening_order, this, false);
        addView(mContentView);
        btnExit = mContentView.findViewById(R.id.listening_btn_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects a login response serialized as JSON under the key user in the default
                // SPUtils store; it is re-read on every tap, so the latest stored token is used.
                RespLoginModel respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
                Map<String, Object> map = new HashMap<>();
                map.put("userId", respLoginModel.getData().getUsers().getId());
                // The call is asynchronous; the callbacks below run once the request completes,
                // after onClick has returned.
                Retrofit2Helper.getApiService()
                        .driverWork(respLoginModel.getData().getToken(), map)
                        .enqueue(new HttpCallback<RespWorkStatusModel>() {
                            @Override
                            public void onResponseSucceed(RespWorkStatusModel model) {
                                // Only code 200 with a status other than 1 completes the exit:
                                // status 0, for example, calls xiaban and speaks, while status 1
                                // does nothing and shows no toast.
                                if (model.getCode() == 200) {
                                    if (model.getData().getStatus() != 1) {
                                        if (onExitListening != null) {
                                            // The spoken phrase sits inside the null check, so
                                            // without a registered listener nothing is notified
                                            // and nothing is heard.
                                            onExitListening.xiaban();
                                            TTSHelper.getInstance(getContext()).speak("下班啦，收车咯");
                                        }
                                    }
                                } else {
                                    // String concatenation turns a null message into the text null
                                    // rather than passing null to makeText.
                                    ListeningOrderView.this.showToast("" + model.getMsg());
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                // Failures reported by HttpCallback end here with a generic toast
                                // and leave the panel as it was.
                                ListeningOrderView.this.showToast("请求失败");
                            }
                        });
            }
        });
        btnRefresh = mContentView.findViewById(R.id.listening_btn_refresh);
        btnRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 together with this data text forms the refresh request that subscribers
                // on the default bus receive.
                EventRefreshData eventRefreshData = new EventRefreshData();
                eventRefreshData.setCode(1);
                eventRefreshData.setData("刷新WebSocket");
                EventBus.getDefault().post(eventRefreshData);
            }
        });
    }

    public OnExitListening getOnExitListening() {
        return onExitListening;
    }

    public void setOnExitListening(OnExitListening onExitListening) {
        this.onExitListening = onExitListening;
    }

    public interface OnExitListening {
        void xiaban();
    }

    /**
     * GONE removes the panel from layout so sibling views reclaim its space; showView restores it.
     */
    public void hidView() {
        setVisibility(GONE);
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    /**
     * Uses the context given at construction and LENGTH_LONG, and is public so owners can show the
     * same kind of toast.
     */
    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

}
