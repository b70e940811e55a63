/*
 * Fab is an image button that animates in and out of view, and tracks whether it is hidden so that
 * repeated calls don't restart the animation.
 */
package me.quadavex.quickmemo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import me.quadavex.quickmemo.App;
import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.inner.ViewAnimator;

public class Fab extends AppCompatImageButton {
    /**
     * Set before each animation starts, so a second call during an animation returns at once.
     */
    private boolean hidden = false;

    public Fab(Context context) {
        super(context);
    }

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        if (hidden) {
            hidden = false;
            // The view is made visible before the scroll-in animation begins.
            ViewAnimator.create(getContext().getApplicationContext())
                    .setTarget(this).
                    setStartVisibility(View.VISIBLE)
                    .animate(R.anim.fab_scroll_in);
        }
    }

    public void hide() {
        // Hiding only happens when the app setting allows it, but show() runs whenever the button
        // is hidden.
        if (App.hideFabOnScroll && !hidden) {
            hidden = true;
            ViewAnimator.create(getContext().getApplicationContext())
                    .setTarget(this)
                    .setEndVisibility(View.GONE)
                    .animate(R.anim.fab_scroll_out);
        }
    }
}
