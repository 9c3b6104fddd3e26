/*
 * Screen with two actions wired in initView(): the back image finishes it, returning to the screen
 * below, and the emergency layout starts the dialer. startActivity(Context) opens it from other
 * screens.
 */
package net.evnezo.driver.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;

/**
 * 安全中心: the emergency entry opens the dialer with 110.
 */
public class SCActivity extends BaseActivity {

    private ImageView backIv;
    private LinearLayout emergencyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc);
        setStatusBarColor(Color.TRANSPARENT);
        initView();
    }

    private void initView() {
        backIv = findViewById(R.id.back_iv);
        emergencyLayout = findViewById(R.id.emergency_layout);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emergencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer; the driver places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                // A tel: URI carries the number to the dialer.
                dialIntent.setData(Uri.parse("tel:" + "110"));
                // Resolves to the system dialer, not to an activity of this app.
                startActivity(dialIntent);
            }
        });
    }

    public static void startActivity(Context context) {
        // An explicit intent without FLAG_ACTIVITY_NEW_TASK, so callers pass an activity context,
        // unlike WebActivity.startActivity.
        Intent intent = new Intent();
        intent.setClass(context, SCActivity.class);
        context.startActivity(intent);
    }
}
