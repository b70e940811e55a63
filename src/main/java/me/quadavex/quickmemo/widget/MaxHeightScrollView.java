/*
 * MaxHeightScrollView is a ScrollView whose height is capped at half the screen but can be shorter
 * when its content is.
 */
package me.quadavex.quickmemo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import me.quadavex.quickmemo.App;

public class MaxHeightScrollView extends ScrollView {

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument ScrollView constructor exists only from API 21, so the lint check is
     * suppressed here.
     */
    @SuppressLint("NewApi")
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * AT_MOST lets short content keep its own height; for example, with a screen height of 1920,
     * content of 1200 is clipped to 960 and scrolls.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // limit scroll view height to at most half of the screen
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(App.screenHeight/2, MeasureSpec.AT_MOST));
    }
}
