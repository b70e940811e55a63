/*
 * Builder for running an animation resource on one view. The setters record the target, an
 * optional start offset and the visibility to apply before and after. animate loads the resource,
 * applies the start visibility and starts it, and when it ends clears it and applies the end
 * visibility. Both visibilities default to VISIBLE, so a caller sets only the one it needs, as for
 * a fade-in or a fade-out.
 */
package me.quadavex.quickmemo.inner;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewAnimator {

    private Context context;

    private View target;

    private boolean clearAfter = true;
    
    private long startOffset = 0;

    private int startVisibility = View.VISIBLE;

    private int endVisibility = View.VISIBLE;

    private EndListener endListener = null;

    private ViewAnimator(Context c) {
        context = c;
    }

    /**
     * Each call yields a fresh instance, so settings never carry over between animations.
     */
    public static ViewAnimator create(Context c) {
        return new ViewAnimator(c);
    }

    public ViewAnimator setStartVisibility(int visibility) {
        startVisibility = visibility;
        return this;
    }

    public ViewAnimator setStartOffset(long startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    public <T extends View> ViewAnimator setTarget(T target) {
        this.target = target;
        return this;
    }

    public ViewAnimator setEndVisibility(int visibility) {
        endVisibility = visibility;
        return this;
    }

    /**
     * setTarget must be called first; the target is read here and again in the end callback.
     */
    public void animate(int animRes) {
        Animation a = AnimationUtils.loadAnimation(context, animRes);
        // A zero or negative offset leaves the resource's own offset in place.
        if (startOffset > 0)
        {
            a.setStartOffset(startOffset);
        }
        a.setAnimationListener(new Animation.AnimationListener() {

            // Makes the end handling run once even if onAnimationEnd is delivered more than once.
            boolean ended = false;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!ended) {
                    ended = true;
                    // clearAfter is true, so the finished animation is removed from the view
                    // before the end visibility is set.
                    if (clearAfter) {
                        target.clearAnimation();
                    }

                    target.setVisibility(endVisibility);

                    if (endListener != null)
                    {
                        endListener.onFinished();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The start visibility is applied before starting, so a view that was GONE can be seen
        // while it fades in.
        target.setVisibility(startVisibility);
        target.startAnimation(a);
    }

    public interface EndListener {
        public void onFinished();
    }
}
