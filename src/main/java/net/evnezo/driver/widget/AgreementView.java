/*
 * Shows an agreement line made of a checkbox and a text whose three bracketed titles are tappable
 * links, each opening WebActivity with that title. Both constructors build the view through
 * initView, which inflates the layout once and wires the checkbox and the links. Ticking or
 * clearing the box updates a cached flag and then tells the registered OnListener through yes or
 * no. Callers read the flag through ismIsChecked.
 */
package net.evnezo.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;

import net.evnezo.driver.R;
import net.evnezo.driver.main.WebActivity;
import net.evnezo.driver.utils.LogUtil;

public class AgreementView extends LinearLayout {
    private static final String TAG = ListeningOrderView.class.getSimpleName();
    private Context mContext;
    private RelativeLayout mContentView;
    private CheckBox mCheckBox;
    private TextView mContentTextView;

    /**
     * Read at each change of the box rather than captured, so it may be set or replaced after
     * construction; when null the flag still updates but no callback runs.
     */
    private OnListener onListener;
    /**
     * Starts false like the box, and is changed only by the checkbox listener below; it is never
     * read back from the box itself.
     */
    private boolean mIsChecked = false;

    public OnListener getOnListener() {
        return onListener;
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public AgreementView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mContentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_public_argreement, this, false);
        // Inflated without attaching, then added by hand, shown so the user can read and tick it.
        mContentView.setVisibility(VISIBLE);
        addView(mContentView);
        mContentTextView = mContentView.findViewById(R.id.contentTv);
        mCheckBox = mContentView.findViewById(R.id.checkBox);
        // The listener fires only when the checked state actually flips, so two taps give yes then
        // no, never two yeses in a row.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.e(TAG,"isChecked---------------------->"+isChecked);
                // Stored before the callback so a listener that calls ismIsChecked already sees
                // the new value.
                mIsChecked = isChecked;
                if (onListener != null) {
                    if (isChecked) {
                        onListener.yes();
                    } else {
                        onListener.no();
                    }
                }
            }
        });
        // Each setClickSpan and setForegroundColor applies to the segment appended just before it,
        // so the plain lead-in text gets no link and each bracketed title gets its own handler;
        // create then writes the built text into mContentTextView.
        SpanUtils.with(mContentTextView)
                .append("我已阅读并同意")
                .append("《会员注册协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // getContext is the view's own context, the same one passed to the
                        // constructor and held in mContext.
                        WebActivity.startActivity(getContext(), "会员注册协议", "");
                    }
                })
                .setForegroundColor(Color.parseColor("#0000FF"))
                .append("《隐私协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebActivity.startActivity(getContext(), "隐私协议", "");
                    }
                })
                .setForegroundColor(Color.parseColor("#0000FF"))
                .setForegroundColor(Color.parseColor("#0000FF"))
                .append("《儿童个人信息保护及隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebActivity.startActivity(getContext(), "儿童个人信息保护及隐私政策", "");
                    }
                })
                .create();
    }

    /**
     * Returns the cached flag, which mirrors the box after every user change because both start
     * unchecked.
     */
    public boolean ismIsChecked() {
        return mIsChecked;
    }

    /**
     * yes and no are driven by the checkbox change listener, so they run on the UI thread while
     * the box's new state is already set.
     */
    public interface OnListener {
        void agreeMentOne();

        void agreeMentTwo();

        void agreeMentThree();

        void yes();

        void no();
    }
}
