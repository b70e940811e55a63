/*
 * FixedHeightRecyclerView measures itself at exactly half the screen height, whatever height its
 * parent offers.
 */
package me.quadavex.quickmemo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import me.quadavex.quickmemo.App;

public class FixedHeightRecyclerView extends RecyclerView {

    public FixedHeightRecyclerView(Context context) {
        super(context);
    }

    public FixedHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parent's height spec is ignored; for example, a screen height of 1920 gives a height of
     * exactly 960.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // set recycler view height to half of screen
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(App.screenHeight/2, MeasureSpec.EXACTLY));
    }
}
