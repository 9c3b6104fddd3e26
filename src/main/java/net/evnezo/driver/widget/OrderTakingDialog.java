/*
 * Shows an incoming order offer as an AlertDialog with pickup and drop-off addresses, an optional
 * pickup time, and preview, accept and refuse actions. Callers fill the fields through the setters
 * and attach a payload of type T and a Lisener before the dialog is created. onCreate sets the
 * layout, and initView then copies those fields into the views once. Each button passes the same
 * payload to the matching Lisener method and does nothing else, so closing the dialog is left to
 * the listener.
 */
package net.evnezo.driver.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;

import net.evnezo.driver.R;

public class OrderTakingDialog<T> extends AlertDialog {

    private TextView startTv;
    private TextView endTv;
    private String startAddress;
    private String endAddress;
    private TextView orderPreviewTv;
    private Button agreeBt;
    private Button refuseBt;
    /**
     * Optional; checked on each click, so it can be set any time before a button is tapped.
     */
    private Lisener<T> lisener;
    private LinearLayout timeLayout;
    private TextView timeTv;
    /**
     * Epoch milliseconds of the pickup, used only when ifPlace is 1.
     */
    private long time;
    /**
     * 1 shows the time row; any other value, including the default 0, hides it.
     */
    private int ifPlace;
    /**
     * Payload handed back unchanged to every callback; it stays null unless setT is called.
     */
    private T t;

    public OrderTakingDialog(Context context) {
        super(context);
    }

    protected OrderTakingDialog(Context context, int theme) {
        super(context, theme);
    }

    protected OrderTakingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public Lisener<T> getLisener() {
        return lisener;
    }

    public void setLisener(Lisener<T> lisener) {
        this.lisener = lisener;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public long getTime() {
        return time;
    }

    /**
     * Like the other setters, this takes effect only if called before onCreate, because initView
     * reads the fields just once.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getIfPlace() {
        return ifPlace;
    }

    public void setIfPlace(int ifPlace) {
        this.ifPlace = ifPlace;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, otherwise its findViewById calls have no views
        // to find.
        setContentView(R.layout.dialog_order_taking);
        initView();
    }

    private void countdown() {

    }

    private void initView() {
        orderPreviewTv = findViewById(R.id.preview_tv);
        startTv = findViewById(R.id.start_tv);
        endTv = findViewById(R.id.end_tv);
        agreeBt = findViewById(R.id.agree_bt);
        refuseBt = findViewById(R.id.refuse_bt);
        timeLayout = findViewById(R.id.time_layout);
        timeTv = findViewById(R.id.orderTime);

        // The values are copied here, so later calls to setStartAddress or setEndAddress do not
        // change the text shown.
        startTv.setText(startAddress);
        endTv.setText(endAddress);

        // 预约单显示上车时间
        if (ifPlace == 1) {
            // millis2String formats time with the given pattern in the default time zone, giving
            // year, month, day, hour and minute each followed by its Chinese unit character, and
            // then a space and the suffix are appended.
            timeTv.setText(TimeUtils.millis2String(time, new SimpleDateFormat("yyyy年MM月dd日 HH时mm分")) + " 上车");
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        orderPreviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) {
                    lisener.onPreview(t);
                }
            }
        });

        agreeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) {
                    lisener.onAgree(t);
                }
            }
        });

        refuseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) {
                    lisener.onRefuse(t);
                }
            }
        });
    }

    /**
     * The same T instance set through setT reaches all three callbacks, letting one listener serve
     * many dialogs and tell their orders apart.
     */
    public interface Lisener<T> {
        void onPreview(T t);

        void onAgree(T t);

        void onRefuse(T t);
    }
}
