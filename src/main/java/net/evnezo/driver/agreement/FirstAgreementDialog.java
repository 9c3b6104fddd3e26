/*
 * Shows a bottom-anchored agreement dialog that the back key and outside taps cannot dismiss. It
 * embeds a web page through AgentWeb above yes and no buttons. Callers use firstShow, which shows
 * the dialog only while the "agreement" preference is empty. show then runs onCreate, which
 * inflates the layout and wires the buttons in initView. Yes stores the preference so later
 * firstShow calls do nothing, and no ends the process. The two-argument constructor is the one
 * that sets mContext, which initView hands to AgentWeb.
 */
package net.evnezo.driver.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import net.evnezo.driver.R;

public class FirstAgreementDialog extends AlertDialog {

    private Listener mListener;
    private TextView mYesTextView;
    private TextView mNoTextView;
    private Activity mContext;

    private RelativeLayout mWebView;

    private AgentWeb mAgentWeb;

    public FirstAgreementDialog(Context context) {
        super(context, R.style.NoBorderAlertDialog);
    }

    public FirstAgreementDialog(Activity context, int i) {
        super(context, R.style.NoBorderAlertDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Together with setCanceledOnTouchOutside(false) below, this leaves the two buttons as the
        // only way out of the dialog.
        setCancelable(false);
        setContentView(R.layout.dialog_first_agreement);

        initView();
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        mWebView = findViewById(R.id.webView);
        // The web view is created inside the webView container from the layout, so setContentView
        // must run before this.
        mAgentWeb = AgentWeb.with(mContext)
                .setAgentWebParent(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://www.baidu.com");

        AgentWebConfig.clearDiskCache(getOwnerActivity());

        mYesTextView = findViewById(R.id.yes);
        mNoTextView = findViewById(R.id.no);

        mYesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty value works, because firstShow only tests the stored string for
                // emptiness.
                SPUtils.getInstance().put("agreement", "agreement");
                if (mListener != null) {
                    mListener.yes();
                }
            }
        });

        // Declining terminates the whole app process.
        mNoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.exit(0);
                if (mListener != null) {
                    mListener.no();
                }
            }
        });
    }

    public void firstShow() {
        // When the key has never been written, SPUtils returns an empty string, so a fresh install
        // shows the dialog.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("agreement"))) {
            show();
        }
    }

    public Listener getmListener() {
        return mListener;
    }

    public void setmListener(Listener mListener) {
        this.mListener = mListener;
    }

    public interface Listener {
        void yes();

        void no();
    }
}
