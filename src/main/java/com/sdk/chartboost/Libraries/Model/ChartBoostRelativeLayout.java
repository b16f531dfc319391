package com.sdk.chartboost.Libraries.Model;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ads.cap.AdSlotConfig;

public class ChartBoostRelativeLayout extends RelativeLayout {

    public ChartBoostRelativeLayout(Activity activity, AdSlotConfig config, int width, int height) {
        super(activity);
        ImageView art = new ImageView(activity);
        art.setBackgroundColor(Color.LTGRAY);
        art.setContentDescription(config.slotId);
        addView(art, new LayoutParams(width, height));
    }
}
