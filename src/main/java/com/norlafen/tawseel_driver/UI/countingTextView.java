/*
 * Counts an integer up from zero to a target by letting a ValueAnimator drive setText over the
 * chosen duration.
 */
package com.norlafen.tawseel_driver.UI;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that counts its number up. */
public class countingTextView extends TextView {
    public countingTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public void animateFromZero(int value, int duration) {
        // ofInt steps through whole numbers and ends on exactly value, so 100 over 1000 ms
        // finishes showing 100. A negative value counts down instead.
        ValueAnimator anim = ValueAnimator.ofInt(0, value).setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // The animated value is an Integer here, so the text is plain digits.
                setText(String.valueOf(a.getAnimatedValue()));
            }
        });
        anim.start();
    }
}
