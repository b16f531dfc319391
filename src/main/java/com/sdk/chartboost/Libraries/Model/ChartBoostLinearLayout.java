package com.sdk.chartboost.Libraries.Model;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.cap.AdSlotConfig;

public class ChartBoostLinearLayout extends LinearLayout {
    public H5Listener h5Listener;
    private final AdSlotConfig config;
    private final WebView webView;

    public interface H5Listener {
        void onClick();

        void onShow();

        void onClose();
    }

    public ChartBoostLinearLayout(Activity activity, AdSlotConfig config) {
        super(activity);
        this.config = config;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.END);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (h5Listener != null) {
                    h5Listener.onClose();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (h5Listener != null) {
                    h5Listener.onClick();
                }
                return false;
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setH5Listener(H5Listener listener) {
        this.h5Listener = listener;
    }

    public void start() {
        webView.loadUrl(config.url);
        if (h5Listener != null) {
            h5Listener.onShow();
        }
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    public void refresh() {
        webView.reload();
    }
}
