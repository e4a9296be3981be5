// Stand-in for CircularReveal 1.x (io.codetail, com.github.ozodrukh:CircularReveal), which no
// registry here serves. Hands the reveal to android.view.ViewAnimationUtils (API 21+).
package io.codetail.animation;

import android.view.View;

public class ViewAnimationUtils {

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view,
                centerX, centerY, startRadius, endRadius));
    }
}
