/*
 * Opens a page chosen by its caller. startActivity puts the title and URL into the intent as
 * extras; initView reads them back, shows the title in the bar and loads the URL into a WebView
 * with JavaScript on. The back image finishes the activity.
 */
package net.evnezo.driver.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;

/**
 * Shows a web page under a title bar with a back button.
 */
public class WebActivity extends BaseActivity {

    /**
     * Extra keys shared by startActivity and initView, so both sides must use these constants.
     */
    private static final String TITLE = "title";
    private static final String URL = "url";

    private ImageView backIv;
    private TextView titleTv;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setStatusBarColor(Color.TRANSPARENT);
        initView();
    }

    private void initView() {
        backIv = findViewById(R.id.back_iv);
        titleTv = findViewById(R.id.title_tv);
        webView = findViewById(R.id.web_view);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing title extra gives null, which shows as empty text.
        titleTv.setText(getIntent().getStringExtra(TITLE));
        // Links open inside this view rather than in a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Loads the URL passed to startActivity.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent();
        // Title and URL travel as string extras on an explicit intent.
        intent.setClass(context, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        // A view's or the application's context is not an activity and needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
