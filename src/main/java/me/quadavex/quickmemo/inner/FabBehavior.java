/*
 * Ties the floating button to Snackbars and scrolling inside a CoordinatorLayout. It lifts the
 * button above a Snackbar as the bar slides in, and hides or shows the button as content scrolls
 * down or up.
 */
package me.quadavex.quickmemo.inner;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import me.quadavex.quickmemo.widget.Fab;

/**
 * The behavior for the FAB. Hides the button with scrolling.
 */

@SuppressWarnings("unused")
public class FabBehavior extends CoordinatorLayout.Behavior<Fab>
{
    /**
     * The (Context, AttributeSet) constructor lets the behavior be named in a layout attribute and
     * created by CoordinatorLayout.
     */
    public FabBehavior(Context context, AttributeSet attrs) { }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, Fab fab, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Fab child, View dependency) {
        boolean dependent = dependency instanceof Snackbar.SnackbarLayout;
        if (dependent)
        {
            // Lifts by the visible part of the Snackbar, capped at 0: a 120-pixel bar at
            // translation 0 gives -120, and one still at translation 120 gives 0.
            float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
            child.setTranslationY(translationY);
        }
        return dependent;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, Fab fab, View directTargetChild, View target, int nestedScrollAxes) {
        // Vertical scrolls are accepted so that onNestedScroll below receives them.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, fab, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, Fab fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive consumed dy hides the button and a negative one shows it; zero leaves it as
        // it is.
        if (dyConsumed > 0)
        {
            fab.hide();
        }
        else if (dyConsumed < 0)
        {
            fab.show();
        }
    }
}
