// Stand-in for the ads SDK's banner view (com.google.android.gms.ads.AdView); shows a blank banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner. Loading shows a plain light background.
 */
public class AdView extends View {

    private static final int BLANK_COLOR = Color.rgb(0xEE, 0xEE, 0xEE);

    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a blank banner and shows it later on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setBackgroundColor(BLANK_COLOR);
        });
    }

    /** Sizes the view as a standard banner where the layout allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize(Math.round(WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize(Math.round(HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
